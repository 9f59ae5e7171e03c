/*
 * Screen for creating or editing a table reservation: the user picks tables from a grid filtered
 * by area, a time, a guest count, contact details, an operator and optional pre-ordered products,
 * then submits to the server. Construction with a DeskReserveModel turns on edit mode, and setView
 * refills every field from that model. Table selection is kept in allDeskIds and mirrored into
 * selectDeskList. getReserveList marks tables already booked for the chosen day. On submit,
 * confirmParam fills one shared DeskReserveAddNewParams and either saves the reservation directly
 * or first creates a product order, then saves, prints and closes.
 */
package com.talvatia.pay.saas.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.adapter.DeskTypeAdapter;
import com.talvatia.pay.saas.adapter.ReserveDeskListAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.AreaCodeConfigHelper;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ReserveEditNoticeDialog;
import com.talvatia.pay.saas.dialog.ReservePayDialog;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.SelectEmployeeListDialog;
import com.talvatia.pay.saas.dialog.SelectMechanicListDialog;
import com.talvatia.pay.saas.dialog.SelectReserveCustomDialog;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.DeskSelectModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.RefreshDeskModel;
import com.talvatia.pay.saas.model.ReserveCusModel;
import com.talvatia.pay.saas.params.DeskReserveAddNewParams;
import com.talvatia.pay.saas.params.DeskReserveListParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.task.ReserveDeskTicketTask;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CountryPhoneView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks from both the area strip (onPositionClick) and the table grid (onItemClick),
 * besides the view clicks routed to onClick.
 */
public class AddReserveFragment extends BaseFragment implements DeskTypeAdapter.OnPositionClickListener, OnItemClickListener {
    private EditText reserveRemarkEt;
    private EditText reservePersonNameEt;
    private CountryPhoneView countryPhoneView;
    private EditText emailEt;
    protected TextView reservePersonCountEt;
    private CheckBox printReserveCb;
    private CheckBox sendReserveSmsCb;
    private View rightView;
    private RecyclerView reserveDeskTypeRy;
    private RecyclerView reserveDeskListRy;
    /**
     * Area tabs shown in the strip; index 0 is always allTypeModel, inserted by getDeskTypes ahead
     * of the areas read from SQLite.
     */
    List<DeskAreaModel> deskTypelList = new ArrayList<>();
    List<DeskInfoModel> deskList = new ArrayList<>();
    /**
     * Area filter passed to handleTableList; 0 means every area and is also the value that
     * triggers building allDeskIds.
     */
    protected long areaId = 0;
    protected TextView reservePickDateTv;
    protected CustomDatePicker mTimerPicker;
    private ReserveDeskListAdapter deskInfoAdapter;
    private DeskTypeAdapter deskTypeAdapter;
    protected TextView reserveSelectTablesTv;
    protected TextView reserveCasherTv;
    private String cashierID = "";
    private Button addCancelBtn;
    private Button addConfirmBtn;
    protected TextView queryPhoneTv;
    private EditText hintEdit;
    protected TextView reservePayTv;
    protected TextView placeGoodsEt;
    protected TextView productCountTv;
    protected TextView reserveReasonTv;
    /**
     * Selected index in deskTypelList; refreshData ignores values at or beyond the list size.
     */
    protected int position = 0;
    DeskAreaModel allTypeModel = new DeskAreaModel();
    /**
     * Ids of tables already reserved on the chosen day; cleared and refilled on each
     * reservation-list response.
     */
    HashSet<String> reserveTableNames = new HashSet<>();
    /**
     * One instance reused for every submit attempt, so fields set on an earlier attempt carry into
     * the next unless overwritten.
     */
    DeskReserveAddNewParams params = new DeskReserveAddNewParams();
    private String selectStartDate;
    private Map<String, String> reasonList = new HashMap<>();
    private final String PRINT_RESERVE = "isPrintReserve";
    private final String SEND_RESERVE_SMS = "isSendReserveSms";
    protected TextView sexTv;
    private String sex = "";
    private boolean isFirst = true;
    private ProgressBar loadingBar;
    boolean isEdit = false;
    /**
     * Selection state for every table, keyed by table id; built once from the first all-area load,
     * so switching area tabs keeps selections.
     */
    private List<DeskSelectModel> allDeskIds = new ArrayList<>();
    /**
     * Ids of selected tables in allDeskIds order; rebuilt in place by getSortSelectDesk so the
     * instance handed to the adapter in setDeskList is the one being filled.
     */
    private List<String> selectDeskList = new ArrayList<>();
    private String currentSelectTime;
    private DeskReserveModel reserveModel;
    /**
     * Reservation time in epoch milliseconds; confirmParam formats the time it sends from this
     * value, not from the label text.
     */
    private long selectLongTime = 0;
    private OrderModel orderModel;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Last keyboard height measured by the layout listener; starts at -1 so the first measurement
     * always counts as a change.
     */
    private int lastHeight = -1;
    private String lastTableId;
    /**
     * Set once the loaded order's products have been copied into the cart, so later visits to
     * product selection do not reload and overwrite cart edits.
     */
    private boolean hasAdded = false;

    public AddReserveFragment() {

    }

    /**
     * A null time is ignored, leaving currentSelectTime null; setSelectTime then sets no start
     * time.
     */
    public AddReserveFragment(String currentSelectTime) {
        if (currentSelectTime != null) {
            this.currentSelectTime = currentSelectTime;
        }
    }

    /**
     * Supplying a model makes the screen open in edit mode, because setView checks reserveModel to
     * set isEdit.
     */
    public AddReserveFragment(DeskReserveModel model) {
        this.currentSelectTime = model.getReserveTime();
        this.reserveModel = model;
    }

    @Override
    protected void initView() {
        // Paired with the reset to true in onDestroyView, so the flag is off only while this view
        // exists.
        ActivityManager.getInstance().setCurrentActivityUseKey(false);
        rightView = findViewById(R.id.rightView);
        addCancelBtn = (Button) findViewById(R.id.addCancelBtn);
        addConfirmBtn = (Button) findViewById(R.id.addConfirmBtn);
        reserveDeskTypeRy = (RecyclerView) findViewById(R.id.reserveDeskTypeRy);
        reserveDeskListRy = (RecyclerView) findViewById(R.id.reserveDeskListRy);
        reserveSelectTablesTv = (TextView) findViewById(R.id.reserveSelectTablesTv);
        this.reserveCasherTv = (TextView) findViewById(R.id.reserveCasherTv);
        this.reserveReasonTv = (TextView) findViewById(R.id.reserveReasonTv);
        this.sexTv = (TextView) findViewById(R.id.sexTv);
        this.loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        reservePickDateTv = (TextView) findViewById(R.id.reservePickDateTv);
        queryPhoneTv = (TextView) findViewById(R.id.queryPhoneTv);
        reservePayTv = (TextView) findViewById(R.id.reservePayTv);
        placeGoodsEt = (TextView) findViewById(R.id.placeGoodsEt);
        emailEt = (EditText) findViewById(R.id.emailEt);
        printReserveCb = (CheckBox) findViewById(R.id.printReserveCb);
        sendReserveSmsCb = (CheckBox) findViewById(R.id.sendReserveSmsCb);
        reservePersonCountEt = (TextView) findViewById(R.id.reservePersonCountEt);
        reservePersonNameEt = (EditText) findViewById(R.id.reservePersonNameEt);
        countryPhoneView = (CountryPhoneView) findViewById(R.id.countryPhoneView);
        reserveRemarkEt = (EditText) findViewById(R.id.reserveRemarkEt);
        productCountTv = (TextView) findViewById(R.id.productCountTv);
        hintEdit = (EditText) findViewById(R.id.hintEdit);
        rightView.setOnClickListener(this);
        reservePickDateTv.setOnClickListener(this);
        reservePersonCountEt.setOnClickListener(this);
        addConfirmBtn.setOnClickListener(this);
        queryPhoneTv.setOnClickListener(this);
        addCancelBtn.setOnClickListener(this);
        reservePayTv.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        placeGoodsEt.setOnClickListener(this);
        reserveCasherTv.setOnClickListener(this);
        reserveReasonTv.setOnClickListener(this);
        setView();
    }

