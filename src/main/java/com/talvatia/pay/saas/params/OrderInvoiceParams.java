package com.talvatia.pay.saas.params;

public class OrderInvoiceParams extends BaseParams {
    public int cashier;
    public int checker;
    public int drawer;
    public String invoiceFySpbm;
    public String invoiceRate;
    public long invoiceAmt;
    public String invoiceType;
}
