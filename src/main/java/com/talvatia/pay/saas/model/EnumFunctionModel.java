/*
 * Lists the function menu entries as enum constants, each fixed to a string resource, an icon
 * resource and a permission key, with one mutable badge string. getAllFunctionsMap builds a
 * SparseArray keyed by ordinal, so a constant's position in the declaration is its key. Names and
 * permissions repeat: PA_OPEN_CASH alone gates nine entries, and PRE_ORDER and MEAL_ASSIST_RESERVE
 * share a name, so only the constant itself identifies an entry.
 */
package com.talvatia.pay.saas.model;

import android.util.SparseArray;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.PermissionAction;

/**
 * The entries of the function menu: the name shown, the icon, the permission that shows the
 * entry, and the badge text ("" for none).
 */
public enum EnumFunctionModel {
    /**
     * Declaration order sets each ordinal and so each map key: CASHIER is 0, MANUAL_WITHDRAW is 1,
     * and so on down to MEAL_ASSIST_REPORT at 36. Inserting or moving a constant shifts every key
     * after it.
     */
    CASHIER(R.string.shou_yin, R.mipmap.top_icon_menu_cashier, PermissionAction.PA_OPEN_CASH),
    MANUAL_WITHDRAW(R.string.shou_dong_ti_xian, R.mipmap.paytype_cash, PermissionAction.PA_CASH_MANAGEMENT),
    DEBT_ACCOUNTING(R.string.gua_zhang_dan, R.mipmap.paytype_default, PermissionAction.PA_DEBT_ACCOUNTING),
    ORDER_LIST(R.string.ding_dan_1, R.mipmap.order_action_more, PermissionAction.PA_HISTORY_ORDER),
    ORDER_CELL(R.string.ding_dan_xin_xi, R.mipmap.order_action_more, PermissionAction.HOME_ORDER),
    MEMBER(R.string.hui_yuan_1, R.mipmap.customer_vip, PermissionAction.PA_VIP_REGISTER),
    SHIFT_CHANGE(R.string.jiao_jie_ban, R.mipmap.top_icon_menu_change, PermissionAction.PA_SHIFT_CHANGE),
    SHIFT_CHANGE_CHART(R.string.bao_biao, R.mipmap.top_icon_menu_change, PermissionAction.PA_SHIFT_CHANGE),
    PRINT_MANAGER(R.string.da_yin_ji, R.mipmap.ic_printer_logo, PermissionAction.PRINT_MANAGE),
    SELL_OUT(R.string.ku_cun, R.mipmap.product_simple_small, PermissionAction.PA_SELL_OUT),
    PRE_ORDER(R.string.yu_ding, R.mipmap.order_action_change, PermissionAction.PA_BOOK_PRODUCT),
    INVENTORY(R.string.pan_dian, R.mipmap.product_simple_small, PermissionAction.PA_CHECK_STOCK),
    PRODUCT_VAILD_DATE(R.string.shi_pin_xiao_qi, R.mipmap.product_simple_small, PermissionAction.PA_GOOD_VAILD_DATE),
    PRODUCT_STRAP(R.string.chu_huo_dan, R.mipmap.product_simple_small, PermissionAction.PA_STRAP),
    PRINT_LABEL(R.string.biao_qian, R.mipmap.order_action_print, PermissionAction.EDIT_VALID_LABEL),
    PLAT_WRITE(R.string.he_xiao_dan_pin_quan, R.mipmap.order_verity_coupon, PermissionAction.PA_VERITY_COUPON),
    OCTOPUS(R.string.ba_da_tong_zhi_fu_xin_xi, R.mipmap.octopus_logo, PermissionAction.PA_OPEN_CASH),
    EMPLOYEE_CHECK_IN(R.string.check_in_type_on, R.mipmap.default_head, PermissionAction.EMPLOYEE_CHECK_IN),
    TEST(R.string.ce_shi_huan_jing, R.mipmap.ic_launcher, PermissionAction.PA_OPEN_CASH),
    WINE_CUPBOARD(R.string.wine_title_deposit_service, R.mipmap.customer_vip, PermissionAction.PA_OPEN_CASH),
    IN_STOCK(R.string.stock_in_stock, R.mipmap.product_simple_small, PermissionAction.PA_IN_STOCK),
    STOCK_PF(R.string.function_stock_pf, R.mipmap.product_simple_small, PermissionAction.PA_STOCK_QUERY),
    PRODUCT_SHIFT(R.string.stock_shift_stock, R.mipmap.product_simple_small, PermissionAction.PA_SHIFT_STOCK),
    LOGISTICS_MANAGE(R.string.title_logistics_manage, R.mipmap.product_simple_small, PermissionAction.PA_LOGISTICS_MANAGE),
    MAKE_PRODUCE(R.string.function_make_produce, R.mipmap.product_simple_small, PermissionAction.PA_PRODUCE),
    PRODUCE_SPLIT(R.string.function_produce_split, R.mipmap.product_simple_small, PermissionAction.PA_PRODUCE),
    RETURN_PRODUCT(R.string.stock_return_stock, R.mipmap.product_simple_small, PermissionAction.PA_RETURN_STOCK),
    BOOK_PRODUCT(R.string.stock_book_stock, R.mipmap.product_simple_small, PermissionAction.PA_BOOK_PRODUCT),
    GO_TO_SP(R.string.shift_sp, R.mipmap.icon_sp_exit, PermissionAction.PA_OPEN_CASH),
    PRE_PACHAGE(R.string.function_pre_package, R.mipmap.product_simple_small, PermissionAction.PA_PRODUCE),
    SHIPMENT_PRODUCT(R.string.function_shipment, R.mipmap.product_simple_small, PermissionAction.PA_SHIPMENT_STOCK),
    PRODUCT_MANAGER(R.string.shang_pin_guan_li, R.mipmap.product_simple_small, PermissionAction.ADD_PRODUCT),
    MESSAGE_CENTER(R.string.message_center, R.mipmap.order_action_product_notify, PermissionAction.PA_OPEN_CASH),
    WHOLESALE_SALE(R.string.function_wholesale, R.mipmap.product_simple_small, PermissionAction.WHOLESALE_ORDER),
    MEAL_ASSIST_MANAGER(R.string.zhu_can_zhi_fu, R.mipmap.default_head, PermissionAction.PA_OPEN_CASH),
    MEAL_ASSIST_RESERVE(R.string.yu_ding, R.mipmap.default_head, PermissionAction.PA_OPEN_CASH),
    MEAL_ASSIST_REPORT(R.string.bao_biao, R.mipmap.default_head, PermissionAction.PA_OPEN_CASH);

