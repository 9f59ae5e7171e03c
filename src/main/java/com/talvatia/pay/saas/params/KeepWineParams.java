/*
 * Holds a request to store a customer's wine: where it is kept, the customer's contact and country
 * code, expiry, a remark, a picture URL and one WineDetail per item with its goods, unit, kept
 * amount and remark.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class KeepWineParams extends BaseParams {
    public String keepPlace;
    public String phone;
    public String countryCode;
    public String expireValues;
    public String remrak;
    public String customerName;
    public String picUrl;
    public List<KeepWineParams.WineDetail> keepWineDetail = new ArrayList<>();

    public static class WineDetail extends BaseModel {
        public long goodsId;
        public String goodsName;
        public String goodsUnit;
        public double keepNumber;
        public String remark;
    }
}
