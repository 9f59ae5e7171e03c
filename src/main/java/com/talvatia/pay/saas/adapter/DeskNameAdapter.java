/*
 * Binds desk models into RecyclerView cells, picking each cell's background drawable and text
 * color from the model's flags and from per-table state held by DeskStateManager. setDataList
 * swaps the list and refreshes at once. setSelectList and setClearState only change fields read
 * during the next bind, so the caller must refresh before they show. Each bind writes the select
 * flag back into the model from selectList, and clicks go to the listener with the bound position
 * and this adapter.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class DeskNameAdapter extends RecyclerView.Adapter<DeskNameAdapter.DeskNameViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    List<DeskInfoModel> dataList;
    /**
     * Holds term ids, matched against getTermId during bind. It starts empty, so no row is
     * selected until a list is set.
     */
    private List<String> selectList = new ArrayList<>();

    public DeskNameAdapter(Context mContext, List<DeskInfoModel> data) {
        this.mContext = mContext;
        this.dataList = data;
    }

    public void setSelectList(List<String> selectList){
        this.selectList = selectList;
    }

    /**
     * When true, every row takes the free-table branch: amount hidden, seat count reset, black
     * text and no reservation check.
     */
    boolean clearState;

    public void setClearState(boolean clearState) {
        this.clearState = clearState;
    }

    public void setDataList(List<DeskInfoModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DeskNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_desk_name, parent, false);
        return new DeskNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeskNameViewHolder holder, final int position) {

        final DeskInfoModel model = dataList.get(position);

        holder.deskNameTv.setText(model.getTableNm());

        // Holds a Color int, not a resource id; it goes straight to setTextColor.
        int colorResId;
        // The normal drawable is the default, and each branch below overrides it only in specific
        // cases.
        int background = R.drawable.table_state_normal;
        if (!clearState && !model.isFreeStatus()) {
            holder.moneyTv.setVisibility(View.VISIBLE);
            holder.moneyTv.setText(StringHelp.formatSymbolMoneyFen(model.getOrderAmt()));
            if (model.isOpenStatus()) {
                background = R.drawable.table_state_open;
                colorResId = Color.WHITE;
            } else if (model.isOrderStatus()) {
                // Joined tables take their state from the main table
                DeskInfoModel mainModel = model;
                // A joined table that is not the main one is drawn from its main table, looked up
                // by getMainTermId. If that lookup returns null, the table's own model is used.
                if (model.isUnionTable() && !model.isMainUnionTable()) {
                    DeskInfoModel info = DeskStateManager.getInstance().getDeskInfoModel(model.getMainTermId());
                    if (info != null) {
                        mainModel = info;
                    }
                }
                if (mainModel.isPrePrintStatus()) {
                    background = R.drawable.table_state_print;
                } else {
                    background = R.drawable.table_state_order;
                }
                // The lookup uses the main table's term id, so every table in a join shares the
                // same paid-up check.
                DeskStateModel deskStateModel = DeskStateManager.getInstance().getDeskStateModel(mainModel.getTermId());
                // Pay-done needs all of these together: the state is past its first load, has at
                // least one detail line, has nothing unconfirmed, noWeightCount and wxNotPayCount
                // are zero, and waitPayAmt is not -9999999L and is zero or below.
                if (!deskStateModel.firstLoad && deskStateModel.detailListSize > 0 && !deskStateModel.hasNotConfirm
                        && deskStateModel.noWeightCount == 0 && deskStateModel.wxNotPayCount == 0
                        && deskStateModel.waitPayAmt != -9999999L && deskStateModel.waitPayAmt <= 0) {
                    background = R.drawable.table_state_pay_done;
                }
                colorResId = Color.WHITE;
            } else {
                // Neither open nor ordering: the clear drawable shows only when isWaitClear is
                // true, and the text is black.
                if (model.isWaitClear()) {
                    background = R.drawable.table_state_clear;
                }
                colorResId = Color.BLACK;
            }
        } else {
            holder.moneyTv.setVisibility(View.GONE);
            // Free or cleared rows reset the model's current seat count to 0 as a side effect of
            // binding.
            model.setCurSeatNum(0L);
            colorResId = Color.BLACK;

            if (!clearState && model.isFreeStatus()) {
                DeskReserveModel firstReserveModel = DeskStateManager.getInstance().getDeskStateModel(model.getTermId()).getFirstReserveModel();
                if (firstReserveModel != null) {
                    long reserveTime = CalendarUtils.getDateLong(firstReserveModel.getReserveTime(), false);
                    long currentTime = System.currentTimeMillis();
                    long before = CalendarUtils.getReserveBookLongTime(true);
                    long after = CalendarUtils.getReserveBookLongTime(false);
                    // Both bounds are inclusive. Example: if before is 30 minutes, after is 60
                    // minutes and it is 12:00, a booking at 11:30 or 13:00 gets the reserve
                    // drawable, but one at 13:01 does not.
                    if (reserveTime >= currentTime - before && reserveTime <= currentTime + after) {
                        background = R.drawable.table_state_reserve;
                    }
                }
            }
        }

        holder.itemView.setBackgroundResource(background);
        holder.deskNameTv.setTextColor(colorResId);
        holder.moneyTv.setTextColor(colorResId);
        holder.accountTv.setTextColor(colorResId);
        // Shows getSeatNum, not the current seat count reset above.
        holder.accountTv.setText(model.getSeatNum() + I18nUtils.getString(R.string.day_order_people_unit));
        // The flag is recomputed from selectList on every bind, overwriting whatever the model
        // held.
        model.setSelect(selectList.contains(model.getTermId()));
        if (model.isSelect()) {
            holder.infoLayout.setBackgroundResource(R.drawable.style_view_selected);
        } else {
            holder.infoLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // A new listener is set on each bind and captures the position of that bind. The click
        // listener field is read at click time, so a listener set later still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, DeskNameAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the four views of item_desk_name, so bind does no view lookups.
     */
    public class DeskNameViewHolder extends RecyclerView.ViewHolder {

        private TextView deskNameTv;
        private TextView moneyTv;
        private TextView accountTv;
        private View infoLayout;

        public DeskNameViewHolder(View itemView) {
            super(itemView);
            deskNameTv = itemView.findViewById(R.id.deskNameTv);
            moneyTv = itemView.findViewById(R.id.moneyTv);
            accountTv = itemView.findViewById(R.id.accountTv);
            infoLayout = itemView.findViewById(R.id.infoLayout);
        }
    }
}
