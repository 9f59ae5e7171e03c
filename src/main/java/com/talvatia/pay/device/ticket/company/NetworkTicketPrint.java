/*
 * Ticket and label printer reached over TCP through MinaTcpClient. setHost splits the address into
 * host and port and drops any open connection when either one changes. workPrint saves a record,
 * turns the bean into bytes with toBytes, writes them, and closes the connection after each job,
 * reporting code 0, 2 or 6. openCashBox follows the same write-then-close pattern.
 */
package com.talvatia.pay.device.ticket.company;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.socket.MinaTcpClient;
import com.talvatia.pay.device.ticket.AbstractTicketAction;
import com.talvatia.pay.device.utils.ByteUtil;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 网口打印机：指令经 socket（默认端口 9100，地址可写成 ip:port）发给打印机
 * <p>
 * 小票转为 ESC/POS（或 STAR）指令，标签直接发送标签指令。
 */
public class NetworkTicketPrint extends AbstractTicketAction {

    public static final int DEFAULT_PORT = 9100;

    private final String id;
    private String host;
    private int port = DEFAULT_PORT;
    private PrintDeviceModel printDeviceModel;
    private MinaTcpClient client;

    public NetworkTicketPrint(PrintDeviceModel printDeviceModel) {
        this(printDeviceModel.getUUID(), printDeviceModel.getPrintIp());
        this.printDeviceModel = printDeviceModel;
    }

    public NetworkTicketPrint(String id, String host) {
        this.id = id;
        setHost(host);
    }

    /**
     * 地址，可带端口
     */
    public synchronized void setHost(String address) {
        // Null becomes the empty string, which isCanTask treats as no printer.
        String newHost = address == null ? "" : address.trim();
        int newPort = DEFAULT_PORT;
        int colon = newHost.lastIndexOf(':');
        if (colon > 0) {
            try {
                newPort = Integer.parseInt(newHost.substring(colon + 1));
                newHost = newHost.substring(0, colon);
            } catch (NumberFormatException e) {
                // When the text after the colon is not a number, as in "printer:abc", the whole
                // string stays the host.
                newPort = DEFAULT_PORT;
            }
        }
        // Closing on a change makes the next write use a client for the new address. In the
        // constructor, client is still null, so this does nothing.
        if (!newHost.equals(host) || newPort != port) {
            close();
        }
        host = newHost;
        port = newPort;
    }

    /**
     * 打印机列表重新加载后换上新的设置（地址随之更新）
     */
    public synchronized void setPrintDeviceModel(PrintDeviceModel printDeviceModel) {
        this.printDeviceModel = printDeviceModel;
        setHost(printDeviceModel.getPrintIp());
    }

    public String getId() {
        return id;
    }

    /**
     * 地址，端口不是默认端口时带端口
     */
    public String getHost() {
        return port == DEFAULT_PORT ? host : host + ":" + port;
    }

    public String getTermId() {
        // Uses the model's terminal serial number when a model is set, otherwise the id.
        return printDeviceModel == null ? id : printDeviceModel.getTmSerialNo();
    }

    public PrintDeviceModel getPrintDeviceModel() {
        return printDeviceModel;
    }

    /**
     * 小票或标签转为要发送的字节
     */
    protected byte[] toBytes(TicketPrintBean bean) {
        // Precedence: a non-empty stored hex ESC command first, then raw label bytes, then a
        // command built from the bean.
        if (bean.getDbTicketModel() != null && !TextUtils.isEmpty(bean.getDbTicketModel().getEscCmd())) {
            return ByteUtil.hexStr2bytes(bean.getDbTicketModel().getEscCmd());
        }
        if (bean.isLabelCmd()) {
            return bean.getLabelCmd().getCmdBytes();
        }
        // The bean's own printer model wins; otherwise the model from the device settings picks
        // the command set.
        String tmModel = bean.getTmModel() == null ? SSAppConfig.getDeviceConfig().getTicketCompany() : bean.getTmModel();
        ESCCommand command = ESCTicketHelps.print(bean, SSAppConfig.getTicketConfig().isBuzzerSwitch(), tmModel, null, false);
        return WriteUtils.getBytes(command.getCommands(), command.getSize(), bean.getPrintCount());
    }

    @Override
    public synchronized void workPrint(TicketPrintBean bean) throws DeviceException {
        PrintUtils.savePrintRecord(bean);
        StringBuffer sb = new StringBuffer();
        DeviceLogUtils.packageLogStart(sb, "网口打印 " + host + ":" + port + " actionId=" + bean.getActionId() + " beanId=" + bean.getBeanId());
        // An empty host means no printer is configured, so the job gets code 2 without any
        // connection attempt.
        if (!isCanTask()) {
            DeviceLogUtils.packageLogEnd(sb, "未设置打印机地址");
            notifyAction(2, I18nUtils.getString(R.string.xiao_piao_da_yin_ji_bu_cun_zai), bean);
            return;
        }
        byte[] bytes = toBytes(bean);
        if (bytes == null || bytes.length == 0) {
            DeviceLogUtils.packageLogEnd(sb, "打印指令为空");
            notifyAction(6, I18nUtils.getString(R.string.xiao_piao_da_yin_ji_da_yin_shi_bai_dqing_jian_cha_hou_zhong_shi), bean);
            return;
        }
        // The client object is kept across jobs; only its connection is closed after each one.
        if (client == null) {
            client = new MinaTcpClient(host, port);
        }
        boolean written = WriteUtils.write(sb, client, bytes);
        // 每张小票后断开，打印机可以接受其他收银机的连接
        client.close();
        // Beans that carry a stored ticket model are also marked as succeeded.
        if (written) {
            if (bean.getDbTicketModel() != null) {
                PrintUtils.successTicketModel(getClass().getSimpleName(), bean);
            }
            DeviceLogUtils.packageLogEnd(sb, "发送成功 " + bytes.length + " 字节");
            notifyAction(0, I18nUtils.getString(R.string.xiao_piao_da_yin_cheng_gong), bean);
        } else {
            DeviceLogUtils.packageLogEnd(sb, "发送失败");
            notifyAction(6, I18nUtils.getString(R.string.wang_luo_yi_chang_dda_yin_shi_bai), bean);
        }
    }

    /**
     * 试连接一次
     */
    @Override
    public synchronized void open() {
        // Only probes reachability with a throwaway client and keeps no connection; workPrint
        // makes its own.
        if (!isCanTask()) {
            notifyOpen(false, host);
            return;
        }
        MinaTcpClient test = new MinaTcpClient(host, port);
        test.reconnect();
        notifyOpen(test.isConnected(), host + ":" + port);
        test.close();
    }

    @Override
    public synchronized void close() {
        // Nulling the client makes the next job build a fresh one for the current host and port.
        if (client != null) {
            client.close();
            client = null;
        }
    }

    @Override
    public boolean isCanTask() {
        return !TextUtils.isEmpty(host);
    }

    @Override
    public DeviceConnectType getDeviceConnectType() {
        return DeviceConnectType.NETWORK;
    }

    @Override
    public synchronized void openCashBox() {
        if (!isCanTask()) {
            return;
        }
        if (client == null) {
            client = new MinaTcpClient(host, port);
        }
        // No log buffer is passed and the result is ignored, so a failed cash box write goes
        // unreported here.
        WriteUtils.write(null, client, ESCTicketHelps.openCashBox(SSAppConfig.getDeviceConfig().getTicketCompany()));
        client.close();
    }
}
