/*
 * Pushes an order as a JSON string, with an action type and whether to print the ticket, label and
 * back ticket.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class PushOrderInfoReqData extends QueryOrderInfoReqData {
    public String actionType;
    public String json;
    public boolean printTicket;
    public boolean printLabel;
    public boolean printBack;
}
