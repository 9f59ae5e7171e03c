/*
 * Holds one charging rule's charge, bonus money and bonus points, and turns the two bonuses into a
 * display string.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

public class GasRuleModel {
    public int chargeRuleId; // 服务收费规则
    public long charge; // 收费
    public long free = 0; // 赠送金额
    public long freePoint = 0; // 赠送积分

    /**
     * Returns "" when neither bonus is positive. Money alone gives the label plus
     * StringHelp.formatSymbolMoneyFen(free), and points alone give the label, the count and the
     * points word. Both positive give the money, a full-width comma, then the points; for example,
     * free 500 and freePoint 20 take that last branch. Negative values count as absent, since each
     * test is > 0 or <= 0.
     */
    public String getFreeTxt() {
        if (free > 0 || freePoint > 0) {
            StringBuilder builder = new StringBuilder();
            if (free > 0 && freePoint <= 0) {
                builder.append(I18nUtils.getString(R.string.price_free));
                builder.append(StringHelp.formatSymbolMoneyFen(free));
            } else if (free <= 0 && freePoint > 0) {
                builder.append(I18nUtils.getString(R.string.price_free));
                builder.append(freePoint);
                builder.append(I18nUtils.getString(R.string.ji_fen));
            } else {
                builder.append(I18nUtils.getString(R.string.price_free));
                builder.append(StringHelp.formatSymbolMoneyFen(free));
                builder.append("，");
                builder.append(freePoint);
                builder.append(I18nUtils.getString(R.string.ji_fen));
            }
            return builder.toString();
        }
        return "";
    }

}
