/*
 * Describes one attribute group for ordering: its template id, whether several options may be
 * chosen together, its option items and a name. Most fields have both a getter and a setter; name
 * can only be set here, yet it still appears in toJSONObject output because Gson reads private
 * fields.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class AttriOrderData extends BaseModel {
    /**
     * Defaults to false until it is set or filled.
     */
    private boolean supportMulChoice;
    private int specTempId;
    private List<ShopSpecItemModel> specModelList;
    private String name;

    public boolean isSupportMulChoice() {
        return supportMulChoice;
    }

    public void setSupportMulChoice(boolean supportMulChoice) {
        this.supportMulChoice = supportMulChoice;
    }

    public int getSpecTempId() {
        return specTempId;
    }

    public void setSpecTempId(int specTempId) {
        this.specTempId = specTempId;
    }

    public List<ShopSpecItemModel> getSpecModelList() {
        return specModelList;
    }

    public void setSpecModelList(List<ShopSpecItemModel> specModelList) {
        this.specModelList = specModelList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
