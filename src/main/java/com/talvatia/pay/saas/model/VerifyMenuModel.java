/*
 * A menu entry that may need a password check or shop confirmation before use. The constructor
 * sets only the id, type and name. The two check flags stay false unless filled in another way.
 */
package com.talvatia.pay.saas.model;

public class VerifyMenuModel extends BaseModel {
    private String menuId;
    private boolean verifyPwd;
    private boolean shopConfirm;
    private String menuType;
    private String menuName;

    public String getMenuId() {
        return menuId;
    }

    public boolean isVerifyPwd() {
        return verifyPwd;
    }

    public boolean isShopConfirm() {
        return shopConfirm;
    }

    public String getMenuType() {
        return menuType;
    }

    /**
     * verifyPwd and shopConfirm are not taken here, so a menu built this way requires neither
     * check.
     */
    public VerifyMenuModel(String menuId, String menuType, String menuName) {
        this.menuId = menuId;
        this.menuType = menuType;
        this.menuName = menuName;
    }
}
