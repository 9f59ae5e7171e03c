/*
 * Per-hour order counts and amounts, with each hour given as a string.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class PeroidModel extends BaseModel {
    public List<HourModel> hourList;

    public static class HourModel extends BaseModel {
        public int orderCount;
        public long totalAmt;
        public String hour;
    }
}
