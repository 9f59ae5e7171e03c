package com.talvatia.pay.server.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MealOrderPayModel extends SBaseModel {
    public String paySsn;
    public String supportDeposit;
    public long tableId;
    public String thirdOrderNo;
    public String payBatchNo;
    public String payState;
    public long payAmt;
    public long refundAmt;
    public String payName;
    public String payType;
    public String payTm;
    public String refundTm;
    public String payExtraInfo;
    public String busiJson;
    public String busiType;
}
