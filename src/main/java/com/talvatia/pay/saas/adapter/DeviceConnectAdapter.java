/*
 * Lists devices and their connection state, one row per DeviceModel, with the description in green
 * when connected and red otherwise. A row shows an action button only when its model has a
 * non-zero key and action text, and pressing the button hands the model to OnDeviceItemListener.
 * Rows are LinearLayouts built once and reused, so every bind resets text, colour, visibility and
 * listener.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.dialog.devicestatus.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接状态列表：每台设备一行，状态说明按连接与否着色；有操作的一行带操作按钮，点它回调 OnDeviceItemListener
 */
public class DeviceConnectAdapter extends BaseAdapter {
    private final Context context;
    private List<DeviceModel> dataList = new ArrayList<>();
    private OnDeviceItemListener onDeviceItemListener;

    public DeviceConnectAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<DeviceModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setOnDeviceItemListener(OnDeviceItemListener onDeviceItemListener) {
        this.onDeviceItemListener = onDeviceItemListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public DeviceModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 10 dp converted to pixels and applied on all four sides.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            // Child 0 is the description, which takes the spare width by weight 1. Child 1 is the
            // button.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button actionBtn = new Button(context);
            // 按钮不抢焦点，整行的点击仍交给 ListView
            actionBtn.setFocusable(false);
            row.addView(actionBtn);
        }
        DeviceModel model = getItem(position);
        TextView descTv = (TextView) row.getChildAt(0);
        descTv.setText(model.getDescription());
        // Color.rgb(0, 150, 0) is a darker green than full Color.GREEN, which is easier to read.
        descTv.setTextColor(model.isConnected() ? Color.rgb(0, 150, 0) : Color.RED);
        Button actionBtn = (Button) row.getChildAt(1);
        // Key 0 means no action. For example, key 0 with text set still hides the button, and so
        // does a non-zero key with null or empty text.
        boolean hasAction = model.getKey() != 0 && !TextUtils.isEmpty(model.getActionText());
        actionBtn.setVisibility(hasAction ? View.VISIBLE : View.GONE);
        // Text and listener are set even when the button is hidden, so a recycled row never keeps
        // the previous device's values.
        actionBtn.setText(model.getActionText());
        actionBtn.setOnClickListener(v -> {
            if (onDeviceItemListener != null) {
                onDeviceItemListener.onItemClick(model);
            }
        });
        return row;
    }

    public interface OnDeviceItemListener {
        void onItemClick(DeviceModel model);
    }
}
