package com.alipay.mars.stn;

/**
 * Stand-in for the long-link (STN) native library of the bifrost transport, which this machine
 * lacks: it only keeps the callback that the transport registers.
 */
public class StnLogic {

    /** The transport's callback for the long-link logic. */
    public interface ICallBack {
    }

    private static volatile ICallBack callBack;

    public static void setCallBack(ICallBack callback) {
        callBack = callback;
    }

    public static ICallBack getCallBack() {
        return callBack;
    }
}
