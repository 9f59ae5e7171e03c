package com.talvatia.pay.saas.cart;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyProductMatchCtrlView;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductOrderSceneShowCountModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车辅助方法：库存与限购检查、加购与数量调整、预包装条码解析。
 */
public final class CartHelps {

    /*
     * 添加临时商品
     * */
    public static synchronized void addTempProductToCart(BaseActivity ctx, ProductModel item, boolean isNowAdd, double buyCount) {
        CartProductModel calcModel = new CartProductModel(1.0, item);
        if (item.isTempGood()) {
            DialogUtils.showEditOrderProductDialog(ctx, calcModel, -1);
            return;
        }
    }

    //是否可以添加 规格商品
    public static boolean isAddSpecProduct(ProductModel showProduct, double oldProductCount, double addCount) {
        if (showProduct != null && showProduct.getMainSpecGoodsId() > 0) {
            // A decrease or an unchanged count is always allowed.
            if (addCount <= oldProductCount) {//减少库存
                return true;
            }
            double countCart = getCartSpecProductCount(showProduct.getMainSpecGoodsId());
            // All three values are in base stock units: counts times getSpecStockConvert().
            double sellCount = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(showProduct.getSellProductCount()), showProduct.getSpecStockConvert()).doubleValue();
            double buyCount = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(addCount), showProduct.getSpecStockConvert()).doubleValue();
            if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                if (sellCount < sellCount) {//餐饮商家，不检查库存 是否超时
                    return false;
                }
            } else if (countCart >= sellCount || sellCount - countCart < showProduct.getSpecStockConvert() || buyCount > sellCount) {
                return false;
            }
            return true;
        }
        return true;
    }

    //获取拆分类商品，在购物车中的数量
    public static double getCartSpecProductCount(long mainSpecId) {
        if (mainSpecId <= 0) {
            return 0;
        }
        double countCart = 0;
        for (CartProductModel cartModel : ShopCartManager.getInstance().getProductList()) {
            ProductModel item = cartModel.getProductModel();
            if (item == null) {
                continue;
            }
            if (item.getMainSpecGoodsId() == mainSpecId) {
                // Child spec lines are converted to base units by their own factor, and
                // main-product lines are added as they are. Two child lines of 2 with factor 6
                // give 24.
                if (item.isNoMainSpcProduct()) {
                    countCart += AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(cartModel.getCount()), item.getSpecStockConvert()).doubleValue();
                } else {
                    countCart += cartModel.getCount();
                }
            }
        }
        return countCart;
    }

    //获取拆分类商品（不含当前商品），在购物车中的数量，并按 oldSellCount 换算
    public static double getCartSpecProductCount(long mainSpecId, long goodsId, double oldSellCount) {
        if (mainSpecId <= 0) {
            return 0;
        }
        double countCart = 0;
        for (CartProductModel cartModel : ShopCartManager.getInstance().getProductList()) {
            ProductModel item = cartModel.getProductModel();
            if (item == null) {
                continue;
            }
            // Same sum as above, but lines of goodsId itself are excluded and the total is divided
            // by oldSellCount.
            if (item.getMainSpecGoodsId() == mainSpecId && goodsId != item.getGoodsId()) {
                if (item.isNoMainSpcProduct()) {
                    countCart += AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(cartModel.getCount()), item.getSpecStockConvert()).doubleValue();
                } else {
                    countCart += cartModel.getCount();
                }
            }
        }
        return AmtHelps.getConverAmtByDevide(BigDecimal.valueOf(countCart), BigDecimal.valueOf(oldSellCount)).doubleValue();
    }

    public static boolean isCheckProductCount(ProductModel showProduct) {
        return !showProduct.isOverSold() && !showProduct.isTakeSelfSpec();
    }

    //商品可售上限，-1 表示不检查库存
    public static double getProductMaxStock(ProductModel showProduct) {
        // The result is the remaining limit, floored at 0, or -1 when nothing is checked. Normally
        // the scene show count is used, unless the scene marks the product oversold. Otherwise the
        // per-order purchase limit is used when one is set.
        boolean needCheckCount = isCheckProductCount(showProduct);
        double grCountLimit = 0;
        if (needCheckCount) {
            ProductOrderSceneShowCountModel showCount = SqliteProductManager.getInstance().getProductOrderSceneShowCount(showProduct);
            grCountLimit = showCount.getShowCount();
            needCheckCount = !showCount.isOverSold();
        } else {
            if (showProduct.isSellCount()) {
                //使用限购
                grCountLimit = showProduct.getSaleCopiesLimitNum();
                needCheckCount = true;
            }
        }
        if (needCheckCount) {
            return grCountLimit < 0 ? 0 : grCountLimit;
        }
        return -1;
    }

    public static String getProductMaxStockStr(ProductModel showProduct) {
        if (showProduct == null) {
            return "99999999";
        }
        double maxCount = getProductMaxStock(showProduct);
        if (maxCount >= 0) {
            return StringHelp.formatDoubleCount(maxCount);
        }
        // An empty string means there is no limit.
        return "";
    }

    //商品 类型是否是 添加类型，如果添加类型超过库存，则自动计数为零
    public static double addProductCount(ProductModel model, double oldSellCount, boolean isReduceCart) {
        //添加类
        double addSellCount = model.getAddSaleNum();
        double grCountLimit = getProductMaxStock(model);
        if (grCountLimit >= 0) {
            if (!isReduceCart) {
                //减去购物车已有数量
                grCountLimit -= ShopCartManager.getInstance().getCountByProductId(model.getGoodsId(), true);
            }
            // The result is the next step, capped to what is left. With a limit of 10, 6 in the
            // cart, oldSellCount 2 and a step of 5, this returns 2. At 0 or below it returns 0
            // after a toast.
            grCountLimit = grCountLimit - oldSellCount;
            if (grCountLimit <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_shu_liang_da_dao_zui_da_ku_cun_le));
                return 0;
            }
            addSellCount = grCountLimit > model.getAddSaleNum() ? model.getAddSaleNum() : grCountLimit;
        }
        return addSellCount;
    }


    /**
     * 购物车订单商品列表中，点击了 “+” 按钮，进行添加商品数量
     */
    public static void cartAddProductCount(int position, CartProductModel calcModel) {
        // Refund lines hold negative counts. "+" moves them toward zero, and the line is removed
        // once it reaches 0, e.g. -1 + 1 = 0.
        if (calcModel.isRefund) {
            double newCount = calcModel.getCount() + 1;
            calcModel.setCount(newCount);
            if (calcModel.getCount() >= 0) {
                ShopCartManager.getInstance().removeIndexProduct(position);
            } else {
                ShopCartManager.getInstance().changeProductCount(position, calcModel);
            }
            return;
        }
        //点击的商品，在购物车中已经存在。
        double newSellCount = AmtHelps.add(calcModel.getCount(), calcModel.getProductModel().getAddSaleNum());

        double allCount = isCanBuyCount(calcModel.getProductModel(), newSellCount, calcModel.getCount());
        if (allCount < 0) {
            return;
        }
        calcModel.setCount(allCount);
        ShopCartManager.getInstance().changeProductCount(position, calcModel);
    }

    public static void cartRemoveProductCount(int position, CartProductModel calcModel) {
        // The permission is checked before any change, so a refusal leaves the line untouched.
        if (!AppPermissionHelps.actionCheckPermission("501156", null, true)) {
            return;
        }
        if (calcModel.isRefund) {
            // Refund lines only grow more negative here and are never removed.
            calcModel.setCount(calcModel.getCount() - 1);
            ShopCartManager.getInstance().changeProductCount(position, calcModel);
            return;
        }
        double addSellCount = AmtHelps.subtract(calcModel.getCount(), calcModel.getProductModel().getAddSaleNum());
        // Weighed lines are removed whole instead of being stepped down.
        if (calcModel.getProductModel().isWeighGoods()) {
            addSellCount = 0;
        }
        // Any step that would go to zero or below, or under the start quantity, removes the line
        // rather than leaving a count below the minimum.
        if (addSellCount <= 0 || (calcModel.getProductModel().getStartSellCopies() > 0 && calcModel.getCount() <= calcModel.getProductModel().getStartSellCopies())) {
            calcModel.setCount(0);
            if (calcModel.getProductModel().isBoxProduct()) {
                //加 包装费 强制重新计算包装费用直接 移除
                ShopCartManager.getInstance().isIgnorePackageBox = true;
            }
            ShopCartManager.getInstance().removeIndexProduct(position);
            return;
        }
        if (isCanBuyCount(calcModel.getProductModel(), addSellCount, calcModel.getCount()) < 0) {
            calcModel.setCount(0);
            ShopCartManager.getInstance().removeIndexProduct(position);
            return;
        }
        calcModel.setCount(addSellCount);
        ShopCartManager.getInstance().changeProductCount(position, calcModel);
    }

    /**
     * 商品能否能购数量
     *
     * @param showProduct2 商品
     * @param newCount     待新增数量
     * @param oldCount     原有数量
     */
    public static double isCanBuyCount(ProductModel showProduct2, double newCount, double oldCount) {
        // Parent products are checked through their selected child. A missing child is refused.
        ProductModel showProduct = showProduct2.isParentProduct() ? showProduct2.getSelectChindModel() : showProduct2;
        if (showProduct == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_you_wu_i));
            return -1;
        }
        // This branch covers a new line (oldCount <= 0) or an increase. Anything else is a
        // decrease and only the minimum start quantity is checked. The return value is the count
        // to set, or -1 after a toast has been shown.
        if (oldCount <= 0 || newCount >= oldCount) {
            if (!isProductCheckOut(showProduct)) {
                return -1;

            }
            // canBuyCount becomes the quantity of this goodsId on other cart lines: the cart total
            // minus this line's oldCount, floored at 0.
            double canBuyCount = ShopCartManager.getInstance().getCountByProductId(showProduct.getGoodsId(), true);
            if (oldCount >= 0) {
                canBuyCount -= oldCount;
            }
            if (canBuyCount < 0) {
                canBuyCount = 0;
            }


            // newCount 0 means "use the default". That is the start quantity when the product is
            // on no other line, else the add step. Any result <= 1 is replaced by getInitCount(),
            // e.g. 4 on a desk business with 4 booked tables.
            if (newCount == 0) {
                if (canBuyCount <= 0) {
                    newCount = showProduct.getStartSellCopies();
                }
                if (newCount == 0) {
                    //未设置起售数量时，使用加购数量
                    newCount = showProduct.getAddSaleNum();
                }
                long initCount = getInitCount();
                newCount = (newCount <= 1) ? initCount : newCount;
            }

            double maxStock = getProductMaxStock(showProduct);
            double maxCount;

            String matProductStr = showProduct.isFormulaStockType() ? I18nUtils.getString(R.string.raw_material) : "";

            if (maxStock >= 0) {
                maxCount = maxStock - canBuyCount;
                if (maxCount <= 0) {
                    //数量已达到上限
                    AppInfoUtils.toast(matProductStr + I18nUtils.getString(R.string.inventory_shortage));
                    return -1;
                }
                if (maxStock < showProduct.getStartSellCopies()) {
                    AppInfoUtils.toast(matProductStr + I18nUtils.getString(R.string.ku_cun_bu_zu_dgai_shang_pin_zui_di_qi_shou_shu_liang_b) +
                            StringHelp.formatDoubleCount(showProduct.getStartSellCopies()));
                    return -1;
                }

                boolean isCanBuy = isAddSpecProduct(showProduct, oldCount, newCount);
                if (!isCanBuy) {
                    //已达到限购数量
                    AppInfoUtils.toast(matProductStr + I18nUtils.getString(R.string.inventory_shortage));
                    return -1;
                }

                //小于最大限购数量
                if (maxCount >= newCount) {
                    //库存足
                    maxCount = newCount;
                } else {
                    //商品启用了起售数量，且购物车中没有该商品
                    if (canBuyCount <= 0 && showProduct.getStartSellCopies() > 0) {
                        AppInfoUtils.toast(matProductStr + I18nUtils.getString(R.string.inventory_shortage));
                        return -1;
                    }
                }
            } else {
                //不需要扣库存
                maxCount = newCount;
            }
            newCount = maxCount;
        } else {
            //减少数量，只检查起售数量
            double cartCount = ShopCartManager.getInstance().getCountByProductId(showProduct.getGoodsId(), true);
            if (oldCount >= 0) {
                cartCount -= oldCount;
            }
            if (cartCount < 0) {
                cartCount = 0;
            }
            // On a decrease, the total across all lines must stay at or above the start quantity.
            // With a start quantity of 3 and 1 on other lines, the new count must be at least 2.
            if (showProduct.getStartSellCopies() > 0 && cartCount + newCount < showProduct.getStartSellCopies()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_zui_di_qi_shou_shu_liang_b) +
                        StringHelp.formatDoubleCount(showProduct.getStartSellCopies()));
                return -1;
            }
        }
        if (newCount == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_zui_di_qi_shou_shu_liang_bi_xu_da_yu_ling));
            return -1;
        }
        return newCount;
    }


    public static boolean isProductCheckOut(ProductModel showProduct) {
        if (showProduct == null) {
            return true;
        }
        if (!showProduct.isNotSell()) {
            return true;
        }
        // Products that are not on sale are refused with a different message when their validity
        // period has ended.
        if (!showProduct.isValidityPeriod()) {
            AppInfoUtils.toast(R.string.product_sell_over_time);
            return false;
        }
        boolean isCanBuy1 = AppPermissionHelps.actionCheckPermission("501181", null, false);
        if (isCanBuy1) {
            AppInfoUtils.toast(R.string.product_sell_out);
            return false;
        }
        return true;
    }

    //商品  添加到购物车
    public static boolean addProductToCart(BaseActivity ctx, ProductModel showProduct, boolean isNowAdd, double buyCount) {
        return addProductToCart(ctx, null, showProduct, isNowAdd, buyCount, true);
    }

    //商品  添加到购物车
    public static boolean addProductToCartSX(BaseActivity ctx, FyProductMatchCtrlView view, ProductModel showProduct, double buyCount) {
        VoiceSpeaker.getInstance().speakClickProduct();
        return addProductToCart(ctx, view, showProduct, false, buyCount, true);
    }

    //商品  添加到购物车
    public static boolean addProductToCart(BaseActivity ctx, FyProductMatchCtrlView view,
                                           ProductModel showProduct2, boolean isNowAdd, double buyCount, boolean notifyCart) {
        double addCount = buyCount;
        // This is checked before anything else, so nothing is added while the order is locked for
        // payment.
        if (InputScannerManager.getInstance().isLock()) {
            String msg = I18nUtils.getString(R.string.ding_dan_suo_ding_zhi_fu_zhong_dqie_wu_jia_gou_shang_pin_dqing_shao_hou_zai_shi_i);
            AppInfoUtils.toast(msg);
            XLog.i("CartHelps addProductToCart " + msg + " model=" + showProduct2);
            return false;
        }

        if (showProduct2 == null) {
            ctx.toast(I18nUtils.getString(R.string.product_not_exists_sync));
            return false;
        }

        if (isNowAdd) {
            VoiceSpeaker.getInstance().speakClickProduct();
        }

        //是否由商品匹配视图触发
        boolean isFyProductMatchSXView = view != null;

        //重新从 本地 获取商品信息，取得缓存获取
        ProductModel productModel = SqliteProductManager.getInstance().findProduct(showProduct2.getGoodsId());
        if (productModel == null) {
            ctx.toast(I18nUtils.getString(R.string.product_not_exists_sync));
            return false;
        }

        if (isNowAdd) {
            if (productModel.isNotSell()) {
                ctx.toast(I18nUtils.getString(R.string.product_sell_out));
                return false;
            }
        }


        // When age verification is needed, this returns true straight away. The callback re-enters
        // this whole method, so the lock, reload and every other check run again after approval.
        boolean isCheckAgeLimit = ProductUtils.checkAgeLimit(ctx, productModel, new ProductUtils.OnActionSuccessListener() {
            @Override
            public void onSuccess() {
                //回调
                addProductToCart(ctx, view, showProduct2, isNowAdd, buyCount, notifyCart);
            }
        });
        if (isCheckAgeLimit) {
            //需要年龄验证
            return true;
        }

        // Pre-amount items go in at buyCount with no stock, limit or info-view checks.
        if (showProduct2.isPreAmt()) {
            CartProductModel calcModel = new CartProductModel(buyCount, showProduct2);
            ShopCartManager.getInstance().addProduct(calcModel, notifyCart);
            return true;
        }

        double countKG = FyWeightViewManager.getInstance().getLastCountKg();

        // The scale reading goes straight in only when all of these hold: the reading is > 0, the
        // product is weighed, it is not a package, spec-related or parent product, the no-confirm
        // setting is on, it is not a scan add, and it is not a change-price item defaulting to
        // zero.
        if (((productModel.isChangePriceProduct() && SSAppConfig.getProductConfig().isChangePriceDefaultZero()) || isNowAdd || !SSAppConfig.getProductConfig().isNoConfirmWeightProduct()) || !(countKG > 0) ||
                !productModel.isWeighGoods() || productModel.isPackage() || productModel.isHasSpecRelate() || productModel.isParentProduct()) {
        } else {
            //有称重直接放入
            productModel.useWeightNum();
            // The reading is in kg and is converted to the product's stock unit before it becomes
            // the line count.
            double count1 = AmtHelps.kgToUnitCount(productModel.getStockUnit(), countKG);
            CartProductModel calcModel = new CartProductModel(count1, productModel);
            ShopCartManager.getInstance().addProduct(calcModel, notifyCart);
            FyWeightViewManager.getInstance().setGoodsPrice(productModel.getCashierDisAmt(), productModel.getStockUnit());
            return true;
        }

        showProduct2.setGoodsCount(productModel.getGoodsCount());
        showProduct2.setRequiredAttr(productModel.getRequiredAttr());
        showProduct2.setSaleCopiesLimit(productModel.getSaleCopiesLimit());
        if (showProduct2.fromPlate()) {
            productModel.plateUUIDList.addAll(showProduct2.plateUUIDList);
        }
        long maxGrqGoodsCount = CartHelps.getInitCount();

        CartProductModel calcModel = new CartProductModel(maxGrqGoodsCount, productModel);
        //加载限购数量
        calcModel.updateCalcProductModel();
        if (productModel.isParentProduct()) {
            //组合商品 展示组合子商品变更
            productModel.parseChildProducts();
            calcModel.updateUnionCount(true);
            AppViewManager.getInstance().showProductModelView(-1, calcModel, isNowAdd);
            return true;
        }

        //是否已指定购买数量
        boolean hasBuyCount = false;
        // From the match view, and when buyCount > 0, isCanBuyCount is skipped and buyCount is
        // used unchanged.
        if (!isFyProductMatchSXView) {
            hasBuyCount = buyCount > 0;
            if (!hasBuyCount) {
                //未指定数量时，检查是否可以购买
                addCount = isCanBuyCount(productModel, 0, 0);
                if (addCount <= 0) {
                    //不能购物
                    return false;
                }
            }
        }

        if (!ProductUtils.isCanBuy(productModel)) {
            return false;
        }

        // && binds tighter than ||, so this reads: no preset count and not from a plate, and then
        // any one of: scan add with the scan-info setting on, a weighed item not from the match
        // view, or ProductUtils.isShowInfo.
        boolean isShowInfo = !hasBuyCount && !showProduct2.fromPlate() && (isNowAdd && SSAppConfig.getProductConfig().isScanShowInfo()
                || (!isFyProductMatchSXView) && productModel.isWeighGoods() || ProductUtils.isShowInfo(productModel));

        calcModel.setCount(addCount);
        calcModel.updateUnionCount(true);

        //临时商品，不需要直接加入 购物车
        if (showProduct2.isTempGood()) {
            DialogUtils.showEditOrderProductDialog(ctx, calcModel, -1);
            return true;
        }

        if (productModel.isPackage()) {
            if (!productModel.isPckOption()) {
                //有勾选子商品
                calcModel.setPckProductListBySelectSpec(productModel, false);
                isShowInfo = false;
            }
        }

        //非在结账区域点击,展示商品属性信息,称重类商品不自动加入订单进行选择
        if (isShowInfo || LMAppConfig.isChaYinBusi) {
            AppViewManager.getInstance().showProductModelView(-1, calcModel, isNowAdd);
            return true;
        }

        ShopCartManager.getInstance().addProduct(calcModel, notifyCart);
        return true;
    }

    public static long getInitCount() {
        if (!LMAppConfig.isDeskBusi) {
            return 1;
        }

        // A non-null booked-table list decides the count even when it is empty, which gives 0.
        List<DeskInfoModel> list = DeskStateManager.getInstance().getBookTableList();
        if (list != null) {
            return list.size();
        }

        DeskInfoModel deskInfoModel = DeskStateManager.getInstance().getListenerDeskInfo();
        // Union tables use the number of tables joined to the main table.
        if (deskInfoModel != null && deskInfoModel.isUnionTable()) {
            return DeskStateManager.getInstance().getUnionTableListCount(deskInfoModel.getMainTermId());
        }
        return 1;
    }


    //处理预打包商品条码
    public static CartProductModel isPrePkgProduct(String barcode, int sceneType) {
        int barLen = barcode.length();
        if (TextUtils.isEmpty(barcode) || (barLen != 13 && barLen != 18 && barLen != 20)) {
            return null;
        }
        try {
            boolean isXZCode = barLen == 18 || barLen == 20;
            int checkCode = Integer.parseInt(barcode.substring(barLen - 1, barLen));
            int newCheck = calcCheckCode(barcode);
            if (newCheck != checkCode) {
                //校验码不对，不达到要求
                return null;
            }
            //取商品信息
            String newBarCode = barcode.substring(0, 7);
            CartProductModel calcModel = null;
            List<ProductModel> productModels = SqliteProductManager.getInstance().getProductWithBarcode(newBarCode, sceneType);
            if (productModels != null && productModels.size() > 0) {
                ProductModel productModel = productModels.get(0);
                long wgtAmt = 0;
                double countKG = 0;
                // 20-digit layout: amount at [7,14), weight at [14,19). 18-digit layout: amount at
                // [7,12), weight at [12,17). Both derive the unit price from amount and weight.
                if (barLen == 20) {
                    wgtAmt = Long.parseLong(barcode.substring(7, 14));
                    String wgt = barcode.substring(14, 19);
                    double weightValue = Double.parseDouble(wgt);
                    productModel.setPrePackageedAmt(wgtAmt);
                    countKG = AmtHelps.unitToCount(productModel.getStockUnit(), weightValue);
                    productModel.setCashierDisAmt(AmtHelps.get18FormatPrice(productModel.getDiscountPrice(), wgtAmt, countKG));
                    productModel.setDiscountPrice(productModel.getCashierDisAmt());
                    productModel.setCalcModel("1");
                    productModel.fromType = 3;
                } else if (isXZCode) {
                    wgtAmt = Long.parseLong(barcode.substring(7, 12));
                    productModel.setPrePackageedAmt(wgtAmt);
                    String wgt = barcode.substring(12, 17);
                    double weightValue = Double.parseDouble(wgt);
                    countKG = AmtHelps.unitToCount(productModel.getStockUnit(), weightValue);
                    productModel.setCashierDisAmt(AmtHelps.get18FormatPrice(productModel.getDiscountPrice(), wgtAmt, countKG));
                    productModel.setDiscountPrice(productModel.getCashierDisAmt());
                    productModel.setCalcModel("1");
                    productModel.fromType = 2;
                } else {
                    // 13-digit codes carry only the amount at [7,12), so the count is worked back
                    // from amount and unit price.
                    wgtAmt = Long.parseLong(barcode.substring(7, 12));
                    //设置预打包价格
                    productModel.setPrePackageedAmt(wgtAmt);
                    //根据称重金额， 反算 商品个数
                    countKG = AmtHelps.calcGoodsCount(wgtAmt, productModel.getCashierDisAmt());
                    productModel.setCalcModel("2");
                    productModel.fromType = 1;
                    //反算数量后金额一致时，不再按预打包金额计算
                    if (AmtHelps.goodsTotalAmt(productModel.getCashierDisAmt(), countKG) == wgtAmt) {
                        productModel.setPrePackageedAmt(0);
                        productModel.setCalcModel("0");
                    }
                }
                XLog.d("预包装扫码=" + newBarCode + " prePackageedAmt=" + productModel.getPrePackageedAmt() + " fromType=" + productModel.fromType
                        + " count=" + countKG + " cashierDisAmt=" + productModel.getCashierDisAmt());
                productModel.useWeightNum();
                productModel.refreshUUID(0);
                productModel.setBefourCalcModel(productModel.getCalcModel());
                calcModel = new CartProductModel(countKG, productModel);
                //重新计算预打包价格
                AppCalcManager.getInstance().prePackageProductAutoDiscount(calcModel);
            }

            return calcModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算商品条码的校验码
     */
    public static int calcCheckCode(String barcode) {
        int barLen = barcode.length();
        if (barLen == 13 || barLen == 18 || barLen == 20) {
            //计算偶数位
            int ouShu = 0;
            int jiShu = 0;
            int checkCode = 0;
            int i = 2;
            // This is the GTIN mod-10 check digit. The last character (the check digit itself) is
            // skipped, and weights 3 and 1 alternate from the rightmost data digit leftwards. For
            // 4006381333931: 3×23 + 20 = 89, 89 % 10 = 9, 10 - 9 = 1.
            for (int j = barLen - 1; j > 0; j--) {
                int digit = Integer.parseInt(barcode.substring(j - 1, j));
                if (i % 2 == 0) {
                    ouShu += digit;
                } else {
                    jiShu += digit;
                }
                i++;
            }
            checkCode = ((ouShu * 3) + jiShu) % 10;
            checkCode = 10 - checkCode;
            // When the weighted sum is a multiple of 10, 10 - 0 = 10, which wraps to check digit
            // 0.
            if (checkCode > 9) {
                checkCode %= 10;
            }
            return checkCode;
        }
        // Lengths other than 13, 18 and 20 return 0. isPrePkgProduct filters them out before
        // calling.
        return 0;
    }



}
