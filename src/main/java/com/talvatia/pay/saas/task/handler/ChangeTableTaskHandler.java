/*
 * Moves a table's order to another table. The source and target table ids come from the task's
 * JSON info, and both tables are looked up in the local SQLite store. `describe` builds a display
 * summary and never fails: a missing table just gives an empty name. `execute` fails early on a
 * missing table, then makes a blocking `changeTableSync` call. On success the result carries the
 * target id and both ids, plus a deferred print action for the change-desk ticket.
 */
package com.talvatia.pay.saas.task.handler;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.task.TableTask;
import com.talvatia.pay.saas.task.TableTaskDesc;
import com.talvatia.pay.saas.task.TableTaskHandler;
import com.talvatia.pay.saas.task.TableTaskResult;
import com.talvatia.pay.translate.I18nUtils;

/** 处理 08 换台任务。 */
public class ChangeTableTaskHandler implements TableTaskHandler {
    private static final String TAG = "ChangeTableTaskHandler";

    @Override
    public String ticketType() {
        return "08";
    }

    @Override
    public TableTaskDesc describe(TableTask task) {
        // A table that is not found locally gives an empty name here rather than an error.
        DeskInfoModel fromDesk = SqliteProductManager.getInstance().findDeskInfo(task.info.optString("formTableTalvatiaId"));
        DeskInfoModel toDesk = SqliteProductManager.getInstance().findDeskInfo(task.info.optString("toTableTalvatiaId"));
        TableTaskDesc desc = new TableTaskDesc();
        String oldTableNm = task.info.optString("oldTableNm");
        // The task's oldTableNm takes priority over the stored source name: oldTableNm "A1" with
        // stored name "B2" shows "A1", while an empty oldTableNm shows "B2".
        desc.fromTable = TextUtils.isEmpty(oldTableNm) ? (fromDesk == null ? "" : fromDesk.getTableNm()) : oldTableNm;
        desc.targetTable = toDesk == null ? "" : toDesk.getTableNm();
        return desc;
    }

    @Override
    public TableTaskResult execute(TableTask task) {
        String fromTalvatiaId = task.info.optString("formTableTalvatiaId");
        String toTalvatiaId = task.info.optString("toTableTalvatiaId");
        XLog.d(TAG + " 换台开始 taskId=" + task.taskId
                + " from=" + fromTalvatiaId
                + " to=" + toTalvatiaId
                + " oldTableNm=" + task.info.optString("oldTableNm"));
        DeskInfoModel fromDesk = SqliteProductManager.getInstance().findDeskInfo(fromTalvatiaId);
        // Each missing table gives its own failure message, and both checks happen before any
        // remote call is made.
        if (fromDesk == null) {
            XLog.e(TAG + " 换台失败：本机库没有源桌台 taskId=" + task.taskId + " from=" + fromTalvatiaId);
            return TableTaskResult.failed(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        DeskInfoModel toDesk = SqliteProductManager.getInstance().findDeskInfo(toTalvatiaId);
        if (toDesk == null) {
            XLog.e(TAG + " 换台失败：本机库没有目标桌台 taskId=" + task.taskId + " to=" + toTalvatiaId);
            return TableTaskResult.failed(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_bu_cun_zai));
        }
        XLog.d(TAG + " 换台源桌台=" + fromDesk + " 目标桌台=" + toDesk);
        // This uses the same fallback as `describe`, so the ticket prints the name the task
        // carried, or else the stored source name.
        String oldTableNm = task.info.optString("oldTableNm");
        if (TextUtils.isEmpty(oldTableNm)) {
            oldTableNm = fromDesk.getTableNm();
        }
        XLog.d(TAG + " 换台执行 taskId=" + task.taskId + " from=" + fromTalvatiaId + " to=" + toTalvatiaId);
        // The call blocks until it returns; a null status counts as a failure and gets the generic
        // message at the end.
        HttpStatus status = DataManager.getInstance().changeTableSync(fromDesk, toDesk);
        if (status != null && status.success) {
            // `status.obj` is cast to `OrderModel`; if it is null, the log shows order number 0
            // and the null order still goes to the print action.
            OrderModel order = (OrderModel) status.obj;
            XLog.d(TAG + " 换台完成 taskId=" + task.taskId + " orderNo=" + (order == null ? 0L : order.getOrderNo()));
            // `oldTableNm` is reassigned above, so the lambda needs this effectively final copy.
            final String printTableNm = oldTableNm;
            // Nothing is printed here; the print runs only when the caller invokes the action
            // attached to the result.
            return TableTaskResult.success(toTalvatiaId, fromTalvatiaId, toTalvatiaId)
                    .withPrintAction(() -> PrintManager.getInstance().printChangeDeskTicket(printTableNm, order));
        }
        // When a status exists, its own `msg` is passed through as the failure text.
        return TableTaskResult.failed(status == null ? I18nUtils.getString(R.string.table_task_exec_failed) : status.msg);
    }
}
