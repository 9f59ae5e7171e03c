package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class ChangeProductCountParams extends BaseParams {
    public List<CountProduct> detailList;
    public String remark;
    public String checkType;
    public String checkState;
    public String scrapReason;

    public static class CountProduct extends BaseModel {
    }
}
