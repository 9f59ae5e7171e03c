/*
 * Prints a fixed-layout pickup ticket that uses no template. It shows the shop name, then the meal
 * code in the largest font, a separator, and left-aligned order number, order time and current
 * print time. The copy count comes from the constructor, and the bean goes to the device manager's
 * ticket task.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 取餐小票：顾客凭取餐号取餐
 */
public class TakeGoodsTicketTask extends PrintQueueTask {
    private final OrderModel orderModel;
    private final int printCount;

    public TakeGoodsTicketTask(OrderModel orderModel, int printCount) {
        this.orderModel = orderModel;
        this.printCount = printCount;
    }

    @Override
    public void work() {
        // orderModel is used right away, so a null order throws here before anything is built or
        // printed.
        printLog("打印取餐小票 orderNo=" + orderModel.getOrderNoStr());
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(printCount);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_MAX_BIG, TicketAlign.CENTER, orderModel.getMealCode()));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.ding_dan_hao_b) + orderModel.getOrderNoStr()));
        bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.xia_dan_shi_jian_b_2) + orderModel.getCrtTmStr()));
        bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }
}
