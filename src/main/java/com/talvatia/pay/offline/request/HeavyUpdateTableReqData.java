/*
 * Changes an open table's guests, cashier and remarks; the lock, settle-list printing and standard
 * flags are strings.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class HeavyUpdateTableReqData extends TableBaseReqData {
    public long guestsCount;
    public String openCashierId;
    public String tableRemarks;
    public String isOrderLocked;
    public String isPrintSettleList;
    public String hasNormalStandard;
}
