/*
 * Runs an employee attendance screen with three panels: clock-in, record query and card
 * management. A radio group inside an externally supplied top menu switches between them. Card
 * numbers come from the scanner listener, from NFC, or from the enter key on an input field. Each
 * goes through handleCardNo, which drops repeats, matches the card against the cached employeeList
 * (reloading it once on a miss) and calls doCheckIn. doCheckIn posts the check with the selected
 * check type and then refreshes today's counters. employeeList is shared by the record spinner,
 * the filtered management list and every dialog; startCheckIn (resume or show) registers the scan
 * listeners and starts a one-second clock, and stopCheckIn (hide or view destroy) undoes both.
 */
package com.talvatia.pay.saas.fragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.CheckInEmployeeDialog;
import com.talvatia.pay.saas.dialog.CheckInManualDialog;
import com.talvatia.pay.saas.dialog.EmployeeCardBindDialog;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.model.AttendanceListModel;
import com.talvatia.pay.saas.model.AttendanceRecordModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.PosCheckModel;
import com.talvatia.pay.saas.params.AttendanceQueryParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 员工考勤（打卡）页面
 */
public class EmployeeCheckInFragment extends BaseFragment implements OnScannerListener {

    /**
     * Supplied through setTopMenuView and may still be null while initView runs, so every tab
     * method checks it first.
     */
    private TopMenuView topMenuView;
    /**
     * Found inside topMenuView rather than this fragment's layout; stays null until
     * bindTopMenuTabs runs with a menu set.
     */
    private RadioGroup topTabRg;

    /**
     * The three panels; showTabView keeps exactly one of them visible.
     */
    private View checkInView;
    private View recordView;
    private View manageView;

    // ================= 打卡视图 =================
    private TextView clockTv;
    private TextView dateTv;
    private TextView todayPersonsTv;
    private TextView todayTimesTv;
    /**
     * Receives scanner input ending in enter; the editor-action listener in initView submits and
     * clears it.
     */
    private TextView cardInputEt;
    private RecyclerView dynamicRv;
    private TextView checkTypeOnTv;
    private TextView checkTypeOffTv;
    private View manualCheckInCard;
    private TextView dynamicMoreTv;

    /**
     * 当前选择的考勤类型 00=上班 01=下班
     */
    private String selectedCheckType = "";

    /**
     * Today's records for the clock-in panel, replaced wholesale by refreshTodayData with the
     * first page of up to 50 rows.
     */
    private final List<AttendanceRecordModel> dynamicList = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;

    // ================= 记录视图 =================
    private TextView startTimeTv;
    private TextView endTimeTv;
    private Spinner employeeSpinner;
    private TextView totalPersonsTv;
    private TextView rangeDaysTv;
    private TextView totalTimesTv;
    private TextView avgTimesTv;
    private RecyclerView recordRv;
    private TextView noDataTv;
    /**
     * Records for the record panel, replaced by queryRecords with the first page of up to 200
     * rows.
     */
    private final List<AttendanceRecordModel> recordList = new ArrayList<>();
    private RecordAdapter recordAdapter;

    // ================= 管理视图 =================
    private RecyclerView manageRv;
    private TextView noDataManageTv;
    private EditText nameSearchEt;
    private EditText cardSearchEt;
    /**
     * Subset of employeeList that passes the two search boxes; EmployeeManageAdapter reads only
     * this list.
     */
    private final List<CashierInfoModel> manageList = new ArrayList<>();
    private EmployeeManageAdapter manageAdapter;

    /**
     * Cached employees from checkInShopCashierList. Entry i here matches entry i+1 of
     * employeeNameList, because index 0 of the name list is the "all" entry. queryRecords relies
     * on that offset.
     */
    private final List<CashierInfoModel> employeeList = new ArrayList<>();
    private final List<String> employeeNameList = new ArrayList<>();

    /**
     * Formats and parses the record time fields. queryRecords compares those strings directly,
     * which orders them by time only while this format is fixed-width from year down to second.
     */
    private final SimpleDateFormat dateTimeFormat = DateFormatCacher.getYYYY_MM_dd_HHmmss();

    // ================= 防重复扫码 =================
    private boolean isChecking;
    /**
     * Together with lastCardTime, remembers the last accepted scan so the same card repeated
     * within 500 ms is dropped.
     */
    private String lastCardNo = "";
    private long lastCardTime;

    /**
     * Bound to the main looper so clock updates run on the UI thread; clockRunnable keeps
     * re-posting itself every 1000 ms until removeCallbacks is called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            refreshClock();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Non-null only while the card bind dialog is open; scans are then sent to it instead of
     * starting a check-in.
     */
    private EmployeeCardBindDialog cardBindDialog;
    /**
     * Set while a record query is in flight so repeated taps or picker results do not start a
     * second one; cleared in the callback.
     */
    private boolean isQuerying;
    private boolean hasManualCheckIn;
    private boolean hasBindCardSetting;
    private boolean hasRecordQuery;
    /**
     * Today's total from the server summary, raised by one after each successful check until the
     * next refreshTodayData overwrites it.
     */
    private long todayTimes;
    /**
     * Non-null only while the manual dialog is open; onScannerResult ignores every scan during
     * that time.
     */
    private CheckInManualDialog manualCheckInDialog;

