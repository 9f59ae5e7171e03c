/*
 * Gathers the shared constants of a cashier and ordering app: storage keys, order-number prefixes
 * and length limits, sentinel amounts and counts, and code sets grouped in nested interfaces. The
 * code sets cover cart scenes, offline sync, push message types, remote commands and server result
 * codes. All fields are implicitly public static final and nested interfaces are implicitly
 * static, so callers read AppConst.X or AppConst.Group.X, comparing int codes with == and string
 * codes with equals. Several Arrays.asList lists group codes for membership checks. Four strings
 * are looked up through I18nUtils when the interface is initialized, and EnvType is the only type
 * with behaviour.
 */
package com.talvatia.pay.saas.constants;

import com.talvatia.pay.baselibrary.BaseAppConst;
import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Constants inherited from BaseAppConst are also reachable as AppConst.X; a field declared here
 * with the same name would hide the inherited one.
 */
public interface AppConst extends BaseAppConst {
    String UPLOAD_Z_LOG = "02";//上传log+z;
    /**
     * A single line feed, not a carriage return plus line feed, so text joined with it has Unix
     * line ends.
     */
    String BR = "\n";

    String KEY_SIGN_KEY = "_fy_mac_str";
    String KEY_PW = "lsppp";
    String KEY_LOGIN_ACCOUNT = "lastLoginAct";//最近用过的账号
    String KEY_LOGIN_ACCOUNTS = "loginAccounts";
    String KEY_LAST_USED_ACCOUNT = "lastUsedAccount";//直接登录账号信息

    String KEY_X_OUT = "_x_out";

    String KEY_CHANGE_SERVER = "MASTER_SLAVE_CHANGE";//切换服务器

    String KEY_LAST_ORDER_INFO = "lastOrderJson";
    String KEY_UNICOM_MOBILE = "_unicomMobile";//联通是否免短信验证登录
    String KEY_DESK_CHANGE = "print_key_desk_change_";
    String KEY_CUSTOM_WEIGHT = "isCustomCount";
    String KEY_CUSTOM_WEIGHT_AMT = "isCustomTotalAmt";
    String KEY_MEAL_CODE = "mealCode";
    String SHOP_ID_KEY = "lastShopId";
    String SAVE_KDS_NAME = "kds_name";
    String SAVE_DISH_BIND = "bind_dish";

    /**
     * These values are the stored text of the keys, so changing a value (not just the field name)
     * makes lookups miss anything saved under the old text.
     */
    interface SharePreferenceKey {
        String KEY_RETAIL_CART_COLUMN_CONFIG = "retail_cart_column_config";//零售购物车列配置
        String KEY_FORMULA_DATA = "formulaListJson";
        String KEY_SHOP_DATA = "shopJson";
        String KEY_RETAIL_NO_BARCODE_TYPE_CONFIG = "retail_no_barcode_type_config";//零售非重量barcode分类显示
        String KEY_RETAIL_NO_BARCODE_SORT_TYPE = "retail_no_barcode_sort_type";//零售非重量barcode分类显示
        String KEY_RETAIL_FAST_TEMP_PRODUCT_SHOW = "retail_fast_temp_product_show";//零售临时商品显示
    }

    String LOCAL_HOST = "127.0.0.1";
    String LOCAL_PREFIX = "L-";
    /** 来自离线点的标记 */
    String TAG_FROM_OFFLINE = "from_offline";

    String JP_REFUND_TAG = "*";
    String CLOUD_PRINT_TICKET = "1";//云单据
    String CLOUD_PRINT_ALL = "2";//云单据

    String LIGHT_TBALE_ID = "lightTable";
    /**
     * The two lengths do not meet: a 13-character number passes the first limit, a 16-character
     * one the second, and lengths 14 and 15 satisfy neither.
     */
    int ORDER_NO_LENGTH_MAX = 13;
    int THIRD_ORDER_NO_LENGTH_MIN = 16;

    String NA_DISCOUNT = "NA DISCOUNT";
    String SP_DISCOUNT = "SP DISCOUNT";
    String SC_DISCOUNT = "SC DISCOUNT";
    String PWD_DISCOUNT = "PWD DISCOUNT";
    String ACCOUNT_MEMO_SPCE = "-";
    String DEPOSIT_MEMO_SPCE = "/";

    /**
     * The list order is SC, PWD, SP, NA, not the declaration order above, so indexOf results
     * follow this order. The list is fixed in size: add or remove throws
     * UnsupportedOperationException.
     */
    List<String> SC_DISCOUNT_LIST = Arrays.asList(SC_DISCOUNT, PWD_DISCOUNT, SP_DISCOUNT, NA_DISCOUNT);
    /**
     * A single space, not an empty string; trimming a meal code before comparing would turn this
     * value into something that no longer equals MEAL_CODE_NONE.
     */
    String MEAL_CODE_NONE = " ";
    /**
     * FyHttpCode.FY_CODE_ORDER_DISH_CONFIRM_DIFF has the same text "8888", so a bare string match
     * cannot tell a meal code from that result code.
     */
    String MEAL_CODE_DEPOSIT_AMT_USE = "8888";
    String MEAL_CODE_DEPOSIT_AMT_NO_USE = "9999";
    String MEAL_CODE_BAR_PRINT = "0000";
    String MEAL_CODE_GROUP_CREDIT_CANCEL = "PLXZ";//拼单作废

