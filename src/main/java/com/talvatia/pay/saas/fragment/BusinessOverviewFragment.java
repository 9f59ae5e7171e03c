/*
 * Builds the business overview page of the shift handover screen from the inherited
 * shiftStatisticsModel. The page has two horizontal strips: a row of summary cards at the top and
 * a row of detail tables below it. setContentData is the single rebuild path. It runs from
 * initView, from a SHIFT_BUSINESS_DATA_CHANGE event and from onShiftStatisticsChanged. It also
 * rebuilds the top strip, because goodsDisDetailData calls handleTitleData, which calls
 * setTitleData. When the parent ShiftChangeFragment reports that the current shift is selected,
 * the imprest card can be edited. It opens the shared numeric keyboard, sends the value through
 * DataManager.editCashierImprest, and asks the parent to refresh. The editingImprest and
 * imprestKeyboardTarget fields track that flow.
 */
package com.talvatia.pay.saas.fragment;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ShiftCommonContentAdapter;
import com.talvatia.pay.saas.adapter.ShiftCommonTitleAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.TaxFeeListDialog;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.BusinessItemModel;
import com.talvatia.pay.saas.model.BusinessOverViewTitleModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderExtraPayModel;
import com.talvatia.pay.saas.model.OtherPayModel;
import com.talvatia.pay.saas.model.RechargeStatisRspModel;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftSingleItemViewModel;
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;
import com.talvatia.pay.saas.model.TimeCardModel;
import com.talvatia.pay.saas.model.TimeCardPayModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ShiftSingleItemHelper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every builder below reads the inherited shiftStatisticsModel without a null check, so the base
 * class must have set it before initView runs. parentHeight, which is passed to the content
 * adapter, also comes from the base class.
 */
public class BusinessOverviewFragment extends ShiftChangeBaseFragment {

    private RecyclerView ryBusinessTitle;
    private RecyclerView ryBusinessContent;
    private ShiftCommonContentAdapter contentAdapter;
    /**
     * Recomputed at the start of each setContentData call. It becomes true when any extra payment
     * has payType "account" or when accountCount is positive. It decides whether the charge-off
     * table is added, and it is also passed to the income table helper.
     */
    private boolean isShowOffPay = false;
    /**
     * Separator that follows every label: a bare colon in change-language mode, otherwise a colon
     * and a space. It is static final, so it is fixed when the class loads and ignores any later
     * change to SettingConst.isChangeLanguage.
     */
    private static final String POINT = SettingConst.isChangeLanguage ? ":" : ": ";

