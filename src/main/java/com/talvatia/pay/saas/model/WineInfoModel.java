/*
 * A stored item (wine) for a customer: how much was kept, how much remains, and a number chosen to
 * take now. The taken amount is derived as kept minus remaining. Only tmpTakeNumber can be
 * changed, so a take in progress is tracked here without changing the stored figures.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.utils.StringHelp;

public class WineInfoModel extends BaseModel {
    private String goodsName;
    private String goodsUnit;
    private double keepNumber;
    private double remainNumber;
    private double tmpTakeNumber;
    private long goodsId;
    private String detailNo;
    /**
     * Public text that is separate from remainNumber, so it is not updated when the numbers are.
     */
    public String residueCount;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public double getKeepNumber() {
        return keepNumber;
    }

    public double getRemainNumber() {
        return remainNumber;
    }

    /** What was taken out of the number stored. */
    public String getAlreadyTakeWineCountStr() {
        // Example: kept 6, remaining 2.5 gives 3.5, formatted by StringHelp.formatDoubleCount.
        return StringHelp.formatDoubleCount(keepNumber - remainNumber);
    }

    /** All that is left may be taken. */
    public double getCanTakeWineCount() {
        return remainNumber;
    }

    public double getTmpTakeNumber() {
        return tmpTakeNumber;
    }

    /**
     * Holds the amount picked for the current take. Nothing here checks it against
     * getCanTakeWineCount, so callers must keep it within the remaining number.
     */
    public void setTmpTakeNumber(double tmpTakeNumber) {
        this.tmpTakeNumber = tmpTakeNumber;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getDetailNo() {
        return detailNo;
    }
}
