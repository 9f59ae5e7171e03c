/*
 * Queues email tasks onto one shared background thread, so they run one at a time in the order
 * they were added.
 */
package com.talvatia.pay.saas.print;

import com.talvatia.pay.saas.print.email.FyBaseEmailTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 邮件发送队列：任务按加入顺序在一个后台线程里逐个发送
 */
public class AppEmailManager {
    private static final AppEmailManager instance = new AppEmailManager();

    private final ExecutorService service = Executors.newSingleThreadExecutor();

    public static AppEmailManager getInstance() {
        return instance;
    }

    private AppEmailManager() {
    }

    public void addTask(FyBaseEmailTask task) {
        // Returns at once and the work runs later; a task that throws does not stop the tasks
        // after it.
        service.execute(task::work);
    }
}
