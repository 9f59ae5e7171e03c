/*
 * Runs table change, table merge and dish move tasks one at a time in the background, and keeps a
 * loading mask or result dialog in step with them. submit hops to the main thread, where doSubmit
 * writes a state 01 record (duplicate taskIds are ignored), fails expired tasks or queue overflow
 * with state 04 plus a server report, and otherwise offers the task to the bounded queue. The
 * single worker thread takes each task, checks expiry again, sets state 02 and runs the handler
 * registered for its ticketType. It then ends in onSuccess (state 03, needSync, sync, print) or
 * onFailed (04 and report), and finally finishTask. executing and currentTask are written by the
 * worker and read on the main thread, while the mask flag and watchdog are touched on the main
 * thread. getPendingTaskIds and clearReported let other code find a table's state 03 tasks and
 * move them to 05.
 */
package com.talvatia.pay.saas.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.task.handler.ChangeTableTaskHandler;
import com.talvatia.pay.saas.task.handler.DishMoveTaskHandler;
import com.talvatia.pay.saas.task.handler.MergeTableTaskHandler;
import com.talvatia.pay.server.model.TableTaskModel;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 餐桌异步任务入口(单例)。
 * 换台/并台/转菜通过 submit(TableTask) 提交，本管理器 落库 -> 入队 -> worker 串行执行。
 * UI 只接收调度结果，不参与单个 handler 的执行细节。
 */
public class TableTaskManager {

    private static final String TAG = "TableTaskManager";
    /**
     * Eager singleton: building it registers the three handlers, installs the UI delegate and
     * starts the worker thread, so the first getInstance call starts background consumption.
     */
    private static final TableTaskManager instance = new TableTaskManager();
    // 任务记录保留一天。
    private static final long TABLE_TASK_KEEP_TIME = 24L * 60 * 60 * 1000L;
    // 预判 timeoutSeconds 超时的安全余量。
    private static final long EXPIRE_SAFE_GAP = 1000L;
    /**
     * Capacity of the waiting queue only; the task being executed has already been taken out, so
     * up to 20 can wait behind it.
     */
    public static final int QUEUE_MAX = 20; // 队列上限 20 条,超过返回不受理
    /**
     * After 35,000 ms the watchdog hides the mask; it does not interrupt the handler or finish the
     * task.
     */
    public static final long EXEC_HARD_TIMEOUT = 35000L; // 单任务硬超时兜底

    /**
     * 60,000 ms window; getPendingTaskIds passes now minus this as the lower time bound.
     */
    public final static long PENDING_TASK_TTL = 60 * 1000l;

    /**
     * Filled on the main thread by doSubmit and drained by the worker; offer never blocks the
     * caller.
     */
    private final LinkedBlockingQueue<TableTask> queue =
            new LinkedBlockingQueue<>(QUEUE_MAX);
    /**
     * One thread means handlers never run concurrently with each other.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by ticketType; registering another handler with the same type replaces the earlier
     * one.
     */
    private final Map<String, TableTaskHandler> handlerMap = new ConcurrentHashMap<>();
    private final TableTaskReporter reporter = new TableTaskReporter();

    /**
     * Volatile because the worker sets it while isBusy and pumpMask read it on the main thread.
     */
    private volatile boolean executing = false;
    /**
     * Lets pumpMask call hideLoading only when it believes the mask is up; cleared too when a
     * result dialog replaces the mask or the watchdog fires.
     */
    private boolean maskShown = false;
    private volatile TableTask currentTask;
    private TableTaskUiDelegate uiDelegate;
    private Runnable watchdogRunnable;
    /**
     * Set by the watchdog and consumed by cancelWatchdog, which only uses it to log that the mask
     * was dropped early.
     */
    private volatile boolean hardTimeoutFired = false;
    private String currentTaskId = "";

    public static TableTaskManager getInstance() {
        return instance;
    }

    private TableTaskManager() {
        registerHandler(new ChangeTableTaskHandler());
        registerHandler(new MergeTableTaskHandler());
        registerHandler(new DishMoveTaskHandler());
        setUiDelegate(new TableTaskUiDelegateImpl());
        startWorker();
    }

    /**
     * A null handler or one with an empty ticketType is silently ignored.
     */
    public void registerHandler(TableTaskHandler taskHandler) {
        if (taskHandler == null
                || TextUtils.isEmpty(taskHandler.ticketType())) {
            return;
        }
        handlerMap.put(taskHandler.ticketType(), taskHandler);
    }

