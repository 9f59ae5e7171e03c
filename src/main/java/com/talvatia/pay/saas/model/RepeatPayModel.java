/*
 * Has no fields or methods of its own; everything comes from BaseModel.
 */
package com.talvatia.pay.saas.model;

public class RepeatPayModel extends BaseModel {
}
