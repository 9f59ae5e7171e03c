package com.talvatia.pay.device.ticket;

// SKELETON
public abstract class AbstractTicketAction implements com.talvatia.pay.device.action.BaseAction {
}