    public void setUiDelegate(TableTaskUiDelegate delegate) {
        this.uiDelegate = delegate;
    }

    /** 是否正在处理或仍有等待队列，用于入队前的忙碌提示决策。 */
    public boolean isBusy() {
        // Covers the running task through executing, because a task leaves the queue as soon as
        // the worker takes it.
        return executing || !queue.isEmpty();
    }

    /**
     * 提交一个任务：切到主线程落库（状态 01），再入队由 worker 串行执行。
     * 队列上限 20 条，超过时回写失败。
     */
    public void submit(TableTask task) {
        // Validation runs on the caller's thread; everything after it runs on the main thread.
        if (task == null || TextUtils.isEmpty(task.taskId)) {
            XLog.e("TableTaskManager submit 参数非法，直接丢弃");
            return;
        }
        runOnMain(() -> doSubmit(task));
    }

    /**
     * Order matters: the idempotent insert comes first so a duplicate touches nothing, then
     * cleanup, then the expiry check, then the queue offer.
     */
    private void doSubmit(TableTask task) {
        TableTaskModel model = buildModel(task);
        // taskId 幂等：同一个任务重复投递时不重复执行，也不覆盖已有状态。
        if (!ServerDBManager.getInstance().insertTableTaskIfAbsent(model)) {
            XLog.d("TableTaskManager 任务重复投递，忽略 taskId=" + task.taskId);
            return;
        }

        // 顺带清理 1 天前的任务，防止表无限膨胀。
        ServerDBManager.getInstance().clearTableTask(
                System.currentTimeMillis() - TABLE_TASK_KEEP_TIME);

        // An already-expired task never enters the queue: its record goes 01 → 04 and the server
        // is told, but no mask or result dialog is shown.
        if (isExpired(task)) {
            XLog.e("TableTaskManager 任务已超时丢弃 taskId=" + task.taskId
                    + " sendTm=" + task.sendTm + " ts=" + task.timeoutSeconds);
            String failReason = I18nUtils.getString(R.string.table_task_timeout);
            updateTaskState(task.taskId, "04", failReason);
            reporter.reportFailed(task.taskId, failReason);
            return;
        }

        // With 20 tasks waiting, offer returns false at once, and the new record is written as 04.
        if (!queue.offer(task)) {
            // 队列已满时不执行新任务，回写失败。
            String failReason = I18nUtils.getString(R.string.table_task_busy);
            XLog.e("TableTaskManager 队列已满(" + QUEUE_MAX + ")，回写失败 taskId=" + task.taskId);
            updateTaskState(task.taskId, "04", failReason);
            reporter.reportFailed(task.taskId, failReason);
            return;
        }
        XLog.d("TableTaskManager 任务入队 taskId=" + task.taskId + " type=" + task.ticketType
                + " queueSize=" + queue.size());
        // The queue now holds at least this task, so this shows or refreshes the mask.
        pumpMask(false);
    }

    /** 把 {@link TableTask} 转成表实体。 */
    private TableTaskModel buildModel(TableTask task) {
        long now = System.currentTimeMillis();
        TableTaskModel model = new TableTaskModel();
        model.setTaskId(task.taskId);
        model.setTicketType(task.ticketType);
        // Every record starts in state 01 with creation and update times equal.
        model.setState("01");
        model.setSendTm(task.sendTm);
        // The business payload is stored through its toString form; a null info becomes an empty
        // string.
        model.setBizJson(task.info == null ? "" : task.info.toString());
        model.setCrtTm(now);
        model.setUpdTm(now);
        return model;
    }

    /** 启动单线程消费循环：从队列取任务串行执行，保证任务间互不并发。 */
    private void startWorker() {
        worker.execute(() -> {
            // The loop ends only when take is interrupted; failures in a task never stop it.
            while (!Thread.currentThread().isInterrupted()) {
                TableTask task;
                try {
                    // Blocks the worker until a task is available.
                    task = queue.take();
                } catch (InterruptedException e) {
                    XLog.e("TableTaskManager 任务线程被中断，退出", e);
                    return;
                }
                try {
                    executeTask(task);
                } catch (Throwable e) {
                    XLog.e("TableTaskManager 任务层异常 taskId=" + task.taskId, e);
                    finishTask(task.taskId, false,
                            I18nUtils.getString(R.string.table_task_exec_failed), true);
                }
            }
        });
    }

