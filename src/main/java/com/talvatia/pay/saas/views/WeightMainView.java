/*
 * Scale reading shown as weight, amount and connection state, none of which exist until initView
 * creates them. updateWeight stores the latest weight and updateGoodsPrice stores price and unit,
 * and both redraw the amount from the stored values, so the two can arrive in any order. Calls
 * made before initView only update the stored values. goHome and updateConfig go through the same
 * amount path.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Locale;

/**
 * 首页的秤读数：当前重量（稳定时为黑色，不稳定时为灰色）、称重商品按重量算出的金额与秤的连接状态。
 * 由 FyWeightViewManager 推送读数。
 */
public class WeightMainView extends LinearLayout {
    private TextView weightTv;
    private TextView amtTv;
    private TextView stateTv;
    private double lastKg;
    private long goodsPrice;
    private String goodsUnit = "kg";

    public WeightMainView(Context context) {
        super(context);
    }

    public WeightMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载外框布局（0 为没有），再加上重量、金额与状态
     */
    public void initView(int layoutRes) {
        // Removing all children first lets initView be called again, for example with another
        // frame layout, without duplicating the text views.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (layoutRes != 0) {
            LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        }
        weightTv = new TextView(getContext());
        weightTv.setTextSize(22);
        amtTv = new TextView(getContext());
        stateTv = new TextView(getContext());
        int space = (int) (8 * getResources().getDisplayMetrics().density);
        amtTv.setPadding(space, 0, space, 0);
        addView(weightTv);
        addView(amtTv);
        addView(stateTv);
        updateWeight(0, true);
    }

    public void updateWeight(double kg, boolean isStable) {
        lastKg = kg;
        // Before initView there is no text view, but lastKg is still kept for the next amount.
        if (weightTv == null) {
            return;
        }
        // Weight is shown in kg with three decimals whatever the goods unit is, e.g. 0.5 shows as
        // 0.500kg.
        weightTv.setText(String.format(Locale.getDefault(), "%.3f%s", kg, "kg"));
        weightTv.setTextColor(isStable ? Color.BLACK : Color.GRAY);
        updateAmt();
    }

    /**
     * price 为每 unit 的单价（分），为 0 时不显示金额
     */
    public void updateGoodsPrice(long price, String unit) {
        goodsPrice = price;
        goodsUnit = unit == null ? "kg" : unit;
        updateAmt();
    }

    private void updateAmt() {
        if (amtTv == null) {
            return;
        }
        if (goodsPrice <= 0) {
            amtTv.setText("");
            return;
        }
        // Weight is converted to the goods unit by AmtHelps.kgToUnitCount, multiplied by the price
        // and rounded, then followed by the unit price; e.g. a conversion of 1.25 units at price
        // 800 gives an amount of 1000.
        amtTv.setText(StringHelp.formatSymbolMoneyFen(Math.round(goodsPrice * AmtHelps.kgToUnitCount(goodsUnit, lastKg))) + " (" + StringHelp.formatSymbolMoneyFen(goodsPrice) + "/" + goodsUnit + ")");
    }

    public void updateConnectState(boolean connected) {
        if (stateTv == null) {
            return;
        }
        stateTv.setText(I18nUtils.getString(connected ? R.string.lian_jie_cheng_gong : R.string.lian_jie_shi_bai));
        stateTv.setTextColor(connected ? Color.GRAY : Color.RED);
    }

    /**
     * 回到首页：清掉称重商品的单价
     */
    public void goHome() {
        updateGoodsPrice(0, goodsUnit);
    }

    /**
     * 设置变化后按最近的读数刷新显示
     */
    public void updateConfig() {
        updateAmt();
    }
}
