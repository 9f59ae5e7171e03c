/*
 * Wraps a result code, a message and an optional payload of type T, together with the offline mode
 * flag, the system type and the version. Each constructor reads the current offline mode when the
 * object is built. Callers then set the outcome with the success and error methods. isSuccess
 * accepts only the code "000000", and "-100000" serves as the generic failure code.
 */
package com.talvatia.pay.offline.response;

import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.translate.I18nUtils;

public class BaseResponse<T> {

    private boolean enableOffline;

    private String version;

    private String systemType;

    /**
     * 000000 成功 其他失败
     */
    private String resultCode;
    /**
     * 结果消息
     */
    private String resultMsg;

    private T data;

    /**
     * Starts in a failed state with the localized failure text, so a response that is never marked
     * successful reports failure.
     */
    public BaseResponse() {
        this.version = "";
        systemType = "Android";
        this.enableOffline = DBConstHelps.isIsOfflineMode();
        this.resultCode = "-100000";
        this.resultMsg = I18nUtils.getString(R.string.failed);
        this.data = null;
    }

    public BaseResponse(String resultCode, String resultMsg) {
        this.version = "";
        systemType = "Android";
        this.enableOffline = DBConstHelps.isIsOfflineMode();
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.data = null;
    }

    public BaseResponse(String resultMsg) {
        this.version = "";
        systemType = "Android";
        this.enableOffline = DBConstHelps.isIsOfflineMode();
        this.resultCode = "-100000";
        this.resultMsg = resultMsg;
        this.data = null;
    }

    /**
     * Unlike the one-argument message constructor, this one marks the response successful and
     * stores the given data.
     */
    public BaseResponse(String resultMsg, T data) {
        this.version = "";
        systemType = "Android";
        this.enableOffline = DBConstHelps.isIsOfflineMode();
        this.resultCode = "000000";
        this.resultMsg = resultMsg;
        this.data = data;
    }
    public boolean isSuccess() {
        return "000000".equals(resultCode);
    }
    public void success() {
        success(I18nUtils.getString(R.string.success), null);
    }

    public void success(T data) {
        success(I18nUtils.getString(R.string.success), data);
    }

    public void successMsg(String resultMsg) {
        success(resultMsg, null);
    }

    /**
     * Every success overload ends here; the shorter ones pass the localized success text, a null
     * payload, or both.
     */
    public void success(String resultMsg, T data) {
        this.resultCode = "000000";
        this.resultMsg = resultMsg;
        this.data = data;
    }

    public void error(String resultMsg) {
        error("-100000", resultMsg);
    }

    /**
     * Clears the payload so that a failed response does not keep data set by an earlier success
     * call.
     */
    public void error(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.data = null;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Uses the exception's own code rather than the generic failure code, and error drops any
     * payload.
     */
    public void setException(FyException e) {
        this.error(e.getCode(), e.getMessage());
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isEnableOffline() {
        return enableOffline;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.enableOffline = enableOffline;
    }
}
