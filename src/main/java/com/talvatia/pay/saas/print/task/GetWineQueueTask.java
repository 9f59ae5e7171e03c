/*
 * Prints a wine storage or take-out receipt from one PrintTakeWineModel, using print template
 * "101". work() loads the template and fills the inherited receipt name, reprint suffix and print
 * time. For take-out receipts it first sends per-printer back-kitchen tickets through
 * printBackList, then builds the main ticket with buildTicket and queues it on the device ticket
 * task. buildTicket walks the template fields in order: the goods field becomes a column table in
 * addWineProducts, and other fields get their text from getFieldText. model.isKeepWine decides
 * which time, count and remark lines and which product columns appear.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.PrintTakeWineModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 存取酒小票打印队列任务
 */
public class GetWineQueueTask extends PrintQueueTask {

    private final PrintTakeWineModel model;
    /**
     * Number of copies for the main receipt only; back-kitchen tickets keep the single copy that
     * buildTicket sets.
     */
    private final int printCount;

    public GetWineQueueTask(PrintTakeWineModel model) {
        // Defaults to printing one copy.
        this(model, 1);
    }

    public GetWineQueueTask(PrintTakeWineModel model, int printCount) {
        this.model = model;
        this.printCount = printCount;
    }

    @Override
    public void work() {
        DeviceLogUtils.packageLogStart(logInfo, "打印存取酒小票");
        try {
            // template is an inherited field that buildTicket, getValidityPeriod and
            // addWineProducts also read; if it is missing, nothing prints and only the finally
            // block runs.
            template = PrintTemplateManager.getTemplast().getTemplate("101");
            if (null == template) {
                DeviceLogUtils.packageLog(logInfo, "未加载存取酒模板");
                return;
            }

            // 小票名称
            invoiceName = model.ticketName;
            // 补打时追加后缀
            invoiceNameExt = model.isLatePlay ? getString(R.string.mbu_da_n) : "";

            // 没有小票打印时间时则是当前时间
            printTime = TextUtils.isEmpty(model.printerTime) ? StringHelp.formatDateSDF10(System.currentTimeMillis()) : model.printerTime;

            // The same field list serves both the back-kitchen tickets and the main receipt.
            List<PrintField> list = this.template.getNewTemplateFields();
            // Runs after invoiceName, invoiceNameExt and printTime are set, because the
            // back-kitchen tickets are built from the same fields; so they go out before the main
            // receipt.
            printBackList(list);

            TicketPrintBean bean = buildTicket(list, model.list, model.totalCount);
            // Replaces the count of 1 set inside buildTicket.
            bean.setPrintCount(printCount);

            DeviceLogUtils.packageLog(logInfo, "打印存取酒小票：" + model);
            SSDeviceManager.getInstance().getTicketTask().execute(bean);
        } finally {
            // Closes the log block on every exit, including the early return when the template is
            // missing.
            DeviceLogUtils.packageLogEnd(logInfo);
        }

    }

    /**
     * 生成打印对象
     *
     * @param list              字段模板
     * @param productsList      商品列表
     * @param productCountTotal 总商品数量
     */
    private TicketPrintBean buildTicket(List<PrintField> list, List<PrintTakeWineModel.Wine> productsList, String productCountTotal) {
        // Starts every ticket at one copy; callers that need more override it afterwards.
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintType(template.getType());
        bean.setPrintCount(1);

        for (PrintField field : list) {
            // Skips fields the template turns off, fields sized HIDE, and fields for which
            // isPrint() returns true.
            if (!field.show || field.printTextSize == TicketTextSize.HIDE || field.isPrint()) {
                continue;
            }

            if (field.fieldId == FieldKey.goodsName) {
                // 商品
                addWineProducts(bean, field, productsList);
            } else if (field.fieldId == FieldKey.shopName || field.fieldId == FieldKey.printTime || !isBasePrint(field, bean)) {
                // shopName and printTime are always rendered here; any other field reaches here
                // only when isBasePrint returns false for it.
                String text = getFieldText(field, productCountTotal);
                // An empty text drops the field whole, so its before and after decorations and its
                // remark are not printed either.
                if (!TextUtils.isEmpty(text)) {
                    addBeanBefour(field, bean);
                    bean.addLineBean(getSimpleLineBean(field, text));
                    addBeanAfter(field, bean);
                    printRemark(field, bean);
                }
            }
        }
        return bean;
    }