    //线下
    String MX_PAY_PREFIX = "MXP";
    //待支付 账单号
    String MX_DMF_PREFIX = "DMF";
    String MX_MXD_PREFIX = "MXD";
    /**
     * MX_MXD_PREFIX is left out, so a prefix check against this list accepts "MXP..." and "DMF..."
     * numbers but rejects "MXD...".
     */
    List<String> ORDER_PAY_PREFIX_LIST = Arrays.asList(MX_PAY_PREFIX, MX_DMF_PREFIX);
    //最大金额
    long MAX_AMT = 999999999;
    //是AI精灵包名
    String APK_AI_MATCH = "com.talvatia.pay.ai";
    long DESK_LOAD_AMT = -9999999;
    //库存不计数
    String SELL_OUT_NOT_COUNT = "-1";
    /**
     * Same sentinel as SELL_OUT_NOT_COUNT, held as a double for numeric stock values; keep the two
     * in step if one changes.
     */
    double SELL_OUT_NOT_COUNT_NUM = -1D;
    /**
     * This value is not a compile-time constant, so it is resolved once, when AppConst is first
     * initialized. Reading any non-constant field here (such as a list) triggers that
     * initialization; reading a plain literal like BR does not. A later language change does not
     * update the stored text.
     */
    String APP_CUSTOM_REMARK = I18nUtils.getString(R.string.define);
    String APP_CAST_ORDER_REMARK = I18nUtils.getString(R.string.ding_dan_kuai_su_shou_yin);
    String TABLE_UNION_PREFIX = I18nUtils.getString(R.string.lian);

    String DOWNLOAD_ID_APP_APK = "fyVersion2018";
    //最大单条商品数量
    int MAX_ORDER_RPODUCT_COUNT = 500;
    //订单最大版本号
    long MAX_ORDER_VERSION = 99999L;
    //测试时间
    long SHOP_ID_TM = 1471940L;
    String PRINT_PROGRESS = ":mxPrinter";
    String PRINT_LINE_TEXT = "-";
    //打印的key
    String PRINT_KEY = "print_key_";
    String PRINT_TIME_PAY = "printTmPay";

    /**
     * Same number as MAX_AMT (999999999), though it is a separate constant used as an order-number
     * marker.
     */
    long TEMP_ORDER_NO = 999999999;

    /** 超出预计称重时间多久,颜色变成绿色 */
    long WEIGHT_WAIT_TIME = 1000;
    /** 默认秤量 */
    long PRODUCT_WEIGHT_TAG = 7777777;

    /** 扫码盒子 */
    long APP_BOX_TAG = 7777776;
    /** 1M大小 */
    long MB_1 = 1024 * 1024;
    /** 定位严重错误 */
    int DEVICE_MONITOR_TIME_OUT = -12;
    /** 超时订单无操作 */
    int ORDER_DIS_TIME_OUT = -20;
    /** 会员超过一小时无操作 */
    int MEMBER_HOUR_TIME_OUT = -36;
    /** 离线默认端口 */
    int OFFINE_SERVER_PORT = 16868;

    /** 店内码 */
    long DEVICE_AUTO_IN_STORE = 202105010;

    /**
     * NONE (0) sits outside the two real ticket kinds, 1 and 2.
     */
    interface TicketType {
        int NONE = 0;
        /** 小票 */
        int TICKET = 1;
        /** 邮件 */
        int EMAIL = 2;
    }

    /** 小票宽度 */
    int TICKET_BILL_SIZE = 320;

    /**
     * 延时后更新离线单
     **/
    String UPDATE_OFFLINE_ORDER = "-99";

    /** 点菜宝订单 */
    long NEW_ORDER_VALID_TIME = 1000 * 60 * 10;//新订单10分钟内才需要打印

    /** 点菜宝加菜 */
    long DISH_PRINT_VALID_TIME = 1000 * 60 * 25;//25分钟内才需要打印

    /**
     * Values run 0 to 3 with no gaps; NONE means no offline role.
     */
    interface OfflineType {
        int NONE = 0;
        //设备虚拟IP 不服务点打印
        int ONLINE = 1;
        //主离线点
        int OFFLINE_PRIMARY = 2;
        //从离线点
        int OFFLINE_SECONDARY = 3;
    }

