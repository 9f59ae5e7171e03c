/*
 * Handles a server reset-counter notice on Philippine builds. It resets the device's SI and
 * transaction counters for its MIN through ServerUtils and records the old and new reset counter
 * in the audit trail. If a cashier is logged in, it then runs a local shift statistics query
 * carrying the reset and Z counters, and appends the result to the Z-Reading.
 */
package com.talvatia.pay.saas.manager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;

/**
 * 菲律宾 Reset Counter 通知：服务端重置计数后，本机清零 SI 与 Transaction Number，
 * 写入 Audit Trail，并带上 Reset / Z 计数器做一次本机交班统计，记入 Z-Reading。
 */
public class PHResetCounterShiftManager {

    public static void start(long resetCounterNo, long zCounterNo) {
        // A negative reset counter counts as no notice, so nothing is changed.
        if (!SettingConst.isCountryPH || resetCounterNo < 0) {
            return;
        }
        String min = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        // Read before the reset so the audit entry can show the value being replaced.
        long previousResetCounter = ServerUtils.getPHResetCount(min);
        // When resetPHCounters returns false, no audit entry is written and no shift query is
        // made.
        if (!ServerUtils.resetPHCounters(min, resetCounterNo)) {
            return;
        }
        PrintUtils.appendPHAuditTrailRecord(
                "RESET_COUNTER",
                "SI / Transaction Number",
                "Reset Counter: " + previousResetCounter,
                "Reset Counter: " + resetCounterNo + ", counters restart at 000000000001",
                "Server reset notice");
        if (!LoginCtrl.getInstance().isLogin()) {
            return;
        }
        // Both counters are sent as text, and a negative Z counter is sent as an empty string.
        DataManager.getInstance().logout(DataConstants.ShiftChangeType.LOCAL_QUERY, "1", "",
                String.valueOf(resetCounterNo), zCounterNo < 0 ? "" : String.valueOf(zCounterNo),
                new OnDataListener<CashierShiftStatisticsModel>() {
                    @Override
                    public void callBack(HttpStatus<CashierShiftStatisticsModel> status) {
                        // A failed query is only logged, and nothing reaches the Z-Reading.
                        if (status.success) {
                            PrintUtils.appendPHZReadingRecord(status.obj, true);
                        } else {
                            XLog.w("PHResetCounterShiftManager 重置计数交班失败 " + status.msg);
                        }
                    }
                });
    }
}
