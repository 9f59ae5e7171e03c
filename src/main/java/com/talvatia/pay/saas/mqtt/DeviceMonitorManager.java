/*
 * Records device-status snapshots in SQLite and uploads the stored rows to the server in batches.
 * getMqttWaitList polls the server for pending MQTT messages. When that poll succeeds, it builds a
 * DeviceStateParams snapshot covering network, printers, offline mode, storage and memory,
 * serializes it to JSON and saves it as a DeviceMonitorModel row. workUpload queues
 * uploadDeviceMonitors on a single-thread executor, which reads the stored rows, posts them in
 * batches and deletes rows by update time only when every batch succeeds. Both paths write a
 * grouped log through DeviceLogUtils. They share the reused deviceStateParams object and the index
 * call counter.
 */
package com.talvatia.pay.saas.mqtt;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.baselibrary.ResourceDetectionToolManager;
import com.talvatia.pay.baselibrary.bean.StorageMemoryUseInfoBean;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.action.BaseAction;
import com.talvatia.pay.device.label.company.BluetoothLabelPrint;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.ticket.company.BluetoothTicketPrint;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.NetPrintStatusManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.DeviceMonitorModel;
import com.talvatia.pay.saas.params.AlipayDeviceModel;
import com.talvatia.pay.saas.params.DeviceStateParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eager singleton: the one instance is built when the class loads, so pageSize, the executor,
 * index and deviceStateParams are shared by every caller.
 */
public class DeviceMonitorManager {
    private static final String TAG = "DeviceMonitorManager";
    private static final DeviceMonitorManager instance = new DeviceMonitorManager();

    private DeviceMonitorManager() {
    }

    public static DeviceMonitorManager getInstance() {
        return instance;
    }


    /**
     * Also drives the batch count. With 650 rows, 650 / 300 = 2 and the remainder 50 adds one
     * batch, giving 3 batches of 300, 300 and 50.
     */
    private int pageSize = 300;//单批次请求数据条数