    /**
     * Sync kinds are numbered 1 to 4 after NONE.
     */
    interface OfflineSyncType {
        int NONE = 0;
        int SYNC_LIGHT_ORDER = 1;
        int SYNC_HEAVY_ORDER = 2;
        int SYNC_HEAVY_CHILD_ORER = 3;
        int SYNC_HEAVY_TABLE = 4;
    }

    /**
     * Values jump by tens (0, 10, 20), so they cannot serve as array indexes.
     */
    interface OfflineOnlyUpdateType {
        int NONE = 0;
        int MUST_UPDATE = 10;
        int ONLEY_UPDATE = 20;
    }

    /**
     * The codes are sparse (0, 1, 6, 21); code that loops over a range of states would pass
     * through unused numbers.
     */
    interface OfflineSyncState {
        int NONE = 0;
        int AUTO_SYNC = 1;
        int MALUAL_SYNC = 6;
        int SUCCESS_SYNC_OR_DELETE = 21;
    }

    /**
     * Plain folder names with no path separators, to be joined onto a base directory.
     */
    interface AppFileFolder {
        String PRODUCT_PIC = "productPic";
        String TEMP = "temp";
        String SHOP_PIC = "shop_pic";
        String DATA = "data";
    }

    /**
     * Maps a numeric type and a display label to a deployment environment; both static lookups
     * fall back to PRO.
     */
    enum EnvType {
        PRO(0, "生产环境"),
        UAT(1, "UAT环境"),
        TEST(2, "测试环境");

        /**
         * Number matched by the static getType(int); the three constants use 0, 1 and 2.
         */
        int type;
        /**
         * Holds the display label. It is unrelated to Enum.name(), which still returns the
         * identifier such as "PRO".
         */
        String name;

        EnvType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * The instance getType() and the static getType(int) share a name and differ only by
         * argument, so EnvType.getType(1) is the lookup while UAT.getType() returns 1.
         */
        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /** 按类型查找，找不到时返回生产环境 */
        public static EnvType getType(int type) {
            // Linear scan over values(), which returns a fresh array on each call. Example:
            // getType(2) matches TEST; getType(5) matches nothing and falls through to PRO.
            for (EnvType envType : values()) {
                if (envType.type == type) {
                    return envType;
                }
            }
            // Because unknown numbers return PRO, a caller cannot tell an unknown number from a
            // real 0.
            return PRO;
        }

        /** 按名称查找，找不到时返回生产环境 */
        public static EnvType getName(String name) {
            // The comparison runs as label.equals(argument), so getName(null) finds no match and
            // returns PRO instead of throwing. Matching is exact: getName(UAT.getName()) returns
            // UAT, and the same text with one character changed returns PRO.
            for (EnvType envType : values()) {
                if (envType.name.equals(name)) {
                    return envType;
                }
            }
            return PRO;
        }
    }

    /**
     * TYPE_MAX is one past the last type (2), so it can act as a count or exclusive bound.
     */
    interface CartOrderProductType {
        int TYPE_NEW_PRODUCT = 0;
        int TYPE_ORDER_PRODUCT = 1;
        int TYPE_ORDER_GRAY_PRODUCT = 2;
        int TYPE_MAX = 3;
    }

    /**
     * The coupon kinds are 1 to 8; ORDER uses 99 to stay clear of any later coupon number.
     */
    interface ScanType {
        int NONE = 0;
        int COUPON_MT = 1;
        int COUPON_DY = 2;
        int COUPON_JD = 3;
        int COUPON_ELE = 4;
        int COUPON_ALIPAY = 5;
        int COUPON_GD = 6;

        int COUPON_FY = 7;
        int KS_COUPON = 8;

        //订单扫码
        int ORDER = 99;

    }

    /**
     * Scenes are numbered 0 to 26 with no gaps.
     */
    interface ShopCartScenes {
        int NONE = 0;
        /** 点单购物车 */
        int ORDER_PRODUCT_SCENES = 1;
        /** 零售购物车 */
        int ORDER_RETAIL_PRODUCT_SCENES = 2;
        int ORDER_PACKAGE_PRODUCT_SCENES = 3;
        /** 服务后付购物车 */
        int PRESENTATION_PRODUCT_SCENES = 4;
        /**服务后付简单下单*/
        int PRESENTATION_PRODUCT_SIMPLE_SCENES = 5;
        int CHECK_PRODUCT_SCENES = 6;
        int VAILD_DATE_PRODUCT_SCENES = 7;
        /** 标签打印购物车 */
        int LABEL_PRINT_SCENES = 8;
        /** 可用库存*/
        int STOCK_SCENES = 9;
        int LOGISTISC_MANAGE_SCENES = 10;
        /** 制作*/
        int MAKE_PRODUCT = 11;
        /** 报损*/
        int REPORTED_LOSS_OF_GOODS = 12;
        /** 转货*/
        int SHIFT_PRODUCT = 13;
        /** 退库*/
        int RETURN_PRODUCT = 14;
        /** 预约制作*/
        int BOOK_PRODUCT = 15;
        /** 做完的商品*/
        int SELL_OUT = 16;
        /** 拆分商品*/
        int SPLIT_PRODUCT = 17;
        /** 拆分子商品*/
        int SPLIT_SUB_PRODUCT = 18;
        int PRE_PACKAGE_PRODUCT = 19;
        /** 1cm 根据条码更新本地库存*/
        int SYNC_BARCODE_PRODUCTS = 20;
        /** 存酒列表*/
        int STORE_WINE = 21;
        /** nuc 绑定是*/
        int KDS_BIND_DISH = 22;
        /** 更换ai模型 ，查询ai商品库存 */
        int AI_MATCH_PRODUCT = 23;
        /**发货商品出库*/
        int SHIPMENT_PRODUCT = 24;
        /**捆绑组包添加商品*/
        int PACKAGE_CHANGE_PRODUCT_FIND_PRODUCT = 25;
        /**批发下单选择商品*/
        int WHOLESALE_SELECT_PRODUCT = 26;
        /**
         * One greater than the last scene (26). A new scene numbered 27 would clash with MAX
         * unless MAX moves up too.
         */
        int MAX = 27;
    }

