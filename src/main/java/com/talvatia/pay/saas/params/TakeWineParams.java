package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class TakeWineParams extends BaseParams {
    public List<String> keepWineDetail;
    public String checkCode;
    public String keepNo;
    public String phone;
    public String ignoreCheckCode;

    public static class TakeWine extends BaseModel {
    }
}
