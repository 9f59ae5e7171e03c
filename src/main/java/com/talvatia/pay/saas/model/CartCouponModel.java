/*
 * Gathers coupon shares for one cart line and keeps a display string of their coupon names in step
 * with them.
 */
package com.talvatia.pay.saas.model;

import java.util.ArrayList;
import java.util.List;

public class CartCouponModel extends BaseModel {
    private String showStr;
    public int maxDisNum;
    public List<DisDetailInfoModel> list = new ArrayList<>();

    public String getShowStr() {
        return showStr;
    }

    /**
     * Adds a coupon share of the cart line; the text shown lists each coupon's name once.
     */
    public void apply(DisDetailInfoModel detail) {
        list.add(detail);
        // The text is rebuilt from the whole list on each call, so it also picks up entries added
        // to the public list directly, but only at the next apply.
        StringBuilder sb = new StringBuilder();
        List<String> shown = new ArrayList<>();
        for (DisDetailInfoModel item : list) {
            String name = item.getCouponName();
            // Null names are skipped and repeats are shown once; names A, B, A give "A,B".
            if (name == null || shown.contains(name)) {
                continue;
            }
            // The comma goes only between names, never before the first.
            if (sb.length() > 0) {
                sb.append(",");
            }
            shown.add(name);
            sb.append(name);
        }
        showStr = sb.toString();
    }
}
