package com.talvatia.pay.http;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET,
    /**
     * 表单提交
     */
    POST,
    /**
     * json 提交
     */
    POST_JSON
}
