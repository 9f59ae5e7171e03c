// Stand-in for WxPayFace of the WeChat face-payment device SDK (a device service, not served
// here). A plain stand-in with no camera and no face service: every call answers SUCCESS at once,
// with made-up raw data, face code, openid and user; the code scanner never sees a code.
package com.tencent.wxpayface;

import android.content.Context;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WxPayFace {
    public static final int ERR_FACE_APP_CONNECT_SERVICE_NOT_INIT = 1;
    public static final int ERR_FACE_APP_CONNECT_SERVICE_INITING = 2;
    private static final WxPayFace INSTANCE = new WxPayFace();

    private WxPayFace() {
    }

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    public void initWxpayface(Context context, Map<String, Object> info, IWxPayfaceCallback callback) {
        answer(callback, success());
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        Map<String, Object> info = success();
        info.put("rawdata", UUID.randomUUID().toString());
        answer(callback, info);
    }

    public void getWxpayfaceCode(Map<String, Object> info, IWxPayfaceCallback callback) {
        Map<String, Object> answer = success();
        answer.put("face_code", UUID.randomUUID().toString().replace("-", ""));
        answer.put("openid", "openid-" + info.get("store_id"));
        answer(callback, answer);
    }

    public void getWxpayfaceUserInfo(Map<String, Object> info, IWxPayFaceCallbackAIDL callback) {
        Map<String, Object> answer = success();
        answer.put("openid", "openid-" + info.get("store_id"));
        answer.put("nickname", "Face pay user");
        answer.put("token", UUID.randomUUID().toString());
        try {
            callback.response(answer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateWxpayfacePayResult(Map<String, Object> info, IWxPayfaceCallback callback) {
        answer(callback, success());
    }

    /**
     * Empty body, so the callback is never called and no scanned code ever arrives, unlike the
     * SDK's scanner, which reports the codes it reads through this callback.
     */
    public void startCodeScanner(IWxPayFaceCallbackAIDL callback) {
    }

    public void stopCodeScanner() {
    }

    public void stopWxpayface(Map<String, Object> info, IWxPayfaceCallback callback) {
        if (callback != null) answer(callback, success());
    }

    public void releaseWxpayface(Context context) {
    }

    private static Map<String, Object> success() {
        Map<String, Object> info = new HashMap<>();
        info.put("return_code", "SUCCESS");
        info.put("return_msg", "");
        return info;
    }

    private static void answer(IWxPayfaceCallback callback, Map<String, Object> info) {
        try {
            callback.response(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
