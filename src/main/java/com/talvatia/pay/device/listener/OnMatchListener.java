/*
 * Base callback for intelligent recognition. Every hook has a default that only logs, so a
 * subclass overrides just the events it handles.
 */
package com.talvatia.pay.device.listener;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.model.ProductModel;

import java.util.List;

/**
 * 智能识别的回调，默认记日志
 */
public abstract class OnMatchListener {

    private static final String TAG = "OnMatchListener";

    public void onMatchInit(boolean isSu, int what, String msg) {
        Log.i(TAG, "init " + isSu + " " + what + " " + msg);
    }

    public void onMatchStart(boolean isSu, String msg) {
        Log.i(TAG, "start " + isSu + " " + msg);
    }

    public void onMatchResult(List<ProductModel> resultList) {
        // Logs a count of 0 when the list is null.
        Log.i(TAG, "result " + (resultList == null ? 0 : resultList.size()));
    }

    public void onMatchMark(boolean isSu, String msg) {
        Log.i(TAG, "mark " + isSu + " " + msg);
    }
}
