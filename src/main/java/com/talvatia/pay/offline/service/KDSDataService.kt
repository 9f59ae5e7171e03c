/*
 * Answers kitchen display requests on the local server, working from two order stores:
 * SqliteProductManager orders and ServerDBManager meal orders. Reads pick or merge the two copies
 * by order number, third-party number, the heavy flag, offline mode and version. Order lists are
 * kept for CACHE_DURATION in volatile fields guarded by orderListCacheLock, with a separate cache
 * for lookups by order number and a shared serialized response body. Each write path calls
 * clearOrderListCache afterwards, so the next read queries again. State changes, voice prompts and
 * print JSON go through the offline config callback; display messages and WebSocket control go
 * through delegate.
 */
package com.talvatia.pay.offline.service

import android.os.Build
import android.text.TextUtils
import android.util.ArrayMap
import com.elvishew.xlog.XLog
import com.talvatia.pay.baselibrary.DeviceLogUtils.packageLog
import com.talvatia.pay.baselibrary.DeviceLogUtils.packageLogEnd
import com.talvatia.pay.baselibrary.DeviceLogUtils.packageLogStart
import com.talvatia.pay.baselibrary.FUNetworkUtils
import com.talvatia.pay.kds.DishOperateModel
import com.talvatia.pay.kds.KDSConfig
import com.talvatia.pay.kds.KDSDeviceInfoModel
import com.talvatia.pay.kds.KDSFinshDishModel
import com.talvatia.pay.kds.KDSGoodModel
import com.talvatia.pay.kds.KDSOrderModel
import com.talvatia.pay.kds.KDSPrintModel
import com.talvatia.pay.kds.KDSTableInfoMode
import com.talvatia.pay.offline.OfflineServerManager
import com.talvatia.pay.offline.R
import com.talvatia.pay.offline.db.ServerDBManager
import com.talvatia.pay.offline.exception.FyException
import com.talvatia.pay.offline.kds.KdsDelegate
import com.talvatia.pay.offline.kds.KdsDelegateListener
import com.talvatia.pay.offline.kds.QueryOrderParams
import com.talvatia.pay.offline.request.BaseReqData
import com.talvatia.pay.offline.request.HeavyDishFinishReqData
import com.talvatia.pay.offline.request.QueryOrderInfoReqData
import com.talvatia.pay.offline.request.kds.BatchUpdateDishStateReqData
import com.talvatia.pay.offline.request.kds.ChangeDishCountReqData
import com.talvatia.pay.offline.request.kds.HandleMsgReqData
import com.talvatia.pay.offline.request.kds.KDSCancelDishStausReqData
import com.talvatia.pay.offline.request.kds.KDSDishStateReqData
import com.talvatia.pay.offline.request.kds.KDSGetOrderListReqData
import com.talvatia.pay.offline.request.kds.KDSInfoReqData
import com.talvatia.pay.offline.request.kds.KDSNotifyReqData
import com.talvatia.pay.offline.response.BaseResponse
import com.talvatia.pay.offline.utils.KDSOrderDataUtils
import com.talvatia.pay.offline.utils.KdsSendDCBUtils
import com.talvatia.pay.offline.utils.ServerUtils
import com.talvatia.pay.offline.utils.ThreadStateUtils
import com.talvatia.pay.saas.jarmodel.OrderModel
import com.talvatia.pay.saas.jarmodel.OrderProductModel
import com.talvatia.pay.saas.manager.DBConstHelps
import com.talvatia.pay.saas.manager.OnDatabaseListener
import com.talvatia.pay.saas.manager.SqliteProductManager
import com.talvatia.pay.saas.model.KDSInfoModel
import com.talvatia.pay.saas.model.LanguageInfoModel
import com.talvatia.pay.saas.model.ProductTypeModel
import com.talvatia.pay.saas.model.kds.BaseMsg
import com.talvatia.pay.saas.model.kds.KdsOrderMsg
import com.talvatia.pay.saas.params.KDSDishBaseModel
import com.talvatia.pay.saas.utils.DateFormatCacher
import com.talvatia.pay.saas.utils.DateUtil
import com.talvatia.pay.saas.utils.ObjectJsonMapper
import com.talvatia.pay.saas.utils.OrderHelps
import com.talvatia.pay.server.model.MealOrderInfoModel
import com.talvatia.pay.server.model.MealOrderProductModel
import com.talvatia.pay.translate.I18nUtils
import com.yanzhenjie.andserver.framework.body.JsonBody
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * The single shared instance comes from the companion's instance getter, so the caches and lock
 * below are shared by every request thread. Message sends and WebSocket start and stop from the
 * two listener interfaces are forwarded to delegate. A database order change clears the list cache
 * before the displays are notified.
 */
class KDSDataService : KdsDelegateListener, OnDatabaseListener {

    private val TAG = "== KDS == "

    private val model: KDSInfoModel = KDSInfoModel()

    /**
     * Read only as the monitor of the synchronized block in getKdsBindProducts, so callers of that
     * method run one at a time; this class never uses its contents.
     */
    var list: List<KDSGoodModel> = ArrayList()

    /**
     * Moment cachedOrderList was stored, in epoch milliseconds. Age checks take now minus this
     * value: stored at 10_000 and read at 11_500 gives 1500, which is under CACHE_DURATION of
     * 2000, so the snapshot is returned. Zero, set by clearOrderListCache and by a dropped query,
     * makes every age exceed both the fresh and the stale limits.
     */
    @Volatile
    var lastTime: Long = 0

    // 全量订单列表缓存
    @Volatile
    private var cachedOrderList: List<KDSOrderModel>? = null

    // 全量订单列表的共享响应体：与 cachedOrderList 同生命周期，构建一次后复用
    @Volatile
    private var cachedOrderListBody: JsonBody? = null

    // orderNos 定向查询缓存：key = 排序去重后的 orderNos 逗号拼接
    @Volatile
    private var cachedOrderNosKey: String? = null

    /**
     * Result for cachedOrderNosKey. It is written only while orderListCacheLock is held, and only
     * when it covers every requested number. Readers that skip the lock re-read it after checking
     * the key, so a pair that changed in between fails the check.
     */
    @Volatile
    private var cachedOrderNosResult: List<KDSOrderModel>? = null

    /**
     * Time cachedOrderNosResult was stored. It is compared with CACHE_DURATION for a hit and with
     * STALE_CACHE_MAX_MS for the fallback after a lock timeout.
     */
    @Volatile
    private var cachedOrderNosTime: Long = 0

    // Bumped by clearOrderListCache, so a query that overlapped a clear does not keep its result.
    @Volatile
    private var orderListClearCount: Int = 0

    /**
     * Assigned in init, so it is never read uninitialised. Connect status, the message map,
     * message sending and WebSocket start and stop are all handed to it.
     */
    lateinit var delegate: KdsDelegate

    init {
        delegate = KdsDelegate()
    }

    /**
     * Throws FyException code -100000 when appSn is empty. Otherwise returns the device record's
     * relateGoods, or a new empty list when the device is unknown or has nothing bound, so callers
     * never receive null.
     */
    @Throws(FyException::class)
    fun getKdsBindProducts(reqData: BaseReqData): MutableList<KDSGoodModel> {
        synchronized(list) {

            val kdsSn = reqData.appSn
            if (TextUtils.isEmpty(kdsSn)) {
                throw FyException("-100000", I18nUtils.getString(R.string.xu_lie_hao_wei_nulli))
            }
            val model = SqliteProductManager.getInstance().findKDSDeviceInfo(kdsSn)

            return if (model == null || model.relateGoods.isEmpty()) {
                ArrayList<KDSGoodModel>()
            } else {
                model.relateGoods
            }
        }
    }

    fun getProductTypeData(): MutableList<ProductTypeModel> {
        return SqliteProductManager.getInstance().findProductTypesForKds()
    }

    fun getLanguageData(): MutableList<LanguageInfoModel> {
        return SqliteProductManager.getInstance().findAllLanguageInfo()
    }

    fun getALlProduct(): MutableList<KDSGoodModel> {
        return SqliteProductManager.getInstance().loadAllProducts()
    }

    fun handleMsg(reqData: HandleMsgReqData) {
        delegate.remove(reqData.msgId)
    }


    /**
     * Called by a device on each connect. It creates the device record when appSn is unknown,
     * saves it again only when ip, version or bound-dish text changed, and marks the connection
     * live under appSn_ip with the request time. The reply carries this server's model and appSn,
     * config fields, cached KDS configs, the device name, getBestIp, and pending notices when
     * isReadMsg is set.
     */
    fun kdsServerInfo(reqData: KDSInfoReqData): KDSInfoModel {
        val kdsSN = reqData.appSn
        val kdsIp = reqData.ip
        val currentTime = System.currentTimeMillis()

        var model = SqliteProductManager.getInstance().findKDSDeviceInfo(kdsSN)
        if (model == null) {
            model = KDSDeviceInfoModel()
            model.kdsSn = reqData.appSn
            model.name = ""
            model.ip = kdsIp
            model.version = reqData.version
            model.bindDishs = reqData.showProductInfo
            SqliteProductManager.getInstance().saveOrUpdateKdsIndo(model)
        } else if (!TextUtils.equals(kdsIp, model.ip) || !TextUtils.equals(reqData.version, model.version) || !TextUtils.equals(reqData.showProductInfo, model.bindDishs)) {
            model.ip = kdsIp
            model.version = reqData.version
            model.bindDishs = reqData.showProductInfo
            SqliteProductManager.getInstance().saveOrUpdateKdsIndo(model)
        }

        // The key joins serial and IP with an underscore: serial A and IP B give A_B. The same
        // serial reported from another IP therefore produces a different key.
        delegate.syncKdsConnectStatus(true, kdsSN + "_" + kdsIp, currentTime)

        val kdsServerInfo = KDSInfoModel()

        val sb = StringBuilder()
        sb.append(Build.MODEL).append(" (").append(OfflineServerManager.getOfflineConfig().appSn).append(")")
        // Only messages older than 3000 ms go out as notices. A message stamped 10_000 is skipped
        // at 12_500 (age 2500) and sent at 13_500 (age 3500). The map is only read here and
        // nothing is removed from it; acknowledgement goes through handleMsg.
        if (reqData.isReadMsg) {
            for (baseMsg in delegate.msgMap.values) {
                if (currentTime - baseMsg.time > 3000) {
                    kdsServerInfo.notices.add(baseMsg.toJson(JSONObject()))
                }
            }
        }
        kdsServerInfo.deviceInfo = sb.toString()
        kdsServerInfo.busiModel = OfflineServerManager.getOfflineConfig().busiModel
        kdsServerInfo.workModel = OfflineServerManager.getOfflineConfig().kdsWorkModels
        kdsServerInfo.serverTermId = OfflineServerManager.getOfflineConfig().termId
        kdsServerInfo.serverAppSn = OfflineServerManager.getOfflineConfig().appSn
        kdsServerInfo.shopId = OfflineServerManager.getOfflineConfig().shopId
        kdsServerInfo.mchntCd = OfflineServerManager.getOfflineConfig().mchntCd
        kdsServerInfo.kdsConfigs = getKdsConfigsCached()

        // model is non-null here, because a missing record was replaced by a new
        // KDSDeviceInfoModel above.
        kdsServerInfo.kdsName = model!!.name
        kdsServerInfo.kdsSn = model.kdsSn
        kdsServerInfo.saasUrl = OfflineServerManager.getOfflineConfig().saasUrl
        kdsServerInfo.serverIp = FUNetworkUtils.getBestIp()

        return kdsServerInfo
    }

    /** findSimpleKDSDevices 结果的短时缓存 */
    @Volatile
    private var cachedKdsConfigs: List<KDSConfig>? = null

    @Volatile
    private var cachedKdsConfigsTime: Long = 0

    /**
     * Returns the stored list while it is younger than CACHE_DURATION; otherwise reloads it from
     * the database and restamps the time. No lock is taken, so callers racing at expiry may each
     * reload. Each store replaces the whole list, so a reader gets either the old list or the new
     * one.
     */
    private fun getKdsConfigsCached(): List<KDSConfig> {
        cachedKdsConfigs
            ?.takeIf { System.currentTimeMillis() - cachedKdsConfigsTime < CACHE_DURATION }
            ?.let { return it }
        val list = SqliteProductManager.getInstance().findSimpleKDSDevices()
        cachedKdsConfigs = list
        cachedKdsConfigsTime = System.currentTimeMillis()
        return list
    }

