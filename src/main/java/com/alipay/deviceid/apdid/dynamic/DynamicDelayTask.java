/*
 * Waits out a fixed delay in 50 ms steps on whatever thread runs it, then starts a local dynamic
 * check with command "2". Any exception, including an interrupted sleep, is only logged.
 */
package com.alipay.deviceid.apdid.dynamic;

import com.alipay.deviceid.tool.logger.Logger;

/**
 * Runs a local dynamic check after a delay of 20 seconds.
 */
public final class DynamicDelayTask implements Runnable {
    private static final String TAG = "DynamicProcess";
    public final DynamicProcess process;

    public DynamicDelayTask(DynamicProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        try {
            // 20000 ms in 50 ms sleeps gives 400 iterations before the check starts.
            int time = 20000;
            while (time > 0) {
                Thread.sleep(50L);
                time -= 50;
            }
            DynamicModel dynamicModel = new DynamicModel();
            dynamicModel.dynamicCmd = "2";
            DynamicProcess.dynamicCheckLocal(dynamicModel);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
