/*
 * Implements the offline-data callback interface by routing each callback to app-side singletons.
 * Order queries and sync triggers go to the order and offline-sync managers, MQTT JSON goes to the
 * MQTT handler, and pushed orders go into local storage and printing. Kitchen-display calls go to
 * a delegate set through setKdsDelegate. The largest piece recomputes the virtual minimum-spend
 * and service-fee lines of a heavy meal order: onRefreshServiceFree classifies the detail lines,
 * two refresh methods each return lines to add and delete, and the merged lists are applied in
 * memory and through ServerDBManager. The KDS-forwarding methods need setKdsDelegate called first,
 * because they use the field directly.
 */
package com.talvatia.pay.saas.impl;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.offline.config.OnOfflineDataCallback;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.GroupRefundCouponReqData;
import com.talvatia.pay.offline.request.HeavyConfirmPrintReqData;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderMemberChangeReqData;
import com.talvatia.pay.offline.request.OrderPayChangeDepositReqData;
import com.talvatia.pay.offline.request.PushOrderInfoReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.SubTableInfoReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.HandleKDSDelegate;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderCouponDisWork;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.OrderMemberChangeWork;
import com.talvatia.pay.saas.manager.OrderTaxCheckWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.model.MinCostConfig;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.kds.KDSNoticeParams;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.MealGroupProductModel;
import com.talvatia.pay.server.model.MealOrderDisModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the kitchen-display delegate. Every other collaborator is reached through
 * getInstance() singletons, so instances differ only in that field.
 */
public class OfflineDataImpl implements OnOfflineDataCallback {
    private static final String TAG = "OfflineDataImpl";

    /**
     * Receiver for every kitchen-display callback at the end of the class. It stays null until
     * setKdsDelegate runs, and those methods call it without a null check, so it must be set
     * before any of them is invoked.
     */
    HandleKDSDelegate kdsDelegate;

    /**
     * Replaces the delegate outright, so every forwarded KDS call made after this goes to the new
     * one.
     */
    public void setKdsDelegate(HandleKDSDelegate delegate) {
        this.kdsDelegate = delegate;
    }

    /**
     * Only forwards the list to OrderManager.insertOrderNos. No filtering or de-duplication
     * happens here, so empty or repeated numbers reach it unchanged.
     */
    @Override
    public void onOrderQueryList(List<String> orderNos) {
        // 已在线查询某些订单
        OrderManager.getInstance().insertOrderNos(orderNos);
    }

    /**
     * Both branches trigger the same offline-order sync. The flag only selects which argument, 50
     * or 1000, is handed to sendSyncOfflineOrders.
     */
    @Override
    public void notifySyncOrder(boolean isImmediate) {
        if (isImmediate) {
            OfflineSyncManager.getInstance().sendSyncOfflineOrders(50);
        } else {
            OfflineSyncManager.getInstance().sendSyncOfflineOrders(1000);
        }
    }

    /**
     * The raw payload is logged before it is handed on, so a message that fails inside handleJSON
     * is still visible in the log. Parsing and dispatch happen entirely in the MQTT default
     * handler.
     */
    @Override
    public void onMqttOrderChange(final String obj) {
        XLog.i(TAG + " 【接收消息】" + " onMqttOrderChange json=" + obj);
        MQTTManager.getInstance().getDefaultHandler().handleJSON(obj);
    }

