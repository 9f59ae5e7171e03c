/*
 * Summary of proxy receipts: login and logout time text, a total, a record count, drawer and
 * non-drawer amounts, and per-type items. The totals are stored as received. None of them is
 * summed from itemList here, so they can differ from the items.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class CashierProxyReceiptSummaryModel extends BaseModel {
    private List<ItemModel> itemList;
    private String loginTimeStr;
    private String logoutTimeStr;
    private long totalAmt;
    /**
     * Kept as a string, while each item's recordCount is an int.
     */
    private String recordCount;
    /**
     * Stored apart from totalAmt; the class does not check that the drawer and non-drawer amounts
     * add up to it.
     */
    private long cashDrawerAmt;
    private long nonCashDrawerAmt;

    public List<ItemModel> getItemList() {
        return itemList;
    }

    /**
     * Stores the list reference as given.
     */
    public void setItemList(List<ItemModel> itemList) {
        this.itemList = itemList;
    }

    public String getLoginTimeStr() {
        return loginTimeStr;
    }

    public void setLoginTimeStr(String loginTimeStr) {
        this.loginTimeStr = loginTimeStr;
    }

    public String getLogoutTimeStr() {
        return logoutTimeStr;
    }

    public void setLogoutTimeStr(String logoutTimeStr) {
        this.logoutTimeStr = logoutTimeStr;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public long getCashDrawerAmt() {
        return cashDrawerAmt;
    }

    public long getNonCashDrawerAmt() {
        return nonCashDrawerAmt;
    }

    /**
     * One row per receipt type: name, type code, amount and count, plus artistOrRecipient, which
     * has only a getter.
     */
    public static class ItemModel extends BaseModel {
        private String receiptTypeName;
        private long amt;
        private String receiptType;
        private int recordCount;
        private String artistOrRecipient;

        public String getReceiptTypeName() {
            return receiptTypeName;
        }

        public void setReceiptTypeName(String receiptTypeName) {
            this.receiptTypeName = receiptTypeName;
        }

        public long getAmt() {
            return amt;
        }

        public void setAmt(long amt) {
            this.amt = amt;
        }

        public String getReceiptType() {
            return receiptType;
        }

        public void setReceiptType(String receiptType) {
            this.receiptType = receiptType;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public String getArtistOrRecipient() {
            return artistOrRecipient;
        }
    }
}
