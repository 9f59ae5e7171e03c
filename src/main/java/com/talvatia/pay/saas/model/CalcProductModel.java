package com.talvatia.pay.saas.model;

import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.ProductConst;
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
     * Builds the line's discount data from its order line, or fills it from the product when the
     * line is not ordered yet. A line's data keeps its detail number, queue number and count, which
     * the cart gives it; prices go to the calculator without the spec items, which are passed
     * apart, as an order line's are.
     */
    public void loadItemDisData() {
        if (orderProductModel != null) {
            itemDisDetailData = CopyBeanUtils.copyDetailData(orderProductModel);
            return;
        }
        if (itemDisDetailData == null) {
            itemDisDetailData = new ItemDisDetailData();
        }
        if (productModel != null) {
            long specAmt = productModel.getTotalItemAmt();
            itemDisDetailData.setGoodsId(productModel.getGoodsId());
            itemDisDetailData.setRelateGoodsId(productModel.getRelateGoodsId());
            itemDisDetailData.setGoodsName(productModel.getGoodsName());
            itemDisDetailData.setGoodsType(productModel.getDetailType());
            itemDisDetailData.setGoodsTypeList(ArrayUtils.arrayToList(productModel.getTypeIdArray()));
            itemDisDetailData.setGoodsPrice(productModel.getGoodsSpecsPrice() - specAmt);
            itemDisDetailData.setGoodsDisPrice(productModel.getCashierDisAmt() - specAmt);
            itemDisDetailData.setItemActivityPrice(productModel.getCashierDisAmt() - specAmt);
            itemDisDetailData.setGoodsMemberPrice(productModel.getMemberPrice());
            itemDisDetailData.setGoodsMemberPoints(productModel.getMemberPoints());
            itemDisDetailData.setSpecExtraPrice(specAmt);
            itemDisDetailData.setOriginalSpecPrice(specAmt);
            itemDisDetailData.setGoodsCashierDiscount(productModel.getCashierDiscount());
            itemDisDetailData.setDiscounted(productModel.getGoodsSpecsPrice() != productModel.getCashierDisAmt());
            itemDisDetailData.setPromotionId(productModel.getPromotionId());
            itemDisDetailData.setFixedPriceGoods(productModel.isFixedPriceGoods());
            itemDisDetailData.setIsPackageGoods(productModel.getIsPackageGoods());
            itemDisDetailData.setCalcModel(productModel.getCalcModel());
            itemDisDetailData.setPrePackageedAmt(productModel.getPrePackageedAmt());
            itemDisDetailData.setGoodsExtraPrice(productModel.getGoodsExtraPrice());
            itemDisDetailData.setGoodsExtraDisPrice(productModel.getGoodsExtraDisPrice());
            itemDisDetailData.setUseCoupon(!ProductConst.PRODUCT_EXT_AMT_LIST.contains(productModel.getDetailType()));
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
