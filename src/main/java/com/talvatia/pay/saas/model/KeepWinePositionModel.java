/*
 * Read-only view of a cabinet's name and number; the class itself offers no way to set either
 * value.
 */
package com.talvatia.pay.saas.model;

public class KeepWinePositionModel extends BaseModel {
    private String cabinetName;
    private int cabinetNo;

    public String getCabinetName() {
        return cabinetName;
    }

    public int getCabinetNo() {
        return cabinetNo;
    }
}
