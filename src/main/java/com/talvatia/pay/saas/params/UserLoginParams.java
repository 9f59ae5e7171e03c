package com.talvatia.pay.saas.params;

public class UserLoginParams extends BaseParams {
    public String loginAccount;
    private boolean scanLogin;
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
}
