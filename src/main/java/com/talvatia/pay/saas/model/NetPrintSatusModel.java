/*
 * Pairs a print device model with a network ticket printer. The device comes only from the
 * one-argument constructor and the printer only through its setter, which has no matching getter
 * here.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;

public class NetPrintSatusModel extends BaseModel {
    private NetworkTicketPrint networkTicketPrint;
    private PrintDeviceModel printDeviceModel;

    public void setNetworkTicketPrint(NetworkTicketPrint networkTicketPrint) {
        this.networkTicketPrint = networkTicketPrint;
    }

    public PrintDeviceModel getPrintDeviceModel() {
        return printDeviceModel;
    }

    public NetPrintSatusModel() {
    }

    public NetPrintSatusModel(PrintDeviceModel printDeviceModel) {
        this.printDeviceModel = printDeviceModel;
    }
}
