/*
 * Declares the cashier's server operations on products, orders, members, payments, sales
 * statistics and stock, together with the pay-type lists and order codes. Methods that return
 * HttpStatus give their result to the caller as the return value. Every method that takes an
 * OnDataListener returns void and reports its outcome only through that listener's callBack. A
 * typed listener such as OnDataListener<OrderModel> says which model status.obj carries on
 * success. Raw OnDataListener parameters leave that type unstated, so callers must know what each
 * call puts in obj.
 */
package com.talvatia.pay.saas.data;

import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.ProductDiscountParams;
import com.talvatia.pay.saas.params.SmileInitParams;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import java.util.List;

/**
 * Server calls and cached pay types of the cashier, implemented by DataManager.
 */
public interface DataInterface {

    /**
     * Returns the product type list directly in an HttpStatus rather than through a listener.
     */
    HttpStatus<List<ProductTypeModel>> productTypeList();

    /**
     * typeId selects the category whose products are returned.
     */
    HttpStatus<List<ProductModel>> productList(long typeId);

    /**
     * Fetches specs for several goods at once, one id per list entry.
     */
    HttpStatus<List<ProductSpecModel>> productSpecList(List<Long> goodsIdList);

    /**
     * The last update time is passed as a string, in whatever format the caller and server agree
     * on.
     */
    HttpStatus<List<ProductModel>> productUpdate(String lastUpdTime);

    void saasCreateOrder(OrderParams orderParams, OnDataListener onDataListener);

    void exchangePoint(HttpParams httpParams, OnDataListener onDataListener);

    void getMerCardList(String emptyFlag, MemberInfoModel memberInfoModel, OnDataListener onDataListener);

    void loadTimesCardList(OnDataListener onDataListener);

    void loadShopPromoterList(OnDataListener onDataListener);

    void rechagrePay(BaseVipChargeParams.VipChargeParams params, OnDataListener onDataListener);

    void rechargeQuery(String orderNo, BaseVipChargeParams params, OnDataListener onDataListener);

    /**
     * showDialog is a flag the caller passes in, and finalOrderModel is the order the discount
     * request is built from.
     */
    void orderDiscuontProduct(boolean showDialog, OrderModel finalOrderModel, ProductDiscountParams productDiscountParams, OnDataListener<OrderModel> onDataListener);

    /**
     * Three overloads share this name: one takes a cart line, one takes discount params with
     * weighNoConfirm, and one returns its result instead of using a listener.
     */
    void orderUpdateCountProduct(OrderModel model, CartProductModel cartProductModel, OnDataListener<OrderModel> onDataListener);

    void orderUpdateCountProduct(OrderModel model, ProductDiscountParams orderParams, boolean weighNoConfirm, OnDataListener<OrderModel> onDataListener);

    void orderUpdateProductInfo(OrderModel model, OrderParams.ProductParam productParam, OnDataListener<OrderModel> onDataListener);

    /**
     * Returning variant of the count update; unlike the listener overloads, it also takes the desk
     * the order belongs to.
     */
    HttpStatus<OrderModel> orderUpdateCountProduct(DeskInfoModel deskInfoModel, OrderModel model, ProductDiscountParams orderParams, boolean weighNoConfirm);

    void cgbPayScancode(String payType, String orderNo, OnDataListener onDataListener);

    void icbcPayScancode(String orderNo, OnDataListener onDataListener);

    void fyPayScancode(String orderNo, boolean isOrderQrCode, OnDataListener onDataListener);

    void getOrderList(OrderQueryParams queryParams, OnDataListener<List<OrderModel>> onDataListener);

    void orderHandle(OrderModel model, String type, OnDataListener onDataListener);

    void orderCancel(DataConstants.CancelType cancelType, OrderModel orderModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener);

    void queryDrawInvoinceAndDraw(OrderModel orderModel, OnDataListener onDataListener);

    void orderPrintLabel(OrderModel orderModel, List<OrderProductModel> list, OnDataListener onDataListener);

    void orderCourierLocation(String channelNo, OnDataListener onDataListener);

    void getSalesGoodsList(String date, OnDataListener<SalesGoodsStatisModel> listener);

    void getSalesGoodsSpacList(String date, OnDataListener<SalesGoodsStatisModel> listener);

    /**
     * Range form of the spec statistics query, with a query type and separate start and end
     * strings in place of one date.
     */
    void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, OnDataListener<SalesGoodsStatisModel> listener);

    void takeStock(boolean strap, String remark, ChangeProductCountParams changeProductCountParams, OnDataListener onDataListener);

    void smileInit(SmileInitParams smileInitParams, OnDataListener onDataListener);

    void getManufacturerList(OnDataListener onDataListener);

    /**
     * Builds a QR string for paying amt on the given order; amt is a long, and cpFlag is passed
     * through as given.
     */
    String getPayQrcode(OrderModel orderModel, long amt, boolean cpFlag);

    String getOrderBarCode(String orderNo);

    /**
     * Pairs with getOrderBarCode and discards the bar code it holds.
     */
    void clearOrderBarCode();

    List<PayTypeModel> getPayTypeList();

    /**
     * The boolean flags choose whether welfare and POS pay types are included; the next overload
     * adds a recharge flag.
     */
    List<PayTypeModel> getPayTypeList(boolean isWithWelfarePay, boolean isWithPos);

    List<PayTypeModel> getPayTypeList(boolean isWithWelfarePay, boolean isWithPos, boolean isRecharge);

    List<PayTypeModel> getCustomPayTypeList();

    /**
     * Flags choose whether cash and scan pay are kept in the custom list.
     */
    List<PayTypeModel> getCustomPayTypeList(boolean includeCashPay, boolean includeScanPay);

    List<PayTypeModel> getHomePayTypeList();

    /**
     * Tests whether the pay type list contains the given id.
     */
    boolean hasPayType(String payTypeId);
}
