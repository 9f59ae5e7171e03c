/*
 * Data holder for a points exchange with a member: phone, barcode, order, token, K values and SMS
 * code.
 */
package com.talvatia.pay.saas.model;

public class UnicomPointModel extends BaseModel {
    public String mobile;
    public String barcode;
    public String shopName;
    public String orderNo;
    public long orderPrice;
    public String token;
    public String isMem;
    public String unionId;
    public long kvalue;
    public long orderKVal;
    public long orderKAmt;
    public String memName;
    public String memId;
    public String smsCode;
}
