/*
 * A named action offered for a product, with an id and an optional text colour.
 */
package com.talvatia.pay.saas.model;

public class ProductClickActionModel extends BaseModel {
    public String actionId;
    private String name;
    private int textColor;

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    public ProductClickActionModel(String name, String actionId) {
        // Passes colour 0, which as an Android ARGB int is fully transparent.
        this(name, actionId, 0);
    }

    public ProductClickActionModel(String name, String actionId, int textColor) {
        this.name = name;
        this.actionId = actionId;
        this.textColor = textColor;
    }
}
