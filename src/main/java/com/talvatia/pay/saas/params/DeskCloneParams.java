/*
 * Params for cloning a desk's order: the source table id and name, the order number, a third-party
 * order number, and a list of target tables.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class DeskCloneParams extends BaseParams {
    private String tableTalvatiaId;
    private String tableTermName;
    /**
     * A long, so it defaults to 0 when never set.
     */
    private long orderNo;
    private String thirdOrderNo;
    private List<DeskInfoParam> tableInfoList;

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    /**
     * Returns the list that was set, or null if none was.
     */
    public List<DeskInfoParam> getTableInfoList() {
        return tableInfoList;
    }

    public void setTableInfoList(List<DeskInfoParam> tableInfoList) {
        this.tableInfoList = tableInfoList;
    }

    /**
     * One target table entry with its id and name, both set only through setters.
     */
    public static class DeskInfoParam extends BaseModel {
        private String tableTalvatiaId;
        private String tableTermName;

        public void setTableTalvatiaId(String tableTalvatiaId) {
            this.tableTalvatiaId = tableTalvatiaId;
        }

        public void setTableTermName(String tableTermName) {
            this.tableTermName = tableTermName;
        }
    }
}
