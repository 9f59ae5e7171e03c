/*
 * Public-field params for a cloud print job: content, copy count, printer identifiers, order
 * numbers and ticket or print types.
 */
package com.talvatia.pay.saas.params;

public class CloudPrintParam extends BaseParams {
    public String uuid;
    public String content;
    public String printAppSn;
    public int printCount;
    public String tmProducer;
    public String tmModel;
    public String orderNo;
    public String thirdOrderNo;
    public String printTmTalvatiaId;
    public String ticketType;
    public String orderPrintType;
    public String tmProducerName;
}
