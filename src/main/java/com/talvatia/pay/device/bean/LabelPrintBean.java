/*
 * A label print job: it carries either a label command or, for price tags, a product, a copy count
 * and the label layout JSON.
 */
package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 一张标签：标签指令与订单信息
 */
public class LabelPrintBean extends TicketPrintBean {

    /**
     * 备注
     */
    public String meno;
    /**
     * 价签打印：商品、张数与打印内容（LabelModel 列表的 json）
     */
    private ProductModel model;
    private int count;
    private String labelModelList;

    /**
     * Every constructor first runs the TicketPrintBean default constructor, which reads the ticket
     * settings.
     */
    public LabelPrintBean() {
    }

    public LabelPrintBean(LabelCmd labelCmd) {
        setLabelCmd(labelCmd);
    }

    public LabelPrintBean(LabelCmd labelCmd, String printType) {
        this(labelCmd);
        setPrintType(printType);
    }

    /**
     * No label command is set, so isLabelCmd stays false for price-tag jobs.
     */
    public LabelPrintBean(ProductModel model, int count, String labelModelList) {
        this.model = model;
        this.count = count;
        this.labelModelList = labelModelList;
    }

    public ProductModel getModel() {
        return model;
    }

    public int getCount() {
        return count;
    }

    public String getLabelModelList() {
        return labelModelList;
    }
}