    private ImageView shiftArrowRightIv;
    /**
     * True from the moment an imprest edit request is sent until its callback runs.
     * showImprestKeyboard refuses to open while it is set, so only one request can be in flight at
     * a time.
     */
    private boolean editingImprest;
    /**
     * The TextView the numeric keyboard is currently attached to, or null. dismissImprestKeyboard
     * closes the shared keyboard only when this is non-null, so it never closes a keyboard that
     * some other screen opened.
     */
    private TextView imprestKeyboardTarget;
    // 初始化数据
    @Override
    protected void initView() {
        ryBusinessTitle = (RecyclerView) findViewById(R.id.ry_business_title);
        ryBusinessContent = (RecyclerView) findViewById(R.id.ry_business_content);
        shiftArrowRightIv = (ImageView) findViewById(R.id.shift_arrow_right_iv);
        // Runs before the listeners are attached because it creates contentAdapter, which the
        // arrow click handler reads to find the last column.
        setContentData();
        shiftArrowRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last detail table and hides the arrow. The scroll listener shows
                // the arrow again when the user moves back.
                ryBusinessContent.smoothScrollToPosition(contentAdapter.getItemCount() - 1);
                shiftArrowRightIv.setVisibility(View.GONE);
            }
        });
        ryBusinessContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollHorizontally(1) tells whether more columns lie to the right. Each time
                // the scroll state changes, the arrow is shown only in that case.
                if (recyclerView.canScrollHorizontally(1)) {
                    shiftArrowRightIv.setVisibility(View.VISIBLE);
                } else {
                    shiftArrowRightIv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dx means the list moved left, which brings content to the right back
                // out of view, so the arrow reappears.
                if (dx < 0) {
                    shiftArrowRightIv.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_business_overview;
    }

    @Override
    public void onEventMainThread(@NonNull BaseMessage message) {
        // Only SHIFT_BUSINESS_DATA_CHANGE is handled. Its obj replaces the shared model, and the
        // cast assumes the sender put a CashierShiftStatisticsModel there. Every other message
        // type is ignored.
        switch (message.what) {
            case MessageType.SHIFT_BUSINESS_DATA_CHANGE:
                shiftStatisticsModel = (CashierShiftStatisticsModel) message.obj;
                setContentData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShiftStatisticsChanged() {
        setContentData();
    }

    // 处理标题区数据
    private void handleTitleData(double discountRulesAmt, double deductionAmt) {
        // 营收
        double totalAmt = shiftStatisticsModel.totalOrderDisAmt;
        // The title cards are built in a fixed order: revenue, tax, cash, checkout and meals. The
        // click handler in setTitleData depends on revenue being at position 0 and tax at position
        // 1. discountRulesAmt and deductionAmt come from the pair built in goodsDisDetailData.
        long cashAmt = shiftStatisticsModel.totalAmt;
        long totalNum = shiftStatisticsModel.totalCount;
        double avgCashNum = shiftStatisticsModel.shiftGoodsSpecData.totalNumber;
        long avgCashAmt = shiftStatisticsModel.shiftGoodsSpecData.totalBackBackGoodsPrice;
        long refundNum = shiftStatisticsModel.refundCount;
        long refundAmt = shiftStatisticsModel.refundAmt;
        long handoverNum = shiftStatisticsModel.accountCount;
        long handoverAmt = shiftStatisticsModel.accountAmt;
        ArrayList<BusinessOverViewTitleModel> dataList = new ArrayList<>();
        //  营收
        String discountRules = StringHelp.formatSymbolMoneyFen(discountRulesAmt);
        ArrayList<BusinessItemModel> dataRevenueList = new ArrayList<>();
        // Average per order uses long integer division, which truncates. For example, 1000 over 3
        // orders gives 333. With zero orders the result is 0, so no division by zero occurs.
        String singleCashAmt = StringHelp.formatSymbolMoneyFen(totalNum > 0 ? cashAmt/totalNum : 0);
        ArrayList<BusinessItemModel> dataTaxList = new ArrayList<>();
        long tempSaleTaxFee = 0;
        double freeTax = 0.0d;
        long tempOtherTaxFee = 0;
        // Each tax entry contributes its total minus its refunded tax. Type "01" goes to
        // tempSaleTaxFee and every other type goes to tempOtherTaxFee. For example, a "01" entry
        // with 500 tax and 50 refunded adds 450 to the sales tax.
        if(shiftStatisticsModel.taxInfoList!=null && !shiftStatisticsModel.taxInfoList.isEmpty()){
            for(ShiftTaxInfoModel model: shiftStatisticsModel.taxInfoList){
                long totalTaxRefundAmt = model.getTotalTaxRefundAmt();
                // 计算F01 税费
                if("01".equals(model.getTaxType())){
                    long taxRealAmt;
                    taxRealAmt = model.getTotalTaxAmount();
                    taxRealAmt-=totalTaxRefundAmt;
                    tempSaleTaxFee+=taxRealAmt;
                    // Only positive free-tax amounts are summed, and only for "01" entries. The
                    // sum is used both for display and for the calculations below.
                    if(model.getFreeTaxAmount()>0){
                        freeTax += model.getFreeTaxAmount();
                    }
                }else{
                    // 计算F02中的附加费
                    long taxRealAmt;
                    taxRealAmt = model.getTotalTaxAmount();
                    taxRealAmt-=totalTaxRefundAmt;
                    tempOtherTaxFee+=taxRealAmt;
                }
            }
        }
        // Writes the summed free tax back into the shared model. It is overwritten on every
        // rebuild, so any later reader of totalFreeTaxAmount sees the value from the latest build.
        shiftStatisticsModel.totalFreeTaxAmount = freeTax;
        double newTotalAmt = totalAmt;
        // In change-language mode the original order amount is rebuilt: refunds and free tax are
        // added back and the deduction is subtracted. For example, 10000 + 500 refund + 200 free
        // tax - 300 deduction gives 10400.
        if(SettingConst.isChangeLanguage){
            newTotalAmt +=refundAmt;
            newTotalAmt +=freeTax;
            newTotalAmt -=deductionAmt;
        }
        String totalAmtStr = StringHelp.formatSymbolMoneyFen(newTotalAmt);
        dataRevenueList.add(new BusinessItemModel(I18nUtils.getString(R.string.yuan_dan_jin_e) + POINT, totalAmtStr));
        dataRevenueList.add(new BusinessItemModel(I18nUtils.getString(R.string.vip_discont_amt) + POINT, discountRules));
        // The free-tax item is always created, but it joins the revenue card only in
        // change-language mode. The refund row below follows the same rule.
        BusinessItemModel businessItemModel = new BusinessItemModel(I18nUtils.getString(R.string.jian_mian_shui_e_b) + POINT, StringHelp.formatSymbolMoneyFen(freeTax));
        if(SettingConst.isChangeLanguage){
            dataRevenueList.add(businessItemModel);
        }

        if(SettingConst.isChangeLanguage) {
            String refundStr = StringHelp.formatSymbolMoneyFen(refundAmt);
            dataRevenueList.add(new BusinessItemModel(I18nUtils.getString(R.string.history_order_refund_goods_amt_2) + POINT, refundStr));
        }

        // Collected amount is newTotalAmt minus refunds, rule discounts and free tax. Continuing
        // the example with a 1000 discount: 10400 - 500 - 1000 - 200 = 8700. Outside
        // change-language mode it is simply the model's totalAmt.
        double newCashAmt = newTotalAmt - refundAmt - discountRulesAmt - freeTax;
        if(!SettingConst.isChangeLanguage) newCashAmt = shiftStatisticsModel.totalAmt;
        dataRevenueList.add(new BusinessItemModel(I18nUtils.getString(R.string.shi_shou_jin_e) + POINT, StringHelp.formatSymbolMoneyFen(newCashAmt)));
        BusinessOverViewTitleModel businessOverViewTitleModel = new BusinessOverViewTitleModel(dataRevenueList);
        if ( shiftStatisticsModel.refundAmt-refundAmt > 0){
            businessItemModel.setShowAlert(true);
            businessOverViewTitleModel.setShowAlert(true);
        }
        dataList.add(businessOverViewTitleModel);

        //  F01 税费
        long currentDeskStatistics = 0;
        // Only the isJpApp build adds the unpaid amount of open desks. Everywhere else it stays 0,
        // so the formula below reduces to newTotalAmt minus other taxes.
        if (SettingConst.isJpApp) {
            currentDeskStatistics = currentDeskStatistics();
        }

        ArrayList<BusinessItemModel> dataTaxF01List = new ArrayList<>();

        // Reuses totalAmt for the goods amount: newTotalAmt minus non-"01" taxes plus unpaid desk
        // money. For example, 10400 - 400 + 0 gives 10000.
        totalAmt = newTotalAmt - tempOtherTaxFee + currentDeskStatistics;

        dataTaxF01List.add(new BusinessItemModel(I18nUtils.getString(R.string.goods_dis_amt) + POINT, StringHelp.formatSymbolMoneyFen(totalAmt)));
        if (SettingConst.isJpApp) {
            dataTaxF01List.add(new BusinessItemModel(I18nUtils.getString(R.string.wei_jie_zhang_jin_e) + POINT, StringHelp.formatSymbolMoneyFen(currentDeskStatistics)));
        }
        if(SettingConst.isChangeLanguage) {
            // Real tax is the sum of the "01" tax and the other tax, each already net of refunds.
            long realTaxFeeAmt = tempSaleTaxFee+tempOtherTaxFee;
            dataTaxF01List.add(new BusinessItemModel(I18nUtils.getString(R.string.real_tax_fee_amt) + POINT, StringHelp.formatSymbolMoneyFen(realTaxFeeAmt),true));
        }
        if(!SettingConst.isJpApp)
            dataTaxF01List.add(new BusinessItemModel(I18nUtils.getString(R.string.xiao_fei) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.totalServiceTipAmt)));
        // 税费
        dataTaxF01List.add(new BusinessItemModel(I18nUtils.getString(R.string.fu_jia_fei_bu_ji_ru_2) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.totalExcludeSalesAmt)));
        // Net sales is the collected amount minus both tax sums and the excluded-sales amount. For
        // example, 8700 - 600 - 400 - 100 gives 7600.
        dataTaxF01List.add(new BusinessItemModel(I18nUtils.getString(R.string.jing_xiao_shou_e_b) + POINT, StringHelp.formatSymbolMoneyFen(
                newCashAmt -
                tempSaleTaxFee-
                tempOtherTaxFee-
                shiftStatisticsModel.totalExcludeSalesAmt
        )));


        BusinessOverViewTitleModel f01Model = new BusinessOverViewTitleModel(dataTaxF01List);
        // The tax card is always alert-flagged, so tapping it (position 1) always reaches
        // showTaxListDialog.
        f01Model.setShowAlert(true);
        dataList.add(f01Model);

        // 现金收款
        ArrayList<BusinessItemModel> dataCashList = new ArrayList<>();
        // The cash-due row is shown only when the current shift is selected.
        if(isCurrentShiftSelected())
        dataCashList.add(new BusinessItemModel(I18nUtils.getString(R.string.ying_jiao_xian_jin_b) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.payCashAmt)));
        // cashTotalAmt is shown when it is positive. Otherwise the display falls back to cashAmt.
        dataCashList.add(new BusinessItemModel(I18nUtils.getString(R.string.xian_jin_shou_kuan_b) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.cashTotalAmt>0?shiftStatisticsModel.cashTotalAmt:shiftStatisticsModel.cashAmt)));
        dataCashList.add(new BusinessItemModel(I18nUtils.getString(R.string.dai_shou_ji_zhang) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.proxyReceiptAmt)));
        BusinessItemModel imprestItem = new BusinessItemModel(I18nUtils.getString(R.string.bei_yong_jin_b) + POINT,
                StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.imprestAmt));
        // The edit listener is attached only for the current shift. The clicked view is cast to
        // TextView and becomes the keyboard target, and curLoginTimeStr is sent as the shift start
        // time.
        if (isCurrentShiftSelected()) {
            imprestItem.editClickListener = v -> showImprestKeyboard((TextView) v, shiftStatisticsModel.curLoginTimeStr);
        }
        dataCashList.add(imprestItem);
        dataCashList.add(new BusinessItemModel(I18nUtils.getString(R.string.ti_xian_jin_e) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.totalWithdrawAmt.longValue())));
        dataList.add(new BusinessOverViewTitleModel(dataCashList));

        // 结账数据
        String totalHandoverAmt = StringHelp.formatSymbolMoneyFen(handoverAmt);
        ArrayList<BusinessItemModel> dataCheckoutList = new ArrayList<>();
        dataCheckoutList.add(new BusinessItemModel(I18nUtils.getString(R.string.xiao_zhang_bi_shu_b)+ POINT, "" + handoverNum));
        dataCheckoutList.add(new BusinessItemModel(I18nUtils.getString(R.string.xiao_zhang_jin_e_b) + POINT, "" + totalHandoverAmt));
        // Refund count and refund amount appear here only outside change-language mode. In
        // change-language mode the revenue card already shows the refund amount.
        if(!SettingConst.isChangeLanguage){
            dataCheckoutList.add(new BusinessItemModel(I18nUtils.getString(R.string.tui_kuan_bi_shu) + POINT, "" + shiftStatisticsModel.refundCount));
            dataCheckoutList.add(new BusinessItemModel(I18nUtils.getString(R.string.tui_kuan_jin_e) + POINT, StringHelp.formatSymbolMoneyFen(shiftStatisticsModel.refundAmt)));
        }

        dataList.add(new BusinessOverViewTitleModel(dataCheckoutList)); // 结账
        // 就餐数据
        long totalPeopleAmt = shiftStatisticsModel.avgGuestsAmt;
        long numPeoplePay = shiftStatisticsModel.totalGuestsCount;
        ArrayList<BusinessItemModel> dataMealList = new ArrayList<>();
        dataMealList.add(new BusinessItemModel(I18nUtils.getString(R.string.ding_dan_shu) + POINT, "" + totalNum));
        dataMealList.add(new BusinessItemModel(I18nUtils.getString(R.string.dan_jun_jia_b) + POINT, singleCashAmt));
        dataMealList.add(new BusinessItemModel(I18nUtils.getString(R.string.ren_jun_jia) + POINT, StringHelp.formatSymbolMoneyFen(totalPeopleAmt)));
        // The fixed 100% turnover row is added only outside change-language mode.
        if(!SettingConst.isChangeLanguage)
        dataMealList.add(new BusinessItemModel(I18nUtils.getString(R.string.fan_tai_lv) + POINT, "100%"));

        dataList.add(new BusinessOverViewTitleModel(dataMealList));

        // 弹框金额差值
        setTitleData(dataList, shiftStatisticsModel.refundAmt-refundAmt);
    }

    /**
     * Builds a new adapter and layout manager on each call, so the latest dataList and alertValue
     * are the ones captured by the click handler. A tap acts only on cards whose showAlert is set:
     * position 0 shows alertValue in an alert, and position 1 opens the tax list.
     */
    private void setTitleData(ArrayList<BusinessOverViewTitleModel> dataList, long alertValue) {
        ShiftCommonTitleAdapter adapter = new ShiftCommonTitleAdapter(dataList, "01");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CustomApplicaiton.applicaiton, LinearLayoutManager.HORIZONTAL, false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                if (dataList.get(position).isShowAlert()) {
                    if(position==0) {
                        // 不保含券额退金额
                        DialogUtils.showAlert(getMainActivity(), I18nUtils.getString(R.string.bu_bao_han_quan_e_tui_jin_e_b) + StringHelp.formatSymbolMoneyFen(alertValue), null);
                    }else if(position==1){
                        // F01 税费汇总
                        showTaxListDialog(shiftStatisticsModel.taxInfoList);

                    }
                }

            }

        });
        // Item decorations persist across adapter swaps. Without this check, every rebuild would
        // stack another divider.
        if (ryBusinessTitle.getItemDecorationCount() == 0) {
            ryBusinessTitle.addItemDecoration(new RecycleViewDivider(getContext(), 1));
        }
        ryBusinessTitle.setLayoutManager(linearLayoutManager);
        ryBusinessTitle.setAdapter(adapter);
    }

    // 处理content区数据
    private void setContentData() {

        // Reset first so a previous rebuild cannot leave the charge-off table switched on.
        isShowOffPay = false;
        List<OrderExtraPayModel> extraPays = shiftStatisticsModel.orderExtraPayList;
        if (extraPays != null && !extraPays.isEmpty()) {
            for (OrderExtraPayModel item : extraPays) {
                // A single "account" entry is enough to switch the flag on. Later entries cannot
                // switch it off.
                if (item.payType.equals("account")) {
                    isShowOffPay = true;
                }
            }
        }
        if(shiftStatisticsModel.accountCount > 0)isShowOffPay = true;

        // Global flag held in DataManager. The checkbox handler below toggles it, and it decides
        // whether charge-off payments get their own table.
        boolean creditChangePay = DataManager.getInstance().isCreditChangePay();

        ArrayList<ArrayList<ShiftSingleItemViewModel>> contentList = new ArrayList<>();
        contentList.add(handlePayData(creditChangePay));
        // Columns appear in this order: income, an optional charge-off table, discounts, member
        // recharge, member consumption, and other. The charge-off table appears only when off-pay
        // exists and credit is not being shown as converted payment.
        if (isShowOffPay&&!creditChangePay) {
            contentList.add(payOffDetailData(shiftStatisticsModel.chargeOffPayTypeList, shiftStatisticsModel.chargeOffBalDisAmt));
        }

        // Besides building its own column, this call rebuilds the whole title strip through
        // handleTitleData. The title strip is therefore refreshed every time the content is.
        contentList.add(goodsDisDetailData());
        contentList.add(memberRechargeDetailData());
        contentList.add(memberPayDetailData());
        contentList.add(otherDetailData());

        // A new adapter replaces contentAdapter on each rebuild, so the arrow click handler always
        // scrolls using the current column count.
        contentAdapter = new ShiftCommonContentAdapter(contentList, "01", parentHeight);
        contentAdapter.setShiftItemOnClickListener(new ShiftCommonContentAdapter.ItemChangeListener() {
            @Override
            public void onCheckBoxChange(boolean isCheck, int index) {
                // Stores the checkbox state in DataManager and posts
                // SHIFT_BUSINESS_TAKEOFF_CHANGE. This fragment's own onEventMainThread ignores
                // that message type, so it does not rebuild directly from this click.
                DataManager.getInstance().setCreditChangePay(isCheck);
                EventBusHelp.post(new BaseMessage(MessageType.SHIFT_BUSINESS_TAKEOFF_CHANGE));
            }

            @Override
            public void onNoticeClick(int position, String str) {
                // Any notice click posts SHIFT_REPEAT_PAY. The position and text are not used.
                EventBusHelp.post(new BaseMessage(MessageType.SHIFT_REPEAT_PAY));
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CustomApplicaiton.applicaiton, LinearLayoutManager.HORIZONTAL, false);
        ryBusinessContent.setLayoutManager(linearLayoutManager);
        ryBusinessContent.setAdapter(contentAdapter);
    }


    // 处理收款详情
    private ArrayList<ShiftSingleItemViewModel> handlePayData(boolean creditChangePay) {
        // 富掌柜支付
        long fytCount = shiftStatisticsModel.totalOrderTalvatiaPayAmt;
        // The talvatia pay total is shown with the currency symbol, while the per-method rows
        // below use formatMoneyFen.
        String fytStr = StringHelp.formatSymbolMoneyFen(fytCount);
        ArrayList<ShiftItemDataModel> fyPayList = new ArrayList<>();
        List<OrderExtraPayModel> fytPays = shiftStatisticsModel.orderTalvatiaPayList;
        // One row per talvatia pay method, holding name, count and amount. A null or empty list
        // leaves the section with no rows.
        if (fytPays != null && fytPays.size() > 0) {
            for (OrderExtraPayModel dataModel : fytPays) {
                fyPayList.add(new ShiftItemDataModel(dataModel.payName, "" + dataModel.totalCount, StringHelp.formatMoneyFen(dataModel.totalAmt)));
            }
        }
        // 其他支付方式
        long extraCount = shiftStatisticsModel.totalOrderExtraPayAmt;
        List<OrderExtraPayModel> extraPayList = shiftStatisticsModel.orderExtraPayList;
        ArrayList<ShiftItemDataModel> extraListData = new ArrayList<>();
        // Each extra payment adds its own row, followed directly by one isSubItem row per
        // sub-entry. A parent with two sub-entries therefore yields three rows. The parent also
        // records subCount and payType so the adapter can group them.
        if (extraPayList != null && !extraPayList.isEmpty()) {
            for (OrderExtraPayModel entity : extraPayList) {
                ShiftItemDataModel shiftItemDataModel = new ShiftItemDataModel(entity.payName, "" + entity.totalCount, StringHelp.formatMoneyFen(entity.totalAmt));
                if(entity.otherPaySubRspDataList!=null
                    && !entity.otherPaySubRspDataList.isEmpty()){
                    shiftItemDataModel.isShowArrow = true;
                }
                extraListData.add(shiftItemDataModel);
                if(shiftItemDataModel.isShowArrow){
                    shiftItemDataModel.subCount = entity.otherPaySubRspDataList.size();
                    shiftItemDataModel.payType = entity.payType;
                    for(OrderExtraPayModel entitySub :entity.otherPaySubRspDataList){
                        ShiftItemDataModel itemSub = new ShiftItemDataModel(entitySub.payName, "" + entitySub.totalCount, StringHelp.formatMoneyFen(entitySub.totalAmt));
                        itemSub.isSubItem = true;
                        extraListData.add(itemSub);
                    }
                }
                // "YFK" payments also get main-account and gift-account rows, each only when
                // positive. These rows carry "YFK" in the count column instead of a number.
                if("YFK".equals(entity.payType)){
                    if(entity.totalYfkAmt>0){
                        extraListData.add(new ShiftItemDataModel(I18nUtils.getString(R.string.hui_yuan_ka_zhu_zhang_hu),"YFK", StringHelp.formatMoneyFen(entity.totalYfkAmt)));
                    }
                    if(entity.totalGiftAmt>0){
                        extraListData.add(new ShiftItemDataModel(I18nUtils.getString(R.string.hui_yuan_ka_zeng_song_zhang_hu),"YFK", StringHelp.formatMoneyFen(entity.totalGiftAmt)));
                    }

                }

            }
        }

        // 无收款时不按挂账转支付展示
        if(fytCount+extraCount==0) creditChangePay=false;

        String extraStr = StringHelp.formatSymbolMoneyFen(extraCount);
        long totalCashPledgeAmt = shiftStatisticsModel.totalCashPledgeAmt;
        long totalRepeatAmt = shiftStatisticsModel.totalRepeatAmt;

        // By this point creditChangePay has already been forced to false when both payment totals
        // are zero. Deposits and repeat-payment amounts are passed through unchanged to the income
        // table helper.
        return ShiftSingleItemHelper.getInstance().createIncomeDetailItem(fytStr, fyPayList, extraStr, extraListData, isShowOffPay, creditChangePay, totalCashPledgeAmt, totalRepeatAmt);
    }



    // 处理挂账支付数据
    private ArrayList<ShiftSingleItemViewModel> payOffDetailData(List<OtherPayModel> payOffData, long chargeOffBalDisAmt) {
        ArrayList<ShiftItemDataModel> dataList = new ArrayList<>();
        // The list is iterated directly, so the model must supply a non-null chargeOffPayTypeList
        // whenever this table is shown.
        for (OtherPayModel dataModel : payOffData) {
            dataList.add(new ShiftItemDataModel(dataModel.payName, "" + dataModel.totalCount, StringHelp.formatMoneyFen(dataModel.totalAmt)));
        }
        return ShiftSingleItemHelper.getInstance().createChargeOffPayItem(dataList, chargeOffBalDisAmt);
    }

    // 处理折扣明细数据
    private ArrayList<ShiftSingleItemViewModel> goodsDisDetailData() {
        // first is the rule-discount amount and second is the deduction amount, and
        // handleTitleData receives them in that order. This call is where the title strip gets
        // rebuilt.
        Pair<Double, Double> shiftDiscountAmt = PrintUtils.getShiftDiscountAmt(shiftStatisticsModel);
        handleTitleData(shiftDiscountAmt.first, shiftDiscountAmt.second);
        return ShiftSingleItemHelper.getInstance().createDiscountItem(shiftStatisticsModel.shiftItemDataList);
    }

    // 会员充值明细
    private ArrayList<ShiftSingleItemViewModel> memberRechargeDetailData() {
        // 充值
        long rechargeTotalAmt = shiftStatisticsModel.rechargeTotalAmt;
        long rechargeTotalCount = shiftStatisticsModel.rechargeTotalCount;
        long rechargeTotalGiftAmt = shiftStatisticsModel.giftTotalAmt;

        // The top row reuses ShiftItemDataModel's three slots. The name slot holds the recharge
        // total, then comes the count, and the amount slot holds the gift total.
        ShiftItemDataModel topItem = new ShiftItemDataModel(StringHelp.formatMoneyFen(rechargeTotalAmt), "" + rechargeTotalCount, StringHelp.formatMoneyFen(rechargeTotalGiftAmt));
        // 线下充值
        ArrayList<ShiftItemDataModel> comList = new ArrayList<>();
        List<RechargeStatisRspModel> payList = shiftStatisticsModel.rechargeStatisList;
        if (payList != null && !payList.isEmpty()) {
            for (RechargeStatisRspModel dataModel : payList) {
                // Offline recharge rows format amounts with the currency symbol, unlike the other
                // detail rows.
                String amt = StringHelp.formatSymbolMoneyFen(dataModel.getTotalAmt());
                comList.add(new ShiftItemDataModel(dataModel.getPayName(), "" + dataModel.getTotalCount(), amt));
            }
        }
        return ShiftSingleItemHelper.getInstance().createMemberRechargeItem(topItem, comList, shiftStatisticsModel.rechargeTotalCashPledge);
    }

    // 计次消费数据
    private ArrayList<ShiftSingleItemViewModel> memberPayDetailData() {
        // 计次消费
        ArrayList<ShiftItemDataModel> goodsList = new ArrayList<>();
        // Three independent lists are built: times-card consumption, times-card purchases, and the
        // payment methods used for those purchases. A null or empty source leaves its list empty.
        List<TimeCardModel> mTimesCardConsumeList = shiftStatisticsModel.timesCardConsumeList;
        if (mTimesCardConsumeList != null && !mTimesCardConsumeList.isEmpty()) {
            for (TimeCardModel model : mTimesCardConsumeList) {
                goodsList.add(new ShiftItemDataModel(model.cardName, "" + model.tradeCount, StringHelp.formatMoneyFen(model.tradeAmt)));
            }
        }

        // 计次
        ArrayList<ShiftItemDataModel> timeCardList = new ArrayList<>();
        List<TimeCardModel> mTimesCardBuyList = shiftStatisticsModel.timesCardBuyList;
        if (mTimesCardBuyList != null && !mTimesCardBuyList.isEmpty()) {
            for (TimeCardModel model : mTimesCardBuyList) {
                timeCardList.add(new ShiftItemDataModel(model.cardName, "" + model.tradeCount, StringHelp.formatMoneyFen(model.tradeAmt)));
            }
        }

        // 处理计次支付
        ArrayList<ShiftItemDataModel> timeCardPay = new ArrayList<>();
        List<TimeCardPayModel> mTimesCardPayList = shiftStatisticsModel.buyTimesCardPayList;
        if (mTimesCardPayList != null && !mTimesCardPayList.isEmpty()) {
            for (TimeCardPayModel model : mTimesCardPayList) {
                timeCardPay.add(new ShiftItemDataModel(model.payName, "" + model.payCount, StringHelp.formatMoneyFen(model.payAmt)));
            }
        }

        return ShiftSingleItemHelper.getInstance().createMemberPayItem(goodsList, timeCardList, timeCardPay);
    }

    // 处理其他数据
    private ArrayList<ShiftSingleItemViewModel> otherDetailData() {
        ArrayList<ShiftItemDataModel> dataList = new ArrayList<>();
        // The times-card purchase row has a blank count. The level purchase and free recharge rows
        // carry both a count and an amount.
        dataList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.ci_ka_gou_mai_jin_e), "", StringHelp.formatMoneyFen(shiftStatisticsModel.timesCardTotalAmt)));
        dataList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.deng_ji_gou_mai_jin_e), "" + shiftStatisticsModel.memberLevelTotalCount, StringHelp.formatMoneyFen(shiftStatisticsModel.memberLevelTotalAmt)));
        dataList.add(new ShiftItemDataModel(I18nUtils.getString(R.string.chong_zhi_mian_dan), "" + shiftStatisticsModel.freeRechargeTotalCount, StringHelp.formatMoneyFen(shiftStatisticsModel.freeRechargeTotalAmt)));
        // Column headers for the three row fields: name, count and amount.
        String[] titleStr = new String[]{I18nUtils.getString(R.string.ming_cheng), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.amount)};
        return ShiftSingleItemHelper.getInstance().createCommonItemWithTitle(I18nUtils.getString(R.string.other), titleStr, dataList);
    }

    /**
     * Returns false whenever the host is not a ShiftChangeFragment. That disables imprest editing
     * and hides the cash-due row.
     */
    private boolean isCurrentShiftSelected() {
        return getParentFragment() instanceof ShiftChangeFragment
                && ((ShiftChangeFragment) getParentFragment()).isCurrentShiftSelected();
    }

    private void showImprestKeyboard(final TextView target, final String startTime) {
        // Refuses to open while a request is in flight, or after the user has switched away from
        // the current shift.
        if (editingImprest || !isCurrentShiftSelected()) {
            return;
        }
        // Closes any keyboard this fragment already opened before attaching the keyboard to a new
        // target.
        dismissImprestKeyboard();
        // Snapshot of the model at open time. If a rebuild replaces shiftStatisticsModel before
        // confirm, the edit is dropped, so a value typed against old data is never sent.
        final CashierShiftStatisticsModel source = shiftStatisticsModel;
        // The formatted card text is restored on cancel, on confirm and when opening the keyboard
        // fails. The new value reaches the card only through the parent's refresh.
        final String originalText = target.getText().toString();
        AppViewManager appViewManager = AppViewManager.getInstance();
        // The keyboard is set up for amount input in the range 0 to 99999999.99 and shows a
        // confirm key.
        appViewManager.getNumKeyConfig().reset()
                .setInputType(KeyboardConfig.TextInputType.AMT)
                .setMinValue("0")
                .setMaxValue("99999999.99")
                .setShowConfirm(true);
        // While editing, the field shows the plain amount without the currency symbol, so the
        // keyboard starts from an editable number.
        target.setText(StringHelp.formatMoneyFen(source.imprestAmt));
        imprestKeyboardTarget = target;
        try {
            appViewManager.showNumKeyBoard(target, target, new OnKeyboardListener() {
                @Override
                public void onKeyboardCancel() {
                    target.setText(originalText);
                    imprestKeyboardTarget = null;
                }

                @Override
                public void onKeyboardConfirm(String value) {
                    // The original text is put back before validation. A rejected or failed edit
                    // therefore leaves the card as it was.
                    target.setText(originalText);
                    imprestKeyboardTarget = null;
                    if (!isCurrentShiftSelected()
                            || source != shiftStatisticsModel
                            || TextUtils.isEmpty(value)) {
                        return;
                    }
                    long imprestAmt;
                    try {
                        // longValueExact throws ArithmeticException when the converted value does
                        // not fit exactly in a long. Both that and a parse failure drop the input
                        // silently.
                        imprestAmt = AmtHelps.strToAmt(value).longValueExact();
                    } catch (ArithmeticException | NumberFormatException e) {
                        return;
                    }
                    // A negative amount, or one equal to the current imprest, sends no request.
                    if (imprestAmt < 0 || imprestAmt == source.imprestAmt) {
                        return;
                    }
                    // The flag and the progress dialog are set before the request. The callback
                    // clears both on success and on failure, before anything else runs.
                    editingImprest = true;
                    ActivityManager.getInstance().showDialog();
                    DataManager.getInstance().editCashierImprest(imprestAmt, startTime, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {
                            editingImprest = false;
                            ActivityManager.getInstance().dismissDialog();
                            // On failure the server message is shown as a toast and no refresh
                            // happens.
                            if (!httpStatus.success) {
                                AppInfoUtils.toast(httpStatus.msg);
                                return;
                            }
                            // If the view was destroyed while the request was running, the refresh
                            // is skipped.
                            if (getView() == null) {
                                return;
                            }
                            if (getParentFragment() instanceof ShiftChangeFragment) {
                                ((ShiftChangeFragment) getParentFragment()).refreshAfterImprestEdit();
                            }
                        }
                    });
                }
            }, false);
        } catch (RuntimeException e) {
            // If showing the keyboard throws, the text and target are reset before the exception
            // is rethrown, so no half-opened state remains.
            target.setText(originalText);
            imprestKeyboardTarget = null;
            throw e;
        }
    }

    /**
     * Closes the shared keyboard only when this fragment's target is set, then clears it.
     */
    private void dismissImprestKeyboard() {
        if (imprestKeyboardTarget != null) {
            AppViewManager.getInstance().dismissNumKeyboard();
            imprestKeyboardTarget = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard before the view goes away, so it does not stay attached to a
        // destroyed TextView.
        dismissImprestKeyboard();
        super.onDestroyView();
    }

    private void showTaxListDialog(List<ShiftTaxInfoModel> data){
        // A null or empty tax list shows a toast instead of an empty dialog.
        if(data!=null && !data.isEmpty()){
            TaxFeeListDialog dialog = new TaxFeeListDialog(getMainActivity(), data);
            dialog.show();
        }else{
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_wu_shui_fei_xin_xi));
        }
    }

    /**
     * Sums the unpaid amount of every desk whose isOrderStatus is true, using the list from
     * findHomeDeskList(0). Negative amounts count as 0, so desks reporting 1200, -50 and 800 give
     * 2000.
     */
    private long currentDeskStatistics() {

        long totalMoney = 0;
        DeskStateManager deskStateManager = DeskStateManager.getInstance();
        List<DeskInfoModel> deskInfoModelList = SqliteProductManager.getInstance().findHomeDeskList(0);
        for (DeskInfoModel deskInfoModel : deskInfoModelList) {
            if (!deskInfoModel.isOrderStatus()) continue;

            deskInfoModel.getCurSeatNum();
            long nopayMoney = deskStateManager.getDeskWaitPayAmt(deskInfoModel.getTermId());
            if (nopayMoney < 0) nopayMoney = 0;

            totalMoney += nopayMoney;
        }
        return totalMoney;
    }
}
