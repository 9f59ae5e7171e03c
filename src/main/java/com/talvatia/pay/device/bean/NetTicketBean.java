/*
 * Groups print jobs for one network printer id, starting with one bean.
 */
package com.talvatia.pay.device.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发往同一台网络打印机的一批小票或标签
 */
public class NetTicketBean {

    public final String printId;
    private final List<TicketPrintBean> beanList = new ArrayList<>();

    public NetTicketBean(String printId, TicketPrintBean bean) {
        this.printId = printId;
        add(bean);
    }

    public NetTicketBean(TicketPrintBean bean) {
        // Takes the printer id from the first bean.
        this(bean.printId, bean);
    }

    public void add(TicketPrintBean bean) {
        beanList.add(bean);
    }

    public List<TicketPrintBean> getBeanList() {
        // Returns the live list, so changes made through it affect this batch.
        return beanList;
    }
}