    interface OrderCartMode {
        int NONE = 0;
        int CART_PRODUCT_REFUND = 1;//退货模式

        /**
         * Single-element list, fixed in size; a contains check on it equals comparing with
         * CART_PRODUCT_REFUND.
         */
        List<Integer> REFUND_LIST = Arrays.asList(CART_PRODUCT_REFUND);
    }

    interface SelectCashierType {
        int PERMISSION_CAHIER = 0;
        int ORDER_DIS_AMT = 1;
        int TABLE_SELECT_CASHIER = 2;
        int ORDER_LIST_FILTER = 3;
        int BORROW_PERMISSION = 4;

        /**
         * Holds only ORDER_DIS_AMT and BORROW_PERMISSION; a contains check returns false for the
         * other three types.
         */
        List<Integer> InputPwdList = Arrays.asList(ORDER_DIS_AMT, BORROW_PERMISSION);
    }

    /**
     * String codes "5" and "6"; compare with equals, not as numbers.
     */
    interface AdType {
        //全屏
        String AD_TYPE_FULL = "5";
        //半屏
        String AD_TYPE_HALF = "6";
    }

    /**
     * Codes fall into bands: 1 to 17, 500, 1000 to 1013, 1500 to 1502 and 2000 to 2004. New codes
     * need a value unused across all the bands.
     */
    interface AppActionType {
        int NONE = 0;
        int APP_START = 1;
        int LOGIN = 2;
        int PRODUCT_SYNC = 3;
        int PRODUCT_COUNT_SYNC = 4;
        int APP_CALC_UPDATE = 5;
        int CHANGE_OFFLINE_HOST = 6;
        int CHANGE_OFFLINE_SERVER = 7;
        int APP_DEVICE_INPUT = 8;


        int PRINT_TEMPLATE_ALL = 9;

        int PRINT_TEMPLATE_ID = 10;

        int PRINT_TEMPLATE_SAVE = 11;


        int PRINT_DEVICE = 12;

        int PRODUCT_ADD = 13;

        int PRODUCT_EDIT_COUNT = 14;


        int PRODUCT_DELETE = 15;

        int PRODUCT_LIST_CLEAR = 16;

        int PRODUCT_AGE_LIMIT_VERIFY = 17;


        int ORDER_LIGHT_CREATE = 1000;
        int ORDER_HEAVY_PRE = 1001;
        int ORDER_HEAVY_CONFRM = 1002;
        /**
         * Declared among 1001 to 1003 but numbered 1013, after ORDER_FINISH (1012).
         */
        int ORDER_HEAVY_DEPOSIT = 1013;
        int ORDER_HEAVY_PRODUCT_ADD = 1003;

        int ORDER_HEAVY_PRODUCT_REMOVE = 1004;
        int ORDER_HEAVY_PRODUCT_MOVE = 1005;
        int ORDER_HEAVY_PRODUCT_DISCOUNT = 1006;
        int ORDER_HEAVY_PRODUCT_DISCOUNT_RESET = 1007;
        int ORDER_HEAVY_PRODUCT_SPLIT = 1008;
        int ORDER_HEAVY_PRODUCT_MAKE_DONE = 1009;

        int ORDER_REFUND_AMT = 1010;
        int ORDER_PAY = 1011;
        int ORDER_FINISH = 1012;

        int TABLE_OPEN = 2000;
        int TABLE_OPEN_LIST = 2001;
        int TABLE_CLEAR = 2002;
        int TABLE_CANCEL = 2003;
        int TABLE_CHANGE = 2004;

        int ORDER_CASHIER_PRINT_CUSTOMER = 1500;
        int ORDER_CASHIER_PRINT_PRE_ORDER = 1501;
        int ORDER_CASHIER_PRINT_BACK_TICKET = 1502;
        int CLICK = 500;
    }


