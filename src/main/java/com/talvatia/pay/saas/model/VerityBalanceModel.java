package com.talvatia.pay.saas.model;

public class VerityBalanceModel extends BaseModel {
    private String noticeMsg;
    private String accountName;
    private int payOverAmt;
    private int usableBalace;
    private boolean mainAccount;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getPayOverAmt() {
        return payOverAmt;
    }

    public int getUsableBalace() {
        return usableBalace;
    }

    public boolean isMainAccount() {
        return mainAccount;
    }
}
