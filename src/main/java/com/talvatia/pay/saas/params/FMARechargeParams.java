/*
 * Public-field params for a member recharge: order and user ids, phone, pay type and code, a rule
 * id, charge and free amounts, and a terminal.
 */
package com.talvatia.pay.saas.params;

public class FMARechargeParams extends BaseParams {
    public String mchntOrderNo;
    public String openId;
    public String phone;
    public String applyId;
    public String payType;
    public String barCode;
    public String fmRuleId;
    public long chargeAmt;
    public long freeAmt;
    public String terminal;
}
