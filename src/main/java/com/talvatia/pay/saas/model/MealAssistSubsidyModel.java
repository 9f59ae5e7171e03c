/*
 * A model type with no members beyond those of BaseModel.
 */
package com.talvatia.pay.saas.model;

public class MealAssistSubsidyModel extends BaseModel {
}
