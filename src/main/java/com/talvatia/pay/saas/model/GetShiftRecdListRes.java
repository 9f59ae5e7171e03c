package com.talvatia.pay.saas.model;

public class GetShiftRecdListRes extends BaseModel {

    public static class ShiftRecdRecdListBean extends BaseModel {
        public String loginTime;
        public String logoutTime;
    }
}
