/*
 * Draws restaurant table tiles in a RecyclerView, one per DeskInfoModel. On each bind the holder's
 * update() reads its model by position and looks up live state in DeskStateManager. From that
 * state it picks the tile background, texts and visibilities: name-only mode, opened, ordered
 * (with its pay sub-states), waiting to be cleared, or free. Reservations within a time window and
 * dining timeouts are shown as well. Colors, corner radius and ripple color are resolved once in
 * the constructor and shared by all holders. A tap on a tile reports its position to the
 * OnItemClickListener, and a tap on the timeout area opens a TimeoutTipDialog for the bound model.
 */
package com.talvatia.pay.saas.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.TimeoutTipDialog;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AnimatorUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeskInfoAdapter  extends RecyclerView.Adapter<DeskInfoAdapter.MyViewHolder>{

    List<DeskInfoModel> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Parses the openTm strings in updateOpenTm; one instance is shared by all holders on the bind
     * path.
     */
    final SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * When true, update() shows only the table name and seat count and skips all state lookups.
     */
    private boolean isOnlyTableName = false;
    int colorWhite;
    int colorGray80;
    int colorDeskText;
    private float tableRadiusPx;
    private int rippleColor;

    /**
     * The theme's colorControlHighlight is read for the ripple, with the literal fallback used
     * when the attribute is absent. The TypedArray is recycled right after reading, as the
     * framework requires.
     */
    public DeskInfoAdapter() {
        Resources res = CustomApplicaiton.applicaiton.getResources();
        colorWhite = res.getColor(R.color.white);
        colorGray80 = res.getColor(R.color.gray_80);
        colorDeskText = res.getColor(R.color.desk_text_color);
        tableRadiusPx = res.getDimension(R.dimen.table_radius);
        TypedArray typedArray = CustomApplicaiton.applicaiton.obtainStyledAttributes(new int[]{android.R.attr.colorControlHighlight});
        rippleColor = typedArray.getColor(0, 0x1f000000);
        typedArray.recycle();
    }

    /**
     * Replaces the list reference and redraws every tile; a null list yields zero items.
     */
    public void setDataList(List<DeskInfoModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_desk, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,  int position) {
        // The position is stored rather than passed along because both update() and the click
        // listener read it later from the holder.
        holder.index = position;
        holder.update();
    }
    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }


    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any shake left on the timeout icon. Nulling the model makes the timeout click
        // handler ignore taps on a holder that is no longer bound.
        holder.timeoutIconIv.clearAnimation();
        holder.model = null;
    }

    /**
     * Caches the parsed open time on the model: openTm is parsed only while openTimeInMills is 0
     * or below, so later binds reuse the stored millis. If parsing throws (for a null or badly
     * formatted string), the error is logged and the method returns without updating openTimeStr,
     * which keeps its earlier value.
     */
    private void updateOpenTm(DeskInfoModel deskInfoModel) {
        try {
            if (deskInfoModel.getOpenTimeInMills() <= 0) {
                deskInfoModel.setOpenTimeInMills(dateFmt.parse(deskInfoModel.getOpenTm()).getTime());
            }
        }catch (Exception e){
            XLog.d("updateOpenTm error: " + deskInfoModel, e);
            return;
        }
        deskInfoModel.setOpenTimeStr(StringHelp.formatDate(deskInfoModel.getOpenTimeInMills()));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * One background per table state, loaded in the constructor and swapped onto itemView by
         * update().
         */
        Drawable normalBg,orderBg,openBg,clearBg,printBg,payDoneBg,reserveBg;
        TextView nameTv, orderAmtTv, payAmtTv, noConfirmTv, noOrderProductTv, guestsCountTv, timeTv, childCountTv, eatTypeTv, nextReserveTv, reserveCountTv, changeDeskTv, dishFinishTv, unionTv, tableLevelTv;
        View timeLineView;
        TextView remarkTv;
        View bottomLayout;
        View timeoutLayout;
        DeskInfoModel model;
        int index;
        ImageView timeoutIconIv;

        public MyViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            orderAmtTv = (TextView) view.findViewById(R.id.orderAmtTv);
            payAmtTv = (TextView) view.findViewById(R.id.payAmtTv);
            noConfirmTv = (TextView) view.findViewById(R.id.noConfirmTv);
            noOrderProductTv = (TextView) view.findViewById(R.id.noOrderProductTv);
            guestsCountTv = (TextView) view.findViewById(R.id.guestsCountTv);
            timeLineView = view.findViewById(R.id.timeLineView);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            childCountTv = (TextView) view.findViewById(R.id.childCountTv);
            eatTypeTv = (TextView) view.findViewById(R.id.eatTypeTv);
            nextReserveTv = (TextView) view.findViewById(R.id.nextReserveTv);
            bottomLayout = view.findViewById(R.id.bottomLayout);
            reserveCountTv = (TextView) view.findViewById(R.id.reserveCountTv);
            changeDeskTv = (TextView) view.findViewById(R.id.changeDeskTv);
            dishFinishTv = (TextView) view.findViewById(R.id.dishFinishTv);
            remarkTv = (TextView) view.findViewById(R.id.remarkTv);
            unionTv = (TextView) view.findViewById(R.id.unionTv);
            tableLevelTv = (TextView) view.findViewById(R.id.tableLevelTv);
            timeoutIconIv = (ImageView) view.findViewById(R.id.timeoutIconIv);
            timeoutLayout = view.findViewById(R.id.timeoutLayout);
            // The listener reads index when the tap happens, so it reports the position from the
            // holder's most recent bind. The click sound plays even when no listener is set.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeskInfoAdapter.this.onItemClickListener != null) {
                        DeskInfoAdapter.this.onItemClickListener.onItemClick(index, DeskInfoAdapter.this);
                    }
                    ClickSoundHelp.sound();
                }
            };
            view.setOnClickListener(onClickListener);
            applyRippleForeground();
            timeoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        // The fast-double-click check stops two dialogs opening from one quick
                        // double tap. Any exception from building or showing the dialog is printed
                        // rather than thrown out of the click.
                        if (!ClickUtils.isFastDoubleClick()) {
                            try {
                                TimeoutTipDialog timeoutTipDialog = new TimeoutTipDialog(v.getContext(), model);
                                timeoutTipDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            Resources res = CustomApplicaiton.applicaiton.getResources();
            normalBg = res.getDrawable(R.drawable.table_state_normal);
            orderBg = res.getDrawable(R.drawable.table_state_order);
            openBg = res.getDrawable(R.drawable.table_state_open);
            clearBg = res.getDrawable(R.drawable.table_state_clear);
            printBg = res.getDrawable(R.drawable.table_state_print);
            payDoneBg = res.getDrawable(R.drawable.table_state_pay_done);
            reserveBg = res.getDrawable(R.drawable.table_state_reserve);
        }

        /**
         * RoundRectShape needs eight radii, an x and a y value for each of the four corners, so
         * the same radius is repeated eight times. The shape is the ripple's mask, so the ripple
         * stays inside the rounded tile; null content means the ripple is drawn only as a
         * foreground.
         */
        private void applyRippleForeground() {
            float[] radius = new float[] { tableRadiusPx, tableRadiusPx, tableRadiusPx, tableRadiusPx, tableRadiusPx, tableRadiusPx, tableRadiusPx, tableRadiusPx };

            ShapeDrawable mask = new ShapeDrawable(new RoundRectShape(radius, null, null));
            RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, mask);
            itemView.setForeground(ripple);
        }

        public void update() {
            model = dataList.get(index);
            String name = model.getTableNm();
            // Text sizes are reapplied on every bind because holders are reused and the configured
            // size may have changed.
            nameTv.setTextSize(SSAppConfig.getTableConfig().getTableTextSize());
            orderAmtTv.setTextSize(SSAppConfig.getTableConfig().getTableTextSize());
            payAmtTv.setTextSize(SSAppConfig.getTableConfig().getTableTextSize());
            // The name-only mode hides every state view, clears both amounts, sets the normal
            // background and returns before any DeskStateManager lookup.
            if (isOnlyTableName) {
                nameTv.setText(name);
                guestsCountTv.setText(model.getSeatNum() + I18nUtils.getString(R.string.ren_zhuo));
                nameTv.setTextColor(colorGray80);
                guestsCountTv.setTextColor(nameTv.getCurrentTextColor());

                reserveCountTv.setVisibility(View.GONE);
                eatTypeTv.setVisibility(View.GONE);
                changeDeskTv.setVisibility(View.GONE);
                noConfirmTv.setVisibility(View.GONE);
                noOrderProductTv.setVisibility(View.GONE);
                timeTv.setVisibility(View.GONE);
                unionTv.setVisibility(View.GONE);
                timeLineView.setVisibility(View.GONE);
                dishFinishTv.setVisibility(View.GONE);
                tableLevelTv.setVisibility(View.GONE);
                childCountTv.setVisibility(View.INVISIBLE);
                timeoutLayout.setVisibility(View.GONE);
                timeoutIconIv.clearAnimation();
                payAmtTv.setText("");
                orderAmtTv.setText("");
                itemView.setBackground(normalBg);
                return;
            }
            boolean orderStatus = model.isOrderStatus();
            boolean hasOrder = orderStatus || model.isOpenStatus();
            boolean isOnRange = false;
            // When the elapsed-time setting is on, the open time is parsed here in advance so
            // openTimeStr is ready.
            if (hasOrder && SSAppConfig.getTableConfig().isTableShowTmSpace()) {
                if (!TextUtils.isEmpty(model.getOpenTm())) {
                    DeskInfoAdapter.this.updateOpenTm(model);
                }
            }
            orderAmtTv.setVisibility(SSAppConfig.getTableConfig().isTableShowOrderAmt() ? View.VISIBLE : View.GONE);
            guestsCountTv.setVisibility(SSAppConfig.getTableConfig().isTableShowGuestCount() ? View.VISIBLE : View.GONE);
            timeLineView.setVisibility(guestsCountTv.getVisibility());
            // A joined table that is not the main table takes the main table's model, so all the
            // state shown below is the main table's. The tile keeps its own name because name was
            // read first. The holder's model field now points at the main table, so the timeout
            // dialog and isOnRange also use it.
            if (model.isUnionTable() && !model.isMainUnionTable()) {
                // ？？joini表的单据没有明确展示，展示主桌状态
                model = DeskStateManager.getInstance().getDeskInfoModel(model.getMainTermId());
            }
            DeskInfoModel realModel = model;
            DeskStateModel deskStateModel = DeskStateManager.getInstance().getDeskStateModel(realModel.getTermId());
            // A deposit above zero puts the R.string.ya text in front of the table name.
            nameTv.setText((deskStateModel.depositAmt > 0 ? I18nUtils.getString(R.string.ya) : "") + name);
            // Shows current guests over seats, for example 3 guests at an 8-seat table gives
            // "3/8".
            guestsCountTv.setText(realModel.getCurSeatNum() + "/" + realModel.getSeatNum());
            if (realModel.subTableList != null && realModel.subTableList.size() > 0) {
                childCountTv.setVisibility(View.VISIBLE);
                childCountTv.setText("" + realModel.subTableList.size());
            }else {
                childCountTv.setVisibility(View.INVISIBLE);
            }
            // The eat-type marker appears only when eatingModel equals the exact string "02".
            if ("02".equals(deskStateModel.eatingModel)) {
                eatTypeTv.setVisibility(View.VISIBLE);
            }else {
                eatTypeTv.setVisibility(View.GONE);
            }
            // Reset on every bind so a recycled holder does not keep the marker; it is shown again
            // below only when changeTable is set.
            changeDeskTv.setVisibility(View.INVISIBLE);
            boolean isTimeout = false;
            if (hasOrder) {
                if (realModel.isUnionTable()) {
                    unionTv.setText(realModel.getUnionTableName());
                    unionTv.setVisibility(View.VISIBLE);
                }else {
                    unionTv.setVisibility(View.GONE);
                }
                nameTv.setTextColor(colorWhite);
                guestsCountTv.setTextColor(nameTv.getCurrentTextColor());
                orderAmtTv.setTextColor(nameTv.getCurrentTextColor());
                payAmtTv.setTextColor(colorDeskText);
                noOrderProductTv.setVisibility(deskStateModel.hasNewProduct ? View.VISIBLE : View.GONE);
                timeTv.setTextColor(Color.WHITE);
                // With the open-time setting on, the raw openTm string is shown. Otherwise the
                // eating-time text from OrderUtils for endEatTime is used, and only if that is
                // empty does it fall back to the formatted open time, parsing it first if needed.
                if (SSAppConfig.getTableConfig().isTableShowOpenTm()) {
                    timeTv.setText(realModel.getOpenTm());
                } else {
                    realModel.showEatTimeStr = OrderUtils.getTableShowTime(deskStateModel.endEatTime);
                    if (!TextUtils.isEmpty(realModel.showEatTimeStr)) {
                        timeTv.setText(realModel.showEatTimeStr);
                    } else {
                        if (TextUtils.isEmpty(realModel.getOpenTimeStr())) {
                            DeskInfoAdapter.this.updateOpenTm(realModel);
                        }
                        timeTv.setText(realModel.getOpenTimeStr());
                    }
                }
                // isTimeout is computed only on this branch, so it stays false for tables without
                // an order or open status.
                isTimeout = OrderUtils.isTableTimeOut(deskStateModel.endEatTime);
                if (deskStateModel.changeTable) {
                    changeDeskTv.setVisibility(View.VISIBLE);
                }
                // An opened table with no order gets the open background, and hasOrder is cleared
                // here so the timeout area, amounts and reservation handling below behave as for
                // an unordered table.
                if (!realModel.isOrderStatus()) {
                    tableLevelTv.setVisibility(View.GONE);
                    itemView.setBackground(openBg);
                    hasOrder = false;
                }else {
                    // The not-confirmed label is shown for an unconfirmed order or for items still
                    // waiting to be weighed.
                    noConfirmTv.setVisibility((deskStateModel.hasNotConfirm ||  deskStateModel.noWeightCount > 0)? View.VISIBLE : View.GONE);
                    orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(realModel.getOrderAmt()));
                    Drawable bg = orderBg;
                    if (realModel.isPrePrintStatus()) {
                        bg = printBg;
                    }
                    // The pay text is left blank while the state is not settled. That covers a
                    // first load, an order with no detail lines, unconfirmed or unweighed items,
                    // unpaid mini-program payments, or waitPayAmt equal to -9999999. The label
                    // text gives priority to the unconfirmed message over the weighing message.
                    if (deskStateModel.firstLoad || deskStateModel.detailListSize == 0 || deskStateModel.hasNotConfirm  || deskStateModel.noWeightCount > 0 || deskStateModel.wxNotPayCount > 0 || deskStateModel.waitPayAmt == -9999999) {
                        payAmtTv.setText("");
                        if (deskStateModel.hasNotConfirm) {
                            noConfirmTv.setText(I18nUtils.getString(R.string.xiao_cheng_xu_dai_jie_dan));
                            noConfirmTv.setTextColor(LanguageUtils.getColor(R.color.orange_hign));
                        }else {
                            noConfirmTv.setText(I18nUtils.getString(R.string.dai_cheng_zhong));
                            noConfirmTv.setTextColor(LanguageUtils.getColor(R.color.red));
                        }
                    }else {
                        // Checked in order: an outstanding amount is shown first; otherwise a
                        // count of unpaid mini-program payments, for example 2 giving the wei_fu
                        // prefix, 2 and the ge suffix; only when both are zero is it marked paid,
                        // replacing the order or print background with payDoneBg.
                        if (deskStateModel.waitPayAmt > 0) {
                            payAmtTv.setText(I18nUtils.getString(R.string.wei_fu) + StringHelp.formatSymbolMoneyFen(deskStateModel.waitPayAmt));
                        }else {
                            if (deskStateModel.wxNotPayCount > 0) {
                                payAmtTv.setText(I18nUtils.getString(R.string.xiao_cheng_xu_wei_fu) + deskStateModel.wxNotPayCount + I18nUtils.getString(R.string.ge));
                            }else {
                                payAmtTv.setText(I18nUtils.getString(R.string.yi_fu_qing));
                                bg = payDoneBg;
                            }
                        }
                    }
                    itemView.setBackground(bg);
                    if (!TextUtils.isEmpty(deskStateModel.tableLevelName)) {
                        tableLevelTv.setText(deskStateModel.tableLevelName);
                        tableLevelTv.setVisibility(View.VISIBLE);
                    }else {
                        tableLevelTv.setVisibility(View.GONE);
                    }
                }

            }else {
                // Tables without an order get gray text. The clear background is used when the
                // table waits to be cleared, and the normal background otherwise.
                nameTv.setTextColor(colorGray80);
                guestsCountTv.setTextColor(colorGray80);
                timeTv.setText("");
                noOrderProductTv.setVisibility(View.GONE);
                unionTv.setVisibility(View.GONE);
                tableLevelTv.setVisibility(View.GONE);
                if (model.isWaitClear()) {
                    itemView.setBackground(clearBg);
                }else {
                    itemView.setBackground(normalBg);
                }
            }

            if (deskStateModel.getReserveCount() > 0) {
                DeskReserveModel deskReserveModel = deskStateModel.getFirstReserveModel();
                long reserveTime = CalendarUtils.getDateLong(deskReserveModel.getReserveTime(), false);
                long timeInMillis = System.currentTimeMillis();
                long reserveBookLongTime = CalendarUtils.getReserveBookLongTime(true);
                long reserveBookLongTime2 = CalendarUtils.getReserveBookLongTime(false);
                // A reservation counts as in range when its time falls between now minus
                // getReserveBookLongTime(true) and now plus getReserveBookLongTime(false). For
                // example, if these were 30 and 60 minutes, a booking 45 minutes from now is in
                // range and one 90 minutes away is not. Only the first reservation is checked.
                if (reserveTime >= timeInMillis - reserveBookLongTime && reserveTime <= timeInMillis + reserveBookLongTime2) {
                    isOnRange = true;
                    // Only the text is set here; whether nextReserveTv is visible is decided in
                    // the final hasOrder branches.
                    nextReserveTv.setText(I18nUtils.getString(R.string.yu_ding_ren_b) + deskReserveModel.getContactName());
                }
            }
            model.isOnRange = isOnRange;
            // Time style is reset on every bind: red at size 16 when timed out, white at size 12
            // otherwise, so recycled tiles do not keep the alert style.
            if (isTimeout) {
                timeTv.setTextColor(Color.RED);
                timeTv.setTextSize(16);
            }else {
                timeTv.setTextColor(Color.WHITE);
                timeTv.setTextSize(12);
            }
            // The timeout area appears for ordered tables that have timed out or are near the end
            // time, using the threshold from the logged-in user's getBefDiningEnd. The shake
            // starts only if the setting allows it; otherwise any running animation is cleared.
            if (hasOrder && (isTimeout || OrderUtils.isTableAlmostTimeOut(deskStateModel.endEatTime, LoginCtrl.getInstance().getUserModel().getBefDiningEnd()))) {
                timeoutLayout.setVisibility(View.VISIBLE);
                if (SSAppConfig.getTableConfig().isTimeoutAnimation()) {
                    AnimatorUtils.startPeriodicShake(timeoutIconIv);
                }
            }else {
                timeoutIconIv.clearAnimation();
                timeoutLayout.setVisibility(View.GONE);
            }
            if (!hasOrder) {
                orderAmtTv.setText("");
                payAmtTv.setText("");
                noConfirmTv.setVisibility(View.GONE);
                nextReserveTv.setVisibility(View.GONE);
                dishFinishTv.setVisibility(View.GONE);
                // A free table with a reservation in range reuses the two amount fields for the
                // reserver's name and short time, in the name's color, and replaces the background
                // with reserveBg.
                if (realModel.isFreeStatus() && isOnRange) {
                    reserveCountTv.setVisibility(View.VISIBLE);
                    DeskReserveModel deskReserveModel = deskStateModel.getFirstReserveModel();
                    orderAmtTv.setTextColor(nameTv.getCurrentTextColor());
                    payAmtTv.setTextColor(nameTv.getCurrentTextColor());
                    orderAmtTv.setText(I18nUtils.getString(R.string.yu_ding_ren_b) + deskReserveModel.getContactName());
                    payAmtTv.setText(I18nUtils.getString(R.string.shi_jian_b) + CalendarUtils.getReserveShortDate(deskReserveModel.getReserveTime()));
                    itemView.setBackground(reserveBg);
                }else {
                    reserveCountTv.setVisibility(View.GONE);
                }
            }else {
                reserveCountTv.setVisibility(View.GONE);
                // On ordered tables, the next-reservation line and the dishes-finished label are
                // never shown together: dishAllFinish shows the label, otherwise the reservation
                // shows if it is in range.
                nextReserveTv.setVisibility(!deskStateModel.dishAllFinish && isOnRange ? View.VISIBLE : View.GONE);
                dishFinishTv.setVisibility(deskStateModel.dishAllFinish ? View.VISIBLE : View.GONE);
            }
            // The table remark is shown only when the memo setting is on, and it is read from the
            // real (main-table) model.
            if (SSAppConfig.getTableConfig().isTableOpenMemo()) {
                remarkTv.setVisibility(View.VISIBLE);
                remarkTv.setText(realModel.getTableRemarks());
            }else {
                remarkTv.setVisibility(View.GONE);
            }
        }

    }

}
