/*
 * Pairs a source and a destination order model, with Lombok @Data supplying accessors, equals and
 * toString.
 */
package com.talvatia.pay.offline.response;

import com.talvatia.pay.server.model.MealOrderInfoModel;
import lombok.Data;

@Data
public class TableMoveDishRspData {
    public MealOrderInfoModel srcOrderData;
    public MealOrderInfoModel destOrderData;
}
