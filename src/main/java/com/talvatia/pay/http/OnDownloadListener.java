/*
 * Callbacks for one file download: a start, progress updates, then a final result with a message.
 */
package com.talvatia.pay.http;

/**
 * 文件下载回调
 */
public interface OnDownloadListener {

    void onDownloadStart();

    /**
     * @param progress 0-100
     */
    void onDownloadProgress(int progress);

    void onDownloadCallback(boolean success, String msg);
}
