package com.talvatia.pay.offline.utils;

import com.talvatia.pay.kds.KDSFinshDishModel;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.request.kds.KDSDishStateReqData;
import com.talvatia.pay.saas.model.kds.KDSNoticeParams;

import java.util.List;
import java.util.Map;

/**
 * Hands what the kitchen displays finish to the till: notices for the dish-call boards (DCB) and
 * the tickets to print.
 */
public class KdsSendDCBUtils {
    private static final KdsSendDCBUtils instance = new KdsSendDCBUtils();

    public static KdsSendDCBUtils getInstance() {
        return instance;
    }

    /** A dish of the desk is done (notice true) or taken back (false). */
    public void sendMessageToDcb(String deskName, boolean notice, String dishKey) {
        KDSNoticeParams params = new KDSNoticeParams();
        params.noticeContent = deskName + " " + dishKey;
        params.isNotice = notice;
        OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().sendMessageToDCB(params);
    }

    public void sendPrintInfo(List<KDSPrintModel> printModels) {
        OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().sendPrintInfo(printModels);
    }

    /** Collects a finished dish that prints with its whole order into that order's print model. */
    public void generatePrintInfo(KDSFinshDishModel dish, KDSDishStateReqData reqData, Map<String, KDSPrintModel> printMap) {
        if (!dish.isPrintTypeOrder()) {
            return;
        }
        KDSPrintModel printModel = printMap.get(dish.getThirdOrderNo());
        if (printModel == null) {
            printModel = new KDSPrintModel();
            printModel.kdsSSn = dish.getKdsSn();
            printModel.deskNmOrMealCode = dish.deskName;
            if (dish.getOrderNo() > 0) {
                printModel.orderNo = String.valueOf(dish.getOrderNo());
            }
            printModel.thridOrderNo = dish.getThirdOrderNo();
            printModel.operateSceneType = reqData.operateSceneType;
            printModel.printCount = reqData.printCount;
            printModel.canKDSPrint = reqData.isKdsSupportPrint();
            printMap.put(dish.getThirdOrderNo(), printModel);
        }
        printModel.kdsFinshDishModels.add(dish);
    }
}
