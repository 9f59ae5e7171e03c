/*
 * Describes one cart or order line: identity and split links, goods attributes held as Strings,
 * quantity, and a ladder of unit prices from list price through cashier change and activity to
 * member price. It also carries eligibility flags, promotion and collision details, and the
 * per-line shares of each discount kind ending in the line's paid amount. It holds data only; no
 * setter checks or derives another field, so callers must keep prices and shares consistent
 * themselves. Most booleans default false, but useCoupon starts true and goodsCashierDiscount
 * starts at 100.
 */
package com.talvatia.saas.order.client.itemDis;

import java.util.List;

/**
 * 购物车/订单的一行商品。价格均为单价（分），不含规格加价 specExtraPrice
 */
public class ItemDisDetailData {
    /**
     * A long that defaults to 0, while secondOrderNo and thirdDetailNo are Strings that default to
     * null.
     */
    private long detailNo;
    private String secondOrderNo;
    private String thirdDetailNo;
    /** 拆分出的行指向原行 */
    private long originalDetailNo;
    /**
     * Zero until set; no ordering rule is enforced here.
     */
    private int queueNum;
    private String goodsType;
    /**
     * Unlike goodsType, a list of ids with no initializer, so it is null until set.
     */
    private List<Long> goodsTypeList;
    private long goodsId;
    private long relateGoodsId;
    private String goodsName;
    /**
     * These flag-like fields are Strings, not booleans, so they compare with equals and are null
     * when the caller sends nothing.
     */
    private String isPackageGoods;
    private String isTempGoods;
    private String isChangePrice;
    private String specialGoodsType;
    private String calcModel;
    /**
     * A double, so fractional quantities such as 0.5 can be held while prices stay whole fen in
     * longs. For example, 0.5 of a 1999-fen item gives 999.5 fen, which has to be rounded before
     * it fits a long amount.
     */
    private double goodsNumber;
    /**
     * Base of the price ladder; goodsDisPrice, itemActivityPrice and goodsMemberPrice are separate
     * fields, so changing one does not move the others.
     */
    private long goodsPrice;
    /** 收银改价后的单价 */
    private long goodsDisPrice;
    /** 营销活动后的单价 */
    private long itemActivityPrice;
    private long goodsMemberPrice;
    private long goodsMemberPoints;
    /**
     * Kept apart from every unit price on this line, so a full unit amount needs both; for
     * example, 1500 plus 300 gives 1800 fen.
     */
    private long specExtraPrice;
    private long originalSpecPrice;
    private long goodsExtraPrice;
    private long goodsExtraDisPrice;
    /**
     * Starts at 100 rather than Java's zero default, so a line built without setting it reads 100,
     * not 0.
     */
    private double goodsCashierDiscount = 100;
    /** 0 无 1 折扣 4 预包装/赠送 */
    private int discountType;
    private boolean discounted;
    private boolean partDiscount;
    /** 不参与整单优惠 */
    private boolean fixedPriceGoods;
    /**
     * The flags from here to refundFlag default false except useCoupon, which starts true, so a
     * new line allows coupons until setUseCoupon(false) is called.
     */
    private boolean notJoinPromotion;
    private boolean notCalcGoodsDis;
    private boolean splitGoods;
    private boolean giftedGoods;
    private boolean exchangeBuyGoods;
    private boolean useCoupon = true;
    private boolean refundFlag;
    /**
     * promotionId defaults to 0, and promotionType and promotionName to null; nothing ties the
     * three together.
     */
    private long promotionId;
    private String promotionType;
    private String promotionName;
    /**
     * Two long amounts that default to zero. The spelling prePackageedAmt is part of the getter
     * and setter names, so bean-style property names follow it.
     */
    private long prePackageedAmt;
    private long preDisPackageedAmt;
    /**
     * The collision fields default to false, 0 and null; collisionGoodsId and collisionGoodsName
     * are not checked against joinCollision.
     */
    private boolean joinCollision;
    private long collisionGoodsId;
    private String collisionGoodsName;
    /** 行分摊的会员优惠 */
    private long goodsMemberDisAmt;
    /** 行分摊的优惠券、次卡优惠 */
    private long singleCouponDisAmt;
    /** 行分摊的整单、团购、抹零优惠 */
    private long otherActualAmt;
    /** 行的实付金额 */
    private long currentGoodsPayAmt;