    /**
     * Resolves an OrderModel from the request, saves it locally, then prints whatever the request
     * flags ask for. A request without an action type is dropped silently. Inline JSON takes
     * priority over the order number: the server is asked only when no usable JSON is present and
     * the order number is positive. A failed fetch, or ending with no model at all, raises
     * FyException, so nothing is saved or printed in those cases.
     */
    @Override
    public void pushOrderInfo(PushOrderInfoReqData reqData) throws FyException {
        XLog.d(TAG + " 【接收订单信息】" + " pushOrderInfo reqData=" + reqData);
        if (TextUtils.isEmpty(reqData.getActionType())) {
            return;
        }
        OrderModel orderModel = null;
        if (!TextUtils.isEmpty(reqData.getJson())) {
            // parseJsonObject may give null, which leaves orderModel null; that falls through to
            // the server fetch below when an order number is present.
            orderModel = ObjectJsonMapper.parseJsonObject(reqData.getJson(), OrderModel.class);
            if (orderModel != null) {
                orderModel.setJson(reqData.getJson());
            }
        }
        // Example: empty JSON with orderNo 123 builds an MqttOrderModel keyed by the string "123".
        // With orderNo 0 the fetch is skipped and the 300006 exception below is thrown.
        if (orderModel == null && reqData.getOrderNo() > 0) {
            // 信息为空，去服务器拉取订单信息
            final MqttOrderModel mqttOrderModel = new MqttOrderModel("" + reqData.getOrderNo(), "");
            // getOrderInfo receives these three settings through the model, so they must be
            // assigned before the call.
            mqttOrderModel.fromType = 1;
            mqttOrderModel.isUpdateMealCode = false;
            mqttOrderModel.saveNoCheck = true;
            HttpStatus<OrderModel> httpStatus = DataManager.getInstance().getOrderInfo(mqttOrderModel);
            if (httpStatus.success) {
                orderModel = httpStatus.obj;
            } else {
                // The server's own code and message reach the caller unchanged.
                throw new FyException(httpStatus.code, httpStatus.msg);
            }
        }
        XLog.d(TAG + " 处理订单的信息 orderModel=" + orderModel);
        if (orderModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai));
        }

        // The order is saved before any printing, so an exception from a printer call cannot undo
        // the save. The three print flags are independent, and any combination of outputs may
        // fire.
        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
        if (reqData.isPrintTicket()) {
            PrintManager.getInstance().printTicket(orderModel, 1, false);
        }
        if (reqData.isPrintLabel()) {
            PrintManager.getInstance().printLabel(orderModel, false);
        }
        if (reqData.isPrintBack()) {
            PrintManager.getInstance().printHeavyOrder(orderModel, true, false);
        }

    }

    /**
     * Recomputes the minimum-spend and desk service-fee lines of a heavy order and reports whether
     * the detail list changed. It returns false at once for a null or non-heavy order. The loop
     * sorts detail lines into several groups: the first service-fee line (extra ones are deleted,
     * tax-only ones ignored), skipped cancelled or unconfirmed lines, the first minimum-spend line
     * (extra ones deleted), and ordinary lines whose cashier totals are summed. Changes go both to
     * the in-memory detail list and to ServerDBManager.
     */
    @Override
    public boolean onRefreshServiceFree(MealOrderInfoModel mealOrderInfoModel) {
        if (mealOrderInfoModel == null || !mealOrderInfoModel.isHeavy()) {
            return false;
        }
        List<MealOrderProductModel> addProductList = new ArrayList<>();
        List<MealOrderProductModel> deleteProductList = new ArrayList<>();

        // Fetched once here for the classification; refreshServiceFeeModel looks it up again
        // itself. When it is null, no line counts as a service fee, and every line goes through
        // the normal checks.
        ProductModel deskServiceModel = SqliteProductManager.getInstance().getDeskServiceModel();
        // Keyed by third detail number so the add step below can tell lines that existed at loop
        // time from new ones. Lines with the same key keep only the last one.
        Map<String, MealOrderProductModel> currMap = new HashMap<>();
        List<MealOrderProductModel> productList = new ArrayList<>(mealOrderInfoModel.getDetailList().size());
        MealOrderProductModel tmpProductModel = null;
        // Holds the first minimum-spend line found. When none existed it is filled below from the
        // line refreshMinFeeModel created, if any.
        MealOrderProductModel minCostModel = null;

        long totalAmt = 0;
        // Example: take A (normal, 3000), B (service fee), C (minimum spend), D (a second service
        // fee) and E (dish state "0"). The result is totalAmt 3000, productList [A],
        // tmpProductModel B and minCostModel C. D is queued for deletion and E is skipped.
        for (MealOrderProductModel detail : mealOrderInfoModel.getDetailList()) {
            // 获取最小消费信息，同时记录商品信息
            currMap.put(detail.getThirdDetailNo(), detail);
            //处理服务费
            if (deskServiceModel != null && detail.getGoodsId() == deskServiceModel.getGoodsId()) {
                // Tax-only fee lines share the service goods id, but they are neither kept as the
                // service line nor deleted.
                if (detail.isTaxFeeProduct() || detail.isTaxNewFeeProduct()) {
                    // 纯税费，不参与任何计算
                } else if (tmpProductModel != null) {
                    // 判断是否为多余的服务商品
                    deleteProductList.add(detail);
                } else {
                    tmpProductModel = detail;
                }
                // Service lines never enter productList or totalAmt, whichever branch ran.
                continue;
            }
            // A "0" in either field keeps the line out of both the total and the minimum-spend
            // search, so a cancelled or unconfirmed minimum-spend line is never picked up.
            if ("0".equals(detail.getDishState()) || "0".equals(detail.getIsDishConfirm())) {
                // 取消的商品 和未确认的商品不参与计算
                continue;
            }
            if (detail.isMinFeeProduct()) {
                // 最低消费商品
                if (minCostModel != null) {
                    // 异常数据，多为多余的最低商品，进行删除
                    deleteProductList.add(detail);
                } else {
                    minCostModel = detail;
                }
            } else {
                // 普通商品 记录
                totalAmt += detail.getTotalCashierAmt();
                productList.add(detail);
            }
        }
        // The minimum-spend result is merged first so that a newly created minimum-spend line can
        // join productList, which the service-fee calculation reads next.
        MealGroupProductModel minCostGroupModel = refreshMinFeeModel(mealOrderInfoModel, totalAmt, minCostModel);
        updateProductList(minCostGroupModel, addProductList, deleteProductList);
        // With no earlier minimum-spend line, the only line refreshMinFeeModel can add is the one
        // it created. That line is then counted in the service-fee base.
        if (minCostModel == null && !minCostGroupModel.addProductList.isEmpty()) {
            minCostModel = minCostGroupModel.addProductList.get(0);
        }
        if (minCostModel != null) {
            productList.add(minCostModel);
        }

        // "01" is the only fee type passed here. For that type refreshServiceFeeModel stops early
        // when the new surcharge rule is enabled.
        MealGroupProductModel serviceGroupModel = refreshServiceFeeModel("01", mealOrderInfoModel, productList, tmpProductModel);
        updateProductList(serviceGroupModel, addProductList, deleteProductList);

        // True whenever anything was added or removed, including updates to existing lines, which
        // travel in the add list.
        boolean haveChange = false;
        if (!addProductList.isEmpty()) {
            // 更新本地商品
            for (MealOrderProductModel addProductModel : addProductList) {
                // Lines created inside the refresh methods were already appended to the detail
                // list there. The contains check stops a second copy, and the key check skips
                // lines that were present from the start.
                if (!currMap.containsKey(addProductModel.getThirdDetailNo()) && !mealOrderInfoModel.getDetailList().contains(addProductModel)) {
                    mealOrderInfoModel.getDetailList().add(addProductModel);
                }
            }
            // The whole add list is saved, including lines already in the detail list, because
            // updated existing lines must be written as well.
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(addProductList);
            haveChange = true;
        }
        if (!deleteProductList.isEmpty()) {
            // 更新本地商品
            mealOrderInfoModel.getDetailList().removeAll(deleteProductList);
            ServerDBManager.getInstance().removeOrderProductList(deleteProductList);
            haveChange = true;
        }
        return haveChange;
    }

    /**
     * Appends a refresh result's add and delete lists to the shared lists. The call order in
     * onRefreshServiceFree puts minimum-spend entries before service-fee entries.
     */
    private void updateProductList(MealGroupProductModel groupModel, List<MealOrderProductModel> addProductList, List<MealOrderProductModel> deleteProductList) {
        if (!groupModel.addProductList.isEmpty()) {
            addProductList.addAll(groupModel.addProductList);
        }
        if (!groupModel.deleteProductList.isEmpty()) {
            deleteProductList.addAll(groupModel.deleteProductList);
        }
    }

    /**
     * Delegates the whole sync of a heavy offline order to DataManager and returns its status
     * unchanged.
     */
    @Override
    public HttpStatus heavyOfflineSyncData(final MealOrderInfoModel mealOrderInfo) {
        return DataManager.getInstance().heavyOfflineSyncData(mealOrderInfo);
    }

    /**
     * 计算最低消费商品，有则修改，无则添加新的最低消费商品
     *
     * @return 增加和删除的商品
     */
    private MealGroupProductModel refreshMinFeeModel(MealOrderInfoModel mealOrderInfoModel, long totalAmt, MealOrderProductModel minCostModel) {
        // The result starts empty. Each return path decides whether the existing line is queued as
        // an add (create or update), as a delete, or not at all.
        MealGroupProductModel result = new MealGroupProductModel(1);
        // A cancelled minimum-spend line is zeroed rather than deleted. If any of its eight amount
        // fields is non-zero, all of them are set to 0, the quantity to 1 and the cashier discount
        // to 100, and the line is queued as an update. An already-zero cancelled line gives an
        // empty result, so repeated refreshes do not rewrite it.
        if (minCostModel != null && minCostModel.isMinCostCanceled()) {
            long minDetailAmt = 0;
            if (minCostModel.getGoodsPrice() != minDetailAmt
                    || minCostModel.getCashierDisPrice() != minDetailAmt
                    || minCostModel.getGoodsMemberPrice() != minDetailAmt
                    || minCostModel.getGoodsPayAmt() != minDetailAmt
                    || minCostModel.getPreCalculatedGoodsPayAmt() != minDetailAmt
                    || minCostModel.getGoodsExtraPrice() != minDetailAmt
                    || minCostModel.getGoodsExtraDisPrice() != minDetailAmt
                    || minCostModel.getPrePackageedAmt() != minDetailAmt) {
                minCostModel.setGoodsPrice(minDetailAmt);
                minCostModel.setCashierDisPrice(minDetailAmt);
                minCostModel.setGoodsMemberPrice(minDetailAmt);
                minCostModel.setGoodsPayAmt(minDetailAmt);
                minCostModel.setPreCalculatedGoodsPayAmt(minDetailAmt);
                minCostModel.setGoodsExtraPrice(minDetailAmt);
                minCostModel.setGoodsExtraDisPrice(minDetailAmt);
                minCostModel.setPrePackageedAmt(minDetailAmt);
                minCostModel.setGoodsNumber(1);
                minCostModel.setGoodsCashierDiscount(100);
                minCostModel.addVersion(mealOrderInfoModel.getRecUpdTm());
                minCostModel.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());
                result.addProductList.add(minCostModel);
            }
            return result;
        }
        // This amount is what the minimum-spend line must carry; zero or less means nothing is
        // due. The min-cost config is read for the desk and used only when building the line
        // below.
        long minDetailAmt = DeskStateManager.getInstance().getMinPayDetailInfo(mealOrderInfoModel);
        MinCostConfig minCostConfig = DeskStateManager.getInstance().getMinCostConfig(mealOrderInfoModel.getTableTalvatiaId());
        XLog.d(mealOrderInfoModel + " 商品总金额=" + totalAmt + " 不足部分=" + minDetailAmt);
        // The existing line stays queued for deletion only on one path: nothing is due and its
        // cashier price is already 0. Every other path clears the queue before returning.
        if (minCostModel != null) {
            result.deleteProductList.add(minCostModel);
        }
        // Example: nothing due and an existing line with cashier price 500. Its price and cashier
        // price are reset to 0, and the line is kept as an update instead of being deleted.
        if (minDetailAmt <= 0) {
            // 不存在最低消费部分
            if (minCostModel != null && minCostModel.getCashierDisPrice() != 0) {
                // 清空记录，同时将最低消费金额置零
                result.deleteProductList.clear();
                minCostModel.setGoodsPrice(0);
                minCostModel.setCashierDisPrice(0);
                minCostModel.setGoodsNumber(1);
                minCostModel.addVersion(mealOrderInfoModel.getRecUpdTm());
                result.addProductList.add(minCostModel);
            }
            return result;
        }
        // From here an amount is due, so an existing line is never deleted.
        result.deleteProductList.clear();
        // Example: cashier price and amount due both 1200 means nothing changes, and an empty
        // result is returned.
        if (minCostModel != null && minCostModel.getCashierDisPrice() == minDetailAmt) {
            return result;
        }

        // A new line needs a temporary goods id. With none available, the order is left without a
        // minimum-spend line.
        if (minCostModel == null) {
            long goodsId = SqliteProductManager.getInstance().getTempGoodsId();
            if (goodsId <= 0) {
                // 无临时商品，无法添加最低消费
                return result;
            }
            //在不存在已点的最低消费商品的情况下，订单需要将虚拟的最低消费商品进行新增
            minCostModel = new MealOrderProductModel();
            minCostModel.setGoodsId(goodsId);
            minCostModel.setGoodsName(SettingConst.ProductConstName.PRODUCT_MIN_FEE_NAME);
            minCostModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(SettingConst.ProductConstName.PRODUCT_MIN_FEE_NAME, LoginCtrl.getInstance().getUserModel().getTermId()));
            minCostModel.setGoodsNumber(1);
            minCostModel.setDishCashierId(mealOrderInfoModel.getCashierId());
            minCostModel.setDishHasFinish("0");
            minCostModel.setDishState("1");
            minCostModel.setDishCrtTm(mealOrderInfoModel.getRecUpdTm());
            minCostModel.setDetailType("CUS_MINCOST");
            // The line is appended to the detail list here, which is why onRefreshServiceFree
            // checks contains before appending again.
            mealOrderInfoModel.getDetailList().add(minCostModel);
        }
        if (minCostConfig != null) {
            // Join-discount "1" gives fixed-price "0"; any other value, including null, gives "1".
            // Without a config the flag is left as it was.
            minCostModel.setIsFixedPriceGoods(!"1".equals(minCostConfig.getIsJoinDiscount()) ? "1" : "0");
        }
        minCostModel.setDishPayState("1");
        minCostModel.setDetailModel("1");
        minCostModel.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());
        // All four price fields take the amount due, so an amount of 1200 sets member price, pay
        // amount, price and cashier price to 1200.
        minCostModel.setGoodsMemberPrice(minDetailAmt);
        minCostModel.setGoodsPayAmt(minDetailAmt);
        minCostModel.setGoodsPrice(minDetailAmt);
        minCostModel.setCashierDisPrice(minDetailAmt);
        minCostModel.setGoodsCashierDiscount(100);
        // The version is bumped from the order's update time on every path that queues the line
        // for saving.
        minCostModel.addVersion(mealOrderInfoModel.getRecUpdTm());
        result.addProductList.add(minCostModel);
        return result;
    }

    /**
     * Computes the desk service-fee line for feeType from the non-fee lines in productList. It
     * returns the line as an add, or leaves the line untouched. The existing line is deleted when
     * the new rule applies, no service goods is configured, productList is empty, or the desk is
     * not found. The line is kept unchanged when the desk has no charges, no charge of this type
     * passes the holiday check, or the recomputed fee equals the old price.
     */
    private MealGroupProductModel refreshServiceFeeModel(String feeType, MealOrderInfoModel mealOrderInfoModel, List<MealOrderProductModel> productList, MealOrderProductModel tmpProductModel) {
        MealGroupProductModel result = new MealGroupProductModel(1);
        if (tmpProductModel != null) {
            // 记录服务费，后续会对服务费进行调整
            result.deleteProductList.add(tmpProductModel);
        }
        // 新版计算规则是否开启
        if ("01".equals(feeType)) {
            if (AppCalcManager.getInstance().hasNewSurchargeServiceFee()) {
                // 拥有新版计算规则，无需再计算
                return result;
            }
        }

        ProductModel deskServiceModel = SqliteProductManager.getInstance().getDeskServiceModel();
        if (deskServiceModel == null || productList == null || productList.isEmpty()) {
            // 未设置桌位服务费 或者 无商品信息
            return result;
        }

        String saveFeeType = feeType;

        DeskInfoModel deskServiceInfo = DeskStateManager.getInstance().getDeskInfoModel(mealOrderInfoModel.getTableTalvatiaId());
        if (deskServiceInfo == null) {
            return result;
        }
        // A child desk takes its charges from the desk found by its parent id; if that lookup
        // fails the method returns at the next check.
        if (deskServiceInfo.isChildDeskModel()) {
            deskServiceInfo = DeskStateManager.getInstance().getDeskInfoModel(deskServiceInfo.getParentTermId());
        }
        if (deskServiceInfo == null) {
            return result;
        }
        List<ServiceChargeModel> serviceChargeModelList = deskServiceInfo.getServiceChargeList();
        if (tmpProductModel != null && (serviceChargeModelList == null || serviceChargeModelList.isEmpty())) {
            // 评估当前桌位信息
            result.deleteProductList.clear();
            return result;
        }
        if (serviceChargeModelList == null || serviceChargeModelList.isEmpty() || productList.isEmpty()) {
            return result;
        }
        final List<String> holidays = LoginCtrl.getInstance().getUserModel().getHolidays();

        ServiceChargeModel serviceChargeModel = null;
        // When several supported charges match the fee type, the last one in list order wins.
        for (ServiceChargeModel serviceModel : serviceChargeModelList) {
            if (!PromotionHelp.isServiceChargeSupport(serviceModel, holidays)) {
                continue;
            }

            if (saveFeeType.equals(serviceModel.getFeeType())) {
                serviceChargeModel = serviceModel;
            }
        }
        if (serviceChargeModel == null) {
            // 评估当前桌位信息
            result.deleteProductList.clear();
            return result;
        }
        serviceChargeModel.isProductTypeMode();
        List<MealOrderProductModel> hasFeeProductList = new ArrayList<>(productList.size());

        boolean haveMinCost = false;

        long totalProductAmt = 0;
        long totalAmt = 0;
        long discountTotalAmt = 0;
        // haveMinCost is set by any cancelled minimum-spend line, even one the filter below then
        // skips.
        for (MealOrderProductModel detail : productList) {
            haveMinCost |= detail.isMinCostCanceled();
            // Service, tax, tip and surcharge lines are kept out of every total, so the fee is
            // never charged on itself or on other fees.
            if (deskServiceModel.getGoodsId() == detail.getGoodsId() || detail.isTaxFeeProduct() || detail.isTaxNewFeeProduct() || detail.isServiceTip() || detail.isSurchargeProduct()) {
                // 移除服务费、小费、附加费对服务费计算的影响
                continue;
            }
            // totalProductAmt counts every remaining line. totalAmt and discountTotalAmt count
            // only the lines that pass the charge's product check.
            totalProductAmt += detail.getTotalCashierAmt();
            if (ProductUtils.isUseProductList(serviceChargeModel, detail.getGoodsId())) {
                hasFeeProductList.add(detail);
                // 计算服务费并记录
                totalAmt += detail.getTotalCashierAmt();
                discountTotalAmt += detail.getTotalDisAmt();
            }
        }

        // When isBefourAmt is true, the base becomes the summed discount amounts of the eligible
        // lines instead of their cashier totals.
        if (serviceChargeModel.isBefourAmt()) {
            totalAmt = discountTotalAmt;
        }

        long oldServiceFree = 0;
        if (tmpProductModel != null) {
            // 记录原有价格
            oldServiceFree = tmpProductModel.getGoodsPrice();
        }

        // Example: eligible lines total 800, all lines total 800, the minimum is 1000, there is no
        // cancelled minimum-spend line and the goods scope is not "01". The fee base is replaced
        // by 1000.
        long minAmt = DeskStateManager.getInstance().getMinPayAmt(mealOrderInfoModel.getTableTalvatiaId());
        if (!haveMinCost && totalProductAmt < minAmt && !"01".equals(serviceChargeModel.getGoodsScope())) {
            // 不足最低消费时，以最低消费金额计算
            totalAmt = minAmt;
        }

        // 移除旧商品
        result.deleteProductList.clear();
        // 计算新的金额
        long newServiceFee = AmtHelps.preAmt(totalAmt, serviceChargeModel.getChargeScale(), serviceChargeModel.getZeroWipingMethod(), serviceChargeModel.getDecimalNum()).longValue();
        // newServiceFee is AmtHelps.preAmt over the base with the charge scale, zero-wiping method
        // and decimal count. If it equals the old goods price, the queue has already been cleared,
        // so the old line stays as it is and nothing is queued.
        if (newServiceFee == oldServiceFree) {
            // 服务费 无需变更
            return result;
        }
        // Allow-discount "00" marks the fee line fixed-price "1"; any other value gives "0".
        String isFixedPriceGoods = "00".equals(serviceChargeModel.getAllowDiscount()) ? "1" : "0";
        String goodsName = SettingConst.ProductConstName.PRODUCT_SERVER_FEE;
        String detailType = "CUS_SERFEE";
        // Only fee type "02" switches the name and detail type to the tax-fee constants; every
        // other type keeps the service-fee ones.
        switch (serviceChargeModel.getFeeType()) {
            case "02": {
                goodsName = SettingConst.ProductConstName.PRODUCT_TAX_FEE;
                detailType = "CUS_TAXFEE";
                break;
            }
        }
        // The name becomes the base constant followed by the formatted scale and "%" in brackets.
        // The scale is parsed with Double.valueOf, so a non-numeric scale throws
        // NumberFormatException here. The same name seeds the new detail number below.
        goodsName += "(" + StringHelp.formatDoubleCount(Double.valueOf(serviceChargeModel.getChargeScale())) + "%)";
        XLog.d("【计算服务费】" + serviceChargeModel.getServiceChargeName() + " serviceId=" + serviceChargeModel.getServiceId() + " feeType=" + serviceChargeModel.getFeeType() + " goodsName=" + goodsName
                + " productTotalAmt=" + discountTotalAmt + " productTotalDisAmt=" + discountTotalAmt + " 离线重新计算新的服务费=" + newServiceFee + " totalAmt=" + totalAmt
                + "服务费可用商品列表=" + hasFeeProductList);
        // A new line is built from the desk service goods and appended to the detail list at once,
        // which matches the contains check in onRefreshServiceFree.
        if (tmpProductModel == null) {
            // 添加新的服务费对象
            tmpProductModel = OrderUtils.productToOrderProductModel(null, deskServiceModel);
            tmpProductModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(goodsName, LoginCtrl.getInstance().getUserModel().getTermId()));
            tmpProductModel.setGoodsNumber(1);
            tmpProductModel.setDetailType(detailType);
            tmpProductModel.setDishCashierId(mealOrderInfoModel.getCashierId());
            tmpProductModel.setDishHasFinish("0");
            tmpProductModel.setDishState("1");
            tmpProductModel.setDishCrtTm(mealOrderInfoModel.getRecUpdTm());
            mealOrderInfoModel.getDetailList().add(tmpProductModel);
        }
        // Name, state flags and all four prices are rewritten on new and existing lines alike, so
        // a changed scale or charge type shows up on the existing line.
        tmpProductModel.setGoodsName(goodsName);
        tmpProductModel.setDishPayState("1");
        tmpProductModel.setDetailModel("1");
        tmpProductModel.setIsFixedPriceGoods(isFixedPriceGoods);
        tmpProductModel.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());

        tmpProductModel.setGoodsMemberPrice(newServiceFee);
        tmpProductModel.setGoodsPayAmt(newServiceFee);
        tmpProductModel.setGoodsPrice(newServiceFee);
        tmpProductModel.setCashierDisPrice(newServiceFee);
        tmpProductModel.setGoodsCashierDiscount(100);
        tmpProductModel.addVersion(mealOrderInfoModel.getRecUpdTm());
        result.addProductList.add(tmpProductModel);
        return result;
    }

    /**
     * Finds the desk by id and passes it, with false as the first argument, to CartHelps, which
     * builds the returned map.
     */
    @Override
    public HashMap<Long, Double> getTableDefProductCountMap(String tableId) {
        DeskInfoModel mDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(tableId);
        return CartHelps.getDefProductMap(false, mDeskInfoModel);
    }

    /**
     * Reverses a checkout for a heavy order and restores its discount state locally. The discount
     * record is queried first, so a failure there ends the call before the anti-checkout request.
     * On success the discount data, guest info and kept time-card choices go to the table cache
     * and a meal discount record, commissions are stored, and order notifications are sent. The
     * anti-checkout status itself is returned; a failed member query does not change it.
     */
    @Override
    public HttpStatus onAntiCheckouted(TableBaseReqData reqData) {
        HttpStatus<OrderDisModel> orderDisHttp = DataManager.getInstance().queryOrderDis(reqData.getOrderNo());
        if (!orderDisHttp.success) {
            return orderDisHttp;
        }
        HttpStatus httpStatus = DataManager.getInstance().antiCheckoutWithHeavy(reqData.getOrderNo());
        if (httpStatus.success) {
            MealOrderInfoModel orderInfoModel = (MealOrderInfoModel) httpStatus.obj;
            OrderDisModel orderDisModel = orderDisHttp.obj;

            // Guest count and diner list are attached to the discount model only when the order
            // came back with a diner list.
            if (orderInfoModel != null && orderInfoModel.getDinerList() != null) {
                OldWeakInfoModel oldWeakInfoModel = new OldWeakInfoModel();
                oldWeakInfoModel.setGuestCount(orderInfoModel.getGuestsCount());
                oldWeakInfoModel.setUserInfoList(orderInfoModel.getDinerList());
                orderDisModel.setOldWeakInfoModel(oldWeakInfoModel);
            }

            TableCacheModel tableCacheModel = new TableCacheModel();
            tableCacheModel.setOrderNo(reqData.getOrderNo());
            tableCacheModel.setOpenId(orderDisModel.getMemberOpenId());
            tableCacheModel.setTableTalvatiaId(reqData.getTableTalvatiaId());
            tableCacheModel.setThirdOrderNo(reqData.getThirdOrderNo());
            // A failure in updateData is printed and ignored, so the cache is still saved with the
            // identity fields set above.
            try {
                tableCacheModel.updateData(orderDisModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 保留次卡选中，仅当订单次卡优惠为空
            if (orderDisModel.getCardDisList() == null || orderDisModel.getCardDisList().isEmpty()) {
                if (tableCacheModel.keepTimeCardDis(SqliteProductManager.getInstance().findTableCacheModel(reqData.getTableTalvatiaId(), reqData.getOrderNo(), reqData.getThirdOrderNo()))) {
                    XLog.d(TAG + " 反结账保留已选的次卡：" + tableCacheModel.getJsonObject().optJSONArray("selectTimeCardList"));
                }
            }
            // Called after every field change and before the save, so the stored JSON matches the
            // final fields.
            tableCacheModel.updateJson();

            XLog.d(TAG + " 保存来自反结账的优惠信息：" + tableCacheModel);
            SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(tableCacheModel);

            MealOrderDisModel mealOrderDisModel = new MealOrderDisModel();
            mealOrderDisModel.copyModel(tableCacheModel);
            // Member details are fetched only when an open id is present. If the query fails, the
            // discount record is saved without them.
            if (!TextUtils.isEmpty(mealOrderDisModel.getOpenId())) {
                // 存在会员信息，直接更新
                HttpStatus<MemberInfoModel> memberHttpStatus = DataManager.getInstance().queryMemberInfo(orderInfoModel, orderDisModel);
                if (memberHttpStatus.success) {
                    mealOrderDisModel.copyMemberInfo(memberHttpStatus.obj);
                }
            }
            ServerDBManager.getInstance().saveOrUpdateOrderDisModel(mealOrderDisModel);
            if (orderInfoModel != null
                    && orderInfoModel.getCommissionCalcList() != null
                    && !orderInfoModel.getCommissionCalcList().isEmpty()) {
                // 保存附加佣金
                ServerDBManager.getInstance().saveOrUpdateOrderCommissionList(true, orderInfoModel.getThirdOrderNo(), orderInfoModel.getCommissionCalcList());
            }
            // Notifies for this order first, then for all orders.
            OrderUtils.notifyOrderMessage(null, (MealOrderInfoModel) httpStatus.obj, reqData);
            OrderUtils.notifyOrderMessageAll();
        }
        return httpStatus;
    }

    @Override
    public HttpStatus onUpdatePaySupportDeposit(OrderPayChangeDepositReqData reqData) {
        return DataManager.getInstance().orderUpdateDeposit(reqData.getOrderNo(), reqData.getPaySsn(), reqData.isSupportDeposit());
    }

    /**
     * Returns the current order of a desk, syncing the table first when the local record is marked
     * as needing it. Without a sync, the lock and settle-list print flags from the request are
     * copied onto both the table and its order and saved. A success with no order is turned into a
     * failure with a message, so callers can rely on obj being set whenever success is true.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> onSyncTableOrder(OrderCreateReqData reqData) {
        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
        HttpStatus<MealOrderInfoModel> httpStatus;
        if (tableInfoModel != null && tableInfoModel.isNeedSync()) {
            httpStatus = OfflineSyncManager.getInstance().syncTableInfo(tableInfoModel, null, reqData);
        } else {
            // This status is built locally and stays a success only if a local order is found for
            // the table.
            httpStatus = new HttpStatus("000000", I18nUtils.getString(R.string.success));
            httpStatus.success = true;
            // A missing table leaves orderInfoModel null, which the check below turns into a
            // failure.
            MealOrderInfoModel orderInfoModel = tableInfoModel == null ? null : ServerDBManager.getInstance().findMealOrderInfo(tableInfoModel.getThirdOrderNo());
            if (reqData != null) {
                if (tableInfoModel != null) {
                    tableInfoModel.setIsOrderLocked(reqData.getIsOrderLocked());
                    tableInfoModel.setIsPrintSettleList(reqData.getIsPrintSettleList());
                    ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                }
                if (orderInfoModel != null) {
                    orderInfoModel.setIsOrderLocked(reqData.getIsOrderLocked());
                    orderInfoModel.setIsPrintSettleList(reqData.getIsPrintSettleList());
                    ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
                }
            }
            httpStatus.obj = orderInfoModel;
        }
        if (httpStatus.success && httpStatus.obj == null) {
            // 桌台无对应订单，提示同步桌台
            httpStatus.success = false;
            httpStatus.msg = I18nUtils.getString(R.string.ding_dan_zhuang_tai_fa_sheng_gai_bian_dqing_tong_bu_zhuo_tai_zai_shi);
        }
        return httpStatus;
    }

    /**
     * Always syncs and passes no request data, unlike the overload above, which skips the sync
     * when the table is not marked as needing it.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> onSyncTableOrder(MealTableInfoModel tableInfoModel) {
        return OfflineSyncManager.getInstance().syncTableInfo(tableInfoModel, null, null);
    }

    /**
     * Runs the tax check and wraps its result. Only FyException becomes a failed status, carrying
     * its code and message; any other exception propagates to the caller.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> orderTaxCheckWork(MealOrderInfoModel mealOrderInfo, OrderConfirmVerityReqData reqData) {
        OrderTaxCheckWork taxCheckWork = new OrderTaxCheckWork(mealOrderInfo, reqData);
        HttpStatus<MealOrderInfoModel> httpStatus;
        try {
            MealOrderInfoModel mealOrderInfoModel = taxCheckWork.onWork();
            httpStatus = new HttpStatus<>("000000", BaseLanguage.success);
            httpStatus.obj = mealOrderInfoModel;
            httpStatus.success = true;
        } catch (FyException e) {
            httpStatus = new HttpStatus<>(e.getCode(), e.getMessage());
        }
        return httpStatus;
    }

    /**
     * OrderMemberChangeWork builds its own status, so nothing is wrapped here.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> orderMemberChangeWork(OrderMemberChangeReqData reqData) {
        OrderMemberChangeWork orderMemberChangeWork = new OrderMemberChangeWork(reqData);
        return orderMemberChangeWork.onWork();
    }

    /**
     * Loads the full local order, runs the price handler over it and uploads it. When the upload
     * succeeds and returns an order, the server's order number is written onto the local record
     * and saved. The upload status is returned unchanged in every case.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> onSaveOrderInfo(QueryOrderInfoReqData reqData) {
        MealOrderInfoModel mealOrderInfoModel = ServerDBManager.getInstance().findFullMealOrderInfo(reqData.getThirdOrderNo(), true);
        OfflineSyncManager.getInstance().saveOrderPriceHandler(mealOrderInfoModel);
        HttpStatus<MealOrderInfoModel> saveInfoModel = DataManager.getInstance().saveOfflineOrder(mealOrderInfoModel);
        if (saveInfoModel.success && saveInfoModel.obj != null) {
            mealOrderInfoModel.setOrderNo(saveInfoModel.obj.getOrderNo());
            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(mealOrderInfoModel);
        }
        return saveInfoModel;
    }

    /**
     * Queries the desk state online and records order numbers for later lookup. A success with no
     * desk becomes a failure. The caller's order number is recorded whenever it is greater than 1,
     * even if the query failed. The desk's number is recorded too when it is greater than 1 and
     * differs from the caller's. Example: caller 500 and desk 600 records both; caller 600 and
     * desk 600 records 600 once.
     */
    @Override
    public HttpStatus<DeskInfoModel> onOnlineTableState(String deskId, long orderNo) {
        HttpStatus<DeskInfoModel> httpStatus = DataManager.getInstance().saasDeskState(false, deskId);
        DeskInfoModel saasDeskInfo = httpStatus.obj;
        long cacheOrderNo = 0;
        if (httpStatus.success) {
            if (saasDeskInfo != null) {
                if (saasDeskInfo.getOrderNo() > 0 && orderNo != saasDeskInfo.getOrderNo()) {
                    // 当前订单变更 且订单号大于0
                    cacheOrderNo = saasDeskInfo.getOrderNo();
                }
            } else {
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai_dqing_dian_ji_men_dian_tong_bu_i);
            }
        }
        if (orderNo > 1) {
            // 已在线查询某订单
            OrderManager.getInstance().insertOrderNo(orderNo + "", "-99", "");
        }
        if (cacheOrderNo > 1) {
            // 已在线查询某订单
            OrderManager.getInstance().insertOrderNo(saasDeskInfo.getOrderNo() + "", "-99", "");
        }
        return httpStatus;
    }

    @Override
    public HttpStatus<DeskInfoModel> getSubTableInfo(final SubTableInfoReqData reqData) {
        return DataManager.getInstance().getSubTableListOrAdd(reqData);
    }

    @Override
    public HttpStatus unionTableAction(HeavyUnionTableReqData reqData) {
        return DataManager.getInstance().unionTableAction(reqData);
    }

    /**
     * Confirms printing of the given detail lines online and mirrors the server's order back
     * locally. FyException is thrown when the local order is missing or is on a different table
     * than the request names. A failed online status is returned unchanged. On success the
     * returned JSON is parsed and synced into local storage, and obj is replaced with the parsed
     * order.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> confirmOrderPrint(HeavyConfirmPrintReqData reqData) throws FyException {
        MealOrderInfoModel mealOrderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (mealOrderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        // Checks the table ids so that a table change between the request and the local record is
        // caught before anything is sent.
        if (!mealOrderInfoModel.getTableTalvatiaId().equals(reqData.getTableTalvatiaId())) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_yi_fa_sheng_huan_zhuo_dqing_zhong_shi_i));
        }
        HttpStatus httpStatus = DataManager.getInstance().orderOnlineConfirmPrint(mealOrderInfoModel, reqData.getThirdDetailList());
        if (!httpStatus.success) {
            return httpStatus;
        }
        MealOrderInfoModel orderInfoModel;
        try {
            // Any exception while parsing, syncing or notifying becomes an FyException with a
            // generic message, and the online status is not returned.
            orderInfoModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
            OrderUtils.onlineOrderInfoSync(orderInfoModel, null, false);
            // The notification uses the local model loaded before the call, not the parsed one.
            OrderUtils.notifyOrderMessage(null, mealOrderInfoModel, reqData, false);
            httpStatus.obj = orderInfoModel;
        } catch (Exception e) {
            // 处理订单的异常
            throw new FyException(I18nUtils.getString(R.string.chu_li_ding_dan_dda_yin_yi_chang_i));
        }

        return httpStatus;
    }

    /**
     * Queues the order number with an empty second argument and the request's state, then reports
     * success at once with no order attached, so obj stays null.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> offlineSendOnlineOrderInfo(QueryOrderInfoReqData reqData) {
        OrderManager.getInstance().insertOrderNo(reqData.getOrderNo() + "", "", reqData.getOrderState());
        HttpStatus<MealOrderInfoModel> httpStatus = new HttpStatus<>("000000", I18nUtils.getString(R.string.yi_jing_fa_qi_ding_dan_xiang_qing_qing_qiu));
        httpStatus.success = true;
        return httpStatus;
    }

    /**
     * Wraps a single coupon request in a GroupCouponCodeReqData and then takes the same path as
     * the overload below.
     */
    @Override
    public HttpStatus<List<GroupPayModel>> couponConsume(GroupCouponCodeReqData.GroupCouponInfoReq couponInfoReq) {
        final GroupCouponCodeReqData reqData = new GroupCouponCodeReqData(couponInfoReq);
        return AppCouponManager.getInstance().payCouponParams(reqData);
    }

    @Override
    public HttpStatus<List<GroupPayModel>> couponConsume(GroupCouponCodeReqData reqData) {
        return AppCouponManager.getInstance().payCouponParams(reqData);
    }

    @Override
    public HttpStatus<MealOrderInfoModel> couponRefund(GroupRefundCouponReqData reqData) {
        return AppCouponManager.getInstance().orderCouponRefund(reqData);
    }

    /**
     * Same wrapping as orderTaxCheckWork: FyException becomes a failed status with its code and
     * message.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> syncGroupCoupon(CouponSyncReqData reqData) {
        OrderCouponDisWork couponDisWork = new OrderCouponDisWork(reqData);
        HttpStatus<MealOrderInfoModel> httpStatus;
        try {
            MealOrderInfoModel mealOrderInfoModel = couponDisWork.onWork();
            httpStatus = new HttpStatus<>("000000", BaseLanguage.success);
            httpStatus.obj = mealOrderInfoModel;
            httpStatus.success = true;
        } catch (FyException e) {
            String message = e.getMessage();
            httpStatus = new HttpStatus<>(e.getCode(), message);
        }
        return httpStatus;
    }

    /**
     * Passes false for ignoreRemoveSelled.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> syncGroupCoupon(String thirdOrderNo, MealOrderInfoModel mealOrderInfoModel, boolean canRemoveAll) {
        return syncGroupCoupon(thirdOrderNo, mealOrderInfoModel, canRemoveAll, false);
    }

    /**
     * Prints the stack trace of an FyException before turning it into a failed status; other
     * exceptions propagate.
     */
    @Override
    public HttpStatus<MealOrderInfoModel> syncGroupCoupon(String thirdOrderNo, MealOrderInfoModel mealOrderInfoModel, boolean canRemoveAll, boolean ignoreRemoveSelled) {
        OrderCouponDisWork couponDisWork = new OrderCouponDisWork(thirdOrderNo, mealOrderInfoModel, canRemoveAll, ignoreRemoveSelled);
        HttpStatus<MealOrderInfoModel> httpStatus;
        try {
            MealOrderInfoModel mealOrderInfo = couponDisWork.onWork();
            httpStatus = new HttpStatus<>("000000", BaseLanguage.success);
            httpStatus.obj = mealOrderInfo;
            httpStatus.success = true;
        } catch (FyException e) {
            e.printStackTrace();
            httpStatus = new HttpStatus<>(e.getCode(), e.getMessage());
        }
        return httpStatus;
    }

    @Override
    public HttpStatus<MealOrderInfoModel> onRefundOrderDepositAmt(String tableTalvatiaId, MealOrderInfoModel orderInfoModel, List<MealOrderProductModel> detailList) {
        return DataManager.getInstance().orderProductRefundAmt(tableTalvatiaId, orderInfoModel, detailList);
    }

    /**
     * From here on, each method forwards its arguments unchanged to kdsDelegate and returns the
     * delegate's result.
     */
    @Override
    public void orderHandle(String orderNo, String handleCode) {
        kdsDelegate.orderHandle(orderNo,handleCode);
    }

    @Override
    public void kdsDeviceConnectStatus(boolean isConnect, boolean isMainConnect, String kdsTermId, long kdsTag) {
        kdsDelegate.kdsDeviceConnectStatus(isConnect,isMainConnect,kdsTermId,kdsTag);
    }

    @Override
    public HttpStatus<OrderModel> changeOrderState(String orderNo, String oldState, String newState) {
        return kdsDelegate.changeOrderState(orderNo,oldState,newState);
    }

    /**
     * Any exception from voice playback is caught here and not rethrown, so the caller always
     * returns normally.
     */
    @Override
    public void playVoice(String orderNo, OrderModel model) {
        try {
            kdsDelegate.playVoice(orderNo,model);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public Map<String, DeskStateModel> getReserveModelMap() {
        return kdsDelegate.getReserveModelMap();
    }

    @Override
    public HttpStatus<OrderModel> finshDish(HeavyDishFinishReqData reqData) {
        return kdsDelegate.finshDish(reqData);
    }

    @Override
    public HttpStatus<OrderModel> cancelFinshDish(HeavyDishFinishReqData reqData) {
        return kdsDelegate.cancelFinshDish(reqData);
    }

    @Override
    public HttpParams getSpParams(boolean keyNoPrefix) {
        return kdsDelegate.getSpParams(keyNoPrefix);
    }

    @Override
    public void sendMessageToDCB(KDSNoticeParams kdsNoticeParams) {
        kdsDelegate.sendMessageToDCB(kdsNoticeParams);
    }

    @Override
    public void sendPrintInfo(List<KDSPrintModel> printModelList) {
        kdsDelegate.sendPrintInfo(printModelList);
    }

    @Override
    public String buildDishPrintJson(List<KDSPrintModel> printModelList) {
        return kdsDelegate.buildDishPrintJson(printModelList);
    }

    @Override
    public HttpStatus<OrderModel> changeWeightDishCount(long orderNo, String orderThirdNo, long detailNo, String detailThirdNo, double goodsNumbers, String nowIsAddType, String weightUnit) {
        return kdsDelegate.changeWeightDishCount(orderNo,orderThirdNo,detailNo,detailThirdNo,goodsNumbers,nowIsAddType,weightUnit);
    }
}
