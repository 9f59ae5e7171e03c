/*
 * Shows a shift's goods sales statistics as a filterable list with totals, and prints them.
 * initView wires the views and calls initData. initData fetches finance groups first and then,
 * whatever that outcome, loads the sales goods list, which lands in salesGoodsStatisModel and is
 * drawn by statisticsUI. Every later filter change passes handleNullData: the channel spinner, the
 * goods/spec and category/finance radio groups, the group and spec dialogs, and the finance
 * checkbox. handleNullData keeps sortSalesGoodsStatisModel as the filtered copy; the rows are then
 * refiltered with getCheckedChannelDataList and the totals recomputed in showSelectStaticInfo.
 * Those totals stay in fields that handlePrint reuses, so a printout follows the last computed
 * view.
 */
package com.talvatia.pay.saas.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.SalesGoodsNewAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.ConfirmPrintSaleDialog;
import com.talvatia.pay.saas.dialog.SaleSpecNewDialog;
import com.talvatia.pay.saas.dialog.SalesListSelectDialog;
import com.talvatia.pay.saas.listener.OnSalesListSelectDialogSubmitListener;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.FinanceGroupModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.TaxInfoModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog submit listener so the group and spec dialogs call back into onSubmit or
 * onEmpty, and ShiftPrintable so the host can start printCurrentPage.
 */
public class CommoditySalesOverviewFragment extends ShiftChangeBaseFragment implements OnSalesListSelectDialogSubmitListener, ShiftPrintable {
    private RadioGroup staticsTypeRg, fenTypeRg;
    private Spinner goodsNameSalesGoodsItemTv;
    private TextView statisticsSalesGoodsTv, specSalesGoodsItemTv, groupSalesGoodsItemTv, totalNumSalesGoodsItemTv, freeGoodsTv, backGoodsTv;
    private TextView goodsDiscountTv, totalSalesGoodsXjItemTv, originalPriceTv, totalCountTv, totalSalesGoodsItemTv, descTv;
    private RecyclerView salesGoodsListRv;
    /**
     * queryPendingPayCb mirrors a flag owned by the parent fragment, and its state is sent with
     * every goods list load; unbindFinance and printTypeCb persist their state in
     * SharedPreferences.
     */
    private CheckBox tcDetailsCb, printTypeCb, queryPendingPayCb,unbindFinance;
    private TextView feeAmountTv, unFeeAmountTv, tempFeeTv, tempUnFeeTv,totalGoodsDisAmtTv;

    /**
     * Created once in initView with an empty list; each refresh replaces its rows through setData
     * and resends the goods/spec mode through setMargeGood.
     */
    private SalesGoodsNewAdapter adapter;
    /**
     * Built on first use in showSpecDialog with this fragment as its submit listener, then reused
     * for later shows.
     */
    private SaleSpecNewDialog dialog;
    private SalesListSelectDialog groupListSelectDialog;


    // 1: 规格 0:商品
    private int staticsType = 0;
    /**
     * curType value for the channel-filtered view; showDefaultUI always returns to it after a load
     * or a reset.
     */
    private final static int TYPE_CHANNEL = 0;

    //0: 大分类 1：财务分类
    private boolean isFinanceGroup = false;
    // 获取数据次数
    private int loadDataTime = 0;

    //1: 分类  0：渠道 2：规格详情dialog
    private final static int TYPE_GROUP = 1;
    /**
     * Starts as TYPE_GROUP, but statisticsUI resets it to TYPE_CHANNEL after each load; onClick
     * sets TYPE_GROUP or TYPE_SPEC, and showUIByType dispatches on it.
     */
    private int curType = TYPE_GROUP;
    // 渠道类型，空为全部渠道
    private String channelType = "";

    /**
     * Both are overwritten from shiftStatisticsModel in initData before they are passed to
     * getSalesGoodsSpacList; queryType is also refreshed when the detail checkbox toggles.
     */
    private String queryType = DataConstants.ShiftChangeType.LOCAL_QUERY;
    private String timeQueryType = "";

    //原数据
    private SalesGoodsStatisModel salesGoodsStatisModel = null;
    //按渠道过滤后数据
    private SalesGoodsStatisModel sortSalesGoodsStatisModel = null;

    /**
     * Set true when a group or spec dialog opens and false by showDefaultUI; showUIByType passes
     * it on to showMergeChannelList.
     */
    private boolean isMerge = false;
    /**
     * Spinner delivers an onItemSelected for its initial selection; this flag swallows that first
     * callback so setup does not trigger an extra onSubmit.
     */
    private boolean isFirst = true;

