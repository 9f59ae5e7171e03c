/*
 * Lists shop guides for single choice. On confirm it records the chosen guide in
 * DeskActionWorkManager and reports it to an OnSelectMechanicListener. setList decides whether a
 * choice is required, and setDefaultSelect pre-ticks the guide with a matching mechanic id. When
 * no choice is required, confirming with nothing ticked records and reports null.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择导购/技师。mustSelect 为 false 时可不选，回调 null
 */
public class SelectMechanicListDialog extends FormDialog {

    public interface OnSelectMechanicListener {
        void onSelectMechanic(MechanicModel mechanicModel);
    }

    private List<MechanicModel> list = new ArrayList<>();
    /**
     * True by default; the one-argument setList also sets it to true.
     */
    private boolean mustSelect = true;
    private String defaultSelect;
    private OnSelectMechanicListener listener;

    public SelectMechanicListDialog(Context context) {
        super(context);
    }

    public void setOnSelectMechanicListener(OnSelectMechanicListener listener) {
        this.listener = listener;
    }

    public void setList(List<MechanicModel> list) {
        setList(list, true);
    }

    public void setList(List<MechanicModel> list, boolean mustSelect) {
        // A null list becomes empty so buildForm can loop over it.
        this.list = list == null ? new ArrayList<>() : list;
        this.mustSelect = mustSelect;
    }

    public void setDefaultSelect(String mechanicId) {
        this.defaultSelect = mechanicId;
    }

    @Override
    protected CharSequence getTitle() {
        return "Please select a shop guide";
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (MechanicModel model : list) names.add(model.getUserName());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < list.size(); i++) {
            // Compares against each guide's mechanic id; a null or empty default ticks nothing.
            if (!TextUtils.isEmpty(defaultSelect) && defaultSelect.equals(list.get(i).getMechanicId())) {
                listView.setItemChecked(i, true);
            }
        }
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int position = listView.getCheckedItemPosition();
            // INVALID_POSITION means nothing is ticked and maps to null.
            MechanicModel selected = position == ListView.INVALID_POSITION ? null : list.get(position);
            if (selected == null && mustSelect) {
                // The title doubles as the prompt when a choice is required.
                AppInfoUtils.toast(getTitle());
                return;
            }
            dismiss();
            // The chosen guide is the one the order is made for (DeskActionWorkManager.getMechanicModel).
            DeskActionWorkManager.getInstance().setMechanicModel(selected);
            if (listener != null) listener.onSelectMechanic(selected);
        });
    }
}
