package com.talvatia.pay.saas.model;

public class CommissionStrategyInfoModel extends BaseModel {
    private long rowId;
    private long employeeId;
    private String goodsScope;
    private String goodsSelectType;
    private ZZUnknown typeIdList;
    private boolean hasBlackGoods;
    private ZZUnknown blackGoodsIdList;
    private ZZUnknown goodsIdList;
    private boolean hasExpire;
    private boolean isAvailableHoliday;
    private boolean isForever;
    private String startTm;
    private String endTm;
    private String dayOfWeek;
    private String sellTime;
    private String strategyName;

    public long getRowId() {
        return rowId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getGoodsScope() {
        return goodsScope;
    }

    public String getGoodsSelectType() {
        return goodsSelectType;
    }

    public ZZUnknown getTypeIdList() {
        return typeIdList;
    }

    public boolean getHasBlackGoods() {
        return hasBlackGoods;
    }

    public ZZUnknown getBlackGoodsIdList() {
        return blackGoodsIdList;
    }

    public ZZUnknown getGoodsIdList() {
        return goodsIdList;
    }

    public boolean getHasExpire() {
        return hasExpire;
    }

    public boolean getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public boolean getIsForever() {
        return isForever;
    }

    public String getStartTm() {
        return startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getSellTime() {
        return sellTime;
    }

    public String getStrategyName() {
        return strategyName;
    }
}
