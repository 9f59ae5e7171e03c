/*
 * Generic search-and-pick dialog: a text field filters dataList through the listener's match rule,
 * and the rows show the listener's label for each item. Tapping a row closes the dialog and
 * reports the item with its index in dataList. When the list is not local, a Refresh button asks
 * the listener for new data, replaces dataList and re-applies the filter.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用搜索选择：按监听的匹配规则过滤列表，点选后回调；非本地列表可从后台刷新
 */
public class FySearchDialog<T> extends FormDialog {

    public interface OnFySearchDialogListener<T> {
        void onSelectNotify(int selPos, T t);

        String dataTxt(T t);

        boolean onSearchSuc(T t, String key);

        void refreshDataList(OnDataListener dataListener);
    }

    private final boolean isSearchLocalList;
    /**
     * Replaced wholesale by a successful refresh, so positions reported later refer to the newest
     * list.
     */
    private List<T> dataList;
    /**
     * Holds the items currently shown, in the same order as the adapter rows, so a clicked
     * position picks the right item.
     */
    private final List<T> shownList = new ArrayList<>();
    private OnFySearchDialogListener<T> listener;
    private EditText searchEt;
    private ArrayAdapter<String> adapter;

    public FySearchDialog(Context context, boolean isSearchLocalList, List<T> dataList) {
        super(context);
        this.isSearchLocalList = isSearchLocalList;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public void setOnFySearchDialogListener(OnFySearchDialogListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        searchEt = form.addEdit(null, "", 0);
        ListView listView = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        listView.getLayoutParams().height = DialogForm.dp(6 * 52);
        adapter = (ArrayAdapter<String>) listView.getAdapter();
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            T item = shownList.get(position);
            dismiss();
            // indexOf uses equals and returns the first match, so with duplicate items the first
            // index is reported.
            if (listener != null) listener.onSelectNotify(dataList.indexOf(item), item);
        });
        // The listener must be set before the form is built for the Refresh button to appear.
        if (!isSearchLocalList && listener != null) {
            form.addButton("Refresh", false, v -> listener.refreshDataList(status -> {
                if (status.success && status.obj != null) {
                    // The result is cast without checks; the filter then re-runs with whatever
                    // search text is in the field.
                    dataList = (List<T>) status.obj;
                    filter();
                }
            }));
        }
        form.addCancel(v -> dismiss());
        // Fills the list once before any typing, with the empty key showing every item.
        filter();
    }

    private void filter() {
        String key = DialogForm.textOf(searchEt);
        shownList.clear();
        adapter.clear();
        for (T item : dataList) {
            // An empty key or a missing listener shows every item; otherwise the listener decides
            // each match.
            if (key.isEmpty() || listener == null || listener.onSearchSuc(item, key)) {
                shownList.add(item);
                adapter.add(listener == null ? String.valueOf(item) : listener.dataTxt(item));
            }
        }
    }
}
