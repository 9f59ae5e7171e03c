package com.talvatia.pay.saas.model;

public class WholesaleCustomerModel extends BaseModel {
}
