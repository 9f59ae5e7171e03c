/*
 * Carries either a list of business items or a title and value pair, chosen by which constructor
 * builds it; the fields the other constructor would set stay null, and only the alert flag can
 * change later.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class BusinessOverViewTitleModel extends BaseModel {
    /**
     * False until setShowAlert is called; it has the only setter here.
     */
    private boolean showAlert;
    private List<BusinessItemModel> dataList;
    private String value;
    private String title;

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public List<BusinessItemModel> getDataList() {
        return dataList;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public BusinessOverViewTitleModel(List<BusinessItemModel> dataList) {
        this.dataList = dataList;
    }

    public BusinessOverViewTitleModel(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
