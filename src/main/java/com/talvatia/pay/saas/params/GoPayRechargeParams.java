/*
 * Params for recharging a member during checkout, built from a discount calculation response and a
 * chosen recharge rule. The constructor also prepares the prompt message and the two button
 * labels. Only the amounts, texts and recharge order number can be read back.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import org.json.JSONObject;

public class GoPayRechargeParams extends BaseParams {
    private long chargeAmt;
    private String message;
    private String rechargeTxt;
    private String noRechargeTxt;
    private String rechargeOrderNo;
    private long freeAmt;
    private long ruleId;
    private long orderNo;
    private long orderPayAmt;

    public long getChargeAmt() {
        return chargeAmt;
    }

    public String getMessage() {
        return message;
    }

    public String getRechargeTxt() {
        return rechargeTxt;
    }

    public String getNoRechargeTxt() {
        return noRechargeTxt;
    }

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }

    public GoPayRechargeParams(OrderDisCalcRspData rspData, RechargeRuleModel ruleModel) {
        // The order number and the amount still to pay come from the calculation response; the
        // rule id, charge and free amount come from the rule.
        this.orderNo = rspData.getOrderNo();
        this.orderPayAmt = rspData.getNeedPayAmt();
        this.ruleId = ruleModel.getId();
        this.chargeAmt = ruleModel.getCharge();
        this.freeAmt = ruleModel.getFree();
        // The prompt is built from the localized labels and the amounts formatted by StringHelp:
        // "<recharge label> <charge>, <gift label> <free>".
        this.message = I18nUtils.getString(R.string.hui_yuan_chong_zhi) + " " + StringHelp.formatSymbolMoneyFen(chargeAmt)
                + ", " + I18nUtils.getString(R.string.zeng_song_jin_e) + " " + StringHelp.formatSymbolMoneyFen(freeAmt);
        this.rechargeTxt = I18nUtils.getString(R.string.chong_zhi);
        // The decline button reuses the generic cancel string.
        this.noRechargeTxt = I18nUtils.getString(R.string.cancel);
    }

    public JSONObject toJson() {
        // Delegates to the inherited toJSONObject.
        return toJSONObject();
    }
}
