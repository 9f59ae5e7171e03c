/*
 * Params holding a table id, which is only read here.
 */
package com.talvatia.pay.saas.params;

public class DeskReserveStatusParams extends BaseParams {
    private String tableId;

    public String getTableId() {
        return tableId;
    }
}
