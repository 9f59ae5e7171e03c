package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyCloneOrderReqData extends TableBaseReqData {
    public List<DeskInfoParam> tableInfoList;

    /** One table the order is copied to. */
    @Data
    public static class DeskInfoParam {
        public String tableTalvatiaId;
        public String tableTermName;
    }
}
