/*
 * Tracks what one desk shows: its reservations, the current order and counts derived from that
 * order. loadReserveList sets the reservation fields. updateOrderModel stores an order and then
 * runs updateCount and updateTime, in that order, to refresh the counts and the timeout flag.
 * resetState clears the order-derived values, and copyData takes them from another instance. Many
 * fields are public and are also written by callers directly.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.util.ArrayList;
import java.util.List;

public class DeskStateModel extends BaseModel {
    /**
     * Stays true until updateOrderModel runs; resetState sets it back to true.
     */
    public boolean firstLoad = true;
    public long detailListSize;
    public boolean hasNotConfirm;
    public long noWeightCount;
    public long wxNotPayCount;
    public long waitPayAmt;
    private DeskReserveModel firstReserveModel;
    public long depositAmt;
    public String eatingModel;
    public boolean hasNewProduct;
    public long endEatTime;
    public boolean changeTable;
    public String tableLevelName;
    private int reserveCount;
    public boolean dishAllFinish;
    public String tableId;
    private List<DeskReserveModel> reserveList = new ArrayList<>();
    public long totalPayAmt;
    public String tableState = "";
    private boolean timeOut;
    public OrderModel orderModel;

    public DeskReserveModel getFirstReserveModel() {
        return firstReserveModel;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public List<DeskReserveModel> getReserveList() {
        return reserveList;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public DeskStateModel(String tableId) {
        this.tableId = tableId;
    }

    /**
     * Keeps the desk's reservations; the first one is the next to come.
     */
    public void loadReserveList(List<DeskReserveModel> list) {
        // A null list becomes an empty one, giving a count of 0 and no first reservation. A
        // non-null list is kept as the same object, so later changes to it do not update
        // reserveCount or firstReserveModel.
        reserveList = list == null ? new ArrayList<>() : list;
        reserveCount = reserveList.size();
        firstReserveModel = reserveList.isEmpty() ? null : reserveList.get(0);
    }

    /**
     * Forgets the order shown on the desk; the next load fills it again.
     */
    public void resetState() {
        // Leaves tableId, tableState, eatingModel, changeTable and the reservation fields as they
        // are, so reservations survive a reset.
        orderModel = null;
        firstLoad = true;
        waitPayAmt = 0;
        totalPayAmt = 0;
        depositAmt = 0;
        detailListSize = 0;
        noWeightCount = 0;
        wxNotPayCount = 0;
        endEatTime = 0;
        hasNotConfirm = false;
        hasNewProduct = false;
        dishAllFinish = false;
        timeOut = false;
        tableLevelName = null;
    }

    /**
     * Takes over the state of the main desk of a union.
     */
    public void copyData(DeskStateModel model) {
        // orderModel is shared by reference, and timeOut is copied rather than recomputed.
        // tableId, changeTable and the reservation fields keep this desk's own values.
        orderModel = model.orderModel;
        firstLoad = model.firstLoad;
        waitPayAmt = model.waitPayAmt;
        totalPayAmt = model.totalPayAmt;
        depositAmt = model.depositAmt;
        detailListSize = model.detailListSize;
        noWeightCount = model.noWeightCount;
        wxNotPayCount = model.wxNotPayCount;
        endEatTime = model.endEatTime;
        hasNotConfirm = model.hasNotConfirm;
        hasNewProduct = model.hasNewProduct;
        dishAllFinish = model.dishAllFinish;
        timeOut = model.timeOut;
        tableLevelName = model.tableLevelName;
        tableState = model.tableState;
        eatingModel = model.eatingModel;
    }

    public void updateOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
        firstLoad = false;
        // Counts run before the time check. updateTime reads endEatTime, which neither this method
        // nor updateCount changes.
        updateCount();
        updateTime();
    }

    /**
     * Counts the order's lines: all of them, the unconfirmed, the unweighed and the mini-program
     * lines not paid yet.
     */
    public void updateCount() {
        // Without an order, every count keeps its previous value.
        if (orderModel == null) {
            return;
        }
        List<OrderProductModel> detailList = orderModel.getDetailList();
        detailListSize = detailList == null ? 0 : detailList.size();
        hasNotConfirm = orderModel.getNoConfirmDetailList() != null && !orderModel.getNoConfirmDetailList().isEmpty();
        wxNotPayCount = orderModel.getWxAppNotPayDetailList() == null ? 0 : orderModel.getWxAppNotPayDetailList().size();
        noWeightCount = orderModel.getNoWeightCount();
        // waitPayAmt and depositAmt are not touched here.
        totalPayAmt = orderModel.getPayAmt();
        // An empty or null detail list leaves this false. Otherwise any line whose flag isn't
        // exactly "1" clears it: flags "1", "1", "0" give false and stop the loop at the third
        // line, and a null flag also counts as unfinished.
        boolean allFinish = detailListSize > 0;
        if (detailList != null) {
            for (OrderProductModel product : detailList) {
                if (!"1".equals(product.getDishHasFinish())) {
                    allFinish = false;
                    break;
                }
            }
        }
        dishAllFinish = allFinish;
        DetailStandardModel standardModel = orderModel.getStandardModel();
        tableLevelName = standardModel == null ? null : standardModel.getMealStdName();
    }

    public void updateTime() {
        timeOut = OrderUtils.isTableTimeOut(endEatTime);
    }
}
