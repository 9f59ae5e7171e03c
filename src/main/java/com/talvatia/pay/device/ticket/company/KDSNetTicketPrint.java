/*
 * Network printer for a kitchen display, addressed directly by host; the host string also serves
 * as the id. startTask copies the list and prints each bean in order on a new background thread. A
 * failure is logged and printing moves on to the next bean.
 */
package com.talvatia.pay.device.ticket.company;

import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 后厨显示（KDS）绑定的网口打印机：不在收银机打印机列表中时直接按地址打印
 */
public class KDSNetTicketPrint extends NetworkTicketPrint {

    private final String kdsSn;

    public KDSNetTicketPrint(String host, String kdsSn) {
        super(host, host);
        this.kdsSn = kdsSn;
    }

    /**
     * 在后台依次打印
     */
    public void startTask(List<TicketPrintBean> beans) {
        // Copying the list keeps later changes to the caller's list from affecting the running
        // thread.
        List<TicketPrintBean> list = new ArrayList<>(beans);
        new Thread(() -> {
            for (TicketPrintBean bean : list) {
                try {
                    doPrint(bean);
                } catch (Exception e) {
                    Log.e("KDSNetTicketPrint", "KDS " + kdsSn + " 打印失败 " + getHost(), e);
                }
            }
        }, "KDSNetTicketPrint").start();
    }
}
