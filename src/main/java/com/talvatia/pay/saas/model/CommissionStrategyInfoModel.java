/*
 * Read-only description of an employee commission strategy. It records which goods it covers
 * (scope, select type, type ids, goods ids and a black goods id list), when it applies (start and
 * end, days of week, sell time, holiday, expiry and forever flags) and its name. Every field has a
 * getter only, and the boolean getters use a get prefix rather than is.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class CommissionStrategyInfoModel extends BaseModel {
    private long rowId;
    private long employeeId;
    private String goodsScope;
    private String goodsSelectType;
    /**
     * The three id lists are returned as held and stay null unless filled from outside this class.
     */
    private List<Long> typeIdList;
    private boolean hasBlackGoods;
    private List<Long> blackGoodsIdList;
    private List<Long> goodsIdList;
    private boolean hasExpire;
    private boolean isAvailableHoliday;
    private boolean isForever;
    /**
     * Start and end are plain strings; nothing here parses them or checks their order.
     */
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

    public List<Long> getTypeIdList() {
        return typeIdList;
    }

    public boolean getHasBlackGoods() {
        return hasBlackGoods;
    }

    public List<Long> getBlackGoodsIdList() {
        return blackGoodsIdList;
    }

    public List<Long> getGoodsIdList() {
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
