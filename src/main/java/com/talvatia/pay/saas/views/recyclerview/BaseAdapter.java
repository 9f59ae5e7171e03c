/*
 * Adapter for a list with one row layout: each row is inflated from layoutId and filled by the
 * subclass's bindItemView. A click on a row stores its position in checkedIndex and rebinds every
 * row so subclasses can mark it. It then passes the position, view and item to
 * outOnItemClickListener. The list is held by reference, so setData, addMore and getData all work
 * on the caller's list object.
 */
package com.talvatia.pay.saas.views.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表适配器：子类在 bindItemView 中绑定数据；点击条目时记为选中并回调外部的 OnItemClickListener。
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    protected Context context;
    protected List<T> dataList;
    protected int layoutId;
    /**
     * 选中的条目，-1 为没有
     */
    protected int checkedIndex = -1;
    protected OnItemClickListener outOnItemClickListener;

    public BaseAdapter(List<T> dataList, int layoutId) {
        this(null, dataList, layoutId);
    }

    public BaseAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and addMore never see null.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.layoutId = layoutId;
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据
     */
    public void addMore(List<T> moreList) {
        if (moreList == null || moreList.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(moreList);
        // Only the new rows are announced: 20 rows plus 10 more insert positions 20 to 29.
        notifyItemRangeInserted(start, moreList.size());
    }

    public List<T> getData() {
        return dataList;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        // Rebinds all rows, so both the old and the new checked row are redrawn.
        notifyDataSetChanged();
    }

    public void setOutOnItemClickListener(OnItemClickListener outOnItemClickListener) {
        this.outOnItemClickListener = outOnItemClickListener;
    }

    @NonNull
    @Override
    public BaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            // Taken from the first parent when the adapter was constructed without a context.
            context = parent.getContext();
        }
        return new BaseHolder<>(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseHolder<T> holder, int position) {
        final T item = dataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, since rows can move after binding; NO_POSITION
                // means the row is being removed or is not laid out yet.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                setCheckedIndex(pos);
                if (outOnItemClickListener != null) {
                    outOnItemClickListener.onItemClick(pos, v, item);
                }
            }
        });
        bindItemView(position, holder, item);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected abstract void bindItemView(int position, BaseHolder<T> holder, T item);

    public interface OnItemClickListener {
        void onItemClick(int position, View eventView, Object item);
    }
}
