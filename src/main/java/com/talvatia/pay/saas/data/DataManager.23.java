package com.talvatia.pay.saas.data;
import android.text.TextUtils;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.ManufacturerModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.SimpleGoodInfoModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.vipModels.MergeVipModel;
import com.talvatia.pay.saas.params.DealGoodsPurchaseParams;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.PageParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataInterface. Each asynchronous method shows or dismisses the shared progress
 * dialog, replaces httpStatus.obj with parsed models on success, then passes the same HttpStatus
 * to the listener if one is given.
 */
public class DataManager implements DataInterface {
    /**
     * Order numbers from getGoodsPurchaseList that match the states tested there. Cleared on the
     * first page and appended on later pages, so it covers every page loaded since the last
     * first-page load. Nothing here removes duplicates if the same page is loaded twice.
     */
    private List<Long> stockOrderList = new ArrayList<>();

    public void getGoodsPurchaseList(String orderType, String queryParam, PageParams pageParams, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(orderType)) {
            httpParams.put("orderType", orderType);
        }
        if (!TextUtils.isEmpty(queryParam)) {
            httpParams.put("queryParam", queryParam);
        }

        httpParams = HttpUtils.getHttpParamJSON(httpParams, pageParams);
        HttpUtils.asyncWithUri(HttpUri.GET_GOODS_PURCHASE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    // pageParams is read inside the callback, so it must not be null. A pageIndex
                    // of 0 or 1 counts as the first page and resets stockOrderList.
                    if (pageParams.pageIndex <= 1) {
                        stockOrderList.clear();
                    }

                    List<LogisticsManageOrderModel> list = new ArrayList<>();
                    // If parsing fails partway, the loop stops. The listener still gets success,
                    // with only the items parsed before the failure, and stockOrderList keeps the
                    // numbers added up to that point.
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            LogisticsManageOrderModel logisticsManageOrderModel = ObjectJsonMapper.parseJsonObject(
                                    json, LogisticsManageOrderModel.class);
                            list.add(logisticsManageOrderModel);

                            // An order goes into stockOrderList when its orderState is "02" or
                            // "15", or when either check-shift flag is set.
                            if ("02".equals(logisticsManageOrderModel.orderState)
                                    || logisticsManageOrderModel.isSelfShopCheckShift()
                                    || logisticsManageOrderModel.isTransShopCheckShift()
                                    || "15".equals(logisticsManageOrderModel.orderState)) {
                                stockOrderList.add(Long.valueOf(logisticsManageOrderModel.orderNo));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Replaced even when parsing threw, so on success obj is always a List,
                    // possibly empty or partial.
                    httpStatus.obj = list;
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * When isSaveUnderOrderIfAcceptOrder is true, the request runs only after the
     * StockUpdateCountConfirm check passes. If the check is refused, the listener gets code "-2"
     * with the check's message and no request is sent.
     */
    public void dealGoodsPurchase(DealGoodsPurchaseParams dealGoodsPurchaseParams, boolean isSaveUnderOrderIfAcceptOrder,
                                  OnDataListener onDataListener) {
        if (isSaveUnderOrderIfAcceptOrder) {
            ActivityManager.getInstance().verifyMenuAction(VerifyAction.StockUpdateCountConfirm, new OnVerifyActionListener() {
                @Override
                public void onVerifyAction(boolean isPassed, String message, VerifyMenuModel verifyMenuModel) {
                    if (isPassed) {
                        dealGoodsPurchaseNoVerify(dealGoodsPurchaseParams, onDataListener);
                    } else {
                        if (onDataListener != null) {
                            onDataListener.callBack(new HttpStatus("-2", message));
                        }
                    }
                }
            });
        } else {
            dealGoodsPurchaseNoVerify(dealGoodsPurchaseParams, onDataListener);
        }
    }

    /**
     * Sends the request without the permission check. Callers that skip dealGoodsPurchase also
     * skip that check.
     */
    public void dealGoodsPurchaseNoVerify(DealGoodsPurchaseParams dealGoodsPurchaseParams, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, dealGoodsPurchaseParams);
        HttpUtils.asyncWithUri(HttpUri.DEAL_GOODS_PURCHASE, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void getManufacturerList(OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_MANUFACTURER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        List<ManufacturerModel> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            ManufacturerModel manufacturerModel = ObjectJsonMapper.parseJsonObject(
                                    json, ManufacturerModel.class);
                            // Uses the manufacturer name as the key, with a null value.
                            manufacturerModel.setKeyAndValue(manufacturerModel.mftName, null);
                            list.add(manufacturerModel);
                        }
                        // Only reached when the whole array parses. On failure obj stays the raw
                        // response text while success remains true.
                        httpStatus.obj = list;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void getRepositoryGoodsList(long shopId, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("transShopId", shopId);
        HttpUtils.asyncWithUri(HttpUri.GET_REPOSITORY_GOODS_LIST, httpParams, new HttpCallback() {

            // Parsing happens in onParseRspData rather than onResponse. No progress dialog is
            // shown for this request.
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        // Maps goodsId to the transferable count. Goods that findProduct cannot
                        // find in the local product store are left out of the map and are not
                        // updated.
                        BookModel map = new BookModel();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SimpleGoodInfoModel simpleGoodInfoModel =
                                    ObjectJsonMapper.parseJsonObject(jsonArray.optString(i),
                                            SimpleGoodInfoModel.class);

                            ProductModel productModel = SqliteProductManager.getInstance().findProduct(simpleGoodInfoModel.getGoodsId());
                            if (productModel != null) {
                                // Writes the count onto the ProductModel returned by findProduct,
                                // in addition to recording it in the map.
                                productModel.setTmpStockCount(simpleGoodInfoModel.getTransGoodsCount());
                                map.map.put(productModel.getGoodsId(), simpleGoodInfoModel.getTransGoodsCount());
                                // Overwritten on every matched item, so it ends up holding the
                                // value from the last goods item found locally. If nothing
                                // matched, it keeps the BookModel default.
                                map.isOverOrdering = simpleGoodInfoModel.isOverOrder();
                            }
                        }
                        httpStatus.obj = map;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void getShopList(boolean isNoNeedTransAllType, OnDataListener<List<ShopInfoModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // true asks for all shops. false asks only for shops of type "03".
        if (isNoNeedTransAllType) {
            httpParams.put("showAllShop", true);
        } else {
            httpParams.put("shopType", "03");
        }

        HttpUtils.asyncWithUri(HttpUri.GET_SHOP_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        List<ShopInfoModel> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            ShopInfoModel shopInfoModel = ObjectJsonMapper.parseJsonObject(
                                    json, ShopInfoModel.class);
                            // Uses the shop name as the key, with a null value.
                            shopInfoModel.setKeyAndValue(shopInfoModel.getShopName(), null);
                            list.add(shopInfoModel);
                        }
                        httpStatus.obj = list;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryCustomerInfosNoOrder(PageParams pageParams, String phone, OnDataListener onDataListener) {
        // A null pageParams defaults to the first page with a page size of 50.
        if (pageParams == null) {
            pageParams = new PageParams();
            pageParams.pageSize = 50;
        }
        // -1 is the order number that selects the phone-only lookup in queryCustomerInfos.
        queryCustomerInfos(pageParams, -1L, phone, onDataListener);
    }

    /**
     * 按手机号查询会员信息及订单可用优惠券
     */
    public void queryCustomerInfos(long orderNo, String phone, final OnDataListener<List<CustomerModel>> onDataListener) {
        // Passes null paging, so the coupon lookup sends no page parameters.
        queryCustomerInfos(null, orderNo, phone, onDataListener);
    }

    public void queryCustomerInfos(PageParams pageParams,
                                   long orderNo, String phone, OnDataListener<List<CustomerModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(phone)) {
            httpParams.putSignParam("phone", phone);
        }

        HttpUri httpUri;
        // -1 means no order: a phone lookup, paged only when pageParams is given. Any other value,
        // including 0, uses the coupon endpoint and sends the number as a string.
        if (orderNo == -1) {
            if (pageParams != null) {
                httpParams.put("pageSize", pageParams.pageSize);
                httpParams.put("pageNum", pageParams.pageIndex);
            }
            httpUri = HttpUri.QUERY_CUSTOMER_BY_PHONE;
        } else {
            httpParams.put("mergeCouponFlag", "1");
            httpUri = HttpUri.QUERY_CUSTOMER_COUPON_BY_PHONE;
            httpParams.put("orderNo", orderNo + "");
        }

        httpParams.put("ver", "3");
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.cha_xun_zhong));
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    List<CustomerModel> list = null;
                    try {
                        list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CustomerModel>>() {
                        });
                        httpStatus.obj = list;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or unparseable result is turned into a failure with a "no member
                    // found" message, so callers never get success with an empty list.
                    if (list == null || list.size() == 0) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.wei_cha_xun_dao_hui_yuan_xin_xi);
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryCustomerMultiPay(InputMemberQueryParams queryParams, OnDataListener<List<MemberInfoModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUri httpUri = HttpUri.QUERY_CUSTOMER_BY_MULTI_PAY;
        // Order-based lookup when paying, or when orderNo is greater than 1. orderNo is sent only
        // when it is positive. openId and phone are both sent as signed parameters, even if empty.
        if (queryParams.isPayOrder || queryParams.orderNo > 1) {
            if (queryParams.orderNo > 0) {
                httpParams.put("orderNo", queryParams.orderNo);
            }
            httpParams.putSignParam("openId", queryParams.openId);
            httpParams.putSignParam("phone", queryParams.phone);
        } else {
            httpUri = HttpUri.QUERY_CUSTOMER_BY_PHONE;
            httpParams.put("ver", "3");

            // Phone lookup: openId takes priority, and phone is sent only when openId is empty.
            if (!TextUtils.isEmpty(queryParams.openId)) {
                httpParams.put("openId", queryParams.openId);
            } else {
                httpParams.putSignParam("phone", queryParams.phone);
            }
        }

        if (!TextUtils.isEmpty(queryParams.preCardNo)) {
            httpParams.put("preCardNo", queryParams.preCardNo);
        }
        httpParams.put("mergeCouponFlag", "1");
        httpParams.put("morePhoneVer", "2");
        // A null qryUserType is sent as an empty string.
        httpParams.put("qryUserType", queryParams.qryUserType == null ? "" : queryParams.qryUserType);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (queryParams.showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<MemberInfoModel> list = parseMemberList(httpStatus);
                        httpStatus.obj = list;
                        // The first member is cached against the order only for pay-order lookups.
                        if (list != null && list.size() > 0 && queryParams.isPayOrder) {
                            TableCacheManager.getInstance().saveMemberInfo(list.get(0), queryParams.orderNo, null);
                        }
                    } catch (Exception e) {
                        // A parse or cache failure turns a successful response into a failure with
                        // a generic processing-error message.
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (queryParams.showProgress) {
                    // The dialog is dismissed with a 300 ms delay rather than at once.
                    ActivityManager.getInstance().delayedDismiss(300L);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public HttpStatus<MemberInfoModel> queryMemberInfo(MealOrderInfoModel orderInfo, OrderDisModel orderDis) {
        // A non-empty preCardNo on the order overwrites the one in orderDis, and that change stays
        // on the caller's orderDis object. orderDis must not be null.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPreCardNo())) {
            orderDis.setPreCardNo(orderInfo.getPreCardNo());
        }
        return queryMemberInfo(orderDis.getOrderNo(), orderDis.getMemberOpenId(), orderDis.getPreCardNo());
    }

    public HttpStatus<MemberInfoModel> queryMemberInfo(OrderModel orderInfo, OrderDisModel orderDis) {
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPreCardNo())) {
            orderDis.setPreCardNo(orderInfo.getPreCardNo());
        }

        return queryMemberInfo(orderDis.getOrderNo(), orderDis.getMemberOpenId(), orderDis.getPreCardNo());
    }

    /**
     * Synchronous: the result is returned to the caller instead of going to a listener. On success
     * obj holds a single MemberInfoModel, not a list.
     */
    public HttpStatus<MemberInfoModel> queryMemberInfo(long orderNo, String openId, String preCardNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("openId", openId);
        // Looks up the member by openId only. phone is always sent empty.
        httpParams.putSignParam("phone", "");
        httpParams.put("orderNo", orderNo);
        httpParams.put("preCardNo", preCardNo);
        httpParams.put("mergeCouponFlag", "1");
        httpParams.put("morePhoneVer", "2");

        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.QUERY_CUSTOMER_BY_MULTI_PAY, httpParams);
        try {
            List<MemberInfoModel> list = parseMemberList(httpStatus);
            httpStatus.obj = list;
            if (list != null && list.size() > 0) {
                TableCacheManager.getInstance().saveMemberInfo(list.get(0), orderNo, null);
                httpStatus.obj = list.get(0);
            } else {
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.mei_you_cha_xun_dao_hui_yuan_xin_xi);
            }
        } catch (Exception e) {
            httpStatus.success = false;
            httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
            e.printStackTrace();
        }
        return httpStatus;
    }

    /**
     * Returns null when the request failed. The response-level defaultCardShopFlag equals "1" is
     * copied onto every member in the list.
     */
    private List<MemberInfoModel> parseMemberList(HttpStatus httpStatus) {
        if (!httpStatus.success) {
            return null;
        }

        String defaultCardShopFlag = httpStatus.rspJSONObject.optString("defaultCardShopFlag");
        boolean isDefaultCardShop = "1".equals(defaultCardShopFlag);
        List<MemberInfoModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                new TypeToken<List<MemberInfoModel>>() {
                });
        if (list != null && !list.isEmpty()) {
            for (MemberInfoModel item : list) {
                item.defaultCardShopFlag = isDefaultCardShop;
            }
        }
        return list;
    }

