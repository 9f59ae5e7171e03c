/*
 * Tracks the print state of one order for one print type, with a counter of prints. isCanPrint
 * decides from the state text whether the order may print. printAddIndex raises printIndex by one
 * with no upper bound.
 */
package com.talvatia.pay.saas.model;

public class PrintStateModel extends BaseModel {
    private String state;
    private int printIndex;
    private String orderNo;
    private int printType;
    private long id;

    public void setState(String state) {
        this.state = state;
    }

    public int getPrintIndex() {
        return printIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public PrintStateModel() {
    }

    public PrintStateModel(String orderNo, int printType, String state) {
        this.orderNo = orderNo;
        this.printType = printType;
        this.state = state;
    }

    /**
     * An order prints unless its record says it is printing or printed ("1" or "2").
     */
    public static boolean isCanPrint(PrintStateModel model) {
        // A missing record, a null state or any other text such as "0" allows printing.
        return model == null || !("1".equals(model.state) || "2".equals(model.state));
    }

    public void printAddIndex() {
        printIndex++;
    }
}
