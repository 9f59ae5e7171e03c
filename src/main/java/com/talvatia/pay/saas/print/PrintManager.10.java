package com.talvatia.pay.saas.print;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.ticket.company.KDSNetTicketPrint;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.params.StockProductParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.task.KdsLabelQueueTask;
import com.talvatia.pay.saas.print.task.KdsMakedDishQueueTask;
import com.talvatia.pay.saas.print.task.OrderCustomerBackQueueTask;
import com.talvatia.pay.saas.print.task.OrderCustomerQueueTask;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.model.LabelPrintConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds ticket content or picks the ticket code and flags, then hands the job to a print task.
 * Order and desk methods only queue a task through addTask and do not print directly.
 */
public class PrintManager {

    /**
     * 打印入库单
     */
    public void printInStockOrder(StockProductParams paramModel) {
        //参数验证
        if (paramModel == null) return;
        //是否有查看价格的权限
        boolean isHavePrice = AppPermissionHelps.actionCheckPermission("501138");
        //打印对象实体
        TicketPrintBean printBean = new TicketPrintBean();
        // The number of copies comes from the stock-in setting, not a fixed value.
        printBean.setPrintCount(SSAppConfig.getTicketConfig().getStockInPrintCount());
        //入库商品列表
        List<StockProductParams.StockProduct> orderList = paramModel.detailList;
        //门店名称
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        //打印标题
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.print_stock_ticket)));
        printBean.addLineStr();
        //申请人
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shen_qing_ren_b) + LoginCtrl.getInstance().getUserModel().getCashierId()));
        //供货商
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.gong_huo_shang_b) + paramModel.tmName));
        //进货总数
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_goods_total_num)
                        + StringHelp.formatDoubleCount(Double.valueOf(paramModel.orderCount))));
        //总金额
        if (isHavePrice) {
            // The total amount is printed only with price permission. The unit price column
            // follows the same rule.
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(paramModel.orderAmt)));
        }
        //预付金额
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.yu_fu_jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(paramModel.advancePayment)));
        //打印时间
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm)
                        + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        printBean.addLineStr();
        //商品列表
        int[] widths = new int[]{300, 100, 200};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        // widths and aligns must have one entry per column. Header, grouped rows and no-group rows
        // all reuse these arrays, so the two-column branch has to replace both.
        if (isHavePrice) {
            //商品名+数量+单价
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming), I18nUtils.getString(R.string.shi_shou_1),
                    I18nUtils.getString(R.string.jin_huo_dan_jia)}, aligns, widths));
        } else {
            //商品名+数量
            widths = new int[]{300, 300};
            // Without price permission, the price column is dropped and the width goes to the
            // quantity column. Both layouts total 600.
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming), I18nUtils.getString(R.string.shi_shou_1)}, aligns, widths));
        }
        printBean.addLineStr();
        // A LinkedHashMap keeps insertion order, so groups print in the order typeList returned
        // them.
        Map<String, List<ColumnLineBean>> typeMap = new LinkedHashMap<>();
        List<ProductTypeModel> typeList = SqliteProductManager.getInstance().findProductTypesWithSceneType(0, 0L, null, false);
        for (ProductTypeModel typeModel : typeList) {
            // Type id 0 never gets its own heading. Products that belong only to it fall through
            // to the no-group section.
            if (0 == typeModel.getTypeId()) continue;

            final List<ColumnLineBean> columnList;
            // Groups are keyed by type name, so two types with the same name share one heading and
            // one list.
            if (typeMap.containsKey(typeModel.getTypeName())) {
                columnList = typeMap.get(typeModel.getTypeName());
            } else {
                columnList = new ArrayList<>();
            }
            for (int i = 0; i < orderList.size(); i++) {
                StockProductParams.StockProduct orderModel = orderList.get(i);
                ProductModel productModel = SqliteProductManager.getInstance().findProduct(orderModel.goodsId);
                // Products missing from the local database, or with no type ids, stay in orderList
                // and are printed later under the no-group heading.
                if (productModel == null) continue;
                long[] typeIds = productModel.getTypeIdArray();
                if (typeIds == null) continue;
                List<Long> ids = ArrayUtils.arrayToList(typeIds);
                if (ids == null || !ids.contains(typeModel.getTypeId())) continue;
                double orderPrice;
                String orderUnit;
                double orderCount;
                // For purchase type "02", price and count are converted with goodsConvertScale so
                // they read in the purchase unit. If the helpers multiply and divide as named, a
                // scale of 12 turns a price of 2.50 into 30.00 and a count of 24 into 2.
                if ("02".equals(orderModel.goodPurchaseType)) {
                    //进货类型为02时，按进货单位换算价格和数量
                    orderPrice = AmtHelps.getConverNumByMultiply(
                            BigDecimal.valueOf(orderModel.incomePrice), orderModel.goodsConvertScale).doubleValue();
                    orderUnit = orderModel.goodsPurchaseUnit;
                    orderCount = AmtHelps.getConverAmtByDevide(
                            BigDecimal.valueOf(orderModel.incomeCount),
                            BigDecimal.valueOf(orderModel.goodsConvertScale)).doubleValue();
                } else {
                    orderPrice = orderModel.incomePrice;
                    orderUnit = orderModel.stockUnit;
                    orderCount = orderModel.incomeCount;
                }
                String[] column;
                if (isHavePrice) {
                    //商品名+数量+单价
                    column = new String[]{orderModel.goodsName, StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit), StringHelp.formatPrintMoneyFen(orderPrice)};
                } else {
                    //商品名+数量
                    column = new String[]{orderModel.goodsName, StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit)};
                }
                ColumnLineBean lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, column, aligns, widths);
                //添加到打印列表
                columnList.add(lineBean);
                //从订单产品集合中删除已经添加到打印队列的产品
                orderList.remove(i);
                // Step back one index after the removal so the element that shifted into slot i is
                // not skipped. Because matched products are removed, each product is printed under
                // the first type in typeList that contains it, never twice.
                i--;
            }
            if (columnList.size() > 0) {
                typeMap.put(typeModel.getTypeName(), columnList);
            }
        }
        //按分类，组装打印列表
        while (typeMap.keySet().size() > 0) {
            // Always take the first remaining key, then remove it below. This drains the map in
            // insertion order.
            String typeName = (String) typeMap.keySet().toArray()[0];
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, typeName));
            printBean.addLineBeanList(typeMap.get(typeName));
            typeMap.remove(typeName);
            // Add a blank line only between sections. The last group gets no trailing blank line
            // unless no-group products follow.
            if (typeMap.size() > 0 || orderList.size() > 0) {
                printBean.addEmptyLine();
            }
        }
        //打印未分类商品
        if (orderList.size() > 0) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.print_no_group_product)));
            for (StockProductParams.StockProduct orderModel : orderList) {
                double orderPrice;
                String orderUnit;
                double orderCount;
                // Same conversion as in the grouped loop. Keep the two in step so grouped and
                // no-group rows show the same units.
                if ("02".equals(orderModel.goodPurchaseType)) {
                    //进货类型为02时，按进货单位换算价格和数量
                    orderPrice = AmtHelps.getConverNumByMultiply(
                            BigDecimal.valueOf(orderModel.incomePrice), orderModel.goodsConvertScale).doubleValue();
                    orderUnit = orderModel.goodsPurchaseUnit;
                    orderCount = AmtHelps.getConverAmtByDevide(
                            BigDecimal.valueOf(orderModel.incomeCount),
                            BigDecimal.valueOf(orderModel.goodsConvertScale)).doubleValue();
                } else {
                    orderPrice = orderModel.incomePrice;
                    orderUnit = orderModel.stockUnit;
                    orderCount = orderModel.incomeCount;
                }

                //商品名+数量+单价
                //商品名+数量
                String[] column;
                if (isHavePrice) {
                    column = new String[]{orderModel.goodsName,
                            StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit),
                            StringHelp.formatPrintMoneyFen(orderPrice)};
                } else {
                    column = new String[]{orderModel.goodsName,
                            StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit)};
                }
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, column, aligns, widths));
            }
        }
        printBean.addLineStr();
        //添加备注
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + paramModel.remarks));
        //提交打印task
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * 打印轻餐饮厨房联与客户联
     */
    public void printLightOrder(OrderModel orderModel, boolean isLocalPrint, boolean isNetPrint) {
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask("ca_28", orderModel, isLocalPrint, isNetPrint));
    }

    /**
     * 打印重餐饮客户联,只打印本地打印机
     */
    public void printHeavyOrder(OrderModel orderModel){
        //打印客户联
        printHeavyOrder(orderModel, false);
    }

    /**
     * 打印重餐饮客户联
     */
    public void printHeavyOrder(OrderModel orderModel, boolean isNetPrint) {
        //后厨打印任务
        printHeavyOrder("ca_9", orderModel, isNetPrint);
    }

    /**
     * 打印重餐饮客户联
     */
    public void printHeavyOrder(OrderModel orderModel, boolean isLocalPrint, boolean isNetPrint) {
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask("ca_9", orderModel, isLocalPrint, isNetPrint));
    }

    /**
     * 打印订单
     */
    public void printHeavyOrder(String code, OrderModel orderModel) {
        //普通打印客户联
        printHeavyOrder(code, orderModel, false);
    }

    /**
     * Defaults the external printer list to null.
     */
    public void printHeavyOrder(String code, OrderModel orderModel, boolean isNetPrint) {
        //普通打印客户联
        printHeavyOrder(code, orderModel, isNetPrint, null);
    }

    /**
     * @param printerList 要打印的外接打印机集合
     */
    public void printHeavyOrder(String code, OrderModel orderModel, boolean isNetPrint, List<String> printerList) {
        // Null orders are ignored. A null printerList is passed through unchanged.
        if (orderModel == null) return;
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask(code, orderModel, isNetPrint, printerList));
    }

    /**
     * 打印订单
     */
    public void printHeavyOrder(String code, OrderModel orderModel, List<String> printerList, boolean isLocalPrint, boolean isNetPrint) {
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask(code, orderModel, printerList, isLocalPrint, isNetPrint));
    }

    /**
     * 打印轻餐饮客户联
     */
    public void printCustomerOrder(OrderModel orderModel) {
        // Uses the "ca_3" code for the light-dining customer ticket.
        printCustomerOrder("ca_3", orderModel);
    }

    /**
     * 打印轻餐饮客户联
     */
    public void printCustomerOrder(String code, OrderModel orderModel) {
        // A null orderModel passes a null list, and the next overload then returns without
        // printing.
        printCustomerOrder(code, orderModel, orderModel != null ? orderModel.getDetailList() : null);
    }

    /**
     * 打印客户联，商品列表为空时不打印
     */
    public void printCustomerOrder(String code, OrderModel orderModel, List<OrderProductModel> orderList) {
        //参数验证
        if (orderModel == null) return;
        // Unlike printOrderProduct, an empty product list also skips printing here.
        if (orderList == null || orderList.isEmpty()) return;
        //任务
        addTask(new OrderCustomerQueueTask(code, orderModel, orderList));
    }

    /**
     * 打印桌台客户联
     */
    public void printCustomerOrder(DeskInfoModel deskInfoModel) {
        // Null desks are ignored. printTableQrCode has no such check.
        if (deskInfoModel == null) return;
        //打印任务
        addTask(new OrderCustomerQueueTask(deskInfoModel));
    }

    /**
     * 打印堂吃二维码
     */
    public void printTableQrCode(DeskInfoModel deskInfoModel) {
        //打印任务
        addTask(new OrderCustomerQueueTask(deskInfoModel, true));
    }

    /**
     * KDS测试打印
     */
    public void printKDSDishTicket(KDSDeviceInfoModel kDSDeviceInfoModel, boolean isUsbPrint) {
        if (kDSDeviceInfoModel == null) return;
        // USB printing is keyed by the KDS serial, network printing by the printer IP.
        String printId = kDSDeviceInfoModel.getKdsSn();
        if (!isUsbPrint) {
            printId = kDSDeviceInfoModel.getPrintIp();
        }
        PrintDeviceModel printer = new PrintDeviceModel();
        printer.setPrintIp(kDSDeviceInfoModel.getPrintIp());
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.kdsce_shi_da_yin)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                "KDS " + kDSDeviceInfoModel.getName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                "KDS IP：" + kDSDeviceInfoModel.getIp()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.kdsxu_lie_hao_b) + kDSDeviceInfoModel.getShowKDSSn()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_ji_ipb) + kDSDeviceInfoModel.getPrintIp()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.currentDateAndTime()));
        // The ticket is built before this check. An empty target id returns with no job and no
        // toast.
        if (TextUtils.isEmpty(printId)) return;
        if (!isUsbPrint) {
            String id = null;
            // Iterate over a copy so changes to the task's action list cannot disturb this loop.
            List<NetworkTicketPrint> networkTicketPrints = new ArrayList<>(SSDeviceManager.getInstance().
                    getNetTicketTask().getActions());
            XLog.d("PrintManager KDS 收银机本地打印机数量：  " + networkTicketPrints.size());
            for (NetworkTicketPrint networkTicketPrint : networkTicketPrints) {
                if (networkTicketPrint == null || networkTicketPrint.getPrintDeviceModel() == null) continue;
                XLog.i("PrintManager  打印机 ： " + networkTicketPrint.getId() + "  " + networkTicketPrint.getHost() + " kdsPrintId : " + printId);
                // A cashier network printer matches on either its id or its host. The first match
                // wins.
                if (networkTicketPrint.getId().equals(printId) || networkTicketPrint.getHost().equals(printId)) {
                    id = networkTicketPrint.getId();
                    break;
                }
            }
            // If the KDS printer is already one of the cashier's network printers, print through
            // that existing connection. Otherwise open a separate KDS connection to printId.
            if (!TextUtils.isEmpty(id)) {
                XLog.d("PrintManager KDS使用后厨模式打印 printId=" + id);
                SSDeviceManager.getInstance().printNetTicket(new NetTicketBean(id, printBean));
            } else {
                KDSNetTicketPrint ticketPrint = new KDSNetTicketPrint(printId, kDSDeviceInfoModel.getKdsSn());
                ticketPrint.startTask(Arrays.asList(printBean));
            }
        } else {
            SSDeviceManager.getInstance().getTicketTask().execute(printBean);
        }
        // The toast only reports that the job was started. It does not report that it printed.
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_kdsda_yin));
    }

    /**
     * 打印KDS划菜单
     */
    public void printKDSDishTickets(List<KDSPrintModel> kdsPrintModelList) {
        StringBuffer stringBuffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(stringBuffer, "打印kds划菜单");
        //划菜后打印标签的配置
        LabelPrintConfig labelPrintConfig = SSAppConfig.getLabelPrintConfig();
        //需要打印的标签
        List<KDSPrintModel> lablePrindList = new ArrayList<>();
        List<KDSPrintModel> otherList = new ArrayList<>();
        for (KDSPrintModel kdsPrintModel : kdsPrintModelList) {
            // Entries whose operate scene is configured for labels go only to label printing and
            // never to the dish ticket.
            if (labelPrintConfig.isKdsPrintScene(kdsPrintModel.operateSceneType)) {
                lablePrindList.add(kdsPrintModel);
            } else {
                otherList.add(kdsPrintModel);
            }
        }
        if (!lablePrindList.isEmpty()) {
            // Only the first entry's scene is logged, although all label entries are counted.
            DeviceLogUtils.packageLog(stringBuffer, "KDS划菜打印标签 配置场景："+labelPrintConfig.getKdsPrintLabelScene() + " 操作场景："+ lablePrindList.get(0).operateSceneType+" 出标签数量："+ lablePrindList.size());
            //把能打印的标签进行打印
            printKDSDishLabel(lablePrindList);
        }else {
            //都没有标签需要打印
            DeviceLogUtils.packageLog(stringBuffer, "KDS划菜不打印标签 配置场景："+labelPrintConfig.getKdsPrintLabelScene());
        }

        List<KDSPrintModel> printModels = new ArrayList<>();
        KDSDeviceInfoModel kDSDeviceInfoModel;
        for (KDSPrintModel kdsPrintModel : otherList) {
            kDSDeviceInfoModel = SqliteProductManager.getInstance().findKDSDeviceInfo(kdsPrintModel.kdsSSn);
            if (kDSDeviceInfoModel == null) {
                DeviceLogUtils.packageLog(stringBuffer, "infoModel == null  没打印  ： "+kdsPrintModel.toString());
                continue;
            }
            // An entry is dropped only when all three hold. Any one of canKDSPrint, a print IP or
            // a USB printer lets it through.
            if (!kdsPrintModel.canKDSPrint
                    && TextUtils.isEmpty(kDSDeviceInfoModel.getPrintIp())
                    && !kDSDeviceInfoModel.isUsbPrinter()) {
                DeviceLogUtils.packageLog(stringBuffer, " 划菜 KDS设备 没有配置打印  ： "+kDSDeviceInfoModel.toString());
                continue;
            }
            // USB printers are addressed by the device UUID, network printers by IP.
            if (kDSDeviceInfoModel.isUsbPrinter()) {
                kdsPrintModel.printerId = kDSDeviceInfoModel.getUUID();
            } else {
                kdsPrintModel.printerId = kDSDeviceInfoModel.getPrintIp();
            }
            printModels.add(kdsPrintModel);
        }

        // The log is closed before queuing, so it records the filtering only.
        DeviceLogUtils.packageLogEnd(stringBuffer);
        // No task is queued when every entry was filtered out or routed to labels.
        if (!printModels.isEmpty()) {
            //能打印的KDS打印
            addTask(new KdsMakedDishQueueTask(printModels));
        }
    }

    /**
     * 打印kds  后的不干胶纸
     */
    public void printKDSDishLabel(List<KDSPrintModel> kdsPrintModelList) {
        //能打印的KDS打印
        addTask(new KdsLabelQueueTask(kdsPrintModelList));
    }

    /**
     * 打印新点的菜
     **/
    public void printOrderProduct(String code, OrderModel orderModel, List<OrderProductModel> orderList) {
        // Only null is rejected. An empty list is still queued.
        if (orderList == null) return;
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask(code, orderModel, orderList));
    }

    /**
     * 打印换桌小票
     **/
    public void printChangeDeskTicket(String code, OrderModel orderModel) {
        // The customer-ticket setting feeds isLocalPrint and the back-ticket setting feeds
        // isNetPrint.
        printChangeDeskTicket(code, orderModel,
                SSAppConfig.getTicketConfig().isPrintChangeTableCustomerTicket(), SSAppConfig.getTicketConfig().isPrintChangeTableBackTicket());
    }

    /**
     * 打印换桌小票
     **/
    public void printChangeDeskTicket(String code, OrderModel orderModel, boolean isLocalPrint, boolean isNetPrint) {
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask("501149", code, orderModel, null, isNetPrint, isLocalPrint));
    }

    /**
     * 打印换菜小票
     **/
    public void printChangeDishDeskTicket(String code, OrderModel orderModel, List<OrderProductModel> orderList) {
        printChangeDishDeskTicket(code, orderModel, orderList,
                SSAppConfig.getTicketConfig().isPrintChangeDishCustomerTicket(), SSAppConfig.getTicketConfig().isPrintChangeDishBackTicket());
    }

    /**
     * 打印换菜小票
     **/
    public void printChangeDishDeskTicket(String code, OrderModel orderModel, List<OrderProductModel> orderList, boolean isLocalPrint, boolean isNetPrint) {
        if (orderList == null) return;
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask("501143", code, orderModel, orderList, isNetPrint, isLocalPrint));
    }

    /**
     * 打印换菜小票
     **/
    public void printChangeDishDeskTicket(String code, OrderModel orderModel, List<OrderProductModel> orderList, boolean isLocalPrint) {
        if (orderList == null) return;
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask("501143", code, orderModel, orderList, isLocalPrint));
    }
}
