/*
 * State of a QR code login: whether the code was created, and whether login succeeded, is waiting,
 * or was cancelled. It also holds the verify and certificate codes and the cashier ids of the
 * logged-in and scanning sides. Only isQrCreate is writable; the rest have getters only.
 */
package com.talvatia.pay.saas.model;

public class UserQrStateModel extends BaseModel {
    public boolean isQrCreate;
    private String verifyCode;
    private boolean loginSuc;
    private String certificateCode;
    private String loginCashierId;
    private boolean zzbScan;
    private String scanCashierId;
    private boolean cancel;
    private boolean loginWait;

    public String getVerifyCode() {
        return verifyCode;
    }

    public boolean isLoginSuc() {
        return loginSuc;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getLoginCashierId() {
        return loginCashierId;
    }

    public boolean isZzbScan() {
        return zzbScan;
    }

    public String getScanCashierId() {
        return scanCashierId;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isLoginWait() {
        return loginWait;
    }
}
