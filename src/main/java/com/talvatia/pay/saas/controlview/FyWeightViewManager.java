/*
 * Shared relay for scale readings in kg. startWeight registers with WeightManager. Each reading is
 * posted to the main thread and cached with its stability flag, then passed to the main weight
 * view, to the current input screen while enableWeight is on, and to the main-screen recognition
 * listener. stopWeight detaches the input screen, but unregisters from WeightManager only when
 * neither main-screen consumer remains. The getters read the cached values.
 */
package com.talvatia.pay.saas.controlview;

import android.os.Handler;
import android.os.Looper;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.balance.WeightManager;
import com.talvatia.pay.saas.views.WeightMainView;

/**
 * 电子秤读数分发：把 WeightManager 的读数（kg）显示到主界面的重量控件，
 * 并转给当前的输入界面（商品详情、临时商品等）和主界面的商品识别。
 */
public class FyWeightViewManager {
    private static final String TAG = "FyWeightViewManager";
    private static final FyWeightViewManager instance = new FyWeightViewManager();

    /**
     * 重量回调，kg 为公斤
     */
    public interface FyWeightListener {
        void notifyWeight(double kg, boolean isStable);
    }

    /**
     * Bound to the main looper, so view updates and listener calls run on the UI thread whatever
     * thread the scale reports on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 当前输入界面
     */
    private FyWeightListener fyWeightListener;
    /**
     * 主界面商品识别
     */
    private FyWeightListener fyMainWeightListener;
    private WeightMainView weightMainView;
    /**
     * 为 false 时读数不转给输入界面
     */
    private boolean enableWeight = true;
    /**
     * Stops startWeight from registering twice. Only stopWeight clears it, and only when no
     * main-screen consumer is left.
     */
    private boolean isWeighing = false;
    private double lastCountKg;
    private boolean lastStable;

    private final WeightManager.OnWeightListener onWeightListener = new WeightManager.OnWeightListener() {
        @Override
        public void onWeight(final double kg, final boolean isStable) {
            // 秤的读数可能来自串口线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Delivery is asynchronous: readings keep their order but arrive after the
                    // scale reports them.
                    notifyWeight(kg, isStable);
                }
            });
        }
    };

    private FyWeightViewManager() {
    }

    public static FyWeightViewManager getInstance() {
        return instance;
    }

    private void notifyWeight(double kg, boolean isStable) {
        // The cache is written before any consumer runs, so a listener that calls getCount sees
        // this reading.
        lastCountKg = kg;
        lastStable = isStable;
        if (weightMainView != null) {
            weightMainView.updateWeight(kg, isStable);
        }
        if (enableWeight && fyWeightListener != null) {
            fyWeightListener.notifyWeight(kg, isStable);
        }
        if (fyMainWeightListener != null) {
            fyMainWeightListener.notifyWeight(kg, isStable);
        }
    }

    /**
     * 开始接收秤的读数
     */
    public void startWeight() {
        if (isWeighing) {
            return;
        }
        isWeighing = true;
        XLog.d(TAG + " startWeight canWork=" + isCanWeight());
        WeightManager.getInstance().setOnWeightListener(onWeightListener);
    }

    /**
     * 输入界面结束称重。主界面还显示重量时继续接收读数。
     */
    public void stopWeight() {
        fyWeightListener = null;
        // Turns forwarding back on so a screen that disabled it does not leave it off for the next
        // input screen.
        enableWeight = true;
        // While weightMainView or the main listener is still set, the scale keeps reporting. Both
        // must be cleared with null setters before a later stopWeight unregisters.
        if (weightMainView == null && fyMainWeightListener == null) {
            isWeighing = false;
            WeightManager.getInstance().setOnWeightListener(null);
        }
    }

    /**
     * 清除上次的读数
     */
    public void reset() {
        lastCountKg = 0;
        lastStable = false;
    }

    public void setEnableWeight(boolean enableWeight) {
        this.enableWeight = enableWeight;
    }

    /**
     * 秤已连接可用
     */
    public boolean isCanWeight() {
        return WeightManager.getInstance().isCanWork();
    }

    /**
     * 当前读数（kg），秤不可用时为 0
     */
    public double getCount() {
        // Returns 0 when the scale cannot work, even if an older reading is cached.
        return isCanWeight() ? lastCountKg : 0;
    }

    /**
     * 最近一次读数（kg）
     */
    public double getLastVal() {
        return lastCountKg;
    }

    /**
     * 最近一次稳定的读数（kg），未稳定时为 0
     */
    public double getLastCountKg() {
        // Example: a connected scale whose last reading was 1.25 kg and stable gives 1.25; if that
        // reading was unstable the result is 0.
        return lastStable ? getCount() : 0;
    }

    /**
     * 当前称重商品的单价（分）和单位，用于重量控件显示金额；price 为 0 时清除
     */
    public void setGoodsPrice(long price, String unit) {
        if (weightMainView != null) {
            weightMainView.updateGoodsPrice(price, unit);
        }
    }

    /**
     * 单位变化后按最近的读数重新通知，输入界面按新单位换算
     */
    public void notifyUnitChange() {
        // Resends the cached reading along the same path, so the enableWeight check still applies
        // to the input screen.
        notifyWeight(lastCountKg, lastStable);
    }

    public void setWeightMainView(WeightMainView weightMainView) {
        this.weightMainView = weightMainView;
    }

    public void updateConnectState() {
        if (weightMainView != null) {
            weightMainView.updateConnectState(isCanWeight());
        }
    }

    /**
     * 设置变更后刷新秤的连接状态
     */
    public void updateConfig() {
        updateConnectState();
    }

    public void setFyWeightListener(FyWeightListener fyWeightListener) {
        this.fyWeightListener = fyWeightListener;
    }

    public void setFyMainWeightListener(FyWeightListener fyMainWeightListener) {
        this.fyMainWeightListener = fyMainWeightListener;
    }
}
