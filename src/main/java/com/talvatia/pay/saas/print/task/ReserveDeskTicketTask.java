/*
 * Builds and queues a receipt for table reservations. It prints either one reservation laid out by
 * print template "18", or a fixed-format list of several reservations. work() copies the template
 * first and then picks a path by which constructor was used. In single mode, printTicket walks the
 * template's fields and offers each one to printTeam, then isBasePrint, then isOtherField. Those
 * methods fill each field's demoText from reserveModel, or from orderModel for goods rows, and
 * append lines to one TicketPrintBean. That bean is passed to SSDeviceManager's ticket task once
 * it is complete.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;
import android.util.Log;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

/**
 * desc   : 预订桌台小票打印
 */

public class ReserveDeskTicketTask extends PrintQueueTask {

    /**
     * Set by the single-reservation constructors and read only on the single path through
     * printTicket and isOtherField.
     */
    DeskReserveModel reserveModel;
    /**
     * Optional; only the reserveGoodsInfo field reads it, and that field prints nothing while it
     * is null.
     */
    OrderModel orderModel;
    /**
     * When non-null, work() takes the list path and ignores reserveModel and orderModel.
     */
    List<DeskReserveModel> deskReserveModelList;

    /**
     * Single-reservation ticket without goods; the goods field is left blank unless setOrderModel
     * is called before work().
     */
    public ReserveDeskTicketTask(DeskReserveModel reserveModel) {
        this.reserveModel = reserveModel;
    }

    public ReserveDeskTicketTask(DeskReserveModel reserveModel, OrderModel orderModel) {
        this.orderModel = orderModel;
        this.reserveModel = reserveModel;
    }

    /**
     * List ticket; reserveModel stays null here, so only printTicketList runs.
     */
    public ReserveDeskTicketTask(List<DeskReserveModel> deskReserveModelList) {
        this.deskReserveModelList = deskReserveModelList;
    }

    /**
     * Must be called before work() to have any effect, since the goods rows are built during
     * printing.
     */
    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    @Override
    public void work() {
        printLog("打印预订桌台小票");
        // The template must be copied before either path runs, because both read fields from it.
        beforeInit();
        if (template == null) {
            return;
        }
        if (deskReserveModelList != null) {
            printTicketList();
        } else {
            printTicket();
        }
    }

    /**
     * Copies template "18" instead of using the shared instance, because printing writes demoText,
     * title and show into its fields. If the copy throws, the exception is logged and the template
     * field keeps its previous value, so work() stops when that value is null.
     */
    private void beforeInit() {
        BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate("18");
        try {
            this.template = template.copyTemplate();
        } catch (Exception e) {
            Log.d("PrintQueueTask", "copyTemplate: " + e);
        }
    }

