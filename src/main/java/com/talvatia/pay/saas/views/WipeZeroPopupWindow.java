/*
 * Shows a dropdown list of options under an anchor view, with one row per option, and reports the
 * tapped option to a listener. Each row is marked selected when its type equals the selected type,
 * and disabled rows are dimmed. A tap closes the popup before the listener runs. A checkbox and
 * its divider appear only when an always-show listener is supplied, and changes to the checkbox
 * are forwarded to that listener. Build the popup with the constructor, then call show with the
 * anchor to place it right-aligned below it.
 */
package com.talvatia.pay.saas.views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.WipeZeroOptionHelper;

import java.util.List;

public final class WipeZeroPopupWindow extends PopupWindow {

    public interface OnOptionSelectedListener {
        void onSelected(WipeZeroOptionHelper.Option option);
    }

    public interface OnAlwaysShowChangedListener {
        void onChanged(boolean alwaysShow);
    }

    /**
     * The options list is iterated directly, so it must be non-null. optionSelectedListener is
     * called on every row click without a null check, so it must be non-null whenever any options
     * are passed.
     */
    public WipeZeroPopupWindow(View anchor,
                               List<WipeZeroOptionHelper.Option> options,
                               String selectedType,
                               boolean alwaysShow,
                               OnAlwaysShowChangedListener alwaysShowListener,
                               OnOptionSelectedListener optionSelectedListener) {
        super(anchor.getContext());
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        View content = inflater.inflate(R.layout.order_zero_pop_layout, null, false);

        LinearLayout optionsLayout = content.findViewById(R.id.zeroOptionsLayout);
        for (WipeZeroOptionHelper.Option option : options) {
            TextView item = (TextView) inflater.inflate(R.layout.item_wipe_zero_option, optionsLayout, false);
            item.setText(option.getText());
            // If selectedType is null, equals returns false and no row is selected; an option
            // whose type is null throws here.
            item.setSelected(option.type.equals(selectedType));
            item.setEnabled(option.isEnabled());
            // Disabled rows still appear, at 40% opacity, and a disabled view does not deliver
            // clicks.
            item.setAlpha(option.isEnabled() ? 1f : 0.4f);
            item.setOnClickListener(v -> {
                // The popup is already closing when the listener runs.
                dismiss();
                optionSelectedListener.onSelected(option);
            });
            optionsLayout.addView(item);
        }

        CheckBox alwaysShowCheckBox = content.findViewById(R.id.zeroAlwaysShowCb);
        boolean showAlwaysShow = alwaysShowListener != null;
        alwaysShowCheckBox.setVisibility(showAlwaysShow ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.zeroAlwaysShowDivider).setVisibility(showAlwaysShow ? View.VISIBLE : View.GONE);
        // The checked state is set before the change listener is attached, so the initial value
        // does not fire onChanged. When the box is hidden, its state is set but nothing listens to
        // it.
        alwaysShowCheckBox.setChecked(alwaysShow);
        if (showAlwaysShow) {
            alwaysShowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                alwaysShowListener.onChanged(isChecked);
            });
        }

        setContentView(content);
        setWidth(AppInfoUtils.dipToPx(160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable of 0 is fully transparent, so only the content layout's own background
        // is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Not focusable, so the popup does not take key focus from the window underneath it.
        setFocusable(false);
    }

    public void show(View anchor) {
        // An x offset of anchor width minus popup width lines up the right edges. For example,
        // with an anchor 300 px wide and a popup 320 px wide, x is -20, so the popup spans from
        // -20 to 300 relative to the anchor's left edge.
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), AppInfoUtils.dipToPx(6));
    }

}
