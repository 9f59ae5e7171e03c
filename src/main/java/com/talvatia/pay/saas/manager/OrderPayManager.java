/*
 * Runs order payment against the server. It chooses between booking the payment directly and
 * running a third-party terminal flow, builds the signed request parameters, and parses the pay-go
 * reply back into the order. It also queries pay state, reports transaction start and stop,
 * changes the pay type of a completed payment, and fetches and stores each channel's terminal
 * configuration. orderPayWithPayType is the main entry: a pay type with no channel enum is booked
 * at once; a before-pay channel books first, runs the terminal only on the waiting reply, and ends
 * with payNotify; any other channel runs the terminal first and then books. Every booking ends in
 * saasGoPay, which locks scanner input until onResponse and drives PayQueryManager's go-pay and
 * paying flags. The one OrderGoPayParams object is changed along the way (payWay, secondOrderNo,
 * mchntOrderNo, notQueryMember, supportOfflinePay) and carries state between the steps.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.thirdPay.model.AdyenConfigModel;
import com.talvatia.pay.saas.thirdPay.model.AllinPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.FPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.MisPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.PaxConfigModel;
import com.talvatia.pay.saas.thirdPay.model.QFPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.SoobeyConfigModel;
import com.talvatia.pay.saas.thirdPay.model.StripeConfigModel;
import com.talvatia.pay.saas.thirdPay.model.YeahPayConfigModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.member.MemberDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.integral.IntegralDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单的支付相关的操作 管理类
 */
public final class OrderPayManager {

    private static final boolean USE_DEBUG_THIRD_PAY_CONFIG = true;

