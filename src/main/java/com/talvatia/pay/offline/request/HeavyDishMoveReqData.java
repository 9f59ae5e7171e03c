/*
 * Moves the listed dishes to the table newTableTalvatiaId, with orderReq carrying order data.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyDishMoveReqData extends TableBaseReqData {
    public String newTableTalvatiaId;
    public List<OrderCreateReqData.ProductParam> detailList;
    public OrderCreateReqData orderReq;
}
