/*
 * Posts a task's state and fail reason to the server in the background, without a loading dialog
 * or any user prompt. Each failed response, including a null one, schedules another attempt on the
 * main thread after 2 s, up to three attempts in total. reportFailed is the only public entry
 * point and always sends state 04.
 */
package com.talvatia.pay.saas.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;

/**
 * 桌台任务状态回写服务端。
 * 失败时静默重试；成功或重试结束均不弹提示。
 */
public class TableTaskReporter {

    private static final String TAG = "TableTaskReporter";
    /** 状态回写最大尝试次数，超过后放弃。 */
    private static final int MAX_RETRY_TIMES = 3;
    /** 状态回写重试间隔。 */
    private static final long RETRY_INTERVAL = 2000L;

    /**
     * Retries are scheduled on the main looper through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 回写任务失败(状态 04)。
     */
    public void reportFailed(String taskId, String reason) {
        // The first attempt starts with retryCount 0.
        report(taskId, "04", reason, 0);
    }

    /**
     * 通用状态上报：taskId/state/failReason 三个字段回写服务端，失败按间隔重试。
     */
    private void report(String taskId, String state, String reason, int retryCount) {
        // With an empty taskId no request is sent and nothing is retried.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("taskId", taskId);
        params.put("state", state);
        // A null or empty reason is sent as an empty string.
        params.put("failReason", TextUtils.isEmpty(reason) ? "" : reason);
        // 后台回写，不弹加载框。
        params.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.UPDATE_TABLE_TASK_STATE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                // A null status is treated as a failed response.
                if (status != null && status.success) {
                    XLog.d("TableTaskReporter 状态回写成功 taskId=" + taskId + " state=" + state);
                    return;
                }
                String msg = status == null ? "" : status.msg;
                // Attempts run with retryCount 0, 1 and 2; a failure at 2 gives 2 + 1 = 3, which
                // meets the limit, so the report stops after three tries.
                if (retryCount + 1 >= MAX_RETRY_TIMES) {
                    // 已尝试 MAX_RETRY_TIMES 次仍失败，放弃，不阻断用户操作。
                    XLog.e("TableTaskReporter 状态回写重试3次仍失败，放弃 taskId="
                            + taskId + " msg=" + msg);
                    return;
                }
                XLog.e("TableTaskReporter 状态回写失败，准备第" + (retryCount + 1)
                        + "次重试 taskId=" + taskId + " msg=" + msg);
                // Each retry builds fresh params with the same values and the next count.
                mainHandler.postDelayed(
                        () -> report(taskId, state, reason, retryCount + 1), RETRY_INTERVAL);
            }
        });
    }
}
