/*
 * Lists orders in several modes and shows the details of the order picked from the list. The modes
 * are store orders (with or without the shop-wide checkbox), the isCellOrder mode, credit orders
 * with batch write-off, refund requests and error orders. Clicks, tabs, the date pickers, the
 * keypad, barcode scans and order events all end in refreshData, which rebuilds the shared
 * OrderQueryParams. queryOrderList then fills dataList and picks listOrderModdel. updateUI turns
 * that pick into actionId, updateOrderInfo loads the full detail, and updateDetailUI draws it and
 * copies its state back into the list row. The mode is switched from outside through setCellOrder
 * and setErrorOrder.
 */
package com.talvatia.pay.saas.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.elvishew.xlog.XLog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.adapter.NewOrderListAdapter;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.OrderDetailInfoViewCtrl;
import com.talvatia.pay.saas.controlview.OrderDetailViewCtrl;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.data.OrderListQueryTask;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OrderCreditPayDialog;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.SelectListDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.OrderErrorMessage;
import com.talvatia.pay.saas.message.OrderStatusMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.AppQrInfoModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ErrorOrderModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.TabEntity;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.LeftMenuView;
import com.talvatia.pay.saas.views.OrderStatusFilterPopupWindow;
import com.talvatia.pay.saas.views.TitleTextView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements OnScannerListener so that scanned codes reach onScannerResult. updateState and
 * updateOrderInfo register this fragment with InputScannerManager, and changeHide releases it.
 */
