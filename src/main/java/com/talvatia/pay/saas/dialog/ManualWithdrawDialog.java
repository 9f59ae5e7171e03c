/*
 * Collects a withdrawal amount, one of five reason codes and a remark, builds a
 * ShopCashRecordModel from them and submits it with DataManager.cashierWithdraw. The dialog closes
 * only when the request succeeds, then passes the returned record to the listener. A failure shows
 * the server message and leaves the form open for another try.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import java.util.Arrays;

/**
 * 手动提取现金：金额、原因与备注，提交后回调提取记录
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ManualWithdrawDialog extends FormDialog {

    public interface OnWithdrawListener {
        void onWithdraw(ShopCashRecordModel model);
    }

    // Codes sent to the server. The list rows show their descriptions in the same order, so a row
    // index is also an index into this array.
    private static final String[] REASONS = {"1", "2", "3", "4", "5"};
    private OnWithdrawListener listener;

    public void setOnWithdrawListener(OnWithdrawListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.shou_dong_ti_xian);
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText amtEt = form.addNumberEdit(I18nUtils.getString(R.string.ti_xian_jin_e), "", true);
        List<String> reasons = new ArrayList<>();
        for (String reason : REASONS) reasons.add(ShopCashRecordModel.getWithdrawReasonDesc(reason));
        ListView reasonLv = form.addList(reasons, ListView.CHOICE_MODE_SINGLE);
        // The first reason is preselected, and the confirm handler also falls back to index 0 if
        // nothing is checked.
        reasonLv.setItemChecked(0, true);
        EditText remarkEt = form.addEdit(I18nUtils.getString(R.string.bei_zhu_b), "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // The typed text is converted with yuanFormatFen; a result of zero or less is rejected
            // before any request is made.
            long amt = StringHelp.yuanFormatFen(DialogForm.textOf(amtEt));
            if (amt <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_jin_e));
                return;
            }
            ShopCashRecordModel model = new ShopCashRecordModel();
            model.setWithdrawAmt(amt);
            model.setWithdrawReason(REASONS[Math.max(0, reasonLv.getCheckedItemPosition())]);
            model.setRemark(DialogForm.textOf(remarkEt));
            DataManager.getInstance().cashierWithdraw(model, status -> {
                if (status.success) {
                    dismiss();
                    // Passes status.obj, the record from the reply, rather than the model built
                    // here.
                    if (listener != null) listener.onWithdraw(status.obj);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
