/*
 * Wraps the backend endpoints for third-party group-buy coupons: preset sync, querying a scanned
 * code, redeeming codes for light and heavy (table) orders, refunds, voucher lookup, parsing a
 * coupon URL and saving a coupon config. Each public method builds HttpParams through HttpUtils
 * and fires a sync or async call to an HttpUri. In the callback it may show and dismiss the
 * ActivityManager dialog, reshape httpStatus.obj into a model and hand the status to the
 * OnDataListener. Redemption paths share two private helpers: formatCouponData expands a
 * goods-redemption ("M") code before the body is built, and parsePayCoupnStatus merges the
 * response rows into GroupPayModel entries. Heavy-order consume results are written back to
 * SqliteProductManager and DeskStateManager so table views follow the new order.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.GroupRefundCouponReqData;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OneCouponPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayCouponModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.GoodsCouponConsumeMessage;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.GroupCouponParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.order.GroupPayDisData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购券相关的接口对接业务
 */
public class AppCouponManager {
    private static final String TAG = "AppCouponManager";
    /**
     * Eagerly created singleton; the class holds no per-call state, and all persistent data lives
     * in the other managers it calls.
     */
    private static AppCouponManager instance = new AppCouponManager();

    public static AppCouponManager getInstance() {
        return instance;
    }

    private AppCouponManager() {
    }

