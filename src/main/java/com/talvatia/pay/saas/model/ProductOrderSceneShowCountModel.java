/*
 * Holds a product's stock display for an order screen: a count to show, kept as a double, and
 * three flags, all read only because nothing in the class assigns them.
 */
package com.talvatia.pay.saas.model;

public class ProductOrderSceneShowCountModel extends BaseModel {
    private double showCount;
    private boolean overSold;
    private boolean needShowCount;
    private boolean limitSale;

    public double getShowCount() {
        return showCount;
    }

    public boolean isOverSold() {
        return overSold;
    }

    public boolean isNeedShowCount() {
        return needShowCount;
    }

    public boolean isLimitSale() {
        return limitSale;
    }
}
