/*
 * Binds stored-value cards into one grid page through BaseRecyclerAdapter, inflating
 * item_recharge_card and wrapping each view in Holder. Holder sizes each item to a quarter of the
 * given width. It shows the amount and bonus text of the card's first recharge rule, and copies
 * the card's isSelect flag onto the root and both texts.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.fmaModels.FMACardModel;
import com.talvatia.pay.saas.model.fmaModels.FMARechargeRuleModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseRecyclerAdapter;

/**
 * 一页储值卡：每张卡显示它的首个充值规则，选中的卡高亮；一行 4 张，宽度为 with / 4。
 */
public class FMAMContentItemAdapter extends BaseRecyclerAdapter {

    public FMAMContentItemAdapter(Context mContext, int with) {
        super(mContext, with);
    }

    @Override
    protected MyViewHolder newViewHolder(View rootView, int with) {
        return new Holder(rootView, mWith);
    }

    @Override
    protected void initViewHolder(MyViewHolder holder, int position, Object item) {
        ((Holder) holder).update((FMACardModel) item);
    }

    @Override
    protected int getRootViewLayoutId(int viewType) {
        return R.layout.item_recharge_card;
    }

    private class Holder extends MyViewHolder {
        TextView rechagreTv;
        TextView giveTxtTv;

        public Holder(View itemView, int with) {
            super(itemView, with);
        }

        @Override
        protected void initView() {
            rechagreTv = findViewById(R.id.rechagreTv);
            giveTxtTv = findViewById(R.id.giveTxtTv);
            // -1 means use the screen width
            if (with == -1) {
                with = getRootView().getResources().getDisplayMetrics().widthPixels;
            }
            // Integer division, so a width of 1080 px gives items 270 px wide and four fit in a
            // row.
            getRootView().setLayoutParams(new RecyclerView.LayoutParams(with / 4, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        void update(FMACardModel data) {
            // A null or empty chargeRule list leaves both texts empty instead of failing. Rules
            // after the first are not shown.
            FMARechargeRuleModel rule = data.chargeRule == null || data.chargeRule.isEmpty() ? null : data.chargeRule.get(0);
            rechagreTv.setText(rule == null ? "" : StringHelp.formatSymbolMoneyFen(rule.amount));
            giveTxtTv.setText(rule == null ? "" : rule.getFreeAmtTxt());
            // Selected state is set on all three views so any selected-state styling on them
            // switches together.
            getRootView().setSelected(data.isSelect);
            rechagreTv.setSelected(data.isSelect);
            giveTxtTv.setSelected(data.isSelect);
        }
    }
}
