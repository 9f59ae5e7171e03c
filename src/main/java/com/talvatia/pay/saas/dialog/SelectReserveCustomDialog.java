/*
 * Lists reservation customers and reports the one tapped through SelectCustomerListener. Rows show
 * contact name, area code and phone number in the same order as modelList, so the tapped position
 * picks the matching customer. There is no confirm step.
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
import com.talvatia.pay.saas.model.ReserveCusModel;

/**
 * 按手机号查到的预订客户，点选后回填
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SelectReserveCustomDialog extends FormDialog {

    public interface SelectCustomerListener {
        void onCustomerSelect(ReserveCusModel cusModel);
    }

    private List<ReserveCusModel> modelList = new ArrayList<>();
    private SelectCustomerListener listener;

    public SelectReserveCustomDialog(Context context) {
        super(context);
    }

    public void setModelList(List<ReserveCusModel> modelList) {
        // Only stores the list; the rows come from whatever list is present when buildForm runs.
        this.modelList = modelList;
    }

    public void setListener(SelectCustomerListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        // Two spaces separate the name from the phone, and one space separates the area code from
        // the number.
        for (ReserveCusModel model : modelList) names.add(model.getContactName() + "  " + model.getAreaCode() + " " + model.getPhoneNum());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        // Dismisses before reporting, so the listener runs with the dialog already closed.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) listener.onCustomerSelect(modelList.get(position));
        });
        // Cancel closes without calling the listener.
        form.addCancel(v -> dismiss());
    }
}
