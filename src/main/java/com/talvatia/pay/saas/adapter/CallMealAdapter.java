/*
 * Lists meal-call orders in rows built in code: a weighted meal code, the call count or a
 * picked-up label, and two action buttons. sincetype chooses the tab, and the call and pick-up
 * buttons show only in tab 0 for orders not yet picked up. Row taps and both buttons pass the
 * current adapter position to CallMealListener, which can look the order up through getDataList.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CallMealStateModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 叫号取餐列表：每单一行，显示取餐号与已叫次数；未取餐的一页带“呼叫取餐”和“立即取单”按钮。点一行看订单详情。
 */
public class CallMealAdapter extends RecyclerView.Adapter<CallMealAdapter.MealHolder> {
    /**
     * setDataList stores null as given, without swapping in an empty list; getItemCount handles
     * that by returning 0.
     */
    private List<CallMealStateModel> dataList = new ArrayList<>();
    /**
     * 0 未取餐，1 已取餐
     */
    private int sincetype;
    private CallMealListener listener;

    public void setDataList(List<CallMealStateModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<CallMealStateModel> getDataList() {
        return dataList;
    }

    public void setSincetype(int sincetype) {
        // This does not refresh the list; set it before the data, or notify the adapter, for the
        // buttons to match the new tab.
        this.sincetype = sincetype;
    }

    public void setListener(CallMealListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MealHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MealHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull MealHolder holder, int position) {
        CallMealStateModel model = dataList.get(position);
        // Without a nested order model the raw order number is shown instead of the meal code
        // string.
        String mealCode = model.getOrderModel() == null ? String.valueOf(model.getOrderNo()) : model.getOrderModel().getMealCodeStr();
        holder.codeTv.setText(mealCode);
        // Picked-up orders show the yi_qu label; others show the call count with an x prefix, e.g.
        // 3 calls gives "x3".
        holder.countTv.setText(model.isHasPickUp() ? I18nUtils.getString(R.string.yi_qu) : "x" + model.getCallCount());
        // E.g. tab 0 with an order not picked up shows both buttons; tab 1, or any picked-up
        // order, uses GONE so the buttons take no space.
        int actionVisibility = sincetype == 0 && !model.isHasPickUp() ? View.VISIBLE : View.GONE;
        holder.callBtn.setVisibility(actionVisibility);
        holder.pickUpBtn.setVisibility(actionVisibility);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * This is an inner class so its click handlers can read the adapter's listener field when
     * clicked.
     */
    class MealHolder extends RecyclerView.ViewHolder {
        final TextView codeTv;
        final TextView countTv;
        final Button callBtn;
        final Button pickUpBtn;

        /**
         * The row and its child views are built once per holder; binding only changes text and
         * visibility.
         */
        MealHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            codeTv = new TextView(context);
            // The size is in sp.
            codeTv.setTextSize(20);
            countTv = new TextView(context);
            callBtn = new Button(context);
            callBtn.setText(I18nUtils.getString(R.string.hu_jiao_qu_can));
            pickUpBtn = new Button(context);
            pickUpBtn.setText(I18nUtils.getString(R.string.li_ji_qu_dan));
            row.addView(codeTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(countTv);
            row.addView(callBtn);
            row.addView(pickUpBtn);
            // The listeners are attached once here instead of on every bind; getAdapterPosition
            // supplies the row's current position at click time, or -1 if it was removed.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMealDetail(getAdapterPosition());
                }
            });
            callBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCallMeal(getAdapterPosition());
                }
            });
            pickUpBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPickUp(getAdapterPosition());
                }
            });
        }
    }

    public interface CallMealListener {
        void onMealDetail(int position);

        void onCallMeal(int position);

        void onPickUp(int position);
    }
}
