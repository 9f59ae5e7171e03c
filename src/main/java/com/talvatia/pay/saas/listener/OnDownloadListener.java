/*
 * Receives start, byte progress and end events for each download queue item. The end event carries
 * success and a message.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.manager.DownloadManager;

/**
 * 下载队列的状态回调
 */
public interface OnDownloadListener {
    void onDownloadStart(DownloadManager.DownloadBean bean);

    void onDownloadProgress(DownloadManager.DownloadBean bean, int totalBytes, int soFarBytes);

    void onDownloadEnd(DownloadManager.DownloadBean bean, boolean success, String msg);
}
