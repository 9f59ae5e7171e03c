/*
 * Pairs a tax type id with a tax amount that was changed by hand; both are primitive longs that
 * read 0 until set, with no checks.
 */
package com.talvatia.saas.order.client.tax.model;

/**
 * 手工修改的税额
 */
public class ManualModifyTaxData {
    private long taxTypeId;
    private long modifiedTaxAmt;

    public long getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(long taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public long getModifiedTaxAmt() {
        return modifiedTaxAmt;
    }

    public void setModifiedTaxAmt(long modifiedTaxAmt) {
        this.modifiedTaxAmt = modifiedTaxAmt;
    }
}
