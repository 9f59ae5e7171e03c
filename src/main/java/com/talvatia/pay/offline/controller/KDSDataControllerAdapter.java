/*
 * Builds a routing table of 17 URL mappings, each pairing a path under /kds/ with one handler, and
 * gives it to the AndServer framework through getMappingMap(). Every handler receives the same
 * KDSDataController instance, so all kitchen-display endpoints share one controller, which
 * getHost() also returns. Each route accepts both POST and GET, and each path is registered with
 * and without a trailing slash. The table is filled once, in the constructor.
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
 * Routes each KDSDataController action URL to its own handler, all sharing one controller. The
 * kitchen displays' actions stand under /kds/, apart from the meal-order actions of the same names.
 */
public final class KDSDataControllerAdapter extends MappingAdapter {

    /**
     * Created once by the constructor and passed to every handler as its host. The handlers cast
     * it back to KDSDataController before calling it.
     */
    private KDSDataController mHost;
    /**
     * A LinkedHashMap keeps routes in insertion order, so iterating the map meets kdsServerInfo
     * first and changeWeightDishCount last.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public KDSDataControllerAdapter() {
        this.mHost = new KDSDataController();
        this.mMappingMap = new LinkedHashMap<>();

        // Every route below repeats the same steps: a Path with both slash forms, a Method
        // allowing POST and GET, an empty Addition, and a handler built with a null CrossOrigin.
        Mapping mapping0 = new Mapping();
        Path path0 = new Path();
        // Registering the trailing-slash form as well means /kds/kdsServerInfo.action/ reaches the
        // same handler as /kds/kdsServerInfo.action.
        path0.addRule("/kds/kdsServerInfo.action");
        path0.addRule("/kds/kdsServerInfo.action/");
        mapping0.setPath(path0);
        Method method0 = new Method();
        method0.addRule("POST");
        method0.addRule("GET");
        mapping0.setMethod(method0);
        // The Addition is created empty; nothing is added to it before it goes to the handler.
        Addition addition0 = new Addition();
        // The null fourth argument is the CrossOrigin setting, so no cross-origin rules are
        // attached here or on any later route.
        this.mMappingMap.put(mapping0, new KDSDataControllerKdsServerInfoHandler(this.mHost, mapping0, addition0, null));

        Mapping mapping1 = new Mapping();
        Path path1 = new Path();
        path1.addRule("/kds/getKdsBindProducts.action");
        path1.addRule("/kds/getKdsBindProducts.action/");
        mapping1.setPath(path1);
        Method method1 = new Method();
        method1.addRule("POST");
        method1.addRule("GET");
        mapping1.setMethod(method1);
        Addition addition1 = new Addition();
        // Bound products pass the request data through to the service, unlike the catalogue routes
        // that follow.
        this.mMappingMap.put(mapping1, new KDSDataControllerGetKdsBindProductsHandler(this.mHost, mapping1, addition1, null));

        Mapping mapping2 = new Mapping();
        Path path2 = new Path();
        path2.addRule("/kds/getALlProduct.action");
        path2.addRule("/kds/getALlProduct.action/");
        mapping2.setPath(path2);
        Method method2 = new Method();
        method2.addRule("POST");
        method2.addRule("GET");
        mapping2.setMethod(method2);
        Addition addition2 = new Addition();
        // The path keeps the spelling getALlProduct, matching the controller method, so clients
        // must call it by exactly that name.
        this.mMappingMap.put(mapping2, new KDSDataControllerGetALlProductHandler(this.mHost, mapping2, addition2, null));

        Mapping mapping3 = new Mapping();
        Path path3 = new Path();
        path3.addRule("/kds/getProductTypeData.action");
        path3.addRule("/kds/getProductTypeData.action/");
        mapping3.setPath(path3);
        Method method3 = new Method();
        method3.addRule("POST");
        method3.addRule("GET");
        mapping3.setMethod(method3);
        Addition addition3 = new Addition();
        this.mMappingMap.put(mapping3, new KDSDataControllerGetProductTypeDataHandler(this.mHost, mapping3, addition3, null));

        Mapping mapping4 = new Mapping();
        Path path4 = new Path();
        path4.addRule("/kds/getLanguageData.action");
        path4.addRule("/kds/getLanguageData.action/");
        mapping4.setPath(path4);
        Method method4 = new Method();
        method4.addRule("POST");
        method4.addRule("GET");
        mapping4.setMethod(method4);
        Addition addition4 = new Addition();
        this.mMappingMap.put(mapping4, new KDSDataControllerGetLanguageDataHandler(this.mHost, mapping4, addition4, null));

        Mapping mapping5 = new Mapping();
        Path path5 = new Path();
        path5.addRule("/kds/loadTableTermStateList.action");
        path5.addRule("/kds/loadTableTermStateList.action/");
        mapping5.setPath(path5);
        Method method5 = new Method();
        method5.addRule("POST");
        method5.addRule("GET");
        mapping5.setMethod(method5);
        Addition addition5 = new Addition();
        // This route and the three before it give the service no request fields. The body must
        // still parse, because the handler rejects a missing one.
        this.mMappingMap.put(mapping5, new KDSDataControllerLoadTableTermStateListHandler(this.mHost, mapping5, addition5, null));

        Mapping mapping6 = new Mapping();
        Path path6 = new Path();
        path6.addRule("/kds/handleMsg.action");
        path6.addRule("/kds/handleMsg.action/");
        mapping6.setPath(path6);
        Method method6 = new Method();
        method6.addRule("POST");
        method6.addRule("GET");
        mapping6.setMethod(method6);
        Addition addition6 = new Addition();
        // When the service returns normally, this route answers success with null data.
        this.mMappingMap.put(mapping6, new KDSDataControllerHandleMsgHandler(this.mHost, mapping6, addition6, null));

        Mapping mapping7 = new Mapping();
        Path path7 = new Path();
        path7.addRule("/kds/getKDSOrderList.action");
        path7.addRule("/kds/getKDSOrderList.action/");
        mapping7.setPath(path7);
        Method method7 = new Method();
        method7.addRule("POST");
        method7.addRule("GET");
        mapping7.setMethod(method7);
        Addition addition7 = new Addition();
        // Unlike the other routes, this handler gets a plain Object from the controller. That
        // Object may be a body the service already built for the whole list.
        this.mMappingMap.put(mapping7, new KDSDataControllerGetKDSOrderListHandler(this.mHost, mapping7, addition7, null));

        Mapping mapping8 = new Mapping();
        Path path8 = new Path();
        path8.addRule("/kds/queryOrderByNo.action");
        path8.addRule("/kds/queryOrderByNo.action/");
        mapping8.setPath(path8);
        Method method8 = new Method();
        method8.addRule("POST");
        method8.addRule("GET");
        mapping8.setMethod(method8);
        Addition addition8 = new Addition();
        this.mMappingMap.put(mapping8, new KDSDataControllerQueryOrderByNoHandler(this.mHost, mapping8, addition8, null));

        Mapping mapping9 = new Mapping();
        Path path9 = new Path();
        path9.addRule("/kds/completeOrder.action");
        path9.addRule("/kds/completeOrder.action/");
        mapping9.setPath(path9);
        Method method9 = new Method();
        method9.addRule("POST");
        method9.addRule("GET");
        mapping9.setMethod(method9);
        Addition addition9 = new Addition();
        // This route and changeOrderState next read the same request type as queryOrderByNo before
        // it.
        this.mMappingMap.put(mapping9, new KDSDataControllerCompleteOrderHandler(this.mHost, mapping9, addition9, null));

        Mapping mapping10 = new Mapping();
        Path path10 = new Path();
        path10.addRule("/kds/changeOrderState.action");
        path10.addRule("/kds/changeOrderState.action/");
        mapping10.setPath(path10);
        Method method10 = new Method();
        method10.addRule("POST");
        method10.addRule("GET");
        mapping10.setMethod(method10);
        Addition addition10 = new Addition();
        this.mMappingMap.put(mapping10, new KDSDataControllerChangeOrderStateHandler(this.mHost, mapping10, addition10, null));

        Mapping mapping11 = new Mapping();
        Path path11 = new Path();
        path11.addRule("/kds/notifyOrderModel.action");
        path11.addRule("/kds/notifyOrderModel.action/");
        mapping11.setPath(path11);
        Method method11 = new Method();
        method11.addRule("POST");
        method11.addRule("GET");
        mapping11.setMethod(method11);
        Addition addition11 = new Addition();
        // Like handleMsg, a normal return from the service answers success with null data.
        this.mMappingMap.put(mapping11, new KDSDataControllerNotifyOrderModelHandler(this.mHost, mapping11, addition11, null));

        Mapping mapping12 = new Mapping();
        Path path12 = new Path();
        path12.addRule("/kds/updateDishFinishState.action");
        path12.addRule("/kds/updateDishFinishState.action/");
        mapping12.setPath(path12);
        Method method12 = new Method();
        method12.addRule("POST");
        method12.addRule("GET");
        mapping12.setMethod(method12);
        Addition addition12 = new Addition();
        // The single-dish update always passes false to the service. The batch route next has its
        // own request type and no such flag.
        this.mMappingMap.put(mapping12, new KDSDataControllerUpdateDishFinishStateHandler(this.mHost, mapping12, addition12, null));

        Mapping mapping13 = new Mapping();
        Path path13 = new Path();
        path13.addRule("/kds/updateBatchKDSDishFinishState.action");
        path13.addRule("/kds/updateBatchKDSDishFinishState.action/");
        mapping13.setPath(path13);
        Method method13 = new Method();
        method13.addRule("POST");
        method13.addRule("GET");
        mapping13.setMethod(method13);
        Addition addition13 = new Addition();
        this.mMappingMap.put(mapping13, new KDSDataControllerUpdateBatchKDSDishFinishStateHandler(this.mHost, mapping13, addition13, null));

        Mapping mapping14 = new Mapping();
        Path path14 = new Path();
        path14.addRule("/kds/cancelDishState.action");
        path14.addRule("/kds/cancelDishState.action/");
        mapping14.setPath(path14);
        Method method14 = new Method();
        method14.addRule("POST");
        method14.addRule("GET");
        mapping14.setMethod(method14);
        Addition addition14 = new Addition();
        this.mMappingMap.put(mapping14, new KDSDataControllerCancelDishStateHandler(this.mHost, mapping14, addition14, null));

        Mapping mapping15 = new Mapping();
        Path path15 = new Path();
        path15.addRule("/kds/reprintDishTicket.action");
        path15.addRule("/kds/reprintDishTicket.action/");
        mapping15.setPath(path15);
        Method method15 = new Method();
        method15.addRule("POST");
        method15.addRule("GET");
        mapping15.setMethod(method15);
        Addition addition15 = new Addition();
        this.mMappingMap.put(mapping15, new KDSDataControllerReprintDishTicketHandler(this.mHost, mapping15, addition15, null));

        Mapping mapping16 = new Mapping();
        Path path16 = new Path();
        path16.addRule("/kds/changeWeightDishCount.action");
        path16.addRule("/kds/changeWeightDishCount.action/");
        mapping16.setPath(path16);
        Method method16 = new Method();
        method16.addRule("POST");
        method16.addRule("GET");
        mapping16.setMethod(method16);
        Addition addition16 = new Addition();
        // This is the last route. Its controller method returns the service's own BaseResponse
        // without the try/catch wrapper, so service exceptions come out of this handler.
        this.mMappingMap.put(mapping16, new KDSDataControllerChangeWeightDishCountHandler(this.mHost, mapping16, addition16, null));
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
