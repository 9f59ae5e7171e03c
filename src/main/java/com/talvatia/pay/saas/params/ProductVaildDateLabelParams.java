package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class ProductVaildDateLabelParams extends BaseParams {
    public List<String> validProducts;

    public static class ProductVaildDateParam extends BaseModel {
    }
}
