/*
 * Handles the kitchen display's order-list request. It parses the body into a
 * KDSGetOrderListReqData with the request's message converter, rejects a missing result, and calls
 * the shared controller's getKDSOrderList. That call returns a plain Object, which this handler
 * returns as the response body whatever its type.
 */
package com.talvatia.pay.offline.controller;

import android.content.Context;

import com.talvatia.pay.offline.request.kds.KDSGetOrderListReqData;
import com.yanzhenjie.andserver.error.BodyMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.lang.reflect.Type;

/**
 * KDSDataController getKDSOrderList 的处理器
 */
public final class KDSDataControllerGetKDSOrderListHandler extends MappingHandler {

    /**
     * The shared controller, cast back to KDSDataController to ask for the order list.
     */
    private Object mHost;

    public KDSDataControllerGetKDSOrderListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        // If the converter attribute is missing or not a MessageConverter, no body is parsed and
        // the request fails below.
        Object converterObject = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (converterObject != null && converterObject instanceof MessageConverter) {
            converter = (MessageConverter) converterObject;
        }
        KDSGetOrderListReqData bodyObject_KDSGetOrderListReqData = null;
        RequestBody body = null;
        // Only methods that allow a body have one read; for any other method, body stays null.
        if (method.allowBody()) {
            body = request.getBody();
        }
        getPathVariable(path);
        if (converter != null) {
            if (body != null) {
                // The TypeWrapper subclass gives the converter KDSGetOrderListReqData as the class
                // to build.
                Type type = new TypeWrapper<KDSGetOrderListReqData>() {
                }.getType();
                bodyObject_KDSGetOrderListReqData = converter.convert(body.stream(), body.contentType(), type);
            }
        }
        // Any of the three null causes (no converter, no body, a null conversion) throws here
        // before the service runs.
        if (bodyObject_KDSGetOrderListReqData == null) {
            throw new BodyMissingException();
        }
        // Typed Object rather than BaseResponse because the service may return its own response
        // object or a body it has already built for the list.
        Object result = ((KDSDataController) mHost).getKDSOrderList(bodyObject_KDSGetOrderListReqData);
        return new ObjectView(true, result);
    }
}
