/*
 * Holds product-related codes as constants: lists of order-detail types for surcharges, for
 * amounts kept apart from goods, and for lines hidden from the kitchen display, plus nested enums
 * and maps for picture mode, coupon channels, promotions, proxy-receipt types, weight units and
 * validity-label texts. The lists come from Arrays.asList, so they are fixed-size and adding or
 * removing throws. The maps are wrapped unmodifiable, so any put throws.
 */
package com.talvatia.pay.saas.constants;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品相关的编码常量
 */
public interface ProductConst {

    /** 附加费类的订单明细（detailType） */
    List<String> ALL_PRODUCT_GOODS_SURCHARGE = Arrays.asList("CUS_SURCHARGE", "CUS_SERFEE", "CUS_SERVICE_FEE",
            "CUS_PACKFEE", "CUS_PACKING_FEE", "CUS_TAXFEE", "CUS_NEW_TAXFEE", "CUS_NAFREE_TAXFEE", "CUS_MINCOST",
            "CUS_TIMEFEE", "CUS_PLATFORM");
    /** 商品金额之外另算的明细：押金、服务小费 */
    List<String> PRODUCT_EXT_AMT_LIST = Arrays.asList("CUS_DEPOSIT", "GOODS_SERVICE_TIP");
    /** 不计入购物车金额的明细 */
    List<String> PRODUCT_NO_CART_AMT_LIST = Arrays.asList("CUS_DEPOSIT", "GOODS_SERVICE_TIP");
    /** 不在后厨显示屏上显示的明细 */
    List<String> PRODUCT_NO_DISPLAY_KDS_LIST = Arrays.asList("CUS_DEPOSIT", "GOODS_SERVICE_TIP", "CUS_SURCHARGE",
            "CUS_SERFEE", "CUS_SERVICE_FEE", "CUS_PACKFEE", "CUS_PACKING_FEE", "CUS_TAXFEE", "CUS_NEW_TAXFEE",
            "CUS_NAFREE_TAXFEE", "CUS_MINCOST", "CUS_TIMEFEE", "CUS_PLATFORM");
    /** 不在后厨显示屏上显示的商品名 */
    List<String> srceenProductNames = Arrays.asList("餐具费", "打包费", "茶位费", "服务费");

    /**
     * 商品图片显示方式
     */
    enum ProductPicType {
        /**
         * The stored and compared value is the key string from getKey, not the constant name or
         * ordinal.
         */
        NONE("0"),
        SMALL("1"),
        BIG("2");

        private final String key;

        ProductPicType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    interface DishGroupType {
        /** 新版团购券的菜品组类型 */
        List<String> NEW_COUPON_TYPE_LIST = Arrays.asList("2", "3");
    }

    interface GroupCouponType {
        /** 团购券渠道（groupPayChannel） -> 券来源类型（srcThirdPay） */
        Map<String, String> GROUP_PAY_CHANNEL_MAP = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            // The anonymous LinkedHashMap keeps insertion order, so iteration runs 01, 02, 03, 04.
            // A channel that is not listed looks up as null.
            put("01", "3");
            put("02", "7");
            put("03", "1");
            put("04", "N");
        }});
    }

    interface PromotionType {
        /** 加油优惠 */
        List<String> GAS_DISCOUNT_LIST = Arrays.asList("16", "23");
        /** 加价购 */
        List<String> ADD_DISCOUNT_PRICE_LIST = Arrays.asList("07");
    }

    /**
     * 代收类型
     */
    enum ProxyReceiptType {
        /**
         * Each type pairs the two-digit id that fromId matches with a string resource. getName
         * resolves that resource through I18nUtils on every call, so the name follows the current
         * language.
         */
        TIP_REGISTER("01", R.string.xiao_fei),
        DELIVERY_FEE("02", R.string.day_order_delivery),
        PUBLIC_TIPS("03", R.string.tips),
        PROXY_CUSTODY("04", R.string.dai_shou_ji_zhang),
        OTHER("05", R.string.qi_ta);

        private final String id;
        private final int nameResId;

        ProxyReceiptType(String id, int nameResId) {
            this.id = id;
            this.nameResId = nameResId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return I18nUtils.getString(nameResId);
        }

        /** What the type asks for beside the amount; empty when nothing. */
        public String getDesc() {
            // Only tip registration and delivery fee ask for extra input. The other three types
            // fall to default and return "", so callers can test for an empty string.
            switch (this) {
                case TIP_REGISTER:
                    return I18nUtils.getString(R.string.qing_shu_ru_yi_ren_id);
                case DELIVERY_FEE:
                    return I18nUtils.getString(R.string.kuai_di_yuan_xin_xi);
                default:
                    return "";
            }
        }

        /**
         * Linear scan over values(). An unknown id returns null, and so does a null id, because
         * equals against null is false.
         */
        public static ProxyReceiptType fromId(String id) {
            for (ProxyReceiptType type : values()) {
                if (type.id.equals(id)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 称重单位：单位编码 -> 名称 / 小票上显示的单位
     */
    interface StockUnit {
        /**
         * Keys are unit codes and values are the Chinese unit names. The other maps below share
         * the same six keys in the same order.
         */
        Map<String, String> weightUnitMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            put("kg", "千克");
            put("g", "克");
            put("jin", "斤");
            put("liang", "两");
            put("lb", "磅");
            put("oz", "盎司");
        }});
        Map<String, String> weightEnUnitMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            put("kg", "kg");
            put("g", "g");
            put("jin", "jin");
            put("liang", "liang");
            put("lb", "lb");
            put("oz", "oz");
        }});
        /**
         * Differs from the English map only for jin and liang, which print as Chinese characters.
         */
        Map<String, String> weightShowUnitMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
            put("kg", "kg");
            put("g", "g");
            put("jin", "斤");
            put("liang", "两");
            put("lb", "lb");
            put("oz", "oz");
        }});
        /**
         * The same map instance as weightEnUnitMap, so both names always show identical entries.
         */
        Map<String, String> weightShowEnUnitMap = weightEnUnitMap;
    }

    /**
     * 效期标签的存储条件，按 saveType 取
     */
    interface VaildDateSaveType {
        /**
         * Read by array index, so saveType 0, 1 or 2 picks a text, and any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        String[] TEXTS = {"常温", "冷藏", "冷冻"};
    }

    /**
     * 效期的时间单位，按 timeType 取
     */
    interface VaildDateTimeType {
        /**
         * Indexed the same way: timeType 0, 1 or 2 picks a time unit, and anything else throws.
         */
        String[] TEXTS = {"天", "小时", "分钟"};
    }
}