    /**
     * Looks up one order in both stores and returns it in display form, throwing code 300006 when
     * neither store has it. With both present in offline mode, the higher version wins. Offline 5
     * against online 4 returns the offline order carrying the online state and order number. A tie
     * or a higher online version returns the online order carrying the offline third-party number.
     * Outside offline mode the online copy is always used.
     */
    @Throws(FyException::class)
    fun queryOrderByNo(reqData: QueryOrderInfoReqData): KDSOrderModel {
        validateOrderRequest(reqData)
        ServerUtils.kdsLog(
            reqData,
            "获取订单详情接口    收银机是否离线  ：  ${DBConstHelps.isIsOfflineMode()}"
        )
        var onlineModel: OrderModel? = null
        // The online store is consulted only for order numbers above 100. Smaller values are
        // resolved from the offline store alone, which is searched by both numbers.
        if (reqData.orderNo > 100){
            onlineModel = SqliteProductManager.getInstance().findSimpleOrder("${reqData.orderNo}")
        }
        val offlineModel = ServerDBManager.getInstance().findFullMealOrderInfo(reqData.orderNo, reqData.thirdOrderNo)
        val kdsModel: KDSOrderModel
        if (offlineModel != null && onlineModel != null){
            if (DBConstHelps.isIsOfflineMode()){//当前选择是离线模式
                if (offlineModel!!.orderVersion > onlineModel!!.orderVersion){//离线版本更新：以离线订单为准，沿用在线的状态和单号
                    offlineModel?.orderState = onlineModel!!.orderState
                    offlineModel.orderNo = onlineModel!!.orderNo
                    kdsModel = KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
                }else{
                    onlineModel.thirdOrderNo = offlineModel!!.thirdOrderNo
                    kdsModel = KDSOrderDataUtils.orderModelToKDS(onlineModel).first
                }
            }else{
                kdsModel = KDSOrderDataUtils.orderModelToKDS(onlineModel).first
            }
        }else{
            // Only one store has the order: the online record is used if present, otherwise the
            // offline one, and the request fails when there is neither.
            if (onlineModel != null){
                kdsModel = KDSOrderDataUtils.orderModelToKDS(onlineModel).first
            }else{
                if (offlineModel == null){
                    throw FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai))
                }
                kdsModel = KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
            }
        }
        return kdsModel
    }

    /*
    * 获取订单列表
    * */
    @JvmOverloads
    fun getKDSOrderListreqData(reqData: KDSGetOrderListReqData?,strSb:StringBuffer? = null,): List<KDSOrderModel> {
        // Checks run in this order. A supplied log buffer bypasses all caches. A non-empty
        // orderNos goes to the directed cache. A fresh full snapshot is returned as it is.
        // Otherwise one caller at a time queries under orderListCacheLock while the others wait up
        // to LOCK_WAIT_MAX_MS. A caller that times out accepts a snapshot up to STALE_CACHE_MAX_MS
        // old, or else blocks. A finished query becomes the new snapshot unless a clear happened
        // while it ran.
        val t0 = System.currentTimeMillis()
        // 带日志缓冲时绕过缓存直接查询
        if (strSb != null) return doGetKDSOrderList(reqData, strSb)
        // 按订单号定向查询走单独的短时缓存
        if (reqData?.orderNos != null && reqData.orderNos.isNotEmpty()) return getOrderListByNosCached(reqData)
        // The volatile field is read once, so the null check and the return use the same list even
        // if another thread replaces or clears it in between.
        val tList = cachedOrderList
        // 命中全量缓存直接返回
        if (tList != null && (System.currentTimeMillis() - lastTime) < CACHE_DURATION){
            ServerUtils.kdsLog(reqData, "KDS 订单列表接口 命中全量缓存 快照年龄：${System.currentTimeMillis() - lastTime}ms 订单数：${tList.size}")
            return tList
        }
        // 带超时等锁：超时后返回未超过最长期限的旧快照兜底，没有可用快照时继续阻塞等锁
        val lockWaitStart = System.currentTimeMillis()
        // Waits at most 3000 ms. An interrupt counts as a timeout, but the thread's interrupt flag
        // is restored, so later blocking calls on this thread still see it.
        val acquired = try {
            orderListCacheLock.tryLock(LOCK_WAIT_MAX_MS, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            false
        }
        if (!acquired) {
            val stale = cachedOrderList
            val staleAge = System.currentTimeMillis() - lastTime
            // The fallback window is far longer than the freshness window. A snapshot aged 45_000
            // ms is returned here, because it is under 120_000, although it failed the 2000 ms
            // check above. A snapshot aged 130_000 ms, or no snapshot at all, sends the caller to
            // an unbounded lock().
            if (stale != null && staleAge < STALE_CACHE_MAX_MS) {
                XLog.i("${TAG}getKDSOrderList 等锁超${LOCK_WAIT_MAX_MS}ms，兜底返回过期缓存 旧${staleAge}ms 订单数：${stale.size}")
                return stale
            }
            // 无可用快照：继续阻塞等锁
            orderListCacheLock.lock()
        }
        try {
            val t1 = System.currentTimeMillis()
            val lockWaitMs = t1 - lockWaitStart
            if (lockWaitMs > SLOW_WARN_MS) {
                XLog.i("${TAG}getKDSOrderList 慢告警：请求合并等待锁 ${lockWaitMs}ms")
            }

            // 双重检查：可能在等待锁期间缓存已被更新
            val recheck = cachedOrderList
            // Callers that queued behind a query usually land here and take the list that query
            // just stored, so a burst of requests costs a single database pass.
            if (recheck != null && (System.currentTimeMillis() - lastTime) < CACHE_DURATION) {
                return recheck
            }

            // 执行实际查询
            ServerUtils.kdsLog(reqData, "KDS 订单列表接口 执行查询")
            val t2 = System.currentTimeMillis()
            // The counter is captured before the query starts. clearOrderListCache bumps it, so a
            // mismatch afterwards means the data changed while the query ran.
            val clearCount = orderListClearCount
            val result = doGetKDSOrderList(reqData, null)
            val t3 = System.currentTimeMillis()
            val queryMs = t3 - t2
            if (queryMs > SLOW_WARN_MS) {
                XLog.i("${TAG}getKDSOrderList 慢告警：查询耗时 ${queryMs}ms 订单数：${result.size}")
            }
            ServerUtils.kdsLog(reqData, "${TAG}KDS 订单列表接口 查询完成 订单数：${result.size} 阻塞耗时：${lockWaitMs}ms 查询耗时：${queryMs}ms 总耗时：${System.currentTimeMillis() - t0}ms")
            // Storing a new list also nulls the shared body, so getKDSOrderListResponse never
            // serves JSON that was built from an earlier list.
            cachedOrderList = result
            cachedOrderListBody = null   // 列表已更新，共享响应体随之失效
            lastTime = System.currentTimeMillis()
            // A clear during the query means the result may predate the change, so it is dropped.
            if (clearCount != orderListClearCount) {
                // Resetting lastTime and both cached fields discards the snapshot, but this caller
                // still receives the result it queried.
                lastTime = 0
                cachedOrderList = null
                cachedOrderListBody = null
            }
            return result
        } finally {
            orderListCacheLock.unlock()
        }
    }

    /**
     * 订单列表响应：结果为全量缓存快照时，复用已序列化好的共享 JsonBody。
     */
    fun getKDSOrderListResponse(reqData: KDSGetOrderListReqData?): Any {
        // Identity with cachedOrderList tells whether the list is the shared snapshot. Directed
        // results, filtered fallbacks and results discarded because of a concurrent clear are
        // wrapped in a new BaseResponse on every call.
        val orderList = getKDSOrderListreqData(reqData, null)
        if (orderList !== cachedOrderList) {
            // 非全量缓存快照：单独构造响应，不使用共享响应体
            val result = BaseResponse<Any>()
            result.success(orderList)
            return result
        }
        val body = cachedOrderListBody
        // A body already built for the current snapshot is returned without locking, so
        // serialization runs once per snapshot rather than once per request.
        if (body != null) return body
        // 加锁构建共享响应体，其它并发请求直接复用
        orderListCacheLock.lock()
        try {
            // Checked again under the lock, because another thread may have built the body while
            // this one was waiting.
            cachedOrderListBody?.let { return it }
            val t1 = System.currentTimeMillis()
            val result = BaseResponse<Any>()
            result.success(orderList)
            val json = ObjectJsonMapper.toJson(result)
            // Serializes the whole success response into one string. Even when the snapshot
            // changed meanwhile and the body is not kept, this caller still gets it.
            val jsonBody = JsonBody(json)
            // Kept only while this list is still the current snapshot.
            if (orderList === cachedOrderList) cachedOrderListBody = jsonBody
            XLog.i("${TAG}KDS列表共享响应体构建 ${System.currentTimeMillis() - t1}ms 大小：${json.length}字符 订单数：${orderList.size}")
            return jsonBody
        } finally {
            orderListCacheLock.unlock()
        }
    }

    /**
     * orderNos 定向查询的缓存读取（短时缓存 + 与全量查询共用锁 + 等锁超时兜底）：
     * - key = 排序去重后 orderNos 逗号拼接。
     * - 只缓存覆盖全部请求单号且不含空明细单的结果。
     * - 等锁超时：优先返回同 key 的旧定向结果，其次从旧全量缓存中过滤请求单号，都没有才阻塞等锁查询。
     */
    private fun getOrderListByNosCached(reqData: KDSGetOrderListReqData): List<KDSOrderModel> {
        val t0 = System.currentTimeMillis()
        val orderNos = reqData.orderNos!!
        // The key ignores order and repeats: [B, A, B] and [A, B] both become A,B and share one
        // cache entry.
        val key = buildOrderNosCacheKey(orderNos)
        // Fast path. Result, key and time are separate fields, so after the key and age match, the
        // result field is read again and must still be the same object. If a writer changed the
        // pair in between, the caller falls through to the lock.
        cachedOrderNosResult
            ?.takeIf { key == cachedOrderNosKey && (System.currentTimeMillis() - cachedOrderNosTime) < CACHE_DURATION && it === cachedOrderNosResult }
            ?.let { return it }
        val lockWaitStart = System.currentTimeMillis()
        val acquired = try {
            orderListCacheLock.tryLock(LOCK_WAIT_MAX_MS, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            false
        }
        if (!acquired) {
            // 等锁超时：优先兜底同 key 的上次定向结果
            cachedOrderNosResult?.let { stale ->
                val staleAge = System.currentTimeMillis() - cachedOrderNosTime
                if (key == cachedOrderNosKey && staleAge < STALE_CACHE_MAX_MS) {
                    XLog.i("${TAG}getOrderListByNos 等锁超${LOCK_WAIT_MAX_MS}ms，兜底返回过期定向缓存 旧${staleAge}ms key：$key")
                    return stale
                }
            }
            // 其次从最近全量缓存中过滤出请求单号
            val stale = cachedOrderList
            val staleAge = System.currentTimeMillis() - lastTime
            // Second fallback: filters the stale full snapshot by order number or third-party
            // number. Asking for 1001 and X9 against a snapshot that holds only order 1001 returns
            // that single order, because any hit is accepted even when it covers fewer numbers
            // than were asked for. No hit at all falls through to a blocking lock().
            if (stale != null && staleAge < STALE_CACHE_MAX_MS && orderNos.isNotEmpty()) {
                val orderNoSet = orderNos.toHashSet()
                val filtered = stale.filter { it.orderNo.toString() in orderNoSet || it.thirdOrderNo in orderNoSet }
                if (filtered.isNotEmpty()) {
                    XLog.i("${TAG}getOrderListByNos 等锁超${LOCK_WAIT_MAX_MS}ms，兜底从全量缓存过滤 旧${staleAge}ms 命中：${filtered.size}/${orderNoSet.size} key：$key")
                    return filtered
                }
            }
            // Blocks with no time limit, since both fallbacks failed or were too old.
            orderListCacheLock.lock()
        }
        try {
            val t1 = System.currentTimeMillis()
            val lockWaitMs = t1 - lockWaitStart
            if (lockWaitMs > SLOW_WARN_MS) {
                XLog.i("${TAG}getOrderListByNos 慢告警：请求合并等待锁 ${lockWaitMs}ms key：$key")
                // Besides the log line, ThreadStateUtils records thread state whenever the wait
                // exceeded SLOW_WARN_MS; the same happens for a slow query below.
                ThreadStateUtils.logThreadState(I18nUtils.getString(R.string.getorderlistbynos_deng_suo_yisms, lockWaitMs), true)
            }
            // 双重检查：等锁期间可能已被更新
            cachedOrderNosResult?.let {
                // Checked again under the lock, so a caller that waited behind an identical query
                // reuses that query's result instead of running its own.
                if (key == cachedOrderNosKey && (System.currentTimeMillis() - cachedOrderNosTime) < CACHE_DURATION) {
                    return it
                }
            }
            ServerUtils.kdsLog(reqData, "KDS 订单列表接口 定向查询缓存未命中，执行查询")
            val t2 = System.currentTimeMillis()
            val clearCount = orderListClearCount
            val result = doGetKDSOrderList(reqData, null)
            val t3 = System.currentTimeMillis()
            val queryMs = t3 - t2
            if (queryMs > SLOW_WARN_MS) {
                XLog.i("${TAG}getOrderListByNos 慢告警：查询耗时 ${queryMs}ms 订单数：${result.size} key：$key")
                ThreadStateUtils.logThreadState(I18nUtils.getString(R.string.getorderlistbynos_cha_xun_yisms_ding_dan_shu_ers, queryMs, result.size), true)
            }
            ServerUtils.kdsLog(reqData, "${TAG}KDS 订单列表接口 定向查询完成 订单数：${result.size} 阻塞耗时：${lockWaitMs}ms 查询耗时：${queryMs}ms 总耗时：${System.currentTimeMillis() - t0}ms")
            // 只缓存覆盖全部请求单号且不含空明细单的结果
            val coversAll = result.isNotEmpty() && coversAllOrderNos(result, orderNos) && !hasEmptyDetailOrder(result)
            if (coversAll && clearCount == orderListClearCount) {
                // The result is cleared before the key changes, and the fast path re-reads it
                // afterwards, so a reader never pairs one key with another key's result.
                cachedOrderNosResult = null
                cachedOrderNosKey = key
                cachedOrderNosResult = result
                cachedOrderNosTime = System.currentTimeMillis()
            } else {
                XLog.i("${TAG}定向查询结果为空或未覆盖全部请求单号或含空明细单，不写定向缓存 key：$key 订单数：${result.size}")
            }
            return result
        } finally {
            orderListCacheLock.unlock()
        }
    }

    /** 排序去重后的 orderNos 逗号拼接，作定向缓存 key（同一 orderNos 集合无论顺序结果相同）。 */
    private fun buildOrderNosCacheKey(orderNos: List<String>): String =
        orderNos.distinct().sorted().joinToString(",")

    /**
     * 结果中是否含明细为空的订单；此类结果不写定向缓存。
     */
    private fun hasEmptyDetailOrder(result: List<KDSOrderModel>): Boolean {
        // The predicate reduces to detailList.isNullOrEmpty(), so a null detail list and an empty
        // one both count as empty.
        return result.any { !it.detailList.isNullOrEmpty() == false }
    }

    /** 结果是否覆盖到全部请求单号（orderNo 或 thirdOrderNo 命中）。 */
    private fun coversAllOrderNos(result: List<KDSOrderModel>, orderNos: List<String>): Boolean {
        // An empty request counts as covered. Each result adds its orderNo as text and its
        // thirdOrderNo when present, and the set is sized for two keys per order. A result with
        // orderNo 1001 and third number X9 covers a request for X9 and 1001, but not one for 1002.
        if (orderNos.isEmpty()) return true
        val set = HashSet<String>(result.size * 2)
        for (m in result) {
            set.add(m.orderNo.toString())
            if (!m.thirdOrderNo.isNullOrEmpty()) set.add(m.thirdOrderNo!!)
        }
        return orderNos.all { it in set }
    }

    /**
     * Writes one line per order between two marker lines. A null list writes a single note
     * instead, while an empty list writes only the markers.
     */
    private fun orderLog(from: String, list: List<KDSOrderModel>?, strSb: StringBuffer?){
        packageLog(strSb, "⬇⬇⬇ KDS $from ⬇⬇⬇")
        if (list == null){
            packageLog(strSb, "订单列表为空")
        }else{
            for (model in list) {
                packageLog(strSb, "订单 orderNo：${model.generateKey()} version：${model.localTxt}    orderState:${model.orderState}  createTm: ${model.crtTm} recUpdTm: ${model.recUpdTm}")
            }
        }
        packageLog(strSb, "⬆⬆⬆ KDS $from ⬆⬆⬆ \n\n")
    }

    /**
     * Builds the list from both stores: online orders in the KDS time window, offline meal orders
     * in the same window, and a fallback online lookup by third-party number when a
     * third-party-only request misses offline. For an order found in both stores, one copy is kept
     * as decided below. Surviving offline orders are converted with the prefetched heavy details
     * and placed before the online ones. Each stage slower than SLOW_WARN_MS is logged.
     */
    private fun doGetKDSOrderList(reqData: KDSGetOrderListReqData?, strSb:StringBuffer?): List<KDSOrderModel> {
        var buffer = strSb
        val orderList = ArrayList<KDSOrderModel>()

        val kdsDateModel = DateUtil.getKDSTime()
        val orderNos = ArrayList<Long>()
        val thirdNos = ArrayList<String>()
        // Requested numbers are split by format. Those accepted by isFyOrderNo become Long order
        // numbers, those accepted by isVaildThirdOrderNo become third-party numbers, and anything
        // matching neither is dropped.
        reqData?.orderNos?.forEach {
            if (OrderHelps.isFyOrderNo(it)){
                orderNos.add(it.toLong())
            }else if (OrderHelps.isVaildThirdOrderNo(it)){
                thirdNos.add(it)
            }
        }

        // Without a caller buffer, this call opens its own log block and closes it with
        // packageLogEnd at the end. With a caller buffer it only appends lines, and starting and
        // ending the block is left to the caller.
        if (strSb == null){
            packageLogStart(strSb, "订单列表接口 $reqData")
        }else{
            packageLog(strSb, "订单列表接口 $reqData")
        }

        packageLog(strSb, "时间：createDate: ${kdsDateModel.first}  beforeDateTime: ${kdsDateModel.second}")

        var ol1Map: Map<Long, KDSOrderModel>? = null
        // If the request yields only third-party numbers, the online query is skipped. If it
        // yields any order number, or no number at all, the online query runs filtered by those
        // order numbers.
        if (thirdNos.isEmpty() && orderNos.isEmpty()|| orderNos.isNotEmpty()){
            var t1 = System.currentTimeMillis()
            val orderModels = SqliteProductManager.getInstance().getKdsOrderList(kdsDateModel.first, kdsDateModel.second, orderNos)
            val longDelay = System.currentTimeMillis() - t1
            t1 = System.currentTimeMillis()
            ol1Map = KDSOrderDataUtils.orderModelToKDS(orderModels, strSb)
            val longDelay1 = System.currentTimeMillis() - t1
            if ((longDelay + longDelay1) > SLOW_WARN_MS) {
                XLog.i("${TAG}订单列表分段慢告警：在线订单DB查询 ${longDelay}ms + 转换 ${longDelay1}ms 订单数：${ol1Map?.size ?: 0}")
            }
        }

        // Null when the online query was skipped; orderLog then records the list as empty.
        val onLineKdsOrderList = ol1Map?.values?.toMutableList()

        orderLog("在线订单", onLineKdsOrderList, strSb)

        // The offline query takes the window start as formatted text, while the online query used
        // the raw value from getKDSTime.
        val offlineTime = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(kdsDateModel.first)
        var t1 = System.currentTimeMillis()
        // The keys found online are passed along with the filters. The returned map is keyed by
        // third-party number, since it is looked up by thirdOrderNo below.
        val offlineKdsOrdersMap: ArrayMap<String, MealOrderInfoModel?> =
            ServerDBManager.getInstance().getKdsOrderList(
                QueryOrderParams(
                    offlineTime,
                    kdsDateModel.second,
                    thirdNos,
                    ol1Map?.keys?.toMutableList() ?: mutableListOf(),
                    orderNos
                )
            )
        val longDelay = System.currentTimeMillis() - t1
        if (longDelay > SLOW_WARN_MS) {
            XLog.i("${TAG}订单列表分段慢告警：离线订单查询 ${longDelay}ms 订单数：${offlineKdsOrdersMap.size}")
        }
        // Runs only for a third-party-only request that found nothing offline. Without a caller
        // buffer, a fresh buffer is started here; these lines and all later logging in this call
        // go to it, and it is closed at the end. A non-empty result replaces ol1Map for the merge
        // below.
        if (offlineKdsOrdersMap.isEmpty() && orderNos.isEmpty() && thirdNos.isNotEmpty()){
            if (strSb == null) {
                buffer = StringBuffer()
                packageLogStart(buffer, "离线订单未命中")
            }
            packageLog(buffer, "离线订单未命中，补充查询在线订单数据库 thirdOrderNos: ${thirdNos}")
            val orderModels1 = SqliteProductManager.getInstance().getKdsOrderListByThirdNos(kdsDateModel.first, kdsDateModel.second, thirdNos)
            val ol2Map: Map<Long, KDSOrderModel>? = KDSOrderDataUtils.orderModelToKDS(orderModels1.values.toList(), buffer)
            packageLog(buffer, "在线订单补充查询命中订单数: ${ol2Map?.size ?: 0}")
            if (!ol2Map.isNullOrEmpty()) {
                ol1Map = ol2Map
            }

            orderLog("补充在线订单", ol1Map?.values?.toMutableList(), buffer)
        }

        t1 = System.currentTimeMillis()
        var heavyBatch: Map<String, List<MealOrderProductModel>>? = null
        if (ol1Map != null) {
            // 预取重餐明细：圈出有离线快照的重餐订单，批量查询一次明细，避免逐单查询离线库
            val heavyThirdNos = ArrayList<String>()
            for (m in ol1Map!!.values) {
                val thirdOrderNo = m.thirdOrderNo
                // Only heavy orders whose third-party number also appears offline need offline
                // detail lines. Their numbers are gathered and fetched in one batch, and the same
                // map is passed later to the offline conversion.
                if (!TextUtils.isEmpty(thirdOrderNo) && m.isHeavyOrder() && offlineKdsOrdersMap.keys.contains(thirdOrderNo)) {
                    heavyThirdNos.add(thirdOrderNo!!)
                }
            }
            heavyBatch = if (heavyThirdNos.isEmpty()) null else ServerDBManager.getInstance().findMealOrderProductListForKDSBatch(heavyThirdNos)
            // 遍历在线订单，与离线快照去重
            for (m in ol1Map!!.values) {
                val thirdOrderNo = m.thirdOrderNo
                // The order exists in both stores. Non-heavy orders always keep the online copy
                // and drop the offline entry. Heavy orders compare versions, but only when offline
                // detail lines exist.
                if (!TextUtils.isEmpty(thirdOrderNo) && offlineKdsOrdersMap.keys.contains(thirdOrderNo)){
                    if (m.isHeavyOrder()) {
                        var detialList: List<MealOrderProductModel?>? = null
                        if (heavyBatch != null) {
                            detialList = heavyBatch[thirdOrderNo]
                        }
                        if (detialList == null) {
                            detialList = ArrayList()
                        }
                        if (detialList.isNotEmpty()) {// 离线快照有明细时比较版本
                            val offlineModel = offlineKdsOrdersMap[thirdOrderNo]
                            packageLog(buffer, " orderNo：${thirdOrderNo} 重餐订单版本 version:${offlineModel?.orderVersion} offlineVersion:${offlineModel?.offlineVersion}  ")
                            val orderOplineVersion = m.version
                            // Offline wins ties. Online version 3 against offline orderVersion 3
                            // skips the online order through continue. Online 4 removes the
                            // offline entry, and the online order is added below. A heavy order
                            // with no offline details also drops its offline entry.
                            if (orderOplineVersion <= offlineModel!!.orderVersion) {
                                // 离线版本不旧于在线版本：保留离线快照，丢弃在线订单
                                packageLog(buffer, "   删除掉在线订单 ：   ${m.orderNo} ${m.thirdOrderNo}  mealCodeStr ： ${m.mealCodeStr} deskName  ${m.deskName}")
                                continue
                            } else {
                                // 在线订单比离线订单新, 删除离线快照
                                offlineKdsOrdersMap.remove(m.thirdOrderNo)
                            }
                        } else {// 如果没有离线快照包含明细，则直接删除离线快照
                            offlineKdsOrdersMap.remove(m.thirdOrderNo)
                        }
                        packageLog(buffer, "     离线存在  删除掉订单 ：   ${m.thirdOrderNo}  mealCodeStr ： ${m.mealCodeStr} deskName  ${m.deskName} detialList: ${detialList.isEmpty()}")
                    } else {// 删除离线快照
                        offlineKdsOrdersMap.remove(m.thirdOrderNo)
                        packageLog(buffer, "     离线存在  删除掉订单(非重餐) ：   ${m.thirdOrderNo}  mealCodeStr ： ${m.mealCodeStr} deskName  ${m.deskName}")
                    }
                }
                // Reached for every online order except heavy ones skipped by the version check
                // above.
                orderList.add(m)
            }
        }
        val longDelay2 = System.currentTimeMillis() - t1
        if (longDelay2 > SLOW_WARN_MS) {
            XLog.i("${TAG}订单列表分段慢告警：在线离线合并比对(重餐明细已批量) ${longDelay2}ms 在线：${ol1Map?.size ?: 0} 离线：${offlineKdsOrdersMap.size}")
        }

        // 将离线订单放到列表中
        if (offlineKdsOrdersMap.isNotEmpty()) {
            t1 = System.currentTimeMillis()
            // Offline entries that survived the merge are converted here; a null conversion adds
            // nothing. addAll at index 0 puts the offline orders ahead of all online ones.
            val mealOrderList = KDSOrderDataUtils.mealOrderModelToKDS(offlineKdsOrdersMap.values, buffer, heavyBatch)
            val longDelay3 = System.currentTimeMillis() - t1
            if (longDelay3 > SLOW_WARN_MS) {
                XLog.i("${TAG}订单列表分段慢告警：离线订单转换(明细+划菜已批量预取) ${longDelay3}ms 订单数：${offlineKdsOrdersMap.size}")
            }
            if (mealOrderList != null) {
                orderList.addAll(0, mealOrderList)
            }
            orderLog("离线订单", mealOrderList, buffer)
        }

        // Closes the block opened by this call, or by the fallback's fresh buffer, only when no
        // caller buffer was supplied.
        if (strSb == null){
            packageLogEnd(buffer, "订单总数 ${orderList.size}")
        }else{
            packageLog(buffer, "订单总数 ${orderList.size}")
        }

        return orderList
    }

    /*
    * 手动完成订单
    * */
    @Throws(Exception::class)
    fun completeOrder(reqData: QueryOrderInfoReqData):KDSOrderModel{
        // Finds the offline record by third-party number when one is given, and the online record
        // by order number when it is above 100. Logs what each store held and fails with code
        // 300006 when neither exists. The cache is cleared only after handleComplete returns, so a
        // rejected state throws first and leaves the cache as it was.
        validateOrderRequest(reqData)
        var offlineModel: MealOrderInfoModel? = null
        if (!TextUtils.isEmpty(reqData.thirdOrderNo)) {
            offlineModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
        }
        var onLineModel: OrderModel? = null
        if (reqData.orderNo > 100) {
            onLineModel = SqliteProductManager.getInstance().findOrder("${reqData.orderNo}")
        }
        // Concatenates localized labels with the offline-mode flag and with the presence, number
        // and state of each record; the text is only written to the KDS log.
        val offlineTxt = I18nUtils.getString(R.string.qing_can_wan_cheng_ding_dan_shou_yin_ji_shi_fou_li_xian_b)+
                "${DBConstHelps.isIsOfflineMode()}"+I18nUtils.getString(R.string.li_xian_shu_ju_b)+I18nUtils.getString(if (offlineModel != null) R.string.you_4 else R.string.wu_9) +
                (if (offlineModel != null) "${I18nUtils.getString(R.string.ding_dan_hao_b_19)}${offlineModel?.thirdOrderNo}"+I18nUtils.getString(R.string.li_xian_xian_ding_dan_zhuang_tai)+"${offlineModel?.orderState}" else "")+
                I18nUtils.getString(R.string.zai_xian_shu_ju_b)+I18nUtils.getString(if (onLineModel != null)R.string.dialog_have_str else  R.string.empty )+
                (if (onLineModel != null) "${I18nUtils.getString(R.string.ding_dan_hao_b_19)}${onLineModel?.orderNoStr}"+I18nUtils.getString(R.string.zai_xian_ding_dan_zhuang_tai)+"${onLineModel?.orderState}" else "")
        ServerUtils.kdsLog(reqData, offlineTxt)
        if (offlineModel == null && onLineModel == null){
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai))
        }
        val reKDSOrderModel = handleComplete(offlineModel,onLineModel,reqData.appSn)
        // 主动修改订单状态成功后，清除缓存
        clearOrderListCache()
        return reKDSOrderModel
    }

    @Throws(Exception::class)
    private fun handleComplete(offlineModel: MealOrderInfoModel?,onLineModel: OrderModel?,allSn: String):KDSOrderModel{
        // Chooses the record to act on: offline when both exist in offline mode or only the
        // offline one exists, online otherwise. The caller guarantees at least one record exists,
        // so the online branch always has one.
        val isOfflinePrority = offlineModel != null && onLineModel != null && DBConstHelps.isIsOfflineMode()
        val onlyOffline = offlineModel != null && onLineModel == null
        var currentOrderState : String
        var mealCode : String? = null
        val isCellingOrder : Boolean
        var orderNo : String
        if (isOfflinePrority || onlyOffline) {
            // Even on the offline path, a non-heavy online order in state 03 supplies the state
            // and meal code. Otherwise the offline state is used with an empty meal code. An
            // offline order number above 100 replaces the third-party number.
            if (onLineModel != null && !onLineModel.isHeavyOrder && "03" == onLineModel.orderState){
                currentOrderState = onLineModel.orderState
                mealCode = onLineModel.mealCodeStr
            }else{
                currentOrderState = offlineModel!!.orderState
                mealCode = ""
            }
            isCellingOrder = offlineModel!!.isCellOrder
            orderNo = offlineModel.thirdOrderNo
            if (offlineModel.orderNo > 100){
                orderNo = "${offlineModel.orderNo}"
            }
        } else {//在线优先
            currentOrderState = onLineModel!!.orderState
            mealCode = onLineModel.mealCodeStr
            orderNo = onLineModel.orderNoStr
            isCellingOrder = onLineModel.isCellOrder
        }
        // Only states 03 and 05 can be completed, and 04 for a cell order. Anything else is rejected
        // with the order number in the message.
        if ("03" != currentOrderState && "05" != currentOrderState && !(isCellingOrder && "04" == currentOrderState)){
            throw FyException("300006", I18nUtils.getString(R.string.yis_ding_dan_zhuang_tai_bu_zheng_que_dqing_shua_xin_ding_dan,orderNo))
        }
        //更新订单状态、播报、返回订单
        if (isCellingOrder){
            // Cell orders get status calls according to state: 03 sends 02 and then 1002, 04 sends
            // only 1002, and 05 passes the check above but sends nothing. Other orders send 03 and
            // play the voice prompt with the chosen meal code, passing the online record, which
            // may be null.
            if (currentOrderState == "03"){
                OfflineServerManager.getOfflineConfig().onOfflineDataCallback.orderHandle(orderNo,"02")
                OfflineServerManager.getOfflineConfig().onOfflineDataCallback.orderHandle(orderNo,"1002")
            }else if (currentOrderState == "04"){
                OfflineServerManager.getOfflineConfig().onOfflineDataCallback.orderHandle(orderNo,"1002")
            }
        }else{
            OfflineServerManager.getOfflineConfig().onOfflineDataCallback.orderHandle(orderNo,"03")
            OfflineServerManager.getOfflineConfig().onOfflineDataCallback.playVoice(mealCode, onLineModel)
        }
        // The return value is converted from the same record that supplied the state, as loaded
        // before orderHandle was called; it is not reloaded.
        if (isOfflinePrority || onlyOffline) {
            return KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
        } else {
            return KDSOrderDataUtils.orderModelToKDS(onLineModel).first
        }
    }

    /*
    * 批量更新订单划菜
    * */
    @Throws(FyException::class)
    fun updateBatchKDSDishFinishState(reqData: BatchUpdateDishStateReqData): List<KDSOrderModel> {
        // Each entry is processed as a batch item. All entries share one log buffer and each gets
        // its own print JSON. An exception inside the try is logged and skips only that entry. The
        // cache is cleared once at the end even if every entry failed, and the returned list holds
        // only the successful orders.
        val list = ArrayList<KDSOrderModel>()
        val strSb = StringBuffer()
        packageLogStart(strSb, "批量划菜接口")
        packageLog(strSb, "参数：${reqData}")
        var i = 0
        reqData.finshReqDataList?.forEach {
            i++
            val finshReqDataList = (it as KDSDishStateReqData)
            // With isBatch set to true, updateDishFinishState skips its own log block, cache clear
            // and print JSON; this loop handles all three instead.
            try {
                // 批量共用同一日志缓冲
                finshReqDataList.logMsg = strSb
                // The logged index is zero-based because i has already been incremented.
                packageLog(strSb, "${i-1}  订单：${finshReqDataList.orderNo}_${finshReqDataList.thirdOrderNo}")
                // 预置收集列表，划菜过程中收集本单的打印模型
                if (finshReqDataList.canPrintOrder()) {
                    // A collector is created only for entries that can print. The dish handlers
                    // add to it through ?., so without a collector nothing is collected.
                    finshReqDataList.collectPrintModels = ArrayList()
                }
                // isBatch=true：由此处为本单构建打印 JSON
                val kdsOrderModel = updateDishFinishState(finshReqDataList, true)
                // 用本单收集的打印模型构建打印 JSON
                val printModels = finshReqDataList.collectPrintModels
                if (!printModels.isNullOrEmpty()) {
                    try {
                        kdsOrderModel.printJson = OfflineServerManager.getOfflineConfig().onOfflineDataCallback.buildDishPrintJson(printModels)
                    } catch (e: Exception) {
                        XLog.e("${TAG} batch buildDishPrintJson 异常: ${e.message}")
                    }
                }
                list.add(kdsOrderModel)
            } catch (e: Exception) {
                e.printStackTrace()
                XLog.i("updateBatchKDSDishFinishState 异常: ${e.message} ")
            }
        }
        packageLogEnd(strSb)
        // 订单版本变更，清除缓存
        clearOrderListCache()
        return list
    }

    /*
    * 手动语音呼叫取餐
    * */
    @Throws(FyException::class)
    fun notifyOrderModel(reqData: KDSNotifyReqData) {
        // Picks the meal code to announce. The online order's mealCodeStr replaces the request's
        // value whenever that order exists. This online lookup uses orderNo without the above-100
        // check used elsewhere. Fails with code 300006 only when neither store has the order.
        validateOrderRequest(reqData)
        var mealCode = reqData.mealCode
        val orderModel = SqliteProductManager.getInstance().findSimpleOrder("${reqData.orderNo}")
        if (orderModel != null){
            mealCode = orderModel.mealCodeStr
        }
        var mealOrderInfo : MealOrderInfoModel? = null
        // The offline store is consulted when no meal code is known yet or no online order was
        // found. Its meal code is used only when none is known.
        if (TextUtils.isEmpty(mealCode) || orderModel == null){
            mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
            if (mealOrderInfo != null && TextUtils.isEmpty(mealCode)){
                mealCode = mealOrderInfo!!.mealCode
            }
        }
        if (mealOrderInfo == null && orderModel == null){
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai))
        }
        OfflineServerManager.getOfflineConfig().onOfflineDataCallback.playVoice(mealCode, orderModel)
    }

    /**
     * Marks desks that have an entry in the callback's reserveModelMap, keyed by termId.
     * hasReserve becomes 1, and reserveTime is taken from the first entry of reserveList. Desks
     * with no entry, or with an empty list, are returned unchanged.
     */
    fun loadTableTermStateList():List<KDSTableInfoMode>{
        val list = SqliteProductManager.getInstance().findKDSDeskInfoList()
        val reserveModelMap = OfflineServerManager.getOfflineConfig().onOfflineDataCallback.reserveModelMap
        if (reserveModelMap != null && reserveModelMap.isNotEmpty()) {
            for (tableInfoMode in list) {
                val deskStateModel = reserveModelMap[tableInfoMode.termId]
                if (deskStateModel != null && deskStateModel.reserveList.isNotEmpty()) {
                    val first = deskStateModel.reserveList.first()
                    tableInfoMode.hasReserve = "1"
                    tableInfoMode.reserveTime = first.reserveTime
                }
            }
        }
        return list
    }

    /*
    * 取消划菜
    * */
    @Throws(FyException::class)
    fun cancelDishState(reqData: KDSCancelDishStausReqData): KDSOrderModel?{
        // Undoes dish progress and requires a non-empty dishOperateList (code 300006). For each
        // operation that has a stored record, the request's counts overwrite the record and a line
        // is appended to operateLog; operations without a record are only logged. Unfinished heavy
        // dishes are reported to cancelFinshDish, a finished light online order gets a state
        // callback, and the returned order is set to state 03.
        validateOrderRequest(reqData)
        if (reqData.dishOperateList == null || reqData.dishOperateList.isEmpty()){
            throw FyException("300006", I18nUtils.getString(R.string.dishlist_can_shu_bu_neng_kong_dqing_sheng_ji_kds))
        }
        val noticeDCB = reqData.isNoticeDCB
        XLog.i(" KDS订单 取消划菜 ！！！ reqData : ${reqData}")

        // The online order is read first. The offline record is read only when there is no online
        // order or the online order is heavy. The desk name comes from whichever record is loaded
        // first.
        val onLineModel = SqliteProductManager.getInstance().findSimpleOrder("${reqData.orderNo}")
        var offlineModel : MealOrderInfoModel? = null
        var deskName: String
        if (onLineModel == null){
            offlineModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
            deskName = offlineModel?.tableTermName ?: ""
        }else{
            deskName = onLineModel?.deskName ?: ""
            if (onLineModel.isHeavyOrder){
                offlineModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
            }
        }
        if (offlineModel == null && onLineModel == null){
            throw FyException("300006", I18nUtils.getString(R.string.che_xiao_cao_zuo_dzhu_shou_yin_ji_ding_dan_bu_cun_zai))
        }

        val list = ArrayList<String>();
        val listLong = ArrayList<Long>()
        for (dishOperateModel in reqData.dishOperateList) {
            val kdsFinshDishModel = SqliteProductManager.getInstance().getKDSFinshDishModel(dishOperateModel.detailNo, dishOperateModel.thirdDetailNo)
            if (kdsFinshDishModel == null){
                XLog.i(" KDS订单 取消   本地没记录    商品： $dishOperateModel")
            }else{

                kdsFinshDishModel.dishCompleteCount = dishOperateModel.dishCompleteCount
                kdsFinshDishModel.dishStartCount = dishOperateModel.dishStartCount
                kdsFinshDishModel.dishWaitMakeCount = dishOperateModel.dishWaitMakeCount
                kdsFinshDishModel.dishPeiCount = dishOperateModel.dishPeiCount
                kdsFinshDishModel.dishWaitTranferCount = dishOperateModel.dishWaitTranferCount
                kdsFinshDishModel.operateLog = (kdsFinshDishModel.operateLog ?: "") + ("\n" + DateUtil.getCurrentDateTime() + "-取消划菜"  +
                        ": goodsNumber :" + kdsFinshDishModel.goodsNumber + " 菜品状态：待配菜数量：${kdsFinshDishModel.dishPeiCount}，待制作数量：${kdsFinshDishModel.dishWaitMakeCount}，待传菜数量：${kdsFinshDishModel.dishWaitTranferCount}，已完成数量：${kdsFinshDishModel.dishCompleteCount}")

                if (OfflineServerManager.getOfflineConfig().isCanUseKDSReport){
                    kdsFinshDishModel.refreshSyncStatus()
                }
                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(kdsFinshDishModel)

                // 重餐菜品取消划菜后未完成的，收集起来还原上菜状态
                if (offlineModel != null && offlineModel.isHeavy && !kdsFinshDishModel.isDishHasFinish) {
                    // Only heavy offline orders collect dishes, and only dishes still unfinished
                    // after the overwrite. A dish without a thirdDetailNo is not collected, so the
                    // two lists stay aligned by index.
                    if (!TextUtils.isEmpty(dishOperateModel.thirdDetailNo)) {
                        list.add(dishOperateModel.thirdDetailNo)
                        listLong.add(dishOperateModel.detailNo)
                    }
                }
                // The display-board notice uses detailNo when it is above 100 and falls back to
                // thirdDetailNo; with neither, nothing is sent. It is sent with false here, while
                // saveOrUpdateKDSFinshDish sends true after progress.
                if (noticeDCB) {
                    if (dishOperateModel.detailNo > 100) {
                        KdsSendDCBUtils.getInstance().sendMessageToDcb(deskName, false,"${dishOperateModel.detailNo}")
                    }else if (!TextUtils.isEmpty(dishOperateModel.thirdDetailNo)) {
                        KdsSendDCBUtils.getInstance().sendMessageToDcb(deskName, false, "${dishOperateModel.thirdDetailNo}")
                    }
                }
            }
        }

        // 通知离线库撤销这些菜品的上菜状态
        if (offlineModel != null && list.isNotEmpty()) {
            try {
                XLog.i("$TAG 取消划菜 还原已上菜 ${offlineModel!!.thirdOrderNo} $list")
                val finshDish = OfflineServerManager.getOfflineConfig().onOfflineDataCallback
                val heavyDishFinishReqData = HeavyDishFinishReqData()
                heavyDishFinishReqData.orderNo = offlineModel!!.orderNo
                heavyDishFinishReqData.thirdOrderNo = offlineModel!!.thirdOrderNo
                heavyDishFinishReqData.tableTalvatiaId = offlineModel!!.tableTalvatiaId
                heavyDishFinishReqData.finishDetailList = listLong
                heavyDishFinishReqData.finishThirdDetailList = list
                finshDish.cancelFinshDish(heavyDishFinishReqData)
            }catch (e: Exception){
                XLog.e("$TAG 取消划菜 还原已上菜状态异常: ${e.message}")
            }
        }

        // Applies only to light, non-cell online orders that are already done: the callback
        // receives the order's current state and type.
        if (onLineModel != null) {
            if (!onLineModel.isHeavyOrder && !onLineModel.isCellOrder) {
                if (onLineModel.isDoneOrder) {
                    // 非重餐已完成订单取消划菜后，回调修改订单状态
                    OfflineServerManager.getOfflineConfig().onOfflineDataCallback.changeOrderState(onLineModel.orderNoStr, onLineModel.orderState, onLineModel.orderType)
                }
            }
        }

        val kdsOrderModel: KDSOrderModel?
        if (onLineModel == null) {
            kdsOrderModel = KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
        } else {
            kdsOrderModel = KDSOrderDataUtils.orderModelToKDS(onLineModel).first
        }
        // Only the returned model is set to 03; nothing in this method writes that state to either
        // store.
        kdsOrderModel?.orderState = "03"// 取消划菜后订单状态置为 03

        // 发送订单更新消息到KDS
        val msg = KdsOrderMsg.getOrderUpdateMsg(onLineModel, offlineModel)
        sendMsgToKDS(msg)

        // 订单版本变更，清除缓存
        clearOrderListCache()

        return kdsOrderModel
    }

    /*
    * 修改订单状态
    */
    @Throws(Exception::class)
    fun changeOrderState(reqData: QueryOrderInfoReqData):KDSOrderModel{
        // The offline record is read only when no online order was found, so an order present in
        // both stores is handled as online. The callback receives that record's number, state and
        // type. On success with a returned object, that object replaces the online model and is
        // parsed, so an offline-only order can come back built from an OrderModel. The cache is
        // cleared whether or not the callback succeeded.
        validateOrderRequest(reqData)
        ServerUtils.kdsLog(reqData, "轻餐修改订单状态    收银机是否离线  ：  ${DBConstHelps.isIsOfflineMode()}")
        var onLineModel : OrderModel? = null;
        if (reqData.orderNo > 100){
            onLineModel = SqliteProductManager.getInstance().findSimpleOrder("${reqData.orderNo}")
        }
        var offlineModel : MealOrderInfoModel? = null
        if (!TextUtils.isEmpty(reqData.thirdOrderNo) && onLineModel == null) {
            offlineModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
        }
        if (offlineModel == null && onLineModel == null){
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai))
        }

        //更新订单状态、返回订单
        var orderNo: String? = null
        var orderState: String? = null
        var orderType: String? = null
        if (offlineModel != null){
            orderNo = offlineModel.thirdOrderNo
            orderState = offlineModel.orderState
            orderType = offlineModel.orderType
        }else{
            orderNo = onLineModel?.orderNoStr
            orderState = onLineModel?.orderState
            orderType = onLineModel?.orderType
        }

        val status = OfflineServerManager.getOfflineConfig().onOfflineDataCallback.changeOrderState(orderNo,orderState,orderType)
        if (status.success){//修改成功时使用回调返回的订单
            if (status.obj != null){
                onLineModel = status.obj as OrderModel?
            }
            onLineModel?.simpeParseWithJSONForKDS()
        }

        // 主动修改订单状态成功后，清除缓存
        clearOrderListCache()

        var kdsOrderModel : KDSOrderModel
        if (onLineModel != null){
            kdsOrderModel = KDSOrderDataUtils.orderModelToKDS(onLineModel).first
        }else{
            kdsOrderModel = KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
        }
        return kdsOrderModel
    }

    /*
    * 更新订单划菜
    * */
    @Throws(FyException::class)
    fun updateDishFinishState(reqData: KDSDishStateReqData, isBatch: Boolean = false): KDSOrderModel {
        // Validates the numbers, reads both stores (with no order-number threshold here) and
        // throws 300006 when neither has the order, then applies the operations through
        // processDishOperations. A standalone call handles the log block, the collector, the cache
        // clear and the print JSON itself; a batch call leaves all four to
        // updateBatchKDSDishFinishState.
        validateOrderRequest(reqData)
        if (!isBatch) {
            reqData.logMsg = StringBuffer()
            packageLogStart(reqData.logMsg, "划菜 updateDishFinishState")
            packageLog(reqData.logMsg, "接口：$reqData")
        } else {
            packageLog(reqData.logMsg, reqData.toString())
        }
        val onLineModel = SqliteProductManager.getInstance().findSimpleOrder(reqData.orderNo.toString())
        val offlineModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
        if (offlineModel == null && onLineModel == null) {
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai))
        }
        // The handlers consume this map: each matched dish is removed, so whatever remains
        // afterwards went unmatched.
        val dishOperateMap = buildDishOperateMap(reqData.dishOperateList)
        if (!isBatch && reqData.canPrintOrder()) {
            reqData.collectPrintModels = ArrayList()
        }
        val kdsOrderModel = processDishOperations(onLineModel, offlineModel, reqData, dishOperateMap, isBatch)
        if (!isBatch) {
            // 订单版本变更，清除缓存
            clearOrderListCache()
        }
        val printModels = reqData.collectPrintModels
        // If building the print JSON fails, the error is logged and the order is still returned,
        // without printJson.
        if (!isBatch && !printModels.isNullOrEmpty()) {
            try {
                kdsOrderModel.printJson = OfflineServerManager.getOfflineConfig().onOfflineDataCallback.buildDishPrintJson(printModels)
            } catch (e: Exception) {
                XLog.e("${TAG} buildDishPrintJson 异常: ${e.message}")
            }
        }
        if (!isBatch) {
            packageLogEnd(reqData.logMsg)
        }
        return kdsOrderModel
    }

    /*
    * 补打划菜单
    * */
    @Throws(FyException::class)
    fun reprintDishTicket(reqData: KDSDishStateReqData): KDSOrderModel {
        // Reprints tickets for dishes that have progress records, without changing any stored
        // counts. Offline data is used when there is no online order, or when the online order is
        // heavy and an offline copy exists. Candidates come from order lines and package
        // sub-lines, optionally narrowed to dishOperateList. Each kept dish gets its own print
        // model, or all of them share one when isPrintOrder.
        validateOrderRequest(reqData)
        val strSb = StringBuffer()
        packageLogStart(strSb, "补打划菜单 reprintDishTicket")
        packageLog(strSb, "接口：$reqData")
        val onLineModel = SqliteProductManager.getInstance().findSimpleOrder(reqData.orderNo.toString())
        val offlineModel = ServerDBManager.getInstance().findMealOrderInfo(reqData.thirdOrderNo)
        if (offlineModel == null && onLineModel == null) {
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai))
        }
        // 没有在线订单，或在线为重餐且存在离线订单时，以离线订单为准
        val useOffline = onLineModel == null || (onLineModel.isHeavyOrder && offlineModel != null)

        // 未指定菜品时补打全部已划菜品
        val dishFilter: Map<String, DishOperateModel>? =
            if (!reqData.dishOperateList.isNullOrEmpty()) buildDishOperateMap(reqData.dishOperateList) else null

        val dishKeys = ArrayList<Pair<Long, String?>>()
        val orderNo: Long
        val thirdOrderNo: String?
        val deskName: String
        // The offline branch uses printNo as the desk name and walks detailList including package
        // sub-lines; the online branch below does the same.
        if (useOffline) {
            deskName = offlineModel!!.printNo ?: ""
            orderNo = offlineModel.orderNo
            thirdOrderNo = offlineModel.thirdOrderNo
            val detailList = offlineModel.detailList
            if (detailList != null) {
                for (pm in detailList) {
                    collectReprintDishKey(pm.detailNo, pm.thirdDetailNo, dishFilter, dishKeys)
                    if (pm.isPackage) {
                        val packageDetailList = pm.packageDetailList
                        if (packageDetailList != null) {
                            for (subPm in packageDetailList) {
                                collectReprintDishKey(subPm.detailNo, subPm.thirdDetailNo, dishFilter, dishKeys)
                            }
                        }
                    }
                }
            }
        } else {
            // simpeParseWithJSONForKDS runs before detailList is read, as it does in the dish
            // update path.
            onLineModel!!.simpeParseWithJSONForKDS()
            deskName = onLineModel.printNo ?: ""
            orderNo = onLineModel.orderNo
            thirdOrderNo = onLineModel.thirdOrderNo
            val detailList = onLineModel.detailList
            if (detailList != null) {
                for (pm in detailList) {
                    collectReprintDishKey(pm.detailNo, pm.thirdDetailNo, dishFilter, dishKeys)
                    if (pm.isPackage) {
                        val packageDetailList = pm.packageDetailList
                        if (packageDetailList != null) {
                            for (subPm in packageDetailList) {
                                collectReprintDishKey(subPm.detailNo, subPm.thirdDetailNo, dishFilter, dishKeys)
                            }
                        }
                    }
                }
            }
        }

        val finshDishList = ArrayList<KDSFinshDishModel>()
        // The count to print prefers currentHuaDishCount, then dishCompleteCount: 0 and 2 give 2,
        // while 0 and 0 skip the dish. Remaining is goodsNumber minus completed, floored at zero:
        // 5 and 2 give 3, and 5 and 6 give 0. These fields are set only on the loaded objects and
        // are not saved.
        for (dishKey in dishKeys) {
            val kdsFinshDishModel = SqliteProductManager.getInstance().getKDSFinshDishModel(dishKey.first, dishKey.second)
            if (kdsFinshDishModel == null) {
                packageLog(strSb, "补打 菜品无划菜记录 detailNo:${dishKey.first} thirdDetailNo:${dishKey.second}")
                continue
            }
            // 优先使用本次划菜数量，没有时使用已完成数量
            var huaDishCount = kdsFinshDishModel.currentHuaDishCount
            if (huaDishCount <= 0.0) {
                huaDishCount = kdsFinshDishModel.dishCompleteCount
            }
            if (huaDishCount <= 0.0) {
                packageLog(strSb, "补打 菜品无已划数量 跳过：${kdsFinshDishModel.goodsName}")
                continue
            }
            kdsFinshDishModel.setCurrentHuaDishCount(huaDishCount)
            kdsFinshDishModel.currentChangeCount = huaDishCount
            kdsFinshDishModel.currentRemainingCount = (kdsFinshDishModel.goodsNumber - kdsFinshDishModel.dishCompleteCount).coerceAtLeast(0.0)
            kdsFinshDishModel.kdsSn = reqData.appSn
            kdsFinshDishModel.printType = reqData.printType
            kdsFinshDishModel.setDeskName(deskName)
            finshDishList.add(kdsFinshDishModel)
        }

        val printModels = ArrayList<KDSPrintModel>()
        if (finshDishList.isNotEmpty()) {
            if (reqData.isPrintOrder()) {
                // 整单打印：所有菜品放在一张单里
                printModels.add(buildReprintPrintModel(reqData, orderNo, thirdOrderNo, deskName, finshDishList))
            } else {
                for (finshDish in finshDishList) {
                    printModels.add(buildReprintPrintModel(reqData, orderNo, thirdOrderNo, deskName, mutableListOf(finshDish)))
                }
            }
        }

        val kdsOrderModel: KDSOrderModel? = if (useOffline) {
            KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
        } else {
            KDSOrderDataUtils.orderModelToKDS(onLineModel).first
        }
        if (kdsOrderModel == null) {
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai))
        }
        // printJson is built while canKDSPrint still holds the request's value; the models are
        // then switched to false before sendPrintInfo, so the two outputs differ in that flag.
        // Each step logs its own failure, and the order is returned either way.
        if (printModels.isNotEmpty()) {
            try {
                kdsOrderModel.printJson = OfflineServerManager.getOfflineConfig().onOfflineDataCallback.buildDishPrintJson(printModels)
            } catch (e: Exception) {
                XLog.e("${TAG} reprintDishTicket buildDishPrintJson 异常: ${e.message}")
            }
            try {
                for (printModel in printModels) {
                    printModel.canKDSPrint = false
                }
                KdsSendDCBUtils.getInstance().sendPrintInfo(printModels)
            } catch (e: Exception) {
                XLog.e("${TAG} reprintDishTicket sendPrintInfo 异常: ${e.message}")
            }
        } else {
            packageLog(strSb, "补打 无可打印菜品")
        }
        packageLogEnd(strSb)
        return kdsOrderModel
    }

    /**
     * 收集补打菜品的 detailNo/thirdDetailNo；指定了菜品时只收集其中的菜品。
     */
    private fun collectReprintDishKey(
        detailNo: Long,
        thirdDetailNo: String?,
        dishFilter: Map<String, DishOperateModel>?,
        dishKeys: MutableList<Pair<Long, String?>>
    ) {
        // With a filter, a dish is kept only if getDishOperateModel finds it by a detailNo above
        // 100 or by its thirdDetailNo; a null thirdDetailNo is never used as a key. Without a
        // filter, every dish is kept.
        if (dishFilter != null && getDishOperateModel(detailNo, thirdDetailNo ?: "", dishFilter) == null) {
            return
        }
        dishKeys.add(Pair(detailNo, thirdDetailNo))
    }

    private fun buildReprintPrintModel(
        reqData: KDSDishStateReqData,
        orderNo: Long,
        thirdOrderNo: String?,
        deskName: String,
        dishes: List<KDSFinshDishModel>
    ): KDSPrintModel {
        // orderNo is set only when positive, so a zero order number leaves the model's default. A
        // null third-party number is stored as empty text.
        val printModel = KDSPrintModel()
        printModel.kdsSSn = reqData.appSn
        printModel.deskNmOrMealCode = deskName
        if (orderNo > 0) {
            printModel.orderNo = orderNo.toString()
        }
        printModel.thridOrderNo = thirdOrderNo ?: ""
        printModel.operateSceneType = reqData.operateSceneType
        printModel.printCount = reqData.printCount
        printModel.canKDSPrint = reqData.isKdsSupportPrint()
        printModel.kdsFinshDishModels.addAll(dishes)
        return printModel
    }

    /**
     * 校验订单流转接口的订单号参数
     * orderNo 小于阈值且 thirdOrderNo 为空时报错：订单号为空了！
     */
    @Throws(FyException::class)
    private fun <T : BaseReqData> validateOrderRequest(reqData: T) {
        // Only the four listed request types carry numbers; any other type yields 0 and null and
        // is always rejected. A request is valid when orderNo is at least 100 or thirdOrderNo is
        // non-empty: 99 with no third number throws 300006, and 100 passes.
        val orderNo = when (reqData) {
            is QueryOrderInfoReqData -> reqData.orderNo
            is KDSNotifyReqData -> reqData.orderNo
            is KDSCancelDishStausReqData -> reqData.orderNo
            is KDSDishStateReqData -> reqData.orderNo
            else -> 0L
        }
        val thirdOrderNo = when (reqData) {
            is QueryOrderInfoReqData -> reqData.thirdOrderNo
            is KDSNotifyReqData -> reqData.thirdOrderNo
            is KDSCancelDishStausReqData -> reqData.thirdOrderNo
            is KDSDishStateReqData -> reqData.thirdOrderNo
            else -> null
        }
        val orderNoValid = orderNo >= VALID_ORDER_NO_THRESHOLD
        val thirdOrderNoEmpty = TextUtils.isEmpty(thirdOrderNo)
        if (!orderNoValid && thirdOrderNoEmpty) {
            throw FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_wei_kong_le))
        }
    }

    /**
     * 构建 DishOperateModel 查找 Map，同时支持按 detailNo（>100）和 thirdDetailNo 匹配。
     */
    private fun buildDishOperateMap(dishList: List<DishOperateModel>): MutableMap<String, DishOperateModel> {
        // Each operation is stored under its detailNo text when above 100, and under its
        // thirdDetailNo when present, so one operation may have two keys. detailNo 5001 with T7
        // gives keys 5001 and T7; detailNo 50 with T7 gives only T7. A later operation with the
        // same key replaces an earlier one.
        val map = mutableMapOf<String, DishOperateModel>()
        dishList.forEach { operateModel ->
            if (operateModel.detailNo > VALID_DETAIL_NO_THRESHOLD) {
                map[operateModel.detailNo.toString()] = operateModel
            }
            if (!TextUtils.isEmpty(operateModel.thirdDetailNo)) {
                map[operateModel.thirdDetailNo] = operateModel
            }
        }
        return map
    }

    /**
     * 分情况处理离线/在线订单的划菜操作。
     *
     * - 在线重餐：优先处理离线订单，剩余交给在线订单
     * - 在线轻餐：优先处理在线订单，剩余交给离线订单
     * - 仅离线：处理离线订单
     */
    @Throws(FyException::class)
    private fun processDishOperations(
        olineModel: OrderModel?,
        offlineModel: MealOrderInfoModel?,
        reqData: KDSDishStateReqData,
        dishOperateMap: MutableMap<String, DishOperateModel>,
        isBatch: Boolean
    ): KDSOrderModel {
        // Both stores' handlers share dishOperateMap. If it is empty after a step, every operation
        // found its dish.
        return when {
            // 有在线订单
            olineModel != null -> {
                if (olineModel.isHeavyOrder) {
                    processHeavyOrderDish(olineModel, offlineModel, reqData, dishOperateMap, isBatch)
                } else {
                    processLightOrderDish(olineModel, offlineModel, reqData, dishOperateMap, isBatch)
                }
            }
            // 仅离线
            offlineModel != null -> {
                handleOfflineOrderModelFinshDish(offlineModel, reqData, dishOperateMap)
                logUnprocessedDishes(dishOperateMap, reqData.logMsg, "纯离线订单")
                KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
            }

            else -> {
                throw FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai))
            }
        }
    }

    /**
     * 处理在线重餐订单的划菜。
     *
     * 策略：优先处理离线订单 → 若全部完成则返回 → 未完成的交给在线处理 → 全部完成则返回在线订单 →
     * 否则返回离线订单。
     */
    private fun processHeavyOrderDish(
        olineModel: OrderModel,
        offlineModel: MealOrderInfoModel?,
        reqData: KDSDishStateReqData,
        dishOperateMap: MutableMap<String, DishOperateModel>,
        isBatch: Boolean
    ): KDSOrderModel {
        // 第一步：优先处理离线订单
        if (offlineModel != null) {
            handleOfflineOrderModelFinshDish(offlineModel, reqData, dishOperateMap)
            // Every operation matched offline, so the online record is left untouched.
            if (dishOperateMap.isEmpty()) {
                return KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
            }
        }

        // 第二步：将剩余操作交给在线订单
        handleOnlineOrderModelFinshDish(olineModel, reqData, dishOperateMap)
        if (dishOperateMap.isEmpty()) {
            return KDSOrderDataUtils.orderModelToKDS(olineModel).first
        }

        // 在线处理后仍有未处理的菜品
        logUnprocessedDishes(dishOperateMap, reqData.logMsg, "重餐")

        // 仍有未处理菜品时，优先返回离线订单（如可用）
        return if (offlineModel != null) {
            // The offline order is preferred whenever it exists, even though the online handler
            // also ran.
            KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
        } else {
            KDSOrderDataUtils.orderModelToKDS(olineModel).first
        }
    }

    /**
     * 处理在线轻餐订单的划菜。
     *
     * 策略：先处理在线订单 → 若全部完成则返回 → 否则剩余交给离线订单。
     */
