/*
 * Wraps either a meal order line or a product, with hasNum starting at the line's goods number or
 * at the given count. The getters read the order line when one is set and fall back to the
 * product.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.server.model.MealOrderProductModel;

public class GroupProductModel extends BaseModel {
    public double hasNum;
    public MealOrderProductModel orderProductModel;
    public ProductModel productModel;

    public GroupProductModel(MealOrderProductModel orderProductModel) {
        this.orderProductModel = orderProductModel;
        this.hasNum = orderProductModel.getGoodsNumber();
    }

    public GroupProductModel(double count, ProductModel productModel) {
        this.productModel = productModel;
        this.hasNum = count;
    }

    /**
     * True at zero or below: a hasNum of 1.5 lowered by 2 gives -0.5 and counts as over.
     */
    public boolean isOver() {
        return hasNum <= 0;
    }

    public String getUuid() {
        // The second constructor does not check productModel, so a null one makes this and the
        // other getters throw.
        return orderProductModel != null ? orderProductModel.getThirdDetailNo() : productModel.getUuid();
    }

    public long getGoodsId() {
        return orderProductModel != null ? orderProductModel.getGoodsId() : productModel.getGoodsId();
    }

    /**
     * The unit price a coupon takes off this line.
     */
    public long getFaceValue() {
        return orderProductModel != null ? orderProductModel.getGoodsPrice() : productModel.getDiscountPrice();
    }
}
