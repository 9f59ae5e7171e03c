/*
 * Lists wine storage cabinets loaded through DataManager and lets the user pick one, add a cabinet
 * by name, or delete one with a long press. Loading, creating and deleting all report back through
 * showPlaces. showPlaces replaces both the places list and the adapter's strings, so a row
 * position means the same entry in both. A click dismisses the dialog and reports the cabinet name
 * only when a listener was set; without one, the list is used only to manage cabinets.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.KeepWinePositionModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存酒位置（酒柜）：列出酒柜，点选后回调所选位置；可新增酒柜，长按删除。
 * 不传监听时只做酒柜管理
 */
public class SelectWinePlaceDialog extends FormDialog {

    public interface SelectWinePalaceListener {
        void selectPlace(String place);

        void cancel();
    }

    /**
     * Shown as the title when non-empty; otherwise a fixed title is used.
     */
    private final String place;
    private SelectWinePalaceListener listener;
    /**
     * Models behind the visible rows, kept in the same order as the adapter's strings so a clicked
     * position indexes both.
     */
    private final List<KeepWinePositionModel> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public SelectWinePlaceDialog(Context context, String place) {
        super(context);
        this.place = place;
    }

    public void setListener(SelectWinePalaceListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(place) ? "Wine storage place" : place;
    }

    @Override
    protected void buildForm(DialogForm form) {
        ListView listView = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        // Fixes the list height at 5 × 52 = 260 dp, however many cabinets load.
        listView.getLayoutParams().height = DialogForm.dp(5 * 52);
        // Relies on addList having installed an ArrayAdapter of strings, which showPlaces fills
        // later.
        adapter = (ArrayAdapter<String>) listView.getAdapter();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) return;
            dismiss();
            listener.selectPlace(places.get(position).getCabinetName());
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Deletes by cabinet number, not name, then reloads the rows through showPlaces.
            // Returning true consumes the long press, so no item click follows it.
            DataManager.getInstance().deleteWinePlace(places.get(position).getCabinetNo(), this::showPlaces);
            return true;
        });
        EditText nameEt = form.addEdit("New cabinet", "", 0);
        form.addButton("Add", false, v -> {
            String name = DialogForm.textOf(nameEt);
            if (TextUtils.isEmpty(name)) {
                AppInfoUtils.toast("New cabinet");
                return;
            }
            // The field is cleared before the request, but the list changes only once the server
            // answers.
            nameEt.setText("");
            // createWinePlace takes a list, so the single name is wrapped in a mutable one.
            DataManager.getInstance().createWinePlace(new ArrayList<>(Collections.singletonList(name)), this::showPlaces);
        });
        form.addCancel(v -> {
            dismiss();
            if (listener != null) listener.cancel();
        });
        DataManager.getInstance().loadKeepWinePositionList(this::showPlaces);
    }

    /**
     * On failure or a null payload this only toasts and leaves the current rows untouched.
     */
    private void showPlaces(com.talvatia.pay.http.HttpStatus status) {
        if (!status.success || status.obj == null) {
            AppInfoUtils.toast(status.msg);
            return;
        }
        // Both lists are cleared and refilled together so positions in places and the adapter
        // match.
        places.clear();
        places.addAll((List<KeepWinePositionModel>) status.obj);
        adapter.clear();
        for (KeepWinePositionModel model : places) adapter.add(model.getCabinetName());
    }
}
