package com.talvatia.pay.saas.thirdPay.work;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;

/**
 * BBMSL 支付 - 占位实现
 */
public class BBMSLPayWork extends AbstractHttpPayWork {

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_BBMSL;
    }

    @Override
    protected void onWorkQueryPos() {
        notifyUnsupported();
    }

    /**
     * Empty because no poll is ever scheduled here.
     */
    @Override
    protected void onWorkQuery() {
    }

    @Override
    protected void onWorkDetail() {
        notifyUnsupported();
    }

    @Override
    protected void onWorkPay() {
        notifyUnsupported();
    }

    @Override
    protected void onWorkRefund() {
        notifyUnsupported();
    }

    /**
     * Posted to the main handler, so every request fails with "-100" on the main thread after its
     * go* call returns.
     */
    private void notifyUnsupported() {
        XLog.w("BBMSLPayWork Stub: BBMSL is not supported in this flavor");
        handler.post(() -> notifyError("-100", "BBMSL not supported in this flavor"));
    }
}
