package com.talvatia.pay.saas.data;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductWaitModel;
import com.talvatia.pay.saas.params.GoodChangeDeskParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Heavy-order operations on tables: table change, cancel, hurry, split and finish. Each call sends
 * the request, saves the returned order locally, and then prints or notifies as needed.
 */
public class DataManager implements DataInterface {
    /**
     * 菜品换台，响应解析后按需打印换台小票
     */
    public void dishChangeTable(final boolean isPrintCustomerTicket,
                                final boolean isPrintBackTicket,
                                final DeskInfoModel srcOrderModel,
                                final OrderModel orderModel,
                                final DeskInfoModel srcToModel,
                                final List<CartProductModel> productModels,
                                final OnDataListener onDataListener) {
        final HttpParams httpParams = buildDishChangeTableParams(srcOrderModel,
                orderModel,
                srcToModel,
                productModels
        );

        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_DISH_CHANGE_TABLE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // This runs as the response is parsed. It leaves the status object holding the
                // parsed source order, not the destination order.
                applyDishChangeTableRsp(httpStatus, httpParams, srcOrderModel, srcToModel,
                        orderModel, productModels, isPrintCustomerTicket, isPrintBackTicket);
            }
        });
    }

    /**
     * 同步换台调用，不打印
     */
    public HttpStatus<OrderModel> dishChangeTableSync(final DeskInfoModel srcOrderModel,
                                                      final OrderModel orderModel,
                                                      final DeskInfoModel srcToModel,
                                                      final List<CartProductModel> productModels) {
        final HttpParams httpParams = buildDishChangeTableParams(srcOrderModel,
                orderModel,
                srcToModel,
                productModels);
        httpParams.readTimeOut = 30L;
        httpParams.showDialog = false;
        final HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_DISH_CHANGE_TABLE, httpParams);
        if (httpStatus == null) {
            return null;
        }
        OrderModel model = applyDishChangeTableRsp(httpStatus, httpParams, srcOrderModel, srcToModel,
                orderModel, productModels, false, false);
        // This replaces the source order that applyDishChangeTableRsp stored in obj, so sync
        // callers get the destination order, or null when either the request or the destination
        // parse failed.
        httpStatus.obj = model;
        return httpStatus;
    }

    /**
     * 构建换台请求参数
     */
    private HttpParams buildDishChangeTableParams(final DeskInfoModel srcOrderModel,
                                                  final OrderModel orderModel,
                                                  final DeskInfoModel srcToModel,
                                                  final List<CartProductModel> productModels) {
        final GoodChangeDeskParams goodChangeDeskParams = new GoodChangeDeskParams();
        // Both table ids come from getTermId of the desk models. The order numbers always come
        // from the source desk.
        goodChangeDeskParams.tableTalvatiaId = srcOrderModel.getTermId();
        goodChangeDeskParams.newTableTalvatiaId = srcToModel.getTermId();
        goodChangeDeskParams.orderNo = srcOrderModel.getOrderNo();
        goodChangeDeskParams.thirdOrderNo = srcOrderModel.getThirdOrderNo();
        for (final CartProductModel cartProductModel : productModels) {
            final OrderProductModel orderProductModel = cartProductModel.getOrderProductModel();
            final OrderParams.ProductParam productParam = new OrderParams.ProductParam();
            productParam.setThirdDetailNo(orderProductModel.getThirdDetailNo());
            productParam.detailNo = orderProductModel.getDetailNo();
            // Each line sends the selected count, which may be less than the count on the order
            // detail.
            productParam.goodsNumber = cartProductModel.getCount();
            goodChangeDeskParams.detailList.add(productParam);
        }
        // An order request is attached only when the target table is free or open. It opens a new
        // order there for the moved dishes; a table already holding an order gets no orderReq.
        if (srcToModel.isFreeStatus() || srcToModel.isOpenStatus()) {
            final GoodChangeDeskParams.OrderReq orderReq = new GoodChangeDeskParams.OrderReq();
            orderReq.setIsOrderLocked("0");
            orderReq.setIsPrintSettleList("0");
            orderReq.setHeavy(true);
            orderReq.setTableTermName(srcToModel.getTableNm());
            orderReq.setTableTalvatiaId(srcToModel.getTermId());
            orderReq.setPreOrder(false);
            orderReq.setGuestsCount(srcToModel.getCurSeatNum());
            orderReq.setThirdOrderNo(CartHelps.newThirdOrderNo(I18nUtils.getString(R.string.zhuan_cai_kai_tai_wei_xia_dan_de_ding_dan)));
            // 多人点单时，总单号取本单的第三方订单号
            if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
                // With multi-pay, the new order acts as its own parent, so the parent number
                // equals its third-party order number.
                orderReq.setParentOrderNo(orderReq.getThirdOrderNo());
            }
            orderReq.cashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
            goodChangeDeskParams.orderReq = orderReq;
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        HttpUtils.getHttpParamJSON(httpParams, goodChangeDeskParams);
        httpParams.mustOffline();
        return httpParams;
    }

    /**
     * 处理换台响应
     */

    /*
     * {
     *   "destOrderData": { // 目的单
     *     ...
     *   },
     *   "srcOrderData": {  // 换台剩余的原始单
     *     ...
     *   }
     * }
     */
    private OrderModel applyDishChangeTableRsp(final HttpStatus httpStatus,
                                               final HttpParams httpParams,
                                               final DeskInfoModel srcOrderModel,
                                               final DeskInfoModel srcToModel,
                                               final OrderModel srcOddOrderModel,
                                               final List<CartProductModel> productModels,
                                               final boolean isPrintCustomerTicket,
                                               final boolean isPrintBackTicket) {
        if (!httpStatus.success) {
            return null;
        }
        final JSONObject jsonObject = (JSONObject) httpStatus.obj;

        // 原始订单
        OrderModel orderModel = null;
        // A failure anywhere in the source-order block is swallowed and processing moves on to the
        // destination order. The source desk may then be left unsaved.
        try {
            final String json1 = jsonObject.optString("srcOrderData");
            orderModel = ObjectJsonMapper.parseJsonObject(json1, OrderModel.class);
            orderModel.setJson(json1);
            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel, true);
            if (!httpParams.offlineRequest) {
                OfflineSyncManager.getInstance().responseOrderInfoSync(json1);
            }
            // The source desk's amount follows the cashier discounted amount of the order left
            // behind, not the original order.
            srcOrderModel.setOrderAmt(orderModel.getCashierDisAmt());
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(srcOrderModel);
            DeskStateManager.getInstance().updateOrderModel(orderModel);
            httpStatus.obj = orderModel;
        } catch (Exception e) {
        }

        // 目的单
        OrderModel destOrderModel = null;
        // Unlike the source block, a failure here makes the method return null, so no ticket is
        // printed.
        try {
            final String json2 = jsonObject.optString("destOrderData");
            destOrderModel = ObjectJsonMapper.parseJsonObject(json2, OrderModel.class);
            destOrderModel.setJson(json2);
            SqliteProductManager.getInstance().saveOrUpdateOrder(destOrderModel, true);
            if (!httpParams.offlineRequest) {
                OfflineSyncManager.getInstance().responseOrderInfoSync(json2);
            }
            // Every destination-desk field is set before saveOrUpdateDeskInfo, so the stored row
            // matches the destination order in the response.
            srcToModel.setTableState("02");
            srcToModel.setOrderAmt(destOrderModel.getCashierDisAmt());
            srcToModel.setEatingModel(destOrderModel.getOrderModel());
            srcToModel.setOrderNo(destOrderModel.getOrderNo());
            srcToModel.setThirdOrderNo(destOrderModel.getThirdOrderNo());
            DeskStateManager.getInstance().updateOrderModel(destOrderModel);
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(srcToModel);
        } catch (Exception e) {
            return null;
        }
        // Printing errors are swallowed, so a failed print never turns a completed table change
        // into a failure.
        try {
            XLog.d("DataManager dishChangeTable manual print check, isPrintCustomerTicket="
                    + isPrintCustomerTicket
                    + " isPrintBackTicket="
                    + isPrintBackTicket);
            if (isPrintCustomerTicket || isPrintBackTicket) {
                // The ticket lists the dishes of the order as it was before the change, with
                // counts taken from the selection.
                final List<OrderProductModel> orderProductModelList =
                buildChangeDishPrintProducts(srcOddOrderModel, productModels);
                PrintManager.getInstance().printChangeDishDeskTicket(srcOrderModel.getTableNm(),
                        destOrderModel,
                        orderProductModelList,
                        isPrintCustomerTicket,
                        isPrintBackTicket);
            }
        } catch (Exception e) {
        }
        return destOrderModel;
    }

    /**
     * 根据本次换台传入的商品列表构建换台小票打印列表
     *
     * @param mainOrder    换台前的原始订单
     * @param changeDishes 页面选择换台的商品
     * @return 真正用于打印的商品列表
     */
    public List<OrderProductModel> buildChangeDishPrintProducts(OrderModel mainOrder, List<CartProductModel> changeDishes) {
        List<OrderProductModel> printList = new ArrayList<>();
        // A null order, a null detail list, or an empty selection gives an empty list, never null.
        if (mainOrder == null || mainOrder.getDetailList() == null || changeDishes == null || changeDishes.isEmpty()) {
            return printList;
        }
        HashMap<String, Double> changeCountMap = new HashMap<>(changeDishes.size());
        for (CartProductModel dish : changeDishes) {
            OrderProductModel model = dish.getOrderProductModel();
            if (model == null) {
                continue;
            }
            // If two selections share a third-party detail number, the later count wins. A null
            // detail number is allowed as a HashMap key.
            changeCountMap.put(model.getThirdDetailNo(), dish.getCount());
        }
        final ArrayList<String> keyArray = new ArrayList<>(changeCountMap.keySet());
        for (OrderProductModel detail : mainOrder.getDetailList()) {
            // Matching goes through isContainsId against the selected third-party detail numbers.
            // The detail objects of mainOrder are modified in place below.
            if (!detail.isContainsId(null, keyArray)) {
                continue;
            }
            Double number = changeCountMap.get(detail.getThirdDetailNo());
            // The detail's own goods number is overwritten with the moved count. After this call,
            // mainOrder holds the moved counts, not the original ones.
            detail.setGoodsNumber(number);
            printList.add(detail);
        }
        return printList;
    }

    /**
     * 桌台取消订单（不验证）
     */
    public void deskCancelNoVerify(final DeskInfoModel model,
                                   final AppRemarkDialog.AppRemarkBean appRemarkBean,
                                   final OnDataListener onDataListener) {

        // A null desk returns without calling the listener.
        if (model == null) {
            return;
        }
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_CANCEL;
        final HttpParams httpParams = HttpUtils.getHttpParams();

        if (appRemarkBean != null) {
            httpParams.put("cancelReason", appRemarkBean.remark);
        }
        httpParams.put("tableTalvatiaId", model.getTermId());
        httpParams.put("tableTermName", model.getTableNm());
        httpParams.put("orderNo", model.getOrderNo());
        // The server is told not to print when the ticket config disables printing on cancel.
        httpParams.put("isNotPrintOrder", !SSAppConfig.getTicketConfig().isCancelPrintReceipt());
        httpParams.offlineRequest = false;
        // An open table always takes the offline path. A table with an order takes it only when
        // offline mode is enabled; anything else stays online because of the line above.
        if (model.isOpenStatus() || (model.isOrderStatus() && OfflineUtils.isEnableOffline())) {
            httpParams.mustOffline();
        }

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    // After an online cancel succeeds, the same cancel is also applied locally,
                    // with no listener, so local data matches the server.
                    if (!status.offlineRequest) {
                        // 在线请求成功后，同步执行本地离线取消
                        DataManager.this.deskCancelOffline(model, appRemarkBean, null);
                    }
                    // 重置桌台状态
                    try {
                        model.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(model);
                        DeskStateManager.getInstance().updateDeskModel(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reset failure reports failure to the caller. The ticket block below
                        // still runs either way.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    }

                    try {
                        // This assumes the response obj holds the cancelled order. Any parse or
                        // print error is only logged and leaves the status unchanged.
                        final String originTicketJson = status.obj.toString();
                        // 解析订单并打印小票
                        final OrderModel orderModel = ObjectJsonMapper.parseJsonObject(originTicketJson, OrderModel.class);
                        orderModel.setJson(originTicketJson);
                        if (appRemarkBean != null) {
                            PrintManager.getInstance().printHeavyOrder(orderModel,
                                    appRemarkBean.isPrintBackTicket,
                                    appRemarkBean.isPrintCustomTicket);
                        } else {
                            PrintManager.getInstance().printHeavyOrder(orderModel);
                        }
                        // 更新订单入库
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        // 删除本地的小票记录
                        SqliteProductManager.getInstance().deleteDBTicketByActionId(orderModel.getOrderNo(), orderModel.getThirdOrderNo(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener is always called, on success and on failure.
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * This runs synchronously on the calling thread; models and orderModel must not be null. It
     * prints and removes waiting dishes only on success.
     */
    public HttpStatus callHurryDish(boolean offlineRequest, OrderModel orderModel, List<ProductWaitModel> models) {
        final HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_HURRY_DISH;

        final List<Long> detailNos = new ArrayList<>(models.size());
        final List<String> printProduct = new ArrayList<>(models.size());
        final List<String> thirdDetailNos = new ArrayList<>(models.size());
        for (ProductWaitModel productModel : models) {
            detailNos.add(productModel.getDetailNo());
            printProduct.add("" + productModel.getDetailNo());
            thirdDetailNos.add(productModel.getThirdDetailNo());
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        httpParams.put("orderNo", orderModel.getOrderNo());
        httpParams.put("hurryDetailList", detailNos);
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        httpParams.put("hurryThirdDetailList", thirdDetailNos);
        httpParams.offlineRequest = offlineRequest;

        final HttpStatus httpStatus = HttpUtils.syncWithUri(httpUri, httpParams);
        if (httpStatus.success) {
            // 打印
            PrintManager.getInstance().printHeavyOrder("ca_1", orderModel, false, offlineRequest ? thirdDetailNos : printProduct);
            try {
                final String ticketOrderJson = httpStatus.obj.toString();
                final OrderModel ticketModel = ObjectJsonMapper.parseJsonObject(ticketOrderJson, OrderModel.class);
                ticketModel.setJson(ticketOrderJson);
                SqliteProductManager.getInstance().saveOrUpdateOrder(ticketModel);
            } catch (Exception e) {
            }
            // delete wait products
            for (ProductWaitModel productModel : models) {
                // Both ids are passed because a waiting dish may be keyed by either one.
                SqliteProductManager.getInstance().deleteWaitProductByProductId(productModel.getDetailNo(),
                        productModel.getThirdDetailNo());
            }
        }
        return httpStatus;
    }

    /**
     * 取消预打印
     */
    public void deskCancelPrePrint(OrderModel model, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableTalvatiaId", model.getTableTalvatiaId());
        httpParams.put("orderNo", model.getOrderNo());
        httpParams.put("thirdOrderNo", model.getThirdOrderNo());
        httpParams.mustOffline();
        HttpUtils.addOfflineOrderParams(httpParams, model);

        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_CANCEL_PRINT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel orderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        orderModel.setJson(orderJson);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        status.obj = orderModel;
                        // 更新订单缓存
                        orderModel.isConfirmOrder = true;
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        // The desk is refreshed only if it is already cached for this table.
                        final DeskInfoModel deskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(model.getTableTalvatiaId());
                        if (deskInfoModel != null) {
                            deskInfoModel.syncOrderModel(orderModel);
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                        }
                        OrderManager.getInstance().notifyOrder(orderModel);
                    } catch (Exception e) {
                        // Any failure while handling the response reports failure, even though the
                        // server call succeeded.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * This overload always prints.
     */
    public void hurryDish(String actonType, OrderModel orderModel, List<OrderProductModel> productModels, OnDataListener onDataListener) {
        hurryDish(actonType, true, orderModel, productModels, onDataListener);
    }

    /**
     * Sends both detail numbers and third-party detail numbers so either id can match. Prints by
     * third-party detail number using the returned order.
     */
    public void hurryDish(final String actonType, final boolean isPrint, final OrderModel orderModel, final List<OrderProductModel> models, final OnDataListener onDataListener) {
        final HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_HURRY_DISH;

        final List<Long> detailNos = new ArrayList<>(models.size());
        final List<String> thirdDetailNos = new ArrayList<>(models.size());
        for (OrderProductModel productModel : models) {
            detailNos.add(productModel.getDetailNo());
            thirdDetailNos.add(productModel.getThirdDetailNo());
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        httpParams.put("orderNo", orderModel.getOrderNo());
        httpParams.put("hurryDetailList", detailNos);
        httpParams.mustOffline();
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        httpParams.put("hurryThirdDetailList", thirdDetailNos);
        httpParams.put("actonType", actonType);

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel hurryOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        hurryOrderModel.setJson(orderJson);
                        // 保存订单
                        SqliteProductManager.getInstance().saveOrUpdateOrder(hurryOrderModel);
                        status.obj = hurryOrderModel;
                        OrderManager.getInstance().notifyOrder(hurryOrderModel);
                        // 打印
                        if (isPrint) {
                            PrintManager.getInstance().printHeavyOrder(actonType, hurryOrderModel, false, thirdDetailNos);
                        }
                    } catch (Exception e) {
                        // An exception here, printing included, reports failure to the listener
                        // although the server accepted the request.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * dishNumber is the quantity split off productModel. The updated order comes back in
     * status.obj.
     */
    public void splitDish(final OrderModel orderModel, final OrderProductModel productModel, final double dishNumber, final OnDataListener onDataListener) {
        final HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_SPLIT_DISH;
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo", orderModel.getOrderNo());
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        httpParams.put("detailNo", productModel.getDetailNo());
        httpParams.put("thirdDetailNo", productModel.getThirdDetailNo());
        // 多支付时为拆出的菜品生成新的第三方明细号
        if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
            // A new third-party detail number is sent only under multi-pay, for the line split
            // off. Otherwise the server receives none.
            httpParams.put("newThirdDetailNo", CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.action_cai_dish)));
        }
        httpParams.put("dishNumber", dishNumber);
        httpParams.mustOffline();

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel hurryOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        hurryOrderModel.setJson(orderJson);
                        // 保存拆菜后的订单
                        SqliteProductManager.getInstance().saveOrUpdateOrder(hurryOrderModel, true);
                        status.obj = hurryOrderModel;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.chai_cai_chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Marks the given dishes finished. Both id lists follow the order of productModels.
     */
    public void updateDishFinishState(final OrderModel model, List<OrderProductModel> productModels, final OnDataListener onDataListener) {
        final List<Long> detailNos = new ArrayList<>();
        final List<String> thirdDetailNos = new ArrayList<>();

        for (OrderProductModel productModel : productModels) {
            detailNos.add(productModel.getDetailNo());
            thirdDetailNos.add(productModel.getThirdDetailNo());
        }

        final HttpUri httpUri = HttpUri.SAAS_HEAVY_DISH_FINISH_STATE;
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("finishDetailList", detailNos);
        httpParams.put("tableTalvatiaId", model.getTableTalvatiaId());
        // The order number goes in as a signed parameter and is turned into a string first. A null
        // order number is sent as "null".
        httpParams.putSignParam("orderNo", model.getOrderNo() + "");
        httpParams.put("thirdOrderNo", model.getThirdOrderNo());
        httpParams.put("finishThirdDetailList", thirdDetailNos);
        HttpUtils.addOfflineOrderParams(httpParams, model);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel updateOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        updateOrderModel.setJson(orderJson);
                        // 保存更新的订单
                        SqliteProductManager.getInstance().saveOrUpdateOrder(updateOrderModel);
                        status.obj = updateOrderModel;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.cai_pin_wan_cheng_chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Synchronous: the listener, if any, is called on the calling thread before the status is
     * returned.
     */
    public HttpStatus<OrderModel> updateDishFinishState(HeavyDishFinishReqData finishReqData, OnDataListener onDataListener) {
        return dishFinishStateRequest(HttpUri.SAAS_HEAVY_DISH_FINISH_STATE, finishReqData, onDataListener);
    }

    public HttpStatus<OrderModel> cancelDishFinishState(HeavyDishFinishReqData finishReqData, OnDataListener onDataListener) {
        return dishFinishStateRequest(HttpUri.SAAS_HEAVY_DISH_CANCEL_FINISH_STATE, finishReqData, onDataListener);
    }

    /**
     * Shared by finish and cancel-finish; only the uri differs. Unlike the list-based variant, it
     * adds no offline order params and sets a fixed offlineVersion.
     */
    private HttpStatus<OrderModel> dishFinishStateRequest(HttpUri httpUri, HeavyDishFinishReqData finishReqData, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("finishDetailList", finishReqData.getFinishDetailList());
        httpParams.put("tableTalvatiaId", finishReqData.getTableTalvatiaId());
        httpParams.putSignParam("orderNo", finishReqData.getOrderNo() + "");
        httpParams.put("finishThirdDetailList", finishReqData.getFinishThirdDetailList());
        httpParams.put("thirdOrderNo", finishReqData.getThirdOrderNo());
        httpParams.mustOffline();
        httpParams.put("offlineVersion", 1000);

        final HttpStatus httpStatus = HttpUtils.syncWithUri(httpUri, httpParams);
        if (httpStatus.success) {
            // On a parse failure, success stays true and obj keeps the raw response, not an
            // OrderModel.
            try {
                final String orderJson = httpStatus.obj.toString();
                final OrderModel updateOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                updateOrderModel.setJson(orderJson);
                // 保存更新的订单
                SqliteProductManager.getInstance().saveOrUpdateOrder(updateOrderModel);
                httpStatus.obj = updateOrderModel;
            } catch (Exception e) {

            }
        }

        if (onDataListener != null) {
            onDataListener.callBack(httpStatus);
        }
        return httpStatus;
    }
}
