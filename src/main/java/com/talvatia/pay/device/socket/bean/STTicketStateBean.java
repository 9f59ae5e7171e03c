/*
 * Reply the host sends back with a print job's outcome. The outcome is keyed by the record id on
 * the secondary device, so the secondary can update its own record.
 */
package com.talvatia.pay.device.socket.bean;

import java.io.Serializable;

/**
 * 主机回传给副机的打印状态
 */
public class STTicketStateBean extends STBaseBean {

    /**
     * The nested payload is Serializable too, because it is serialized along with the enclosing
     * message.
     */
    public static class TicketStateBean implements Serializable {
        /**
         * 副机打印记录的id
         */
        private final long fromId;
        /**
         * 3 成功，6 失败
         */
        private final int state;

        public TicketStateBean(long fromId, int state) {
            this.fromId = fromId;
            this.state = state;
        }

        public long getFromId() {
            return fromId;
        }

        public int getState() {
            return state;
        }
    }

    private final TicketStateBean t;

    public STTicketStateBean(TicketStateBean t) {
        this.t = t;
    }

    public TicketStateBean getT() {
        return t;
    }

    @Override
    public int getType() {
        return TYPE_TICKET_STATE;
    }
}
