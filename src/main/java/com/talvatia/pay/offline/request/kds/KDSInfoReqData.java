package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.offline.request.BaseReqData;

/** A KDS's poll: its address and version, whether it shows the dish list and wants notices. */
public class KDSInfoReqData extends BaseReqData {
    public String ip;
    public String version;
    public String showProductInfo;
    public boolean isReadMsg;
}