    /**
     * Channels that updateTHirdPosPayListParams refreshes in one pass. A fetched reply for one of
     * them is stored only if workThirdPosPayResponse has a branch matching that channel.
     */
    public static final List<ThirdPayEnum> THIRD_CONFIG_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_ADYEN,
            ThirdPayEnum.THIRD_STRIPE,
            ThirdPayEnum.THIRD_QFPAY,
            ThirdPayEnum.THIRD_PAX,
            ThirdPayEnum.THIRD_SOOBEY,
            ThirdPayEnum.THIRD_ALLINPAY,
            ThirdPayEnum.THIRD_FPAY,
            ThirdPayEnum.THIRD_YEAHPAY
    );

    /**
     * @param params   支付参数
     * @param callBack 支付回调监听
     */
    public static void orderPayWithPayType(final OrderGoPayParams params, final OnDataListener callBack) {

        // A null enum means the pay type has no third-party channel (cash or scan, per the note
        // below). payWay and the before-pay flag are cleared so values left from an earlier
        // attempt on the same params are not sent, the cash received is copied from the order, and
        // the payment is booked directly.
        final ThirdPayEnum thirdPayEnum = ThirdOrderPayManager.getInstance().getThirdPayEnum(params.payType);
        if (thirdPayEnum == null) {
            params.payWay = null;
            params.isBefourGoPay = false;
            params.cashReceivedAmt = params.orderModel.getCashReceivedAmt();
            goPayWithParams(params, callBack);
            // 现金 扫码支付
            return;
        }

        // The dialog is shown only on request. It is dismissed below when the pay-type model is
        // missing, and otherwise in thirdPayWork's result callback or by saasGoPay when
        // dismissDialog is set.
        if (params.showDialog) {
            ActivityManager.getInstance().showDialog();
        }

        // 第三方支付 面额二维码支付
        final PayTypeModel payTypeModel = params.payTypeModel;
        // Without the channel model there is no third-party pay id or name to send, so the flow
        // stops with status -100 and a translated message before any request goes out.
        if (payTypeModel == null) {
            ActivityManager.getInstance().dismissDialog();
            callBack.callBack(new HttpStatus("-100", I18nUtils.getString(R.string.zhi_fu_fang_shi_bu_cun_zai_i)));
            return;
        }
        // The enum decides the order of steps. Before-pay channels book on the server first and
        // start the terminal only on the waiting reply; the rest run the terminal first and book
        // afterwards. The flag is stored on params because saasGoPay and thirdPayWork read it
        // later.
        params.isBefourGoPay = thirdPayEnum.isBeforePayWay();
        if (params.isBefourGoPay) {
            thirdBefourGoPay(thirdPayEnum, params, payTypeModel, callBack);
        } else {
            // 后调起第三方支付
            thirdPayWork(thirdPayEnum, params, payTypeModel, callBack);
        }

    }

    /**
     * 先去后台完成支付，再调起第三方支付
     *
     * @param thirdPayEnum 当前支付渠道对象
     * @param goPayParams  支付参数
     * @param payTypeModel 支付内部对应的支付渠道信息
     * @param callBack     支付回调
     */
    private static void thirdBefourGoPay(final ThirdPayEnum thirdPayEnum, final OrderGoPayParams goPayParams, final PayTypeModel payTypeModel,
                                         final OnDataListener callBack) {
        // goPayWithParams reads these three fields. It sends beforePayType as payType and
        // beforePayName as payName, but only while isBefourGoPay is set.
        goPayParams.payWay = thirdPayEnum.payWay;
        goPayParams.beforePayType = payTypeModel.getThirdPayId();
        goPayParams.beforePayName = payTypeModel.getThirdPayName();
        goPayWithParams(goPayParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                // saasGoPay invokes this listener before its own setPaying(isPaying), so the
                // paying flag left in PayQueryManager after this reply is the value saasGoPay sets
                // afterwards.
                PayQueryManager.getInstance().setPaying(false);
                // 等待顾客支付状态，满足支付
                final boolean isPaying = "030010".equals(httpStatus.code);
                // Only the waiting-for-customer code 030010 starts the terminal. In that case
                // saasGoPay's parse step has already saved the reply's mchntOrderNo, which
                // payNotify later signs.
                if (isPaying) {
                    thirdPayWork(thirdPayEnum, goPayParams, payTypeModel, callBack);
                } else {
                    // Every other reply ends the flow. A success that lacks the waiting code is
                    // turned into a failure with a generic data-error message, because the
                    // terminal step never ran.
                    if (httpStatus.success) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_cuo_wu);
                    }
                    callBack.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 第三方支付交易处理
     *
     * @param thirdPayEnum 交易支付渠道对象
     * @param goPayParams  交易支付参数
     * @param payTypeModel 交易内部对应的支付渠道
     * @param onDataListener   交易支付结果回调
     */
    private static void thirdPayWork(final ThirdPayEnum thirdPayEnum,
                                     final OrderGoPayParams goPayParams,
                                     final PayTypeModel payTypeModel, final OnDataListener onDataListener) {

        // A face-pay channel exits the customer-facing screen for the duration of the terminal
        // flow. The cart view is restored in the result callback whatever the outcome.
        final boolean isFacePay = thirdPayEnum.payId.equals(ThirdPayEnum.THIRD_CHASE_FACE.payId);

        if (isFacePay) {
            FyScreenManager.getInstance().exit();
        }

        // A positive partPayAmt is a split payment of that amount, and zero or less charges the
        // whole order. For example, partPayAmt 500 charges 500, while 0 charges
        // orderModel.getPayAmt(). payNotify applies the same rule.
        long payAmt =//使用金额
                goPayParams.partPayAmt > 0 ? goPayParams.partPayAmt : goPayParams.orderModel.getPayAmt();

        // payParams carries the terminal's result back. After success it is copied into
        // goPayParams through setPayParams, so the booking or notify request can send it.
        final ThirdPayParams payParams = new ThirdPayParams(thirdPayEnum, payAmt, goPayParams.orderModel);
        payParams.payType = goPayParams.payType;
        payParams.thirdPayType = payTypeModel.getThirdPayId();

        // The terminal flow runs asynchronously on the current activity. Everything after it
        // happens inside onPayResult.
        ThirdOrderPayManager.getInstance().goPay(ActivityManager.getInstance().getCurrentActivity(), payParams, new OnThirdPayListener() {
            @Override
            public void onPayResult(final ThirdPayAction payAction, ThirdPayEnum tpe, HttpStatus httpStatus) {
                // The screen and the dialog are restored before the null-listener check, so they
                // are reset even when no listener was given.
                if (isFacePay) {
                    FyScreenManager.getInstance().showCartShop();
                }
                if (goPayParams.showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }

                if (onDataListener == null) {
                    return;
                }
                /**
                 * 是否服务端主动支付 app端 调取第三方支付SDK 完成支付交易
                 */
                if (!httpStatus.success) {
                    // A terminal failure is handed to the listener as it came. No booking or
                    // notify request is sent for it.
                    onDataListener.callBack(httpStatus);
                    return;
                }
                // When the channel that reported the result has no pay type registered in
                // ThirdOrderPayManager, payType is replaced by what AppWorkManager derives from
                // the original channel enum and the current payType.
                if (!ThirdOrderPayManager.getInstance().hasThirdPayType(tpe)) {
                    goPayParams.payType = AppWorkManager.getInstance().
                            getPayTypeWithThird(thirdPayEnum, goPayParams.payType);
                }

                goPayParams.setPayParams(payParams);
                // 由于是先与后台完成支付指令操作，再去调起第三方，因此此处只需要更新支付是否完成状态 即可
                if (goPayParams.isBefourGoPay) {
                    payNotify(goPayParams, onDataListener);
                } else {
                    // Terminal-first channels book here with the terminal result. Because
                    // isBefourGoPay is false for them, goPayWithParams sends payType, not
                    // beforePayType.
                    goPayWithParams(goPayParams, onDataListener);
                }
            }
        });

    }

    /**
     * 工单类型订单 刷脸支付
     *
     * @param orderModel 订单信息
     * @param payAmt     支付金额
     * @param barCode    支付二维码
     * @param callBack   支付回调监听
     */
    public static void saasPayOrderWithSmile(final OrderModel orderModel, long payAmt, String barCode, OnDataListener callBack) {
        // Wraps the plain arguments into params. payAmt becomes partPayAmt, so 0 pays the whole
        // order. The order's secondOrderNo is carried over, so saasGoPay generates no new one when
        // this order already has one.
        OrderGoPayParams orderPayParams = new OrderGoPayParams();
        orderPayParams.orderModel = orderModel;
        orderPayParams.partPayAmt = payAmt;
        orderPayParams.secondOrderNo = orderModel.secondOrderNo;
        saasPayOrderWithSmile(orderPayParams, barCode, callBack);
    }

    /**
     * 工单类型订单 刷脸支付
     *
     * @param orderPayParams 支付参数
     * @param barCode        支付二维码
     * @param callBack       支付回调监听
     */
    public static void saasPayOrderWithSmile(final OrderGoPayParams orderPayParams, String barCode, OnDataListener callBack) {

        // orderNo and barCode are signed parameters, while payType is a plain one fixed to
        // SMILEPAY. No member or discount data is packed on this path.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderPayParams.orderModel.getOrderNoStr());
        httpParams.putSignParam("barCode", barCode);
        httpParams.put("payType", "SMILEPAY");
        saasGoPay(orderPayParams, httpParams, callBack);
    }

    /**
     * 工单类型订单 条码支付
     *
     * @param orderPayParams 支付参数
     * @param callBack       支付回调监听
     */
    public static void orderPayWithBarCode(final OrderGoPayParams orderPayParams, final OnDataListener callBack) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderPayParams.orderModel.getOrderNoStr());
        httpParams.putSignParam("barCode", orderPayParams.barCode);
        // payType starts empty and is overwritten only when the bar code's detected type is in
        // OTHER_SCAN_PAY_LIST. Otherwise the server receives an empty pay type and works out the
        // type itself.
        httpParams.put("payType", "");

        // getPayCodeType can return null, so null is checked before the list lookup.
        String payCodeType = StringHelp.getPayCodeType(orderPayParams.barCode);
        if (payCodeType != null && DataConstants.SSPayType.OTHER_SCAN_PAY_LIST.contains(payCodeType)) {
            httpParams.put("payType", payCodeType);
        }

        if (orderPayParams.payTypeModel != null && orderPayParams.payTypeModel.isExtScanType()) {
            // For external scan channels the channel's pay channel id is stored as selectMerType,
            // which saasGoPay then sends when it is non-empty.
            orderPayParams.selectMerType = orderPayParams.payTypeModel.getPayChannel();
        }

        /**
         * 电子钱包支付 身份标识
         */
        if (orderPayParams.memberInfoModel != null) {
            // packageMemberInfoData puts openId and appId again from the same member model, so
            // both writes carry equal values.
            httpParams.put("openId", orderPayParams.memberInfoModel.getOpenId());
            httpParams.put("appId", orderPayParams.memberInfoModel.getAppId());
        }

        if (orderPayParams.memberInfoModel != null
                || orderPayParams.orderModel.isPayTypeMultiPay() || !TextUtils.isEmpty(orderPayParams.orderModel.getMemberOpenId())) {
            // notQueryMember (sent as notQueryMember=00) is set when a member is already involved:
            // a member model, a multi-pay order, or an order that already has a member open id.
            // packageMemberInfoData clears the flag again for orders where isDmfOrder is true, and
            // whenever it packs member discounts to its end.
            orderPayParams.notQueryMember = true;
        }

        packageMemberInfoData(httpParams, orderPayParams);
        saasGoPay(orderPayParams, httpParams, callBack);
    }

    /**
     * 富有钱包支付
     *
     * @param orderPayParams 支付参数
     * @param callBack       支付回调监听
     */
    public static void orderPayWithTalvatiaPay(final OrderGoPayParams orderPayParams, final OnDataListener callBack) {

        // This wallet path forces pay type YFK and an empty bar code. Both are also written into
        // params, because saasGoPay later reads payType for its meal-assist check.
        orderPayParams.payType = "YFK";
        orderPayParams.barCode = "";
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderPayParams.orderModel.getOrderNoStr());
        httpParams.putSignParam("barCode", orderPayParams.barCode);
        httpParams.put("payType", orderPayParams.payType);
        packageMemberInfoData(httpParams, orderPayParams);
        saasGoPay(orderPayParams, httpParams, callBack);
    }

    /**
     * 即使场景下支付
     *
     * @param goPayParams 支付参数
     * @param httpCallBack       支付结果回调
     */
    public static void goPayWithParams(final OrderGoPayParams goPayParams, HttpParams httpParams, OnDataListener httpCallBack) {

        // supportOfflinePay can only be turned off here, never on. A caller's true survives only
        // if offline mode is active, the order has a third-party order number, is not a credit
        // order and the pay type is not YMSS. Even then it survives only for a heavy order whose
        // meal is confirmed offline, or a non-heavy order without a valid order number.
        if (goPayParams.supportOfflinePay) {
            if (OfflineUtils.useOffline()
                    && !TextUtils.isEmpty(goPayParams.orderModel.getThirdOrderNo())
                    && !goPayParams.orderModel.isCreditOrder()
                    && !"YMSS".equals(goPayParams.payType)) {
                // For example, a non-heavy order that already has a valid server order number is
                // booked online, while the same order without one is booked offline by its
                // third-party number.
                if ((goPayParams.orderModel.isHeavyOrder() && !goPayParams.orderModel.isMealConfirmOffline()) ||
                        (!goPayParams.orderModel.isHeavyOrder() && goPayParams.orderModel.isVaildOrderNo())) {
                    goPayParams.supportOfflinePay = false;
                } else {
                    goPayParams.supportOfflinePay = true;
                }
            } else {
                goPayParams.supportOfflinePay = false;
            }
        }

        // Offline requests identify the order by thirdOrderNo, sign orderNo as 0 and set
        // offlineRequest. Online requests sign the real order number with an empty bar code.
        if (goPayParams.supportOfflinePay) {
            httpParams.put("thirdOrderNo", goPayParams.orderModel.getThirdOrderNo());
            httpParams.putSignParam("orderNo", "0");
            httpParams.offlineRequest = true;
        } else {
            httpParams.putSignParam("barCode", "");
            httpParams.putSignParam("orderNo", goPayParams.orderModel.getOrderNoStr());
        }

        // Before-pay bookings send the channel's own pay id and name, which thirdBefourGoPay
        // stored. Every other booking sends params.payType and no payName.
        httpParams.put("payType",
                (goPayParams.isBefourGoPay && !TextUtils.isEmpty(goPayParams.beforePayType)) ? goPayParams.beforePayType : goPayParams.payType);
        if (goPayParams.isBefourGoPay && !TextUtils.isEmpty(goPayParams.beforePayName)) {
            httpParams.put("payName", goPayParams.beforePayName);
        }
        if (!TextUtils.isEmpty(goPayParams.orderModel.getAccountId())) {
            httpParams.put("accountId", goPayParams.orderModel.getAccountId());
        }
        // cashReceivedAmt is always sent, as a decimal string built by concatenation.
        httpParams.put("cashReceivedAmt", "" + goPayParams.cashReceivedAmt);

        packageMemberInfoData(httpParams, goPayParams);
        saasGoPay(goPayParams, httpParams, httpCallBack);
    }


    // 现金支付
    private static void goPayWithParams(final OrderGoPayParams goPayParams, final OnDataListener httpCallBack){

        // Entry used by orderPayWithPayType and by both third-party paths. It starts from
        // HttpUtils' base parameters and delegates to the overload above.
        HttpParams httpParams = HttpUtils.getHttpParams();
        goPayWithParams(goPayParams, httpParams, httpCallBack);

    }

    /**
     * 包装会员相关的支付参数
     * @param httpParams 交易支付的请求对象
     * @param goPayParams    支付参数
     */
    private static void packageMemberInfoData(HttpParams httpParams, OrderGoPayParams goPayParams) {
        // For orders where isDmfOrder is true, the order's discount type and member open id are
        // sent and notQueryMember is cleared. If a member model is also present, its openId
        // replaces the order's value below.
        if (goPayParams.orderModel != null && goPayParams.orderModel.isDmfOrder()) {
            // 只需要提交优惠卷信息即可
            httpParams.put("discountType", goPayParams.orderModel.getDiscountType());
            httpParams.put("openId", goPayParams.orderModel.getMemberOpenId());
            goPayParams.notQueryMember = false;
        }

        MemberInfoModel memberInfoModel = goPayParams.memberInfoModel;
        // Without a member model nothing more is added, so notQueryMember keeps whatever value the
        // caller or the Dmf branch left.
        if (memberInfoModel == null) {
            return;
        }

        httpParams.put("openId", memberInfoModel.getOpenId());
        httpParams.put("appId", memberInfoModel.getAppId());
        if (!memberInfoModel.isBalancePayNoStint()) {
            httpParams.put("isCaclBalGoods", "1");// 是否过滤余额消费的商品不参与会员优惠
        }
        // specialOrderType 09 is put here from the logged-in user's setting. saasGoPay runs later
        // and overwrites it when params.specialOrderType is non-empty or when the pay type is a
        // meal-assist one (03).
        if (LoginCtrl.getInstance().getUserModel().isMoreBalance()) {
            httpParams.put("specialOrderType", "09");
        }
        httpParams.put("balance", memberInfoModel.getBalance());
        httpParams.put("vipPriceLevel", memberInfoModel.getVipPriceLevel());
        if (!TextUtils.isEmpty(memberInfoModel.getPhone())) {
            httpParams.put("phone", memberInfoModel.getPhone());
        }

        if (!TextUtils.isEmpty(memberInfoModel.getPreCardNo())) {
            httpParams.put("preCardNo", memberInfoModel.getPreCardNo());
        }

        // Without a discount-calculation reply, only identity, balance and price-level fields go
        // out, and notQueryMember stays unchanged.
        if (goPayParams.rspData == null) {
            return;
        }
        /**
         * 计次折扣数据
         */
        TimesCardDisData timesCardDisData = goPayParams.rspData.getTimesCardDisData();
        // A positive times-card discount overrides all other discounts. It sends the card goods
        // JSON, flags timesCardPay, sets both discount types to 00, and returns before
        // notQueryMember is cleared.
        if (timesCardDisData != null && timesCardDisData.getTimesCardDisGoodsAmt() > 0) {
            httpParams.put("cardsGoodsJson", CartHelps.getTimeCardJson(memberInfoModel, timesCardDisData));
            // 同一时间点，只能选择优惠券借金或计次支付金额，可同时抵扣商品。
            httpParams.put("timesCardPay", Boolean.toString(true));
            httpParams.put("discountType", "00");
            httpParams.put("decutTypeExtra", "00");
            return;
        }
        // Two discount slots are assembled here. The primary slot is discountType with amount
        // memberDisAmt; the secondary slot is decutTypeExtra with decutTypeExtraAmt. A slot whose
        // type is 00 is empty and is not sent.
        String discountType = "00";
        long detLnt = 0;
        long memberDisAmt = 0;
        String decutTypeExtra = "00";
        long decutTypeExtraAmt = 0;

        /**
         * 会员相关优惠费用
         */
        MemberDisData memberDisData = goPayParams.rspData.getMemberDisData();
        // Member discount types 03, 04 and 05 each select a different amount. Any other non-00
        // type keeps its code but gets no amount, so the check below resets it to 00.
        if (memberDisData != null
                && !TextUtils.isEmpty(memberDisData.getMemberDisType())
                && !"00".equals(memberDisData.getMemberDisType())) {
            discountType = memberDisData.getMemberDisType();
            switch (memberDisData.getMemberDisType()) {
                case "03":// 会员等级折扣
                    memberDisAmt = memberDisData.getMemberLevelDisAmt();
                    break;
                case "04": // 单品会员特价
                    memberDisAmt = memberDisData.getMemberPriceDisAmt();
                    // detLnt holds goods member points, and only for type 04. A positive value
                    // there skips point and coupon deductions entirely.
                    detLnt = memberDisData.getGoodsMemberPoints();
                    break;
                case "05": // 会员日折扣
                    memberDisAmt = memberDisData.getMemberDayDisAmt();
                    break;
                default:
                    break;
            }
            // A member discount with neither an amount nor points is dropped. For example, type 05
            // with a member-day amount of 0 leaves discountType 00.
            if (memberDisAmt <= 0 && detLnt <= 0) {
                discountType = "00";
            }
        }

        // Points and coupons are considered only when no member points were used. If both are
        // present, the coupon check runs second and replaces type 01 and its amount with type 02
        // and the coupon total. decutPoint still stays in the request.
        if (detLnt <= 0) {
            // 积分抵现
            IntegralDisData integralDisData = goPayParams.rspData.getIntegralDisData();
            if (integralDisData != null && integralDisData.getIntegralDisAmt() > 0) {
                decutTypeExtra = "01";
                decutTypeExtraAmt = integralDisData.getIntegralDisAmt();
                // 是否勾选积分抵扣
                httpParams.put("decutPoint", integralDisData.getIntegralDisItg());
            }
            // 优惠券抵现
            if (goPayParams.rspData.getCouponDisData() != null
                    && goPayParams.rspData.getCouponDisData().getCouponTotalDisAmt() > 0) {
                decutTypeExtra = "02";
                decutTypeExtraAmt = goPayParams.rspData.getCouponDisData().getCouponTotalDisAmt();
                List<OrderParams.CouponParam> couponParams = new ArrayList<>();
                // Only coupons marked selected (hasSelected 1) with a positive disSum are
                // serialized into manyCouponJSON. The first constructor argument of each entry is
                // left empty.
                for (CouponDisDetailData detailData : goPayParams.rspData.getCouponDisData().getDetailList()) {
                    if ("1".equals(detailData.getHasSelected()) && detailData.getDisSum() > 0) {
                        OrderParams.CouponParam couponParam = new OrderParams.CouponParam("",
                                detailData.getCouponName(), detailData.getCouponDisAmt(),
                                detailData.getMchntCouponId(), detailData.getDisSum());
                        couponParams.add(couponParam);
                    }
                }
                httpParams.put("manyCouponJSON", ObjectJsonMapper.toJson(couponParams));
            }
        }
        // With no member discount, a point or coupon deduction moves to the primary slot. For
        // example, coupons worth 300 and no member discount send discountType 02 with couponAmt
        // 300 and no decutTypeExtra.
        if ("00".equals(discountType) && !"00".equals(decutTypeExtra)) {
            // 仅有金额抵扣优惠
            discountType = decutTypeExtra;
            decutTypeExtra = "00";
            memberDisAmt = decutTypeExtraAmt;
            decutTypeExtraAmt = 0;
        }

        if (!"00".equals(discountType)) {
            // 使用会员等级优惠
            httpParams.put("discountType", discountType);
            // couponAmt carries the primary slot's amount whatever its kind, whether a member
            // discount or a deduction moved up from the secondary slot.
            httpParams.put("couponAmt", memberDisAmt);
        }

        if (!"00".equals(decutTypeExtra)) {
            // 优惠等级
            httpParams.put("decutTypeExtra", decutTypeExtra);
            // Sent only when both a member discount and a point or coupon deduction apply at the
            // same time.
            httpParams.put("decutTypeExtraAmt", decutTypeExtraAmt);//额外优惠金额
        }
        // Reached only when the discount fields are fully packed. Clearing the flag means
        // saasGoPay will not send notQueryMember=00 for this request.
        goPayParams.notQueryMember = false;
    }


    /**
     * 收银互转
     * 订单支付请求
     *
     * @param goPayParams 支付参数
     * @param httpParams  请求参数
     * @param ssCallBack  请求回调
     */
    private static void saasGoPay(final OrderGoPayParams goPayParams, final HttpParams httpParams, final OnDataListener ssCallBack) {

        // secondOrderNo falls back to the order's own value before any new one is generated, so an
        // order that already has a split number keeps it.
        if (goPayParams.orderModel != null && TextUtils.isEmpty(goPayParams.secondOrderNo)) {
            goPayParams.secondOrderNo = goPayParams.orderModel.secondOrderNo;
        }

        // These two fixed values go out on every pay-go request, whichever entry built the params.
        httpParams.put("ver", "3");
        httpParams.put("mergeCouponFlag", "1");

        // A positive partPayAmt marks a split payment: the amount is sent and, if no secondOrderNo
        // exists yet, ServerUtils generates one. The number is stored on params, so later use of
        // the same params sends the same number.
        if (goPayParams.partPayAmt > 0) {

            httpParams.put("partPayAmt", "" + goPayParams.partPayAmt);
            if (TextUtils.isEmpty(goPayParams.secondOrderNo)) {
                goPayParams.secondOrderNo = "" + ServerUtils.nextSecondOrderNo("saasGoPay");
            }
        }

        if (!TextUtils.isEmpty(goPayParams.secondOrderNo)) {
            httpParams.put("secondOrderNo", goPayParams.secondOrderNo);
        }
        if (!TextUtils.isEmpty(goPayParams.commandPayOrderNo)) {
            httpParams.put("commandPayOrderNo", goPayParams.commandPayOrderNo);
        }
        if (!TextUtils.isEmpty(goPayParams.payWay)) {
            httpParams.put("payWay", goPayParams.payWay);
        }

        if (!TextUtils.isEmpty(goPayParams.payChannelType)) {
            httpParams.put("payChannelType", goPayParams.payChannelType);
        }

        if (!TextUtils.isEmpty(goPayParams.selectMerType)) {
            httpParams.put("selectMerType", goPayParams.selectMerType);
        }
        if (!TextUtils.isEmpty(goPayParams.specialOrderType)) {
            httpParams.put("specialOrderType", goPayParams.specialOrderType);
        }

        if (!TextUtils.isEmpty(goPayParams.busiJson)) {
            httpParams.put("busiJson", goPayParams.busiJson);
        }

        if (!TextUtils.isEmpty(goPayParams.thirdMchntId)) {
            httpParams.put("thirdMchntId", goPayParams.thirdMchntId);
        }

        // notQueryMember=00 goes out only if the flag is still set after packageMemberInfoData has
        // run.
        if (goPayParams.notQueryMember) {
            httpParams.put("notQueryMember", "00");
        }

        if (goPayParams.serviceTip > 0) {
            httpParams.put("serviceTip", goPayParams.serviceTip);
        }

        // Meal-assist pay types force specialOrderType 03 over any earlier value and attach the
        // assist-meal JSON built from params.mealAssistUserInfo. If building that JSON throws, the
        // partly filled object is sent.
        if (DataConstants.SSPayType.MEAL_ASSIST_PAY_LIST.contains(goPayParams.payType)) {

            httpParams.put("specialOrderType", "03");
            httpParams.put("assistMealReqData", getOldManEatGoPayParams(goPayParams));
        }

        if (goPayParams.getRechargePayParam() != null) {
            httpParams.put("rechargePayParam", goPayParams.getRechargePayParam().toJson());
        }

        // HttpUtils收到dialog 是否显示
        httpParams.showDialog = goPayParams.showDialog;

        // 没有回调响应，无法锁定输入框（禁止点击）
        InputScannerManager.getInstance().setLock(true);
        // Scanner input is locked just before sending and unlocked only in onResponse, so scans
        // are held off while this payment is pending.
        HttpUtils.asyncWithUri(HttpUri.PAY_GO, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                // startGoPay here pairs with the stopGoPay call at the end of onResponse. The
                // dialog text shows that payment is in progress.
                super.onHttpStart();
                // 网络请求开始前显示对话框
                if (goPayParams.showDialog) {
                    ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zhi_fu_zhong_2));    //支付中
                }

                // 这项网络请求产生的结果，可能会使用前台开始进入另外一项网络请求
                PayQueryManager.getInstance().startGoPay();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                // Rewrites httpStatus.obj to a member model, the order pay list or null.
                // onResponse hands that same status object to the caller.
                super.onParseRspData(httpStatus);

                // Before-pay bookings skip all order parsing. Only the waiting reply's
                // mchntOrderNo is kept, and obj stays as the raw reply.
                if (goPayParams.isBefourGoPay) {
                    // 记录商户订单号，供后续支付通知使用
                    if ("030010".equals(httpStatus.code) && httpStatus.obj != null) {
                        JSONObject jsonObject = (JSONObject) httpStatus.obj;
                        goPayParams.mchntOrderNo = jsonObject.optString("mchntOrderNo");
                    }
                    return;
                }

                JSONArray orderPayList = null;
                String orderState = null;
                MemberInfoModel memberInfoModel = null;
                // 回传的数据：会员信息或支付列表
                Object resultObj = null;
                if (httpStatus.success && httpStatus.obj != null && httpStatus.rspJSONObject != null) {
                    try {
                        // showCouponList asks for a second round. The member is fetched
                        // synchronously with the returned openId and preCardNo, and the caller
                        // receives that member model instead of a pay list. A failed lookup turns
                        // the reply into a failure carrying the lookup's message.
                        if (httpStatus.rspJSONObject.optBoolean("showCouponList")) {

                            // 需要二次返回优惠券信息
                            JSONObject jsonObject = (JSONObject) httpStatus.obj;
                            String openId = jsonObject.optString("openId");
                            String preCardNo = jsonObject.optString("preCardNo");
                            httpStatus.obj = null;
                            HttpStatus httpStatusTemp = DataManager.getInstance().
                                    queryMemberInfo(goPayParams.orderModel.getOrderNo(), openId, preCardNo);
                            if (httpStatusTemp.success) {
                                memberInfoModel = (MemberInfoModel) httpStatusTemp.obj;
                                resultObj = memberInfoModel;
                            } else {
                                httpStatus.success = false;
                                httpStatus.msg = httpStatusTemp.msg;
                            }
                        } else if (goPayParams.isPos) {
                            // POS payments count as successful without reading payState.
                            httpStatus.success = true;
                        } else {
                            JSONObject jsonObject = (JSONObject) httpStatus.obj;
                            // All other replies succeed only with payState 00. A success unlocks
                            // the shop cart and updates the local order from the reply.
                            httpStatus.success = "00".equals(jsonObject.optString("payState"));//支付成功
                            if (httpStatus.success) {
                                ShopCartManager.getInstance().setLockCart(false);
                                orderPayList = jsonObject.optJSONArray("orderPayList");
                                orderState = jsonObject.optString("orderState");

                                // A missing or empty pay list is taken as state 03, paid, per the
                                // note below. A state is applied to the order only when it is in
                                // updateMealCodeStates.
                                if (orderPayList == null || orderPayList.length() == 0) {
                                    // 支付时 如果未返回支付信息，订单状态默认为 已支付
                                    orderState = "03";
                                }

                                if (goPayParams.orderModel != null) {
                                    goPayParams.orderModel.parsePayList(orderPayList);
                                    goPayParams.orderModel.orderChange = true;

                                    if (DataConstants.OrderStatus.updateMealCodeStates.contains(orderState)) {
                                        goPayParams.orderModel.setOrderState(orderState);
                                    }
                                }
                                resultObj = orderPayList;
                            }
                        }
                    } catch (Exception e) {
                        XLog.e("goPay 处理数据异常", e);
                        // Any exception while parsing becomes a failure with a translated message.
                        // obj then holds the pay list if it was read before the error, else null.
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.zhi_fu_chu_li_shu_ju_yi_chang); //处理数据异常:
                        resultObj = orderPayList;
                    }
                }

                // Outside before-pay bookings, an unsuccessful or empty reply leaves obj null
                // here. Callers then get only a member model, a pay list or null, never the raw
                // JSON.
                httpStatus.obj = resultObj;

                // 上报订单支付结果
                AppActionManager.getInstance().actionOrderPay(httpParams, httpStatus, memberInfoModel);

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {

                //解锁
                InputScannerManager.getInstance().setLock(false);
                // Dismissal follows params.dismissDialog, which is separate from showDialog, so a
                // dialog shown for this request can stay open after it.
                if (goPayParams.dismissDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }

                // 等待顾客支付状态，满足支付
                final boolean isPaying = "030010".equals(httpStatus.code);

                // The failure voice prompt is skipped for the waiting code, because that code is
                // not a final failure.
                if (!httpStatus.success && !isPaying) {
                    // 交易失败提示：语音播报
                    VoiceSpeaker.getInstance().speakTranFailed();
                }

                // For POS payments the waiting code counts as success, so their callers proceed as
                // if paid.
                if (isPaying && goPayParams.isPos) {
                    httpStatus.success = true;// 如果是POS 支付扫码支付，支付结果，视为 支付成功
                }

                // The caller runs before setPaying and stopGoPay. Listeners therefore see the
                // paying and go-pay state as it was before this reply updated it.
                if (ssCallBack != null) {
                    ssCallBack.callBack(httpStatus);
                }
                // 开启 等待顾客支付 状态
                PayQueryManager.getInstance().setPaying(isPaying);

                // 释放 订单支付
                PayQueryManager.getInstance().stopGoPay();

            }
        });

    }

    /**
     * 通知服务端第三方支付已完成
     *
     * @param goPayParams 订单支付参数
     */
    private static void payNotify(final OrderGoPayParams goPayParams, final OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // Unlike the pay-go request, orderNo is a plain parameter here. The signed one is
        // mchntOrderNo, which saasGoPay's parse step saved from the waiting reply.
        httpParams.put("orderNo", goPayParams.orderModel.getOrderNoStr());
        httpParams.putSignParam("mchntOrderNo", goPayParams.mchntOrderNo);
        httpParams.put("payChannel", goPayParams.payChannelType);
        httpParams.put("payWay", goPayParams.payWay);
        // payType comes from thirdPayType, a field this class never assigns, together with the
        // payWay and beforePayName that thirdBefourGoPay stored.
        httpParams.put("payType", goPayParams.thirdPayType);
        httpParams.put("payName", goPayParams.beforePayName);
        // Same amount rule as thirdPayWork: partPayAmt if positive, else the order's pay amount.
        // This keeps the notified amount equal to what the terminal was asked to charge.
        httpParams.put("payAmt", String.valueOf((goPayParams.partPayAmt > 0 ? goPayParams.partPayAmt : goPayParams.orderModel.getPayAmt())));
        // payState 00 and the current device time, formatted by DateFormatCacher, report the
        // payment as completed.
        httpParams.put("payState", "00");
        String payTm = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(System.currentTimeMillis()));
        httpParams.put("payTm", payTm);

        httpParams.put("thirdMchntId", goPayParams.thirdMchntId);
        httpParams.put("thirdChannelSsn", goPayParams.thirdChannelSsn);
        httpParams.put("busiJson", goPayParams.busiJson);

        // HttpUtils收到dialog 是否显示
        httpParams.showDialog = goPayParams.showDialog;

        // 没有回调响应，无法锁定输入框（禁止点击）
        InputScannerManager.getInstance().setLock(true);
        // Same scanner lock and dialog handling as saasGoPay, but without PayQueryManager updates
        // or order parsing. The listener gets the raw status.
        HttpUtils.asyncWithUri(HttpUri.PAY_LAN_NOTIFY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // 网络请求开始前显示对话框
                if (goPayParams.showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                //解锁
                InputScannerManager.getInstance().setLock(false);

                if (goPayParams.dismissDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }

            }
        });

    }

    /**
     * 老人餐支付参数
     */
    private static JSONObject getOldManEatGoPayParams(OrderGoPayParams goPayParams) {

        // Builds the meal-assist block from fixed codes for period, dining method and operation
        // type, the assisted user's card number, name and subsidy, today's date, the goods list
        // and the device serial. Any exception, including one from the goods list, is logged and
        // the partly filled object is still returned.
        JSONObject assistMealReqData = new JSONObject();
        try {
            assistMealReqData.put("orderPeriod", "02");//就餐时间
            assistMealReqData.put("diningMethod", "01");//就餐方式
            assistMealReqData.put("operType", "03");//消费类型
            assistMealReqData.put("assistMealIdCard", goPayParams.mealAssistUserInfo.getConsumeUserInfo().getOfflineCardNo());//用户卡号
            assistMealReqData.put("assistMealName", goPayParams.mealAssistUserInfo.getConsumeUserInfo().getRealName());//用户名称
            assistMealReqData.put("assistMealSubsidyAmt", goPayParams.mealAssistUserInfo.getSubsidyPayAmt());//补助金额
            assistMealReqData.put("orderDate", StringHelp.currentShortDateYear());//订单时间
            assistMealReqData.put("goodsList", getOldManEatGoodListGoPayParams(goPayParams));//商品列表
            assistMealReqData.put("deviceNo", LMAppConfig.appSn);//设备
        } catch (Exception e) {
            XLog.e(e.getMessage());
            e.printStackTrace();
        }
        return assistMealReqData;
    }


    /**
     * 获取老人餐商品
     *
     * @param goPayParams
     * @return
     */
    private static JSONArray getOldManEatGoodListGoPayParams(OrderGoPayParams goPayParams) throws JSONException {
        // One entry per order detail line; a package line gets type 2, any other line type 1.
        // price is the cashier discount price plus the extra goods discount price, so 800 and 50
        // give 850, and subtotal is the line's total discount amount.
        JSONArray goodList = new JSONArray();
        for (OrderProductModel orderProductModel : goPayParams.orderModel.getDetailList()) {
            JSONObject goodsModel = new JSONObject();
            goodsModel.put("goodsId", orderProductModel.getGoodsId());//商品ID
            goodsModel.put("type", orderProductModel.isPackage() ? "2" : "1");//商品类型 1商品 2套餐
            goodsModel.put("name", orderProductModel.getGoodsName());//商品名称
            goodsModel.put("price", orderProductModel.getCashierDisPrice() + orderProductModel.getGoodsExtraDisPrice());//商品单价
            goodsModel.put("num", orderProductModel.getGoodsNumber());//商品数量
            goodsModel.put("subtotal", orderProductModel.getTotalDisAmt());//商品总金额
            goodList.put(goodsModel);
        }
        return goodList;
    }

    /**
     * 返回一单
     *
     * @param goPayParams 支付参数
     * @param httpCallBack       支付回调监听
     */
    public static void goPayWithOnlineParams(final OrderGoPayParams goPayParams, final OnDataListener httpCallBack) {
        // Online-only booking. It skips goPayWithParams' offline decision, before-pay fields and
        // member packing, and sends only the order number, pay type, account id and cash received.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("barCode", "");
        httpParams.putSignParam("orderNo", goPayParams.orderModel.getOrderNoStr());
        httpParams.put("payType", goPayParams.payType);
        if (!TextUtils.isEmpty(goPayParams.orderModel.getAccountId())) {
            httpParams.put("accountId", goPayParams.orderModel.getAccountId());
        }
        httpParams.put("cashReceivedAmt", "" + goPayParams.cashReceivedAmt);
        saasGoPay(goPayParams, httpParams, httpCallBack);
    }

    /**
     * 工单类型订单 支付状态查询
     *
     * @param orderNo  工单号
     * @param callBack 查询结果回调监听
     */
    public static void saasPayStateQuery(String orderNo, OnDataListener callBack) {
        // No order model to update and no split number, so only the listener sees the result.
        saasPayStateQuery(null, orderNo, "", callBack);
    }

    /**
     * @param orderModel      订单model 唯一更新目标
     * @param orderNo         订单号
     * @param secondOrderNo   二次 流水号
     * @param payResultQuery 查询结果回调监听
     */
    public static void saasPayStateQuery(final OrderModel orderModel, String orderNo, String secondOrderNo, final OnDataListener payResultQuery) {
        // The reply updates orderModel only when one is given: its pay list when non-empty, its
        // state when listed in updateMealCodeStates. Parse errors are swallowed, and the listener
        // still gets the status with obj unchanged.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        if (!TextUtils.isEmpty(secondOrderNo)) {
            httpParams.put("secondOrderNo", secondOrderNo);
        }
        HttpUtils.asyncWithUri(HttpUri.PAY_STATE_QUERY, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success && httpStatus.obj != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) httpStatus.obj;
                        String orderState = jsonObject.optString("orderState");
                        JSONArray orderPayList = jsonObject.optJSONArray("orderPayList");
                        if (orderPayList != null && orderPayList.length() > 0 && orderModel != null) {
                            orderModel.parsePayList(orderPayList);
                        }

                        if (orderModel != null && DataConstants.OrderStatus.updateMealCodeStates.contains(orderState)) {
                            orderModel.setOrderState(orderState);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (payResultQuery != null) {
                    payResultQuery.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 充值 查询 结果
     *
     * @param orderModel
     * @param params
     * @param payResultQuery
     */
    public static void saasPayStateQuery(final OrderModel orderModel, final GoPayRechargeParams params, final OnDataListener payResultQuery) {
        // Recharge state query. It signs the order number, sends the recharge order number as
        // mchntOrderNo, and passes the raw status to the listener.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderModel.getOrderNoStr());
        httpParams.put("mchntOrderNo", params.getRechargeOrderNo());
        HttpUtils.asyncWithUri(HttpUri.PAY__RECHARGE_STATE_QUERY, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (payResultQuery != null) {
                    payResultQuery.callBack(httpStatus);
                }
            }
        });
    }

    /** 订单交易进行中标识 **/
    private static boolean isStartTPay;

    /**
     * 订单交易 开始一个交易
     *
     * @param orderModel
     */
    public static void orderTPayStart(final OrderModel orderModel, final int maxCount, final long partPayAmt) {
        // Nothing is sent without a valid order number, a positive retry budget and the user's
        // permission. Each failed response retries with maxCount one lower while isStartTPay stays
        // true, so maxCount 3 allows at most three requests.
        if (orderModel == null || !orderModel.isVaildOrderNo() || maxCount <= 0 || !LoginCtrl.getInstance().getUserModel().isCanOrderTpay()) {
            // 未生成订单
            return;
        }
        // Set before sending, so orderTPayStop, which clears it, can end a pending retry chain.
        isStartTPay = true;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderModel.getOrderNoStr());
        httpParams.put("v", orderModel.getOrderVersion());
        httpParams.put("rmk", orderModel.getOrderNo());
        // cp is 1 when the order has a positive extra pay amount, else 0. a carries partPayAmt and
        // eo the order's split number.
        httpParams.put("cp", orderModel.getPayAmtExtra() > 0 ? "1" : "0");
        httpParams.put("a", partPayAmt);
        httpParams.put("eo", orderModel.secondOrderNo);
        httpParams.put("bl", LoginCtrl.getInstance().getUserModel().getBalanceShareDiscount());
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        // A short read timeout keeps each attempt brief, so a whole retry chain stays bounded.
        httpParams.readTimeOut = 3000L;// 等待响应的最长时间
        httpParams.longRequest = false;// long request 特指 交接班，流水查询等 耗时请求
        HttpUtils.asyncWithUri(HttpUri.ORDER_TPAY_START, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Success ends the chain. A failure retries only while no stop has cleared
                // isStartTPay in the meantime.
                if (isStartTPay && !httpStatus.success) {
                    orderTPayStart(orderModel, maxCount - 1, partPayAmt);
                }
            }
        });
    }
    /**
     * 订单交易 结束一个交易
     *
     * @param orderNo
     */
    public static void orderTPayStop(final String orderNo, final int maxCount) {
        // Cleared first and unconditionally, so a start chain stops at its next failed response
        // even when this call sends nothing.
        isStartTPay = false;
        if (maxCount <= 0 || TextUtils.isEmpty(orderNo) || !LoginCtrl.getInstance().getUserModel().isCanOrderTpay()) {
            // 未生成订单
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        httpParams.readTimeOut = 3000L;// 等待响应的最长时间
        httpParams.longRequest = false;// long request 特指 交接班，流水查询等 耗时请求
        HttpUtils.asyncWithUri(HttpUri.ORDER_TPAY_END, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Stop requests retry on failure whatever isStartTPay holds, until maxCount
                // reaches 0.
                if (!httpStatus.success) {
                    orderTPayStop(orderNo, maxCount - 1);//继续关闭
                }
            }
        });
    }

    /**
     * 订单明细支付方式更新
     *
     * @param orderModel   订单model
     * @param payTypeModel 支付方式model
     * @param callBack     更新结果回调
     */
    public static void updateOrderCompletePayType(final OrderModel orderModel, OrderPayModel orderPayModel, PayTypeModel payTypeModel, final OnDataListener<OrderModel> callBack) {

        // Changes the pay type of one recorded payment, identified by its paySsn, on a completed
        // order, and shows a dialog for the duration of the request.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType", payTypeModel.getPayId());
        httpParams.put("payName", payTypeModel.getPayName());
        httpParams.put("paySsn", orderPayModel.getPaySsn());

        httpParams.putSignParam("orderNo", orderModel.getOrderNoStr());

        HttpUtils.asyncWithUri(HttpUri.UPDATE_ORDER_COMPLETE_PAY_TYPE, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {

                ActivityManager.getInstance().dismissDialog();

                // On success the reply JSON replaces the order's data, the order is saved locally,
                // and status.obj becomes that same orderModel. If either step throws, the listener
                // still gets success with the raw obj.
                if (status.success) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = (JSONObject) status.obj;
                        orderModel.setJson(jsonObject.toString());

                        // 更新本地订单数据
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        status.obj = orderModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                if (callBack != null) {
                    callBack.callBack(status);
                }
            }
        });
    }

    /**
     * 更新所有第三方支付配置
     */
    public static void updateTHirdPosPayListParams() {
        // Fetches configuration for each listed channel with no listener. Channels without a local
        // setting row are skipped by the overload called next.
        for (ThirdPayEnum tpe : THIRD_CONFIG_LIST) {
            getThirdPosPayParams(tpe, null);
        }
    }

    /**
     * 根据id获取第三方支付配置
     *
     * @param thirdPayId   第三方支付渠道id
     * @param onDataListener 第三方支付的配置查询回调
     */
    public static void getThirdPosPayParams(String thirdPayId, OnDataListener onDataListener) {
        ThirdPayEnum thirdPayEnum = ThirdPayEnum.getThirdPayEnum(thirdPayId);
        // An unknown id returns silently, so the listener is never called in that case.
        if (thirdPayEnum == null) {
            return;
        }
        getThirdPosPayParams(thirdPayEnum, onDataListener);
    }

    /**
     * @param tpe 第三方支付渠道
     * @param onDataListener   网络结果回调
     */
    public static void getThirdPosPayParams(ThirdPayEnum tpe, OnDataListener onDataListener) {
        PosSettingModel localModel = SqliteProductManager.getInstance().getPosSettingWithThird(tpe.payId);
        // Fetched config is only merged into an existing local row. With no row, nothing is
        // requested and the listener is not called.
        if (localModel == null) {
            return;
        }
        getThirdPosPayParams(tpe, localModel, onDataListener);
    }

    /**
     * 查询完整的参数列表 (请求到参数会自动保存,可传入空或null回调忽略结果)
     *
     * @param localModel   本地支付的配置信息
     * @param onDataListener 网络请求结果的回调
     */
    public static void getThirdPosPayParams(final ThirdPayEnum thirdPayEnum, final PosSettingModel localModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (thirdPayEnum != null) {
            // thirdPayId is left out of the request when no channel is given.
            httpParams.put("thirdPayId", thirdPayEnum.payId);
        }
        HttpUtils.asyncWithUri(HttpUri.GET_THIRD_PAY_CONFIG, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // Parsing runs only for a successful reply that has data and a local model.
                // workThirdPosPayResponse then replaces obj with the saved local model, nulls it,
                // or marks the status failed with code -3.
                if (!httpStatus.success) {
                    return;
                }
                if (httpStatus.obj != null && localModel != null) {
                    try {
                        workThirdPosPayResponse(thirdPayEnum, localModel, httpStatus);
                    } catch (Exception e) {
                        // Any exception from parsing or saving is reported as this channel's
                        // configuration being invalid, with code -3.
                        httpStatus.success = false;
                        httpStatus.code = "-3";
                        httpStatus.msg = thirdPayEnum.name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que);
                        XLog.e("getThirdPosPayParams parse error", e);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // updateSetting runs on every successful status. That includes a reply whose obj
                // was nulled because required fields were missing, and a successful reply that was
                // not parsed because no local model was given.
                if (httpStatus.success) {
                    ThirdOrderPayManager.getInstance().updateSetting(thirdPayEnum);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 解析返回的三方支付支付数据
     * 注意：由于多数支付渠道是从一个 PosSettingModel 入参的，此处需要检查各个业务作一个同步机制防止覆盖数据
     * @param tpe          支付渠道
     * @param localModel   本地普通支付配置
     * @param httpStatus 服务端返回支付配置
     */
    private static synchronized void workThirdPosPayResponse(ThirdPayEnum tpe, PosSettingModel localModel, HttpStatus httpStatus) throws Exception {

        // The raw reply string is kept because most branches store it whole as otherParams. Only
        // the branch for MIS_PAY_LIST channels stores an unwrapped JSON instead.
        final String httpString = httpStatus.obj.toString();

        JSONObject jsonObject = new JSONObject(httpString);

        /** 这里需要根据不同的支付中介来处理首次加载数据 **/
        if (ThirdPayEnum.THIRD_ADYEN == tpe) {
            AdyenConfigModel configModel = new AdyenConfigModel();
            configModel.parseWithJSON(jsonObject);
            // This channel requires both keyIdentifier and passphrase. If either is missing,
            // success stays true but obj becomes null and nothing is saved. A test configuration
            // sets envType 2, otherwise 0.
            if (TextUtils.isEmpty(configModel.keyIdentifier) || TextUtils.isEmpty(configModel.passphrase)) {
                httpStatus.obj = null;
                return;
            }
            localModel.setAccount(configModel.keyIdentifier);
            localModel.setPassword(configModel.passphrase);
            localModel.setEnvType(configModel.isTest() ? 2 : 0);
            try {
                localModel.otherParams = httpString;
            } catch (Exception e) {
            }
            // When needSaveConfig is set, the server is also asked, with no listener, to store
            // this terminal's serial for the channel, before the local save below.
            if (localModel.needSaveConfig) {
                // 自动将服务器端下发的配置保存到本地
                saveThirdPosPayParams(tpe, localModel, null);
            }
            localModel.thirdPayId = tpe.payId;
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        } else if (ThirdPayEnum.THIRD_STRIPE == tpe) {
            StripeConfigModel configModel = new StripeConfigModel();
            configModel.parseWithJSON(jsonObject);
            // Same rule as the branch above: locationId and token must both be present, or obj is
            // nulled and nothing is saved.
            if (TextUtils.isEmpty(configModel.locationId) || TextUtils.isEmpty(configModel.token)) {
                httpStatus.obj = null;
                return;
            }
            localModel.thirdPayId = tpe.payId;
            localModel.setAccount(configModel.locationId);
            localModel.setPassword(configModel.token);
            localModel.setOtherParams(httpString);
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        } else if (ThirdPayEnum.THIRD_PAX == tpe) {
            PaxConfigModel configModel = new PaxConfigModel();
            configModel.parseWithJSON(jsonObject);
            // An invalid config marks the status failed with code -3 and the channel name in the
            // message. A valid one is forced to the network pay method and gets port 10009 unless
            // a positive port is already set.
            if (!configModel.isValid()) {
                httpStatus.success = false;
                httpStatus.code = "-3";
                httpStatus.msg = ThirdPayEnum.THIRD_PAX.name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que); //配置不正确
                return;
            }
            localModel.thirdPayId = tpe.payId;
            /** 外部接口都为网络进行渠道 **/
            localModel.payMethod = ThirdPayMethod.NET.method;
            localModel.port = localModel.port > 0 ? localModel.port : 10009;
            localModel.setOtherParams(httpString);
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        } else if (ThirdPayEnum.THIRD_QFPAY == tpe) {
            // This branch has no validity check. posKey is stored even when it is empty, and
            // thirdPayId is not set on the model.
            QFPayConfigModel configModel = new QFPayConfigModel();
            configModel.parseWithJSON(jsonObject);
            localModel.setApiKey(configModel.posKey);
            localModel.setOtherParams(httpString);
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        } else if (ThirdPayEnum.THIRD_SOOBEY == tpe) {
            SoobeyConfigModel configModel = new SoobeyConfigModel();
            configModel.parseWithJSON(jsonObject);
            if (!configModel.isValid()) {
                httpStatus.success = false;
                httpStatus.code = "-3";
                httpStatus.msg = ThirdPayEnum.THIRD_SOOBEY.name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que); //配置不正确
                return;
            }
            localModel.thirdPayId = tpe.payId;
            localModel.setOtherParams(httpString);
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        } else if (ThirdPayEnum.MIS_PAY_LIST.contains(tpe)) {
            // Channels in MIS_PAY_LIST may nest their config as a JSON string under data. A
            // non-empty value is unwrapped; an unwrap error is logged and the outer object is
            // parsed instead.
            try {
                final String dataConfig = jsonObject.optString("data", "");
                if (!TextUtils.isEmpty(dataConfig)) {
                    jsonObject = new JSONObject(dataConfig);
                }
            } catch (Exception e) {
                XLog.e(tpe.name + " config data unwrap error", e);
            }

            MisPayConfigModel configModel;
            // One channel constant gets its own config model class, and every other member of
            // MIS_PAY_LIST is parsed with the second model class.
            if (ThirdPayEnum.THIRD_FPAY == tpe) {
                configModel = new FPayConfigModel();
            } else { // 通联支付
                configModel = new AllinPayConfigModel();
            }

            configModel.parseWithJSON(jsonObject);
            if (!configModel.isValid()) {
                httpStatus.success = false;
                httpStatus.code = "-3";
                httpStatus.msg = tpe.name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que); //配置不正确
                return;
            }
            localModel.thirdPayId = tpe.payId;
            // Stores the unwrapped JSON rather than the raw reply, so otherParams holds the inner
            // config object.
            localModel.setOtherParams(jsonObject.toString());
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        } else if (ThirdPayEnum.THIRD_YEAHPAY == tpe) {
            YeahPayConfigModel configModel = new YeahPayConfigModel();
            configModel.parseWithJSON(jsonObject);
            // The same invalid-config handling as the other validated branches: failure, code -3,
            // and the channel name in the message.
            if (!configModel.isValid()) {
                httpStatus.success = false;
                httpStatus.code = "-3";
                httpStatus.msg = ThirdPayEnum.THIRD_YEAHPAY.name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que); //配置不正确
                return;
            }
            localModel.thirdPayId = tpe.payId;
            localModel.setOtherParams(httpString);
            SqliteProductManager.getInstance().savePosSetting(localModel);
            httpStatus.obj = localModel;
        }
    }

    /**
     * 保存第三方支付配置
     *
     * @param tpe          第三方支付渠道
     * @param localModel   本地支付的配置
     * @param onDataListener 支付配置保存结果的回调
     */
    public static void saveThirdPosPayParams(ThirdPayEnum tpe, final PosSettingModel localModel, final OnDataListener onDataListener) {
        // Sends only the channel id and the local model's serialPath as terminalSn, and passes the
        // reply to the listener unchanged.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("thirdPayId", tpe.payId);
        httpParams.put("terminalSn", localModel.serialPath);
        HttpUtils.asyncWithUri(HttpUri.SAVE_TERM_POS_CONFIG, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }
}
