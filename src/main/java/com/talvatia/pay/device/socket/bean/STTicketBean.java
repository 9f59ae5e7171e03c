package com.talvatia.pay.device.socket.bean;

// SKELETON
public class STTicketBean {
}
