package com.talvatia.pay.saas.params;

public class InputMemberQueryParams extends BaseParams {
    public boolean isPayOrder;
    public boolean showProgress;
    public long orderNo;
    public String openId;
    public String phone;
    public String preCardNo;
    public String qryUserType;
}
