/*
 * Turns the short code strings stored on orders, tables, products, promotions, coupons and
 * settings into localized display text, mostly through switch statements that pick an I18nUtils
 * string resource and fall back to "" or a default label for unknown codes. It also holds
 * reversible encoders for order numbers: third-party numbers become short prefixed codes, deposit
 * orders gain an "MXD" prefix, and decodeOrderBarCode tries each decoding in turn on a scanned
 * code. convertMakeQr builds the per-item QR payload from order, product and spec IDs, optionally
 * reshaped by a JSON layout stored on the logged-in user. The methods are static and keep no state
 * of their own; results depend on the arguments plus LoginCtrl, SSAppConfig, SettingConst and the
 * product database read through SqliteProductManager.
 */
package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.OrderHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static lookup and formatting helpers; nothing here is instantiated or
 * cached, so every call reads the current login, config and database state afresh.
 */
public class ConstHelps {

    /**
     * Returns a short tag chosen by the order's channel code, or "" for any code not listed. Codes
     * 00, 01, 05 and 13 share one rule: "fy", switched to "fy_waimai" when the order is a cell
     * order. The channel code must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    public static String getChannelTypeMp3(OrderModel sqliteOrderListModel) {
        String channelPay = sqliteOrderListModel.getChannelType();
        String mp3 = "";
        switch (channelPay) {
            case "00":// 小程序
            case "01":// 收银机
                mp3 = "fy";
                if (sqliteOrderListModel.isCellOrder()) {
                    mp3 = "fy_waimai";
                }
                break;
            case "19":// 饿了么零售
            case "02":// 饿了么
                mp3 = "tbsg";
                break;
            case "21":// 美团品牌外卖
            case "17":// 美团闪购
            case "04":// 美团
            case "03":// 美团
                mp3 = "mt";
                break;

            case "15":// 抖音小时达
            case "09":// 抖音
                mp3 = "douyin";
                break;

            case "05": // 小程序
            case "13": //抖音小程序
                mp3 = "fy";
                if (sqliteOrderListModel.isCellOrder()) {
                    mp3 = "fy_waimai";
                }
                break;

            case "16"://京东
                mp3 = "jd";
                break;

        }
        return mp3;
    }

    /**
     * Maps a channel code to its localized channel name. The sao_ma_dian_can value set first is
     * overwritten on every path, because the default branch replaces it with the
     * OVERSEAS_THIRD_CHANNEL entry for codes not listed here.
     */
    public static String getChannelTypeStr(String channelStr) {
        String desc = I18nUtils.getString(R.string.sao_ma_dian_can);
        switch (channelStr) {
            case "00":// 小程序
            case "05": // 小程序
                desc = I18nUtils.getString(R.string.xiao_cheng_xu);
                break;
            case "01"://收银机
                desc = I18nUtils.getString(R.string.shou_yin_ji);
                break;
            case "02"://饿了么
                desc = I18nUtils.getString(R.string.history_order_channel_ele);
                break;
            case "04":// 美团
            case "03":// 美团
                desc = I18nUtils.getString(R.string.mei_tuan);
                break;
            case "09"://抖音
                desc = I18nUtils.getString(R.string.dou_yin);
                break;
            case "12"://台卡支付
                desc = I18nUtils.getString(R.string.tai_ka_zhi_fu);
                break;
            case "13": //抖音小程序
                desc = I18nUtils.getString(R.string.const_channel_dy_mini_app);
                break;
            case "15":// 抖音小时达
                desc = I18nUtils.getString(R.string.dou_yin_xiao_shi_da);
                break;
            case "14":
                desc = I18nUtils.getString(R.string.ao_mi);
                break;
            case "16"://京东
                desc = I18nUtils.getString(R.string.jing_dong);
                break;
            case "17":// 美团闪购
                desc = I18nUtils.getString(R.string.mei_tuan_shan_gou);
                break;
            case "19":// 饿了么零售
                desc = I18nUtils.getString(R.string.e_le_me_ling_shou);
                break;
            case "21":// 美团品牌外卖
                desc = I18nUtils.getString(R.string.mei_tuan_pin_pai_wai_mai);
                break;
            default:
                // Codes outside the fixed list resolve through the OVERSEAS_THIRD_CHANNEL table
                // instead of a string resource, so adding a channel there needs no change to this
                // switch.
                desc = DataConstants.ChannelType.OVERSEAS_THIRD_CHANNEL.get(channelStr);
                break;
        }
        return desc;
    }

    public static String getOrderTypeStr(OrderModel mOrderEntity) {
        return getOrderTypeStr(mOrderEntity, false);
    }

    /**
     * Builds the order-type label from the order type and channel codes. Face-pay orders return
     * their own title first, and a null order type falls back to the configured cashier text. Type
     * 03 picks between the table-card text (channel 12), the cash-out text and the cashier text;
     * type 01 picks the mini-cell or eat-in text; type 02 builds a channel name plus suffix. Any
     * other type returns "".
     */
    public static String getOrderTypeStr(OrderModel mOrderEntity, boolean isFullStr) {
        if (mOrderEntity != null && mOrderEntity.isDmfOrder()) {
            return I18nUtils.getString(R.string.face_pay_order_title);
        }

        String orderType = mOrderEntity.getOrderType();
        String channelType = mOrderEntity.getChannelType();
        if (orderType == null) {
            return SSAppConfig.getTicketConfig().getOrderTypeCustomCashierAuto();
        }

        // isUserMemoCell decides between the cash-out and cashier texts for type 03 and between
        // the mini-cell and eat-in texts for type 01.
        boolean isSelfCheckOut = mOrderEntity.isUserMemoCell();
        String orderTypeStr = "";

        switch (orderType) {
            case "03":
                if ("12".equals(channelType)) {
                    orderTypeStr = I18nUtils.getString(R.string.tai_ka_ding_dan);
                } else if (mOrderEntity.isHasCellPackage() || isSelfCheckOut) {
                    orderTypeStr = SSAppConfig.getTicketConfig().getOrderTypeCashOutText();
                } else {
                    // For a retail business a plain type-03 order keeps an empty label.
                    if (!LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
                        orderTypeStr = SSAppConfig.getTicketConfig().getOrderTypeCustomCashierAuto();
                    }
                }
                break;
            case "01":
                if (isSelfCheckOut) {
                    orderTypeStr = SSAppConfig.getTicketConfig().getOrderTypeCustomMiniCell();
                } else {
                    orderTypeStr = SSAppConfig.getTicketConfig().getOrderTypeCustomEatInText();
                }
                break;
            case "02":
                String channelStr;
                // Each known channel sets only channelStr and leaves orderTypeStr empty, so the
                // suffix step below runs. A channel missing from OVERSEAS_THIRD_CHANNEL instead
                // sets orderTypeStr directly to the mini takeout text, which skips the suffix step
                // as long as that configured text is non-empty.
                switch (channelType) {
                    case "02":
                        channelStr = I18nUtils.getString(R.string.history_order_channel_ele);
                        break;
                    case "14":
                        channelStr = I18nUtils.getString(R.string.ao_mi);
                        break;
                    case "03":
                    case "04":
                        channelStr = I18nUtils.getString(R.string.mei_tuan);
                        break;
                    case "09":
                        channelStr = I18nUtils.getString(R.string.dou_yin);
                        break;
                    case "15":
                        channelStr = I18nUtils.getString(R.string.dou_yin_xiao_shi_da);
                        break;
                    case "16":
                        channelStr = I18nUtils.getString(R.string.jing_dong);
                        break;
                    case "17":
                        channelStr = I18nUtils.getString(R.string.mei_tuan_shan_gou);
                        break;
                    case "19":
                        channelStr = I18nUtils.getString(R.string.e_le_me_ling_shou);
                        break;
                    case "21":
                        channelStr = I18nUtils.getString(R.string.mei_tuan_pin_pai_wai_mai);
                        break;
                    default:
                        if (DataConstants.ChannelType.OVERSEAS_THIRD_CHANNEL.containsKey(channelType)) {
                            channelStr = DataConstants.ChannelType.OVERSEAS_THIRD_CHANNEL.get(channelType);
                        } else {
                            orderTypeStr = SSAppConfig.getTicketConfig().getOrderTypeCustomMiniTakeOut();
                            channelStr = "";
                        }
                        break;
                }

                // Joins the channel name with a suffix: group orders get pin_tuan, sub-orders on
                // channel 03 or 04 get pin_hao_fan, all others base_take_out. Example: channel 02,
                // not a group order, gives the history_order_channel_ele text followed by the
                // base_take_out text.
                if (TextUtils.isEmpty(orderTypeStr)) {
                    if (mOrderEntity.isGroupOrder()) {
                        orderTypeStr = channelStr + I18nUtils.getString(R.string.pin_tuan);
                    } else {
                        String postTag = I18nUtils.getString(R.string.base_take_out);
                        if (("03".equals(channelType) || "04".equals(channelType)) &&
                                mOrderEntity.isMTSubOrder()) {
                            postTag = I18nUtils.getString(R.string.pin_hao_fan);
                        }
                        orderTypeStr = channelStr + postTag;
                    }
                }

                // 预定接入的外卖前面加标签
                if (mOrderEntity.isThirdIsBasketsBooking()) {
                    // Wraps whatever label was built, including the fallback mini takeout text, as
                    // const_order_book + "(" + label + ")", so the booking mark comes after all
                    // other choices.
                    orderTypeStr = I18nUtils.getString(R.string.const_order_book) + "(" + orderTypeStr + ")";
                }

                break;
        }
        return orderTypeStr;
    }

