/*
 * One page of proxy receipt records, with paging counters, amount totals and accessors generated
 * by Lombok @Data.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

import lombok.Data;

@Data
public class CashierProxyReceiptListModel extends BaseModel {
    private Long totalCount;
    private Integer totalPages;
    private Integer pageNo;
    private Integer pageSize;
    private long totalAmt;
    private long cashDrawerAmt;
    private List<CashierProxyReceiptModel> recordList;

}
