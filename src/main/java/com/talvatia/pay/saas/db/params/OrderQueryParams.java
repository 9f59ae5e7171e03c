/*
 * Mutable set of filters, paging and display flags for an order list query. setSearchText sorts
 * free text into phone, meal code or order number. reset restores defaults but keeps save and
 * pageSize. hasNextPage decides from the size of the last page whether to ask for another.
 */
package com.talvatia.pay.saas.db.params;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.OrderModel;

import java.util.List;

/**
 * 订单列表的查询条件
 */
public class OrderQueryParams {

    /** 查询开始、结束时间（yyyy-MM-dd HH:mm:ss） */
    public String queryDateStart = "";
    public String queryDateEnd = "";
    public String queryDateType = "";
    /** 订单状态的组合条件 */
    public String orderStateCoalition = "";
    public String orderStatus = "";
    public String orderType = "";
    public String orderNo = "";
    /**
     * Unlike the string fields, this list defaults to null and is reset to null.
     */
    public List<String> orderNoList;
    public String mealCode = "";
    public String phone = "";
    public String paySsn = "";
    public String payType = "";
    public String accountMemo = "";
    public String tableTalvatiaId = "";
    public String searchCashierId = "";
    public String selectChannelType = "";
    public String queryRefundApply = "";
    public String queryLightMorePayOrder = "";
    public String queryTakeoutPreOrder = "";
    public String queryCashPledgeOrder = "";
    /** 01 门店订单，02 本机订单 */
    public String queryOrderListType = "";
    /** 是否返回订单明细 */
    public boolean selectDetails = true;
    public boolean unhideAccountType;
    /** 只查询挂账核销的订单 */
    public boolean onlyQueryChargeOffOrder;
    /**
     * Pages count from 1, and 20 orders per page are requested unless changed.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public boolean showProgress = true;
    /** 查询条件在页面间保留 */
    public boolean save;

    /**
     * 按输入内容的格式放入对应的条件：11 位手机号、4 位以内的取餐号，其他为订单号
     */
    public void setSearchText(String text) {
        // Clearing first means a new search never keeps an earlier phone, meal code, order number
        // or pay serial.
        resetSearchText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Whitespace-only text passes the isEmpty check, trims to "" and, being 0 characters long,
        // is stored as an empty meal code.
        String value = text.trim();
        // Exactly 11 digits starting with 1 count as a phone number, for example "13800001111".
        if (value.matches("1\\d{10}")) {
            phone = value;
        } else if (value.length() <= 4) {
            mealCode = value;
        } else {
            orderNo = value;
        }
    }

    public void resetSearchText() {
        orderNo = "";
        mealCode = "";
        phone = "";
        // paySsn is cleared here as well, even though setSearchText never sets it.
        paySsn = "";
    }

    /**
     * 恢复默认条件（save 不变）
     */
    public void reset() {
        // pageSize is not restored, so a changed page size survives a reset along with save.
        resetSearchText();
        queryDateStart = "";
        queryDateEnd = "";
        queryDateType = "";
        orderStateCoalition = "";
        orderStatus = "";
        orderType = "";
        orderNoList = null;
        payType = "";
        accountMemo = "";
        tableTalvatiaId = "";
        searchCashierId = "";
        selectChannelType = "";
        queryRefundApply = "";
        queryLightMorePayOrder = "";
        queryTakeoutPreOrder = "";
        queryCashPledgeOrder = "";
        queryOrderListType = "";
        selectDetails = true;
        unhideAccountType = false;
        onlyQueryChargeOffOrder = false;
        pageIndex = 1;
        showProgress = true;
    }

    /**
     * 返回的一页已满，可能还有下一页
     */
    public boolean hasNextPage(List<OrderModel> page) {
        // With pageSize 20, a page of 20 orders gives true and 19 gives false; a null page gives
        // false.
        return page != null && page.size() >= pageSize;
    }
}
