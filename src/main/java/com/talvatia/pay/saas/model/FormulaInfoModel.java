/*
 * Public formula fields; unitConvertCount is a double while pgUnitConvertCount is a long.
 */
package com.talvatia.pay.saas.model;

public class FormulaInfoModel extends BaseModel {
    public long goodsId;
    public long formulaGoodsId;
    public String stockUnit;
    public long formulaId;
    public long pgUnitConvertCount;
    public long formulaGoodsCost;
    public double unitConvertCount;
}
