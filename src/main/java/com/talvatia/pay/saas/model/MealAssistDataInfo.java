/*
 * A model type that declares nothing beyond what BaseModel provides.
 */
package com.talvatia.pay.saas.model;

public class MealAssistDataInfo extends BaseModel {
}
