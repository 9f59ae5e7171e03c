/*
 * Wraps an Apache MINA NIO connector as a TCP client for one host and port, and handles its
 * session events itself. reconnect builds the connector lazily and blocks until the connect
 * attempt ends. If the attempt failed, it disposes the connector so the next call starts fresh. A
 * client whose port equals SocketServerManager.PORT is the central-control link: it gets an
 * object-serialization codec, a writer-idle heartbeat and an STClientBean sent after connecting.
 * It also applies pushed ticket-state updates to the local ticket database. Connection changes are
 * reported to an optional OnSocketListener.
 */
package com.talvatia.pay.device.socket;

import android.text.TextUtils;

import com.talvatia.pay.device.socket.bean.STBaseBean;
import com.talvatia.pay.device.socket.bean.STClientBean;
import com.talvatia.pay.device.socket.bean.STTicketStateBean;
import com.talvatia.pay.device.socket.listener.KeepAliveMessageFactoryImpl;
import com.talvatia.pay.device.socket.listener.KeepAliveRequestTimeoutHandlerImpl;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DBTicketModel;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaTcpClient extends IoHandlerAdapter {
    private final static String TAG = "MinaTcpClient";

    private IoSession session;

    private IoConnector connector;

    /**
     * Connect timeout in milliseconds. Unless setTimeout was called, reconnect replaces it with
     * 5000 for the central port and 30000 otherwise.
     */
    public int timeout = 30 * 1000;
    public long usedTime = 0L;
    /**
     * Set once a message whose text form is longer than one character has been sent. It is reset
     * only when a new connector is built and is read only for logging.
     */
    private boolean isSended = false;
    private boolean customTimeout = false;
    protected String host;
    protected int port;
    private OnSocketListener onSocketListener;

    public MinaTcpClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Marks the value as explicit so reconnect keeps it. It reaches MINA only when a new connector
     * is created, because an existing connector keeps its earlier connect timeout.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
        this.customTimeout = true;
    }

    /**
     * An existing connector is reused, so the handler and filters are added only once per
     * connector.
     */
    public void reconnect() {
        if (connector == null) {
            connector = new NioSocketConnector();
            connector.setHandler(this);// 添加处理器
            if (!customTimeout) {
                timeout = isCenter() ? 5000 : 30000;
            }
            connector.setConnectTimeoutMillis(timeout);

            DefaultIoFilterChainBuilder chain = connector.getFilterChain();
            // The codec and heartbeat filters exist only on the central link; other clients get no
            // filters here.
            if (isCenter()) {
                chain.addLast("objectFilter", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
                // 开启心跳，只在中控开启心跳
                KeepAliveMessageFactoryImpl heartBeatFactory = new KeepAliveMessageFactoryImpl(false);
                KeepAliveRequestTimeoutHandlerImpl heartBeatHandler = new KeepAliveRequestTimeoutHandlerImpl();
                // The heartbeat fires when the session has not written for a while. MINA takes
                // these values in seconds: a request after 5 idle seconds, and 1 second to wait
                // for the answer.
                KeepAliveFilter kaf = new KeepAliveFilter(heartBeatFactory, IdleStatus.WRITER_IDLE, heartBeatHandler);
                kaf.setForwardEvent(true);// 设置是否forward到下一个filter
                kaf.setRequestInterval(5);// 设置心跳频率
                kaf.setRequestTimeout(1);// 设置心跳失效的超时时间
                chain.addLast("heartbeat", kaf);
            }

            isSended = false;
        }

        ConnectFuture future = connector.connect(new InetSocketAddress(host, port));// 建立连接
        try {
            // Blocks the calling thread until the attempt succeeds, fails or reaches the connect
            // timeout.
            future.awaitUninterruptibly();// 等待建立连接
            // On a failed attempt, MINA's getSession rethrows the connect error, which lands in
            // the catch below and is only logged.
            session = future.getSession();// 获取连接会话

            // Enables session.read() for callers of getSession, alongside the handler callbacks.
            session.getConfig().setUseReadOperation(true);

            // The central server receives an STClientBean straight after connecting.
            if (isCenter()) {
                STClientBean bean = new STClientBean();
                WriteUtils.write(null, this, bean);
            }
            Log.i(TAG, host + " 连接成功");
        } catch (Exception e) {
            Log.i(TAG, "   host  : " + host + "  port :  " + port + " 连接异常  " + e.getMessage());
        } finally {
            // A finished but failed attempt disposes the connector and nulls it, so the next
            // reconnect rebuilds it with the current timeout and filters.
            if (future.isDone() && !future.isConnected()) {
                connector.dispose();
                connector = null;
            }
        }
    }


    public IoSession getSession() {
        return session;
    }

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    /**
     * Disposes the connector only when a session exists, but always nulls both fields. Errors from
     * either step are printed and ignored.
     */
    public void close() {
        if (session != null) {
            try {
                session.closeNow();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                connector.dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        connector = null;
        session = null;
    }

    @Override
    public void sessionOpened(IoSession iosession) throws Exception {
        super.sessionOpened(iosession);
        Log.i(TAG,host+" 连接成功回调");
        //获得向session对话的config对象,该对象的操作可以完成对session的属性的控制
        SocketSessionConfig cfg = (SocketSessionConfig) iosession.getConfig();
        cfg.setKeepAlive(true);
        cfg.setSoLinger(0);
        if (onSocketListener != null) {
            onSocketListener.onConnectListener(true);
        }
    }

    @Override
    public void sessionClosed(IoSession iosession) throws Exception {
        super.sessionClosed(iosession);
        // 确保会话关闭
        try {
            // Closes the passed session again. Any error is printed, and the listener is still
            // told of the disconnect.
            iosession.closeNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, host + " 已经断开连接" + "  isSended: " + isSended);

        if (onSocketListener != null) {
            onSocketListener.onConnectListener(false);
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        Log.i(TAG, host + " read:" + message + "isCenter(): " + isCenter());
        // Only the central link parses messages; others are just logged. The cast assumes every
        // central message is an STBaseBean.
        if (isCenter()) {
            STBaseBean stBaseBean = (STBaseBean) message;
            Log.i(TAG, host + " type:" + stBaseBean.getType());
            switch (stBaseBean.getType()) {
                // Type 202: the ticket record found by fromId is updated only when its stored
                // state differs, and the print record is then updated from the new state.
                case 202: // 服务器推送更新状态
                    STTicketStateBean.TicketStateBean ticketStateBean = ((STTicketStateBean) stBaseBean).getT();
                    // 查找数据库 如果本条记录状态不一致则更新
                    DBTicketModel dbTicketModel = SqliteProductManager.getInstance().findDBTicketModel(ticketStateBean.getFromId());

                    // A ticket unknown to the local database is only logged.
                    if (dbTicketModel == null) {
                        Log.i(TAG, "更新本地小票状态： " + host + " dbTicketModel == null:     " + ticketStateBean.getState());
                    } else {
                        Log.i(TAG, "更新本地小票状态： " + host + " dbTicketModel:" + dbTicketModel + "     " + (ticketStateBean.getState() > dbTicketModel.getState()));
                        if (dbTicketModel != null && ticketStateBean.getState() != dbTicketModel.getState()) {
                            // 更新记录
                            dbTicketModel.setState(ticketStateBean.getState());
                            SqliteProductManager.getInstance().saveOrUpdateDBTicket(dbTicketModel);

                            Log.i(TAG, "更新本地小票记录 fromID: " + ticketStateBean.getFromId() + "beanId: " + dbTicketModel.getPrintBeanId() + " 结果：" + DBConstHelps.getCmdPrintState(dbTicketModel));
                            PrintUtils.updatePrintRecord(PrintUtils.getDevicePrintCode(dbTicketModel.getState()), "", dbTicketModel.getPrintBeanId());
                        }
                    }
                    break;
            }
        }
    }

    public boolean isConnectionAction(String host, int port) {
        // TextUtils.equals treats two null hosts as equal.
        return TextUtils.equals(this.host, host) && this.port == port;
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        // Messages whose string form is one character long are neither logged nor counted as sent.
        if (message != null && message.toString().length() != 1) {
            Log.i(TAG, host + " send:" + message);
            isSended = true;
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        Log.e(TAG, host + " exceptionCaught: " + (cause == null ? "null" : cause.getMessage()), cause);
    }

    public void setOnSocketListener(OnSocketListener onSocketListener) {
        this.onSocketListener = onSocketListener;
    }

    public String getHost() {
        return host;
    }

    /**
     * onConnectListener receives true from sessionOpened and false from sessionClosed.
     */
    public interface OnSocketListener {
        void onConnectListener(boolean connect);

        void onMessageSentListener(boolean sendSucc);
    }

    public int getPort() {
        return port;
    }

    /**
     * Central-control mode is decided by port alone, so any host on SocketServerManager.PORT gets
     * the codec, the heartbeat and the type 202 handling.
     */
    public boolean isCenter() {
        return port == SocketServerManager.PORT;
    }
}
