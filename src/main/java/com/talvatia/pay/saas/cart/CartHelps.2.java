package com.talvatia.pay.saas.cart;
import android.util.Pair;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.params.DefaultProductUpdateParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车转换工具
 */
public final class CartHelps {
    /**
     * 购物车订单转换为下单的商品json
     */
    public static OrderParams.ProductParam cartProductToParam(OrderProductModel product) {
        OrderParams.ProductParam productParam = new OrderParams.ProductParam();
        productParam.setThirdDetailNo(product.getThirdDetailNo());
        //菜品唯一号FUIOU_SCTE_CART_NO
        productParam.setScteCartNo(product.getScteCartNo());
        productParam.setDetailNo(product.getDetailNo());
        //菜品名称
        productParam.goodsName = product.getGoodsNameMainLanguage();
        //菜品id
        productParam.goodsId = product.getGoodsId();
        //商品数量
        productParam.goodsNumber = product.getGoodsNumber();
        //单位
        productParam.goodsUnit = product.getGoodsUnit();
        // 口袋菜品额外支付金额
        productParam.goodsExtraPrice = product.getGoodsExtraPrice();
        //口袋菜品额外支付优惠金额
        productParam.goodsExtraDisPrice = product.getGoodsExtraDisPrice();
        //单品收银台显示的商品单层优惠后单价
        productParam.setGoodsPrice(product.getGoodsPrice());
        // 收银会商品优惠后单价
        productParam.setCashierDisPrice(product.getCashierDisPrice());
        //菜品收银台让利
        productParam.goodsCashierDiscount = product.getCashierDiscount();
        //增加是否称重商品属性，1表示称重，0表示不称重
        productParam.isWeighGoods = product.isWeighGoods() ? "1" : "0";
        //商品备注
        productParam.setDishCashierMemo(product.getDishCashierMemo());
        //单品是否催菜
        productParam.setDishHasHurried(product.getDishHasHurried());
        //单品是否打包
        productParam.setDishHasPackage(product.getDishHasPackage());
        //打包篮子
        productParam.goodsBasket = product.getGoodsBasket();
        //是否打印标签 0 否， 1 是
        productParam.setPrintSerialNo(product.getPrintSerialNo());
        //绑定营销创建的优惠id
        productParam.setPromotionId("" + product.getPromotionId());
        //价格调整方式
        productParam.setGoodsPromotionWay(product.getGoodsPromotionWay());
        //是否固定价格商品
        productParam.setIsFixedPriceGoods(product.getIsFixedPriceGoods());
        productParam.setDetailType(product.getDetailType());
        // The flag is only set for minimum-fee products. Others keep the param default.
        if (product.isMinFeeProduct()) {
            //商品是否免最低消费 1免最低消费 0 不免
            productParam.setCancelMinCostFlag(product.getCancelMinCostFlag());
        }
        if (product.isPreAmt()) {
            // 商品计算方式
            productParam.setCalcModel(product.getCalcModel());
            // 预包装金额
            productParam.setPrePackageedAmt(product.getPrePackageedAmt());
            // Pre-packaged products always send confirmZero as false.
            productParam.confirmZero = false;
            // 商品优惠金额
            productParam.setGoodsCashierDiscount(product.getCashierDiscount());
        }

        // For a package, the main product's own spec list is not sent. Only the children's specs
        // are sent.
        if (product.isPackage()) {
            if (product.getPackageDetailList() != null && product.getPackageDetailList().size() > 0) {
                for (OrderProductModel pkgProduct : product.getPackageDetailList()) {
                    cartPackageProduct(product, pkgProduct, productParam);
                }
            }
        } else if (product.getSpecList() != null && product.getSpecList().size() > 0) {
            for (OrderSpecModel specModel : product.getSpecList()) {
                productParam.specList.add(orderProductSpecToParam(null, specModel));
            }
        }

        unionProductList(product.getUnionDetailList(), productParam);
        if (product.getBillItemList() != null && !product.getBillItemList().isEmpty()) {
            // The bill items are copied into a new list, so later changes to the param's list do
            // not change the product's list.
            productParam.setBillItemList(new ArrayList<>(product.getBillItemList()));
        }
        return productParam;
    }

