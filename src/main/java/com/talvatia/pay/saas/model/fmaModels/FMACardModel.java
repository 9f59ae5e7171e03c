/*
 * A card offer with its apply id, a selection flag, recharge rules and a read-only recharge flag.
 */
package com.talvatia.pay.saas.model.fmaModels;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class FMACardModel extends BaseModel {
    public String applyId;
    public boolean isSelect;
    public List<FMARechargeRuleModel> chargeRule;
    private boolean reCharge;

    public boolean isReCharge() {
        return reCharge;
    }
}
