/*
 * Shows business model options as TextViews with each icon above its name. setType records the
 * current model, and every bind compares it with the item's type to choose the highlighted
 * background and text colour. Taps report the adapter position to OnItemClickListener without
 * changing the highlight; the caller must call setType again to move it.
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
import com.talvatia.pay.saas.model.BusiTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营模式选择：图标在上、名称在下，当前模式高亮，点击按位置回调
 */
public class BusiModelAdapter extends RecyclerView.Adapter<BusiModelAdapter.BusiHolder> {
    private final Context context;
    /**
     * setDataList swaps null for an empty list, so getItemCount returns 0 instead of throwing.
     */
    private List<BusiTypeModel> dataList = new ArrayList<>();
    /**
     * May be null; equals is called on the item's value, so a null here only means no item
     * matches.
     */
    private String type;
    private OnItemClickListener onItemClickListener;

    public BusiModelAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<BusiTypeModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * 高亮经营模式为 type 的一项
     */
    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BusiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels; e.g. 12 × density 1.5 = 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BusiHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull BusiHolder holder, int position) {
        BusiTypeModel model = dataList.get(position);
        TextView textView = (TextView) holder.itemView;
        // equals is called on the model's busiModelType, so a null there throws, while a null type
        // simply gives no highlight.
        boolean selected = model.getBusiModelType().equals(type);
        textView.setText(model.getBusiModelName());
        // The icon resource id goes in the top slot so it sits above the text; 0 leaves the other
        // sides empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, model.getIcon(), 0, 0);
        textView.setSelected(selected);
        textView.setBackgroundResource(selected ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.style_color : R.color.black));
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so it follows moves since binding; it is
                // NO_POSITION (-1) if the item was removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class BusiHolder extends RecyclerView.ViewHolder {
        BusiHolder(TextView itemView) {
            super(itemView);
        }
    }
}