public class OrderListFragment extends BaseFragment implements OnScannerListener {
    /**
     * If the active status menu has more entries than this, a drop-down popup replaces the tab
     * strip. The shop and cell lists hold 6 entries each, so they use the popup. The credit list
     * holds 2, so it uses tabs.
     */
    private static final int TAB_VISIBLE_COUNT = 3;
    // 顶部按钮
    Button bookingOrderBtn, customInvoiceBtn;
    LeftMenuView leftMenuView;
    // 订单列表
    RadioGroup filterRg;
    ListView listView;
    NewOrderListAdapter orderListAdapter;
    /**
     * Runs the paged order query. Its hasNextPage result decides whether pull-to-load-more stays
     * enabled after each page arrives.
     */
    private OrderListQueryTask orderListQueryTask = new OrderListQueryTask();
    /**
     * One mutable query object shared by every search path. refreshData rewrites its fields before
     * each query, initDayLimit and queryOrderPaySsn reset it, and showProgress stays true while a
     * query is in flight.
     */
    OrderQueryParams params = new OrderQueryParams();
    RadioGroup billTabRg;
    /**
     * Maps each bill number to its split order, as built by OrderBillManager.split2Order. Its
     * iteration order sets the order of the bill tabs. It is null whenever the shown detail is not
     * a split bill.
     */
    LinkedHashMap<String, OrderModel> billOrderMap;
    /**
     * 拆单订单原始数据
     */
    OrderModel billOriginalModel;
    /**
     * The text of startTimeTv and endTimeTv is parsed and written with dateTimeFormat. That same
     * text is copied straight into params.queryDateStart and params.queryDateEnd, so the format
     * must match what the query expects.
     */
    SimpleDateFormat dateTimeFormat = DateFormatCacher.getYYYY_MM_dd_HHmmss(), dateFormat = DateFormatCacher.getYYYY_MM_dd();
    View checkLayout;// 挂账订单后的批量合并
    View searchOtherLayout;
    // 搜索条件时间
    TextView startTimeTv, endTimeTv, dayLimitTv, titleTv;
    // 合单订单支付
    TextView groupOrderTv;
    // 搜索订单
    AppCompatAutoCompleteTextView searchEt;
    AutoCompleteTextAdapter searchAdapter;
    TextView searchTv;
    ImageView deleteSearchIv;
    ImageView scanBtn;
    // 按时间范围查询订单
    CheckBox shopCb, allCheckBox;
    private RadioButton todayRb, weekRb, monthRb, errorCb, miniAppRefundCb;
    /**
     * 挂账标记
     */
    private RadioButton creditCb;
    /**
     * The filter button to fall back to when a week or month range is refused by checkDateLimit.
     * updateDate and cancelLimit keep it current, and onClick compares it with timeBtnArray to see
     * whether the previous filter was a time range.
     */
    private RadioButton lastCheckBtn;
    /**
     * 详情
     */
    HorizontalScrollView actionScrollView;
    CommonTabLayout typeTabLayout;
    Button searchBtn;
    Button moreCreditBtn;
    TextView statusFilterTv;
    private OrderStatusFilterPopupWindow orderStatusPopup;
    /**
     * Set by updateMenuList from the size of the active menu list. updateState reads it to show
     * either typeTabLayout or statusFilterTv.
     */
    private boolean usePopupFilter = false;
    /**
     * 详情模块
     */
    OrderDetailViewCtrl orderDetailViewCtrl = new OrderDetailViewCtrl();
    OrderDetailInfoViewCtrl orderDetailInfoViewCtrl = new OrderDetailInfoViewCtrl();
    /**
     * 搜索额外条件
     */
    TitleTextView cashierTe, channelTe, tableNameTe, payTypeTe;
    CashierInfoModel currentCashierInfoModel;
    PayTypeModel selectedPayTypeModel;
    /**
     * 错误的订单
     */
    ErrorOrderModel errorOrderModel;
    private boolean isErrorOrder;
    /**
     * Filled by queryErrorList and read by list item clicks while isErrorOrder is true. Item
     * positions then index this list instead of dataList.
     */
    List<ErrorOrderModel> errorDataList = new ArrayList<>();
    /**
     * 原列表查询的订单
     */
    OrderModel listOrderModdel;
    /**
     * 订单详情的数据
     */
    OrderModel orderDetailModel;
    /**
     * The list handed to orderListAdapter. The code changes it in place and then calls setDataList
     * or notifyDataSetChanged, and queryOrderList clears it only when pageIndex is 1.
     */
    List<OrderModel> dataList = new ArrayList<>();
    /**
     * Collects every credit-mode page since the last first-page query. It is the only source for
     * the search suggestions built by AutoFilter.
     */
    List<OrderModel> allCreditList = new ArrayList<>();
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Registered in updateDetailUI for the order currently shown. Each update is posted to the
     * view thread, where it replaces orderDetailModel and redraws the counts and the detail. It
     * skips updates while the credit filter is active and for orders that report isCanPay.
     */
    private OrderManager.OnOrderListener onOrderListener = new OrderManager.OnOrderListener() {
        @Override
        public void onOrderInfo(final OrderModel model) {
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    XLog.d(TAG + " setNewOrderInfo订单通知:" + model);
                    // 挂账状态不要实时更新
                    if (creditCb != null && creditCb.isChecked()) {

                    }
                    // 待上传的订单不要更新 因为也没ID
                    else if(model.isCanPay()){

                    }
                    else {
                        // Only this branch takes the pushed model. Because listOrderModdel is left
                        // as it is, updateDetailUI copies the new state into the selected row.
                        orderDetailModel = model;
                        updateLeftCount();
                        updateDetailUI();
                    }
                }
            });
        }

    };

    /**
     * Registered in updateMenuList. It patches the state, update time and pay type of the matching
     * row in dataList in place. If no row matches, or if any exception is thrown during the scan,
     * it returns without touching the adapter.
     */
    private OrderManager.OnOrderNotifyListener onOrderNotifyListener = new OrderManager.OnOrderNotifyListener() {
        @Override
        public void onNOtifyOrderInfo(final OrderModel orderModel) {
            try {
                // 查找匹配的订单，没有匹配则不刷新
                boolean found = false;
                Iterator<OrderModel> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    OrderModel orderModel1 = iterator.next();
                    // The order is matched by order number alone. Only the first match is patched.
                    if (orderModel1.getOrderNo() == orderModel.getOrderNo()) {
                        orderModel1.setOrderState(orderModel.getOrderState());
                        orderModel1.setRecUpdTm(orderModel.getRecUpdTm());
                        orderModel1.setPayType(orderModel.getPayType());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // The adapter is notified on the view thread through post, so this callback can arrive
            // from any thread.
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    orderListAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected int contentViewId() {
        return R.layout.fragment_order_list_layout;
    }

    /**
     * Shop, cell and credit status menus, filled once by initMenuList. tableIndex indexes into
     * whichever list is active.
     */
    private ArrayList<TabEntity<String>> shopMenuList = new ArrayList<>(5);
    private ArrayList<TabEntity<String>> cellMenuList = new ArrayList<>(8);
    private ArrayList<TabEntity<String>> creditMenuList = new ArrayList<>(8);
    private ArrayList<CustomTabEntity> menuList = new ArrayList<>(8);
    /**
     * Points at one of the three menu lists, chosen by updateMenuList from creditCb and
     * isCellOrder. The popup and its title read it.
     */
    private List<TabEntity<String>> fullSourceMenuList;

    @Override
    protected void initView() {
        params.save = true;
        orderDetailViewCtrl.setActivity(getMainActivity());
        orderDetailViewCtrl.setRootView(viewGroup, AppConst.ShopCartScenes.NONE);
        // A detail change with isRefreshList set reloads the detail from the server or local store
        // through updateOrderInfo. Otherwise the current models are only redrawn.
        orderDetailViewCtrl.setOnRefreshOrderInfoListener(new OrderDetailViewCtrl.OnRefreshOrderInfoListener() {
            @Override
            public void refreshOrderInfo(OrderModel orderModel, boolean isRefreshList) {
                if (isRefreshList) {
                    updateOrderInfo();
                } else {
                    updateDetailUI();
                }
            }

            @Override
            public void refreshOrderList() {
                refreshData(true);
            }
        });

        searchOtherLayout = findViewById(R.id.searchOtherLayout);
        actionScrollView = (HorizontalScrollView) findViewById(R.id.btnLayout);

        scanBtn = (ImageView) findViewById(R.id.scanBtn);
        // The scan button appears only on devices that report a scanner. updateMenuList applies
        // the same rule again when it leaves credit mode.
        scanBtn.setVisibility(SSDeviceManager.getInstance().isScanDevice() ? View.VISIBLE : View.GONE);
        scanBtn.setOnClickListener(this);

        deleteSearchIv = (ImageView) findViewById(R.id.deleteSearchIv);
        deleteSearchIv.setOnClickListener(this);
        shopCb = (CheckBox) findViewById(R.id.shopCb);
        filterRg = (RadioGroup) findViewById(R.id.filterRg);
        todayRb = (RadioButton) findViewById(R.id.todayRb);
        lastCheckBtn = todayRb;
        todayRb.setOnClickListener(this);
        weekRb = (RadioButton) findViewById(R.id.weekRb);
        weekRb.setOnClickListener(this);
        monthRb = (RadioButton) findViewById(R.id.monthRb);
        monthRb.setOnClickListener(this);
        // Only today, week and month are in this list. onClick uses it to tell a switch between
        // time ranges from a return from the credit, refund or error filters, which also needs
        // updateMenuList.
        timeBtnArray.addAll(Arrays.asList(todayRb, weekRb, monthRb));
        miniAppRefundCb = (RadioButton) findViewById(R.id.miniAppRefundCb);
        miniAppRefundCb.setOnClickListener(this);
        creditCb = (RadioButton) findViewById(R.id.creditCb);
        creditCb.setOnClickListener(this);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        bookingOrderBtn = (Button) findViewById(R.id.bookingOrderBtn);
        customInvoiceBtn = (Button) findViewById(R.id.customInvoiceBtn);
        searchBtn.setOnClickListener(this);
        bookingOrderBtn.setOnClickListener(this);
        customInvoiceBtn.setOnClickListener(this);
        findViewById(R.id.search1Btn).setOnClickListener(this);
        findViewById(R.id.resetBtn).setOnClickListener(this);

        checkLayout = findViewById(R.id.checkLayout);
        moreCreditBtn = (Button) findViewById(R.id.moreCreditBtn);
        moreCreditBtn.setOnClickListener(this);
        allCheckBox = (CheckBox) findViewById(R.id.allCheckBox);
        allCheckBox.setOnClickListener(this);

        errorCb = (RadioButton) findViewById(R.id.errorCb);
        errorCb.setOnClickListener(this);
        searchTv = (TextView) findViewById(R.id.searchTv);
        searchEt = (AppCompatAutoCompleteTextView) findViewById(R.id.searchEt);
        searchTv.setOnClickListener(this);

        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        dayLimitTv = (TextView) findViewById(R.id.dayLimitTv);
        groupOrderTv = (TextView) findViewById(R.id.groupOrderTv);
        titleTv = (TextView) findViewById(R.id.orderDetailTitleTv);
        billTabRg = (RadioGroup) findViewById(R.id.billTabRg);
        // 订单详情
        orderDetailInfoViewCtrl.setActivity(getMainActivity());
        orderDetailInfoViewCtrl.setRootView(viewGroup, AppConst.ShopCartScenes.NONE);
        orderDetailInfoViewCtrl.setGroupOrderTv(groupOrderTv);
        orderDetailInfoViewCtrl.setScanPayClickListener(this);
        orderDetailInfoViewCtrl.initView();
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);

        cashierTe = (TitleTextView) findViewById(R.id.cashierTe);
        cashierTe.setHint(I18nUtils.getString(R.string.xuan_ze_shou_yin_yuan));
        cashierTe.setOnClickListener(this);
        tableNameTe = (TitleTextView) findViewById(R.id.tableNameTe);
        tableNameTe.setHint(I18nUtils.getString(R.string.reserve_select_desk));
        tableNameTe.setOnClickListener(this);
        channelTe = (TitleTextView) findViewById(R.id.channelTe);
        channelTe.setHint(I18nUtils.getString(R.string.xuan_ze_qu_dao));
        channelTe.setOnClickListener(this);

        tableNameTe.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cashierTe.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        channelTe.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tableNameTe.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cashierTe.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        channelTe.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        payTypeTe = (TitleTextView) findViewById(R.id.payTypeTe);
        payTypeTe.setHint(I18nUtils.getString(R.string.zhi_fu_fang_shi));
        payTypeTe.setOnClickListener(this);
        payTypeTe.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        payTypeTe.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        payTypeTe.setVisibility(View.GONE);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Load-more fires automatically near the end of the list. The content is disabled during
        // refresh and load, so rows cannot be tapped while dataList is being replaced.
        smartRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData(true);
            }
        });

        // pageIndex is raised before the call. refreshData(false) keeps it, and queryOrderList
        // then appends instead of clearing, because it clears only when pageIndex is 1.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                params.pageIndex++;
                refreshData(false);
            }
        });
        typeTabLayout = (CommonTabLayout) findViewById(R.id.typeTabLayout);
        // Choosing a tab stores its index for setMenuPosition and zeroes the refreshList throttle.
        // It then starts the pull animation, which calls refreshData(true) through the refresh
        // listener.
        typeTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tableIndex = position;
                lastRequestTime = 0;
                smartRefreshLayout.autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        statusFilterTv = (TextView) findViewById(R.id.statusFilterTv);
        statusFilterTv.setOnClickListener(view -> {
            showOrderStatusPopup();
        });
        listView = (ListView) findViewById(R.id.listView);
        orderListAdapter = new NewOrderListAdapter(getContext());
        listView.setAdapter(orderListAdapter);
        orderListAdapter.setDataList(dataList);
        // Checking or unchecking a row in credit mode recomputes the batch write-off count and
        // total.
        orderListAdapter.setOnItemClickListener(new NewOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemChecked(OrderModel orderModel) {
                updateMoreCreditList();
            }
        });
        // Taps within 100 ms of the previous one are dropped. The position indexes errorDataList
        // in error mode and dataList otherwise, so both lists must match what the adapter is
        // showing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastDoubleClick(100)) {
                    return;
                }
                if (isErrorOrder) {
                    errorOrderModel = errorDataList.get(position);
                    updateErrorOrderInfo();
                } else {
                    listOrderModdel = dataList.get(position);
                    updateOrderInfo();
                }
            }
        });

        // The checkbox switches params.queryOrderListType between "01" (checked) and "02". Any
        // change reloads page one.
        shopCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(true);
            }
        });
        orderDetailViewCtrl.initView();

        todayRb.setChecked(true);
        // The permission check may hide shopCb. A hidden box is forced to unchecked, so such users
        // always query with type "02".
        AppPermissionHelps.viewCheckPermission(shopCb, "501120");

        if (shopCb.getVisibility() == View.VISIBLE) {
            shopCb.setChecked(true);
        } else {
            shopCb.setChecked(false);
        }

        // The order matters here. initDayLimit resets params and the filters, and initMenuList
        // must fill the lists before updateMenuList picks one. updateDate(true) comes last and
        // runs the first query with today's range.
        initSearchView();
        initDayLimit();
        initMenuList();
        updateMenuList();
        updateState();
        updateUI(false);

        updateDate(true);

    }

    /**
     * Picking a suggestion hides the keyboard, clears the cashier, channel, table and pay type
     * filters, and reloads page one. refreshData then copies searchEt into params.accountMemo when
     * credit mode is on. The threshold of 1 starts suggestions after the first character.
     */
    private void initSearchView() {
        searchEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardUtils.hideInput(searchEt, getActivity());
                resetExtra();
                refreshData(true);
            }
        });
        searchEt.setThreshold(1);
        searchAdapter = new AutoCompleteTextAdapter();
        searchEt.setAdapter(searchAdapter);
    }

    /**
     * Suggestion adapter for searchEt. Its list stays null until AutoFilter publishes a first
     * non-empty result, so getCount guards against null.
     */
    private class AutoCompleteTextAdapter extends BaseAdapter implements Filterable {
        List<String> list;
        Filter filter;

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getMainActivity(), R.layout.simple_list_item_1, null);
            }
            TextView textView = (TextView) convertView;
            textView.setText(list.get(position));
            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new AutoFilter();
            }
            return filter;
        }

    }

    /**
     * performFiltering runs on the Filter worker thread, so it scans a snapshot copy of
     * allCreditList. The match is case-insensitive: both sides are upper-cased and the keyword is
     * trimmed. Duplicate memos are dropped in first-seen order, and the scan stops at 10 memos.
     * For example, typing "ab" over memos "Abc", "xAB", "Abc" gives ["Abc", "xAB"].
     */
    private class AutoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            LinkedHashSet<String> newList = new LinkedHashSet<>();
            String keyWord = null;
            if (constraint != null) {
                keyWord = constraint.toString().toUpperCase().trim();
            }
            List<OrderModel> token = new ArrayList<>(allCreditList);
            // A null or blank keyword gives an empty result, and publishResults then invalidates
            // the drop-down.
            if (!TextUtils.isEmpty(keyWord)) {
                for (OrderModel orderModel : token) {
                    if (!TextUtils.isEmpty(orderModel.getAccountMemo())) {
                        if (orderModel.getAccountMemo().toUpperCase().contains(keyWord)) {
                            newList.add(orderModel.getAccountMemo());
                            if (newList.size() >= 10) {
                                break;
                            }
                        }
                    }
                }
            }
            results.count = newList.size();
            results.values = new ArrayList<>(newList);
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result leaves the previous list on the adapter but invalidates the view, so
            // the drop-down closes.
            if (results.count > 0) {
                searchAdapter.list = (List<String>) results.values;
                searchAdapter.notifyDataSetChanged();
            } else {
                searchAdapter.notifyDataSetInvalidated();
            }
        }
    }

    @Deprecated
    private void filterSearchList() {
        listOrderModdel = null;
        String text = searchEt.getText().toString();
        List<OrderModel> newList = new ArrayList<>(allCreditList.size());
        if (TextUtils.isEmpty(text)) {
            newList.addAll(allCreditList);
        } else {
            for (OrderModel orderModel : allCreditList) {
                if (orderModel.getAccountMemo().equals(text)) {
                    newList.add(orderModel);
                }
            }
        }
        dataList.clear();
        dataList.addAll(newList);
        orderListAdapter.setDataList(dataList);
        if (dataList.size() > 0) {
            listOrderModdel = dataList.get(0);
        }
        updateOrderInfo();
        updateMoreCreditList();
    }

    public void setLeftMenuView(LeftMenuView leftMenuView) {
        this.leftMenuView = leftMenuView;
    }

    /**
     * The time of the last list refresh. Zero means the next refreshList call is not throttled.
     */
    private long lastRequestTime = 0;

    /**
     * Refreshes at most once every 15 s. The view must exist and no query may be in flight
     * (params.showProgress). For example, a call 10 s after the previous refresh does nothing, and
     * one at 16 s triggers autoRefresh.
     */
    public void refreshList() {
        if (listView != null && !params.showProgress && System.currentTimeMillis() - lastRequestTime > 15 * 1000) {
            lastRequestTime = System.currentTimeMillis();
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Switching into or out of error mode also leaves the isCellOrder mode and clears the
     * throttle. The list itself reloads only on the next refresh.
     */
    public void setErrorOrder(boolean errorOrder) {
        lastRequestTime = 0;
        isErrorOrder = errorOrder;
        isCellOrder = false;
        updateState();
    }

    /**
     * 是否为线上下单
     */
    private boolean isCellOrder;

    /**
     * The throttle is reset only when the mode actually changes. The range reset to today and the
     * search reset are skipped when called before initView, since todayRb is still null then. The
     * start and end come from CalendarUtils.getBusinessTime with the inverted mode flag.
     */
    public void setCellOrder(boolean cellOrder) {
        if (this.isCellOrder != cellOrder) {
            lastRequestTime = 0;
        }
        this.isCellOrder = cellOrder;
        isErrorOrder = false;
        if (todayRb != null) {
            todayRb.setChecked(true);
            final Pair<String, String> time = CalendarUtils.getBusinessTime(!isCellOrder, "time_today");
            startTimeTv.setText(time.first);
            endTimeTv.setText(time.second);
            resetSearch();
        }
        initDayLimit();
        updateMenuList();
        updateState();
    }

    /**
     * Returns early before initView. In isCellOrder mode the credit, error and refund buttons are
     * hidden together. The status strip is hidden while refund or error is checked, and otherwise
     * usePopupFilter chooses between the tab strip and the popup label.
     */
    private void updateState() {
        if (creditCb == null) {
            return;
        }
        InputScannerManager.getInstance().setOnScannerListener(this);
        creditCb.setVisibility(isCellOrder ? View.GONE : View.VISIBLE);
        // The invoice button is hidden when SettingConst.isChangeLanguage is set, and also in the
        // isCellOrder mode.
        customInvoiceBtn.setVisibility(SettingConst.isChangeLanguage ? View.GONE : isCellOrder ? View.GONE : View.VISIBLE);
        errorCb.setVisibility(creditCb.getVisibility());
        miniAppRefundCb.setVisibility(creditCb.getVisibility());
        errorCb.setChecked(isErrorOrder);

        if (miniAppRefundCb.isChecked() || errorCb.isChecked()) {
            typeTabLayout.setVisibility(View.GONE);
            statusFilterTv.setVisibility(View.GONE);
        } else {
            if (usePopupFilter) {
                typeTabLayout.setVisibility(View.GONE);
                statusFilterTv.setVisibility(View.VISIBLE);
            } else {
                typeTabLayout.setVisibility(View.VISIBLE);
                statusFilterTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs each localized title with the status value that setMenuPosition writes into
     * params.orderStatus. The list order is what tableIndex refers to. Each call appends, so it
     * runs once from initView.
     */
    private void initMenuList() {
        shopMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.all), ""));
        shopMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.day_order_receive_wait_pay), "8"));
        shopMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.history_order_status_pay_finish), "02"));
        shopMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.dai_chu_li), "03"));
        shopMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.day_order_receive_finish), "05"));
        shopMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.history_order_status_error), "99"));

        cellMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.all), ""));
        cellMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.history_order_status_pay_finish), "02"));
        cellMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.dai_chu_li), "03"));
        cellMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.day_order_receive_express_sending), "04"));
        cellMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.day_order_receive_finish), "05"));
        cellMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.history_order_status_error), "99"));


        // Both credit entries carry the same value. The credit branch of refreshData tells them
        // apart by tableIndex 0 (unsettled) and 1 (written off) rather than by the value.
        creditMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.dai_xiao_zhang), "00"));
        creditMenuList.add(new TabEntity<>(I18nUtils.getString(R.string.hangbill_already_writeoff), "00"));

    }

    /**
     * Index of the selected status tab or popup entry within fullSourceMenuList. It is reset to 0
     * whenever the menu list is rebuilt.
     */
    int tableIndex = 0;

    /**
     * Switches the search widgets and the menu for credit or non-credit mode. Credit mode uses the
     * free-text memo field, row checkboxes and the batch bar. Other modes use the keypad text, the
     * scan button and no checkboxes. The first status is then selected and the refresh throttle
     * cleared.
     */
    private void updateMenuList() {
        if (typeTabLayout == null) {
            return;
        }
        if (creditCb.isChecked()) {
            fullSourceMenuList = creditMenuList;
            searchEt.setVisibility(View.VISIBLE);
            searchTv.setVisibility(View.INVISIBLE);
            resetSearch();
            scanBtn.setVisibility(View.GONE);
            updateMoreCreditList();
            orderListAdapter.setUseChecked(true);


        } else {
            fullSourceMenuList = isCellOrder ? cellMenuList : shopMenuList;
            searchTv.setVisibility(View.VISIBLE);
            searchEt.setVisibility(View.INVISIBLE);
            scanBtn.setVisibility(SSDeviceManager.getInstance().isScanDevice() ? View.VISIBLE : View.GONE);
            checkLayout.setVisibility(View.GONE);
            orderListAdapter.setUseChecked(false);

        }
        OrderManager.getInstance().setOnOrderNotifyListener(onOrderNotifyListener);
        deleteSearchIv.setVisibility(searchEt.getVisibility());
        tableIndex = 0;
        lastRequestTime = 0;

        // For example, the six-entry shop list is longer than TAB_VISIBLE_COUNT, so the popup
        // label shows "All ▼". The two-entry credit list becomes tabs.
        if (fullSourceMenuList.size() > TAB_VISIBLE_COUNT) {
            usePopupFilter = true;
            statusFilterTv.setText(fullSourceMenuList.get(0).title + "  ▼");
        } else {
            usePopupFilter = false;
            menuList = new ArrayList<>(fullSourceMenuList);
            typeTabLayout.setTabData(menuList);
            // Tab 0 is selected after 100 ms. If that throws, it is retried with the indicator
            // animation off, and the animation is turned back on in a later post.
            typeTabLayout.postDelayed(() -> {
                try {
                    typeTabLayout.setCurrentTab(0);
                } catch (Exception e) {
                    typeTabLayout.setIndicatorAnimEnable(false);
                    typeTabLayout.setCurrentTab(0);
                    typeTabLayout.post(() -> typeTabLayout.setIndicatorAnimEnable(true));
                }
            }, 100);
        }
        updateState();
    }

    private List<View> timeBtnArray = new ArrayList<>(5);

    /**
     * Tapping the label while the popup is open only closes it. Picking an entry stores the index,
     * clears the throttle, updates the label and reloads through autoRefresh.
     */
    private void showOrderStatusPopup() {
        if (orderStatusPopup != null && orderStatusPopup.isShowing()) {
            orderStatusPopup.dismiss();
            return;
        }
        int anchorWidth = statusFilterTv.getWidth();
        orderStatusPopup = new OrderStatusFilterPopupWindow(getMainActivity(), fullSourceMenuList, tableIndex, anchorWidth, index -> {
            tableIndex = index;
            lastRequestTime = 0;
            statusFilterTv.setText(fullSourceMenuList.get(index).title + "  ▼");
            smartRefreshLayout.autoRefresh();

        });
        orderStatusPopup.showAsDropDown(statusFilterTv);
    }

    /**
     * Maps the checked range button to a business-time key and writes the pair into the time
     * fields. If none of the three is checked, both fields become empty strings. lastCheckBtn
     * follows the checked range button so a later refusal can restore it.
     */
    private void updateDate(boolean isRefresh) {
        Pair<String, String> time = new Pair<>("", "");
        switch (filterRg.getCheckedRadioButtonId()) {
            case R.id.todayRb:
                lastCheckBtn = todayRb;
                time = CalendarUtils.getBusinessTime(!isCellOrder, "time_today");
                break;
            case R.id.weekRb:
                lastCheckBtn = weekRb;
                time = CalendarUtils.getBusinessTime(!isCellOrder, "time_week");
                break;
            case R.id.monthRb:
                lastCheckBtn = monthRb;
                time = CalendarUtils.getBusinessTime(!isCellOrder, "time_month");
                break;
            default:
                break;
        }
        startTimeTv.setText(time.first);
        endTimeTv.setText(time.second);
        if (isRefresh) {
            refreshData(true);
        }
    }

    /**
     * Sets the range to the 90 days ending now. For example, at 10:00:00 the end is today 10:00:00
     * and the start is the same time 90 days earlier. It is used by the refund, credit and
     * pay-serial searches.
     */
    private void otherTime() {
        Calendar cal = Calendar.getInstance();
        endTimeTv.setText(dateTimeFormat.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, -90);
        startTimeTv.setText(dateTimeFormat.format(cal.getTime()));
    }

    /**
     * Copies the status value of the entry at index from the list for the current mode into
     * params.orderStatus. The index must lie within that list.
     */
    public void setMenuPosition(int index) {
        if (creditCb != null && creditCb.isChecked()) {
            TabEntity<String> model = creditMenuList.get(index);
            params.orderStatus = model.value;
        } else if (isCellOrder) {
            TabEntity<?> model = cellMenuList.get(index);
            params.orderStatus = (String) model.value;
        } else {
            TabEntity<?> model = shopMenuList.get(index);
            params.orderStatus = (String) model.value;
        }
    }

    /**
     * The select-all box is handled before the double-click guard, so quick toggles still apply.
     * Every other click first clears isErrorOrder, so refreshData leaves error mode unless the
     * error button itself re-enters it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.allCheckBox) {
            // 选中全部
            for (OrderModel model : dataList) {
                model.isConfirmOrder = allCheckBox.isChecked();
            }
            orderListAdapter.notifyDataSetChanged();
            updateMoreCreditList();
            return;
        } else if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        isErrorOrder = false;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bookingOrderBtn:
                ((Main2024Activity) getMainActivity()).showBookingOrderFragment(true);
                break;
            case R.id.customInvoiceBtn:
                DialogUtils.showDrawInvoice(getMainActivity(), null, null);
                break;
            case R.id.startTimeTv:
            case R.id.endTimeTv:
                onclickTime(v);
                break;
            case R.id.todayRb:
            case R.id.weekRb:
            case R.id.monthRb:
                // Choosing a range drops any customer order number and restores the day limit. If
                // checkDateLimit refuses, the previous button is re-checked in a posted runnable
                // that runs after the current click, and no query is made.
                customerOrderNo = "";
                shouldLimit = true;
                setLimitTv(true);
                if (!checkDateLimit(v)) {
                    lastCheckBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            lastCheckBtn.setChecked(true);
                        }
                    });
                    return;
                }
                // Coming from a time range, the menu stays as it is. Coming from credit, refund or
                // error, the status menu is rebuilt for the normal mode first.
                if (lastCheckBtn == null || timeBtnArray.contains(lastCheckBtn)) {
                    // 上次选中的是时间按钮，无需更新菜单
                } else {
                    updateMenuList();
                }
                updateDate(true);
                break;
            case R.id.deleteSearchIv:
                resetSearch();
                customerOrderNo = "";
                refreshData(true);
                break;
            case R.id.resetBtn:
                resetSearch();
                resetExtra();
                refreshData(true);
                break;
            case R.id.scanBtn:
                ActivityManager.getInstance().showScanActivity(null);
                break;
            case R.id.searchBtn:
            case R.id.search1Btn:
                refreshData(true);
                break;
            case R.id.searchTv:
                AppViewManager.getInstance().getNumKeyConfig().reset();
                // The keypad result becomes the search text for page one. Cashier, channel, table
                // and pay type filters are cleared first.
                AppViewManager.getInstance().showNumKeyBoard(searchTv, searchTv, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String payText) {
                        super.onKeyboardConfirm(payText);
                        customerOrderNo = "";
                        params.setSearchText(payText);
                        resetExtra();
                        refreshData(true, true);
                    }
                });
                break;
            case R.id.channelTe:
                selectChannel();
                break;
            case R.id.cashierTe:
                selectCahier();
                break;
            case R.id.tableNameTe:
                selectTableList();
                break;
            case R.id.moreCreditBtn:
                onMoreCreditOrder();
                break;
            case R.id.payTypeTe:
                selectPayType();
                break;
            // The refund and credit filters drop the day limit and search the last 90 days. The
            // error filter drops the limit and loads the error list instead.
            case R.id.miniAppRefundCb:
                cancelLimit((RadioButton) v);
                otherTime();
                refreshData(true);
                break;
            case R.id.errorCb:
                cancelLimit((RadioButton) v);
                queryErrorList();
                break;
            case R.id.creditCb:
                cancelLimit((RadioButton) v);
                otherTime();
                updateMenuList();
                refreshData(true);
                break;
            // This id comes from the detail view, which was given this fragment as its scan-pay
            // click listener in initView. The detail's order number is parsed to a Long for the QR
            // dialog.
            case R.id.scanPayBtn:
                if (orderDetailModel == null) {
                    return;
                }
                AppQrInfoModel appQrInfoModel = new AppQrInfoModel(AppQrType.OrderInfo, Long.valueOf(orderDetailModel.getOrderNo()));
                DialogUtils.showAppQrInfoDialog(appQrInfoModel);

                break;
            default:
                break;
        }
        // Runs after every click that did not return early, so visibility follows any change to
        // the checked filter.
        updateState();
    }

    private void resetSearch() {
        searchEt.setText("");
        searchTv.setText("");
        customerOrderNo = "";
    }

    /**
     * Clears the cashier, channel, table and pay type filters together with their labels.
     * selectDeskIndex returns to -1 so the table dialog opens with nothing preselected.
     */
    private void resetExtra() {
        deskInfoModel = null;
        currentCashierInfoModel = null;
        selectDeskIndex = -1;
        channelType = "";
        selectedPayTypeModel = null;

        cashierTe.setText("");
        channelTe.setText("");
        tableNameTe.setText("");
        payTypeTe.setText("");
    }

    /**
     * The dialog preselects the last chosen cashier, or the logged-in cashier when none was
     * chosen. The list is fetched fresh on each open, and a failed fetch only shows a toast.
     */
    private void selectCahier() {
        final String lastCashierId = currentCashierInfoModel != null ? currentCashierInfoModel.getCashierId() : LoginCtrl.getInstance().getUserModel().getCashierId();
        DataManager.getInstance().shopCashierList(true, new OnDataListener<List<CashierInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<CashierInfoModel>> response) {
                if (response.success) {
                    DialogUtils.selectCashierDialog(getMainActivity(), 3, response.obj, lastCashierId, false, new SelectCashierListDialog.OnSelectCahierListener() {
                        @Override
                        public void onSelectCashier(CashierInfoModel cashierInfoModel) {
                            currentCashierInfoModel = cashierInfoModel;
                            // Clearing the choice shows the logged-in cashier's id as the label,
                            // but the query filter becomes empty because currentCashierInfoModel
                            // is null.
                            cashierTe.setText(currentCashierInfoModel != null ? currentCashierInfoModel.getCashierName() : LoginCtrl.getInstance().getUserModel().getCashierId());
                        }
                    });
                } else {
                    AppInfoUtils.toast(response.msg);
                }
            }
        });

    }

    /**
     * The channel key sent as params.selectChannelType. Empty means no channel filter.
     */
    String channelType = "";

    /**
     * The dialog shows display names, but the chosen index is mapped back to the key list, so both
     * lists share one order. With no channel chosen, indexOf gives -1 for the preselection.
     */
    private void selectChannel() {
        List<String> queryChannelList = isCellOrder ? DataConstants.ChannelType.cellChannelQueryList : DataConstants.ChannelType.shopChannelQueryList;
        List<String> strings = new ArrayList<>(queryChannelList.size());
        for (String keyValue : queryChannelList) {
            strings.add(ConstHelps.getChannelTypeStr(keyValue));
        }
        new SelectListDialog<String>(channelTe.getHint().toString(), queryChannelList.indexOf(channelType), strings, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int index, String text) {
                String keyValue = queryChannelList.get(index);
                channelType = keyValue;
                channelTe.setText(text);
            }

            @Override
            public String getItemText(String s) {
                return s;
            }

        }).show();
    }

    /**
     * The preselection uses indexOf on a freshly loaded list, so it depends on how PayTypeModel
     * defines equality. It is -1 when nothing was chosen. The chosen pay type applies only in the
     * default store branch of refreshData.
     */
    private void selectPayType() {
        List<PayTypeModel> allPayType = DataManager.getInstance().getPayTypeList(true, true, false);
        int index = -1;
        if (selectedPayTypeModel != null) {
            index = allPayType.indexOf(selectedPayTypeModel);
        }
        new SelectListDialog<PayTypeModel>(payTypeTe.getHint().toString(), index, allPayType, new SelectListDialog.OnSelectListListener<PayTypeModel>() {
            @Override
            public void onSelectConfirm(int position, PayTypeModel model) {
                selectedPayTypeModel = model;
                payTypeTe.setText(selectedPayTypeModel.getPayName());
            }

            @Override
            public String getItemText(PayTypeModel model) {
                return model.getPayName();
            }
        }).show();
    }

    int selectDeskIndex = -1;
    DeskInfoModel deskInfoModel;
    List<DeskInfoModel> tableList = new ArrayList<>();

    /**
     * tableList is loaded once from the local store in initDayLimit. selectDeskIndex remembers the
     * chosen row for the next opening of the dialog.
     */
    private void selectTableList() {
        new SelectListDialog<DeskInfoModel>(tableNameTe.getHint().toString(), selectDeskIndex, tableList, new SelectListDialog.OnSelectListListener<DeskInfoModel>() {
            @Override
            public void onSelectConfirm(int position, DeskInfoModel model) {
                deskInfoModel = model;
                selectDeskIndex = position;
                tableNameTe.setText(deskInfoModel.getTableNm());
            }

            @Override
            public String getItemText(DeskInfoModel deskInfoModel) {
                return deskInfoModel.getTableNm();
            }
        }).show();

    }

    /**
     * The batch bar shows only on the first credit tab. It counts the checked rows and sums their
     * credit amounts in fen. For example, with checked rows of 1500 and 2500 it shows 2 orders and
     * formatSymbolMoneyFen(4000). All-check is set when every row is checked, which is also the
     * case for an empty list.
     */
    private void updateMoreCreditList() {
        if (!creditCb.isChecked() || tableIndex != 0) {
            checkLayout.setVisibility(View.GONE);
            return;
        }
        int creditCount = 0;
        long amt = 0;
        for (OrderModel orderModel : dataList) {
            if (!orderModel.isConfirmOrder) {
                continue;
            }
            amt += orderModel.getCreditAmt();
            creditCount++;
        }
        checkLayout.setVisibility(View.VISIBLE);
        moreCreditBtn.setEnabled(creditCount > 0);
        allCheckBox.setChecked(dataList.size() == creditCount);
        moreCreditBtn.setText(I18nUtils.getString(R.string.history_order_goods_num_all) + creditCount + I18nUtils.getString(R.string.bi_dzong_he_xiao_jin_e_b) + StringHelp.formatSymbolMoneyFen(amt));

    }

    /**
     * Between 2 and 50 checked orders need a confirm dialog before the batch write-off. A single
     * order goes straight to the single-order credit pay. None or more than 50 only shows a toast.
     */
    private void onMoreCreditOrder() {
        final List<OrderModel> orderList = new ArrayList<>(dataList.size());
        for (OrderModel orderModel : dataList) {
            if (!orderModel.isConfirmOrder) {
                continue;
            }
            orderList.add(orderModel);
        }
        if (orderList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_gou_xuan_xiao_zhang_de_ding_dan));
            return;
        } else if (orderList.size() > 50) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dan_ci_zui_duo_zhi_chi_wulingbi_ding_dan_pi_liang_xiao_zhang));
            return;
        } else if (orderList.size() == 1) {
            OrderCreditPayDialog.OnCreditPayListener onCreditPayListener = new OrderCreditPayDialog.OnCreditPayListener() {
                @Override
                public void onCreditPay(OrderModel orderModel) {
                    refreshData(true);
                }
            };
            OrderManager.getInstance().creditOrderPay(getMainActivity(), orderList.get(0), onCreditPayListener);
            return;
        }
        DialogUtils.showWarnDialog(getActivity(), moreCreditBtn.getText() + I18nUtils.getString(R.string.dque_ren_li_ji_he_xiao_j), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmOrderList(orderList);
            }
        });

    }

    /**
     * Writes off all the given orders through OrderManager. The listener reloads page one each
     * time it reports a paid order.
     */
    private void confirmOrderList(List<OrderModel> orderList) {
        OrderCreditPayDialog.OnCreditPayListener onCreditPayListener = new OrderCreditPayDialog.OnCreditPayListener() {
            @Override
            public void onCreditPay(OrderModel orderModel) {
                refreshData(true);
            }
        };
        OrderManager.getInstance().creditOrderListPay(getMainActivity(), orderList, onCreditPayListener);

    }

    /**
     * Both current field texts are parsed first. If either fails to parse, the exception is
     * printed and no picker opens. The earliest start date is 1095 days back, or dataLimit-1 days
     * back when a limit applies. For example, a dataLimit of 7 allows starts from midnight 6 days
     * ago.
     */
    private void onclickTime(View v) {
        final TextView et = (TextView) v;
        Calendar calendar = Calendar.getInstance();
        try {
            long endTime, startTime;

            long historyStartTimeMill = dateTimeFormat.parse(startTimeTv.getText().toString()).getTime();
            endTime = dateTimeFormat.parse(endTimeTv.getText().toString()).getTime();

            startTime = historyStartTimeMill;
            // 最近三年
            int data = -1095;
            if (shouldLimit) {
                // 自定义
                if (dataLimit != 0) {
                    data = -(dataLimit - 1);
                }
            }
            calendar.add(Calendar.DATE, data);
            String title = "";
            switch (v.getId()) {
                case R.id.startTimeTv:
                    title = I18nUtils.getString(R.string.qing_xuan_ze_fqi_shi_ri_qi);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    startTime = calendar.getTime().getTime();
                    // The start picker may go up to 1 ms before the current end. The end picker
                    // below runs from 1 ms after the current start to today 23:59:59, so the start
                    // always stays before the end.
                    endTime = endTime - 1;
                    break;
                case R.id.endTimeTv:
                    title = I18nUtils.getString(R.string.qing_xuan_ze_fjie_shu_ri_qi);

                    calendar = Calendar.getInstance();

                    calendar.set(Calendar.HOUR_OF_DAY, 23);// 这里与开始时间对应修改
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 0);

                    endTime = calendar.getTime().getTime();

                    startTime = startTime + 1;

                    break;
                default:
                    break;

            }

            showDateSelect(title, et, startTime, endTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The picked time is written to the field that opened the picker and page one is reloaded. The
     * picker opens at that field's current text and shows seconds.
     */
    void showDateSelect(String title, final TextView et, long startTime, long endTime) {
        CustomDatePicker mTimerPicker;
        mTimerPicker = new CustomDatePicker(getMainActivity(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                Date d = new Date(timestamp);
                String time = dateTimeFormat.format(d);
                et.setText(time);
                refreshData(true);
            }
        }, startTime, endTime, true);

        mTimerPicker.setPickTitle(title);
        mTimerPicker.setCancelable(false);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setCanShowSecondTime(true);
        mTimerPicker.setScrollLoop(false);
        mTimerPicker.setCanShowAnim(false);
        mTimerPicker.show(et.getText().toString());
    }

    /**
     * 是否限制查询天数为用户设置的值
     */
    private boolean shouldLimit = true;


    /**
     * When the fragment is still flagged hidden after the base handling, any open progress dialog
     * is closed.
     */
    @Override
    public void changeShow() {
        super.changeShow();
        if (isFragmentHide) {
            ActivityManager.getInstance().dismissDialog();
        }
    }

    /**
     * Drops the per-order listeners and the scanner listener, so hidden fragments get no pushes or
     * scans. The pending customer order number is cleared too.
     */
    @Override
    public void changeHide() {
        super.changeHide();
        OrderManager.getInstance().clearListenerInfo();
        InputScannerManager.getInstance().resetScanListener();
        customerOrderNo = "";
    }

    /**
     * Clears the selection and detail and loads the error list as a single page. The error count
     * is published so other views can update. In offline mode the callback is called at once with
     * a locally built status and no request is made.
     */
    private void queryErrorList() {
        isErrorOrder = true;
        listOrderModdel = null;
        errorOrderModel = null;
        orderDetailModel = null;
        updateUI(false);
        orderListAdapter.setUseChecked(false);
        updateMoreCreditList();

        ActivityManager.getInstance().showDialog();
        OnDataListener<List<ErrorOrderModel>> onDataListener = new OnDataListener<List<ErrorOrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<ErrorOrderModel>> response) {
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);
                ActivityManager.getInstance().dismissDialog();
                if (response.success) {
                    errorDataList.clear();
                    // Error results come in one batch, so load-more is turned off and the list
                    // scrolls back to the top.
                    listView.setSelectionAfterHeaderView();
                    smartRefreshLayout.setEnableLoadMore(false);
                    if (response.obj != null) {
                        errorDataList.addAll(response.obj);
                    }
                    orderListAdapter.setErrorDataList(errorDataList);
                    if (errorDataList.size() > 0) {
                        errorOrderModel = errorDataList.get(0);
                    }
                    OrderManager.getInstance().setErrorCount(errorDataList.size());
                    EventBusHelp.post(new OrderErrorMessage());
                    updateErrorOrderInfo();
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(response);
                }

            }
        };
        if (OfflineUtils.isEnableOffline()) {
            onDataListener.callBack(new HttpStatus<List<ErrorOrderModel>>("000000"));
            return;
        }
        DataManager.getInstance().loadErrorOrderList(onDataListener);
    }

    private void refreshData(boolean isFirstPage) {
        refreshData(isFirstPage, false);
    }

    /**
     * The central query builder. In error mode it delegates to queryErrorList. Otherwise it clears
     * the selection, takes the dates from the time fields, and on page one sets the status from
     * tableIndex. It then fills the mode-specific fields and calls queryOrderList. On page one a
     * pending customer order number replaces the date range with empty strings.
     */
    private void refreshData(boolean isFirstPage, boolean isKeyboardSearch) {
        if (isErrorOrder) {
            queryErrorList();
            return;
        }
        isErrorOrder = false;
        errorOrderModel = null;
        listOrderModdel = null;
        orderDetailModel = null;
        params.queryDateStart = startTimeTv.getText().toString();
        params.queryDateEnd = endTimeTv.getText().toString();
        if (isFirstPage) {
            params.pageIndex = 1;
            if (!TextUtils.isEmpty(customerOrderNo)) {
                searchTv.setText(customerOrderNo);
                params.queryDateStart = "";
                params.queryDateEnd = "";
            }
        }

        // With listOrderModdel cleared above, updateUI(false) empties the detail and actionId.
        // Later pages skip this, so actionId survives and queryOrderList can reselect the same
        // row.
        if (params.pageIndex == 1) {
            updateUI(false);
            setMenuPosition(tableIndex);
        }

        // These fields are cleared on every query so that values from an earlier mode do not carry
        // over.
        params.paySsn = "";
        params.onlyQueryChargeOffOrder = false;
        params.unhideAccountType = false;
        params.queryRefundApply = "";
        params.orderType = "";
        params.queryLightMorePayOrder = "";
        params.payType = "";
        params.queryOrderListType = shopCb.isChecked() ? "01" : "02";
        params.accountMemo = "";
        params.selectChannelType = channelType;
        params.searchCashierId = currentCashierInfoModel == null ? "" : currentCashierInfoModel.getCashierId();
        params.tableTalvatiaId = deskInfoModel == null ? "" : deskInfoModel.getTermId();
        // Credit mode ignores the keypad search and the status and searches by the memo text. Tab
        // 0 lists credit orders that can still be checked for write-off. Tab 1 lists written-off
        // orders without checkboxes.
        if (creditCb.isChecked()) {
            params.resetSearchText();
            params.accountMemo = searchEt.getText().toString();
            params.orderStateCoalition = "";
            params.orderStatus = "";
            switch (tableIndex) {
                case 0:
                    params.onlyQueryChargeOffOrder = false;
                    params.payType = "account";
                    params.unhideAccountType = true;
                    orderListAdapter.setUseChecked(true);
                    break;
                case 1:
                    params.onlyQueryChargeOffOrder = true;
                    orderListAdapter.setUseChecked(false);
                    break;
            }


        } else if (miniAppRefundCb.isChecked()) {
            params.orderStateCoalition = "";
            params.queryRefundApply = "1";
        } else if (isCellOrder) {
            params.orderType = "02";
            params.orderStateCoalition = "";
        } else {
            params.orderType = "";
            params.orderStateCoalition = "6";
            if (selectedPayTypeModel != null) {
                params.payType = selectedPayTypeModel.getPayId();
            }
        }
        // Status "8" is not sent as a status. It becomes other query fields that depend on
        // LMAppConfig.isDeskBusi, and orderStatus is then cleared.
        if ("8".equals(params.orderStatus)) {
            if (!LMAppConfig.isDeskBusi) {
                params.orderStateCoalition = "";
                params.queryLightMorePayOrder = "1";
                params.selectChannelType = "01";
            } else {
                params.orderStateCoalition = "8";
            }

            params.orderStatus = "";
        }
        // A phone or order number search drops the state grouping so that the match is not
        // narrowed further.
        if (!TextUtils.isEmpty(params.phone) || !TextUtils.isEmpty(params.orderNo)) {
            params.orderStateCoalition = "";
        }
        queryOrderList();

    }

    /**
     * A scanned pay serial replaces every other filter. It searches store orders of the last 90
     * days for the upper-cased serial, starting from page one.
     */
    private void queryOrderPaySsn(String code) {
        params.reset();
        otherTime();
        params.pageIndex = 1;
        params.queryDateEnd = endTimeTv.getText().toString();
        params.queryDateStart = startTimeTv.getText().toString();
        params.paySsn = code.toUpperCase();
        params.queryOrderListType = "01";
        queryOrderList();
    }

    /**
     * params.showProgress blocks refreshList until the callback arrives. Page one replaces
     * dataList and allCreditList, later pages append, and allCreditList grows only in credit mode.
     * The row whose actionId matches the previous selection is reselected, or else the first row.
     * The progress dialog is closed here on failure, and by updateOrderInfo or its fetch on
     * success.
     */
    private void queryOrderList() {
        params.showProgress = true;
        ActivityManager.getInstance().showDialog();
        orderListQueryTask.query(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> response) {
                params.showProgress = false;
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);
                if (response.success) {
                    if (params.pageIndex == 1) {
                        dataList.clear();
                        allCreditList.clear();
                        listView.setSelectionAfterHeaderView();
                    }
                    smartRefreshLayout.setEnableLoadMore(orderListQueryTask.hasNextPage());
                    if (response.obj != null) {
                        dataList.addAll(response.obj);
                        if (creditCb.isChecked()) {
                            allCreditList.addAll(response.obj);
                        }
                    }
                    orderListAdapter.setDataList(dataList);

                    if (dataList.isEmpty()) {
                        listOrderModdel = null;
                        orderDetailModel = null;
                    } else {
                        if (!TextUtils.isEmpty(actionId)) {
                            for (OrderModel model : dataList) {
                                if (model.getActionId().equals(actionId)) {
                                    listOrderModdel = model;
                                    break;
                                }
                            }
                        }
                        if (listOrderModdel == null) {
                            listOrderModdel = dataList.get(0);
                        }
                    }
                    // The batch bar is recomputed before the detail load starts. updateLeftCount
                    // refreshes the side menu count.
                    updateMoreCreditList();
                    updateOrderInfo();
                    updateLeftCount();
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(response);
                }
            }
        });
    }

    /**
     * Empties the detail panel and the list highlight. actionId is cleared first, so
     * setSelectOrderNo gets an empty string.
     */
    private void resetInfo() {
        actionId = "";
        resetActionScroll();
        orderDetailInfoViewCtrl.clear();
        orderListAdapter.setSelectOrderNo(actionId);
        orderDetailViewCtrl.setModel(null, null);
    }

    /**
     * actionId is the key used to fetch the detail and to highlight the row. It is the third-party
     * order number when isMealConfirmOffline is set, and the order number as text otherwise.
     */
    private void updateUI(boolean isContentUI) {
        if (listOrderModdel == null) {
            resetInfo();
        } else {
            actionId = listOrderModdel.isMealConfirmOffline() ? listOrderModdel.getThirdOrderNo() : ("" + listOrderModdel.getOrderNo());
            orderDetailInfoViewCtrl.setListModel(listOrderModdel, isContentUI);
        }
    }

    /**
     * Needs both a selected row and a detail model. Without the row nothing happens, and without
     * the detail the panel is cleared. The detail is registered for push updates, and its state,
     * update time, pay type and JSON are copied back into the list row. The detail views and bill
     * tabs are then redrawn.
     */
    private void updateDetailUI() {
        if (listOrderModdel == null) {
            return;
        }
        if (orderDetailModel == null) {
            resetInfo();
            return;
        }
        OrderManager.getInstance().setListenerOrderId(orderDetailModel.getOrderNoStr(), orderDetailModel.getThirdOrderNo());
        OrderManager.getInstance().setOnOrderListener(onOrderListener);

        boolean thirdConfirmMeal = listOrderModdel.isMealConfirmOffline();
        orderListAdapter.setSelectOrderNo(thirdConfirmMeal ? listOrderModdel.getThirdOrderNo() : ("" + orderDetailModel.getOrderNo()));
        listOrderModdel.setOrderState(orderDetailModel.getOrderState());
        listOrderModdel.setRecUpdTm(orderDetailModel.getRecUpdTm());
        listOrderModdel.setPayType(orderDetailModel.getPayType());
        listOrderModdel.setJson(orderDetailModel.getJson());
        // 第三方确认单处理
        if (thirdConfirmMeal) {
            orderDetailModel.setMealConfirmOffline(true);
            listOrderModdel.setMealConfirmOffline(true);
        }
        orderListAdapter.notifyDataSetChanged();
        orderDetailViewCtrl.setModel(errorOrderModel, orderDetailModel);
        // Set only while a bill tab is being switched. Rebuilding the tabs here would recreate
        // them with "All" checked and discard the user's choice.
        if (!skipBillSplitRebuild) {
            updateBillSplitUI();
        }
        orderDetailInfoViewCtrl.setDetailModel(listOrderModdel, orderDetailModel);
        resetActionScroll();
    }

    private void resetActionScroll() {
        if (actionScrollView != null) {
            actionScrollView.post(() -> actionScrollView.scrollTo(0, 0));
        }
    }

    private boolean skipBillSplitRebuild = false;

    /**
     * For a split bill, the title is replaced by one "All" tab plus one tab per bill, each
     * preceded by a 1 px divider. For example, two bills give All, divider, bill 1, divider, bill
     * 2, and only the last bill tab gets the right-edge background. The unsplit order is kept in
     * billOriginalModel so that "All" can restore it.
     */
    private void updateBillSplitUI() {
        if (orderDetailModel != null && orderDetailModel.isBillSplit()) {
            titleTv.setVisibility(View.GONE);
            billTabRg.setVisibility(View.VISIBLE);

            billOriginalModel = orderDetailModel;
            billOrderMap = OrderBillManager.split2Order(billOriginalModel, null);

            billTabRg.removeAllViews();

            RadioButton allBtn = new RadioButton(getContext());
            allBtn.setText(I18nUtils.getString(R.string.all));
            allBtn.setTag("all");
            allBtn.setChecked(true);
            allBtn.setId(View.generateViewId());
            allBtn.setButtonDrawable(null);
            allBtn.setGravity(Gravity.CENTER);
            allBtn.setBackgroundResource(R.drawable.style_shift_check_left_bg);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            RadioGroup.LayoutParams rWrap = new RadioGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

            billTabRg.addView(allBtn, rWrap);

            int curIndex = 0;
            int parentCount = billOrderMap.size();
            Iterator<Map.Entry<String, OrderModel>> iterator = billOrderMap.entrySet().iterator();
            while (iterator.hasNext()) {
                curIndex++;
                Map.Entry<String, OrderModel> entry = iterator.next();
                String billNo = entry.getKey();
                View split = new View(getContext());
                split.setBackgroundColor(getResources().getColor(R.color.style_color_start));
                RadioGroup.LayoutParams rWrap1 = new RadioGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                billTabRg.addView(split, rWrap1);

                RadioButton btn = new RadioButton(getContext());
                btn.setText(OrderBillManager.formatBillNo(billNo));
                btn.setTag(billNo);
                btn.setButtonDrawable(null);
                btn.setGravity(Gravity.CENTER);
                if (curIndex == parentCount) {
                    btn.setBackgroundResource(R.drawable.style_shift_check_right_bg);
                } else {
                    btn.setBackgroundResource(R.drawable.style_vip_select_rect_bg);
                }

                btn.setId(View.generateViewId());
                billTabRg.addView(btn, rWrap);
            }

            // Each tab swaps orderDetailModel for the original or the chosen split and redraws
            // with the rebuild suppressed. A tag missing from the map keeps the current detail.
            billTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    if (button == null) {
                        return;
                    }
                    String tag = (String) button.getTag();
                    if ("all".equals(tag)) {
                        orderDetailModel = billOriginalModel;
                    } else {
                        if (billOrderMap != null && billOrderMap.containsKey(tag)) {
                            orderDetailModel = billOrderMap.get(tag);
                        }
                    }
                    skipBillSplitRebuild = true;
                    updateDetailUI();
                    skipBillSplitRebuild = false;
                }
            });


        } else {
            if (titleTv != null) {
                titleTv.setVisibility(View.VISIBLE);
            }
            if (billTabRg != null) {
                billTabRg.setVisibility(View.GONE);
            }

            billOrderMap = null;
            billOriginalModel = null;
        }

    }

    /**
     * Error entries carry their own order, which becomes both the list row and the detail. If
     * there is no entry, the selection is cleared.
     */
    private void updateErrorOrderInfo() {
        if (errorOrderModel == null) {
            orderDetailModel = null;
            listOrderModdel = null;
            updateUI(false);
            return;
        } else {
            listOrderModdel = orderDetailModel = errorOrderModel.getOrderInfo();
        }
        actionId = orderDetailModel.getOrderNoStr();
        orderListAdapter.setSelectOrderNo(actionId);
        updateDetailUI();
    }


    String actionId = "";

    /**
     * Fetches the full detail for actionId. With no selection, or while the fragment is hidden, it
     * only closes the progress dialog. In offline mode a locally stored order with JSON is used
     * directly. Otherwise a non-meal-confirm order with a third-party number is queried by that
     * number instead.
     */
    private void updateOrderInfo() {
        updateUI(false);
        if (TextUtils.isEmpty(actionId) || isFragmentHide) {
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        InputScannerManager.getInstance().setOnScannerListener(this);
        orderListAdapter.setSelectOrderNo(actionId);

        String orderId = actionId;
        // 刷新之前优先刷新本地数据
        if (OfflineUtils.isEnableOffline()) {
            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(actionId);
            // 本地数据有结果
            if (orderModel != null && !TextUtils.isEmpty(orderModel.getJson())) {
                // 隐藏窗口
                ActivityManager.getInstance().dismissDialog();
                this.orderDetailModel = orderModel;
                updateDetailUI();
                return;
            } else {
                // 离线模式下改用第三方订单号查询
                if (!listOrderModdel.isMealConfirmOffline() && !TextUtils.isEmpty(listOrderModdel.getThirdOrderNo())) {
                    orderId = listOrderModdel.getThirdOrderNo();
                }
            }
        }
        ActivityManager.getInstance().showDialog();
        // saveData is off, and the batch type and fromType are passed along with the order id for
        // the server lookup.
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderId);
        mqttOrderModel.saveData = false;
        mqttOrderModel.thirdPtOrderBatchType = listOrderModdel.getThirdPtOrderBatchType();
        mqttOrderModel.fromType = 3;
        DataManager.getInstance().getOrderInfo(mqttOrderModel, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> response) {
                ActivityManager.getInstance().dismissDialog();
                if (response.success) {
                    orderDetailModel = response.obj;
                    updateDetailUI();
                } else {
                    toast(response.msg);
                }
            }
        });
    }

    private int dataLimit = 0;

    /**
     * Reads the account's day limit. Zero disables the limit, so shouldLimit and the hint follow
     * it. It also resets params and the filters. Before initView it stops after the parameter
     * reset. The isCellOrder mode hides the table, cashier and pay type filters, and the store
     * modes hide the table filter when no tables are stored.
     */
    private void initDayLimit() {
        dataLimit = LoginCtrl.getInstance().getUserModel().getDataLimit();
        shouldLimit = dataLimit != 0;
        params.reset();
        setLimitTv(true);
        if (searchEt == null) {
            return;
        }
        resetSearch();
        resetExtra();
        searchOtherLayout.setVisibility(View.VISIBLE);
        if (isCellOrder) {
            tableNameTe.setVisibility(View.GONE);
            cashierTe.setVisibility(View.GONE);
            payTypeTe.setVisibility(View.GONE);
        } else {
            if (tableList == null || tableList.isEmpty()) {
                tableList = new ArrayList<>(SqliteProductManager.getInstance().findDeskInfoList());
            }
            if (tableList.isEmpty()) {
                tableNameTe.setVisibility(View.GONE);
            } else {
                tableNameTe.setVisibility(View.VISIBLE);
            }
            payTypeTe.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Pay serial numbers are always searched, even while an order lookup is pending. Other codes
     * are ignored until the pending queryScanOrderNo callback clears isScannerWork.
     */
    @Override
    public void onScannerResult(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (OrderUtils.isPaySsn(code)) {
            queryOrderPaySsn(code);
            return;
        }
        if (isScannerWork) {
            return;
        }
        queryScanOrderNo(code);

    }

    private boolean isScannerWork = false;

    /**
     * Converts the scanned code to an order number, empties the list and detail, and looks the
     * order up as a third-party order. The result is handled by onDataListener below.
     */
    private void queryScanOrderNo(final String code) {
        isScannerWork = true;
        ActivityManager.getInstance().showDialog();
        String orderNo = ConstHelps.convertOrderNo(code);
        XLog.i(" 扫码 订单条码： " + orderNo);

        dataList.clear();
        listOrderModdel = null;
        errorOrderModel = null;
        orderDetailModel = null;
        resetInfo();
        orderListAdapter.setDataList(dataList);

        DataManager.getInstance().queryThirdOrderInfo(orderNo, onDataListener);
    }

    /**
     * A found order becomes the only row and the detail. Third-party orders in state "03" or "04"
     * are finished with "1002", and other orders in state "03" are finished with "03". Any other
     * state shows a success toast and closes the dialog. isScannerWork is cleared first, whatever
     * the outcome.
     */
    OnDataListener<OrderModel> onDataListener = new OnDataListener<OrderModel>() {
        @Override
        public void callBack(HttpStatus<OrderModel> response) {
            isScannerWork = false;
            if (response.success) {
                OrderModel orderModel = response.obj;
                dataList.clear();
                dataList.add(orderModel);
                orderListAdapter.setDataList(dataList);
                orderDetailModel = orderModel;
                listOrderModdel = orderModel;
                updateDetailUI();
                if (orderModel.isThirdOrder()) {
                    switch (orderModel.getOrderState()) {
                        case "03":
                        case "04":
                            orderDetailViewCtrl.finishOrder(orderModel, "1002");
                            return;
                    }
                } else {
                    if ("03".equals(orderModel.getOrderState())) {
                        orderDetailViewCtrl.finishOrder(orderModel, "03");
                        return;
                    }
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_cha_xun_cheng_gong_i));
                ActivityManager.getInstance().dismissDialog();
            } else {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(response.msg);
            }

        }
    };

    /**
     * On a new-order event the side count always updates. A list reload follows only when the
     * fragment is visible, the order belongs to the current mode, and isSameOrder is false.
     * Setting lastRequestTime to now then holds off refreshList for 15 s.
     */
    @Override
    public void onEventMainThread(BaseMessage baseMessage) {
        super.onEventMainThread(baseMessage);
        if (baseMessage.what == MessageType.NEW_ORDER) {
            //  更新左边列表订单数量
            updateLeftCount();
            if (isFragmentHide) {
                return;
            }
            OrderStatusMessage orderStatusMessage = (OrderStatusMessage) baseMessage;
            if (orderStatusMessage.model == null) {
                return;
            }
            if (isCellOrder && !orderStatusMessage.model.isCellOrder()) {
                return;
            }
            if (!isCellOrder && orderStatusMessage.model.isCellOrder()) {
                return;
            }
            if (isSameOrder(orderStatusMessage.model)) {
                return;
            }
            lastRequestTime = System.currentTimeMillis();
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 列表中是否有同一订单且订单信息已变化
     */
    private boolean isSameOrder(OrderModel model) {
        if (dataList == null || dataList.size() == 0 || model == null) {
            return false;
        }
        for (OrderModel orderInfo : dataList) {
            if (orderInfo.getOrderNo() == model.getOrderNo() &&
                    OrderUtils.isOrderChange(orderInfo, model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by the refund, credit and error filters. The day limit no longer applies to the pickers
     * and the limit hint is hidden.
     */
    private void cancelLimit(RadioButton btn) {
        shouldLimit = false;
        lastCheckBtn = btn;
        setLimitTv(false);
    }

    /**
     * Refuses a range longer than a positive day limit. For example, a limit of 5 refuses week and
     * month, a limit of 20 refuses only month, and 0 allows both. Today is never refused.
     */
    private boolean checkDateLimit(View v) {
        switch (filterRg.getCheckedRadioButtonId()) {
            case R.id.monthRb:
                if (dataLimit > 0 && dataLimit < 30) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin) + dataLimit + I18nUtils.getString(R.string.tian_shu_ju));
                    return false;
                }
                break;
            case R.id.weekRb:
                if (dataLimit > 0 && dataLimit < 7) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin) + dataLimit + I18nUtils.getString(R.string.tian_shu_ju));
                    return false;
                }
                break;
        }

        setLimitTv(true);
        return true;
    }

    /**
     * The hint is hidden when asked to, or when there is no limit. Otherwise it shows the limit in
     * days. Before initView it does nothing.
     */
    private void setLimitTv(boolean show) {
        if (dayLimitTv == null) {
            return;
        }
        if (!show || dataLimit == 0) {
            dayLimitTv.setVisibility(View.INVISIBLE);
        } else {
            dayLimitTv.setVisibility(View.VISIBLE);
            dayLimitTv.setText(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin) + dataLimit + I18nUtils.getString(R.string.tian_shu_ju));
        }
    }

    /**
     * 更新左侧订单待处理数量
     */
    private void updateLeftCount() {
        if (leftMenuView == null) {
            return;
        }
        leftMenuView.updateOrderCount();
    }

    /**
     * Starts null, which TextUtils.isEmpty treats like an empty string, so no order number is
     * forced until setCustomerOrder is called.
     */
    private String customerOrderNo;

    /**
     * Stores an order number to search for. The next refreshData(true) shows it in searchTv and
     * clears the date range, so the search is not limited by date.
     */
    public void setCustomerOrder(String orderNo) {
        this.customerOrderNo = orderNo;
        params.setSearchText(customerOrderNo);
    }
}
