/*
 * Lists member discount options, one row per MemberDisItemModel, with a check-mark title and, for
 * editable items, a value box. getView only reads model.checked. After it changes, the owner must
 * call setDataList or notifyDataSetChanged to redraw. Tapping the value box passes the model to
 * OnMemberDisListener so the owner can collect a new value.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.MemberDisItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员优惠项（会员价、积分抵扣等）：勾选状态与标题；可编辑的一项右侧显示数值，点它回调 onMemberDisUpdate 修改。
 * 勾选由 ListView 的 OnItemClickListener 处理。
 */
public class MemberDiscountAdapter extends BaseAdapter {
    private final Context context;
    private List<MemberDisItemModel> dataList = new ArrayList<>();
    private OnMemberDisListener onMemberDisListener;

    public MemberDiscountAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<MemberDisItemModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setOnMemberDisListener(OnMemberDisListener onMemberDisListener) {
        this.onMemberDisListener = onMemberDisListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MemberDisItemModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            // Child 0 is the title with its check mark, taking the spare width. Child 1 is the
            // value box.
            row.addView(new CheckedTextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView valueTv = new TextView(context);
            valueTv.setBackgroundResource(R.drawable.et_unselected);
            valueTv.setGravity(Gravity.CENTER);
            row.addView(valueTv);
        }
        MemberDisItemModel model = getItem(position);
        CheckedTextView titleTv = (CheckedTextView) row.getChildAt(0);
        titleTv.setText(model.title);
        titleTv.setChecked(model.checked);
        // The check-mark image is swapped explicitly with the state, using the platform checkbox
        // on and off images.
        titleTv.setCheckMarkDrawable(model.checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        TextView valueTv = (TextView) row.getChildAt(1);
        // Items that are not editable hide the box with GONE, so the title takes the whole row.
        valueTv.setVisibility(model.edit ? View.VISIBLE : View.GONE);
        // Zero or negative values show empty text so that the hint appears instead. For example, a
        // value of 0 shows the hint.
        valueTv.setText(model.disValue > 0 ? String.valueOf(model.disValue) : "");
        valueTv.setHint(TextUtils.isEmpty(model.hint) ? "" : model.hint);
        // The listener is set on hidden boxes too, but a GONE view takes no taps.
        valueTv.setOnClickListener(v -> {
            if (onMemberDisListener != null) {
                onMemberDisListener.onMemberDisUpdate(model);
            }
        });
        return row;
    }

    public interface OnMemberDisListener {
        void onMemberDisUpdate(MemberDisItemModel model);
    }
}
