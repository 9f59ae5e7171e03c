/*
 * Holds a customer registration: contact, names, password, level, gender, birthday, reserve
 * fields, labels and promoter number. It also carries card, balance and payment fields.
 * cleanRlParams resets only the card and payment fields.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import java.util.ArrayList;
import java.util.List;

public class RegsiterCustomerParams extends BaseParams {
    public String giftCardNo;
    public String offlineCardNo;
    public String phone;
    public String checkCode;
    public long levelValue;
    public String userName;
    public String firstName;
    public String pwd;
    public String email;
    public String sex;
    public String userbirth;
    /**
     * The reserve and label lists start empty and are not cleared by cleanRlParams.
     */
    public List<MemberRmkValue> reservelistStr = new ArrayList<>();
    public String promoterNo;
    public List<UpdateMemberInfoParams.VipLabel> labelInfoJson = new ArrayList<>();
    public String payType;
    public String payName;
    public long cardBalance;
    public long cardAmt;
    public String orderSource;
    public long payAmt;
    public String mchntOrderNo;
    public String barCode;

    /**
     * Drops what a real-name card registration adds, for a plain registration.
     */
    public void cleanRlParams() {
        // Strings become null and amounts 0. Phone, checkCode, promoterNo, orderSource and the
        // member's personal fields are kept.
        giftCardNo = null;
        offlineCardNo = null;
        cardBalance = 0;
        cardAmt = 0;
        payType = null;
        payName = null;
        payAmt = 0;
        mchntOrderNo = null;
        barCode = null;
    }
}