    public static String getPayTypeStr(String payCode) {
        return getPayTypeStr(payCode, null);
    }

    /**
     * Pay-type names are owned by DBConstHelps; these overloads only forward, the one-argument
     * form passing a null channel and the three-argument form adding a print locale.
     */
    public static String getPayTypeStr(String payCode, String orderChannel) {
        return DBConstHelps.getPayTypeStr(payCode, orderChannel);
    }

    public static String getPayTypeStr(String payCode, String orderChannel, Locale usePrintLanguage) {
        return DBConstHelps.getPayTypeStr(payCode, orderChannel, usePrintLanguage);
    }

    /**
     * Unknown recharge channels give ""; a null code throws NullPointerException from the String
     * switch.
     */
    public static String getChargeChannelStr(String chargeChannel) {
        switch (chargeChannel) {
            case "02": // 02-收银机充值
                return I18nUtils.getString(R.string.shou_yin_ji_chong_zhi);
            case "03": // 03-台卡小e储值
                return I18nUtils.getString(R.string.tai_ka_xiao_e_chu_zhi);
            case "04": // 04-C端在线充值
                return I18nUtils.getString(R.string.cduan_zai_xian_chong_zhi);
            case "05": // 05-小程序(小e储)充值
                return I18nUtils.getString(R.string.xiao_cheng_xu_xiao_e_chong_zhi);
            case "06": // 06-小程序(会员中心)充值
                return I18nUtils.getString(R.string.xiao_cheng_xu_hui_yuan_zhong_xin_chong_zhi);
            default:
                return "";
        }
    }

    /**
     * Same pattern for order source codes 01 to 03; anything else, including an empty string,
     * yields "".
     */
    public static String getOrderSourceText(String orderSource) {
        switch (orderSource) {
            case "01": //  C端点餐
                return I18nUtils.getString(R.string.cduan);
            case "02": // 点餐小程序
                return I18nUtils.getString(R.string.dian_can_xiao_cheng_xu);
            case "03": // 收银机
                return I18nUtils.getString(R.string.shou_yin_ji);
            default:
                break;
        }
        return "";
    }

    /**
     * 餐台状态
     *
     * @param deskInfoEntity
     * @return
     */
    public static String getDeskStateStr(DeskInfoModel deskInfoEntity) {
        // Unknown table states leave "", and the table state must be non-null for the switch.
        String deskState = "";
        switch (deskInfoEntity.getTableState()) {
            case "00": // 正常
                deskState = I18nUtils.getString(R.string.const_desk_status_normal);
                break;
            case "01": // 待下单
                deskState = I18nUtils.getString(R.string.dai_xia_dan);
                break;
            case "02": // 就餐中
                String orderType = I18nUtils.getString(R.string.jiu_can_zhong);
                // For a dining table ("02") the wait-pay check from DeskStateManager comes before
                // the pre-print flag, so a table that is both waiting for payment and pre-printed
                // shows the wait-pay text.
                if (DeskStateManager.getInstance().isWaitPay(deskInfoEntity)) {
                    orderType = I18nUtils.getString(R.string.day_order_receive_wait_pay);
                } else if (deskInfoEntity.isPrePrintStatus()) {
                    orderType = I18nUtils.getString(R.string.yu_jie_zhong);
                }
                deskState = orderType;
                break;
            case "03": // 异常
                deskState = I18nUtils.getString(R.string.const_desk_status_error);
                break;
            case "04": // 待清台
                deskState = I18nUtils.getString(R.string.dai_qing_tai);
                break;
        }

        return deskState;
    }

    /**
     * Maps the order state to status text; a null state returns the unknown-status text at once,
     * and any code not listed keeps that same text before the two override flags below are
     * checked.
     */
    public static String getOrderStatusTx(OrderModel mSqliteOrderEntity) {
        String orderState = I18nUtils.getString(R.string.const_order_status_unknow);
        if (mSqliteOrderEntity.getOrderState() == null)
            return orderState;
        switch (mSqliteOrderEntity.getOrderState()) {
            case "00":
                orderState = I18nUtils.getString(R.string.const_order_status_cancel);
                break;

            case "01":
                orderState = I18nUtils.getString(R.string.const_order_status_wait_pay);
                break;

            case "02":
                orderState = I18nUtils.getString(R.string.const_order_status_pay_finish);
                break;

            case "03":
                orderState = I18nUtils.getString(R.string.yi_jie_dan);
                // A cell order in state 03 is waiting to be sent, so it replaces the generic
                // accepted text.
                if (mSqliteOrderEntity.isCellOrder()) {
                    orderState = I18nUtils.getString(R.string.const_order_status_wait_send_cell);
                }
                break;

            case "04":
                // Express company 02 shows the sending text, every other company the wait-receive
                // text.
                if ("02".equals(mSqliteOrderEntity.getExpressCompany())) {
                    orderState = I18nUtils.getString(R.string.day_order_receive_express_sending);
                } else {
                    orderState = I18nUtils.getString(R.string.const_order_status_wait_receive);
                }

                // Runs after the express-company choice, so any non-cell order in state 04 shows
                // tang_shi_jiu_can_zhong whatever its delivery company.
                if (!mSqliteOrderEntity.isCellOrder()) {
                    orderState = I18nUtils.getString(R.string.tang_shi_jiu_can_zhong);
                }
                break;

            case "05":
                orderState = I18nUtils.getString(R.string.const_order_status_receive_not_comment);
                break;
            case "06":
                orderState = I18nUtils.getString(R.string.const_order_status_receive_comment);
                break;
            case "77":// 顾客付款实际未到账
                orderState = I18nUtils.getString(R.string.gu_ke_fu_kuan_shi_ji_wei_dao_zhang);
                break;
            case "88":// 预订单
                orderState = I18nUtils.getString(R.string.history_order_status_before_order);
                break;
            case "99": // 异常单
                orderState = I18nUtils.getString(R.string.history_order_status_error);
                break;
        }

        // 顾客撤单 标记
        if (mSqliteOrderEntity.isCustomerCancel()) {
            orderState = I18nUtils.getString(R.string.const_order_status_customer_cancel);
        }

        // 申请退款待门店审核 标记
        if (mSqliteOrderEntity.isRefundWaitAudit()) {
            // Checked last, so a pending refund review overrides both the customer-cancel text and
            // the state text.
            orderState = I18nUtils.getString(R.string.shen_qing_tui_kuan_dai_men_dian_shen_he);
        }

        return orderState;
    }

