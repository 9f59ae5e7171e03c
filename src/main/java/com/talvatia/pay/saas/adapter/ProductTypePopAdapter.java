/*
 * Lists product types as centred rows in a RecyclerView and reports the tapped position, with this
 * adapter, to an OnItemClickListener.
 */
package com.talvatia.pay.saas.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.model.ProductTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类“更多”弹窗里的二级分类，每项一行名称，点击按位置回调
 */
public class ProductTypePopAdapter extends RecyclerView.Adapter<ProductTypePopAdapter.TypeHolder> {
    /**
     * Holds no Context; views are built from the parent's context in onCreateViewHolder.
     */
    private List<ProductTypeModel> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setDataList(List<ProductTypeModel> dataList) {
        // Null becomes an empty list; a non-null list is kept, not copied.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // 10dp in pixels from the parent's display metrics; at density 1.5 that is 15 px on each
        // side.
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TypeHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(dataList.get(position).getTypeName());
        // The listener is reattached on every bind and the position is looked up at click time, so
        // a recycled holder reports its current place. Clicks made before a listener is set are
        // ignored.
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        TypeHolder(TextView itemView) {
            super(itemView);
        }
    }
}
