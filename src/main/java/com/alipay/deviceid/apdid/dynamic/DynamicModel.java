package com.alipay.deviceid.apdid.dynamic;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A dynamic environment check: its command (a number; 0 or none means no check), scene, trace,
 * the os it is meant for, the delay before it runs, the switch bit it needs, and its result.
 */
public class DynamicModel {
    public String dynamicCmd;
    public String dynamicScene;
    public String dynamicTrace;
    public String result;
    public String os;
    public int interval;
    public int bitIndex;

    @JSONField(serialize = false)
    public int getDynamicSwi() {
        try {
            return dynamicCmd == null ? 0 : Integer.parseInt(dynamicCmd.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @JSONField(serialize = false)
    public boolean isDynamicCheck() {
        return getDynamicSwi() > 0;
    }

    public int getInterval() {
        return interval;
    }

    public int getBitIndex() {
        return bitIndex;
    }
}
