/*
 * Holds a list of shift records, each with login and logout times kept as strings; the list is
 * public and also has a getter.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class GetShiftRecdListRes extends BaseModel {

    public List<ShiftRecdRecdListBean> shiftRecdRecdList;

    public List<ShiftRecdRecdListBean> getShiftRecdRecdList() {
        return shiftRecdRecdList;
    }

    public static class ShiftRecdRecdListBean extends BaseModel {
        public String loginTime;
        public String logoutTime;
    }
}
