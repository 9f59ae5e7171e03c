/*
 * Stores one payment record of a meal order as an ObjectBox entity, linked to its order by orderNo
 * and thirdOrderNo; orders read a list of them as orderPayList.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealOrderPayModel extends SBaseModel {
    public String paySsn;
    public String supportDeposit;
    @Id public long tableId;
    public String thirdOrderNo;
    public String payBatchNo;
    public String payState;
    public long payAmt;
    public long refundAmt;
    public String payName;
    public String payType;
    public String payTm;
    public String refundTm;
    public String payExtraInfo;
    public String busiJson;
    public String busiType;
    public long orderNo;
    public long secondOrderNo;

    /** What the record still holds: the paid amount less what was refunded from it. */
    public long getRealPayAmt() {
        // For example, payAmt 5000 with refundAmt 1200 gives 3800, and a full refund gives 0.
        return payAmt - refundAmt;
    }
}
