/*
 * Lists dishes of a table order to discount, with a new third-party detail number.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyDishDiscountReqData extends TableBaseReqData {
    public List<OrderCreateReqData.ProductParam> detailList;
    public String newThirdDetailNo;
}
