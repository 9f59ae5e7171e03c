/*
 * Shows a full-screen popup warning that the device clock or time zone disagrees with a reference,
 * and keeps it current with a main-looper Handler that calls updateTime once per second. Each
 * refresh asks TimeZoneUtils for an error pair. A null pair closes the popup, code 1 restarts the
 * app and closes it, and any other code redraws local and reference values with the differing
 * parts in red. The overridden dismiss() does nothing, so fyDismiss is the way to close the popup
 * and stop the refresh loop. The cancel button also sets the static isContinueUseApp flag.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.TimeZoneUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.BasePopupWindow;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Date;

/**
 * 系统时间错误
 */
public class SystemTimeErrorDialog extends BasePopupWindow implements View.OnClickListener, Handler.Callback {
    View infoLayout;
    TextView localTitleTv;
    TextView serverTitleTv;
    TextView dateTimeTv;
    TextView premptTv;
    TextView errorCodeTv;
    View cancelBtn;
    TextView alertTv;
    BaseActivity activity;

    /**
     * Inflates the layout against whichever activity is current at construction, and show() later
     * anchors on that same activity. initView runs the first refresh before the popup is shown.
     */
    public SystemTimeErrorDialog() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        activity = ActivityManager.getInstance().getCurrentActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_system_time_error_layout, null);
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);//忽略虚拟导航栏
        initView();
    }

    /**
     * Main-looper handler whose callback is this dialog. fyDismiss sets it to null, and that turns
     * sendMsg into a no-op, which ends the refresh loop.
     */
    Handler handler;

    @Override
    public void initView() {
        // The handler must exist before updateTime, because updateTimeInner posts to it and
        // sendMsg schedules on it.
        handler = new Handler(Looper.getMainLooper(), this);
        infoLayout = findViewById(R.id.infoLayout);
        localTitleTv = (TextView) findViewById(R.id.localTitleTv);
        serverTitleTv = (TextView) findViewById(R.id.serverTitleTv);
        dateTimeTv = (TextView) findViewById(R.id.dateTimeTv);
        premptTv = (TextView) findViewById(R.id.premptTv);
        errorCodeTv = (TextView) findViewById(R.id.errorCodeTv);
        alertTv = (TextView) findViewById(R.id.alertTv);
        cancelBtn = findViewById(R.id.cancelBtn);

        findViewById(R.id.settingBtn).setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        updateTime();
    }

    public void show() {
        showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
        XLog.d("SystemTimeErrorDialog show");
    }

    /**
     * Left empty so that calls to dismiss() from callers or the framework leave the popup open.
     * Only fyDismiss reaches super.dismiss().
     */
    @Override
    public void dismiss() {
    }

    /**
     * A failed refresh is logged and the next tick is still scheduled, so one exception does not
     * freeze the display.
     */
    private void updateTime() {
        try {
            updateTimeInner();
        } catch (Throwable e) {
            XLog.e("SystemTimeErrorDialog updateTime error", e);
            sendMsg();
        }
    }

    private void updateTimeInner() {
        // first: 1 重启应用, 2 显示提醒并允许继续使用, 其他仅提示
        Pair<Integer, String> localTimeErrorPair = TimeZoneUtils.getLocalTimeErrorStr(false);
        // Null means the time is no longer in error. The close is posted to the next main-looper
        // turn, and the return skips sendMsg so no further tick is queued.
        if (localTimeErrorPair == null) {
            handler.post(this::fyDismiss);
            return;
        }
        // Restart path: the second value of the pair is handed to appErrorRestart, then the popup
        // closes without rescheduling.
        if (localTimeErrorPair.first == 1) {//重启
            ActivityManager.getInstance().appErrorRestart(false, localTimeErrorPair.second);
            handler.post(this::fyDismiss);
            return;
        } else if (localTimeErrorPair.first == 2) {
            alertTv.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            alertTv.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        premptTv.setText(localTimeErrorPair.second);
        String[] timeArr;
        String[] serverTimeArr;
        boolean isLocalTimeZoneError = TimeZoneUtils.isLocalTimeZoneError();
        // The comparison block is hidden only when the time zone is fine and no server time is
        // available.
        if (!isLocalTimeZoneError && TimeZoneUtils.getServerTime() == null) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
        String localTimeStr, serverTimeStr;
        if (isLocalTimeZoneError) {
            serverTimeStr = TimeZoneUtils.getTargetTimeZonGmtStr();
            localTimeStr = TimeZoneUtils.getLocalGmtStr();//本地出错时，显示的是当前时区。
            // split("") yields one-character elements, so in time-zone mode the two GMT strings
            // are compared character by character and only the differing characters turn red.
            serverTimeArr = serverTimeStr.split("");
            timeArr = localTimeStr.split("");
            localTitleTv.setText(I18nUtils.getString(R.string.dang_qian_shi_qu_b));
            serverTitleTv.setText(I18nUtils.getString(R.string.she_zhi_shi_qu_b));
        } else {
            serverTimeStr = TimeZoneUtils.getServerTimeStr();
            // In clock mode both sides are broken into numeric parts by getTimeList, and the parts
            // at matching indexes are compared.
            localTimeStr = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(System.currentTimeMillis()));
            timeArr = getTimeList(localTimeStr);
            if (serverTimeStr != null) {
                serverTimeArr = getTimeList(serverTimeStr);
            } else {
                serverTimeArr = null;
            }
            localTitleTv.setText(I18nUtils.getString(R.string.xi_tong_shi_jian_b));
            serverTitleTv.setText(I18nUtils.getString(R.string.can_kao_shi_jian_b));
        }

        // The top line always shows the reference value: the target zone string, or the server
        // time string, which may be null.
        dateTimeTv.setText(serverTimeStr);

        if (serverTimeArr != null) {
            int color = Color.RED;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // serverTimeArr is read at each index of timeArr, so it is expected to have at least
            // as many parts as timeArr.
            for (int k = 0; k < timeArr.length; k++) {
                String timeStr = timeArr[k];
                if (timeStr.equals(serverTimeArr[k])) {
                    spannableStringBuilder.append(timeStr);
                } else {
                    StringHelp.hignStr(spannableStringBuilder, timeStr, color);
                }
                if (isLocalTimeZoneError) {
                    continue;//不拼接
                }
                // Rebuilds the separators that getTimeList removed: "-" after parts 0 and 1, a
                // space after 2, ":" after 3 and 4, and nothing after the last. Six parts
                // therefore come back in yyyy-MM-dd HH:mm:ss layout.
                if (k == 0 || k == 1) {
                    spannableStringBuilder.append("-");
                } else if (k == 2) {
                    spannableStringBuilder.append(" ");
                } else if (k == 3 || k == 4) {
                    spannableStringBuilder.append(":");
                }
            }

            errorCodeTv.setText(spannableStringBuilder);
        } else {
            // With no server time there is nothing to compare, so the local time is shown
            // unhighlighted.
            errorCodeTv.setText(localTimeStr);
        }
        sendMsg();
    }

    /**
     * Turns "-", space and ":" into commas and splits on them. For example, "10-20 08:30" becomes
     * ["10","20","08","30"].
     */
    private String[] getTimeList(String timeStr) {
        return timeStr.replace("-", ",").replace(" ", ",").replace(":", ",").split(",");
    }

    /**
     * Clears pending ticks and drops the handler before closing, so a tick already queued cannot
     * redraw or reschedule after close.
     */
    public void fyDismiss() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        XLog.d("SystemTimeErrorDialog fyDismiss");
        super.dismiss();
    }

    private void sendMsg() {
        if (handler == null) {
            return;
        }
        // Removing any pending what=0 message first keeps at most one tick queued, however often
        // sendMsg is called.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Set to true when the user chooses to continue. Nothing in this class resets it.
     */
    public static boolean isContinueUseApp = false;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.cancelBtn) {
            isContinueUseApp = true;
            fyDismiss();
        } else if (vid == R.id.settingBtn) {
            // Opens the system date settings while the popup stays up. Later ticks keep checking,
            // and once the time is corrected a null pair closes the popup.
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            ActivityManager.getInstance().getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        updateTime();
        return false;
    }
}
