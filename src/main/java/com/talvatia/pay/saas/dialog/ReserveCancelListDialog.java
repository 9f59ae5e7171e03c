/*
 * Shows a read-only list of cancelled desk reservations from 30 days before to 30 days after the
 * moment the form is built. buildForm sends one reservation-list query and, when it succeeds with
 * a non-null result, appends one text row per reservation to the form. On failure only a toast
 * appears, and the dialog keeps just its confirm button.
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
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.params.DeskReserveListParams;
import com.talvatia.pay.saas.utils.CalendarUtils;
import java.util.Collections;
import java.util.Date;

/**
 * 已取消的预订（前后 30 天）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ReserveCancelListDialog extends FormDialog {

    public ReserveCancelListDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return "Cancelled reservations";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addConfirm(v -> dismiss());
        DeskReserveListParams params = new DeskReserveListParams();
        // The window is centred on now. The two bounds use separate Date instances, so they can
        // differ by the few milliseconds between the calls.
        params.setBeginTime(CalendarUtils.getBeforeDate(new Date(), 30));
        params.setEndTime(CalendarUtils.getAfterDate(new Date(), 30));
        // 状态 02 为已取消
        params.setReserveStateList(new ArrayList<>(Collections.singletonList("02")));
        DataManager.getInstance().deskReverveList(params, status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<String> rows = new ArrayList<>();
            for (DeskReserveModel model : (List<DeskReserveModel>) status.obj) {
                // Each row joins reservation time, contact name, phone and remark with two spaces;
                // a null field shows as the text "null" through string concatenation.
                rows.add(model.getReserveTime() + "  " + model.getContactName() + "  " + model.getPhone() + "  " + model.getRemark());
            }
            form.addList(rows, ListView.CHOICE_MODE_NONE);
        });
    }
}
