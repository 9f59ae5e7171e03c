package com.talvatia.pay.saas.print;

import android.text.TextUtils;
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
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.params.StockProductParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrintManager {

    /**
     * Prints one copy of a production ticket: shop name, title, operator, total quantity, time,
     * then a two-column name/quantity table. Each product name is followed by its stock unit.
     */
    public void printMakeProducts(MakeProductParams makeProductParams) {
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.print_make_ticket)));


        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_opera_people) + PrintUtils.getCurrentCashierName()));

        int[] colWidths = new int[]{60, 40};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        // Rows are buffered first because the total and time lines must print above the table, and
        // the total is only known after the loop.
        List<ColumnLineBean> productDetail = new ArrayList<>();
        double totalCount = 0;
        // detailList must be non-null here; the for-each has no guard.
        for (MakeProductParams.MakeProduct bean1 : makeProductParams.detailList) {
            // The total is added before the local product lookup, so it also counts lines whose
            // product is missing from SQLite, even though those lines get no detail row.
            totalCount += bean1.incomeCount;
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(bean1.goodsId);
            if (productModel == null) {
                continue;
            }
            String items[] = new String[]{
                    productModel.getGoodsNameMainLanguage() + "("
                            + StringHelp.getUnitName(bean1.stockUnit) + ")",
                    "" + StringHelp.formatDoubleCount(bean1.incomeCount)};
            productDetail.add(new ColumnLineBean(items, aligns, colWidths));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.sheng_chan_zong_shu_b) + StringHelp.formatDoubleCount(totalCount)));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.sheng_chan_shi_jian_b) + StringHelp.currentDateAndTime()));

        // The separator sits between the summary lines and the column header.
        bean.addLineStr();
        String items[] = new String[]{I18nUtils.getString(R.string.shang_pin_ming),
                I18nUtils.getString(R.string.sheng_chan_shu_liang)};
        // The header and every detail row share the same aligns and colWidths arrays, so the
        // columns line up.
        bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));

        for (ColumnLineBean b : productDetail) {
            bean.addLineBean(b);
        }
        bean.addEmptyLine();

        // The finished bean is handed to the device ticket task; lines print in the order they
        // were added.
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    /**
     * Builds a shipment ticket from a stored order. Price lines and the price column appear only
     * when the permission check passes.
     */
    private void printLogisticsGoodsInfoShipment(LogisticsManageOrderModel orderModel) {
        // The permission is read once per ticket and then drives both the header and the rows, so
        // a permission change mid-print cannot produce mismatched columns.
        boolean showOrderPrice = AppPermissionHelps.actionCheckPermission("501138");

        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.ffchu_huo_dan_xin_xi_ff)));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.dan_hao_b) + orderModel.orderNo));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_opera_people)
                + PrintUtils.getCashierName(orderModel.applyId)));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.jie_shou_fang_b_1) + orderModel.transShopName));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.chu_huo_fang_b_1) + orderModel.shopName));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.ding_dan_zong_shu_b)
                        + StringHelp.formatDoubleCount(orderModel.orderCount)));

        // The total price line and the price column depend on the same permission result, so the
        // header, total and rows always agree on whether prices appear.
        if (showOrderPrice) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(orderModel.orderAmt)));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_crt_time) + orderModel.finshTm));


        int[] colWidths = new int[]{360, 120, 240};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        bean.addLineStr();

        if (showOrderPrice) {
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count), I18nUtils.getString(R.string.price)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        } else {
            // The two-column widths and aligns are reassigned here, not just the header items,
            // because the detail loop below reuses these same variables. A two-item row must not
            // be paired with the three-column layout. Three columns sum to 360+120+240 = 720 and
            // two columns to 300+300 = 600.
            colWidths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        }
        bean.addLineStr();


        for (LogistiscManageGoodsModel detailBean : orderModel.detailList) {
            String str[];
            if (showOrderPrice) {
                // Without price, the row drops the third cell; it must stay in step with the
                // header branch above. The unit is appended only when stockUnit is non-empty.
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit)),
                        StringHelp.formatPrintMoneyFen(detailBean.incomePrice)};

            } else {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit))};
            }
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, str, aligns, colWidths));
        }

        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + orderModel.remarks));
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }


    /**
     * Builds a return ticket from a stored order. It follows the shipment layout but shows the
     * supplier, ordered and returned counts, and the return price header.
     */
    private void printLogisticsGoodsInfoReturn(LogisticsManageOrderModel orderModel) {
        boolean showOrderPrice = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.print_return_ticket)));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.dan_hao_b) + orderModel.orderNo));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_opera_people)
                        + PrintUtils.getCashierName(orderModel.applyId)));

        // Falls back to transShopName when mftName is null or empty (TextUtils.isEmpty accepts
        // null).
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.gong_huo_shang_b)
                + ((TextUtils.isEmpty(orderModel.mftName)) ? orderModel.transShopName : orderModel.mftName)));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.ding_dan_zong_shu_b)
                + StringHelp.formatDoubleCount(orderModel.orderCount)));
        // The ticket prints both the ordered count and the confirmed return count (cfmOrderCount),
        // which can differ.
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.shi_tui_zong_shu_b)
                + StringHelp.formatDoubleCount(orderModel.cfmOrderCount)));

        if (showOrderPrice) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                    .getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(orderModel.orderAmt)));
        }
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_crt_time) + orderModel.finshTm));


        int[] colWidths = new int[]{360, 120, 240};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        bean.addLineStr();
        if (showOrderPrice) {
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_tui), I18nUtils.getString(R.string.logistics_return_price)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        } else {
            // Same rule as on the shipment ticket: the detail loop reuses colWidths and aligns, so
            // the two-column layout must be assigned here.
            colWidths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_tui)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        }
        bean.addLineStr();


        for (LogistiscManageGoodsModel detailBean : orderModel.detailList) {
            String str[];
            if (showOrderPrice) {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit)),
                        StringHelp.formatPrintMoneyFen(detailBean.incomePrice)};
            } else {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit))};
            }
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, str, aligns, colWidths));
        }

        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + orderModel.remarks));

        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    /**
     * Prints a ticket from stock parameters before any order record exists. Purchase-type lines
     * are shown in purchase units.
     */
    public void printLogisticsInfo(StockProductParams stockProductParams, String supplierName,
                                   boolean isWarehouse) {
        // A null parameter object prints nothing. The detail list is not checked, so detailList
        // must be non-null, but an empty list still prints headers.
        if (stockProductParams == null) {
            return;
        }


        boolean showOrderPrice = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.print_return_ticket)));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_opera_people) + PrintUtils.getCurrentCashierName()));
        // A warehouse source prints only a label with no name; otherwise the supplier name is
        // printed as passed, and a null supplierName is appended as-is.
        if (isWarehouse) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.cang_ku_b_1)));
        } else {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.gong_huo_shang_b)
                            + supplierName));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_goods_total_num)
                + StringHelp.formatDoubleCount(stockProductParams.orderCount)));

        if (showOrderPrice) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                    .getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(stockProductParams.orderAmt)));
        }

        // The time is taken when the ticket is printed, unlike the order tickets, which print the
        // stored finshTm.
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_crt_time) + StringHelp.currentDateAndTime()));


        int[] colWidths = new int[]{360, 120, 240};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        bean.addLineStr();
        if (showOrderPrice) {
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count),
                    I18nUtils.getString(R.string.logistics_return_price)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        } else {
            colWidths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        }
        bean.addLineStr();

        List<StockProductParams.StockProduct> stockProducts = stockProductParams.detailList;

        for (StockProductParams.StockProduct detailBean : stockProducts) {
            double count;
            double price;
            String unit;
            // "02": purchased in purchase units, convert count and price from stock units
            if ("02".equals(detailBean.goodPurchaseType)) {
                // Example with goodsConvertScale 10: incomeCount 20 becomes 20 / 10 = 2 purchase
                // units, and incomePrice 150 becomes 150 × 10 = 1500. The line amount, count ×
                // price, stays 3000 either way.
                price = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(detailBean.incomePrice),
                        detailBean.goodsConvertScale).doubleValue();
                unit = detailBean.goodsPurchaseUnit;
                count = AmtHelps.getConverAmtByDevide(BigDecimal.valueOf(detailBean.incomeCount),
                        BigDecimal.valueOf(detailBean.goodsConvertScale)).doubleValue();
            } else {
                count = detailBean.incomeCount;
                price = detailBean.incomePrice;
                unit = detailBean.stockUnit;
            }
            String str[];
            if (showOrderPrice) {
                str = new String[]{
                        detailBean.goodsName,
                        StringHelp.formatDoubleCount(count)
                                + (StringHelp.isEmpty(unit) ? "" : "(" + StringHelp.getUnitName(unit) + ")"),
                        StringHelp.formatPrintMoneyFen(price)};
            } else {
                str = new String[]{
                        detailBean.goodsName,
                        StringHelp.formatDoubleCount(count)
                                + (StringHelp.isEmpty(unit) ? "" : "(" + StringHelp.getUnitName(unit) + ")"),
                };
            }
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, str, aligns, colWidths));
        }

        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + stockProductParams.remarks));

        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    /**
     * 按单据类型打印物流单据
     */
    public void printLogisticsInfo(LogisticsManageOrderModel orderModel) {
        // No ticket is printed when the order is null, has no detail list, or has an empty detail
        // list, so callers get no feedback for these cases.
        if (orderModel == null) {
            return;
        }
        if (orderModel.detailList == null) {
            return;
        }
        if (orderModel.detailList.size() < 1) {
            return;
        }
        String type = orderModel.orderType;
        // orderType must be non-null, because a switch on a null String throws
        // NullPointerException. Types not listed here, such as "04" or "06", fall through and
        // print nothing.
        switch (type) {
            case "01":
                printLogisticsInfoStock(orderModel);
                break;
            case "02":
                printLogisticsGoodsInfoReturn(orderModel);
                break;
            // "03" and "05" deliberately share the same layout, so both go to
            // printLogisticsInfoShift.
            case "03":
                printLogisticsInfoShift(orderModel);
                break;
            case "05":
                printLogisticsInfoShift(orderModel);
                break;
            case "07":
                printLogisticsGoodsInfoShipment(orderModel);
                break;
        }
    }


}
