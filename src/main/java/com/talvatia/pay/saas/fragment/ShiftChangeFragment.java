/*
 * Runs the cashier shift-change screen. It queries shift statistics for a chosen time range and
 * scope (this device or the whole store) and shows them in a ViewPager2 of report pages. It also
 * runs the handover, pre-print, X/Z reading, shift report and end-of-day flows. Each action is a
 * chain of Runnable callbacks: an optional confirmation, then the cash inventory dialog, the
 * cash-in-drawer entry, the inventory submission, a data fetch and printing, and finally a delayed
 * logout so asynchronous printing can start first. The shared shiftStatisticsModel holds the last
 * fetched data and is read by the print and dialog paths, while shiftParams carries the page's
 * filter state and is changed by the radio groups, checkboxes and time pickers before each
 * getShiftData call. SettingConst flags (isCountryPH, usesShiftReportAndEndOfDay) decide which
 * buttons and flows apply.
 */
package com.talvatia.pay.saas.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.LoginActivity;
import com.talvatia.pay.saas.adapter.ShiftChangeAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.ConfirmShiftDialog;
import com.talvatia.pay.saas.dialog.JpCashInventoryDialog;
import com.talvatia.pay.saas.dialog.ReadingPrintRecordDialog;
import com.talvatia.pay.saas.dialog.ShiftChangeClassesDialog;
import com.talvatia.pay.saas.dialog.ShiftNextDayReFundDialog;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.ShiftChangeDataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.GetShiftRecdListRes;
import com.talvatia.pay.saas.model.NextDayRefundModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RepeatPayModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.params.CashInventoryParams;
import com.talvatia.pay.saas.params.ShiftNextPayRefundParams;
import com.talvatia.pay.saas.params.ShiftParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.task.ShiftChangeMyTask;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ArrowTextView;
import com.talvatia.pay.saas.views.ShiftTimeSelectView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onViewCreated and unregisters in onDestroy. It owns a three-thread
 * executor that builds group statistics off the main thread; onDestroy shuts that executor down.
 */
public class ShiftChangeFragment extends BaseFragment {
    /**
     * Values written to timerPickerModel to record whether the start-time or the end-time field
     * opened a picker.
     */
    private static final int TIMER_PICKER_MODEL_BEGIN = 1, TIMER_PICKER_MODEL_END = 2;
    /**
     * Preference key for the scope choice: true means the device scope was last picked, false
     * means the store scope. A missing value reads as true, so the device scope is the default.
     */
    private static final String KEY_SHIFT_QUERY_LOCAL = "shift_query_local";
    ShiftTimeSelectView shiftTimeSelectView;
    private RadioGroup shopTypeRg;
    TextView startTimeTv, endTimeTv, historyBcTv, historyReadingTv;

    /**
     * 是否是点击财务分组按钮，选择true
     * to print in finance type
     */
    public boolean isClickFinance = false;
    private ImageView shiftAlertIv;
    protected CustomDatePicker mTimerPicker, mEndTimerPicker;
    private ConstraintLayout timeBaseLayout;
    private ViewPager2 contentViewPager;
    private ShiftChangeAdapter shiftChangeAdapter;
    private int reCount = 0;
    /**
     * True when the range on screen is a single shift, either a preset from shiftTimeSelectView or
     * a history shift; a custom start time sets it false. getShiftData copies it onto the model's
     * isSingleShiftData.
     */
    private boolean isSingleShift = false;
    /**
     * Set true once the user picks a start or end time in a picker. While true, getShiftData does
     * not replace the time fields with server times, and getPrePrintTitle uses the reprint
     * wording.
     */
    private boolean isCustomShiftTime = false;
    /**
     * Mutable filter sent to cashierShiftInfo. The scope radios, checkboxes and getShiftData
     * update it in place, so it always reflects the latest UI state.
     */
    ShiftParams shiftParams;
    /**
     * Last history shift picked in ShiftChangeClassesDialog; it is handed back to the dialog so
     * the same entry is preselected next time.
     */
    private GetShiftRecdListRes.ShiftRecdRecdListBean mSelectBean;
    private Button logoutBtn, prePrintBtn, xReadingBtn, zReadingBtn, openCashBoxBtn, cashInventoryBtn, printCloudCb;
    private CheckBox timeCb, showPackageDisCb;
    private RadioGroup shiftRadioGroup;
    private RadioButton shopCb, cashierCb, collectionRb, rb_tableSales;
    private LinearLayout noPermissionLl;
    private CheckBox printCb;
    /**
     * True while the device scope is selected. It drives the query type, hides the
     * collection-overview tab and the notice popup, and is passed negated to ConfirmShiftDialog.
     */
    private boolean isCashier = false;
    /**
     * Gate for auto-showing the collection notice popup. showNotice sets it, and hiding the
     * fragment clears it, so the popup only appears after an explicit request.
     */
    private boolean isClick = false;
    /**
     * Last value entered or chosen in ConfirmShiftDialog. "1" makes perPrintShiftTicket and
     * printShiftTicket print the collection overview (printShouGl) instead of the shift ticket. It
     * is forced to "0" when the user has no store permission.
     */
    private String lastValue;
    /**
     * Drops any getShiftData call made while a previous request is still in flight; the response
     * callback resets it.
     */
    private boolean isLoading = false;
    /**
     * Starts as an empty model so dialogs and print paths opened before the first query still
     * receive an object. Each successful query replaces it.
     */
    CashierShiftStatisticsModel shiftStatisticsModel = new CashierShiftStatisticsModel();
    private final ShiftChangeDataManager shiftChangeDataManager = new ShiftChangeDataManager();
    /**
     * Cash-in-drawer amount as returned by StringHelp.yuanFormatFen, or the actual total from a
     * confirmed cash inventory. applyCashInDrawerAmt copies it onto models only in PH mode.
     */
    private long cashInDrawerAmt = 0L;
    /**
     * Marks that cashInDrawerAmt holds an entered value, so applyCashInDrawerAmt does not
     * overwrite model data with the initial 0.
     */
    private boolean hasCashInDrawerAmt = false;
    /**
     * True once the cash inventory dialog was confirmed for the current action.
     * showCashInDrawerDialog then skips its prompt, and continueLogoutAction lets users without
     * the 501142 permission hand over with the inventory amount instead of typing one. Every
     * button handler resets it first.
     */
    private boolean cashInventoryCompletedForShift = false;
    /**
     * Inventory confirmed in the dialog but not yet posted. submitPendingCashInventory sends it
     * and clears it on success, and the logout and reading handlers clear it before starting.
     */
    private CashInventoryParams pendingCashInventoryParams;
    /**
     * The dialog's needPrint choice. It decides whether a receipt is printed after the inventory
     * is submitted.
     */
    private boolean printCashInventoryReceipt = true;
    private int timerPickerModel = 0;
    /**
     * Runs doGroupStatic, which reads SQLite product types, off the main thread when the print
     * template needs group, free or refund data.
     */
    private ExecutorService threadExecutors = Executors.newFixedThreadPool(3);
    /**
     * Preference key; a stored true hides the collection notice popup for good.
     */
    private final String FOREVER_CLOSE = "foreverClose";

    @Override
    protected int contentViewId() {
        return R.layout.fragment_shift_change;
    }

    /**
     * 最大支持查询日期范围
     */
    private int maxRecordDay = 0;

