package com.pax.poslink;

/**
 * The class is the entity of DynamicCurrencyConversion.
 */
public class DynamicCurrencyConversion {

    /**
     * Foreign Exchange Rate
     * <p>Exchange rate to be applied</p>
     */
    public String ForeignExchangeRate;
    /**
     * Foreign Currency Alpha Code
     * <p>Alpha code of the foreign currency</p>
     */
    public String ForeignCurrencyAlphaCode;
    /**
     * Foreign Amount
     * <p>Amount in the foreign currency</p>
     */
    public String ForeignAmount;
    /**
     * Markup Percentage
     */
    public String MarkupPercentage;
    /**
     * Conversion Indicator
     * <p>Indicates how the transaction amount in the foreign currency was arrived at.</p>
     */
    public String ConversionIndicator;
    /**
     * Currency Decimal Place
     * <p>The number of decimal places associated with the presentment currency.</p>
     */
    public String CurrencyDecimalPlace;
    /**
     * DCC ID
     * <p>The DCC ID supplied by the Host.</p>
     */
    public String DccId;
    /**
     * Display Unit
     */
    public String DisplayUnit;
    /**
     * Currency Approved Amount
     */
    public String CurrencyApprovedAmount;

    /**
     * Parses nine comma-separated values; returns null if the count differs.
     */
    public static DynamicCurrencyConversion unpack(String value) {
        // Built before the count check and dropped when the count is wrong.
        DynamicCurrencyConversion dynamicCurrencyConversion = new DynamicCurrencyConversion();
        // String.split drops trailing empty fields. An input whose last fields are empty, such as
        // "1.2,EUR,10.00,3,1,2,ID,U,", yields 8 items and returns null. An empty input yields 1
        // item.
        String[] items = value.split(",");
        // The nine values are positional. Their order must match the assignments below: rate,
        // currency code, foreign amount, markup, indicator, decimal places, DCC ID, display unit,
        // approved amount.
        if (items.length != 9) {
            return null;
        }
        dynamicCurrencyConversion.ForeignExchangeRate = items[0];
        dynamicCurrencyConversion.ForeignCurrencyAlphaCode = items[1];
        dynamicCurrencyConversion.ForeignAmount = items[2];
        dynamicCurrencyConversion.MarkupPercentage = items[3];
        dynamicCurrencyConversion.ConversionIndicator = items[4];
        dynamicCurrencyConversion.CurrencyDecimalPlace = items[5];
        dynamicCurrencyConversion.DccId = items[6];
        dynamicCurrencyConversion.DisplayUnit = items[7];
        dynamicCurrencyConversion.CurrencyApprovedAmount = items[8];
        return dynamicCurrencyConversion;
    }
}
