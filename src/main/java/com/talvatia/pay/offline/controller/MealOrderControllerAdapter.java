/*
 * Routes meal-order HTTP requests for an AndServer web server to generated handler objects. The
 * constructor creates one MealOrderController and fills a table of 53 entries. Each entry pairs a
 * Mapping, which holds URL path rules and allowed HTTP methods, with a handler that receives the
 * shared controller, that same Mapping and an empty Addition. The framework reads the table
 * through getMappingMap and the controller through getHost, so every route forwards to the same
 * controller object. Every entry accepts POST and GET, and every path is registered with and
 * without a trailing slash.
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
 * Holds no request logic of its own. The MappingAdapter base class works from the table and host
 * returned by the two overridden accessors at the end, so adding a route only means adding another
 * entry in the constructor.
 */
public final class MealOrderControllerAdapter extends MappingAdapter {

    /**
     * Single controller created once in the constructor and passed to every handler, so any state
     * it keeps is shared by all 53 routes. Each handler holds its own reference, so assigning a
     * new object to this field after construction would not reach handlers that were already
     * built.
     */
    private MealOrderController mHost;
    /**
     * Route table keyed by Mapping. LinkedHashMap keeps entries in insertion order, so iteration
     * runs from the testOffline entry first to the syncGroupCoupon entry last, matching the order
     * of the blocks below.
     */
    private Map<Mapping, RequestHandler> mMappingMap;

