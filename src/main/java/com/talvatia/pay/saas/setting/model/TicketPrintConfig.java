/*
 * Holds ticket-printing settings as a mutable bean that extends BaseConfig: copy counts, paper
 * widths in millimetres, on/off switches and string-coded modes. Lombok @Data generates accessors,
 * equals, hashCode and toString for every field that has no hand-written accessor. Several
 * defaults read SettingConst static flags and I18nUtils while the object is being built, so each
 * instance keeps the app variant and locale that held at that moment. The small predicate methods
 * at the end turn the string-coded modes into booleans.
 */
package com.talvatia.pay.saas.setting.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.config.R;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;

import lombok.Data;

/**
 * 打印设置实体对象
 */
@Data
public class TicketPrintConfig extends BaseConfig {

    /**
     * Scale factor from which the two font sizes below are derived: 3 × 8 = 24 and (int) (1.5f ×
     * 8) = 12. The int cast truncates, so with an odd factor such as 7 the second size would be 10
     * instead of 10.5.
     */
    public static final int MM_TO_PX = 8;
    /**
     * 中文 24
     */
    public static final int SIZE_CHINESE = 3 * MM_TO_PX;
    /**
     * 英文 12
     */
    public static final int SIZE_ENGLISH = (int) (1.5f * MM_TO_PX);

    /**
     * 小票打印份数 1
     */
    private int receiptPrintCount = 1;

    /**
     * 打印会员还是非会员小条 空 打印 1 打印会员 2打印非会员
     */
    private String ticketMemberType = "";
    /**
     * 快递单打印份数 1
     */
    private int expressReceiptPrintCount = 1;

    /**
     * 小程序小票打印份数 1
     */
    private int miniProgramPrintCount = 1;

    /**
     * 快打订单打印份数 1
     */
    private int fastPrintCount = 1;

    /**
     * 停车打印份数 1
     */
    private int tkPrintCount = 1;

    /**
     * 充值订单打印份数 1
     */
    private int rechangePrintCount = 1;

    /**
     * 其他充值订单打印份数 1
     */
    private int otherRechangePrintCount = 1;

    /**
     * 打印宽度 80毫米
     */
    private int printWidth = 80;
    /**
     * 打印宽度 80毫米
     */
    private int cellPrintWidth = 80;
    /**
     * 打印宽度 80毫米
     */
    private int takeawayPrintWidth = 80;
    /**
     * 会员小条打印方式
     */
    private String ticketCouponType = "1";

    /**
     * 菜品类型(等级）
     */
    private String ticketProductTypeLevel = "0";

    /**
     * 是否打印套餐子品类型
     */
    private boolean printPackageChildType = false;

    /**
     * 是否打印LOGO
     */
    private boolean printLogo = true;

    /**
     * 是否打印温馨提醒信息
     */
    private boolean printWarnInfo = true;

    /**
     * 图片打印浓度 5级
     */
    private int simheiDepth = 5;

    /**
     * 扫码单是否打印二维码
     */
    private boolean printErma = true;

    /**
     * 取消是否打印单据
     */
    private boolean cancelPrintReceipt = true;

    /**
     * 终端id 服务端获取
     */
    private String termId;

    /**
     * 打印小票是否蜂鸣
     */
    private boolean buzzerSwitch = true;
    /**
     * 是否打印所有票据
     */
    private boolean printAllTicket = false;

    /**
     * 打印机ip地址
     */
    private String ipAddress = "";
    /**
     * Starts as an empty string, unlike termId, which stays null until something sets it.
     */
    private String casherRole = "";
    /**
     * 是否打印退款备注
     */
    private boolean printRefundNote = true;

    /**
     * Wlan打印区域是否打印小票一联
     */
    private boolean wlanPrintArea = false;

    /**
     * 开台时是否打印二维码
     */
    private boolean openTablePrintQrCode = false;

    /**
     * Off by default, like openTablePrintQrCode above it.
     */
    private boolean openPadTablePrintQrCode = false;

    /**
     * 打印机预热
     */
    private boolean ticketPing9100 = false;

    /**
     * Defaults to one copy, the same as the other print counts.
     */
    private int winePrintCount = 1;
    /**
     * 入库单打印份数
     */
    private int stockInPrintCount = 1;
    /**
     * 正反面打印
     */
    private int zzTicketPrint = 2;

