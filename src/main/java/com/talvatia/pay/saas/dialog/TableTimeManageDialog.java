/*
 * Lists the store's dining time options from AppSettingManager and checks the one equal to the
 * current SettingConst.diningTime. On confirm, the checked option is written back to diningTime.
 * timeValue is in milliseconds while diningTime holds minutes, hence the factor of 60000 in both
 * directions.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.ListView;

import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.ext.TableTimeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 就餐时长管理：从门店的用餐时长列表中选择本机开台使用的时长（分钟）
 */
public class TableTimeManageDialog extends FormDialog {

    @Override
    protected CharSequence getTitle() {
        return SettingKey.L3_JCSCGL.title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<TableTimeModel> times = AppSettingManager.getTableTimeList();
        List<String> names = new ArrayList<>();
        for (TableTimeModel model : times) names.add(model.timeName);
        ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < times.size(); i++) {
            // e.g. a diningTime of 90 matches a timeValue of 5400000 (90 × 60000).
            if (times.get(i).timeValue == SettingConst.diningTime * 60000L) listView.setItemChecked(i, true);
        }
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int position = listView.getCheckedItemPosition();
            // With nothing checked, diningTime is left unchanged but the dialog still closes.
            if (position != ListView.INVALID_POSITION) {
                // Integer division drops the remainder: 5430000 ms becomes 90 minutes.
                SettingConst.diningTime = times.get(position).timeValue / 60000L;
            }
            dismiss();
        });
    }
}
