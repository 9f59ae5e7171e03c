package com.talvatia.pay.offline.service;

import android.text.TextUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.BaseReqData;
import com.talvatia.pay.offline.request.HeavyAddProductReqData;
import com.talvatia.pay.offline.request.HeavyDishHurryReqData;
import com.talvatia.pay.offline.request.HeavyOrderCancelReqData;
import com.talvatia.pay.offline.request.HeavyUpdateTableReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.utils.Logger;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Order-side operations for table (heavy meal) orders. Every public method reads the current rows,
 * changes them in memory, saves them, and then notifies.
 */
public class MealOrderService {

    /**
     * 将下单商品参数转换为订单明细（含套餐子商品、规格）并保存
     */
    private List<MealOrderProductModel> heavyProductList(String label, boolean saveFlag, MealOrderInfoModel orderInfoModel,
            List<OrderCreateReqData.ProductParam> paramList, BaseReqData reqData) throws FyException {
        // Tax info is copied only from these two request types. Any other request leaves the
        // order's tax list unchanged. The copy happens even when paramList is empty.
        if (reqData instanceof OrderCreateReqData) {
            orderInfoModel.setOrderTaxInfoList(((OrderCreateReqData) reqData).getOrderTaxInfoList());
        }
        if (reqData instanceof HeavyAddProductReqData) {
            orderInfoModel.setOrderTaxInfoList(((HeavyAddProductReqData) reqData).getOrderTaxInfoList());
        }
        List<MealOrderProductModel> productModelList;
        // A null or empty paramList returns null, not an empty list, and nothing is saved. Callers
        // must handle null.
        if (paramList != null && paramList.size() > 0) {
            productModelList = new ArrayList<>(paramList.size());
            List<DetailStandardModel> standardList = new ArrayList<>(paramList.size());
            for (int i = 0; i < paramList.size(); i++) {
                OrderCreateReqData.ProductParam param = paramList.get(i);
                // Items that carry detailStandardData skip the product lookup. They are converted
                // together at the end and placed ahead of the regular items.
                if (param.getDetailStandardData() != null) {
                    standardList.add(param.getDetailStandardData());
                } else {
                    ProductModel productModel;
                    // A goodsId of 0 builds the product from the request alone. Both the discount
                    // price and the member price take the cashier price.
                    if (param.getGoodsId() == 0L) {
                        //没有商品ID时按传入的信息构造商品
                        productModel = new ProductModel();
                        productModel.setGoodsName(param.getGoodsName());
                        productModel.setDiscountPrice(param.getCashierDisPrice());
                        productModel.setMemberPrice(param.getCashierDisPrice());
                        productModel.setMemberPoints(param.getGoodsMemberPoints());
                    } else {
                        productModel = SqliteProductManager.getInstance().findProduct(param.getGoodsId());
                    }
                    if (productModel == null) {
                        // Throwing here aborts the whole call. Spec and package-child rows of
                        // earlier items are already written, but parent detail rows are written
                        // only at the end.
                        throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_bu_cun_zai));
                    }
                    MealOrderProductModel detailModel = OrderUtils.productReqDataToOrderProductModel(param, productModel);
                    detailModel.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
                    OrderUtils.orderProductModelAddReqData(detailModel, reqData);
                    String thirdDetailNo = detailModel.getThirdDetailNo();
                    // A caller-supplied thirdDetailNo is kept. One is generated only when it is
                    // empty, seeded from the order number plus the label.
                    if (TextUtils.isEmpty(thirdDetailNo)) {
                        thirdDetailNo = ServerUtils.nextThirdDetailNo(orderInfoModel.getThirdOrderNo() + " " + label,
                                detailModel.getDishTalvatiaId());
                    }
                    detailModel.setThirdDetailNo(thirdDetailNo);
                    // Creation and update times both take the order's recUpdTm, so every new
                    // detail carries the order's timestamp.
                    detailModel.setDishCrtTm(orderInfoModel.getRecUpdTm());
                    detailModel.setDishUpdTm(orderInfoModel.getRecUpdTm());
                    if (productModel.isPackage()) {
                        productModel.parsePckJSON(false);
                        detailModel.setIsPackageGoods("1");
                        List<MealOrderProductModel> pkgProductList = OrderUtils.pkgProductReqDataToOrderProductList(param.getPkgOptionGoodsList(),
                                productModel);
                        //套餐子商品原价合计
                        long pkgOriginalAmt = 0L;
                        for (MealOrderProductModel pkgProduct : pkgProductList) {
                            // This must run after the parent's thirdDetailNo is set above, because
                            // each child's number is derived from it.
                            pkgProduct.setThirdDetailNo(ServerUtils.nextThirdDetailNo(detailModel.getThirdDetailNo() + " " + label
                                    + I18nUtils.getString(R.string.tao_can_zi_shang_pin), detailModel.getDishTalvatiaId()));
                            // A child's thirdOrderNo is the parent's thirdDetailNo, not the order
                            // number. This is what ties the child to its package line.
                            pkgProduct.setThirdOrderNo(detailModel.getThirdDetailNo());
                            pkgProduct.setIsPackageGoods("2");
                            OrderUtils.orderProductModelAddReqData(pkgProduct, reqData);
                            List<MealOrderSpecModel> pkgSpecList = pkgProduct.getPkgSpecList();
                            long specExtraAmt;
                            if (pkgSpecList != null && pkgSpecList.size() > 0) {
                                specExtraAmt = 0L;
                                for (MealOrderSpecModel specModel : pkgSpecList) {
                                    // Specs are linked to their child before saving, and their
                                    // extra prices are summed for the original-price total.
                                    specModel.linkOrderProductModel(pkgProduct);
                                    specExtraAmt += specModel.getDetailExtraPrice();
                                }
                                ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(pkgSpecList);
                            } else {
                                specExtraAmt = 0L;
                            }
                            // pkgOriginalAmt is only used in the log line below and is never
                            // stored. Example: a child at 1000 with spec extras of 200 and
                            // packageNumber 2 adds goodsTotalAmt(1200, 2).
                            pkgOriginalAmt += AmtHelps.goodsTotalAmt(pkgProduct.getGoodsDisPrice() + specExtraAmt, pkgProduct.getPackageNumber());
                            // A child's goodsNumber is derived from the parent's count, the copies
                            // and the packageNumber. This keeps it in step with the parent's
                            // quantity.
                            pkgProduct.setGoodsNumber(AmtHelps.pkgProductTotalCount(detailModel.getGoodsNumber(),
                                    pkgProduct.getPkgGoodsCopies(), pkgProduct.getPackageNumber()));
                        }
                        Logger.d(detailModel.getGoodsName() + " \u5957\u9910\u539f\u5355\u4ef7:" + pkgOriginalAmt
                                + " \u5957\u9910\u51fa\u552e\u5355\u4ef7:" + detailModel.getCashierDisPrice()
                                + " \u5171\u4f18\u60e0\u603b\u91d1\u989d\uff1a"
                                + AmtHelps.goodsTotalAmt(pkgOriginalAmt - detailModel.getCashierDisPrice(), detailModel.getGoodsNumber()));
                        // Children are saved here, before the parent rows are saved at the end of
                        // the method.
                        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(saveFlag, pkgProductList);
                        detailModel.setPackageDetailList(pkgProductList);
                    } else {
                        List<MealOrderSpecModel> orderSpecList = OrderUtils.getOrderSpecList(param, detailModel, productModel);
                        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(orderSpecList);
                        detailModel.setSpecList(orderSpecList);
                    }
                    productModelList.add(detailModel);
                }
            }
            // Standard-data items are inserted at index 0, so they come first in both the saved
            // and the returned list.
            productModelList.addAll(0, OrderUtils.detailStandardListToModelList(orderInfoModel, standardList, orderInfoModel.getRecUpdTm()));
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(saveFlag, productModelList);
        } else {
            productModelList = null;
        }
        return productModelList;
    }

    /**
     * 修改桌台信息
     */
    public MealOrderInfoModel modifyOrderBaseInfo(HeavyUpdateTableReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealTableInfoModel tableInfoModel = db.findMealTableInfo(reqData.getTableTalvatiaId());
        if (tableInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        // A table that can still be opened has no open session to modify, so the request is
        // rejected.
        if (tableInfoModel.canOpen()) {
            throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_bu_fu));
        }
        MealOrderInfoModel orderInfoModel;
        String dateTime = ServerUtils.getDateTime();
        // With no order yet, only the table row changes and the method returns null. Every field
        // is copied unconditionally here, unlike the order path below.
        if (!tableInfoModel.isOrderStatus() || TextUtils.isEmpty(tableInfoModel.getThirdOrderNo())) {
            ServerUtils.reqeustLog(reqData, "modifyOrderBaseInfo  修改订单信息(开台未下单) " + reqData.getTableTalvatiaId());
            tableInfoModel.setGuestsCount(reqData.getGuestsCount());
            tableInfoModel.setOpenCashierId(reqData.getOpenCashierId());
            tableInfoModel.setTableRemarks(reqData.getTableRemarks());
            tableInfoModel.setIsOrderLocked(reqData.getIsOrderLocked());
            tableInfoModel.setIsPrintSettleList(reqData.getIsPrintSettleList());
            tableInfoModel.setNeedSync(true);

            db.saveOrUpdateTableInfo(tableInfoModel);
            OrderUtils.notifyOrderMessage(tableInfoModel, null, reqData);
            return null;
        }

        ServerUtils.reqeustLog(reqData, "modifyOrderBaseInfo  修改订单信息 " + tableInfoModel.getThirdOrderNo());
        orderInfoModel = db.findMealOrderInfo(tableInfoModel.getThirdOrderNo(), true);
        db.saveOrUpdateMealOrderInfo(orderInfoModel, true);

        // The cashier and remarks are always overwritten. The fields below keep their old values
        // when the request gives an empty string or a negative guest count.
        orderInfoModel.setOpenCashierId(reqData.getOpenCashierId());
        orderInfoModel.setTableRemarks(reqData.getTableRemarks());
        if (!TextUtils.isEmpty(reqData.getHasNormalStandard())) {
            orderInfoModel.setHasNormalStandard(reqData.getHasNormalStandard());
        }

        tableInfoModel.setTableRemarks(reqData.getTableRemarks());
        if (reqData.getGuestsCount() >= 0) {
            orderInfoModel.setGuestsCount(reqData.getGuestsCount());
        }
        if (!TextUtils.isEmpty(reqData.getIsOrderLocked())) {
            orderInfoModel.setIsOrderLocked(reqData.getIsOrderLocked());
        }
        if (!TextUtils.isEmpty(reqData.getIsPrintSettleList())) {
            orderInfoModel.setIsPrintSettleList(reqData.getIsPrintSettleList());
        }

        // The sync callback runs before the version bump and the table save. On failure its code
        // and message are thrown, and neither is applied.
        HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().heavyOfflineSyncData(orderInfoModel);
        if (!status.success) {
            throw new FyException(status.code, status.msg);
        }
        orderInfoModel.addVersion(dateTime);
        // The table is rebuilt from the updated order so that both rows are saved together.
        tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderInfoModel, true, true);
        tableInfoModel.setNeedSync(true);
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(tableInfoModel, null, reqData);
        // The order is re-read so the caller gets the stored state.
        return db.findMealOrderInfo(orderInfoModel.getThirdOrderNo());
    }

    /**
     * 重餐撤单，有支付记录的订单不允许撤单
     */
    public MealOrderInfoModel cancelHeavyMealOrder(HeavyOrderCancelReqData reqData) throws FyException {
        ServerDBManager dbManager = ServerDBManager.getInstance();
        MealTableInfoModel tableInfoModel = dbManager.findMealTableInfo(reqData.getTableTalvatiaId());
        if (tableInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        if (tableInfoModel.canOpen()) {
            throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_bu_fu));
        }
        MealOrderInfoModel orderInfoModel = null;
        MealOrderInfoModel resultModel = null;
        // Read before the table is reset or its union list is cleared, so the value reflects the
        // table as it was.
        boolean noMessage = tableInfoModel.isUnionTable();
        String dateTime = ServerUtils.getDateTime();
        if (!TextUtils.isEmpty(tableInfoModel.getThirdOrderNo())) {
            orderInfoModel = dbManager.findMealOrderInfo(tableInfoModel.getThirdOrderNo());
            // Any paid amount blocks cancellation. The payment must be refunded first.
            if (orderInfoModel.getTotalPayAmt() > 0) {
                throw new FyException(I18nUtils.getString(R.string.zhuo_tai_you_zhi_fu_ji_lu_dqing_xian_tui_kuan_hou_zai_che_dan_i));
            }
            ServerUtils.reqeustLog(reqData, "cancelHeavyMealOrder  重餐撤单 " + orderInfoModel.getThirdOrderNo());
            orderInfoModel.setOrderCancelReason(reqData.getCancelReason());
            orderInfoModel.setOrderState("00");
            orderInfoModel.setMealConfirmChannel("01");
            orderInfoModel.addVersion(dateTime);
            orderInfoModel.setNeedSync(false);
            // A separate copy collects details plus package children. This lets all of them be
            // saved in one call without adding to the list being iterated.
            List<MealOrderProductModel> list = new LinkedList<>();
            list.addAll(orderInfoModel.getDetailList());
            for (MealOrderProductModel orderProduct : orderInfoModel.getDetailList()) {
                orderProduct.setDishCancelReason(reqData.getCancelReason());
                orderProduct.addVersion(dateTime);
                OrderUtils.updateProductInfo(reqData, orderProduct);
                if (orderProduct.isPackage() && orderProduct.getPackageDetailList() != null) {
                    //套餐子商品也设置取消原因
                    for (MealOrderProductModel product : orderProduct.getPackageDetailList()) {
                        product.setDishCancelReason(reqData.getCancelReason());
                    }
                    list.addAll(orderProduct.getPackageDetailList());
                }
            }
            dbManager.saveOrUpdateMealOrderProductList(list);
            tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderInfoModel, false, false);
            resultModel = dbManager.findMealOrderInfo(orderInfoModel.getThirdOrderNo());
        } else {
            //开台未下单，解除拼台后重置桌台
            OrderUtils.clearUnionTableList(tableInfoModel);
            ServerUtils.reqeustLog(reqData, "cancelHeavyMealOrder 重餐撤单(开台未下单) " + reqData.getTableTalvatiaId());
            tableInfoModel.reset();
        }
        // Here the table is marked for sync while the order itself was marked not to sync.
        tableInfoModel.setNeedSync(true);
        dbManager.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        if (!noMessage) {
            //拼台时不发送通知
            OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, reqData);
        }
        return resultModel;
    }

    /**
     * 重餐强制撤单
     */
    public MealOrderInfoModel offlineCancelHeavyMealOrder(HeavyOrderCancelReqData reqData) throws FyException {
        // The forced cancel skips the open-state and paid-amount checks that the normal cancel
        // applies.
        ServerDBManager dbManager = ServerDBManager.getInstance();
        MealTableInfoModel tableInfoModel = dbManager.findMealTableInfo(reqData.getTableTalvatiaId());
        if (tableInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        MealOrderInfoModel orderInfoModel = null;
        MealOrderInfoModel resultModel = null;
        boolean noMessage = tableInfoModel.isUnionTable();
        String dateTime = ServerUtils.getDateTime();
        if (!TextUtils.isEmpty(tableInfoModel.getThirdOrderNo())) {
            orderInfoModel = dbManager.findMealOrderInfo(tableInfoModel.getThirdOrderNo());
            ServerUtils.reqeustLog(reqData, "offlineCancelHeavyMealOrder  重餐强制撤单 " + orderInfoModel.getThirdOrderNo());
            orderInfoModel.setOrderCancelReason(reqData.getCancelReason());
            orderInfoModel.setOrderState("00");
            orderInfoModel.setMealConfirmChannel("01");
            orderInfoModel.addVersion(dateTime);
            orderInfoModel.setTmTalvatiaId(reqData.getTmTalvatiaId());
            orderInfoModel.setNeedSync(false);
            List<MealOrderProductModel> list = new LinkedList<>();
            list.addAll(orderInfoModel.getDetailList());
            for (MealOrderProductModel orderProduct : orderInfoModel.getDetailList()) {
                orderProduct.setDishCancelReason(reqData.getCancelReason());
                orderProduct.addVersion(dateTime);
                // The detail's dishTalvatiaId is replaced with the request's tmTalvatiaId. The same is
                // done for package children.
                orderProduct.setDishTalvatiaId(reqData.getTmTalvatiaId());
                OrderUtils.updateProductInfo(reqData, orderProduct);
                if (orderProduct.isPackage() && orderProduct.getPackageDetailList() != null) {
                    //套餐子商品也设置取消原因
                    for (MealOrderProductModel product : orderProduct.getPackageDetailList()) {
                        product.setDishCancelReason(reqData.getCancelReason());
                        product.setDishTalvatiaId(reqData.getTmTalvatiaId());
                    }
                    list.addAll(orderProduct.getPackageDetailList());
                }
            }
            dbManager.saveOrUpdateMealOrderProductList(list);
            tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderInfoModel, false, false);
            resultModel = dbManager.findMealOrderInfo(orderInfoModel.getThirdOrderNo());
        } else {
            //开台未下单，解除拼台后重置桌台
            ServerUtils.reqeustLog(reqData, "offlineCancelHeavyMealOrder  重餐强制撤单(开台未下单) " + reqData.getTableTalvatiaId());
            OrderUtils.clearUnionTableList(tableInfoModel);
            tableInfoModel.reset();
        }
        // Unlike the normal cancel, the table is saved with needSync false.
        tableInfoModel.setNeedSync(false);
        dbManager.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        if (!noMessage) {
            //拼台时不发送通知
            OrderUtils.notifyOrderMessage(tableInfoModel, null, reqData);
        }
        // A print record is written only when an order existed. It lists top-level details only.
        if (orderInfoModel != null) {
            saveOfflinePrintRecord(orderInfoModel, orderInfoModel.getDetailList(), I18nUtils.getString(R.string.che_dan), reqData.getAppSn());
        }
        return resultModel;
    }

    /**
     * 催菜
     */
    public MealOrderInfoModel hurryDish(HeavyDishHurryReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealOrderInfoModel orderInfoModel = db.findMealOrderInfo(reqData.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        String dateTime = ServerUtils.getDateTime();
        OrderUtils.checkOrder(reqData, orderInfoModel);
        ServerUtils.reqeustLog(reqData, "hurryDish  重餐催菜 " + reqData.getThirdOrderNo() + " " + reqData.getHurryThirdDetailList());
        // Only details named in the request are touched. Requested numbers that match no detail
        // are ignored without error.
        List<MealOrderProductModel> list = new ArrayList<>(reqData.getHurryThirdDetailList().size());
        for (MealOrderProductModel detailModel : orderInfoModel.getDetailList()) {
            if (!reqData.getHurryThirdDetailList().contains(detailModel.getThirdDetailNo())) {
                //只处理传过来的明细
                continue;
            }
            // The call time is set only for dishes still waiting to be called.
            if (detailModel.isWaitCallDish()) {
                detailModel.setDetailCallTm(dateTime);
            }
            // "ca_23" sets the flag to "4" and leaves the hurried time unchanged. Any other action
            // sets "1" and stamps the time.
            if ("ca_23".equals(reqData.getActonType())) {
                detailModel.setDishHasHurried("4");
            } else {
                detailModel.setDishHasHurried("1");
                detailModel.setDishHurriedTm(dateTime);
            }
            OrderUtils.updateProductInfo(reqData, detailModel);
            detailModel.addVersion(false, dateTime);
            detailModel.setDishUpdTm(dateTime);
            list.add(detailModel);
        }

        orderInfoModel.addVersion(dateTime);
        db.saveOrUpdateMealOrderProductList(list);
        // The table is derived from the order, since no table row is looked up here.
        MealTableInfoModel tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, false, false);
        tableInfoModel.setNeedSync(true);
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, reqData);
        // The print record lists only the hurried details.
        saveOfflinePrintRecord(orderInfoModel, list, I18nUtils.getString(R.string.cui_cai), reqData.getAppSn());
        return orderInfoModel;
    }

    /**
     * 重餐取消预结
     */
    public MealOrderInfoModel cancelPrePrint(TableBaseReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealOrderInfoModel orderInfoModel = db.findMealOrderInfo(reqData.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        String dateTime = ServerUtils.getDateTime();
        OrderUtils.checkOrder(reqData, orderInfoModel);
        ServerUtils.reqeustLog(reqData, "cancelPrePrint  重餐取消预结 " + reqData.getThirdOrderNo());
        orderInfoModel.setIsPrintSettleList("0");
        orderInfoModel.setRecUpdTm(dateTime);
        // A missing table is passed on as null. Only the settle flag and update time are copied to
        // it, and no sync flag is set.
        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(orderInfoModel.getTableTalvatiaId());
        if (tableInfoModel != null) {
            tableInfoModel.setIsPrintSettleList(orderInfoModel.getIsPrintSettleList());
            tableInfoModel.setRecUpdTm(orderInfoModel.getRecUpdTm());
        }
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(null, orderInfoModel, reqData);
        return orderInfoModel;
    }

    /**
     * 重餐待支付订单押金退款
     */
    public MealOrderInfoModel refundDishDepositAmt(QueryOrderInfoReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealOrderInfoModel orderInfoModel = db.findMealOrderInfo(reqData.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        String dateTime = ServerUtils.getDateTime();
        boolean isCenterServer = OfflineServerManager.getInstance().isCenterServer();
        // Order checks are skipped on the center server.
        if (!isCenterServer) {
            OrderUtils.checkOrder(reqData, orderInfoModel);
        }
        ServerUtils.reqeustLog(reqData, "refundDishAmt  重餐待支付 押金退款 " + reqData.getThirdOrderNo());
        List<MealOrderProductModel> list = new ArrayList<>(5);
        long depositAmt = 0;
        for (MealOrderProductModel detailModel : orderInfoModel.getDetailList()) {
            // Deleted details and non-deposit details are not refunded.
            if (detailModel.isDelete() || !detailModel.isDepositProduct()) {
                continue;
            }
            OrderUtils.updateProductInfo(reqData, detailModel);
            detailModel.addVersion(false, dateTime);
            detailModel.setDishUpdTm(dateTime);
            detailModel.setDishRefundTm(dateTime);
            detailModel.setDishState("0");
            list.add(detailModel);
            // depositAmt sums the deposit lines. For example, 500 + 300 = 800, and an online
            // refund is attempted only if payments exist and total paid is at least 800.
            depositAmt += detailModel.getTotalCashierAmt();
        }
        // With no deposit lines, this throws before anything is written.
        if (list.isEmpty()) {
            throw new FyException(I18nUtils.getString(R.string.wu_ya_jin_ke_tui_dqing_shao_hou_zai_shi));
        }
        String msg = null;
        if (!orderInfoModel.getOrderPayList().isEmpty() && orderInfoModel.getTotalPayAmt() >= depositAmt) {
            HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onRefundOrderDepositAmt(reqData.getPaySsn(), orderInfoModel, list);
            if (!status.success) {
                // A failed online refund does not stop the local refund. The details are still
                // saved and notified, and the message is thrown only at the end.
                msg = I18nUtils.getString(R.string.tui_ya_jin_cheng_gong_djin_e_tui_kuan_yi_chang_dqing_shou_dong_tui_kuan) + status.msg + "）";
            } else {
                //保存最新的支付流水
                MealOrderInfoModel payInfoModel = (MealOrderInfoModel) status.obj;
                // With no payment data returned, the stored payment list stays unchanged.
                if (payInfoModel != null) {
                    orderInfoModel.setOrderPayList(payInfoModel.getOrderPayList());
                    db.saveOrUpdateMealOrderPayList(orderInfoModel.getThirdOrderNo(), orderInfoModel.getOrderPayList());
                }
            }
        }

        orderInfoModel.addVersion(dateTime);
        db.saveOrUpdateMealOrderProductList(list);
        MealTableInfoModel tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, false, false);
        tableInfoModel.setNeedSync(true);
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, reqData);
        // Throwing after the save means the caller gets an error even though the deposit lines are
        // already marked refunded.
        if (!TextUtils.isEmpty(msg)) {
            throw new FyException(msg);
        }
        return orderInfoModel;
    }

}
