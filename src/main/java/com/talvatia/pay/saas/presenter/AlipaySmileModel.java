/*
 * Holds the backend calls of face payment. One turns the face device's meta info into a server
 * init request tagged with the logged-in merchant and terminal. The other pays an order with the
 * face token. Both report through the listener they are given.
 */
package com.talvatia.pay.saas.presenter;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.SmileInitParams;

/**
 * 支付宝刷脸的网络部分：用刷脸设备信息换取 zimId，刷脸成功后用 ftoken 支付订单
 */
public class AlipaySmileModel {

    /**
     * 刷脸初始化，结果中带 zimId
     */
    public void smileInit(String metaInfo, OnDataListener listener) {
        // Reads the logged-in user on every call, so the merchant code and terminal id follow the
        // current login.
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        SmileInitParams params = new SmileInitParams();
        params.mchnt_cd = userModel.getMchntCd();
        params.fy_term_id = userModel.getTermId();
        params.bizContent = new SmileInitParams.BizContentBean();
        params.bizContent.zimmetainfo = metaInfo;
        // Called last, once all the fields above are filled.
        params.calMd5Sign();
        DataManager.getInstance().smileInit(params, listener);
    }

    /**
     * 用刷脸得到的 ftoken 作为付款码支付
     */
    public void payOrder(OrderModel orderModel, long payAmt, String ftoken, OnDataListener listener) {
        OrderPayManager.saasPayOrderWithSmile(orderModel, payAmt, ftoken, listener);
    }
}
