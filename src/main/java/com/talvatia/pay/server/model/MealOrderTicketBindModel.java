/*
 * Links an order to a ticket id in an ObjectBox entity, keyed either by the cloud orderNo or by
 * thirdOrderNo.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealOrderTicketBindModel extends SBaseModel {
    public long orderNo;
    public String thirdOrderNo;
    public String ticketId;
    public long systemTime;
    @Id public long tableId;

    public MealOrderTicketBindModel() {
    }

    /**
     * systemTime records creation in epoch milliseconds; the order key that is not passed keeps
     * its default, 0 or null.
     */
    public MealOrderTicketBindModel(long orderNo, String ticketId) {
        this.orderNo = orderNo;
        this.ticketId = ticketId;
        this.systemTime = System.currentTimeMillis();
    }

    public MealOrderTicketBindModel(String thirdOrderNo, String ticketId) {
        this.thirdOrderNo = thirdOrderNo;
        this.ticketId = ticketId;
        this.systemTime = System.currentTimeMillis();
    }
}
