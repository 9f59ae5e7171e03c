package com.talvatia.pay.saas.model;

public class KeepWinePositionModel extends BaseModel {
    private String cabinetName;
    private String cabinetNo;

    public String getCabinetName() {
        return cabinetName;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }
}
