/*
 * Opens the desks of a reservation in one request. buildForm shows the names of initList and a
 * guest count field, and confirm calls openDesks, which subclasses reuse with their own desk
 * lists. setReserveModel must be called before the form is built, since the title, the guest
 * default and openDesks all read reserveModel. On success the dialog closes and the listener gets
 * the desks returned by the server, or the desks that were sent if the reply has none.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订到店开台：输入就餐人数（默认预订人数），按预订单批量开台，成功后回调开台的桌台
 */
public class MultiTableDepositDialog extends FormDialog {

    public interface onConfirmListener {
        void onConfirm(List<DeskInfoModel> deskInfoModels);
    }

    /**
     * Defaults to empty, so without setInitList the name row is blank and confirm is rejected.
     */
    protected List<DeskInfoModel> initList = new ArrayList<>();
    protected DeskReserveModel reserveModel;
    private onConfirmListener confirmListener;

    public MultiTableDepositDialog(Context context) {
        super(context);
    }

    public void setInitList(List<DeskInfoModel> initList) {
        this.initList = initList;
    }

    public void setReserveModel(DeskReserveModel reserveModel) {
        this.reserveModel = reserveModel;
    }

    public void setConfirmListener(onConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected CharSequence getTitle() {
        return reserveModel.getContactName() + "  " + reserveModel.getReserveTime();
    }

    @Override
    protected void buildForm(DialogForm form) {
        StringBuilder desks = new StringBuilder();
        for (DeskInfoModel desk : initList) desks.append(desk.getTableNm()).append(' ');
        form.addText(desks.toString().trim());
        EditText guestEt = addGuestInput(form);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> openDesks(initList, StringHelp.stringToLong(DialogForm.textOf(guestEt))));
    }

    /**
     * Prefills the reserved guest count, or leaves the field empty when that count is zero or
     * less.
     */
    protected EditText addGuestInput(DialogForm form) {
        return form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu),
                reserveModel.getGuestsNum() > 0 ? String.valueOf(reserveModel.getGuestsNum()) : "", false);
    }

    protected void openDesks(List<DeskInfoModel> desks, long guests) {
        // An empty desk list or a guest count of zero or less stops here, with the guest prompt as
        // the toast.
        if (desks.isEmpty() || guests <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu));
            return;
        }
        for (DeskInfoModel desk : desks) {
            // Every desk is tagged with the reservation number before the request, so each opened
            // desk carries it.
            desk.reserveNo = String.valueOf(reserveModel.getReserveNo());
        }
        // On failure the dialog stays open, so the user can retry.
        DataManager.getInstance().saasOpenDesk("ca_35", guests, desks, (OnDataListener<List<DeskInfoModel>>) status -> {
            if (!status.success) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm(status.obj == null ? desks : status.obj);
        });
    }
}
