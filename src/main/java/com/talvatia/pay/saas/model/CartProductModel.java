/*
 * Holds one cart line, built from a ProductModel picked at the till, from an OrderProductModel
 * read back from a saved order, or from a standard meal option, together with a count. Getters for
 * ids, names and coupon value read the order line first, and amount getters read the product
 * first. A lazily built CalcProductModel holds both sources and the discount detail, so
 * updateCalcProductModel must run again whenever a source changes. Package contents are nested
 * CartProductModel lines, and for joined tables updateUnionCount spreads the count over the tables
 * into unionDetailList.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车对象
 */
public class CartProductModel {
    //商品份数
    private double count = 0d;
    //用来显示购物车的排序，和份数没有关系。
    public int showIndex;
    public int cartSort;//加入点菜车的顺序
    public int jarSort;//购菜篮按照份数排序的
    public double oldProductCount;//新订单，原来数量，用来计算起点菜部分
    public double befourCount;//退款之前的数量
    @Deprecated
    public boolean newOrder = true;
    public boolean checked = false;
    /**
     * Set back to false by updateUnionCount after a split, so later calls do nothing until renew
     * is passed or the flag is set again.
     */
    public boolean unionCountUpdate = true;//是否需要更新每桌份数，默认需要更新
    /**
     * Per-table rows of the split count; the order-line constructor replaces this list with the
     * order line's own list.
     */
    private List<OrderUnionDetailModel> unionDetailList = new ArrayList<>(5);
    public boolean showPckProduct = SSAppConfig.getGeneralConfig().isDefaultShowPckProduct();
    public boolean fromCache;//实体从缓存中拿的，判断能否退款用
    public boolean isPromptionLine;//标记为促销行
    //标记为退货商品，注意，此处判断的是购物车里面的退货，OrderProductModel里面的不一定是退款的哦
    public boolean isRefund;
    public int addIndex;//步骤，新加入购物车在最上面，而不是最下面
    private List<SplitFormulaModel> SplitFormulaModelList = null;
    //商品批次信息，
    public GoodsBatchModel batchModel;
    //燃气表抄表信息
    public GasTermModel gasTermModel;
    //临时拓展属性
    public Object extModel;
    public long oldTotalAmt;//修改之前的总额
    //因为购物车只有有限的数据源，但是里面有很多字段需要OrderProductModel支持的。所以这里支持直接传OrderProductModel
    private OrderProductModel orderProductModel;

    /**
     * Created on first need by updateCalcProductModel and re-pointed at both sources on every
     * call.
     */
    private CalcProductModel calcProductModel;


    private long currentGoodsPayAmt;//商品实际支付金额

    //免税类型列表
    private List<Long> freeTaxIdList = null;

    /**
     * 商城档口编号
     */
    private String dishCashierId;

    /**
     * 菜品提成信息
     */
    private String goodsEmployeeCommission;

    //套菜
    private List<CartProductModel> pckProductList;
    //菜品信息
    private ProductModel productModel;

    private CartProductModel() {

    }

    /**
     * Records the product's own goods count as oldProductCount; the calculation model is left to
     * be created lazily.
     */
    public CartProductModel(double count, ProductModel productModel) {
        super();
        this.count = count;
        this.productModel = productModel;
        if (productModel != null) {
            this.oldProductCount = productModel.getGoodsCount();
        }
    }

    /**
     * Builds a line from a saved order, so productModel stays null and the getters fall back to
     * the order line. Each package detail becomes a nested line built by this same constructor, so
     * nested packages recurse, and the free-tax string is parsed into ids only when non-empty.
     */
    public CartProductModel(OrderProductModel orderProductModel) {
        super();
        this.orderProductModel = orderProductModel;
        this.count = orderProductModel.getGoodsNumber();
        this.unionDetailList = orderProductModel.getUnionDetailList();
        this.newOrder = false;
        updateCalcProductModel();
        if (orderProductModel.getPackageDetailList() != null) {
            pckProductList = new ArrayList<>();
            for (int i = 0; i < orderProductModel.getPackageDetailList().size(); i++) {
                OrderProductModel productModel = orderProductModel.getPackageDetailList().get(i);
                pckProductList.add(new CartProductModel(productModel));
            }
        }
        if (!TextUtils.isEmpty(orderProductModel.getFreeTaxRateStr())) {
            freeTaxIdList = ArrayUtils.stringToArray(orderProductModel.getFreeTaxRateStr());
        }
    }

