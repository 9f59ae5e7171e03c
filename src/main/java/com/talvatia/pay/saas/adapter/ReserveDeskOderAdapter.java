/*
 * Renders desk reservation records in a RecyclerView, one row per DeskReserveModel, and reports
 * taps back by row position. onBindViewHolder stores the bound position in the holder and calls
 * update. update reads dataList at that index and fills the row: time and contact line, ordering
 * state, arrival state, paid amount, reservation source, area, guest count, table names and
 * remark. The row whose index equals selectIndex gets the gray background. setDataList does not
 * refresh the list, so the caller must notify the adapter after changing the data or selectIndex.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class ReserveDeskOderAdapter extends RecyclerView.Adapter<ReserveDeskOderAdapter.BaseViewHolder> {
    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before setDataList is
     * called.
     */
    private List<DeskReserveModel> dataList = new ArrayList<>();
    private onItemClickListener listener;
    /**
     * Public and only read in update, so a new value shows only after the rows are rebound; the
     * default 0 highlights the first row.
     */
    public int selectIndex = 0;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reserve_desk_order, viewGroup, false);
        return new DateOrderHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        // The holder keeps this position for both update and the click callback, so a row reports
        // whatever index it was last bound to.
        holder.index = i;
        holder.update();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter.
     */
    public void setDataList(List<DeskReserveModel> list) {
        this.dataList = list;
    }

    public List<DeskReserveModel> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Base holder that carries the bound position; subclasses draw the row from dataList in
     * update.
     */
    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected int index;

        public BaseViewHolder(View view) {
            super(view);
        }

        abstract void update();

    }

    class DateOrderHolder extends BaseViewHolder {
        TextView reserveOrderAmtTv;
        TextView reserveGoodsStateTv;
        TextView reservePersonNumTv;
        TextView reserveTimeTv;
        TextView deskAreaTv;
        TextView reserveTypeTv;
        TextView reserveComeTv;
        TextView reserveRemarkTv;
        TextView reserveDeskOrderDetailNumTv;

        public DateOrderHolder(View view) {
            super(view);
            reserveOrderAmtTv = view.findViewById(R.id.reserveOrderAmtTv);
            reserveGoodsStateTv = view.findViewById(R.id.reserveGoodsStateTv);
            reservePersonNumTv = view.findViewById(R.id.reservePersonNumTv);
            reserveTimeTv = view.findViewById(R.id.reserveTimeTv);
            deskAreaTv = view.findViewById(R.id.deskAreaTv);
            reserveTypeTv = view.findViewById(R.id.reserveTypeTv);
            reserveComeTv = view.findViewById(R.id.reserveComeTv);
            reserveRemarkTv = view.findViewById(R.id.reserveRemarkTv);
            reserveDeskOrderDetailNumTv = view.findViewById(R.id.reserveDeskOrderDetailNumTv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional, and ClickUtils.isFastDoubleClick filters out taps
                    // that come too close together before the index is reported.
                    if (listener != null && !ClickUtils.isFastDoubleClick()) {
                        listener.onItemClick(index);
                    }
                }
            });
        }

        void update() {
            // Highlights only the row at selectIndex; every other row is reset to white, because a
            // recycled view may still hold the gray background.
            if (selectIndex == index) {
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.gray_30));
            } else {
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            }
            DeskReserveModel model = dataList.get(index);
            String date = model.getReserveTime();
            // An empty or null reserve time blanks the whole line, including the contact name and
            // phone.
            if (!TextUtils.isEmpty(date)) {
                // The date is split into formatted day, weekday and hour-minute parts, then joined
                // with the contact name and phone using single spaces.
                String timeDate = CalendarUtils.formatDisplayDate(CalendarUtils.getTimeYearAndMonth(date));//得到年月日
                String timeTime = CalendarUtils.getTime(date);//得到时分
                String week = CalendarUtils.getWeek(date);//得到周几
                String phone = model.getPhone();
                String contactName = model.getContactName();
                reserveTimeTv.setText(timeDate + " " + week + " " + timeTime + " " + contactName + " " + phone);
            } else {
                reserveTimeTv.setText("");
            }
            // A reserveOrderNo of 0 selects wei_dian_can in green; any other number selects
            // yi_dian_can in gray.
            if (model.getReserveOrderNo() == 0) {
                reserveGoodsStateTv.setText(I18nUtils.getString(R.string.wei_dian_can));
                reserveGoodsStateTv.setTextColor(itemView.getContext().getResources().getColor(R.color.green));
            } else {
                reserveGoodsStateTv.setText(I18nUtils.getString(R.string.yi_dian_can));
                reserveGoodsStateTv.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_80));
            }
            // 状态 03 表示已到店
            if (model.getReserveState().equals("03")) {
                reserveComeTv.setText(I18nUtils.getString(R.string.yi_dao_dian));
                reserveComeTv.setTextColor(itemView.getContext().getResources().getColor(R.color.green));
            } else {
                reserveComeTv.setText(I18nUtils.getString(R.string.wei_dao_dian));
                reserveComeTv.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
            }

            // The amount is formatted with formatSymbolMoneyFen; an amount above zero turns red,
            // and zero or below shows gray.
            reserveOrderAmtTv.setText(StringHelp.formatSymbolMoneyFen(model.getPayAmt().doubleValue()));

            if (model.getPayAmt().doubleValue() > 0) {
                reserveOrderAmtTv.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
            } else {
                reserveOrderAmtTv.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_80));
            }
            // With no reserve type the label is hidden; "00" and "01" pick their own strings, and
            // any other non-empty value falls through to shou_yin_ji_yu_ding.
            if (TextUtils.isEmpty(model.getReserveType())) {
                reserveTypeTv.setVisibility(View.GONE);
            } else {
                reserveTypeTv.setVisibility(View.VISIBLE);
                String reserveType = model.getReserveType();
                String orderType = "";
                switch (reserveType) {
                    case "00":
                        orderType = I18nUtils.getString(R.string.xiao_cheng_xu_yu_ding);
                        break;
                    case "01":
                        orderType = I18nUtils.getString(R.string.mei_ye_xiao_cheng_xu_yu_ding);
                        break;
                    default:
                        orderType = I18nUtils.getString(R.string.shou_yin_ji_yu_ding);
                }
                reserveTypeTv.setText(orderType);
            }

            // A non-empty applet area wins and is shown in parentheses; otherwise an empty
            // reserveArea or "00" shows da_ting, and any other value shows bao_jian.
            if (!TextUtils.isEmpty(model.getReserveAppletArea())) {
                deskAreaTv.setText("(" + model.getReserveAppletArea() + ")");
            } else {
                if (TextUtils.isEmpty(model.getReserveArea()))
                    deskAreaTv.setText(I18nUtils.getString(R.string.da_ting));
                else
                    deskAreaTv.setText("00".equals(model.getReserveArea()) ? I18nUtils.getString(R.string.da_ting) : I18nUtils.getString(R.string.bao_jian));
            }
            // Concatenating with "" passes a String, because TextView.setText(int) would treat the
            // guest count as a resource id.
            reservePersonNumTv.setText("" + model.getGuestsNum());
            List<DeskReserveModel.DeskReserveTableModel> tableModels = model.getReserveTables();
            // The table summary is built from two highlighted parts: a gray count with
            // zhuo_yi_xuan_b, then a black count with zhuo and the names. For example, two tables
            // found as A and B give a name part of "，A，B".
            if (tableModels != null && !tableModels.isEmpty()) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                StringHelp.hignStr(ssb, tableModels.size() + I18nUtils.getString(R.string.zhuo_yi_xuan_b), itemView.getResources().getColor(R.color.gray_80));
                StringBuffer nameStr = new StringBuffer();
                for (DeskReserveModel.DeskReserveTableModel tableModel : tableModels) {
                    if (!TextUtils.isEmpty(tableModel.getTableId())) {
                        // The full-width comma is added before the lookup, so a table id that is
                        // not found leaves a comma with no name after it.
                        nameStr.append("，");
                        DeskInfoModel infoModel = SqliteProductManager.getInstance().findDeskInfo(tableModel.getTableId());
                        if (infoModel != null) {
                            // This is overwritten for each table found, so the model ends up
                            // holding the last one.
                            model.deskInfoModel = infoModel;
                            nameStr.append(infoModel.getTableNm());
                        }
                    }
                }
                StringHelp.hignStr(ssb, tableModels.size() + I18nUtils.getString(R.string.zhuo) + nameStr, Color.BLACK);
                reserveDeskOrderDetailNumTv.setText(ssb);
            } else {
                // A null or empty table list shows wei_xuan_zhuo_1 instead.
                reserveDeskOrderDetailNumTv.setText(I18nUtils.getString(R.string.wei_xuan_zhuo_1));
            }
            // The remark line is hidden when empty; otherwise it is shown with the bei_zhu_b
            // prefix.
            if (TextUtils.isEmpty(model.getRemark())) {
                reserveRemarkTv.setVisibility(View.GONE);
            } else {
                reserveRemarkTv.setVisibility(View.VISIBLE);
                reserveRemarkTv.setText(I18nUtils.getString(R.string.bei_zhu_b) + model.getRemark());
            }
        }
    }

    /**
     * Receives the index the tapped row was last bound to.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
