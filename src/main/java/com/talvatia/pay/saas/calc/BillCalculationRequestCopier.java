/*
 * Makes an independent copy of an order request by serializing it to JSON with Gson and parsing it
 * back.
 */
package com.talvatia.pay.saas.calc;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.google.gson.Gson;

final class BillCalculationRequestCopier {
    private static final Gson GSON = new Gson();

    private BillCalculationRequestCopier() {
    }

    static OrderDisReqData copy(OrderDisReqData source) {
        // Null input yields null. Fields that Gson skips, such as transient ones, come back at
        // their defaults.
        return GSON.fromJson(GSON.toJson(source), OrderDisReqData.class);
    }
}
