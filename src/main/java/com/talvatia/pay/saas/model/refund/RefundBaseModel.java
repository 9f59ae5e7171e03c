package com.talvatia.pay.saas.model.refund;

import com.talvatia.pay.saas.model.BaseModel;

/**
 * A row of the refund list: type 0 is a pay group's title, type 1 a product.
 */
public abstract class RefundBaseModel extends BaseModel {

    public abstract int getType();
}
