/*
 * Holds invoice details: cashier, checker and drawer names, a rate, a long amount and the invoice
 * type.
 */
package com.talvatia.pay.saas.params;

public class OrderInvoiceParams extends BaseParams {
    public String cashier;
    public String checker;
    public String drawer;
    public String invoiceFySpbm;
    public String invoiceRate;
    public long invoiceAmt;
    public String invoiceType;
}
