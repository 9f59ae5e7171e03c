/*
 * Shows a cashier's proxy-receipt records in a paged list, filtered by a day range of at most 30
 * days, a receipt type and a scope of this terminal or the whole shop. Every filter change goes
 * through queryList, which drops the current paging state and starts page 1 through the refresh
 * layout, and loadPage then fills dataList and the adapter page by page. The requestInFlight and
 * reloadAfterQuery flags keep only one list request running; a filter change made during a request
 * is replayed once that request returns. A separate summary request groups totals by type for a
 * dialog that can print them, and each row can be printed or cancelled with a reason, which
 * reloads the list.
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.CashierProxyReceiptListModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.params.ProxyReceiptQueryParams;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银端-代收记录列表弹窗
 */
public class CashierProxyReceiptDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView beginTimeTv, endTimeTv;
    private ImageView datePickerClearIv;
    private TextView receiptTypeView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView listView;
    private NoDataView noDataView;
    private TextView summaryAmountTv;
    private TextView summaryCountTv;
    private TextView summaryCashDrawerAmountTv;
    private ProxyReceiptAdapter adapter;
    private CustomDatePicker mTimerPicker, mEndTimerPicker;
    /**
     * Both defaults are today's date in date-only form, set in initView; the pickers open on them
     * when their field is empty.
     */
    private String defaultBeginTime, defaultEndTime;
    /**
     * Index into typeNames and typeIds; 0 is the "all" entry, whose id is null.
     */
    private int selectedReceiptTypeIndex = 0;
    /**
     * Parameters of the last successful page load, reused for load-more. Null means load-more must
     * do nothing; queryList clears it, so a scroll during a filter change never pages the old
     * filters.
     */
    private ProxyReceiptQueryParams loadedQuery;
    /**
     * Page count from the last response, or the loaded page number when the response has none.
     */
    private int totalPages;
    /**
     * True from the start of loadPage until its callback, so at most one list request is pending
     * at a time.
     */
    private boolean requestInFlight;
    /**
     * Set when queryList is called during a request; that request's result is then dropped and a
     * fresh query is posted.
     */
    private boolean reloadAfterQuery;
    /**
     * 查询范围 0-本终端 1-本店
     */
    private String queryScope = "0";
    /**
     * 查询时间范围间隔
     */
    private final long MAXRANGE = 30L * 24 * 60 * 60 * 1000;
    /**
     * Parallel to typeIds: slot 0 is "all" and slot i+1 holds the i-th ProxyReceiptType, filled by
     * the instance initializer below.
     */
    private final String[] typeNames;
    private final String[] typeIds;
    /**
     * Records from every page loaded so far for the current filters; page 1 replaces it, later
     * pages append to it.
     */
    private final List<CashierProxyReceiptModel> dataList = new ArrayList<>();

    public CashierProxyReceiptDialog() {
        isCanKeyBoard = false;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_cashier_proxy_receipt_layout;
    }

    {
        // Builds the selector arrays shifted by one for the "all" slot; with two enum values A and
        // B, typeNames is [all, A name, B name] and typeIds is [null, A id, B id].
        ProductConst.ProxyReceiptType[] types = ProductConst.ProxyReceiptType.values();
        typeNames = new String[types.length + 1];
        typeIds = new String[types.length + 1];
        typeNames[0] = I18nUtils.getString(R.string.all);
        typeIds[0] = null;
        for (int i = 0; i < types.length; i++) {
            typeNames[i + 1] = types[i].getName();
            typeIds[i + 1] = types[i].getId();
        }
    }

    @Override
    protected void initView() {
        // The content view gets 95% of the screen height and 98% of the width, cast down to int;
        // e.g. a heightPs of 800 gives 760.
        findViewById(R.id.contentView)
                .getLayoutParams().height = (int) (AppInfoUtils.heightPs * 0.95);
        findViewById(R.id.contentView)
                .getLayoutParams().width = (int) (AppInfoUtils.widthPs * 0.98);
        beginTimeTv = (TextView) findViewById(R.id.beginTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        datePickerClearIv = (ImageView) findViewById(R.id.datePickerClearIv);
        receiptTypeView = (TextView) findViewById(R.id.receiptTypeView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        summaryAmountTv = (TextView) findViewById(R.id.recordSummaryAmount);
        summaryCountTv = (TextView) findViewById(R.id.recordSummaryCount);
        summaryCashDrawerAmountTv = (TextView) findViewById(R.id.recordSummaryCashDrawerAmount);
        findViewById(R.id.printProxyReceiptSummaryBtn).setOnClickListener(this::viewSummary);
        RadioGroup queryScopeRg = (RadioGroup) findViewById(R.id.recordQueryScope);
        // The radio button is checked before the listener is attached, so this initial check does
        // not start a query.
        queryScopeRg.check("1".equals(queryScope) ? R.id.recordShopScope : R.id.recordTerminalScope);
        // The shop button maps to "1" and any other to "0"; a change reruns the query from page 1.
        queryScopeRg.setOnCheckedChangeListener((rg, checkedId) -> {
            queryScope = checkedId == R.id.recordShopScope ? "1" : "0";
            queryList();
        });

        // Start and end both default to today, and getQueryRange widens them to whole days when
        // querying.
        defaultBeginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        defaultEndTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        beginTimeTv.setText(defaultBeginTime);
        endTimeTv.setText(defaultEndTime);

        receiptTypeView.setText(typeNames[selectedReceiptTypeIndex]);
        receiptTypeView.setOnClickListener(v -> showReceiptTypeSelector());

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        listView.addItemDecoration(new RecycleViewDivider(getContext(), 0));
        adapter = new ProxyReceiptAdapter();
        listView.setAdapter(adapter);

        // Load-more stays off until a response shows that more pages exist.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Refused when a request is running, when the filters were reset (loadedQuery is
                // null) or when the last page is loaded; finishLoadMore still runs so the footer
                // stops.
                if (requestInFlight || loadedQuery == null || loadedQuery.pageIndex >= totalPages) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The next page follows the one last loaded, and the same params object keeps the
                // filters that produced it.
                int page = loadedQuery.pageIndex + 1;
                loadPage(loadedQuery, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // While the layout is refreshing, queryList passes its isRefreshing check and
                // sends the request.
                queryList();
            }
        });

        beginTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        datePickerClearIv.setOnClickListener(this);
        findViewById(R.id.addBtn).setOnClickListener(this);

        queryList();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are ignored so a picker or the add dialog does not open twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.beginTimeTv) {
            showBeginTimePicker();
        } else if (id == R.id.endTimeTv) {
            showEndTimePicker();
        } else if (id == R.id.datePickerClearIv) {
            // Blank fields are not sent as blank: getQueryRange writes today back into them, so
            // clearing resets the range to today.
            beginTimeTv.setText("");
            endTimeTv.setText("");
            datePickerClearIv.setVisibility(View.INVISIBLE);
            datePickerClearIv.setEnabled(false);
            queryList();
        } else if (id == R.id.addBtn) {
            showAddDialog();
        }
    }

    /**
     * Single-choice list over typeNames with the current index preselected; the list reloads only
     * when the chosen index changes.
     */
    private void showReceiptTypeSelector() {
        if (ClickUtils.isFastDoubleClick()) return;
        new SelectListDialog<>(
                I18nUtils.getString(R.string.cao_zuo_lei_xing),
                selectedReceiptTypeIndex,
                Arrays.asList(typeNames),
                false,
                new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int index, String value) {
                        if (selectedReceiptTypeIndex != index) {
                            selectedReceiptTypeIndex = index;
                            receiptTypeView.setText(value);
                            queryList();
                        }
                    }

                    @Override
                    public String getItemText(String item) {
                        return item;
                    }
                }
        ).show();
    }

    private void showAddDialog() {
        AddCashierProxyReceiptDialog dialog = new AddCashierProxyReceiptDialog();
        // A submitted record reloads the list from page 1 so it shows up.
        dialog.setOnSubmitListener(data -> queryList());
        dialog.show(activity);
    }

    private void queryList() {
        // Cleared first so that a load-more arriving now is refused, even when the query itself is
        // deferred.
        loadedQuery = null;
        // A request is running: mark it, and that request's callback starts the new query when it
        // returns.
        if (requestInFlight) {
            reloadAfterQuery = true;
            return;
        }
        // autoRefresh shows the spinner and its refresh callback calls this method again, now with
        // isRefreshing true, so the request always runs under a visible refresh.
        if (!smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.autoRefresh();
            return;
        }
        // Null means the range was rejected and a toast was shown; the refresh is ended without a
        // request.
        String[] times = getQueryRange();
        if (times == null) {
            smartRefreshLayout.finishRefresh();
            return;
        }

        // A new params object per query starts paging over; loadPage sets its page to 1.
        ProxyReceiptQueryParams query = new ProxyReceiptQueryParams();
        query.startTime = times[0];
        query.endTime = times[1];
        query.receiptType = typeIds[selectedReceiptTypeIndex];
        query.queryScope = queryScope;
        loadPage(query, 1);
    }

    /**
     * Returns the start and end bounds for the request, or null after a toast when the range is
     * invalid.
     */
    private String[] getQueryRange() {
        String currentDate = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        String beginTime = beginTimeTv.getText().toString().trim();
        String endTime = endTimeTv.getText().toString().trim();
        // An empty field becomes today's date and is written back to the view, so the screen shows
        // the range actually queried.
        if (TextUtils.isEmpty(beginTime)) {
            beginTimeTv.setText(currentDate);
            beginTime = currentDate;
        }
        if (TextUtils.isEmpty(endTime)) {
            endTimeTv.setText(currentDate);
            endTime = currentDate;
        }
        // The order check compares the date strings as text; the span check below parses them to
        // milliseconds.
        if (endTime.compareTo(beginTime) < 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.jie_shu_shi_jian_bu_neng_zao_yu_kai_shi_shi_jian));
            return null;
        }
        long beginTimeLong = DateFormatUtils.str2Long(beginTime, false);
        long endTimeLong = DateFormatUtils.str2Long(endTime, false);
        // MAXRANGE is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, so a span of exactly 30 days
        // passes and 31 days is rejected.
        if (endTimeLong - beginTimeLong > MAXRANGE) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shi_jian_fan_wei_bu_neng_chao_guo_sanlingtian));
            return null;
        }
        // Covers whole days: the start day from 00:00:00 and the end day up to 23:59:59.
        return new String[]{
                beginTime + " 00:00:00",
                endTime + " 23:59:59",
        };
    }

    /**
     * Sets the page on the params object passed in before sending, so later load-more calls read
     * pageIndex to find where they left off.
     */
    private void loadPage(ProxyReceiptQueryParams query, int page) {
        requestInFlight = true;
        // Kept so a failed request can restore the page and a later load-more asks for the same
        // page again.
        int oldPageIndex = query.pageIndex;
        query.pageIndex = page;
        DataManager.getInstance().queryProxyReceiptList(query, new OnDataListener<CashierProxyReceiptListModel>() {
            @Override
            public void callBack(HttpStatus<CashierProxyReceiptListModel> status) {
                // The flag and the matching indicator are reset before any early return, so a
                // spinner never stays on.
                requestInFlight = false;
                if (page == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                // The dialog's view is gone, so nothing below may touch it.
                if (getView() == null) return;
                // A filter change came in during this request, so its result is stale and is
                // dropped. The post runs queryList after this callback, when the refresh has
                // ended, so it restarts through autoRefresh.
                if (reloadAfterQuery) {
                    reloadAfterQuery = false;
                    listView.post(CashierProxyReceiptDialog.this::queryList);
                    return;
                }
                // For page 1 loadedQuery is already null, so load-more stays off. For later pages
                // the old page number is restored and the next load-more retries that page.
                if (!status.success) {
                    query.pageIndex = oldPageIndex;
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                // Page 1 replaces the list and later pages add to it.
                if (page == 1) {
                    dataList.clear();
                }
                if (status.obj != null && status.obj.getRecordList() != null) {
                    dataList.addAll(status.obj.getRecordList());
                }
                adapter.setData(dataList);
                // With no page count, the current page counts as the last; e.g. page 1 with a null
                // count gives totalPages 1, which turns load-more off.
                Integer pages = status.obj == null ? null : status.obj.getTotalPages();
                totalPages = pages == null ? page : pages;
                // Without a response body there is nothing to page further.
                loadedQuery = status.obj == null ? null : query;
                // E.g. page 2 of 5 leaves load-more on, and page 5 of 5 turns it off.
                smartRefreshLayout.setEnableLoadMore(loadedQuery != null && page < totalPages);
                // Later pages only refresh the rows; the summary and the empty state come from
                // page 1 alone.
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
     * A null model blanks all three summary fields, as does a null total count on its own.
     */
    private void showSummary(@Nullable CashierProxyReceiptListModel model) {
        summaryAmountTv.setText(model == null ? "" : StringHelp.formatSymbolMoneyFen(model.getTotalAmt()));
        Long count = model == null ? null : model.getTotalCount();
        summaryCountTv.setText(count == null ? "" : String.valueOf(count));
        summaryCashDrawerAmountTv.setText(model == null ? "" : StringHelp.formatSymbolMoneyFen(model.getCashDrawerAmt()));
    }

    /**
     * Uses the same range rules as the list but sends its own request; the button stays disabled
     * until the response comes back so only one summary request runs.
     */
    private void viewSummary(View view) {
        if (ClickUtils.isFastDoubleClick()) return;
        String[] times = getQueryRange();
        if (times == null) return;

        String startTime = times[0];
        String endTime = times[1];
        // Shop scope maps to "01" and terminal scope to LOCAL_QUERY, and the same value goes to
        // the print call.
        String queryType = "1".equals(queryScope) ? "01" : DataConstants.ShiftChangeType.LOCAL_QUERY;
        view.setEnabled(false);
        DataManager.getInstance().getProxyReceiptList(queryType, startTime, endTime, status -> {
            if (getView() == null) return;
            view.setEnabled(true);
            if (!status.success) {
                ActivityManager.getInstance().handleHttpError(status);
                return;
            }
            // A missing body becomes an empty model, so the dialog still opens with no rows.
            CashierProxyReceiptSummaryModel summary = status.obj == null ? new CashierProxyReceiptSummaryModel() : status.obj;
            // The grouped list is stored back into the model so the printout shows the same rows
            // as the dialog.
            List<CashierProxyReceiptSummaryModel.ItemModel> groupedItems = groupSummaryByType(summary.getItemList());
            summary.setItemList(groupedItems);
            List<OperationSummaryDialog.Row> rows = new ArrayList<>();
            for (CashierProxyReceiptSummaryModel.ItemModel itemModel : groupedItems) {
                rows.add(new OperationSummaryDialog.Row(itemModel.getReceiptTypeName(), itemModel.getAmt()));
            }
            // The printed period is the queried bounds, including the added times of day.
            summary.setLoginTimeStr(startTime);
            summary.setLogoutTimeStr(endTime);
            new OperationSummaryDialog(requireContext(), R.string.dai_shou_hui_zong, summary.getTotalAmt(),
                    rows, () -> {
                PrintManager.getInstance().printProxyReceiptTypeSummary(summary, queryType);
            }).show();
        });
    }

    /**
     * Merges summary items into one entry per receipt type and adds up counts and amounts. A known
     * type id takes its enum name; otherwise the server name is kept, or the code, or "other" when
     * both are empty. Items with a code group by code, and items without one group by name. The
     * "code:" and "name:" prefixes keep a code and an equal name apart. The LinkedHashMap keeps
     * the order in which each group first appears. E.g. (A, 2 records, 100), (A, 1, 50) and (no
     * code, no name, 1, 30) give A with 3 records and 150, then "other" with 1 and 30. A null list
     * gives an empty list.
     */
    private List<CashierProxyReceiptSummaryModel.ItemModel> groupSummaryByType(List<CashierProxyReceiptSummaryModel.ItemModel> itemList) {
        Map<String, CashierProxyReceiptSummaryModel.ItemModel> result = new LinkedHashMap<>();
        if (itemList == null) {
            return new ArrayList<>(result.values());
        }
        for (CashierProxyReceiptSummaryModel.ItemModel itemModel : itemList) {
            String receiptType = itemModel.getReceiptType();
            String receiptTypeName = itemModel.getReceiptTypeName();
            ProductConst.ProxyReceiptType proxyReceiptType = ProductConst.ProxyReceiptType.fromId(receiptType);
            if (proxyReceiptType != null) {
                receiptTypeName = proxyReceiptType.getName();
            } else if (TextUtils.isEmpty(receiptTypeName)) {
                receiptTypeName = TextUtils.isEmpty(receiptType)
                        ? I18nUtils.getString(R.string.other)
                        : receiptType;
            }
            String key = TextUtils.isEmpty(receiptType)
                    ? "name:" + receiptTypeName
                    : "code:" + receiptType;
            CashierProxyReceiptSummaryModel.ItemModel groupItem = result.get(key);
            if (groupItem == null) {
                groupItem = new CashierProxyReceiptSummaryModel.ItemModel();
                groupItem.setReceiptType(receiptType);
                groupItem.setReceiptTypeName(receiptTypeName);
                result.put(key, groupItem);
            }
            groupItem.setRecordCount(groupItem.getRecordCount() + itemModel.getRecordCount());
            groupItem.setAmt(groupItem.getAmt() + itemModel.getAmt());
        }
        return new ArrayList<>(result.values());
    }

    /**
     * Asks for confirmation, then for a reason, then sends the cancel request. A null reason is
     * sent as an empty string and text is trimmed. Success reloads the list from page 1; failure
     * shows the server message, or a default text when it is empty.
     */
    private void doCancel(CashierProxyReceiptModel model) {
        if (model == null) return;
        DialogUtils.showWarnDialog(activity,
                I18nUtils.getString(R.string.wen_xin_ti_shi),
                I18nUtils.getString(R.string.shi_fou_che_xiao_gai_bi_ji_zhang_ji_lu_j),
                null,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    dialog.dismiss();
                    new InputTextDialog(getContext(),
                            false,
                            I18nUtils.getString(R.string.qing_shu_ru_che_xiao_yuan_yin_qxuan_tian_r),
                            "",
                            content -> {
                                String cancelDesc = content == null ? "" : content.toString().trim();
                                DataManager.getInstance().cancelProxyReceipt(model.getId(), cancelDesc, new OnDataListener() {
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
                            }).show();
                }
        );
    }

    /**
     * Shows the empty view when the adapter holds no rows; it reads the adapter's own copy, so
     * setData must come first.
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
     * The picker is built once and reused; it offers dates from its fixed earliest value up to
     * now.
     */
    private void showBeginTimePicker() {
        if (mTimerPicker == null) {
            mTimerPicker = new CustomDatePicker(activity, selectedDate -> {
                String newBeginTime = DateFormatUtils.long2Str(selectedDate, false);
                beginTimeTv.setText(newBeginTime);
                String endTime = endTimeTv.getText().toString().trim();
                // An empty end, or an end before the new start, becomes start plus 30 days, but
                // never later than now.
                if (TextUtils.isEmpty(endTime) || endTime.compareTo(newBeginTime) < 0) {
                    long et = Math.min(selectedDate + MAXRANGE, System.currentTimeMillis());
                    String newEndTime = CalendarUtils.formatLongDate(et, true);
                    endTimeTv.setText(newEndTime);
                } else {
                    // An end more than 30 days after the new start is pulled back to exactly start
                    // plus 30 days; e.g. a start 40 days before the end moves the end 10 days
                    // earlier.
                    long endTimeLong = DateFormatUtils.str2Long(endTime, false);
                    if (endTimeLong - selectedDate > MAXRANGE) {
                        long et = selectedDate + MAXRANGE;
                        String newEndTime = CalendarUtils.formatLongDate(et, true);
                        endTimeTv.setText(newEndTime);
                    }
                }
                // A chosen date shows the clear icon again and reruns the query.
                datePickerClearIv.setVisibility(View.VISIBLE);
                datePickerClearIv.setEnabled(true);
                queryList();
            }, "2016-10-17 10:00", DateFormatUtils.long2Str(System.currentTimeMillis(), true));
            mTimerPicker.setCancelable(false);
            mTimerPicker.setCanShowPreciseTime(false);
            mTimerPicker.setScrollLoop(false);
            mTimerPicker.setCanShowAnim(false);
        }
        // The picker opens on the field's date, or on today when the field is empty.
        String beginTime = TextUtils.isEmpty(beginTimeTv.getText().toString()) ? defaultBeginTime : beginTimeTv.getText().toString();
        mTimerPicker.show(beginTime);
    }

    private void showEndTimePicker() {
        if (mEndTimerPicker == null) {
            // Unlike the start picker, this one does not adjust the other date: an end before the
            // start, or more than 30 days after it, is rejected with a toast, and the field and
            // list are left unchanged.
            mEndTimerPicker = new CustomDatePicker(activity, selectedDate -> {
                String newEndTime = DateFormatUtils.long2Str(selectedDate, false);
                String beginTime = beginTimeTv.getText().toString().trim();
                if (!TextUtils.isEmpty(beginTime) && newEndTime.compareTo(beginTime) < 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.jie_shu_shi_jian_bu_neng_zao_yu_kai_shi_shi_jian));
                    return;
                }
                if (!TextUtils.isEmpty(beginTime)) {
                    long beginTimeLong = DateFormatUtils.str2Long(beginTime, false);
                    if (selectedDate - beginTimeLong > MAXRANGE) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.shi_jian_fan_wei_bu_neng_chao_guo_sanlingtian));
                        return;
                    }
                }
                endTimeTv.setText(newEndTime);
                datePickerClearIv.setVisibility(View.VISIBLE);
                datePickerClearIv.setEnabled(true);
                queryList();
            }, "2016-10-17 10:00", DateFormatUtils.long2Str(System.currentTimeMillis(), true));
            mEndTimerPicker.setCancelable(false);
            mEndTimerPicker.setCanShowPreciseTime(false);
            mEndTimerPicker.setScrollLoop(false);
            mEndTimerPicker.setCanShowAnim(false);
        }
        String endTime = TextUtils.isEmpty(endTimeTv.getText().toString()) ? defaultEndTime : endTimeTv.getText().toString();
        mEndTimerPicker.show(endTime);
    }

    /**
     * Keeps its own copy of the rows, so callers must notify it after setData.
     */
    private class ProxyReceiptAdapter extends RecyclerView.Adapter<ProxyReceiptAdapter.VH> {
        private final List<CashierProxyReceiptModel> list = new ArrayList<>();

        void setData(List<CashierProxyReceiptModel> data) {
            list.clear();
            list.addAll(data);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proxy_receipt_layout, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            CashierProxyReceiptModel model = list.get(position);
            // The row number counts from 1 and follows the list position.
            holder.indexTv.setText(String.valueOf(position + 1));
            holder.serialNoTv.setText(String.valueOf(model.getId()));
            holder.receiptTypeTv.setText(model.getReceiptTypeDesc());
            // The personnel column shows the artist id for tip records and the courier name for
            // delivery-fee records; all other types, and empty values, show "--".
            String personnelText = "--";
            if (ProductConst.ProxyReceiptType.TIP_REGISTER.getId().equals(model.getReceiptType())) {
                personnelText = TextUtils.isEmpty(model.getArtistId()) ? "--" : model.getArtistId();
            } else if (ProductConst.ProxyReceiptType.DELIVERY_FEE.getId().equals(model.getReceiptType())) {
                personnelText = TextUtils.isEmpty(model.getCourierName()) ? "--" : model.getCourierName();
            }
            holder.personnelTv.setText(personnelText);
            holder.amtTv.setText(StringHelp.formatSymbolMoneyFen(model.getAmt()));
            holder.recordTypeTv.setText(model.getRecordTypeDesc());
            holder.statusTv.setText(model.getStatusDesc());
            holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), model.getStatusColorRes()));
            holder.countCashDrawerTv.setText(model.getCountCashDrawerDesc());
            holder.crtTimeTv.setText(TextUtils.isEmpty(model.getCrtTime()) ? "--" : model.getCrtTime());
            holder.cashierNameTv.setText(DeskActionWorkManager.getInstance().getDishCashierName(model.getCashierId()));
            holder.remarkTv.setText(TextUtils.isEmpty(model.getRemark()) ? "--" : model.getRemark());
            // Listeners are set again on each bind with that row's model, so a recycled holder
            // acts on the record it currently shows.
            holder.printBtn.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick()) return;
                PrintManager.getInstance().printProxyReceipt(model);
            });
            // A cancelled row gets a disabled cancel button at 40% opacity, and its click handler
            // checks again before cancelling.
            boolean cancelled = model.isCancelled();
            holder.cancelBtn.setEnabled(!cancelled);
            holder.cancelBtn.setAlpha(cancelled ? 0.4f : 1f);
            holder.cancelBtn.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick()) return;
                if (cancelled) return;
                doCancel(model);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the row's views, looked up once when the row is inflated.
         */
        class VH extends RecyclerView.ViewHolder {
            TextView indexTv, serialNoTv, receiptTypeTv, personnelTv, amtTv, recordTypeTv, statusTv,
                    countCashDrawerTv, crtTimeTv, cashierNameTv, remarkTv, printBtn, cancelBtn;

            VH(@NonNull View view) {
                super(view);
                indexTv = view.findViewById(R.id.indexTv);
                serialNoTv = view.findViewById(R.id.serialNoTv);
                receiptTypeTv = view.findViewById(R.id.receiptTypeTv);
                personnelTv = view.findViewById(R.id.personnelTv);
                amtTv = view.findViewById(R.id.amtTv);
                recordTypeTv = view.findViewById(R.id.recordTypeTv);
                statusTv = view.findViewById(R.id.statusTv);
                countCashDrawerTv = view.findViewById(R.id.countCashDrawerTv);
                crtTimeTv = view.findViewById(R.id.crtTimeTv);
                cashierNameTv = view.findViewById(R.id.cashierNameTv);
                remarkTv = view.findViewById(R.id.remarkTv);
                printBtn = view.findViewById(R.id.printBtn);
                cancelBtn = view.findViewById(R.id.cancelBtn);
            }
        }
    }

}
