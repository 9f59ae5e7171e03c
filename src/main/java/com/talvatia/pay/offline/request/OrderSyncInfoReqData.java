/*
 * Uses a MealOrderInfoModel as a request body; it adds no fields of its own.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.server.model.MealOrderInfoModel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderSyncInfoReqData extends MealOrderInfoModel {
}