    /**
     * 团购券预置数据同步
     */
    public void groupCouponSync(GroupCouponParams params, final OnDataListener onDataListener) {
        // The JSON body comes straight from params, and the listener gets the raw HttpStatus
        // unchanged; a null listener just drops the result.
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(HttpUri.GROUP_COUPON_SYNC, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Same request as the async overload, but the HttpStatus is returned to the caller, so the
     * calling thread waits for the call to finish.
     */
    public HttpStatus groupCouponSync(GroupCouponParams params) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        return HttpUtils.syncWithUri(HttpUri.GROUP_COUPON_SYNC, httpParams);
    }

    /**
     * 第三方优惠券使用订单推送
     * 异步方式
     */
    public void groupCouponOfflineSync(final OrderModel orderModel, GroupPayDisData payDisData, final OnDataListener onDataListener) {
        // The body is packaged by CartHelps from the order and its discount data rather than from
        // a params object.
        HttpParams httpParams = HttpUtils.getHttpParamJSON(CartHelps.packageGroupSync(orderModel, payDisData));
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.GROUP_COUPON_SYNC, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The order's thirdOrderNo is recorded with OrderManager on every response, failed
                // or not, before the listener is told.
                OrderManager.getInstance().insertOrderNo(orderModel.getThirdOrderNo());
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 楼层/桌台业务--主扫二维码
     *
     * @param couponCode 卷号
     */
    public void payCouponProductQuery(final boolean fixScreenUi, boolean isUse, boolean isOneClick, String finalSrc, String couponCode, final OnDataListener onDataListener) {
        // When isUse is false, the query also carries finalSrc as both payType and couponPayType,
        // plus aggregationCoupon=1; couponCode is always sent.
        HttpParams params = HttpUtils.getHttpParams();
        if (!isUse) {
            params.put("payType", finalSrc);
            params.put("couponPayType", finalSrc);
            params.put("aggregationCoupon", "1");
        }
        params.put("couponCode", couponCode);//只有当查询卷信息和核销同时使用时，并且满足一券一消条件时，才传一券一消条件
        // supportOneClickPurchase is added only for a pure query with one-click on; for example,
        // isUse=false with isOneClick=true sends five params, while isUse=true sends only
        // couponCode.
        if (!isUse && isOneClick) {
            params.put("supportOneClickPurchase", "1");//验券查询
        }
        HttpUtils.asyncWithUri(HttpUri.PAY_COUPON_PRODUCT_PREPAR, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog is tied to fixScreenUi both here and in onResponse, so it is shown
                // and dismissed as a pair.
                if (fixScreenUi) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (fixScreenUi) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    JSONObject jsonObject = (JSONObject) httpStatus.obj;
                    PayCouponListModel listModel = new PayCouponListModel();
                    listModel.parseWithJSON(jsonObject);
                    //三方券支付渠道
                    AppCalcUtils.updatePayType(getPayTypeWithSrcType(listModel.getPayType()), listModel);
                    String errMsg = null;
                    // An empty result list is turned into a failure only when isUse is true;
                    // success is flipped to false with a localized message, but obj still carries
                    // the parsed list.
                    if (isUse && listModel.getCount() < 1) {
                        errMsg = I18nUtils.getString(R.string.cha_xun_de_quan_lie_biao_wei_kong_i);
                    }
                    if (!TextUtils.isEmpty(errMsg)) {
                        httpStatus.success = false;
                        httpStatus.msg = errMsg;
                    }
                    httpStatus.obj = listModel;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 补单支付主扫二维码之前先查询可用的优惠券列表
     *
     * @param orderNo    订单号 之前需要使用的卷
     * @param couponCode 卷号，已经选中的卷直接不显示，为空查询所有的卷---根据模式进行解析
     */
    @Deprecated
    public void payTypesCouponListByOrder(String orderNo, String couponCode, final OnDataListener<List<DiscountItemModel>> onDataListener) {
        // Uses the scan-app base params and base URL instead of the defaults; a blank orderNo is
        // sent as "0".
        HttpParams httpParams = HttpUtils.getScanAppBaseParams();
        httpParams.put("orderNo", TextUtils.isEmpty(orderNo) ? "0" : orderNo);
        httpParams.put("couponCode", couponCode);
        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.PAY_COUPONS_QUERY_BY_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    //JSON类型：[{ couponCodes:"[]", orderId:"", name:"", dealTitle:"", goodsName:"", copies:1, weightId:"0"}],备注 选择默认数量1
                    Map<String, DiscountItemModel> itemModelMap = new HashMap<>();
                    List<DiscountItemModel> discountList = new ArrayList<>(10);
                    JSONArray jsonArray = (JSONArray) httpStatus.obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        JSONArray couponCodes = null;
                        try {
                            // couponCodes arrives as a string holding a JSON array, so backslashes
                            // are stripped before parsing; if parsing fails, couponCodes stays
                            // null and that row adds nothing.
                            couponCodes = new JSONArray(jsonObject.optString("couponCodes").replace("\\", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String orderId = jsonObject.optString("orderId");
                        if (couponCodes != null && couponCodes.length() > 0) {
                            for (int j = 0; j < couponCodes.length(); j++) {
                                String couponNo = couponCodes.optString(j);
                                // Codes repeated across rows merge: the first occurrence creates a
                                // model and later ones raise its selectCount. For example, codes
                                // A, A, B give two models, with A incremented once.
                                DiscountItemModel model = itemModelMap.get(couponNo);
                                if (model != null) {
                                    model.setSelectCount(model.getSelectCount() + 1);
                                } else {
                                    model = CopyBeanUtils.newDiscountItemModel(jsonObject);
                                    model.couponCode = couponNo;
                                    model.groupId = orderId;
                                    discountList.add(model);
                                    // Time-card models are never put in the map, so each repeat of
                                    // a time-card code adds its own list entry instead of merging.
                                    if (!model.isTimeCard) {
                                        itemModelMap.put(model.couponCode, model);
                                    }
                                }
                            }
                        }
                    }
                    // obj becomes the list in first-seen order, replacing the raw JSONArray.
                    httpStatus.obj = discountList;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 轻餐营销直接使用卷进行结算-----卷自动存入优惠列表，自动立即使用这个卷
     */
    public void payCouponProductLight(final PayCouponListModel listModel, OrderParams orderParams, final OnDataListener onDataListener) {
        // The terminal id is used as input for the generated order and detail numbers.
        String digital = LoginCtrl.getInstance().getUserModel().getTermId();
        // A thirdOrderNo is generated only when none is set, so resending the same OrderParams
        // keeps the same number.
        if (TextUtils.isEmpty(orderParams.getThirdOrderNo())) {
            String thirdOrderNo = ServerUtils.nextThirdOrderNo("轻餐验券", digital);
            orderParams.setThirdOrderNo(thirdOrderNo);
        }
        // Each detail line that lacks a thirdDetailNo gets a freshly generated one; existing ones
        // are kept.
        for (OrderParams.ProductParam productParam : orderParams.detailList) {
            if (TextUtils.isEmpty(productParam.getThirdDetailNo())) {
                String thirdOrderDetailNo = ServerUtils.nextThirdDetailNo("轻餐验券", digital);
                productParam.setThirdDetailNo(thirdOrderDetailNo);
            }
        }
        // Must run before getHttpParamJSON, because the body is serialized from orderParams and
        // would otherwise carry the unexpanded goods code.
        formatCouponData(orderParams.groupCouponCodeReq);
        // The meal code is reserved before the request under the current time in milliseconds,
        // because the server order number is not known yet; it is bound again to the real orderNo
        // once the response is parsed.
        if(!TextUtils.isEmpty(orderParams.getMealCode()) && !TextUtils.isEmpty(orderParams.getThirdOrderNo())) {
            XLog.d("团购券商品核销提前使用牌号 orderNoStr： " + orderParams.getThirdOrderNo() + "mealCode: " + orderParams.getMealCode());
            DataManager.getInstance().useMealCode("" + System.currentTimeMillis(), orderParams.getThirdOrderNo(), orderParams.getMealCode());
        }
        HttpParams httpParams = HttpUtils.getHttpParamJSON(orderParams);
        HttpUtils.asyncWithUri(HttpUri.PAY_COUPON_PAY_LIGHT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    JSONObject jsonObject = (JSONObject) httpStatus.obj;
                    // optLong yields 0 when orderNo is missing, so orderNoStr is then "0" rather
                    // than empty.
                    String orderNoStr = jsonObject.optLong("orderNo") + "";
                    if(!TextUtils.isEmpty(orderParams.getMealCode()) && !TextUtils.isEmpty(orderNoStr)) {
                        XLog.d("团购券商品核销绑定订单牌号 orderNoStr： " + orderNoStr + "mealCode: " + orderParams.getMealCode());
                        DataManager.getInstance().useMealCode(orderNoStr, orderParams.getThirdOrderNo(), orderParams.getMealCode());
                    }
                    httpStatus.obj = jsonObject;
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    JSONObject jsonObject = (JSONObject) httpStatus.obj;
                    try {
                        jsonObject.put("accountId", "verityCP");//为了过掉重复推送，验券推送的消息可以自己标识一下
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    httpStatus.obj = jsonObject;
                    // The response is fed to DataManager.parseOrderInfo as a type-2 MqttOrderModel
                    // with updateTableCartList set, so it is handled like a pushed order message.
                    MqttOrderModel mqttOrderModel = new MqttOrderModel(2);
                    mqttOrderModel.updateTableCartList = true;
                    jsonObject.optLong("orderNo");
                    //可以直接根据mqtt进行信息展示
                    DataManager.getInstance().parseOrderInfo(mqttOrderModel, httpStatus);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * NC 卷消费支付
     * <p>
     * 分为同步和异步两个方式处理
     */
    public HttpStatus<List<GroupPayModel>> payCouponParams(GroupCouponCodeReqData reqData) {
        // Expands codes, posts and parses on the calling thread; on success the returned obj is a
        // List<GroupPayModel>.
        formatCouponData(reqData.groupCouponCodeReq);
        HttpParams httpParams = HttpUtils.getHttpParamJSON(reqData);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PAY_COUPON_PAY, httpParams);
        parsePayCoupnStatus(reqData.groupCouponCodeReq, httpStatus);
        return httpStatus;
    }

    public void payCouponParams(final GroupCouponCodeReqData reqData, final OnDataListener<List<GroupPayModel>> onDataListener) {
        // This overload sends reqData's codes as given; couponConsumeSync(OrderModel, ...) runs
        // formatCouponData before delegating here.
        HttpParams httpParams = HttpUtils.getHttpParamJSON(reqData);
        HttpUtils.asyncWithUri(HttpUri.PAY_COUPON_PAY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // showProgress gates both the show and the dismiss, so background consume syncs
                // run without a dialog.
                if (reqData.showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // The response array is converted into merged GroupPayModel entries inside the
                // parse hook, so onResponse passes on the converted status.
                parsePayCoupnStatus(reqData.groupCouponCodeReq, httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (reqData.showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                onDataListener.callBack(httpStatus);
            }
        });
    }

    public void payCouponParams(OrderModel orderModel, final GroupCouponCodeReqData.GroupCouponInfoReq groupCouponCodeReq, final OnDataListener<List<GroupPayModel>> onDataListener) {
        // Wraps the single coupon request in a new GroupCouponCodeReqData; the order numbers are
        // copied only when an order is given, otherwise they keep their defaults.
        final GroupCouponCodeReqData reqData = new GroupCouponCodeReqData(groupCouponCodeReq);
        if (orderModel != null) {
            reqData.orderNo = orderModel.getOrderNo();
            reqData.thirdOrderNo = orderModel.getThirdOrderNo();
        }
        formatCouponData(reqData.groupCouponCodeReq);
        HttpParams httpParams = HttpUtils.getHttpParamJSON(reqData);
        HttpUtils.asyncWithUri(HttpUri.PAY_COUPON_PAY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                parsePayCoupnStatus(groupCouponCodeReq, httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                onDataListener.callBack(httpStatus);
            }
        });
    }

    /**
     * 解析团购支付后的返回的信息
     */
    private void parsePayCoupnStatus(GroupCouponCodeReqData.GroupCouponInfoReq groupCouponCodeReq, HttpStatus httpStatus) {
        // A failed status passes through untouched; obj and msg stay as the server returned them.
        if (!httpStatus.success) {
            return;
        }
        //不管是商品核销券还是优惠券，解析出来的数据结构应该一样，只是商品存在皮重，核销：cashierCouponId总金额不能超过有效皮重
        List<GroupPayModel> groupPayList = new ArrayList<>();
        Map<String, GroupPayModel> map = new HashMap<>();
        // On success the response body is expected to be a JSON array of consumed coupon rows.
        JSONArray jsonArray = (JSONArray) httpStatus.obj;
        //暂时使用渠道信息
        String payType = groupCouponCodeReq.payType;
        //统一查找交易渠道
        PayTypeModel payTypeModel = getPayTypeWithSrcType(payType);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optLong gives 0 when the row has no metuanCouponId.
                long metuanCouponId = jsonObject.optLong("metuanCouponId");
                // receiptChannel "1004" overrides payType. Each row becomes its own model tagged
                // dishGroupType "3", keyed by the cashierCouponId parsed from the row. The refund
                // methods map dishGroupType "3" back to receiptChannel "1004".
                if ("1004".equals(groupCouponCodeReq.receiptChannel)) {//美团码多品券
                    GroupPayModel groupPay = CopyBeanUtils.copyGroupBean(groupCouponCodeReq, payTypeModel);
                    groupPay.parseWithConsumeJSON(jsonObject);
                    groupPay.setMetuanCouponId(metuanCouponId);
                    groupPay.setDishGroupType("3");
                    map.put(groupPay.getCashierCouponId(), groupPay);
                } else {
                    // For the listed types, rows are keyed by AppCalcUtils.getGroupDetailUuid over
                    // originCode and metuanCouponId, and rows with the same key add up their
                    // useNum. For example, rows (X, 5, useNum 2) and (X, 5, useNum 0) give one
                    // model with cashierDiscountNum 3.
                    switch (payType) {
                        case "7"://代金券汇总处理
                        case "M"://商品核销
                        case "L"://套餐核销
                        case "N"://次卡
                        case "B"://优惠券
                        case "G"://提货券
                        case "MC"://点卡
                            String key = null;
                            String cashierCouponId = jsonObject.optString("originCode");
                            int useNum = jsonObject.optInt("useNum");
                            // A missing or non-positive useNum counts as one use.
                            useNum = useNum > 0 ? useNum : 1;//商品核销可能只是次卡
                            GroupPayDetail groupPayDetail = new GroupPayDetail();
                            groupPayDetail.setCashierCouponId(cashierCouponId);
                            groupPayDetail.setMetuanCouponId(metuanCouponId);
                            key = AppCalcUtils.getGroupDetailUuid(groupPayDetail);
                            GroupPayModel groupPay = map.get(key);
                            if (groupPay != null) {
                                groupPay.setCashierDiscountNum(groupPay.getCashierDiscountNum() + useNum);
                            } else {
                                groupPay = CopyBeanUtils.copyGroupBean(groupCouponCodeReq, payTypeModel);
                                groupPay.setCashierCouponId(cashierCouponId);
                                groupPay.setMetuanCouponId(metuanCouponId);
                                groupPay.setCashierDiscountNum(useNum);
                                map.put(key, groupPay);
                            }
                            break;
                        // For other pay types, couponCodes is parsed as a JSON array and each code
                        // gets its own model keyed by the code. A code that appears again replaces
                        // the earlier model rather than adding to it, and a row that fails to
                        // parse is logged and skipped.
                        default:
                            //代金券可能存在拆分---取最大面值--后台核销之后会返回拆分后的优惠券分别是多少，但是总价不变
                            try {
                                String couponCodesStr = jsonObject.optString("couponCodes");
                                JSONArray pointArray = new JSONArray(couponCodesStr);
                                for (int j = 0; j < pointArray.length(); j++) {
                                    groupPay = CopyBeanUtils.copyGroupBean(groupCouponCodeReq, payTypeModel);
                                    groupPay.setCashierCouponId(pointArray.optString(j));
                                    groupPay.setMetuanCouponId(metuanCouponId);
                                    //支持重复卷合并---重复券是很正常的事情，因为用户存在不止一个相同面值的卷
                                    map.put(groupPay.getCashierCouponId(), groupPay);
                                }
                            } catch (Exception e) {
                                XLog.e("解析券信息失败", e);
                            }
                            break;
                    }
                }
            }
            // The list follows HashMap iteration order, not the order of the response rows.
            groupPayList = new ArrayList<>(map.values());

            httpStatus.obj = groupPayList;
        }
        // An empty result becomes failure code "-3". With a null or empty array, obj is left as it
        // was; if the rows produced no models, obj is an empty list.
        if (groupPayList.isEmpty()) {
            httpStatus.success = false;
            httpStatus.code = "-3";
            httpStatus.msg = "验券返回数据为空！";
        }
    }

    /**
     * Linear search for the first channel whose srcThirdPay equals src; returns null when nothing
     * matches.
     */
    public PayTypeModel getPayTypeWithSrcType(String src) {
        List<PayTypeModel> payTypeList = DataManager.getInstance().getPayTypeList();
        // Iterates a copy of DataManager's list rather than the shared list itself.
        payTypeList = new ArrayList<>(payTypeList);
        for (PayTypeModel model : payTypeList) {
            if (src.equals(model.getSrcThirdPay())) {
                //三方券支付渠道
                return model;
            }
        }
        return null;
    }

    //-----------------------------------| 团购券业务  |------------------------------------------

    /**
     * 重餐团购券核销
     * 相对于轻餐团购的消费应该是不一样的
     */
    public void payCouponProductHeavy(DeskInfoModel deskModel, final OrderParams params, final OnDataListener onDataListener) {
        //填充高频桌台押金信息
        boolean isOpenStatus = deskModel != null && deskModel.isOpenStatus();
        // Only an open desk gets the table's deposit order number attached to the redemption.
        if (isOpenStatus) {
            params.setCashPledgeOrderNo(CartHelps.getTableDepositOrderNo(params.getTableTalvatiaId()));
        }
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        // Unlike the light flow, this posts the whole OrderParams to the heavy-order endpoint and
        // expects an order JSON back.
        httpParams.mustOffline();//异步推送
        HttpUtils.asyncWithUri(HttpUri.PAY_HEAVY_COUPON_PAY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    if (isOpenStatus) {
                        // The table's deposit order number is reset only after a successful
                        // response, so a failed attempt leaves it in place.
                        CartHelps.resetTableDepositOrderNo(params.getTableTalvatiaId());
                    }
                    // The response is mapped to an OrderModel that keeps its raw JSON; it is then
                    // added to the waiting list, printed with the ticket flags from params, and
                    // persisted, in that order.
                    final String json = httpStatus.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    orderModel.setJson(json);
                    OrderManager.getInstance().addWaitProductList(true, orderModel);
                    PrintManager.getInstance().printHeavyOrder(orderModel, params.isPrintBackTicket, params.isPrintCustomerTicket);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    //立即更新桌台信息
                    DeskInfoModel updateDesk = SqliteProductManager.getInstance().findDeskInfo(params.getTableTalvatiaId());
                    // The desk row is synced from the new order, saved and pushed to
                    // DeskStateManager only if the table is found locally.
                    if (updateDesk != null) {
                        updateDesk.syncOrderModel(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(updateDesk);
                        DeskStateManager.getInstance().updateDeskModel(updateDesk, false);
                    }
                    //移除购物车后需要更新桌台信息-----此处不需要更新桌台的使用时间和开台时间
                    DeskStateManager.getInstance().updateOrderModel(orderModel);
                    //重餐核销后需要处理页面刷新使用
                    EventBusHelp.post(new GoodsCouponConsumeMessage(orderModel));
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 重餐团购券异步同步
     *
     * @param orderModel 订单
     */
    public void couponConsumeSync(OrderModel orderModel, PayCouponListModel payItem, final OnDataListener listener) {
        // Packages the sync request, turns off the progress dialog and expands goods codes once;
        // it then routes heavy orders to the consume-sync endpoint and all others to the async
        // payCouponParams. Neither of those targets formats the codes itself.
        GroupCouponCodeReqData reqData = CartHelps.packageGroupSync(orderModel, payItem);
        reqData.showProgress = false;//不显示交易过程提示
        formatCouponData(reqData.groupCouponCodeReq);
        if (orderModel.isHeavyOrder()) {
            couponConsumeSync(reqData, listener);
        } else {
            payCouponParams(reqData, listener);
        }
    }

    /**
     * 第三方核销订单推送接口，异步机制
     */
    public void couponConsumeSync(final GroupCouponCodeReqData reqData, final OnDataListener onDataListener) {
        // The response here is an order JSON, not a coupon array, so parsePayCoupnStatus is not
        // used.
        HttpParams httpParams = HttpUtils.getHttpParamJSON(reqData);
        httpParams.mustOffline();//异步推送
        HttpUtils.asyncWithUri(HttpUri.PAY_HEAVY_COUPON_CONSUME_SYNC, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (reqData.showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (reqData.showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                // The parsed OrderModel is persisted and pushed to the desk state, but the
                // listener still receives obj as the raw response.
                if (httpStatus.success) {
                    final String json = httpStatus.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    orderModel.setJson(json);
                    //这里需要立即更新底层的订单
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    //立即更新桌台信息
                    DeskInfoModel updateDesk = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
                    if (updateDesk != null) {
                        updateDesk.syncOrderModel(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(updateDesk);
                        DeskStateManager.getInstance().updateDeskModel(updateDesk, false);
                    }
                    //移除购物车后需要更新桌台信息-----此处不需要更新桌台的使用时间和开台时间
                    DeskStateManager.getInstance().updateOrderModel(orderModel);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**-----------------------------------| 团购券优惠退款  |------------------------------------------*/

    /**
     * 第三方券退款
     */
    public void couponRefund(OrderModel orderModel, GroupPayDetail groupPayDetail, List<String> couponList, OnDataListener listener) {
        // Heavy orders refund through the offline endpoint with the couponList. All other orders
        // use the orderNo path, which ignores couponList; a null order becomes orderNo 0.
        if (orderModel != null && orderModel.isHeavyOrder()) {
            //重餐退菜退券
            offlineCouponRefund(orderModel, groupPayDetail, couponList, listener);
        } else {
            couponRefund(orderModel != null ? orderModel.getOrderNo() : 0, groupPayDetail, listener);
        }
    }

    /**
     * 第三方券退款
     */
    public void couponRefund(long orderNo, GroupPayDetail groupPayDetail, final OnDataListener onDataListener) {
        //退款的时候只传没用的券,商品核销券是后台自己处理的，直接绕过后台接口
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A single coupon code is sent, wrapped in a one-element list.
        httpParams.put("metuanCouponId", Long.valueOf(groupPayDetail.getMetuanCouponId()));
        httpParams.put("couponCodes", Arrays.asList(groupPayDetail.getCashierCouponId()));
        // A coupon redeemed through receiptChannel "1004" was stored with dishGroupType "3", so
        // the same channel is sent back for its refund.
        if ("3".equals(groupPayDetail.getDishGroupType())) {
            httpParams.put("receiptChannel", "1004");
        }
        // orderNo 0 or less uses the light refund endpoint with no order number. A positive
        // orderNo switches to the order endpoint and adds it as a signed param; for example,
        // orderNo 0 goes to REFUND_THIRD_COUPON_LIGHT.
        HttpUri refundUri = HttpUri.REFUND_THIRD_COUPON_LIGHT;
        if (orderNo > 0) {
            refundUri = HttpUri.REFUND_THIRD_COUPON_ORDER;
            httpParams.putSignParam("orderNo", "" + orderNo);//不同的加密方式
        }
        HttpUtils.asyncWithUri(refundUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 第三方优惠券退款
     */
    public void offlineCouponRefund(OrderModel orderModel, GroupPayDetail groupPayDetail, List<String> couponList, final OnDataListener onDataListener) {
        // orderModel must not be null here, since its numbers are read directly.
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("metuanCouponId", Long.valueOf(groupPayDetail.getMetuanCouponId()));
        httpParams.put("dishGroupType", groupPayDetail.getDishGroupType());
        httpParams.put("couponCode", groupPayDetail.getCashierCouponId());
        httpParams.put("couponList", couponList);//多品券需要指定退款哪几个券
        httpParams.put("orderNo", orderModel.getOrderNo() + "");
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo() + "");
        httpParams.mustOffline();//异步推送
        HttpUtils.asyncWithUri(HttpUri.REFUND_THIRD_COUPON_OFFLINE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    final String json = httpStatus.obj.toString();
                    // The response order shadows the orderModel parameter; it is persisted and
                    // becomes obj, but no desk state is refreshed on this path.
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    orderModel.setJson(json);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    httpStatus.obj = orderModel;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 第三方优惠券退款
     */
    public HttpStatus<MealOrderInfoModel> orderCouponRefund(GroupRefundCouponReqData groupPay) {
        //退款的时候只传没用的券
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Synchronous refund that always uses the order endpoint, even when the orderNo is 0 or
        // less.
        httpParams.put("metuanCouponId", Long.valueOf(groupPay.getMetuanCouponId()));
        httpParams.put("couponCodes", Arrays.asList(groupPay.getCouponCode()));
        if ("3".equals(groupPay.getDishGroupType())) {
            httpParams.put("receiptChannel", "1004");
        }
        httpParams.putSignParam("orderNo", "" + groupPay.getOrderNo());//不同的加密方式
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.REFUND_THIRD_COUPON_ORDER, httpParams);
        if (httpStatus.success) {
            // On success the response is mapped to a MealOrderInfoModel for the caller.
            MealOrderInfoModel orderModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
            httpStatus.obj = orderModel;
        }
        return httpStatus;
    }

    /**
     * 查询团购券
     */
    public void queryGroupVoucher(OrderModel orderModel, String couponCode, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("couponCode", couponCode);
        // orderNo is signed into the query only when an order is given; otherwise only the code is
        // sent.
        if (orderModel != null) {
            httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());//不同的加密方式
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_GROUP_VOUCHER, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The voucher is parsed into a OneCouponPayModel before the dialog is dismissed;
                // this dialog is always shown, with no fixScreenUi switch.
                if (httpStatus.success) {
                    OneCouponPayModel payModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), OneCouponPayModel.class);
                    httpStatus.obj = payModel;
                }
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 抖音核销码解析
     */
    public void douyinUrlParse(final boolean fixScreenUi, String couponCode, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("couponCode", couponCode);
        HttpUtils.asyncWithUri(HttpUri.PAY_COUPON_DOUYIN_URL_PARSE, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (fixScreenUi) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    String url = null;
                    String objectId = null;
                    try {
                        // The response obj is a URL string, and only its object_id query value is
                        // kept. A malformed URL throws inside the try and leaves objectId null, so
                        // the call is reported as an invalid code. For example, a URL whose query
                        // holds object_id=123 yields obj "123".
                        url = httpStatus.obj.toString();
                        HttpUrl httpUrl = HttpUrl.get(url);
                        objectId = httpUrl.queryParameter("object_id");
                    } catch (Exception e) {
                    }
                    XLog.d("抖音的objectId=" + objectId);
                    if (!TextUtils.isEmpty(objectId)) {
                        httpStatus.obj = objectId;
                    } else {
                        httpStatus.success = false;
                        httpStatus.msg = "抖音券码无效！";
                    }
                }
                if (fixScreenUi) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 是否开通此交易渠道
     */
    public boolean hasSrcPayType(String src) {
        // Checks the logged-in user's pay type list, whereas getPayTypeWithSrcType reads
        // DataManager's list.
        List<PayTypeModel> payTypeModels = LoginCtrl.getInstance().getUserModel().getPayTypeList();
        if (payTypeModels == null || payTypeModels.isEmpty()) {
            return false;
        }
        // A blank src never matches a channel.
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        for (PayTypeModel model : payTypeModels) {
            if (src.equals(model.getSrcThirdPay())) {
                //三方券支付渠道
                return true;
            }
        }
        return false;
    }

    /**------------------| 优惠券跳转到风控保存 |--------------------*/
    /**
     * 跳转到风控优惠券管理页面之前，保存优惠券信息
     */
    public void quickSaveCouponInfoConfig(final boolean fixScreenUi, PayCouponModel payItem, ProductModel goods, final OnDataListener onDataListener) {
        // A missing coupon or goods returns a local error status without any network call.
        if (payItem == null || goods == null) {
            if (onDataListener != null) {
                onDataListener.callBack(HttpStatus.newErrorState("参数错误"));
            }
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("couponType", payItem.getThirdCouponType());//券类型列表
        params.put("detailType", "01");//上传产品，默认选中上传商品
        params.put("couponName", payItem.getDealTitle());//券名称
        params.put("thirdCouponId", payItem.getThirdProductId());//券编码
        // A positive relateGoodsId is used in place of the goods' own id.
        if (goods.getRelateGoodsId() > 0) {
            params.put("goodsId", Long.valueOf(goods.getRelateGoodsId()));//关联商品id
        } else {
            params.put("goodsId", Long.valueOf(goods.getGoodsId()));
        }
        HttpUtils.asyncWithUri(HttpUri.QUICK_SAVE_COUPON_INFO_CONFIG, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (fixScreenUi) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (fixScreenUi) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    //更新券列表数据
                    DataManager.getInstance().shopGroupCouponData(false, null);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 商品核销券按数量展开券码
     */
    private void formatCouponData(GroupCouponCodeReqData.GroupCouponInfoReq groupCouponCodeReq) {
        // A null request is a no-op.
        if (groupCouponCodeReq == null) {
            return;
        }
        // Only goods-redemption requests ("M") are expanded; all other pay types keep their codes.
        if ("M".equals(groupCouponCodeReq.payType)) {
            List<String> couponCodeList = ArrayUtils.stringToList(groupCouponCodeReq.couponCode);
            // When the request holds one code but counts is above 1, the code is repeated counts
            // times. For example, code A with counts 3 becomes the list A, A, A, joined back by
            // ArrayUtils.arrayToString. A string that already holds several codes is left alone.
            if (groupCouponCodeReq.counts > 1 && couponCodeList.size() == 1) {
                couponCodeList.clear();
                for (int i = 0; i < groupCouponCodeReq.counts; i++) {
                    couponCodeList.add(groupCouponCodeReq.couponCode);
                }
                groupCouponCodeReq.couponCode = ArrayUtils.arrayToString(couponCodeList);
            }
        }
    }

}
