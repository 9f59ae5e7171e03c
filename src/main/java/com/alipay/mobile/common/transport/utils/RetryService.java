package com.alipay.mobile.common.transport.utils;

import android.text.TextUtils;

/**
 * Decides whether a failed request may be sent again.
 */
public class RetryService {
    private static final RetryService INSTANCE = new RetryService();

    public static RetryService getInstance() {
        return INSTANCE;
    }

    /**
     * A request may be resent when it allows it and names its operation.
     */
    public boolean isSupportResend(String operationType, boolean allowRetry) {
        return allowRetry && !TextUtils.isEmpty(operationType);
    }
}
