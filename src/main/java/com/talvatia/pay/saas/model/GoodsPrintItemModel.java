package com.talvatia.pay.saas.model;

public class GoodsPrintItemModel extends BaseModel {
    private String thirdDetailNo;
    private int printerState;
    private String orderItem;
    private PrintDeviceModel printer;

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setPrinterState(int printerState) {
        this.printerState = printerState;
    }

    public String getOrderItem() {
        return orderItem;
    }

    public void setPrinter(PrintDeviceModel printer) {
        this.printer = printer;
    }
}
