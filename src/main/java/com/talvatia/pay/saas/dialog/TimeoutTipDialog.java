/*
 * Shows a table's open time and the minutes used against the configured dining time. When the
 * limit is positive and has been passed, it adds the minutes over in red.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;

import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;

/**
 * 桌台超时提示：开台时间、用餐时长与已超出的分钟数
 */
public class TimeoutTipDialog extends FormDialog {

    private final DeskInfoModel model;

    public TimeoutTipDialog(Context context, DeskInfoModel model) {
        super(context);
        this.model = model;
    }

    @Override
    protected CharSequence getTitle() {
        return model.getTableNm();
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(model.getOpenTimeStr());
        // Integer division truncates, so 125 minutes and 59 seconds counts as 125.
        long usedMinutes = (System.currentTimeMillis() - model.getOpenTimeInMills()) / 60000L;
        form.addText(usedMinutes + " min / " + SettingConst.diningTime + " min");
        // A dining time of zero or less turns off the overage line. With a limit of 120 and 125
        // minutes used, it shows "+5 min".
        if (SettingConst.diningTime > 0 && usedMinutes > SettingConst.diningTime) {
            form.addText("+" + (usedMinutes - SettingConst.diningTime) + " min").setTextColor(0xFFE53935);
        }
        form.addConfirm(v -> dismiss());
    }
}
