/*
 * Adds no fields or methods to what BaseModel already gives.
 */
package com.talvatia.pay.saas.model;

public class NextDayRefundModel extends BaseModel {
}
