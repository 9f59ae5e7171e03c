package com.talvatia.pay.saas.model;

public class PrintStateModel extends BaseModel {
    private String state;
    private int printIndex;

    public void setState(String state) {
        this.state = state;
    }

    public int getPrintIndex() {
        return printIndex;
    }
}
