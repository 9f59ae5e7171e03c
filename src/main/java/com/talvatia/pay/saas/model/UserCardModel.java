/*
 * Empty model; it carries only what BaseModel gives.
 */
package com.talvatia.pay.saas.model;

public class UserCardModel extends BaseModel {
}
