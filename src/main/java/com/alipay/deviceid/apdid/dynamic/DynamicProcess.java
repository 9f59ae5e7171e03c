/*
 * Runs dynamic environment checks. Each check waits out the model's delay, reads a bitmask switch
 * from IoTConfig, serializes the DynamicModel to JSON and sends it through
 * ScpFrameworkEvents.sendScpEvent, then reports cost and error code through IoTMdap. distribute
 * parses a config on a pool thread and gates it on bit getBitIndex() of the "dynamic_detect"
 * switch. It then runs the online check and hands a non-null result to dispatchToCollector, which
 * stores the result on the model and starts the manager's CollectTask. buildCheckConfig uses the
 * same dispatch path with caller-supplied data, while checkLocal and DynamicDelayTask drive the
 * local variant, which returns a map instead of a string.
 */
package com.alipay.deviceid.apdid.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.deviceid.apdid.collecttask.CollectTask;
import com.alipay.deviceid.apdid.config.BehaviorType;
import com.alipay.deviceid.apdid.javani.IoTConfig;
import com.alipay.deviceid.apdid.javani.IoTMdap;
import com.alipay.deviceid.apdid.manager.ApdidManager;
import com.alipay.deviceid.apdid.scp.ScpFrameworkEvents;
import com.alipay.deviceid.apdid.scp.ScpFrameworkResult;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.deviceid.tool.other.ThreadPoolFrame;

import java.util.HashMap;
import java.util.Map;

public final class DynamicProcess {
    private static final String TAG = "DynamicProcess";
    public final int interval = 50;

