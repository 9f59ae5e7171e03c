/*
 * Holds a tip (service charge) configuration read from JSON, along with the per-bill tip state
 * kept while paying. parseWithJSON first lets the parent read its fields, then reads the tip
 * fields, and then calls parseTaxDataJson. That call depends on chargeMode and taxDataJson already
 * being set, so this order must stay. The mode checks compare fixed code strings. hasTipSelection,
 * isShowNoTip and isPayTypeUsed combine those checks with the mutable amounts and lists that
 * callers set through the setters. equals and hashCode cover the fields declared in this class.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务费（小费）配置
 */
public class TipConfigModel extends ServiceChargeModel {
    /**
     * 小费规则 JSON，包含 amtN / perN（固定金额与百分比选项）、def、cashierControlTips、upwardRound
     */
    private String taxDataJson;
    /**
     * 是否显示无小费选项，强制收小费时不取此值
     */
    private String showNoTip = "1";
    /**
     * 是否强制收小费 1-是,0-否
     */
    private String forceTip = "0";

    /**
     * Selects the tip style that the is...Mode methods test: "01" is fixed amount, "02" is
     * percent, "03" is upward rounding. parseWithJSON stores "" when the key is absent, which
     * matches none of them.
     */
    private String chargeMode;
    /**
     * 小费支持支付类型，为空表示所有支付类型
     */
    private List<String> chargePaytypeList = new ArrayList<>();
    /**
     * 小费封顶
     */
    private Long feeAmtLimit;

    /**
     * 默认小费金额
     */
    private Long defAmt;

    /**
     * "1" makes isCashierControlTips true. parseTaxDataJson resets it to "0" and then reads it
     * again from taxDataJson.
     */
    private String cashierControlTips = "0";

    /**
     * Set by parseTaxDataJson. In upward-round mode it holds the upwardRound entry, which
     * hasTipSelection and isZeroWipingUpwardRound read.
     */
    private String tipData;
    /**
     * Holds the values of the amt* and per* entries of taxDataJson. It is rebuilt on each
     * parseTaxDataJson and stays empty in upward-round mode.
     */
    private List<String> tipDataList = new ArrayList<>();

    public boolean isCashierControlTips() {
        return "1".equals(cashierControlTips);
    }

    public boolean isForceTip() {
        return "1".equals(forceTip);
    }

    public boolean isShowNoTip() {
        // forceTip "1" always hides the no-tip option. Otherwise the option shows unless showNoTip
        // is exactly "0", so null or any other value shows it.
        return !isForceTip() && !"0".equals(showNoTip);
    }

    /**
     * 用户有选择需要付小费
     */
    public boolean hasTipSelection() {
        // A positive user-entered amount or a positive change-tip total counts as a selection in
        // any mode. With both at 0, the result depends on the rule check below.
        if (userSpecifiedTipAmt > 0
                || changeTipTotalAmt > 0) {
            return true;
        }

        // Without entered amounts, only rule mode can select a tip, and only when parseTaxDataJson
        // left a non-empty tipData.
        return isRuleMode() && !TextUtils.isEmpty(tipData);
    }

    public Long getFeeAmtLimit() {
        return feeAmtLimit;
    }

    public Long getDefAmt() {
        return defAmt;
    }

    public String getTaxDataJson() {
        return taxDataJson;
    }

    public List<String> getChargePaytypeList() {
        return chargePaytypeList;
    }

    public String getCashierControlTips() {
        return cashierControlTips;
    }

    public List<String> getTipDataList() {
        return tipDataList;
    }