    /**
     * 套餐子商品转换为下单参数
     */
    private static void cartPackageProduct(final OrderProductModel mainProduct, final OrderProductModel product, OrderParams.ProductParam productParam) {
        // Children whose goods are not in the local product table are dropped entirely, specs
        // included.
        ProductModel sqlProduct = SqliteProductManager.getInstance().findProduct(product.getGoodsId());
        if (sqlProduct == null) {
            return;
        }
        OrderParams.PkgOptionGoodsParams pkgGoodsList = new OrderParams.PkgOptionGoodsParams(product.getGoodsId(), 0L);
        // 口袋项额外支付金额
        pkgGoodsList.pkgGoodsExtraPrice = product.getPkgGoodsExtraPrice();
        pkgGoodsList.pkgGoodsCopies = product.getPkgGoodsCopies();
        pkgGoodsList.setPackageDishMemo(product.getPackageDishMemo());
        if (pkgGoodsList.getChangedSpecDetailId() > 0L) {
            productParam.setDetailType("PKG_CHANGE_DISH");
        }
        //口袋项数量
        pkgGoodsList.setPackageNumber(product.getGoodsNumber());
        // For a temporary package main product, the order line name is overwritten by each child's
        // spec name. With several children, the last one processed wins.
        if (mainProduct.getGoodsId() == SqliteProductManager.getInstance().getTempGoodsId()) {// 临时套餐商品：名字
            pkgGoodsList.setGoodsNumber(product.getGoodsNumber());
            pkgGoodsList.setGoodsName(product.getGoodsName());
            productParam.goodsName = product.getProductSpecName();
            productParam.setCustomPackage("1");
        }
        productParam.getPkgOptionGoodsList().add(pkgGoodsList);

        if (product.getSpecList() == null || product.getSpecList().isEmpty()) {
            return;
        }
        for (OrderSpecModel orderSpecModel : product.getSpecList()) {
            // Specs or spec items that are no longer in the local product data are skipped
            // silently.
            ProductSpecModel cacheSpecModel = sqlProduct.findSpecModel(orderSpecModel.getSpecId());
            if (cacheSpecModel == null) continue;
            final SpecItemModel cacheSpecItemModel = cacheSpecModel.findItemWithItemId(orderSpecModel.getSpecDetailId());
            if (cacheSpecItemModel == null) continue;

            final OrderParams.PkgOptionSpecParams pkgOptionSpecParams = new OrderParams.PkgOptionSpecParams();
            setSpecParam(pkgOptionSpecParams, cacheSpecModel, cacheSpecItemModel);
            pkgOptionSpecParams.detailName = cacheSpecItemModel.getDetailDesc();
            pkgOptionSpecParams.specName = cacheSpecModel.getSpecName();
            int count = cacheSpecItemModel.count > 1 ? (int) cacheSpecItemModel.count : 1;
            for (int i = 0; i < count; i++) {
                // The same PkgOptionSpecParams instance is added count times, not copies. A count
                // of 1 or less adds it once, and a fractional count is truncated, so 2.5 adds it
                // twice.
                pkgGoodsList.optionSpecList.add(pkgOptionSpecParams);
            }
        }
    }

    /**
     * If a param object is passed in, it is filled and returned. If null is passed, a new one is
     * created.
     */
    public static OrderParams.ProductSpecParam orderProductSpecToParam(OrderParams.ProductSpecParam productSpecParam, OrderSpecModel specModel) {
        if (productSpecParam == null) {
            productSpecParam = new OrderParams.ProductSpecParam();
        }
        // 规格ID
        productSpecParam.specId = specModel.getSpecId();
        // 规格明细ID
        productSpecParam.specDetailId = specModel.getSpecDetailId();
        // 加价
        productSpecParam.detailExtraPrice = specModel.getDetailExtraPrice();
        // 临时加价id
        productSpecParam.detailTempId = specModel.getDetailTempId();
        // 是否提价
        productSpecParam.isUpPackagePrice = specModel.getIsUpPackagePrice();
        // 规格名称
        productSpecParam.specName = specModel.getSpecName();
        // 规格详情
        productSpecParam.specDetailDesc = specModel.getSpecDetailDesc();
        productSpecParam.specType = specModel.getSpecType();
        productSpecParam.markupType = specModel.getMarkupType();

        // specAddPrice carries the extra price only for a single-spec price. Otherwise it is 0.
        productSpecParam.specAddPrice = productSpecParam.isOneSpecPrice() ?
            productSpecParam.detailExtraPrice : 0L;
        return productSpecParam;
    }

