package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderPayListModel extends BaseModel {
    public String payName;
    public long totalAmt;
    public List<GroupPayModel> groupPayList = new ArrayList<>();
    public boolean isCoupon;
    public List<OrderPayModel> payList = new ArrayList<>();
    public OrderPayModel mainPayModel;

    /**
     * Groups the pay records by pay type, so several records of one coupon type share a title row.
     * The first record of a type is its main record.
     */
    public static List<OrderPayListModel> parsePayListData(List<OrderPayModel> payRecordList) {
        LinkedHashMap<String, OrderPayListModel> map = new LinkedHashMap<>();
        if (payRecordList != null) {
            for (OrderPayModel pay : payRecordList) {
                // Coupons of one type share a row; every other payment has a row of its own.
                String key = pay.isTc() ? pay.getPayType() + "_" + pay.getPayName() : "pay" + map.size();
                OrderPayListModel model = map.get(key);
                if (model == null) {
                    model = new OrderPayListModel();
                    model.payName = pay.getPayName();
                    model.mainPayModel = pay;
                    model.isCoupon = pay.isTc();
                    map.put(key, model);
                }
                model.payList.add(pay);
                model.totalAmt += pay.getPayAmt();
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * One row per coupon pay type with its coupons, for the ticket's discount lines.
     */
    public static List<OrderPayListModel> parseGroupListData(Collection<GroupPayModel> groupPays) {
        LinkedHashMap<String, OrderPayListModel> map = new LinkedHashMap<>();
        for (GroupPayModel groupPay : groupPays) {
            OrderPayListModel model = map.get(groupPay.getGroupPayType());
            if (model == null) {
                model = new OrderPayListModel();
                model.payName = groupPay.getCashierDiscountName();
                model.isCoupon = true;
                map.put(groupPay.getGroupPayType(), model);
            }
            model.groupPayList.add(groupPay);
            model.totalAmt += groupPay.getCashierDiscountAmt();
        }
        return new ArrayList<>(map.values());
    }
}
