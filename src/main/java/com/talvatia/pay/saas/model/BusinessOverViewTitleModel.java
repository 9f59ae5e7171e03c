package com.talvatia.pay.saas.model;

public class BusinessOverViewTitleModel extends BaseModel {
    private boolean showAlert;

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }
}