    /**
     * Returns "" for field ids not listed and for empty values; for example, title "Member" with
     * customerName "Li" gives "Member: Li".
     */
    private String getFieldText(PrintField field, String productCountTotal) {
        String text = "";
        switch (field.fieldId) {
            case shopName:
                text = model.shopName;
                break;
            case memberName:
                text = titledValue(field.title, model.customerName);
                break;
            case memberPhone:
                text = titledValue(field.title, StringHelp.keepPhoneScreat(model.phone));
                break;
            case wineLoginAccount:
                text = titledValue(field.title, model.loginId);
                break;
            case cashierId:
                text = titledValue(field.title, model.opertarName);
                break;
            case storagePlace:
                text = titledValue(field.title, model.keepPosition);
                break;
            // Storage time and memo print only on storage receipts; take time and take count print
            // only on take-out receipts.
            case storageTime:
                if (model.isKeepWine) {
                    text = titledValue(field.title, model.keepTime);
                }
                break;
            case wineTakeTime:
                if (!model.isKeepWine) {
                    text = titledValue(field.title, model.takeTime);
                }
                break;
            case takeCount:
            // productCountTotal is model.totalCount for the main receipt and the per-printer sum
            // for a back-kitchen ticket.
            case goodsTotalNumber:
                if (!model.isKeepWine) {
                    text = titledValue(field.title, productCountTotal);
                }
                break;
            case expirationTime:
                text = titledValue(field.title, model.overTime);
                break;
            case wineValidityPeriod:
                text = titledValue(field.title, getValidityPeriod());
                break;
            case printTime:
                text = titledValue(field.title, printTime);
                break;
            case userMemo:
                if (model.isKeepWine) {
                    text = titledValue(field.title, model.remark);
                }
                break;
            case signature:
                // This text is never empty, so a signature field that reaches here always prints.
                text = field.title + ": __________________________";
                break;
        }
        return text;
    }

    /**
     * 有效期
     *
     * @return xx天
     */
    private String getValidityPeriod() {
        // Both dates are needed; without either, no validity line is printed.
        if (TextUtils.isEmpty(model.keepTime) || TextUtils.isEmpty(model.overTime)) {
            return "";
        }
        // Parsing in UTC puts both dates at the same midnight with no daylight-saving shift.
        // Non-lenient parsing rejects impossible dates such as month 13 with a ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf.setLenient(false);

        try {
            Date from = sdf.parse(model.overTime);
            Date to = sdf.parse(model.keepTime);

            // from is the expiry date and to is the storage date. An expiry 30 days after storage
            // gives 30 × 86,400,000 ms, and toDays returns 30.
            long diffMilli = from.getTime() - to.getTime();

            long diffDays = TimeUnit.MILLISECONDS.toDays(diffMilli);
            // A negative span (expiry before storage) falls through and returns "".
            if (diffDays >= 0) {
                return String.format(template.getMainLocale(), getString(R.string.wine_valid_period_days), diffDays);
            }
        } catch (ParseException e) {
            DeviceLogUtils.packageLog(logInfo, "无法按存放日期和到期日期计算有效期");
        }
        return "";
    }

    private String titledValue(String title, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return title + ": " + str;
    }

