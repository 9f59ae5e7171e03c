/*
 * Wraps one cashier discount configuration, which is readable through its getter and never
 * assigned in this class.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.setting.model.CashierDisConfig;

public class CashierDis extends BaseModel {
    private CashierDisConfig cashierDisConfig;

    public CashierDisConfig getCashierDisConfig() {
        return cashierDisConfig;
    }
}