    /** 执行单个任务：超时预判、置执行中(02)、交 handler 执行，最后收尾。 */
    private void executeTask(TableTask task) {
        // Set before posting to the main thread, so the mask refresh there already sees this task
        // as current.
        currentTaskId = task.taskId;
        currentTask = task;
        executing = true;
        // Posted asynchronously, so the mask refresh and watchdog start may run while the handler
        // is already working.
        runOnMain(() -> {
            pumpMask(false);
            startWatchdog(task.taskId);
        });

        // The second expiry check covers time spent waiting in the queue; showResult is false, so
        // only the mask is updated and no result dialog appears.
        if (isExpired(task)) {
            XLog.e("TableTaskManager 任务排队期间超时 taskId=" + task.taskId);
            String failReason = I18nUtils.getString(R.string.table_task_timeout);
            updateTaskState(task.taskId, "04", failReason);
            reporter.reportFailed(task.taskId, failReason);
            finishTask(task.taskId, false, null, false);
            return;
        }

        // State 02 is written before the handler runs.
        updateTaskState(task.taskId, "02", null);

        TableTaskResult result = doExecute(task);
        if (result == null || !result.success) {
            onFailed(task, result);
            return;
        }
        onSuccess(task, result);
    }

    /** 根据 ticketType 匹配 handler 执行业务，异常在此兜住，不影响队列后续任务。 */
    private TableTaskResult doExecute(TableTask task) {
        // An unregistered ticketType yields a failure result instead of an exception.
        TableTaskHandler taskHandler = handlerMap.get(task.ticketType);
        if (taskHandler == null) {
            XLog.e("TableTaskManager 未注册的任务类型 taskId=" + task.taskId
                    + " ticketType=" + task.ticketType);
            return TableTaskResult.failed(
                    I18nUtils.getString(R.string.table_task_unsupported));
        }
        TableTaskResult result;
        try {
            result = taskHandler.execute(task);
        } catch (Throwable e) {
            XLog.e("TableTaskManager 任务执行异常 taskId=" + task.taskId, e);
            // The exception's own message becomes the fail reason when it has one; otherwise the
            // generic text is used.
            String failReason = TextUtils.isEmpty(e.getMessage())
                    ? I18nUtils.getString(R.string.table_task_exec_failed)
                    : e.getMessage();
            return TableTaskResult.failed(failReason);
        }
        // A handler that returns null is treated as a failure with the generic reason.
        return result == null
                ? TableTaskResult.failed(I18nUtils.getString(R.string.table_task_exec_failed))
                : result;
    }

    /** 任务成功：标记相关桌台需同步、任务置 03，执行打印动作，然后收尾。 */
    private void onSuccess(TableTask task, TableTaskResult result) {
        // Exceptions from the success follow-ups are only logged; the task still finishes as a
        // success.
        try {
            bindNeedSyncAndTaskId(task, result);
            runPrintAction(task, result);
        } catch (Throwable e) {
            XLog.e("TableTaskManager 成功后续处理异常 taskId=" + task.taskId, e);
        }
        finishTask(task.taskId, true, null, true);
    }

    /** 任务失败：兜底失败文案，更新本地状态并回写服务端，触发一次失败提示。 */
    private void onFailed(TableTask task, TableTaskResult result) {
        // The generic failure text is used when there is no result or its reason is empty.
        String failReason = result == null || TextUtils.isEmpty(result.failReason)
                ? I18nUtils.getString(R.string.table_task_exec_failed)
                : result.failReason;
        XLog.e("TableTaskManager 任务执行失败 taskId=" + task.taskId + " reason=" + failReason);
        updateTaskState(task.taskId, "04", failReason);
        reporter.reportFailed(task.taskId, failReason);
        finishTask(task.taskId, false, failReason, true);
    }

    /** 成功后统一处理 handler 返回的受影响台号/任务状态。 */
    private void bindNeedSyncAndTaskId(TableTask task, TableTaskResult result) {
        List<String> relatedTableIds = result.relatedTableIds;
        if (relatedTableIds != null) {
            // Each non-empty related table id is marked needSync; empty entries are skipped.
            for (String relatedTableId : relatedTableIds) {
                if (TextUtils.isEmpty(relatedTableId)) {
                    continue;
                }
                boolean changed = ServerDBManager.getInstance().markTableNeedSync(relatedTableId);
                XLog.d("TableTaskManager taskId=" + task.taskId
                        + " 桌台置needSync tableTalvatiaId=" + relatedTableId
                        + " newMark=" + changed);
            }
        }
        // Without a target table the record stays at state 02, so getPendingTaskIds never returns
        // it.
        if (TextUtils.isEmpty(result.targetTableId)) {
            XLog.e("TableTaskManager 成功但未指定目标桌台，任务只能等服务端超时兜底 taskId="
                    + task.taskId);
        } else {
            // 成功后置 03 并记录目标桌台。
            ServerDBManager.getInstance().updateTableTaskState(task.taskId,
                    "03", null, result.targetTableId);
            OfflineSyncManager.getInstance().syncTaskTableReport(result.targetTableId);
        }
        // 受影响桌台已置 needSync，这里触发一次订单同步。
        OfflineSyncManager.getInstance().sendSyncOfflineOrders(1L);
    }

