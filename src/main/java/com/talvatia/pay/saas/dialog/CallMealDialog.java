/*
 * Shows today's meal orders as a call-number list split into two tabs, one for orders not yet
 * picked up and one for picked-up orders, and lets staff call, look up and complete them. onCreate
 * binds the views, initView wires the keyboard, checkboxes and scanner, and initMealData then
 * loads today's orders from the local database. It pairs each order with a persisted call-state
 * record, sorts them newest first and builds the adapter through setView. Each tab switch and each
 * state change goes through handleDataList, which refills the adapter from the shared stateModels
 * according to sincetype. Calling, pick-up and scanning update a state model, save it back to the
 * database and redraw the list, and dismiss releases the scanner listener.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CallMealAdapter;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CallMealStateModel;
import com.talvatia.pay.saas.model.TabEntity;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CallMealDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Tab titles: index 0 is the call tab and index 1 the history tab, matching the sincetype
     * values that handleDataList filters on.
     */
    String[] menuTitles = {I18nUtils.getString(R.string.hu_jiao_qu_can), I18nUtils.getString(R.string.history_order_title)};
    CommonTabLayout typeTabLayout;
    NumKeyboardView numKeyboardView;
    TextView mealCodeTv;
    TextView placeAllMealTv;
    Button submitBtn;
    CheckBox callMealPrintCb;
    CheckBox scanCallMealCb;
    RecyclerView mealOrderRy;
    View noDataView;
    ImageView noticeIv;
    ImageView customNoticeIv;
    Button customCallBtn;
    Button refreshBtn;
    CallMealAdapter callMealAdapter;
    final String TIME_SPLIT = " ";
    /**
     * Selected tab: 0 lists orders not yet picked up and 1 lists picked-up ones; any other value
     * leaves the list empty.
     */
    int sincetype = 0;
    /**
     * Time in milliseconds of the last findMealCode run that found a match; it is compared against
     * the next run to decide on automatic completion.
     */
    long scanCardTime = 0;
    /**
     * Every state model for today, shared by all filters; the adapter only ever holds a filtered
     * subset or search results drawn from it.
     */
    List<CallMealStateModel> stateModels = new ArrayList<>();

    public CallMealDialog(Context context) {
        super(context);
    }

    public CallMealDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CallMealDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_meal);

        View rootView = findViewById(R.id.rootView);
        // The dialog takes 80% of each screen dimension, e.g. a 1920x1080 screen gives 1536x864.
        rootView.getLayoutParams().width = (int) (AppInfoUtils.widthPs * 0.8);
        rootView.getLayoutParams().height = (int) (AppInfoUtils.heightPs * 0.8);

        typeTabLayout = findViewById(R.id.callMealTabLayout);
        numKeyboardView = findViewById(R.id.keyBoardView);
        mealCodeTv = findViewById(R.id.mealCodeTv);
        placeAllMealTv = findViewById(R.id.placeAllMealTv);
        submitBtn = findViewById(R.id.submitBtn);
        callMealPrintCb = findViewById(R.id.callMealPrintCb);
        scanCallMealCb = findViewById(R.id.scanCallMealCb);
        mealOrderRy = findViewById(R.id.mealOrderRy);
        noDataView = findViewById(R.id.noDataView);
        noticeIv = findViewById(R.id.noticeIv);
        customNoticeIv = findViewById(R.id.customNoticeIv);
        customCallBtn = findViewById(R.id.customCallBtn);
        refreshBtn = findViewById(R.id.refreshBtn);

        // Shows the global progress dialog; every return path of initMealData dismisses it again.
        ActivityManager.getInstance().showDialog();
        initView();
        initMealData(true);
    }


    private void initView() {
        ArrayList<CustomTabEntity> arrayListTab = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            arrayListTab.add(new TabEntity(menuTitles[i]));
        }
        typeTabLayout.setTabData(arrayListTab);

        // The counting keyboard caps input at 999999, so at most a six-digit meal code can be
        // typed; it has no confirm key because searching goes through submitBtn.
        numKeyboardView.setConfig(new KeyboardConfig().setInputType(KeyboardConfig.TextInputType.COUNT)
                        .setMaxValue("999999")
        );
        numKeyboardView.getConfig().setShowConfirm(false);
        numKeyboardView.initView();

        numKeyboardView.setBackgroundResource(R.color.tran);
        numKeyboardView.setListenerTextView(mealCodeTv, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView keyTv, String value) {
                // Emptying the field restores the full tab list that a search in findMealCode
                // replaced.
                if (StringUtil.isEmpty(keyTv.getText().toString())) {
                    handleDataList();
                }
            }
        });

        placeAllMealTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        submitBtn.setOnClickListener(this);
        customCallBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        callMealPrintCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persisted so the box is restored with the same state when the dialog is next
                // created; finishMealModel reads it to decide on printing.
                SharedPreferencesUtil.put("take_meal_print", isChecked);
            }
        });
        scanCallMealCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persisted under its own key and read back below; findMealCode uses this box to
                // allow automatic completion.
                SharedPreferencesUtil.put(" scan_take_meal", isChecked);
            }
        });
        boolean callMealPrint = SharedPreferencesUtil.get("take_meal_print", false);
        callMealPrintCb.setChecked(callMealPrint);
        boolean scanTakeMeal = SharedPreferencesUtil.get(" scan_take_meal", false);
        scanCallMealCb.setChecked(scanTakeMeal);

        // Scans are cleaned, written into the code field and then matched by order number rather
        // than by meal code.
        InputScannerManager.getInstance().setOnScannerListener(true, new OnScannerListener() {
            @Override
            public void onScannerResult(String scanResult) {
                CallMealDialog.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // A scan is ignored while the code field is disabled.
                if (CallMealDialog.this.isTimeShort())
                    return;
                scanResult = PrintUtils.cleanScanResult(scanResult);
                mealCodeTv.setText(scanResult);
                findMealCode(true);
            }
        });
        noticeIv.setOnClickListener(this);
        customNoticeIv.setOnClickListener(this);
    }


    /**
     * Loads today's orders and their call states into stateModels; isFirst forces the adapter and
     * listeners to be built, otherwise an existing adapter is only refiltered.
     */
    private void initMealData(boolean isFirst) {
        Pair<String, String> businessTime = CalendarUtils.getBusinessTime(true, "time_today");
        // Without both business-time bounds there is no range to query, so only the progress
        // dialog is closed and the current list stays as it was.
        if (TextUtils.isEmpty(businessTime.first) || TextUtils.isEmpty(businessTime.second)) {
            Log.d(CallMealDialog.class.getSimpleName(), "startTime or endTime is empty");
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        List<OrderModel> mealOrderList = SqliteProductManager.getInstance().findTodayMealOrderList(businessTime.first, businessTime.second);
        // With no orders today the state list is cleared and the empty view shown; handleDataList
        // does nothing here if the adapter has not been created yet.
        if (mealOrderList.isEmpty()) {
            ActivityManager.getInstance().dismissDialog();
            stateModels.clear();
            handleDataList();
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        noDataView.setVisibility(View.GONE);
        Set<Long> tempOrderNos = new HashSet<>();
        for (OrderModel model : mealOrderList) {
            // Orders numbered below 1 and deposit orders are left out of the state lookup and of
            // the missing-record step below; the branch that creates records from scratch still
            // adds every order.
            if (model.getOrderNo() < 1 || model.isDeposit())
                continue;
            tempOrderNos.add(model.getOrderNo());
        }

        // 如果存在本地记录
        stateModels = SqliteProductManager.getInstance().findCallMealStateModelList(tempOrderNos);
        // No stored record for any of today's orders: one model is built per order, its order JSON
        // parsed and attached, and all are saved together.
        if (stateModels == null || stateModels.isEmpty()) {
            stateModels = new ArrayList<>();
            for (OrderModel model : mealOrderList) {
                CallMealStateModel stateModel = new CallMealStateModel();
                stateModel.setOrderNo(model.getOrderNo());

                model.parseWithJSON();
                stateModel.setOrderModel(model);
                stateModels.add(stateModel);
            }
            // 全部保存记录到本地
            SqliteProductManager.getInstance().saveOrUpdateCallStateModels(stateModels);
        } else {
            // Otherwise only order numbers without a stored record get a new model, stored and new
            // ones are saved, and each is linked to its order by number; e.g. stored {101, 102}
            // with today's {101, 102, 103} adds a model for 103.
            Set<Long> whoHasState = new HashSet<>();
            for (CallMealStateModel model : stateModels) {
                whoHasState.add(model.getOrderNo());
            }
            // 去掉已经有状态的订单信息
            tempOrderNos.removeAll(whoHasState);
            for (Long orderNo : tempOrderNos) {
                CallMealStateModel model = new CallMealStateModel();
                model.setOrderNo(orderNo);
                stateModels.add(model);
            }
            SqliteProductManager.getInstance().saveOrUpdateCallStateModels(stateModels);
            for (CallMealStateModel model : stateModels) {
                for (OrderModel orderModel : mealOrderList) {
                    if (orderModel.getOrderNo() == model.getOrderNo()) {
                        orderModel.parseWithJSON();
                        model.setOrderModel(orderModel);
                        break;
                    }
                }
            }
        }

        // Newest first, by comparing creation-time strings in reverse order; this needs an order
        // attached to every model and a time format whose text order matches time order.
        Collections.sort(stateModels, (CallMealStateModel o1, CallMealStateModel o2) -> {
            return o2.getOrderModel().getCrtTmStr().compareTo(o1.getOrderModel().getCrtTmStr());
        });

        ActivityManager.getInstance().dismissDialog();
        // The first load, or a load before any adapter exists, builds the list; a refresh only
        // refilters.
        if (isFirst || callMealAdapter == null) {
            setView();
        } else {
            handleDataList();
        }
    }

    private void setView() {
        // The adapter starts with an empty list object that handleDataList then clears and refills
        // in place.
        callMealAdapter = new CallMealAdapter();
        List<CallMealStateModel> dataList = new ArrayList<>();

        typeTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                sincetype = position;
                handleDataList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        callMealAdapter.setDataList(dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mealOrderRy.setLayoutManager(layoutManager);
        mealOrderRy.setAdapter(callMealAdapter);
        callMealAdapter.setListener(new CallMealAdapter.CallMealListener() {
            @Override
            public void onMealDetail(int position) {
                // The position indexes the currently shown, filtered list, not stateModels.
                CallMealStateModel model = callMealAdapter.getDataList().get(position);
                CallMealDetailDialog dialog = new CallMealDetailDialog(getContext());
                dialog.setModel(model);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The detail dialog may change the model, so its row is redrawn when it
                        // closes.
                        callMealAdapter.notifyItemChanged(position);
                    }
                });
                dialog.show();
            }

            @Override
            public void onCallMeal(int position) {
                callMeal(position);
            }

            @Override
            public void onPickUp(int position) {
                CallMealStateModel model = callMealAdapter.getDataList().get(position);

                // Orders where isCellOrder is true go to outFoodOrder without a listener and are
                // marked picked up at once, with no order handling sent; other orders need
                // confirmation before placeMealOrder runs.
                if (model.getOrderModel().isCellOrder()) {
                    outFoodOrder(model.getOrderModel(), null);
                    finishMealModel(model);
                } else {
                    DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.que_ren_qu_can_jiang_zi_dong_wan_cheng_ding_dan), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            placeMealOrder(model, position);
                        }
                    });
                }

            }
        });
        handleDataList();
    }

    /**
     * Sends the order to orderHandle with action "03"; whatever the result, the meal is then
     * called, and only on success is the model finished.
     */
    private void placeMealOrder(CallMealStateModel model, int position) {
        DataManager.getInstance().orderHandle(model.getOrderModel(), "03", new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                // The list may have been refiltered while the request was running, so the model's
                // current row is looked up, falling back to the original position if it is no
                // longer shown.
                int current = callMealAdapter.getDataList().indexOf(model);
                callMeal(model, current < 0 ? position : current);
                if (httpStatus.success) {
                    finishMealModel(model);
                }
                // The status is passed on for error handling on success and failure alike.
                ActivityManager.getInstance().handleHttpError(httpStatus);
            }
        });
    }

    /**
     * Marks the model picked up, saves it and refilters, so it moves from the call tab to the
     * history tab.
     */
    private void finishMealModel(CallMealStateModel model) {

        model.setHasPickUp(true);
        SqliteProductManager.getInstance().saveOrUpdateCallStateModel(model);
        handleDataList();

        // Only with the print box checked is one ticket printed and a done notification sent for
        // the order.
        if (callMealPrintCb.isChecked()) {
            XLog.d("叫号页面，手动打印小票");
            PrintManager.getInstance().printTicket(model.getOrderModel(), 1, false);
            NotifyOrderManager.getInstance().sendDoneOrder(model.getOrderModel());
        }
    }

    /**
     * Refills the adapter's own list object from stateModels by pick-up flag; before setView has
     * run there is no adapter and nothing happens.
     */
    private void handleDataList() {
        if (callMealAdapter == null || callMealAdapter.getDataList() == null)
            return;
        callMealAdapter.setSincetype(sincetype);
        List<CallMealStateModel> dataList = callMealAdapter.getDataList();
        dataList.clear();
        if (sincetype == 0) {
            for (CallMealStateModel model : stateModels) {
                if (!model.isHasPickUp()) {
                    dataList.add(model);
                }
            }
        } else if (sincetype == 1) {
            for (CallMealStateModel model : stateModels) {
                if (model.isHasPickUp()) {
                    dataList.add(model);
                }
            }
        }
        callMealAdapter.setDataList(dataList);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped for every button handled here.
        if (ClickUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.noticeIv:
                String noticeTips = I18nUtils.getString(R.string.yijin_ru_mda_yin_guan_li_dpiao_ju_yang_shi_she_zhi_ndzai_hou_chu_mo_ban_ajie_zhang_mo_ban_azhi_zuo_biao_qian_mo_ban_shang_da_kai_chu_can_tiao_ma_n) + I18nUtils.getString(R.string.erzai_dang_qian_ye_yong_sao_ma_qiang_sao_miao_tiao_ma_ji_ke_jiao_hao_e);
                showNoticePop(noticeTips, noticeIv);
                break;
            case R.id.customNoticeIv:
                String customTips = I18nUtils.getString(R.string.zi_ding_yi_jiao_hao_wu_xu_shu_ru_pai_hao_qian_zhui_dwei_wu_ding_dan_jiao_hao_djin_gong_ti_xing_shi_yong_e);
                showNoticePop(customTips, customNoticeIv);
                break;
            case R.id.submitBtn:
                findMealCode(false);
                break;
            case R.id.customCallBtn:// 自定义播报
                // Custom call announces the shop's meal-code prefix plus the typed text, repeated
                // getCallCount times, without looking up or saving any order.
                String callIndex = mealCodeTv.getText().toString();
                if (TextUtils.isEmpty(callIndex)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_pai_hao));
                    return;
                }
                String mealCodePrefix = SSAppConfig.getShopConfig().getMealCodePrefix();
                VoiceSpeaker.getInstance().orderDoneSpeaker(mealCodePrefix + callIndex, getCallCount(), null);
                break;
            case R.id.refreshBtn:
                // Reloads from the database but keeps the adapter; the toast shows right after the
                // synchronous reload.
                initMealData(false);
                AppInfoUtils.toast(I18nUtils.getString(R.string.vip_update_success));
                break;
        }
    }

    /**
     * Shop's configured call repetitions, never below 1: e.g. 0 or -2 gives 1, while 3 stays 3.
     */
    private int getCallCount(){
        int callCount = SSAppConfig.getShopConfig().getAutoCallNum();
        if (callCount <= 0)
            callCount = 1;
        return callCount;
    }



    /**
     * Calls the meal at a row of the currently shown list.
     */
    private void callMeal(int position) {
        CallMealStateModel model = callMealAdapter.getDataList().get(position);
        callMeal(model, position);
    }

    /**
     * Announces the order, adds the repetitions to its call count, saves it, redraws its row and
     * sends a done notification.
     */
    private void callMeal(CallMealStateModel model, int position) {
        int callCount = getCallCount();
        // 向外卖发送
        if (model.getOrderModel().isCellOrder() && !"00".equals(model.getOrderModel().getChannelType())) {

            outFoodOrder(model.getOrderModel(), new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {
                        handleDataList();
                    }
                }
            });
            model.setHasPickUp(true);
        }
        VoiceSpeaker.getInstance().orderDoneSpeaker(model.getOrderModel(), callCount);
        // The count accumulates, e.g. 2 earlier calls plus a callCount of 3 stores 5.
        model.setCallCount(model.getCallCount() + callCount);

        SqliteProductManager.getInstance().saveOrUpdateCallStateModel(model);

        callMealAdapter.notifyItemChanged(position);
        NotifyOrderManager.getInstance().sendDoneOrder(model.getOrderModel());
    }

    /**
     * Searches stateModels for the typed or scanned code and shows the matches in place of the tab
     * list; a single match is called at once.
     */
    private void findMealCode(boolean isScan) {
        String mealCode = mealCodeTv.getText().toString();
        if (TextUtils.isEmpty(mealCode))
            return;

        if (callMealAdapter == null || callMealAdapter.getDataList() == null) {
            // A failed scan clears the field so the next scan starts empty; typed input is kept.
            if (isScan) {
                mealCodeTv.setText("");
            }
            return;
        }
        List<CallMealStateModel> dataList = new ArrayList<>();
        callMealAdapter.getDataList();
        if (isScan) {
            // The converted third-party number is used only when it is non-empty; otherwise the
            // scanned text is matched as is.
            String orderNo = ConstHelps.reconvertThirdOrderNo(mealCode);
            if (!TextUtils.isEmpty(orderNo)) {
                mealCode = orderNo;
            }
            // 扫码按订单号匹配
            for (CallMealStateModel model : stateModels) {
                OrderModel orderModel = model.getOrderModel();
                // Scans need an exact match on the order number or the third-party order number.
                if (orderModel != null && (orderModel.getOrderNoStr().equals(mealCode)
                        || orderModel.getThirdOrderNo().equals(mealCode))) {
                    dataList.add(model);
                }
            }
        } else {
            for (CallMealStateModel model : stateModels) {
                OrderModel orderModel = model.getOrderModel();
                // Typed codes match as substrings, e.g. "12" finds meal codes 12, 112 and 120.
                if (orderModel != null && orderModel.getMealCodeStr().contains(mealCode)) {
                    dataList.add(model);
                }
            }
        }


        if (dataList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_zhao_dao_dui_ying_de_qu_can_ma));
            if (isScan) {
                mealCodeTv.setText("");
            }
            return;
        }
        // With exactly one match the tab switches to match its pick-up state, the meal is called
        // and the field shows its full meal code; with several matches nothing is called and the
        // tab stays.
        if (dataList.size() == 1) {
            if (dataList.get(0).isHasPickUp()) {
                typeTabLayout.setCurrentTab(1);
                sincetype = 1;
            } else {
                typeTabLayout.setCurrentTab(0);
                sincetype = 0;
            }
            // Row 0 is where this model sits once the single-item list is set below.
            callMeal(dataList.get(0), 0);
            mealCodeTv.setText(dataList.get(0).getOrderModel().getMealCodeStr());
        }
        callMealAdapter.setSincetype(sincetype);
        callMealAdapter.setDataList(dataList);

        // With scan-call checked, a match found within 2000 ms of the previous successful search
        // completes the first match if it is not yet picked up; e.g. searches at 0 ms and 1500 ms
        // trigger it, but 0 ms and 2500 ms do not.
        if (System.currentTimeMillis() - scanCardTime < 2000 && scanCallMealCb.isChecked()) {
            if (!dataList.get(0).isHasPickUp()) {
                // 自动下单, 叫号
                placeMealOrder(dataList.get(0), 0);
            }
        }
        // Reached only when something matched, so searches that found nothing do not reset the
        // window.
        scanCardTime = System.currentTimeMillis();
    }


    /**
     * Shows tip text in a non-focusable popup below the given view, shifted 100 px left and 8 px
     * down, which closes on an outside touch.
     */
    private void showNoticePop(String info, View view) {
        View viewPop = LayoutInflater.from(getContext()).inflate(R.layout.popup_with_arrow, null);
        TextView infoTv = viewPop.findViewById(R.id.content_text);
        infoTv.setText(info);

        PopupWindow popupWindow = new PopupWindow(viewPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view, -100, 8, Gravity.START);
    }

    private void outFoodOrder(OrderModel orderModel, OnDataListener listener) {
        // Sends order handling with action "1002" only when the shop enables automatic output and
        // the order is not yet confirmed out; otherwise the listener is never called.
        if (SSAppConfig.getShopConfig().isAutoOutFood() && !orderModel.isFoodConfirmOut()) {
            Log.d(CallMealDialog.class.getSimpleName(), "自动出餐");
            // 发送出餐
            DataManager.getInstance().orderHandle(orderModel, "1002", new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                    if (listener != null)
                        listener.callBack(httpStatus);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        InputScannerManager.getInstance().resetScanListener();
    }

    /**
     * True while the code field is disabled, which makes the scanner callback drop the scan.
     */
    private boolean isTimeShort(){
        return !mealCodeTv.isEnabled();
    }

}
