/*
 * Text for a card refund: name, amount and notice.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class RefundCardModel extends BaseModel {
    public String name;
    public String amt;
    public String notice;
}
