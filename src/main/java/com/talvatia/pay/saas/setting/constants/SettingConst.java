/*
 * Holds the app's shared setting state and the code values that settings are compared against. Its
 * public static fields are plain mutable values, shared across the process, that start as false,
 * zero, empty or null and are read and written directly. The one exception is useNewCloudPrint,
 * which goes through a getter, a setter and a boolean check. Nested interfaces group the string or
 * int codes of individual settings. ProductConstName resolves the display names of fee lines
 * through I18nUtils.
 */
package com.talvatia.pay.saas.setting.constants;

import com.talvatia.pay.saas.config.R;
import com.talvatia.pay.saas.setting.bean.ShopTimeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @desc: 设置相关常量
 */
public class SettingConst {
    /**
     * These are one-character switch codes, while NO/YES below are a separate two-character pair.
     * "1" never equals YES, so a setting must be compared against the pair it is stored with.
     */
    public static final String OFF = "0";
    public static final String ON = "1";

    public static final String NO = "00";
    public static final String YES = "01";

    public static boolean isHeavyBusi = false;//是否重餐饮
    public static boolean isCanteenBusi = false;
    public static boolean APP_DEBUG = false;
    public static String birDeviceMin = "";
    public static String appSn = "";
    public static boolean isFMShop = false;
    public static boolean isMalaysia = false;//主要用于马来西亚定制版，马来西亚客户端用到的一些特殊功能需要做出限制处理;
    public static boolean isPayTypeMultiPay = false;
    public static boolean isProductMultiPay = false;
    public static boolean showOffDiscount = false;
    public static boolean isCountrySG = false;
    public static boolean isCountryVN = false;
    public static boolean isCountryPH = false;
    public static boolean isCountryID = false;
    public static boolean isCountryUSA = false;
    public static boolean isServer = false;
    public static boolean isQssy = false;
    public static boolean isLskzsy = false;
    public static boolean isRetailApp = false;//零售专版
    public static String busiModel = "";
    public static boolean isShowOriginalName = false;//是否显示原名
    public static boolean showTaxPrice = false; //菜品价格含税
    public static boolean hasFixedTempProduct = false; // 固定临时商品显示
    public static long diningTime = 0;
    /**
     * 是否开启日结交接班校验
     */
    public static boolean usesShiftReportAndEndOfDay = false;

    public static boolean isChangeLanguage = false;
    /**
     * This is null until assigned, so readers need a null check before iterating; the same holds
     * for goodsTypeIdList and shopTimeModel.
     */
    public static List<String> holidays;

    public static long[] goodsTypeIdList;

    /**
     * This starts as an empty LinkedList rather than null, so it can be iterated or appended to
     * without a check.
     */
    public static List<Long> extBindGoodsIdList = new LinkedList<>();
    public static ShopTimeModel shopTimeModel = null;
    public static String shopId = "";
    public static String shopName = "";
    /**
     * HashMap rounds a capacity of 15 up to a 16-bucket table, which resizes once more than 12
     * entries are stored at the default 0.75 load factor.
     */
    public static HashMap<String, String> payChannelMap = new HashMap<>(15);
    public static HashMap<String, Boolean> payLocalPayMap = new HashMap<>(15);
    public static String offlineHost = "";

    /**
     * 可盘点内容
     */
    public interface CashInventoryMode {

        /**
         * These codes are not in declaration order: DENOMINATION is "1" and TOTAL_ONLY is "2", so
         * compare against the constants rather than assuming a sequence.
         */
        public static final String DISABLED = "0"; // 不可盘点
        public static final String TOTAL_ONLY = "2"; // 总金额盘点
        public static final String DENOMINATION = "1"; // 面额盘店
    }

    /**
     * 叫号内容：
     * 支付订单群体
     */
    public interface CallNumType {
        public static final String CALL_TYPE_0 = "0";//全部
        public static final String CALL_TYPE_1 = "1";//开台订单
        public static final String CALL_TYPE_2 = "2";//外卖订单
        public static final String CALL_TYPE_3 = "3"; //堂食订单产品分类
        public static final String CALL_TYPE_4 = "4"; //外卖订单产品分类
    }

    /**
     * 餐牌号：
     * 输入方式
     */
    public interface MealCodeType {
        public static final String AUTO_CODE = "0";  //自动
        public static final String INPUT_CODE = "1";  //手动输入
        public static final String TABLE_PRE_CODE = "2";  //    桌前输入
        public static final String TABLE_END_CODE = "3";  //    结单前输入
    }

    /**
     * 顺序号
     */
    public interface MealCodeNewType {
        /**
         * These have the same values as MealCodeNumType, so a stored code matches either
         * interface's constants in the same way.
         */
        public static final String SORT = "0";   //按顺序
        public static final String RANDOM = "1"; //随机
    }


    /**
     * 餐牌号
     */
    public interface MealCodeNumType {
        public static final String SORT = "0"; //按顺序
        public static final String RANDOM = "1"; //随机
    }


    /**
     * 打印类型：
     * 小票关联会员
     */
    public interface TicketMemberType {
        public static final String ALL_PRINT = ""; //全部打印
        public static final String MEMBER_PRINT = "1"; //留存会员打印
        public static final String NO_MEMBER_PRINT = "2"; //不打印
    }


    /**
     * 键盘样式：0自定义，1系统输入法， 2数字键盘
     */
    public interface KeyboardType {
        /**
         * Unlike most codes here these are ints, so they are compared with == rather than
         * String.equals.
         */
        public static final int CUSTOM = 0;
        public static final int SYSTEM = 1;
        public static final int NUMBER = 2;
    }


