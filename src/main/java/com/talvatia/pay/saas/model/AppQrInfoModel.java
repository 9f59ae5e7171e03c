package com.talvatia.pay.saas.model;

public class AppQrInfoModel extends BaseModel {
}
