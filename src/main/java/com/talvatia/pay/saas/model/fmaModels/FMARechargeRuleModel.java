/*
 * One recharge rule: an amount, a second amount, an apply id and a read-only free-amount text.
 */
package com.talvatia.pay.saas.model.fmaModels;

import com.talvatia.pay.saas.model.BaseModel;

public class FMARechargeRuleModel extends BaseModel {
    public long amount;
    private String freeAmtTxt;
    public String applyId;
    public long vamount;

    public String getFreeAmtTxt() {
        return freeAmtTxt;
    }
}
