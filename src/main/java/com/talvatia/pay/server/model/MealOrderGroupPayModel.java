/*
 * Carries the discount list and pay type of a group payment; an order keeps one as
 * groupPayReqData.
 */
package com.talvatia.pay.server.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MealOrderGroupPayModel {
    public List<MealOrderDiscountModel> cashierDisList;
    public String payType;
    public boolean groupPayInExtra;
}