    /** 执行 handler 成功结果里携带的打印动作。 */
    private void runPrintAction(TableTask task, TableTaskResult result) {
        if (!result.hasPrintAction()) {
            return;
        }
        try {
            // A failing print is logged and does not affect the task outcome.
            result.printAction.run();
        } catch (Throwable e) {
            XLog.e("TableTaskManager 任务打印异常 taskId=" + task.taskId, e);
        }
    }

    /** 单任务收尾：释放 executing，需要时交结果页，否则只维护遮罩/等待提示。 */
    private void finishTask(String taskId, boolean success, String failReason,
            boolean showResult) {
        // Cleared on the worker before the main-thread work, so the next task can start and isBusy
        // turns false right away.
        executing = false;
        currentTask = null;
        // Captured now on the worker; the posted runnable uses this snapshot, not the queue state
        // at run time.
        boolean queueEmpty = queue.isEmpty();
        runOnMain(() -> {
            cancelWatchdog();
            // A result is shown only when nothing is waiting. For example, with a second task
            // queued the first task's success is not announced; pumpMask(true) keeps the mask up
            // for the second task instead.
            if (showResult && queueEmpty && uiDelegate != null) {
                // The result dialog takes the mask's place, so the flag is cleared without calling
                // hideLoading.
                maskShown = false;
                if (success) {
                    uiDelegate.showSuccess();
                } else {
                    uiDelegate.showFail(failReason);
                }
            } else {
                pumpMask(!queueEmpty);
            }
        });
    }

    /** 根据 executing/队列状态更新全局遮罩，空闲时才隐藏。 */
    private void pumpMask(boolean queueStillHasTask) {
        // The mask is hidden only when the caller reports no remaining work and, rechecked here,
        // nothing is executing and the queue is empty.
        if (!queueStillHasTask && !executing && queue.isEmpty()) {
            if (maskShown) {
                maskShown = false;
                if (uiDelegate != null) {
                    uiDelegate.hideLoading();
                }
            }
            return;
        }
        if (uiDelegate != null) {
            // Called on every pump, so the mask text follows the task now running or next in line.
            maskShown = true;
            uiDelegate.showLoading(resolveActionName(), resolveDesc());
        }
    }

    /** 当前任务动作文案，优先使用正在执行任务，否则使用队列头部任务。 */
    private String resolveActionName() {
        TableTask showTask = currentShowTask();
        if (showTask == null || TextUtils.isEmpty(showTask.ticketType)) {
            return "";
        }
        // Maps each ticketType code to its action text; any other code shows no action name.
        switch (showTask.ticketType) {
            case "08":
                return I18nUtils.getString(R.string.action_change_desk);
            case "12":
                return I18nUtils.getString(R.string.zhuan_cai);

            case "11":
                return I18nUtils.getString(R.string.bing_tai);
            default:
                return "";
        }
    }

    /** 当前任务卡片信息，由 handler 负责按任务类型输出。 */
    private TableTaskDesc resolveDesc() {
        TableTask showTask = currentShowTask();
        if (showTask == null) {
            return null;
        }
        // The card contents come from the handler for the task's type; no handler means no card.
        TableTaskHandler taskHandler = handlerMap.get(showTask.ticketType);
        return taskHandler == null ? null : taskHandler.describe(showTask);
    }

    private TableTask currentShowTask() {
        // This is the running task while executing, otherwise the head of the queue, or null when
        // the queue is empty.
        return executing ? currentTask : queue.peek();
    }

    /** 单任务硬兜底，避免任务未收尾时永久遮罩。 */
    private void startWatchdog(String taskId) {
        // Clears any earlier watchdog first, so only one timer is pending at a time.
        cancelWatchdog();
        hardTimeoutFired = false;
        // If it is not cancelled within 35 s, this hides the mask; the task keeps running, and its
        // later finishTask cancels nothing and logs that the watchdog had fired.
        watchdogRunnable = () -> {
            hardTimeoutFired = true;
            XLog.e("TableTaskManager 任务执行超过硬兜底" + EXEC_HARD_TIMEOUT
                    + "ms，强制解除遮罩 taskId=" + taskId);
            maskShown = false;
            if (uiDelegate != null) {
                uiDelegate.hideLoading();
            }
        };
        mainHandler.postDelayed(watchdogRunnable, EXEC_HARD_TIMEOUT);
    }

