package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mars.stn.StnLogic;

/**
 * The bifrost transport's callback for the long-link logic.
 */
public class BifrostStnLogicCallbackImpl implements StnLogic.ICallBack {
}