    public String getTipData() {
        return tipData;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public String getShowNoTip() {
        return showNoTip;
    }

    public String getForceTip() {
        return forceTip;
    }

    public void setCashierControlTips(String cashierControlTips) {
        this.cashierControlTips = cashierControlTips;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setChargePaytypeList(List<String> chargePaytypeList) {
        this.chargePaytypeList = chargePaytypeList;
    }

    public void setDefAmt(Long defAmt) {
        this.defAmt = defAmt;
    }

    public void setFeeAmtLimit(Long feeAmtLimit) {
        this.feeAmtLimit = feeAmtLimit;
    }

    public void setForceTip(String forceTip) {
        this.forceTip = forceTip;
    }

    public void setShowNoTip(String showNoTip) {
        this.showNoTip = showNoTip;
    }

    public void setTaxDataJson(String taxDataJson) {
        this.taxDataJson = taxDataJson;
    }

    public void setTipData(String tipData) {
        this.tipData = tipData;
    }

    public void setTipDataList(List<String> tipDataList) {
        this.tipDataList = tipDataList;
    }

    /**
     * 用户指定的小费金额
     */
    private long userSpecifiedTipAmt;
    /**
     * 是否允许该类型支付再支付小费
     */
    private boolean tipPayTypeAllowed = true;

    /**
     * 当前账单已支付的小费总额
     */
    private long paidTipAmt = 0;

    /**
     * 除去账单金额后的剩余现金（不含小费）
     */
    private long changeAmt;

    /**
     * A positive value on its own makes hasTipSelection return true, whatever the mode.
     */
    private long changeTipTotalAmt;

    public long getUserSpecifiedTipAmt() {
        return userSpecifiedTipAmt;
    }

    public void setUserSpecifiedTipAmt(long userSpecifiedTipAmt) {
        this.userSpecifiedTipAmt = userSpecifiedTipAmt;
    }

    public boolean isTipPayTypeAllowed() {
        return tipPayTypeAllowed;
    }

    public void setTipPayTypeAllowed(boolean tipPayTypeAllowed) {
        this.tipPayTypeAllowed = tipPayTypeAllowed;
    }

    public long getPaidTipAmt() {
        return paidTipAmt;
    }

    public void setPaidTipAmt(long paidTipAmt) {
        this.paidTipAmt = paidTipAmt;
    }

    public long getChangeAmt() {
        return changeAmt;
    }

    public void setChangeAmt(long changeAmt) {
        this.changeAmt = changeAmt;
    }

    public long getChangeTipTotalAmt() {
        return changeTipTotalAmt;
    }

    public void setChangeTipTotalAmt(long changeTipTotalAmt) {
        this.changeTipTotalAmt = changeTipTotalAmt;
    }

    @Override
    protected boolean canEqual(Object o) {
        // Lets a subclass refuse equality. equals calls it on the other object, so a.equals(b) and
        // b.equals(a) agree even when one side is a subclass that overrides this.
        return o instanceof TipConfigModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TipConfigModel)) {
            return false;
        }
        TipConfigModel other = (TipConfigModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getChangeTipTotalAmt() != other.getChangeTipTotalAmt()) {
            return false;
        }
        if (getUserSpecifiedTipAmt() != other.getUserSpecifiedTipAmt()) {
            return false;
        }
        if (isTipPayTypeAllowed() != other.isTipPayTypeAllowed()) {
            return false;
        }
        if (getPaidTipAmt() != other.getPaidTipAmt()) {
            return false;
        }
        if (getChangeAmt() != other.getChangeAmt()) {
            return false;
        }
        Long thisFeeAmtLimit = getFeeAmtLimit();
        Long otherFeeAmtLimit = other.getFeeAmtLimit();
        if (thisFeeAmtLimit == null ? otherFeeAmtLimit != null : !thisFeeAmtLimit.equals(otherFeeAmtLimit)) {
            return false;
        }
        Long thisDefAmt = getDefAmt();
        Long otherDefAmt = other.getDefAmt();
        if (thisDefAmt == null ? otherDefAmt != null : !thisDefAmt.equals(otherDefAmt)) {
            return false;
        }
        String thisChargeMode = getChargeMode();
        String otherChargeMode = other.getChargeMode();
        if (thisChargeMode == null ? otherChargeMode != null : !thisChargeMode.equals(otherChargeMode)) {
            return false;
        }
        String thisShowNoTip = getShowNoTip();
        String otherShowNoTip = other.getShowNoTip();
        if (thisShowNoTip == null ? otherShowNoTip != null : !thisShowNoTip.equals(otherShowNoTip)) {
            return false;
        }
        String thisForceTip = getForceTip();
        String otherForceTip = other.getForceTip();
        if (thisForceTip == null ? otherForceTip != null : !thisForceTip.equals(otherForceTip)) {
            return false;
        }
        String thisTaxDataJson = getTaxDataJson();
        String otherTaxDataJson = other.getTaxDataJson();
        if (thisTaxDataJson == null ? otherTaxDataJson != null : !thisTaxDataJson.equals(otherTaxDataJson)) {
            return false;
        }
        List<String> thisChargePaytypeList = getChargePaytypeList();
        List<String> otherChargePaytypeList = other.getChargePaytypeList();
        if (thisChargePaytypeList == null ? otherChargePaytypeList != null : !thisChargePaytypeList.equals(otherChargePaytypeList)) {
            return false;
        }
        String thisCashierControlTips = getCashierControlTips();
        String otherCashierControlTips = other.getCashierControlTips();
        if (thisCashierControlTips == null ? otherCashierControlTips != null : !thisCashierControlTips.equals(otherCashierControlTips)) {
            return false;
        }
        List<String> thisTipDataList = getTipDataList();
        List<String> otherTipDataList = other.getTipDataList();
        if (thisTipDataList == null ? otherTipDataList != null : !thisTipDataList.equals(otherTipDataList)) {
            return false;
        }
        String thisTipData = getTipData();
        String otherTipData = other.getTipData();
        if (thisTipData == null ? otherTipData != null : !thisTipData.equals(otherTipData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes each field into result with multiplier 59, in the same field order as equals. Each
        // long is folded to an int by XOR of its high and low 32 bits, the boolean adds 79 or 97,
        // and null adds 43. Example: with both leading longs 0 and tipPayTypeAllowed true, result
        // goes 1, 59, 3481, then 3481*59+79 = 205458.
        final int prime = 59;
        int result = 1;
        long thisChangeTipTotalAmt = getChangeTipTotalAmt();
        result = result * prime + (int) (thisChangeTipTotalAmt >>> 32 ^ thisChangeTipTotalAmt);
        long thisUserSpecifiedTipAmt = getUserSpecifiedTipAmt();
        result = result * prime + (int) (thisUserSpecifiedTipAmt >>> 32 ^ thisUserSpecifiedTipAmt);
        result = result * prime + (isTipPayTypeAllowed() ? 79 : 97);
        long thisPaidTipAmt = getPaidTipAmt();
        result = result * prime + (int) (thisPaidTipAmt >>> 32 ^ thisPaidTipAmt);
        long thisChangeAmt = getChangeAmt();
        result = result * prime + (int) (thisChangeAmt >>> 32 ^ thisChangeAmt);
        Long thisFeeAmtLimit = getFeeAmtLimit();
        result = result * prime + (thisFeeAmtLimit == null ? 43 : thisFeeAmtLimit.hashCode());
        Long thisDefAmt = getDefAmt();
        result = result * prime + (thisDefAmt == null ? 43 : thisDefAmt.hashCode());
        String thisChargeMode = getChargeMode();
        result = result * prime + (thisChargeMode == null ? 43 : thisChargeMode.hashCode());
        String thisShowNoTip = getShowNoTip();
        result = result * prime + (thisShowNoTip == null ? 43 : thisShowNoTip.hashCode());
        String thisForceTip = getForceTip();
        result = result * prime + (thisForceTip == null ? 43 : thisForceTip.hashCode());
        String thisTaxDataJson = getTaxDataJson();
        result = result * prime + (thisTaxDataJson == null ? 43 : thisTaxDataJson.hashCode());
        List<String> thisChargePaytypeList = getChargePaytypeList();
        result = result * prime + (thisChargePaytypeList == null ? 43 : thisChargePaytypeList.hashCode());
        String thisCashierControlTips = getCashierControlTips();
        result = result * prime + (thisCashierControlTips == null ? 43 : thisCashierControlTips.hashCode());
        List<String> thisTipDataList = getTipDataList();
        result = result * prime + (thisTipDataList == null ? 43 : thisTipDataList.hashCode());
        String thisTipData = getTipData();
        result = result * prime + (thisTipData == null ? 43 : thisTipData.hashCode());
        return result;
    }

    @Override
    public void parseWithJSON(JSONObject json) {
        // Parent fields are read first. The setFeeType and setTaxType calls below then override
        // the parent's values for those fields.
        super.parseWithJSON(json);
        // optString falls back to "03" only when the key is missing. A present but empty value is
        // also turned into "03" by the check below.
        String type = json.optString("feeType", "03");
        if (TextUtils.isEmpty(type)) {
            type = "03";
        }
        setFeeType(type);

        this.chargeMode = json.optString("chargeMode");
        this.showNoTip = json.optString("showNoTip", "1");
        this.forceTip = json.optString("forceTip", "0");
        this.taxDataJson = json.optString("taxDataJson");
        // isNull is true both for a missing key and for JSON null, so either case leaves the limit
        // and the default amount null rather than 0.
        this.feeAmtLimit = json.isNull("feeAmtLimit") ? null : json.optLong("feeAmtLimit");
        this.defAmt = json.isNull("defAmt") ? null : json.optLong("defAmt");

        JSONArray array = json.optJSONArray("chargePaytypeList");
        // Cleared in place so that a reparse does not append to the previous list. A missing array
        // leaves the list empty, which isAllPayTypeUsed treats as every pay type.
        this.chargePaytypeList.clear();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                this.chargePaytypeList.add(array.optString(i));
            }
        }

        // Must run after chargeMode and taxDataJson are assigned, because it reads both and resets
        // tipData, tipDataList and cashierControlTips.
        parseTaxDataJson();
        // Upward-round mode forces tax type "01", so isAfterTaxBase returns true whatever the JSON
        // gave.
        if (isUpwardRoundMode()) {
            setTaxType("01");
        }

        // In rule mode, when isAllowCashChange is false, the limit becomes -1 and replaces any
        // feeAmtLimit read above.
        if (isRuleMode() && !isAllowCashChange()) {
            this.feeAmtLimit = -1L;
        }

        // Only an empty pay-type list makes this true. A non-empty list sets it false here, even
        // if that list contains the current payment type.
        this.tipPayTypeAllowed = isAllPayTypeUsed();

        // Only non-rule configs seed the user amount from defAmt. A null, zero or negative defAmt
        // leaves userSpecifiedTipAmt unchanged.
        if (!isRuleMode()) {//金额和百分比模式下的默认小费金额
            if (this.defAmt != null && this.defAmt > 0) {
                userSpecifiedTipAmt = this.defAmt;
            }
        }
    }

