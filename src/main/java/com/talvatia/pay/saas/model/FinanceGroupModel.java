/*
 * A read-only finance type: its name and its numeric id.
 */
package com.talvatia.pay.saas.model;

public class FinanceGroupModel extends BaseModel {
    private String typeName;
    private long typeId;

    public String getTypeName() {
        return typeName;
    }

    public long getTypeId() {
        return typeId;
    }
}
