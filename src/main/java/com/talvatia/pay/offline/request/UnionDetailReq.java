/*
 * A dish count goodsNumber on one table, named by id and term name.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class UnionDetailReq {
    public double goodsNumber;
    public String tableTalvatiaId;
    public String tableTermName;
}
