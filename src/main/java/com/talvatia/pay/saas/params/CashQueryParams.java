/*
 * Carries the filters for a paged withdrawal query, and starts on page 1 with 10 rows per page.
 */
package com.talvatia.pay.saas.params;

public class CashQueryParams extends PageParams {
    /**
     * 	查询范围0当前账户，1当前门店，2下属门店
     */
    public String queryScope="0";

    public String startTimeStr;
    public String endTimeStr;
    /**
     *  提现状态00提现中，01提现成功，02提现失败，03待审核，04审核拒绝 ，09撤销
     */
    public String status;

    public CashQueryParams() {
        pageIndex = 1;
        pageSize = 10;
    }

}
