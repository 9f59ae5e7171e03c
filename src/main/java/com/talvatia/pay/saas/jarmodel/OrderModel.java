/*
 * Holds one order as the app receives it, with the raw JSON kept in json. setJson and
 * parseWithJSON read the order's own fields through fillWithJSON and, with detail parsing on,
 * rebuild the line, extra-line, payment and group-payment lists. updateDetailData then derives
 * from detailList the fee and deposit lines, the per-screen line lists and the counts. The query
 * methods read these lists, so their answers follow the last parse or setter call. A separate
 * fastjson path for the kitchen display reads only the state and the lines, through a static cache
 * shared by every instance.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.CellStatusModel;
import com.talvatia.pay.saas.model.DBBaseModel;
import com.talvatia.pay.saas.model.OrderCourierModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderDisModel.CashierOrderDisModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单：服务端、离线服务端和本地库的订单 JSON（json 字段保存原文，parseWithJSON 由它重建明细与支付列表）
 */
public class OrderModel extends DBBaseModel {
    /**
     * The numeric order number; getOrderNoStr falls back to it when orderNoStr is empty, and
     * updateGroupChild writes it as a string onto each child order.
     */
    private long orderNo;
    private String thirdOrderNo;
    private String orderModel;
    private long guestsCount;
    private long orderDisAmt;
    /**
     * Part of the key under which simpeParseWithJSONForKDS caches a parsed order, so a new value
     * forces a fresh parse.
     */
    private String recUpdTm;
    private String isPrintSettleList;
    private String tableRemarks;
    /**
     * What displayPayAmt shows while payAmt is zero or negative.
     */
    private long waitPayAmt;
    private long scanPay;
    private boolean morePay;
    private boolean vaildOrderNo;
    private boolean deposit;
    /**
     * An optional textual order number; when null or empty, getOrderNoStr uses orderNo instead.
     */
    private String orderNoStr;
    private String payType;
    private long scanPartPayAmt;
    /**
     * The fallback of realPayAmt when there are no pay records, and one of the five amounts
     * setNegativeAmt turns negative.
     */
    private long payAmt;
    private long changeAmt;
    private List<OrderBillPayModel> billPayList = new ArrayList<>();
    private String orderState;
    private String userMemo;
    private String accountMemo;
    private String tableTalvatiaId;
    /**
     * The order's lines; updateDetailData sorts them into the derived lists and replaces a null
     * list with an empty one.
     */
    private List<OrderProductModel> detailList = new ArrayList<>();
    /**
     * The minimum-fee line found by updateDetailData, or null; if several lines qualify, the last
     * one wins. Being public, it can also be set directly.
     */
    public OrderProductModel minFeeModel;
    public long serviceFree;
    // The till's offline server sends no canPay: its table orders are payable by their state alone.
    private Boolean canPay;
    public long taxOutFee;
    /**
     * Rebuilt by parsePayList and read by realPayAmt, getPayTypeAmt, getServiceTipPaidAmt,
     * hasMealAssistPay and both getOrderPayModel overloads.
     */
    private List<OrderPayModel> payRecordList = new ArrayList<>();
    private int fromType;
    private String latestThirdPayBusiJson;
    /**
     * A refund order is rejected by isCanRefund whatever canRefund says.
     */
    private boolean refundOrder;
    private long payAmtExtra;
    private boolean morePayList;
    private boolean heavyOrder;
    /**
     * Lines paid successfully and not refunded; isCanRefund(true) needs it to be non-empty.
     */
    private List<OrderProductModel> canReundDetailList = new ArrayList<>();
    private boolean payTypeMultiPay;
    private boolean productMultiPay;
    private String payTypeExtra;
    private boolean payNotSuccess;
    private boolean mainOrder;
    private long creditAmt;
    private long goodsDisAmt;
    private String payTm;
    private String cashierId;
    private long fullOrderDisAmt;
    private String cashierDisName;
    private long totalMemberDiscountAmt;
    private String payCashierId;
    private String memberOpenId;
    public String secondOrderNo;
    public boolean queryOrderInfo;
    private String multiPayOrder;
    private long serviceTipFeeAmt;
    private boolean notPay;
    private long cashierDisAmt;
    private boolean creditPayDone;
    public boolean newOrderVoice;
    public boolean needPrint;
    private String mealCode;
    private String tableTermName;
    private String accountId;
    /**
     * Not-deleted lines with isMiniAppNotPay, rebuilt by each updateDetailData.
     */
    private List<OrderProductModel> wxAppNotPayDetailList = new ArrayList<>();
    /**
     * Counts not-deleted lines whose isWeighNoConfirm is true; reset to 0 at the start of
     * updateDetailData.
     */
    private long noWeightCount;
    /**
     * Unconfirmed not-deleted lines from the isWxAddChannel channel; the other unconfirmed lines
     * go to noConfirmOtherDetailList.
     */
    private List<OrderProductModel> noConfirmDetailList = new ArrayList<>();
    /**
     * Group payments by uuid; entries with an empty uuid are left out, and a repeated uuid keeps
     * the last entry.
     */
    private LinkedHashMap<String, GroupPayModel> groupUuidPayMap = new LinkedHashMap<>();
    private boolean unionTable;
    public String actionWorkId;
    public String memberBalanceCanDis;
    /**
     * The order's raw text; parseWithJSON reads from this field, and setJsonNoParse changes it
     * without updating the parsed fields.
     */
    private String json;
    /**
     * Group payments grouped by getGroupPayType, keys in the order they first appear in the JSON.
     */
    private LinkedHashMap<String, List<GroupPayModel>> groupPayMap = new LinkedHashMap<>();
    private String actionId;
    private long payListCreateAmt;
    private boolean cancelOrder;
    public DetailStandardModel standardModel;
    private String tmTalvatiaId;
    private boolean mtMinPayOrder;
    private long multiTotalPayAmt;
    private String isMealOrder;
    private String channelType;
    private boolean creditPayWait;
    private long cashReceivedAmt;
    private String orderPayState;
    /**
     * When non-empty, preferred by showMealCode over mealCode.
     */
    private String mealCodeStr;
    private boolean foodConfirmOut;
    public OrderBillPayModel currentPayBillModel;
    private long shopId;
    private List<OrderProductModel> extProductList = new ArrayList<>();
    private long billWipeZeroAmt;
    /**
     * Compared to "1" by isBillSplitPay; shouldUseBillWipeZero also accepts the boolean billSplit.
     */
    private String hasBillSplit;
    /**
     * The service-fee line found by updateDetailData; like the minimum-fee line, it is kept out of
     * every other list and count.
     */
    public OrderProductModel serviceFreeModel;
    private boolean dmfOrder;
    /**
     * Sum of getGoodsNumber over not-deleted ordinary lines, so fractional numbers add up: 1 and
     * 2.5 give 3.5.
     */
    private double productCount;
    private String memberNickName;
    private String memberPhone;
    /**
     * The deposit line; unlike the fee lines, it still goes on to the other lists and counts.
     * hasDepositNoRefund and getProductDepositAmt read it.
     */
    private OrderProductModel depositModel;
    private double groupProductCount;
    public List<DetailStandardModel> standardList;
    private String hasNormalStandard;
    private String buffetEndTimeLimit;
    /**
     * Recomputed by updateGroupChild from whether ptOrderList holds any order.
     */
    private boolean groupParent;
    private boolean doneOrder;
    private String ftfPayReceiptStatus;
    private boolean cellOrder;
    private boolean canRefundDepositAmt;
    public boolean isConfirmOrder;
    private boolean mealConfirmOffline;
    private boolean billSplit;
    private String thirdPtOrderBatchType;
    private boolean thirdOrder;
    private OrderTicketModel ticketInfo;
    private String deliverTm;
    private boolean noGroupOrder;
    private String simleMealCode;
    private String groupOneMealCode;
    /**
     * Set on a member order by its parent's updateGroupChild, together with parentOrderNo.
     */
    private boolean groupChild;
    private boolean thirdIsBasketsBooking;
    private boolean lightCouponOrder;
    private Date crtTm;
    private boolean hasPckList;
    private String paySsn;
    /**
     * isCanRefund(boolean) combines it with refundOrder and, when asked, the refundable lines.
     */
    private boolean canRefund;
    private boolean invoicing;
    private boolean childOrder;
    private boolean selfCellOrder;
    private boolean canAntiCheckout;
    private boolean canExpressCancel;
    private boolean xiaoChengXuApplyRefund;
    private boolean refundWaitAudit;
    private boolean customerCancel;
    private String expressState;
    private boolean selfGetOrder;
    private long refundAmt;
    private String invoiceState;
    private OrderModel.OrderRefundApply orderRefundApply;
    private String finshTm;
    /**
     * Stores the formatted creation time once getCrtTmStr has built it from crtTm.
     */
    private String crtTmStr;
    private OrderModel.OrderAddressInfo orderAddressInfo;
    private String address;
    private String expressCompany;
    private OrderCourierModel orderCourierInfo;
    private String openCashierId;
    private String contactMobile;
    private boolean creditOrder;
    private long thirdMchntIncome;
    public long totalFreeTaxAmt;
    public long regDiscTransAmt;
    private long ptFeeAmt;
    private long expressAmt;
    private long singleGoodsDisAmt;
    private long platHongBao;
    private long couponAmt;
    private String discountType;
    private long memberPriceDisAmt;
    private long memberPoints;
    private long memberDayDisAmt;
    private long memberLevelDisAmt;
    private long integralDeductionAmt;
    private long timesCardDisAmt;
    private long chargeOffDisAmt;
    /**
     * Takes every surcharge line, deleted ones too, because the surcharge check runs before the
     * delete check.
     */
    private List<OrderProductModel> surchargeProductList = new ArrayList<>();
    private LinkedHashMap<Long, OrderTaxInfoModel> orderTaxInfoMap = new LinkedHashMap<>();
    private String orderCancelReason;
    private String refundTm;
    private long lunchBoxFee;
    private long minFeeAmt;
    /**
     * Unconfirmed not-deleted lines whose isWxAddChannel is false.
     */
    private List<OrderProductModel> noConfirmOtherDetailList = new ArrayList<>();
    /**
     * Not-deleted lines that are both isBefourPay and isProductNotPay.
     */
    private List<OrderProductModel> befourNoPayDetailList = new ArrayList<>();
    private boolean userMemoCell;
    private boolean hasCellPackage;
    private boolean antiCheckouted;
    private boolean allBefourPay;
    private boolean afeterPay;
    private List<OrderCommissionModel> commissionCalcList;
    // The till's offline server gives its order's version as offlineVersion.
    @SerializedName(value = "offlineOrderVersion", alternate = "offlineVersion")
    private long offlineOrderVersion;
    private String orderType;
    private String parentOrderNo;
    private String mealConfirmChannel;
    private String deskName;
    public boolean usePadPrint;
    public boolean useDeskPrint;
    public long taxInFee;
    public double surchargeFee;
    public long totalPreTaxAmt;
    public double totalFreeCalcTaxAmt;
    private boolean gasOrder;
    private boolean miniFastOrder;
    private OrderDisModel orderDisModel;
    public boolean orderChange;
    private String orderVersion;
    /**
     * The member card already on the order, compared in isErrorPreCardNo.
     */
    private String preCardNo;
    private String buffetStartTimeLimit;
    private boolean groupCreditCancel;
    private String cloudPrintVer;
    /**
     * Counts not-deleted lines with isLabelPrint; labelProduct is set to whether it is above 0.
     */
    private int labelProductCount;
    private boolean labelProduct;
    public String payChannel;
    private boolean prePrintOrder;
    private boolean errorAmt;
    private String termName;
    private boolean ignoreMealCode;
    private boolean fromOrderList;
    public boolean allTicketPrint;
    private boolean fyThirdOrder;
    private long notConfirmDishCount;
    private String isOrderLocked;
    private boolean needLoadOrderDetial;
    private String outUserId;
    private boolean parentOrder;
    private long invoiceAmt;
    private List<CellStatusModel> cellStatusList;
    private boolean cashPrintCloud;
    private boolean groupOrder;
    private boolean MTSubOrder;
    private boolean barPrint;
    private String unionTableName;
    private boolean canDrawInvoice;
    private boolean padConfirm;
    private String formatUserMemo;
    private long mealSerNo;
    private List<String> thirdPtOrderMealCodeList;
    private String orderSelfDeliveryPoint;
    private String refundCashierId;
    private String openTableTmStr;
    private String accountRemarks;
    private long unionPayDisAmt;
    private long goodsNoFeeAmt;
    public List<OrderProductModel> disCountTaxFreeModelList;
    public long totalFreeInTaxAmt;
    private List<OldWeakInfoModel.OldWeakUserInfoModel> dinerList;
    private boolean pointExchange;
    private boolean partRefundOrder;
    private List<CashierOrderDisModel> cashierDisList;
    private long payBalance;
    private long userBalance;
    private boolean canComplete;
    private boolean isMembership;
    public long[] fixedAmtList;
    private long[] orderFixedInfo;
    private long mainAccountAmt;
    private long giftAmt;
    private String logThirdOrderNo;
    /**
     * Member orders of a group order; updateGroupChild marks each one as a child of this order.
     */
    private List<OrderModel> ptOrderList = new ArrayList<>();
    private boolean mergeOrder;
    private Date recUpdTmDate;
    public String printTime;
    private boolean thirdIsBasketsGroup;
    /**
     * Set to true at the end of a parseWithJSON that throws no JSONException.
     */
    public boolean isParseJson;
    private boolean octopus;
    private String actionParentOrderNo;
    private boolean onlyWxBefourPay;
    private boolean miniProgressOrder;
    private String printNo;
    private String mealTm;
    private String orderCancelType;
    private String KDSFinshTm;
    private long groupPayTotalAmt;
    private long targetId;
    private boolean canChooseCustomDis;
    /**
     * Backs the overridden getId; within this class only setId assigns it.
     */
    private long id;

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public String getOrderModel() {
        return orderModel;
    }

