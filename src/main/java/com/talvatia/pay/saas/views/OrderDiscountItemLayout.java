/*
 * Wrapping set of discount keys whose selection state lives in AppCalcManager, not in this view.
 * setDataList copies the list, rebuilds one key per entry and calls reloadData, which looks up
 * each discount's selected count by id to style and label its key. A tap only asks the listener,
 * passing the current and wanted counts; the keys change only when reloadData is called again.
 * Children and dataList share indices, so keys must be added only through setDataList.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.order.FullOrderDisData;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银区的整单折扣键：每个折扣一个按键，已选的高亮并显示张数；点未选的请求选 1 张，点已选的请求取消（0 张），
 * 由 OnDiscountItemListener 决定是否生效，生效后调用 reloadData 刷新。
 */
public class OrderDiscountItemLayout extends FlexboxLayout {
    /**
     * A private copy, so later changes to the caller's list cannot shift key indices.
     */
    private final List<FullOrderDisData> dataList = new ArrayList<>();
    private OnDiscountItemListener onDiscountItemListener;

    public OrderDiscountItemLayout(Context context) {
        this(context, null);
    }

    public OrderDiscountItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnDiscountItemListener(OnDiscountItemListener onDiscountItemListener) {
        this.onDiscountItemListener = onDiscountItemListener;
    }

    public void setDataList(List<FullOrderDisData> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        removeAllViews();
        int space = (int) (4 * getResources().getDisplayMetrics().density);
        for (FullOrderDisData data : dataList) {
            TextView itemTv = new TextView(getContext());
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setPadding(space * 3, space * 2, space * 3, space * 2);
            itemTv.setBackgroundResource(R.drawable.btn_round_line_style_white_bg);
            // Each listener captures its own entry, so a tap always reports the discount of that
            // key.
            itemTv.setOnClickListener(v -> onItemClick(data));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, space, space);
            addView(itemTv, lp);
        }
        // Hidden when the given list is null or empty.
        setVisibility(dataList.isEmpty() ? GONE : VISIBLE);
        reloadData();
    }

    private int selectNum(FullOrderDisData data) {
        FullOrderDisRequireData select = AppCalcManager.getInstance().getSelectDiscountItem(data.getDisId());
        // A discount with no saved selection counts as 0.
        return select == null ? 0 : select.getDisNum();
    }

    private void onItemClick(FullOrderDisData data) {
        // Without a listener, taps do nothing.
        if (onDiscountItemListener == null) {
            return;
        }
        int selectNum = selectNum(data);
        // Selected twice gives (data, 2, 0), a request to cancel; not selected gives (data, 0, 1),
        // a request for one.
        onDiscountItemListener.onDiscountItemChangeCount(data, selectNum, selectNum > 0 ? 0 : 1);
    }

    /**
     * 按已选的折扣刷新各键的选中状态与张数
     */
    public void reloadData() {
        // Bounded by both sizes, so a mismatch cannot index past either one.
        for (int i = 0; i < getChildCount() && i < dataList.size(); i++) {
            FullOrderDisData data = dataList.get(i);
            int selectNum = selectNum(data);
            TextView itemTv = (TextView) getChildAt(i);
            itemTv.setSelected(selectNum > 0);
            itemTv.setTextColor(ContextCompat.getColor(getContext(), selectNum > 0 ? R.color.style_color : R.color.black));
            // The count is shown only above 1: one selection shows the plain name, three show
            // "name x3".
            itemTv.setText(selectNum > 1 ? data.getDisName() + " x" + selectNum : data.getDisName());
        }
    }

    /**
     * 清空折扣键并隐藏
     */
    public void allStateHide() {
        // The listener is kept, so a later setDataList works without setting it again.
        dataList.clear();
        removeAllViews();
        setVisibility(GONE);
    }

    public interface OnDiscountItemListener {
        void onDiscountItemChangeCount(FullOrderDisData fullOrderDisData, int selectNum, int currentOKNum);
    }
}
