package com.talvatia.pay.saas.print;

import android.content.Context;
import android.text.TextUtils;
import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.print.task.NewOrderLabelQueueTask;
import com.talvatia.pay.saas.print.task.OrderLabelQueueTask;
import com.talvatia.pay.saas.print.task.PrePackageLabelQueueTask;
import com.talvatia.pay.saas.print.task.PrintQueueTask;
import com.talvatia.pay.saas.print.task.ShiftChangeJbTask;
import com.talvatia.pay.saas.print.task.ShiftChangeJpTask;
import com.talvatia.pay.saas.print.task.ShiftChangeMyTask;
import com.talvatia.pay.saas.print.task.ValidLabelQueueTask;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds print jobs and hands them to the print queue; ticket and label layout for cash inventory
 * is assembled here, and the other jobs are delegated to task classes.
 */
public class PrintManager {

    public void prePrintLabel(OrderModel model) {
        // If the order has no label products, no label task is queued and printNetLabel is not
        // called.
        if (!model.hasLabelProduct()) {
            return;
        }
        addTask(new NewOrderLabelQueueTask(model, model.getDetailList(), true));
        printNetLabel(model);
    }

    @Deprecated
    public void printLabel(OrderModel model, List<OrderProductModel> list) {
        addTask(new OrderLabelQueueTask(false, model, list, false));
    }

    public void printLabel(DBOrderModel model, List<CartProductModel> list) {
        addTask(new NewOrderLabelQueueTask(model, list));
    }

    public void printLabelWithSceneType(List<CartProductModel> list) {
        addTask(new ValidLabelQueueTask(list));
    }

    public void printPrePackageLabel(ProductModel productModel, String shopName, String packageDate, int days) {
        addTask(new PrePackageLabelQueueTask(productModel, shopName, packageDate, days));
    }

