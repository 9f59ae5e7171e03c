/*
 * Carries a kitchen display request that changes dish states for an order, adding the list of dish
 * operations, a table id and print settings to the order query request. The flags are held as
 * strings and read through the boolean helpers, where only "1", or "00" for the print type, counts
 * as true.
 */
package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.kds.DishOperateModel;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;

import java.util.List;

public class KDSDishStateReqData extends QueryOrderInfoReqData {

    /**
     * 操作列表
     */
    public List<DishOperateModel> dishOperateList;

    /**
     * 桌位号
     */

    public String tableTalvatiaId;

    /**
     * 打印类型  00打印
     */
    public String printType = "00";

    public String operateSceneType;   // 操作场景类型

    /***
     * 是否可以打印订单
     */

    public String canPrint = "1";  //打印之前判断是否可以打印订单

    /***
     * 开启打印次数
     */

    public int printCount = 1;

    public String kdsSupportPrint = "0"; // 默认为 否 0

    public StringBuffer logMsg = null;  // 调试字符


    public boolean isNoticeDCB = false; // 标识  是否要通知 DCB

    /**
     * Any value other than exactly "1", null included, means the order must not be printed.
     */
    public boolean canPrintOrder() {
        return "1".equals(canPrint);
    }

    public boolean isKdsSupportPrint() {
        return "1".equals(kdsSupportPrint);
    }

    public boolean isPrintOrder() {
        return "00".equals(printType);
    }

    /**
     * Marked transient, so Java serialization leaves the collected print data out.
     */
    public transient List<KDSPrintModel> collectPrintModels = null; //收银机的打印数据
    @Override
    public String toString() {
        return "  orderNo  : "+getOrderNo() +" getThirdOrderNo()  : "+getThirdOrderNo()   + "  finishDetailList : " + dishOperateList + "   tableTalvatiaId : " + tableTalvatiaId + "  version  : " + getVersion() + "  cashierId  : " + getCashierId();
    }
}
