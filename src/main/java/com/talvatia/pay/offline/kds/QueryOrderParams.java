package com.talvatia.pay.offline.kds;

import java.util.List;
import lombok.Data;

@Data
public class QueryOrderParams {
    public List<String> orderNos;
    public List<Long> orderNoLongs;
    public List<Long> onLineList;
    public String createDate;
    public String befourDateTime;

    public QueryOrderParams() {
    }

    /**
     * The KDS's window (orders created after createDate, changed after befourDateTime), the wanted
     * orders by third-party and by order number, and the orders the online list already holds.
     */
    public QueryOrderParams(String createDate, String befourDateTime, List<String> orderNos,
                            List<Long> onLineList, List<Long> orderNoLongs) {
        this.createDate = createDate;
        this.befourDateTime = befourDateTime;
        this.orderNos = orderNos;
        this.onLineList = onLineList;
        this.orderNoLongs = orderNoLongs;
    }
}
