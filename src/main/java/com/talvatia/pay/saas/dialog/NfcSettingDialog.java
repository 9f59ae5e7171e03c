/*
 * Lets the user choose how the NFC reader is set up: whether to read the card ID, and which of 64
 * M1 block indexes to read. The form pre-selects the block stored under SettingKey.L3_DKQSQ. On
 * confirm it writes both choices back and then notifies the optional refresh listener.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.CheckBox;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读卡器设置：读卡号，或读 M1 卡的扇区/块（0..63，扇区 = i / 4，块 = i % 4）
 */
public class NfcSettingDialog extends FormDialog {

    /**
     * Notified after a confirmed save so the caller can reload; may be null.
     */
    private final OnRefreshDataListener refreshListener;

    public NfcSettingDialog(OnRefreshDataListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected CharSequence getTitle() {
        return SettingKey.L3_DKQSQ.title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        CheckBox cardIdCb = form.addCheck(I18nUtils.getString(R.string.du_qu_ka_id), SSAppConfig.getDeviceConfig().isNfcCardId());
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            // The label for index i shows sector i / 4 and block i % 4, then the raw index; for i
            // = 13 that is sector 3, block 1, [13].
            blocks.add(i / 4 + I18nUtils.getString(R.string.shan_qu) + i % 4 + I18nUtils.getString(R.string.kuai) + " [" + i + "]");
        }
        ListView listView = form.addList(blocks, ListView.CHOICE_MODE_SINGLE);
        int current = AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(SettingKey.L3_DKQSQ));
        // A stored value outside 0..63 leaves no row checked instead of indexing past the end of
        // the list.
        if (current >= 0 && current < 64) listView.setItemChecked(current, true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            SSAppConfig.getDeviceConfig().setNfcCardId(cardIdCb.isChecked());
            int position = listView.getCheckedItemPosition();
            // With no row checked, the stored block stays as it was, while the card-ID flag above
            // is saved either way.
            if (position != ListView.INVALID_POSITION) {
                AppSettingConfig.putData(SettingKey.L3_DKQSQ, String.valueOf(position));
            }
            dismiss();
            if (refreshListener != null) refreshListener.onRefreshData();
        });
    }
}