    /**
     * 把购物车清单存入到本地数据库中
     *
     * @param template 数据库数据，可以为null
     * @return DBOrderModel
     */
    public static DBOrderModel cartListToDBModel(DBOrderModel template, boolean isPay) {
        // This uses the full cart list, unlike peedingHeavyProducts, which saves only new lines.
        List<CartProductModel> list = ShopCartManager.getInstance().getProductList();
        OrderParams orderParams = new OrderParams();
        orderProductToParams(true, list, orderParams);
        orderParams.setCashierDisAmt(ShopCartManager.getInstance().getTotalDisAmt());
        // The cash received is set to the same total discounted amount as the cashier discount
        // amount.
        orderParams.setCashReceivedAmt(ShopCartManager.getInstance().getTotalDisAmt());
        String remark = AppViewManager.getInstance().getCartRemarkText();
        // A non-payment save replaces the user memo with the fixed pending text. The remark is
        // still kept as the cashier memo below.
        if (!isPay) {
            orderParams.setUserMemo(I18nUtils.getString(R.string.shou_yin_yuan_gua_dan));
        } else {
            orderParams.setUserMemo(remark);
        }
        if (template == null) {
            template = new DBOrderModel();
        }
        // 收银员挂账标签
        template.setCashierMemo(remark);
        // Size, count and amount come from the whole cart.
        template.setProductSize(ShopCartManager.getInstance().getCount());
        template.setTotalCount(ShopCartManager.getInstance().getTotalCount());
        template.setTotalAmt(ShopCartManager.getInstance().getTotalDisAmt());
        template.setTimeCrt(System.currentTimeMillis());
        template.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
        String productStr = ObjectJsonMapper.getGson().toJson(orderParams);
        template.setJson(productStr);
        return template;
    }

    /**
     * 挂单
     */
    public static DBOrderModel updateDBModel(DBOrderModel template, List<CartProductModel> newCartList) {
        OrderParams orderParams = new OrderParams();
        orderProductToParams(true, newCartList, orderParams);
        template.setTimeCrt(System.currentTimeMillis());
        template.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
        String productStr = ObjectJsonMapper.getGson().toJson(orderParams);
        template.setJson(productStr);
        return template;
    }

    /**
     * 换桌数据迁移
     */
    public static void updateDBModel(String fromTableId, String toTableId, OrderModel orderModel) {
        DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(toTableId);
        if (deskInfo == null) return;

        // 1.挂单数据换桌
        DBOrderModel dbModel = SqliteProductManager.getInstance().getPendingOrderModel(fromTableId);
        if (dbModel != null) {
            // The old desk's pending record is removed before the target desk is rebuilt. The
            // rebuild uses the current cart's new lines, not the stored JSON.
            SqliteProductManager.getInstance().removePendingOrder(dbModel.getId());
        }

        peedingHeavyProducts(deskInfo, AppViewManager.getInstance().getCartRemarkText());

        // 2.换桌缓存
        TableCacheModel tableCacheModel = orderModel != null
            ? SqliteProductManager.getInstance().findTableCacheModel(fromTableId, orderModel.getOrderNo(), orderModel.getThirdOrderNo())
            : null;
        // The table cache is moved only when an order is given and a cache entry exists for it.
        if (tableCacheModel != null) {
            tableCacheModel.setTableTalvatiaId(toTableId);
            SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(tableCacheModel);
        }

        XLog.d("【换桌更新缓存】updateDBModel fromTableId=" + fromTableId + " toTableId=" + toTableId + " dbOrderModel=" + dbModel + " tableCacheModel=" + tableCacheModel);
    }

    /**
     * 桌台商品加入到本地数据库
     */
    public static synchronized void peedingHeavyProducts(DeskInfoModel deskInfo, String cartRemark) {
        peedingHeavyProducts(deskInfo, cartRemark, null);
    }

    /**
     * 桌台商品加入到本地数据库
     */
    public static synchronized void peedingHeavyProducts(DeskInfoModel deskInfo, String cartRemark, List<CartProductModel> pendingProduct) {
        if (deskInfo == null) return;

        List<CartProductModel> list = pendingProduct == null ? ShopCartManager.getInstance().getNewProductList() : pendingProduct;
        // An empty list, or a desk state that does not allow adding products, deletes any existing
        // pending record for this desk instead of saving.
        if (list.isEmpty() || !DataConstants.DeskState.DESK_CAN_ADD_PRODUCT.contains(deskInfo.getTableState())) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
            return;
        }