    public void parseTaxDataJson() {
        // Clears the derived state first, so an empty taxDataJson or a reparse leaves no values
        // from an earlier parse.
        tipData = null;
        tipDataList.clear();
        this.cashierControlTips = "0";
        if (TextUtils.isEmpty(taxDataJson)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(this.taxDataJson);
            this.cashierControlTips = json.optString("cashierControlTips", "0");
            // In upward-round mode only the upwardRound entry is read. The amt, per and def
            // entries are ignored.
            if (isUpwardRoundMode()) {
                this.tipData = json.optString("upwardRound");
            } else {
                // Keys are visited in the order keys() yields them, and tipDataList keeps that
                // order. Entries whose string value is empty are skipped before any other check.
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.optString(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if ("def".equals(key)) {
                        tipData = json.optString(value);
                        continue;
                    }

                    // Any key starting with amt or per is an option, for example amt1 or per2.
                    // Keys such as cashierControlTips and upwardRound are not added here.
                    if (key.startsWith("amt") || key.startsWith("per")) {
                        tipDataList.add(json.optString(key));
                    }

                }
            }

        } catch (Exception e) {
            // A malformed string is printed and ignored. The values reset at the top of the method
            // remain, so callers see no tip options rather than an exception.
            e.printStackTrace();
        }

    }

