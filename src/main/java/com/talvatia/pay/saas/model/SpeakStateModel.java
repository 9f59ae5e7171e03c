package com.talvatia.pay.saas.model;

public class SpeakStateModel extends BaseModel {
    private String state;

    public void setState(String state) {
        this.state = state;
    }
}
