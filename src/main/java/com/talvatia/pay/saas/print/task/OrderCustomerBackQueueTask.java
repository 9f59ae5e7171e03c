/*
 * Builds kitchen tickets, customer tickets and kitchen labels for one order action, then sends
 * them. The action code and the constructor that was used decide which products print and which
 * switches are on. work() runs init(), which loads the product list and the printer map, and then
 * onWork(). onWork() marks the print state as printing, splits products into add and delete lists,
 * prunes printers, and renders tickets into three buffers that workPrintList() sends at the end.
 * workOrderModel, detailList and the add and delete lists are shared fields; they are pointed at a
 * sub-order while its tickets render and restored afterwards.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.GroupOrderListModel;
import com.talvatia.pay.saas.model.OrderPrintModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.TypeProductListModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 名称: 打印队列任务（客单+后厨）
 */
public class OrderCustomerBackQueueTask extends OrderBaseTask {

    /**
     * 后厨按整单一张打印的操作类型
     */
    public static final List<String> ONE_ORDER_CUT_LIST = Arrays.asList(
            "ca_1"
            , "501149"
            , "ca_23"
            , "501143"
            , "ca_30"
            );

    /**
     * Action code that drives orderCheck's switch, the titles and templates in checkPrintTemplate,
     * and whole-order mode through ONE_ORDER_CUT_LIST. It must not be null when orderCheck runs,
     * because a switch on a null String throws NullPointerException.
     */
    private String actionType;
    /**
     * Print-state type passed to findPrintState. It starts at 1 and init sets it to 4 for refund
     * orders and for cancelled third-party orders. checkDoublePrint reads it before
     * checkPrintTemplate can set it to 4 for a delete pass.
     */
    private int printType = 1;
    /**
     * Set by printProductList once any product line is written to a customer ticket.
     * printCustomerTicket buffers its ticket only while this is true. Nothing in this class resets
     * it during the task.
     */
    private boolean isHasProductList = false;

    /**
     * 是否发起通知单（通知单不区分是否打印ticket）
     */
    private boolean isNotify = false;

    /**
     * 重打部分商品，传入的商品ID列表
     */
    List<String> detailNoList;
    /**
     * 订单商品列表
     */
    List<OrderProductModel> detailList;
    /**
     * 新增商品列表
     */
    List<OrderProductModel> addProductList;
    /**
     * 删除的商品列表
     */
    List<OrderProductModel> deleteProductList;

    /**
     * Printers keyed by UUID string, built in init. checkCanPrint removes printers that cannot
     * print over the network or are not bound to the order's table, and merges in notify printers
     * for notify tickets. checkPrintDevice and notify printing then read the pruned map.
     */
    HashMap<String, PrintDeviceModel> printMap;

    /**
     * 当前处理的订单（主订单或子订单）
     */
    protected OrderModel workOrderModel;

    /**
     * Add and delete lists of each sub-order, built once per task.
     */
    private final HashMap<OrderModel, List<List<OrderProductModel>>> subOrderLists = new HashMap<>();

    /**
     * 未称重菜品是否打印后厨单
     */
    private boolean printBackNoConfirmWeightDish = SSAppConfig.getTicketConfig().isPrintBackNoConfirmWeightDish();
    /**
     * 等叫菜品是否打印后厨单
     */
    private boolean printBackWaitMakeDish = SSAppConfig.getTicketConfig().isPrintBackWaitMakeDish();

    /**
     * 已发起打印的商品（特别说明：任何打印（ticket，label）只要发起了，都需要加记录）
     */
    HashSet<OrderProductModel> printProductList = new HashSet<>();

    /**
     * 等叫不打印后厨的商品列表
     */
    List<OrderProductModel> waitMakeNoBackPrintList = new ArrayList<>();

    /**
     * 打印开关由外部传入，不再读取配置
     */
    boolean isUseParamChecked = false;

    /**
     * 按照配置，是否打印后厨
     */
    boolean isPrintBackTicket = false;
    /**
     * 是否打印客单
     */
    boolean isPrintCustomerTicket = false;
    /**
     * 当前后厨打印是否为新增商品
     */
    boolean isAddProductList = false;
    /**
     * 删除商品是否打印后厨
     */
    boolean isPrintDelBackTicket = false;
    /**
     * 删除商品是否打印客单
     */
    boolean isPrintDelCustomerTicket = false;
    /**
     * 补打菜
     */
    boolean isReplenish = false;
    boolean isCancelOrder = false;
    /**
     * 是否只保留本机操作的商品
     */
    boolean checkTermId = false;
    /**
     * 是否修改了商品
     */
    boolean hasUpdateProduct = false;
    boolean cashierIdFromDish = true;
    /**
     * 打印模板
     */
    String backTemplastType;
    /**
     * 重餐本地机器id
     */
    String localTermId;
    /**
     * 重餐标志
     */
    boolean isHeavy;
    /**
     * 后厨小票标题
     */
    String backTicketTitle = "";
    /**
     * 后厨小票
     */
    List<TicketPrintBean> backTicketList = new ArrayList<>();
    /**
     * 后厨云打印小票
     */
    List<TicketPrintBean> cloudBackTicketList = new ArrayList<>();
    /**
     * 客单小票
     */
    List<TicketPrintBean> customerTicketList = new ArrayList<>();

    /**
     * True only for the list-only constructor. It makes defaultAddProductList split the passed
     * list by isDelete without applying ID filters. Action ca_24 clears it so the named IDs are
     * used instead.
     */
    private boolean isPatchAction;
    /**
     * When true, checkDoublePrint throws if the stored state does not allow printing, which ends
     * the task before any list is built.
     */
    private boolean autoPrint;
    /**
     * Previous table name, set only by the table-change constructors. It is passed to printTeam
     * and printChangeDesk for every ticket and is null for the other constructors.
     */
    private String oldTableNm;

    /**
     * 补打单
     */
    public OrderCustomerBackQueueTask(String action, OrderModel orderModel, List<OrderProductModel> list) {
        this.orderModel = orderModel;
        this.detailList = list;
        this.actionType = action;
        // No print switch is set here. orderCheck turns switches on for the explicit action codes,
        // and the default action reads them from the ticket config.
        isPatchAction = true;
    }

    /**
     * 重打部分商品（界面主动补打）
     *
     * @param idList 需要重打的商品ID
     */
    public OrderCustomerBackQueueTask(String action, OrderModel orderModel, List<String> idList, boolean printBack, boolean printCustomer) {
        this.actionType = action;
        this.orderModel = orderModel;
        this.detailNoList = idList;
        // The add and delete switches for each ticket kind take the same value, so added and
        // deleted products follow one choice. isUseParamChecked keeps them from being replaced by
        // config values later.
        isPrintDelBackTicket = printBack;
        isPrintBackTicket = printBack;
        isPrintDelCustomerTicket = printCustomer;
        isPrintCustomerTicket = printCustomer;
        isUseParamChecked = true;
    }

    /**
     * 自动发起打印，检查打印内容
     *
     * @param isPrintCheckUpdate 是否检测重复打印
     * @param idList             需要打印的商品ID
     */
    public OrderCustomerBackQueueTask(
            String action
            , OrderModel orderModel
            , boolean isPrintCheckUpdate
            , List<String> idList
    ) {
        this.actionType = action;
        this.orderModel = orderModel;
        // isPrintCheckUpdate becomes the duplicate-print guard. All switches stay false here, for
        // orderCheck or the ticket config to set.
        autoPrint = isPrintCheckUpdate;
        detailNoList = idList;
    }

    /**
     * 重打整个订单（界面主动补打）
     *
     * @param printBack     是否打印后厨
     * @param printCustomer 是否打印客单
     */
    public OrderCustomerBackQueueTask(String action, OrderModel orderModel, boolean printBack, boolean printCustomer) {
        this.actionType = action;
        this.orderModel = orderModel;
        isPrintDelBackTicket = printBack;
        isPrintBackTicket = printBack;
        isPrintDelCustomerTicket = printCustomer;
        isPrintCustomerTicket = printCustomer;
        // With no detailNoList, defaultAddProductList prints every non-deleted product of the
        // order on this path.
        isUseParamChecked = true;
    }

    /**
     * 换台打印
     *
     * @param oldTableNm                原桌台名称
     * @param orderProducts             打印商品的列表
     * @param printCustomerChangeTicket 是否打印客单
     */
    public OrderCustomerBackQueueTask(
            String action
            , String oldTableNm
            , OrderModel orderModel
            , List<OrderProductModel> orderProducts
            , boolean printCustomerChangeTicket
    ) {
        this.oldTableNm = oldTableNm;
        this.orderModel = orderModel;
        this.detailList = orderProducts;
        this.actionType = action;
        // Only the customer switches follow the argument, and isUseParamChecked stays false.
        // Kitchen printing therefore depends on orderCheck, and checkCanPrint reads both delete
        // switches from the config.
        isPrintDelCustomerTicket = printCustomerChangeTicket;
        isPrintCustomerTicket = printCustomerChangeTicket;
    }

    /**
     * 换台打印
     *
     * @param oldTableNm       原桌台名称
     * @param printProductList 打印商品的列表
     * @param printBack        是否打印后厨
     * @param printCustomer    是否打印客户
     */
    public OrderCustomerBackQueueTask(
            String action
            , String oldTableNm
            , OrderModel orderModel
            , List<OrderProductModel> printProductList
            , boolean printBack
            , boolean printCustomer
    ) {
        this.oldTableNm = oldTableNm;
        this.orderModel = orderModel;
        this.detailList = printProductList;
        this.actionType = action;
        // Unlike the other table-change constructor, the delete switches stay false while
        // isUseParamChecked is true, so deleted products get only a print record and no ticket.
        this.isPrintBackTicket = printBack;
        this.isPrintCustomerTicket = printCustomer;
        isUseParamChecked = true;
    }

    @Override
    protected String getInvoiceName() {
        // Only kitchen add tickets use template 03. The title is backTicketTitle plus a
        // whole-order or split suffix chosen by devicePrintType, which printBackTicket sets to 00
        // for whole-order mode. Example: with printer mode 01, the result is the title followed by
        // the fen_dan string, with a space between only when isChangeLanguage is set.
        if ("03".equals(backTemplastType)) {
            return backTicketTitle + (SettingConst.isChangeLanguage ? " " : "") + getString("00".equals(devicePrintType) ? R.string.zheng_dan : R.string.fen_dan);
        }
        return super.getInvoiceName();
    }

    @Override
    protected boolean isInvoiceReprint() {
        // isReplenish is set only by action ca_24, so only those add tickets count as a reprint.
        return isReplenish && "03".equals(backTemplastType);
    }

    @Override
    public void work() {
        // Retail builds return before init, so printEnd is not reached on this path either.
        if (SettingConst.isRetailApp) {
            XLog.d("PrintQueueTask 零售不支持打印");
            return;
        }
        if (orderModel.isMiniFastOrder() || orderModel.isGroupCreditCancel()) {
            XLog.d("PrintQueueTask 快速买单/批量销账子订单，不打印后厨/客单");
            return;
        }
        // Exceptions from init or onWork are logged and swallowed so that printEnd still runs.
        // Buffered tickets go out only if onWork reached its last step.
        try {
            //初始化商品列表
            init();
            //验证和检测打印状态
            onWork();
        } catch (Exception e) {
            XLog.d("PrintQueueTask 执行任务失败", e);
            DeviceLogUtils.packageLog(logInfo, "执行任务失败：" + e.getMessage());
        }
        //任务打印结束
        printEnd();
    }

