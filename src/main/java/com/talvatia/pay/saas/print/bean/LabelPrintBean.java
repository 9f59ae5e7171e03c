/*
 * Holds one label print job. The constructor takes the product, a count and a label template list
 * string. Order, device and command details are added later through setters or public fields.
 */
package com.talvatia.pay.saas.print.bean;

import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.ProductModel;

public class LabelPrintBean extends BaseModel {
    private String labelModelList;
    private ProductModel model;
    /**
     * Fixed by the three-argument constructor; there is no setter for it.
     */
    private int count;
    private String printType;
    private String printDevice;
    /**
     * printId, mealCode, tableName, meno and orderNo are public and assigned directly; printId
     * also has a getter.
     */
    public String printId;
    private String orderInfo;
    /**
     * Attached with setLabelCmd and read back with getLabelCmd.
     */
    private LabelCmd labelCmd;
    private String actionId;
    public String mealCode;
    public String tableName;
    public String meno;
    public String orderNo;
    private String dbTicketModel;

    public String getLabelModelList() {
        return labelModelList;
    }

    public ProductModel getModel() {
        return model;
    }

    public int getCount() {
        return count;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public void setPrintDevice(String printDevice) {
        this.printDevice = printDevice;
    }

    public String getPrintId() {
        return printId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public LabelCmd getLabelCmd() {
        return labelCmd;
    }

    public void setLabelCmd(LabelCmd labelCmd) {
        this.labelCmd = labelCmd;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getDbTicketModel() {
        return dbTicketModel;
    }

    /**
     * Leaves the product null and the count 0.
     */
    public LabelPrintBean() {
    }

    public LabelPrintBean(ProductModel model, int count, String labelModelList) {
        this.model = model;
        this.count = count;
        this.labelModelList = labelModelList;
    }
}
