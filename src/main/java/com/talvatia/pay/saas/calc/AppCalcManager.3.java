package com.talvatia.pay.saas.calc;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;
import com.talvatia.saas.order.client.data.req.AppointPromotionData;
import com.talvatia.saas.order.client.data.req.AppointPromotionReq;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.BuyGiftRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.service.CollisionService;
import com.talvatia.saas.order.client.service.GoodsDisService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one reused request object for cart calculations and a separate one for table collision
 * calculations. Each call overwrites fields on the shared request, so calls on one instance must
 * not overlap; only loadCollisionData is synchronized.
 */
public class AppCalcManager implements AppCalcInterface {
    /**
     * 指定商品优惠key:商品id
     */
    private LinkedHashMap<Long, AppointPromotionData> appointPromotionMap = new LinkedHashMap<>();
    /**
     * 撞餐配置列表，加载后不可修改
     */
    private volatile List<CollisionGoodsConfig> collisionConfigList = Collections.emptyList();
    private volatile boolean collisionDataLoaded;

    private OrderDisReqData orderDisReqData;
    private OrderDisReqData tableCollisionReqData;

    private OrderDisCalcRspData cartDisCalcRspData;
    /**
     * Holds the detail list from the last calcGoodsDis or refreshDetailDataList call.
     */
    List<ItemDisDetailData> newDetailDataList = new LinkedList<>();

    MemberInfoModel memberInfoModel;
    HashSet<Long> reqGoodsIdSet = new HashSet<>();

    SaasLogWriter logWriter;

    GoodsDisService goodsDisService;
    CollisionService collisionService;

    boolean firstQueryMember = true;

