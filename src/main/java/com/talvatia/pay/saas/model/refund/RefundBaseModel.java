package com.talvatia.pay.saas.model.refund;

import com.talvatia.pay.saas.model.BaseModel;

/**
 * A row of the refund list: 0 a pay group's title, 1 a product.
 */
public class RefundBaseModel extends BaseModel {

    public int getType() {
        return 0;
    }
}
