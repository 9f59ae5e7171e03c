package com.talvatia.pay.saas.data;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

public class DataManager implements DataInterface {

    /**
     * Verifies an order against the server, sending only its order number, third-party order
     * number and the tax list copied from the discount result.
     */
    public void checkOrderInfo(OrderModel model, OrderDisCalcRspData data, OnDataListener<OrderModel> listener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel();
        mqttOrderModel.saveData = false;
        mqttOrderModel.saveNoCheck = false;
        OrderConfirmVerityReqData verityReqData = new OrderConfirmVerityReqData();
        verityReqData.setOrderNo(model.getOrderNo());
        verityReqData.setThirdOrderNo(model.getThirdOrderNo());
        verityReqData.setOrderTaxInfoList(CopyBeanUtils.copyOrderTaxList(data.getTaxList()));
        HttpParams params = HttpUtils.getHttpParamJSON(null, verityReqData);
        sendOrderInfo(HttpUri.SAAS_ORDER_CHECK_INFO, params, mqttOrderModel, listener);
    }

    private void sendOrderInfo(final HttpUri httpUri, final HttpParams params, final MqttOrderModel mqttOrderModel, final OnDataListener<OrderModel> onDataListener) {
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                // The order is parsed only on success, so a failed response never reaches
                // parseOrderInfo.
                if (status.success) {
                    DataManager.this.parseOrderInfo(mqttOrderModel, status);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The meal code is applied only after a successful meal-code update. It is read
                // back from the request params, so they must carry "orderNo" and "mealCode".
                if (status.success && httpUri == HttpUri.SAAS_ORDER_UPDATE_MEALCODE) {
                    DataManager.this.useMealCode(params.get("orderNo"), params.get("mealCode"));
                }
                // The listener runs on both success and failure, before the shared error handling.
                OnDataListener listener = onDataListener;
                if (listener != null) {
                    listener.callBack(status);
                }
                ActivityManager.getInstance().handleHttpError(status, false);
            }
        });
    }

    /**
     * The request call returns the finished status, so this method waits for the response.
     */
    private void loadOrderInfoForKDS(String orderNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, httpParams);
        if (status.success) {
            // Parse or save failures are only printed. A failed status leaves the stored order
            // unchanged.
            try {
                String json = status.obj.toString();
                OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                model.setHasPckList(true);
                model.setJson(json);
                SqliteProductManager.getInstance().saveOrUpdateOrder(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the status on failure too. The meal code is applied only after the order is parsed.
     */
    private HttpStatus<OrderModel> sendOrderInfo(HttpUri uri, HttpParams params, MqttOrderModel mqttOrderModel) {
        HttpStatus status = HttpUtils.syncWithUri(uri, params);
        if (status.success) {
            parseOrderInfo(mqttOrderModel, status);
            if (uri == HttpUri.SAAS_ORDER_UPDATE_MEALCODE) {
                useMealCode(params.get("orderNo"), params.get("mealCode"));
            }
        }
        return status;
    }
}
