package com.talvatia.pay.saas.model;

public class OrderCourierModel extends BaseModel {
}