    /**
     * PRODUCT_TYPE_LEVEL_1_TICKET_PRINT 小票打印一级分类
     * PRODUCT_TYPE_LEVEL_2_TICKET_PRINT 小票打印二级分类
     */
    public interface TicketProductTypeLevel {
        public static final String ProductTypeLevel1 = "0";
        public static final String ProductTypeLevel2 = "1";
    }

    /**
     * 优惠券打印类型
     */
    public interface TicketCouponType {
        public static final String COUPON = "0";//优惠券
        public static final String PAY_TYPE = "1";//支付方式
        public static final String COUPON_AND_PAY_TYPE = "2";//优惠券和支付方式
    }


    public interface TicketWidth {
        public static final int WIDTH_58 = 58;
        public static final int WIDTH_72 = 72;
        public static final int WIDTH_76 = 76;
        public static final int WIDTH_80 = 80;
    }

    /**
     * 打印机类型
     * 小票打印类型 MANAGER_TICKET_FOR_DOT_PRINT :  0:点阵打印机，1：热敏打印机
     */
    public interface TicketPrinterType {
        public static final String DOT_MATRIX = "0";//点阵
        public static final String THERMAL = "1";//热敏打印机
    }

    /**
     * 点阵打印机比例 WPRINTER_ONE_TWO_PRINT
     */
    public interface PointPrinterScaleRatio {
        public static final String ONE_TO_ONE = "01";//一比一点阵打印机
        public static final String ONE_TO_TWO = "02";//一比二点阵打印机
    }

    /**
     * 员工提成计算方式 MANAGER_EMPLOYEE_COMMISSION_TYPE
     */
    public interface EmployeeCommissionType {
        public static final String NONE = "";//不提成
        public static final String CASHIER = "01";//收银员
        public static final String SHOPPING_GUIDE = "02";//导购员
    }

    /**
     * 图片样式 PRODUCT_PIC_TYPE
     */
    public interface ProductPicType {
        public static final String NONE = "00";
        public static final String BIG = "01";
        public static final String SMALL = "03";
    }

    /**
     * PRODUCT_TYPE_IS_VERTICAL 是否竖向
     */
    public interface ProductTypeOrientation {
        public static final String HORIZONTAL = "1";
        public static final String VERTICAL = "2";
    }
    public static boolean hasProductLanguageConfig = false;
    public static boolean isJpApp = false;

    /**
     * charsetNameType_key
     */
    public interface CharsetNameType {
        /**
         * These are standard Java charset names, so they can be passed directly to Charset.forName
         * or String.getBytes when encoding text.
         */
        public static final String JIS = "Shift_JIS";
        public static final String UTF_8 = "UTF-8";
        public static final String GBK = "GBK";
        public static final String Big_5 = "Big5";
    }

    /**
     * 后厨打印按 订单/商品分类 PRINT_BACK_SORT
     */
    public interface BackPrintSortType {
        public static final String BACK_PRINT_SORT_ORDER = "0";
        public static final String BACK_PRINT_SORT_GOODS = "1";
    }

    /**
     * 优惠券显示方式 0全部显示 1同一种显示一张
     */
    public interface CouponShowType {
        public static final String SHOW_ALL = "0";
        public static final String SHOW_MERGE = "1";
    }

    /**
     * 押金金额类型
     */
    public interface ZzcDepositType {
        public static final String AMT_ONE = "0";
        public static final String AMT_LIST = "1";
    }

    /**
     * This defaults to "2", so isUseNewCloudPrint returns true until setUseNewCloudPrint stores
     * another value.
     */
    private static String useNewCloudPrint = "2";

    /**
     * 是否使用新云打印（2：使用 “1”或其他：使用旧接口）
     * <p>
     * getUseNewCloudPrint : 云打印调用新旧接口变更接口
     */
    public static String getUseNewCloudPrint() {
        return useNewCloudPrint;
    }

    /**
     * This accepts any string, including null. Only an exact "2" selects the new interface, so
     * "1", "02" or null all select the old one.
     */
    public static void setUseNewCloudPrint(String useNewCloudPrint) {
        SettingConst.useNewCloudPrint = useNewCloudPrint;
    }

    /**
     * 判断是否使用新云打印（2：使用 “1”或其他：使用旧接口）
     * <p>
     * getUseNewCloudPrint : 云打印调用新旧接口变更接口
     */
    public static boolean isUseNewCloudPrint() {
        // Calling equals on the literal keeps a null field from throwing; with null stored, this
        // returns false.
        return "2".equals(useNewCloudPrint);
    }

    //服务费附加费等常量
    public interface ProductConstName {
        /**
         * Unlike the other names, this is a fixed literal that is not looked up through I18nUtils,
         * so it stays the same in every language.
         */
        public static final String PRODUCT_SURCHARGE_FEE = "附加费";
        /**
         * Interface fields are initialized once, when ProductConstName is first used. These names
         * therefore reflect the language active at that moment and are not re-read if the language
         * changes later.
         */
        public static final String PRODUCT_PACKAGE_NAME = I18nUtils.getString(R.string.product_lunchBoxFee);
        public static final String PRODUCT_SERVER_FEE = I18nUtils.getString(R.string.product_serviceFree);
        public static final String PRODUCT_TIP_FEE = I18nUtils.getString(R.string.xiao_fei);
        public static final String PRODUCT_TAX_FEE = I18nUtils.getString(R.string.shui_fei);
        public static final String PRODUCT_MIN_FEE_NAME = I18nUtils.getString(R.string.bu_zu_di_xiao_bu_fen);
    }

}
