/*
 * Shows a list of actions as centred text rows in a RecyclerView. The tapped row's position,
 * together with this adapter, is passed to an OnItemClickListener set by the caller.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.model.ProductClickActionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品长按的操作列表：每项一行文字，可带自己的颜色，点击按位置回调
 */
public class ProductLongClickAdapter extends RecyclerView.Adapter<ProductLongClickAdapter.ActionHolder> {
    private final Context context;
    private List<ProductClickActionModel> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ProductLongClickAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ProductClickActionModel> list) {
        // A null list becomes empty; a non-null one is kept by reference.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ActionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // 14dp in pixels; at density 2 each side gets 28 px.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Full-width layout params make each row span the list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ActionHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionHolder holder, int position) {
        ProductClickActionModel model = list.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(model.getName());
        // getTextColor is used as a colour resource id. A value of 0 means none was given, so
        // black is used.
        textView.setTextColor(ContextCompat.getColor(context, model.getTextColor() != 0 ? model.getTextColor() : R.color.black));
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read from the holder at click time rather than captured at bind,
                // so it matches the row's current place in the adapter.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        ActionHolder(TextView itemView) {
            super(itemView);
        }
    }
}
