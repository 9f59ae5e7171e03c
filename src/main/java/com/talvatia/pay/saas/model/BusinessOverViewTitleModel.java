package com.talvatia.pay.saas.model;

import java.util.List;

public class BusinessOverViewTitleModel extends BaseModel {
    private boolean showAlert;
    private List<BusinessItemModel> dataList;
    private String title;
    private String value;

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public BusinessOverViewTitleModel(List<BusinessItemModel> dataList) {
        this.dataList = dataList;
    }

    public BusinessOverViewTitleModel(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
