/*
 * Retries failed network ticket prints as a singleton running on its own HandlerThread. Once
 * enabled, a message every 60 s triggers one pass over SqliteProductManager.findMakeupDBTickets.
 * Each ticket whose network printer is found, can take a task and passes NetPrintStatusManager's
 * check is marked as a reprint and sent again. The next pass is scheduled only at the end of the
 * current one, so passes never overlap.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.saas.model.DBTicketModel;

/**
 * 小票补打：登录后定时检查打印失败、保存了打印指令的网口小票，打印机恢复可用后
 * 在小票上加补打标记重新发送，成功后记录改为已打印。
 */
public class PrintMakeupManager implements Handler.Callback {

    private static final String TAG = "PrintMakeupManager";
    private static final int MSG_MAKEUP = 1;
    /**
     * 60000 ms between passes, which is also the delay before the first pass after enabling.
     */
    private static final long MAKEUP_INTERVAL = 60 * 1000;

    private static final PrintMakeupManager instance = new PrintMakeupManager();

    private final Handler handler;
    private volatile boolean enablePrint;

    public static PrintMakeupManager getInstance() {
        return instance;
    }

    private PrintMakeupManager() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * 登录后开启，退出后关闭
     */
    public void setEnablePrint(boolean enablePrint) {
        // Calling again with the same value keeps the existing schedule.
        if (this.enablePrint == enablePrint) {
            return;
        }
        this.enablePrint = enablePrint;
        // Removing pending messages first keeps at most one pass queued.
        handler.removeMessages(MSG_MAKEUP);
        if (enablePrint) {
            handler.sendEmptyMessageDelayed(MSG_MAKEUP, MAKEUP_INTERVAL);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message still queued after disabling is dropped and not rescheduled, which ends the
        // cycle.
        if (msg.what != MSG_MAKEUP || !enablePrint) {
            return false;
        }
        for (DBTicketModel model : SqliteProductManager.getInstance().findMakeupDBTickets()) {
            NetworkTicketPrint action = SSDeviceManager.getInstance().getNetworkTicketById(model.getTicketUuid());
            if (action == null || !action.isCanTask() || !NetPrintStatusManager.getInstance().getUploadPrintState(action)) {
                // Tickets whose printer is unavailable are left for a later pass.
                continue;
            }
            ESCTicketHelps.makeupESC(model);
            TicketPrintBean bean = new TicketPrintBean();
            // The reprint itself does not save a new print record.
            bean.needSavePrintRecord = false;
            bean.setDbTicketModel(model);
            try {
                action.workPrint(bean);
            } catch (DeviceException e) {
                // A failed ticket is only logged and is tried again on the next pass.
                XLog.e(TAG + " 补打失败 id=" + model.getId(), e);
            }
        }
        handler.sendEmptyMessageDelayed(MSG_MAKEUP, MAKEUP_INTERVAL);
        return true;
    }
}
