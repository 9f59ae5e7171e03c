/*
 * Merges source tables into one target table. The target comes from toTableTalvatiaId, and the
 * sources come from a JSON array held as a string under formTableTalvatiaIdList. `describe` and
 * `execute` both parse that array and skip tables not found locally and any whose termId equals
 * the target's. `execute` puts the target first in the table list and requires at least one
 * source. It looks up the target's order when it has an order number, then calls `mergeOrderSync`.
 * Success reports the termIds of all involved tables, with no print action.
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
import com.talvatia.pay.saas.task.TableTask;
import com.talvatia.pay.saas.task.TableTaskDesc;
import com.talvatia.pay.saas.task.TableTaskHandler;
import com.talvatia.pay.saas.task.TableTaskResult;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** 处理 11 并台任务。 */
public class MergeTableTaskHandler implements TableTaskHandler {
    private static final String TAG = "MergeTableTaskHandler";

    @Override
    public String ticketType() {
        return "11";
    }

    @Override
    public TableTaskDesc describe(TableTask task) {
        TableTaskDesc desc = new TableTaskDesc();
        DeskInfoModel targetDesk = SqliteProductManager.getInstance().findDeskInfo(task.info.optString("toTableTalvatiaId"));
        desc.targetTable = targetDesk == null ? "" : targetDesk.getTableNm();
        List<String> tableNames = new ArrayList<>();
        try {
            // The value is a string that must itself hold a JSON array. If it is missing or
            // malformed, the constructor throws, the error is logged, and fromTable ends up empty.
            JSONArray formIds = new JSONArray(task.info.optString("formTableTalvatiaIdList"));
            for (int i = 0; i < formIds.length(); i++) {
                DeskInfoModel desk = SqliteProductManager.getInstance().findDeskInfo(formIds.optString(i));
                // When the target is unknown, no source is filtered out by termId.
                if (desk != null && (targetDesk == null || !desk.getTermId().equals(targetDesk.getTermId()))) {
                    tableNames.add(desk.getTableNm());
                }
            }
        } catch (JSONException e) {
            XLog.e(TAG + " 并台描述桌台解析失败 taskId=" + task.taskId, e);
        }
        desc.fromTable = TextUtils.join(",", tableNames);
        return desc;
    }

    @Override
    public TableTaskResult execute(TableTask task) {
        String toTalvatiaId = task.info.optString("toTableTalvatiaId");
        DeskInfoModel targetDesk = SqliteProductManager.getInstance().findDeskInfo(toTalvatiaId);
        if (targetDesk == null) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_bu_cun_zai));
        }
        List<DeskInfoModel> deskList = new ArrayList<>();
        // The target sits at index 0, so a list size below 2 means no usable source table was
        // found.
        deskList.add(targetDesk);
        try {
            // A parse failure here leaves only the target in the list, which then fails the size
            // check below.
            JSONArray formIds = new JSONArray(task.info.optString("formTableTalvatiaIdList"));
            for (int i = 0; i < formIds.length(); i++) {
                DeskInfoModel desk = SqliteProductManager.getInstance().findDeskInfo(formIds.optString(i));
                if (desk != null && !desk.getTermId().equals(targetDesk.getTermId())) {
                    deskList.add(desk);
                }
            }
        } catch (JSONException e) {
            XLog.e(TAG + " 并台来源桌台解析失败 taskId=" + task.taskId, e);
        }
        // For example, a list holding only the target's own id, or only unknown ids, gives size 1
        // and fails.
        if (deskList.size() < 2) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.bing_tai_zhuo_tai_bu_cun_zai_dwu_fa_bing_tai));
        }
        // `targetOrder` is null when the target has no order number or its order is not found
        // locally, and it is passed to `mergeOrderSync` as null.
        OrderModel targetOrder = TextUtils.isEmpty(targetDesk.getThirdOrderNo())
                ? null
                : SqliteProductManager.getInstance().findOrder(targetDesk.getThirdOrderNo());
        XLog.d(TAG + " 并台开始 taskId=" + task.taskId
                + " target=" + toTalvatiaId
                + " mergedCount=" + (deskList.size() - 1));
        HttpStatus status = DataManager.getInstance().mergeOrderSync(targetOrder, targetDesk, deskList);
        if (status != null && status.success) {
            // Related tables are reported by termId, including the target, while the first
            // argument stays the target's talvatia id.
            List<String> relatedTables = new ArrayList<>(deskList.size());
            for (DeskInfoModel desk : deskList) {
                relatedTables.add(desk.getTermId());
            }
            XLog.d(TAG + " 并台完成 taskId=" + task.taskId + " relatedTables=" + relatedTables);
            // Unlike the other table tasks here, no print action is attached to the success
            // result.
            return TableTaskResult.success(toTalvatiaId, relatedTables.toArray(new String[0]));
        }
        // When a status exists, its `msg` is passed through; a null status gets the generic
        // failure text.
        return TableTaskResult.failed(status == null ? I18nUtils.getString(R.string.table_task_exec_failed) : status.msg);
    }
}
