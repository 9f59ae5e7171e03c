/*
 * Shows a list of items in a dialog and lets the user pick one item, or several up to an optional
 * limit, then reports the choice through an OnSelectListListener. The caller's list is copied into
 * allList, and filterItems builds filteredList together with filteredToOriginalIndex, which maps
 * each visible row back to its allList index so the selection survives searching. A search box
 * appears only when there are more than five items. In single mode a row tap confirms and
 * dismisses at once. In multi mode taps toggle the indices in selectIndexList and the confirm
 * button reports them. show() attaches the adapter after the views exist.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 列表选择
 *
 */
public class SelectListDialog<T> extends BaseDialog implements View.OnClickListener {
    /**
     * A value of -1 means nothing is chosen; confirm refuses any negative index.
     */
    int selectIndex = -1;
    List<T> list;//数据
    OnSelectListListener<T> onSelectListListener;// 选择监听
    ListView listView;
    TextView titleTv;
    FrameLayout searchContainer;
    EditText etSearch;
    String title = "";//标题

    // 多选
    int selectMax;//最多选择
    /**
     * Holds allList indices, newest first. When no limit is set this is the caller's own list and
     * is changed in place; checkMaxCount replaces it with a new list otherwise.
     */
    List<Integer> selectIndexList;//选中列表
    boolean isMultiSelect = false;//是否是多选

    List<T> allList;
    List<T> filteredList;
    /**
     * Runs parallel to filteredList: with allList [a, b, c] and query "c", filteredList is [c] and
     * this is [2].
     */
    List<Integer> filteredToOriginalIndex;

