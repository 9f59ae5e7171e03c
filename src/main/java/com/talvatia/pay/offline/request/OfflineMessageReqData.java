/*
 * Adds reqTimeStamp, a time held in a long, to the shared request fields.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OfflineMessageReqData extends BaseReqData {
    public long reqTimeStamp;
}
