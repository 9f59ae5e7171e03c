package com.alipay.iot.bpaas.lite;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the BPaaS-lite bundle of the Alipay IoT device service, its face-pay camera and its
 * NFC "touch" code board, which this machine lacks. It takes the calls the BPaaS api hands to a loaded bundle
 * ({"initV2", clientHandler, callback, ...}, {"startService", clientHandler, callback, executor,
 * appId, version, serviceId, params, runtimeParams}, ...) and answers through the callback on the
 * client handler: message 1 with a map of code, subCode, subMsg and result. The board reports itself
 * connected; as nobody can touch it, a shown cashier code closes unpaid (subCode Q11003) when its
 * "__bpaas_ipc_timeout__" runs out. The face service describes the device (BPaaSSmileMetaInfo) and,
 * for the face-verify session (zimId) that the back end opened with that description, reads the
 * customer's face into a one-off face token (BPaaSSmileVerify, ftoken). The tests install the bundle file that
 * names this class (stubs/start's AlipayIotServiceStandIn).
 */
public class BPaaSLiteStandIn implements InvocationHandler {
    public static final String MODEL = "BPAAS-STAND-IN";
    static final int CALLBACK_SUCCESS = 0;
    static final int CALLBACK_COMPLETE = 1;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String command = (String) args[0];
        switch (command) {
            case "getVersion":
                return "stand-in";
            case "loadHandler":
            case "reset":
            case "subscribe":
            case "abilityInit":
            case "abilityResult":
            case "abilityEvent":
                return null;
            case "init":
                reply((Handler) args[1], (Handler.Callback) args[2], CALLBACK_SUCCESS, new HashMap<String, Object>(), 0);
                return null;
            case "initV2": {
                Bundle device = new Bundle();
                device.putInt("NConnecterStatus", 1);
                device.putString("NDeviceModel", MODEL);
                complete(args, 1000, "", device, 0);
                return null;
            }
            case "startService":
                startService(args, (String) args[6], (Bundle) args[7]);
                return null;
            case "stopBPaaSService":
                complete(args, 1000, "", new Bundle(), 0);
                return null;
            default:
                complete(args, 1001, "E69019", null, 0);
                return null;
        }
    }

    private void startService(Object[] args, String serviceId, Bundle params) {
        Bundle result = new Bundle();
        if ("BPasSDeviceInfo".equals(serviceId)) {
            result.putInt("code", 1000);
            result.putString("sn", "SN-" + Build.SERIAL);
            result.putString("smileVersion", "0");
            result.putString("NDeviceModel", MODEL);
            complete(args, 1000, "", result, 0);
            return;
        }
        if ("BPaaSSmileMetaInfo".equals(serviceId)) {
            result.putString("metaInfo", "{\"deviceModel\":\"" + MODEL + "\",\"deviceSn\":\"SN-" + Build.SERIAL
                    + "\",\"apdidToken\":\"" + UUID.randomUUID() + "\"}");
            complete(args, 1000, "", result, 0);
            return;
        }
        if ("BPaaSSmileVerify".equals(serviceId)) {
            String zimId = params == null ? null : params.getString("zimId");
            if (zimId == null || zimId.isEmpty()) {
                complete(args, 1001, "Z1001", null, 0);
                return;
            }
            result.putString("zimId", zimId);
            result.putString("ftoken", UUID.randomUUID().toString().replace("-", ""));
            complete(args, 1000, "", result, 0);
            return;
        }
        if (!"BPaaSCashier".equals(serviceId) || params == null) {
            complete(args, 1001, "E69019", null, 0);
            return;
        }
        String operateType = params.getString("operateType", "show");
        long timeout = params.getLong("__bpaas_ipc_timeout__", -1);
        if (!"pop".equals(operateType) && timeout > 0) {
            result.putInt("code", 1001);
            result.putString("subCode", "Q11003");
            complete(args, 1000, "", result, timeout);
            return;
        }
        result.putInt("code", 1000);
        result.putString("operateType", operateType);
        complete(args, 1000, "", result, 0);
    }

    private void complete(Object[] args, int code, String subCode, Bundle inner, long delayMs) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("subCode", subCode);
        map.put("subMsg", code == 1000 ? "success" : "Z1001".equals(subCode) ? "no face-verify session" : "not supported by the stand-in");
        if (inner != null) {
            Bundle result = new Bundle();
            result.putBundle("result", inner);
            map.put("result", result);
        }
        reply((Handler) args[1], (Handler.Callback) args[2], CALLBACK_COMPLETE, map, delayMs);
    }

    private void reply(Handler handler, final Handler.Callback callback, int what, Map<String, Object> map, long delayMs) {
        final Message msg = Message.obtain();
        msg.what = what;
        msg.obj = map;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        }, delayMs);
    }
}
