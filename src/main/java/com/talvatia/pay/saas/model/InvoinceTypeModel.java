/*
 * An empty model type that adds no fields or behaviour to BaseModel.
 */
package com.talvatia.pay.saas.model;

public class InvoinceTypeModel extends BaseModel {
}
