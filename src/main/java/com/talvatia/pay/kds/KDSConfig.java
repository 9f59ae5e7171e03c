package com.talvatia.pay.kds;

/** A bound KDS device as the others are told about it. */
public class KDSConfig {
    public String kdsSn;
    public String name;
    public String ip;
}
