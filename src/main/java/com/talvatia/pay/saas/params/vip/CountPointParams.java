package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.params.BaseParams;

public class CountPointParams extends BaseParams {
    public String openId;
    public String orderNo;
    public String paySsn;
    public String preCardNo;
    public long payAmt;
    public String mixedPayType;
    public long mixedPayAmt;
    public String tmTalvatiaId;
}
