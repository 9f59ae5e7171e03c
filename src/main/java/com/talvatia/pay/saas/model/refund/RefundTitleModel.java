/*
 * The title row of a pay group in the refund list (type 0). It exposes the group's batch number
 * and a joined name of its payments.
 */
package com.talvatia.pay.saas.model.refund;

import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.model.OrderPayGroupModel;

public class RefundTitleModel extends RefundBaseModel {
    private OrderPayGroupModel model;

    public OrderPayGroupModel getModel() {
        return model;
    }

    /**
     * Read straight from the wrapped group.
     */
    public String getPayBatchNo() {
        return model.payBatchNo;
    }

    /**
     * The names of the batch's payments, joined by "+".
     */
    public String getPayTypeStr() {
        // Names follow the iteration order of payMap.values(). An empty map gives "", and two pays
        // give, for example, "Cash+Card".
        StringBuilder names = new StringBuilder();
        for (OrderPayModel pay : model.payMap.values()) {
            if (names.length() > 0) {
                names.append("+");
            }
            names.append(pay.getPayName());
        }
        return names.toString();
    }

    public RefundTitleModel(OrderPayGroupModel model) {
        this.model = model;
    }

    /**
     * 0 marks a title row, against 1 for product rows.
     */
    @Override
    public int getType() {
        return 0;
    }
}
