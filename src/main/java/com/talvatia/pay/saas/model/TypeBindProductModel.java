/*
 * Holds a type id, readable but not settable from outside.
 */
package com.talvatia.pay.saas.model;

public class TypeBindProductModel extends BaseModel {
    private long typeId;

    public long getTypeId() {
        return typeId;
    }
}
