/*
 * Plain record serialised to JSON for cloud printing, with two target lists that grow through add
 * methods which skip duplicates.
 */
package com.talvatia.pay.device.cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * 云打印的一张小票：打印机、打印指令（Base64）与要送达的设备
 */
public class PrintDataInfoModel {

    public String uuid;
    public String printAppSn;
    public int printCount;
    public String tmProducer;
    public String tmModel;
    /**
     * 0 小票，1 标签
     */
    public String ticketType;
    public String orderPrintType;
    public String actionId;
    public String content;
    /**
     * Both lists start empty rather than null, and the add methods use a linear contains check
     * before appending.
     */
    public List<String> appSnList = new ArrayList<>();
    public List<String> termIdList = new ArrayList<>();

    public void addAppSn(String appSn) {
        if (!appSnList.contains(appSn)) {
            appSnList.add(appSn);
        }
    }

    public void addTerim(String termId) {
        if (!termIdList.contains(termId)) {
            termIdList.add(termId);
        }
    }
}
