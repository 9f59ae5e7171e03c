/*
 * A currency's code, sign and denominations, all public fields; each denomination has a double
 * value, an int type and a unit.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class CurrencyModel extends BaseModel {
    public String currencyCode;
    public List<CurrencyModel.DenominationModel> denominationList;
    public String currencySign;

    public static class DenominationModel extends BaseModel {
        public double denominationValue;
        public int denominationType;
        public String denominationUnit;
    }
}
