package com.talvatia.pay.saas.presentation;

/**
 * 副屏显示权限申请结果
 */
public interface OnScreenPermissionListener {
    /**
     * @param isSuccess 是否已有权限
     * @param errorMsg  失败时的提示
     */
    void onScreenPermission(boolean isSuccess, String errorMsg);
}
