/*
 * Holds one recharge rule and works out what a recharge earns under it: a threshold amount
 * `charge`, a fixed gift `free`, a percentage `freeRate` and points `freePoint` granted per
 * threshold reached. `getCulFree` and `getCulFreePoint` return the raw numbers. The `Txt` methods
 * build display strings from localized resources, highlighting the values in red through
 * `StringHelp.hignStr`. Amounts are longs passed to `StringHelp.formatMoneyFen`, and `symbolMoney`
 * prefixes the configured currency symbol.
 */
package com.talvatia.pay.saas.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

import lombok.Data;

/**
 * 充值规则
 */
@Data
public class RechargeRuleModel {

    private long id;
    private String merchantCode;
    private long charge = 0;
    private long free = 0;
    private String state;
    private String createDate;
    private String rmk1;
    private String rmk2;
    private String rmk3;
    private long freePoint = 0;//积分
    private String ruleType;//规则类型--充值赠送
    /**
     * Percentage applied per full `charge` step; 0 or less means the fixed `free` amount is used
     * instead.
     */
    private int freeRate = 0;//赠送比率，充值每满充值金额才赠送
    private double chargeMultiple = 1;
    private int freeCouponSum = 0;
    private String levelLimit;
    private String isFirstRecharge;
    private String isSuggestRule;
    private String chargeMultipleAmtType;
    private String usableDate;

    private String limteChargeSumFlag;//可充值金额是否加限制
    private long canChargeSum = 0;//可充值金额上限

    private List<CouponModel> couponRelates;
    private List<TMCardModel> timesCardList;


    /**
     * 计算赠送金额
     * 未满充值金额不赠送；未配置赠送比例时赠送固定金额，
     * 否则每满充值金额按赠送比例赠送
     *
     * @return
     */
    public long getCulFree(long chargeAmt){

        // Below the threshold nothing is given, whichever gift mode is configured.
        if (chargeAmt < this.charge){
            return 0;
        }

        if (freeRate <= 0){
            // The fixed gift is returned once, however many thresholds the amount covers.
            return this.free;
        }else {

            // Integer division counts full thresholds before `floor`. Example: `charge` 10000,
            // `freeRate` 5, `chargeAmt` 25000 gives 2 × 10000 × 5 / 100.0 = 1000. With `charge` 0
            // or less the count is 0, so the result is 0.
            return (long) (Math.floor((this.charge<=0)?0:(chargeAmt/this.charge)) * this.charge * this.freeRate /100.0);

        }

    }

    /**
     * 计算这次充值金额是否赠送积分
     *
     * @return 赠送的积分数量
     */
    public long getCulFreePoint(long chargeAmt){

        // Same threshold and step rule as `getCulFree`. Example: `charge` 10000, `freePoint` 50,
        // `chargeAmt` 25000 gives 2 steps × 50 = 100 points.
        if (chargeAmt < this.charge){
            return 0;
        }

        //每满充值金额才赠送
        return (long) (Math.floor((this.charge<=0)?0:(chargeAmt/this.charge)) * this.freePoint);
    }

    /**
     * 是否按金额充值
     * @return
     */
    public boolean isFixedAmountType() {
        // Rule types are the codes "01", "02" and "03"; a null `ruleType` makes all three checks
        // false.
        return "01".equals(this.ruleType);
    }

    /**
     *  是否按比例充值
     * @return
     */
    public boolean isBiLiType(){
        return "02".equals(this.ruleType);
    }
    /**
     *  是否按人工审核充值
     * @return
     */
    public boolean isManualType(){
        return "03".equals(this.ruleType);
    }

    /**
     * 是否支持的规则类型：1 按金额、2 按金额比例、3 按人工审核
     * @return
     */

    public boolean isSupportRuleType(){
        return isFixedAmountType() || isBiLiType() || isManualType();
    }

    /**
     * 获取赠送金额和赠送积分描述
     * @return
     */
    public String getGvieTxt(){
        StringBuilder builder = new StringBuilder();
        // Each part appears only when its value is positive, so a rule with neither gives an empty
        // string.
        if (this.free > 0){
            builder.append(I18nUtils.getString(R.string.dialogs_give));
            builder.append(StringHelp.formatMoneyFen(this.free));
        }

        if (this.freePoint > 0){
            // The comma is added only when a money part precedes the points part.
            if (builder.length() > 0){
                builder.append(",");
            }
            builder.append(I18nUtils.getString(R.string.dialogs_give));
            builder.append(this.freePoint);
            builder.append(I18nUtils.getString(R.string.ji_fen));
        }

        return builder.toString();
    }


    private static String symbolMoney(double money){
        return SSAppConfig.getGeneralConfig().getMoneySymbol() + StringHelp.formatMoneyFen(money);
    }

    /**
     * 获取提示文字
     * 如：满￥1赠￥1送10积分
     * @return
     */
    public SpannableString getHintTxt(){

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(I18nUtils.getString(R.string.vip_over)).append(" ");
        StringHelp.hignStr(builder,symbolMoney(this.charge),Color.RED);
        builder.append(" ");
        builder.append(I18nUtils.getString(R.string.zeng_song)).append(" ");

        // `charge * freeRate / 100` is long arithmetic, so it truncates before formatting.
        // Example: 999 × 5 / 100 = 49. The hint shows this percentage gift, not the fixed `free`
        // amount.
        StringHelp.hignStr(builder,symbolMoney((this.charge * this.freeRate) / 100),Color.RED);

        if (this.freePoint > 0){
            builder.append(I18nUtils.getString(R.string.dsong)).append(" ");
            StringHelp.hignStr(builder,this.freePoint + "",Color.RED);
            builder.append(" ").append(I18nUtils.getString(R.string.ji_fen));
        }



        return new SpannableString(builder);
    }

    /**
     * @param realChargeAmt 实际充值金额
     * @return
     */
    public SpannableString calGiveAmtTxt(long realChargeAmt){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(I18nUtils.getString(R.string.zeng_song_jin_e_b));

        String giveMoney = "";
        // The per-threshold gift is truncated first, then multiplied by the step count. Example:
        // `charge` 10000, rate 5, amount 25000 gives 2 × 500 = 1000.
        if (realChargeAmt >= this.charge && this.freeRate >= 0) {//如果超过固定金额
            //每满充值金额按比例赠送
            giveMoney = symbolMoney(Math.floor((this.charge <= 0) ? 0 : (realChargeAmt / this.charge)) * ((this.charge * this.freeRate) / 100));
        }else {
            // Below the threshold, a zero amount with the currency symbol is still shown.
            giveMoney = symbolMoney(0);
        }


        StringHelp.hignStr(builder,giveMoney,Color.RED);



        return new SpannableString(builder);

    }

    /**
     * 计算赠送积分
     * @param realChargeAmt 实际充值金额
     * @return
     */
    public SpannableString calGivePointTxt(long realChargeAmt){
        // With no points configured the text is empty rather than showing zero.
        if (this.freePoint <= 0){
            return new SpannableString("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(I18nUtils.getString(R.string.vip_view_gift_point));
        if (realChargeAmt < this.charge){
            // Below the threshold a dash placeholder is shown instead of a count.
            StringHelp.hignStr(builder,"--",Color.RED);
        }else {
            // Same step count as `getCulFreePoint`, so the text matches the computed points.
            long givePoint = (long) Math.floor((this.charge<=0)?0:(realChargeAmt/this.charge)) * this.freePoint;
            StringHelp.hignStr(builder, givePoint + "",Color.RED);
        }
        builder.append(I18nUtils.getString(R.string.ji_fen_10));
        return new SpannableString(builder);
    }





}
