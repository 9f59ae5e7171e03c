/*
 * Declares no members of its own and carries only what BaseModel gives it.
 */
package com.talvatia.pay.saas.model;

public class PreOrderDayStatModel extends BaseModel {
}
