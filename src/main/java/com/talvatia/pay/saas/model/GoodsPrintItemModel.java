/*
 * Ties one order line to a print record: goods name and quantity, the line's thirdDetailNo, a
 * printer and a printer state, and an ObjectBox ToOne link to an OrderPrintItemModel.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import io.objectbox.relation.ToOne;

public class GoodsPrintItemModel extends BaseModel {
    private String thirdDetailNo;
    private int printerState;
    /**
     * An ObjectBox relation with no setter; callers reach the linked OrderPrintItemModel through
     * getOrderItem and its target.
     */
    private ToOne<OrderPrintItemModel> orderItem;
    private PrintDeviceModel printer;
    private String goodsName;
    private double goodsNumber;
    private long id;

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public int getPrinterState() {
        return printerState;
    }

    public void setPrinterState(int printerState) {
        this.printerState = printerState;
    }

    public ToOne<OrderPrintItemModel> getOrderItem() {
        return orderItem;
    }

    public void setPrinter(PrintDeviceModel printer) {
        this.printer = printer;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public GoodsPrintItemModel() {
    }

    /**
     * Copies only thirdDetailNo, goodsName and goodsNumber from the line. id, printerState and
     * printer stay at their defaults until set.
     */
    public GoodsPrintItemModel(OrderProductModel productModel) {
        this.thirdDetailNo = productModel.getThirdDetailNo();
        this.goodsName = productModel.getGoodsName();
        this.goodsNumber = productModel.getGoodsNumber();
    }
}
