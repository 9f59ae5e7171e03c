/*
 * Holds a device login either by account and password or by scanned QR code, plus binding and
 * activation options. loginWithAccount and loginWithQr each set scanLogin and clear the other
 * mode's secret fields. setParams turns the options into the strings "1" and "0".
 */
package com.talvatia.pay.saas.params;

public class UserLoginParams extends BaseParams {
    public String loginAccount;
    public boolean scanLogin;
    public String bindToShop;
    public String bindToMer;
    public String activationToShop;
    public String onlyLoginWithOutActivation;
    public String verifyCode;
    public String certificateCode;
    public String loginPwd;

    public boolean isScanLogin() {
        return scanLogin;
    }

    /**
     * Leaves activation and login-without-activation off.
     */
    public void setParams(boolean bindToShop, boolean bindToMer) {
        setParams(bindToShop, bindToMer, false, false);
    }

    /**
     * What the login may do besides logging in: bind the device to the shop or the merchant,
     * activate it for the shop, or log in without activating.
     */
    public void setParams(boolean bindToShop, boolean bindToMer, boolean activationToShop, boolean onlyLoginWithOutActivation) {
        // For example, setParams(true, false) gives "1", "0", "0", "0"; until a setParams call,
        // all four stay null.
        this.bindToShop = bindToShop ? "1" : "0";
        this.bindToMer = bindToMer ? "1" : "0";
        this.activationToShop = activationToShop ? "1" : "0";
        this.onlyLoginWithOutActivation = onlyLoginWithOutActivation ? "1" : "0";
    }

    /**
     * Clears the QR fields so only account credentials are sent.
     */
    public void loginWithAccount(String loginAccount, String loginPwd) {
        this.scanLogin = false;
        this.loginAccount = loginAccount;
        this.loginPwd = loginPwd;
        this.verifyCode = null;
        this.certificateCode = null;
    }

    /**
     * Clears the password, but leaves loginAccount as it was.
     */
    public void loginWithQr(String verifyCode, String certificateCode) {
        this.scanLogin = true;
        this.verifyCode = verifyCode;
        this.certificateCode = certificateCode;
        this.loginPwd = null;
    }
}
