/*
 * Holds the data for one order-creation request: order-level amounts and discounts, payment types,
 * table and diner details, print flags, and a list of line items. Each ProductParam line item can
 * carry flavour specs (ProductSpecParam), package options (PkgOptionGoodsParams with their own
 * PkgOptionSpecParams) and bill items. Lombok's @Data supplies getters and any setters not written
 * by hand. The hand-written setters, equals, hashCode and toString in the outer class replace
 * Lombok's versions. Objects are plain mutable holders with no shared state beyond their own
 * fields. One ordering rule applies: ProductParam derives its isGoodsDiscount flag from goodsPrice
 * when cashierDisPrice is set, so goodsPrice must be set first.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.jarmodel.DetailBillItemModel;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrderCreateReqData extends BaseReqData {
    /**
     * 每次请求维护购物车参数
     */
    private String cartActionType;

    /**
     * 订单类型
     */
    private String orderType = "03";

    /**
     * 订单模式
     */
    private String orderModel = "00";

    /**
     * 客户订单备注
     */
    private String userMemo = "";

    /**
     * 结账备注
     */
    private String accountMemo = "";

    /**
     * 商户订单号
     */
    private String thirdOrderNo = "";

    /**
     * 门店票据配置信息
     */
    private OrderTicketModel ticketInfo;

    /**
     * 订单主单号
     */
    private String parentOrderNo;

    /**
     * 订单级收银员优惠金额
     */
    private long cashierDisAmt = 0;

    /**
     * 订单实收金额
     */
    private long cashReceivedAmt = 0;

    /**
     * 订单级收银员折扣
     */
    private double cashierDiscount = 100;

    /**
     * 不参与折扣金额
     */
    private long notInDiscountAmt;

    /**
     * 订单级优惠金额
     */
    private long orderDisAmt = 0;

    /**
     * 特约商户类型
     */
    private String specialMchntType;

    /**
     * 支付方式
     */
    private String payType = "";

    /**
     * 额外支付方式
     */
    private String payTypeExtra = "";

    /**
     * 额外支付金额
     */
    private long payAmtExtra = 0;

    /**
     * 团购券编码
     */
    public GroupCouponCodeReqData.GroupCouponInfoReq groupCouponCodeReq;

    /**
     * 订单级收银员优惠方式列表
     */
    private List<OrderDiscountReqData> cashierDisList = new ArrayList<>();

    /**
     * No initializer, so this stays null until set. equals, hashCode and toString go through their
     * null branches for it. When printed, it shows only its payType, because GroupPayReqData
     * overrides toString.
     */
    private GroupPayReqData groupPayReqData;

    /**
     * 商品详情
     */
    public List<ProductParam> detailList = new ArrayList<>();

    /**
     * 订单计提列表
     */
    public List<OrderCommissionCalcData> commissionCalcList = new ArrayList<>();

    /**
     * 订单税率信息
     */
    public List<OrderTaxInfoModel> orderTaxInfoList = new ArrayList<>(6);

    /**
     * 就餐人员信息列表
     */
    public List<OldWeakInfoModel.OldWeakUserInfoModel> dinerList = new ArrayList<>();

    /**
     * 免打印标识
     */
    public boolean doNotPrint = false;

    /**
     * 内部订单编号
     */
    private long orderNo = 0;

    /**
     * 是否预留单
     */
    private boolean isPreOrder = false;

    /**
     * 桌位 ID
     */
    private String tableTalvatiaId = "";

    /**
     * 桌台名称
     */
    private String tableTermName = "";

    /**
     * 就餐人数
     */
    private long guestsCount = 0;

    /**
     * 轻餐下单标识
     */
    private boolean isMealOrder = false;

    /**
     * 订单是否锁定
     */
    private String isOrderLocked = "";

    /**
     * 是否打印出品结单小票
     */
    private String isPrintSettleList = "";

    /**
     * 轻餐下单页面code
     */
    private String mealCode = "";

    /**
     * 抹零金额
     */
    private long wipeZeroAmt = 0;

    /**
     * 是否打印清单
     */
    private boolean printConfirmTicket = false;

    /**
     * 自提标识
     */
    private String takeoutFlag;

    /**
     * 是否允许部分支付
     */
    private String partPay = "";

    /**
     * 押金内部单号
     */
    private long cashPledgeOrderNo = 0;

    /**
     * 自助餐开餐倒计时
     */
    private String buffetStartTimeLimit = "";

    /**
     * Builds the text from the getters rather than the fields, so a subclass overriding a getter
     * changes the output.
     */
    @Override
    public String toString() {
        // Nested objects print through their own short toString overrides. For example, each
        // detailList entry shows only goodsId, thirdDetailNo and goodsName, and groupPayReqData
        // shows only payType. Fields inherited from BaseReqData are not included.
        return "OrderCreateReqData(cartActionType=" + this.getCartActionType() + ", orderType=" + this.getOrderType() + ", orderModel=" + this.getOrderModel() + ", userMemo=" + this.getUserMemo() + ", accountMemo=" + this.getAccountMemo() + ", thirdOrderNo=" + this.getThirdOrderNo() + ", ticketInfo=" + this.getTicketInfo() + ", parentOrderNo=" + this.getParentOrderNo() + ", cashierDisAmt=" + this.getCashierDisAmt() + ", cashReceivedAmt=" + this.getCashReceivedAmt() + ", cashierDiscount=" + this.getCashierDiscount() + ", notInDiscountAmt=" + this.getNotInDiscountAmt() + ", orderDisAmt=" + this.getOrderDisAmt() + ", specialMchntType=" + this.getSpecialMchntType() + ", payType=" + this.getPayType() + ", payTypeExtra=" + this.getPayTypeExtra() + ", payAmtExtra=" + this.getPayAmtExtra() + ", groupCouponCodeReq=" + this.getGroupCouponCodeReq() + ", cashierDisList=" + this.getCashierDisList() + ", groupPayReqData=" + this.getGroupPayReqData() + ", detailList=" + this.getDetailList() + ", commissionCalcList=" + this.getCommissionCalcList() + ", orderTaxInfoList=" + this.getOrderTaxInfoList() + ", dinerList=" + this.getDinerList() + ", doNotPrint=" + this.isDoNotPrint() + ", orderNo=" + this.getOrderNo() + ", isPreOrder=" + this.isPreOrder() + ", tableTalvatiaId=" + this.getTableTalvatiaId() + ", tableTermName=" + this.getTableTermName() + ", guestsCount=" + this.getGuestsCount() + ", isMealOrder=" + this.isMealOrder() + ", isOrderLocked=" + this.getIsOrderLocked() + ", isPrintSettleList=" + this.getIsPrintSettleList() + ", mealCode=" + this.getMealCode() + ", wipeZeroAmt=" + this.getWipeZeroAmt() + ", printConfirmTicket=" + this.isPrintConfirmTicket() + ", takeoutFlag=" + this.getTakeoutFlag() + ", partPay=" + this.getPartPay() + ", cashPledgeOrderNo=" + this.getCashPledgeOrderNo() + ", buffetStartTimeLimit=" + this.getBuffetStartTimeLimit() + ")";
    }

    /**
     * Each setter stores the value exactly as given, with no check. Passing null replaces a
     * non-null default such as an empty string or an empty list.
     */
    public void setCartActionType(String cartActionType) {
        this.cartActionType = cartActionType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderModel(String orderModel) {
        this.orderModel = orderModel;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    public void setAccountMemo(String accountMemo) {
        this.accountMemo = accountMemo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setTicketInfo(OrderTicketModel ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public void setParentOrderNo(String parentOrderNo) {
        this.parentOrderNo = parentOrderNo;
    }

    public void setCashierDisAmt(long cashierDisAmt) {
        this.cashierDisAmt = cashierDisAmt;
    }

    public void setCashReceivedAmt(long cashReceivedAmt) {
        this.cashReceivedAmt = cashReceivedAmt;
    }

    public void setCashierDiscount(double cashierDiscount) {
        this.cashierDiscount = cashierDiscount;
    }

    public void setNotInDiscountAmt(long notInDiscountAmt) {
        this.notInDiscountAmt = notInDiscountAmt;
    }

    public void setOrderDisAmt(long orderDisAmt) {
        this.orderDisAmt = orderDisAmt;
    }

    public void setSpecialMchntType(String specialMchntType) {
        this.specialMchntType = specialMchntType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeExtra(String payTypeExtra) {
        this.payTypeExtra = payTypeExtra;
    }

    public void setPayAmtExtra(long payAmtExtra) {
        this.payAmtExtra = payAmtExtra;
    }

    public void setGroupCouponCodeReq(GroupCouponCodeReqData.GroupCouponInfoReq groupCouponCodeReq) {
        this.groupCouponCodeReq = groupCouponCodeReq;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that reference show
     * up in this request. A null here replaces the default empty list, and iterating code must
     * then check for null.
     */
    public void setCashierDisList(List<OrderDiscountReqData> cashierDisList) {
        this.cashierDisList = cashierDisList;
    }

    public void setGroupPayReqData(GroupPayReqData groupPayReqData) {
        this.groupPayReqData = groupPayReqData;
    }

    /**
     * As with the other list setters, the given reference is kept, and null is accepted in place
     * of the initial empty list.
     */
    public void setDetailList(List<ProductParam> detailList) {
        this.detailList = detailList;
    }

    public void setCommissionCalcList(List<OrderCommissionCalcData> commissionCalcList) {
        this.commissionCalcList = commissionCalcList;
    }

    /**
     * The field's initial list has capacity 6 only to size its backing array. It starts empty, and
     * a list passed here replaces it whatever its size.
     */
    public void setOrderTaxInfoList(List<OrderTaxInfoModel> orderTaxInfoList) {
        this.orderTaxInfoList = orderTaxInfoList;
    }

    public void setDinerList(List<OldWeakInfoModel.OldWeakUserInfoModel> dinerList) {
        this.dinerList = dinerList;
    }

    public void setDoNotPrint(boolean doNotPrint) {
        this.doNotPrint = doNotPrint;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The field is a boolean named isPreOrder. Lombok's getter is isPreOrder(), and this setter
     * drops the prefix, so bean tools see a property named preOrder on both sides.
     */
    public void setPreOrder(boolean preOrder) {
        isPreOrder = preOrder;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }

    public void setGuestsCount(long guestsCount) {
        this.guestsCount = guestsCount;
    }

    /**
     * Same naming as setPreOrder: the boolean field isMealOrder is exposed as property mealOrder
     * through isMealOrder() and setMealOrder().
     */
    public void setMealOrder(boolean mealOrder) {
        isMealOrder = mealOrder;
    }

    /**
     * Unlike the boolean flags, isOrderLocked is a String, so its accessors keep the prefix as
     * getIsOrderLocked and setIsOrderLocked.
     */
    public void setIsOrderLocked(String isOrderLocked) {
        this.isOrderLocked = isOrderLocked;
    }

    public void setIsPrintSettleList(String isPrintSettleList) {
        this.isPrintSettleList = isPrintSettleList;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public void setPrintConfirmTicket(boolean printConfirmTicket) {
        this.printConfirmTicket = printConfirmTicket;
    }

    public void setTakeoutFlag(String takeoutFlag) {
        this.takeoutFlag = takeoutFlag;
    }

    public void setPartPay(String partPay) {
        this.partPay = partPay;
    }

    public void setCashPledgeOrderNo(long cashPledgeOrderNo) {
        this.cashPledgeOrderNo = cashPledgeOrderNo;
    }

    public void setBuffetStartTimeLimit(String buffetStartTimeLimit) {
        this.buffetStartTimeLimit = buffetStartTimeLimit;
    }

    /**
     * Lets a subclass that overrides canEqual refuse equality with a plain OrderCreateReqData.
     * equals checks this in both directions so the result stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof OrderCreateReqData;
    }

    /**
     * Compares every field declared in this class through its getter. Inherited BaseReqData fields
     * take no part, so two requests differing only there are equal.
     */
    @Override
    public boolean equals(final Object o) {
        // A quick path for the same reference, which also keeps equals reflexive at no cost.
        if (o == this) return true;
        // Rejects null and unrelated types; instanceof is false for null, so no separate null
        // check is needed.
        if (!(o instanceof OrderCreateReqData)) return false;
        final OrderCreateReqData other = (OrderCreateReqData) o;
        // Asks the other object whether it accepts this type. For example, a subclass whose
        // canEqual requires its own type makes both a.equals(b) and b.equals(a) false.
        if (!other.canEqual((Object) this)) return false;
        // Primitive fields are compared first because they are cheap; the first mismatch returns
        // false without touching the object fields.
        if (this.getCashierDisAmt() != other.getCashierDisAmt()) return false;
        if (this.getCashReceivedAmt() != other.getCashReceivedAmt()) return false;
        // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different. This
        // matches the doubleToLongBits value used in hashCode, so equal objects still hash alike.
        if (Double.compare(this.getCashierDiscount(), other.getCashierDiscount()) != 0) return false;
        if (this.getNotInDiscountAmt() != other.getNotInDiscountAmt()) return false;
        if (this.getOrderDisAmt() != other.getOrderDisAmt()) return false;
        if (this.getPayAmtExtra() != other.getPayAmtExtra()) return false;
        if (this.isDoNotPrint() != other.isDoNotPrint()) return false;
        if (this.getOrderNo() != other.getOrderNo()) return false;
        if (this.isPreOrder() != other.isPreOrder()) return false;
        if (this.getGuestsCount() != other.getGuestsCount()) return false;
        if (this.isMealOrder() != other.isMealOrder()) return false;
        if (this.getWipeZeroAmt() != other.getWipeZeroAmt()) return false;
        if (this.isPrintConfirmTicket() != other.isPrintConfirmTicket()) return false;
        if (this.getCashPledgeOrderNo() != other.getCashPledgeOrderNo()) return false;
        // Each object field uses the same null-safe pattern: both null counts as equal, one null
        // as unequal, otherwise the field's own equals decides.
        final Object this$cartActionType = this.getCartActionType();
        final Object other$cartActionType = other.getCartActionType();
        if (this$cartActionType == null ? other$cartActionType != null : !this$cartActionType.equals(other$cartActionType))
            return false;
        final Object this$orderType = this.getOrderType();
        final Object other$orderType = other.getOrderType();
        if (this$orderType == null ? other$orderType != null : !this$orderType.equals(other$orderType)) return false;
        final Object this$orderModel = this.getOrderModel();
        final Object other$orderModel = other.getOrderModel();
        if (this$orderModel == null ? other$orderModel != null : !this$orderModel.equals(other$orderModel))
            return false;
        final Object this$userMemo = this.getUserMemo();
        final Object other$userMemo = other.getUserMemo();
        if (this$userMemo == null ? other$userMemo != null : !this$userMemo.equals(other$userMemo)) return false;
        final Object this$accountMemo = this.getAccountMemo();
        final Object other$accountMemo = other.getAccountMemo();
        if (this$accountMemo == null ? other$accountMemo != null : !this$accountMemo.equals(other$accountMemo))
            return false;
        final Object this$thirdOrderNo = this.getThirdOrderNo();
        final Object other$thirdOrderNo = other.getThirdOrderNo();
        if (this$thirdOrderNo == null ? other$thirdOrderNo != null : !this$thirdOrderNo.equals(other$thirdOrderNo))
            return false;
        final Object this$ticketInfo = this.getTicketInfo();
        final Object other$ticketInfo = other.getTicketInfo();
        if (this$ticketInfo == null ? other$ticketInfo != null : !this$ticketInfo.equals(other$ticketInfo))
            return false;
        final Object this$parentOrderNo = this.getParentOrderNo();
        final Object other$parentOrderNo = other.getParentOrderNo();
        if (this$parentOrderNo == null ? other$parentOrderNo != null : !this$parentOrderNo.equals(other$parentOrderNo))
            return false;
        final Object this$specialMchntType = this.getSpecialMchntType();
        final Object other$specialMchntType = other.getSpecialMchntType();
        if (this$specialMchntType == null ? other$specialMchntType != null : !this$specialMchntType.equals(other$specialMchntType))
            return false;
        final Object this$payType = this.getPayType();
        final Object other$payType = other.getPayType();
        if (this$payType == null ? other$payType != null : !this$payType.equals(other$payType)) return false;
        final Object this$payTypeExtra = this.getPayTypeExtra();
        final Object other$payTypeExtra = other.getPayTypeExtra();
        if (this$payTypeExtra == null ? other$payTypeExtra != null : !this$payTypeExtra.equals(other$payTypeExtra))
            return false;
        final Object this$groupCouponCodeReq = this.getGroupCouponCodeReq();
        final Object other$groupCouponCodeReq = other.getGroupCouponCodeReq();
        if (this$groupCouponCodeReq == null ? other$groupCouponCodeReq != null : !this$groupCouponCodeReq.equals(other$groupCouponCodeReq))
            return false;
        // List fields compare with List.equals, which requires the same size and pairwise-equal
        // elements in the same order. The same items in a different order therefore make two
        // requests unequal.
        final Object this$cashierDisList = this.getCashierDisList();
        final Object other$cashierDisList = other.getCashierDisList();
        if (this$cashierDisList == null ? other$cashierDisList != null : !this$cashierDisList.equals(other$cashierDisList))
            return false;
        final Object this$groupPayReqData = this.getGroupPayReqData();
        final Object other$groupPayReqData = other.getGroupPayReqData();
        if (this$groupPayReqData == null ? other$groupPayReqData != null : !this$groupPayReqData.equals(other$groupPayReqData))
            return false;
        // ProductParam equality comes from Lombok, which compares all of its fields, so line items
        // match only when every field, including nested lists, matches.
        final Object this$detailList = this.getDetailList();
        final Object other$detailList = other.getDetailList();
        if (this$detailList == null ? other$detailList != null : !this$detailList.equals(other$detailList))
            return false;
        final Object this$commissionCalcList = this.getCommissionCalcList();
        final Object other$commissionCalcList = other.getCommissionCalcList();
        if (this$commissionCalcList == null ? other$commissionCalcList != null : !this$commissionCalcList.equals(other$commissionCalcList))
            return false;
        final Object this$orderTaxInfoList = this.getOrderTaxInfoList();
        final Object other$orderTaxInfoList = other.getOrderTaxInfoList();
        if (this$orderTaxInfoList == null ? other$orderTaxInfoList != null : !this$orderTaxInfoList.equals(other$orderTaxInfoList))
            return false;
        final Object this$dinerList = this.getDinerList();
        final Object other$dinerList = other.getDinerList();
        if (this$dinerList == null ? other$dinerList != null : !this$dinerList.equals(other$dinerList))
            return false;
        final Object this$tableTalvatiaId = this.getTableTalvatiaId();
        final Object other$tableTalvatiaId = other.getTableTalvatiaId();
        if (this$tableTalvatiaId == null ? other$tableTalvatiaId != null : !this$tableTalvatiaId.equals(other$tableTalvatiaId))
            return false;
        final Object this$tableTermName = this.getTableTermName();
        final Object other$tableTermName = other.getTableTermName();
        if (this$tableTermName == null ? other$tableTermName != null : !this$tableTermName.equals(other$tableTermName))
            return false;
        final Object this$isOrderLocked = this.getIsOrderLocked();
        final Object other$isOrderLocked = other.getIsOrderLocked();
        if (this$isOrderLocked == null ? other$isOrderLocked != null : !this$isOrderLocked.equals(other$isOrderLocked))
            return false;
        final Object this$isPrintSettleList = this.getIsPrintSettleList();
        final Object other$isPrintSettleList = other.getIsPrintSettleList();
        if (this$isPrintSettleList == null ? other$isPrintSettleList != null : !this$isPrintSettleList.equals(other$isPrintSettleList))
            return false;
        final Object this$mealCode = this.getMealCode();
        final Object other$mealCode = other.getMealCode();
        if (this$mealCode == null ? other$mealCode != null : !this$mealCode.equals(other$mealCode)) return false;
        final Object this$takeoutFlag = this.getTakeoutFlag();
        final Object other$takeoutFlag = other.getTakeoutFlag();
        if (this$takeoutFlag == null ? other$takeoutFlag != null : !this$takeoutFlag.equals(other$takeoutFlag))
            return false;
        final Object this$partPay = this.getPartPay();
        final Object other$partPay = other.getPartPay();
        if (this$partPay == null ? other$partPay != null : !this$partPay.equals(other$partPay)) return false;
        final Object this$buffetStartTimeLimit = this.getBuffetStartTimeLimit();
        final Object other$buffetStartTimeLimit = other.getBuffetStartTimeLimit();
        if (this$buffetStartTimeLimit == null ? other$buffetStartTimeLimit != null : !this$buffetStartTimeLimit.equals(other$buffetStartTimeLimit))
            return false;
        // Reached only when every primitive and object field declared here matched.
        return true;
    }

    /**
     * Combines the same fields equals compares, in a fixed order, so objects that are equal always
     * produce the same hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 before adding the next field, so the same
        // values in different fields give different totals.
        final int PRIME = 59;
        int result = 1;
        // Folds a long into an int by XORing its high and low halves. For example, 5 gives 0 ^ 5 =
        // 5, so result becomes 1 * 59 + 5 = 64. A value of -1 folds to 0.
        result = result * PRIME + (int) (this.getCashierDisAmt() >>> 32 ^ this.getCashierDisAmt());
        result = result * PRIME + (int) (this.getCashReceivedAmt() >>> 32 ^ this.getCashReceivedAmt());
        // The double's bit pattern is folded like a long, consistent with Double.compare in
        // equals: NaN hashes one way, and 0.0 and -0.0 hash differently.
        final long $cashierDiscount = Double.doubleToLongBits(this.getCashierDiscount());
        result = result * PRIME + (int) ($cashierDiscount >>> 32 ^ $cashierDiscount);
        result = result * PRIME + (int) (this.getNotInDiscountAmt() >>> 32 ^ this.getNotInDiscountAmt());
        result = result * PRIME + (int) (this.getOrderDisAmt() >>> 32 ^ this.getOrderDisAmt());
        result = result * PRIME + (int) (this.getPayAmtExtra() >>> 32 ^ this.getPayAmtExtra());
        // Booleans add 79 when true and 97 when false, so a flipped flag always changes the sum.
        result = result * PRIME + (this.isDoNotPrint() ? 79 : 97);
        result = result * PRIME + (int) (this.getOrderNo() >>> 32 ^ this.getOrderNo());
        result = result * PRIME + (this.isPreOrder() ? 79 : 97);
        result = result * PRIME + (int) (this.getGuestsCount() >>> 32 ^ this.getGuestsCount());
        result = result * PRIME + (this.isMealOrder() ? 79 : 97);
        result = result * PRIME + (int) (this.getWipeZeroAmt() >>> 32 ^ this.getWipeZeroAmt());
        result = result * PRIME + (this.isPrintConfirmTicket() ? 79 : 97);
        result = result * PRIME + (int) (this.getCashPledgeOrderNo() >>> 32 ^ this.getCashPledgeOrderNo());
        final Object $cartActionType = this.getCartActionType();
        // A null field adds 43 instead of calling hashCode, which keeps null fields from throwing.
        result = result * PRIME + ($cartActionType == null ? 43 : $cartActionType.hashCode());
        final Object $orderType = this.getOrderType();
        result = result * PRIME + ($orderType == null ? 43 : $orderType.hashCode());
        final Object $orderModel = this.getOrderModel();
        result = result * PRIME + ($orderModel == null ? 43 : $orderModel.hashCode());
        final Object $userMemo = this.getUserMemo();
        result = result * PRIME + ($userMemo == null ? 43 : $userMemo.hashCode());
        final Object $accountMemo = this.getAccountMemo();
        result = result * PRIME + ($accountMemo == null ? 43 : $accountMemo.hashCode());
        final Object $thirdOrderNo = this.getThirdOrderNo();
        result = result * PRIME + ($thirdOrderNo == null ? 43 : $thirdOrderNo.hashCode());
        final Object $ticketInfo = this.getTicketInfo();
        result = result * PRIME + ($ticketInfo == null ? 43 : $ticketInfo.hashCode());
        final Object $parentOrderNo = this.getParentOrderNo();
        result = result * PRIME + ($parentOrderNo == null ? 43 : $parentOrderNo.hashCode());
        final Object $specialMchntType = this.getSpecialMchntType();
        result = result * PRIME + ($specialMchntType == null ? 43 : $specialMchntType.hashCode());
        final Object $payType = this.getPayType();
        result = result * PRIME + ($payType == null ? 43 : $payType.hashCode());
        final Object $payTypeExtra = this.getPayTypeExtra();
        result = result * PRIME + ($payTypeExtra == null ? 43 : $payTypeExtra.hashCode());
        final Object $groupCouponCodeReq = this.getGroupCouponCodeReq();
        result = result * PRIME + ($groupCouponCodeReq == null ? 43 : $groupCouponCodeReq.hashCode());
        final Object $cashierDisList = this.getCashierDisList();
        result = result * PRIME + ($cashierDisList == null ? 43 : $cashierDisList.hashCode());
        final Object $groupPayReqData = this.getGroupPayReqData();
        result = result * PRIME + ($groupPayReqData == null ? 43 : $groupPayReqData.hashCode());
        final Object $detailList = this.getDetailList();
        // List hashes depend on their elements in order. Changing a line item after this request
        // is stored in a hash-based collection changes its hash, and it can no longer be found
        // there.
        result = result * PRIME + ($detailList == null ? 43 : $detailList.hashCode());
        final Object $commissionCalcList = this.getCommissionCalcList();
        result = result * PRIME + ($commissionCalcList == null ? 43 : $commissionCalcList.hashCode());
        final Object $orderTaxInfoList = this.getOrderTaxInfoList();
        result = result * PRIME + ($orderTaxInfoList == null ? 43 : $orderTaxInfoList.hashCode());
        final Object $dinerList = this.getDinerList();
        result = result * PRIME + ($dinerList == null ? 43 : $dinerList.hashCode());
        final Object $tableTalvatiaId = this.getTableTalvatiaId();
        result = result * PRIME + ($tableTalvatiaId == null ? 43 : $tableTalvatiaId.hashCode());
        final Object $tableTermName = this.getTableTermName();
        result = result * PRIME + ($tableTermName == null ? 43 : $tableTermName.hashCode());
        final Object $isOrderLocked = this.getIsOrderLocked();
        result = result * PRIME + ($isOrderLocked == null ? 43 : $isOrderLocked.hashCode());
        final Object $isPrintSettleList = this.getIsPrintSettleList();
        result = result * PRIME + ($isPrintSettleList == null ? 43 : $isPrintSettleList.hashCode());
        final Object $mealCode = this.getMealCode();
        result = result * PRIME + ($mealCode == null ? 43 : $mealCode.hashCode());
        final Object $takeoutFlag = this.getTakeoutFlag();
        result = result * PRIME + ($takeoutFlag == null ? 43 : $takeoutFlag.hashCode());
        final Object $partPay = this.getPartPay();
        result = result * PRIME + ($partPay == null ? 43 : $partPay.hashCode());
        final Object $buffetStartTimeLimit = this.getBuffetStartTimeLimit();
        result = result * PRIME + ($buffetStartTimeLimit == null ? 43 : $buffetStartTimeLimit.hashCode());
        return result;
    }

    @Data
    public static class GroupPayReqData {
        /**
         * 支付方式
         */
        private String payType;

        /**
         * A boolean without the is prefix, so Lombok exposes it as isGroupPayInExtra() and
         * setGroupPayInExtra().
         */
        private boolean groupPayInExtra;

        /**
         * 优惠列表
         */
        private List<OrderDiscountReqData> cashierDisList;

        /**
         * Sets only the two given fields. cashierDisList has no initializer and stays null until
         * its setter is called, unlike the outer class's list of the same name, which starts
         * empty.
         */
        public GroupPayReqData(String payType, boolean groupPayInExtra) {
            this.payType = payType;
            this.groupPayInExtra = groupPayInExtra;
        }

        /**
         * Prints only payType; groupPayInExtra and cashierDisList never appear in this text or in
         * the outer request's toString.
         */
        @Override
        public String toString() {
            return "GroupPayReqData{" +
                    "payType='" + payType + '\'' +
                    '}';
        }
    }

    /**
     * 商品口味参数
     */
    @Data
    public static class ProductSpecParam {

        /**
         * 口味 ID
         */
        public long specId;

        /**
         * 口味明细 ID
         */
        public long specDetailId;

        /**
         * 口味名称
         */
        public String specName;

        /**
         * 口味描述
         */
        public String specDetailDesc;

        /**
         * 口味类型
         */
        public String specType;

        /**
         * Starts at 0 like the other long fields, which default to 0 without a written
         * initializer.
         */
        public long detailTempId = 0;

        /**
         * 加价类型
         */
        public String markupType;
        /**
         * 口味明细价格
         */
        public long detailExtraPrice;

        /**
         * 口味加价
         */
        public long specAddPrice;

        /**
         * Shows only specDetailId and specName. equals and hashCode still come from Lombok and
         * cover every field.
         */
        @Override
        public String toString() {
            return "ProductSpecParam{" +
                    "specDetailId=" + specDetailId +
                    ", specName='" + specName + '\'' +
                    '}';
        }
    }

    /**
     * One line item of the order. Most fields start with non-null defaults, and the collection
     * fields start as empty lists, except unionDetailList and detailStandardData, which start
     * null. Its setCashierDisPrice keeps the isGoodsDiscount flag in step with goodsPrice.
     */
    @Data
    public static class ProductParam {

        /**
         * 商品 ID
         */
        private long goodsId = 0;

        /**
         * 父级商品id
         */
        private long parendId = 0;

        /**
         * 推荐人id
         */
        private String dishCashierId = "";

        /**
         * 员工提成
         */
        private String goodsEmployeeCommission = "";

        /**
         * 商品前缀
         */
        private String printSerialNo = "";

        /**
         * 购买数量
         */
        private double goodsNumber = 1;

        /**
         * A String despite the is prefix, so Lombok names its accessors getIsWeighGoods and
         * setIsWeighGoods. It has no initializer and is null until set.
         */
        private String isWeighGoods;

        /**
         * 标准库存单位
         */
        private String stockZhUnit;

        /**
         * A String code with default "0"; nothing in this class reads it.
         */
        private String calcModel = "0";

        /**
         * 商品明细修改金额
         */
        private long prePackageedAmt = 0;

        /**
         * No initializer, so it starts at 0. It is separate from prePackageedAmt, which has its
         * own explicit 0 default.
         */
        private long preCalculatedGoodsPayAmt;

        /**
         * 出品打印状态
         */
        private String dishPrintState = "0";

        /**
         * 是否后厨出品
         */
        private String kitchenPrint = "1";

        /**
         * 是否待确认零价
         */
        private boolean confirmZero = false;

        /**
         * 商品名称
         */
        private String goodsName;

        /**
         * 商品单位
         */
        private String goodsUnit;

        /**
         * Read by setCashierDisPrice at the moment that setter runs. It should be set before
         * cashierDisPrice, or the isGoodsDiscount flag will reflect the old price.
         */
        private long goodsPrice = 0;

        /**
         * The initializer bypasses the setter, so a new item starts with 0 here, goodsPrice 0 and
         * isGoodsDiscount false, which are already consistent. Lombok generates no setter for this
         * field because one is written below.
         */
        private long cashierDisPrice = 0;

        /**
         * 收银员商品级折扣
         */
        private double goodsCashierDiscount = 0.0d;

        /**
         * 会员价格
         */
        private long goodsMemberPrice;

        /**
         * 赠送积分
         */
        private long goodsMemberPoints;

        /**
         * 是否改价（收银员改价确认订单用）
         */
        private boolean isGoodsDiscount = false;

        /**
         * 套餐主单号
         */
        private long detailNo = 0;

        /**
         * 商品 三方id
         */
        private String thirdDetailNo = "";

        /**
         * 是否催菜
         */
        private String dishHasHurried = "0";

        /**
         * 是否打包
         */
        private String dishHasPackage = "0";

        /**
         * 销售渠道
         */
        private String goodsBasket = "";

        /**
         * 商品明细口味列表
         */
        private List<ProductSpecParam> specList = new ArrayList<>();

        /**
         * 套餐可选项
         */
        private List<PkgOptionGoodsParams> pkgOptionGoodsList = new ArrayList<>();

        /**
         * Starts null, unlike specList, pkgOptionGoodsList and billItemList, so code reading it
         * must handle null.
         */
        private List<UnionDetailReq> unionDetailList;

        private DetailStandardModel detailStandardData;

        /**
         * 商品计算表列表
         */
        private List<DetailBillItemModel> billItemList = new ArrayList<>();

        /**
         * 商品明细状态
         */
        private String dishState = "1";

        /**
         * Starts as an empty string rather than null, like most String fields of this class.
         */
        private String dishUserMemo = "";

        /**
         * Also defaults to an empty string, so reading it needs no null check unless a caller sets
         * null.
         */
        private String dishCashierMemo = "";

        /**
         * 商品收银员折扣修改原因
         */
        private String disDiscountReason = "";

        /**
         * A String default of "0"; nothing in this class interprets it.
         */
        private String promotionId = "0";

        /**
         * A String default of "2"; it is stored and passed along as is.
         */
        private String goodsPromotionWay = "2";

        /**
         * 商品级优惠金额
         */
        private long goodsExtraPrice = 0;

        /**
         * No initializer, so it starts at 0, while goodsExtraPrice above has an explicit 0
         * default.
         */
        private long goodsExtraDisPrice;

        /**
         * An is-prefixed String, so its accessors are getIsFixedPriceGoods and
         * setIsFixedPriceGoods, with an empty string by default.
         */
        private String isFixedPriceGoods = "";

        private String detailModel = "0";

        private String dishPayState = "";

        private String customPackage = "";

        /**
         * 商品分类
         */
        private String detailType = "";

        /**
         * No initializer, so it stays null until set, unlike the neighbouring String fields that
         * default to an empty string.
         */
        private String cancelMinCostFlag;

        /**
         * Null by default; freeTaxRateStr below follows the same pattern.
         */
        private String involvedTaxRateStr;

        /**
         * 免税项税收税率列表字符串
         */
        private String freeTaxRateStr;

        /**
         * 服务费id
         */
        private String serviceChargeId;

        /**
         * 餐位费
         */
        private long extraFee;

        /**
         * 打包费
         */
        private long packFee;

        /**
         * 服务费
         */
        private long serviceFee;

        /**
         * The explicit null matches Java's default for a String field. As an is-prefixed String,
         * its accessors are getIsIncludeIncome and setIsIncludeIncome.
         */
        private String isIncludeIncome = null;

        /**
         * 改后单价与售价不同即视为改价
         */
        public void setCashierDisPrice(long cashierDisPrice) {
            // Stores the new price first, then recomputes the flag from the current goodsPrice.
            // The result depends only on the latest call, not on earlier ones.
            this.cashierDisPrice = cashierDisPrice;
            // For example, with goodsPrice 1000, a call with 800 sets isGoodsDiscount to true, and
            // a later call with 1000 resets it to false. With goodsPrice still 0, any nonzero
            // value sets it to true.
            if (cashierDisPrice != goodsPrice) {
                setGoodsDiscount(true);
            } else {
                setGoodsDiscount(false);
            }
        }

        /**
         * Prints only goodsId, thirdDetailNo and goodsName. This is the form each item takes
         * inside the outer request's toString.
         */
        @Override
        public String toString() {
            return "ProductParam{" +
                    "goodsId=" + goodsId +
                    ", thirdDetailNo='" + thirdDetailNo + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    '}';
        }
    }

    /**
     * 套餐可选商品参数
     */
    @Data
    public static class PkgOptionGoodsParams {
        /**
         * 商品 ID
         */
        private long goodsId;

        /**
         * 套餐明细ID（勿与dishDetailId混淆）
         */
        private long goodsPkgeRelateId;

        /**
         * 套餐商品加价
         */
        private long pkgGoodsExtraPrice;

        /**
         * 商品份数 默认1份
         */
        private double pkgGoodsCopies = 1;

        /**
         * 选择口味
         */
        private List<PkgOptionSpecParams> optionSpecList = new ArrayList<>();

        /**
         * A double that starts at 0.0, while pkgGoodsCopies starts at 1.
         */
        private double packageNumber;

        /**
         * Also starts at 0.0 and is set separately from packageNumber and pkgGoodsCopies.
         */
        private double calcNumber;

        private String goodsName;

        private String packageDishMemo;

        /**
         * Starts at 0 until a caller sets it.
         */
        private long changedSpecDetailId;

        /**
         * The only constructor, so Lombok adds none and every option needs a goodsId and a
         * goodsPkgeRelateId. pkgGoodsCopies keeps its default of 1, and optionSpecList starts
         * empty.
         */
        public PkgOptionGoodsParams(long goodsId, long goodsPkgeRelateId) {
            this.goodsId = goodsId;
            this.goodsPkgeRelateId = goodsPkgeRelateId;
        }


        /**
         * Shows only goodsPkgeRelateId and pkgGoodsCopies. goodsId and the chosen specs are left
         * out of the text.
         */
        @Override
        public String toString() {
            return "PkgOptionGoodsParams{" +
                    "goodsPkgeRelateId=" + goodsPkgeRelateId +
                    ", pkgGoodsCopies=" + pkgGoodsCopies +
                    '}';
        }
    }

    /**
     * 套餐可选商品-商品口味参数
     */
    @Data
    public static class PkgOptionSpecParams extends ProductSpecParam {
        /**
         * 明细名称
         */
        private String detailName;
        /**
         * 加价方式
         */
        public String isUpPackagePrice = "1";

        /**
         * Overrides the parent's short form again and shows only detailName, so inherited fields
         * such as specDetailId and specName no longer appear in the text.
         */
        @Override
        public String toString() {
            return "PkgOptionSpecParams{" +
                    "detailName='" + detailName + '\'' +
                    '}';
        }
    }
}
