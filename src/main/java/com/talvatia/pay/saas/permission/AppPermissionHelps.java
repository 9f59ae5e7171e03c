/*
 * Answers whether a cashier holds a menu permission by checking an id against that user's
 * permission menu list. Every check goes through hasPermission, which falls back to the logged-in
 * user from LoginCtrl when no user is given. The overloads differ in which user they check and
 * whether they toast on denial. Helpers built on this hide views, filter id lists and test named
 * product and cart permissions. hasVerityAction is the one exception: it asks ActivityManager
 * instead.
 */
package com.talvatia.pay.saas.permission;

import android.view.View;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.PermissionAction;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银员的菜单权限（登录返回的 permissionMenuList）
 */
public class AppPermissionHelps {

    /**
     * Returns false when no user is given and none is logged in, or when the id is null; matching
     * is an exact List.contains on the id string.
     */
    private static boolean hasPermission(String permissionId, UserModel userModel) {
        UserModel user = userModel != null ? userModel : LoginCtrl.getInstance().getUserModel();
        return user != null && permissionId != null && user.getPermissionMenuList().contains(permissionId);
    }

    /**
     * 当前收银员是否有权限（不提示）
     */
    public static boolean checkPermission(String permissionId) {
        return hasPermission(permissionId, null);
    }

    /**
     * 操作前校验当前收银员的权限（不提示，由调用方提示）
     */
    public static boolean actionCheckPermission(String permissionId) {
        return actionCheckPermission(permissionId, null, false);
    }

    /**
     * @param userModel 校验的收银员，null 为当前收银员
     */
    public static boolean actionCheckPermission(String permissionId, UserModel userModel) {
        return actionCheckPermission(permissionId, userModel, false);
    }

    /**
     * Only this form can show the no-permission toast, and only when showToast is true and the
     * check fails.
     */
    public static boolean actionCheckPermission(String permissionId, UserModel userModel, boolean showToast) {
        boolean has = hasPermission(permissionId, userModel);
        if (!has && showToast) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_mei_you_quan_xian));
        }
        return has;
    }

    /**
     * 校验操作对应菜单的权限（不提示）
     */
    public static boolean actionCheckPermission(UserModel userModel, VerifyAction action) {
        // Uses the action's toString as the permission id, so that string form must match the ids
        // in the menu list.
        return actionCheckPermission(action.toString(), userModel, false);
    }

    /**
     * 没有权限时隐藏控件
     */
    public static void viewCheckPermission(View view, String permissionId) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
            view.setVisibility(checkPermission(permissionId) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @return permissionIds 中当前收银员拥有的权限
     */
    public static List<String> getPermissionList(List<String> permissionIds) {
        List<String> list = new ArrayList<>();
        // Keeps the input order and any duplicates; each id is checked against the current
        // cashier, and a null input list throws NullPointerException.
        for (String id : permissionIds) {
            if (checkPermission(id)) {
                list.add(id);
            }
        }
        return list;
    }

    public static boolean hasAddProduct() {
        return checkPermission(PermissionAction.ADD_PRODUCT);
    }

    public static boolean hasEditProductInfo() {
        return checkPermission(PermissionAction.EDIT_PRODUCT);
    }

    public static boolean hasEditProductPrice() {
        return checkPermission(PermissionAction.CUSTOM_PRICE_CASHIER);
    }

    public static boolean hasOrderPartRefund() {
        return checkPermission(PermissionAction.PA_ORDER_REFUND);
    }

    public static boolean hasVerityAction(VerifyAction action) {
        return ActivityManager.getInstance().hasVerityAction(action);
    }

    /**
     * 购物车中不能修改数量：没有改数量的权限，或称重商品（数量来自电子秤）
     */
    public static boolean isCanNoEditCount(ProductModel productModel) {
        // True when the cashier lacks the edit-count permission, whatever the product is. With the
        // permission, it is true only for a non-null weighed product, so a null product gives
        // false.
        return !checkPermission(PermissionAction.PA_CART_EDIT_COUNT)
                || (productModel != null && productModel.isWeighGoods());
    }
}
