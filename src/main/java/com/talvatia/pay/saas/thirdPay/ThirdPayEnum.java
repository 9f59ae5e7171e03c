/*
 * Lists the third-party payment channels, each with a lookup id, a display name, a payWay code and
 * a recharge flag, plus static groupings of channels. Callers turn a stored id or a shown name
 * back into a constant with the two static lookups, then read the code through isBeforePayWay and
 * the flag through isSupportRecharge. The payWay strings share their values with
 * ThirdPayComm.PayWay.
 */
package com.talvatia.pay.saas.thirdPay;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.List;

public enum ThirdPayEnum {

    /**
     * Names from I18nUtils are fetched once, when the enum class initializes, and keep that value
     * for the life of the class.
     */
    THIRD_NONE("none", I18nUtils.getString(R.string.empty),""),

    THIRD_CHASE("csCard", I18nUtils.getString(R.string.shua_ka_zhi_fu),""),
    THIRD_CHASE_FACE("csFace",I18nUtils.getString(R.string.shua_lian_zhi_fu),""),
    THIRD_ADYEN("adyen","AdyenPay","09"),
    THIRD_STRIPE("stripe", "StripePay","09"),
    THIRD_PAX("pax", "PAX POSLink","10"),
    THIRD_QFPAY("qfpay", "QFPay",""),
    THIRD_SOOBEY("soobey", "SoobeyPay","15"),
    /**
     * ALLINPAY, FPAY and YEAHPAY pass false to the four-argument constructor, so they are the only
     * constants whose isSupportRecharge is false.
     */
    THIRD_ALLINPAY("allinpay", "AllinPay","15",false),
    THIRD_FPAY("fpay", "FPay","15",false),
    THIRD_YEAHPAY("yeahpay", "YeahPay","15",false),
    THIRD_BBMSL("bbmsl", "BBMSL",""),
    THIRD_YEDPAY("yedpay", "YedPay",""),
    THIRD_OCTOPUS("octopus", I18nUtils.getString(R.string.octopusba_da_tong),"03"),
    THIRD_FMM("fmm", "FmmPay",""),
    THIRD_YQSH("yqshPay", I18nUtils.getString(R.string.yqshzhi_fu),""),
    THIRD_YQSH_HTTP("yqshHttpPay", "YQSH Http",""),
    ;

    public String payId;
    public String name;
    public String payWay;
    private final boolean supportRecharge;

    /**
     * POS_LIST and LOCAL_WIFI_LIST hold the same 13 constants, leaving out NONE, CHASE, CHASE_FACE
     * and FMM; Arrays.asList gives fixed-size lists, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<ThirdPayEnum> POS_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_ADYEN, ThirdPayEnum.THIRD_BBMSL, ThirdPayEnum.THIRD_YEDPAY,
            ThirdPayEnum.THIRD_OCTOPUS, ThirdPayEnum.THIRD_YQSH, ThirdPayEnum.THIRD_YQSH_HTTP,
            ThirdPayEnum.THIRD_STRIPE, ThirdPayEnum.THIRD_PAX, ThirdPayEnum.THIRD_QFPAY,
            ThirdPayEnum.THIRD_SOOBEY, ThirdPayEnum.THIRD_ALLINPAY, ThirdPayEnum.THIRD_FPAY,
            ThirdPayEnum.THIRD_YEAHPAY
    );

    public static List<ThirdPayEnum> LOCAL_WIFI_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_ADYEN, ThirdPayEnum.THIRD_BBMSL, ThirdPayEnum.THIRD_YEDPAY,
            ThirdPayEnum.THIRD_OCTOPUS, ThirdPayEnum.THIRD_YQSH, ThirdPayEnum.THIRD_YQSH_HTTP,
            ThirdPayEnum.THIRD_STRIPE, ThirdPayEnum.THIRD_PAX, ThirdPayEnum.THIRD_QFPAY,
            ThirdPayEnum.THIRD_SOOBEY, ThirdPayEnum.THIRD_ALLINPAY, ThirdPayEnum.THIRD_FPAY,
            ThirdPayEnum.THIRD_YEAHPAY
    );

    public static List<ThirdPayEnum> MIS_PAY_LIST = Arrays.asList(
        ThirdPayEnum.THIRD_ALLINPAY, ThirdPayEnum.THIRD_FPAY
    );

    public static List<ThirdPayEnum> PAY_TEMP_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_YQSH
    );

    public static List<ThirdPayEnum> PAY_NAME_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_YQSH
    );

    ThirdPayEnum(String payId, String name, String payWay){
        this(payId, name, payWay, true);
    }

    ThirdPayEnum(String payId, String name, String payWay, boolean supportRecharge){
        this.payId = payId;
        this.name = name;
        this.payWay = payWay;
        this.supportRecharge = supportRecharge;
    }

    public boolean isSupportRecharge() {
        return supportRecharge;
    }

    /**
     * True for PAY_AND_REFUND (10) and ONLY_LOCAL (15); 09, 03 and the empty code give false, so
     * THIRD_ADYEN returns false and THIRD_PAX true.
     */
    public boolean isBeforePayWay(){
        return "10".equals(payWay) || "15".equals(payWay);
    }

    /**
     * Scans values() in declaration order and returns the first constant whose payId equals id,
     * case-sensitive; an unknown or null id yields null, so callers must check.
     */
    public static ThirdPayEnum getThirdPayEnum(String id){
        for (ThirdPayEnum payEnum : ThirdPayEnum.values()) {
            if (payEnum.payId.equals(id)) {
                return payEnum;
            }
        }
        return null;
    }

    /**
     * Compares against the display name, which for some constants is a localized string, so a name
     * saved under another locale may not match and yields null.
     */
    public static ThirdPayEnum getThirdPayEnumWithName(String name){
        for (ThirdPayEnum payEnum : ThirdPayEnum.values()) {
            if (payEnum.name.equals(name)) {
                return payEnum;
            }
        }
        return null;
    }

}
