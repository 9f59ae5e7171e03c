package com.talvatia.pay.saas.model;

public class BuyerInfoModel extends BaseModel {
}
