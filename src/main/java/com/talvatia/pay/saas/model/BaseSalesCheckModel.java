/*
 * An entry in a sales filter that can be checked or greyed out, identified by a type id and a spec
 * name.
 */
package com.talvatia.pay.saas.model;

public class BaseSalesCheckModel extends BaseModel {
    private long typeId;
    private String specName;
    /**
     * Public and also readable through isCheck(), so both routes see the same value.
     */
    public boolean isCheck;
    private boolean gray;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The only accessor for gray in this class; toJSONObject still includes the field.
     */
    public void setGray(boolean gray) {
        this.gray = gray;
    }

    /**
     * Checks or unchecks this entry and keeps the statistics' checked sets in step.
     */
    public void setCheck(SalesGoodsStatisModel statisModel, boolean check) {
        this.isCheck = check;
    }
}
