package com.talvatia.pay.saas.cart;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.request.OrderCommissionCalcData;
import com.talvatia.pay.offline.request.UnionDetailReq;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DefGoodsInfo;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.params.DefaultProductUpdateParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that rebuild cart items from stored order parameters and resolve the required
 * goods for a table.
 */
public final class CartHelps {

    /**
     * 校验是否需要处理必点商品（下单/加菜场景下需包含套餐）
     */
    private static boolean defaultProductUpdateParamsCheck(DefaultProductUpdateParams params){
        // Returns true only when a table is set, it has at least one seat, and for change types 2
        // and 3 the new items include a package. Other change types pass on the table and seat
        // checks alone.
        if(params.deskInfoModel==null) return false;
        if(params.deskInfoModel.getCurSeatNum()==0L){
            XLog.i("0人开台，没有必点");
            return false;
        }
        if(params.changeType==2){
            List<CartProductModel> newProductList = ShopCartManager.getInstance().getNewProductList();
            if(newProductList==null||newProductList.isEmpty()){
                XLog.i("下单场景，没有商品，无需校验");
                return false;
            }
            boolean hasPackage = false;
            for (CartProductModel cartModel : newProductList){
                if(cartModel.getProductModel()!=null&&cartModel.getProductModel().isPackage()){
                    hasPackage = true;
                    break;
                }
            }
            if(!hasPackage){
                XLog.i("下单场景，没有套餐，无需校验");
                return false;
            }
        }
        if(params.changeType==3){
            if(params.addProductParams==null||params.addProductParams.detailList==null
                    ||params.addProductParams.detailList.isEmpty()){
                XLog.i("加菜场景，没有商品，无需校验");
                return false;
            }
            boolean hasPackage = false;
            // In the add-dish case, any detail with a non-empty pkgOptionGoodsList counts as a
            // package.
            for (OrderParams.ProductParam productParam : params.addProductParams.detailList){
                if(productParam.pkgOptionGoodsList!=null&&!productParam.pkgOptionGoodsList.isEmpty()){
                    hasPackage = true;
                    break;
                }
            }
            if(!hasPackage){
                XLog.i("加菜场景，没有套餐，无需校验");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取桌台的必点商品及份数，onlySeatGoods 为 true 时只保留按人数计算的必点商品
     */
    public static HashMap<Long,Double> getDefProductMap(boolean onlySeatGoods, DeskInfoModel deskInfoModel){
        // Returns null when the table, its area or any configuration is missing. An empty map is
        // still possible when every configured goods is filtered out below.
        if(deskInfoModel==null) return null;
        DeskAreaModel areaModel = SqliteProductManager.getInstance().findDeskArea(deskInfoModel.getAreaId());
        if(areaModel==null) return null;
        String logHead = "桌台名称="+deskInfoModel.getTableNm()+" termId="+deskInfoModel.getTermId()+" ";
        List<DefGoodsInfo> defGoodsList;
        if(areaModel.isCustomMustAdd()){
            defGoodsList = areaModel.getMustAddGoodsList();
        } else {
            HashMap<Long,DefGoodsInfo> defGoodsMap = LoginCtrl.getInstance().getUserModel().getDefGoodsLMap();
            if(defGoodsMap.isEmpty()){
                XLog.d(logHead+"老模式，门店未配置必点商品");
                return null;
            }
            // The area filter applies only when the flag is exactly "1".
            boolean useAreaDefGoods = "1".equals(LoginCtrl.getInstance().getUserModel().getUseAreaDefGoods());
            defGoodsList = new ArrayList<>(defGoodsMap.size());
            if(useAreaDefGoods){
                if(areaModel.getMustGoodIds()==null||areaModel.getMustGoodIds().isEmpty()){
                    XLog.d(logHead+"老模式，走区域必点，区域未配置必点商品");
                    return null;
                }
                // Iterates the store map, so only ids present in both the store map and the area
                // list are kept.
                for (Long goodsId : defGoodsMap.keySet()){
                    if(areaModel.getMustGoodIds().contains(goodsId)){
                        defGoodsList.add(defGoodsMap.get(goodsId));
                    }
                }
            } else {
                defGoodsList = new ArrayList<>(defGoodsMap.values());
            }
        }
        if(defGoodsList==null||defGoodsList.isEmpty()){
            XLog.d(logHead+"必点商品为空");
            return null;
        }
        HashMap<Long,Double> goodsMap = new HashMap<>(defGoodsList.size());
        for (DefGoodsInfo info : defGoodsList){
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(info.getGoodsId());
            if(productModel==null) continue;
            if(!PromotionHelp.isProductExpire(productModel)){
                XLog.d(logHead+"必点商品不在销售时段内，goodsId="+info.getGoodsId());
                continue;
            }
            double copies = info.getDefGoodsCopies();
            boolean perSeat = false;
            // Scope "00" multiplies copies by the current seat count, e.g. 1 copy with 4 seats
            // gives 4.0.
            switch (info.getDefGoodsScope()){
                case "00":
                    // 按人数计算份数
                    copies *= (double) deskInfoModel.getCurSeatNum();
                    perSeat = true;
                    break;
                default:
                    break;
            }
            // When onlySeatGoods is set, goods not scaled by seats are dropped.
            if(!perSeat&&onlySeatGoods) continue;
            // Keyed by the product's goodsId, so a later entry with the same id overwrites an
            // earlier one.
            goodsMap.put(productModel.getGoodsId(),copies);
        }
        return goodsMap;
    }

    public static List<CartProductModel> getPeedingOrder(DBOrderModel dbOrderModel, boolean vipCashierPay){
        if(dbOrderModel==null) return null;
        List<CartProductModel> carts = null;
        try {
            carts = new ArrayList<>(dbOrderModel.getProductSize());
            List<CartProductModel>  takeBeforeCarts = new ArrayList<>();
            OrderParams orderParams;
            orderParams = ObjectJsonMapper.parseJsonObject(dbOrderModel.getJson(), OrderParams.class);
            // An order with no details yields null, not an empty list.
            if(orderParams==null||orderParams.getDetailList()==null||orderParams.getDetailList().size()==0) return null;
            // The takeout flag is written back to dbOrderModel even if a later step throws.
            dbOrderModel.setTakeoutFlag(orderParams.getTakeoutFlag());
            for (OrderParams.ProductParam p : orderParams.getDetailList()) {
                CartProductModel cartProductModel = CartHelps.getCartModelByProductParam(p);
                    if(cartProductModel==null) continue;
                    ProductModel model = cartProductModel.getProductModel();
                    // Gas products are never restored into the cart.
                    if(model.isGasProduct()){
                        continue;
                    }
                    // The promotion is reset only when the promotion id is longer than one
                    // character.
                    if(!TextUtils.isEmpty(p.getPromotionId())&&p.getPromotionId().length()>1) {
                        model.resetPromotion();
                    }
                    if(model.isWeighGoods()){
                        model.useWeightNum();
                    }
                    if(model.isPreAmt()){
                        AppCalcManager.getInstance().prePackageProductAutoDiscount(cartProductModel);
                    }
                    // Every restored item is marked as coming from the cache.
                    cartProductModel.fromCache = true;
                    carts.add(cartProductModel);
            }
            if(vipCashierPay){
                AppViewManager.getInstance().setCartRemarkText(dbOrderModel.getCashierMemo());
            }
            if(!takeBeforeCarts.isEmpty()) {
                carts.addAll(takeBeforeCarts);
            }

            //插入分佣
            if(orderParams.getCommissionCalcList()!=null&&!orderParams.getCommissionCalcList().isEmpty()){
                // Commission entries are attached through thirdDetailNo. If two cart items share a
                // number, the later one wins. Entries with no matching item are dropped.
                HashMap<String,CartProductModel> cartMap = new HashMap<>();
                for (CartProductModel cartModel : carts){
                    if(TextUtils.isEmpty(cartModel.getProductModel().getThirdDetailNo())){
                        continue;
                    }
                    cartMap.put(cartModel.getProductModel().getThirdDetailNo(),cartModel);
                }
                for (OrderCommissionCalcData data : orderParams.getCommissionCalcList()){
                    if(TextUtils.isEmpty(data.getThirdDetailNo())) continue;
                    CartProductModel cartModel = cartMap.get(data.getThirdDetailNo());
                    if(cartModel!=null&&cartModel.getProductModel()!=null){
                        if(cartModel.getProductModel().commissionCalcList==null){
                            cartModel.getProductModel().commissionCalcList = new ArrayList<>(5);
                        }
                        cartModel.getProductModel().commissionCalcList.add(OrderUtils.getOrderCommissionModel(orderParams.getThirdOrderNo(),data));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carts;
    }

    public static CartProductModel getCartModelByProductParam(OrderParams.ProductParam product){
        return getCartModelByProductParam(product,false);
    }

    /**
     * Returns null when the goods cannot be found locally; getPeedingOrder then skips the detail.
     */
    public static CartProductModel getCartModelByProductParam(OrderParams.ProductParam product,boolean copyGoods){
        ProductModel newProduct;

        // A custom package starts from a blank ProductModel. Everything else is loaded from the
        // local product table, by parendId when it is positive.
        if("1".equals(product.getCustomPackage())){
            newProduct = new ProductModel();
        } else {
            //有parentId即从parentId增加商品
            if (product.parendId>0){
                newProduct = SqliteProductManager.getInstance().findProduct(product.parendId);
            } else {
                newProduct = SqliteProductManager.getInstance().findProduct(product.goodsId);
            }
        }

        if (newProduct==null){
            return null;
        }
        // The count comes straight from goodsNumber. A negative value marks the item as a refund
        // further down.
        CartProductModel cartProduct = new CartProductModel(product.goodsNumber, newProduct);
        newProduct.setThirdDetailNo(product.getThirdDetailNo());
        newProduct.setWeighGoods("1".equals(product.isWeighGoods));
        newProduct.setDetailType(product.getDetailType());
        if("1".equals(product.getCustomPackage())){
            newProduct.setGoodsId(product.goodsId);
            newProduct.setIsPackageGoods("1");
            newProduct.setTempGoods("1");
            newProduct.setGoodsName(product.goodsName);
            newProduct.setProductSpecName(product.goodsName);
            newProduct.setDiscountPrice(product.cashierDisPrice);

            ProductSpecModel spec = new ProductSpecModel();
            spec.setMust(true);
            spec.setIsRequired("1");
            spec.setSpecId(newProduct.getGoodsId());
            spec.setSpecName(I18nUtils.getString(R.string.lin_shi_tao_can));
            List<SpecItemModel> itemList = new ArrayList<>();
            SpecItemModel itemItem;
            for (OrderParams.PkgOptionGoodsParams p : product.getPkgOptionGoodsList()) {
                itemItem = new SpecItemModel();
                itemItem.setMust(true);
                itemItem.setSpecDetailId(p.goodsId);
                itemItem.setPackageNumber(p.getPackageNumber());
                itemItem.productModel = SqliteProductManager.getInstance().findProduct(p.goodsId);
                mergePckChildProductSelectSpec(p,itemItem.productModel);
                itemItem.productModel.refreshUUID(-1);
                itemList.add(itemItem);
            }
            spec.setSpecItemList(itemList);
            List<ProductSpecModel> specList = new ArrayList<>();
            specList.add(spec);
            newProduct.setSpecList(specList);
            newProduct.getSelectSpecItems();

        } else if(newProduct.isTempGood()){
            newProduct.setGoodsName(product.goodsName);
            newProduct.setProductSpecName(product.goodsName);
            newProduct.setStockUnit(product.goodsUnit);
            newProduct.setPrintId(product.getPrintSerialNo());
            newProduct.setDiscountPrice(product.cashierDisPrice);
            newProduct.setStockZhUnit(StringHelp.getUnitName(product.goodsUnit));
            newProduct.setFixedPriceGoods(product.getIsFixedPriceGoods());

        } else if (newProduct.isHasSpecRelate()||newProduct.isParentProduct()){
            boolean isParent = newProduct.isParentProduct();
            if(isParent){
                newProduct.parseChildProducts();
                newProduct.updateChildSpecItems(product.goodsId);
            }
            if(newProduct.getSelectSpecItems()!=null&&newProduct.getSpecList()!=null&&product.getSpecList()!=null) {
                for (ProductSpecModel psm : newProduct.getSpecList()) {
                    List<SpecItemModel> selectSpecs = newProduct.getSelectSpecItems().get(psm.getSpecId());
                    // For a parent product, the spec whose id equals the parent goods id was
                    // already set by updateChildSpecItems, so it is not rebuilt from the
                    // parameters.
                    if(isParent&&psm.getSpecId()==newProduct.getGoodsId()) continue;
                    HashMap<Long,SpecItemModel> newSpecs = new HashMap<>();
                    for (OrderParams.ProductSpecParam spp : product.getSpecList()) {
                        // A repeated specDetailId increments the matched item's count by one
                        // instead of reading spp.count again.
                        SpecItemModel model = newSpecs.get(spp.getSpecDetailId());
                        if(model!=null){
                            model.count += 1;
                            continue;
                        }
                        if (psm.getSpecId() != spp.getSpecId()) continue;
                        model = psm.findItemWithItemId(spp.getSpecDetailId());
                        if (model==null) continue;
                        model.count = spp.count;
                        newSpecs.put(spp.getSpecDetailId(),model);
                    }
                    // The selection for this spec is replaced wholesale. If no parameter matches,
                    // it ends up empty.
                    selectSpecs.clear();
                    selectSpecs.addAll(newSpecs.values());
                }
            }
        } else if (newProduct.isPackage()) {
            //从之前的数据创建套餐商品，此处要保持套餐内商品的修改状态
            newProduct.parsePckJSON();
            newProduct.getSelectSpecItems();
            int total;
            cartProduct.setPckProductList(new ArrayList<>());
            for (ProductSpecModel spec : newProduct.getSpecList()) {
                List<SpecItemModel> items = newProduct.getSelectSpecItems().get(spec.getSpecId());
                // Selections are cleared first. When the parameters carry no option goods, every
                // spec of the package stays empty.
                items.clear();
                total = 0;
                for(SpecItemModel itemModel : spec.getSpecItemList()){
                    ProductModel childProduct = itemModel.productModel;
                    if(childProduct==null) continue;
                    if(product.getPkgOptionGoodsList()==null||product.getPkgOptionGoodsList().isEmpty()) continue;
                    for (OrderParams.PkgOptionGoodsParams p : product.getPkgOptionGoodsList()) {
                        // An option matches an item only on equal specDetailOtherId. It must then
                        // match either the child's goods id or its replaced id.
                        if(itemModel.getSpecDetailOtherId()!=p.getSpecDetailOtherId()){
                            continue;
                        }
                        if(childProduct.getId() == p.goodsId||childProduct.getId() == p.getChangedSpecDetailId()){
                            //如果是替换商品要重新拿映射关系并匹配是否套内
                            if(childProduct.getId() == p.getChangedSpecDetailId()){
                                itemModel.setChangedSpecDetailId(p.getChangedSpecDetailId());
                                itemModel.setSpecDetailId(p.getGoodsId());
                                itemModel.setPackageNumber(1);
                                itemModel.setPkgGoodsExtraPrice(0);
                                itemModel.setDetailDesc(childProduct.getProductSpecName());
                                itemModel.loadPkgProductModel(SqliteProductManager.getInstance().findProductSimple(itemModel.getSpecDetailId()));
                            }
                            // The copy keeps the package's shared spec items unchanged. From here
                            // on, childProduct refers to the copy.
                            SpecItemModel tm = itemModel.copyNewItemModel();
                            childProduct = tm.productModel;
                            mergePckChildProductSelectSpec(p,childProduct);
                            childProduct.refreshUUID(0);
                            childProduct.setPackageDishMemo(p.getPackageDishMemo());
                            tm.setPrice(childProduct.getGoodsSpecsPrice());
                            tm.setDetailDesc(childProduct.getProductSpecName());

                            SpecItemModel selectItem = ProductUtils.specItemsFindModel(items, tm);
                            // total counts copies whether they are merged into an existing
                            // selection or added as new.
                            total += p.pkgGoodsCopies;
                            if (selectItem != null) {
                                selectItem.count += p.pkgGoodsCopies;
                            } else {
                                tm.count = p.pkgGoodsCopies;
                                items.add(tm);
                                // A package child cart entry is added only the first time an item
                                // is selected. Its count is packageNumber × copies, e.g. 2 × 3 =
                                // 6.
                                cartProduct.getPckProductList().add(new CartProductModel(AmtHelps.multiply(tm.getPackageNumber(),tm.count),tm.productModel));
                            }
                        }
                    }
                    // For specs that are neither free-choice nor split, scanning stops once the
                    // selected copies reach selectCount. For example, with selectCount 2, a first
                    // item with 2 copies ends the loop for this spec.
                    if(!spec.isFreePackageType() && !spec.isSplitPckSpec() && total >= spec.getSelectCount()){
                        //非任选最大选择，需结束
                        break;
                    }
                }
            }
        }

        // Change-price products take the goods price as the discount price and the cashier price
        // as the spec amount.
        if(newProduct.isChangePriceProduct()) {
            newProduct.setDiscountPrice(product.getGoodsPrice());
            newProduct.setGoodsSpecsAmt(product.getCashierDisPrice());
        }
        newProduct.setCashierDisAmt(product.getCashierDisPrice());
        newProduct.setCashierDiscount(product.getGoodsCashierDiscount());
        newProduct.setDishCashierMemo(product.getDishCashierMemo());
        newProduct.setPrePackageedAmt(product.getPrePackageedAmt());
        newProduct.setCalcModel(product.getCalcModel());
        newProduct.fromType = product.fromType;
        // The pre-calculation model is snapshotted equal to the restored model.
        newProduct.setBefourCalcModel(newProduct.getCalcModel());
        newProduct.setGoodsPromotionWay(product.getGoodsPromotionWay());
        newProduct.setDishPrintState(product.getDishPrintState());
        newProduct.setDishHasPackage(product.getDishHasPackage());
        // For collision discounts, the reason moves into goodsDisName and disDiscountReason is
        // left empty.
        if(newProduct.isCollisionDiscount()) {
            newProduct.setDisDiscountReason("");
            newProduct.setGoodsDisName(product.getDisDiscountReason());
        } else {
            newProduct.setDisDiscountReason(product.getDisDiscountReason());
        }
        // The UUID is refreshed after the identifying fields are set.
        newProduct.refreshUUID(0);
        if(product.getUnionDetailList()!=null&&!product.getUnionDetailList().isEmpty()){
            cartProduct.setUnionDetailList(new ArrayList<>());
            for (UnionDetailReq p : product.getUnionDetailList()){
                OrderUnionDetailModel m = new OrderUnionDetailModel();
                m.setGoodsNumber(p.getGoodsNumber());
                m.setTableTalvatiaId(p.getTableTalvatiaId());
                m.setTableTermName(p.getTableTermName());
                cartProduct.getUnionDetailList().add(m);
            }
        }

        if(cartProduct.getCount()<0){
            cartProduct.isRefund = true; // 小于 0 为反结账商品（已支付商品）
        }
        // Standard-meal data overrides the name and prices set above and resets the cashier
        // discount to 100. It must therefore stay after them.
        if(product.getDetailStandardData()!=null){
            newProduct.standardModel = product.getDetailStandardData();
            newProduct.setGoodsName(newProduct.standardModel.getMealStdName());
            newProduct.setCashierDisAmt(newProduct.standardModel.getStandardGoodsPrice());
            newProduct.setDiscountPrice(newProduct.standardModel.getStandardGoodsPrice());
            newProduct.setCashierDiscount(100);
        }
        return cartProduct;
    }

    /**
     * Options are matched to specs by spec name and to items by detail text, not by ids.
     */
    private static void mergePckChildProductSelectSpec(OrderParams.PkgOptionGoodsParams pkgOptionGoodsList,ProductModel newProduct){
        if(newProduct.getSpecList()==null||pkgOptionGoodsList.optionSpecList==null) return;
        List<SpecItemModel> selectSpecs;
        for (ProductSpecModel psm :newProduct.getSpecList()) {
            // Multi-choice specs are cleared and then rebuilt from every matching option.
            // Single-choice specs replace their selection with the match.
            if(psm.isMultiChoice()){
                selectSpecs = newProduct.getSelectSpecItems().get(psm.getSpecId());
                selectSpecs.clear();
            }
            for (OrderParams.PkgOptionSpecParams spp : pkgOptionGoodsList.optionSpecList) {
                if(!spp.getSpecName().equals(psm.getSpecName())) continue;
                selectSpecs = newProduct.getSelectSpecItems().get(psm.getSpecId());
                if(selectSpecs==null){
                    selectSpecs = new ArrayList<>();
                }
                for (SpecItemModel itemModel : psm.getSpecItemList()) {
                    if(!itemModel.getDetailDesc().equals(spp.detailName)) continue;
                    if(psm.isMultiChoice()){
                        if(!selectSpecs.contains(itemModel)) {
                            selectSpecs.add(itemModel);
                        }
                    } else if (psm.getSelectCount()>1){
                        if(!selectSpecs.contains(itemModel)) {
                            if (selectSpecs.size() == psm.getSelectCount()){
                                selectSpecs.remove(0);
                                selectSpecs.add(itemModel);
                            }
                        }
                    } else {
                        if(!selectSpecs.contains(itemModel)) {
                            selectSpecs.clear();
                            selectSpecs.add(itemModel);
                        }
                    }
                    // Only the first item whose text matches is applied for each option.
                    break;
                }
            }
        }
    }

    /**
     * Replaces each spec's selection with the items whose spec id and detail id appear in the
     * parameters. Specs with no match end up empty.
     */
    public static void productSpceFormParams(ProductModel model,OrderParams.ProductParam product){
        if(model==null||product==null) return;
        if(model.getSpecList()==null||
                product.getSpecList()==null) return;
        List<SpecItemModel> selectSpecs;
        for (ProductSpecModel psm :model.getSpecList()) {
            selectSpecs = model.getSelectSpecItems().get(psm.getSpecId());
            selectSpecs.clear();
            for (OrderParams.ProductSpecParam spp : product.getSpecList()) {
                if (psm.getSpecId() != spp.getSpecId()) continue;
                SpecItemModel itemModel = psm.findItemWithItemId(spp.getSpecDetailId());
                if(itemModel==null) continue;
                selectSpecs.add(itemModel);
            }
        }
    }

    public static CartProductModel copyProductAndSpec(ProductModel productModel){
        // The product round-trips through a parameter with count 1, then gets a new third detail
        // number so the copy is not tied to the source item.
        CartProductModel cartModel = getCartModelByProductParam(cartProductToParam(productModel,1));
        cartModel.getProductModel().setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.fu_zhi_shang_pin)));
        return cartModel;
    }

    public static CartProductModel orderProductToCartModel(OrderProductModel orderProductModel){
        return CartHelps.getCartModelByProductParam(cartProductToParam(orderProductModel));
    }

    /**
     * 移除加菜订单内已存在的菜品，全部匹配移除后返回 true
     */
    public static boolean checkProductAddOrder(List<OrderParams.ProductParam> detailList,OrderModel orderModel){
        // result counts parameters not yet matched. detailList is modified in place.
        int result = detailList.size();
        for (OrderProductModel orderProductModel : orderModel.getDetailList()){
            if(detailList.isEmpty()) break;
            // Only order details whose add-dish channel equals "01" are compared.
            if(orderProductModel.getAddDishChannel().equals("01")){
                for (int i=0;i<detailList.size();i++){
                    OrderParams.ProductParam productParam = detailList.get(i);
                    // Each order detail removes at most one parameter, matched on equal goods id
                    // and goods number.
                    if(orderProductModel.getGoodsId()==productParam.getGoodsId()&&orderProductModel.getGoodsNumber()==productParam.getGoodsNumber()){
                        result--;
                        detailList.remove(i);
                        break;
                    }
                }
            }
        }
        // True when every parameter was matched, e.g. 3 parameters and 3 matches. An empty list
        // also gives true.
        boolean clearCart = result<=0;
        XLog.i("订单号："+orderModel.getOrderNo()+" 创建订单/加入商品失败，清除购物车内商品："+clearCart);
        return clearCart;
    }
}
