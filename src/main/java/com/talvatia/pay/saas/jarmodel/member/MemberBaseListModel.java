package com.talvatia.pay.saas.jarmodel.member;

import com.talvatia.pay.saas.model.BaseModel;

public class MemberBaseListModel extends BaseModel {
    public int type;
    public Object model;

    /**
     * A row of the member's benefits: 1 a coupon, 2 a coupon discount, 3 a times card, 4 a times
     * card discount.
     */
    public MemberBaseListModel(int type, Object model) {
        this.type = type;
        this.model = model;
    }
}
