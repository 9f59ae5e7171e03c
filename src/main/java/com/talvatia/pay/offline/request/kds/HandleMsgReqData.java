package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.offline.request.BaseReqData;

/** A KDS confirms the notice with this id. */
public class HandleMsgReqData extends BaseReqData {
    public String msgId;
}
