/*
 * Runs cashier actions on table and counter orders and their payments. Most public methods check
 * the order, open a dialog for the operator's choice, send a DataManager request, and in the
 * callback either pass the returned order to the OnOrderChangeListener or report the HTTP error.
 * The payment paths share the isPaying flag, the scan QR and POS wait dialog fields, and the
 * PayQueryManager singleton: queryStart configures it before polling starts, and stopScanPay
 * releases it. A successful payment goes through paySuccess, which either completes the order with
 * sumbitMulitOrderDone or finishes an order that can no longer be paid in overOrderModel.
 * overOrderModel clears the pay UI, caches and cart, then fires onOrderOver. Completion started by
 * the operator first passes alertMulitOrderDone's deposit and overpayment prompts.
 */
package com.talvatia.pay.saas.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.AppWaitDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputNumDialog;
import com.talvatia.pay.saas.dialog.MemberOrderDialog;
import com.talvatia.pay.saas.dialog.OperateTableDialog;
import com.talvatia.pay.saas.dialog.OrderRefundDialog;
import com.talvatia.pay.saas.dialog.ProductBatchDiscountDialog;
import com.talvatia.pay.saas.dialog.ReturnProductDialog;
import com.talvatia.pay.saas.dialog.ScanQrcodeDialog;
import com.talvatia.pay.saas.dialog.SearchOrderInfoDialog;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.SelectMechanicListDialog;
import com.talvatia.pay.saas.dialog.SplitProductDialog;
import com.talvatia.pay.saas.dialog.SuccessCountDownDialog;
import com.talvatia.pay.saas.dialog.TableDepositDialog;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.listener.OnProductDiscountListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartCouponModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.params.DefaultProductUpdateParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.ProductDiscountParams;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.params.SelectDeskParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.JarTextConvertUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.CheckPayTypeRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pay state (isPaying, the scan QR dialog, the POS wait dialog and the listener) lives in the
 * instance, so a scan-pay flow and the later closePayDialog or stopScanPay must run on the same
 * instance to reach the same dialogs. Only the success dialog is static.
 */
public class HeavyActionWork {
    private static final String TAG = "HeavyActionWork";
    /**
     * Static, so it is shared by every instance; paySuccessAlert reads it to avoid opening a
     * second success countdown while one is still showing.
     */
    private static SuccessCountDownDialog successCountDownDialog;

    /**
     * Reports the pay flag: true from confirmOrder until paySuccess, stopScanPay or the exception
     * path inside confirmOrder clears it.
     */
    public boolean isPaying() {
        return isPaying;
    }

    boolean isPaying;