    /**
     * Group numbers 0 to 4, with ALL as 0.
     */
    interface AppActionGroup {
        int ALL = 0;
        int ORDER = 1;
        int TABLE = 2;
        int SYSTEM = 3;
        int OTHER = 4;
    }

    interface ApkMarketFrom {
        String LIANDI = "00";
        String SUNMI = "01";
        String TIANZHIHE = "02";
        String JD = "03";
        String HCD = "04";
        String OTHER = "99";
        /**
         * Contains only OTHER ("99"); every other source code fails a contains check.
         */
        List<String> APK_DOWNLOAD_INSTALL = Arrays.asList(OTHER);
    }

    interface AppUpdateType {
        String NONE = "";
        String APP_VERSION_OPTIONAL = "01";
        /**
         * NONE is not in APP_UPDATE_TYPE_LIST below, so a membership check on that list is false
         * for NONE.
         */
        String APP_VERSION_MUST = "02";

        List<String> APP_UPDATE_TYPE_LIST = Arrays.asList(APP_VERSION_OPTIONAL, APP_VERSION_MUST);
    }

    /**
     * String codes "01" to "10" with "09" unused; leading zeros are part of the value.
     */
    interface ConfigUrlType {
        /*** 上网*/
        String CONFIG_URL_SAAS = "01";
        String CONFIG_URL_SAAS_GS = "02";
        String CONFIG_URL_SCTE = "03";
        String CONFIG_URL_DECCA = "04";
        String CONFIG_URL_SP_FRONT = "05";
        String CONFIG_URL_SP_BACK = "06";
        String CONFIG_URL_SP_CRM = "07";
        String CONFIG_URL_SP_TPAY = "08";
        String CONFIG_URL_REPORT = "10";
    }

    /**
     * Codes are strings, so "1" and "10" are distinct values and must be compared with equals.
     * "12" is unused.
     */
    interface BusiModel {
        String ORDER_PAY_AFTER_SERVICE = "1";
        String ORDER_SERVICE_AFTER_PAY = "2";
        String ORDER_SERVICE_AFTER_PAY_BAR = "3";
        String ORDER_CANTEEN_MODEL = "4";
        String ORDER_RETAIL = "5";
        String ORDER_GAS = "6";
        String ORDER_SCHOOL = "7";
        String ORDER_MEIYE = "8";
        String ORDER_SHENGXIAN = "9";
        String ORDER_CHAYIN = "10";
        String ORDER_NEW_GAS = "11";
        String ORDER_CUSTOM_MODEL = "13";
        String ORDER_NEW_RETAIL = "14";

        //其它光单场景
        List<String> OTHERLIGHT_BUSI_LIST = Arrays.asList(ORDER_MEIYE, ORDER_SCHOOL);
        /**
         * These lists overlap: ORDER_RETAIL appears in MXAI_SUPPORT_LIST, RETAIL_SUPPORT_LIST and
         * CUSTOM_PAY_LIST, so one model can pass several checks.
         */
        List<String> DESK_BUSI_LIST = Arrays.asList(ORDER_SERVICE_AFTER_PAY, ORDER_SERVICE_AFTER_PAY_BAR);
        List<String> MXAI_SUPPORT_LIST = Arrays.asList(ORDER_PAY_AFTER_SERVICE, ORDER_SERVICE_AFTER_PAY, ORDER_CHAYIN, ORDER_SHENGXIAN, ORDER_RETAIL, ORDER_NEW_GAS, ORDER_CANTEEN_MODEL);
        List<String> RETAIL_SUPPORT_LIST = Arrays.asList(ORDER_RETAIL, ORDER_SHENGXIAN);
        List<String> CUSTOM_PAY_LIST = Arrays.asList(ORDER_RETAIL, ORDER_PAY_AFTER_SERVICE, ORDER_NEW_RETAIL, ORDER_NEW_GAS);

    }

    /**
     * Layer modes 0 to 2.
     */
    interface ProductTypeLayer {
        int ONE_LAYER = 0;
        int DOUBLE_DISPLAY_LAYER = 1;
        int DOUBLE_DISPLAY_MORE = 2;

    }

    /**
     * Two-digit string codes "01" to "04".
     */
    interface MqttType {
        String MQTT_TYPE_PAY = "01";
        String MQTT_TYPE_SAAS = "02";
        String MQTT_TYPE_ALIPAY = "03";
        String MQTT_TYPE_PHONE = "04";
    }

