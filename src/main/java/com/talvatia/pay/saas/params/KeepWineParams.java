package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class KeepWineParams extends BaseParams {
    public String keepPlace;
    public byte phone;
    public String countryCode;
    public String expireValues;
    public String remrak;
    public String customerName;
    public String picUrl;
    public List<String> keepWineDetail;

    public static class WineDetail extends BaseModel {
        public String goodsId;
        public String goodsName;
        public String goodsUnit;
        public int keepNumber;
        public String remark;
    }
}
