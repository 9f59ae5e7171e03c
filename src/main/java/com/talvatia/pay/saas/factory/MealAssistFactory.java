/*
 * Gives callers one MealAssist through get(). Here that is UnavailableMealAssist: isAvailable
 * returns false, and every open or start call logs a warning and shows a not-supported toast.
 * stopReadCode only writes a debug log, so it shows the user nothing. The two listener interfaces
 * are parameter types of openQueryDialog and startReadCode, and the shown implementation never
 * calls them.
 */
package com.talvatia.pay.saas.factory;

import android.app.Activity;
import android.app.Dialog;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 助餐（长者食堂）功能模块的入口。本版本不含助餐模块：{@link MealAssist#isAvailable()} 为 false，
 * 入口不显示，直接调用时提示暂不支持。
 */
public class MealAssistFactory {

    /**
     * Created once when the class loads and returned by every get() call.
     */
    private static final MealAssist instance = new UnavailableMealAssist();

    public static MealAssist get() {
        return instance;
    }

    /**
     * 助餐用户查询确认
     */
    public interface OnUserConfirmListener {
        void onUserConfirm(Dialog userInfoDialog, MealAssistUserInfo userInfo);
    }

    /**
     * 读卡/扫码结果
     */
    public interface OnReadCodeListener {
        void onReadCode(String code);
    }

    public interface MealAssist {
        boolean isAvailable();

        void openManagerActivity(Activity activity);

        void openReservationActivity(Activity activity);

        void openDataList(Activity activity);

        void openQueryDialog(Activity activity, OnUserConfirmListener listener, OrderModel orderModel);

        void startReadCode(Activity activity, OnReadCodeListener listener);

        void stopReadCode();
    }

    private static class UnavailableMealAssist implements MealAssist {

        /**
         * Shared by all unsupported actions. The action name goes only to the log, and the user
         * sees the same localized message for each.
         */
        private void unsupported(String action) {
            XLog.w("MealAssist " + action + ": not available in this build");
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_zhi_chi_gai_gong_neng));
        }

        @Override
        public boolean isAvailable() {
            // Callers can check this before offering an entry, so the toast path is never reached.
            return false;
        }

        @Override
        public void openManagerActivity(Activity activity) {
            unsupported("openManagerActivity");
        }

        @Override
        public void openReservationActivity(Activity activity) {
            unsupported("openReservationActivity");
        }

        @Override
        public void openDataList(Activity activity) {
            unsupported("openDataList");
        }

        @Override
        public void openQueryDialog(Activity activity, OnUserConfirmListener listener, OrderModel orderModel) {
            unsupported("openQueryDialog");
        }

        @Override
        public void startReadCode(Activity activity, OnReadCodeListener listener) {
            unsupported("startReadCode");
        }

        @Override
        public void stopReadCode() {
            // No reader is ever started, so there is nothing to stop and no toast is shown.
            XLog.d("MealAssist stopReadCode: no reader running");
        }
    }
}