    /**
     * 接口：组装动态检测模型并分发到采集管理器
     *
     * @param context Android Context
     */
    public static String buildCheckConfig(Context context, String dynamicData, String trace, String dynamicScene,
                                          String dynamicSwitch) {
        // String.valueOf turns a null scene or switch into the text "null" rather than a null
        // field. The model's result is filled only when dynamicData is non-blank, and any
        // exception gives null.
        try {
            //组装动态检测模型
            DynamicModel dynamicModel = new DynamicModel();
            dynamicModel.dynamicCmd = String.valueOf(dynamicSwitch);
            dynamicModel.dynamicScene = String.valueOf(dynamicScene);
            dynamicModel.dynamicTrace = trace;
            dispatchToCollector(context, dynamicModel, dynamicData);
            return JSON.toJSONString(dynamicModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 接口：动态环境检测本地检测流程
     *
     * @param dynamicModel 动态检测模型
     */
    public static Map<String, String> checkLocal(final DynamicModel dynamicModel) {
        // Bit 0 of "dynamic_detect_v3" gates the local check. When that bit is clear the caller
        // gets null, unlike the empty map dynamicCheckLocal returns when the native call fails.
        if (isSwitchOpen(1)) {
            return dynamicCheckLocal(dynamicModel);
        }
        return null;
    }

    /**
     * 分发数据到采集管理器CollectTask。
     *
     * @param dynamicModel dynamic检测的model对象
     * @param result       dynamic检测的结果
     */
    public static void dispatchToCollector(Context context, DynamicModel dynamicModel, String result) {
        // A null model or blank result leaves the collector untouched. Otherwise the model is
        // changed in place, so the CollectTask receives the result on the model itself.
        if (dynamicModel == null || StringTool.isBlank(result)) {
            return;
        }
        dynamicModel.result = result;
        ApdidManager apdidManager = ApdidManager.getInstance(context);
        CollectTask collectTask = apdidManager.collectTask;
        // If the manager has no CollectTask, the model is dropped without logging.
        if (collectTask != null) {
            collectTask.dynamicModel = dynamicModel;
            collectTask.start();
        }
    }

    /**
     * dynamic开关检测
     *
     * @param flag 开关标识位
     */
    public static boolean isSwitchOpen(int flag) {
        //获取当前配置后的开关状态
        int dynamicSwitch = IoTConfig.getInstance().getDynamicDetectConfigInt("dynamic_detect_v3");
        //检测当前开关是否打开
        boolean isOpen = (dynamicSwitch != 0) && (dynamicSwitch & flag) == flag;
        // The check above passes only when every bit of flag is set. For example, switch 5 (binary
        // 101) with flag 1 gives 5&1=1, which is open, while flag 2 gives 0, which is closed.
        Logger.d(TAG, "check switch open:" + isOpen + ", flag:" + flag + ", switch:" + dynamicSwitch);
        return isOpen;
    }

    /**
     * dynamic检测。
     *
     * @param dynamicModel dynamic检测的model对象
     */
    public static String dynamicCheck(final DynamicModel dynamicModel) {
        // When the model says no check is wanted, the delay and switch read are both skipped.
        if (!dynamicModel.isDynamicCheck()) {
            Logger.e(TAG, "dynamicCheck. isDynamicCheck false.");
            return null;
        }
        String error = null;
        //开关
        int dynamicSwitch = dynamicModel.getDynamicSwi();
        //延迟时间
        int interval = dynamicModel.getInterval();
        Logger.i(TAG, "dynamicSwi:" + dynamicSwitch + ",interval:" + interval);
        //线程延迟
        while (interval > 0) {
            // Sleeps in 50 ms steps until the interval is used up. An interval of 120 runs three
            // sleeps (120, 70, 20, then -30), so the wait rounds up to 150 ms. An interruption
            // ends the wait early and the check still runs.
            try {
                Thread.sleep(50L);
                interval -= 50;
            } catch (Exception e) {
                break;
            }
        }

        //检测开关
        boolean isOpen = isSwitchOpen(1);
        // The switch is read after the delay, so a switch turned off during the wait still stops
        // the check.
        if (!isOpen) {
            Logger.e(TAG, "dynamicCheck. V3 switch closed.");
            return null;
        }

        // The serialized model is the request properties for the native event.
        String config = JSON.toJSONString(dynamicModel);
        if (StringTool.isBlank(config)) {
            Logger.e(TAG, "dynamicCheck. config is null.");
            return null;
        }

        // Fixed protocol identifier for the online check; the local path sends a different one.
        String protocol = "dc126087feb91952";
        Logger.d(TAG, "dynamicCheck. protocol=" + protocol + ", config=" + config);
        try {
            ScpFrameworkResult scpResult;
            long start = System.currentTimeMillis();
            // -1 is passed as the timeout and also seeds err, so a reply that never decodes
            // reports -1.
            int timeout = -1;
            int err = timeout; // 默认调用失败。
            scpResult = ScpFrameworkEvents.sendScpEvent(protocol, config, null, timeout);
            long end = System.currentTimeMillis();
            if (null == scpResult) {
                Logger.e(TAG, "scpResult is null.");
                err = -1;
            } else if (scpResult.error != 0) {
                Logger.e(TAG, "scpResult return error:" + scpResult.error);
                err = scpResult.error;
            } else if (StringTool.isBlank(scpResult.properties)) {
                err = -1;
                Logger.e(TAG, "scpResult.properties is blank.");
            } else {
                Logger.d(TAG, "dynamicCheck. scpResult=" + scpResult);
                // properties must parse to a JSON object. A JSON array or scalar makes the cast
                // throw, which lands in the catch and reports UC_DYNAMIC_ERROR.
                JSONObject resultJson = (JSONObject) JSON.parse(scpResult.properties);
                if (null != resultJson) {
                    error = resultJson.getString("ret");
                    err = resultJson.getIntValue("err");
                    // A reply with err 0 but no ret is recorded as -2 rather than success. For
                    // example, ret "" with err 0 reports -2 and still returns "".
                    if (StringTool.isBlank(error) && err == 0) {
                        err = -2;
                    }
                }
            }
            String dynamicCmd = StringTool.getNonNullString(dynamicModel.dynamicCmd);
            String dynamicTrace = StringTool.getNonNullString(dynamicModel.dynamicTrace);
            // Elapsed wall-clock milliseconds, held as a double, so the text reads like "35.0".
            double cost = end - start;
            String costText = String.valueOf(cost);
            String errText = String.valueOf(err);
            Map<String, String> detectInfo = new HashMap<>();
            detectInfo.put("cost", costText);
            detectInfo.put("error", errText);
            Logger.d(TAG, "dynamicCheck: dynamicCmd=" + dynamicCmd + ", dynamicTrace=" + dynamicTrace + ", cost=" +
                    costText + ", err=" + errText);
            // Reported after every call that does not throw, whatever its outcome; the "Online"
            // label separates it from the local path.
            IoTMdap.getInstance().onDynamicDetect("Online", dynamicCmd, dynamicTrace, detectInfo);
        } catch (Exception e) {
            Logger.e(TAG, e);
            IoTMdap.getInstance().onMdapFull(BehaviorType.UC_DYNAMIC_ERROR, "native", e.getMessage());
        }
        // Only the ret text from a parsed reply comes back. distribute treats null as nothing to
        // dispatch.
        return error;
    }

    /**
     * dynamic本地检测。
     *
     * @param dynamicModel dynamic检测的model对象
     */
    public static Map<String, String> dynamicCheckLocal(final DynamicModel dynamicModel) {
        // Uses the same gating, delay and switch check as dynamicCheck, but collects the native
        // reply into a map.
        if (!dynamicModel.isDynamicCheck()) {
            Logger.e(TAG, "dynamicCheckLocal. isDynamicCheck is false.");
            return null;
        }
        //开关
        int dynamicSwitch = dynamicModel.getDynamicSwi();
        //延迟时间
        int interval = dynamicModel.getInterval();
        Logger.i(TAG, "dynamicSwi:" + dynamicSwitch + ",interval:" + interval);
        //线程延迟
        while (interval > 0) {
            try {
                Thread.sleep(50L);
                interval -= 50;
            } catch (Exception e) {
                break;
            }
        }

        //检测开关
        boolean isOpen = isSwitchOpen(1);
        if (!isOpen) {
            Logger.e(TAG, "dynamicCheckLocal. V3 switch is closed.");
            return null;
        }

        String config = JSON.toJSONString(dynamicModel);
        if (StringTool.isBlank(config)) {
            Logger.e(TAG, "dynamicCheckLocal. config is null.");
            return null;
        }

        // Created before the call, so every failure after the switch check returns an empty map
        // rather than null.
        Map<String, String> dynamicData = new HashMap<String, String>();
        String protocol = "3ffc6479504fce3c"; // 本地检测使用独立protocol
        Logger.d(TAG, "dynamicCheckLocal. protocol=" + protocol + ", config=" + config);
        try {
            ScpFrameworkResult scpResult;
            long start = System.currentTimeMillis();
            int timeout = -1;
            int err = timeout; // 默认调用失败。
            scpResult = ScpFrameworkEvents.sendScpEvent(protocol, config, null, timeout);
            long end = System.currentTimeMillis();
            // Unlike dynamicCheck, err here keeps its -1 seed instead of being reassigned.
            if (null == scpResult) {
                Logger.e(TAG, "dynamicCheckLocal. scpResult is null.");
            } else if (scpResult.error != 0) {
                err = scpResult.error;
                Logger.e(TAG, "dynamicCheckLocal. scpResult.error = " + scpResult.error);
            } else if (StringTool.isBlank(scpResult.properties)) {
                err = -1;
                Logger.e(TAG, "dynamicCheckLocal. scpResult.properties is blank.");
            } else {
                Logger.d(TAG, "dynamicCheckLocal. scpResult=" + scpResult);
                JSONObject resultJson = (JSONObject) JSON.parse(scpResult.properties);
                if (null != resultJson) {
                    // 0) 处理结果字段
                    String ret = resultJson.getString("ret");
                    // ret and ext are stored under "dynamicData" and "dynamicConfig" only when
                    // present, so either key can be missing from the returned map.
                    if (null != ret) {
                        dynamicData.put("dynamicData", ret);
                    }

                    // 1) 处理配置字段
                    String ext = resultJson.getString("ext");
                    if (null != ext) {
                        dynamicData.put("dynamicConfig", ext);
                    }

                    // 2) 处理错误码
                    err = resultJson.getIntValue("err");
                    // Success needs both fields non-blank. For example, ret "a", ext "" and err 0
                    // reports -2, yet the map still holds ret and the empty ext.
                    if (StringTool.isBlank(ret) || StringTool.isBlank(ext)) {
                        if (err == 0) {
                            err = -2;
                        }
                    }
                    Logger.d(TAG, "dynamicCheckLocal. nativeResult=" + ret + ", extResult=" + ext + ", errCode=" +
                            err);
                }
            }
            String dynamicCmd = StringTool.getNonNullString(dynamicModel.dynamicCmd);
            String dynamicTrace = StringTool.getNonNullString(dynamicModel.dynamicTrace);
            double cost = end - start;
            Map<String, String> detectInfo = new HashMap<>();
            detectInfo.put("cost", String.valueOf(cost));
            detectInfo.put("error", String.valueOf(err));
            // Reported under "Local"; unlike distribute, nothing here is passed to the collector.
            IoTMdap.getInstance().onDynamicDetect("Local", dynamicCmd, dynamicTrace, detectInfo);
        } catch (Exception e) {
            Logger.e(TAG, e);
            IoTMdap.getInstance().onMdapFull(BehaviorType.UC_DYNAMIC_ERROR, "native", e.getMessage());
        }
        return dynamicData;
    }

    /**
     * Returns at once. Parsing, gating and the online check run later on the pool thread, which
     * captures config and context.
     */
    public final void distribute(final Context context, final String config) {
        Logger.d(TAG, "====== distribute ======");
        ThreadPoolFrame.getInstance().normalExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringTool.isBlank(config)) {
                        Logger.e(TAG, "config is null process end");
                        return;
                    }
                    // A fastjson parse failure throws into the catch below, so a malformed config
                    // is only logged.
                    DynamicModel dynamicModel = JSON.parseObject(config, DynamicModel.class);
                    if (dynamicModel == null) {
                        Logger.e(TAG, "dynamicModel is null");
                        return;
                    }
                    Logger.d(TAG, "dynamicModel: " + JSON.toJSONString(dynamicModel));
                    //仅android可以运行
                    String os = StringTool.getNonNullString(dynamicModel.os).toLowerCase();
                    if (!"android".equals(os)) {
                        Logger.e(TAG, "OS is not android");
                        return;
                    }
                    //获取开关的bit位数
                    int bitIndex = dynamicModel.getBitIndex();
                    // The model picks which bit of "dynamic_detect" gates it. For example,
                    // bitIndex 3 gives flag 8, which passes for switch 12 (1100) but not for 4.
                    // Java uses only the low five bits of the shift count, so bitIndex 33 acts
                    // like 1.
                    int flag = 1 << bitIndex;
                    //获取当前配置后的开关状态
                    int dynamicSwitch = IoTConfig.getInstance().getDynamicDetectConfigInt("dynamic_detect");
                    //检测当前开关是否关闭
                    boolean isClose = (dynamicSwitch == 0) || (dynamicSwitch & flag) != flag;
                    Logger.d(TAG, "check switch close:" + isClose + ", flag:" + flag + ", switch:" +
                            dynamicSwitch);
                    // The online check also requires bit 0 of "dynamic_detect_v3", so both
                    // switches must allow it.
                    if (!isClose) {
                        String result = dynamicCheck(dynamicModel);
                        // A null result (closed switch, failure or no ret) skips dispatch. A blank
                        // ret still reaches dispatchToCollector, which drops it.
                        if (result != null) {
                            Logger.d(TAG, "dynamicCheck result data=" + result);
                            dispatchToCollector(context, dynamicModel, result);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        });
    }
}
