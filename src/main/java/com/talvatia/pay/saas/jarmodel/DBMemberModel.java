package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

public class DBMemberModel extends BaseModel {
}
