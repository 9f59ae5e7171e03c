/*
 * A base response holding a list of objects, plus a lastTimeStamp value, with Lombok getters and
 * setters.
 */
package com.talvatia.pay.offline.response;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OfflineMessageRspData extends BaseResponse<List<Object>> {
    public long lastTimeStamp;
}
