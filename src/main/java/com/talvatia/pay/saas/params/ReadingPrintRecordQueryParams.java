/*
 * Holds the start and end of a logout-time range for a print record query.
 */
package com.talvatia.pay.saas.params;

public class ReadingPrintRecordQueryParams extends BaseParams {
    public String logoutTimeStart;
    public String logoutTimeEnd;
}
