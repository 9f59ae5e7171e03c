package com.talvatia.pay.saas.model;

public class MemberLevelInfoModel extends BaseModel {
}
