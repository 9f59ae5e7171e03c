/*
 * Returns a member verification result: a code and two boolean flags.
 */
package com.talvatia.pay.saas.listener;

/**
 * 会员验证（密码/短信）结果
 */
public interface VipVerifyListener {
    void callback(String code, boolean first, boolean second);
}
