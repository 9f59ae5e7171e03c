package com.talvatia.pay.saas.model;

public class ProductHideModel extends BaseModel {
}
