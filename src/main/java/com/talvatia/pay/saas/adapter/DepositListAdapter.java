/*
 * Shows deposit tiers by guest count, one row each with the guest range text, the deposit amount
 * and a delete icon. editable is fixed at construction. When it is false the icon is hidden and
 * rows ignore clicks. When it is true, a row click sends EDIT and the icon sends DELETE, both
 * through notifyAction to OnDepositActionListener. The adapter does not remove or change items
 * itself; the owner acts on the callback and passes a new list to setList.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.constants.ActionEnum;
import com.talvatia.pay.saas.setting.ext.DepositListModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 按人数收取的押金列表：每档一行（人数范围与押金）；可编辑时点一行回调 EDIT，点删除图标回调 DELETE
 */
public class DepositListAdapter extends BaseAdapter {
    /**
     * Set only in the constructor, so switching between read-only and editable needs a new
     * adapter.
     */
    private final boolean editable;
    private final Context context;
    private List<DepositListModel> list = new ArrayList<>();
    private OnDepositActionListener onDepositActionListener;

    public DepositListAdapter(boolean editable, Context context) {
        this.editable = editable;
        this.context = context;
    }

    public void setList(List<DepositListModel> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnDepositActionListener(OnDepositActionListener onDepositActionListener) {
        this.onDepositActionListener = onDepositActionListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DepositListModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both actions go through here, so with no listener set a tap does nothing.
     */
    private void notifyAction(ActionEnum action, DepositListModel model) {
        if (onDepositActionListener != null) {
            onDepositActionListener.onDepositAction(action, model);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A built row keeps this child order: 0 guest range (weight 1), 1 amount, 2 delete icon.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 8 dp converted to pixels, so a screen density of 2.0 gives 16 px on each side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            ImageView deleteIv = new ImageView(context);
            deleteIv.setImageResource(android.R.drawable.ic_menu_delete);
            row.addView(deleteIv);
        }
        DepositListModel model = getItem(position);
        ((TextView) row.getChildAt(0)).setText(model.showGuestsStr());
        ((TextView) row.getChildAt(1)).setText(StringHelp.formatSymbolMoneyFen(model.depositAmt));
        View deleteIv = row.getChildAt(2);
        deleteIv.setVisibility(editable ? View.VISIBLE : View.GONE);
        // This is set even when the icon is hidden, but a GONE view takes no taps, so DELETE fires
        // only when editable.
        deleteIv.setOnClickListener(v -> notifyAction(ActionEnum.DELETE, model));
        // Null clears a row listener left from an earlier bind. The icon has its own listener, so
        // tapping it sends DELETE rather than EDIT.
        row.setOnClickListener(editable ? v -> notifyAction(ActionEnum.EDIT, model) : null);
        return row;
    }

    public interface OnDepositActionListener {
        void onDepositAction(ActionEnum action, DepositListModel model);
    }
}
