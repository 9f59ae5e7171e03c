package com.talvatia.pay.offline.service;

import android.text.TextUtils;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.OrderCancelReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderDiscountReqData;
import com.talvatia.pay.offline.request.OrderPayReqData;
import com.talvatia.pay.offline.request.OrderRefundReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.UpdateDishPrintReqData;
import com.talvatia.pay.offline.response.OrderPayRspData;
import com.talvatia.pay.offline.utils.Logger;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.server.model.MealOrderDiscountModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单相关处理
 */
public class MealOrderService {

    /**
     * 彩云下单 生成订单
     */
    public MealOrderInfoModel createOrder(OrderCreateReqData req) throws FyException {

        // Requests carrying a parent order number are rejected before anything is cleared or
        // written.
        if (!TextUtils.isEmpty(req.getParentOrderNo())) {
            throw new FyException(I18nUtils.getString(R.string.li_xian_mo_shi_bu_zhi_chi_duo_ci_zhi_fu_ding_dan));
        }
        // This runs before any save, so clearing this number cannot remove rows written further
        // down in this call.
        ServerDBManager.getInstance().clearOrderData(req.getThirdOrderNo());
        String dateTime = ServerUtils.getDateTime();
        MealOrderInfoModel orderInfoModel = OrderUtils.OrderReqDataToOrderInfoModel(req, dateTime);
        orderInfoModel.setOrderTaxInfoList(req.getOrderTaxInfoList());
        orderInfoModel.setDinerList(req.getDinerList()); //食客信息
        String tmpThirdOrderNo = orderInfoModel.getThirdOrderNo();
        if (TextUtils.isEmpty(tmpThirdOrderNo)) {
            tmpThirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.light_order), orderInfoModel.getTmTalvatiaId());
        }
        boolean isPay = false;
        boolean needNotify = false;
        // The order counts as paid at creation when a pay type is given and it is not one of the
        // online-wait types. Otherwise it starts at "01", the only state goPay accepts.
        if (!TextUtils.isEmpty(req.getPayType()) && !DataConstants.SSPayType.ONLINE_WAIT_PAY_LIST.contains(req.getPayType())) {
            //下单时已支付
            if (TextUtils.isEmpty(orderInfoModel.getMealCode()) && !req.isMealOrder()) {
                orderInfoModel.setMealCode(ServerUtils.getNextMealCode());
            }
            if (SSAppConfig.getShopConfig().isCashierAutoComplete()) {
                // The order goes straight to "05" when the shop auto-completes. Otherwise it stays
                // at "03" until completeOrder runs.
                orderInfoModel.setOrderState("05");
            } else {
                orderInfoModel.setOrderState("03");
            }
            isPay = true;
            needNotify = true;
            orderInfoModel.setNeedSync(true);
            orderInfoModel.setPayTm(dateTime);
            orderInfoModel.setPayCashierId(req.getCashierId());
            orderInfoModel.setOrderNo(req.getOrderNo());
            orderInfoModel.setCommissionCalcList(OrderUtils.checkCommissionCalcList(req.getCommissionCalcList(), orderInfoModel.getThirdOrderNo()));
        } else {
            orderInfoModel.setOrderState("01");
            orderInfoModel.setMealCode("");
            orderInfoModel.setPayType("");
        }
        orderInfoModel.setThirdOrderNo(tmpThirdOrderNo);
        long cashierDisAmt = 0L;
        List<MealOrderDiscountModel> cashierDisList = new ArrayList<>(20);
        // The list is attached before it is filled. Entries added below, including group-pay ones,
        // are therefore seen through the order.
        orderInfoModel.setCashierDisList(cashierDisList);

        if (req.getCashierDisList() != null && req.getCashierDisList().size() > 0) {
            StringBuffer disName = new StringBuffer("");
            for (OrderDiscountReqData pReq : req.getCashierDisList()) {
                MealOrderDiscountModel model = OrderUtils.discountReqDataToDiscountModel(pReq);
                model.setThirdOrderNo(tmpThirdOrderNo);
                cashierDisList.add(model);
                cashierDisAmt += model.getCashierDiscountAmt();
                // This builds a name such as "A X 2 B ", always ending in a space. A count of 1 or
                // less adds no multiplier.
                disName.append(pReq.getCashierDiscountName());
                if (pReq.getCashierDiscountNum() > 1) {
                    disName.append(" X ").append(pReq.getCashierDiscountNum());
                }
                disName.append(" ");
            }
            orderInfoModel.setCashierDisName(disName.toString());
        }
        //面对面群支付
        if (req.getGroupPayReqData() != null) {
            long groupAmt = 0L;
            for (OrderDiscountReqData pReq : req.getGroupPayReqData().getCashierDisList()) { // 群支付
                MealOrderDiscountModel model = OrderUtils.discountReqDataToDiscountModel(pReq);
                model.setThirdOrderNo(tmpThirdOrderNo);
                cashierDisList.add(model);
                groupAmt += (model.getFaceValue() * model.getCashierDiscountNum());
            }
            if (groupAmt > orderInfoModel.getPayAmt()) {
                orderInfoModel.setPayAmt(groupAmt);
            }
        }

        // The discount list is saved even when empty, and it is saved before the products are
        // checked.
        ServerDBManager.getInstance().saveOrUpdateMealOrderDiscountList(tmpThirdOrderNo, cashierDisList);

        orderInfoModel.setFullOrderDisAmt(cashierDisAmt);
        long singleDisAmt = 0L;
        long totalDisAmt = 0L;
        List<OrderCreateReqData.ProductParam> detailList = req.getDetailList();
        if (detailList != null && detailList.size() > 0) {
            List<MealOrderProductModel> orderProductModels = new ArrayList<>(detailList.size());
            for (int i = 0; i < detailList.size(); i++) {
                OrderCreateReqData.ProductParam productParam = detailList.get(i);
                ProductModel product;
                // A goods id of 0 marks an item built only from the request, priced at its cashier
                // price. Any other id must exist locally, or the whole creation fails.
                if (productParam.getGoodsId() == 0) {
                    product = new ProductModel();
                    product.setGoodsName(productParam.getGoodsName());
                    product.setDiscountPrice(productParam.getCashierDisPrice());
                    product.setMemberPrice(productParam.getCashierDisPrice());
                    product.setMemberPoints(productParam.getGoodsMemberPoints());
                } else {
                    product = SqliteProductManager.getInstance().findProduct(productParam.getGoodsId());
                }
                if (product == null) {
                    throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_bu_cun_zai));
                }
                MealOrderProductModel orderProductModel = OrderUtils.productReqDataToOrderProductModel(productParam, product);
                orderProductModel.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
                orderProductModel.setShopId(req.getShopId());
                orderProductModel.setDishTalvatiaId(req.getTmTalvatiaId());
                orderProductModel.setAddDishChannel(orderInfoModel.getChannelType());
                String detailNo = orderProductModel.getThirdDetailNo();
                // A line without a detail number gets a generated one before its specs and package
                // children use it.
                if (TextUtils.isEmpty(detailNo)) {
                    detailNo = ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.qing_can_chuang_jian_ding_dan_1), orderProductModel.getDishTalvatiaId());
                }
                orderProductModel.setThirdDetailNo(detailNo);
                orderProductModel.setDishCrtTm(dateTime);
                orderProductModel.setDishUpdTm(dateTime);
                //套餐
                if (product.isPackage()) {
                    // The package JSON is parsed before the child lines are built from it.
                    product.parsePckJSON(false);
                    orderProductModel.setIsPackageGoods("1");
                    List<MealOrderProductModel> packageList = OrderUtils.pkgProductReqDataToOrderProductList(productParam.getPkgOptionGoodsList(), product);
                    long originalPrice = 0L;
                    for (MealOrderProductModel model : packageList) {
                        model.setThirdDetailNo(ServerUtils.nextThirdDetailNo(orderProductModel.getThirdDetailNo() + I18nUtils.getString(R.string.tao_can_zi_shang_pin_1), orderProductModel.getDishTalvatiaId()));
                        // Package children take the parent line's detail number as their order
                        // number, so they hang off that parent line rather than off the order.
                        model.setThirdOrderNo(orderProductModel.getThirdDetailNo());
                        model.setIsPackageGoods("2");
                        model.setShopId(req.getShopId());
                        model.setDishCashierId(req.getCashierId());
                        model.setDishTalvatiaId(req.getTmTalvatiaId());
                        model.setAddDishChannel(orderInfoModel.getChannelType());
                        long addAmt = 0L;
                        List<MealOrderSpecModel> specs = model.getPkgSpecList();
                        if (specs != null) {
                            for (MealOrderSpecModel specModel : specs) {
                                specModel.linkOrderProductModel(model);
                                addAmt += specModel.getDetailExtraPrice();
                            }
                        }
                        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(specs);
                        originalPrice = originalPrice + AmtHelps.goodsTotalAmt(model.getGoodsDisPrice() + addAmt, model.getPackageNumber());
                        // The child's count is overwritten only after its price has gone into
                        // originalPrice, so that price uses packageNumber and not the real number
                        // of portions.
                        model.setGoodsNumber(AmtHelps.pkgProductTotalCount(orderProductModel.getGoodsNumber(), model.getPkgGoodsCopies(), model.getPackageNumber()));//套餐子商品真实份数
                    }
                    // originalPrice is only logged here; no stored amount is built from it.
                    Logger.d(orderProductModel.getGoodsName() + " 套餐原单价:" + originalPrice + " 套餐出售单价:" + orderProductModel.getCashierDisPrice() + " 共优惠总金额：" + AmtHelps.goodsTotalAmt(originalPrice - orderProductModel.getCashierDisPrice(), orderProductModel.getGoodsNumber()));

                    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(packageList);
                    orderProductModel.setPackageDetailList(packageList);
                    AmtHelps.goodsTotalAmt(orderProductModel.getCashierDisPrice(), orderProductModel.getGoodsNumber());
                } else {
                    List<MealOrderSpecModel> specs = OrderUtils.getOrderSpecList(productParam, orderProductModel, product);
                    ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(specs);
                    orderProductModel.setSpecList(specs);

                    AmtHelps.goodsTotalAmt((orderProductModel.getGoodsBasePrice() + orderProductModel.getSpecExtraPrice()), orderProductModel.getGoodsNumber());
                }
                totalDisAmt += orderProductModel.getTotalDisAmt();
                // The per-line discount not coming from the cashier price. For example,
                // totalDisAmt 300 and totalCashierAmt 100 add 200.
                singleDisAmt = singleDisAmt + (orderProductModel.getTotalDisAmt() - orderProductModel.getTotalCashierAmt());
                orderProductModels.add(orderProductModel);
            }

            // The whole-order discount is what is left after line-level discounts and the cashier
            // discount. For example, total 500, single 200 and cashier 100 leave 200.
            long fullDisAmt = (totalDisAmt - singleDisAmt - orderInfoModel.getCashierDisAmt());
            orderInfoModel.setDetailList(orderProductModels);
            orderInfoModel.setOrderAmt(0L);
            orderInfoModel.setOrderDisAmt(totalDisAmt);
            // This replaces the cashier-only amount set earlier. That earlier value stays only
            // when the detail list is null or empty.
            orderInfoModel.setFullOrderDisAmt(fullDisAmt);
            orderInfoModel.setSingleGoodsDisAmt(singleDisAmt);
            orderInfoModel.setCashReceivedAmt(req.getCashReceivedAmt());
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductModels);
            // Sync and paid-product handling happen only for paid orders that have detail lines.
            if (isPay) {
                OrderUtils.notifyOffineOrderSync(false);
                OrderUtils.heavyProductsPaySuccess(orderInfoModel, orderProductModels);
            }
        }
        // The order row is saved after its lines, and the notification is sent only after this
        // save.
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        if (needNotify) {
            OrderUtils.notifyOrderMessage(null, orderInfoModel, null);
        }
        // Print data is handled for paid and unpaid orders alike.
        handleOfflineOrderPrintData(orderInfoModel);
        ServerUtils.reqeustLog(req, "createOrder  轻餐创建订单 " + orderInfoModel.getThirdOrderNo());
        return orderInfoModel;
    }



    /**
     * 完成订单
     */
    public MealOrderInfoModel completeOrder(QueryOrderInfoReqData req) throws FyException {

        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        // Only "03" can be completed. Orders already at "05" from auto-complete are refused.
        if (!"03".equals(orderInfoModel.getOrderState())) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_zhuang_tai_bu_zheng_que));
        }

        String dateStr = ServerUtils.getDateTime();
        orderInfoModel.setFinshTm(dateStr);
        orderInfoModel.setRecUpdTm(dateStr);
        orderInfoModel.setNeedSync(true);
        orderInfoModel.setOrderState("05");
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        OrderUtils.notifyOrderMessage(null, orderInfoModel, req);
        ServerUtils.reqeustLog(req, "completeOrder  轻餐完成订单 " + orderInfoModel.getThirdOrderNo());
        return orderInfoModel;
    }


    /**
     * 彩云 支付订单
     */
    public OrderPayRspData goPay(OrderPayReqData req) throws FyException {

        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        // Only "01" can be paid. A wrong state is reported with a different code than a missing
        // order.
        if (!"01".equals(orderInfoModel.getOrderState())) {
            throw new FyException("-100000", I18nUtils.getString(R.string.ding_dan_zhuang_tai_bu_fu));
        }
        String dateStr = ServerUtils.getDateTime();
        orderInfoModel.setTmTalvatiaId(req.getTmTalvatiaId());
        orderInfoModel.setRecUpdTm(dateStr);
        orderInfoModel.setPayTm(dateStr);
        orderInfoModel.setPayCashierId(req.getCashierId());
        // The cash received amount is taken only for CASH. Other pay types keep the stored value.
        if ("CASH".equals(req.getPayType())) {
            orderInfoModel.setCashReceivedAmt(req.getCashReceivedAmt());
        }
        orderInfoModel.setPayType(req.getPayType());

        orderInfoModel.addVersion(dateStr);
        boolean needNotify = true;
        // Heavy orders finish at "05" on payment whatever the auto-complete setting is. Their
        // table is saved and notified together with the order.
        if (orderInfoModel.isHeavy()) {
            //重餐支付直接完成
            orderInfoModel.setOrderState("05");
            orderInfoModel.setFinshTm(dateStr);
            orderInfoModel.setNeedSync(true);
            MealTableInfoModel tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, false, false);
            tableInfoModel.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
            OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, req);
            // This stops the table-less notification below from sending a second message for heavy
            // orders.
            needNotify = false;
        } else {
            if (SSAppConfig.getShopConfig().isCashierAutoComplete()) {
                orderInfoModel.setOrderState("05");
                orderInfoModel.setFinshTm(dateStr);
            } else {
                orderInfoModel.setOrderState("03");
            }
            orderInfoModel.setNeedSync(true);
            // A light order paid later gets a meal code only if it has none yet.
            if (TextUtils.isEmpty(orderInfoModel.getMealCode())) {
                orderInfoModel.setMealCode(ServerUtils.getNextMealCode());
            }
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        // This runs for both heavy and light orders after the order row is saved.
        OrderUtils.heavyProductsPaySuccess(orderInfoModel, orderInfoModel.getDetailList());
        OrderPayRspData rspData = new OrderPayRspData();
        // The result is always "00" once this point is reached. Failures above end in an exception
        // instead.
        rspData.setPayState("00");
        if (needNotify) {
            OrderUtils.notifyOrderMessage(null, orderInfoModel, req);
        }
        ServerUtils.reqeustLog(req, "goPay  支付订单 " + orderInfoModel.getThirdOrderNo());
        return rspData;
    }

    /**
     * 彩云 退单 可选退款
     */
    @Deprecated
    public MealOrderInfoModel refund(OrderRefundReqData req) throws FyException {
        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        String dateStr = ServerUtils.getDateTime();
        orderInfoModel.setRefundTm(dateStr);
        orderInfoModel.setRecUpdTm(dateStr);
        // The order is set to "99" from any prior state, even when only some lines are refunded.
        orderInfoModel.setOrderState("99");
        orderInfoModel.setOrderCancelReason(req.getCancelReason());
        orderInfoModel.setRefundAmt(req.getRefundAmt());
        orderInfoModel.setNeedSync(true);
        // A null or empty list refunds every line. Otherwise only the listed detail numbers are
        // changed and saved.
        boolean hasDetail = req.getThirdDetailNoList() != null && req.getThirdDetailNoList().size() > 0;
        List<MealOrderProductModel> orderProductModels = new ArrayList<>(orderInfoModel.getDetailList().size());
        for (MealOrderProductModel product : orderInfoModel.getDetailList()) {
            if (hasDetail && !req.getThirdDetailNoList().contains(product.getThirdDetailNo())) {
                continue;
            }
            product.setDishUpdTm(dateStr);
            product.setDishCancelReason(req.getCancelReason());
            product.setDishState("0");
            product.setDishRefundTm(dateStr);
            orderProductModels.add(product);
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductModels);
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        return orderInfoModel;
    }

    /**
     * 彩云 结帐前退单 订单状态变00已取消
     */
    public MealOrderInfoModel cancelOrder(OrderCancelReqData req) throws FyException {
        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        String datetime = ServerUtils.getDateTime();
        orderInfoModel.addVersion(datetime);
        orderInfoModel.setTmTalvatiaId(req.getTmTalvatiaId());
        // There is no state check, so any order found becomes "00". It is not queued for sync, and
        // its pay type is cleared.
        orderInfoModel.setOrderState("00");
        orderInfoModel.setOrderCancelReason(req.getCancelReason());
        orderInfoModel.setNeedSync(false);
        orderInfoModel.setPayType("");
        orderInfoModel.setPayTypeExtra("");
        for (MealOrderProductModel product : orderInfoModel.getDetailList()) {
            product.setDishCancelReason(req.getCancelReason());
            product.setDishTalvatiaId(req.getTmTalvatiaId());
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderInfoModel.getDetailList());
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        ServerUtils.reqeustLog(req, "cancelOrder  取消订单 " + orderInfoModel.getThirdOrderNo());
        return orderInfoModel;
    }

    /**
     * 更新菜品打印状态
     */
    public MealOrderInfoModel updateDishPrintState(UpdateDishPrintReqData req) throws FyException {
        // With no detail numbers nothing is updated, and the current order is returned as is.
        if(req.getThirdDetailList() == null || req.getThirdDetailList().size() < 1){
            return forwordQueryOrderByNo(req);
        }
        ServerUtils.reqeustLog(req, "更新菜品打印状态 " + req.getThirdDetailList());
        List<MealOrderProductModel> orderProducts = ServerDBManager.getInstance().findMealOrderProductList(req.getThirdOrderNo(), req.getThirdDetailList(), false);
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        OrderUtils.isOnlyUpdate(orderInfoModel);
        if (orderProducts != null && orderProducts.size() > 0) {
            ServerUtils.getDateTime();
            for (MealOrderProductModel product : orderProducts) {
                // Only lines found for both the order number and the listed detail numbers are
                // marked as printed.
                product.setDishPrintState("1");
            }
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProducts);
        }
        return forwordQueryOrderByNo(req);
    }


    /**
     * 重餐预下单
     */
    public MealOrderInfoModel preAddHeavyMealOrder(OrderCreateReqData req) throws FyException {
        MealTableInfoModel tableInfoModel = null;
        tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(req.getTableTalvatiaId());
        // A missing table is allowed, and the order is then built without table data.
        if (tableInfoModel != null) {
            // A table that already has an order must be paid first, so a second pre-order is
            // refused.
            if (tableInfoModel.isOrderStatus()) {
                //在线开台 桌台已下单 要先支付
                throw new FyException("600002", I18nUtils.getString(R.string.qing_zhong_xin_shua_xin_zhuo_tai_zhuang_tai));
            }
            if (!"01".equals(tableInfoModel.getTableState())) {
                //桌台状态不是已开台
                OrderUtils.onlineUpdateTableState(tableInfoModel);//以防万一 更新一下台桌状态
                throw new FyException("600002", I18nUtils.getString(R.string.qing_zhong_xin_shua_xin_zhuo_tai_zhuang_tai));
            }
        }
        String timeStr = ServerUtils.getDateTime();
        MealOrderInfoModel orderInfoModel = OrderUtils.OrderReqDataToOrderInfoModel(req, timeStr);
        orderInfoModel.setIsMealOrder("1");
        orderInfoModel.setNeedSync(false);//重餐预添加不用同步服务器 支付才同步
        // "88" marks a pre-added heavy order. goPay accepts only "01", so it cannot be paid while
        // in this state.
        orderInfoModel.setOrderState("88");
        String thirdOrderNo = orderInfoModel.getThirdOrderNo();
        if (TextUtils.isEmpty(thirdOrderNo)) {
            thirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.zhong_can_yu_xia_dan), orderInfoModel.getTmTalvatiaId());
        }
        orderInfoModel.setThirdOrderNo(thirdOrderNo);
        // The pre-order has no order number yet, so it is stored as 0.
        orderInfoModel.setOrderNo(0L);
        if (tableInfoModel != null) {
            orderInfoModel.setOpenCashierId(tableInfoModel.getOpenCashierId());
            orderInfoModel.setOpenTableTmStr(tableInfoModel.getOpenTm());
            if (TextUtils.isEmpty(orderInfoModel.getBuffetStartTimeLimit())) {
                // The buffet limit starts at the table's open time unless the request sent one.
                orderInfoModel.setBuffetStartTimeLimit(tableInfoModel.getOpenTm());
            }
            if (tableInfoModel.isUnionTable()) {
                orderInfoModel.setUnionTableOrder(tableInfoModel.getHasUnion());
                orderInfoModel.setUnionTableName(tableInfoModel.getUnionTableName());
            }
        }
        if (TextUtils.isEmpty(orderInfoModel.getOpenCashierId())) {
            // Falls back to the requesting cashier when the table gives no opening cashier or
            // there is no table.
            orderInfoModel.setOpenCashierId(req.getCashierId());
        }
        if (tableInfoModel != null) {
            // Table commissions are moved onto this order number before the request's own list is
            // checked.
            OrderUtils.updateTableCommissionCalcList(tableInfoModel.getSeatingNo(), orderInfoModel.getThirdOrderNo());
        }

        OrderUtils.checkCommissionCalcList(req.getCommissionCalcList(), orderInfoModel.getThirdOrderNo());

        List<MealOrderProductModel> orderProductModels = heavyProductList(I18nUtils.getString(R.string.zhong_can_yu_xia_dan), true, orderInfoModel, req.detailList,req);
        orderInfoModel.setDetailList(orderProductModels);
        orderInfoModel.setCommissionCalcList(ServerDBManager.getInstance().findOrderCommissionList(orderInfoModel.getThirdOrderNo()));
        MealTableInfoModel updTableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, true, true);
        // The order and the table are saved in one call.
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderInfoModel, updTableInfoModel);
        OrderUtils.notifyOrderMessage(updTableInfoModel, orderInfoModel, req);
        ServerUtils.reqeustLog(req, "preAddHeavyMealOrder  重餐预下单 " + orderInfoModel.getThirdOrderNo());
        // The print record is written after the notification, using the lines built above.
        saveOfflinePrintRecord(orderInfoModel, orderProductModels, I18nUtils.getString(R.string.order), req.getAppSn());
        return orderInfoModel;
    }



}
