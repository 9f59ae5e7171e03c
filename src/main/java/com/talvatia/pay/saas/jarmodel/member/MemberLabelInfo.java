/*
 * Holds one member label's text in a public field.
 */
package com.talvatia.pay.saas.jarmodel.member;

import com.talvatia.pay.saas.model.BaseModel;

public class MemberLabelInfo extends BaseModel {
    public String labelValue;
}
