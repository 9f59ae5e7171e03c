/*
 * Gives an order the meal code mealCode with prefix, plus the orderPayMealCode flag.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderUseMealCodeReqData extends QueryOrderInfoReqData {
    public String mealCode;
    public boolean orderPayMealCode;
    public String prefix;
}
