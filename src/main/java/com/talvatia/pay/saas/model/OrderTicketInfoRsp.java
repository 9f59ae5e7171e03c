/*
 * Read-only ranges of serial numbers: the lowest and highest for ordinary, void and return
 * tickets. They are strings, so compareTo orders them as text, where "9" sorts after "10".
 */
package com.talvatia.pay.saas.model;

public class OrderTicketInfoRsp extends BaseModel {
    private String minSerNo;
    private String maxSerNo;
    private String minVoidSerNo;
    private String maxVoidSerNo;
    private String minReturnSerNo;
    private String maxReturnSerNo;

    public String getMinSerNo() {
        return minSerNo;
    }

    public String getMaxSerNo() {
        return maxSerNo;
    }

    public String getMinVoidSerNo() {
        return minVoidSerNo;
    }

    public String getMaxVoidSerNo() {
        return maxVoidSerNo;
    }

    public String getMinReturnSerNo() {
        return minReturnSerNo;
    }

    public String getMaxReturnSerNo() {
        return maxReturnSerNo;
    }
}
