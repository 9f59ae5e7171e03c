/*
 * Sends one email through the backend mail endpoint, after first uploading any local files it
 * needs. work() runs three steps in order. befourSend uploads contentImages and attachmentFiles
 * one at a time and turns each returned URL into an inline img tag in content or an entry in
 * attachmentUrlList. workSend then posts the recipient, subject, content and URL list, and
 * afterSend is an empty hook for subclasses. Subclasses set toEmail, subject and content, and add
 * files before befourSend runs.
 */
package com.talvatia.pay.saas.print.email;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FyBaseEmailTask {
    protected String TAG = getClass().getSimpleName();
    protected String toEmail;
    protected String subject;
    protected String content;
    protected List<String> attachmentUrlList = new ArrayList<>(5);

    protected List<File> attachmentFiles = new ArrayList<>(5);
    protected List<File> contentImages = new ArrayList<>(5);

    /**
     * Uploads run one after another on the calling thread. A file whose upload returns no URL is
     * skipped, so the mail still goes out without it. The inline block is added after a single
     * <br/> only when at least one image succeeded.
     */
    protected void befourSend() {
        StringBuilder imageBuilder = new StringBuilder();
        for (File file : contentImages) {
            String imageUrl = uploadImageFile(file);
            if (!TextUtils.isEmpty(imageUrl)) {
                // 添加到邮件正文
                imageBuilder.append("<img src=\"")
                        .append(imageUrl)
                        .append("\"/> <br/> ");
            }
        }
        if (imageBuilder.length() > 0) {
            content += "<br/>" + imageBuilder;
        }
        for (File file : attachmentFiles) {
            String imageUrl = uploadImageFile(file);
            if (!TextUtils.isEmpty(imageUrl)) {
                // 添加到附件列表
                attachmentUrlList.add(imageUrl);
            }
        }
    }

    /**
     * Returns the server's result object as a string. Returns null without logging for a null or
     * missing file, and null with an error log when the upload fails.
     */
    protected String uploadImageFile(File file) {
        if (file != null && file.exists()) {
            HttpFile httpFile = new HttpFile();
            httpFile.setKey("file");
            httpFile.setFilePath(file.getAbsolutePath());
            HttpStatus httpStatus = DataManager.getInstance().uploadImageSync(httpFile);
            if (httpStatus.success && httpStatus.obj != null) {
                return String.valueOf(httpStatus.obj);
            } else {
                XLog.e(TAG + " 上传邮件文件失败 file=" + file.getName() + " msg=" + httpStatus.msg);
            }
        }
        return null;
    }

    private void workSend() {
        // An empty recipient stops the send before any request is made. The outcome is only
        // logged; nothing is thrown or returned to work().
        if (TextUtils.isEmpty(toEmail)) {
            XLog.e(TAG + " 收件人邮箱为空，取消发送 subject=" + subject);
            return;
        }

        HttpParams params = HttpUtils.getHttpParams();
        params.put("email", toEmail);
        params.put("subject", subject);
        params.put("content", content);
        params.put("attachmentUrlList", attachmentUrlList);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SEND_MAIL, params);
        if (httpStatus.success) {
            XLog.i(TAG + " 邮件发送成功 email=" + toEmail + " subject=" + subject);
        } else {
            XLog.e(TAG + " 邮件发送失败 email=" + toEmail + " subject=" + subject + " msg=" + httpStatus.msg);
        }
    }

    /**
     * afterSend still runs after workSend returns when the recipient was empty or the request
     * failed.
     */
    public void work() {
        befourSend();
        workSend();
        afterSend();
    }

    protected void afterSend() {

    }
}