    private void addWineProducts(TicketPrintBean bean, PrintField field, List<PrintTakeWineModel.Wine> list) {
        // Storage receipts drop the wineUnitOrRemaining column and take-out receipts drop the
        // wineUnit column.
        List<PrintField> columns = field.getVisibleColumns();

        columns.removeIf(column -> {
            if (model.isKeepWine) {
                return column.fieldId == FieldKey.wineUnitOrRemaining;
            } else {
                return column.fieldId == FieldKey.wineUnit;
            }
        });

        // With no columns or no wines, nothing prints, including the trailing decoration and
        // remark.
        if (columns.isEmpty() || list.isEmpty()) {
            return;
        }

        ColumnLineBean titleBean = getColumnTitle(field);
        int columnCount = columns.size();
        titleBean.texts = new String[columnCount];

        // A single column takes the full width of 100; otherwise the template supplies the widths
        // for that column count.
        if (columnCount == 1) {
            titleBean.widths = new int[]{100};
        } else {
            titleBean.widths = template.getColumnPerByCount(columnCount);
        }
        titleBean.aligns = template.getColumnAlignByCount(columnCount, getDefaultColumnAligns(columnCount));

        for (int i = 0; i < columnCount; i++) {
            PrintField column = columns.get(i);
            titleBean.texts[i] = column.title;

            // When the remaining column still carries the localized "unit" title, it is retitled
            // with the surplus label.
            if (column.fieldId == FieldKey.wineUnitOrRemaining && TextUtils.equals(column.title, I18nUtils.getUniString(R.string.dan_wei, template.getMainLocale()))) {
                titleBean.texts[i] = getString(R.string.wine_surplus);
            }
        }

        // Without a header row, a separator line is added only when the field asks for row lines.
        if (field.showColumnTitle) {
            addTitleColumn(titleBean, field, bean);
        } else if (field.rowLineCount > 0) {
            bean.addLineStr();
        }

        for (PrintTakeWineModel.Wine wine : list) {
            // Each row's cells line up by index with titleBean.texts, and titleBean also supplies
            // the widths and alignments.
            String[] contents = new String[columns.size()];

            for (int i = 0; i < columns.size(); i++) {
                PrintField column = columns.get(i);
                switch (column.fieldId) {
                    case goodsName:
                        contents[i] = wine.productName;
                        break;
                    case wineUnit:
                        contents[i] = wine.unint;
                        break;
                    case wineUnitOrRemaining:
                        contents[i] = wine.residueCount;
                        break;
                    // A storage receipt shows the residue count here, and a take-out receipt shows
                    // the taken count.
                    case goodsNumber:
                        if (model.isKeepWine) {
                            contents[i] = wine.residueCount;
                        } else {
                            contents[i] = wine.takeCount;
                        }
                        break;
                    default:
                        contents[i] = "";
                        break;
                }
            }

            addColumnBitmapBean(field, contents, titleBean, bean);
        }

        addBeanAfter(field, bean);
        printRemark(field, bean);
    }

    /**
     * 打印取酒后厨小票
     */
    private void printBackList(List<PrintField> list) {
        // Runs only for take-out receipts when back-kitchen wine printing is enabled in the ticket
        // config.
        if (!model.isKeepWine && SSAppConfig.getTicketConfig().isBackWinePrint()) {
            // Starts as every wine and loses each one a printer takes; whatever is left is logged
            // as having no bound printer.
            List<PrintTakeWineModel.Wine> noMatchList = new ArrayList<>(this.model.list);

            int count = 0;
            List<PrintDeviceModel> deviceList = new ArrayList<>(DataManager.getInstance().getPrintBackDeviceHash().values());
            for (PrintDeviceModel pd : deviceList) {
                List<PrintTakeWineModel.Wine> deviceProductList = new ArrayList<>();
                double totalCount = 0;
                for (PrintTakeWineModel.Wine wine : this.model.list) {
                    // A wine bound to several printers appears on each of their tickets.
                    if (!PrintUtils.hasGoodPrintDevice(wine.goodsId, pd)) {
                        continue;
                    }
                    deviceProductList.add(wine);
                    noMatchList.remove(wine);
                    try {
                        // Counts that are null or not numeric are logged and left out of the
                        // total; "2" and "1.5" sum to 3.5.
                        totalCount += Double.parseDouble(wine.takeCount);
                    } catch (NumberFormatException | NullPointerException e) {
                        DeviceLogUtils.packageLog(logInfo, "取酒数量无效：" + wine.takeCount);
                    }
                }

                if (!deviceProductList.isEmpty()) {
                    TicketPrintBean printBean = buildTicket(list, deviceProductList, StringHelp.formatDoubleCount(totalCount));
                    printBean.printId = pd.getUUID();
                    // Sent straight to the network printer by its UUID, not through the ticket
                    // task queue the main receipt uses.
                    SSDeviceManager.getInstance().printNetTicket(new NetTicketBean(printBean.printId, printBean));
                    count++;
                }
            }
            DeviceLogUtils.packageLog(logInfo, "取酒后厨小票，未绑定打印机商品列表：" + noMatchList);
            DeviceLogUtils.packageLog(logInfo, "发起取酒后厨小票数量：" + count);
        }
    }

}
