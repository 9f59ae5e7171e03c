package com.talvatia.pay.saas.model;

public class PeroidModel extends BaseModel {

    public static class HourModel extends BaseModel {
    }
}
