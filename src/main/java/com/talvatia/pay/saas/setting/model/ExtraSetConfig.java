/*
 * Settings group with getters only, so each field changes through BaseConfig.setData under its
 * exact field name; that method turns a stored number into a boolean as non-zero and parses other
 * numbers from their text.
 */
package com.talvatia.pay.saas.setting.model;

public class ExtraSetConfig extends BaseConfig {
    private boolean onlyShowFullAd;
    private int picSwitchTime;
    private boolean playAd;
    private boolean enableProductInfo;
    private boolean screenProductNameSingleLine;
    /**
     * Float fields such as screenLeftTextSize and cartProgress read 0.0 until stored, and a stored
     * number reaches them when Gson parses its text.
     */
    private float screenLeftTextSize;
    private boolean enableTipHandSignature;
    /**
     * All the boolean flags default to false, so a group that was never filled reads as every
     * option off.
     */
    private boolean onlyShowCartList;
    private float cartProgress;
    private boolean enableBillDetail;
    private boolean enablePayQr;
    private boolean enableTicketTypeSelect;
    private boolean enableScreen;
    private boolean enableTipSelect;
    /**
     * A stored value that Gson cannot convert to the field's type leaves the old value in place,
     * because setData catches the failure.
     */
    private boolean cashierCalcTip;

    public boolean isOnlyShowFullAd() {
        return onlyShowFullAd;
    }

    public int getPicSwitchTime() {
        return picSwitchTime;
    }

    public boolean isPlayAd() {
        return playAd;
    }

    public boolean isEnableProductInfo() {
        return enableProductInfo;
    }

    public boolean isScreenProductNameSingleLine() {
        return screenProductNameSingleLine;
    }

    public float getScreenLeftTextSize() {
        return screenLeftTextSize;
    }

    public boolean isEnableTipHandSignature() {
        return enableTipHandSignature;
    }

    public boolean isOnlyShowCartList() {
        return onlyShowCartList;
    }

    public float getCartProgress() {
        return cartProgress;
    }

    public boolean isEnableBillDetail() {
        return enableBillDetail;
    }

    public boolean isEnablePayQr() {
        return enablePayQr;
    }

    public boolean isEnableTicketTypeSelect() {
        return enableTicketTypeSelect;
    }

    public boolean isEnableScreen() {
        return enableScreen;
    }

    public boolean isEnableTipSelect() {
        return enableTipSelect;
    }

    public boolean isCashierCalcTip() {
        return cashierCalcTip;
    }
}