    /**
     * KEY_TYPE and MQTT_MSG_OFFLINE_ORDER_DIS are the two members whose values are not two-digit
     * codes; the rest are unique two-digit strings declared out of numeric order.
     */
    interface MqttMessageType {
        String KEY_TYPE = "toObject";
        String MQTT_MSG_TYPE_ORDER = "00";
        String MQTT_MSG_TYPE_PRINT = "01";
        String MQTT_MSG_TYPE_TPAY = "02";
        String MQTT_MSG_TYPE_PRODUCT_COUNT = "03";
        String MQTT_MSG_TYPE_STOCK_PRODUCT = "04";
        String MQTT_MSG_TYPE_DESK_CHANGE = "05";

        String MQTT_MSG_TYPE_SYNC_PRODUCT = "06";
        String MQTT_MSG_TYPE_SYNC_PRINT_LIST = "07";
        String MQTT_MSG_TYPE_PHONE_MSG = "08";
        String MQTT_MSG_TYPE_ACTION = "09";
        String MQTT_MSG_TYPE_NOTIFY = "11";
        /**
         * "10" is declared after "11"; the codes are not ordered by declaration.
         */
        String MQTT_MSG_TYPE_DESK_RESERVE = "10";
        /**
         * 当天重复付款
         */
        String MQTT_MSG_TYPE_PAY_REPEAT = "12";

        /**
         * 桌台变化
         */
        String MQTT_MSG_TYPE_NEW_SUP_DESK = "13";

        /** 客户呼叫*/
        String MQTT_MSG_TYPE_CUSTOMER_CALL = "16";
        /**
         * "15" follows "16"; "14" is unused.
         */
        String MQTT_MSG_TYPE_RESERVE_LIST = "15";
        /** 混合支付*/
        String MQTT_MSG_TYPE_ORDER_MULTI_PAY = "17";
        /** 更新mqtt信息*/
        String MQTT_MSG_UPDATE_MQTT_INFO = "18";
        /**
         * 变价通知
         */
        String MQTT_MSG_TYPE_ORDER_DIS_CHANGE = "20";

        /**
         * 会员充值通知
         */
        String MQTT_MEMBER_CHARGE = "34";

        /**
         * 切换本地服务
         */
        String MQTT_MSG_TYPE_CHANGE_LOCAL_SERVER = "23";
        /**
         * 打印机离线
         */
        String MQTT_MSG_AM_PA = "35";
        /**
         * 酒水库存限制
         */
        String MQTT_MSG_TYPE_PRODUCT_LIMIT_COUNT = "22";
        /**
         * 离线点同步基础信息
         */
        String MQTT_MSG_SYNC_SHOP_DATA = "24";

        /**
         * 账号套餐等更新
         */
        String MQTT_MSG_SHOP_CHANGE_DATA = "37";
        /**
         * 停订单下单
         */
        String MQTT_MSG_OFFLINE_ORDER_DIS = "ORDER_DIS";
        /**
         * 动态刷新三合一模板id
         */
        String MQTT_REFRESH_TEMPLATE_ID = "32";
        /**
         * 同步商户配置
         */
        String MQTT_SYNC_MCH_CONFIG = "33";
        /** 云单据状态*/
        String MQTT_MSG_CLOUD_PRINT_STATE = "41";
        /** 订阅SAAS推送门店变化信息*/
        String MQTT_PRINT_SHOP_QUEUE = "43";
        /** 订阅SAAS配置信息变化*/
        String MQTT_MSG_TYPE_CONFIG_CHANGE = "44";
        /**
         * 自动查询微信支付宝订单处理中
         **/
        String MQTT_MSG_TYPE_WX_ORDER_PAY = "46";
        /** Z计数重置*/
        String MQTT_MSG_TYPE_Z_COUNT_RESET = "48";
    }

    /**
     * Operation codes "0" to "2" as strings.
     */
    interface MqttWxOrderPayType {
        String OPR_TYPE_PAY = "0";
        String OPR_TYPE_PAY_SUCCESS = "1";
        String OPR_TYPE_CANCEL_PAY = "2";
    }

    /**
     * Remote commands 1 to 9, plus 96 to 99 at the top of the range.
     */
    interface MqttRemoteType {
        /**
         * ping
         */
        int PING_NETWORK = 1;
        /**
         * log上传
         */
        int UPLOAD_LOG_ZIP = 2;
        /**
         * 登出
         */
        int LOGOUT = 3;
        /**
         * 上传请求记录
         */
        int UPLOAD_HTTP_ACTION_ZIP = 4;

        /**
         * 服务重启
         */
        int SERVER_RESTART = 5;

        /**
         * Continues the run after SERVER_RESTART (5), up to 9.
         */
        int DELETE_LOG_LIST = 6;

        int REFRESH_TABLE_ORDER_LIST = 7;
        int REFRESH_TABLE_INFO = 8;
        int REFRESH_ORDER_INFO = 9;

        /**
         * 开启金额传输
         */
        int AMT_LOG_ENABLE = 97;

        /**
         * 关闭金额传输
         */
        int AMT_LOG_DISABLE = 98;

        /**
         * 重新刷新支付按钮
         */
        int REFRESH_PAY_BUTTONS = 96;

