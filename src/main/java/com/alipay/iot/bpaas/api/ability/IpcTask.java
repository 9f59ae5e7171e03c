/*
 * Subclasses make the binder call in execute and report through setResult. The timeout runnable
 * races that call, and the done flag lets only the earlier of the two through.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.service.BPaaSResponse;

/**
 * A task run against the BPaaS service binder. Its result goes to the listener on handler's thread;
 * a task without a result after its timeout gets a 1001/E69010 result instead.
 */
public abstract class IpcTask<T> {
    public final String name;
    public final Handler handler;
    public final EventListener<T> listener;
    /**
     * Guarded by this task's lock; once it is true, later results are dropped.
     */
    private boolean done;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            setResult(createResult(new BPaaSResponse(1001, "E69010", "ipc task timeout", null)));
        }
    };

    public IpcTask(String name, Handler handler, EventListener<T> listener) {
        this.name = name;
        this.handler = handler;
        this.listener = listener;
    }

    public abstract void execute(IInterface client, StatusListener statusListener) throws RemoteException;

    public void setTimeout(long timeout) {
        // Without a handler, or with a timeout of zero or less, no timer is set. Calling again
        // restarts the timer instead of adding a second one.
        if (handler != null && timeout > 0) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    @SuppressWarnings("unchecked")
    protected T createResult(BPaaSResponse response) {
        // Returns the response itself cast to T, which fits only when T is BPaaSResponse or a
        // supertype of it.
        return (T) response;
    }

    /**
     * Delivers the first result only.
     */
    public void setResult(final T result) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        // The winning result cancels the pending timeout, and the listener is called outside the
        // lock.
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (listener == null) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                listener.onResult(IpcTask.this, result);
            }
        };
        if (handler != null) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }
}
