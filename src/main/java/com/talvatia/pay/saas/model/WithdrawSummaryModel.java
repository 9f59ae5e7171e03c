/*
 * Holds a withdrawal total and a list of items, each with an amount and a reason.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class WithdrawSummaryModel extends BaseModel {

    public long totalWithdrawAmt;

    public List<Item> itemList;

    public static class Item {
        public long withdrawAmt;
        public String withdrawReason;
    }
}
