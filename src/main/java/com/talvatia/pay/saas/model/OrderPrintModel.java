package com.talvatia.pay.saas.model;

public class OrderPrintModel extends DBBaseModel {
    private String printItemModels;
    private boolean checking;
    private String printProductJson;

    public String getPrintItemModels() {
        return printItemModels;
    }

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public String getPrintProductJson() {
        return printProductJson;
    }

    public static class OrderProductPrintModel extends BaseModel {
    }
}
