/*
 * Holds a public list of GasRuleModel charge rules, which stays null until assigned.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class GasTimeCardInfoModel extends BaseModel {
    public List<GasRuleModel> chargeRuleList;
}