    @Override
    protected void initView() {
        checkInView = findViewById(R.id.checkInView);
        recordView = findViewById(R.id.recordView);
        manageView = findViewById(R.id.manageView);

        clockTv = (TextView) findViewById(R.id.clockTv);
        dateTv = (TextView) findViewById(R.id.dateTv);
        todayPersonsTv = (TextView) findViewById(R.id.todayPersonsTv);
        todayTimesTv = (TextView) findViewById(R.id.todayTimesTv);
        cardInputEt = (TextView) findViewById(R.id.cardInputEt);
        dynamicRv = (RecyclerView) findViewById(R.id.dynamicRv);
        checkTypeOnTv = (TextView) findViewById(R.id.checkTypeOnTv);
        checkTypeOffTv = (TextView) findViewById(R.id.checkTypeOffTv);

        // Each type button stores its code and restyles both buttons; ClickUtils filters rapid
        // repeat taps.
        checkTypeOnTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            setCheckType("00");
        });
        checkTypeOffTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            setCheckType("01");
        });
        // Applies the initial empty selection, so neither type is highlighted.
        updateCheckTypeUi();

        manualCheckInCard = findViewById(R.id.manualCheckInCard);
        findViewById(R.id.manualCheckInBtn).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            showManualCheckInDialog();
        });

        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        employeeSpinner = (Spinner) findViewById(R.id.employeeSpinner);
        totalPersonsTv = (TextView) findViewById(R.id.totalPersonsTv);
        rangeDaysTv = (TextView) findViewById(R.id.rangeDaysTv);
        totalTimesTv = (TextView) findViewById(R.id.totalTimesTv);
        avgTimesTv = (TextView) findViewById(R.id.avgTimesTv);
        recordRv = (RecyclerView) findViewById(R.id.recordRv);
        noDataTv = (TextView) findViewById(R.id.noDataTv);

        manageRv = (RecyclerView) findViewById(R.id.manageRv);
        noDataManageTv = (TextView) findViewById(R.id.noDataManageTv);
        manageAdapter = new EmployeeManageAdapter();
        manageRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        manageRv.setAdapter(manageAdapter);
        nameSearchEt = (EditText) findViewById(R.id.nameSearchEt);
        cardSearchEt = (EditText) findViewById(R.id.cardSearchEt);
        // Both search boxes share one watcher, so any edit re-filters the cached employeeList
        // locally without a network call.
        TextWatcher manageSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshManageList();
            }
        };
        nameSearchEt.addTextChangedListener(manageSearchWatcher);
        cardSearchEt.addTextChangedListener(manageSearchWatcher);
        findViewById(R.id.manageResetBtn).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // When both boxes were already empty, refreshManageList is called directly so that
            // reset still re-filters the list.
            boolean noSearch = nameSearchEt.getText().length() == 0 && cardSearchEt.getText().length() == 0;
            nameSearchEt.setText("");
            cardSearchEt.setText("");
            if (noSearch) {
                refreshManageList();
            }
        });

        // Covers a menu set before the view existed; setTopMenuView binds on its own once a view
        // is present.
        bindTopMenuTabs();

        dynamicRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        dynamicAdapter = new DynamicAdapter();
        dynamicRv.setAdapter(dynamicAdapter);

        recordRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        recordAdapter = new RecordAdapter();
        recordRv.setAdapter(recordAdapter);

        findViewById(R.id.dynamicRefreshIv).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            refreshTodayData();
        });
        dynamicMoreTv = (TextView) findViewById(R.id.dynamicMoreTv);
        // Only checks the record tab; the radio-group listener then shows that panel and runs
        // queryRecords.
        dynamicMoreTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (topTabRg != null) {
                topTabRg.check(R.id.tabRecordRb);
            }
        });

        // 扫码枪回车提交卡号
        cardInputEt.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the IME done action or an ENTER key-down only. Ignoring key-up keeps one
            // scan from being submitted twice. The field is cleared only after a non-empty submit.
            boolean isDone = actionId == EditorInfo.IME_ACTION_DONE;
            boolean isEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (isDone || isEnter) {
                String cardNo = cardInputEt.getText().toString().trim();
                if (!TextUtils.isEmpty(cardNo)) {
                    handleCardNo(cardNo);
                    cardInputEt.setText("");
                }
                // Consumes the event even for empty input, so the enter key has no other effect
                // here.
                return true;
            }
            return false;
        });

        // Both fields share onclickTime, which uses the view id to tell the start picker from the
        // end picker.
        startTimeTv.setOnClickListener(this::onclickTime);
        endTimeTv.setOnClickListener(this::onclickTime);
        findViewById(R.id.queryBtn).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            queryRecords();
        });
        findViewById(R.id.resetBtn).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Resetting first makes the query use the default 14-day range with the "all" employee
            // entry.
            resetRecordFilters();
            queryRecords();
        });

        // Permissions are read before the record filters are filled, so tab visibility is settled
        // early.
        refreshPermissions();
        resetRecordFilters();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts only while the fragment is shown; changeShow covers the path where it becomes
        // visible later.
        if (!isFragmentHide) {
            startCheckIn();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops only the clock; scan listeners stay registered until changeHide or
        // onDestroyView calls stopCheckIn.
        handler.removeCallbacks(clockRunnable);
    }

    @Override
    public void changeShow() {
        startCheckIn();
    }

    @Override
    public void changeHide() {
        stopCheckIn();
    }

    @Override
    public void onDestroyView() {
        // Listeners are dropped before the view goes away, so a late scan cannot reach views that
        // no longer exist.
        stopCheckIn();
        super.onDestroyView();
    }

    public void setTopMenuView(TopMenuView topMenuView) {
        this.topMenuView = topMenuView;
        // Without a view, initView will bind the tabs later.
        if (getView() != null) {
            bindTopMenuTabs();
        }
    }

    /**
     * applyTabPermission runs before the listener is attached, so a fallback to the clock-in tab
     * at bind time does not load data. After that, each tab change shows its panel and loads
     * today's data, the records or the employee list.
     */
    private void bindTopMenuTabs() {
        if (topMenuView == null) {
            return;
        }
        topTabRg = topMenuView.findViewById(R.id.checkInTabRg);
        applyTabPermission();
        topTabRg.setOnCheckedChangeListener((group, checkedId) -> {
            showTabView(checkedId);
            if (checkedId == R.id.tabCheckInRb) {
                refreshTodayData();
            } else if (checkedId == R.id.tabRecordRb) {
                queryRecords();
            } else if (checkedId == R.id.tabManageRb) {
                loadEmployeeList();
            }
        });
    }

    /**
     * Hides the record and manage tabs whose permission flags are false. If the tab currently
     * checked has just been hidden, it checks the clock-in tab instead, which fires the change
     * listener once it is attached.
     */
    private void applyTabPermission() {
        if (topMenuView == null || topTabRg == null) {
            return;
        }
        topMenuView.findViewById(R.id.tabRecordRb).setVisibility(
                hasRecordQuery ? View.VISIBLE : View.GONE);
        topMenuView.findViewById(R.id.tabManageRb).setVisibility(
                hasBindCardSetting ? View.VISIBLE : View.GONE);
        int checkedId = topTabRg.getCheckedRadioButtonId();
        if ((checkedId == R.id.tabRecordRb && !hasRecordQuery)
                || (checkedId == R.id.tabManageRb && !hasBindCardSetting)) {
            topTabRg.check(R.id.tabCheckInRb);
        }
    }

    /**
     * Re-reads the three permission flags on every startCheckIn as well as in initView, so a
     * permission change takes effect the next time the screen is shown.
     */
    private void refreshPermissions() {
        hasManualCheckIn = AppPermissionHelps.checkPermission("50161101");
        hasBindCardSetting = AppPermissionHelps.checkPermission("50161102");
        hasRecordQuery = AppPermissionHelps.checkPermission("50161103");

        if (manualCheckInCard != null) {
            manualCheckInCard.setVisibility(hasManualCheckIn ? View.VISIBLE : View.GONE);
        }
        if (dynamicMoreTv != null) {
            dynamicMoreTv.setVisibility(hasRecordQuery ? View.VISIBLE : View.GONE);
        }
        applyTabPermission();
    }

    /**
     * Any id that is neither clock-in nor record shows the manage panel, including -1 when no
     * button is checked.
     */
    private void showTabView(int checkedId) {
        boolean isCheckIn = checkedId == R.id.tabCheckInRb;
        boolean isRecord = checkedId == R.id.tabRecordRb;
        checkInView.setVisibility(isCheckIn ? View.VISIBLE : View.GONE);
        recordView.setVisibility(isRecord ? View.VISIBLE : View.GONE);
        manageView.setVisibility(isCheckIn || isRecord ? View.GONE : View.VISIBLE);
    }

    private int currentTabId() {
        // Falls back to the clock-in tab when no menu has been bound.
        return topTabRg == null ? R.id.tabCheckInRb : topTabRg.getCheckedRadioButtonId();
    }

    /**
     * Permissions come first so a hidden tab has already fallen back before the current tab is
     * read. The check type is cleared, so a type must be picked again after every show. The
     * clock-in tab needs no extra load, because refreshTodayData below runs for every tab.
     */
    private void startCheckIn() {
        refreshPermissions();
        setCheckType("");
        int tabId = currentTabId();
        showTabView(tabId);
        if (tabId == R.id.tabRecordRb) {
            queryRecords();
        } else if (tabId != R.id.tabCheckInRb) {
            refreshManageList();
        }
        registerScanListeners();
        // Removing before posting keeps repeated shows from stacking runnables that would tick
        // more than once per second.
        handler.removeCallbacks(clockRunnable);
        refreshClock();
        handler.postDelayed(clockRunnable, 1000);
        refreshTodayData();
        loadEmployeeList();
    }

    /**
     * The scanner manager gets this fragment as listener, and NFC data goes to onScannerResult, so
     * both sources take the same path.
     */
    private void registerScanListeners() {
        InputScannerManager.getInstance().setOnScannerListener(true, this);
        NFCReadManager.getInstance().setOnNFCReadListener(new NFCReadManager.OnNFCReadListener() {
            @Override
            public void onNFCData(String nfcData) {
                onScannerResult(nfcData);
            }
        });
    }

    private void stopCheckIn() {
        // Passing null clears the scanner listener; NFC is released and the clock stopped.
        InputScannerManager.getInstance().setOnScannerListener(true, null);
        NFCReadManager.getInstance().release();
        handler.removeCallbacks(clockRunnable);
    }

    private void refreshClock() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        clockTv.setText(I18nUtils.formatTime(date));
        String weekDesc = DateUtil.getWeekOfDate(date);
        // Date, weekday and the channel label are joined into one line under the clock.
        dateTv.setText(I18nUtils.formatDate(date) + " " + weekDesc + " · " + I18nUtils.getString(R.string.check_in_channel));
    }

    private void setCheckType(String checkType) {
        selectedCheckType = checkType;
        updateCheckTypeUi();
    }

    /**
     * An empty or unknown code leaves both buttons in the normal style.
     */
    private void updateCheckTypeUi() {
        boolean isOn = "00".equals(selectedCheckType);
        boolean isOff = "01".equals(selectedCheckType);
        checkTypeOnTv.setBackgroundResource(isOn ? R.drawable.style_round_bg : R.drawable.round_all_whilte_gray_line_bg);
        checkTypeOffTv.setBackgroundResource(isOff ? R.drawable.style_round_bg : R.drawable.round_all_whilte_gray_line_bg);
        checkTypeOnTv.setTextColor(getResources().getColor(isOn ? R.color.text_selected_color : R.color.text_normal_color));
        checkTypeOffTv.setTextColor(getResources().getColor(isOff ? R.color.text_selected_color : R.color.text_normal_color));
        checkTypeOnTv.setTypeface(null, isOn ? Typeface.BOLD : Typeface.NORMAL);
        checkTypeOffTv.setTypeface(null, isOff ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Needs both the manual permission and a selected type. The dialog receives the cached
     * employees. Its result replaces the selected type and checks in with the employee's bound
     * card, or "" when none is bound.
     */
    private void showManualCheckInDialog() {
        if (!hasManualCheckIn) {
            return;
        }
        if (TextUtils.isEmpty(selectedCheckType)) {
            toast(I18nUtils.getString(R.string.check_in_type_required));
            return;
        }
        CheckInManualDialog dialog = new CheckInManualDialog(employeeList, selectedCheckType);
        manualCheckInDialog = dialog;
        dialog.setOnResultListener((employee, checkType) -> {
            setCheckType(checkType);
            String cardNo = employee.getBindCardNo() == null ? "" : employee.getBindCardNo();
            doCheckIn(employee, cardNo);
        });
        // Clearing the reference on dismiss lets scans be handled again.
        dialog.setOnDismissed(() -> manualCheckInDialog = null);
        dialog.show(getMainActivity());
    }

    private void loadEmployeeList() {
        loadEmployeeList(null);
    }

    /**
     * On success the cache is replaced and the spinner and manage list are rebuilt. On failure the
     * old cache stays. onFinish runs in both cases, so a caller that showed progress can always
     * dismiss it.
     */
    private void loadEmployeeList(Runnable onFinish) {
        DataManager.getInstance().checkInShopCashierList(model -> {
            if (model.success && model.obj != null) {
                employeeList.clear();
                employeeList.addAll(model.obj);
                refreshEmployeeSpinner();
                refreshManageList();
            }
            if (onFinish != null) {
                onFinish.run();
            }
        });
    }

    /**
     * An empty box matches everyone, and null names or cards count as "". Names match by
     * case-sensitive substring, cards by case-insensitive substring, so "ab" matches a bound card
     * "12AB34".
     */
    private void refreshManageList() {
        String name = nameSearchEt == null ? "" : nameSearchEt.getText().toString().trim();
        String card = cardSearchEt == null ? "" : cardSearchEt.getText().toString().trim();
        manageList.clear();
        for (CashierInfoModel model : employeeList) {
            if (!TextUtils.isEmpty(name)) {
                String modelName = model.getCashierName() == null ? "" : model.getCashierName();
                if (!modelName.contains(name)) {
                    continue;
                }
            }
            String bindCardNo = model.getBindCardNo() == null ? "" : model.getBindCardNo();
            if (!TextUtils.isEmpty(card)) {
                if (!bindCardNo.toLowerCase().contains(card.toLowerCase())) {
                    continue;
                }
            }
            manageList.add(model);
        }
        if (manageAdapter != null) {
            manageAdapter.notifyDataSetChanged();
        }
        if (noDataManageTv != null) {
            noDataManageTv.setVisibility(manageList.isEmpty() ? View.VISIBLE : View.GONE);
            manageRv.setVisibility(manageList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshEmployeeSpinner() {
        // Remembers the selected label unless it is the "all" entry at position 0.
        Object selectedName = employeeSpinner.getSelectedItemPosition() > 0 ? employeeSpinner.getSelectedItem() : null;
        employeeNameList.clear();
        employeeNameList.add(I18nUtils.getString(R.string.check_in_employee_all));
        for (CashierInfoModel model : employeeList) {
            String type = model.isMechanic() ? I18nUtils.getString(R.string.check_in_role_guide) : I18nUtils.getString(R.string.check_in_role_cashier);
            employeeNameList.add(model.getCashierName() + "（" + type + "）");
        }
        // A new adapter is installed on each rebuild, which moves the selection back to position 0
        // until it is restored below.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_spinner_item,
                employeeNameList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        employeeSpinner.setAdapter(arrayAdapter);
        // Restores the earlier selection by label, using the first identical label if several
        // exist; a label no longer present leaves the "all" entry selected.
        int selectedIndex = selectedName == null ? -1 : employeeNameList.indexOf(selectedName);
        if (selectedIndex > 0) {
            employeeSpinner.setSelection(selectedIndex);
        }
    }

    /**
     * Queries from the start to the end of today without a progress dialog. The summary updates
     * the person and check counters, and the record list replaces dynamicList. A failed call
     * leaves the previous values on screen.
     */
    private void refreshTodayData() {
        AttendanceQueryParams params = new AttendanceQueryParams();
        params.startTime = DateUtil.getTodayStartDateTime();
        params.endTime = DateUtil.getTodayEndDateTime();
        params.pageIndex = 1;
        params.pageSize = 50;
        DataManager.getInstance().queryAttendanceList(params, new OnDataListener<AttendanceListModel>() {
            @Override
            public void callBack(HttpStatus<AttendanceListModel> result) {
                if (result.success && result.obj != null) {
                    AttendanceListModel data = result.obj;
                    if (data.getSummary() != null) {
                        todayPersonsTv.setText(String.valueOf(data.getSummary().getTotalPersons()));
                        todayTimes = data.getSummary().getTotalTimes();
                        todayTimesTv.setText(String.valueOf(todayTimes));
                    }
                    dynamicList.clear();
                    if (data.getRecordList() != null) {
                        dynamicList.addAll(data.getRecordList());
                    }
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onScannerResult(String code) {
        // Scans are ignored when empty or while the fragment is not visible.
        if (!TextUtils.isEmpty(code) && isVisible()) {
            if (manualCheckInDialog != null) {
                return;
            }
            String cardNo = code.trim();
            // While the bind dialog is open, the scanned number fills that dialog instead of
            // starting a check-in.
            if (cardBindDialog != null) {
                cardBindDialog.fillCardNo(cardNo);
                return;
            }
            handleCardNo(cardNo);
        }
    }

    private void handleCardNo(String cardNo) {
        // Ignored while a check or employee reload is in flight, because isChecking is then true.
        if (TextUtils.isEmpty(cardNo) || isChecking) {
            return;
        }
        if (TextUtils.isEmpty(selectedCheckType)) {
            toast(I18nUtils.getString(R.string.check_in_type_required));
            return;
        }

        // 防扫码枪连扫：相同卡号 500ms 内不处理
        if (cardNo.equals(lastCardNo) && System.currentTimeMillis() - lastCardTime < 500) {
            return;
        }
        lastCardNo = cardNo;
        lastCardTime = System.currentTimeMillis();

        CashierInfoModel employee = findEmployeeByCardNo(cardNo);
        if (employee != null) {
            doCheckIn(employee, cardNo);
            return;
        }

        // On a cache miss, the list is reloaded behind a progress dialog while isChecking blocks
        // further scans. A match after reload checks in; otherwise a dialog lets the user choose
        // the employee for this card.
        isChecking = true;
        getMainActivity().showProgress();
        loadEmployeeList(() -> {
            getMainActivity().dismissProgress();
            isChecking = false;
            CashierInfoModel matched = findEmployeeByCardNo(cardNo);
            if (matched != null) {
                doCheckIn(matched, cardNo);
            } else {
                showCheckInEmployeeDialog(cardNo);
            }
        });
    }

    /**
     * Exact match ignoring case, first hit wins; a null bound card never matches because
     * equalsIgnoreCase(null) is false.
     */
    private CashierInfoModel findEmployeeByCardNo(String cardNo) {
        for (CashierInfoModel model : employeeList) {
            if (cardNo.equalsIgnoreCase(model.getBindCardNo())) {
                return model;
            }
        }
        return null;
    }

    private void doCheckIn(CashierInfoModel employee, String cardNo) {
        if (TextUtils.isEmpty(selectedCheckType)) {
            toast(I18nUtils.getString(R.string.check_in_type_required));
            return;
        }
        isChecking = true;
        // The type is captured now, so a type change while the request is pending does not alter
        // the success message.
        String checkType = selectedCheckType;
        getMainActivity().showProgress(I18nUtils.getString(R.string.check_in_checking));
        DataManager.getInstance().posCheck(employee, cardNo, checkType, model -> {
            getMainActivity().dismissProgress();
            isChecking = false;
            if (!model.success) {
                String errCode = model.code;
                // For code 700004 the employee list is reloaded and the employee choice dialog
                // opened for this card; any other failure shows the server message.
                if ("700004".equals(errCode)) {
                    loadEmployeeList(() -> showCheckInEmployeeDialog(cardNo));
                } else {
                    toast(model.msg);
                }
                return;
            }
            // Counter 7 becomes 8 at once. The message uses the server's checkCount when it is
            // positive, so with checkCount 3 it says 3 while the counter shows 8, until
            // refreshTodayData replaces the counter.
            todayTimes++;
            todayTimesTv.setText(String.valueOf(todayTimes));
            int times = (int) todayTimes;
            if (model.obj instanceof PosCheckModel) {
                int checkCount = ((PosCheckModel) model.obj).getCheckCount();
                if (checkCount > 0) {
                    times = checkCount;
                }
            }
            toast(I18nUtils.getString(R.string.check_in_success_format,
                    formatCheckType(checkType),
                    employee.getCashierName(), times));
            refreshTodayData();
        });
    }

    /**
     * The chosen employee is checked in at once with the scanned card; the list reload started
     * just before is not awaited.
     */
    private void showCheckInEmployeeDialog(String cardNo) {
        CheckInEmployeeDialog dialog = new CheckInEmployeeDialog(cardNo, employeeList);
        dialog.setOnResultListener(employee -> {
            loadEmployeeList();
            doCheckIn(employee, cardNo);
        });
        dialog.show(getMainActivity());
    }

    /**
     * End is the end of today and start is the start of the day 13 days earlier. For today as day
     * D the range runs from D-13 to D, 14 days counting both ends. The spinner returns to "all"
     * once it has items.
     */
    private void resetRecordFilters() {
        long now = System.currentTimeMillis();
        endTimeTv.setText(dateTimeFormat.format(new Date(DateUtil.getDayEndTime(now))));
        long startTime = DateUtil.updateTime(new Date(now), Calendar.DATE, -13).getTime();
        startTimeTv.setText(dateTimeFormat.format(new Date(DateUtil.getDayStartTime(startTime))));
        if (employeeSpinner.getAdapter() != null && employeeSpinner.getAdapter().getCount() > 0) {
            employeeSpinner.setSelection(0);
        }
    }

    /**
     * Both fields are parsed first. The end picker runs from start+1 ms to the end of today. The
     * start picker runs from the start of the day 14 days ago to end-1 ms. A parse failure is
     * logged and no picker opens.
     */
    private void onclickTime(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        TextView targetTv = (TextView) v;
        try {
            Date startDate = dateTimeFormat.parse(startTimeTv.getText().toString());
            Date endDate = dateTimeFormat.parse(endTimeTv.getText().toString());
            long startTime = startDate.getTime();
            long endTime = endDate.getTime();
            String str;
            long startMin;
            long startMax;
            if (v.getId() != R.id.startTimeTv) {
                str = I18nUtils.getString(R.string.qing_xuan_ze_fjie_shu_ri_qi);
                startMin = startTime + 1;
                startMax = DateUtil.getDayEndTime(System.currentTimeMillis());
            } else {
                str = I18nUtils.getString(R.string.qing_xuan_ze_fqi_shi_ri_qi);
                startMin = DateUtil.getDayStartTime(DateUtil.updateTime(new Date(), Calendar.DATE, -14).getTime());
                startMax = endTime - 1;
            }
            showDateSelect(str, targetTv, startMin, startMax);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDateSelect(String title, TextView selectView, long minTime, long maxTime) {
        // An empty or inverted range opens no picker.
        if (minTime >= maxTime) {
            return;
        }
        // A picked time is written back in dateTimeFormat and runs queryRecords at once. The
        // picker cannot be cancelled by touch, shows seconds, does not loop and starts from the
        // field's current text.
        CustomDatePicker datePicker = new CustomDatePicker(requireActivity(), time -> {
            selectView.setText(dateTimeFormat.format(new Date(time)));
            queryRecords();
        }, minTime, maxTime, true);
        datePicker.setPickTitle(title);
        datePicker.setCancelable(false);
        datePicker.setCanShowPreciseTime(true);
        datePicker.setCanShowSecondTime(true);
        datePicker.setScrollLoop(false);
        datePicker.setCanShowAnim(false);
        datePicker.show(selectView.getText().toString());
    }

    /**
     * Returns quietly while a query is in flight or either field is empty. It rejects a start
     * later than the end by string comparison. It then fetches the first page of up to 200 rows
     * behind a progress dialog.
     */
    private void queryRecords() {
        if (isQuerying) {
            return;
        }
        String startTime = startTimeTv.getText().toString();
        String endTime = endTimeTv.getText().toString();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        if (startTime.compareTo(endTime) > 0) {
            toast(I18nUtils.getString(R.string.check_in_time_range_invalid));
            return;
        }

        AttendanceQueryParams params = new AttendanceQueryParams();
        params.startTime = startTime;
        params.endTime = endTime;
        int position = employeeSpinner.getSelectedItemPosition();
        // Position 0 is "all" and adds no employee filter. The bounds check skips the filter if
        // the spinner holds more names than employeeList has entries.
        if (position > 0 && position - 1 < employeeList.size()) {
            params.employeeId = employeeList.get(position - 1).getCashierId();
        }
        params.pageIndex = 1;
        params.pageSize = 200;

        isQuerying = true;
        getMainActivity().showProgress();
        DataManager.getInstance().queryAttendanceList(params, new OnDataListener<AttendanceListModel>() {
            @Override
            public void callBack(HttpStatus<AttendanceListModel> result) {
                getMainActivity().dismissProgress();
                isQuerying = false;
                if (result.success && result.obj != null) {
                    AttendanceListModel data = result.obj;
                    if (data.getSummary() != null) {
                        AttendanceListModel.AttendanceSummaryModel summary = data.getSummary();
                        totalPersonsTv.setText(String.valueOf(summary.getTotalPersons()));
                        totalTimesTv.setText(String.valueOf(summary.getTotalTimes()));
                        // The day count comes from the same start and end strings that were sent
                        // with the request.
                        rangeDaysTv.setText(String.format(I18nUtils.getString(R.string.check_in_range_days), DateUtil.getGapDaysByDateTime(startTime, endTime)));
                        avgTimesTv.setText(String.format(I18nUtils.getString(R.string.check_in_avg_times), summary.getAvgTimesPerPerson()));
                    }
                    recordList.clear();
                    if (data.getRecordList() != null) {
                        recordList.addAll(data.getRecordList());
                    }
                    recordAdapter.notifyDataSetChanged();
                    boolean empty = recordList.isEmpty();
                    // An empty result shows the no-data text in place of the list; a failed call
                    // keeps the old rows and shows the server message.
                    noDataTv.setVisibility(empty ? View.VISIBLE : View.GONE);
                    recordRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                } else {
                    toast(result.msg);
                }
            }
        });
    }

    /**
     * Only "00" and "01" have labels; anything else, null included, shows "-".
     */
    private String formatCheckType(String checkType) {
        if ("00".equals(checkType)) {
            return I18nUtils.getString(R.string.check_in_type_on);
        }
        if ("01".equals(checkType)) {
            return I18nUtils.getString(R.string.check_in_type_off);
        }
        return "-";
    }

    /**
     * The dialog reference routes scans into the dialog while it is open. A result refreshes the
     * rows and reloads the employee list. On dismiss this fragment's scan listeners are registered
     * again if the fragment is still visible and not hidden.
     */
    private void showCardBindDialog(CashierInfoModel employee) {
        cardBindDialog = new EmployeeCardBindDialog(employee, employeeList);
        cardBindDialog.setOnResultListener(model -> {
            manageAdapter.notifyDataSetChanged();
            loadEmployeeList();
        });
        cardBindDialog.setOnDismissed(() -> {
            cardBindDialog = null;
            if (isVisible() && !isFragmentHide) {
                registerScanListeners();
            }
        });
        cardBindDialog.show(getMainActivity());
    }

    /**
     * Feeds the clock-in panel from dynamicList, one row per record as name·role·type plus a time.
     */
    private class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_check_in_dynamic, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AttendanceRecordModel model = dynamicList.get(position);
            // Role reads guide only when isGuider is exactly "1"; any other value, null included,
            // reads cashier.
            String roleName = "1".equals(model.getIsGuider())
                    ? I18nUtils.getString(R.string.check_in_role_guide)
                    : I18nUtils.getString(R.string.check_in_role_cashier);
            holder.nameTv.setText(model.getEmployeeName() + "·" + roleName + "·" + formatCheckType(model.getCheckType()));
            String checkTime = model.getCheckTime();
            String timeDisplay = checkTime;
            // For a time of at least 19 characters, characters 11 to 18 are shown; that is the
            // HH:mm:ss part if the server sends yyyy-MM-dd HH:mm:ss. Shorter or empty values are
            // shown as they are.
            if (!TextUtils.isEmpty(checkTime) && checkTime.length() >= 19) {
                timeDisplay = checkTime.substring(11, 19);
            }
            holder.timeTv.setText(timeDisplay);
        }

        @Override
        public int getItemCount() {
            return dynamicList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView timeTv;

            ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.nameTv);
                timeTv = itemView.findViewById(R.id.timeTv);
            }
        }
    }

    /**
     * Feeds the record panel from recordList; every row shows the normal status string whatever
     * the record holds.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_check_in_record, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AttendanceRecordModel model = recordList.get(position);
            String checkTime = model.getCheckTime();
            String timeDisplay = checkTime;
            // Longer times are cut to 19 characters before CalendarUtils.formatDisplayDate formats
            // them.
            if (!TextUtils.isEmpty(checkTime) && checkTime.length() >= 19) {
                timeDisplay = checkTime.substring(0, 19);
            }
            holder.timeTv.setText(CalendarUtils.formatDisplayDate(timeDisplay));
            holder.nameTv.setText(model.getEmployeeName());
            holder.typeTv.setText(I18nUtils.getString("1".equals(model.getIsGuider()) ? R.string.check_in_role_guide : R.string.check_in_role_cashier));
            // Phone and card go through StringHelp.keepPhoneScreat and keepCardTailScreat before
            // display.
            holder.phoneTv.setText(StringHelp.keepPhoneScreat(model.getPhone()));
            holder.cardTv.setText(StringHelp.keepCardTailScreat(model.getCardNo()));
            holder.checkTypeTv.setText(formatCheckType(model.getCheckType()));
            holder.statusTv.setText(R.string.check_in_status_normal);
        }

        @Override
        public int getItemCount() {
            return recordList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            TextView nameTv;
            TextView typeTv;
            TextView phoneTv;
            TextView cardTv;
            TextView checkTypeTv;
            TextView statusTv;

            ViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.timeTv);
                nameTv = itemView.findViewById(R.id.nameTv);
                typeTv = itemView.findViewById(R.id.typeTv);
                phoneTv = itemView.findViewById(R.id.phoneTv);
                cardTv = itemView.findViewById(R.id.cardTv);
                checkTypeTv = itemView.findViewById(R.id.checkTypeTv);
                statusTv = itemView.findViewById(R.id.statusTv);
            }
        }
    }

    /**
     * Feeds the manage panel from manageList; rows with a bound card get change-card styling, the
     * others bind-card styling.
     */
    private class EmployeeManageAdapter extends RecyclerView.Adapter<EmployeeManageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_employee_manage, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CashierInfoModel model = manageList.get(position);
            holder.nameTv.setText(model.getCashierName());
            holder.typeTv.setText(I18nUtils.getString(model.isMechanic() ? R.string.check_in_role_guide : R.string.check_in_role_cashier));
            holder.phoneTv.setText(StringHelp.keepPhoneScreat(model.getPhone()));
            if (model.isBindCard()) {
                holder.cardTv.setText(StringHelp.keepCardTailScreat(model.getBindCardNo()));
                holder.cardTv.setTextColor(getResources().getColor(R.color.black));
                holder.actionBtn.setText(R.string.check_in_change_card);
                holder.actionBtn.setBackgroundResource(R.drawable.btn_check_in_change_bg);
            } else {
                holder.cardTv.setText(R.string.check_in_card_unbound);
                holder.cardTv.setTextColor(getResources().getColor(R.color.gray_80));
                holder.actionBtn.setText(R.string.check_in_bind_card);
                holder.actionBtn.setBackgroundResource(R.drawable.btn_check_in_bind_bg);
            }
            // Each button opens the bind dialog for its own row's employee.
            holder.actionBtn.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                showCardBindDialog(model);
            });
        }

        @Override
        public int getItemCount() {
            return manageList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView typeTv;
            TextView phoneTv;
            TextView cardTv;
            TextView actionBtn;

            ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.nameTv);
                typeTv = itemView.findViewById(R.id.typeTv);
                phoneTv = itemView.findViewById(R.id.phoneTv);
                cardTv = itemView.findViewById(R.id.cardTv);
                actionBtn = itemView.findViewById(R.id.actionBtn);
            }
        }
    }

    @Override
    protected int contentViewId() {
        // Layout that initView searches with findViewById.
        return R.layout.fragment_employee_check_in_layout;
    }
}
