package com.talvatia.pay.saas.model;

public class FyMessageModel extends BaseModel {
}
