/*
 * Moves selected dishes from one table's current order to another table. Both `describe` and
 * `execute` resolve the source id with a fallback key. Both share `buildSrcList`, which picks
 * order details by detail number or third detail number from the task info and can cap each count
 * at dishNumber. `describe` names up to three chosen dishes for display. `execute` checks, in
 * order, the tables, the source order and a non-empty selection before a blocking
 * `dishChangeTableSync` call, then attaches a deferred change-dish print action to the success
 * result.
 */
package com.talvatia.pay.saas.task.handler;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.task.TableTask;
import com.talvatia.pay.saas.task.TableTaskDesc;
import com.talvatia.pay.saas.task.TableTaskHandler;
import com.talvatia.pay.saas.task.TableTaskResult;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 处理 12 转菜任务。 */
public class DishMoveTaskHandler implements TableTaskHandler {
    private static final String TAG = "DishMoveTaskHandler";
    /**
     * Upper limit on how many dish names the summary shows.
     */
    private static final int DISH_DESC_MAX = 3;

    @Override
    public String ticketType() {
        return "12";
    }

    @Override
    public TableTaskDesc describe(TableTask task) {
        JSONObject info = task.info;
        String fromTalvatiaId = info.optString("formTableTalvatiaId");
        // The source id is read from "formTableTalvatiaId" first and from "fromTableTalvatiaId" only
        // when the first is empty.
        if (TextUtils.isEmpty(fromTalvatiaId)) {
            fromTalvatiaId = info.optString("fromTableTalvatiaId");
        }
        DeskInfoModel fromDesk = SqliteProductManager.getInstance().findDeskInfo(fromTalvatiaId);
        DeskInfoModel toDesk = SqliteProductManager.getInstance().findDeskInfo(info.optString("toTableTalvatiaId"));
        TableTaskDesc desc = new TableTaskDesc();
        String oldTableNm = info.optString("oldTableNm");
        desc.fromTable = TextUtils.isEmpty(oldTableNm) ? (fromDesk == null ? "" : fromDesk.getTableNm()) : oldTableNm;
        desc.targetTable = toDesk == null ? "" : toDesk.getTableNm();
        // `desc.dishes` stays unset when the source table has no order number or its order is not
        // in the local store.
        if (fromDesk != null && !TextUtils.isEmpty(fromDesk.getThirdOrderNo())) {
            OrderModel order = SqliteProductManager.getInstance().findOrder(fromDesk.getThirdOrderNo());
            if (order != null && order.getDetailList() != null) {
                List<String> dishNames = new ArrayList<>();
                List<CartProductModel> cartProducts = buildSrcList(order, info);
                for (CartProductModel cartProduct : cartProducts) {
                    // Names follow the order's detail list order, and only the first three matches
                    // are used: five selected dishes show as "a、b、c" with nothing to mark the
                    // rest.
                    if (dishNames.size() >= DISH_DESC_MAX) {
                        break;
                    }
                    dishNames.add(cartProduct.getOrderProductModel().getGoodsName());
                }
                desc.dishes = TextUtils.join("、", dishNames);
            }
        }
        return desc;
    }