    /**
     * 当前小费收取方式为按规则进行固定金额、向上取整、百分比收取小费
     */
    public boolean isRuleMode() {
        return "01".equals(getChargeType());
    }

    /**
     * 取固定金额收取小费
     */
    public boolean isFixedAmtMode() {
        return "01".equals(chargeMode);
    }

    /**
     * 取百分比收取小费
     */
    public boolean isPercentMode() {
        return "02".equals(chargeMode);
    }

    /**
     * 取整收取小费
     */
    public boolean isUpwardRoundMode() {
        return "03".equals(chargeMode);
    }

    /**
     * 以税后金额为基准，收取小费
     */
    public boolean isAfterTaxBase() {
        return "01".equals(getTaxType());
    }

    public boolean isAllPayTypeUsed() {
        // A null or empty list means tips apply to every payment type.
        return this.chargePaytypeList == null || this.chargePaytypeList.isEmpty();
    }

    public boolean isPayTypeUsed(String payType) {
        if (isAllPayTypeUsed()) {
            return true;
        }

        if (this.chargePaytypeList != null && !this.chargePaytypeList.isEmpty()) {
            for (String index : this.chargePaytypeList) {
                // Matching ignores case, so "abc" and "ABC" are the same pay type. A null payType
                // never matches a non-empty list.
                if (index.equalsIgnoreCase(payType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按规则向上取整且取整值为 04
     */
    public boolean isZeroWipingUpwardRound() {
        // Needs all three at once: rule mode, chargeMode "03", and tipData exactly "04". tipData
        // comes from the upwardRound entry of taxDataJson.
        return isRuleMode() && isUpwardRoundMode() && "04".equals(tipData);
    }

    @Override
    public String toString() {
        // Prints only fee type, charge mode, charge type, limit, default amount and the raw
        // taxDataJson. The bill amounts and the lists are left out.
        return "TipConfigModel{" +
                "feeType='" + getFeeType() + '\'' +
                ", chargeMode='" + chargeMode + '\'' +
                ", chargeType='" + getChargeType() + '\'' +
                ", feeAmtLimit=" + feeAmtLimit +
                ", defAmt=" + defAmt +
                ", taxDataJson='" + taxDataJson + '\'' +
                '}';
    }

    /**
     * Immutable pairing of a pay type with a DataConstants.TipPayContinuation. Both are set once
     * in the constructor and exposed as public final fields.
     */
    public static final class TipSelectionSession {
        public final PayTypeModel payType;
        public final DataConstants.TipPayContinuation continuation;

        public TipSelectionSession(PayTypeModel payType, DataConstants.TipPayContinuation continuation) {
            this.payType = payType;
            this.continuation = continuation;
        }
    }
}
