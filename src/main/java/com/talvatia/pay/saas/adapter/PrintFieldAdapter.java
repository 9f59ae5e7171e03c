/*
 * Shows print template fields as chips in a Flexbox-managed RecyclerView, where an entry with an
 * empty key is a section title that spans a full line. Field chips take their colours from the
 * selected position and from the field's show flag. A click shows the field, selects it and
 * reports it through onFieldUpdate. A long click on a shown field selects it and reports
 * onFieldDismiss. selectIndex is shared by both handlers and by callers through getSelectIndex and
 * setSelectIndex.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.print.template.PrintField;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票模板编辑左侧的字段：没有 key 的是分组标题，占满一行；字段按显示与否着色，选中的高亮。
 * 点字段选中它，隐藏的字段同时显示到模板上（isDrag 为 true）；长按显示中的字段回调 onFieldDismiss 隐藏。
 */
public class PrintFieldAdapter extends RecyclerView.Adapter<PrintFieldAdapter.FieldHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_FIELD = 1;
    private final Context context;
    private List<PrintField> dataList = new ArrayList<>();
    /**
     * -1 means no field is selected, since no position can match it.
     */
    private int selectIndex = -1;
    private OnPrintFieldListener onPrintFieldListener;

    public PrintFieldAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<PrintField> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Redraws all rows, because both the old and the new selection change colour.
        notifyDataSetChanged();
    }

    public void setOnPrintFieldListener(OnPrintFieldListener onPrintFieldListener) {
        this.onPrintFieldListener = onPrintFieldListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty key marks a title row. The view type decides the layout in
        // onCreateViewHolder and skips the styling in onBindViewHolder.
        return TextUtils.isEmpty(dataList.get(position).key) ? TYPE_TITLE : TYPE_FIELD;
    }

    @NonNull
    @Override
    public FieldHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 6dp in pixels; at density 2 this gives 12 px vertical padding, 24 px horizontal padding
        // and 12 px margins.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER);
        FlexboxLayoutManager.LayoutParams lp = new FlexboxLayoutManager.LayoutParams(
                viewType == TYPE_TITLE ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, padding, padding, padding);
        textView.setLayoutParams(lp);
        if (viewType == TYPE_TITLE) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.START);
        }
        return new FieldHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull FieldHolder holder, int position) {
        PrintField field = dataList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(field.title);
        if (getItemViewType(position) == TYPE_TITLE) {
            // Title rows get no background, colour or listeners.
            return;
        }
        boolean selected = position == selectIndex;
        textView.setBackgroundResource(selected ? R.drawable.field_btn_select_bg
                : field.show ? R.drawable.field_btn_unselect_bg : R.drawable.field_unselect_bg);
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : field.show ? R.color.black : R.color.line));
        textView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Read before show is set, so isDrag is true only when a hidden field has just been
            // brought onto the template.
            boolean isDrag = !field.show;
            field.show = true;
            setSelectIndex(pos);
            if (onPrintFieldListener != null) {
                onPrintFieldListener.onFieldUpdate(field, pos, isDrag);
            }
        });
        textView.setOnLongClickListener(v -> {
            // Returning false leaves a long click on a hidden field, or one with no listener set,
            // unhandled. The field's show flag is not cleared here.
            if (!field.show || onPrintFieldListener == null) {
                return false;
            }
            setSelectIndex(holder.getAdapterPosition());
            onPrintFieldListener.onFieldDismiss(field);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class FieldHolder extends RecyclerView.ViewHolder {
        FieldHolder(TextView itemView) {
            super(itemView);
        }
    }

    public interface OnPrintFieldListener {
        void onFieldUpdate(PrintField pf, int position, boolean isDrag);

        void onFieldDismiss(PrintField pf);
    }
}
