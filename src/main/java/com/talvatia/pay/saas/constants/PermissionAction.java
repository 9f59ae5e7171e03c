package com.talvatia.pay.saas.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Interface fields are compile-time constants that get inlined into callers, so changing a value
 * means recompiling every user. Codes are not unique: PRINT_TEMPLATE_SHOP and EDIT_TEMPLATE are
 * both "502101", so granting one grants the other.
 */
public interface PermissionAction {

    /* 开钱箱 */
    String PA_OPEN_CASH = "501101";
    /*历史订单*/
    String PA_HISTORY_ORDER = "501102";
    /*查看库存*/
    String PA_CHECK_STOCK = "501103";
    /*门店调货*/
    String PA_SHIFT_STOCK = "501106";
    /*退货*/
    String PA_RETURN_STOCK = "501107";

    /*物流管理*/
    String PA_LOGISTICS_MANAGE = "501108";
    /*生产管理*/
    String PA_PRODUCE = "501109";
    /*穿绳*/
    String PA_STRAP = "501110";
    /*台位取消整单*/
    String PA_DESK_CANCEL_ORDER = "501111";
    /*台位锁定解锁*/
    String PA_DESK_LOCK = "501112";
    /*台位取消整单退全部库存(后台配置)*/
    String PA_DESK_CANCEL_PRODUCT = "501113";
    /*台位分单当前单*/
    String PA_DESK_DISTION = "501114";
    /*台位分单当前单取消整单退库存*/
    String PA_DESK_DISTION_CANCEL = "501115";
    /*台位出品的单再次打印厨通*/
    String PA_DESK_READY_PRINT = "501116";
    /*台位取消整单退部分库存(手工,禁制品)*/
    String PA_DESK_DISTION_ZERO = "501163";
    /*台位订单补单下单*/
    String PA_ORDER_PAY = "501117";
    /*台位去结算*/
    String PA_GO_ORDER_PAY = "501118";
    /*班次切换*/
    String PA_SHIFT_CHANGE = "501119";
    /*订单查询*/
    String PA_QUERY_SHOP_ORDER = "501120";
    /*订单人工售罄*/
    String PA_SELL_OUT = "501121";
    /*清台（损坏，赠送 手工清台）*/
    String PA_CLEAR_TABLE = "501130";
    /*取消待下单金额*/
    String PA_WAIT_ORDER_AMT = "501164";

    /*新增菜品下单*/
    String PA_ADD_DISH_AND_ORDER = "501132";
    /*预定商品*/
    String PA_BOOK_PRODUCT = "501124";
    /*查看隐藏商品*/
    String PA_CHECK_HIDE = "501125";
    String CUSTOM_PRICE_CASHIER = "501180";

    /*授权后结账*/
    String PA_EAT_AFTER_PAY = "501145";
    /*授权后结账 简单版*/
    String PA_EAT_AFTER_PAY_MINI = "501178";

    /*台位抗结账*/
    String PA_ANTI_CHECJK_OUT = "501122";
    /*订单退款*/
    String PA_ORDER_REFUND = "501123";
    /*新作品退款*/
    String PA_ORDER_REPLACE_REFUND = "501170";
    /*退库存还档口*/
    String PA_STOCK_RETURN_CHAHGE_STOCK = "501128";
    /*会员充值退款*/
    String PA_CUSTOMER_RECHARGE_REFUND = "501129";
    /*清0*/
    String PA_CLEAR_ZERO = "501127";

    /*临时收银员*/
    String TEMPORARY_CASHIER = "501168";

    /*挂单*/
    String PA_DESK_CANCEL = "501148";
    /*修改数量*/
    String PA_CART_EDIT_COUNT = "501147";
    /*转菜*/
    String PA_TRANSFER_DISH = "501143";
    /*换桌*/
    String PA_CHANGE_TABLE = "501149";
    /*开台*/
    String PA_OPEN_TABLE = "501131";
    /*创建并保存订单*/
    String PA_CREATE_ORDER_AND_NO_PRINT = "501144";
    /*是否可以手动选择营业员*/
    String PA_SELECT_CASHIER = "501141";
    /*已日结的班次增加充值金额*/
    String PA_SHIFT_CHANGE_RECHARGE = "501137";
    /*员工充值*/
    String PA_RECHARGE = "501136";
    /*删除购物车商品*/
    String CART_REMOVE_PRODUCT = "501156";

    /*重印小票*/
    String PRINT_RE_TICKET_PRINT = "501173";

    /*挂单*/
    String CANCEL_PENDING_ORDER = "501157";

    /*税率费率手工输入*/
    String TAX_FEE_MANUAL_INPUT = "501174";

    /*现金管理*/
    String PA_CASH_MANAGEMENT = "501175";

    /*收银设置中债权核算开关*/
    String PA_DEBT_ACCOUNTING = "501176";

    /*没有零售订单出库预览的权限*/
    String NO_ORDER_OUT_OF_STOCK = "501181";