        /**
         * Highest code; 96 to 98 are declared above it, out of order.
         */
        int CHECK_VERSION = 99;
    }

    /**
     * Menu entries numbered 0 to 5 with no gaps.
     */
    interface AccountMenuType {
        int CASHIER = 0;
        int BUSI_MODEL = 1;
        int CHANGE_ACCOUNT = 2;
        int LOCK_SYSTEM = 3;
        int EXIT = 4;
        int TEST_CONFIG = 5;
    }

    interface OpenTableChannelType {
        /** 新营销小程序点料*/
        String CHANNEL_TYPE_MINI_APP = "00";
        /** 收银机*/
        String CHANNEL_TYPE_CASHIER = "01";
        /** 点餐宝*/
        String CHANNEL_TYPE_DCB = "02";
        /** 点餐pad*/
        String CHANNEL_TYPE_PAD = "03";
        /** 赞赏宝*/
        String CHANNEL_TYPE_ZZB = "04";
        /**
         * Holds DCB and PAD only; CASHIER, MINI_APP and ZZB fail the contains check.
         */
        List<String> PadList = Arrays.asList(CHANNEL_TYPE_DCB, CHANNEL_TYPE_PAD);
    }

    interface EmployeeCheckIn {
        /** 上班打卡 */
        String CHECK_TYPE_ON = "00";
        /** 下班打卡 */
        String CHECK_TYPE_OFF = "01";
        /**
         * A dash rather than a two-digit code, so it cannot clash with the ON and OFF codes.
         */
        String CHECK_TYPE_EMPTY = "-";
        /** 查询天数范围 */
        int QUERY_RANGE_DAYS = 14;
    }

    int PAY_SHOW_TIME = 3000;

    int SCAN_CODE_KEYBOARD = 7;

    /**
     * US and USA are separate values, so a check for one does not match the other.
     */
    interface CountryType {
        String PH = "PH";
        String JP = "JP";
        String SG = "SG";
        String US = "US";
        String USA = "USA";
        String MY = "MY";
        String VN = "VN";
        String ID = "ID";
    }


    /**
     * Fields 1 to 9 are written in hex and 10 to 19 in decimal; together they form the unique run
     * 1 to 19.
     */
    interface LabelPrintProperty {
        /*** 店名称*/
        int SHOP_NAME = 0x01;
        /*** 品名*/
        int PRODUCT_NAME = 0x02;
        /*** 价格*/
        int PRICE = 0x03;
        /*** 条码值*/
        int BARCODE_VAL = 0x04;
        /*** 可打印一维条码或者二维码*/
        int BARCODE = 0x05;
        /*** 单位*/
        int UNIT = 0x06;
        /*** 打印时间(年月日)*/
        int PRINT_DATE = 0x07;
        /*** 生产日期(年月日)*/
        int DATE_VAILD = 0x08;
        /*** 备注*/
        int REMARK = 0x09;
        /*** 重量*/
        int WEIGHT = 10;
        /*** 规格*/
        int PRODUCT_SPEC = 11;
        /*** 分级*/
        int PRODUCT_LEVEL = 12;
        /*** 产地*/
        int PRODUCT_SITE = 13;
        /*** 生产日期*/
        int PRODUCT_MAKE_DATE = 14;
        /*** vip价格*/
        int PRODUCT_VIP_PRICE = 15;
        /** 描述*/
        int PRODUCT_DESC = 16;
        /** 优惠*/
        int UNDER_PRICE = 17;
        /*** logo*/
        int MCHNT_LOGO = 18;
        /*** 有效期 有效会员时间*/
        int TIME_VAILD = 19;


    }

    /**
     * Request codes 1000, 1001 and 1002, declared out of numeric order; they must stay distinct so
     * results can be told apart.
     */
    interface ActivityRequestCode {
        /*** 扫码返回*/
        int START_SCAN_SUNMI = 1000;
        /*** 通联银联EDC*/
        int START_TONGLIANG = 1002;
        /**
         * 扫码返回， 示例：app扫码
         */
        int START_SCAN_APP = 1001;


    }

    /**
     * MAX holds the smallest number (-19) and MIN the largest (19), so code comparing these values
     * must not assume a larger number means higher priority.
     */
    interface ThreadPriority {
        int DEFAULT = 0;
        /**
         * 最小优先级
         */
        int MIN = 19;
        /**
         * 最大优先级
         */
        int MAX = -19;
        /**
         * 数据处理
         */
        int DATA = 4;
        /**
         * 点单打印
         */
        int PRINT = 2;
        /**
         * 网络时间
         */
        int HTTP_TIME = 7;
    }

    /**
     * 默认手机区号
     */
    String PHONE_AREA_DEFAULT = "phone_area_default";

