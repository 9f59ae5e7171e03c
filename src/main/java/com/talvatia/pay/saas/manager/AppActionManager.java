/*
 * Records cashier actions. Each public method builds a message and passes it to record. record
 * fills an AppActionModel with the type, message, table id, action id, cashier id and optional
 * JSON, then saves it through SqliteProductManager. Each call also appends a timestamped line to a
 * bounded in-memory deque, which getActionLog returns as text. The deque has its own lock, while
 * the database save runs outside that lock.
 */
package com.talvatia.pay.saas.manager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.AppActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 收银员操作记录：每条操作存入本地（操作记录页查询），最近的操作同时留在内存中，上传日志时一并写入。
 * 操作类型：1 启动，2 登录，3 商品同步，5 优惠计算，9/11 打印模板，13-16 购物车商品，
 * 500 点击，1001 订单，1502 打印，2000-2004 桌台。
 */
public class AppActionManager {

    public static final int ACTION_CLICK = 500;
    public static final int ACTION_DEVICE = 8;
    public static final int ACTION_ORDER = 1001;
    public static final int ACTION_ORDER_PAY = 1002;
    public static final int ACTION_ORDER_REFUND = 1003;
    public static final int ACTION_TABLE_CHANGE = 2003;

    /**
     * Caps the in-memory lines only. The database records are not limited by this value.
     */
    private static final int MAX_LOG = 300;
    private static final AppActionManager instance = new AppActionManager();

    private final ArrayDeque<String> recentLog = new ArrayDeque<>(MAX_LOG);

    public static AppActionManager getInstance() {
        return instance;
    }

    private AppActionManager() {
    }

    /**
     * tableId, actionId and json may each be null. Only the actionType and msg always appear in
     * the in-memory line.
     */
    private void record(int actionType, String msg, String tableId, String actionId, Object json) {
        AppActionModel model = new AppActionModel(actionType);
        model.setMsg(msg);
        model.setTalvatiaTableId(tableId);
        model.setActionId(actionId);
        UserModel user = LoginCtrl.getInstance().getUserModel();
        // With no logged-in user, the cashier id is stored as an empty string rather than null.
        model.setCashierId(user == null ? "" : user.getCashierId());
        // A String is stored as it is, any other object is converted to JSON by ObjectJsonMapper,
        // and null stays null.
        model.setJson(json == null ? null : (json instanceof String ? (String) json : ObjectJsonMapper.toJson(json)));
        String line = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()) + " [" + actionType + "] " + msg;
        synchronized (recentLog) {
            // Once the deque holds 300 lines, the oldest is dropped first, so it never grows past
            // MAX_LOG.
            if (recentLog.size() >= MAX_LOG) {
                recentLog.pollFirst();
            }
            recentLog.addLast(line);
        }
        // A failed save is logged and swallowed. The memory line is already added, so getActionLog
        // can list actions that the database lacks.
        try {
            SqliteProductManager.getInstance().saveOrUpdateAppActionModel(model);
        } catch (Exception e) {
            XLog.e("保存操作记录失败 " + line, e);
        }
    }

    /**
     * Example: success gives " success", code 500 with msg "timeout" gives " fail(500) timeout",
     * and null gives an empty suffix.
     */
    private static String result(HttpStatus status) {
        if (status == null) {
            return "";
        }
        return status.success ? " success" : " fail(" + status.code + ") " + status.msg;
    }

    public void actionApp(int actionType, String msg) {
        record(actionType, msg, null, null, null);
    }

    public void click(String title) {
        record(ACTION_CLICK, title, null, null, null);
    }

    public void deviceAction(String msg) {
        record(ACTION_DEVICE, msg, null, null, null);
    }

    public void actionProduct(int actionType, CartProductModel cartProductModel) {
        // A null cart product is logged as "clear" with no action id. Otherwise the goods id
        // becomes the action id.
        String msg = cartProductModel == null ? "clear" : cartProductModel.getProductModel().getGoodsName() + " x" + cartProductModel.getCount();
        record(actionType, msg, null, cartProductModel == null ? null : String.valueOf(cartProductModel.getGoodsId()), null);
    }

    public void actionPrintTemplate(int actionType, String... templateTypes) {
        record(actionType, "template " + Arrays.toString(templateTypes), null, null, null);
    }

    public void actionTable(int actionType, DeskInfoModel deskInfo, OrderModel orderModel, HttpStatus status) {
        // Example: table "A1", order 123 and a failed status give "A1 order=123 fail(...) ...".
        // Each missing part is left out.
        String msg = (deskInfo == null ? "" : deskInfo.getTableNm())
                + (orderModel == null ? "" : " order=" + orderModel.getOrderNoStr()) + result(status);
        record(actionType, msg, deskInfo == null ? null : deskInfo.getTermId(), orderModel == null ? null : orderModel.getOrderNoStr(), null);
    }

    public void actionTable(int actionType, List<DeskInfoModel> deskList, HttpStatus status) {
        StringBuilder names = new StringBuilder();
        if (deskList != null) {
            for (DeskInfoModel desk : deskList) {
                // Table names are joined with spaces, and the trailing space is trimmed.
                names.append(desk.getTableNm()).append(' ');
            }
        }
        record(actionType, names.toString().trim() + result(status), null, null, null);
    }

    public void actionTableChange(DeskInfoModel fromTable, DeskInfoModel targetTable, HttpStatus status) {
        String msg = (fromTable == null ? "" : fromTable.getTableNm()) + " -> " + (targetTable == null ? "" : targetTable.getTableNm()) + result(status);
        record(ACTION_TABLE_CHANGE, msg, targetTable == null ? null : targetTable.getTermId(), null, null);
    }

    public void actionOrder(int actionType, OrderModel orderModel, HttpStatus status) {
        String orderNo = orderModel == null ? "" : orderModel.getOrderNoStr();
        record(actionType, "order=" + orderNo + result(status), null, orderNo, null);
    }

    public void actionOrder(HttpUri httpUri, OrderParams orderParams, OrderModel orderModel, HttpStatus status) {
        String orderNo = orderModel == null ? "" : orderModel.getOrderNoStr();
        record(ACTION_ORDER, httpUri + " order=" + orderNo + result(status), null, orderNo, orderParams);
    }

    /**
     * 退款
     */
    public void actionOrder(OrderModel orderModel, RufendOrderParams params, HttpStatus status) {
        // params is read even when orderModel is given, so it must not be null. Its orderNo is
        // used only when orderModel is null.
        String orderNo = orderModel == null ? params.orderNo : orderModel.getOrderNoStr();
        record(ACTION_ORDER_REFUND, "refund order=" + orderNo + " amt=" + params.refundAmt + result(status), null, orderNo, params);
    }

    public void actionOrderPay(HttpParams httpParams, HttpStatus status, MemberInfoModel memberInfoModel) {
        String member = memberInfoModel == null ? "" : " member=" + memberInfoModel.getPhone();
        // The request parameters are stored as their toString text, which record keeps unchanged
        // because it is a String.
        record(ACTION_ORDER_PAY, "pay" + member + result(status), null, null, httpParams == null ? null : httpParams.toString());
    }

    /**
     * 最近的操作记录，每条一行
     */
    public String getActionLog() {
        StringBuilder sb = new StringBuilder();
        // Copies the lines under the same lock that record uses, since ArrayDeque is not
        // thread-safe. Lines come out oldest first.
        synchronized (recentLog) {
            for (String line : recentLog) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }
}
