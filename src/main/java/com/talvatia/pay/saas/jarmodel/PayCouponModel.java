/*
 * Describes one coupon: its code, the goods it maps to, deal title and value, buy price, count,
 * coupon type, and the third-party order, user and open ids it came with. Most fields have only a
 * getter, so this class never assigns them itself. Only goodsId and dishGroupType can be changed
 * afterwards, through their setters.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

public class PayCouponModel extends BaseModel {
    private String couponCode;
    private boolean voucher;
    private long goodsId;
    private String dealTitle;
    private String thirdProductId;
    /**
     * Held as a long per coupon, while PayCouponListModel keeps its count as an int.
     */
    private long count;
    private boolean timeCard;
    private String dishGroupType;
    private long dealValue;
    private long couponBuyPrice;
    private String couponType;
    private String platformTitle;
    private String couponOperType;
    private String thirdOpenId;
    private String thirdOrderId;
    private String thirdUserId;
    private String thirdCouponType;

    public String getCouponCode() {
        return couponCode;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public long getGoodsId() {
        return goodsId;
    }

    /**
     * The only way this class offers to change which goods a coupon maps to; the id is stored with
     * no check.
     */
    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public String getThirdProductId() {
        return thirdProductId;
    }

    public long getCount() {
        return count;
    }

    public boolean isTimeCard() {
        return timeCard;
    }

    public String getDishGroupType() {
        return dishGroupType;
    }

    /**
     * Stored as given, including null; nothing here reads or checks the value.
     */
    public void setDishGroupType(String dishGroupType) {
        this.dishGroupType = dishGroupType;
    }

    public long getDealValue() {
        return dealValue;
    }

    public long getCouponBuyPrice() {
        return couponBuyPrice;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getPlatformTitle() {
        return platformTitle;
    }

    public String getCouponOperType() {
        return couponOperType;
    }

    public String getThirdOpenId() {
        return thirdOpenId;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getThirdCouponType() {
        return thirdCouponType;
    }
}
