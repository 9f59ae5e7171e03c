/*
 * Holds one multipart file part: the form field name and the local path whose file buildRequest
 * attaches under that name.
 */
package com.talvatia.pay.http;

/**
 * multipart 上传的文件
 */
public class HttpFile {

    private String key;
    private String filePath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
