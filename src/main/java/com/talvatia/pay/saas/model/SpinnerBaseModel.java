package com.talvatia.pay.saas.model;

/**
 * An item of a multi-select list: its id, the name shown, and whether it is checked.
 */
public abstract class SpinnerBaseModel extends BaseModel {

    public boolean isCheck;

    public abstract String getId();

    public abstract String getAdapterName();
}
