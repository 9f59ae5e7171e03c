package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.BuyerInfoModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.model.TimesCardRechargeModel;
import com.talvatia.pay.saas.model.fmaModels.FMACardModel;
import com.talvatia.pay.saas.model.fmaModels.FMARechargeDetailModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.params.FMARechargeParams;
import com.talvatia.pay.saas.params.MemberQueryParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.PageParams;
import com.talvatia.pay.saas.params.RegsiterCustomerParams;
import com.talvatia.pay.saas.params.RegsiterFMACustomerParams;
import com.talvatia.pay.saas.params.UpdateMemberInfoParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//线上接口数据管理器
public class DataManager implements DataInterface {

    /**
     * Maps an order number to its decoded pay URL. Each scancode request clears it first, so it
     * holds entries for the latest request only.
     */
    private HashMap<String, String> barCodeMap = new HashMap<>();

    /**
     * Blocking variant. Returns the decoded pay URL, or null when the request fails or the pay URL
     * cannot be parsed.
     */
    public String xmfPayScancode(OrderModel orderModel, long payAmount) {
        this.barCodeMap.clear();
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.XMF_PAY_SCANCODE, xmfPayParams(orderModel, payAmount));
        // This must run before obj is read. On success it swaps the JSON object for the decoded
        // URL string that is returned below.
        parsePaycode(orderModel.getOrderNoStr(), httpStatus);
        return httpStatus.success ? httpStatus.obj.toString() : null;
    }
    public void xmfPayScancode(OrderModel orderModel, long payAmount, OnDataListener onDataListener) {
        xmfPayScancode(false,orderModel,payAmount,onDataListener);
    }
    /**
     * The map is cleared as soon as the request starts, so the previous order's code is gone
     * before this response arrives. The progress dialog is shown and dismissed only when
     * showProgress is true.
     */
    public void xmfPayScancode(final boolean showProgress,final OrderModel orderModel, long payAmount, final OnDataListener onDataListener) {
        this.barCodeMap.clear();
        HttpUtils.asyncWithUri(HttpUri.XMF_PAY_SCANCODE, xmfPayParams(orderModel, payAmount), new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(showProgress) ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if(showProgress) ActivityManager.getInstance().dismissDialog();
                parsePaycode(orderModel.getOrderNoStr(), httpStatus);
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    /**
     * Runs only on success. It replaces the response JSON in obj with the URL-decoded "payUrl"
     * string, stores it under key and posts event 20. If parsing or decoding throws, the status
     * becomes a failure with the data-error message. A missing "payUrl" gives "" from optString,
     * so an empty URL is stored and still counts as success. Failed responses pass through
     * unchanged.
     */
    private HttpStatus parsePaycode(String key, HttpStatus httpStatus) {
        if (httpStatus.success) {
            try {
                JSONObject json = (JSONObject) httpStatus.obj;
                String url = URLDecoder.decode(json.optString("payUrl"), "utf-8");
                httpStatus.obj = url;
                // The entry is stored before the event is posted, so anything reacting to event 20
                // can already read it.
                this.barCodeMap.put(key, url);
                EventBusHelp.post(new BaseMessage(20));
                XLog.d("生成支付二维码 orderNo=" + key + " url=" + FyQRCodeUtil.toLogText(url));
            } catch (Exception e) {
                e.printStackTrace();
                httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                httpStatus.success = false;
            }
        }
        return httpStatus;
    }

    public void icbcBuyerInfo(String phone, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("phone", phone);
        HttpUtils.asyncWithUri(HttpUri.ICBC_BUYER_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // obj is always replaced. It is null when the request failed. On a parse error it
                // holds the buyers read before the exception, and success is set to false.
                ArrayList<BuyerInfoModel> list = null;
                if (httpStatus.success){
                    try{
                        list = new ArrayList<>();
                        JSONArray jsonArray = (JSONArray)httpStatus.obj;
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            BuyerInfoModel buyerInfoModel = new BuyerInfoModel();
                            buyerInfoModel.parseWithJSON(jsonObject);
                            list.add(buyerInfoModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                httpStatus.obj = list;
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }
    public void orderCreditConfirm(final OrderModel orderModel,long chargeOffDisAmt,long partPayAmt,final OnDataListener onDataListener){
        HttpParams params = HttpUtils.getHttpParams();
        // Only orderNo is added as a signed parameter. The amounts and the fixed virtualTerm of 1
        // are plain parameters.
        params.putSignParam("orderNo",       orderModel.getOrderNoStr());
        params.put(           "chargeOffDisAmt", Long.valueOf(chargeOffDisAmt));
        params.put(           "partPayAmt",      Long.valueOf(partPayAmt));
        params.put(           "virtualTerm",     1);

        HttpUtils.asyncWithUri(HttpUri.ORDER_CREDIT_CONFIRM, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // On success, secondOrderNo is written into the caller's OrderModel. obj stays the
                // raw response JSON.
                if(httpStatus.success){
                    JSONObject jsonObject = (JSONObject)httpStatus.obj ;
                    orderModel.secondOrderNo = jsonObject.optString("secondOrderNo");
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    /**
     * Batch write-off. Builds a one-item cart from the local temporary product, priced at
     * orderDisAmt, and places a single online order covering every number in orderNos. If no
     * temporary product exists, it reports code 600002 without making a request.
     */
    public void orderListCreditConfirm(List<String> orderNos,long orderDisAmt,long chargeOffDisAmt,final OnDataListener onDataListener){
        ProductModel tempProduct      = SqliteProductManager.getInstance().findTempProduct();
        if(tempProduct == null ){
            if (onDataListener != null) onDataListener.callBack(new HttpStatus<>("600002",I18nUtils.getString(R.string.bu_zhi_chi_pi_liang_xiao_zhang_lin_shi_shang_pin_bu_cun_zai_i)));
            return ;
        }
        tempProduct.setGoodsName(I18nUtils.getString(R.string.pi_liang_xiao_zhang));
        tempProduct.setDiscountPrice(orderDisAmt);
        // Product and order params get the same discount of 100 and the same amount. For example,
        // with orderDisAmt 5000, the product price, cashierDisAmt, orderDisAmt and cashReceivedAmt
        // are all 5000.
        tempProduct.setCashierDiscount(100);
        tempProduct.refreshUUID(0);

        //1 生成购物车
        List<CartProductModel> cartProductList = new ArrayList<>(1);
        CartProductModel       cartProductModel= new CartProductModel(1,tempProduct);
        cartProductList.add(cartProductModel);

        //2 生成 下单参数
        OrderParams orderParams = new OrderParams();
        CartHelps.orderProductToParams(cartProductList,orderParams);
        orderParams.setCashierDisAmt(orderDisAmt);
        orderParams.setOrderDisAmt(orderDisAmt);
        orderParams.setCashierDiscount(100);
        // Reads back the value set just above, so the cash received always equals orderDisAmt.
        orderParams.setCashReceivedAmt(orderParams.getCashierDisAmt());
        orderParams.setPayType("");
        orderParams.orderNos = orderNos;
        orderParams.mustOnline = true;

        //3 下单
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("chargeOffDisAmt",   chargeOffDisAmt);
        httpParams.put("subOrderType",      "00");
        httpParams.put("cloudPrintVer",      SettingConst.getUseNewCloudPrint()); //开启新的云打印打印模式
        // Adds the order params to the request as JSON, alongside the write-off fields put above.
        HttpUtils.getHttpParamJSON(httpParams,orderParams);
        HttpUtils.asyncWithUri(HttpUri.SAAS_CREATE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        orderModel.setJson(json);
                        httpStatus.obj = orderModel;
                        // The order is saved locally only after it parses. A parse failure turns
                        // the status into a failure with the batch write-off parse message, and
                        // nothing is saved.
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.pi_liang_he_xiao_shu_ju_jie_xi_shi_bai_i);
                    }
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    public void regsiterFMACustomer(RegsiterFMACustomerParams params, final OnDataListener listener){
        HttpParams param = HttpUtils.getHttpParams();
        param = HttpUtils.getHttpParamJSON(param,params);
        HttpUtils.asyncWithUri(HttpUri.FMA_REGISTER_MEMBER, param, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void fmaGetStoreCard(String fMemberId,final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put("memberId",fMemberId);
        HttpUtils.asyncWithUri(HttpUri.FMA_STORE_CARD, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                List<FMACardModel> list = null;
                if(httpStatus.success){
                    try {
                        // obj is re-parsed from its string form. The listener gets the card list,
                        // or null when the request failed or the JSON did not parse. A
                        // JSONException leaves the success flag as it was, so callers must accept
                        // a null list.
                        JSONObject jsonObject = new JSONObject(httpStatus.obj.toString());
                        list = ObjectJsonMapper.parseJsonList(jsonObject.optString("svcTempInfo"),
                                new TypeToken<List<FMACardModel>>(){});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                httpStatus.obj = list;
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void loadFmaStoreCardDetail(PageParams page, String fMemberId, String startTimeStr,String endTimeStr, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put("startTime",startTimeStr);
        params.put("endTime",  endTimeStr);
        params.put("memberId",fMemberId    );
        params.put("pageSize",page.pageSize);
        params.put("pageNum", page.pageIndex );
        HttpUtils.asyncWithUri(HttpUri.FMA_STORE_CARD_DETAIL, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                List<FMARechargeDetailModel> list = null;
                if(httpStatus.success){
                    try {
                        // Same contract as the store card query: obj becomes the record list or
                        // null, and a JSONException does not change success.
                        JSONObject jsonObject = new JSONObject(httpStatus.obj.toString());
                        list = ObjectJsonMapper.parseJsonList(jsonObject.optString("tradeRecords"),
                                new TypeToken<List<FMARechargeDetailModel>>(){});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                httpStatus.obj = list;
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void fmaRechargeCard(FMARechargeParams orderParams, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        // Order number, openId and rule id are signed. The other fields are plain parameters.
        params.putSignParam("mchntOrderNo", orderParams.mchntOrderNo);
        params.putSignParam("openId",       orderParams.openId);
        params.putSignParam("fmRuleId",     orderParams.fmRuleId);

        params.put(         "applyId",      orderParams.applyId);
        params.put(         "terminal",     orderParams.terminal);
        // payType and barCode are sent only when non-empty.
        if(!TextUtils.isEmpty(orderParams.payType   )) params.put("payType",orderParams.payType);
        if(!TextUtils.isEmpty(orderParams.barCode   )) params.put("barCode",orderParams.barCode);
        params.put(         "chargeAmt",  orderParams.chargeAmt);
        params.put(         "freeAmt",    orderParams.freeAmt);
        params.put(         "phone",      orderParams.phone);
        HttpUtils.asyncWithUri(HttpUri.FMA_RECHARGE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void fmaRechargeCardQuery(FMARechargeParams orderParams, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        // Both fields are signed. They identify the recharge to query.
        params.putSignParam("mchntOrderNo", orderParams.mchntOrderNo);
        params.putSignParam("openId",    orderParams.openId);

        HttpUtils.asyncWithUri(HttpUri.FMA_RECHARGE_QUERY, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void queryFMACustomerInfosNoOrder(String mobile,String memberId,String dynamicCode,final OrderModel orderModel , final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        // Only the putSignParam fields are signed. showCardSwitch and orderNo are plain. orderNo
        // is sent only when an order is given.
        params.putSignParam("mobile",   mobile);
        params.putSignParam("memberId", memberId);
        params.put(         "showCardSwitch", "1");
        params.putSignParam("dynamicCode", dynamicCode);
        params.putSignParam("showScoreSwitch", "1");
        params.putSignParam("showCouponSwitch", "1");
        if(orderModel != null)                              params.put(         "orderNo",       orderModel.getOrderNoStr());
        HttpUtils.asyncWithUri(HttpUri.FMA_QUERY_MEMBER, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                CustomerModel customerModel = null;
                if(httpStatus.success) {
                    customerModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(),CustomerModel.class);
                    // Marks the customer as coming from this query. obj is null when the request
                    // failed.
                    customerModel.isFMVip = true ;
                }
                httpStatus.obj = customerModel;
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void unbindVIPPhone(String openId,final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put( "openId",    openId);
        HttpUtils.asyncWithUri(HttpUri.UNBIND_VIP_PHONE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void loadOilRechargeList(PageParams pageParams,String beginTimeStr,String endTimeStr, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("beginTimeStr",  beginTimeStr);
        params.put("endTimeStr",    endTimeStr);
        params.put("pageSize",     pageParams.pageSize);
        params.put("pageNum",      pageParams.pageIndex);
        HttpUtils.asyncWithUri(HttpUri.OIL_REWCHARG_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Starts with an empty list, so on failure the listener gets an empty list rather
                // than null.
                List<TimesCardRechargeModel> list = new ArrayList<>();
                if(httpStatus.success) {
                    list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<TimesCardRechargeModel>>(){});
                }
                httpStatus.obj = list;
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    //----------------------vip相关-----------------------
    public void regsiterCustomer(RegsiterCustomerParams params, boolean isBuyCard, final OnDataListener listener){
        HttpParams param = HttpUtils.getHttpParams();
        // Sends the same JSON body to either endpoint. isBuyCard selects the card purchase
        // endpoint instead of registration.
        param = HttpUtils.getHttpParamJSON(param,params);
        HttpUri httpUri = HttpUri.REGSIT_CUSTOMER;
        if(isBuyCard)   httpUri = HttpUri.BUY_CARD;
        HttpUtils.asyncWithUri(httpUri, param, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    /**
     * The request body is memberParams as JSON, plus addInf1/addInf2.
     */
    public void applementMemInfo(UpdateMemberInfoParams memberParams, String addInfo1, String addInfo2, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params = HttpUtils.getHttpParamJSON(params,memberParams);
        try {
            JSONObject jsonObject = new JSONObject(params.getJSON());
            // The literal "EMPTY" means the field is left out. Any other value, including null, is
            // put as given. On a JSONException, the body is sent as built, without either extra
            // field.
            if(!"EMPTY".equals(addInfo1))jsonObject.put("addInf1", addInfo1);
            if(!"EMPTY".equals(addInfo2))jsonObject.put("addInf2", addInfo2);
            params.setJson(jsonObject.toString());
        } catch (JSONException e) {e.printStackTrace();}

        HttpUtils.asyncWithUri(HttpUri.CUSTONER_EDIT, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    /**
     * Params are sent exactly as the caller built them.
     */
    public void editVipPoint(HttpParams params, final OnDataListener listener) {
        HttpUtils.asyncWithUri(HttpUri.EDIT_MEMBER_POINT, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void buyVipLevelDetail(MemberQueryParams queryParams, long levelValue, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize",      queryParams.pageSize);
        params.put("pageIndex",     queryParams.pageIndex);
        params.put("beginTimeStr",  queryParams.beginTime);
        params.put("endTimeStr",    queryParams.endTime);
        params.put("queryParam",    queryParams.phone);
        params.put("openId",        queryParams.openId);
        // levelValue is sent only when positive. Zero or negative means no level filter.
        if(levelValue>0)params.put("levelValue",levelValue);
        HttpUtils.asyncWithUri(HttpUri.LOAD_BUY_VIP_LEVEL_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<BuyLevelInfoModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                            new TypeToken<List<BuyLevelInfoModel>>() {
                            });
                    if(list != null){
                        // Only the first already-paid record in response order is flagged
                        // refundable. The loop stops there, so later paid records stay
                        // non-refundable.
                        for(BuyLevelInfoModel buyLevelInfoModel : list){
                            if(buyLevelInfoModel.isAlreadyPay()){
                               buyLevelInfoModel.isCanRefund = true;
                               break;
                            }
                        }
                    }
                    // obj is replaced only on success. Failures keep the original obj.
                    httpStatus.obj = list;
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    //载入次卡购买查询
    public void buyVipTimeCardDetail(MemberQueryParams queryParams, boolean isQueryOpenId, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize",        queryParams.pageSize);
        params.put("pageNum",         queryParams.pageIndex);
        params.put("beginTimeStr",    queryParams.beginTime);
        params.put("endTimeStr",      queryParams.endTime);
        // Optional filters are sent only when non-empty. openId also requires isQueryOpenId.
        if(!TextUtils.isEmpty(queryParams.phone))params.put("queryParam",  queryParams.phone);
        if(!TextUtils.isEmpty(queryParams.orderState))    params.put("orderState",     queryParams.orderState);
        if(isQueryOpenId && !TextUtils.isEmpty(queryParams.openId))params.put("openId",queryParams.openId);
        HttpUtils.asyncWithUri(HttpUri.QUERY_TIMES_CARD_LREPORT, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // obj becomes the parsed list only on success. Failures keep the original obj.
                    List<BuyTimesCardModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<BuyTimesCardModel>>(){});
                    httpStatus.obj = list;
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    public void userTimeCardDetail(MemberQueryParams queryParams,boolean isQueryOpenId,final OnDataListener onDataListener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize",        queryParams.pageSize);
        params.put("pageNum",         queryParams.pageIndex);
        params.put("beginTimeStr",    queryParams.beginTime);
        params.put("endTimeStr",      queryParams.endTime);
        // Optional filters are sent only when non-empty. openId also requires isQueryOpenId.
        if(!TextUtils.isEmpty(queryParams.phone)      )params.put("queryParam",  queryParams.phone)       ;
        if(!TextUtils.isEmpty(queryParams.orderState) )params.put("orderState",     queryParams.orderState);
        if(isQueryOpenId && !TextUtils.isEmpty(queryParams.openId))params.put("openId",queryParams.openId);
        HttpUtils.asyncWithUri(HttpUri.ORDER_QRCODE_URL, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if(httpStatus.success) {
                    // obj becomes the parsed list only on success. Failures keep the original obj.
                    List<TMCardModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<TMCardModel>>() {});
                    httpStatus.obj = list;
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
}
