/*
 * An empty BaseModel subclass with no fields or methods of its own.
 */
package com.talvatia.pay.saas.model;

public class MealAssistReserveInfo extends BaseModel {
}
