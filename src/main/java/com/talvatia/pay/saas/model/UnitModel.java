/*
 * A unit with a name and a second identifier, both settable. The numeric id can only be read.
 */
package com.talvatia.pay.saas.model;

public class UnitModel extends BaseModel {
    private String unitName;
    private String unitEngId;
    private long id;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitEngId() {
        return unitEngId;
    }

    public void setUnitEngId(String unitEngId) {
        this.unitEngId = unitEngId;
    }

    public long getId() {
        return id;
    }
}
