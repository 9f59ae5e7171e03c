/*
 * Drives a YQSH POS over a serial port. send frames each request into a packet, writes it on a
 * single-thread executor and starts a ten-second no-answer timer on the handler. Serial bytes are
 * posted to the handler thread, joined into whole packets by onSerialData and read by onPacket
 * according to pendingTc, the type of the last request. An accepted consume or refund starts
 * polling with query requests while the POS answers 9252, up to MAX_QUERY_COUNT, after which a
 * cancel is sent. Only one request is outstanding at a time, since each send overwrites pendingTc
 * and restarts the timer.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.serialPort.work.SerialPortWork;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.yqsh.PosModels;
import com.talvatia.pay.saas.thirdPay.yqsh.UnifiedPosHandler;
import com.talvatia.pay.translate.I18nUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * YQSH 统一POS（串口）：请求包 0xEE、长度、流水号、TC、两个保留字节、数据，长度计流水号之后的字节；
 * 应答交给 UnifiedPosHandler 解析。消费(3)与退款(8)申请成功后按交易序号查询(6)结果。
 */
public class YqshPayWork extends AbstractHttpPayWork {

    /**
     * Used when the configured baud rate is missing or not a number.
     */
    private static final int DEFAULT_BAUD_RATE = 9600;
    /**
     * Transaction codes go into byte 3 of each packet and are kept in pendingTc to decide how the
     * answer is read.
     */
    static final byte TC_HANDSHAKE = 1;
    static final byte TC_CONSUME = 3;
    static final byte TC_CANCEL = 5;
    static final byte TC_QUERY = 6;
    static final byte TC_REFUND = 8;
    /** 应答等待时间，超时按通讯中断处理 */
    private static final long ANSWER_TIMEOUT_MS = 10 * 1000L;
    /** 交易中(9252)时最多查询次数 */
    private static final int MAX_QUERY_COUNT = 12;
    /**
     * Posted by send and removed by onPacket or release; if it fires, the POS is reported as not
     * answering.
     */
    private static final int MSG_NO_ANSWER = 101;

    private final UnifiedPosHandler posHandler = new UnifiedPosHandler();
    /**
     * A single thread keeps packet writes in send order and off the handler thread.
     */
    protected final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private SerialPortWork serialPortWork;
    /**
     * Holds bytes received after the last complete packet until the rest of the next one arrives;
     * it is reset whenever a new port is opened.
     */
    private byte[] cacheBytes = new byte[0];
    /**
     * Incremented before each packet, so the first one carries 1; as a byte it wraps from 127 to
     * -128 and repeats every 256 packets.
     */
    private byte packetSno;
    /** 等待应答的请求类型 */
    private byte pendingTc;
    /** 当前交易（消费或退款）的序号 */
    private int transSno;
    private int queryCount;
    /** 取消交易后报出的原因，为空时用 POS 的应答说明 */
    private String cancelReason;

    public YqshPayWork() {
    }

