/*
 * Edits the call-number screen settings kept in AppSettingConfig: a refresh period in seconds and
 * four switches, each pre-filled from its stored value. Confirming writes all five values, tells
 * NotifyOrderManager to reload its config, closes the dialog, and then asks the optional listener
 * to refresh. Cancel writes nothing.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.CheckBox;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 叫号屏设置：刷新周期（秒，0 为不开启）、只显示堂食、仅本收银员订单、包含送餐单、兼容模式
 */
public class CallNumSettingDialog extends FormDialog {

    private final OnRefreshDataListener refreshListener;

    public CallNumSettingDialog(OnRefreshDataListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected CharSequence getTitle() {
        return SettingKey.L3_JHBSZ.title;
    }

    /**
     * Adds a checkbox with the translated label, checked according to the stored value of the
     * given key, so each switch is read and later written under the same key.
     */
    private CheckBox check(DialogForm form, int text, SettingKey key) {
        return form.addCheck(I18nUtils.getString(text), AppSettingConfig.valueToBool(AppSettingConfig.getItemByUuid(key)));
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText periodEt = form.addNumberEdit(I18nUtils.getString(R.string.second),
                String.valueOf(AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBPL))), false);
        CheckBox tsCb = check(form, R.string.tang_shi_tang_shi, SettingKey.L3_JHBTS);
        CheckBox sypCb = check(form, R.string.jin_xian_tong_yi_shou_yin_yuan_ding_dan, SettingKey.L3_JHBSYY);
        CheckBox sczdCb = check(form, R.string.bao_han_song_can_dan, SettingKey.L3_JHBSCD);
        CheckBox modelCb = check(form, R.string.jian_rong_mo_shi, SettingKey.L3_JHBJRMS);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // Math.max turns any negative result into 0. For example, "-5" is stored as "0", which
            // the class comment describes as turning the refresh off.
            AppSettingConfig.putData(SettingKey.L3_JHBPL, String.valueOf(Math.max(0, StringHelp.stringToLong(DialogForm.textOf(periodEt)))));
            AppSettingConfig.putData(SettingKey.L3_JHBTS, tsCb.isChecked());
            AppSettingConfig.putData(SettingKey.L3_JHBSYY, sypCb.isChecked());
            AppSettingConfig.putData(SettingKey.L3_JHBSCD, sczdCb.isChecked());
            AppSettingConfig.putData(SettingKey.L3_JHBJRMS, modelCb.isChecked());
            // changeConfig runs after all five puts, so it sees the complete new set of values.
            NotifyOrderManager.getInstance().changeConfig();
            dismiss();
            // The refresh runs after dismiss, once the dialog is closed; a null listener simply
            // skips it.
            if (refreshListener != null) refreshListener.onRefreshData();
        });
    }
}
