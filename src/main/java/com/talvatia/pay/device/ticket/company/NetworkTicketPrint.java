package com.talvatia.pay.device.ticket.company;

// SKELETON
public class NetworkTicketPrint {
}