    private final int functionName;
    private final int functionIcon;
    private final String permissionKey;
    /**
     * Each enum constant is a single shared instance, so a badge set through setRedNumber is seen
     * by every reader of that constant in the process. It stays until set again. The field is
     * neither final nor synchronized.
     */
    private String redNumber = "";

    /**
     * Enum constructors are implicitly private, so only the declared constants are ever created.
     */
    EnumFunctionModel(int functionName, int functionIcon, String permissionKey) {
        this.functionName = functionName;
        this.functionIcon = functionIcon;
        this.permissionKey = permissionKey;
    }

    public int getFunctionName() {
        return functionName;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }

    public String getPermissionKey() {
        return permissionKey;
    }

    public String getRedNumber() {
        return redNumber;
    }

    public void setRedNumber(String redNumber) {
        this.redNumber = redNumber;
    }

    /**
     * Every entry, keyed by its position in the menu.
     */
    public static SparseArray<EnumFunctionModel> getAllFunctionsMap() {
        // A new map is built on each call, holding all 37 constants at keys 0 to 36 with no gaps.
        // The values are the shared constants, so their badges stay live.
        SparseArray<EnumFunctionModel> map = new SparseArray<>();
        for (EnumFunctionModel model : values()) {
            map.put(model.ordinal(), model);
        }
        return map;
    }
}
