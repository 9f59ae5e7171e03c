/*
 * Message for the ticket confirmation step, carrying the chosen ticket type, an email used for the
 * electronic ticket input, and the order it belongs to.
 */
package com.talvatia.pay.saas.message;

import com.talvatia.pay.saas.jarmodel.OrderModel;

public class TicketTypeMessage extends BaseMessage {
    public int ticketType;
    public String email;
    public OrderModel orderModel;

    /***
     *
     * @param email 仅在以下情况有用
     * 电子小票，页面显示的输入
     */
    public TicketTypeMessage(int ticketType,String email,OrderModel orderModel) {
        // The code is fixed here rather than passed in, so every instance reports
        // PRESENTATION_TICKET_CONFIRM.
        what = MessageType.PRESENTATION_TICKET_CONFIRM;
        this.ticketType = ticketType;
        this.email = email;
        this.orderModel = orderModel;
    }

    @Override
    public String toString() {
        // Adds type and email to the base text; the order model is left out of the log string.
        return super.toString() + " ticketType="+ticketType+" email="+email;
    }
}
