/*
 * Holds the fields of a request that names an order, its current table and a new table, with the
 * moved product lines and a nested OrderReq describing the order. OrderReq is filled almost
 * entirely through setters: only thirdOrderNo can be read back, and cashierId is a public field
 * set directly.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class GoodChangeDeskParams extends BaseParams {
    public String tableTalvatiaId;
    public String newTableTalvatiaId;
    public long orderNo;
    public String thirdOrderNo;
    /**
     * Starts as an empty list, so callers can add product lines without a null check.
     */
    public List<OrderParams.ProductParam> detailList = new ArrayList<>();
    public OrderReq orderReq;

    /**
     * Order state sent with the request; isOrderLocked and isPrintSettleList are held as strings,
     * so callers supply the exact flag text.
     */
    public static class OrderReq extends BaseModel {
        private String isOrderLocked;
        private String isPrintSettleList;
        private boolean heavy;
        private String tableTermName;
        private String tableTalvatiaId;
        private boolean preOrder;
        private long guestsCount;
        private String thirdOrderNo;
        private String parentOrderNo;
        /**
         * Public with no setter, unlike the other fields, so it is assigned directly.
         */
        public String cashierId;

        public void setIsOrderLocked(String isOrderLocked) {
            this.isOrderLocked = isOrderLocked;
        }

        public void setIsPrintSettleList(String isPrintSettleList) {
            this.isPrintSettleList = isPrintSettleList;
        }

        public void setHeavy(boolean heavy) {
            this.heavy = heavy;
        }

        public void setTableTermName(String tableTermName) {
            this.tableTermName = tableTermName;
        }

        public void setTableTalvatiaId(String tableTalvatiaId) {
            this.tableTalvatiaId = tableTalvatiaId;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }

        public void setGuestsCount(long guestsCount) {
            this.guestsCount = guestsCount;
        }

        public String getThirdOrderNo() {
            return thirdOrderNo;
        }

        public void setThirdOrderNo(String thirdOrderNo) {
            this.thirdOrderNo = thirdOrderNo;
        }

        public void setParentOrderNo(String parentOrderNo) {
            this.parentOrderNo = parentOrderNo;
        }
    }
}
