/*
 * Sets an order's member, given as a JSON string in memberJson.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderMemberChangeReqData extends QueryOrderInfoReqData {
    public String memberJson;
}
