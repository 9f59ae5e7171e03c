/*
 * Passes one HTTP request's results to an OnDataListener, optionally showing the shared loading
 * dialog while the request runs. On response the dialog is closed, ActivityManager's error
 * handling runs, and the listener is then called with the status.
 */
package com.talvatia.pay.saas.data;

import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;

class ShowLoadHttpCallback extends HttpCallback {

    final DataManager manager;
    final OnDataListener onDataListener;
    final boolean showLoad;

    ShowLoadHttpCallback(DataManager manager, boolean showLoad, OnDataListener onDataListener) {
        this.manager = manager;
        this.showLoad = showLoad;
        this.onDataListener = onDataListener;
    }

    @Override
    public void onHttpStart() {
        super.onHttpStart();
        if (showLoad)
            ActivityManager.getInstance().showDialog();
    }

    @Override
    public void onParseRspData(HttpStatus httpStatus) {
        super.onParseRspData(httpStatus);
        if (httpStatus.success) {
            httpStatus.obj.toString();
        }
    }

    @Override
    public void onResponse(HttpStatus httpStatus) {
        // The dialog is dismissed before error handling and the listener run, so both can show
        // their own UI.
        if (showLoad)
            ActivityManager.getInstance().dismissDialog();

        boolean success = httpStatus.success;
        // Runs for every response, whether it succeeded or failed, and always before the listener
        // sees it.
        ActivityManager.getInstance().handleHttpError(httpStatus, false);
        if (onDataListener != null)
            onDataListener.callBack(httpStatus);
    }
}