    public void getMergeUserList(String openId, String phone, OnDataListener<List<MergeVipModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        params.put("phone", phone);
        HttpUtils.asyncWithUri(HttpUri.MERGE_USER_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    String json = httpStatus.obj.toString();
                    List<MergeVipModel> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.optJSONArray("userList");
                        // A missing or empty userList, or unparseable JSON, gives an empty list
                        // instead of an error.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            list = ObjectJsonMapper.parseJsonList(jsonArray.toString(),
                                    new TypeToken<List<MergeVipModel>>() {
                                    });
                        }
                    } catch (JSONException ignore) {
                    }
                    httpStatus.obj = list;
                } else {
                    // Failures are shown as a toast here and also passed on to the listener.
                    AppInfoUtils.toast(httpStatus.msg);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void mergeUserHands(String openId, String chooseSubOpenId, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        params.put("chooseSubOpenId", chooseSubOpenId);
        HttpUtils.asyncWithUri(HttpUri.MERGE_USER_HANDS, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 解绑
     */
    public void customerExit(boolean isShowDialog, boolean isChangeNotify, OrderModel orderInfo,
                             MemberInfoModel memberInfo, OnDataListener onDataListener) {
        // Returns without calling the listener when there is no member.
        if (memberInfo == null) {
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("memberOpenId", memberInfo.getOpenId());
        httpParams.put("preCardNo", memberInfo.getPreCardNo());
        httpParams.put("memberOpenIdChange", "1");
        // Without an order, "0" is sent as the order number.
        httpParams.putSignParam("orderNo", "" + (orderInfo != null ? orderInfo.getOrderNo() : 0));
        HttpUtils.asyncWithUri(HttpUri.ORDER_EXIT_CUSTOMER, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (isShowDialog) {
                    ActivityManager.getInstance().showDialog("");
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // Runs whether or not the request succeeded. The order's member openId is cleared
                // and saved locally in either case.
                if (orderInfo != null) {
                    orderInfo.setMemberOpenId("");
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderInfo);
                }

                if (isChangeNotify) {
                    // Passes a null member. orderMemberChange does nothing unless the order is
                    // non-null and a heavy order.
                    orderMemberChange(orderInfo, null, null);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (isShowDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void orderMemberChange(OrderModel orderInfo, MemberInfoModel memberInfo, OnDataListener onDataListener) {
        // Returns without calling the listener when the order is null or not a heavy order.
        if (orderInfo == null || !orderInfo.isHeavyOrder()) {
            return;
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        if (memberInfo != null) {
            httpParams.put("memberJson", ObjectJsonMapper.toJson(memberInfo));
        }

        httpParams.put("orderNo", orderInfo.getOrderNoStr());
        httpParams.put("thirdOrderNo", orderInfo.getThirdOrderNo());
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.ORDER_CHANGE_MEMBER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }

                try {
                    String json = httpStatus.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    // Keeps the raw JSON on the model before it is saved as the temporary order
                    // and broadcast through OrderManager.
                    orderModel.setJson(json);
                    httpStatus.obj = orderModel;
                    // 缓存本地
                    DeskStateManager.getInstance().saveTempOrder(orderModel);
                    OrderManager.getInstance().notifyOrder(orderModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public HttpStatus orderBindMember(long orderNo, MemberInfoModel memberInfoModel) {
        // With no member or no positive order number, no request is sent and a success status with
        // code "000000" is returned.
        if (memberInfoModel == null || orderNo <= 0) {
            return new HttpStatus("000000", BaseLanguage.success);
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("memberOpenId", memberInfoModel.getOpenId());
        httpParams.put("preCardNo", memberInfoModel.getPreCardNo());
        httpParams.put("memberOpenIdChange", "1");
        httpParams.putSignParam("orderNo", "" + orderNo);
        return HttpUtils.syncWithUri(HttpUri.ORDER_RECORD_CUSTOMER, httpParams);
    }

    public HttpStatus<OrderDisModel> queryOrderDis(long orderNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mergeCouponFlag", "1");
        httpParams.putSignParam("orderNo", "" + orderNo);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.QUERY_ORDER_DIS, httpParams);
        if (httpStatus.success) {
            // Parsing is not wrapped in a try, so a parse exception reaches the caller instead of
            // being turned into a failed status.
            OrderDisModel orderDisModel =
                    ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), OrderDisModel.class);
            httpStatus.obj = orderDisModel;
        }

        return httpStatus;
    }
}