    /**
     * The accessors below return and store fields directly, with no copying or checks;
     * getGoodsTypeList returns the stored list itself.
     */
    public long getDetailNo() {
        return detailNo;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    public String getSecondOrderNo() {
        return secondOrderNo;
    }

    public void setSecondOrderNo(String secondOrderNo) {
        this.secondOrderNo = secondOrderNo;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setThirdDetailNo(String thirdDetailNo) {
        this.thirdDetailNo = thirdDetailNo;
    }

    public long getOriginalDetailNo() {
        return originalDetailNo;
    }

    public void setOriginalDetailNo(long originalDetailNo) {
        this.originalDetailNo = originalDetailNo;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public List<Long> getGoodsTypeList() {
        return goodsTypeList;
    }

    /**
     * Stores the reference as is, so later edits to the passed list show through this line.
     */
    public void setGoodsTypeList(List<Long> goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getRelateGoodsId() {
        return relateGoodsId;
    }

    public void setRelateGoodsId(long relateGoodsId) {
        this.relateGoodsId = relateGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getIsPackageGoods() {
        return isPackageGoods;
    }

    public void setIsPackageGoods(String isPackageGoods) {
        this.isPackageGoods = isPackageGoods;
    }

    public String getIsTempGoods() {
        return isTempGoods;
    }

    public void setIsTempGoods(String isTempGoods) {
        this.isTempGoods = isTempGoods;
    }

    public String getIsChangePrice() {
        return isChangePrice;
    }

    public void setIsChangePrice(String isChangePrice) {
        this.isChangePrice = isChangePrice;
    }

    public String getSpecialGoodsType() {
        return specialGoodsType;
    }

    public void setSpecialGoodsType(String specialGoodsType) {
        this.specialGoodsType = specialGoodsType;
    }

    public String getCalcModel() {
        return calcModel;
    }

    public void setCalcModel(String calcModel) {
        this.calcModel = calcModel;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    /**
     * Any double is accepted, including 0 or a negative value; no check ties it to the prices.
     */
    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public long getGoodsDisPrice() {
        return goodsDisPrice;
    }

    public void setGoodsDisPrice(long goodsDisPrice) {
        this.goodsDisPrice = goodsDisPrice;
    }

    public long getItemActivityPrice() {
        return itemActivityPrice;
    }

    public void setItemActivityPrice(long itemActivityPrice) {
        this.itemActivityPrice = itemActivityPrice;
    }

    public long getGoodsMemberPrice() {
        return goodsMemberPrice;
    }

    public void setGoodsMemberPrice(long goodsMemberPrice) {
        this.goodsMemberPrice = goodsMemberPrice;
    }

    public long getGoodsMemberPoints() {
        return goodsMemberPoints;
    }

    public void setGoodsMemberPoints(long goodsMemberPoints) {
        this.goodsMemberPoints = goodsMemberPoints;
    }

    public long getSpecExtraPrice() {
        return specExtraPrice;
    }

    public void setSpecExtraPrice(long specExtraPrice) {
        this.specExtraPrice = specExtraPrice;
    }

    public long getOriginalSpecPrice() {
        return originalSpecPrice;
    }

    public void setOriginalSpecPrice(long originalSpecPrice) {
        this.originalSpecPrice = originalSpecPrice;
    }

    public long getGoodsExtraPrice() {
        return goodsExtraPrice;
    }

    public void setGoodsExtraPrice(long goodsExtraPrice) {
        this.goodsExtraPrice = goodsExtraPrice;
    }

    public long getGoodsExtraDisPrice() {
        return goodsExtraDisPrice;
    }

    public void setGoodsExtraDisPrice(long goodsExtraDisPrice) {
        this.goodsExtraDisPrice = goodsExtraDisPrice;
    }

    public double getGoodsCashierDiscount() {
        return goodsCashierDiscount;
    }

    /**
     * Accepts any value; nothing here keeps it in a range.
     */
    public void setGoodsCashierDiscount(double goodsCashierDiscount) {
        this.goodsCashierDiscount = goodsCashierDiscount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }

    public boolean isPartDiscount() {
        return partDiscount;
    }

    public void setPartDiscount(boolean partDiscount) {
        this.partDiscount = partDiscount;
    }

    public boolean isFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public void setFixedPriceGoods(boolean fixedPriceGoods) {
        this.fixedPriceGoods = fixedPriceGoods;
    }

    public boolean isNotJoinPromotion() {
        return notJoinPromotion;
    }

    public void setNotJoinPromotion(boolean notJoinPromotion) {
        this.notJoinPromotion = notJoinPromotion;
    }

    public boolean isNotCalcGoodsDis() {
        return notCalcGoodsDis;
    }

    public void setNotCalcGoodsDis(boolean notCalcGoodsDis) {
        this.notCalcGoodsDis = notCalcGoodsDis;
    }

    public boolean isSplitGoods() {
        return splitGoods;
    }

    public void setSplitGoods(boolean splitGoods) {
        this.splitGoods = splitGoods;
    }

    public boolean isGiftedGoods() {
        return giftedGoods;
    }

    public void setGiftedGoods(boolean giftedGoods) {
        this.giftedGoods = giftedGoods;
    }

    public boolean isExchangeBuyGoods() {
        return exchangeBuyGoods;
    }

    public void setExchangeBuyGoods(boolean exchangeBuyGoods) {
        this.exchangeBuyGoods = exchangeBuyGoods;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public boolean isRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(boolean refundFlag) {
        this.refundFlag = refundFlag;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public long getPrePackageedAmt() {
        return prePackageedAmt;
    }

    public void setPrePackageedAmt(long prePackageedAmt) {
        this.prePackageedAmt = prePackageedAmt;
    }

    public long getPreDisPackageedAmt() {
        return preDisPackageedAmt;
    }

    public void setPreDisPackageedAmt(long preDisPackageedAmt) {
        this.preDisPackageedAmt = preDisPackageedAmt;
    }

    public boolean isJoinCollision() {
        return joinCollision;
    }

    public void setJoinCollision(boolean joinCollision) {
        this.joinCollision = joinCollision;
    }

    public long getCollisionGoodsId() {
        return collisionGoodsId;
    }

    public void setCollisionGoodsId(long collisionGoodsId) {
        this.collisionGoodsId = collisionGoodsId;
    }

    public String getCollisionGoodsName() {
        return collisionGoodsName;
    }

    public void setCollisionGoodsName(String collisionGoodsName) {
        this.collisionGoodsName = collisionGoodsName;
    }

    /**
     * The four share amounts default to zero and are set independently; the class does not keep
     * currentGoodsPayAmt equal to any price minus these shares.
     */
    public long getGoodsMemberDisAmt() {
        return goodsMemberDisAmt;
    }

    public void setGoodsMemberDisAmt(long goodsMemberDisAmt) {
        this.goodsMemberDisAmt = goodsMemberDisAmt;
    }

    public long getSingleCouponDisAmt() {
        return singleCouponDisAmt;
    }

    public void setSingleCouponDisAmt(long singleCouponDisAmt) {
        this.singleCouponDisAmt = singleCouponDisAmt;
    }

    public long getOtherActualAmt() {
        return otherActualAmt;
    }

    public void setOtherActualAmt(long otherActualAmt) {
        this.otherActualAmt = otherActualAmt;
    }

    /**
     * Written only by its setter; reading it before a caller sets it yields 0.
     */
    public long getCurrentGoodsPayAmt() {
        return currentGoodsPayAmt;
    }

    public void setCurrentGoodsPayAmt(long currentGoodsPayAmt) {
        this.currentGoodsPayAmt = currentGoodsPayAmt;
    }

    /**
     * Writes the same exchangeBuyGoods field as setExchangeBuyGoods, so either setter name reaches
     * one flag; the getter stays isExchangeBuyGoods.
     */
    public void setIsExchangeBuyGoods(boolean exchangeBuyGoods) {
        this.exchangeBuyGoods = exchangeBuyGoods;
    }
}
