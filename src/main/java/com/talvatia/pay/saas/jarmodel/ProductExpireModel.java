/*
 * Holds a product's time limits: a flag saying whether any limit applies, start and end dates and
 * hours, days of the week, extra hour values and a holiday setting. The limit fields are read-only
 * here. The id, goodsId and raw json text can only be set, not read back through this class.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

public class ProductExpireModel extends BaseModel {
    private boolean hasExpire;
    private String startTm;
    private String endTm;
    private String startHours;
    private String endHours;
    private long[] dayOfWeekArray;
    private long[] moreHoursList;
    private String isAvailableHoliday;
    private long id;
    private long goodsId;
    private String json;

    public boolean isHasExpire() {
        return hasExpire;
    }

    public String getStartTm() {
        return startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getStartHours() {
        return startHours;
    }

    public String getEndHours() {
        return endHours;
    }

    /**
     * Hands back the array itself, not a copy, so a caller that changes its entries changes this
     * model too.
     */
    public long[] getDayOfWeekArray() {
        return dayOfWeekArray;
    }

    public long[] getMoreHoursList() {
        return moreHoursList;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    /**
     * Set-only here, like goodsId and json; nothing in this class reads them.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
