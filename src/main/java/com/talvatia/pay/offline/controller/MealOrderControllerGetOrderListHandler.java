/*
 * Turns an AndServer request into a call to MealOrderController.getOrderList. onHandle takes the
 * MessageConverter stored under the "http.message.converter" attribute and converts the request
 * body into an OrderListQueryReqData. It then passes that object to the controller held in mHost
 * and wraps the returned BaseResponse in an ObjectView. A missing converter, a method that allows
 * no body, or a conversion that yields null all end in BodyMissingException.
 */
package com.talvatia.pay.offline.controller;

import android.content.Context;

import com.talvatia.pay.offline.request.OrderListQueryReqData;
import com.talvatia.pay.offline.response.BaseResponse;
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.lang.reflect.Type;

/**
 * MealOrderController getOrderList 的处理器
 */
public final class MealOrderControllerGetOrderListHandler extends MappingHandler {

    /**
     * Kept as Object and cast to MealOrderController only when a request is handled, so a host of
     * another type fails with ClassCastException at that point rather than in the constructor.
     */
    private Object mHost;

    public MealOrderControllerGetOrderListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converterObject = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (converterObject != null && converterObject instanceof MessageConverter) {
            converter = (MessageConverter) converterObject;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        OrderListQueryReqData bodyObject_OrderListQueryReqData = null;
        RequestBody body = null;
        // For methods whose allowBody() is false, body stays null and the request is rejected
        // below even if bytes were sent.
        if (method.allowBody()) {
            body = request.getBody();
        }
        getPathVariable(path);
        if (converter != null) {
            if (body != null) {
                // The anonymous subclass keeps the generic type argument, so the converter
                // receives OrderListQueryReqData as the target type.
                Type type = new TypeWrapper<OrderListQueryReqData>() {
                }.getType();
                bodyObject_OrderListQueryReqData = converter.convert(body.stream(), body.contentType(), type);
            }
        }
        // Also reached when the converter is absent or returns null, not only when the body itself
        // is missing.
        if (bodyObject_OrderListQueryReqData == null) {
            throw new BodyMissingException();
        }
        BaseResponse result = ((MealOrderController) mHost).getOrderList(bodyObject_OrderListQueryReqData);
        return new ObjectView(true, result);
    }
}