private fun processLightOrderDish(
        olineModel: OrderModel,
        offlineModel: MealOrderInfoModel?,
        reqData: KDSDishStateReqData,
        dishOperateMap: MutableMap<String, DishOperateModel>,
        isBatch: Boolean

    ): KDSOrderModel {
        // 第一步：优先处理在线订单
        handleOnlineOrderModelFinshDish(olineModel, reqData, dishOperateMap)
        if (dishOperateMap.isEmpty()) {
            return KDSOrderDataUtils.orderModelToKDS(olineModel).first
        }

        logUnprocessedDishes(dishOperateMap, reqData.logMsg, "轻餐-有菜品没有划菜完成，继续处理离线订单")

        // 第二步：兜底 — 将剩余菜品交给离线订单
        if (offlineModel != null &&!dishOperateMap.isEmpty()) {
            handleOfflineOrderModelFinshDish(offlineModel, reqData, dishOperateMap)
            if (dishOperateMap.isEmpty()) {
                return KDSOrderDataUtils.mealOrderModelToKDS(offlineModel)
            }
        }

        // 返回部分已处理的在线订单
        logUnprocessedDishes(dishOperateMap, reqData.logMsg, "非重餐")
        // The online order is returned even when the offline handler consumed some of the
        // operations.
        return KDSOrderDataUtils.orderModelToKDS(olineModel).first
    }

    private fun logUnprocessedDishes(
        dishOperateMap: MutableMap<String, DishOperateModel>,
        logMsg: StringBuffer?,
        orderType: String
    ) {
        if (!dishOperateMap.isEmpty()) {
            packageLog(logMsg, "[${orderType}] 有菜品未划菜完成: $dishOperateMap")
        }
    }


    /**
     * 处理在线订单的划菜，并保存划菜记录。
     */
    private fun handleOnlineOrderModelFinshDish(
        model: OrderModel,
        reqData: KDSDishStateReqData,
        dishOperateMap: MutableMap<String, DishOperateModel>
    ) {

        // Walks the online order's lines once. An operation matching a line is applied there;
        // otherwise the line's package sub-lines are searched. Each applied dish is saved,
        // announced and may yield print models, then its keys leave the map, and the walk stops
        // once the map is empty. Afterwards whole-order prints go out together, newly finished
        // heavy dishes go to finshDish, and light non-cell orders in scene 03 trigger a voice
        // prompt.
        model.simpeParseWithJSONForKDS()

        val detailNoSet = linkedSetOf<KDSFinshDishModel>()
        val printMap = ArrayMap<String, KDSPrintModel>()

        for (pm in model.detailList) {
            // 1. 优先匹配普通商品
            val operateModel = getDishOperateModel(pm.detailNo, pm.thirdDetailNo, dishOperateMap)
            if (operateModel != null) {
                val finshDish = updateDishStatus(pm, model, operateModel, reqData)
                // Records only transitions: a heavy line that was not finished before this update
                // and is finished now. A line that was already finished is not reported again.
                if (model.isHeavyOrder && !pm.isFinshStateDish && finshDish.isDishHasFinish) {
                    detailNoSet.add(finshDish)
                }
                // The trailing lambda runs after the record is saved. It fills printMap for
                // whole-order printing and adds a single-dish model to the collector when the dish
                // is not order-type.
                saveOrUpdateKDSFinshDish(finshDish, isPckSubDish = false, isNoticeDCB = reqData.isNoticeDCB,
                    operateSceneType = reqData.operateSceneType, logMsg = reqData.logMsg) {
                    if (reqData.canPrintOrder() && operateModel.isSupportPrint()) {
                        KdsSendDCBUtils.getInstance().generatePrintInfo(finshDish, reqData, printMap)

                        if (!finshDish.isPrintTypeOrder) {
                            // 把单个菜品消息加入集合
                            reqData.collectPrintModels?.add(buildKDSPrintModel(finshDish, reqData.isKdsSupportPrint(), reqData.operateSceneType))
                        }
                    }
                }
                // Both keys are removed so the same operation cannot match another line through
                // its second key.
                removeDishOperateModel(pm.detailNo, pm.thirdDetailNo, dishOperateMap)
                // 2. 匹配套餐子商品
            } else if (pm.isPackage && !dishOperateMap.isEmpty()) {
                for (subPm in pm.packageDetailList) {
                    val subOperateModel = getDishOperateModel(
                        subPm.detailNo, subPm.thirdDetailNo, dishOperateMap
                    )
                    if (subOperateModel != null) {
                        // The sub-line receives the parent's name as packageName before its record
                        // is built.
                        subPm.packageName = pm.goodsName
                        val subFinshDish =
                            updateDishStatus(subPm, model, subOperateModel, reqData)
                        saveOrUpdateKDSFinshDish(subFinshDish, isPckSubDish = true,
                            isNoticeDCB = reqData.isNoticeDCB, operateSceneType = reqData.operateSceneType, logMsg = reqData.logMsg) {
                            if (reqData.canPrintOrder() && subOperateModel.isSupportPrint()) {
                                KdsSendDCBUtils.getInstance().generatePrintInfo(subFinshDish, reqData, printMap)

                                if (!subFinshDish.isPrintTypeOrder) {
                                    // 把单个菜品消息加入集合
                                    reqData.collectPrintModels?.add(buildKDSPrintModel(subFinshDish, reqData.isKdsSupportPrint(), reqData.operateSceneType))
                                }
                            }
                        }
                        removeDishOperateModel(
                            subPm.detailNo, subPm.thirdDetailNo, dishOperateMap
                        )
                    }
                }
            }
            if (dishOperateMap.isEmpty()) break
        }
        // 统一打印
        if (printMap.isNotEmpty() && reqData.canPrintOrder()) {
            // printMap gathers per-order print models during the walk. They are sent in one
            // sendPrintInfo call and also added to the collector for the response JSON.
            packageLog(reqData?.logMsg, " ==== 划菜整单打印 ==== ")
            val kdsPrintList = printMap.values.toList()
            KdsSendDCBUtils.getInstance().sendPrintInfo(kdsPrintList)

            // 把整单消息加入集合
            reqData?.collectPrintModels?.addAll(kdsPrintList)
        }

        // finishThirdDetailList and finishDetailList are filled in the same loop, so index i in
        // both lists refers to the same dish.
        if (!detailNoSet.isEmpty()) {
            // 重餐完成菜品回调离线库
            val finshDish = OfflineServerManager.getOfflineConfig().onOfflineDataCallback
            val heavyDishFinishReqData = HeavyDishFinishReqData()
            heavyDishFinishReqData.orderNo = model.orderNo
            heavyDishFinishReqData.thirdOrderNo = model.thirdOrderNo
            heavyDishFinishReqData.tableTalvatiaId = model.tableTalvatiaId
            heavyDishFinishReqData.finishThirdDetailList = ArrayList<String>()

            val listLong = ArrayList<Long>()
            for (model1 in detailNoSet) {
                heavyDishFinishReqData.finishThirdDetailList.add(model1.thirdDetailNo)
                listLong.add(model1.detailNo)
            }
            heavyDishFinishReqData.finishDetailList = listLong
            finshDish.finshDish(heavyDishFinishReqData)
        }


        // 轻餐在待传菜下划菜时，语音呼叫取餐
        if (!model.isHeavyOrder && !model.isCellOrder && reqData.operateSceneType == "03") {
            // Uses showMealCode here, whereas the offline handler announces model.mealCode.
            OfflineServerManager.getOfflineConfig().onOfflineDataCallback.playVoice(model.showMealCode(), model)
        }
    }

    /*
    * 查找是否有此菜品
    * */
    private fun getDishOperateModel(
        detailNo: Long,
        thridDetailNo: String?,
        dishOperateMap: Map<String, DishOperateModel>
    ): DishOperateModel? {
        // A detailNo above 100 is tried first, then thirdDetailNo. An operation stored under 5001
        // matches detailNo 5001 whatever the third number; a line with detailNo 50 can match only
        // through T7.
        var operateModel: DishOperateModel? = null
        if (detailNo > VALID_DETAIL_NO_THRESHOLD) {
            operateModel = dishOperateMap[detailNo.toString()]
        }
        if (operateModel == null && !TextUtils.isEmpty(thridDetailNo)) {
            operateModel = dishOperateMap[thridDetailNo]
        }
        return operateModel
    }

    /*
   * 删除此表中的菜品
   * */
    private fun removeDishOperateModel(
        detailNo: Long,
        thridDetailNo: String?,
        dishOperateMap: MutableMap<String, DishOperateModel>
    ) {
        // Mirrors the keys set by buildDishOperateMap, so an operation stored under both keys
        // disappears entirely.
        if (detailNo > VALID_DETAIL_NO_THRESHOLD) {
            dishOperateMap.remove(detailNo.toString());
        }
        if (!TextUtils.isEmpty(thridDetailNo)) {
            dishOperateMap.remove(thridDetailNo);
        }
    }

    /**
     * 保存划菜记录，触发打印回调，并通知 DCB 和 KDS
     */
    private fun saveOrUpdateKDSFinshDish(
        km: KDSFinshDishModel?,
        isPckSubDish: Boolean,
        isNoticeDCB: Boolean,
        operateSceneType: String,
        logMsg: StringBuffer?,
        printCallBack: (canPrint: Boolean) -> Unit
    ) {
        // A null record is ignored and nothing is sent. Otherwise the steps run in order: save,
        // run the print callback (always with true), notify the display board for top-level dishes
        // that have a desk name, then send an order-update message to the displays.
        if (km == null) return

        packageLog(logMsg, "${km.goodsName}======== saveOrUpdateKDSFinshDish ======= isPrintTypeOrder ： ${km.isPrintTypeOrder}")
        SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(km)
        printCallBack.invoke(true)
        if (km.isPrintTypeOrder) {
            if (km.isPrintTypeOrder) {
                packageLog(logMsg, "${km.kdsSn}    ${km.goodsName}======== 整单打印打印  ========")
            } else {
                packageLog(logMsg, "${km.kdsSn}    ${km.goodsName}======== 已经有保存记录不在打印  ========")
            }
        }
        // 通知DCB出菜提示，套餐子菜不通知
        if (isNoticeDCB && !isPckSubDish &&!TextUtils.isEmpty(km.deskName)) {
            // The board key is detailNo when above 100, else thirdDetailNo. This path sends true;
            // cancelDishState sends false.
            if (km.detailNo>100){
                KdsSendDCBUtils.getInstance().sendMessageToDcb(km.deskName, true, "${km.detailNo}")
            }else if (!TextUtils.isEmpty(km.thirdDetailNo)){
                KdsSendDCBUtils.getInstance().sendMessageToDcb(km.deskName, true, km.thirdDetailNo)
            }
        }
        // 通知KDS订单更新
        val msg = KdsOrderMsg.getOrderUpdateMsg(km)
        sendMsgToKDS(msg)
    }

    /**
     * 处理菜品时间,计算消耗时间
     */
    private fun handleDishTime(
        startTm: String?, kdsDishBaseModel: KDSDishBaseModel, dishOperateModel: DishOperateModel,
        kdsFinshDishModel: KDSFinshDishModel, reqData: KDSDishStateReqData
    ) {
        // Copies unit, type and attribute fields. Then, per scene, appends a log line and updates
        // stage timestamps by comparing the stored counts with the request's counts, so it must
        // run before updateDishStatus overwrites those counts. Scenes other than 01, 02 and 03
        // change no times and write the log back unchanged.
        kdsFinshDishModel.startTime = startTm
        kdsFinshDishModel.goodsUnit = kdsDishBaseModel.goodsUnit
        kdsFinshDishModel.goodsUnitName = kdsDishBaseModel.goodsUnitName
        kdsFinshDishModel.typeId = kdsDishBaseModel.typeId
        kdsFinshDishModel.goodsAttributeName = kdsDishBaseModel.goodsAttributeName
        kdsFinshDishModel.goodsAddonName = kdsDishBaseModel.goodsAddonName
        val goodsNumber = kdsDishBaseModel!!.goodsNumber

        // 累计历史操作记录
        val operateLogBuilder = StringBuilder(kdsFinshDishModel.operateLog ?: "")

        when (reqData.operateSceneType) {
            "01" -> { //01:待配菜下划菜
                if (operateLogBuilder.isNotEmpty()) operateLogBuilder.append("\n")
                operateLogBuilder.append(DateUtil.getCurrentDateTimeStr() + "-待配菜下划菜")
                operateLogBuilder.append(": goodsNumber :$goodsNumber 菜品状态：待配菜数量：${dishOperateModel.dishPeiCount}，待制作数量：${dishOperateModel.dishWaitMakeCount}，待传菜数量：${dishOperateModel.dishWaitTranferCount}，已完成数量：${dishOperateModel.dishCompleteCount}")
                operateLogBuilder.append("kdsFinshDishModel +" +kdsFinshDishModel.toReportString())
                // Scene 01: a stored pei count of 0 sets peiStartTime to startTm (detailCallTm,
                // else dishCrtTm). A requested pei count of 0 ends the stage now and stores its
                // length. Stored 0 and requested 0 start and end the stage in the same call.
                if (kdsFinshDishModel.dishPeiCount==0.0) {
                    operateLogBuilder.append("==peiStartTime:${startTm}")
                    kdsFinshDishModel.peiStartTime = startTm
                }
                if (dishOperateModel.dishPeiCount == 0.0) {
                    kdsFinshDishModel.peiEndTime = DateUtil.getCurrentDateTimeStr()
                    kdsFinshDishModel.peiActualDurationSeconds =calcDurationSeconds(kdsFinshDishModel.peiStartTime,kdsFinshDishModel.peiEndTime)
                }
                // 菜品进入下一阶段时记录该阶段开始时间
                if (dishOperateModel.dishWaitMakeCount > 0 && kdsFinshDishModel.dishWaitMakeCount == 0.0) {
                    // A next stage starts when its stored count is 0 and its requested count is
                    // above 0. Make is checked before transfer, so at most one start is stamped
                    // per call.
                    kdsFinshDishModel.makeStartTime = DateUtil.getCurrentDateTimeStr()
                } else if (dishOperateModel.dishWaitTranferCount > 0 && kdsFinshDishModel.dishWaitTranferCount == 0.0) {
                    kdsFinshDishModel.transferStartTime = DateUtil.getCurrentDateTimeStr()
                }
                kdsFinshDishModel.peiSpecifiedDurationSeconds = dishOperateModel.overTimeSeconds
                kdsFinshDishModel.peiOperator = reqData.cashierId
            }

            "02" -> { // 待制作下划菜
                if (operateLogBuilder.isNotEmpty()) operateLogBuilder.append("\n")
                operateLogBuilder.append(DateUtil.getCurrentDateTimeStr() + "-待制作下划菜")
                operateLogBuilder.append(": goodsNumber :$goodsNumber 菜品状态：待配菜数量：${dishOperateModel.dishPeiCount}，待制作数量：${dishOperateModel.dishWaitMakeCount}，待传菜数量：${dishOperateModel.dishWaitTranferCount}，已完成数量：${dishOperateModel.dishCompleteCount}")
                operateLogBuilder.append("kdsFinshDishModel +" +kdsFinshDishModel.toReportString())
                if (kdsFinshDishModel.dishWaitMakeCount == 0.0) {
                    operateLogBuilder.append("==makeStartTime:${startTm}")
                    kdsFinshDishModel.makeStartTime = startTm
                }
                // Scene 02 mirrors 01 for the make stage and may also open the transfer stage.
                if (dishOperateModel.dishWaitMakeCount == 0.0) {
                    kdsFinshDishModel.makeEndTime = DateUtil.getCurrentDateTimeStr()
                    kdsFinshDishModel.makeActualDurationSeconds =calcDurationSeconds(kdsFinshDishModel.makeStartTime,kdsFinshDishModel.makeEndTime)
                }
                if (dishOperateModel.dishWaitTranferCount > 0 && kdsFinshDishModel.dishWaitTranferCount == 0.0) {
                    kdsFinshDishModel.transferStartTime = DateUtil.getCurrentDateTimeStr()
                }
                kdsFinshDishModel.makeSpecifiedDurationSeconds = dishOperateModel.overTimeSeconds
                kdsFinshDishModel.makeOperator = reqData.cashierId
            }

            "03" -> { // 待传菜下划菜，出品完成
                if (operateLogBuilder.isNotEmpty()) operateLogBuilder.append("\n")
                operateLogBuilder.append(DateUtil.getCurrentDateTimeStr() + "-待传菜下划菜")
                operateLogBuilder.append(": goodsNumber :$goodsNumber 菜品状态：待配菜数量：${dishOperateModel.dishPeiCount}，待制作数量：${dishOperateModel.dishWaitMakeCount}，待传菜数量：${dishOperateModel.dishWaitTranferCount}，已完成数量：${dishOperateModel.dishCompleteCount}")
                operateLogBuilder.append("kdsFinshDishModel +" +kdsFinshDishModel.toReportString())
                if (kdsFinshDishModel.dishWaitTranferCount == 0.0) {
                    operateLogBuilder.append("==transferStartTime:${startTm}")
                    kdsFinshDishModel.transferStartTime = startTm
                }
                // Scene 03 closes the transfer stage when the requested transfer count reaches 0.
                if (dishOperateModel.dishWaitTranferCount == 0.0) {
                    kdsFinshDishModel.transferEndTime =
                        DateUtil.getCurrentDateTimeStr()
                    kdsFinshDishModel.transferActualDurationSeconds =calcDurationSeconds(kdsFinshDishModel.transferStartTime,kdsFinshDishModel.transferEndTime)
                }
                kdsFinshDishModel.transferSpecifiedDurationSeconds =
                    dishOperateModel.overTimeSeconds
                kdsFinshDishModel.transferOperator = reqData.cashierId
            }
        }
        // The rebuilt log, which starts from the stored record's history, replaces operateLog.
        kdsFinshDishModel.operateLog = operateLogBuilder.toString()
    }

    /**
     * Returns 0 for empty or null input. Each side picks its format by whether it contains '-', so
     * the two times may use different formats. The result is truncated to whole seconds: 150_999
     * ms apart gives 150. A parse failure returns 0, and an end earlier than the start gives a
     * negative value.
     */
    private fun calcDurationSeconds(startTime: String?, endTime: String?): Int {
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) return 0
        return try {
            val startFormat = if (startTime.contains("-")) DateFormatCacher.getYYYY_MM_dd_HHmmss() else DateFormatCacher.getYYYYMMddHHmmss()
            val endFormat = if (endTime.contains("-")) DateFormatCacher.getYYYY_MM_dd_HHmmss() else DateFormatCacher.getYYYYMMddHHmmss()
            val start = startFormat.parse(startTime)!!.time
            val end = endFormat.parse(endTime)!!.time
            ((end - start) / 1000).toInt()
        } catch (e: Exception) { 0 }
    }

    /**
     *  在线订单处理菜品划菜
     */
   private fun updateDishStatus(pm: OrderProductModel, orderModel: OrderModel,
        dishOperateModel:DishOperateModel?, reqData: KDSDishStateReqData): KDSFinshDishModel {

        // Finds or creates the dish record for an online line and stamps saveTm on an existing
        // one. Then it updates stage times and overwrites all counts and descriptive fields from
        // the operation and the line. The hurry flag on the line object is reset to 0.
        packageLog(reqData?.logMsg, " 在线订单 更新划菜  updateDishStatus:  商品名称：${pm.goodsName}" +
                "  ${orderModel.printNo}    ${reqData.appSn} printType :  ${reqData.printType}")

        // 重置催菜标记
        pm.setDishHasHurried("0")
        var kdsFinshDishModel = SqliteProductManager.getInstance().getKDSFinshDishModel(pm.detailNo, pm.thirdDetailNo)
        if (kdsFinshDishModel == null) {
            var packageName = ""
            var pckDishNo = ""

            if (pm.isPackage) {
                packageName = pm.packageName
            }
            if (pm.isPckProduct) {
                pckDishNo = pm.pkgDetailThridDetailNo
            }
            // New records get the (赠) prefix when isZengDish; goodsName below gets the same prefix
            // on every update.
            val prdName = (if (dishOperateModel?.isZengDish() == true) "(赠)" else "")+ pm.productSpecName
            kdsFinshDishModel = KDSFinshDishModel(
                pm.detailNo, pm.thirdDetailNo, prdName, pckDishNo, packageName,
                orderModel.orderNo, orderModel.thirdOrderNo, pm.goodsNumber, orderModel.printNo
            )
        } else {
            kdsFinshDishModel.saveTm = Calendar.getInstance().time
        }


        // 处理时间
        val timeStr = pm.detailCallTm ?: pm.dishCrtTm
        val kdsDishBaseModel = KDSDishBaseModel.getModel(pm)
        // dishOperateModel must be non-null or !! throws; callers pass only operations that were
        // matched.
        handleDishTime(timeStr, kdsDishBaseModel, dishOperateModel!!, kdsFinshDishModel!!, reqData)

        kdsFinshDishModel.dishWaitMakeCount = dishOperateModel.dishWaitMakeCount
        kdsFinshDishModel.dishStartCount = dishOperateModel.dishStartCount
        kdsFinshDishModel.dishWaitTranferCount = dishOperateModel.dishWaitTranferCount
        kdsFinshDishModel.dishPeiCount = dishOperateModel.dishPeiCount
        kdsFinshDishModel.dishCompleteCount = dishOperateModel.dishCompleteCount
        kdsFinshDishModel.dishMeno = pm.dishCashierMemo
        kdsFinshDishModel.pckDishMeno = pm.packageDishMemo
        kdsFinshDishModel.stockZhUnit = pm.stockZhUnit
        kdsFinshDishModel.goodsId = pm.goodsId
        kdsFinshDishModel.deskName = orderModel.printNo
        kdsFinshDishModel.weighGoods = if (pm.isWeighGoods) "1" else "0"
        kdsFinshDishModel.goodsNumber = pm.goodsNumber
        kdsFinshDishModel.goodsName = (if (dishOperateModel?.isZengDish() == true) "(赠)" else "")+ pm.productSpecName
        kdsFinshDishModel.kdsSn = reqData.appSn
        kdsFinshDishModel.printType = reqData.printType
        kdsFinshDishModel.currentChangeCount = dishOperateModel.currentChangeCount
        kdsFinshDishModel.currentRemainingCount = dishOperateModel.currentRemainingCount
        // 优先使用 detailCallTm
        kdsFinshDishModel.startTime = pm.detailCallTm ?: pm.dishCrtTm ?: kdsFinshDishModel.startTime

        // 启用 KDS 报表时刷新同步状态
         if (OfflineServerManager.getOfflineConfig().isCanUseKDSReport) {
            // refreshSyncStatus runs only when the KDS report option is on.
            kdsFinshDishModel.refreshSyncStatus()
        }

        return kdsFinshDishModel
    }

    /**
     * 离线订单处理菜品划菜
     */
    private fun updateDishStatus(pm: MealOrderProductModel, orderModel: MealOrderInfoModel,
        dishOperateModel: DishOperateModel?, reqData: KDSDishStateReqData
    ): KDSFinshDishModel {

        // Offline counterpart of the method above, with three differences: parseExtJson runs only
        // when a record is created, the package reference comes from the line, and startTime is
        // left as handleDishTime set it.
        packageLog(reqData?.logMsg, " 离线订单 更新划菜  updateDishStatus  商品名称：${pm.goodsName}" +
                "  ${orderModel.printNo}    ${reqData.appSn} printType :  ${reqData.printType}")

        pm.setDishHasHurried("0")

        var kdsFinshDishModel = SqliteProductManager.getInstance().getKDSFinshDishModel(pm.detailNo, pm.thirdDetailNo)
        if (kdsFinshDishModel == null) {
            pm.parseExtJson()
            val goodsNumber = pm.goodsNumber
            val prdName = (if (dishOperateModel?.isZengDish() == true) "(赠)" else "")+ pm.goodsNameWithSpec
            kdsFinshDishModel = KDSFinshDishModel(
                pm.detailNo, pm.thirdDetailNo, prdName, pm.pkgDetailThridDetailNo,
                pm.packageName, orderModel.orderNo, orderModel.thirdOrderNo, goodsNumber, orderModel.printNo
            )
        } else {
            kdsFinshDishModel?.saveTm = Calendar.getInstance().time;
        }


        // 处理时间
        val timeStr = pm.detailCallTm ?: pm.dishCrtTm
        val kdsDishBaseModel = KDSDishBaseModel.getModel(pm)
        handleDishTime(timeStr, kdsDishBaseModel, dishOperateModel!!, kdsFinshDishModel!!, reqData)

        kdsFinshDishModel.dishWaitMakeCount = dishOperateModel.dishWaitMakeCount
        kdsFinshDishModel.dishStartCount = dishOperateModel.dishStartCount
        kdsFinshDishModel.dishWaitTranferCount = dishOperateModel.dishWaitTranferCount
        kdsFinshDishModel.dishPeiCount = dishOperateModel.dishPeiCount
        kdsFinshDishModel.dishCompleteCount = dishOperateModel.dishCompleteCount
        kdsFinshDishModel.dishMeno = pm.dishCashierMemo
        kdsFinshDishModel.pckDishMeno = pm.packageDishMemo
        kdsFinshDishModel.goodsId = pm.goodsId
        kdsFinshDishModel.stockZhUnit = pm.stockZhUnit
        kdsFinshDishModel.weighGoods = pm.getIsWeighGoods()
        kdsFinshDishModel.deskName = orderModel.printNo
        kdsFinshDishModel.goodsName = (if (dishOperateModel?.isZengDish() == true) "(赠)" else "")+ pm.goodsNameWithSpec
        kdsFinshDishModel.kdsSn = reqData.appSn
        kdsFinshDishModel.goodsNumber = pm.goodsNumber
        kdsFinshDishModel.printType = reqData.printType
        kdsFinshDishModel.currentChangeCount = dishOperateModel.currentChangeCount
        kdsFinshDishModel.currentRemainingCount = dishOperateModel.currentRemainingCount


        // 启用 KDS 报表时刷新同步状态
         if (OfflineServerManager.getOfflineConfig().isCanUseKDSReport) {
            kdsFinshDishModel.refreshSyncStatus()
        }

        return kdsFinshDishModel
    }


    private fun handleOfflineOrderModelFinshDish(
        model: MealOrderInfoModel,
        reqData: KDSDishStateReqData,
        dishOperateMap: MutableMap<String, DishOperateModel>
    ) {

        val orderModel = model

        // Captured before any processing: true means no operations were passed, which suppresses
        // the voice prompt at the end.
        val allFinish = dishOperateMap.isEmpty()

        val printMap = ArrayMap<String, KDSPrintModel>()
        val detailNoSet = linkedSetOf<KDSFinshDishModel>()

        for (pm in orderModel!!.detailList) {
            // 1. 优先匹配普通商品
            val operateModel = getDishOperateModel(pm.detailNo, pm.thirdDetailNo, dishOperateMap)
            if (operateModel != null) {
                val finishDish = updateDishStatus(pm, orderModel, operateModel, reqData)
                if (orderModel.isHeavy && !pm.isFinshStateDish && finishDish.isDishHasFinish) {
                    detailNoSet.add(finishDish)
                }
                saveOrUpdateKDSFinshDish(finishDish, isPckSubDish = false, isNoticeDCB = reqData.isNoticeDCB,
                    operateSceneType = reqData.operateSceneType, logMsg = reqData.logMsg) {
                    if (reqData.canPrintOrder() && operateModel.isSupportPrint()) {
                        KdsSendDCBUtils.getInstance().generatePrintInfo(finishDish, reqData, printMap)

                        if (!finishDish.isPrintTypeOrder) {
                            // 把单个菜品消息加入集合
                            reqData.collectPrintModels?.add(buildKDSPrintModel(finishDish, reqData.isKdsSupportPrint(), reqData.operateSceneType))
                        }
                    }
                }
                removeDishOperateModel(pm.detailNo, pm.thirdDetailNo, dishOperateMap)
                // 2. 匹配套餐子商品
            } else if (pm.isPackage && !dishOperateMap.isEmpty()) {
                for (subPm in pm.packageDetailList) {
                    val subOperateModel = getDishOperateModel(subPm.detailNo, subPm.thirdDetailNo, dishOperateMap)
                    if (subOperateModel != null) {
                        subPm.packageName = pm.goodsName
                        // The sub-line's package reference becomes the parent's detailNo followed
                        // by the parent's pkgDetailThridDetailNo, so 5001 and P2 give 5001P2. It
                        // is set before the record is built.
                        subPm.pkgDetailThridDetailNo = pm.detailNo.toString() + pm.pkgDetailThridDetailNo
                        val subFinishDish = updateDishStatus(subPm, orderModel, subOperateModel, reqData)
                        saveOrUpdateKDSFinshDish(subFinishDish, isPckSubDish = true,
                            isNoticeDCB = reqData.isNoticeDCB, operateSceneType = reqData.operateSceneType, logMsg = reqData.logMsg) {
                            if (reqData.canPrintOrder() && subOperateModel.isSupportPrint()) {
                                KdsSendDCBUtils.getInstance().generatePrintInfo(subFinishDish, reqData, printMap)

                                if (!subFinishDish.isPrintTypeOrder) {
                                    // 把单个菜品消息加入集合
                                    reqData.collectPrintModels?.add(buildKDSPrintModel(subFinishDish, reqData.isKdsSupportPrint(), reqData.operateSceneType))
                                }
                            }
                        }
                        // 此表中的菜品移除
                        removeDishOperateModel(subPm.detailNo, subPm.thirdDetailNo, dishOperateMap)
                    }
                }
            }
            if (dishOperateMap.isEmpty()) break
        }

        // Same whole-order print step as the online handler, but logged to XLog instead of the
        // request buffer.
        if (printMap.isNotEmpty() && reqData.canPrintOrder()) {
            XLog.i(" ==== 划菜整单打印 ==== ")
            val kdsPrintList = printMap.values.toList()
            KdsSendDCBUtils.getInstance().sendPrintInfo(kdsPrintList)

            // 把整单消息加入集合
            reqData?.collectPrintModels?.addAll(kdsPrintList)

        }
        if (!detailNoSet.isEmpty()) {
            val finshDish = OfflineServerManager.getOfflineConfig().onOfflineDataCallback
            val heavyDishFinishReqData = HeavyDishFinishReqData()
            heavyDishFinishReqData.orderNo = model.orderNo
            heavyDishFinishReqData.thirdOrderNo = model.thirdOrderNo
            heavyDishFinishReqData.tableTalvatiaId = model.tableTalvatiaId
            heavyDishFinishReqData.finishThirdDetailList = ArrayList<String>()

            val listLong = ArrayList<Long>()
            for (model in detailNoSet) {
                heavyDishFinishReqData.finishThirdDetailList.add(model.thirdDetailNo)
                listLong.add(model.detailNo)
            }
            heavyDishFinishReqData.finishDetailList = listLong
            finshDish.finshDish(heavyDishFinishReqData)
        }

        // 非重餐、非 cell 订单有划菜操作时，语音呼叫取餐
        if (!allFinish && !model.isHeavy && !model.isCellOrder) {
            // Light, non-cell offline orders announce model.mealCode, with no online record,
            // whenever any operation was passed, in any scene.
            OfflineServerManager.getOfflineConfig().onOfflineDataCallback.playVoice(model.mealCode, null)
        }
    }

    /**
     * 修改重量菜品数量
     */
    fun changeWeightDishCount(reqData: ChangeDishCountReqData): BaseResponse<*> {
        // Passes the weighed-dish change to the callback. Only a success that returns an
        // OrderModel yields a converted order and a cache clear. A success without an object, or a
        // failure, returns an error carrying status.msg.
        val callback = OfflineServerManager.getOfflineConfig().onOfflineDataCallback
        var status = callback.changeWeightDishCount(reqData.orderNo, reqData.thirdOrderNo, reqData.detailNo, reqData.thirdDetailNo, reqData.goodsCount, reqData.tableTalvatiaId, reqData.tableTermName)

        var kdsOrderModel: KDSOrderModel? = null
        val responseModel = BaseResponse<Any>()
        if (status.success && status.obj != null) {
            val orderModel = status.obj as OrderModel
            kdsOrderModel = KDSOrderDataUtils.orderModelToKDS(orderModel).first
            clearOrderListCache()
            responseModel.success(kdsOrderModel)
        }else {
            responseModel.error(status.msg)
        }

        return responseModel
    }


    /**
     * Single-dish print model. Like buildReprintPrintModel, it leaves orderNo unset when the
     * record's number is not positive.
     */
    private fun buildKDSPrintModel(km: KDSFinshDishModel, kdsCanPrint: Boolean, sceneType: String): KDSPrintModel {
        return KDSPrintModel().apply {
            kdsSSn = km.kdsSn
            deskNmOrMealCode = km.deskName
            if (km.orderNo > 0) {
                orderNo = km.orderNo.toString()
            }
            canKDSPrint = kdsCanPrint
            thridOrderNo = km.thirdOrderNo
            operateSceneType = sceneType
            kdsFinshDishModels.add(km)
        }
    }


    /**
     * 发送消息到KDS
     */
    override fun sendMsgToKDS(msg: BaseMsg) {
        delegate.sendMsgToKDS(msg)
    }

    /**
     * 本地服务数据库中的订单变化：订单列表重新查询，并通知 KDS 拉取该订单
     */
    override fun onOrderUpdate(orderModel: MealOrderInfoModel) {
        // The cache is cleared before the message goes out, so a display that refetches on receipt
        // queries again instead of getting the old snapshot.
        clearOrderListCache()
        sendMsgToKDS(KdsOrderMsg.getOrderUpdateMsg(null, orderModel))
    }



    /**
     * 启动 WebSocket
     */
    override fun startWebSocket(delayTm: Int) {
        delegate.startWebSocket(delayTm)
    }

    /**
     * Also resets the directed cache. Its result is nulled before its key, so the fast path's key
     * check followed by a re-read of the result fails.
     */
    fun clearOrderListCache() {
        XLog.i("${TAG}clearOrderListCache 清除订单列表缓存")
        // lastTime 0 makes every age check fail, so the next full, directed or response request
        // queries again. This runs without taking the list lock.
        // The count is bumped before the fields are cleared, so a query finishing meanwhile drops its result.
        orderListClearCount++
        lastTime = 0
        cachedOrderList = null
        cachedOrderListBody = null
        // 同步清除定向查询缓存
        cachedOrderNosResult = null
        cachedOrderNosKey = null
        cachedOrderNosTime = 0
    }

    /**
     * 停止 WebSocket
     */
    override fun stopWebSocket() {
        delegate.stopWebSocket()
    }

    fun exit(){
        // Only stops the WebSocket; the caches and the singleton stay as they are.
        this.stopWebSocket()
    }

    // 扩展函数：获取菜品操作key
    fun OrderProductModel.getOperateKey(): String {
        // Joins detailNo and thirdDetailNo with an underscore, so 5001 and T7 give 5001_T7; a null
        // third number is written as the text null.
        return "${this.detailNo}" + "_" + this.thirdDetailNo
    }

    private fun testLog(txt: String) {}

    companion object {

        private var service: KDSDataService? = null

        @JvmStatic
        val instance: KDSDataService
            /**
             * Creation is lazy and synchronized, so concurrent first calls all receive the same
             * instance.
             */
            @Synchronized get() {
                if (service == null) {
                    service = KDSDataService()
                }
                return service!!
            }
    }

    // ========================================
    // 服务配置常量
    // ========================================

    // ---- 订单号校验阈值（validateOrderRequest 使用）----

    /** orderNo 有效阈值：不小于此值视为有效订单号，否则需结合 thirdOrderNo 校验 */
    private val VALID_ORDER_NO_THRESHOLD = 100L

    /** detailNo 有效阈值：大于此值时按 detailNo 匹配 */
    private val VALID_DETAIL_NO_THRESHOLD = 100

    // ---- 订单列表查询缓存锁（单例服务内多个查询共用）----

    /** 保护订单列表缓存的并发访问 */
    private val orderListCacheLock = ReentrantLock()

    // ---- 订单列表缓存相关 ----

    /** 订单列表缓存有效期（毫秒） */
    private val CACHE_DURATION = 2000L

    /** 慢告警阈值（毫秒） */
    private val SLOW_WARN_MS = 1000L

    /** 等锁最大等待时长（毫秒）：超时后降级返回旧快照，避免无限阻塞工作线程 */
    private val LOCK_WAIT_MAX_MS = 3000L

    /** 兜底可接受的过期快照上限（毫秒）：超过此年龄的快照视为不可用，不再兜底 */
    private val STALE_CACHE_MAX_MS = 120_000L

}
