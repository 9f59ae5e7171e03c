/*
 * Brings the tax detail lines of a stored meal order in line with the request's tax list. An
 * existing tax line is a detail row marked as a tax-fee product whose goods id equals the temp
 * goods id. A tax line is reused when its goods name equals a tax type name; otherwise a new line
 * is built from the tax info. Lines left unmatched are removed from the order and the database
 * before amounts are recalculated and saved. Any runtime failure is logged and rethrown as
 * FyException, and the log block is always closed.
 */
package com.talvatia.pay.saas.manager;

import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline tax check of a stored meal order: takes the tax list the cashier calculated, keeps one
 * tax line (CUS_TAXFEE on the temp goods) per tax charged on top of the price, removes the tax
 * lines of taxes no longer charged, recalculates the order amounts and saves the order.
 */
public class OrderTaxCheckWork {

    /**
     * Log text for one run, opened by packageLogStart and closed in the finally block.
     */
    StringBuffer logInfo = new StringBuffer();

    private final MealOrderInfoModel orderInfoModel;
    private final OrderConfirmVerityReqData reqData;

    public OrderTaxCheckWork(MealOrderInfoModel orderInfoModel, OrderConfirmVerityReqData reqData) {
        this.orderInfoModel = orderInfoModel;
        this.reqData = reqData;
    }

    public MealOrderInfoModel onWork() throws FyException {
        DeviceLogUtils.packageLogStart(logInfo, "OrderTaxCheckWork 订单税费校验 订单号=" + orderInfoModel.getThirdOrderNo());
        try {
            List<OrderTaxInfoModel> taxList = reqData.getOrderTaxInfoList();
            // The request's list replaces the order's list as it is, even when it is null.
            orderInfoModel.setOrderTaxInfoList(taxList);
            // A null detail list is replaced so new tax lines can be added to it.
            if (orderInfoModel.getDetailList() == null) {
                orderInfoModel.setDetailList(new ArrayList<MealOrderProductModel>());
            }
            long tempGoodsId = SqliteProductManager.getInstance().getTempGoodsId();
            List<MealOrderProductModel> oldTaxLines = new ArrayList<>();
            for (MealOrderProductModel detail : orderInfoModel.getDetailList()) {
                if (detail.isTaxFeeProduct() && detail.getGoodsId() == tempGoodsId) {
                    oldTaxLines.add(detail);
                }
            }
            List<MealOrderProductModel> saveList = new ArrayList<>();
            if (taxList != null) {
                for (OrderTaxInfoModel taxInfo : taxList) {
                    // Taxes included in the price, or with no positive amount, get no line, so an
                    // old line for such a tax stays in oldTaxLines and is deleted below.
                    if (!taxInfo.isTaxOut() || taxInfo.getTaxAmount() <= 0) {
                        continue;
                    }
                    MealOrderProductModel taxLine = null;
                    for (MealOrderProductModel old : oldTaxLines) {
                        // Names must match exactly. Example: with taxes "VAT" and "Service" and
                        // old lines "VAT" and "City", the "VAT" line is reused, a "Service" line
                        // is added and the "City" line is deleted.
                        if (taxInfo.getTaxTypeName() != null && taxInfo.getTaxTypeName().equals(old.getGoodsName())) {
                            taxLine = old;
                            break;
                        }
                    }
                    if (taxLine == null) {
                        taxLine = OrderUtils.productWithTaxInfo(taxInfo);
                        taxLine.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
                        // The new line's detail number is built from the tax type name and the
                        // logged-in terminal id.
                        taxLine.setThirdDetailNo(ServerUtils.nextThirdDetailNo(taxInfo.getTaxTypeName(), LoginCtrl.getInstance().getUserModel().getTermId()));
                        orderInfoModel.getDetailList().add(taxLine);
                    } else {
                        // Taking the matched line out keeps it from being deleted and from
                        // matching a second tax with the same name.
                        oldTaxLines.remove(taxLine);
                        taxLine.withTaxIfno(taxInfo);
                    }
                    saveList.add(taxLine);
                }
            }
            // 不再收取的税费，删除对应的税费商品
            orderInfoModel.getDetailList().removeAll(oldTaxLines);
            if (!oldTaxLines.isEmpty()) {
                ServerDBManager.getInstance().deleteMealOrderProductList(oldTaxLines);
            }
            // Amounts are recalculated only once the detail list holds the final tax lines.
            OrderUtils.calcOrderProductAmt(orderInfoModel);
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(saveList);
            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
            DeviceLogUtils.packageLog(logInfo, "税费商品=" + saveList + " 删除=" + oldTaxLines);
            return orderInfoModel;
        } catch (RuntimeException e) {
            DeviceLogUtils.packageLog(logInfo, "校验失败 " + e.getMessage());
            throw new FyException(e.getMessage());
        } finally {
            DeviceLogUtils.packageLogEnd(logInfo);
        }
    }
}
