/*
 * Loads one page of an order list at a time and picks a data source from the query parameters and
 * the offline settings. Queries that cannot be served locally go straight to the server, or return
 * an empty success when offline mode is enabled. In offline mode, the page from
 * getOfflineOrderList is merged with orders read from the local database. Otherwise the server
 * page is used, and on the first page it is combined with offline orders. hasNextPage, shownKeys
 * and lastMinCrtTm persist across calls, so one instance serves the successive pages of one list.
 * Its first page (start offset 0) resets the merge state.
 */
package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.utils.OfflineUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 订单列表分页查询任务：封装线上接口调用与离线合并逻辑。
 */
public class OrderListQueryTask {

    private static final String TAG = "OrderListQueryTask";
    private static final int PAGE_SIZE_DEFAULT = 20;
    private static final int PAGE_SIZE_MAX = 200;
    private static final int ONLINE_MERGE_OFFLINE_MAX = 200;

    /**
     * Set on every path before the listener is called. Callers read it after the callback to
     * decide whether to request another page.
     */
    private boolean hasNextPage;

    /**
     * 跨页去重集合：每条订单最多放入两个 key（o<orderNo> 与 t<thirdOrderNo>），
     * 意味着跨页命中任一 key 即视为重复。
     */
    private final Set<String> shownKeys = new HashSet<>();

