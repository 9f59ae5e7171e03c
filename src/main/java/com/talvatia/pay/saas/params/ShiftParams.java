/*
 * Request parameters for shift and daily-report queries, extending BaseModel. The term id comes
 * from the logged-in user at construction, and the query switches default to "1" or "0" strings,
 * some chosen by SettingConst.isChangeLanguage as it stands when the object is created. The four
 * constructors each set queryType and then, in growing order, shiftLogoutType, startTimeStr and
 * timeQueryType; every other field keeps its initializer until a setter changes it. The end time
 * has no constructor slot and is set only through setEndTimeStr.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;

public class ShiftParams extends BaseModel {

    /**
     * 查询类型
     */
    protected String queryType;
    /**
     * 终端号
     */
    protected String termId = LoginCtrl.getInstance().getUserModel().getTermId();
    /**
     * 开始时间
     */
    protected String startTimeStr;
    /**
     * 结束时间
     */
    protected String endTimeStr;
    /**
     * 数据精度
     */
    protected String dataPrecision = "01";

    /**
     * 日结操作场景
     */
    protected String shiftLogoutType ;
    /**
     * 平账支付方式
     */
    protected String chargeOffPayType = "01";

    /**
     * The query switches are strings holding "1" or "0", not booleans; their setters store
     * whatever string they are given.
     */
    protected String queryTotalCashAmt = "1";

    /**
     * 日报表用时间段查询时的时间类型
     */
    protected String timeQueryType;

    protected String queryReceipts = "1";

    protected String queryImprestAmt = "1";

    protected String queryPackageDisAmt = "1";

    /**
     * These three start at "0", unlike the switches above, which start at "1".
     */
    protected String queryOrderOperInfo = "0";

    protected String queryHideOrder = "0";

    protected String queryPendingPay = "0";

    /**
     * The flag is read once per object during field initialization; changing
     * SettingConst.isChangeLanguage afterwards leaves an existing instance's value as it was.
     */
    protected String queryReserveInfo = SettingConst.isChangeLanguage ? "1" : "0";

    protected String queryTaxInfoType = "1";

    /**
     * The same once-at-construction rule as queryReserveInfo applies to this switch and to the
     * three below it.
     */
    private String deductRefundAmt = SettingConst.isChangeLanguage ? "1" : "0";

    private String queryOldWeakTaxType = SettingConst.isChangeLanguage ? "1" : "0";

    private String queryTicketInfoType = SettingConst.isChangeLanguage ? "1" : "0";

    private String queryAccumulatedSales = SettingConst.isChangeLanguage ? "1" : "0";

    /**
     * Leaves shiftLogoutType, startTimeStr and timeQueryType null; termId still comes from the
     * logged-in user through its initializer.
     */
    public ShiftParams(String queryType) {
        this.queryType = queryType;
    }

    public ShiftParams(String queryType, String shiftLogoutType) {
        this.queryType = queryType;
        this.shiftLogoutType = shiftLogoutType;
    }


    public ShiftParams(String queryType, String shiftLogoutType,String startTimeStr) {
        this.queryType = queryType;
        this.shiftLogoutType = shiftLogoutType;
        this.startTimeStr = startTimeStr;
    }

    /**
     * The fourth argument lands in timeQueryType; endTimeStr still needs setEndTimeStr.
     */
    public ShiftParams(String queryType, String shiftLogoutType,String startTimeStr, String timeType) {
        this.queryType = queryType;
        this.shiftLogoutType = shiftLogoutType;
        this.startTimeStr = startTimeStr;
        this.timeQueryType = timeType;
    }

    public String getQueryImprestAmt() {
        return queryImprestAmt;
    }

    public void setQueryImprestAmt(String queryImprestAmt) {
        this.queryImprestAmt = queryImprestAmt;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getTermId() {
        return termId;
    }

    /**
     * Replaces the term id read from the logged-in user at construction.
     */
    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getDataPrecision() {
        return dataPrecision;
    }

    public void setDataPrecision(String dataPrecision) {
        this.dataPrecision = dataPrecision;
    }

    public String getShiftLogoutType() {
        return shiftLogoutType;
    }

    public void setShiftLogoutType(String shiftLogoutType) {
        this.shiftLogoutType = shiftLogoutType;
    }

    public String getChargeOffPayType() {
        return chargeOffPayType;
    }

    public void setChargeOffPayType(String chargeOffPayType) {
        this.chargeOffPayType = chargeOffPayType;
    }

    private String resetCounterNo;
    private String zCounterNo;

    public String getTimeQueryType() {
        return timeQueryType;
    }

    public void setTimeQueryType(String timeQueryType) {
        this.timeQueryType = timeQueryType;
    }

    public String getQueryReceipts() {
        return queryReceipts;
    }

    public void setQueryReceipts(String queryReceipts) {
        this.queryReceipts = queryReceipts;
    }

    public String getQueryOrderOperInfo() {
        return queryOrderOperInfo;
    }

    public void setQueryOrderOperInfo(String queryOrderOperInfo) {
        this.queryOrderOperInfo = queryOrderOperInfo;
    }

    public String getQueryPackageDisAmt() {
        return queryPackageDisAmt;
    }

    public void setQueryPackageDisAmt(String queryPackageDisAmt) {
        this.queryPackageDisAmt = queryPackageDisAmt;
    }

    public String getQueryTotalCashAmt() {
        return queryTotalCashAmt;
    }

    public void setQueryTotalCashAmt(String queryTotalCashAmt) {
        this.queryTotalCashAmt = queryTotalCashAmt;
    }

    public String getQueryPendingPay() {
        return queryPendingPay;
    }

    public void setQueryPendingPay(String queryPendingPay) {
        this.queryPendingPay = queryPendingPay;
    }

    public String getQueryHideOrder() {
        return queryHideOrder;
    }

    public void setQueryHideOrder(String queryHideOrder) {
        this.queryHideOrder = queryHideOrder;
    }

    public void setResetCounterNo(String resetCounterNo) {
        this.resetCounterNo = resetCounterNo;
    }

    public void setzCounterNo(String zCounterNo) {
        this.zCounterNo = zCounterNo;
    }
}
