/*
 * Opens, batch-opens (optionally as one merged table) and clears dine-in tables, lists table
 * states, finds or fetches a sub-table for a parent table, and stores per-table extra data such as
 * a deposit order number. Desk master data is read from SqliteProductManager, and table, order,
 * deposit, reserve and extra records are read and written through ServerDBManager. Opening resets
 * a table record, fills it from the desk and the request, optionally binds an order, and saves its
 * deposit and reservation. The extra record written by saveDepositOrderNo and saveCouponInfo is
 * deleted whenever a table is opened or cleared.
 */
package com.talvatia.pay.offline.service;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.HeavyBatchOpenTableReqData;
import com.talvatia.pay.offline.request.HeavyOpenTableReqData;
import com.talvatia.pay.offline.request.SubTableInfoReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.request.TableDepositOrderReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TableReserveModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealTableDepositModel;
import com.talvatia.pay.server.model.MealTableExtModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 堂食-餐桌接口
 */
public class MealTableService {

    /**
     * Created eagerly and holds no fields of its own, so every caller shares the same stateless
     * instance and all data lives in the two database managers.
     */
    private static MealTableService service = new MealTableService();

    public static MealTableService getInstance(){
        return service;
    }

    //开台
    public MealTableInfoModel openTable(HeavyOpenTableReqData req) throws FyException {
        // 本地数据校验
        DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(req.getTableTalvatiaId());
        // The desk must exist in the product database; if it is missing, the call throws before
        // anything is read or written.
        if (deskInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        // 桌台信息
        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(req.getTableTalvatiaId());
        // When the stored record cannot be opened and its state is not "04", the state is
        // refreshed once through onlineUpdateTableState and checked again; if it is still blocked,
        // error 600002 asks the user to refresh. With no stored record, a new one is built for the
        // id.
        if (tableInfoModel != null) {
            if (!tableInfoModel.canOpen() && !"04".equals(tableInfoModel.getTableState())) {
                tableInfoModel = OrderUtils.onlineUpdateTableState(tableInfoModel);
            }
            //验证状态
            if (!tableInfoModel.canOpen() && !"04".equals(tableInfoModel.getTableState())) {
                throw new FyException("600002", I18nUtils.getString(R.string.qing_zhong_xin_shua_xin_zhuo_tai_zhuang_tai));
            }
        } else {
            tableInfoModel = OrderUtils.newTableInfoModel(req.getTableTalvatiaId());
        }

        // One timestamp is taken here and reused for the table's openTm, the bound order and the
        // deposit record, so all three carry the same open time.
        String curTime = ServerUtils.getDateTime();
        // 清空开台临时数据
        ServerDBManager.getInstance().deleteTableExtModel(req.getTableTalvatiaId());
        // 保存开台
        tableInfoModel.reset();
        // The reset on the line above drops the previous session's values before the record is
        // refilled from the desk and the request, and the extra record deleted just before it does
        // not carry over into the new session.
        tableInfoModel.setTableTalvatiaName(deskInfoModel.getTableNm());
        tableInfoModel.setSeatNum(deskInfoModel.getSeatNum());
        tableInfoModel.setTableState("01");  // 开台状态
        tableInfoModel.setGuestsCount(req.getGuestsCount());
        tableInfoModel.setTableTalvatiaId(req.getTableTalvatiaId());
        // Each opening gets a fresh seating number, and the commission list is then checked
        // against this number.
        tableInfoModel.setSeatingNo(ServerUtils.getNextSeatingNo());
        // An explicit opening cashier in the request wins; otherwise the cashier who sent the
        // request is recorded.
        if(!TextUtils.isEmpty(req.getOpenCashierId())){
            tableInfoModel.setOpenCashierId(req.getOpenCashierId());
        }else{
            tableInfoModel.setOpenCashierId(req.getCashierId());
        }
        tableInfoModel.setEatEndTime(req.getEatEndTime());
        tableInfoModel.setTableRemarks(req.getTableRemarks());
        tableInfoModel.setOpenTm(curTime);
        // Marks the record for upload; nothing is saved until saveOrUpdateTableInfo further down.
        tableInfoModel.setNeedSync(true);

        // 开台绑定订单
        if (req.getDetailStandardList() != null && !req.getDetailStandardList().isEmpty()) {
            // 就餐模式
            tableInfoModel.setEatingModel(req.getOrderModel());
            // An order is bound only when the request carries at least one detail line.
            // heavyUpdateTableInfo updates the table from this order before the order and its
            // lines are saved.
            MealOrderInfoModel orderModel = OrderUtils.tableReqToOrderInfoModel(req, tableInfoModel, req.getDetailStandardList(), curTime);
            orderModel.setHasNormalStandard(req.getHasNormalStandard());
            orderModel.setOpenCashierId(tableInfoModel.getOpenCashierId());
            // 状态更新
            OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderModel, true, false);

            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderModel);
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(true, orderModel.getDetailList());
        }