    /**
     * 已加载订单（服务端与本地）中最早的创建时间，作为下一页本地查询的游标。
     */
    private Date lastMinCrtTm;

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * 查询订单列表分页。
     */
    public void query(final OrderQueryParams params, final OnDataListener<List<OrderModel>> onDataListener) {
        // A zero-based offset. For example, pageIndex 3 with pageSize 20 gives 40, and pageIndex 1
        // gives 0, which is what marks a first page below.
        final int startLimit = (params.pageIndex - 1) * params.pageSize;
        if (!isSupportOffline(params)) {
            // Offline mode is on but this query cannot be answered locally, so the listener gets
            // an empty "000000" status with no further pages and no request is made.
            if (OfflineUtils.isEnableOffline()) {
                hasNextPage = false;
                HttpStatus httpStatus = new HttpStatus<List<OrderModel>>("000000");
                httpStatus.obj = new ArrayList<>(0);
                callBackResult(onDataListener, httpStatus);
                return;
            }
            DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
                @Override
                public void callBack(HttpStatus<List<OrderModel>> httpStatus) {
                    hasNextPage = httpStatus.success && params.hasNextPage(httpStatus.obj);
                    callBackResult(onDataListener, httpStatus);
                }
            });
            return;
        }

        if (OfflineUtils.isEnableOffline()) {
            DataManager.getInstance().getOfflineOrderList(params, startLimit, params.pageSize, false,
                    new OnDataListener<List<OrderModel>>() {
                        @Override
                        public void callBack(HttpStatus<List<OrderModel>> httpStatus) {
                            // The status from getOfflineOrderList is treated as the server page
                            // inside mergeLocalList, which adds orders from the local database.
                            callBackResult(onDataListener, mergeLocalList(params, startLimit, httpStatus));
                        }
                    });
            return;
        }

        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(final HttpStatus<List<OrderModel>> onlineHttpStatus) {
                hasNextPage = onlineHttpStatus.success && params.hasNextPage(onlineHttpStatus.obj);
                // Offline orders are only merged into the first page, up to
                // ONLINE_MERGE_OFFLINE_MAX of them. Later pages and failed online results go back
                // unchanged.
                if (onlineHttpStatus.success && startLimit <= 0 && OfflineUtils.isConnectOffline()) {
                    DataManager.getInstance().getOfflineOrderList(params, 0, ONLINE_MERGE_OFFLINE_MAX,
                            true, new OnDataListener<List<OrderModel>>() {
                                @Override
                                public void callBack(HttpStatus<List<OrderModel>> offlineHttpStatus) {
                                    // If the offline fetch fails, the online result is still
                                    // delivered, just without the merge.
                                    if (offlineHttpStatus.success) {
                                        onlineHttpStatus.obj = mergeList(offlineHttpStatus.obj, onlineHttpStatus.obj);
                                    } else {
                                        XLog.e("OrderListQueryTask query offline order list error: " + offlineHttpStatus.msg);
                                    }
                                    callBackResult(onDataListener, onlineHttpStatus);
                                }
                            });
                } else {
                    callBackResult(onDataListener, onlineHttpStatus);
                }
            }
        });
    }

    /**
     * Returns false for queries that depend on filters the local path does not use: the "account"
     * pay type, charge-off-only, an account memo, refund apply "1", order type "02", cash pledge,
     * takeout pre-order "1", or an explicit order number list.
     */
    private boolean isSupportOffline(OrderQueryParams params) {
        if ("account".equals(params.payType)
                || params.onlyQueryChargeOffOrder
                || !TextUtils.isEmpty(params.accountMemo)) {
            return false;
        }
        if ("1".equals(params.queryRefundApply)) {
            return false;
        }
        if ("02".equals(params.orderType)) {
            return false;
        }
        return TextUtils.isEmpty(params.queryCashPledgeOrder)
                && !"1".equals(params.queryTakeoutPreOrder)
                && (params.orderNoList == null || params.orderNoList.isEmpty());
    }

    /**
     * 按创建时间降序排序，创建时间为空视为最早。
     */
    private void sortMergedNewestFirst(List<OrderModel> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<OrderModel>() {
            @Override
            public int compare(OrderModel o1, OrderModel o2) {
                // A missing creation time counts as 0, so such orders sort last. Collections.sort
                // is stable, so orders with equal times keep their merged order.
                long t1 = o1.getCrtTm() == null ? 0L : o1.getCrtTm().getTime();
                long t2 = o2.getCrtTm() == null ? 0L : o2.getCrtTm().getTime();
                return Long.compare(t2, t1);
            }
        });
    }

    /**
     * Offline orders that match no online order come first, followed by every online order in
     * server order, with no re-sort. If there are no offline orders, the online list is returned
     * as is, which may be null.
     */
    private List<OrderModel> mergeList(List<OrderModel> offlineList, List<OrderModel> onlineList) {
        if (offlineList == null || offlineList.isEmpty()) {
            return onlineList;
        }
        if (onlineList == null) {
            onlineList = new ArrayList<>(0);
        }
        List<OrderModel> mergeList = new ArrayList<>(offlineList.size() + onlineList.size());
        for (OrderModel offline : offlineList) {
            if (!isRepeat(offline, onlineList)) {
                mergeList.add(offline);
            }
        }
        mergeList.addAll(onlineList);
        return mergeList;
    }

    /**
     * 合并在线页和离线页，并维护“本地加载 = 服务端加载 + 本地仍未加载的旧订单”。
     */
    private HttpStatus<List<OrderModel>> mergeLocalList(OrderQueryParams params, int startLimit,
                                                        HttpStatus<List<OrderModel>> httpStatus) {
        // A start offset of 0 means a fresh first page, so the duplicate keys and the time cursor
        // from any earlier listing are discarded.
        if (startLimit == 0) {
            shownKeys.clear();
            lastMinCrtTm = null;
        }

        // Clamps the local batch size. A pageSize of 0 or less gives 20, 500 gives 200, and 50
        // stays 50.
        int pageLimit = params.pageSize <= 0
                ? PAGE_SIZE_DEFAULT
                : Math.min(params.pageSize, PAGE_SIZE_MAX);

        List<OrderModel> onlineResult = httpStatus.success && httpStatus.obj != null
                ? httpStatus.obj
                : new ArrayList<OrderModel>(0);
        boolean serverHasNext = httpStatus.success && params.hasNextPage(onlineResult);
        // Captured before this page's orders lower lastMinCrtTm, so the local query is bounded by
        // the oldest time seen on earlier pages only.
        Date cursorBound = lastMinCrtTm;

        List<OrderModel> mergedLocalList = new ArrayList<>(onlineResult.size() + pageLimit);

        for (OrderModel order : onlineResult) {
            // The cursor moves even for orders rejected as duplicates, so it reflects everything
            // this page returned.
            lastMinCrtTm = minDate(lastMinCrtTm, order.getCrtTm());
            if (addShown(order)) {
                mergedLocalList.add(order);
            }
        }

        Date upperCursor = null;
        // Stays null when the server has no further pages or returned nothing; otherwise it holds
        // the creation time of the server page's last element.
        if (serverHasNext && !onlineResult.isEmpty()) {
            upperCursor = onlineResult.get(onlineResult.size() - 1).getCrtTm();
        }
        List<OrderModel> offlineOrders = SqliteProductManager.getInstance().findOrders(
                params, true, upperCursor, cursorBound, pageLimit);
        int addedLocal = 0;
        for (OrderModel offlineOrder : offlineOrders) {
            lastMinCrtTm = minDate(lastMinCrtTm, offlineOrder.getCrtTm());
            // A local order is added only if none of its keys were shown before. Each added local
            // order then gets the three offline-display settings before it joins the list.
            if (addShown(offlineOrder)) {
                offlineOrder.setHasPckList(false);
                offlineOrder.parseWithJSON(false);
                offlineOrder.setMealConfirmOffline(true);
                mergedLocalList.add(offlineOrder);
                addedLocal++;
            }
        }
        // A page with only server orders keeps the server's order; sorting happens only when local
        // orders were added.
        if (addedLocal > 0) {
            sortMergedNewestFirst(mergedLocalList);
        }

        // More local data is assumed only when the local query filled pageLimit and at least one
        // order was new. For example, 20 rows with 3 new gives true, while 20 rows that were all
        // duplicates gives false.
        boolean hasLocalMore = addedLocal > 0 && offlineOrders.size() >= pageLimit;
        hasNextPage = serverHasNext || hasLocalMore;
        XLog.d(TAG + " mergeLocalList startIndex=" + startLimit
                + " server=" + onlineResult.size()
                + " local=" + offlineOrders.size() + " localCount=" + addedLocal
                + " merged=" + mergedLocalList.size());

        if (httpStatus.success) {
            httpStatus.obj = mergedLocalList;
            return httpStatus;
        } else if (!mergedLocalList.isEmpty()) {
            XLog.e(TAG + " query offline server order list error, use local orders: " + httpStatus.msg);
            HttpStatus<List<OrderModel>> successStatus = new HttpStatus<>("000000");
            successStatus.obj = mergedLocalList;
            return successStatus;
        } else {
            // A failure with nothing to show stops paging and passes the original error status
            // through.
            hasNextPage = false;
            return httpStatus;
        }
    }

    /**
     * 分页 merge 中的跨页去重：命中任一 orderNo / thirdOrderNo 视为已展示。
     */
    private boolean addShown(OrderModel order) {
        // The "o" and "t" prefixes keep order numbers and third-party numbers from colliding in
        // one set. For example, an order with orderNo 123 and thirdOrderNo "X" stores "o123" and
        // "tX", and a later order whose only key is "tX" is rejected. An order with neither key is
        // always accepted.
        String oKey = null;
        if (order.isVaildOrderNo()) {
            oKey = "o" + order.getOrderNo();
        }
        String tKey = null;
        if (!TextUtils.isEmpty(order.getThirdOrderNo())) {
            tKey = "t" + order.getThirdOrderNo();
        }
        if (oKey != null && shownKeys.contains(oKey)) {
            return false;
        }
        if (tKey != null && shownKeys.contains(tKey)) {
            return false;
        }
        if (oKey != null) {
            shownKeys.add(oKey);
        }
        if (tKey != null) {
            shownKeys.add(tKey);
        }
        return true;
    }

    /**
     * A null date is treated as absent, so the other value wins; the result is null only when both
     * inputs are null.
     */
    private static Date minDate(Date a, Date b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return a.before(b) ? a : b;
    }

    /**
     * Counts as a match when the offline order's valid order number, or its non-empty third-party
     * number, equals that of any online order.
     */
    private boolean isRepeat(OrderModel offline, List<OrderModel> onlineList) {
        for (OrderModel onlineOrder : onlineList) {
            if (offline.isVaildOrderNo() && offline.getOrderNo() == onlineOrder.getOrderNo()) {
                return true;
            }
            if (!TextUtils.isEmpty(offline.getThirdOrderNo())
                    && offline.getThirdOrderNo().equals(onlineOrder.getThirdOrderNo())) {
                return true;
            }
        }
        return false;
    }

    private void callBackResult(OnDataListener<List<OrderModel>> onDataListener, HttpStatus<List<OrderModel>> httpStatus) {
        if (onDataListener != null) {
            onDataListener.callBack(httpStatus);
        }
    }

}
