/*
 * Drives a face payment in stages chained through BPaaS callbacks: read the device meta info,
 * exchange it for a zimId through AlipaySmileModel, run face verification to get an ftoken, then
 * pay the stored order with it. init must run first, to store the order and amount and start the
 * BPaaS client. startFaceService then walks through the stages, and a failure at any stage is
 * reported through onFail. destory clears the callback and the order, so the verification and
 * payment stages stop reporting.
 */
package com.talvatia.pay.saas.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.talvatia.pay.saas.jarmodel.OrderModel;

import org.json.JSONObject;

/**
 * 支付宝刷脸支付流程：
 * 1 从刷脸设备服务取设备信息；2 后台初始化得到 zimId；3 设备刷脸得到 ftoken；4 用 ftoken 支付订单。
 * 刷脸设备由支付宝 IoT 服务（BPaaS）提供。
 */
public class AlipaySmilePresenter {
    private static final String APP_ID = "BPaaSSmile";
    private static final String SERVICE_META_INFO = "BPaaSSmileMetaInfo";
    private static final String SERVICE_VERIFY = "BPaaSSmileVerify";
    /**
     * The result code BPaaS returns for a successful service call; resultString treats any other
     * code as failure.
     */
    private static final int BPAAS_SUCCESS = 1000;

    public interface CaremaCheckCallback {
        void onCheckResult(boolean isHaveAliCarema);
    }

    public interface AlipaySmileCallBack {
        void onGetMetaInfo(String info);

        void onStartFaceService();

        void onGetZimIdSuccess(String zimId);

        void onFaceSuccess(String code, String msg);

        void onSuccess(String code, String msg);

        void onFail(String code, String msg);
    }

    private final Context context;
    private final AlipaySmileModel model;
    /**
     * Set by init and cleared by destory; payOrder receives whatever order is held when the face
     * token arrives.
     */
    private OrderModel orderModel;
    private long payAmt;
    /**
     * Never null, because setPhoneNumber maps null to an empty string; the value is sent to the
     * verification service as it is.
     */
    private String phoneNumber = "";
    private AlipaySmileCallBack callBack;

    public AlipaySmilePresenter(Context context, AlipaySmileModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * @param orderModel 待支付订单，只检查相机时为 null
     */
    public void init(OrderModel orderModel, long payAmt) {
        this.orderModel = orderModel;
        this.payAmt = payAmt;
        // The init response is ignored, and later service calls do not wait for it.
        BPaaSApi.getInstance().init(context, APP_ID, "*", null, new EmptyCallback());
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    /**
     * 设备是否有可用于刷脸的相机
     */
    public void checkIsHaveAliCarema(CaremaCheckCallback callback) {
        // Checks only that the system reports some camera, and answers synchronously on the
        // calling thread.
        callback.onCheckResult(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
    }

    public void startFaceService(AlipaySmileCallBack callBack) {
        // Stored in the field so that destory can cut off the later stages.
        this.callBack = callBack;
        BPaaSApi.getInstance().startBPaaSService(APP_ID, SERVICE_META_INFO, new Bundle(), new EmptyCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                // Null when the call failed or the result lacks metaInfo; fail then reports the
                // service's sub code and message.
                String metaInfo = resultString(response, "metaInfo");
                if (metaInfo == null) {
                    fail(response);
                    return;
                }
                callBack.onGetMetaInfo(metaInfo);
                model.smileInit(metaInfo, status -> {
                    String zimId = null;
                    if (status.success && status.obj != null) {
                        try {
                            // The response body is parsed as JSON. A missing zimId, a parse error
                            // or a failed request all lead to onFail with the request's code and
                            // message.
                            zimId = new JSONObject(status.obj.toString()).optString("zimId", null);
                        } catch (Exception e) {
                            zimId = null;
                        }
                    }
                    if (zimId == null) {
                        callBack.onFail(status.code, status.msg);
                        return;
                    }
                    callBack.onGetZimIdSuccess(zimId);
                    // Verification starts only after the zimId has been reported to the caller.
                    verifyFace(zimId);
                });
            }
        });
    }

    private void verifyFace(String zimId) {
        // A cleared callback means destory has already run, so no face service is started.
        if (callBack == null) {
            return;
        }
        // Tells the caller that the camera stage is starting, before the BPaaS request is sent.
        callBack.onStartFaceService();
        Bundle params = new Bundle();
        params.putString("zimId", zimId);
        params.putString("phoneNumber", phoneNumber);
        BPaaSApi.getInstance().startBPaaSService(APP_ID, SERVICE_VERIFY, params, new EmptyCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                String ftoken = resultString(response, "ftoken");
                if (ftoken == null) {
                    fail(response);
                    return;
                }
                // Checked again because destory can run while the face service is still open.
                if (callBack == null) {
                    return;
                }
                callBack.onFaceSuccess(response.getSubCode(), response.getSubMsg());
                model.payOrder(orderModel, payAmt, ftoken, status -> {
                    // The payment can also outlast destory, so the callback is checked once more
                    // here.
                    if (callBack == null) {
                        return;
                    }
                    if (status.success) {
                        callBack.onSuccess(status.code, status.msg);
                    } else {
                        callBack.onFail(status.code, status.msg);
                    }
                });
            }
        });
    }

    private static String resultString(BPaaSResponse response, String key) {
        // Null unless the response exists, its code is 1000 and it carries a result bundle. The
        // wanted value sits in that bundle's nested "result" bundle; for example, the ftoken is
        // read from result, then result, then ftoken.
        Bundle result = response == null || response.getCode() != BPAAS_SUCCESS || response.getResult() == null
                ? null : response.getResult().getBundle("result");
        return result == null ? null : result.getString(key);
    }

    private void fail(BPaaSResponse response) {
        if (callBack != null) {
            // A missing response gives an empty code and an empty message.
            callBack.onFail(response == null ? "" : response.getSubCode(), response == null ? "" : response.getSubMsg());
        }
    }

    /**
     * Does not cancel requests already sent; it only clears the fields.
     */
    public void destory() {
        callBack = null;
        orderModel = null;
    }

    /**
     * A no-op base; the flow's callbacks override only onResponse, and events are ignored.
     */
    private static class EmptyCallback implements BPaaSCallback {
        @Override
        public void onResponse(BPaaSResponse response) {
        }

        @Override
        public void onEvent(String name, String data, Bundle extInfo) {
        }
    }
}
