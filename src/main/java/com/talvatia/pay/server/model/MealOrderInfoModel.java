/*
 * Stores a meal order as an ObjectBox entity keyed by tableId, with long amounts, string status
 * codes and nested lists of lines, discounts and payments. Five fields (ticket, tax info, discount
 * data, diners and bill payments) travel as JSON in extJson through the private Ext class.
 * packageExtJson fills extJson before a put, and parseExtJson restores those fields after a read.
 * addVersion and setNeedSync track offline changes and the pending upload. The is- methods compare
 * orderState and other codes with fixed string values.
 */
package com.talvatia.pay.server.model;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealOrderInfoModel extends SBaseModel {
    public long orderNo;
    public String tableTalvatiaId;
    public List<MealOrderProductModel> detailList;
    /**
     * Set it through setNeedSync rather than directly, so that offlineSyncState gets a waiting
     * value as well.
     */
    public boolean needSync;
    public String thirdOrderNo;
    public String orderState;
    public String tmTalvatiaId;
    public String mealCode;
    public String payTm;
    public String payType;
    public List<MealOrderDiscountModel> cashierDisList;
    public String cashierDisName;
    public long payAmt;
    public long fullOrderDisAmt;
    public String channelType;
    public long cashierDisAmt;
    public long orderAmt;
    public long orderDisAmt;
    public long singleGoodsDisAmt;
    public String finshTm;
    public String recUpdTm;
    public String refundTm;
    public String payTypeExtra;
    public String isMealOrder;
    public String buffetStartTimeLimit;
    public String openCashierId;
    public String isOrderLocked;
    public String isPrintSettleList;
    /**
     * Travels in extJson through Ext, so a change reaches the store only after packageExtJson runs
     * before the put.
     */
    public OrderTicketModel ticketInfo;
    public String isPadConfirm;
    public long payAmtExtra;
    public boolean mealConfirmOffline;
    public double cashierDiscount;
    public List<OrderTaxInfoModel> orderTaxInfoList;
    public OrderDisModel orderDisData;
    public String userMemo;
    public long totalPayAmt;
    public String mealConfirmChannel;
    /** The back end's order names its payments payRecordList. */
    @SerializedName(value = "orderPayList", alternate = "payRecordList")
    public List<MealOrderPayModel> orderPayList;
    public List<OrderBillPayModel> billPayList;
    public String tableTermName;
    public long guestsCount;
    public List<GroupPayModel> groupPayList;
    public String commentState;
    public String orderCancelType;
    /**
     * The ObjectBox id: 0 marks a new object, and a put assigns the next id.
     */
    @Id public long tableId;
    public String hasNormalStandard;
    public String orderModel;
    public List<OrderCommissionModel> commissionCalcList;
    /**
     * The group payment's discounts and pay type; it is not one of the Ext fields copied into
     * extJson.
     */
    public MealOrderGroupPayModel groupPayReqData;
    public boolean cellOrder;
    public String orderVersion;
    /**
     * Raised by one on each addVersion call and never lowered in this class.
     */
    public long offlineVersion;
    public String orderType;
    public String termName;
    public String orderCancelReason;
    public String crtTm;
    public boolean onlyWxBefourPay;
    public boolean miniProgressOrder;
    public boolean allBefourPay;
    public String mealTm;
    public String deliverTm;
    public String outUserId;
    public String expressState;
    public String printNo;
    public long refundAmt;
    public String openTableTmStr;
    public long notInDiscountAmt;
    public String tableRemarks;
    public String unionTableOrder;
    public String unionTableName;
    public long cashPledgeOrderNo;
    public boolean antiCheckouted;
    public boolean refundOrder;
    public String isMainOrder;
    public String multiPayOrder;
    public String cashierId;
    public String parentOrderNo;
    /**
     * Waiting values are 1 to 20 and 21 is synced, as read in setNeedSync; 0 is the default before
     * any sync request.
     */
    public int offlineSyncState;
    public String memberOpenId;
    public String buffetEndTimeLimit;
    public String takeoutFlag;
    public List<OldWeakInfoModel.OldWeakUserInfoModel> dinerList;
    public String deskName;
    public String payCashierId;
    public long cashReceivedAmt;
    public long wipeZeroAmt;
    public String shopId;
    public String accountMemo;
    /**
     * JSON text of Ext; each packageExtJson call replaces it completely.
     */
    public String extJson;
    public boolean canChooseCustomDis;
    public String preCardNo;
    public String reserveNo;

    /** The fields kept in extJson. */
    private static class Ext {
        /**
         * Saved extJson is read back into these fields, so a rename or type change here affects
         * rows already stored.
         */
        OrderTicketModel ticketInfo;
        List<OrderTaxInfoModel> orderTaxInfoList;
        OrderDisModel orderDisData;
        List<OldWeakInfoModel.OldWeakUserInfoModel> dinerList;
        List<OrderBillPayModel> billPayList;
    }

    @Override
    public void packageExtJson() {
        // A fresh Ext on every call makes extJson mirror exactly the five current field values,
        // including any that are null.
        Ext ext = new Ext();
        ext.ticketInfo = ticketInfo;
        ext.orderTaxInfoList = orderTaxInfoList;
        ext.orderDisData = orderDisData;
        ext.dinerList = dinerList;
        ext.billPayList = billPayList;
        extJson = ObjectJsonMapper.toJson(ext);
    }

    @Override
    public void parseExtJson() {
        // With null or empty extJson nothing is parsed, and the five fields keep whatever they
        // already hold.
        Ext ext = TextUtils.isEmpty(extJson) ? null : ObjectJsonMapper.parseJsonObject(extJson, Ext.class);
        // A null parse result also leaves the fields untouched instead of clearing them.
        if (ext != null) {
            ticketInfo = ext.ticketInfo;
            orderTaxInfoList = ext.orderTaxInfoList;
            orderDisData = ext.orderDisData;
            dinerList = ext.dinerList;
            billPayList = ext.billPayList;
        }
    }

    /** Every change counts one offline version up; a given time also becomes the update time. */
    public void addVersion(String updateTime) {
        // The count rises even when updateTime is empty; for example, version 4 becomes 5 while
        // recUpdTm stays as it was.
        offlineVersion++;
        if (!TextUtils.isEmpty(updateTime)) {
            recUpdTm = updateTime;
        }
    }

    /**
     * An order that must go up to the cloud waits with offlineSyncState 1 to 20 (the failed tries
     * so far), which the sync reads; 21 is synced.
     */
    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
        // An order already waiting (1 to 20) keeps its count of tries; 0, 21 or any other value
        // outside the range restarts at 1. Passing false changes only needSync and leaves
        // offlineSyncState as it is.
        if (needSync && (offlineSyncState < 1 || offlineSyncState > 20)) {
            offlineSyncState = 1;
        }
    }

    /** A heavy (table service) order, as opposed to a light quick-service one. */
    public boolean isHeavy() {
        // Any other value, null included, counts as a light order.
        return "1".equals(isMealOrder);
    }

    /** 88: dishes are being ordered; 01: payment has started. Both still take dishes and payment. */
    public boolean isCanPay() {
        // Each state test puts the constant first, so a null orderState makes all of them return
        // false.
        return "88".equals(orderState) || "01".equals(orderState);
    }

    /** 02 to 06: paid, then in the kitchen, delivered or completed. */
    public boolean isPayDone() {
        return "02".equals(orderState) || "03".equals(orderState) || "04".equals(orderState)
                || "05".equals(orderState) || "06".equals(orderState);
    }

    /**
     * 00 is cancelled and 99 (isRefund) is refunded; these codes never overlap the pay states
     * above.
     */
    public boolean isCancel() {
        return "00".equals(orderState);
    }

    public boolean isRefund() {
        return "99".equals(orderState);
    }

    public boolean isUnionTable() {
        // The same "01" code marks a union table in MealTableInfoModel.hasUnion.
        return "01".equals(unionTableOrder);
    }

    /** An order number above 100 was given by the cloud; smaller ones are local placeholders. */
    public boolean isValidOrder() {
        return orderNo > 100;
    }

    public boolean isOpenMultiPay() {
        return "1".equals(multiPayOrder);
    }

    public boolean isCellOrder() {
        return cellOrder;
    }

    /** Gives the order its ticket number, keeping any other ticket data it has. */
    public void createTicketInfo(String ticketNo) {
        // The null check creates a ticket only when none exists, for example when extJson held
        // none; otherwise only the number is overwritten.
        if (ticketInfo == null) {
            ticketInfo = new OrderTicketModel();
        }
        // The new number is stored only after packageExtJson copies ticketInfo into extJson before
        // the next put.
        ticketInfo.setTicketNo(ticketNo);
    }
}
