/*
 * Joins tables: tableList gives the tables with their open data, detailList the dishes, and
 * actionType the kind.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyUnionTableReqData extends TableBaseReqData {
    public String actionType;
    public String tableTermName;
    public List<HeavyBatchOpenTableReqData.OpenTableData> tableList;
    public List<OrderCreateReqData.ProductParam> detailList;
}
