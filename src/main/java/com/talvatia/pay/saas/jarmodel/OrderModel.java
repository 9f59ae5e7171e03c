package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.CellStatusModel;
import com.talvatia.pay.saas.model.DBBaseModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderDisModel.CashierOrderDisModel;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderModel extends DBBaseModel {
    private String orderNo;
    private String thirdOrderNo;
    private String orderModel;
    private long guestsCount;
    private long orderDisAmt;
    private String recUpdTm;
    private String isPrintSettleList;
    private String tableRemarks;
    private long waitPayAmt;
    private String scanPay;
    private boolean morePay;
    private boolean vaildOrderNo;
    private boolean deposit;
    private String orderNoStr;
    private String payType;
    private long scanPartPayAmt;
    private long payAmt;
    private long changeAmt;
    private List<OrderBillPayModel> billPayList;
    private String orderState;
    private String userMemo;
    private String accountMemo;
    private String tableTalvatiaId;
    private List<OrderProductModel> detailList;
    public OrderProductModel minFeeModel;
    public long serviceFree;
    private boolean canPay;
    public long taxOutFee;
    private List<OrderPayModel> payRecordList;
    private int fromType;
    private String latestThirdPayBusiJson;
    private boolean refundOrder;
    private long payAmtExtra;
    private boolean morePayList;
    private boolean heavyOrder;
    private List<String> canReundDetailList;
    private boolean payTypeMultiPay;
    private boolean productMultiPay;
    private String payTypeExtra;
    private boolean payNotSuccess;
    private boolean mainOrder;
    private long creditAmt;
    private long goodsDisAmt;
    private String payTm;
    private String cashierId;
    private int fullOrderDisAmt;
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
    private List<OrderProductModel> wxAppNotPayDetailList;
    private long noWeightCount;
    private List<OrderProductModel> noConfirmDetailList;
    private int groupUuidPayMap;
    private boolean unionTable;
    public String actionWorkId;
    public String memberBalanceCanDis;
    private String json;
    private HashMap<String,List<GroupPayModel>> groupPayMap;
    private String actionId;
    private long payListCreateAmt;
    private boolean billSplitPay;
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
    private String mealCodeStr;
    private boolean foodConfirmOut;
    public String currentPayBillModel;
    private long shopId;
    private List<OrderProductModel> extProductList;
    private long billWipeZeroAmt;
    private String hasBillSplit;
    public String serviceFreeModel;
    private boolean dmfOrder;
    private long productCount;
    private String memberNickName;
    private String memberPhone;
    private OrderProductModel depositModel;
    private double groupProductCount;
    public List<DetailStandardModel> standardList;
    private boolean hasNormalStandard;
    private String buffetEndTimeLimit;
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
    private boolean groupChild;
    private boolean thirdIsBasketsBooking;
    private boolean lightCouponOrder;
    private Date crtTm;
    private boolean hasPckList;
    private String paySsn;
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
    private int refundAmt;
    private String invoiceState;
    private String orderRefundApply;
    private String finshTm;
    private String crtTmStr;
    private String orderAddressInfo;
    private String address;
    private String expressCompany;
    private String orderCourierInfo;
    private String openCashierId;
    private String contactMobile;
    private boolean creditOrder;
    private long thirdMchntIncome;
    public long totalFreeTaxAmt;
    public long regDiscTransAmt;
    private long ptFeeAmt;
    private long expressAmt;
    private long singleGoodsDisAmt;
    private int platHongBao;
    private long couponAmt;
    private String discountType;
    private long memberPriceDisAmt;
    private long memberPoints;
    private long memberDayDisAmt;
    private long memberLevelDisAmt;
    private long integralDeductionAmt;
    private long timesCardDisAmt;
    private long chargeOffDisAmt;
    private List<OrderProductModel> surchargeProductList;
    private String orderTaxInfoMap;
    private String orderCancelReason;
    private String refundTm;
    private long lunchBoxFee;
    private long minFeeAmt;
    private List<OrderProductModel> noConfirmOtherDetailList;
    private List<OrderProductModel> befourNoPayDetailList;
    private boolean userMemoCell;
    private boolean hasCellPackage;
    private boolean antiCheckouted;
    private boolean allBefourPay;
    private boolean afeterPay;
    private List<OrderCommissionModel> commissionCalcList;
    private long offlineOrderVersion;
    private String orderType;
    private String parentOrderNo;
    private String mealConfirmChannel;
    private String deskName;
    public boolean usePadPrint;
    public boolean useDeskPrint;
    public float taxInFee;
    public double surchargeFee;
    public long totalPreTaxAmt;
    public double totalFreeCalcTaxAmt;
    private boolean gasOrder;
    private boolean miniFastOrder;
    private OrderDisModel orderDisModel;
    public String orderChange;
    private String orderVersion;
    private String preCardNo;
    private String buffetStartTimeLimit;
    private boolean groupCreditCancel;
    private String cloudPrintVer;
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
    private String jsonNoParse;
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
    public OrderProductModel disCountTaxFreeModelList;
    public long totalFreeInTaxAmt;
    private String dinerList;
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
    private List<OrderModel> ptOrderList;
    private boolean mergeOrder;
    private String recUpdTmDate;
    public String printTime;
    private boolean thirdIsBasketsGroup;
    public String isParseJson;
    private boolean octopus;
    private String actionParentOrderNo;
    private long[] andResetKdsParseCacheStat;
    private boolean onlyWxBefourPay;
    private boolean miniProgressOrder;
    private String printNo;
    private String mealTm;
    private String orderCancelType;
    private String KDSFinshTm;
    private long groupPayTotalAmt;
    private long targetId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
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

    public String getScanPay() {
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

    public String getOrderNoStr() {
        return orderNoStr;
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

    public boolean isCanPay() {
        return canPay;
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
        return heavyOrder;
    }

    public List<String> getCanReundDetailList() {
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

    public int getFullOrderDisAmt() {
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

    public int getGroupUuidPayMap() {
        return groupUuidPayMap;
    }

    public boolean isUnionTable() {
        return unionTable;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public HashMap<String,List<GroupPayModel>> getGroupPayMap() {
        return groupPayMap;
    }

    public String getActionId() {
        return actionId;
    }

    public long getPayListCreateAmt() {
        return payListCreateAmt;
    }

    public boolean isBillSplitPay() {
        return billSplitPay;
    }

    public boolean isCancelOrder() {
        return cancelOrder;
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

    public long getProductCount() {
        return productCount;
    }

    public void setProductCount(long productCount) {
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

    public boolean getHasNormalStandard() {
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

    public String getSimleMealCode() {
        return simleMealCode;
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

    public int getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(int refundAmt) {
        this.refundAmt = refundAmt;
    }

    public String getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(String invoiceState) {
        this.invoiceState = invoiceState;
    }

    public String getOrderRefundApply() {
        return orderRefundApply;
    }

    public String getFinshTm() {
        return finshTm;
    }

    public void setFinshTm(String finshTm) {
        this.finshTm = finshTm;
    }

    public String getCrtTmStr() {
        return crtTmStr;
    }

    public void setCrtTmStr(String crtTmStr) {
        this.crtTmStr = crtTmStr;
    }

    public String getOrderAddressInfo() {
        return orderAddressInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getOrderCourierInfo() {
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

    public int getPlatHongBao() {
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

    public String getOrderTaxInfoMap() {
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
        return afeterPay;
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

    public void setJsonNoParse(String jsonNoParse) {
        this.jsonNoParse = jsonNoParse;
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

    public String getDinerList() {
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

    public String getRecUpdTmDate() {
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

    public long[] getAndResetKdsParseCacheStat() {
        return andResetKdsParseCacheStat;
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
}
