/*
 * Holds one page of a cash withdrawal query: the total amount in fen, paging counts, request and
 * query time strings, and the record list; Lombok @Data generates accessors.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

import lombok.Data;

@Data
public class ShopCashDataModel extends BaseModel {

    /**总支出金额(分)*/
    private Long totalWithdrawAmt;

    /**列表数量*/
    private Integer recordCount;

    /**总条数*/
    private Long totalCount;

    /**总页数*/
    private Integer totalPages;

    /**请求时间*/
    private String loginTimeStr;

    /**查询时间*/
    private String queryTimeStr;

    /**列表信息*/
    private List<ShopCashRecordModel> recordList;
}
