/*
 * Adds tableTalvatiaId, the table, to an order request; every Heavy request extends it.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class TableBaseReqData extends QueryOrderInfoReqData {
    public String tableTalvatiaId;
}
