/*
 * Confirms a reservation's arrival. It shows the contact name, phone, reservation time and remark.
 * Confirm closes the dialog and hands the same DeskReserveModel to the listener; cancel just
 * closes.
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
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.CartProductModel;

/**
 * 预订到店确认：显示预订信息，确认后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DeskReserveConfirmDialog extends FormDialog {

    public interface OnDeskReserveConfirmListener {
        void onDeskReserveConfirm(DeskReserveModel model);
    }

    private DeskReserveModel model;
    private OnDeskReserveConfirmListener listener;

    public DeskReserveConfirmDialog(Context context) {
        super(context);
    }

    public void setOnDeskReserveConfirmListener(OnDeskReserveConfirmListener listener) {
        this.listener = listener;
    }

    // Works before and after the form exists. Before, only the model is stored and buildForm adds
    // the text later; after, a text row is added at once, and each further call adds another row.
    public void setModel(DeskReserveModel model) {
        this.model = model;
        if (form != null) form.addText(model.getContactName() + "  " + model.getPhone() + "\n" + model.getReserveTime() + "\n" + model.getRemark());
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.wen_xin_ti_shi);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Replays setModel now that the form exists, so a model set before showing still gets its
        // text row.
        if (model != null) setModel(model);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            dismiss();
            if (listener != null) listener.onDeskReserveConfirm(model);
        });
    }
}
