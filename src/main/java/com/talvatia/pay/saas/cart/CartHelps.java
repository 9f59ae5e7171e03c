package com.talvatia.pay.saas.cart;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.offline.request.OrderCommissionCalcData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.UnionDetailReq;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.params.OrderAddProductParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import java.util.ArrayList;
import java.util.List;

/**
 * dec 下单或者是统计够业务逻辑
 */

public final class CartHelps {

    public static final String TAG = "CartHelps";

    //重餐订单是否可以使用新的支付方式
    public static boolean isCanNewPayType(OrderModel orderModel)
    {
        // Returns true only for heavy orders, never for product-level multi pay. It is also true
        // for pay-type multi pay, or when nothing has been paid yet and the user is not a bar
        // business.
        if (orderModel == null)
            return false;
        if (orderModel.isHeavyOrder())
        {
            if (orderModel.isProductMultiPay())
                return false;
            if (orderModel.isPayTypeMultiPay())
                return true;
            if (orderModel.getPayRecordList().size() < 1 && !LoginCtrl.getInstance().getUserModel().isBarBusi())
                return true;
        }
        return false;
    }

    //给购物车商品绑定收银员和提成信息，返回是否含有打包商品
    @Deprecated
    public static boolean isProductListCellBindExtInfo(List<CartProductModel> list)
    {
        MechanicModel mechanicModel = DeskActionWorkManager.getInstance().getMechanicModel();
        String employeeCommission = LoginCtrl.getInstance().getUserModel().getEmployeeCommission();
        String cashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        // When shop guide is enabled and a mechanic is set, the mechanic's id and commission
        // replace the logged-in cashier's for every item.
        if (mechanicModel != null && SSAppConfig.getShopConfig().isEnableShopGuide())
        {
            employeeCommission = "" + mechanicModel.getSalesCommission();
            cashierId = mechanicModel.getMechanicId();
        }
        boolean hasPackageProduct = false;
        for (CartProductModel model : list)
        {
            model.setDishCashierId(cashierId);
            model.setGoodsEmployeeCommission(employeeCommission);
            // An item counts as a package product only by an exact match on goods name.
            if (SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME.equals(model.getProductModel().getGoodsName()))
            {
                hasPackageProduct = true;
            }
        }
        return hasPackageProduct;
    }

    //把点的菜转换到下单业务model
    public static void orderProductToParams(List<CartProductModel> list, OrderParams params)
    {
        orderProductToParams(false, list, params);
    }

    //把点的菜转换到下单业务model 预点菜信息不放到下单请求
    public static void orderProductToParams(boolean isPeeding, List<CartProductModel> list, OrderParams params)
    {
        orderProductToParams(isPeeding, false, null, null, list, params);
    }

