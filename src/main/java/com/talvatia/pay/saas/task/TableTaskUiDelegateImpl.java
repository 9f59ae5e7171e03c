/*
 * Shows the manager's loading mask and result prompts in one TableTaskDialog attached to the
 * current activity from ActivityManager. showLoading remembers the action name and card so a later
 * result dialog can repeat them. hideLoading dismisses and drops the dialog, so the next call
 * builds a new one on whichever activity is current then.
 */
package com.talvatia.pay.saas.task;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.dialog.TableTaskDialog;

/**
 * 异步任务 UI 委托实现。
 * 全局单 Dialog，依附当前 Activity 展示加载中与结果。
 */
public class TableTaskUiDelegateImpl implements TableTaskUiDelegate {

    private static final String TAG = "TableTaskUiDelegate";

    private TableTaskDialog taskDialog;
    /**
     * Kept from the last showLoading so showResult can show the same action and card.
     */
    private String currentAction = "";
    private TableTaskDesc currentDesc;

    @Override
    public void showLoading(String actionName, TableTaskDesc desc) {
        // The action and card are stored even when no dialog can be shown.
        currentAction = actionName;
        currentDesc = desc;
        TableTaskDialog dialog = ensureDialog();
        if (dialog == null) {
            XLog.e("TableTaskUiDelegate showLoading 跳过：当前没有可用界面 action=" + actionName);
            return;
        }
        dialog.setLoading(actionName, desc);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (taskDialog != null) {
            // The reference is dropped after dismiss, so ensureDialog creates a fresh dialog next
            // time.
            taskDialog.dismiss();
            taskDialog = null;
        }
    }

    @Override
    public void showSuccess() {
        showResult(true, "");
    }

    @Override
    public void showFail(String failReason) {
        showResult(false, failReason);
    }

    private void showResult(boolean success, String failReason) {
        TableTaskDialog dialog = ensureDialog();
        if (dialog == null) {
            XLog.e("TableTaskUiDelegate showResult 跳过：当前没有可用界面 success="
                    + success + " reason=" + failReason);
            return;
        }
        // The result reuses the action and card from the most recent showLoading; a success passes
        // an empty reason.
        dialog.setResult(success, currentAction, failReason, currentDesc);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private TableTaskDialog ensureDialog() {
        // Only a dialog that is currently showing is reused; otherwise a new dialog is bound to
        // the current activity, and the old one is replaced without being dismissed here.
        if (taskDialog != null && taskDialog.isShowing()) {
            return taskDialog;
        }
        BaseActivity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        taskDialog = new TableTaskDialog(currentActivity);
        return taskDialog;
    }
}
