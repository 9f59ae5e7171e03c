/*
 * A member label with name, value, type and a checked flag for selection.
 */
package com.talvatia.pay.saas.model;

public class VipLabelModel extends BaseModel {
    public String labelName;
    public boolean isCheck;
    public String labelValue;
    public String labelType;
}
