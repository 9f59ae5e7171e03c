package com.alipay.android.iot.iotsdk.transport.netutils.api;

import java.util.Map;

/**
 * The result of one evaluation: its task id and, per address, the connect time in ms (-1 when it
 * could not be reached).
 */
public class NetUtilsResultInfo {
    private final int taskid;
    private final Map<String, Long> connectTimes;

    public NetUtilsResultInfo(int taskid, Map<String, Long> connectTimes) {
        this.taskid = taskid;
        this.connectTimes = connectTimes;
    }

    public int getTaskid() {
        return taskid;
    }

    public Map<String, Long> getConnectTimes() {
        return connectTimes;
    }

    @Override
    public String toString() {
        return "NetUtilsResultInfo{taskid=" + taskid + ", connectTimes=" + connectTimes + "}";
    }
}
