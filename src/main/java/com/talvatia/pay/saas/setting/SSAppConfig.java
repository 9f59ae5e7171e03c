/*
 * Holds one process-wide instance of each settings model plus the background image path, all as
 * static fields created when the class loads. init reads the saved background image, and only when
 * none is saved does it tune the shared models for specific package names and build a default path
 * under PIC_FOLDER. The SettingConst.isCountryPH adjustments follow on every init, whether or not
 * an image was saved. updateImage replaces and persists the path, and the getters hand out the
 * same live objects that init changed, so edits made through any getter are seen by every other
 * caller.
 */
package com.talvatia.pay.saas.setting;

import android.content.Context;
import android.text.TextUtils;

import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.setting.model.DeviceConfig;
import com.talvatia.pay.saas.setting.model.ExtraSetConfig;
import com.talvatia.pay.saas.setting.model.GeneralConfig;
import com.talvatia.pay.saas.setting.model.LabelPrintConfig;
import com.talvatia.pay.saas.setting.model.ProductConfig;
import com.talvatia.pay.saas.setting.model.ShopConfig;
import com.talvatia.pay.saas.setting.model.TableConfig;
import com.talvatia.pay.saas.setting.model.TicketPrintConfig;
import com.talvatia.pay.saas.setting.utils.AppSettingPrefenceUtil;

import java.io.File;

public final class SSAppConfig {

    /**
     * 可配置的本地内容
     */
    public static String PIC_FOLDER = "page_bg";
    /**
     * Image combined with PIC_FOLDER when nothing is saved and the package-name case picks no
     * other file.
     */
    private static String PIC_DEFAULT = "table_bg_0.jpg";

    /**
     * Each model starts with its own defaults, and init only overrides selected fields on this
     * same instance.
     */
    private static GeneralConfig generalConfig = new GeneralConfig();

    private static ProductConfig productConfig = new ProductConfig();

    private static TicketPrintConfig ticketConfig = new TicketPrintConfig();

    private static LabelPrintConfig labelPrintConfig = new LabelPrintConfig();

    private static ExtraSetConfig extraSetConfig = new ExtraSetConfig();

    private static DeviceConfig deviceConfig = new DeviceConfig();

    private static ShopConfig shopConfig = new ShopConfig();

    private static TableConfig tableConfig = new TableConfig();

    private static CashierDisConfig cashierDisConfig = new CashierDisConfig();

    /**
     * Null until init or updateImage runs; afterwards it is either the saved string or a path
     * built from PIC_FOLDER.
     */
    private static String pageImg;

    /**
     * Writes under the same key that init reads, so the new image survives a restart; once a
     * non-empty value is saved, later init calls skip the package-name overrides below.
     */
    public static void updateImage(String img) {
        pageImg = img;
        AppSettingPrefenceUtil.saveLocalInfo(SettingKey.L2_BJTSZ.key, pageImg);
    }

