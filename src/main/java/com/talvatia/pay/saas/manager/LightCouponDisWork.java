/*
 * Works out how far dish-type group-buy coupons cover the matching cart lines and collects the
 * result per third-party detail number. onWork runs three steps in a fixed order. First a guard
 * checks that the cart has items. Then a matching pass pairs each dish coupon with cart lines of
 * the same goods id and draws down quantities on both sides. Last, a packaging pass folds each
 * coupon's deduction details into CartCouponModel entries. Covered lines are marked fixed-price,
 * and the other lines with a positive count go through resetProductModel; the working fields are
 * filled during onWork and never cleared.
 */
package com.talvatia.pay.saas.manager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.model.CartCouponModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import com.talvatia.pay.saas.model.GroupProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LightCouponDisWork {

    List<CartProductModel> cartList;
    /**
     * Coupons to apply; only those whose isDishGroup is true take part, both in matching and in
     * packageResult.
     */
    List<GroupPayModel> groupList;
    //菜品券的抵扣结果 key为第三方明细号
    Map<String, CartCouponModel> couponMap;
    //菜品券关联的商品id
    HashSet<Long> goodsIds = new HashSet<>();
    //菜品券 key为商品id
    LinkedHashMap<Long, List<GroupPayModel>> newGroupCouponMap = new LinkedHashMap<>();
    //不参与菜品券的商品list; key为订单明细uuid
    HashMap<String, CartProductModel> noCouponProductMap = new HashMap<>();
    /**
     * Log block opened in the constructor and closed at the end of onWork, on both the success
     * path and the FyException path.
     */
    StringBuffer logInfo = new StringBuffer();

    public LightCouponDisWork(List<CartProductModel> cartList, List<GroupPayModel> groupList) {
        couponMap = new HashMap<>();
        this.cartList = cartList;
        this.groupList = groupList;
        DeviceLogUtils.packageLogStart(logInfo, "LightCouponDisWork 券抵扣信息");
    }

    /**
     * When initCouponInfo rejects an empty cart, the FyException skips both later steps, so the
     * returned map stays empty; the exception is logged, not rethrown.
     */
    public Map<String, CartCouponModel> onWork() {
        try {
            initCouponInfo();
            checkCouponGoodsIds();
            packageResult();

            DeviceLogUtils.packageLogEnd(logInfo);
        } catch (FyException e) {
            DeviceLogUtils.packageLogEnd(logInfo, "异常了 " +e.getMessage());
            XLog.e("验券执行异常了", e);
        }

        return couponMap;

    }

    private void initCouponInfo() throws FyException {
        if (cartList == null || cartList.isEmpty()) {
            throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_bu_cun_zai));
        }
        DeviceLogUtils.packageLog(logInfo, "商品数量：" + cartList.size() + " 券数量：" + groupList.size());
    }

    /**
     * 统计券包含的商品 和菜品参与券的商品
     */
    private void checkCouponGoodsIds() {
        //收集菜品券的商品id
        for (GroupPayModel groupPayModel : groupList) {
            if (!groupPayModel.isDishGroup()) continue;

            goodsIds.add(groupPayModel.getGoodsId());
            // hasNum serves as the coupon's remaining count during matching; it is set here to the
            // full cashier discount count before any line consumes it.
            groupPayModel.hasNum = groupPayModel.getCashierDiscountNum();
            List<GroupPayModel> groupCouponList = newGroupCouponMap.get(groupPayModel.getGoodsId());
            if (groupCouponList == null) {
                groupCouponList = new ArrayList<>(5);
                newGroupCouponMap.put(groupPayModel.getGoodsId(), groupCouponList);
            }
            groupCouponList.add(groupPayModel);
        }
        DeviceLogUtils.packageLog(logInfo, "菜品券关联的商品 goodsIds=" + goodsIds);
        //券关联的购物车商品 key为商品id
        LinkedHashMap<Long, List<GroupProductModel>> newGroupProductMap = new LinkedHashMap<>();

        List<GroupProductModel> productCouponList;
        //收集商品 key为订单明细uuid
        for (CartProductModel cartProductModel : cartList) {
            // Lines with a zero or negative count are ignored entirely: they are neither matched
            // nor reset.
            if (cartProductModel.getCount() <= 0) continue;

            // Every counted line starts as uncovered; useCouponProductModel removes it once a
            // coupon takes part of it, so whatever is left at the end gets reset.
            noCouponProductMap.put(cartProductModel.getUuid(), cartProductModel);//默认都是不参与菜品券的
            if (!goodsIds.contains(cartProductModel.getGoodsId())) {//非菜品券包含的商品
                continue;
            }
            productCouponList = newGroupProductMap.get(cartProductModel.getGoodsId());
            if (productCouponList == null) {
                productCouponList = new ArrayList<>(5);
                newGroupProductMap.put(cartProductModel.getGoodsId(), productCouponList);
            }
            // All lines of one goods id share one list, so several coupons for that goods id draw
            // down the same remaining quantities in turn.
            productCouponList.add(new GroupProductModel(cartProductModel.getCount(), cartProductModel.getProductModel()));
        }

        // Goods ids are visited in the order their first coupon appeared; a goods id with no
        // counted cart line adds nothing to its coupons' detail lists.
        for (long goodsId : newGroupCouponMap.keySet()) {
            List<GroupPayModel> groupPayModelList = newGroupCouponMap.get(goodsId);
            List<GroupProductModel> goodsCouponModelList = newGroupProductMap.get(goodsId);
            if (goodsCouponModelList == null) {
                continue;
            }
            for (GroupPayModel groupPayModel : groupPayModelList) {
                productCouponDiscount(groupPayModel, goodsCouponModelList);
            }
        }

        DeviceLogUtils.packageLog(logInfo, "商品关联订单商品情况：" + ObjectJsonMapper.toJson(newGroupCouponMap));
        //重置 不参与菜品券的商品
        for (CartProductModel cartProductModel : noCouponProductMap.values()) {
            resetProductModel(cartProductModel);
        }
    }

    /**
     * 按券的剩余张数依次抵扣关联商品的数量
     */
    private void productCouponDiscount(GroupPayModel groupPayModel, List<GroupProductModel> goodsCouponModelList) {
        if (groupPayModel.isOver()) return;

        for (GroupProductModel goodsCouponModel : goodsCouponModelList) {
            if (goodsCouponModel.isOver()) continue;
            if (!groupPayModel.isOver()) {
                //券剩余张数不少于当前商品的数量
                if (groupPayModel.hasNum >= goodsCouponModel.hasNum) {
                    // Each detail records the quantity taken here together with the coupon's full
                    // cashier discount count.
                    groupPayModel.getDisList().add(new DisDetailInfoModel(0L, goodsCouponModel, goodsCouponModel.hasNum, groupPayModel.getCashierDiscountNum()));
                    groupPayModel.hasNum -= goodsCouponModel.hasNum;
                    goodsCouponModel.hasNum = 0;
                } else {
                    groupPayModel.getDisList().add(new DisDetailInfoModel(0L, goodsCouponModel, groupPayModel.hasNum, groupPayModel.getCashierDiscountNum()));
                    goodsCouponModel.hasNum -= groupPayModel.hasNum;
                    groupPayModel.hasNum = 0;
                }

                useCouponProductModel(goodsCouponModel);
                // The face value is overwritten on every match, so a coupon spanning several lines
                // ends with the value of the last line it touched.
                groupPayModel.setFaceValue(goodsCouponModel.getFaceValue());//设置抵扣面值
            }
        }
    }


    private void useCouponProductModel(GroupProductModel goodsCouponModel) {
        // The cart line is read before removal so it can be refreshed below; the lookup relies on
        // the group product's uuid matching the cart line uuid used as the map key.
        CartProductModel model = noCouponProductMap.get(goodsCouponModel.getUuid());
        noCouponProductMap.remove(goodsCouponModel.getUuid());//参与菜品券，移出不参与列表
        ProductModel productModel = goodsCouponModel.productModel;
        // A line that is already fixed-price leaves the reset set but is otherwise unchanged, with
        // no updateCouponData call.
        if (productModel.isFixedPriceGoods()) {
            //固价商品
            return;
        }
        DeviceLogUtils.packageLog(logInfo, productModel + " 标记为固价商品并参与菜品券");

        productModel.setFixedPriceGoods("1");
        if (model != null) {//购物车中存在该商品
            //重新取商品属性
            model.updateCouponData();

        }
    }

    private void resetProductModel(CartProductModel cartProductModel) {
        // The original price type comes from the product in the local table, not the cart copy; a
        // missing or temporary product is left as is and not refreshed.
        ProductModel productModel = SqliteProductManager.getInstance().findProductSimple(cartProductModel.getGoodsId());
        if (productModel == null || productModel.isTempGood()) {
            return;
        }
        // The flag goes back to 0 only when the stored product is variable-price but the cart copy
        // is fixed, undoing a marking such as the one useCouponProductModel sets.
        if (!productModel.isFixedPriceGoods()) {
            //原本是可变价商品才重置回去
            if (cartProductModel.getProductModel().isFixedPriceGoods()) {
                cartProductModel.getProductModel().setFixedPriceGoods("0");
                DeviceLogUtils.packageLog(logInfo, cartProductModel.getProductModel() + " 不参与菜品券，还原固价标识");
            }
        }
        //重新取商品属性
        cartProductModel.updateCouponData();
    }

    /**
     * Details sharing a third-party detail number accumulate into one CartCouponModel through
     * apply; each detail first takes its coupon's cashier discount name.
     */
    private void packageResult() {
        for (GroupPayModel groupPayModel : groupList) {
            if (!groupPayModel.isDishGroup()) {
                continue;
            }
            if (groupPayModel.getDisList().isEmpty()) {
                continue;
            }
            for (DisDetailInfoModel detailInfoModel : groupPayModel.getDisList()) {
                CartCouponModel couponModel = couponMap.get(detailInfoModel.getThirdDetailNo());
                if (couponModel == null) {
                    couponModel = new CartCouponModel();
                    couponMap.put(detailInfoModel.getThirdDetailNo(), couponModel);
                }
                detailInfoModel.setCouponName(groupPayModel.getCashierDiscountName());
                couponModel.apply(detailInfoModel);
            }
        }

    }

}
