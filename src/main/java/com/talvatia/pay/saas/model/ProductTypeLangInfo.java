/*
 * One translation of a product type's name, keyed by its language string.
 */
package com.talvatia.pay.saas.model;

public class ProductTypeLangInfo extends BaseModel {
    private String lang;
    private String typeName;

    public String getLang() {
        return lang;
    }

    public String getTypeName() {
        return typeName;
    }
}