    /**
     * Prints a header of shop name, list title and print time, then one block per reservation.
     * Only the reservePhone field's mask flag is taken from the template; the rest of the layout
     * is fixed.
     */
    private void printTicketList() {
        if (deskReserveModelList == null) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, getString(R.string.ffyu_ding_lie_biao_ff)));
        printBean.addLineStr();
        printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.da_yin_shi_jian_b) + StringHelp.formatDateSDF10(System.currentTimeMillis())));

        // Read once outside the loop, so every reservation in the list uses the same masking
        // choice.
        PrintField printField = template.getField(FieldKey.reservePhone);


        for (DeskReserveModel deskReserveModel : deskReserveModelList) {
            printBean.addLineStr();
            printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.yu_ding_shi_jian_b) + (deskReserveModel.getReserveTime())));

            String phone = deskReserveModel.getPhone();
            // When masking is on, the raw phone goes through keepPhoneScreat before it is printed
            // as "name(phone)".
            if (printField.isPhoneMask()) {
                String phoneStr = StringHelp.keepPhoneScreat(deskReserveModel.getPhone());
                phone = phoneStr;
            }
            printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.yu_ding_ren_b) + deskReserveModel.getContactName() + "(" + phone + ")"));
            StringBuilder tableNm = new StringBuilder();
            // Each reserved table id is looked up through SqliteProductManager. Ids that are not
            // found add nothing, so a reservation whose tables are all unknown prints an empty
            // table name.
            if (deskReserveModel.getReserveTables() != null && !deskReserveModel.getReserveTables().isEmpty()) {
                for (int i = 0; i < deskReserveModel.getReserveTables().size(); i++) {
                    DeskReserveModel.DeskReserveTableModel tableModel = deskReserveModel.getReserveTables().get(i);
                    DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(tableModel.getTableId());
                    if (deskInfoModel != null) {
                        // Overwritten for each table found, so the reservation keeps the last
                        // matching table's info.
                        deskReserveModel.deskInfoModel = deskInfoModel;
                        // A comma is added before every found table except the first, so
                        // "A,B" for two found tables.
                        if (tableNm.length() > 0) {
                            tableNm.append(",");
                        }
                        tableNm.append(deskInfoModel.getTableNm());
                    }
                }
            } else {
                // An absent or empty table list prints the wei_xuan_zhuo string in place of names.
                tableNm.append(getString(R.string.wei_xuan_zhuo));
            }
            String hasOrder = getString(R.string.wei_dian_dan);
            // Any non-zero reserve order number selects yi_dian_dan; zero keeps wei_dian_dan. The
            // chosen text follows the table names on the same line.
            if (deskReserveModel.getReserveOrderNo() != 0) {
                hasOrder = getString(R.string.yi_dian_dan);
            }
            printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.zhuo_tai_b) + tableNm.toString() + hasOrder));
            // The deposit line appears only for a positive pay amount, and the remark line only
            // for non-empty text.
            if (deskReserveModel.getPayAmt() > 0) {
                printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.ya_jin_b) + (StringHelp.formatPrintMoneyFen(deskReserveModel.getPayAmt()))));
            }

            if (!TextUtils.isEmpty(deskReserveModel.getRemark())) {
                printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.bei_zhu_b) + (deskReserveModel.getRemark())));
            }
            printBean.addLineStr();
        }
        // All reservations go out as a single print job with a count of 1.
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * Returns without printing when reserveModel is null, which is the case for the list
     * constructor.
     */
    public void printTicket() {

        if (reserveModel == null) {
            return;
        }

        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        List<PrintField> fieldList = template.getNewTemplateFields();
        for (PrintField printField : fieldList) {
            // Team fields are expanded first, so their children can be marked as printed before
            // the loop reaches them.
            printTeam(printField, printBean);
            // Fields already reporting isPrint() are skipped, so output captured by a team is not
            // printed twice.
            if (printField.isPrint()) {
                continue;
            }
            // Common fields are tried before reservation-specific ones; a field that neither
            // method knows adds nothing.
            if (isBasePrint(printField, printBean)) {
                continue;
            }
            isOtherField(printField, printBean);
        }
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }


    /**
     * 打印组合项
     *
     * @param field
     */
    protected void printTeam(PrintField field, TicketPrintBean printBean) {

        // Only team fields are handled; for a team, each visible child is printed in turn and its
        // output is captured.
        if (!field.isTeamKey) {
            return;
        }
        try {
            List<PrintField> childList = field.teamChildList;
            if (childList.isEmpty()) {
                return;
            }
            int lastSize = printBean.getLineList().size(); //打印记录位置
            int teamIndex = 0;
            for (int i = 0; i < childList.size(); i++) {
                PrintField childField = childList.get(i);
                teamIndex++;
                // Hidden children get an empty demoText, so they leave a blank slot in the team
                // row.
                if (!childField.show) {
                    childField.demoText = "";
                    continue;
                }
                boolean isOk = false;

                if (isBasePrint(childField, printBean)) {
                    isOk = true;
                } else if (isOtherField(childField, printBean)) {
                    isOk = true;
                }
                if (isOk) {
                    List<AbstractLineBean> lineBeanList = printBean.getLineList(); // 获取打印的数据
                    // Only a child that really appended lines counts; a handled field that added
                    // nothing falls through to the empty demoText below.
                    if (lastSize < lineBeanList.size()) {
                        childField.printFieldParam.isPrint = true;

                        // A view over the lines this child just added; only the first non-blank
                        // SimpleLineBean text is kept.
                        List<AbstractLineBean> printBeans = lineBeanList.subList(lastSize, lineBeanList.size()); //获取当前打印的数据
                        // 取多行中的第一个非空行
                        for (int j = 0; j < printBeans.size(); j++) {
                            // Column and image lines carry no single text and are skipped.
                            if (!(printBeans.get(j) instanceof SimpleLineBean)) {
                                continue;
                            }
                            SimpleLineBean lineBean = (SimpleLineBean) printBeans.get(j);
                            // Lines starting with a run of dashes are separators and never become
                            // the child's text.
                            if (lineBean.text.startsWith("------")) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(lineBean.text.trim())) {
                                if (!TextUtils.isEmpty(lineBean.text)) {
                                    // In a vertical team, each non-team child's text is placed by
                                    // its index i. Otherwise the text is stored as the child's
                                    // demoText for the combined row.
                                    if (field.isVerticalTeam() && !childField.isTeamKey) { //固定纵向排版
                                        handleVerticalTeam(field, i, lineBean);
                                    } else {
                                        childField.demoText = lineBean.text;
                                    }
                                    break;
                                }
                            }
                        }
                        // For horizontal teams, clearing the subList view removes those lines from
                        // the backing list, so the child appears only inside the combined row
                        // built later.
                        if (!field.isVerticalTeam()) { //去除固定排版的
                            printBeans.clear();
                        }
                        // Re-read after the possible clear, so the next child's output is measured
                        // from the list's new end.
                        lastSize = printBean.getLineList().size();
                        continue;
                    }
                }
                childField.demoText = "";
            }


            if (teamIndex == 0) {
                return;
            }

            // Horizontal teams emit their combined rows once, after every child's demoText is set.
            // Vertical teams keep the lines the children printed.
            if (!field.isVerticalTeam()) {  //水平排版
                addHorizontalTeamRows(field, printBean);
            }
        } catch (Exception e) {
            com.talvatia.pay.device.utils.Log.d("printTeam", "printTeamError: " + e);
        }
    }


    /**
     * Returns true for the reservation field ids in the switch and false for the rest, so callers
     * can try another handler. A true result does not mean a line was added: reserveGoodsInfo with
     * no orderModel adds nothing.
     */
    private boolean isOtherField(PrintField printField, TicketPrintBean printBean) {
        boolean isPrint = true;
        // Bilingual fields get their main and second-language titles reloaded from the field id's
        // title resource before the value is set.
        if (printField.hasEnTitle()) {
            printField.title = getString(printField.fieldId.titleId);
            printField.titleEN = getSecondString(printField.fieldId.titleId);
        }
        switch (printField.fieldId) {
            case reserveOrderNo:  //预订单号
                printField.demoText = reserveModel.getReserveNo() + "";
                break;
            case reserveDeskNum:  //桌位数
                List<DeskReserveModel.DeskReserveTableModel> reserveTables = reserveModel.getReserveTables();
                if (reserveTables == null || reserveTables.isEmpty()) {
                    printField.demoText = (getString(R.string.wei_xuan_zhuo));
                } else {
                    // The count comes from the table list size, for example 3 tables give "3"
                    // followed by the zhuo string. Table ids are not checked here.
                    printField.demoText = reserveModel.getReserveTables().size() + getString(R.string.zhuo);
                }
                break;
            case reserveCustomNum:  //就餐人数
                printField.demoText = reserveModel.getGuestsNum() + getString(R.string.day_order_people_unit);
                break;
            case hasOrder: //是否等点餐信息
                int sourceResId = R.string.wei_dian_can;
                // Only a positive reserve order number switches to yi_dian_can.
                if (reserveModel.getReserveOrderNo() > 0) {
                    sourceResId = R.string.yi_dian_can;
                }
                printField.demoText = getString(sourceResId);
                break;
            case reserveGoodsInfo:  // 商品打印
                if (orderModel == null) {
                    break;
                }
                printReserveGoods(printField, printBean);
                break;
            case dinnerTime: //就餐时间
                printField.demoText = reserveModel.getReserveTime();
                break;
            case crtTm: //创建时间
                // Replaces the template title with the reservation-specific creation-time label.
                printField.title = getString(R.string.yu_ding_chuang_jian_shi_jian);
                printField.demoText = reserveModel.getCreateTime();
                break;

            case reserveContact:  //联系人
                printField.demoText = reserveModel.getContactName();
                break;
            case reservePhone:  //联系电话
                String phone = reserveModel.getPhone();
                if (printField.isPhoneMask()) {
                    String phoneStr = StringHelp.keepPhoneScreat(reserveModel.getPhone());
                    phone = phoneStr;
                }
                printField.demoText = phone;
                break;
            case reserveAmt: //预订费用
                // With no positive pay amount the field is marked hidden instead of printing a
                // zero amount. salePayType below does the same.
                if (reserveModel.getPayAmt() > 0) {
                    printField.demoText = StringHelp.formatPrintSymbolMoneyFen(reserveModel.getPayAmt());
                } else {
                    printField.show = false;
                }
                break;
            case reserveRemark:  //备注
                printField.demoText = reserveModel.getRemark();
                break;
            case reserveDeskName:  //桌位名称
                StringBuilder tableNm = new StringBuilder();
                if (reserveModel.getReserveTables() != null && !reserveModel.getReserveTables().isEmpty()) {
                    for (int i = 0; i < reserveModel.getReserveTables().size(); i++) {
                        DeskReserveModel.DeskReserveTableModel tableModel = reserveModel.getReserveTables().get(i);
                        // Entries with an empty table id are skipped before lookup; otherwise this
                        // joins names the same way printTicketList does.
                        if (TextUtils.isEmpty(tableModel.getTableId())) {
                            continue;
                        }
                        DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(tableModel.getTableId());
                        if (deskInfoModel != null) {
                            reserveModel.deskInfoModel = deskInfoModel;
                            if (tableNm.length() > 0) {
                                tableNm.append(",");
                            }
                            tableNm.append(deskInfoModel.getTableNm());
                        }
                    }
                } else {
                    tableNm.append(getString(R.string.wei_xuan_zhuo));
                }

                printField.demoText = tableNm.toString();
                break;
            case cashierId:  //收银人员
                // Falls back to the logged-in cashier's name when the reservation has no reserving
                // user.
                String cashierName = TextUtils.isEmpty(reserveModel.getReserveUsr()) ? LoginCtrl.getInstance().getUserModel().getCashierName() : reserveModel.getReserveUsr();
                printField.demoText = cashierName;
                break;
            case salePayType: // 支付方式

                if (reserveModel.getPayAmt() > 0) {
                    printField.demoText = getString(R.string.zhi_fu_fang_shi_b) + ConstHelps.getPayTypeStr(reserveModel.getPayType());
                } else {
                    printField.show = false;
                }
                break;
            default:
                // Unknown ids leave the field untouched and skip addDemoField.
                isPrint = false;
                break;
        }
        if (isPrint) {
            // Goods rows are written directly by printReserveGoods, so only the other fields go
            // through addDemoField.
            if (!FieldKey.reserveGoodsInfo.key.equals(printField.key)) {
                addDemoField(printField, printBean);
            }

        }
        return isPrint;
    }

    /**
     * Prints a product table with name, count and subtotal columns, one row per order detail, with
     * each package's items below it, and then the order total. The same widths {60, 15, 25} are
     * used for every column row so headers and items line up.
     */
    private void printReserveGoods(PrintField printField, TicketPrintBean printBean) {

        List<OrderProductModel> orderProductModels = orderModel.getDetailList();
        printBean.addLineStr();

        // 双语打印，商品详情耗纸为一行变两行
        if (printField.hasEnTitle()) {
            final TicketTextSize ticketTextSize = printField.printTextSize;
            String[] prodColStrList = {getSecondString(R.string.text_product_name), getSecondString(R.string.count), getSecondString(R.string.xiao_ji)};
            TicketAlign[] ticketAligns = {TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
            int[] lineByte = {60, 15, 25};
            ColumnLineBean columnLineBean = new ColumnLineBean(ticketTextSize, prodColStrList, ticketAligns, lineByte);
            printBean.addLineBean(columnLineBean);
        }
        final TicketTextSize ticketTextSize = printField.printTextSize;
        String[] prodColStrList = {getString(R.string.text_product_name), getString(R.string.count), getString(R.string.xiao_ji)};
        TicketAlign[] ticketAligns = {TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        int[] lineByte = {60, 15, 25};
        ColumnLineBean columnLineBean = new ColumnLineBean(ticketTextSize, prodColStrList, ticketAligns, lineByte);
        printBean.addLineBean(columnLineBean);
        printBean.addLineStr();

        for (int i = 0; i < orderProductModels.size(); i++) {
            OrderProductModel detailModel = orderProductModels.get(i);
            // Items are numbered from 1, so the second product starts with "2、".
            String sort = (i + 1) + "、";
            if (printField.hasEnTitle()) {
                // The second-language name goes on its own line above the main row. The spec name
                // is used when it is non-empty, otherwise the print product name.
                printBean.addLineBean(getSimpleLineBean(printField.printTextSize, TicketAlign.LEFT, sort + (TextUtils.isEmpty(detailModel.getProductSpecName(template.getSecondLocale())) ? detailModel.getPrintProductName(template.getSecondLocale()) : detailModel.getProductSpecName(template.getSecondLocale()))));
            }

            final TicketTextSize ticketTextSize1 = printField.printTextSize;
            // The subtotal comes from AmtHelps.goodsTotalAmt with the cashier discount price and
            // quantity, and is formatted with formatPrintMoneyFen.
            String[] prodColStrList1 = {sort + (TextUtils.isEmpty(detailModel.getProductSpecName(template.getMainLocale())) ? detailModel.getPrintProductName(template.getMainLocale()) : detailModel.getProductSpecName(template.getMainLocale())), StringHelp.formatDoubleCount(detailModel.getGoodsNumber()) + detailModel.getStockZhUnitMainLanguage(), StringHelp.formatPrintMoneyFen(AmtHelps.goodsTotalAmt(detailModel.getCashierDisPrice(), detailModel.getGoodsNumber()))};
            TicketAlign[] ticketAligns1 = {TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
            int[] lineByte1 = {60, 15, 25};
            ColumnLineBean columnLineBean1 = new ColumnLineBean(ticketTextSize1, prodColStrList1, ticketAligns1, lineByte1);
            printBean.addLineBean(columnLineBean1);


            //套餐明细
            if (detailModel.isPackage()) {
                // Package items are prefixed with "—" and leave the subtotal column blank, so only
                // the parent row carries an amount.
                for (OrderProductModel packageModel : detailModel.getPackageDetailList()) {
                    if (printField.hasEnTitle()) {
                        printBean.addLineBean(getSimpleLineBean(printField.printTextSize, TicketAlign.LEFT, (TextUtils.isEmpty(packageModel.getProductSpecName(template.getSecondLocale())) ? packageModel.getPrintProductName(template.getSecondLocale()) : packageModel.getProductSpecName(template.getSecondLocale()))));
                    }
                    final TicketTextSize ticketTextSize2 = printField.printTextSize;
                    String[] prodColStrList2 = {"—" + (TextUtils.isEmpty(packageModel.getProductSpecName(template.getMainLocale())) ? packageModel.getPrintProductName(template.getMainLocale()) : packageModel.getProductSpecName(template.getMainLocale())), StringHelp.formatDoubleCount(packageModel.getGoodsNumber()) + packageModel.getStockZhUnitMainLanguage(), (" ")};
                    TicketAlign[] ticketAligns2 = {TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
                    int[] lineByte2 = {60, 15, 25};
                    ColumnLineBean columnLineBean2 = new ColumnLineBean(ticketTextSize2, prodColStrList2, ticketAligns2, lineByte2);
                    printBean.addLineBean(columnLineBean2);
                }

            }
        }
        printBean.addLineStr();
        // In bilingual mode the second-language total label goes on its own line; the amount
        // appears only on the main-language line, taken from the order's getCashierDisAmt.
        if (printField.hasEnTitle()) {
            printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getSecondString(R.string.zong_ji_b)));
        }
        printBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.zong_ji_b) + StringHelp.formatPrintSymbolMoneyFen(orderModel.getCashierDisAmt())));
    }

}
