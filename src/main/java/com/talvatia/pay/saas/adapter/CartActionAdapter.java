/*
 * Shows cart side-bar actions as TextViews with each model's icon above its text. Taps are
 * reported by adapter position to OnItemClickListener. getDataList returns the same list the
 * adapter draws, so a caller can map a clicked position back to its CartActionModel.
 */
package com.talvatia.pay.saas.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.model.CartActionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车侧栏的操作按钮：图标在上、文字在下，点击按位置回调
 */
public class CartActionAdapter extends RecyclerView.Adapter<CartActionAdapter.ActionHolder> {
    private List<CartActionModel> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setDataList(List<CartActionModel> dataList) {
        // null becomes an empty list, so getItemCount and getDataList never see or return null.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public List<CartActionModel> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ActionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // Converts 6dp to pixels using the parent's density; e.g. 6 × 2.0 = 12 px.
        int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ActionHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionHolder holder, int position) {
        CartActionModel model = dataList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(model.text);
        // model.icon is a drawable resource id placed in the top slot; a value of 0 shows no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, model.icon, 0, 0);
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so it reflects any moves since binding.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        ActionHolder(TextView itemView) {
            super(itemView);
        }
    }
}