    /**
     * Must run before onWork, because later steps read workOrderModel, localTermId, isHeavy, the
     * working lists and printMap set here.
     */
    protected void init() {
        // Rendering starts on the main order; printBackTicket and addOneOrderCut later point this
        // at sub-orders.
        workOrderModel = orderModel;
        //本机器ID
        localTermId = LoginCtrl.getInstance().getUserModel().getTermId();
        isHeavy = orderModel.isHeavyOrder();
        //未传入商品时，使用订单的商品
        if (detailList == null) {
            // Copied so that filtering and reordering act on this task's list instead of the
            // order's own list object.
            detailList = new ArrayList<>(orderModel.getDetailList());
        }
        // Heavy orders read table info while printing. It is looked up only when the caller has
        // not already supplied one.
        if (isHeavy && printDeskInfoModel == null) {
            printDeskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(orderModel.getTableTalvatiaId());
        }
        //基础过滤商品
        baseFilterProductList(detailList);
        // Sized to detailList as an upper bound; checkOrderProductList fills both lists during
        // onWork.
        addProductList = new ArrayList<>(detailList.size());
        deleteProductList = new ArrayList<>(detailList.size());
        DeviceLogUtils.packageLogStart(logInfo, "客单+后厨 actionType=" + actionType + " 订单=" + orderModel + " 关联打印机情况，子订单数量=" + orderModel.getPtOrderList().size());
        DeviceLogUtils.packageLog(logInfo, "detailNoList=" + detailNoList);
        DeviceLogUtils.packageLog(logInfo, "detailList=" + detailList);
        if (isUseParamChecked) {
            DeviceLogUtils.packageLog(logInfo, "isUseParamChecked=true 外部配置 isPrintBackTicket=" + isPrintBackTicket + " isPrintCustomerTicket=" + isPrintCustomerTicket + " isPrintDelBackTicket=" + isPrintDelBackTicket + " isPrintDelCustomerTicket=" + isPrintDelCustomerTicket);
        }
        // Refund orders and cancelled third-party orders use print-state type 4 in
        // checkDoublePrint.
        if (orderModel.isRefundOrder() || (orderModel.isThirdOrder() && orderModel.isCancelOrder())) {
            printType = 4;
        }
        //解析打印机列表
        printMap = TicketHelps.getPrintDeviceMap(orderModel);
    }

