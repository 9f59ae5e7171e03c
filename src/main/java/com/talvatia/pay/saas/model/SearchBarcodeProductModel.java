package com.talvatia.pay.saas.model;

public class SearchBarcodeProductModel extends BaseModel {
    private String barcode;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
