/*
 * Card-purchase block laid out in code as three title-value rows followed by a payment-type title
 * and a list. The values and the list carry fixed resource ids so callers find and fill them by id
 * rather than through getters.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 注册会员时的办卡区：初始余额、办卡金额、实付金额与支付方式列表，由注册弹窗按 id 取出后填写
 */
public class VipBuyCardView extends LinearLayout {

    public VipBuyCardView(Context context) {
        this(context, null);
    }

    public VipBuyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addRow(R.string.chu_shi_yu_e_b, R.id.initAmtTv);
        addRow(R.string.hui_yuan_ka_gou_mai, R.id.buyCardAmtTv);
        addRow(R.string.shi_fu_jin_e, R.id.realPayAmtTv);
        TextView payTypeTitleTv = new TextView(context);
        payTypeTitleTv.setText(I18nUtils.getString(R.string.zhi_fu_fang_shi));
        addView(payTypeTitleTv);
        RecyclerView payTypeRy = new RecyclerView(context);
        // The list only receives an id here; no adapter or layout manager is set in this class.
        payTypeRy.setId(R.id.payTypeRy);
        addView(payTypeRy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one row of a title and a value text view; the value gets valueId and weight 1 so it
     * fills the rest of the row.
     */
    private void addRow(int titleRes, int valueId) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleTv = new TextView(getContext());
        titleTv.setText(I18nUtils.getString(titleRes));
        TextView valueTv = new TextView(getContext());
        valueTv.setId(valueId);
        row.addView(titleTv);
        row.addView(valueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
