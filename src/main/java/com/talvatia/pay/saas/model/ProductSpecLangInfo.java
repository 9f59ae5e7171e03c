/*
 * Carries one language's names for a product spec and one of its details; the two template ids tie
 * each name pair to its spec and its detail.
 */
package com.talvatia.pay.saas.model;

public class ProductSpecLangInfo extends BaseModel {
    private long detailTempId;
    private long specTempId;
    private String lang;
    private String specName;
    private String detailName;

    public long getDetailTempId() {
        return detailTempId;
    }

    public long getSpecTempId() {
        return specTempId;
    }

    public String getLang() {
        return lang;
    }

    public String getSpecName() {
        return specName;
    }

    public String getDetailName() {
        return detailName;
    }
}
