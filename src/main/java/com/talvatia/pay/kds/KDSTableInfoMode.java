package com.talvatia.pay.kds;

/** A table as a KDS shows it, with its first reservation's time when it has one ("1"). */
public class KDSTableInfoMode {
    public String termId;
    public String tableName;
    public String tableState;
    public String hasReserve = "0";
    public String reserveTime;
}
