package com.talvatia.pay.saas.model;

import java.util.List;

public class PrintOrderTimeModel extends BaseModel {
    private List<PrintCardInfoModel> printList;
    private String openId;
    private String cardNo;

    public List<PrintCardInfoModel> getPrintList() {
        return printList;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public static class PrintCardInfoModel extends BaseModel {
        public String name;
        public String showValue;
    }
}
