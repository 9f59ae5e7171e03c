/*
 * Shows cart action names in a RecyclerView for reordering by dragging. Pressing a row's handle
 * passes that row's holder to OnStartDragListener, which starts the drag. The adapter keeps the
 * caller's list object rather than a copy. A reorder made on that list, followed by a notify call,
 * is what the adapter then shows.
 */
package com.talvatia.pay.saas.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CartActionModel;

import java.util.List;

/**
 * 功能按钮排序适配器
 */
public class CartActionSortAdapter extends RecyclerView.Adapter<CartActionSortAdapter.MyHolder> {

    /**
     * Held by reference: the list passed to setDataList is the one rendered and the one
     * getDataList returns.
     */
    private List<CartActionModel> dataList;
    private OnStartDragListener startDragListener;

    public void setOnStartDragListener(OnStartDragListener startDragListener) {
        this.startDragListener = startDragListener;
    }

    public void setDataList(List<CartActionModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<CartActionModel> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cart_action_sort, parent, false);
        MyHolder holder = new MyHolder(root);

        // 手动绑定拖拽功能
        holder.dragHandleIv.setOnTouchListener((v, event) -> {
            // A drag starts only on finger-down on the handle. Returning false leaves the touch
            // unconsumed. The holder is captured at creation, so the listener gets it whatever row
            // it is bound to later.
            if (event.getAction() == MotionEvent.ACTION_DOWN && startDragListener != null) {
                startDragListener.onStartDrag(holder);
            }
            return false;
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Positions past the end of the list are skipped, so the recycled holder keeps the text it
        // last showed.
        if (dataList != null && position < dataList.size()) {
            CartActionModel item = dataList.get(position);
            holder.textView.setText(item.text);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView dragHandleIv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.actionNameTv);
            dragHandleIv = itemView.findViewById(R.id.dragHandleIv);
        }
    }

    /**
     * Called with the holder whose handle was pressed, so the implementer can start dragging that
     * row.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
