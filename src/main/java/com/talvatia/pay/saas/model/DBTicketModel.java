/*
 * Holds one ticket record: an id, print bean and ticket UUID strings, a state, the command text in
 * escCmd and cloudEsc, and order details for the ticket. Callers fill it through setters and four
 * public fields.
 */
package com.talvatia.pay.saas.model;

public class DBTicketModel extends BaseModel {
    private long id;
    private String cloudEsc;
    private String printBeanId;
    private String ticketUuid;
    /**
     * This field, cloud, ticketType, actionId and infoIds can be set but have no getter in this
     * class.
     */
    private int deviceType;
    private boolean cloud;
    private int state;
    /**
     * orderNo, mealCode, tableName and invoiceName are public and are read and written directly,
     * without accessors.
     */
    public long orderNo;
    public String mealCode;
    public String tableName;
    public String invoiceName;
    private String escCmd;
    private String ticketType;
    private String actionId;
    private String infoIds;

    public long getId() {
        return id;
    }

    public String getCloudEsc() {
        return cloudEsc;
    }

    public void setCloudEsc(String cloudEsc) {
        this.cloudEsc = cloudEsc;
    }

    public String getPrintBeanId() {
        return printBeanId;
    }

    public void setPrintBeanId(String printBeanId) {
        this.printBeanId = printBeanId;
    }

    public String getTicketUuid() {
        return ticketUuid;
    }

    public void setTicketUuid(String ticketUuid) {
        this.ticketUuid = ticketUuid;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEscCmd() {
        return escCmd;
    }

    public void setEscCmd(String escCmd) {
        this.escCmd = escCmd;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setInfoIds(String infoIds) {
        this.infoIds = infoIds;
    }
}
