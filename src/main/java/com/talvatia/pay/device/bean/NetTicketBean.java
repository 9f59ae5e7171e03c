package com.talvatia.pay.device.bean;

// SKELETON
public class NetTicketBean {
}
