package com.talvatia.pay.saas.model;

public class LogistiscManageGoodsModel extends BaseModel {
    public long tmpCfmOrderGoodsCount;
    public String goodPurchaseType;
    public String goodsConvertScale;
    public long issueGoodsCount;
    public String cfmOrderGoodsCount;
    public int incomePrice;
    public String detailsNo;
    public String goodsId;
    public boolean isShelfLife;
    public String taxRate;
    public String shelfLife;
    public String productDate;
    public String goodsName;
    public String incomeCount;
    public String stockUnit;
    public String barCode;
}
