/*
 * Public-field holder for one goods line of a logistics order; the order model compares
 * tmpCfmOrderGoodsCount against issueGoodsCount or incomeCount.
 */
package com.talvatia.pay.saas.model;

public class LogistiscManageGoodsModel extends BaseModel {
    public double tmpCfmOrderGoodsCount;
    public String goodPurchaseType;
    public double goodsConvertScale;
    public double issueGoodsCount;
    public double cfmOrderGoodsCount;
    public long incomePrice;
    public String detailsNo;
    public String goodsId;
    public boolean isShelfLife;
    public String taxRate;
    public String shelfLife;
    public String productDate;
    public String goodsName;
    public double incomeCount;
    public String stockUnit;
    public String barCode;
    public String goodsPurchaseUnit;

    /**
     * Plain accessor for the isShelfLife field.
     */
    public boolean hasShelfLife() {
        return isShelfLife;
    }
}
