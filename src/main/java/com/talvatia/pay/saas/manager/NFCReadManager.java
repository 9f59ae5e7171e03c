/*
 * Keeps NFC reader mode on for the current foreground activity and hands each tag ID, as uppercase
 * hex, to the current listener or else the base listener on the main thread. Setting either
 * listener starts or restarts reader mode. release clears the current listener and reading goes on
 * only if a base listener is set. readerActivity records where reader mode is on, so it can be
 * turned off there when the foreground activity changes.
 */
package com.talvatia.pay.saas.manager;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;

/**
 * NFC 读卡：在当前页面开启读卡模式，读到的卡号（16 进制）交给当前监听，
 * 没有当前监听时交给基础监听（收银首页）。
 */
public class NFCReadManager {

    private static final NFCReadManager instance = new NFCReadManager();
    /**
     * Polls NFC-A, B, F and V and skips the NDEF check, since only the tag ID is used.
     */
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnNFCReadListener baseListener;
    private OnNFCReadListener listener;
    private Activity readerActivity;

    public static NFCReadManager getInstance() {
        return instance;
    }

    private NFCReadManager() {
    }

    /**
     * 设备支持 NFC 且已打开
     */
    public boolean isNFCOk() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(CustomApplicaiton.applicaiton);
        return adapter != null && adapter.isEnabled();
    }

    public void setOnBaseNFCReadListener(OnNFCReadListener listener) {
        this.baseListener = listener;
        startReader();
    }

    public void setOnNFCReadListener(OnNFCReadListener listener) {
        this.listener = listener;
        startReader();
    }

    /**
     * 恢复由基础监听接收
     */
    public void release() {
        listener = null;
        stopReader();
        if (baseListener != null) {
            startReader();
        }
    }

    private void startReader() {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null || !isNFCOk()) {
            return;
        }
        // Reader mode is tied to one activity, so it is turned off on the old activity before
        // being turned on for the new one.
        if (readerActivity != null && readerActivity != activity) {
            stopReader();
        }
        readerActivity = activity;
        // Calling this again for the same activity re-enables reader mode with the same callback
        // and flags.
        NfcAdapter.getDefaultAdapter(activity).enableReaderMode(activity, this::onTag, READER_FLAGS, null);
    }

    private void stopReader() {
        if (readerActivity != null) {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(readerActivity);
            if (adapter != null) {
                adapter.disableReaderMode(readerActivity);
            }
            readerActivity = null;
        }
    }

    private void onTag(Tag tag) {
        StringBuilder sb = new StringBuilder();
        // b & 0xff gives an int from 0 to 255, printed as two digits; for example, the bytes 0x04
        // and 0xA1 give "04A1".
        for (byte b : tag.getId()) {
            sb.append(String.format("%02X", b & 0xff));
        }
        final String cardId = sb.toString();
        XLog.d("NFC 读卡 " + cardId);
        // The target is chosen when the post runs on the main thread, so a listener set in between
        // receives the card.
        handler.post(() -> {
            OnNFCReadListener target = listener != null ? listener : baseListener;
            if (target != null) {
                target.onNFCData(cardId);
            }
        });
    }

    public interface OnNFCReadListener {
        void onNFCData(String data);
    }
}