    /**
     * True only while changeViewByPermission checks a scope radio from code. The scope listener
     * then neither saves the preference nor starts a fetch.
     */
    private boolean restoringTradeTypeSelection;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the view exists because the event handlers touch views; the matching
        // unregister is in onDestroy.
        EventBusHelp.register(this);
    }

    /**
     * True when the fragment is recreated from saved state; setNoticeView then does not auto-show
     * the notice popup.
     */
    private boolean isRebuild = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
            isRebuild = true;

    }

    @Override
    protected void initView() {
        // Must run before shiftParams is built, because it sets hasShoppermission and
        // queryOrderOperInfo, and the constructor argument below reads hasShoppermission.
        changeShiftParams();
        shiftParams = new ShiftParams(hasShoppermission ? "01" : DataConstants.ShiftChangeType.LOCAL_QUERY);
        shiftRadioGroup = findViewById(R.id.shift_main_radioGroup);

        noPermissionLl = findViewById(R.id.noPermissionLl);
        timeBaseLayout = findViewById(R.id.timeBaseLayout);
        openCashBoxBtn = findViewById(R.id.openCashBoxBtn);
        cashInventoryBtn = findViewById(R.id.cashInventoryBtn);
        rb_tableSales = findViewById(R.id.rb_tableSales);
        timeCb = findViewById(R.id.timeCb);
        showPackageDisCb = findViewById(R.id.showPackageDisCb);
        logoutBtn = findViewById(R.id.logoutBtn);
        shiftAlertIv = findViewById(R.id.shiftAlertIv);
        prePrintBtn = findViewById(R.id.prePrintBtn);

        dayLimitTv = findViewById(R.id.dayLimitTv);
        printCb = findViewById(R.id.printCb);
        printCloudCb = findViewById(R.id.printCloudCb);
        xReadingBtn = findViewById(R.id.xReadingBtn);
        zReadingBtn = findViewById(R.id.zReadingBtn);
        shopTypeRg = findViewById(R.id.shopTypeRg);
        shiftTimeSelectView = findViewById(R.id.shiftTimeSelectView);
        startTimeTv = findViewById(R.id.startTimeTv);
        endTimeTv = findViewById(R.id.endTimeTv);
        contentViewPager = findViewById(R.id.viewPager);
        historyBcTv = findViewById(R.id.historyBcTv);
        historyReadingTv = findViewById(R.id.historyReadingTv);
        shopCb = findViewById(R.id.shopCb);
        cashierCb = findViewById(R.id.cashierCb);
        collectionRb = findViewById(R.id.rb_collection_overview);


        // A preset shift choice clears the custom-time and history states. For the current shift
        // it runs getOutCurrentData, which queries, cloud-prints and then hands the shift over;
        // any other choice only refreshes the data.
        shiftTimeSelectView.setOnSelectListener(new ShiftTimeSelectView.OnSelectListener() {
            @Override
            public void onShiftTimeSelect(boolean isCurrent, String startTime, String end) {
                isCustomShiftTime = false;
                changeHistoryBg(false);
                startTimeTv.setText(startTime);
                endTimeTv.setText(end);

                isSingleShift = shiftTimeSelectView.isSingleShift();
                if (isCurrent) {
                    getOutCurrentData();
                } else {
                    getShiftData();
                }
            }
        });


        logoutBtn.setOnClickListener(this);
        prePrintBtn.setOnClickListener(this);
        printCloudCb.setOnClickListener(this);
        xReadingBtn.setOnClickListener(this);
        zReadingBtn.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        openCashBoxBtn.setOnClickListener(this);
        updateCashInventoryButtonVisibility();
        cashInventoryBtn.setOnClickListener(this);
        shiftAlertIv.setOnClickListener(this);
        // The table-sales tab only exists for users whose model reports heavy business.
        rb_tableSales.setVisibility(LoginCtrl.getInstance().getUserModel().isHeavyBusi() ? View.VISIBLE : View.GONE);

        historyBcTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                ShiftChangeClassesDialog dialog = new ShiftChangeClassesDialog(getContext());
                dialog.setOnSelectListener(new ShiftChangeClassesDialog.OnSelectListener() {
                    @Override
                    public void onClassesSelected(GetShiftRecdListRes.ShiftRecdRecdListBean selectBean) {
                        if (selectBean != null) {

                            // Day limit check. The pattern only reads the date part of loginTime,
                            // so selectDate is midnight of the login day. Example: login yesterday
                            // and now 10:00 gives 34 hours, which converts to 1 day, and adding 1
                            // gives 2, so today counts as day 1. A loginTime that fails to parse
                            // skips the check and the shift is accepted.
                            if (maxRecordDay != 0) {
                                Date nowDate = Calendar.getInstance().getTime();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                try {
                                    Date selectDate = simpleDateFormat.parse(selectBean.loginTime);

                                    long between = nowDate.getTime() - selectDate.getTime();

                                    long days = TimeUnit.DAYS.convert(between, TimeUnit.MILLISECONDS) + 1;
                                    if (days > maxRecordDay) {
                                        AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin) + maxRecordDay + I18nUtils.getString(R.string.tian_shu_ju));
                                        return;
                                    }
                                } catch (ParseException e) {
                                }

                            }
                            // A history shift is treated as one shift: the history button is
                            // marked selected (isCurrentShiftSelected then returns false) and its
                            // login and logout times become the query range.
                            isCustomShiftTime = false;
                            changeHistoryBg(true);
                            mSelectBean = selectBean;
                            startTimeTv.setText(selectBean.loginTime);
                            endTimeTv.setText(selectBean.logoutTime);
                            isSingleShift = true;
                            getShiftData();
                        }
                    }
                });
                // Preselects the previously chosen history shift when the dialog opens.
                dialog.setCurClassesData(mSelectBean);
                dialog.show();
            }
        });



        // The reading history entry is only offered in PH mode; changeShow applies the same rule
        // again.
        historyReadingTv.setVisibility(SettingConst.isCountryPH ? View.VISIBLE : View.GONE);

        historyReadingTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick()) {
                new ReadingPrintRecordDialog(requireActivity()).show();
            }
        });

        timeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // "01" is sent when timeCb is checked and an empty string otherwise.
                    // localLogout forwards the same time query type to the logout call.
                    shiftParams.setTimeQueryType("01");
                } else {
                    shiftParams.setTimeQueryType("");
                }
                getShiftData();
            }
        });
        showPackageDisCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The stored flag is inverted: checked sends "0" and unchecked sends "1". The
                // choice is saved under "show_package_discount" and a refetch follows.
                shiftParams.setQueryPackageDisAmt(isChecked?"0":"1");
                SharedPreferencesUtil.put("show_package_discount", isChecked);
                getShiftData();
            }
        });
        // Restoring a saved true value fires the listener above, so a fetch can start here, before
        // the permission and radio setup that follows.
        showPackageDisCb.setChecked(SharedPreferencesUtil.get("show_package_discount", false));
        // Order matters: changeViewByPermission fixes the scope and query type, getLimitDate sets
        // maxRecordDay and rebuilds the start picker, and initRadioGroup checks the overview tab;
        // only then is the preset view shown with the day limit applied.
        changeViewByPermission();
        getLimitDate();
        initRadioGroup();
        shiftTimeSelectView.showDefaultView();
        shiftTimeSelectView.setMaxDayLimit(maxRecordDay);

        setNoticeView();

    }

    /**
     * Toggles the history button's selected state, which isCurrentShiftSelected reads. Selecting a
     * history shift also clears the highlight in shiftTimeSelectView.
     */
    private void changeHistoryBg(boolean itemSelected) {

        historyBcTv.setSelected(itemSelected);

        if (itemSelected) {
            shiftTimeSelectView.clearSelectBg();
            historyBcTv.setBackgroundResource(R.drawable.style_round_bg);
        } else {
            historyBcTv.setBackgroundResource(R.drawable.style_line_white_round_bg);
        }
    }

    private PopupWindow shiftCollectionPopup;

    /**
     * Close-confirmation for the collection notice. On confirm it stores the dialog checkbox under
     * FOREVER_CLOSE, but only when the checkbox is visible, then dismisses the popup and the
     * dialog. Cancel leaves the popup open.
     */
    private void showTapDialog() {
        CommomDialog commomDialog = new CommomDialog(requireActivity(), "", false, I18nUtils.getString(R.string.yong_jiu_guan_bi));
        commomDialog.setTitle(I18nUtils.getString(R.string.shi_fou_guan_bi_gai_ti_shi_j));
        commomDialog.isShowContent(false);
        commomDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (commomDialog.getCheckBox() != null && commomDialog.getCheckBox().getVisibility() == View.VISIBLE) {
                        SharedPreferencesUtil.put(FOREVER_CLOSE, commomDialog.getCheckBox().isChecked());
                    }
                    if (shiftCollectionPopup.isShowing()) {
                        shiftCollectionPopup.dismiss();
                    }
                    dialog.dismiss();
                }
            }
        });
        commomDialog.show();
    }

    @Override
    public void onClick(View v) {
        // 防止频繁点击
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.logoutBtn:
                handleLogoutBtnClick();
                break;
            case R.id.prePrintBtn:
                handlePrePrintBtnClick();
                break;
            case R.id.xReadingBtn:
                handleXReadingBtnClick();
                break;
            case R.id.zReadingBtn:
                handleZReadingBtnClick();
                break;
            case R.id.cashInventoryBtn:
                // Opens the cash inventory in preview mode, so nothing is submitted. The flag is
                // true when the 501142 check fails, the same value showCashInventoryBeforeShift
                // passes as hasViewPermission.
                JpCashInventoryDialog.newInstance(
                        shiftStatisticsModel,
                        !AppPermissionHelps.actionCheckPermission("501142")
                )
                        .setPreviewMode(true)
                        .show();
                break;
            case R.id.startTimeTv:
                timerPickerModel = TIMER_PICKER_MODEL_BEGIN;
                showTimerPicker();
                break;
            case R.id.endTimeTv:
                timerPickerModel = TIMER_PICKER_MODEL_END;
                showEndTimerPicker();
                break;
            case R.id.shiftAlertIv:
                showPopup(shiftAlertIv);
                break;
            case R.id.openCashBoxBtn:
                AppWorkManager.getInstance().openCashBox(true);
                break;
        }
    }

    /**
     * updateReportActionButtons relabels logoutBtn as a print button on every page except page 0,
     * so only the overview page runs the handover; other pages print their own report.
     */
    private void handleLogoutBtnClick() {
        int currentPageIndex = contentViewPager.getCurrentItem();
        if (currentPageIndex != 0) {
            handleNonBusinessOverviewPrint(currentPageIndex);
            return;
        }

        runShiftAction(ShiftActionType.LOGOUT);
    }

    private void handlePrePrintBtnClick() {
        // Resets the inventory flag so the cash-in-drawer prompt (PH only) appears again for this
        // pre-print.
        cashInventoryCompletedForShift = false;
        runShiftAction(ShiftActionType.PRE_PRINT);
    }

    /**
     * In shift report mode this button prints a Shift Report for the current cashier session
     * instead of an X reading, and requires the 501142 permission. When cash inventory is enabled
     * the order is: fetch session data, inventory dialog, submit inventory, then ask whether to
     * log out. Otherwise it asks first and fetches after the answer. Either path ends in
     * finishShiftReport.
     */
    private void handleXReadingBtnClick() {
        cashInventoryCompletedForShift = false;
        if (SettingConst.usesShiftReportAndEndOfDay) {
            pendingCashInventoryParams = null;
            if (!AppPermissionHelps.actionCheckPermission("501142")) {
                XLog.w(TAG + "SHIFT REPORT打印取消：没有交接班查询权限");
                return;
            }
            if (isCashInventoryEnabled()) {
                fetchCurrentShiftReport(reportModel -> showCashInventoryBeforeShift(() ->
                        submitPendingCashInventory(() ->
                                showShiftReportLogoutChoice(
                                        () -> finishShiftReport(reportModel, true),
                                        () -> finishShiftReport(reportModel, false)
                                ))));
            } else {
                showShiftReportLogoutChoice(
                        () -> fetchCurrentShiftReport(reportModel -> finishShiftReport(reportModel, true)),
                        () -> fetchCurrentShiftReport(reportModel -> finishShiftReport(reportModel, false))
                );
            }
            return;
        }

        runShiftAction(ShiftActionType.X_READING);
    }

    /**
     * Non-cancelable yes/no dialog. Either button dismisses it; "yes" runs onLogout and "no" runs
     * onContinue.
     */
    private void showShiftReportLogoutChoice(Runnable onLogout, Runnable onContinue) {
        CommomDialog dialog = new CommomDialog(requireActivity(), I18nUtils.getString(R.string.shi_fou_tui_chu_zhang_hao_j));
        dialog.setCancelable(false);
        dialog.setPositiveButton(I18nUtils.getString(R.string.shi_6))
                .setNegativeButton(I18nUtils.getString(R.string.fou))
                .setListener((d, confirm) -> {
                    d.dismiss();
                    if (confirm) {
                        onLogout.run();
                    } else {
                        onContinue.run();
                    }
                });
        dialog.show();
    }

    /**
     * Queries only this device from the current cashier's login time (fetchShiftDataAndPrint with
     * needEndTime false), ignoring the page filters. reportModel is the same object as
     * shiftStatisticsModel, so tagging it as a local single-shift query also changes the page's
     * model.
     */
    private void fetchCurrentShiftReport(Consumer<CashierShiftStatisticsModel> onSuccess) {
        XLog.d(TAG + "SHIFT REPORT：按当前收银员登录时间查询本机数据，不使用页面筛选");
        fetchShiftDataAndPrint(false, () -> {
            CashierShiftStatisticsModel reportModel = shiftStatisticsModel;
            reportModel.queryType = DataConstants.ShiftChangeType.LOCAL_QUERY;
            reportModel.isSingleShiftData = true;
            XLog.d(TAG + "SHIFT REPORT：查询成功，班次开始="
                    + reportModel.loginTimeStr + "，班次结束=" + reportModel.logoutTimeStr);
            onSuccess.accept(reportModel);
        });
    }

    /**
     * Builds group statistics for the SHIFT_REPORT template, starts printing, then waits 3 seconds
     * before calling cashierLogoutOnly with the negated logout choice. If the cashier stays logged
     * in, the server's current time (when it parses to a positive timestamp) becomes the new shift
     * login timestamp and the page reloads from that time. If the cashier logs out, the login flag
     * is cleared and the login screen opens. A failed call keeps the session and shows the error.
     */
    private void finishShiftReport(CashierShiftStatisticsModel reportModel, boolean logoutAfterReport) {
        handleGroupStaticData(reportModel, ShiftChangeMyTask.ReportType.SHIFT_REPORT.getTemplateType(),
                new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        PrintManager.getInstance().printNewCashierShiftInfo(
                                getActivity(),
                                reportModel,
                                true,
                                isClickFinance,
                                false,
                                true,
                                ShiftChangeMyTask.ReportType.SHIFT_REPORT
                        );
                        // print 是异步线程，这里等3s 调用登出
                        // print is an asynchronous thread here waiting for 3s to call logout
                        XLog.d(TAG + "SHIFT REPORT：交接班票据已发起打印，延迟后调用仅登出接口");
                        // The loading dialog covers the 3 second wait; the delayed task dismisses
                        // it before making the network call.
                        ActivityManager.getInstance().showDialog();
                        Runnable logoutTask = () -> {
                            ActivityManager.getInstance().dismissDialog();
                            DataManager.getInstance().cashierLogoutOnly(!logoutAfterReport, new OnDataListener<String>() {
                                @Override
                                public void callBack(HttpStatus<String> httpStatus) {
                                    if (!httpStatus.success) {
                                        XLog.w(TAG + "SHIFT REPORT：仅登出接口失败，保留当前登录，错误=" + httpStatus.msg);
                                        ActivityManager.getInstance().handleHttpError(httpStatus);
                                        return;
                                    }
                                    if (!logoutAfterReport) {
                                        String serverNowStr = httpStatus.obj;
                                        if (!TextUtils.isEmpty(serverNowStr)) {
                                            long serverNowTs = DateFormatUtils.str2Long(serverNowStr, true, true);
                                            if (serverNowTs > 0) {
                                                LoginCtrl.getInstance().updateShiftLoginTimestamp(serverNowTs);
                                            }
                                        }
                                        // The view can be gone by the time the delayed network
                                        // call returns, so the refresh only runs while the view
                                        // exists.
                                        if (getView() != null) {
                                            // Chooses the reload start time. The server time is
                                            // used when it was returned. Without it, an empty
                                            // string is used when the current shift is selected,
                                            // which sends empty start and end times. Otherwise
                                            // null is used, which keeps the times shown on screen.
                                            String refreshTimeStr = TextUtils.isEmpty(serverNowStr) ? (isCurrentShiftSelected() ? "" : null) : serverNowStr;
                                            getShiftData(refreshTimeStr);
                                        }
                                        return;
                                    }
                                    LoginCtrl.getInstance().setLogin(false);
                                    XLog.d(TAG + "SHIFT REPORT：仅登出成功，返回登录页");
                                    startActivity(LoginActivity.class);
                                }
                            });
                        };
                        // Without a view there is nothing to post to, so the logout call runs at
                        // once with no print delay.
                        View view = getView();
                        if (null != view) {
                            view.postDelayed(logoutTask, 3000);
                        } else {
                            logoutTask.run();
                        }
                    }
                });
    }

    /**
     * In shift report mode the Z button becomes End of Day: confirmation, then finishEndOfDay,
     * with no cash inventory or drawer prompt. Otherwise the regular Z reading flow runs.
     */
    private void handleZReadingBtnClick() {
        cashInventoryCompletedForShift = false;
        if (SettingConst.usesShiftReportAndEndOfDay) {
            pendingCashInventoryParams = null;
            showXReadingConfirmDialog(this::finishEndOfDay);
            return;
        }

        runShiftAction(ShiftActionType.Z_READING);
    }

    /**
     * The scope comes from shopCb: store scope sends "01", device scope sends LOCAL_QUERY. No
     * start or end time is sent, so the server chooses the range. A failed call or a missing model
     * still logs out locally without printing. On success the returned model is tagged, group
     * statistics are built and the END_OF_DAY report is printed, with a print flag that is true
     * only for device scope, before the delayed logout.
     */
    private void finishEndOfDay() {
        boolean storeLevel = shopCb.isChecked();
        boolean needShiftLogout = !storeLevel;
        String queryType = storeLevel ? "01" : DataConstants.ShiftChangeType.LOCAL_QUERY;
        XLog.d(TAG + "END OF DAY：调用登出接口正式交班，维度=" + (storeLevel ? "门店" : "本机")
                + "，起止时间不传，由服务器确定；忽略needShiftLogout");
        DataManager.getInstance().logout(queryType, "1", new OnDataListener<CashierShiftStatisticsModel>() {
            @Override
            public void callBack(HttpStatus<CashierShiftStatisticsModel> httpStatus) {
                if (!httpStatus.success) {
                    XLog.w(TAG + "END OF DAY：登出接口失败，按现有交班逻辑退出本地账号，错误=" + httpStatus.msg);
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                    doLogout();
                    return;
                }

                if (null == httpStatus.obj) {
                    XLog.w(TAG + "END OF DAY：登出成功但返回数据为空，不打印报表，退出账号");
                    doLogout();
                    return;
                }

                httpStatus.obj.queryType = queryType;
                httpStatus.obj.isSingleShiftData = true;
                XLog.d(TAG + "END OF DAY：交班成功，打印服务器返回数据，开始时间="
                        + httpStatus.obj.loginTimeStr + "，结束时间=" + httpStatus.obj.logoutTimeStr);
                handleGroupStaticData(httpStatus.obj, ShiftChangeMyTask.ReportType.END_OF_DAY.getTemplateType(),
                        new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus status) {
                                PrintManager.getInstance().printNewCashierShiftInfo(
                                        getActivity(),
                                        httpStatus.obj,
                                        needShiftLogout,
                                        isClickFinance,
                                        false,
                                        true,
                                        ShiftChangeMyTask.ReportType.END_OF_DAY
                                );
                                XLog.d(TAG + "END OF DAY：普通交班报表已发起打印，延迟退出，不再重复调用登出接口");
                                doLogoutDelayForPrint();
                            }
                        });
            }
        });
    }

    /**
     * Page 1 is the collection overview, printed with printShouGl. Any other page is printed by
     * its child fragment if that fragment implements ShiftPrintable; pages that do not implement
     * it print nothing.
     */
    private void handleNonBusinessOverviewPrint(int currentPageIndex) {
        if (currentPageIndex == 1) {
            if (null != shiftStatisticsModel) {
                PrintManager.getInstance().printShouGl(getContext(), shiftStatisticsModel);
            } else {
                toast(I18nUtils.getString(R.string.no_data));
            }
            return;
        }

        if (null == shiftChangeAdapter) {
            return;
        }

        Fragment fragment = shiftChangeAdapter.getFragment(currentPageIndex);
        if (fragment instanceof ShiftPrintable) {
            ((ShiftPrintable) fragment).printCurrentPage();
        }
    }

    /**
     * Used when shift report mode is off; handleXReadingBtnClick and handleZReadingBtnClick handle
     * that mode themselves. Each case runs the cash-in-drawer or confirmation step before its real
     * work.
     */
    private void runShiftAction(ShiftActionType actionType) {
        switch (actionType) {
            case LOGOUT:
                startLogoutAction();
                break;
            case PRE_PRINT:
                showCashInDrawerDialog(new Runnable() {
                    @Override
                    public void run() {
                        perPrintShiftTicket();
                    }
                });
                break;
            case X_READING:
                showCashInDrawerDialog(new Runnable() {
                    @Override
                    public void run() {
                        // With the 501142 permission, it fetches the current session (from the
                        // cashier login time in PH mode), writes the PH X-reading audit and
                        // reading records before printing and a logout audit record after, and
                        // sets the "_x_out" preference. Without the permission it opens the amount
                        // keypad, whose confirm button hands over the shift.
                        if (AppPermissionHelps.actionCheckPermission("501142")) {
                            fetchShiftDataAndPrint(false, new Runnable() {
                                @Override
                                public void run() {
                                    PrintUtils.appendPHAuditTrailRecord(
                                            "X_READING",
                                            "Shift Report",
                                            null,
                                            "Total Sales:" + StringHelp.formatSimpleSymbolFen(shiftStatisticsModel.presentAccumulatedSales),
                                            "X reading before shift end"
                                    );
                                    PrintUtils.appendPHXReadingRecord(shiftStatisticsModel.presentAccumulatedSales);
                                    printXReading();
                                    PrintUtils.appendPHAuditTrailRecord(
                                            "LOGOUT",
                                            "SYSTEM",
                                            null,
                                            null,
                                            "Automatic logout after X reading"
                                    );
                                    SharedPreferencesUtil.put("_x_out", true);
                                }
                            });
                        } else {
                            showAmountKeyBoardDialog();
                        }
                    }
                });
                break;
            case Z_READING:
                showXReadingConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        executeZReadingAfterConfirmation();
                    }
                });
                break;
        }
    }

    /**
     * In PH mode, handover is: confirm, cash inventory, submit inventory, then the Z reading path,
     * which prints and logs out. Elsewhere it is cash inventory, then continueLogoutAction. Both
     * paths clear inventory state left from earlier actions first.
     */
    private void startLogoutAction() {
        cashInventoryCompletedForShift = false;
        pendingCashInventoryParams = null;
        if (SettingConst.isCountryPH) {
            showXReadingConfirmDialog(new Runnable() {
                @Override
                public void run() {
                    showCashInventoryBeforeShift(new Runnable() {
                        @Override
                        public void run() {
                            submitPendingCashInventory(new Runnable() {
                                @Override
                                public void run() {
                                    executeZReadingAfterConfirmation();
                                }
                            });
                        }
                    });
                }
            });
            return;
        }

        showCashInventoryBeforeShift(new Runnable() {
            @Override
            public void run() {
                continueLogoutAction();
            }
        });
    }

    /**
     * Does nothing and continues when cash inventory is disabled. onComplete runs only from the
     * confirm callback, so the flow stops unless the dialog is confirmed. The confirmed actual
     * total (null counts as 0) also becomes the cash-in-drawer amount and marks the inventory as
     * done for this action.
     */
    private void showCashInventoryBeforeShift(Runnable onComplete) {
        if (!isCashInventoryEnabled()) {
            onComplete.run();
            return;
        }

        boolean hasViewPermission = !AppPermissionHelps.actionCheckPermission("501142");
        JpCashInventoryDialog.newInstance(shiftStatisticsModel, hasViewPermission)
                .setPreviewMode(false)
                .setOnInventoryConfirmedListener(new JpCashInventoryDialog.OnInventoryConfirmedListener() {
                    @Override
                    public void onConfirmed(CashInventoryParams params, boolean needPrint) {
                        pendingCashInventoryParams = params;
                        printCashInventoryReceipt = needPrint;
                        long actualCash = params.getActualTotalAmt() == null ? 0L : params.getActualTotalAmt();
                        cashInDrawerAmt = actualCash;
                        hasCashInDrawerAmt = true;
                        cashInventoryCompletedForShift = true;
                        applyCashInDrawerAmt(shiftStatisticsModel);
                        onComplete.run();
                    }
                })
                .show();
    }

    /**
     * Three cases. Without the 501142 permission, the inventory amount is used if one was taken;
     * otherwise the user types the handed-in cash. With that permission but no store permission,
     * it hands over directly with an empty amount. With both, ConfirmShiftDialog collects
     * lastValue before handing over. Each handover submits a pending inventory first.
     */
    private void continueLogoutAction() {
        showCashInDrawerDialog(new Runnable() {
            @Override
            public void run() {
                if (!AppPermissionHelps.actionCheckPermission("501142")) {
                    if (cashInventoryCompletedForShift) {
                        submitPendingCashInventory(new Runnable() {
                            @Override
                            public void run() {
                                logout(String.valueOf(cashInDrawerAmt));
                            }
                        });
                    } else {
                        showAmountKeyBoardDialog();
                    }
                    return;
                }

                if (!hasShoppermission) {
                    lastValue = "0";
                    submitPendingCashInventory(new Runnable() {
                        @Override
                        public void run() {
                            logout("");
                        }
                    });
                    return;
                }

                // The dialog starts with the previous lastValue, and every keystroke updates it.
                // printShiftTicket reads lastValue later to decide what to print.
                new ConfirmShiftDialog("", lastValue, !isCashier, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String v) {
                        lastValue = v;
                        submitPendingCashInventory(new Runnable() {
                            @Override
                            public void run() {
                                logout("");
                            }
                        });
                    }

                    @Override
                    public void onKeyboardValueChange(TextView textView, String value) {
                        lastValue = value;
                    }
                }).show(getMainActivity());
            }
        });
    }

    /**
     * Continues at once when nothing is pending. A failed submission only shows a toast and the
     * chain stops, so no logout happens. On success it completes the print record, attaches it to
     * the current model as lastCashInventory, optionally prints it, clears the saved draft and the
     * pending params, then continues.
     */
    private void submitPendingCashInventory(Runnable onSuccess) {
        CashInventoryParams params = pendingCashInventoryParams;
        if (params == null) {
            onSuccess.run();
            return;
        }

        DataManager.getInstance().cashierInventory(params, new OnDataListener<CashInventoryRecordModel>() {
            @Override
            public void callBack(HttpStatus<CashInventoryRecordModel> httpStatus) {
                if (!httpStatus.success) {
                    toast(httpStatus.msg);
                    return;
                }

                boolean readOnly = !AppPermissionHelps.actionCheckPermission("501142");
                CashInventoryRecordModel printRecord = JpCashInventoryDialog.completePrintRecord(httpStatus.obj, params);
                if (shiftStatisticsModel != null) {
                    shiftStatisticsModel.lastCashInventory = printRecord;
                }
                if (printCashInventoryReceipt) {
                    PrintManager.getInstance().printCashInventory(printRecord, readOnly);
                }
                JpCashInventoryDialog.clearDraft();
                pendingCashInventoryParams = null;
                onSuccess.run();
            }
        });
    }

    /**
     * Requires the 501142 permission. It fetches with needEndTime true, so the start-time override
     * is not used, appends the Z record with its flag set to true, prints the Z reading and then
     * hands over with an empty amount.
     */
    private void executeZReadingAfterConfirmation() {
        showCashInDrawerDialog(new Runnable() {
            @Override
            public void run() {
                if (!AppPermissionHelps.actionCheckPermission("501142")) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cao_zuo_quan_xian_i));
                    return;
                }

                fetchShiftDataAndPrint(true, new Runnable() {
                    @Override
                    public void run() {
                        PrintUtils.appendPHZReadingRecord(shiftStatisticsModel, true);
                        printZReading();
                        logout("");
                    }
                });
            }
        });
    }

    /**
     * Cash inventory needs the isChangeLanguage flag and a configured mode other than "0". A null
     * mode counts as enabled, because "0".equals(null) is false.
     */
    private boolean isCashInventoryEnabled() {
        return SettingConst.isChangeLanguage
                && !"0".equals(SSAppConfig.getGeneralConfig().getCashInventoryMode());
    }

    /**
     * Outside PH and shift report modes, it runs the action at once with no dialog. Otherwise
     * either button dismisses the dialog, and only confirm runs the action.
     */
    private void showXReadingConfirmDialog(Runnable onConfirm) {
        if (!SettingConst.isCountryPH && !SettingConst.usesShiftReportAndEndOfDay) {
            onConfirm.run();
            return;
        }

        CommomDialog dialog = new CommomDialog(
                requireActivity(),
                I18nUtils.getString(R.string.que_ding_jiao_ban_bing_tui_chu_j)
        );
        dialog.setPositiveButton(I18nUtils.getString(R.string.confirm))
                .setNegativeButton(I18nUtils.getString(R.string.cancel))
                .setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            onConfirm.run();
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void printZReading() {
        PrintManager.getInstance().printZReading(shiftStatisticsModel);
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin));
    }

    /**
     * Always a device-scope query with empty start and end times. In PH or shift report mode with
     * needEndTime false, the start becomes curLoginTimeStr from the model loaded earlier; if that
     * is empty, both times stay blank. A successful response replaces shiftStatisticsModel and
     * reapplies the cash-in-drawer amount before onSuccess.
     */
    private void fetchShiftDataAndPrint(boolean needEndTime, Runnable onSuccess) {
        ShiftParams params = new ShiftParams(DataConstants.ShiftChangeType.LOCAL_QUERY);
        params.setQueryOrderOperInfo(queryOrderOperInfo);
        params.setQueryImprestAmt("1");
        params.setStartTimeStr("");
        params.setEndTimeStr("");
        // SHIFT REPORT/菲律宾 X：收银机还有人登录时，只查询本机当前收银员登录到现在的班次，不使用页面筛选任何时间
        // SHIFT REPORT / PH X-reading: if the cashier is still logged in, query only this cashier's current shift (login time to now), without page filters.
        if ((SettingConst.isCountryPH || SettingConst.usesShiftReportAndEndOfDay) && !needEndTime) {
            String countryLabel = SettingConst.usesShiftReportAndEndOfDay ? "SHIFT REPORT" : "菲律宾X";
            String loginTimeStr = shiftStatisticsModel == null ? null : shiftStatisticsModel.curLoginTimeStr;
            if (!TextUtils.isEmpty(loginTimeStr)) {
                params.setStartTimeStr(loginTimeStr);
                XLog.d(TAG + countryLabel + "：按当前收银员登录时间查询本机数据，开始时间=" + loginTimeStr + "，结束时间由服务器确定");
            } else {
                XLog.w(TAG + countryLabel + "：curLoginTimeStr为空，保持原查询逻辑，起止时间传空");
            }
        }
        DataManager.getInstance().cashierShiftInfo(params, new OnDataListener<CashierShiftStatisticsModel>() {
            @Override
            public void callBack(HttpStatus<CashierShiftStatisticsModel> httpStatus) {
                if (!httpStatus.success) {
                    toast(httpStatus.msg);
                    return;
                }

                if (null == httpStatus.obj) {
                    toast(I18nUtils.getString(R.string.no_data));
                    return;
                }

                shiftStatisticsModel = httpStatus.obj;
                applyCashInDrawerAmt(shiftStatisticsModel);
                onSuccess.run();
            }
        });
    }

    private void printXReading() {
        PrintManager.getInstance().printXReading(shiftStatisticsModel);
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin));
    }

    /**
     * Keypad for the cash the cashier hands in. An empty entry shows a toast and keeps the keypad
     * open. Otherwise the amount is converted with yuanFormatFen and handed to logout; if
     * conversion throws, the exception is only printed and no logout happens.
     */
    private void showAmountKeyBoardDialog() {

        new KeyBoardDialog(getActivity())
                .changeSceneType(SceneType.AMT_INPUT)
                .creat(KeyBoardDialogType.POP)
                .setFirstTitleLeftName(I18nUtils.getString(R.string.que_ding_jiao_ban_bing_tui_chu))
                .showKeyboardTitleLayout(true)
                .showFirstTitleRightLayout(false)
                .setSecondTitleLeftTopUnit(I18nUtils.getString(R.string.qing_shu_ru_shou_yin_yuan_shi_jiao_jin_e))
                .setSecondTitleLeftBottomNum("")
                .setSecondTitleRithtBottomInPrice("")
                .setIsDecimalInput(true)
                .setEtFirstSelected(true)
                .setSupportFirstX(false)
                .setMaxNumber("")
                .setMaxLength(20)
                .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                        String amt = dialog.getSecondTitleLeftBottomNum();
                        if (!StringHelp.isEmpty(amt)) {
                            dialog.dismissWithAnimation();
                            XLog.d("输入的现金金额为：" + amt);
                            try {
                                logout("" + StringHelp.yuanFormatFen(amt));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            toast(I18nUtils.getString(R.string.qing_shu_ru_shou_yin_yuan_shi_jiao_jin_e));
                        }
                    }
                })
                .setDismissListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                    }
                })
                .showWithDialog();


    }

    /**
     * PH only, and skipped when a cash inventory already supplied the amount. An empty entry
     * counts as 0. The flow always continues after confirm; if conversion throws, the earlier
     * amount and flag stay unchanged.
     */
    private void showCashInDrawerDialog(Runnable onComplete) {
        if (!SettingConst.isCountryPH || cashInventoryCompletedForShift) {
            onComplete.run();
            return;
        }

        new KeyBoardDialog(getActivity())
                .changeSceneType(SceneType.AMT_INPUT)
                .creat(KeyBoardDialogType.POP)
                .setFirstTitleLeftName("Cash In Drawer")
                .showKeyboardTitleLayout(true)
                .showFirstTitleRightLayout(false)
                .setSecondTitleLeftTopUnit("Please enter cash in drawer amount")
                .setSecondTitleLeftBottomNum("")
                .setSecondTitleRithtBottomInPrice("")
                .setIsDecimalInput(true)
                .setEtFirstSelected(true)
                .setSupportFirstX(false)
                .setMaxNumber("")
                .setMaxLength(20)
                .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                        String amt = dialog.getSecondTitleLeftBottomNum();
                        dialog.dismissWithAnimation();
                        try {
                            cashInDrawerAmt = StringHelp.isEmpty(amt) ? 0L : StringHelp.yuanFormatFen(amt);
                            hasCashInDrawerAmt = true;
                            applyCashInDrawerAmt(shiftStatisticsModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onComplete.run();
                    }
                })
                .setDismissListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                    }
                })
                .showWithDialog();
    }

    /**
     * Uses the current-shift wording only for an unmodified single shift that is the current one,
     * not a history pick; any other range gets the reprint wording.
     */
    private String getPrePrintTitle(boolean forConfirm) {
        boolean useCurrentShiftTitle = !isCustomShiftTime
                && isSingleShift
                && isCurrentShiftSelected();
        int resId;
        if (useCurrentShiftTitle) {
            resId = forConfirm ? R.string.yu_da_jiao_jie_ban_dan_j : R.string.yu_da_jiao_jie_ban_dan;
        } else {
            resId = forConfirm ? R.string.reprint_shift_report_confirm : R.string.reprint_shift_report;
        }
        return I18nUtils.getString(resId);
    }

    /**
     * Requires the 501142 permission. Without store permission, it prints the loaded model at
     * once. With it, the confirm dialog's value chooses the output: "x_reading" and "z_reading"
     * fetch fresh data and print a reading, "1" prints the collection overview, and anything else
     * prints the shift ticket. None of these choices log out.
     */
    private void perPrintShiftTicket() {
        if (AppPermissionHelps.actionCheckPermission("501142")) {
            if (!hasShoppermission) {
                lastValue = "0";
                if (null != shiftStatisticsModel) {
                    PrintManager.getInstance().printNewCashierShiftInfo(
                            getActivity(),
                            shiftStatisticsModel,
                            shiftParams.getQueryType() == DataConstants.ShiftChangeType.LOCAL_QUERY,
                            isClickFinance,
                            true,
                            false
                    );
                }
            } else {
                ConfirmShiftDialog dialog = new ConfirmShiftDialog(getPrePrintTitle(true), lastValue, !isCashier, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String v) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_jiao_ban_da_yin));
                        lastValue = v;
                        if ("x_reading".equals(v)) {
                            fetchShiftDataAndPrint(false, new Runnable() {
                                @Override
                                public void run() {
                                    PrintUtils.appendPHXReadingRecord(shiftStatisticsModel.presentAccumulatedSales);
                                    printXReading();
                                }
                            });
                        } else if ("z_reading".equals(v)) {
                            // Unlike the Z reading in the handover flow, the record is appended
                            // with its flag set to false and no logout follows.
                            fetchShiftDataAndPrint(true, new Runnable() {
                                @Override
                                public void run() {
                                    PrintUtils.appendPHZReadingRecord(shiftStatisticsModel, false);
                                    printZReading();
                                }
                            });
                        } else if ("1".equals(lastValue)) {
                            if (null != shiftStatisticsModel) {
                                PrintManager.getInstance().printShouGl(getContext(), shiftStatisticsModel, true);
                            }
                        } else {
                            if (null != shiftStatisticsModel) {
                                try {
                                    // Runs group statistics synchronously on the calling thread; a
                                    // failure is only logged, and the ticket still prints.
                                    doGroupStatic(shiftStatisticsModel);
                                } catch (Exception e) {
                                    Log.d(TAG, "doGroupStatic error: " + e.getMessage());
                                }
                                PrintManager.getInstance().printNewCashierShiftInfo(
                                        getActivity(),
                                        shiftStatisticsModel,
                                        shiftParams.getQueryType() == DataConstants.ShiftChangeType.LOCAL_QUERY,
                                        isClickFinance,
                                        true,
                                        false
                                );
                            }
                        }
                    }

                    @Override
                    public void onKeyboardValueChange(TextView textView, String str) {
                        lastValue = str;
                    }
                });
                dialog.setShowCollectionOverview(!isCashier);
                dialog.show(getMainActivity());
            }
        } else {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cao_zuo_quan_xian_i));
        }

    }

    /**
     * When cloud-print devices exist, the amount is stored in shiftTimeSelectView and its default
     * view is re-shown with true. Otherwise the handover call is made directly and the result is
     * printed locally.
     */
    private void logout(String money) {
        if (!DataManager.getInstance().getPrintCloudShiftDeviceHash().isEmpty()) {
            shiftTimeSelectView.setTemp(money);
            shiftTimeSelectView.showDefaultView(true);
        } else {
            localLogout(money, true);
        }

    }

    /**
     * Device-scope query over the times on screen. On success it cloud-prints with the amount
     * stored in shiftTimeSelectView, then after 2 seconds calls localLogout with printing off, so
     * the ticket is not printed twice.
     */
    private void getOutCurrentData() {
        shiftParams.setQueryType(DataConstants.ShiftChangeType.LOCAL_QUERY);
        shiftParams.setQueryOrderOperInfo(queryOrderOperInfo);
        shiftParams.setQueryImprestAmt("1");
        shiftParams.setStartTimeStr(startTimeTv.getText().toString());
        shiftParams.setEndTimeStr(endTimeTv.getText().toString());
        updateDataInfo();
        DataManager.getInstance().cashierShiftInfo(shiftParams, new OnDataListener<CashierShiftStatisticsModel>() {
            @Override
            public void callBack(HttpStatus<CashierShiftStatisticsModel> httpStatus) {
                isLoading = false;
                if (!httpStatus.success) {
                    toast(httpStatus.msg);
                    return;
                }
                if (null == httpStatus.obj) {
                    toast(I18nUtils.getString(R.string.no_data));
                    return;
                }
                ActivityManager.getInstance().showDialog();
                shiftStatisticsModel = httpStatus.obj;
                applyCashInDrawerAmt(shiftStatisticsModel);
                shiftStatisticsModel.isSingleShiftData = isSingleShift;
                updateDataInfo();
                printShiftTicket(httpStatus.obj, true, shiftTimeSelectView.getTemp());
                shiftTimeSelectView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        localLogout(shiftTimeSelectView.getTemp(), false);

                    }
                }, 2000);
            }
        });
    }

    /**
     * 收银员交接班
     * <p>
     * Cashier handover
     *
     * @param timeStr 收银员实缴金额（分），可为空
     */
    private void localLogout(String timeStr, boolean isNeedPrint) {
        // Sends the scope, "1", the handed-in amount and the time query type. On success it
        // applies the cash-in-drawer amount, appends the Z record, then prints (the print path
        // logs out) or logs out at once. On failure it shows the error and still logs out locally.
        DataManager.getInstance().logout(shiftParams.getQueryType(), "1", timeStr, shiftParams.getTimeQueryType(), new OnDataListener<CashierShiftStatisticsModel>() {
            @Override
            public void callBack(HttpStatus<CashierShiftStatisticsModel> httpStatus) {
                if (httpStatus.success) {
                    applyCashInDrawerAmt(httpStatus.obj);
                    PrintUtils.appendPHZReadingRecord(httpStatus.obj, true);
                    if (isNeedPrint) {
                        printShiftTicket(httpStatus.obj, false, timeStr);
                    } else {
                        doLogout();
                    }
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                    doLogout();
                }
            }
        });
    }

    /**
     * With the 501142 permission and printCb checked, it prints the collection overview when
     * lastValue is "1", otherwise the shift ticket after group statistics. Unchecked, it only logs
     * out. Without the permission it prints the restricted ticket, so money must be an integer
     * string here, because Long.valueOf throws on empty text. Cloud prints schedule no logout,
     * because getOutCurrentData schedules its own.
     */
    private void printShiftTicket(CashierShiftStatisticsModel data, boolean isCloud, String money) {
        applyCashInDrawerAmt(data);
        if (AppPermissionHelps.actionCheckPermission("501142")) {
            if (printCb.isChecked()) {
                if ("1".equals(lastValue)) {
                    if (null != data) {
                        PrintManager.getInstance().printShouGl(getContext(), data, isCloud);
                    }
                    if (!isCloud) {
                        doLogoutDelayForPrint();
                    }
                } else {
                    handleGroupStaticData(data, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus status) {
                            PrintManager.getInstance().printNewCashierShiftInfo(
                                    getActivity(),
                                    data,
                                    shiftParams.getQueryType() == DataConstants.ShiftChangeType.LOCAL_QUERY,
                                    isClickFinance,
                                    isCloud
                            );
                            if (!isCloud)
                                doLogoutDelayForPrint();
                        }
                    });

                }
            } else {
                doLogoutDelayForPrint();
            }
        } else {
            PrintManager.getInstance().printCashierShiftInfoNoPermission(getActivity(), data, Long.valueOf(money), isCloud);
            if (!isCloud) {
                doLogoutDelayForPrint();
            }
        }

    }

    /**
     * Leaves 3 seconds for the asynchronous print job to start before returning to the login
     * screen. Without a view it logs out at once.
     */
    private void doLogoutDelayForPrint() {
        XLog.d(TAG + "交接班打印已发起，延迟退出");
        ActivityManager.getInstance().showDialog();
        View view = getView();
        if (null == view) {
            doLogout();
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().dismissDialog();
                XLog.d(TAG + "交接班打印延迟结束，执行退出");
                doLogout();
            }
        }, 3000);
    }

    /**
     * PH only, and only after an amount was entered or taken from an inventory, so server values
     * are otherwise kept; null models are ignored.
     */
    private void applyCashInDrawerAmt(CashierShiftStatisticsModel model) {
        if (SettingConst.isCountryPH && hasCashInDrawerAmt && model != null) {
            model.cashInDrawerAmt = cashInDrawerAmt;
        }
    }

    /**
     * 处理财务分组数据 要走自动触发分组处理才行
     *
     * @param shiftStatisticsModel
     */
    protected void handleGroupStaticData(CashierShiftStatisticsModel shiftStatisticsModel, OnDataListener listener) {
        // Shorthand for the "09" template that the regular shift ticket uses.
        handleGroupStaticData(shiftStatisticsModel, "09", listener);
    }

    /**
     * The template decides whether group, free-item or refund data is printed. If any of them is,
     * doGroupStatic runs on the executor and the listener is called back on the main thread.
     * Otherwise the listener is called synchronously. The listener always receives success true,
     * even when doGroupStatic threw.
     */
    private void handleGroupStaticData(CashierShiftStatisticsModel shiftStatisticsModel,
                                       String printTemplateType, OnDataListener listener) {
        BaseTemplate dataTemplet = PrintTemplateManager.getTemplast().getTemplate(printTemplateType);
        final boolean showServerGroupData = dataTemplet.isShow(FieldKey.groupStatistics);
        XLog.i(TAG + " handleGroupStaticData()-打印分组统计数据：" + showServerGroupData);
        XLog.i(TAG + " handleGroupStaticData()-打印赠菜数据：" + dataTemplet.isShow(FieldKey.feeAmt));
        XLog.i(TAG + " handleGroupStaticData()-打印退菜数据：" + dataTemplet.isShow(FieldKey.refundAmt));

        if (showServerGroupData
                || dataTemplet.isShow(FieldKey.feeAmt)
                || dataTemplet.isShow(FieldKey.refundAmt)
        ) {
            ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.toast_ready_to_print));
            threadExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        doGroupStatic(shiftStatisticsModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityManager.getInstance().dismissDialog();
                            XLog.i(TAG + " handleGroupStaticData()-分组统计数据处理完毕，开始打印");
                            if (listener != null) {
                                HttpStatus httpStatus = new HttpStatus();
                                httpStatus.success = true;
                                listener.callBack(httpStatus);
                            }
                        }
                    });
                }
            });
        } else {
            if (listener != null) {
                HttpStatus httpStatus = new HttpStatus();
                httpStatus.success = true;
                listener.callBack(httpStatus);
            }
        }
    }

    /**
     * Totals are rebuilt from zero, so running this twice does not double them. Each spec row gets
     * its group names joined by "/": groups "Drinks" and "Cold" give "Drinks/Cold", and no groups
     * give "". goodsId must parse as a long, otherwise the exception reaches the caller.
     */
    private void doGroupStatic(CashierShiftStatisticsModel shiftStatisticsModel) throws Exception {
        if (shiftStatisticsModel != null && shiftStatisticsModel.shiftGoodsSpecData != null
                && shiftStatisticsModel.shiftGoodsSpecData.specDataList != null) {
            List<SalesGoodsSpacModel> models = shiftStatisticsModel.shiftGoodsSpecData.specDataList;
            shiftStatisticsModel.shiftGoodsSpecData.totalFreeNum = 0;
            shiftStatisticsModel.shiftGoodsSpecData.totalFreeAmt = 0l;

            shiftStatisticsModel.shiftGoodsSpecData.totalBackNum = 0;
            shiftStatisticsModel.shiftGoodsSpecData.totalBackAmt = 0l;
            for (SalesGoodsSpacModel salesGoodsSpacModel : models) {
                // 累计赠菜、退菜的数量和金额
                shiftStatisticsModel.shiftGoodsSpecData.totalFreeNum =
                        StringHelp.getDoubleNum(shiftStatisticsModel.shiftGoodsSpecData.totalFreeNum, salesGoodsSpacModel.freeGoodsNumber);
                // Amounts are summed as plain longs, while item counts go through
                // StringHelp.getDoubleNum.
                shiftStatisticsModel.shiftGoodsSpecData.totalFreeAmt += salesGoodsSpacModel.freeGoodsPrice;
                shiftStatisticsModel.shiftGoodsSpecData.totalBackNum =
                        StringHelp.getDoubleNum(shiftStatisticsModel.shiftGoodsSpecData.totalBackNum, salesGoodsSpacModel.backGoodsNumber);
                shiftStatisticsModel.shiftGoodsSpecData.totalBackAmt += salesGoodsSpacModel.backGoodsPrice;

            }
            // 获取所有分组(共用)
            shiftStatisticsModel.shiftGoodsSpecData.productTypeModels = SqliteProductManager
                    .getInstance().findProductTypesTwo(0, "", false, false);
            if (shiftStatisticsModel.shiftGoodsSpecData.specDataList.size() > 0) {

                for (SalesGoodsSpacModel fodderSpacModel : shiftStatisticsModel.shiftGoodsSpecData.specDataList) {
                    String groupDesc = "";
                    // 查询商品附属的所有分组Id
                    List<ProductTypeModel> typeModels = SqliteProductManager.getInstance()
                            .findProductTypesWithGoods(Long.parseLong(fodderSpacModel.goodsId));
                    if (NullCheck.listNotEmpty(typeModels)) {
                        int count = typeModels.size();
                        for (int i = 0; i < count; i++) {
                            if (i < count - 1) {// 去除最后的斜杠
                                groupDesc += typeModels.get(i).getTypeName() + "/";
                            } else {
                                groupDesc += typeModels.get(i).getTypeName();
                            }
                        }
                    }
                    fodderSpacModel.groupDescList = groupDesc;
                    fodderSpacModel.productTypeModels = typeModels;

                }

            }
        }

        // When a delivery-fee row exists, the model's top-level specDataList is replaced with a
        // new one-item list holding a copy of that row's name, count and prices.
        if (null != shiftStatisticsModel.shiftGoodsSpecData && null != shiftStatisticsModel.shiftGoodsSpecData.specDataList && shiftStatisticsModel.shiftGoodsSpecData.specDataList.size() > 0) {
            SalesGoodsSpacModel deliverFeeModel = shiftStatisticsModel.shiftGoodsSpecData.getFMDeliverFeeModel();
            if (null != deliverFeeModel) {
                SalesGoodsSpacModel model = new SalesGoodsSpacModel();
                model.goodsName = deliverFeeModel.goodsName;
                model.goodsNumber = deliverFeeModel.goodsNumber;
                model.totalGoodsPrice = deliverFeeModel.totalGoodsPrice;
                model.totalOriginalPrice = deliverFeeModel.totalOriginalPrice;
                shiftStatisticsModel.specDataList = new ArrayList<>();
                shiftStatisticsModel.specDataList.add(model);
            }
        }
    }


    /**
     * Clears the saved "open_cashier_time", marks the user logged out and opens the login screen.
     */
    private void doLogout() {
        SharedPreferencesUtil.remove("open_cashier_time");
        LoginCtrl.getInstance().setLogin(false);
        startActivity(LoginActivity.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding clears the show request and closes the popup, so it reappears only after
            // another showNotice call.
            isClick = false;
            disCollectioDialog();
        }
    }

    private void disCollectioDialog() {
        if (null != shiftCollectionPopup && shiftCollectionPopup.isShowing()) {
            shiftCollectionPopup.dismiss();
        }
    }

    /**
     * The notice popup is created lazily and only with store permission. It shows only in store
     * scope with the 501142 permission, when not closed forever, not after a rebuild, after
     * showNotice, and when not already visible. It is posted to collectionRb so it anchors after
     * layout; exceptions from showing it are ignored.
     */
    private void setNoticeView() {
        if (!hasShoppermission) {
            disCollectioDialog();
            return;
        }
        //弹窗
        if (shiftCollectionPopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_shift_change_notice, null);
            shiftCollectionPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shiftCollectionPopup.setOutsideTouchable(false);
            final ArrowTextView noticeView = view.findViewById(R.id.arrow_notice_view);
            noticeView.setTapListener(new ArrowTextView.onArrowTapedListener() {
                @Override
                public void onCloseTaped() {
                    showTapDialog();
                }
            });
        }
        boolean foreverClose = SharedPreferencesUtil.get(FOREVER_CLOSE, false);
        if (!isCashier && AppPermissionHelps.actionCheckPermission("501142")) {// 仅店铺显示
            //弹窗
            if (foreverClose) {
                disCollectioDialog();
            } else {
                try {
                    if (!shiftCollectionPopup.isShowing()&&!isRebuild&&isClick) {
                        collectionRb.post(new Runnable() {
                            @Override
                            public void run() {
                                shiftCollectionPopup.showAsDropDown(collectionRb, 0, 0);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        } else {
            disCollectioDialog();
        }
    }


    /**
     * 显示 日期弹出框
     */
    private void showTimerPicker() {
        if (null == mTimerPicker) {
            initTimerPicker();
        }
        mTimerPicker.show(startTimeTv.getText().toString());
    }

    /**
     * The earliest date is a fixed early time when there is no limit; otherwise it is maxRecordDay
     * - 1 days back, so a limit of 1 allows only today. The latest date is the moment the picker
     * is built, not the moment it is shown.
     */
    private void initTimerPicker() {
        String beforeDate = "1979-10-17 18:00:00";
        if (maxRecordDay != 0) {
            beforeDate = CalendarUtils.getBeforeDate(maxRecordDay - 1);
        }
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true, true);
        mTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                handleTiemStamp(timestamp);
            }
        }, beforeDate, endTime, true);
        mTimerPicker.setCancelable(false);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setCanShowSecondTime(true);
        mTimerPicker.setScrollLoop(false);
        mTimerPicker.setCanShowAnim(false);
    }

    /**
     * Compares the formatted strings lexicographically, which orders them by time while both use
     * the same zero-padded long2Str format. A start later than the end moves the end to the start
     * and resets the preset view without fetching. A valid start marks the range as custom and
     * multi-shift, then fetches.
     */
    private void handleTiemStamp(long timestamp) {
        String dateStr = DateFormatUtils.long2Str(timestamp, true, true);

        isCustomShiftTime = true;
        startTimeTv.setText(dateStr);
        String curEndTime = endTimeTv.getText().toString();
        if (dateStr.compareTo(curEndTime) > 0) {
            //开始时间晚于结束时间
            toast(I18nUtils.getString(R.string.kai_shi_shi_jian_yao_xiao_yu_jie_shu_shi_jian));
            endTimeTv.setText(dateStr);
            shiftTimeSelectView.showDefaultView();
        } else {
            isSingleShift = false;
            getShiftData();
        }
    }

    /**
     * Rebuilt on every open, so its earliest date follows the current start text (or a fixed early
     * time when that is empty) and its latest date is now.
     */
    private void showEndTimerPicker() {
        String beforeDate = startTimeTv.getText().toString();
        if (TextUtils.isEmpty(beforeDate)) {
            beforeDate = "1979-10-17 18:00:00";
        }
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true, true);
        mEndTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                isCustomShiftTime = true;
                endTimeTv.setText(DateFormatUtils.long2Str(timestamp, true, true));
                getShiftData();
            }
        }, beforeDate, endTime, true);
        mEndTimerPicker.setCancelable(false);
        mEndTimerPicker.setCanShowPreciseTime(true);
        mEndTimerPicker.setCanShowSecondTime(true);
        mEndTimerPicker.setScrollLoop(false);
        mEndTimerPicker.setCanShowAnim(false);
        mEndTimerPicker.show(endTimeTv.getText().toString());
    }


    /**
     * Swiping is disabled, so pages change only through the tab radios. The first call creates the
     * adapter with the pager's height and registers the page callback; later calls only refresh
     * the pages.
     */
    private void intViewPager() {
        contentViewPager.setUserInputEnabled(false);

        if (null != shiftChangeAdapter) {
            shiftChangeAdapter.refreshShiftStatistics(contentViewPager.getHeight());
        } else {
            shiftChangeAdapter = new ShiftChangeAdapter(getChildFragmentManager(), getLifecycle(), contentViewPager.getHeight());

            contentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                }


                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // While the no-permission panel is showing, page changes leave the buttons
                    // alone, because changeViewByPermission has already hidden them.
                    if (noPermissionLl.getVisibility() == View.VISIBLE) return;

                    Log.d(TAG, "onPageSelected: " + position);
                    updateReportActionButtons(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }


            });

            contentViewPager.setAdapter(shiftChangeAdapter);
            shiftChangeAdapter.refreshShiftStatistics(contentViewPager.getHeight());
        }

    }


    /**
     * True only when shiftTimeSelectView reports a single shift and no history shift is selected.
     */
    public boolean isCurrentShiftSelected() {
        return shiftTimeSelectView != null
                && shiftTimeSelectView.isSingleShift()
                && !historyBcTv.isSelected();
    }

    public void refreshAfterImprestEdit() {
        getShiftData();
    }

    private void getShiftData() {
        getShiftData(null);
    }

    /**
     * A non-null override replaces the start time and sends an empty end time. Without an
     * override, on a summary tab only summaryQuery and the pager are refreshed; no request is
     * made, and a full reload is flagged for when the user leaves the summary tabs. The scope is
     * always device level for cashiers, and store level only with store permission.
     */
    private void getShiftData(String startTimeOverride) {
        if (isLoading) return;

        if (isCashier) {
            shiftParams.setQueryType(DataConstants.ShiftChangeType.LOCAL_QUERY);
        } else {
            shiftParams.setQueryType(hasShoppermission ? "01" : DataConstants.ShiftChangeType.LOCAL_QUERY);
        }

        shiftParams.setQueryOrderOperInfo(queryOrderOperInfo);
        shiftParams.setQueryImprestAmt("1");
        String startTime = startTimeOverride != null ? startTimeOverride : startTimeTv.getText().toString();
        String endTime = startTimeOverride != null ? "" : endTimeTv.getText().toString();
        shiftParams.setStartTimeStr(startTime);
        shiftParams.setEndTimeStr(endTime);
        if (startTimeOverride == null && isSummaryTabSelected()) {
            updateSummaryQuery(shiftParams.getQueryType(), shiftParams.getStartTimeStr(), shiftParams.getEndTimeStr());
            intViewPager();
            refreshOverviewAfterSummary = true;
            return;
        }

        isLoading = true;
        updateDataInfo();
        DataManager.getInstance().cashierShiftInfo(shiftParams, new OnDataListener<CashierShiftStatisticsModel>() {

            @Override
            public void callBack(HttpStatus<CashierShiftStatisticsModel> httpStatus) {
                isLoading = false;
                if (!httpStatus.success) {
                    toast(httpStatus.msg);
                    return;
                }
                if (null == httpStatus.obj) {
                    toast(I18nUtils.getString(R.string.no_data));
                    return;
                }

                shiftStatisticsModel = httpStatus.obj;
                shiftChangeDataManager.update(shiftStatisticsModel);
                shiftStatisticsModel.isSingleShiftData = isSingleShift;
                // For a preset current shift, the time fields show the server's login and logout
                // times. In shift report mode the start is the current cashier's login time. If
                // the end is then empty or earlier than that start, it is set equal to the start,
                // so both fields keep parseable text.
                if (!isCustomShiftTime && shiftTimeSelectView.isCurrent()) {
                    // SHIFT REPORT/X/Z 这些菜单属于当前收银员会话：
                    // SHIFT REPORT / X / Z menus belong to the current cashier session: when still logged in, show login-to-now instead of the shift endpoint from the server.
                    // 收银机还有人登录时展示「当前收银员登录到当前时间」，而不是服务端返回的整班结束时间。
                    // When still logged in, the visible time range should be the current cashier session, not the shift endpoint returned by the server.
                    String displayStartTime = shiftStatisticsModel.loginTimeStr;
                    if (SettingConst.usesShiftReportAndEndOfDay
                            && isCurrentShiftSelected()
                            && !TextUtils.isEmpty(shiftStatisticsModel.curLoginTimeStr)) {
                        displayStartTime = shiftStatisticsModel.curLoginTimeStr;
                    }
                    String displayEndTime = shiftStatisticsModel.logoutTimeStr;
                    if (SettingConst.usesShiftReportAndEndOfDay
                            && isCurrentShiftSelected()
                            && !TextUtils.isEmpty(displayStartTime)
                            && (TextUtils.isEmpty(displayEndTime) || displayEndTime.compareTo(displayStartTime) < 0)) {
                        // Keep the startTimeTv/endTimeTv text valid for DateFormatUtils.str2Long().
                        displayEndTime = displayStartTime;
                    }
                    startTimeTv.setText(displayStartTime);
                    endTimeTv.setText(displayEndTime);
                }

                updateDataInfo();
                updateUI();
            }

        });
    }

    /**
     * Uses the range shown on screen. The refund dialog opens only when the list is non-empty;
     * failures and empty lists show nothing.
     */
    private void getNextDayRefundList() {
        ShiftNextPayRefundParams data = new ShiftNextPayRefundParams();
        data.setStartTimeStr(startTimeTv.getText().toString());
        data.setEndTimeStr(endTimeTv.getText().toString());
        data.setQueryRefundType(1);
        data.setQueryDataList("01");
        DataManager.getInstance().getNextDayRefundList(data, new OnDataListener<List<NextDayRefundModel>>() {
            @Override
            public void callBack(HttpStatus<List<NextDayRefundModel>> httpStatus) {
                if (httpStatus.obj != null && httpStatus.obj.size() > 0) {
                    ArrayList<BaseModel> res = new ArrayList<>();
                    res.addAll(httpStatus.obj);
                    showRefundDialog(res);
                }
            }
        });
    }


    private void showRefundDialog(List<BaseModel> data) {
        new ShiftNextDayReFundDialog(getMainActivity(), data, 80).show();
    }

    /**
     * Reads repeat payments from the last loaded model and does nothing when there are none.
     */
    private void showRepeatPayDialog() {
        List<RepeatPayModel> data = shiftStatisticsModel.repeatPayList;
        if (null == data || data.isEmpty()) return;
        ArrayList<BaseModel> res = new ArrayList<>();
        res.addAll(data);
        new ShiftNextDayReFundDialog(getMainActivity(), res, 84).show();
    }

    /**
     * Copies the scope and time query type onto the model so the print code sees the filters used
     * for that data.
     */
    private void updateDataInfo() {
        if (null != shiftStatisticsModel) {
            shiftStatisticsModel.queryType = shiftParams.getQueryType();
            shiftStatisticsModel.timeQueryType = shiftParams.getTimeQueryType();
        }
    }

    public ShiftParams getSummaryQuery() {
        return summaryQuery;
    }

    /**
     * Scope and time range for the summary pages (7 and 8), read through getSummaryQuery. It stays
     * null until a fetch or a summary tab sets it.
     */
    private ShiftParams summaryQuery;

    private boolean isSummaryTabSelected() {
        int checkedId = shiftRadioGroup.getCheckedRadioButtonId();
        return checkedId == R.id.rb_cashExpense || checkedId == R.id.rb_proxyReceipt;
    }

    private void updateSummaryQuery(String queryType, String startTime, String endTime) {
        summaryQuery = new ShiftParams(queryType);
        summaryQuery.setStartTimeStr(startTime);
        summaryQuery.setEndTimeStr(endTime);
    }

    /**
     * The first visit to a summary page builds its query from the current scope and the time
     * fields before switching pages.
     */
    private void selectSummaryPage(int targetPage) {
        if (summaryQuery == null) {
            updateSummaryQuery(shiftParams.getQueryType(), startTimeTv.getText().toString(), endTimeTv.getText().toString());
            intViewPager();
        }
        contentViewPager.setCurrentItem(targetPage, false);
    }

    /**
     * Set when getShiftData skipped a request on a summary tab. Switching to any other tab clears
     * it and reloads.
     */
    private boolean refreshOverviewAfterSummary;

    private void updateUI() {
        if (!isSummaryTabSelected()) {
            // Outside the summary tabs, the summary query follows the login and logout times of
            // the loaded data rather than the text in the fields.
            updateSummaryQuery(shiftParams.getQueryType(), shiftStatisticsModel.loginTimeStr, shiftStatisticsModel.logoutTimeStr);
        }
        prePrintBtn.setText(getPrePrintTitle(false));

        //显示订单Adapter
        intViewPager();

    }

    @Override
    public void onResume() {
        super.onResume();
        contentViewPager.getCurrentItem();
    }

    /**
     * Runs when the fragment is shown again. Permissions, the day limit and the notice state are
     * read again, because they may have changed while it was hidden.
     */
    @Override
    public void changeShow() {
        super.changeShow();
        historyReadingTv.setVisibility(SettingConst.isCountryPH ? View.VISIBLE : View.GONE);
        changeShiftParams();
        getLimitDate();
        changeViewByPermission();
        setNoticeView();
        shiftTimeSelectView.showDefaultView();


    }


    @Override
    public void changeHide() {
        super.changeHide();
        if (shiftCollectionPopup != null && shiftCollectionPopup.isShowing()) {
            shiftCollectionPopup.dismiss();
        }
    }


    /**
     * 每次切换到菜单时调用
     **/
    private void updateReportActionButtons(int index) {

        logoutBtn.setVisibility(View.GONE);
        xReadingBtn.setVisibility(View.GONE);
        zReadingBtn.setVisibility(View.GONE);
        printCb.setVisibility(View.GONE);
        printCloudCb.setVisibility(View.GONE);
        timeCb.setVisibility(View.GONE);
        prePrintBtn.setVisibility(View.GONE);

        if (index == 0) {
            printCb.setVisibility(View.VISIBLE);
            timeCb.setVisibility(View.VISIBLE);
            prePrintBtn.setVisibility(View.VISIBLE);
            updateShiftButtonsByCountry();

        } else if (index == 1) {
            // 收款概览
            logoutBtn.setVisibility(View.VISIBLE);
            logoutBtn.setText(I18nUtils.getString(R.string.da_yin_shou_kuan_gai_lan));

        } else if (index == 2) {
            // 商品销售单

            logoutBtn.setVisibility(View.VISIBLE);
            prePrintBtn.setVisibility(View.VISIBLE);
            logoutBtn.setText(I18nUtils.getString(R.string.da_yin_shang_pin_xiao_shou_dan));

        } else if (index == 3) {
            // 订单来源

            logoutBtn.setVisibility(View.VISIBLE);
            logoutBtn.setText(I18nUtils.getString(R.string.da_yin_ding_dan_lai_yuan));

        } else if (index == 5) {
            // 时段统计
            logoutBtn.setVisibility(View.VISIBLE);
            logoutBtn.setText(I18nUtils.getString(R.string.da_yin_shi_duan_tong_ji));
        } else if (index == 6) {
            logoutBtn.setVisibility(View.VISIBLE);
            logoutBtn.setText(I18nUtils.getString(R.string.da_yin_dan_wei_tong_ji));
        } else if (index == 7 || index == 8) {
            logoutBtn.setVisibility(View.VISIBLE);
            logoutBtn.setText(I18nUtils.getString(R.string.da_yin_hui_zong_dan));
        }


    }

    /**
     * Without PH or shift report mode, only the handover button is shown. Otherwise the X and Z
     * buttons appear, labelled Shift Report and End of Day in shift report mode.
     */
    private void updateShiftButtonsByCountry() {
        final boolean showShiftReportEndOfDay = SettingConst.usesShiftReportAndEndOfDay;
        final boolean showPhButtons = SettingConst.isCountryPH || showShiftReportEndOfDay;
        if (!showPhButtons) {
            logoutBtn.setText(I18nUtils.getString(R.string.jiao_ban_bing_tui_chu));
            logoutBtn.setVisibility(View.VISIBLE);
            return;
        }

        xReadingBtn.setText(showShiftReportEndOfDay ? R.string.my_shift_report : R.string.x_reading);
        zReadingBtn.setText(showShiftReportEndOfDay ? R.string.my_end_of_day : R.string.z_reading);
        xReadingBtn.setVisibility(View.VISIBLE);
        zReadingBtn.setVisibility(View.VISIBLE);
    }

    /**
     * With the 501142 permission, it restores the report UI and falls back to the overview tab
     * when leaving the no-permission panel. It then restores the saved scope and sets the query
     * type and receipts flag to match. Without the permission, only the no-permission panel and a
     * handover button (hidden in PH) remain.
     */
    private void changeViewByPermission() {
        boolean hasPermission = AppPermissionHelps.actionCheckPermission("501142");
        if (hasPermission) {
            boolean noPermissionShowing = noPermissionLl.getVisibility() == View.VISIBLE;
            noPermissionLl.setVisibility(View.GONE);
            if (noPermissionShowing) {
                shiftRadioGroup.check(R.id.rb_businessOverview);
            }

            updateReportActionButtons(contentViewPager.getCurrentItem());
            findViewById(R.id.shift_tabs_scroll).setVisibility(View.VISIBLE);
            timeBaseLayout.setVisibility(View.VISIBLE);
            contentViewPager.setVisibility(View.VISIBLE);
            openCashBoxBtn.setVisibility(View.VISIBLE);

            shopCb.setVisibility(hasShoppermission ? View.VISIBLE : View.GONE);

            // 默认为本机，除非有权限并且上次选的是门店维度
            boolean shopChecked = hasShoppermission && !SharedPreferencesUtil.get(
                    KEY_SHIFT_QUERY_LOCAL,
                    true
            );
            isCashier = !shopChecked;
            shiftParams.setQueryType(isCashier ? DataConstants.ShiftChangeType.LOCAL_QUERY : "01");
            shiftParams.setQueryReceipts(isCashier ? "" : "1");
            // Checking a radio from code fires the scope listener; the flag makes it skip saving
            // and fetching. The finally block resets the flag even if the listener throws.
            restoringTradeTypeSelection = true;
            try {
                shopTypeRg.check(isCashier ? R.id.cashierCb : R.id.shopCb);
            } finally {
                restoringTradeTypeSelection = false;
            }

            collectionRb.setVisibility(shopCb.getVisibility());
        } else {
            XLog.d("无交接班查询权限");
            noPermissionLl.setVisibility(View.VISIBLE);
            contentViewPager.setCurrentItem(0, false);
            findViewById(R.id.shift_tabs_scroll).setVisibility(View.GONE);
            timeBaseLayout.setVisibility(View.GONE);
            contentViewPager.setVisibility(View.GONE);
            openCashBoxBtn.setVisibility(View.GONE);
            prePrintBtn.setVisibility(View.GONE);
            printCb.setVisibility(View.GONE);
            printCloudCb.setVisibility(View.GONE);
            timeCb.setVisibility(View.GONE);
            xReadingBtn.setVisibility(View.GONE);
            zReadingBtn.setVisibility(View.GONE);
            logoutBtn.setText(R.string.jiao_ban_bing_tui_chu);
            logoutBtn.setVisibility(SettingConst.isCountryPH ? View.GONE : View.VISIBLE);

        }
        // collectionRb visibility is decided last by isCashier, overriding the copy of shopCb's
        // visibility set above.
        collectionRb.setVisibility(isCashier ? View.GONE : View.VISIBLE);
        updateCashInventoryButtonVisibility();
    }

    /**
     * The preview button is hidden in PH mode, where inventory is taken inside the handover flow,
     * and whenever cash inventory is disabled.
     */
    private void updateCashInventoryButtonVisibility() {
        cashInventoryBtn.setVisibility(
                SettingConst.isCountryPH || !isCashInventoryEnabled() ? View.GONE : View.VISIBLE
        );
    }

    /**
     * 是否有门店维度查询权限，默认有
     */
    private boolean hasShoppermission = true;
    /**
     * "1" when the "09" template shows its sensitiveOpt field, otherwise "0". Every shift query
     * sends it.
     */
    private String queryOrderOperInfo = "0";

    TextView dayLimitTv;

    /**
     * Reads the store permission and the sensitive-field setting; initView and changeShow both
     * call it before they query.
     */
    private void changeShiftParams() {
        hasShoppermission = AppPermissionHelps.checkPermission("501119");
        // 默认不显示敏感信息
        queryOrderOperInfo = "0";
        BaseTemplate dataTemplet = PrintTemplateManager.getTemplast().getTemplate("09");
        if (dataTemplet != null) {
            PrintField printField = dataTemplet.getField(FieldKey.sensitiveOpt);
            if (printField != null) {
                queryOrderOperInfo = printField.show ? "1" : "0";
            }
        }
    }

    /**
     * Unregisters from EventBus, clears the shared data manager and stops the executor; group
     * statistics still queued may not run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelp.unregister(this);
        shiftChangeDataManager.clear();
        threadExecutors.shutdown();
    }

    public ShiftChangeDataManager getShiftChangeDataManager() {
        return shiftChangeDataManager;
    }

    /**
     * "1" turns on the pending-payment filter and "0" turns it off; every change refetches.
     */
    public boolean isQueryPendingPay() {
        return "1".equals(shiftParams.getQueryPendingPay());
    }

    public void setQueryPendingPay(boolean value) {
        shiftParams.setQueryPendingPay(value ? "1" : "0");
        getShiftData();
    }


    private enum ShiftActionType {
        LOGOUT,
        PRE_PRINT,
        X_READING,
        Z_READING
    }

    private void initRadioGroup() {
        initPageRadioGroup();
        initTradeTypeRadioGroup();

    }
    /**
     * Maps each tab to a pager page; the summary tabs go through selectSummaryPage so their query
     * exists. The collection overview hides the scope radios and the alert icon. The chosen tab
     * scrolls into view: right edge 900 and width 600 give a scroll of 300, and tabs already
     * visible clamp to 0.
     */
    private void initPageRadioGroup() {
        shiftRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            shopTypeRg.setVisibility(View.VISIBLE);

            if (checkedId == R.id.rb_businessOverview) {
                contentViewPager.setCurrentItem(0, false);
            } else if (checkedId == R.id.rb_commoditySales) {
                contentViewPager.setCurrentItem(2, false);
            } else if (checkedId == R.id.rb_commodityOrder) {
                contentViewPager.setCurrentItem(3, false);
            } else if (checkedId == R.id.rb_collection_overview) {
                shopTypeRg.setVisibility(View.GONE);
                contentViewPager.setCurrentItem(1, false);
            } else if (checkedId == R.id.rb_periodStatistics) {
                contentViewPager.setCurrentItem(5, false);
            } else if (checkedId == R.id.rb_tableSales) {
                contentViewPager.setCurrentItem(4, false);
            }  else if (checkedId == R.id.rb_unitStatistics) {
                contentViewPager.setCurrentItem(6, false);
            } else if (checkedId == R.id.rb_proxyReceipt) {
                selectSummaryPage(7);
            } else if (checkedId == R.id.rb_cashExpense) {
                selectSummaryPage(8);
            }

            if (refreshOverviewAfterSummary && !isSummaryTabSelected()) {
                refreshOverviewAfterSummary = false;
                getShiftData();
            }
            shiftAlertIv.setVisibility(shopTypeRg.getVisibility());

            View selectedRb = group.findViewById(checkedId);
            if (selectedRb != null) {
                HorizontalScrollView hss = findViewById(R.id.shift_tabs_scroll);
                hss.post(() -> {
                    int scrollX = selectedRb.getRight() - hss.getWidth();
                    hss.smoothScrollTo(Math.max(0, scrollX), 0);
                });
            }
        });

        // The first check fires the listener above, which selects page 0.
        shiftRadioGroup.check(R.id.rb_businessOverview);

    }

    /**
     * The listener also fires for the radio that was unchecked, so each branch acts only when its
     * own radio is checked. User changes save the scope and refetch; changes made from code during
     * restore do neither.
     */
    private void initTradeTypeRadioGroup() {
        shopTypeRg.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.cashierCb) {

                if (cashierCb.isChecked()) {
                    if (!restoringTradeTypeSelection) {
                        SharedPreferencesUtil.put(KEY_SHIFT_QUERY_LOCAL, true);
                    }
                    isCashier = true;
                    collectionRb.setVisibility(View.GONE);
                    shiftParams.setQueryType(DataConstants.ShiftChangeType.LOCAL_QUERY);
                    shiftParams.setQueryReceipts("");
                    setNoticeView();
                    if (!restoringTradeTypeSelection) {
                        getShiftData();
                    }
                }
            } else if (i == R.id.shopCb) {

                if (shopCb.isChecked()) {
                    if (!restoringTradeTypeSelection) {
                        SharedPreferencesUtil.put(KEY_SHIFT_QUERY_LOCAL, false);
                    }
                    isCashier = false;
                    collectionRb.setVisibility(View.VISIBLE);
                    shiftParams.setQueryType("01");
                    shiftParams.setQueryReceipts("1");
                    setNoticeView();
                    if (!restoringTradeTypeSelection) {
                        getShiftData();
                    }

                }
            }
        });
    }


    /**
     * Main-thread EventBus handler. Shop sync refreshes the buttons only while visible and
     * permitted; the finance flag expects a Boolean in obj; the other messages open the refund or
     * repeat-pay dialogs or reload the data.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage event) {
        switch (event.what) {
            case MessageType.SYNC_SHOP_DATA:
                if (getView() == null || isHidden()) return;

                if (null != noPermissionLl && noPermissionLl.getVisibility() != View.VISIBLE) {
                    updateReportActionButtons(contentViewPager.getCurrentItem());
                }
                break;
            case MessageType.UPDATE_SHIFT_FINANCE:
                isClickFinance = (Boolean) event.obj;
                XLog.d("是否财务分组：" + isClickFinance);
                break;
            case MessageType.SHIFT_NEXT_DAY_REFUND_DATA:
                getNextDayRefundList();

                break;
            case MessageType.SHIFT_REPEAT_PAY:
                showRepeatPayDialog();
                break;
            case MessageType.SHIFT_BUSINESS_TAKEOFF_CHANGE:
                getShiftData();
                break;
        }
    }

    /**
     * Allows the next setNoticeView call to show the collection notice popup.
     */
    public void showNotice() {
        isClick = true;
    }
    // 显示弹出框
    private void showPopup(View anchorView) {

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_with_arrow, null);

        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
        );
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM | Gravity.END);
    }

    /**
     * Reads the day limit again, updates the label (hidden at 0) and rebuilds the start picker so
     * its earliest date follows the new limit. The picker is skipped when called before dayLimitTv
     * exists.
     */
    private void getLimitDate() {
        maxRecordDay = LoginCtrl.getInstance().getUserModel().getDataLimit();
        if(dayLimitTv == null) return;
        if (maxRecordDay == 0) {
            dayLimitTv.setVisibility(View.GONE);
        } else {
            dayLimitTv.setVisibility(View.VISIBLE);
            dayLimitTv.setText(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin) + maxRecordDay + I18nUtils.getString(R.string.tian_shu_ju));
        }
        initTimerPicker();
        if (null != shiftTimeSelectView) {
            shiftTimeSelectView.setMaxDayLimit(maxRecordDay);
        }
    }

}
