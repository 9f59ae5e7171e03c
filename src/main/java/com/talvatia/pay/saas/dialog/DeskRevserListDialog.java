/*
 * Lists the reservations for one table and opens the table when a row is tapped. setDeskInfoModel
 * must run before the form is built: it stores the table and reloads the reservation list for the
 * table's term id from DeskStateManager. Each row shows the time, contact name and phone. Tapping
 * any row closes the dialog and passes the table, not the tapped reservation, to the listener.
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
 * 桌台的预订列表：选中预订后开台
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DeskRevserListDialog extends FormDialog {

    public interface OnDeskReserveListener {
        void onOpenDesk(DeskInfoModel deskInfo);
    }

    private DeskInfoModel deskInfoModel;
    private OnDeskReserveListener listener;
    // The list is final and refilled in place, so repeated setDeskInfoModel calls replace its
    // contents rather than append to them.
    private final List<DeskReserveModel> reserves = new ArrayList<>();

    public DeskRevserListDialog(Context context) {
        super(context);
    }

    public void setOnDeskReserveListener(OnDeskReserveListener listener) {
        this.listener = listener;
    }

    public void setDeskInfoModel(DeskInfoModel deskInfoModel) {
        this.deskInfoModel = deskInfoModel;
        reserves.clear();
        reserves.addAll(com.talvatia.pay.saas.manager.DeskStateManager.getInstance().getReserveTableList(deskInfoModel.getTermId()));
    }

    @Override
    protected CharSequence getTitle() {
        // The title is empty when no table has been set.
        return deskInfoModel == null ? "" : deskInfoModel.getTableNm();
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<?> items = reserves;
        List<String> names = new ArrayList<>();
        // Rows follow list order, so a tapped position maps directly back to the same entry in
        // items.
        if (items != null) for (Object o : items) names.add(((DeskReserveModel) o).getReserveTime() + "  " + ((DeskReserveModel) o).getContactName() + "  " + ((DeskReserveModel) o).getPhone());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = items.get(position);
            dismiss();
            if (listener != null) listener.onOpenDesk(deskInfoModel);
        });
        form.addCancel(v -> dismiss());
    }
}
