package com.talvatia.pay.saas.model;

public class ReserveDeskTableInfoModel extends BaseModel {
}
