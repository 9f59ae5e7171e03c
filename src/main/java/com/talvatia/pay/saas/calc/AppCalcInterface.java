/*
 * Declares the checkout calculation contract: promotion lookup and loading, buy-gift and goods
 * discounts, member discounts, group-buy voucher payments, whole-order discounts, order totals and
 * pay-type checks. It only declares methods, so every behaviour comes from the implementing class.
 * Many methods take the caller's OrderModel or PayTypeModel, and getters such as
 * getCartDisCalcRspData and getOrderDisCalcRspData expose calculation result objects.
 * calcMemberDis and reFreshFullOrderDis are marked @Deprecated, and the three-argument orderCalc
 * takes a reFreshFullOrderDis flag.
 */
package com.talvatia.pay.saas.calc;

import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.resp.BuyGiftRsp;
import com.talvatia.saas.order.client.data.resp.CheckPayTypeRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.groupon.CheckGrouponDisResp;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.order.FullOrderDisData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 收银计算：促销、会员优惠、团购券、整单优惠与订单计算
 */
public interface AppCalcInterface {

    void clearAllDiscount(boolean clearGroupPayList);

    void setWipeZeroType(String wipeZeroType);

    void setFirstQueryMember(boolean firstQueryMember);

    ProductPromotionModel findPromotionById(long promortionId);

    GoodsPromotionData findCartPromotionById(long promortionId);

    void loadDiscountItemList(boolean isReset, boolean userAction, JSONArray disArrays);

    void loadPromotionList(JSONObject object);

    /**
     * Both buy-gift methods take a StringBuffer named logBuffer and the ItemDisDetailData source
     * list and return a BuyGiftRsp; the second is given a CartProductModel and GoodsPromotionData
     * instead of a goods id.
     */
    BuyGiftRsp calcBuyGiftPromotion(StringBuffer logBuffer, long addGoodsId, List<ItemDisDetailData> sourceDetailList);

    BuyGiftRsp appointPromotionBuyGiftProcess(StringBuffer logBuffer, CartProductModel cartProductModel, GoodsPromotionData goodsPromotionData, List<ItemDisDetailData> sourceDetailList);

    void calcGoodsDis(StringBuffer logBuffer, List<ItemDisDetailData> sourceDetailList);

    OrderDisCalcRspData getCartDisCalcRspData();

    void setMemberInfoModel(MemberInfoModel memberInfoModel);

    MemberInfoModel getMemberInfoModel();

    @Deprecated
    void calcMemberDis(MemberInfoModel memberInfoModel, OrderModel orderModel);

    /**
     * The longer overload also takes a list of discount codes, a Long-to-Long coupon selection map
     * and a Long-keyed map of DisTimesCardInfo.
     */
    OrderMemberDisData queryMemberDis(boolean isUpdate, MemberInfoModel memberInfo, OrderModel order);

    OrderMemberDisData queryMemberDis(boolean isUpdate, MemberInfoModel memberInfoModel, List<String> discountList, HashMap<Long, Long> couponSelectMap, HashMap<Long, DisTimesCardInfo> timeData, OrderModel order);

    void refreshGroupPayData(PayTypeModel payTypeModel);

    /**
     * Overloaded on the discount source, either a PayCouponListModel or a list of
     * DiscountItemModel, each with the pay type and order, and returns an int.
     */
    int getMaxGroupCount(PayCouponListModel couponListModel, PayTypeModel payTypeModel, OrderModel orderAllPriceModel);

    int getMaxGroupCount(List<DiscountItemModel> discountItemModels, PayTypeModel payTypeModel, OrderModel orderAllPriceModel);

    void loadLastPayType(PayTypeModel payTypeModel, OrderModel orderAllPriceModel);

    CheckGrouponDisResp isCanNotGroupAdd(PayTypeModel payTypeModel, OrderModel orderAllPriceModel, DiscountItemModel selectedDiscountItemModel);

    void removeGroupPay(GroupPayDetail groupPayDetail);

    @Deprecated
    void reFreshFullOrderDis(OrderModel orderAllPriceModel);

    List<FullOrderDisData> getShowDiscountList();

    boolean containsSelectDiscount(FullOrderDisData discountItemModel);

    boolean isCanAddDiscountModel(OrderModel orderModel, FullOrderDisData fullOrderDisData, int selectNum, int currentOKNum);

    void checkedDiscountModel(OrderModel orderModel, FullOrderDisData fullOrderDisData, int disNum);

    void orderCalc(OrderModel orderModel);

    void orderCalc(MemberInfoModel memberInfoModel, OrderModel orderModel, boolean reFreshFullOrderDis);

    /**
     * Two manual whole-order discounts, one as a long amount and one as a double rate, each with a
     * display name.
     */
    void calcOrderDisWithDisAmt(long disAmt, String disName);

    void calcOrderDisWithDiscount(double disPrice, String disName);

    OrderDisCalcRspData getOrderDisCalcRspData();

    CheckPayTypeRsp checkPay(PayTypeModel payTypeModel);
}
