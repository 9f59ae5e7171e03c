package com.talvatia.pay.saas.thirdPay.work;

import android.content.Context;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;

/**
 * YQSH 统一POS - 占位实现
 */
public class YqshPayWork extends AbstractHttpPayWork {

    public YqshPayWork(Context context) {
        this.context = context;
    }

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_YQSH;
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
        XLog.w("YqshPayWork Stub: YQSH is not supported in this flavor");
        handler.post(() -> notifyError("-100", "YQSH not supported in this flavor"));
    }
}