    @Override
    public TableTaskResult execute(TableTask task) {
        JSONObject info = task.info;
        // This uses the same key fallback as `describe`, so both methods resolve the same source
        // table.
        String fromTalvatiaId = info.optString("formTableTalvatiaId");
        if (TextUtils.isEmpty(fromTalvatiaId)) {
            fromTalvatiaId = info.optString("fromTableTalvatiaId");
        }
        String toTalvatiaId = info.optString("toTableTalvatiaId");
        DeskInfoModel fromDesk = SqliteProductManager.getInstance().findDeskInfo(fromTalvatiaId);
        if (fromDesk == null) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        DeskInfoModel toDesk = SqliteProductManager.getInstance().findDeskInfo(toTalvatiaId);
        if (toDesk == null) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_bu_cun_zai));
        }
        // A source table with no order number, or whose order is missing or has no detail list,
        // fails with the same status-changed message.
        if (TextUtils.isEmpty(fromDesk.getThirdOrderNo())) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_yi_bian));
        }
        OrderModel sourceOrder = SqliteProductManager.getInstance().findOrder(fromDesk.getThirdOrderNo());
        if (sourceOrder == null || sourceOrder.getDetailList() == null) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_yi_bian));
        }
        List<CartProductModel> srcProducts = buildSrcList(sourceOrder, info);
        // If none of the order's details match the requested identifiers, the task fails before
        // any remote call.
        if (srcProducts.isEmpty()) {
            return TableTaskResult.failed(I18nUtils.getString(R.string.qing_xuan_ze_xu_yao_zhuan_cai_de_shang_pin_i));
        }
        String oldTableNm = info.optString("oldTableNm");
        if (TextUtils.isEmpty(oldTableNm)) {
            oldTableNm = fromDesk.getTableNm();
        }
        XLog.d(TAG + " 转菜开始 taskId=" + task.taskId
                + " from=" + fromTalvatiaId
                + " to=" + toTalvatiaId
                + " dishCount=" + srcProducts.size());
        HttpStatus status = DataManager.getInstance().dishChangeTableSync(fromDesk, sourceOrder, toDesk, srcProducts);
        if (status != null && status.success) {
            OrderModel destOrder = (OrderModel) status.obj;
            // Print rows are built from the source order and the selected items after a successful
            // move, and are captured by the print action below.
            List dishModelList = DataManager.getInstance().buildChangeDishPrintProducts(sourceOrder, srcProducts);
            XLog.d(TAG + " 转菜完成 taskId=" + task.taskId + " destOrderNo=" + (destOrder == null ? 0L : destOrder.getOrderNo()));
            final String printTableNm = oldTableNm;
            // The success result lists the target id once as its first argument and again among
            // the related ids with the source.
            return TableTaskResult.success(toTalvatiaId, fromTalvatiaId, toTalvatiaId)
                    .withPrintAction(() -> PrintManager.getInstance().printChangeDishDeskTicket(printTableNm, destOrder, dishModelList));
        }
        return TableTaskResult.failed(status == null ? I18nUtils.getString(R.string.table_task_exec_failed) : status.msg);
    }

    /**
     * Single identifiers take priority: the list keys are read only when neither a single detail
     * number nor a single third detail number is present. A detail is kept when either of its
     * identifiers appears in the lists, and each detail is added at most once because the loop
     * walks the order's own detail list.
     */
    private List<CartProductModel> buildSrcList(OrderModel order, JSONObject jsonObject) {
        List<Long> detailNoList = new ArrayList<>();
        List<String> thirdDetailNoList = new ArrayList<>();
        // A value of 0 or less counts as absent: detailNo 0 with srcDetailNo 57 selects detail 57.
        long detailNo = jsonObject.optLong("detailNo", 0);
        if (detailNo <= 0) {
            detailNo = jsonObject.optLong("srcDetailNo", 0);
        }
        if (detailNo > 0) {
            detailNoList.add(detailNo);
        }
        String thirdDetailNo = jsonObject.optString("thirdDetailNo");
        if (TextUtils.isEmpty(thirdDetailNo)) {
            thirdDetailNo = jsonObject.optString("srcThirdDetailNo");
        }
        if (!TextUtils.isEmpty(thirdDetailNo)) {
            thirdDetailNoList.add(thirdDetailNo);
        }
        // Both list keys of each kind are appended together; duplicates do no harm because only
        // membership is tested.
        if (detailNoList.isEmpty() && thirdDetailNoList.isEmpty()) {
            addLongArray(detailNoList, jsonObject, "detailNoList");
            addLongArray(detailNoList, jsonObject, "srcDetailSet");
            addStringArray(thirdDetailNoList, jsonObject, "thirdDetailNoList");
            addStringArray(thirdDetailNoList, jsonObject, "srcThirdDetailSet");
        }

        // dishNumber can only lower a count and applies to every selected detail. With dishNumber
        // 1, a detail of count 3 becomes 1; with dishNumber 5, a count of 3 stays 3; a missing
        // value or 0 leaves all counts unchanged.
        double dishNumber = jsonObject.optDouble("dishNumber", 0);
        List<CartProductModel> cartProductList = new ArrayList<>(detailNoList.size() + thirdDetailNoList.size());
        for (OrderProductModel detail : order.getDetailList()) {
            if (!detailNoList.contains(detail.getDetailNo())
                    && !thirdDetailNoList.contains(detail.getThirdDetailNo())) {
                continue;
            }
            CartProductModel cartProduct = new CartProductModel(detail);
            if (dishNumber > 0 && dishNumber < cartProduct.getCount()) {
                cartProduct.setCount(dishNumber);
            }
            cartProductList.add(cartProduct);
        }
        return cartProductList;
    }

    /**
     * Elements are read as strings, so both numeric and string JSON entries parse. Empty entries
     * are skipped, unparsable ones are logged and skipped, and a missing or non-array key adds
     * nothing.
     */
    private void addLongArray(List<Long> valueList, JSONObject jsonObject, String key) {
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            if (!TextUtils.isEmpty(value)) {
                try {
                    valueList.add(Long.parseLong(value));
                } catch (NumberFormatException e) {
                    XLog.e(TAG + " 明细号解析失败 key=" + key + " value=" + value);
                }
            }
        }
    }

    /**
     * Works like `addLongArray` but keeps the strings without parsing; empty entries are skipped.
     */
    private void addStringArray(List<String> valueList, JSONObject jsonObject, String key) {
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            if (!TextUtils.isEmpty(value)) {
                valueList.add(value);
            }
        }
    }
}
