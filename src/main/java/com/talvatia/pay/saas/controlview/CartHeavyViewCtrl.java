/*
 * Runs the full-service table cart screen. It shows the selected table's header (name, cashier,
 * guests, open time), its service-fee and minimum-charge rows, and switches between the product
 * picker and the pay view depending on whether the table is only opened or already has an order.
 * Button clicks go through onOtherClick and action-bar taps through clickCartAction, and most of
 * them hand off to heavyActionCtrl or dialog helpers. Submitting the cart either creates an order
 * (requestCreateOrder) or appends to the current one (addProductToOrder), then runs
 * tryUpdateDefaultProducts and printPreTicketAfterAddDish, which ends in showPayUI or goBack.
 * selectDeskInfo and orderModel come from the base class and are shared state that desk events,
 * server queries and these flows all replace.
 */
package com.talvatia.pay.saas.controlview;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ShopCartAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.CartActionSortDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectMechanicListDialog;
import com.talvatia.pay.saas.dialog.SelectOrderProductDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.GoodsCouponConsumeMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.DefaultProductUpdateParams;
import com.talvatia.pay.saas.params.OrderAddProductParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartHeavyViewCtrl extends CartBaseViewCtrl {

    /**
     * Header and footer views are bound in initView and stay null until it runs, so no method
     * below that touches them may be called before initView.
     */
    TextView deskNameTv;
    TextView cashierNameTv;
    TextView guestsCountTv;
    TextView dateTimeTv;
    TextView minPayAmtTv;
    TextView minCostCanceledTv;
    /**
     * addOrderListener returns early while this is null, because findViewById gives null when the
     * inflated layout has no such view.
     */
    View orderProductNoLayout;
    TextView wxProductNotConfirmTv;
    TextView wxProductNotPayTv;
    View minPayAmtLayout;

    Button addProductBtn;
    Button payOrderBtn;
    Button printOrderBtn;

    /**
     * Reformats the table open time after parsing, keeping only month, day, hour and minute. With
     * no locale given, it follows the device default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Sets the inherited isHeavy flag to true after super(), so it already holds by the time any
     * later lifecycle call runs.
     */
    public CartHeavyViewCtrl(){
        super();
        this.isHeavy = true;
    }

    @Override
    public void initView() {
        // The base setup runs first because the code below uses cartAdapter, heavyActionCtrl and
        // findViewById, none of which this method creates.
        super.initView();
        deskNameTv = (TextView) findViewById(R.id.deskNameTv);
        cashierNameTv = (TextView) findViewById(R.id.cashierNameTv);
        guestsCountTv = (TextView) findViewById(R.id.guestsCountTv);
        dateTimeTv = (TextView) findViewById(R.id.dateTimeTv);
        minPayAmtLayout = findViewById(R.id.minPayAmtLayout);
        // All three header views share one click handler; onOtherClick sends each of them to the
        // same guest-count update.
        guestsCountTv.setOnClickListener(this);
        cashierNameTv.setOnClickListener(this);
        dateTimeTv.setOnClickListener(this);

        addProductBtn = (Button) findViewById(R.id.addProductBtn);
        addProductBtn.setOnClickListener(this);
        payOrderBtn = (Button) findViewById(R.id.payOrderBtn);
        payOrderBtn.setOnClickListener(this);
        printOrderBtn = (Button) findViewById(R.id.printOrderBtn);
        printOrderBtn.setOnClickListener(this);
        actionSortLayout = findViewById(R.id.actionSortLayout);
        // This view is optional in the layout, so a click listener is set only when it exists;
        // without it, showActionSortDialog cannot be reached.
        if(actionSortLayout != null){
            actionSortLayout.setOnClickListener(this);
        }
        minPayAmtTv = (TextView) findViewById(R.id.minPayAmtTv);
        minCostCanceledTv = (TextView) findViewById(R.id.minCostCanceledTv);
        orderProductNoLayout = findViewById(R.id.orderProductNoLayout);
        wxProductNotConfirmTv = (TextView) findViewById(R.id.wxProductNotConfirmTv);
        wxProductNotConfirmTv.setOnClickListener(this);
        wxProductNotPayTv = (TextView) findViewById(R.id.wxProductNotPayTv);
        wxProductNotPayTv.setOnClickListener(this);
        minPayAmtLayout.setOnClickListener(this);
        // Row callbacks from the cart list: a count edit goes to customProductCount with the row's
        // order product, and an info edit opens the edit dialog only when the row carries an order
        // product.
        cartAdapter.setOnActionItemListener(new ShopCartAdapter.OnActionItemListener() {
            @Override
            public void onActionUpdateCount(CartProductModel item) {
                heavyActionCtrl.customProductCount(activity, orderModel,item.getOrderProductModel());
            }

            @Override
            public void onActionUpdateInfo(CartProductModel item) {
                if(item != null && item.getOrderProductModel()!=null){
                    // Uses the activity that ActivityManager reports as current, not the activity
                    // field, as the dialog host.
                    DialogUtils.showEditOrderProductDialog(ActivityManager.getInstance().getCurrentActivity(),orderModel,item.getOrderProductModel());
                }
            }
        });

        // Each order change reported by heavyActionCtrl replaces the displayed order through
        // setNewOrderModel with the same flags used after a server refresh. onOrderOver
        // deliberately does nothing here.
        heavyActionCtrl.setOnOrderChangeListener(new OnOrderChangeListener() {
            @Override
            public void onOrderChange(OrderModel orderModel) {
                setNewOrderModel(orderModel,false,true);
            }

            @Override
            public void onOrderOver(OrderModel orderModel) {

            }
        });
    }

    @Override
    public void addOrderListener() {
        super.addOrderListener();

        // Skips the pending-items banner when the layout has no banner container.
        if(orderProductNoLayout == null){
            return;
        }
        // The banner appears when either the unconfirmed list or the unpaid list is non-empty.
        // Each line is built as prefix string + count + suffix string, so three unconfirmed items
        // give the prefix, then "3", then the suffix. An empty list hides its own line.
        if(orderModel != null && ( orderModel.getNoConfirmDetailList().size() != 0 ||  orderModel.getWxAppNotPayDetailList().size() != 0 )){
            orderProductNoLayout.setVisibility(View.VISIBLE);
            if(orderModel.getNoConfirmDetailList().size() > 0){
                wxProductNotConfirmTv.setVisibility(View.VISIBLE);
                wxProductNotConfirmTv.setText(I18nUtils.getString(R.string.nin_you_2)+orderModel.getNoConfirmDetailList().size()+I18nUtils.getString(R.string.ge_xiao_cheng_xu_shang_pin_wei_jie_dan_ddian_ji_jie_dan));
            } else {
                wxProductNotConfirmTv.setVisibility(View.GONE);
            }
            if( orderModel.getWxAppNotPayDetailList().size() > 0){
                wxProductNotPayTv.setVisibility(View.VISIBLE);
                wxProductNotPayTv.setText(I18nUtils.getString(R.string.nin_you_2)+orderModel.getWxAppNotPayDetailList().size()+I18nUtils.getString(R.string.ge_dai_zhi_fu_shang_pin_wei_que_ren));
            } else {
                wxProductNotPayTv.setVisibility(View.GONE);
            }
        } else {
            orderProductNoLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onEventMainThread(BaseMessage event) {
        super.onEventMainThread(event);
        // The base handler runs first; only the two message types below get extra handling here,
        // and all others fall through to default.
        switch (event.what){
            // desk info changed
            case MessageType.DESK_UPDATE_INFO:{
                // The cast assumes every DESK_UPDATE_INFO message is a ModelMessage whose model is
                // a DeskInfoModel; any other payload would throw ClassCastException.
                ModelMessage modelMessage = (ModelMessage)event;
                DeskInfoModel updateDeskInfo = (DeskInfoModel)modelMessage.model;
                updateDeskInfo(updateDeskInfo);
            }
            break;
            // goods coupon consumed
            case MessageType.GOODS_COUPON_CONSUME_SUCCESS:{
                GoodsCouponConsumeMessage couponConsumeMessage = (GoodsCouponConsumeMessage)event;
                // After a goods coupon is used, the default products are recomputed against the
                // order carried in the message, with mode value 4, and then the pay view is shown.
                heavyActionCtrl.tryUpdateDefaultProducts(new DefaultProductUpdateParams(
                        4,selectDeskInfo,couponConsumeMessage.orderModel));
                showPayUI(false);
            }
            break;
            default:
                break;
        }
    }
    /**
     * Applies a pushed desk update, but only while the screen is visible and only when the update
     * is for the same table by termId; updates for other tables are ignored.
     */
    private void updateDeskInfo(DeskInfoModel deskInfoModel){

        if(!isViewHidde && deskInfoModel != null && selectDeskInfo != null
                && deskInfoModel.getTermId().equals(selectDeskInfo.getTermId())){

            // A table that became free or is waiting to be cleared closes the screen before any
            // data is copied.
            if(deskInfoModel.isFreeStatus() || deskInfoModel.isWaitClear()){
                goBack();
                return;
            }
            // Copies the new fields into the existing selectDeskInfo object instead of replacing
            // it, so every holder of this reference sees the update.
            selectDeskInfo.copyDeskInfoModel(deskInfoModel);
            reloadActionList();
            XLog.d(TAG,"桌台更新selectDeskInfo="+selectDeskInfo+" 原始orderModel="+orderModel);
            // For an ordered table that has no local order yet, a temporary order kept by
            // DeskStateManager under the third-party order number is adopted. An order already
            // shown is kept as it is.
            if(selectDeskInfo.isOrderStatus()){
                OrderModel tempOrderModel = DeskStateManager.getInstance().getTempOrder(selectDeskInfo.getThirdOrderNo());
                if(tempOrderModel != null && orderModel == null){

                    setNewOrderModel(tempOrderModel,false,true);
                }
            } else if(selectDeskInfo.isOpenStatus()){
                if(orderModel != null){
                    setNewOrderModel(null,true,true);
                }
            }
            updateDeskInfoUI();
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // Handles clicks the base class does not handle itself; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.actionSortLayout:{
                showActionSortDialog();
            }
            break;
            case R.id.guestsCountTv:
            case R.id.cashierNameTv:
            case R.id.dateTimeTv:{
                // After the guest count changes, the callback copies the table's current seat
                // number into AppCalcManager's cached user info and recalculates the pay view's
                // totals, so seat-based amounts follow the new count.
                heavyActionCtrl.updateGuestCount(activity, guestsCountTv, selectDeskInfo,
                        orderModel, new OnDataListener<OrderModel>() {
                    @Override public void callBack(HttpStatus<OrderModel> httpStatus) {
                        AppCalcManager manager =  AppCalcManager.getInstance();
                        if(manager.getOldWeakUserInfoData() != null){
                            manager.getOldWeakUserInfoData().setGuestCount(selectDeskInfo.getCurSeatNum());
                        }
                        if(orderPayView != null) {
                            orderPayView.calcOrderAmt();
                        }
                    }
                });
            }
            break;
            case R.id.payOrderBtn:{
                // For a booking, the pay button only leaves the screen; nothing is submitted.
                if(isBookOrder){
                    goBack();
                    return;
                }

                // Selection is cleared before submitting, so no row stays selected across the
                // order call.
                clearSelectState(false);
                newProductToOrder(true);
            }
            break;
            case R.id.addProductBtn:{
                // The add button toggles: the first press opens the product picker, and a press
                // while the picker is visible submits the cart without going to pay.
                if(productGroupListView.getVisibility()!= View.VISIBLE){
                    clearSelectState(false);
                    showProductUI(true);
                } else {
                    newProductToOrder(false);
                }
            }
            break;
            case R.id.wxProductNotConfirmTv:{
                SelectOrderProductDialog.showProductDialog(activity,orderModel, "ca_27");
            }
            break;
            case R.id.wxProductNotPayTv:{
                DialogUtils.showOrderProductDelete(activity,orderModel);
            }
            break;
            case R.id.printOrderBtn:{
                // The print button works as a toggle: it cancels the pre-print when the order is
                // already pre-printed, and otherwise prints a pre-ticket through the pay view.
                if(orderModel.isPrePrintOrder()){
                    heavyActionCtrl.deskCancelPrePrint(orderModel);
                } else {
                    orderPayView.printPreTicket();
                }
            }
            break;
            case R.id.minPayAmtLayout:{
                DialogUtils.showFeeDetailDialog("",orderModel);
            }
            break;
        }
    }

    /**
     * The dialog gets type 0 when the table is open or unknown and 1 for any other state. An
     * ordered table, for example, gives 1.
     */
    private void showActionSortDialog(){
        int type = 0;
        if(selectDeskInfo!=null && !selectDeskInfo.isOpenStatus()){
            type = 1;
        }
        CartActionSortDialog sortDialog = new CartActionSortDialog(activity,
                deskActionWorkManager.getOpenDeskActionList(),
                deskActionWorkManager.getOrderActionList(),
                type,
                new CartActionSortDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(List<CartActionModel> openList,List<CartActionModel> orderList) {
                        // The new order is saved first, then the actions are reloaded for the
                        // current table and the bar redrawn, so the bar shows the saved order at
                        // once.
                        deskActionWorkManager.saveActionSort(openList,orderList);

                        if(selectDeskInfo != null){
                            deskActionWorkManager.loadActions(selectDeskInfo);
                            updateActionState();
                        }
                    }
                });

        // Reset restores the default order, redraws the action bar, and feeds the reset lists back
        // into the same open dialog, so it shows them without being reopened.
        sortDialog.setOnResetListener(() -> {
            deskActionWorkManager.resetActionSort(selectDeskInfo);

            updateActionState();
            sortDialog.resetData(deskActionWorkManager.getOpenDeskActionList(),
                    deskActionWorkManager.getOrderActionList());
        });

        sortDialog.show();
    }

    /**
     * Checks that the cart can be submitted and routes it. A missing table, or an ordered table
     * with no order, shows a toast and leaves the screen.
     */
    private void newProductToOrder(boolean showPay){

        if(selectDeskInfo == null){
            AppInfoUtils.toast(I18nUtils.getString(R.string.zhuo_tai_xin_xi_you_wu_dqing_zhong_xin_jin_ru_zhuo_tai));
            goBack();
            return;
        }

        if(selectDeskInfo.isOrderStatus()){
            if(orderModel == null){
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_you_wu_dqing_zhong_xin_jin_ru_zhuo_tai));
                goBack();
                return;
            }

            // On an ordered table with nothing new in the cart, the pay button goes straight to
            // the pay view with no server call.
            boolean hasNewProduct = ShopCartManager.getInstance().hasNewProduct();
            if(showPay && !hasNewProduct){
                showPayUI(true);
                return;
            }
        }

        // When shop guides are enabled, submission goes on only after a selection is confirmed in
        // the picker dialog; otherwise it goes on at once.
        if(SSAppConfig.getShopConfig().isEnableShopGuide()){
            DialogUtils.selectMechanicDialog(activity, null, new SelectMechanicListDialog.OnSelectMechanicListener() {
                @Override
                public void onSelectMechanic(MechanicModel mechanicModel) {
                    workCartOrder(showPay);
                }
            });
        } else {
            workCartOrder(showPay);
        }
    }

    /**
     * Without an order, the default products are refreshed first (mode value 2), and the order is
     * created in that refresh's callback. With an order, the cart is appended to it.
     */
    private void workCartOrder(boolean showPay){

        if(orderModel == null){
            DefaultProductUpdateParams updateParams =
                    new DefaultProductUpdateParams(2,selectDeskInfo,orderModel);

            updateParams.callback = ()->{
                requestCreateOrder(showPay,false,false,false);
            };
            heavyActionCtrl.tryUpdateDefaultProducts(updateParams);

        } else {
            addProductToOrder(showPay,null);
        }
    }

    @Override
    public void asyncCartInitData() {
        // Loads the action lists for the current table after the base data load. It does nothing
        // when no table is selected.
        super.asyncCartInitData();

        if(selectDeskInfo == null){
            return;
        }
        deskActionWorkManager.loadActions(selectDeskInfo);
    }

    @Override
    protected void updateDeskInfoUI(){

         if(selectDeskInfo == null){
             return;
         }


        if(selectDeskInfo.isFreeStatus()){
            goBack();
            return;
        }

        updateMinAmt();
        deskNameTv.setText(I18nUtils.getString(R.string.zhuo_tai_b)+selectDeskInfo.showTableName());

        String cashierName = DeskActionWorkManager.getInstance().getTableCashierName(orderModel, selectDeskInfo);
        cashierNameTv.setText(I18nUtils.getString(R.string.dialogs_cashier)+cashierName);

        // Shows current seats over total seats; 4 of 6 seats gives "4/6".
        guestsCountTv.setText(""+selectDeskInfo.getCurSeatNum()+"/"+selectDeskInfo.getSeatNum());

        // The open time is parsed with the shared full-date parser and then shortened. Any
        // failure, such as unparseable or missing text, falls back to the raw string.
        try {
            dateTimeTv.setText(dateFormat.format(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(selectDeskInfo.getOpenTm())));

        } catch (Exception e) {
            dateTimeTv.setText(selectDeskInfo.getOpenTm());
        }

        // Uses the same state mapping as reloadActionList: 1 for open, 2 for ordered, 0 otherwise.
        // Here a wait-clear table maps to 0, while reloadActionList maps it to 2.
        int tempActionType = 0;
        if(selectDeskInfo.isOpenStatus()){
            tempActionType = 1;
            this.isOrderProductGray = false;
            showProductUI(false);
        } else if(selectDeskInfo.isOrderStatus()){
            tempActionType = 2;
            // An ordered table with new cart items stays in the product view with the existing
            // order rows greyed; with no new items it shows the pay view.
            if(ShopCartManager.getInstance().hasNewProduct()){
                this.isOrderProductGray = true;
                showProductUI(false);
            } else {
                this.isOrderProductGray = false;
                showPayUI(false);
            }
        }

        // When the state category changed, the bar is emptied and showActionType is reset to 0.
        // Without this, reloadActionList could see an equal type, return early, and leave the old
        // list in place.
        if(showActionType != tempActionType){
            actionAdapter.setDataList(null);
            showActionType = 0;
        }
        reloadActionList();
        updatePrePrintState();
    }

    @Override
    public void cartInitView() {
        super.cartInitView();
        if(isBookOrder){
            updateBookInfo();
            return;
        }
        if(this.selectDeskInfo == null){
            goBack();
            return;
        }
        queryStateAndOrderInfo(false,false);
    }

    /**
     * Fills the header for a booking. It uses getTableNm and the open cashier id instead of order
     * data, and appends a unit string to the guest count. Setting showActionType to 0 makes a
     * later reloadActionList reload its list.
     */
    private void updateBookInfo(){
        minPayAmtLayout.setVisibility(View.GONE);

        deskNameTv.setText(I18nUtils.getString(R.string.zhuo_tai_b)+selectDeskInfo.getTableNm());

        String cashierName = DeskActionWorkManager.getInstance().getDishCashierName(selectDeskInfo.openCashierId);
        cashierNameTv.setText(I18nUtils.getString(R.string.dialogs_cashier)+cashierName);

        guestsCountTv.setText(""+selectDeskInfo.getCurSeatNum()+ I18nUtils.getString(R.string.day_order_people_unit));

        try {
            dateTimeTv.setText(dateFormat.format(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(selectDeskInfo.getOpenTm())));

        } catch (Exception e) {
            dateTimeTv.setText(selectDeskInfo.getOpenTm());
        }
        this.showActionType = 0;
        this.isOrderProductGray = false;
        showProductUI(true);
    }

    /**
     * Loads the action list that matches the table state into actionList. Synchronized on this
     * controller, it returns early while the screen or the action list view is hidden. The local
     * showActionType shadows the field and is compared with it below.
     */
    private synchronized void reloadActionList(){
        if(isViewHidde || actionListView.getVisibility()!= View.VISIBLE){
            return;
        }
        int showActionType = 0;
        if(selectDeskInfo.isOpenStatus()){
            showActionType = 1;
        } else if(selectDeskInfo.isOrderStatus() || selectDeskInfo.isWaitClear()){
            showActionType = 2;
        }
        // An unchanged category keeps the current list and skips the redraw.
        if(showActionType == this.showActionType){
            return;
        }
        this.showActionType = showActionType;
        switch (this.showActionType){
            case 1:{
                actionList = deskActionWorkManager.getOpenDeskActionList();
            }
            break;
            case 2:{
                actionList = deskActionWorkManager.getOrderActionList();
            }
            break;
            default:
                break;
        }
        updateActionState();
    }

    @Override
    public void updateShopCart() {
        updateMinAmt();
        showPayBtnState();
        super.updateShopCart();
    }


    @Override
    public void updateOrderInfo(boolean orderChange) {
        super.updateOrderInfo(orderChange);
        refreshPreTicketVisibility();
        updatePrePrintState();
    }

    /**
     * Sets the labels and visibility of the three footer buttons. A booking shows only a confirm
     * button. Otherwise there are three cases: no order, an order with new cart items, or an order
     * with nothing new.
     */
    private void showPayBtnState(){
        if(isBookOrder){
            printOrderBtn.setVisibility(View.GONE);
            addProductBtn.setVisibility(View.GONE);
            payOrderBtn.setVisibility(View.VISIBLE);
            payOrderBtn.setText(I18nUtils.getString(R.string.que_ren_yu_ding));
            return;
        }

        // With no order yet, printing is hidden and the pay button creates the order and pays; its
        // visibility is left to viewCheckPermission.
        if(orderModel == null ){

            addProductBtn.setText(I18nUtils.getString(R.string.order));
            payOrderBtn.setText(I18nUtils.getString(R.string.btn_create_order_and_pay));
            printOrderBtn.setVisibility(View.GONE);
            AppPermissionHelps.viewCheckPermission(payOrderBtn,"501132");
        } else if(ShopCartManager.getInstance().hasNewProduct()){
            payOrderBtn.setText(I18nUtils.getString(R.string.jia_cai_bing_jie_zhang));
            addProductBtn.setText(I18nUtils.getString(R.string.btn_comfirm_add_dish));
            printOrderBtn.setVisibility(View.GONE);
            AppPermissionHelps.viewCheckPermission(payOrderBtn,"501132");
        } else {
            addProductBtn.setText(I18nUtils.getString(R.string.jia_cai));
            payOrderBtn.setText(I18nUtils.getString(R.string.qu_jie_zhang));
            // When order rows are not greyed, the pay button is hidden. The print button is shown
            // outright for a pre-printed order; otherwise viewCheckPermission decides it, and
            // updatePrePrintState then sets its label.
            if(!isOrderProductGray){
                payOrderBtn.setVisibility(View.GONE);
                if(orderModel.isPrePrintOrder()){
                    printOrderBtn.setVisibility(View.VISIBLE);
                } else {
                    AppPermissionHelps.viewCheckPermission(printOrderBtn,"501116");
                }

                this.updatePrePrintState();
            } else {
                printOrderBtn.setVisibility(View.GONE);
                AppPermissionHelps.viewCheckPermission(payOrderBtn,"501132");
            }
        }
        // In every non-booking case, the add button's visibility is finally passed through
        // viewCheckPermission.
        AppPermissionHelps.viewCheckPermission(addProductBtn,"501132");
    }

    /**
     * Changes only a visible print button on a present order: a pre-printed order shows the cancel
     * label and outline style, any other order shows the print label and filled style.
     */
    private void updatePrePrintState(){
        if(orderModel != null && printOrderBtn.getVisibility() == View.VISIBLE){
            if(orderModel.isPrePrintOrder()){
                printOrderBtn.setText(I18nUtils.getString(R.string.qu_xiao_yu_jie));
                printOrderBtn.setBackgroundResource(R.drawable.style_line_tran_round_bg);
            } else {
                printOrderBtn.setText(R.string.da_yin_yu_jie_dan);
                printOrderBtn.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
            }
        }
    }

    /**
     * Both fee rows are hidden when either the table or the order is missing. Amounts are passed
     * to formatSymbolMoneyFen as stored on the order.
     */
    private void updateMinAmt(){

        if(selectDeskInfo ==null || orderModel == null){
            serviceFeeLayout.setVisibility(View.GONE);
            minPayAmtLayout.setVisibility(View.GONE);
            return;
        }

        if(orderModel.serviceFree > 0){
            serviceFeeLayout.setVisibility(View.VISIBLE);
            serviceAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderModel.serviceFree));
        } else {
            serviceFeeLayout.setVisibility(View.GONE);
        }

        // A canceled minimum cost shows the canceled label, strikes the amount through and shows
        // zero. So a 5000 minimum fee that was canceled shows a struck-through formatted 0, while
        // a 0 fee that was not canceled hides the row.
        boolean isMinCostCanceled = orderModel.minFeeModel !=null
                && orderModel.minFeeModel.isMinCostCanceled();

        minCostCanceledTv.setVisibility(isMinCostCanceled ? View.VISIBLE : View.GONE);
        if(isMinCostCanceled){
            // OR adds the strike-through bit and keeps any other paint flags; AND with the
            // complement below clears only that bit.
            minPayAmtTv.setPaintFlags(minPayAmtTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            minPayAmtTv.setPaintFlags(minPayAmtTv.getPaintFlags() &~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if(orderModel.getMinFeeAmt() > 0 || isMinCostCanceled){
            minPayAmtLayout.setVisibility(View.VISIBLE);
            minPayAmtTv.setText(StringHelp.formatSymbolMoneyFen(isMinCostCanceled ? 0L : orderModel.getMinFeeAmt()));
        } else {
            minPayAmtLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clickCartAction(int position, CartActionModel actionModel) {
        super.clickCartAction(position,actionModel);
        if(!actionModel.enable){
            return;
        }

        // When the permission check cannot pass yet, it returns false and may later call the
        // lambda. The lambda re-enters this method with the same position and action, so the base
        // call and every check run again.
        if(!deskActionWorkManager.checkBorrowActionPermission(activity, actionModel.actionId, () -> {
            clickCartAction(position, actionModel);
        })){
            return;
        }

        // In batch mode, actions in the batch set apply to the checked rows and skip the
        // single-item switch.
        if(cartAdapter.isBatchOperta() && DataConstants.CartAction.batchProductAction.contains(actionModel.actionId)){
            List<CartProductModel> selectList = cartAdapter.getSelectList();
            heavyActionCtrl.onBatchProductList(activity,actionModel,selectDeskInfo,orderModel,selectList);
            return;
        }

        // Dispatch on the action id; ids not listed here have no extra effect.
        switch (actionModel.actionId) {
            case "ca_29": {
                // This action needs new items in the cart and only shows a toast when there are
                // none.
                if(!ShopCartManager.getInstance().hasNewProduct()){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_jia_gou_shang_pin_hou_zai_yu_da_ke_dan));
                    return;
                }
                PrintManager.getInstance().printCustomerOrder(selectDeskInfo);
            }
            break;
            case "ca_32":{
                heavyActionCtrl.createTempPackageProduct(activity);
            }
            break;
            case "ca_3":{
                if(orderModel == null){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai));
                    return;
                }
                // Prints only the products the dialog returns with success; a cancel or failure
                // prints nothing.
                DialogUtils.showOrderDishTimeListDialog(actionModel.text, actionModel.actionId, orderModel, new Callback<List<OrderProductModel>>() {
                    @Override
                    public void onCallback(boolean success, String msg, List<OrderProductModel> data) {
                        if(!success){
                            return;
                        }
                        PrintManager.getInstance().printCustomerOrder(actionModel.actionId,orderModel,data );
                        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_ke_dan_i));
                    }
                });
            }
            break;
            case "ca_31":{
                // isBillSplitToast returning true stops this action; the same guard comes first in
                // several cases below.
                if(heavyActionCtrl.isBillSplitToast(orderModel)){return;}

                DialogUtils.showVerityCouponProduct(activity, selectDeskInfo, true);
            }
            break;
            case "ca_49":{
                // The product dialog opens only after verifyMenuAction reports success; otherwise
                // its message is shown as a toast.
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.ORDER_PRINT_LABEL, new OnVerifyActionListener() {
                    @Override public void onVerifyAction(boolean verified, String msg, VerifyMenuModel model) {
                        if(verified){
                            SelectOrderProductDialog.showProductDialog(activity,orderModel,actionModel.actionId);
                        } else {
                            AppInfoUtils.toast(msg);
                        }
                    }
                });
            }
            break;
            case "ca_47":{
                PrintManager.getInstance().printTableQrCode(selectDeskInfo);
                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_le_i));
            }
            break;
            case "ca_38":{
                DialogUtils.showUnionProductInfoDialog(actionModel.actionId,orderModel,
                        new CartProductModel(selectOrderProductModel),null);
            }
            break;
            case "ca_40":{
                heavyActionCtrl.unionTableAdd(activity, selectDeskInfo, orderModel);
            }
            break;
            case "ca_41":{
                heavyActionCtrl.unionTableRemove(activity, selectDeskInfo, orderModel);
            }
            break;
            case "ca_34":{
                if(selectOrderProductModel != null){
                    // The selected order product is wrapped in a one-element list, which reuses
                    // the batch path. Nothing happens when no product is selected.
                    List<CartProductModel> selectList = Arrays.asList(new CartProductModel(selectOrderProductModel));
                    heavyActionCtrl.onBatchProductList(activity,actionModel,selectDeskInfo,orderModel,selectList);
                }
            }
            break;
            case "ca_13":{
                heavyActionCtrl.finshDish(orderModel,selectOrderProductModel);
            }
            break;
            case "ca_12":{
                heavyActionCtrl.splitDish(activity,orderModel,selectOrderProductModel);
            }
            break;
            case "ca_18":{
                SelectOrderProductDialog.showProductDialog(activity,orderModel,actionModel.actionId);
            }
            break;
            case "ca_1": {

                heavyActionCtrl.hurryDish(orderModel, selectOrderProductModel);
            }
            break;
            case "ca_33":{
                // Flips batch mode. Checks are reset before the switch, so rows checked in one
                // mode do not carry over, and the bar is redrawn for the new mode.
                boolean batch = !cartAdapter.isBatchOperta();
                resetCheckState(true);
                setBatchOperta(batch, true);
                updateActionState();
            }
            break;
            case "ca_44":{

                // The dialog gets the current flag and a setter that writes the user's choice back
                // to ShopCartManager; requestCreateOrder later reads that flag to set the takeout
                // flag.
                SelectOrderProductDialog.showProductDialog(activity,orderModel,actionModel.actionId,
                        ShopCartManager.getInstance().isHeavyCellProduct(),
                        (flag)-> ShopCartManager.getInstance().setHeavyCellProduct(flag));
            }
            break;
            case "ca_26":{
                if(heavyActionCtrl.isBillSplitToast(orderModel)){return;}
                DialogUtils.showAddDepositAmtDialog(activity,selectDeskInfo,null);
            }
            break;
            case "ca_30":{
                DialogUtils.showRemarkDialog(activity, "12","",new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean appRemarkBean) {
                        // The remark is written onto the order before printing, so the printout
                        // includes it. When the dialog's call option is set, waiting printable
                        // products are also sent through callProductList.
                        orderModel.setAccountMemo(appRemarkBean.remark);
                        PrintManager.getInstance().printHeavyOrder(actionModel.actionId,orderModel,false);
                        if(appRemarkBean.isCallProduct){
                            callProductList(true);
                        }
                    }
                });
            }
            break;
            case "ca_22":{
                if(heavyActionCtrl.isBillSplitToast(orderModel)){return;}
                DialogUtils.showDepositListDialog(selectDeskInfo,activity);
            }
            break;
            case "ca_20":{
                if(heavyActionCtrl.isBillSplitToast(orderModel)){return;}
                heavyActionCtrl.deskClone(activity,selectDeskInfo,orderModel);
            }
            break;
            case "ca_7":{
                if(heavyActionCtrl.isBillSplitToast(orderModel)){return;}
                heavyActionCtrl.mergeOrder(activity,selectDeskInfo,orderModel);
            }
            break;
            case "ca_21":{
                heavyActionCtrl.openSubDesk(activity,selectDeskInfo);
            }
            break;
            case "ca_10":{
                addProductToOrder(false,actionModel.actionId);
            }
            break;
            case "ca_23":
            case "ca_24":{
                SelectOrderProductDialog.showProductDialog(activity,orderModel,actionModel.actionId);
            }
            break;
            case "501145":{
                onEarAfterPayClick();
            }
            break;
            case "501144":{
                requestCreateOrder(false,true,false,false);
            }
            break;
            case "501111":
            case "501148":{
                // The screen is left only when the cancel succeeds.
                heavyActionCtrl.deskCancel(activity, selectDeskInfo, orderModel, new Callback() {
                    @Override
                    public void onCallback(boolean success, String msg, Object data) {
                        if(success){
                            goBack();
                        }
                    }
                });
            }
            break;
            case "501113":{
                // checkGroupPayAlert returns true when it showed an alert, and the dish is then
                // removed only from that alert's button. A false result removes it at once. The
                // same pattern is used for the table change below.
                if( !HeavyActionWork.checkGroupPayAlert(activity,orderModel,new CartProductModel(selectOrderProductModel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        heavyActionCtrl.removeDish(activity, selectDeskInfo, orderModel, selectOrderProductModel);
                    }
                })){

                    heavyActionCtrl.removeDish(activity, selectDeskInfo, orderModel, selectOrderProductModel);
                }
            }
            break;
            case "501114":{
                heavyActionCtrl.customProductDiscount(activity, orderModel, selectOrderProductModel);
            }
            break;
            case "501115":{
                heavyActionCtrl.resetProductDiscount(activity, orderModel, selectOrderProductModel);
            }
            break;
            case "501116":{
                if(heavyActionCtrl.isBillSplitToast(orderModel)){return;}

                orderPayView.printPreTicket();
            }
            break;
            case "501143":{
                if( !HeavyActionWork.checkGroupPayAlert(activity,orderModel,new CartProductModel(selectOrderProductModel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        heavyActionCtrl.dishChangeTable(activity, selectDeskInfo, orderModel, selectOrderProductModel);
                    }
                })){

                    heavyActionCtrl.dishChangeTable(activity, selectDeskInfo, orderModel, selectOrderProductModel);
                }
            }
            break;
            case "501149":{
                // On success, the returned desk replaces selectDeskInfo and the header is redrawn.
                // A failure only shows the server message.
                heavyActionCtrl.changeTable(activity, selectDeskInfo,new OnDataListener(){
                    @Override
                    public void callBack(HttpStatus httpStatus) {
                        if(!httpStatus.success){
                            activity.toast(httpStatus.msg);
                            return;
                        }
                        selectDeskInfo = (DeskInfoModel)httpStatus.obj;
                        updateDeskInfoUI();
                    }
                });
            }
            break;
        }

    }

    /**
     * Creates an eat-first order. Without the permission checked here, it goes straight to the
     * non-app variant. With it, a dialog asks: the positive button uses the non-app variant and
     * the negative one the app variant.
     */
    private void onEarAfterPayClick(){

        if(!AppPermissionHelps.checkPermission("501178")){
            requestCreateOrder(false,false,true,false);
            return;
        }
        DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), ""
                , I18nUtils.getString(R.string.sao_ma_dian_can_ye_xu_yao_xian_chi_ma_j)
                , I18nUtils.getString(R.string.xu_yao)
                , I18nUtils.getString(R.string.bu_xu_yao)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCreateOrder(false,false,true,false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCreateOrder(false,false,true,true);
                    }
                }).setShowCloseIv(true);

    }

    /**
     * Collects order products that are both waiting and printable and sends them in one hurry
     * request. With no order products or no matches, nothing is sent.
     */
    private void callProductList(boolean toast){
        if(orderProductList == null || orderProductList.isEmpty()){
            return;
        }
        // Sized to the full product list, since at most every item can match.
        List<OrderProductModel> callList = new ArrayList<>(orderProductList.size());

        for(CartProductModel item : orderProductList){
            if(item.getOrderProductModel().isDishWaitTime()
                && item.getOrderProductModel().isCanPrint()){
                callList.add(item.getOrderProductModel());
            }
        }
        if(callList.size() == 0){
            return;
        }
        DataManager.getInstance().hurryDish("ca_23",false,orderModel, callList,new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.cao_zuo_cheng_gong_4));
            }
        });
    }

    /**
     * Shared guard for both submit paths; it shows a toast and returns false when the cart has no
     * new products.
     */
    private boolean addProductCheck(){
        if(!ShopCartManager.getInstance().hasNewProduct()){
            activity.toast(I18nUtils.getString(R.string.qing_tian_jia_xia_dan_shang_pin));
            return false;
        }
        return true;
    }

    /**
     * Appends the new cart items to the existing order. orderModel must be non-null here, because
     * its order numbers are read directly; workCartOrder calls this only in that case.
     */
    private void addProductToOrder(boolean showPay,String actionId){
        if(!addProductCheck()){
            return;
        }

        OrderAddProductParams addProductParams = new OrderAddProductParams();
        addProductParams.showPay = showPay;
        addProductParams.isPrintBackTicket = backTicketCb.isChecked();
        addProductParams.isPrintCustomerTicket = customTicketCb.isChecked();
        addProductParams.printConfirmTicket = isPrintPreTicketAfterAddDish();
        CartHelps.addProductToParams(orderModel, addProductParams);
        addProductParams.setThirdOrderNo(orderModel.getThirdOrderNo());
        addProductParams.setParentOrderNo(orderModel.getParentOrderNo());
        addProductParams.setUserMemo(remarkInfoTv.getText().toString());
        ActivityManager manager = ActivityManager.getInstance();
        // The progress dialog stays up through the call. On failure responseError decides whether
        // it closes; on success it closes before the follow-up steps.
        manager.showDialog();
        DataManager.getInstance().orderAddProducts(selectDeskInfo,orderModel, addProductParams, new OnDataListener<OrderModel>() {

            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if(!httpStatus.success){
                    responseError(httpStatus);
                    return;
                }
                manager.dismissDialog();
                // Default products are refreshed against the returned order (mode value 3), and
                // the original add params are carried along. The callback below runs after that
                // refresh.
                DefaultProductUpdateParams updateParams = new DefaultProductUpdateParams(
                        3,selectDeskInfo,httpStatus.obj);
                updateParams.addProductParams = addProductParams;
                updateParams.callback = ()->{
                    // Without pay, the new order is stored through saveCache, whose print path
                    // ends in goBack. With pay, first-order calculation is flagged unless the bill
                    // is split, the order is shown, and the print path ends in the pay view.
                    if(!showPay){
                        activity.toast(httpStatus.msg);
                        saveCache(httpStatus, addProductParams.printConfirmTicket);
                    } else {
                        if(!heavyActionCtrl.isBillSplit(orderModel)){
                            AppCalcManager.getInstance().setFirstOrderCalc(true);
                        }
                        setNewOrderModel(httpStatus.obj,true,true);
                        printPreTicketAfterAddDish(httpStatus.obj,true, addProductParams.printConfirmTicket);
                    }
                };

                heavyActionCtrl.tryUpdateDefaultProducts(updateParams);
            }
        });
    }

    /**
     * Creates a new order from the cart for a table that has none. The flags choose, in order: go
     * to pay afterwards, suppress printing, eat-first, and the app variant of eat-first.
     */
    private void requestCreateOrder(boolean showPay,boolean notPrint,boolean eatFirst,boolean miniAppEatFirst){

        XLog.i("重餐创建订单 直接跳转："+showPay + " 下单不打单："+notPrint+ " 先吃后付："+eatFirst+" 小程序先吃后付："+miniAppEatFirst);

        if(!addProductCheck()){
            return;
        }

        OrderParams orderParams = new OrderParams();
        orderParams.setPreOrder(true);
        orderParams.isPrintBackTicket = backTicketCb.isChecked();
        orderParams.isPrintCustomerTicket = customTicketCb.isChecked();
        orderParams.setThirdOrderNo(CartHelps.newThirdOrderNo(I18nUtils.getString(R.string.zhong_can_mo_shi_chuang_jian_yu_ding_dan)));

        // Eat-first orders get a fixed meal code and a fixed order-model string. The string
        // differs only by miniAppEatFirst, and setOrderModelFixed marks it as fixed.
        if(eatFirst){
            orderParams.setMealCode("0000");
            if(miniAppEatFirst){
                orderParams.setOrderModel("00");
            } else {
                orderParams.setOrderModel("01");
            }
            orderParams.setOrderModelFixed(true);
        }

        List<CartProductModel> productModelList = ShopCartManager.getInstance().getNewProductList();
        orderParams.setHeavy(true);
        orderParams.setPreOrder(true);
        // No server order exists yet, so the order number is 0. Products come only from the cart's
        // new list, with no existing order passed to orderProductToParams.
        orderParams.setOrderNo(0L);

        CartHelps.orderProductToParams(false,false,selectDeskInfo,null, productModelList, orderParams);

        // The cashier amount is the cart's new-item total, and the discount is 100.0.
        orderParams.setCashierDisAmt(ShopCartManager.getInstance().getNewAmt());

        orderParams.setCashierDiscount(100.0);
        orderParams.setUserMemo(remarkInfoTv.getText().toString());
        orderParams.setPrintConfirmTicket(isPrintPreTicketAfterAddDish());
        orderParams.showProgress = false;

        // The takeout flag comes from the choice stored by the action dialog above.
        if(ShopCartManager.getInstance().isHeavyCellProduct()){
            orderParams.setTakeoutFlag("1");
        }

        ActivityManager manager = ActivityManager.getInstance();
        manager.showDialog();
        DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {

                // Called before the success check, so failures are reported too. It receives the
                // current orderModel field, which is null when the table had no order.
                AppActionManager.getInstance().actionOrder(1001,orderModel,httpStatus);

                if(!httpStatus.success){
                    responseError(httpStatus);
                    return;
                }
                manager.dismissDialog();

                if(!showPay){
                    activity.toast(httpStatus.msg);
                    saveCache(httpStatus, orderParams.isPrintConfirmTicket());
                } else {


                    // On the pay path, the table is reloaded and its open cashier id cleared. The
                    // new order is shown and the action list reloaded, since the table is now
                    // ordered, before printing leads to the pay view.
                    AppCalcManager.getInstance().setFirstOrderCalc(true);
                    reloadDeskInfoModel();
                    DeskActionWorkManager.getInstance().clearOpenCashierId(selectDeskInfo);
                    setNewOrderModel(httpStatus.obj, true,true);
                    reloadActionList();
                    printPreTicketAfterAddDish(httpStatus.obj,true, orderParams.isPrintConfirmTicket());
                }
            }
        });
    }
    /**
     * Adopts the returned order directly, without setNewOrderModel, and hands it to the pay view
     * for caching. It then prints on the non-pay path, which ends in goBack.
     */
    private void saveCache(HttpStatus<OrderModel> httpStatus,boolean printConfirmTicket){
        orderModel = httpStatus.obj;
        orderPayView.setData(orderModel, selectDeskInfo);

        orderPayView.cacheData();
        printPreTicketAfterAddDish(orderModel, false, printConfirmTicket);
    }

    /**
     * Picks the follow-up first: the pay view when showPay is set, leaving the screen otherwise.
     * Printing is skipped, and the follow-up runs at once, when no confirm ticket was requested or
     * the bill is split.
     */
    private void printPreTicketAfterAddDish(OrderModel orderModel,boolean showPay,boolean printConfirmTicket){
        Runnable runnable;
        if(showPay){
            runnable = ()->showPayUI(true);
        } else {
            runnable = ()->goBack();
        }

        if(!printConfirmTicket || heavyActionCtrl.isBillSplit(orderModel)) {
            runnable.run();
            return;
        }

        // Prints only orders whose every detail has a server-assigned number. On the pay path, the
        // order products are pushed into the cart manager before printing.
        if(isOrderSynced(orderModel)){
            if(showPay){
                ShopCartManager.getInstance().buyHeavyOrderProduct(orderModel,false,false);
            }
            orderPayView.setData(orderModel, selectDeskInfo);
            orderPayView.printPreTicketWithOrder(orderModel,(success,msg,data)->{
                // skip if the displayed order changed while printing
                if(showPay &&
                        (isViewHidde || this.orderModel == null ||
                         !TextUtils.equals(orderModel.getActionId(),this.orderModel.getActionId()))){
                    return;
                }
                // The pay path goes on even after a failed print. The leave path goes back only on
                // success, so a failed print keeps the screen open.
                if(success || showPay){
                    runnable.run();
                }
            });
        } else {
            // An unsynced order gets a toast and the follow-up runs without a print.
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_wei_tong_bu_dqing_shao_hou_zai_shi_i));
            runnable.run();
        }


    }

    /**
     * True only for a non-empty detail list whose every detail number is at least 100. Details
     * numbered 105 and 7 give false, and so does an empty list.
     */
    private boolean isOrderSynced(OrderModel orderModel){
        if(orderModel == null || orderModel.getDetailList() == null
                || orderModel.getDetailList().isEmpty()){
            return false;
        }
        for (OrderProductModel item: orderModel.getDetailList()) {
            if(item.getDetailNo() < 100){
                return false;
            }
        }
        return true;
    }

    /**
     * All four must hold: the pre-ticket checkbox is shown and checked, the ticket config enables
     * it, and the bill is not split.
     */
    private boolean isPrintPreTicketAfterAddDish(){

        return preTicketCb.getVisibility() == View.VISIBLE
                && preTicketCb.isChecked()
                && SSAppConfig.getTicketConfig().isPrintPreTicketAfterAddDish()
                && !heavyActionCtrl.isBillSplit(orderModel);
    }

    /**
     * Lets ActivityManager handle the error first. For code "600002" or a timeout, the cached
     * temporary order is dropped and the state is fetched again with a spinner and the error flag
     * set, which forces an order refetch. Any other error just closes the dialog.
     */
    private void responseError(HttpStatus httpStatus){
        ActivityManager manager = ActivityManager.getInstance();
        manager.handleHttpError(httpStatus);
        if("600002".equals(httpStatus.code) || httpStatus.isTimeOut()){
            if(orderModel != null){
                DeskStateManager.getInstance().clearTempOrder(orderModel.getThirdOrderNo());
            }
            queryStateAndOrderInfo(true,true);
        } else {
            manager.dismissDialog();
        }
    }

    /**
     * Fetches the table state from the server and then decides whether the order must be fetched
     * again. showProgress controls the spinner; isFromError forces a refetch.
     */
    private void queryStateAndOrderInfo(boolean showProgress,boolean isFromError){

        if(showProgress){
            ActivityManager.getInstance().showDialog();
        }

        if(selectDeskInfo == null){
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        String id = selectDeskInfo.getTermId();
        DataManager.getInstance().saasDeskState(id, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if(!httpStatus.success){
                    AppInfoUtils.toast(httpStatus.msg);
                    if(showProgress){
                        ActivityManager.getInstance().dismissDialog();
                    }
                    return;
                }
                // A success with no object closes the dialog without checking showProgress and
                // leaves the screen.
                if(httpStatus.obj == null){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zhu_ji_zhuo_tai_xin_xi_bu_cun_zai_dqing_jian_cha_zhu_ji_de_ipshe_zhi_i));
                    ActivityManager.getInstance().dismissDialog();
                    goBack();
                    return;
                }
                // The table is read back from SqliteProductManager by the same id rather than
                // taken from the response. If it is missing or free, the screen is left.
                selectDeskInfo = SqliteProductManager.getInstance().findDeskInfo(id);
                if(selectDeskInfo == null || selectDeskInfo.isFreeStatus()){
                    if(showProgress){
                        ActivityManager.getInstance().dismissDialog();
                    }
                    activity.toast(I18nUtils.getString(R.string.toast_desk_stats_hint));
                    goBack();
                    return;
                }

                if(isViewHidde){
                    if(showProgress){
                        ActivityManager.getInstance().dismissDialog();
                    }
                    return;
                }
                reloadActionList();

                // isSameTime is taken before updateTableTime. updateTableTime(true,false) bumps
                // the state counter and reports whether the table timed out.
                boolean isSameTime = OrderUtils.isSameTime(selectDeskInfo, orderModel);
                boolean isTableTimeout = updateTableTime(true,false);

                XLog.d(TAG+" saasDeskState selectDeskInfo "+selectDeskInfo +" orderModel="+orderModel+ " isSameTime="+isSameTime+" isTableTimeout="+isTableTimeout);

                // An ordered table refetches its order when the times differ, when this follows an
                // error, or when the table timed out; a call from responseError therefore
                // refetches even when the times match.
                if(selectDeskInfo.isOrderStatus() && (!isSameTime || isFromError || isTableTimeout)){
                    refreshOrderProducts(showProgress);
                } else {
                    if(showProgress){
                        ActivityManager.getInstance().dismissDialog();
                    }

                }
            }
        });
    }

    /**
     * Fetches the order by the table's action id and shows it. Failures and a hidden screen leave
     * the current order unchanged.
     */
    private void refreshOrderProducts(boolean showProgress){

        if(showProgress){
            ActivityManager.getInstance().showDialog();
        }
        XLog.d(TAG + " refreshOrderProducts 查询桌台状态后更新订单信息 selectDeskInfo="+selectDeskInfo);
        DataManager.getInstance().getOrderInfo(selectDeskInfo.getActionId(), new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if(showProgress){
                    ActivityManager.getInstance().dismissDialog();
                }
                if(!httpStatus.success){
                    return;
                }

                // After a refetch that is shown, updateTableTime(false,true) records the refresh
                // time, so the timeout check is measured from this fetch.
                if(!isViewHidde){
                    setNewOrderModel(httpStatus.obj,false,true);

                    updateTableTime(false,true);
                }
            }
        });
    }

    /**
     * Returns false for a table that is not ordered or has no stored state. Otherwise it
     * optionally bumps the counter and/or the time, then returns the state's timeout result.
     */
    private boolean updateTableTime(boolean stateUpdate,boolean timeUpdate){
        if(selectDeskInfo ==null || !selectDeskInfo.isOrderStatus()){
            return false;
        }
        DeskStateModel deskStateModel = DeskStateManager.getInstance().getDeskStateModel(selectDeskInfo.getTermId());
        if(deskStateModel == null){
            return false;
        }
        if(stateUpdate){
            deskStateModel.updateCount();
        }
        if(timeUpdate){
            deskStateModel.updateTime();
        }
        return deskStateModel.isTimeOut();
    }
}
