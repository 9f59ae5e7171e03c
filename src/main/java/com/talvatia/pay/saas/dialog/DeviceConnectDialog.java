/*
 * Shows a full-window status panel with rows for the host link, the local network, the receipt
 * printer, the label printer and order push, and rebuilds those rows on every updateData call.
 * initView wires the adapter, builds the rows once and registers a NetworkConnectManager callback
 * that posts updateData to the list view. It also turns on LMAppConfig ping-host checking, and
 * dismiss undoes both before closing. Row clicks and action-button clicks are routed by each row's
 * key: key 2 edits the ping IP, and key 1 opens the host dialog or switches servers after menu
 * verification. The list field is shared by updateData, the adapter and onItemClick.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.dialog.devicestatus.DeviceModel;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.DeviceConnectAdapter;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.NetworkConnectManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询设备状态
 *
 * @DESC 查看设备状态
 */
public class DeviceConnectDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    TextView titleTv;
    ListView listView;
    /**
     * Cleared and refilled by each updateData call and indexed by click position in onItemClick,
     * so positions always refer to the rows from the latest rebuild.
     */
    List<DeviceModel> list = new ArrayList<>(8);
    DeviceConnectAdapter adapter;

    public DeviceConnectDialog() {
        // Fields from the base dialog: this dialog takes the full window and turns keyboard
        // handling off.
        isFullWindow = true;
        isCanKeyBoard = false;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.titleTv);
        listView = findViewById(R.id.listView);
        adapter = new DeviceConnectAdapter(getContext());
        listView.setAdapter(adapter);
        // Clicks on a row's action button come through the adapter and go to onActionClick, while
        // taps on the row itself go through onItemClick below.
        adapter.setOnDeviceItemListener(new DeviceConnectAdapter.OnDeviceItemListener() {
            @Override
            public void onItemClick(DeviceModel model) {
                onActionClick(model);
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(this);
        // Builds the rows at once so the panel has content before the first network callback
        // arrives.
        updateData();
        NetworkConnectManager.getInstance().setCallback(new Callback() {
            @Override
            public void onCallback(boolean isSuccess, String status, Object data) {
                // Posting to the list view runs the rebuild on the UI thread, whatever thread the
                // callback comes from, because updateData sets adapter data and the title text.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateData();
                    }
                });
            }
        });
        // Paired with updatePingHost(false) in dismiss.
        LMAppConfig.updatePingHost(true);
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_device_connect_layout;
    }

    private void changePingIp() {
        // Pre-fills the current ping IP and stores data.toString() on confirm, so the callback
        // needs non-null data. No rebuild happens here, so the row shows the new target only on a
        // later refresh.
        new InputDeviceDialog(I18nUtils.getString(R.string.pei_zhi_wang_luo_jian_ce_ip), NetworkConnectManager.getInstance().getPingIp(), new Callback() {
            @Override
            public void onCallback(boolean isSuccess, String status, Object data) {
                NetworkConnectManager.getInstance().setPingIp(data.toString());
            }
        }).show();
    }

    private void updateData() {
        // Clearing first makes each call a full rebuild, so repeated refreshes never add duplicate
        // rows.
        list.clear();
        //如果是主机，就不允许切换（第一行：主机连接状态）
        if (!OfflineUtils.isOfflineServer()) {
            // Key 1 marks the host row that both click handlers match on. The row is added only
            // when this device is not the offline server, so on a host the first row is the
            // network row.
            DeviceModel hostDeviceModel = new DeviceModel(1);
            hostDeviceModel.setConnected(OfflineUtils.isConnectOffline());
            SpannableStringBuilder ssb_describe = new SpannableStringBuilder();
            ssb_describe.append(I18nUtils.getString(R.string.zhu_ji_ip));
            ssb_describe.append(OfflineUtils.getOfflineHost());
            ssb_describe.append("\t");
            ssb_describe.append(I18nUtils.getString(OfflineUtils.isConnectOffline() ? R.string.li_xian_lian_jie_chang_tong : R.string.li_xian_lian_jie_yi_chang));
            StringHelp.hignStr(ssb_describe, I18nUtils.getString(R.string.ttdian_ji_ke_xiu_gai_zhu_ji_ip), Color.RED, 12, true);
            hostDeviceModel.setDescription(ssb_describe);
            hostDeviceModel.setActionText(I18nUtils.getString(R.string.qie_huan_wei_zhu_ji));
            list.add(hostDeviceModel);
        }
        //第二行：本机网络状态
        DeviceModel localDeviceModel = new DeviceModel(2);
        NetworkConnectManager networkConnectManager = NetworkConnectManager.getInstance();
        // The network counts as normal whenever NetworkConnectManager has not flagged a server
        // error; the ping time does not affect this flag.
        boolean isNetworkOk = !networkConnectManager.isServerError();
        localDeviceModel.setConnected(isNetworkOk);
        StringBuffer description = new StringBuffer();
        description.append(I18nUtils.getString(isNetworkOk ? R.string.network_normal : R.string.wang_luo_bu_zheng_chang));
        double pingTm = networkConnectManager.getPingTm();
        // A negative ping time means there is no measurement, so the latency text is left off. For
        // example, with pingTm 35.0 the text becomes the status label, then the delay label, then
        // 35.0, then the millisecond label.
        if (pingTm >= 0) {
            description.append(I18nUtils.getString(R.string.yan_chi) + pingTm + I18nUtils.getString(R.string.hao_miao));
        }
        localDeviceModel.setDescription(description.toString());
        list.add(localDeviceModel);
        //第三行：打印小票状态
        SSDeviceManager deviceManager = SSDeviceManager.getInstance();
        // Assigned inside the printer conditions below and reused in the description text, so it
        // holds the MAC of whichever Bluetooth printer matched last.
        String mac;
        //优先蓝牙小票机：蓝牙小票机存在并且设备配置了小票机mac
        if (deviceManager.getBluetoothTicketAction() != null && !TextUtils.isEmpty((mac = SSAppConfig.getDeviceConfig().getBlTicket()))) {
            DeviceModel ticketModel = new DeviceModel();
            // The MAC is shown only when the Bluetooth receipt printer cannot take a task, as a
            // hint about which device is missing.
            ticketModel.setConnected(deviceManager.getBluetoothTicketAction().isCanTask());
            ticketModel.setDescription(ticketModel.isConnected() ?
                    I18nUtils.getString(R.string.lan_ya_xiao_piao_da_yin_ji_zheng_chang) : (I18nUtils.getString(R.string.lan_ya_xiao_piao_da_yin_ji_wei_lian_jie_q) + mac + "）"));
            list.add(ticketModel);
        } else {
            // Used when there is no Bluetooth receipt action or no receipt MAC is configured;
            // status then comes from the USB ticket task.
            DeviceModel ticketModel = new DeviceModel();
            ticketModel.setConnected(deviceManager.getTicketTask().isCanTask());
            ticketModel.setDescription(I18nUtils.getString(ticketModel.isConnected() ? R.string.usbxiao_piao_zheng_chang : R.string.usbxiao_piao_wei_pei_zhi_huo_lian_jie_yi_chang));
            list.add(ticketModel);
        }

        //第四行：标签打印机状态
        if (deviceManager.getBluetoothLabelAction() != null && !TextUtils.isEmpty((mac = SSAppConfig.getDeviceConfig().getBlLabel()))) {
            DeviceModel ticketModel = new DeviceModel();
            // Unlike the receipt row, the label row appends the MAC in both states.
            ticketModel.setConnected(deviceManager.getBluetoothLabelAction().isCanTask());
            String result = ticketModel.isConnected() ? I18nUtils.getString(R.string.biao_qian_ji_zheng_chang) : I18nUtils.getString(R.string.biao_qian_ji_wei_pei_zhi_huo_lian_jie_yi_chang);
            ticketModel.setDescription(result + "(" + mac + ")");
            list.add(ticketModel);
        } else {
            // Used when there is no Bluetooth label action or no label MAC is configured; status
            // then comes from the USB label action.
            DeviceModel ticketModel = new DeviceModel();
            ticketModel.setConnected(deviceManager.getUSBLabelAction().isCanTask());
            ticketModel.setDescription(ticketModel.isConnected() ? I18nUtils.getString(R.string.biao_qian_ji_zheng_chang) : I18nUtils.getString(R.string.biao_qian_ji_wei_pei_zhi_huo_lian_jie_yi_chang));
            list.add(ticketModel);
        }
        //第五行：订单推送，检查MQTT连接状态
        {
            // The order-push row reflects only whether the MQTT client reports a connection at the
            // moment of the rebuild.
            DeviceModel mQTTModel = new DeviceModel();
            MQTTManager mqttManager = MQTTManager.getInstance();
            boolean isConn = mqttManager.isConnected();
            mQTTModel.setConnected(isConn);
            mQTTModel.setDescription(I18nUtils.getString(isConn ? R.string.ding_dan_tui_song_zheng_chang : R.string.ding_dan_tui_song_yi_chang));
            list.add(mQTTModel);
        }
        // Hands the rebuilt list to the adapter after all rows are in place.
        adapter.setDataList(list);
        //更新主机信息
        String currIp = FUNetworkUtils.getBestIp();
        // With no usable IP, the title shows the not-networked label instead of an empty value.
        currIp = TextUtils.isEmpty(currIp) ? I18nUtils.getString(R.string.wei_lian_wang) : currIp;
        // The title prefix comes from isOfflineServer, the same check that decides whether the
        // host row exists.
        titleTv.setText(I18nUtils.getString(OfflineUtils.isOfflineServer() ? R.string.zhu_ji : R.string.fu_ji) + I18nUtils.getString(R.string.she_bei_zhuang_tai_ben_ji_ip) + currIp + "）");
    }

    @Override
    public void dismiss() {
        // Stops ping-host checking and detaches the refresh callback before closing, so network
        // events no longer touch this dialog's views.
        LMAppConfig.updatePingHost(false);
        NetworkConnectManager.getInstance().setCallback(null);
        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Drops rapid repeat taps so a double tap cannot open two sub-dialogs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        DeviceModel model = list.get(position);
        switch (model.getKey()) {
            case 2://pingip
                changePingIp();
                break;
            case 1:
                // Refreshes the rows when the host dialog closes, so a changed host IP or link
                // state shows at once.
                OffineHostDialog offineHostDialog = new OffineHostDialog(true);
                offineHostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateData();
                    }
                });
                offineHostDialog.show();
                break;
        }
    }

    /**
     * 操作按钮的点击事件
     *
     * @param deviceModel
     */
    private void onActionClick(DeviceModel deviceModel) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (deviceModel.getKey()) {
            case 1:
                // Switching to the local server happens only after menu verification passes; a
                // refusal returns without doing anything.
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.CHANGE_LOCAL_SERVER, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean isVerify, String status, VerifyMenuModel data) {
                        if (!isVerify) {
                            return;
                        }
                        onChangeServer();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void onChangeServer() {
        // On failure the dialog shows the server message and stays open; on success it shows a
        // success toast and closes through dismiss, which also runs the cleanup above.
        AppWorkManager.getInstance().onChangeLocalServer(new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                AppInfoUtils.toast(I18nUtils.getString(R.string.toast_operation_success));
                dismiss();
            }
        });
    }

}