    /**
     * Delivery status text: express states 0 and 1 and any unlisted state give the wait-order
     * text, then order states 02 and 03 override whatever the express state chose. Both the
     * express state and the order state must be non-null.
     */
    public static String getCellStatusTx(OrderModel mSqliteOrderEntity) {
        String orderState = I18nUtils.getString(R.string.const_order_cell_status_wait_order);
        switch (mSqliteOrderEntity.getExpressState()) {
            case "1":
            case "0":
                orderState = I18nUtils.getString(R.string.const_order_cell_status_wait_order);
                break;

            case "2":
                orderState = I18nUtils.getString(R.string.const_order_cell_status_wait_receive);
                break;
            case "3":
                orderState = I18nUtils.getString(R.string.const_order_cell_status_sending);
                break;

            case "4":
                orderState = I18nUtils.getString(R.string.const_order_cell_status_finish);
                break;

            case "9":
                orderState = I18nUtils.getString(R.string.const_order_cell_status_error);
                break;

        }

        // Example: express state "3" with order state "02" yields the pay-finish text rather than
        // the sending text.
        if (mSqliteOrderEntity.getOrderState().equals("02")) {
            orderState = I18nUtils.getString(R.string.const_order_cell_pay_finish);
        }
        if (mSqliteOrderEntity.getOrderState().equals("03")) {
            orderState = I18nUtils.getString(R.string.const_order_cell_wait_send);
        }

        return orderState;
    }

    /**
     * Turns the comparison from getAmtDisPriceType into a price tag read from the application
     * context: free, discount or price-up text, and "" for an unchanged price.
     */
    public static String getAmtDisPriceTag(long product_price_item, long realPrice) {
        int discountType = getAmtDisPriceType(product_price_item, realPrice);
        String priceTagTxt = "";
        switch (discountType) {
            case 1: // 免费
                priceTagTxt = CustomApplicaiton.applicaiton.getString(R.string.price_free);
                break;
            case 2: // 打折
                priceTagTxt = CustomApplicaiton.applicaiton.getString(R.string.price_discount);
                break;
            case 3: // 涨价
                priceTagTxt = CustomApplicaiton.applicaiton.getString(R.string.price_high);
                break;
            case 0: //原价
                break;
        }
        return priceTagTxt;
    }

    /**
     * Takes a percentage-style discount where 100 means no discount: 100 returns null, 0 returns
     * the free text, and anything else is formatted by StringHelp.formatOneCount, so 85 becomes
     * formatOneCount(85).
     */
    public static String getAmtDiscount(double cashierDiscount) {
        String tag = null;
        if (cashierDiscount != 100L) {
            if (cashierDiscount == 0L) {
                return CustomApplicaiton.applicaiton.getString(R.string.price_free);
            } else {
                tag = StringHelp.formatOneCount(cashierDiscount);
            }
        }
        return tag;
    }

    /**
     * Classifies a price change with both prices in the same unit: 1 free, 2 discounted, 3 raised,
     * 0 unchanged. Examples: (1000, 0) gives 1; (1000, 800) gives 2; (1000, 1200) gives 3; (0, 0)
     * gives 0, because a zero original price skips the free test and lands in the equality branch.
     */
    public static int getAmtDisPriceType(long product_price_item, long discount_price_item) {
        // 涨价、打折、免费、原价
        int discountType = 0;
        if (product_price_item != 0 && discount_price_item == 0) {
            // 1免费，2打折，3涨价，0原价
            discountType = 1;
        } else {
            if (discount_price_item > product_price_item) {
                discountType = 3;
            } else if (discount_price_item < product_price_item) {
                discountType = 2;
            } else {
                discountType = 0;
            }
        }
        return discountType;
    }

    /**
     * Tag printed after an order line. Weighed items not yet confirmed get no tag; a free line
     * (price non-zero, cashier price zero) gets "(free)" in the print language and stops there;
     * otherwise a cashier discount in [0, 100) is shown in brackets, and 100 or more shows
     * nothing.
     */
    public static String getFreeProductTag(OrderProductModel mSqliteOrderProductEntity, Locale usePrintLanguage) {
        boolean isWeighing = mSqliteOrderProductEntity.isWeighNoConfirm();
        if (isWeighing) {
            return "";
        }
        String tag = "";
        double cashierDiscount = mSqliteOrderProductEntity.getCashierDiscount();

        int discountType = getAmtDisPriceType(mSqliteOrderProductEntity.getGoodsPrice(), mSqliteOrderProductEntity.getCashierDisPrice());
        if (1 == discountType) {
            tag = "(" + I18nUtils.getUniString(R.string.price_free, usePrintLanguage) + ")";
            return tag;
        }
        // Example: cashierDiscount 90 gives "(" + formatOneCount(90) + ")"; a value of 100 gives
        // "".
        if (cashierDiscount < 100 && cashierDiscount >= 0.00) {
            tag = "(" + StringHelp.formatOneCount(cashierDiscount) + ")";
        }
        return tag;
    }

    /**
     * A catalogue product counts as free only when its cashier discount amount is exactly 0; any
     * other value yields "".
     */
    public static String getFreeProductTag(ProductModel mSqliteProductEntity) {
        String tag = "";
        if (mSqliteProductEntity.getCashierDisAmt() == 0) {
            tag = "(" + CustomApplicaiton.applicaiton.getString(R.string.price_free) + ")";
            return tag;
        }
        return tag;
    }

    /**
     * 获取活动描述
     *
     * @formatter:off
     */
    public static String getProductPromotionStr(ProductModel productModel, GoodsPromotionData item) {
        // Returns "" when either argument is null; otherwise builds the description from the
        // promotion fields and falls back to the promotion memo when no case produced text.
        String promotionDesc = "";
        if (productModel != null && item != null) {
            switch (item.getPromotionType()) {
                case "01": //01-活动类型：买N件打折
                    // Type 01 reads start text, threshold quantity, the product's main-language
                    // stock unit and the formatted discount; a threshold of 2 goes in as
                    // formatDoubleCount(2.0).
                    promotionDesc = I18nUtils.getString(R.string.order_print_print_time_start_text) + StringHelp.formatDoubleCount(item.getDisStartNumber().doubleValue()) + productModel.getStockUnitMainLanguage() + StringHelp.formatDiscountStr((item.getGoodsDiscount().doubleValue()));
                    break;
                case "02": //02-活动类型：买正品赠某个商品
                    // The gift product is looked up locally by ID; if it is not found the
                    // description stays empty and the memo fallback below applies.
                    ProductModel productModel1 = SqliteProductManager.getInstance().findProductSimple(item.getGiftGoodsId());
                    if (productModel1 != null)
                        promotionDesc = I18nUtils.getString(R.string.mai) + StringHelp.formatDoubleCount(item.getDisStartNumber().doubleValue()) + I18nUtils.getString(R.string.price_free) + StringHelp.formatDoubleCount(item.getGiftGoodsNumber().doubleValue()) + productModel1.getGoodsNameMainLanguage();
                    break;
                case "03": //03-活动类型：“打折”
                case "07": //07-活动类型：“组合”
                    promotionDesc = I18nUtils.getString(R.string.const_product_promotion_price) + StringHelp.formatDiscountStr((item.getGoodsDiscount().doubleValue()));
                    break;
                case "04": //04-活动类型：“一口价”
                    // Type 04 shows the fixed price through formatSymbolMoneyFen instead of a
                    // discount figure.
                    promotionDesc = I18nUtils.getString(R.string.const_product_promotion_price) + StringHelp.formatSymbolMoneyFen(item.getGoodsDisAmt());
                    break;
            }

            if (TextUtils.isEmpty(promotionDesc)) {
                promotionDesc = item.getPromotionMemo();
            }
        }
        return promotionDesc;
    }

