/*
 * Prints the customer-facing order receipt in one of three modes, chosen by which constructor
 * built the task. With a desk and no QR flag, it prints the cart's not-yet-submitted products as a
 * temporary order. With a desk and the QR flag, it prints the customer ordering code from template
 * "104". With an order and product list, it reprints that order using template "02". work
 * dispatches to the mode; printCustomerOrder walks the template fields, leaves most of them to the
 * base-class helpers and lays out the product rows itself. In desk mode, isIntercptor replaces
 * several field values with live desk and cart data; orderModel, totaAmt, template, dishIndex and
 * hasProductList are shared state set along the way.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TypeProductListModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.TicketHelps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OrderCustomerQueueTask extends OrderBaseTask {

    /**
     * When non-null this selects desk mode in work, in getInvoiceName and in isIntercptor; the
     * order-mode constructor leaves it null.
     */
    DeskInfoModel deskInfoModel;
    /**
     * Only compared with "ca_3" and "ca_27", which choose the receipt title; "ca_3" also makes
     * isInvoiceReprint return true.
     */
    String actionType;
    /**
     * 订单商品列表
     */
    List<OrderProductModel> orderProductList;
    /**
     * Set true by printProductList once a printable product row is added; printCustomerOrder
     * resets it per run and sends nothing if it is still false.
     */
    boolean hasProductList = false;

    /**
     * Only read when deskInfoModel is non-null: true prints the ordering code instead of the cart
     * receipt.
     */
    boolean isTableQr = false;

    public OrderCustomerQueueTask(DeskInfoModel deskInfoModel) {
        this.deskInfoModel = deskInfoModel;
    }

    public OrderCustomerQueueTask(DeskInfoModel deskInfoModel, boolean isTableQr) {
        this.deskInfoModel = deskInfoModel;
        this.isTableQr = isTableQr;
    }

    /**
     * Order mode: orderModel is an inherited field shared with the base-class print helpers.
     */
    public OrderCustomerQueueTask(String actionType, OrderModel orderModel, List<OrderProductModel> orderProductList) {
        this.actionType = actionType;
        this.orderModel = orderModel;
        this.orderProductList = orderProductList;
    }

    @Override
    protected String getInvoiceName() {
        // Desk mode uses a fixed title; order mode with an empty actionType falls back to the
        // base-class title.
        if (deskInfoModel != null) {
            return getString(isTableQr ? R.string.gu_ke_dian_can_ma : R.string.ke_dan_yu_da);
        } else {
            if (TextUtils.isEmpty(actionType)) {
                return super.getInvoiceName();
            } else {
                String name = getString(R.string.ke_dan);
                // Any actionType other than the two listed keeps the generic ke_dan title.
                switch (actionType) {
                    case "ca_3":
                        name = getString(R.string.ke_dan_bu_da);
                        break;
                    case "ca_27":
                        name = getString(R.string.ke_dan_xiao_cheng_xu_jie_dan);
                        break;
                }
                return name;
            }
        }
    }

    @Override
    protected boolean isInvoiceReprint() {
        return "ca_3".equals(actionType);
    }

    @Override
    protected String getCashierName() {
        return getCashierName(orderModel, null);
    }

    @Override
    public void work() {
        // Row numbering restarts at 1 on every run; printProductList advances it per printed
        // product.
        dishIndex = 1;
        if (SettingConst.isRetailApp) {
            XLog.d("PrintQueueTask 零售不支持打印");
            return;
        }
        //1.客单打印，
        if (deskInfoModel != null) {
            if (isTableQr) {
                printLog("桌台打印顾客点餐码 桌台名称：" + deskInfoModel.getTableNm() + " tableTalvatiaId=" + deskInfoModel.getTermId());
                printTableCustomQr();
            } else {
                printLog("桌台打印客单 桌台名称：" + deskInfoModel.getTableNm() + " tableTalvatiaId=" + deskInfoModel.getTermId());
                printCustomerDeskInfo();
            }
        }
        //2.客单补打
        else {
            printLog("客单 orderNo=" + orderModel.getOrderNo() + " thirdOrderNo=" + orderModel.getLogThirdOrderNo());
            printCustomerOrder();
        }
    }


    public void printCustomerOrder() {
        // Only heavy orders with at least one product are printed; any other case returns
        // silently.
        if (orderModel == null
                || !orderModel.isHeavyOrder()
                || orderProductList == null
                || orderProductList.isEmpty()) {
            return;
        }
        // Desk looked up by the order's table id so base-class field printing can show desk
        // details.
        printDeskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(orderModel.getTableTalvatiaId());
        totaAmt = 0;
        // Deleted products are left out of the total, e.g. rows of 1200, 500 (deleted) and 300
        // give totaAmt 1500.
        for (OrderProductModel model : orderProductList) {
            if (model.isDelete()) {
                continue;
            }
            totaAmt += model.getTotalDisAmt();
        }

        template = PrintTemplateManager.getTemplast().getTemplate("02");
        boolean hasTaxFee = template.isShow(FieldKey.taxFee);
        boolean hasExtraFee = template.isShow(FieldKey.extraFee);
        //临时订单不打印税费
        if (TextUtils.isEmpty(orderModel.getJson())) {
            XLog.d("临时订单不打印税费");
            hasTaxFee = false;
        }

        OrderModel tempModel = null;
        // The surcharge is added whenever either fee is shown, the external tax only when tax is
        // shown, e.g. 1500 + tax 100 + surcharge 50 = 1650.
        if (hasTaxFee || hasExtraFee) {
            //外部税费
            tempModel = PrintUtils.handleCustomTaxFee(orderModel, orderProductList);
            if (hasTaxFee) {
                totaAmt += tempModel.taxOutFee;
            }
            totaAmt += tempModel.surchargeFee;
        }

        TicketPrintBean ticketBean = new TicketPrintBean();
        ticketBean.setPrintType(template.getType());
        ticketBean.setPrintCount(1);
        ticketBean.setOrderInfo(orderModel);
        hasProductList = false;
        // For each field printTeam runs first; fields already printed or handled by isBasePrint
        // are skipped, and printBaseOrder reads the fee-bearing tempModel when tax is shown.
        for (PrintField field : template.getNewTemplateFields()) {
            printTeam(field, ticketBean, orderModel);
            if (field.isPrint() || isBasePrint(field, ticketBean)) {
                continue;
            }
            //打印订单基本信息
            if (printBaseOrder(hasTaxFee ? tempModel : orderModel, field, ticketBean)) {
                continue;
            }
            //打印可变扩展字段
            switch (field.fieldId) {
                case goodsName: {
                    ColumnLineBean title = getColumnTitle(field);
                    addTitleColumn(title, field, ticketBean);

                    // Merging works on a copied order; if copying or merging throws, the unmerged
                    // list is printed and isMerge is cleared so rows are not treated as merged.
                    boolean isMerge = field.showChildKey(FieldKey.isMergeSameGoods);
                    if(TextUtils.isEmpty(orderModel.getJson())){
                        isMerge = false;
                    }
                    List<OrderProductModel> printProductList = new LinkedList<>();
                    if (isMerge) {
                        try {
                            if (tempModel == null) {
                                tempModel = OrderUtils.copyOrderModel(orderModel);
                            }
                            if (orderProductList != null) {
                                OrderUtils.copyListToNewList(orderProductList, tempModel, printProductList);
                            } else {
                                printProductList.addAll(tempModel.getDetailList());
                            }
                        } catch (Exception e) {
                            printProductList.addAll(orderProductList);
                            isMerge = false;
                        }
                    } else {
                        printProductList.addAll(orderProductList);
                    }
                    filterProductList(printProductList);

                    boolean printSortType = field.showChildKey(FieldKey.productType);
                    boolean isDeleteSortEnd = field.showChildKey(FieldKey.isDeleteSortEnd);
                    // Products are grouped by type; each group's rows follow its header, in the
                    // map's value order.
                    Collection<TypeProductListModel> typeCollection = TicketHelps.productListToTypeMap(orderModel, isDeleteSortEnd,
                            printSortType, isMerge, printProductList).values();
                    for (TypeProductListModel typeModel : typeCollection) {
                        // A type header is printed when type printing is on, or when the group
                        // itself is flagged for deleted items.
                        if (printSortType || typeModel.isPrintDelete()) {
                            addProductType(typeModel, field, ticketBean);
                        }
                        printProductList(field, title, ticketBean, typeModel.list, isMerge);
                    }
                    addEndLine(field, ticketBean);
                }
                break;
                //基本信息未打印，就按照此方法打印
                default:
                    addOtherField(field, ticketBean);
                    break;
            }
        }
        // Nothing is sent when no product row was printable, even though the header fields were
        // built.
        if (!hasProductList) {
            return;
        }
        //启动打印
        startPrintOrder(orderModel, ticketBean);
    }

    /**
     * After the base filter, deleted products are dropped only when the ticket config turns off
     * printing of deleted dishes on customer receipts.
     */
    private void filterProductList(List<OrderProductModel> printProductList) {
        baseFilterProductList(printProductList);

        Iterator<OrderProductModel> iterator = printProductList.iterator();
        while (iterator.hasNext()) {
            OrderProductModel productModel = iterator.next();
            if (productModel.isDelete()
                    && SSAppConfig.getTicketConfig().isPrintCustomerNoDelDishPrint()) {
                //顾客打印，不需要打印删除的商品
                iterator.remove();
            }
        }
    }


    /**
     * Products whose isCanPrint is false use no row number and do not count toward hasProductList.
     */
    private void printProductList(PrintField field, ColumnLineBean title, TicketPrintBean ticketBean, List<OrderProductModel> productList, boolean isMerge) {

        for (OrderProductModel product : productList) {

            if (!product.isCanPrint()) {
                continue;
            }
            hasProductList = true;
            addProductInfo(orderModel, product, field, title, ticketBean, isMerge);

            dishIndex++;
        }
    }


    @Override
    protected boolean isIntercptor(PrintField field, TicketPrintBean ticketBean) {
        if (deskInfoModel == null) {
            return false;
        }
        AbstractLineBean basrBean = null;
        boolean isAdd = true;
        ShopCartManager shopCartManager = ShopCartManager.getInstance();
        switch (field.fieldId) {
            //台号
            case tableName: {
                String text = field.title + ": " + deskInfoModel.getTableNm();
                basrBean = getSimpleLineBean(field, text);
            }
            break;
            //总金额
            case totalAmt: {
                // Desk mode shows the cart's current discounted total in fen, not the order's
                // amount.
                String text = StringHelp.formatPrintSymbolMoneyFen(shopCartManager.getNewDisAmt());
                basrBean = PrintHelps.getDoubleColum(field, field.title, text);
            }
            break;
            //就餐人数
            case guestsCount: {
                String text = field.title + ": " + this.deskInfoModel.getCurSeatNum() + getString(R.string.day_order_people_unit);
                basrBean = getSimpleLineBean(field, text);
            }
            break;
            //开台时间
            case openTableTm: {
                String text = field.title + ": " + this.deskInfoModel.getOpenTm();
                basrBean = getSimpleLineBean(field, text);
            }
            break;
            case cashierId:
                if (!TextUtils.isEmpty(getCashierName())) {
                    basrBean = PrintHelps.getDoubleColum(field, field.title, getCashierName());
                }
                break;
            case openCashierId:
                if (!TextUtils.isEmpty(deskInfoModel.openCashierId)) {
                    basrBean = PrintHelps.getDoubleColum(field, field.title, deskInfoModel.openCashierId);
                }
                break;
            default:
                isAdd = false;
                break;
        }
        // A line gets the field's before and after decoration and its remark, in that order.
        if (basrBean != null) {
            addBeanBefour(field, ticketBean);
            ticketBean.addLineBean(basrBean);
            addBeanAfter(field, ticketBean);
            printRemark(field, ticketBean);
        }
        return isAdd;
    }

    /**
     * Works on a copy of the cart's new products; an empty cart prints nothing.
     */
    public void printCustomerDeskInfo() {
        ShopCartManager cartManager = ShopCartManager.getInstance();
        List printList = new ArrayList<>(cartManager.getNewProductList());
        if (printList.isEmpty()) {
            return;
        }
        printDeskInfoModel = deskInfoModel;
        totaAmt = cartManager.getNewDisAmt();
        // The temporary order and its detail list become orderModel and orderProductList, the same
        // inputs order mode uses.
        orderModel = CartHelps.createTempOrder(deskInfoModel, printList);
        orderModel.setIsMealOrder("1");
        orderProductList = orderModel.getDetailList();
        XLog.d("PrintQueueTask 未下单商品打印客单 orderModel=" + orderModel);
        printCustomerOrder();
    }

    /**
     * Uses template "104"; only fields not already printed or handled by base printing are added.
     */
    public void printTableCustomQr() {
        printDeskInfoModel = deskInfoModel;
        template = PrintTemplateManager.getTemplast().getTemplate("104");
        TicketPrintBean ticketBean = new TicketPrintBean();
        ticketBean.setPrintCount(1);
        for (PrintField field : template.getNewTemplateFields()) {
            if (field.isPrint() || isBasePrint(field, ticketBean)) {
                continue;
            }
            addOtherField(field, ticketBean);
        }

        //先打印顾客点餐码
        SSDeviceManager.getInstance().getTicketTask().execute(ticketBean);

        //在请求云打印机打印
        startPrintCloudCustomQRTicket(printDeskInfoModel, ticketBean);

    }

}
