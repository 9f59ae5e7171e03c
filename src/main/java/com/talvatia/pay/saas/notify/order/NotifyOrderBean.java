/*
 * Holds the data for an order-call notification: counts of work in progress, wait time, advert
 * lists, voice call settings, two titled lists of order entries and one entry for the current
 * voice call. A static factory builds each nested entry from an OrderModel by copying its channel,
 * codes, state and type and deriving a take-out flag.
 */
package com.talvatia.pay.saas.notify.order;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.JHBAdModel;

import java.util.List;

public class NotifyOrderBean {
    public int workOrderCount = 0;
    public double workUnitCount = 0;
    public double waitTime = 0;
    public String autoCallMsg;
    public Boolean voiceCompatMode;
    public List<String> advertUrlList;
    public List<JHBAdModel> jhbAdvertList;
    /** 叫号类型：0语音叫号，1取餐码叫号，3单号叫号 */
    public String callVoiceType = "";
    /**
     * 叫号 次数
     */
    public int callCount = 1;
    /** 叫号的语音设置：zh普通话（默认），en英文，yue粤语 */
    public String language = "";
    public String getListTitle = "";
    public String workListTitle = "";
    public List<NotifyOrderInfoBean> workList;
    public List<NotifyOrderInfoBean> getList;
    public NotifyOrderInfoBean voiceCallInfo;
    /** 叫号位置显示 */
    public static class NotifyOrderInfoBean {
        /**
         * 渠道 1-堂食 2-自提 3-外卖 4-美团（没有外卖运营） 5-饿了么（没有外卖运营） 6-其它（没有外卖运营）
         * 7-行吧（没有外卖运营） 8-饭点（没有外卖运营）9-一点点（快车道，没有外卖运营）
         */
        public String channelType;
        /** 取物码 */
        public String mealCode;
        /** 订单号 */
        public String orderNo;
        /** 订单状态：01-支付成功，02-制作完成， */
        public String status;
        /** 订单用餐方式：03-外带单，04-店内单 05-配送单 */
        public String orderType;
        /** 是否是外带 */
        public boolean isTakeOut;

        /**
         * Reads each field straight from the order. isTakeOut is true when the order has a cell
         * package or its user memo cell flag is set, so either one alone marks the entry as
         * take-out.
         */
        public static NotifyOrderInfoBean instanceWithOrderModel(OrderModel order) {
            NotifyOrderInfoBean infoBean = new NotifyOrderInfoBean();
            infoBean.channelType = order.getChannelType();
            infoBean.mealCode = order.getMealCodeStr();
            infoBean.orderNo = order.getOrderNoStr();
            infoBean.status = order.getOrderState();
            infoBean.orderType = order.getOrderType();
            infoBean.isTakeOut = order.isHasCellPackage() || order.isUserMemoCell();
            return infoBean;
        }
    }
}
