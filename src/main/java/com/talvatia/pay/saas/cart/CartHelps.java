/*
 * Converts between the cart, stored pending orders, server order data and order request
 * parameters, and adds the stock, purchase-limit, barcode and discount rules around adding goods
 * to the cart. Cart items (CartProductModel) become OrderParams.ProductParam lines through
 * cartProductToParam, which orderProductToParams and packageOrderParams call to build create-order
 * and add-dish requests. Pending table orders are stored as OrderParams JSON inside DBOrderModel
 * records and rebuilt into cart items by getPeedingOrder and getCartModelByProductParam. Most
 * methods read or change process-wide singletons (ShopCartManager, SqliteProductManager,
 * LoginCtrl, AppCalcManager, DeskStateManager), so results depend on the current cart, the
 * logged-in user and the last discount calculation. The only state the class keeps itself is
 * per-table deposit order numbers in shared preferences.
 */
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
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.controlview.FyProductMatchCtrlView;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.DetailBillItemModel;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayCouponModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DefGoodsInfo;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.OrderPayGroupModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.PrintOrderTimeModel;
import com.talvatia.pay.saas.model.ProductOrderSceneShowCountModel;
import com.talvatia.pay.saas.model.refund.RefundProductModel;
import com.talvatia.pay.saas.params.DefaultProductUpdateParams;
import com.talvatia.pay.saas.params.DiscountParams;
import com.talvatia.pay.saas.params.GroupCouponParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.order.GroupPayDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * dec 下单或者是统计够业务逻辑
 *
 * 购物车转换工具
 *
 * 购物车辅助方法：库存与限购检查、加购与数量调整、预包装条码解析。
 *
 * Static helpers that rebuild cart items from stored order parameters, resolve the required goods
 * for a table, and turn server orders into order params and spec selections into spec params. They
 * also group paid products by pay batch, keep per-table deposit keys and pick discounts.
 */

public final class CartHelps {

    public static final String TAG = "CartHelps";

    //重餐订单是否可以使用新的支付方式
    public static boolean isCanNewPayType(OrderModel orderModel)
    {
        // A null order never qualifies. Only heavy orders go further: per-product multi-pay
        // excludes the order, per-pay-type multi-pay admits it, and otherwise it qualifies only
        // when it has no pay records and the user is not a bar business. Every other path falls
        // through to the final false.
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
        // The logged-in user's cashier id and commission are the defaults. When a mechanic is
        // selected and the shop-guide option is on, the mechanic's id and sales commission replace
        // them for every item in the list.
        MechanicModel mechanicModel = DeskActionWorkManager.getInstance().getMechanicModel();
        String employeeCommission = LoginCtrl.getInstance().getUserModel().getEmployeeCommission();
        String cashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        if (mechanicModel != null && SSAppConfig.getShopConfig().isEnableShopGuide())
        {
            // The numeric commission is turned into text by string concatenation, because the item
            // setter takes a String.
            employeeCommission = "" + mechanicModel.getSalesCommission();
            cashierId = mechanicModel.getMechanicId();
        }
        boolean hasPackageProduct = false;
        // Every item gets the same cashier and commission. The loop goes on after a package item
        // is found so that all items are stamped.
        for (CartProductModel model : list)
        {
            model.setDishCashierId(cashierId);
            model.setGoodsEmployeeCommission(employeeCommission);
            // A package item is recognised only by its goods name being equal to the configured
            // package-name constant, not by any type flag.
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
        // Shorthand for a non-pending conversion with no desk, no existing order and no heavy
        // confirmation.
        orderProductToParams(false, list, params);
    }

    //把点的菜转换到下单业务model 预点菜信息不放到下单请求
    public static void orderProductToParams(boolean isPeeding, List<CartProductModel> list, OrderParams params)
    {
        // Keeps the pending flag but passes no desk and no order, so table fields in params are
        // left alone and every item is treated as newly added.
        orderProductToParams(isPeeding, false, null, null, list, params);
    }

    //把点的菜转换到下单业务model
    public static void orderProductToParams(boolean isPeeding, boolean isHeavyConfirm, DeskInfoModel deskInfo, OrderModel orderModel, List<CartProductModel> list, OrderParams params)
    {

        // Holds the packing-fee line so it can be appended after every other line. If several
        // packing-fee items are present, each one overwrites the previous, so only the last one
        // seen reaches detailList.
        OrderParams.ProductParam packageFeeProduct = null;

        // Table id, name, guest count and remarks are copied only when a desk is given; without
        // one the caller's values in params stay as they are.
        if (deskInfo != null)
        {
            params.setTableTalvatiaId(deskInfo.getTermId());
            params.setTableTermName(deskInfo.getTableNm());
            params.setGuestsCount(deskInfo.getCurSeatNum());
            params.setTableRemarks(deskInfo.getTableRemarks());
            // The order counts as buffet when the order itself carries a standardModel, or failing
            // that when any cart item's product carries one. The loop stops at the first such
            // item.
            boolean isBufferOrder = (orderModel != null && orderModel.standardModel != null) ;

            if(!isBufferOrder && list != null){
                for (CartProductModel cartProductModel : list) {
                    if(cartProductModel != null && cartProductModel.getProductModel() != null && cartProductModel.getProductModel().standardModel != null) {
                        isBufferOrder = true;
                        break;
                    }
                }
            }

            // The buffet start time is written only when params has none yet. The order's value is
            // used first, and the desk's opening time is the fallback when that is empty.
            if (isBufferOrder && TextUtils.isEmpty(params.getBuffetStartTimeLimit()))
            {
                String openTm = (orderModel != null) ? orderModel.getBuffetStartTimeLimit() : null;
                openTm = TextUtils.isEmpty(openTm) ? deskInfo.getOpenTm() : openTm;
                params.setBuffetStartTimeLimit(openTm);
            }
            // Unless the order model is fixed on params, it starts as the eating mode of the
            // desk's area. An existing order below replaces it again.
            if (!params.isOrderModelFixed())
                params.setOrderModel(DeskStateManager.getInstance().getEatingModelByAreaId(deskInfo.getAreaId()));
        }

        // With no existing order every line counts as new. This decides below whether the
        // fixed-price flag comes from the product model or from the order line.
        boolean isNewProductAdd = (orderModel == null) ? true : false;
        // An existing order's model overrides the area-based model, unless the caller fixed the
        // model on params.
        if (orderModel != null && !params.isOrderModelFixed())
            params.setOrderModel(orderModel.getOrderModel());
        // The order model value "02" turns on the isBefourPay handling in the loop: each line gets
        // detail model "1", and lines with a zero cashier price are marked as paid.
        boolean isBefourPay = "02".equals(params.getOrderModel());
        // Read once before the loop. It decides whether a new line carrying a cashier discount has
        // to be sent as fixed-price.
        boolean canSingleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();

        // Logs the flags that steer the conversion, which helps trace why a line was sent as
        // fixed-price or paid.
        XLog.i("创建订单 heavyConfirm=" + isHeavyConfirm + " orderModel=" + params.getOrderModel() + " isBefourPay=" + isBefourPay + " isPeeding=" + isPeeding);

        // Cashier info is refreshed on the items before they are converted, so that
        // cartProductToParam copies the current dishCashierId and commission into each line.
        DeskActionWorkManager.getInstance().cartListUpdateCashierInfo(list);

        // For heavy confirmation the commission list is copied from the existing order, and only
        // when that list has entries; otherwise params keeps whatever it had. In every other case
        // the list is rebuilt from the cart items.
        if (isHeavyConfirm) {
            if (orderModel != null && orderModel.getCommissionCalcList() != null && !orderModel.getCommissionCalcList().isEmpty()) {
                params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithList(orderModel.getCommissionCalcList())) ;
            }
        }else{
            params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithCartList(list));
        }
        

        // When this option is on, each new line is inserted at index 0, so detailList ends up in
        // reverse cart order. For example, cart A, B, C gives C, B, A.
        boolean isNewAddToFirst = SSAppConfig.getProductConfig().isNewProductAddFirst();

