/*
 * Holds a request to take out stored wine: the keep number, the customer's phone, a check code or
 * a flag to skip it, and one TakeWine entry per item.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class TakeWineParams extends BaseParams {
    public List<TakeWine> keepWineDetail = new ArrayList<>();
    public String checkCode;
    public String keepNo;
    public String phone;
    public boolean ignoreCheckCode;

    /**
     * Resets every field so the object can be reused; the list is emptied in place, not replaced.
     */
    public void clear() {
        keepWineDetail.clear();
        checkCode = null;
        keepNo = null;
        phone = null;
        ignoreCheckCode = false;
    }

    public static class TakeWine extends BaseModel {
        public String detailNo;
        public double takeNumber;
        public long goodsId;
    }
}
