/*
 * Declares no fields or methods; all it holds comes from BaseModel.
 */
package com.talvatia.pay.saas.model;

public class ShopCashInfoModel extends BaseModel {
}