        List<CartProductModel> persistentCartList = new ArrayList<>(list.size());
        double totalCount = 0;
        long totalAmt = 0;
        for (CartProductModel product : list) {
            // Only new lines that are not from a plate are persisted. If all lines are filtered
            // out, the pending record for the desk is removed below.
            if (product.isNewOrder() && !product.getProductModel().fromPlate()) {
                persistentCartList.add(product);
                totalCount += product.getCount();
                // A pre-packaged line without pre-discount uses its fixed package amount as the
                // line total. Other lines use the discounted unit amount times the count.
                totalAmt += product.getProductModel().isPreAmt() && !product.getProductModel().isPreDiscountAmt() ? product.getProductModel().getPrePackageedAmt() : AmtHelps.goodsTotalAmt(product.getProductModel().getCashierDisAmt(), product.getCount());
            }
        }

        if (persistentCartList.size() < 1) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
            return;
        }

        OrderParams orderParams = new OrderParams();
        orderProductToParams(true, persistentCartList, orderParams);
        orderParams.setUserMemo(cartRemark);
        orderParams.setCashierDisAmt(totalAmt);
        orderParams.setCashReceivedAmt(totalAmt);
        // A heavy-cell cart is saved with the takeout flag set.
        if (ShopCartManager.getInstance().isHeavyCellProduct()) {
            orderParams.setTakeoutFlag("1");
        }

        DBOrderModel tmp = new DBOrderModel();
        tmp.setTableTermId(deskInfo.getTermId());
        tmp.setProductSize(persistentCartList.size());
        tmp.setTotalCount(totalCount);
        tmp.setTotalAmt(totalAmt);
        tmp.setTimeCrt(System.currentTimeMillis());
        tmp.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
        String productStr = ObjectJsonMapper.getGson().toJson(orderParams);
        tmp.setJson(productStr);

        SqliteProductManager.getInstance().saveOrUpdatePendingOrder(tmp);
    }

    public static void deskCloneList(OrderModel orderModel, List<DeskInfoModel> deskInfos) {
        if (orderModel == null || deskInfos == null || deskInfos.isEmpty())
            return;
        for (DeskInfoModel deskInfo : deskInfos) {
            // Pending records of every target desk are cleared first, even when the order has no
            // details to copy.
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
        }
        if (orderModel.getDetailList().isEmpty()) return;
        List<CartProductModel> copyList = new ArrayList<>(orderModel.getDetailList().size());
        for (OrderProductModel detail : orderModel.getDetailList()) {
            if (!detail.isDelete())
                copyList.add(new CartProductModel(detail));
        }
        OrderParams orderParams = new OrderParams();
        orderProductToParams(false, false, null, orderModel, copyList, orderParams);
        orderParams.setUserMemo(orderModel.getUserMemo());
        orderParams.setCashierDisAmt(0L);
        orderParams.setCashReceivedAmt(0L);
        // One JSON string is shared by all target desks. Amounts and counts are stored as zero.
        String productStr = ObjectJsonMapper.getGson().toJson(orderParams);
        for (DeskInfoModel deskInfo : deskInfos) {
            DBOrderModel tmp = new DBOrderModel();
            tmp.setTableTermId(deskInfo.getTermId());
            tmp.setProductSize(copyList.size());
            tmp.setTotalCount(0.0);
            tmp.setTotalAmt(0L);
            tmp.setTimeCrt(System.currentTimeMillis());
            tmp.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
            tmp.setJson(productStr);
            // Type 10 marks cloned records. autoClearPeedingHeavyProducts keeps them, and
            // loadHeavyProducts with doIt does not discard them.
            tmp.setType(10);
            SqliteProductManager.getInstance().saveOrUpdatePendingOrder(tmp);
        }
    }

    public static void clearPeedingHeavyProducts(DeskInfoModel deskInfo) {
        if (deskInfo == null) return;
        SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
    }

    public static void clearPeedingHeavyProducts(OrderModel orderModel) {
        if (orderModel == null) return;
        SqliteProductManager.getInstance().removePendingOrder(orderModel.getTableTalvatiaId());
    }

    /**
     * 桌台不可加菜时删除其挂单数据，类型为10的挂单数据保留
     */
    public static synchronized void autoClearPeedingHeavyProducts(DeskInfoModel deskInfo) {
        if (deskInfo == null) return;
        DBOrderModel dbModel = SqliteProductManager.getInstance().getPendingOrderModel(deskInfo.getTermId());
        // Type 10 records are kept even when the desk can no longer add products.
        if (dbModel != null && 10 == dbModel.getType()) {
            return;
        }
        if (!DataConstants.DeskState.DESK_CAN_ADD_PRODUCT.contains(deskInfo.getTableState())) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
        }
    }

    /**
     * 获取桌台的未完成菜品
     *
     * @param doIt    判断是否继续执行
     * @return 查询到的DBModel
     */
    public static synchronized DBOrderModel loadHeavyProducts(DeskInfoModel deskInfo, boolean doIt, boolean runLoad) {
        return loadHeavyProducts(deskInfo, null, doIt, runLoad);
    }

    /**
     * 获取桌台的未完成菜品
     *
     * @param doIt       判断是否继续执行
     * @return 查询到的DBModel
     */
    public static synchronized DBOrderModel loadHeavyProducts(DeskInfoModel deskInfo, OrderModel orderModel, boolean doIt, boolean runLoad) {
        // Returns null without touching storage when the desk cannot add products.
        if (deskInfo == null || !DataConstants.DeskState.DESK_CAN_ADD_PRODUCT.contains(deskInfo.getTableState())) {
            return null;
        }
        DBOrderModel dbOrderModel = SqliteProductManager.getInstance().getPendingOrderModel(deskInfo.getTermId());
        List<CartProductModel> list;
        boolean isAuto = dbOrderModel != null && 10 == dbOrderModel.getType();

        // When doIt is set and the record is not type 10, the stored pending data is discarded.
        // The desk is re-seeded with its required products and nothing is loaded into the cart.
        if (doIt && !isAuto) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
            List<CartProductModel> defaultProductList = getDeskDefProductList(deskInfo);
            if (defaultProductList != null) {
                peedingHeavyProducts(deskInfo, "", defaultProductList);
            }
            XLog.d("开台加入必点商品=" + defaultProductList);
            return null;
        }

        if ((list = getPeedingOrder(dbOrderModel, false)) != null && !list.isEmpty()) {
            if (orderModel != null) {
                // Loaded lines are checked against the existing order's details before they are
                // added to the cart.
                CartHelps.checkDefaultProduct(orderModel.getDetailList(), list, false, false);
            }
            for (CartProductModel product : list)
                ShopCartManager.getInstance().addProduct(product, false);
            // The cart listeners are notified only when runLoad is set. Otherwise the caller must
            // trigger the refresh.
            if (runLoad)
                ShopCartManager.getInstance().notifyChange();
            return dbOrderModel;
        }
        return null;
    }

    private static List<CartProductModel> getDeskDefProductList(DeskInfoModel deskInfo) {
        // A desk with no seated guests gets no required products.
        if (deskInfo.getCurSeatNum() <= 0L) return null;
        HashMap<Long, Double> defProductMap = CartHelps.getDefProductMap(false, deskInfo);
        if (defProductMap == null || defProductMap.isEmpty()) return null;
        // For a union table, required quantities are multiplied by the number of joined tables.
        // For example, 2 per table × 3 tables = 6.
        int unionCount = deskInfo.isUnionTable() ? DeskStateManager.getInstance().getUnionTableListCount(deskInfo.getMainTermId()) : 1;
        List<CartProductModel> defProductList = new ArrayList<>(defProductMap.size());
        for (long goodsId : defProductMap.keySet()) {
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(goodsId);
            if (productModel == null) {
                XLog.d("必点商品不存在，goodsId=" + goodsId);
                // A missing product is skipped with a toast. The returned list can be empty but
                // non-null, and saving an empty list then removes the desk's pending record.
                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_please_sync_products));
                continue;
            }
            double count = defProductMap.get(productModel.getGoodsId()).doubleValue() * unionCount;
            CartProductModel defProduct = new CartProductModel(count, productModel);
            defProduct.newOrder = true;
            defProduct.updateUnionCount(true, deskInfo);
            defProductList.add(defProduct);
        }
        return defProductList;
    }

    /**
     * 获取修改了必点商品的「修改提示」和「变更后的必点商品数量」
     *
     * @return Pair<dialogTip, changeList>
     */
    public static Pair<String, Map<CartProductModel, Double>> getDefaultProductsUpdateInfo(DefaultProductUpdateParams updateParams) {
        XLog.i("尝试修改必点商品数量");
        // Returns null when the update params fail validation or the desk has no required
        // products.
        if (!defaultProductUpdateParamsCheck(updateParams)) return null;

        HashMap<Long, Double> defProductMap = CartHelps.getDefProductMap(false, updateParams.deskInfoModel);
        if (defProductMap == null || defProductMap.isEmpty()) return null;

        // 变更后的必点商品数量
        Map<CartProductModel, Double> dialogMap = new HashMap<>();
        // 提示buffer
        StringBuilder builder = new StringBuilder();
        // Change type 1 adds the guest-count-changed prefix to the tip.
        if (updateParams.changeType == 1) {
            builder.append(I18nUtils.getString(R.string.jiu_can_ren_shu_bian_geng));
        }
        builder.append(I18nUtils.getString(R.string.qing_jian_cha_shi_fou_xu_yao_tian_jia_gjian_shao_yi_xia_bi_dian_cai_pin_b));
        builder.append("\n\n");

        for (Long key : defProductMap.keySet()) {
            double oldDefNum = defProductMap.get(key).doubleValue();
            double productNumInPkgInCart = 0;
            CartProductModel oriCartProduct = null;
            if (updateParams.orderModel != null && updateParams.orderModel.getDetailList() != null && !updateParams.orderModel.getDetailList().isEmpty()) {
                for (OrderProductModel product : updateParams.orderModel.getDetailList()) {
                    if (product.isDelete()) continue;
                    // Only the first non-deleted matching line counts as the original. Package
                    // lines add the quantities they contain instead.
                    if (product.getGoodsId() == key && oriCartProduct == null) {
                        oriCartProduct = new CartProductModel(product);
                    } else if (product.isPackage()) {
                        for (OrderProductModel pack : product.getPackageDetailList()) {
                            if (pack.getGoodsId() == key) productNumInPkgInCart += pack.getGoodsNumber();
                        }
                    }
                }
            }

            for (CartProductModel product : ShopCartManager.getInstance().getNewProductList()) {
                ProductModel pModel = product.getProductModel();
                if (pModel == null) continue;
                if (product.getGoodsId() == key && oriCartProduct == null) {
                    oriCartProduct = product;
                } else if (pModel.isPackage()) {
                    for (List<SpecItemModel> item : pModel.getSelectSpecItems().values()) {
                        for (SpecItemModel itemModel : item) {
                            if (itemModel.productModel != null && itemModel.productModel.getGoodsId() == key) {
                                // A package's contribution is item count × package number × cart
                                // line count. For example, 2 × 1 × 3 = 6.
                                productNumInPkgInCart += itemModel.count * itemModel.getPackageNumber() * product.getCount();
                            }
                        }
                    }
                }
            }
            // This subtracts the quantity already contained in packages from the required
            // quantity, with a floor of 0. For example, required 4 with 1 in packages gives 3, and
            // required 4 with 6 in packages gives 0.
            oldDefNum = productNumInPkgInCart > oldDefNum ? 0 : oldDefNum - productNumInPkgInCart;
            // Goods are skipped when the existing line already matches the target, or when nothing
            // is required and nothing is present. An existing line with target 0 is still listed,
            // so it can be reduced.
            if ((oriCartProduct != null && oriCartProduct.getCount() == oldDefNum) || (oldDefNum <= 0 && oriCartProduct == null))
                continue;
            if (oriCartProduct != null) {
                builder.append(oriCartProduct.getGoodsNameMainLanguage()).append("*").append(oriCartProduct.getCount()).append("->").append(oldDefNum).append("，");
            } else {
                ProductModel productModel = SqliteProductManager.getInstance().findProductSimple(key);
                if (productModel == null) {
                    XLog.d("必点商品为空，goodsId=" + key);
                    // One missing required product aborts the whole result with null, not just
                    // that entry.
                    return null;
                }
                // A new line is created with the target count, so the tip shows only the target
                // quantity.
                oriCartProduct = new CartProductModel(oldDefNum, productModel);
                builder.append(productModel.getGoodsNameMainLanguage()).append("*").append(oldDefNum).append("，");
            }
            dialogMap.put(oriCartProduct, oldDefNum);
        }
        // Returns null when no required product needs changing.
        if (dialogMap.isEmpty()) return null;

        // This removes the trailing separator. dialogMap being non-empty guarantees at least one
        // entry was appended.
        builder.deleteCharAt(builder.length() - 1);

        // This builds a log-only summary. Its entry order follows the HashMap and is not fixed.
        StringBuilder b = new StringBuilder();
        b.append(I18nUtils.getString(R.string.xiu_gai_bi_dian_shang_pin_shu_liang_b));
        for (Map.Entry<CartProductModel, Double> k : dialogMap.entrySet()) {
            b.append(k.getKey().getGoodsNameMainLanguage()).append("*").append(k.getKey().getCount()).append("->").append(k.getValue()).append(",");
        }
        XLog.i(b);
        return new Pair<>(builder.toString(), dialogMap);
    }

}
