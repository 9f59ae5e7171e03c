package com.talvatia.pay.saas.model;

import java.util.List;

public class DeskStateModel extends BaseModel {
    public boolean firstLoad;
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
    private List<DeskReserveModel> reserveList;
    public long totalPayAmt;
    public String tableState;
    private boolean timeOut;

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
}
