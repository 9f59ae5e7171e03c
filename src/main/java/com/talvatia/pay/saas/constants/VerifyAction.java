/*
 * Ties each operation that needs a verification prompt to the menu id the login response lists,
 * and toString returns that id. String concatenation or logging of a constant therefore yields the
 * menu id, not the constant name. The first eighteen constants reuse PermissionAction values; the
 * last fourteen carry their own 5019xx ids.
 */
package com.talvatia.pay.saas.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 需要操作验证的菜单，toString() 为菜单编号（与登录返回的 shopMenuList 中的 menuId 对应）。
 * 与权限菜单相同的操作沿用 {@link PermissionAction} 的编号。
 */
public enum VerifyAction {
    /**
     * The constructor takes a String, so each PermissionAction constant used here is passed as
     * that String menu id.
     */
    OPEN_BOX_AMT(PermissionAction.PA_OPEN_CASH),
    OrderDeskCancel(PermissionAction.PA_DESK_CANCEL),
    OrderRemoveProduct(PermissionAction.PA_DESK_CANCEL_PRODUCT),
    DISCOUNT(PermissionAction.PA_DESK_DISTION),
    ProductDiscountZero(PermissionAction.PA_DESK_DISTION_ZERO),
    OrderPayOrder(PermissionAction.PA_ORDER_PAY),
    ShiftChange(PermissionAction.PA_SHIFT_CHANGE),
    OrderAntiCheckOut(PermissionAction.PA_ANTI_CHECJK_OUT),
    RefundOrderAmt(PermissionAction.PA_ORDER_REFUND),
    HIDE_ORDER_CELL(PermissionAction.PA_CHECK_HIDE),
    REFUND_AND_RETURN_STOCK(PermissionAction.PA_STOCK_RETURN_CHAHGE_STOCK),
    CUSTOMER_RECHARGE_RUFUND(PermissionAction.PA_CUSTOMER_RECHARGE_REFUND),
    UpdateProductCount(PermissionAction.PA_CART_EDIT_COUNT),
    PEEDING_CART_PRODUCT(PermissionAction.CANCEL_PENDING_ORDER),
    WITHDRAW_CASH(PermissionAction.PA_CASH_MANAGEMENT),
    CREDIT_ORDER(PermissionAction.PA_DEBT_ACCOUNTING),
    PRODUCT_EDIT_INFO(PermissionAction.EDIT_PRODUCT),
    STRAP_REQUIRE_CONFRIM(PermissionAction.PA_STRAP),
    FREE_ORDER("501901"),
    OrderDeskMerge("501902"),
    EDIT_RESERVE("501903"),
    HIDE_TEMP_PRODUCT("501904"),
    IN_STOCK_NOT_CHANGE_PRICE("501905"),
    ORDER_PRINT_LABEL("501906"),
    ProductAcrap("501907"),
    SHOP_ALL_SYAN("501908"),
    SHOP_MENU("501909"),
    STOCK_CHECK_CONFRIM("501910"),
    STOCK_ERR_NOT_CHECK("501911"),
    StockUpdateCountConfirm("501912"),
    VIP_EDIT("501913"),
    CHANGE_LOCAL_SERVER("501914");

    /**
     * 收银员（顾客端/多人餐收银）做这些操作时总要验证店主密码
     */
    public static final List<String> VERIFY_CASHIER_ACTIONS = Arrays.asList(
            OrderRemoveProduct.menuId,
            DISCOUNT.menuId,
            ProductDiscountZero.menuId,
            FREE_ORDER.menuId,
            OrderDeskCancel.menuId,
            OrderAntiCheckOut.menuId,
            RefundOrderAmt.menuId);

    /**
     * The static list above reads this field. Enum constants are built before other static
     * initializers run, so the list gets their real ids.
     */
    private final String menuId;

    VerifyAction(String menuId) {
        this.menuId = menuId;
    }

    /**
     * Returning menuId here means name() is the only way to get the constant's identifier.
     */
    @Override
    public String toString() {
        return menuId;
    }
}
