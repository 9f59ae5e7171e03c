/*
 * Wraps a list of inventory records, returned as held; there is no setter, so it stays null unless
 * filled from outside.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class CashInventoryRecordListModel extends BaseModel {
    private List<CashInventoryRecordModel> recordList;

    public List<CashInventoryRecordModel> getRecordList() {
        return recordList;
    }
}
