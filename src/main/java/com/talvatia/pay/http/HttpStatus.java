/*
 * Carries one request's outcome: the server's result code and message, the data, the whole
 * response, and the HTTP status and tag. success is derived only from code.
 */
package com.talvatia.pay.http;

import org.json.JSONObject;

/**
 * 请求结果
 * <p>
 * code/msg/obj 取自应答报文（见 {@link HttpManager}），httpCode 为 HTTP 状态码，
 * 网络异常时 httpCode 小于 0 且 code 为 {@link #CODE_NETWORK_ERROR}
 */
public class HttpStatus<T> {

    public static final String CODE_SUCCESS = "000000";
    public static final String CODE_NETWORK_ERROR = "-1";

    public boolean success;
    public String code;
    public String msg;
    /**
     * 应答中的 data，JSONObject、JSONArray 或基本值，回调中可替换为解析后的对象
     */
    public T obj;
    /**
     * 整个应答报文
     */
    public JSONObject rspJSONObject;
    public String tag;
    public int httpCode;
    public boolean offlineRequest;
    boolean timeOut;

    public HttpStatus() {
    }

    /**
     * 只有结果：数字为结果码，其他文字为失败的提示
     */
    public HttpStatus(String codeOrMsg) {
        // Digits with an optional minus sign, such as "000000" or "-1", are taken as a code with
        // no msg. Any other text becomes msg with a null code.
        this(codeOrMsg, codeOrMsg != null && codeOrMsg.matches("-?\\d+") ? null : codeOrMsg);
        // Trace: "Timeout" gives code null and msg "Timeout", and the code then becomes "-100000".
        // "000000" gives success with msg null, so nothing changes. A null argument leaves both
        // code and msg null.
        if (!success && msg != null) {
            code = "-100000";
        }
    }

    public HttpStatus(String code, String msg) {
        this.code = code;
        this.msg = msg;
        // Computed once here, so changing code later does not update success.
        this.success = CODE_SUCCESS.equals(code);
    }

    public static HttpStatus newErrorState(String msg) {
        return new HttpStatus("-100000", msg);
    }

    /**
     * 请求未到达服务器（无网络、连接失败、超时）
     */
    public boolean isNetworkError() {
        return httpCode < 0;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    @Override
    public String toString() {
        return "HttpStatus{success=" + success + ", code=" + code + ", msg=" + msg + ", httpCode=" + httpCode
                + ", tag=" + tag + ", offlineRequest=" + offlineRequest + ", obj=" + obj + '}';
    }
}
