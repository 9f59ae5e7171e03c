/*
 * Takes a snapshot of every live thread except the caller, writes a one-line summary to XLog and
 * returns it. Threads are grouped by name prefix. HTTP worker threads also get a count per state
 * and the highest worker number. Stack traces are scanned for the KDS order-list service methods
 * to count threads inside them. When detail is requested, at most once per second, up to six
 * non-running worker threads are appended with their first four frames.
 */
package com.talvatia.pay.offline.utils

import com.elvishew.xlog.XLog
import com.talvatia.pay.offline.R
import com.talvatia.pay.translate.I18nUtils
import kotlin.jvm.JvmStatic

/**
 * 线程状态工具类：统计活着的线程 + 排查线程被占用问题
 */
object ThreadStateUtils {
    private const val TAG = "== KDS == "
    private const val WORKER_PREFIX = "HTTP-worker"
    private const val LISTENER_PREFIX = "HTTP-listener"
    private const val POOL_PREFIX = "pool-"

    /** 详述输出最多条数 / 每条栈最多帧数 / 输出节流间隔(ms) */
    private const val MAX_DETAIL_COUNT = 6
    private const val MAX_STACK_FRAMES = 4
    private const val DUMP_THROTTLE_MS = 1000L

    /**
     * Matched exactly against stack frame class names; if this class name does not match, both KDS
     * counts stay at zero.
     */
    private const val KDS_SERVICE = "com.talvatia.pay.offline.service.KDSDataService"

    /**
     * Time of the last detailed dump; it starts at 0, so the first detailed request prints.
     */
    private var lastDumpTime = 0L

    /**
     * 打印全部存活线程状态（量化统计为主，可选少量非运行态 worker 线程详述）
     * 用 XLog 输出，入参 scene 区分调用位置
     * @param withDetail true 时附带非运行态 worker 线程的状态与栈，条数/栈深经裁剪
     */
    @JvmStatic
    fun logThreadState(scene: String, withDetail: Boolean = false): String {
        try {
            val now = System.currentTimeMillis()
            // Example: detailed calls at 5000 and 5400 ms give 400 < 1000, so only the first adds
            // the per-thread section, while both still gather the counts.
            val printDetail = withDetail && (now - lastDumpTime) >= DUMP_THROTTLE_MS
            if (printDetail) lastDumpTime = now

            var total = 0
            var workerCount = 0
            var maxWorkerNo = 0
            var runnableCount = 0
            var blockedCount = 0
            var waitingCount = 0
            var timedWaitingCount = 0
            var otherCount = 0
            var listenerCount = 0
            var poolCount = 0
            var kdsListTotal = 0   // 调用 KDS 同步逻辑层的总线程数（含等待/执行中）
            var kdsOrderExec = 0  // doGetKDSOrderList 执行中
            var detailed = 0
            val sb = StringBuilder()


            Thread.getAllStackTraces().forEach { (thread, stackTrace) ->
                if (thread === Thread.currentThread()) return@forEach
                total++
                val inKdsList = stackTrace.any {
                    it.className == KDS_SERVICE &&
                            (it.methodName == "getKDSOrderListreqData" || it.methodName == "getOrderListByNosCached")
                }
                val inExecOrder = stackTrace.any {
                    it.className == KDS_SERVICE && it.methodName == "doGetKDSOrderList"
                }
                if (inKdsList) kdsListTotal++
                if (inExecOrder) kdsOrderExec++
                val name = thread.name
                when {
                    name.startsWith(WORKER_PREFIX) -> {
                        workerCount++
                        val no = name.removePrefix(WORKER_PREFIX).removePrefix("-").toIntOrNull()
                        if (no != null && no > maxWorkerNo) maxWorkerNo = no
                        when (thread.state) {
                            Thread.State.RUNNABLE -> runnableCount++
                            Thread.State.BLOCKED -> blockedCount++
                            Thread.State.WAITING -> waitingCount++
                            Thread.State.TIMED_WAITING -> timedWaitingCount++
                            else -> otherCount++
                        }
                        // Only non-running workers are detailed, up to MAX_DETAIL_COUNT in map
                        // iteration order, each labelled by whether it is executing the order
                        // query or only in the list path.
                        if (printDetail && thread.state != Thread.State.RUNNABLE && detailed < MAX_DETAIL_COUNT) {
                            detailed++
                            sb.append("\n").append(name).append(' ').append(thread.state)
                            if (inExecOrder) sb.append(I18nUtils.getString(R.string.zhi_xing_kdsding_dan_cha_xun))
                            else if (inKdsList) sb.append(I18nUtils.getString(R.string.deng_kdslie_biao_he_bing_suo))
                            // take keeps the innermost frames, since a stack trace array starts at
                            // the top of the stack.
                            stackTrace.take(MAX_STACK_FRAMES).forEach {
                                sb.append("\n    at ").append(it.className).append('.').append(it.methodName)
                                    .append('(').append(it.fileName).append(':').append(it.lineNumber).append(')')
                            }
                        }
                    }
                    // Threads matching no prefix still count toward total.
                    name.startsWith(LISTENER_PREFIX) -> listenerCount++
                    name.startsWith(POOL_PREFIX) -> poolCount++
                }
            }
            val result = buildString {
                append(TAG).append(I18nUtils.getString(R.string.xian_cheng_kuai_zhao)).append(scene).append("]")
                append(I18nUtils.getString(R.string.zong_xian_cheng)).append(total)
                append(" $WORKER_PREFIX=").append(workerCount)
                append("(running=").append(runnableCount)
                append(",blocked=").append(blockedCount)
                append(",waiting=").append(waitingCount)
                append(",timedWaiting=").append(timedWaitingCount)
                append(",other=").append(otherCount).append(')')
                append(" maxWorkerNo=").append(maxWorkerNo)
                append(" ").append(LISTENER_PREFIX).append('=').append(listenerCount)
                append(" pool=").append(poolCount)
                append(I18nUtils.getString(R.string.kdslie_biao_diao_yong_zhan_nei)).append(kdsListTotal)
                append(I18nUtils.getString(R.string.oshi_ji_cha_xun)).append(kdsOrderExec)
                // The waiting figure is the list count minus the executing count.
                append(I18nUtils.getString(R.string.ddeng_he_bing_suo)).append(kdsListTotal - kdsOrderExec).append(")")
                append(sb)
            }
            XLog.i(result)
            return result
        } catch (e: Exception) {
            val msg = I18nUtils.getString(R.string.xian_cheng_kuai_zhao_yis_tong_ji_yi_chang_b_ers, scene, e.message)
            XLog.i(TAG + msg)
            return msg
        }
    }

    /** 不详述，仅量化统计 */
    @JvmStatic
    fun logThreadState(scene: String): String = logThreadState(scene, false)
}
