package com.talvatia.pay.saas.views;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputOrderParamDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.VipVerifyListener;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {
    DBOrderModel dbOrderModel;
    long lastMemberVerityTime;
    MemberInfoModel memberInfoModel;
    Callback onPayDataListener;
    OrderDisCalcRspData orderDisCalcRspData;
    OrderModel orderModel;
    CheckBox payExtCb;
    boolean printPreTicket;
    PayTypeModel selectPayTypeModel;
    long partPayAmt = 0L;
    List<PayTypeModel> payTypeList = new ArrayList<>();
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();
    Button payDonePrintTicketBtn;


    HeavyActionWork heavyActionWork = new HeavyActionWork();

    /**
     * The callback is cleared before it is invoked, so a nested or repeated call cannot fire it
     * twice. The flags are reset only when a pre-ticket callback was pending. The hint is
     * BaseLanguage.success even when success is false.
     */
    private void finishPreTicket(boolean success) {
        Callback<Void> cb = preTicketCallback;
        preTicketCallback = null;
        if (cb != null) {
            skipQueryOrder = false;
            printPreTicket = false;
            cb.onCallback(success, BaseLanguage.success, null);
        }
    }

    /**
     * 默认选择支付类型
     */
    private void selectTmpPayModel() {
        // The "scte" entry wins. Otherwise the first list entry is used, and only that fallback
        // notifies. If the list is empty and there is no "scte", the selection stays null.
        selectPayTypeModel = payTypeHashMap.get("scte");
        if (!payTypeList.isEmpty() && selectPayTypeModel == null) {
            selectPayTypeModel = payTypeList.get(0);
            selectPayTypeNotify();
        }
    }

    private void onOrderPayOrder() {
        onOrderPayOrder(false);
    }

    private void onOrderPayOrder(boolean printPreTicket) {
        this.printPreTicket = printPreTicket;
        // Must run before payExtCb is read below.
        this.updateCheckExtState();
        if (!payExtCb.isChecked()) {
            // With no partial payment and a payable amount of 0 or less, the pay type is forced.
            // It becomes the first group-discount pay type when a group discount exists. Otherwise
            // it becomes cash, unless the current choice is already cash or custom. The group list
            // must be non-empty whenever getGroupDisAmt() > 0.
            if (this.orderDisCalcRspData.getOrderPayAmt() <= 0) {
                if (this.orderDisCalcRspData.getGroupPayDisData().getGroupDisAmt() > 0) {
                    selectPayTypeModel = payTypeHashMap.get(((GroupPayDisInfo) this.orderDisCalcRspData.getGroupPayDisData()
                            .getGroupPayDisList().get(0)).getGroupPayType());
                } else if (selectPayTypeModel == null || !selectPayTypeModel.isCashOrCustomPay()) {
                    selectPayTypeModel = DataManager.getInstance().getCashPayModel();
                }
            }

        }
        // This also catches a forced pay type that has no entry in payTypeHashMap.
        if (selectPayTypeModel == null) {
            AppInfoUtils.toast(R.string.qing_xuan_ze_zhi_fu_fang_shi);
            finishPreTicket(false);
            return;
        }
        // Balance verification is skipped when only a pre-ticket is being printed.
        if (!printPreTicket && selectPayTypeModel.isBalance()) {
            showBalanceVerity(selectPayTypeModel);
        } else {
            swithConfirmOrder(selectPayTypeModel);
        }
    }

    boolean isMemberPayVerity = false;

    /**
     * Returns true only when confirmation started at once without verification. It returns false
     * for a missing member, a balance below 1, or when the verify dialog is shown.
     */
    private boolean showBalanceVerity(final PayTypeModel payTypeModel) {
        if (memberInfoModel == null) {
            resetPayTypeSelected(true, false);
            AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_xin_xi_bu_cun_zai));
            refreshMemberUI();
            return false;
        }
        if (memberInfoModel.getBalance() < 1) {
            AppInfoUtils.toast(R.string.vip_toast_blance_not_pay);
            return false;
        }
        // The dialog shows the partial amount when split payment is checked, otherwise the full
        // payable amount.
        long amt = payExtCb.isChecked() ? this.partPayAmt : this.orderDisCalcRspData.getOrderPayAmt();
        isMemberPayVerity = memberInfoModel.isBalancePayNeedVerify();
        // Members needing an SMS code must verify again once the gap since the last verification
        // passes the threshold. lastMemberVerityTime starts at 0, so the first balance payment in
        // this view always needs it.
        if (memberInfoModel.isbalancePayNeedSmsCode() && (System.currentTimeMillis() - this.lastMemberVerityTime) > 21600L) {
            isMemberPayVerity = true;
        }
        if (!isMemberPayVerity) {
            swithConfirmOrder(payTypeModel);
            return true;
        }
        memberInfoModel.isCustomerbefourPay = true;
        DialogUtils.showVipVerifyDialog(activity, memberInfoModel, amt, new VipVerifyListener() {
            @Override
            public void callback(String paymentPsw, boolean isOpenFicti, boolean isOpenAlipay) {
                isMemberPayVerity = false;
                // Recording the time lets later balance payments inside the window skip SMS
                // verification.
                lastMemberVerityTime = System.currentTimeMillis();
                swithConfirmOrder(payTypeModel);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetPayTypeSelected(true, false);
            }
        });
        return false;
    }

    private boolean skipQueryOrder;

    /**
     * 根据重餐选择，判断是否查询是否最新可调用确订，以及切换确订
     *
     * @param payTypeModel
     */
    private void swithConfirmOrder(PayTypeModel payTypeModel) {
        // skipQueryOrder is one-shot. It is read and cleared before branching, so it affects only
        // this confirmation.
        boolean skipQuery = skipQueryOrder;
        skipQueryOrder = false;

        if (isHeavyOrder() && !skipQuery) {//重餐查询订单是否是最新可调用确订
            queryOrderAndConfirmOrder(payTypeModel);
        } else {
            orderConfirmOrder(payTypeModel);
        }
    }

    /**
     * 重餐第一次确订，先走订单查询
     *
     * @param payTypeModel
     */
    private void queryOrderAndConfirmOrder(final PayTypeModel payTypeModel) {
        XLog.d("OrderPayView 重餐订单支付前，查询订单信息 orderModel=" + orderModel + " payTypeModel=" + payTypeModel + " "
                + "partPayAmt=" + this.partPayAmt + " extPayCheck=" + payExtCb.isChecked());
        ActivityManager.getInstance().showDialog();
        MqttOrderModel mqttOrderModel = new MqttOrderModel(this.orderModel.getThirdOrderNo());
        mqttOrderModel.needCheckSync = true;
        mqttOrderModel.updateTableCartList = true;
        DataManager.getInstance().getOrderInfo(mqttOrderModel,
                new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        // Only the failure and changed-order paths dismiss the progress dialog. On
                        // success it stays up for orderConfirmOrder.
                        if (!status.success) {
                            ActivityManager.getInstance().dismissDialog();
                            ActivityManager.getInstance().handleHttpError(status);
                            return;
                        }
                        OrderModel newOrder = status.obj;
                        // If the confirmable contents changed, the view switches to the new order
                        // and stops. The user must start payment again.
                        if (OrderUtils.isOrderConfirmChange(orderModel, newOrder)) {//确订信息已改变
                            ActivityManager.getInstance().dismissDialog();
                            setNewOrderModel(newOrder, true);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
                            XLog.d("OrderPayView " + newOrder + " 订单已更新，请重新再试！");
                            return;
                        }
                        // Only the commission list and order number come from the fresh order
                        // before confirming. The rest of the local order is kept.
                        orderModel.setCommissionCalcList(newOrder.getCommissionCalcList());
                        orderModel.setOrderNo(newOrder.getOrderNo());
                        orderConfirmOrder(payTypeModel);
                    }
                });
    }

    private void queryOrderInfo(String fromErrorCode, long orderNo, String orderStatus) {
        ActivityManager.getInstance().showDialog();
        MqttOrderModel mqttOrderModel = new MqttOrderModel("" + orderNo);
        mqttOrderModel.queryOrderModel = this.orderModel;
        mqttOrderModel.needSendOrderCrtTm = false;
        mqttOrderModel.queryOrderPayData = true;
        mqttOrderModel.queryOrderDis = true;
        if (orderStatus != null) {
            mqttOrderModel.orderStatus = orderStatus;
        }
        XLog.d("OrderPayView 查询购物车缓存的信息信息orderNo=" + orderNo);
        DataManager.getInstance().getOrderInfo(mqttOrderModel,
                new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        ActivityManager.getInstance().dismissDialog();
                        // A non-empty fromErrorCode makes failures and the updated-order toast
                        // visible. Otherwise the refresh is silent.
                        boolean isErrorCode = !TextUtils.isEmpty(fromErrorCode);
                        if (!status.success) {
                            if (isErrorCode) {
                                ActivityManager.getInstance().handleHttpError(status);
                            }
                            return;
                        }
                        OrderModel newOrder = status.obj;
                        // Keeps the local offline version on the refreshed order.
                        if (orderModel != null) {
                            newOrder.setOfflineOrderVersion(orderModel.getOfflineOrderVersion());
                        }
                        OrderManager.getInstance().putTempOrder(newOrder);
                        newOrder.setFromType(4);

                        OrderUtils.isOrderConfirmChange(orderModel, newOrder);
                        setNewOrderModel(newOrder, true);
                        if (isErrorCode) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
                        }

                        XLog.d("OrderPayView queryOrderInfo fromErrorCode=" + fromErrorCode
                                + " " + newOrder + " 订单已更新，请重新再试！");
                    }
                });
    }

    /**
     * 开始确定订单--确订接口
     *
     * @param payTypeModel
     */
    private void orderConfirmOrder(PayTypeModel payTypeModel) {
        // The required-tip check is skipped during the pre-ticket flow. It gets this same call as
        // its continuation, so it resumes here once satisfied.
        if (preTicketCallback == null && !ensureRequiredTip(payTypeModel, () -> orderConfirmOrder(payTypeModel))) {
            return;
        }
        if (isNotInput()) {
            requestConfirmOrder(payTypeModel);
            return;
        }

        // The progress dialog is closed before the input dialog is shown.
        ActivityManager.getInstance().dismissDialog();
        selectInputData(false, new Callback<Object>() {

            @Override
            public void onCallback(boolean ok, String hint, Object data) {
                // Confirmation continues whatever ok is.
                requestConfirmOrder(payTypeModel);
            }
        });
    }

    /**
     * True when no meal code or guest count has to be asked for. Light-table or no-input config, a
     * completed input dialog (isIgnoreInput), or a heavy order skip the prompt. Otherwise each
     * configured field must be filled. Example: both configured, meal code "12", 0 guests → false.
     */
    public boolean isNotInput() {
        if (SSAppConfig.getShopConfig().isLightSelectTable() || SSAppConfig.getShopConfig().isFoodNoInput()) {
            return true;
        }
        if (isIgnoreInput) {
            return true;
        }
        if (orderModel != null && orderModel.isHeavyOrder()) {
            return true;
        }
        boolean isNotInput = true;
        boolean hasMealCode = !TextUtils.isEmpty(mealCode);

        if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
            isNotInput = hasMealCode;
        }


        boolean hasGuestsCount = getGuestsCount() > 0;
        if (SSAppConfig.getShopConfig().isOrderInputPeopleNumber()) {
            isNotInput = isNotInput && hasGuestsCount;
        }
        return isNotInput;
    }

    private Callback<Void> preTicketCallback;

    /***************************餐号**************/
    String mealCode = "";

    public String getMealCode() {
        return mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void selectInputData(boolean hasOrderAmtGift, final Callback callback) {
        AppViewManager.getInstance().showInputMealCode(0, new InputOrderParamDialog.OnInputParamsListener() {
            @Override
            public void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                OrderPayView.this.mealCode = mealCode;
                // The guest count is dropped when there is no dbOrderModel, so getGuestsCount()
                // stays 0.
                if (dbOrderModel != null) {
                    dbOrderModel.setGuestsCount(guestsCount);
                }
                // Marks input as done, so isNotInput() returns true and the dialog is not shown
                // again.
                isIgnoreInput = true;
                lightDeskInfoModel = deskInfoModel;
                if (callback != null) {
                    callback.onCallback(true, BaseLanguage.success, null);
                }
                if (onPayDataListener != null) {
                    onPayDataListener.onCallback(true, BaseLanguage.success, null);
                }
            }
        });
    }

    public void seletInputGuest(boolean hasOrderAmtGift, final Callback callback) {
        AppViewManager.getInstance().showInputMealCode(1, new InputOrderParamDialog.OnInputParamsListener() {
            @Override
            public void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                if (dbOrderModel != null) {
                    dbOrderModel.setGuestsCount(guestsCount);
                }
                if (callback != null) {
                    callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                }
                if (onPayDataListener != null) {
                    onPayDataListener.onCallback(true, "", null);
                }

            }
        });
    }

    public void seletLightTable(boolean isPay, final Callback callback) {
        AppViewManager.getInstance().showSelectTable(true, lightDeskInfoModel, new InputOrderParamDialog.OnInputParamsListener() {
            @Override
            public void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel) {
                setLightDeskInfoModel(deskInfoModel);
                if (callback != null) {
                    callback.onCallback(true, I18nUtils.getString(R.string.success), null);
                }
                if (onPayDataListener != null) {
                    onPayDataListener.onCallback(true, "", null);
                }

            }
        });
    }

    boolean isIgnoreInput;

    public long getGuestsCount() {
        if (dbOrderModel == null) {
            return 0L;
        }
        long guestsCount = dbOrderModel.getGuestsCount();
        return guestsCount;
    }

    private DeskInfoModel lightDeskInfoModel;

    public DeskInfoModel getLightDeskInfoModel() {
        return lightDeskInfoModel;
    }

    /**
     * A null desk clears the stored table id and name to empty strings.
     */
    public void setLightDeskInfoModel(DeskInfoModel lightDeskInfoModel) {
        this.lightDeskInfoModel = lightDeskInfoModel;
        if (dbOrderModel != null) {
            if (lightDeskInfoModel != null) {
                dbOrderModel.setLightTableId(lightDeskInfoModel.getTermId());
                dbOrderModel.setLightTableName(lightDeskInfoModel.getTableNm());
            } else {
                dbOrderModel.setLightTableId("");
                dbOrderModel.setLightTableName("");
            }
        }
    }

    /********************************确认打单*******************************/

    /**
     * 点击完成，提交打印
     */
    private void onClickOrderDone(boolean isForce) {
        // The pre-pay scan code is cleared before any check can return early.
        PayQueryManager.getInstance().setPrePayScanCode(null);
        XLog.d("点击完成订单 orderModel=" + orderModel);
        if (!hasClearPermission()) {
            return;
        }
        /** 重餐检查单品是否可用 */
        if (!heavyActionWork.checkOrderModel(orderModel)) {
            return;
        }
        // isForce is true only on re-entry after the coupon-zero alert is confirmed, so the alert
        // is not shown again.
        if (!isForce && AppCalcUtils.isCouponZero(orderDisCalcRspData)) {
            DialogUtils.showCouponZeroAlert(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onClickOrderDone(true);
                }
            });
            return;
        }
        long yfkAmt = orderModel != null ? orderModel.getPayTypeAmt("YFK") : 0L;
        // When isBalancePayStint returns true, the flow continues only in its callback, after the
        // balance check passes.
        if (yfkAmt > 0 && isBalancePayStint(false, new Callback<VerityBalanceModel>() {
            @Override
            public void onCallback(boolean ok, String hint, VerityBalanceModel data) {
                if (!heavyActionWork.checkVerityBalanceModel(false, activity, data)) {
                    return;
                }

                onWorkOrderDone(true);
            }
        })) {
            return;
        }

        // Heavy orders never ask for meal code or guests here.
        if (isHeavyOrder()) {
            onWorkOrderDone(true);
            return;
        }

        if (isNotInput()) {
            onWorkOrderDone(true);
            return;
        }
        selectInputData(false, new Callback<Object>() {

            @Override
            public void onCallback(boolean ok, String hint, Object data) {
                onWorkOrderDone(false);
            }
        });
    }

    private void onPayDonePrintTicket(boolean isCheckLastOrder) {
        // Must run first, because the button's visibility decides whether printing goes ahead.
        updateDonePrintTicket();//更新条件，是否出现 完成打印按钮
        if (payDonePrintTicketBtn.getVisibility() == View.GONE) {
            // The toast appears only when checking the last order. Otherwise a hidden button
            // returns silently.
            if (isCheckLastOrder) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_shu_ju_you_bian_hua_dqing_shao_deng_fa_qi_da_yin));
            }
            return;
        }
        heavyActionWork.orderConfirmPrint(isCheckLastOrder, orderModel, null);
    }

}
