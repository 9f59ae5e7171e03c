/*
 * Holds a credit account on an order: contact details, id, a progress flag and three credit
 * amounts. Both parse methods fill fields through fillWithJSON; parseWithDetail applies the
 * top-level object first and then the nested accountInfo object.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONObject;

public class OrderAccountModel extends BaseModel {
    private String accountPhone;
    private String accountName;
    private long id;
    private int progress;
    private boolean checkProgress;
    private long residualCreditAmt;
    private long totalCreditAmt;
    private long useCreditAmt;
    private String remark;
    private String accountMemo;

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isCheckProgress() {
        return checkProgress;
    }

    public long getResidualCreditAmt() {
        return residualCreditAmt;
    }

    public long getTotalCreditAmt() {
        return totalCreditAmt;
    }

    public long getUseCreditAmt() {
        return useCreditAmt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAccountMemo() {
        return accountMemo;
    }

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    /**
     * Fills the account from the detail query: the account itself and its credit figures.
     */
    public void parseWithDetail(JSONObject json) {
        parseWithJSON(json);
        // optJSONObject returns null when the key is missing or is not an object, so a reply
        // without accountInfo keeps only the top-level values.
        JSONObject account = json.optJSONObject("accountInfo");
        if (account != null) {
            // Runs second, so wherever fillWithJSON sets a field from both objects, the
            // accountInfo value is the one kept.
            parseWithJSON(account);
        }
    }
}
