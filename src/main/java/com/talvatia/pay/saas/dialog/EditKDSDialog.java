/*
 * Edits a KDS device's name and IP in a two-field form and sends both with the device serial
 * through the data manager. Only when the server reports success are the new values copied into
 * the model, the dialog closed and the listener told; on failure the server message is toasted and
 * the dialog stays open for another try.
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
import com.talvatia.pay.kds.KDSDeviceInfoModel;

/**
 * 修改 KDS 名称与 IP，提交后台成功后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class EditKDSDialog extends FormDialog {

    public interface OnEditKDSListener {
        void onEditKDS(KDSDeviceInfoModel model);
    }

    // Must be set before the dialog is shown, because buildForm reads its name and ip to fill the
    // fields.
    private KDSDeviceInfoModel model;
    private OnEditKDSListener listener;

    public EditKDSDialog(Context context) {
        super(context);
    }

    public void setModel(KDSDeviceInfoModel model) {
        this.model = model;
    }

    public void setListener(OnEditKDSListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "KDS";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText nameEt = form.addEdit("Name", model.name, 0);
        EditText ipEt = form.addEdit("IP", model.ip, 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String name = DialogForm.textOf(nameEt);
            String ip = DialogForm.textOf(ipEt);
            // Both values are sent trimmed and without local checks, so empty text is submitted as
            // is.
            DataManager.getInstance().updateKDSInfo(model.kdsSn, ip, name, status -> {
                if (status.success) {
                    // The shared model is updated only after success, so a failed request leaves
                    // the old name and IP in place.
                    model.name = name;
                    model.ip = ip;
                    dismiss();
                    if (listener != null) listener.onEditKDS(model);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
