/*
 * Returns a permission check's success flag, its message and the checked menu model.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.model.VerifyMenuModel;

/**
 * 操作权限校验结果
 */
public interface OnVerifyActionListener {
    void onVerifyAction(boolean success, String msg, VerifyMenuModel verifyMenuModel);
}
