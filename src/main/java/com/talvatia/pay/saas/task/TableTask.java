/*
 * Holds the data for a single table task, with its timing, timeout and payload.
 */
package com.talvatia.pay.saas.task;

import org.json.JSONObject;

public class TableTask {
    public String taskId;
    public String ticketType;
    public long sendTm;
    public int timeoutSeconds;
    public JSONObject info;
}
