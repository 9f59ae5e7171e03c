/*
 * Shows table reservations as a horizontal strip of days with per-day badges, a list of
 * reservations for the chosen day or date range, and a detail panel with actions to accept, open
 * tables, print, take a deposit and cancel. getReserveList fetches reservations through
 * DataManager. handleReserveData either regroups a whole window into reserveDataMap or replaces
 * one day's entry, and it sets the strip badges. setDeskOrderData then fills the list, totals and
 * detail panel. Actions that change a reservation end in getNewAddData, called directly or through
 * a REFRESH_RESERVE EventBus message, which refetches one day. currentSelectTime, reserveDataMap
 * and both adapters' selectIndex are state shared by nearly every method.
 */
package com.talvatia.pay.saas.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.adapter.ReserveDeskDateAdapter;
import com.talvatia.pay.saas.adapter.ReserveDeskOderAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputNumDialog;
import com.talvatia.pay.saas.dialog.MultiChooseDeskDialog;
import com.talvatia.pay.saas.dialog.MultiTableDepositDialog;
import com.talvatia.pay.saas.dialog.ReserveCancelListDialog;
import com.talvatia.pay.saas.dialog.ReservePayDialog;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CalendarDayModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.RefreshDeskModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.DeskReserveListParams;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.task.ReserveDeskTicketTask;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ReserveDeskInfoView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the confirm listener for both MultiTableDepositDialog and MultiChooseDeskDialog, so
 * either table dialog ends in onConfirm.
 */
