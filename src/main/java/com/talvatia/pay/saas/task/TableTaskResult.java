/*
 * Carries a handler's outcome back to TableTaskManager: the success factory sets the target and
 * related table ids, and the failed factory sets only a reason. withPrintAction attaches work that
 * the manager runs after a success.
 */
package com.talvatia.pay.saas.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务执行结果。
 * 成功时 targetTableId/relatedTableIds 会被 TableTaskManager 统一落库和同步；
 * printAction 成功后交由管理器执行，异常不影响任务收尾。
 */
public class TableTaskResult {

    public boolean success;
    /** 任务最终落到的桌台，管理器会把它写入本地任务记录并触发报表刷新。 */
    public String targetTableId;
    /** 本次任务会变动的所有桌台，成功后统一置 needSync 并触发订单同步。 */
    public List<String> relatedTableIds;
    /** 失败原因，handler 未填时由 Manager 兜底。 */
    public String failReason;
    /** 成功后的打印动作，异常不影响成功落库。 */
    public Runnable printAction;

    /**
     * The related ids are always a non-null list; a null varargs array gives an empty list, and
     * duplicate ids are kept as given.
     */
    public static TableTaskResult success(String targetTableId, String... relatedTableIds) {
        TableTaskResult result = new TableTaskResult();
        result.success = true;
        result.targetTableId = targetTableId;
        result.relatedTableIds = new ArrayList<>();
        if (relatedTableIds != null) {
            result.relatedTableIds.addAll(Arrays.asList(relatedTableIds));
        }
        return result;
    }

    /**
     * relatedTableIds and targetTableId stay null here; on failure the manager reads only
     * failReason.
     */
    public static TableTaskResult failed(String failReason) {
        TableTaskResult result = new TableTaskResult();
        result.success = false;
        result.failReason = failReason;
        return result;
    }

    /**
     * Returns this so a print action can be chained onto the success factory.
     */
    public TableTaskResult withPrintAction(Runnable printAction) {
        this.printAction = printAction;
        return this;
    }

    public boolean hasPrintAction() {
        return printAction != null;
    }
}
