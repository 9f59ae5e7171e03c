/*
 * Builds a signed init request: set the merchant number and terminal id, then call calMd5Sign to
 * stamp and sign it.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.utils.MD5Utils;
import com.talvatia.pay.saas.utils.RandomUtils;
import com.talvatia.pay.saas.utils.StringHelp;

public class SmileInitParams {


    /**
     * 商户号
     */
    public String mchnt_cd;
    /**
     * 终端号
     */
    public String fy_term_id;
    /**
     * 随机串
     */
    public String random_str;
    /**
     * 请求时间 格式:yyyyMMddHHmmss
     */
    public String timestamp;
    /**
     * 签名值
     */
    public String sign;
    /**
     * 请求业务,Json对象
     */
    public BizContentBean bizContent;

    public static class BizContentBean {
        /**
         * 初始化参数zimmetainfo
         */
        public String zimmetainfo;
    }
    public void calMd5Sign(){
        // Regenerated on each call, so the sign matches the random string and timestamp sent with
        // it.
        random_str = RandomUtils.getRandomUUID();
        timestamp = StringHelp.getCurrentDate_yyyyMMddHHmmss();
        // Fields join in fixed order, then a key string; bizContent is not signed.
        StringBuilder sb = new StringBuilder();
        sb.append("mchnt_cd=");
        sb.append(mchnt_cd);
        sb.append("&fy_term_id=");
        sb.append(fy_term_id);
        sb.append("&random_str=");
        sb.append(random_str);
        sb.append("&timestamp=");
        sb.append(timestamp);
        sb.append("&key");
        sb.append("SIGN_KEY_PLACEHOLDER");
        // MD5 over UTF-8 text; a null field appends "null".
        String md5 = MD5Utils.MD5Encode(sb.toString(),"utf-8");
        sign = md5;
    }
}
