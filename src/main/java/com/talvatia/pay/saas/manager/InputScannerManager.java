/*
 * Turns keystrokes from a keyboard-style scanner into whole scan strings and routes all other
 * hardware keys. handleKeyboard puts printable key-downs into one shared buffer and clears the
 * buffer when keys arrive more than KEY_GAP apart. On Enter it trims the buffer and hands it to
 * notifyScanValue, which posts the value to the main thread. The current scan and physical
 * listeners take priority over the base ones, and resetScanListener drops them and the keyboard
 * pass-through. The lock flag stops scan dispatch but not physical-key dispatch.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.listener.OnPhysicalListener;
import com.talvatia.pay.saas.listener.OnScannerListener;

/**
 * 扫码枪（键盘输入方式）的输入管理：按键在回车前汇成一个扫码结果，交给当前的监听；
 * 没有当前监听时交给基础监听（收银首页）。其他实体按键交给实体按键监听。
 */
public class InputScannerManager {

    /**
     * Created eagerly, so every page and dialog shares the same buffer, timing and listeners.
     */
    private static final InputScannerManager instance = new InputScannerManager();

    /** 两次按键间隔超过该值时，之前的输入视为手动输入而丢弃 */
    private static final long KEY_GAP = 500;

    /**
     * Main-looper handler, so listeners get scan results on the UI thread whichever thread called
     * notifyScanValue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder buffer = new StringBuilder();
    /**
     * Uptime of the last printable or Enter key-down, compared with the next key-down to decide
     * whether the buffer is stale.
     */
    private long lastKeyTime;

    private OnScannerListener baseScanListener;
    private OnScannerListener scanListener;
    private OnPhysicalListener basePhysicalListener;
    private OnPhysicalListener physicalListener;

    /** 扫码结果暂停分发（如支付中） */
    private boolean lock;
    /** 需要键盘输入：扫码的按键同时交给输入框 */
    private boolean needKeyboard;
    /** 不处理实体按键 */
    private boolean notUsePlysical;

    public static InputScannerManager getInstance() {
        return instance;
    }

    private InputScannerManager() {
    }

    public void setOnBaseScanListener(OnScannerListener listener) {
        this.baseScanListener = listener;
    }

    public void setOnScannerListener(OnScannerListener listener) {
        this.scanListener = listener;
    }

    /**
     * @param needKeyboard 扫码的按键是否同时交给输入框
     */
    public void setOnScannerListener(boolean needKeyboard, OnScannerListener listener) {
        this.needKeyboard = needKeyboard;
        this.scanListener = listener;
    }

    /**
     * 恢复由基础监听接收
     */
    public void resetScanListener() {
        scanListener = null;
        physicalListener = null;
        needKeyboard = false;
        buffer.setLength(0);
    }

    public void setOnBasePhysicalListener(OnPhysicalListener listener) {
        this.basePhysicalListener = listener;
    }

    public void setOnPhysicalListener(OnPhysicalListener listener) {
        this.physicalListener = listener;
    }

    public void setNeedKeyboard(boolean needKeyboard) {
        this.needKeyboard = needKeyboard;
    }

    public void setNotUsePlysical(boolean notUsePlysical) {
        this.notUsePlysical = notUsePlysical;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }

    /**
     * 弹窗中的按键
     *
     * @return 按键已被扫码处理
     */
    public boolean dialogKeyCode(KeyEvent event) {
        return handleKeyboard(false, event);
    }

    /**
     * @param fromActivity 来自页面（否则来自弹窗）
     * @return 按键已被处理，不再分发
     */
    public boolean handleKeyboard(boolean fromActivity, KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is never buffered or consumed, so back navigation still works during a scan.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
        int unicode = event.getUnicodeChar();
        // Non-printable keys other than Enter reach the physical listener only on key-up, so one
        // press is reported once. notUsePlysical skips keys from activities but still passes
        // dialog keys, and these keys are never consumed.
        if (!isEnter && unicode <= 0) {
            // 功能键等实体按键
            if (event.getAction() == KeyEvent.ACTION_UP && !(fromActivity && notUsePlysical)) {
                OnPhysicalListener listener = physicalListener != null ? physicalListener : basePhysicalListener;
                if (listener != null) {
                    listener.onPhysicalKey(event);
                }
            }
            return false;
        }
        // The key-up of a printable key or Enter adds nothing to the buffer; it is swallowed
        // unless needKeyboard lets it through to the input box.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return !needKeyboard;
        }
        long now = SystemClock.uptimeMillis();
        // Example: key-downs at 1000 and 1700 ms are 700 ms apart, more than 500, so the earlier
        // characters are dropped as hand typing.
        if (now - lastKeyTime > KEY_GAP) {
            buffer.setLength(0);
        }
        lastKeyTime = now;
        if (isEnter) {
            // Whitespace-only input counts as empty, and an Enter with nothing buffered is not
            // consumed, so it still works as a normal Enter.
            String value = buffer.toString().trim();
            buffer.setLength(0);
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            notifyScanValue(value);
            return true;
        }
        buffer.append((char) unicode);
        return !needKeyboard;
    }

    /**
     * 分发扫码结果（也用于摄像头等其他来源的扫码）
     */
    public void notifyScanValue(final String value) {
        // While locked, results are dropped, not queued, so they are not delivered after
        // setLock(false).
        if (lock) {
            XLog.d("扫码已锁定，忽略：" + value);
            return;
        }
        // The listener is fixed when this is called, so it still gets the value even if it is
        // replaced before the posted runnable runs.
        final OnScannerListener listener = scanListener != null ? scanListener : baseScanListener;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScannerResult(value);
            }
        });
    }
}
