/*
 * Turns stored codes into display text. Payment codes go through a shop-synced map with built-in
 * fallbacks. Printer settings become localized labels, template types become names, and host print
 * states become status text. The payment map is static and shared, and every access synchronizes
 * on the map itself.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.DataLevelModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 本地数据中各种编码的显示文字
 */
public class DBConstHelps {

    /** 支付方式编码 -> 名称（门店同步的支付方式） */
    private static final Map<String, String> payTypeHash = new HashMap<>();

    /**
     * Replaces the whole mapping under the lock. Entries are copied, so later changes to the
     * caller's map have no effect, and null just empties it.
     */
    public static void setPayTypeHash(Map<String, String> hash) {
        synchronized (payTypeHash) {
            payTypeHash.clear();
            if (hash != null) {
                payTypeHash.putAll(hash);
            }
        }
    }

    public static String getPayTypeStr(String payCode) {
        return getPayTypeStr(payCode, null);
    }

    public static String getPayTypeStr(String payCode, String orderChannel) {
        return getPayTypeStr(payCode, orderChannel, null);
    }

    /**
     * @param locale 打印使用的语言，空为当前语言
     */
    public static String getPayTypeStr(String payCode, String orderChannel, Locale locale) {
        // A null or empty code gives an empty string before any lookup.
        if (TextUtils.isEmpty(payCode)) {
            return "";
        }
        String name;
        synchronized (payTypeHash) {
            name = payTypeHash.get(payCode);
        }
        // A synced name always wins over the built-in names. An empty synced name falls through to
        // them.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        switch (payCode) {
            case "CASH":
                // A null locale uses the current language. Otherwise the string is taken for the
                // given locale.
                return locale == null ? I18nUtils.getString(R.string.xian_jin) : I18nUtils.getString(R.string.xian_jin, locale);
            case "LETPAY":
                return locale == null ? I18nUtils.getString(R.string.wei_xin) : I18nUtils.getString(R.string.wei_xin, locale);
            case "YFK":
                return locale == null ? I18nUtils.getString(R.string.hui_yuan_ka) : I18nUtils.getString(R.string.hui_yuan_ka, locale);
            // Unknown codes are shown raw: "XYZ" with no synced entry returns "XYZ".
            default:
                return payCode;
        }
    }

    /**
     * 后厨打印机的出单方式：一菜一单（切单）或整单；标签机为标签
     */
    public static String getTicketPrintTypeStr(PrintDeviceModel printer) {
        if (printer == null) {
            return "";
        }
        // The checks run in order: label device first, then a printer not bound to the back, then
        // cut order or not. A label device never reaches the later checks.
        if (printer.isLabelDevice()) {
            return I18nUtils.getString(R.string.biao_qian);
        }
        if (!printer.isBindBack()) {
            return I18nUtils.getString(R.string.ke_dan);
        }
        return I18nUtils.getString(printer.isCutOrder() ? R.string.fen_dan : R.string.zheng_dan);
    }

    /**
     * 打印机的商品绑定情况
     */
    public static String getPrintBindMsg(PrintDeviceModel printer) {
        // Any one of isProductTypeBind, isPracticeBind or a non-empty getAllThirdGoodsIds counts
        // as bound.
        if (printer != null && (printer.isProductTypeBind() || printer.isPracticeBind() || !TextUtils.isEmpty(printer.getAllThirdGoodsIds()))) {
            return I18nUtils.getString(R.string.bang_ding_shang_pin);
        }
        return I18nUtils.getString(R.string.wei_bang_ding_ren_he_shang_pin_i);
    }

    /**
     * 模板类型的名称
     */
    public static String getTemplateName(String type, Locale locale) {
        // The DataConstants map is tried first, then the PrintTemplateManager template. An empty
        // string comes back when neither gives a name.
        DataLevelModel model = DataConstants.TicketTemplateType.templateTypeEntityMap.get(type);
        if (model != null && !TextUtils.isEmpty(model.getName())) {
            return model.getName();
        }
        BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate(type);
        return template == null || template.getName() == null ? "" : template.getName();
    }

    /**
     * 发到主机打印的小票状态：0、1 待打印，3 已打印（主机回传），其他为失败
     */
    public static String getCmdPrintState(DBTicketModel model) {
        if (model == null) {
            return "";
        }
        // Example: state 1 gives the literal "waiting", 3 gives the yi_da_yin text, and 2 or any
        // other value gives the failure text.
        switch (model.getState()) {
            case 0:
            case 1:
                return "waiting";
            case 3:
                return I18nUtils.getString(R.string.yi_da_yin);
            default:
                return I18nUtils.getString(R.string.da_yin_shi_bai_dqing_jian_cha_da_yin_ji_zhuang_tai);
        }
    }

    /**
     * 当前处于离线模式（云端异常，使用局域网主机）
     */
    public static boolean isIsOfflineMode() {
        return OfflineUtils.isEnableOffline();
    }
}
