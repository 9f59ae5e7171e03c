/*
 * Pairs an order number with the Date its finish time was recorded.
 */
package com.talvatia.pay.kds;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KDSOrderCompleteTmModel {
    public Date finshTm;
    public long orderNo;
}
