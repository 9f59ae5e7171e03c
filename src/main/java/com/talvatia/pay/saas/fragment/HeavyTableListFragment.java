/*
 * Shows the table grid for table-service mode, with a row of state filter buttons that carry
 * per-state counts and a summary of occupied tables, guests and unpaid amount. handleTableList
 * loads the current area's desks, folds child desks into their main desk, and passes each desk
 * through isFilterTable. That call tallies per-state counts and decides whether the desk stays,
 * and updateStateCount then writes the counts and totals into the views. Tapping a desk runs
 * onClickModel, then hasChildTableList, then selectDesk, which clears, opens or enters the desk
 * depending on its state. The action button opens a menu whose entries start multi-desk operations
 * through table selection dialogs. The counters and the counts in stateViewMap are shared by every
 * recount and are reset to zero at the start of each one.
 */
package com.talvatia.pay.saas.fragment;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DeskRevserListDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OperateTableDialog;
import com.talvatia.pay.saas.dialog.OrderProductSelectCountDialog;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.SelectDeskChildListDialog;
import com.talvatia.pay.saas.dialog.TableCanvasEditDialog;
import com.talvatia.pay.saas.dialog.TableDepositDialog;
import com.talvatia.pay.saas.fragment.heavyMeal.BaseDeskListFragment;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OfflineHostManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.NotifyDeskModel;
import com.talvatia.pay.saas.model.TableStateViewModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.SelectDeskParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Overrides the list hooks of BaseDeskListFragment (initView, handleTableList, isFilterTable,
 * updateUI, calculateDeskStatistics, onClickModel) to add state filtering, summary figures and the
 * table action menu.
 */
public class HeavyTableListFragment extends BaseDeskListFragment {

    View bottomFlow,reserveDeskBtn,actionLayout,amtLayout,reserveDeskLayout,callBtn;
    Button openCashBoxBtn,tableActionBtn;
    TextView reserveDeskNumTv,callNotifyNumTv;
    TextView totalGuestsCountTv,waitPayCountTv,waitPayAmtTv;
    CheckBox eyeCb;
    RadioButton tableAllRb;

    /**
     * Summary totals rebuilt by calcList and handleTableList. deskCount counts desks in order
     * status, totalGuestCount sums their current seat numbers, and totalPayAmt sums their positive
     * wait-pay amounts, which are shown through StringHelp.formatSymbolMoneyFen.
     */
    int deskCount = 0;
    int totalGuestCount = 0;
    long totalPayAmt = 0;

    /**
     * Carries out the split, clone and merge operations started from the table menu.
     */
    HeavyActionWork heavyActionWork = new HeavyActionWork();

    /**
     * Per-state view models keyed by radio button id, kept in the insertion order of
     * loadStateViews so that updateStateCount refreshes them in that order. calcStateCount
     * dereferences get() for fixed ids, so all seven buttons must be registered before any
     * counting runs, or a NullPointerException follows.
     */
    LinkedHashMap<Integer,TableStateViewModel> stateViewMap = new LinkedHashMap<>(10);

