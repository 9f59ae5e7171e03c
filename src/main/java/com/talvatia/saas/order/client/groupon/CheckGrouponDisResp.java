/*
 * Returns one overDis flag, false by default, and a desc text that stays null unless set.
 */
package com.talvatia.saas.order.client.groupon;

/**
 * 团购券能否继续增加
 */
public class CheckGrouponDisResp {
    private boolean overDis;
    private String desc;

    public boolean isOverDis() {
        return overDis;
    }

    public void setOverDis(boolean overDis) {
        this.overDis = overDis;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