    /**
     * One worker thread runs queued uploads in submission order, so two workUpload calls never
     * interleave their batches or their delete.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns at once without reporting an outcome; failures of the queued upload are only written
     * to the logs.
     */
    public void workUpload() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                uploadDeviceMonitors();
            }
        });
    }


    /**
     * Any exception from the query, the upload or the delete is caught below and only logged,
     * leaving the stored rows for the next run.
     */
    private void uploadDeviceMonitors() {
        StringBuffer stringBuffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(stringBuffer, "上传设备日志");

        try {
            List<DeviceMonitorModel> list = SqliteProductManager.getInstance().findUploadDeviceMonitor();
            int size = list.size();
            // Ceiling division: count is 0 only for an empty list, and in that case nothing is
            // sent or deleted.
            int count = size / pageSize;
            if (list.size() % pageSize != 0) {
                count += 1;
            }
            DeviceLogUtils.packageLog(stringBuffer, "设备日志信息=" + list.size() + "条， 单批次=" + pageSize + "条， 使用 " + count + " 批次上传");
            if (count > 0) {//有需要上传的设备日志
                //先删除需要上传的日志记录
                int pageId = 0;
                // Stored rows are removed only after every batch is sent, keyed on the first
                // record's update time. The batches are sent from the in-memory list.
                long updateTime = list.get(pageId).getUpdateTime();
                boolean allSuccess = true;

                while (pageId < count) {

                    // pageId is incremented between the two bounds, so the logged pageIndex is
                    // 1-based. For the second of three batches over 650 rows, first = 300 and
                    // after = min(650, 600) = 600.
                    int first = pageId * pageSize;
                    pageId++;
                    int after = pageId * pageSize;
                    after = (size < after) ? size : after;//避免越界

                    List<DeviceMonitorModel> sublist = list.subList(first, after);
                    if (sublist.isEmpty()) {
                        break;
                    }
                    //进行单批次请求
                    HttpStatus array = uploadList(sublist);
                    DeviceLogUtils.packageLog(stringBuffer, "pageIndex=" + pageId + " 上传结果 " + array.success + " " + array.msg);
                    // Stops at the first failed batch, so the later batches are not sent and no
                    // rows are deleted. The next run therefore posts every row again, including
                    // batches the server already accepted.
                    if (!array.success) {
                        allSuccess = false;
                        break;
                    }
                }
                // Runs only after all batches succeed; the delete uses the update time captured
                // before the loop.
                if (allSuccess) {
                    SqliteProductManager.getInstance().deleteDeviceMonitorByTime(updateTime);
                }
            }
        } catch (Exception e) {
            DeviceLogUtils.packageLog(stringBuffer, "出现异常" + e.getMessage());
            XLog.e(TAG + " uploadDeviceMonitors 出现异常", e);
        }

        // Sits outside the try, so the log group is closed on both the success and the exception
        // path.
        DeviceLogUtils.packageLogEnd(stringBuffer);
    }

    /**
     * Parses each row's stored JSON string into an object. A row whose text fails to parse is
     * skipped with a stack trace, and the batch is still sent without it. The array goes out as
     * the single "data" parameter in a blocking request on the executor thread.
     */
    private HttpStatus uploadList(List<DeviceMonitorModel> received) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < received.size(); i++) {
            try {
                array.put(new JSONObject(received.get(i).getJson()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.showDialog = false;
        httpParams.showLog = false;
        httpParams.put("data", array.toString());
        HttpUtils.addEnvParams(httpParams);
        return HttpUtils.syncWithUri(HttpUri.MQTT_UPLOAD_DEVICE_MONITOR, httpParams);
    }


    /**
     * Runs the offline sync check first, where an exception is logged and does not stop the poll.
     * The request is synchronous and blocks the calling thread. On success it saves a snapshot and
     * notifies AppWorkManager before parsing the reply, so a snapshot is stored even if the
     * parsing fails, and any exception from packageDeviceInfo reaches the caller.
     */
    public HttpStatus<List<String>> getMqttWaitList() {
        try {
            OfflineSyncManager.getInstance().checkSyncState();
        } catch (Exception e) {
            XLog.e(TAG + " packageDeviceInfo error", e);
        }


        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.showDialog = false;

        HttpUtils.addEnvParams(httpParams);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.MQTT_QUERY_WAIT_LIST, httpParams);
        if (httpStatus.success) {
            packageDeviceInfo();
            AppWorkManager.getInstance().netWorkSuccess();
            List<String> dataJsons = new ArrayList<>();
            try {
                String data = httpStatus.obj.toString();
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    // optString turns each element into its string form, so a nested object in the
                    // reply arrives as its JSON text.
                    dataJsons.add(array.optString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                httpStatus.msg = "异常错误";
                httpStatus.success = false;
            }
            // Replaces obj with the list even after a parse failure, so the caller can receive a
            // partial list together with success set to false.
            httpStatus.obj = dataJsons;
        }
        return httpStatus;
    }

    /**
     * Counts snapshots built. The test runs before the increment, so cleanup happens on the 1st,
     * 61st, 121st call and so on.
     */
    private int index;

    /**
     * 数据包上传信息
     */
    private void packageDeviceInfo() {

        if (index % 60 == 0) {
            SqliteProductManager.getInstance().deleteInvalidDeviceMonitors();
        }
        index++;

        //数据包上传信息
        StringBuffer stringBuffer = new StringBuffer();

        // Created once and reused, so a field this method sets only in some branches keeps its
        // value from the last snapshot that set it. centerHost and centerConnect, for example, are
        // written only in client mode.
        if (deviceStateParams == null) {
            deviceStateParams = new DeviceStateParams();
        }

        deviceStateParams.setDeviceTime(System.currentTimeMillis());
        deviceStateParams.setAppSn(LMAppConfig.appSn);
        deviceStateParams.setAppVersion(AppInfoUtils.VERSION_NAME + "");
        deviceStateParams.setAppCode(AppInfoUtils.VERSION_CODE + "");
        deviceStateParams.setCashierId(LoginCtrl.getInstance().getUserModel().getCashierId());

        deviceStateParams.setEthConnect(HttpManager.getInstance().isHasETH());
        deviceStateParams.setEthIp(FUNetworkUtils.getEthIP());
        deviceStateParams.setWifiConnect(HttpManager.getInstance().isHasWifi());
        deviceStateParams.setWifiIp(FUNetworkUtils.getWifiIP());
        // Uses "01" when the HTTP client goes over Wi-Fi and "00" otherwise; MQTT state below uses
        // "1" and "0".
        deviceStateParams.setHttpType((HttpManager.getInstance().useWifiNetwork() ? "01" : "00"));

        deviceStateParams.setMqttConnect(MQTTManager.getInstance().isConnected() ? "1" : "0");

        deviceStateParams.setOfflineType(OfflineUtils.getOfflineType() + "");
        deviceStateParams.setOfflineConnect(OfflineUtils.isOfflineConnect());
        deviceStateParams.setHasAlipayTouchPay(LMAppConfig.supportAliTouchPay);
        deviceStateParams.setControllerHost(!LoginCtrl.getInstance().getUserModel().isDefaultDevice() ? "0" : "1");//1默认电脑


        DeviceLogUtils.packageLogStart(stringBuffer, " index=" + index + " AppTag=mxai AppSn="
                + deviceStateParams.getAppSn() + " ethIp=" + deviceStateParams.getEthIp()
                + " wifiIp=" + deviceStateParams.getWifiIp());

        if (OfflineUtils.isOfflineServer()) {
            DeviceLogUtils.packageLog(stringBuffer, "当前为离线主机=" + OfflineUtils.getOfflineHost() + " 主机状态=" + OfflineUtils.isOfflineServerRunning());
        } else {
            DeviceLogUtils.packageLog(stringBuffer, "当前为副机，主机Ip=" + OfflineUtils.getOfflineHost() + " 连接主机状态=" + OfflineUtils.isOfflineConnect());
        }

        DeviceLogUtils.packageLog(stringBuffer, "设备厂家='" + SSDeviceManager.DEVICE_COMPANY + "' 设备型号='" + SSDeviceManager.DEVICE_MODEL + "' 版本信息=" + AppInfoUtils.VERSION_NAME + "(" + AppInfoUtils.VERSION_CODE + ")");

        SSDeviceManager ssDeviceManager = SSDeviceManager.getInstance();

        // Each printer flag is true only when its action object exists and reports isCanTask; a
        // missing action counts as false.
        BaseAction inTicketAction = ssDeviceManager.getInTicketAction();
        boolean hasInTicket = false;
        if (inTicketAction != null) {
            hasInTicket = inTicketAction.isCanTask();
        }
        deviceStateParams.setHasInTicket(hasInTicket);
        BaseAction labelAction = ssDeviceManager.getUSBLabelAction();
        boolean hasUsbLabel = false;
        if (labelAction != null) {
            hasUsbLabel = labelAction.isCanTask();
        }
        deviceStateParams.setHasUsbLabel(hasUsbLabel);
        BaseAction usbAction = ssDeviceManager.getUsbTicketAction();
        boolean hasUsbTicket = false;
        if (usbAction != null) {
            hasUsbTicket = usbAction.isCanTask();
        }
        deviceStateParams.setHasUsbTicket(hasUsbTicket);
        BluetoothTicketPrint blAction = ssDeviceManager.getBluetoothTicketAction();
        boolean hasBluetoothTicket = false;
        if (blAction != null) {
            hasBluetoothTicket = blAction.isCanTask();
        }
        deviceStateParams.setHasBluetoothTicket(hasBluetoothTicket);
        // A missing Bluetooth address is sent as an empty string instead of null; the label
        // address below is handled the same way.
        String blTicket = SSAppConfig.getDeviceConfig().getBlTicket();
        if (blTicket == null) {
            blTicket = "";
        }
        deviceStateParams.setBluetoothTicketAddress(blTicket);
        //蓝牙标签
        BluetoothLabelPrint blLabelAction = ssDeviceManager.getBluetoothLabelAction();
        boolean hasBluetoothLabel = false;
        if (blLabelAction != null) {
            hasBluetoothLabel = blLabelAction.isCanTask();
        }
        deviceStateParams.setHasBluetoothLabel(hasBluetoothLabel);
        String blLabel = SSAppConfig.getDeviceConfig().getBlLabel();
        if (blLabel == null) {
            blLabel = "";
        }
        deviceStateParams.setBluetoothLabelAddress(blLabel);

        //是否通过局域网取打印
        boolean isServer = SocketClientManager.getInstance().isServer();
        SocketClientManager socketClientManager = SocketClientManager.getInstance();
        boolean isClient = socketClientManager.isClient();

        deviceStateParams.setTicketInternet(isServer || isClient);

        // Server mode is tested first, so a device reporting both roles is recorded as type 1.
        // Type 2 is client mode, and type 0 means no LAN printing.
        if (isServer) {
            deviceStateParams.setTicketType(1);
            DeviceLogUtils.packageLog(stringBuffer, " 当前为打印主机模式");
        } else if (isClient) {
            deviceStateParams.setTicketType(2);
            deviceStateParams.setCenterHost(socketClientManager.getCenterIp());
            deviceStateParams.setCenterConnect(socketClientManager.isConnectServer());
            DeviceLogUtils.packageLog(stringBuffer, " 当前为打印副机模式 ，中心ip=" + deviceStateParams.getCenterHost());
        } else {
            deviceStateParams.setTicketType(0);
            DeviceLogUtils.packageLog(stringBuffer, " 当前为打印直连打印机模式");
        }

        //网口打印机信息
        List<NetworkTicketPrint> netTicketPrints = new ArrayList<>(ssDeviceManager.getNetTicketActions().values());
        // Emptied before refilling, so a network printer that is no longer registered drops out of
        // the snapshot instead of lingering from an earlier call.
        deviceStateParams.getNetTicketStateParams().clear();
        NetPrintStatusManager statusManager = NetPrintStatusManager.getInstance();
        statusManager.getStartPingTime();
        if (!netTicketPrints.isEmpty()) {
            for (NetworkTicketPrint netTicketPrint : netTicketPrints) {
                // Null map values are skipped instead of being added as empty entries.
                if (netTicketPrint == null) {
                    continue;
                }
                deviceStateParams.getNetTicketStateParams().add(new DeviceStateParams.NetTicketStateParams(netTicketPrint.getTermId(), netTicketPrint.getHost(), statusManager.getUploadPrintState(netTicketPrint)));
            }
        }


        //  检查存储空间是否够用
        DeviceLogUtils.packageLogStart(stringBuffer, "App设备使用情况");
        ResourceDetectionToolManager resourceDetectionToolManager = ResourceDetectionToolManager.getInstance();
        StorageMemoryUseInfoBean storageInfo = null;

        storageInfo = resourceDetectionToolManager.getStorageMemory(CustomApplicaiton.applicaiton);

        // When the storage read fails, only a log line is written, and deviceInfo keeps whatever
        // data an earlier snapshot put there.
        if (storageInfo != null) {
            deviceStateParams.deviceInfo.setData(storageInfo);

            // Used space is the total minus the available space. For example, 32 GB total with 20
            // GB available logs 12 GB used.
            long used = storageInfo.dataTotalSize - storageInfo.dataAvailableSize;
            long available = storageInfo.dataAvailableSize;
            long total = storageInfo.dataTotalSize;

            StringBuffer sb = new StringBuffer();

            sb.append("【存储空间】已用/可用/总数：").append(FileUtils.formetFileSize(used))
                    .append(" / ")
                    .append(FileUtils.formetFileSize(available))
                    .append(" / ")
                    .append(FileUtils.formetFileSize(total))
                    .append(" ")
                    .append(storageInfo.sdUseRate);


            DeviceLogUtils.packageLog(stringBuffer, sb.toString());

            // Low storage is reported to the app through an EventBus message as well as the log.
            if (!storageInfo.isVaildStore) {
                DeviceLogUtils.packageLog(stringBuffer, "【存储空间警告不足】");
                EventBusHelp.post(new BaseMessage(MessageType.STORE_INVAILED));
            }
        } else {
            DeviceLogUtils.packageLog(stringBuffer, "【存储空间信息读取失败】");
        }
        // 检测app内存占用
        Runtime runtime = Runtime.getRuntime();
        StringBuffer running = new StringBuffer();
        running.append("【内存情况】App已用/App可用/空闲内存/总内存：");
        // In order, the values are the heap in use (total minus free), the heap currently
        // allocated, its free part and the maximum heap the runtime allows.
        running.append(FileUtils.formetFileSize((runtime.totalMemory() - runtime.freeMemory()))).append(" / ");
        running.append(FileUtils.formetFileSize(runtime.totalMemory())).append(" / ");
        running.append(FileUtils.formetFileSize(runtime.freeMemory())).append(" / ");
        running.append(FileUtils.formetFileSize(runtime.maxMemory()));

        DeviceLogUtils.packageLog(stringBuffer, running.toString());

        // Warns when the remaining heap, max minus used, is at most 3 MiB (3 × 1024 × 1024 bytes).
        // With max 256 MiB and 254 MiB used, the 2 MiB left triggers the warning. It is only
        // logged; no event is posted.
        if (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()) <= 3145728L) {
            DeviceLogUtils.packageLog(stringBuffer, "【内存使用警告不足】");
        }

        // The entire reused params object is serialized, including the fields carried over from
        // earlier snapshots.
        String json = ObjectJsonMapper.toJson(deviceStateParams);

        DeviceMonitorModel model = new DeviceMonitorModel(json);

        //存数据库
        SqliteProductManager.getInstance().saveOrUpdateDeviceMonitorModel(model);

        DeviceLogUtils.packageLogEnd(stringBuffer);


        // Logs the full snapshot JSON at debug level on each call.
        XLog.d(TAG + "json =" + json);
    }


    private DeviceStateParams deviceStateParams;


    /**
     * Sends the model as JSON parameters asynchronously with no callback, so this method neither
     * waits for nor reads the response.
     */
    public void syncAlipayTouchDeviceInfo(AlipayDeviceModel model) {
        HttpParams params = HttpUtils.getHttpParamJSON(model);
        HttpUtils.asyncWithUri(HttpUri.SYNC_ALIPAY_DEVICE_INFO, params, null);
    }
}
