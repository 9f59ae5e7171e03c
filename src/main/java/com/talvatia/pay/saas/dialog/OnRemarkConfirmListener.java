/*
 * Callback that receives the entered remark text together with the dialog it came from.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;

/**
 * 输入原因/备注后确定的回调
 */
public interface OnRemarkConfirmListener {
    void onDialogClick(String remark, DialogInterface dialog);
}