public class ReserveDeskFragment extends BaseFragment  implements MultiTableDepositDialog.onConfirmListener {
    /**
     * Taken from ActivityManager's current activity in onCreate rather than from the fragment, and
     * used for layout managers, dialogs and date pickers.
     */
    private Context context;
    private ReserveDeskInfoView viewReserveDeskInfo;
    private RecyclerView ryReserveDeskDate;
    private RecyclerView ryReserveDeskOrder;
    private TextView reserveOrderNumTv,reserveDeskNumTv,reserveAmtTv,printReserveList,noOrderInfoView,noOrderView;
    private TextView editReserveTv,printReserveTv,payReserveTv,cancelReserveTv,datePickTv,sortDeskTv;
    private ImageView beforeIv,afterIv,backHomeIv,clearIv,clearDeskIv;
    private Button cancelListBtn,addReserveBtn,searchReserveBtn,openDeskBtn;
    private EditText reserveInputEt;
    private View deskInfoActionView;
    private ScrollView scrollView;
    private ReserveDeskDateAdapter reserveDeskDateAdapter;
    private ReserveDeskOderAdapter reserveDeskOderAdapter;
    /**
     * First visible strip position recorded when a drag starts; compared with the first visible
     * position once scrolling goes idle.
     */
    private int firstPosition = -1;
    /**
     * True from the first drag event of a gesture until the scroll goes idle, so only that first
     * event records firstPosition.
     */
    private boolean isScrolled = false;
    /**
     * Set while a posted prepend of earlier days is pending, so repeated onScrolled calls queue at
     * most one prepend.
     */
    private boolean isPrepending = false;
    /**
     * Same guard as isPrepending, for appending later days at the end of the strip.
     */
    private boolean isAppending = false;
    /**
     * Cache of reservations keyed by day string, the text before the first space of a reserve
     * time. A window load rebuilds it from scratch and keeps only days that have reservations; a
     * single-day refresh puts that day's list or removes the key when the list is empty.
     */
    private HashMap<String, List<DeskReserveModel>> reserveDataMap = new HashMap<>();
    /**
     * Full time string of the selected day; getTimeYearAndMonth turns it into the reserveDataMap
     * key, and a single-day refresh files its result under it.
     */
    private String currentSelectTime;
    /**
     * Appended to a day string to close a whole-day query range; START_TIME opens it, so a day D
     * becomes D 00:00:00 to D 23:59:59.
     */
    private final String END_TIME = " 23:59:59";
    private final String START_TIME = " 00:00:00";
    /**
     * 开始时间
     */
    private Date selectStartDate;
    /**
     * With selectStartDate, holds the range shown in datePickTv; the start and stop pickers open
     * on these values.
     */
    private Date selectStopDate;
    // 底部日期选择
    protected CustomDatePicker mTimerPicker, mStopTimerPicker;
    private RadioGroup radioGroup;
    private RadioButton todayRb, weekRb, monthRb;
    View rootView;
    /**
     * True until a window load has shown the selected day's list; set back to true when a
     * refreshed day lies outside the strip, so the rebuilt strip's load shows the list again.
     */
    private boolean isFirst = true;
    List<String> reserveStateList = new ArrayList<>();
    /**
     * Loaded once from local storage in initView and offered as the full choice list of the table
     * filter dialog.
     */
    List<DeskInfoModel> deskInfoList;
    /**
     * Indexes picked in the table filter dialog, handed back to it so it reopens with the same
     * picks; emptied by search and by the clear icon.
     */
    List<Integer> selectList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so REFRESH_RESERVE messages reach
        // onEventMainThread for the whole fragment lifetime.
        EventBusHelp.register(this);
        context = ActivityManager.getInstance().getCurrentActivity();
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_reserve_desk;
    }

    @Override
    protected void initView() {
        ryReserveDeskDate = findViewById(R.id.ryReserveDeskDate);
        ryReserveDeskOrder = findViewById(R.id.ryReserveDeskOrder);
        viewReserveDeskInfo = findViewById(R.id.viewReserveDeskInfo);
        beforeIv = findViewById(R.id.beforeIv);
        afterIv  = findViewById(R.id.afterIv);
        printReserveList = findViewById(R.id.printReserveList);
        backHomeIv = findViewById(R.id.backHomeIv);
        datePickTv = findViewById(R.id.datePickTv);
        clearIv = findViewById(R.id.clearIv);
        reserveOrderNumTv = findViewById(R.id.reserveOrderNumTv);
        reserveDeskNumTv = findViewById(R.id.reserveDeskNumTv);
        sortDeskTv = findViewById(R.id.sortDeskTv);
        clearDeskIv = findViewById(R.id.clearDeskIv);
        reserveAmtTv = findViewById(R.id.reserveAmtTv);
        cancelListBtn = findViewById(R.id.cancelListBtn);
        addReserveBtn = findViewById(R.id.addReserveBtn);
        searchReserveBtn  = findViewById(R.id.searchReserveBtn);
        reserveInputEt = findViewById(R.id.reserveInputEt);
        noOrderView = findViewById(R.id.noOrderView);
        noOrderInfoView = findViewById(R.id.noOrderInfoView);
        scrollView = findViewById(R.id.scrollView);
        deskInfoActionView = findViewById(R.id.deskInfoActionView);
        openDeskBtn = findViewById(R.id.openDeskBtn);
        editReserveTv  = findViewById(R.id.editReserveTv);
        printReserveTv = findViewById(R.id.printReserveTv);
        payReserveTv  = findViewById(R.id.payReserveTv);
        cancelReserveTv = findViewById(R.id.cancelReserveTv);
        radioGroup = findViewById(R.id.radioGroup);
        todayRb = findViewById(R.id.todayRb);
        weekRb = findViewById(R.id.weekRb);
        monthRb = findViewById(R.id.monthRb);

        // Every action view routes to onClick below, which dispatches on the view id.
        openDeskBtn.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        addReserveBtn.setOnClickListener(this);
        searchReserveBtn.setOnClickListener(this);
        beforeIv.setOnClickListener(this);
        afterIv.setOnClickListener(this);
        cancelListBtn.setOnClickListener(this);
        backHomeIv.setOnClickListener(this);
        datePickTv.setOnClickListener(this);
        editReserveTv.setOnClickListener(this);
        printReserveTv.setOnClickListener(this);
        payReserveTv.setOnClickListener(this);
        printReserveList.setOnClickListener(this);
        cancelReserveTv.setOnClickListener(this);
        sortDeskTv.setOnClickListener(this);
        clearDeskIv.setOnClickListener(this);
        reserveStateList.add("00");
        reserveStateList.add("01");

        // The radio listener must be in place before any quick-range button is checked.
        setRadioGroup();

        listenerInput();
        // The local table list is loaded before the strip is built; only the table filter dialog
        // reads it.
        queryDeskInfo();
        // Builds the strip around the current time, selects that day and starts the first window
        // load.
        setReserveDateData(Calendar.getInstance().getTime());
    }

    private void queryDeskInfo(){
        // Reads the local table list from SqliteProductManager; the result is kept as is and never
        // refreshed while the fragment lives.
        deskInfoList =  SqliteProductManager.getInstance().findDeskInfoList(false,-1L,
                null,"",0);
    }
    /**
     * Builds the day strip from the days before date followed by the days from date onward;
     * passing true yields earlier days, as the prepend in setScrollListener also relies on. It
     * then selects date in the strip and starts a 30-day window load around it.
     */
    private void setReserveDateData(Date date){
        List<CalendarDayModel> calendarDayModelList = CalendarUtils.getRangeDays(date,true);
        List<CalendarDayModel> daysFromDate = CalendarUtils.getRangeDays(date,false);
        calendarDayModelList.addAll(daysFromDate);

        // The first call creates the adapter, layout and tap handling; later calls only swap the
        // data list and redraw the whole strip.
        if (reserveDeskDateAdapter == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ryReserveDeskDate.setLayoutManager(layoutManager);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context,LinearLayoutManager.HORIZONTAL);
            ryReserveDeskDate.addItemDecoration(itemDecoration);
            // Without an item animator, the notifyItemChanged calls that flip the selected day
            // redraw without change animations.
            ryReserveDeskDate.setItemAnimator(null);

            reserveDeskDateAdapter = new ReserveDeskDateAdapter();
            reserveDeskDateAdapter.setDataList(calendarDayModelList);
            reserveDeskDateAdapter.setOnItemClickListener(new ReserveDeskDateAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int selectIndex) {

                    // A tap shows the cached list for that day and does not fetch; clearing the
                    // radio group drops any quick-range check, and the search text is reset
                    // afterwards.
                    closeKeyboard();
                    radioGroup.clearCheck();

                    CalendarDayModel calendarDayModel = reserveDeskDateAdapter.getDataList().get(selectIndex);
                    currentSelectTime = calendarDayModel.getFullTime();

                    String shortTime = calendarDayModel.getShortDate();

                    // A day with no map entry gives null, which setDeskOrderData treats as empty
                    // and answers with the no-data views.
                    setDeskOrderData(reserveDataMap.get(shortTime));
                    setPickDateTv(calendarDayModel);

                    reserveInputEt.setText("");
                }
            });
            ryReserveDeskDate.setAdapter(reserveDeskDateAdapter);

            // The scroll listener is attached once, 200 ms after the first build; later rebuilds
            // reuse it.
            ryReserveDeskDate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setScrollListener();
                }
            },200);
        }else {
            reserveDeskDateAdapter.setDataList(calendarDayModelList);
            reserveDeskDateAdapter.notifyDataSetChanged();
        }

        // getDateIndex returns 0 when the day is not found, so the selection then falls back to
        // the first strip entry.
        int selectIndex = getDateIndex(date);
        reserveDeskDateAdapter.getDataList().get(selectIndex).setSelectDay(true);
        reserveDeskDateAdapter.selectIndex = selectIndex;
        currentSelectTime = calendarDayModelList.get(selectIndex).getFullTime();
        setPickDateTv(calendarDayModelList.get(selectIndex));

        LinearLayoutManager layoutManager = (LinearLayoutManager)ryReserveDeskDate.getLayoutManager();
        // Offset 0 puts the selected day at the left edge of the strip.
        layoutManager.scrollToPositionWithOffset(selectIndex,0);
        // rangeDay 30 asks CalendarUtils for bounds 30 days either side; isRefresh false makes the
        // response rebuild the whole map and every badge.
        getReserveList(date,30,false,false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage msg) {
        if (msg.what == MessageType.REFRESH_RESERVE){
            if (msg.obj != null){
                try {
                    RefreshDeskModel refreshDeskModel = (RefreshDeskModel) msg.obj;
                    getNewAddData(refreshDeskModel);
                }catch (Exception e){
                    Log.d(TAG," REFRESH_RESERVE: "+e);
                }
            }
        }
    }

    /**
     * Refreshes the day a reservation now belongs to. When an old reserve time is given and falls
     * on another day, the reservation is first taken out of that day's cache and badge. For
     * example, a reservation moved from day A to day B leaves A's list, A's badge drops by one,
     * and B is refetched and selected. Without a new date nothing happens.
     */
    private void getNewAddData(RefreshDeskModel refreshDeskModel){
        String oldDate = "";
        if (!TextUtils.isEmpty(refreshDeskModel.getOldReserveData())){
            oldDate = CalendarUtils.getTimeYearAndMonth(refreshDeskModel.getOldReserveData());
        }
        String newDate = refreshDeskModel.getNewReserveDate();
        if (TextUtils.isEmpty(newDate)){
            return;
        }
        // Set before the fetch because a refresh response is keyed, badged and selected by
        // currentSelectTime.
        this.currentSelectTime = newDate;
        String newSelectDay = CalendarUtils.getTimeYearAndMonth(newDate);

        if (!TextUtils.isEmpty(oldDate) && !newSelectDay.equals(oldDate)){
            removeDeskOrder(oldDate,refreshDeskModel.getReserveNo());
        }
        if (newSelectDay != null){
            // A whole-day range with isRefresh and scroll both true, so handleReserveData replaces
            // only this day's entry.
            getReserveList(newSelectDay+START_TIME,newSelectDay+END_TIME,true,true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 滚动日期选择
            case R.id.beforeIv:
                handleNextDay(true);
                break;
            case R.id.afterIv:
                handleNextDay(false);
                break;
            // 打印预订列表
            case R.id.printReserveList:
                // Rapid repeated taps would queue duplicate print tasks.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // The list is hidden only after setDeskOrderData got a null or empty list, so
                // there is nothing to print.
                if (View.GONE == ryReserveDeskOrder.getVisibility()){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_shu_ju));
                    return;
                }
                // Prints whatever the list currently holds, which may be a search result, a table
                // filter or a date-range query rather than the cached day.
                PrintManager.getInstance().addTask(new ReserveDeskTicketTask(reserveDeskOderAdapter.getDataList()));
                break;
            // 回到首页
            case R.id.backHomeIv:
                backToHome();
                break;
            // 选择数据
            case R.id.datePickTv:
                closeKeyboard();
                showStartDatePickDialog();
                break;
            // 清除数据
            case R.id.clearIv:
                if (reserveInputEt.getText().length()>0){
                    reserveInputEt.setText("");
                    clearIv.setVisibility(View.GONE);
                }
                break;
            // 搜索按钮
            case R.id.searchReserveBtn:
                // A search first drops the table filter label, picks and clear icon, then filters
                // the list.
                sortDeskTv.setText(I18nUtils.getString(R.string.reserve_desk_total));
                selectList.clear();
                clearDeskIv.setVisibility(View.GONE);
                searchReserveData();
                break;
            // 预览取消列表
            case R.id.cancelListBtn:
                showCancelListDialog();
                break;
            // 添加预订
            case R.id.addReserveBtn:
                if (getMainActivity() != null) {
                    // The cart is emptied before the add-reservation screen opens with
                    // currentSelectTime.
                    ShopCartManager.getInstance().clearProducts(true);
                    ((Main2024Activity) getMainActivity()).showAddReserveFragment(currentSelectTime);
                } else {
                    XLog.d("mainActivity == NULL ?");
                }
                break;
            // 编辑订单
            case R.id.editReserveTv:
                // With nothing listed there is no selected reservation to edit.
                if (reserveDeskOderAdapter.getDataList().isEmpty()){
                    return;
                }
                // The edit opens only after verifyMenuAction grants EDIT_RESERVE; the selected
                // reservation is read inside the callback, so it is the one selected when
                // verification ends.
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.EDIT_RESERVE, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean isSuccess, String msg, VerifyMenuModel menuModel) {
                        if (!isSuccess){
                            return;
                        }
                        DeskReserveModel reserveModel = reserveDeskOderAdapter.getDataList().get(reserveDeskOderAdapter.selectIndex);

                        if (getMainActivity() != null) {
                            ((Main2024Activity) getMainActivity()).editReserveInfo(reserveModel);
                        } else {
                            XLog.d("mainActivity == NULL ?");
                        }
                    }
                });

                break;
            // 开台
            case R.id.openDeskBtn:
                checkDeskStateAndCount();
                break;
            // 打印
            case R.id.printReserveTv:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Prints one ticket for the selected reservation together with the order model
                // held by the detail view.
                DeskReserveModel reserveModel = reserveDeskOderAdapter.getDataList().get(reserveDeskOderAdapter.selectIndex);
                if (null != reserveModel){
                    PrintManager.getInstance().addTask(new ReserveDeskTicketTask(reserveModel,viewReserveDeskInfo.getOrderModel()));
                }
                break;
            // 支付按钮
            case R.id.payReserveTv:
                backUpMoney();
                break;
            //取消订单
            case R.id.cancelReserveTv:
                showCancelDialog();
                break;

            case R.id.sortDeskTv:
                showChooseDeskDialog();
                break;
            case R.id.clearDeskIv:
                // Drops the table filter and shows the full cached list for the selected day
                // again.
                sortDeskTv.setText(I18nUtils.getString(R.string.reserve_desk_total));
                selectList.clear();
                clearDeskIv.setVisibility(View.GONE);
                setDeskOrderData(reserveDataMap.get(CalendarUtils.getTimeYearAndMonth(currentSelectTime)));
                break;
            default:
                break;
        }
    }
    private void showChooseDeskDialog(){
        // The filter needs a listed reservation to filter; with none a toast is shown instead.
        if (reserveDeskOderAdapter == null || reserveDeskOderAdapter.getDataList().isEmpty()){
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_yu_ding_shu_ju));
            return;
        }
        List<DeskInfoModel> data = deskInfoList;
        // Multi-select over every local table, preselected with the earlier picks; confirming
        // relabels the button with the pick count, shows the clear icon and filters the list.
        SelectListDialog<DeskInfoModel> dialog = new SelectListDialog<>(I18nUtils.getString(R.string.qing_xuan_ze_zhuo_tai),data.size(),selectList,data, new SelectListDialog.OnSelectListListener<DeskInfoModel>() {
            @Override
            public String getItemText(DeskInfoModel item) {
                return item.getTableNm();
            }

            @Override
            public void onSelectListConfirm(List<Integer> selectList2, List<DeskInfoModel> list) {
                sortDeskTv.setText(list.size()+I18nUtils.getString(R.string.ge_zhuo_tai));
                // The dialog's list replaces the field, so the next dialog opens with these picks.
                selectList =  selectList2;
                clearDeskIv.setVisibility(View.VISIBLE);
                handleDeskData(list);
            }
        });
        dialog.show();
    }

    /**
     * Keeps only reservations that use a chosen table. The first pass collects the ids of chosen
     * tables that appear on any listed reservation, matching DeskInfoModel termId against table
     * id. The second pass keeps each reservation with at least one table in that set, once. For
     * example, with T1 and T2 chosen, R1 on T1 and T3 and R2 on T4, the set is {T1} and the result
     * is [R1]. It filters the list as currently shown, so it narrows an earlier search.
     */
    private void  handleDeskData(List<DeskInfoModel> list){
        List<DeskReserveModel> arr = new ArrayList<>();
        Set<String> set = new HashSet<>();
        List<DeskReserveModel> ls = reserveDeskOderAdapter.getDataList();
        for (DeskInfoModel info:list){
            for (DeskReserveModel model:ls){
                List<DeskReserveModel.DeskReserveTableModel> reserveTables = model.getReserveTables();
                for (DeskReserveModel.DeskReserveTableModel tableModel:reserveTables){
                    if (info.getTermId().equals(tableModel.getTableId())){
                        set.add(tableModel.getTableId());
                    }
                }
            }
        }
        for (DeskReserveModel model:ls){
            List<DeskReserveModel.DeskReserveTableModel> reserveTables = model.getReserveTables();
            for (DeskReserveModel.DeskReserveTableModel tableModel:reserveTables){
                if (set.contains(tableModel.getTableId())){
                    arr.add(model);
                    break;
                }
            }
        }
        // An empty result shows the no-data views.
        setDeskOrderData(arr);
    }

    /**
     * 预订取消列表
     */
    private void showCancelListDialog() {
        ReserveCancelListDialog dialog = new ReserveCancelListDialog(getMainActivity());
        dialog.show();
    }

    /**
     * 支付弹窗
     */
    private void backUpMoney() {
        // An amount keypad capped at 999999 and starting from "0"; the entry is parsed to
        // BigDecimal, then to double, and any value of zero or less is refused with a toast.
        new InputNumDialog(I18nUtils.getString(R.string.bu_shou_ding_jin), I18nUtils.getString(R.string.qing_shu_ru_ding_jin), new KeyboardConfig().setMaxValue("999999").setInputType(
                KeyboardConfig.TextInputType.AMT), "0", new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String amt) {
                super.onKeyboardConfirm(amt);
                BigDecimal bigDecimal = AmtHelps.strToBigDecimal(amt);
                double payMoney = bigDecimal.doubleValue();
                if (payMoney <= 0) {
                    toast(I18nUtils.getString(R.string.ding_jin_bi_xu_da_yu_ling));
                    return;
                }
                showPayDialog(payMoney);
            }
        }).show();
    }

    private void showPayDialog(double payMoney) {
        // The deposit applies to the reservation selected in the list.
        DeskReserveModel deskReserveModel = reserveDeskOderAdapter.getDataList().get(reserveDeskOderAdapter.selectIndex);
        ReservePayDialog dialog = new ReservePayDialog(getMainActivity());
        dialog.setReserveModel(deskReserveModel);
        dialog.setPayAmt(payMoney);
        dialog.setReserveListener(new ReservePayDialog.ReserveListener() {
            @Override
            public void callBack(DeskReserveModel reserveDeskModel) {
                // A non-null result prints a ticket and refreshes that reservation's day through
                // doNext.
                if (reserveDeskModel!=null) {
                    doNext(reserveDeskModel);
                } else {
                    XLog.d(TAG,"补订金 补丢了");
                }
            }
        });
        dialog.show();


    }

    /**
     * Handles the open-table button. State "00" first asks for acceptance. Otherwise a reservation
     * on exactly one table looks that table up locally. If it is not free, a warning offers the
     * multi-table dialog; if it is free, the deposit dialog opens with just that table; if the
     * lookup returns null, nothing happens. Reservations with zero or several tables go straight
     * to the multi-table dialog.
     */
    private void checkDeskStateAndCount() {
        List<DeskReserveModel> data = reserveDeskOderAdapter.getDataList();
        if (data == null || data.isEmpty()){
            return;
        }
        DeskReserveModel deskInfoModel = data.get(reserveDeskOderAdapter.selectIndex);
        if (deskInfoModel.getReserveState().equals("00")){
            showConfirmReserve(deskInfoModel);
        }else {
            //如果是一桌，直接跳转
            List<DeskReserveModel.DeskReserveTableModel> deskReserveTableModels = deskInfoModel.getReserveTables();
            if (deskReserveTableModels != null && deskReserveTableModels.size() == 1){
                DeskInfoModel model = SqliteProductManager.getInstance().findDeskInfo(deskInfoModel.getReserveTables().get(0).getTableId());
                if (model != null){
                    if (!model.isFreeStatus()){
                        DialogUtils.showWarnDialog(getActivity(), I18nUtils.getString(R.string.tips),
                                I18nUtils.getString(R.string.dang_qian_zhuo_tai_bu_shi_kong_xian_zhuang_tai_dshi_fou_xu_yao_huan_zhuo_j), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only this button of the warning moves on, to the
                                        // multi-table dialog.
                                        showOperatorTableDialog(deskInfoModel);
                                        dialog.dismiss();
                                    }
                                });
                    }else {
                        List<DeskInfoModel> list = new ArrayList<>();
                        list.add(model);
                        // The deposit dialog gets a one-element list holding the free table.
                        showChooseCountDialog(list,deskInfoModel);
                    }
                }
            }else {
                showOperatorTableDialog(deskInfoModel);
            }
        }
    }
    private void showConfirmReserve(DeskReserveModel deskReserveModel){
        CommomDialog commomDialog = new CommomDialog(context, I18nUtils.getString(R.string.que_ren_jie_shou_yu_ding_ding_dan_j));
        // Either button closes the dialog; only confirm calls confirmReserve.
        commomDialog.setNegativeButton(I18nUtils.getString(R.string.cancel)).setPositiveButton(I18nUtils.getString(R.string.confirm))
                .setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            confirmReserve(deskReserveModel);
                        }
                        dialog.dismiss();
                    }
                });
        commomDialog.show();
    }
    private void confirmReserve(DeskReserveModel deskReserveModel){
        // Accepting moves the reservation from "00" to "01". The posted 86 message comes back to
        // onEventMainThread here and reloads the reservation's day.
        DataManager.getInstance().updateReserveOrder(deskReserveModel.getReserveNo(), "01", true, new OnDataListener<String>() {
            @Override
            public void callBack(HttpStatus<String> httpStatus) {
                if (httpStatus.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.jie_shou_yu_ding_cheng_gong_i));
                    BaseMessage message = new BaseMessage(MessageType.REFRESH_RESERVE);
                    message.obj = new RefreshDeskModel(deskReserveModel.getReserveTime());
                    EventBusHelp.post(message);
                }else {
                    // Server failures show the returned message and leave the list unchanged.
                    ReserveDeskFragment.this.toast(httpStatus.msg);
                }
            }
        });
    }
    private void showOperatorTableDialog(DeskReserveModel deskReserveModel) {
        // Confirming the dialog calls onConfirm.
        MultiChooseDeskDialog dialog = new MultiChooseDeskDialog(getMainActivity());
        dialog.setReserveModel(deskReserveModel);
        dialog.setConfirmListener(this);
        dialog.show();
    }
    private void showChooseCountDialog(List<DeskInfoModel> list,DeskReserveModel deskReserveModel){
        MultiTableDepositDialog dialog = new MultiTableDepositDialog(getMainActivity());
        // The dialog starts from the given tables; confirming it also calls onConfirm.
        dialog.setInitList(list);
        dialog.setReserveModel(deskReserveModel);
        dialog.setConfirmListener(this);
        dialog.show();
    }

    /**
     * Takes the first reservation with reserveNo out of the cached list for oldSelectDay. A
     * reserveNo of 0, a missing day or an empty list leaves everything as is. The badge is lowered
     * only when the removed reservation had state "01" or "00", the same states a badge counts.
     * For example, removing a "03" reservation leaves the badge unchanged.
     */
    private void removeDeskOrder(String oldSelectDay,long reserveNo){
        List<DeskReserveModel> list = reserveDataMap.get(oldSelectDay);
        if (reserveNo != 0L && list != null && !list.isEmpty()) {
            boolean counted = false;
            for (int i = 0; i < list.size(); i++) {
                DeskReserveModel model = list.get(i);
                if (model.getReserveNo() == reserveNo) {
                    counted = "01".equals(model.getReserveState()) || "00".equals(model.getReserveState());
                    list.remove(i);
                    break;
                }
            }
            // Also reached when no reservation matched, since counted then stays false.
            if (!counted) {
                return;
            }

            List<CalendarDayModel> dateModelArr = reserveDeskDateAdapter.getDataList();
            if (dateModelArr.isEmpty()) {
                return;
            }
            for (int i = 0; i < dateModelArr.size(); i++) {
                CalendarDayModel calendarDayModel = dateModelArr.get(i);
                if (calendarDayModel.getShortDate().equals(oldSelectDay)) {
                    // Every strip entry for the old day has its badge lowered by one, since the
                    // removed reservation was counted there.
                    calendarDayModel.setOrderCount(calendarDayModel.getOrderCount()-1);
                    reserveDeskDateAdapter.notifyItemChanged(i);
                }

            }
        }
    }

    @Override
    public void onConfirm(List<DeskInfoModel> deskInfoModels) {
        // Reloads the selected day with isRefresh, so its cache, badge and list pick up the
        // tables' new state before leaving.
        getReserveList(CalendarUtils.getDateFromStr(currentSelectTime),0,true,true);
        jumpToFirstDesk(deskInfoModels);
    }
    private void jumpToFirstDesk(List<DeskInfoModel> deskInfoModels){
        // An empty list keeps the reservation screen open. Otherwise the screen is hidden, and
        // DESK_SELECT is posted only when the first table reports isOpenStatus.
        if (!deskInfoModels.isEmpty()) {
            backToHome();
            if (deskInfoModels.get(0).isOpenStatus()) {
                EventBusHelp.post(new ModelMessage(MessageType.DESK_SELECT, deskInfoModels.get(0)));
            }
        }
    }
    private void backToHome(){
        // Main2024Activity hides this fragment; with no main activity the call is only logged.
        if (getMainActivity() != null) {
            ((Main2024Activity) getMainActivity()).hideReserveFragment();
        } else {
            XLog.d("mainActivity == NULL ?");
        }
    }

    /**
     * Makes the day strip grow without end and reloads badges after long drags. onScrolled
     * prepends earlier days when fewer than 20 days lie before the first visible one, and appends
     * later days when fewer than 20 lie after the last visible one. onScrollStateChanged compares
     * the first visible position at drag start and at idle.
     */
    private void setScrollListener() {
        ryReserveDeskDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Fires while the first visible day is within 20 positions of the start of the
                // strip.
                if (firstVisibleItemPosition < 20 && !isPrepending) {
                    Log.d("RecyclerView", "触发新增之前一个月 " + firstVisibleItemPosition);
                    isPrepending = true;

                    // The days are added and the adapter is notified together in a posted runnable
                    // so the change lands outside this scroll callback, with one prepend pending at
                    // a time. selectIndex is shifted by the number of prepended days
                    // so it keeps pointing at the same day. For example, index 5 with 30 days
                    // prepended becomes 35.
                    ryReserveDeskDate.post(new Runnable() {
                        @Override
                        public void run() {
                            CalendarDayModel startDay = reserveDeskDateAdapter.getDataList().get(0);
                            List<CalendarDayModel> prior = CalendarUtils.getRangeDays(startDay.getDate(), true);
                            reserveDeskDateAdapter.getDataList().addAll(0, prior);
                            reserveDeskDateAdapter.notifyItemRangeInserted(0, prior.size());
                            if (reserveDeskDateAdapter.selectIndex != -1) {
                                reserveDeskDateAdapter.selectIndex = reserveDeskDateAdapter.selectIndex + prior.size();
                            }
                            isPrepending = false;
                        }
                    });
                }

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Counts the days after the last visible one; with 90 days and the last visible at
                // index 75, 90 − 76 = 14 remain, which is below 20, so days are appended.
                int remainingItems = layoutManager.getItemCount() - (lastVisibleItemPosition + 1);
                if (remainingItems < 20 && !isAppending) {
                    Log.d("RecyclerView", "剩余的 item 数量: " + remainingItems + "触发新增之后一个月 " + firstVisibleItemPosition);
                    isAppending = true;
                    ryReserveDeskDate.post(new Runnable() {
                        @Override
                        public void run() {
                            // The last day in the strip is the anchor for the days after it.
                            CalendarDayModel startDay = reserveDeskDateAdapter.getDataList().get(reserveDeskDateAdapter.getDataList().size() - 1);
                            List<CalendarDayModel> appearList = CalendarUtils.getRangeDays(startDay.getDate(), false);
                            reserveDeskDateAdapter.getDataList().addAll(appearList);
                            // Inserting starts at the old size: with 90 days and 30 added, the
                            // size is 120 and 120 − 30 = 90. Appending leaves earlier indexes
                            // unchanged, so selectIndex needs no shift.
                            reserveDeskDateAdapter.notifyItemRangeInserted(reserveDeskDateAdapter.getDataList().size() - appearList.size(), appearList.size());
                            isAppending = false;
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // SCROLL_STATE_IDLE：后续没有惯性
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if(isScrolled){
                            int lastPosition = layoutManager.findFirstVisibleItemPosition();
                            // A drag from first visible 40 to 65 gives 25, which is more than 20,
                            // so a 30-day window around the day now first visible is loaded and
                            // every badge is rebuilt; the shown list stays unless isFirst is set.
                            int scrollCount = Math.abs(firstPosition - lastPosition);
                            Log.d("SCROLL_STATE_IDLE", "scrollCount: " + scrollCount);
                            if (scrollCount > 20) {
                                getReserveList(reserveDeskDateAdapter.getDataList().get(lastPosition).getDate(), 30, false, false);

                                firstPosition = 0;
                            }
                            isScrolled = false;
                        }
                        break;

                    // SCROLL_STATE_DRAGGING : 顾名思义就是被拖动状态，打个比方，如果你在滑动过程中，
                    // 手指依然放在屏幕上而没有抬起，此时就是这个状态
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Only the first drag event of a gesture records the start position.
                        if (!isScrolled) {
                            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            firstPosition = layoutManager.findFirstVisibleItemPosition();
                            isScrolled = true;
                        }
                        break;
                    // SCROLL_STATE_SETTLING : 这种状态发生在手指在屏幕上拖动的时候，瞬间抬起手指。
                    // 这种状态一般发生在从开始拖动屏幕到抬起手指的这段时间，手指还没有放在屏幕上，
                    // 但是滑动还在进行中，而且还有惯性，这种状态就是 SCROLL_STATE_SETTLING
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;
                    default:

                }
            }
        });
    }



    /**
     * Moves the selection one day with the arrows and does nothing at either end of the strip.
     * When selectIndex is -1 after a range query, back computes -2 and stays, while forward
     * computes 0 and selects the first strip day.
     */
    private void handleNextDay(boolean isPrior) {
        closeKeyboard();

        List<CalendarDayModel> dateModelArr = reserveDeskDateAdapter.getDataList();

        if (isPrior) {
            if (reserveDeskDateAdapter.selectIndex - 1 >= 0) {
                moveItemView(dateModelArr, reserveDeskDateAdapter.selectIndex - 1);
            }
        } else {
            if (reserveDeskDateAdapter.selectIndex + 1 <= dateModelArr.size() - 1) {
                moveItemView(dateModelArr, reserveDeskDateAdapter.selectIndex + 1);
            }
        }
    }

    /**
     * Selects the day at nextItemIndex, clears the old one when there was one, scrolls to it after
     * the pending redraw, then shows that day's cached list keyed by getTimeYearAndMonth of its
     * full time.
     */
    private void moveItemView(final List<CalendarDayModel> dateModelArr, int nextItemIndex) {
        CalendarDayModel nextSelectItem = dateModelArr.get(nextItemIndex);
        nextSelectItem.setSelectDay(true);
        final int finalNextItemIndex = nextItemIndex;

        if (reserveDeskDateAdapter.selectIndex != -1) {
            dateModelArr.get(reserveDeskDateAdapter.selectIndex).setSelectDay(false);
            reserveDeskDateAdapter.notifyItemChanged(reserveDeskDateAdapter.selectIndex);
        }
        reserveDeskDateAdapter.notifyItemChanged(nextItemIndex);
        reserveDeskDateAdapter.selectIndex = nextItemIndex;
        // Posted so the scroll runs after the current message, once the item changes are queued.
        ryReserveDeskDate.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "scrollToPosition: " + finalNextItemIndex);
                ryReserveDeskDate.scrollToPosition(finalNextItemIndex);
            }
        });

        CalendarDayModel calendarDayModel = dateModelArr.get(nextItemIndex);
        String currentSelectTime = calendarDayModel.getFullTime();

        // The field, not the local variable of the same name, keeps the selected day for later
        // cache lookups.
        this.currentSelectTime = currentSelectTime;
        String shortTime = CalendarUtils.getTimeYearAndMonth(currentSelectTime);
        setDeskOrderData(reserveDataMap.get(shortTime));
    }

    /**
     * 选择开始日期
     */
    private void showStartDatePickDialog() {
        // The start picker is bounded by CalendarUtils.getBeforeDate(600) and getAfterDate(600)
        // and opens on selectStartDate, or on today when that is null; choosing a day opens the
        // stop picker.
        String beforeTime = CalendarUtils.getBeforeDate(600);
        String afterTime = CalendarUtils.getAfterDate(600);

        mTimerPicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String startDay = DateFormatUtils.long2Str(timestamp, false);
                showStopDatePickDialog(startDay);
            }
        }, beforeTime, afterTime, false, false, false);


        String pickDate = null;
        if (selectStartDate != null) {
            String fullTime = CalendarUtils.getTimeStr(selectStartDate);
            pickDate = fullTime;
        } else {
            pickDate = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        }
        mTimerPicker.setPickTitle(I18nUtils.getString(R.string.qing_xuan_ze_kai_shi_ri_qi));
        mTimerPicker.show(pickDate);
    }

    /**
     * The stop picker's lower bound is the chosen start day at 00:00:00, so the stop cannot fall
     * before the start. Choosing a stop parses both days as yyyy-MM-dd, updates the range label
     * and queries the range; a parse failure only shows a toast. Either way the quick-range radio
     * and the strip selection are cleared.
     */
    private void showStopDatePickDialog(String startDay) {
        String afterTime = CalendarUtils.getAfterDate(600);
        mStopTimerPicker = new CustomDatePicker(this.context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String stopDay = DateFormatUtils.long2Str(timestamp, false);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    selectStartDate = sf.parse(startDay);
                    selectStopDate = sf.parse(stopDay);
                    datePickTv.setText(startDay + I18nUtils.getString(R.string.zhi_5) + stopDay);
                    getSearchReserveList(startDay + START_TIME, stopDay + END_TIME);
                } catch (ParseException e) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.jie_xi_ri_qi_shi_bai));
                }
                radioGroup.clearCheck();
                clearSelectDay();
            }
        }, startDay + START_TIME, afterTime, false, false, false);
        String pickDate = startDay;
        if (selectStopDate != null) {
            try {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sf.parse(startDay);
                long startTime = date.getTime();
                long stopTime = selectStopDate.getTime();
                // An earlier stop is reused only when it is not before the new start; otherwise
                // the picker opens on the start day.
                if (stopTime >= startTime) {
                    pickDate = CalendarUtils.getTimeStr(selectStopDate);
                }
            } catch (ParseException e) {
            }
        }
        mStopTimerPicker.setPickTitle(I18nUtils.getString(R.string.qing_xuan_ze_jie_shu_ri_qi));
        mStopTimerPicker.show(pickDate);
    }
    /**
     * 选择日期监听
     */
    private void setRadioGroup() {
        // Each quick range fills datePickTv and queries from its start day to today's end through
        // getSearchReserveList, which also clears the strip selection. The isChecked guards skip
        // calls for a button that is no longer checked; clearCheck reports no checked id, which
        // matches no case.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 今天
                    case R.id.todayRb:
                        if (!todayRb.isChecked()) {
                            return;
                        }
                        // Today uses getShortRangeDate with offset 0 for both ends.
                        String todayDay = CalendarUtils.getShortRangeDate(true, 0, null);
                        String todayEnd = CalendarUtils.getShortRangeDate(false, 0, null);
                        datePickTv.setText(todayDay + I18nUtils.getString(R.string.zhi_5) + todayEnd);
                        getSearchReserveList(todayDay + START_TIME, todayEnd + END_TIME);
                        break;
                    // 本周
                    case R.id.weekRb:
                        if (!weekRb.isChecked()) {
                            return;
                        }
                        String weekStartTime = CalendarUtils.getWeekStartTime(true);
                        String weekEndTime = CalendarUtils.getShortRangeDate(false, 0, null);
                        datePickTv.setText(weekStartTime + I18nUtils.getString(R.string.zhi_5) + weekEndTime);
                        getSearchReserveList(weekStartTime + START_TIME, weekEndTime + END_TIME);
                        break;
                    // 本月
                    case R.id.monthRb:
                        if (!monthRb.isChecked()) {
                            return;
                        }
                        String monthStartTime = CalendarUtils.getMonthStartTime(true);
                        String monthEndTime = CalendarUtils.getShortRangeDate(false, 0, null);
                        datePickTv.setText(monthStartTime + I18nUtils.getString(R.string.zhi_5) + monthEndTime);
                        getSearchReserveList(monthStartTime + START_TIME, monthEndTime + END_TIME);
                        break;
                }
            }
        });
    }

    /**
     * 获取预订单数据
     */
    private synchronized void getReserveList(Date date, int rangeDay, boolean isRefresh,boolean scroll    ) {
        String beforeTime = CalendarUtils.getBeforeDate(date, rangeDay);
        String afterTime = CalendarUtils.getAfterDate(date, rangeDay);
        getReserveList(beforeTime,afterTime,isRefresh,scroll);
    }
    /**
     * Fetches reservations in states "01", "00" and "03" between start and end, then hands them to
     * handleReserveData; a null result counts as an empty list and a failure only shows a toast.
     */
    private synchronized void getReserveList(String start,String end,boolean isRefresh,boolean scroll){
        DeskReserveListParams params = new DeskReserveListParams();
        params.setBeginTime(start);
        params.setEndTime(end);
        List<String> stateList = new ArrayList<>();
        stateList.add("01");
        stateList.add("00");
        stateList.add("03");

        params.setReserveStateList(stateList);
        // Snapshots the selection at request time; on a refresh response it is put back, so the
        // result is filed under the day that was asked for even if the user moved in the meantime.
        final String requestSelectTime = currentSelectTime;
        DataManager.getInstance().deskReverveList(params, new OnDataListener<List<DeskReserveModel>>() {
            @Override
            public void callBack(HttpStatus<List<DeskReserveModel>> httpStatus) {
                if (httpStatus.success){
                    List<DeskReserveModel> list = httpStatus.obj;
                    if (list == null){
                        list = new ArrayList<>();
                    }
                    if (isRefresh) {
                        currentSelectTime = requestSelectTime;
                    }
                    handleReserveData(list,isRefresh,scroll);
                }else {
                    toast(httpStatus.msg);
                }
            }
        });
    }


    /**
     * 获取预订单数据
     */
    private synchronized void getSearchReserveList(String beforeTime, String afterTime) {
        ActivityManager.getInstance().showDialog();
        clearSelectDay();
        DeskReserveListParams params = new DeskReserveListParams();
        params.setBeginTime(beforeTime);
        params.setEndTime(afterTime);
        List<String> stateList = new ArrayList<>();
        stateList.add("01");
        stateList.add("00");
        stateList.add("03");
        params.setReserveStateList(stateList);

        DataManager.getInstance().deskReverveList(params, new OnDataListener<List<DeskReserveModel>>() {
            @Override
            public void callBack(HttpStatus<List<DeskReserveModel>> httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success){
                    List<DeskReserveModel> list = httpStatus.obj;
                    setDeskOrderData(list);
                }else {
                    toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * 查询数据
     */
    private void searchReserveData() {
        closeKeyboard();
        String searchContent = reserveInputEt.getText().toString();
        if (TextUtils.isEmpty(searchContent)) {
            setDeskOrderData(reserveDataMap.get(CalendarUtils.getTimeYearAndMonth(currentSelectTime)));
            return;
        }
        if (reserveDeskOderAdapter == null){
            return;
        }
        List<DeskReserveModel> dataList = reserveDeskOderAdapter.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<DeskReserveModel> searchArr = new ArrayList<>();
        for (DeskReserveModel model : dataList) {
            if (model.deskInfoModel != null && model.deskInfoModel.getTableNm()
                    .contains(searchContent)) {
                searchArr.add(model);
                continue;
            }

            if (String.valueOf(model.getReserveNo())
                    .contains(searchContent)) {
                searchArr.add(model);
                continue;
            }

            if (model.getPhone().contains(searchContent)) {
                searchArr.add(model);
                continue;
            }

            if (model.getContactName().contains(searchContent)) {
                searchArr.add(model);
                continue;
            }
        }
        setDeskOrderData(searchArr);
    }

    /**
     * Central display step for any list. A non-null, non-empty list shows the list views, counts
     * reservations and tables, sums payAmt and keeps the selection on the same reservation number
     * when it is still present, otherwise on index 0. It creates or refills the adapter and fills
     * the detail panel. A null or empty list hides the list and shows the no-data views.
     */
    private void setDeskOrderData(List<DeskReserveModel> list) {
        if (list != null && !list.isEmpty()) {
            // setViewVisibility also zeroes the three totals, so it must run before they are set
            // below.
            setViewVisibility(View.VISIBLE);
            setNoDataViewVisibility(View.GONE);

            reserveOrderNumTv.setText(""+list.size());

            // -1 matches no reservation, so without an earlier selection index 0 is used.
            long itemReserveNo = -1;

            if (reserveDeskOderAdapter != null) {
                List<DeskReserveModel> dataList = reserveDeskOderAdapter.getDataList();
                // Guards against a stale selectIndex past the end of the previous list.
                if (!dataList.isEmpty() && reserveDeskOderAdapter.selectIndex <dataList.size()) {
                    itemReserveNo = dataList.get(reserveDeskOderAdapter.selectIndex)
                            .getReserveNo();
                }
            }

            double amt = 0;
            int selectIndex = 0;
            int deskCount = 0;
            for (int i = 0; i < list.size(); i++) {
                DeskReserveModel data = list.get(i);
                // If reservation 88 was selected at index 3 before and sits at index 1 in the new
                // list, the selection moves to 1.
                if (data.getReserveNo() == itemReserveNo) {
                    selectIndex = i;
                }

                List<DeskReserveModel.DeskReserveTableModel> reserveTables = data.getReserveTables();
                    if (reserveTables != null && !reserveTables.isEmpty()) {
                        // Tables are summed across reservations: one on 1 table and one on 3
                        // tables give 4.
                        deskCount += reserveTables.size();
                    }

                amt += data.getPayAmt();
            }
            reserveDeskNumTv.setText(deskCount+"");
            reserveAmtTv.setText(StringHelp.formatSymbolMoneyFen(amt));

            if (reserveDeskOderAdapter == null) {
                reserveDeskOderAdapter = new ReserveDeskOderAdapter();
                reserveDeskOderAdapter.setDataList(list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                ryReserveDeskOrder.setLayoutManager(layoutManager);
                ryReserveDeskOrder.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                ryReserveDeskOrder.setAdapter(reserveDeskOderAdapter);
                reserveDeskOderAdapter.setOnItemClickListener(new ReserveDeskOderAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(int selectIndex) {
                        closeKeyboard();

                        int beforeIndex = reserveDeskOderAdapter.selectIndex;
                        reserveDeskOderAdapter.selectIndex = selectIndex;
                        reserveDeskOderAdapter.notifyItemChanged(beforeIndex);
                        reserveDeskOderAdapter.notifyItemChanged(selectIndex);

                        setReserveDeskInfoView(reserveDeskOderAdapter.getDataList().get(selectIndex));
                    }
                });
            }else {
                reserveDeskOderAdapter.setDataList(list);
                reserveDeskOderAdapter.notifyDataSetChanged();
            }
            // The selection is applied after the adapter holds the new list, so index and data
            // match.
            if (!reserveDeskOderAdapter.getDataList().isEmpty()) {
                reserveDeskOderAdapter.selectIndex = selectIndex;
                setReserveDeskInfoView(reserveDeskOderAdapter.getDataList().get(selectIndex));
            }
        } else {
            setViewVisibility(View.GONE);
            setNoDataViewVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置预订单头部信息
     */
    private void setReserveDeskInfoView(DeskReserveModel deskReserveModel) {
        String state = deskReserveModel.getReserveState();
        switch (state) {
            case "00":
                openDeskBtn.setText(I18nUtils.getString(R.string.jie_shou_yu_ding));
                deskInfoActionView.setVisibility(View.VISIBLE);
                break;
            case "01":
                openDeskBtn.setText(I18nUtils.getString(R.string.kai_tai));
                deskInfoActionView.setVisibility(View.VISIBLE);
                break;
            case "03":
                deskInfoActionView.setVisibility(View.GONE);
                break;
        }

        openDeskBtn.setVisibility(deskInfoActionView.getVisibility());
        cancelReserveTv.setVisibility(deskInfoActionView.getVisibility());

        viewReserveDeskInfo.setShowDate(deskReserveModel);

        // The deposit button appears only for state "01" with a payAmt of 0.
        if (deskReserveModel.getPayAmt() == 0L && "01".equals(deskReserveModel.getReserveState())){
            payReserveTv.setVisibility(View.VISIBLE);
        }else {
            payReserveTv.setVisibility(View.GONE);
        }
    }

    /**
     * 取消预订单
     */
    private void showCancelDialog() {
        DeskReserveModel deskReserveModel = reserveDeskOderAdapter
                .getDataList().get(reserveDeskOderAdapter.selectIndex);
        if (deskReserveModel.getPayAmt() > 0) {
            StringBuilder content = new StringBuilder();
            content.append(I18nUtils.getString(R.string.yu_ding_ding_dan_cun_zai_wei_tui_kuan_de_ya_jin))
                    .append(ConstHelps.getPayTypeStr(deskReserveModel.getPayType()))
                    .append("] ")
                    .append(StringHelp.formatSymbolMoneyFen(deskReserveModel.getPayAmt()))
                    .append(I18nUtils.getString(R.string.yuan_dxian_tui_ya_jin_j));
            DialogUtils.showWarnDialog(getActivity(), I18nUtils.getString(R.string.tips),
                    content.toString(),
                    I18nUtils.getString(R.string.qu_tui_ya_jin), BaseLanguage.cancel, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            //退款
                            DataManager.getInstance()
                                    .getOrderInfo(deskReserveModel.getOrderNo(), new OnDataListener<OrderModel>() {
                                        @Override
                                        public void callBack(HttpStatus<OrderModel> httpStatus) {
                                            if (httpStatus.success) {
                                                OrderModel orderModel = httpStatus.obj;

                                                RufendOrderParams params = new RufendOrderParams();
                                                params.orderNo = orderModel.getOrderNoStr();
                                                params.refundAmt = orderModel.getPayAmt();
                                                params.cancelReason = I18nUtils.getString(R.string.yu_ding_tui_ya_jin);
                                                params.needAudit = false;
                                                params.orderModel = orderModel;
                                                params.isPrintTicket = false;
                                                params.isPrintBackTicket = false;
                                                params.isRefundByReserve = true;

                                                DataManager.getInstance()
                                                        .orderRefundAmtNoVerify(params, new OnDataListener<Void>() {

                                                            @Override
                                                            public void callBack(HttpStatus<Void> httpStatus) {
                                                                // actionOrder receives the result whether the refund
                                                                // succeeded or failed.
                                                                AppActionManager.getInstance()
                                                                        .actionOrder(orderModel, params,
                                                                                httpStatus);
                                                                if (httpStatus.success) {
                                                                    AppInfoUtils.toast(I18nUtils.getString(R.string.cao_zuo_cheng_gong_dyi_tui_kuan)+StringHelp.formatSymbolMoneyFen(orderModel.getPayAmt()));

                                                                    // Only a successful refund clears the reservation's
                                                                    // deposit fields and refreshes its day.
                                                                    updateData(deskReserveModel);
                                                                } else {
                                                                    AppInfoUtils.toast(httpStatus.msg);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                AppInfoUtils.toast(httpStatus.msg);
                                            }
                                        }
                                    });
                        }
                    });
        } else {
            DialogUtils.showCancelReasonDialog(getMainActivity(), 0, "DESK_RESERVE_CANCEL", new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean remarkBean) {
                    // A missing remark is sent as an empty string.
                    cancelReserve(deskReserveModel, TextUtils.isEmpty(remarkBean.remark) ? "" : remarkBean.remark);
                }
            });
        }
    }

    /**
     * Detaches the deposit from the reservation while keeping its state: orderNo and payAmt are
     * sent as 0, orderPayState as "00", useType as "2", and payType and cashPledgePaySsn as empty.
     * On success the reservation's day is refetched, and a failure only shows a toast.
     */
    private void updateData(DeskReserveModel deskReserveModel) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("reserveNo", deskReserveModel.getReserveNo());
        params.put("reserveState", deskReserveModel.getReserveState());
        params.put("useType", "2");
        params.put("orderNo", 0);
        params.put("orderPayState", "00");
        params.put("payAmt", 0);
        params.put("payType", "");
        params.put("cashPledgePaySsn", "");

        DataManager.getInstance().updateReserveOrder(params, new OnDataListener<String>() {
            @Override
            public void callBack(HttpStatus<String> httpStatus) {
                if (httpStatus.success){
                    getNewAddData(new RefreshDeskModel(deskReserveModel.getReserveTime()));
                }else {
                    toast(httpStatus.msg);
                }
            }
        });

    }

    private void cancelReserve(DeskReserveModel deskReserveModel, String remark) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("reserveNo", deskReserveModel.getReserveNo());
        // State "02" is not among the states getReserveList fetches, so the cancelled reservation
        // drops out of the refetched day.
        params.put("reserveState", "02");
        params.put("isSendSms", true);
        params.put("cancelReason", remark);

        DataManager.getInstance().updateReserveOrder(params, new OnDataListener<String>() {
            @Override
            public void callBack(HttpStatus<String> httpStatus) {
                if (httpStatus.success){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qu_xiao_yu_ding_cheng_gong));
                    getNewAddData(new RefreshDeskModel(deskReserveModel.getReserveTime()));
                }else {
                    toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * Two modes. With isRefresh the list is one day's, filed under currentSelectTime's day, and
     * the strip badge and selection follow it. If that day is outside the strip, the strip is
     * rebuilt around it. Without isRefresh the list covers a whole window: the map is rebuilt from
     * it, each day's list is sorted, and matching strip days get badges. The shown list changes
     * only on the first load.
     */
    private void handleReserveData(List<DeskReserveModel> list,boolean isRefresh,boolean scroll) {
        if (isRefresh) {
            String shortDate = CalendarUtils.getTimeYearAndMonth(currentSelectTime);
            if (!list.isEmpty()) {
                reserveDataMap.put(shortDate, list);
                Log.d(TAG, "put SingleDay: " + shortDate + "list: " + list.size());

            } else {
                Log.d(TAG, "remove SingleDay: " + shortDate);
                reserveDataMap.remove(shortDate);
            }

            boolean success = scrollDateView(shortDate, list);
            if (!success) {
                Log.d(TAG, "超过当前最大日期：" + currentSelectTime);
                // The rebuild starts a window load, and isFirst makes that load also show the
                // day's list.
                isFirst = true;
                setReserveDateData(CalendarUtils.getDateFromStr(currentSelectTime));
            }
            setDeskOrderData(list);
        } else {
            // Days outside the new window lose their cached lists.
            reserveDataMap.clear();
            for (DeskReserveModel model : list) {
                String reserveTime = model.getReserveTime();
                if (!TextUtils.isEmpty(reserveTime)) {
                    try {
                        String[] timeParts = reserveTime.split(" ");
                        // A reserve time of the form "D HH:mm:ss" is filed under D; an empty time
                        // or one without a space is skipped.
                        if (timeParts.length > 1) {
                            String key = timeParts[0];
                            List<DeskReserveModel> reserveModels = reserveDataMap.get(key);
                            if (reserveModels == null) {
                                reserveModels = new ArrayList<>();
                                reserveModels.add(model);
                            }else {
                                reserveModels.add(model);
                            }
                            reserveDataMap.put(key, reserveModels);
                        }
                    } catch (Exception e) {
                        XLog.d("解析预订数据出错"+e);
                    }
                }
            }
            if (!reserveDataMap.isEmpty()) {
                // 设置日期预订单数量
                Set<String> keySet = reserveDataMap.keySet();
                List<CalendarDayModel> dateModelArr = reserveDeskDateAdapter.getDataList();
                List<Integer> updateIndex = new ArrayList<>();

                for (int index = 0; index < dateModelArr.size(); index++) {

                    for (String shortDate : keySet) {
                        if (shortDate.equals(dateModelArr.get(index).getShortDate())) {
                            List<DeskReserveModel> orderArr = reserveDataMap.get(shortDate);
                            if (orderArr != null && !orderArr.isEmpty()) {

                                long start = System.currentTimeMillis();
                                // 将订单数据排序 先按预订时间 再按创建时间
                                Collections.sort(orderArr, new Comparator<DeskReserveModel>() {
                                    @Override
                                    public int compare(DeskReserveModel orderModel1,
                                                       DeskReserveModel orderModel2) {
                                        // Later reserve times come first because the second model
                                        // is compared with the first; equal reserve times fall
                                        // back to create time, earliest first.
                                        int result = orderModel2.getReserveTime()
                                                .compareTo(orderModel1.getReserveTime());
                                        if (result == 0) {
                                            return orderModel1.getCreateTime()
                                                    .compareTo(orderModel2.getCreateTime());
                                        }
                                        return result;
                                    }
                                });

                                // Only states "01" and "00" count toward a day's badge, so "03"
                                // reservations are listed but not counted.
                                int reserveCount = 0;
                                for (DeskReserveModel reserveModel : orderArr) {
                                    if (reserveModel.getReserveState()
                                            .equals("01") || reserveModel.getReserveState().equals("00")) {
                                        reserveCount = reserveCount + 1;
                                    }
                                }
                                dateModelArr.get(index)
                                        .setOrderCount(reserveCount);
                                updateIndex.add(index);
                            }
                            // Keys are unique, so after the match no other key can fit this strip
                            // day.
                            break;
                        }
                    }
                }

                // Redraws are sent after all badges are set, one per changed day.
                for (Integer index : updateIndex) {
                    reserveDeskDateAdapter.notifyItemChanged(index);
                }
            }
            // 第一次根据选中日期来获取订单
            if (isFirst) {
                isFirst = false;
                String shortDate = CalendarUtils.getTimeYearAndMonth(currentSelectTime);
                setDeskOrderData(reserveDataMap.get(shortDate));
            } else if (scroll) {
                setDeskOrderData(list);
            }
        }
    }

    /**
     * Finds the strip entry for shortDate, sets its badge from the "01" and "00" reservations,
     * moves the selection there when it is elsewhere and scrolls to it. Returns false when the
     * strip has no such day, which makes the caller rebuild the strip.
     */
    private boolean scrollDateView(String shortDate, List<DeskReserveModel> orderArr) {
        boolean success = false;
        int count = 0;

        for (DeskReserveModel model : orderArr) {
            // After a single-day refresh the badge counts states "01" and "00", as a window load
            // does.
            if (model.getReserveState().equals("01") || model.getReserveState().equals("00")){
                count++;
            }
        }
        List<CalendarDayModel> dateModelArr = reserveDeskDateAdapter.getDataList();
        for (int index = 0; index < dateModelArr.size(); index++) {

            if (dateModelArr.get(index).getShortDate().equals(shortDate)) {
                dateModelArr.get(index)
                        .setOrderCount(count);

                if (reserveDeskDateAdapter.selectIndex != index) {
                    dateModelArr.get(index).setSelectDay(true);
                    // After a range query selectIndex is -1, so there is no old selection to
                    // clear.
                    if (reserveDeskDateAdapter.selectIndex != -1) {
                        dateModelArr.get(reserveDeskDateAdapter.selectIndex).setSelectDay(false);
                        reserveDeskDateAdapter.notifyItemChanged(reserveDeskDateAdapter.selectIndex);
                    }
                    reserveDeskDateAdapter.notifyItemChanged(index);
                    reserveDeskDateAdapter.selectIndex = index;
                    ryReserveDeskDate.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "scrollToPosition selectIndex: " + reserveDeskDateAdapter.selectIndex);
                            ryReserveDeskDate.scrollToPosition(reserveDeskDateAdapter.selectIndex);
                        }
                    });

                } else {
                    reserveDeskDateAdapter.notifyItemChanged(index);
                }
                success = true;
                break;
            }
        }
        return success;
    }

    private void removeCancelOrder(List<DeskReserveModel> list) {
        Iterator<DeskReserveModel> iterator = list.iterator();
        while (iterator.hasNext()) {

            DeskReserveModel deskReserveModel = iterator.next();
            if (deskReserveModel.getReserveState()
                    .equals("02")) {
                iterator.remove();
            }
        }
    }

    /**
     * Besides visibility, each call resets the reservation count, table count and amount to zero;
     * setDeskOrderData overwrites them afterwards when there is data.
     */
    private void setViewVisibility(int visibility) {
        scrollView.setVisibility(visibility);
        deskInfoActionView.setVisibility(visibility);
        openDeskBtn.setVisibility(visibility);

        ryReserveDeskOrder.setVisibility(visibility);
        reserveOrderNumTv.setText("0");
        reserveDeskNumTv.setText(I18nUtils.getString(R.string.lingzhuo));
        reserveAmtTv.setText(StringHelp.formatSymbolMoneyFen(0L));
    }

    private void setNoDataViewVisibility(int visibility) {
        noOrderInfoView.setVisibility(visibility);
        noOrderView.setVisibility(visibility);
    }

    private void listenerInput() {
        reserveInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int startIndex, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int startIndex, int i1,
                                      int count) {
                // The clear icon follows the last edit: it shows when characters were added and
                // hides when the edit only removed characters.
                if (count > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Watches global layout of the decor view so the full-screen flags can be restored when
        // the keyboard closes; onDestroy removes the listener.
        if (getActivity() != null) {
            rootView = getActivity().getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 处理日期格式 小于10时需要加上0 例如：2020-03-03
     */
    private String handleDateIntValue(int year, int month, int day) {
        String monthStr = "" + month;
        if (month < 10) {
            monthStr = "0" + month;
        }
        String dayStr = "" + day;
        if (day < 10) {
            dayStr = "0" + day;
        }
        return year + "-" + monthStr + "-" + dayStr;
    }

    /**
     * 获取日期所在列表的位置
     */
    private int getDateIndex(Date date) {
        List<CalendarDayModel> dateModelList = reserveDeskDateAdapter.getDataList();

        String dateTime = CalendarUtils.getTimeStr(date);

        for (int i = 0; i < dateModelList.size(); i++) {
            CalendarDayModel dateModel = dateModelList.get(i);
            if (dateModel.getShortDate()
                    .equals(dateTime)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置日期
     */
    private void setPickDateTv(CalendarDayModel dateModel) {
        selectStartDate = dateModel.getDate();
        selectStopDate = dateModel.getDate();
        datePickTv.setText(dateModel.getShortDate() + I18nUtils.getString(R.string.zhi_5) + dateModel.getShortDate());
    }

    /**
     * 清除选中的日期
     */
    private void clearSelectDay() {
        if(reserveDeskDateAdapter != null) {
            List<CalendarDayModel> dateArr = reserveDeskDateAdapter.getDataList();
            if (!dateArr.isEmpty() && reserveDeskDateAdapter.selectIndex != -1 &&dateArr.size() > reserveDeskDateAdapter.selectIndex) {
                dateArr.get(reserveDeskDateAdapter.selectIndex)
                       .setSelectDay(false);
                reserveDeskDateAdapter.notifyItemChanged(reserveDeskDateAdapter.selectIndex);
                reserveDeskDateAdapter.selectIndex = -1;
            }
        }
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        KeyboardUtils.hideInput(reserveInputEt, ActivityManager.getInstance().getCurrentActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also hides any open keyboard from the search box.
        closeKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in listenerInput and the EventBus registration from onCreate.
        if(rootView != null) {
            rootView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
        }
        EventBusHelp.unregister(this);
    }

    /**
     * Measures how much of the window lies below the visible frame. It skips work while the
     * fragment is hidden or on fast repeats, and acts only when that height changes. At 15% of the
     * screen height or less, full screen is restored. On a 1080-pixel screen, r.bottom 1080 gives
     * 0, which is at most 162, so setFullView runs; r.bottom 600 gives 480 and nothing happens.
     * lastHeight lives in this listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        int lastHeight = -1;

        @Override
        public void onGlobalLayout() {
            if (!isVisible()){
                return;
            }
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            Rect r = new Rect();
            // r will be populated with the coordinates of your view
            // that area still visible.

            rootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = rootView.getRootView().getHeight();
            int rootHeight = screenHeight - r.bottom;
            // 高度变化大于屏幕的15% 认为软键盘被打开了
            if (rootHeight != lastHeight) {
                lastHeight = rootHeight;
                if (rootHeight > screenHeight * 0.15) {
                }else {
                    //处理键盘被隐藏后如果没有自动全屏需要手动恢复全屏
                    setFullView();
                }
            }
        }
    };

    /**
     * After a 20 ms delay, clears FLAG_NOT_FOCUSABLE and sets hide-navigation, immersive-sticky
     * and fullscreen on the decor view; any exception is ignored.
     */
    private void setFullView() {
        try {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                window.getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(flags);
                    }
                }, 20L);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called after a deposit is paid: prints a ticket for the returned reservation, then refetches
     * its day.
     */
    private void doNext(DeskReserveModel deskInfoModel) {
        //补打预订单
        PrintManager.getInstance().addTask(new ReserveDeskTicketTask(deskInfoModel));

        getNewAddData(new RefreshDeskModel(deskInfoModel.getReserveTime()));
    }
    private void checkEditPermission(){
    }
}