    /**
     * 获取活动描述
     *
     * @formatter:off
     */
    public static String getProductPromotionStr(String promotionType) {
        // Short label per promotion type without amounts; types 03 and 07 share one label, and
        // unknown types give "".
        String promotionDesc = "";
        switch (promotionType) {
            case "01": //01-活动类型：买N件打折
                promotionDesc = I18nUtils.getString(R.string.const_product_promotion_buy_n_discount_m);
                break;
            case "02": //02-活动类型：买正品赠某个商品
                promotionDesc = I18nUtils.getString(R.string.mai_zeng);
                break;
            case "03": //03-活动类型：“打折”
            case "07": //07-活动类型：“组合”
                promotionDesc = I18nUtils.getString(R.string.zhe);
                break;
            case "04": //04-活动类型：“一口价”
                promotionDesc = I18nUtils.getString(R.string.const_product_promotion_price);
                break;
        }

        return promotionDesc;
    }

    /**
     * 获取商品详情附带标签
     *
     * @formatter:off
     */
    public static String getPromotionInfoStr(ProductPromotionModel promotionModel, boolean isNeedWrap) {
        // Unlike the methods above, unknown types, including 07, return null, and null is never
        // wrapped, so callers must handle null. With isNeedWrap the label is placed between the
        // info start and end resources.
        String promotionDesc = null;
        switch (promotionModel.getPromotionType()) {
            case "01": //01-活动类型：买N件打折
                promotionDesc = I18nUtils.getString(R.string.const_product_promotion_info_buy_n_discount_m);
                break;
            case "02": //02-活动类型：买正品赠某个商品
                promotionDesc = I18nUtils.getString(R.string.mai_zeng);
                break;
            case "03": //03-活动类型：“打折”
                promotionDesc = I18nUtils.getString(R.string.da_zhe);
                break;
            case "04": //04-活动类型：“一口价”
                promotionDesc = I18nUtils.getString(R.string.const_product_promotion_price);
                break;
        }
        if (promotionDesc != null && isNeedWrap) {
            promotionDesc = I18nUtils.getString(R.string.const_product_promotion_info_start) + promotionDesc + I18nUtils.getString(R.string.const_product_promotion_info_end);
        }
        return promotionDesc;
    }

    /**
     * Null or empty business model gives ""; unknown non-empty codes get the default text, which,
     * like codes 5 and 9, depends on whether SettingConst.isRetailApp is set.
     */
    public static String getBusiStr(String businessModel) {
        String str = "";
        if (TextUtils.isEmpty(businessModel)) return str;
        switch (businessModel) {
            case "2":
                str = I18nUtils.getString(R.string.const_busi_model_order_service_after_pay);
                break;

            case "3":
                str = I18nUtils.getString(R.string.const_busi_model_order_service_after_pay_bar);
                break;

            case "4":
                str = I18nUtils.getString(R.string.const_busi_model_order_canteen_model);   // 食堂模式
                break;

            case "5":
                str = SettingConst.isRetailApp ?
                        I18nUtils.getString(R.string.gou_wu_che_mo_shi) :
                        I18nUtils.getString(R.string.const_busi_model_order_retail);
                break;

            case "6":
                str = I18nUtils.getString(R.string.const_busi_model_order_gas);
                break;

            case "9":
                str = SettingConst.isRetailApp ?
                        I18nUtils.getString(R.string.shang_pin_mo_shi) :
                        I18nUtils.getString(R.string.sheng_xian_mo_shi);
                break;

            case "10":
                str = I18nUtils.getString(R.string.cha_yin_mo_shi);
                break;

            case "11":
                str = I18nUtils.getString(R.string.xin_jia_you_zhan_mo_shi);
                break;

            default:
                str = I18nUtils.getString(SettingConst.isRetailApp ? R.string.shang_pin_mo_shi : R.string.xian_jie_zhang_hou_yong_can);
                break;

        }

        return str;
    }

    /**
     * True only for a bar-business user with a non-null order that is not yet bar-printed; the
     * login user model is read before the order is checked.
     */
    public static boolean isBarBusiOrder(OrderModel orderModel) {
        return LoginCtrl.getInstance().getUserModel().isBarBusi() && orderModel != null && !orderModel.isBarPrint();
    }

    /**
     * Null, empty or unlisted company codes give "".
     */
    public static String getExpressCompanyStr(String expressCompany) {
        if (!TextUtils.isEmpty(expressCompany)) {
            switch (expressCompany) {
                case "01":
                    return I18nUtils.getString(R.string.const_express_company_dada);
                case "02":
                    return I18nUtils.getString(R.string.const_express_company_self);
                case "03":
                    return I18nUtils.getString(R.string.const_express_company_candao);
                case "04":
                    return I18nUtils.getString(R.string.const_express_company_psb);
                case "05":
                    return I18nUtils.getString(R.string.ping_tai_pei_song);
                case "06":
                    return I18nUtils.getString(R.string.zi_qu_dan);
            }
        }
        return "";
    }