    /**
     * Row count and row items come from filteredList, not from the adapter's own storage, so
     * filterItems only needs notifyDataSetChanged to refresh.
     */
    ArrayAdapter adapter = new ArrayAdapter<T>(getContext(), R.layout.simple_list_item_1) {
        @Override
        public int getCount() {
            return filteredList != null ? filteredList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.simple_list_item_1, null);
            }
            TextView textView = (TextView) convertView;
            T item = filteredList.get(position);
            int index = filteredToOriginalIndex.get(position);
            textView.setText(onSelectListListener.getItemText(item));
            // && binds tighter than ||, so each mode tests only its own selection field, and both
            // tests use the original index.
            if (!isMultiSelect && index == selectIndex || isMultiSelect && selectIndexList.contains(index)) {
                textView.setTextColor(Color.RED);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.round_red_bg, 0);
            } else {
                textView.setTextColor(Color.GRAY);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.od_arrow_right_black, 0);
            }
            return convertView;
        }
    };

    /**
     * 单选
     *
     * @param title               标题
     * @param selectIndex         默认选中的
     * @param list                数据列表
     * @param onSelectListListener 选中后监听
     */
    public SelectListDialog(String title, int selectIndex, List<T> list, OnSelectListListener<T> onSelectListListener) {
        this(title, selectIndex, list, true, onSelectListListener);
    }

    /**
     * The search box is enabled only if requested and there are more than five items; with exactly
     * five it stays hidden.
     */
    public SelectListDialog(String title, int selectIndex, List<T> list, boolean hasInputEdit, OnSelectListListener<T> onSelectListListener) {
        super(ActivityManager.getInstance().getCurrentActivity());
        this.title = title;
        this.list = list;
        // This is a copy, so later changes to the caller's list are shown only after
        // notifyDataChanged rebuilds it.
        this.allList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        this.filteredList = new ArrayList<>(allList);
        this.filteredToOriginalIndex = new ArrayList<>();
        this.selectIndex = selectIndex;
        this.onSelectListListener = onSelectListListener;
        this.hasInputEdit = hasInputEdit && allList.size() > 5;
    }

    /**
     * 多选
     *
     * @param title               标题
     * @param selectMax           最多
     * @param selectIndexList     选择的下标
     * @param list                数据列表
     * @param onSelectListListener 点击监听
     */
    public SelectListDialog(String title, int selectMax, List<Integer> selectIndexList, List<T> list, OnSelectListListener<T> onSelectListListener) {
        super(ActivityManager.getInstance().getCurrentActivity());
        this.title = title;
        this.selectMax = selectMax;
        this.list = list;
        this.allList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        this.filteredList = new ArrayList<>(allList);
        this.filteredToOriginalIndex = new ArrayList<>();
        this.selectIndexList = selectIndexList;
        this.onSelectListListener = onSelectListListener;
        isMultiSelect = true;
        // Multi mode always offers search once there are more than five items.
        hasInputEdit = allList.size() > 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list_layout);

        if (list == null) {
            this.list = new ArrayList<>(5);
        }

        if (allList == null) {//null table的解决
            allList = new ArrayList<>(list);
            filteredList = new ArrayList<>(allList);
            filteredToOriginalIndex = new ArrayList<>();
            rebuildFilteredIndex("");
        }

        // Multi-mode callers may pass null; an empty list lets the toggle, contains and trimming
        // code run.
        if (selectIndexList == null) {//null table的解决
            selectIndexList = new ArrayList<>(list.size());
        }
        // Trims preselected indices to selectMax, keeping the first ones: limit 2 with [4, 1, 7]
        // becomes [4, 1].
        checkMaxCount();

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        // Single mode has no buttons because a row tap confirms directly.
        findViewById(R.id.bottomBtnLayout).setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);

        this.listView = findViewById(R.id.listView);
        this.titleTv = findViewById(R.id.titleTv);
        this.searchContainer = findViewById(R.id.searchContainer);
        this.etSearch = findViewById(R.id.etSearch);
        this.searchContainer.setVisibility(this.hasInputEdit ? View.VISIBLE : View.GONE);
        this.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterItems(s == null ? null : s.toString());
            }
        });
        // The constructors leave the index map empty while filteredList holds every item, so this
        // must run before rows are drawn or getView would read past the map.
        rebuildFilteredIndex(this.etSearch.getText().toString());
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts rows of the filtered view; converting it keeps selections
                // tied to allList.
                Integer originalIndex = filteredToOriginalIndex.get(position);
                if (isMultiSelect) {
                    //多选
                    if (selectIndexList.contains(originalIndex)) {
                        // originalIndex is an Integer, so this removes that value rather than the
                        // element at that position.
                        selectIndexList.remove(originalIndex);
                    } else {
                        // Newest first, so trimming drops the oldest: limit 2, [3, 1], tap 5 gives
                        // [5, 3, 1], then [5, 3].
                        selectIndexList.add(0, originalIndex);
                    }
                    checkMaxCount();
                    adapter.notifyDataSetChanged();
                } else {
                    //单选
                    selectIndex = originalIndex;
                    confirm();
                    dismiss();
                }
            }
        });
    }

    /**
     * 检测 最大选中数
     */
    private void checkMaxCount() {
        // Single mode never sets selectMax, so it stays 0 and skips trimming.
        if (selectMax <= 0) {//不限制
            return;
        }
        int maxCount = Math.min(selectMax, selectIndexList.size());
        // Copied because subList is only a view of the old list.
        selectIndexList = new ArrayList<>(selectIndexList.subList(0, maxCount));
    }

    /**
     * Keeps items whose getItemText contains the trimmed query, ignoring case in the default
     * locale. An empty or null query keeps every item, including those whose text is null. Both
     * lists are cleared first so they stay parallel.
     */
    private void filterItems(String keyword) {
        filteredList.clear();
        filteredToOriginalIndex.clear();
        // Without a listener there is no text to show, so the list is left empty.
        if (allList == null || allList.isEmpty() || onSelectListListener == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        String query = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault()).trim();

        for (int i = 0; i < allList.size(); i++) {
            T item = allList.get(i);
            String text = onSelectListListener.getItemText(item);
            if (!TextUtils.isEmpty(query)) {
                if (text == null || !text.toLowerCase(Locale.getDefault()).contains(query)) {
                    continue;
                }
            }
            filteredList.add(item);
            filteredToOriginalIndex.add(i);
        }
        adapter.notifyDataSetChanged();
    }

    private void rebuildFilteredIndex(String keyword) {
        filterItems(keyword);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored so one confirm cannot fire twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancelBtn: {
                dismiss();
                break;
            }

            case R.id.confirmBtn: {
                // A failed confirm keeps the dialog open.
                if (!confirm()) {
                    return;
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * 确认
     */
    private boolean confirm() {
        // Returns false only in single mode with no selection; multi mode accepts an empty
        // selection.
        if (isMultiSelect) {
            //多选
            if (onSelectListListener != null) {
                List<T> selectItemList = new ArrayList<>();
                // Items are gathered in selectIndexList order (newest-first), so indices [5, 3]
                // yield items [item5, item3] and the two lists match by position.
                for (int i = 0; i < selectIndexList.size(); i++) {
                    T item = allList.get(selectIndexList.get(i));
                    selectItemList.add(item);
                }
                onSelectListListener.onSelectListConfirm(selectIndexList, selectItemList);
            }
        } else {
            //单选
            if (selectIndex < 0) {
                // The title text is shown as the prompt to pick something.
                AppInfoUtils.toast(titleTv.getText().toString());
                return false;
            }
            if (onSelectListListener != null) {
                // selectIndex refers to the copy taken at construction or by notifyDataChanged.
                onSelectListListener.onSelectConfirm(selectIndex, allList.get(selectIndex));
            }
        }
        return true;
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so the views and index map exist before updateUI
        // uses them.
        super.show();
        updateUI();
    }

    /**
     * Recopies the caller's list and reapplies the current search text. Selected indices are not
     * remapped, so they now point into the new copy.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            allList = list != null ? new ArrayList<>(list) : new ArrayList<>();
            rebuildFilteredIndex(etSearch != null ? etSearch.getText().toString() : "");
        }
    }

    /**
     * Before the dialog is created this only stores the title; updateUI applies it on show.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void registerDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
    }

    private void updateUI() {
        // An empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择事件监听
     *
     * @param <T>
     */
    public static abstract class OnSelectListListener<T> {
        public void onSelectConfirm(int index, T item) {
        }

        public void onSelectListConfirm(List<Integer> selectIndexList, List<T> selectItemList) {
        }

        public abstract String getItemText(T item);
    }

}