    public void printTestPriceLabel(Context context) {
        LabelCmd labelCmd = new LabelCmd(1, true);
        // The same 40 and 30 are given to applyBitmap and to the bitmap builder; change them
        // together.
        labelCmd.applyBitmap(40, 30, createTestLabelBitmap(context, 40, 30));
        SSDeviceManager.getInstance().getTsplLabelTask().execute(new LabelPrintBean(labelCmd));
        // The toast is shown right after the job is handed to the label task.
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));
    }

    /**
     * Delegates with updateShiftView set to true.
     */
    public void printNewCashierShiftInfo(Context context, CashierShiftStatisticsModel m, boolean isCurrentShift, boolean isReprint, boolean printAll) {
        printNewCashierShiftInfo(context, m, isCurrentShift, isReprint, printAll, true);
    }

    public void printNewCashierShiftInfo(Context mContext,
                                         CashierShiftStatisticsModel m,
                                         boolean isCurrentShift,
                                         boolean isReprint,
                                         boolean userPickerOpen,
                                         boolean updateShiftView) {
        printNewCashierShiftInfo(mContext, m, isCurrentShift, isReprint, userPickerOpen, updateShiftView,
                ShiftChangeMyTask.ReportType.DEFAULT);
    }

    public void printNewCashierShiftInfo(Context mContext,
                                         CashierShiftStatisticsModel m,
                                         boolean isCurrentShift,
                                         boolean isReprint,
                                         boolean userPickerOpen,
                                         boolean updateShiftView,
                                         ShiftChangeMyTask.ReportType reportType) {
        // This strips service tips from the caller's model in place, before any shift task sees
        // it.
        if (m != null && m.shiftGoodsSpecData != null) {
            m.shiftGoodsSpecData.excludeServiceTips();
        }
        // The JP check wins over the shift-report setting when both are set.
        if (SettingConst.isJpApp) {
            addTask(new ShiftChangeJpTask(m, isCurrentShift, userPickerOpen, updateShiftView));
        } else if (SettingConst.usesShiftReportAndEndOfDay) {
            addTask(new ShiftChangeMyTask(m, isCurrentShift, userPickerOpen, updateShiftView, reportType));
        } else {
            addTask(new ShiftChangeJbTask(mContext, m, isCurrentShift, isReprint, userPickerOpen, updateShiftView));
        }
    }

    public void printCashInventory(CashInventoryRecordModel recordModel) {
        printCashInventory(recordModel, false);
    }

    /**
     * A null record is rejected before queueing, because the work runs later on the queue.
     */
    public void printCashInventory(CashInventoryRecordModel recordModel, boolean blindInventory) {
        if (recordModel == null) {
            return;
        }
        // The ticket is built when the queue runs this task, not at call time, so later changes to
        // the record before then are printed.
        addTask(new PrintQueueTask() {
            @Override
            public void work() {
                printCashInventoryNow(recordModel, blindInventory);
            }
        });
    }

    private void printCashInventoryNow(CashInventoryRecordModel r, boolean blindInventory) {
        // The ticket language follows the locale of template "09" rather than the app locale, and
        // every string below is fetched with it.
        Locale locale = PrintTemplateManager.getTemplast().getTemplate("09").getMainLocale();
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.cash_inventory_print_title, locale), true));
        bean.addLineStr();
        // If there is no terminal id, the app serial number is shown instead; a missing operator
        // name falls back to the record's cashier id.
        String posText = LoginCtrl.getInstance().getUserModel().getTermId();
        if (TextUtils.isEmpty(posText)) {
            posText = LoginCtrl.getInstance().getUserModel().getAppSn();
        }
        String operatorText = LoginCtrl.getInstance().getUserModel().getCashierName();
        if (TextUtils.isEmpty(operatorText)) {
            operatorText = r.getCashierId();
        }
        bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                new String[]{
                        I18nUtils.getString(R.string.cash_inventory_print_pos, locale) + safePrintText(posText),
                        I18nUtils.getString(R.string.cash_inventory_print_operator, locale) + safePrintText(operatorText)
                },
                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},
                new int[]{50, 50}));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_shift_time, locale) + safePrintText(r.getInventoryTimeStr())));
        // A blind inventory hides the system-side figures, and the difference below as well, so
        // the counter only sees what they counted.
        if (!blindInventory) {
            bean.addLineStr();
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.cash_inventory_print_system_section, locale), true));
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_init_imprest, r.getInitImprestAmt());
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_cash_income, r.getCashIncomeAmt());
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_proxy_receipt, r.getProxyReceiptAmt());
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_cash_expense, negateAmount(r.getCashExpenseAmt()));
            bean.addLineStr();
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_theory_total, r.getTheoryTotalAmt(), true);
        }

        List<CashInventoryDetailModel> details = new ArrayList<>();
        if (r.getDetailList() != null) {
            for (CashInventoryDetailModel detail : r.getDetailList()) {
                // Only rows with a positive count are printed; null rows and zero or null
                // quantities are dropped, and the section header is skipped if nothing is left.
                if (detail != null && detail.getQuantity() != null && detail.getQuantity() > 0) {
                    details.add(detail);
                }
            }
        }
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        if (!details.isEmpty()) {
            bean.addLineStr();
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(blindInventory ? R.string.cash_inventory_print_blind_count_section
                            : R.string.cash_inventory_print_count_section, locale), true));
            // These column widths must stay equal to those of the rows below, or the header and
            // values will not line up.
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{
                            I18nUtils.getString(R.string.cash_inventory_print_denomination, locale),
                            I18nUtils.getString(R.string.cash_inventory_print_quantity, locale),
                            I18nUtils.getString(R.string.cash_inventory_print_subtotal, locale)
                    },
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT},
                    new int[]{46, 22, 32},
                    true));
            bean.addLineStr();
            for (CashInventoryDetailModel detail : details) {
                // Type 2 prints as coin; any other value, including null, prints as banknote.
                String typeName = detail.getDenominationType() != null
                        && detail.getDenominationType() == 2
                        ? I18nUtils.getString(R.string.cash_denomination_coin, locale)
                        : I18nUtils.getString(R.string.cash_denomination_banknote, locale);
                // stripTrailingZeros plus toPlainString prints 10.00 as "10" and 0.50 as "0.5",
                // never in exponent form.
                String denomination = detail.getDenominationValue() == null
                        ? "0"
                        : detail.getDenominationValue().stripTrailingZeros().toPlainString();
                denomination = denomination + safePrintText(detail.getDenominationUnit()) + " " + typeName;
                int quantity = detail.getQuantity() == null ? 0 : detail.getQuantity();
                // This subtotal is a BigDecimal in denomination units, not fen, so it uses a
                // different formatter than the totals. For example, 0.5 × 3 = 1.5.
                BigDecimal subtotal = (detail.getDenominationValue() == null ? BigDecimal.ZERO : detail.getDenominationValue())
                        .multiply(BigDecimal.valueOf(quantity));
                bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{
                                denomination,
                                String.valueOf(quantity),
                                AmtUtils.formatSymbolMoneyValue(subtotal)
                        },
                        new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT},
                        new int[]{46, 22, 32}));
            }
        }
        bean.addLineStr();
        addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_actual_total, r.getActualTotalAmt(), true);
        if (!blindInventory) {
            long actual = amountOrZero(r.getActualTotalAmt());
            long theory = amountOrZero(r.getTheoryTotalAmt());
            // Amounts are in fen, and a missing value counts as zero. For example, actual 9800
            // against theory 10000 gives -200, labelled as a shortage; zero is labelled balanced.
            long diff = actual - theory;
            String diffLabel;
            if (diff < 0) {
                diffLabel = I18nUtils.getString(R.string.jp_cash_shortage, locale);
            } else if (diff > 0) {
                diffLabel = I18nUtils.getString(R.string.jp_cash_excess, locale);
            } else {
                diffLabel = I18nUtils.getString(R.string.jp_cash_balanced, locale);
            }
            bean.addLineBean(PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL,
                    I18nUtils.getString(R.string.cash_inventory_print_difference, locale),
                    StringHelp.formatPrintSymbolMoneyFen(diff) + " [" + diffLabel + "]"));
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.cash_inventory_print_diff_remark, locale)
                            + (TextUtils.isEmpty(r.getDiffRemark()) ? "--" : r.getDiffRemark())));
        }
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(blindInventory ? R.string.cash_inventory_print_blind_allocation_section
                        : R.string.cash_inventory_print_allocation_section, locale), true));
        long leaveImprest = amountOrZero(r.getLeaveImprestAmt());
        // Handover is whatever is left of the counted cash after the kept imprest, so the two
        // always add back to the actual total. For example, actual 10000 and leave 2000 give
        // handover 8000 and total 10000. If the imprest exceeds the count, handover goes negative.
        long handover = amountOrZero(r.getActualTotalAmt()) - leaveImprest;
        addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_leave_imprest, leaveImprest);
        addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_handover, handover);
        bean.addLineStr();
        // Because handover is derived from leaveImprest, this sum always equals the actual total,
        // which is why the balanced tag is printed unconditionally.
        bean.addLineBean(PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL,
                I18nUtils.getString(R.string.cash_inventory_print_allocation_total, locale),
                StringHelp.formatPrintSymbolMoneyFen(leaveImprest + handover) + " ["
                        + I18nUtils.getString(R.string.cash_inventory_print_balanced, locale) + "]"));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_archive_note, locale)));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_handover_signature, locale)));
        bean.addEmptyLine();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_supervisor_signature, locale)));
        bean.addLineStr();
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    private void addCashInventoryMoneyLine(TicketPrintBean bean, Locale locale, int labelRes, Long amount) {
        addCashInventoryMoneyLine(bean, locale, labelRes, amount, false);
    }

    /**
     * A null amount prints as zero; emphasized is used for the total lines.
     */
    private void addCashInventoryMoneyLine(TicketPrintBean bean, Locale locale, int labelRes, Long amount, boolean emphasized) {
        ColumnLineBean line = PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL,
                I18nUtils.getString(labelRes, locale),
                StringHelp.formatPrintSymbolMoneyFen(amountOrZero(amount)));
        line.textEmphasized = emphasized;
        bean.addLineBean(line);
    }

    private long amountOrZero(Long amount) {
        return amount == null ? 0L : amount;
    }

    private long negateAmount(Long amount) {
        // Always yields a non-positive amount whatever sign is stored, so expense prints as a
        // deduction: 500 or -500 both become -500.
        return -Math.abs(amountOrZero(amount));
    }

    /**
     * A null or empty value prints as "--" so that the columns never collapse.
     */
    private String safePrintText(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

}