    /**
     * Order matters: reasonList and the table grid (which fills allDeskIds) must be ready before
     * setReserveData reads them, and setSelectTime reads isEdit, which is set just before it.
     */
    private void setView() {
        // Printing defaults to on and SMS to off until confirmParam stores the user's last choices
        // under these keys.
        boolean isPrintReserve = SharedPreferencesUtil.get(PRINT_RESERVE, true);
        boolean isSendReserveSms = SharedPreferencesUtil.get(SEND_RESERVE_SMS, false);
        printReserveCb.setChecked(isPrintReserve);
        sendReserveSmsCb.setChecked(isSendReserveSms);
        setReasonView();
        setDeskType();
        setDeskList();
        if (reserveModel != null) {
            isEdit = true;
            setReserveData();
        } else {
            countryPhoneView.setPhoneAreaCode(AreaCodeConfigHelper.getDefaultPhoneAreaCode());
            // New reservations start with the default area code; loadCloudAreaCodeList is only
            // requested in this branch.
            AreaCodeConfigHelper.loadCloudAreaCodeList();
        }
        setCashier();
        setSelectTime();
        // Loads reservations for the day of the incoming time, so tables booked that day are
        // marked before the user picks another time.
        getReserveList(CalendarUtils.getDateFromStr(currentSelectTime));
        listenEdit();
        // The phone field is fed by the app's numeric keyboard from showInputKeyboard instead of
        // its own input.
        this.countryPhoneView.setUseKeyBoard(false);
        this.countryPhoneView.setOnInputClickListener(new CountryPhoneView.onInputClickListener() {

            @Override
            public void onClick(TextView view) {
                showInputKeyboard(view);
            }
        });
    }

