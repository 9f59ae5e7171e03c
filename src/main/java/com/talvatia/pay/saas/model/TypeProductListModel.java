package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.util.List;

public class TypeProductListModel extends BaseModel {
    public double totalCount;
    public long totalAmt;
    public List<OrderProductModel> list;
    private boolean printDelete;
    public String sort;
    public long typeId;

    public boolean isPrintDelete() {
        return printDelete;
    }
}
