/*
 * Balance and points figures for a card: balances, points added, card name and total.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class PointModel extends BaseModel {
    public long totalBalance;
    public long trBalance;
    public long giveBalance;
    public long addPoint;
    public String cardName;
    public String totalPoint;
}
