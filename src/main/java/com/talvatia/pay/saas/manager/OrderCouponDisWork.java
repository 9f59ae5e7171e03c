/*
 * Allocates dish-coupon quantities to the matching lines of a meal order, saves the changed lines
 * and coupons locally, and optionally syncs the coupons to the server. onWork runs fixed steps
 * that share the instance fields. An optional collision recalculation may split order lines first.
 * Coupons are then loaded from the request or the local database and copied into
 * GroupCouponParams. Each coupon consumes remaining quantities of lines with the same goods id,
 * and matched lines are marked fixed price while unmatched ones are restored. The fields are
 * filled during one onWork run and never cleared.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import com.talvatia.pay.saas.model.GroupProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.GroupCouponParams;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @描述 菜品券优惠分配到订单商品，并同步券信息
 */
public class OrderCouponDisWork {

    /**
     * 同步菜品券需要的整合新的参数
     */
    GroupCouponParams groupCouponParams = new GroupCouponParams();

    //需要参与菜品券对应的商品id
    HashSet<Long> goodsIds = new HashSet<>();
    //key=菜品id，多次重复购买的时候，放入列表
    LinkedHashMap<Long, List<GroupCouponParams.GroupCouponInfo>> newGroupCouponMap = new LinkedHashMap<>();
    //保存原始状态，
    LinkedHashMap<Long, List<GroupCouponParams.GroupCouponInfo>> oldGroupCouponMap = new LinkedHashMap<>();
    //key=券uuid
    LinkedHashMap<String, GroupCouponParams.GroupCouponInfo> groupCouponMap = new LinkedHashMap<>();
    //订单券列表
    List<GroupPayModel> groupList = new ArrayList<>();
    //订单中没有关联菜品券的商品
    List<MealOrderProductModel> noCouponProductList = new LinkedList<>();
    //调整过商品信息的商品列表
    HashSet<MealOrderProductModel> changeProductList = new HashSet<>();

    //是否需要同步后台券信息，否则只保存本地
    private boolean isSyncCoupon = false;


    /**
     * The order being worked on. It is null when the database lookup by third order number finds
     * nothing; initCouponInfo then throws.
     */
    private MealOrderInfoModel orderModel;
    /**
     * Set only by the request constructor. When set, its coupon list replaces the database list
     * and the coupons are always synced to the server.
     */
    CouponSyncReqData reqData;
    /**
     * Log text collected across all steps, opened in the constructor and closed in onWork.
     */
    StringBuffer logInfo;
    /**
     * When true, the passed order object is used as is and the server sync is forced.
     */
    boolean fromHeavyCouponConsume ;

    /**
     * 操作类型，用于判断是否需要处理撞餐
     */
    String actionType;

    /**
     * actionType stays null on this path, so onWorkCollisionList returns immediately. The order is
     * looked up by the request's third order number and may be null here.
     */
    public OrderCouponDisWork(CouponSyncReqData reqData) {
        logInfo = new StringBuffer();
        this.reqData = reqData;
        this.orderModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        DeviceLogUtils.packageLogStart(logInfo, "OrderCouponDisWork 重餐券同步" + orderModel);
    }

    /**
     * Passes reuseOrder as false, so unless fromHeavyCouponConsume is true the order is reloaded
     * from the local database.
     */
    public OrderCouponDisWork(String actionType, MealOrderInfoModel orderModel, boolean fromHeavyCouponConsume) {
        this(actionType, orderModel, fromHeavyCouponConsume,false);
    }
    /**
     *
     * @param fromHeavyCouponConsume    是否是重餐券核销成功
     * @param reuseOrder    复用了上次的对象，不在数据库中查
     */
    public OrderCouponDisWork(String actionType, MealOrderInfoModel orderModel, boolean fromHeavyCouponConsume,boolean reuseOrder) {
        logInfo = new StringBuffer();
        this.fromHeavyCouponConsume = fromHeavyCouponConsume;
        this.actionType = actionType;
        // fromHeavyCouponConsume wins over reuseOrder. Both keep the caller's object, and they
        // differ only in the log label and the forced sync.
        if (fromHeavyCouponConsume) {
            this.orderModel = orderModel;
            DeviceLogUtils.packageLogStart(logInfo, "OrderCouponDisWork 重餐验券" + this.orderModel);
        } else if(reuseOrder){
            this.orderModel = orderModel;
            DeviceLogUtils.packageLogStart(logInfo, "OrderCouponDisWork 重餐更新菜品券 复用订单" + this.orderModel);
        }else {
            // Only the third order number of the passed object is used. Unsaved in-memory changes
            // on it are not seen.
            this.orderModel = ServerDBManager.getInstance().findMealOrderInfo(orderModel.getThirdOrderNo());
            DeviceLogUtils.packageLogStart(logInfo, "OrderCouponDisWork 重餐更新菜品券" + this.orderModel);
        }

    }