    /*员工check in*/
    String EMPLOYEE_CHECK_IN = "501611";
    /*员工手动记录check in*/
    String EMPLOYEE_MANUAL_CHECK_IN = "50161101";
    /*员工绑定银行卡*/
    String EMPLOYEE_BIND_CARD = "50161102";
    /*员工发工资记录*/
    String EMPLOYEE_RECORD_QUERY = "50161103";

    /*库存查询*/
    String PA_STOCK_QUERY = "501104";
    /**
     * Same value as PA_STOCK_IN_SHOW_STOCK ("501140"), so both names check one permission and
     * can't be granted separately.
     */
    String PA_STOCK_COUNT_SHOW = "501140";

    /*调货单差异 预检 库存查询*/
    String PA_STOCK_IN_SHOW_STOCK = "501140";
    /*调货单差异 预检 成本单价*/
    String PA_STOCK_IN_SHOW_PRICE = "501138";

    /*添加库存，盘点 显示批次到期时间*/
    String PA_GOOD_VAILD_DATE = "000010";

    String PA_SHIPMENT_EDIT_PRICE = "600114";

    /**
     * An eight-digit code that begins with PA_SHIFT_CHANGE's "501119"; it is still a separate
     * string of its own.
     */
    String PER_PAYMENT_AMT = "50111901";

    /*STOCK-盘点*/
    String PA_IN_STOCK = "501105";

    /*STOCK-直出*/
    String PA_IN_STOCK_IMMEDIATE = "501201";

    /*STOCK-直出-直拨*/
    String PA_SHIPMENT_STOCK = "501203";

    /*零售转批发-审核*/
    String RETAIL_WHOLESALE_AUDIT = "501205";

    /*零售转批发-驳回*/
    String RETAIL_WHOLESALE_AUDIT_CANCEL = "501206";

    /*新批发单*/
    String WHOLESALE_ORDER = "501207";

    /*强制更新模板*/
    String FORCE_UPDATE_TEMPLATE = "60040101";

    /*支付后可修改订单支付方式*/
    String ORDER_CHANGE_PAY_TYPE = "501404";

    /*------------------设置------------------*/

    /*打印管理总*/
    String PRINT_MANAGE = "502000";

    /*收银设置*/
    String PRINT_TEMPLATE_SETTING = "502100";
    /*小票模板*/
    String PRINT_TEMPLATE_SHOP = "502101";
    /*小票模板-改绑*/
    String EDIT_TEMPLATE = "502101";
    /*是否有添加含会员 小票模版的权限*/
    String PRINT_TEMPLATE_MAIN_SHOP = "502102";

    /* 是否有分享模版的权限 */
    String PRINT_TEMPLATE_SHARE = "600401";

    /*换卡功能 编辑带面值 有效期卡*/
    String EDIT_VALID_LABEL = "502200";
    String EDIT_VALID_DATA = "502201";

    /*------------------H5报表------------------*/
    /*H5报表权限*/
    List<String> H5_PERMISSION_List = Arrays.asList(new String[]{"501811", "501831", "501851", "501853"});
    /**
     * H5_PERMISSION_List above repeats these four literals instead of referencing the constants,
     * so a value changed here must also be changed there. Arrays.asList makes that list
     * fixed-size: add and remove throw.
     */
    String H5_YYBB_DDMGRZ = "501811";       //预约管理即订单管理日志
    String H5_SKBB_ZFSKMX = "501831";       //支付收款明细
    String H5_SPBB_ZPMXBB = "501851";       //商品明细表
    String H5_TCMXBB = "501853";            //套餐明细表

    /*------------------会员------------------*/
    String PA_VIP_REGISTER = "501301";
    String PA_VIP_CHANGE_LEVEL = "501302";
    String PA_VIP_PHONE_MASK = "501305";
    String PA_VERITY_COUPON = "501307";
    String PA_VIP_REFUND_CARD = "501308";
    String EDIT_VIP_POINT = "501309";
    String PA_VIP_MERGE = "501310";

    /*会员首页 展示会员信息*/
    String HOME_SHOW_VIP = "501306";
    /*支付页 展示会员信息*/
    String ORDER_PAY_SHOW_VIP = "501316";

    /*员工访问会员信息时，控制账户盈亏的显示*/
    String PA_VIP_MARK = "501139";

    /*解绑会员手机号*/
    String UNBIND_VIP_PHONE = "501135";

    /*首页 展示 快速接待入口*/
    String HOME_ORDER = "501401";
    /*APP 查看商品毛利率 */
    String PA_PRODUCT_SHOW_GROSS_PROFIT_RATE = "501504";
    /*APP 查看商品成本价 */
    String PA_PRODUCT_SHOW_COST_PRICE = "501503";

    /*商品新增 */
    String ADD_PRODUCT = "501133";
    /*商品修改 */
    String EDIT_PRODUCT = "501134";

    /*展示测试订单 */
    String SHOW_TEST_ORDER = "501402";

    /*多班次查询营业额 */
    String QUERY_SHIFT_CHANGE = "501142";

    String WINE_CUPBOARD = "501602";
}
