/*
 * Notice settings for the kitchen display: the text and whether to show it.
 */
package com.talvatia.pay.saas.model.kds;

import com.talvatia.pay.saas.model.BaseModel;

public class KDSNoticeParams extends BaseModel {
    public String noticeContent;
    public boolean isNotice;
}
