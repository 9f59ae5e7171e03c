/*
 * Result of a balance check for an account, with a notice text, account name, amounts as ints, a
 * main-account flag and the pays involved. getPayModel looks up one of those pays by its pay
 * serial number.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import java.util.List;

public class VerityBalanceModel extends BaseModel {
    private String noticeMsg;
    private String accountName;
    private int payOverAmt;
    private int usableBalace;
    private boolean mainAccount;
    private List<OrderPayModel> payList;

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

    /**
     * Linear scan that returns the first pay whose serial equals paySsn, or null when the list is
     * null or nothing matches. TextUtils.equals treats two nulls as equal, so a null paySsn
     * matches a pay with a null serial.
     */
    public OrderPayModel getPayModel(String paySsn) {
        if (payList == null) {
            return null;
        }
        for (OrderPayModel payModel : payList) {
            if (TextUtils.equals(paySsn, payModel.getPaySsn())) {
                return payModel;
            }
        }
        return null;
    }
}
