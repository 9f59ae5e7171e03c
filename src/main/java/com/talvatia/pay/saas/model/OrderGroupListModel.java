/*
 * Builds display rows for coupon groups from calculation results into a list the caller supplies,
 * which parseData clears first on every call.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import java.util.List;

public class OrderGroupListModel extends BaseModel {
    public GroupPayDetail payDetail;
    public int icon;
    public String payName;
    public long couponCount;
    public long totalDisAmt;

    /**
     * One row per coupon group of the calculation result: its first coupon's name, the number of
     * coupons and the group's discount.
     */
    public static void parseData(List<GroupPayDisInfo> list, List<OrderGroupListModel> dataList) {
        // Cleared before the null check, so a null input leaves the list empty rather than holding
        // stale rows.
        dataList.clear();
        if (list == null) {
            return;
        }
        for (GroupPayDisInfo info : list) {
            List<GroupPayDetail> details = info.getGroupPayDetailList();
            // Groups with no details are skipped, since a row needs a first detail for its name.
            if (details == null || details.isEmpty()) {
                continue;
            }
            OrderGroupListModel model = new OrderGroupListModel();
            model.payDetail = details.get(0);
            model.payName = model.payDetail.getCashierDiscountName();
            for (GroupPayDetail detail : details) {
                // Counts add up across details: two details with counts 2 and 1 give a couponCount
                // of 3.
                model.couponCount += detail.getCashierDiscountNum();
            }
            model.totalDisAmt = info.getTotalDisAmt();
            dataList.add(model);
        }
    }
}