    /**
     * 重载订单
     *
     * @param orderModel 子订单
     */
    private void reInitDetailList(OrderModel orderModel) {
        // Points the working fields at a sub-order and rebuilds its add and delete lists by
        // running checkOrderProductList again. This replaces the main order's lists, so a caller
        // that needs them back must save and restore the fields, as printBackTicket does.
        // orderCheck also runs again and may reassign print switches and flags.
        workOrderModel = orderModel;
        detailList = new ArrayList<>(workOrderModel.getDetailList());
        //基础过滤商品
        baseFilterProductList(detailList);
        addProductList = new ArrayList<>(detailList.size());
        deleteProductList = new ArrayList<>(detailList.size());
        //新增和删除的商品做初始化关联打印机的信息
        try {
            // Failures are printed and ignored, and the sub-order keeps whatever partial lists
            // were built before the throw.
            checkOrderProductList();
            productListInit(addProductList);
            productListInit(deleteProductList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceLogUtils.packageLogStart(logInfo, "reInitDetailList 订单信息=" + workOrderModel);
        DeviceLogUtils.packageLog(logInfo, "detailList=" + detailList);
        DeviceLogUtils.packageLog(logInfo, "打印新增的商品  add.size=" + addProductList.size() + " 打印删除的商品 delete.size=" + deleteProductList.size());
    }

    /**
     * The order is fixed. The state is marked printing first, then the lists are built, then
     * tickets are rendered into buffers, and only then are the buffers sent. A throw from any step
     * skips every step after it.
     */
    protected void onWork() throws Exception {
        checkDoublePrint();
        checkOrderProductList();
        checkCanPrint();
        workPrintList();
    }

    /**
     * 配置真正打印模板
     *
     * @param isAdd 是否为新增商品
     */
    private void checkPrintTemplate(boolean isAdd) {
        // Runs at the start of each startPrintProduct call, so the add pass and the delete pass
        // each get their own template and title. isAddProductList records which pass is running
        // for the sub-order lookup in printBackTicket.
        isAddProductList = isAdd;
        if (!isAdd) {
            // A delete pass always uses template 04 with the refund title, and printType is set to
            // 4.
            backTemplastType = "04";
            backTicketTitle = getString(R.string.order_print_ticket_refund);
            printType = 4;
        } else {
            // Title precedence for adds: dian_cai by default, yu_ding for basket bookings, or
            // jia_cai when a heavy order's first product has a creation time that differs from the
            // order's. An action code overrides that, replenish overrides again, and third-party
            // orders append the order type in brackets. Example: a third-party ca_23 add gets
            // order_print_order_dish followed by the type in brackets.
            backTemplastType = "03";
            backTicketTitle = getString(R.string.dian_cai);
            if (orderModel.isThirdIsBasketsBooking()) {
                backTicketTitle = getString(R.string.yu_ding);
            } else if (isHeavy && firstOrderProductModel != null && !orderModel.getCrtTmStr().equals(firstOrderProductModel.getDishCrtTm())) {
                backTicketTitle = getString(R.string.jia_cai);
            }
            if ("ca_1".equals(actionType)) {
                backTicketTitle = getString(R.string.order_print_ticket_hurry);
            } else if ("501143".equals(actionType)) {
                backTicketTitle = getString(R.string.zhuan_cai_dan);
                backTemplastType = "16";
            } else if ("ca_23".equals(actionType)) {
                backTicketTitle = getString(R.string.order_print_order_dish);
            } else if ("501149".equals(actionType)) {
                backTicketTitle = getString(R.string.huan_tai_dan);
                backTemplastType = "08";
            } else if ("ca_30".equals(actionType)) {
                backTicketTitle = getString(R.string.tong_zhi_dan);
                backTemplastType = "17";
            }
            if (isReplenish) {
                backTicketTitle = getString(R.string.order_print_ticket_make_again);
            }
            if (orderModel.isThirdOrder()) {
                backTicketTitle += "(" + ConstHelps.getOrderTypeStr(orderModel) + ")";
            }
        }
    }

    /**
     * 一次性打印
     */
    private void workPrintList() {
        // Every buffered ticket is given the main order's info, including tickets rendered for
        // sub-orders. Kitchen and cloud tickets take backTemplastType as it stands after the last
        // startPrintProduct call.
        DeviceLogUtils.packageLog(logInfo, "backTicketList: " + backTicketList.size() + " customerTicketList: " + customerTicketList.size() + " cloudBackTicketList: " + cloudBackTicketList.size());
        if (backTicketList.size() > 0) {
            //按打印机合并小票
            HashMap<Object, NetTicketBean> hashMap = new HashMap<>();
            for (TicketPrintBean bean : backTicketList) {
                bean.setOrderInfo(orderModel);
                bean.setPrintType(backTemplastType);
                NetTicketBean netTicketBean = hashMap.get(bean.printId);
                if (netTicketBean == null) {
                    netTicketBean = new NetTicketBean(bean.printId, bean);
                    hashMap.put(netTicketBean.printId, netTicketBean);
                } else {
                    netTicketBean.add(bean);
                }
            }
            SSDeviceManager.getInstance().printNetTickets(hashMap.values());
        }
        // Customer tickets carry no device and go out one at a time through startPrintOrder.
        if (customerTicketList.size() > 0) {
            for (TicketPrintBean bean : customerTicketList) {
                bean.setOrderInfo(orderModel);
                startPrintOrder(orderModel, bean);
            }
        }
        // Cloud tickets are sent together in one call after the network tickets.
        if (!cloudBackTicketList.isEmpty()) {
            for (TicketPrintBean ticketPrintBean : cloudBackTicketList) {
                ticketPrintBean.setOrderInfo(orderModel);
                ticketPrintBean.setPrintType(backTemplastType);
            }
            CloudPrintTask.getInstance().printCloud(cloudBackTicketList);
        }
    }

    /**
     * 检查重复打印
     *
     * @throws Exception 重复打印时拦截
     */
    private void checkDoublePrint() throws Exception {
        // Reads the stored print state for this action ID and printType.
        PrintStateModel model = SqliteProductManager.getInstance().findPrintState(orderModel.getActionId(), printType);
        // Only automatic prints are guarded; manual reprints go ahead whatever the stored state.
        if (autoPrint) {
            if (!PrintStateModel.isCanPrint(model)) {
                throw new Exception(getString(R.string.zhong_fu_da_yin_lan_jie_i));
            }
        }
        //修改为打印中状态
        model.setState("2");
        SqliteProductManager.getInstance().saveOrUpdatePrintState(model);
    }

    /**
     * 订单商品检测，过滤商品列表已经打印个后厨客单的数据
     *
     * @throws Exception
     */
    protected boolean checkOrderProductList() throws Exception {
        // Orders in a third-party refund state take the refund path, and every other order takes
        // orderCheck. Neither caller in this class reads the returned boolean.
        if (DataConstants.OrderStatus.thirdRefundStates.contains(workOrderModel.getOrderState())) {
            //退款小票打印
            return cancelOrderCheck();
        }
        return orderCheck();
    }

    //退单打印检测
    private boolean cancelOrderCheck() {
        DeviceLogUtils.packageLog(logInfo, "撤单打印小票");
        // be is true when the caller named specific product IDs to print.
        boolean be = detailNoList != null && detailNoList.size() > 0;
        // Merged orders, heavy orders in state 99 with no named IDs, and cancelled light orders
        // that are not third-party stop here with empty lists. The remaining light orders continue
        // only when kitchen printing is on in the config.
        if (workOrderModel.isMergeOrder()) {
            DeviceLogUtils.packageLog(logInfo, "撤单不打印菜单【合单】");
            return false;
        } else if (isHeavy) {
            if ("99".equals(workOrderModel.getOrderState()) && !be) {
                //退单不打印菜单
                DeviceLogUtils.packageLog(logInfo, "撤单不打印菜单【重餐退款不打单】");
                return false;
            }
        } else if (workOrderModel.isThirdOrder() || !workOrderModel.isCancelOrder()) {
            if (!SSAppConfig.getTicketConfig().isPrintBackTicket()) {
                DeviceLogUtils.packageLog(logInfo, "轻餐，后厨制作单设置不打印，终止退菜单");
                //未开启后厨打印，不走退菜小票流程
                return false;
            }
        } else {
            DeviceLogUtils.packageLog(logInfo, "轻餐取消订单不打印");
            return false;
        }
        // State 99 with named IDs prints only the named products that are also deleted, as a
        // delete ticket.
        if (be && "99".equals(workOrderModel.getOrderState())) {
            for (OrderProductModel productModel : detailList) {
                if (productModel.isContainsId(detailNoList) && productModel.isDelete()) {
                    deleteProductList.add(productModel);
                }
            }
            //退单允许打印后厨
            isPrintBackTicket = true;
        } else if (be) {
            //补打的商品，走重载流程
            isPrintBackTicket = true;
            replenishDetailList();
        } else if (workOrderModel.isGroupOrder() && workOrderModel.isRefundOrder()) {
            //团购退货需要打印删除的商品列表
            deleteAllProductList();
        } else if (workOrderModel.isFyThirdOrder() && workOrderModel.isRefundOrder()) {
            deleteAllProductList();
        } else if (workOrderModel.isThirdOrder() || !isHeavy) {
            deleteProductList = new ArrayList<>(detailList.size());
            for (OrderProductModel orderProduct : detailList) {
                if (orderProduct.isDelete()) {
                    deleteProductList.add(orderProduct);
                }
            }
            //没有已删除的商品时，将所有商品都加到删除列表
            deleteAllProductList();
        } else {
            //重餐退款
            hasUpdateProduct = "ca_9".equals(actionType);
            for (OrderProductModel orderProduct : detailList) {
                if (isHeavy) {
                    if (hasUpdateProduct) {
                        if (!orderProduct.isDelete() && orderProduct.isCanPrint()) {
                            deleteProductList.add(orderProduct);
                        }
                    }
                    checkGoodsState(deleteProductList);
                } else {
                    //只处理已删除的商品打印
                    if (orderProduct.isDelete()) {
                        deleteProductList.add(orderProduct);
                    }
                }
            }
        }
        return true;
    }


    /**
     * 删除列表为空时，所有商品都作为删除的商品
     */
    private void deleteAllProductList() {
        // A non-empty delete list is kept as it is. Only an empty list is replaced by a copy of
        // every product in detailList, deleted or not.
        if (!deleteProductList.isEmpty()) {
            return;
        }
        deleteProductList = new ArrayList<>(detailList);
    }

    private boolean orderCheck() throws Exception {
        // Each explicit action code fixes the switches and how the lists are filled. Any other
        // code falls to the default, which compares against the stored print record and takes its
        // switches from the config.
        switch (actionType) {
            // Kitchen printing is forced on, and the add list comes from defaultAddProductList.
            case "ca_1":
            case "ca_23":
                isPrintBackTicket = true;
                defaultAddProductList();
                break;
            // Customer ticket only; kitchen printing stays as the constructor left it.
            case "ca_3":
                defaultAddProductList();
                isPrintCustomerTicket = true;
                break;
            // Kitchen printing follows the config switch.
            case "ca_5":
                isPrintBackTicket = SSAppConfig.getTicketConfig().isPrintBackTicket();
                defaultAddProductList();
                break;
            case "ca_20":
                isPrintCustomerTicket = true;
                isPrintBackTicket = true;
                defaultAddProductList();
                break;
            // isPatchAction is cleared so defaultAddProductList uses detailNoList rather than the
            // passed list as a whole.
            case "ca_24":
                //只补打重载后的商品
                isPrintBackTicket = true;
                isReplenish = true;
                isPatchAction = false;
                //最新的套餐中子商品打印商品
                replenishPackageDetailList();
                defaultAddProductList();
                break;
            case "ca_28":
                defaultAddProductList();
                break;
            // The add list is a copy of every product, deleted ones included, and isNotify sends
            // the ticket to the notify printers.
            case "ca_30":
                isPrintBackTicket = true;
                //通知单打印
                addProductList = new ArrayList<>(detailList);
                isNotify = true;
                break;
            // Only deleted products are used, as a delete list, with both switches on.
            case "501111":
                isPrintCustomerTicket = true;
                isPrintBackTicket = true;
                addDeleteList();
                break;
            case "501143":
                // Both switches keep the values the constructor gave them.
                DeviceLogUtils.packageLog(logInfo, "manual print check [转菜单] isPrintCustomerTicket=" + isPrintCustomerTicket + " isPrintBackTicket=" + isPrintBackTicket);
                defaultAddProductList();
                break;
            case "501149":
                DeviceLogUtils.packageLog(logInfo, "manual print check [换台单] isPrintCustomerTicket=" + isPrintCustomerTicket + " isPrintBackTicket=" + isPrintBackTicket);
                defaultAddProductList();
                break;
            default:
                //其它类型都走商品对比检测
                hasUpdateProduct = true;
                // checkTermId makes checkGoodsState drop heavy-order products whose ID does not
                // match localTermId.
                checkTermId = true;
                break;
        }
        // Only the default action sets this flag here, so only that path reads the config and
        // diffs the products.
        if (hasUpdateProduct) {
            //按后台配置的后厨打印和客单打印开关
            if (!isUseParamChecked) {
                isPrintCustomerTicket = SSAppConfig.getTicketConfig().isPrintCustomerTicket();
                isPrintBackTicket = SSAppConfig.getTicketConfig().isPrintBackTicket();
                DeviceLogUtils.packageLogStart(logInfo, "后厨打印开关 : " + isPrintBackTicket);
                DeviceLogUtils.packageLogStart(logInfo, "客单打印开关 : " + isPrintCustomerTicket);
                // Customer tickets for orders where isAllBefourPay holds are suppressed unless
                // isPrintBefourCustomerTicket is on.
                if (orderModel != null && orderModel.isAllBefourPay() && !SSAppConfig.getTicketConfig().isPrintBefourCustomerTicket()) {
                    //预收款订单，控制开关不打印客单
                    isPrintCustomerTicket = false;
                }
            }
            // This applies after the caller's switches, so light orders never get a customer
            // ticket on this path, even when one was requested.
            if (!isHeavy) {
                //轻餐不打印客单
                isPrintCustomerTicket = false;
            }
            checkGoodsUpdate();
            //标记第一个操作的商品
            if (!addProductList.isEmpty()) {
                firstOrderProductModel = addProductList.get(0);
            }
            if (firstOrderProductModel == null && !deleteProductList.isEmpty()) {
                firstOrderProductModel = deleteProductList.get(0);
            }
        }
        return true;
    }

    private void defaultAddProductList() {
        // Three modes. An explicit list is split by isDelete, named IDs go through
        // replenishDetailList, and otherwise all non-deleted products are added and deleted ones
        // are not printed.
        if (isPatchAction) {
            //删除的商品加到删除列表，其余加到添加列表
            for (OrderProductModel orderProduct : detailList) {
                if (orderProduct.isDelete()) {
                    deleteProductList.add(orderProduct);
                } else {
                    addProductList.add(orderProduct);
                }
            }
            return;
        }
        if (detailNoList != null && detailNoList.size() > 0) {
            //补打的商品，走重载流程
            replenishDetailList();
            return;
        }
        for (OrderProductModel orderProduct : detailList) {
            if (!orderProduct.isDelete()) {
                addProductList.add(orderProduct);
            }
        }
    }

    /**
     * 补打菜过滤商品
     */
    private void replenishDetailList() {
        // Keeps only products whose IDs match detailNoList, putting deleted ones in the delete
        // list and the rest in the add list.
        for (OrderProductModel productModel : detailList) {
            if (productModel.isContainsId(detailNoList)) {
                if (productModel.isDelete()) {
                    deleteProductList.add(productModel);
                } else {
                    addProductList.add(productModel);
                }
            }
        }
    }

    /**
     * 重打套餐子商品
     */
    private void replenishPackageDetailList() {
        // For each package that is not named itself but has named children, narrows the package's
        // child list to those children. It also adds the package's own IDs to detailNoList, so
        // that replenishDetailList keeps the package with only those children. Example: package P
        // with children A, B and C, and detailNoList [B], becomes P with [B], and P's detail
        // number joins the list.
        if (detailNoList != null && !detailNoList.isEmpty()) {
            // Copied so the IDs appended below do not change the list the caller passed in.
            detailNoList = new ArrayList<>(detailNoList);
            //最新的套餐中子商品打印商品
            for (OrderProductModel orderProductModel : detailList) {
                if (orderProductModel.isPackage() && orderProductModel.getPackageDetailList() != null && !orderProductModel.getPackageDetailList().isEmpty()) {
                    //指定的包含在里面不用处理
                    if (orderProductModel.isContainsId(detailNoList)) {
                        continue;
                    }
                    List<OrderProductModel> subList = new ArrayList<>();
                    for (OrderProductModel subProduct : orderProductModel.getPackageDetailList()) {
                        if (subProduct.isContainsId(detailNoList)) {
                            subList.add(subProduct);
                        }
                    }
                    if (subList.isEmpty()) {
                        continue;
                    }
                    DeviceLogUtils.packageLog(logInfo, "补打套餐子商品：套餐=" + orderProductModel.getGoodsName() + " 只保留子商品=" + subList);
                    // Changes the package product object itself, not a copy, so later rendering
                    // sees only the kept children.
                    orderProductModel.setPackageDetailList(subList);
                    //添加套餐明细ID（用于后面统一过滤打印的商品）
                    detailNoList.add(orderProductModel.getDetailNo() + "");
                    if (!TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
                        detailNoList.add(orderProductModel.getThirdDetailNo());
                    }
                }
            }
        }
    }

    private void addDeleteList() {
        // Collects only deleted products; the add list stays empty.
        for (OrderProductModel product : detailList) {
            if (product.isDelete()) {
                deleteProductList.add(product);
            }
        }
    }


    /**
     * 跟原始的订单对比商品
     */
    public void checkGoodsUpdate() throws Exception {
        // Compares the current products with the last stored print record, builds the add and
        // delete lists, and writes the record back. The stored record also acts as a lock. If
        // isChecking is already set, another check is running and this one throws. Otherwise the
        // flag is saved before the comparison and cleared when the record is saved, or in the
        // catch if anything fails.
        DeviceLogUtils.packageLogStart(logInfo, "checkGoodsUpdate检测打印信息 : " + isReplenish);
        List<OrderPrintModel.OrderProductPrintModel> orderProductPrintList = new ArrayList<>(workOrderModel.getDetailList().size());
        //获取数据库中上一次打印的订单内容
        OrderPrintModel orderPrintModel = SqliteProductManager.getInstance().findOrderPrintModel(workOrderModel.getThirdOrderNo(), workOrderModel.getOrderNo());
        DeviceLogUtils.packageLog(logInfo, "上次是否存在打印信息：" + orderPrintModel + " detailList.size=" + detailList.size());
        boolean locked = false;
        try {
        if (orderPrintModel != null) {
            // A concurrent check holds the record, so this task stops; work() logs the exception.
            if (orderPrintModel.isChecking()) {
                throw new Exception(I18nUtils.getString(R.string.lan_jie_bing_fa_jian_ce_da_yin_dzhong_zhi));
            }
            //标记为检测中，锁定数据
            orderPrintModel.setChecking(true);
            SqliteProductManager.getInstance().saveOrUpdateOrderPrint(I18nUtils.getString(R.string.checkgoodsupdate_suo_ding_ding_dan), orderPrintModel);
            locked = true;
            orderPrintModel.parseWithJSON();
            DeviceLogUtils.packageLog(logInfo, "开始锁定");
        }
        //有打印记录
        boolean hasPrint = orderPrintModel != null && orderPrintModel.hasPrintList();
        DeviceLogUtils.packageLog(logInfo, " 开始检测打印信息 上次的打印记录条数：" + hasPrint);
        for (OrderProductModel orderProductModel : detailList) {
            OrderPrintModel.OrderProductPrintModel orderProductPrint;
            if (hasPrint) {
                orderProductPrint = orderPrintModel.getProductPrintModel(orderProductModel);
            } else {
                orderProductPrint = null;
            }
            // A product with no prior record goes to the delete list if it is already print-marked
            // and now deleted. It goes to the add list if it is not yet print-marked and is
            // printable, and its new record is marked 1 so a later check does not add it again.
            // Either way a new record is kept.
            if (orderProductPrint == null) {
                //不存在打印记录的加到待打印新增的列表
                orderProductPrint = new OrderPrintModel.OrderProductPrintModel(orderProductModel);
                if (orderProductModel.isDishPrintState()) {
                    if (orderProductModel.isDelete()) {
                        deleteProductList.add(orderProductModel);
                    }
                }
                if (!orderProductModel.isDishPrintState()) {
                    if (orderProductModel.isCanPrint()) {
                        //标记已发起打印（别的线程重复进入不在判断改打印商品）
                        orderProductPrint.setDishPrintState("1");
                        addProductList.add(orderProductModel);
                    }
                }
                orderProductPrint.setDishState(orderProductModel.getDishState());
                orderProductPrintList.add(orderProductPrint);
                continue;
            }
            //有打印记录存在时，对比本次商品状态
            if (orderProductModel.isDelete()) {
                //新增的删除
                if (!orderProductPrint.isDelete()) {
                    //订单已打印，不是删除的
                    if (orderProductModel.isDishPrintState() || orderProductModel.isCanPrint()) {
                        //新增的删除商品，需要单独打一次删除小票
                        deleteProductList.add(orderProductModel);
                        orderProductPrint.setDishPrintState("1");
                        orderProductPrint.setDishState(orderProductModel.getDishState());
                    }
                }
            } else {
                //之前未发起打印，又满足打印条件的
                if (!orderProductPrint.isDishPrintState() && orderProductModel.isBefourPay() && orderProductModel.isDishPay()) {
                    //更新打印信息
                    addProductList.add(orderProductModel);
                    orderProductPrint.setDishPrintState("1");
                }
            }
            orderProductPrintList.add(orderProductPrint);
        }
        //剔除下单超过25分钟的新增商品
        int size = checkValidDate();
        DeviceLogUtils.packageLog(logInfo, " 打印记录更新条数：orderProductPrintList.size=" + orderProductPrintList.size() + " 有超过10分钟没有发起打印的商品有=" + size);
        // The stored product list is rewritten only when something changed; otherwise only the
        // lock flag is cleared and saved.
        boolean isUpdate = (addProductList.size() > 0 || deleteProductList.size() > 0);

        if (isUpdate) {
            //标志已产生变化
            if (orderPrintModel == null) {
                // First print of this order: a new record is created to hold the product states.
                orderPrintModel = new OrderPrintModel();
            }

            DeviceLogUtils.packageLog(logInfo, "上次的打印数据json=" + orderPrintModel.getPrintProductJson());
            orderPrintModel.setOrderModel(workOrderModel, orderProductPrintList);
        }
        // Only a lock taken at the start, or a record created above, is saved, and saving it
        // releases the lock.
        if (orderPrintModel != null) {
            orderPrintModel.setChecking(false);
            SqliteProductManager.getInstance().saveOrUpdateOrderPrint(I18nUtils.getString(R.string.checkgoodsupdate_jie_suo_bing_geng_xin_da_yin), orderPrintModel);
            locked = false;
            DeviceLogUtils.packageLog(logInfo, "解锁并储存");
            //判断订单更新时间是否已经超过48小时了
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -48);
            Date date = calendar.getTime();
            if (workOrderModel.getRecUpdTmDate() != null && workOrderModel.getRecUpdTmDate().getTime() < date.getTime()) {
                //如果已超过48小时，则不需要打印了
                DeviceLogUtils.packageLog(logInfo, " 订单更新时间超过48小时了，不需要执行打印了 recUpdTm=" + workOrderModel.getRecUpdTm());
                addProductList.clear();
                deleteProductList.clear();
            }
        }
        //第一件新增商品的下单时间
        if (addProductList != null && !addProductList.isEmpty()) {
            orderCrmTm = addProductList.get(0).getDishCrtTm();
        }
        // Drops products from other terminals from both lists when checkTermId is set.
        checkGoodsState(deleteProductList);
        checkGoodsState(addProductList);
        DeviceLogUtils.packageLog(logInfo, "对比本地变化的商品：" + isUpdate + " 数量变化：add= " + addProductList.size() + " delete=" + deleteProductList.size());
        } catch (Exception e) {
            // Releases the lock only if this call took it, then rethrows so work() logs the
            // failure.
            if (locked) {
                orderPrintModel.setChecking(false);
                SqliteProductManager.getInstance().saveOrUpdateOrderPrint(I18nUtils.getString(R.string.checkgoodsupdate_jie_suo_bing_geng_xin_da_yin), orderPrintModel);
            }
            throw e;
        }
    }


    /**
     * For heavy orders that are not basket bookings, removes added products created 25 minutes or
     * more ago and returns how many were removed. Products where isBefourPay holds, and products
     * whose time does not parse, are kept. Example: created 30 minutes ago gives 1,800,000 ms,
     * which is at least the 1,500,000 ms limit, so the product is removed.
     */
    private int checkValidDate() {
        int size = 0;
        if (!orderModel.isThirdIsBasketsBooking() && orderModel.isHeavyOrder()) {
            Iterator<OrderProductModel> iterator = addProductList.iterator();
            while (iterator.hasNext()) {
                //迭代器移除
                OrderProductModel orderProductModel = iterator.next();
                if (orderProductModel.isBefourPay()) {
                    //预下单的保持原样打印
                    continue;
                }
                Date date = null;
                try {
                    date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(orderProductModel.getDishCrtTm());
                } catch (Exception e) {

                }
                if (date == null) {
                    continue;
                }
                long value = date.getTime();
                if (System.currentTimeMillis() - value >= 25 * 60 * 1000) {
                    iterator.remove();
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * 状态检测，重餐不是本机产生的商品剔除
     *
     * @param orderProductModelList 待检测的商品列表
     */
    private void checkGoodsState(List<OrderProductModel> orderProductModelList) {
        // Filters only heavy orders with checkTermId set: products whose ID does not equal
        // localTermId are removed from the given list in place.
        if (!orderProductModelList.isEmpty() && isHeavy && checkTermId) {
            //重餐过滤掉别的机器操作的商品
            Iterator<OrderProductModel> iterator = orderProductModelList.iterator();
            while (iterator.hasNext()) {
                //迭代器移除
                OrderProductModel orderProductModel = iterator.next();
                if (!orderProductModel.getDishTalvatiaId().equals(localTermId)) {
                    DeviceLogUtils.packageLog(logInfo, "过滤了不合理的商品 DishTalvatiaId：" + orderProductModel.getDishTalvatiaId());
                    iterator.remove();
                }
            }
        }
    }

    private List<OrderProductModel> filterWaitMakeBackPrintList(List<OrderProductModel> addProductList) {
        // When the wait-dish config is off and this is a heavy print on the default action,
        // returns a new list without products where isDishWaitTime holds and records them in
        // waitMakeNoBackPrintList. Otherwise it returns the same list. The input list is not
        // changed, so those products still reach the print record and state update.
        if (!printBackWaitMakeDish && hasUpdateProduct && isHeavy) {
            if (addProductList != null && !addProductList.isEmpty()) {
                List<OrderProductModel> tempList = new ArrayList<>(addProductList.size());
                List<OrderProductModel> waitList = new ArrayList<>();
                for (OrderProductModel orderProductModel : addProductList) {
                    if (orderProductModel.isDishWaitTime()) {
                        waitList.add(orderProductModel);
                    } else {
                        tempList.add(orderProductModel);
                    }
                }
                if (!waitList.isEmpty()) {
                    waitMakeNoBackPrintList.addAll(waitList);
                    DeviceLogUtils.packageLog(logInfo, "等叫不打印商品列表=" + waitList);
                }
                return tempList;
            }
        }
        return addProductList;
    }

    /**
     * 获取可以发起打印的商品列表，和删除的商品列表
     *
     * @throws Exception
     */
    private void checkCanPrint() throws Exception {
        if (orderModel.isCellOrder()) {
            DeviceLogUtils.packageLog(logInfo, "订单为外卖订单，网络打印机列表(外卖)：" + DataManager.getInstance().getPrintCellDeviceHash().keySet());
        } else {
            DeviceLogUtils.packageLog(logInfo, "订单为堂食订单，网络打印机列表(堂食)：" + DataManager.getInstance().getPrintBackDeviceHash().keySet());
        }
        // Keys are collected first and removed afterwards, because removing from printMap while
        // iterating its key set would throw ConcurrentModificationException.
        List<String> noIpUUIdList = new ArrayList<>(printMap.size());
        List<String> noBindUUIdList = new ArrayList<>(printMap.size());
        List<String> noNotifyUUIdList = new ArrayList<>(printMap.size());
        //保存副本，用于记录分发打印机关联
        HashMap<String, PrintDeviceModel> printMapCopy = new HashMap<>(printMap);
        //收集
        for (String key : printMap.keySet()) {
            PrintDeviceModel deviceModel = printMap.get(key);
            if (!SSDeviceManager.getInstance().isCanNetPrint(deviceModel)) {
                //收集没有设置IP的网络打印机
                noIpUUIdList.add(key);
            }
            if (!TicketHelps.isBackBindDesk(orderModel, deviceModel)) {
                //打印机未绑定当前订单的桌台时，不发起后厨打印
                noBindUUIdList.add(key);
            }
        }
        if (noIpUUIdList.size() > 0) {
            //移除没有设置IP的网络打印机
            for (String uuid : noIpUUIdList) {
                printMap.remove(uuid);
            }
            DeviceLogUtils.packageLog(logInfo, "没有设置IP的网络打印机:" + noIpUUIdList);
        }
        if (noBindUUIdList.size() > 0) {
            //移除不属于当前桌台的打印机列表
            for (String uuid : noBindUUIdList) {
                printMap.remove(uuid);
            }
            DeviceLogUtils.packageLog(logInfo, "当前订单未绑定桌台网络打印机:" + noBindUUIdList);
        }
        // The notify printer map is merged in. Then each key present before the merge is dropped
        // unless the model now under it has isNotifyPrint, while printers that only came from the
        // notify map stay.
        if (isNotify) {
            //通知单强制打印
            List<String> temp = new ArrayList<>(printMap.keySet());
            printMap.putAll(DataManager.getInstance().getPrintNotifyDeviceHash());
            //未开启通知打印的打印机从列表中移除
            for (String key : temp) {
                PrintDeviceModel deviceModel = printMap.get(key);
                if (!deviceModel.isNotifyPrint()) {
                    noNotifyUUIdList.add(deviceModel.getUUID());
                    printMap.remove(key);
                }
            }
            DeviceLogUtils.packageLog(logInfo, "未开启通知的后厨列表:" + noNotifyUUIdList);
        }
        DeviceLogUtils.packageLog(logInfo, " 后厨列表:" + printMap.keySet());
        //预存商品信息，用于筛选打印机
        productListInit(addProductList);
        productListInit(deleteProductList);
        //打印新增商品
        DeviceLogUtils.packageLogStart(logInfo, "打印新增的商品");
        DeviceLogUtils.packageLog(logInfo, "打印内容状态和数量：printBackTicket=" + isPrintBackTicket + " printCustomerTicket=" + isPrintCustomerTicket + " add.size=" + addProductList.size());
        long printItemId = -1;
        // Runs for a non-empty add list, or for a replenish print even when the list is empty.
        if (addProductList.size() > 0 || isReplenish) {
            DeviceLogUtils.packageLog(logInfo, "addProductList=" + addProductList);
            // add is the list sent to kitchen tickets. It becomes the wait-filtered list only when
            // kitchen printing is on.
            List<OrderProductModel> add = addProductList;
            // Products with isPrintCustomer false are removed from a copy. When whole-order config
            // is on and this is the default action, the copy is replaced by every
            // customer-printable product in detailList.
            if (isPrintCustomerTicket) {
                //添加客单
                List<OrderProductModel> temp = new ArrayList<>(addProductList.size());
                temp.addAll(addProductList);
                List<OrderProductModel> printCustomerList = new ArrayList<>();
                Iterator<OrderProductModel> iterator = temp.iterator();
                while (iterator.hasNext()) {
                    OrderProductModel orderProductModel = iterator.next();
                    if (!orderProductModel.isPrintCustomer()) {
                        //客单不打印的剔除
                        printCustomerList.add(orderProductModel);
                        iterator.remove();
                    }
                }
                DeviceLogUtils.packageLog(logInfo, "下单要求客单不打印 printCustomer=0，removeList=" + printCustomerList);
                if (!temp.isEmpty()) {
                    template = PrintTemplateManager.getTemplast().getTemplate("02");
                    boolean isCustomerWholePrint = SSAppConfig.getTicketConfig().isPrintCustomerWholeOrder() && hasUpdateProduct;
                    if (isCustomerWholePrint) {
                        temp.clear();
                        temp.addAll(getWholeCustomerPrintList());
                        DeviceLogUtils.packageLog(logInfo, "下单打印客单支持打印整单，整单商品数量=" + temp.size());
                    }
                    if (!temp.isEmpty()) {
                        printCustomerTicket(true, temp, isCustomerWholePrint);
                    }
                }
            }
            // The add-dish customer ticket uses template 15 and the full add list, without the
            // isPrintCustomer filter.
            if (hasUpdateProduct && SSAppConfig.getTicketConfig().isPrintAddDishCustomerTicket()) {
                //加菜客单
                template = PrintTemplateManager.getTemplast().getTemplate("15");
                printCustomerTicket(true, addProductList);
            }
            //用于打印厨房标签
            List<OrderProductModel> printLabelList = new ArrayList<>(addProductList);
            List<OrderProductModel> removeList = new ArrayList<>();
            // On the default action, products with isKitchenPrint false leave the add list with
            // unBindReason 12, and removeList keeps them so they still get a print record.
            if (hasUpdateProduct) {
                {
                    //添加后厨
                    Iterator<OrderProductModel> iterator = addProductList.iterator();
                    while (iterator.hasNext()) {
                        //迭代器移除
                        OrderProductModel orderProductModel = iterator.next();
                        if (!orderProductModel.isKitchenPrint()) {
                            //后厨不打印的剔除
                            orderProductModel.unBindReason = 12;
                            removeList.add(orderProductModel);
                            iterator.remove();
                        }
                    }
                    DeviceLogUtils.packageLog(logInfo, "下单要求后厨不打印 kitchenPrint=0，removeList=" + removeList);
                }
            }
            //重餐发送商品标签
            if (hasUpdateProduct && isHeavy) {
                DeviceLogUtils.packageLog(logInfo, "重餐发起标签打印");
                startPrintProductLabel(printLabelList);
            }
            if (isPrintBackTicket) {
                //后厨开关打开时，发起一次记录商品
                if (!printBackNoConfirmWeightDish) {
                    {
                        Iterator<OrderProductModel> iterator = addProductList.iterator();
                        while (iterator.hasNext()) {
                            //移除未称重菜品
                            OrderProductModel orderProductModel = iterator.next();
                            if (orderProductModel.isWeighNoConfirm()) {
                                DeviceLogUtils.packageLog(logInfo, "重餐未称重菜品打印后厨单 开关 关闭 过滤菜品： " + orderProductModel.getGoodsName());
                                iterator.remove();
                                printLabelList.remove(orderProductModel);
                            }
                        }
                    }
                }
                //等叫不打印
                add = filterWaitMakeBackPrintList(addProductList);
                //通知单不发起打印记录
                if (!isNotify) {
                    List<OrderProductModel> addTempList = new ArrayList<>(addProductList);
                    if (!removeList.isEmpty()) {
                        //后厨不打印的商品也记录上
                        addTempList.addAll(removeList);
                    }
                    //统一在打印前发起打印
                    printItemId = PrintUtils.addOrderPrintItemRecord(printMapCopy, workOrderModel, addTempList, false, isReplenish, actionType, noIpUUIdList, noBindUUIdList, noNotifyUUIdList);
                }
            } else {
                // With kitchen printing off, a record is still written, but tickets and labels get
                // -1.
                PrintUtils.addOrderPrintItemRecord(printMapCopy, workOrderModel, addProductList, false, isReplenish, actionType);
                printItemId = -1;
            }
            // Labels are skipped for notify prints, replenish prints and ca_28.
            if (hasUpdateProduct || isPrintBackTicket) {
                if (!isNotify && !isReplenish && !"ca_28".equals(actionType)) {
                    if (!printLabelList.isEmpty()) {
                        printBackLabel(printLabelList, printItemId);
                    }
                }
            }
            if (isPrintBackTicket) {
                startPrintProduct(true, add, printItemId);
            }
            //及时更新打印状态
            DataManager.getInstance().orderUpdatePrintState(orderModel, addProductList, null);
        }
        //打印删除商品
        DeviceLogUtils.packageLogStart(logInfo, "打印删除的商品");
        // Products where isTableLevel holds are dropped before delete tickets.
        Iterator<OrderProductModel> iterator = deleteProductList.iterator();
        while (iterator.hasNext()) {
            //迭代器移除
            OrderProductModel orderProductModel = iterator.next();
            if (orderProductModel.isTableLevel()) {
                //剔除整单的商品
                iterator.remove();
            }
        }
        // Unless the caller fixed them, delete switches come from the config, and delete customer
        // tickets are limited to heavy orders.
        if (!isUseParamChecked) {
            isPrintDelBackTicket = SSAppConfig.getTicketConfig().isPrintRefundDishBackTicket();
            isPrintDelCustomerTicket = isHeavy && SSAppConfig.getTicketConfig().isPrintRefundDishCustomerTicket();
        }
        DeviceLogUtils.packageLog(logInfo, "打印内容状态和数量：isPrintDelBackTicket=" + isPrintDelBackTicket + " isPrintDelCustomerTicket=" + isPrintDelCustomerTicket + " delete.size=" + deleteProductList.size());
        if (deleteProductList.size() > 0) {
            //设置商品的删除状态
            for (OrderProductModel model : deleteProductList) {
                model.setDishState("0");
            }
            DeviceLogUtils.packageLog(logInfo, "deleteProductList=" + deleteProductList);
            if (isPrintDelCustomerTicket) {
                template = PrintTemplateManager.getTemplast().getTemplate("02");
                printCustomerTicket(false, deleteProductList);
            }
            if (isPrintDelBackTicket) {
                long del;
                // A notify print reuses printItemId, which is still -1 on that path.
                if (!isNotify) {
                    del = PrintUtils.addOrderPrintItemRecord(printMapCopy, workOrderModel, deleteProductList, true, isReplenish, actionType, noIpUUIdList, noBindUUIdList, noNotifyUUIdList);
                } else {
                    del = printItemId;
                }
                startPrintProduct(false, deleteProductList, del);
            } else {
                PrintUtils.addOrderPrintItemRecord(printMapCopy, workOrderModel, deleteProductList, true, isReplenish, actionType);
            }
        }
        DeviceLogUtils.packageLogStart(logInfo, "检测打印情况");
        DeviceLogUtils.packageLog(logInfo, "已发起打印后厨：" + printProductList);
        // Every product in the add and delete lists, package children included, minus anything a
        // ticket rendered and minus waiting dishes, is logged as not bound to a kitchen printer.
        List<OrderProductModel> printList = new LinkedList<>();
        addNoPrintList(printList, addProductList);
        addNoPrintList(printList, deleteProductList);
        //过滤已发起打印和等叫的菜
        printList.removeAll(printProductList);
        printList.removeAll(waitMakeNoBackPrintList);
        if (printMap.isEmpty()) {
            DeviceLogUtils.packageLog(logInfo, "没有可用的打印机列表，导致未打印订单");
        } else {
            DeviceLogUtils.packageLog(logInfo, "未绑定后厨商品：" + printList);
        }
        // Marks every product that any ticket rendered.
        if (printProductList.size() > 0) {
            DataManager.getInstance().orderUpdatePrintState(orderModel, new ArrayList<>(printProductList), null);
        }
        PrintUtils.addNoPayOrderPrintRecord(workOrderModel);
        // Reports the result: both switches, the rendered products, and either the no-printer note
        // or the unbound products.
        AppActionManager.getInstance().actionApp(1502
                , I18nUtils.getString(R.string.ding_dan_hao_k_1)
                        + orderModel.getOrderNo()
                        + I18nUtils.getString(R.string.l_liu_shui_hao_k_1)
                        + orderModel.getThirdOrderNo()
                        + I18nUtils.getString(R.string.l_fa_qi_hou_chu_da_yin)
                        + I18nUtils.getString(R.string.nshi_fou_ke_da_yin_hou_chu_b)
                        + (isPrintBackTicket ? I18nUtils.getString(R.string.ke_da_yin) : I18nUtils.getString(R.string.bu_ke_da_yin))
                        + I18nUtils.getString(R.string.nshi_fou_ke_da_yin_ke_dan_b)
                        + (isPrintCustomerTicket ? I18nUtils.getString(R.string.ke_da_yin) : I18nUtils.getString(R.string.bu_ke_da_yin))
                        + I18nUtils.getString(R.string.nfa_qi_da_yin_hou_chu_shang_pin_b) + printProductList
                        + (printMap.size() == 0 ? I18nUtils.getString(R.string.nmei_you_ke_yong_de_da_yin_ji) : I18nUtils.getString(R.string.nwei_bang_ding_hou_chu_shang_pin_b) + printList)
        );
    }

    /**
     * Caches each product's simple record by goods ID. For packages, it links each child to its
     * package and caches the child's record, which later filtering and rendering rely on.
     */
    private void productListInit(List<OrderProductModel> orderProductList) {
        if (orderProductList != null && orderProductList.size() != 0) {
            for (OrderProductModel orderProductModel : orderProductList) {
                orderProductModel.productModell = SqliteProductManager.getInstance().findProductSimple(orderProductModel.getGoodsId());
                if (orderProductModel.isPackage() && orderProductModel.getPackageDetailList().size() != 0) {
                    //预存关联商品，用于打印机筛选使用
                    for (OrderProductModel subOrderProductModel : orderProductModel.getPackageDetailList()) {
                        subOrderProductModel.packageProductModel = orderProductModel;
                        //缓存关联商品属性（提高下面生成小票单的效率）
                        subOrderProductModel.productModell = SqliteProductManager.getInstance().findProductSimple(subOrderProductModel.getGoodsId());
                    }
                }
            }
        }
    }

    /**
     * Flattens the list so package children count alongside their package in the unbound report.
     */
    private void addNoPrintList(List<OrderProductModel> printList, List<OrderProductModel> orderProductList) {
        if (orderProductList != null && !orderProductList.isEmpty()) {
            for (OrderProductModel orderProductModel : orderProductList) {
                printList.add(orderProductModel);
                if (orderProductModel.isPackage() && orderProductModel.getPackageDetailList() != null && !orderProductModel.getPackageDetailList().isEmpty()) {
                    printList.addAll(orderProductModel.getPackageDetailList());
                }
            }
        }
    }

    /**
     * 新增菜品打印标签
     *
     * @param list 商品列表
     */
    private void startPrintProductLabel(List<OrderProductModel> list) {
        PrintManager.getInstance().printProductLabel(orderModel, list);
    }

    /**
     * 发起后厨打印
     *
     * @param isOnlyPrintAdd 是否为新增商品
     * @param typeModel      商品列表
     * @param printRecordId  打印记录ID
     */
    private void startPrintProduct(boolean isOnlyPrintAdd, List<OrderProductModel> typeModel, long printRecordId) {
        // The template must be set before rendering, because every add method reads it. On the add
        // pass, add products use the add list and delete products the delete list.
        checkPrintTemplate(isOnlyPrintAdd);
        template = PrintTemplateManager.getTemplast().getTemplate(backTemplastType);
        // A notify ticket goes to every printer in the pruned map, whatever the products.
        if (isNotify) {
            //通知单发给所有可用的打印机
            for (PrintDeviceModel deviceModel : printMap.values()) {
                printBackNotifyTicket(deviceModel);
            }
            return;
        }
        // Printer set for this pass; an empty set means nothing renders for it.
        HashSet<PrintDeviceModel> initNames = checkPrintDevice(typeModel);
        if (initNames.isEmpty()) {
            DeviceLogUtils.packageLog(logInfo, (isOnlyPrintAdd ? "" : "退菜") + "打印机列表为空");
        } else {
            // isBackTicket is true only during rendering, which switches getPrintGoodsName to the
            // kitchen alias.
            isBackTicket = true;
            if (!template.getField(FieldKey.goodsName).show) {
                DeviceLogUtils.packageLog(logInfo, "警告！！！打印模板—商品名称 隐藏了，可能会导致不打印");
            }
            if (SSAppConfig.getTicketConfig().isBackPrintSortGoods()) {
                sortProductList(typeModel);
            }
            for (PrintDeviceModel deviceModel : initNames) {
                printBackTicket(false, deviceModel, typeModel, printRecordId);
            }
            isBackTicket = false;
            // Skipped for replenish prints.
            if (!isReplenish)
                checkOldPrint(true);
        }
    }

    /**
     * 过滤所有满足条件的打印机（list过滤后不需要再次过滤）
     *
     * @param list 商品列表
     * @return 打印机集合
     */
    private HashSet<PrintDeviceModel> checkPrintDevice(List<OrderProductModel> list) {
        // Group orders use every printer left in printMap. Otherwise the result is the union of
        // printers that each product, or each package child, maps to. The HashSet means a printer
        // matched by several products is printed once.
        HashSet<PrintDeviceModel> hashSet = new HashSet<>();
        if (workOrderModel.isGroupOrder()) {
            //团购不需要单品和部门级别设置
            hashSet.addAll(printMap.values());
            return hashSet;
        }
        if (list != null && list.size() != 0) {
            for (OrderProductModel orderProduct : list) {
                if (!orderProduct.isPackage()) {
                    //获取打印机名称
                    hashSet.addAll(PrintUtils.getPrintDeviceList(orderProduct, orderProduct.productModell, printMap, workOrderModel.isThirdOrder()));
                } else {
                    for (OrderProductModel subProduct : orderProduct.getPackageDetailList()) {
                        hashSet.addAll(PrintUtils.getPrintDeviceList(subProduct, subProduct.productModell, printMap, workOrderModel.isThirdOrder()));
                    }
                }

            }
        }
        return hashSet;
    }

    /**
     * 打印后厨小票
     *
     * @param hasSubOrder 是否为子订单的打印
     * @param device      打印机
     */
    private void printBackTicket(boolean hasSubOrder, PrintDeviceModel device, List<OrderProductModel> list, long printRecordId) {
        //换行需要
        lastOrderProductModel = null;
        //催菜时商品名称加前缀
        preGoodsName = null;
        // Only ca_1 gets the cui prefix on goods names.
        if ("ca_1".equals(actionType)) {
            preGoodsName = getString(R.string.cui);
        }
        //设置打印机类型
        boolean isOneOrderCut = ONE_ORDER_CUT_LIST.contains(actionType);
        String printType = device.getPrintType();
        if (isOneOrderCut) {
            printType = "00";
        }
        this.devicePrintType = printType;
        // Mode 00 prints the whole order on one ticket, 01 one ticket per product, 02 one per
        // category, 03 one per unit and 04 one per spec. Any other value renders nothing for this
        // printer.
        switch (printType) {
            case "00":
                addOneOrderCut(device, list, printRecordId);
                break;
            case "01":
                addOneProductCut(device, list, printRecordId);
                break;
            case "02":
                addGroupProductCut(device, list, printRecordId);
                break;
            case "03":
                addUnitProductCut(device, list, printRecordId);
                break;
            case "04":
                addSpecProductCut(device, list, printRecordId);
                break;
        }
        // In whole-order mode, every product passed in is marked as printed, including any that
        // getCanList dropped.
        if (isOneOrderCut) {
            //整单类型不需要再二次分发
            printProductList.addAll(list);
        }
        // Sub-orders print only from the top-level call and only when the printer is not in
        // whole-order mode. reInitDetailList overwrites workOrderModel, detailList, addProductList
        // and deleteProductList. Those fields are restored after this loop. Passing
        // hasSubOrder=true stops any deeper recursion.
        if (!hasSubOrder && !orderModel.getPtOrderList().isEmpty() && !"00".equals(printType)) {
            OrderModel mainWork = workOrderModel;
            List<OrderProductModel> mainDetail = detailList, mainAdd = addProductList, mainDelete = deleteProductList;
            //打印子订单（非整单打印模式）
            for (OrderModel subOrder : orderModel.getPtOrderList()) {
                // The first visit to a sub-order rebuilds its lists with reInitDetailList and
                // caches them. Later printers reuse the cached lists and only repoint
                // workOrderModel, so checkGoodsUpdate runs once per sub-order per task.
                List<List<OrderProductModel>> lists = subOrderLists.get(subOrder);
                if (lists == null) {
                    reInitDetailList(subOrder);
                    lists = Arrays.asList(addProductList, deleteProductList);
                    subOrderLists.put(subOrder, lists);
                } else {
                    workOrderModel = subOrder;
                }
                // Index 0 is the add list and 1 the delete list, picked by the pass that
                // checkPrintTemplate recorded.
                List<OrderProductModel> subList = lists.get(isAddProductList ? 0 : 1);
                if (!subList.isEmpty()) {
                    printBackTicket(true, device, subList, printRecordId);
                }
            }
            workOrderModel = mainWork;
            detailList = mainDetail;
            addProductList = mainAdd;
            deleteProductList = mainDelete;
            preGoodsName = null;
        }
    }

    private void checkTicketBean(boolean hasProduct, PrintDeviceModel device, TicketPrintBean item, BaseTemplate template) {
        // Template 08 tickets are queued even with no product lines; other tickets need
        // hasProduct.
        boolean isRFID = "08".equals(template.getType());
        if (hasProduct || isRFID) {
            backEndPrint(device, item);
            // Cloud tickets are dropped when isCashPrintCloud is false or the new cloud print is
            // off. Otherwise they take a print count for type 2 on cell orders and 0 on other
            // orders.
            if (device.isCloud()) {
                if (!orderModel.isCashPrintCloud()) {
                    DeviceLogUtils.packageLog(logInfo, "订单标记不打印云打印");
                    return;
                }
                if (SettingConst.isUseNewCloudPrint()) {
                    String type = orderModel.isCellOrder() ? "2" : "0";
                    item.setPrintCount(device.getPrintCountByType(type));
                    cloudBackTicketList.add(item);
                } else {
                    DeviceLogUtils.packageLog(logInfo, "有爱印互联，放弃打印");
                    return;
                }
            } else {
                backTicketList.add(item);
            }
        }
        // A ticket without products is only saved as a record with code 9. A template 08 ticket is
        // both queued and saved.
        if (!hasProduct) {
            //没有商品的小票只保存打印记录
            com.talvatia.pay.device.utils.PrintUtils.savePrintRecord(item, 9);
        }
    }

    /**
     * 套餐可以打印
     *
     * @param device         打印机
     * @param packageProduct 套餐商品
     * @return true:可以打印，false:不可以打印
     */
    protected boolean isCanPackagePrint(PrintDeviceModel device, OrderProductModel packageProduct) {
        // A package can print when at least one child passes isCanPrint for this printer. An empty
        // child list returns false.
        for (OrderProductModel subOrderProductModel : packageProduct.getPackageDetailList()) {
            if (isCanPrint(device, subOrderProductModel)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCanPrint(PrintDeviceModel device, OrderProductModel orderProductModel) {
        // Always checks printer binding; the three-argument form is called only through here in
        // this class.
        return isCanPrint(device, orderProductModel, true);
    }

    /**
     * 验证商品是否可打印
     * 验证商品（绑定打印，待打印状态）
     * 验证是否绑定后厨打印机
     *
     * @param device            打印机
     * @param orderProductModel 商品
     * @param isFilterDel       是否验证打印机绑定
     * @return 是否可打印
     */
    private boolean isCanPrint(PrintDeviceModel device, OrderProductModel orderProductModel, boolean isFilterDel) {
        // A replenish print checks only binding and sets unBindReason 5 when bound, leaving the
        // reason unchanged otherwise.
        if (isReplenish) {
            //补打菜只验证绑定打印机
            boolean isBind = PrintUtils.isBindPrint(device, orderProductModel, orderProductModel.productModell, workOrderModel.isThirdOrder());
            if (isBind) {
                orderProductModel.unBindReason = 5;
            }
            return isBind;
        }
        //验证绑定打印机
        if (isFilterDel && device != null && !PrintUtils.isBindPrint(device, orderProductModel, orderProductModel.productModell, workOrderModel.isThirdOrder())) {
            //不需要记录原因
            return false;
        }
        //未上锁待分发打印的菜
        if (!orderProductModel.isCanPrint()) {
            // Reason 4 marks products that isCanPrint refuses; reason 5 marks products cleared to
            // print.
            orderProductModel.unBindReason = 4;
            return false;
        }
        //可以打印的商品
        orderProductModel.unBindReason = 5;

        return true;
    }

    /**
     * 过滤出待分发打印的商品列表
     *
     * @param deviceModel 打印机
     * @return 可打印的商品列表
     */
    private List<OrderProductModel> getCanList(PrintDeviceModel deviceModel, List<OrderProductModel> list) {
        //过滤未绑定后厨商品
        List<OrderProductModel> newList = productListFilter(false, list);
        Iterator<OrderProductModel> iterator = newList.iterator();
        while (iterator.hasNext()) {
            //迭代器移除
            OrderProductModel productModel = iterator.next();
            if (!isCanPrint(deviceModel, productModel)) {
                //未绑定的剔除
                iterator.remove();
            }
        }
        if (!isPrintPackageInfo()) {
            //子商品替换为所属套餐
            LinkedHashMap<String, OrderProductModel> mapList = new LinkedHashMap<>();
            for (OrderProductModel orderProductModel : newList) {
                if (orderProductModel.packageProductModel != null) {
                    mapList.put(orderProductModel.packageProductModel.getActionId(), orderProductModel.packageProductModel);
                } else {
                    mapList.put(orderProductModel.getActionId(), orderProductModel);
                }
            }
            newList = new ArrayList<>(mapList.values());
        }
        return newList;
    }


    /**
     * 规格分张打印（同label打印）
     *
     * @param device        打印机
     * @param list          商品列表
     * @param printRecordId 打印记录ID
     */
    private void addSpecProductCut(PrintDeviceModel device, List<OrderProductModel> list, long printRecordId) {
        // Mode 04 prints one ticket per spec entry, or, on printers bound to specific specs, one
        // ticket listing only the bound specs.
        List<OrderProductModel> newList = productListFilter(false, list);
        dishIndex = 0;
        for (OrderProductModel orderProductModel : newList) {
            if (!isCanPrint(device, orderProductModel)) {
                continue;
            }
            List<OrderSpecModel> specCutList = orderProductModel.getSpecCutList();
            if (specCutList != null && !specCutList.isEmpty()) {
                //规格份数，同kds label标记做法一致
                HashMap<String, List<OrderSpecModel>> specNameCutList = null;
                // Specs are grouped by main-language name, keeping only those whose temp ID is
                // bound. Each unbound spec is added to the log text and sets unBindReason 7.
                if (device.isPracticeBind()) {
                    specNameCutList = new HashMap<>();
                    StringBuilder stringBuilder = new StringBuilder();
                    List<String> practiceIds = device.getBindPrintSpecIdList();
                    // A bound printer with no spec IDs prints nothing for this product and sets
                    // reason 6.
                    if (practiceIds.isEmpty()) {
                        //未绑定有效的做法
                        orderProductModel.unBindReason = 6;
                        continue;
                    }
                    for (OrderSpecModel model : specCutList) {
                        if (practiceIds.contains(model.getDetailTempId() + "")) {
                            List<OrderSpecModel> nameSpecList = specNameCutList.get(model.getSpecNameMainLanguage());
                            if (nameSpecList == null) {
                                nameSpecList = new ArrayList<>();
                                specNameCutList.put(model.getSpecNameMainLanguage(), nameSpecList);
                            }
                            nameSpecList.add(model);
                        } else {
                            stringBuilder.append(model.getSpecNameMainLanguage());
                            stringBuilder.append("[");
                            stringBuilder.append(model.getSpecDetailDescMainLanguage());
                            stringBuilder.append("-");
                            stringBuilder.append(model.getDetailTempId());
                            stringBuilder.append("],");
                            orderProductModel.unBindReason = 7;
                        }
                    }
                    if (specNameCutList.isEmpty()) {
                        DeviceLogUtils.packageLog(logInfo, "打印机：" + device.getTmNameCn() + " 未绑定做法：" + stringBuilder);
                        continue;
                    }
                }
                // Without binding, one ticket is printed per spec, with total equal to the spec
                // count. With binding, one ticket lists all bound specs, with total equal to their
                // number. Example: three unbound specs give three tickets, each with total 3.
                if (specNameCutList == null) {
                    int total = specCutList.size();
                    for (OrderSpecModel specModel : specCutList) {
                        addPracticeProduct(device, orderProductModel, null, specModel, total);
                    }
                } else {
                    int total = 0;
                    for (List<OrderSpecModel> nameSpecList : specNameCutList.values()) {
                        total += nameSpecList.size();
                    }
                    addPracticeProduct(device, orderProductModel, specNameCutList, null, total);
                }
                continue;
            }
            // A product with no specs prints one single-product ticket, unless the printer is
            // spec-bound, in which case it gets reason 6.
            if (!device.isPracticeBind()) {
                //规格分张但商品没有规格时，按一张打印
                ArrayList<OrderProductModel> singleList = new ArrayList<>();
                singleList.add(orderProductModel);
                addOneProductCut(device, singleList, printRecordId);
            } else {
                orderProductModel.unBindReason = 6;
            }
        }
        // The record is updated with the whole filtered list, not only the products that printed.
        PrintUtils.updateGoodsItemRecord(device, newList, printRecordId);
    }

    /**
     * Renders one spec ticket. Fields are walked in template order. printTeam runs first,
     * already-printed fields are skipped, base, order and table-change fields go to shared
     * helpers, and goods and barcode fields are handled here.
     */
    private void addPracticeProduct(PrintDeviceModel device, OrderProductModel orderProductModel, HashMap<String, List<OrderSpecModel>> specNameCutList, OrderSpecModel specModel, int total) {
        lastOrderProductModel = null;
        TicketPrintBean item = new TicketPrintBean(device);
        item.setOrderInfo(workOrderModel);
        boolean hasProduct = false;
        List<PrintField> fieldList = template.getNewTemplateFields();
        for (PrintField field : fieldList) {
            printTeam(field, item, workOrderModel, oldTableNm);
            if (field.isPrint()) {
                continue;
            }
            //判断是否可以打印
            if (isBasePrint(field, item) || printBaseOrder(workOrderModel, field, item) || printChangeDesk(workOrderModel, field, item, oldTableNm)) {
                continue;
            }
            switch (field.fieldId) {
                case goodsName:
                    ColumnLineBean printTitle = getColumnTitle(field);
                    addTitleColumn(printTitle, field, item);
                    addProductName(workOrderModel, orderProductModel, getPrintGoodsName(orderProductModel, template.getMainLocale(), false)
                            , orderProductModel.getGoodsNumber(), field, printTitle, item, template.getMainLocale(), false);

                    // One line per spec name. Example: two details d1 and d2 under name N give
                    // "N：d1,d2" once substring cuts the trailing comma. Each group holds at least
                    // one spec, so the cut is always valid.
                    if (specNameCutList != null) {
                        for (String specName : specNameCutList.keySet()) {
                            List<OrderSpecModel> models = specNameCutList.get(specName);
                            StringBuilder specBuilder = new StringBuilder();
                            for (OrderSpecModel specModel1 : models) {
                                specBuilder.append(specModel1.getSpecDetailDescMainLanguage());
                                if (specModel1.getDetailExtraPrice() > 0) {
                                    specBuilder.append("(");
                                    specBuilder.append("+");
                                    specBuilder.append(StringHelp.formatPrintMoneyFen(specModel1.getDetailExtraPrice()));
                                    specBuilder.append(")");
                                }
                                specBuilder.append(",");
                            }
                            item.addLineBean(new SimpleLineBean(
                                    template.getTextSize(FieldKey.attrs)
                                    , TicketAlign.LEFT
                                    , specName + "：" + specBuilder.substring(0, specBuilder.length() - 1)));
                        }
                    } else {
                        // In this branch specModel is the single spec passed by the caller and is
                        // not null.
                        StringBuilder specBuilder = new StringBuilder();
                        specBuilder.append(specModel.getSpecDetailDescMainLanguage());
                        if (specModel.getDetailExtraPrice() > 0) {
                            specBuilder.append("(+");
                            specBuilder.append(StringHelp.formatPrintMoneyFen(specModel.getDetailExtraPrice()));
                            specBuilder.append(")");
                        }
                        item.addLineBean(new SimpleLineBean(
                                template.getTextSize(FieldKey.attrs)
                                , TicketAlign.LEFT
                                , specModel.getSpecNameMainLanguage() + "：" + specBuilder));
                    }
                    addDishMemoBean(workOrderModel, orderProductModel, item);
                    backProductVerity(orderProductModel, item);
                    addEndLine(field, item);
                    hasProduct = true;
                    break;
                case kdsMealBarCode:
                    // total is passed so the barcode can reflect how many spec tickets this
                    // product produced.
                    String kdsCode = StringUtil.generateKdsDishCode(orderProductModel, false, total);
                    if (!TextUtils.isEmpty(kdsCode)) {
                        item.addLineBean(new BarCodeBean(kdsCode));
                    }
                    break;
                default:
                    addOtherField(field, item);
                    break;
            }
        }
        checkTicketBean(hasProduct, device, item, template);
    }

    /**
     * 分张打印
     *
     * @param device        打印机
     * @param list          商品列表
     * @param printRecordId 打印记录ID
     */
    private void addUnitProductCut(PrintDeviceModel device, List<OrderProductModel> list, long printRecordId) {
        // Mode 03 prints one ticket for each unit of quantity.
        dishIndex = 0;
        List<OrderProductModel> productList = productListFilter(false, list);
        for (OrderProductModel orderProductModel : productList) {
            if (!isCanPrint(device, orderProductModel)) {
                continue;
            }
            //单品分张是一份一份拆的，称重产品单独处理（避免一次性打印出多份称重产品）
            int count = orderProductModel.isWeighGoods() ? 1 : (int) Math.ceil(orderProductModel.getGoodsNumber());
            for (int i = 0; i < count; i++) {
                lastOrderProductModel = null;
                TicketPrintBean item = new TicketPrintBean(device);
                boolean hasProduct = false;
                List<PrintField> fieldList = template.getNewTemplateFields();
                for (PrintField field : fieldList) {
                    printTeam(field, item, workOrderModel, oldTableNm);
                    if (field.isPrint()) {
                        continue;
                    }
                    //判断是否可以打印
                    if (isBasePrint(field, item) || printBaseOrder(workOrderModel, field, item) || printChangeDesk(workOrderModel, field, item, oldTableNm)) {
                        continue;
                    }
                    switch (field.fieldId) {
                        case goodsName:
                            ColumnLineBean printTitle = getColumnTitle(field);
                            addTitleColumn(printTitle, field, item);
                            // Receives only this product, so each ticket prints its own category.
                            addBackProductType(field, item, new ArrayList<>(Arrays.asList(orderProductModel)));
                            addBackProductInfo(orderProductModel, 1, field, printTitle, item);
                            addEndLine(field, item);
                            hasProduct = true;
                            break;
                        case kdsMealBarCode:
                            String kdsCode = StringUtil.generateKdsDishCode(orderProductModel, true);
                            if (!TextUtils.isEmpty(kdsCode)) {
                                item.addLineBean(new BarCodeBean(kdsCode));
                            }
                            break;
                        default:
                            addOtherField(field, item);
                            break;
                    }
                }
                checkTicketBean(hasProduct, device, item, template);
            }
        }
        PrintUtils.updateGoodsItemRecord(device, productList, printRecordId);
    }

    /**
     * 一单一品打印
     *
     * @param device        打印机
     * @param list          商品列表
     * @param printRecordId 打印记录ID
     */
    private void addOneProductCut(PrintDeviceModel device, List<OrderProductModel> list, long printRecordId) {
        // With the one-ticket package config, the list skips productListFilter, and a package
        // prints as one ticket when any child is bound. isVerityPrintPckList is off during this
        // and set back on afterwards.
        boolean hasPrintPack = SSAppConfig.getTicketConfig().isPrintPckOneTicket();
        List<OrderProductModel> productList;
        if (hasPrintPack) {
            productList = new ArrayList<>(list);
            isVerityPrintPckList = false;
        } else {
            productList = productListFilter(false, list);
        }
        for (OrderProductModel orderProductModel : productList) {
            if (hasPrintPack && orderProductModel.isPackage()) {
                //套餐整体一张打印
                if (isCanPackagePrint(device, orderProductModel)) {
                    addOneProductCut(device, orderProductModel);
                }
                continue;
            }
            if (!isCanPrint(device, orderProductModel)) {
                continue;
            }
            addOneProductCut(device, orderProductModel);
        }
        PrintUtils.updateGoodsItemRecord(device, productList, printRecordId);
        isVerityPrintPckList = true;
    }

    private void addOneProductCut(PrintDeviceModel device, OrderProductModel orderProductModel) {
        dishIndex = 0;
        lastOrderProductModel = null;
        TicketPrintBean item = new TicketPrintBean(device);
        boolean hasProduct = false;
        List<PrintField> fieldList = template.getNewTemplateFields();
        for (PrintField field : fieldList) {
            printTeam(field, item, workOrderModel, oldTableNm);

            if (field.isPrint()) {
                continue;
            }
            //判断是否可以打印
            if (isBasePrint(field, item) || printBaseOrder(workOrderModel, field, item) || printChangeDesk(workOrderModel, field, item, oldTableNm)) {
                continue;
            }
            switch (field.fieldId) {
                case goodsName:
                    ColumnLineBean printTitle = getColumnTitle(field);
                    // The column title is skipped when SettingConst.isJpApp is set.
                    if (!SettingConst.isJpApp) {
                        addTitleColumn(printTitle, field, item);
                    }
                    addBackProductType(field, item, new ArrayList<OrderProductModel>() {
                        {
                            add(orderProductModel);
                        }
                    });
                    addBackProductInfo(orderProductModel, field, printTitle, item);
                    addEndLine(field, item);
                    hasProduct = true;
                    break;
                case kdsMealBarCode:
                    String kdsCode = StringUtil.generateKdsDishCode(orderProductModel, false);
                    if (!TextUtils.isEmpty(kdsCode)) {
                        item.addLineBean(new BarCodeBean(kdsCode));
                    }
                    break;
                default:
                    addOtherField(field, item);
                    break;
            }
        }
        checkTicketBean(hasProduct, device, item, template);
    }

    /**
     * 一单一张打印
     *
     * @param device        打印机
     * @param list          商品列表
     * @param printRecordId 打印记录ID
     */
    private void addOneOrderCut(PrintDeviceModel device, List<OrderProductModel> list, long printRecordId) {
        //开启字段校验
        isVerityPrintPckList = true;
        // Group orders set isIgonreOrderFiledKey. It and isVerityPrintPckList are cleared at the
        // end of this method.
        isIgonreOrderFiledKey = orderModel.isGroupOrder();
        List<OrderProductModel> canList = getCanList(device, list);
        //update totalAmt
        updateTotalAmt(canList);
        //默认进行关联
        PrintUtils.updateGoodsItemRecord(device, canList, printRecordId);
        TicketPrintBean item = new TicketPrintBean(device);
        boolean hasProduct = false;
        List<PrintField> fieldList = template.getNewTemplateFields();
        for (PrintField field : fieldList) {
            // Header fields come from the main order, even while sub-order lists are loaded below.
            printTeam(field, item, orderModel, oldTableNm);
            if (field.isPrint()) {
                continue;
            }
            //判断是否可以打印
            if (isBasePrint(field, item) || printBaseOrder(orderModel, field, item) || printChangeDesk(orderModel, field, item, oldTableNm)) {
                continue;
            }
            switch (field.fieldId) {
                case goodsName:
                    // For each order in the group, orders other than the main one have their lists
                    // rebuilt and filtered for this printer. The main order reuses canList from
                    // above. Each non-empty order adds its meal code with "#", its user memo, its
                    // goods lines and the remaining group fields.
                    if (isIgonreOrderFiledKey) {
                        //团购订单合并打印子订单
                        GroupOrderListModel orderListModel = new GroupOrderListModel(orderModel);
                        for (OrderModel subOrder : orderListModel.orderList) {
                            if (subOrder.getOrderNo() != orderModel.getOrderNo()) {
                                reInitDetailList(subOrder);
                                canList = getCanList(device, isAddProductList ? addProductList : deleteProductList);
                            }
                            if (canList.isEmpty()) {
                                continue;
                            }
                            //update subOrder totalAmt
                            updateTotalAmt(canList);
                            item.addEmptyLine();
                            item.addLineStr(subOrder.getMealCode() + "#");
                            //打印合并订单的子订单
                            List<FieldKey> keys = new ArrayList<>(FieldKey.GROUP_ORDER_FIELD_KEY_LIST);
                            //团购子订单补打备注
                            rePrintBaseOrder(subOrder, Arrays.asList(FieldKey.userMemo), item);
                            //返回是否打印商品
                            if (oneOrderPrintGoodsName(subOrder, canList, field, item)) {
                                hasProduct = true;
                            }
                            keys.remove(FieldKey.userMemo);
                            rePrintBaseOrder(subOrder, keys, item);
                        }
                        item.addEmptyLine();
                        break;
                    }
                    //返回是否打印商品
                    hasProduct = oneOrderPrintGoodsName(orderModel, canList, field, item);
                    break;
                default:
                    addOtherField(field, item);
                    break;
            }
        }
        checkTicketBean(hasProduct, device, item, template);
        isIgonreOrderFiledKey = false;
        isVerityPrintPckList = false;
    }

    /**
     * 后厨标签打印
     *
     * @param list          商品列表
     * @param printRecordId 打印记录ID
     */
    private void printBackLabel(List<OrderProductModel> list, long printRecordId) {
        PrintManager.getInstance().printNetLabel(workOrderModel, list, printRecordId);
    }

    /**
     * 一单一张的ticket商品打印模板处理
     *
     * @param list  商品列表
     * @param field 商品字段
     * @param item  小票
     * @return 是否打印了商品
     */
    private boolean oneOrderPrintGoodsName(OrderModel orderModel, List<OrderProductModel> list, PrintField field, TicketPrintBean item) {
        // dishIndex starts at 1 and counts only products where isPckProduct is false, so those
        // products share the preceding number.
        ColumnLineBean printTitle = getColumnTitle(field);
        if (!SettingConst.isJpApp) {
            addTitleColumn(printTitle, field, item);
        }
        dishIndex = 1;
        boolean hasProduct = false;
        // When the product-type child key is shown, products are grouped by category, each
        // preceded by its category line.
        if (field.showChildKey(FieldKey.productType)) {
            Map<Long, TypeProductListModel> typeMap = TicketHelps.productListToTypeMap(orderModel, true, false, list);
            for (Long typeId : typeMap.keySet()) {
                TypeProductListModel typeModel = typeMap.get(typeId);
                if (typeModel != null && typeModel.list.size() != 0) {
                    addProductType(typeModel, field, item);
                    for (OrderProductModel orderProductModel : typeModel.list) {
                        addBackProductInfo(orderProductModel, field, printTitle, item);
                        if (!orderProductModel.isPckProduct()) {
                            dishIndex++;
                        }
                        hasProduct = true;
                    }
                }
            }
        } else {
            for (OrderProductModel orderProductModel : list) {
                addBackProductInfo(orderProductModel, field, printTitle, item);
                if (!orderProductModel.isPckProduct()) {
                    dishIndex++;
                }
                hasProduct = true;
            }
        }
        addEndLine(field, item);
        return hasProduct;
    }

    /**
     * 按商品分类分组，菜品列表打印
     *
     * @param device        打印机
     * @param list          商品列表
     * @param printRecordId 打印记录ID
     */
    private void addGroupProductCut(PrintDeviceModel device, List<OrderProductModel> list, long printRecordId) {
        // Mode 02 prints one ticket per category. totaAmt is recomputed from that category's
        // products before each ticket renders.
        List<OrderProductModel> canList = getCanList(device, list);
        Map<Long, TypeProductListModel> typeMap = TicketHelps.productListToTypeMap(workOrderModel, true, false, canList);
        for (Long typeId : typeMap.keySet()) {
            TypeProductListModel typeModel = typeMap.get(typeId);
            if (typeModel != null && typeModel.list.size() != 0) {
                updateTotalAmt(typeModel.list);
                lastOrderProductModel = null;
                TicketPrintBean item = new TicketPrintBean(device);
                boolean hasProduct = false;
                List<PrintField> fieldList = template.getNewTemplateFields();
                for (PrintField field : fieldList) {
                    printTeam(field, item, workOrderModel, oldTableNm);
                    if (field.isPrint()) {
                        continue;
                    }
                    //判断是否可以打印
                    if (isBasePrint(field, item) || printBaseOrder(workOrderModel, field, item) || printChangeDesk(workOrderModel, field, item, oldTableNm)) {
                        continue;
                    }
                    switch (field.fieldId) {
                        case goodsName:
                            ColumnLineBean printTitle = getColumnTitle(field);
                            addTitleColumn(printTitle, field, item);
                            int level = 1;
                            dishIndex = level;
                            if (field.showChildKey(FieldKey.productType)) {
                                addProductType(typeModel, field, item);
                            }
                            for (OrderProductModel orderProductModel : typeModel.list) {
                                addBackProductInfo(orderProductModel, field, printTitle, item);
                                if (!orderProductModel.isPckProduct()) {
                                    dishIndex++;
                                }
                                hasProduct = true;
                            }
                            addEndLine(field, item);
                            break;
                        default:
                            addOtherField(field, item);
                            break;
                    }
                }
                checkTicketBean(hasProduct, device, item, template);
            }
        }
        PrintUtils.updateGoodsItemRecord(device, canList, printRecordId);
    }

    /**
     * 添加后厨打印菜品
     *
     * @param orderProductModel 商品
     * @param field             商品字段
     * @param printTitle        列标题
     * @param item              小票
     */
    private void addBackProductInfo(OrderProductModel orderProductModel, PrintField field, ColumnLineBean printTitle, TicketPrintBean item) {
        // Uses the product's full quantity; addUnitProductCut passes 1 instead.
        addBackProductInfo(orderProductModel, orderProductModel.getGoodsNumber(), field, printTitle, item);
    }

    private void addBackProductInfo(OrderProductModel orderProductModel, double num, PrintField field, ColumnLineBean ColumnLineBean, TicketPrintBean item) {
        //复用客单的商品打印
        addProductInfo(workOrderModel, orderProductModel, num, field, ColumnLineBean, item);
        backProductVerity(orderProductModel, item);
    }

    /**
     * 记录小票中的商品ID，并标记商品已发起打印
     */
    protected void backProductVerity(OrderProductModel orderProductModel, TicketPrintBean item) {
        // The ID list is created on first use. The product's action ID is added each time, while
        // the HashSet stores the product once.
        if (item.getInfoIdList() == null) {
            item.setInfoIdList(new ArrayList<>());
        }
        item.getInfoIdList().add(orderProductModel.getActionId());
        printProductList.add(orderProductModel);
    }

    @Override
    protected String getPrintGoodsName(OrderProductModel orderProduct, Locale mainLocale, boolean isPrintAlas) {
        // isBackTicket is true only inside startPrintProduct, so customer tickets always take the
        // base name.
        if (!isBackTicket) {
            //客单
            return super.getPrintGoodsName(orderProduct, mainLocale, isPrintAlas);
        }
        //后厨获取别名
        return orderProduct.getPrintGoodsNameWithAlias("02", mainLocale, isPrintAlas);
    }

    private List<OrderProductModel> getWholeCustomerPrintList() {
        // Keeps customer-printable products. Deleted ones are left out when
        // isPrintCustomerNoDelDishPrint is on. Example: a deleted product is printed when that
        // config is off.
        boolean isPrintDelPrint = SSAppConfig.getTicketConfig().isPrintCustomerNoDelDishPrint();
        List<OrderProductModel> list = new ArrayList<>(detailList.size());
        for (OrderProductModel orderProductModel : detailList) {
            if (orderProductModel.isPrintCustomer()) {
                if (!(orderProductModel.isDelete() && isPrintDelPrint)) {
                    list.add(orderProductModel);
                }
            }
        }
        return list;
    }

    /**
     * 打印客单
     *
     * @param addCustomer 是否为添加
     * @param list        商品列表
     */
    private void printCustomerTicket(boolean addCustomer, List<OrderProductModel> list) {
        printCustomerTicket(addCustomer, list, false);
    }

    private void printCustomerTicket(boolean addCustomer, List<OrderProductModel> list, boolean isPrintWholeCustomer) {
        // The total covers the given list, and tax out-fee is added when the template shows tax.
        updateTotalAmt(list);
        //解析打印模板中是否存在税费
        boolean hasCustomerTaxFee = template.isShow(FieldKey.taxFee);
        // An order with empty JSON is logged as temporary and gets no tax line.
        if (TextUtils.isEmpty(orderModel.getJson())) {
            XLog.d("临时订单不打印税费");
            hasCustomerTaxFee = false;
        }
        OrderModel customerTaxFeeModel = null;
        if (hasCustomerTaxFee) {
            customerTaxFeeModel = PrintUtils.handleCustomTaxFee(orderModel, list);
            totaAmt += customerTaxFeeModel.taxOutFee;
        }
        dishIndex = 1;
        // A customer ticket has no device; workPrintList sends it through startPrintOrder.
        TicketPrintBean item = new TicketPrintBean();
        item.setPrintType(template.getType());
        item.setOrderInfo(orderModel);
        List<PrintField> fieldList = template.getNewTemplateFields();
        for (PrintField field : fieldList) {
            printTeam(field, item, orderModel, oldTableNm);
            if (field.isPrint()) {
                continue;
            }
            switch (field.fieldId) {
                case goodsName:
                    ColumnLineBean printTitle = getColumnTitle(field);
                    addTitleColumn(printTitle, field, item);
                    boolean isMergeType = field.showChildKey(FieldKey.productType);
                    boolean isMergeGoods = field.showChildKey(FieldKey.isMergeSameGoods);
                    //临时订单不合并商品
                    if (TextUtils.isEmpty(orderModel.getJson())) {
                        XLog.d("临时订单不合并菜品");
                        isMergeGoods = false;
                    }
                    // Category grouping can merge identical goods unless the order's JSON is
                    // empty.
                    if (isMergeType) {
                        //按分类打印
                        Map<Long, TypeProductListModel> typeMap = TicketHelps.productListToTypeMap(orderModel, isMergeType, isMergeGoods, list);
                        for (Long typeId : typeMap.keySet()) {
                            TypeProductListModel typeModel = typeMap.get(typeId);
                            addProductType(typeModel, field, item);
                            printProductList(field, printTitle, item, typeModel.list, isMergeGoods);
                        }
                    } else {
                        //客单打印明细
                        printProductList(field, printTitle, item, list, isMergeGoods);
                    }
                    addEndLine(field, item);
                    break;
                // Name precedence: template 15 gives dian_cai_dan. Otherwise ke_dan is used with a
                // suffix for 501143 or 501149, or jia_cai_ke_dan when not whole-order and
                // OrderUtils.isAddProductModel holds for the first product. A delete ticket always
                // becomes tui_cai_ke_dan, and an edited field title overrides everything.
                case invoiceName:
                    String name = getString(R.string.ke_dan);
                    if ("15".equals(template.getType())) {
                        name = getString(R.string.dian_cai_dan);
                    } else {
                        if ("501143".equals(actionType)) {
                            name += getString(R.string.zhuan_cai_dan_3);
                        } else if ("501149".equals(actionType)) {
                            name += getString(R.string.huan_tai_dan_2);
                        } else {
                            //下单操作
                            if (!isPrintWholeCustomer && !list.isEmpty() && OrderUtils.isAddProductModel(orderModel, list.get(0))) {
                                name = getString(R.string.jia_cai_ke_dan);
                            }
                        }
                        if (!addCustomer) {
                            name = getString(R.string.tui_cai_ke_dan);
                        }
                    }
                    if (field.hasEditedTitle()) {
                        name = field.title;
                    }
                    item.invoiceName = name;
                    item.addLineBean(new SimpleLineBean(field.printTextSize, field.align, name));
                    break;
                default:
                    // With tax shown, order fields are printed from the tax-adjusted model instead
                    // of the order.
                    if (!isBasePrint(field, item) && !printBaseOrder(hasCustomerTaxFee ? customerTaxFeeModel : orderModel, field, item)) {
                        addOtherField(field, item);
                    }
                    break;
            }
        }
        if (isHasProductList) {
            customerTicketList.add(item);
        }
    }

    /**
     * 通知单打印
     *
     * @param deviceModel 打印机
     */
    private void printBackNotifyTicket(PrintDeviceModel deviceModel) {
        // A notify ticket has no goods lines; every remaining field goes through addOtherField.
        // Cloud printers take the print count for type 6.
        TicketPrintBean item = new TicketPrintBean(deviceModel);
        List<PrintField> fieldList = template.getNewTemplateFields();
        for (PrintField field : fieldList) {
            printTeam(field, item, orderModel, oldTableNm);
            if (field.isPrint()) {
                continue;
            }
            //判断是否可以打印
            if (isBasePrint(field, item) || printBaseOrder(orderModel, field, item)) {
                continue;
            }
            addOtherField(field, item);
        }
        backEndPrint(deviceModel, item);
        if (deviceModel.isCloud()) {
            String type = "6";
            item.setPrintCount(deviceModel.getPrintCountByType(type));
            cloudBackTicketList.add(item);
        } else {
            backTicketList.add(item);
        }
    }

    private void updateTotalAmt(List<OrderProductModel> list) {
        // Resets totaAmt and sums the discounted totals of non-deleted products. A product whose
        // isPckProduct holds adds its package's total once per package action ID. Example:
        // children A and B of package P with total 50, plus product Q with total 10, give 60.
        totaAmt = 0;
        HashSet<String> packageNames = new HashSet<>();
        for (OrderProductModel orderProductModel : list) {
            if (orderProductModel.isDelete()) {
                continue;
            }
            OrderProductModel packageModel = null;
            if (orderProductModel.isPckProduct()) {
                packageModel = orderProductModel.packageProductModel;
            }
            if (packageModel != null) {
                //套餐只累计一次
                if (packageNames.add(packageModel.getActionId())) {
                    totaAmt += packageModel.getTotalDisAmt();
                }
            } else {
                totaAmt += orderProductModel.getTotalDisAmt();
            }
        }
    }

    private void printProductList(final PrintField field, ColumnLineBean printCustomerInfo, final TicketPrintBean item, List<OrderProductModel> orderProductModels, boolean isMergeGoods) {
        for (OrderProductModel orderProductModel : orderProductModels) {
            // Flags that the customer ticket has a product line, which lets printCustomerTicket
            // buffer it.
            isHasProductList = true;
            addProductInfo(orderModel, orderProductModel, field, printCustomerInfo, item, isMergeGoods);
            if (!orderProductModel.isPckProduct()) {
                dishIndex++;
            }
        }
    }

    /**
     * 添加商品类别
     *
     * @param field       商品字段
     * @param item        小票
     * @param productList 商品列表
     */
    private void addBackProductType(PrintField field, TicketPrintBean item, List<OrderProductModel> productList) {
        // Prints only category headings, used by per-product and per-unit tickets that hold a
        // single product.
        if (field.showChildKey(FieldKey.productType)) {
            Map<Long, TypeProductListModel> typeMap = TicketHelps.productListToTypeMap(orderModel, true, false, productList);
            for (Long typeId : typeMap.keySet()) {
                TypeProductListModel typeModel = typeMap.get(typeId);
                if (typeModel != null && typeModel.list.size() != 0) {
                    addProductType(typeModel, field, item);
                }
            }
        }
    }

    private void oneDishGroupPrintGoodsName(OrderModel orderModel, List<OrderProductModel> orderProductModels, PrintField field, TicketPrintBean item) {
    }
}
