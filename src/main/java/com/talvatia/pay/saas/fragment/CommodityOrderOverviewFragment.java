/*
 * Builds the commodity order overview for a shift from the inherited
 * shiftStatisticsModel.orderChannelList. handleTotalData sorts each channel into an eat-in
 * subtotal row, a takeout subtotal row, eat-in sub-channel rows or other channel rows. It also
 * adds up header totals for orders, received amount, average and discounts, then puts the header
 * cells and the rows into two RecyclerViews. It runs when the view is built and again on every
 * onShiftStatisticsChanged. The rows in shiftData and the order count and received-amount totals
 * stay in fields, and printCurrentPage sends them to the printer, so printing reflects the last
 * rebuild.
 */
package com.talvatia.pay.saas.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ShiftCommdityOverviewAdapter;
import com.talvatia.pay.saas.adapter.ShiftCommonContentAdapter;
import com.talvatia.pay.saas.adapter.ShiftCommonTitleAdapter;
import com.talvatia.pay.saas.model.BusinessOverViewTitleModel;
import com.talvatia.pay.saas.model.OrderChannelModel;
import com.talvatia.pay.saas.model.ShiftCommdityOverviewModel;
import com.talvatia.pay.saas.model.ShiftSingleItemViewModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityOrderOverviewFragment extends ShiftChangeBaseFragment implements ShiftPrintable {

    private RecyclerView ryCommodityOrderTitle;
    private RecyclerView ryCommodityOrderContent;

    /**
     * Rows in display order: eat-in subtotal, eat-in sub-channels, takeout subtotal, then all
     * other channels. It is cleared and refilled on each rebuild and read by printCurrentPage.
     */
    ArrayList<ShiftCommdityOverviewModel> shiftData = new ArrayList<>();
    private TextView roomTotalAmtTv;
    private TextView roomOrderNumTv;
    private TextView roomRealamtTv;
    private TextView roomOrderAvgTv;
    private TextView roomDiscountTv;
    private TextView takeoutTotalAmtTv;
    private TextView takeoutOrderNumTv;
    private TextView takeoutRealamtTv;
    private TextView takeoutOrderAvgTv;
    private TextView takeoutDiscountTv;

    /**
     * Header cells, rebuilt from scratch on each handleTotalData call.
     */
    ArrayList<BusinessOverViewTitleModel> titleDataList = new ArrayList<>();
    /**
     * Order count and received amount (fen) added up only from channels that are neither EATIN nor
     * TAKEOUT/TAKEOUT_AOMI.
     */
    long titleOderCount = 0;
    long titleRealAmt = 0;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_commodity_order_overview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        ryCommodityOrderTitle = (RecyclerView) findViewById(R.id.ry_commodity_order_title);
        ryCommodityOrderContent = (RecyclerView) findViewById(R.id.ry_commodity_order_content);
        roomTotalAmtTv = (TextView) findViewById(R.id.room_totalamt_tv);
        roomOrderNumTv = (TextView) findViewById(R.id.room_order_num_tv);
        roomRealamtTv = (TextView) findViewById(R.id.room_realamt_tv);
        roomOrderAvgTv = (TextView) findViewById(R.id.room_order_avg_tv);
        roomDiscountTv = (TextView) findViewById(R.id.room_discount_tv);
        takeoutTotalAmtTv = (TextView) findViewById(R.id.takeout_totalamt_tv);
        takeoutOrderNumTv = (TextView) findViewById(R.id.takeout_order_num_tv);
        takeoutRealamtTv = (TextView) findViewById(R.id.takeout_realamt_tv);
        takeoutOrderAvgTv = (TextView) findViewById(R.id.takeout_order_avg_tv);
        takeoutDiscountTv = (TextView) findViewById(R.id.takeout_discount_tv);
        // Reads shiftStatisticsModel directly, so it must already be set when initView runs.
        handleTotalData();
    }


    @Override
    protected void onShiftStatisticsChanged() {
        // Rebuilds the header and all rows from the new statistics. Each call replaces both
        // adapters.
        handleTotalData();
    }

    private void handleTotalData() {
        // The room and takeout label views get the same five headings.
        String roomTotalAmt = I18nUtils.getString(R.string.yuan_dan_blinglingling_2);
        String roomOrderNum = I18nUtils.getString(R.string.dan_shu_bling);
        String roomRealamt = I18nUtils.getString(R.string.shi_shou_blinglingling_2);
        String roomOrderAvg = I18nUtils.getString(R.string.dan_jun_blinglingling_2);
        String roomDiscount = I18nUtils.getString(R.string.you_hui_blinglingling_1);
        String takeoutTotalAmt = I18nUtils.getString(R.string.yuan_dan_blinglingling_2);
        String takeoutOrderNum = I18nUtils.getString(R.string.dan_shu_bling);
        String takeoutRealamt = I18nUtils.getString(R.string.shi_shou_blinglingling_2);
        String takeoutOrderAvg = I18nUtils.getString(R.string.dan_jun_blinglingling_2);
        String takeoutDiscount = I18nUtils.getString(R.string.you_hui_blinglingling_1);

        // Resets the accumulators and lists so repeated rebuilds don't count twice or add rows
        // twice.
        titleOderCount = 0;
        titleRealAmt = 0;
        titleDataList.clear();
        shiftData.clear();

        // Empty default models keep the two subtotal slots in shiftData even when no EATIN or
        // TAKEOUT channel is present.
        ShiftCommdityOverviewModel totalItem = new ShiftCommdityOverviewModel();
        ShiftCommdityOverviewModel subtotalItem = new ShiftCommdityOverviewModel();
        ArrayList<ShiftCommdityOverviewModel> subtotalModels = new ArrayList<>();
        ArrayList<ShiftCommdityOverviewModel> nomalModels = new ArrayList<>();

        // Adds up getTotalDiscountAmt; shown in the discount header cell.
        long totalOrderDisAmt = 0;

        // Adds up getTotalOrderDisAmt; shown in the first header cell (yuan_dan_jia_ge).
        long totalDisAmt = 0;

        // With a null or empty channel list, all totals stay zero and shiftData holds only the two
        // empty subtotal rows.
        if (shiftStatisticsModel.orderChannelList != null && !shiftStatisticsModel.orderChannelList.isEmpty()) {
            List<OrderChannelModel> orderChannelModelList = shiftStatisticsModel.orderChannelList;

            for (OrderChannelModel orderChannelModel : orderChannelModelList) {
                //EAT说明是堂食
                if (orderChannelModel.getChannelType().equals("EATIN")) {
                    subtotalItem = new ShiftCommdityOverviewModel(I18nUtils.getString(R.string.tang_shi_xiao_ji), orderChannelModel.getTotalOrderDisAmt(), orderChannelModel.getTotalCount(), orderChannelModel.getTotalReceivedAmt(), orderChannelModel.getAvgOrderAmt(), orderChannelModel.getTotalDiscountAmt(), false);
                    subtotalItem.setCanClick(true);
                    subtotalItem.setShow(true);
                } else if (orderChannelModel.getChannelType().equals("TAKEOUT") || orderChannelModel.getChannelType().equals("TAKEOUT_AOMI")) {
                    //外卖
                    totalItem = new ShiftCommdityOverviewModel(I18nUtils.getString(R.string.wai_mai_xiao_ji), orderChannelModel.getTotalOrderDisAmt(), orderChannelModel.getTotalCount(), orderChannelModel.getTotalReceivedAmt(), orderChannelModel.getAvgOrderAmt(), orderChannelModel.getTotalDiscountAmt(), true);
                    totalItem.setCanClick(true);
                    totalItem.setShow(true);
                } else if (orderChannelModel.getChannelType().equals("EATIN_CASHIER") || orderChannelModel.getChannelType().equals("EATIN_SCTE")) {//堂食里的收银机和小程序堂食进行统计
                    totalDisAmt = totalDisAmt + orderChannelModel.getTotalOrderDisAmt();
                    titleOderCount = titleOderCount + orderChannelModel.getTotalCount();
                    titleRealAmt = titleRealAmt + orderChannelModel.getTotalReceivedAmt();
                    long avgAmt = 0;
                    if (orderChannelModel.getAvgOrderAmt() > 0) {
                        avgAmt = orderChannelModel.getAvgOrderAmt();
                    }
                    totalOrderDisAmt = totalOrderDisAmt + orderChannelModel.getTotalDiscountAmt();
                    // A channel with zero orders gets no row, but its amounts are still added to
                    // the totals.
                    if (orderChannelModel.getTotalCount() > 0) {
                        subtotalModels.add(new ShiftCommdityOverviewModel(orderChannelModel.getChannelName(), orderChannelModel.getTotalOrderDisAmt(), orderChannelModel.getTotalCount(), orderChannelModel.getTotalReceivedAmt(), orderChannelModel.getAvgOrderAmt(), orderChannelModel.getTotalDiscountAmt(), false));
                    }
                } else {
                    totalDisAmt = totalDisAmt + orderChannelModel.getTotalOrderDisAmt();
                    titleOderCount = titleOderCount + orderChannelModel.getTotalCount();
                    titleRealAmt = titleRealAmt + orderChannelModel.getTotalReceivedAmt();
                    long avgAmt = 0;
                    if (orderChannelModel.getAvgOrderAmt() > 0) {
                        avgAmt = orderChannelModel.getAvgOrderAmt();
                    }
                    totalOrderDisAmt = totalOrderDisAmt + orderChannelModel.getTotalDiscountAmt();
                    if (orderChannelModel.getTotalCount() > 0) {
                        nomalModels.add(new ShiftCommdityOverviewModel(orderChannelModel.getChannelName(), orderChannelModel.getTotalOrderDisAmt(), orderChannelModel.getTotalCount(), orderChannelModel.getTotalReceivedAmt(), orderChannelModel.getAvgOrderAmt(), orderChannelModel.getTotalDiscountAmt(), true));
                    }
                }

            }

        }

        roomTotalAmtTv.setText(roomTotalAmt);
        roomOrderNumTv.setText(roomOrderNum);
        roomRealamtTv.setText(roomRealamt);
        roomOrderAvgTv.setText(roomOrderAvg);
        roomDiscountTv.setText(roomDiscount);
        takeoutTotalAmtTv.setText(takeoutTotalAmt);
        takeoutOrderNumTv.setText(takeoutOrderNum);
        takeoutRealamtTv.setText(takeoutRealamt);
        takeoutOrderAvgTv.setText(takeoutOrderAvg);
        takeoutDiscountTv.setText(takeoutDiscount);
        titleDataList.add(new BusinessOverViewTitleModel(I18nUtils.getString(R.string.yuan_dan_jia_ge), StringHelp.formatSymbolMoneyFen(totalDisAmt)));
        titleDataList.add(new BusinessOverViewTitleModel(I18nUtils.getString(R.string.ding_dan_shu), titleOderCount + ""));
        titleDataList.add(new BusinessOverViewTitleModel(I18nUtils.getString(R.string.shi_shou_jin_e), StringHelp.formatSymbolMoneyFen(titleRealAmt)));
        // Average per order in fen, using integer division: 1000 fen over 3 orders gives 333. With
        // zero orders it is 0, which avoids dividing by zero.
        long tempAmt = titleOderCount > 0 ? titleRealAmt / titleOderCount : 0;
        titleDataList.add(new BusinessOverViewTitleModel(I18nUtils.getString(R.string.shift_change_activity_count_avge), StringHelp.formatSymbolMoneyFen(tempAmt)));
        titleDataList.add(new BusinessOverViewTitleModel(I18nUtils.getString(R.string.you_hui_jin_e), StringHelp.formatSymbolMoneyFen((double) totalOrderDisAmt)));

        setTitleData(titleDataList);
        // Order matters: each subtotal row must come right before its own channel rows.
        shiftData.add(subtotalItem);
        shiftData.addAll(subtotalModels);
        shiftData.add(totalItem);
        shiftData.addAll(nomalModels);
        setContentDataNew(shiftData);
    }

    private void setTitleData(ArrayList<BusinessOverViewTitleModel> data) {
        // A new adapter is created on every rebuild instead of updating the old one.
        ShiftCommonTitleAdapter adapter = new ShiftCommonTitleAdapter(data, "03");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CustomApplicaiton.applicaiton, LinearLayoutManager.HORIZONTAL, false);
        // setTitleData runs on every rebuild, so the divider is added only once; otherwise
        // dividers would pile up on the same view.
        if (ryCommodityOrderTitle.getItemDecorationCount() == 0) {
            ryCommodityOrderTitle.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        }
        ryCommodityOrderTitle.setLayoutManager(layoutManager);
        ryCommodityOrderTitle.setAdapter(adapter);

    }

    private void setContentData(ArrayList<ArrayList<ShiftSingleItemViewModel>> data) {
        ShiftCommonContentAdapter adapter = new ShiftCommonContentAdapter(data, "03", parentHeight);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CustomApplicaiton.applicaiton, LinearLayoutManager.HORIZONTAL, false);
        ryCommodityOrderContent.setLayoutManager(layoutManager);
        ryCommodityOrderContent.setAdapter(adapter);

    }

    /**
     * Vertical list of the rows; replaces the previous adapter each time.
     */
    private void setContentDataNew(ArrayList<ShiftCommdityOverviewModel> data) {
        ShiftCommdityOverviewAdapter adapter = new ShiftCommdityOverviewAdapter(data);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CustomApplicaiton.applicaiton, LinearLayoutManager.VERTICAL, false);
        ryCommodityOrderContent.setLayoutManager(layoutManager);
        ryCommodityOrderContent.setAdapter(adapter);

    }


    private ArrayList<ShiftSingleItemViewModel> handlePayData(ArrayList<String> channelIds) {
        String[] contents = new String[]{I18nUtils.getString(R.string.shou_yin_ji_tang_shi), I18nUtils.getString(R.string.xiao_cheng_xu_tang_shi), I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai), I18nUtils.getString(R.string.const_channel_ele_take_out), I18nUtils.getString(R.string.const_channel_mt_take_out)};

        ArrayList<ShiftSingleItemViewModel> itemList = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            ShiftSingleItemViewModel businessHead = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.er_ji_biao_ti), 18f, Color.BLACK, TicketAlign.CENTER, true, false);
            ArrayList<ShiftSingleItemViewModel> childlist = new ArrayList<>();
            childlist.add(new ShiftSingleItemViewModel(contents[i], Float.valueOf(18f), Color.BLACK, TicketAlign.CENTER, false, false));
            childlist.add(new ShiftSingleItemViewModel(channelIds.get(i), Float.valueOf(18f), Color.BLACK, TicketAlign.CENTER, false, false));
            businessHead.setChildList(childlist);
            itemList.add(businessHead);
        }


        return itemList;
    }


    @Override
    public void printCurrentPage() {
        // Prints the rows and totals from the last handleTotalData call, together with the current
        // statistics model.
        PrintManager.getInstance().printOrderChannel(shiftData, titleOderCount, titleRealAmt, shiftStatisticsModel);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
