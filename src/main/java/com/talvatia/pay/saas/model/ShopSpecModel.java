/*
 * Describes one spec group of a shop: its name, template ids, option list and choice rules. The
 * rules multiChoice and isRequired are kept as strings rather than booleans. detailList stays null
 * until it is set, so callers must check it before iterating.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class ShopSpecModel extends BaseModel {
    private long relateSpecTempId;
    private List<ShopSpecItemModel> detailList;
    /**
     * An int, unlike relateSpecTempId and the item template ids, which are long.
     */
    private int specTempId;
    private String specName;
    private boolean click;
    private String multiChoice;
    private String isRequired;
    private String reserve1;
    private String json;

    public void setRelateSpecTempId(long relateSpecTempId) {
        this.relateSpecTempId = relateSpecTempId;
    }

    public List<ShopSpecItemModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<ShopSpecItemModel> detailList) {
        this.detailList = detailList;
    }

    public int getSpecTempId() {
        return specTempId;
    }

    public String getSpecName() {
        return specName;
    }

    public boolean isClick() {
        return click;
    }

    public String getMultiChoice() {
        return multiChoice;
    }

    public void setMultiChoice(String multiChoice) {
        this.multiChoice = multiChoice;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Stores raw text as given; nothing here parses it or checks it against the other fields.
     */
    public void setJson(String json) {
        this.json = json;
    }
}
