/*
 * Registers one route for PhoneMsgController: pushOrderInfo.action, with and without a trailing
 * slash, accepting POST and GET and served by a PhoneMsgControllerPushOrderInfoHandler bound to a
 * controller created here. The framework reads the route table through getMappingMap and the
 * controller through getHost.
 */
package com.talvatia.pay.offline.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes each PhoneMsgController action URL to its own handler, all sharing one controller.
 */
public final class PhoneMsgControllerAdapter extends MappingAdapter {

    private PhoneMsgController mHost;
    private Map<Mapping, RequestHandler> mMappingMap;

    public PhoneMsgControllerAdapter() {
        this.mHost = new PhoneMsgController();
        this.mMappingMap = new LinkedHashMap<>();

        Mapping mapping0 = new Mapping();
        Path path0 = new Path();
        // Both spellings become rules of one Path, so a request ending in a slash reaches the same
        // handler.
        path0.addRule("//pushOrderInfo.action");
        path0.addRule("//pushOrderInfo.action/");
        mapping0.setPath(path0);
        Method method0 = new Method();
        method0.addRule("POST");
        method0.addRule("GET");
        mapping0.setMethod(method0);
        Addition addition0 = new Addition();
        // Null here gives the handler no cross-origin settings.
        this.mMappingMap.put(mapping0, new PhoneMsgControllerPushOrderInfoHandler(this.mHost, mapping0, addition0, null));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return this.mMappingMap;
    }

    @Override
    protected Object getHost() {
        return this.mHost;
    }
}
