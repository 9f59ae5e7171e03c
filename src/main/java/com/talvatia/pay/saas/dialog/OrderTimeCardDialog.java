/*
 * Shows a times card's expiry and its available and total uses, and asks how many uses to spend on
 * this order. The entered count must lie between zero and the available uses. It is then packed
 * into a DisTimesCardInfo with the card ID and the card's related goods list, and passed to the
 * callback after the dialog closes.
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
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;

/**
 * 使用次卡：输入本单使用次数（不超过可用次数），回调次卡抵扣信息；0 次为不使用
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OrderTimeCardDialog extends FormDialog {

    private final MemberInfoModel memberInfoModel;
    private final TimesCardDisDetailData model;
    private final Callback<DisTimesCardInfo> callback;

    public OrderTimeCardDialog(MemberInfoModel memberInfoModel, TimesCardDisDetailData model, Callback<DisTimesCardInfo> callback) {
        this.memberInfoModel = memberInfoModel;
        this.model = model;
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return model.getCardName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(model.getExpTimeStr());
        form.addText(model.getDisTimes() + " / " + model.getTotalTimes());
        // The default is the card's required times when positive; otherwise it is 1 if any uses
        // remain and 0 if none. With requireTimes 0 and disTimes 5 the field starts at 1; with
        // disTimes 0 it starts at 0.
        long defTimes = model.getRequireTimes() > 0 ? model.getRequireTimes() : Math.min(1, model.getDisTimes());
        EditText timesEt = form.addNumberEdit(null, String.valueOf(defTimes), false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long times = StringHelp.stringToLong(DialogForm.textOf(timesEt));
            // Counts out of range, such as 6 when disTimes is 5, are refused with the
            // available/total text as the hint.
            if (times < 0 || times > model.getDisTimes()) {
                AppInfoUtils.toast(model.getDisTimes() + " / " + model.getTotalTimes());
                return;
            }
            DisTimesCardInfo info = new DisTimesCardInfo();
            info.setTimesCardId(model.getTimesCardId());
            info.setRequireTimes(times);
            info.setRequireGoodsDisList(model.getGoodsRelateList());
            dismiss();
            if (callback != null) callback.onCallback(false, "", info);
        });
    }
}
