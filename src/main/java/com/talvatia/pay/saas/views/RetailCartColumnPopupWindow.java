/*
 * Popup with one check box per column of a retail cart column config, built once in the
 * constructor in the order getColumns returns them. Each toggle updates the config through
 * setShow, persists it with save, then notifies the optional listener so the cart can redraw. The
 * boxes only reflect the show flags read at construction, so a config changed elsewhere needs a
 * new popup.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talvatia.pay.saas.utils.RetailCartColumnConfig;

/**
 * 零售购物车的列设置：每列一个勾选框，改动立即保存并回调
 */
public class RetailCartColumnPopupWindow extends PopupWindow {

    public RetailCartColumnPopupWindow(Context context, RetailCartColumnConfig columnConfig, OnColumnChangeListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // 8dp converted to pixels with the screen density, e.g. 16 px on a density of 2.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        for (RetailCartColumnConfig.Column column : columnConfig.getColumns()) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(column.title);
            checkBox.setChecked(column.show);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                columnConfig.setShow(column.key, isChecked);
                columnConfig.save();
                if (listener != null) {
                    listener.onColumnChange();
                }
            });
            content.addView(checkBox);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public interface OnColumnChangeListener {
        void onColumnChange();
    }
}
