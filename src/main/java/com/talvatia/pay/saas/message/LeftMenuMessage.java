/*
 * An immutable left-menu jump request: the type code is fixed, and the target menu type is set
 * once and read through the getter.
 */
package com.talvatia.pay.saas.message;

import com.talvatia.pay.saas.views.LeftMenuView;

/**
 * 左侧菜单跳转
 */
public class LeftMenuMessage extends BaseMessage {
    /**
     * Final, so a message cannot be retargeted after it is posted.
     */
    private final LeftMenuView.LeftMenuType leftMenuType;

    public LeftMenuMessage(LeftMenuView.LeftMenuType leftMenuType) {
        super(MessageType.LEFT_MENU);
        this.leftMenuType = leftMenuType;
    }

    public LeftMenuView.LeftMenuType getLeftMenuType() {
        return leftMenuType;
    }
}
