/*
 * Print job a secondary device hands to the host. It carries the ticket model plus the sender's
 * device number, captured at construction, so the host knows which device to answer.
 */
package com.talvatia.pay.device.socket.bean;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.model.DBTicketModel;

/**
 * 副机交给主机打印的任务
 */
public class STTicketBean extends STBaseBean {

    private final DBTicketModel t;
    private final String fromAppSn = LMAppConfig.appSn;

    public STTicketBean(DBTicketModel t) {
        this.t = t;
    }

    public DBTicketModel getT() {
        return t;
    }

    public String getFromAppSn() {
        return fromAppSn;
    }

    @Override
    public int getType() {
        return TYPE_TICKET;
    }
}
