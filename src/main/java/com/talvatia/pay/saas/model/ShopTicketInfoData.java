/*
 * Holds a shop ticket term, a min value as text and a version number.
 */
package com.talvatia.pay.saas.model;

public class ShopTicketInfoData extends BaseModel {
    private String ticketTerm;
    private String min;
    private long ver;

    public String getTicketTerm() {
        return ticketTerm;
    }

    /**
     * Only the term can be replaced; min and ver have getters only.
     */
    public void setTicketTerm(String ticketTerm) {
        this.ticketTerm = ticketTerm;
    }

    public String getMin() {
        return min;
    }

    public long getVer() {
        return ver;
    }
}