    /**
     * Builds the whole table eagerly, so it is complete before the framework can call
     * getMappingMap. Every block follows the same steps: create a Mapping, attach a Path with the
     * URL rules, attach a Method with the allowed verbs, then store a new handler under that
     * Mapping. The host has to exist before the first block, because every handler constructor is
     * given it.
     */
    public MealOrderControllerAdapter() {
        this.mHost = new MealOrderController();
        this.mMappingMap = new LinkedHashMap<>();

        // Entry 0, for testOffline.action. The Mapping gets its path and method rules before it is
        // passed to the handler and stored as the key, so both receive a fully configured object.
        Mapping mapping0 = new Mapping();
        Path path0 = new Path();
        // Both spellings are listed so that a client sending the name with or without a final
        // slash is covered by this one entry. Dropping either rule would leave that spelling
        // unregistered here.
        path0.addRule("//testOffline.action");
        path0.addRule("//testOffline.action/");
        mapping0.setPath(path0);
        Method method0 = new Method();
        // POST and GET are the only verbs in this rule set. A PUT or DELETE to the same path is
        // not among the registered methods for this entry.
        method0.addRule("POST");
        method0.addRule("GET");
        mapping0.setMethod(method0);
        // No values are set on this Addition; it is passed to the handler unchanged.
        Addition addition0 = new Addition();
        // The handler gets the shared host, the same Mapping used as the map key, the Addition,
        // and null as its last argument. Every entry below repeats this call shape with its own
        // handler class.
        this.mMappingMap.put(
            mapping0,
            new MealOrderControllerTestOfflineHandler(this.mHost, mapping0, addition0, null)
            );

        // Entry 1, for getNextOrderIndex.action. The slashed rule is added first here, unlike
        // entry 0, but both spellings are still registered.
        Mapping mapping1 = new Mapping();
        Path path1 = new Path();
        path1.addRule("//getNextOrderIndex.action/");
        path1.addRule("//getNextOrderIndex.action");
        mapping1.setPath(path1);
        Method method1 = new Method();
        method1.addRule("POST");
        method1.addRule("GET");
        mapping1.setMethod(method1);
        Addition addition1 = new Addition();
        this.mMappingMap.put(
            mapping1,
            new MealOrderControllerGetNextOrderIndexHandler(this.mHost, mapping1, addition1, null)
            );

        // Entry 2, for getNextMealCode.action. It has its own handler class, separate from the
        // useMealCode entry that follows, so the two names never share a handler.
        Mapping mapping2 = new Mapping();
        Path path2 = new Path();
        path2.addRule("//getNextMealCode.action");
        path2.addRule("//getNextMealCode.action/");
        mapping2.setPath(path2);
        Method method2 = new Method();
        method2.addRule("POST");
        method2.addRule("GET");
        mapping2.setMethod(method2);
        Addition addition2 = new Addition();
        this.mMappingMap.put(
            mapping2,
            new MealOrderControllerGetNextMealCodeHandler(this.mHost, mapping2, addition2, null)
        );

        // Entry 3, for useMealCode.action. The plain rule comes before the slashed one, the same
        // order as entry 2.
        Mapping mapping3 = new Mapping();
        Path path3 = new Path();
        path3.addRule("//useMealCode.action");
        path3.addRule("//useMealCode.action/");
        mapping3.setPath(path3);
        Method method3 = new Method();
        method3.addRule("POST");
        method3.addRule("GET");
        mapping3.setMethod(method3);
        Addition addition3 = new Addition();
        this.mMappingMap.put(
            mapping3,
            new MealOrderControllerUseMealCodeHandler(this.mHost, mapping3, addition3, null)
        );

        // Entry 4, for offlineNotifyMessage.action. It is the first of several entries whose path
        // name starts with offline, and each of them has a distinct handler class.
        Mapping mapping4 = new Mapping();
        Path path4 = new Path();
        path4.addRule("//offlineNotifyMessage.action/");
        path4.addRule("//offlineNotifyMessage.action");
        mapping4.setPath(path4);
        Method method4 = new Method();
        method4.addRule("POST");
        method4.addRule("GET");
        mapping4.setMethod(method4);
        Addition addition4 = new Addition();
        this.mMappingMap.put(
            mapping4,
            new MealOrderControllerOfflineNotifyMessageHandler(this.mHost, mapping4, addition4, null)
        );

        // Entry 5, for offlineSaveOrderInfo.action. Its handler is separate from the one for
        // updateOrderInfo.action at entry 22, so changing one route does not affect the other.
        Mapping mapping5 = new Mapping();
        Path path5 = new Path();
        path5.addRule("//offlineSaveOrderInfo.action/");
        path5.addRule("//offlineSaveOrderInfo.action");
        mapping5.setPath(path5);
        Method method5 = new Method();
        method5.addRule("POST");
        method5.addRule("GET");
        mapping5.setMethod(method5);
        Addition addition5 = new Addition();
        this.mMappingMap.put(
            mapping5,
            new MealOrderControllerOfflineSaveOrderInfoHandler(this.mHost, mapping5, addition5, null)
        );

        // Entry 6, for offlineSendSyncTableInfo.action, with both spellings and both verbs like
        // every other entry.
        Mapping mapping6 = new Mapping();
        Path path6 = new Path();
        path6.addRule("//offlineSendSyncTableInfo.action");
        path6.addRule("//offlineSendSyncTableInfo.action/");
        mapping6.setPath(path6);
        Method method6 = new Method();
        method6.addRule("POST");
        method6.addRule("GET");
        mapping6.setMethod(method6);
        Addition addition6 = new Addition();
        this.mMappingMap.put(
            mapping6,
            new MealOrderControllerOfflineSendSyncTableInfoHandler(this.mHost, mapping6, addition6, null)
        );

        // Entry 7, for offlineSendOnlineOrderInfo.action. This is a separate Mapping object and
        // handler from entry 6, even though the two path names differ only in their middle words.
        Mapping mapping7 = new Mapping();
        Path path7 = new Path();
        path7.addRule("//offlineSendOnlineOrderInfo.action");
        path7.addRule("//offlineSendOnlineOrderInfo.action/");
        mapping7.setPath(path7);
        Method method7 = new Method();
        method7.addRule("POST");
        method7.addRule("GET");
        mapping7.setMethod(method7);
        Addition addition7 = new Addition();
        this.mMappingMap.put(
            mapping7,
            new MealOrderControllerOfflineSendOnlineOrderInfoHandler(this.mHost, mapping7, addition7, null)
        );

        // Entry 8, for offlineOrderNoSync.action. Its handler is distinct from the
        // orderMustSyncChange handler registered next.
        Mapping mapping8 = new Mapping();
        Path path8 = new Path();
        path8.addRule("//offlineOrderNoSync.action");
        path8.addRule("//offlineOrderNoSync.action/");
        mapping8.setPath(path8);
        Method method8 = new Method();
        method8.addRule("POST");
        method8.addRule("GET");
        mapping8.setMethod(method8);
        Addition addition8 = new Addition();
        this.mMappingMap.put(
            mapping8,
            new MealOrderControllerOfflineOrderNoSyncHandler(this.mHost, mapping8, addition8, null)
        );

        // Entry 9, for orderMustSyncChange.action. As with all entries, the new Mapping is built
        // locally and used only as this entry's key.
        Mapping mapping9 = new Mapping();
        Path path9 = new Path();
        path9.addRule("//orderMustSyncChange.action");
        path9.addRule("//orderMustSyncChange.action/");
        mapping9.setPath(path9);
        Method method9 = new Method();
        method9.addRule("POST");
        method9.addRule("GET");
        mapping9.setMethod(method9);
        Addition addition9 = new Addition();
        this.mMappingMap.put(
            mapping9,
            new MealOrderControllerOrderMustSyncChangeHandler(this.mHost, mapping9, addition9, null)
        );

        // Entry 10, for queryOrderByNo.action. It is a lookup by order number, kept apart from the
        // list query at entry 11, and each has its own handler.
        Mapping mapping10 = new Mapping();
        Path path10 = new Path();
        path10.addRule("//queryOrderByNo.action/");
        path10.addRule("//queryOrderByNo.action");
        mapping10.setPath(path10);
        Method method10 = new Method();
        method10.addRule("POST");
        method10.addRule("GET");
        mapping10.setMethod(method10);
        Addition addition10 = new Addition();
        this.mMappingMap.put(
            mapping10,
            new MealOrderControllerQueryOrderByNoHandler(this.mHost, mapping10, addition10, null)
        );

        // Entry 11, for getOrderList.action. The slashed rule is listed first, and both spellings
        // are registered.
        Mapping mapping11 = new Mapping();
        Path path11 = new Path();
        path11.addRule("//getOrderList.action/");
        path11.addRule("//getOrderList.action");
        mapping11.setPath(path11);
        Method method11 = new Method();
        method11.addRule("POST");
        method11.addRule("GET");
        mapping11.setMethod(method11);
        Addition addition11 = new Addition();
        this.mMappingMap.put(
            mapping11,
            new MealOrderControllerGetOrderListHandler(this.mHost, mapping11, addition11, null)
        );

        // Entry 12, for createOrder.action. It is the first of the order life-cycle routes that
        // continue through completeOrder and cancelOrder.
        Mapping mapping12 = new Mapping();
        Path path12 = new Path();
        path12.addRule("//createOrder.action/");
        path12.addRule("//createOrder.action");
        mapping12.setPath(path12);
        Method method12 = new Method();
        method12.addRule("POST");
        method12.addRule("GET");
        mapping12.setMethod(method12);
        Addition addition12 = new Addition();
        this.mMappingMap.put(
            mapping12,
            new MealOrderControllerCreateOrderHandler(this.mHost, mapping12, addition12, null)
        );

        // Entry 13, for completeOrder.action, registered with its own handler and the same POST
        // and GET rules.
        Mapping mapping13 = new Mapping();
        Path path13 = new Path();
        path13.addRule("//completeOrder.action/");
        path13.addRule("//completeOrder.action");
        mapping13.setPath(path13);
        Method method13 = new Method();
        method13.addRule("POST");
        method13.addRule("GET");
        mapping13.setMethod(method13);
        Addition addition13 = new Addition();
        this.mMappingMap.put(
            mapping13,
            new MealOrderControllerCompleteOrderHandler(this.mHost, mapping13, addition13, null)
        );

        // Entry 14, for cancelOrder.action. This entry is separate from cancelHeavyMealOrder at
        // entry 45 and cancelPrePrint at entry 27; each name has its own handler.
        Mapping mapping14 = new Mapping();
        Path path14 = new Path();
        path14.addRule("//cancelOrder.action");
        path14.addRule("//cancelOrder.action/");
        mapping14.setPath(path14);
        Method method14 = new Method();
        method14.addRule("POST");
        method14.addRule("GET");
        mapping14.setMethod(method14);
        Addition addition14 = new Addition();
        this.mMappingMap.put(
            mapping14,
            new MealOrderControllerCancelOrderHandler(this.mHost, mapping14, addition14, null)
        );

        // Entry 15, for goPay.action. It takes the same POST and GET rules as every other route,
        // so clients may call it with either verb.
        Mapping mapping15 = new Mapping();
        Path path15 = new Path();
        path15.addRule("//goPay.action/");
        path15.addRule("//goPay.action");
        mapping15.setPath(path15);
        Method method15 = new Method();
        method15.addRule("POST");
        method15.addRule("GET");
        mapping15.setMethod(method15);
        Addition addition15 = new Addition();
        this.mMappingMap.put(
            mapping15,
            new MealOrderControllerGoPayHandler(this.mHost, mapping15, addition15, null)
        );

        // Entry 16, for the bare refund.action name. It is a different entry from
        // refundCashPledge.action at entry 28 and heavyRefundThirdCoupon.action at entry 51.
        Mapping mapping16 = new Mapping();
        Path path16 = new Path();
        path16.addRule("//refund.action/");
        path16.addRule("//refund.action");
        mapping16.setPath(path16);
        Method method16 = new Method();
        method16.addRule("POST");
        method16.addRule("GET");
        mapping16.setMethod(method16);
        Addition addition16 = new Addition();
        this.mMappingMap.put(
            mapping16,
            new MealOrderControllerRefundHandler(this.mHost, mapping16, addition16, null)
        );

        // Entry 17, for updateDishPrintState.action. It is kept apart from confirmOrderPrint at
        // entry 23 and cancelPrePrint at entry 27.
        Mapping mapping17 = new Mapping();
        Path path17 = new Path();
        path17.addRule("//updateDishPrintState.action/");
        path17.addRule("//updateDishPrintState.action");
        mapping17.setPath(path17);
        Method method17 = new Method();
        method17.addRule("POST");
        method17.addRule("GET");
        mapping17.setMethod(method17);
        Addition addition17 = new Addition();
        this.mMappingMap.put(
            mapping17,
            new MealOrderControllerUpdateDishPrintStateHandler(this.mHost, mapping17, addition17, null)
        );

        // Entry 18, for preAddHeavyMealOrder.action. It is one of several heavy-meal routes, along
        // with cancelHeavyMealOrder, offlineCancelHeavyMealOrder, heavyCouponConsume and
        // heavyRefundThirdCoupon, and each has its own handler.
        Mapping mapping18 = new Mapping();
        Path path18 = new Path();
        path18.addRule("//preAddHeavyMealOrder.action/");
        path18.addRule("//preAddHeavyMealOrder.action");
        mapping18.setPath(path18);
        Method method18 = new Method();
        method18.addRule("POST");
        method18.addRule("GET");
        mapping18.setMethod(method18);
        Addition addition18 = new Addition();
        this.mMappingMap.put(
            mapping18,
            new MealOrderControllerPreAddHeavyMealOrderHandler(this.mHost, mapping18, addition18, null)
        );

        // Entry 19, for orderMemberChange.action, with both spellings registered.
        Mapping mapping19 = new Mapping();
        Path path19 = new Path();
        path19.addRule("//orderMemberChange.action/");
        path19.addRule("//orderMemberChange.action");
        mapping19.setPath(path19);
        Method method19 = new Method();
        method19.addRule("POST");
        method19.addRule("GET");
        mapping19.setMethod(method19);
        Addition addition19 = new Addition();
        this.mMappingMap.put(
            mapping19,
            new MealOrderControllerOrderMemberChangeHandler(this.mHost, mapping19, addition19, null)
        );

        // Entry 20, for checkOrderInfo.action. Its plain rule comes first, unlike its neighbours
        // at entries 19 and 21.
        Mapping mapping20 = new Mapping();
        Path path20 = new Path();
        path20.addRule("//checkOrderInfo.action");
        path20.addRule("//checkOrderInfo.action/");
        mapping20.setPath(path20);
        Method method20 = new Method();
        method20.addRule("POST");
        method20.addRule("GET");
        mapping20.setMethod(method20);
        Addition addition20 = new Addition();
        this.mMappingMap.put(
            mapping20,
            new MealOrderControllerCheckOrderInfoHandler(this.mHost, mapping20, addition20, null)
        );

        // Entry 21, for confirmOrder.action. This is a separate entry from
        // confirmOrderPrint.action at entry 23, which has its own handler.
        Mapping mapping21 = new Mapping();
        Path path21 = new Path();
        path21.addRule("//confirmOrder.action/");
        path21.addRule("//confirmOrder.action");
        mapping21.setPath(path21);
        Method method21 = new Method();
        method21.addRule("POST");
        method21.addRule("GET");
        mapping21.setMethod(method21);
        Addition addition21 = new Addition();
        this.mMappingMap.put(
            mapping21,
            new MealOrderControllerConfirmOrderHandler(this.mHost, mapping21, addition21, null)
        );

        // Entry 22, for updateOrderInfo.action. It is distinct from modifyOrderBaseInfo.action at
        // entry 44; the two names are separate entries with separate handlers.
        Mapping mapping22 = new Mapping();
        Path path22 = new Path();
        path22.addRule("//updateOrderInfo.action/");
        path22.addRule("//updateOrderInfo.action");
        mapping22.setPath(path22);
        Method method22 = new Method();
        method22.addRule("POST");
        method22.addRule("GET");
        mapping22.setMethod(method22);
        Addition addition22 = new Addition();
        this.mMappingMap.put(
            mapping22,
            new MealOrderControllerUpdateOrderInfoHandler(this.mHost, mapping22, addition22, null)
        );

        // Entry 23, for confirmOrderPrint.action, served by its own handler class.
        Mapping mapping23 = new Mapping();
        Path path23 = new Path();
        path23.addRule("//confirmOrderPrint.action");
        path23.addRule("//confirmOrderPrint.action/");
        mapping23.setPath(path23);
        Method method23 = new Method();
        method23.addRule("POST");
        method23.addRule("GET");
        mapping23.setMethod(method23);
        Addition addition23 = new Addition();
        this.mMappingMap.put(
            mapping23,
            new MealOrderControllerConfirmOrderPrintHandler(this.mHost, mapping23, addition23, null)
        );

        // Entry 24, for dishConfirm.action. It is the first of the dish-level routes that continue
        // through syncGroupCoupon's neighbours in the entries below.
        Mapping mapping24 = new Mapping();
        Path path24 = new Path();
        path24.addRule("//dishConfirm.action/");
        path24.addRule("//dishConfirm.action");
        mapping24.setPath(path24);
        Method method24 = new Method();
        method24.addRule("POST");
        method24.addRule("GET");
        mapping24.setMethod(method24);
        Addition addition24 = new Addition();
        this.mMappingMap.put(
            mapping24,
            new MealOrderControllerDishConfirmHandler(this.mHost, mapping24, addition24, null)
        );

        // Entry 25, for addDishes.action. Its opposite operations, removeDishes and deleteDishes,
        // are separate entries at 31 and 32.
        Mapping mapping25 = new Mapping();
        Path path25 = new Path();
        path25.addRule("//addDishes.action");
        path25.addRule("//addDishes.action/");
        mapping25.setPath(path25);
        Method method25 = new Method();
        method25.addRule("POST");
        method25.addRule("GET");
        mapping25.setMethod(method25);
        Addition addition25 = new Addition();
        this.mMappingMap.put(
            mapping25,
            new MealOrderControllerAddDishesHandler(this.mHost, mapping25, addition25, null)
        );

        // Entry 26, for hurryDish.action, with the slashed rule listed first.
        Mapping mapping26 = new Mapping();
        Path path26 = new Path();
        path26.addRule("//hurryDish.action/");
        path26.addRule("//hurryDish.action");
        mapping26.setPath(path26);
        Method method26 = new Method();
        method26.addRule("POST");
        method26.addRule("GET");
        mapping26.setMethod(method26);
        Addition addition26 = new Addition();
        this.mMappingMap.put(
            mapping26,
            new MealOrderControllerHurryDishHandler(this.mHost, mapping26, addition26, null)
        );

        // Entry 27, for cancelPrePrint.action, routed to its own handler.
        Mapping mapping27 = new Mapping();
        Path path27 = new Path();
        path27.addRule("//cancelPrePrint.action/");
        path27.addRule("//cancelPrePrint.action");
        mapping27.setPath(path27);
        Method method27 = new Method();
        method27.addRule("POST");
        method27.addRule("GET");
        mapping27.setMethod(method27);
        Addition addition27 = new Addition();
        this.mMappingMap.put(
            mapping27,
            new MealOrderControllerCancelPrePrintHandler(this.mHost, mapping27, addition27, null)
        );

        // The URL name and the handler class name differ here. Requests to refundCashPledge.action
        // are stored against MealOrderControllerRefundDishAmtHandler, so when tracing this route,
        // search for the handler by its class name rather than by the path.
        Mapping mapping28 = new Mapping();
        Path path28 = new Path();
        path28.addRule("//refundCashPledge.action/");
        path28.addRule("//refundCashPledge.action");
        mapping28.setPath(path28);
        Method method28 = new Method();
        method28.addRule("POST");
        method28.addRule("GET");
        mapping28.setMethod(method28);
        Addition addition28 = new Addition();
        this.mMappingMap.put(
            mapping28,
            new MealOrderControllerRefundDishAmtHandler(this.mHost, mapping28, addition28, null)
        );

        // Entry 29, for updateDishFinishState.action. Its undo route, cancelDishFinishState, is
        // the very next entry with a separate handler.
        Mapping mapping29 = new Mapping();
        Path path29 = new Path();
        path29.addRule("//updateDishFinishState.action");
        path29.addRule("//updateDishFinishState.action/");
        mapping29.setPath(path29);
        Method method29 = new Method();
        method29.addRule("POST");
        method29.addRule("GET");
        mapping29.setMethod(method29);
        Addition addition29 = new Addition();
        this.mMappingMap.put(
            mapping29,
            new MealOrderControllerUpdateDishFinishStateHandler(this.mHost, mapping29, addition29, null)
        );

        // Entry 30, for cancelDishFinishState.action, registered with its own handler and the
        // plain rule first.
        Mapping mapping30 = new Mapping();
        Path path30 = new Path();
        path30.addRule("//cancelDishFinishState.action");
        path30.addRule("//cancelDishFinishState.action/");
        mapping30.setPath(path30);
        Method method30 = new Method();
        method30.addRule("POST");
        method30.addRule("GET");
        mapping30.setMethod(method30);
        Addition addition30 = new Addition();
        this.mMappingMap.put(
            mapping30,
            new MealOrderControllerCancelDishFinishStateHandler(this.mHost, mapping30, addition30, null)
        );

        // Entry 31 is the only Path with four rules: two names, each with and without a trailing
        // slash. For example, a POST to //backPartDishes.action/ and a GET to
        // //removeDishes.action are both registered to MealOrderControllerRemoveDishesHandler.
        Mapping mapping31 = new Mapping();
        Path path31 = new Path();
        path31.addRule("//backPartDishes.action");
        // The second name is added to the same Path, not to a new Mapping. Both names therefore
        // share one table entry and one handler instance.
        path31.addRule("//removeDishes.action");
        path31.addRule("//backPartDishes.action/");
        path31.addRule("//removeDishes.action/");
        mapping31.setPath(path31);
        Method method31 = new Method();
        method31.addRule("POST");
        method31.addRule("GET");
        mapping31.setMethod(method31);
        Addition addition31 = new Addition();
        this.mMappingMap.put(
            mapping31,
            new MealOrderControllerRemoveDishesHandler(this.mHost, mapping31, addition31, null)
        );

        // Entry 32, for deleteDishes.action. This is a separate entry from the removeDishes and
        // backPartDishes names above, so it has a different handler.
        Mapping mapping32 = new Mapping();
        Path path32 = new Path();
        path32.addRule("//deleteDishes.action/");
        path32.addRule("//deleteDishes.action");
        mapping32.setPath(path32);
        Method method32 = new Method();
        method32.addRule("POST");
        method32.addRule("GET");
        mapping32.setMethod(method32);
        Addition addition32 = new Addition();
        this.mMappingMap.put(
            mapping32,
            new MealOrderControllerDeleteDishesHandler(this.mHost, mapping32, addition32, null)
        );

        // Entry 33, for changeDishCount.action. It is kept apart from changeDishInfo at entry 34;
        // each has its own handler.
        Mapping mapping33 = new Mapping();
        Path path33 = new Path();
        path33.addRule("//changeDishCount.action/");
        path33.addRule("//changeDishCount.action");
        mapping33.setPath(path33);
        Method method33 = new Method();
        method33.addRule("POST");
        method33.addRule("GET");
        mapping33.setMethod(method33);
        Addition addition33 = new Addition();
        this.mMappingMap.put(
            mapping33,
            new MealOrderControllerChangeDishCountHandler(this.mHost, mapping33, addition33, null)
        );

        // Entry 34, for changeDishInfo.action, with both spellings registered.
        Mapping mapping34 = new Mapping();
        Path path34 = new Path();
        path34.addRule("//changeDishInfo.action/");
        path34.addRule("//changeDishInfo.action");
        mapping34.setPath(path34);
        Method method34 = new Method();
        method34.addRule("POST");
        method34.addRule("GET");
        mapping34.setMethod(method34);
        Addition addition34 = new Addition();
        this.mMappingMap.put(
            mapping34,
            new MealOrderControllerChangeDishInfoHandler(this.mHost, mapping34, addition34, null)
        );

        // Entry 35, for discountDishes.action, served by its own handler class.
        Mapping mapping35 = new Mapping();
        Path path35 = new Path();
        path35.addRule("//discountDishes.action");
        path35.addRule("//discountDishes.action/");
        mapping35.setPath(path35);
        Method method35 = new Method();
        method35.addRule("POST");
        method35.addRule("GET");
        mapping35.setMethod(method35);
        Addition addition35 = new Addition();
        this.mMappingMap.put(
            mapping35,
            new MealOrderControllerDiscountDishesHandler(this.mHost, mapping35, addition35, null)
        );

        // Entry 36, for dishMoveTable.action. This entry moves dishes and is separate from
        // changeTable at entry 39, which has a different handler.
        Mapping mapping36 = new Mapping();
        Path path36 = new Path();
        path36.addRule("//dishMoveTable.action/");
        path36.addRule("//dishMoveTable.action");
        mapping36.setPath(path36);
        Method method36 = new Method();
        method36.addRule("POST");
        method36.addRule("GET");
        mapping36.setMethod(method36);
        Addition addition36 = new Addition();
        this.mMappingMap.put(
            mapping36,
            new MealOrderControllerDishMoveTableHandler(this.mHost, mapping36, addition36, null)
        );

        // Entry 37, for splitDish.action, with the plain rule listed first.
        Mapping mapping37 = new Mapping();
        Path path37 = new Path();
        path37.addRule("//splitDish.action");
        path37.addRule("//splitDish.action/");
        mapping37.setPath(path37);
        Method method37 = new Method();
        method37.addRule("POST");
        method37.addRule("GET");
        mapping37.setMethod(method37);
        Addition addition37 = new Addition();
        this.mMappingMap.put(
            mapping37,
            new MealOrderControllerSplitDishHandler(this.mHost, mapping37, addition37, null)
        );

        // Entry 38, for updateDishFreeTaxInfo.action, registered with the same two verbs as every
        // route.
        Mapping mapping38 = new Mapping();
        Path path38 = new Path();
        path38.addRule("//updateDishFreeTaxInfo.action");
        path38.addRule("//updateDishFreeTaxInfo.action/");
        mapping38.setPath(path38);
        Method method38 = new Method();
        method38.addRule("POST");
        method38.addRule("GET");
        mapping38.setMethod(method38);
        Addition addition38 = new Addition();
        this.mMappingMap.put(
            mapping38,
            new MealOrderControllerUpdateDishFreeTaxInfoHandler(this.mHost, mapping38, addition38, null)
        );

        // Entry 39, for changeTable.action. It is the first of the table-level routes, which also
        // include mergeOrder, cloneTable and batchActionlUnionTable.
        Mapping mapping39 = new Mapping();
        Path path39 = new Path();
        path39.addRule("//changeTable.action/");
        path39.addRule("//changeTable.action");
        mapping39.setPath(path39);
        Method method39 = new Method();
        method39.addRule("POST");
        method39.addRule("GET");
        mapping39.setMethod(method39);
        Addition addition39 = new Addition();
        this.mMappingMap.put(
            mapping39,
            new MealOrderControllerChangeTableHandler(this.mHost, mapping39, addition39, null)
        );

        // Entry 40, for mergeOrder.action, served by its own handler.
        Mapping mapping40 = new Mapping();
        Path path40 = new Path();
        path40.addRule("//mergeOrder.action/");
        path40.addRule("//mergeOrder.action");
        mapping40.setPath(path40);
        Method method40 = new Method();
        method40.addRule("POST");
        method40.addRule("GET");
        mapping40.setMethod(method40);
        Addition addition40 = new Addition();
        this.mMappingMap.put(
            mapping40,
            new MealOrderControllerMergeOrderHandler(this.mHost, mapping40, addition40, null)
        );

        // Entry 41, for cloneTable.action, with the slashed rule listed first.
        Mapping mapping41 = new Mapping();
        Path path41 = new Path();
        path41.addRule("//cloneTable.action/");
        path41.addRule("//cloneTable.action");
        mapping41.setPath(path41);
        Method method41 = new Method();
        method41.addRule("POST");
        method41.addRule("GET");
        mapping41.setMethod(method41);
        Addition addition41 = new Addition();
        this.mMappingMap.put(
            mapping41,
            new MealOrderControllerCloneTableHandler(this.mHost, mapping41, addition41, null)
        );

        // Both the path and the handler class use the spelling batchActionlUnionTable. A client
        // must send exactly that name, because no other spelling is registered for this entry.
        Mapping mapping42 = new Mapping();
        Path path42 = new Path();
        path42.addRule("//batchActionlUnionTable.action/");
        path42.addRule("//batchActionlUnionTable.action");
        mapping42.setPath(path42);
        Method method42 = new Method();
        method42.addRule("POST");
        method42.addRule("GET");
        mapping42.setMethod(method42);
        Addition addition42 = new Addition();
        this.mMappingMap.put(
            mapping42,
            new MealOrderControllerBatchActionlUnionTableHandler(this.mHost, mapping42, addition42, null)
        );

        // Entry 43, for orderBatchProductList.action, with the plain rule listed first.
        Mapping mapping43 = new Mapping();
        Path path43 = new Path();
        path43.addRule("//orderBatchProductList.action");
        path43.addRule("//orderBatchProductList.action/");
        mapping43.setPath(path43);
        Method method43 = new Method();
        method43.addRule("POST");
        method43.addRule("GET");
        mapping43.setMethod(method43);
        Addition addition43 = new Addition();
        this.mMappingMap.put(
            mapping43,
            new MealOrderControllerOrderBatchProductListHandler(this.mHost, mapping43, addition43, null)
        );

        // Entry 44, for modifyOrderBaseInfo.action. It is distinct from updateOrderInfo at entry
        // 22.
        Mapping mapping44 = new Mapping();
        Path path44 = new Path();
        path44.addRule("//modifyOrderBaseInfo.action/");
        path44.addRule("//modifyOrderBaseInfo.action");
        mapping44.setPath(path44);
        Method method44 = new Method();
        method44.addRule("POST");
        method44.addRule("GET");
        mapping44.setMethod(method44);
        Addition addition44 = new Addition();
        this.mMappingMap.put(
            mapping44,
            new MealOrderControllerModifyOrderBaseInfoHandler(this.mHost, mapping44, addition44, null)
        );

        // Entry 45, for cancelHeavyMealOrder.action. The offline variant that follows is a
        // separate entry with its own handler class, so each path reaches a different handler.
        Mapping mapping45 = new Mapping();
        Path path45 = new Path();
        path45.addRule("//cancelHeavyMealOrder.action/");
        path45.addRule("//cancelHeavyMealOrder.action");
        mapping45.setPath(path45);
        Method method45 = new Method();
        method45.addRule("POST");
        method45.addRule("GET");
        mapping45.setMethod(method45);
        Addition addition45 = new Addition();
        this.mMappingMap.put(
            mapping45,
            new MealOrderControllerCancelHeavyMealOrderHandler(this.mHost, mapping45, addition45, null)
        );

        // Entry 46, for offlineCancelHeavyMealOrder.action. It does not share a Mapping or handler
        // with entry 45.
        Mapping mapping46 = new Mapping();
        Path path46 = new Path();
        path46.addRule("//offlineCancelHeavyMealOrder.action/");
        path46.addRule("//offlineCancelHeavyMealOrder.action");
        mapping46.setPath(path46);
        Method method46 = new Method();
        method46.addRule("POST");
        method46.addRule("GET");
        mapping46.setMethod(method46);
        Addition addition46 = new Addition();
        this.mMappingMap.put(
            mapping46,
            new MealOrderControllerOfflineCancelHeavyMealOrderHandler(this.mHost, mapping46, addition46, null)
        );

        // Entry 47, for backToPreOrder.action, registered like every other route.
        Mapping mapping47 = new Mapping();
        Path path47 = new Path();
        path47.addRule("//backToPreOrder.action");
        path47.addRule("//backToPreOrder.action/");
        mapping47.setPath(path47);
        Method method47 = new Method();
        method47.addRule("POST");
        method47.addRule("GET");
        mapping47.setMethod(method47);
        Addition addition47 = new Addition();
        this.mMappingMap.put(
            mapping47,
            new MealOrderControllerBackToPreOrderHandler(this.mHost, mapping47, addition47, null)
        );

        // Entry 48, for updateSupportDeposit.action, with the slashed rule listed first.
        Mapping mapping48 = new Mapping();
        Path path48 = new Path();
        path48.addRule("//updateSupportDeposit.action/");
        path48.addRule("//updateSupportDeposit.action");
        mapping48.setPath(path48);
        Method method48 = new Method();
        method48.addRule("POST");
        method48.addRule("GET");
        mapping48.setMethod(method48);
        Addition addition48 = new Addition();
        this.mMappingMap.put(
            mapping48,
            new MealOrderControllerUpdateSupportDepositHandler(this.mHost, mapping48, addition48, null)
        );

        // Entry 49, for heavyCouponConsume.action. The coupon routes that follow,
        // couponConsumeSync, heavyRefundThirdCoupon and syncGroupCoupon, are each separate
        // entries.
        Mapping mapping49 = new Mapping();
        Path path49 = new Path();
        path49.addRule("//heavyCouponConsume.action");
        path49.addRule("//heavyCouponConsume.action/");
        mapping49.setPath(path49);
        Method method49 = new Method();
        method49.addRule("POST");
        method49.addRule("GET");
        mapping49.setMethod(method49);
        Addition addition49 = new Addition();
        this.mMappingMap.put(
            mapping49,
            new MealOrderControllerHeavyCouponConsumeHandler(this.mHost, mapping49, addition49, null)
        );

        // Entry 50, for couponConsumeSync.action, served by its own handler.
        Mapping mapping50 = new Mapping();
        Path path50 = new Path();
        path50.addRule("//couponConsumeSync.action");
        path50.addRule("//couponConsumeSync.action/");
        mapping50.setPath(path50);
        Method method50 = new Method();
        method50.addRule("POST");
        method50.addRule("GET");
        mapping50.setMethod(method50);
        Addition addition50 = new Addition();
        this.mMappingMap.put(
            mapping50,
            new MealOrderControllerCouponConsumeSyncHandler(this.mHost, mapping50, addition50, null)
        );

        // Entry 51, for heavyRefundThirdCoupon.action. It is separate from refund.action at entry
        // 16.
        Mapping mapping51 = new Mapping();
        Path path51 = new Path();
        path51.addRule("//heavyRefundThirdCoupon.action/");
        path51.addRule("//heavyRefundThirdCoupon.action");
        mapping51.setPath(path51);
        Method method51 = new Method();
        method51.addRule("POST");
        method51.addRule("GET");
        mapping51.setMethod(method51);
        Addition addition51 = new Addition();
        this.mMappingMap.put(
            mapping51,
            new MealOrderControllerHeavyRefundThirdCouponHandler(this.mHost, mapping51, addition51, null)
        );

        // Entry 52, for syncGroupCoupon.action, is the last entry put into the map, so it comes
        // last when the LinkedHashMap is iterated.
        Mapping mapping52 = new Mapping();
        Path path52 = new Path();
        path52.addRule("//syncGroupCoupon.action");
        path52.addRule("//syncGroupCoupon.action/");
        mapping52.setPath(path52);
        Method method52 = new Method();
        method52.addRule("POST");
        method52.addRule("GET");
        mapping52.setMethod(method52);
        Addition addition52 = new Addition();
        this.mMappingMap.put(
            mapping52,
            new MealOrderControllerSyncGroupCouponHandler(this.mHost, mapping52, addition52, null)
        );

    }

    /**
     * Returns the map field itself rather than a copy, so the framework sees the same 53 entries
     * on every call. Any change made through the returned map also changes this adapter's routes.
     */
    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return this.mMappingMap;
    }

    /**
     * Returns the single controller built in the constructor, which is the same object every
     * handler in the map was given. The covariant return type lets callers get MealOrderController
     * directly without a cast.
     */
    @Override
    protected MealOrderController getHost() {
        return this.mHost;
    }
}
