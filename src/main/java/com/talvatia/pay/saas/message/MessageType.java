package com.talvatia.pay.saas.message;

/**
 * Codes are compared by int value, so each must stay distinct. Two constants with the same number
 * could not be told apart.
 */
public interface MessageType {
    /**
     * The running sequence goes 0 to 108 without gaps. A new code takes the next free number,
     * which must stay below NETWORK_STATUS.
     */
    int LOGOUT = 0;
    int MAIN_HIDE_SPLASH = 1;
    int LOGIN = 2;
    int MODEL = 3;
    int LEFT_MENU = 4;
    int TOP_MENU = 5;
    int MQTT_STATUS = 6;
    int UPDATE_PRODUCT = 7;
    int SHOP_CART = 8;
    int ORDER_REFRESH_ALL_CALC_AMT = 9;
    int SHOW_PRODUCT_INFO = 10;
    int SHOW_BANNER = 11;
    int SHOP_CART_CALC_DISCOUNT = 12;
    int APP_CALC_ORDER = 13;
    int SHOW_ORDER_PAY_VIEW = 14;
    int NEW_ORDER = 15;
    int MSG_MIN_NEW_ORDER = 16;
    int WAIT_SCAN_PAY = 17;

    int CANCEL_SCAN_PAY = 18;
    int UPDATE_QR_PAY_CODE = 19;
    int QR_PAY_RESULT_CODE = 20;
    int SEARCH_PRODUCT_SHOW = 21;

    int SEARCH_PRODUCT_HIDE = 22;
    int DEVICE_BIND_SUCCESS = 23;
    int CONFIG_SYNC_SUCCESS = 24;
    int CONFIG_CHANGE = 25;
    int CONFIG_AI_MATCH_CHANGE = 26;
    int ADD_CART_MODEl = 27; //添加快捷购模板
    int DELETE_CART_MODEl = 28; //删除快捷购模板
    int CART_SELECT_DETAIL_NO = 29; //快捷购模板选中小票显示
    int REQUEST_UPDATE_ALL_PRODUCT = 30; //同步商品数据
    int UPDATE_LOCAL_PRODUCT_COUNT = 31;// 更新本地商品数量


    int GO_CASHIER_HOME = 32; // 左侧展示首页
    int DESK_LOAD_ALL = 33; //桌台全刷
    int DESK_SELECT = 34; //桌台点击
    int DESK_SELECT_PRODUCT = 35; // 售卖页选择商品
    int DESK_UPDATE_INFO = 36; // 桌台信息刷新
    int DESK_RESERVE_OPEN = 37; // 桌台预约开启
    int DESK_RESERVE_EDIT = 38; // 桌台预约编辑
    int GO_RETAIL_HOME = 39; // 首页
    int SELECT_CASHIER_INFO = 40; // 展示商品 出售中
    int GO_PAY_VIEW = 41; // 结账
    int PRINT_ALL_PRODUCTS = 42; // 打印所有手动数据
    int VERIFY_SHOP_PWD = 43; // 校验当前登录人老板密码
    int SYNC_SHOP_DATA = 44; // 商品同步

    int TICKET_PRINT_CAN_USE_NUM = 45; //同步小票今日打印可使用次数
    int BANNER_SETTING_UPDATE = 46; //首页广告设置更新
    int UPDATE_CELL_COUNT = 47;

    int SET_DEVICE_UNBIND_UPDATE = 48; //设备解绑更新
    int ADD_SELL_OUT_RPODUCT = 49; //添加售罄商品
    int UPDATE_SELL_OUY_PRODUCT = 50;//更新售罄商品列表
    int UPDATE_PRODUCT_SPEC_SELL_ONE = 51; //更新商品规格售罄状态,单个
    int UPDATE_PRODUCT_SPEC_SELL_MORE = 52; //更新商品规格售罄状态,批量
    int TOP_NOTIFY_MESSAGE = 53; //全局数据统一刷
    int UPDATE_PRINT_ERROR_COUNT = 54; //更新本地打印错误的数量

    int CUSTOMER_MESSAGE_CALL = 55; // 展示前台消息
    int WX_SUPPORT_FACE_PAY = 56; //是否支持人脸支付
    int ORDER_ERROR_LIST = 57; // 查询异常任务列表（即调起富掌柜）
    int RESERVE_DESK_LIST = 58; // 点击获取预约列表
    int CAMERA_TAKE = 59; // 点击拍照
    int CAMERA_VIEW_SHOW = 60; // 显示拍照界面