    /**
     * Each key maps to its own promotion list. A null or empty object gives an empty map.
     */
    private HashMap<String, List<ProductPromotionModel>> parseLevelPromotionList(JSONObject levelObject) {
        HashMap<String, List<ProductPromotionModel>> levelPromotionMap = new HashMap<>();
        if (levelObject == null || levelObject.length() == 0) {
            return levelPromotionMap;
        }
        Iterator<String> keys = levelObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            levelPromotionMap.put(key, parsePromotionList(levelObject.optJSONArray(key)));
        }
        return levelPromotionMap;
    }

    /**
     * Each element is kept only as its JSON text. A null or empty array gives an empty list.
     */
    private List<ProductPromotionModel> parsePromotionList(JSONArray promotionArray) {
        List<ProductPromotionModel> promotionModels = new LinkedList<>();
        if (promotionArray == null || promotionArray.length() <= 0) {
            return promotionModels;
        }
        for (int i = 0; i < promotionArray.length(); i++) {
            JSONObject promotionObject = promotionArray.optJSONObject(i);
            ProductPromotionModel promotionModel = new ProductPromotionModel();
            promotionModel.setJson(promotionObject.toString());
            promotionModels.add(promotionModel);
        }
        return promotionModels;
    }

    /**
     * The copy lets a calculation change detail state without touching the source. An empty or
     * null source gives a new empty list.
     */
    public List<ItemDisDetailData> copyDetailList(List<ItemDisDetailData> src) {
        if (src == null || src.size() == 0) {
            return new ArrayList<>();
        }
        boolean singleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();
        List<ItemDisDetailData> detailDataList = new ArrayList<>(src.size());
        for (ItemDisDetailData goodsData : src) {
            ItemDisDetailData newData = CopyBeanUtils.copyDetailData(goodsData);
            detailDataList.add(newData);
            CopyBeanUtils.updateItemDisDetailState(newData, singleShareDis);
        }
        return detailDataList;
    }

    /**
     * 每次计算前设置节假日
     */
    private void updateHoliday() {
        updateHoliday(orderDisReqData);
    }

    private void updateHoliday(OrderDisReqData orderDisData) {
        // The current date must be in the same format as the strings in the holiday list, or
        // contains never matches.
        String currentDate = DateFormatCacher.getSDF8().format(new Date());
        List<String> holidays = LoginCtrl.getInstance().getUserModel().getHolidays();
        if (holidays != null && holidays.size() > 0) {
            orderDisData.setHoliday(holidays.contains(currentDate));
        } else {
            orderDisData.setHoliday(false);
        }
    }

    @Override
    public BuyGiftRsp calcBuyGiftPromotion(StringBuffer logBuffer, long addGoodsId, List<ItemDisDetailData> sourceDetailList) {
        orderDisReqData.setDetailDataList(sourceDetailList);
        // sourceDetailList must not be null. With an empty list no promotions are sent, but the
        // appointed list and the holiday flag are still set.
        if (orderDisReqData.getDetailDataList().size() > 0) {
            List<GoodsPromotionData> promotionList = getFilterPromotionList(logBuffer, memberInfoModel);
            orderDisReqData.setPromotionList(promotionList);
            DeviceLogUtils.packageLog(logBuffer, "营销活动数量：" + orderDisReqData.getPromotionList().size());
        } else {
            orderDisReqData.setPromotionList(new ArrayList<>(0));
        }
        orderDisReqData.setAddGoodsId(addGoodsId);
        // 节假日
        updateHoliday();
        orderDisReqData.setAppointPromotionList(new ArrayList<>(appointPromotionMap.values()));
        BuyGiftRsp giftData = goodsDisService.calcBuyGiftPromotion(orderDisReqData);
        logWriter.info("android calcBuyGiftPromotion orderDisReqData=", orderDisReqData);
        // Reset to 0 because orderDisReqData is reused; otherwise the next calculation would still
        // carry this goods id as the added goods.
        orderDisReqData.setAddGoodsId(0L);
        return giftData;
    }

    @Override
    public BuyGiftRsp appointPromotionBuyGiftProcess(StringBuffer logBuffer, CartProductModel cartProductModel, GoodsPromotionData goodsPromotionData, List<ItemDisDetailData> sourceDetailList) {
        AppointPromotionReq appointPromotionReq = new AppointPromotionReq();
        appointPromotionReq.setDetailNo(cartProductModel.getItemDisData().getDetailNo());
        appointPromotionReq.setGoodsId(cartProductModel.getItemDisData().getGoodsId());
        appointPromotionReq.setOriginalPromotionId(cartProductModel.getProductModel().getPromotionId());
        if (goodsPromotionData == null) {
            appointPromotionReq.setNotDis(true);
        } else {
            appointPromotionReq.setPromotionId(goodsPromotionData.getPromotionId());
        }
        orderDisReqData.setAppointPromotionReq(appointPromotionReq);
        orderDisReqData.setDetailDataList(sourceDetailList);
        orderDisReqData.setPromotionList(getFilterPromotionList(logBuffer, memberInfoModel));
        orderDisReqData.setAddGoodsId(appointPromotionReq.getGoodsId());
        BuyGiftRsp giftData = goodsDisService.appointPromotionBuyGiftProcess(orderDisReqData);
        logWriter.info("android appointPromotionBuyGiftProcess orderDisReqData=", orderDisReqData);
        // Reset for the same reason as in calcBuyGiftPromotion, since the request object outlives
        // this call.
        orderDisReqData.setAddGoodsId(0L);
        // 移除旧的指定商品，再重新放入
        AppointPromotionData oldAppointPromotion = appointPromotionMap.get(appointPromotionReq.getGoodsId());
        if (oldAppointPromotion != null) {
            appointPromotionMap.remove(appointPromotionReq.getGoodsId());
        }
        if (oldAppointPromotion == null) {
            oldAppointPromotion = new AppointPromotionData();
            oldAppointPromotion.setGoodsId(appointPromotionReq.getGoodsId());
        }
        appointPromotionMap.put(appointPromotionReq.getGoodsId(), oldAppointPromotion);
        // The id is set after the put because the map holds this same object, so the stored entry
        // sees the change.
        oldAppointPromotion.setPromotionId(appointPromotionReq.getPromotionId());
        return giftData;
    }

    /**
     * 加载撞餐配置
     */
    public synchronized void loadCollisionData() {
        try {
            List<ProductModel> productModels = SqliteProductManager.getInstance().findCollisionProductList();
            List<CollisionGoodsConfig> collisionGoodsConfigs = new ArrayList<>(productModels.size());
            for (ProductModel productModel : productModels) {
                CollisionGoodsConfig goodsConfig = CopyBeanUtils.createCollisionGoodsConfig(productModel,
                        SqliteProductManager.getInstance().findProductExpireByProductId(productModel.getGoodsId()));
                if (goodsConfig != null) {
                    collisionGoodsConfigs.add(goodsConfig);
                }
            }
            // The loaded list is published whole through the volatile field and is unmodifiable,
            // so readers copy it before filtering or handing it to the service.
            collisionConfigList = Collections.unmodifiableList(collisionGoodsConfigs);
            collisionDataLoaded = true;
            XLog.i("加载撞餐配置数量=" + collisionGoodsConfigs.size());
        } catch (Exception e) {
            // The flag goes back to false while the previous list stays, so the next collision
            // calculation tries loading again.
            collisionDataLoaded = false;
            XLog.e("加载撞餐配置异常", e);
        }
    }

    public boolean hasCollisionList() {
        return collisionConfigList != null && collisionConfigList.size() > 0;
    }

    private List<CollisionGoodsConfig> filterCollisionList(boolean isOutUseState) {
        // The check is not synchronized, so two threads may both load; the later load replaces the
        // earlier list.
        if (!collisionDataLoaded) {
            loadCollisionData();
        }
        List<CollisionGoodsConfig> configs = new ArrayList<CollisionGoodsConfig>(collisionConfigList);
        Iterator<CollisionGoodsConfig> iterator = configs.iterator();
        while (iterator.hasNext()) {
            CollisionGoodsConfig config = iterator.next();
            // Only configs whose flag for the current mode (takeout or eat-in) equals "01" are
            // kept; the copy is filtered, never the shared list.
            if (isOutUseState) {
                if (!"01".equals(config.getTakeOut())) {
                    iterator.remove();
                }
            } else {
                if (!"01".equals(config.getEatInState())) {
                    iterator.remove();
                }
            }
        }
        return configs;
    }

    public OrderDisCalcRspData calcCollision(StringBuffer logBuffer, boolean isOutUseState, List<ItemDisDetailData> sourceDetailList) {
        long startTm = System.currentTimeMillis();
        // A null list becomes empty so the size logged below never throws; tableCalcCollision has
        // no such guard.
        orderDisReqData.setDetailDataList(sourceDetailList == null ? new ArrayList<>() : sourceDetailList);
        orderDisReqData.setCollisionConfigList(filterCollisionList(isOutUseState));
        updateHoliday();
        try {
            DeviceLogUtils.packageLogStart(logBuffer, "撞餐计算器（calcCollision）");
            DeviceLogUtils.packageLog(logBuffer, "撞餐配置数量=" + orderDisReqData.getCollisionConfigList().size());
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Request）商品数量=" + orderDisReqData.getDetailDataList().size());
            OrderDisCalcRspData disCalcData = collisionService.calcCollision(orderDisReqData);
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Response）商品数量=" + disCalcData.getDetailDataList().size());
            DeviceLogUtils.packageLog(logBuffer, "总优惠：" + (disCalcData.getCollisionDisData() != null ? disCalcData.getCollisionDisData().getCollisionDisAmt() : 0L) + " 撞餐计算耗时：" + (System.currentTimeMillis() - startTm));
            DeviceLogUtils.packageLogStart(logBuffer, "");
            return disCalcData;
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logBuffer, "撞餐计算异常：" + e.getMessage());
            XLog.e("撞餐计算异常", e);
        }
        // Any exception, including a null response from the service, ends here, so callers must
        // handle a null result.
        return null;
    }

    public OrderDisCalcRspData tableCalcCollision(StringBuffer logBuffer, List<ItemDisDetailData> sourceDetailList) {
        long startTm = System.currentTimeMillis();
        if (!collisionDataLoaded) {
            loadCollisionData();
        }
        tableCollisionReqData.setDetailDataList(sourceDetailList);
        // Table calculation passes every loaded config unfiltered, and uses its own request so the
        // cart request is left untouched.
        tableCollisionReqData.setCollisionConfigList(new ArrayList<>(collisionConfigList));
        updateHoliday(tableCollisionReqData);
        try {
            DeviceLogUtils.packageLogStart(logBuffer, "撞餐计算机（tableCalcCollision）");
            DeviceLogUtils.packageLog(logBuffer, "撞餐配置数量=" + collisionConfigList.size());
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Request）商品数量=" + tableCollisionReqData.getDetailDataList().size());
            OrderDisCalcRspData disCalcData = collisionService.calcCollision(tableCollisionReqData);
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Response）商品数量=" + disCalcData.getDetailDataList().size());
            DeviceLogUtils.packageLog(logBuffer, "总优惠：" + (disCalcData.getCollisionDisData() != null ? disCalcData.getCollisionDisData().getCollisionDisAmt() : 0L) + " 撞餐计算耗时：" + (System.currentTimeMillis() - startTm));
            DeviceLogUtils.packageLogStart(logBuffer, "");
            return disCalcData;
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logBuffer, "撞餐计算异常：" + e.getMessage());
            XLog.e("撞餐计算异常", e);
        }
        return null;
    }

    @Override
    public void calcGoodsDis(StringBuffer logBuffer, List<ItemDisDetailData> sourceDetailList) {
        orderDisReqData.setDetailDataList(sourceDetailList);
        if (orderDisReqData.getDetailDataList().size() > 0) {
            DeviceLogUtils.packageLog(logBuffer, "会员信息=" + memberInfoModel);
            List<GoodsPromotionData> promotionList = getFilterPromotionList(logBuffer, memberInfoModel);
            orderDisReqData.setPromotionList(promotionList);
            DeviceLogUtils.packageLog(logBuffer, "营销活动数量：" + orderDisReqData.getPromotionList().size() + " 指定商品优惠数量：" + appointPromotionMap.size());
            orderDisReqData.setAppointPromotionList(new ArrayList<>(appointPromotionMap.values()));
        } else {
            orderDisReqData.setPromotionList(new ArrayList<>(0));
        }
        updateHoliday();
        cartDisCalcRspData = goodsDisService.calcGoodsDis(orderDisReqData);
        // The response list is copied so later changes to newDetailDataList do not alter the
        // stored response.
        newDetailDataList = new ArrayList<>(cartDisCalcRspData.getDetailDataList());
    }

    public void refreshDetailDataList(List<ItemDisDetailData> refreshDetailDataList) {
        // The caller's list is stored as is, not copied.
        newDetailDataList = refreshDetailDataList;
    }

    public List<ItemDisDetailData> getNewDetailDataList() {
        return newDetailDataList;
    }

    @Override
    public OrderDisCalcRspData getCartDisCalcRspData() {
        return cartDisCalcRspData;
    }

    /**
     * Detail lines come first, then extra products. Deleted or zero-quantity lines are skipped and
     * numbering counts only kept lines. For example, lines A, deleted B, C give A=1 and C=2.
     */
    public List<ItemDisDetailData> orderToItemDisData(OrderModel orderModel) {
        List<ItemDisDetailData> newDetailDataList = new LinkedList<>();
        if (orderModel == null || orderModel.getDetailList() == null || orderModel.getDetailList().size() == 0) {
            return newDetailDataList;
        }
        boolean singleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();
        List<OrderProductModel> productModels = new ArrayList<OrderProductModel>(orderModel.getDetailList());
        productModels.addAll(orderModel.getExtProductList());
        int detailNo = 1;
        for (OrderProductModel productModel : productModels) {
            if (productModel.isDelete() || productModel.getGoodsNumber() == 0) {
                continue;
            }
            ItemDisDetailData newDetailData = CopyBeanUtils.copyDetailData(productModel);
            newDetailData.setDetailNo(detailNo++);
            newDetailDataList.add(newDetailData);
            CopyBeanUtils.updateItemDisDetailState(newDetailData, singleShareDis);
        }
        return newDetailDataList;
    }

    /**
     * 订单转换成计算明细
     */
    public List<ItemDisDetailData> orderToItemDisData(MealOrderInfoModel orderModel) {
        List<ItemDisDetailData> newDetailDataList = new LinkedList<>();
        if (orderModel == null || orderModel.getDetailList() == null || orderModel.getDetailList().size() == 0) {
            return newDetailDataList;
        }
        boolean singleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();
        List<MealOrderProductModel> productModels = new ArrayList<>(orderModel.getDetailList());
        int detailNo = 1;
        for (MealOrderProductModel productModel : productModels) {
            if (productModel.isDelete() || productModel.getGoodsNumber() == 0) {
                continue;
            }
            ItemDisDetailData newDetailData = CopyBeanUtils.copyDetailData(productModel);
            newDetailData.setDetailNo(detailNo++);
            newDetailDataList.add(newDetailData);
            CopyBeanUtils.updateItemDisDetailState(newDetailData, singleShareDis);
            // The number is written back to the source line so results can be matched to order
            // lines; skipped lines keep their old value.
            productModel.jarDetailNo = newDetailData.getDetailNo();
        }
        return newDetailDataList;
    }

    /**
     * Heavy orders are rebuilt from the order itself; otherwise the last cart result is copied.
     * The goods id set is rebuilt on every call to match the list returned.
     */
    private List<ItemDisDetailData> getNewDetailDataLis(OrderModel orderModel) {
        List<ItemDisDetailData> newDetailDataList;
        if (orderModel != null && orderModel.isHeavyOrder()) {
            newDetailDataList = orderToItemDisData(orderModel);
            orderDisReqData.setIsMealOrder(orderModel.getIsMealOrder());
        } else {
            // 拷贝商品列表避免影响原数据
            newDetailDataList = copyDetailList(this.newDetailDataList);
            orderDisReqData.setIsMealOrder("0");
        }
        // With no order the order number is sent as 0.
        orderDisReqData.setOrderNo(orderModel != null ? orderModel.getOrderNo() : 0L);
        reqGoodsIdSet.clear();
        for (ItemDisDetailData itemDisDetailData : newDetailDataList) {
            reqGoodsIdSet.add(itemDisDetailData.getGoodsId());
        }
        return newDetailDataList;
    }

    /**
     * Passes the shared request and the current firstQueryMember flag to the overload.
     */
    private void packageMemberData(StringBuffer logBuffer, MemberInfoModel memberInfoModel, List<String> filterPromotionIds, HashMap<Long, Long> reMemberCardMap, HashMap<Long, DisTimesCardInfo> timesCardInfoMap) {
        packageMemberData(logBuffer, orderDisReqData, firstQueryMember, memberInfoModel, filterPromotionIds, reMemberCardMap, timesCardInfoMap);
    }


}
