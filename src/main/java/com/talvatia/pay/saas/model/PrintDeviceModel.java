package com.talvatia.pay.saas.model;

import java.util.List;

public class PrintDeviceModel extends SpinnerBaseModel {
    private List<Long> typesList;
    public boolean isCheck;
    private String UUID;
    private String tmNameCn;
    private String tmTalvatiaId;
    private boolean labelDevice;
    private boolean cloud;
    private String printIp;
    private String tmSerialNo;
    private String tmProducer;
    private boolean bindBack;
    private boolean cloudLabel;
    private boolean productTypeBind;
    private boolean stalls;
    private boolean practiceBind;
    private List<String> goodsList;
    private List<String> stallsList;
    private boolean takeForcePrint;
    private boolean cutOrder;
    private String allThirdGoodsIds;
    private String mac;
    private List<String> bindPrintSpecIdList;
    private List<String> tableList;
    private boolean bindDesk;
    private String labelWidthStr;
    private String width;
    private String labelDirectionStr;
    private String tmModel;
    private boolean notifyPrint;
    private boolean oldPrint;
    private boolean virtualTerm;
    private boolean shopBack;
    private boolean cellPrint;
    private boolean shiftPrint;
    private boolean customTicketPrint;
    private boolean orderWaitPayTicketPrint;
    private boolean orderTicketPrint;
    private int labelWidth;
    private int labelHeight;
    private int labelPrintCount;
    private int labelDirection;
    private String printType;
    private List<String> newTypeList;

    public List<Long> getTypesList() {
        return typesList;
    }

    public String getUUID() {
        return UUID;
    }

    public String getTmNameCn() {
        return tmNameCn;
    }

    public String getTmTalvatiaId() {
        return tmTalvatiaId;
    }

    public boolean isLabelDevice() {
        return labelDevice;
    }

    public boolean isCloud() {
        return cloud;
    }

    public String getPrintIp() {
        return printIp;
    }

    public String getTmSerialNo() {
        return tmSerialNo;
    }

    public String getTmProducer() {
        return tmProducer;
    }

    public boolean isBindBack() {
        return bindBack;
    }

    public boolean isCloudLabel() {
        return cloudLabel;
    }

    public boolean isProductTypeBind() {
        return productTypeBind;
    }

    public boolean isStalls() {
        return stalls;
    }

    public boolean isPracticeBind() {
        return practiceBind;
    }

    public List<String> getGoodsList() {
        return goodsList;
    }

    public List<String> getStallsList() {
        return stallsList;
    }

    public boolean isTakeForcePrint() {
        return takeForcePrint;
    }

    public boolean isCutOrder() {
        return cutOrder;
    }

    public String getAllThirdGoodsIds() {
        return allThirdGoodsIds;
    }

    public String getMac() {
        return mac;
    }

    public List<String> getBindPrintSpecIdList() {
        return bindPrintSpecIdList;
    }

    public List<String> getTableList() {
        return tableList;
    }

    public boolean isBindDesk() {
        return bindDesk;
    }

    public String getLabelWidthStr() {
        return labelWidthStr;
    }

    public String getWidth() {
        return width;
    }

    public String getLabelDirectionStr() {
        return labelDirectionStr;
    }

    public String getTmModel() {
        return tmModel;
    }

    public boolean isNotifyPrint() {
        return notifyPrint;
    }

    public boolean isOldPrint() {
        return oldPrint;
    }

    public boolean isVirtualTerm() {
        return virtualTerm;
    }

    public boolean isShopBack() {
        return shopBack;
    }

    public boolean isCellPrint() {
        return cellPrint;
    }

    public boolean isShiftPrint() {
        return shiftPrint;
    }

    public boolean isCustomTicketPrint() {
        return customTicketPrint;
    }

    public boolean isOrderWaitPayTicketPrint() {
        return orderWaitPayTicketPrint;
    }

    public boolean isOrderTicketPrint() {
        return orderTicketPrint;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public int getLabelPrintCount() {
        return labelPrintCount;
    }

    public int getLabelDirection() {
        return labelDirection;
    }

    public String getPrintType() {
        return printType;
    }

    public List<String> getNewTypeList() {
        return newTypeList;
    }
}
