/*
 * Plain data holder for a unit's name, price and goods count.
 */
package com.talvatia.pay.saas.model;

public class UnitStaticsModel extends BaseModel {
    public String unitName;
    public double unitPrice;
    public double goodsNumber;
}
