package com.talvatia.pay.saas.model;

public class TableReserveModel extends BaseModel {
    private String reserveNo;
    private String tableTalvatiaId;

    public String getReserveNo() {
        return reserveNo;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }
}
