/*
 * Fields shared by the request bodies that extend it: shop, cashier, channel and devices.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class BaseReqData {
    public String tmTalvatiaId;
    public String shopId;
    public String cashierId;
    public String channelType;
    public boolean oprByPad;
    public String padAppSn;
    public String appSn;
}
