/*
 * Popup with three check boxes, one per quick-product category key in TYPES, whose checked state
 * is read from a fast-type config when the popup is built. Each toggle passes the new state to the
 * config through setShow for that key and then notifies the optional listener so the page can
 * refresh its categories.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.RetailFastTypeConfig;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 零售快捷商品页的分类设置：勾选热销、价格、称重三个分类是否显示，改动立即保存并回调
 */
public class RetailFastTypePopupWindow extends PopupWindow {
    /**
     * Category keys passed to the config; TITLES holds their labels at the same indexes, so the
     * two arrays must keep the same length and order.
     */
    private static final String[] TYPES = {"hot", "price", "weight"};
    private static final int[] TITLES = {R.string.frequent_group, R.string.price, R.string.cheng_zhong_2};

    public RetailFastTypePopupWindow(Context context, RetailFastTypeConfig typeConfig, OnTypeChangeListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // 8dp in pixels, used as padding on all four sides of the list.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < TYPES.length; i++) {
            // Copied into a final local so each lambda captures its own key; the loop index itself
            // cannot be captured.
            final String type = TYPES[i];
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(I18nUtils.getString(TITLES[i]));
            checkBox.setChecked(typeConfig.isShow(type));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                typeConfig.setShow(type, isChecked);
                if (listener != null) {
                    listener.onTypeChange();
                }
            });
            content.addView(checkBox);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public interface OnTypeChangeListener {
        void onTypeChange();
    }
}
