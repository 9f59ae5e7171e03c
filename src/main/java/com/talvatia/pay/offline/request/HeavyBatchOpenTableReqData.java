/*
 * Opens several tables in one request; each OpenTableData entry carries its own guest count,
 * remarks, order model, reservation number, standards and commission lines.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import java.util.List;
import lombok.Data;

@Data
public class HeavyBatchOpenTableReqData extends TableBaseReqData {
    /**
     * Each entry names one table by tableTalvatiaId.
     */
    public List<OpenTableData> openTableList;
    public String actionType;

    /** One table of the batch and how it is opened. */
    @Data
    public static class OpenTableData {
        public String tableTalvatiaId;
        public long guestsCount;
        public String tableRemarks;
        public String orderModel;
        public String reserveNo;
        public List<DetailStandardModel> detailStandardList;
        public List<OrderCommissionCalcData> commissionCalcList;
    }
}