    /**
     * The step order matters. Collision splitting must run before allocation so split lines are
     * included. initCouponInfo fills groupList for packageGroupParams. checkCouponGoodsIds fills
     * changeProductList and isSyncCoupon, which the last two steps read. Only FyException is
     * caught, to close the log with its message, and it is rethrown.
     */
    public MealOrderInfoModel onWork() throws FyException {
        try {
            //处理撞餐商品拆分
            onWorkCollisionList();
            initCouponInfo();
            packageGroupParams();
            checkCouponGoodsIds();
            syncOrderInfo();
            syncGroupList();
            DeviceLogUtils.packageLogEnd(logInfo);
        }catch (FyException e){
            DeviceLogUtils.packageLogEnd(logInfo,"异常了 "+e.getMessage());
            XLog.e("验券执行异常了",e);
            throw e;
        }
        return orderModel;
    }

    /**
     * 初始化券数据
     */
    private void initCouponInfo() throws FyException {
        // Checked here rather than first, because onWorkCollisionList returns quietly on a null
        // order.
        if (orderModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai));
        }
        // With request data, an empty or null coupon list leaves groupList empty. There is no
        // fallback to the database.
        if (reqData != null) {
            //有传递的券数据时使用传递的数据
            if (reqData.getGroupPayList() != null && !reqData.getGroupPayList().isEmpty()) {
                for (CouponSyncReqData.GroupCouponInfoData data : reqData.getGroupPayList()) {

                    GroupPayModel model = CopyBeanUtils.copyGroupBean(data);
                    // Copied coupons get this order's third order number, so the rows saved later
                    // belong to it.
                    model.setThirdOrderNo(orderModel.getThirdOrderNo());
                    groupList.add(model);
                }
            }
        } else {
            // Replaces the empty initial list with the coupons stored for this order.
            groupList = ServerDBManager.getInstance().findMealOrderGroupList(orderModel.getThirdOrderNo());
        }
        DeviceLogUtils.packageLog(logInfo, "券信息：\n" + ObjectJsonMapper.toJson(groupList));

    }

    /**
     * 组装券的数据，
     */
    private void packageGroupParams() {

        groupCouponParams.setOrderNo(orderModel.getOrderNo());
        groupCouponParams.setThirdOrderNo(orderModel.getThirdOrderNo());
        // Every coupon goes into the params list that is sent to the server. Each GroupCouponInfo
        // is a separate object from its GroupPayModel, and the allocation state lives on the info
        // copies.
        for (GroupPayModel model : groupList) {
            GroupCouponParams.GroupCouponInfo info = new GroupCouponParams.GroupCouponInfo();
            info.copyBean(model);
            groupCouponParams.getGroupPayList().add(info);
            // Only coupons where isDishGroup is true are indexed by goods id here.
            if (!model.isDishGroup()) {
                continue;
            }

            //商品券存放map中
            List<GroupCouponParams.GroupCouponInfo> list = oldGroupCouponMap.get(model.getGoodsId());

            if (list == null) {
                list = new ArrayList<>();
                oldGroupCouponMap.put(model.getGoodsId(), list);
            }
            list.add(info);
        }

    }

    /**
     * 订单发生变化了，同步订单，主要是商品表信息
     */
    private void syncOrderInfo(){
        // Changed lines were already saved in checkCouponGoodsIds. This step only flags the table
        // and starts the offline order sync.
        DeviceLogUtils.packageLog(logInfo, "商品变化情况 changeProductList.size=" + changeProductList.size());
        if (changeProductList.isEmpty()){
            return;
        }
        //商品信息发生变化了，
        MealTableInfoModel tableInfo = ServerDBManager.getInstance().findMealTableInfo(orderModel.getTableTalvatiaId());
        // If the table row is missing, the offline sync is still triggered without flagging a
        // table.
        if (tableInfo !=null) {
            tableInfo.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfo);
        }
        OfflineSyncManager.getInstance().sendSyncOfflineOrders(500);
    }

    /**
     * 保存券数据到本地，需要时同步至后台并保存后台返回的券信息
     */
    private void syncGroupList() {
        // Runs before the sync check, so coupons and their details are always saved locally even
        // when nothing is sent to the server.
        updateGroupBindList();
        DeviceLogUtils.packageLog(logInfo, "券是否需要同步 isSyncCoupon=" + isSyncCoupon);
        if (!isSyncCoupon) {
            return;
        }
        HttpStatus httpStatus = AppCouponManager.getInstance().groupCouponSync(groupCouponParams);
        // The server result is applied only for a non-empty third order number and a successful
        // response. Its body is parsed as an order whose coupon list overwrites the local rows. If
        // parsing yields null, the rows saved by updateGroupBindList remain.
        if (!TextUtils.isEmpty(groupCouponParams.getThirdOrderNo()) && httpStatus.success) {
            //请求成功后更新返回的券信息到本地
            MealOrderInfoModel resModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
            if (resModel != null) {
                ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(groupCouponParams.getThirdOrderNo(), resModel.getGroupPayList());
            }
        }
    }

    /**
     * 检查券关联的商品，并进行计算优惠金额
     */
    private void checkCouponGoodsIds() {

        // Only coupons where isCouponProduct is true take part. They are grouped by goods id in
        // list order and keyed by uuid, and a repeated uuid keeps the later entry in
        // groupCouponMap.
        for (GroupCouponParams.GroupCouponInfo info : groupCouponParams.getGroupPayList()) {
            if (!info.isCouponProduct()) {
                continue;
            }
            //收集所有商品券关联的商品id
            goodsIds.add(info.getGoodsId());
            groupCouponMap.put(info.getUuid(), info);

            List<GroupCouponParams.GroupCouponInfo> list = newGroupCouponMap.get(info.getGoodsId());
            if (list == null) {
                list = new ArrayList<>(5);
                newGroupCouponMap.put(info.getGoodsId(), list);
            }
            list.add(info);
        }
        DeviceLogUtils.packageLog(logInfo, "菜品券关联的商品 goodsIds=" + goodsIds);


        LinkedHashMap<Long, List<GroupProductModel>> goodsMap = new LinkedHashMap<>();
        //获取菜品券关联的订单商品，只存放在内存中
        List<MealOrderProductModel> productList = new ArrayList<>(orderModel.getDetailList());

        for (MealOrderProductModel productModel : productList) {
            // Deleted lines and lines with zero or negative quantity are neither allocated nor
            // reset.
            if (productModel.isDelete() || productModel.getGoodsNumber() <= 0) {
                continue;
            }
            // Every live line starts as uncovered. useCouponProductModel removes the ones that
            // receive an allocation, and the rest are reset below.
            noCouponProductList.add(productModel);
            if (!goodsIds.contains(productModel.getGoodsId())) {
                continue;
            }

            List<GroupProductModel> list = goodsMap.get(productModel.getGoodsId());
            if (list == null) {
                list = new ArrayList<>(5);
                goodsMap.put(productModel.getGoodsId(), list);
            }
            // Allocation counts down the wrapper's hasNum, not the order line's own goodsNumber.
            list.add(new GroupProductModel(productModel));
        }

        // For one goods id, coupons are served in list order and each takes from the lines in
        // order. Earlier coupons therefore fill first, and a later coupon gets what remains.
        for (Long goodsId : newGroupCouponMap.keySet()) {
            List<GroupCouponParams.GroupCouponInfo> cList = newGroupCouponMap.get(goodsId);
            //当前商品对应的订单商品
            List<GroupProductModel> pList = goodsMap.get(goodsId);
            // A coupon whose goods are not in the order gets no discount details, and its face
            // value stays as copied.
            if (pList == null) {
                continue;
            }

            for (GroupCouponParams.GroupCouponInfo couponInfo : cList) {
                productCouponDiscount(couponInfo, pList);
            }
        }
        DeviceLogUtils.packageLog(logInfo, "商品关联订单商品情况：" + ObjectJsonMapper.toJson(newGroupCouponMap));

        // Runs after allocation, so only lines that received no coupon quantity are considered.
        for (MealOrderProductModel model : noCouponProductList) {
            //处理并恢复固价商品的状态
            resetProductModel(model);
        }

        if (!changeProductList.isEmpty()) {
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(new ArrayList<>(changeProductList));
        }
        // On other paths the sync happens only if productCouponDiscount found a face value change.
        if (reqData != null||fromHeavyCouponConsume) {
            //传递了数据过来，说明是核销成功的重餐券，重新计算优惠并同步后台，
            isSyncCoupon = true;
        }
    }

    /**
     * 对每个券优惠，找一个最佳匹配的商品
     *
     * @param couponInfo 当前券数据
     * @param pList      关联的商品列表
     * @return 是否找到数量完全相同的商品
     */
    @Deprecated
    private boolean productCouponBestDiscount(GroupCouponParams.GroupCouponInfo couponInfo, List<GroupProductModel> pList) {
        for (GroupProductModel model : pList) {
            //优先匹配相同数量的
            if (model.isOver() || couponInfo.hasNum != model.hasNum) {
                continue;
            }
            couponInfo.getDisList().add(new DisDetailInfoModel(orderModel.getOrderNo(), model, model.hasNum, couponInfo.getCashierDiscountNum()));

            couponInfo.hasNum = 0;
            model.hasNum = 0;
            useCouponProductModel(model);
            return true;
        }

        for (GroupProductModel model : pList) {
            // Skips lines whose remaining quantity is equal to or larger than the coupon's, so at
            // most one line is used per call.
            if (model.isOver() || couponInfo.hasNum <= model.hasNum) {
                continue;
            }
            couponInfo.getDisList().add(new DisDetailInfoModel(orderModel.getOrderNo(), model, model.hasNum, couponInfo.getCashierDiscountNum()));

            couponInfo.hasNum = couponInfo.hasNum - model.hasNum;
            model.hasNum = 0;
            useCouponProductModel(model);
            return false;
        }

        return false;
    }

    /**
     * 对每个券优惠，寻找合适的商品
     *
     * @param couponInfo 当前券数据
     * @param pList      关联的商品列表
     */
    private void productCouponDiscount(GroupCouponParams.GroupCouponInfo couponInfo, List<GroupProductModel> pList) {
        // Greedy split. Take coupon hasNum 3 with lines of 2 and 2: the first line gives 2 and
        // leaves the coupon at 1. The second gives 1 and keeps 1 for the next coupon on that goods
        // id.
        if (couponInfo.isOver()) {
            return;
        }
        //按顺序给券分配商品数量
        for (GroupProductModel model : pList) {
            // Uses continue rather than break, so once the coupon is used up the remaining lines
            // are only skipped.
            if (model.isOver() || couponInfo.isOver()) {
                continue;
            }

            if (couponInfo.hasNum >= model.hasNum) {
                couponInfo.getDisList().add(new DisDetailInfoModel(orderModel.getOrderNo(), model, model.hasNum, couponInfo.getCashierDiscountNum()));

                couponInfo.hasNum = couponInfo.hasNum - model.hasNum;
                model.hasNum = 0;
            } else {
                couponInfo.getDisList().add(new DisDetailInfoModel(orderModel.getOrderNo(), model, couponInfo.hasNum, couponInfo.getCashierDiscountNum()));

                model.hasNum = model.hasNum - couponInfo.hasNum;
                couponInfo.hasNum = 0;
            }

            // A line is marked fixed price even when the coupon covers only part of its quantity.
            useCouponProductModel(model);

            //开始计算本地券的面值
            if (couponInfo.getFaceValue() > 0 && model.getFaceValue() != couponInfo.getFaceValue()) {
                XLog.d("菜品券面值变化了，原来=" + model.getFaceValue() + "，现在=" + couponInfo.getFaceValue() + "，需要同步一下");
                isSyncCoupon = true;
            }
            // When a coupon spans several lines, it ends with the face value of the last line it
            // touched.
            couponInfo.setFaceValue(model.getFaceValue());
        }
    }


    /**
     * 把参与菜品券的商品标记为固价商品
     *
     * @param productModel
     */
    private void useCouponProductModel(GroupProductModel productModel) {
        MealOrderProductModel model = productModel.orderProductModel;
        // Removing the line here keeps resetProductModel from undoing the marking.
        noCouponProductList.remove(model);
        // Exact double comparisons: a line that is already fixed price, has discount 100 and a
        // cashier price equal to the goods price is left unchanged and is not saved again.
        if (model.isFixedPriceGoods() && model.getGoodsCashierDiscount() == 100D
                && model.getCashierDisPrice() == model.getGoodsPrice()) {
            //已经是未改价的固价商品，无需处理
            return;
        }
        DeviceLogUtils.packageLog(logInfo, model+" 标记为固价商品并参与菜品券");
        model.setIsFixedPriceGoods("1");
        model.setCashierDisPrice(model.getGoodsPrice());
        model.setGoodsCashierDiscount(100);
        // Bumps the line's version and queues it for saving. A non-empty changeProductList also
        // triggers the table sync.
        model.addVersion(null);
        changeProductList.add(model);
    }

    /**
     * 处理并恢复固价商品的状态
     *
     * @param productModel
     */
    private void resetProductModel(MealOrderProductModel productModel) {
        // The catalog product is looked up by goods id to learn whether the goods are fixed price
        // by themselves.
        ProductModel model = SqliteProductManager.getInstance().findProductSimple(productModel.getGoodsId());
        //临时菜品，或者数据库中不存在该商品，则不操作商品标识
        if (model == null || model.isTempGood()) {
            return;
        }
        if (!TextUtils.isEmpty(productModel.getDetailType())
                &&ProductConst.PRODUCT_EXT_AMT_LIST.contains(productModel.getDetailType())){
            //额外金额类型的明细不处理
            return;
        }
        //商品本身不是固价商品，但订单商品被标记为固价时才需要还原
        if (model.isFixedPriceGoods() || !productModel.isFixedPriceGoods()) {
            return;
        }
        productModel.setIsFixedPriceGoods("0");
        productModel.addVersion(null);
        changeProductList.add(productModel);
        DeviceLogUtils.packageLog(logInfo, productModel+" 不参与菜品券，还原固价标识");

    }

    /**
     * 把菜品券的面值和优惠明细写回券列表，并保存到本地库
     */
    private void updateGroupBindList() {
        if (!groupList.isEmpty()) {
            for (GroupPayModel model : groupList) {
                // The details of every coupon are cleared first. Non-dish coupons end with an
                // empty list, and dish coupons get only this run's allocation.
                model.getDisList().clear();
                if (!model.isDishGroup()) {
                    continue;
                }
                // Looked up by uuid in the map filled by checkCouponGoodsIds from coupons where
                // isCouponProduct is true.
                GroupCouponParams.GroupCouponInfo couponInfo = groupCouponMap.get(model.getUuid());
                model.setFaceValue(couponInfo.getFaceValue());
                model.getDisList().addAll(couponInfo.getDisList());
            }
        }

        // The same list object is set on the order in memory and saved locally under its third
        // order number.
        orderModel.setGroupPayList(groupList);
        ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(), groupList);
    }

    /**
     * 重餐商品变化时处理撞餐：按计算结果更新订单商品的撞餐状态，
     * 并把额外拆分出的商品保存到本地库
     */
    private void onWorkCollisionList(){
        // Runs only for action types in the table collision list and when the calculator holds a
        // collision list. The request constructor never sets actionType, so that path skips this
        // step.
        if (TextUtils.isEmpty(actionType) || orderModel == null){
            return;
        }
        if (!DataConstants.CartAction.tableCollisionActionTypeList.contains(actionType)){
            return;
        }
        if (!AppCalcManager.getInstance().hasCollisionList()){
            //没有撞餐关联列表
            return;
        }
        // This local buffer shadows the field, so collision logging is a separate block of its
        // own.
        StringBuffer logInfo = new StringBuffer();
        DeviceLogUtils.packageLogStart(logInfo,"重餐商品变化处理撞餐（onWorkCollisionList） actionType="+actionType);
        List<MealOrderProductModel> productModelList = orderModel.getDetailList();
        List<ItemDisDetailData> disDetailData = AppCalcManager.getInstance().orderToItemDisData(orderModel);
        //订单商品的detailNo，跟明细id一致
        LinkedHashMap<Long,MealOrderProductModel> productMap = new LinkedHashMap<>(productModelList.size());
        for (MealOrderProductModel productModel : productModelList) {
            // Only lines with a positive jarDetailNo take part. They are keyed by it so that
            // calculator results can be matched back by detail number.
            if (productModel.jarDetailNo<=0){
                continue;
            }
            productMap.put(productModel.jarDetailNo,productModel);
        }
        if (productMap.isEmpty()){
            //说明根本没有相关的商品，不需要处理
            DeviceLogUtils.packageLogEnd(logInfo,"没有合适的商品");
            return;
        }
        // The calculator receives item data built from the whole order, not only from the mapped
        // lines.
        OrderDisCalcRspData calcRspData = AppCalcManager.getInstance().tableCalcCollision(logInfo,disDetailData);

        if (calcRspData == null||calcRspData.getDetailDataList() == null||calcRspData.getDetailDataList().isEmpty()){
            DeviceLogUtils.packageLogEnd(logInfo,"计算后商品信息为空");
            //返回为空，无需处理
            return;
        }
        collisionExtAddProduct(logInfo,calcRspData.getDetailDataList(),productMap);
    }

    private void collisionExtAddProduct(StringBuffer logInfo,List<ItemDisDetailData> detailDataList,LinkedHashMap<Long,MealOrderProductModel> productMap){
        // Works on a copy so that removing entries does not change the response list. After the
        // loop, only entries whose detail number matches no existing line remain; these are the
        // split-off lines.
        List<ItemDisDetailData> calcDataList  = new ArrayList<>(detailDataList);
        Iterator<ItemDisDetailData> iterator = calcDataList.iterator();
        LinkedHashSet<MealOrderProductModel> updateList = new LinkedHashSet<>(productMap.size());
        Map<Long,MealOrderProductModel>extSet = new HashMap<>(productMap.size());
        while (iterator.hasNext()){
            ItemDisDetailData disDetailData = iterator.next();
            MealOrderProductModel productModel = productMap.get(disDetailData.getDetailNo());
            if (productModel == null){
                continue;
            }
            iterator.remove();
            // Records each matched line by detail number, even when unchanged.
            // cartAddNewProductModel receives this map along with the lists it appends to.
            extSet.put(disDetailData.getDetailNo(),productModel);
            // Lines whose collision flag already matches the result are not updated or versioned.
            if (disDetailData.isJoinCollision()==productModel.isCollisionDiscount()){
                //跟计算后的撞餐状态一致，无需处理
                continue;
            }
            OrderUtils.updateProductDisData(disDetailData,productModel);
            productModel.addVersion(null);
            updateList.add(productModel);
        }
        if (calcDataList.isEmpty()){
            //没有拆分出新商品，只保存已更新的商品
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(false,new ArrayList<>(updateList));
            DeviceLogUtils.packageLogEnd(logInfo,"没有额外新增的商品");
            return;
        }
        DeviceLogUtils.packageLog(logInfo,"collisionExtAddProduct 额外拆分出的商品数量="+calcDataList.size());
        //拆分出新的MealOrderProductModel并返回
        ArrayList<MealOrderProductModel>addProductList = new ArrayList<>(calcDataList.size());
        ArrayList<MealOrderSpecModel>addSpecModelList = new ArrayList<>(calcDataList.size());
        for (ItemDisDetailData disDetailData : calcDataList) {
            MealOrderProductModel addModel = OrderUtils.cartAddNewProductModel(logInfo,orderModel,disDetailData
                    ,extSet,addProductList,updateList,addSpecModelList);
            // When no new line is built, the entry is skipped and not added to the detail list.
            if (addModel == null){
                continue;
            }
            // New lines are added to productMap under their calculated detail number, after the
            // existing lines.
            productMap.put(disDetailData.getDetailNo(),addModel);
        }
        // Updated lines are saved before the new lines and their spec rows.
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(false,new ArrayList<>(updateList));
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(true,addProductList);

        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(addSpecModelList);
        // The detail list becomes the lines without a positive jarDetailNo, then productMap's
        // values: lines with a positive jarDetailNo followed by the newly split lines, in insertion order.
        List<MealOrderProductModel> newDetailList = new ArrayList<>();
        for (MealOrderProductModel productModel : orderModel.getDetailList()) {
            if (productModel.jarDetailNo<=0){
                newDetailList.add(productModel);
            }
        }
        // checkCouponGoodsIds reads this rebuilt list afterwards, so split lines take part in
        // coupon allocation.
        orderModel.setDetailList(newDetailList);
        //重新赋值，保证跟本地库一致了
        orderModel.getDetailList().addAll(productMap.values());
        DeviceLogUtils.packageLogEnd(logInfo);
    }
}
