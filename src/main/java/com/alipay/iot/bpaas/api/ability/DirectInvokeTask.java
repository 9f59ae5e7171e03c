/*
 * Runs one API call in-process through InnerApi as a tracked transaction. startTransaction
 * registers the task with TransactionManager under kind "c" and keeps the returned id. run then
 * passes the stored api, client and args to InnerApi.invoke, with this task's own callback. That
 * callback forwards the response to resultCallback, unregisters the id and calls finish. If run
 * happens before startTransaction, transactionId is still null, and null is what gets logged and
 * handed to removeTransaction.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.InnerApi;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.util.Map;

/**
 * 直连处理任务
 *
 */
public class DirectInvokeTask extends BaseTransaction {

    /**
     * Id returned by TransactionManager.addTransaction in startTransaction. The callback uses it
     * to unregister this task once the response arrives.
     */
    public String transactionId;

    public BPaaSCallback callback = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            // response.getResult() is read for the log before anything else, so the response must
            // be non-null.
            Logger2.info(tag, LogMessageBuilder.create("[response] this.mTransactionId=").append(transactionId).append("，response=").append(response).append(",bundle=").append(BaseTransaction.toLogString(response.getResult())).toString());
            // Same monitor ServiceInvokeTask holds around its delivery, so two tasks never run
            // their resultCallback deliveries at the same time.
            synchronized (BaseTransaction.class) {
                if (resultCallback != null) {
                    resultCallback.onResponse(response);
                }
            }
            // Unregistering and finish come only after the caller has been notified.
            // ServiceInvokeTask unregisters first and does not call finish.
            TransactionManager.getInstance().removeTransaction(transactionId);
            finish();
        }

        @Override
        public void onEvent(String api, String event, Bundle args) {

        }
    };

    public DirectInvokeTask(Context context, AppLifecycle lifecycle,
                            String api, String client, Map<String, Object> args,
                            BPaaSCallback callback) {
        super(context, lifecycle, api, client, args, callback);
    }

    public void startTransaction() {
        this.transactionId = TransactionManager.getInstance().addTransaction(this, "c");
        Logger2.info(tag, LogMessageBuilder.create("[doTransaction] mTransactionId=").append(this.transactionId).toString());
    }

    @Override
    public void run() {
        Logger2.info(tag, LogMessageBuilder.create("this.mTransactionId=").append(this.transactionId).toString());
        InnerApi.invoke(api, client, args, callback);
    }
}