    /**
     * 编辑时回填预订信息；已有点餐单时先加载订单，加载完成前商品按钮不可点击
     */
    private void setReserveData() {
        // Marks each stored table as selected by matching table ids in allDeskIds; ids with no
        // entry there are skipped.
        List<DeskReserveModel.DeskReserveTableModel> tableModels = reserveModel.getReserveTables();
        if (tableModels != null) {
            for (DeskReserveModel.DeskReserveTableModel tableModel : tableModels) {
                for (DeskSelectModel allDeskId : allDeskIds) {
                    if (allDeskId.getTableId().equals(tableModel.getTableId())) {
                        allDeskId.setSelect(true);
                        break;
                    }
                }
            }
            if (!tableModels.isEmpty() && reserveModel.getPayAmt() > 0) {
                lastTableId = tableModels.get(0).getTableId();
            }
        }
        // Rebuilds selectDeskList from the new flags and hands it to the adapter so the grid shows
        // the stored tables as selected.
        deskInfoAdapter.setSelectList(getSortSelectDesk());
        setSelectTableName();
        reservePersonCountEt.setText(reserveModel.getGuestsNum() + "");
        reservePersonNameEt.setText(reserveModel.getContactName());
        // Free-text demand wins; otherwise a demand code such as "3" is turned into text through
        // reasonList, and an unknown code leaves the label empty.
        if (!TextUtils.isEmpty(reserveModel.getRepastDemand())) {
            reserveReasonTv.setText(reserveModel.getRepastDemand());
        } else {
            if (!TextUtils.isEmpty(reserveModel.getDemand())) {
                String name = reasonList.get(reserveModel.getDemand());
                if (!TextUtils.isEmpty(name)) {
                    reserveReasonTv.setText(name);
                }
            }
        }
        // Queued on the view's message queue, so the area code and number are applied after the
        // rest of setView has run.
        countryPhoneView.post(new Runnable() {
            @Override
            public void run() {
                countryPhoneView.setPhoneAreaCode(reserveModel.getAreaCode());
                countryPhoneView.setPhoneNum(reserveModel.getPhoneNum());
            }
        });
        reserveRemarkEt.setText(reserveModel.getRemark());
        sex = reserveModel.getSex();
        sexTv.setText(getSexStr());
        if (!TextUtils.isEmpty(reserveModel.getEmail())) {
            emailEt.setText(reserveModel.getEmail());
        }
        addConfirmBtn.setText(I18nUtils.getString(R.string.xiu_gai_2));
        // A reservation with an order number gets its products: fetched from the server when the
        // model carries no order, or taken from the model directly.
        if (reserveModel.getReserveOrderNo() > 0) {
            if (reserveModel.getOrderModel() == null) {
                // The product button stays disabled and a spinner shows until the order arrives;
                // on failure it only shows a toast, so the button stays disabled.
                placeGoodsEt.setEnabled(false);
                loadingBar.setVisibility(View.VISIBLE);
                DataManager.getInstance().getOrderInfo(reserveModel.getReserveOrderNo(), new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        loadingBar.setVisibility(View.GONE);
                        if (status.success) {
                            placeGoodsEt.setEnabled(true);
                            placeGoodsEt.setText(I18nUtils.getString(R.string.yi_dian_can_1));
                            orderModel = status.obj;
                            // The count is the number of order detail lines, not the sum of their
                            // quantities.
                            productCountTv.setText(orderModel.getDetailList().size() + I18nUtils.getString(R.string.ge_shang_pin));
                        } else {
                            AppInfoUtils.toast(status.msg);
                        }
                    }
                });
            } else {
                placeGoodsEt.setEnabled(true);
                placeGoodsEt.setText(I18nUtils.getString(R.string.yi_dian_can_1));
                orderModel = reserveModel.getOrderModel();
                productCountTv.setText(orderModel.getDetailList().size() + I18nUtils.getString(R.string.ge_shang_pin));
            }
        }
        if (isEdit) {
            //编辑的时候支付金额是不允许改的
            reservePayTv.setEnabled(false);
            reservePayTv.setText(StringHelp.formatMoneyFen(reserveModel.getPayAmt()));
        }
    }

    /**
     * Walks allDeskIds in its fixed order, so the result order follows the table list rather than
     * click order; it returns the shared selectDeskList field.
     */
    private List<String> getSortSelectDesk() {
        selectDeskList.clear();
        for (DeskSelectModel deskSelectModel : allDeskIds) {
            if (deskSelectModel.isSelect()) {
                selectDeskList.add(deskSelectModel.getTableId());
            }
        }
        return selectDeskList;
    }

    /**
     * Picks the operator shown and the cashierID sent. employeeId is -1 when there is no
     * commission employee list or parsing fails, 0 for a new reservation with such a list, and the
     * parsed reserveUsr when editing, e.g. "12" gives 12.
     */
    private void setCashier() {
        List<EmployeeCommissionInfoModel> guideList = CommissionDataManager.getInstance().getTableEmployeeInfoList("1");
        long employeeId = -1;
        String employeeName = "";
        if (guideList == null || guideList.isEmpty()) {
            employeeId = -1;
        } else {
            try {
                if (reserveModel != null && !TextUtils.isEmpty(reserveModel.getReserveUsr())) {
                    // A non-numeric reserveUsr such as "abc" throws here and falls through to -1,
                    // which selects the non-commission branch below.
                    employeeId = Long.parseLong(reserveModel.getReserveUsr());
                    String name = CommissionDataManager.getInstance().findEmployeeName(employeeId);
                    employeeName = name;
                } else {
                    employeeId = 0;
                }
            } catch (Exception e) {
                employeeId = -1;
            }
        }
        if (employeeId != -1) {
            //使用提成员工
            reserveCasherTv.setEnabled(true);
            reserveCasherTv.setText(employeeName);
            // For 0, the label is set empty and cashierID stays empty, so submit refuses until an
            // operator is picked.
            if (employeeId > 0) {
                cashierID = String.valueOf(employeeId);
            }
        } else {
            //不使用提成员工
            if (SSAppConfig.getShopConfig().isSelectCashierNone()) {
                reserveCasherTv.setEnabled(false);
                if (reserveModel == null) {
                    cashierID = LoginCtrl.getInstance().getUserModel().getCashierId();
                    reserveCasherTv.setText(LoginCtrl.getInstance().getUserModel().getCashierName());
                } else {
                    // The stored id is kept even when neither list knows it; only the label
                    // depends on a match.
                    cashierID = reserveModel.getReserveUsr();
                    // 取营业员
                    String cashier = getCashierName(cashierID);
                    // 营业员为空，取导购
                    if (TextUtils.isEmpty(cashier)) {
                        cashier = getGuideName(cashierID);
                    }
                    // 营业员或导购不为空
                    if (!TextUtils.isEmpty(cashier)) {
                        reserveCasherTv.setText(cashier);
                    }
                }
            } else {
                // Otherwise the label is selectable; when editing, the stored id is kept only if
                // the list chosen by the shop setting contains it, else cashierID stays empty.
                reserveCasherTv.setEnabled(true);
                if (reserveModel != null) {
                    String oldCashierId = reserveModel.getReserveUsr();
                    if (!TextUtils.isEmpty(oldCashierId)) {
                        if (SSAppConfig.getShopConfig().isSelectCashierList()) {
                            // 取营业员
                            String cashierName = getCashierName(oldCashierId);
                            if (!TextUtils.isEmpty(cashierName)) {
                                reserveCasherTv.setText(cashierName);
                                cashierID = oldCashierId;
                            }
                        } else if (SSAppConfig.getShopConfig().isSelectShopGuide()) {//选择导购
                            String guideName = getGuideName(oldCashierId);
                            if (!TextUtils.isEmpty(guideName)) {
                                reserveCasherTv.setText(guideName);
                                cashierID = oldCashierId;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In edit mode the stored time is used as is. For a new reservation the start is the next hour
     * after now when the incoming time is earlier than CalendarUtils.getBeforeDate(0), else the
     * next hour after the incoming time; on a parse error only a log line is written and the time
     * fields keep their previous values.
     */
    private void setSelectTime() {
        if (!TextUtils.isEmpty(currentSelectTime)) {
            if (isEdit) {
                reservePickDateTv.setText(currentSelectTime);
                selectStartDate = currentSelectTime;
                selectLongTime = DateFormatUtils.str2Long(reservePickDateTv.getText().toString(), true, true);
            } else {
                try {
                    if (DateFormatUtils.str2Long(currentSelectTime, true, true) < DateFormatUtils.str2Long(CalendarUtils.getBeforeDate(0), true, true)) {
                        Date date = new Date();
                        date.setTime(System.currentTimeMillis());
                        String starTime = CalendarUtils.getNextHour(date);
                        reservePickDateTv.setText(starTime);
                    } else {
                        Date date1 = CalendarUtils.getDateFromStr(currentSelectTime);
                        String starTime = CalendarUtils.getNextHour(date1);
                        reservePickDateTv.setText(starTime);
                    }
                    selectStartDate = reservePickDateTv.getText().toString();
                    selectLongTime = DateFormatUtils.str2Long(selectStartDate, true, true);
                } catch (Exception e) {
                    Log.d(TAG, "setSelectTime: " + e);
                }
            }
        }
    }

    private void setDeskType() {
        // A zero change duration stops the change animation when a tab's highlight or title is
        // redrawn through notifyItemChanged.
        reserveDeskTypeRy.getItemAnimator().setChangeDuration(0);
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reserveDeskTypeRy.setLayoutManager(manager);
        deskTypeAdapter = new DeskTypeAdapter();
        // Fills the adapter before it is attached to the RecyclerView.
        getDeskTypes();
        reserveDeskTypeRy.setAdapter(deskTypeAdapter);
        deskTypeAdapter.setOnPositionClickListener(this);
    }

    private void getDeskTypes() {
        int sceneType = DeskStateManager.getInstance().getSceneType();
        // findDeskAreas supplies the list that allTypeModel is then inserted into at index 0.
        deskTypelList = SqliteProductManager.getInstance().findDeskAreas(sceneType);
        allTypeModel.setAreaName(I18nUtils.getString(R.string.reserve_desk_total));
        // allTypeModel carries a desk count of -1 and area id 0; queryTableList rewrites its name
        // with the table total.
        allTypeModel.setDeskCount(-1);
        allTypeModel.setAreaId(0);
        deskTypelList.add(0, allTypeModel);
        position = 0;
        deskTypeAdapter.setDataList(deskTypelList);
    }

    private void setDeskList() {
        // Five tables per row.
        GridLayoutManager manager = new GridLayoutManager(requireActivity(), 5);
        reserveDeskListRy.setLayoutManager(manager);
        deskInfoAdapter = new ReserveDeskListAdapter();
        deskInfoAdapter.setOnItemClickListener(this);
        deskInfoAdapter.setDataList(deskList);
        deskInfoAdapter.setSelectList(selectDeskList);
        reserveDeskListRy.setAdapter(deskInfoAdapter);
        // Loads the tables for position 0, which is the all-area tab, so allDeskIds is built here
        // on the first call.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the debounce window of DoubleUtils are dropped for every button on
        // this screen.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rightView:
                closeKeyboard();
                break;
            case R.id.reservePickDateTv:
                showTimePick();
                break;
            case R.id.reserveReasonTv:
                showRemark();
                break;
            case R.id.reservePersonCountEt:
                showIntKeyboard();
                break;
            case R.id.addCancelBtn:
                hidePage();
                break;
            case R.id.addConfirmBtn:
                submit();
                break;
            case R.id.queryPhoneTv:
                // Phone lookup needs a number; an empty field only shows a toast.
                if (TextUtils.isEmpty(countryPhoneView.getPhoneNum().toString())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.shou_ji_hao_bu_neng_wei_kong_i));
                } else {
                    queryCusPhone();
                }
                break;
            case R.id.reservePayTv:
                showAmtKeyboard(reservePayTv);
                break;
            case R.id.sexTv:
                showSexPopup();
                break;
            case R.id.reserveCasherTv:
                showSelectCashierDialog();
                break;
            case R.id.placeGoodsEt:
                // Product selection needs at least one table, because placeGoods sends the
                // selected tables with the event.
                if (selectDeskList.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhuo_tai));
                    return;
                }
                placeGoods();
                break;
        }
    }

    private void showRemark() {
        AppRemarkDialog dialog = new AppRemarkDialog();
        // Type "13" and the current label are passed to the dialog; the confirmed text replaces
        // the label and is later sent as repastDemand.
        dialog.setType("13", reserveReasonTv.getText().toString(), new AppRemarkDialog.OnAppAppRemarkListener() {
            @Override
            public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean remark) {
                reserveReasonTv.setText(remark.remark);
            }
        });
        dialog.show();
    }

    /**
     * Without commission employees, the shop setting decides between a cashier list and a guide
     * list; both dialogs are shown if both settings are on. A null pick falls back to the
     * logged-in cashier.
     */
    private void showSelectCashierDialog() {
        List<EmployeeCommissionInfoModel> guideList = CommissionDataManager.getInstance().getTableEmployeeInfoList("1");
        if (guideList == null || guideList.isEmpty()) {
            if (SSAppConfig.getShopConfig().isSelectCashierList()) {
                List<CashierInfoModel> usrInfoList  = DataManager.getInstance().getCashierInfoList();
                // An empty cashierID preselects id "1" in the cashier dialog.
                String cashierId = TextUtils.isEmpty(cashierID) ? "1" : cashierID;
                DialogUtils.selectCashierDialog(getActivity(), usrInfoList, cashierId, false, new SelectCashierListDialog.OnSelectCahierListener() {
                    @Override
                    public void onSelectCashier(CashierInfoModel model) {
                        cashierID = model != null ? model.getCashierId() : LoginCtrl.getInstance().getUserModel().getCashierId();
                        reserveCasherTv.setText(model != null ? model.getCashierName() : LoginCtrl.getInstance().getUserModel().getCashierName());
                    }
                });
            }
            if (SSAppConfig.getShopConfig().isSelectShopGuide()) {
                List<MechanicModel> mechanicModels = DataManager.getInstance().getMechanicList();
                DialogUtils.selectMechanicDialog(getActivity(), mechanicModels, cashierID, new SelectMechanicListDialog.OnSelectMechanicListener() {
                    @Override
                    public void onSelectMechanic(MechanicModel model) {
                        cashierID = model != null ? model.getMechanicId() : LoginCtrl.getInstance().getUserModel().getCashierId();
                        reserveCasherTv.setText(model != null ? model.getUserName() : LoginCtrl.getInstance().getUserModel().getCashierName());
                    }
                });
            }
        } else {
            // With commission employees, a single-select dialog opens with the current cashierID
            // preselected when it parses as a number; a non-numeric id preselects nothing.
            SelectEmployeeListDialog dialog = new SelectEmployeeListDialog(getActivity());
            dialog.setList(guideList);
            HashSet<Long> select = new HashSet<>();
            if (!TextUtils.isEmpty(cashierID)) {
                try {
                    select.add(Long.parseLong(cashierID));
                } catch (NumberFormatException ignored) {
                }
            }
            dialog.setEnableStrategy(false);
            dialog.setSingleSelect(true);
            dialog.setDefaultSelectIdSet(select);
            dialog.setOnSelectEmployeeListener(list -> {
                if (list != null && !list.isEmpty()) {
                    EmployeeCommissionInfoModel model = list.get(0);
                    this.cashierID = String.valueOf(model.getEmployeeId());
                    reserveCasherTv.setText(model.getEmployeeName());
                } else {
                    this.cashierID = LoginCtrl.getInstance().getUserModel().getCashierId();
                    reserveCasherTv.setText(LoginCtrl.getInstance().getUserModel().getCashierName());
                }
            });
            dialog.show();
        }
    }

    /**
     * The first visit after an order has loaded replaces the cart with that order's products;
     * later visits keep the cart as edited.
     */
    private void placeGoods() {
        if (orderModel != null && !hasAdded) {
            ShopCartManager.getInstance().clearProducts();
            CartHelps.loadReserveProductList(orderModel);
            hasAdded = true;
        }
        // A temporary model, separate from the field of the same name, carrying only the operator,
        // guest count and selected tables for the product screen.
        DeskReserveModel reserveModel = new DeskReserveModel();
        reserveModel.setOpenId(LoginCtrl.getInstance().getUserModel().getCashierId());
        reserveModel.setGuestsNum(StringHelp.stringToLong(reservePersonCountEt.getText().toString()));
        List<DeskReserveModel.DeskReserveTableModel> tableModels = new ArrayList<DeskReserveModel.DeskReserveTableModel>(selectDeskList.size());
        for (String s : selectDeskList) {
            DeskReserveModel.DeskReserveTableModel tableModel = new DeskReserveModel.DeskReserveTableModel();
            tableModel.setTableId(s);
            tableModels.add(tableModel);
        }
        reserveModel.setReserveTables(tableModels);
        EventBusHelp.post(new ModelMessage(MessageType.DESK_SELECT_PRODUCT, reserveModel));
    }

    private void hidePage() {
        // Clears the cart with the true flag so products chosen here do not remain after the
        // screen closes.
        ShopCartManager.getInstance().clearProducts(true);
        if (getMainActivity() != null) {
            ((Main2024Activity) getMainActivity()).hideAddReserveFragment();
        } else {
            XLog.d("mainActivity == NULL ?");
        }
    }

    /**
     * Maps demand codes "1" to "5" to localized labels; setReserveData uses it only when the
     * reservation has no free-text demand.
     */
    private void setReasonView() {
        reasonList.put("1", I18nUtils.getString(R.string.reserve_business_banquet));
        reasonList.put("2", I18nUtils.getString(R.string.reserve_lovers));
        reasonList.put("3", I18nUtils.getString(R.string.const_desk_reserve_type_jt));
        reasonList.put("4", I18nUtils.getString(R.string.reserve_friends));
        reasonList.put("5", I18nUtils.getString(R.string.other));
    }

    @Override
    public void onPositionClick(int position) {
        closeKeyboard();
        this.position = position;
        refreshData();
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {
        this.closeKeyboard();
        // The clicked position indexes deskList, the list the adapter shows; its table id is then
        // looked up in allDeskIds and toggled.
        String termId = deskList.get(position).getTermId();
        for (DeskSelectModel allDeskId : allDeskIds) {
            if (allDeskId.getTableId().equals(termId)) {
                allDeskId.setSelect(!allDeskId.isSelect());
                break;
            }
        }
        getSortSelectDesk();
        deskInfoAdapter.notifyItemChanged(position);
        setSelectTableName();
        // Fills the guest count from the clicked table's seats only while the field is empty, e.g.
        // an empty field and a 6-seat table give "6".
        if (TextUtils.isEmpty(reservePersonCountEt.getText().toString()) && !selectDeskList.isEmpty()) {
            reservePersonCountEt.setText(deskList.get(position).getSeatNum() + "");
        }
    }

    /**
     * Shows the count and names of selected tables, e.g. tables A and B give the prefix, "2", the
     * suffix and "A，B"; a table missing from SQLite contributes an empty name.
     */
    private void setSelectTableName() {
        String placeHold = I18nUtils.getString(R.string.shift_change_sales_goods_choose);
        String deskName = "";
        if (selectDeskList.isEmpty()) {
            // With nothing selected the guest count is also cleared, so the next table click can
            // fill it again.
            reservePersonCountEt.setText("");
        } else {
            StringBuffer desk = new StringBuffer();
            for (int i = 0; i < selectDeskList.size(); i++) {
                DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(selectDeskList.get(i));
                String name = deskInfoModel != null ? deskInfoModel.getTableNm() : "";
                if (i > 0) {
                    desk.append("，");
                }
                desk.append(name);
            }
            deskName = placeHold + selectDeskList.size() + I18nUtils.getString(R.string.zhuo_b) + desk.toString();
        }
        reserveSelectTablesTv.setText(deskName);
    }

    protected void refreshData() {
        if (position >= deskTypelList.size()) {
            return;
        }
        deskTypeAdapter.setSelectIndex(position);
        queryTableList();
    }

    /**
     * Area 0 lists every table; that load alone builds allDeskIds, only the first time, and
     * updates the all-area tab title with the table count.
     */
    private void queryTableList() {
        areaId = 0;
        if (position > 0) {
            // Tabs after the first filter by the area's getId, while allTypeModel at index 0 keeps
            // areaId 0.
            areaId = deskTypelList.get(position).getId();
        }
        deskList.clear();
        deskList.addAll(handleTableList());
        if (areaId == 0) {
            if (isFirst) {
                isFirst = false;
                for (DeskInfoModel deskInfoModel : deskList) {
                    allDeskIds.add(new DeskSelectModel(false, deskInfoModel.getTermId()));
                }
            }
            allTypeModel.setAreaName(I18nUtils.getString(R.string.quan_bu_zhuo_tai_2) + deskList.size() + ")");
            deskTypeAdapter.notifyItemChanged(0);
        }
        deskInfoAdapter.setDataList(deskList);
    }

    /**
     * The picker spans from now to CalendarUtils.getAfterDate(600) and opens at the current start
     * time.
     */
    private void showTimePick() {
        closeKeyboard();
        String now = DateFormatUtils.long2Str(System.currentTimeMillis(), true, true);
        String afterDate = CalendarUtils.getAfterDate(600);
        mTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {

                // A past pick is moved to one minute from now, e.g. 10:00 picked at 10:05 becomes
                // 10:06; the day's reservations are then reloaded for the booked-table marks.
                if (timestamp < System.currentTimeMillis()) {
                    timestamp = System.currentTimeMillis() + 60 * 1000;
                }
                selectLongTime = timestamp;
                selectStartDate = DateFormatUtils.long2Str(timestamp, true, true);
                reservePickDateTv.setText(selectStartDate);
                AddReserveFragment.this.getReserveList(CalendarUtils.getDateFromStr(selectStartDate));
            }
        }, now, afterDate, true);
        mTimerPicker.setCancelable(false);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setCanShowSecondTime(true);
        // 不允许循环滚动
        mTimerPicker.setScrollLoop(false);
        // 不显示滚动动画
        mTimerPicker.setCanShowAnim(false);
        mTimerPicker.show(selectStartDate);
    }

    /**
     * 获取桌台列表
     *
     * @return
     */
    protected List<DeskInfoModel> handleTableList() {
        // Reads tables for areaId from SQLite, then folds occupied child tables into their parent
        // entries.
        int sceneType = DeskStateManager.getInstance().getSceneType();
        // 获取列表
        List<DeskInfoModel> result = SqliteProductManager.getInstance().findDeskInfoList(true, areaId, null, null, sceneType);
        // 处理子母桌逻辑
        Iterator<DeskInfoModel> iterator = result.listIterator();
        HashMap<String, DeskInfoModel> parentMap = new HashMap<>(result.size());
        while (iterator.hasNext()) {
            DeskInfoModel model = iterator.next();
            // First pass indexes every non-child table by its id so children can find their
            // parent.
            if (!model.isChildDeskModel()) {
                parentMap.put(model.getTermId(), model);
            }
        }
        iterator = result.listIterator();
        DeskInfoModel parentModel;
        while (iterator.hasNext()) {
            DeskInfoModel model = iterator.next();
            if (!model.isChildDeskModel()) {
                continue;
            }
            // Free child tables are dropped from the grid; occupied ones with a known parent are
            // merged into it and removed, while those whose parent id is not in this list stay as
            // their own entries.
            if (model.isFreeStatus()) {
                iterator.remove();
                continue;
            }
            parentModel = parentMap.get(model.getParentTermId());
            if (parentModel == null) {
                continue;
            }
            parentModel.subTableList.add(model);
            iterator.remove();
            //设置父桌子信息
            parentModel.setCurSeatNum(parentModel.getCurSeatNum() + model.getCurSeatNum());
            parentModel.setOrderAmt(parentModel.getOrderAmt() + model.getOrderAmt());
            // A parent already in state "02" keeps it; otherwise a child in "02" or "01" overrides
            // it, so a later "01" child cannot replace an earlier "02".
            if (!"02".equals(parentModel.getTableState())) {
                if ("02".equals(model.getTableState())) {
                    parentModel.setTableState(model.getTableState());
                } else if ("01".equals(model.getTableState())) {
                    parentModel.setTableState(model.getTableState());
                }
            }
        }
        return result;
    }

    /**
     * 通过时间获取预订的列表
     */
    private synchronized void getReserveList(Date date) {
        // Queries the whole day around the given date, using CalendarUtils.getBeforeDate and
        // getAfterDate with offset 0 for the range ends.
        String beginTime = CalendarUtils.getBeforeDate(date, 0);
        String endTime = CalendarUtils.getAfterDate(date, 0);
        DeskReserveListParams params = new DeskReserveListParams();
        params.setBeginTime(beginTime);
        params.setEndTime(endTime);
        DataManager.getInstance().deskReverveList(params, new OnDataListener<List<DeskReserveModel>>() {

            @Override
            public void callBack(HttpStatus<List<DeskReserveModel>> status) {
                if (status.success) {
                    List<DeskReserveModel> reserveModels = status.obj;
                    handleReserveData(reserveModels);
                } else {
                    toast(status.msg);
                }
            }

        });
    }

    /**
     * 选择时间之后标记哪些桌台已被预订，排除已取消的
     *
     * @param reserveModels
     */
    private void handleReserveData(List<DeskReserveModel> reserveModels) {
        // Cleared first, so an empty or failed-free response removes all earlier marks before the
        // set is handed to the adapter.
        reserveTableNames.clear();
        if (reserveModels != null && !reserveModels.isEmpty()) {
            removeCancelOrder(reserveModels);
            for (DeskReserveModel reserveModel : reserveModels) {
                // Reservations in state "03" are skipped and do not mark their tables.
                if (reserveModel.getReserveState().equals("03")) {
                    continue;
                }
                List<DeskReserveModel.DeskReserveTableModel> tableModels = reserveModel.getReserveTables();
                if (tableModels != null) {
                    for (DeskReserveModel.DeskReserveTableModel tableModel : tableModels) {
                        reserveTableNames.add(tableModel.getTableId());
                    }
                }
            }
        }
        deskInfoAdapter.setReserveTable(reserveTableNames);
    }

    /**
     * 删除掉已取消的
     *
     * @param reserveModels
     */
    private void removeCancelOrder(List<DeskReserveModel> reserveModels) {
        // Removes entries in state "02" from the response list itself, so the caller's list is
        // changed.
        Iterator<DeskReserveModel> iterator = reserveModels.iterator();
        while (iterator.hasNext()) {
            DeskReserveModel model = iterator.next();
            if (model.getReserveState().equals("02")) {
                iterator.remove();
            }
        }
    }


    private void showInputKeyboard(TextView editText) {
        closeKeyboard();
        // Each keyboard resets the shared keyboard config first, so limits such as the 9999
        // maximum for guest counts do not carry over.
        AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.PHONE);
        AppViewManager.getInstance().showNumKeyBoard(editText, editText, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView view, String value) {
                editText.setText(value);
            }
        });
    }

    private void showAmtKeyboard(TextView editText) {
        closeKeyboard();
        AppViewManager.getInstance().getNumKeyConfig().reset().reset().setInputType(KeyboardConfig.TextInputType.AMT);
        AppViewManager.getInstance().showNumKeyBoard(editText, editText, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView view, String value) {
                editText.setText(value);
            }
        });
    }

    private void showIntKeyboard() {
        closeKeyboard();
        AppViewManager.getInstance().getNumKeyConfig().reset().setMaxValue("9999").setInputType(KeyboardConfig.TextInputType.INT);
        AppViewManager.getInstance().showNumKeyBoard(reservePersonCountEt, reservePersonCountEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView editText, String value) {
                reservePersonCountEt.setText(value);
            }
        });
    }

    /**
     * 新增或修改预订
     */
    private void submit() {
        // Checks run in this order and stop at the first failure with a toast: tables, time, name,
        // phone, guest count, phone format, email, operator.
        if (deskInfoAdapter.getSelectList().isEmpty()) {
            toast(I18nUtils.getString(R.string.qing_xuan_ze_zhuo_tai));
            return;
        }
        if (reservePickDateTv.getText().length() < 1) {
            toast(I18nUtils.getString(R.string.reserve_toast_please_select_time));
            return;
        }
        if (reservePersonNameEt.getText().length() < 1) {
            toast(I18nUtils.getString(R.string.reserve_toast_please_select_customer_name));
            return;
        }

        if (TextUtils.isEmpty(countryPhoneView.getPhoneNum())) {
            toast(I18nUtils.getString(R.string.qing_shu_ru_gu_ke_lian_xi_dian_hua));
            return;
        }

        if (reservePersonCountEt.getText().length() < 1) {
            toast(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu));
            return;
        }

        String phoneNum = countryPhoneView.getPhoneNum();
        // Numbers flagged by isCH must pass validateMobilePhone; others need an area code and 4 to
        // 20 characters, e.g. 3 digits fail and 20 pass.
        if (countryPhoneView.isCH()) {
            if (!StringHelp.validateMobilePhone(phoneNum)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.vip_input_phone));
                return;
            }
        } else {
            if (TextUtils.isEmpty(countryPhoneView.getPhoneAreaCode())) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_shou_ji_qu_hao));
                return;
            }
            if (phoneNum.length() < 4 || phoneNum.length() > 20) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.vip_input_phone));
                return;
            }
        }

        // Email is optional, but any text entered must pass StringHelp.isEmail.
        if (!TextUtils.isEmpty(emailEt.getText()) && !StringHelp.isEmail(emailEt.getText().toString())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_xiang_ge_shi));
            return;
        }
        if (TextUtils.isEmpty(cashierID)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.toast_please_select_operator));
            return;
        }
        List<String> tableField = deskInfoAdapter.getSelectList();
        // An edit saves directly only when the table set is unchanged, the cart has no new
        // products and no order is loaded; every other case goes through the notice dialog first.
        if (isEdit) {
            List<DeskReserveModel.DeskReserveTableModel> oldTable = reserveModel.getReserveTables();
            if (oldTable == null) {
                oldTable = Collections.emptyList();
            }
            // Equal sizes plus every old table still present means the same set, since both lists
            // hold distinct ids.
            if (oldTable.size() == tableField.size()) {
                for (DeskReserveModel.DeskReserveTableModel tableModel : oldTable) {
                    if (!tableField.contains(tableModel.getTableId())) {
                        showNoticeDialog(tableField, orderModel);
                        return;
                    }
                }
                if (ShopCartManager.getInstance().getNewProductList().isEmpty() && orderModel == null) {
                    confirmParam(tableField);
                    // The area code is stored as the default only on the direct save paths, not
                    // when saving through the notice dialog.
                    SharedPreferencesUtil.put("phone_area_default", countryPhoneView.getPhoneAreaCode());
                } else {
                    showNoticeDialog(tableField, orderModel);
                }
            } else {
                showNoticeDialog(tableField, orderModel);
            }
        } else {
            confirmParam(tableField);
            SharedPreferencesUtil.put("phone_area_default", countryPhoneView.getPhoneAreaCode());
        }

    }

    /**
     * Fills the shared params from the form, then picks the save path: new cart products with an
     * unmerged loaded order save the reservation alone, new products otherwise create a product
     * order first, and an empty cart saves the reservation alone.
     */
    private void confirmParam(List<String> tableField) {
        params.setTableIdList(tableField);
        params.setContactName(reservePersonNameEt.getText().toString());
        params.setGuestsNum(reservePersonCountEt.getText().toString());
        if (!isEdit) {
            // For new reservations a time already in the past becomes one minute from now; edits
            // keep the stored time.
            if (selectLongTime < System.currentTimeMillis()) {
                selectLongTime = System.currentTimeMillis() + 60 * 1000;
            }
        }
        selectStartDate = DateFormatUtils.long2Str(selectLongTime, true, true);
        params.setReserveTime(selectStartDate);
        params.setSex(sex);
        params.setRemark(reserveRemarkEt.getText().toString());
        params.setReserveType("02");
        params.setReserveState("01");
        params.setReserveCashierId(cashierID);
        // Numbers flagged by isCH are sent with an empty area code.
        params.setAreaCode(countryPhoneView.isCH() ? "" : countryPhoneView.getPhoneAreaCode());
        params.setPhoneNum(countryPhoneView.getPhoneNum());
        params.setPhone(countryPhoneView.getPhoneNum());
        if (!TextUtils.isEmpty(emailEt.getText())) {
            params.setEmail(emailEt.getText().toString());
        }
        if (!TextUtils.isEmpty(reserveReasonTv.getText().toString())) {
            params.setRepastDemand(reserveReasonTv.getText().toString());
        }
        if (isEdit) {
            params.setReserveNo(reserveModel.getReserveNo());
            //编辑的时候也需要传reserveOrderNo
            params.setReserveOrderNo(reserveModel.getReserveOrderNo());
        }
        // The checkbox states are saved on every submit, so they become the defaults read in
        // setView.
        SharedPreferencesUtil.put(PRINT_RESERVE, printReserveCb.isChecked());
        SharedPreferencesUtil.put(SEND_RESERVE_SMS, sendReserveSmsCb.isChecked());
        params.setSendSms(sendReserveSmsCb.isChecked());
        //支持定金
        params.setSupportDeposit("1");
        if (!ShopCartManager.getInstance().getNewProductList().isEmpty()) {
            if (!hasAdded && orderModel != null) {
                createReserveOrder(params);
            } else {
                // More than one table marks the product order as a joined-table order, e.g. two
                // tables send unionTable "01" and one sends "00".
                createDishOrder(params, tableField.size() <= 1 ? false : true);
            }
        } else {
            createReserveOrder(params);
        }
    }

    /**
     * 提示框
     *
     * @param tableField
     */
    private void showNoticeDialog(List<String> tableField, OrderModel removeOrderModel) {
        // Shows the selected tables and the current order; the save runs only when the user
        // confirms.
        ReserveEditNoticeDialog dialog = new ReserveEditNoticeDialog(getMainActivity());
        dialog.setDeskList(tableField);
        dialog.setOrderModel(removeOrderModel);
        dialog.setListener(new ReserveEditNoticeDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                confirmParam(tableField);
            }

        });
        dialog.show();
    }

    /**
     * On success an edit refreshes the reservation list; a new reservation with a positive deposit
     * opens the pay dialog, which then handles printing and closing. Other successes print when
     * the checkbox is ticked and close; a failure leaves the screen open with a toast.
     */
    private void createReserveOrder(DeskReserveAddNewParams params) {
        DataManager.getInstance().newDeskReserveAddOrUpdate(params, new OnDataListener<List<DeskReserveModel>>() {

            @Override
            public void callBack(HttpStatus<List<DeskReserveModel>> status) {
                if (status.success) {
                    if (isEdit) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.xiu_gai_yu_ding_cheng_gong));
                        notifyRefreshData();
                    } else {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.xin_zeng_yu_ding_cheng_gong));
                        if (!TextUtils.isEmpty(reservePayTv.getText())) {
                            // The deposit is parsed from the label text filled by the amount
                            // keyboard.
                            double payAmt = Double.parseDouble(reservePayTv.getText().toString());
                            if (payAmt > 0) {
                                showPayDialog(status.obj, payAmt);
                                return;
                            }
                        }
                        notifyRefreshData();
                    }
                    List<DeskReserveModel> reserveModels = status.obj;
                    // An empty response still closes the screen, but nothing is printed.
                    if (reserveModels == null || reserveModels.isEmpty()) {
                        hidePage();
                        return;
                    }
                    if (printReserveCb.isChecked()) {
                        doNext(reserveModels.get(0));
                    } else {
                        hidePage();
                    }
                } else {
                    toast(status.msg);
                }
            }

        }, isEdit);
    }

    /**
     * Tells other screens to reload reservations; an edit also sends the old time and reservation
     * number so the previous day can be refreshed too.
     */
    private void notifyRefreshData() {
        BaseMessage message = new BaseMessage(MessageType.REFRESH_RESERVE);
        RefreshDeskModel model;
        if (isEdit) {
            model = new RefreshDeskModel(reservePickDateTv.getText().toString(), reserveModel.getReserveTime());
            model.setReserveNo(reserveModel.getReserveNo());
        } else {
            model = new RefreshDeskModel(reservePickDateTv.getText().toString());
        }
        message.obj = model;
        EventBusHelp.post(message);
    }

    /**
     * Creates the product order online with the cart's new products, then stores its number in
     * params and saves the reservation, so the reservation links to the order.
     */
    private void createDishOrder(DeskReserveAddNewParams params, boolean isUnite) {
        OrderParams orderParams = new OrderParams();
        final ShopCartManager shopCartManager = ShopCartManager.getInstance();
        //预订点餐的商品不参与促销，称重商品按固定价处理
        for (CartProductModel cartProductModel : shopCartManager.getNewProductList()) {
            cartProductModel.getProductModel().setNotJoinPromotion(true);
            if (cartProductModel.getProductModel().isWeighGoods()) {
                cartProductModel.getProductModel().useWeightNum();
                cartProductModel.getProductModel().setFixedPriceGoods("1");
            }
        }
        CartHelps.orderProductToParams(shopCartManager.getNewProductList(), orderParams);
        orderParams.setCashierDisAmt(shopCartManager.getTotalDisAmt());
        // A discount of 100 with the cart's total discount amount passed through as the cashier
        // discount amount.
        orderParams.setCashierDiscount(100);
        orderParams.mustOnline = true;
        orderParams.put("reserveOrder", "RESERVE_ORDER");
        orderParams.put("unionTable", isUnite ? "01" : "00");
        orderParams.showProgress = false;
        orderParams.setUserMemo(AppViewManager.getInstance().getCartRemarkText());
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                if (status.success) {
                    orderModel = status.obj;
                    params.setReserveOrderNo(orderModel.getOrderNo());
                    createReserveOrder(params);
                } else {
                    // The progress dialog is dismissed here only on failure; the error goes to the
                    // shared HTTP error handler.
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(status);
                }
            }
        });
    }

    /**
     * Queues a reservation ticket with the current orderModel, which is null when no products were
     * ordered, then closes the screen.
     */
    private void doNext(DeskReserveModel reserveModel) {
        PrintManager.getInstance().addTask(new ReserveDeskTicketTask(reserveModel, orderModel));
        hidePage();
    }

    private void showPayDialog(List<DeskReserveModel> reserveModels, double payAmt) {
        if (reserveModels == null || reserveModels.isEmpty()) {
            return;
        }
        ReservePayDialog dialog = new ReservePayDialog(getMainActivity());
        dialog.setReserveModel(reserveModels.get(0));
        dialog.setPayAmt(payAmt);
        // On this path the ticket is queued without checking printReserveCb; a null selection
        // prints the first reservation returned.
        dialog.setReserveListener(new ReservePayDialog.ReserveListener() {

            @Override
            public void callBack(DeskReserveModel selectedModel) {
                if (selectedModel != null) {
                    doNext(selectedModel);
                } else {
                    doNext(reserveModels.get(0));
                }
                notifyRefreshData();
            }

        });
        dialog.show();
    }


    /**
     * Hides the system keyboard for both text fields and drops their focus, so a custom keyboard
     * or picker is not covered.
     */
    private void closeKeyboard() {
        KeyboardUtils.hideInput(reserveRemarkEt, getContext());
        KeyboardUtils.hideInput(reservePersonNameEt, getContext());
        reserveRemarkEt.clearFocus();
        reservePersonNameEt.clearFocus();
    }

    /**
     * 键盘点击外部事件
     */
    private void listenEdit() {
        reserveRemarkEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    reserveRemarkEt.setCursorVisible(true);
                }
            }

        });
        reservePersonNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    reservePersonNameEt.setCursorVisible(true);
                }
            }

        });
        if (getActivity() != null) {
            rootView = getActivity().getWindow().getDecorView();
            // Estimates keyboard height as screen height minus the visible frame bottom and acts
            // only when it changes; above 15% counts as shown, e.g. 1920 and 1200 give 720, over
            // 288. When hidden, fullscreen mode is restored.
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Layout callbacks that arrive within the ClickUtils debounce window are
                    // ignored.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    Rect r = new Rect();
                    //获取当前界面可视部分
                    rootView.getWindowVisibleDisplayFrame(r);
                    //获取屏幕的高度
                    int screenHeight = rootView.getRootView().getHeight();
                    //获取软键盘高度
                    int keyboardHeight = screenHeight - r.bottom;
                    if (keyboardHeight != lastHeight) {
                        lastHeight = keyboardHeight;
                        boolean visible = keyboardHeight > screenHeight * 0.15;
                        if (!visible) {
                            setFullView();
                        }
                    }
                }

            };
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * After 20 ms, clears the not-focusable flag and reapplies sticky immersive fullscreen with
     * the status and navigation bars hidden; any exception is ignored.
     */
    private void setFullView() {
        try {
            if (getActivity() != null) {
                final Window window = getActivity().getWindow();
                window.getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //清除不可获取焦点标志
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        //隐藏状态栏和虚拟按键
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }, 20);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pan mode applies only while this screen is resumed; onPause sets resize mode back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Reflects the cart's new products on the product button, e.g. 3 products show "3" with the
     * products suffix; an empty cart shows the order prompt and no count.
     */
    private void updateProductCount() {
        int count = ShopCartManager.getInstance().getNewProductList().size();
        if (count > 0) {
            productCountTv.setText(count + I18nUtils.getString(R.string.ge_shang_pin_1));
            placeGoodsEt.setText(I18nUtils.getString(R.string.yi_dian_can_1));
        } else {
            productCountTv.setText("");
            placeGoodsEt.setText(I18nUtils.getString(R.string.qu_dian_can_1));
        }
    }

    @Override
    public void changeShow() {
        // Called when the screen is shown again, such as after returning from product selection,
        // so the count matches the cart.
        super.changeShow();
        updateProductCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        // Removes the layout listener added in listenEdit so the window stops calling into a
        // destroyed fragment.
        if (globalLayoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * Looks up earlier reservation customers by the entered number, with a blocking progress
     * dialog dismissed on both outcomes.
     */
    private void queryCusPhone() {
        ActivityManager.getInstance().showDialog();
        HttpParams hps = HttpUtils.getHttpParams();
        hps.put("phone", countryPhoneView.getPhoneNum());
        DataManager.getInstance().queryReservePhone(hps, new OnDataListener<List<ReserveCusModel>>() {
            @Override
            public void callBack(HttpStatus<List<ReserveCusModel>> status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    List<ReserveCusModel> modelList = status.obj;
                    showDialog(modelList);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }

    private void showDialog(List<ReserveCusModel> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.wei_cha_xun_dao_xin_xi));
        } else {
            // At most the first five matches are offered.
            if (modelList.size() > 5) {
                modelList = modelList.subList(0, 5);
            }
            SelectReserveCustomDialog dialog = new SelectReserveCustomDialog(getActivity());
            dialog.setModelList(modelList);
            dialog.setListener(new SelectReserveCustomDialog.SelectCustomerListener() {

                @Override
                public void onCustomerSelect(ReserveCusModel cusModel) {
                    // Choosing a customer overwrites name, phone, sex and remark; email is
                    // replaced only when the customer has one.
                    if (cusModel != null) {
                        reservePersonNameEt.setText(cusModel.getContactName());
                        countryPhoneView.setPhoneAreaCode(cusModel.getAreaCode());
                        countryPhoneView.setPhoneNum(cusModel.getPhoneNum());
                        if (!TextUtils.isEmpty(cusModel.getEmail())) {
                            emailEt.setText(cusModel.getEmail());
                        }
                        sex = cusModel.getSex();
                        sexTv.setText(getSexStr());
                        reserveRemarkEt.setText(cusModel.getRemark());
                    }
                }

            });
            dialog.show();
        }
    }

    /**
     * Returns the first cashier whose id equals the given id, or an empty string when none
     * matches.
     */
    private String getCashierName(String cashierId) {
        List<CashierInfoModel> usrInfoList  = DataManager.getInstance().getCashierInfoList();
        for (CashierInfoModel usrInfoModel : usrInfoList) {
            if (usrInfoModel.getCashierId().equals(cashierId)) {
                return usrInfoModel.getCashierName();
            }
        }
        return "";
    }

    /**
     * Returns the first guide whose id equals the given id, or an empty string when none matches.
     */
    private String getGuideName(String mechanicId) {
        List<MechanicModel> mechanicModels = DataManager.getInstance().getMechanicList();
        for (MechanicModel mechanicModel : mechanicModels) {
            if (mechanicModel.getMechanicId().equals(mechanicId)) {
                return mechanicModel.getUserName();
            }
        }
        return "";
    }

    /**
     * Drop-down two pixels below sexTv with its width; it is not focusable, closes on an outside
     * touch, and highlights the current choice.
     */
    private void showSexPopup() {
        PopupWindow popupWindow = new PopupWindow();
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_sex, null, false);
        TextView manTv = popupView.findViewById(R.id.manTv);
        TextView femaleTv = popupView.findViewById(R.id.femaleTv);
        manTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = "01";
                sexTv.setText(getSexStr());
                popupWindow.dismiss();
            }

        });
        femaleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = "02";
                sexTv.setText(getSexStr());
                popupWindow.dismiss();
            }

        });
        if ("01".equals(sex)) {
            manTv.setTextColor(getResources().getColor(R.color.orange));
        } else {
            manTv.setTextColor(getResources().getColor(R.color.black));
        }
        if ("02".equals(sex)) {
            femaleTv.setTextColor(getResources().getColor(R.color.orange));
        } else {
            femaleTv.setTextColor(getResources().getColor(R.color.black));
        }
        float popupHeight = getActivity().getResources().getDimension(R.dimen.add_80);
        popupWindow.setWidth(sexTv.getWidth());
        popupWindow.setHeight((int) popupHeight);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        popupWindow.showAsDropDown(sexTv, 0, 2);
    }

    /**
     * Only "01" and "02" map to text; an empty or any other value shows an empty label.
     */
    public String getSexStr() {
        if (TextUtils.isEmpty(sex)) {
            return "";
        } else if ("01".equals(sex)) {
            return I18nUtils.getString(R.string.nan);
        } else if ("02".equals(sex)) {
            return I18nUtils.getString(R.string.nu);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        ActivityManager.getInstance().setCurrentActivityUseKey(true);
        super.onDestroyView();
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_add_reserve;
    }
}
