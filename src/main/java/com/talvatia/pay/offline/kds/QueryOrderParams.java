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
}
