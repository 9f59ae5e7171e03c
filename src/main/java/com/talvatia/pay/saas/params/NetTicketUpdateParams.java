/*
 * Carries a list of print terminals for an update request, each pairing a terminal id with a
 * printer IP.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class NetTicketUpdateParams extends BaseParams {
    /**
     * Has no default value, so it is null until setPrintTermList is called.
     */
    private List<PrintTermInfoReq> printTermList;

    public List<PrintTermInfoReq> getPrintTermList() {
        return printTermList;
    }

    public void setPrintTermList(List<PrintTermInfoReq> printTermList) {
        this.printTermList = printTermList;
    }

    /**
     * Its two fields are set only in the constructor and have no getters.
     */
    public static class PrintTermInfoReq extends BaseModel {
        private String tmTalvatiaId;
        private String printIp;

        public PrintTermInfoReq(String tmTalvatiaId, String printIp) {
            this.tmTalvatiaId = tmTalvatiaId;
            this.printIp = printIp;
        }
    }
}
