/*
 * Lists the dishes of a table order whose tax-free state changes.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyUpdateProductFreeTaxInfoReqData extends TableBaseReqData {
    public List<OrderCreateReqData.ProductParam> detailList;
}
