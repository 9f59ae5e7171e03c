/*
 * Holds one table's state for the cashier. Static table data comes from parseWithJSON, and live
 * order data comes from loadInfo, copyDeskInfoModel or syncOrderModel; reset returns the table to
 * the free state. tableState codes drive the status checks, and loadInfo clears the union-table
 * fields whenever the table reads as free. Service charges and the min-cost config are kept as
 * JSON text and parsed lazily, and each cache is dropped when its source text is replaced. Child
 * tables are held in subTableList, which resolveTableState refills from the local SQLite store so
 * that a parent can take on its children's state.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeskInfoModel extends DBBaseModel {

    private long                         tableId;
    private String                       termId            = "";
    private String                       parentTermId      = "";
    private long                         areaId            = 0L;
    private String                       qrCodeUrl;
    private String                       tableQrCodeUrl;
    private String                       redirectQrCodeUrl;
    private String                       redirectOemQrCodeUrl; // O端收钱地址
    private String                       qrCodeH5Url;
    private String                       tableNm; //桌子名称
    private long                         tableSn;
    private long                         seatNum           = 0L; //可做人数
    private String                       tableState        = "";
    private String                       tableRemarks      = "";  //桌子备注
    private String                       eatingModel       = "";  //就餐模式 00 都支持  01 允许微信扫码点餐  02 先付款后下单
    private String                       seatingNo         = "";   //座位号码
    /**
     * Source text for getServiceChargeList; "" yields an empty list, and the text is replaced by
     * parseWithJSON.
     */
    private String                       serviceChargeListJson = ""; //服务费列表
    private long                         orderAmt          = 0L; //订单总金额
    private long                         curSeatNum        = 0L; //实际就餐人数
    private long                         orderNo           = 0L;
    private String                       thirdOrderNo      = ""; //第三方订单号
    private long                         totalGoodsNum;      //总菜品数
    @Expose(deserialize = false, serialize = false)
    private String                       openTimeStr;// 开台时间
    /**
     * Set back to 0 by setOpenTm, loadInfo, parseWithJSON, reset, copyDeskInfoModel and
     * syncOrderModel, so a value never outlives the order data it was set with.
     */
    @Expose(deserialize = false, serialize = false)
    private long                         openTimeInMills   = 0L; //开台时间毫秒
    private String                       openTm; //开台时间
    private long                         depositAmt        = 0L; //订金
    private long                         eatEndTime        = 0L;      //就餐结束时间
    /**
     * loadInfo and reset turn an empty value into "0", so after either of them this flag holds "0"
     * or the server's value.
     */
    private String                       isOrderLocked     = "";// 订单是否处于锁定状态|0:否;1：锁定;
    private String                       isPrintSettleList = "";       //是否打印了结账清单|0:否;1：打印过;
    private String                       recUpdTm;         //最后外部操作时间
    /**
     * Starts as "00"; isUnionTable is true only for "01", and loadInfo sets the field to "" for a
     * free table.
     */
    private String                       hasUnion          = "00";         //是否已经是并台 01 并台
    private String                       unionTableName    = "";           //并台的台桌名称   A02，A03
    private String                       mainTermId        = "";           //主并台id
    private long                         mainOrderNo;//主并台订单号
    private String                       thirdMainOrderNo;//主并台第三方订单号
    @Expose(deserialize = false, serialize = false)
    private boolean                      goodsUpdate       = false;
    @Expose(deserialize = false, serialize = false)
    private boolean                      isSelect          = false;
    private String                       json;
    /**
     * Cache built from json by getMinCostConfig; setJson sets it back to null.
     */
    private MinCostConfig                minCostConfig;
    public String                       reserveNo;// 预约单号
    /**
     * Null means not parsed yet; parseWithJSON sets it back to null so that the next
     * getServiceChargeList call parses the new text.
     */
    private List<ServiceChargeModel>     serviceChargeList;
    @Expose(deserialize = false, serialize = false)
    public LinkedList<DeskInfoModel> subTableList      = new LinkedList<>();

    public boolean                       isOnRange;
    public String                       hasNormalStandard;// 是否有普通规格
    public List<OrderCommissionModel>    commissionCalcList;// 商品服务人员信息
    public List<DetailStandardModel>     detailStandardList;// 商品规格信息
    public String                       showEatTimeStr;// 订单就餐时间
    public String                       openCashierId;// 开台时收银员


    public long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getTableNm() {
        return tableNm;
    }

    public void setTableNm(String tableNm) {
        this.tableNm = tableNm;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public long getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(Long seatNum) {
        this.seatNum = seatNum;
    }

    public String getTableState() {
        return tableState;
    }

    public void setTableState(String tableState) {
        this.tableState = tableState;
    }

    public long getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(Long orderAmt) {
        this.orderAmt = orderAmt;
    }

    public long getCurSeatNum() {
        return curSeatNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setCurSeatNum(Long curSeatNum) {
        this.curSeatNum = curSeatNum;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public long getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public void setTotalGoodsNum(Long totalGoodsNum) {
        this.totalGoodsNum = totalGoodsNum;
    }

    public long getOpenTimeInMills() {
        return openTimeInMills;
    }

    public void setOpenTimeInMills(long openTimeInMills) {
        this.openTimeInMills = openTimeInMills;
    }

    public String getOpenTm() {
        // A null open time is replaced by "" and stored, so callers never receive null.
        if (openTm == null) {
            openTm = "";
        }
        return openTm;
    }

    public void setOpenTm(String openTm) {
        this.openTm = openTm;
        // A new open time invalidates the stored milliseconds.
        openTimeInMills = 0;
    }

    public String getOpenTimeStr() {
        if (openTimeStr == null) {
            openTimeStr = "";
        }
        return openTimeStr;
    }

    public void setOpenTimeStr(String openTimeStr) {
        this.openTimeStr = openTimeStr;
    }

    public boolean isGoodsUpdate() {
        return goodsUpdate;
    }

    public void setGoodsUpdate(boolean goodsUpdate) {
        this.goodsUpdate = goodsUpdate;
    }

    public String getIsOrderLocked() {
        return isOrderLocked;
    }

    public void setIsOrderLocked(String isOrderLocked) {
        this.isOrderLocked = isOrderLocked;
    }

    public String getIsPrintSettleList() {
        return isPrintSettleList;
    }

    public void setIsPrintSettleList(String isPrintSettleList) {
        this.isPrintSettleList = isPrintSettleList;
    }

    public long getTableSn() {
        return tableSn;
    }

    public void setTableSn(long tableSn) {
        this.tableSn = tableSn;
    }


    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public String getParentTermId() {
        return parentTermId;
    }

    public void setParentTermId(String parentTermId) {
        this.parentTermId = parentTermId;
    }

    public String getServiceChargeListJson() {
        return serviceChargeListJson;
    }

    public void setServiceChargeListJson(String serviceChargeListJson) {
        this.serviceChargeListJson = serviceChargeListJson;
    }

    public String getEatingModel() {
        return eatingModel;
    }

    public void setEatingModel(String eatingModel) {
        this.eatingModel = eatingModel;
    }

    public String getRecUpdTm() {
        return recUpdTm;
    }

    public void setRecUpdTm(String recUpdTm) {
        this.recUpdTm = recUpdTm;
    }

    public String getOpenCashierId() {
        return openCashierId;
    }

    public void setOpenCashierId(String openCashierId) {
        this.openCashierId = openCashierId;
    }

    public long getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(long depositAmt) {
        this.depositAmt = depositAmt;
    }

    public String getRedirectQrCodeUrl() {
        return redirectQrCodeUrl;
    }

    public void setRedirectQrCodeUrl(String redirectQrCodeUrl) {
        this.redirectQrCodeUrl = redirectQrCodeUrl;
    }

    public String getRedirectOemQrCodeUrl() {
        return redirectOemQrCodeUrl;
    }

    public void setRedirectOemQrCodeUrl(String redirectOemQrCodeUrl) {
        this.redirectOemQrCodeUrl = redirectOemQrCodeUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getTableQrCodeUrl() {
        return tableQrCodeUrl;
    }

    public void setTableQrCodeUrl(String tableQrCodeUrl) {
        this.tableQrCodeUrl = tableQrCodeUrl;
    }

    public String getQrCodeH5Url() {
        return qrCodeH5Url;
    }

    public void setQrCodeH5Url(String qrCodeH5Url) {
        this.qrCodeH5Url = qrCodeH5Url;
    }

    public String getTableRemarks() {
        return tableRemarks;
    }

    public void setTableRemarks(String tableRemarks) {
        this.tableRemarks = tableRemarks;
    }

    public long getEatEndTime() {
        return eatEndTime;
    }

    public void setEatEndTime(long eatEndTime) {
        this.eatEndTime = eatEndTime;
    }


    public String getMainTermId() {
        return mainTermId;
    }

    public void setMainTermId(String mainTermId) {
        this.mainTermId = mainTermId;
    }

    public String getUnionTableName() {
        return unionTableName;
    }

    public void setUnionTableName(String unionTableName) {
        this.unionTableName = unionTableName;
    }

    public String getHasUnion() {
        return hasUnion;
    }

    public void setHasUnion(String hasUnion) {
        this.hasUnion = hasUnion;
    }

    public long getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(long mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    public String getThirdMainOrderNo() {
        return thirdMainOrderNo;
    }

    public void setThirdMainOrderNo(String thirdMainOrderNo) {
        this.thirdMainOrderNo = thirdMainOrderNo;
    }

    public String getSeatingNo() {
        return seatingNo;
    }

    public void setSeatingNo(String seatingNo) {
        this.seatingNo = seatingNo;
    }

    @Override
    public long getId() {
        return tableId;
    }

    /**
     * Applies live order data over the static table data; any missing key becomes 0 or "" through
     * the opt getters.
     */
    public void loadInfo(JSONObject data) {
        openTimeInMills = 0;

        orderNo = data.optLong("orderNo");
        parentTermId = data.optString("parentTermId");
        eatingModel = data.optString("eatingModel");
        openCashierId = data.optString("openCashierId");
        // The amount is read from orderDisAmt and the diner count from guestsCount, not from keys
        // named after the fields.
        orderAmt = data.optLong("orderDisAmt");
        depositAmt = data.optLong("depositAmt");
        curSeatNum = data.optLong("guestsCount");
        // tableState must be set before the union block below, which branches on isFreeStatus.
        tableState = data.optString("tableState");
        totalGoodsNum = data.optLong("totalGoodsNum");
        openTm = data.optString("openTm");
        tableRemarks = data.optString("tableRemarks");
        eatEndTime = data.optLong("eatEndTime");
        recUpdTm = data.optString("recUpdTm");
        isOrderLocked = data.optString("isOrderLocked");
        thirdOrderNo = data.optString("thirdOrderNo");
        seatingNo = data.optString("seatingNo");
        // An empty parent id becomes "0", as in parseWithJSON, so isChildDeskModel sees a
        // one-character id and returns false.
        if (TextUtils.isEmpty(parentTermId)) {
            parentTermId = "0";
        }
        if (TextUtils.isEmpty(isOrderLocked)) {
            isOrderLocked = "0";
        }
        isPrintSettleList = data.optString("isPrintSettleList");
        if (TextUtils.isEmpty(isPrintSettleList)) {
            isPrintSettleList = "0";
        }
        // 空闲状态下清除并台信息
        if (isFreeStatus()) {
            thirdMainOrderNo = "";
            mainTermId = "";
            unionTableName = "";
            hasUnion = "";
            mainOrderNo = 0;
        } else {
            hasUnion = data.optString("hasUnion");
            unionTableName = data.optString("unionTableName");
            mainTermId = data.optString("mainTermId");
            mainOrderNo = data.optLong("mainOrderNo");
            thirdMainOrderNo = data.optString("thirdMainOrderNo");
        }
    }

    public boolean isUnionTable() {
        return "01".equals(hasUnion);
    }

    public boolean isMainUnionTable() {
        // True when this table's own termId is the recorded main table; an empty mainTermId gives
        // false even if termId is also empty.
        return !TextUtils.isEmpty(mainTermId) && mainTermId.equals(termId);
    }

    public boolean isAllBefourPay() {
        return "02".equals(eatingModel);
    }

    public boolean isOnlyWxBefourPay() {
        return "01".equals(eatingModel);
    }

    /**
     * 是否是先付款
     */
    public boolean isOpenMultiPay() {
        // Covers codes "02" and "01"; "00" or an empty eatingModel gives false.
        return isAllBefourPay() || isOnlyWxBefourPay();
    }

    /**
     * Returns the order fields to the free state "00"; eatingModel, the union fields,
     * totalGoodsNum, eatEndTime, openTimeStr and subTableList keep their values.
     */
    public void reset() {
        openTimeInMills = 0;
        openTm = "";
        tableState = "00";// 00 空闲中
        depositAmt = 0;
        orderAmt = 0;
        curSeatNum = 0;
        orderNo = 0;
        thirdOrderNo = "";
        seatingNo = "";
        tableRemarks = "";
        isOrderLocked = "0";
        isPrintSettleList = "0";
    }


    public boolean isFreeStatus() {
        return "00".equals(tableState);
    }

    public boolean isOpenStatus() {
        return "01".equals(tableState);
    }
    
    public boolean isWaitClear() {
    	return "04".equals(tableState);
    }

    public boolean isOrderStatus() {
        return "02".equals(tableState);
    }

    /**
     * 已经打印了结账单的台桌
     */
    public boolean isPrePrintStatus() {
        // Needs both state "02" and flag "1"; because loadInfo turns a missing flag into "0", a
        // table loaded without the flag gives false.
        return isOrderStatus() && "1".equals(isPrintSettleList);
    }

    public boolean isErrorStatus() {
        return "03".equals(tableState);
    }

    /**
     * The key depends on thirdOrderNo. When both are empty, termId and orderNo are
     * compared; otherwise termId and thirdOrderNo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeskInfoModel that = (DeskInfoModel) o;
        // For a mixed pair, where one thirdOrderNo is empty and the other is set, the second
        // branch runs and the models are unequal, since an empty or null number never matches a
        // set one.
        if (TextUtils.isEmpty(thirdOrderNo) && TextUtils.isEmpty(that.thirdOrderNo)) {
            return orderNo == that.orderNo && Objects.equals(termId, that.termId);
        } else {
            return Objects.equals(thirdOrderNo, that.thirdOrderNo) && Objects.equals(termId, that.termId);
        }
    }

    @Override
    public int hashCode() {
        // Picks the same key as equals: equal models either both lack thirdOrderNo and share
        // orderNo, or share a set thirdOrderNo, so their hashes match.
        return Objects.hash(termId, TextUtils.isEmpty(thirdOrderNo) ? (Object) orderNo : thirdOrderNo);
    }

    public String getActionId() {
        return thirdOrderNo;
    }

    public boolean isEmptyOrder() {
        // With no third-party number, any orderNo below 100 counts as empty; a reset table has
        // orderNo 0 and thirdOrderNo "", so it gives true.
        return TextUtils.isEmpty(thirdOrderNo) && orderNo < 100;
    }


    public boolean isChildDeskModel() {
        // A parent id of three characters or fewer, including the "0" set for empty ids, gives
        // false; an id such as "1234" gives true.
        return !TextUtils.isEmpty(parentTermId) && parentTermId.length() > 3;
    }

    /**
     * Loads static table data (ids, name, seats, QR urls and service charge text) and leaves the
     * order fields from loadInfo untouched, apart from clearing openTimeInMills.
     */
    public void parseWithJSON(JSONObject data) {
        openTimeInMills = 0;
        tableId = data.optLong("tableId");
        areaId = data.optLong("areaId");
        termId = data.optString("termId");
        tableNm = data.optString("tableNm");
        parentTermId = data.optString("parentTermId");
        tableSn = data.optLong("tableSn");
        seatNum = data.optLong("seatNum");
        qrCodeUrl = data.optString("qrCodeUrl");
        tableQrCodeUrl = data.optString("tableQrCodeUrl");
        redirectQrCodeUrl = data.optString("redirectQrCodeUrl");
        redirectOemQrCodeUrl = data.optString("redirectOemQrCodeUrl");
        qrCodeH5Url = data.optString("qrCodeH5Url");
        try {
            // When "serviceChargeList" is absent, toString() on null throws and the catch leaves
            // the service charge list empty.
            setJson(data.toString());
            // setJson drops the min-cost cache, and this line drops the service charge cache; both
            // run before the line that can throw, so json is still stored and both caches are
            // cleared even when the array is missing.
            serviceChargeList = null;
            serviceChargeListJson = data.optJSONArray("serviceChargeList").toString();
        } catch (Exception e) {
            e.printStackTrace();
            serviceChargeListJson = "";
        }


        // Same "0" default as in loadInfo, so a table parsed without a parent is never treated as
        // a child.
        if (TextUtils.isEmpty(parentTermId)) {
            parentTermId = "0";
        }

    }


    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
        minCostConfig = null;
    }

    public MinCostConfig getMinCostConfig() {
        // Built lazily from the current json and kept until setJson replaces the text.
        if (minCostConfig == null) {
            minCostConfig = MinCostConfig.fromJson(json);
        }
        return minCostConfig;
    }

    public List<ServiceChargeModel> getServiceChargeList() {
        if (serviceChargeList == null) {
            // Empty text gives an empty list, not null, and that list is cached.
            if (TextUtils.isEmpty(serviceChargeListJson)) {
                serviceChargeList = new ArrayList<>(1);
            } else {
                try {
                    // If the text is not valid JSON, this throws before any list is assigned, so
                    // null is returned and the next call tries again; if a later item fails, the
                    // items parsed so far stay cached.
                    JSONArray array = new JSONArray(serviceChargeListJson);
                    serviceChargeList = new ArrayList<>(array.length());
                    ServiceChargeModel serviceChargeModel;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        serviceChargeModel = new ServiceChargeModel();
                        serviceChargeModel.parseWithJSON(jsonObject);
                        serviceChargeList.add(serviceChargeModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return serviceChargeList;
    }

    @Override
    public String toString() {
        return "DeskInfoModel{" +
                "termId='" + termId + '\'' +
                ", tableNm='" + tableNm + '\'' +
                ", seatNum=" + seatNum +
                ", tableState='" + tableState + '\'' +
                ", orderNo=" + orderNo +
                ", thirdOrderNo='" + thirdOrderNo + '\'' +
                '}';
    }

    public void copyDeskInfoModel(DeskInfoModel infoModel) {
        copyDeskInfoModel(infoModel, false);
    }

    /**
     * Copies the order-side fields from another model onto this table while keeping this table's
     * identity, area, QR data and union fields. With resolveTableState set to true, the copied
     * state may be raised by this table's child tables.
     */
    public void copyDeskInfoModel(DeskInfoModel infoModel, boolean resolveTableState) {
        this.orderNo = infoModel.orderNo;
        this.thirdOrderNo = infoModel.thirdOrderNo;
        this.eatingModel = infoModel.eatingModel;
        // Example: a copied state of "00" with one child in "01" becomes "01"; if any child is in
        // "02", the result is "02".
        if (resolveTableState) {
            this.tableState = resolveTableState(infoModel.getTableState());
        } else {
            this.tableState = infoModel.getTableState();
        }
        this.curSeatNum = infoModel.curSeatNum;
        this.seatingNo = infoModel.seatingNo;
        this.tableRemarks = infoModel.tableRemarks;
        this.orderAmt = infoModel.orderAmt;
        this.openTimeStr = infoModel.openTimeStr;
        this.recUpdTm = infoModel.recUpdTm;
        this.isPrintSettleList = infoModel.isPrintSettleList;
        this.openTm = infoModel.openTm;
        // When the copied open time is empty, the first child in subTableList that has one lends
        // its openTm and orderAmt. The list is refreshed only when resolveTableState ran with a
        // state other than "02"; otherwise the list from an earlier call is used.
        if (TextUtils.isEmpty(this.openTm)) {
            for (DeskInfoModel childDesk : subTableList) {
                if (!TextUtils.isEmpty(childDesk.getOpenTm())) {
                    this.openTm = childDesk.getOpenTm();
                    this.orderAmt = childDesk.orderAmt;
                    break;
                }
            }
        }
        this.openTimeInMills = 0;
        this.openCashierId = infoModel.openCashierId;
    }


    // 当桌台是空闲或者是开台状态的时候，有可能子桌台已经是下单状态
    public String resolveTableState(String tableState) {
        // A state of "02" is returned as is, and subTableList is left untouched.
        if ("02".equals(tableState)) {
            return tableState;
        }
        subTableList.clear();
        // The list is cleared first so that children from an earlier call never linger; it is then
        // refilled with the child tables the local store returns for this termId.
        List<DeskInfoModel> deskInfoModels = SqliteProductManager.getInstance().findDeskChildList(termId, DataConstants.DeskState.VAILD_CHILD_STATS);
        if (deskInfoModels == null || deskInfoModels.isEmpty()) return tableState;
        subTableList.addAll(deskInfoModels);
        boolean hasOpenStatus = false;
        // The first child in order state returns "02" at once; otherwise any open child raises the
        // result to "01", and with no such child the given state comes back unchanged. Example:
        // "04" with children "01" and "00" gives "01".
        for (DeskInfoModel subDesk : subTableList) {
            if (subDesk.isOrderStatus()) {
                return "02";
            } else if (subDesk.isOpenStatus()) {
                hasOpenStatus = true;
            }
        }
        if (hasOpenStatus) {
            tableState = "01";
        }
        return tableState;
    }

    public void syncOrderModel(OrderModel orderModel) {
        // Marks the table as ordered ("02") and copies the order fields from the OrderModel, with
        // eatingModel taken from getOrderModel. openTm is not changed, and only openTimeInMills is
        // cleared.
        this.tableState = "02";
        this.orderNo = orderModel.getOrderNo();
        this.thirdOrderNo = orderModel.getThirdOrderNo();
        this.eatingModel = orderModel.getOrderModel();
        this.curSeatNum = orderModel.getGuestsCount();
        this.orderAmt = orderModel.getOrderDisAmt();
        this.recUpdTm = orderModel.getRecUpdTm();
        this.isPrintSettleList = orderModel.getIsPrintSettleList();
        // A null remark keeps the current one, while every other field is copied as given.
        if (orderModel.getTableRemarks() != null) {
            this.tableRemarks = orderModel.getTableRemarks();
        }
        this.openTimeInMills = 0;
    }

    public String showTableName() {
        // A union table shows the combined name in unionTableName instead of its own tableNm.
        return isUnionTable() ? unionTableName : tableNm;
    }

    public String getTablePayQrUrl() {
        // redirectQrCodeUrl wins, then redirectOemQrCodeUrl; when both are empty or null the
        // result is "" rather than null, and qrCodeUrl is not used as a fallback.
        if (!TextUtils.isEmpty(redirectQrCodeUrl)) {
            return redirectQrCodeUrl;
        }
        if (!TextUtils.isEmpty(redirectOemQrCodeUrl)) {
            return redirectOemQrCodeUrl;
        }
        return "";
    }
}
