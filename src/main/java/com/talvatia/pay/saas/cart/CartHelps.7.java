package com.talvatia.pay.saas.cart;

import android.text.TextUtils;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayCouponModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.params.DiscountParams;
import com.talvatia.pay.saas.params.GroupCouponParams;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.order.GroupPayDisData;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CartHelps {

    /**
     * Maps special discount codes to display names, and unknown codes are returned unchanged. A
     * null code throws NullPointerException from the string switch.
     */
    private static String getSpecialDiscountName(String discountType) {
        String discountTypeUp = discountType;
        switch (discountTypeUp) {
            case "00": {
                return "SC DISCOUNT";
            }
            case "01": {
                return "PWD DISCOUNT";
            }
            case "02": {
                return "SP DISCOUNT";
            }
            case "03": {
                return "NA DISCOUNT";
            }
            default: {
                return discountType;
            }
        }
    }

    /**
     * Unlike getSpecialDiscountName, unknown codes fall back to the "00" type rather than passing
     * through. A null code still throws.
     */
    private static String getSpecialDiscountType(String discountType) {
        String discountTypePars = discountType;
        switch (discountTypePars) {
            case "01": {
                return "ORDER_PWD_DISCOUNT";
            }
            case "02": {
                return "ORDER_SP_DISCOUNT";
            }
            case "03": {
                return "ORDER_NA_DISCOUNT";
            }
            case "00":
            default: {
                return "ORDER_SC_DISCOUNT";
            }
        }
    }

    private static DiscountParams getDiscountParams(GroupPayDisInfo info, GroupPayDetail groupPayDetail) {
        DiscountParams params = new DiscountParams(
                groupPayDetail.getDisId(),
                groupPayDetail.getCashierDiscountName(),
                groupPayDetail.getCashierDiscountAmt(),
                groupPayDetail.getCashierDiscountNum());
        params.setFaceValue(groupPayDetail.getFaceValue());
        params.setActualReceipts(groupPayDetail.getActualReceipts());
        params.setCashierDiscountType(1);
        params.setCashierCouponId(groupPayDetail.getCashierCouponId());
        params.setGroupPayType(info.getGroupPayType());
        params.setGroupPayChannel(groupPayDetail.getGroupPayChannel());
        params.setMetuanCouponId(groupPayDetail.getMetuanCouponId());
        params.setGoodsId(groupPayDetail.getGoodsId());
        params.setDishGroupType(groupPayDetail.getDishGroupType());
        params.setCouponDiscountId(groupPayDetail.getCouponDiscountId());
        // Any dish group type other than "0", including null, clears the cashier discount id to 0.
        if (!"0".equals(params.getDishGroupType())) {
            params.setCashierDiscountId(0L);
        }
        return params;
    }

    /**
     * Precedence matters. An existing order line's total wins, then a gas product's prepaid total,
     * then the prepackaged amount. Only otherwise is the result unit discount price × count plus
     * the extra discounted price.
     */
    public static long getTotalAmt(CartProductModel cartModel) {
        if (cartModel.getOrderProductModel() != null) {
            return cartModel.getOrderProductModel().getTotalDisAmt();
        } else if (cartModel.getProductModel().isGasProduct() && cartModel.getProductModel().isPreAmt()) {
            return cartModel.getProductModel().getPreTotalDisAmt();
        } else if (cartModel.getProductModel().showPreAmt()) {
            return cartModel.getProductModel().getPrePackageedAmt();
        } else {
            return AmtHelps.goodsTotalAmt(cartModel.getProductModel().getCashierDisAmt(), cartModel.getCount())
                    + cartModel.getProductModel().getGoodsExtraDisPrice();
        }
    }

    /**
     * Same precedence as getTotalAmt. Only the last branch differs, using the member price instead
     * of the cashier discount price.
     */
    public static long getTotalMemberAmt(CartProductModel cartModel) {
        if (cartModel.getOrderProductModel() != null) {
            return cartModel.getOrderProductModel().getTotalDisAmt();
        } else if (cartModel.getProductModel().isGasProduct() && cartModel.getProductModel().isPreAmt()) {
            return cartModel.getProductModel().getPreTotalDisAmt();
        } else if (cartModel.getProductModel().showPreAmt()) {
            return cartModel.getProductModel().getPrePackageedAmt();
        } else {
            return AmtHelps.goodsTotalAmt(cartModel.getProductModel().getMemberPrice(), cartModel.getCount())
                    + cartModel.getProductModel().getGoodsExtraDisPrice();
        }
    }

    public static String getLightTableId(DeskInfoModel deskInfoModel) {
        // A null desk maps to the fixed id "lightTable".
        return deskInfoModel != null ? deskInfoModel.getTermId() : "lightTable";
    }

    public static void updatePrintState(List<CartProductModel> productList) {
        for (CartProductModel productModel : productList) {
            productModel.getProductModel().setDishPrintState("1");
        }
    }

    /**
     * Builds a print-only order from the cart. With isAllPrint false, lines already printed are
     * skipped and contribute nothing to amounts, counts or labels. groupProductCount still comes
     * from the stored order's total.
     */
    public static OrderModel createTempOrder(boolean isAllPrint, DBOrderModel dbOrderModel, List<CartProductModel> productList) {
        OrderModel model = new OrderModel();
        model.setThirdOrderNo(dbOrderModel.getThirdOrderNo());
        model.setMealCode(dbOrderModel.getMealCode());
        model.setGuestsCount(dbOrderModel.getGuestsCount());
        model.setCloudPrintVer("1");
        model.setCrtTmStr(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
        model.setTableTermName(dbOrderModel.getLightTableName());
        model.setTableTalvatiaId(dbOrderModel.getLightTableId());
        model.setUserMemo(dbOrderModel.getCashierMemo());
        model.setDetailList(new LinkedList<>());
        model.setGroupProductCount(dbOrderModel.getTotalCount());
        long disAmt = 0;
        int labelCount = 0;
        double productCount = 0;
        boolean islabelPrint = false;
        for (CartProductModel cartProductModel : productList) {
            if (!isAllPrint && cartProductModel.getProductModel().isPrintDone())
                continue;
            OrderProductModel orderProductModel = carModelToOrderProductModel(cartProductModel);
            // Only lines without a detail number get a generated one, and existing numbers are
            // kept.
            if (TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
                orderProductModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.sheng_cheng_lin_shi_ding_dan), orderProductModel.getDishTalvatiaId()));
            }
            model.addDetailModel(orderProductModel);
            disAmt += orderProductModel.getTotalDisAmt();
            productCount += orderProductModel.getGoodsNumber();

            // For a package only its children's label counts are added, and the package line's own
            // label flag is not checked.
            if (orderProductModel.isPackage()) {
                for (OrderProductModel cp : orderProductModel.getPackageDetailList()) {
                    if (cp.isLabelPrint()) {
                        labelCount += cp.getLabelCount();
                    }
                }
            } else if (orderProductModel.isLabelPrint()) {
                labelCount += orderProductModel.getLabelCount();
            }
        }
        model.setLabelProductCount(labelCount);
        if (labelCount > 0) {
            islabelPrint = true;
        }
        model.setLabelProduct(islabelPrint);
        model.setProductCount(productCount);
        model.setCashierDisAmt(disAmt);
        // Cashier and order amounts are both the summed line totals, with no order-level discount
        // applied here.
        model.setOrderDisAmt(disAmt);
        return model;
    }

    /**
     * Same as the other overload but includes every line. A null desk leaves the table name and id
     * unset.
     */
    public static OrderModel createTempOrder(DeskInfoModel deskInfoModel, List<CartProductModel> productList) {
        OrderModel model = new OrderModel();
        model.setCloudPrintVer("1");
        model.setCrtTmStr(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
        if (deskInfoModel != null) {
            model.setTableTermName(deskInfoModel.getTableNm());
            model.setTableTalvatiaId(deskInfoModel.getTermId());
        }
        model.setDetailList(new LinkedList<>());
        long disAmt = 0;
        int labelCount = 0;
        double productCount = 0;
        boolean islabelPrint = false;
        for (CartProductModel cartProductModel : productList) {
            OrderProductModel orderProductModel = carModelToOrderProductModel(cartProductModel);
            model.getDetailList().add(orderProductModel);
            if (TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
                orderProductModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.sheng_cheng_lin_shi_ding_dan), orderProductModel.getDishTalvatiaId()));
            }
            disAmt += orderProductModel.getTotalDisAmt();
            productCount += orderProductModel.getGoodsNumber();
            if (orderProductModel.isPackage()) {
                for (OrderProductModel cp : orderProductModel.getPackageDetailList()) {
                    if (cp.isLabelPrint()) {
                        labelCount += cp.getLabelCount();
                    }
                }
            } else if (orderProductModel.isLabelPrint()) {
                labelCount += orderProductModel.getLabelCount();
            }
        }
        model.setLabelProductCount(labelCount);
        if (labelCount > 0) {
            islabelPrint = true;
        }
        model.setLabelProduct(islabelPrint);
        model.setProductCount(productCount);
        model.setCashierDisAmt(disAmt);
        model.setOrderDisAmt(disAmt);
        return model;
    }

    private static OrderProductModel carModelToOrderProductModel(CartProductModel cartModel) {
        OrderProductModel model = new OrderProductModel();
        ProductModel productModel = cartModel.getProductModel();
        // Cashier and terminal ids come from the logged-in user, not from the product.
        model.setDishCashierId(LoginCtrl.getInstance().getUserModel().getCashierId());
        model.setDishTalvatiaId(LoginCtrl.getInstance().getUserModel().getTermId());
        model.setThirdDetailNo(productModel.getThirdDetailNo());
        // Top-level lines use cartGoodsId(), while package children use getGoodsId().
        model.setGoodsId(productModel.cartGoodsId());
        model.setGoodsName(productModel.getGoodsName());
        model.setGoodsUnit(productModel.getStockUnit());
        model.setStockZhUnit(productModel.getStockZhUnit());
        model.setMarkPrint(productModel.getMarkPrint());
        model.setIsFixedPriceGoods(productModel.getFixedPriceGoods());
        model.setGoodsBasePrice(productModel.getPrice());
        model.setDishPrintState(productModel.getDishPrintState());
        model.setGoodsPrice(productModel.getGoodsSpecsPrice());
        model.setCashierDisPrice(productModel.getCashierDisAmt());
        model.setCashierDiscount(productModel.getCashierDiscount());
        model.setGoodsNumber(cartModel.getCount());
        model.setWeighGoods(productModel.isWeighGoods());
        model.setIsPackageGoods(productModel.getIsPackageGoods());
        model.setPrePackageedAmt(productModel.getPrePackageedAmt());
        model.setCalcModel(productModel.getCalcModel());
        model.setGoodsExtraPrice(productModel.getGoodsExtraPrice());
        model.setGoodsExtraDisPrice(productModel.getGoodsExtraDisPrice());
        model.setDishPayState("0");
        model.setGoodsMemberPrice(productModel.getMemberPrice());
        model.setGoodsMemberPoints(productModel.getMemberPoints());
        model.setDishHasPackage(productModel.getDishHasPackage());
        model.setDetailType(productModel.getDetailType());
        // 折后价高于原价时以折后价为准
        if (model.getGoodsPrice() < model.getCashierDisPrice()) {
            model.setCashierDiscount(100.0);
            model.setGoodsPrice(model.getCashierDisPrice());
        }
        model.setPrintSerialNo(productModel.getPrintId());
        model.setDishCashierMemo(productModel.getDishCashierMemo());
        model.setDishHasFinish("0");
        model.setDishState("1");
        model.setIsFixedPriceGoods(productModel.getFixedPriceGoods());
        // goodsDisType is 1 whenever the discount is not exactly 100, so this must stay after the
        // price adjustment above.
        model.setGoodsDisType(model.getCashierDiscount() != 100 ? 1 : 0);
        // For temporary goods the member price is the cashier discount price, replacing the member
        // price set earlier.
        if (productModel.isTempGood()) {
            model.setGoodsName(productModel.getGoodsName());
            model.setGoodsMemberPrice(productModel.getCashierDisAmt());
            model.setGoodsUnit(productModel.getStockUnit());
            model.setStockZhUnit(productModel.getStockZhUnit());
        }
        model.updateData();

        // A package with no selected items gets no package detail list set here.
        if (productModel.isPackage()) {
            if (productModel.getSelectSpecItems() != null && productModel.getSelectSpecItems().size() > 0) {
                model.setPackageDetailList(new LinkedList<>());
                int index = 0;
                for (Long specId : productModel.getSelectSpecItems().keySet()) {
                    List<SpecItemModel> specList = productModel.getSelectSpecItems().get(specId);
                    for (SpecItemModel specItemModel1 : specList) {
                        if (specItemModel1.productModel == null) {
                            continue;
                        }
                        OrderProductModel detailModel = carModelToOrderProductModel(specItemModel1);
                        // index runs across all spec groups of the package, not per group, so each
                        // child gets a distinct suffix, e.g. parent "A100" gives "A1000", "A1001".
                        // Items skipped above take no index.
                        detailModel.setThirdDetailNo(model.getThirdDetailNo() + index);
                        detailModel.setPkgDetailThridDetailNo(model.getDetailNo() + model.getThirdDetailNo());
                        detailModel.setPackageName(model.getGoodsName());
                        detailModel.setUuid(model.getActionId());
                        // Child quantity is parent count × copies per package × selected count,
                        // e.g. 2 packages × 1 copy × 3 = 6. It relies on pkgGoodsCopies having
                        // been set by the SpecItemModel overload.
                        detailModel.setGoodsNumber(AmtHelps.multiply(model.getGoodsNumber(), detailModel.getPkgGoodsCopies(), specItemModel1.count));
                        model.getPackageDetailList().add(detailModel);
                        model.updateData();
                        index++;
                    }
                }
            }
        } else {
            if (productModel.getSelectSpecItems() != null && productModel.getSelectSpecItems().size() > 0) {
                model.setSpecList(cartSpecToOrderSpecList(productModel, model));
                model.parseSpecNames("");
            }
        }
        model.loadLanguageInfo();
        return model;
    }

    /**
     * Converts one package child, marked as a package product. Unlike the cart overload, it sets
     * copies per package and the package memo.
     */
    private static OrderProductModel carModelToOrderProductModel(SpecItemModel itemModel) {
        OrderProductModel model = new OrderProductModel();
        ProductModel productModel = itemModel.productModel;
        model.setPckProduct(true);
        model.setDishCashierId(LoginCtrl.getInstance().getUserModel().getCashierId());
        model.setDishTalvatiaId(LoginCtrl.getInstance().getUserModel().getTermId());
        model.setThirdDetailNo(productModel.getThirdDetailNo());
        model.setGoodsId(productModel.getGoodsId());
        model.setGoodsName(productModel.getGoodsName());
        model.setGoodsUnit(productModel.getStockUnit());
        model.setStockZhUnit(productModel.getStockZhUnit());
        model.setMarkPrint(productModel.getMarkPrint());
        model.setIsFixedPriceGoods(productModel.getFixedPriceGoods());
        model.setGoodsBasePrice(productModel.getPrice());
        model.setDishPrintState(productModel.getDishPrintState());
        model.setGoodsPrice(productModel.getGoodsSpecsPrice());
        model.setCashierDisPrice(productModel.getCashierDisAmt());
        model.setCashierDiscount(productModel.getCashierDiscount());
        model.setGoodsNumber(itemModel.count);
        model.setPkgGoodsCopies(itemModel.getPackageNumber());
        model.setWeighGoods(productModel.isWeighGoods());
        model.setPrePackageedAmt(productModel.getPrePackageedAmt());
        model.setCalcModel(productModel.getCalcModel());
        model.setGoodsExtraPrice(productModel.getGoodsExtraPrice());
        model.setGoodsExtraDisPrice(productModel.getGoodsExtraDisPrice());
        model.setDishPayState("0");
        model.setGoodsMemberPrice(productModel.getMemberPrice());
        model.setGoodsMemberPoints(productModel.getMemberPoints());
        // 折后价高于原价时以折后价为准
        if (model.getGoodsPrice() < model.getCashierDisPrice()) {
            model.setCashierDiscount(100.0);
            model.setGoodsPrice(model.getCashierDisPrice());
        }
        model.setPrintSerialNo(productModel.getPrintId());
        model.setDishCashierMemo(productModel.getDishCashierMemo());
        model.setDishHasFinish("0");
        model.setDishState("1");
        model.setIsFixedPriceGoods(productModel.getFixedPriceGoods());
        model.setPackageDishMemo(productModel.getPackageDishMemo());
        model.updateData();

        if (productModel.getSelectSpecItems() != null && productModel.getSelectSpecItems().size() > 0) {
            model.setSpecList(cartSpecToOrderSpecList(productModel, model));
            model.parseSpecNames("");
        }
        return model;
    }

    private static List<OrderSpecModel> cartSpecToOrderSpecList(ProductModel productModel, OrderProductModel model) {
        List<OrderSpecModel> orderSpecModels = new LinkedList<>();
        long specExtraPrice = 0;
        for (Long specId : productModel.getSelectSpecItems().keySet()) {
            ProductSpecModel spec = null;
            for (ProductSpecModel spec1 : productModel.getSpecList()) {
                // A selected spec id with no matching entry in getSpecList() is skipped entirely.
                // Its items produce no OrderSpecModel and add nothing to specExtraPrice.
                if (spec1.getSpecId() == specId.longValue()) {
                    spec = spec1;
                    break;
                }
            }
            if (spec != null) {
                List<SpecItemModel> specList = productModel.getSelectSpecItems().get(specId);
                for (SpecItemModel specItemModel1 : specList) {
                    OrderSpecModel orderSpecModel = new OrderSpecModel();
                    orderSpecModel.count = 1;
                    orderSpecModel.setSpecId(specId);
                    orderSpecModel.setDetailTempId(specItemModel1.getDetailTempId());
                    orderSpecModel.setSpecDetailDesc(specItemModel1.getDetailDesc());
                    orderSpecModel.setDetailExtraPrice(specItemModel1.getPrice());
                    orderSpecModel.setSpecType(spec.getSpecType());
                    orderSpecModel.setMarkupType(spec.getMarkupType());
                    // Items priced per spec keep their price in specAddPrice; the rest get 0 here
                    // and are summed into specExtraPrice below.
                    orderSpecModel.setSpecAddPrice(orderSpecModel.isOneSpecPrice() ? orderSpecModel.getDetailExtraPrice() : 0L);
                    orderSpecModel.setSpecName(spec.getSpecName());
                    if (!specItemModel1.isOneSpecPrice()) {
                        // Example: an item price of 200 with count 2 adds 400 to specExtraPrice.
                        specExtraPrice += AmtHelps.goodsTotalAmt(specItemModel1.getPrice(), specItemModel1.count);
                    }
                    // The same OrderSpecModel instance is added count times, each carrying count
                    // 1, so a selection of 3 yields three references to one object, and changing
                    // one entry changes all of them.
                    for (int i = 0; i < specItemModel1.count; i++) {
                        orderSpecModels.add(orderSpecModel);
                    }
                }

            }
        }
        model.setSpecExtraPrice(specExtraPrice);
        return orderSpecModels;
    }

    /**
     * Returns false when either side is null, even if both are. Otherwise two distinct objects are
     * equal when their group detail uuids match.
     */
    public static boolean isGroupDetailEquals(GroupPayDetail detail1, GroupPayDetail detail2) {
        if (detail1 == null || detail2 == null) {
            return false;
        }
        if (detail1 == detail2) {
            return true;
        }
        String uuid1 = AppCalcUtils.getGroupDetailUuid(detail1);
        String uuid2 = AppCalcUtils.getGroupDetailUuid(detail2);
        return uuid1.equals(uuid2);
    }

    public static GroupCouponParams packageGroupSync(OrderModel orderModel, GroupPayDisData groupPayDisData) {
        GroupCouponParams params = new GroupCouponParams();
        params.setOrderNo(orderModel.getOrderNo());
        params.setThirdOrderNo(orderModel.getThirdOrderNo());
        if (groupPayDisData != null && groupPayDisData.getGroupPayDisList() != null && !groupPayDisData.getGroupPayDisList().isEmpty()) {
            for (GroupPayDisInfo info : groupPayDisData.getGroupPayDisList()) {
                if (info.getGroupPayDetailList() != null && !info.getGroupPayDetailList().isEmpty()) {
                    for (GroupPayDetail detail : info.getGroupPayDetailList()) {
                        // Details with a used count of zero or less are not synced.
                        if (detail.getCashierDiscountNum() <= 0) {
                            continue;
                        }
                        GroupCouponParams.GroupCouponInfo groupCouponInfo = new GroupCouponParams.GroupCouponInfo();
                        groupCouponInfo.copyBean(detail);
                        groupCouponInfo.setGroupPayType(info.getGroupPayType());
                        // The coupon number is the order's third-party order number, not a code
                        // taken from the detail.
                        groupCouponInfo.setThirdCouponNo(orderModel.getThirdOrderNo());
                        groupCouponInfo.setCashierDiscountType(1);
                        params.getGroupPayList().add(groupCouponInfo);
                    }
                }
            }
        }
        return params;
    }

    public static GroupCouponCodeReqData packageGroupSync(OrderModel orderModel, PayCouponListModel posCoupon) {
        GroupCouponCodeReqData.GroupCouponInfoReq groupCouponInfo = new GroupCouponCodeReqData.GroupCouponInfoReq();
        GroupCouponCodeReqData params = new GroupCouponCodeReqData(groupCouponInfo);
        params.orderNo = orderModel.getOrderNo();
        params.thirdOrderNo = orderModel.getThirdOrderNo();
        // Only the first coupon in the list is sent, always with a count of 1. A null or empty
        // list leaves the coupon info empty.
        if (posCoupon != null && posCoupon.getList() != null && !posCoupon.getList().isEmpty()) {
            CopyBeanUtils.copyBean(posCoupon, (PayCouponModel) posCoupon.getList().get(0), groupCouponInfo);
            groupCouponInfo.counts = 1;
        }
        return params;
    }

    /**
     * Replaces the package at position with its children as separate cart lines. Out-of-range
     * positions and non-package lines do nothing.
     */
    public static void splitPackageChildProduct(int position) {
        if (position < 0 || position >= ShopCartManager.getInstance().getNewProductList().size()) {
            return;
        }
        CartProductModel productModel = ShopCartManager.getInstance().getNewProductList().get(position);
        ProductModel pro = productModel.getProductModel();
        if (!pro.isPackage()) {
            return;
        }
        // The package is removed before its children are added, so a child skipped below is
        // dropped from the cart.
        ShopCartManager.getInstance().removeIndexProduct(position, false);
        for (List<SpecItemModel> specIds : pro.getSelectSpecItems().values()) {

            for (SpecItemModel specId : specIds) {
                // Temporary goods, or any child of a temporary package, are re-added from the
                // model held in the package instead of being reloaded from the local product
                // table.
                if (specId.productModel.isTempGood() || pro.isTempPackage()) {
                    ProductModel cartProductModel = specId.productModel;
                    // Quantity is package count × selected count × package number, e.g. 2 × 1 × 3
                    // = 6.
                    ShopCartManager.getInstance().addProduct(new CartProductModel(AmtHelps.multiply(productModel.getCount(), specId.count, specId.getPackageNumber()), cartProductModel), false);
                    continue;
                }

                ProductModel cartProductModel = SqliteProductManager.getInstance().findProduct(specId.productModel.getGoodsId());
                // For a parent product the first item of the first spec is selected. If there is
                // no spec or no item, the child is skipped.
                if (cartProductModel.isParentProduct()) {
                    cartProductModel.parseChildProducts();
                    // 默认选中第一个
                    if (cartProductModel.getSpecList() == null || cartProductModel.getSpecList().isEmpty()) {
                        continue;
                    }
                    ProductSpecModel specModel = cartProductModel.getSpecList().get(0);
                    if (specModel.getSpecItemList() == null || specModel.getSpecItemList().isEmpty()) {
                        continue;
                    }
                    SpecItemModel itemModel = specModel.getSpecItemList().get(0);
                    cartProductModel.updateChildSpecItems(itemModel.getSpecDetailId());
                } else {
                    cartProductModel.setSelectSpecItems(specId.productModel.getSelectSpecItems());
                }
                // 重置
                cartProductModel.refreshUUID(-1);
                ShopCartManager.getInstance().addProduct(new CartProductModel(AmtHelps.multiply(productModel.getCount(), specId.count, specId.getPackageNumber()), cartProductModel), false);
            }
        }
        // Listeners are notified once, after the removal and all re-adds.
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * Builds the message listing which products a goods coupon is limited to.
     */
    public static String getGoodsCouponCannotUseInfo(List<Long> list) {
        StringBuilder cannotUserInfo = new StringBuilder();
        // An empty list means the coupon is bound to no product.
        if (list.isEmpty()) {
            cannotUserInfo.append(I18nUtils.getString(R.string.wei_bang_ding_ren_he_shang_pin_i));
        } else {
            for (long id : list) {
                ProductModel product = SqliteProductManager.getInstance().findProductTable(id);
                // Ids missing from the local product table are skipped silently.
                if (product == null) {
                    continue;
                }
                cannotUserInfo.append(product.getGoodsNameMainLanguage());
                cannotUserInfo.append("、");
            }
            if (cannotUserInfo.length() > 0) {
                // Removes the trailing single-character separator before the prefix is inserted.
                cannotUserInfo.delete(cannotUserInfo.length() - 1, cannotUserInfo.length());
                cannotUserInfo.insert(0, I18nUtils.getString(R.string.jin_shi_yong_yu_yi_xia_shang_pin_bn));
            }
            // Reached only when none of the ids were found locally.
            if (cannotUserInfo.length() == 0) {
                cannotUserInfo.append(I18nUtils.getString(R.string.shang_pin_xin_xi_ben_di_bu_cun_zai_i));
            }
        }
        return cannotUserInfo.toString();
    }
}
