package com.alipay.iot.bpaas.api.ability;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the running transactions by id and runs them, and other named work, on worker threads.
 */
public class TransactionManager {
    private static final TransactionManager INSTANCE = new TransactionManager();

    private final Map<String, BaseTransaction> transactions = new ConcurrentHashMap<>();
    private final Map<String, ExecutorService> executors = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers transaction under a new id that starts with prefix, queues it, and returns the id.
     */
    public String addTransaction(BaseTransaction transaction, String prefix) {
        String id = prefix + counter.incrementAndGet();
        transactions.put(id, transaction);
        execute("transaction", transaction, id);
        return id;
    }

    public void removeTransaction(String transactionId) {
        if (transactionId != null) {
            transactions.remove(transactionId);
        }
    }

    /**
     * Runs runnable on the worker thread named name; work under one name runs in order.
     */
    public void execute(String name, Runnable runnable, String tag) {
        ExecutorService executor;
        synchronized (executors) {
            executor = executors.get(name);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
                executors.put(name, executor);
            }
        }
        Logger2.debug(name, "execute " + tag);
        executor.execute(runnable);
    }
}
