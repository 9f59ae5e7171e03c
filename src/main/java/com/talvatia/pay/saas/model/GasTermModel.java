/*
 * A read-only pair of a table name and a termId string.
 */
package com.talvatia.pay.saas.model;

public class GasTermModel extends BaseModel {
    private String tableNm;
    private String termId;

    public String getTableNm() {
        return tableNm;
    }

    public String getTermId() {
        return termId;
    }
}
