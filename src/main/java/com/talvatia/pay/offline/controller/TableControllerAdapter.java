/*
 * Builds the route table for TableController: seven action URLs, each bound to its own handler,
 * with every handler sharing one TableController created in the constructor. Each route accepts
 * POST and GET and matches its path with or without a trailing slash. The framework reads the
 * table through getMappingMap and the shared controller through getHost, so both must be filled
 * before the adapter is used.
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
 * Routes each TableController action URL to its own handler, all sharing one controller.
 */
public final class TableControllerAdapter extends MappingAdapter {

    /**
     * The single controller handed to every handler below and returned by getHost.
     */
    private TableController mHost;
    /**
     * LinkedHashMap keeps the routes in the order they are registered here.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    public TableControllerAdapter() {
        this.mHost = new TableController();
        this.mMappingMap = new LinkedHashMap<>();

        // Every block repeats one pattern: two path rules, POST and GET methods, an empty
        // Addition, and a handler with null cross-origin settings; for example, a POST to the path
        // ending cleanTable.action/ matches mapping2 and runs TableControllerCleanTableHandler.
        Mapping mapping0 = new Mapping();
        Path path0 = new Path();
        path0.addRule("//openTable.action");
        path0.addRule("//openTable.action/");
        mapping0.setPath(path0);
        Method method0 = new Method();
        method0.addRule("POST");
        method0.addRule("GET");
        mapping0.setMethod(method0);
        Addition addition0 = new Addition();
        // The handler receives the same mapping that keys it in the map, so the two always
        // describe the same route.
        this.mMappingMap.put(mapping0, new TableControllerOpenTableHandler(this.mHost, mapping0, addition0, null));

        Mapping mapping1 = new Mapping();
        Path path1 = new Path();
        path1.addRule("//batchOpenTable.action");
        path1.addRule("//batchOpenTable.action/");
        mapping1.setPath(path1);
        Method method1 = new Method();
        method1.addRule("POST");
        method1.addRule("GET");
        mapping1.setMethod(method1);
        Addition addition1 = new Addition();
        this.mMappingMap.put(mapping1, new TableControllerBatchOpenTableHandler(this.mHost, mapping1, addition1, null));

        Mapping mapping2 = new Mapping();
        Path path2 = new Path();
        path2.addRule("//cleanTable.action");
        path2.addRule("//cleanTable.action/");
        mapping2.setPath(path2);
        Method method2 = new Method();
        method2.addRule("POST");
        method2.addRule("GET");
        mapping2.setMethod(method2);
        Addition addition2 = new Addition();
        this.mMappingMap.put(mapping2, new TableControllerCleanTableHandler(this.mHost, mapping2, addition2, null));

        Mapping mapping3 = new Mapping();
        Path path3 = new Path();
        // This route and cleanTable both read a TableBaseReqData, yet each has its own mapping and
        // handler class.
        path3.addRule("//getTableTermStateList.action");
        path3.addRule("//getTableTermStateList.action/");
        mapping3.setPath(path3);
        Method method3 = new Method();
        method3.addRule("POST");
        method3.addRule("GET");
        mapping3.setMethod(method3);
        Addition addition3 = new Addition();
        this.mMappingMap.put(mapping3, new TableControllerGetTableTermStateListHandler(this.mHost, mapping3, addition3, null));

        Mapping mapping4 = new Mapping();
        Path path4 = new Path();
        path4.addRule("//getSubTableInfo.action");
        path4.addRule("//getSubTableInfo.action/");
        mapping4.setPath(path4);
        Method method4 = new Method();
        method4.addRule("POST");
        method4.addRule("GET");
        mapping4.setMethod(method4);
        Addition addition4 = new Addition();
        this.mMappingMap.put(mapping4, new TableControllerGetSubTableInfoHandler(this.mHost, mapping4, addition4, null));

        // saveDepositOrderNo and saveCouponInfo take the same request type in TableController but
        // route to separate handlers by path.
        Mapping mapping5 = new Mapping();
        Path path5 = new Path();
        path5.addRule("//saveDepositOrderNo.action");
        path5.addRule("//saveDepositOrderNo.action/");
        mapping5.setPath(path5);
        Method method5 = new Method();
        method5.addRule("POST");
        method5.addRule("GET");
        mapping5.setMethod(method5);
        Addition addition5 = new Addition();
        this.mMappingMap.put(mapping5, new TableControllerSaveDepositOrderNoHandler(this.mHost, mapping5, addition5, null));

        Mapping mapping6 = new Mapping();
        Path path6 = new Path();
        path6.addRule("//saveCouponInfo.action");
        path6.addRule("//saveCouponInfo.action/");
        mapping6.setPath(path6);
        Method method6 = new Method();
        method6.addRule("POST");
        method6.addRule("GET");
        mapping6.setMethod(method6);
        Addition addition6 = new Addition();
        this.mMappingMap.put(mapping6, new TableControllerSaveCouponInfoHandler(this.mHost, mapping6, addition6, null));
    }

    /**
     * Returns the field itself, so the framework sees the routes built in the constructor.
     */
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return this.mMappingMap;
    }

    /**
     * Hands the framework the same TableController that every handler here was built with.
     */
    @Override
    protected Object getHost() {
        return this.mHost;
    }
}
