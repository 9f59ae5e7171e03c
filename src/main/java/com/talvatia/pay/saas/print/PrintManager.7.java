package com.talvatia.pay.saas.print;

import android.content.Context;
import android.text.TextUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.PeroidModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.SplitFormulaModel;
import com.talvatia.pay.saas.model.StrapInfoModel;
import com.talvatia.pay.saas.model.StrapListModel;
import com.talvatia.pay.saas.model.UnitStaticsModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.task.ShiftChangeGLTask;
import com.talvatia.pay.saas.print.task.ShiftChangePeroidTask;
import com.talvatia.pay.saas.print.task.ShiftChangeSalesTask;
import com.talvatia.pay.saas.print.task.ShiftChangeUnitTask;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印类
 */
public class PrintManager {

    /**
     * 打印报损单
     *
     * @param strapListModel
     * @param strapInfoModels
     */
    public void printsStrapGoodsInfo(StrapListModel strapListModel, List<StrapInfoModel> strapInfoModels) {
        // Nothing is printed when the header model is missing or the item list is null or empty.
        if (strapListModel == null || strapInfoModels == null || strapInfoModels.size() < 1) return;
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        // Widths pair index by index with the titles and aligns below. The three widths add up to
        // 400, the same total as the check and split tickets.
        int[] widths = new int[]{180, 120, 100};

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.print_strap_ticket)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                " "));
        ticketPrintBean.addLineStr();

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.dan_hao_b)+ strapListModel.getCheckId()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)+ strapListModel.getOperationIdStr()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shi_jian_b_4)+ strapListModel.getCreateTimeStr()));
        if(!TextUtils.isEmpty(strapListModel.getRemark())){
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.bei_zhu_b_18)+ strapListModel.getRemark()));
        }
        ticketPrintBean.addLineStr();

        // 标题栏
        String[] titles = new String[]{I18nUtils.getString(R.string.shang_pin_ming),
                I18nUtils.getString(R.string.yuan_ku_cun),
                I18nUtils.getString(R.string.function_scrap)};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        ColumnLineBean titleBean = new ColumnLineBean(titles, aligns, widths);
        ticketPrintBean.addLineBean(titleBean);
        ticketPrintBean.addLineStr();

        // This is the sum of stock differences over all items. For example, differences of 2 and
        // 3.5 give 5.5, which is then formatted for the loss total line.
        double sunNumber = 0d;
        for (int i = 0; i < strapInfoModels.size(); i++) {
            StrapInfoModel strapInfoModel = strapInfoModels.get(i);
            sunNumber += strapInfoModel.getStockDif();
            ColumnLineBean columnTitle = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{strapInfoModel.getGoodsNameStr(),strapInfoModel.getBeforeCountStr(),
                            strapInfoModel.getStockDifStr()},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER,TicketAlign.RIGHT},
                    widths);
            ticketPrintBean.addLineBean(columnTitle);
        }
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.bao_sun_b)+ StringHelp.formatDoubleCount(Double.valueOf(sunNumber))+I18nUtils.getString(R.string.kuan)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.bao_sun_yuan_yin_b)+strapListModel.getRemarkStr()));
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 打印盘点单
     *
     * @param goodsList
     * @param deskNo
     * @param deskName
     * @param hasCheckStock
     */
    public void printCheckGoodsInfo(List<CartProductModel> goodsList, String deskNo, String deskName, boolean hasCheckStock) {
        // Nothing is printed when the goods list is null or empty.
        if (goodsList == null || goodsList.size() < 1) return;
        // with this permission the original stock column stays empty
        boolean canOTDORecheck = AppPermissionHelps.actionCheckPermission("501125");
        int[] widths = new int[]{200, 100, 100};
        TicketPrintBean ticketPrintBean = new TicketPrintBean();

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.print_check_ticket)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                " "));
        // The pending-review line is added only when hasCheckStock is set.
        if (hasCheckStock) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.dai_shen_he)));
        }
        ticketPrintBean.addLineStr();

        // The number line is printed only when deskNo is longer than two characters. Shorter
        // values are left off the ticket.
        if (!TextUtils.isEmpty(deskNo)&&deskNo.length()>2) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.dan_hao_b)+ deskNo));
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shi_jian_b_4)+ StringHelp.currentDateAndTime()));
        if(!TextUtils.isEmpty(deskName)){
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.bei_zhu_b_18)+ deskName));
        }
        ticketPrintBean.addLineStr();

        // 标题栏
        String[] titles = new String[]{I18nUtils.getString(R.string.shang_pin_ming),
                !canOTDORecheck ? I18nUtils.getString(R.string.yuan_ku_cun) : "",
                I18nUtils.getString(R.string.print_after_checking)};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        ColumnLineBean titleBean = new ColumnLineBean(titles, aligns, widths);
        ticketPrintBean.addLineBean(titleBean);
        ticketPrintBean.addLineStr();

        int modify = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            CartProductModel productModel = goodsList.get(i);
            double oldCount = productModel.getOldProductCount();
            double newCount = productModel.getCount();
            // This is an exact double comparison: any difference between the old and new count
            // counts toward the changed total in the footer.
            boolean canModify = oldCount != newCount;
            if (canModify) {
                modify++;
            }
            // The original stock cell is blank when the permission holds or when the product is a
            // no-main-spec product. The checked count is always printed.
            ColumnLineBean columnTitle = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{productModel.getProductModel().getGoodsNameMainLanguage(),
                            !canOTDORecheck && !productModel.getProductModel().isNoMainSpcProduct() ?
                                    StringHelp.formatDoubleCount(Double.valueOf(oldCount)) : "",
                            StringHelp.formatDoubleCount(Double.valueOf(newCount))},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT},
                    widths);
            ticketPrintBean.addLineBean(columnTitle);
        }
        ticketPrintBean.addLineStr();

        // The checked figure is the full list size. The changed figure covers only rows whose
        // count differs from the old count.
        String[] footTitles = new String[]{I18nUtils.getString(R.string.pan_dian_b)+goodsList.size()+I18nUtils.getString(R.string.kuan),
                I18nUtils.getString(R.string.bian_geng_b)+modify+I18nUtils.getString(R.string.kuan),
        };
        TicketAlign[] footAligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        ColumnLineBean footTitleBean = new ColumnLineBean(footTitles, footAligns, new int[]{100, 150});
        ticketPrintBean.addLineBean(footTitleBean);
        ticketPrintBean.addEmptyLine();

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 销售统计
     */
    public void printSalesGoodsSpacStatis(SalesGoodsStatisModel statisModel,
                                          boolean isCurrent,
                                          boolean isDetail, double numbermix, long amountmix) {
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        int[] widths2 = new int[]{200, 100, 100};
        TicketAlign[] aligns2 = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        // These four widths add up to 100, unlike the 400 total of the three-column layout used
        // for the same report.
        int[] mWidths = new int[]{40, 14, 23, 23};
        TicketAlign[] mAligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT, TicketAlign.RIGHT};
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));

        String bigtitle = isDetail
                ? I18nUtils.getString(R.string.ffshang_pin_xiao_shou_bao_biao_ming_xi_ff)
                : I18nUtils.getString(R.string.ffshang_pin_xiao_shou_bao_biao_hui_zong_ff);

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                bigtitle));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                " "));
        ticketPrintBean.addLineStr();

        // The cashier name and device serial appear only when printing the current shift.
        if (isCurrent) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_app_sn)+LMAppConfig.appSn));

        }

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_sales_start_time)+statisModel.loginTimeStr));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_end_time)+statisModel.logoutTimeStr));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_sales_total_num)+numbermix));
        // amountmix goes through the fen money formatter with a currency symbol. numbermix is
        // appended as a raw double, so a whole number prints like "3.0".
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_sales_total_amt)+StringHelp.formatPrintSymbolMoneyFen(amountmix)));
        ticketPrintBean.addLineStr();

        String[] titles;
        boolean isStatisGoods = false;
        // Template "09" decides the layout. When its groupStatistics field has remark "1", the
        // title and every row use four columns including the original price; otherwise they use
        // three. The title branch and the row branch must follow the same flag or the columns will
        // not line up.
        PrintField printField = PrintTemplateManager.getTemplast().getTemplate("09").getField(FieldKey.groupStatistics);
        if(printField!=null&&"1".equals(printField.remark)){
            isStatisGoods = true;
        }
        // Summary mode prints no column title, so rows follow the header separator directly.
        if (isDetail) {
            //明细打印标题
            if (isStatisGoods) {
                titles = new String[]{I18nUtils.getString(R.string.ming_cheng), I18nUtils.getString(R.string.count), I18nUtils.getString(R.string.yuan_jia), I18nUtils.getString(R.string.amount)};
                ColumnLineBean detailTitle = new ColumnLineBean(titles, mAligns, mWidths);
                ticketPrintBean.addLineBean(detailTitle);
            } else {
                titles = new String[]{I18nUtils.getString(R.string.ming_cheng), I18nUtils.getString(R.string.count), I18nUtils.getString(R.string.amount)};
                ColumnLineBean detailTitle = new ColumnLineBean(titles, aligns2, widths2);
                ticketPrintBean.addLineBean(detailTitle);
            }
            ticketPrintBean.addLineStr();
        }
        for (int i = 0; i < statisModel.specDataList.size(); i++) {
            SalesGoodsSpacModel spacModel = statisModel.specDataList.get(i);
            String spac = spacModel.getSpecDescList();
            // Statistic rows never carry a spec suffix. Other rows get the spec list in
            // parentheses when it is non-empty.
            if (TextUtils.isEmpty(spac) || spacModel.isStatis) {
                spac = "";
            } else {
                spac = "(" + spac + ")";
            }
            // In detail mode a statistic row gets two blank lines before it and a separator after
            // it. The last entry in the list gets no separator after it.
            if (spacModel.isStatis) {
                if (isDetail) {
                    ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                            " "));
                    ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                            " "));
                }
            }
            if (isStatisGoods) {
                ColumnLineBean columnLineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{spacModel.goodsName + spac,
                                "" + spacModel.goodsNumber,
                                StringHelp.formatPrintSymbolMoneyFen(spacModel.totalOriginalPrice),
                                StringHelp.formatPrintSymbolMoneyFen(spacModel.totalGoodsPrice)},
                        mAligns,
                        mWidths);
                ticketPrintBean.addLineBean(columnLineBean);
            } else {
                ticketPrintBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{spacModel.goodsName + spac,
                                "" + spacModel.goodsNumber,
                                StringHelp.formatPrintSymbolMoneyFen(spacModel.totalGoodsPrice)},
                        aligns2,
                        widths2));
            }
            if (spacModel.isStatis) {
                if (isDetail) {
                    if (i != statisModel.specDataList.size() - 1) {
                        ticketPrintBean.addLineStr();
                    }
                }
            }
        }
        // Free and returned item totals are printed only for non-retail businesses.
        if (!LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_free_num)+statisModel.totalFreeNum));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_free_amt)+StringHelp.formatPrintSymbolMoneyFen(statisModel.totalFreeAmt)));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_back_num)+statisModel.totalBackNum));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_back_amt) +StringHelp.formatPrintSymbolMoneyFen(statisModel.totalBackAmt)));
        }

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }


    public void printNewSalesGoodsSpacStatis(SalesGoodsStatisModel statisModel,
                                                    boolean isCurrent,
                                                    boolean isDetail, double numbermix, double amountmix , boolean printFreeStatic , boolean printBackStatic) {
        // This report and the shift reports below are not built here. Each is wrapped in its task
        // object and handed to addTask.
        addTask(new ShiftChangeSalesTask( statisModel, numbermix, amountmix,isCurrent,isDetail,printFreeStatic,printBackStatic));
    }

    public void printSalesUnitStatis(SalesGoodsStatisModel statisModel, List<UnitStaticsModel> unitStatics, double numbermix, long amountmix) {
        addTask(new ShiftChangeUnitTask( statisModel,unitStatics, numbermix, amountmix));
    }
    /**
     * This overload passes no isAllShift flag to the task.
     */
    public void printShouGl(Context context,CashierShiftStatisticsModel shiftStatisticsModel){
        addTask(new ShiftChangeGLTask(context,shiftStatisticsModel));
    }

    public void printShouGl(Context context,CashierShiftStatisticsModel shiftStatisticsModel,boolean isAllShift){
        addTask(new ShiftChangeGLTask(context,shiftStatisticsModel,isAllShift));
    }
    public void printSalesPeroidStatis(List<PeroidModel.HourModel> peroidList,String dateInfo){
        addTask(new ShiftChangePeroidTask( peroidList, dateInfo));
    }

    public void printSplitProducts(List<CartProductModel> cartProductModels){
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.print_split_ticket)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_opera_people) + PrintUtils.getCurrentCashierName()));
        int[] widths = new int[]{300, 100};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        // Rows are collected here instead of being added straight to the ticket. The processing
        // total is printed above the table and is only known after the loop.
        List<ColumnLineBean> columnLineBeans = new ArrayList<>();
        double total = 0;
        for (CartProductModel cartProductModel : cartProductModels){
            // A product without split formulas is skipped entirely, so it gets neither a parent
            // row nor child rows. If no product has formulas, the ticket shows a total of 0 and
            // only the title row.
            if(cartProductModel.getSplitFormulaModelList() == null || cartProductModel.getSplitFormulaModelList().isEmpty()){
                continue;
            }
            double count = cartProductModel.getCount();
            ColumnLineBean parentBe = new ColumnLineBean(new String[]{
                    cartProductModel.getProductModel().getGoodsNameMainLanguage() + "(" + StringHelp.getUnitName(cartProductModel.getProductModel().getPgUnit()) + ")",
                    StringHelp.formatDoubleCount(Double.valueOf(cartProductModel.getCount()))
            }, aligns, widths);
            columnLineBeans.add(parentBe);
            for (SplitFormulaModel item : cartProductModel.getSplitFormulaModelList()){
                // Each split output is scaled by the parent count and added to the total. Parent
                // counts are not added. Example: count 2 with outputs 0.5 and 1.5 gives rows of 1
                // and 3 and a total of 4.
                double splitCount = item.getProductGoodsOutput()*count;
                total += splitCount;
                ColumnLineBean be = new ColumnLineBean(new String[]{
                        " --" + item.getProductGoodsName() + "(" + StringHelp.getUnitName(item.getPgUnit()) + ")",
                        StringHelp.formatDoubleCount(Double.valueOf(splitCount))
                }, aligns, widths);
                columnLineBeans.add(be);
            }
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.jia_gong_zong_shu_b)+StringHelp.formatDoubleCount(Double.valueOf(total))));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.jia_gong_shi_jian_b)+StringHelp.currentDateAndTime()));
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new ColumnLineBean(new String[]{I18nUtils.getString(R.string.shang_pin_ming), I18nUtils.getString(R.string.count)}, aligns, widths));
        for (ColumnLineBean item : columnLineBeans){
            ticketPrintBean.addLineBean(item);
        }
        ticketPrintBean.addEmptyLine();

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

}
