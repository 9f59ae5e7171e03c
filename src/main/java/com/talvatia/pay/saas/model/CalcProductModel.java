package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

public class CalcProductModel extends BaseModel {
    private ProductModel productModel;
    private OrderProductModel orderProductModel;
    private ItemDisDetailData itemDisDetailData;

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public void setOrderProductModel(OrderProductModel orderProductModel) {
        this.orderProductModel = orderProductModel;
    }

    /**
     * Built from the bound product or order line on first use.
     */
    public ItemDisDetailData getItemDisDetailData() {
        if (itemDisDetailData == null && (productModel != null || orderProductModel != null)) {
            loadItemDisData();
        }
        return itemDisDetailData;
    }

    /**
     * Builds the line's discount data from its order line, or from the product when the line is not
     * ordered yet.
     */
    public void loadItemDisData() {
        if (orderProductModel != null) {
            itemDisDetailData = CopyBeanUtils.copyDetailData(orderProductModel);
            return;
        }
        itemDisDetailData = new ItemDisDetailData();
        if (productModel != null) {
            itemDisDetailData.setGoodsId(productModel.getGoodsId());
            itemDisDetailData.setRelateGoodsId(productModel.getRelateGoodsId());
            itemDisDetailData.setGoodsName(productModel.getGoodsName());
            itemDisDetailData.setGoodsPrice(productModel.getDiscountPrice());
            itemDisDetailData.setGoodsNumber(productModel.getGoodsCount());
        }
    }

    public void updateMemberData(long memberPrice, long memberPoints) {
        if (itemDisDetailData == null) {
            loadItemDisData();
        }
        itemDisDetailData.setGoodsMemberPrice(memberPrice);
        itemDisDetailData.setGoodsMemberPoints(memberPoints);
    }

    /**
     * Starts the coupon share of the line again: the pay amount already given to it returns to 0.
     */
    public void updateCouponData() {
        if (itemDisDetailData == null) {
            loadItemDisData();
            return;
        }
        itemDisDetailData = CopyBeanUtils.copyDetailData(itemDisDetailData);
    }

    public void updateProductDisData(ItemDisDetailData itemDisDetailData) {
        this.itemDisDetailData = itemDisDetailData;
    }
}
