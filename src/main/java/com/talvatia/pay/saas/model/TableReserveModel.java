/*
 * Links a table reservation number to a table, by its text id and by its numeric id.
 */
package com.talvatia.pay.saas.model;

public class TableReserveModel extends BaseModel {
    private String reserveNo;
    private String tableTalvatiaId;
    private long tableId;

    public String getReserveNo() {
        return reserveNo;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    /**
     * Leaves every field null or 0 until set.
     */
    public TableReserveModel() {
    }

    /**
     * tableId stays 0 here until setTableId is called.
     */
    public TableReserveModel(String tableTalvatiaId, String reserveNo) {
        this.tableTalvatiaId = tableTalvatiaId;
        this.reserveNo = reserveNo;
    }
}