    /** 任务正常结束时取消 watchdog，避免旧任务延迟关闭新任务遮罩。 */
    private void cancelWatchdog() {
        if (watchdogRunnable != null) {
            mainHandler.removeCallbacks(watchdogRunnable);
            watchdogRunnable = null;
        }
        // Reports once that the watchdog ended the mask early for the task being finished.
        if (hardTimeoutFired) {
            hardTimeoutFired = false;
            XLog.e("TableTaskManager taskId=" + currentTaskId + " 曾触发硬兜底，遮罩已提前解除");
        }
    }

    /**
     * 预判服务端 timeoutSeconds 判定：当前时间晚于 (sendTm + timeoutSeconds) 减安全余量则超时。
     */
    private boolean isExpired(TableTask task) {
        // Without a send time or timeout, a task never expires.
        if (task.sendTm <= 0 || task.timeoutSeconds <= 0) {
            return false;
        }
        // For example, sendTm 100,000 and timeoutSeconds 30 give a deadline of 130,000, so the
        // task is expired once now is past 129,000.
        long deadline = task.sendTm + task.timeoutSeconds * 1000L;
        return System.currentTimeMillis() > deadline - EXPIRE_SAFE_GAP;
    }

    /** 查询指定桌台状态为 03 且未超 TTL 的任务 taskId。 */
    public List<String> getPendingTaskIds(String tableId) {
        // An empty table id returns a new empty list without querying.
        if (TextUtils.isEmpty(tableId)) {
            return new ArrayList<>();
        }
        long ttlMinTime = System.currentTimeMillis() - PENDING_TASK_TTL;
        return ServerDBManager.getInstance().findTableTaskIds(tableId,
                "03", ttlMinTime);
    }

    /** 该桌台是否至少有一条待处理任务。 */
    public boolean hasPendingTask(String tableId) {
        return !getPendingTaskIds(tableId).isEmpty();
    }

    /** 将这批任务整体标记为 05。 */
    public void clearReported(List<String> taskIds) {
        if (taskIds == null || taskIds.isEmpty()) {
            return;
        }
        for (String taskId : taskIds) {
            // Each id is updated in the local table only; nothing is reported to the server here.
            updateTaskState(taskId, "05", null);
        }
        XLog.d("TableTaskManager 桌台任务回写完成 数量=" + taskIds.size()
                + " taskIds=" + taskIds);
    }

    /** 更新单条任务状态。 */
    private void updateTaskState(String taskId, String state, String failReason) {
        // Local write only; the server is told separately through the reporter.
        ServerDBManager.getInstance().updateTableTaskState(taskId, state, failReason, null);
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline and synchronously; from other threads it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 多格式时间归一。兼容 10 位秒级和 13 位毫秒级，也兼容 yyyy-MM-dd HH:mm:ss 字符串。
     *
     * @param value mqttSendTime 原始值
     * @return 毫秒时间戳，解析失败返回 0
     */
    public static long normalizeSendTime(Object value) {
        // Null and every parse failure return 0, which isExpired treats as having no send time.
        if (value == null) {
            return 0L;
        }
        try {
            if (value instanceof Number) {
                long timestamp = ((Number) value).longValue();
                // Values below 1e11 are taken as seconds; a 10-digit seconds value is multiplied
                // by 1000, while a 13-digit millisecond value is kept as is.
                return timestamp < 100000000000L ? timestamp * 1000L : timestamp;
            }
            String string = String.valueOf(value).trim();
            if (TextUtils.isEmpty(string)) {
                return 0L;
            }
            // Only plain digit strings reach here; a sign or decimal point falls through to the
            // date parse and fails to 0.
            if (TextUtils.isDigitsOnly(string)) {
                long timestamp = Long.parseLong(string);
                // 1e11 以下按秒处理，否则按毫秒。
                return timestamp < 100000000000L ? timestamp * 1000L : timestamp;
            }
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The date string is read as Asia/Shanghai time, whatever the device time zone.
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return format.parse(string).getTime();
        } catch (Exception e) {
            XLog.e("TableTaskManager mqttSendTime 解析失败 value=" + value, e);
            return 0L;
        }
    }
}
