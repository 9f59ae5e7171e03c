/*
 * Chooses how many receipt copies to print for an order, based on its channel type and the ticket
 * settings. Also builds two-column receipt lines with the key left-aligned and the value
 * right-aligned, using a default 60/40 width split. The PrintField overloads copy the text size,
 * bold, red-print and field key from the field. The TicketTextSize overload sets only the size.
 */
package com.talvatia.pay.saas.utils;

import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.setting.SSAppConfig;

public final class PrintHelps {

    public static int getTicketCount(OrderModel orderModel) {
        int count;
        // A switch on a String throws NullPointerException when the channel type is null.
        switch (orderModel.getChannelType()) {
            case "00"://小程序
            case "05"://代发布
            case "06"://预定单
            case "13"://快速下单订单
                // For these four channel codes, a mini fast order uses the fast print count and
                // every other order uses the mini program count.
                count = orderModel.isMiniFastOrder() ?
                        SSAppConfig.getTicketConfig().getFastPrintCount() :
                        SSAppConfig.getTicketConfig().getMiniProgramPrintCount();
                break;

            case "01"://普通
                count =  SSAppConfig.getTicketConfig().getPrintCount();
                break;

            case "12"://TK
                count = SSAppConfig.getTicketConfig().getTkPrintCount();
                break;

            case "17"://移动销售员
            // Code "17" and any code not listed here use the express receipt count.
            default:
                count = SSAppConfig.getTicketConfig().getExpressReceiptPrintCount();
                break;
        }

        return count;
    }

    /**
     * 两列票据数组带整型分的两列
     */
    public static ColumnLineBean getDoubleColum(PrintField field, String key, long value) {
        // The amount is in fen and is turned into a printable money string before delegating.
        return getDoubleColum(field, key, StringHelp.formatPrintSymbolMoneyFen(value));
    }

    public static ColumnLineBean getDoubleColum(PrintField field, String key, String value) {
        return getDoubleColum(field, key, value, new int[]{60, 40});
    }


    /**
     * 两列票据数组
     */
    public static ColumnLineBean getDoubleColum(PrintField field, String key, String value,
                                                int[] widths) {
        ColumnLineBean columnLineBean = new ColumnLineBean();
        columnLineBean.textSize = field.printTextSize;
        columnLineBean.textEmphasized = field.isBold;
        columnLineBean.isRedPrint = field.isRedPrint;
        columnLineBean.texts = new String[]{key, value};
        // A null widths array falls back to the same 60/40 split.
        columnLineBean.widths = widths != null ? widths : new int[]{60, 40};
        columnLineBean.aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        columnLineBean.fieldKey = field.key;
        return columnLineBean;
    }

    /**
     * Leaves the emphasis, red print and field key at the ColumnLineBean defaults.
     */
    public static ColumnLineBean getDoubleColum(TicketTextSize ticketTextSize,
                                                String key, String value) {
        ColumnLineBean columnLineBean = new ColumnLineBean();
        columnLineBean.textSize = ticketTextSize;
        columnLineBean.texts = new String[]{key, value};
        columnLineBean.widths = new int[]{60, 40};
        columnLineBean.aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        return columnLineBean;
    }
}