    /**
     * Same lookup for reservation types 1 to 4; anything else gives "".
     */
    public static String getDeskReserveTypeStr(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    return I18nUtils.getString(R.string.const_desk_reserve_type_sw);
                case "2":
                    return I18nUtils.getString(R.string.const_desk_reserve_type_ql);
                case "3":
                    return I18nUtils.getString(R.string.const_desk_reserve_type_jt);
                case "4":
                    return I18nUtils.getString(R.string.const_desk_reserve_type_py);
            }
        }
        return "";
    }

    /**
     * 00-未确认,01-已确认,02-已取消,03-已完成
     *
     * @param status
     * @return
     */
    public static String getDeskReserveStatusStr(String status) {
        // Null, empty or unlisted status codes give "".
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "00":
                    return I18nUtils.getString(R.string.wei_que_ren);
                case "01":
                    return I18nUtils.getString(R.string.yi_que_ren);
                case "02":
                    return I18nUtils.getString(R.string.day_order_type_cancel);
                case "03":
                    return I18nUtils.getString(R.string.day_order_receive_finish);
            }
        }
        return "";
    }

    /**
     * Builds the rule text for a spec group. Multi-choice groups show the minimum when above zero,
     * then either the unlimited text (isSuperMax) or the maximum when it exceeds the minimum,
     * joined by a full-width comma. Single-choice groups show the single-required text when the
     * spec or group is marked required. Example: multi-choice, min 1, max 3, not super-max gives
     * bi_xuan + "1" + fen + "，" + zui_duo_ke_xuan + "3" + fen.
     */
    public static String getProductSpecTypeStr(ProductSpecModel spec, boolean needLeftRight) {
        StringBuffer sb = new StringBuffer();
        boolean isShowRequestSpecTag = spec.isSpecMust() || spec.isMust();

        if (spec.getMultiChoice()) {
            if (spec.getMinCount() > 0) {
                sb.append(I18nUtils.getString(R.string.bi_xuan) + spec.getMinCount() + I18nUtils.getString(R.string.fen));
            }

            if (spec.isSuperMax()) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(I18nUtils.getString(R.string.multiple_choice));

            } else if (spec.getMinCount() > 0 && spec.getMaxCount() > spec.getMinCount()) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(I18nUtils.getString(R.string.zui_duo_ke_xuan) + spec.getMaxCount() + I18nUtils.getString(R.string.fen));
            }

        } else {
            if (isShowRequestSpecTag) {
                sb.append(I18nUtils.getString(R.string.bi_xuan_yifen));
            }
        }

        // 可重复选择
        if (spec.isRepeatSelect()) {
            // Repeat-select is appended last, after a comma only when earlier text exists.
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(I18nUtils.getString(R.string.ke_zhong_fu_xuan));
        }

        // Brackets are added only around non-empty text, so an unconstrained spec stays "" rather
        // than "（）".
        if (needLeftRight && sb.length() > 0) {
            sb.insert(0, "（");
            sb.append("）");
        }

        return sb.toString();
    }

    /**
     * Shows how many items are still missing from a spec group with diffCount = min - current; min
     * 3 and current 1 give "（1/3" + dhai_que_shao + "2" + ge_3. Nothing is shown once the minimum
     * is met, and package products also need pckVerityCount set.
     */
    public static String getSelectCountStr(ProductModel productModel, ProductSpecModel mSqliteProductSpecEntity) {
        StringBuffer sb = new StringBuffer();
        int diffCount = mSqliteProductSpecEntity.getMinCount() - mSqliteProductSpecEntity.currentCount;
        if (productModel.isPackage()) {
            if (mSqliteProductSpecEntity.pckVerityCount && diffCount > 0)
                sb.append("（" + mSqliteProductSpecEntity.currentCount + "/" + mSqliteProductSpecEntity.getMinCount() + I18nUtils.getString(R.string.dhai_que_shao) + diffCount + I18nUtils.getString(R.string.ge_3));
        } else {
            if (diffCount > 0)
                sb.append("（" + mSqliteProductSpecEntity.currentCount + "/" + mSqliteProductSpecEntity.getMinCount() + I18nUtils.getString(R.string.dhai_que_shao) + diffCount + I18nUtils.getString(R.string.ge_3));
        }
        return sb.toString();
    }

    // 映射第三方和自有支付方式
    public static String getGroupPayChannel(String groupPayChannel) {
        // Maps a group pay channel code to a local code: 3→1, 7→2, B→4, G→5, L→6, M→7, MC→8, N→9;
        // null, empty or unknown codes give "".
        if (TextUtils.isEmpty(groupPayChannel)) return "";

        String s = "";
        switch (groupPayChannel) {
            case "3":
                s = "1";
                break;

            case "B":
                s = "4";
                break;

            case "L":
                s = "6";
                break;

            case "M":
                s = "7";
                break;

            case "N":
                s = "9";
                break;

            case "G":
                s = "5";
                break;

            case "MC":
                s = "8";
                break;

            case "7":
                s = "2";
                break;
        }

        return s;
    }

    /**
     * Inverse of getGroupPayChannel for the same eight pairs, so "8" gives "MC" and "MC" maps back
     * to "8"; null, empty or unknown input gives "".
     */
    public static String getSrcThirdPay(String groupPayType) {
        if (TextUtils.isEmpty(groupPayType)) return "";

        String s = "";
        switch (groupPayType) {
            case "1":
                s = "3";
                break;
            case "2":
                s = "7";
                break;
            case "4":
                s = "B";
                break;
            case "5":
                s = "G";
                break;
            case "6":
                s = "L";
                break;
            case "7":
                s = "M";
                break;
            case "8":
                s = "MC";
                break;
            case "9":
                s = "N";
                break;
        }

        return s;
    }

    /**
     * Maps the same letter codes to two-digit coupon type codes; null, empty or unknown input
     * gives "00".
     */
    public static String getCouponType(String groupCouponType) {
        if (TextUtils.isEmpty(groupCouponType)) return "00";

        String s = "00";
        switch (groupCouponType) {
            case "3":
                s = "01";
                break;
            case "7":
                s = "02";
                break;
            case "B":
                s = "04";
                break;
            case "G":
                s = "05";
                break;
            case "L":
                s = "06";
                break;
            case "M":
                s = "08";
                break;
            case "N":
                s = "09";
                break;
            case "MC":
                s = "07";
                break;
        }

        return s;
    }

    /**
     * 星期限制描述
     */
    public static String getWeekLimitInfo(String weekLimit) {
        // Turns a comma list of weekday indexes into names from CalendarUtils.weeks_2. Empty input
        // and the exact string "0,1,2,3,4,5,6" mean no restriction. Example: "3,1,5" sorts to 1,
        // 3, 5 and yields weeks_2[1]，weeks_2[3]，weeks_2[5].
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(weekLimit) && !"0,1,2,3,4,5,6".equals(weekLimit)) {
            try {
                String[] weekArr = weekLimit.split(",");
                List<String> list = Arrays.asList(weekArr);
                // Sorting is by string, which matches numeric order for single-digit indexes.
                Collections.sort(list);
                for (int i = 0; i < list.size(); i++) {
                    // Non-numeric or out-of-range entries are skipped by this inner catch, so
                    // "1,x" yields just weeks_2[1].
                    try {
                        int week = Integer.parseInt(list.get(i));
                        sb.append(CalendarUtils.weeks_2[week]).append("，");
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        }

        // Removes the trailing full-width comma; if no entry survived, the unlimited text is
        // returned instead of an empty string.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        } else {
            return I18nUtils.getString(R.string.vip_vip_unlimited);
        }

        return sb.toString();
    }

    /**
     * Shows the union table name followed by each member table's name in full-width brackets, such
     * as name + "（A1，A2）"; with no member tables only the name is shown.
     */
    public static String getUnionTableStr(OrderModel orderModel) {
        StringBuffer sb = new StringBuffer();
        sb.append(orderModel.getUnionTableName());

        List<OrderUnionDetailModel> unionTableList = OrderUtils.getUnionTableList(orderModel);
        if (!unionTableList.isEmpty()) {
            sb.append("（");
            for (OrderUnionDetailModel tableDetail : unionTableList) {
                sb.append(tableDetail.getTableTermName()).append("，");
            }
            // Drops the comma after the last member before closing the bracket; the list is
            // non-empty here, so there is always one to drop.
            sb.delete(sb.length() - 1, sb.length());
            sb.append("）");
        }

        return sb.toString();
    }

    /**
     * Only "01" gets jia_nei_shui; every other code, including unknown ones, gets jia_wai_shui. A
     * null code throws from the switch.
     */
    public static String getTaxFreeTypeStr(String code) {
        switch (code) {
            case "01":
                return I18nUtils.getString(R.string.jia_nei_shui);
            default:
                return I18nUtils.getString(R.string.jia_wai_shui);

        }
    }

    /**
     * Uses the device default locale; the overload below lets printing choose another language.
     */
    public static String getTaxFreeTypePrintStr(String code) {
        return getTaxFreeTypePrintStr(code, Locale.getDefault());
    }

    public static String getTaxFreeTypePrintStr(String code, Locale locale) {
        switch (code) {
            case "01":
                return I18nUtils.getString(R.string.nei, locale);
            default:
                return I18nUtils.getString(R.string.wai, locale);
        }
    }

    /**
     * Unknown charge types give "".
     */
    public static String getTaxChargeTypeStr(String chargeType) {
        String chargeTypeStr = "";
        switch (chargeType) {
            case "01": // 应收商品价格基础上加收
                chargeTypeStr = I18nUtils.getString(R.string.shang_pin_zhi_fu_jia);
                break;
            case "02": // 商品价格含税
                chargeTypeStr = I18nUtils.getString(R.string.shang_pin_yuan_jia);
                break;
            case "03": // 商品折扣价基础上加收
                chargeTypeStr = I18nUtils.getString(R.string.shang_pin_da_zhe_jia);
                break;
        }

        return chargeTypeStr;
    }

    /**
     * A meal code is valid unless it is null, empty, "0000" or a single space.
     */
    public static boolean isVaildMealCode(String mealCode) {
        if (TextUtils.isEmpty(mealCode)) return false;
        return !"0000".equals(mealCode) && !" ".equals(mealCode);
    }

    /**
     * 优惠类型描述：-1整单优惠，0整单优惠，1会员等级优惠，2、3会员价优惠金额
     *
     * @param discountType
     * @return
     */
    public static String getDiscountTypeStr(int discountType, Locale locale) {
        // Codes 0 to 3 resolve in the given locale, while -1 and unknown codes use the app's
        // current language; 2 and 3 share one label.
        String str = "";
        switch (discountType) {
            case -1:
                str = I18nUtils.getString(R.string.zheng_dan_you_hui);
                break;
            case 0:
                str = I18nUtils.getString(R.string.zheng_dan_you_hui, locale);
                break;
            case 1:
                str = I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui, locale);
                break;
            case 2:
                str = I18nUtils.getString(R.string.hui_yuan_jia_you_hui_jin_e, locale);
                break;
            case 3:
                str = I18nUtils.getString(R.string.hui_yuan_jia_you_hui_jin_e, locale);
                break;
            default:
                str = I18nUtils.getString(R.string.zheng_dan_you_hui);
                break;
        }
        return str;
    }

    /**
     * 1 and 2 have their own labels; every other value, including 0, returns the
     * sheng_chan_huan_jing text.
     */
    public static String configTypeStr(int configType){
        switch (configType) {
            case 1://联调环境
                return I18nUtils.getString(R.string.uathuan_jing);
            case 2://测试环境
                return I18nUtils.getString(R.string.ce_shi_huan_jing);
            default://生产环境
                return I18nUtils.getString(R.string.sheng_chan_huan_jing);
        }
    }

    /**
     * 优惠券阈值类型
     *
     * @param thresholdType
     * @return
     */
    public static String getConpouThresholdStr(String thresholdType) {
        // Any code other than "02", including null, yields zheng_dan.
        String str = I18nUtils.getString(R.string.zheng_dan);
        if ("02".equals(thresholdType)) {
            str = I18nUtils.getString(R.string.dan_pin);
        }
        return str;
    }

    /**
     * 是否可叠加
     *
     * @param isMulti
     * @return
     */
    public static String getMemberMultiStr(String isMulti) {
        // Only the exact string "1" counts as stackable; null and anything else give
        // bu_ke_die_jia.
        return "1".equals(isMulti) ? I18nUtils.getString(R.string.ke_die_jia) : I18nUtils.getString(R.string.bu_ke_die_jia);
    }


    /**
     * Lists the pay methods of an order joined with "+". When pay records exist, only records with
     * a positive real amount are named, so cash 500 with card 0 gives just the cash name, and if
     * none is positive the result is "". Without records it falls back to the main and extra pay
     * type names from getPayTypeStr.
     */
    public static String getPayListStr(OrderModel orderModel) {
        StringBuffer payTypeBuffer = new StringBuffer("");
        List<OrderPayModel> payrecordList = orderModel.getPayRecordList();
        if (payrecordList != null && payrecordList.size() > 0) {
            for (OrderPayModel payDetail : payrecordList) {
                if (payDetail.getRealPayAmt() > 0) {
                    payTypeBuffer.append(payDetail.getPayName() + "+");
                }
            }
            // Removes the trailing "+" left by the loop.
            if (payTypeBuffer.length() > 0) {
                payTypeBuffer.delete(payTypeBuffer.length() - 1, payTypeBuffer.length());
            }
        } else {
            String payTypeStr = ConstHelps.getPayTypeStr(orderModel.getPayType(), orderModel.getChannelType());
            String payTypeStr2 = ConstHelps.getPayTypeStr(orderModel.getPayTypeExtra(), orderModel.getChannelType());

            if (!TextUtils.isEmpty(payTypeStr)) {
                payTypeBuffer.append(payTypeStr);
            }

            // The extra pay type is appended only when its name is non-empty, so a single pay type
            // never gets a "+".
            if (!TextUtils.isEmpty(payTypeStr2)) {
                payTypeBuffer.append("+").append(payTypeStr2);
            }
        }
        return payTypeBuffer.toString();
    }


    /**
     * Overload that reads the channel and third-party order number from the order.
     */
    public static String convertThirdOrderNo(OrderModel orderModel) {
        return convertThirdOrderNo(orderModel.getChannelType(), orderModel.getThirdOrderNo());
    }

    /**
     * 将三方单号按渠道转换为短码，无法转换时返回原单号
     *
     * @return
     */
    public static String convertThirdOrderNo(String channelType, String thirdOrderNo) {
        // Channels 03, 04 and 21 parse the number as a long and encode it in base 62 with prefix
        // M; channel 02 encodes in base 58, reverses the characters and prefixes E; channel 01
        // uses Convert.encodeThirdNo with prefix F. reconvertThirdOrderNo undoes each of these by
        // prefix.
        String finalThirdOrderNo = null;
        try {
            // A null channel or a non-numeric order number throws here; the catch leaves
            // finalThirdOrderNo null, so the original number is returned unchanged.
            switch (channelType) {
                case "03":
                case "04":
                case "21":
                    long dihthorderId = Long.parseLong(thirdOrderNo);
                    finalThirdOrderNo = "M" + Convert.encodeCustomRadix(dihthorderId, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 62);
                    break;
                case "02":
                    finalThirdOrderNo = "E" + new StringBuffer(Convert.encodeCustomRadix(Long.parseLong(thirdOrderNo), "123456789abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ", 58)).reverse();
                    break;
                case "01":
                    finalThirdOrderNo = Convert.encodeThirdNo(thirdOrderNo);
                    finalThirdOrderNo = "F" + finalThirdOrderNo;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unknown channels and failed conversions fall through to the untouched input.
        if (!TextUtils.isEmpty(finalThirdOrderNo)) {
            thirdOrderNo = finalThirdOrderNo;
        }

        return thirdOrderNo;
    }

    /**
     * 通过订单单号还原第三方单号
     *
     * @param orderNo
     * @return
     */
    public static String reconvertThirdOrderNo(String orderNo) {
        // Returns null for the app's own order numbers, so callers can tell nothing-to-decode from
        // a decoded value; otherwise the prefix letter selects the decoding.
        if (OrderHelps.isFyOrderNo(orderNo)) {
            return null;
        }

        String finalThirdOrderNo = null;
        try {
            if (orderNo.startsWith("E")) {
                // E codes were reversed after encoding, so the rest of the string is reversed back
                // before decoding with the same 58-character alphabet.
                finalThirdOrderNo = new StringBuffer(orderNo.substring(1)).reverse() + "";
                finalThirdOrderNo = Convert.decodeCustomRadix(finalThirdOrderNo,
                        "123456789abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ", 58) + "";
            } else if (orderNo.startsWith("M")) {
                finalThirdOrderNo = orderNo.substring(1);
                finalThirdOrderNo = Convert.decodeCustomRadix(finalThirdOrderNo,
                        "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 62) + "";
            } else if (orderNo.startsWith("J")) {
                finalThirdOrderNo = orderNo.substring(1);
                finalThirdOrderNo = Convert.decodeCustomRadix(finalThirdOrderNo,
                        "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 62) + "";
            } else if (orderNo.startsWith("F")) {
                finalThirdOrderNo = orderNo.substring(1);
                finalThirdOrderNo = Convert.decodeThirdNo(finalThirdOrderNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When no prefix matches or decoding throws, the input is returned unchanged, so the
        // result is non-null for every input that is not an app order number.
        if (!TextUtils.isEmpty(finalThirdOrderNo)) {
            orderNo = finalThirdOrderNo;
        }

        return orderNo;
    }

    /**
     * 兼容 第三方单号 还原
     *
     * @param code
     * @return
     */
    public static String decodeOrderBarCode(String code) {
        // Scanned codes that are null, empty, URLs or longer than 26 characters are rejected with
        // null before any decoding.
        if (TextUtils.isEmpty(code) || StringUtil.isURL(code) || code.length() > 26) return null;

        // 还原小程序单号
        String orderNo = decodeOrderNo(code, false);
        // With needFilterFyNo false, decodeOrderNo returns only stripped MXD numbers and null for
        // everything else, so this step handles deposit codes only.
        if (!TextUtils.isEmpty(orderNo)) return orderNo;

        // 还原三方单号
        String thirdOrderNo = reconvertThirdOrderNo(code);
        // reconvertThirdOrderNo returns the input itself when nothing matches, so the final return
        // below is reached only for codes recognized as app order numbers, which come back as
        // scanned.
        if (!TextUtils.isEmpty(thirdOrderNo)) return thirdOrderNo;

        return code;
    }

    /**
     * 还原orderNo
     *
     * @param orderNo
     * @param needFilterFyNo
     * @return
     */
    public static String decodeOrderNo(String orderNo, boolean needFilterFyNo) {
        // MXD-prefixed numbers come from encodeOrderNo; replace removes every "MXD", so "MXD12345"
        // becomes "12345". Other numbers return null or themselves depending on needFilterFyNo.
        if (orderNo.startsWith("MXD")) { // 小程序存酒
            return orderNo.replace("MXD", "");
        }

        if (!needFilterFyNo) return null;

        return orderNo;
    }

    /**
     * 小程序单号=MXD+订单号
     *
     * @param orderModel
     * @return
     */
    public static String encodeOrderNo(OrderModel orderModel) {
        // Orders with a deposit model get "MXD" + numeric order number so they can be told apart
        // when scanned back; others use getOrderNoStr.
        if (orderModel.getDepositModel() != null) {
            //有存酒取酒付款,存在小程序单号
            return  "MXD" + orderModel.getOrderNo();
        } else {
            return orderModel.getOrderNoStr();
        }
    }

    /**
     * 去掉小程序单号前缀
     *
     * @param orderNo
     * @return String
     */
    public static String convertOrderNo(String orderNo) {
        // Same stripping as decodeOrderNo, but a number without the prefix is returned as is
        // instead of null.
        if (orderNo.startsWith("MXD")) {//小程序存酒
            orderNo = orderNo.replace("MXD", "");
        }
        return orderNo;
    }

    /**
     * 会员优惠券显示内容
     *
     * @param couponDisDetailData
     * @return
     * @formatter:off
     */
    public static String getMemberCouponTypeStr(CouponDisDetailData couponDisDetailData) {
        // Coupon type 04 needs the sub-type fields and goes to getMemberSubCouponTypeStr; other
        // types pass the discount converted to long, which drops any fraction.
        if ("04".equals(couponDisDetailData.getCouponType())) {
            return getMemberSubCouponTypeStr(couponDisDetailData);
        } else {
            return getMemberCouponTypeStr(couponDisDetailData.getCouponType(), couponDisDetailData.getDiscount().longValue());
        }
    }

    /**
     * 会员营销优惠券展示内容
     *
     * @param couponType 优惠券类型
     * @param discount   折扣
     * @return
     * @formatter:off
     */
    public static String getMemberCouponTypeStr(String couponType, long discount) {
        // Codes not listed, such as "01", are treated as discount coupons: a positive discount is
        // shown through formatPriceDiscount plus quan, otherwise the generic zhe_kou_quan text.
        // "04" only gets a generic label here because the CouponDisDetailData overload routes it
        // elsewhere.
        String couponTypeStr = "";
        switch (couponType) {
            case "00":   //满减券
                couponTypeStr = I18nUtils.getString(R.string.man_jian_quan);
                break;
            case "02": //单品兑换券
                couponTypeStr = I18nUtils.getString(R.string.dan_pin_dui_huan_quan);
                break;
            case "03": //阶梯券
                couponTypeStr = I18nUtils.getString(R.string.jie_ti_quan);
                break;
            case "04":
                couponTypeStr = I18nUtils.getString(R.string.di_njian_mzhe);
                break;
            case "05": //买赠券
                couponTypeStr = I18nUtils.getString(R.string.mai_zeng_quan);
                break;
            default: //折扣券
                if (discount > 0)
                    couponTypeStr = StringHelp.formatPriceDiscount(discount) + I18nUtils.getString(R.string.quan);
                else
                    couponTypeStr = I18nUtils.getString(R.string.zhe_kou_quan);
                break;
        }
        return couponTypeStr;
    }

    /**
     * 营销直减券展示说明
     *
     * @param disDetailData
     * @return
     */
    public static String getMemberSubCouponTypeStr(CouponDisDetailData disDetailData) {
        String subCouponType = "";
        // The start quantity is cast to int, so 2.9 becomes 2 in the threshold text.
        String disStartNumStr = I18nUtils.getString(R.string.order_print_print_time_start_text) + (int) disDetailData.getDisStartNum() + I18nUtils.getString(R.string.shift_change_sales_goods_unit);
        // Unknown sub-types give "". Single-item (01) prefixes the dan_pin label; 03 shows a fixed
        // price and ends with a space.
        switch (disDetailData.getSubFavbType()) {
            case "01"://01-单品
                subCouponType = I18nUtils.getString(R.string.dan_pin) + disStartNumStr + StringHelp.formatPriceDiscount(disDetailData.getDiscount().longValue()) + I18nUtils.getString(R.string.quan);
                break;
            case "02"://02-整单
                subCouponType = disStartNumStr + StringHelp.formatPriceDiscount(disDetailData.getDiscount().longValue()) + I18nUtils.getString(R.string.quan);
                break;
            case "03"://03-一口价
                subCouponType = disStartNumStr + I18nUtils.getString(R.string.yi_kou_jia) + StringHelp.formatSimpleSymbolFen(disDetailData.getFixedPrice()) + " ";
                break;
        }
        return subCouponType;
    }

    /**
     * 会员优惠类型
     *
     * @param discountType
     * @return
     * @formatter:off
     */
    public static String getMemberDiscountTypeStr(String discountType) {
        String str = "";
        // Null, empty or unknown codes give "".
        if (TextUtils.isEmpty(discountType)) return str;
        switch (discountType) {
            case "01": //积分优惠
                str = I18nUtils.getString(R.string.ji_fen_you_hui);
                break;
            case "02": //优惠券优惠
                str = I18nUtils.getString(R.string.you_hui_quan_you_hui);
                break;
            case "03": //会员等级优惠
                str = I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui);
                break;
            case "04": //会员价优惠
                str = I18nUtils.getString(R.string.hui_yuan_jia_you_hui);
                break;
            case "05":  // 会员日活动优惠
                str = I18nUtils.getString(R.string.hui_yuan_ri_huo_dong_you_hui);
                break;

        }
        return str;
    }


    /**
     * 桌台费优惠类型
     *
     * @param discountType
     * @return
     * @formatter:off
     */
    public static String getMemberFeeDisStr(String discountType) {
        String str = "";
        // Codes differ from getMemberDiscountTypeStr: here 04 is member level and 06 member price,
        // and 05 has no label, so it returns "" like any unknown or empty code.
        if (TextUtils.isEmpty(discountType)) return str;
        switch (discountType) {
            case "01": //无优惠
                str = I18nUtils.getString(R.string.wu_you_hui);
                break;
            case "02": //积分优惠
                str = I18nUtils.getString(R.string.ji_fen_you_hui);
                break;
            case "03": //优惠券优惠
                str = I18nUtils.getString(R.string.you_hui_quan_you_hui);
                break;
            case "04":
                str = I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui);
                break;
            case "06":
                str = I18nUtils.getString(R.string.hui_yuan_jia_you_hui);
                break;
            case "07": // 次卡消费
                str = I18nUtils.getString(R.string.ci_ka_xiao_fei);
                break;
            case "08":
                str = I18nUtils.getString(R.string.hui_yuan_ri_huo_dong_you_hui);
                break;
            case "09":
                str = I18nUtils.getString(R.string.sheng_ri_zhe_kou_you_hui);
                break;
            case "10":
                str = I18nUtils.getString(R.string.shou_dan_you_hui);
                break;
        }
        return str;
    }

    /**
     * 主订单名称
     *
     * @return
     */
    public static String getPayOrderName(OrderModel mOrderModel) {
        // Defaults to zi_zhu_ji_ding_dan; channels in DataConstants.ChannelType.FyMinApp get the
        // scan-order title instead.
        String tag = I18nUtils.getString(R.string.zi_zhu_ji_ding_dan);
        //扫码点餐渠道标注为：扫码点餐订单
        if (DataConstants.ChannelType.FyMinApp.contains(mOrderModel.getChannelType())) {
            tag = I18nUtils.getString(R.string.sao_ma_dian_can_ding_dan);
        }
        return tag;
    }

    /**
     * 生成二维码【默认规则：订单ID|SPU-ID|属性ID,属性ID|】
     */
    public static String convertMakeQr(OrderModel mOrderModel, OrderProductModel productModel, int pageNum, int pageCount) {
        // Builds the QR payload for one order line. The default layout is
        // orderId|goodsId|attributeIds| with a trailing separator; a JSON layout from the user's
        // ecode config may choose and order fields, add a prefix, suffix and page field, and
        // change separators. A missing, empty or unparsable config falls back to the default
        // string, and a null order or product gives "".
        String MAKE_ECODE_DIVIDE = "|";
        String makeProductQr = "";
        if (mOrderModel != null && productModel != null) {
            String makeEcodeConfig = LoginCtrl.getInstance().getUserModel().getEcodeConfigJson();
            // 订单
            String dihthorderId = mOrderModel.getOrderNo() > 0 ? String.valueOf(mOrderModel.getOrderNo()) : mOrderModel.getThirdOrderNo();
            if (TextUtils.isEmpty(dihthorderId)) dihthorderId = "0";

            // 订单号超过17位时，前10位取余压缩
            if (dihthorderId.length() > 17) {
                Log.d("convertMakeQr", "orderId length > 17");
                Long float1 = Long.parseLong(dihthorderId.substring(0, 10)) % 9L;
                dihthorderId = "T" + float1 + dihthorderId.substring(10);
            }

            // spu
            long goodsId = productModel.getGoodsId();
            // 有关联商品时使用关联商品ID
            if (goodsId > 0) {
                // When the catalogue product points at a related product, that product's ID is
                // written instead.
                ProductModel relatedProductEntity = SqliteProductManager.getInstance().findProduct(goodsId);
                if (relatedProductEntity != null && relatedProductEntity.getRelateGoodsId() > 0) {
                    goodsId = relatedProductEntity.getRelateGoodsId();
                }
            }

            // A goods ID of 0 or below is written as "0".
            String productId = "0";
            if (goodsId > 0) {
                productId = String.valueOf(goodsId);
            }

            //属性
            List<String> attributeIdlist = new ArrayList<>();
            List<OrderSpecModel> specModels = productModel.getSpecList();
            if (specModels != null && !specModels.isEmpty()) {
                for (OrderSpecModel specModel : specModels) {
                    if (specModel == null) {
                        Log.d("convertMakeQr", "specModel is null");
                        continue;
                    }
                    // Specs whose template cannot be found locally are skipped, not encoded.
                    ShopSpecItemModel sqliteProductSpecEntity = SqliteProductManager.getInstance().getSpecItem(specModel.getDetailTempId());
                    if (sqliteProductSpecEntity == null) {
                        Log.d("convertMakeQr", "productSpec is null");
                        continue;
                    }

                    long attributeId = sqliteProductSpecEntity.getDetailTempId();
                    // As with the goods ID, a related template ID takes precedence.
                    if (sqliteProductSpecEntity.getRelateDetailTempId() > 0) {
                        attributeId = sqliteProductSpecEntity.getRelateDetailTempId();
                    }

                    try {
                        // 每份都要有属性ID
                        String attributeIdtx = Convert.encodeCustomRadix(attributeId, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 62);
                        attributeIdtx = new StringBuilder(attributeIdtx).reverse().toString();
                        // One copy per selected unit: a count of 2.4 rounds to 2 copies, and a
                        // count of 0 still yields 1.
                        int count = Math.max(1, (int) Math.round(specModel.count));
                        for (int i = 0; i < count; i++) {
                            attributeIdlist.add(attributeIdtx);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // With no encodable specs the attribute field is the placeholder "0000".
            String attributeIds = attributeIdlist.isEmpty() ? "0000" : TextUtils.join(",", attributeIdlist);
            // 默认格式
            makeProductQr = dihthorderId + MAKE_ECODE_DIVIDE + productId + MAKE_ECODE_DIVIDE + attributeIds + MAKE_ECODE_DIVIDE;
            if (TextUtils.isEmpty(makeEcodeConfig)) {
                Log.d("convertMakeQr", "makeQr: " + makeProductQr);
                return makeProductQr;
            }

            try {
                JSONObject cfg = new JSONObject(makeEcodeConfig);
                // Config keys read are paramOrder (list of field names), prefix, suffix,
                // paramSeparator, pageSeparator and attrSeparator; empty separators fall back to
                // "|", "/" and ",".
                JSONArray paramOrder = cfg.optJSONArray("paramOrder");
                // 兼容原逻辑
                if (paramOrder == null || paramOrder.length() == 0) {
                    Log.d("convertMakeQr", "paramOrder is empty, fallback default");
                    Log.d("convertMakeQr", "makeQr: " + makeProductQr);
                    return makeProductQr;
                }

                String prefix = cfg.optString("prefix", "");
                String suffix = cfg.optString("suffix", "");
                String paramSeparator = cfg.optString("paramSeparator", MAKE_ECODE_DIVIDE);
                if (TextUtils.isEmpty(paramSeparator)) paramSeparator = MAKE_ECODE_DIVIDE;

                String pageSeparator = cfg.optString("pageSeparator", "/");
                if (TextUtils.isEmpty(pageSeparator)) pageSeparator = "/";

                String attrSeparator = cfg.optString("attrSeparator", ",");
                if (TextUtils.isEmpty(attrSeparator)) attrSeparator = ",";

                // The page field is pageNum + pageSeparator + pageCount, such as "2/3".
                String pageNo = pageNum + pageSeparator + pageCount;
                String attributeIdsStr = attributeIdlist.isEmpty() ? "0000" : TextUtils.join(attrSeparator, attributeIdlist);
                String realGoodsId = productId;

                List<String> valueList = new ArrayList<>();
                for (int i = 0; i < paramOrder.length(); i++) {
                    String key = paramOrder.optString(i);
                    if (TextUtils.isEmpty(key)) continue;
                    // Supported names are orderNo, goodsId, attributeId and pageNo; unknown names
                    // are ignored, and a name listed twice adds its value twice.
                    switch (key.trim()) {
                        case "orderNo":
                            valueList.add(dihthorderId);
                            break;
                        case "goodsId":
                            valueList.add(realGoodsId);
                            break;
                        case "attributeId":
                            valueList.add(attributeIdsStr);
                            break;
                        case "pageNo":
                            valueList.add(pageNo);
                            break;
                        default:
                            break;
                    }
                }

                // A paramOrder with only unknown names gives the default layout rather than a
                // payload holding only prefix and suffix.
                if (valueList.isEmpty()) {
                    Log.d("convertMakeQr", "paramOrder has no supported key, fallback default");
                    Log.d("convertMakeQr", "makeQr: " + makeProductQr);
                    return makeProductQr;
                }

                List<String> segments = new ArrayList<>();
                if (!TextUtils.isEmpty(prefix)) {
                    segments.add(prefix);
                }
                segments.addAll(valueList);
                if (!TextUtils.isEmpty(suffix)) {
                    segments.add(suffix);
                }

                // Example: paramOrder ["goodsId","pageNo"], prefix "P", no suffix, separator "|",
                // page 2 of 3 and goods ID 456 give "P|456|2/3|"; like the default, the result
                // ends with the separator.
                makeProductQr = TextUtils.join(paramSeparator, segments) + paramSeparator;
                Log.d("convertMakeQr", "makeQr: " + makeProductQr);
                return makeProductQr;
            } catch (Exception e) {
                Log.d("convertMakeQr", "parse ecodeConfigJson error, fallback default");
                Log.d("convertMakeQr", "makeQr: " + makeProductQr);
                return makeProductQr;
            }
        }
        return makeProductQr;
    }

    /**
     * 获取订单餐标列表
     *
     * @param orderModel
     * @return
     */
    public static String getOrderStandardStr(OrderModel orderModel) {
        // Lists the order's standard-meal names comma-separated, preceded by the default-standard
        // label when hasDefaultStandard is true; a null order or an empty list gives "".
        if (orderModel == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // 默认标准餐
        if (orderModel.standardList != null && !orderModel.standardList.isEmpty()) {
            if (orderModel.hasDefaultStandard()) {
                sb.append(I18nUtils.getString(R.string.biao_zhun_cai_dan));
                sb.append(",");
            }

            List<DetailStandardModel> standardList = orderModel.getStandardList();
            for (DetailStandardModel standardModel : standardList) {
                sb.append(standardModel.getGoodsName());
                sb.append(",");
            }

            // Drops the trailing comma after the last name.
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }

        return sb.toString();
    }
}
