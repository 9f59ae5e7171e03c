/*
 * Stores per-order discount and member caches in the local database through SqliteProductManager,
 * for desk (heavy) orders and light-meal pending orders, and moves pending light orders between
 * that store and the shopping cart. On save, saveLightCache writes the pending order first, then
 * refreshCacheModel packages the current discounts from AppCalcManager and writes them under that
 * order. On load, getCacheModel, getLightCacheModel or getDBCacheModel find a cache row,
 * parseCacheModel restores member info and pushes the discounts back into AppCalcManager, and
 * loadLightCache rebuilds the ShopCartManager cart. State is shared through these singletons and
 * the database rather than held in this class.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.jarmodel.DBMemberModel;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.TableDiscountInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableCacheManager {

    /**
     * Prefix for every log line this class writes.
     */
    private static final String TAG = "TableDataManager";

    /**
     * Eagerly created singleton; the private constructor below blocks any other instance.
     */
    private static TableCacheManager instance = new TableCacheManager();

    public static TableCacheManager getInstance() {
        return instance;
    }

    private TableCacheManager() {
    }

    /**
     * 保存会员信息，json 为空时由 memberInfoModel 生成
     */
    public void saveMemberInfo(MemberInfoModel memberInfoModel, long orderNo, String json) {
        // A null model writes nothing, even when JSON is supplied.
        if (memberInfoModel == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            json = ObjectJsonMapper.toJson(memberInfoModel);
        }
        // The row is keyed by the member's openId together with the order number, so one member
        // can hold separate rows for different orders.
        DBMemberModel dbMemberModel = new DBMemberModel(memberInfoModel.getOpenId(), json, orderNo);
        SqliteProductManager.getInstance().saveOrUpdateMemberModel(dbMemberModel);
    }

    /**
     * parseCacheModel calls this with orderNo 0 when it has no order model, which is how
     * light-meal caches look up their member.
     */
    public MemberInfoModel getMemberInfoModel(String openId, long orderNo) {
        return SqliteProductManager.getInstance().findMemberInfo(openId, orderNo);
    }

    /**
     * 获取缓存，先按订单查询，查不到再按桌台查询
     */
    public TableDiscountInfoModel getCacheModel(DeskInfoModel deskInfoModel, OrderModel orderModel) {
        // Either argument alone is enough; only both null yields null.
        if (deskInfoModel == null && orderModel == null) {
            return null;
        }
        TableCacheModel tableCacheModel = null;
        // The order lookup passes a null term id so it matches on order numbers alone; the desk
        // lookup below runs only as a fallback when this finds nothing, so a cached order never
        // falls through to its desk.
        if (orderModel != null) {
            tableCacheModel = SqliteProductManager.getInstance().findTableCacheModel(null,
                    orderModel.getOrderNo(),
                    orderModel.getThirdOrderNo());
        }
        if (tableCacheModel == null && deskInfoModel != null) {
            tableCacheModel = SqliteProductManager.getInstance().findTableCacheModel(deskInfoModel.getTermId(),
                    deskInfoModel.getOrderNo(),
                    deskInfoModel.getThirdOrderNo());
        }
        // The order model is passed even when the row came from the desk lookup, so member lookup
        // and heavy/light detection still follow the order.
        return parseCacheModel(tableCacheModel, orderModel);
    }

    /**
     * 获取轻餐缓存
     */
    public TableDiscountInfoModel getLightCacheModel(DBOrderModel dbOrderModel, boolean isShowDialog) {
        // Discounts are cleared up front, so a null pending order leaves the calculator empty and
        // returns null.
        AppCalcManager.getInstance().clearAllDiscount();
        TableDiscountInfoModel discountInfoModel = null;

        if (dbOrderModel != null) {
            // The row is read first and deleted right after, so the parsed result comes from the
            // in-memory copy and a second call for the same pending order finds nothing.
            TableCacheModel tableCacheModel = SqliteProductManager.getInstance()
                    .findTableCacheModel(null, dbOrderModel.getId(), null);
            // 清除挂单的优惠缓存
            SqliteProductManager.getInstance().deleteTableCacheByOrderNo(dbOrderModel.getId());
            discountInfoModel = parseCacheModel(tableCacheModel, null);
        }
        // Runs even for a null pending order; then the cart is just cleared and given its default
        // item.
        loadLightCache(dbOrderModel);
        return discountInfoModel;
    }

    /**
     * 获取本地挂单优惠
     * @param dbOrderModel
     * @return
     */
    public TableDiscountInfoModel getDBCacheModel(DBOrderModel dbOrderModel) {
        // Read-only variant: unlike getLightCacheModel it neither clears discounts, deletes the
        // row nor touches the cart, though parseCacheModel still loads discounts into
        // AppCalcManager.
        if (dbOrderModel == null) {
            return null;
        }
        TableCacheModel tableCacheModel = SqliteProductManager.getInstance()
                .findTableCacheModel(null, dbOrderModel.getId(), null);
        return parseCacheModel(tableCacheModel, null);
    }

    /**
     * Returns null when there is no row or when the stored data no longer matches; otherwise it
     * fills AppCalcManager as a side effect and returns the restored model.
     */
    public TableDiscountInfoModel parseCacheModel(TableCacheModel tableCacheModel, OrderModel orderModel){
        if (tableCacheModel == null) {
            return null;
        }
        TableDiscountInfoModel discountInfoModel = new TableDiscountInfoModel();
        // 读取会员信息
        long orderNo = 0;
        // Without an order model the member is looked up under order 0.
        if (orderModel != null) {
            orderNo = orderModel.getOrderNo();
        }
        discountInfoModel.setMemberInfoModel(getMemberInfoModel(tableCacheModel.getOpenId(), orderNo));
        // Parse failures are only printed; the method carries on with whatever was filled in.
        try {
            discountInfoModel.parseData(tableCacheModel, orderModel);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // 与上次数据不一致则清除桌台缓存
        if (discountInfoModel.isDiff()){
            clearHeavyCache(tableCacheModel.getTableTalvatiaId());
            return null;
        }
        // 回显后同步到缓存
        tableCacheModel.setJsonObject(discountInfoModel.getJsonObject());
        // 解析优惠
        boolean isHeavy = orderModel != null && orderModel.isHeavyOrder();
        AppCalcManager.getInstance().parseDiscount(tableCacheModel, !isHeavy);
        return discountInfoModel;
    }

    /**
     * 保存优惠信息
     */
    public void refreshCacheModel(DeskInfoModel deskInfoModel, OrderModel orderModel, MemberInfoModel memberInfoModel, DBOrderModel dbOrderModel) {
        TableDiscountInfoModel discountInfoModel = new TableDiscountInfoModel();
        TableCacheModel tableCacheModel = null;
        try {
            // In desk-business mode the row is built from the desk and order; otherwise it is a
            // light row keyed by the pending order's id and marked not heavy.
            if (LMAppConfig.isDeskBusi) {
                tableCacheModel = discountInfoModel.packageData(deskInfoModel, orderModel);
            } else {
                if (dbOrderModel == null) {
                    // Light mode without a pending order returns before anything is saved.
                    return ;
                }
                tableCacheModel = new TableCacheModel();
                tableCacheModel.setHeavy(false);
                tableCacheModel.setOrderNo(dbOrderModel.getId());
            }
            discountInfoModel.packageMemberInfo(tableCacheModel, memberInfoModel);
            AppCalcManager.getInstance().packageDiscount(tableCacheModel);
        } catch (Exception e) {
            XLog.d(TAG + " refreshCacheModel 失败", e);
        }
        if (tableCacheModel != null) {
            // Serializes the packaged object into the stored JSON string before saving.
            tableCacheModel.updateJson();
            XLog.d(TAG + " 更新收银台优惠信息=" + tableCacheModel);
        }
        SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(tableCacheModel);
    }

    /**
     * 清除订单的会员信息
     * @param openId
     * @param orderNo
     */
    public void clearMember(String openId, long orderNo){
        // Nothing is deleted without an openId.
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        XLog.d(TAG + " 清除订单的会员信息：openId=" + openId + " orderNo" + orderNo);
        SqliteProductManager.getInstance().deleteMemberInfo(openId, orderNo);
    }

    /**
     * 保存轻餐缓存
     */
    public void saveLightCache(boolean isPeeding, DBOrderModel dbOrderModel, DeskInfoModel deskInfoModel, OrderModel orderModel, DeskInfoModel memberDeskInfoModel, MemberInfoModel memberModel){
        // 保存挂单
        dbOrderModel = CartHelps.cartListToDBModel(dbOrderModel, true);
        // Cashier pending orders get type 0 and no table, the same as peedingOrder; unpaid light
        // orders get type 1 and the light table id for the given desk.
        if (isPeeding) {
            dbOrderModel.setName(I18nUtils.getString(R.string.shou_yin_yuan_gua_dan));
            dbOrderModel.setType(0);
            dbOrderModel.setTableTermId("");
        } else {
            dbOrderModel.setName(I18nUtils.getString(R.string.qing_can_wei_zhi_fu));
            dbOrderModel.setTableTermId(CartHelps.getLightTableId(deskInfoModel));
            dbOrderModel.setType(1);
        }
        // 0 marks a pending order with no server order; loadLightCache only looks up an order when
        // this is above 0.
        if (orderModel != null) {
            dbOrderModel.setOrderNo(orderModel.getOrderNo());
        } else {
            dbOrderModel.setOrderNo(0);
        }

        // Without a member desk both light-table fields are reset to empty strings so older values
        // do not linger.
        if (memberDeskInfoModel != null) {
            dbOrderModel.setLightTableName(memberDeskInfoModel.getTableNm());
            dbOrderModel.setLightTableId(memberDeskInfoModel.getTermId());
        } else {
            dbOrderModel.setLightTableName("");
            dbOrderModel.setLightTableId("");
        }
        // The pending order is written before refreshCacheModel, which in light mode keys the
        // discount row by this order's id.
        SqliteProductManager.getInstance().saveOrUpdatePendingOrder(dbOrderModel);

        // 保存优惠信息
        refreshCacheModel(deskInfoModel, orderModel, memberModel, dbOrderModel);

        // Full dump only when calculator logging is on; otherwise a short summary keeps the log
        // small.
        if(AppCalcManager.getInstance().isEnableLog()) {
            XLog.d(TAG + " isPeeding=" + isPeeding + " 缓存轻餐信息 deskInfoModel=" + deskInfoModel + " orderModel=" + orderModel + " dbOrderModel=" + dbOrderModel);
        }else {
            XLog.d(TAG + " isPeeding=" + isPeeding + " 缓存轻餐信息 deskInfoModel=" + deskInfoModel + " orderModel=" + orderModel + " dbOrderModel=" + dbOrderModel.getSimpleString());
        }
    }

    /**
     * 结账前备份已选次卡
     * @param orderModel
     */
    public  void saveLightTimeCardBackup(OrderModel orderModel){
        // 仅处理轻餐订单
        if (orderModel != null && !orderModel.isHeavyOrder()) {
            // 按订单号查询
            DBOrderModel dbOrderModel = SqliteProductManager.getInstance().getPendingOrderModel(orderModel.getOrderNo(),
                    orderModel.getThirdOrderNo());
            // 按订单号查询为空则按轻餐桌台查询，订单号不一致则不处理
            if (dbOrderModel == null) {
                // Fallback to the light table's pending order, accepted only when it belongs to
                // the same server order; if none exists the check below returns.
                dbOrderModel = SqliteProductManager.getInstance().getPendingOrderModel(CartHelps.getLightTableId(null));
                if((dbOrderModel != null) && (dbOrderModel.getOrderNo() != orderModel.getOrderNo())){
                    return;
                }
            }
            if (dbOrderModel == null ) {
                return;
            }
            // The source cache is keyed by the pending order's id, as written by
            // refreshCacheModel.
            TableCacheModel tableCacheModel = SqliteProductManager.getInstance().findTableCacheModel(null,
                    dbOrderModel.getId(), null);
            if (tableCacheModel == null || TextUtils.isEmpty(tableCacheModel.getJson())) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(tableCacheModel.getJson());
                // Only the selected time-card list is copied; with no cards there is nothing to
                // back up.
                JSONArray jsonArray = jsonObject.optJSONArray("selectTimeCardList");
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }
                // The target row is keyed by the server order numbers, the same lookup
                // getCacheModel makes first, so the cards are found after checkout.
                TableCacheModel aushTableCache = SqliteProductManager.getInstance().findTableCacheModel(null,
                        orderModel.getOrderNo(),
                        orderModel.getThirdOrderNo());
                // A new row starts with an empty JSON object; an existing row whose object was not
                // loaded is rebuilt from its JSON string, or from empty JSON.
                if (aushTableCache == null) {
                    aushTableCache = new TableCacheModel();
                    aushTableCache.setOrderNo(orderModel.getOrderNo());
                    aushTableCache.setThirdOrderNo(orderModel.getThirdOrderNo());
                    aushTableCache.setJsonObject(new JSONObject());
                } else {
                    if (aushTableCache.getJsonObject() == null) {
                        aushTableCache.setJsonObject(TextUtils.isEmpty(aushTableCache.getJson())
                                ? new JSONObject() :
                                new JSONObject(aushTableCache.getJson()));
                    }
                }
                // 补充会员信息
                aushTableCache.setOpenId(tableCacheModel.getOpenId());
                // openId and phone are copied so parseCacheModel can find the member for the
                // backed-up row.
                aushTableCache.setPhone(tableCacheModel.getPhone());
                // Overwrites any earlier card list in the target while keeping its other keys.
                aushTableCache.getJsonObject().put("selectTimeCardList", jsonArray);
                aushTableCache.updateJson();
                SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(aushTableCache);
                XLog.d(TAG + " 结账前备份已选次卡=" + jsonArray + " orderNo=" + orderModel.getOrderNo());
            } catch (Exception e) {
                // Any JSON or database failure is logged and nothing is saved.
                XLog.d(TAG + " 结账前备份已选次卡失败", e);
            }

        }
    }

    /**
     * 加载轻餐缓存到购物车
     */
    public void loadLightCache(DBOrderModel dbOrderModel){
        // 清除掉原本购物车的商品
        ShopCartManager.getInstance().clearLightOrderModel();
        // The cart is emptied before loading so products from a previous pending order are not
        // mixed in.
        ShopCartManager.getInstance().clearProducts(false);
        ShopCartManager.getInstance().setShowBuyActivity(false);
        ShopCartManager.getInstance().clearMoreCartList();
        if (dbOrderModel != null) {
            // Products restored from the pending order are added one by one with the false flag.
            List<CartProductModel> productModels = CartHelps.getPeedingOrder(dbOrderModel, true);
            if (productModels != null && productModels.size() > 0) {
                for (CartProductModel productModel : productModels) {
                    ShopCartManager.getInstance().addProduct(productModel, false);
                }
            }

            if (dbOrderModel.getOrderNo() > 0) {
                // The order is looked up by its number as a string; only a payable one becomes the
                // cart's light order, otherwise the cart keeps no linked order.
                OrderModel orderModel = SqliteProductManager.getInstance().findOrder(dbOrderModel.getOrderNo() + "");
                // 可支付的订单设置为轻餐订单
                if (orderModel != null && orderModel.isCanPay()) {
                    ShopCartManager.getInstance().setLightOrderModel(orderModel);
                }
            }
        }

        // 初始化默认选中一个
        ShopCartManager.getInstance().addOneProduct();
        // Notified once, after all cart changes are done.
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * 清除轻餐挂单
     *
     */
    public void clearLightCart(DeskInfoModel deskInfoModel) {
        // Removes only the pending order row, leaving its discount cache, unlike
        // clearLightCache(DBOrderModel).
        String id = CartHelps.getLightTableId(deskInfoModel);
        SqliteProductManager.getInstance().removePendingOrder(id);
    }

    /**
     * 清除轻餐挂单
     *
     */
    public void clearLightCache(DeskInfoModel deskInfoModel) {
        String id = CartHelps.getLightTableId(deskInfoModel);
        // Each overload below finds a pending order by a different key and passes it on; when none
        // is found nothing is removed.
        clearLightCache(id);
    }

    /**
     * 清除轻餐挂单
     *
     */
    public void clearLightCache(String talvatiaId) {
        DBOrderModel db = SqliteProductManager.getInstance().getPendingOrderModel(talvatiaId);
        clearLightCache(db);
    }

    /**
     * 清除轻餐挂单
     *
     */
    public void clearLightTableCache(String tableTermId) {
        // Looks up by light table term id, unlike the id lookup in clearLightCache(String).
        DBOrderModel db = SqliteProductManager.getInstance().getPendingLightOrderModel(tableTermId);
        clearLightCache(db);
    }

    /**
     * 清除轻餐挂单
     *
     */
    public void clearLightCache(long orderNo, String tableTermId) {
        DBOrderModel db = SqliteProductManager.getInstance().getPendingOrderModel(orderNo, tableTermId);
        clearLightCache(db);
    }

    /**
     * 清除轻餐挂单及其优惠缓存
     */
    public void clearLightCache(DBOrderModel dbOrderModel){
        if (dbOrderModel != null) {
            // 清除挂单中的数据
            SqliteProductManager.getInstance().deleteTableCacheByOrderNo(dbOrderModel.getId());
            SqliteProductManager.getInstance().removePendingOrder(dbOrderModel.getId());
        }

    }

    /**
     * 清除重餐桌台优惠
     */
    public void clearHeavyCache(String tableTalvatiaId){
        XLog.d(TAG + " 清除重餐桌台优惠：tableTalvatiaId=" + tableTalvatiaId);
        // Deletes by table id rather than by order, so every cache row for that table goes.
        SqliteProductManager.getInstance().deleteTableCacheByTableId(tableTalvatiaId, true);
    }

    /**
     * 检测是否有反扫订单
     */
    public boolean hasAntiCheckOrder(long orderNo){
        // Checks only the pending order under the light-table key, the same key peedingOrder uses.
        DBOrderModel dbOrderModel = SqliteProductManager.getInstance().getPendingOrderModel("lightTable");
        if (dbOrderModel == null) {
            return false;
        }
        // 订单号一致则清除挂单
        if (orderNo == dbOrderModel.getOrderNo()) {
            // 清除挂单中的数据
            SqliteProductManager.getInstance().removePendingOrder(dbOrderModel.getId());
            SqliteProductManager.getInstance().deleteTableCacheByOrderNo(dbOrderModel.getId());
            // A match means the pending order is the one being checked, so after clearing it there
            // is nothing else waiting.
            return false;
        }
        TableCacheModel cacheModel = SqliteProductManager.getInstance().findTableCacheModel(null,
                dbOrderModel.getId(), null);
        // External payment info counts as pending even with no products; otherwise the product
        // count decides, e.g. no payment info and 0 products gives false.
        if (cacheModel != null && cacheModel.hasExtPayInfo()){
            return true;
        }
        return dbOrderModel.getProductSize() > 0;
    }

    /**
     * 挂单
     */
    public void peedingOrder(){
        // Does nothing when no light-table pending order exists.
        DBOrderModel dbOrderModel = SqliteProductManager.getInstance().getPendingOrderModel("lightTable");
        if (dbOrderModel != null) {
            peedingOrder(dbOrderModel);
        }
    }

    /**
     * 挂单
     */
    public void peedingOrder(DBOrderModel dbOrderModel){
        // Same name and type 0 as the cashier branch of saveLightCache.
        dbOrderModel.setName(I18nUtils.getString(R.string.shou_yin_yuan_gua_dan));
        dbOrderModel.setType(0);
        // Only the light-table marker is cleared; any other table id is kept.
        if ("lightTable".equals(dbOrderModel.getTableTermId())) {
            dbOrderModel.setTableTermId("");
        }
        SqliteProductManager.getInstance().saveOrUpdatePendingOrder(dbOrderModel);
        XLog.d(TAG + " 【挂单】购物车轻餐订单进行挂单处理 dbOrderModel=" + dbOrderModel.getSimpleString());
    }
}
