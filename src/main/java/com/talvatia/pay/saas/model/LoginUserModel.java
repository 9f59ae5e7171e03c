/*
 * Carries cashier login data. The three-argument constructor stores the password's string form in
 * both pwd and uw and keeps the raw json, while urlJSON and UKey are filled only through their
 * setters.
 */
package com.talvatia.pay.saas.model;

public class LoginUserModel extends BaseModel {
    private String uw;
    private String json;
    private String urlJSON;
    private String UKey;
    private String cashierId;
    private String pwd;

    public String getUw() {
        return uw;
    }

    public String getJson() {
        return json;
    }

    public String getUrlJSON() {
        return urlJSON;
    }

    public void setUrlJSON(String urlJSON) {
        this.urlJSON = urlJSON;
    }

    public String getUKey() {
        return UKey;
    }

    public void setUKey(String UKey) {
        this.UKey = UKey;
    }

    public LoginUserModel() {
    }

    public LoginUserModel(String cashierId, Object pwd, String json) {
        this.cashierId = cashierId;
        // A null password stays null in both fields rather than becoming the text "null"; any
        // other object is stored through its toString.
        this.uw = this.pwd = pwd == null ? null : pwd.toString();
        this.json = json;
    }
}
