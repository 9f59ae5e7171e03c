/*
 * Holds one payment of an order, with amounts as long values and codes and serials as strings.
 * parseWithJSON fills the fields through the inherited fillWithJSON and then derives realPayAmt
 * when the JSON has none, so it should run before any getter is read. The refund helpers combine
 * the canRefund flag with canRefundAmt and freeConsumeAmt. The type checks compare payType with
 * fixed codes, and getPayName chooses between payName and payNameEn by locale.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.model.BaseModel;
import java.util.Locale;
import org.json.JSONObject;

public class OrderPayModel extends BaseModel {
    private long realPayAmt;
    private boolean paySuccess;
    private long payAmt;
    private String payTm;
    private long secondOrderNo;
    private String payType;
    private String payName;
    private String busiJson;
    private String payBatchNo;
    /**
     * Unlike the other fields, these four and the public flags below have no accessors here, so
     * other code reads and writes them directly.
     */
    public boolean checked;
    public long minPayAmt;
    public long maxPayAmt;
    public long customerRefundAmt;
    private boolean canRefund;
    private String paySsn;
    private String thirdPaySsn;
    private String payWay;
    private String thirdChannelSsn;
    private String payChannel;
    private boolean deposit;
    private boolean depositDisPayAmt;
    public boolean refundYfkFee;
    private long serviceTip;
    private String supportDeposit;
    private long refundAmt;
    private boolean thirdPos;
    private long freeConsumeAmt;
    public boolean showList;
    private boolean invaild;
    private String payState;
    private String refundTm;
    private String payExtraInfo;
    private String busiType;
    private long canRefundAmt;
    private boolean refund;
    private String payNameEn;

    public long getRealPayAmt() {
        return realPayAmt;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public String getPayTm() {
        return payTm;
    }

    public long getSecondOrderNo() {
        return secondOrderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayName() {
        return payName;
    }

    public String getBusiJson() {
        return busiJson;
    }

    public String getPayBatchNo() {
        return payBatchNo;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public String getThirdPaySsn() {
        return thirdPaySsn;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getThirdChannelSsn() {
        return thirdChannelSsn;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public boolean isDepositDisPayAmt() {
        return depositDisPayAmt;
    }

    public long getServiceTip() {
        return serviceTip;
    }

    public String getSupportDeposit() {
        return supportDeposit;
    }

    public void setSupportDeposit(String supportDeposit) {
        this.supportDeposit = supportDeposit;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    /**
     * Setting refundAmt later leaves realPayAmt as parseWithJSON derived it; nothing here
     * recomputes it.
     */
    public void setRefundAmt(long refundAmt) {
        this.refundAmt = refundAmt;
    }

    public boolean isThirdPos() {
        return thirdPos;
    }

    public long getFreeConsumeAmt() {
        return freeConsumeAmt;
    }

    public boolean isInvaild() {
        return invaild;
    }

    public String getPayState() {
        return payState;
    }

    public String getRefundTm() {
        return refundTm;
    }

    public String getPayExtraInfo() {
        return payExtraInfo;
    }

    public String getBusiType() {
        return busiType;
    }

    public long getCanRefundAmt() {
        return canRefundAmt;
    }

    public boolean isRefund() {
        return refund;
    }

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
        // the till's offline server keeps no real amount: it is what was paid less what was refunded
        if (!json.has("realPayAmt")) {
            // This runs after fillWithJSON, so both operands already hold the parsed values; for
            // example, payAmt 1000 and refundAmt 300 give 700. has tests only for the key, so an
            // explicit realPayAmt of 0 is kept.
            realPayAmt = payAmt - refundAmt;
        }
    }

    /**
     * What the payment can refund; in a multi-pay refund only its share beyond the fee the member
     * card keeps.
     */
    public long getCanRefundAmt(boolean multiRefund) {
        // For example, canRefundAmt 500 with freeConsumeAmt 200 gives 300, while freeConsumeAmt
        // 600 is clamped to 0 rather than -100; outside a multi-pay refund the fee is not
        // subtracted.
        return multiRefund ? Math.max(canRefundAmt - freeConsumeAmt, 0) : canRefundAmt;
    }

    /**
     * A refundable payment; checking the amount, it must have something left to refund.
     */
    public boolean isCanRefund(boolean checkAmt) {
        // With checkAmt false only the flag counts; with it true, a canRefund of true but a
        // canRefundAmt of 0 gives false.
        return canRefund && (!checkAmt || canRefundAmt > 0);
    }

    /**
     * The pay name in the ticket's language: English when there is an English name.
     */
    public String getPayName(Locale locale) {
        // getLanguage yields only the language part, so en_US and en_GB both match; a null locale
        // or an empty payNameEn falls back to payName.
        if (locale != null && "en".equals(locale.getLanguage()) && !TextUtils.isEmpty(payNameEn)) {
            return payNameEn;
        }
        return payName;
    }

    /**
     * A payment inside the member card (between its accounts).
     */
    public boolean isAccount() {
        // The literal is the receiver, so a null payType gives false here and in isTc and
        // isBalance rather than throwing.
        return "account".equals(payType);
    }

    /**
     * Paid with a times card.
     */
    public boolean isTc() {
        return "TC".equals(payType);
    }

    public boolean isBalance() {
        return "YFK".equals(payType);
    }

    public boolean isMealAssistPay() {
        // True when payType is any code in the shared meal-assist list from DataConstants.
        return DataConstants.SSPayType.MEAL_ASSIST_PAY_LIST.contains(payType);
    }
}
