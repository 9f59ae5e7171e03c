package com.talvatia.pay.saas.model;

public class SplitProductModel extends BaseModel {
}