    /**
     * Running totals rebuilt by showSelectStaticInfo from the list it is given. handlePrint reads
     * totalSelectNumber, totalSelectPrice and totalOriganAmt, so they hold the figures of whatever
     * list was computed last.
     */
    private double totalSelectNumber = 0;
    private double totalSelectPrice = 0;
    private double totalOriganAmt = 0;
    private double totalFeeAmt = 0;
    private double totalOutFeeAmt = 0;
    private double totalUnFeeAmt = 0;
    private double totalFreeTaxAmt = 0;
    private final static int TYPE_SPEC = 2;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_commodity_sales_overview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        staticsTypeRg = findViewById(R.id.staticsTypeRg);
        fenTypeRg = findViewById(R.id.fenTypeRg);
        goodsNameSalesGoodsItemTv = findViewById(R.id.goodsNameSalesGoodsItemTv);
        statisticsSalesGoodsTv = findViewById(R.id.statisticsSalesGoodsTv);
        specSalesGoodsItemTv = findViewById(R.id.specSalesGoodsItemTv);
        groupSalesGoodsItemTv = findViewById(R.id.groupSalesGoodsItemTv);
        goodsDiscountTv = findViewById(R.id.goodsDiscountTv);
        tcDetailsCb = findViewById(R.id.tcDetailsCb);
        printTypeCb = findViewById(R.id.printTypeCb);
        queryPendingPayCb = findViewById(R.id.queryPendingPayCb);

        freeGoodsTv = findViewById(R.id.freeGoodsTv);
        backGoodsTv = findViewById(R.id.backGoodsTv);
        totalCountTv = findViewById(R.id.totalCountTv);
        totalSalesGoodsItemTv = findViewById(R.id.totalSalesGoodsItemTv);
        originalPriceTv = findViewById(R.id.originalPriceTv);
        unFeeAmountTv = findViewById(R.id.unFeeAmountTv);
        feeAmountTv = findViewById(R.id.feeAmountTv);

        tempFeeTv = findViewById(R.id.totalFeeTv);
        tempUnFeeTv = findViewById(R.id.totalUnFeeTv);
        descTv = findViewById(R.id.descTv);
        totalGoodsDisAmtTv = findViewById(R.id.totalGoodsDisAmtTv);
        unbindFinance = findViewById(R.id.unbindFinance);

        totalNumSalesGoodsItemTv = findViewById(R.id.totalNumSalesGoodsItemTv);
        totalSalesGoodsXjItemTv = findViewById(R.id.totalSalesGoodsXjItemTv);
        salesGoodsListRv = findViewById(R.id.salesGoodsListRv);

        // Both headers route to onClick, which picks curType and opens the matching selection
        // dialog.
        specSalesGoodsItemTv.setOnClickListener(this);
        groupSalesGoodsItemTv.setOnClickListener(this);

        // Tax mode shows the tax and discount columns and relabels the two total headers;
        // otherwise those columns are hidden and descTv's weight is set to 5.
        if (SettingConst.isChangeLanguage) {
            specSalesGoodsItemTv.setVisibility(View.GONE);
            unFeeAmountTv.setVisibility(View.VISIBLE);
            feeAmountTv.setVisibility(View.VISIBLE);
            tempFeeTv.setVisibility(View.VISIBLE);
            goodsDiscountTv.setVisibility(View.VISIBLE);
            tempUnFeeTv.setVisibility(View.VISIBLE);
            totalGoodsDisAmtTv.setVisibility(View.VISIBLE);

            totalSalesGoodsItemTv.setText(I18nUtils.getString(R.string.shi_shou_jin_e));
            originalPriceTv.setText(I18nUtils.getString(R.string.han_shui_jin_e));

        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descTv.getLayoutParams();
            layoutParams.weight = 5;
            unFeeAmountTv.setVisibility(View.GONE);
            feeAmountTv.setVisibility(View.GONE);
            tempFeeTv.setVisibility(View.GONE);
            tempUnFeeTv.setVisibility(View.GONE);
            goodsDiscountTv.setVisibility(View.GONE);
            totalGoodsDisAmtTv.setVisibility(View.GONE);
        }

