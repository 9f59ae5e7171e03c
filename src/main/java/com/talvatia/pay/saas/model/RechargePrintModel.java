/*
 * Carries the fields of a stored-value recharge receipt for printing. parseWithJSON fills it from
 * a server JSON object and derives the balance before the recharge. loadData turns coupon and
 * time-card lists into printable gift lines, and toString dumps the fields for logging.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class RechargePrintModel extends BaseModel {
    public String cardNo; // 卡号
    public String phone; // 手机号
    public String name; // 客户昵称
    public String shop; //充值门店
    public long charge; // 充值金额
    public long free; // 赠送金额
    public long freePoint; // 赠送积分
    public long curMoney; //充值后余额
    public String time; //充值时间
    public String payType; //支付方式
    public String promoter; // 推荐人
    public String remark; //备注
    public String cashierName; //营业员
    public String orderNo; //订单号

    /**
     * The JSON key is "preBalance", while the field keeps its own spelling.
     */
    @SerializedName("preBalance")
    public long preBlance;//充值前余额

    public String orderSource;//订单来源
    public boolean isMealAssistRecharge;

    public String couponStr;//优惠券
    public String timeCardStr;//次卡

    /**
     * Prints "--" when no promoter name is set.
     */
    public String getPromoter() {
        return TextUtils.isEmpty(promoter) ? "--" : promoter;
    }


    /**
     * The opt calls give "" for missing strings and 0 for missing numbers, so a partial object
     * still parses. The value from lockAmt is read but not stored.
     */
    public void parseWithJSON(JSONObject jobj) {
        jobj.optLong("lockAmt");
        phone = jobj.optString("phone");
        name = jobj.optString("userName");
        cardNo = jobj.optString("cardNo");
        shop = jobj.optString("txnShopName");
        time = jobj.optString("payTimeStr");
        charge = jobj.optLong("chargeAmt");
        curMoney = jobj.optLong("balance");
        freePoint = jobj.optLong("freePoint");
        free = jobj.optLong("freeAmt");
        payType = jobj.optString("payTypeDesc");
        orderSource = jobj.optString("orderSource");
        remark = jobj.optString("remark");
        promoter = jobj.optString("promoterName");
        // The pre-recharge balance is derived rather than read. For example, a balance of 1500
        // with a charge of 1000 and a gift of 200 gives 300.
        preBlance = curMoney - charge - free;
    }

    /**
     * An empty source or "02" counts as the cashier app.
     */
    public boolean isCashierAppChannel() {
        return TextUtils.isEmpty(orderSource) || "02".equals(orderSource);
    }

    @Override
    public String toString() {
        return "RechargePrintModel{" +
                "phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", shop='" + shop + '\'' +
                ", charge=" + charge +
                ", free=" + free +
                ", freePoint=" + freePoint +
                ", curMoney=" + curMoney +
                ", time='" + time + '\'' +
                ", payType='" + payType + '\'' +
                ", promoter='" + promoter + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", preBlance='" + preBlance + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", cashierName='" + cashierName + '\'' +
                '}';
    }

    /**
     * Both strings are reset first, so a call with empty lists clears the text from an earlier
     * call. Each entry appends its name, "*", its quantity and a unit string after the localized
     * prefix.
     */
    public void loadData(List<CouponModel> couponModels, List<TMCardModel> tmCardModels) {
        timeCardStr = "";
        couponStr = "";
        if (couponModels != null && !couponModels.isEmpty()) {
            StringBuffer buffer = new StringBuffer(I18nUtils.getString(R.string.yu_ji_song_quan_b));
            for (CouponModel agm : couponModels) {
                buffer.append(agm.getCouponName() + "*" + agm.getCouponNum() + I18nUtils.getString(R.string.zhang_d));
            }
            // The last character of the built text is dropped, which trims the tail of the final
            // unit string.
            couponStr = buffer.substring(0, buffer.length() - 1);
        }

        if (tmCardModels != null && !tmCardModels.isEmpty()) {
            StringBuffer buffer = new StringBuffer(I18nUtils.getString(R.string.yu_ji_song_ci_ka_b));
            for (TMCardModel agm : tmCardModels) {
                buffer.append(agm.getCardName() + "*" + agm.getFreeSum() + I18nUtils.getString(R.string.zhang_d));
            }
            timeCardStr = buffer.substring(0, buffer.length() - 1);
        }
    }
}
