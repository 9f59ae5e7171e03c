/*
 * Holds one abnormal-payment record in plain string and amount fields, and derives display text
 * and yes/no flags from its errorType code and its amounts. orderTypeTxt and the two predicates
 * compare errorType against the codes "01", "02" and "03". The amount text weighs needPayAmt
 * against the paid total from getRealPayAndDisAmt, the sum of realPayAmt and realPayDisAmt. Only
 * isPayNotSuccess looks into the nested orderInfo.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class ErrorOrderModel extends BaseModel {

    private String orderDate;           //交易时间
    private String errorType;           //错误类型：
    private String dealState;           //处理状态：
    private String createTime;          //创建时间：
    private String updateTime;          //更新时间：
    private String paySsn;              //流水号：
    private String repeatPaySsn;        //所有多支付流水号：
    private String remark;              //管理员备注：
    private String mchntCd;             //商户名称：
    private String orderNo;             //订单号：
    private long needPayAmt;             //应付金额：
    private long realPayAmt = 0;
    private long realPayDisAmt = 0;
    private int erroId;                 //异常表关联id：
    private long shopId;                //门店id：
    private String payTm;               //交易支付时间：
    private List<ErrorRelateOrderModel> orderRelateList;//相关联退款订单
    private OrderModel orderInfo;//订单信息

    public int getErroId() {
        return erroId;
    }

    public void setErroId(int erroId) {
        this.erroId = erroId;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayTm() {
        return payTm;
    }

    public void setPayTm(String payTm) {
        this.payTm = payTm;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public void setPaySsn(String paySsn) {
        this.paySsn = paySsn;
    }

    public String getRepeatPaySsn() {
        return repeatPaySsn;
    }

    public void setRepeatPaySsn(String repeatPaySsn) {
        this.repeatPaySsn = repeatPaySsn;
    }

    /**
     * The getter boxes the primitive field and the setter unboxes its argument, so passing null
     * throws NullPointerException; the realPayAmt pair below behaves the same way.
     */
    public Long getNeedPayAmt() {
        return needPayAmt;
    }

    public void setNeedPayAmt(Long needPayAmt) {
        this.needPayAmt = needPayAmt;
    }

    public Long getRealPayAmt() {
        return realPayAmt;
    }

    public void setRealPayAmt(Long realPayAmt) {
        this.realPayAmt = realPayAmt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ErrorRelateOrderModel> getOrderRelateList() {
        return orderRelateList;
    }

    public void setOrderRelateList(List<ErrorRelateOrderModel> orderRelateList) {
        this.orderRelateList = orderRelateList;
    }

    public OrderModel getOrderInfo() {
        return orderInfo;
    }

    public long getRealPayDisAmt() {
        return realPayDisAmt;
    }

    /**
     * "03" gives the shortfall text, "02" the excess text, and any other value, including "01" and
     * null, gives the third label with no amount. Example: needPayAmt 1000, realPayAmt 700,
     * realPayDisAmt 200 and type "03" give 1000 − 900 = 100, formatted by
     * StringHelp.formatMoneyFen between the two strings.
     */
    public String orderTypeTxt() {
        StringBuilder titleNameBuilder = new StringBuilder();
        if ("03".equals(errorType)) {
            titleNameBuilder.append(I18nUtils.getString(R.string.shao_zhi_fu));
            // This is negative when the paid total exceeds needPayAmt; nothing clamps it before
            // formatting.
            titleNameBuilder.append(StringHelp.formatMoneyFen(needPayAmt - getRealPayAndDisAmt()));
            titleNameBuilder.append(I18nUtils.getString(R.string.yuan));
        } else if ("02".equals(errorType)) {
            titleNameBuilder.append(I18nUtils.getString(R.string.duo_zhi_fu));
            // Mirror of the shortfall case: with needPayAmt 1000 and a paid total of 1200, the
            // amount shown is 200.
            titleNameBuilder.append(StringHelp.formatMoneyFen(getRealPayAndDisAmt() - needPayAmt));
            titleNameBuilder.append(I18nUtils.getString(R.string.yuan));
        } else {
            titleNameBuilder.append(I18nUtils.getString(R.string.zhong_fu_zhi_fu));
        }
        return titleNameBuilder.toString();
    }

    /**
     * True only for "01"; "02", "03", any other code and null all give false.
     */
    public boolean isOrderTypeIsMorePay() {
        return "01".equals(errorType);
    }

    public boolean isLessPayAmtOrderType() {
        return "03".equals(errorType);
    }

    /**
     * Paid total used by orderTypeTxt: realPayAmt plus realPayDisAmt, both starting at 0 until
     * set.
     */
    public long getRealPayAndDisAmt() {
        return realPayAmt + realPayDisAmt;
    }

    /**
     * A null orderInfo counts as not failed; otherwise this is true only when the order state is
     * exactly "77".
     */
    public boolean isPayNotSuccess() {
        if (orderInfo == null) return false;
        return ("77".equals(orderInfo.getOrderState()));
    }
}
