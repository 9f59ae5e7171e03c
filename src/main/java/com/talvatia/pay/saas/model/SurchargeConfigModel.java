/*
 * Extends a service charge with surcharge settings: percent or fixed mode, default amount, scope,
 * income flag and the desk and goods lists. checkDeskAvailable limits a surcharge to its listed
 * desks. parseToJarRuleInfo copies the settings, together with the inherited charge settings, into
 * the SurchargeRuleInfo the bill calculator reads.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.saas.order.client.surcharge.model.SurchargeRuleInfo;
import java.math.BigDecimal;
import java.util.List;
import org.json.JSONObject;

public class SurchargeConfigModel extends ServiceChargeModel {
    private boolean percentMode;
    private long effectiveChargeScale;
    private boolean fixedAmtMode;
    private String subFeeType;
    private long defAmt;
    private String scopeType;
    private boolean includeIncome;
    /**
     * Desks the surcharge is limited to; null or empty means every desk.
     */
    private List<String> deskIdList;
    private List<Long> goodsIdList;

    public boolean isPercentMode() {
        return percentMode;
    }

    public long getEffectiveChargeScale() {
        return effectiveChargeScale;
    }

    public boolean isFixedAmtMode() {
        return fixedAmtMode;
    }

    public String getSubFeeType() {
        return subFeeType;
    }

    public long getDefAmt() {
        return defAmt;
    }

    public String getScopeType() {
        return scopeType;
    }

    public boolean isIncludeIncome() {
        return includeIncome;
    }

    /**
     * Delegates to the inherited fillWithJSON.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    /**
     * A surcharge limited to some desks applies to those only.
     */
    public boolean checkDeskAvailable(String deskId) {
        // With no list, or an empty one, every desk passes, even a null deskId. Otherwise the id
        // must be in the list, e.g. a list of "A1","A2" accepts "A2" and rejects "B1".
        return deskIdList == null || deskIdList.isEmpty() || deskIdList.contains(deskId);
    }

    /**
     * The surcharge as the bill calculator takes it.
     */
    public SurchargeRuleInfo parseToJarRuleInfo() {
        SurchargeRuleInfo info = new SurchargeRuleInfo();
        info.setRowId(getServiceId());
        info.setSurchargeName(getServiceChargeName());
        info.setSurchargeType(subFeeType);
        info.setChargeType(getChargeType());
        info.setPercentMode(percentMode);
        // Only percentMode chooses between rate and amount; the other one of the two is not set on
        // the rule.
        if (percentMode) {
            // The rate comes from the inherited charge scale, not from effectiveChargeScale.
            info.setChargeRate(BigDecimal.valueOf(getChargeScale()));
        } else {
            // In fixed mode the default amount is passed as the charge amount.
            info.setChargeAmt(defAmt);
        }
        info.setDecimalNum(getDecimalNum());
        info.setAllowDiscount(getAllowDiscount());
        // The rule takes the income flag as "1" or "0" rather than a boolean.
        info.setIsIncludeIncome(includeIncome ? "1" : "0");
        info.setLimitGoods(getGoodsScope());
        // Passed as is, null included.
        info.setGoodsIdList(goodsIdList);
        info.setZeroWipingMethod(getZeroWipingMethod());
        return info;
    }
}