    @Override
    protected void initView() {
        bottomFlow = findViewById(R.id.bottomFlow);
        actionLayout = findViewById(R.id.actionLayout);
        amtLayout = findViewById(R.id.amtLayout);
        reserveDeskLayout = findViewById(R.id.reserveDeskLayout);
        reserveDeskNumTv = findViewById(R.id.reserveDeskNumTv);
        callNotifyNumTv = findViewById(R.id.callNotifyNumTv);
        // Called as soon as callNotifyNumTv is bound, because it writes only to that view and the
        // initial badge needs it.
        updateCallNotifyCount();
        totalGuestsCountTv = findViewById(R.id.totalGuestsCountTv);
        eyeCb = findViewById(R.id.eyeCb);
        // A click by a user who fails the permission check flips the box straight back to
        // unchecked, so updateStateCount keeps showing the labels without the amount.
        eyeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppPermissionHelps.actionCheckPermission("501164")){
                    eyeCb.setChecked(false);
                }
                updateStateCount();
            }
        });
        waitPayCountTv = findViewById(R.id.waitPayCountTv);
        waitPayAmtTv = findViewById(R.id.waitPayAmtTv);
        tableActionBtn = findViewById(R.id.tableActionBtn);
        openCashBoxBtn = findViewById(R.id.openCashBoxBtn);
        openCashBoxBtn.setOnClickListener(this);
        tableActionBtn.setOnClickListener(this);
        reserveDeskBtn = findViewById(R.id.reserveDeskBtn);
        callBtn = findViewById(R.id.callBtn);
        reserveDeskBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
        tableStateRg = findViewById(R.id.tableStateRg);
        // Must run before the next line, because loadStateViews is what assigns tableAllRb;
        // checking it first would dereference null.
        loadStateViews();
        tableStateRg.check(tableAllRb.getId());
        super.initView();
    }

    /**
     * Registers the seven filter buttons with their labels and swatch colours. The order of these
     * calls is the order of the count map.
     */
    private void loadStateViews() {
        addTableStateView(I18nUtils.getString(R.string.all),R.color.btn_2,R.id.tableAllRb);
        addTableStateView(I18nUtils.getString(R.string.const_desk_status_normal),R.color.gray_60,R.id.tableNormalRb);

        addTableStateView(I18nUtils.getString(R.string.dai_xia_dan),R.color.table_state_open,R.id.tableOpenRb);
        addTableStateView(I18nUtils.getString(R.string.jiu_can_zhong),R.color.table_state_order,R.id.tableOrderRb);
        addTableStateView(I18nUtils.getString(R.string.yu_jie_zhong),R.color.table_state_print,R.id.tablePrePayRb);
        addTableStateView(I18nUtils.getString(R.string.yi_fu_qing),R.color.table_state_pay_done,R.id.tablePayDoneRb);
        addTableStateView(I18nUtils.getString(R.string.dai_qing_tai),R.color.table_state_clear,R.id.tableClearRb);
    }

    @Override
    public void onEventMainThread(BaseMessage message) {
        // Base handling runs first. Reserve count updates are applied only when they carry a
        // payload, and call notifications are recounted from DeskStateManager rather than taken
        // from the message.
        super.onEventMainThread(message);
        // 93：预定数量更新，55：呼叫通知更新
        if(message.what == MessageType.REFRESH_RESERVE_COUNT){
            if(message.obj!=null){
                updateReserveCount(message.obj);
            }
        }else if(message.what == MessageType.CUSTOMER_MESSAGE_CALL){
            updateCallNotifyCount();
        }
    }

    /**
     * Binds one filter button: it keeps tableAllRb when that id comes by, routes the click to this
     * fragment's onClick, stores a view model for counting, and puts a 12dp square rounded-corner
     * colour swatch on the button's left side.
     */
    private void addTableStateView(String label,int colorResID,int radioButtonID) {
        RadioButton radioButton = findViewById(radioButtonID);
        if(radioButtonID == R.id.tableAllRb){
            tableAllRb = radioButton;
        }
        radioButton.setOnClickListener(this);
        stateViewMap.put(radioButtonID,new TableStateViewModel(label,colorResID,radioButton));

        // The swatch is 12dp wide and high, with all eight corner radii (x and y for each corner)
        // set to 3dp.
        int width = AppInfoUtils.dipToPx(12);
        float r = AppInfoUtils.dipToPx(3);
        float[] outerRadii = new float[8];
        outerRadii[0] = r;
        outerRadii[1] = r;
        outerRadii[2] = r;
        outerRadii[3] = r;
        outerRadii[4] = r;
        outerRadii[5] = r;
        outerRadii[6] = r;
        outerRadii[7] = r;  //分别对应左上x/y，右上x/y，右下x/y，左下x/y
        RectF inset = new RectF(0,0,0,0);
        float[] innerRadii = new float[8];
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadii, inset, innerRadii));
        drawable.getPaint().setColor(getResources().getColor(colorResID));
        // Only the normal (free) state is drawn as a 1dp outline; every other state swatch is
        // filled with its colour.
        if(radioButtonID == R.id.tableNormalRb){
            drawable.getPaint().setStyle(Paint.Style.STROKE);
            drawable.getPaint().setStrokeWidth(AppInfoUtils.dipToPx(1));
        }else {
            drawable.getPaint().setStyle(Paint.Style.FILL);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without explicit bounds
        // the swatch would have zero size.
        drawable.setBounds(0,0,width, width);
        radioButton.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    public void updateSetting() {
        updateBusiModel();
        super.updateSetting();
        if(LoginCtrl.getInstance().getUserModel().isHeavyCashier()){
            openCashBoxBtn.setVisibility(View.GONE);
        }else {
            openCashBoxBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads data, then shows the amount, action and reserve panels together only when
     * LMAppConfig.isDeskBusi is set.
     */
    public void updateBusiModel() {
        refreshData();

        // Views are null until initView binds them, so a call made earlier only triggers
        // refreshData.
        if(amtLayout!=null){
            amtLayout.setVisibility(LMAppConfig.isDeskBusi?View.VISIBLE:View.GONE);
            actionLayout.setVisibility(amtLayout.getVisibility());
            reserveDeskLayout.setVisibility(amtLayout.getVisibility());
        }
        if(eyeCb!=null){
            updateStateCount();
            // With the permission, the eye box is shown and checked, so the figures are visible.
            // Without it, the box is unchecked and hidden, and updateStateCount then hides only
            // the amount, not the guest and bill counts.
            if(AppPermissionHelps.actionCheckPermission("501164")){
                eyeCb.setChecked(true);
                eyeCb.setVisibility(View.VISIBLE);
            }else{
                eyeCb.setChecked(false);
                eyeCb.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            case R.id.tableActionBtn:
                showTableMenu();
                break;
            case R.id.reserveDeskBtn:
                Main2024Activity mainActivity = (Main2024Activity) getMainActivity();
                if(mainActivity !=null){
                    mainActivity.showReserveFragment();
                }else {
                    XLog.d("mainActivity == NULL ?");
                }
                break;
            case R.id.callBtn:
                // The call badge is recounted whenever the notify dialog calls back, whatever its
                // result.
                DialogUtils.showDeskNotifyListDialog(getMainActivity(),new Callback<Object>() {
                    @Override
                    public void onCallback(boolean isOk, String action, Object returnValue) {
                        updateCallNotifyCount();
                    }
                });
                break;
            case R.id.openCashBoxBtn:
                AppWorkManager.getInstance().openCashBox(true);
                break;
            default:
                refreshData();
                break;
        }
    }

    @Override
    public void onPositionClick(int position) {
        tableStateRg.check(tableAllRb.getId());
        super.onPositionClick(position);
    }

    @Override
    protected boolean isFilterTable(boolean calcStatistics,DeskInfoModel deskInfo) {
        if(calcStatistics){
            calcStateCount(deskInfo);
        }

        if(tableStateRg==null){
            return true;
        }
        switch (this.tableStateRg.getCheckedRadioButtonId()){
            case R.id.tableNormalRb:
                return deskInfo.isFreeStatus();
            case R.id.tableOpenRb:
                return deskInfo.isOpenStatus();
            case R.id.tableOrderRb:
                if(deskInfo.isOrderStatus()&&!DeskStateManager.getInstance().isPayDone(deskInfo)){
                    return true;
                }
                return false;
            case R.id.tablePayDoneRb:
                if(deskInfo.isOrderStatus()&&DeskStateManager.getInstance().isPayDone(deskInfo)){
                    return true;
                }
                return false;
            case R.id.tablePrePayRb:
                if(deskInfo.isOrderStatus()&&deskInfo.isPrePrintStatus()){
                    return true;
                }
                return false;
            case R.id.tableClearRb:
                return deskInfo.isWaitClear();
        }
        return true;
    }

    /**
     * Adds the desk to All and to at most one state bucket, chosen in this priority: free,
     * wait-clear, open, then for order status pre-print before pay-done before plain order. A desk
     * that is none of free, wait-clear, open or order counts only in All.
     */
    private void calcStateCount(DeskInfoModel deskInfo) {
        stateViewMap.get(R.id.tableAllRb).count++;
        if(deskInfo.isFreeStatus()){
            stateViewMap.get(R.id.tableNormalRb).count++;
        }else {
            if(deskInfo.isWaitClear()){
                stateViewMap.get(R.id.tableClearRb).count++;
            }else if(deskInfo.isOpenStatus()){
                stateViewMap.get(R.id.tableOpenRb).count++;
            }else if(deskInfo.isOrderStatus()){
                if(deskInfo.isPrePrintStatus()){
                    stateViewMap.get(R.id.tablePrePayRb).count++;
                }else if(DeskStateManager.getInstance().isPayDone(deskInfo)){
                    stateViewMap.get(R.id.tablePayDoneRb).count++;
                }else {
                    stateViewMap.get(R.id.tableOrderRb).count++;
                }
            }
        }
    }

    @Override
    public void changeShow() {
        super.changeShow();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        updateStateCount();
    }

    @Override
    protected void calculateDeskStatistics() {
        //重置统计
        calcList();
        updateStateCount();
    }

    /**
     * Rebuilds the counts and totals from the inherited deskList as it stands. Unlike
     * handleTableList, it applies no filter, so every desk in that list counts.
     */
    private void calcList() {
        totalGuestCount = 0;
        deskCount = 0;
        totalPayAmt = 0;
        Iterator<TableStateViewModel> iterator = stateViewMap.values().iterator();
        while (iterator.hasNext()){
            iterator.next().count = 0;
        }
        for (DeskInfoModel deskInfoModel :deskList){
            calcStateCount(deskInfoModel);
            if(deskInfoModel.isOrderStatus()){
                deskCount++;
                totalGuestCount+=(int) deskInfoModel.getCurSeatNum();
                long mainPayAmt = DeskStateManager.getInstance().getDeskWaitPayAmt(deskInfoModel.getTermId());
                // Only positive wait-pay amounts add to the total. For example, amounts of 5000, 0
                // and -200 give 5000.
                if(mainPayAmt>0){
                    totalPayAmt+=mainPayAmt;
                }
            }
        }
    }

    @Override
    protected List<DeskInfoModel> handleTableList() {

        totalGuestCount = 0;
        deskCount = 0;
        totalPayAmt = 0;
        Iterator<TableStateViewModel> iterator = stateViewMap.values().iterator();
        while (iterator.hasNext()){
            iterator.next().count = 0;
        }

        List<DeskInfoModel> deskList = SqliteProductManager.getInstance().findHomeDeskList(areaId);
        // DeskStateManager receives the full list before any child desk is removed or any filter
        // is applied.
        DeskStateManager.getInstance().updateDeskList(deskList);
        //分析子台
        Map<String,DeskInfoModel> mainDeskMap = new HashMap<>(deskList.size());
        for (DeskInfoModel deskInfoModel:deskList){
                if(deskInfoModel.isChildDeskModel()){
                    continue;
                }
                mainDeskMap.put(deskInfoModel.getTermId(),deskInfoModel);
        }
        //将子台合并到主台
        ListIterator<DeskInfoModel> listIterator = deskList.listIterator();
        while (listIterator.hasNext()){
            DeskInfoModel deskInfoModel = listIterator.next();
            if(!deskInfoModel.isChildDeskModel()){
                continue;
            }
            // A child desk is dropped when it is free. When its parent is not in the list, the
            // child is shown on its own, but only if no area is selected (areaId <= 0) or the
            // child belongs to the selected area.
            if(deskInfoModel.isFreeStatus()){//如果子台为空 则自动删除
                listIterator.remove();
                continue;
            }
            DeskInfoModel mainModel = mainDeskMap.get(deskInfoModel.getParentTermId());
            if(mainModel==null){//主台不在列表中 只保留当前区域的子台
                if(areaId>0&&deskInfoModel.getAreaId()!=areaId) {
                    listIterator.remove();
                }
                continue;
            }
            // A merged child moves into the parent's subTableList and leaves the list, and its
            // seats and order amount are added to the parent.
            mainModel.subTableList.add(deskInfoModel);
            listIterator.remove();
            mainModel.setCurSeatNum(mainModel.getCurSeatNum()+deskInfoModel.getCurSeatNum());
            mainModel.setOrderAmt(mainModel.getOrderAmt()+deskInfoModel.getOrderAmt());
            // State precedence: a parent already at "02" keeps it; otherwise a child at "02" or
            // "01" overrides it. For example, parent "01" with child "02" becomes "02", while
            // parent "02" with child "01" stays "02".
            if(!"02".equals(mainModel.getTableState())){
                if("02".equals(deskInfoModel.getTableState())){
                    mainModel.setTableState(deskInfoModel.getTableState());
                } else if("01".equals(deskInfoModel.getTableState())){
                    mainModel.setTableState(deskInfoModel.getTableState());
                }
            }
        }

        listIterator = deskList.listIterator();
        // Every remaining desk is counted for the buttons, but only desks that pass the current
        // filter and are in order status feed the summary totals. The totals therefore follow the
        // active filter while the button counts do not.
        while (listIterator.hasNext()){
            DeskInfoModel deskInfoModel = listIterator.next();
            if(!isFilterTable(true,deskInfoModel)){
                listIterator.remove();
            }else {
                if(deskInfoModel.isOrderStatus()){
                    deskCount++;
                    totalGuestCount+=(int) deskInfoModel.getCurSeatNum();
                    long mainPayAmt = DeskStateManager.getInstance().getDeskWaitPayAmt(deskInfoModel.getTermId());
                    if(mainPayAmt>0){
                        totalPayAmt+=mainPayAmt;
                    }
                }
            }
        }

        return deskList;
    }

    /**
     * Requires initView to have bound eyeCb and the text views. The amount appears only while the
     * eye box is checked.
     */
    protected void updateStateCount() {
        if(!eyeCb.isChecked()){
            waitPayAmtTv.setText(I18nUtils.getString(R.string.wei_jie_zhang_jin_e_b));
        }else {
            waitPayAmtTv.setText(I18nUtils.getString(R.string.wei_jie_zhang_jin_e_b_1)+StringHelp.formatSymbolMoneyFen(totalPayAmt));
        }

        // The guest and bill counts are hidden only when the eye box is visible and unchecked.
        // When the box is hidden, they stay visible.
        if(eyeCb.getVisibility() == View.VISIBLE&&!eyeCb.isChecked()){
            totalGuestsCountTv.setText(I18nUtils.getString(R.string.dang_qian_jiu_can_ren_shu_b));
            waitPayCountTv.setText(I18nUtils.getString(R.string.wei_jie_zhang_dan_shu_b));
        }else {
            totalGuestsCountTv.setText(I18nUtils.getString(R.string.dang_qian_jiu_can_ren_shu_b_1)+totalGuestCount);
            waitPayCountTv.setText(I18nUtils.getString(R.string.wei_jie_zhang_dan_shu_b_1)+deskCount);
        }

        Collection<TableStateViewModel> stateViews = stateViewMap.values();
        for (TableStateViewModel stateViewModel:stateViews){
            stateViewModel.updateText();
        }
    }

    @Override
    protected void onClickModel(DeskInfoModel deskInfo) {
        if(ClickUtils.isFastDoubleClick(500)){
            return;
        }
        if(!LMAppConfig.isDeskBusi){
            DeskActionWorkManager.getInstance().selectDeskInfoModel(deskInfo);
            return;
        }
        if(!OfflineUtils.isOfflineConnect()){
            OfflineHostManager.getInstance().autoScanOfflineHost(true);
            return;
        }
        //选择子桌
        hasChildTableList(null,deskInfo.isUnionTable()&&!deskInfo.isMainUnionTable()?DeskStateManager.getInstance().getDeskInfoModel(deskInfo.getMainTermId()):deskInfo);
    }

    /**
     * Returns true when a child picker is shown and false when the desk is selected directly. The
     * picker lists a fresh database copy of the parent first, followed by its valid children, and
     * any entry with a seat number below 1 gets the parent's seat count as its current seats
     * (parent 6, child 0 gives child 6).
     */
    private boolean hasChildTableList(final UserModel userModel,final DeskInfoModel model){
        List<DeskInfoModel> deskChildList = SqliteProductManager.getInstance().findDeskChildList(model.getTermId(), DataConstants.DeskState.VAILD_CHILD_STATS);
        if(deskChildList!=null&&deskChildList.size()>=1){
            DeskInfoModel tempModel = SqliteProductManager.getInstance().findDeskInfo(model.getTermId());
            if(tempModel!=null){
                deskChildList.add(0,tempModel);
            }
            for (DeskInfoModel deskInfoModel:deskChildList){
                //未设置人数时使用默认人数
                if(deskInfoModel.getSeatNum()<1){
                    deskInfoModel.setCurSeatNum(model.getSeatNum());
                }
            }
            DialogUtils.showDeskChildDialog(getActivity(), deskChildList, new SelectDeskChildListDialog.OnSelectDeskListener() {

                @Override
                public void onSelectDesk(DeskInfoModel deskInfo) {
                    selectDesk(true,userModel,deskInfo);
                }
            });
            return true;
        }
        selectDesk(true,userModel,model);
        return false;
    }
    /**
     * Chooses by desk state: a wait-clear desk asks to be cleared, a free desk is opened, and any
     * other desk is entered, optionally after picking a cashier. confirmReserve controls whether
     * pending reservations are offered before opening.
     */
    private void selectDesk(boolean confirmReserve,UserModel userModel,DeskInfoModel model){
        if(model.isWaitClear()){//清台
            DialogUtils.showWarnDialog(getMainActivity(), I18nUtils.getString(R.string.shi_fou_li_ji_qing_tai_j), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clearing goes through DataManager, and any HTTP failure is passed to
                    // ActivityManager.handleHttpError.
                    DataManager.getInstance().saasClearDesk(true, model, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus resp) {
                            ActivityManager.getInstance().handleHttpError(resp);
                        }
                    });
                }
            });
            return;
        }
        if(model.isFreeStatus()){
            //检查开台权限
            if(!AppPermissionHelps.actionCheckPermission("501131",userModel)){
                toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_wu_kai_tai_quan_xian));
                return ;
            }
            //查询是否有预定
            if(confirmReserve&&model.isOnRange&&DeskStateManager.getInstance().getReserveTableCount(model.getTermId())>0){
                DialogUtils.showDeskReserveListDialog(getMainActivity(), model, new DeskRevserListDialog.OnDeskReserveListener() {
                    @Override
                    public void onOpenDesk(DeskInfoModel deskInfo) {
                        selectDesk(false,null,deskInfo);
                    }
                });
                return;
            }
            // The opening cashier id is stored before any of the three opening paths, and it is
            // null when no user model was passed.
            model.openCashierId = userModel!=null?userModel.getCashierId():null;
            DeskActionWorkManager.getInstance().saveOpenCashierId(model);
            if(SSAppConfig.getTableConfig().isFastOpenTable()){
                // Fast open skips the guest prompt and opens with 1 guest.
                openDesk(model,1L);
                return;
            }
            if(LoginCtrl.getInstance().getUserModel().isHeavyBusi()){
                DialogUtils.showTableDepositDialog(getMainActivity(), null,model, new TableDepositDialog.OnTableDepositListener() {
                    @Override
                    public void onTableDeposit(DeskInfoModel deskInfo,OrderModel orderInfo,long intime) {

                    }
                });
                return;
            }
            // The guest prompt starts at the desk's seat count and opens the desk with the number
            // entered.
            AppViewManager.getInstance().showInputGuest(getMainActivity(), model.getSeatNum(), new Callback<Long>() {
                @Override
                public void onCallback(boolean confirm, String action, Long amt) {
                   openDesk(model,amt);
                }
            });
            return;
        }
        List<CashierInfoModel> cashierInfoModels = DataManager.getInstance().getCashierInfoList();
        // The cashier picker appears only if either cashier-selection setting is on and at least
        // one cashier exists. Otherwise the desk is entered directly.
        if((!SSAppConfig.getGeneralConfig().isTableSelectCashier()&&!SSAppConfig.getShopConfig().isEnableSelectCashier())
                ||cashierInfoModels.isEmpty()){
            DeskActionWorkManager.getInstance().selectDeskInfoModel(model);
            return;
        }
        DialogUtils.selectCashierDialog(getMainActivity(), 2,cashierInfoModels,null,false,new SelectCashierListDialog.OnSelectCahierListener() {
            @Override
            public void onSelectCashier(CashierInfoModel cashierInfo) {
                DeskActionWorkManager.getInstance().selectDeskInfoModel(model);
            }
        });
    }

    /**
     * Does nothing without a logged-in user. The canvas edit action "ca_48" is appended to the
     * menu when it resolves and is not already present, and a cancelled choice is ignored.
     */
    private void showTableMenu() {
        if(LoginCtrl.getInstance().getUserModel()==null){
            return;
        }
        List<CartActionModel> menuActionList = DeskActionWorkManager.getInstance().getIndexMenuActionList();
        CartActionModel canvasActionModel = CartActionModel.getCartActionModel("ca_48");
        if(canvasActionModel!=null&&!menuActionList.contains(canvasActionModel)){
            menuActionList.add(canvasActionModel);
        }
        DialogUtils.showMenuListPopupWindow(getMainActivity(),tableActionBtn,menuActionList, new Callback<CartActionModel>() {
            @Override
            public void onCallback(boolean confirm, String action, CartActionModel returnValue) {
                if(!confirm){
                    return;
                }
                onTableMenu(returnValue);
            }
        });
    }

    /**
     * Dispatches on the action id. Ids without a case do nothing.
     */
    private void onTableMenu(CartActionModel returnValue) {
        switch (returnValue.actionId){
            case "ca_47":
                onPrintOrderQr();
                break;
            case "ca_20":
                onDeskClone();
                break;
            case "ca_7":
                onDeskMarge();
                break;
            case "ca_36":
                onDeskSplit();
                break;
            case "ca_35":
                openDeskList();
                break;
            case "ca_21":
                onDeskSupOpen();
                break;
            case "ca_22":
                DialogUtils.showDepositListDialog(null,getMainActivity());
                break;
            case "ca_37":
                onDeskGroup();
                break;
            case "ca_48":
                // The canvas editor opens on the current area, using the aspect ratio supplied by
                // getTableCanvasDisplayAspectRatio.
                TableCanvasEditDialog tableCanvasEditDialog = new TableCanvasEditDialog(getMainActivity());
                tableCanvasEditDialog.setInitialAreaId(areaId)
                        .setDisplayAspectRatio(getTableCanvasDisplayAspectRatio())
                        .show();
                break;

        }
    }

    /**
     * 拼桌
     */
    private void onDeskSupOpen() {
        // State selection is left intact (clearState false). The single desk chosen goes to the
        // deposit dialog tagged with action "ca_21".
        SelectDeskParams supOpenParams = new SelectDeskParams(null,I18nUtils.getString(R.string.que_ren_pin_zhuo),"01","02");
        supOpenParams.clearState = false;
        DialogUtils.onHeavySelectTable(getMainActivity(), supOpenParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                operateTableDialog.dismiss();
                DeskInfoModel deskInfoModel = resultParams.getOneDeskInfo();
                DialogUtils.showTableDepositDialog(getMainActivity(), "ca_21",deskInfoModel, null);
            }
        });
    }

    private void openDeskList() {
        // Allows several desks. The whole selection, tagged "ca_35", goes to the deposit dialog.
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_kong_xian_de_zhuo_tai),
                I18nUtils.getString(R.string.que_ren_kai_tai),"00");
        selectDeskParams.singleSelect = false;
        DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                operateTableDialog.dismiss();
                resultParams.actionType = "ca_35";
                DialogUtils.showTableDepositDialog(getMainActivity(), resultParams, null);
            }
        });
    }

    /**
     * After one desk is picked, it needs a temp order under its thirdOrderNo, or a toast ends the
     * flow. The chosen products are then moved by dishChangeTable with a fresh SelectDeskParams.
     */
    private void onDeskSplit() {
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_yao_chai_fen_de_zhuo_tai),null,"02");

        selectDeskParams.clearState = false;
        DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                operateTableDialog.dismiss();
                DeskInfoModel deskInfoModel = resultParams.getOneDeskInfo();
                OrderModel orderInfo = DeskStateManager.getInstance().getTempOrder(deskInfoModel.getThirdOrderNo());
                if(orderInfo==null){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.gai_zhuo_tai_mei_you_ding_dan));
                    return;
                }
                SelectDeskParams params = new SelectDeskParams(null);
                DialogUtils.onOrderProductCountSelect(I18nUtils.getString(R.string.qing_xuan_ze_yao_chai_fen_de_shang_pin),orderInfo, new OrderProductSelectCountDialog.OnProductCountSelectListener() {
                    @Override
                    public void onProductCountSelect(List<CartProductModel> changeProductList) {
                        heavyActionWork.dishChangeTable(getMainActivity(), params, deskInfoModel, orderInfo, changeProductList);
                    }
                });
            }
        });
    }

    /**
     * 克隆台
     */
    private void onDeskClone() {
        // The picked desk must have a temp order under its thirdOrderNo; if it does,
        // heavyActionWork clones the desk with that order.
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_yao_fu_zhi_de_zhuo_tai),null,"02");
        selectDeskParams.clearState = false;
        DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                operateTableDialog.dismiss();
                DeskInfoModel deskInfoModel = resultParams.getOneDeskInfo();
                OrderModel orderInfo = DeskStateManager.getInstance().getTempOrder(deskInfoModel.getThirdOrderNo());
                if(orderInfo==null){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.gai_zhuo_tai_mei_you_ding_dan));
                    return;
                }
                heavyActionWork.deskClone(getMainActivity(),deskInfoModel,orderInfo);
            }
        });
    }

    /**
     * 台合并
     */
    private void onDeskMarge() {
        // Two steps reuse one params object. The first dialog takes several source desks, with
        // child desks shown; the same object is then switched to single select with a new title
        // and confirm text for picking the target.
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_yao_he_bing_de_zhuo_tai_duo_xuan),null,"02");
        selectDeskParams.clearState = false;
        selectDeskParams.singleSelect = false;  // 多选
        selectDeskParams.showChild = true;      // 展示子台
        DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                operateTableDialog.dismiss();
                selectDeskParams.title = I18nUtils.getString(R.string.qing_xuan_ze_mu_biao_zhuo_tai);
                selectDeskParams.confirmTxt = I18nUtils.getString(R.string.que_ren_he_bing);
                selectDeskParams.singleSelect = true;
                DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
                    @Override
                    public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult newResultParams) {
                        // This operateTableDialog is the second dialog, whose parameter hides the
                        // outer one. It is not dismissed here but handed to mergeOrder along with
                        // the first step's selection, and a target without a temp order stops the
                        // merge with a toast.
                        DeskInfoModel newDeskInfo = newResultParams.getOneDeskInfo();
                        OrderModel newOrderInfo = DeskStateManager.getInstance().getTempOrder(newDeskInfo.getThirdOrderNo());
                        if(newOrderInfo==null){
                            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_zhuo_tai_mei_you_ding_dan));
                            return;
                        }

                        heavyActionWork.mergeOrder(operateTableDialog,newDeskInfo,newOrderInfo,resultParams.selectList);
                    }
                });
            }
        });
    }

    /**
     * 更新预定角标
     * @param obj
     */
    private void updateReserveCount(Object obj) {
        try {
            int count = (int) obj;
            XLog.d("updateReserveCount ： " + count);
            if(count==0){
                reserveDeskNumTv.setVisibility(View.GONE);
            }else {
                reserveDeskNumTv.setVisibility(View.VISIBLE);
                reserveDeskNumTv.setText(""+count);
            }
            updateUI();
        }catch (Exception e){
            XLog.d("updateReserveCount failed: "+e);
        }
    }
    /**
     * Sums the sizes of every list in the notify map and skips null lists, so lists of 2, null and
     * 3 give 5. Any exception, for example from a null map, is only logged.
     */
    private void updateCallNotifyCount() {
        try {
            Map<String, List<NotifyDeskModel>> dataMap = DeskStateManager.getInstance().getNotifyMap();
            Collection<List<NotifyDeskModel>> lists = dataMap.values();
            int count = 0;
            Iterator<List<NotifyDeskModel>> iterator = lists.iterator();
            while (iterator.hasNext()){
                List<NotifyDeskModel> listModels = iterator.next();
                if(listModels==null){
                    continue;
                }
                count+=listModels.size();
            }
            if(count==0){
                callNotifyNumTv.setVisibility(View.GONE);
            }else {
                callNotifyNumTv.setVisibility(View.VISIBLE);
                callNotifyNumTv.setText(String.valueOf(count));
            }
        }catch (Exception e){
            XLog.d("updateCallNotifyCount failed: "+e);
        }

    }

    /**
     * 连台
     */
    private void onDeskGroup() {
        // Needs at least two desks. With fewer, a toast appears and the dialog stays open;
        // otherwise the selection is tagged "ca_37" and passed on to the deposit dialog.
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_kong_xian_de_zhuo_tai),I18nUtils.getString(R.string.que_ren_lian_tai),"00");
        selectDeskParams.singleSelect = false;
        DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                if(resultParams==null||resultParams.selectList.isEmpty()||resultParams.selectList.size()<2){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_shao_erge_kong_xian_de_zhuo_tai));
                    return;
                }
                resultParams.actionType="ca_37";
                operateTableDialog.dismiss();
                DialogUtils.showTableDepositDialog(getMainActivity(),resultParams, null);
            }
        });
    }

    private void onPrintOrderQr() {
        SelectDeskParams selectDeskParams = new SelectDeskParams(getString(R.string.da_yin_xia_dan_er_wei_ma),
                I18nUtils.getString(R.string.li_ji_da_yin),
                "01","02");
        selectDeskParams.clearState = false;
        DialogUtils.onHeavySelectTable(getMainActivity(), selectDeskParams, new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog operateTableDialog, SelectDeskParams.SelectDeskResult resultParams) {
                operateTableDialog.dismiss();
                // An order is looked up only for desks in order status, so other desks pass null.
                // When the order qualifies as a level product, its pay ticket is printed;
                // otherwise the desk's QR code is printed. The toast appears in both cases.
                DeskInfoModel deskInfoModel = resultParams.getOneDeskInfo();
                OrderModel orderInfoModel = null;
                if(deskInfoModel.isOrderStatus()){
                    orderInfoModel = DeskStateManager.getInstance().getTempOrder(deskInfoModel.getThirdOrderNo());
                }

                if(OrderUtils.isPayLevelProduct(orderInfoModel)){
                    PrintManager.getInstance().printLevelProductPayTicket(orderInfoModel,false);
                }else {
                    PrintManager.getInstance().printTableQrCode(deskInfoModel);
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_le_i));
            }
        });
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_heavy_table_list;
    }
}
