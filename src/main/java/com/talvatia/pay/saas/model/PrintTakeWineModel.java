/*
 * Print payload for a stored-wine ticket: customer, operator, shop, keep and take times, and the
 * wines with their taken and remaining counts. Counts and times are strings and are printed as
 * given. The wine list starts empty, so callers can add to it without a null check.
 */
package com.talvatia.pay.saas.model;

import java.util.ArrayList;
import java.util.List;

public class PrintTakeWineModel extends BaseModel {
    public String phone;
    public String keepPosition;
    public String opertarName;
    public String customerName;
    public String loginId;
    public String overTime;
    public String keepTime;
    public String remark;
    public String shopName;
    public String printerTime;
    public boolean isLatePlay;
    public String ticketName;
    public List<Wine> list = new ArrayList<>();
    public String totalCount;
    public boolean isKeepWine;
    public String takeTime;
    public String countryCode;

    public static class Wine extends BaseModel {
        public String takeCount;
        public String residueCount;
        public String productName;
        public long goodsId;
        public String unint;
    }
}