    /**
     * Resolved once at interface initialization like APP_CUSTOM_REMARK, so it keeps the language
     * that was active then.
     */
    String GROUP_PRINT_PROMOT = I18nUtils.getString(R.string.suo_you_pin_dan_xu_tong_shi_chu_can_bing_yi_qi_da_bao);

    /** 远程协助应用包名 */
    String[] REMOTE_APP_LIST = {"com.oray.sunlogin.customize.ent", "com.oray.sunlogin.service", "youqu.android.todesk"};

    /**
     * Result codes are strings that mix six-digit numbers, prefixed forms such as "SAAS100004",
     * and words like "AppRestart"; compare with equals and keep the leading zeros.
     */
    interface FyHttpCode {
        String SUCCESS = "000000";
        /**
         * h5充值
         */
        String FY_CODE_RECHARGE = "000001";
        String FY_CODE_KEY_ERROR = "100001";
        String FY_CODE_MEMBER_NOT_EXISTS = "100004";
        /**
         * 请求失败，请重新开单
         **/
        String FY_CODE_RELOGIN = "SAAS100004";
        /**
         * Negative code kept as text; it does not follow the six-digit pattern.
         */
        String FY_CODE_ERROR = "-100";
        String FY_CODE_APP_RESTART = "AppRestart";
        /**
         * 换服务器
         */
        String FY_CODE_CHANGE_ENV = "900002";
        String FY_CODE_SHOP_BIND_DEVICE = "SAAS100001";
        String FY_CODE_DEVICE_BIND_MCHNT = "SAAS100002";
        /** 自动添加设备*/
        String FY_AUTO_ADD_DEVICE = "400001";
        /** 换台*/
        String FY_CODE_DESK_ERROR = "600002";
        /*** 门店ID*/
        String FY_SHOP_ID_ERROR = "900001";

        /**
         * Same text as UPDATE_OFFLINE_ORDER ("-99"), so the field a value came from decides its
         * meaning.
         */
        String FY_SHOP_HAS_FEE = "-99";

        /*** 优惠券无法与当前单关联*/
        String FY_CODE_COUPON_NOT_BIND_ORDER = "500004";

        String FY_CODE_CHECK_IN_CARD_UNBOUND = "700004";
        /*** 购物车存在下架商品，无法下单*/
        String FY_CODE_ORDER_CONFIRM_PRODUCT = "100013";
        /*** 多支付方式页面字符字样*/
        String FY_CODE_ORDER_MOREPAY_ERROR = "210000";
        String FY_CODE_ORDER_CUSTOMER_CHANGE = "120001";
        /*** 订单存在待支付商品*/
        String FY_CODE_ORDER_DEPOSIT_ERROR = "120003";
        /**
         * Same text as MEAL_CODE_DEPOSIT_AMT_USE ("8888").
         */
        String FY_CODE_ORDER_DISH_CONFIRM_DIFF = "8888";
        /*** 二次退款金额 超商别*/
        String FY_CODE_RE_REFUND_AMT = "300001";
        String FY_CODE_NOT_EXISTS_ORDER = "300006";
        String FY_CODE_ORDER_PAY_ERROR = "300009";

        String FY_CODE_ORDER_CHANGE = "999999";
        String STOCK_CHECK_ERROR = "500025";
        /**
         * 线下节点离线单再同步(不会重做单，状态不对更新状态)
         */
        String FY_CODE_OFFLINE_ORDER_SYNC_MANUAL = "OFF100001";
        /**
         * 线下节点离线单再同步（代表数据存在）
         */
        String FY_CODE_OFFLINE_ORDER_SYNC_EXISTS = "OFF200001";
        /**
         * SaASbbb中无订单数据，请求支付接口返回
         */
        String FY_CODE_ORDER_PAY_DONE = "120005";

        String FY_CODE_QUERY_OVER_TIME = "100036";

        String FY_CODE_QUERY_OVER_QUERY = "100099";
        /** 登陆H5超时*/
        String FY_CODE_QR_END_LOGIN = "400009";
        /** 订单列表刷新*/
        String FY_CODE_ORDER_PAY_LIST_REFRESH = "ODD200001";
        /** 批发查询中*/
        String FY_CODE_ORDER_WAIT_PAY = "030010";
        /*** 授权使用*/
        String FY_DEVICE_USE_AUTH = "100065";
        /** 零售订单自动支付 订单已经支付*/
        String FY_RETAIL_AUTO_PAY_ERROR = "100029";
        /**
         * Holds the two query-stop codes, 100036 and 100099; other codes fail the check.
         */
        List<String> FY_CODE_END_QUERY_LIST = Arrays.asList(FY_CODE_QUERY_OVER_TIME, FY_CODE_QUERY_OVER_QUERY);
        /**
         * Single-element list holding FY_CODE_ORDER_CHANGE ("999999").
         */
        List<String> FY_CODE_ORDER_MUST_SYNC_LIST = Arrays.asList(FY_CODE_ORDER_CHANGE);
    }

}
