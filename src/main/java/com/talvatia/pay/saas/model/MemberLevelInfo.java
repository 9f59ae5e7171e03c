/*
 * Public fields for a member level's name, value and two amounts.
 */
package com.talvatia.pay.saas.model;

public class MemberLevelInfo extends BaseModel {
    public String levelName;
    public long sendBalance;
    public long purchaseAmt;
    public long levelValue;
}
