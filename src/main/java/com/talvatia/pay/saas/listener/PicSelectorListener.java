/*
 * Receives the picture source chosen in a popup (camera, gallery or network image), or a cancel.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.views.CustomPopWindow;

/**
 * 选择图片来源：拍照、相册、网络图片
 */
public interface PicSelectorListener {
    void onTakePic(CustomPopWindow popWindow);

    void onGallery(CustomPopWindow popWindow);

    void onNetPictues(CustomPopWindow popWindow);

    void onCancel();
}
