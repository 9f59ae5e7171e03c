/*
 * Draws desk area tabs in a RecyclerView, one TextView per DeskAreaModel. The tab at selectIndex
 * is marked selected and coloured style_color, and the others are black. A tap only reports the
 * adapter position through OnPositionClickListener. The highlight moves only when the caller
 * passes that position back to setSelectIndex, which rebinds every tab.
 */
package com.talvatia.pay.saas.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.DeskAreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌台区域页签：横向排列区域名，选中的高亮；点击回调位置，由调用方再 setSelectIndex
 */
public class DeskTypeAdapter extends RecyclerView.Adapter<DeskTypeAdapter.TypeHolder> {
    private List<DeskAreaModel> dataList = new ArrayList<>();
    /**
     * Starts at the first tab. It is not checked against the list size, so an index past the end
     * simply highlights nothing.
     */
    private int selectIndex = 0;
    private OnPositionClickListener onPositionClickListener;

    public void setDataList(List<DeskAreaModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setOnPositionClickListener(OnPositionClickListener onPositionClickListener) {
        this.onPositionClickListener = onPositionClickListener;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // 12 dp of padding at the sides and 6 dp at top and bottom. The width fits the name and
        // the height fills the strip.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TypeHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        boolean selected = position == selectIndex;
        textView.setText(dataList.get(position).getAreaName());
        // Selected state and colour are both set on every bind, so a recycled view from the
        // selected tab is reset.
        textView.setSelected(selected);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), selected ? R.color.style_color : R.color.black));
        textView.setOnClickListener(v -> {
            if (onPositionClickListener != null) {
                // The position is read at click time instead of using the bound position, so it
                // stays current if items shifted after binding. It is NO_POSITION (-1) while the
                // view has no current position.
                onPositionClickListener.onPositionClick(holder.getAdapterPosition());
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

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }
}
