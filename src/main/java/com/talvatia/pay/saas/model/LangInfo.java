/*
 * Read-only key and value pair; the class has no setters for either field.
 */
package com.talvatia.pay.saas.model;

public class LangInfo extends BaseModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
