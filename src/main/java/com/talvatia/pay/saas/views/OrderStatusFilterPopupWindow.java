/*
 * Dropdown listing the titles of the given tabs as single-choice rows. It checks selectedIndex
 * when that index is in range, and on a tap it closes and then reports the tapped position. Its
 * width follows the given value and falls back to wrap content when that is zero or negative.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvatia.pay.saas.model.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的状态筛选：与锚点同宽的下拉列表，选中项打勾，点选后回调下标并关闭
 */
public class OrderStatusFilterPopupWindow extends PopupWindow {

    public OrderStatusFilterPopupWindow(Context context, List<? extends TabEntity<?>> menuList, int selectedIndex, int width, OnStatusSelectListener listener) {
        super(context);
        // Only the titles are used; the platform single-choice row layout draws the check marks.
        List<String> titles = new ArrayList<>(menuList.size());
        for (TabEntity<?> entity : menuList) {
            titles.add(entity.title);
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, titles));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An out-of-range index such as -1 leaves no row checked.
        if (selectedIndex >= 0 && selectedIndex < titles.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The popup closes before the listener runs.
            dismiss();
            if (listener != null) {
                listener.onStatusSelect(position);
            }
        });
        setContentView(listView);
        // A width of 300 gives 300 px; 0 gives wrap content.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a background set and outside touches allowed, a touch outside closes the popup;
        // focusable lets back close it too.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public interface OnStatusSelectListener {
        void onStatusSelect(int index);
    }
}
