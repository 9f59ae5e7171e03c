/*
 * One output of a product split: the produced goods' name, its output quantity and its unit.
 */
package com.talvatia.pay.saas.model;

public class SplitFormulaModel extends BaseModel {
    /**
     * A double, so fractional outputs such as 0.5 can be held.
     */
    private double productGoodsOutput;
    private String productGoodsName;
    private String pgUnit;

    public double getProductGoodsOutput() {
        return productGoodsOutput;
    }

    public String getProductGoodsName() {
        return productGoodsName;
    }

    public String getPgUnit() {
        return pgUnit;
    }
}
