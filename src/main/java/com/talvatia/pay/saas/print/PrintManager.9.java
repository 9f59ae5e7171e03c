package com.talvatia.pay.saas.print;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.LogistiscManageGoodsModel;
import com.talvatia.pay.saas.model.PrintTakeWineModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WineInfoModel;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.task.GetWineQueueTask;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds receipt layouts for logistics orders and wine storage records and hands them to the
 * device ticket task or the print queue.
 */
public class PrintManager {


    /**
     * 打印物流单据（orderType 为 "03" 时按 shift 单据打印，否则按 book 单据打印）
     * @param order
     */
    private void printLogisticsInfoShift(LogisticsManageOrderModel order){
        String printName = null,name02 = null;
        // Only orderType "03" selects the shift title and price header; every other value,
        // including null, prints as a book ticket.
        if ("03".equals(order.orderType)) {
            printName = I18nUtils.getString(R.string.print_shift_ticket);
            name02 = I18nUtils.getString(R.string.logistics_refect_shift_price);
        } else {
            printName = I18nUtils.getString(R.string.print_book_ticket);
            name02 = I18nUtils.getString(R.string.logistics_book_price);
        }
        // Prices and totals are printed only when this permission check passes; otherwise the
        // goods table drops its price column.
        boolean isLook = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        int[] sizes = new int[]{250,100,200};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT};
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,printName));
        printBean.addLineStr();
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.dan_hao_b)+order.orderNo));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_ren_b)+order.applyId));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_men_dian_b)+order.shopName));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.chu_huo_fang_b_1)+order.transShopName));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.ding_dan_zong_shu_b)+StringHelp.formatDoubleCount(order.orderCount)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shi_shou_zong_shu_b)+StringHelp.formatDoubleCount(order.cfmOrderCount)));
        if(isLook) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zong_jia_b_4) + StringHelp.formatPrintSymbolMoneyFen(order.orderAmt)));
        }
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_shi_jian_b)+order.crtTm));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.wan_cheng_shi_jian_b)+order.finshTm));
        printBean.addLineStr();
        if(isLook) {
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1),
                    name02}, aligns, sizes));
        }else{
            // Reassigned here because the goods rows below reuse these arrays, so rows match the
            // two-column header.
            sizes = new int[]{250,250};
            aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.RIGHT};
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1)},
                        aligns, sizes));
        }
        printBean.addLineStr();
        // Each row's column count follows isLook, matching the header built above.
        for (LogistiscManageGoodsModel goods:order.detailList) {
            // 采购类型 "02" 的单价需按换算比例折算
            double incomePrice = "02".equals(goods.goodPurchaseType)
                    ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(goods.incomePrice), goods.goodsConvertScale).longValue()
                    : goods.incomePrice;
            // The incomePrice passed here is the converted value for purchase type "02".
            if(isLook) {
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit)),
                        StringHelp.formatPrintMoneyFen(incomePrice)
                }, aligns, sizes));
            } else {
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit))}, aligns, sizes));
            }
        }
        // Printed directly through the device ticket task with one copy, not through addTask.
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    public void printWineOrder(WineStoreRecordModel order){
        // A null record prints nothing and reports no error.
        if(order == null)return;
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        PrintTakeWineModel printBean  = new PrintTakeWineModel();
        printBean.shopName = userModel.getShopName();
        // The ticket title depends on whether the logged-in shop is a desk business.
        printBean.ticketName = I18nUtils.getString(userModel.isDeskBusi()?R.string.print_wine_ticket:R.string.ffcun_fang_dan_ff);
        printBean.phone = order.getPhone();
        printBean.customerName = order.getCustomerName();
        printBean.opertarName = userModel.getCashierName();
        printBean.keepPosition = order.getKeepPlace();
        printBean.keepTime = order.getKeepTime();
        printBean.overTime = order.getExpireTimeO();
        printBean.remark = order.getRemrak();
        for (WineInfoModel wine:order.getDetailList()) {
            PrintTakeWineModel.Wine wineInfo = new PrintTakeWineModel.Wine();
            wineInfo.goodsId = wine.getGoodsId();
            wineInfo.productName = wine.getGoodsName();
            wineInfo.unint = wine.getGoodsUnit();
            wineInfo.residueCount = StringHelp.formatDoubleCount(wine.getKeepNumber());
            printBean.list.add(wineInfo);
        }
        // The copy count comes from the ticket config; the overload below uses the task's own
        // default.
        addTask(new GetWineQueueTask(printBean,SSAppConfig.getTicketConfig().getWinePrintCount()));
    }

    /**
     * Prints an already assembled wine ticket, skipping the record-to-model mapping.
     */
    public void printWineOrder(PrintTakeWineModel printBean){
        if(printBean == null)return;
        addTask(new GetWineQueueTask(printBean));
    }

    /**
     * 打印进货单
     * @param stock
     */
    private void printLogisticsInfoStock(LogisticsManageOrderModel stock){
        // Same permission rule as the shift ticket: price column and total are shown only when it
        // passes.
        boolean isLook = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        // Works on a copy so that removing grouped goods below leaves stock.detailList unchanged.
        List<LogistiscManageGoodsModel> list = new ArrayList<>();
        list.addAll(stock.detailList);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,I18nUtils.getString(R.string.print_stock_ticket)));
        printBean.addLineStr();
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_ren_b)+stock.applyId));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.gong_huo_shang_b)+stock.mftName));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.order_print_goods_total_num)+StringHelp.formatDoubleCount(stock.cfmOrderCount)));
        if(isLook) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(stock.orderAmt)));
        }
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.yu_fu_jin_e_b)+StringHelp.formatPrintSymbolMoneyFen(stock.advancePayment)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_shi_jian_b)+stock.crtTm));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.wan_cheng_shi_jian_b)+stock.finshTm));
        printBean.addLineStr();
        int[] sizes = new int[]{300,100,200};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT};
        if(isLook) {
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1),
                    I18nUtils.getString(R.string.jin_huo_dan_jia)}, aligns, sizes));
        }else{
            // Reassigned so the grouped and ungrouped rows use the two-column layout chosen for
            // the header.
            sizes = new int[]{300,300};
            aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.RIGHT};
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1)},
                    aligns, sizes));
        }
        printBean.addLineStr();
        // Insertion order is kept, so groups print in the order their types are returned.
        LinkedHashMap<String,List<ColumnLineBean>> mapList = new LinkedHashMap<>();

        // 按类别分组
        List<ProductTypeModel> typeList = SqliteProductManager.getInstance().findProductTypesWithSceneType(0, 0L, null, false);
        for(int j = 0;j < typeList.size();j++){
            // Type id 0 never forms a group; goods carrying only that id fall through to the
            // ungrouped section.
            if(typeList.get(j).getTypeId()==0)continue;
            List<ColumnLineBean> tast = null;
            // Types sharing a name share one group, so their goods print together under that name.
            if(mapList.containsKey(typeList.get(j).getTypeName())){
                tast = mapList.get(typeList.get(j).getTypeName());
            }else {
                tast = new ArrayList<>();
            }
            // Goods are looked up again for every type until they are grouped.
            for (int section = 0; section < list.size(); section++) {
                LogistiscManageGoodsModel goods = list.get(section);
                ProductModel product = SqliteProductManager.getInstance().findProduct(goods.goodsId);
                // Goods with no local product, no type ids, or no matching type stay in list and
                // print as ungrouped.
                if (product != null) {
                    long[] typeIds = product.getTypeIdArray();
                    if (typeIds != null) {
                        List<Long> typeIdList = ArrayUtils.arrayToList(typeIds);
                        if (typeIdList != null && typeIdList.contains(typeList.get(j).getTypeId())) {
                            // 采购类型 "02" 的单价需按换算比例折算
                            double incomePrice = "02".equals(goods.goodPurchaseType)
                                    ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(goods.incomePrice), goods.goodsConvertScale).doubleValue()
                                    : goods.incomePrice;
                            ColumnLineBean lineBean = null;
                            if(isLook) {
                                lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit)),
                                        StringHelp.formatPrintMoneyFen(incomePrice)
                                }, aligns, sizes);
                            }else{
                                lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit))
                                }, aligns, sizes);
                            }
                            tast.add(lineBean);
                            // Removing the grouped goods keeps it from printing again under a
                            // later type. The index step back makes the loop revisit the element
                            // that shifted into this slot.
                            list.remove(section);
                            section--;
                        }
                    }
                }
            }
            // Types with no matching goods get no heading.
            if(tast.size()>0){
                mapList.put(typeList.get(j).getTypeName(),tast);
            }
        }
        // Each pass prints and removes the earliest inserted group, so groups come out in
        // insertion order.
        while (mapList.keySet().size() > 0){
            String name = null;
            name = mapList.keySet().toArray()[0].toString();
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, name));
            printBean.addLineBeanList(mapList.get(name));
            mapList.remove(name);
            // Blank lines go only between sections, never after the last one.
            if(mapList.size()>0||list.size()>0){
                printBean.addEmptyLine();
            }
        }
        // Leftover goods print last under a single heading, using the same price conversion and
        // column rule as grouped rows.
        if(list.size()>0){
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.print_no_group_product)));
            for (LogistiscManageGoodsModel goods:list) {
                double incomePrice = "02".equals(goods.goodPurchaseType)
                        ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(goods.incomePrice), goods.goodsConvertScale).doubleValue()
                        : goods.incomePrice;
                ColumnLineBean lineBean = null;
                if(isLook) {
                    lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                            goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                            (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit)),
                            StringHelp.formatPrintMoneyFen(incomePrice)
                    }, aligns, sizes);
                }else{
                    lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                            goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                            (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit))
                    }, aligns, sizes);
                }
                printBean.addLineBean(lineBean);
            }
        }
        printBean.addLineStr();
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.order_print_sale_memo)+stock.remarks));
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

}
