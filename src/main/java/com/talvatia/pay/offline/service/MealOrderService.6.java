package com.talvatia.pay.offline.service;

import android.text.TextUtils;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.HeavyChangeTableReqData;
import com.talvatia.pay.offline.request.HeavyDishDiscountReqData;
import com.talvatia.pay.offline.request.HeavyDishMoveReqData;
import com.talvatia.pay.offline.request.HeavyDishSplitReqData;
import com.talvatia.pay.offline.request.HeavyUpdateProductFreeTaxInfoReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.response.TableMoveDishRspData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.LinkedList;
import java.util.List;

public class MealOrderService {

    /**
     * 菜品折扣/增减/退菜
     */
    public MealOrderInfoModel discountDishes(HeavyDishDiscountReqData reqData) throws FyException {
        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (order == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        OrderUtils.checkOrder(reqData,order);

        ServerUtils.reqeustLog(reqData,"discountDishes  重餐打折/增菜 "+reqData.getThirdOrderNo()+" ");
        String now = ServerUtils.getDateTime();
        order.setCashierId(reqData.getCashierId());
        order.addVersion(now);
        //--------
        List<MealOrderProductModel> sqlproductlist = new LinkedList<>();
        final LinkedList<MealOrderSpecModel> sqlSpecList = new LinkedList<>();
        // Every request entry whose detail number matches is applied, so the same number sent
        // twice is applied twice and the line is queued twice.
        for (MealOrderProductModel spord : order.getDetailList()) {
            for (OrderCreateReqData.ProductParam pp : reqData.getDetailList()) {
                if (pp.getThirdDetailNo().equals(spord.getThirdDetailNo())) {
                    OrderUtils.checkOrderProductModel(spord);

                    // 重餐时不能退菜，这个退菜是改数量
                    double refundDishNum = 0;
                    // The requested count is capped at the line's count: 5 on the line and 8
                    // requested gives 5, which then counts as the whole line.
                    if (pp.getGoodsNumber() > spord.getGoodsNumber()){
                        refundDishNum = spord.getGoodsNumber();
                    }else {
                        refundDishNum = pp.getGoodsNumber();
                    }

                    spord.setDishUpdTm(now);
                    OrderUtils.addPromotionInfo(spord,pp);
                    OrderUtils.updateProductPrice(spord,pp);
                    spord.setDishRefundTm(now);
                    // 处理改价的问题
                    ProductModel isChangePriceProduct = SqliteProductManager.getInstance().findProductSimple(pp.getGoodsId());
                    // Change-price items and the desk service item take the cashier price as their
                    // base price with the cashier discount reset to 100. For other items, a
                    // discount of 100 resets the cashier price to the base price.
                    if ((isChangePriceProduct!=null && isChangePriceProduct.isChangePriceProduct())||
                            pp.getGoodsId() == SqliteProductManager.getInstance().getDeskServiceGoodsId()){
                        spord.setGoodsCashierDiscount(100);
                        spord.setGoodsPrice(spord.getCashierDisPrice());
                    }else if (pp.getGoodsCashierDiscount() == 100){
                        spord.setCashierDisPrice(spord.getGoodsPrice());
                    }

                    if (!TextUtils.isEmpty(pp.getIsFixedPriceGoods())){
                        spord.setIsFixedPriceGoods(pp.getIsFixedPriceGoods());
                    }
                    OrderUtils.updateProductInfo(reqData,spord);

                    // When the requested count differs from the line's count, the line is split.
                    // The stored copy keeps the remainder and spord keeps the requested count
                    // under a new detail number. Example: 5 on the line and 2 requested leaves 3
                    // on the old line and 2 on the discounted one.
                    if (refundDishNum != spord.getGoodsNumber()) {
                        // 拆分为临时对象处理
                        MealOrderProductModel dbordprod = ServerDBManager.getInstance().findMealOrderProductInfo(
                                order.getThirdOrderNo(), spord.getThirdDetailNo());
                        dbordprod.setGoodsNumber(AmtHelps.subtract(spord.getGoodsNumber(), refundDishNum));

                        OrderUtils.updateProductInfo(reqData,dbordprod);

                        OrderUtils.updatePackageChildNumber(order,dbordprod,sqlproductlist);
                        dbordprod.addVersion(now);
                        sqlproductlist.add(dbordprod);// 用于保存在数据库中的数据

                        spord.setGoodsNumber(refundDishNum);
                        // Detail numbers above 100 link the new line to its source by the numeric
                        // detail number; otherwise the source's third detail number is used.
                        if (dbordprod.getDetailNo() > 100){
                            spord.setScteCartNo("" + dbordprod.getDetailNo());
                        }else {
                            spord.setScteCartNo(dbordprod.getThirdDetailNo());
                        }
                        spord.setDetailPayDate("04");

                        spord.setGoodsExtraPrice(0);
                        spord.setGoodsExtraDisPrice(0);

                        // 新增条目,当作折扣新增
                        OrderUtils.newProductSpec(reqData.getNewThirdDetailNo(),order,spord,sqlproductlist,sqlSpecList);

                        OrderUtils.updateProductInfo(reqData,spord);
                    } else if (spord.getCashierDisPrice() == 0) {
                        // 清空加价金额
                        spord.setGoodsExtraPrice(0);
                        spord.setGoodsExtraDisPrice(0);
                    }

                    spord.setDisDiscountReason(pp.getDisDiscountReason());
                    spord.addVersion(now);
                    sqlproductlist.add(spord);
                }
            }

        }

        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlproductlist);
        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(sqlSpecList);

        MealTableInfoModel table = OrderUtils.heavyUpdateTableInfo(false,null,order,true,true);
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, table);

