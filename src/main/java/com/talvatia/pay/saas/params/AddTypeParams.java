/*
 * Params for adding a type; state, name and code are fixed at construction and have no getters.
 */
package com.talvatia.pay.saas.params;

public class AddTypeParams extends BaseParams {
    private String typeState;
    private String typeName;
    private String typeCode;

    public AddTypeParams(String typeState, String typeName, String typeCode) {
        this.typeState = typeState;
        this.typeName = typeName;
        this.typeCode = typeCode;
    }
}
