/*
 * Collects the business code values the app compares against: nested interfaces hold lists and
 * maps of string codes, and nested enums hold fixed choices. The lists come from Arrays.asList and
 * are fixed-size, and most maps are wrapped unmodifiable. MUST_ONLINE_PAY_LIST and
 * templateTypeEntityMap are instead synchronized so they can change at runtime. The translated
 * maps in SrcThirdPay and TableTimeType call I18nUtils once, when their interface is initialized,
 * so they keep the language active at that moment, while the template type map is rebuilt on
 * demand by refreshTemplateTypeEntityMap.
 */
package com.talvatia.pay.saas.constants;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.DataLevelModel;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务数据的编码常量
 */
public interface DataConstants {

    /**
     * 订单取消的操作类型
     */
    enum CancelType {
        /** 撤销订单 */
        OrderCancel,
        /** 同意顾客取消 */
        CancelAgree,
        /** 拒绝顾客取消 */
        CancelReject,
        /** 仅取消配送 */
        ExpressCancel
    }

    /**
     * 桌台购物车操作（CartActionModel.actionId）的分组
     */
    interface CartAction {
        /** 批量操作可用的商品操作 */
        List<String> batchProductAction = Arrays.asList("501113", "501114", "501115", "501143", "ca_1", "ca_13", "ca_34");
        /** 分单后不允许的商品操作 */
        List<String> productBillNoAction = Arrays.asList("501113", "501114", "501115", "501143");
        /** 需要选中单个商品的操作 */
        List<String> simpleProductAction = Arrays.asList("501113", "501114", "501115", "501143", "ca_1", "ca_12",
                "ca_13", "ca_18", "ca_23", "ca_24", "ca_34", "ca_44", "ca_49");
        /** 桌台位（升级）商品可用的操作 */
        List<String> tableLevelProductAction = Arrays.asList("501113", "501114");
        /** 买单状态仍可用的操作 */
        List<String> cartNewProductAction = Arrays.asList("ca_30", "ca_31", "501116");
        /** 待清台桌台可用的操作 */
        List<String> clearDeskAction = Arrays.asList("501148", "501116", "ca_3");
        /** 普通桌台不显示的操作（仅联台可用） */
        List<String> normalTableIgnoreAction = Arrays.asList("ca_40", "ca_41");
        /** 联台不显示的操作 */
        List<String> unionTableIgnoreAction = Arrays.asList("ca_7", "ca_21", "501149");
        /** 会改变桌台菜品、需要重新处理撞餐的操作 */
        List<String> tableCollisionActionTypeList = Arrays.asList("501113", "501143", "ca_7", "ca_37", "ca_40", "ca_41");
    }