    /**
     * 由分菜标准构造购物车商品
     *
     * @param levelProductModel
     * @param standardModel
     */
    public CartProductModel(LevelProductModel levelProductModel, DetailStandardModel standardModel) {
        // Builds a fixed-price product from a standard option, with cashier discount 100 and
        // member, cashier and discount prices all equal to the standard price. It expects a
        // logged-in user, whose terminal id seeds the generated detail number.
        productModel = new ProductModel();
        productModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.can_biao), LoginCtrl.getInstance(
        ).getUserModel().getTermId()));
        productModel.setGoodsId(standardModel.getGoodsId());
        productModel.setGoodsName(standardModel.getMealStdName());
        productModel.setCashierDiscount(100);
        productModel.setMemberPrice(standardModel.getStandardGoodsPrice());
        productModel.setCashierDisAmt(standardModel.getStandardGoodsPrice());
        productModel.setDiscountPrice(standardModel.getStandardGoodsPrice());
        productModel.setFixedPriceGoods("1");
        productModel.standardModel = standardModel;
        this.count = standardModel.getSelectCount();
    }

    public List<OrderUnionDetailModel> getUnionDetailList() {
        return unionDetailList;
    }

    public void setUnionDetailList(List<OrderUnionDetailModel> unionDetailList) {
        this.unionDetailList = unionDetailList;
    }

    public List<SplitFormulaModel> getSplitFormulaModelList() {
        return SplitFormulaModelList;
    }

    public void setSplitFormulaModelList(List<SplitFormulaModel> splitFormulaModelList) {
        SplitFormulaModelList = splitFormulaModelList;
    }

    public List<Long> getFreeTaxIdList() {
        return freeTaxIdList;
    }

    public void setFreeTaxIdList(List<Long> freeTaxIdList) {
        this.freeTaxIdList = freeTaxIdList;
    }

    /**
     * Returns false when no free-tax list has been set.
     */
    public boolean isFreeTax(long taxId) {
        return freeTaxIdList != null && freeTaxIdList.contains(taxId);
    }

    public double getCount() {
        return count;
    }

    public boolean isNewOrder() {
        return newOrder;
    }

    public void setNewOrder(boolean newOrder) {
        this.newOrder = newOrder;
    }

    public double getOldProductCount() {
        return oldProductCount;
    }

    public void setOldProductCount(double oldProductCount) {
        this.oldProductCount = oldProductCount;
    }

    public void setCount(double count) {
        // Negative counts become 0 except on refund lines: setCount(-2) stores 0 on a normal line
        // and -2 on a refund line.
        if (count < 0 && !isRefund) {
            count = 0;
        }
        this.count = count;
        updateCalcProductModel();
    }

    public ProductModel getProductModel() {

        return productModel;
    }

    public long getPromotionId() {
        if (productModel != null) {
            return productModel.getPromotionId();
        }
        return 0;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
        updateCalcProductModel();
    }

    public OrderProductModel getOrderProductModel() {
        return orderProductModel;
    }

    public List<CartProductModel> getPckProductList() {
        return pckProductList;
    }

    public void setPckProductList(List<CartProductModel> pckProductList) {
        this.pckProductList = pckProductList;
    }

    /**
     * 切换选择规格的时候，需要切换套菜，重新映射套菜商品
     *
     * @param productModel 选择了规格的商品
     * @param verifyCount  是否校验套菜份数
     * @return 是否成功设置套菜
     */
    public boolean setPckProductListBySelectSpec(ProductModel productModel, boolean verifyCount) {
        // Returns false and changes nothing when no spec items are selected.
        if (productModel != null && productModel.getSelectSpecItems() != null && !productModel.getSelectSpecItems().isEmpty()) {
            List<CartProductModel> cartProductList = new ArrayList<>();
            for (long speckey : productModel.getSelectSpecItems().keySet()) {
                if (verifyCount) {
                    //本规格选择的份数大于可售的份数的时候，就不允许加入购物车，直接提示失败
                    ProductSpecModel specModel = productModel.findSpecModel(speckey);
                    // With verification on, the first spec group whose selected count exceeds its
                    // current count shows a toast and returns false; pckProductList is assigned
                    // only after every group passes, so it stays unchanged on failure.
                    if (specModel.pckVerityCount && specModel.currentCount < specModel.getSelectCount()) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.alert_package_count_error));
                        return false;
                    }
                }
                List<SpecItemModel> specItemModels = productModel.getSelectSpecItems().get(speckey);
                if (specItemModels != null && !specItemModels.isEmpty()) {
                    for (SpecItemModel specItemModel : specItemModels) {
                        // Each chosen item's count is its package number times its selected count,
                        // so a package number of 2 with 3 selected gives a line of 6.
                        cartProductList.add(new CartProductModel(AmtHelps.multiply(specItemModel.getPackageNumber(),
                                specItemModel.count), specItemModel.productModel));
                    }
                }
            }
            this.pckProductList = cartProductList;
            return true;
        }
        return false;
    }

    public String getDishCashierId() {
        return dishCashierId;
    }

    public void setDishCashierId(String dishCashierId) {
        this.dishCashierId = dishCashierId;
    }

    public String getGoodsEmployeeCommission() {
        return goodsEmployeeCommission;
    }

    public void setGoodsEmployeeCommission(String goodsEmployeeCommission) {
        this.goodsEmployeeCommission = goodsEmployeeCommission;
    }

    /**
     * 计算商品库存金额
     *
     * @return
     */
    public long calculateInStockAmt(double currentCount) {
        if (productModel == null) {
            return 0;
        }
        //单次入库金额大于0的时候直接使用
        if (productModel.getTmpGoodsAmt() > 0) {
            // A positive one-off amount is returned as the whole total, whatever currentCount is.
            return (long) productModel.getTmpGoodsAmt();
        }
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // With no logged-in user the store-house flag is false, and that flag decides how
        // getTmpStockPrice picks the price.
        boolean isSynPrice = userModel == null ? false : userModel.isStoreHouse();
        long price = productModel.getTmpStockPrice(isSynPrice, 9L);
        return AmtHelps.goodsStockTotalAmt(price, currentCount);

    }

    /**
     * 计算打印标签的标签份数
     *
     * @return
     */
    public int getLabelCount() {
        if (productModel == null) {
            return 0;
        }
        if (productModel.isWeighGoods()) {
            //称重商品，默认是1
            return 1;
        }
        // Counts are rounded up, so 2.3 pieces print 3 labels, while weighed goods always print 1.
        return (int) Math.ceil(count);
    }

    public void updateCalcProductModel() {
        if (calcProductModel == null) {
            calcProductModel = new CalcProductModel();
        }
        calcProductModel.setProductModel(productModel);
        calcProductModel.setOrderProductModel(orderProductModel);
    }

    /**
     * 取商品的优惠明细对象
     *
     * @return
     */
    public ItemDisDetailData getItemDisData() {
        // Refreshes the model when it or its discount detail is missing, then returns whatever
        // detail the model holds.
        if (calcProductModel == null || calcProductModel.getItemDisDetailData() == null) {
            updateCalcProductModel();
        }
        return calcProductModel.getItemDisDetailData();
    }

    public void loadItemDisData() {
        if (calcProductModel == null) {
            updateCalcProductModel();
        }
        calcProductModel.loadItemDisData();
        // Member prices are applied after the detail is loaded, so they sit on top of the fresh
        // data.
        setMemberPrice();
    }

    public void setMemberPrice() {
        if (!LMAppConfig.isMoreMemberPrice) {
            return;
        }
        // Needs productModel to be set and the discount detail to be present, which
        // loadItemDisData provides.
        calcProductModel.updateMemberData(productModel.getMemberPrice(), productModel.getMemberPoints());
        calcProductModel.getItemDisDetailData().setRefundFlag(isRefund);
    }

    /**
     * 更新优惠券数据
     */
    public void updateCouponData() {
        if (calcProductModel == null) {
            updateCalcProductModel();
        }
        calcProductModel.updateCouponData();
    }

    public void updateProductDisData(ItemDisDetailData itemDisDetailData) {
        // Takes the count straight from the detail, skipping the negative clamp in setCount, and
        // needs calcProductModel to exist already.
        this.count = itemDisDetailData.getGoodsNumber();
        calcProductModel.updateProductDisData(itemDisDetailData);
    }

    public long getGoodsId() {
        // At least one of the two sources must be set for this and the other id and name getters.
        return orderProductModel != null ? orderProductModel.getGoodsId() : productModel.cartGoodsId();
    }

    public long getCouponFaceValue() {
        if (orderProductModel != null) {
            return orderProductModel.getCouponFaceValue();
        }
        // Without an order line, the coupon face value falls back to the product's discount price.
        return productModel.getDiscountPrice();
    }


    public String getUuid() {
        return orderProductModel != null ? orderProductModel.getThirdDetailNo() : productModel.getUuid();
    }

    public String getThirdDetailNo() {
        return orderProductModel != null ? orderProductModel.getThirdDetailNo() : productModel.getThirdDetailNo();
    }

    public String getPackageDishMemo() {
        return orderProductModel != null ? orderProductModel.getPackageDishMemo() : productModel.getPackageDishMemo();
    }

    public String getStockZhUnitMainLanguage() {
        return orderProductModel != null ? orderProductModel.getStockZhUnitMainLanguage() : productModel.getStockUnitMainLanguage();
    }

    public String getGoodsNameMainLanguage() {
        return orderProductModel != null ? orderProductModel.getGoodsNameMainLanguage() : productModel.getGoodsNameMainLanguage();
    }


    public void updateUnionCount(boolean renew) {
        DeskInfoModel unionTable = DeskStateManager.getInstance().getListenerDeskInfo();
        updateUnionCount(renew, count, unionTable, unionDetailList);
    }

    public void updateUnionCount(boolean renew, DeskInfoModel deskInfoModel) {
        updateUnionCount(renew, count, deskInfoModel, unionDetailList);
    }

    /**
     * Each table gets the whole-number share count / tables, but at least 1, until the count runs
     * out, and anything left over goes to the first table. For 7 over 3 tables the share is 2,
     * giving 2, 2, 2 with 1 left, so the result is 3, 2, 2. For 2 over 3 tables the result is 1,
     * 1, 0, and 2.5 over 2 tables gives 1.5, 1.
     */
    public void updateUnionCount(boolean renew, double count, DeskInfoModel deskInfoModel, List<OrderUnionDetailModel> detailList) {
        //合台单桌分摊到每个桌子的份数
        if (renew) {
            unionCountUpdate = true;
        }
        if (LMAppConfig.isDeskBusi && unionCountUpdate && (productModel != null || orderProductModel != null)) {
            // The list is cleared before the early returns below, so a desk that is not a joined
            // table ends with an empty list and the update flag still set.
            detailList.clear();
            // Booked tables take priority; otherwise the tables joined under the desk's main
            // terminal are used, and the given desk falls back to the listened desk.
            List<DeskInfoModel> table = DeskStateManager.getInstance().getBookTableList();
            if (table == null) {
                if (deskInfoModel == null) {
                    deskInfoModel = DeskStateManager.getInstance().getListenerDeskInfo();
                }
                if (deskInfoModel == null) {
                    return;
                }
                if (!deskInfoModel.isUnionTable()) {
                    return;
                }
                table = DeskStateManager.getInstance().getUnionTableList(deskInfoModel.getMainTermId());
                if (table == null || table.isEmpty()) {
                    return;
                }
            }
            //每桌整数份数，至少1份
            int tableCount = (int) (count / table.size());
            if (tableCount <= 0) {
                tableCount = 1;
            }
            double currentCount = count;
            double allCount = 0;
            for (DeskInfoModel deskInfoModel1 : table) {
                OrderUnionDetailModel unionDetailModel = new OrderUnionDetailModel();
                detailList.add(unionDetailModel);
                unionDetailModel.setTableTalvatiaId(deskInfoModel1.getTermId());
                unionDetailModel.setTableTermName(deskInfoModel1.getTableNm());
                // Once the remainder is smaller than the share, this table gets what is left, or 0
                // if nothing is.
                if (currentCount < tableCount) {
                    unionDetailModel.setGoodsNumber(currentCount > 0 ? currentCount : 0);
                } else {
                    unionDetailModel.setGoodsNumber(tableCount);
                }
                currentCount = currentCount - tableCount;
                if (currentCount < 0) {
                    currentCount = 0;
                }
                allCount += unionDetailModel.getGoodsNumber();
            }
            //剩余份数加到第一桌
            if (count > allCount) {
                OrderUnionDetailModel unionDetailModel = detailList.get(0);
                unionDetailModel.setGoodsNumber(count - allCount + unionDetailModel.getGoodsNumber());
            }
            unionCountUpdate = false;
        }
    }

    public void refreshUnionTotalCount() {
        //刷新总份数，取正常菜品的合计数量
        double count = 0;
        // Works the other way from updateUnionCount: only rows marked as normal dishes are summed
        // into count, and setCount is bypassed.
        for (OrderUnionDetailModel unionDetailModel : unionDetailList) {
            if (unionDetailModel.isDishNormal()) {
                count += unionDetailModel.getGoodsNumber();
            }
        }
        this.count = count;
    }

    /**
     * 修改会员价格
     *
     * @param memberLevel 当前会员等级
     */
    public void updateMemberPrice(int memberLevel) {
        if (productModel == null) {
            return;
        }
        ProductModel product = productModel;
        // A parent product takes its prices from the selected child, and the method stops if no
        // child is selected.
        if (productModel.isParentProduct()) {
            //母商品只能取子商品对象
            product = productModel.getSelectChindModel();
        }
        if (product == null) {
            return;
        }
        long memberPrice = product.getDiscountPrice();
        //会员积分
        long memberPoints = 0;
        // Nothing is written unless the level is positive and both the price and points strings
        // are non-empty.
        if (memberLevel > 0 && !TextUtils.isEmpty(product.getMemberPrices()) && !TextUtils.isEmpty(product.getMultiMemberPoints())) {
            List<String> priceArray = ArrayUtils.stringEmptyToList(product.getMemberPrices());
            List<String> pointArray = ArrayUtils.stringEmptyToList(product.getMultiMemberPoints());
            //从当前等级往下找第一个配置了价格或积分的等级
            for (int i = memberLevel - 1; i >= 0; i--) {
                if (i < pointArray.size() && i < priceArray.size() && (!TextUtils.isEmpty(priceArray.get(i)) || !TextUtils.isEmpty(pointArray.get(i)))) {
                    // If the price parses but the points do not, the new price is kept with 0
                    // points, and the loop stops either way.
                    try {
                        memberPrice = StringHelp.stringToLong(priceArray.get(i));
                        memberPoints = StringHelp.stringToLong(pointArray.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            // Written to the child and to the cart's product, which are the same object unless it
            // is a parent product. If no level matched, the discount price and 0 points are
            // written.
            product.setMemberPrice(memberPrice);
            product.setMemberPoints(memberPoints);
            productModel.setMemberPrice(memberPrice);
            productModel.setMemberPoints(memberPoints);
            XLog.d("【更新商品会员价】updateMemberPrice productModel=" + product + " memberLevel=" + memberLevel + " priceArray=" + priceArray +
                    " pointArray=" + pointArray + " memberPrice=" + memberPrice + " memberPoints=" + memberPoints);

        }
    }

    /**
     * 获取商品详情JSON对象
     *
     * @return
     */
    public JSONObject getGoodsDetailJSON() {
        // Returns null when there is no product or when building the JSON fails.
        if (productModel == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goodsId", productModel.cartGoodsId());
            jsonObject.put("levelPrice", productModel.getMemberPrice());
            jsonObject.put("levelPoints", productModel.getMemberPoints());
            return jsonObject;
        } catch (JSONException e) {
        }
        return null;
    }

    public long getCurrentGoodsPayAmt() {
        return currentGoodsPayAmt;
    }

    public void setCurrentGoodsPayAmt(long currentGoodsPayAmt) {
        this.currentGoodsPayAmt = currentGoodsPayAmt;
    }

    public long getGoodsPrice() {
        if (productModel != null) {
            // Amount getters read the product first and the order line second, and return 0 when
            // neither is set.
            return productModel.getGoodsSpecsPrice();
        }
        if (orderProductModel != null) {
            return orderProductModel.getGoodsPrice();
        }
        return 0;
    }

    public long getGoodsExtraPrice() {
        if (productModel != null) {
            return productModel.getGoodsExtraPrice();
        }
        if (orderProductModel != null) {
            return orderProductModel.getGoodsExtraPrice();
        }
        return 0;
    }

    public long getCashierDisPrice() {
        if (productModel != null) {
            return productModel.getCashierDisAmt();
        }
        if (orderProductModel != null) {
            return orderProductModel.getCashierDisPrice();
        }
        return 0;
    }

    public long getGoodsExtraDisPrice() {
        if (productModel != null) {
            return productModel.getGoodsExtraDisPrice();
        }
        if (orderProductModel != null) {
            return orderProductModel.getGoodsExtraDisPrice();
        }
        return 0;
    }

    public long getTotalAmt() {
        if (productModel != null) {
            // The extra price is added once and is not multiplied by count.
            return AmtHelps.goodsTotalAmt(productModel.getGoodsSpecsAmt(), count) + productModel.getGoodsExtraPrice();
        }
        if (orderProductModel != null) {
            return orderProductModel.getTotalAmt();
        }
        return 0;
    }

    public long getTotalDisAmt() {
        if (productModel != null) {
            // The discounted total is built the same way, with the extra discount price added
            // once.
            return AmtHelps.goodsTotalAmt(productModel.getCashierDisAmt(), count) + productModel.getGoodsExtraDisPrice();
        }
        if (orderProductModel != null) {
            return orderProductModel.getTotalDisAmt();
        }
        return 0;
    }
}
