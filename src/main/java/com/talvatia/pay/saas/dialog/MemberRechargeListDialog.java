/*
 * Shows a member's or the shop's transaction records as a paged, pull-to-refresh list, filtered by
 * a date range and, when no member is given, by a typed phone number, with per-row refund, print
 * and invoice actions. The numeric type picks everything: changeType swaps the column header and
 * makes a fresh adapter, and queryList sends the shared memberQueryParams to the matching
 * DataManager call. Every list response ends in queryEnd, which fills the dataList the adapter
 * shows. queryFirstPage rebuilds the query from the date fields and restarts at page 1, and
 * load-more asks for the next page. Refund actions confirm in a CommomDialog, call DataManager,
 * then requery page 1 and notify the MemberTopViewListener.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.MemberRecordAdapter;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftCardModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.model.vipModels.RefundCardModel;
import com.talvatia.pay.saas.params.MemberQueryParams;
import com.talvatia.pay.saas.params.OrderInvoiceParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.MemberTopView;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.datepicker.CustomDatePicker;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog fragment that is both the click handler for its own controls and the row-action
 * listener for MemberRecordAdapter, so every refund, print and invoice tap on a row arrives back
 * here.
 */
public class MemberRechargeListDialog extends BaseDialogFragment implements View.OnClickListener, MemberRecordAdapter.OnMemberRecordActionListener,
        MemberRecordAdapter.OnMemberLevelActionListener {
    LinearLayout headerView, memberTitleView;
    RecyclerView listView;
    SmartRefreshLayout smartRefreshLayout;
    NoDataView noDataView;
    TextView titleTv, memberNoTv, cardNoTv, cardLevelTv, balanceTv;
    TextView queryBtn;
    ImageView datePickerClearIv;
    View lineView;
    RadioButton rechargeRb, feeRb, giftCardRecordRb;
    RadioGroup chargeTypeRg, detailTypeRg;
    TextView searchEt;
    View chargeTypeView;
    TextView beginTimeTv, endTimeTv, printBtn;
    View searchFy;
    LinearLayout topLy;
    /**
     * The one list instance handed to every adapter that changeType creates; queryFirstPage and
     * page-1 responses clear it, and later pages append to it.
     */
    List<BaseModel> dataList = new LinkedList<>();
    MemberRecordAdapter recordAdapter;
    private boolean isPay = false;
    /**
     * Reused and changed in place for every query: queryFirstPage sets the dates, phone, openId
     * and page, load-more bumps pageIndex, and queryRechargeList sets queryShopId.
     */
    MemberQueryParams memberQueryParams = new MemberQueryParams();
    // The phone that page 1 was asked with; later pages are asked with it too.
    String firstPagePhone = "";
    /**
     * Built once on first use by showTimerPicker; the end picker below is rebuilt on each opening,
     * because its bounds depend on the current begin date.
     */
    protected CustomDatePicker mTimerPicker;
    protected CustomDatePicker mEndTimerPicker;
    /**
     * 62 * 24 * 60 * 60 = 5,356,800 seconds, and the 1000L factor makes the product the long
     * 5,356,800,000 ms rather than an int product.
     */
    private long MAXRANGE = 62 * 24 * 60 * 60 * 1000L;//最大查询范围 62天
    /**
     * Set in initView and used by queryFirstPage and the begin picker whenever the matching date
     * field is empty.
     */
    private String defaultBeginTime, defaultEndTime;
    /**
     * Current list kind. Codes 1, 2, 3, 4, 5, 7, 8, 9 and 10 each choose a header layout in
     * changeType and a request in queryList.
     */
    int type;
    MemberInfoModel memberInfoModel;
    MemberTopView.MemberTopViewListener listener;
    /**
     * Evaluated once, when the dialog object is created, and passed to each new adapter through
     * setPhoneMask.
     */
    boolean isPhoneMask = AppPermissionHelps.checkPermission("501305");

    /**
     * Only stores the arguments. No views exist yet, so the type is first applied by changeType in
     * initView. A null memberInfoModel makes the dialog a shop-wide list with a phone search box.
     */
    public MemberRechargeListDialog(MemberInfoModel memberInfoModel, int type, MemberTopView.MemberTopViewListener listener) {
        this.type = type;
        this.memberInfoModel = memberInfoModel;
        this.listener = listener;

        isCanKeyBoard = false;
    }

    /**
     * Returns this so it can be chained after the constructor. The flag is only read by
     * onFeeDetail, which passes it on to the order detail dialog.
     */
    public MemberRechargeListDialog setPay(boolean isPay) {
        this.isPay = isPay;
        return this;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_member_data_list_layout;
    }

    @Override
    protected void initView() {
        // Sizes the content view to 95% of the screen size held in AppInfoUtils.heightPs and
        // widthPs before anything else is laid out.
        ViewGroup.LayoutParams layoutParams =findViewById(R.id.contentView).getLayoutParams();
        layoutParams.height=(int)(AppInfoUtils.heightPs*0.95);
        layoutParams.width=(int)(AppInfoUtils.widthPs*0.95);

        // Registration is paired with the unregister in onDestroy, so CUSTOMER_ORDER_DETAIL
        // messages close this dialog while it exists.
        EventBusHelp.register(this);
        titleTv = findViewById(R.id.titleTv);
        headerView = findViewById(R.id.headerView);
        topLy = findViewById(R.id.topLy);
        searchFy = findViewById(R.id.searchFy);
        printBtn = findViewById(R.id.printBtn);
        printBtn.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailTypeRg = findViewById(R.id.detailTypeRg);
        rechargeRb = findViewById(R.id.rechargeRb);
        feeRb = findViewById(R.id.feeRb);
        searchEt = findViewById(R.id.search_et);
        searchEt.setHint(R.string.vip_toast_please_phone_num);
        searchEt.setOnClickListener(this);
        noDataView = findViewById(R.id.noDataView);
        chargeTypeRg = findViewById(R.id.chargeTypeRg);
        chargeTypeView = findViewById(R.id.chargeTypeView);
        beginTimeTv = findViewById(R.id.beginTimeTv);
        endTimeTv = findViewById(R.id.endTimeTv);
        datePickerClearIv = findViewById(R.id.datePickerClearIv);
        // These defaults are what queryFirstPage falls back to after the clear icon empties the
        // date fields.
        defaultBeginTime = CalendarUtils.getMonthRange(2);
        defaultEndTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        beginTimeTv.setText(defaultBeginTime);
        endTimeTv.setText(defaultEndTime);

        memberNoTv = findViewById(R.id.memberNoTv);

        cardNoTv = findViewById(R.id.cardNoTv);
        cardLevelTv = findViewById(R.id.cardLevelTv);
        balanceTv = findViewById(R.id.balanceTv);
        memberTitleView = findViewById(R.id.memberTitleView);
        lineView = findViewById(R.id.giftLine);
        giftCardRecordRb = findViewById(R.id.giftCardRecordRb);
        // The gift card tab is only offered when a member is given and SettingConst.isRetailApp is
        // set; otherwise the tab and its divider are hidden.
        if (memberInfoModel == null) {
            lineView.setVisibility(View.GONE);
            giftCardRecordRb.setVisibility(View.GONE);
        } else {
            if (SettingConst.isRetailApp) {
                lineView.setVisibility(View.VISIBLE);
                giftCardRecordRb.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
                giftCardRecordRb.setVisibility(View.GONE);
            }
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Next page of the same search: queryEnd blanked the phone after the last
                // response, so it is restored from firstPagePhone before the request.
                memberQueryParams.pageIndex++;
                memberQueryParams.phone = firstPagePhone;
                queryList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 with whatever filters the fields show now.
                queryFirstPage();
            }
        });
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        findViewById(R.id.queryBtn).setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        beginTimeTv.setOnClickListener(this);
        rechargeRb.setOnClickListener(this);
        datePickerClearIv.setOnClickListener(this);
        feeRb.setOnClickListener(this);
        findViewById(R.id.search_delete_fl).setOnClickListener(this);
        // Checked before any listener is attached, so this selection fires no query. If
        // setRgListener ran first, this check would call changeType(1) and start an extra request.
        detailTypeRg.check(R.id.rechargeRecordRb);
        // On this first call the header is still empty, so the early return in changeType cannot
        // skip it even though this.type already equals type.
        changeType(type);
        // The first query and the radio group listeners start 200 ms later, from the header view's
        // message queue, once the views are set up.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryFirstPage();
                setRgListener();
            }
        }, 200);
        setMemberInfo();
    }


    /**
     * Fills the member header only when a member is given. Card number and level are written only
     * when non-empty, so a blank value leaves the layout's own text in place.
     */
    private void setMemberInfo() {
        if (memberInfoModel != null) {
            memberNoTv.setText(StringHelp.keepPhoneScreat(memberInfoModel.getPhone()));
            if (!TextUtils.isEmpty(memberInfoModel.getCardNum())) {
                cardNoTv.setText(I18nUtils.getString(R.string.ka_hao_b) + memberInfoModel.getCardNum());
            }
            if (!TextUtils.isEmpty(memberInfoModel.getLevelName())) {
                cardLevelTv.setText(I18nUtils.getString(R.string.deng_ji_b) + memberInfoModel.getLevelName());
            }
            balanceTv.setText(StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance()));
        }
    }

    /**
     * Tab to type mapping: recharge record 1, consumption record 2, level 4, times card 8, gift
     * card 9, gift package 10. Any other checked id falls back to 1. Each change rebuilds the
     * header and queries page 1.
     */
    private void setRgListener() {
        detailTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int type = 1;
                switch (checkedId) {
                    case R.id.rechargeRecordRb:
                        type = 1;
                        break;
                    case R.id.xfRecordRb:
                        type = 2;
                        break;
                    case R.id.levelRecordRb:
                        type = 4;
                        break;
                    case R.id.timeCardRecordRb:
                        type = 8;
                        break;
                    case R.id.giftCardRecordRb:
                        type = 9;
                        break;
                    case R.id.pckRecordRb:
                        type = 10;
                        break;
                }
                changeType(type);
                queryFirstPage();
            }
        });
        // Switching the charge scope only requeries; queryRechargeList reads the checked button
        // again to choose queryShopId.
        chargeTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                queryFirstPage();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped for every control handled here.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // Emptying both date fields makes queryFirstPage use defaultBeginTime and
            // defaultEndTime. The clear icon is shown again only after an end date is picked.
            case R.id.datePickerClearIv:
                beginTimeTv.setText("");
                endTimeTv.setText("");
                datePickerClearIv.setVisibility(View.INVISIBLE);
                datePickerClearIv.setEnabled(false);
                queryFirstPage();
                break;
            case R.id.rechargeRb:
                changeType(1);
                queryFirstPage();
                break;
            case R.id.feeRb:
                changeType(2);
                queryFirstPage();
                break;
            case R.id.queryBtn:
                // An empty search is refused with a toast and sends no request. A typed phone only
                // takes effect when no member is set, because queryFirstPage replaces it with the
                // member's phone otherwise.
                String searType = searchEt.getText().toString();
                if (TextUtils.isEmpty(searType)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_sou_suo_nei_rong));
                    return;
                }
                memberQueryParams.phone = searType;
                queryFirstPage();
                break;
            case R.id.beginTimeTv:
                showTimerPicker();
                break;
            case R.id.endTimeTv:
                showEndTimerPicker();
                break;
            case R.id.printBtn:
                printDataList();
                break;
            case R.id.search_et:
                //弹出数字框
                AppViewManager.getInstance().getNumKeyConfig().reset();
                // The number keyboard writes into searchEt. The query runs only on confirm, with
                // whatever text the field then holds.
                AppViewManager.getInstance().showNumKeyBoard(searchEt, searchEt, new OnKeyboardListener() {


                    @Override
                    public void onKeyboardConfirm(String passWord) {
                        super.onKeyboardConfirm(passWord);
                        memberQueryParams.phone = searchEt.getText().toString();
                        queryFirstPage();
                    }
                });
                break;
            case R.id.search_delete_fl:
                // Clearing the box queries page 1 with an empty phone.
                searchEt.setText("");
                memberQueryParams.phone = searchEt.getText().toString();
                queryFirstPage();
                break;
        }
    }

    /**
     * Prints only what is loaded in dataList, not every page on the server. An empty list or more
     * than 200 rows (200 prints, 201 is refused) shows a toast. Only types 1 and 2 print; any
     * other type does nothing here.
     */
    private void printDataList() {
        if (dataList == null || dataList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_shu_ju));
            return;
        }
        if (dataList.size() > 200) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dan_ci_zui_duo_da_yin_erlinglingtiao_shu_ju));
            return;
        }
        switch (type) {
            case 1:
                PrintManager.getInstance().printRechargeList(dataList);
                break;
            case 2:
                PrintManager.getInstance().printRechargeFeeList(memberInfoModel, dataList);
                break;
        }
    }

    /**
     * Opens at the date shown in the begin field, or at defaultBeginTime when that field is empty.
     */
    private void showTimerPicker() {
        if (mTimerPicker == null) {
            initTimerPicker();
        }
        mTimerPicker.show(TextUtils.isEmpty(beginTimeTv.getText().toString()) ? defaultBeginTime : beginTimeTv.getText().toString());
    }

    private void initTimerPicker() {
        // The picker can range from this fixed start string up to the current time.
        String beginTime = "2016-10-17 10:00";
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        mTimerPicker = new CustomDatePicker(activity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The begin field is updated at once. If the end field is empty the method returns
                // without querying, so the new date is only used by the next query.
                String beginTimeStr = DateFormatUtils.long2Str(timestamp, false);
                beginTimeTv.setText(beginTimeStr);
                String endTime = endTimeTv.getText().toString();
                if (TextUtils.isEmpty(endTime)) {
                    return;
                }
                // The dates are compared as strings. When the new begin sorts after the end, the
                // end is moved to the begin.
                if (beginTimeStr.compareTo(endTime) > 0) {
                    endTimeTv.setText(beginTimeStr);
                }
                //如果结束时间大于最大范围，更新结束时间
                if (CalendarUtils.getDateLong(endTime, true) - timestamp > MAXRANGE) {
                    // Both checks use the end text read before either update. Example: a begin 70
                    // days before the end gives a difference over the 62-day MAXRANGE, so the end
                    // becomes begin + 62 days. A begin after the end gives a negative difference
                    // and no clamp.
                    long end = timestamp + MAXRANGE;
                    endTimeTv.setText(CalendarUtils.formatLongDate(end, true));
                }
                queryFirstPage();
            }
        }, beginTime, endTime);
        // 不允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(false);
        // 不显示时和分
        mTimerPicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mTimerPicker.setScrollLoop(false);
        // 不允许滚动动画
        mTimerPicker.setCanShowAnim(false);
    }


    private void showEndTimerPicker() {
        // Fallback lower bound for the picker when no begin date is set; otherwise the begin date
        // plus " 18:00" is the lower bound.
        String defaultBegin = "1979-10-17 18:00";
        String endTime = endTimeTv.getText().toString();
        String startTime = beginTimeTv.getText().toString();
        // Initial selection: the current end date with " 18:00" added, or the current time when
        // the end field is empty.
        endTime = TextUtils.isEmpty(endTime) ? DateFormatUtils.long2Str(System.currentTimeMillis(), true) : endTime + " 18:00";
        defaultBegin = TextUtils.isEmpty(startTime) ? defaultBegin : startTime + " 18:00";
        String defaultEnd = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        //超过2月的日期
        long beginStart = CalendarUtils.getDateLong(startTime + " 00:00:00", false);
        // When the begin date lies more than 62 days before now, the upper bound and the initial
        // selection both move to begin + MAXRANGE, so no end beyond the allowed range can be
        // picked. Otherwise the upper bound is the current time.
        if (System.currentTimeMillis() - beginStart > MAXRANGE) {
            defaultEnd = CalendarUtils.formatLongDate(beginStart + MAXRANGE, true);
            endTime = defaultEnd + " 18:00";
            defaultEnd += " 18:00";
        }
        mEndTimerPicker = new CustomDatePicker(activity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Picking an end date makes the clear icon visible and usable again, then queries
                // page 1.
                datePickerClearIv.setEnabled(true);
                datePickerClearIv.setVisibility(View.VISIBLE);
                endTimeTv.setText(DateFormatUtils.long2Str(timestamp, false));
                queryFirstPage();
            }
        }, defaultBegin, defaultEnd);
        // 不允许点击屏幕或物理返回键关闭
        mEndTimerPicker.setCancelable(false);
        // 不显示时和分
        mEndTimerPicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mEndTimerPicker.setScrollLoop(false);
        // 不允许滚动动画
        mEndTimerPicker.setCanShowAnim(false);
        mEndTimerPicker.show(endTime);
    }


    /**
     * Skips the rebuild only when the type is unchanged and a header is already built. Otherwise
     * it resets the shared controls and inflates the column header for the type. It also replaces
     * the adapter and empties dataList, so rows of the old type are never drawn with the new
     * header.
     */
    private void changeType(int type) {
        if (type == this.type && headerView.getChildCount() > 0) {
            return;
        }
        chargeTypeView.setVisibility(View.GONE);
        this.type = type;
        detailTypeRg.setVisibility(View.VISIBLE);
        searchFy.setVisibility(View.GONE);
        headerView.removeAllViews();
        View headView = null;
        // The search box is shown only for the listed types and only when no member is set. The
        // charge scope group is only shown for type 1 with a member. Types 3, 9 and 10 leave it
        // hidden.
        switch (type) {
            case 1:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_recharge_layout, null);
                if (memberInfoModel == null) {
                    searchFy.setVisibility(View.VISIBLE);
                    chargeTypeView.setVisibility(View.GONE);
                } else {
                    searchFy.setVisibility(View.GONE);
                    chargeTypeView.setVisibility(View.VISIBLE);
                }
                printBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_fee_layout, null);
                printBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                if (memberInfoModel == null) {
                    searchFy.setVisibility(View.VISIBLE);
                } else {
                    searchFy.setVisibility(View.GONE);
                }
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_refund_layout, null);
                break;
            // Types 7 and 5 hide the tab group, memberNoTv and memberTitleView. No case here makes
            // memberNoTv or memberTitleView visible again.
            case 7:
                titleTv.setText(I18nUtils.getString(R.string.ci_ka_gou_mai_ming_xi));
                detailTypeRg.setVisibility(View.GONE);
                memberNoTv.setVisibility(View.GONE);
                memberTitleView.setVisibility(View.GONE);
                if (memberInfoModel == null) {
                    searchFy.setVisibility(View.VISIBLE);
                } else {
                    searchFy.setVisibility(View.GONE);
                }
                // Resets the range to the last 30 days. 30 * 24 * 3600 is 2,592,000, and the 1000l
                // factor keeps the millisecond value 2,592,000,000 from overflowing int.
                beginTimeTv.setText(DateFormatUtils.long2Str(System.currentTimeMillis() - 30 * 24 * 3600 * 1000l, false));
                endTimeTv.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_buy_timecard_layout, null);
                printBtn.setVisibility(View.GONE);
                break;
            case 5:
                titleTv.setText(I18nUtils.getString(R.string.chong_zhi_ming_xi));
                detailTypeRg.setVisibility(View.GONE);
                memberNoTv.setVisibility(View.GONE);
                memberTitleView.setVisibility(View.GONE);
                headView = LayoutInflater.from(activity).inflate(R.layout.item_shop_member_recharge_layout, null);
                if (memberInfoModel == null) {
                    searchFy.setVisibility(View.VISIBLE);
                } else {
                    searchFy.setVisibility(View.GONE);
                }
                printBtn.setVisibility(View.GONE);
                break;
            // Type 8 reuses the type 7 header but hides its name, phone and card number columns.
            case 8:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_buy_timecard_layout, null);
                View hiddenView = headView.findViewById(R.id.memberNameTv);
                hiddenView.setVisibility(View.GONE);
                hiddenView = headView.findViewById(R.id.phoneTv);
                hiddenView.setVisibility(View.GONE);
                hiddenView = headView.findViewById(R.id.cardNoTv);
                hiddenView.setVisibility(View.GONE);
                printBtn.setVisibility(View.GONE);
                break;
            case 4:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                searchFy.setVisibility(View.GONE);
                if (memberInfoModel == null) {
                    searchFy.setVisibility(View.VISIBLE);
                } else {
                    searchFy.setVisibility(View.GONE);
                }
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_buy_level_layout, null);
                //等级充值不打印
                printBtn.setVisibility(View.GONE);
                break;
            case 9:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_buy_gift_card_layout, null);
                printBtn.setVisibility(View.GONE);
                break;
            case 10:
                titleTv.setText(I18nUtils.getString(R.string.jiao_yi_ming_xi));
                headView = LayoutInflater.from(activity).inflate(R.layout.item_member_buy_gift_pck_layout, null);
                printBtn.setVisibility(View.GONE);
                break;
        }
        // A type with no case above leaves headView null, so the header stays empty.
        if (headView != null) {
            headerView.setBackgroundColor(headerView.getResources().getColor(R.color.line));
            headerView.addView(headView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A fresh adapter for each type change, wired back to this dialog for row actions and
        // given the current type and phone-mask flag.
        recordAdapter = new MemberRecordAdapter();
        listView.setAdapter(recordAdapter);
        dataList.clear();
        recordAdapter.setActionListener(this);
        recordAdapter.setLevelActionListener(this);
        recordAdapter.setDataList(dataList);
        recordAdapter.setType(type);
        recordAdapter.setPhoneMask(isPhoneMask);
    }


    /**
     * Every new search goes through here. With a member the phone and openId always come from the
     * member. The phone is kept in firstPagePhone for load-more, and the dates get day-start and
     * day-end times. Example: a begin text D becomes "D 00:00:00" and an end text E becomes "E
     * 23:59:59".
     */
    private void queryFirstPage() {
        if (memberInfoModel != null) {
            memberQueryParams.phone = memberInfoModel.getPhone();
            memberQueryParams.openId = memberInfoModel.getOpenId();
        }
        firstPagePhone = memberQueryParams.phone;
        memberQueryParams.pageIndex = 1;
        String startDate = beginTimeTv.getText().toString();
        String endTime = endTimeTv.getText().toString();
        memberQueryParams.beginTime = TextUtils.isEmpty(startDate) ? (defaultBeginTime + " " + "00:00:00") : (startDate + " " + "00:00:00");
        memberQueryParams.endTime = TextUtils.isEmpty(endTime) ? (defaultEndTime + " " + "23:59:59") : (endTime + " " + "23:59:59");
        dataList.clear();
        queryList();
    }

    /**
     * Types 1 and 5 share the recharge request, and 7 and 8 share the times card request. A type
     * with no case sends nothing.
     */
    private void queryList() {
        switch (type) {
            case 1:
            case 5:
                queryRechargeList();
                break;
            case 2:
                userConmeList();
                break;
            case 3:
                queryRefundList();
                break;
            case 4:
                queryLevelList();
                break;
            case 7:
                queryTimeCardList();
                break;
            case 8:
                queryTimeCardList();
                break;
            case 9:
                queryGiftCardList();
                break;
            case 10:
                queryGiftPckList();
                break;
        }
    }

    /**
     * Each query method below shows the loading dialog, and queryEnd dismisses it when the
     * response arrives.
     */
    private void queryGiftCardList() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().queryGiftCardList(memberQueryParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }

    private void queryGiftPckList() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().giftPckList(memberQueryParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }


    private void queryRechargeList() {
        ActivityManager.getInstance().showDialog();
        // "0" is sent as the shop id only when the charge scope group is visible with allChargeCb
        // checked; otherwise the logged-in user's shop id is sent.
        if (chargeTypeView.getVisibility() == View.VISIBLE && chargeTypeRg.getCheckedRadioButtonId() == R.id.allChargeCb) {
            memberQueryParams.queryShopId = "0";
        } else {
            memberQueryParams.queryShopId = LoginCtrl.getInstance().getUserModel().getShopId();
        }
        DataManager.getInstance().rechargeDetail(memberQueryParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }

    private void queryRefundList() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().rechargeDetailWithOpenId(memberQueryParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }

    private void userConmeList() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getUserConmeList(memberQueryParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }

    private void queryLevelList() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().buyVipLevelDetail(memberQueryParams, -1L, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }

    private void queryTimeCardList() {
        ActivityManager.getInstance().showDialog();
        // type == 8 is the flag that tells the shared times card request which of the two lists is
        // wanted.
        DataManager.getInstance().buyVipTimeCardDetail(memberQueryParams, type == 8, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                queryEnd(obj);
            }
        });
    }

    /**
     * Shared end of every list request. Page 1 replaces the rows and later pages append. A failure
     * shows the server message and keeps the rows already shown.
     */
    private void queryEnd(HttpStatus<List<BaseModel>> obj) {
        ActivityManager.getInstance().dismissDialog();
        // Row actions are enabled again here, then turned off below when the all-shops scope is
        // active.
        recordAdapter.setShowAction(true);
        // Phone is blanked after every response. Load-more refills it with the phone of page 1,
        // and queryFirstPage refills it from memberInfoModel.
        memberQueryParams.phone = "";
        if (memberQueryParams.pageIndex == 1) {
            dataList.clear();
        }
        if (!obj.success) {
            AppInfoUtils.toast(obj.msg);
        } else {
            this.dataList.addAll(obj.obj);
        }
        // The empty view depends on the whole list, not just this page, so a load-more that
        // returns nothing keeps the rows already shown.
        noDataView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        recordAdapter.setMemberInfoModel(memberInfoModel);
        recordAdapter.setDataList(dataList);
        if (chargeTypeView.getVisibility() == View.VISIBLE && chargeTypeRg.getCheckedRadioButtonId() == R.id.allChargeCb) {
            //关联门店tab下不能操作
            recordAdapter.setShowAction(false);
        }
        // Both are finished whichever gesture started the request, so neither indicator is left
        // spinning.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }


    @Override
    public void onRefund(RechargeModel model) {
        if (!"00".equals(model.getPayState())) {
            PrintManager.getInstance().printRechargeRufundInfo(model, memberInfoModel, "CASH".equals(model.getRefundPayType()), true);
            return;
        }
        if (!AppPermissionHelps.actionCheckPermission("501129")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hu_mei_you_tui_kuan_quan_xian_i));
            return;
        }
        DataManager.getInstance().rechargeDetailWithModel(model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                if (!obj.success) {
                    AppInfoUtils.toast(obj.msg);
                } else {
                    showAlertRefund((RechargeModel) obj.obj);
                }
            }
        });
    }

    /**
     * Shows the refundable amount with an optional print checkbox. Printing is requested only when
     * the checkbox exists, is visible and is checked; the cash choice comes from the dialog.
     */
    private void showAlertRefund(RechargeModel rechargeModel) {
        CommomDialog refundDialog = new CommomDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_j), I18nUtils.getString(R.string.dang_qian_tui_kuan_jin_e) + StringHelp.formatSymbolMoneyFen(rechargeModel.getCanRefundTrAmt()), true, I18nUtils.getString(R.string.print_bill), true);
        refundDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    boolean isprint = refundDialog.getCheckBox() == null || refundDialog.getCheckBox().getVisibility() != View.VISIBLE ? false : refundDialog.getCheckBox().isChecked();
                    rechargeRefund(rechargeModel, isprint, refundDialog.isRefundCash());
                }
            }
        });
        refundDialog.show();
    }

    /**
     * Handles the gift card refund preview response. With no refundPreviewStr entries it returns
     * without showing anything. A parse failure is logged and leaves out the per-item lines, but
     * the warning is still shown in red at size 20.
     */
    private void showAlertRefund(JSONObject rspJSONObject, BuyGiftCardModel giftCardModel) {
        JSONArray refundPreviewStr = rspJSONObject.optJSONArray("refundPreviewStr");
        String warning = rspJSONObject.optString("warning", "");
        if (refundPreviewStr == null || refundPreviewStr.length() == 0) {
            return;
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        try {
            List<RefundCardModel> refundCardModel = ObjectJsonMapper.parseJsonList(refundPreviewStr.toString(), new TypeToken<List<RefundCardModel>>() {
            });
            if (refundCardModel != null && !refundCardModel.isEmpty()) {
                packStr(spanStr, refundCardModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spanStr.append("\n");
        StringHelp.hignStr(spanStr, warning, Color.RED, 20);
        // Confirming either dialog calls onRefund again with isPreview false to do the real
        // refund. The non-gift-card path always refunds as cash; the gift card path takes the cash
        // choice from its dialog and shows the text without spans.
        if (!giftCardModel.isGiftCard()) {
            //非礼品卡退款
            CommomDialog commomDialog = new CommomDialog(activity, spanStr);
            commomDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        onRefund(giftCardModel, false, true);
                    }
                }
            });
            commomDialog.show();
        } else {
            //礼品卡退款
            CommomDialog refundDialog = new CommomDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_j), spanStr.toString(), false, "", true);
            refundDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        onRefund(giftCardModel, false, refundDialog.isRefundCash());
                    }
                }
            });
            refundDialog.show();
        }

    }

    /**
     * One line per preview item in the form name, full-width colon, amount, then the notice in red
     * brackets; blank parts are skipped. Example: name "A", amount "10", empty notice gives "A：10"
     * and a newline.
     */
    private void packStr(SpannableStringBuilder spanStr, List<RefundCardModel> refundCardModel) {
        for (RefundCardModel model : refundCardModel) {
            if (!TextUtils.isEmpty(model.name)) {
                spanStr.append(model.name).append("：");
            }
            if (!TextUtils.isEmpty(model.amt)) {
                spanStr.append(model.amt);
            }
            if (!TextUtils.isEmpty(model.notice)) {
                StringHelp.hignStr(spanStr, "(" + model.notice + ")", Color.RED);
            }
            spanStr.append("\n");
        }
    }

    /**
     * Needs memberInfoModel, since the member's openId is sent with the order number and pay time.
     * The server message is toasted in every case.
     */
    private void rechargeRefund(RechargeModel model, boolean isPrint, boolean isRefundCash) {
        DataManager.getInstance().rechargeRefund(memberInfoModel.getOpenId(), model.getMchntOrderNo(), model.getPayTime(), isRefundCash, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(obj.msg);
                if (obj.success) {
                    queryFirstPage();
                    // The response's refund amount, balance and free amount are copied into the
                    // row model before printing, so the receipt shows the refund figures rather
                    // than the original recharge.
                    RechargeModel newModel = (RechargeModel) obj.obj;
                    model.setOrderAmt(newModel.getRefundAmt());
                    model.setBalance(newModel.getBalance());
                    model.setRefundFreeAmt(newModel.getRefundFreeAmt());
                    if (isPrint) {
                        PrintManager.getInstance().printRechargeRufundInfo(model, memberInfoModel, isRefundCash, false);
                    }
                    refreshMemberInfo();
                    if (listener != null) {
                        listener.onMemberInfoUpdate();
                    }
                }
            }
        });
    }

    /**
     * Redraws the member header only if the request succeeds and the dialog is still visible, so a
     * closed dialog's views are not touched.
     */
    private void refreshMemberInfo() {
        DataManager.getInstance().queryCustomerBalance(false, memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                if (obj.success && MemberRechargeListDialog.this.isVisible()) {
                    setMemberInfo();
                }
            }
        });
    }

    @Override
    public void onRefund(BuyTimesCardModel timeCardModel) {
        if (!AppPermissionHelps.actionCheckPermission("501129")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hu_mei_you_tui_kuan_quan_xian_i));
            return;
        }
        CommomDialog refundDialog = new CommomDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_j), I18nUtils.getString(R.string.dang_qian_tui_kuan_jin_e) + StringHelp.formatSymbolMoneyFen(timeCardModel.getPrice()),
                false, "", false);
        refundDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    timeCardRefund(timeCardModel);
                }
            }
        });
        refundDialog.show();
    }

    @Override
    public void onRefund(BuyGiftPckModel giftPckModel) {
        if (!AppPermissionHelps.actionCheckPermission("501129")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hu_mei_you_tui_kuan_quan_xian_i));
            return;
        }
        CommomDialog refundDialog = new CommomDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_j), I18nUtils.getString(R.string.dang_qian_tui_kuan_jin_e) + StringHelp.formatSymbolMoneyFen(giftPckModel.getPayPrice()),
                false, "", false);
        refundDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    giftPckRefund(giftPckModel);
                }
            }
        });
        refundDialog.show();
    }

    @Override
    public void onRefund(BuyGiftCardModel model, boolean isPreview, boolean isRefundCash) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().giftCardRefund(model, isPreview, isRefundCash, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                ActivityManager.getInstance().dismissDialog();
                if (!obj.success) {
                    AppInfoUtils.toast(obj.msg);
                } else {
                    if (isPreview) {
                        showAlertRefund(obj.rspJSONObject, model);
                    } else {
                        if (model.isGiftCard()) {
                            try {
                                // The refund amount is read from the first payInfoRefundList
                                // entry. A JSON error is logged, and the receipt is still printed
                                // with the model's previous refund amount.
                                JSONArray array = obj.rspJSONObject.getJSONArray("payInfoRefundList");
                                long amt = array.getJSONObject(0).getLong("refundAmt");
                                model.setRefundAmt(amt);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PrintManager.getInstance().printGiftCard(model, isRefundCash);
                            queryFirstPage();
                            if (listener != null) {
                                listener.onMemberInfoUpdate();
                            }
                        } else {
                            // A non-gift-card refund prints, posts REFUND_MEMBER_GIFT_CARD and
                            // closes this dialog instead of requerying.
                            PrintManager.getInstance().printGiftCard(model, isRefundCash);
                            EventBusHelp.post(new BaseMessage(MessageType.REFUND_MEMBER_GIFT_CARD));
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * On success the list restarts at page 1 and the listener is told the member data changed; on
     * failure the server message is toasted.
     */
    private void giftPckRefund(BuyGiftPckModel model) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().giftPckRefund(model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                ActivityManager.getInstance().dismissDialog();
                if (!obj.success) {
                    AppInfoUtils.toast(obj.msg);
                } else {
                    queryFirstPage();
                    if (listener != null) {
                        listener.onMemberInfoUpdate();
                    }
                }
            }
        });
    }

    /**
     * Same pattern as giftPckRefund, using the times card refund request.
     */
    private void timeCardRefund(BuyTimesCardModel model) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().vipTimesCardRefund(model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                ActivityManager.getInstance().dismissDialog();
                if (!obj.success) {
                    AppInfoUtils.toast(obj.msg);
                } else {
                    queryFirstPage();
                    if (listener != null) {
                        listener.onMemberInfoUpdate();
                    }
                }
            }
        });
    }

    @Override
    public void onFeeDetail(UserConsumeModel model) {
        // isPay from setPay is passed through to the detail dialog.
        DialogUtils.showCustomOrderDetailDialog(memberInfoModel, model, isPay);
    }

    @Override
    public void onPrint(RechargeModel model) {
        // Prints from a fresh detail fetch of the row rather than from the row model itself.
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().rechargeDetailWithModel(model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    PrintManager.getInstance().printRechargeInfo((RechargeModel) status.obj, "");
                    AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_xiao_piao_da_yin));
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }

    @Override
    public void onInvoice(RechargeModel model) {
        // The list is requeried after an invoice is confirmed so the row shows its new invoice
        // state.
        DialogUtils.showRechargeDrawInvoice(getMainActivity(), model, new OrderInvoiceDialog.OnInvoiceDialogListener() {
            @Override
            public void onInvoiceConfirm(long invoiceId, OrderInvoiceParams orderInvoiceParams) {
                queryFirstPage();
            }
        });
    }

    @Override
    public void onRefund(BuyLevelInfoModel model) {
        if (!AppPermissionHelps.actionCheckPermission("501129")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hu_mei_you_tui_kuan_quan_xian_i));
            return;
        }
        CommomDialog refundDialog = new CommomDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_ci_bi_hui_yuan_deng_ji_ji_lu_j));
        refundDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    vipLevelRefund(model);
                }
            }
        });
        refundDialog.show();
    }

    @Override
    public void onInvoiceDetail(RechargeModel model) {
        IssueInvoiceDetailDialog dialog = new IssueInvoiceDetailDialog(getMainActivity());
        dialog.setData(model);
        dialog.show();
    }

    /**
     * On success the model is marked "02" before printing, so the receipt is printed from the
     * refunded state. The loading dialog is then dismissed by queryEnd of the page-1 query; only
     * the failure path dismisses it here.
     */
    private void vipLevelRefund(BuyLevelInfoModel model) {
        if (model == null) {
            return;
        }
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().vipLevelRefund(model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus obj) {
                if (obj.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.tui_kuan_cheng_gong));
                    model.setPayState("02");
                    PrintManager.getInstance().printVipBuyLevelInfo(model, true);
                    queryFirstPage();
                } else {
                    AppInfoUtils.toast(obj.msg);
                    ActivityManager.getInstance().dismissDialog();
                }
            }
        });
    }

    /**
     * Prints straight from the row model, with no detail fetch.
     */
    @Override
    public void onPrint(BuyLevelInfoModel model) {
        PrintManager.getInstance().printVipBuyLevelInfo(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        // CUSTOMER_ORDER_DETAIL closes this dialog; other messages are ignored.
        if (message.what == MessageType.CUSTOMER_ORDER_DETAIL) {
            dismiss();
        }
    }

    /**
     * Unregisters from the event bus, undoing the registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelp.unregister(this);
    }

}
