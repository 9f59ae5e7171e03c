/*
 * Adds a public isFinance flag to BaseSalesCheckModel.
 */
package com.talvatia.pay.saas.model;

public class GroupCheckModel extends BaseSalesCheckModel {
    public boolean isFinance;
}
