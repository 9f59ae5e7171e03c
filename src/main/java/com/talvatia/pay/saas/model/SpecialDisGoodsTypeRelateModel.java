/*
 * Links a special discount type to the ids it applies to, with the kind of target given as text.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class SpecialDisGoodsTypeRelateModel extends BaseModel {
    /**
     * Ids as Long objects; the list may be null if it was never filled.
     */
    private List<Long> applyIdList;
    private String disTypeId;
    private String applyType;

    public List<Long> getApplyIdList() {
        return applyIdList;
    }

    public String getDisTypeId() {
        return disTypeId;
    }

    public String getApplyType() {
        return applyType;
    }
}
