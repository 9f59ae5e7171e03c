/*
 * Fetches shift handover records from DataManager and, once they arrive, adds a single-choice list
 * of their login and logout spans to the form. The row matching the current shift by login time is
 * checked in advance. Tapping a row dismisses the dialog and hands that record to the listener.
 * The cancel button is added before the request, so it is there even when the request fails and no
 * list appears.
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
import com.talvatia.pay.saas.model.GetShiftRecdListRes;

/**
 * 历史班次：从后台取交班记录，点选后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ShiftChangeClassesDialog extends FormDialog {

    public interface OnSelectListener {
        void onClassesSelected(GetShiftRecdListRes.ShiftRecdRecdListBean selectBean);
    }

    private OnSelectListener listener;
    // Read only when the records arrive and compared by loginTime alone, so it must be set before
    // then for a row to be pre-checked.
    private GetShiftRecdListRes.ShiftRecdRecdListBean curClassesData;

    public ShiftChangeClassesDialog(Context context) {
        super(context);
    }

    /**
     * 当前选中的班次，在列表中预先选中
     */
    public void setCurClassesData(GetShiftRecdListRes.ShiftRecdRecdListBean curClassesData) {
        this.curClassesData = curClassesData;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addCancel(v -> dismiss());
        DataManager.getInstance().getShiftRecdList(status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<GetShiftRecdListRes.ShiftRecdRecdListBean> beans = status.obj.getShiftRecdRecdList();
            List<String> names = new ArrayList<>();
            // Row text is the login time, " ~ ", then the logout time; e.g. 09:00 and 17:00 give
            // "09:00 ~ 17:00".
            for (GetShiftRecdListRes.ShiftRecdRecdListBean bean : beans) names.add(bean.loginTime + " ~ " + bean.logoutTime);
            ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
            // The loop runs only when a current shift was given; every record sharing its login
            // time is checked, but single-choice mode keeps just the last one checked.
            for (int i = 0; curClassesData != null && i < beans.size(); i++) {
                if (TextUtils.equals(beans.get(i).loginTime, curClassesData.loginTime)) listView.setItemChecked(i, true);
            }
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                // beans is the same list the rows were built from, so the position maps straight
                // to the record.
                if (listener != null) listener.onClassesSelected(beans.get(position));
            });
        });
    }
}
