/*
 * Shows a full-screen cash count for the current cashier and currency, then hands the result to a
 * listener. Expected cash comes from shift statistics. Actual cash is entered either as
 * per-denomination counts or as a single total. The shared numeric keyboard is rebound to
 * whichever field is selected, and each edit flows through updateTotals into the shortage/excess
 * display and the check that the leave-behind amount plus the handover amount equals the actual
 * cash. On confirm the dialog builds CashInventoryParams, saves them as a draft in
 * SharedPreferences keyed by cashier and currency, and restores that draft and its idempotency key
 * the next time the dialog opens.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import com.talvatia.pay.saas.model.CashInventoryRecordListModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.params.CashInventoryParams;
import com.talvatia.pay.saas.params.CashInventoryQueryParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class JpCashInventoryDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives the assembled parameters after the dialog has dismissed itself; the boolean is
     * false whenever preview mode is on, whatever the print checkbox shows.
     */
    public interface OnInventoryConfirmedListener {
        void onConfirmed(CashInventoryParams inventoryParams, boolean printInventoryAfterSuccess);
    }

    /**
     * Prefix of the per-cashier, per-currency draft key built in getDraftKey; two more keys append
     * suffixes to it for the handover amount and the all-withdraw flag.
     */
    private static final String KEY_INVENTORY_DRAFT_PREFIX = "cash_inventory_draft_";
    /**
     * Remembers whether the allocation section is expanded. The key is fixed, so the choice is
     * shared by every cashier; it defaults to expanded on first use.
     */
    private static final String KEY_ALLOCATION_EXPANDED = "jp_cash_inventory_allocation_expanded";

    private RecyclerView denominationsList;
    private NumKeyboardView numKeyboardView;

    private TextView denominationStateTv;
    private TextView countSectionTitleTv;
    private TextView resetBtn;
    private View totalAmountInputLayout;
    private TextView totalAmountInputTv;

    private TextView operatorInfoTv;
    private TextView currentDateTv;

    private RecyclerView inventoryHistoryList;
    private TextView inventoryHistoryEmptyTv;

    private TextView openingFundTv;
    private TextView cashIncomeTv;
    private TextView proxyReceiptTv;
    private TextView withdrawalTv;
    private TextView expectedCashTv;
    private TextView actualCashTv;
    private TextView differenceTitleTv;
    private TextView differenceTv;

    private CheckBox printInventoryCb;
    private EditText differenceReasonEt;

    private TextView nextOpeningFundTv;
    private TextView handoverAmtTv;
    private TextView allocationStateTv;
    private View systemLedgerLayout;
    private View differenceSectionLayout;
    private View allocationContentLayout;
    private View gapView;
    private ImageView allocationExpandIv;
    private TextView selectedAllocationTv;
    private CheckBox allWithdrawCb;
    private TextView differenceNoteTitleTv;

    private DenominationAdapter denominationAdapter;
    private InventoryHistoryAdapter inventoryHistoryAdapter;
    /**
     * One entry per positive denomination of the current currency, sorted largest first, each with
     * its entered count; the adapter reads this list directly, so changes need a notify call.
     */
    private final List<DenominationItem> denominationItems = new ArrayList<>();
    /**
     * Holds at most one page of history records from loadInventoryHistory, replaced on each
     * response.
     */
    private final List<CashInventoryRecordModel> inventoryRecords = new ArrayList<>();

    /**
     * When true, hides the system ledger, the difference section and the remark, and
     * submitInventory sends no remark.
     */
    private final boolean isBlindInventory;
    /**
     * Read in initView during onCreate, so it takes effect only if set before the dialog is first
     * shown. It swaps the button and title texts, hides the print option and skips the allocation
     * balance check on submit.
     */
    private boolean previewMode;

    private OnInventoryConfirmedListener onInventoryConfirmedListener;

    /**
     * Either "2" (always total-only entry) or "1", taken from the general config once per dialog
     * instance.
     */
    private final String inventoryMode;
    private final CashInventoryParams cachedDraft;
    /**
     * Reused from a saved draft when one exists, so a repeated confirm after an earlier attempt
     * sends the same key; otherwise a fresh random UUID.
     */
    private final String idempotentKey;

    /**
     * The four ledger amounts are in hundredths (fen) and fixed for the dialog's lifetime;
     * bindShiftAmounts converts them to yuan by moving the point two places.
     */
    private final long openingFundFen;
    private final long cashIncomeFen;
    private final long proxyReceiptFen;
    private final long withdrawalFen;

    /**
     * Both are in yuan. expectedCash is set once from the ledger; actualCash is recomputed from
     * scratch in each updateTotals call.
     */
    private BigDecimal expectedCash = BigDecimal.ZERO;
    private BigDecimal actualCash = BigDecimal.ZERO;

    private JpCashInventoryDialog(Context context, CashierShiftStatisticsModel statistics, boolean blindInventory) {
        super(context, R.style.fullDialog);
        isFullWindow = true;
        hasInputEdit = true;
        this.isBlindInventory = blindInventory;
        // Any config value other than "2", including null, falls back to mode "1".
        this.inventoryMode = "2".equals(SSAppConfig.getGeneralConfig().getCashInventoryMode()) ? "2" : "1";
        // The draft is read here, before any view exists, so restoreDraft and the idempotency key
        // both see the same snapshot.
        this.cachedDraft = loadDraft();
        this.idempotentKey = (cachedDraft != null && !TextUtils.isEmpty(cachedDraft.getIdempotentKey()))
                ? cachedDraft.getIdempotentKey()
                : UUID.randomUUID().toString();

        this.openingFundFen = statistics == null ? 0 : statistics.imprestAmt;
        long currentCashIncomeFen = 0;
        long currentProxyReceiptFen = 0;
        long currentWithdrawalFen = 0;
        if (statistics != null) {
            // Prefers cashTotalAmt when it is positive and otherwise uses cashAmt, so a zero or
            // negative total falls back to the plain cash amount.
            currentCashIncomeFen = statistics.cashTotalAmt > 0 ? statistics.cashTotalAmt : statistics.cashAmt;
            currentProxyReceiptFen = statistics.proxyReceiptAmt;
            // The absolute value makes the stored sign irrelevant; bindShiftAmounts subtracts it
            // from expected cash and shows it negated.
            currentWithdrawalFen = statistics.totalWithdrawAmt == null ? 0 : Math.abs(statistics.totalWithdrawAmt.longValue());
        }
        this.cashIncomeFen = currentCashIncomeFen;
        this.proxyReceiptFen = currentProxyReceiptFen;
        this.withdrawalFen = currentWithdrawalFen;
    }

    public static JpCashInventoryDialog newInstance(CashierShiftStatisticsModel statisticsModel) {
        return newInstance(statisticsModel, false);
    }

    public static JpCashInventoryDialog newInstance(CashierShiftStatisticsModel statisticsModel, boolean isBlindInventory) {
        // Builds the dialog on the activity that ActivityManager reports as current.
        return new JpCashInventoryDialog(ActivityManager.getInstance().getCurrentActivity(), statisticsModel, isBlindInventory);
    }

    public JpCashInventoryDialog setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        return this;
    }

    public JpCashInventoryDialog setOnInventoryConfirmedListener(OnInventoryConfirmedListener listener) {
        this.onInventoryConfirmedListener = listener;
        return this;
    }

    /**
     * Removes the draft parameters and both companion keys for the current cashier and currency;
     * nothing in this dialog calls it.
     */
    public static void clearDraft() {
        SharedPreferencesUtil.remove(getDraftKey());
        SharedPreferencesUtil.remove(getDraftKey() + "_handover_amt");
        SharedPreferencesUtil.remove(getDraftKey() + "_all_withdraw");
    }

    /**
     * Missing cashier id or currency code become "unknown", so for example cashier "C1" with
     * currency "XYZ" gives cash_inventory_draft_C1_XYZ. A different cashier or currency never sees
     * another's draft.
     */
    private static String getDraftKey() {
        String cashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        CurrencyModel currency = LoginCtrl.getInstance().getUserModel().getCurrency();
        String currencyCode = currency == null ? "" : currency.currencyCode;
        return KEY_INVENTORY_DRAFT_PREFIX + (TextUtils.isEmpty(cashierId) ? "unknown" : cashierId)
                + "_" + (TextUtils.isEmpty(currencyCode) ? "unknown" : currencyCode);
    }

    private static CashInventoryParams loadDraft() {
        return ObjectJsonMapper.parseJsonObject(SharedPreferencesUtil.get(getDraftKey(), ""), CashInventoryParams.class);
    }

    /**
     * The handover amount and the all-withdraw flag are stored beside the JSON because the params
     * carry no such flag, and restoreDraft prefers these stored values over recomputing them.
     */
    private static void saveDraft(CashInventoryParams params, long handoverFen, boolean allWithdraw) {
        SharedPreferencesUtil.put(getDraftKey(), ObjectJsonMapper.toJson(params));
        SharedPreferencesUtil.put(getDraftKey() + "_handover_amt", handoverFen);
        SharedPreferencesUtil.put(getDraftKey() + "_all_withdraw", allWithdraw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jp_cash_inventory);
        initView();
    }

    /**
     * Binds views, applies the blind and preview settings, configures the keyboard, then fills the
     * ledger, denomination rows and draft in that order, and finally requests history.
     */
    private void initView() {
        denominationsList = findViewById(R.id.denominationsList);
        numKeyboardView = findViewById(R.id.numKeyboardView);
        denominationStateTv = findViewById(R.id.denominationStateTv);
        countSectionTitleTv = findViewById(R.id.countSectionTitleTv);
        resetBtn = findViewById(R.id.resetBtn);
        totalAmountInputLayout = findViewById(R.id.totalAmountInputLayout);
        totalAmountInputTv = findViewById(R.id.totalAmountInputTv);
        operatorInfoTv = findViewById(R.id.operatorInfoTv);
        currentDateTv = findViewById(R.id.currentDateTv);
        denominationStateTv.setOnClickListener(v -> loadDenominations());
        inventoryHistoryList = findViewById(R.id.inventoryHistoryList);
        inventoryHistoryEmptyTv = findViewById(R.id.inventoryHistoryEmptyTv);

        openingFundTv = findViewById(R.id.openingFundTv);
        cashIncomeTv = findViewById(R.id.cashIncomeTv);
        proxyReceiptTv = findViewById(R.id.proxyReceiptTv);
        withdrawalTv = findViewById(R.id.withdrawalTv);
        expectedCashTv = findViewById(R.id.expectedCashTv);
        actualCashTv = findViewById(R.id.actualCashTv);
        differenceTitleTv = findViewById(R.id.differenceTitleTv);
        differenceTv = findViewById(R.id.differenceTv);
        nextOpeningFundTv = findViewById(R.id.nextOpeningFundTv);
        handoverAmtTv = findViewById(R.id.handoverAmtTv);
        allocationStateTv = findViewById(R.id.allocationStateTv);
        systemLedgerLayout = findViewById(R.id.systemLedgerLayout);
        differenceSectionLayout = findViewById(R.id.differenceSectionLayout);
        allocationContentLayout = findViewById(R.id.allocationContentLayout);
        gapView = findViewById(R.id.gapView);
        allocationExpandIv = findViewById(R.id.allocationExpandIv);
        allWithdrawCb = findViewById(R.id.allWithdrawCb);
        printInventoryCb = findViewById(R.id.printInventoryCb);
        // Preview mode never prints, so the print option is hidden rather than left unchecked.
        printInventoryCb.setVisibility(previewMode ? View.GONE : View.VISIBLE);
        differenceNoteTitleTv = findViewById(R.id.differenceNoteTitleTv);
        differenceReasonEt = findViewById(R.id.differenceReasonEt);
        TextView finishBtn = findViewById(R.id.finishBtn);
        finishBtn.setText(previewMode ? R.string.confirm : R.string.jp_confirm_shift_print);
        if (previewMode) {
            TextView titleTv = findViewById(R.id.cashInventoryTitleTv);
            titleTv.setText(R.string.cash_inventory_precount_title);
        }
        applyBlindInventoryMode();
        // Toggling flips the current visibility and persists it; a collapsed section also disables
        // the balance check in submitInventory.
        findViewById(R.id.allocationHeaderLayout).setOnClickListener(v -> {
            boolean expanded = allocationContentLayout.getVisibility() != View.VISIBLE;
            setAllocationExpanded(expanded);
            SharedPreferencesUtil.put(KEY_ALLOCATION_EXPANDED, expanded);
        });
        setAllocationExpanded(SharedPreferencesUtil.get(KEY_ALLOCATION_EXPANDED, true));
        nextOpeningFundTv.setOnClickListener(v -> selectAllocationInput(nextOpeningFundTv));
        handoverAmtTv.setOnClickListener(v -> selectAllocationInput(handoverAmtTv));
        // Checking puts all counted cash into the handover field with nothing left behind.
        // Unchecking leaves both fields as they are and only rechecks the balance.
        allWithdrawCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                nextOpeningFundTv.setText("0");
                handoverAmtTv.setText(formatInputAmount(actualCash));
            }
            updateAllocationBalance();
        });
        resetBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        // Default integer keyboard for denomination counts, allowing up to six digits (0 to
        // 999999).
        KeyboardConfig config = new KeyboardConfig().reset()
                .setInputType(KeyboardConfig.TextInputType.INT)
                .setMinValue("0")
                .setMaxValue("999999")
                .setMaxLength(6)
                .setShowConfirm(false);
        numKeyboardView.setConfig(config);
        numKeyboardView.initView();

        bindOperatorInfo();
        currentDateTv.setText(DateFormatCacher.getYYYY_MM_dd().format(new Date()));
        bindShiftAmounts();

        // The rows are cleared here and loaded only in denomination mode, so in total-only mode
        // the list stays empty and submitted details are empty too.
        denominationItems.clear();
        denominationAdapter = new DenominationAdapter();
        denominationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        denominationsList.setAdapter(denominationAdapter);

        inventoryHistoryAdapter = new InventoryHistoryAdapter();
        inventoryHistoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        inventoryHistoryList.setAdapter(inventoryHistoryAdapter);
        configureInventoryMode();
        if (!isTotalOnlyMode()) {
            loadDenominations();
        }
        // Must run after loadDenominations so the draft counts can be matched to rows that already
        // exist.
        restoreDraft();
        if (isTotalOnlyMode()) {
            selectTotalAmountInput();
        }
        loadInventoryHistory();
    }

    /**
     * Restores the draft into the current inputs, then recomputes totals even without a draft so
     * the actual amount and difference are shown from the start.
     */
    private void restoreDraft() {
        CashInventoryParams draft = this.cachedDraft;
        if (draft != null) {
            if (isTotalOnlyMode()) {
                long totalFen = cachedDraft.getActualTotalAmt() == null ? 0 : cachedDraft.getActualTotalAmt();
                totalAmountInputTv.setText(formatInputAmount(BigDecimal.valueOf(totalFen).movePointLeft(2)));
            } else if (cachedDraft.getDetailList() != null) {
                // Matches draft details to rows by type and by numeric value. compareTo ignores
                // scale, so 1000 and 1000.0 match; null entries are skipped and negative
                // quantities become 0.
                for (DenominationItem item : denominationItems) {
                    for (CashInventoryDetailModel detail : cachedDraft.getDetailList()) {
                        if (detail == null || detail.getDenominationValue() == null
                                || detail.getDenominationType() == null) {
                            continue;
                        }
                        if (detail.getDenominationType() == item.model.denominationType
                                && detail.getDenominationValue().compareTo(BigDecimal.valueOf(item.model.denominationValue)) == 0) {
                            item.count = detail.getQuantity() == null ? 0 : Math.max(0, detail.getQuantity());
                            break;
                        }
                    }
                }
                denominationAdapter.notifyDataSetChanged();
            }
        }
        updateTotals();
        if (draft == null) {
            return;
        }
        // In fen. Without a stored handover amount it is recomputed as actual minus leave-behind,
        // floored at zero: 30050 actual and 10000 left gives 20050.
        long leaveImprestFen = draft.getLeaveImprestAmt() == null ? 0 : cachedDraft.getLeaveImprestAmt();
        long actualFen = cachedDraft.getActualTotalAmt() == null ? toFen(actualCash) : cachedDraft.getActualTotalAmt();
        String handoverKey = getDraftKey() + "_handover_amt";
        long handoverFen = SharedPreferencesUtil.contains(handoverKey)
                ? SharedPreferencesUtil.get(handoverKey, 0L)
                : Math.max(0, actualFen - leaveImprestFen);
        nextOpeningFundTv.setText(formatInputAmount(BigDecimal.valueOf(leaveImprestFen).movePointLeft(2)));
        handoverAmtTv.setText(formatInputAmount(BigDecimal.valueOf(handoverFen).movePointLeft(2)));
        differenceReasonEt.setText(cachedDraft.getDiffRemark());
        String allWithdrawKey = getDraftKey() + "_all_withdraw";
        // Without a stored flag, all-withdraw is inferred when nothing is left behind and some
        // cash was counted. Checking the box fires its listener, which overwrites both allocation
        // fields.
        boolean allWithdraw = SharedPreferencesUtil.contains(allWithdrawKey)
                ? SharedPreferencesUtil.get(allWithdrawKey, false)
                : leaveImprestFen == 0 && actualFen > 0;
        allWithdrawCb.setChecked(allWithdraw);
        updateAllocationBalance();
    }

    /**
     * Switches the count section between one total field and the denomination list. The state text
     * is hidden here and shown again only by loadDenominations when no rows result.
     */
    private void configureInventoryMode() {
        boolean totalOnly = isTotalOnlyMode();
        countSectionTitleTv.setText(totalOnly ? R.string.jp_total_amount_section_title : R.string.jp_count_section_title);
        resetBtn.setText(totalOnly ? R.string.jp_clear_total_amount : R.string.jp_clear_counts);
        totalAmountInputLayout.setVisibility(totalOnly ? View.VISIBLE : View.GONE);
        totalAmountInputLayout.setOnClickListener(totalOnly ? v -> selectTotalAmountInput() : null);
        denominationsList.setVisibility(totalOnly ? View.GONE : View.VISIBLE);
        denominationStateTv.setVisibility(View.GONE);
    }

    /**
     * Total-only when the mode is "2", when there is no currency or denomination list, or when no
     * denomination has a positive value. One positive entry is enough to count by denomination.
     */
    private boolean isTotalOnlyMode() {
        if ("2".equals(inventoryMode)) {
            return true;
        }
        CurrencyModel currency = LoginCtrl.getInstance().getUserModel().getCurrency();
        if (currency == null || currency.denominationList == null) {
            return true;
        }
        for (CurrencyModel.DenominationModel model : currency.denominationList) {
            if (model != null && model.denominationValue > 0) {
                return false;
            }
        }
        return true;
    }

    private void applyBlindInventoryMode() {
        if (!isBlindInventory) {
            return;
        }
        systemLedgerLayout.setVisibility(View.GONE);
        differenceSectionLayout.setVisibility(View.GONE);
        differenceNoteTitleTv.setVisibility(View.GONE);
        differenceReasonEt.setVisibility(View.GONE);
    }

    /**
     * The gap view shows only while the content is collapsed, and the arrow turns 180 degrees when
     * expanded.
     */
    private void setAllocationExpanded(boolean expanded) {
        allocationContentLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        gapView.setVisibility(expanded ? View.GONE : View.VISIBLE);
        allocationExpandIv.setRotation(expanded ? 180 : 0);
    }

    private void bindOperatorInfo() {
        String operator = LoginCtrl.getInstance().getUserModel().getCashierName();
        operatorInfoTv.setText(getContext().getString(R.string.cash_inventory_operator_format,
                TextUtils.isEmpty(operator) ? "--" : operator));
    }

    /**
     * Expected = opening + cash income + proxy receipts - withdrawals. For example, 10000, 25050,
     * 0 and 5000 fen give 100.00 + 250.50 + 0 - 50.00 = 300.50.
     */
    private void bindShiftAmounts() {
        BigDecimal opening = BigDecimal.valueOf(openingFundFen).movePointLeft(2);
        BigDecimal cashIncome = BigDecimal.valueOf(cashIncomeFen).movePointLeft(2);
        BigDecimal proxyReceipt = BigDecimal.valueOf(proxyReceiptFen).movePointLeft(2);
        BigDecimal withdrawal = BigDecimal.valueOf(withdrawalFen).movePointLeft(2);
        expectedCash = opening.add(cashIncome).add(proxyReceipt).subtract(withdrawal);

        openingFundTv.setText(formatMoney(opening));
        cashIncomeTv.setText(formatMoney(cashIncome));
        proxyReceiptTv.setText(formatMoney(proxyReceipt));
        withdrawalTv.setText(formatMoney(withdrawal.negate()));
        expectedCashTv.setText(formatMoney(expectedCash));
    }

    /**
     * Rebuilds the rows from the current currency, dropping null and non-positive values and
     * sorting by value descending. It selects the first row after layout, because its holder may
     * not be bound yet.
     */
    private void loadDenominations() {
        CurrencyModel currency = LoginCtrl.getInstance().getUserModel().getCurrency();
        denominationItems.clear();
        if (currency != null && currency.denominationList != null) {
            for (CurrencyModel.DenominationModel model : currency.denominationList) {
                if (model != null && model.denominationValue > 0) {
                    denominationItems.add(new DenominationItem(model));
                }
            }
        }
        denominationItems.sort((o1, o2) -> Double.compare(o2.model.denominationValue, o1.model.denominationValue));
        denominationAdapter.notifyDataSetChanged();
        updateTotals();
        denominationStateTv.setEnabled(true);
        if (denominationItems.isEmpty()) {
            denominationStateTv.setVisibility(View.VISIBLE);
            denominationStateTv.setText(R.string.cash_denomination_empty);
        } else {
            denominationStateTv.setVisibility(View.GONE);
            denominationsList.post(() -> selectRow(0));
        }
    }

    /**
     * Shows a loading state, then asks for the first page of at most two records, from a fixed
     * early start time up to now.
     */
    private void loadInventoryHistory() {
        inventoryHistoryEmptyTv.setVisibility(View.VISIBLE);
        inventoryHistoryEmptyTv.setText(R.string.cash_inventory_history_loading);
        inventoryHistoryList.setVisibility(View.GONE);

        CashInventoryQueryParams params = new CashInventoryQueryParams();
        params.startTimeStr = "2000-01-01 00:00:00";
        params.endTimeStr = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date());
        params.pageNum = 1;
        params.pageSize = 2;
        DataManager.getInstance().queryCashInventoryRecords(params, new OnDataListener<CashInventoryRecordListModel>() {
            @Override
            public void callBack(HttpStatus<CashInventoryRecordListModel> status) {
                // The response can arrive after the dialog has closed; its views are left
                // untouched in that case.
                if (!isShowing()) {
                    return;
                }
                inventoryRecords.clear();
                if (status.success && status.obj != null && status.obj.getRecordList() != null) {
                    inventoryRecords.addAll(status.obj.getRecordList());
                }
                inventoryHistoryAdapter.notifyDataSetChanged();
                if (!status.success) {
                    inventoryHistoryList.setVisibility(View.GONE);
                    inventoryHistoryEmptyTv.setVisibility(View.VISIBLE);
                    inventoryHistoryEmptyTv.setText(R.string.cash_inventory_history_load_failed);
                    // Only the failure state makes the message clickable, and clicking it retries
                    // the query.
                    inventoryHistoryEmptyTv.setOnClickListener(v -> loadInventoryHistory());
                } else if (inventoryRecords.isEmpty()) {
                    inventoryHistoryList.setVisibility(View.GONE);
                    inventoryHistoryEmptyTv.setVisibility(View.VISIBLE);
                    inventoryHistoryEmptyTv.setText(R.string.cash_inventory_history_empty);
                    inventoryHistoryEmptyTv.setOnClickListener(null);
                } else {
                    inventoryHistoryEmptyTv.setVisibility(View.GONE);
                    inventoryHistoryEmptyTv.setOnClickListener(null);
                    inventoryHistoryList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Highlights the row and points the keyboard at its count view. If the row's holder isn't on
     * screen yet, it scrolls there and retries after the next layout.
     */
    private void selectRow(int position) {
        if (!isShowing() || position < 0 || position >= denominationItems.size()) {
            return;
        }
        denominationAdapter.setSelectedPosition(position);
        RecyclerView.ViewHolder holder = denominationsList.findViewHolderForAdapterPosition(position);
        if (!(holder instanceof DenominationAdapter.DenominationHolder)) {
            denominationsList.scrollToPosition(position);
            denominationsList.post(() -> selectRow(position));
            return;
        }
        DenominationAdapter.DenominationHolder denominationHolder = (DenominationAdapter.DenominationHolder) holder;
        DenominationItem item = denominationItems.get(position);
        // Clears any highlighted allocation field so that only the row appears selected while the
        // keyboard edits its count.
        clearAllocationSelection();
        numKeyboardView.getConfig().reset()
                .setInputType(KeyboardConfig.TextInputType.INT)
                .setMinValue("0")
                .setMaxValue("999999")
                .setMaxLength(6)
                .setShowConfirm(false);
        numKeyboardView.setListenerTextView(denominationHolder.countTv, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView textView, String value) {
                // Each keystroke writes the parsed count into the item, redraws just that row so
                // its subtotal updates, and recomputes all totals.
                item.count = parseCount(value);
                denominationAdapter.notifyItemChanged(position);
                updateTotals();
            }
        });
    }

    /**
     * Editing an allocation field ends all-withdraw mode and removes the highlight from any
     * denomination row or total field. The keyboard then takes amounts of up to 8 characters.
     */
    private void selectAllocationInput(TextView textView) {
        if (textView == null) {
            return;
        }
        if (allWithdrawCb.isChecked()) {
            allWithdrawCb.setChecked(false);
        }
        denominationAdapter.setSelectedPosition(-1);
        if (isTotalOnlyMode()) {
            totalAmountInputLayout.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        }
        selectedAllocationTv = textView;
        updateAllocationSelection();
        numKeyboardView.getConfig().reset()
                .setInputType(KeyboardConfig.TextInputType.AMT)
                .setMinValue("0")
                .setMaxValue("99999999")
                .setMaxLength(8)
                .setShowConfirm(false);
        numKeyboardView.setListenerTextView(textView, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView view, String value) {
                // Each edit rewrites the other field so that the two sum to the actual cash
                // whenever possible.
                if (textView == nextOpeningFundTv) {
                    syncHandoverAmtFromLeaveImprest();
                } else if (textView == handoverAmtTv) {
                    syncLeaveImprestFromHandoverAmt();
                }
                updateAllocationBalance();
            }
        });
    }

    /**
     * Handover = actual - leave-behind, floored at 0. With actual 300.50, leaving 100 gives 200.5,
     * and leaving 400 gives 0, so that case stays unbalanced.
     */
    private void syncHandoverAmtFromLeaveImprest() {
        long leaveImprestFen = StringHelp.yuanFormatFen(nextOpeningFundTv.getText().toString());
        long handoverFen = toFen(actualCash) - leaveImprestFen;
        if (handoverFen < 0) {
            handoverFen = 0;
        }
        handoverAmtTv.setText(formatInputAmount(BigDecimal.valueOf(handoverFen).movePointLeft(2)));
    }

    /**
     * The mirror of the handover sync: leave-behind = actual - handover, floored at 0.
     */
    private void syncLeaveImprestFromHandoverAmt() {
        long handoverFen = StringHelp.yuanFormatFen(handoverAmtTv.getText().toString());
        long leaveImprestFen = toFen(actualCash) - handoverFen;
        if (leaveImprestFen < 0) {
            leaveImprestFen = 0;
        }
        nextOpeningFundTv.setText(formatInputAmount(BigDecimal.valueOf(leaveImprestFen).movePointLeft(2)));
    }

    /**
     * Rebinds the keyboard to the single total field in amount mode and marks that field selected.
     */
    private void selectTotalAmountInput() {
        denominationAdapter.setSelectedPosition(-1);
        clearAllocationSelection();
        totalAmountInputLayout.setBackgroundResource(R.drawable.style_line_round_bg);
        numKeyboardView.getConfig().reset()
                .setInputType(KeyboardConfig.TextInputType.AMT)
                .setMinValue("0")
                .setMaxValue("99999999")
                .setMaxLength(8)
                .setShowConfirm(false);
        numKeyboardView.setListenerTextView(totalAmountInputTv, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView textView, String value) {
                updateTotals();
            }
        });
    }

    private void clearAllocationSelection() {
        if (selectedAllocationTv == null) {
            return;
        }
        selectedAllocationTv = null;
        updateAllocationSelection();
    }

    /**
     * Highlights whichever allocation field equals selectedAllocationTv; with null, both show the
     * plain style.
     */
    private void updateAllocationSelection() {
        updateAllocationView(nextOpeningFundTv, nextOpeningFundTv == selectedAllocationTv);
        updateAllocationView(handoverAmtTv, handoverAmtTv == selectedAllocationTv);
    }

    private void updateAllocationView(TextView textView, boolean selected) {
        textView.setBackgroundResource(selected ? R.drawable.style_line_round_bg : R.drawable.round_all_whilte_gray_line_bg);
        textView.setTextColor(getContext().getResources().getColor(R.color.black));
    }

    /**
     * Empty, non-numeric or out-of-range input gives 0, and negatives are clamped to 0.
     */
    private int parseCount(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Derives actual cash from the total field or the sum of row subtotals, then updates the
     * difference display and, in all-withdraw mode, the handover amount, before rechecking the
     * allocation balance.
     */
    private void updateTotals() {
        actualCash = BigDecimal.ZERO;
        if (isTotalOnlyMode()) {
            actualCash = BigDecimal.valueOf(StringHelp.yuanFormatFen(totalAmountInputTv.getText().toString())).movePointLeft(2);
        } else {
            for (DenominationItem item : denominationItems) {
                actualCash = actualCash.add(item.amount());
            }
        }
        actualCashTv.setText(formatMoney(actualCash));

        // Shortage and excess both show the positive gap between actual and expected; blind mode
        // leaves these views untouched.
        if (!isBlindInventory && actualCash.compareTo(expectedCash) < 0) {
            differenceTitleTv.setText(R.string.jp_cash_shortage);
            differenceTv.setText(formatMoney(expectedCash.subtract(actualCash)));
            differenceTv.setTextColor(Color.parseColor("#E53935"));
        } else if (!isBlindInventory && actualCash.compareTo(expectedCash) > 0) {
            differenceTitleTv.setText(R.string.jp_cash_excess);
            differenceTv.setText(formatMoney(actualCash.subtract(expectedCash)));
            differenceTv.setTextColor(Color.parseColor("#F57C00"));
        } else if (!isBlindInventory) {
            differenceTitleTv.setText(R.string.jp_cash_balanced);
            differenceTv.setText(formatMoney(BigDecimal.ZERO));
            differenceTv.setTextColor(Color.parseColor("#2E7D32"));
        }
        if (allWithdrawCb != null && allWithdrawCb.isChecked()) {
            nextOpeningFundTv.setText("0");
            handoverAmtTv.setText(formatInputAmount(actualCash));
        }
        updateAllocationBalance();
    }

    /**
     * The null check covers calls made before initView has bound the views.
     */
    private void updateAllocationBalance() {
        if (allocationStateTv == null) {
            return;
        }
        boolean balanced = isAllocationBalanced();
        allocationStateTv.setText(balanced ? R.string.jp_allocation_balanced : R.string.jp_allocation_unbalanced);
        allocationStateTv.setTextColor(Color.parseColor(balanced ? "#2E7D32" : "#E53935"));
    }

    /**
     * Compares in fen, so the amounts are integers: 100 + 200.5 against an actual 300.50 gives
     * 10000 + 20050 = 30050, which is balanced.
     */
    private boolean isAllocationBalanced() {
        return StringHelp.yuanFormatFen(nextOpeningFundTv.getText().toString())
                + StringHelp.yuanFormatFen(handoverAmtTv.getText().toString()) == toFen(actualCash);
    }

    /**
     * Produces keyboard-style text with no trailing zeros. 200.50 gives "200.5" and 100.00 gives
     * "100"; toPlainString avoids the exponent that stripTrailingZeros would otherwise show.
     */
    private String formatInputAmount(BigDecimal amount) {
        if (amount == null || amount.signum() == 0) {
            return "0";
        }
        return amount.stripTrailingZeros().toPlainString();
    }

    private String formatMoney(BigDecimal amountYuan) {
        return AmtUtils.formatSymbolMoneyValue(amountYuan);
    }

    private String formatFen(Long amountFen) {
        BigDecimal amountYuan = BigDecimal.valueOf(amountFen == null ? 0L : amountFen).movePointLeft(2);
        return formatMoney(amountYuan);
    }

    /**
     * A currency position of "1" puts the unit after the amount, as in "1000 U"; anything else
     * puts it before, as in "U 1000". With no unit, only the number is shown.
     */
    private String formatDenomination(BigDecimal value, String unit) {
        String amountText = value == null ? "0" : value.stripTrailingZeros().toPlainString();
        if (TextUtils.isEmpty(unit)) {
            return amountText;
        }
        String currencyPosition = LoginCtrl.getInstance().getUserModel().getCurrencyPosition();
        if ("1".equals(currencyPosition)) {
            return amountText + " " + unit;
        }
        return unit + " " + amountText;
    }

    /**
     * Zeroes the total or every count, recomputes totals, and moves the keyboard back to the first
     * input.
     */
    private void resetCounts() {
        if (isTotalOnlyMode()) {
            totalAmountInputTv.setText("0");
            updateTotals();
            selectTotalAmountInput();
            return;
        }
        for (DenominationItem item : denominationItems) {
            item.count = 0;
        }
        denominationAdapter.notifyDataSetChanged();
        updateTotals();
        if (!denominationItems.isEmpty()) {
            denominationsList.post(() -> selectRow(0));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so that a double tap cannot submit twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.resetBtn) {
            resetCounts();
        } else if (v.getId() == R.id.finishBtn) {
            submitInventory();
        }
    }

    /**
     * Blocks submission only outside preview mode and only while the allocation section is
     * expanded and unbalanced; a collapsed section skips the check.
     */
    private void submitInventory() {
        if (!previewMode && allocationContentLayout != null
                && allocationContentLayout.getVisibility() == View.VISIBLE
                && !isAllocationBalanced()) {
            AppInfoUtils.toast(getContext().getString(R.string.cash_inventory_allocation_unbalanced_tip));
            return;
        }

        CurrencyModel currency = LoginCtrl.getInstance().getUserModel().getCurrency();
        List<CashInventoryDetailModel> detailList = new ArrayList<>();
        // Only denominations with a positive count are sent.
        for (DenominationItem item : denominationItems) {
            if (item.count <= 0) {
                continue;
            }
            CashInventoryDetailModel detail = new CashInventoryDetailModel();
            detail.setCurrencyCode(currency == null ? null : currency.currencyCode);
            detail.setDenominationType(item.model.denominationType);
            detail.setDenominationValue(BigDecimal.valueOf(item.model.denominationValue));
            detail.setDenominationUnit(item.model.denominationUnit);
            detail.setQuantity(item.count);
            detailList.add(detail);
        }

        CashInventoryParams params = new CashInventoryParams();
        params.setIdempotentKey(idempotentKey);
        params.setInitImprestAmt(openingFundFen);
        params.setCashIncomeAmt(cashIncomeFen);
        params.setProxyReceiptAmt(proxyReceiptFen);
        params.setCashExpenseAmt(withdrawalFen);
        // Amounts read from the text fields are converted to fen; the handover amount becomes the
        // shift withdrawal.
        long handoverFen = StringHelp.yuanFormatFen(handoverAmtTv.getText().toString());
        params.setShiftWithdrawAmt(handoverFen);
        params.setTheoryTotalAmt(toFen(expectedCash));
        params.setActualTotalAmt(toFen(actualCash));
        params.setLeaveImprestAmt(StringHelp.yuanFormatFen(nextOpeningFundTv.getText().toString()));
        String diffRemark = isBlindInventory ? null : differenceReasonEt.getText().toString().trim();
        params.setDiffRemark(TextUtils.isEmpty(diffRemark) ? null : diffRemark);
        params.setDetailList(detailList);
        // Saves the draft before dismissing, so that reopening restores these exact inputs and
        // reuses the idempotency key.
        saveDraft(params, handoverFen, allWithdrawCb.isChecked());

        dismiss();
        if (onInventoryConfirmedListener != null) {
            onInventoryConfirmedListener.onConfirmed(params, !previewMode && printInventoryCb.isChecked());
        }
    }

    /**
     * Fills gaps in a returned record from the submitted params for printing; a null record is
     * replaced by a new one. Proxy receipts, expense and shift withdrawal are always taken from
     * params, while the other fields are kept when present. params must not be null.
     */
    public static CashInventoryRecordModel completePrintRecord(CashInventoryRecordModel record, CashInventoryParams params) {
        if (record == null) {
            record = new CashInventoryRecordModel();
        }
        if (TextUtils.isEmpty(record.getCashierId())) {
            record.setCashierId(LoginCtrl.getInstance().getUserModel().getCashierId());
        }
        if (TextUtils.isEmpty(record.getInventoryTimeStr())) {
            record.setInventoryTimeStr(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
        }
        if (record.getInitImprestAmt() == null) {
            record.setInitImprestAmt(params.getInitImprestAmt());
        }
        if (record.getCashIncomeAmt() == null) {
            record.setCashIncomeAmt(params.getCashIncomeAmt());
        }
        record.setProxyReceiptAmt(params.getProxyReceiptAmt());
        record.setCashExpenseAmt(params.getCashExpenseAmt());
        record.setShiftWithdrawAmt(params.getShiftWithdrawAmt());
        if (record.getTheoryTotalAmt() == null) {
            record.setTheoryTotalAmt(params.getTheoryTotalAmt());
        }
        if (record.getActualTotalAmt() == null) {
            record.setActualTotalAmt(params.getActualTotalAmt());
        }
        if (record.getLeaveImprestAmt() == null) {
            record.setLeaveImprestAmt(params.getLeaveImprestAmt());
        }
        if (TextUtils.isEmpty(record.getDiffRemark())) {
            record.setDiffRemark(params.getDiffRemark());
        }
        if (record.getDetailList() == null || record.getDetailList().isEmpty()) {
            record.setDetailList(params.getDetailList());
        }
        return record;
    }

    /**
     * Converts yuan to fen through the same parser used for the text fields, so both sides of a
     * comparison use identical rounding.
     */
    private long toFen(BigDecimal amountYuan) {
        return StringHelp.yuanFormatFen(amountYuan == null ? "0" : amountYuan.toPlainString());
    }

    /**
     * Builds a multi-line summary for one history record and shows it in an alert. Blind mode
     * omits the ledger lines, the difference and the remark.
     */
    private void showInventoryHistoryDetail(CashInventoryRecordModel record) {
        if (record == null || !isShowing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        appendDetailLine(message, R.string.cash_inventory_history_time,
                TextUtils.isEmpty(record.getInventoryTimeStr()) ? "--" : record.getInventoryTimeStr());
        appendDetailLine(message, R.string.cash_inventory_history_operator,
                TextUtils.isEmpty(record.getCashierId()) ? "--" : record.getCashierId());
        if (!isBlindInventory) {
            appendDetailLine(message, R.string.cash_inventory_history_init_imprest, formatFen(record.getInitImprestAmt()));
            appendDetailLine(message, R.string.cash_inventory_history_cash_income, formatFen(record.getCashIncomeAmt()));
            appendDetailLine(message, R.string.cash_inventory_history_proxy_receipt, formatFen(record.getProxyReceiptAmt()));
            appendDetailLine(message, R.string.cash_inventory_history_cash_expense, formatFen(record.getCashExpenseAmt()));
            appendDetailLine(message, R.string.cash_inventory_history_shift_withdraw, formatFen(record.getShiftWithdrawAmt()));
            appendDetailLine(message, R.string.cash_inventory_history_theory_total, formatFen(record.getTheoryTotalAmt()));
        }
        appendDetailLine(message, R.string.cash_inventory_history_actual_total, formatFen(record.getActualTotalAmt()));
        if (!isBlindInventory) {
            // Difference = actual - theory, with a missing value taken as 0. For example, 30050 -
            // 30000 = 50 is shown as "+" followed by the formatted 0.50.
            long diffFen = (record.getActualTotalAmt() == null ? 0L : record.getActualTotalAmt())
                    - (record.getTheoryTotalAmt() == null ? 0L : record.getTheoryTotalAmt());
            appendDetailLine(message, R.string.cash_inventory_history_diff,
                    (diffFen > 0 ? "+" : "") + formatFen(diffFen));
        }
        appendDetailLine(message, R.string.cash_inventory_history_leave_imprest_detail, formatFen(record.getLeaveImprestAmt()));
        if (!isBlindInventory) {
            appendDetailLine(message, R.string.cash_inventory_history_remark,
                    !TextUtils.isEmpty(record.getDiffRemark()) ? record.getDiffRemark() : "--");
        }
        message.append('\n').append(getContext().getString(R.string.cash_inventory_history_denomination_detail));
        if (record.getDetailList() == null || record.getDetailList().isEmpty()) {
            message.append('\n').append(getContext().getString(R.string.cash_inventory_history_no_denomination));
        } else {
            for (CashInventoryDetailModel detail : record.getDetailList()) {
                if (detail == null) {
                    continue;
                }
                message.append('\n')
                        .append(formatDenomination(detail.getDenominationValue(), detail.getDenominationUnit()))
                        .append(" × ")
                        .append(detail.getQuantity() == null ? 0 : detail.getQuantity());
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.cash_inventory_history_detail_title));
        builder.setMessage(message);
        builder.setMsgGravity(android.view.Gravity.START);
        builder.setNegativeButton(getContext().getString(R.string.confirm), null);
        builder.create().show();
    }

    /**
     * Puts a newline before every line except the first, and joins label and value with a
     * full-width colon.
     */
    private void appendDetailLine(StringBuilder builder, int labelRes, String value) {
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(getContext().getString(labelRes)).append('：').append(value);
    }

    /**
     * Pairs a currency denomination with the count entered for it.
     */
    private static class DenominationItem {
        final CurrencyModel.DenominationModel model;
        int count;

        DenominationItem(CurrencyModel.DenominationModel model) {
            this.model = model;
        }

        /**
         * Subtotal is value times count; for example, 1000 × 3 gives 3000.
         * BigDecimal.valueOf(double) builds the value from the double's decimal string.
         */
        BigDecimal amount() {
            return BigDecimal.valueOf(model.denominationValue).multiply(BigDecimal.valueOf(count));
        }
    }

    private class DenominationAdapter extends RecyclerView.Adapter<DenominationAdapter.DenominationHolder> {
        /**
         * Starts at 0 to match the first row selected after loading; -1 means no row is selected.
         */
        private int selectedPosition = 0;

        @NonNull
        @Override
        public DenominationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jp_cash_denomination, parent, false);
            return new DenominationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DenominationHolder holder, int position) {
            DenominationItem item = denominationItems.get(position);
            holder.denominationTv.setText(formatDenomination(BigDecimal.valueOf(item.model.denominationValue), item.model.denominationUnit));
            int denominationType = item.model.denominationType;
            // Only types 1 and 2 get a label (banknote and coin); any other type hides it.
            holder.denominationTypeTv.setVisibility((denominationType == 1 || denominationType == 2) ? View.VISIBLE : View.GONE);
            if (denominationType == 1 || denominationType == 2) {
                holder.denominationTypeTv.setText(denominationType == 1
                        ? R.string.cash_denomination_banknote
                        : R.string.cash_denomination_coin);
            }
            holder.countTv.setText(String.valueOf(item.count));
            holder.subtotalTv.setText(formatMoney(item.amount()));
            holder.itemView.setBackgroundResource(position == selectedPosition
                    ? R.drawable.field_btn_unselect_bg
                    : R.drawable.amt_gray_bg);
            holder.countTv.setTextColor(holder.itemView.getResources().getColor(
                    position == selectedPosition ? R.color.style_color_start : R.color.black));
        }

        @Override
        public int getItemCount() {
            return denominationItems.size();
        }

        /**
         * Redraws the old row and the new row, skipping -1 and avoiding a double redraw when the
         * position is unchanged. For example, 2 to 5 redraws 2 and 5, -1 to 3 redraws 3, and 2 to
         * -1 redraws 2.
         */
        void setSelectedPosition(int position) {
            int previousPosition = selectedPosition;
            selectedPosition = position;
            if (previousPosition != -1) {
                notifyItemChanged(previousPosition);
            }
            if (previousPosition != position && position != -1) {
                notifyItemChanged(position);
            }
        }

        class DenominationHolder extends RecyclerView.ViewHolder {
            final TextView denominationTv;
            final TextView denominationTypeTv;
            final TextView countTv;
            final TextView subtotalTv;

            DenominationHolder(@NonNull View itemView) {
                super(itemView);
                denominationTv = itemView.findViewById(R.id.denominationTv);
                denominationTypeTv = itemView.findViewById(R.id.denominationTypeTv);
                countTv = itemView.findViewById(R.id.countTv);
                subtotalTv = itemView.findViewById(R.id.subtotalTv);
                // Tapping either the row or its count selects the row and binds the keyboard.
                itemView.setOnClickListener(v -> selectCurrent());
                countTv.setOnClickListener(v -> selectCurrent());
            }

            /**
             * A holder with no adapter position is ignored.
             */
            private void selectCurrent() {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    selectRow(adapterPosition);
                }
            }
        }
    }

    private class InventoryHistoryAdapter extends RecyclerView.Adapter<InventoryHistoryAdapter.HistoryHolder> {
        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jp_cash_inventory_history, parent, false);
            return new HistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            CashInventoryRecordModel record = inventoryRecords.get(position);
            holder.timeTv.setText(TextUtils.isEmpty(record.getInventoryTimeStr()) ? "--" : record.getInventoryTimeStr());
            // The click shows details for the record captured at bind time.
            holder.itemView.setOnClickListener(v -> showInventoryHistoryDetail(record));
        }

        @Override
        public int getItemCount() {
            return inventoryRecords.size();
        }

        private class HistoryHolder extends RecyclerView.ViewHolder {
            final TextView timeTv;

            HistoryHolder(@NonNull View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.historyTimeTv);
            }
        }
    }
}
