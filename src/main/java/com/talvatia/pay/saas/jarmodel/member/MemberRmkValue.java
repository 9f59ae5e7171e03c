/*
 * Holds one member remark entry: its id, name, user-set value and rmkAddValue.
 */
package com.talvatia.pay.saas.jarmodel.member;

import com.talvatia.pay.saas.model.BaseModel;

public class MemberRmkValue extends BaseModel {
    public long id;
    public String userSetRmkValue;
    public String rmkName;
    public String rmkAddValue;
}
