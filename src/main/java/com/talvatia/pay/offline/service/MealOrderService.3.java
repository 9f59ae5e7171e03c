package com.talvatia.pay.offline.service;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.HeavyAddProductReqData;
import com.talvatia.pay.offline.request.HeavyConfirmPrintReqData;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderDiscountReqData;
import com.talvatia.pay.offline.request.OrderMemberChangeReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.server.model.MealOrderDiscountModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MealOrderService {


    /**
     * Returns null when no local order exists. When the table is flagged for sync, the order is
     * pushed through the callback and the returned order is used. If that fails, the local order
     * is returned unchanged.
     */
    public MealOrderInfoModel syncOrderForPrintPreTicket(String thirdOrderNo,
                                                         String tableTalvatiaId) {
        MealOrderInfoModel order = ServerDBManager.getInstance()
                .findMealOrderInfo(thirdOrderNo);
        MealTableInfoModel table = null;
        if (order == null) {
            return null;
        }
        if (!android.text.TextUtils.isEmpty(tableTalvatiaId)) {
            table = ServerDBManager.getInstance().findMealTableInfo(tableTalvatiaId);
        }
        // 如果门店桌台信息需要同步SAAS，先同步台卡
        if (table != null && table.isNeedSync()) {
            OrderCreateReqData req = new OrderCreateReqData();
            req.setTableTalvatiaId(tableTalvatiaId);
            req.setThirdOrderNo(thirdOrderNo);
            req.setPrintConfirmTicket(true);
            req.setIsOrderLocked(order.getIsOrderLocked());
            req.setIsPrintSettleList(order.getIsPrintSettleList());
            HttpStatus result = OfflineServerManager
                    .getOfflineConfig().getOnOfflineDataCallback()
                    .onSyncTableOrder(req);
            if (result != null && result.success && result.obj != null) {
                XLog.d("syncOrderForPrintPreTicket 同步成功 thirdOrderNo="
                        + thirdOrderNo + " orderNo="
                        + ((MealOrderInfoModel) result.obj).getOrderNo());
                return (MealOrderInfoModel) result.obj;
            } else {
                XLog.e("syncOrderForPrintPreTicket 同步失败，返回本地订单 thirdOrderNo="
                        + thirdOrderNo + " msg="
                        + (result == null ? "" : result.msg));
            }
        }
        return order;
    }


    /**
     * Any failure from the callback becomes a FyException carrying the callback's code and
     * message.
     */
    public MealOrderInfoModel orderMemberChange(OrderMemberChangeReqData dataReqData) throws FyException {

        HttpStatus result =
                OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().orderMemberChangeWork(dataReqData);
        if (result.success) {
            return (MealOrderInfoModel) result.obj;
        } else {
            throw new FyException(result.code, result.msg);
        }
    }


    /**
     * The order must exist locally before the tax check. On success the order is read again
     * through queryOrderByNo, so the caller sees what the check changed.
     */
    public MealOrderInfoModel checkOrderInfo(OrderConfirmVerityReqData data) throws FyException {

        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(data.getThirdOrderNo());
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        HttpStatus result = OfflineServerManager.getOfflineConfig().
                getOnOfflineDataCallback().orderTaxCheckWork(order, data);
        if (!result.success) {
            throw new FyException(result.code, result.msg);
        }
        return queryOrderByNo(data);
    }

    public MealOrderInfoModel confirmOrder(OrderCreateReqData data) throws FyException {

        String datetime = ServerUtils.getDateTime();
        MealOrderInfoModel order = ServerDBManager
                .getInstance().findMealOrderInfo(data.getThirdOrderNo());
        // 订单不存在
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        if (SettingConst.isCountryPH && data.getTicketInfo() != null) {
            OrderTicketModel reqTicketInfo = data.getTicketInfo();
            // 此处单据保存信息
            if (order.getTicketInfo() == null) {
                order.setTicketInfo(reqTicketInfo);
            } else {
                // Under PH the stored ticket keeps its own serNo/ver and min, and takes the
                // request's only when its own is empty. serNo and ver are copied as a pair. A
                // non-empty ticketNo from the request always replaces the stored one.
                if (TextUtils.isEmpty(order.getTicketInfo().getSerNo()) && !TextUtils.isEmpty(reqTicketInfo.getSerNo())) {
                    order.getTicketInfo().setSerNo(reqTicketInfo.getSerNo());
                    order.getTicketInfo().setVer(reqTicketInfo.getVer());
                }
                if (TextUtils.isEmpty(order.getTicketInfo().getMin()) && !TextUtils.isEmpty(reqTicketInfo.getMin())) {
                    order.getTicketInfo().setMin(reqTicketInfo.getMin());
                }
                if (!TextUtils.isEmpty(reqTicketInfo.getTicketNo())) {
                    order.getTicketInfo().setTicketNo(reqTicketInfo.getTicketNo());
                }
            }
        }
        // 只为订单中尚不存在的明细构建商品
        Set<String> orderThirdDetailNos = new HashSet<String>();
        if (order.getDetailList() != null) {
            for (MealOrderProductModel detailModel : order.getDetailList()) {
                if (!TextUtils.isEmpty(detailModel.getThirdDetailNo())) {
                    orderThirdDetailNos.add(detailModel.getThirdDetailNo());
                }
            }
        }
        List<OrderCreateReqData.ProductParam> details = new ArrayList<OrderCreateReqData.ProductParam>();
        if (data.detailList != null) {
            for (OrderCreateReqData.ProductParam orderProduct : data.detailList) {
                if (!orderThirdDetailNos.contains(orderProduct.getThirdDetailNo())) {
                    details.add(orderProduct);
                }
            }
        }
        if (!details.isEmpty()) {
            List<MealOrderProductModel> productList = heavyProductList(
                    I18nUtils.getString(R.string.zhong_can_que_ren_ding_dan), true, order, details, data);
            order.getDetailList().addAll(productList);
        }
        // Runs after new products are appended, so both new and existing details get the request's
        // tax, fee and pre-calculated amounts before calcOrderProductAmt uses them.
        updateOrderPreCalculatedGoodsPayAmt(data, order);
        OrderUtils.isEatingOrder(order);
        OrderUtils.calcOrderProductAmt(order);
        // Captured after the product amounts are recalculated but before the request's cashier
        // amounts overwrite the order. The no-discount branch below restores cashierDisAmt and
        // payAmt to this value.
        long orderDisAmt = order.getCashierDisAmt();
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(order.getDetailList());
        order.setRecUpdTm(datetime);
        // 确认下单时间作为完成时间
        order.setFinshTm(datetime);
        order.setPayTm(datetime);
        order.setOrderTaxInfoList(data.getOrderTaxInfoList());
        order.setDinerList(data.getDinerList()); //设置用餐用户列表
        order.setIsOrderLocked(data.getIsOrderLocked());
        order.setIsPrintSettleList(data.getIsPrintSettleList());
        order.setCashierDiscount(data.getCashierDiscount());
        order.setCashierDisAmt(data.getCashierDisAmt());
        // 确认来源
        order.setMealConfirmChannel(data.getChannelType());
        order.setCashierId(data.getCashierId());
        // 设置是否由Pad端确认
        if (data.isOprByPad()) {
            order.setIsPadConfirm("1");
        } else {
            order.setIsPadConfirm("0");
        }
        // A non-positive extra amount clears the extra pay type too, so a stale type never stays
        // with a zero amount.
        if (data.getPayAmtExtra() > 0L) {
            order.setPayTypeExtra(data.getPayTypeExtra());
            order.setPayAmtExtra(data.getPayAmtExtra());
        } else {
            order.setPayTypeExtra("");
            order.setPayAmtExtra(0L);
        }
        // Both the pay amount and the received amount start at cashierDisAmt. A cash payment later
        // overrides the received amount, and group-buy may raise the pay amount.
        order.setPayAmt(data.getCashierDisAmt());
        order.setCashReceivedAmt(data.getCashierDisAmt());// 实收金额
        order.setWipeZeroAmt(data.getWipeZeroAmt());// 抹零金额
        order.setTmTalvatiaId(data.getTmTalvatiaId());
        if (!TextUtils.isEmpty(data.getUserMemo())) {
            order.setUserMemo(data.getUserMemo());
        }
        // 调整订单版本
        order.addVersion(datetime);
        // Replaces any earlier cashier discount list; 20 is only the initial capacity. Request
        // discounts go in first, then group-buy discounts, and the same list is what gets saved.
        List<MealOrderDiscountModel> confirmOrderDisList = new ArrayList<MealOrderDiscountModel>(20);
        order.setCashierDisList(confirmOrderDisList);
        long groupDiscountAmt = 0L;
        if (data.getCashierDisList() != null && data.getCashierDisList().size() > 0) {
            StringBuffer discountName = new StringBuffer("");
            for (OrderDiscountReqData orderDiscountReqData : data.getCashierDisList()) {
                MealOrderDiscountModel orderDiscountModel = OrderUtils.discountReqDataToDiscountModel(orderDiscountReqData);
                orderDiscountModel.setThirdOrderNo(order.getThirdOrderNo());
                confirmOrderDisList.add(orderDiscountModel);
                // Builds names like "A X 2 B ", with a trailing space. The count is appended only
                // when it is above 1.
                discountName.append(orderDiscountReqData.getCashierDiscountName());
                if (orderDiscountReqData.getCashierDiscountNum() > 1) {
                    discountName.append(" X ").append(orderDiscountReqData.getCashierDiscountNum());
                }
                discountName.append(" ");
            }
            order.setCashierDisName(discountName.toString());
        }
        if (data.getGroupPayReqData() != null) {
            for (OrderDiscountReqData orderDiscountReqData : data.getGroupPayReqData().getCashierDisList()) {
                MealOrderDiscountModel orderDiscountModel = OrderUtils.discountReqDataToDiscountModel(orderDiscountReqData);
                orderDiscountModel.setThirdOrderNo(order.getThirdOrderNo());
                confirmOrderDisList.add(orderDiscountModel);
                // The group-buy total is face value times count, e.g. 5000 × 2 = 10000. When this
                // exceeds the pay amount set from cashierDisAmt, the pay amount is raised to it.
                groupDiscountAmt += orderDiscountModel.getFaceValue() * orderDiscountModel.getCashierDiscountNum();
            }
            // 实收金额小于团购金额时自动更正实收金额
            if (groupDiscountAmt > order.getPayAmt()) {
                order.setPayAmt(groupDiscountAmt);
            }
        }
        // 离线确认
        order.setMealConfirmOffline(true);
        // 清空支付方式
        order.setPayType("");
        // The state before confirmation is kept here because the next line overwrites it with
        // "01". The print-settle branch needs the old value to tell whether the order was already
        // "01".
        String payFrontState = order.getOrderState();
        order.setOrderState("01");//先更新状态，update表状态
        // 确认时打印结算单
        if (data.isPrintConfirmTicket() && "1".equals(data.getIsPrintSettleList())) {
            // 原状态为结算前且无优惠：恢复为无折扣
            if ("01".equals(payFrontState) && confirmOrderDisList.size() == 0 && order.getCashierDiscount() != 100.0) {
                // 先查单独折扣表中是否有数据
                List<MealOrderDiscountModel> checkDiscountList = ServerDBManager.getInstance()
                        .findMealOrderDiscountList(order.getThirdOrderNo());
                if (checkDiscountList == null || checkDiscountList.size() <= 0) {
                    order.setCashierDiscount(100.0);
                    order.setCashierDisAmt(orderDisAmt);
                    order.setPayAmt(orderDisAmt);
                    ServerDBManager.getInstance()
                            .saveOrUpdateMealOrderDiscountList(order.getThirdOrderNo(), confirmOrderDisList);
                }
            } else {
                // 保存折扣明细
                ServerDBManager.getInstance()
                        .saveOrUpdateMealOrderDiscountList(order.getThirdOrderNo(), confirmOrderDisList);
            }
        } else {
            // A pay type that is given and is not waiting for online payment counts as paid. The
            // state becomes "05", every dish is marked paid, and the order is flagged for sync.
            if (!TextUtils.isEmpty(data.getPayType())
                    && !DataConstants.SSPayType.ONLINE_WAIT_PAY_LIST.contains(data.getPayType())) {
                order.setOrderState("05");
                order.setPayCashierId(data.getCashierId());
                order.setNeedSync(true);
                // 无需等待结算单同步，下单时生成单据号
                if (!SettingConst.isCountryPH) {
                    order.createTicketInfo(OrderUtils.getNextOrderTicketId(new OrderMealCodeModel(order.getOrderNo(), order.getThirdOrderNo()), ""));
                }
                // 现金支付：设置实收现金
                if ("CASH".equals(data.getPayType())) {
                    order.setCashReceivedAmt(data.getCashReceivedAmt());
                }
                order.setPayType(data.getPayType());
                for (MealOrderProductModel detailModel : order.getDetailList()) {
                    detailModel.setDishPayState("1");
                }
                ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(order.getDetailList());
            }
            // 保存折扣明细
            ServerDBManager.getInstance()
                    .saveOrUpdateMealOrderDiscountList(order.getThirdOrderNo(), confirmOrderDisList);
        }

        // Computed after the discount list and state are final, because the table's orderDisAmt is
        // copied from it just below.
        OrderUtils.calcFullOrderDisAmt(order);
        MealTableInfoModel table = ServerDBManager.getInstance().findMealTableInfo(order.getTableTalvatiaId());
        OrderUtils.heavyUpdateTableInfo(false, table, order, false, false);
        table.setOrderDisAmt(order.getCashierDisAmt());
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, table);

        OrderUtils.notifyOrderMessage(table, order, data);

        ServerUtils.reqeustLog(data,
                "confirmOrder  重餐确认下单 "
                        + order.getThirdOrderNo() + " 订单状态：" + order.getOrderState());
        // 生成离线订单打印数据
        handleOfflineOrderPrintData(order);
        // 离线模式支付同步
        if (order.isPayDone()) {
            OrderUtils.notifyOffineOrderSync(true);
        }
        return order;
    }

    /**
     * Only the bill item lists of matching details are replaced; other fields in the request are
     * not applied.
     */
    public MealOrderInfoModel updateOrderInfo(OrderCreateReqData data) throws FyException {
        ServerUtils.getDateTime();
        MealOrderInfoModel order = ServerDBManager
                .getInstance().findMealOrderInfo(data.getThirdOrderNo());
        // 订单不存在
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        if (data.getDetailList() != null && !data.getDetailList().isEmpty()) {
            for (OrderCreateReqData.ProductParam productReq : data.getDetailList()) {
                for (MealOrderProductModel detail : order.getDetailList()) {
                    if (detail.getThirdDetailNo().equals(productReq.getThirdDetailNo())) {
                        detail.setBillItemList(productReq.getBillItemList());
                        break;
                    }
                }
            }
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(order.getDetailList());
        ServerUtils.reqeustLog(data,
                "updateOrderInfo  重餐修改订单信息 " + order.getThirdOrderNo());
        OrderUtils.notifyOrderMessage(null, order, data);
        return order;
    }

    /**
     * 离线订单生成打印数据
     */
    private void handleOfflineOrderPrintData(MealOrderInfoModel order) {
        // Per-product pre-tax and tax-free amounts are taken only from tax entries with isTaxOut
        // false. Products with no match get 0.
        if (order.getOrderTaxInfoList() != null && !order.getOrderTaxInfoList().isEmpty()
                && order.getDetailList() != null && !order.getDetailList().isEmpty()) {
            for (MealOrderProductModel orderProduct : order.getDetailList()) {
                long preTaxAmt = 0L;
                long freeCalcTaxAmt = 0L;
                long freeInTaxAmount = 0L;
                for (OrderTaxInfoModel orderTaxInfo : order.getOrderTaxInfoList()) {
                    if (!orderTaxInfo.isTaxOut() && orderTaxInfo.getTaxDetailInfoList() != null
                            && !orderTaxInfo.getTaxDetailInfoList().isEmpty()) {
                        for (OrderTaxInfoModel.TaxDetailInfoModel taxDetailInfo : orderTaxInfo.getTaxDetailInfoList()) {
                            if (TextUtils.equals(taxDetailInfo.getThirdDetailNo(),
                                    orderProduct.getThirdDetailNo())) {
                                preTaxAmt += taxDetailInfo.getPreTaxAmt();
                                freeCalcTaxAmt += taxDetailInfo.getFreeCalcTaxAmt();
                                freeInTaxAmount += taxDetailInfo.getFreeTaxAmount();
                                break;
                            }
                        }
                        if (preTaxAmt >= 0 || freeCalcTaxAmt >= 0) {
                            break;
                        }
                    }
                }
                orderProduct.preTaxAmt = preTaxAmt;
                orderProduct.freeCalcTaxAmt = freeCalcTaxAmt;
                orderProduct.freeInTaxAmount = freeInTaxAmount;
            }
        }
        // Under PH a copy of the cashier discount list is attached for printing, so later changes
        // to the order's list do not show in it.
        if (SettingConst.isCountryPH) {
            OrderDisModel orderDisModel = new OrderDisModel();
            orderDisModel.setOrderNo(order.getOrderNo());
            orderDisModel.setCashierDisList(OrderUtils.copyCashierOrderDisList(order.getCashierDisList()));
            order.setOrderDisData(orderDisModel);
        }
    }

    /**
     * Details are matched by thirdDetailNo using TextUtils.equals, so two null numbers match. Only
     * the first matching detail is updated, and request products with no match are ignored.
     */
    private static void updateOrderPreCalculatedGoodsPayAmt(OrderCreateReqData data, MealOrderInfoModel order) {
        if (order.getDetailList() != null && !order.getDetailList().isEmpty() && data.detailList != null && !data.detailList.isEmpty()) {
            for (OrderCreateReqData.ProductParam productParam : data.detailList) {
                for (MealOrderProductModel detailModel : order.getDetailList()) {
                    if (TextUtils.equals(detailModel.getThirdDetailNo(), productParam.getThirdDetailNo())) {
                        detailModel.setPreCalculatedGoodsPayAmt(productParam.getPreCalculatedGoodsPayAmt());
                        detailModel.setInvolvedTaxRateStr(productParam.getInvolvedTaxRateStr());
                        detailModel.setFreeTaxRateStr(productParam.getFreeTaxRateStr());
                        detailModel.setServiceChargeId(productParam.getServiceChargeId());
                        detailModel.setServiceFee(productParam.getServiceFee());
                        detailModel.setPackFee(productParam.getPackFee());
                        detailModel.setExtraFee(productParam.getExtraFee());
                        detailModel.setIsIncludeIncome(productParam.getIsIncludeIncome());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 确认出票
     */
    public MealOrderInfoModel confirmOrderPrint(HeavyConfirmPrintReqData req) throws FyException {
        OfflineServerManager.getOfflineConfig()
                .getOnOfflineDataCallback().confirmOrderPrint(req);
        return queryOrderByNo(req);
    }

    public MealOrderInfoModel addDishes(HeavyAddProductReqData data) throws FyException {

        String datetime = ServerUtils.getDateTime();
        long time = System.currentTimeMillis();
        MealOrderInfoModel order = ServerDBManager
                .getInstance().findMealOrderInfo(data.getThirdOrderNo());
        long t1 = addDishesCostLog("查询订单", time, time, data.getThirdOrderNo());
        // 订单不存在
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        OrderUtils.checkOrder(data, order);

        // 调整订单版本
        order.addVersion(datetime);
        // Adding dishes marks the order as state "88" and clears the sync flag. Unlike
        // confirmOrder, an empty memo here blanks the stored memo.
        order.setNeedSync(false);
        // 订单加菜状态
        order.setOrderState("88");
        order.setUserMemo(TextUtils.isEmpty(data.getUserMemo()) ? "" : data.getUserMemo());
        OrderUtils.checkCommissionCalcList(data.getCommissionCalcList(), order.getThirdOrderNo());
        order.setCommissionCalcList(ServerDBManager.getInstance().findOrderCommissionList(order.getThirdOrderNo()));
        long t2 = addDishesCostLog("订单校验", time, t1, data.getThirdOrderNo());

        // 获取添加商品
        List<MealOrderProductModel> addProductList = heavyProductList(
                I18nUtils.getString(R.string.zhong_can_jia_cai), true, order, data.detailList, data);
        order.getDetailList().addAll(addProductList);
        long t3 = addDishesCostLog("商品构建", time, t2, data.getThirdOrderNo());

        // 更新订单以及餐桌
        MealTableInfoModel mealTable = OrderUtils.heavyUpdateTableInfo(false, null, order, true, true);
        long t4 = addDishesCostLog("更新桌台信息", time, t3, data.getThirdOrderNo());
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, mealTable);
        long t5 = addDishesCostLog("保存订单桌台", time, t4, data.getThirdOrderNo());
        // 优惠券处理
        order = OrderUtils.orderChangeUpdateCoupon("ca_10", order, false, true);
        long t6 = addDishesCostLog("券处理", time, t5, data.getThirdOrderNo());
        // 通知订单变更
        OrderUtils.notifyOrderMessage(mealTable, order, data);

        long t7 = addDishesCostLog("订单通知", time, t6, data.getThirdOrderNo());
        ServerUtils.reqeustLog(data, "addDishes  重餐加菜 "
                + order.getThirdOrderNo() + " 订单状态：" + order.getOrderState());
        // 保存离线打印记录
        saveOfflinePrintRecord(order, addProductList, I18nUtils.getString(R.string.jia_cai), data.getAppSn());
        addDishesCostLog("尾部打印记录", time, t7, data.getThirdOrderNo());
        return order;
    }

    /**
     * Returns the current time so the next step measures from here. For example, with a start of
     * 1000, a previous time of 1040 and a current time of 1100, the segment is 60ms and the total
     * is 100ms.
     */
    private long addDishesCostLog(String step, long totalStartTime, long previousTime, String thirdOrderNo) {
        long currentTime = System.currentTimeMillis();
        XLog.d("addDishes打点 " + thirdOrderNo + " " + step +
                " 段耗时=" + (currentTime - previousTime) + "ms" + " 总耗时=" + (currentTime - totalStartTime) + "ms");
        return currentTime;
    }
}
