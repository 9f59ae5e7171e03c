package com.talvatia.pay.saas.views;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputTextDialog;
import com.talvatia.pay.saas.dialog.OrderBillListDialog;
import com.talvatia.pay.saas.dialog.OrderCreditDialog;
import com.talvatia.pay.saas.dialog.OrderOnePayInfoDialog;
import com.talvatia.pay.saas.dialog.PayCouponDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableDiscountInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    TitleValueView payAmtTv;//支付金额
    TitleValueView oldWeakDisAmtTv;
    DeskInfoModel deskInfoModel;
    private DeskInfoModel lightDeskInfoModel;
    Handler handler;
    long lastMemberVerityTime;
    MemberInfoModel memberInfoModel;//会员信息
    boolean isBookOrder;
    boolean isIgnoreInput;
    boolean isOrderConfirming;
    private boolean isLoading = true;

    DBOrderModel dbOrderModel;
    PayTypeModel selectPayTypeModel;

    OrderModel orderModel;
    OrderDisCalcRspData orderDisCalcRspData;
    OrderAccountModel selectAccountModel;//记账，用户选择的记账信息
    boolean orderChange = true;
    HeavyActionWork heavyActionWork = new HeavyActionWork();

    /****支付方式******/
    List<PayTypeModel> payTypeList = new ArrayList<>();//支付方式列表UI
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();//根据支付方式编号获取对应的支付信息

    /*****支付信息******/
    Button orderZeroView;
    CheckBox printTicketCb;
    View customerInfoLayout;
    OrderDiscountItemLayout discountItemLayout;
    long cashReceivedAmt;
    long partPayAmt = 0L;
    boolean scanChangeAmt = false;
    boolean printPreTicket;
    boolean payDonePrintTicket;
    String mealCode = "";

    /*****充值信息******/
    GoPayRechargeParams rechargeParams;

    public void setData(OrderModel orderModel, DeskInfoModel deskInfoModel) {
        this.orderModel = orderModel;
        this.deskInfoModel = deskInfoModel;
        XLog.d("OrderPayView setData orderModel=" + orderModel + " deskInfoModel=" + deskInfoModel);
    }

    /**
     * 轻餐有订单信息后直接核销，没有订单时先创单再核销
     *
     * @param payTypeModel
     * @param queryDialog
     * @param onePayDialog
     */
    private void lightOneCouponVerity(PayTypeModel payTypeModel, PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog, PayCouponListModel couponListModel) {
        //轻餐订单已经存在，直接使用
        if (orderModel != null) {
            consumeOneCoupon(payTypeModel, queryDialog, onePayDialog, couponListModel);
        } else {
            OrderParams orderParams = new OrderParams();

            // A null orderDisCalcRspData or a packing error is caught here and shown as a toast,
            // before the progress dialog is opened.
            try {
                orderParams.setOrderChange(orderChange);
                CartHelps.packageOrderParams(true, null, null, memberInfoModel, deskInfoModel, orderModel, orderDisCalcRspData, orderParams);
                // The whole payable amount of the order is set as the partial pay amount of the
                // new order.
                orderParams.setPartPayAmt(orderDisCalcRspData.getOrderPayAmt());
            } catch (Exception exception) {
                XLog.e("lightOneCouponVerity 处理异常", exception);
                AppInfoUtils.toast(exception.getMessage());
                return;
            }

            ActivityManager.getInstance().showDialog();
            orderParams.logMsg = I18nUtils.getString(R.string.qing_can_yi_jian_mai_dan_chuang_jian_ding_dan);
            DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
                @Override
                public void callBack(HttpStatus<OrderModel> status) {
                    // On failure the progress dialog is closed here; on success it stays open for
                    // consumeOneCoupon.
                    if (!status.success) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(status.msg);
                        return;
                    }

                    // Keeping the created order means the next verification takes the direct
                    // branch and does not create a second order.
                    orderModel = status.obj;
                    consumeOneCoupon(payTypeModel, queryDialog, onePayDialog, couponListModel);
                }
            });
        }
    }

    /**
     * 扫码后返回的券列表，需要选择
     *
     * @param payTypeModel
     * @param couponListModel
     */
    public void onScanCouponListModel(PayTypeModel payTypeModel, PayCouponListModel couponListModel) {
        // The pre-pay scan code is cleared before the checks below, so it is consumed even when
        // the method returns early.
        PayQueryManager.getInstance().setPrePayScanCode(null);
        boolean canPay = isCanPay(payTypeModel);
        if (!canPay) {
            return;
        }

        if (!heavyActionWork.isCanConfirmOrder(orderModel, payTypeModel, orderDisCalcRspData)) {
            return;
        }

        // A scanned coupon list starts over: earlier partial and cash amounts are zeroed and the
        // previous pay type is unchecked.
        scanChangeAmt = true;
        partPayAmt = 0L;
        cashReceivedAmt = 0L;
        if (selectPayTypeModel != null) {
            selectPayTypeModel.check = false;
        }
        selectPayTypeModel = null;
        showGroupDialog(payTypeModel, false, couponListModel);
    }

    /**
     * 选择团购券
     *
     * @param payTypeModel
     */
    private void showGroupDialog(PayTypeModel payTypeModel, boolean isEdit, PayCouponListModel couponListModel) {
        if (payTypeModel == null) {
            return;
        }

        AppCalcManager.getInstance();
        // Group-pay coupons use their own verification dialog and skip the discount-list checks
        // below.
        if (payTypeModel.isPayGroupCoupon()) {
            showGroupVerityDialog(payTypeModel, isEdit, couponListModel);
            return;
        }

        if (payTypeModel.getDiscountList() == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tuan_gou_quan_shu_ju_yi_chang_i));
            return;
        }

        if (payTypeModel.isNewCoupon() && !payTypeModel.isCouponInfo()) {
            // The chosen coupon re-enters this method with the callback's PayTypeModel. isSuccess
            // is not checked; a null model ends at the guard at the top.
            DialogUtils.showNewConponList(payTypeModel, new Callback<PayTypeModel>() {
                @Override
                public void onCallback(boolean isSuccess, String msg, PayTypeModel payTypeModel) {
                    showGroupDialog(payTypeModel, isEdit, couponListModel);
                }
            });
        } else {
            DialogUtils.showCouponInfo(activity, orderModel, payTypeModel, new Callback<PayTypeModel>() {
                @Override
                public void onCallback(boolean isSuccess, String msg, PayTypeModel payTypeModel) {
                    if (!isSuccess) {
                        activity.toast(msg);
                    } else {
                        selectGroupSync(payTypeModel, true);
                    }
                }
            });

        }
    }

    private void selectGroupSync(PayTypeModel payTypeModel, boolean needHttpAsync) {
        //重餐：先本地处理团购券，再按需同步
        if (orderModel != null && orderModel.isHeavyOrder()) {
            onPayDonePrintTicket(false);

            groupPayDialogDone(payTypeModel);
            if (!needHttpAsync) {
                return;
            }

            ActivityManager.getInstance().showDialog();
            AppCouponManager.getInstance().groupCouponOfflineSync(orderModel, orderDisCalcRspData.getGroupPayDisData(), new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    ActivityManager.getInstance().dismissDialog();
                    if (!status.success) {
                        AppInfoUtils.toast(status.msg);
                    }
                }
            });

        } else {
            if (payTypeModel == null) {
                groupPayDialogDone(null);
                ActivityManager.getInstance().dismissDialog();
            } else {
                // The selected discount list is put into a new ArrayList so that later adds or
                // removes on the original list do not change what is passed to the calculator.
                PayTypeModel tmpPayTypeModel = CopyBeanUtils.copyPayType(payTypeModel);
                tmpPayTypeModel.setSelectDiscountList(new ArrayList<>(payTypeModel.getSelectDiscountList()));
                groupPayDialogDone(tmpPayTypeModel);
                ActivityManager.getInstance().dismissDialog();
            }
        }
    }

    /**
     * 挂账支付
     */
    private void showCreditPay() {
        OrderCreditDialog creditDialog = new OrderCreditDialog(activity);
        // A one-element array lets both listeners share a flag. The dismiss listener also fires
        // after a confirm, and the flag stops it from clearing the selection then.
        final boolean[] isListener = {false};
        creditDialog.setWaitPayAmt(orderDisCalcRspData.getOrderPayAmt());
        creditDialog.setOnConfirmListener(new OrderCreditDialog.OnCreditDialogListener() {
            @Override
            public void onCreditInfoConfirm(OrderAccountModel accountModel) {
                isListener[0] = true;
                selectAccountModel = accountModel;
                onOrderPayOrder();
            }
        });

        // Closing the credit dialog without confirming clears the tip pay-type selection.
        creditDialog.setOnDismissListener(dialog -> {
            if (!isListener[0]) {
                clearPayTypeTipSelection();
            }
        });
        creditDialog.show();
    }

    private void groupPayDialogDone(PayTypeModel payTypeModel) {
        AppCalcManager.getInstance().refreshGroupPayData(payTypeModel);

        // On a non-desk business, a cleared coupon or a dish-level group pay goes through a cart
        // change notification; otherwise only the order amount is recalculated.
        if (!LMAppConfig.isDeskBusi && (payTypeModel == null || AppCalcManager.getInstance().hasDishGroupPayType())) {
            ShopCartManager.getInstance().notifyChange();
        } else {
            calcOrderAmt();
        }
    }

    @Override
    public void setActivity(BaseActivity activity) {
        super.setActivity(activity);
    }

    public void viewShow(boolean isShow) {

        if (isShow) {
            boolean isOldWeakDis = LoginCtrl.getInstance().getUserModel().isOldWeakDis();
            oldWeakDisAmtTv.setVisibility(isOldWeakDis ? VISIBLE : GONE);
            // The permission check on the customer info layout runs on every show, so it follows
            // the current login.
            AppPermissionHelps.viewCheckPermission(customerInfoLayout, "501316");
        }
    }

    public void setPrintTicketChecked(boolean ischeck) {
        printTicketCb.setChecked(ischeck);
    }

    private void refreshPrintTicketCb() {
        if (printTicketCb == null) return;
        // When ticket-type selection is enabled and a screen is present, the checkbox is hidden
        // and unchecked, so it cannot request a ticket; otherwise it shows the configured default.
        if (SSAppConfig.getExtraSetConfig().isEnableTicketTypeSelect() && FyScreenManager.getInstance().hasScreen()) {
            printTicketCb.setVisibility(GONE);
            printTicketCb.setChecked(false);
        } else {
            printTicketCb.setVisibility(VISIBLE);
            printTicketCb.setChecked(SSAppConfig.getTicketConfig().isPrintPayOrderTicket());
        }
    }

    private void newNextMealCode(String msg) {
        // A meal code is generated only for non-heavy orders that have none yet, so an assigned
        // code is kept. msg is used only in the log line.
        if (!isHeavyOrder() && TextUtils.isEmpty(mealCode)) {
            if (SSAppConfig.getShopConfig().isAutoMealFoodType()) {
                mealCode = ServerUtils.getNextMealCode();
                XLog.i("getNextMealCode " + msg + " mealCode=" + mealCode);
            }
        }
    }

    public void peedingOrder(boolean isPeeding) {
        peedingOrder(isPeeding, null);
    }

    public void peedingOrder(boolean isPeeding, Callback callback) {
        // On the remark-input path the callback is never called.
        if (isPeeding && SSAppConfig.getShopConfig().isPeedingInputRemark()) {
            String remark = dbOrderModel != null ? dbOrderModel.getPendingRemark() : "";

            new InputTextDialog(activity, I18nUtils.getString(R.string.qing_shu_ru_gua_dan_bei_zhu), remark, new InputTextDialog.OnConfirmListener() {
                @Override
                public void onInputText(CharSequence text) {
                    workPeedingOrder(isPeeding, text.toString());
                }
            }).show();
        } else {

            // With a callback, a pending order without a meal code asks for one first when
            // meal-code input is configured. The callback reports success whatever the input
            // result.
            if (callback != null && isPeeding && TextUtils.isEmpty(mealCode)) {
                if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
                    selectInputData(true, new Callback() {
                        @Override
                        public void onCallback(boolean isSuccess, String msg, Object data) {
                            workPeedingOrder(isPeeding, null);
                            callback.onCallback(true, BaseLanguage.success, null);
                        }
                    });
                    return;
                }
            }
            workPeedingOrder(isPeeding, null);
            if (callback != null) {
                callback.onCallback(true, BaseLanguage.success, null);
            }
        }

    }

    private void workPeedingOrder(boolean isPeeding, String remark) {
        // Booking orders are never written to the light cache.
        if (isBookOrder) {
            return;
        }

        // While a cache load is in progress (isLoading is cleared in loadCacheDone), only pending
        // saves are allowed.
        if (isLoading && !isPeeding) {
            return;
        }

        if (isPeeding) {
            TableCacheManager.getInstance().clearLightCache(deskInfoModel);
        }

        if (dbOrderModel == null) {
            newDBOrderModel();
        }

        // The meal code is set before the save so that the pending order is stored with it.
        if (isPeeding) {
            newNextMealCode(I18nUtils.getString(R.string.gou_wu_che_gua_dan));
            dbOrderModel.setMealCode(mealCode);
        }

        dbOrderModel.setPendingRemark(remark);
        TableCacheManager.getInstance().saveLightCache(isPeeding, dbOrderModel, deskInfoModel, orderModel, lightDeskInfoModel, memberInfoModel);

        // The clearing runs after saveLightCache because clearCache nulls dbOrderModel,
        // deskInfoModel and orderModel, which the save needs.
        if (isPeeding) {
            XLog.d("【收银员挂单】dbOrderModel=" + dbOrderModel);
            DeskActionWorkManager.getInstance().resetCashier(false);
            ShopCartManager.getInstance().clearLightOrderModel();
            clearCache();

            refreshMemberUI();

            AppCalcManager.getInstance().setMemberInfoModel(null);
            ShopCartManager.getInstance().clearProducts();
        }
    }

    /**
     * Resets all per-order state before a cache load. isLoading stays true until loadCacheDone.
     */
    public void loadCacheBefour() {
        dbOrderModel = null;
        isLoading = true;
        orderModel = null;
        isIgnoreInput = false;
        lightDeskInfoModel = null;
        deskInfoModel = null;
        memberInfoModel = null;
        lastMemberVerityTime = 0;
        partPayAmt = 0L;
        resetCombinedPaySwitch();
        mealCode = "";
        printPreTicket = false;
        payDonePrintTicket = false;
        tmpPrintBillInfo = null;
        // Queued handler messages 1 and 2 are dropped, so none left from the previous order run
        // after the new load.
        handler.removeMessages(1);
        handler.removeMessages(2);
        AppCalcManager.getInstance().setMemberInfoModel(null);
        AppCalcManager.getInstance().clearAllDiscount();
        clearZeroQuickState();
        resetTipState();
        updateTipChargeModeUI();
        if (orderZeroView != null) {
            // With no zero-wiping configured, both the rounding action and the zero button are
            // hidden.
            if (SSAppConfig.getShopConfig().noZeroWiping()) {
                payAmtTv.rightActionTv.setVisibility(INVISIBLE);
                orderZeroView.setVisibility(GONE);
            } else {
                payAmtTv.rightActionTv.setVisibility(VISIBLE);
                orderZeroView.setVisibility(VISIBLE);
            }
        }

        if (printTicketCb != null) {
            refreshPrintTicketCb();
        }
    }

    public void loadHeavyCache() {
        if (isBookOrder) {
            return;
        }
        TableDiscountInfoModel tableDiscountInfoModel = TableCacheManager.getInstance().getCacheModel(deskInfoModel, orderModel);
        parseCache(tableDiscountInfoModel, true);
    }

    private void newDBOrderModel() {
        // A third order number is assigned only when a new model is created; an existing model
        // keeps its own.
        if (dbOrderModel == null) {
            dbOrderModel = new DBOrderModel();
            dbOrderModel.setThirdOrderNo(ServerUtils.nextThirdOrderNo("loadOrderCache", LoginCtrl.getInstance().getUserModel().getTermId()));
        }
    }

    public void loadOrderCache(boolean isFrormPeeding, DBOrderModel pendingOrderModel) {
        // A pending or passed-in model is used as given, even if null; otherwise the pending order
        // stored for the light table is loaded.
        dbOrderModel = isFrormPeeding || pendingOrderModel != null ? pendingOrderModel : SqliteProductManager.getInstance().getPendingOrderModel(CartHelps.getLightTableId(deskInfoModel));
        // From here dbOrderModel is non-null, which the cache lookup and getLightTableId below
        // rely on.
        newDBOrderModel();

        if (AppCalcManager.getInstance().isEnableLog()) {
            XLog.d("OrderPayView 加载轻餐的购物车信息 deskInfoModel=" + deskInfoModel + " dbOrderModel=" + dbOrderModel + " isFrormPeeding=" + isFrormPeeding);
        } else {
            XLog.d("OrderPayView 加载轻餐的购物车信息 deskInfoModel=" + deskInfoModel + " dbOrderModel=" + (dbOrderModel != null ? dbOrderModel.getSimpleString() : null) + " isFrormPeeding=" + isFrormPeeding);
        }
        TableDiscountInfoModel tableDiscountInfoModel = TableCacheManager.getInstance().getLightCacheModel(dbOrderModel, isLoading);
        if (!TextUtils.isEmpty(dbOrderModel.getLightTableId())) {
            lightDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(dbOrderModel.getLightTableId());
        }
        // orderModel is set before parseCache, which uses it for the member lookup.
        orderModel = ShopCartManager.getInstance().getLightOrderModel();
        parseCache(tableDiscountInfoModel, false);

        if (isFrormPeeding) {
            //从挂单进入，清空挂单的缓存，重新创建ID
            SqliteProductManager.getInstance().removePendingOrder(dbOrderModel.getId());
            // Id 0 makes the next save store a new row instead of the pending row removed above.
            dbOrderModel.setId(0);
        }

        if (dbOrderModel != null && !TextUtils.isEmpty(dbOrderModel.getMealCode())) {
            mealCode = dbOrderModel.getMealCode();
        }

        //如果订单已经创建
        if (dbOrderModel != null && dbOrderModel.getOrderNo() > 0 && !OrderManager.getInstance().hasTempOrder(dbOrderModel.getOrderNo())) {
            queryOrderInfo("", dbOrderModel.getOrderNo(), null);
        }
    }

    private void parseCache(TableDiscountInfoModel tableDiscountInfoModel, boolean isOrderModel) {
        if (tableDiscountInfoModel != null) {
            memberInfoModel = tableDiscountInfoModel.getMemberInfoModel();
        } else {
            memberInfoModel = null;
        }

        AppCalcManager.getInstance().setMemberInfoModel(memberInfoModel);

        refreshMemberUI();

        // Pay types are loaded before the calculator reset, and before loadOrderInfo reads
        // payTypeHashMap.
        loadPayType(false);

        AppCalcManager.getInstance().resetCalc();

        if (isOrderModel) {
            AppCalcManager.getInstance().loadOrderInfo(orderModel, payTypeHashMap);
            ShopCartManager.getInstance().notifyChange();
        } else {
            ShopCartManager.getInstance().notifyChange();
        }
        resetPayTypeSelected(true, true);

        // loadCacheDone clears isLoading. From here on, non-pending saves in workPeedingOrder are
        // allowed.
        loadCacheDone();

        //订单包含会员但收银台没有会员信息时，查询会员和相关优惠
        if (orderModel != null && !TextUtils.isEmpty(orderModel.getMemberOpenId()) && memberInfoModel == null) {
            XLog.d("OrderPayView 订单包含会员，但是收银台没有会员信息，查询会员和相关的优惠信息，orderModel=" + orderModel);
            OrderDisManager.getInstance().addWork(orderModel);
        }
    }

    private void loadCacheDone() {
        isLoading = false;
        rechargeParams = null;
        LoginCtrl.getInstance().getUserModel().resetPayTypeQrScanPayFlag();
        // The first-calc flag is set before refreshOrderAll so the refresh is treated as this
        // order's first calculation.
        AppCalcManager.getInstance().setFirstOrderCalc(true);
        refreshOrderAll();
    }

    public void clearCache() {
        XLog.d("清空收银台信息 deskInfoModel=" + deskInfoModel + " orderModel=" + orderModel);
        // Clears the confirming flag so the next order is not blocked by the previous one.
        isOrderConfirming = false;
        handler.removeMessages(1);
        handler.removeMessages(2);
        lastMemberVerityTime = 0;
        ShopCartManager.getInstance().clearLightOrderModel();
        mealCode = "";
        dbOrderModel = null;
        isIgnoreInput = false;
        payTypeHashMap.clear();
        payTypeList.clear();
        selectAccountModel = null;
        orderModel = null;
        lightDeskInfoModel = null;
        deskInfoModel = null;
        memberInfoModel = null;
        resetCombinedPaySwitch();
        resetTipState();
        discountItemLayout.allStateHide();
        rechargeParams = null;
        AppCalcManager.getInstance().clearAllDiscount();
        updateTipChargeModeUI();
        clearZeroQuickState();
        resetPayAmt();
        closeCashDialog();
        closeBillDialog();
    }

    private OrderBillListDialog billListDialog;
    private OrderBillInfoData currentBillInfo;
    private OrderBillInfoData tmpPrintBillInfo;

    private void closeBillDialog() {
        currentBillInfo = null;
        if (billListDialog == null) {
            return;
        }
        billListDialog.dismiss();
    }

    public void clearCart() {
        isIgnoreInput = false;
        // An existing order keeps its combined-pay switch; only an order-less cart resets it.
        if (orderModel == null) {
            resetCombinedPaySwitch();
        }
        mealCode = "";
        if (dbOrderModel != null) {
            // The cached model's third order number and meal code are blanked so the next order
            // does not reuse them.
            dbOrderModel.setThirdOrderNo("");
            dbOrderModel.setMealCode("");
        }

        // Old-age and disability info is replaced with an empty model only when some was set.
        if (AppCalcManager.getInstance().getOldWeakUserInfoData() != null) {
            AppCalcManager.getInstance().setOldWeakUserInfoData(new OldWeakInfoModel());
        }

        //清空手动附加费
        AppCalcManager.getInstance().getManualSurchargeData().clear();
    }

    public void clearMember(boolean isKeepDis) {
        AppCalcManager.getInstance().resetMemberData();
        if (orderModel != null && orderModel.isHeavyOrder()) {
            clearMemberWithLoad(isKeepDis);
        } else {
            // openId is read before setMemberInfoModel(null) below clears the member.
            String openId = memberInfoModel != null ? memberInfoModel.getOpenId() : null;
            if (orderModel != null) {
                TableCacheManager.getInstance().clearMember(openId, orderModel.getOrderNo());
            }
            ShopCartManager.getInstance().clearExitMember();
            DataManager.getInstance().customerExit(false, isKeepDis, orderModel, memberInfoModel, null);

            setMemberInfoModel(null, true);

            checkMemberPayType(true);
        }
    }

}
