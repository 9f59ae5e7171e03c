package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class OrderConfirmPrintParams extends BaseParams {
    private List<String> detailList;

    public List<String> getDetailList() {
        return detailList;
    }

    public static class DishDetailParams extends BaseModel {
    }
}