    public static void init(Context context) {
        String pkgName = context.getPackageName();

        // TextUtils.isEmpty treats both a missing value (null) and an empty string as unsaved.
        pageImg = AppSettingPrefenceUtil.getLocalInfoString(SettingKey.L2_BJTSZ.key);
        // 包名相关的默认配置仅在未保存背景图时生效
        if (TextUtils.isEmpty(pageImg)) {
            String picName = PIC_DEFAULT;
            // Unlisted package names, like the first case, change no model field and keep
            // PIC_DEFAULT.
            switch (pkgName) {
                case "com.qssy.pay.saas":
                    break;
                case "com.mxaitw.pay.saas":
                    shopConfig.setBtnShowCellInvoice(false);
                    shopConfig.setBtnShowOrderInvoice(false);
                    break;
                // Besides overriding fields on the general, product, shop, table and ticket
                // models, this case also picks table_bg_30.jpg.
                case "com.lgkzsy.pay.saas":
                    generalConfig.setHideEatInOrTakeOutOnOrder(true);
                    generalConfig.setPreCouponAutoSelectAll(false);
                    generalConfig.setPreCouponAutoShowGoodsInfo(true);
                    generalConfig.setEnableIndexMoreScan(true);
                    generalConfig.setPrettyCashMark(false);
                    generalConfig.setAutoAddPackingBox(false);
                    productConfig.setMergeGoods(true);
                    productConfig.setShowImgType("00");
                    productConfig.setProductTextSize(26);
                    productConfig.setProductTypeTextSize(20);
                    productConfig.setGoodsCount(5);
                    productConfig.setShowProductTypeTempProduct(false);
                    productConfig.setClickProductType(1);
                    productConfig.setShowFrequentGroup(true);
                    shopConfig.setCashierAutoComplete(true);
                    shopConfig.setTakeOut(true);
                    shopConfig.setAutoComplete(false);
                    shopConfig.setAutoOrder(false);
                    shopConfig.setThirdAomiAutoOrder(true);
                    shopConfig.setThirdMtuanAutoOrder(true);
                    shopConfig.setThirdMtsgAutoOrder(true);
                    shopConfig.setThirdEleRetailAutoOrder(true);
                    shopConfig.setThirdJingdongAutoOrder(true);
                    shopConfig.setShowMemberDiscountPage(false);
                    shopConfig.setBtnShowPoint(false);
                    shopConfig.setBtnShowCellInvoice(false);
                    shopConfig.setBtnShowOrderInvoice(false);
                    shopConfig.setNoNetworkVoicePlay(true);
                    tableConfig.setFastOpenTable(true);
                    tableConfig.setTableShowGuestCount(false);
                    ticketConfig.setTicketPing9100(false);
                    ticketConfig.setShortOrderBarCode(true);
                    ticketConfig.setPrintWidth(80);
                    picName = "table_bg_30.jpg";
                    break;
                case "com.mamepos.pay.saas":
                    shopConfig.setAutoCalcGuestsByStandard(false);
                    break;
                // Changes only the image and leaves every model at its defaults.
                case "com.mxdkb.pay.saas":
                    picName = "main_bg_00.jpg";
                    break;
                default:
                    break;
            }
            // Uses PIC_FOLDER's value at the time init runs; on Android, where File.separator is
            // "/", com.mxdkb.pay.saas gets "page_bg/main_bg_00.jpg", and other packages get
            // "page_bg/table_bg_0.jpg" or "page_bg/table_bg_30.jpg".
            pageImg = PIC_FOLDER + File.separator + picName;
        }

        // Sits outside the empty check, so it runs on every init; it sets fields on the in-memory
        // models and also stores two L3 keys through AppSettingConfig.
        if (SettingConst.isCountryPH) {
            generalConfig.setMoneyShowPoint(true);
            ticketConfig.setPrintFullWordTicket(true);
            AppSettingConfig.putData(SettingKey.L3_JEXSXS, true);
            AppSettingConfig.putData(SettingKey.L3_XPDYWZCY, true);
        }
    }

    private static boolean tipSignatureConfigured;

    public static void setTipSignatureConfigured(boolean configured) {
        tipSignatureConfigured = configured;
    }

    public static GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public static ProductConfig getProductConfig() {
        return productConfig;
    }

    public static TicketPrintConfig getTicketConfig() {
        return ticketConfig;
    }

    public static LabelPrintConfig getLabelPrintConfig() {
        return labelPrintConfig;
    }

    public static ExtraSetConfig getExtraSetConfig() {
        return extraSetConfig;
    }

    public static DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public static CashierDisConfig getCashierDisConfig() {
        return cashierDisConfig;
    }

    public static ShopConfig getShopConfig() {
        return shopConfig;
    }

    public static TableConfig getTableConfig() {
        return tableConfig;
    }

    /**
     * Returns null if called before init or updateImage.
     */
    public static String getPageImg() {
        return pageImg;
    }

    private static long configVersion = 0;
}
