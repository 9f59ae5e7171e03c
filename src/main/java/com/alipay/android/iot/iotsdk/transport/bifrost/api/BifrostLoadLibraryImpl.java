/*
 * Lazily creates one shared instance whose constructor registers a BifrostStnLogicCallbackImpl
 * with StnLogic, and whose loadLibrary calls the static no-argument loadLibrary method of the
 * class named in K_BIFROST_CLASS, found by reflection. A loaded flag, checked once without the
 * class lock and again inside it, stops that call from succeeding more than once; failures are
 * only logged and leave loaded false, so a later call retries.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mars.stn.StnLogic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BifrostLoadLibraryImpl implements BifrostLoadLibrary
{
    public static final String K_BIFROST_CLASS = "com.alipay.bifrost.Bifrost";
    public static volatile BifrostLoadLibraryImpl bifrostLoadLibraryImpl = null;
    /**
     * Set only after invoke returns normally, so any exception leaves it false and the next
     * loadLibrary call tries the whole lookup again.
     */
    public boolean loaded = false;

    public static BifrostLoadLibraryImpl getInstance()
    {
        if (bifrostLoadLibraryImpl != null) {
            return bifrostLoadLibraryImpl;
        }
        synchronized(BifrostLoadLibraryImpl.class){
            if (bifrostLoadLibraryImpl != null) {
                return bifrostLoadLibraryImpl;
            }
            bifrostLoadLibraryImpl = new BifrostLoadLibraryImpl();
            return bifrostLoadLibraryImpl;
        }
    }

    public BifrostLoadLibraryImpl() {
        preLoad();
    }

    private void preLoad() {
        StnLogic.setCallBack(new BifrostStnLogicCallbackImpl());
    }

    public void loadLibrary()
    {
        if (loaded) {
            return;
        }
        synchronized (BifrostLoadLibraryImpl.class) {
            if (loaded) {
                return;
            }
            // 通过反射访问类成员和方法
            try{
                Class bifrostClass = Class.forName(K_BIFROST_CLASS);
                Method loadLibraryMethod = bifrostClass.getMethod("loadLibrary");
                loadLibraryMethod.invoke(null);
                loaded = true;
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps what the invoked method itself threw; getCause
                // unwraps it so the log shows that exception and not the reflection wrapper.
                Throwable targetEx = e.getCause();
                if (targetEx != null) {
                    LogUtil.error("BifrostLoadLibrary", "[loadLibrary] 根本原因异常:"+targetEx);
                } else {
                    LogUtil.error("BifrostLoadLibrary", "[loadLibrary] 无根本原因异常..");
                }             
            }catch (Throwable e){
                LogUtil.error("BifrostLoadLibrary", "[loadLibrary] "+e.toString());
            }
        }
        LogUtil.info("BifrostLoadLibrary", "[loadLibrary] Finished.");
    }
}
