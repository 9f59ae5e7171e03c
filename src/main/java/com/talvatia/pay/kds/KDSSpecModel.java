/*
 * A dish's specification line with its temporary detail id, description, and type codes.
 */
package com.talvatia.pay.kds;

public class KDSSpecModel {
    public long detailTempId;
    public String specDetailDesc;
    public String specType;
    public String markupType;

    /**
     * Leaves every field at its default for callers that fill the fields after construction.
     */
    public KDSSpecModel() {
    }

    public KDSSpecModel(long detailTempId, String specDetailDesc, String specType, String markupType) {
        this.detailTempId = detailTempId;
        this.specDetailDesc = specDetailDesc;
        this.specType = specType;
        this.markupType = markupType;
    }
}