    //把点的菜转换到下单业务model
    public static void orderProductToParams(boolean isPeeding, boolean isHeavyConfirm, DeskInfoModel deskInfo, OrderModel orderModel, List<CartProductModel> list, OrderParams params)
    {

        OrderParams.ProductParam packageFeeProduct = null;

        if (deskInfo != null)
        {
            params.setTableTalvatiaId(deskInfo.getTermId());
            params.setTableTermName(deskInfo.getTableNm());
            params.setGuestsCount(deskInfo.getCurSeatNum());
            params.setTableRemarks(deskInfo.getTableRemarks());
            // This is a buffet order if the order or any cart product carries a standardModel. The
            // start time comes from the order, falling back to the desk open time, and is only set
            // when the params have none.
            boolean isBufferOrder = (orderModel != null && orderModel.standardModel != null) ;

            if(!isBufferOrder && list != null){
                for (CartProductModel cartProductModel : list) {
                    if(cartProductModel != null && cartProductModel.getProductModel() != null && cartProductModel.getProductModel().standardModel != null) {
                        isBufferOrder = true;
                        break;
                    }
                }
            }

            if (isBufferOrder && TextUtils.isEmpty(params.getBuffetStartTimeLimit()))
            {
                String openTm = (orderModel != null) ? orderModel.getBuffetStartTimeLimit() : null;
                openTm = TextUtils.isEmpty(openTm) ? deskInfo.getOpenTm() : openTm;
                params.setBuffetStartTimeLimit(openTm);
            }
            if (!params.isOrderModelFixed())
                params.setOrderModel(DeskStateManager.getInstance().getEatingModelByAreaId(deskInfo.getAreaId()));
        }

        // With no existing order every item counts as newly added. The fixed-price flag then comes
        // from the product model instead of the order detail.
        boolean isNewProductAdd = (orderModel == null) ? true : false;
        // The existing order's eating model overrides the one taken from the desk area unless the
        // params mark it as fixed.
        if (orderModel != null && !params.isOrderModelFixed())
            params.setOrderModel(orderModel.getOrderModel());
        boolean isBefourPay = "02".equals(params.getOrderModel());
        boolean canSingleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();

        XLog.i("创建订单 heavyConfirm=" + isHeavyConfirm + " orderModel=" + params.getOrderModel() + " isBefourPay=" + isBefourPay + " isPeeding=" + isPeeding);

        // Cashier info must be written to the cart items before the commission list is copied from
        // them below.
        DeskActionWorkManager.getInstance().cartListUpdateCashierInfo(list);

        // On heavy-order confirmation the order's own commission records are reused. Otherwise
        // they are rebuilt from the cart, and an order with no records leaves the params
        // untouched.
        if (isHeavyConfirm) {
            if (orderModel != null && orderModel.getCommissionCalcList() != null && !orderModel.getCommissionCalcList().isEmpty()) {
                params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithList(orderModel.getCommissionCalcList())) ;
            }
        }else{
            params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithCartList(list));
        }
        

        boolean isNewAddToFirst = SSAppConfig.getProductConfig().isNewProductAddFirst();

        // The list must not be null here, although the desk block above tolerates null.
        for (int i = 0; i < list.size(); i++)
        {
            CartProductModel model = list.get(i);
            // A gas terminal on an item overrides the desk table. If several items carry one, the
            // last item wins.
            if (model.gasTermModel != null)
            {
                params.setTableTalvatiaId(model.gasTermModel.getTermId());
                params.setTableTermName(model.gasTermModel.getTableNm());
            }
            // When isPeeding is set, gifted goods and exchange-buy goods are left out. Any other
            // item without a product model is also left out.
            if (!isPeeding || (model.getProductModel() != null && !model.getProductModel().isGiftedGoods() && !model.getProductModel().isExchangeBuyGoods()))
            {

                OrderParams.ProductParam productParam = cartProductToParam(model);
                // A zero count is dropped unless confirmZero is set. That flag is set for weighed
                // goods on a desk terminal that has no weight number, so those goods still reach
                // the order. Zero-count lines without the flag are only logged.
                if (productParam.goodsNumber == 0 && !productParam.confirmZero) {
                    XLog.d("下单商品有误，goodsNumber=0 " + productParam.goodsId + " " + productParam.goodsName);
                    continue;
                }

                //正餐点的菜品非单品立减，不能使用固定价
                if(isNewProductAdd){
                    productParam.setIsFixedPriceGoods(model.getProductModel().getFixedPriceGoods());
                }else{
                    productParam.setIsFixedPriceGoods(model.getOrderProductModel().getIsFixedPriceGoods());

                }
                if (isNewProductAdd && model.getProductModel().isTempGood() && model.getProductModel().isFixedPriceGoods()) {
                    productParam.setIsFixedPriceGoods("1");
                }

                // For new items, a cashier discount below 100 forces fixed price when the user may
                // not share the single-item discount.
                if (isNewProductAdd && productParam.goodsCashierDiscount < 100 && !canSingleShareDis) {
                    productParam.setIsFixedPriceGoods("1");
                }
                // The package-fee item is held back and appended after the loop, so it stays last
                // even when other items are inserted at the front.
                if (model.getProductModel() != null && "CUS_PACKFEE".equals(model.getProductModel().getDetailType()))
                {// 放到最后
                    packageFeeProduct = productParam;
                } else
                {
                    // Inserting at index 0 reverses the order. Cart A, B, C becomes detail list C,
                    // B, A.
                    if(isNewAddToFirst){
                        params.detailList.add(0, productParam);
                    }else{
                        params.detailList.add(productParam);
                    }

                }
                // A thirdDetailNo is generated only for a fresh order (not a confirmation, not
                // isPeeding), and only when the item has none. Existing numbers are kept.
                if (!isHeavyConfirm && !isPeeding)
                {
                    if (TextUtils.isEmpty(productParam.getThirdDetailNo()))
                    {
                        productParam.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.xia_dan_yu_sheng_cheng_thirddetailno)));
                    }
                }
                // When the order model is "02", every line gets detail model "1". Lines whose
                // cashier price is 0 are also marked with pay state "1".
                if (isBefourPay)
                {
                    productParam.setDetailModel("1");
                    if (productParam.cashierDisPrice == 0)
                    {// 0元商品标记支付状态
                        productParam.setDishPayState("1");
                    }
                }
                // Kitchen printing is suppressed unless this is a confirmation or back-ticket
                // printing is requested.
                if (!isHeavyConfirm && !params.isPrintBackTicket)
                    productParam.kitchenPrint = "0";//禁止打印
            }
        }

        if (packageFeeProduct != null)
            params.detailList.add(packageFeeProduct);

        //优惠计算与当前商品一致时带上税费信息
        if (AppCalcManager.getInstance().getOrderDisReqData() != null
                && AppCalcManager.getInstance().getOrderDisReqData().getDetailDataList() != null
                && !AppCalcManager.getInstance().getOrderDisReqData().getDetailDataList().isEmpty() && !list.isEmpty()
                && TextUtils.equals(((ItemDisDetailData) AppCalcManager.getInstance().getOrderDisReqData().getDetailDataList().get(0)).getThirdDetailNo(), list.get(0).getThirdDetailNo())
                && AppCalcManager.getInstance().getOrderDisCalcRspData() != null
                && AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList() != null
                && !AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList().isEmpty())
        {
            params.setOrderTaxInfoList(CopyBeanUtils.copyOrderTaxList(AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList()));
        }
    }

    //重餐点菜确认下单
    public static void confirmOrderProductToParams(OrderModel orderModel, OrderParams params)
    {
        XLog.i("重餐确认下单 " + orderModel.getOrderNo() + " heavyConfirm=true"
                + "orderModel=" + params.getOrderModel());

        boolean canSingleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();

        for (int i = 0; i < orderModel.getDetailList().size(); i++)
        {
            OrderProductModel model = orderModel.getDetailList().get(i);

            if (model.isDelete())
            {
                continue;
            }
            OrderParams.ProductParam productParam = cartProductToParam(model);
            if (productParam.goodsNumber == 0 && !productParam.confirmZero) {
                XLog.d("下单商品有误，goodsNumber=0 " + productParam.goodsId + " " + productParam.goodsName);
                continue;
            }
            if (model.isOnlyProductDis() && !canSingleShareDis) {// 只有单品立减的，只加减后价格
                productParam.setIsFixedPriceGoods("1");
            }

            // Every line is inserted at index 0, so the detail list comes out in reverse of the
            // order's detail list.
            params.detailList.add(0, productParam);

        }
    }

    //加菜时预先生成详单
    public static void addProductToParams(OrderModel orderModel, OrderAddProductParams params)
    {
        if (orderModel == null)
            return;
        params.setPreOrder(false);
        params.setTableTermName(orderModel.getDeskName());
        params.setTableTalvatiaId(orderModel.getTableTalvatiaId());
        params.setOrderNo(orderModel.getOrderNo());
        params.setThirdOrderNo(orderModel.getThirdOrderNo());
        params.setUserMemo("");
        ShopCartManager manager = ShopCartManager.getInstance();
        List<CartProductModel> list = manager.getNewProductList();
        DeskActionWorkManager.getInstance().cartListUpdateCashierInfo(list);

        LoginCtrl.getInstance().getUserModel().isProductMultiPay();
        boolean isAllBefourPay = orderModel.isAllBefourPay();
        // New items are marked paid only when all of these hold: the whole order is in before-pay
        // mode, no new weighed goods were added, and the amount already paid covers the new
        // discounted total. For example, 50 paid against a new total of 30 marks them paid.
        boolean isPayDiff = (isAllBefourPay
                && manager.getNewWeightCount() == 0
                && orderModel.getMultiTotalPayAmt() >= manager.getTotalDisAmt());

        for (int i = 0; i < list.size(); i++)
        {
            CartProductModel model = list.get(i);
            // Only items added in this session are sent. Items already on the order are skipped.
            if (!model.newOrder)
            {
                continue;
            }
            OrderParams.ProductParam productParam = cartProductToParam(model);

            if (!params.isPrintBackTicket)
                productParam.kitchenPrint = "0";//禁止打印

            productParam.setThirdDetailNo(newThirdDetailNo("加菜预先生成thirdDetailNo"));
            // This must follow setThirdDetailNo, because every commission record is tagged with
            // the detail's thirdDetailNo.
            appendProductCommissionToParams(model.getProductModel(), productParam, params);

            if (isAllBefourPay)
            {
                productParam.setDetailModel("1");
            }
            if (isPayDiff)
            {
                productParam.setDishPayState("1");
            }
            params.detailList.add(productParam);
        }

    }

    /**
     * 组装加单数据，把商品的提成信息按详单号加入加单请求
     */
    public static void appendProductCommissionToParams(ProductModel product, OrderParams.ProductParam detail, OrderAddProductParams params) {
        if (null == product)
            return;

        List<OrderCommissionCalcData> list = CopyBeanUtils.copyCommionCalcListWithList(product.commissionCalcList);


        if (null != list && !list.isEmpty()) {
            for (OrderCommissionCalcData data : list) {
                data.setThirdDetailNo(detail.getThirdDetailNo());
            }

            // The commission list is created lazily, so params stays without a list when no
            // product has commission data.
            if (null == params.getCommissionCalcList()) {
                params.setCommissionCalcList(new ArrayList<OrderCommissionCalcData>());
            }

            params.getCommissionCalcList().addAll(list);
        }
    }

    public static OrderParams.ProductParam cartProductToParam(CartProductModel productModel)
    {
        OrderParams.ProductParam productParam;
        // Items already on the order are built from their order detail. New items are built from
        // the product model with the current cart count and union details.
        if (productModel.getOrderProductModel() != null)
        {
            OrderProductModel model = productModel.getOrderProductModel();
            productParam = cartProductToParam(model);
            productParam.setThirdDetailNo(model.getThirdDetailNo());
            productParam.setDishPrintState(model.getDishPrintState());//记录打印状态


        } else
        {
            double goodsCount = productModel.getCount();
            productParam = cartProductToParam(productModel.getProductModel(), goodsCount);
            productParam.setThirdDetailNo(productModel.getProductModel().getThirdDetailNo());
            productParam.setDishPrintState(productModel.getProductModel().getDishPrintState());//记录打印状态
            unionProductList(productModel.getUnionDetailList(),productParam);
            productParam.setGoodsBarCode(productModel.getProductModel().getBarCode());//新增商品条码
        }


        //收银员免税用户自选免税税费率
        if (productModel.getFreeTaxIdList() != null && !productModel.getFreeTaxIdList().isEmpty()) {
            productParam.setFreeTaxRateStr(ArrayUtils.arrayToString(productModel.getFreeTaxIdList()));
        }

        // These fields are set in both branches and overwrite any values the builders put there.
        productParam.setPreCalculatedGoodsPayAmt(productModel.getCurrentGoodsPayAmt());
        productParam.dishCashierId = productModel.getDishCashierId();
        productParam.setGoodsEmployeeCommission(productModel.getGoodsEmployeeCommission());


        return productParam;
    }
    
    public static List<UnionDetailReq> getUnionDetailList(List<OrderUnionDetailModel> unionDetailList) {
        // Returns null, not an empty list, for a null or empty input.
        if (unionDetailList != null && !unionDetailList.isEmpty()) {
            List<UnionDetailReq> list = new ArrayList<>(unionDetailList.size());
            for (OrderUnionDetailModel model : unionDetailList) {
                UnionDetailReq detail = new UnionDetailReq();
                detail.setTableTalvatiaId(model.getTableTalvatiaId());
                detail.setTableTermName(model.getTableTermName());
                detail.setGoodsNumber(model.getGoodsNumber());
                list.add(detail);
            }
            return list;
        } else {
            return null;
        }
    }

    public static void unionProductList(List<OrderUnionDetailModel> unionDetailList,OrderParams.ProductParam productParam) {
        productParam.setUnionDetailList(getUnionDetailList(unionDetailList));
    }
    public static void unionProductList(List<OrderUnionDetailModel> unionDetailList,OrderCreateReqData.ProductParam productParam) {
        productParam.setUnionDetailList(getUnionDetailList(unionDetailList));
    }




    public static OrderParams.ProductParam cartProductToParam(ProductModel model, double goodsNumber)
    {
        return cartProductToParam(model, goodsNumber, false);
    }

    public static OrderParams.ProductParam cartProductToParam(ProductModel model, double goodsNumber, boolean isPeeding) {
        OrderParams.ProductParam productParam = new OrderParams.ProductParam();


        productParam.goodsId = model.getId();

        //如果是四方台 且称重商品未启用重量号，不赋值数量信息
        if (LMAppConfig.isDeskBusi && !model.isUseWeightNum() && model.isWeighGoods()) {
            productParam.goodsNumber = 0;
            productParam.confirmZero = true;
        } else {
            productParam.goodsNumber = goodsNumber;
        }

        productParam.goodsExtraPrice = model.getGoodsExtraPrice();
        productParam.goodsExtraDisPrice = model.getGoodsExtraDisPrice();
        productParam.goodsMemberPrice = model.getMemberSpecsAmt();//上传会员价
        productParam.goodsMemberPoints = model.getMemberPoints();//商品购买可获得积分

        productParam.setGoodsPrice(model.getGoodsSpecsPrice());

        productParam.setIsFixedPriceGoods(model.getFixedPriceGoods());

        productParam.setDetailStandardData(model.standardModel);// 商品级别自选包数据
        productParam.setDetailType(model.getDetailType());
        productParam.setDisDiscountReason(model.getDisDiscountReason());
        // A non-empty goods discount name replaces the discount reason set on the line above.
        if(!TextUtils.isEmpty(model.getGoodsDisName()))
            productParam.setDisDiscountReason(model.getGoodsDisName());
            
        
        // Temporary goods send their own name and units. Their price is the cashier discount
        // amount, not the product price.
        if (model.isTempGood()) {
            productParam.goodsName = model.getProductSpecName();
            productParam.goodsUnit = model.getStockUnit();
            productParam.stockZhUnit = model.getStockZhUnit();
            productParam.setCashierDisPrice(model.getCashierDisAmt());
            productParam.setIsFixedPriceGoods(model.getFixedPriceGoods());
        }else if (model.isChangePriceProduct()) {
            //修改价格功能针对这个字段值处理
            productParam.setCashierDisPrice(model.getCashierDisAmt());
            // For changed-price products the discount price replaces the spec price set earlier.
            productParam.setGoodsPrice(model.getDiscountPrice());
        } else {
            productParam.setCashierDisPrice(model.getProductPrice());
        }
        productParam.isWeighGoods = model.isWeighGoods() ? "1" : "0";
        productParam.goodsCashierDiscount = model.getCashierDiscount();
        productParam.setDishCashierMemo(model.getDishCashierMemo());
        productParam.setDishHasHurried(model.getDishHasHurried());
        productParam.setDishHasPackage(model.getDishHasPackage());
        productParam.goodsBasket = model.goodsBasket;

        productParam.setPrintSerialNo(model.getPrintId());

        productParam.fromType = model.fromType;



        if (model.isPreAmt())
        {
            boolean isGasProduct = model.isGasProduct();

            productParam.setCalcModel(model.getCalcModel());
            productParam.setPrePackageedAmt(model.getPrePackageedAmt());
            // This replaces the zero-count rule above. A pre-amount item always carries the passed
            // count, and if that count is 0 the callers drop it.
            productParam.goodsNumber = goodsNumber;
            productParam.confirmZero = false;
            productParam.setGoodsCashierDiscount(model.getCashierDiscount());

            //fromType 为 0 时计算模式取 2
            if (model.fromType == 0)
                productParam.setCalcModel("2");

            if (!isGasProduct
                    && "3".equals(model.getCalcModel())) //处理手工定义价格后的折扣商品价格，，要改成固定价
            {
                productParam.setCashierDisPrice(model.getCashierDisAmt());
                productParam.setCalcModel("0");
                productParam.setPrePackageedAmt(0);

            }

            // For gas products whose before-calc model is "3", the pre-total amount is sent with
            // calc model "3".
            if (isGasProduct && "3".equals(model.getBefourCalcModel())) //处理手工定义价格后的折扣商品价格，，要改成固定价
            {
                productParam.setPrePackageedAmt(model.getPreTotalAmt());
                productParam.setCalcModel("3");
            }
        }

        if (model.isPackage())
        {//自选包
            cartPackageProduct(model, productParam);

        } else if (model.isParentProduct())
        {
            // 母规格商品
            cartParentProduct(isPeeding, model, productParam);
        } else if (model.isHasSpecRelate() && model.getSelectSpecItems() != null)
        {
            addProductSpec(isPeeding, model, productParam);
        }

        // Deposit items are never printed and are always fixed price. The flag is also written
        // back onto the product model.
        if ("CUS_DEPOSIT".equals(model.getDetailType())){
            productParam.setDishPrintState("1"); //押金品不打印
            productParam.setIsFixedPriceGoods("1");//押金类型是固定价
            model.setFixedPriceGoods("1");
        }
        productParam.setPromotionId(model.getPromotionId()+"");
        productParam.setGoodsPromotionWay(model.getGoodsPromotionWay());
        return productParam;
    }

    //按自选包组装 list(List<OrderParams.PkgOptionGoodsParams>) --> list(List<OrderParams.PkgOptionSpecParams>)
    private static void cartPackageProduct(ProductModel model, OrderParams.ProductParam productParam) {
        if (model.isTempPackage()) {//动态自选包信息
            productParam.goodsName = model.getProductSpecName();
            productParam.setCustomPackage("1");
        }

        for (Long specId : model.getSelectSpecItems().keySet()) {
            List<SpecItemModel> specItemModelList = (List) model.getSelectSpecItems().get(specId);
            if (specItemModelList == null || specItemModelList.isEmpty())
                continue;
            for (SpecItemModel specItemModel : specItemModelList) {
                OrderParams.PkgOptionGoodsParams pkgOptionGoodsParams = new OrderParams.PkgOptionGoodsParams(specItemModel.getSpecDetailId(), specItemModel.getRowId());
                pkgOptionGoodsParams.setSpecDetailOtherId(specItemModel.getSpecDetailOtherId());
                pkgOptionGoodsParams.pkgGoodsExtraPrice = specItemModel.getPkgGoodsExtraPrice();
                pkgOptionGoodsParams.pkgGoodsCopies = specItemModel.count;//单品数量
                pkgOptionGoodsParams.setPackageDishMemo(specItemModel.productModel.getPackageDishMemo());
                pkgOptionGoodsParams.setChangedSpecDetailId(specItemModel.getChangedSpecDetailId());
                // Any replaced package dish turns the whole line into PKG_CHANGE_DISH, overriding
                // the detail type set earlier.
                if (specItemModel.getChangedSpecDetailId() > 0) {
                    productParam.setDetailType("PKG_CHANGE_DISH");
                }
                pkgOptionGoodsParams.setPackageNumber(specItemModel.getPackageNumber());
                pkgOptionGoodsParams.setCalcNumber(specItemModel.getCalcNumber());
                if (model.isTempPackage()) {// 动态自选包信息
                    pkgOptionGoodsParams.setGoodsNumber(specItemModel.getPackageNumber());
                    pkgOptionGoodsParams.setGoodsName(specItemModel.productModel.getGoodsName());
                }

                productParam.getPkgOptionGoodsList().add(pkgOptionGoodsParams);

                if (specItemModel.productModel.getSpecList() == null)
                    continue;

                for (ProductSpecModel productSpecModel : specItemModel.productModel.getSpecList()) {
                    List<SpecItemModel> list1 = (List) specItemModel.productModel.getSelectSpecItems().get(productSpecModel.getSpecId());
                    if (list1 == null || list1.isEmpty()) {
                        continue;
                    }

                    for (SpecItemModel specItem : list1) {
                        OrderParams.PkgOptionSpecParams pkgOptionSpecParams = new OrderParams.PkgOptionSpecParams();
                        setSpecParam(pkgOptionSpecParams, productSpecModel, specItem);
                        pkgOptionSpecParams.detailName = specItem.getDetailDesc();
                        pkgOptionSpecParams.specName = productSpecModel.getSpecName();
                        //行规格中加入值，上传的小规格需要根据size上传
                        int count = specItem.count > 1 ? (int) specItem.count : 1;
                        for (int ii = 0; ii < count; ii++) {
                            pkgOptionGoodsParams.optionSpecList.add(pkgOptionSpecParams);
                        }
                    }
                }
            }

        }
    }

    //母规格商品处理
    private static void cartParentProduct(boolean isPeeding, ProductModel model, OrderParams.ProductParam productParam) {
        // With no selected specs the line keeps the parent product's id and name.
        if (model.getSelectSpecItems() == null)
            return;
        for (Long specId : model.getSelectSpecItems().keySet()) {
            ProductSpecModel specModel = model.findSpecModel(specId);
            List<SpecItemModel> specItemModelList = (List) model.getSelectSpecItems().get(specId);
            for (SpecItemModel specItemModel : specItemModelList) {
                //根据母规格数据的id进行商品替换
                if (specItemModel.getSpecId() == model.getGoodsId()) {
                    productParam.goodsId = specItemModel.getSpecDetailId();
                    productParam.parendId = model.getGoodsId();//选择母规格明细才需提交该参数，否则不提交
                    productParam.goodsName = specItemModel.getDetailDesc();
                } else {
                    addListSpecParam(isPeeding, productParam.getSpecList(), null, specModel, specItemModel);
                }
            }
        }
    }
}
