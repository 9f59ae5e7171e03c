package com.talvatia.pay.saas.model;

public class CurrencyModel extends BaseModel {
    public String currencyCode;
    public CurrencyModel.DenominationModel denominationList;
    public String currencySign;

    public static class DenominationModel extends BaseModel {
        public String denominationValue;
    }
}