    /**
     * Only one listener is kept, and each call replaces the previous one; passing null turns
     * notifications off, because every use checks it for null first.
     */
    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
    }

    private OnOrderChangeListener onOrderChangeListener;

    /**
     * Most success callbacks in this class send the server's returned order through here, so the
     * listener always receives the server copy rather than the model the caller passed in.
     */
    private void notifyOrder(OrderModel orderModel) {
        if (onOrderChangeListener != null) {
            onOrderChangeListener.onOrderChange(orderModel);
        }
    }


    /**
     * 判断是否可以请求订单支付
     *
     * @param orderModel
     * @param payTypeModel
     * @param rspData
     * @return
     */
    public boolean isCanConfirmOrder(OrderModel orderModel, PayTypeModel payTypeModel, OrderDisCalcRspData rspData) {
        // The order state is checked before the pay type. Each check shows its own toast and
        // returns false, so the operator only ever sees the first problem found.
        if (!isOrderCanPay(orderModel, rspData)) {
            return false;
        }
        if (!checkPayType(payTypeModel)) {
            return false;
        }
        return true;
    }

    /**
     * 判断订单是否可结算
     *
     * @param orderModel
     * @param rspData
     * @return
     */
    public boolean isOrderCanPay(OrderModel orderModel, OrderDisCalcRspData rspData) {
        // With an order present, each blocking condition (unpaid mini-program items, unweighed
        // items, unconfirmed items, minimum spend) toasts and returns on the first hit.
        if (orderModel != null) {
            if (orderModel.getWxAppNotPayDetailList().size() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.you_xiao_cheng_xu_shang_pin_wei_zhi_fu_ii));
                return false;
            }
            if (orderModel.getNoWeightCount() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.you_cheng_zhong_shang_pin_wei_que_ren_dqing_xian_que_ren_i));
                return false;
            }
            if (orderModel.getNoConfirmDetailList().size() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.you_xiao_cheng_xu_shang_pin_wei_que_ren_dqing_xian_que_ren_i));
                return false;
            }
            // The minimum spend applies only to heavy orders whose minimum fee has not been
            // cancelled; a null minFeeModel counts as not cancelled, so the check still runs.
            if (orderModel.isHeavyOrder() && (orderModel.minFeeModel == null || !orderModel.minFeeModel.isMinCostCanceled())) {
                DeskStateManager deskMgr = DeskStateManager.getInstance();
                long minConsumpAmt = deskMgr.getMinPayAmt(orderModel.getTableTalvatiaId());
                // rspData is dereferenced only when a positive minimum exists. The comparison is
                // strict, so a minimum of 5000 blocks a total of 4200, but a total of exactly 5000
                // passes. A minimum of 0 turns the check off.
                if (minConsumpAmt > 0 && rspData.getOrderTotalAmt() < minConsumpAmt) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhuo_tai_zui_di_xiao_fei_b) + StringHelp.formatSymbolMoneyFen(minConsumpAmt));
                    return false;
                }
            }
        } else {
            // With no order, desk mode treats the case as a failed load and sends the operator
            // back to the home index; counter mode instead requires at least one new product in
            // the cart.
            if (LMAppConfig.isDeskBusi) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_jia_zai_shi_bai_dqing_fan_hui_zhuo_tai_zai_shi_i));
                AppViewManager.getInstance().goHomeIndex();
                return false;
            }
            if (!ShopCartManager.getInstance().hasNewProduct()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_jia_gou_shang_pin_i));
                return false;
            }
        }
        return true;
    }


    /**
     * 检验支付方式
     *
     * @param payTypeModel
     */
    public static boolean checkPayType(PayTypeModel payTypeModel) {
        // A null pay type is rejected before any server-side check, so the calculation manager is
        // never consulted without a pay type.
        if (payTypeModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
            return false;
        } else {
            //现金支付且待支付金额为0时不做支付方式校验
            if (payTypeModel.isCashPay() && AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt() == 0) {
                return true;
            }
        }
        // A null response counts as a failed check and gets a generic retry toast. A response with
        // canPay false instead shows a message built from its code, pay name and error text.
        CheckPayTypeRsp payTypeRsp = AppCalcManager.getInstance().checkPay(payTypeModel);
        if (payTypeRsp == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_fang_shi_xiao_yan_shi_bai_dqing_shao_hou_zai_shi_i));
            return false;
        }
        if (!payTypeRsp.isCanPay()) {
            AppInfoUtils.toast(JarTextConvertUtil.convertPayTypeMsg(payTypeRsp.getCode(), payTypeRsp.getPayName(), payTypeRsp.getErrorMsg()));
            return false;
        }
        return true;
    }

    /**
     * 使用
     * <p>
     * 撤单操作
     *
     * @param activity
     * @param deskInfoModel
     * @param callback
     */
    public void deskCancel(BaseActivity activity, final DeskInfoModel deskInfoModel, OrderModel tableOrderModel, final Callback callback) {
        // An order with any group-pay entry cannot be cancelled at all. This alert comes before
        // the null desk check, so it appears even when deskInfoModel is null.
        if (tableOrderModel != null && !tableOrderModel.getGroupUuidPayMap().isEmpty()) {
            DialogUtils.showAlert(activity, I18nUtils.getString(R.string.dang_qian_ding_dan_yi_zhi_fu_gyi_he_xiao_quan_dwu_fa_qu_xiao_dke_cao_zuo_tui_kuan_gche_xiao_i), null);
            return;
        }
        if (deskInfoModel == null) {
            return;
        }
        // tipText only feeds the log line before the reason dialog; the dialog itself does not
        // show it.
        String tipText = "";
        // A desk that is neither ordered nor open gets the in-service wording. Otherwise the
        // open-desk wording is used, and a table deposit is checked first.
        if (!deskInfoModel.isOrderStatus() && !deskInfoModel.isOpenStatus()) {
            tipText = "【" + deskInfoModel.getTableNm() + I18nUtils.getString(R.string.nzhuo_tai_yi_jing_zai_jiu_can_zhong_dnin_que_ding_che_xiao_dang_qian_zhuo_tai_ma_j);
        } else {
            tipText = "【" + deskInfoModel.getTableNm() + I18nUtils.getString(R.string.nzhuo_tai_yi_kai_tai_dnin_que_ding_che_xiao_kai_tai_ma_j);
            // A deposit order number above zero means a deposit exists. If the order is not in the
            // local database, a sync is started and the operator is asked to retry; if it is
            // there, a refund is offered. Both branches return, so cancellation never continues
            // while a deposit is recorded.
            long depositOrderNo = CartHelps.getTableDepositOrderNo(deskInfoModel.getTermId());
            if (depositOrderNo > 0) {
                OrderModel payOrderModel = SqliteProductManager.getInstance().findOrder(depositOrderNo + "");
                if (payOrderModel == null) {
                    DataManager.getInstance().queryDepositOrder(depositOrderNo, null);
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zheng_zai_tong_bu_ya_jin_dan_dqing_shao_hou_zhong_shi));
                    return;
                } else {
                    String error = I18nUtils.getString(R.string.zhuo_tai_cun_zai_wei_tui_kuan_de_ya_jin) + ConstHelps.getPayTypeStr(payOrderModel.getPayType()) + "] " +
                            StringHelp.formatSymbolMoneyFen(payOrderModel.getPayAmt()) + I18nUtils.getString(R.string.yuan_dxian_tui_ya_jin_j);
                    DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.che_dan_ti_shi), error, I18nUtils.getString(R.string.qu_tui_ya_jin), BaseLanguage.cancel, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The refund is the deposit's full pay amount, without audit and with
                            // a fixed reason. The desk's terminal id is written onto the deposit
                            // order before it is attached to the request.
                            RufendOrderParams params = new RufendOrderParams();
                            params.orderNo = payOrderModel.getOrderNoStr();
                            payOrderModel.setTableTalvatiaId(deskInfoModel.getTermId());
                            params.refundAmt = payOrderModel.getPayAmt();
                            params.cancelReason = I18nUtils.getString(R.string.zhuo_tai_che_dan_tui_ya_jin);
                            params.needAudit = false;
                            params.orderModel = payOrderModel;
                            DataManager.getInstance().orderRefundAmtNoVerify(params, new OnDataListener() {
                                @Override
                                public void callBack(HttpStatus httpStatus) {
                                    // The action result is recorded through AppActionManager for
                                    // both outcomes, before the success or error toast.
                                    AppActionManager.getInstance().actionOrder(payOrderModel, params, httpStatus);
                                    if (httpStatus.success) {
                                        AppInfoUtils.toast(I18nUtils.getString(R.string.cao_zuo_cheng_gong_dyi_tui_kuan) + StringHelp.formatSymbolMoneyFen(payOrderModel.getPayAmt()));
                                    } else {
                                        AppInfoUtils.toast(httpStatus.msg);
                                    }
                                }
                            });
                        }
                    });
                    return;
                }
            }
        }
        XLog.e("【撤单操作】" + deskInfoModel.getTermId() + " " + tipText);
        // The reason dialog type is 2 when the desk already has an order and 0 otherwise. The
        // cancel request itself is only sent from the confirm callback.
        DialogUtils.showCancelReasonDialog(activity, deskInfoModel.isOrderStatus() ? 2 : 0, "08", new AppRemarkDialog.OnAppAppRemarkListener() {
            @Override
            public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean reasonData) {
                // Desk state is read again after the reason dialog closes, because it can change
                // while the dialog is open. States "00" and "04" stop the cancel with a
                // state-changed toast.
                if (deskInfoModel == null || deskInfoModel.getTableState().equals("00") || deskInfoModel.getTableState().equals("04")) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.toast_desk_status_change));
                    return;
                }
                // Goes to the private overload that actually sends the cancel request with the
                // chosen reason.
                HeavyActionWork.this.deskCancel(deskInfoModel, reasonData, callback);
            }
        });

    }

    /**
     * 使用
     * <p>
     * 调用接口取消当前桌位
     *
     * @param deskInfoModel
     * @param reasonData
     * @param callback
     */
    private void deskCancel(DeskInfoModel deskInfoModel, AppRemarkDialog.AppRemarkBean reasonData, final Callback callback) {
        if (deskInfoModel == null) {
            return;
        }

        // The loading dialog is closed and errors are handled for every response, but the callback
        // is only invoked on success. Callers are therefore never told about a failed cancel.
        DataManager.getInstance().deskCancel(deskInfoModel, reasonData, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                ActivityManager.getInstance().handleHttpError(httpStatus);
                if (httpStatus.success) {
                    if (callback != null) {
                        callback.onCallback(true, httpStatus.msg, null);
                    }
                }
            }
        });
    }

    /**
     * 使用
     * <p>
     * 换台
     *
     * @param activity
     * @param fromDeskInfoModel
     */
    public void changeTable(BaseActivity activity, final DeskInfoModel fromDeskInfoModel, final OnDataListener onDataListener) {
        List<DeskInfoModel> list = new ArrayList<>();
        list.addAll(SqliteProductManager.getInstance().findDeskInfoList(0, ShopCartManager.getInstance().getSceneType(), new String[]{"00"}));
        // The source desk is excluded from the choices through setNoTableTalvatiaModel. The
        // kitchen and ticket print checkboxes are offered, and their values come back in the
        // result used below.
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_kong_xian_zhuo_wei), LanguageUtils.getString(R.string.confirm_change_table), "00");
        selectDeskParams.setNoTableTalvatiaModel(fromDeskInfoModel);
        selectDeskParams.actionType = "501149";
        selectDeskParams.isKitchenCb = true;
        selectDeskParams.isTicketCb = true;


        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult result) {
                dialog.dismiss();
                // The dialog closes first; a null source desk then ends the flow without calling
                // onDataListener.
                if (fromDeskInfoModel == null) {
                    return;
                }
                // The destination is the single desk taken from the result with getOneDeskInfo,
                // and the print choices made in the dialog are forwarded to the request.
                DataManager.getInstance().changeTable(fromDeskInfoModel, result.getOneDeskInfo(), result.isPrintTicket, result.isPrintKitchen, onDataListener);

            }
        });
        dialog.show();
    }

    /**
     * 修改就坐人数
     */
    public void updateGuestCount(BaseActivity activity, TextView tvGuests, DeskInfoModel deskInfoModel, OrderModel orderModel, OnDataListener<OrderModel> onDataListener) {
        // Reuses the table deposit dialog on a one-desk selection with action "ca_19" to edit the
        // guest count. The request is sent from that dialog's callback, not from here.
        SelectDeskParams.SelectDeskResult selectDeskResult = new SelectDeskParams.SelectDeskResult();
        selectDeskResult.selectList = new ArrayList<>(Arrays.asList(new DeskInfoModel[]{deskInfoModel}));
        selectDeskResult.actionType = "ca_19";
        DialogUtils.showTableDepositDialog(activity, selectDeskResult, new TableDepositDialog.OnTableDepositListener() {
            @Override
            public void onTableDeposit(DeskInfoModel deskInfoModel, OrderModel orderModel, long depositAmt) {
                // The callback's deskInfoModel shadows the parameter, and its getCurSeatNum
                // supplies the new guest count sent to the server.
                DataManager.getInstance().modifyOrderGuestsCount(deskInfoModel, deskInfoModel.getCurSeatNum(), new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                        if (httpStatus.success) {
                            // On success the label shows current over total seats (for example
                            // "4/8"). Default products are then rechecked against the new count
                            // with change type 1 and the order returned by the server.
                            tvGuests.setText(deskInfoModel.getCurSeatNum() + "/" + deskInfoModel.getSeatNum());
                            tryUpdateDefaultProducts(new DefaultProductUpdateParams(1, deskInfoModel, httpStatus.obj));
                        } else {
                            AppInfoUtils.toast(httpStatus.msg);
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null pair means no default product needs changing, so the callback gets onCancel then
     * onComplete without any dialog. Otherwise one button only cancels and the other applies the
     * changes; every path that has a callback ends with onComplete.
     */
    public void tryUpdateDefaultProducts(DefaultProductUpdateParams params) {
        // The pair's first value is the prompt text, and its second value maps each affected cart
        // product to its target count.
        Pair<String, Map<CartProductModel, Double>> pair = CartHelps.getDefaultProductsUpdateInfo(params);
        if (pair == null) {
            if (params.callback != null) {
                params.callback.onCancel();
                params.callback.onComplete();
            }
            return;
        }
        DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), null, pair.first, I18nUtils.getString(R.string.yi_jian_xiu_gai), I18nUtils.getString(R.string.wo_zhi_dao_le), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (params.callback != null) {
                            params.callback.onCancel();
                            params.callback.onComplete();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        changeDefaultProducts(params, pair.second);
                        if (params.callback != null) {
                            params.callback.onChange();
                            params.callback.onComplete();
                        }
                    }
                });
    }

    /**
     * New cart items are changed locally first. Order items are then sent to the server, and the
     * cart change is announced right away, before those server requests answer.
     */
    private void changeDefaultProducts(DefaultProductUpdateParams params, Map<CartProductModel, Double> maps) {
        changeNewDefaultProducts(maps);
        changeOrderDefaultProducts(params.orderModel, maps, params.changeType);
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * Entries that belong to an order are left to changeOrderDefaultProducts. An entry with an
     * empty uuid is not yet in the cart, so it is parsed, given a uuid and added; the map value is
     * not applied to it. An existing entry with a value of 0 or less is removed, for example 0
     * removes the item, and a positive value such as 3 becomes its count.
     */
    private void changeNewDefaultProducts(Map<CartProductModel, Double> maps) {
        Iterator<Map.Entry<CartProductModel, Double>> iterator = maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CartProductModel, Double> entry = iterator.next();
            // 不处理订单中的商品
            if (entry.getKey().getOrderProductModel() != null) {
                continue;
            }
            ProductModel productModel = entry.getKey().getProductModel();
            if (productModel == null) {
                continue;
            }
            if (TextUtils.isEmpty(entry.getKey().getUuid())) {
                productModel.parseWithJSON();
                productModel.refreshUUID(-1);
                ShopCartManager.getInstance().addProduct(entry.getKey());
            } else {
                if (entry.getValue() <= 0) {
                    ShopCartManager.getInstance().removeProduct(entry.getKey().getUuid(), false);
                } else {
                    //更新商品数量
                    entry.getKey().setCount(entry.getValue());
                }
            }
        }
    }

    /**
     * Order items with a target of 0 or less are deleted; the rest are recounted. Deletions are
     * sent first, and the recount uses the order returned by the deletion, so counts apply to the
     * state after deletion. A failed deletion skips the recount entirely.
     */
    private void changeOrderDefaultProducts(OrderModel orderModel, Map<CartProductModel, Double> changeMaps, int changeType) {
        if (orderModel == null) {
            return;
        }
        Map<OrderProductModel, Double> needUpdateProduct = new HashMap<>();
        List<OrderProductModel> needRemoveProducts = new ArrayList<>();
        Iterator<Map.Entry<CartProductModel, Double>> iterator = changeMaps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CartProductModel, Double> entry = iterator.next();
            // 不处理新增商品
            if (entry.getKey().getOrderProductModel() == null) {
                continue;
            }
            if (entry.getValue() <= 0) {
                needRemoveProducts.add(entry.getKey().getOrderProductModel());
            } else {
                needUpdateProduct.put(entry.getKey().getOrderProductModel(), entry.getValue());
            }
        }
        if (!needRemoveProducts.isEmpty()) {
            DataManager.getInstance().orderDeleteProductListNoVerify(orderModel, needRemoveProducts, new OnDataListener<OrderModel>() {
                @Override
                public void callBack(HttpStatus<OrderModel> httpStatus) {
                    if (httpStatus.success) {
                        // Recounts on the order returned after deletion, with no reason and no
                        // weigh confirmation.
                        sendProductCount(ActivityManager.getInstance().getCurrentActivity(), httpStatus.obj, needUpdateProduct, null, false);
                    } else {
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                }
            });
        } else {
            sendProductCount(ActivityManager.getInstance().getCurrentActivity(), orderModel, needUpdateProduct, null, false);
        }
    }


    /**
     * 使用
     *
     * @param orderProduct
     * @return
     */
    public List<OrderProductModel> getOneList(OrderProductModel orderProduct) {
        // Returns a list of zero or one items; a null product gives an empty list, which makes the
        // callers show their "select a product" toast.
        List<OrderProductModel> orderProductModelList = new ArrayList<>(1);
        if (orderProduct != null) {
            orderProductModelList.add(orderProduct);
        }
        return orderProductModelList;
    }

    /**
     * 使用
     * <p>
     * 催菜
     *
     * @param orderModel
     * @param orderProduct
     */
    public void hurryDish(OrderModel orderModel, OrderProductModel orderProduct) {
        hurryDish(orderModel, getOneList(orderProduct));
    }

    /**
     * Any product in the list that cannot print aborts the whole batch before a request is made.
     * Otherwise every product goes in one request with action "ca_1", and the server message is
     * toasted for both outcomes.
     */
    public void hurryDish(OrderModel orderModel, List<OrderProductModel> orderProductList) {
        if (orderModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_you_wu_i));
            return;
        }
        if (orderProductList == null || orderProductList.size() == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_yao_cui_cai_de_shang_pin_i));
        } else {
            for (OrderProductModel orderProduct : orderProductList) {
                if (!orderProduct.isCanPrint()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.you_cai_pin_wei_zhi_fu_dqing_xian_zhi_fu_hou_zai_cao_zuo));
                    return;
                }
            }
            DataManager.getInstance().hurryDish("ca_1", orderModel, orderProductList, new OnDataListener<OrderModel>() {
                @Override
                public void callBack(HttpStatus<OrderModel> httpStatus) {
                    if (httpStatus.success) {
                        notifyOrder(httpStatus.obj);
                    }
                    AppInfoUtils.toast(httpStatus.msg);
                }
            });
        }
    }

    /**
     * 使用
     * <p>
     * 完成菜品
     *
     * @param orderModel
     * @param orderProduct
     */
    public void finshDish(OrderModel orderModel, OrderProductModel orderProduct) {
        finshDish(orderModel, getOneList(orderProduct));
    }

    /**
     * Works like hurryDish but without the per-product print check. The server message is toasted
     * whether or not the update succeeded.
     */
    public void finshDish(OrderModel orderModel, List<OrderProductModel> orderProductList) {
        if (orderModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_you_wu_i));
        } else {
            if (orderProductList == null || orderProductList.size() == 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_yao_cao_zuo_de_cai_pin_i));
            } else {
                DataManager.getInstance().updateDishFinishState(orderModel, orderProductList, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                        if (httpStatus.success) {
                            notifyOrder(httpStatus.obj);
                        }
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                });

            }
        }
    }

    /**
     * 开通子桌
     *
     * @param activity
     * @param deskInfoModel
     */
    public void openSubDesk(BaseActivity activity, DeskInfoModel deskInfoModel) {
        // Only opens the deposit dialog with action "ca_21" and no listener; opening the sub-desk
        // is left to that dialog.
        DialogUtils.showTableDepositDialog(activity, "ca_21", deskInfoModel, null);
    }

    /**
     * 使用
     * <p>
     * 复制桌台 {@link #onDeskCloneResult(boolean, OperateTableDialog, DeskInfoModel, OrderModel, List)}
     * <p>
     * 1、选择复制的桌子
     * 2、立即下单提醒
     *
     * @param activity
     * @param deskInfoModel
     * @param orderModel
     */
    public void deskClone(BaseActivity activity, final DeskInfoModel deskInfoModel, final OrderModel orderModel) {
        // Orders with pre-paid products are refused before the desk selector opens.
        if (orderModel != null && orderModel.hasBefourPayProduct()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_mo_shi_bu_zhi_chi_fu_zhi_zhuo_tai_i));
            return;
        }

        // Multi-select with two state filters. The source desk is excluded, and the chosen desks
        // become the copy targets.
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_fu_zhi_de_zhuo_tai_ke_duo_xuan), LanguageUtils.getString(R.string.confirm_desk_clone), "00", "01");
        selectDeskParams.setNoTableTalvatiaModel(deskInfoModel);
        selectDeskParams.singleSelect = false;
        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog selectDialog, SelectDeskParams.SelectDeskResult result) {
                if (deskInfoModel == null) {
                    return;
                }
                // 先询问是否能直接下单
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), null
                        , I18nUtils.getString(R.string.fu_zhi_zhuo_tai_hou_shi_fou_li_ji_xia_dan_j), I18nUtils.getString(R.string.li_ji_xia_dan),
                        I18nUtils.getString(R.string.dai_xia_dan), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismiss errors are swallowed, so a window that is already gone
                                // does not stop the clone from starting.
                                try {
                                    dialog.dismiss();
                                } catch (Exception ignore) {

                                }
                                // This button opens the selected desks only; the other button also
                                // copies the dishes onto them.
                                onDeskCloneResult(false, selectDialog, deskInfoModel, orderModel, result.selectList);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception ignore) {

                                }
                                onDeskCloneResult(true, selectDialog, deskInfoModel, orderModel, result.selectList);
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * 使用
     * <p>
     * 桌位复制结果
     *
     * @param openAndClone    true:复制点单 false:仅开台
     * @param dialog
     * @param deskInfoModel   需要复制的桌位
     * @param orderModel      需要复制的订单
     * @param selectDeskInfos 被复制的桌位
     */
    private void onDeskCloneResult(boolean openAndClone, final OperateTableDialog dialog, final DeskInfoModel deskInfoModel
            , OrderModel orderModel, List<DeskInfoModel> selectDeskInfos) {
        // Open-only uses the order's guest count (the desk's without an order) and copies the order to the local carts only
        // after the desks open successfully. The selection dialog is closed straight away, and
        // again in the callback.
        if (!openAndClone) {//仅开台
            // Action "ca_35" opens every selected desk at once. Only success copies the order into
            // the local carts of those desks; failure is passed to the error handler.
            DataManager.getInstance().saasOpenDesk("ca_35", orderModel != null ? orderModel.getGuestsCount() : deskInfoModel.getCurSeatNum(), selectDeskInfos, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {
                        CartHelps.deskCloneList(orderModel, selectDeskInfos);
                    } else {
                        ActivityManager.getInstance().handleHttpError(httpStatus);
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception ignore) {

                    }
                }
            });
            try {
                dialog.dismiss();
            } catch (Exception ignore) {

            }

            return;
        }
        // Unlike the open-only branch, the selection dialog stays open until the server answers,
        // and it closes for both outcomes.
        DataManager.getInstance().deskClone(deskInfoModel, orderModel, selectDeskInfos, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.toast_desk_dish_copy_success));
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
                try {
                    dialog.dismiss();
                } catch (Exception ignore) {

                }
            }
        });
    }


    /**
     * 使用
     * <p>
     * 退菜流程
     *
     * @param activity
     * @param orderModel
     * @param orderProductModel
     */
    public void refundDish(BaseActivity activity, final OrderModel orderModel, OrderProductModel orderProductModel) {
        // The product is only checked for null. The refund itself works on the whole order: it
        // must have a valid online order number and allow refund before the server is asked.
        if (orderModel == null || orderProductModel == null) {
            return;
        }
        if (!orderModel.isVaildOrderNo()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.li_xian_ding_dan_bu_zhi_chi_tui_kuan_i));
            return;
        }
        if (!orderModel.isCanRefund(true)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_ding_dan_bu_zhi_chi_tui_kuan_i));
            return;
        }
        ActivityManager.getInstance().showDialog();
        // Fetches a fresh copy of the order, and the refund dialog is built from that copy rather
        // than from the passed model. The loading dialog shown just before is closed at the start
        // of the callback.
        DataManager.getInstance().getOrderInfo(orderModel.getOrderNoStr(), new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    // 查询订单成功后选择退款
                    OrderModel payOrderModel = httpStatus.obj;
                    DialogUtils.showRefundReasonDialog(activity, true, payOrderModel, null, new OrderRefundDialog.OnRefundDialogListener() {
                        @Override
                        public void onRefundConfirm(RufendOrderParams refundParams) {
                            DataManager.getInstance().orderRefundAmt(refundParams, new OnDataListener<OrderModel>() {
                                @Override
                                public void callBack(HttpStatus<OrderModel> httpStatus) {
                                    if (httpStatus.success) {
                                        // The refunded order returned by the server goes to the
                                        // listener; failures go to the shared error handler.
                                        notifyOrder(httpStatus.obj);
                                    } else {
                                        ActivityManager.getInstance().handleHttpError(httpStatus);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
            }
        });

    }

    /**
     * 使用
     * <p>
     * 拆分订单流程
     *
     * @param orderModel
     * @param orderProductModel
     */
    public void splitDish(BaseActivity baseActivity, final OrderModel orderModel, final OrderProductModel orderProductModel) {
        if (orderProductModel != null && orderModel != null) {
            // Pre-packaged products cannot be split, and split-bill orders are locked; both cases
            // toast and stop.
            if (orderProductModel.isPreAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.yu_bao_zhuang_shang_pin_bu_zhi_chi_chai_cai));
                return;
            }
            if (isBillSplitToast(orderModel)) {
                return;
            }
            DialogUtils.showSplitProductDialog(baseActivity, orderProductModel, new SplitProductDialog.SplitProductListener() {
                @Override
                public void callBack(Double split) {
                    // Picking the full current quantity does nothing; for example, with 3 units a
                    // split of 3 returns, while a split of 1 sends the request.
                    if (split == orderProductModel.getGoodsNumber()) {
                        return;
                    }

                    DataManager.getInstance().splitDish(orderModel, orderProductModel, split, new OnDataListener<OrderModel>() {
                        @Override
                        public void callBack(HttpStatus<OrderModel> httpStatus) {
                            if (httpStatus.success) {
                                notifyOrder(httpStatus.obj);
                            } else {
                                ActivityManager.getInstance().handleHttpError(httpStatus);
                            }
                        }
                    });
                }
            });
        } else {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zhong_xin_xuan_ze_shang_pin));
        }
    }

    /**
     * 使用
     * <p>
     * 重置商品折扣流程
     *
     * @param activity
     * @param orderModel
     * @param orderProductModel
     */
    public void resetProductDiscount(BaseActivity activity, final OrderModel orderModel, final OrderProductModel orderProductModel) {
        // A pre-packaged product or a split-bill order stops the reset. After a reason is given,
        // the discount is resent for the whole quantity with no undiscounted part, using the
        // product's current cashier discount price as the product amount.
        if (orderProductModel != null && orderModel != null) {
            if (orderProductModel.isPreAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.yu_bao_zhuang_shang_pin_bu_zhi_chi_hai_yuan_zhe_kou));
                return;
            }
            if (isBillSplitToast(orderModel)) {
                return;
            }
            DialogUtils.showCancelReasonDialog(activity, "07", new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean reasonData) {
                    ProductAmtCale productAmtCale = new ProductAmtCale();
                    productAmtCale.setProductAmt(BigDecimal.valueOf(orderProductModel.getCashierDisPrice()));
                    sendProductDiscount(orderModel, orderProductModel, orderProductModel.getGoodsNumber(), 0, productAmtCale, reasonData.remark);
                }
            });

        } else {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zhong_xin_xuan_ze_shang_pin));
        }
    }

    /**
     * 使用
     * <p>
     * 商品折扣流程
     *
     * @param activity
     * @param orderModel
     * @param orderProductModel
     */
    public void customProductDiscount
    (BaseActivity activity, final OrderModel orderModel, final OrderProductModel orderProductModel) {
        if (orderProductModel == null || orderModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zhong_xin_xuan_ze_shang_pin));
            return;
        }
        if (orderProductModel.isPreAmt()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.yu_bao_zhuang_shang_pin_bu_zhi_chi_zhe_kou));
            return;
        }
        // Promotion way "1" blocks manual discounting. A dish coupon on the same detail with a
        // positive maxDisNum blocks it too, and both checks run before the dialog.
        if (orderProductModel.getGoodsPromotionWay().equals("1")) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_you_guan_lian_da_zhe_shang_pin_gzeng_pin_dbu_neng_can_yu_shou_dong_da_zhe));
            return;
        }
        if (isBillSplitToast(orderModel)) {
            return;
        }
        CartCouponModel couponModel = ShopCartManager.getInstance().getCouponModel(orderProductModel.getThirdDetailNo());
        if (couponModel != null && couponModel.maxDisNum > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_yi_shi_yong_cai_pin_quan_dbu_yun_xu_da_zhe));
            return;
        }
        DialogUtils.showProductDiscount(activity, orderProductModel, new OnProductDiscountListener() {
            @Override
            public void onProductDisCount(OrderProductModel discountProduct, ProductAmtCale productAmtCale, double notDiscountNum, String remark) {
                OrderProductModel discountOrderProductModel = orderProductModel;
                // If the new discount amount equals the current cashier discount price, no request
                // is sent.
                if (discountOrderProductModel.getCashierDisPrice() == productAmtCale.getDiscountAmt().longValue()) {
                    return;
                }
                sendProductDiscount(orderModel, orderProductModel, discountOrderProductModel.getGoodsNumber(), notDiscountNum, productAmtCale, remark);
            }
        });
    }


    /**
     * 使用
     * <p>
     * 修改商品数量
     *
     * @param activity
     * @param orderModel
     * @param orderProductModel
     */
    public void customProductCount(final BaseActivity activity, final OrderModel orderModel, final OrderProductModel orderProductModel) {
        if (orderProductModel == null || orderModel == null) {
            return;
        }
        // Union-table orders use the union product dialog with action "ca_39" instead of the
        // number keyboard.
        if (orderModel.isUnionTable()) {
            DialogUtils.showUnionProductInfoDialog("ca_39", orderModel, new CartProductModel(orderProductModel), null);
            return;
        }
        KeyboardConfig keyboardConfig = new KeyboardConfig();
        // The keyboard allows 0.001 to 999999999. The parsed count is still checked and 0 or less
        // is rejected, so bad input never reaches the request.
        keyboardConfig.setMaxValue("999999999");
        keyboardConfig.setMinValue("0.001");
        keyboardConfig.setInputType(KeyboardConfig.TextInputType.COUNT);
        new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_cheng_zhong_shang_pin_shu_liang), keyboardConfig, "", new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                double count = StringHelp.formatDoubleCount(value);
                if (count <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_shang_pin_shu_liang));
                    return;
                }
                Map<OrderProductModel, Double> productModelDoubleMap = new HashMap<>();
                productModelDoubleMap.put(orderProductModel, count);
                // A one-entry map is reused with the general count sender; the weigh-confirm flag
                // comes from whether the product is still waiting for weighing confirmation.
                sendProductCount(activity, orderModel, productModelDoubleMap, null, orderProductModel.isWeighNoConfirm());
            }
        }).show(activity);
    }

    /**
     * A null order or an empty map returns before the loading dialog opens. Each entry copies the
     * product's current fields and changes only goodsNumber. The promotion is kept only when the
     * cashier discount is 100 and the way is not "2"; for example, a discount of 100 with way "1"
     * keeps it, while a discount of 90 clears it to "0" and "".
     */
    private void sendProductCount(BaseActivity activity, final OrderModel orderModel, Map<OrderProductModel, Double> orderProductModelMap, String reason, boolean weigthConfirm) {
        if (orderModel == null || orderProductModelMap == null || orderProductModelMap.isEmpty()) {
            return;
        }
        ActivityManager.getInstance().showDialog();
        ProductDiscountParams productDiscountParams = new ProductDiscountParams();
        productDiscountParams.setOrderNo(orderModel.getOrderNo());
        productDiscountParams.setThirdOrderNo(orderModel.getThirdOrderNo());
        productDiscountParams.setTableTalvatiaId(orderModel.getTableTalvatiaId());
        productDiscountParams.setTableTermName(orderModel.getTableTermName());
        productDiscountParams.setNotDiscountProductNum(0);

        for (Map.Entry<OrderProductModel, Double> entry : orderProductModelMap.entrySet()) {
            OrderParams.ProductParam productParam = new OrderParams.ProductParam();
            OrderProductModel orderProductModel = entry.getKey();
            double newCount = entry.getValue();

            productParam.goodsId = orderProductModel.getGoodsId();
            productParam.goodsNumber = newCount;
            productParam.setDishCashierMemo(orderProductModel.getDishCashierMemo());
            productParam.setGoodsPrice(orderProductModel.getGoodsPrice());
            productParam.setDetailNo(orderProductModel.getDetailNo());
            productParam.setDetailModel(orderProductModel.getDetailModel());
            productParam.setThirdDetailNo(orderProductModel.getThirdDetailNo());
            productParam.setDisDiscountReason(reason);
            productParam.setStockZhUnit(orderProductModel.getStockZhUnit());
            productParam.setGoodsUnit(orderProductModel.getGoodsUnit());
            productParam.setCashierDisPrice(orderProductModel.getCashierDisPrice());
            productParam.setGoodsExtraPrice(orderProductModel.getGoodsExtraPrice());
            productParam.setGoodsExtraDisPrice(orderProductModel.getGoodsExtraDisPrice());
            productParam.goodsCashierDiscount = orderProductModel.getCashierDiscount();
            if (productParam.goodsCashierDiscount == 100 && !orderProductModel.getGoodsPromotionWay().equals("2")) {
                productParam.setPromotionId(orderProductModel.getPromotionId() + "");
                productParam.setGoodsPromotionWay(orderProductModel.getGoodsPromotionWay());
            } else {
                productParam.setPromotionId("0");
                productParam.setGoodsPromotionWay("");
            }
            productDiscountParams.getDetailList().add(productParam);
        }

        // Success passes the new order to the listener and then triggers pay-after-eat
        // confirmation printing on it.
        DataManager.getInstance().orderUpdateCountProduct(orderModel, productDiscountParams, weigthConfirm, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    notifyOrder(httpStatus.obj);
                    DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(httpStatus.obj);
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
            }
        });
    }

    /**
     * orderModel is used without a null check, so callers must pass a real order. The discounted
     * quantity is count minus notDiscountNum; for example, 5 units with 2 left undiscounted sends
     * 3.
     */
    public void sendProductDiscount(final OrderModel orderModel, OrderProductModel orderProductModel, double count
            , double notDiscountNum, ProductAmtCale productAmtCale, String reason) {
        ProductDiscountParams productDiscountParams = new ProductDiscountParams();
        productDiscountParams.setOrderNo(orderModel.getOrderNo());
        productDiscountParams.setThirdOrderNo(orderModel.getThirdOrderNo());
        productDiscountParams.setTableTalvatiaId(orderModel.getTableTalvatiaId());
        productDiscountParams.setTableTermName(orderModel.getTableTermName());
        productDiscountParams.setNotDiscountProductNum(notDiscountNum);

        // With product multi-pay on, a new third detail number is generated for the discounted
        // part, separating it from the undiscounted remainder.
        if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
            String newDetailNo = CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.bu_fen_cai_pin_da_zhe));
            productDiscountParams.setNewThirdDetailNo(newDetailNo);
        }

        OrderParams.ProductParam productParam = new OrderParams.ProductParam();
        productParam.goodsId = orderProductModel.getGoodsId();
        productParam.goodsNumber = AmtHelps.subtract(count, notDiscountNum);
        productParam.setDishCashierMemo(orderProductModel.getDishCashierMemo());
        productParam.setGoodsPrice(orderProductModel.getGoodsPrice());
        productParam.setDetailNo(orderProductModel.getDetailNo());
        productParam.setDetailModel(orderProductModel.getDetailModel());
        productParam.setThirdDetailNo(orderProductModel.getThirdDetailNo());
        productParam.setDisDiscountReason(reason);
        // A null calculation keeps the product's current price and discount. Otherwise the new
        // amount and the minimum discount of the real percentage are used.
        if (productAmtCale != null) {
            productParam.setCashierDisPrice(productAmtCale.getDiscountAmt().longValue());
            productParam.goodsCashierDiscount = StringHelp.getMinDiscount(productAmtCale.getRealDiscountPctStr());
        } else {
            productParam.setCashierDisPrice(orderProductModel.getCashierDisPrice());
            productParam.goodsCashierDiscount = orderProductModel.getCashierDiscount();
        }
        // 全部打折才传价格参数
        if (productParam.goodsNumber == orderProductModel.getGoodsNumber() && productParam.goodsCashierDiscount != 0) {
            productParam.setGoodsExtraPrice(orderProductModel.getGoodsExtraPrice());
            productParam.setGoodsExtraDisPrice(orderProductModel.getGoodsExtraDisPrice());
        }
        // Same promotion rule as the count update: keep it only at discount 100 when the way is
        // not "2", otherwise clear it.
        if (productParam.goodsCashierDiscount == 100 && !orderProductModel.getGoodsPromotionWay().equals("2")) {
            productParam.setPromotionId(orderProductModel.getPromotionId() + "");
            productParam.setGoodsPromotionWay(orderProductModel.getGoodsPromotionWay());
        } else {
            productParam.setPromotionId("0");
            productParam.setGoodsPromotionWay("");
        }
        productDiscountParams.getDetailList().add(productParam);

        DataManager.getInstance().orderDiscuontProduct(true, orderModel, productDiscountParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    notifyOrder(httpStatus.obj);
                    DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(httpStatus.obj);
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
            }
        });
    }

    /**
     * 合单流程
     *
     * @param activity
     * @param deskInfoModel
     * @param orderModel
     */
    public void mergeOrder(BaseActivity activity, DeskInfoModel deskInfoModel, OrderModel orderModel) {
        // Both the desk and the order are required, and split-bill orders are blocked. The
        // selector then shows child desks, allows several desks and keeps their state.
        if (deskInfoModel == null || orderModel == null) {
            return;
        }
        if (isBillSplitToast(orderModel)) {
            return;
        }
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_he_dan_zhuo_tai), LanguageUtils.getString(R.string.confirm_merge_order), "02");
        selectDeskParams.showChild = true;
        selectDeskParams.singleSelect = false;
        selectDeskParams.clearState = false;
        selectDeskParams.setNoTableTalvatiaModel(deskInfoModel);
        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult result) {
                if (deskInfoModel == null) {
                    return;
                }
                mergeOrder(dialog, deskInfoModel, orderModel, result.selectList);
            }
        });
        dialog.show();
    }

    /**
     * Removes the target desk from the caller's list if it was chosen. The loop breaks right after
     * the removal, so iteration never continues over the changed list. For example, choosing A
     * (the target) and B merges B into A, while choosing only A leaves the list empty and shows a
     * toast.
     */
    public void mergeOrder(final OperateTableDialog dialog, final DeskInfoModel deskInfoModel, final OrderModel orderModel, List<DeskInfoModel> selectDeskInfoList) {
        for (DeskInfoModel deskInfo : selectDeskInfoList) {
            if (deskInfoModel.getTermId().equals(deskInfo.getTermId())) {
                selectDeskInfoList.remove(deskInfo);
                break;
            }
        }
        if (selectDeskInfoList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.he_dan_de_zhuo_tai_bu_neng_shi_mu_biao_zhuo_tai_i));
            return;
        }

        // The selection dialog closes after the server answers, whether or not the merge
        // succeeded.
        DataManager.getInstance().mergeOrder(orderModel, deskInfoModel, selectDeskInfoList, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    notifyOrder(httpStatus.obj);
                    AppInfoUtils.toast(I18nUtils.getString(R.string.bing_tai_cheng_gong));
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 使用 {@link #unionTableAction(Dialog, String, DeskInfoModel, OrderModel, List, List)}
     * 加台
     *
     * @param activity
     * @param orderModel
     */
    public void unionTableAdd(BaseActivity activity, DeskInfoModel deskInfoModel, OrderModel orderModel) {
        if (deskInfoModel == null) {
            return;
        }
        // Two state filters, multi-select, no child desks, and the current desk excluded; the
        // chosen desks are joined to it with action "ca_40".
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_yao_jia_de_zhuo_tai), LanguageUtils.getString(R.string.confirm_table_add), "00", "01");
        selectDeskParams.showChild = false;
        selectDeskParams.singleSelect = false;
        selectDeskParams.clearState = false;
        selectDeskParams.setNoTableTalvatiaModel(deskInfoModel);

        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult result) {
                if (deskInfoModel == null) {
                    return;
                }
                // With an existing order, another dialog first builds the products the added desks
                // bring into it; a negative result shows its error and stops. Without an order,
                // the desks are joined with no products.
                if (orderModel != null) {
                    DialogUtils.showUnionAddTableListDialog(orderModel, result.selectList, new Callback<List<CartProductModel>>() {
                        @Override
                        public void onCallback(boolean isPositive, String errorMsg, List<CartProductModel> cartProductList) {
                            if (!isPositive) {
                                AppInfoUtils.toast(errorMsg);
                                return;
                            }
                            unionTableAction(dialog, "ca_40", deskInfoModel, orderModel, result.selectList, cartProductList);
                        }
                    });
                } else {
                    unionTableAction(dialog, "ca_40", deskInfoModel, orderModel, result.selectList, null);
                }

            }
        });
        dialog.show();
    }

    /**
     * 使用
     * <p>
     * 减台
     *
     * @param activity
     * @param deskInfoModel
     * @param orderModel
     */
    public void unionTableRemove(BaseActivity activity, DeskInfoModel deskInfoModel, OrderModel orderModel) {
        if (deskInfoModel == null) {
            return;
        }

        // Candidates come only from the union list of the main desk; an empty or null list stops
        // with a toast before any dialog opens.
        List<DeskInfoModel> list = DeskStateManager.getInstance().getUnionTableList(false, deskInfoModel.getMainTermId());
        if (list == null || list.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_jian_de_zhuo_tai_i));
            return;
        }
        SelectDeskParams selectDeskParams = new SelectDeskParams(I18nUtils.getString(R.string.qing_xuan_ze_yao_jian_de_zhuo_tai), LanguageUtils.getString(R.string.confirm_table_remove), "02");
        selectDeskParams.showChild = false;
        selectDeskParams.singleSelect = false;
        selectDeskParams.clearState = true;
        selectDeskParams.onlyTableList = list;
        selectDeskParams.setNoTableTalvatiaModel(deskInfoModel);
        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult result) {
                if (deskInfoModel == null) {
                    return;
                }
                unionTableAction(dialog, "ca_41", deskInfoModel, orderModel, result.selectList, null);
            }
        });
        dialog.show();
    }

    /**
     * Shared by add and remove: the server message is toasted and the dialog closed for both
     * outcomes. The listener is not notified here.
     */
    private void unionTableAction(final Dialog dialog, String cartAction, DeskInfoModel mainDesk, OrderModel orderModel,
                                  List<DeskInfoModel> unionDeskList, List<CartProductModel> orderAddProduct) {
        DataManager.getInstance().unionTableAction(cartAction, mainDesk, orderModel, unionDeskList, orderAddProduct, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                AppInfoUtils.toast(httpStatus.msg);
                dialog.dismiss();
            }
        });
    }

    /**
     * 使用
     * <p>
     * 退菜流程
     *
     * @param activity
     * @param orderModel
     * @param orderProductModel
     */
    public void removeDish(BaseActivity activity, final DeskInfoModel deskInfoModel, final OrderModel orderModel, final OrderProductModel orderProductModel) {
        // Union-table orders use the union refund dialog with action "501113". In both dialogs a
        // returned quantity of 0 sends nothing.
        if (orderProductModel == null || orderModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zhong_xin_xuan_ze_shang_pin));
            return;
        }
        if (isBillSplitToast(orderModel)) {
            return;
        }
        if (orderModel.isUnionTable()) {
            DialogUtils.showUnionProductRefundDialog("501113", orderModel, new CartProductModel(orderProductModel),
                    new ReturnProductDialog.ReturnProductListener() {
                        @Override
                        public void callBack(double availableBackNum, String reason, boolean printTicket, boolean printKitchen) {
                            if (availableBackNum == 0) {
                                return;
                            }
                            submitRefundDish(deskInfoModel, orderModel, orderProductModel, availableBackNum, reason, printTicket, printKitchen);
                        }
                    });
            return;
        }
        DialogUtils.showReturnProductDialog(activity, orderProductModel, new ReturnProductDialog.ReturnProductListener() {
            @Override
            public void callBack(double availableBackNum, String reason, boolean printTicket, boolean printKitchen) {
                if (availableBackNum == 0) {
                    return;
                }
                submitRefundDish(deskInfoModel, orderModel, orderProductModel, availableBackNum, reason, printTicket, printKitchen);
            }
        });

    }

    /**
     * The dish cashier id comes from DeskActionWorkManager. Success notifies the listener and
     * triggers confirmation printing, and the error handler is called for every response.
     */
    private void submitRefundDish(DeskInfoModel deskInfoModel, OrderModel orderModel, OrderProductModel orderProductModel, double availableBackNum, String reason, boolean printTicket, boolean printKitchen) {
        DataManager.getInstance().orderRemovePartProduct
                (deskInfoModel, orderModel, DeskActionWorkManager.getInstance().getDishCashierId(),
                        orderProductModel, availableBackNum, reason, printTicket, printKitchen, new OnDataListener<OrderModel>() {
                            @Override
                            public void callBack(HttpStatus<OrderModel> httpStatus) {
                                if (httpStatus.success) {
                                    notifyOrder(httpStatus.obj);
                                    DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(httpStatus.obj);
                                }
                                ActivityManager.getInstance().handleHttpError(httpStatus);
                            }
                        });
    }


    /**
     * 使用
     * <p>
     * 转菜
     *
     * @param activity
     * @param orderProductModel
     */
    public void dishChangeTable(BaseActivity activity, final DeskInfoModel changeDeskInfo, OrderModel orderModel, OrderProductModel orderProductModel) {
        dishChangeTable(activity, changeDeskInfo, orderModel, getOneList(orderProductModel));
    }

    /**
     * Each product is checked in order, and the first one with promotion way "1" or not yet paid
     * aborts with its name in the toast. A single product is passed to the selector's parameters;
     * several products pass null.
     */
    public void dishChangeTable(BaseActivity activity, final DeskInfoModel changeDeskInfo, final OrderModel orderModel, List<OrderProductModel> list) {
        if (list == null || list.size() == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_xu_yao_zhuan_cai_de_shang_pin_i));
            return;
        }

        if (isBillSplitToast(orderModel)) {
            return;
        }
        List<CartProductModel> selectOrderProducts = new ArrayList<>(list.size());
        for (OrderProductModel orderProduct : list) {
            if (orderProduct.getGoodsPromotionWay().equals("1")) {
                AppInfoUtils.toast(orderProduct.getProductSpecNameMainLanguage() + I18nUtils.getString(R.string.you_guan_lian_da_zhe_shang_pin_gzeng_pin_dbu_neng_zhuan_zhuo));
                return;
            }
            if (!orderProduct.isCanPrint()) {
                AppInfoUtils.toast(orderProduct.getProductSpecNameMainLanguage() + I18nUtils.getString(R.string.wei_zhi_fu_dbu_neng_zhuan_zhuo));
                return;
            }
            selectOrderProducts.add(new CartProductModel(orderProduct));
        }

        SelectDeskParams selectDeskParams = null;
        if (list.size() > 1) {
            selectDeskParams = new SelectDeskParams(null);
        } else {
            CartProductModel cartProductModel = selectOrderProducts.get(0);
            selectDeskParams = new SelectDeskParams(cartProductModel);
        }
        selectDeskParams.clearState = false;
        dishChangeTable(activity, selectDeskParams, changeDeskInfo, orderModel, selectOrderProducts);
    }

    /**
     * The current desk is excluded from the targets. On success the returned order is tagged with
     * action id "501143" before notification, so listeners can tell which action produced it. The
     * dialog closes for both outcomes.
     */
    public void dishChangeTable(BaseActivity activity, SelectDeskParams selectDeskParams, final DeskInfoModel changeDeskInfo, final OrderModel orderModel, final List<CartProductModel> selectOrderProducts) {
        selectDeskParams.setNoTableTalvatiaModel(changeDeskInfo);
        OperateTableDialog dialog = new OperateTableDialog(activity, selectDeskParams);
        dialog.setOnConfrimListener(new OperateTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(OperateTableDialog dialog, SelectDeskParams.SelectDeskResult result) {
                DataManager.getInstance().dishChangeTable(result.isPrintTicket, result.isPrintKitchen, changeDeskInfo, orderModel, result.getOneDeskInfo(), selectOrderProducts, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                        if (httpStatus.success) {
                            OrderModel orderModel = httpStatus.obj;
                            orderModel.actionWorkId = "501143";
                            notifyOrder(orderModel);
                            DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(orderModel);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.zhuan_cai_cheng_gong));
                        } else {
                            ActivityManager.getInstance().handleHttpError(httpStatus);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * 使用
     * <div/>
     * 商品批量操作（根据 {@link CartActionModel#actionId} 区分）
     *
     * @param cartActionModel
     */
    public void onBatchProductList(BaseActivity activity, CartActionModel cartActionModel, DeskInfoModel deskInfoModel, OrderModel orderModel, List<CartProductModel> selectList) {
        // Actions listed in productBillNoAction are blocked for split-bill orders; other batch
        // actions still run on them.
        if (DataConstants.CartAction.productBillNoAction.contains(cartActionModel.actionId) && isBillSplitToast(orderModel)) {
            return;
        }
        // All later steps and callbacks use this copy, so the caller's order model is not changed
        // by the batch flow.
        OrderModel copyOrderModel = OrderUtils.copyOrderModel(orderModel);
        OrderPatchParams orderPatchParams = new OrderPatchParams();
        orderPatchParams.setCartActionType(cartActionModel.actionId);
        orderPatchParams.setOrderNo(copyOrderModel.getOrderNo());
        orderPatchParams.setThirdOrderNo(copyOrderModel.getThirdOrderNo());

        List<OrderProductModel> orderProductModelList = new ArrayList<>(selectList.size());
        // Products that fail isCanProductAction are skipped silently. Each kept product sends its
        // detail numbers, dish state, count, goods id and model.
        for (CartProductModel cartProductModel : selectList) {
            OrderProductModel orderProductModel = cartProductModel.getOrderProductModel();
            if (!OrderUtils.isCanProductAction(orderProductModel)) {
                continue;
            }
            orderProductModelList.add(orderProductModel);
            OrderCreateReqData.ProductParam productParam = new OrderCreateReqData.ProductParam();
            productParam.setDetailNo(orderProductModel.getDetailNo());
            productParam.setThirdDetailNo(orderProductModel.getThirdDetailNo());
            productParam.setDishState(orderProductModel.getDishState());
            productParam.setGoodsNumber(orderProductModel.getGoodsNumber());
            productParam.setGoodsId(orderProductModel.getGoodsId());
            productParam.setDetailModel(orderProductModel.getDetailModel());
            orderPatchParams.getDetailList().add(productParam);
        }

        XLog.d("【批量操作】" + cartActionModel.text + " orderModel=" + copyOrderModel + " 商品信息=" + orderProductModelList);
        if (orderProductModelList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_cao_zuo_de_shang_pin));
            return;
        }
        // Actions that need a reason only set these fields here; the others act directly in the
        // switch. An action id not listed below does nothing after the empty check.
        VerifyAction verifyAction = null;
        String verifyActionCode = null;
        int cancelDialogType = 0;

        switch (cartActionModel.actionId) {
            // Dish transfer reuses the list flow on the copied order and uses the current activity
            // rather than the passed one.
            case "501143"://转菜
                dishChangeTable(ActivityManager.getInstance().getCurrentActivity(), deskInfoModel, copyOrderModel, orderProductModelList);
                break;
            // Returning dishes needs a reason (code "03", dialog type 2) and a menu permission
            // check. Action "501115" needs a reason with code "07" but no permission check.
            case "501113"://退菜
                verifyAction = VerifyAction.OrderRemoveProduct;
                verifyActionCode = "03";
                cancelDialogType = 2;
                break;
            case "501115":
                verifyActionCode = "07";
                break;
            case "501114"://折扣
                // The batch discount dialog sends the chosen percentage as a double together with
                // the remark.
                DialogUtils.showProductDiscount(new ProductBatchDiscountDialog.OnDiscountListener() {
                    @Override
                    public void onProductDiscount(ProductAmtCale productAmtCale, String remark) {
                        orderPatchParams.setDishDiscount(productAmtCale.getDiscountPct().doubleValue());
                        orderPatchParams.setRemark(remark);
                        sendBatchProductList(copyOrderModel, orderPatchParams);
                    }
                });
                break;
            // A shop guide list takes priority over the cashier list. If neither is enabled, a
            // toast sends the operator to the commission settings and nothing is sent.
            case "ca_34"://修改提成人员
                if (SSAppConfig.getShopConfig().isSelectShopGuide()) {
                    DialogUtils.selectMechanicDialog(activity, null, new SelectMechanicListDialog.OnSelectMechanicListener() {
                        @Override
                        public void onSelectMechanic(MechanicModel mechanicModel) {
                            orderPatchParams.setDishCashierId(mechanicModel.getMechanicId());
                            orderPatchParams.setGoodsEmployeeCommission(mechanicModel.getSalesCommission() + "");
                            orderBatchteUpdateDishCashierId(copyOrderModel, orderPatchParams);
                        }
                    });
                } else if (SSAppConfig.getShopConfig().isSelectCashierList()) {
                    DialogUtils.selectCashierDialog(activity, null, LoginCtrl.getInstance().getUserModel().getCashierId(), false, new SelectCashierListDialog.OnSelectCahierListener() {
                        @Override
                        public void onSelectCashier(CashierInfoModel cashierInfoModel) {
                            orderPatchParams.setDishCashierId(cashierInfoModel.getCashierId());
                            orderPatchParams.setGoodsEmployeeCommission(cashierInfoModel.getEmployeeCommission());
                            orderBatchteUpdateDishCashierId(copyOrderModel, orderPatchParams);
                        }
                    });
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mo_kai_qi_ti_cheng_mo_shi_dqing_dao_xi_tong_she_zhi_fjing_ying_mo_shi_fyuan_gong_ti_cheng_she_zhi_fxiu_gai));
                }
                break;
            // Both ids are sent straight away with no reason or dialog.
            case "ca_13":
            case "ca_1"://催菜
                sendBatchProductList(copyOrderModel, orderPatchParams);
                break;
        }
        // The reason dialog fills in the remark and the print flags. Without a verify action the
        // batch is sent at once; with one, it is sent only after a successful permission check,
        // and a failed check drops it silently.
        if (!TextUtils.isEmpty(verifyActionCode)) {
            VerifyAction finalVerifyAction = verifyAction;
            DialogUtils.showCancelReasonDialog(ActivityManager.getInstance().getCurrentActivity(), cancelDialogType, verifyActionCode, new AppRemarkDialog.OnAppAppRemarkListener() {
                @Override
                public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean reasonData) {
                    orderPatchParams.setRemark(reasonData.remark);
                    orderPatchParams.isPrintBackTicket = reasonData.isPrintBackTicket;
                    orderPatchParams.isPrintCustomerTicket = reasonData.isPrintCustomTicket;
                    if (finalVerifyAction == null) {
                        sendBatchProductList(copyOrderModel, orderPatchParams);
                        return;
                    }
                    ActivityManager.getInstance().verifyMenuAction(finalVerifyAction, new OnVerifyActionListener() {
                        @Override
                        public void onVerifyAction(boolean verifySuccess, String msg, VerifyMenuModel menuModelMain) {
                            if (!verifySuccess) {
                                return;
                            }
                            sendBatchProductList(copyOrderModel, orderPatchParams);
                        }
                    });
                }
            });
        }
    }

    /**
     * Success tags the returned order with the batch action id so the listener can tell which
     * batch action produced it; failure only toasts the server message.
     */
    private void sendBatchProductList(final OrderModel copyOrderModel, OrderPatchParams orderPatchParams) {
        DataManager.getInstance().orderBatchProductList(copyOrderModel, orderPatchParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    OrderModel orderModel = httpStatus.obj;
                    orderModel.actionWorkId = orderPatchParams.getCartActionType();
                    notifyOrder(orderModel);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * The request carries the patch params alone. Success handling matches the generic batch path,
     * with the action id tagged on the result.
     */
    private void orderBatchteUpdateDishCashierId(final OrderModel copyOrderModel, OrderPatchParams orderPatchParams) {
        DataManager.getInstance().orderBatchteUpdateDishCashierId(orderPatchParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    OrderModel orderModel = httpStatus.obj;
                    orderModel.actionWorkId = orderPatchParams.getCartActionType();
                    notifyOrder(orderModel);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }


    /**
     * 下单
     *
     * @param isScanPay         是否扫码支付
     * @param payTypeModel      支付方式
     * @param memberInfoModel   会员
     * @param orderAccountModel 账户
     * @param deskInfoModel     桌位
     * @param orderModel        订单
     * @param orderParams       下单参数
     */
    public void confirmOrder(boolean isScanPay, PayTypeModel payTypeModel, MemberInfoModel memberInfoModel, OrderAccountModel orderAccountModel, DeskInfoModel deskInfoModel, OrderModel orderModel,
                             OrderParams orderParams,
                             OnDataListener onDataListener) {
        // Outside desk mode the user memo is the takeout prefix plus the cart remark; for example,
        // a takeout cart with remark "no ice" gets the prefix followed by "no ice".
        if (!LMAppConfig.isDeskBusi) {
            // 外带标识
            boolean isTakeout = ShopCartManager.getInstance().isCellProduct;
            String takeOut = isTakeout ? "[外带]" : "";
            String memo = takeOut + AppViewManager.getInstance().getCartRemarkText();
            orderParams.setUserMemo(memo);
        }
        // The flag is set before packaging. Here it is cleared only on exception; otherwise
        // paySuccess or stopScanPay clear it later.
        isPaying = true;
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        try {
            CartHelps.packageOrderParams(isScanPay, payTypeModel, orderAccountModel, memberInfoModel, deskInfoModel, orderModel, orderDisCalcRspData, orderParams);
            // In counter mode with an existing third order number, that number's saved print state
            // is deleted before the order is created.
            if (!LMAppConfig.isDeskBusi && !TextUtils.isEmpty(orderParams.getThirdOrderNo())) {
                SqliteProductManager.getInstance().deletePrintState(orderParams.getThirdOrderNo());
            }
            DataManager.getInstance().saasCreateOrder(orderParams, onDataListener);
        } catch (Exception e) {
            isPaying = false;
            XLog.e("处理 confirmOrder 异常", e);
            // Packaging or sending errors reach the listener as an error status carrying the
            // exception message; the listener is dereferenced, so it must not be null.
            onDataListener.callBack(HttpStatus.newErrorState(e.getMessage()));
        }
    }

    /**
     * 挂账支付
     *
     * @param goPayParams 支付参数
     */
    public void orderPayWithCredit(OrderGoPayParams goPayParams) {
        // Forces the pay type to "account", which paySuccess checks when deciding whether to clear
        // a heavy order's desk.
        goPayParams.payType = "account";
        OrderPayManager.orderPayWithPayType(goPayParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                paySuccess(goPayParams, httpStatus);
            }
        });
    }

    /**
     * 打印出票
     */
    public void orderConfirmPrint(boolean isScanPay, OrderModel orderModel, OnDataListener onDataListener) {
        DataManager.getInstance().orderConfirmPrint(isScanPay, orderModel, onDataListener);
    }

    /**
     * 按支付方式支付
     *
     * @param goPayParams 支付参数
     */
    public void orderPayWithPayType(OrderGoPayParams goPayParams, OnDataListener onDataListener) {
        // Success opens the cash box for the pay type. The caller's listener runs before
        // paySuccess, for both outcomes.
        OrderPayManager.orderPayWithPayType(goPayParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    AppWorkManager.getInstance().openCashBox(goPayParams.payType);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
                paySuccess(goPayParams, httpStatus);
            }
        });
    }

    /**
     * 会员支付
     *
     * @param orderGoPayParams
     * @param onDataListener
     */
    public void orderPayWithMember(OrderGoPayParams orderGoPayParams, OnDataListener onDataListener) {
        // Success with a listener reloads the member balance into that listener; paySuccess runs
        // for both outcomes.
        OrderPayManager.orderPayWithTalvatiaPay(orderGoPayParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success && onDataListener != null) {
                    DataManager.getInstance().queryCustomerBalance(false, orderGoPayParams.memberInfoModel, onDataListener);
                }
                paySuccess(orderGoPayParams, httpStatus);
            }
        });
    }


    /**
     * The third-party business JSON is stored on the order only after a successful status; a
     * failure or null status stores an empty string.
     */
    private void paySuccess(OrderGoPayParams goPayParams, HttpStatus httpStatus) {
        if (goPayParams.orderModel != null) {
            String busiJson = "";
            if (httpStatus != null && httpStatus.success) {
                busiJson = goPayParams.busiJson;
            }
            goPayParams.orderModel.setLatestThirdPayBusiJson(busiJson);
        }
        paySuccess(goPayParams.payType, goPayParams.orderModel, goPayParams.partPayAmt, httpStatus);
    }


    /**
     * A null status counts as success; the member order dialog relies on this. A failure closes
     * the loading dialog, reports the error and stops, with the pay flag already cleared.
     */
    private void paySuccess(String payType, OrderModel orderModel, long currentPayAmt, HttpStatus httpStatus) {
        isPaying = false;
        if (httpStatus != null) {
            if (!httpStatus.success) {
                ActivityManager.getInstance().dismissDialog();
                ActivityManager.getInstance().handleHttpError(httpStatus);
                return;
            }
        }
        // 挂账支付的重餐订单，未开启自动清台时清台
        if ("account".equals(payType)
                && orderModel.isHeavyOrder()
                && !LoginCtrl.getInstance().getUserModel().isAutoClearDesk()) {
            // Reached only for account pay on a heavy order when auto-clear is off; the desk is
            // found by the order's terminal id and cleared without a callback.
            DeskStateManager deskStateManager = DeskStateManager.getInstance();
            DeskInfoModel deskInfo = deskStateManager.getDeskInfoModel(orderModel.getTableTalvatiaId());
            if (deskInfo != null) {
                DataManager.getInstance().saasClearDesk(false, deskInfo, null);
            }
        }
        // An order that can no longer be paid has its amount zeroed; for example, an order closed
        // by this payment falls to the branch below and is finished with state "05".
        if (!orderModel.isCanPay()) {
            currentPayAmt = 0;
        }
        // && binds tighter than ||, so a meal-assist payment alone also leads to completion.
        // Otherwise completion needs a positive amount, nothing left to pay, and either a light
        // order or a heavy order with auto-clear on. For example, a light order paid 3000 with 0
        // due completes, while a heavy order without auto-clear goes to the else branch.
        if (currentPayAmt > 0 && AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt() == 0
                && (!orderModel.isHeavyOrder() || orderModel.isHeavyOrder() && LoginCtrl.getInstance().getUserModel().isAutoClearDesk())
                || orderModel.hasMealAssistPay()) {
            // An unrefunded deposit or a pending balance check stops completion here. The balance
            // check may still complete the order later from its own callback.
            if (orderModel.hasDepositNoRefund()) {
                return;
            }
            if (checkBalanceStint(orderModel)) {
                return;
            }
            sumbitMulitOrderDone(orderModel, 0L);
        } else {
            ActivityManager.getInstance().dismissDialog();
            // A partial payment keeps the order open and records it as "01". A zero amount marks
            // it "05" and finishes it through overOrderModel.
            if (currentPayAmt > 0) {
                notifyOrder(orderModel);
                OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr(), "", "01");
            } else {
                orderModel.setOrderState("05");
                overOrderModel(orderModel);
                OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr(), "", "05");
            }
        }
    }

    /**
     * 会员余额支付限制校验
     *
     * @param orderModel
     * @return
     */
    private boolean checkBalanceStint(OrderModel orderModel) {
        // Returns false, letting the caller continue, when there is no member, the member has no
        // balance limit, or the order has no "YFK" payment. Returning true means the caller must
        // stop; completion then happens, if at all, in the server callback.
        MemberInfoModel memberInfoModel = AppCalcManager.getInstance().getMemberInfoModel();
        if (memberInfoModel == null || memberInfoModel.isBalancePayNoStint()) {
            return false;
        }
        long balancePayAmt = orderModel.getPayTypeAmt("YFK");
        if (balancePayAmt <= 0) {
            return false;
        }
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        OrderParams checkParams = new OrderParams();
        OrderParams orderParams = checkParams;
        // checkParams and orderParams are the same object. A packaging failure toasts and returns
        // true, so the order is not completed on this path.
        try {
            CartHelps.packageOrderParams(false, null, null
                    , memberInfoModel, null, orderModel, orderDisCalcRspData, orderParams);
        } catch (Exception e) {
            XLog.e("isBalancePayStint 处理异常", e);
            AppInfoUtils.toast(e.getMessage());
            return true;
        }

        checkBalancePay(checkParams, new Callback<VerityBalanceModel>() {
            @Override
            public void onCallback(boolean isPositive, String errorMsg, VerityBalanceModel balanceModel) {
                // An over amount above 0 records the order as "01" and shows an alert with that
                // amount and the server notice; otherwise the order completes with a payAmt of 0.
                long overAmt = balanceModel.getPayOverAmt();
                if (overAmt > 0) {
                    OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr(), "", "01");
                    DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), String.format(I18nUtils.getString(R.string.hui_yuan_ka_zhi_fu_yi_chao_chu_sdqing_xian_tui_kuan_ns), StringHelp.formatSymbolMoneyFen(overAmt), balanceModel.getNoticeMsg()), null);
                } else {
                    sumbitMulitOrderDone(orderModel, 0);
                }
            }
        });
        return true;
    }


    /**
     * 支付成功弹窗
     *
     * @param orderModel
     */
    public void paySuccessAlert(OrderModel orderModel) {
        // Skips everything while the static success dialog is already showing. The result is sent
        // to FyScreenManager before the countdown dialog opens.
        if (successCountDownDialog != null && successCountDownDialog.isShowing()) {
            return;
        }
        // 支付完成后，发送支付结果金额信息
        FyScreenManager.getInstance().showPayResult(orderModel);
        successCountDownDialog = DialogUtils.showPaySucTimerDialog(ActivityManager.getInstance().getCurrentActivity(), true, orderModel, null);
    }

    /**
     * 校验会员余额支付金额
     *
     * @param balanceParams
     */
    public void checkBalancePay(OrderParams balanceParams, Callback<VerityBalanceModel> onDataListener) {
        // The loading dialog closes for both outcomes. A failure only toasts, and the callback is
        // never called, so a waiting caller such as checkBalanceStint gets no completion.
        DataManager.getInstance().verityBalancePayAmt(false, balanceParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    VerityBalanceModel verityBalanceModel = (VerityBalanceModel) httpStatus.obj;
                    onDataListener.onCallback(true, BaseLanguage.success, verityBalanceModel);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * A positive amount keeps an existing second order number or generates one from the given
     * source. An amount of 0 or less clears it; for example, 500 with an empty value creates one,
     * and 0 empties it.
     */
    public void checkSecondOrderNo(OrderModel orderModel, long payAmt, String from) {
        if (payAmt > 0) {
            if (TextUtils.isEmpty(orderModel.secondOrderNo)) {
                orderModel.secondOrderNo = ServerUtils.nextSecondOrderNo(from);
            }
        } else {
            orderModel.secondOrderNo = "";
        }
    }

    public void orderPayWithScan(BaseActivity activity, OrderParams orderParams, final OrderGoPayParams goPayParams) {
        orderPayWithScan(activity, orderParams, goPayParams, null);
    }

    /**
     * Set only when the QR dialog is shown; updatePayAmt redraws it, and dismissPayDialog closes
     * it.
     */
    private ScanQrcodeDialog scanQrcodeDialog;

    /**
     * 扫码支付
     * {@link #onUpdateOrderConfirm(OrderParams, OrderGoPayParams, OrderModel, long, long)}
     * {@link #posWaitDialog(OrderModel)}
     *
     * @param activity
     * @param goPayParams
     */
    public void orderPayWithScan(BaseActivity activity, OrderParams orderParams, final OrderGoPayParams goPayParams, ScanQrcodeDialog.ScanQrcodeListener scanQrcodeListener) {
        // Closes any earlier scan dialog with its listeners removed first, so its dismiss listener
        // cannot call stopScanPay on the flow being started now.
        dismissPayDialog(true);
        final OrderModel orderModel = goPayParams.orderModel;
        MemberInfoModel memberInfoModel = goPayParams.memberInfoModel;
        // Reset on each call, then set to "1" only when the member cannot use coupons and a member
        // discount is present.
        orderModel.memberBalanceCanDis = "";
        if (memberInfoModel != null
                && !memberInfoModel.isCanUseCoupon()
                && goPayParams.memberDisAmt > 0) {
            orderModel.memberBalanceCanDis = "1";
        }
        // The part amount for this order is stored under "scte" before polling starts.
        SqliteProductManager.getInstance().saveOrUpdateMultiPayModel(orderModel.getOrderNo(), goPayParams.partPayAmt, "scte");
        // The pre-scanned code is read before queryStart, because queryStart clears it in
        // PayQueryManager.
        final String barcode = PayQueryManager.getInstance().getPrePayScanCode();
        boolean isHasBarCode = !TextUtils.isEmpty(barcode);
        goPayParams.setDialog(false);
        // Polling starts before the branches, so it runs for the POS, barcode and QR paths alike.
        queryStart(activity, goPayParams, isHasBarCode, scanQrcodeListener);
        // For POS, the wait-for-customer dialog is only shown once the request is accepted. A
        // failure closes the progress and posts POS_PAY_INTERRUPTED with the order.
        if (goPayParams.isPos) {
            // 请求之前显示等待框
            payWaitLoad(activity, I18nUtils.getString(R.string.qing_qiu_zhong_2));
            OrderPayManager.orderPayWithPayType(goPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (!httpStatus.success) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(httpStatus.msg);
                        EventBusHelp.post(new ModelMessage(MessageType.POS_PAY_INTERRUPTED, orderModel));
                        return;
                    }
                    posWaitDialog(orderModel);
                }
            });
            return;
        }
        // With a code already scanned, it is charged directly. For code "030010" the progress
        // closes with a delay and nothing else happens, so the polling started above keeps
        // running.
        if (isHasBarCode) {
            payWaitLoad(activity, I18nUtils.getString(R.string.zhi_fu_zhong_2));
            goPayParams.barCode = barcode;
            OrderPayManager.orderPayWithBarCode(goPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (scanQrcodeListener != null) {
                        scanQrcodeListener.onPreGoPayResult(httpStatus);
                    }
                    if ("030010".equals(httpStatus.code)) {
                        ActivityManager.getInstance().delayedDismiss();
                    } else if (!httpStatus.success) {
                        ActivityManager.getInstance().dismissDialog();
                        ActivityManager.getInstance().handleHttpError(httpStatus);
                    } else {
                        // The success object is compared by class name; a MemberInfoModel means
                        // the code belonged to a member and the member flow takes over, and
                        // anything else counts as paid.
                        if (httpStatus.obj != null && httpStatus.obj.getClass().getName().equals(MemberInfoModel.class.getName())) {
                            MemberInfoModel showMember = (MemberInfoModel) httpStatus.obj;
                            showMemberInfo(activity, orderModel, barcode, goPayParams.partPayAmt, showMember);
                        } else {
                            XLog.i("支付成功-来源：被扫支付");
                            paySuccess("scte", orderModel, goPayParams.partPayAmt, httpStatus);
                        }
                    }
                }
            });
            return;
        }
        ActivityManager.getInstance().dismissDialog();
        // The dialog shows the recharge amount when recharging, otherwise the order's scan amount.
        scanQrcodeDialog = DialogUtils.showScanQrcodeDialog(activity, goPayParams.getRechargePayParam() != null ? goPayParams.getRechargePayParam().getChargeAmt() : orderModel.getScanPay(), "", new ScanQrcodeDialog.ScanQrcodeListener() {
            @Override
            public void callback(String barcode, ScanQrcodeDialog scanDialog) {
                if (scanQrcodeListener != null) {
                    scanQrcodeListener.callback(barcode, scanDialog);
                }
                // The scanned code goes to PayQueryManager, and the dialog's code field is cleared
                // for the next scan.
                PayQueryManager.getInstance().onScannerResult(barcode);
                scanDialog.setPayBarCode("");
            }

            @Override
            public void changePayAmt(long newPayAmt) {
                super.changePayAmt(newPayAmt);
                if (scanQrcodeListener != null) {
                    scanQrcodeListener.changePayAmt(newPayAmt);
                }
                // 相同不处理
                if (newPayAmt == goPayParams.partPayAmt) {
                    return;
                }
                // Multi-pay orders update the amount locally. Other orders first recreate the
                // order with the new part amount on the server.
                if (orderModel.isPayTypeMultiPay()) {
                    updatePayAmt(orderParams, goPayParams, orderModel, goPayParams.partPayAmt, newPayAmt);
                } else {
                    onUpdateOrderConfirm(orderParams, goPayParams, orderModel, goPayParams.partPayAmt, newPayAmt);
                }
            }

            @Override
            public void onTipChanged() {
                if (scanQrcodeListener != null) {
                    scanQrcodeListener.onTipChanged();
                }
            }

            @Override
            public void recalculateOrder() {
                if (scanQrcodeListener != null) {
                    scanQrcodeListener.recalculateOrder();
                }
            }
        }, new DialogInterface.OnDismissListener() {
            // On dismiss the scan amount is shown again and scan pay stops, which clears the pay
            // flag and ends polling.
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (scanQrcodeListener != null) {
                    scanQrcodeListener.onScanDialogDismiss();
                }
                PayQueryManager.showScanAmt(orderModel.getScanPay());
                stopScanPay();
            }
        });
        // The amount is editable, with recalculation per orderParams.scanChangeAmt. Recharge caps
        // it at the charge amount and turns recalculation off.
        boolean isNeedRecaculate = orderParams != null && orderParams.scanChangeAmt;
        long maxPayAmt = goPayParams.maxPayAmt;
        // 扫码充值
        if (goPayParams.getRechargePayParam() != null) {
            maxPayAmt = goPayParams.getRechargePayParam().getChargeAmt();
            isNeedRecaculate = false;
        }
        scanQrcodeDialog.setCanChangeAmt(orderModel.getOrderNo(), isNeedRecaculate, maxPayAmt);
        scanQrcodeDialog.setSupportServiceTip(scanQrcodeListener != null);
    }

    /**
     * 支付前修改金额调用
     * {@link #confirmOrder(boolean, PayTypeModel, MemberInfoModel, OrderAccountModel, DeskInfoModel, OrderModel, OrderParams, OnDataListener)}
     * {@link #updatePayAmt(OrderParams, OrderGoPayParams, OrderModel, long, long)}
     *
     * @param orderParams
     * @param goPayParams
     * @param orderModel
     * @param oldPayAmt   之前的金额
     * @param newPayAmt   修改的金额
     */
    public void onUpdateOrderConfirm(OrderParams orderParams, OrderGoPayParams goPayParams, OrderModel orderModel, long oldPayAmt, long newPayAmt) {
        // Without order params the amount cannot change. Otherwise the order is resent as a part
        // payment of the new amount with no order change, and a failure toasts and leaves all
        // amounts as they were.
        if (orderParams == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.bu_zhi_chi_xiu_gai_jin_e_i));
            return;
        }
        orderParams.setPartPay("1");
        orderParams.setPartPayAmt(newPayAmt);
        orderParams.setOrderNo(orderModel.getOrderNo());
        orderParams.setOrderChange(false);
        DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                // Takes the multi-pay data, JSON and second order number from the server copy into
                // the local order, fixes the second order number for the new amount, and then
                // updates every amount holder.
                OrderModel retOrderModel = (OrderModel) httpStatus.obj;
                orderModel.setMultiPayOrder(retOrderModel.getMultiPayOrder());
                orderModel.setJson(retOrderModel.getJson());
                orderModel.secondOrderNo = retOrderModel.secondOrderNo;
                checkSecondOrderNo(orderModel, newPayAmt, "HeavyActionWork" + I18nUtils.getString(R.string.xiu_gai_sao_ma_jin_e));
                updatePayAmt(orderParams, goPayParams, orderModel, oldPayAmt, newPayAmt);
            }
        });
    }

    /**
     * 更新当前支付的金额信息
     * {@link #onUpdateOrderConfirm(OrderParams, OrderGoPayParams, OrderModel, long, long)}
     * {@link #orderPayWithScan(BaseActivity, OrderParams, OrderGoPayParams, ScanQrcodeDialog.ScanQrcodeListener)}
     *
     * @param orderParams
     * @param goPayParams
     * @param orderModel
     * @param oldPayAmt
     * @param newPayAmt
     */
    private void updatePayAmt(OrderParams orderParams, OrderGoPayParams goPayParams, OrderModel orderModel, long oldPayAmt, long newPayAmt) {
        // Every holder of the part amount is updated: params, pay params, the stored multi-pay
        // record, WAIT_SCAN_PAY, the query manager and the customer display. The QR code is then
        // redrawn from the new amount.
        XLog.i("【扫码多次支付，修改待支付金额】oldPayAmt=" + oldPayAmt + " newPayAmt=" + newPayAmt + " " + orderModel);
        if (orderParams != null) {
            orderParams.setPartPayAmt(newPayAmt);
        }
        goPayParams.partPayAmt = newPayAmt;
        SqliteProductManager.getInstance().saveOrUpdateMultiPayModel(orderModel.getOrderNo(), newPayAmt, "scte");
        EventBusHelp.post(new ModelMessage(MessageType.WAIT_SCAN_PAY, orderModel));
        PayQueryManager.getInstance().setSecondOrderNo(orderModel.secondOrderNo);
        PayQueryManager.getInstance().changePartPayAmt(newPayAmt);
        PayQueryManager.showScanImage(orderModel);
        // The dialog can be null when called outside the QR path; the QR code is only redrawn when
        // it exists.
        if (scanQrcodeDialog != null) {
            scanQrcodeDialog.updateQrCode();

        }
    }


    /**
     * Any dismissal of this progress stops scan pay. posWaitDialog therefore closes it with
     * dismissDialogWithoutCallback instead of dismissDialog.
     */
    private void payWaitLoad(BaseActivity activity, String msg) {
        activity.showProgress(msg, false,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        XLog.i("payWaitLoad dismissed, stopScanPay");
                        stopScanPay();
                    }
                });
    }

    /**
     * Non-null only while the POS wait is showing; posWaitDismiss closes and clears it.
     */
    private AppWaitDialog posWaitDialog;

    private void posWaitDialog(final OrderModel orderModel) {
        ActivityManager.getInstance().dismissDialogWithoutCallback();
        // The wait is 180 seconds and closes itself on timeout. Timeout and the cancel button both
        // end in onFinish, which stops the scan pay and posts POS_PAY_INTERRUPTED with the order.
        posWaitDialog = new AppWaitDialog()
                .setWaitSeconds(180)
                .setMessage(I18nUtils.getString(R.string.deng_dai_gu_ke_zhi_fu))
                .setCancelText(I18nUtils.getString(R.string.qu_xiao_zhi_fu))
                .setAutoDismissOnTimeout(true).setOnWaitListener(new AppWaitDialog.OnWaitListener() {
                    @Override
                    public void onFinish(boolean dismiss) {
                        stopScanPay();
                        EventBusHelp.post(new ModelMessage(MessageType.POS_PAY_INTERRUPTED, orderModel));
                    }
                });
        posWaitDialog.show();
    }

    /**
     * Dismiss errors are swallowed and the field is cleared anyway, so repeated calls do nothing.
     */
    private void posWaitDismiss() {
        if (posWaitDialog != null) {
            XLog.d("posWaitDialog 关闭 是否已显示=" + posWaitDialog.isAdded());
            try {
                posWaitDialog.dismiss();
            } catch (Exception ignore) {

            }
            posWaitDialog = null;
        }
    }


    /**
     * All PayQueryManager state is set before startQuery: the code is cleared, the barcode flag,
     * pay type, order, amount, tip, second order number and recharge params are set, and the
     * listener is installed.
     */
    private void queryStart(BaseActivity activity, final OrderGoPayParams goPayParams, boolean isHasBarCode, final ScanQrcodeDialog.ScanQrcodeListener scanQrcodeListener) {
        final OrderModel orderModel = goPayParams.orderModel;
        PayQueryManager.getInstance().setPrePayScanCode(null);
        PayQueryManager.getInstance().setHasPayBarCode(isHasBarCode);
        PayQueryManager.getInstance().setPayTypeModel(goPayParams.payTypeModel);
        PayQueryManager.getInstance().setModel(goPayParams.notQueryMember, orderModel, goPayParams.partPayAmt, activity, null);
        PayQueryManager.getInstance().setServiceTip(goPayParams.serviceTip);
        PayQueryManager.getInstance().setSecondOrderNo(goPayParams.orderModel.secondOrderNo);
        PayQueryManager.getInstance().setRechargePayParam(goPayParams.getRechargePayParam());
        PayQueryManager.getInstance().setOnPayQueryListener(new PayQueryManager.OnPayQueryListener() {
            @Override
            public void onPaySuccess(OrderModel paySuccessModel) {
                // Payment found by polling closes the pay UI and recalculates. An order that is no
                // longer payable is finished at once; otherwise a built success status goes
                // through paySuccess when the part amount is positive, and an amount of 0 ends
                // here.
                super.onPaySuccess(paySuccessModel);
                closePayDialog();
                if (scanQrcodeListener != null) {
                    scanQrcodeListener.recalculateOrder();
                }
                if (overOrderModel(paySuccessModel)) {
                    return;
                }
                if (goPayParams.partPayAmt > 0) {
                    HttpStatus httpStatus = new HttpStatus<>("000000", BaseLanguage.success);
                    httpStatus.success = true;
                    paySuccess(goPayParams, httpStatus);
                }
            }

            @Override
            public void showCustomerInfo(String barcode, MemberInfoModel showMember) {
                super.showCustomerInfo(barcode, showMember);
                showMemberInfo(activity, goPayParams.orderModel, barcode, goPayParams.partPayAmt, showMember);
            }

            // An order change found by polling closes the pay UI and goes to the listener
            // directly, without notifyOrder.
            @Override
            public void onOrderChange(OrderModel changeOrderModel) {
                super.onOrderChange(changeOrderModel);
                closePayDialog();
                if (onOrderChangeListener != null) {
                    onOrderChangeListener.onOrderChange(changeOrderModel);
                }
            }
        });
        PayQueryManager.getInstance().startQuery(goPayParams.isWxFacePay, goPayParams.isAliFacePay);
    }

    /**
     * 显示会员信息
     *
     * @param activity
     * @param orderModel
     * @param barcode
     * @param currentPayAmt
     * @param showMember
     */
    private void showMemberInfo(BaseActivity activity, final OrderModel orderModel, final String barcode,
                                final long currentPayAmt, final MemberInfoModel showMember) {
        // Fast member pay applies only to light orders with no group pay and no pay records: the
        // order is recalculated with the member and paid at once. Otherwise the member order
        // dialog opens.
        if (SSAppConfig.getShopConfig().isFastMemberPay()
                && !orderModel.isHeavyOrder()
                && orderModel.getGroupPayMap().isEmpty()
                && orderModel.getPayRecordList().isEmpty()) {
            AppCalcManager.getInstance().orderFastCalc(showMember, orderModel);
            memberFastAferPay(activity, orderModel, barcode, showMember, AppCalcManager.getInstance().getOrderDisCalcRspData());
        } else {
            ActivityManager.getInstance().dismissDialog();
            closePayDialog();
            DialogUtils.showMemberOrderPay(activity, orderModel, barcode, showMember, new MemberOrderDialog.OnMemberPayListener() {
                @Override
                public void onMemberLogin(MemberInfoModel memberInfoModel) {
                    stopScanPay();
                    if (onOrderChangeListener != null) {
                        onOrderChangeListener.onMemberLogin(memberInfoModel);
                    }
                }

                @Override
                public void onOrderPaySuccess(OrderModel addOrderModel) {
                    // The dialog's success uses a null pay type and null status, which paySuccess
                    // treats as success and never as account pay.
                    paySuccess(null, addOrderModel, currentPayAmt, null);
                }

                @Override
                public void onPayDismiss() {
                    stopScanPay();
                }
            });
        }
    }

    /**
     * 被扫查询到会员后快速支付
     * 1、待支付为零：现金支付
     * 2、会员余额足够支付：余额支付
     * 3、余额不足：被扫支付
     *
     * @param orderModel
     * @param barcode
     * @param memberInfoModel
     * @param orderDisCalcRspData
     */
    private void memberFastAferPay(BaseActivity activity, OrderModel orderModel, String barcode, MemberInfoModel memberInfoModel,
                                   OrderDisCalcRspData orderDisCalcRspData) {
        // The second order number is cleared first. Balance equal to the amount due pays from
        // balance because the comparison is ≥; for example, 5000 due with 6000 balance pays by
        // balance, and with 4000 it falls back to the scanned code.
        XLog.d("【微信弹框被扫查询会员快速支付】 orderModel=" + orderModel + " 待支付=" + orderDisCalcRspData.getOrderPayAmt());
        orderModel.secondOrderNo = "";
        final OrderGoPayParams goPayParams = new OrderGoPayParams(orderModel, memberInfoModel);
        goPayParams.showDialog = true;
        goPayParams.rspData = orderDisCalcRspData;
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            goPayParams.payType = "CASH";
            orderPayWithPayType(goPayParams, null);
        } else if (memberInfoModel.getBalance() >= orderDisCalcRspData.getOrderPayAmt()) {
            orderPayWithMember(goPayParams, null);
        } else {
            goPayParams.barCode = barcode;
            // 余额不足时走被扫支付
            OrderPayManager.orderPayWithBarCode(goPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    paySuccess(goPayParams, httpStatus);
                }
            });
        }

    }

    /**
     * Leaves the scan dialog's listeners in place, so its dismiss listener still runs stopScanPay.
     */
    private void closePayDialog() {
        ActivityManager.getInstance().dismissDialog();
        dismissPayDialog(false);
        posWaitDismiss();
    }

    /**
     * Acts only when the dialog is showing. With clearListener true, both listeners are removed
     * before dismiss, so no dismiss or scan callback runs.
     */
    private void dismissPayDialog(boolean clearListener) {
        if (scanQrcodeDialog != null && scanQrcodeDialog.isShowing()) {
            try {
                if (clearListener) {
                    scanQrcodeDialog.setOnDismissListener(null);
                    scanQrcodeDialog.setListener(null);
                }
                scanQrcodeDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the pay flag, closes the loading dialog, stops polling, removes the listener and
     * exits query state; errors in the last two steps are only printed.
     */
    private void stopScanPay() {
        isPaying = false;
        ActivityManager.getInstance().dismissDialog();
        PayQueryManager.getInstance().stopQuery();
        try {
            PayQueryManager.getInstance().setOnPayQueryListener(null);
            PayQueryManager.getInstance().exitQueryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs all checks: overpayment, deposit and product deposit.
     */
    public void alertMulitOrderDone
    (BaseActivity activity, final OrderModel orderModel, MemberInfoModel memberInfoModel, final long payAmt, final OrderParams orderParams) {
        alertMulitOrderDone(activity, orderModel, memberInfoModel, payAmt, true, true, true, orderParams);
    }

    /**
     * Like the full overload, but with the product deposit check always on.
     */
    public void alertMulitOrderDone
            (BaseActivity activity, final OrderModel orderModel, MemberInfoModel memberInfoModel, final long payAmt, boolean checkDeductAmt, final boolean checkDeposit, final OrderParams orderParams) {
        alertMulitOrderDone(activity, orderModel, memberInfoModel, payAmt, checkDeductAmt, checkDeposit, true, orderParams);
    }

    /**
     * 完成订单前的检验与提示
     *
     * @param activity           当前上下文
     * @param orderModel         当前订单
     * @param memberInfoModel    会员
     * @param payAmt             抹零金额
     * @param checkDeductAmt     是否检验支付金额超出
     * @param checkDeposit       是否检验押金,提示用户
     * @param checkRefundDeposit 是否检验退押金
     * @param orderParams        订单参数
     */
    public void alertMulitOrderDone
    (BaseActivity activity, final OrderModel orderModel, MemberInfoModel memberInfoModel, final long payAmt, boolean checkDeductAmt, final boolean checkDeposit, boolean checkRefundDeposit, final OrderParams orderParams) {
        // Counts deposit records not flagged by isDepositDisPayAmt that have a positive real
        // amount. More than one stops with a toast; for example, deposits of 100 and 200 block
        // completion.
        long orderDepositAmt = 0;
        final List<OrderPayModel> depositPayModelList = new ArrayList<>();
        if (checkDeposit) {
            if (orderModel != null) {
                for (OrderPayModel item : orderModel.getPayRecordList()) {
                    if (item.isDeposit() && !item.isDepositDisPayAmt() && item.getRealPayAmt() > 0) {
                        orderDepositAmt = orderDepositAmt + item.getRealPayAmt();
                        depositPayModelList.add(item);
                    }
                }
            }
        }
        if (depositPayModelList.size() > 1) {
            ActivityManager.getInstance().dismissDialog();
            AppInfoUtils.toast(I18nUtils.getString(R.string.nin_you_1) + depositPayModelList.size() + I18nUtils.getString(R.string.bi_ya_jin_wei_tui_kuan_dqing_xian_tui_kuan_zai_shi_i));
            return;
        }
        // With exactly one deposit the operator confirms, and it is refunded with
        // doneOrderRefundAmt true. After success, orderPayRefund calls back into the
        // seven-argument overload with the deposit check off and payAmt 0.
        final boolean hasRefundDeposit = depositPayModelList.size() == 1;
        final OrderPayModel depositPayModel = hasRefundDeposit ? depositPayModelList.get(0) : null;
        XLog.d("HeavyActionWork 订单完成 orderModel=" + orderModel + " wipeZeroAmt=" + payAmt + " hasRefundDeposit=" + hasRefundDeposit + " orderDepositAmt=" + orderDepositAmt + " depositPayModel=" + depositPayModel);

        //判断是否需要先退押金
        if (hasRefundDeposit) {
            ActivityManager.getInstance().dismissDialog();
            if (depositPayModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.wan_cheng_ding_dan_yi_chang_dwei_zhao_dao_ding_dan_ya_jin_ji_lu_i));
                return;
            }
            final long finalOrderDepositAmt = orderDepositAmt;
            // With a single record, the summed deposit and that record's amount are the same
            // value: one is shown, and the other is refunded.
            final long finalOrderDepositAmt1 = depositPayModel.getRealPayAmt();
            String content = I18nUtils.getString(R.string.nin_you_1) + StringHelp.formatSymbolMoneyFen(finalOrderDepositAmt)
                    + I18nUtils.getString(R.string.yuan_ya_jin_wei_tui_kuan_ddian_ji_que_ren_hou_jiang_wan_cheng_ding_dan_bing_jiang_ya_jin_yuan_lu_tui_hui);
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wen_xin_ti_shi), content, I18nUtils.getString(R.string.que_ren_jie_zhang), I18nUtils.getString(R.string.cancel), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 直接退押金
                    orderPayRefund(activity, orderModel, memberInfoModel, depositPayModel, finalOrderDepositAmt1, true, orderParams, null);
                }
            });
            return;
        }


        // 支付金额超出时提示
        if (checkDeductAmt && payAmt < 0) {
            // A negative payAmt means overpayment; for example, -500 shows 500 as the excess, and
            // confirming completes the order without giving change.
            String tipError = I18nUtils.getString(R.string.dang_qian_zhi_fu_jin_e_yi_chao_chu_zhao_ling_jin_e_b) + StringHelp.formatSymbolMoneyFen(Math.abs(payAmt)) + I18nUtils.getString(R.string.dque_ding_bu_zhao_ling_jie_zhang_j);
            ActivityManager.getInstance().dismissDialog();
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wen_xin_ti_shi), tipError, I18nUtils.getString(R.string.que_ren_jie_zhang), I18nUtils.getString(R.string.xian_qu_tui_kuan), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onDoneConfirmOrder(orderModel, memberInfoModel, payAmt, orderParams);
                }
            });
            return;
        }

        // Without the deposit check the order completes at once, with no confirmation dialog.
        if (!checkDeposit) {
            onDoneConfirmOrder(orderModel, memberInfoModel, payAmt, orderParams);
            return;
        }

        // With product deposits, a positive dialog result stops here and a negative result
        // completes the order.
        if (checkRefundDeposit && orderModel != null && orderModel.getProductDepositAmt(false) > 0) {
            DialogUtils.showRefundDepositAmtDialog(orderModel, true, new Callback<OrderModel>() {
                @Override
                public void onCallback(boolean isPositive, String errorMsg, OrderModel tempOrderModel) {
                    if (isPositive) {
                        return;
                    }
                    onDoneConfirmOrder(orderModel, memberInfoModel, payAmt, orderParams);
                }
            });
            return;
        }

        // Plain confirmation before completing when no other prompt applied.
        String tipError = I18nUtils.getString(R.string.shi_fou_wan_cheng_ding_dan_j);
        ActivityManager.getInstance().dismissDialog();
        DialogUtils.showWarnDialog(activity, tipError, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onDoneConfirmOrder(orderModel, memberInfoModel, payAmt, orderParams);
            }
        });
    }

    /**
     * 结算订单
     * {@link #alertMulitOrderDone(BaseActivity, OrderModel, MemberInfoModel, long, boolean, boolean, boolean, OrderParams)}
     *
     * @param orderModel
     * @param memberInfoModel
     * @param payAmt
     * @param orderParams
     */
    private void onDoneConfirmOrder(OrderModel orderModel, MemberInfoModel memberInfoModel, long payAmt, OrderParams orderParams) {
        // 无支付金额,金额置为0
        ActivityManager.getInstance().showDialog();
        // Null params are replaced. Cash received and amount due are zeroed, and the order is
        // confirmed as a scan pay with no pay type before completion with payAmt.
        if (orderParams == null) {
            orderParams = new OrderParams();
        }
        orderParams.setCashReceivedAmt(0);
        orderParams.setShouldPayAmt(0);
        confirmOrder(true, null, memberInfoModel, null, null, orderModel, orderParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (!httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                    return;
                }
                OrderModel tempOrderModel = httpStatus.obj;
                AppCalcManager.getInstance().getOrderDisCalcRspData();
                sumbitMulitOrderDone(tempOrderModel, payAmt);
            }
        });
    }

    /**
     * 抹零结算订单
     * {@link #onDoneConfirmOrder(OrderModel, MemberInfoModel, long, OrderParams)}
     *
     * @param orderModel
     * @param payAmt
     */
    private void sumbitMulitOrderDone(final OrderModel orderModel, long payAmt) {
        // 重餐且订单仍可支付时，结算后清台
        final boolean needClearDesk = orderModel.isHeavyOrder() && orderModel.isCanPay();
        ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zhi_fu_zhong_2));
        DataManager.getInstance().orderPayTypeMultiComplete(false, orderModel, payAmt, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    if (needClearDesk) {
                        DataManager.getInstance().saasClearDeskWithOrderDone(false, orderModel, new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus httpStatus) {
                                // 关闭在清桌成功后
                                ActivityManager.getInstance().dismissDialog();
                            }
                        });
                    } else {
                        //关闭再结算成功后
                        ActivityManager.getInstance().dismissDialog();
                    }
                    // The server's completed order is finished through overOrderModel even while
                    // desk clearing is still pending.
                    OrderModel objOrderModel = httpStatus.obj;
                    HeavyActionWork.this.overOrderModel(objOrderModel);
                } else {
                    // On failure, light orders are recorded with insertOrderNo before the error is
                    // shown.
                    if (!orderModel.isHeavyOrder()) {
                        OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr());
                    }
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }

            }
        });
    }


    /**
     * 订单款项退款
     *
     * @param activity
     * @param orderModel
     * @param memberInfoModel
     * @param orderPayModel
     */
    public void orderPayRefund(BaseActivity activity, final OrderModel orderModel, MemberInfoModel memberInfoModel, final OrderPayModel orderPayModel, final long refunAmt, OnDataListener<OrderModel> onDataListener) {
        orderPayRefund(activity, orderModel, memberInfoModel, orderPayModel, refunAmt, false, null, onDataListener);
    }

    /**
     * doneOrderRefundAmt 在 {@link #alertMulitOrderDone(BaseActivity, OrderModel, MemberInfoModel, long, boolean, boolean, boolean, OrderParams)}中处理
     *
     * @param activity
     * @param orderModel
     * @param memberInfoModel
     * @param orderPayModel
     * @param refunAmt
     * @param doneOrderRefundAmt
     * @param orderParams
     * @param onDataListener
     */
    private void orderPayRefund(BaseActivity activity, final OrderModel orderModel, MemberInfoModel memberInfoModel, final OrderPayModel orderPayModel, final long refunAmt
            , final boolean doneOrderRefundAmt, final OrderParams orderParams
            , OnDataListener<OrderModel> onDataListener) {
        // Amounts of 0 or less are rejected before any request is built.
        if (refunAmt <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_tui_kuan_jin_e_i));
            return;
        }

        RufendOrderParams params = new RufendOrderParams();
        params.orderNo = orderModel.getOrderNoStr();
        params.orderModel = orderModel;
        params.orderPayModel = orderPayModel;
        params.refundAmt = refunAmt;
        // Members with a balance limit have the balance goods flag set to "1".
        if (memberInfoModel != null && !memberInfoModel.isBalancePayNoStint()) {
            params.isCaclBalGoods = "1";
        }

        params.refundYfkFee = orderPayModel.refundYfkFee;
        RufendOrderParams.BackPartDishesReq backPartDishesReq = new RufendOrderParams.BackPartDishesReq(orderPayModel.getPaySsn(),
                orderPayModel.getPayType(), refunAmt, orderPayModel.getPayBatchNo());
        long serviceTip = orderPayModel.getServiceTip();
        long totalPayAmt = orderPayModel.getRealPayAmt();
        if (totalPayAmt > 0 && serviceTip > 0) {
            // The service tip is refunded pro rata with integer division; for example, refunding
            // 3000 of a 10000 payment with a 500 tip gives 150.
            backPartDishesReq.refundServiceTip = refunAmt * serviceTip / totalPayAmt;
        }
        if (orderPayModel.refundYfkFee) {
            backPartDishesReq.refundFreeAmt = refunAmt;
        }
        if (orderPayModel.isAccount()) {
            params.refundAccountPay = "1";
        }
        // The refundable amount is the record's whole real pay amount, not the requested refund.
        backPartDishesReq.canRefundAmt = orderPayModel.getRealPayAmt();
        params.batchRefundList.add(backPartDishesReq);
        params.checkPosRefund = true;
        DataManager.getInstance().orderRefundAmt(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    OrderModel retOrderModel = (OrderModel) httpStatus.obj;
                    DeskStateManager.getInstance().updateOrderModel(retOrderModel);
                    // On the deposit path, the refund amount is recorded locally and completion is
                    // re-entered with payAmt 0 and the deposit check off, which goes straight to
                    // onDoneConfirmOrder. On other paths a full refund clears print state type 8
                    // and notifies the listener.
                    if (doneOrderRefundAmt) {
                        orderPayModel.setRefundAmt(refunAmt);
                        HeavyActionWork.this.alertMulitOrderDone(activity, orderModel, memberInfoModel, 0, true, false, orderParams);
                    } else {
                        // 全额退款时清除打印记录
                        if (refunAmt == orderPayModel.getPayAmt()) {
                            SqliteProductManager.getInstance().deletePrintState(orderModel.getActionId(), 8);
                        }
                        notifyOrder(retOrderModel);
                        AppInfoUtils.toast(I18nUtils.getString(R.string.refune_success));
                    }
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
                // The optional listener receives the status for both outcomes, after the internal
                // handling.
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


    /**
     * 挂账校验
     *
     * @param orderModel
     */
    public boolean isCanCredit(OrderModel orderModel, OrderDisCalcRspData orderDisCalcRspData) {
        // Credit needs a positive amount due, no group purchase discounts, and no existing pay
        // records; each failure toasts its own reason.
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gua_zhang_bu_zhi_chi_lingyuan_ding_dan_dqing_shi_yong_xian_jin_zhi_fu));
            return false;
        }
        if (orderDisCalcRspData.getGroupPayDisData() != null
                && orderDisCalcRspData.getGroupPayDisData().getGroupPayDisList() != null
                && orderDisCalcRspData.getGroupPayDisData().getGroupPayDisList().size() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gua_zhang_bu_zhi_chi_tuan_gou_yan_quan));
            return false;
        }
        // 已有支付记录不支持挂账
        if (orderModel != null && orderModel.getPayListCreateAmt() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_you_zhi_fu_ji_lu_dbu_zhi_chi_gua_zhang_i));
            return false;
        }
        return true;
    }

    /**
     * A null order passes. Unpaid mini-program items or unconfirmed items fail with their count in
     * the message.
     */
    public boolean checkOrderModel(OrderModel orderModel) {
        if (orderModel == null) {
            return true;
        }
        if (!orderModel.getWxAppNotPayDetailList().isEmpty()) {
            String msg = I18nUtils.getString(R.string.nin_you_2) + orderModel.getWxAppNotPayDetailList().size() + I18nUtils.getString(R.string.ge_dai_zhi_fu_shang_pin_wei_que_ren);
            AppInfoUtils.toast(msg);
            return false;
        }
        if (!orderModel.getNoConfirmDetailList().isEmpty()) {
            String msg = I18nUtils.getString(R.string.nin_you_2) + orderModel.getNoConfirmDetailList().size() + I18nUtils.getString(R.string.ge_xiao_cheng_xu_shang_pin_wei_jie_dan_dqing_li_ji_chu_li);
            AppInfoUtils.toast(msg);
            return false;
        }
        return true;
    }

    /**
     * Toasts and returns true for split-bill orders; the guards above use it to stop an action.
     */
    public boolean isBillSplitToast(OrderModel orderModel) {
        if (orderModel != null && orderModel.isBillSplitPay()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_ding_dan_yi_suo_ding_you_hui_he_shang_pin_ddang_qian_cao_zuo_bu_ke_yong));
            return true;
        }
        return false;
    }

    /**
     * Same test without a toast.
     */
    public boolean isBillSplit(OrderModel orderModel) {
        return orderModel != null && orderModel.isBillSplitPay();
    }

    /**
     * 免单提示
     */
    public boolean isCanFree(OrderModel orderModel, OrderDisCalcRspData orderDisCalcRspData) {
        // Rejects free checkout when nothing is left to pay; only the calculation result is
        // consulted.
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_dai_zhi_fu_jin_e_wei_lingyuan_dwu_xu_mian_dan_zhi_fu_le_i));
            return false;
        }
        return true;
    }

    /**
     * Acts only on orders that can no longer be paid, and returns true when it finished them.
     * Light orders that are cancelled are ignored and return false. The pay UI is closed, and a
     * toast or the success dialog is chosen by the order's state.
     */
    public boolean overOrderModel(OrderModel orderModel) {
        if (orderModel != null && !orderModel.isCanPay()) {
            if (!orderModel.isHeavyOrder() && orderModel.isCancelOrder()) {
                // 轻餐订单已取消时不处理
                return false;
            }
            XLog.d("overOrderModel 清空购物车/会员等数据 " + orderModel);
            stopScanPay();
            closePayDialog();
            ActivityManager.getInstance().dismissDialog();
            if (orderModel.isCancelOrder()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_qu_xiao_i));
            } else if (orderModel.isRefundOrder()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_tui_kuan_i));
            } else {
                HeavyActionWork.this.paySuccessAlert(orderModel);
                // Only successfully finished orders become the last pay order; cancelled and
                // refunded ones do not.
                OrderManager.getInstance().putLastPayOrder(orderModel, false);
            }
            // 清除重餐桌位信息
            if (orderModel.isHeavyOrder()) {
                TableCacheManager.getInstance().clearHeavyCache(orderModel.getTableTalvatiaId());
            } else {
                TableCacheManager.getInstance().saveLightTimeCardBackup(orderModel);
                if (!LoginCtrl.getInstance().getUserModel().isBusiNewGas()
                        && !TextUtils.isEmpty(orderModel.getTableTalvatiaId())) {
                    TableCacheManager.getInstance().clearLightTableCache(orderModel.getTableTalvatiaId());
                }
                TableCacheManager.getInstance().clearLightCache(CartHelps.getLightTableId(null));
                TableCacheManager.getInstance().clearLightCache(orderModel.getOrderNo(), orderModel.getThirdOrderNo());
            }
            clearLightData();
            // onOrderOver fires only after the carts and caches are cleared.
            if (onOrderChangeListener != null) {
                // 清空完购物车数据后派发订单结算完成
                onOrderChangeListener.onOrderOver(orderModel);
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the light cache for one table before the common reset.
     */
    public static void clearLightData(long tableId) {
        TableCacheManager.getInstance().clearLightCache(tableId, null);
        clearLightData();
    }

    /**
     * 轻餐下单后清除数据
     */
    public static void clearLightData() {
        // Static reset: clears the remark, listened desk and order, current cart product and cart
        // products, then returns to the home index.
        AppViewManager.getInstance().setCartRemarkText("");
        DeskStateManager.getInstance().setListenerDeskInfo(null);
        OrderManager.getInstance().setListenerOrderModel(null);
        ShopCartManager.getInstance().cartProductModel = null;
        ShopCartManager.getInstance().clearProducts(false);
        AppViewManager.getInstance().goHomeIndex();
    }

    /**
     * 押金标记
     * {@link OnDataListener}
     *
     * @param orderModel
     * @param orderPayModel
     * @param isCheck
     */
    public void orderUpdateDeposit(OrderModel orderModel, final OrderPayModel orderPayModel, final boolean isCheck, final Callback<OrderPayModel> finalCallback) {
        // Success writes "1" or "0" onto the local pay record and calls the callback. Failure only
        // toasts, so the callback must be non-null but is called only on success.
        DataManager.getInstance().orderUpdateDeposit(orderModel.getThirdOrderNo(), orderPayModel.getPaySsn(), isCheck, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                orderPayModel.setSupportDeposit(isCheck ? "1" : "0");
                finalCallback.onCallback(true, I18nUtils.getString(R.string.cao_zuo_cheng_gong_4), orderPayModel);
            }
        });
    }


    /**
     * 保存订单打印勾选状态
     *
     * @param orderModel
     * @param isPrintTicektCheck
     * @param isPrintCheckSlip
     */
    public void saveCheckInfo(OrderModel orderModel, boolean isPrintTicektCheck, boolean isPrintCheckSlip) {
        // A null order is ignored; otherwise both print checkbox states are saved for it.
        if (orderModel == null) {
            return;
        }
        OrderManager.getInstance().saveOrderPrintState(orderModel, isPrintTicektCheck, isPrintCheckSlip);
    }


    /**
     * 创建临时套餐商品，购物车中需有普通商品
     *
     * @param baseActivity
     */
    public void createTempPackageProduct(BaseActivity baseActivity) {
        // The first non-package product in the new cart list opens the temp package dialog with
        // -1. A cart of only package products gets a toast.
        for (CartProductModel cartProductModel : ShopCartManager.getInstance().getNewProductList()) {
            // 存在普通商品即可创建
            if (!cartProductModel.getProductModel().isPackage()) {
                DialogUtils.showTempPackageProductDialog(baseActivity, -1);
                return;
            }
        }
        baseActivity.toast(I18nUtils.getString(R.string.qing_jiang_pu_tong_shang_pin_tian_jia_dao_gou_wu_che));
    }

    /**
     * 添加商品后检验是否影响已使用的优惠券
     *
     * @param activity
     * @param orderModel
     * @param addProductModel
     * @param onClickListener
     */
    public static boolean checkGroupPayAlert(BaseActivity activity, OrderModel orderModel, CartProductModel addProductModel, DialogInterface.OnClickListener onClickListener) {
        // Heavy orders check against the order's group pay values; light or null orders use the
        // cart's group pay list. The method returns false when no coupon is affected, and
        // otherwise returns the dialog's result.
        List<GroupPayModel> list = AppCalcUtils.isCouponDishDis(addProductModel
                , orderModel != null && orderModel.isHeavyOrder() ? new ArrayList<>(orderModel.getGroupUuidPayMap().values()) : ShopCartManager.getInstance().getLightGroupPayList());
        if (list.isEmpty()) {
            return false;
        }
        return DialogUtils.showCouponDishDisAlert(activity, list, onClickListener);
    }


    /**
     * Returns true only when every check passes at once. False means a dialog opened, and the
     * method calls itself again after a choice, so the callback arrives later. A failed deposit
     * input only toasts.
     */
    public boolean checkConfirmOrder(boolean isHeavy, long guestsCount, Callback<Object> callback) {
        if (!isHeavy && DeskActionWorkManager.getInstance().getMechanicModel() == null
                && SSAppConfig.getShopConfig().isEnableShopGuide()) {
            DialogUtils.selectMechanicDialog(ActivityManager.getInstance().getCurrentActivity(), null, new SelectMechanicListDialog.OnSelectMechanicListener() {
                @Override
                public void onSelectMechanic(MechanicModel mechanicModel) {
                    // The rerun reads the guide again from DeskActionWorkManager instead of using
                    // the chosen model.
                    checkConfirmOrder(isHeavy, guestsCount, callback);
                }
            });
            return false;
        }
        if (!isHeavy
                && SSAppConfig.getShopConfig().isDepositListAmt()
                && ShopCartManager.getInstance().needAddDepositAmt()
        ) {
            DialogUtils.showInputDepositAmtDialog(guestsCount, new Callback() {
                @Override
                public void onCallback(boolean isPositive, String errorMsg, Object data2) {
                    if (isPositive) {
                        checkConfirmOrder(isHeavy, guestsCount, callback);
                    } else {
                        AppInfoUtils.toast(errorMsg);
                    }
                }
            });
            return false;
        }
        if (callback != null) {
            callback.onCallback(true, BaseLanguage.success, null);
        }
        return true;
    }

    public void onRefundOrderGoods() {
        DialogUtils.showSearchOrderInfoDialog(I18nUtils.getString(R.string.tui_huan_huo_ding_dan), null, new SearchOrderInfoDialog.OnSearchOrderCallback() {
            @Override
            public void onSelectProductList(OrderModel clickOrderModel, List<CartProductModel> selectRefundCarts) {
                super.onSelectProductList(clickOrderModel, selectRefundCarts);
                onRefundPruductList(clickOrderModel, selectRefundCarts);
            }
        });
    }

    /**
     * Each selected product is rebuilt from its order line with the memo cleared, marked as a
     * refund and given the negated count (for example, 2 becomes -2). Products that cannot be
     * rebuilt are skipped, and the cart is notified once at the end.
     */
    private void onRefundPruductList(OrderModel clickOrderModel, List<CartProductModel> selectRefundCarts) {
        for (CartProductModel cartProductModel : selectRefundCarts) {
            OrderParams.ProductParam refundProductParam = CartHelps.cartProductToParam(cartProductModel.getOrderProductModel());
            refundProductParam.setDishCashierMemo("");
            CartProductModel refundCart = CartHelps.getCartModelByProductParam(refundProductParam);
            if (refundCart == null) {
                continue;
            }
            refundCart.isRefund = true;
            refundCart.setCount(-cartProductModel.getCount());
            ShopCartManager.getInstance().addProduct(refundCart, false);
        }
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * true 正常 false 异常
     *
     * @param activity
     * @param verityBalanceModel
     * @return
     */
    public boolean checkVerityBalanceModel(boolean isUseMakupPay, BaseActivity activity, VerityBalanceModel verityBalanceModel) {
        // An over-limit member card payment alerts with the excess, plus the notice in parentheses
        // when present. With makeup pay, a usable balance of 0 or less alerts too; both return
        // false.
        String tip = I18nUtils.getString(R.string.hui_yuan_ka_zhi_fu_yi_chao_chu_sdqing_xian_tui_kuan);
        //会员卡支付金额超出
        if (verityBalanceModel.getPayOverAmt() > 0) {
            tip = String.format(tip, StringHelp.formatSymbolMoneyFen(verityBalanceModel.getPayOverAmt()));
            if (!TextUtils.isEmpty(verityBalanceModel.getNoticeMsg())) {
                tip += "(" + verityBalanceModel.getNoticeMsg() + ")";
            }
            DialogUtils.showAlert(activity, tip, null);
            return false;
        }
        if (isUseMakupPay && verityBalanceModel.getUsableBalace() <= 0) {
            tip = I18nUtils.getString(R.string.myu_e_zhi_fu_bu_ke_yong_n) + verityBalanceModel.getNoticeMsg();
            DialogUtils.showAlert(activity, tip, null);
            return false;
        }
        return true;
    }


    /**
     * 撤单预打印
     *
     * @param orderModel
     */
    public void deskCancelPrePrint(OrderModel orderModel) {
        // Sends the cancel pre-print with no callback, so the result is not reported.
        DataManager.getInstance().deskCancelPrePrint(orderModel, null);
    }

    /**
     * onComplete is required. onCancel and onChange are optional, and tryUpdateDefaultProducts
     * calls one of them before onComplete.
     */
    public interface DefaultProductUpdateCallback {
        void onComplete();

        default void onCancel() {

        }

        default void onChange() {

        }
    }

    /**
     * 修改桌台餐标
     *
     * @param targetDeskInfo
     * @param orderModel
     * @param onTableDepositListener
     */
    public void changeTableLevel(DeskInfoModel targetDeskInfo, OrderModel orderModel, TableDepositDialog.OnTableDepositListener onTableDepositListener) {
        // Opens the level dialog with action "ca_45" on the order's current standard, with product
        // checking on; a null order stops with a toast.
        if (orderModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai));
            return;
        }
        SelectDeskParams.SelectDeskResult selectDeskResult = new SelectDeskParams.SelectDeskResult();
        selectDeskResult.selectList.add(targetDeskInfo);
        selectDeskResult.actionType = "ca_45";
        selectDeskResult.standardModel = orderModel.standardModel;
        selectDeskResult.orderModel = orderModel;
        selectDeskResult.checkTableLevelProduct = true;
        DialogUtils.showTableDepositLevelDialog(ActivityManager.getInstance().getCurrentActivity(), selectDeskResult, onTableDepositListener);
    }

    /**
     * 按当前餐标新增用餐人
     *
     * @param targetDeskInfo
     * @param orderModel
     * @param onTableDepositListener
     */
    public void tableAddTableLevelUser(DeskInfoModel targetDeskInfo, OrderModel orderModel, TableDepositDialog.OnTableDepositListener onTableDepositListener) {
        // Needs an order with a standard. Opens the same level dialog with action "ca_46".
        if (orderModel == null || orderModel.standardModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_ding_dan_mei_you_can_biao_xin_xi_i));
            return;
        }
        SelectDeskParams.SelectDeskResult selectDeskResult = new SelectDeskParams.SelectDeskResult();
        selectDeskResult.selectList.add(targetDeskInfo);
        selectDeskResult.actionType = "ca_46";
        selectDeskResult.standardModel = orderModel.standardModel;
        selectDeskResult.orderModel = orderModel;
        selectDeskResult.checkTableLevelProduct = true;
        DialogUtils.showTableDepositLevelDialog(ActivityManager.getInstance().getCurrentActivity(), selectDeskResult, onTableDepositListener);
    }

    /**
     * 变更账单配置
     *
     * @param orderModel
     */
    public void changeBillConfig(OrderModel orderModel) {
        // Recalculates the order first, so the packaged params use a fresh calculation. A
        // packaging error is only logged, and the update is still sent with whatever was filled
        // in, including a copy of the bill pay list.
        if (orderModel == null) {
            return;
        }
        OrderParams extrasParams = new OrderParams();
        AppCalcManager.getInstance().orderCalc(orderModel);
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        try {
            CartHelps.packageOrderParams(true, null, null, null, null, orderModel, orderDisCalcRspData, extrasParams);
            extrasParams.setBillPayList(new ArrayList<>(orderModel.getBillPayList()));
        } catch (Exception e) {
            XLog.e("处理 confirmOrder 异常", e);
        }
        DataManager.getInstance().updateOrderInfo(true, extrasParams, null);
    }
}
