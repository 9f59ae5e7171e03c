/*
 * Lists desks by table name and reports the one tapped to an OnSelectDeskListener. setList
 * replaces the desks and, if the form already exists, rebuilds it from scratch. The tap handler
 * reads from the list captured when the form was built, so row positions match the names.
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
 * 选择子桌（拼桌）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SelectDeskChildListDialog extends FormDialog {

    public interface OnSelectDeskListener {
        void onSelectDesk(DeskInfoModel deskInfo);
    }

    // Starts empty rather than null; setList may still pass null, which buildForm treats as no
    // rows.
    private List<DeskInfoModel> list = new ArrayList<>();
    private OnSelectDeskListener listener;

    public SelectDeskChildListDialog(Context context) {
        super(context);
    }

    public void setOnSelectDeskListener(OnSelectDeskListener listener) {
        this.listener = listener;
    }

    public void setList(List<DeskInfoModel> list) {
        this.list = list;
        if (form != null) {
            form.body.removeAllViews();
            form.buttons.removeAllViews();
            // Clearing body and buttons first keeps the rebuilt form from repeating the old rows
            // and cancel button.
            buildForm(form);
        }
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_kong_xian_zhuo_wei);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Captured so the click handler indexes the same list the names came from, even if list is
        // later replaced without a rebuild.
        List<?> items = list;
        List<String> names = new ArrayList<>();
        if (items != null) for (Object o : items) names.add(((DeskInfoModel) o).getTableNm());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        // A tap selects at once: the dialog closes and the desk is reported, with no confirm step.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = items.get(position);
            dismiss();
            if (listener != null) listener.onSelectDesk((DeskInfoModel) item);
        });
        form.addCancel(v -> dismiss());
    }
}
