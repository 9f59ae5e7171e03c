package com.talvatia.pay.saas.model;

public class DBTicketModel extends BaseModel {
    private String id;
    private String cloudEsc;
    private String printBeanId;
    private String ticketUuid;
    private int deviceType;
    private boolean cloud;
    private int state;
    public String orderNo;
    public String mealCode;
    public String tableName;
    public String invoiceName;
    private String escCmd;

    public String getId() {
        return id;
    }

    public String getCloudEsc() {
        return cloudEsc;
    }

    public String getPrintBeanId() {
        return printBeanId;
    }

    public String getTicketUuid() {
        return ticketUuid;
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
}