    public YqshPayWork(Context context) {
        this.context = context;
    }

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_YQSH;
    }

    @Override
    protected void onWorkQueryPos() {
        if (openPos()) {
            send(TC_HANDSHAKE, new byte[0]);
        }
    }

    @Override
    protected void onWorkPay() {
        if (!openPos()) {
            return;
        }
        showPosWaitDialog();
        // The new number also becomes the order's transaction id, which a later refund or detail
        // query parses back.
        transSno = newTransSno();
        payParams.transactionId = String.valueOf(transSno);
        // Consume data is six big-endian bytes: the two-byte transaction number, then the
        // four-byte amount. For example, number 0x1234 and amount 500 give 12 34 00 00 01 F4.
        send(TC_CONSUME, ByteBuffer.allocate(6).putShort((short) transSno).putInt((int) payParams.payAmt).array());
    }

    @Override
    protected void onWorkRefund() {
        if (!checkTransactionId() || !openPos()) {
            return;
        }
        showPosWaitDialog();
        transSno = newTransSno();
        // Refund data is eight bytes: the new number, then the original number parsed from
        // transactionId, which must be a decimal string, then the amount.
        send(TC_REFUND, ByteBuffer.allocate(8).putShort((short) transSno)
                .putShort((short) Integer.parseInt(payParams.transactionId)).putInt((int) payParams.payAmt).array());
    }

    @Override
    protected void onWorkDetail() {
        if (!checkTransactionId() || !openPos()) {
            return;
        }
        // Queries the stored transaction directly, without the accept step. A 9252 answer is only
        // retried if isStartQuery is already set.
        transSno = Integer.parseInt(payParams.transactionId);
        send(TC_QUERY, ByteBuffer.allocate(2).putShort((short) transSno).array());
    }

    /**
     * 申请成功后查询交易结果；查询次数用完则取消交易，POS 应答后报超时
     */
    @Override
    protected void onWorkQuery() {
        // The pre-increment lets queries 1 through 12 go out; the 13th call sends a cancel
        // instead, and its answer is reported with the timeout text.
        if (++queryCount > MAX_QUERY_COUNT) {
            cancelReason = I18nUtils.getString(R.string.chao_shi);
            send(TC_CANCEL, new byte[0]);
            return;
        }
        send(TC_QUERY, ByteBuffer.allocate(2).putShort((short) transSno).array());
    }

    /**
     * 等待中取消：通知 POS 取消交易，其应答结束本次操作
     */
    @Override
    public void onStopPay() {
        super.onStopPay();
        if (onThirdPayListener == null) {
            return;
        }
        // Clearing isStartQuery stops a 9252 answer from scheduling another query. A null reason
        // makes the cancel answer report the POS's own message.
        isStartQuery = false;
        cancelReason = null;
        send(TC_CANCEL, new byte[0]);
    }

    @Override
    public void release() {
        // Removing the timer first keeps a late no-answer message from reporting an error after
        // release.
        handler.removeMessages(MSG_NO_ANSWER);
        super.release();
        closePos();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_NO_ANSWER) {
            notifyError(null, I18nUtils.getString(R.string.tong_xun_zhong_duan));
            return true;
        }
        return super.handleMessage(msg);
    }

    private boolean checkTransactionId() {
        if (TextUtils.isEmpty(payParams.transactionId)) {
            notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
            return false;
        }
        return true;
    }

    private int newTransSno() {
        // The millisecond remainder modulo 0xFFFF is 0 to 65534, so the result is 1 to 65535. It
        // is never 0 and fits the two unsigned bytes the packets use.
        return (int) (System.currentTimeMillis() % 0xFFFF) + 1;
    }

    /**
     * 打开串口，失败时报错
     */
    protected boolean openPos() {
        if (posSettingModel == null || TextUtils.isEmpty(posSettingModel.getSerialPath())) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        if (serialPortWork != null && serialPortWork.isConnected()) {
            return true;
        }
        int baudRate = DEFAULT_BAUD_RATE;
        try {
            // A null or non-numeric setting throws here, and the default stays in place.
            baudRate = Integer.parseInt(posSettingModel.getBaudRate().trim());
        } catch (Exception e) {
            XLog.w(TAG + " 波特率配置非法，使用默认值 9600");
        }
        // Leftover bytes from an earlier connection must not be joined to the new port's first
        // data.
        cacheBytes = new byte[0];
        serialPortWork = new SerialPortWork();
        // Received bytes are posted to the handler, so buffering and onPacket run on one thread.
        if (!serialPortWork.connect(posSettingModel.getSerialPath(), baudRate, data -> handler.post(() -> onSerialData(data)))) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.chuan_kou_da_kai_shi_bai_b) + posSettingModel.getSerialPath());
            return false;
        }
        return true;
    }

    protected void closePos() {
        if (serialPortWork != null) {
            serialPortWork.close();
            serialPortWork = null;
        }
    }

    /**
     * 组包并发送，等待应答
     */
    private void send(byte tc, byte[] data) {
        // Set before writing so the answer is read as belonging to this request; a later send
        // replaces it.
        pendingTc = tc;
        // Layout is 0xEE, length, sequence number, TC, two reserved bytes left at 0, then data.
        // The length byte counts everything after itself, so six bytes of consume data give a
        // twelve-byte packet with length 10.
        byte[] packet = new byte[6 + data.length];
        packet[0] = (byte) 0xEE;
        packet[1] = (byte) (4 + data.length);
        packet[2] = ++packetSno;
        packet[3] = tc;
        System.arraycopy(data, 0, packet, 6, data.length);
        XLog.d(TAG + " send=" + Convert.bytesToHexString(packet, " "));
        // Only one timer is pending at a time; each send restarts the ten-second wait.
        handler.removeMessages(MSG_NO_ANSWER);
        handler.sendEmptyMessageDelayed(MSG_NO_ANSWER, ANSWER_TIMEOUT_MS);
        write(packet);
    }

    protected void write(byte[] packet) {
        // The port is captured now, so a queued write still uses it if closePos clears the field.
        // With no port the packet is dropped, and the timer later reports the interruption.
        SerialPortWork port = serialPortWork;
        if (port != null) {
            writeExecutor.execute(() -> port.write(packet));
        }
    }

    /**
     * 串口数据可能分段到达：拼接到一个完整的包（0xEE 开头，共 2 + 长度 字节）再处理
     */
    private void onSerialData(byte[] data) {
        // Worked case: with an empty cache, data 00 EE 04 A B loses the leading 00, and EE 04 A B
        // needs 2 + 4 = 6 bytes, so it is cached. The next data C D EE makes EE 04 A B C D EE. The
        // first six bytes become a packet, and EE is cached and checked again by the recursive
        // call.
        byte[] buffer = Arrays.copyOf(cacheBytes, cacheBytes.length + data.length);
        System.arraycopy(data, 0, buffer, cacheBytes.length, data.length);
        int start = 0;
        // Bytes before the first 0xEE are discarded, since a packet can only start there.
        while (start < buffer.length && buffer[start] != (byte) 0xEE) {
            start++;
        }
        buffer = Arrays.copyOfRange(buffer, start, buffer.length);
        // The length byte is read unsigned; with fewer than two bytes the length is not yet known.
        if (buffer.length < 2 || buffer.length < 2 + (buffer[1] & 0xFF)) {
            cacheBytes = buffer;
            return;
        }
        int size = 2 + (buffer[1] & 0xFF);
        cacheBytes = Arrays.copyOfRange(buffer, size, buffer.length);
        onPacket(Arrays.copyOf(buffer, size));
        // One read can hold more than one packet, so the remainder is parsed again with no new
        // data.
        if (cacheBytes.length > 0) {
            onSerialData(new byte[0]);
        }
    }

    /**
     * 处理 POS 的应答包
     */
    protected void onPacket(byte[] packet) {
        XLog.d(TAG + " answer=" + Convert.bytesToHexString(packet, " "));
        // Any answer, even an error, stops the no-answer timer.
        handler.removeMessages(MSG_NO_ANSWER);
        PosModels.PosResult result = posHandler.processPosResponse(packet);
        // A cancel answer always ends the operation as an error, whatever the POS reports. It uses
        // the timeout text when onWorkQuery sent the cancel.
        if (pendingTc == TC_CANCEL) {
            notifyError(null, cancelReason != null ? cancelReason : result.message);
            return;
        }
        if (!result.success) {
            // 交易中：继续查询
            if (pendingTc == TC_QUERY && "9252".equals(result.code) && isStartQuery) {
                startQueryPay();
                return;
            }
            notifyError(result.code, result.message);
            return;
        }
        // An accepted consume or refund only means the POS took the request: the dialog shows its
        // message, and polling begins with a fresh count.
        if (pendingTc == TC_CONSUME || pendingTc == TC_REFUND) {
            if (payPosWaitDialog != null) {
                payPosWaitDialog.updatePrompt(result.message);
            }
            queryCount = 0;
            isStartQuery = true;
            startQueryPay();
        } else if (pendingTc == TC_QUERY) {
            PosModels.TradeResult trade = (PosModels.TradeResult) result.data;
            // The answer must be for the transaction just queried; otherwise it is reported as
            // missing.
            if (trade == null || trade.transSno != transSno) {
                notifyError(null, I18nUtils.getString(R.string.jiao_yi_bu_cun_zai));
                return;
            }
            // For a payment, the id is rewritten from the POS's own number, which a refund later
            // sends as the original.
            if (payAction == ThirdPayAction.ORDER_PAY) {
                payParams.transactionId = String.valueOf(trade.transSno);
            }
            notifySuccess(trade);
        } else {
            // Handshake answers report the POS message as success.
            notifySuccess(result.message);
        }
    }
}