    /**
     * 订单渠道（channelType）
     */
    interface ChannelType {
        /** 本系统小程序 */
        List<String> FyMinApp = Arrays.asList("00", "05");
        /** 本系统渠道：小程序、收银机、台卡 */
        List<String> FyChannels = Arrays.asList("00", "01", "05", "12");
        /** 第三方外卖平台 */
        List<String> ThridChannels = Arrays.asList("02", "03", "04", "09", "13", "15", "16", "17", "19", "21");
        /** 美团渠道 */
        List<String> mtChannelQueryList = Arrays.asList("03", "04", "17", "21");
        /** 外卖订单列表可选渠道 */
        List<String> cellChannelQueryList = Arrays.asList("02", "03", "04", "09", "15", "16", "17", "19", "21");
        /** 门店订单列表可选渠道 */
        List<String> shopChannelQueryList = Arrays.asList("00", "01", "05", "12", "13", "14");
        /** 海外第三方外卖平台：渠道编码 -> 角标文字 */
        Map<String, String> OVERSEAS_THIRD_CHANNEL = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            // LinkedHashMap keeps insertion order, so iteration yields codes 30 to 34 in order,
            // and the unmodifiable wrapper blocks later puts on this double-brace subclass.
            put("30", "Uber Eats");
            put("31", "DoorDash");
            put("32", "foodpanda");
            put("33", "Deliveroo");
            put("34", "Grab");
        }});
    }

    /**
     * 桌台状态：00 空闲，01 开台，02 下单，03 异常，04 待清台
     */
    interface DeskState {
        /**
         * Idle, opened and ordered tables can take more dishes; abnormal 03 and awaiting-clear 04
         * are left out.
         */
        List<String> DESK_CAN_ADD_PRODUCT = Arrays.asList("00", "01", "02");
        /** 有效的子桌台状态 */
        List<String> VAILD_CHILD_STATS = Arrays.asList("01", "02");
    }

    /**
     * The online-pay list starts empty and is a synchronized list, so entries added at runtime
     * from different threads do not corrupt it.
     */
    interface DevicePayType {
        /** 台湾 Pay 的支付方式名称 */
        String TW_PAY_TYPE_NAME = "TWPay";
        /** 代表外接 POS 收款的支付方式名称，替换为各第三方支付 */
        List<String> TW_PAY_TYPE_THIRD_LIST = Arrays.asList("POS", "Card");
        /** 必须在线提交的支付方式（payId），运行中可追加 */
        List<String> MUST_ONLINE_PAY_LIST = Collections.synchronizedList(new ArrayList<String>());
    }

    interface DiscountItemType {
        /** 可重复叠加选择的整单优惠类型 */
        List<String> MULTIPLY_DIS_LIST = Arrays.asList("05");
    }

    /**
     * 会员优惠类型：01 积分，02 优惠券，03 会员等级，04 会员价，05 会员日
     */
    interface DiscountType {
        /**
         * SHOW_DISCOUNT_TYPES is exactly the union of the two lists below: three mutually
         * exclusive main types plus two that can be added on top.
         */
        List<String> SHOW_DISCOUNT_TYPES = Arrays.asList("01", "02", "03", "04", "05");
        /** 互斥的主优惠 */
        List<String> discountTypeList = Arrays.asList("03", "04", "05");
        /** 可与主优惠同时使用的优惠 */
        List<String> discountTypeExtraList = Arrays.asList("01", "02");
    }

    interface FavbType {
        /** 可与其他类型的券叠加使用的券类型 */
        List<String> ONLY_MULIT_LIST = Arrays.asList("03", "04");
    }

    /**
     * 菲律宾特殊人群折扣
     */
    interface OrderCustomDiscountType {
        /**
         * Four special-group discount codes; the refund list holds the same four codes, each with
         * a REFUND_ prefix.
         */
        List<String> SC_DISCOUNT_LIST_TYPE = Arrays.asList("ORDER_SC_DISCOUNT", "ORDER_PWD_DISCOUNT", "ORDER_SP_DISCOUNT", "ORDER_NA_DISCOUNT");
    }

    interface RefundOrderCustomDiscountType {
        List<String> REFUND_SC_LIST_TYPE = Arrays.asList("REFUND_ORDER_SC_DISCOUNT", "REFUND_ORDER_PWD_DISCOUNT", "REFUND_ORDER_SP_DISCOUNT", "REFUND_ORDER_NA_DISCOUNT");
    }

    /**
     * 订单状态：00 取消，01 待支付，02 已支付，03 已接单，04 配送中/就餐中，05 已完成，06 已评价，77 未到账，88 预订单，99 异常
     */
    interface OrderStatus {
        /** 已支付，需要更新取餐号 */
        List<String> updateMealCodeStates = Arrays.asList("02", "03", "04", "05", "06");
        /**
         * Same set as updateMealCodeStates, the paid states 02 to 06; cancelled 00, unpaid 01, 77,
         * 88 and 99 are left out.
         */
        List<String> canRefundStates = Arrays.asList("02", "03", "04", "05", "06");
        /** 第三方订单已取消（退款） */
        List<String> thirdRefundStates = Arrays.asList("00");
        /** 已接单 */
        List<String> getOrderStates = Arrays.asList("03", "04", "05", "06");
        /** 多人餐 KDS 显示的订单状态 */
        List<String> HeavyKDSStates = Arrays.asList("01", "02", "03", "04", "88");
        /** 轻餐 KDS 显示的订单状态 */
        List<String> LightKDSStates = Arrays.asList("02", "03", "04");
    }

    interface PrintCutType {
        /** 整单打印在一张小票上的打印方式 */
        List<String> ONE_GROUP_LIST = Arrays.asList("01");
    }

    interface ProductAmtCalc {
        /** 预估金额的计价方式 */
        List<String> PRE_AMT_LIST = Arrays.asList("1", "2");
    }

    /**
     * 商品筛选范围
     */
    enum SCREEN_PRODUCT {
        /** 全部商品 */
        ALL_PRODUCT,
        /** 不含原料 */
        NO_MARERIAL
    }

    /**
     * 支付方式（payType）
     */
    interface SSPayType {
        /** 扫码收款的结果 */
        List<String> SCAN_RESULT_PAY_LIST = Arrays.asList("ALIPAY", "LETPAY", "UNIONPAY", "QQ", "BESTPAY", "DIGICCY", "NPPPAY");
        /** 其他扫码支付 */
        List<String> OTHER_SCAN_PAY_LIST = Arrays.asList("QQ", "BESTPAY", "DIGICCY", "NPPPAY");
        /** 不支持部分退款 */
        List<String> NO_PART_REFUND_PAYLIST = Arrays.asList("YFK", "TC", "DIGICCY");
        /** 需要在线下单的支付方式 */
        List<String> ONLINE_PAY_LIST = Arrays.asList("ALIPAY", "LETPAY", "UNIONPAY", "QQ", "BESTPAY", "DIGICCY", "NPPPAY", "YFK", "TC");
        /** 下单时等待在线支付 */
        List<String> ONLINE_WAIT_PAY_LIST = Arrays.asList("ALIPAY", "LETPAY", "UNIONPAY", "QQ", "BESTPAY", "DIGICCY", "NPPPAY");
        /** 助餐支付 */
        List<String> MEAL_ASSIST_PAY_LIST = Arrays.asList("ZC");
    }

    interface ShiftChangeType {
        /** 本机数据（01 为门店数据） */
        String LOCAL_QUERY = "02";
    }

    /**
     * 团购券来源 -> 平台名称
     */
    interface SrcThirdPay {
        /**
         * Built once when SrcThirdPay is first used, so the platform names stay in the language of
         * that moment; LinkedHashMap keeps the order 1, 3, 7.
         */
        Map<String, String> TYPE_NAMES = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            put("1", I18nUtils.getString(R.string.history_order_channel_ele));
            put("3", I18nUtils.getString(R.string.mei_tuan));
            put("7", I18nUtils.getString(R.string.dou_yin));
        }});
    }

    /**
     * 用餐时长（毫秒） -> 显示文字
     */
    interface TableTimeType {
        /**
         * Five entries from 60 to 180 minutes in steps of 30, keyed in milliseconds: 90 minutes
         * gives the key 5400000 and the text 90 plus the translated minute word.
         */
        Map<Long, String> timeMap = Collections.unmodifiableMap(new LinkedHashMap<Long, String>() {{
            for (int minute : new int[]{60, 90, 120, 150, 180}) {
                // 60000L makes the multiplication long, so the key autoboxes to the Long the map
                // needs.
                put(minute * 60000L, minute + I18nUtils.getString(R.string.minute));
            }
        }});
    }

    interface TemplateKeyTypes {
        /** 电话号码字段（可隐藏中间位数） */
        List<FieldKey> PHONE_FIELD_KEYS = Arrays.asList(FieldKey.phone, FieldKey.shopPhone, FieldKey.reservePhone,
                FieldKey.memberPhone, FieldKey.orderPhone, FieldKey.consigneePhone, FieldKey.creditPhone);
    }

    /**
     * Matching is by exact string, so variants such as "default" or "none" are not covered.
     */
    interface Texts {
        /** 表示无规格的规格名，不显示 */
        List<String> NO_SPEC_NAME_LIST = Arrays.asList("", "无", "默认", "None", "Default");
    }

    /**
     * 小票/标签模板类型
     */
    interface TicketTemplateType {
        /**
         * The customer, order and back ticket lists together make up the first fourteen codes of
         * the store group in refreshTemplateTypeEntityMap.
         */
        List<String> CUSTOMER_TICKET_LIST = Arrays.asList("02", "104", "15");
        List<String> ORDER_TICKET_LIST = Arrays.asList("07", "20", "27", "103", "19", "21");
        /**
         * 03 appears both here and in ORDER_BACK_MAKE_LIST.
         */
        List<String> BACK_TICKET_LIST = Arrays.asList("03", "04", "05", "06", "08");
        /** 后厨制作单 */
        List<String> ORDER_BACK_MAKE_LIST = Arrays.asList("03");
        /** X/Z Reading */
        List<String> READING_TICKET_LIST = Arrays.asList("203", "204");

        /** 模板类型 -> 显示信息，level 0 为分组标题 */
        Map<String, DataLevelModel> templateTypeEntityMap = Collections.synchronizedMap(new LinkedHashMap<String, DataLevelModel>());

        /**
         * 按已注册的模板重建类型列表（登录或语言变化后）
         */
        static void refreshTemplateTypeEntityMap() {
            // Locks on the synchronized map itself, the lock its own methods use, so readers who
            // iterate under that lock never see it half-cleared or half-filled.
            synchronized (templateTypeEntityMap) {
                templateTypeEntityMap.clear();
                // Two groups, store templates then label templates, are matched by index to the
                // titles array, so adding a group needs a matching title.
                String[][] groups = {
                        {"02", "104", "15", "07", "20", "27", "103", "19", "21", "03", "04", "05", "06", "08",
                                "09", "213", "11", "13", "14", "18", "23", "28", "101", "203", "204"},
                        {"011", "012", "013", "014", "200"}};
                int[] titles = {R.string.men_dian_mo_ban, R.string.biao_qian};
                for (int i = 0; i < groups.length; i++) {
                    // Header keys group_0 and group_1 cannot clash with the numeric type codes;
                    // level 0 marks a header and level 1 a template.
                    String groupKey = "group_" + i;
                    templateTypeEntityMap.put(groupKey, new DataLevelModel(0, I18nUtils.getString(titles[i]), 0, groupKey));
                    for (String type : groups[i]) {
                        // Types with no registered template are skipped, so the map holds only
                        // templates PrintTemplateManager returns, in array order.
                        BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate(type);
                        if (template != null) {
                            templateTypeEntityMap.put(type, new DataLevelModel(1, template.getName(), 0, type));
                        }
                    }
                }
            }
        }
    }

    interface TimeCardType {
        /** 加油次卡 */
        List<String> GAS_LIST = Arrays.asList("05");
    }

    /**
     * 小费收取方式
     */
    enum TipChargeMode {
        /** 按设置自动 */
        AUTO,
        /** 收取 */
        CHARGE,
        /** 免收 */
        WAIVE
    }

    /**
     * 选完小费后继续的支付流程
     */
    enum TipPayContinuation {
        NORMAL,
        FAST,
        FAST_CASH_INPUT
    }

    /**
     * 打印机型号
     */
    interface TmModelType {
        /**
         * Model codes map to display names in insertion order; each list below picks out a model
         * code that needs special printer commands.
         */
        Map<String, String> DEVICE_TYPE_MAP = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            put("", "ESC/POS");
            put("EPSON", "Epson");
            put("STAR", "Star");
            put("XPRINTER", "Xprinter");
            put("RONGTA", "Rongta");
            put("SPRT", "Sprt");
            put("LPR", "LPR");
        }});
        /** Star 光栅指令 */
        List<String> STAR_RASTER_LIST = Arrays.asList("STAR");
        /** 只能打印位图 */
        List<String> BITMAP_PRINT_LIST = Arrays.asList("SPRT");
        /** LPR 指令 */
        List<String> LPR_DEVICE_LIST = Arrays.asList("LPR");
        /** 容大切刀指令 */
        List<String> CUT_RONGDA_LIST = Arrays.asList("RONGTA");
        /** 切纸前需要走纸 */
        List<String> CUT_MOVE_LINE_LIST = Arrays.asList("XPRINTER");
    }
}