    public long getGuestsCount() {
        return guestsCount;
    }

    public void setGuestsCount(long guestsCount) {
        this.guestsCount = guestsCount;
    }

    public long getOrderDisAmt() {
        return orderDisAmt;
    }

    public void setOrderDisAmt(long orderDisAmt) {
        this.orderDisAmt = orderDisAmt;
    }

    public String getRecUpdTm() {
        return recUpdTm;
    }

    public void setRecUpdTm(String recUpdTm) {
        this.recUpdTm = recUpdTm;
    }

    public String getIsPrintSettleList() {
        return isPrintSettleList;
    }

    public String getTableRemarks() {
        return tableRemarks;
    }

    public long getWaitPayAmt() {
        return waitPayAmt;
    }

    public long getScanPay() {
        return scanPay;
    }

    public boolean isMorePay() {
        return morePay;
    }

    public boolean isVaildOrderNo() {
        return vaildOrderNo;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public void setOrderNoStr(String orderNoStr) {
        this.orderNoStr = orderNoStr;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getScanPartPayAmt() {
        return scanPartPayAmt;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(long payAmt) {
        this.payAmt = payAmt;
    }

    public long getChangeAmt() {
        return changeAmt;
    }

    public List<OrderBillPayModel> getBillPayList() {
        return billPayList;
    }

    public void setBillPayList(List<OrderBillPayModel> billPayList) {
        this.billPayList = billPayList;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getUserMemo() {
        return userMemo;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    public String getAccountMemo() {
        return accountMemo;
    }

    public void setAccountMemo(String accountMemo) {
        this.accountMemo = accountMemo;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public List<OrderProductModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<OrderProductModel> detailList) {
        this.detailList = detailList;
    }

    /**
     * 还可支付：服务端允许支付，且订单在待支付（01）或预订（88）状态
     */
    public boolean isCanPay() {
        // With canPay null, isMealOrder "1" decides the first half: canPay null, isMealOrder "1"
        // and orderState "01" give true, while the same order in any state other than "01" or "88"
        // gives false. A false canPay blocks payment in every state.
        return (canPay == null ? "1".equals(isMealOrder) : canPay) && ("01".equals(orderState) || "88".equals(orderState));
    }

    public List<OrderPayModel> getPayRecordList() {
        return payRecordList;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getLatestThirdPayBusiJson() {
        return latestThirdPayBusiJson;
    }

    public void setLatestThirdPayBusiJson(String latestThirdPayBusiJson) {
        this.latestThirdPayBusiJson = latestThirdPayBusiJson;
    }

    public boolean isRefundOrder() {
        return refundOrder;
    }

    public long getPayAmtExtra() {
        return payAmtExtra;
    }

    public boolean isMorePayList() {
        return morePayList;
    }

    public boolean isHeavyOrder() {
        // The till's offline server marks a table order by isMealOrder alone.
        return heavyOrder || "1".equals(isMealOrder);
    }

    public List<OrderProductModel> getCanReundDetailList() {
        return canReundDetailList;
    }

    public boolean isPayTypeMultiPay() {
        return payTypeMultiPay;
    }

    public boolean isProductMultiPay() {
        return productMultiPay;
    }

    public String getPayTypeExtra() {
        return payTypeExtra;
    }

    public boolean isPayNotSuccess() {
        return payNotSuccess;
    }

    public boolean isMainOrder() {
        return mainOrder;
    }

    public long getCreditAmt() {
        return creditAmt;
    }

    public long getGoodsDisAmt() {
        return goodsDisAmt;
    }

    public String getPayTm() {
        return payTm;
    }

    public String getCashierId() {
        return cashierId;
    }

    public long getFullOrderDisAmt() {
        return fullOrderDisAmt;
    }

    public String getCashierDisName() {
        return cashierDisName;
    }

    public long getTotalMemberDiscountAmt() {
        return totalMemberDiscountAmt;
    }

    public String getPayCashierId() {
        return payCashierId;
    }

    public String getMemberOpenId() {
        return memberOpenId;
    }

    public void setMemberOpenId(String memberOpenId) {
        this.memberOpenId = memberOpenId;
    }

    public String getMultiPayOrder() {
        return multiPayOrder;
    }

    public void setMultiPayOrder(String multiPayOrder) {
        this.multiPayOrder = multiPayOrder;
    }

    public long getServiceTipFeeAmt() {
        return serviceTipFeeAmt;
    }

    public boolean isNotPay() {
        return notPay;
    }

    public long getCashierDisAmt() {
        return cashierDisAmt;
    }

    public void setCashierDisAmt(long cashierDisAmt) {
        this.cashierDisAmt = cashierDisAmt;
    }

    public boolean isCreditPayDone() {
        return creditPayDone;
    }

    public String getMealCode() {
        return mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public String getTableTermName() {
        return tableTermName;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List<OrderProductModel> getWxAppNotPayDetailList() {
        return wxAppNotPayDetailList;
    }

    public long getNoWeightCount() {
        return noWeightCount;
    }

    public List<OrderProductModel> getNoConfirmDetailList() {
        return noConfirmDetailList;
    }

    public LinkedHashMap<String, GroupPayModel> getGroupUuidPayMap() {
        return groupUuidPayMap;
    }

    public boolean isUnionTable() {
        return unionTable;
    }

    public String getJson() {
        return json;
    }

    public LinkedHashMap<String, List<GroupPayModel>> getGroupPayMap() {
        return groupPayMap;
    }

    public String getActionId() {
        return actionId;
    }

    public long getPayListCreateAmt() {
        return payListCreateAmt;
    }

    /** The order's bill is split (hasBillSplit, which the bill manager sets). */
    public boolean isBillSplitPay() {
        return "1".equals(hasBillSplit);
    }

    public boolean isCancelOrder() {
        return cancelOrder;
    }

    public DetailStandardModel getStandardModel() {
        return standardModel;
    }

    public String getTmTalvatiaId() {
        return tmTalvatiaId;
    }

    public boolean isMtMinPayOrder() {
        return mtMinPayOrder;
    }

    public long getMultiTotalPayAmt() {
        return multiTotalPayAmt;
    }

    public String getIsMealOrder() {
        return isMealOrder;
    }

    public void setIsMealOrder(String isMealOrder) {
        this.isMealOrder = isMealOrder;
    }

    public String getChannelType() {
        return channelType;
    }

    public boolean isCreditPayWait() {
        return creditPayWait;
    }

    public long getCashReceivedAmt() {
        return cashReceivedAmt;
    }

    public String getOrderPayState() {
        return orderPayState;
    }

    public String getMealCodeStr() {
        return mealCodeStr;
    }

    /**
     * 显示与播报的取餐号：有取餐号字符串时用它，否则用取餐号
     */
    public String showMealCode() {
        // An empty mealCodeStr counts as absent; if both are missing the result is mealCode, which
        // may be null.
        return mealCodeStr != null && !mealCodeStr.isEmpty() ? mealCodeStr : mealCode;
    }

    public boolean isFoodConfirmOut() {
        return foodConfirmOut;
    }

    public long getShopId() {
        return shopId;
    }

    public List<OrderProductModel> getExtProductList() {
        return extProductList;
    }

    public long getBillWipeZeroAmt() {
        return billWipeZeroAmt;
    }

    public void setBillWipeZeroAmt(long billWipeZeroAmt) {
        this.billWipeZeroAmt = billWipeZeroAmt;
    }

    public void setHasBillSplit(String hasBillSplit) {
        this.hasBillSplit = hasBillSplit;
    }

    public boolean isDmfOrder() {
        return dmfOrder;
    }

    public double getProductCount() {
        return productCount;
    }

    public void setProductCount(double productCount) {
        this.productCount = productCount;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public OrderProductModel getDepositModel() {
        return depositModel;
    }

    public double getGroupProductCount() {
        return groupProductCount;
    }

    public void setGroupProductCount(double groupProductCount) {
        this.groupProductCount = groupProductCount;
    }

    public List<DetailStandardModel> getStandardList() {
        return standardList;
    }

    public String getHasNormalStandard() {
        return hasNormalStandard;
    }

    public String getBuffetEndTimeLimit() {
        return buffetEndTimeLimit;
    }

    public boolean isGroupParent() {
        return groupParent;
    }

    public boolean isDoneOrder() {
        return doneOrder;
    }

    public String getFtfPayReceiptStatus() {
        return ftfPayReceiptStatus;
    }

    public void setFtfPayReceiptStatus(String ftfPayReceiptStatus) {
        this.ftfPayReceiptStatus = ftfPayReceiptStatus;
    }

    public boolean isCellOrder() {
        return cellOrder;
    }

    public boolean isCanRefundDepositAmt() {
        return canRefundDepositAmt;
    }

    public boolean isMealConfirmOffline() {
        return mealConfirmOffline;
    }

    public void setMealConfirmOffline(boolean mealConfirmOffline) {
        this.mealConfirmOffline = mealConfirmOffline;
    }

    public boolean isBillSplit() {
        return billSplit;
    }

    public String getThirdPtOrderBatchType() {
        return thirdPtOrderBatchType;
    }

    public boolean isThirdOrder() {
        return thirdOrder;
    }

    public OrderTicketModel getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(OrderTicketModel ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public String getDeliverTm() {
        return deliverTm;
    }

    public boolean isNoGroupOrder() {
        return noGroupOrder;
    }

    /**
     * 简单取餐号，没有时为空
     */
    public String getSimleMealCode() {
        return simleMealCode == null ? "" : simleMealCode;
    }

    public String getGroupOneMealCode() {
        return groupOneMealCode;
    }

    public boolean isGroupChild() {
        return groupChild;
    }

    public boolean isThirdIsBasketsBooking() {
        return thirdIsBasketsBooking;
    }

    public boolean isLightCouponOrder() {
        return lightCouponOrder;
    }

    public Date getCrtTm() {
        return crtTm;
    }

    public boolean isHasPckList() {
        return hasPckList;
    }

    public void setHasPckList(boolean hasPckList) {
        this.hasPckList = hasPckList;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public boolean isInvoicing() {
        return invoicing;
    }

    public boolean isChildOrder() {
        return childOrder;
    }

    public boolean isSelfCellOrder() {
        return selfCellOrder;
    }

    public boolean isCanAntiCheckout() {
        return canAntiCheckout;
    }

    public boolean isCanExpressCancel() {
        return canExpressCancel;
    }

    public boolean isXiaoChengXuApplyRefund() {
        return xiaoChengXuApplyRefund;
    }

    public boolean isRefundWaitAudit() {
        return refundWaitAudit;
    }

    public boolean isCustomerCancel() {
        return customerCancel;
    }

    public String getExpressState() {
        return expressState;
    }

    public void setExpressState(String expressState) {
        this.expressState = expressState;
    }

    public boolean isSelfGetOrder() {
        return selfGetOrder;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(long refundAmt) {
        this.refundAmt = refundAmt;
    }

    public String getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(String invoiceState) {
        this.invoiceState = invoiceState;
    }

    public OrderModel.OrderRefundApply getOrderRefundApply() {
        return orderRefundApply;
    }

    public String getFinshTm() {
        return finshTm;
    }

    public void setFinshTm(String finshTm) {
        this.finshTm = finshTm;
    }

    public String getCrtTmStr() {
        // The till's offline server sends its creation time as crtTm alone.
        if (crtTmStr == null && crtTm != null) {
            // Formats crtTm once and keeps the text, so later calls return the stored string
            // without formatting again; setCrtTmStr can replace it.
            crtTmStr = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(crtTm);
        }
        return crtTmStr;
    }

    public void setCrtTmStr(String crtTmStr) {
        this.crtTmStr = crtTmStr;
    }

    public OrderModel.OrderAddressInfo getOrderAddressInfo() {
        return orderAddressInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public OrderCourierModel getOrderCourierInfo() {
        return orderCourierInfo;
    }

    public String getOpenCashierId() {
        return openCashierId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public boolean isCreditOrder() {
        return creditOrder;
    }

    public long getThirdMchntIncome() {
        return thirdMchntIncome;
    }

    public long getPtFeeAmt() {
        return ptFeeAmt;
    }

    public long getExpressAmt() {
        return expressAmt;
    }

    public long getSingleGoodsDisAmt() {
        return singleGoodsDisAmt;
    }

    public long getPlatHongBao() {
        return platHongBao;
    }

    public long getCouponAmt() {
        return couponAmt;
    }

    public String getDiscountType() {
        return discountType;
    }

    public long getMemberPriceDisAmt() {
        return memberPriceDisAmt;
    }

    public long getMemberPoints() {
        return memberPoints;
    }

    public long getMemberDayDisAmt() {
        return memberDayDisAmt;
    }

    public long getMemberLevelDisAmt() {
        return memberLevelDisAmt;
    }

    public long getIntegralDeductionAmt() {
        return integralDeductionAmt;
    }

    public long getTimesCardDisAmt() {
        return timesCardDisAmt;
    }

    public long getChargeOffDisAmt() {
        return chargeOffDisAmt;
    }

    public List<OrderProductModel> getSurchargeProductList() {
        return surchargeProductList;
    }

    public LinkedHashMap<Long, OrderTaxInfoModel> getOrderTaxInfoMap() {
        return orderTaxInfoMap;
    }

    public String getOrderCancelReason() {
        return orderCancelReason;
    }

    public void setOrderCancelReason(String orderCancelReason) {
        this.orderCancelReason = orderCancelReason;
    }

    public String getRefundTm() {
        return refundTm;
    }

    public long getLunchBoxFee() {
        return lunchBoxFee;
    }

    public long getMinFeeAmt() {
        return minFeeAmt;
    }

    public List<OrderProductModel> getNoConfirmOtherDetailList() {
        return noConfirmOtherDetailList;
    }

    public List<OrderProductModel> getBefourNoPayDetailList() {
        return befourNoPayDetailList;
    }

    public boolean isUserMemoCell() {
        return userMemoCell;
    }

    public boolean isHasCellPackage() {
        return hasCellPackage;
    }

    public boolean isAntiCheckouted() {
        return antiCheckouted;
    }

    public boolean isAllBefourPay() {
        return allBefourPay;
    }

    public boolean isAfeterPay() {
        // The till's offline server gives the order's eating mode (orderModel) alone: "00" pays after the meal.
        return afeterPay || "00".equals(orderModel);
    }

    public List<OrderCommissionModel> getCommissionCalcList() {
        return commissionCalcList;
    }

    public void setCommissionCalcList(List<OrderCommissionModel> commissionCalcList) {
        this.commissionCalcList = commissionCalcList;
    }

    public long getOfflineOrderVersion() {
        return offlineOrderVersion;
    }

    public void setOfflineOrderVersion(long offlineOrderVersion) {
        this.offlineOrderVersion = offlineOrderVersion;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public String getMealConfirmChannel() {
        return mealConfirmChannel;
    }

    public String getDeskName() {
        return deskName;
    }

    public boolean isGasOrder() {
        return gasOrder;
    }

    public boolean isMiniFastOrder() {
        return miniFastOrder;
    }

    public OrderDisModel getOrderDisModel() {
        return orderDisModel;
    }

    public String getOrderVersion() {
        return orderVersion;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public String getBuffetStartTimeLimit() {
        return buffetStartTimeLimit;
    }

    public boolean isGroupCreditCancel() {
        return groupCreditCancel;
    }

    public void setCloudPrintVer(String cloudPrintVer) {
        this.cloudPrintVer = cloudPrintVer;
    }

    public void setLabelProductCount(int labelProductCount) {
        this.labelProductCount = labelProductCount;
    }

    public void setLabelProduct(boolean labelProduct) {
        this.labelProduct = labelProduct;
    }

    public boolean isPrePrintOrder() {
        return prePrintOrder;
    }

    public boolean isErrorAmt() {
        return errorAmt;
    }

    public String getTermName() {
        return termName;
    }

    public boolean isIgnoreMealCode() {
        return ignoreMealCode;
    }

    public boolean isFromOrderList() {
        return fromOrderList;
    }

    public boolean isFyThirdOrder() {
        return fyThirdOrder;
    }

    public long getNotConfirmDishCount() {
        return notConfirmDishCount;
    }

    public String getIsOrderLocked() {
        return isOrderLocked;
    }

    public boolean isNeedLoadOrderDetial() {
        return needLoadOrderDetial;
    }

    public String getOutUserId() {
        return outUserId;
    }

    public void setOutUserId(String outUserId) {
        this.outUserId = outUserId;
    }

    public boolean isParentOrder() {
        return parentOrder;
    }

    public long getInvoiceAmt() {
        return invoiceAmt;
    }

    public void setInvoiceAmt(long invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }

    public void setCellStatusList(List<CellStatusModel> cellStatusList) {
        this.cellStatusList = cellStatusList;
    }

    public boolean isCashPrintCloud() {
        return cashPrintCloud;
    }

    public boolean isGroupOrder() {
        return groupOrder;
    }

    public boolean isMTSubOrder() {
        return MTSubOrder;
    }

    public boolean isBarPrint() {
        return barPrint;
    }

    public String getUnionTableName() {
        return unionTableName;
    }

    public boolean isCanDrawInvoice() {
        return canDrawInvoice;
    }

    public boolean isPadConfirm() {
        return padConfirm;
    }

    public String getFormatUserMemo() {
        return formatUserMemo;
    }

    public long getMealSerNo() {
        return mealSerNo;
    }

    public List<String> getThirdPtOrderMealCodeList() {
        return thirdPtOrderMealCodeList;
    }

    public String getOrderSelfDeliveryPoint() {
        return orderSelfDeliveryPoint;
    }

    public String getRefundCashierId() {
        return refundCashierId;
    }

    public String getOpenTableTmStr() {
        return openTableTmStr;
    }

    public String getAccountRemarks() {
        return accountRemarks;
    }

    public long getUnionPayDisAmt() {
        return unionPayDisAmt;
    }

    public long getGoodsNoFeeAmt() {
        return goodsNoFeeAmt;
    }

    public List<OldWeakInfoModel.OldWeakUserInfoModel> getDinerList() {
        return dinerList;
    }

    public boolean isPointExchange() {
        return pointExchange;
    }

    public boolean isPartRefundOrder() {
        return partRefundOrder;
    }

    public List<CashierOrderDisModel> getCashierDisList() {
        return cashierDisList;
    }

    public long getPayBalance() {
        return payBalance;
    }

    public long getUserBalance() {
        return userBalance;
    }

    public boolean isCanComplete() {
        return canComplete;
    }

    public boolean getIsMembership() {
        return isMembership;
    }

    public long[] getOrderFixedInfo() {
        return orderFixedInfo;
    }

    public long getMainAccountAmt() {
        return mainAccountAmt;
    }

    public long getGiftAmt() {
        return giftAmt;
    }

    public String getLogThirdOrderNo() {
        return logThirdOrderNo;
    }

    public List<OrderModel> getPtOrderList() {
        return ptOrderList;
    }

    public boolean isMergeOrder() {
        return mergeOrder;
    }

    public Date getRecUpdTmDate() {
        return recUpdTmDate;
    }

    public boolean isThirdIsBasketsGroup() {
        return thirdIsBasketsGroup;
    }

    public boolean isOctopus() {
        return octopus;
    }

    public String getActionParentOrderNo() {
        return actionParentOrderNo;
    }

    public boolean isOnlyWxBefourPay() {
        return onlyWxBefourPay;
    }

    public boolean isMiniProgressOrder() {
        return miniProgressOrder;
    }

    public String getPrintNo() {
        return printNo;
    }

    public String getMealTm() {
        return mealTm;
    }

    public String getOrderCancelType() {
        return orderCancelType;
    }

    public String getKDSFinshTm() {
        return KDSFinshTm;
    }

    public long getGroupPayTotalAmt() {
        return groupPayTotalAmt;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setCanChooseCustomDis(boolean canChooseCustomDis) {
        this.canChooseCustomDis = canChooseCustomDis;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * An access-ordered LinkedHashMap: each get moves its entry to the newest end, and
     * removeEldestEntry drops the least recently used entry once a put brings the size to 201, so
     * at most 200 parsed objects stay. The map itself is not synchronized; every use below locks
     * on it.
     */
    private static final Map<String, com.alibaba.fastjson2.JSONObject> KDS_PARSE_CACHE = new LinkedHashMap<String, com.alibaba.fastjson2.JSONObject>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, com.alibaba.fastjson2.JSONObject> eldest) {
            return size() > 200;
        }
    };
    /**
     * Hit and miss counts of the cache, read and zeroed by getAndResetKdsParseCacheStat; this
     * class changes them only while holding the cache's lock.
     */
    private static long kdsParseCacheHit;
    private static long kdsParseCacheMiss;

    @Override
    public long getId() {
        return id;
    }

    public String getOrderNoStr() {
        // With orderNoStr null and orderNo 1001 the result is "1001"; an empty orderNoStr is
        // treated the same as null.
        return TextUtils.isEmpty(orderNoStr) ? String.valueOf(orderNo) : orderNoStr;
    }

    /**
     * Keeps the order's JSON and rebuilds the lists from it.
     */
    public void setJson(String json) {
        // The text is stored before parsing because parseWithJSON reads the field, not an
        // argument.
        this.json = json;
        parseWithJSON();
    }

    /**
     * Keeps the order's JSON without parsing it again.
     */
    public void setJsonNoParse(String json) {
        // Every parsed field and list stays as it was, so they describe the old text until
        // parseWithJSON is called.
        this.json = json;
    }

    @Override
    public void parseWithJSON() {
        // Full parse: lines, extra lines, payments and group payments are all rebuilt.
        parseWithJSON(true);
    }

    /**
     * Reads the order from its JSON: the order's own fields, and with parseDetail also its lines,
     * extra lines, pay records and coupon groups, from which the derived lists are built.
     */
    public void parseWithJSON(boolean parseDetail) {
        // Null or empty JSON leaves the model untouched, including the derived lists and
        // isParseJson.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // The three lists are saved before fillWithJSON and put back after it, so whatever
            // fillWithJSON assigns to them is discarded; with parseDetail false, the lists held
            // before the call remain.
            List<OrderProductModel> details = detailList;
            List<OrderProductModel> extDetails = extProductList;
            List<OrderPayModel> pays = payRecordList;
            fillWithJSON(obj);
            detailList = details;
            extProductList = extDetails;
            payRecordList = pays;
            if (parseDetail) {
                // Each list is replaced by a new one; a missing array gives an empty list, not
                // null.
                detailList = parseProductList(obj.optJSONArray("detailList"));
                extProductList = parseProductList(obj.optJSONArray("extProductList"));
                // the till's offline server, and a pay list fetched later, name the payments orderPayList
                JSONArray orderPays = obj.optJSONArray("orderPayList");
                // orderPayList wins when both arrays are present; payRecordList is read only when
                // orderPayList is absent.
                parsePayList(orderPays != null ? orderPays : obj.optJSONArray("payRecordList"));
                parseGroupPayList(obj.optJSONArray("groupPayList"));
            }
            // Runs even without parseDetail, so the derived lists are rebuilt from whatever
            // detailList holds now.
            updateDetailData();
            isParseJson = true;
        } catch (JSONException e) {
            // If the JSONObject constructor throws, nothing has been changed yet; in any failing
            // case this call leaves isParseJson unset.
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh list of lines, skipping array entries that are not objects; a null array
     * gives an empty list.
     */
    private static List<OrderProductModel> parseProductList(JSONArray array) {
        List<OrderProductModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OrderProductModel product = new OrderProductModel();
            product.parseWithJSON(item);
            list.add(product);
        }
        return list;
    }

    /**
     * Sorts the lines into the lists the screens read: fee lines, unconfirmed, unpaid and
     * refundable lines, and the counts.
     */
    private void updateDetailData() {
        // Every derived list, line reference and count is reset first, so a repeated parse never
        // keeps entries from an earlier detailList.
        wxAppNotPayDetailList = new ArrayList<>();
        noConfirmDetailList = new ArrayList<>();
        noConfirmOtherDetailList = new ArrayList<>();
        befourNoPayDetailList = new ArrayList<>();
        canReundDetailList = new ArrayList<>();
        surchargeProductList = new ArrayList<>();
        minFeeModel = null;
        serviceFreeModel = null;
        depositModel = null;
        noWeightCount = 0;
        labelProductCount = 0;
        productCount = 0;
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        // The checks run in a fixed order: minimum-fee and service-fee lines stop there, a deposit
        // line is noted and goes on, surcharge lines stop once listed, and deleted lines stop
        // before any count. Lines [minimum fee, surcharge, deleted dish, dish of 2] give
        // productCount 2 and one surcharge entry.
        for (OrderProductModel product : detailList) {
            if (product.isMinFeeProduct()) {
                minFeeModel = product;
                continue;
            }
            if (product.isServiceFeeProduct()) {
                serviceFreeModel = product;
                continue;
            }
            if (product.isDepositProduct()) {
                depositModel = product;
            }
            if (product.isSurchargeProduct()) {
                surchargeProductList.add(product);
                continue;
            }
            if (product.isDelete()) {
                continue;
            }
            // Counted before the category checks, and no check below uses continue, so a line can
            // sit in several of the lists at once.
            productCount += product.getGoodsNumber();
            if (product.isMiniAppNotPay()) {
                wxAppNotPayDetailList.add(product);
            }
            // Unconfirmed lines are split by channel: isWxAddChannel lines go to
            // noConfirmDetailList, all others to noConfirmOtherDetailList.
            if (!product.isDishConfirm()) {
                if (product.isWxAddChannel()) {
                    noConfirmDetailList.add(product);
                } else {
                    noConfirmOtherDetailList.add(product);
                }
            }
            if (product.isWeighNoConfirm()) {
                noWeightCount++;
            }
            // Needs both flags, so a pay-before line that is already paid is not listed.
            if (product.isBefourPay() && product.isProductNotPay()) {
                befourNoPayDetailList.add(product);
            }
            // Lines paid successfully and not refunded form the refundable list that
            // isCanRefund(true) checks.
            if (product.isProductPaySuc() && !product.isProductRefund()) {
                canReundDetailList.add(product);
            }
            if (product.isLabelPrint()) {
                labelProductCount++;
            }
        }
        labelProduct = labelProductCount > 0;
    }

    /**
     * Reads the pay records from the server's list.
     */
    public void parsePayList(JSONArray array) {
        // The list is replaced before the null check, so a null array clears earlier pay records.
        payRecordList = new ArrayList<>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OrderPayModel payModel = new OrderPayModel();
            payModel.parseWithJSON(item);
            payRecordList.add(payModel);
        }
    }

    /**
     * Reads the order's coupons, grouped by their pay type; each coupon is also kept by its uuid.
     */
    public void parseGroupPayList(JSONArray array) {
        // Both maps are replaced first; a null array leaves them empty rather than keeping old
        // group payments.
        groupPayMap = new LinkedHashMap<>();
        groupUuidPayMap = new LinkedHashMap<>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            GroupPayModel groupPay = new GroupPayModel();
            groupPay.parseWithJSON(item);
            // A null pay type becomes a key of its own, since LinkedHashMap accepts a null key.
            addToMap(groupPayMap, groupPay.getGroupPayType(), groupPay);
            if (!TextUtils.isEmpty(groupPay.getUuid())) {
                groupUuidPayMap.put(groupPay.getUuid(), groupPay);
            }
        }
    }

    /**
     * Appends to the key's list, creating the list on first use.
     */
    private static void addToMap(Map<String, List<GroupPayModel>> map, String key, GroupPayModel groupPay) {
        List<GroupPayModel> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(groupPay);
    }

    /**
     * A group order holds the members' orders; each of them is a child of this one.
     */
    public void updateGroupChild() {
        // A null or empty ptOrderList clears groupParent and leaves earlier children as they were.
        groupParent = ptOrderList != null && !ptOrderList.isEmpty();
        if (!groupParent) {
            return;
        }
        for (OrderModel child : ptOrderList) {
            child.groupChild = true;
            // Uses orderNo, not getOrderNoStr, so a textual orderNoStr does not reach the
            // children; orderNo 1001 gives "1001".
            child.parentOrderNo = String.valueOf(orderNo);
        }
    }

    /**
     * A light parse for the kitchen display: only the lines, read with fastjson. The parsed JSON of
     * an unchanged order is reused across rounds.
     */
    public void simpeParseWithJSONForKDS() {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Order "1001", recUpdTm "t" and JSON of 512 characters give the key "1001_t_512"; a
        // change in any of the three parts misses the cache and parses again.
        String key = getOrderNoStr() + "_" + recUpdTm + "_" + json.length();
        com.alibaba.fastjson2.JSONObject obj;
        // Lookup, count and insert form one step under the lock: a thread asking for the same key
        // after a miss finds the stored object.
        synchronized (KDS_PARSE_CACHE) {
            obj = KDS_PARSE_CACHE.get(key);
            if (obj != null) {
                kdsParseCacheHit++;
            } else {
                kdsParseCacheMiss++;
                obj = com.alibaba.fastjson2.JSON.parseObject(json);
                KDS_PARSE_CACHE.put(key, obj);
            }
        }
        // Only orderState and detailList are set; updateDetailData is not called, so the derived
        // lists and counts keep their earlier values.
        orderState = obj.getString("orderState");
        detailList = new ArrayList<>();
        com.alibaba.fastjson2.JSONArray array = obj.getJSONArray("detailList");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                OrderProductModel product = new OrderProductModel();
                // Each array entry becomes a line, parsed by parseWithJSONForKDS rather than the
                // full parseWithJSON.
                product.parseWithJSONForKDS(array.getJSONObject(i));
                detailList.add(product);
            }
        }
    }

    /**
     * The KDS parse cache's hits and misses since the last call; both start again from 0.
     */
    public static long[] getAndResetKdsParseCacheStat() {
        synchronized (KDS_PARSE_CACHE) {
            // Returns {hits, misses}; reading and zeroing under one lock means no count falls
            // between the two steps.
            long[] stat = {kdsParseCacheHit, kdsParseCacheMiss};
            kdsParseCacheHit = 0;
            kdsParseCacheMiss = 0;
            return stat;
        }
    }

    public void addDetailModel(OrderProductModel productModel) {
        // A null detailList is replaced before adding; the derived lists stay as they were until
        // the next parse.
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        detailList.add(productModel);
    }

    /**
     * The extra lines; without all, the deleted ones are left out.
     */
    public List<OrderProductModel> getExtProductList(boolean all) {
        // With all, or with a null list, the field itself is returned; otherwise a new list
        // without the deleted lines.
        if (all || extProductList == null) {
            return extProductList;
        }
        List<OrderProductModel> list = new ArrayList<>();
        for (OrderProductModel product : extProductList) {
            if (!product.isDelete()) {
                list.add(product);
            }
        }
        return list;
    }

    /**
     * What the order's successful payments came to.
     */
    public long realPayAmt() {
        // With no pay records it falls back to payAmt; with records it sums getRealPayAmt over the
        // successful ones only, so records that all failed give 0 rather than payAmt. Successful
        // 300 and 200 plus a failed 100 give 500.
        if (payRecordList == null || payRecordList.isEmpty()) {
            return payAmt;
        }
        long amt = 0;
        for (OrderPayModel payModel : payRecordList) {
            if (payModel.isPaySuccess()) {
                amt += payModel.getRealPayAmt();
            }
        }
        return amt;
    }

    /**
     * The amount shown as paid: the payment, or what is still to pay before payment.
     */
    public long displayPayAmt() {
        // After setNegativeAmt, payAmt is not above 0, so a refund order shows waitPayAmt here;
        // payAmt 0 and waitPayAmt 800 give 800.
        return payAmt > 0 ? payAmt : waitPayAmt;
    }

    /**
     * An order already paid with one member card takes no other card.
     */
    public boolean isErrorPreCardNo(String cardNo) {
        // Both card numbers must be non-empty and different: preCardNo "A" with card "B" is an
        // error, while card "A" or an empty card is not.
        return !TextUtils.isEmpty(preCardNo) && !TextUtils.isEmpty(cardNo) && !preCardNo.equals(cardNo);
    }

    /**
     * The tips paid with the order's payments, leaving out those of the given pay numbers.
     */
    public long getServiceTipPaidAmt(List<String> excludeSsnList) {
        // A null exclude list excludes nothing; failed records never count.
        long amt = 0;
        if (payRecordList == null) {
            return 0;
        }
        for (OrderPayModel payModel : payRecordList) {
            if (payModel.isPaySuccess() && (excludeSsnList == null || !excludeSsnList.contains(payModel.getPaySsn()))) {
                amt += payModel.getServiceTip();
            }
        }
        return amt;
    }

    /**
     * Deleted lines are ignored; a null list answers false.
     */
    public boolean hasBefourPayProduct() {
        if (detailList == null) {
            return false;
        }
        for (OrderProductModel product : detailList) {
            if (product.isBefourPay() && !product.isDelete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A paid order that is not refunded yet; checking the lines, one of them must still be
     * refundable.
     */
    public boolean isCanRefund(boolean checkProducts) {
        // A refund order, or one not marked refundable, is rejected before the lines are looked
        // at.
        if (refundOrder || !canRefund) {
            return false;
        }
        // A null refundable list passes the line check; with checkProducts true, an empty one
        // fails it.
        return !checkProducts || canReundDetailList == null || !canReundDetailList.isEmpty();
    }

    public boolean hasMealAssistPay() {
        if (payRecordList == null) {
            return false;
        }
        for (OrderPayModel payModel : payRecordList) {
            // Only successful payments count.
            if (payModel.isPaySuccess() && payModel.isMealAssistPay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order holds a deposit that has not been refunded.
     */
    public boolean hasDepositNoRefund() {
        // Reads the line kept by updateDetailData, so the answer follows the last parse.
        return depositModel != null && !depositModel.isProductRefund();
    }

    /**
     * Sums getPayAmt over successful records whose pay type equals payType; TextUtils.equals
     * treats two nulls as equal, so a null payType matches records without a type.
     */
    public long getPayTypeAmt(String payType) {
        long amt = 0;
        if (payRecordList == null) {
            return 0;
        }
        for (OrderPayModel payModel : payRecordList) {
            if (payModel.isPaySuccess() && TextUtils.equals(payType, payModel.getPayType())) {
                amt += payModel.getPayAmt();
            }
        }
        return amt;
    }

    /**
     * The deposit line's paid amount; once refunded it counts only with includeRefund.
     */
    public long getProductDepositAmt(boolean includeRefund) {
        // A deposit line paid 5000 and refunded gives 0 without includeRefund and 5000 with it;
        // with no deposit line the result is 0 either way.
        if (depositModel == null || (!includeRefund && depositModel.isProductRefund())) {
            return 0;
        }
        return depositModel.getGoodsPayAmt();
    }

    public boolean equalActionId(String id) {
        // An empty id never matches; otherwise it may equal actionId or the order-number string,
        // which falls back to orderNo.
        return !TextUtils.isEmpty(id) && (id.equals(actionId) || id.equals(getOrderNoStr()));
    }

    public boolean hasLabelProduct() {
        // Follows the count from the last updateDetailData, the same as the labelProduct flag.
        return labelProductCount > 0;
    }

    /**
     * The first pay record of a pay type, with onlySuccess among the successful ones only.
     */
    public OrderPayModel getOrderPayModel(String payType, boolean onlySuccess) {
        if (payRecordList == null) {
            return null;
        }
        for (OrderPayModel payModel : payRecordList) {
            // Returns the first match in list order; with onlySuccess false, a failed record may
            // be returned.
            if (TextUtils.equals(payType, payModel.getPayType()) && (!onlySuccess || payModel.isPaySuccess())) {
                return payModel;
            }
        }
        return null;
    }

    /**
     * A split bill is wiped per bill.
     */
    public boolean shouldUseBillWipeZero() {
        // True when either the billSplit flag is set or hasBillSplit is "1".
        return billSplit || isBillSplitPay();
    }

    /**
     * A refund order shows its amounts as negative.
     */
    public void setNegativeAmt() {
        // -Math.abs gives the same result on repeated calls: 500 and -500 both become -500.
        // waitPayAmt and the other amounts keep their sign.
        payAmt = -Math.abs(payAmt);
        orderDisAmt = -Math.abs(orderDisAmt);
        goodsDisAmt = -Math.abs(goodsDisAmt);
        changeAmt = -Math.abs(changeAmt);
        refundAmt = -Math.abs(refundAmt);
    }

    /**
     * Whether one of the standard meals is the plain menu.
     */
    public boolean hasDefaultStandard() {
        // Any value other than "1", null included, answers false.
        return "1".equals(hasNormalStandard);
    }

    /**
     * The pay record with the given pay number, or null.
     */
    public OrderPayModel getOrderPayModel(String paySsn) {
        // A null pay number returns null instead of matching records without a number; the first
        // record with an equal number wins.
        if (payRecordList == null || paySsn == null) {
            return null;
        }
        for (OrderPayModel payModel : payRecordList) {
            if (paySsn.equals(payModel.getPaySsn())) {
                return payModel;
            }
        }
        return null;
    }

    /**
     * Who receives a delivered order, and where.
     */
    public static class OrderAddressInfo extends BaseModel {
        /**
         * Getters only; nothing in this class assigns these fields.
         */
        private String contacterName;
        private String phone;
        private String address;

        public String getContacterName() {
            return contacterName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * The customer's request to refund the order.
     */
    public static class OrderRefundApply extends BaseModel {
        /**
         * Getters only; nothing in this class assigns these fields.
         */
        private String refundSsn;
        private long applyRefundAmt;

        public String getRefundSsn() {
            return refundSsn;
        }

        public long getApplyRefundAmt() {
            return applyRefundAmt;
        }
    }
}
