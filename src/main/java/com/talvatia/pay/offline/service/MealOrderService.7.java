package com.talvatia.pay.offline.service;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.HeavyBatchOpenTableReqData;
import com.talvatia.pay.offline.request.HeavyCloneOrderReqData;
import com.talvatia.pay.offline.request.HeavyMergeOrderReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MealOrderService {
  /**
   * Merges the orders of every table in mergedTableList into the current table's order. The
   * current table must be "01" or "02" and not locked, and its order must be "88" or "01". Each
   * merged table must be "02", and its order must be "88" or "01" with no paid amount and no
   * group-buy vouchers.
   */
  public MealOrderInfoModel mergeOrder(HeavyMergeOrderReqData reqData) throws FyException {
    //校验当前桌台信息
    MealTableInfoModel currTableInfo = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
    if (currTableInfo == null) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
    }
    //校验桌台状态
    if (!"01".equals(currTableInfo.getTableState()) && !"02".equals(currTableInfo.getTableState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
    }
    //校验订单是否锁台
    if ("1".equals(currTableInfo.getIsOrderLocked())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_chu_yu_suo_tai_zhuang_tai_dwu_fa_bing_tai));
    }
    //校验并台的桌台信息
    if (reqData.getMergedTableList() == null || reqData.getMergedTableList().size() < 1) {
      throw new FyException(I18nUtils.getString(R.string.bing_tai_zhuo_tai_bu_cun_zai_dwu_fa_bing_tai));
    }
    //校验订单是否存在
    MealOrderInfoModel currOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
    if (currOrderInfo == null) {
      throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
    }
    //校验订单状态
    if (!"88".equals(currOrderInfo.getOrderState()) && !"01".equals(currOrderInfo.getOrderState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_ding_dan_fei_dai_zhi_fu_ding_dan));
    }
    OrderUtils.checkUnionTable(currTableInfo,currOrderInfo);
    OrderUtils.checkOrder(reqData,currOrderInfo);

    // A single timestamp versions every order and product touched by this merge.
    String timeVersion = ServerUtils.getDateTime();
    List<MealTableInfoModel> mealTableInfoList = new ArrayList<>(reqData.getMergedTableList().size());
    List<MealOrderInfoModel> mealOrderInfoList = new ArrayList<>(reqData.getMergedTableList().size());
    List<MealOrderProductModel> mealOrderProductInfoList = new LinkedList<>();
    LinkedList<MealOrderSpecModel> mealOrderSpecModelList = new LinkedList<MealOrderSpecModel>();

    //并台完成后的餐位数
    long totalGuestCount = currOrderInfo.getGuestsCount();
    List<String> mergedThirdOrderNos = new ArrayList<>(reqData.getMergedTableList().size());
    long setServiceGoodsId = SqliteProductManager.getInstance().getDeskServiceGoodsId();
    for (String toMergeTableTalvatiaId : reqData.getMergedTableList()) {
      MealTableInfoModel toMergeTable = ServerDBManager.getInstance().findMealTableInfo(toMergeTableTalvatiaId);
      //被并台的桌台信息不存在  或者该桌台状态不正确
      if (toMergeTable == null || !"02".equals(toMergeTable.getTableState())) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeTableTalvatiaId + I18nUtils.getString(R.string.nbu_cun_zai_huo_zhuo_tai_zhuang_tai_bu_zheng_que));
      }

      //查询被并台的桌台的订单信息
      MealOrderInfoModel toMergeOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(toMergeTable.getThirdOrderNo());
      if (toMergeOrderInfo == null) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeTableTalvatiaId + I18nUtils.getString(R.string.nding_dan_hao_bu_cun_zai));
      }

      //被并台的订单状态必须为 待支付的订单
      if (!"88".equals(toMergeOrderInfo.getOrderState()) && !"01".equals(toMergeOrderInfo.getOrderState())) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeTableTalvatiaId + I18nUtils.getString(R.string.nding_dan_fei_dai_zhi_fu_ding_dan));
      }
      //被并台的订单已支付的订单金额
      if (toMergeOrderInfo.getTotalPayAmt() > 0) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeOrderInfo.getTableTermName() + I18nUtils.getString(R.string.nding_dan_you_zhi_fu_jin_e_dbu_neng_bei_he_dan));
      }
      //被并台订单 有使用了团购验券
      if (toMergeOrderInfo.getGroupPayList() != null && toMergeOrderInfo.getGroupPayList().size() > 0) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeOrderInfo.getTableTermName() + I18nUtils.getString(R.string.nding_dan_you_tuan_gou_yan_quan_xin_xi_dbu_neng_bei_he_dan));
      }
      // The merged order becomes state "00" with cancel type "8", a reason naming the receiving
      // order, and needSync set.
      toMergeOrderInfo.addVersion(timeVersion);
      toMergeOrderInfo.setOrderState("00");
      toMergeOrderInfo.setOrderCancelReason(I18nUtils.getString(R.string.bei) + currOrderInfo.getThirdOrderNo() + I18nUtils.getString(R.string.he_dan_le));
      toMergeOrderInfo.setCommentState("8");
      toMergeOrderInfo.setOrderCancelType("8");
      toMergeOrderInfo.setCashierId(reqData.getCashierId());
      toMergeOrderInfo.setNeedSync(true);
      //总餐位数
      totalGuestCount += toMergeOrderInfo.getGuestsCount();
      mealOrderInfoList.add(toMergeOrderInfo);
      mergedThirdOrderNos.add(toMergeOrderInfo.getThirdOrderNo());

      for (MealOrderProductModel item : toMergeOrderInfo.getDetailList()) {
        // Table-service items are not moved to the receiving order. They stay with the cancelled
        // order.
        if(item.getGoodsId() == setServiceGoodsId) continue;
        item.setThirdOrderNo(currOrderInfo.getThirdOrderNo());
        item.addVersion(timeVersion);
        item.setTableId(0);
        item.setDetailMemo(I18nUtils.getString(R.string.bing_zi) + toMergeTable.getTableTalvatiaName() + "]");
        // The cart number uses thirdDetailNo when present and falls back to detailNo. The "06_"
        // prefix matches the "06" passed as detailPayDate and to changeProductThirdDetailNo.
        if(!TextUtils.isEmpty(item.getThirdDetailNo())) {
          item.setScteCartNo("06_"+item.getThirdDetailNo());
        }else{
          item.setScteCartNo("06_"+item.getDetailNo());
        }
        item.setDetailPayDate("06");
        mealOrderProductInfoList.add(item);
        // The item is added to the list before this call, which receives the same product and spec
        // lists.
        OrderUtils.changeProductThirdDetailNo(I18nUtils.getString(R.string.bei_he_dan), item, mealOrderProductInfoList,mealOrderSpecModelList, "06");

      }
      toMergeTable.reset();
      toMergeTable.setNeedSync(true);
      mealTableInfoList.add(toMergeTable);
    }

    // The limit counts only the items moved in from merged tables, not the products already on the
    // current order. It runs after the loop, so the models have already been changed in memory,
    // but none of the save calls in this method has run yet.
    if(mealOrderProductInfoList.size() > 500){
      throw new FyException(I18nUtils.getString(R.string.bing_tai_lei_ji_de_shang_pin_shu_liang_chao_guo) + 500 + I18nUtils.getString(R.string.ge_dbu_zhi_chi_bing_tai_i));
    }
    // Merged tables are notified before the product, order and table saves below.
    for(MealTableInfoModel item : mealTableInfoList){
      OrderUtils.notifyOrderMessage(item,null,reqData);
    }
    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(mealOrderProductInfoList);
    ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(mealOrderSpecModelList);


    currOrderInfo.addVersion(timeVersion);
    currOrderInfo.setCashierId(reqData.getCashierId());
    currOrderInfo.setGuestsCount(totalGuestCount);
    MealTableInfoModel newTable = OrderUtils.heavyUpdateTableInfo(false,currTableInfo,currOrderInfo,true,true);
    // The current order is added last, so it is saved in the same batch as the cancelled orders.
    mealOrderInfoList.add(currOrderInfo);
    ServerDBManager.getInstance().saveOrUpdateMealOrderList(mealOrderInfoList,true);

    mealTableInfoList.add(newTable);
    ServerDBManager.getInstance().saveOrUpdateTableList(mealTableInfoList);

    //更新优惠
    MealOrderInfoModel dbOrderInfo = OrderUtils.orderChangeUpdateCoupon("ca_7",currOrderInfo,false);
    OrderUtils.notifyOrderMessage(newTable,dbOrderInfo,reqData);

    ServerUtils.reqeustLog(reqData,"mergeOrder  重餐合单 " + reqData.getThirdOrderNo() + " 被合并订单：" + mergedThirdOrderNos);
    SqliteProductManager.getInstance().saveOrUpdateOrderPrint(dbOrderInfo);
    return dbOrderInfo;
  }

  /**
   * Copies the current order onto each table in tableInfoList, each copy under a new third order
   * number. Returns the new orders.
   */
  public List<MealOrderInfoModel> cloneTable(HeavyCloneOrderReqData reqData) throws FyException {
    MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
    if (tableInfoModel == null) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
    }
    //校验桌台状态
    if (!"01".equals(tableInfoModel.getTableState()) && !"02".equals(tableInfoModel.getTableState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
    }
    //校验订单是否锁台
    if ("1".equals(tableInfoModel.getIsOrderLocked())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_chu_yu_suo_tai_zhuang_tai_dwu_fa_chu_li));
    }
    if (reqData.getTableInfoList() == null || reqData.getTableInfoList().size() < 1) {
      throw new FyException(I18nUtils.getString(R.string.pi_liang_zhuo_tai_bu_cun_zai_dwu_fa_chu_li));
    }
    MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
    OrderUtils.checkUnionTable(tableInfoModel,order);
    if (order == null) {
      throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
    }
    if (!"88".equals(order.getOrderState()) && !"01".equals(order.getOrderState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_ding_dan_fei_dai_zhi_fu_ding_dan));
    }
    OrderUtils.checkOrder(reqData, order);


    long setServiceGoodsId = SqliteProductManager.getInstance().getDeskServiceGoodsId();
    String dateTimeVersion = ServerUtils.getDateTime();
    List<MealTableInfoModel> tableInfoList = new ArrayList<>(reqData.getTableInfoList().size());
    List<MealOrderInfoModel> orderInfoList = new ArrayList<>(reqData.getTableInfoList().size());
    List<MealOrderProductModel> orderDetailInfoList = new LinkedList<>();
    Map<String, List<MealOrderSpecModel>> detailIdSpecMap = new LinkedHashMap<>();
    for (HeavyCloneOrderReqData.DeskInfoParam item : reqData.getTableInfoList()) {
      String talvatiaId = item.getTableTalvatiaId();
      MealTableInfoModel newTable = ServerDBManager.getInstance().findMealTableInfo(talvatiaId);
      // A missing table is created and saved at once, before later tables are checked. An existing
      // table already in ordered state aborts the whole call.
      if (newTable == null) {
        newTable = OrderUtils.newTableInfoModel(talvatiaId);
        //创建桌台成功后， 需要记录桌台的基础信息
        ServerDBManager.getInstance().saveOrUpdateTableInfo(newTable);
      } else {
        //复制的桌台 不能是已下单状态
        if (newTable.isOrderStatus()) {
          throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + newTable.getTableTalvatiaName() + I18nUtils.getString(R.string.nbu_cun_zai_huo_zhuo_tai_zhuang_tai_bu_zheng_que));
        }
      }

      //复制订单
      MealOrderInfoModel copyOrder = ServerDBManager.getInstance().findMealOrderInfo(order.getThirdOrderNo());
      copyOrder.setRecUpdTm(dateTimeVersion);
      copyOrder.setCashierId(reqData.getCashierId());
      String clsThirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.mpi_liang_kai_tai_nzhuo_tai) + talvatiaId, reqData.getTmTalvatiaId());
      copyOrder.setThirdOrderNo(clsThirdOrderNo);
      copyOrder.setTableId(0);
      copyOrder.setOrderNo(0);
      copyOrder.setTableTalvatiaId(item.getTableTalvatiaId());
      copyOrder.setTableTermName(item.getTableTermName());
      if(SettingConst.isProductMultiPay){
        //订单多支付的模式下，需要把两个订单关联起来
        copyOrder.setParentOrderNo(copyOrder.getThirdOrderNo());
      }
      orderInfoList.add(copyOrder);

      //复制订单商品
      for (MealOrderProductModel detail : copyOrder.getDetailList()) {
        //重餐时   把未确认 或者是 已经确认退菜的商品不要
        if ("0".equals(detail.getDishState()) || "0".equals(detail.getIsDishConfirm())) {
          continue;
        }
        if(setServiceGoodsId > 0 && setServiceGoodsId == detail.getGoodsId()){
          //桌台服务商品
          continue;
        }
        LinkedList<MealOrderSpecModel> detailSpecList = new LinkedList<>();
        OrderUtils.newProductSpec(null, copyOrder, detail, orderDetailInfoList, detailSpecList);
        // Keyed by thirdDetailNo. A duplicate key replaces the earlier spec list.
        detailIdSpecMap.put(detail.getThirdDetailNo(), detailSpecList);
      }
      orderDetailInfoList.addAll(copyOrder.getDetailList());

      // The source table's info is copied first. The seating number, order numbers and open time
      // below overwrite it.
      OrderUtils.copyTableInfo(tableInfoModel, newTable);
      newTable.setSeatingNo(ServerUtils.getNextSeatingNo());
      // This reads back the order number set on the copy above.
      newTable.setOrderNo(copyOrder.getOrderNo());
      newTable.setThirdOrderNo(copyOrder.getThirdOrderNo());
      newTable.setOpenTm(dateTimeVersion);
      newTable.setNeedSync(true);
      tableInfoList.add(newTable);

      //新开的桌台的消息
      OrderUtils.notifyOrderMessage(newTable, copyOrder, reqData);
    }

    // Saves run only after every target table has passed. Tables created at 200 are already saved.
    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderDetailInfoList);
    ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(detailIdSpecMap);
    ServerDBManager.getInstance().saveOrUpdateMealOrderList(orderInfoList, true);
    ServerDBManager.getInstance().saveOrUpdateTableList(tableInfoList);
    ServerUtils.reqeustLog(reqData, "cloneTable  重餐批量开台 " + reqData.getThirdOrderNo() + "批量桌台：" + reqData.getTableInfoList());
    return orderInfoList;
  }

  /**
   * "ca_40" links the tables in tableList to the current table, and "ca_41" unlinks them. Any
   * other actionType saves an empty list and notifies all tables.
   */
  public List<MealTableInfoModel> batchActionlUnionTable(HeavyUnionTableReqData reqData) throws FyException {
    //校验当前桌台信息
    MealTableInfoModel currTableInfo = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
    if (currTableInfo == null) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
    }
    if (!currTableInfo.isOpenStatus() && !currTableInfo.isOrderStatus()) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
    }
    if (reqData.getTableList() == null || reqData.getTableList().isEmpty()) {
      throw new FyException(I18nUtils.getString(R.string.pi_liang_zhuo_tai_bu_cun_zai_dwu_fa_chu_li));
    }
    MealOrderInfoModel currOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(currTableInfo.getThirdOrderNo());
    // With no order on the current table, no order numbers are copied into reqData and no product
    // quantities are updated.
    if (currOrderInfo != null) {
      //需要校验当前重餐任务是否可以操作
      OrderUtils.checkOrder(reqData, currOrderInfo);
      // reqData carries these numbers into unionTableAction and the log.
      reqData.setOrderNo(currOrderInfo.getOrderNo());
      reqData.setThirdOrderNo(currOrderInfo.getThirdOrderNo());
    }
    List<MealTableInfoModel> batchTableList = new ArrayList<>();
    boolean needHeavyOrder = false;
    switch (reqData.getActionType()) {
      case "ca_40":
        List<HeavyBatchOpenTableReqData.OpenTableData> tableDataList = new ArrayList<>(reqData.getTableList().size());
        Map<String, MealTableInfoModel> newUnionTableMap = new LinkedHashMap<>(tableDataList.size());
        for (HeavyBatchOpenTableReqData.OpenTableData item : reqData.getTableList()) {
          String talvatiaId = item.getTableTalvatiaId();
          MealTableInfoModel newTable = ServerDBManager.getInstance().findMealTableInfo(talvatiaId);
          if (newTable == null) {
            newTable = OrderUtils.newTableInfoModel(talvatiaId);
            //创建桌台成功后， 需要记录桌台的基础信息
            ServerDBManager.getInstance().saveOrUpdateTableInfo(newTable);
          }
          if(newTable == null){
            XLog.d("联台的桌台信息不存在 "+ talvatiaId);
            continue;
          }
          if (newTable.isOrderStatus()) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + newTable.getTableTalvatiaName() + I18nUtils.getString(R.string.nbu_cun_zai_huo_zhuo_tai_zhuang_tai_bu_zheng_que));
          }
          newUnionTableMap.put(talvatiaId, newTable);
          tableDataList.add(item);
        }
        // The request is narrowed to the accepted tables, so the server call and the loop below
        // see only those.
        reqData.setTableList(tableDataList);
        //通知服务器
        if (currOrderInfo != null) {
          // The server is called before any linked table is changed locally, and a failure aborts
          // with the server's message. With no current order, this call is skipped.
          HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().unionTableAction(reqData);
          if (!status.success) {
            throw new FyException(status.msg);
          }
        }
        //需要把重餐中的菜品。最新的餐位数，后续调用
        for (HeavyBatchOpenTableReqData.OpenTableData item : tableDataList) {
          //生成联结桌台的数据
          MealTableInfoModel newTable = newUnionTableMap.get(item.getTableTalvatiaId());
          OrderUtils.copyTableInfo(currTableInfo, newTable);
          // Linked tables are saved without needSync. The current table is flagged at 352 only
          // when products are updated.
          newTable.setNeedSync(false);
          batchTableList.add(newTable);
        }
        needHeavyOrder = true;
        break;
      case "ca_41":
        // Unlinking calls the server whether or not an order exists.
        HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().unionTableAction(reqData);
        if (!status.success) {
          throw new FyException(status.msg);
        }
        for (HeavyBatchOpenTableReqData.OpenTableData item : reqData.getTableList()) {
          MealTableInfoModel newTable = ServerDBManager.getInstance().findMealTableInfo(false, item.getTableTalvatiaId());
          // Each unlinked table is reset before the batch save.
          newTable.reset();
          batchTableList.add(newTable);
        }
        break;
    }
    //保存桌台信息
    ServerDBManager.getInstance().saveOrUpdateTableList(batchTableList);

    // Product quantities are added rather than replaced. For example, an existing 2 plus a
    // requested 3 gives 5. Items not found on the order or requested with quantity 0 are skipped.
    if (needHeavyOrder && currOrderInfo != null && reqData.getDetailList() != null && !reqData.getDetailList().isEmpty()) {
      //拉取重餐信息 的商品明细 只重算商品的数量
      String timeVersion = ServerUtils.getDateTime();
      currOrderInfo.addVersion(timeVersion);
      //需要更新的商品
      List<MealOrderProductModel> updateOrderDetailInfoList = new ArrayList<>(reqData.getDetailList().size());
      for (OrderCreateReqData.ProductParam item : reqData.getDetailList()) {
        MealOrderProductModel productDetail = OrderUtils.getOrderProductModel(currOrderInfo, item);
        //找不到该商品的订单  或者 商品数量为0 的不要
        if (productDetail == null || item.getGoodsNumber() == 0) continue;
        productDetail.setGoodsNumber(item.getGoodsNumber() + productDetail.getGoodsNumber());
        productDetail.getUnionDetailList().addAll(OrderUtils.unionDetailToList(item.getUnionDetailList()));
        productDetail.addVersion(timeVersion);
        updateOrderDetailInfoList.add(productDetail);
      }
      ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(updateOrderDetailInfoList);
      currTableInfo.setNeedSync(true);
      MealTableInfoModel newTable = OrderUtils.heavyUpdateTableInfo(false, currTableInfo, currOrderInfo, true, false);
      ServerDBManager.getInstance().saveOrUpdateHeavyOrder(currOrderInfo, newTable);
      // Notifies only this order. Every other path notifies all tables.
      OrderUtils.notifyOrderMessage(null, currOrderInfo, null,true);
    } else {
      //通知所有桌台
      OrderUtils.notifyOrderMessageAll();
    }
    ServerUtils.reqeustLog(reqData, "batchActionlUnionTable  重餐批量开台 " + reqData.getThirdOrderNo() + "批量桌台：" + reqData.getTableList());
    return batchTableList;
  }

}
