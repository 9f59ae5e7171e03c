/*
 * Plain data holder pairing a card name with its trade count and amount.
 */
package com.talvatia.pay.saas.model;

public class TimeCardModel extends BaseModel {
    public String cardName;
    public long tradeCount;
    public long tradeAmt;
}
