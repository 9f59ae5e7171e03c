package com.talvatia.pay.saas.data;
import android.text.TextUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.model.MealAssistDataInfo;
import com.talvatia.pay.saas.model.MealAssistReserveInfo;
import com.talvatia.pay.saas.model.MealAssistSubsidyModel;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.WholesaleOrderListModel;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues the wholesale and meal-assist requests and holds the cloud and notify print-device maps.
 * Each request rewrites status.obj into a typed result in onParseRspData, and sets success false
 * when that conversion fails. A null listener means the result is dropped.
 */
public class DataManager implements DataInterface {

    /**
     * The four device maps start empty and are never null unless a setter is given null.
     */
    private HashMap<String, PrintDeviceModel> printCloudTicketDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printCloudShiftDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printCloudCellDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printNotifyDeviceHash = new HashMap<>();



    /**
     * Queries one page of wholesale sale orders. Both selected dates must be non-null. The range
     * is sent as whole days, from 00:00:00 on the start date to 23:59:59 on the stop date. custId
     * and salesmanId are sent only when a customer or cashier is selected. auditState is always
     * put.
     */
    public void wholesaleSaleOrderList(WholesaleOrderFilterModel model,int pageNum,OnDataListener<WholesaleOrderListModel> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageNum",pageNum);
        httpParams.put("qryBeginTimeStr",DateFormatUtils.long2Str(model.getSelectStartDate().getTime(),false)+" 00:00:00");
        httpParams.put("qryEndTimeStr",DateFormatUtils.long2Str(model.getSelectStopDate().getTime(),false)+" 23:59:59");
        if(model.getSelectCustomer() != null){
            httpParams.put("custId",Long.valueOf(model.getSelectCustomer().getCustId()));
        }
        httpParams.put("auditState",model.getSelectAuditState());
        if(model.getSelectCashier() != null){
            httpParams.put("salesmanId",model.getSelectCashier().getCashierId());
        }
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // only the first page shows the loading dialog
                if(pageNum==1){
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        JSONObject rsp = status.rspJSONObject;
                        // A null list from the parser is treated as a failure, not as an empty
                        // page. On success, status.obj becomes a WholesaleOrderListModel holding
                        // the rows and the total count.
                        List<WholesaleOrderModel> datas = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<WholesaleOrderModel>>(){});
                        if(datas!=null){
                            WholesaleOrderListModel orderListModel = new WholesaleOrderListModel();
                            orderListModel.setData(datas);
                            // totalCount is read from the top-level response (rspJSONObject), not
                            // from status.obj. If the key is missing, getInt throws, and the catch
                            // turns the whole page into a failure.
                            orderListModel.setTotalCount(rsp.getInt("totalCount"));
                            status.obj = orderListModel;
                        }else{
                            status.success = false;
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed on every response, including pages after the first, for
                // which onHttpStart showed none.
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * The whole model is written into the request by getHttpParamJSON, so every field it
     * serializes is sent.
     */
    public void addOrUpdateWholesaleSaleOrder(WholesaleOrderModel model, OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.getHttpParamJSON(httpParams,model);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_UPDATE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    public void auditWholesaleSaleOrder(WholesaleOrderModel model,OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo",model.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_AUDIT_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    public void deleteWholesaleSaleOrder(WholesaleOrderModel model,OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo",model.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_DELETE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }


    public void getWholesalePayTypeList(OnDataListener<List<PayTypeModel>> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_PAY_TYPE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        // A null list from the parser is treated as failure, not as an empty list.
                        List<PayTypeModel> datas = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<PayTypeModel>>(){});
                        if(datas!=null){
                            status.obj = datas;
                        }else{
                            status.success = false;
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Settles a wholesale order with the given pay and free amounts, passed through as BigDecimal.
     * payTypeModel must be non-null. Unlike the other wholesale calls, no loading dialog is shown
     * or dismissed here.
     */
    public void settlementWholesaleSalesOrder(WholesaleOrderModel model, BigDecimal payMoney, BigDecimal freeMoney,
                                              PayTypeModel payTypeModel, String code, OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo",model.getOrderNo());
        httpParams.put("custId",Long.valueOf(model.getCustId()));
        httpParams.put("custName",model.getCustName());
        httpParams.put("freeAmt",freeMoney);
        httpParams.put("payAmt",payMoney);
        // fall back to the pay id when no pay type is set
        httpParams.put("payType",payTypeModel.getPayType()==null?payTypeModel.getPayId():payTypeModel.getPayType());
        httpParams.put("payName",payTypeModel.getPayName());
        httpParams.put("paymentCode",code);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SETTLE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * The order number goes out under the key "mchntOrderNo". No dialog is shown, which suits
     * repeated calls.
     */
    public void queryWholesalePayOrder(String orderNo,OnDataListener<String> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mchntOrderNo",orderNo);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_QUERY_SALE_ORDER_PAY_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        // Any cast or lookup problem (status.obj not a JSONObject, or no
                        // resultCode) lands in the catch and fails the call. On success the
                        // listener receives only the resultCode string.
                        status.obj = ((JSONObject) status.obj).getString("resultCode");
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }


    public void getMealAssistSeniorCategory(OnDataListener<List<String>> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_GET_SENIOR_CATEGORY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // A missing "categorys" key fails the call. An empty array succeeds with
                        // an empty list.
                        JSONArray array = ((JSONObject) status.obj).getJSONArray("categorys");
                        List<String> datas = new ArrayList<>();
                        for(int i=0;i<array.length();i++){
                            datas.add(array.getString(i));
                        }
                        status.obj = datas;
                    } catch (Exception e) {
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Sends the photo as a multipart file under the key "facePic". The response is passed to the
     * listener without conversion.
     */
    public void mealAssistVerifyFace(String userName, String idCard, String imgPath, OnDataListener<Boolean> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("name",userName);
        httpParams.put("idCard",idCard);
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(imgPath);
        httpFile.setKey("facePic");
        httpParams.httpFiles.add(httpFile);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_VERIFY_FACE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }



    /**
     * Same photo upload as mealAssistVerifyFace, plus sex, phone and category. ignoreVerify is
     * always sent as true from here.
     */
    public void mealAssistAddSenior(String userName, String idCard, String imgPath, String sex, String phone, String category, OnDataListener<Boolean> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("name",userName);
        httpParams.put("idCard",idCard);
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(imgPath);
        httpFile.setKey("facePic");
        httpParams.httpFiles.add(httpFile);
        httpParams.put("sex",sex);
        httpParams.put("phone",phone);
        httpParams.put("categoryName",category);
        httpParams.put("ignoreVerify",true);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_ADD_SENIOR, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Attaches a face image to an existing openId. The file key here is "file", not "facePic" as
     * in the senior calls. The response is passed through unchanged.
     */
    public void mealAssistAddFaceImg(String openId, String path, OnDataListener<Boolean> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId",openId);
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(path);
        httpFile.setKey("file");
        httpParams.httpFiles.add(httpFile);
        HttpUtils.asyncWithUri(HttpUri.ADD_FACE_IMG, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Uploads a photo under the key "file". On success the listener receives the best-matching
     * openId as a String.
     */
    public void searchFaceAdvance(String path, OnDataListener<String> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(path);
        httpFile.setKey("file");
        httpParams.httpFiles.add(httpFile);
        HttpUtils.asyncWithUri(HttpUri.SEARCH_FACE_ADVANCE, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        // The match comes from the "data" object of the raw response. A missing
                        // "data" fails without changing status.msg. optString yields an empty
                        // string for a missing bestMatchOpenId, so that case takes the else branch
                        // and gets the localized "not found" message.
                        JSONObject object = status.rspJSONObject.getJSONObject("data");
                        String openId = object.optString("bestMatchOpenId");
                        if(!TextUtils.isEmpty(openId)){
                            status.obj = openId;
                        }else{
                            status.success = false;
                            status.msg = I18nUtils.getString(R.string.wei_cha_xun_dao_ren_lian_xin_xi);
                        }
                    } catch (JSONException e) {
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }


    public void mealAssistQueryOldMan(String idCard, String userName, OnDataListener<MealAssistUserInfo> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        // timestamp and idCard are added with putSignParam, while name uses put. Keep that split
        // when adding fields. The timestamp is taken fresh on every call.
        httpParams.putSignParam("timestamp",""+System.currentTimeMillis());
        httpParams.putSignParam("idCard",idCard);
        httpParams.put("name",userName);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_QUERY_USER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        MealAssistUserInfo userInfo = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealAssistUserInfo.class);
                        // The parsed user is stored even when consumeUserInfo is null, so the
                        // listener gets the object together with success false and a message. If
                        // the parser returns null, the next line throws and the catch marks the
                        // call failed with no message.
                        status.obj = userInfo;
                        if(userInfo.getConsumeUserInfo() == null){
                            status.success = false;
                            status.msg = I18nUtils.getString(R.string.gai_yong_hu_wei_zhu_ce_dqing_xian_tian_jia_lao_ren_xin_xi);
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    public void mealAssistQryBalOrderReport(MealAssistUserInfo userInfo,String startDate,String endDate,
                                            String type,int current,int pageSize,OnDataListener<List<MealAssistDataInfo>> resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A null userInfo sends no card filter. When userInfo is given, its consumeUserInfo must
        // be non-null. The value sent under "idCard" is the offline card number, not an identity
        // card field of userInfo.
        if(userInfo!=null){
            httpParams.put("idCard",userInfo.getConsumeUserInfo().getOfflineCardNo());
        }
        httpParams.put("startDate",startDate);
        httpParams.put("endDate",endDate);
        httpParams.put("type",type);
        httpParams.put("current",current);
        httpParams.put("pageSize",pageSize);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_BAL_ORDER_REPORT, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        JSONObject jsonObject = status.rspJSONObject.getJSONObject("data");
                        // A "data" object without "orderList" counts as success with an empty
                        // list, not as a failure. A missing "data" object fails the call.
                        if(jsonObject.has("orderList")){
                            List<MealAssistDataInfo> dataInfoList = ObjectJsonMapper.parseJsonList(jsonObject.getJSONArray("orderList").toString(), new TypeToken<List<MealAssistDataInfo>>(){});
                            status.obj = dataInfoList;
                        }else{
                            status.obj = new ArrayList<>();
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Requests a subsidy for the given order. idCard is sent three ways: as a signed parameter,
     * and again as deliveryIdCard. The goods list is rebuilt from orderModel's detail lines on
     * each call. deviceNo is read from LMAppConfig.appSn when the request is built.
     */
    public void mealAssistGetSubsidy(String idCard, String userName,Long amt, OrderModel orderModel, OnDataListener<MealAssistSubsidyModel> resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("timestamp",""+System.currentTimeMillis());
        httpParams.putSignParam("idCard",idCard);
        httpParams.put("name",userName);
        httpParams.put("orderNo",Long.valueOf(orderModel.getOrderNo()));
        httpParams.put("amt",amt);
        httpParams.put("orderPeriod","02");//订餐时段
        httpParams.put("diningMethod","01");//用餐方式
        httpParams.put("operType","03");//操作类型
        httpParams.put("orderDate",StringHelp.currentShortDateYear());//订餐日期
        httpParams.put("goodsList",getMealAssistGoodListParams(orderModel));
        httpParams.put("deviceNo", LMAppConfig.appSn);
        httpParams.put("deliveryIdCard",idCard);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_GET_SUBSIDY, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        MealAssistSubsidyModel subsidyModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealAssistSubsidyModel.class);
                        status.obj = subsidyModel;
                    }catch (Exception e){
                        // Parse failures mark the call failed without setting a message.
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Builds one JSON entry per order detail line. type is "2" for a package and "1" otherwise. An
     * entry whose put throws JSONException is skipped silently, so the array can be shorter than
     * the detail list. An empty detail list gives an empty array.
     */
    private static JSONArray getMealAssistGoodListParams(OrderModel orderModel){
        JSONArray jsonArray = new JSONArray();
        for(OrderProductModel productModel:orderModel.getDetailList()){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goodsId",productModel.getGoodsId());
                jsonObject.put("type",productModel.isPackage()?"2":"1");
                jsonObject.put("name",productModel.getGoodsName());
                jsonObject.put("price",productModel.getCashierDisPrice()+productModel.getGoodsExtraDisPrice());
                jsonObject.put("num",productModel.getGoodsNumber());
                jsonObject.put("subtotal",productModel.getTotalDisAmt());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
            }
        }
        return jsonArray;
    }


    public void mealAssistQueryReserveOrder(String orderStatus,String startDate,String endDate,
                                            int current,int pageSize,OnDataListener<MealAssistReserveInfo> resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A null or empty orderStatus falls back to a fixed default query status, so the request
        // always carries queryStatus.
        if(TextUtils.isEmpty(orderStatus)){
            httpParams.put("queryStatus","待派单");
        }else{
            httpParams.put("queryStatus",orderStatus);
        }
        httpParams.put("startDate",startDate);
        httpParams.put("endDate",endDate);
        httpParams.put("current",current);
        httpParams.put("pageSize",pageSize);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_QUERY_RESERVE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        JSONObject jsonObject = status.rspJSONObject.getJSONObject("data");
                        // As in the balance report, a missing "orderList" yields an empty list
                        // with success kept true. What the listener receives in status.obj is a
                        // list.
                        if(jsonObject.has("orderList")){
                            List<MealAssistReserveInfo> reserveInfoList = ObjectJsonMapper.parseJsonList(jsonObject.getJSONArray("orderList").toString(), new TypeToken<List<MealAssistReserveInfo>>(){});
                            status.obj = reserveInfoList;
                        }else{
                            status.obj = new ArrayList<>();
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Inside the callbacks below, "status" is the HttpStatus parameter, which shadows the String
     * order status argument. Only the outer method body sees the order status. The single order is
     * wrapped in a one-element list under "orderList".
     */
    public void mealAssistEditReserveOrder(String orderNo,String status,OnDataListener resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        List list = new ArrayList();
        Map map = new HashMap();
        map.put("orderNo",orderNo);
        map.put("orderStatus",status);
        list.add(map);
        httpParams.put("orderList",list);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_EDIT_RESERVE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Returns the live map, so changes made by the caller affect this instance.
     */
    public HashMap<String, PrintDeviceModel> getPrintCloudShiftDeviceHash() {
        return printCloudShiftDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCloudTicketDeviceHash() {
        return printCloudTicketDeviceHash;
    }

    /**
     * Replaces the map reference. Callers still holding the map returned earlier keep the old one.
     */
    public void setPrintCloudTicketDeviceHash(HashMap<String, PrintDeviceModel> printCloudTicketDeviceHash) {
        this.printCloudTicketDeviceHash = printCloudTicketDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCloudCellDeviceHash() {
        return printCloudCellDeviceHash;
    }

    public void setPrintCloudCellDeviceHash(HashMap<String, PrintDeviceModel> printCloudCellDeviceHash) {
        this.printCloudCellDeviceHash = printCloudCellDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintNotifyDeviceHash() {
        return printNotifyDeviceHash;
    }

    public void setPrintNotifyDeviceHash(HashMap<String, PrintDeviceModel> printNotifyDeviceHash) {
        this.printNotifyDeviceHash = printNotifyDeviceHash;
    }

}
