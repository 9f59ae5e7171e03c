package com.talvatia.pay.saas.model;

public class ErrorRelateOrderModel extends BaseModel {
}