        //补充抽佣
        OrderUtils.checkCommissionCalcList(req.getCommissionCalcList(), tableInfoModel.getSeatingNo());

        // 保存开台账户
        MealTableDepositModel tableDepositModel = new MealTableDepositModel();
        // The deposit record is keyed by table id and stamped with the table's openTm, and its
        // amount is copied onto the table before the table record itself is saved.
        tableDepositModel.setDepositAmt(req.getDepositAmt());
        tableDepositModel.setOpenTm(tableInfoModel.getOpenTm());
        tableDepositModel.setTableTalvatiaId(tableInfoModel.getTableTalvatiaId());
        ServerDBManager.getInstance().saveOrUpdateTableDeposit(tableDepositModel);
        tableInfoModel.setDepositAmt(tableDepositModel.getDepositAmt());
        // The table is saved only after the order and the deposit, and only then are the change
        // message and the log sent. The reserve record pairing this table with the request's
        // reserve number is written last.
        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
        // 更新消息
        OrderUtils.notifyOrderMessage(tableInfoModel, null, req);
        // 日志
        ServerUtils.reqeustLog(req, "openTable " + req.getTableTalvatiaId() + " 开台 ");

        //处理预定单
        ServerDBManager.getInstance().saveOrUpdateTableReserve(new TableReserveModel(req.getTableTalvatiaId(), req.getReserveNo()));
        return tableInfoModel;
    }

    //批量开台(含合台)
    public List<MealTableInfoModel> batchOpenTable(HeavyBatchOpenTableReqData heavyBatchOpenTableReqData) throws FyException {
        // An empty or null list returns an empty result without logging, saving or broadcasting.
        if (heavyBatchOpenTableReqData.getOpenTableList() == null || heavyBatchOpenTableReqData.getOpenTableList().isEmpty()) {
            return new ArrayList<>(0);
        }
        // An action type of "ca_37" makes the whole batch one merged table. idx stays 0 until the
        // first order is bound.
        boolean isUnionTable = ("ca_37".equals(heavyBatchOpenTableReqData.getActionType()));
        List<MealTableInfoModel> tableInfoModelList = new ArrayList<>(heavyBatchOpenTableReqData.getOpenTableList().size());
        List<String> openTableNameList = new ArrayList<>();
        String curTime = ServerUtils.getDateTime();
        int idx = 0;
        for (HeavyBatchOpenTableReqData.OpenTableData openTableData : heavyBatchOpenTableReqData.getOpenTableList()) {
            // A missing desk and a table whose canOpen is false are skipped silently. A table
            // already in state "01" is returned as it is, but is left out of the log names and its
            // reserve record is not rewritten. The result can therefore be shorter than the
            // request.
            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(openTableData.getTableTalvatiaId());
            if (deskInfoModel == null) {
                continue;
            }
            MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(openTableData.getTableTalvatiaId());

            if (tableInfoModel != null) {
                if ("01".equals(tableInfoModel.getTableState())) {//已开台的，不重复处理
                    tableInfoModelList.add(tableInfoModel);
                    continue;
                }
                if (!tableInfoModel.canOpen()) {
                    continue;
                }
            } else {
                tableInfoModel = OrderUtils.newTableInfoModel(openTableData.getTableTalvatiaId());
            }
            // 清空开台临时数据
            ServerDBManager.getInstance().deleteTableExtModel(tableInfoModel.getTableTalvatiaId());
            // 保存开台
            tableInfoModel.reset();
            tableInfoModel.setTableTalvatiaName(deskInfoModel.getTableNm());
            tableInfoModel.setSeatNum(deskInfoModel.getSeatNum());
            tableInfoModel.setTableState("01");  // 开台状态
            tableInfoModel.setGuestsCount(openTableData.getGuestsCount());
            tableInfoModel.setTableRemarks(openTableData.getTableRemarks());
            tableInfoModel.setTableTalvatiaId(openTableData.getTableTalvatiaId());
            // Even in a merged batch, every newly opened table gets its own seating number.
            tableInfoModel.setSeatingNo(ServerUtils.getNextSeatingNo());
            tableInfoModel.setOpenTm(curTime);
            tableInfoModel.setNeedSync(true);
            //补充抽佣
            OrderUtils.checkCommissionCalcList(openTableData.getCommissionCalcList(), tableInfoModel.getSeatingNo());
            // 开台绑定订单
            if (!isUnionTable || idx == 0) {
                if (openTableData.getDetailStandardList() != null && !openTableData.getDetailStandardList().isEmpty()) {
                    // 就餐模式
                    tableInfoModel.setEatingModel(openTableData.getOrderModel());
                    MealOrderInfoModel orderModel = OrderUtils.tableReqToOrderInfoModel(heavyBatchOpenTableReqData,
                            tableInfoModel, openTableData.getDetailStandardList(), curTime);
                    orderModel.setOpenCashierId(tableInfoModel.getOpenCashierId());
                    //更新状态
                    OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderModel, true, false);

                    // In a merged batch, the order carries the name and id of the table that
                    // received it.
                    if (isUnionTable) {
                        orderModel.setUnionTableName(tableInfoModel.getTableTalvatiaName());
                        orderModel.setTableTalvatiaId(tableInfoModel.getTableTalvatiaId());
                    }

                    ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderModel);
                    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(true, orderModel.getDetailList());

                    idx = 1;
                }
            }

            //处理预定单
            ServerDBManager.getInstance().saveOrUpdateTableReserve(new TableReserveModel(openTableData.getTableTalvatiaId(), openTableData.getReserveNo()));
            // The reserve record is written for each newly opened table, then its short
            // description is collected for the log.
            tableInfoModelList.add(tableInfoModel);
            openTableNameList.add(tableInfoModel.toSimpleString());
        }

        //合台
        if (!tableInfoModelList.isEmpty() && isUnionTable) {
            // The first entry of the result list becomes the main table, including an already-open
            // table returned unchanged. Its merged name is the prefix plus the next index from the
            // database.
            MealTableInfoModel uniTableInfoModel = tableInfoModelList.get(0);
            //计算合台编号
            uniTableInfoModel.setUnionTableName(AppConst.TABLE_UNION_PREFIX + ServerDBManager.getInstance().getTableUnionIndex());

            // Every entry, including already-open ones, is marked merged ("01") and points to the
            // main table's id and merged name. Entries for which isMainUnionTable is false stop
            // syncing, so only the main table is marked for upload.
            for (MealTableInfoModel tableInfoModel : tableInfoModelList) {
                tableInfoModel.setHasUnion("01");
                tableInfoModel.setMainTermId(uniTableInfoModel.getTableTalvatiaId());
                tableInfoModel.setUnionTableName(uniTableInfoModel.getUnionTableName());
                if (!tableInfoModel.isMainUnionTable()) {
                    tableInfoModel.setNeedSync(false);
                }
            }
        }
        ServerUtils.reqeustLog(heavyBatchOpenTableReqData, "batchOpenTable " + openTableNameList
                + " 开台 "
                + "isUnionTable=" + isUnionTable);
        // All records are saved in one list call, followed by a single broadcast for every table
        // instead of a per-table message.
        ServerDBManager.getInstance().saveOrUpdateTableList(tableInfoModelList);
        // 本地数据更新后广播
        OrderUtils.notifyOrderMessageAll();
        return tableInfoModelList;
    }

    //清台
    public MealTableInfoModel cleanTable(TableBaseReqData req) throws FyException {
        // The desk must exist, as in openTable.
        DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(req.getTableTalvatiaId());
        if (deskInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }

        // 撤单流程，不进行状态校验
        if(!"05".equals(req.getOrderState())) {
            // Unless the request's order state is "05", a desk flagged as having an order or as
            // open blocks clearing with error 600002. These checks read the desk model, not the
            // stored table record.
            if (deskInfoModel.isOrderStatus()) {
                throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_you_ding_dan_dzan_bu_zhi_chi_qing_tai_i));
            }
            if (deskInfoModel.isOpenStatus()) {
                throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_you_yi_kai_tai_dzan_bu_zhi_chi_qing_tai));
            }
        }

        // 清空开台临时数据
        ServerDBManager.getInstance().deleteTableExtModel(req.getTableTalvatiaId());

        // The merged flag is taken from the desk before the table record is changed.
        boolean isUnionTable = deskInfoModel.isUnionTable();

        // 保存开台
        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(req.getTableTalvatiaId());
        if (tableInfoModel == null) {
            tableInfoModel = OrderUtils.newTableInfoModel(req.getTableTalvatiaId());
        }

        //清台时合台逻辑处理
        OrderUtils.clearUnionTableList(tableInfoModel);
        // clearUnionTableList on the line above runs while the record still holds its pre-reset
        // values. reset then clears the session, and the name and seat count are restored from the
        // desk.
        tableInfoModel.reset();
        tableInfoModel.setNeedSync(true);
        tableInfoModel.setTableTalvatiaName(deskInfoModel.getTableNm());
        tableInfoModel.setSeatNum(deskInfoModel.getSeatNum());
        // A table that is not merged gets its change message here; a merged one gets none from
        // this method.
        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
        //合台桌台更新消息发送单独处理
        if (!isUnionTable) {
            // 更新消息
            OrderUtils.notifyOrderMessage(tableInfoModel, null, req);
        }
        // 日志
        ServerUtils.reqeustLog(req, "cleanTable " + req.getTableTalvatiaId() + " 清台 ");
        return tableInfoModel;
    }


    //桌台
    public List<MealTableInfoModel> getTableTermStateList(TableBaseReqData req) throws FyException {
        // An empty table id returns all stored records as they are. Otherwise exactly one record
        // is looked up and corrected.
        List<MealTableInfoModel> list = null;
        if (TextUtils.isEmpty(req.getTableTalvatiaId())) {
            list = ServerDBManager.getInstance().findMealTableList();
        } else {
            // 重新查询是否已开台
            MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(req.getTableTalvatiaId());
            // A table with no stored record is built from desk data and persisted, so the next
            // lookup finds it.
            if (tableInfoModel == null) {
                DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(req.getTableTalvatiaId());
                tableInfoModel = OrderUtils.deskModelToTableInfoModel(deskInfoModel);
                ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
            }
            if (tableInfoModel != null) {
                // A record with no state at all is reset and saved before it is returned.
                if (TextUtils.isEmpty(tableInfoModel.getTableState())) {
                    tableInfoModel.reset();
                    ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                }
                // When the table shows an order, the order is loaded by the table's third-party
                // order number. If that order belongs to a different table, the table is reset to
                // free and saved. If no order is found, the table is left unchanged.
                if(tableInfoModel.isOrderStatus()){
                    MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderSimple(tableInfoModel.getThirdOrderNo());
                    if(orderInfoModel != null && !orderInfoModel.getTableTalvatiaId().equals(tableInfoModel.getTableTalvatiaId())){
                        XLog.d("【离线桌台矫正】tableInfoModel=" + tableInfoModel + " 对应的订单 orderInfoModel=" + orderInfoModel + " 已校正空闲状态");
                        tableInfoModel.reset();
                        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                    }
                }
                // Arrays.asList gives a fixed-size one-element list, so callers cannot add to it.
                list = Arrays.asList(tableInfoModel);
            }
        }
        // Null becomes an empty list, so callers never receive null.
        if (list == null) {
            list = new ArrayList<>(0);
        }
        // Deposit amounts are attached only to open tables and only in memory; these records are
        // not saved again here.
        for (MealTableInfoModel info : list) {
            if (info.isOpenStatus()) {
                MealTableDepositModel depositModel = ServerDBManager.getInstance().findTableDeposit(info.getTableTalvatiaId());
                if (depositModel != null) {
                    info.setDepositAmt(depositModel.getDepositAmt());
                }
            }
        }
        return list;
    }

    //获取子台号
    public DeskInfoModel getSubTableInfo(SubTableInfoReqData req) throws FyException {
        DeskInfoModel deskInfoModel;

        // The parent table must have a stored record; its children are then looked up by the
        // parent's id.
        MealTableInfoModel parentTableInfo = ServerDBManager.getInstance().findMealTableInfo(req.getParentTableTalvatiaId());
        if (parentTableInfo == null) {
            throw new FyException(I18nUtils.getString(R.string.fu_zhuo_tai_bu_cun_zai));
        }
        //查找已创建的子台号
        List<MealTableInfoModel> childTableInfoModelList = ServerDBManager.getInstance().findDeskChildList(req.getParentTableTalvatiaId());
        List<String> subTableTalvatiaIdList = new ArrayList<>(childTableInfoModelList == null ? 0 : childTableInfoModelList.size());
        MealTableInfoModel nativeChildInfoModel = null;

        if (childTableInfoModelList != null && !childTableInfoModelList.isEmpty()) {
            for (MealTableInfoModel mealTableInfoModel : childTableInfoModelList) {
                // The first free child is reused. Every other child, including any later free
                // ones, goes into the id list. For example, C1 busy, C2 free and C3 free gives
                // reuse of C2 and a list of C1 and C3.
                if (mealTableInfoModel.isFreeStatus() && nativeChildInfoModel == null) {
                    nativeChildInfoModel = mealTableInfoModel;//找到一个空闲状态的子台号
                } else {
                    subTableTalvatiaIdList.add(mealTableInfoModel.getTableTalvatiaId());
                }
            }
        }

        // With no free child, the remote callback receives the ids of the existing children. A
        // failed response is rethrown with its own code and message. On success, the returned desk
        // is cached as a table record, then reset and saved to the desk database.
        if (nativeChildInfoModel == null) {//没有找到空闲的子台号
            // 远程请求获取子台号
            req.setSubTableTalvatiaIdList(subTableTalvatiaIdList);
            HttpStatus resp = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().getSubTableInfo(req);
            if (!resp.success) {
                throw new FyException(resp.code, resp.msg);
            }
            deskInfoModel = (DeskInfoModel) resp.obj;
            //缓存到桌台列表
            MealTableInfoModel tableInfoModel = OrderUtils.deskModelToTableInfoModel(deskInfoModel);
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);

            deskInfoModel.reset();
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
        }else{
            // A reused child takes its desk data from the product database, or is built from the
            // child's table record when none is stored; it is reset and saved in either case.
            String childTalvatiaId = nativeChildInfoModel.getTableTalvatiaId();
            deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(childTalvatiaId);
            if (deskInfoModel == null) {
                deskInfoModel = OrderUtils.deskModelToTableInfoModel(nativeChildInfoModel);
            }
            deskInfoModel.reset();
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
        }

        // 日志
        ServerUtils.reqeustLog(req, "getSubTableInfo " + req.getParentTableTalvatiaId() + " 新增子桌台 " + deskInfoModel);
        return deskInfoModel;
    }

    //保存预定单号及押金
    public MealTableExtModel saveDepositOrderNo(TableDepositOrderReqData req) throws FyException {
        // A new model replaces whatever extra record the table had, holding the deposit order
        // number and amount. openTable, batchOpenTable and cleanTable delete this record.
        MealTableExtModel extModel = new MealTableExtModel();
        extModel.setDeposOrderNo(req.getDepositOrderNo());
        extModel.setDepositAmt(req.getDepositAmt());
        extModel.setTableTalvatiaId(req.getTableTalvatiaId());
        ServerDBManager.getInstance().saveOrUpdateTableExtModel(extModel);
        return extModel;
    }

    //保存优惠券信息
    public MealTableExtModel saveCouponInfo(TableDepositOrderReqData req) throws FyException{
        // Unlike saveDepositOrderNo, an existing record is updated in place, so its stored deposit
        // amount is kept and only the order number and table id are overwritten.
        MealTableExtModel extModel = ServerDBManager.getInstance().findTableExtModel(req.getTableTalvatiaId());
        if(extModel == null){
            extModel = new MealTableExtModel();
        }
        extModel.setDeposOrderNo(req.getDepositOrderNo());
        extModel.setTableTalvatiaId(req.getTableTalvatiaId());
        ServerDBManager.getInstance().saveOrUpdateTableExtModel(extModel);
        return extModel;
    }
}
