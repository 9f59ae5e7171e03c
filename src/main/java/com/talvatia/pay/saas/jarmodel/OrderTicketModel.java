/*
 * Carries the serial, ticket and version identifiers of an order ticket, filled from JSON by the
 * inherited fillWithJSON. Only serNo, ticketNo, ver and min have setters; refundSerNo, voidSerNo
 * and returnSerNo are set only from JSON.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import org.json.JSONObject;

public class OrderTicketModel extends BaseModel {
    private String serNo;
    private String refundSerNo;
    private String ticketNo;
    private String voidSerNo;
    private long ver;
    private String min;
    private String returnSerNo;

    public String getSerNo() {
        return serNo;
    }

    public void setSerNo(String serNo) {
        this.serNo = serNo;
    }

    public String getRefundSerNo() {
        return refundSerNo;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getVoidSerNo() {
        return voidSerNo;
    }

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getReturnSerNo() {
        return returnSerNo;
    }

    /**
     * Unlike the payment model, nothing is derived after filling.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    public OrderTicketModel() {
    }

    /**
     * Same as the no-arg constructor followed by parseWithJSON.
     */
    public OrderTicketModel(JSONObject json) {
        parseWithJSON(json);
    }
}
