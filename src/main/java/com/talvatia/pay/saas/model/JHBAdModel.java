/*
 * A model type with no members of its own beyond what BaseModel gives it.
 */
package com.talvatia.pay.saas.model;

public class JHBAdModel extends BaseModel {
}
