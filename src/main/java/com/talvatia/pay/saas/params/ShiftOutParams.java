package com.talvatia.pay.saas.params;

public class ShiftOutParams extends BaseParams {
    private String shiftChangeType;
    private String userOper;
    private String loginTime;
    private String counterNo;

    public ShiftOutParams(String shiftChangeType, String userOper, String loginTime, String counterNo) {
        this.shiftChangeType = shiftChangeType;
        this.userOper = userOper;
        this.loginTime = loginTime;
        this.counterNo = counterNo;
    }
}