        // The adapter starts empty; rows arrive only after the asynchronous load in doGetGoodsList
        // succeeds.
        adapter = new SalesGoodsNewAdapter(new ArrayList<>(), R.layout.item_layout_sales_goods_new);
        salesGoodsListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setMargeGood(staticsType == 0);
        salesGoodsListRv.setAdapter(adapter);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_spinner_new, getChannelData());
        spinnerAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_new);

        goodsNameSalesGoodsItemTv.setAdapter(spinnerAdapter);
        goodsNameSalesGoodsItemTv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isFirst) {
                    isFirst = false;
                    return;
                }
                // Positions follow the label order built by getChannelData. The codes become
                // channelType for getCheckedChannelDataList, where an empty string means all
                // channels. Any other position leaves channelType unchanged. onSubmit then
                // refilters the loaded data locally without reloading.
                switch (position) {
                    case 0:
                        channelType = "";
                        break;
                    case 1:
                        channelType = "01";
                        break;
                    case 2:
                        channelType = "03";
                        break;
                    case 3:
                        channelType = "02";
                        break;
                    case 4:
                        channelType = "00";
                        break;
                }
                onSubmit(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The radio groups are checked before their listeners are attached, so setup fires no
        // refilter; initData then starts the first load.
        initGoodsTypeRadioGroup();
        initData();

        tcDetailsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reads the shift times and query type from the shared shiftStatisticsModel and
                // reloads with the detail flag, reusing the finance groups cached by the last
                // getFinancialGroup instead of fetching them again.
                String loginTime = shiftStatisticsModel.loginTimeStr;
                String logoutTime = shiftStatisticsModel.logoutTimeStr;
                queryType = shiftStatisticsModel.queryType;
                doGetGoodsList(loginTime, logoutTime, isChecked);
            }
        });

        // The checkbox state is persisted under print_sale_goods_type, which defaults to false,
        // and is read at print time in handlePrint.
        printTypeCb.setChecked(SharedPreferencesUtil.get("print_sale_goods_type", false));
        printTypeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.put("print_sale_goods_type", isChecked);
            }
        });

        // Defaults to checked when nothing is stored. The listener is attached further down, after
        // this setChecked, so restoring the value does not trigger a redraw.
        unbindFinance.setChecked(SharedPreferencesUtil.get("statistics_unbind_finance", true));

        // The pending-pay flag lives in the parent ShiftChangeFragment; this box copies it and
        // writes changes back. Under any other parent the box keeps its layout state and gets no
        // listener, but doGetGoodsList still reads it.
        if (getParentFragment() instanceof ShiftChangeFragment) {
            ShiftChangeFragment fragment = (ShiftChangeFragment) getParentFragment();
            queryPendingPayCb.setChecked(fragment.isQueryPendingPay());
            queryPendingPayCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                fragment.setQueryPendingPay(isChecked);
            });
        }

        unbindFinance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.put("statistics_unbind_finance", isChecked);
                // Only redraws the data already loaded through the current curType path; nothing
                // is reloaded.
                showUIByType( false);
            }
        });
    }

    /**
     * The order of these labels defines the spinner positions that onItemSelected maps to channel
     * codes, so changing one order means changing the other.
     */
    private List<String> getChannelData() {
        List<String> list = new ArrayList<>();
        list.add(I18nUtils.getString(R.string.qu_dao_quan_bu));
        list.add(I18nUtils.getString(R.string.qu_dao_zi_ying));
        list.add(I18nUtils.getString(R.string.qu_dao_mei_tuan_wai_mai));
        list.add(I18nUtils.getString(R.string.qu_dao_e_le_me_wai_mai));
        list.add(I18nUtils.getString(R.string.qu_dao_xiao_cheng_xu));
        return list;
    }


    /**
     * Starts the load chain: getFinancialGroup fetches finance groups asynchronously and then
     * calls doGetGoodsList. The UPDATE_SHIFT_FINANCE event carries the current grouping mode to
     * EventBus subscribers and is posted at once, without waiting for the load.
     */
    private void initData() {
        queryType = shiftStatisticsModel.queryType;
        timeQueryType = shiftStatisticsModel.timeQueryType;
        getFinancialGroup();
        BaseMessage baseMessage = new BaseMessage(MessageType.UPDATE_SHIFT_FINANCE);
        baseMessage.obj = isFinanceGroup;
        EventBusHelp.post(baseMessage);
    }

    @Override
    protected void onShiftStatisticsChanged() {
        initData();
    }

    /**
     * Filled by getFinancialGroup and passed to every getSalesGoodsSpacList call; a failed fetch
     * keeps the previous contents.
     */
    private List<ProductTypeModel> financeGroupModels = new ArrayList<>();

    /**
     * Pending-pay goods already held in the shift model go to the data layer together with the
     * pending checkbox state. On success the result replaces salesGoodsStatisModel and
     * statisticsUI redraws. A failure goes to the shared HTTP error handler and leaves the
     * previous data in place.
     */
    private void doGetGoodsList(String startTime, String endTime, boolean isDetail) {
        List<SalesGoodsSpacModel> savePendingPayOrderList = null;
        if (shiftStatisticsModel.shiftGoodsSpecData != null) {
            savePendingPayOrderList = shiftStatisticsModel.shiftGoodsSpecData.pendingGoodsDataList;
        }

        DataManager.getInstance().getSalesGoodsSpacList(queryType, startTime, endTime, isDetail,
                timeQueryType,  financeGroupModels,
                queryPendingPayCb.isChecked(), savePendingPayOrderList,
                new OnDataListener<SalesGoodsStatisModel>() {
                    @Override
                    public void callBack(HttpStatus<SalesGoodsStatisModel> httpStatus) {
                        if (httpStatus.success) {
                            XLog.i(TAG + " doGetGoodsList()-分组统计信息处理完毕，开始展示UI");
                            salesGoodsStatisModel = httpStatus.obj;
                            statisticsUI(httpStatus.obj);
                        } else {
                            ActivityManager.getInstance().handleHttpError(httpStatus);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two headers registered in initView are handled here; other ids get just the
        // base-class handling above.
        switch (v.getId()) {
            case R.id.groupSalesGoodsItemTv:
                curType = TYPE_GROUP;
                showUIByType(true);
                break;
            case R.id.specSalesGoodsItemTv:
                curType = TYPE_SPEC;
                showUIByType(true);
                break;
        }
    }

    //统计
    private void statisticsUI(SalesGoodsStatisModel salesGoodsStatisModel) {
        // Draws the unfiltered list and its totals first. showDefaultUI then refilters by the
        // current channel and recomputes the totals, so the second pass is what stays on screen.
        // Exceptions are only printed, leaving the view as far as it got.
        try {
            adapter.setMargeGood(staticsType == 0);
            adapter.setData(salesGoodsStatisModel.specDataList);
            showSelectStaticInfo(salesGoodsStatisModel, true);
            showDefaultUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other overload, this one reads the totals already stored on the model and appends
     * the counts without formatting.
     */
    private void handleFreeAndBackInfo(SalesGoodsStatisModel salesGoodsStatisModel) throws Exception {
        StringBuilder freeBuilder = new StringBuilder();
        StringBuilder backBuilder = new StringBuilder();

        freeBuilder.append(I18nUtils.getString(R.string.zeng_cai_shu_liang_b)
                + salesGoodsStatisModel.totalFreeNum)
                .append(I18nUtils.getString(R.string.dzeng_cai_jin_e_b)
                        + StringHelp.formatSymbolMoneyFen(salesGoodsStatisModel.totalFreeAmt));

        backBuilder.append(I18nUtils.getString(R.string.tui_cai_shu_liang_b)
                + salesGoodsStatisModel.totalBackNum)
                .append(I18nUtils.getString(R.string.dtui_cai_jin_e_b)
                        + StringHelp.formatSymbolMoneyFen(salesGoodsStatisModel.totalBackAmt));


        SpannableString freeSpan = new SpannableString(freeBuilder);
        SpannableString backSpan = new SpannableString(backBuilder);
        try {
            // Each underline covers four characters, at the start of a line and right after its
            // label, count and full-width comma. If an index runs past the text, setSpan throws,
            // and the catch below swallows it.
            freeSpan.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // For a label of length 5 and a count of 12, indexFree is 5 + 2 + 1 = 8, so the second
            // underline covers characters 8 to 11.
            int indexFree = (I18nUtils.getString(R.string.zeng_cai_shu_liang_b)
                    + salesGoodsStatisModel.totalFreeNum + "，").length();
            freeSpan.setSpan(new UnderlineSpan(), indexFree, indexFree + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            backSpan.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int indexBack = (I18nUtils.getString(R.string.tui_cai_shu_liang_b) +
                    salesGoodsStatisModel.totalBackNum + "，").length();
            backSpan.setSpan(new UnderlineSpan(), indexBack, indexBack + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        freeGoodsTv.setText(freeBuilder);
        backGoodsTv.setText(backBuilder);

    }

    /**
     * Called by showSelectStaticInfo with sums over the filtered list; counts pass through
     * formatDoubleCount and amounts through formatSymbolMoneyFen.
     */
    private void handleFreeAndBackInfo(double totalFreeNum, long totalFreeAmt, double totalBackNum, long totalBackAmt) {


        StringBuilder freeBuilder = new StringBuilder();
        StringBuilder backBuilder = new StringBuilder();

        freeBuilder.append(I18nUtils.getString(R.string.zeng_cai_shu_liang_b)
                + StringHelp.formatDoubleCount(totalFreeNum))
                .append(I18nUtils.getString(R.string.dzeng_cai_jin_e_b)
                        + StringHelp.formatSymbolMoneyFen(totalFreeAmt));

        backBuilder.append(I18nUtils.getString(R.string.tui_cai_shu_liang_b)
                + StringHelp.formatDoubleCount(totalBackNum))
                .append(I18nUtils.getString(R.string.dtui_cai_jin_e_b)
                        + StringHelp.formatSymbolMoneyFen(totalBackAmt));

        freeGoodsTv.setText(freeBuilder);
        backGoodsTv.setText(backBuilder);


    }

    /**
     * With isShowRefund true, every total is reset and rebuilt from s.specDataList; with false,
     * nothing is reset or redrawn. Rows that are null or have goodsNumber of zero or less are
     * skipped entirely, including their free and returned figures. A null or empty list leaves
     * every field at zero.
     */
    private void showSelectStaticInfo(SalesGoodsStatisModel s, boolean isShowRefund) {
        if (isShowRefund) {
            totalSelectNumber = 0;
            totalSelectPrice = 0;
            totalOriganAmt = 0;
            totalFeeAmt = 0;
            totalUnFeeAmt = 0;
            totalOutFeeAmt = 0;
            totalFreeTaxAmt = 0;
            double totalFreeNum = 0;
            long totalFreeAmt = 0;
            double totalBackNum = 0;
            long totalBackAmt = 0;

            if (s != null && s.specDataList != null && s.specDataList.size() > 0) {
                List<SalesGoodsSpacModel> tmpList = s.specDataList;
                for (SalesGoodsSpacModel model : tmpList) {
                    if (model != null && model.goodsNumber > 0) {

                        List<TaxInfoModel> list = model.taxInfoList;
                        double outFeeAmtS = 0;
                        // Tax figures apply only in tax mode and only for rows carrying tax info.
                        // Other rows add nothing to totalFeeAmt or totalUnFeeAmt, and their
                        // out-of-price tax counts as 0.
                        if (list != null && !list.isEmpty() && SettingConst.isChangeLanguage) {
                            // The adjustment mutates the row, and this method runs again on every
                            // filter change. taxAdjusted limits the adjustment to once per model
                            // object, so a second pass cannot add the tax again.
                            if (!model.taxAdjusted) {
                            model.taxAdjusted = true;
                            double feeAmt = 0;
                            double outFeeAmt = 0;
                            for (TaxInfoModel taxInfoModel : list) {
                                double tmpAmt = taxInfoModel.getTotalGoodsTaxRefundAmt();
                                // Type 01 tax counts as included in the price and collects the
                                // free-tax amount; every other type is added on top. Refund
                                // amounts are subtracted in both branches.
                                if ("01".equals(taxInfoModel.getTaxType())) {
                                    feeAmt = feeAmt + taxInfoModel.getTotalTaxAmount();
                                    model.freeTaxAmount = model.freeTaxAmount + taxInfoModel.getFreeTaxAmount();
                                    feeAmt = feeAmt - tmpAmt;
                                } else {
                                    outFeeAmt = outFeeAmt + taxInfoModel.getTotalTaxAmount() - tmpAmt;
                                }
                            }

                            // Example: totalGoodsPrice 1000, totalOriginalPrice 1200,
                            // freeTaxAmount starting at 0, one type 01 entry (tax 100, refund 10,
                            // free tax 5) and one other entry (tax 50). That gives feeAmt 90,
                            // outFeeAmt 50 and totalTaxAmount 140; totalGoodsPrice becomes 1045,
                            // totalOriginalPrice 1195 and then 1245, and unTaxAmount 1105.
                            model.totalTaxAmount = outFeeAmt + feeAmt;
                            model.outTaxAmount = outFeeAmt;
                            model.totalGoodsPrice = model.totalGoodsPrice + outFeeAmt;
                            model.totalGoodsPrice = model.totalGoodsPrice - model.freeTaxAmount;
                            model.totalOriginalPrice = model.totalOriginalPrice - model.freeTaxAmount;
                            // unTaxAmount is taken after the free-tax deduction but before
                            // outFeeAmt is added, so it excludes both the included and the added
                            // tax.
                            model.unTaxAmount = model.totalOriginalPrice - feeAmt;
                            model.totalOriginalPrice = model.totalOriginalPrice + outFeeAmt;
                            }
                            // Read back from the model so that rows adjusted on an earlier pass
                            // still contribute their stored values.
                            outFeeAmtS = model.outTaxAmount;
                            totalFeeAmt = totalFeeAmt + model.totalTaxAmount;
                            totalUnFeeAmt = totalUnFeeAmt + model.unTaxAmount;
                        }

                        totalSelectNumber = totalSelectNumber + model.goodsNumber;
                        totalSelectPrice = totalSelectPrice + model.totalGoodsPrice;
                        totalOriganAmt = totalOriganAmt + model.totalOriginalPrice;
                        totalOutFeeAmt = totalOutFeeAmt + outFeeAmtS;
                        totalFreeTaxAmt = totalFreeTaxAmt + model.freeTaxAmount;
                        totalFreeNum = totalFreeNum + model.freeGoodsNumber;
                        totalFreeAmt += model.freeGoodsPrice;
                        // Returned counts are summed only when positive, while free counts and
                        // both amounts are summed as they are.
                        if (model.backGoodsNumber > 0) {
                            totalBackNum = totalBackNum + model.backGoodsNumber;
                        }
                        totalBackAmt += model.backGoodsPrice;
                    }
                }
            }
            handleFreeAndBackInfo(totalFreeNum, totalFreeAmt, totalBackNum, totalBackAmt);

            tempFeeTv.setText(StringHelp.formatSymbolMoneyFen(totalFeeAmt));
            tempUnFeeTv.setText(StringHelp.formatSymbolMoneyFen(totalUnFeeAmt));
            totalNumSalesGoodsItemTv.setText(StringHelp.formatSymbolMoneyFen(totalOriganAmt));
            totalSalesGoodsXjItemTv.setText(StringHelp.formatSymbolMoneyFen(totalSelectPrice));
            // Adding the free tax back and removing the out-of-price tax undoes the per-row
            // adjustment: in the example above, 1245 + 5 - 50 gives 1200, the original price
            // before adjustment. totalOutFeeAmt stays 0 when no row went through the tax branch.
            totalGoodsDisAmtTv.setText(StringHelp.formatSymbolMoneyFen(totalOriganAmt + totalFreeTaxAmt - totalOutFeeAmt));

            totalCountTv.setText(StringHelp.formatDoubleCount(totalSelectNumber));

            statisticsSalesGoodsTv.setText(StringHelp.formatDoubleCount(totalSelectNumber)
                    + I18nUtils.getString(R.string.jian_dyuan_dan_jin_e_b)
                    + StringHelp.formatSymbolMoneyFen(totalOriganAmt));

        }
    }

    /**
     * 初始化商品统计UI
     */
    private void showDefaultUI() {
        // Falls back to the channel view with merging off; showUIByType(false) then refilters
        // without opening a dialog.
        curType = TYPE_CHANNEL;
        isMerge = false;
        showUIByType(false);

    }

    /**
     * 按当前统计类型展示
     *
     * @param isShowDialog true:展示过滤dialog
     *                     false:不展示过滤dialog，直接过滤
     */
    private void showUIByType(boolean isShowDialog) {
        // For TYPE_GROUP and TYPE_SPEC, false skips the dialog and refilters through onSubmit. For
        // TYPE_CHANNEL both paths refilter, and true only clears isMerge first. In goods mode
        // (staticsType 0) the spec dialog is refused with a toast.
        switch (curType) {
            case TYPE_GROUP:
                if (isShowDialog) {

                    showGroupDialog();

                } else {
                    onSubmit(true);
                }
                break;
            case TYPE_CHANNEL:
                if (isShowDialog) {
                    isMerge = false;
                }
                showMergeChannelList(isMerge, true);
                break;
            case TYPE_SPEC:
                //规格统计
                if (isShowDialog) {
                    if (staticsType == 0) {
                        toast(I18nUtils.getString(R.string.zan_wu_gui_ge));
                    } else {

                        showSpecDialog();
                    }
                } else {
                    onSubmit(false);
                }
                break;
        }
    }

    private void showSpecDialog() {
        // Needs loaded data with at least one spec option; otherwise it shows a toast and changes
        // no state. The dialog is given the current model on each show, so it reflects the latest
        // load.
        if (salesGoodsStatisModel == null || salesGoodsStatisModel.getSpecCheckModels() == null
                || salesGoodsStatisModel.getSpecCheckModels().size() == 0) {
            toast(I18nUtils.getString(R.string.shift_change_sales_no_spec));
            return;
        }

        isMerge = true;
        if (dialog == null) {
            dialog = new SaleSpecNewDialog(getActivity(), R.style.Dialog);
            dialog.setOnSpecSelectDialogSubmitListener(this);
        }
        dialog.setData(salesGoodsStatisModel, false);
        dialog.show();
    }

    private void showGroupDialog() {

        // Same pattern as showSpecDialog for groups; the dialog also receives isFinanceGroup so it
        // lists groups of the active grouping mode.
        if (salesGoodsStatisModel == null
                || salesGoodsStatisModel.getGroupCheckModels() == null
                || salesGoodsStatisModel.getGroupCheckModels().isEmpty()) {
            toast(I18nUtils.getString(R.string.shift_change_sales_no_group));
            return;
        }

        isMerge = true;
        if (groupListSelectDialog == null) {
            groupListSelectDialog = new SalesListSelectDialog(getActivity(), R.style.Dialog);
            groupListSelectDialog.setOnSpecSelectDialogSubmitListener(this);
        }
        groupListSelectDialog.setData(salesGoodsStatisModel, true,isFinanceGroup);
        groupListSelectDialog.show();
    }

    /**
     * Same refilter as onSubmit, except that the caller chooses through isShowRefund whether the
     * totals are recomputed.
     */
    private void showMergeChannelList(boolean isMerge, boolean isShowRefund) {
        if (!handleNullData()) {
            return;
        }

        setSelectedPrintGroups();

        // Rows are always derived from the raw model by channel, goods/spec mode and grouping
        // mode, so the raw model stays the source for every refilter.
        sortSalesGoodsStatisModel.specDataList = salesGoodsStatisModel
                .getCheckedChannelDataList(channelType, staticsType,isFinanceGroup);

        adapter.setMargeGood(staticsType == 0);
        adapter.setData(sortSalesGoodsStatisModel.specDataList);

        showSelectStaticInfo(sortSalesGoodsStatisModel, isShowRefund);
    }

    /**
     * Returns true only when loaded data exists. It first copies the raw header totals and product
     * types into the filtered model, creating that model on first use, and callers then fill its
     * specDataList. With no data, the first call starts one reload through initData; later calls
     * do nothing, since loadDataTime is never reset here. A false result means callers must stop,
     * because they dereference both models.
     */
    private boolean handleNullData() {
        if (salesGoodsStatisModel == null) {
            if (loadDataTime > 0) {
                return false;
            }
            initData();
            loadDataTime++;
            return false;
        } else {
            if (sortSalesGoodsStatisModel == null) {
                sortSalesGoodsStatisModel = new SalesGoodsStatisModel();
            }
            sortSalesGoodsStatisModel.totalNumber = salesGoodsStatisModel.totalNumber;
            sortSalesGoodsStatisModel.logoutTimeStr = salesGoodsStatisModel.logoutTimeStr;
            sortSalesGoodsStatisModel.loginTimeStr = salesGoodsStatisModel.loginTimeStr;
            sortSalesGoodsStatisModel.totalSaleAmt = salesGoodsStatisModel.totalSaleAmt;

            sortSalesGoodsStatisModel.totalFreeNum = salesGoodsStatisModel.totalFreeNum;
            sortSalesGoodsStatisModel.totalFreeAmt = salesGoodsStatisModel.totalFreeAmt;
            sortSalesGoodsStatisModel.totalBackNum = salesGoodsStatisModel.totalBackNum;
            sortSalesGoodsStatisModel.totalBackAmt = salesGoodsStatisModel.totalBackAmt;

            sortSalesGoodsStatisModel.productTypeModels = salesGoodsStatisModel.productTypeModels;
            return true;
        }
    }

    /**
     * Dialog and spinner callback: refilters the raw data by the current channel, mode and
     * selections, refreshes the list and recomputes the totals, without reloading from the data
     * layer.
     */
    @Override
    public void onSubmit(boolean isMergeChannel) {
        if (!handleNullData()) {
            return;
        }

        setSelectedPrintGroups();

        sortSalesGoodsStatisModel.specDataList = salesGoodsStatisModel
                .getCheckedChannelDataList(channelType, staticsType,isFinanceGroup);

        adapter.setMargeGood(staticsType == 0);
        adapter.setData(sortSalesGoodsStatisModel.specDataList);

        showSelectStaticInfo(sortSalesGoodsStatisModel, true);
    }

    /**
     * Copies the checked groups into the filtered model; when none are checked, every product type
     * is used. Requires both models, so it runs only after handleNullData returns true.
     */
    private void setSelectedPrintGroups() {
        List<ProductTypeModel> productTypeModels = salesGoodsStatisModel.getCheckedGroupList();
        List<ProductTypeModel> selectedList = new ArrayList<>(productTypeModels);

        if (selectedList.isEmpty()) {
            selectedList = salesGoodsStatisModel.productTypeModels;
        }

        sortSalesGoodsStatisModel.productTypeModels = selectedList;
    }

    /**
     * Clears the raw model's selection of the kind given by isMargeGood, then returns to the
     * default channel view.
     */
    @Override
    public void onEmpty(boolean isMargeGood) {
        if (!handleNullData()) {
            return;
        }
        salesGoodsStatisModel.empty(isMargeGood);
        showDefaultUI();
    }

    private void initGoodsTypeRadioGroup() {
        // Checked before the listener is set, so this initial check does not fire it.
        staticsTypeRg.check(R.id.goodsCb);
        staticsTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.goodsCb:
                        staticsType = 0;
                        break;
                    case R.id.guigeCb:
                        staticsType = 1;
                        break;
                }
                if (!handleNullData()) {
                    return;
                }
                // A switch between goods and spec mode clears both kinds of selection before the
                // view is redrawn in the new mode.
                salesGoodsStatisModel.empty(true);
                salesGoodsStatisModel.empty(false);
                showDefaultUI();
            }
        });

        fenTypeRg.check(R.id.typeGoodsCb);
        fenTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.typeGoodsCb:
                        isFinanceGroup = false;

                        break;
                    case R.id.typeFinanceCb:
                        if (salesGoodsStatisModel!=null){
                            salesGoodsStatisModel.groupList=null;
                        }
                        isFinanceGroup = true;
                        // 显示财务分组
                        break;
                }
                // The adapter and EventBus subscribers learn of the change even before data has
                // loaded; only the data reset below needs handleNullData.
                adapter.setFinance(isFinanceGroup);
                //通知分组类型变化
                BaseMessage baseMessage = new BaseMessage(MessageType.UPDATE_SHIFT_FINANCE);
                baseMessage.obj=isFinanceGroup;
                EventBusHelp.post(baseMessage);

                if (!handleNullData()) {
                    return;
                }
                // Clears the current group list and sets the grouping mode on both models. Then
                // group selections are cleared with empty(true) before the default view refilters.
                if (salesGoodsStatisModel.groupList!=null){
                    salesGoodsStatisModel.groupList.clear();
                }
                salesGoodsStatisModel.isFinanceGroup=isFinanceGroup;
                sortSalesGoodsStatisModel.isFinanceGroup=isFinanceGroup;
                salesGoodsStatisModel.empty(true);
                showDefaultUI();
            }
        });
    }

    /**
     * Prints after the user confirms, preferring the filtered model and falling back to the raw
     * one. The filtered model exists only after data loaded and a filter pass ran. With neither
     * model, only the toast appears.
     */
    @Override
    public void printCurrentPage() {
        ConfirmPrintSaleDialog dialog = new ConfirmPrintSaleDialog(getMainActivity());
        dialog.setListener(new ConfirmPrintSaleDialog.OnPrintSaleListener() {
            @Override
            public void onPrintSale(String priceType, boolean hasProduct, boolean hasTotal) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_shang_pin_xiao_shou_dan_i));
                if (sortSalesGoodsStatisModel != null) {
                    handlePrint(sortSalesGoodsStatisModel, priceType, hasProduct, hasTotal);
                } else if (salesGoodsStatisModel != null) {
                    handlePrint(salesGoodsStatisModel, priceType, hasProduct, hasTotal);
                }
            }
        });
        dialog.show();
    }

    /**
     * The parameter shadows the field of the same name; the raw field is still used below for the
     * pending-goods check.
     */
    private void handlePrint(SalesGoodsStatisModel sortSalesGoodsStatisModel, String priceType, boolean hasProduct
            , boolean hasTotal) {
        SalesGoodsStatisModel dataModel = sortSalesGoodsStatisModel;
        // When the raw data has pending-pay goods, the printout is rebuilt with
        // getPrintStatistics: once for normal rows and once for pending rows, whose rows are
        // attached as the pending list.
        if (salesGoodsStatisModel.pendingGoodsDataList != null
                && !salesGoodsStatisModel.pendingGoodsDataList.isEmpty()) {
            dataModel = salesGoodsStatisModel.getPrintStatistics(channelType,
                    staticsType,false);
            SalesGoodsStatisModel pendingSalesInfo = salesGoodsStatisModel.getPrintStatistics(channelType,
                    staticsType, true);
            dataModel.pendingGoodsDataList = pendingSalesInfo.specDataList;
        }
        // Totals default to the last values from showSelectStaticInfo, switching to the
        // original-price total when priceType is "1".
        double totalCout = totalSelectNumber;
        double totalPrice = totalSelectPrice;
        boolean isOrigin = "1".equals(priceType);
        if (isOrigin) {
            totalPrice = totalOriganAmt;
        }
        // Any non-null pending list, even an empty one, switches to recounting from dataModel: the
        // count comes from totalNumber and the price is summed per row. For example, two rows with
        // original prices 300 and 200 print 500 when priceType is "1".
        if (dataModel.pendingGoodsDataList != null) {
            totalCout = dataModel.totalNumber;
            totalPrice = 0;
            for (SalesGoodsSpacModel salesGoodsSpacModel : dataModel.specDataList) {
                totalPrice = totalPrice + (isOrigin ? salesGoodsSpacModel.totalOriginalPrice : salesGoodsSpacModel.totalGoodsPrice);
            }
        }
        PrintManager.getInstance().printNewSalesGoodsSpacStatis(dataModel, printTypeCb.isChecked(),
                isOrigin, totalCout, totalPrice, hasProduct, hasTotal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the shared loading dialog, then turns each finance group into a ProductTypeModel
     * carrying only its name and id. The goods list load follows in the callback whether or not
     * the fetch succeeded, so a failure only leaves the previous finance groups in place.
     */
    private void getFinancialGroup() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getAccountGoodsTypeList(new OnDataListener<List<FinanceGroupModel>>() {
            @Override
            public void callBack(HttpStatus<List<FinanceGroupModel>> status) {
                if (status.success){
                    financeGroupModels.clear();
                    XLog.i(TAG  + " 获取财务分组成功");
                    for (FinanceGroupModel tempModel:status.obj){
                        ProductTypeModel productTypeModel = new ProductTypeModel();
                        productTypeModel.setTypeName(tempModel.getTypeName());
                        productTypeModel.setTypeId(tempModel.getTypeId());
                        financeGroupModels.add(productTypeModel);
                    }
                }else {
                    XLog.i(TAG  + " 获取财务分组失败");
                }
                String startTime = shiftStatisticsModel.loginTimeStr;
                String endTime = shiftStatisticsModel.logoutTimeStr;
                doGetGoodsList(startTime, endTime, tcDetailsCb.isChecked());
            }
        });
    }
}
