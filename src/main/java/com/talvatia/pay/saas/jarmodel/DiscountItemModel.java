/*
 * Holds one discount or coupon as it applies to an order: face value and received amounts,
 * validity rules by weekday, hours and dates, per-order limits, goods excluded from it, and the
 * dish it may be tied to. Most members just read and write fields. updateDishFaceValue reprices a
 * dish coupon from the local product table, and applyGoodsId keeps goodsId and goodsCoupon in
 * step. The newCoupon flag is kept as the text "1" or "0" but can also be set from a boolean.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.ProductModel;
import java.math.BigDecimal;
import java.util.List;

public class DiscountItemModel extends BaseModel {
    /**
     * Can be replaced by the dish's discount price in updateDishFaceValue.
     */
    private long faceValue;
    private int selectCount;
    private String uuid;
    private long disId;
    private String disName;
    private long actualReceipts;
    public String couponCode;
    private String groupPayChannel;
    private long metuanCouponId;
    /**
     * Zero or below means the coupon is tied to no dish.
     */
    private long goodsId;
    private String dishGroupType;
    private long couponDiscountId;
    private int oneOrderUseLimit;
    /**
     * Goods ids the discount does not cover; null until set.
     */
    private List<Long> unDiscountGoodsIdList;
    private boolean isExcessUse;
    private String hasExpire;
    private String isForever;
    private long[] dayOfWeekArray;
    private String isAvailableHoliday;
    private String effectiveTime;
    private String startHours;
    private String endHours;
    private String endTm;
    private String startTm;
    /**
     * Kept as text; only "1" reads as a new coupon.
     */
    private String newCoupon;
    private String detailType;
    private String isExcludeFixGoods;
    public boolean isTimeCard;
    private String disType;
    /**
     * Set together with goodsId by applyGoodsId, and true when the id is positive.
     */
    private boolean goodsCoupon;
    private String thirdCouponId;
    public String srcThirdPay;
    public int maxCount;
    public long maxDiscountAmt;
    private long tempCount;
    public String groupId;
    private long disAmt;
    private BigDecimal disPrice;
    private boolean autoSelect;
    private long useInitAmt;
    private boolean unDisKey;
    public long calcDisAmt;
    private String couponType;
    private String couponName;
    private long couponId;

    public long getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public String getUuid() {
        return uuid;
    }

    public long getDisId() {
        return disId;
    }

    public void setDisId(long disId) {
        this.disId = disId;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public long getActualReceipts() {
        return actualReceipts;
    }

    public void setActualReceipts(long actualReceipts) {
        this.actualReceipts = actualReceipts;
    }

    public String getGroupPayChannel() {
        return groupPayChannel;
    }

    public long getMetuanCouponId() {
        return metuanCouponId;
    }

    public void setMetuanCouponId(long metuanCouponId) {
        this.metuanCouponId = metuanCouponId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getDishGroupType() {
        return dishGroupType;
    }

    public void setDishGroupType(String dishGroupType) {
        this.dishGroupType = dishGroupType;
    }

    public long getCouponDiscountId() {
        return couponDiscountId;
    }

    public int getOneOrderUseLimit() {
        return oneOrderUseLimit;
    }

    public void setOneOrderUseLimit(int oneOrderUseLimit) {
        this.oneOrderUseLimit = oneOrderUseLimit;
    }

    public List<Long> getUnDiscountGoodsIdList() {
        return unDiscountGoodsIdList;
    }

    public void setUnDiscountGoodsIdList(List<Long> unDiscountGoodsIdList) {
        this.unDiscountGoodsIdList = unDiscountGoodsIdList;
    }

    public boolean getIsExcessUse() {
        return isExcessUse;
    }

    public String getHasExpire() {
        return hasExpire;
    }

    public String getIsForever() {
        return isForever;
    }

    public long[] getDayOfWeekArray() {
        return dayOfWeekArray;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getStartHours() {
        return startHours;
    }

    public String getEndHours() {
        return endHours;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getStartTm() {
        return startTm;
    }

    /**
     * Stores the text as given; isNewCoupon treats only "1" as true.
     */
    public void setNewCoupon(String newCoupon) {
        this.newCoupon = newCoupon;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getIsExcludeFixGoods() {
        return isExcludeFixGoods;
    }

    public void setIsExcludeFixGoods(String isExcludeFixGoods) {
        this.isExcludeFixGoods = isExcludeFixGoods;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public boolean isGoodsCoupon() {
        return goodsCoupon;
    }

    public String getThirdCouponId() {
        return thirdCouponId;
    }

    public void setThirdCouponId(String thirdCouponId) {
        this.thirdCouponId = thirdCouponId;
    }

    public long getTempCount() {
        return tempCount;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public BigDecimal getDisPrice() {
        return disPrice;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public long getUseInitAmt() {
        return useInitAmt;
    }

    public boolean isUnDisKey() {
        return unDisKey;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    /**
     * A dish coupon is worth the price of its dish, as the local product list gives it now.
     */
    public void updateDishFaceValue() {
        // With no dish tied to the coupon, the face value stays as it is.
        if (goodsId <= 0) {
            return;
        }
        // The price is read from the local SQLite product store at the time of the call.
        ProductModel product = SqliteProductManager.getInstance().findProductSimple(goodsId);
        // If the dish is not found locally, the old face value is kept.
        if (product != null) {
            // A dish whose discount price is 1800 gives the coupon a face value of 1800.
            faceValue = product.getDiscountPrice();
        }
    }

    /**
     * Binds the coupon to a dish; a coupon with a dish is a goods coupon.
     */
    public void applyGoodsId(long goodsId) {
        this.goodsId = goodsId;
        // applyGoodsId(15) marks a goods coupon, and applyGoodsId(0) or a negative id unmarks it,
        // so the two fields agree after this call.
        this.goodsCoupon = goodsId > 0;
    }

    public boolean isNewCoupon() {
        // null, "0" or any other text gives false.
        return "1".equals(newCoupon);
    }

    public void setNewCoupon(boolean newCoupon) {
        // Writes the same "1" or "0" text that isNewCoupon reads back.
        this.newCoupon = newCoupon ? "1" : "0";
    }
}
