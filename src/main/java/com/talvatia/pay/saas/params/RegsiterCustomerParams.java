package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import java.util.List;

public class RegsiterCustomerParams extends BaseParams {
    public String giftCardNo;
    public String offlineCardNo;
    public String phone;
    public String checkCode;
    public long levelValue;
    public String userName;
    public String firstName;
    public String pwd;
    public String email;
    public String sex;
    public String userbirth;
    public List<String> reservelistStr;
    public String promoterNo;
    public List<String> labelInfoJson;
    public PayTypeModel payType;
    public String payName;
    public long cardBalance;
    public long cardAmt;
    public String orderSource;
    public long payAmt;
    public String mchntOrderNo;
    public String barCode;
}
