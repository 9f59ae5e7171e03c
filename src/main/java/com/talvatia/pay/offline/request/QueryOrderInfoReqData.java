/*
 * Names one order by thirdOrderNo or orderNo, with pay serial, state, versions and needCheckSync;
 * many order requests here extend it.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class QueryOrderInfoReqData extends BaseReqData {
    public String thirdOrderNo;
    public long orderNo;
    public boolean needCheckSync;
    public String paySsn;
    public long offlineVersion;
    public String orderState;
    public String version;
}
