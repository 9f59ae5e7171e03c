/*
 * Adapter base over a raw list of models; subclasses supply the layout, the holder type and the
 * binding. onCreateViewHolder inflates getRootViewLayoutId for the view type and hands the root,
 * with mWith, to newViewHolder, whose constructor runs initView. onBindViewHolder wires a click
 * that reports position and item to mClickRecycleListener, then calls initViewHolder.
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
 * 列表适配器基类：子类给出条目布局、创建 ViewHolder 并绑定数据；点击条目时回调 OnItemClickRecycleListener。
 * with 为列表的宽度，-1 表示取屏幕宽度，由子类的 ViewHolder 计算条目宽度。
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.MyViewHolder> {
    protected Context mContext;
    /**
     * Passed to every holder as with; -1 comes from the one-argument constructor.
     */
    protected int mWith;
    protected List models = new ArrayList();
    protected OnItemClickRecycleListener mClickRecycleListener;

    public BaseRecyclerAdapter(Context mContext) {
        this(mContext, -1);
    }

    public BaseRecyclerAdapter(Context mContext, int with) {
        this.mContext = mContext;
        this.mWith = with;
    }

    public void setModels(List models) {
        // A null list becomes empty so getItemCount stays valid.
        this.models = models == null ? new ArrayList() : models;
        notifyDataSetChanged();
    }

    public void setOnItemClickRecycleListener(OnItemClickRecycleListener listener) {
        this.mClickRecycleListener = listener;
    }

    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(getRootViewLayoutId(viewType), parent, false);
        return newViewHolder(rootView, mWith);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Object item = getItem(position);
        // The click reports the position and item as of this bind, not as of the click.
        final int pos = position;
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickRecycleListener != null) {
                    mClickRecycleListener.itemClick(pos, item);
                }
            }
        });
        initViewHolder(holder, position, item);
    }

    protected abstract int getRootViewLayoutId(int viewType);

    protected abstract MyViewHolder newViewHolder(View rootView, int with);

    protected abstract void initViewHolder(MyViewHolder holder, int position, Object item);

    public interface OnItemClickRecycleListener {
        void itemClick(int position, Object item);
    }

    /**
     * 条目的 ViewHolder，创建时调用 initView 查找控件
     */
    public abstract static class MyViewHolder extends RecyclerView.ViewHolder {
        protected int with;

        public MyViewHolder(View itemView, int with) {
            super(itemView);
            this.with = with;
            // Runs inside the base constructor, after with is set but before the subclass's own
            // field initialisers, so initView can read with but not subclass fields assigned in
            // their declarations.
            initView();
        }

        protected abstract void initView();

        public View getRootView() {
            return itemView;
        }

        public <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
