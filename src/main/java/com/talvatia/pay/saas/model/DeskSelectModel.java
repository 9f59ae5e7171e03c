/*
 * A table id with a selection flag; only the flag can change after construction.
 */
package com.talvatia.pay.saas.model;

public class DeskSelectModel extends BaseModel {
    private String tableId;
    private boolean select;

    public String getTableId() {
        return tableId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The flag comes before the id in the arguments.
     */
    public DeskSelectModel(boolean select, String tableId) {
        this.select = select;
        this.tableId = tableId;
    }
}
