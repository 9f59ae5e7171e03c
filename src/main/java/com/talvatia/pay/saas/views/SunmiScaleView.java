/*
 * Horizontal scale panel for one weighed product showing net weight, unit, unit price and line
 * amount. The caller writes the weight as text into the view returned by getBlanceNetTv; a text
 * watcher on it recalculates the amount, and setModel supplies price and unit and recalculates
 * too. The amount is the product's goodsSpecsPrice times the parsed net weight, rounded, and stays
 * blank while no product is set.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 称重商品的秤面板：净重、单价与按净重算出的金额。净重由调用方写入 getBlanceNetTv，金额随之更新。
 */
public class SunmiScaleView extends LinearLayout {
    private final TextView blanceNetTv;
    private final TextView unitTv;
    private final TextView priceTv;
    private final TextView amtTv;
    private ProductModel productModel;

    public SunmiScaleView(Context context) {
        this(context, null);
    }

    public SunmiScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView netTitleTv = new TextView(context);
        netTitleTv.setText(I18nUtils.getString(R.string.jing_zhong_b));
        blanceNetTv = new TextView(context);
        blanceNetTv.setTextSize(22);
        unitTv = new TextView(context);
        priceTv = new TextView(context);
        amtTv = new TextView(context);
        amtTv.setTextSize(22);
        // 8dp in pixels, used as left and right padding around the price.
        int space = (int) (8 * getResources().getDisplayMetrics().density);
        priceTv.setPadding(space, 0, space, 0);
        addView(netTitleTv);
        addView(blanceNetTv);
        addView(unitTv);
        addView(priceTv);
        addView(amtTv);
        blanceNetTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAmt();
            }
        });
    }

    /**
     * The weight is set by writing text into this view; the watcher added in the constructor
     * recalculates the amount on every change.
     */
    public TextView getBlanceNetTv() {
        return blanceNetTv;
    }

    public void setModel(ProductModel productModel) {
        this.productModel = productModel;
        if (productModel == null) {
            unitTv.setText("");
            priceTv.setText("");
        } else {
            unitTv.setText(productModel.getStockUnit());
            priceTv.setText(StringHelp.formatSymbolMoneyFen(productModel.getGoodsSpecsPrice()) + "/" + productModel.getStockUnit());
        }
        updateAmt();
    }

    private void updateAmt() {
        if (productModel == null) {
            amtTv.setText("");
            return;
        }
        String netText = blanceNetTv.getText().toString();
        // Empty text counts as zero weight; any other text is parsed by
        // StringHelp.formatDoubleCount.
        double net = TextUtils.isEmpty(netText) ? 0 : StringHelp.formatDoubleCount(netText);
        // Price times weight is rounded to a whole value before formatting, e.g. price 1299 and
        // net 0.5 give 649.5, which rounds to 650.
        amtTv.setText(StringHelp.formatSymbolMoneyFen(Math.round(productModel.getGoodsSpecsPrice() * net)));
    }
}
