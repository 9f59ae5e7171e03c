package com.talvatia.pay.saas.print.bean;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.ProductModel;

public class LabelPrintBean extends BaseModel {
    private String labelModelList;
    private ProductModel model;
    private int count;

    public String getLabelModelList() {
        return labelModelList;
    }

    public ProductModel getModel() {
        return model;
    }

    public int getCount() {
        return count;
    }
}
