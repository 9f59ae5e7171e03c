/*
 * Names the new table, by id and term name, for the order of tableTalvatiaId.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class HeavyChangeTableReqData extends TableBaseReqData {
    public String newTableTalvatiaId;
    public String newTableTermName;
}