        for (int i = 0; i < list.size(); i++)
        {
            CartProductModel model = list.get(i);
            // A gas term on an item overrides the table id and name on params. With several such
            // items, the last one wins.
            if (model.gasTermModel != null)
            {
                params.setTableTalvatiaId(model.gasTermModel.getTermId());
                params.setTableTermName(model.gasTermModel.getTableNm());
            }
            // In pending mode, gifted and exchange-purchase items are left out so they are not
            // stored, and an item with a null product model is skipped as well. Outside pending
            // mode every item is converted.
            if (!isPeeding || (model.getProductModel() != null && !model.getProductModel().isGiftedGoods() && !model.getProductModel().isExchangeBuyGoods()))
            {

                OrderParams.ProductParam productParam = cartProductToParam(model);
                // A zero quantity is treated as an error and the line is dropped, unless
                // confirmZero marks it as intended. confirmZero is set for weighed goods without a
                // weight number at desk business.
                if (productParam.goodsNumber == 0 && !productParam.confirmZero) {
                    XLog.d("下单商品有误，goodsNumber=0 " + productParam.goodsId + " " + productParam.goodsName);
                    continue;
                }

                //正餐点的菜品非单品立减，不能使用固定价
                if(isNewProductAdd){
                    // New items take the fixed-price flag from the product model; items of an
                    // existing order take it from their order line.
                    productParam.setIsFixedPriceGoods(model.getProductModel().getFixedPriceGoods());
                }else{
                    productParam.setIsFixedPriceGoods(model.getOrderProductModel().getIsFixedPriceGoods());

                }
                // A new temporary item whose product is fixed-price is always sent with "1",
                // whatever the flag copied above.
                if (isNewProductAdd && model.getProductModel().isTempGood() && model.getProductModel().isFixedPriceGoods()) {
                    productParam.setIsFixedPriceGoods("1");
                }

                // A new line with a cashier discount below 100 (the no-discount value used
                // throughout this file) becomes fixed-price when the user may not combine
                // single-item discounts. For example, a discount of 90 with canSingleShareDis
                // false gives "1".
                if (isNewProductAdd && productParam.goodsCashierDiscount < 100 && !canSingleShareDis) {
                    productParam.setIsFixedPriceGoods("1");
                }
                // Packing-fee lines (detail type CUS_PACKFEE) are held back here and appended
                // after the loop, so they always come last, even when new lines are inserted
                // first.
                if (model.getProductModel() != null && "CUS_PACKFEE".equals(model.getProductModel().getDetailType()))
                {// 放到最后
                    packageFeeProduct = productParam;
                } else
                {
                    if(isNewAddToFirst){
                        params.detailList.add(0, productParam);
                    }else{
                        params.detailList.add(productParam);
                    }

                }
                // A fresh thirdDetailNo is generated only for a real new order. Pending saves and
                // heavy confirmations keep the number the item already has, which may be empty for
                // pending saves.
                if (!isHeavyConfirm && !isPeeding)
                {
                    if (TextUtils.isEmpty(productParam.getThirdDetailNo()))
                    {
                        productParam.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.xia_dan_yu_sheng_cheng_thirddetailno)));
                    }
                }
                // In pay-before mode every line is sent with detail model "1". A zero-price line
                // is marked paid at once, since nothing is left to collect for it.
                if (isBefourPay)
                {
                    productParam.setDetailModel("1");
                    if (productParam.cashierDisPrice == 0)
                    {// 0元商品标记支付状态
                        productParam.setDishPayState("1");
                    }
                }
                // Kitchen printing is switched off on each line unless this is a heavy
                // confirmation or params asks for back tickets to be printed.
                if (!isHeavyConfirm && !params.isPrintBackTicket)
                    productParam.kitchenPrint = "0";//禁止打印
            }
        }

        // Appended last whatever the insertion order above, so the packing fee is always the final
        // line.
        if (packageFeeProduct != null)
            params.detailList.add(packageFeeProduct);

        //优惠计算与当前商品一致时带上税费信息
        if (AppCalcManager.getInstance().getOrderDisReqData() != null
                && AppCalcManager.getInstance().getOrderDisReqData().getDetailDataList() != null
                && !AppCalcManager.getInstance().getOrderDisReqData().getDetailDataList().isEmpty() && !list.isEmpty()
                && TextUtils.equals(AppCalcManager.getInstance().getOrderDisReqData().getDetailDataList().get(0).getThirdDetailNo(), list.get(0).getThirdDetailNo())
                && AppCalcManager.getInstance().getOrderDisCalcRspData() != null
                && AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList() != null
                && !AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList().isEmpty())
        {
            // The match is tested only on the first line's thirdDetailNo. The tax list is
            // therefore copied only when the last discount calculation was made for a list that
            // starts with the same item and returned taxes.
            params.setOrderTaxInfoList(CopyBeanUtils.copyOrderTaxList(AppCalcManager.getInstance().getOrderDisCalcRspData().getTaxList()));
        }
    }

    //重餐点菜确认下单
    public static void confirmOrderProductToParams(OrderModel orderModel, OrderParams params)
    {
        // Heavy confirmation builds lines from the order's own detail list, not from the cart.
        // Commission, table and order-model fields are left as the caller set them.
        XLog.i("重餐确认下单 " + orderModel.getOrderNo() + " heavyConfirm=true"
                + "orderModel=" + params.getOrderModel());

        // Same sharing rule as in orderProductToParams, applied here to the order lines.
        boolean canSingleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();

        // Each kept line is inserted at index 0, so detailList runs in reverse order of the
        // order's detail list.
        for (int i = 0; i < orderModel.getDetailList().size(); i++)
        {
            OrderProductModel model = orderModel.getDetailList().get(i);

            // Deleted order lines are never resent.
            if (model.isDelete())
            {
                continue;
            }
            OrderParams.ProductParam productParam = cartProductToParam(model);
            // Zero-quantity lines are dropped with a log, unless confirmZero marks the zero as
            // intended.
            if (productParam.goodsNumber == 0 && !productParam.confirmZero) {
                XLog.d("下单商品有误，goodsNumber=0 " + productParam.goodsId + " " + productParam.goodsName);
                continue;
            }
            // A line whose only discount is a single-item reduction is sent as fixed-price when
            // sharing is not allowed, so no later order-level discount applies on top of it.
            if (model.isOnlyProductDis() && !canSingleShareDis) {// 只有单品立减的，只加减后价格
                productParam.setIsFixedPriceGoods("1");
            }

            params.detailList.add(0, productParam);

        }
    }

    //加菜时预先生成详单
    public static void addProductToParams(OrderModel orderModel, OrderAddProductParams params)
    {
        // Does nothing without an order. Otherwise the request is bound to the order's numbers and
        // table, marked as not a pre-order, and the user memo is cleared.
        if (orderModel == null)
            return;
        params.setPreOrder(false);
        params.setTableTermName(orderModel.getDeskName());
        params.setTableTalvatiaId(orderModel.getTableTalvatiaId());
        params.setOrderNo(orderModel.getOrderNo());
        params.setThirdOrderNo(orderModel.getThirdOrderNo());
        params.setUserMemo("");
        ShopCartManager manager = ShopCartManager.getInstance();
        // Only the cart's new-product list is read, and items whose newOrder flag is not set are
        // skipped below. Cashier info is refreshed first so that each converted line copies it.
        List<CartProductModel> list = manager.getNewProductList();
        DeskActionWorkManager.getInstance().cartListUpdateCashierInfo(list);

        LoginCtrl.getInstance().getUserModel().isProductMultiPay();
        // isPayDiff marks every added line as paid when the whole order is pay-before, no new
        // weighed items are present, and the amount already paid covers the new cart total. For
        // example, 5000 paid against a cart total of 3000 qualifies; 2000 paid does not.
        boolean isAllBefourPay = orderModel.isAllBefourPay();
        boolean isPayDiff = (isAllBefourPay
                && manager.getNewWeightCount() == 0
                && orderModel.getMultiTotalPayAmt() >= manager.getTotalDisAmt());

        for (int i = 0; i < list.size(); i++)
        {
            CartProductModel model = list.get(i);
            if (!model.newOrder)
            {
                continue;
            }
            OrderParams.ProductParam productParam = cartProductToParam(model);

            // Kitchen printing is off for each added line unless the request asks for back
            // tickets.
            if (!params.isPrintBackTicket)
                productParam.kitchenPrint = "0";//禁止打印

            // Every added line gets a fresh thirdDetailNo before its commission is attached,
            // because appendProductCommissionToParams stamps that number onto each commission
            // record.
            productParam.setThirdDetailNo(newThirdDetailNo("加菜预先生成thirdDetailNo"));
            appendProductCommissionToParams(model.getProductModel(), productParam, params);

            // Pay-before orders send each added line with detail model "1", as order creation
            // does.
            if (isAllBefourPay)
            {
                productParam.setDetailModel("1");
            }
            if (isPayDiff)
            {
                productParam.setDishPayState("1");
            }
            // Lines are appended in cart order; no reversal happens here, unlike
            // orderProductToParams.
            params.detailList.add(productParam);
        }

    }

    /**
     * 组装加单数据，把商品的提成信息按详单号加入加单请求
     */
    public static void appendProductCommissionToParams(ProductModel product, OrderParams.ProductParam detail, OrderAddProductParams params) {
        // A null product adds nothing.
        if (null == product)
            return;

        // Each commission record in the returned list is stamped with the line's thirdDetailNo,
        // which ties the commission to that detail line in the request.
        List<OrderCommissionCalcData> list = CopyBeanUtils.copyCommionCalcListWithList(product.commissionCalcList);


        if (null != list && !list.isEmpty()) {
            for (OrderCommissionCalcData data : list) {
                data.setThirdDetailNo(detail.getThirdDetailNo());
            }

            // The request's list is created only when there is something to add, so a request
            // without commissions keeps a null list.
            if (null == params.getCommissionCalcList()) {
                params.setCommissionCalcList(new ArrayList<OrderCommissionCalcData>());
            }

            params.getCommissionCalcList().addAll(list);
        }
    }

    public static OrderParams.ProductParam cartProductToParam(CartProductModel productModel)
    {
        OrderParams.ProductParam productParam;
        // An item that already belongs to an order converts from its order line. A new item
        // converts from its product model using its cart count.
        if (productModel.getOrderProductModel() != null)
        {
            OrderProductModel model = productModel.getOrderProductModel();
            productParam = cartProductToParam(model);
            // The order line's thirdDetailNo and print state are set again after conversion, so
            // reprints and server matching stay tied to the same line.
            productParam.setThirdDetailNo(model.getThirdDetailNo());
            productParam.setDishPrintState(model.getDishPrintState());//记录打印状态


        } else
        {
            double goodsCount = productModel.getCount();
            productParam = cartProductToParam(productModel.getProductModel(), goodsCount);
            // For a new item the product model supplies the thirdDetailNo; it is empty until
            // orderProductToParams or another caller generates one.
            productParam.setThirdDetailNo(productModel.getProductModel().getThirdDetailNo());
            productParam.setDishPrintState(productModel.getProductModel().getDishPrintState());//记录打印状态
            // Union-table splits are copied only for new items; order lines bring their own
            // through the order-line conversion.
            unionProductList(productModel.getUnionDetailList(),productParam);
            productParam.setGoodsBarCode(productModel.getProductModel().getBarCode());//新增商品条码
        }


        //收银员免税用户自选免税税费率
        if (productModel.getFreeTaxIdList() != null && !productModel.getFreeTaxIdList().isEmpty()) {
            // Cashier-chosen tax exemptions are joined into one string only when the list has
            // entries; otherwise the field keeps what the conversion set.
            productParam.setFreeTaxRateStr(ArrayUtils.arrayToString(productModel.getFreeTaxIdList()));
        }

        // These three fields always come from the cart item and override whatever the conversion
        // produced, for example the cashier id stored on an order line.
        productParam.setPreCalculatedGoodsPayAmt(productModel.getCurrentGoodsPayAmt());
        productParam.dishCashierId = productModel.getDishCashierId();
        productParam.setGoodsEmployeeCommission(productModel.getGoodsEmployeeCommission());


        return productParam;
    }
    
    public static List<UnionDetailReq> getUnionDetailList(List<OrderUnionDetailModel> unionDetailList) {
        // Copies table id, table name and count for each union detail. A null or empty input gives
        // null rather than an empty list, so callers set the field to null in that case.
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
        // Two overloads exist because the two request parameter types are separate classes that
        // share this field.
        productParam.setUnionDetailList(getUnionDetailList(unionDetailList));
    }
    public static void unionProductList(List<OrderUnionDetailModel> unionDetailList,OrderCreateReqData.ProductParam productParam) {
        productParam.setUnionDetailList(getUnionDetailList(unionDetailList));
    }




    public static OrderParams.ProductParam cartProductToParam(ProductModel model, double goodsNumber)
    {
        // Non-pending default: spec items with a count above 1 are repeated rather than cloned.
        return cartProductToParam(model, goodsNumber, false);
    }

    public static OrderParams.ProductParam cartProductToParam(ProductModel model, double goodsNumber, boolean isPeeding) {
        // Builds a line from a catalogue product model. Quantity, prices, flags and spec choices
        // all come from the model, and goodsId is taken from getId().
        OrderParams.ProductParam productParam = new OrderParams.ProductParam();


        productParam.goodsId = model.getId();

        //如果是四方台 且称重商品未启用重量号，不赋值数量信息
        if (LMAppConfig.isDeskBusi && !model.isUseWeightNum() && model.isWeighGoods()) {
            // Zero with confirmZero set tells orderProductToParams and confirmOrderProductToParams
            // to keep the line rather than drop it as an error.
            productParam.goodsNumber = 0;
            productParam.confirmZero = true;
        } else {
            productParam.goodsNumber = goodsNumber;
        }

        productParam.goodsExtraPrice = model.getGoodsExtraPrice();
        productParam.goodsExtraDisPrice = model.getGoodsExtraDisPrice();
        productParam.goodsMemberPrice = model.getMemberSpecsAmt();//上传会员价
        productParam.goodsMemberPoints = model.getMemberPoints();//商品购买可获得积分

        // Starts from the spec price. The temp, price-changed and pre-amount paths below may
        // overwrite the cashier price, and for price-changed goods the goods price too.
        productParam.setGoodsPrice(model.getGoodsSpecsPrice());

        productParam.setIsFixedPriceGoods(model.getFixedPriceGoods());

        productParam.setDetailStandardData(model.standardModel);// 商品级别自选包数据
        productParam.setDetailType(model.getDetailType());
        productParam.setDisDiscountReason(model.getDisDiscountReason());
        // A non-empty goods discount name replaces the discount reason. getCartModelByProductParam
        // reverses this for collision-discount goods.
        if(!TextUtils.isEmpty(model.getGoodsDisName()))
            productParam.setDisDiscountReason(model.getGoodsDisName());
            
        
        // Temporary goods carry their own name, units and cashier price from the model, because
        // they have no catalogue values to fall back on.
        if (model.isTempGood()) {
            productParam.goodsName = model.getProductSpecName();
            productParam.goodsUnit = model.getStockUnit();
            productParam.stockZhUnit = model.getStockZhUnit();
            productParam.setCashierDisPrice(model.getCashierDisAmt());
            productParam.setIsFixedPriceGoods(model.getFixedPriceGoods());
        }else if (model.isChangePriceProduct()) {
            //修改价格功能针对这个字段值处理
            productParam.setCashierDisPrice(model.getCashierDisAmt());
            // For price-changed goods the goods price is the model's discount price, while the
            // cashier price is the manually set amount.
            productParam.setGoodsPrice(model.getDiscountPrice());
        } else {
            // All other goods use the product's current price as the cashier price.
            productParam.setCashierDisPrice(model.getProductPrice());
        }
        // The weighed flag travels as the text "1" or "0".
        productParam.isWeighGoods = model.isWeighGoods() ? "1" : "0";
        productParam.goodsCashierDiscount = model.getCashierDiscount();
        productParam.setDishCashierMemo(model.getDishCashierMemo());
        productParam.setDishHasHurried(model.getDishHasHurried());
        productParam.setDishHasPackage(model.getDishHasPackage());
        productParam.goodsBasket = model.goodsBasket;

        // The model's print id is sent as the print serial number.
        productParam.setPrintSerialNo(model.getPrintId());

        productParam.fromType = model.fromType;



        // For pre-packaged goods the real quantity is always restored and confirmZero cleared,
        // undoing the zero set above for unnumbered weighed goods, because the packaged amount
        // gives the price.
        if (model.isPreAmt())
        {
            boolean isGasProduct = model.isGasProduct();

            productParam.setCalcModel(model.getCalcModel());
            productParam.setPrePackageedAmt(model.getPrePackageedAmt());
            productParam.goodsNumber = goodsNumber;
            productParam.confirmZero = false;
            productParam.setGoodsCashierDiscount(model.getCashierDiscount());

            //fromType 为 0 时计算模式取 2
            if (model.fromType == 0)
                productParam.setCalcModel("2");

            // A non-gas item priced by hand (calc model "3") is sent as a plain fixed price:
            // cashier price kept, calc model "0" and packaged amount 0.
            if (!isGasProduct
                    && "3".equals(model.getCalcModel())) //处理手工定义价格后的折扣商品价格，，要改成固定价
            {
                productParam.setCashierDisPrice(model.getCashierDisAmt());
                productParam.setCalcModel("0");
                productParam.setPrePackageedAmt(0);

            }

            // A gas item whose earlier calc model was "3" keeps calc model "3" and sends its
            // pre-total amount as the packaged amount.
            if (isGasProduct && "3".equals(model.getBefourCalcModel())) //处理手工定义价格后的折扣商品价格，，要改成固定价
            {
                productParam.setPrePackageedAmt(model.getPreTotalAmt());
                productParam.setCalcModel("3");
            }
        }

        // The three spec paths are exclusive and checked in this order: package, parent product
        // with a child choice, then plain spec selections. Goods with none of these send no specs.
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

        // Deposit lines are forced unprintable and fixed-price. The flag is also written back onto
        // the product model itself, so later conversions of the same model see it as well.
        if ("CUS_DEPOSIT".equals(model.getDetailType())){
            productParam.setDishPrintState("1"); //押金品不打印
            productParam.setIsFixedPriceGoods("1");//押金类型是固定价
            model.setFixedPriceGoods("1");
        }
        // The promotion id is sent as text built by string concatenation.
        productParam.setPromotionId(model.getPromotionId()+"");
        productParam.setGoodsPromotionWay(model.getGoodsPromotionWay());
        return productParam;
    }

    //按自选包组装 list(List<OrderParams.PkgOptionGoodsParams>) --> list(List<OrderParams.PkgOptionSpecParams>)
    private static void cartPackageProduct(ProductModel model, OrderParams.ProductParam productParam) {
        // A temporary package has no catalogue name, so its spec name is sent as the goods name
        // and the line is marked as a custom package.
        if (model.isTempPackage()) {//动态自选包信息
            productParam.goodsName = model.getProductSpecName();
            productParam.setCustomPackage("1");
        }

        // Walks every selected spec group. Each selected item becomes one package option entry,
        // and groups with nothing selected add nothing.
        for (Long specId : model.getSelectSpecItems().keySet()) {
            List<SpecItemModel> specItemModelList = model.getSelectSpecItems().get(specId);
            if (specItemModelList == null || specItemModelList.isEmpty())
                continue;
            for (SpecItemModel specItemModel : specItemModelList) {
                OrderParams.PkgOptionGoodsParams pkgOptionGoodsParams = new OrderParams.PkgOptionGoodsParams(specItemModel.getSpecDetailId(), specItemModel.getRowId());
                pkgOptionGoodsParams.setSpecDetailOtherId(specItemModel.getSpecDetailOtherId());
                pkgOptionGoodsParams.pkgGoodsExtraPrice = specItemModel.getPkgGoodsExtraPrice();
                // The item's count is sent as the number of copies of that option.
                pkgOptionGoodsParams.pkgGoodsCopies = specItemModel.count;//单品数量
                pkgOptionGoodsParams.setPackageDishMemo(specItemModel.productModel.getPackageDishMemo());
                pkgOptionGoodsParams.setChangedSpecDetailId(specItemModel.getChangedSpecDetailId());
                // Any swapped item marks the whole line PKG_CHANGE_DISH.
                if (specItemModel.getChangedSpecDetailId() > 0) {
                    productParam.setDetailType("PKG_CHANGE_DISH");
                }
                pkgOptionGoodsParams.setPackageNumber(specItemModel.getPackageNumber());
                pkgOptionGoodsParams.setCalcNumber(specItemModel.getCalcNumber());
                // Temporary packages also send each item's goods name and its package number as
                // the goods number.
                if (model.isTempPackage()) {// 动态自选包信息
                    pkgOptionGoodsParams.setGoodsNumber(specItemModel.getPackageNumber());
                    pkgOptionGoodsParams.setGoodsName(specItemModel.productModel.getGoodsName());
                }

                productParam.getPkgOptionGoodsList().add(pkgOptionGoodsParams);

                // Options whose product has no spec list get no option specs.
                if (specItemModel.productModel.getSpecList() == null)
                    continue;

                for (ProductSpecModel productSpecModel : specItemModel.productModel.getSpecList()) {
                    // Only the spec groups of the option's own product that have selections
                    // contribute.
                    List<SpecItemModel> selectedItems = specItemModel.productModel.getSelectSpecItems().get(productSpecModel.getSpecId());
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        continue;
                    }

                    for (SpecItemModel specItem : selectedItems) {
                        OrderParams.PkgOptionSpecParams pkgOptionSpecParams = new OrderParams.PkgOptionSpecParams();
                        setSpecParam(pkgOptionSpecParams, productSpecModel, specItem);
                        pkgOptionSpecParams.detailName = specItem.getDetailDesc();
                        pkgOptionSpecParams.specName = productSpecModel.getSpecName();
                        //行规格中加入值，上传的小规格需要根据size上传
                        int count = specItem.count > 1 ? (int) specItem.count : 1;
                        // The same spec param object is added count times, at least once. For
                        // example, a count of 3 adds three references to one object.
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
        // Nothing is selected, so the line keeps the parent's id and name.
        if (model.getSelectSpecItems() == null)
            return;
        for (Long specId : model.getSelectSpecItems().keySet()) {
            ProductSpecModel specModel = model.findSpecModel(specId);
            List<SpecItemModel> specItemModelList = model.getSelectSpecItems().get(specId);
            // Each selection is handled on its own, so the child choice and plain spec choices can
            // come from the same map.
            for (SpecItemModel specItemModel : specItemModelList) {
                //根据母规格数据的id进行商品替换
                if (specItemModel.getSpecId() == model.getGoodsId()) {
                    // A selection from the group whose spec id equals the product's goodsId is the
                    // child choice. Its detail id becomes goodsId, the parent id goes into
                    // parendId and its description becomes goodsName. Selections from other groups
                    // become ordinary spec params.
                    productParam.goodsId = specItemModel.getSpecDetailId();
                    productParam.parendId = model.getGoodsId();//选择母规格明细才需提交该参数，否则不提交
                    productParam.goodsName = specItemModel.getDetailDesc();
                } else {
                    // The pending flag is passed on as isOneClone, which decides whether repeated
                    // spec items are counted or repeated.
                    addListSpecParam(isPeeding, productParam.getSpecList(), null, specModel, specItemModel);
                }
            }
        }
    }
    /**
     * 购物车订单转换为下单的商品json
     */
    public static OrderParams.ProductParam cartProductToParam(OrderProductModel product) {
        // Unlike the ProductModel overload, this copies the line's detail number and cart number
        // so the server can match the existing line. Nothing is read from the local catalogue
        // except for package children.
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
        // The cancel-minimum-cost flag is copied only for minimum-fee products; other lines leave
        // it unset.
        if (product.isMinFeeProduct()) {
            //商品是否免最低消费 1免最低消费 0 不免
            productParam.setCancelMinCostFlag(product.getCancelMinCostFlag());
        }
        // Pre-packaged order lines send their calc model and packaged amount, and clear
        // confirmZero so a zero count is not dropped as an error later.
        if (product.isPreAmt()) {
            // 商品计算方式
            productParam.setCalcModel(product.getCalcModel());
            // 预包装金额
            productParam.setPrePackageedAmt(product.getPrePackageedAmt());
            productParam.confirmZero = false;
            // 商品优惠金额
            productParam.setGoodsCashierDiscount(product.getCashierDiscount());
        }

        // Package lines rebuild their options from packageDetailList. Other lines copy their spec
        // list with one param per spec entry, keeping any repeats.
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
        // The bill items are put into a new ArrayList, so later changes to the param's list do not
        // change the order line's list.
        if (product.getBillItemList() != null && !product.getBillItemList().isEmpty()) {
            productParam.setBillItemList(new ArrayList<>(product.getBillItemList()));
        }
        return productParam;
    }

    /**
     * 套餐子商品转换为下单参数
     */
    private static void cartPackageProduct(final OrderProductModel mainProduct, final OrderProductModel product, OrderParams.ProductParam productParam) {
        // Child goods that are not in the local product table are skipped entirely and do not
        // appear in the param.
        ProductModel sqlProduct = SqliteProductManager.getInstance().findProduct(product.getGoodsId());
        if (sqlProduct == null) {
            return;
        }
        // The relation id passed here is 0.
        OrderParams.PkgOptionGoodsParams pkgGoodsList = new OrderParams.PkgOptionGoodsParams(product.getGoodsId(), 0L);
        // 口袋项额外支付金额
        pkgGoodsList.pkgGoodsExtraPrice = product.getPkgGoodsExtraPrice();
        // Copies and memo come from the order line; the package number is the child's goods
        // number.
        pkgGoodsList.pkgGoodsCopies = product.getPkgGoodsCopies();
        pkgGoodsList.setPackageDishMemo(product.getPackageDishMemo());
        if (pkgGoodsList.getChangedSpecDetailId() > 0L) {
            productParam.setDetailType("PKG_CHANGE_DISH");
        }
        //口袋项数量
        pkgGoodsList.setPackageNumber(product.getGoodsNumber());
        // The main line counts as a temporary package when its goods id equals the local temp
        // goods id. Then each child's name and number are sent, and the line takes the child's
        // spec name and the custom-package mark.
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
        // Specs are matched against the cached local product. A spec or an item that is not found
        // locally is dropped without notice.
        for (OrderSpecModel orderSpecModel : product.getSpecList()) {
            ProductSpecModel cacheSpecModel = sqlProduct.findSpecModel(orderSpecModel.getSpecId());
            if (cacheSpecModel == null) continue;
            final SpecItemModel cacheSpecItemModel = cacheSpecModel.findItemWithItemId(orderSpecModel.getSpecDetailId());
            if (cacheSpecItemModel == null) continue;

            final OrderParams.PkgOptionSpecParams pkgOptionSpecParams = new OrderParams.PkgOptionSpecParams();
            setSpecParam(pkgOptionSpecParams, cacheSpecModel, cacheSpecItemModel);
            pkgOptionSpecParams.detailName = cacheSpecItemModel.getDetailDesc();
            pkgOptionSpecParams.specName = cacheSpecModel.getSpecName();
            // The same option spec object is repeated count times, at least once, as in the
            // ProductModel path.
            int count = cacheSpecItemModel.count > 1 ? (int) cacheSpecItemModel.count : 1;
            for (int i = 0; i < count; i++) {
                pkgGoodsList.optionSpecList.add(pkgOptionSpecParams);
            }
        }
    }

    public static OrderParams.ProductSpecParam orderProductSpecToParam(OrderParams.ProductSpecParam productSpecParam, OrderSpecModel specModel) {
        // Fills the given param, or a new one when null, and returns it, so callers can either
        // reuse an object or take the result.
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

        // specAddPrice equals the extra price only for one-spec pricing; otherwise it is 0.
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
        // Serialises the whole cart, not only new items, as OrderParams JSON inside a
        // DBOrderModel.
        List<CartProductModel> list = ShopCartManager.getInstance().getProductList();
        OrderParams orderParams = new OrderParams();
        // Pending mode leaves out gifted and exchange-purchase items and generates no
        // thirdDetailNo.
        orderProductToParams(true, list, orderParams);
        // Both the discounted total and the received amount are set to the cart's discounted
        // total.
        orderParams.setCashierDisAmt(ShopCartManager.getInstance().getTotalDisAmt());
        orderParams.setCashReceivedAmt(ShopCartManager.getInstance().getTotalDisAmt());
        String remark = AppViewManager.getInstance().getCartRemarkText();
        // A stored hang order without payment gets a fixed localised hang-order memo; a paid one
        // keeps the cart remark.
        if (!isPay) {
            orderParams.setUserMemo(I18nUtils.getString(R.string.shou_yin_yuan_gua_dan));
        } else {
            orderParams.setUserMemo(remark);
        }
        // The template is reused when given, so fields not set below keep their stored values.
        if (template == null) {
            template = new DBOrderModel();
        }
        // 收银员挂账标签
        template.setCashierMemo(remark);
        template.setProductSize(ShopCartManager.getInstance().getCount());
        // Product size is the cart's line count, while total count is the summed quantity.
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
        // Only the JSON, creation time and cashier are replaced. Size, totals and memo on the
        // template keep their earlier values even if the new list differs.
        OrderParams orderParams = new OrderParams();
        // Pending conversion, so gifted and exchange items in the new list are not stored.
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
        // Nothing moves when the target desk is not known locally.
        DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(toTableId);
        if (deskInfo == null) return;

        // 1.挂单数据换桌
        DBOrderModel dbModel = SqliteProductManager.getInstance().getPendingOrderModel(fromTableId);
        if (dbModel != null) {
            // The source table's pending record is deleted rather than moved. The current cart's
            // new items are then saved under the target desk.
            SqliteProductManager.getInstance().removePendingOrder(dbModel.getId());
        }

        // Reads the live cart and cart remark, not the deleted record, so the cart must already
        // show the source table's items.
        peedingHeavyProducts(deskInfo, AppViewManager.getInstance().getCartRemarkText());

        // 2.换桌缓存
        TableCacheModel tableCacheModel = orderModel != null
            ? SqliteProductManager.getInstance().findTableCacheModel(fromTableId, orderModel.getOrderNo(), orderModel.getThirdOrderNo())
            : null;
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
        // Uses the cart's new-product list as the items to store.
        peedingHeavyProducts(deskInfo, cartRemark, null);
    }

    /**
     * 桌台商品加入到本地数据库
     */
    public static synchronized void peedingHeavyProducts(DeskInfoModel deskInfo, String cartRemark, List<CartProductModel> pendingProduct) {
        // A null desk stores nothing and removes nothing.
        if (deskInfo == null) return;

        // A given list replaces the cart's new products; table opening uses this to store required
        // default products.
        List<CartProductModel> list = pendingProduct == null ? ShopCartManager.getInstance().getNewProductList() : pendingProduct;
        // An empty list, or a desk state that does not allow adding products, removes any stored
        // record instead of saving one.
        if (list.isEmpty() || !DataConstants.DeskState.DESK_CAN_ADD_PRODUCT.contains(deskInfo.getTableState())) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
            return;
        }

        List<CartProductModel> persistentCartList = new ArrayList<>(list.size());
        double totalCount = 0;
        long totalAmt = 0;
        for (CartProductModel product : list) {
            // Only items flagged as new and not coming from a plate are stored.
            if (product.isNewOrder() && !product.getProductModel().fromPlate()) {
                persistentCartList.add(product);
                totalCount += product.getCount();
                // Pre-packaged items whose amount is not pre-discounted add their packaged amount;
                // all others add price times count. For example, 1250 × 2 adds 2500.
                totalAmt += product.getProductModel().isPreAmt() && !product.getProductModel().isPreDiscountAmt() ? product.getProductModel().getPrePackageedAmt() : AmtHelps.goodsTotalAmt(product.getProductModel().getCashierDisAmt(), product.getCount());
            }
        }

        // If every item was filtered out, the stale record is removed so an old cart is not
        // restored later.
        if (persistentCartList.size() < 1) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
            return;
        }

        OrderParams orderParams = new OrderParams();
        // Converted in pending mode: gifted and exchange items are dropped and no thirdDetailNo is
        // generated.
        orderProductToParams(true, persistentCartList, orderParams);
        orderParams.setUserMemo(cartRemark);
        orderParams.setCashierDisAmt(totalAmt);
        orderParams.setCashReceivedAmt(totalAmt);
        // The takeout flag follows the cart's heavy-cell setting at the time of saving.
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

        // The record is stored under the desk's term id, the same id the remove calls use.
        SqliteProductManager.getInstance().saveOrUpdatePendingOrder(tmp);
    }

    public static void deskCloneList(OrderModel orderModel, List<DeskInfoModel> deskInfos) {
        // Nothing happens without an order or target desks.
        if (orderModel == null || deskInfos == null || deskInfos.isEmpty())
            return;
        for (DeskInfoModel deskInfo : deskInfos) {
            // Existing records on all target desks are removed first, even when the order has no
            // lines to copy.
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
        }
        if (orderModel.getDetailList().isEmpty()) return;
        List<CartProductModel> copyList = new ArrayList<>(orderModel.getDetailList().size());
        for (OrderProductModel detail : orderModel.getDetailList()) {
            // Deleted order lines are not cloned.
            if (!detail.isDelete())
                copyList.add(new CartProductModel(detail));
        }
        OrderParams orderParams = new OrderParams();
        // Converted as a normal, non-pending order with the order supplying the model, so empty
        // thirdDetailNo values get generated and the fixed-price flag comes from the order lines.
        orderProductToParams(false, false, null, orderModel, copyList, orderParams);
        orderParams.setUserMemo(orderModel.getUserMemo());
        // Stored amounts are zero; the cloned lines carry their own prices.
        orderParams.setCashierDisAmt(0L);
        orderParams.setCashReceivedAmt(0L);
        // One JSON string is built once and shared by every target desk.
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
            // loadHeavyProducts loads them even at table opening.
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
        // Does nothing for a null desk.
        if (deskInfo == null) return;
        DBOrderModel dbModel = SqliteProductManager.getInstance().getPendingOrderModel(deskInfo.getTermId());
        // Type-10 records, written by deskCloneList, are never cleared here.
        if (dbModel != null && 10 == dbModel.getType()) {
            return;
        }
        // Any other record is removed only when the desk state no longer allows adding products.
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
        // Same as the full overload without an order, so stored default products are not checked
        // against ordered ones.
        return loadHeavyProducts(deskInfo, null, doIt, runLoad);
    }

    /**
     * 获取桌台的未完成菜品
     *
     * @param doIt       判断是否继续执行
     * @return 查询到的DBModel
     */
    public static synchronized DBOrderModel loadHeavyProducts(DeskInfoModel deskInfo, OrderModel orderModel, boolean doIt, boolean runLoad) {
        // A missing desk, or one whose state does not allow adding products, gives null and leaves
        // the cart alone.
        if (deskInfo == null || !DataConstants.DeskState.DESK_CAN_ADD_PRODUCT.contains(deskInfo.getTableState())) {
            return null;
        }
        DBOrderModel dbOrderModel = SqliteProductManager.getInstance().getPendingOrderModel(deskInfo.getTermId());
        List<CartProductModel> list;
        // A type-10 record means a cloned order is waiting, so table-opening handling is skipped
        // for it.
        boolean isAuto = dbOrderModel != null && 10 == dbOrderModel.getType();

        // With doIt set and no clone record this is a table opening: the stored record is dropped,
        // the desk's required default products are stored as the new record, and null is returned
        // without touching the cart.
        if (doIt && !isAuto) {
            SqliteProductManager.getInstance().removePendingOrder(deskInfo.getTermId());
            List<CartProductModel> defaultProductList = getDeskDefProductList(deskInfo);
            if (defaultProductList != null) {
                peedingHeavyProducts(deskInfo, "", defaultProductList);
            }
            XLog.d("开台加入必点商品=" + defaultProductList);
            return null;
        }

        // Otherwise the stored record is rebuilt into cart items. A null or empty result means
        // nothing is loaded and null is returned.
        if ((list = getPeedingOrder(dbOrderModel, false)) != null && !list.isEmpty()) {
            if (orderModel != null) {
                // When an order exists, required default products it already holds are removed
                // from the loaded list before they reach the cart.
                CartHelps.checkDefaultProduct(orderModel.getDetailList(), list, false, false);
            }
            // Items are added without notifying; one notification follows only when runLoad is
            // set, so callers can batch further changes.
            for (CartProductModel product : list)
                ShopCartManager.getInstance().addProduct(product, false);
            if (runLoad)
                ShopCartManager.getInstance().notifyChange();
            return dbOrderModel;
        }
        return null;
    }

    private static List<CartProductModel> getDeskDefProductList(DeskInfoModel deskInfo) {
        // Zero or negative seats means no required products at table opening.
        if (deskInfo.getCurSeatNum() <= 0L) return null;
        // Per-seat copies are already multiplied by the seat count in this map.
        HashMap<Long, Double> defProductMap = CartHelps.getDefProductMap(false, deskInfo);
        if (defProductMap == null || defProductMap.isEmpty()) return null;
        // For union tables each required count is multiplied by the number of tables in the union;
        // a single table uses 1.
        int unionCount = deskInfo.isUnionTable() ? DeskStateManager.getInstance().getUnionTableListCount(deskInfo.getMainTermId()) : 1;
        List<CartProductModel> defProductList = new ArrayList<>(defProductMap.size());
        for (long goodsId : defProductMap.keySet()) {
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(goodsId);
            // Products that are not in the local catalogue are skipped, with a toast asking to
            // sync products.
            if (productModel == null) {
                XLog.d("必点商品不存在，goodsId=" + goodsId);
                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_please_sync_products));
                continue;
            }
            // For example, 2 copies per desk on a union of 3 tables gives a count of 6.
            double count = defProductMap.get(productModel.getGoodsId()).doubleValue() * unionCount;
            CartProductModel defProduct = new CartProductModel(count, productModel);
            // Marked newOrder so that peedingHeavyProducts stores it.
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
        // Returns null when no check is needed, when there are no required products, when nothing
        // has to change, or when a needed product is unknown.
        if (!defaultProductUpdateParamsCheck(updateParams)) return null;

        HashMap<Long, Double> defProductMap = CartHelps.getDefProductMap(false, updateParams.deskInfoModel);
        if (defProductMap == null || defProductMap.isEmpty()) return null;

        // 变更后的必点商品数量
        Map<CartProductModel, Double> dialogMap = new HashMap<>();
        // 提示buffer
        StringBuilder builder = new StringBuilder();
        // Change type 1 adds a heading about the change in guest count before the common prompt.
        if (updateParams.changeType == 1) {
            builder.append(I18nUtils.getString(R.string.jiu_can_ren_shu_bian_geng));
        }
        builder.append(I18nUtils.getString(R.string.qing_jian_cha_shi_fou_xu_yao_tian_jia_gjian_shao_yi_xia_bi_dian_cai_pin_b));
        builder.append("\n\n");

        // For each required goods id, the required count is compared with what the order and the
        // cart already hold.
        for (Long key : defProductMap.keySet()) {
            double oldDefNum = defProductMap.get(key).doubleValue();
            double productNumInPkgInCart = 0;
            CartProductModel oriCartProduct = null;
            // In the order, the first live non-package line with this id becomes the reference
            // line. Counts of this id inside packages are summed separately.
            if (updateParams.orderModel != null && updateParams.orderModel.getDetailList() != null && !updateParams.orderModel.getDetailList().isEmpty()) {
                for (OrderProductModel product : updateParams.orderModel.getDetailList()) {
                    if (product.isDelete()) continue;
                    if (product.getGoodsId() == key && oriCartProduct == null) {
                        oriCartProduct = new CartProductModel(product);
                    } else if (product.isPackage()) {
                        for (OrderProductModel pack : product.getPackageDetailList()) {
                            if (pack.getGoodsId() == key) productNumInPkgInCart += pack.getGoodsNumber();
                        }
                    }
                }
            }

            // The cart's new items are scanned the same way. A reference line found in the order
            // is kept, so a cart line only becomes the reference when the order had none.
            for (CartProductModel product : ShopCartManager.getInstance().getNewProductList()) {
                ProductModel pModel = product.getProductModel();
                if (pModel == null) continue;
                if (product.getGoodsId() == key && oriCartProduct == null) {
                    oriCartProduct = product;
                } else if (pModel.isPackage()) {
                    for (List<SpecItemModel> item : pModel.getSelectSpecItems().values()) {
                        for (SpecItemModel itemModel : item) {
                            if (itemModel.productModel != null && itemModel.productModel.getGoodsId() == key) {
                                // A package in the cart contributes item count × package number ×
                                // line count. For example, 1 × 2 × 3 adds 6.
                                productNumInPkgInCart += itemModel.count * itemModel.getPackageNumber() * product.getCount();
                            }
                        }
                    }
                }
            }
            // Package content counts toward the requirement. Required 8 with 6 inside packages
            // leaves 2; more inside packages than required leaves 0.
            oldDefNum = productNumInPkgInCart > oldDefNum ? 0 : oldDefNum - productNumInPkgInCart;
            // Nothing changes when the reference line already has the remaining count, or when
            // nothing is required and no line exists.
            if ((oriCartProduct != null && oriCartProduct.getCount() == oldDefNum) || (oldDefNum <= 0 && oriCartProduct == null))
                continue;
            // An existing line is listed as name*old->new in the prompt.
            if (oriCartProduct != null) {
                builder.append(oriCartProduct.getGoodsNameMainLanguage()).append("*").append(oriCartProduct.getCount()).append("->").append(oldDefNum).append("，");
            } else {
                // With no line, a new cart item with the required count is created from the simple
                // product lookup. An unknown product aborts the whole method with null, discarding
                // the changes gathered so far.
                ProductModel productModel = SqliteProductManager.getInstance().findProductSimple(key);
                if (productModel == null) {
                    XLog.d("必点商品为空，goodsId=" + key);
                    return null;
                }
                oriCartProduct = new CartProductModel(oldDefNum, productModel);
                builder.append(productModel.getGoodsNameMainLanguage()).append("*").append(oldDefNum).append("，");
            }
            // Keys are cart items, so the caller gets both the item to change or add and its new
            // count.
            dialogMap.put(oriCartProduct, oldDefNum);
        }
        // Every required product already matches, so no prompt is needed.
        if (dialogMap.isEmpty()) return null;

        // Drops the separator after the last entry.
        builder.deleteCharAt(builder.length() - 1);

        // Builds a separate log line; it is not part of the returned prompt.
        StringBuilder b = new StringBuilder();
        b.append(I18nUtils.getString(R.string.xiu_gai_bi_dian_shang_pin_shu_liang_b));
        for (Map.Entry<CartProductModel, Double> k : dialogMap.entrySet()) {
            b.append(k.getKey().getGoodsNameMainLanguage()).append("*").append(k.getKey().getCount()).append("->").append(k.getValue()).append(",");
        }
        XLog.i(b);
        return new Pair<>(builder.toString(), dialogMap);
    }

    /**
     * 校验是否需要处理必点商品（下单/加菜场景下需包含套餐）
     */
    private static boolean defaultProductUpdateParamsCheck(DefaultProductUpdateParams params){
        // No desk means there are no required products to check.
        if(params.deskInfoModel==null) return false;
        // A table opened with zero guests has no required products.
        if(params.deskInfoModel.getCurSeatNum()==0L){
            XLog.i("0人开台，没有必点");
            return false;
        }
        // Change type 2 (placing the order) needs at least one package among the cart's new items,
        // since only package content can change the effective counts.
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
        // Change type 3 (adding dishes) needs a line with package options in the add request.
        // Other change types pass once the desk and seat checks succeed.
        if(params.changeType==3){
            if(params.addProductParams==null||params.addProductParams.detailList==null
                    ||params.addProductParams.detailList.isEmpty()){
                XLog.i("加菜场景，没有商品，无需校验");
                return false;
            }
            boolean hasPackage = false;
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
        // Returns null when there is no desk, no area, no configured defaults or no resulting
        // list.
        if(deskInfoModel==null) return null;
        DeskAreaModel areaModel = SqliteProductManager.getInstance().findDeskArea(deskInfoModel.getAreaId());
        if(areaModel==null) return null;
        String logHead = "桌台名称="+deskInfoModel.getTableNm()+" termId="+deskInfoModel.getTermId()+" ";
        List<DefGoodsInfo> defGoodsList;
        // A customised area uses its own must-add list. Otherwise the user's shop-wide default map
        // is used, optionally narrowed to the goods ids listed on the area.
        if(areaModel.isCustomMustAdd()){
            defGoodsList = areaModel.getMustAddGoodsList();
        } else {
            HashMap<Long,DefGoodsInfo> defGoodsMap = LoginCtrl.getInstance().getUserModel().getDefGoodsLMap();
            if(defGoodsMap.isEmpty()){
                XLog.d(logHead+"老模式，门店未配置必点商品");
                return null;
            }
            boolean useAreaDefGoods = "1".equals(LoginCtrl.getInstance().getUserModel().getUseAreaDefGoods());
            defGoodsList = new ArrayList<>(defGoodsMap.size());
            if(useAreaDefGoods){
                if(areaModel.getMustGoodIds()==null||areaModel.getMustGoodIds().isEmpty()){
                    XLog.d(logHead+"老模式，走区域必点，区域未配置必点商品");
                    return null;
                }
                // Only shop-wide defaults whose ids are listed on the area are kept; ids listed on
                // the area but absent from the shop map are ignored.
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
            // Goods not in the local catalogue are skipped without notice.
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(info.getGoodsId());
            if(productModel==null) continue;
            // Goods for which isProductExpire returns false are logged as outside their sale time
            // and left out.
            if(!PromotionHelp.isProductExpire(productModel)){
                XLog.d(logHead+"必点商品不在销售时段内，goodsId="+info.getGoodsId());
                continue;
            }
            double copies = info.getDefGoodsCopies();
            boolean perSeat = false;
            // Scope "00" means per-seat copies. For example, 2 copies with 4 seats gives 8; any
            // other scope uses the copies as they are.
            switch (info.getDefGoodsScope()){
                case "00":
                    // 按人数计算份数
                    copies *= (double) deskInfoModel.getCurSeatNum();
                    perSeat = true;
                    break;
                default:
                    break;
            }
            // When onlySeatGoods is set, goods that are not per-seat are left out.
            if(!perSeat&&onlySeatGoods) continue;
            // Keyed by the product's goodsId; a later entry with the same id overwrites an earlier
            // one.
            goodsMap.put(productModel.getGoodsId(),copies);
        }
        return goodsMap;
    }

    public static List<CartProductModel> getPeedingOrder(DBOrderModel dbOrderModel, boolean vipCashierPay){
        // Returns null when there is no record or the stored params have no lines. On a parse
        // error the items built so far are returned.
        if(dbOrderModel==null) return null;
        List<CartProductModel> carts = null;
        try {
            carts = new ArrayList<>(dbOrderModel.getProductSize());
            List<CartProductModel>  takeBeforeCarts = new ArrayList<>();
            OrderParams orderParams;
            orderParams = ObjectJsonMapper.parseJsonObject(dbOrderModel.getJson(), OrderParams.class);
            if(orderParams==null||orderParams.getDetailList()==null||orderParams.getDetailList().size()==0) return null;
            // The stored takeout flag is written back onto the record, so callers can read it
            // after loading.
            dbOrderModel.setTakeoutFlag(orderParams.getTakeoutFlag());
            for (OrderParams.ProductParam p : orderParams.getDetailList()) {
                CartProductModel cartProductModel = CartHelps.getCartModelByProductParam(p);
                    // Lines whose product is no longer in the catalogue are dropped.
                    if(cartProductModel==null) continue;
                    ProductModel model = cartProductModel.getProductModel();
                    // Gas items are never restored from a pending record.
                    if(model.isGasProduct()){
                        continue;
                    }
                    // Only a promotion id longer than one character resets the promotion, so "0"
                    // keeps it and "123" resets it.
                    if(!TextUtils.isEmpty(p.getPromotionId())&&p.getPromotionId().length()>1) {
                        model.resetPromotion();
                    }
                    // Weighed goods are switched to weight-number mode again after loading.
                    if(model.isWeighGoods()){
                        model.useWeightNum();
                    }
                    // Pre-packaged goods get their automatic discount worked out again from
                    // current rules.
                    if(model.isPreAmt()){
                        AppCalcManager.getInstance().prePackageProductAutoDiscount(cartProductModel);
                    }
                    // Marks the item as loaded from the local cache.
                    cartProductModel.fromCache = true;
                    carts.add(cartProductModel);
            }
            // The cart remark is restored only for the member cashier pay path.
            if(vipCashierPay){
                AppViewManager.getInstance().setCartRemarkText(dbOrderModel.getCashierMemo());
            }
            if(!takeBeforeCarts.isEmpty()) {
                carts.addAll(takeBeforeCarts);
            }

            //插入分佣
            if(orderParams.getCommissionCalcList()!=null&&!orderParams.getCommissionCalcList().isEmpty()){
                // Commission records are linked back to items by thirdDetailNo. Items without a
                // number, and records that match no item, are ignored.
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
                        // Records are converted with the stored third order number and added to
                        // the product's list, which is created with room for five on first use.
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
        // Shorthand with copyGoods false.
        return getCartModelByProductParam(product,false);
    }

    public static CartProductModel getCartModelByProductParam(OrderParams.ProductParam product,boolean copyGoods){
        ProductModel newProduct;

        // A custom package has no catalogue entry and starts from an empty model. Otherwise the
        // catalogue product is loaded, by the parent id when one is set, so the child can be
        // chosen again below.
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

        // A product that is not in the catalogue gives null; callers skip such lines.
        if (newProduct==null){
            return null;
        }
        // The cart count is the stored goods number, which is negative for paid lines taken back
        // by reverse checkout.
        CartProductModel cartProduct = new CartProductModel(product.goodsNumber, newProduct);
        newProduct.setThirdDetailNo(product.getThirdDetailNo());
        newProduct.setWeighGoods("1".equals(product.isWeighGoods));
        newProduct.setDetailType(product.getDetailType());
        // A custom package gets one required spec group whose id is the goods id. Each stored
        // option becomes one required item pointing at its catalogue product.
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
                // The option's stored spec choices are put back on the child product before its id
                // is refreshed.
                mergePckChildProductSelectSpec(p,itemItem.productModel);
                itemItem.productModel.refreshUUID(-1);
                itemList.add(itemItem);
            }
            spec.setSpecItemList(itemList);
            List<ProductSpecModel> specList = new ArrayList<>();
            specList.add(spec);
            newProduct.setSpecList(specList);
            // Called on the assembled model; its return value is not used here.
            newProduct.getSelectSpecItems();

        } else if(newProduct.isTempGood()){
            // Temporary goods take their name, units, printer, price and fixed-price flag from the
            // stored line, since the catalogue entry is generic.
            newProduct.setGoodsName(product.goodsName);
            newProduct.setProductSpecName(product.goodsName);
            newProduct.setStockUnit(product.goodsUnit);
            newProduct.setPrintId(product.getPrintSerialNo());
            newProduct.setDiscountPrice(product.cashierDisPrice);
            newProduct.setStockZhUnit(StringHelp.getUnitName(product.goodsUnit));
            newProduct.setFixedPriceGoods(product.getIsFixedPriceGoods());

        } else if (newProduct.isHasSpecRelate()||newProduct.isParentProduct()){
            boolean isParent = newProduct.isParentProduct();
            // For a parent product, the child list is parsed and the stored child id is selected
            // again.
            if(isParent){
                newProduct.parseChildProducts();
                newProduct.updateChildSpecItems(product.goodsId);
            }
            if(newProduct.getSelectSpecItems()!=null&&newProduct.getSpecList()!=null&&product.getSpecList()!=null) {
                for (ProductSpecModel psm : newProduct.getSpecList()) {
                    List<SpecItemModel> selectSpecs = newProduct.getSelectSpecItems().get(psm.getSpecId());
                    // The parent's own child-choice group keeps what updateChildSpecItems set.
                    if(isParent&&psm.getSpecId()==newProduct.getGoodsId()) continue;
                    HashMap<Long,SpecItemModel> newSpecs = new HashMap<>();
                    for (OrderParams.ProductSpecParam spp : product.getSpecList()) {
                        // Repeated entries for one detail id, as written by addListSpecParam when
                        // not cloning, raise the stored item's count by one each instead of adding
                        // it twice. For example, three entries give the first entry's count plus
                        // two.
                        SpecItemModel model = newSpecs.get(spp.getSpecDetailId());
                        if(model!=null){
                            model.count += 1;
                            continue;
                        }
                        // Only entries of this spec group are used.
                        if (psm.getSpecId() != spp.getSpecId()) continue;
                        model = psm.findItemWithItemId(spp.getSpecDetailId());
                        if (model==null) continue;
                        model.count = spp.count;
                        newSpecs.put(spp.getSpecDetailId(),model);
                    }
                    // The group's selections are replaced as a whole, so defaults not present in
                    // the stored line are dropped.
                    selectSpecs.clear();
                    selectSpecs.addAll(newSpecs.values());
                }
            }
        } else if (newProduct.isPackage()) {
            //从之前的数据创建套餐商品，此处要保持套餐内商品的修改状态
            newProduct.parsePckJSON();
            // Selections of each package group are cleared and rebuilt from the stored options,
            // matched first by specDetailOtherId and then by goods id or swapped id.
            newProduct.getSelectSpecItems();
            int total;
            // The cart item's list of package children is rebuilt from scratch alongside the
            // selections.
            cartProduct.setPckProductList(new ArrayList<>());
            for (ProductSpecModel spec : newProduct.getSpecList()) {
                List<SpecItemModel> items = newProduct.getSelectSpecItems().get(spec.getSpecId());
                items.clear();
                total = 0;
                for(SpecItemModel itemModel : spec.getSpecItemList()){
                    ProductModel childProduct = itemModel.productModel;
                    if(childProduct==null) continue;
                    if(product.getPkgOptionGoodsList()==null||product.getPkgOptionGoodsList().isEmpty()) continue;
                    for (OrderParams.PkgOptionGoodsParams p : product.getPkgOptionGoodsList()) {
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
                            // Works on a copy of the item, so the catalogue item in the group is
                            // not changed by the stored choices.
                            SpecItemModel tm = itemModel.copyNewItemModel();
                            childProduct = tm.productModel;
                            mergePckChildProductSelectSpec(p,childProduct);
                            childProduct.refreshUUID(0);
                            childProduct.setPackageDishMemo(p.getPackageDishMemo());
                            tm.setPrice(childProduct.getGoodsSpecsPrice());
                            tm.setDetailDesc(childProduct.getProductSpecName());

                            // Matching copies merge: an existing selection's count grows by the
                            // option's copies. A new selection is added together with its own
                            // child cart line of package number × copies, for example 2 × 3 = 6.
                            SpecItemModel selectItem = ProductUtils.specItemsFindModel(items, tm);
                            total += p.pkgGoodsCopies;
                            if (selectItem != null) {
                                selectItem.count += p.pkgGoodsCopies;
                            } else {
                                tm.count = p.pkgGoodsCopies;
                                items.add(tm);
                                cartProduct.getPckProductList().add(new CartProductModel(AmtHelps.multiply(tm.getPackageNumber(),tm.count),tm.productModel));
                            }
                        }
                    }
                    // In fixed groups (not free choice and not split) the scan of the group's
                    // items stops once the chosen copies reach its select count.
                    if(!spec.isFreePackageType() && !spec.isSplitPckSpec() && total >= spec.getSelectCount()){
                        //非任选最大选择，需结束
                        break;
                    }
                }
            }
        }

        // Price-changed goods get back both the manual discount price and the specs amount.
        if(newProduct.isChangePriceProduct()) {
            newProduct.setDiscountPrice(product.getGoodsPrice());
            newProduct.setGoodsSpecsAmt(product.getCashierDisPrice());
        }
        // Cashier price, discount, memo, packaged amount and calc model always come from the
        // stored line, overriding catalogue values.
        newProduct.setCashierDisAmt(product.getCashierDisPrice());
        newProduct.setCashierDiscount(product.getGoodsCashierDiscount());
        newProduct.setDishCashierMemo(product.getDishCashierMemo());
        newProduct.setPrePackageedAmt(product.getPrePackageedAmt());
        newProduct.setCalcModel(product.getCalcModel());
        newProduct.fromType = product.fromType;
        // The earlier calc model mirrors the restored one, which cartProductToParam checks for gas
        // items.
        newProduct.setBefourCalcModel(newProduct.getCalcModel());
        newProduct.setGoodsPromotionWay(product.getGoodsPromotionWay());
        newProduct.setDishPrintState(product.getDishPrintState());
        newProduct.setDishHasPackage(product.getDishHasPackage());
        // Collision-discount goods move the stored reason into the goods discount name, the
        // reverse of how cartProductToParam fills the reason from that name.
        if(newProduct.isCollisionDiscount()) {
            newProduct.setDisDiscountReason("");
            newProduct.setGoodsDisName(product.getDisDiscountReason());
        } else {
            newProduct.setDisDiscountReason(product.getDisDiscountReason());
        }
        // A new identity is made after all selections are set, so the item does not merge with
        // another cart line by an old id.
        newProduct.refreshUUID(0);
        // Union splits are rebuilt only when the stored line has some; otherwise the item keeps
        // its default.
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

        // A negative count marks the line as a refund line, which cartAddProductCount and
        // cartRemoveProductCount treat specially.
        if(cartProduct.getCount()<0){
            cartProduct.isRefund = true; // 小于 0 为反结账商品（已支付商品）
        }
        // Buffet standard data overrides name and price last, with discount reset to 100.
        if(product.getDetailStandardData()!=null){
            newProduct.standardModel = product.getDetailStandardData();
            newProduct.setGoodsName(newProduct.standardModel.getMealStdName());
            newProduct.setCashierDisAmt(newProduct.standardModel.getStandardGoodsPrice());
            newProduct.setDiscountPrice(newProduct.standardModel.getStandardGoodsPrice());
            newProduct.setCashierDiscount(100);
        }
        return cartProduct;
    }

    private static void mergePckChildProductSelectSpec(OrderParams.PkgOptionGoodsParams pkgOptionGoodsList,ProductModel newProduct){
        // Choices are matched by spec name and item description rather than by ids.
        if(newProduct.getSpecList()==null||pkgOptionGoodsList.optionSpecList==null) return;
        List<SpecItemModel> selectSpecs;
        for (ProductSpecModel psm :newProduct.getSpecList()) {
            // Multi-choice groups are cleared before matching, so only the stored choices remain.
            if(psm.isMultiChoice()){
                selectSpecs = newProduct.getSelectSpecItems().get(psm.getSpecId());
                selectSpecs.clear();
            }
            for (OrderParams.PkgOptionSpecParams spp : pkgOptionGoodsList.optionSpecList) {
                if(!spp.getSpecName().equals(psm.getSpecName())) continue;
                selectSpecs = newProduct.getSelectSpecItems().get(psm.getSpecId());
                // When the product has no selection list for this group, a new list is used and
                // matches are put into it.
                if(selectSpecs==null){
                    selectSpecs = new ArrayList<>();
                }
                for (SpecItemModel itemModel : psm.getSpecItemList()) {
                    if(!itemModel.getDetailDesc().equals(spp.detailName)) continue;
                    // Multi-choice groups add without limit. Groups with a select count above 1
                    // drop the oldest entry when full, so count 2 holding A, B followed by C gives
                    // B, C. Single-choice groups replace their selection.
                    if(psm.isMultiChoice()){
                        if(!selectSpecs.contains(itemModel)) {
                            selectSpecs.add(itemModel);
                        }
                    } else if (psm.getSelectCount()>1){
                        if(!selectSpecs.contains(itemModel)) {
                            if (selectSpecs.size() == psm.getSelectCount()){
                                selectSpecs.remove(0);
                            }
                            selectSpecs.add(itemModel);
                        }
                    } else {
                        if(!selectSpecs.contains(itemModel)) {
                            selectSpecs.clear();
                            selectSpecs.add(itemModel);
                        }
                    }
                    // Only the first item with a matching description is taken for each stored
                    // spec.
                    break;
                }
            }
        }
    }

    public static void productSpceFormParams(ProductModel model,OrderParams.ProductParam product){
        // Null inputs, or missing spec lists on either side, leave the model unchanged.
        if(model==null||product==null) return;
        if(model.getSpecList()==null||
                product.getSpecList()==null) return;
        List<SpecItemModel> selectSpecs;
        for (ProductSpecModel psm :model.getSpecList()) {
            selectSpecs = model.getSelectSpecItems().get(psm.getSpecId());
            // Each group is cleared and refilled with the items whose spec id and detail id appear
            // in the param; groups with no match end up empty.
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
        // Rebuilds the product through a param with count 1, which gives a new cart item with the
        // same choices. It then gets a new thirdDetailNo so it is a separate line.
        CartProductModel cartModel = getCartModelByProductParam(cartProductToParam(productModel,1));
        cartModel.getProductModel().setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.fu_zhi_shang_pin)));
        return cartModel;
    }

    public static CartProductModel orderProductToCartModel(OrderProductModel orderProductModel){
        // Round-trips an order line through a param to get a cart item built from the catalogue.
        return CartHelps.getCartModelByProductParam(cartProductToParam(orderProductModel));
    }

    /**
     * 移除加菜订单内已存在的菜品，全部匹配移除后返回 true
     */
    public static boolean checkProductAddOrder(List<OrderParams.ProductParam> detailList,OrderModel orderModel){
        // Starts at the number of lines to place; each match below lowers it.
        int result = detailList.size();
        for (OrderProductModel orderProductModel : orderModel.getDetailList()){
            if(detailList.isEmpty()) break;
            // Only order lines added through channel "01" are compared.
            if(orderProductModel.getAddDishChannel().equals("01")){
                for (int i=0;i<detailList.size();i++){
                    OrderParams.ProductParam productParam = detailList.get(i);
                    // Each such order line removes at most one param with equal goods id and
                    // number. For example, params A×2 and B×1 against order line A×2 remove A,
                    // leave B and return false.
                    if(orderProductModel.getGoodsId()==productParam.getGoodsId()&&orderProductModel.getGoodsNumber()==productParam.getGoodsNumber()){
                        result--;
                        detailList.remove(i);
                        break;
                    }
                }
            }
        }
        // True only when every param matched, meaning the cart can be cleared.
        boolean clearCart = result<=0;
        XLog.i("订单号："+orderModel.getOrderNo()+" 创建订单/加入商品失败，清除购物车内商品："+clearCart);
        return clearCart;
    }

    /*
     * 添加临时商品
     * */
    public static synchronized void addTempProductToCart(BaseActivity ctx, ProductModel item, boolean isNowAdd, double buyCount) {
        // Only temporary goods open the edit dialog, with a starting count of 1; for other
        // products the method does nothing.
        CartProductModel calcModel = new CartProductModel(1.0, item);
        if (item.isTempGood()) {
            DialogUtils.showEditOrderProductDialog(ctx, calcModel, -1);
            return;
        }
    }

    //是否可以添加 规格商品
    public static boolean isAddSpecProduct(ProductModel showProduct, double oldProductCount, double addCount) {
        // Only split products (main spec goods id above 0) are checked; all others pass.
        if (showProduct != null && showProduct.getMainSpecGoodsId() > 0) {
            // Lowering the quantity always passes.
            if (addCount <= oldProductCount) {//减少库存
                return true;
            }
            double countCart = getCartSpecProductCount(showProduct.getMainSpecGoodsId());
            // Stock and the requested count are converted by the spec stock ratio. For example, 10
            // sellable with ratio 2 gives 20 units.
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
        // A non-positive main spec id means no split product, so the count is 0.
        if (mainSpecId <= 0) {
            return 0;
        }
        double countCart = 0;
        for (CartProductModel cartModel : ShopCartManager.getInstance().getProductList()) {
            ProductModel item = cartModel.getProductModel();
            if (item == null) {
                continue;
            }
            // Counts every cart line that shares the main spec. Non-main items are converted by
            // their ratio: 3 × ratio 2 gives 6, plus 4 of the main item makes 10.
            if (item.getMainSpecGoodsId() == mainSpecId) {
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
        // Same sum as the other overload, but the line for goodsId is excluded.
        if (mainSpecId <= 0) {
            return 0;
        }
        double countCart = 0;
        for (CartProductModel cartModel : ShopCartManager.getInstance().getProductList()) {
            ProductModel item = cartModel.getProductModel();
            if (item == null) {
                continue;
            }
            if (item.getMainSpecGoodsId() == mainSpecId && goodsId != item.getGoodsId()) {
                if (item.isNoMainSpcProduct()) {
                    countCart += AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(cartModel.getCount()), item.getSpecStockConvert()).doubleValue();
                } else {
                    countCart += cartModel.getCount();
                }
            }
        }
        // The sum is divided by oldSellCount, giving the other lines' share in that item's units.
        return AmtHelps.getConverAmtByDevide(BigDecimal.valueOf(countCart), BigDecimal.valueOf(oldSellCount)).doubleValue();
    }

    public static boolean isCheckProductCount(ProductModel showProduct) {
        // Stock is checked only for goods that are neither allowed to oversell nor flagged
        // take-self spec.
        return !showProduct.isOverSold() && !showProduct.isTakeSelfSpec();
    }

    //商品可售上限，-1 表示不检查库存
    public static double getProductMaxStock(ProductModel showProduct) {
        // Stock-checked goods take the scene show count as their limit, unless that count says
        // oversell is allowed. Goods without a stock check still get a limit when purchase limits
        // are on.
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
            // Returns -1 for no limit and never a negative limit; for example, a show count of -3
            // gives 0.
            return grCountLimit < 0 ? 0 : grCountLimit;
        }
        return -1;
    }

    public static String getProductMaxStockStr(ProductModel showProduct) {
        if (showProduct == null) {
            return "99999999";
        }
        // A product with no limit gives an empty string; a limited one gives its formatted limit.
        double maxCount = getProductMaxStock(showProduct);
        if (maxCount >= 0) {
            return StringHelp.formatDoubleCount(maxCount);
        }
        return "";
    }

    //商品 类型是否是 添加类型，如果添加类型超过库存，则自动计数为零
    public static double addProductCount(ProductModel model, double oldSellCount, boolean isReduceCart) {
        //添加类
        double addSellCount = model.getAddSaleNum();
        // Unlimited goods always add their normal add step.
        double grCountLimit = getProductMaxStock(model);
        if (grCountLimit >= 0) {
            // When the cart is not being reduced, what the cart already holds of this goods is
            // taken off the limit as well.
            if (!isReduceCart) {
                //减去购物车已有数量
                grCountLimit -= ShopCartManager.getInstance().getCountByProductId(model.getGoodsId(), true);
            }
            // For example, a limit of 10 with 3 in the cart and an old count of 5 leaves 2; with
            // an add step of 3 the method returns 2.
            grCountLimit = grCountLimit - oldSellCount;
            // At or below zero the user is told the maximum stock is reached and 0 is returned.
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
        // Refund lines hold negative counts, so "+" moves them toward zero. For example, -2
        // becomes -1 and stays; -1 becomes 0 and the line is removed.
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

        // Normal lines grow by the product's add step and go through isCanBuyCount, which may cap
        // the result at stock. A negative result means refused, and the count stays as it was.
        double allCount = isCanBuyCount(calcModel.getProductModel(), newSellCount, calcModel.getCount());
        if (allCount < 0) {
            return;
        }
        calcModel.setCount(allCount);
        ShopCartManager.getInstance().changeProductCount(position, calcModel);
    }

    public static void cartRemoveProductCount(int position, CartProductModel calcModel) {
        // Nothing happens unless this permission check passes.
        if (!AppPermissionHelps.actionCheckPermission("501156", null, true)) {
            return;
        }
        // Refund lines move one further below zero, without stock checks.
        if (calcModel.isRefund) {
            calcModel.setCount(calcModel.getCount() - 1);
            ShopCartManager.getInstance().changeProductCount(position, calcModel);
            return;
        }
        double addSellCount = AmtHelps.subtract(calcModel.getCount(), calcModel.getProductModel().getAddSaleNum());
        // Weighed goods cannot be stepped down; one press removes the whole line.
        if (calcModel.getProductModel().isWeighGoods()) {
            addSellCount = 0;
        }
        // The line is removed when the step leaves nothing, or when the count is already at or
        // below the start-sell minimum. For example, start 3 with count 3 removes it.
        if (addSellCount <= 0 || (calcModel.getProductModel().getStartSellCopies() > 0 && calcModel.getCount() <= calcModel.getProductModel().getStartSellCopies())) {
            calcModel.setCount(0);
            // Removing a box product sets a flag on the cart manager before the line is removed.
            if (calcModel.getProductModel().isBoxProduct()) {
                //加 包装费 强制重新计算包装费用直接 移除
                ShopCartManager.getInstance().isIgnorePackageBox = true;
            }
            ShopCartManager.getInstance().removeIndexProduct(position);
            return;
        }
        // A refused lower count removes the line instead of keeping an invalid count.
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
        // For a parent product the checks apply to the selected child; without one, a toast is
        // shown and -1 returned.
        ProductModel showProduct = showProduct2.isParentProduct() ? showProduct2.getSelectChindModel() : showProduct2;
        if (showProduct == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shang_pin_shu_ju_you_wu_i));
            return -1;
        }
        // Raising, or a first add (old count 0 or less), checks sale status and stock. Lowering
        // only checks the start-sell minimum.
        if (oldCount <= 0 || newCount >= oldCount) {
            if (!isProductCheckOut(showProduct)) {
                return -1;

            }
            // What other lines of the same goods hold: the cart total for this id minus this
            // line's old count, never below 0.
            double canBuyCount = ShopCartManager.getInstance().getCountByProductId(showProduct.getGoodsId(), true);
            if (oldCount >= 0) {
                canBuyCount -= oldCount;
            }
            if (canBuyCount < 0) {
                canBuyCount = 0;
            }


            // A new count of 0 means "pick a default": the start-sell copies when nothing is in
            // the cart, else the add step. A value of 1 or less is then replaced by getInitCount,
            // for example 3 for a union of three tables.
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
                // For example, stock 10 with 7 held by other lines leaves 3 for this line.
                maxCount = maxStock - canBuyCount;
                if (maxCount <= 0) {
                    //数量已达到上限
                    AppInfoUtils.toast(matProductStr + I18nUtils.getString(R.string.inventory_shortage));
                    return -1;
                }
                // Refused when the whole stock is below the start-sell minimum, since even a first
                // purchase could not reach it.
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
                        // A first purchase with a start-sell minimum is refused rather than
                        // capped, since a capped amount could fall below that minimum.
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
            if (showProduct.getStartSellCopies() > 0 && cartCount + newCount < showProduct.getStartSellCopies()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_zui_di_qi_shou_shu_liang_b) +
                        StringHelp.formatDoubleCount(showProduct.getStartSellCopies()));
                return -1;
            }
        }
        // A result of zero is never returned as a valid count.
        if (newCount == 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gai_shang_pin_zui_di_qi_shou_shu_liang_bi_xu_da_yu_ling));
            return -1;
        }
        return newCount;
    }


    public static boolean isProductCheckOut(ProductModel showProduct) {
        // A null product, or one on sale, passes.
        if (showProduct == null) {
            return true;
        }
        if (!showProduct.isNotSell()) {
            return true;
        }
        // A product outside its validity period is refused with a toast.
        if (!showProduct.isValidityPeriod()) {
            AppInfoUtils.toast(R.string.product_sell_over_time);
            return false;
        }
        // A not-on-sale product is refused when this permission check returns true, and passes
        // otherwise.
        boolean isCanBuy1 = AppPermissionHelps.actionCheckPermission("501181", null, false);
        if (isCanBuy1) {
            AppInfoUtils.toast(R.string.product_sell_out);
            return false;
        }
        return true;
    }

    //商品  添加到购物车
    public static boolean addProductToCart(BaseActivity ctx, ProductModel showProduct, boolean isNowAdd, double buyCount) {
        // Not triggered by the match view, so the match-view exceptions do not apply; the cart is
        // notified.
        return addProductToCart(ctx, null, showProduct, isNowAdd, buyCount, true);
    }

    //商品  添加到购物车
    public static boolean addProductToCartSX(BaseActivity ctx, FyProductMatchCtrlView view, ProductModel showProduct, double buyCount) {
        // Speaks the click prompt first, then adds as a non-scan add from the match view.
        VoiceSpeaker.getInstance().speakClickProduct();
        return addProductToCart(ctx, view, showProduct, false, buyCount, true);
    }

    //商品  添加到购物车
    public static boolean addProductToCart(BaseActivity ctx, FyProductMatchCtrlView view,
                                           ProductModel showProduct2, boolean isNowAdd, double buyCount, boolean notifyCart) {
        double addCount = buyCount;
        // While the scanner input is locked during payment no product can be added.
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

        // Only scan-style adds (isNowAdd) speak the click prompt.
        if (isNowAdd) {
            VoiceSpeaker.getInstance().speakClickProduct();
        }

        //是否由商品匹配视图触发
        boolean isFyProductMatchSXView = view != null;

        //重新从 本地 获取商品信息，取得缓存获取
        ProductModel productModel = SqliteProductManager.getInstance().findProduct(showProduct2.getGoodsId());
        // Rules below use the freshly loaded local product, while the passed model supplies the
        // pre-amount, temp and plate flags.
        if (productModel == null) {
            ctx.toast(I18nUtils.getString(R.string.product_not_exists_sync));
            return false;
        }

        if (isNowAdd) {
            // A not-on-sale product is refused only for scan-style adds; other paths reach
            // isCanBuyCount instead.
            if (productModel.isNotSell()) {
                ctx.toast(I18nUtils.getString(R.string.product_sell_out));
                return false;
            }
        }


        // When an age check is needed the method returns true at once. The listener calls this
        // method again with the same arguments after the check succeeds.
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

        // Pre-packaged goods go straight into the cart with the given count, skipping stock and
        // info checks.
        if (showProduct2.isPreAmt()) {
            CartProductModel calcModel = new CartProductModel(buyCount, showProduct2);
            ShopCartManager.getInstance().addProduct(calcModel, notifyCart);
            return true;
        }

        double countKG = FyWeightViewManager.getInstance().getLastCountKg();

        // The empty branch covers every case that must not add from the scale. A weighed product
        // is added straight from the scale only when the scale shows weight, it is not a scan,
        // auto-confirm is on, it is not a zero-default price change, and it is not a package, spec
        // or parent product.
        if (((productModel.isChangePriceProduct() && SSAppConfig.getProductConfig().isChangePriceDefaultZero()) || isNowAdd || !SSAppConfig.getProductConfig().isNoConfirmWeightProduct()) || !(countKG > 0) ||
                !productModel.isWeighGoods() || productModel.isPackage() || productModel.isHasSpecRelate() || productModel.isParentProduct()) {
        } else {
            //有称重直接放入
            productModel.useWeightNum();
            // The kilogram reading is converted into the product's stock unit before the line is
            // created.
            double count1 = AmtHelps.kgToUnitCount(productModel.getStockUnit(), countKG);
            CartProductModel calcModel = new CartProductModel(count1, productModel);
            ShopCartManager.getInstance().addProduct(calcModel, notifyCart);
            FyWeightViewManager.getInstance().setGoodsPrice(productModel.getCashierDisAmt(), productModel.getStockUnit());
            return true;
        }

        // Stock and limit fields of the fresh local product are copied onto the passed model, so
        // its later checks see current values.
        showProduct2.setGoodsCount(productModel.getGoodsCount());
        showProduct2.setRequiredAttr(productModel.getRequiredAttr());
        showProduct2.setSaleCopiesLimit(productModel.getSaleCopiesLimit());
        if (showProduct2.fromPlate()) {
            // Plate ids from the passed model are added to the local product's list.
            productModel.plateUUIDList.addAll(showProduct2.plateUUIDList);
        }
        long maxGrqGoodsCount = CartHelps.getInitCount();

        // The line starts at getInitCount; the real count is set further down.
        CartProductModel calcModel = new CartProductModel(maxGrqGoodsCount, productModel);
        //加载限购数量
        calcModel.updateCalcProductModel();
        // Parent products always open the product view so a child can be chosen, and return true
        // without adding.
        if (productModel.isParentProduct()) {
            //组合商品 展示组合子商品变更
            productModel.parseChildProducts();
            calcModel.updateUnionCount(true);
            AppViewManager.getInstance().showProductModelView(-1, calcModel, isNowAdd);
            return true;
        }

        //是否已指定购买数量
        boolean hasBuyCount = false;
        // Only when not triggered by the match view and no count is given is the default count
        // worked out by isCanBuyCount. A given count, or the match view, skips the stock check
        // here.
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

        // The info view is shown only when no count was given and the product is not from a plate,
        // and either a scan with scan-info on, a weighed product outside the match view, or a
        // product that needs its info shown.
        boolean isShowInfo = !hasBuyCount && !showProduct2.fromPlate() && (isNowAdd && SSAppConfig.getProductConfig().isScanShowInfo()
                || (!isFyProductMatchSXView) && productModel.isWeighGoods() || ProductUtils.isShowInfo(productModel));

        calcModel.setCount(addCount);
        // Union counts are refreshed after the count is set, since they derive from it.
        calcModel.updateUnionCount(true);

        //临时商品，不需要直接加入 购物车
        if (showProduct2.isTempGood()) {
            // Temporary goods always go through the edit dialog instead of straight into the cart.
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
            // The view opens instead of adding when details are needed or when
            // LMAppConfig.isChaYinBusi is set.
            AppViewManager.getInstance().showProductModelView(-1, calcModel, isNowAdd);
            return true;
        }

        ShopCartManager.getInstance().addProduct(calcModel, notifyCart);
        return true;
    }

    public static long getInitCount() {
        // Outside desk business one unit is the starting count.
        if (!LMAppConfig.isDeskBusi) {
            return 1;
        }

        List<DeskInfoModel> list = DeskStateManager.getInstance().getBookTableList();
        if (list != null) {
            // A booked-table list that is not null wins even when empty, giving 0.
            return list.size();
        }

        DeskInfoModel deskInfoModel = DeskStateManager.getInstance().getListenerDeskInfo();
        // A union table starts with one unit per table in the union.
        if (deskInfoModel != null && deskInfoModel.isUnionTable()) {
            return DeskStateManager.getInstance().getUnionTableListCount(deskInfoModel.getMainTermId());
        }
        return 1;
    }


    //处理预打包商品条码
    public static CartProductModel isPrePkgProduct(String barcode, int sceneType) {
        int barLen = barcode.length();
        // Only 13-, 18- and 20-digit codes are parsed; any other length gives null.
        if (TextUtils.isEmpty(barcode) || (barLen != 13 && barLen != 18 && barLen != 20)) {
            return null;
        }
        try {
            boolean isXZCode = barLen == 18 || barLen == 20;
            // The last digit must equal the check digit worked out from the rest, otherwise the
            // code is not treated as pre-packaged.
            int checkCode = Integer.parseInt(barcode.substring(barLen - 1, barLen));
            int newCheck = calcCheckCode(barcode);
            if (newCheck != checkCode) {
                //校验码不对，不达到要求
                return null;
            }
            //取商品信息
            String newBarCode = barcode.substring(0, 7);
            // The first seven digits are the lookup code; when several products match, only the
            // first is used.
            CartProductModel calcModel = null;
            List<ProductModel> productModels = SqliteProductManager.getInstance().getProductWithBarcode(newBarCode, sceneType);
            if (productModels != null && productModels.size() > 0) {
                ProductModel productModel = productModels.get(0);
                long wgtAmt = 0;
                double countKG = 0;
                // 20-digit layout: amount in digits 7 to 13, weight in 14 to 18, check digit at
                // 19. The unit price is derived from the list price, amount and converted weight,
                // and the source is marked fromType 3.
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
                    // 13-digit layout: amount in digits 7 to 11, check digit at 12. The quantity
                    // is derived from the amount and the cashier price, marked fromType 1 with
                    // calc model "2".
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
                // The product is switched to weight-number mode and given a new identity, so each
                // scan is a separate line.
                productModel.useWeightNum();
                productModel.refreshUUID(0);
                productModel.setBefourCalcModel(productModel.getCalcModel());
                // The cart count is the derived weight or quantity.
                calcModel = new CartProductModel(countKG, productModel);
                //重新计算预打包价格
                AppCalcManager.getInstance().prePackageProductAutoDiscount(calcModel);
            }

            return calcModel;
        } catch (Exception e) {
            // Any number parse error, or other failure, gives null, the same as no match.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算商品条码的校验码
     */
    public static int calcCheckCode(String barcode) {
        int barLen = barcode.length();
        // Lengths other than 13, 18 and 20 give 0.
        if (barLen == 13 || barLen == 18 || barLen == 20) {
            //计算偶数位
            int ouShu = 0;
            int jiShu = 0;
            int checkCode = 0;
            int i = 2;
            // Digits are read from the second to last toward the first. The digit next to the
            // check digit goes into the weight-3 sum, and the weights then alternate 3, 1.
            for (int j = barLen - 1; j > 0; j--) {
                int digit = Integer.parseInt(barcode.substring(j - 1, j));
                if (i % 2 == 0) {
                    ouShu += digit;
                } else {
                    jiShu += digit;
                }
                i++;
            }
            // For example, data "123456789012" gives weight-3 digits 2+0+8+6+4+2 = 22 and weight-1
            // digits 1+9+7+5+3+1 = 26; 22×3+26 = 92, 92 mod 10 = 2, and 10-2 gives check digit 8.
            checkCode = ((ouShu * 3) + jiShu) % 10;
            checkCode = 10 - checkCode;
            // A sum that is already a multiple of 10 would give 10, which becomes 0.
            if (checkCode > 9) {
                checkCode %= 10;
            }
            return checkCode;
        }
        return 0;
    }

    /**
     * 由服务端数据创建本地参数
     */
    public static void mealOrderInfoToParams(MealOrderInfoModel mealOrderInfoModel, OrderParams params) {

        // Copies order-level fields from the server order first, then rebuilds detailList from its
        // goods lines.
        params.setOrderNo(mealOrderInfoModel.getOrderNo());
        params.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());
        params.setWorkCashierId(mealOrderInfoModel.getOpenCashierId());      // 多人独立开台，收款人可能是开台人
        if (mealOrderInfoModel.getTicketInfo() != null) {
            // The ticket info is rebuilt through its JSON form into a new model rather than
            // shared.
            params.setTicketInfo(new OrderTicketModel(mealOrderInfoModel.getTicketInfo().toJSONObject()));// 优惠券信息
        }
        params.setParentOrderNo(mealOrderInfoModel.getParentOrderNo()); // 上级订单号，子订单
        params.setCashierDisAmt(mealOrderInfoModel.getCashierDisAmt()); // 整单优惠金额
        params.setCashierDiscount(mealOrderInfoModel.getCashierDiscount());  // 整单优惠折扣
        params.setUserMemo(mealOrderInfoModel.getUserMemo());
        params.setMealCode(mealOrderInfoModel.getMealCode());
        params.setOrderModel(mealOrderInfoModel.getOrderModel());
        params.setOrderCancelType(mealOrderInfoModel.getOrderCancelType()); // 订单取消类型，有值，表明是部分作废订单
        params.setCashPledgeOrderNo(mealOrderInfoModel.getCashPledgeOrderNo()); // 押金关联的开台单号
        params.setPartPay(mealOrderInfoModel.getIsMainOrder());     // 也叫分单模式
        params.setBuffetStartTimeLimit(mealOrderInfoModel.getBuffetStartTimeLimit());
        params.setBuffetEndTimeLimit(mealOrderInfoModel.getBuffetEndTimeLimit());
        params.setTakeoutFlag(mealOrderInfoModel.getTakeoutFlag());
        // 是否含有自助餐标准的数据
        params.setHasNormalStandard(mealOrderInfoModel.getHasNormalStandard());
        // A takeout order gets the takeout note appended to its memo, with a comma only when a
        // memo already exists.
        if ("1".equals(params.getTakeoutFlag())) {
            params.setUserMemo((TextUtils.isEmpty(params.getUserMemo()) ? "" : params.getUserMemo() + ",") + "外带");// 外带
        }
        params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithList(mealOrderInfoModel.getCommissionCalcList()));

        List<MealOrderProductModel> productList = mealOrderInfoModel.getDetailList();
        if (productList != null && productList.size() > 0) {
            // Any existing detailList on params is replaced, not extended.
            List<OrderParams.ProductParam> list = params.detailList = new ArrayList<>(productList.size());
            OrderParams.ProductParam orderParam;
            for (MealOrderProductModel productModel : productList) {
                // Tax, service tip and surcharge lines are skipped, so only goods lines are
                // rebuilt.
                if (productModel.isTaxNewFeeProduct() || productModel.isTaxFeeProduct() || productModel.isServiceTip() || productModel.isSurchargeProduct()) {
                    continue;
                }
                orderParam = new OrderParams.ProductParam();
                // The line is added before its fields are filled; the same object is then filled
                // in place.
                list.add(orderParam);

                orderParam.setDetailNo(productModel.getDetailNo());          // 订单明细ID
                orderParam.setThirdDetailNo(productModel.getThirdDetailNo()); // 订单明细的第三方业务号
                orderParam.setDetailModel(productModel.getDetailModel()); // 菜品的交付方式
                orderParam.setScteCartNo(productModel.getScteCartNo()); // 套餐对应的购物车编号
                orderParam.setGoodsId(productModel.getGoodsId());

                orderParam.setFreeTaxRateStr(productModel.getFreeTaxRateStr());
                orderParam.goodsNumber = productModel.getGoodsNumber();         // 商品数量
                orderParam.goodsName = productModel.getGoodsName();
                orderParam.goodsUnit = productModel.getGoodsUnit();
                orderParam.goodsPrice = productModel.getGoodsPrice();            // 商品单价
                orderParam.isGoodsDiscount = productModel.isGoodsDiscount();    // 会员商品折扣标记 0-不享受会员折扣 1-享受会员折扣
                orderParam.cashierDisPrice = productModel.getCashierDisPrice(); // 收银员定义的优惠金额
                orderParam.goodsMemberPrice = productModel.getGoodsMemberPrice();// 会员价
                orderParam.goodsMemberPoints = productModel.getGoodsMemberPoints();// 会员积分或成长值
                orderParam.goodsCashierDiscount = productModel.getGoodsCashierDiscount(); // 收银员定义的折扣
                // Update type 20 marks the line as only updating its thirdDetailNo.
                orderParam.onlyUpdateThirdDetailNo = productModel.getOnlyUpdateType() == 20; // 仅用于更新第三方明细编号
                orderParam.dishCashierId = productModel.getDishCashierId(); // 菜品收银员号
                orderParam.setDisDiscountReason(productModel.getDisDiscountReason()); // 商品优惠回收

                orderParam.setDishState(productModel.getDishState());  // 菜品出品状态
                orderParam.setDishTalvatiaId(productModel.getDishTalvatiaId());   // 菜品在富友的ID
                orderParam.setDishCrtTm(productModel.getDishCrtTm());    // 菜品下单时间
                orderParam.setDetailCallTm(productModel.getDetailCallTm());
                orderParam.setDishServedTm(productModel.getDishServedTm());  // 联单之后的 上菜时间
                orderParam.setDishTransferTm(productModel.getDishTransferTm());
                orderParam.setDishHurriedTm(productModel.getDishHurriedTm());
                orderParam.setDishRefundTm(productModel.getDishRefundTm());
                orderParam.setDetailMemo(productModel.getDetailMemo());
                orderParam.setDetailPayDate(productModel.getDetailPayDate());
                orderParam.setDishUpdTm(productModel.getDishUpdTm());
                orderParam.setDishUserMemo(productModel.getDishUserMemo());
                orderParam.setDishCashierMemo(productModel.getDishCashierMemo());
                orderParam.setDishCancelReason(productModel.getDishCancelReason());

                orderParam.setPromotionId("" + productModel.getPromotionId()); // 促销关联的ID
                orderParam.setGoodsPromotionWay(productModel.getGoodsPromotionWay());
                orderParam.setDishHasHurried(productModel.getDishHasHurried());
                orderParam.setKitchenPrint(productModel.getKitchenPrint());
                orderParam.setDishHasFinish(productModel.getDishHasFinish());
                orderParam.setDishPrintState(productModel.getDishPrintState()); // 出菜通知打印状态
                orderParam.setCalcModel(productModel.getCalcModel()); // 计算模式
                orderParam.setPrePackageedAmt(productModel.getPrePackageedAmt()); // 预连单金额
                orderParam.setPrintSerialNo(productModel.getPrintSerialNo());     // 打印流水号
                orderParam.setGoodsEmployeeCommission(productModel.getGoodsEmployeeCommission()); // 员工提成

                orderParam.isWeighGoods = productModel.getIsWeighGoods();
                orderParam.goodsBasket = productModel.getGoodsBasket();
                orderParam.setIsOprByPad(productModel.getIsOprByPad()); // 是否由平板操作

                orderParam.setDetailVersion(productModel.getDetailVersion()); // 明细版本
                orderParam.setIsDishConfirm(productModel.getIsDishConfirm()); // 是否需要确认

                orderParam.setGoodsExtraPrice(productModel.getGoodsExtraPrice());
                orderParam.setGoodsExtraDisPrice(productModel.getGoodsExtraDisPrice());

                orderParam.setIsFixedPriceGoods(productModel.getIsFixedPriceGoods());
                orderParam.setDetailModel(productModel.getDetailModel());
                orderParam.setDishPayState(productModel.getDishPayState());
                orderParam.setDishHasPackage(productModel.getDishHasPackage());
                orderParam.setDetailStandardData(productModel.getDetailStandardData());
                orderParam.setPreCalculatedGoodsPayAmt(productModel.getPreCalculatedGoodsPayAmt());

                // Temporary packages are marked custom so getCartModelByProductParam rebuilds them
                // without a catalogue package.
                if (productModel.isTempPackage()) {
                    // 标记临时套餐的标识,套餐且是临时套餐
                    orderParam.setCustomPackage("1");
                }
                orderParam.setDetailType(productModel.getDetailType());        // 明细类型
                orderParam.setCancelMinCostFlag(productModel.getCancelMinCostFlag()); // 是否是最低消费退菜

                orderParam.setExtraFee(productModel.getExtraFee());
                orderParam.setPackFee(productModel.getPackFee());
                orderParam.setServiceFee(productModel.getServiceFee());
                orderParam.setIsIncludeIncome(productModel.getIsIncludeIncome());
                // Union splits are copied for every goods line, package or not.
                unionProductList(productModel.getUnionDetailList(),orderParam);
                // Package lines carry option goods, each with its own option specs; other lines
                // carry plain specs. A line never gets both.
                if (productModel.isPackage()) {

                    List<MealOrderProductModel> pkgOptionGoodsList = productModel.getPkgOptionGoodsList();
                    if(pkgOptionGoodsList != null && pkgOptionGoodsList.size() > 0 ) {
                        List<OrderParams.PkgOptionGoodsParams> pkgOptionList = new ArrayList<>(pkgOptionGoodsList.size());
                        orderParam.setPkgOptionGoodsList(pkgOptionList);    // 套餐包含的选项商品
                        OrderParams.PkgOptionGoodsParams optionGoodsParam;
                        for (MealOrderProductModel pkgOptionGoodsModel : pkgOptionGoodsList) {
                            // The option's package relation id is passed with its goods id.
                            optionGoodsParam = new OrderParams.PkgOptionGoodsParams(pkgOptionGoodsModel.getGoodsId(), pkgOptionGoodsModel.getGoodsPkgeRelateId());
                            optionGoodsParam.setPkgGoodsExtraPrice(pkgOptionGoodsModel.getPkgGoodsExtraPrice());
                            optionGoodsParam.setPkgGoodsCopies(pkgOptionGoodsModel.getPkgGoodsCopies());
                            optionGoodsParam.setThirdDetailNo(pkgOptionGoodsModel.getThirdDetailNo());
                            optionGoodsParam.setDetailNo(pkgOptionGoodsModel.getDetailNo());
                            optionGoodsParam.setPackageDishMemo(pkgOptionGoodsModel.getPackageDishMemo());
                            optionGoodsParam.setPackageNumber(pkgOptionGoodsModel.getPackageNumber());
                            optionGoodsParam.setScteCartNo(pkgOptionGoodsModel.getScteCartNo());
                            optionGoodsParam.setDetailPayDate(pkgOptionGoodsModel.getDetailPayDate());
                            optionGoodsParam.setCalcNumber(pkgOptionGoodsModel.getCalcNumber());
                            // Temporary package options also carry their name, with the package
                            // number as goods number.
                            if (productModel.isTempPackage()) {
                                optionGoodsParam.setGoodsName(pkgOptionGoodsModel.getGoodsName());
                                optionGoodsParam.setGoodsNumber(pkgOptionGoodsModel.getPackageNumber());
                            }
                            pkgOptionList.add(optionGoodsParam);

                            List<MealOrderSpecModel> specList = pkgOptionGoodsModel.getOptionSpecList(); // 选项商品的规格
                            if (specList != null && specList.size() > 0) {
                                List<OrderParams.PkgOptionSpecParams> optionSpecList = new ArrayList<>(specList.size());
                                optionGoodsParam.setOptionSpecList(optionSpecList);

                                OrderParams.PkgOptionSpecParams optionSpecParams;
                                for (MealOrderSpecModel specModel : specList) {
                                    optionSpecParams = new OrderParams.PkgOptionSpecParams();
                                    // Option specs use the server spec's detail name as their
                                    // description.
                                    setSpecParam(optionSpecParams, specModel);
                                    optionSpecParams.detailName = specModel.getDetailName();
                                    optionSpecList.add(optionSpecParams);
                                }
                            }
                        }
                    }
                }else{
                    if(productModel.getSpecList() != null && productModel.getSpecList().size() > 0 ){
                        List<OrderParams.ProductSpecParam> specParamList = new ArrayList<>(productModel.getSpecList().size());
                        orderParam.setSpecList(specParamList);
                        OrderParams.ProductSpecParam specParam;
                        for (MealOrderSpecModel orderSpecModel : productModel.getSpecList()) {
                            // A new spec param is built per server spec, keeping repeated entries
                            // as separate params.
                            specParam = setSpecParam(null, orderSpecModel);
                            specParamList.add(specParam);
                        }
                    }
                }
            }
        }
    }


    /**
     * 将选择的规格参数转换
     *
     * @param productModel 页面的数据Model
     * @param single_product_param 订单商品参数
     */
    public static void addProductSpec(boolean isOneClone, ProductModel productModel, OrderParams.ProductParam single_product_param) {

        ProductSpecModel specModel;
        // Only goods with spec relations send specs; the flag is passed on to addListSpecParam
        // unchanged.
        if (productModel.isHasSpecRelate()) {
            for (Long specId : productModel.getSelectSpecItems().keySet()) {
                specModel = productModel.findSpecModel(specId);
                for (SpecItemModel itemModel : productModel.getSelectSpecItems().get(specId)) {
                    addListSpecParam(isOneClone, single_product_param.getSpecList(), null, specModel, itemModel);
                }
            }
        }
    }

    public static void addListSpecParam(boolean isOneClone, List<OrderParams.ProductSpecParam> list, OrderParams.ProductSpecParam orderParam, ProductSpecModel specModel, SpecItemModel specItemModel) {

        // The same object is built once and either stored once with its count or added repeatedly.
        OrderParams.ProductSpecParam specParam = setSpecParam(orderParam, specModel, specItemModel);

        // Counts of 1 or less give one entry.
        int count = 1;
        if (specItemModel.count > 1) {
            count = (int) specItemModel.count;
        }
        // 如果需要克隆第一个 或者 单个
        if (isOneClone || count == 1) {
            specParam.count = count;// 参数会根据数量算好，不用复制了
            list.add(specParam);
        } else {
            int temp = 0;
            while (temp < count) {
                list.add(specParam);
                temp++;
            }
        }
    }

    /**
     * 根据选择规格的模型转参数
     */
    public static OrderParams.ProductSpecParam setSpecParam(OrderParams.ProductSpecParam orderParam, ProductSpecModel specModel, SpecItemModel specItemModel) {
        // Fills the given param, or a new one when null, from the chosen item and its group.
        if(orderParam == null)orderParam = new OrderParams.ProductSpecParam();

        orderParam.specId = specItemModel.getSpecId();             // 规格Id
        orderParam.specDetailId = specItemModel.getSpecDetailId();        // 规格行ID
        // The extra price is the item's base price.
        orderParam.detailExtraPrice = specItemModel.getBasePrice();

        orderParam.detailTempId = specItemModel.getDetailTempId();      // 规格明细的模板ID
        orderParam.isUpPackagePrice = specItemModel.getIsUpPackagePrice(); // 是否加套餐价
        orderParam.specName = specModel.getSpecName();
        orderParam.specDetailDesc = specItemModel.getDetailDesc(); //规格明细描述
        orderParam.specType = specModel.getSpecType();             //规格类型
        orderParam.markupType = specModel.getMarkupType();         // 加价方式
        // For example, a one-spec-price item with base price 300 sends specAddPrice 300; any other
        // pricing sends 0.
        orderParam.specAddPrice = orderParam.isOneSpecPrice() ? orderParam.detailExtraPrice : 0;        // 规格金额，单规格价格时取规格加价，否则为 0
        return orderParam;
    }

    public static OrderParams.ProductSpecParam setSpecParam(OrderParams.ProductSpecParam orderParam, MealOrderSpecModel specModel) {
        // Same mapping as the item-based overload, taking every value from a server spec.
        if(orderParam == null)orderParam = new OrderParams.ProductSpecParam();

        orderParam.specId = specModel.getSpecId();             // 规格Id
        orderParam.specDetailId = specModel.getSpecDetailId();        // 规格行ID
        orderParam.detailExtraPrice = specModel.getDetailExtraPrice();

        orderParam.detailTempId = specModel.getDetailTempId();      // 规格明细的模板ID
        orderParam.isUpPackagePrice = specModel.getIsUpPackagePrice(); // 是否加套餐价
        orderParam.specName = specModel.getSpecName();
        orderParam.specDetailDesc = specModel.getSpecDetailDesc(); //规格明细描述
        orderParam.specType = specModel.getSpecType();             //规格类型
        orderParam.markupType = specModel.getMarkupType();         // 加价方式
        orderParam.specAddPrice = orderParam.isOneSpecPrice() ? orderParam.detailExtraPrice : 0;        // 规格金额，单规格价格时取规格加价，否则为 0
        return orderParam;
    }

    /**
     * 从购物车中获取未删除且未支付的菜品
     * @param cartList 购物车中的所有菜品
     */
    public static List<CartProductModel> getWaitPayProductList(List<CartProductModel> cartList) {
        // An empty or null input gives a new empty list, never null.
        if(cartList == null || cartList.size() < 1){
            return new ArrayList<>(1);
        }
        // Works on a copy, so the caller's list is not changed.
        List<CartProductModel> selectedList = new ArrayList<>(cartList);
        Iterator<CartProductModel> iterator = selectedList.iterator();
        CartProductModel productModel;
        while (iterator.hasNext()) {
            productModel = iterator.next();
            // Deleted and fully paid items are removed; everything else is waiting for payment.
            if(productModel.getProductModel().isDelete || productModel.getProductModel().isPayDone){
                iterator.remove();
            }
        }
        return selectedList;
    }

    /**
     * 获取订单中支付信息、分批次的支付对应的菜品
     */
    public static  Map<String, OrderPayGroupModel> getOrderPayGroupMap(OrderModel orderModel, String payBatchNo){
        // Returns null when the order has no pay records.
        if(orderModel == null || orderModel.getPayRecordList() == null || orderModel.getPayRecordList().size() < 1)return null;
        // An empty batch number groups every batch; otherwise only that batch is grouped.
        boolean isAllPay = TextUtils.isEmpty(payBatchNo);
        // 支付流水和支付的商品分组
        Map<String, OrderPayGroupModel> payGroupModelMap = new LinkedHashMap<>(orderModel.getPayRecordList().size() );
        // 订单中的商品
        List<OrderProductModel> detailList = new ArrayList<>(orderModel.getDetailList());
        Iterator<OrderProductModel> detailIterator = detailList.iterator();
        while (detailIterator.hasNext()) {
            OrderProductModel orderProductModel = detailIterator.next();
            // Only lines paid successfully take part.
            if(!orderProductModel.isProductPaySuc()){
                // 过滤掉未支付成功的商品
                detailIterator.remove();
            }
        }

        OrderPayGroupModel groupModel;
        for (OrderPayModel payModel : orderModel.getPayRecordList()) {
            // 可退款的支付流水，会员卡内部支付除外
            if (payModel.isCanRefund() && !"account".equals(payModel.getPayType())) {
                if (isAllPay || payBatchNo.equals(payModel.getPayBatchNo())) {
                    groupModel = payGroupModelMap.get(payModel.getPayBatchNo());
                    // 如果没有此批次的商品列表，新建
                    if (groupModel == null) {
                        groupModel = new OrderPayGroupModel();
                        groupModel.orderNo = payModel.getSecondOrderNo();
                        groupModel.payBatchNo = payModel.getPayBatchNo();
                        payGroupModelMap.put(groupModel.payBatchNo, groupModel);
                    }
                    // 查找此批次支付的商品，加到对应的批次
                    Iterator<OrderProductModel> iterator = detailList.iterator();
                    while (iterator.hasNext()) {
                        OrderProductModel productModel = iterator.next();
                        // 商品的支付批次号，等于支付流水的支付批次号
                        if (groupModel.payBatchNo.equals(productModel.getDetailPaySsn())) {
                            // The refund item is tied to the pay record that first claimed the
                            // line.
                            RefundProductModel refundProductModel = new RefundProductModel(productModel, payModel);
                            groupModel.orderProductList.add(refundProductModel);
                            // 从商品列表中移除
                            iterator.remove();
                        }
                    }
                    // A batch paid by several records sums their refundable amounts; for example
                    // 3000 and 2000 give 5000.
                    groupModel.totalPayAmt += payModel.getCanRefundAmt();
                    // Records are kept by pay serial number within their batch.
                    groupModel.payMap.put(payModel.getPaySsn(), payModel);
                }
            }
        }
        // 排序
        for (OrderPayGroupModel value : payGroupModelMap.values()) {
            // Each group's entries are sorted after all records are in.
            value.paySort();
        }
        return payGroupModelMap;
    }



    /**
     * 获取台位上的押金订单号
     *
     * @param tableNo
     * @return
     */
    public static long getTableDepositOrderNo(String tableNo) {
        // Gives 0 when no deposit order is stored for the table.
        return SharedPreferencesUtil.get("depositOrderNo_" + tableNo, 0l);
    }

    public static void resetTableDepositOrderNo(String tableNo) {
        // Resetting stores 0 rather than removing the key, and also removes the table's
        // desk-change print key.
        saveOrUpdateTableDeposit(tableNo, 0l);
        SharedPreferencesUtil.remove("print_key_desk_change_" + tableNo);
    }

    /**
     * @param secondOrderNo 押金订单号
     */
    public static void saveOrUpdateTableDeposit(String tableNo, long secondOrderNo) {
        // The key is the table number with a fixed prefix, shared with getTableDepositOrderNo.
        SharedPreferencesUtil.put("depositOrderNo_" + tableNo, secondOrderNo);
    }


    //region 订单支付数据处理
    public static String newThirdOrderNo(String cashierID) {
        // The argument is only label text, prefixed with the localized client label; the number
        // itself is produced from the terminal id.
        return ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.ke_hu_duan) + cashierID, LoginCtrl.getInstance().getUserModel().getTermId());
    }

    public static String newThirdDetailNo(String cashierID) {
        // Same labelling as newThirdOrderNo; callers pass a localized reason text.
        return ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.ke_hu_duan) + cashierID, LoginCtrl.getInstance().getUserModel().getTermId());
    }


    /**
     * 是 吧台订单 拆单
     */
    public static boolean isBarOrder(OrderModel order) {
        // A bar order is the same as per-product multi-pay.
        return order.isProductMultiPay();
    }

    /**
     * 是否 dcb 点餐 app 快速订单
     */
    public static boolean isDcbFastOrder(OrderModel order) {
        // True only when the user memo is six characters long, the account memo is "dcb", and the
        // memo equals the app order remark constant.
        return (order.getUserMemo().length() == 6 && "dcb".equals(order.getAccountMemo())) &&
                AppConst.APP_CAST_ORDER_REMARK.equals(order.getUserMemo());
    }

    /**
     * 是否更新取餐码
     */
    public static boolean isUpdatOrderMealCode(MqttOrderModel orderModel, OrderModel dbOrderModel) {
        // mqtt 推送的订单是否存在
        boolean isHuizhouVns = orderModel != null;
        // An MQTT order flagged as a meal order never updates its meal code.
        if (isHuizhouVns && "1".equals(orderModel.isMealOrder)) {
            return false;
        }

        // 非富友渠道的订单不处理
        if (dbOrderModel != null && !DataConstants.ChannelType.FyChannels.contains(dbOrderModel.getChannelType())) {
            // A local order from a channel outside the channel list is not handled.
            return false;
        }

        // 不需要更新取餐码
        if (orderModel != null && !orderModel.isUpdateMealCode) {
            // The MQTT order can switch updating off through its own flag.
            return false;
        }

        // 小程序
        boolean isChannelSmallApp = isHuizhouVns && (DataConstants.ChannelType.FyMinApp.contains(orderModel.channelType));

        // An MQTT order with an empty channel counts as a listed channel.
        boolean isFyChannel = isHuizhouVns && (TextUtils.isEmpty(orderModel.channelType) || DataConstants.ChannelType.FyChannels.contains(orderModel.channelType));
        boolean isStatusIn01 = isHuizhouVns && "01".equals(orderModel.orderStatus);

        // 重单、押金单、子单、挂账作废单、取消单，都不做取餐码的处理
        if (dbOrderModel != null
                && (dbOrderModel.isHeavyOrder() || dbOrderModel.isDeposit() || dbOrderModel.isChildOrder() || dbOrderModel.isGroupCreditCancel() || dbOrderModel.isCancelOrder())
                ) {
            // Heavy, deposit, child, credit-cancelled and cancelled orders never get meal-code
            // handling.
            return false;
        }

        /**
         * 1. mqtt 订单是富友渠道的
         * 2. 同一终端，或者小程序订单且本机是默认终端
         * 3. 订单状态在更新取餐码的状态中
         */
        boolean isDefaultDevice = LoginCtrl.getInstance().getUserModel().isDefaultDevice();

        // An update is considered only for an MQTT order of a listed channel whose status is not
        // "01"; every other case ends at the final false.
        if (isHuizhouVns && isFyChannel && !isStatusIn01) {
            // The payment must be on this terminal or carry no terminal id. A small-app order also
            // qualifies on the default device.
            boolean isSamePaid = (TextUtils.isEmpty(orderModel.termId) || LoginCtrl.getInstance().getUserModel().getTermId().equals(orderModel.termId));
            isSamePaid |= (isChannelSmallApp && isDefaultDevice);
            // The status must be one of the update states.
            boolean isPaySuccess = !TextUtils.isEmpty(orderModel.orderStatus) && DataConstants.OrderStatus.updateMealCodeStates.contains(orderModel.orderStatus);
            if (isSamePaid && isPaySuccess) {
                // Channel "01" orders with auto meal codes keep a meal code they already have; all
                // other orders default to updating.
                boolean isPaymentMinApp = (dbOrderModel != null && "01".equals(dbOrderModel.getChannelType()));
                // 渠道 01 的订单，配置了自动取餐码且已有取餐码时不更新
                boolean isConfigAuto = !isPaymentMinApp || !SSAppConfig.getShopConfig().isAutoMealFoodType() || TextUtils.isEmpty(dbOrderModel.getMealCode());

                //如果配置了输入取餐码，则不更新
                if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
                    // A shop that enters meal codes by hand never updates them automatically.
                    isConfigAuto = false;
                }
                // 光券单：核销才生成
                if (isPaymentMinApp && dbOrderModel != null && dbOrderModel.isLightCouponOrder()) {
                    // Light-coupon orders of channel "01" get no code here.
                    isConfigAuto = false;
                }
                // 渠道 01 的订单可支付且还没有取餐码时，更新取餐码
                if (isPaymentMinApp && dbOrderModel.isCanPay() && TextUtils.isEmpty(dbOrderModel.getMealCode())) {
                    // A channel "01" order that can still be paid and has no code always gets one,
                    // overriding the two rules above.
                    isConfigAuto = true;
                }
                if (dbOrderModel == null) {
                    // Without a local order, a code already bound to this order number stops the
                    // update. An order number that fails to parse stays 0 and skips the lookup.
                    long orderNo = 0;
                    try {
                        orderNo = Long.parseLong(orderModel.orderNo);
                    } catch (Exception e) {
                    }
                    if (orderNo > 0) {
                        OrderMealCodeModel mealCodeModel = ServerDBManager.getInstance().findMealCodeByOrderNo(orderNo);
                        // 如果取餐码已绑定订单，不更新取餐码
                        if (mealCodeModel != null && mealCodeModel.isUsed()){
                            XLog.d("订单取餐码已绑定，不更新取餐码: " + orderModel.orderNo + " " + mealCodeModel.getMealCode());
                            return false;
                        }
                    }
                }
                // 更新取餐码
                return isConfigAuto;
            }
        }
        return false;

    }



    public static boolean isAutoZeroWiping(String payType) {
        // The shop-wide setting applies to every payment type.
        if (LoginCtrl.getInstance().getUserModel().isAutoZeroWiping()) {
            return true;
        }
        if (TextUtils.isEmpty(payType)) {   // 空判断
            return false;
        }
        // Otherwise only cash payments round off, and only with cash rounding enabled.
        if (LoginCtrl.getInstance().getUserModel().isCashAutoZeroWiping() && "CASH".equals(payType)) { // 现金抹零
            return true;
        }
        return false;
    }


    // 检查是否需要需要生成二级订单号
    public static void checkSecondOrderNo(String where, long leftToPay, OrderModel orderModel) {
        // A second order number is made once per order: only for per-pay-type multi-pay orders
        // with money still due and no number yet.
        if (orderModel != null && orderModel.isPayTypeMultiPay() && TextUtils.isEmpty(orderModel.secondOrderNo) && leftToPay > 0) {// 多次支付且还有待付金额时，生成二级订单号
            orderModel.secondOrderNo = ServerUtils.nextSecondOrderNo(where);
        }
    }

    /**
     * 计算优惠的金额
     * @param itemModel 单个优惠项目的模型
     * @param orderAmount 订单匹配的应收金额
     */
    public static long calcDiscountItemAmt(long orderAmount, DiscountItemModel itemModel) {
        // A zero or negative order amount gives no discount.
        if(orderAmount <= 0)return  0;
        long disAmount = 0;
        // 01、03 为固定金额优惠；02、04 为按比例折扣优惠
        switch (itemModel.getDisType()) {
            case "01":
            case "03":
                // Types "01" and "03" take the fixed amount as it is.
                disAmount = itemModel.getDisAmt();// 固定减免金额
                break;
            case "04":
            case "02":// 按比例折扣
                // For types "02" and "04", disPrice is a percentage cut to four decimals. For
                // example, 1000 at 85 gives 850 to pay, so the discount is 150.
                disAmount = BigDecimal.valueOf(orderAmount).multiply(itemModel.getDisPrice().divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_DOWN)).longValue();
                disAmount = orderAmount - disAmount;
                break;
        }
        // Negative results, and unknown types (which stay 0), give no discount.
        disAmount = disAmount >= 0 ? disAmount : 0;
        return disAmount;
    }

    /**
     * 自动选取优惠金额最大的优惠项
     */
    public static List<DiscountItemModel> getAutoSelectList(long usePayAmount, long originAmount, List<DiscountItemModel> models) {
        List<DiscountItemModel> selectList = new ArrayList<>(3);
        // A zero pay or base amount selects nothing.
        if (usePayAmount == 0 || originAmount == 0) {
            return selectList;
        }

        List<DiscountItemModel> selectModels = new ArrayList<>();

        for (DiscountItemModel model : models) {
            if (model.isAutoSelect()) {
                // Eligibility uses the amount to pay against the use threshold, while the discount
                // itself is worked out on the base amount.
                if (usePayAmount >= model.getUseInitAmt() && !model.isUnDisKey()) {
                    selectModels.add(model);
                    // 计算优惠的金额
                    model.calcDisAmt = calcDiscountItemAmt(originAmount, model);
                }
            }
        }
        // 取优惠金额最大的一个
        if (selectModels.size() == 0) {
            return selectList;
        }
        if (selectModels.size() > 1) {
            // Sorts by worked amount, largest first.
            Collections.sort(selectModels, new Comparator<DiscountItemModel>() {
                @Override
                public int compare(DiscountItemModel o1, DiscountItemModel o2) {
                    if (o1.calcDisAmt > o2.calcDisAmt) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
        // 取第一个
        DiscountItemModel model = selectModels.get(0);
        // At most one item is picked, with a select count of 1.
        model.setSelectCount(1);
        selectList.add(model);

        return selectList;
    }

    //endregion

    /**
     *
     * 打包下单数据
     * @param isPartPay 是否混合收款
     * @param payType 当前下单支付方式
     * @param accountModel 挂账信息
     * @param memberInfo 会员信息
     * @param orderParams 已存在的数据
     */
    public static OrderParams packageOrderParams(boolean isPartPay, PayTypeModel payType, OrderAccountModel accountModel,
                                                 MemberInfoModel memberInfo, DeskInfoModel deskInfoModel, OrderModel orderModel, OrderDisCalcRspData calcRspData,
                                                 OrderParams orderParams) throws Exception {
        if (calcRspData == null) {
            // Without a discount calculation no order can be packed, and the user is asked to
            // retry.
            throw new Exception(I18nUtils.getString(R.string.qing_shao_hou_zai_shi));
        }
        // Fills the given params or a new one; fields set earlier by the caller stay unless
        // written below.
        orderParams = orderParams == null ? new OrderParams() : orderParams;
        orderParams.showProgress = false;
        // 在线支付下单。
        orderParams.mustOnline = false;
        orderParams.setPartPay(isPartPay ? "1" : "0");
        // The user's QR pay type is updated even when payType is null.
        LoginCtrl.getInstance().getUserModel().updateQrPayType(payType);
        if (payType != null) {
            orderParams.setPayType(payType.getPayId());
            orderParams.setPayChannel(payType.getPayChannel());
            // Online is required for card-terminal and scan-list payments.
            orderParams.mustOnline = payType.isPosPay() || payType.isScanListPay();
        }

        // Desk business starts as heavy; an existing order below replaces this with its own kind.
        orderParams.setHeavy(LMAppConfig.isDeskBusi);
        orderParams.setPreOrder(false);

        boolean isTax = false;
        // 判断税率
        if (calcRspData.getTaxList() != null && !calcRspData.getTaxList().isEmpty()) {
            isTax = true;
        }
        // 是否初始税率信息
        if (isTax) {
            // The order's tax list comes only from the calculation result.
            orderParams.setOrderTaxInfoList(CopyBeanUtils.copyOrderTaxList(calcRspData.getTaxList()));
        }

        if (orderModel != null) {
            // For an existing order the numbers, ticket and table are taken from it, and the memo
            // from the current cart remark.
            orderParams.offlineOrderVersion = orderModel.getOfflineOrderVersion();
            orderParams.setHeavy(orderModel.isHeavyOrder());
            if (!orderParams.isOrderModelFixed()) {
                orderParams.setOrderModel(orderModel.getOrderModel());
            }
            orderParams.setOrderNo(orderModel.getOrderNo());
            orderParams.setThirdOrderNo(orderModel.getThirdOrderNo());
            if (orderModel.getTicketInfo() != null) {
                orderParams.setTicketInfo(new OrderTicketModel(orderModel.getTicketInfo().toJSONObject()));
            }
            orderParams.setTableTalvatiaId(orderModel.getTableTalvatiaId());
            orderParams.setTableTermName(orderModel.getTableTermName());
            orderParams.setUserMemo(AppViewManager.getInstance().getCartRemarkText());
            // Settlement list printing is "2" for heavy orders and "1" otherwise.
            if (orderParams.isPrintConfirmTicket()) {
                orderParams.setIsPrintSettleList(orderModel.isHeavyOrder() ? "2" : "1");
            }

            if (orderModel.hasBefourPayProduct()) {
                // Orders with pay-before lines send verType "01".
                orderParams.setVerType("01");
            }
            // Any amount already paid turns the order into a split payment.
            if (orderModel.getMultiTotalPayAmt() > 0) {
                // 混合支付
                orderParams.setPartPay("1");
            }
            // 当前混合收款流水列表
            if (orderModel.currentPayBillModel != null) {
                orderParams.setBillPayList(Arrays.asList(orderModel.currentPayBillModel));
            }
        }
        // 增加套餐付
        if (payType != null && payType.isMealAssistPay()) {
            // 混合支付
            orderParams.setPartPay("1");
            // A meal-assist payment is split, with the whole calculated amount as the part paid by
            // it.
            orderParams.setPartPayAmt(calcRspData.getOrderPayAmt());
        }

        if (deskInfoModel != null) {
            // A given desk replaces the table taken from the order.
            orderParams.setTableTalvatiaId(deskInfoModel.getTermId());
            orderParams.setTableTermName(deskInfoModel.getTableNm());
        }
        // A split payment without a part amount uses the whole calculated amount.
        if (orderParams.getPartPayAmt() == 0 && "1".equals(orderParams.getPartPay())) {
            // 混合支付
            orderParams.setPartPayAmt(calcRspData.getOrderPayAmt());
        }
        // What is left after the part payment, never negative. For example, 5000 - 2000 = 3000,
        // and 2000 - 5000 gives 0.
        long orderPayAmt = calcRspData.getOrderPayAmt() - orderParams.getPartPayAmt();
        /** 实收金额，不传负数。 */
        long shouldPayAmt = orderPayAmt <= 0 ? 0 : orderPayAmt;

        // The order amount is the calculated base amount plus extra tax.
        orderParams.setOrderDisAmt(calcRspData.getOrderOriginalAmt() + calcRspData.getTotalExtraTax());

        orderParams.setShouldPayAmt(shouldPayAmt);
        orderParams.setCashierDisAmt(calcRspData.getShouldPayAmt());
        // Discount figures come from the whole-order discount data of the calculation.
        orderParams.setCashierDiscount(calcRspData.getWholeOrderDisData().getDiscount());
        // 不参加任何优惠和金额
        orderParams.setNotInDiscountAmt(calcRspData.getFixedPriceTotalAmt());

        if (orderParams.isHeavy()) {
            // 重单
            try {

                // 商品详细数据。
                OrderParams.ProductParam mainProductParam = null;

                // Heavy orders convert the cart's order product list as a heavy confirmation:
                // thirdDetailNo values are kept and commissions come from the order. Any failure
                // is shown as a request to tap the table again.
                orderProductToParams(false, true, null, orderModel, new LinkedList<>(ShopCartManager.getInstance().getOrderProductList()), orderParams);
            } catch (Exception e) {
                XLog.e("处理订单请求参数异常", e);
                throw new Exception(I18nUtils.getString(R.string.qing_zhong_xin_dian_ji_zhuo_tai_zai_shi_i));
            }

        } else {
            // Light orders take only the cart's new products, plus the takeout flag, refund mode
            // and guest count.
            if (ShopCartManager.getInstance().isCellProduct) {
                orderParams.setTakeoutFlag("1");
            }

            // 轻单
            // 实际请求数据
            orderProductToParams(ShopCartManager.getInstance().getNewProductList(), orderParams);
            orderParams.refundGoods = ShopCartManager.getInstance().isRefundMode();

            if (AppCalcManager.getInstance().getOldWeakUserInfoData() != null
                    && AppCalcManager.getInstance().getOldWeakUserInfoData().hasUserInfo()) {
                orderParams.setGuestsCount(AppCalcManager.getInstance().getOldWeakUserInfoData().getGuestCount());
            }
        }

        // Each line gets the goods ids its tax applies to and, when any, the exempt rate set for
        // it.
        if (isTax && !orderParams.detailList.isEmpty()) {
            for (OrderParams.ProductParam detail : orderParams.detailList) {
                // 返回可以参与含税税率的商品下单阶梯
                detail.setInvolvedTaxRateStr(ArrayUtils.arrayToString(ProductUtils.getTaxGoodsIdList(detail.goodsId, calcRspData.getTaxList())));

                String freeTaxRateStr = AppCalcUtils.calcFreeTaxRateStr(detail.getThirdDetailNo(), AppCalcManager.getInstance().getFreeTaxData());
                if (freeTaxRateStr != null) {
                    // 返回需要抵免的标准税率值
                    detail.setFreeTaxRateStr(freeTaxRateStr);
                }
            }
        }
        // Maps tip, surcharge and tax ids to the thirdDetailNo of the fee line generated for them,
        // so the tax details below can be linked to those lines.
        Map<Long, String> revertThirdFeeNoMap = new HashMap<>();
        // A tip becomes its own fixed-price line with goods id 0, count 1 and discount 100.
        if (calcRspData.getTipAmt() > 0) {
            // 小费
            OrderParams.ProductParam detail = new OrderParams.ProductParam();
            detail.updatePriceByTaxFee(calcRspData.getTipAmt());

            detail.goodsId = 0L;
            detail.setServiceChargeId(AppCalcManager.getInstance().getShopTipConfigModel().getServiceId() + "");
            detail.goodsNumber = 1D;
            detail.goodsName = SettingConst.ProductConstName.PRODUCT_TIP_FEE;
            detail.goodsCashierDiscount = 100d;
            detail.setDetailType("GOODS_SERVICE_TIP");
            detail.setIsFixedPriceGoods("1");
            detail.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.xiao_fei_shang_pin)));

            // 小费
            final Map<String, OrderBillManager.BillFeeShare> tipRatioMap = OrderBillManager.getInstance().getBillTipRatioMap();
            // Per-bill tip shares are attached to the tip line when any exist.
            if (!tipRatioMap.isEmpty()) {
                List<DetailBillItemModel> billItemModels = new ArrayList<>();
                Set<Map.Entry<String, OrderBillManager.BillFeeShare>> entrySet = tipRatioMap.entrySet();
                for (Map.Entry<String, OrderBillManager.BillFeeShare> entry : entrySet) {
                    DetailBillItemModel e = new DetailBillItemModel(entry.getKey(), entry.getValue().ratio.doubleValue(), entry.getValue().amt);
                    billItemModels.add(e);
                }
                detail.setBillItemList(billItemModels);
            }
            orderParams.detailList.add(detail);
            orderParams.setOrderChange(true);
        }

        // 附加费
        if (calcRspData.getSurchargeList() != null && !calcRspData.getSurchargeList().isEmpty()) {
            // Surcharge amounts are first spread onto the goods lines; then each surcharge becomes
            // its own line.
            AppCalcUtils.fillProductSurchargeFee(orderParams.detailList, calcRspData.getSurchargeList());
            for (SurchargeInfo fee : calcRspData.getSurchargeList()) {
                OrderParams.ProductParam detail = new OrderParams.ProductParam();
                detail.updatePriceByTaxFee(fee.getTotalAmt());
                detail.setServiceChargeId(fee.getSurchargeId() + "");
                detail.goodsId = 0L;
                detail.goodsNumber = 1D;
                detail.goodsName = fee.getSurchargeName();
                detail.goodsCashierDiscount = 100d;
                detail.setDetailType(fee.getSurchargeType());
                // Only surcharges with allow-discount "01" may be discounted; all others are
                // fixed-price.
                if ("01".equals(fee.getAllowDiscount())) {
                    detail.setIsFixedPriceGoods("0");
                } else {
                    detail.setIsFixedPriceGoods("1");
                }
                detail.setThirdDetailNo(newThirdDetailNo("附加费商品"));
                detail.setIsIncludeIncome(fee.getIsIncludeIncome());

                final Map<String, OrderBillManager.BillFeeShare> surRatioMap = OrderBillManager.getInstance().getBillSurchargeRatioMap().get(fee.getSurchargeId());
                if (surRatioMap != null && !surRatioMap.isEmpty()) {
                    List<DetailBillItemModel> billItemModels = new ArrayList<>();
                    Set<Map.Entry<String, OrderBillManager.BillFeeShare>> entrySet = surRatioMap.entrySet();
                    for (Map.Entry<String, OrderBillManager.BillFeeShare> entry : entrySet) {
                        DetailBillItemModel e = new DetailBillItemModel(entry.getKey(), entry.getValue().ratio.doubleValue(), entry.getValue().amt);
                        billItemModels.add(e);
                    }
                    detail.setBillItemList(billItemModels);
                }

                orderParams.detailList.add(detail);
                // Surcharges are keyed by their temporary goods id.
                revertThirdFeeNoMap.put(fee.getTmpGoodsId(), detail.getThirdDetailNo());
            }
            orderParams.setOrderChange(true);
        }

        // 加外税及内含免税商品
        if (orderParams.getOrderTaxInfoList() != null && !orderParams.getOrderTaxInfoList().isEmpty()) {
            // Keeps the last exempt line and the sum of exempt amounts, so rounding differences
            // can be put on that line.
            OrderParams.ProductParam lastDetailFree = null;
            long totalIncTaxFree = 0L;
            for (OrderTaxInfoModel taxInfo : orderParams.getOrderTaxInfoList()) {
                // Each exclusive tax becomes its own line, keyed by tax type id for linking.
                if (taxInfo.isTaxOut()) {
                    OrderParams.ProductParam param = new OrderParams.ProductParam(taxInfo);
                    param.setServiceChargeId(taxInfo.getTaxTypeId() + "");
                    param.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.jia_wai_shui_shang_pin)));
                    revertThirdFeeNoMap.put(taxInfo.getTaxTypeId(), param.getThirdDetailNo());

                    String freeTaxRateStr = AppCalcUtils.calcTaxOutFreeTaxRateStr(taxInfo, orderParams.getOrderTaxInfoList());
                    if (freeTaxRateStr != null) {
                        // 返回需要抵免的标准税率值
                        param.setFreeTaxRateStr(freeTaxRateStr);
                    }
                    // Collected taxes also list the goods ids they cover.
                    if (taxInfo.isCollectTax()) {
                        param.setInvolvedTaxRateStr(ArrayUtils.arrayToString(ProductUtils.getTaxGoodsIdList(taxInfo.getTaxTypeId(), calcRspData.getTaxList())));
                    }

                    // 加外税
                    final Map<String, OrderBillManager.BillFeeShare> surRatioMap = OrderBillManager.getInstance().getBillTaxRatioMap().get(taxInfo.getTaxTypeId());
                    if (surRatioMap != null && !surRatioMap.isEmpty()) {
                        List<DetailBillItemModel> billItemModels = new ArrayList<>();
                        Set<Map.Entry<String, OrderBillManager.BillFeeShare>> entrySet = surRatioMap.entrySet();
                        for (Map.Entry<String, OrderBillManager.BillFeeShare> entry : entrySet) {
                            DetailBillItemModel e = new DetailBillItemModel(entry.getKey(), entry.getValue().ratio.doubleValue(), entry.getValue().amt);
                            billItemModels.add(e);
                        }
                        param.setBillItemList(billItemModels);
                    }

                    orderParams.detailList.add(param);
                    orderParams.setOrderChange(true);
                } else {
                    // Inclusive taxes add a line only for their exempted part: the exempt amounts
                    // of details with a free type are summed.
                    if (taxInfo.getTaxDetailInfoList() != null) {
                        long freeTax = 0;
                        for (OrderTaxInfoModel.TaxDetailInfoModel detail : taxInfo.getTaxDetailInfoList()) {
                            if (TextUtils.isEmpty(detail.getFreeType())) {

                            } else {
                                freeTax += detail.getFreeTaxAmount();
                            }
                        }
                        if (freeTax > 0) {
                            OrderParams.ProductParam param = new OrderParams.ProductParam(taxInfo, freeTax);
                            lastDetailFree = param;
                            param.setServiceChargeId(taxInfo.getTaxTypeId() + "");
                            totalIncTaxFree += param.cashierDisPrice;
                            /** 所有免税均用负数抵免。*/
                            param.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.jia_nei_shui_mian_shui_shang_pin)));
                            // Exempt lines carry count -1 and a negated pay amount, so they reduce
                            // the order total.
                            param.goodsNumber = -1d;
                            // 负数计算。
                            param.setPreCalculatedGoodsPayAmt(-param.getPreCalculatedGoodsPayAmt());
                            revertThirdFeeNoMap.put(taxInfo.getTaxTypeId(), param.getThirdDetailNo());
                            orderParams.detailList.add(param);
                            orderParams.setOrderChange(true);
                        }
                    }
                }
            }

            // 修正 内含免税商品的差额。
            if (lastDetailFree != null && totalIncTaxFree != calcRspData.getTotalFreeIncTaxAmt()) {
                lastDetailFree.updatePriceByTaxFee(lastDetailFree.cashierDisPrice + calcRspData.getTotalFreeIncTaxAmt() - totalIncTaxFree);
                // 负数计算。
                lastDetailFree.setPreCalculatedGoodsPayAmt(-lastDetailFree.getPreCalculatedGoodsPayAmt());
            }

            // 放全局ID
            for (OrderTaxInfoModel taxInfo : orderParams.getOrderTaxInfoList()) {
                // Each tax detail is linked to the server detail number of its cart line, or 0 for
                // new lines.
                if (taxInfo.getTaxDetailInfoList() == null) {
                    continue;
                }
                for (OrderTaxInfoModel.TaxDetailInfoModel detail : taxInfo.getTaxDetailInfoList()) {

                    CartProductModel cartModel = ShopCartManager.getInstance().getCartProductByThirdDetailNo(detail.getThirdDetailNo());
                    if (cartModel != null && cartModel.getOrderProductModel() != null) {
                        detail.setDetailNo(cartModel.getOrderProductModel().getDetailNo());
                    } else {
                        detail.setDetailNo(0L);
                    }
                    // Details of fee lines get the generated thirdDetailNo of the tax line they
                    // belong to.
                    if (detail.getTaxTypeId() !=null && detail.getTaxTypeId() > 0 && revertThirdFeeNoMap.containsKey(detail.getTaxTypeId())) {
                        detail.setThirdDetailNo(revertThirdFeeNoMap.get(detail.getTaxTypeId()));
                    }
                    // Negative goods ids match surcharge keys; the detail is pointed at the
                    // surcharge line and its goods id reset to 0.
                    if (detail.getGoodsId() < 0 && revertThirdFeeNoMap.containsKey(detail.getGoodsId())) {
                        detail.setThirdDetailNo(revertThirdFeeNoMap.get(detail.getGoodsId()));
                        detail.setGoodsId(0L);
                    }
                }
            }
        }

        // 用户自定义金额
        long wholeOrderDisAmt = calcRspData.getWholeOrderDisData().getWholeOrderDisAmt();
        // A manual whole-order amount adds a type-3 discount named by the cashier, or by the
        // default label.
        if (calcRspData.getWholeOrderDisData() != null && wholeOrderDisAmt != 0) {
            CashierDisRequireData model = calcRspData.getWholeOrderDisData().getCashierDisRequireData();
            if (model != null) {
                DiscountParams param = new DiscountParams(0L, TextUtils.isEmpty(model.getDisName()) ? I18nUtils.getString(R.string.payview_order_diy_discount) : model.getDisName());
                param.setCashierDiscountAmt(wholeOrderDisAmt);
                param.setCashierDiscountType(3);
                orderParams.getCashierDisList().add(param);
            }
            if (calcRspData.getWholeOrderDisData().getFullOrderDisList() != null && calcRspData.getWholeOrderDisData().getFullOrderDisList().size() > 0) {
                for (FullOrderDisData data : calcRspData.getWholeOrderDisData().getFullOrderDisList()) {
                    // Discount keys worth nothing are skipped with a log.
                    if (data.getDisAmt() <= 0) {
                        XLog.i("【折扣键位抵扣0元，过滤不处理】name=" + data.getDisName() + " id=" + data.getDisId() + " num" + data.getDisNum());
                        continue;
                    }
                    DiscountParams param = new DiscountParams(data.getDisId(), data.getDisName());
                    param.setCashierDiscountAmt(data.getDisAmt());
                    param.setCashierDiscountNum(data.getDisNum());
                    param.setIsPartGoodsDiscount(data.getIsPartGoodsDiscount());
                    param.setCashierDiscountType(data.getCashierDiscountType());
                    orderParams.getCashierDisList().add(param);
                    // 部分商品零头需要单独处理
                    if (data.getLastDisAmt() > 0) {
                        // A key with a last part is split into two params. For example, 1000 over
                        // 3 uses with a last part of 334 gives 2 uses totalling 666 and 1 use of
                        // 334.
                        param.setCashierDiscountNum(param.getCashierDiscountNum() - 1);
                        DiscountParams lastParam = CopyBeanUtils.copyDisCountParam(param);
                        lastParam.setCashierDiscountNum(1L);
                        param.setCashierDiscountAmt(data.getLastDisAmt());
                        lastParam.setCashierDiscountAmt(data.getLastDisAmt());
                        orderParams.getCashierDisList().add(lastParam);
                        // 剩余订单折扣
                        long remainderAmt = data.getDisAmt() - data.getLastDisAmt();
                        if (remainderAmt >= 0) {
                            param.setCashierDiscountAmt(remainderAmt);
                        }
                    }
                }
            }
        }

        if (AppCalcManager.getInstance().getOldWeakUserInfoData() != null
                && AppCalcManager.getInstance().getOldWeakUserInfoData().hasUserInfo()) {
            // Diner details are sent when user info was entered.
            orderParams.setDinerList(AppCalcManager.getInstance().getOldWeakUserInfoData().getUserInfoList());
        }
        // 特殊折扣
        if (calcRspData.getSpecialWholeDisData() != null
                && calcRspData.getSpecialWholeDisData().getWholeOrderDisAmt() > 0
                && calcRspData.getSpecialWholeDisData().getTypeDisAmtMap() != null) {
            // 注册折扣金额记到第一个非外税的税信息上
            if (calcRspData.getSpecialWholeDisData().getRegDiscTransAmt() > 0 && orderParams.getOrderTaxInfoList() != null) {
                // The registration transfer amount goes onto the first inclusive tax only.
                for (OrderTaxInfoModel model : orderParams.getOrderTaxInfoList()) {
                    if (!model.isTaxOut()) {
                        model.setRegDiscTransAmt(calcRspData.getSpecialWholeDisData().getRegDiscTransAmt());
                        break;
                    }
                }
            }

            for (Map.Entry<String, Long> entry : calcRspData.getSpecialWholeDisData().getTypeDisAmtMap().entrySet()) {
                String disKey = entry.getKey();
                Long disAmt = entry.getValue();
                // Empty keys and zero amounts are skipped.
                if (TextUtils.isEmpty(disKey) || disAmt == null || disAmt <= 0) {
                    continue;
                }
                DiscountParams param = new DiscountParams(0L, getSpecialDiscountName(disKey));
                param.setCashierDiscountAmt(disAmt);
                param.setCashierDiscountType(3);
                param.setCustomDiscountType(getSpecialDiscountType(disKey));
                orderParams.getCashierDisList().add(param);
            }
            // The elder discount rate is sent as plain text whenever a special discount applies.
            orderParams.setElderDiscountRate(LoginCtrl.getInstance().getUserModel().getOldWeakDis().toPlainString());
        }

        // 抹零优惠
        if (calcRspData.getWipeZeroDisAmt() != 0) {
            // Rounding off is a type-2 discount; it also goes into the wipe-zero amount when the
            // user splits it out.
            DiscountParams param = new DiscountParams(0L, I18nUtils.getString(R.string.payview_disp_zero_amt));
            param.setCashierDiscountAmt(calcRspData.getWipeZeroDisAmt());
            param.setCashierDiscountType(2);
            orderParams.getCashierDisList().add(param);
            // 是否进流水统计。
            if (LoginCtrl.getInstance().getUserModel().isOrderWipeZeroSplit()) {
                orderParams.setWipeZeroAmt(calcRspData.getWipeZeroDisAmt());
            }
        }

        // 套餐优惠
        if (calcRspData.getGroupPayDisData() != null && calcRspData.getGroupPayDisData().getGroupDisAmt() > 0) {
            // The group pay request is created once, using the first group's pay type, and
            // collects all details.
            for (GroupPayDisInfo groupPayDisInfo : calcRspData.getGroupPayDisData().getGroupPayDisList()) {
                if (groupPayDisInfo.getGroupPayDetailList() == null || groupPayDisInfo.getGroupPayDetailList().isEmpty()) {
                    continue;
                }
                if (orderParams.getGroupPayReqData() == null) {
                    OrderParams.GroupPayReqData data = new OrderParams.GroupPayReqData(groupPayDisInfo.getGroupPayType(), false);
                    List<DiscountParams> groupParamList = new ArrayList<>();
                    data.setCashierDisList(groupParamList);
                    orderParams.setGroupPayReqData(data);
                }
                for (GroupPayDetail detail : groupPayDisInfo.getGroupPayDetailList()) {
                    DiscountParams param = getDiscountParams(groupPayDisInfo, detail);
                    orderParams.getGroupPayReqData().getCashierDisList().add(param);
                }
            }
        }

        if (memberInfo != null) {
            // A member order sends the member's ids and a member discount block.
            orderParams.setOpenId(memberInfo.getOpenId());
            orderParams.setAppOpenId(memberInfo.getOpenId());
            orderParams.setPreCardNo(memberInfo.getPreCardNo());
            orderParams.setExtMemberChannel(memberInfo.getSource());
            orderParams.setExtMemberNo(memberInfo.getThirdMemberId());

            OrderParams.OrderMemberDisReqData data = new OrderParams.OrderMemberDisReqData();
            orderParams.setPlaceOrderMemberDisReqData(data);

            data.setVipPriceLevel(memberInfo.getVipPriceLevel());
            data.setAppOpenId(memberInfo.getOpenId());
            data.setMemberOpenId(memberInfo.getOpenId());
            // 上送会员优惠
            if (calcRspData.getMemberDisData() != null && calcRspData.getMemberDisData().getMemberDisAmt() > 0) {
                // Member amounts are sent only when there is a member discount.
                data.setMemberDayDisAmt(calcRspData.getMemberDisData().getMemberDayDisAmt());
                data.setMemberLevelDisAmt(calcRspData.getMemberDisData().getMemberLevelDisAmt());
                data.setMemberPriceDisAmt(calcRspData.getMemberDisData().getMemberPriceDisAmt());
                data.setMemberPoints(calcRspData.getMemberDisData().getGoodsMemberPoints());
            }
            // 优惠券总优惠额为 0 不用赋值。
            if (calcRspData.getCouponDisData() != null && calcRspData.getCouponDisData().getCouponTotalDisAmt() > 0) {
                data.payWithCoupon(calcRspData.getCouponDisData());
            }
            // 有抵扣积分才执行
            if (calcRspData.getIntegralDisData() != null && calcRspData.getIntegralDisData().getIntegralDisAmt() > 0) {
                data.setIntegral(calcRspData.getIntegralDisData().getIntegralDisItg());
                data.setIntegralDeductionAmt(calcRspData.getIntegralDisData().getIntegralDisAmt());
            }
            // 有会员价优惠时，上送对应的商品json数据
            {
                // Per-goods member price JSON is sent only in multi-member-price mode with a
                // member price discount.
                if (data.getMemberPriceDisAmt() > 0) {
                    // 是否提交多会员价格模式标志
                    if (LMAppConfig.isMoreMemberPrice) {
                        JSONArray array = new JSONArray();
                        for (CartProductModel cartProductModel : ShopCartManager.getInstance().getNewProductList()) {
                            JSONObject goodsDet = cartProductModel.getGoodsDetailJSON();
                            if (goodsDet == null) {
                                continue;
                            }
                            array.put(goodsDet);
                        }
                        data.setGoodsDetailJSON(array.toString());
                    }
                }
            }
            // 是否次卡支付参与收款
            if (AppCalcUtils.isTimeCardPay(calcRspData)) {
                // Time card payment fills its data, and any amount still due makes the order a
                // split payment.
                data.payWithTimeCard(memberInfo, calcRspData.getTimesCardDisData());
                if (calcRspData.getOrderPayAmt() > 0) {
                    orderParams.setPartPay("1");
                }
            }
            data.updateDiscountType();
        }

        // A credit account sets its remark, memo and id (when positive) and marks credit payment.
        orderParams.setAccountRemarks(accountModel != null ? accountModel.getRemark() : null);
        if (accountModel != null) {
            // 是否是挂帐支付
            orderParams.isCreditPay = true;
            orderParams.setAccountMemo(accountModel.getAccountMemo());
            if (accountModel.getId() > 0) {
                orderParams.setAccountId(accountModel.getId() + "");
            }
        }

        // A free-order payment without splitting clears every other discount and amount and adds
        // one type-3 discount equal to the amount after member discount.
        if (payType != null && payType.isFreePayType() && !"1".equals(orderParams.getPartPay())) {
            // 免单：清掉其他优惠，整单以免单方式优惠
            orderParams.getCashierDisList().clear();
            orderParams.setWipeZeroAmt(0L);

            DiscountParams param = new DiscountParams(0L, payType.getPayName());
            param.setCashierDiscountAmt(calcRspData.getAfterMemberDisAmt());
            param.setCashierDiscountType(3);
            orderParams.getCashierDisList().add(param);


            // Money fields are zeroed and group payment removed, so nothing is collected.
            orderParams.setCashierDisAmt(0L);
            orderParams.setCashierDiscount(0D);
            orderParams.setWipeZeroAmt(0L);
            orderParams.setCashReceivedAmt(0L);
            orderParams.setNotInDiscountAmt(0L);
            orderParams.setGroupPayReqData(null);

        }
        return orderParams;
    }

    private static String getSpecialDiscountName(String discountType) {
        String discountTypeUp = discountType;
        // Known codes "00" to "03" map to fixed names; any other code is used as its own name.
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

    private static String getSpecialDiscountType(String discountType) {
        String discountTypePars = discountType;
        // Code "00", like any unknown code, maps to ORDER_SC_DISCOUNT.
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
        // Group coupon discounts are type 1 and carry coupon, channel and goods data.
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
        // A dish group type other than "0" clears the discount id.
        if (!"0".equals(params.getDishGroupType())) {
            params.setCashierDiscountId(0L);
        }
        return params;
    }

    public static long getTotalAmt(CartProductModel cartModel) {
        // Order lines use their stored total. New gas pre-amount items use the pre-total, shown
        // pre-amounts use the packaged amount, and everything else uses price × count plus extra
        // price.
        if (cartModel.getOrderProductModel() != null) {
            return cartModel.getOrderProductModel().getTotalDisAmt();
        } else if (cartModel.getProductModel().isGasProduct() && cartModel.getProductModel().isPreAmt()) {
            return cartModel.getProductModel().getPreTotalDisAmt();
        } else if (cartModel.getProductModel().showPreAmt()) {
            return cartModel.getProductModel().getPrePackageedAmt();
        } else {
            // For example, 1250 × 2 + 300 gives 2800.
            return AmtHelps.goodsTotalAmt(cartModel.getProductModel().getCashierDisAmt(), cartModel.getCount())
                    + cartModel.getProductModel().getGoodsExtraDisPrice();
        }
    }

    public static long getTotalMemberAmt(CartProductModel cartModel) {
        // Same order of cases as getTotalAmt, but the plain case uses the member price.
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
        // Tables without a desk share one fixed id.
        return deskInfoModel != null ? deskInfoModel.getTermId() : "lightTable";
    }

    public static void updatePrintState(List<CartProductModel> productList) {
        for (CartProductModel productModel : productList) {
            // Marks every item as printed in place.
            productModel.getProductModel().setDishPrintState("1");
        }
    }

    public static OrderModel createTempOrder(boolean isAllPrint, DBOrderModel dbOrderModel, List<CartProductModel> productList) {
        // Builds an in-memory order from a stored record for printing; nothing is saved.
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
            // Unless everything is printed, items already printed are left out.
            if (!isAllPrint && cartProductModel.getProductModel().isPrintDone())
                continue;
            OrderProductModel orderProductModel = carModelToOrderProductModel(cartProductModel);
            // Lines without a thirdDetailNo get a temporary number from the line's terminal id.
            if (TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
                orderProductModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.sheng_cheng_lin_shi_ding_dan), orderProductModel.getDishTalvatiaId()));
            }
            model.addDetailModel(orderProductModel);
            disAmt += orderProductModel.getTotalDisAmt();
            productCount += orderProductModel.getGoodsNumber();

            // Package lines count labels of their children; other lines their own.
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
        // The label flag is set whenever the label count is positive.
        if (labelCount > 0) {
            islabelPrint = true;
        }
        model.setLabelProduct(islabelPrint);
        model.setProductCount(productCount);
        model.setCashierDisAmt(disAmt);
        model.setOrderDisAmt(disAmt);
        return model;
    }

    public static OrderModel createTempOrder(DeskInfoModel deskInfoModel, List<CartProductModel> productList) {
        // Same as the record-based overload, but takes table data from the desk and includes every
        // item.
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
        // The current user is the cashier and terminal of every temporary line.
        model.setDishCashierId(LoginCtrl.getInstance().getUserModel().getCashierId());
        model.setDishTalvatiaId(LoginCtrl.getInstance().getUserModel().getTermId());
        model.setThirdDetailNo(productModel.getThirdDetailNo());
        // The goods id comes from cartGoodsId.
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
            // A cashier price above the goods price raises the goods price to it and resets the
            // discount to 100. For example, price 1000 with cashier price 1200 becomes 1200 at
            // 100.
            model.setCashierDiscount(100.0);
            model.setGoodsPrice(model.getCashierDisPrice());
        }
        model.setPrintSerialNo(productModel.getPrintId());
        model.setDishCashierMemo(productModel.getDishCashierMemo());
        model.setDishHasFinish("0");
        model.setDishState("1");
        model.setIsFixedPriceGoods(productModel.getFixedPriceGoods());
        // The discount type is 1 whenever the discount is not 100.
        model.setGoodsDisType(model.getCashierDiscount() != 100 ? 1 : 0);
        if (productModel.isTempGood()) {
            model.setGoodsName(productModel.getGoodsName());
            model.setGoodsMemberPrice(productModel.getCashierDisAmt());
            model.setGoodsUnit(productModel.getStockUnit());
            model.setStockZhUnit(productModel.getStockZhUnit());
        }
        // Totals are updated before children are added, then again after each child.
        model.updateData();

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
                        // Child numbers are the parent's number with the child index appended, for
                        // example parent number plus "0", "1" and so on.
                        detailModel.setThirdDetailNo(model.getThirdDetailNo() + index);
                        detailModel.setPkgDetailThridDetailNo(model.getDetailNo() + model.getThirdDetailNo());
                        detailModel.setPackageName(model.getGoodsName());
                        detailModel.setUuid(model.getActionId());
                        // Child quantity is parent count × copies × item count, for example 2 × 1
                        // × 3 = 6.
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

    private static OrderProductModel carModelToOrderProductModel(SpecItemModel itemModel) {
        OrderProductModel model = new OrderProductModel();
        ProductModel productModel = itemModel.productModel;
        // Builds a package child from a spec item; its count is the item count and its copies are
        // the package number.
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

        // Spec choices of the child are copied the same way as for main lines.
        if (productModel.getSelectSpecItems() != null && productModel.getSelectSpecItems().size() > 0) {
            model.setSpecList(cartSpecToOrderSpecList(productModel, model));
            model.parseSpecNames("");
        }
        return model;
    }

    private static List<OrderSpecModel> cartSpecToOrderSpecList(ProductModel productModel, OrderProductModel model) {
        // Each selection is added count times as the same object with count 1, matching the
        // repeated-entry form used in params.
        List<OrderSpecModel> orderSpecModels = new LinkedList<>();
        long specExtraPrice = 0;
        for (Long specId : productModel.getSelectSpecItems().keySet()) {
            ProductSpecModel spec = null;
            for (ProductSpecModel spec1 : productModel.getSpecList()) {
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
                    orderSpecModel.setSpecAddPrice(orderSpecModel.isOneSpecPrice() ? orderSpecModel.getDetailExtraPrice() : 0L);
                    orderSpecModel.setSpecName(spec.getSpecName());
                    // Only non-one-spec items add to the extra price; for example, price 200 ×
                    // count 2 adds 400.
                    if (!specItemModel1.isOneSpecPrice()) {
                        specExtraPrice += AmtHelps.goodsTotalAmt(specItemModel1.getPrice(), specItemModel1.count);
                    }
                    for (int i = 0; i < specItemModel1.count; i++) {
                        orderSpecModels.add(orderSpecModel);
                    }
                }

            }
        }
        model.setSpecExtraPrice(specExtraPrice);
        return orderSpecModels;
    }

    public static boolean isGroupDetailEquals(GroupPayDetail detail1, GroupPayDetail detail2) {
        // Null details never match; the same object always matches; otherwise their ids built by
        // AppCalcUtils are compared.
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
                        // Details with no uses are not synced.
                        if (detail.getCashierDiscountNum() <= 0) {
                            continue;
                        }
                        GroupCouponParams.GroupCouponInfo groupCouponInfo = new GroupCouponParams.GroupCouponInfo();
                        groupCouponInfo.copyBean(detail);
                        groupCouponInfo.setGroupPayType(info.getGroupPayType());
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
        // Only the first coupon is sent, with a count of 1.
        if (posCoupon != null && posCoupon.getList() != null && !posCoupon.getList().isEmpty()) {
            CopyBeanUtils.copyBean(posCoupon, posCoupon.getList().get(0), groupCouponInfo);
            groupCouponInfo.counts = 1;
        }
        return params;
    }

    public static void splitPackageChildProduct(int position) {
        // An invalid position does nothing.
        if (position < 0 || position >= ShopCartManager.getInstance().getNewProductList().size()) {
            return;
        }
        CartProductModel productModel = ShopCartManager.getInstance().getNewProductList().get(position);
        ProductModel pro = productModel.getProductModel();
        if (!pro.isPackage()) {
            return;
        }
        // The package is removed without notifying, so the cart is notified once after all
        // children are added.
        ShopCartManager.getInstance().removeIndexProduct(position, false);
        for (List<SpecItemModel> specIds : pro.getSelectSpecItems().values()) {

            for (SpecItemModel specId : specIds) {
                // Temporary children, or children of a temporary package, are added as they are.
                if (specId.productModel.isTempGood() || pro.isTempPackage()) {
                    ProductModel cartProductModel = specId.productModel;
                    // Child count is package count × item count × package number, for example 2 ×
                    // 1 × 3 = 6.
                    ShopCartManager.getInstance().addProduct(new CartProductModel(AmtHelps.multiply(productModel.getCount(), specId.count, specId.getPackageNumber()), cartProductModel), false);
                    continue;
                }

                ProductModel cartProductModel = SqliteProductManager.getInstance().findProduct(specId.productModel.getGoodsId());
                if (cartProductModel == null) {
                    continue;
                }
                // Parent products get their first child chosen; other products take the package
                // child's spec choices.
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
                // A new identity keeps each split child separate from existing lines.
                ShopCartManager.getInstance().addProduct(new CartProductModel(AmtHelps.multiply(productModel.getCount(), specId.count, specId.getPackageNumber()), cartProductModel), false);
            }
        }
        ShopCartManager.getInstance().notifyChange();
    }

    public static String getGoodsCouponCannotUseInfo(List<Long> list) {
        StringBuilder cannotUserInfo = new StringBuilder();
        // An empty list gives the "no goods bound" text.
        if (list.isEmpty()) {
            cannotUserInfo.append(I18nUtils.getString(R.string.wei_bang_ding_ren_he_shang_pin_i));
        } else {
            for (long id : list) {
                ProductModel product = SqliteProductManager.getInstance().findProductTable(id);
                if (product == null) {
                    continue;
                }
                cannotUserInfo.append(product.getGoodsNameMainLanguage());
                cannotUserInfo.append("、");
            }
            // Names are joined and prefixed with "only for". If no goods are found locally, the
            // "not stored locally" text is used.
            if (cannotUserInfo.length() > 0) {
                cannotUserInfo.delete(cannotUserInfo.length() - 1, cannotUserInfo.length());
                cannotUserInfo.insert(0, I18nUtils.getString(R.string.jin_shi_yong_yu_yi_xia_shang_pin_bn));
            }
            if (cannotUserInfo.length() == 0) {
                cannotUserInfo.append(I18nUtils.getString(R.string.shang_pin_xin_xi_ben_di_bu_cun_zai_i));
            }
        }
        return cannotUserInfo.toString();
    }


    public static String getCashCouponCannotUseInfo(int modifyOrderDiscount, boolean isOrder, DiscountItemModel itemModel) {
        StringBuilder result = new StringBuilder();
        if (!itemModel.getUnDiscountGoodsIdList().isEmpty()) {
            for (Long goodsId : itemModel.getUnDiscountGoodsIdList()) {
                ProductModel productModel = SqliteProductManager.getInstance().findProductTable(goodsId);
                if (productModel == null) continue;
                result.append(productModel.getGoodsNameMainLanguage()).append("、");
            }
            if (result.length() > 0) {
                result.delete(result.length() - 1, result.length());
                // Code "02" prefixes the names with "only for" and "03" with "not for"; other
                // codes leave the names without a prefix.
                switch (itemModel.getIsExcludeFixGoods()) {
                    case "02":
                        result.insert(0, I18nUtils.getString(R.string.jin_shi_yong_yu_yi_xia_shang_pin_bn));
                        break;
                    case "03":
                        result.insert(0, I18nUtils.getString(R.string.bu_shi_yong_yu_yi_xia_shang_pin_bn));
                        break;
                }
            }
        } else {
            // When code "01" is set and no goods are listed, fixed-price goods in the order or the
            // cart are listed as excluded.
            if ("01".equals(itemModel.getIsExcludeFixGoods())) { // 排除固定价商品
                ShopCartManager instance = ShopCartManager.getInstance();
                List<CartProductModel> productList;
                if (isOrder) {
                    productList = instance.getOrderProductList();
                } else {
                    productList = instance.getNewProductList();
                }
                List<CartProductModel> cartProductModelList = new ArrayList<>(productList);
                for (CartProductModel cartProductModel : cartProductModelList) {
                    if (isOrder && (cartProductModel.getOrderProductModel() == null || cartProductModel.getOrderProductModel().isDelete())) {
                        continue;
                    }
                    if (isOrder) {
                        if (cartProductModel.getOrderProductModel().isFixedPriceGoods()) {
                            result.append(cartProductModel.getOrderProductModel().getGoodsNameMainLanguage()).append("、");
                        }
                    } else {
                        if (cartProductModel.getProductModel().isFixedPriceGoods()) {
                            result.append(cartProductModel.getProductModel().getGoodsNameMainLanguage()).append("、");
                        }
                    }
                }
                if (result.length() > 0) {
                    result.delete(result.length() - 1, result.length());
                    if ("01".equals(itemModel.getIsExcludeFixGoods())) {
                        result.insert(0, I18nUtils.getString(R.string.bu_shi_yong_yu_yi_xia_shang_pin_bn));
                    }
                }
            }
        }
        // An empty result gives the "no usable goods" text.
        if (result.length() <= 0) {
            result.append(I18nUtils.getString(R.string.mei_you_ke_shi_yong_de_shang_pin_i));
        }
        return result.toString();
    }

    public static String getTimeCardJson(MemberInfoModel userModel, TimesCardDisData data) {
        HashMap<Object, TimesCardInfo> allTimesCardInfoMap = new HashMap<>();
        // Print data of selected cards is saved only when the member has cards; the returned JSON
        // comes from the card goods list either way.
        if (userModel.getUserTimesCardList() != null) {
            for (TimesCardInfo info : userModel.getUserTimesCardList()) {
                allTimesCardInfoMap.put(info.getTimesCardId(), info);
            }
            PrintOrderTimeModel printOrderTimeModel = new PrintOrderTimeModel();
            printOrderTimeModel.setOpenId(userModel.getOpenId());
            printOrderTimeModel.setCardNo(userModel.getOfflineCardNo());
            for (TimesCardDisDetailData detailData : data.getTimesCardList()) {
                if (!"1".equals(detailData.getHasSelected())) {
                    continue;
                }
                TimesCardInfo card = allTimesCardInfoMap.get(detailData.getTimesCardId());
                if (card == null) {
                    continue;
                }
                PrintOrderTimeModel.PrintCardInfoModel cardItem = new PrintOrderTimeModel.PrintCardInfoModel(card, detailData);
                printOrderTimeModel.getPrintList().add(cardItem);
            }
            SqliteProductManager.getInstance().saveOrUpdatePrintTimeModel(printOrderTimeModel);
        }
        return ObjectJsonMapper.toJson(data.getCardGoodsJsonList());
    }

    /**
     * 预订单开台处理
     */

    public static void deskListReserveProductList(OrderModel order, List<DeskInfoModel> freeTables) {
        XLog.i("预订订单 " + order + "开台的信息=" + freeTables);
        // Live reserve lines are converted once and inserted at index 0, in reverse order, and
        // shared by all tables.
        List<OrderParams.ProductParam> detailList = new ArrayList<>();
        for (OrderProductModel op : order.getDetailList()) {
            if (op.isDelete()) continue;
            OrderParams.ProductParam pp = cartProductToParam(op);
            ProductModel tempDisModel = SqliteProductManager.getInstance().findTempProduct();
            if (tempDisModel != null && tempDisModel.getGoodsId() == op.getGoodsId()) {
                pp.goodsName = op.getGoodsName();
            }
            // Numbers are cleared so the lines are placed as new.
            pp.setThirdDetailNo("");
            pp.setDetailNo(0L);
            detailList.add(0, pp);
        }

        for (DeskInfoModel table : freeTables) {
            OrderParams ps = new OrderParams();

            // Each table stores its required default products first, followed by the reserve
            // lines.
            List<CartProductModel> defProductList = getDeskDefProductList(table);
            if (defProductList != null && !defProductList.isEmpty()) {
                orderProductToParams(true, defProductList, ps);
            }
            ps.detailList.addAll(detailList);
            ps.setUserMemo(order.getUserMemo());

            DBOrderModel productList = new DBOrderModel();
            productList.setTableTermId(table.getTermId());
            // The size counts only the reserve lines.
            productList.setProductSize(detailList.size());
            productList.setTimeCrt(System.currentTimeMillis());
            productList.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
            productList.setJson(ObjectJsonMapper.getGson().toJson(ps));

            // Any old record for the table is replaced.
            SqliteProductManager.getInstance().removePendingOrder(table.getTermId());
            SqliteProductManager.getInstance().saveOrUpdatePendingOrder(productList);
        }
    }

    /**
     * 将预订单中的商品加载到购物车
     */
    public static void loadReserveProductList(OrderModel order) {
        List<OrderParams.ProductParam> productList = new ArrayList<>(order.getDetailList().size());
        for (OrderProductModel op : order.getDetailList()) {
            // Deleted and free lines are not loaded, and every loaded line is fixed-price.
            if (op.isDelete() || op.isFreeProduct()) continue;
            OrderParams.ProductParam pp = cartProductToParam(op);
            ProductModel tempDisModel = SqliteProductManager.getInstance().findTempProduct();
            if (tempDisModel != null && tempDisModel.getGoodsId() == op.getGoodsId()) {
                pp.goodsName = op.getGoodsName();
            }
            pp.setThirdDetailNo("");
            pp.setDetailNo(0L);
            pp.setIsFixedPriceGoods("1");
            productList.add(pp);
        }
        AppViewManager.getInstance().setCartRemarkText(order.getUserMemo());

        // The cart is cleared without notifying and notified once at the end.
        ShopCartManager.getInstance().clearProducts(false);
        try {
            List<CartProductModel> cartProductList = new ArrayList<>(productList.size());
            for (OrderParams.ProductParam pp : productList) {
                CartProductModel cpm = getCartModelByProductParam(pp);
                if (cpm == null) continue;
                ProductModel productModel = cpm.getProductModel();
                // As in getPeedingOrder, only promotion ids longer than one character reset the
                // promotion.
                if (!TextUtils.isEmpty(pp.getPromotionId()) && pp.getPromotionId().length() > 1) {
                    productModel.resetPromotion();
                }
                if (productModel.isWeighGoods()) {
                    productModel.useWeightNum();
                }
                cartProductList.add(cpm);
                ShopCartManager.getInstance().addProduct(cpm);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ShopCartManager.getInstance().notifyChange();
    }

    public static ProductModel getTempProductModel() {
        // Uses the default label for the new number.
        return getTempProductModel(I18nUtils.getString(R.string.huo_qu_lin_shi_shang_pin));
    }

    public static ProductModel getTempProductModel(String addProductName) {
        ProductModel productModel = SqliteProductManager.getInstance().findTempProduct();
        // Without a temporary product an alert explains how to add one, and null is returned.
        if (productModel == null) {
            ActivityManager.getInstance().dismissDialog();
            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(),
                    LanguageUtils.getString(R.string.prompt_add_temp_product_msg, I18nUtils.getString(R.string.lin_shi_shang_pin)), null);
            return null;
        }
        productModel.setThirdDetailNo(newThirdDetailNo(addProductName));
        return productModel;
    }

    /**
     * 检查已下单商品中是否已含桌台默认商品，若含有则从购物车中移除重复的默认商品并提示
     *
     * @param pushProducts
     * @param addedProducts
     */
    public static void checkDefaultProduct(List<OrderProductModel> pushProducts, List<CartProductModel> addedProducts, boolean removeDefault, boolean earseCart) {
        // Nothing to compare when either list is empty.
        if (addedProducts.isEmpty() || pushProducts.isEmpty()) {
            return;
        }
        // Uses the desk currently listened to.
        Map<Long, Double> defProductMap = getDefProductMap(false, DeskStateManager.getInstance().getListenerDeskInfo());
        if (defProductMap == null || defProductMap.isEmpty()) return;
        List<Long> goodsIds = new ArrayList<>();
        StringBuffer defbSB = new StringBuffer();
        for (OrderProductModel p : pushProducts) {
            // Collects required products already ordered.
            if (!defProductMap.containsKey(p.getGoodsId())) continue;
            goodsIds.add(p.getGoodsId());
            defbSB.append(p.getGoodsNameMainLanguage()).append("x").append(StringHelp.formatDoubleCount(Double.valueOf(p.getGoodsNumber()))).append("，");
        }
        if (goodsIds.isEmpty()) {
            return;
        }
        StringBuffer pushedSB = new StringBuffer();
        for (Iterator<CartProductModel> it = addedProducts.iterator(); it.hasNext(); ) {
            CartProductModel p = it.next();
            // Every required product in the added list is removed, not only ids already ordered,
            // and also taken out of the cart when removeDefault is set.
            if (!defProductMap.containsKey(p.getGoodsId())) continue;
            if (removeDefault) {
                ShopCartManager.getInstance().removeProduct(p.getUuid(), false);
            }
            pushedSB.append(p.getProductModel().getGoodsNameMainLanguage())
                    .append("x").append(StringHelp.formatDoubleCount(Double.valueOf(p.getCount()))).append("，");
            it.remove();
        }
        // Nothing removed means no prompt.
        if (pushedSB.length() == 0) {
            return;
        }
        if (earseCart) {
            ShopCartManager.getInstance().notifyChange();
        }
        pushedSB.deleteCharAt(pushedSB.length() - 1);
        defbSB.deleteCharAt(defbSB.length() - 1);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(I18nUtils.getString(R.string.yi_xia_shang_pin_yi_xia_dan_b) + "\n");
        StringHelp.hignStr(ssb, defbSB.toString(), Color.GRAY);
        ssb.append("\n\n");
        ssb.append(I18nUtils.getString(R.string.yi_xia_shang_pin_bei_shan_chu_b) + "\n");
        StringHelp.hignStr(ssb, pushedSB.toString(), Color.GRAY);


        DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.gou_wu_che_yi_geng_xin_dqing_cha_kan), ssb, null, null);
    }

    public static String getQrCodeUrl(DeskInfoModel model) {
        DeskInfoModel tem = model;
        // Child desks use their parent's code when the parent is known.
        if (model.isChildDeskModel()) {
            tem = SqliteProductManager.getInstance().findDeskInfo(model.getParentTermId());
            if (tem == null) tem = model;
        }
        /**
         * 开启h5桌台码时展示h5的导流码
         */
        String url = tem.getTableQrCodeUrl();
        boolean isH5Url = false;
        // The H5 code replaces the table code when enabled and present.
        if (LoginCtrl.getInstance().getUserModel().isH5TableUrl() && !TextUtils.isEmpty(tem.getQrCodeH5Url())) {
            url = tem.getQrCodeH5Url();
            isH5Url = true;
        }
        if (TextUtils.isEmpty(url)) return null;
        StringBuilder sb = new StringBuilder(url);
        // Parameters start with "?" on a base without a query, otherwise with "&".
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append("shopId=").append(LMAppConfig.shopId)
                .append("&type=13")
                .append("&seatNo=").append(model.getSeatingNo());
        url = sb.toString();
        XLog.d("【点餐二维码】table=" + model + " isH5Url=" + isH5Url + " url=" + url);
        return url;
    }

    /**
     * 判断是否存在免税等级优惠
     */
    public static boolean hasTaxFreeLevelDiscount(TaxInfo taxInfo, String... freeReason) {
        // Null tax data has no exemption.
        if (taxInfo == null || taxInfo.getTaxDetailInfoList() == null)
            return false;
        if (freeReason == null || freeReason.length == 0) {
            // With no reasons given, "01", "02" and "03" are checked.
            freeReason = new String[]{"01", "02", "03"};
        }
        boolean result = false;
        for (TaxDetailInfo detailInfo : taxInfo.getTaxDetailInfoList()) {
            if (detailInfo == null) continue;
            if (TextUtils.isEmpty(detailInfo.getFreeReason())) continue;
            for (String tr : freeReason) {
                // Matching is by substring, so "0102" matches "01".
                if (detailInfo.getFreeReason().contains(tr)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 排序税费数据
     */
    public static void sortTaxFeeData(List<TaxInfo> taxFeeData) {
        Collections.sort(taxFeeData, new Comparator<TaxInfo>() {
            @Override
            public int compare(TaxInfo o1, TaxInfo o2) {
                // Tax types sort in descending order; within a type, zero taxes go last, and the
                // rest by tax type id ascending.
                int result = o2.getTaxType().compareTo(o1.getTaxType());
                if (result != 0) {
                    return result;
                }
                if (o1.getTaxAmount() <= 0) {  // 如果没有税金就放在后边
                    return 1;
                } else if (o2.getTaxAmount() <= 0) {
                    return -1;
                }
                return Long.compare(o1.getTaxTypeId(), o2.getTaxTypeId());
            }
        });
    }

    /**
     * 轻订单是否改变
     */
    public static boolean isLightOrderChange(OrderModel order, OrderDisCalcRspData newDisData) {
        if (order == null || order.isHeavyOrder() || newDisData == null) return false;
        // A changed amount to pay always counts as a change.
        if (order.getCashierDisAmt() != newDisData.getShouldPayAmt()) return true;
        if (ShopCartManager.getInstance().isPreCalculatedGoodsPayAmtChanged()) {
            // The pre-calculated flag is cleared when read, so it reports a change only once.
            ShopCartManager.getInstance().setPreCalculatedGoodsPayAmtChanged(false);
            return true;
        }
        return false;
    }

    /**
     * 检查是否可以收款
     */
    public static boolean checkScanPayOrder(OrderModel order, boolean isShowToast) {
        if (order == null) {
            // Each refusal shows its reason only when asked.
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_bu_cun_zai);
            }
            return false;
        }
        if (order.isCancelOrder()) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_yi_qu_xiao_i);
            }
            return false;
        }
        if (order.isRefundOrder()) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_yi_tui_kuan_i);
            }
            return false;
        }
        if (!order.isCanPay()) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_yi_zhi_fu_huo_yi_qu_xiao);
            }
            return false;
        }
        return true;
    }

    /**
     * 按商品的明细号筛选税费明细，并重新汇总各税种的金额
     */
    public static List<OrderTaxInfoModel> filterTaxDataByProduct(List<OrderTaxInfoModel> taxInfoModoList, List<OrderProductModel> productList) {
        List<OrderTaxInfoModel> result = new ArrayList<>();
        // Empty inputs give an empty list.
        if (taxInfoModoList == null || taxInfoModoList.isEmpty() ||
                productList == null || productList.isEmpty()) {
            return result;
        }
        Set<String> thirdDetailNoSet = new HashSet<>();
        for (OrderProductModel p : productList) {
            String thirdId = p.getThirdDetailNo();
            if (!TextUtils.isEmpty(thirdId)) {
                thirdDetailNoSet.add(thirdId);
            }
        }
        for (OrderTaxInfoModel taxInfoModel : taxInfoModoList) {
            List<OrderTaxInfoModel.TaxDetailInfoModel> oriList = taxInfoModel.getTaxDetailInfoList();
            if (oriList == null || oriList.isEmpty()) {
                continue;
            }
            List<OrderTaxInfoModel.TaxDetailInfoModel> tempList = new ArrayList<>();
            // Details without a number, or for goods not in the list, are dropped.
            for (OrderTaxInfoModel.TaxDetailInfoModel m : oriList) {
                if (TextUtils.isEmpty(m.getThirdDetailNo())) continue;
                if (thirdDetailNoSet.contains(m.getThirdDetailNo())) {
                    tempList.add(m);
                }
            }
            if (tempList.isEmpty()) {
                continue;
            }
            long preTaxTotal = 0;
            long taxAmoutTotal = 0;
            long taxTotal = 0;

            for (OrderTaxInfoModel.TaxDetailInfoModel m : tempList) {
                preTaxTotal += m.getPreTaxAmt();
                taxAmoutTotal += m.getTaxAmount();
            }
            // For example, pre-tax amounts 1000 and 500 with taxes 100 and 50 give 1650 after tax
            // for an exclusive tax and 1500 for an inclusive one.
            if (taxInfoModel.isTaxOut()) {
                taxTotal = preTaxTotal + taxAmoutTotal;
            } else {
                taxTotal = preTaxTotal;
            }

            OrderTaxInfoModel orderTaxInfoModel = new OrderTaxInfoModel();
            orderTaxInfoModel.setTaxTypeId(taxInfoModel.getTaxTypeId());
            orderTaxInfoModel.setTaxType(taxInfoModel.getTaxType());
            orderTaxInfoModel.setTaxTypeName(taxInfoModel.getTaxTypeName());
            orderTaxInfoModel.setTaxRateCode(taxInfoModel.getTaxRateCode());
            orderTaxInfoModel.setTaxRate(taxInfoModel.getTaxRate());
            orderTaxInfoModel.setIsCollTax(taxInfoModel.getIsCollTax());
            orderTaxInfoModel.setSubTxnType(taxInfoModel.getSubTxnType());
            orderTaxInfoModel.setWipeZeroAmt(taxInfoModel.getWipeZeroAmt());

            orderTaxInfoModel.setPreTaxAmt(preTaxTotal);
            orderTaxInfoModel.setTaxAmount(taxAmoutTotal);
            orderTaxInfoModel.setAfterTaxAmt(taxTotal);

            orderTaxInfoModel.setTaxDetailInfoList(tempList);
            result.add(orderTaxInfoModel);
        }
        return result;
    }

    public static void orderPayPreWork(PayTypeModel payType, OrderModel orderModel) {
        // Null inputs do nothing.
        if (payType == null || orderModel == null) return;
        LoginCtrl.getInstance().getUserModel().updateQrPayType(payType);
        orderModel.payChannel = payType.getPayChannel();
        orderModel.setPayType(payType.getPayType());
    }

    public static String generateMemberOrderNo(String prex) {
        String orderNo = prex + System.currentTimeMillis() + LoginCtrl.getInstance().getUserModel().getTermId();
        // Longer numbers are cut to 30 characters.
        if (orderNo.length() > 30) {
            orderNo = orderNo.substring(0, 30);
        }
        return orderNo;
    }

    public static OrderModel getRefundDishModel(OrderModel src) {
        // A null order is returned as it is.
        if (src == null) return src;
        boolean isAllDeleted = true;
        for (OrderProductModel op : src.getDetailList()) {
            if (!op.isDelete()) {
                isAllDeleted = false;
                break;
            }
        }
        // With live lines, normal dishes (state "0") are negated and kept; all others are dropped.
        if (!isAllDeleted) {
            try {
                JSONObject refundOrderObj = new JSONObject(src.getJson());
                JSONArray productList = refundOrderObj.optJSONArray("detailList");
                JSONArray newProductList = new JSONArray();
                long totalDisAmount = 0;
                for (int j = 0; j < productList.length(); j++) {
                    JSONObject item = productList.optJSONObject(j);
                    if ("0".equals(item.optString("dishState"))) { // 正常菜
                        // 数量与金额取负
                        double goodsNumber = -item.optDouble("goodsNumber");
                        long goodsPrice = -item.optLong("goodsPrice");
                        long preDevExtraPrice = -item.optLong("goodsExtraPrice");
                        item.put("goodsPayAmt", -item.optLong("goodsPayAmt"));
                        item.put("goodsNumber", goodsNumber);
                        item.put("preTaxAmt", -item.optLong("preTaxAmt"));
                        item.put("freeCalcTaxAmt", -item.optLong("freeCalcTaxAmt"));
                        item.put("freeInTaxAmount", -item.optLong("freeInTaxAmount"));
                        long goodsTotal = AmtHelps.goodsTotalAmt(goodsPrice, goodsNumber);
                        // The refund total is the sum of the negated price × count plus extra
                        // price.
                        totalDisAmount += goodsTotal + preDevExtraPrice;
                        newProductList.put(item);
                    }
                }
                refundOrderObj.put("detailList", newProductList);
                JSONArray takJsonArray = refundOrderObj.optJSONArray("orderTaxInfoList");
                if (takJsonArray != null) {
                    JSONArray newTaxJsonArray = new JSONArray();
                    for (int k = 0; k < takJsonArray.length(); k++) {
                        JSONObject obj = takJsonArray.optJSONObject(k);
                        if (obj != null) {
                            // Tax amounts are negated in the same way.
                            obj.put("taxAmount", -obj.optLong("taxAmount"));
                            obj.put("taxRefundAmt", -obj.optLong("taxRefundAmt"));
                            obj.put("preTaxAmt", -obj.optLong("preTaxAmt"));
                            obj.put("afterTaxAmt", -obj.optLong("afterTaxAmt"));
                            obj.put("freeTaxAmount", -obj.optLong("freeTaxAmount"));
                            obj.put("regDiscTransAmt", -obj.optLong("regDiscTransAmt"));
                        }
                        newTaxJsonArray.put(obj);
                    }
                    refundOrderObj.put("orderTaxInfoList", newTaxJsonArray);
                }
                long refundAmt = src.getRefundAmt();
                // Amounts are set only when something was refunded.
                if (refundAmt != 0) {
                    refundOrderObj.put("orderDisAmt", -totalDisAmount);
                    refundOrderObj.put("refundAmt", -refundAmt);
                }

                if (src.isPayTypeMultiPay()) {
                    refundOrderObj.put("orderPayList", "");
                }
                String json = refundOrderObj.toString();

                XLog.d("RefundOrderModel json=\n" + json);
                OrderModel refundOrderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                refundOrderModel.setJson(json);
                if (refundOrderModel != null) {
                    src = refundOrderModel;
                }
            } catch (Exception ex) {
                XLog.e("getRefundDishModel error", ex);
                ex.printStackTrace();
            }
        } else {
            // When every line is deleted, the whole order is parsed again and all its amounts are
            // made negative.
            OrderModel refundOrderModel = ObjectJsonMapper.parseJsonObject(src.getJson(), OrderModel.class);
            refundOrderModel.setJson(src.getJson());
            refundOrderModel.setNegativeAmt();
            src = refundOrderModel;
        }
        return src;
    }
}
