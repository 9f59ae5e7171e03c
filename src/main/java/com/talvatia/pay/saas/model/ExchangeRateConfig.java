/*
 * Names a base and a target currency with the rate between them; the rate is a String, so callers
 * must parse it.
 */
package com.talvatia.pay.saas.model;

public class ExchangeRateConfig extends BaseModel {
    private String baseCurrency;
    private String exchangeRate;
    private String targetCurrency;

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getTargetCurrency() {
        return targetCurrency;
    }
}