    /**
     * 打印商品标价
     */
    private int priceTagType;

    /**
     * 退菜打印全单时是否打印订单号全称（不脱敏）
     */
    private boolean printBackOrderFullName = true;
    /**
     * 顾客联打印弃包号全名
     */
    private boolean printCustomerPckFullName = true;
    /**
     * 结算单弃包完整号
     */
    private boolean printSettlePckFullName = true;
    /**
     * 顾客联是否打印整单
     */
    private boolean printCustomerWholeOrder = false;
    /**
     * 是否打印退菜未确认称重菜
     */
    private boolean printBackNoConfirmWeightDish = true;

    /**
     * On by default, like printBackNoConfirmWeightDish above it.
     */
    private boolean printBackWaitMakeDish = true;
    /**
     * 是否打印弃包整单
     */
    private boolean printPckOneTicket = false;

    /**
     * 简易连打方式
     */
    private String shortPrinterType = "0";
    /**
     * 打印支付明细
     */
    private boolean printPayOrderTicket = true;

    /**
     * 下单后是否打印预下单小票，默认关
     */
    private boolean printPreTicketAfterAddDish = false;
    /**
     * 加菜默认打印预下单小票
     */
    private boolean defaultPrintPreTicketAfterAddDish = true;

    /**
     * 整单打印时是否打印未退菜明细
     */
    private boolean orderTicketNoDelDishPrint = true;
    /**
     * 预下单打印前是否打印未退菜明细
     */
    private boolean orderPreTIcketNoDelDishPrint = true;
    /**
     * 打印已退菜品开关
     */
    private boolean orderOnlyRefundDishPrint = SettingConst.isLskzsy || SettingConst.isChangeLanguage;

    /**
     * 是否自定义打印信息
     */
    private boolean customPrintInfo = false;

    /**
     * Off by default.
     */
    private boolean backWinePrint = false;

    /**
     * 网口和串口打印开关
     */
    private boolean netSocketPrint = false;

    /**
     * Only assigns the flag and does no check. Because this setter is written out, Lombok does not
     * generate one for this field.
     */
    public void setNetSocketPrint(boolean netSocketPrint) {
        this.netSocketPrint = netSocketPrint;
    }

