/*
 * Runs print jobs for one kind of device on a single named worker thread, in the order they were
 * submitted. The device is fetched through ActionProvider when each job runs, not when it is
 * queued, so a job goes to whichever device is current at that moment. A missing device or a
 * failed print is logged with the bean id and the job is dropped; nothing is reported back to the
 * caller of execute.
 */
package com.talvatia.pay.device;

import com.talvatia.pay.device.action.BaseAction;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.utils.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印任务队列：任务按顺序在单独的线程中交给当前的打印设备
 */
public class DeviceTask<B extends TicketPrintBean> {

    /**
     * 能打印某种任务的设备
     */
    public interface PrintAction<B> extends BaseAction {
        void doPrint(B bean) throws DeviceException;
    }

    /**
     * 当前使用的设备，可能为null
     */
    public interface ActionProvider<B> {
        PrintAction<B> get();
    }

    private final String name;
    private final ActionProvider<B> provider;
    private final ExecutorService executor;

    public DeviceTask(String name, ActionProvider<B> provider) {
        this.name = name;
        this.provider = provider;
        // A single thread keeps jobs in order and stops two jobs from using one device at once;
        // naming the thread after the task helps in logs.
        this.executor = Executors.newSingleThreadExecutor(r -> new Thread(r, name));
    }

    /**
     * The answer holds only at the time of the call; a job queued afterwards may run against a
     * different device.
     */
    public boolean isCanTask() {
        PrintAction<B> action = provider.get();
        return action != null && action.isCanTask();
    }

    public void execute(B bean) {
        // Null beans are ignored without logging.
        if (bean == null) {
            return;
        }
        executor.execute(() -> {
            PrintAction<B> action = provider.get();
            if (action == null) {
                Log.e(name, "没有可用的打印设备 beanId=" + bean.getBeanId());
                return;
            }
            try {
                action.doPrint(bean);
            } catch (Exception e) {
                Log.e(name, "打印失败 beanId=" + bean.getBeanId(), e);
            }
        });
    }
}