        {
            //-------
            // 成功后进行订单消息通知
            OrderUtils.notifyOrderMessage(table,order,reqData);
        }


        // The order is read again after saving, so callers get the stored state rather than the
        // in-memory object.
        order = forwordQueryOrderByNo(reqData);
        return order;
    }

    /**
     * 重餐转菜
     */
    public TableMoveDishRspData dishMoveTable(HeavyDishMoveReqData reqData) throws FyException {
        MealOrderInfoModel orginOrder = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (orginOrder == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        if (reqData.getDetailList() == null || reqData.getDetailList().isEmpty()){
            throw new FyException(I18nUtils.getString(R.string.qing_geng_xin_zui_xin_ban_ben_zai_shi_i));
        }

        StringBuilder shistory = new StringBuilder();
        shistory.append(I18nUtils.getString(R.string.zhuan_zi))
                .append(orginOrder.getTableTermName()).append("]");

        MealTableInfoModel destTable = ServerDBManager.getInstance().findMealTableInfo(reqData.getNewTableTalvatiaId());
        if (destTable == null){
            throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_bu_cun_zai));
        }

        // A destination table in state "04" is refused.
        if ("04".equals(destTable.getTableState())) {
            throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_wei_qing_tai));
        }

        OrderUtils.checkOrder(reqData,orginOrder);

        OrderUtils.checkUnionTable(null,orginOrder);

        String now = ServerUtils.getDateTime();


        MealOrderInfoModel targetOrder ;
        // A table that is neither open nor free already holds an order, which becomes the target.
        // Otherwise a new order is built from the request, which must then carry orderReq.
        if (!destTable.isOpenStatus() && !destTable.isFreeStatus()) {
            targetOrder = ServerDBManager.getInstance().findMealOrderInfo(destTable.getThirdOrderNo(),false);
        } else {
            if (reqData.getOrderReq() == null){
                throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_zhuang_tai_yi_chang));
            }
            targetOrder = OrderUtils.OrderReqDataToOrderInfoModel(reqData.getOrderReq(),now);// 需要补充订单状态的信息

            targetOrder.setTmTalvatiaId(reqData.getTmTalvatiaId());
            targetOrder.setShopId(reqData.getShopId());

            targetOrder.setOrderState("88");// 状态

            // A new order number is generated only when the request gave none. With multi-pay
            // enabled, the order is its own parent.
            if (TextUtils.isEmpty(targetOrder.getThirdOrderNo())){
                targetOrder.setThirdOrderNo(ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.zhuan_cai_kai_tai_wei_xia_dan),reqData.getTmTalvatiaId()));
                if (SettingConst.isProductMultiPay){
                    targetOrder.setParentOrderNo(targetOrder.getThirdOrderNo());
                }
            }

            targetOrder.setOrderNo(0);

            // Any failure finding the desk or its area is only printed, and the order keeps
            // whatever eating model it already had.
            try {
                DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(destTable.getTableTalvatiaId());
                targetOrder.setOrderModel(SqliteProductManager.getInstance().findDeskArea(deskInfo.getAreaId())
                        .getEatingModel());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        targetOrder.setCashierId(reqData.getCashierId());// 服务员数据
        targetOrder.addVersion(now);
        orginOrder.addVersion(now);
        //--------

        List<MealOrderProductModel> sqlProductList = new LinkedList<>();
        LinkedList<MealOrderSpecModel> specList = new LinkedList<>();
        List<String> transUsefulDishes = new LinkedList<>();
        for (OrderCreateReqData.ProductParam pp : reqData.getDetailList()) {

            MealOrderProductModel op = null;
            for (MealOrderProductModel sop : orginOrder.getDetailList()) {
                if (pp.getThirdDetailNo().equals(sop.getThirdDetailNo())) {
                    op = sop;
                    break;
                }
            }
            if (op == null) {
                throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_you_wu_dqing_shao_hou_zai_shi)+pp.getThirdDetailNo()+I18nUtils.getString(R.string.bu_cun_zai_i));
            }

            OrderUtils.checkOrderProductModel(op);

            op.setAddDishChannel("05");
            op.setDetailMemo(shistory.toString());
            // The moved count never exceeds the line's count, and a zero or negative request is
            // rejected below.
            double number = Math.min(pp.getGoodsNumber(),op.getGoodsNumber());// 数量保护

            if (number <= 0){
                throw new FyException(I18nUtils.getString(R.string.shang_pin_shu_liang_you_wu));
            }

            // Partial move. The source line keeps its count minus the moved count, and a stored
            // copy carrying the moved count goes to the target order under a new detail number.
            // Example: 6 on the line, 2 moved leaves 4 behind and 2 on the target.
            if (number != op.getGoodsNumber()) {// 部分转菜
                op.setGoodsNumber(op.getGoodsNumber() - number);
                sqlProductList.add(op);
                OrderUtils.updatePackageChildNumber(orginOrder,op,sqlProductList);// 更新套餐菜品的数量

                MealOrderProductModel dbDishRs = ServerDBManager.getInstance().findMealOrderProductInfo(orginOrder.getThirdOrderNo(),
                        op.getThirdDetailNo());

                // 待转移的数量关联转菜单
                dbDishRs.setGoodsNumber(number);
                dbDishRs.setDishUpdTm(now);
                dbDishRs.setDetailMemo(shistory.toString());
                dbDishRs.setDetailPayDate("05");
                dbDishRs.setDishTransferTm(now);
                if (op.getDetailNo() > 100){
                    dbDishRs.setScteCartNo("" + op.getDetailNo());
                }else {
                    dbDishRs.setScteCartNo(op.getThirdDetailNo());
                }
                dbDishRs.setThirdOrderNo(targetOrder.getThirdOrderNo());// 转移到新订单
                dbDishRs.setGoodsExtraDisPrice(0);
                dbDishRs.setGoodsExtraPrice(0);

                OrderUtils.newProductSpec(
                        ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.zhuan_cai),reqData.getTmTalvatiaId())
                        ,targetOrder
                        ,dbDishRs
                        ,sqlProductList
                        ,specList);

                OrderUtils.updateProductInfo(reqData,dbDishRs);
                sqlProductList.add(dbDishRs);
            } else {// 整体转菜
                op.setDishUpdTm(now);
                op.setDetailMemo(shistory.toString());
                if (op.getDetailNo() > 100){
                    op.setScteCartNo("" + op.getDetailNo());
                }else {
                    op.setScteCartNo(op.getThirdDetailNo());
                }
                op.setDetailPayDate("05");
                op.setDishTransferTm(now);
                op.setThirdOrderNo(targetOrder.getThirdOrderNo());// 转移到新订单
                OrderUtils.updateProductInfo(reqData,op);
                OrderUtils.changeProductThirdDetailNo(
                        I18nUtils.getString(R.string.bei_zhuan_cai)
                        ,op
                        ,sqlProductList
                        ,specList
                        ,"05");
            }
            op.addVersion(now);
            sqlProductList.add(op);
            // Holds the detail numbers after any renumbering; used only in the log line.
            transUsefulDishes.add(op.getThirdDetailNo());
        }

        // Products and specs are saved before the tables and orders that refer to them.
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlProductList);
        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(specList);

        // 更新原订单和转移订单
        MealTableInfoModel orginTable = OrderUtils.heavyUpdateTableInfo(false,null,orginOrder,true
                ,true);
        destTable = OrderUtils.heavyUpdateTableInfo(false,destTable,targetOrder,true
                ,true);
        List<MealTableInfoModel> tables = new LinkedList<MealTableInfoModel>();
        tables.add(orginTable);
        tables.add(destTable);
        ServerDBManager.getInstance().saveOrUpdateTableList(tables);

        List<MealOrderInfoModel> orders = new LinkedList<>();
        orders.add(orginOrder);
        orders.add(targetOrder);
        ServerDBManager.getInstance().saveOrUpdateMealOrderList(orders,true);

        MealOrderInfoModel finalTar = targetOrder;
        MealOrderInfoModel finalOrd = orginOrder;
        {
            // 变更票券信息
            finalTar = OrderUtils.orderChangeUpdateCoupon("501143",finalTar,false);
            finalOrd = OrderUtils.orderChangeUpdateCoupon("501143",finalOrd,false);

            TableMoveDishRspData result = new TableMoveDishRspData();
            result.setSrcOrderData(finalOrd);
            result.setDestOrderData(finalTar);

            // 成功后进行订单消息通知
            OrderUtils.notifyOrderMessage(orginTable,finalOrd,reqData);
            OrderUtils.notifyOrderMessage(destTable,finalTar,reqData);
            ServerUtils.reqeustLog(reqData,"dishMoveTable  重餐转菜 "+reqData.getThirdOrderNo() +" "+transUsefulDishes+" 转入订单："+finalTar.getThirdOrderNo());
            return result;
        }
    }

    /**
     * 菜品拆分
     */
    public MealOrderInfoModel splitDish(HeavyDishSplitReqData reqData) throws FyException {
        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (order == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        OrderUtils.checkUnionTable(null,order);

        OrderUtils.checkOrder(reqData,order);

        String now = ServerUtils.getDateTime();
        order.setCashierId(reqData.getCashierId());
        order.addVersion(now);
        //--------
        List<MealOrderProductModel> sqlproductlist = new LinkedList<>();
        final LinkedList<MealOrderSpecModel> sqlSpecList = new LinkedList<>();
        for (MealOrderProductModel spord : order.getDetailList()) {
            if (reqData.getThirdDetailNo().equals(spord.getThirdDetailNo())) {

                OrderUtils.checkOrderProductModel(spord);

                //----------金额计算
                // 原单的减少数量 -- 相同的cartNo
                if (reqData.getDishNumber() >= spord.getGoodsNumber()){
                    throw new FyException(I18nUtils.getString(R.string.chai_shang_pin_shu_liang_bu_zheng_que));
                }

                spord.setGoodsNumber(AmtHelps.subtract(spord.getGoodsNumber(),reqData.getDishNumber()));
                spord.addVersion(now);
                OrderUtils.updateProductInfo(reqData,spord);
                sqlproductlist.add(spord);
                OrderUtils.updatePackageChildNumber(order,spord,sqlproductlist);

                // 新单的增加数量 -- 不同的cartNo
                MealOrderProductModel dbordprod = ServerDBManager.getInstance().findMealOrderProductInfo(order.getThirdOrderNo()
                        ,spord.getThirdDetailNo());

                dbordprod.setGoodsExtraPrice(0);
                dbordprod.setGoodsExtraDisPrice(0);

                dbordprod.setGoodsNumber(reqData.getDishNumber());
                dbordprod.addVersion(now);// 数据版本

                // The link uses the request's detail number, not the line's own.
                if (reqData.getDetailNo() > 100){
                    dbordprod.setScteCartNo("" + reqData.getDetailNo());
                }else {
                    dbordprod.setScteCartNo(reqData.getThirdDetailNo());
                }
                dbordprod.setDetailPayDate("04");
                dbordprod.addVersion(now);

                OrderUtils.newProductSpec(reqData.getNewThirdDetailNo(),order,dbordprod,sqlproductlist,sqlSpecList);// 生成新规格并保存到对象中

                OrderUtils.updateProductInfo(reqData,dbordprod);
                sqlproductlist.add(dbordprod);
            }
        }

        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(sqlSpecList);
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlproductlist);

        MealTableInfoModel table = OrderUtils.heavyUpdateTableInfo(false,null,order,false,true);
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, table);

        MealOrderInfoModel finalOrd = order;
        {
            // 变更票券信息
            finalOrd = OrderUtils.orderChangeUpdateCoupon("ca_12",finalOrd,false);

            OrderUtils.notifyOrderMessage(table,finalOrd,reqData);
            ServerUtils.reqeustLog(reqData,"splitDish  重餐拆菜 "+reqData.getThirdOrderNo() +" "+ reqData.getThirdDetailNo());
        }

        order = forwordQueryOrderByNo(reqData);
        return order;
    }

    /**
     * 重餐更新菜品免税税率等信息
     */
    public MealOrderInfoModel updateDishFreeTaxInfo(HeavyUpdateProductFreeTaxInfoReqData reqData) throws FyException {
        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (order == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        // An empty list is refused before any order checks.
        if (reqData.detailList == null || reqData.detailList.isEmpty()){
            throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_you_wu_dqing_shao_hou_zai_shi));
        }

        OrderUtils.checkUnionTable(null,order);

        OrderUtils.checkOrder(reqData,order);

        String now = ServerUtils.getDateTime();

        order.setCashierId(reqData.getCashierId());// 服务员数据
        order.addVersion(now);

        final List<MealOrderProductModel> orderProductList = order.getDetailList();
        for (OrderCreateReqData.ProductParam pp : reqData.detailList) {
            for (MealOrderProductModel op : orderProductList) {
                if (pp.getThirdDetailNo().equals(op.getThirdDetailNo())) {
                    OrderUtils.checkOrderProductModel(op);
                    op.setFreeTaxRateStr(pp.getFreeTaxRateStr());
                    op.setServiceChargeId(pp.getServiceChargeId());
                    op.addVersion(now);
                    OrderUtils.updateProductInfo(reqData,op);
                }
            }
        }

        // The whole detail list is saved, including lines the request did not touch; only matched
        // lines get a new version.
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductList);
        // Only the order is saved; the table is not updated and no message is sent.
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(order);

        //----------
        {
            // 更新税率信息不需要通知订单消息
            ServerUtils.reqeustLog(reqData,"updateDishFreeTaxInfo  重餐更新免税信息 "+reqData.getThirdOrderNo());
        }


        return forwordQueryOrderByNo(reqData);
    }

    /**
     * 换台
     */
    public MealOrderInfoModel changeTable(HeavyChangeTableReqData reqData) throws FyException {
        final MealTableInfoModel tableSource = ServerDBManager.getInstance().findMealTableInfo(false,reqData.getTableTalvatiaId());
        if (tableSource == null){
            throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
        }

        // The source table must be open or have an order.
        if (!tableSource.isOpenStatus() && !tableSource.isOrderStatus()){
            throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
        }

        // A locked source table cannot be moved.
        if ("1".equals(tableSource.getIsOrderLocked())){
            throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_chu_yu_suo_tai_zhuang_tai_dwu_fa_huan_zhuo));
        }

        // 新桌台只能是空闲状态，不能是锁定、点餐等状态
        MealTableInfoModel desTable = ServerDBManager.getInstance().findMealTableInfo(reqData.getNewTableTalvatiaId());
        if (desTable != null) {
            if (desTable.isFreeStatus()) {
                // 空闲桌台可直接使用
            } else {
                throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_yi_bei_zhan_yong));
            }
        }else {
            // A table record that does not exist yet is created and saved here, before the order
            // checks below, so it stays stored even if they throw.
            desTable = OrderUtils.newTableInfoModel(reqData.getNewTableTalvatiaId());
            ServerDBManager.getInstance().saveOrUpdateTableInfo(desTable);
        }

        String now = ServerUtils.getDateTime();

        // May be null when the table was opened but nothing was ordered; the else branch below
        // then copies only the table.
        MealOrderInfoModel oldOrder = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());

        {
            OrderUtils.checkUnionTable(tableSource,oldOrder);
        }

        if (oldOrder != null){
            OrderUtils.checkOrder(reqData,oldOrder);
            // The table data is copied before the source is reset below, since reset clears what
            // is copied.
            OrderUtils.copyTableInfo(tableSource,desTable);// 完成桌台信息的复制

            //------------------更新订单数据
            oldOrder.addVersion(now);

            oldOrder.setCashierId(reqData.getCashierId());// 服务员数据

            oldOrder.setTableTalvatiaId(reqData.getNewTableTalvatiaId());
            oldOrder.setTableTermName(reqData.getNewTableTermName());

            // 全量更新产品、规格
            final List<MealOrderProductModel> sqlproductlist = new LinkedList<>();
            final List<MealOrderSpecModel> sqlSpecList = new LinkedList<>();
            //-----------------保存订单详情
            for (MealOrderProductModel spord : oldOrder.getDetailList()) {
                sqlproductlist.add(spord);

                // 保存套餐信息 + 规格
                if (spord.getPackageDetailList() != null && spord.getPackageDetailList().size() > 0){
                    for (MealOrderProductModel dispor : spord.getPackageDetailList()) {
                        if (dispor.getPkgSpecList() != null && dispor.getPkgSpecList().size() > 0){
                            for (MealOrderSpecModel spec : dispor.getPkgSpecList()) {
                                spec.linkOrderProductModel(dispor);
                            }
                            sqlSpecList.addAll(dispor.getPkgSpecList());
                        }
                    }
                    sqlproductlist.addAll(spord.getPackageDetailList());
                }

                // 保存规格
                if (spord.getSpecList()!= null && spord.getSpecList().size() > 0){
                    for (MealOrderSpecModel spec : spord.getSpecList()) {
                        spec.linkOrderProductModel(spord);
                    }
                    sqlSpecList.addAll(spord.getSpecList());
                }
            }

            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlproductlist);
            ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(sqlSpecList);

            OrderUtils.heavyUpdateTableInfo(false,desTable,oldOrder,true,true);

            desTable.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateHeavyOrder(oldOrder, desTable);
        } else {
            // 未下单的桌台拷贝
            OrderUtils.copyTableInfo(tableSource,desTable);

            desTable.setNeedSync(true);

            ServerDBManager.getInstance().saveOrUpdateTableInfo(desTable);
        }

        // 重新设置桌台的状态
        tableSource.reset();
        tableSource.setNeedSync(true);

        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableSource);

        {
            // 通知原桌台和新桌台的订单消息
            OrderUtils.notifyOrderMessage(tableSource,null,reqData);
            OrderUtils.notifyOrderMessage(desTable,oldOrder,reqData);

            ServerUtils.reqeustLog(reqData,"changeTable  重餐换桌 "+ "原桌台："+ tableSource.getTableTalvatiaId() +" 新桌台："+desTable.getTableTalvatiaId());
        }

        // May be null when no order existed, and unlike the other methods it is not read again
        // from the database.
        return oldOrder;
    }
}
