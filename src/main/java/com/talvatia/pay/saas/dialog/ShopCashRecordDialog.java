/*
 * Shows a paged list of cash withdrawal records for a chosen day range and for either this
 * terminal or the whole shop, with totals, printing, cancelling and new withdrawals. Every reload
 * goes through queryList, which starts the refresh header, checks the range in getQueryRange and
 * hands a fresh CashQueryParams to loadPage. Load-more reuses the last successful params with the
 * next page index. The requestInFlight and reloadAfterQuery flags keep one records request running
 * at a time, and a query asked for during a request reruns once that request returns. Rows are
 * copied into the adapter, whose buttons print a record or open a cancel prompt that reloads the
 * list on success.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ShopCashDataModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.WithdrawSummaryModel;
import com.talvatia.pay.saas.params.CashQueryParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCashRecordDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView beginTimeTv;
    private TextView endTimeTv;
    private ImageView datePickerClearIv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView listView;
    private CashRecordAdapter adapter;
    private NoDataView noDataView;
    private TextView summaryAmountTv;
    private TextView summaryCountTv;
    private CustomDatePicker mTimerPicker;
    private CustomDatePicker mEndTimerPicker;
    private String defaultBeginTime;
    private String defaultEndTime;
    /**
     * Page count from the last successful response, or that response's own page number when it
     * gave none; onLoadMore stops once loadedQuery.pageIndex reaches it.
     */
    private int totalPages;
    private String queryScope = "0"; // 0:终端 1:门店
    /**
     * True from loadPage until its callback runs; while it is set, queryList only marks
     * reloadAfterQuery and onLoadMore does nothing.
     */
    private boolean requestInFlight;
    /**
     * Set when a query is asked for during a request; the callback then drops that response and
     * posts queryList again.
     */
    private boolean reloadAfterQuery;
    /**
     * Params of the last successful response, whose pageIndex is the last page appended. It is
     * null once queryList starts or when a response had no body, and that blocks load-more.
     */
    private CashQueryParams loadedQuery;

    /**
     * Thirty days in milliseconds, 2,592,000,000. This is above the int maximum of 2,147,483,647,
     * so the long literal is needed to keep the last multiplication from overflowing.
     */
    private final long MAXRANGE = 30 * 24 * 60 * 60 * 1000L;
    /**
     * Builds up records across pages: page 1 clears it, later pages append, and the adapter gets a
     * copy after each response.
     */
    private final List<ShopCashRecordModel> dataList = new ArrayList<>();

    public ShopCashRecordDialog() {
        this.isCanKeyBoard = false;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_shop_cash_record_layout;
    }

    @Override
    protected void initView() {
        // Sizes the content view to 95% of the screen and truncates to int; a 1080-pixel width
        // gives 1026.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.contentView).getLayoutParams();
        layoutParams.height = (int) (AppInfoUtils.heightPs * 0.95);
        layoutParams.width = (int) (AppInfoUtils.widthPs * 0.95);

        beginTimeTv = (TextView) findViewById(R.id.beginTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        datePickerClearIv = (ImageView) findViewById(R.id.datePickerClearIv);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        summaryAmountTv = (TextView) findViewById(R.id.recordSummaryAmount);
        summaryCountTv = (TextView) findViewById(R.id.recordSummaryCount);
        // The summary button calls viewSummary directly and bypasses onClick, so viewSummary has
        // its own double-click guard.
        findViewById(R.id.printCashExpenseSummaryBtn).setOnClickListener(this::viewSummary);

        RadioGroup queryScopeRg = (RadioGroup) findViewById(R.id.recordQueryScope);
        // The initial check is made before the listener is attached, so it does not start a second
        // query alongside the one at the end of initView.
        queryScopeRg.check("1".equals(queryScope) ? R.id.recordShopScope : R.id.recordTerminalScope);
        queryScopeRg.setOnCheckedChangeListener((group, checkedId) -> {
            // Any scope change reloads from page 1.
            queryScope = checkedId == R.id.recordShopScope ? "1" : "0";
            queryList();
        });

        ((TextView) findViewById(R.id.termIdTv)).setText(
                I18nUtils.getString(R.string.qian_xiang_b) + LoginCtrl.getInstance().getUserModel().getTermId());

        // Today's date, taken once here, is what the pickers open on when their field is empty.
        defaultBeginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        defaultEndTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        beginTimeTv.setText(defaultBeginTime);
        endTimeTv.setText(defaultEndTime);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        adapter = new CashRecordAdapter();
        listView.setAdapter(adapter);
        // Load-more stays off until a response reports more pages than the one shown.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Finishing at once keeps the footer from spinning when a request is running, when
                // a new query has reset loadedQuery, or when the last page is already shown.
                if (requestInFlight || loadedQuery == null || loadedQuery.pageIndex >= totalPages) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Reuses the last successful params, so the next page keeps the same range and
                // scope.
                loadPage(loadedQuery, loadedQuery.pageIndex + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryList();
            }
        });

        beginTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        datePickerClearIv.setOnClickListener(this);
        findViewById(R.id.queryBtn).setOnClickListener(this);
        findViewById(R.id.withdrawBtn).setOnClickListener(this);

        // First load, which goes through autoRefresh so the header shows.
        queryList();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.beginTimeTv) {
            showBeginTimePicker();
        } else if (id == R.id.endTimeTv) {
            showEndTimePicker();
        } else if (id == R.id.datePickerClearIv) {
            // With both fields cleared, getQueryRange fills them back in with today, so the list
            // resets to a one-day query.
            beginTimeTv.setText("");
            endTimeTv.setText("");
            datePickerClearIv.setVisibility(View.INVISIBLE);
            datePickerClearIv.setEnabled(false);
            queryList();
        } else if (id == R.id.queryBtn) {
            queryList();
        } else if (id == R.id.withdrawBtn) {
            // The withdrawal dialog opens only if the WITHDRAW_CASH menu check passes; otherwise
            // the check's description is toasted.
            ActivityManager.getInstance().verifyMenuAction(VerifyAction.WITHDRAW_CASH, new OnVerifyActionListener() {
                @Override
                public void onVerifyAction(boolean isSuccess, String desc, VerifyMenuModel model) {
                    if (isSuccess) {
                        showWithdrawDialog();
                    } else {
                        AppInfoUtils.toast(desc);
                    }
                }
            });
        }
    }

    private void showWithdrawDialog() {
        ManualWithdrawDialog dialog = new ManualWithdrawDialog();
        // A finished withdrawal reloads the list from page 1 so the new record and totals appear.
        dialog.setOnWithdrawListener(model -> queryList());
        dialog.show();
    }

    private void queryList() {
        // Cleared first so a load-more cannot resume the old query while the new one is pending.
        loadedQuery = null;
        // Only one records request runs at a time; a query asked for now is replayed by the
        // callback in loadPage.
        if (requestInFlight) {
            reloadAfterQuery = true;
            return;
        }
        // Queries always run inside a refresh. If the header is not refreshing, autoRefresh starts
        // it, and its onRefresh callback calls back in here, now passing this check.
        if (!smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.autoRefresh();
            return;
        }
        String[] range = getQueryRange();
        // An invalid range has already been toasted; ending the refresh leaves the current list on
        // screen.
        if (range == null) {
            smartRefreshLayout.finishRefresh();
            return;
        }
        CashQueryParams queryParams = new CashQueryParams();
        queryParams.startTimeStr = range[0];
        queryParams.endTimeStr = range[1];
        queryParams.queryScope = queryScope;
        loadPage(queryParams, 1);
    }

    /**
     * Returns start and end time strings built from the fields, or null after a toast when the end
     * day is before the begin day or the range is longer than MAXRANGE. An empty field is filled
     * with today, both in the view and in the result.
     */
    private String[] getQueryRange() {
        String today = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        String beginDay = beginTimeTv.getText().toString().trim();
        String endDay = endTimeTv.getText().toString().trim();
        if (TextUtils.isEmpty(beginDay)) {
            beginTimeTv.setText(today);
            beginDay = today;
        }
        if (TextUtils.isEmpty(endDay)) {
            endDay = today;
            endTimeTv.setText(endDay);
        }
        // The string comparison matches date order only while long2Str gives fixed-width,
        // year-first text.
        if (endDay.compareTo(beginDay) < 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.jie_shu_shi_jian_bu_neng_zao_yu_kai_shi_shi_jian));
            return null;
        }
        long beginTime = DateFormatUtils.str2Long(beginDay, false);
        long endTime = DateFormatUtils.str2Long(endDay, false);
        // Two days exactly 30 days apart pass, since the check is strictly greater; one day more
        // fails.
        if (endTime - beginTime > MAXRANGE) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shi_jian_fan_wei_bu_neng_chao_guo_sanlingtian));
            return null;
        }
        // Widens the day strings to cover both whole days, so a one-day range runs from 00:00:00
        // to 23:59:59 of that day.
        return new String[]{beginDay + " 00:00:00", endDay + " 23:59:59"};
    }

    /**
     * Requests one page and stores the page number in the params. On failure the previous
     * pageIndex is restored, so a later load-more asks for the same next page again.
     */
    private void loadPage(CashQueryParams queryParams, int page) {
        requestInFlight = true;
        int oldPageIndex = queryParams.pageIndex;
        queryParams.pageIndex = page;
        DataManager.getInstance().queryWithdrawRecords(queryParams, new OnDataListener<ShopCashDataModel>() {
            @Override
            public void callBack(HttpStatus<ShopCashDataModel> status) {
                requestInFlight = false;
                // Page 1 arrives through the refresh header and later pages through the footer, so
                // the matching one is finished even when the dialog's view is gone.
                if (page == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                if (getView() == null) return;
                // A query asked for during this request wins: this response is dropped, and the
                // rerun is posted so it starts after this callback has ended.
                if (reloadAfterQuery) {
                    reloadAfterQuery = false;
                    listView.post(() -> queryList());
                    return;
                }
                // On failure the list, loadedQuery and load-more state stay as they were.
                if (!status.success) {
                    queryParams.pageIndex = oldPageIndex;
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    dataList.clear();
                }
                if (status.obj != null && status.obj.getRecordList() != null) {
                    dataList.addAll(status.obj.getRecordList());
                }
                // The adapter keeps its own copy, so it must be notified below before the rows
                // change on screen.
                adapter.setData(dataList);
                Integer totalPage = status.obj == null ? null : status.obj.getTotalPages();
                // A missing count is taken to mean this page is the last; page 2 with no count
                // gives totalPages 2 and turns load-more off.
                totalPages = totalPage == null ? page : totalPage;
                // A response with no body leaves nothing to page from, so load-more is turned off.
                loadedQuery = status.obj != null ? queryParams : null;
                smartRefreshLayout.setEnableLoadMore(loadedQuery != null && page < totalPages);

                // Later pages only add rows; the summary and the empty-view state stay as page 1
                // set them.
                if (page > 1) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                showSummary(status.obj);
                updateListView();
            }
        });
    }

    /**
     * A null model or null totals show empty text rather than zero.
     */
    private void showSummary(ShopCashDataModel dataModel) {
        Long totalAmount = dataModel == null ? null : dataModel.getTotalWithdrawAmt();
        Long totalCount = dataModel == null ? null : dataModel.getTotalCount();
        summaryAmountTv.setText(totalAmount == null ? "" : StringHelp.formatSymbolMoneyFen(totalAmount));
        summaryCountTv.setText(totalCount == null ? "" : String.valueOf(totalCount));
    }

    /**
     * Opens the cash-expense summary for the same range and scope as the list. The button stays
     * disabled until the response comes back and is enabled again only if the view still exists.
     */
    private void viewSummary(View view) {
        if (ClickUtils.isFastDoubleClick()) return;
        String[] range = getQueryRange();
        if (range == null) return;
        String beginDay = range[0];
        String endDay = range[1];
        // Shop scope maps to summary query type "01" and terminal scope to LOCAL_QUERY.
        String queryType = "1".equals(queryScope) ? "01" : DataConstants.ShiftChangeType.LOCAL_QUERY;
        view.setEnabled(false);
        DataManager.getInstance().queryWithdrawSummary(queryType, beginDay, endDay, status -> {
            if (getView() == null) return;
            view.setEnabled(true);
            if (!status.success) {
                ActivityManager.getInstance().handleHttpError(status);
                return;
            }
            // A success with no body still opens the dialog, built from an empty model.
            WithdrawSummaryModel summaryModel = status.obj == null
                    ? new WithdrawSummaryModel() : status.obj;
            List<OperationSummaryDialog.Row> rows = new ArrayList<>();
            if (summaryModel.itemList != null) {
                for (WithdrawSummaryModel.Item item : summaryModel.itemList) {
                    // One row per item, labelled by its withdrawal reason.
                    rows.add(new OperationSummaryDialog.Row(
                            ShopCashRecordModel.getWithdrawReasonDesc(item.withdrawReason), item.withdrawAmt));
                }
            }
            // The print action reuses the shown model, query type and range, so the printout
            // matches the dialog.
            new OperationSummaryDialog(requireContext(), R.string.cash_expense_summary,
                    summaryModel.totalWithdrawAmt, rows,
                    () -> PrintManager.getInstance().printWithdrawSummary(summaryModel, queryType, beginDay, endDay)).show();
        });
    }

    /**
     * Asks for a reason, then cancels the record by sending only its id and the trimmed text.
     * Success reloads the list from page 1; failure shows the server message, or a fallback when
     * that message is empty.
     */
    private void doCancel(ShopCashRecordModel model) {
        if (model == null) return;
        new InputTextDialog(getContext(), true,
                I18nUtils.getString(R.string.qing_shu_ru_che_xiao_yuan_yin_qbi_tian_r), "", new InputTextDialog.OnConfirmListener() {
            @Override
            public void onInputText(CharSequence input) {
                String remark = input == null ? "" : input.toString().trim();
                ShopCashRecordModel cancelModel = new ShopCashRecordModel();
                cancelModel.setId(model.getId());
                cancelModel.setRemark(remark);
                DataManager.getInstance().cancelWithdraw(cancelModel, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        if (status.success) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.che_xiao_cheng_gong));
                            queryList();
                        } else {
                            AppInfoUtils.toast(TextUtils.isEmpty(status.msg) ? I18nUtils.getString(R.string.che_xiao_shi_bai_dqing_zhong_shi) : status.msg);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Shows either the empty view or the list, by the adapter's count, then redraws the rows.
     */
    private void updateListView() {
        if (adapter.getItemCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds its own copy of the records, filled by setData; callers must notify it afterwards.
     */
    private class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.VH> {

        private final List<ShopCashRecordModel> list = new ArrayList<>();

        void setData(List<ShopCashRecordModel> list) {
            this.list.clear();
            this.list.addAll(list);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shop_cash_record_layout, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ShopCashRecordModel model = list.get(position);
            // The index is the 1-based position across all loaded pages.
            holder.indexTv.setText(String.valueOf(position + 1));
            holder.serialNoTv.setText(String.valueOf(model.getId()));
            holder.withdrawAmtTv.setText(StringHelp.formatSymbolMoneyFen(model.getWithdrawAmt()));
            holder.typeTv.setText(model.getTypeDesc());
            holder.statusTv.setText(model.getStatusDesc());
            holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), model.getStatusColorRes()));
            holder.reasonTv.setText(model.getWithdrawReasonDesc());
            holder.withdrawTimeTv.setText(model.getWithdrawTime());
            holder.remarkTv.setText(TextUtils.isEmpty(model.getRemark()) ? "--" : model.getRemark());
            holder.cashierNameTv.setText(DeskActionWorkManager.getInstance().getDishCashierName(model.getCashierId()));

            // Listeners are set on every bind because holders are recycled for other records.
            holder.printBtn.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick()) return;
                PrintManager.getInstance().printManualWithdraw(model, true);
            });

            // A cancelled record greys out its cancel button, and the click handler checks the
            // same flag as well.
            boolean cancelled = model.isCancelled();
            holder.cancelBtn.setEnabled(!cancelled);
            holder.cancelBtn.setAlpha(cancelled ? 0.4f : 1.0f);
            holder.cancelBtn.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick() || cancelled) return;
                doCancel(model);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class VH extends RecyclerView.ViewHolder {

            TextView indexTv;
            TextView serialNoTv;
            TextView withdrawAmtTv;
            TextView typeTv;
            TextView statusTv;
            TextView reasonTv;
            TextView withdrawTimeTv;
            TextView remarkTv;
            TextView cashierNameTv;
            TextView printBtn;
            TextView cancelBtn;

            VH(@NonNull View itemView) {
                super(itemView);
                indexTv = itemView.findViewById(R.id.indexTv);
                serialNoTv = itemView.findViewById(R.id.serialNoTv);
                withdrawAmtTv = itemView.findViewById(R.id.withdrawAmtTv);
                typeTv = itemView.findViewById(R.id.typeTv);
                statusTv = itemView.findViewById(R.id.statusTv);
                reasonTv = itemView.findViewById(R.id.reasonTv);
                withdrawTimeTv = itemView.findViewById(R.id.withdrawTimeTv);
                remarkTv = itemView.findViewById(R.id.remarkTv);
                cashierNameTv = itemView.findViewById(R.id.cashierNameTv);
                printBtn = itemView.findViewById(R.id.printBtn);
                cancelBtn = itemView.findViewById(R.id.cancelBtn);
            }
        }
    }

    private void showBeginTimePicker() {
        // The picker is built on first use and kept for later opens.
        if (mTimerPicker == null) {
            initBeginTimePicker();
        }
        // Opens on the field's day, or on the default taken in initView when the field is empty.
        mTimerPicker.show(TextUtils.isEmpty(beginTimeTv.getText().toString())
                ? defaultBeginTime : beginTimeTv.getText().toString());
    }

    private void initBeginTimePicker() {
        // On a pick, sets the begin day and moves the end day so the range stays valid, then
        // reloads.
        mTimerPicker = new CustomDatePicker(activity, timestamp -> {
            String beginDay = DateFormatUtils.long2Str(timestamp, false);
            beginTimeTv.setText(beginDay);
            String endDay = endTimeTv.getText().toString().trim();
            // An empty or earlier end day becomes the begin time plus MAXRANGE, capped at now; a
            // begin 10 days ago therefore gives an end of now.
            if (TextUtils.isEmpty(endDay) || endDay.compareTo(beginDay) < 0) {
                long endTimestamp = Math.min(timestamp + MAXRANGE, System.currentTimeMillis());
                endTimeTv.setText(CalendarUtils.formatLongDate(endTimestamp, true));
            } else if (DateFormatUtils.str2Long(endDay, false) - timestamp > MAXRANGE) {
                endTimeTv.setText(CalendarUtils.formatLongDate(timestamp + MAXRANGE, true));
            }
            datePickerClearIv.setVisibility(View.VISIBLE);
            datePickerClearIv.setEnabled(true);
            queryList();
        }, "2016-10-17 10:00", DateFormatUtils.long2Str(System.currentTimeMillis(), true));
        mTimerPicker.setCancelable(false);
        mTimerPicker.setCanShowPreciseTime(false);
        mTimerPicker.setScrollLoop(false);
        mTimerPicker.setCanShowAnim(false);
    }

    private void showEndTimePicker() {
        if (mEndTimerPicker == null) {
            initEndTimePicker();
        }
        mEndTimerPicker.show(TextUtils.isEmpty(endTimeTv.getText().toString())
                ? defaultEndTime : endTimeTv.getText().toString());
    }

    private void initEndTimePicker() {
        // Unlike the begin picker, this one never moves the other field. An end before the begin,
        // or more than MAXRANGE after it, is rejected with a toast, and the field keeps its old
        // value.
        mEndTimerPicker = new CustomDatePicker(activity, timestamp -> {
            String endDay = DateFormatUtils.long2Str(timestamp, false);
            String beginDay = beginTimeTv.getText().toString().trim();
            if (!TextUtils.isEmpty(beginDay) && endDay.compareTo(beginDay) < 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.jie_shu_shi_jian_bu_neng_zao_yu_kai_shi_shi_jian));
                return;
            }
            if (!TextUtils.isEmpty(beginDay) && timestamp - DateFormatUtils.str2Long(beginDay, false) > MAXRANGE) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.shi_jian_fan_wei_bu_neng_chao_guo_sanlingtian));
                return;
            }
            // The clear icon shows after any accepted pick and is hidden again by the clear
            // action.
            endTimeTv.setText(endDay);
            datePickerClearIv.setVisibility(View.VISIBLE);
            datePickerClearIv.setEnabled(true);
            queryList();
        }, "2016-10-17 10:00", DateFormatUtils.long2Str(System.currentTimeMillis(), true));
        mEndTimerPicker.setCancelable(false);
        mEndTimerPicker.setCanShowPreciseTime(false);
        mEndTimerPicker.setScrollLoop(false);
        mEndTimerPicker.setCanShowAnim(false);
    }
}