    /**
     * 打印字符集
     */
    private String ticketCharsetName;
    /**
     * 订单类型自定义文案
     */
    private String orderTypeCashOutText =
            I18nUtils.getString(R.string.base_to_go);
    /**
     * The ternary runs once, while the field is initialised: it picks dao_dian when
     * SettingConst.isRetailApp is set and tang_shi otherwise. The text is translated in the locale
     * active at construction, and a later locale change does not update it.
     */
    private String orderTypeCustomCashierAuto =
            SettingConst.isRetailApp ?
                    I18nUtils.getString(R.string.dao_dian) :
                    I18nUtils.getString(R.string.tang_shi);
    /**
     * Chosen the same way as the field above, from the mini-program variants of the same two
     * strings.
     */
    private String orderTypeCustomEatInText =
            SettingConst.isRetailApp ?
                    I18nUtils.getString(R.string.xiao_cheng_xu_dao_dian) :
                    I18nUtils.getString(R.string.xiao_cheng_xu_tang_shi);
    /**
     * Translated once at construction. After that it changes only through its Lombok setter.
     */
    private String orderTypeCustomMiniEatIn =
            I18nUtils.getString(R.string.mini_progrem_zq);
    /**
     * Translated at construction, like the neighbouring order-type texts.
     */
    private String orderTypeCustomMiniTakeOut =
            I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai);
    /**
     * Translated at construction, like the neighbouring order-type texts.
     */
    private String orderTypeCustomMiniCell =
            I18nUtils.getString(R.string.xiao_cheng_xu_wai_dai);

    /**
     * These five switches default to on in every app variant except retail, where they start off.
     */
    private boolean printCustomerTicket = !(SettingConst.isRetailApp);
    private boolean printBackTicket = !(SettingConst.isRetailApp);
    private boolean printChangeDishBackTicket = !(SettingConst.isRetailApp);
    private boolean printRefundDishBackTicket = !(SettingConst.isRetailApp);
    private boolean printChangeTableBackTicket = !(SettingConst.isRetailApp);

    /**
     * 退菜打印排序方式
     */
    private String printBackSortType = "0";

    /**
     * This setter and the ones after it each store their argument as given, with no validation.
     * Their presence stops Lombok from generating setters for the same fields.
     */
    public void setPrintCustomerTicket(boolean printCustomerTicket) {
        this.printCustomerTicket = printCustomerTicket;
    }

    public void setPrintBackTicket(boolean printBackTicket) {
        this.printBackTicket = printBackTicket;
    }

    public void setPrintChangeDishBackTicket(boolean printChangeDishBackTicket) {
        this.printChangeDishBackTicket = printChangeDishBackTicket;
    }

    public void setPrintRefundDishBackTicket(boolean printRefundDishBackTicket) {
        this.printRefundDishBackTicket = printRefundDishBackTicket;
    }

    public void setPrintChangeTableBackTicket(boolean printChangeTableBackTicket) {
        this.printChangeTableBackTicket = printChangeTableBackTicket;
    }

    public void setPrintBackSortType(String printBackSortType) {
        this.printBackSortType = printBackSortType;
    }

    public void setPrintAddDishCustomerTicket(boolean printAddDishCustomerTicket) {
        this.printAddDishCustomerTicket = printAddDishCustomerTicket;
    }

    public void setPrintCashierCustomerTicket(boolean printCashierCustomerTicket) {
        this.printCashierCustomerTicket = printCashierCustomerTicket;
    }

    public void setPrintChangeDishCustomerTicket(boolean printChangeDishCustomerTicket) {
        this.printChangeDishCustomerTicket = printChangeDishCustomerTicket;
    }

    public void setPrintChangeTableCustomerTicket(boolean printChangeTableCustomerTicket) {
        this.printChangeTableCustomerTicket = printChangeTableCustomerTicket;
    }

    public void setPrintRefundDishCustomerTicket(boolean printRefundDishCustomerTicket) {
        this.printRefundDishCustomerTicket = printRefundDishCustomerTicket;
    }

    public void setPrintBefourCustomerTicket(boolean printBefourCustomerTicket) {
        this.printBefourCustomerTicket = printBefourCustomerTicket;
    }

    public void setPrintCustomerNoDelDishPrint(boolean printCustomerNoDelDishPrint) {
        this.printCustomerNoDelDishPrint = printCustomerNoDelDishPrint;
    }

    public void setLevelProductPayTicket(boolean levelProductPayTicket) {
        this.levelProductPayTicket = levelProductPayTicket;
    }

    public void setPrintLevelZeroProduct(boolean printLevelZeroProduct) {
        this.printLevelZeroProduct = printLevelZeroProduct;
    }

    public void setPrintPackageDetail(boolean printPackageDetail) {
        this.printPackageDetail = printPackageDetail;
    }

    public void setPrintBackPackageDetail(boolean printBackPackageDetail) {
        this.printBackPackageDetail = printBackPackageDetail;
    }

    public void setPrintPackageChildCount(boolean printPackageChildCount) {
        this.printPackageChildCount = printPackageChildCount;
    }

    public void setPrintGoodsNameBitmap(boolean printGoodsNameBitmap) {
        this.printGoodsNameBitmap = printGoodsNameBitmap;
    }

    public void setMtCellTicketTemplate(boolean mtCellTicketTemplate) {
        this.mtCellTicketTemplate = mtCellTicketTemplate;
    }

    public void setShortOrderBarCode(boolean shortOrderBarCode) {
        this.shortOrderBarCode = shortOrderBarCode;
    }

    public void setPrintTakeawayTicket(boolean printTakeawayTicket) {
        this.printTakeawayTicket = printTakeawayTicket;
    }

    public void setPrintTicketBitmap(boolean printTicketBitmap) {
        this.printTicketBitmap = printTicketBitmap;
    }

    /**
     * A primitive boolean with no initialiser, so it starts false. The six fields after it start
     * as !isRetailApp.
     */
    private boolean printAddDishCustomerTicket;
    private boolean printCashierCustomerTicket = !SettingConst.isRetailApp;
    private boolean printChangeDishCustomerTicket = !SettingConst.isRetailApp;
    private boolean printChangeTableCustomerTicket = !SettingConst.isRetailApp;
    private boolean printRefundDishCustomerTicket = !SettingConst.isRetailApp;
    private boolean printBefourCustomerTicket = !SettingConst.isRetailApp;
    private boolean printCustomerNoDelDishPrint = !SettingConst.isRetailApp;

    /**
     * Has no initialiser, so it starts false, as do printLevelZeroProduct, printGoodsNameBitmap
     * and mtCellTicketTemplate. The three package flags after it start true.
     */
    private boolean levelProductPayTicket;
    private boolean printLevelZeroProduct;
    private boolean printPackageDetail = true;
    private boolean printBackPackageDetail = true;
    private boolean printPackageChildCount = true;
    private boolean printGoodsNameBitmap;
    private boolean mtCellTicketTemplate;
    /**
     * 订单小票顺序号是否打印短号
     */
    private boolean shortOrderBarCode;
    /**
     * Starts true. printTicketBitmap below starts false.
     */
    private boolean printTakeawayTicket = true;
    private boolean printTicketBitmap;

    /**
     * Starts false. It is read through the hand-written getter at the end of the class.
     */
    private boolean printTakeMealTicket;
    /**
     * 打印商品金额是否带货币符号
     */
    private boolean printShowMoneySymbol = !SettingConst.isChangeLanguage;
    /**
     * 打印合计时金额不四舍五入
     */
    private boolean printMoneyNoRound;

    /**
     * 是否反序打印 反序打印
     */
    private boolean printReverseTicket;

    /**
     * 点阵打印机缩放比例
     */
    private String pointPrinterScaleRatio = "01";
    /**
     * 商品打印是否为一整行打印不使用等宽补空
     */
    private boolean printFullWordTicket;
    /**
     * 打印是否在商品数量和单位间加空格
     */
    private boolean printGoodsUnitSeparator;
    /**
     * 是否打印网口打印索引
     */
    private boolean showNetworkPrintIndex = !SettingConst.isChangeLanguage;

    /**
     * Field initialisers, including the SettingConst- and I18nUtils-based ones, run before this
     * body. The body then sets only the charset.
     */
    public TicketPrintConfig() {
        // GBK for a Chinese locale and UTF-8 for any other locale.
        ticketCharsetName = I18nUtils.isChineseLocale() ? "GBK" : "UTF-8";
        // This runs after the Chinese check and overrides it. A Japanese locale therefore always
        // ends with Shift_JIS, whatever the line above chose.
        if (I18nUtils.isJP()) {
            ticketCharsetName = "Shift_JIS";
        }
    }

    /**
     * Returns only receiptPrintCount. The express, mini-program, recharge and other counts have
     * their own Lombok getters.
     */
    public int getPrintCount() {
        return receiptPrintCount;
    }

    /**
     * 会员/非会员都打
     *
     * @return true 是
     */
    public boolean isAllPrint() {
        // TextUtils.isEmpty is true for both null and "", so a null member type also means print
        // for everyone. A value such as "3" makes this method and both methods below return false.
        return TextUtils.isEmpty(ticketMemberType);
    }

    /**
     * 仅会员打印
     *
     * @return true 是
     */
    public boolean isOnlyMemberPrint() {
        // The literal comes first in the comparison, so a null ticketMemberType gives false
        // instead of throwing.
        return "1".equals(ticketMemberType);
    }


    /**
     * 仅非会员打印
     *
     * @return true 是
     */
    public boolean isOnlyNoMemberPrint() {
        // Null-tolerant in the same way as isOnlyMemberPrint. "1" and "2" cannot both match, so at
        // most one of the two methods is true.
        return "2".equals(ticketMemberType);
    }

    /**
     * 是否打印退菜未确认称重菜
     *
     * @return true 是
     */
    public boolean isPrintBackNoConfirmWeightDish() {
        // Hand-written, so Lombok generates no getter of its own for this field.
        return printBackNoConfirmWeightDish;
    }

    /**
     * 菜品是否需要排序
     *
     * @return true 是
     */
    public boolean isBackPrintSortGoods() {
        // Only "1" turns sorting on. The default "0", null or any other value leaves the goods
        // unsorted.
        return "1".equals(printBackSortType);
    }

    /**
     * 是否为父级类型
     *
     * @return true 是
     */
    public boolean isTicketProductTypeLevelParent() {
        // True for the default "0". Any other value gives false, and so does null, because the
        // literal comes first in the comparison.
        return "0".equals(ticketProductTypeLevel);
    }


    /**
     * Returns the stored flag directly.
     */
    public boolean isPrintTakeMealTicket() {
        return printTakeMealTicket;
    }

}
