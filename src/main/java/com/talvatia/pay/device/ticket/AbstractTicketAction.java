/*
 * Base for ticket printers: doPrint forwards to the subclass's workPrint, and subclasses report
 * results through notifyAction. notifyAction logs and, when a bean is given, updates that bean's
 * print record, while notifyOpen only logs connection attempts. Cash box support must be added by
 * overriding openCashBox.
 */
package com.talvatia.pay.device.ticket;

import android.content.Context;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.DeviceTask;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;

/**
 * 小票打印设备
 * <p>
 * 结果码：0 成功，2 打印机不存在，5 打印失败，6 指令为空或网络异常
 */
public abstract class AbstractTicketAction implements DeviceTask.PrintAction<TicketPrintBean> {

    /**
     * Set only by the second constructor; null when the no-argument constructor is used.
     */
    protected Context context;

    public AbstractTicketAction() {
    }

    public AbstractTicketAction(Context context) {
        this.context = context;
    }

    /**
     * 打印一张小票，默认交给 {@link #workPrint}
     */
    @Override
    public void doPrint(TicketPrintBean bean) throws DeviceException {
        workPrint(bean);
    }

    public abstract void workPrint(TicketPrintBean bean) throws DeviceException;

    /**
     * 开钱箱，默认设备不支持
     */
    public void openCashBox() {
        Log.i(getClass().getSimpleName(), "设备不支持开钱箱");
    }

    protected void notifyAction(int code, String msg, TicketPrintBean bean) {
        Log.i(getClass().getSimpleName(), "打印结果 code=" + code + " " + msg + (bean == null ? "" : " beanId=" + bean.getBeanId()));
        // Calls without a bean, such as cash box errors, are only logged and touch no record.
        if (bean != null) {
            PrintUtils.updatePrintRecord(code, msg, bean);
        }
    }

    protected void notifyAction(int code, String msg) {
        notifyAction(code, msg, null);
    }

    protected void notifyOpen(boolean success, String msg) {
        Log.i(getClass().getSimpleName(), "连接" + (success ? "成功 " : "失败 ") + msg);
    }
}
