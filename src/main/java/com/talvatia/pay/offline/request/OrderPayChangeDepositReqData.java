/*
 * Names an order and sets the flag supportDeposit for its payment.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderPayChangeDepositReqData extends QueryOrderInfoReqData {
    public boolean supportDeposit;
}
