/*
 * Names a parent table and the ids of its sub tables.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class SubTableInfoReqData extends BaseReqData {
    public String parentTableTalvatiaId;
    public List<String> subTableTalvatiaIdList;
}
