/*
 * Holds the latest shift statistics in a single field: update replaces it and clear drops it, with
 * no locking.
 */
package com.talvatia.pay.saas.manager;

import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;

/**
 * 交班页面最近一次查询到的统计数据，页面销毁时清除
 */
public class ShiftChangeDataManager {

    private CashierShiftStatisticsModel shiftStatisticsModel;

    public void update(CashierShiftStatisticsModel shiftStatisticsModel) {
        this.shiftStatisticsModel = shiftStatisticsModel;
    }

    public void clear() {
        shiftStatisticsModel = null;
    }
}
