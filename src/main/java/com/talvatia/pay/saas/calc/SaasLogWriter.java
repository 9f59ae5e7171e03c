/*
 * Sends log lines from the order client library's LogUtil to XLog under the AppCalc tag, and can
 * be muted at runtime.
 */
package com.talvatia.pay.saas.calc;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.saas.order.client.util.LogUtil;

/**
 * 计算引擎的日志输出到 xlog，可按设置关闭
 */
public class SaasLogWriter implements LogUtil.LogWriter {

    private static final String TAG = "AppCalc";
    /**
     * volatile so that a toggle made on one thread is seen by threads writing logs.
     */
    private volatile boolean showLog = true;

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /**
     * @param data 附带的数据，以 JSON 写入日志
     */
    @Override
    public void info(String msg, Object... data) {
        if (!showLog) {
            return;
        }
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        if (data != null) {
            for (Object item : data) {
                // Strings are appended as-is and other objects through ObjectJsonMapper, each
                // after a space.
                sb.append(' ').append(item instanceof String ? item : ObjectJsonMapper.toJson(item));
            }
        }
        XLog.tag(TAG).i(sb.toString());
    }
}