    int PRESENTATION_VIP_INFO_SHOW = 61; // 会员信息展示
    int PRESENTATION_VIP_INFO_HIDE = 62; // 会员信息不展示
    //------------- 结账后， 前台会员充值----------

    int NOT_PAY_SUCCESS = 63; // 未支付成功

    int SEND_PAY_CODE = 64; // 点击发起支付

    int PRESENTATION_VIP_CHARGE = 65; // result 签单结果 vip充值
    int PRESENTATION_VIP_CHARGE_HIDE = 66; // 关闭页面
    //----------------------------------------
    int STORE_INVAILED = 67; // 店铺失效

    int MSG_NOTICE = 68; // 消息公告

    int DIFF_TIME_LONG = 69; // 时差过长
    // 订单收款成功（主要业务逻辑是刷新首页）
    int ORDER_PAY_SUCCESS = 70;

    int CUSTOMER_CHANGE = 71; // 会员信息发生变化
    // 变更为展示纯订单模式
    int ORDER_DIS_CHANGE = 72;

    int SHOW_FIRST_PRODUCT_LIST = 73; // 展示出售中
    int HIDE_FIRST_PRODUCT_LIST = 74; // 隐藏出售中
    // 商品过期效期提醒
    int PRODUCT_VAILD_EXPIRD = 75;

    int PRINT_SALES_GOODS_LIST = 76; // 打印销售商品列表

    int PRINT_UNIT_STATICS_LIST = 77; // 打印单小票明细

    int SHIFT_BUSINESS_DATA_CHANGE = 78; // 当日数据有变化，刷新本地数据

    int SHIFT_BUSINESS_TAKEOFF_CHANGE = 79; // 当日轧账更新

    int SHIFT_NEXT_DAY_REFUND_DATA = 80; // 更新日结明细数据

    int PRINT_PEROID_STATICS_LIST = 81; // 打印时段人数列表

    int UPDATE_SHIFT_FINANCE = 82; // 获取经营数据

    int PRINT_GL_LIST = 83; // 下载模板并打印

    int SHIFT_REPEAT_PAY = 84; // 收款组件点击二维码按钮

    int REFRESH_TEMPLATE = 85; // 刷新模板
    int REFRESH_RESERVE = 86; // 需要刷新预约信息

    int PRINT_LABEL = 87; // 打印标签

    int PRINT_PRE_LABEL = 88; // 打印前置标签
    int EDIT_PRINT_LABEL = 89; // 编辑打印标签

    int CLEAR_PRINT_LABEL = 90; // 清除标签中间的选择
    int CUSTOMER_ORDER_DETAIL = 91; // 某个订单的最新状态
    int PRINT_ORDER_CHANNEL = 92; // 打印某个渠道
    int REFRESH_RESERVE_COUNT = 93; // 预约数量发生变
    int LAST_ORDER_CHANGE = 94; // 最后一笔订单有变化
    int WHOLES_SALE_ORDER_UPDATE = 95; // 批发订单更新

    int REFUND_MEMBER_GIFT_CARD = 96; // 赠送卡退款需要请求服务器

    int GOODS_COUPON_CONSUME_SUCCESS = 97; // 票券消耗成功
    int MEAL_ASSIST_CAMERA_RESULT = 98; // 备餐摄像头结果
    int MEAL_ASSIST_CAMERA_LOGIN_RESULT = 99; // 备餐摄像头登录结果
    int SELL_OUT_RECOVERY_REMIND = 100; // 售罄恢复提醒

    int PRESENTATION_PAY_RESULT = 101; // 支付结果
    /**
     * TicketTypeMessage always sets its what to this code.
     */
    int PRESENTATION_TICKET_CONFIRM = 102; // 小票确认
    int PRESENTATION_EMAIL_INPUT_SHOW = 103; // 显示邮箱输入
    int PRESENTATION_TIP_CHANGE = 104; // 小费变更
    int PRESENTATION_SIGNATURE_DONE = 105; // 签名完成

    int PRESENTATION_TIP_SELECT_SHOW = 106; //显示小费选择界面

    int PRESENTATION_TIP_SELECT_HIDE = 107; //隐藏小费选择界面

    int POS_PAY_INTERRUPTED = 108; // pos支付被中断

    /**
     * 999 sits outside the running sequence. Codes appended to the sequence must stop short of it.
     */
    int NETWORK_STATUS = 999; // 网络状态

}
