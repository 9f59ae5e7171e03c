/*
 * Shows recharge rules in a four-column grid built in code and tracks one selected rule. Clicking
 * a cell calls select, which stores the rule, copies its coupons and times cards into the
 * inherited lists and redraws the grid so only that cell shows as selected. Only after that does
 * it inform listener. setRechargeRuleModels replaces the rules and clears the selection through
 * cancelSelect, with no callback.
 */
package com.talvatia.pay.saas.views.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 定额充值：每条规则一格，显示充值金额与赠送内容；点选一条后回调 SelectRuleListener，并带上它赠送的优惠券与次卡
 */
public class VipRechargeFixAmtView extends BaseRechargeAmtView {
    private static final int COLUMNS = 4;
    private final List<RechargeRuleModel> ruleModels = new ArrayList<>();
    private final QuickAdapter<RechargeRuleModel> adapter;
    private RechargeRuleModel selectModel;
    private SelectRuleListener listener;

    public VipRechargeFixAmtView(@NonNull Context context) {
        this(context, null);
    }

    public VipRechargeFixAmtView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipRechargeFixAmtView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView ruleRv = new RecyclerView(context);
        ruleRv.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        adapter = new QuickAdapter<RechargeRuleModel>(ruleModels) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_recharge_card;
            }

            @Override
            public void convert(VH holder, RechargeRuleModel data, int position) {
                TextView rechagreTv = (TextView) holder.getView(R.id.rechagreTv);
                TextView giveTxtTv = (TextView) holder.getView(R.id.giveTxtTv);
                rechagreTv.setText(StringHelp.formatSymbolMoneyFen(data.getCharge()));
                giveTxtTv.setText(data.getGvieTxt());
                // Compared by reference, so only the exact object passed to select is highlighted,
                // not an equal copy.
                boolean selected = data == selectModel;
                holder.itemView.setSelected(selected);
                rechagreTv.setSelected(selected);
                giveTxtTv.setSelected(selected);
                // Set again on every bind so the listener carries this row's data after the cell
                // is recycled.
                holder.itemView.setOnClickListener(v -> select(data));
            }
        };
        ruleRv.setAdapter(adapter);
        addView(ruleRv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRechargeRuleModels(List<RechargeRuleModel> models) {
        // The rule list is refilled in place, keeping the same list object that was handed to the
        // adapter.
        ruleModels.clear();
        if (models != null) {
            ruleModels.addAll(models);
        }
        // Also notifies the adapter, so the grid redraws with the new rules and no selection.
        cancelSelect();
    }

    public void setListener(SelectRuleListener listener) {
        this.listener = listener;
    }

    private void select(RechargeRuleModel model) {
        selectModel = model;
        // Clearing first means a rule whose getters return null leaves the lists empty instead of
        // keeping the previous rule's gifts.
        couponModelList.clear();
        timesCardList.clear();
        if (model.getCouponRelates() != null) {
            couponModelList.addAll(model.getCouponRelates());
        }
        if (model.getTimesCardList() != null) {
            timesCardList.addAll(model.getTimesCardList());
        }
        adapter.notifyDataSetChanged();
        // Called after the gift lists are filled, so the listener can read them through the
        // getters; choosing the same rule again calls it again.
        if (listener != null) {
            listener.selectModel(model);
        }
    }

    /**
     * 取消选中，不回调
     */
    public void cancelSelect() {
        selectModel = null;
        couponModelList.clear();
        timesCardList.clear();
        adapter.notifyDataSetChanged();
    }

    public interface SelectRuleListener {
        void selectModel(RechargeRuleModel model);
    }
}
