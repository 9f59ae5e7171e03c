/*
 * Runs the print host. When OfflineUtils marks this device as the offline server, it listens on
 * PORT with MINA, using object serialization and a heartbeat on reader idle. A client registration
 * or ticket records which session belongs to which device number. A ticket also records which
 * session belongs to its print record id, and is handed to the cloud-print listener. write later
 * sends state back over those sessions. The decoder rebuilds only classes named in its accepted
 * set.
 */
package com.talvatia.pay.device.socket;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.socket.bean.STBaseBean;
import com.talvatia.pay.device.socket.bean.STClientBean;
import com.talvatia.pay.device.socket.bean.STTicketBean;
import com.talvatia.pay.device.socket.bean.STTicketStateBean;
import com.talvatia.pay.device.socket.listener.KeepAliveMessageFactoryImpl;
import com.talvatia.pay.device.socket.listener.KeepAliveRequestTimeoutHandlerImpl;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.utils.OfflineUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.serialization.ObjectSerializationEncoder;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 打印主机（中控）：在 36969 端口接收副机的打印任务，打印后回传状态
 */
public class SocketServerManager extends IoHandlerAdapter {

    private static final String TAG = "SocketServerManager";
    public static final int PORT = 36969;
    private static final SocketServerManager instance = new SocketServerManager();

    /**
     * Null whenever the server is stopped.
     */
    private NioSocketAcceptor acceptor;
    /**
     * 副机设备号对应的连接
     */
    private final Map<String, IoSession> clients = new ConcurrentHashMap<>();
    /**
     * 打印记录id对应发来任务的连接
     */
    private final Map<Long, IoSession> ticketSessions = new ConcurrentHashMap<>();

    public static SocketServerManager getInstance() {
        return instance;
    }

    /**
     * 本机为离线主机时（重新）启动，否则停止
     */
    public synchronized void restart() {
        // Always stops first and clears both session maps, so calling this on a device that is not
        // the host just shuts the server down.
        stopServer();
        if (!OfflineUtils.isOfflineServer()) {
            return;
        }
        NioSocketAcceptor newAcceptor = null;
        try {
            newAcceptor = new NioSocketAcceptor();
            newAcceptor.setReuseAddress(true);
            newAcceptor.getFilterChain().addLast("objectFilter", new ProtocolCodecFilter(new ObjectSerializationEncoder(), new MessageDecoder()));
            KeepAliveFilter keepAlive = new KeepAliveFilter(new KeepAliveMessageFactoryImpl(true), IdleStatus.READER_IDLE,
                    new KeepAliveRequestTimeoutHandlerImpl());
            // Idle events also reach this handler, besides the heartbeat handling.
            keepAlive.setForwardEvent(true);
            newAcceptor.getFilterChain().addLast("heartbeat", keepAlive);
            newAcceptor.setHandler(this);
            newAcceptor.bind(new InetSocketAddress(PORT));
            acceptor = newAcceptor;
            Log.i(TAG, "打印主机已启动 " + PORT);
        } catch (Exception e) {
            // Disposes the half-built acceptor when bind or setup fails, leaving acceptor null.
            if (newAcceptor != null) {
                newAcceptor.dispose();
            }
            Log.e(TAG, "打印主机启动失败", e);
        }
    }

    public synchronized void stopServer() {
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose();
            acceptor = null;
        }
        clients.clear();
        ticketSessions.clear();
    }


    @Override
    public void messageReceived(IoSession session, Object message) {
        if (!(message instanceof STBaseBean)) {
            return;
        }
        STBaseBean bean = (STBaseBean) message;
        switch (bean.getType()) {
            case STBaseBean.TYPE_CLIENT:
                clients.put(((STClientBean) bean).getAppSn(), session);
                Log.i(TAG, "副机登记 " + ((STClientBean) bean).getAppSn() + " " + session.getRemoteAddress());
                break;
            case STBaseBean.TYPE_TICKET:
                STTicketBean ticketBean = (STTicketBean) bean;
                // A ticket also registers its sender, so state can be returned even without a
                // prior client message.
                clients.put(ticketBean.getFromAppSn(), session);
                try {
                    // The id goes through String.valueOf and then parseLong whatever its declared
                    // type. When parsing fails, the error is logged and the ticket is still
                    // printed.
                    ticketSessions.put(Long.parseLong(String.valueOf(ticketBean.getT().getId())), session);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "打印记录id错误 " + ticketBean.getT().getId());
                }
                SSDeviceManager.CloudPrintListener listener = SSDeviceManager.getInstance().getCloudPrintListener();
                if (listener != null) {
                    listener.onOtherHostCloudPrint(ticketBean.getT());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        // Removes every entry whose value is the closed session, in both maps.
        clients.values().removeAll(Collections.singleton(session));
        ticketSessions.values().removeAll(Collections.singleton(session));
    }

    /**
     * 发给副机；找不到设备号时按打印记录找发来任务的连接
     */
    public void write(String appSn, STBaseBean bean) {
        IoSession session = appSn == null ? null : clients.get(appSn);
        if (session == null && bean instanceof STTicketStateBean) {
            session = ticketSessions.get(((STTicketStateBean) bean).getT().getFromId());
        }
        // Nothing is sent when no session is found or the session is no longer connected. The case
        // is only logged.
        if (session == null || !session.isConnected()) {
            Log.e(TAG, "副机未连接 " + appSn);
            return;
        }
        session.write(bean);
    }

    /**
     * 读与 ObjectSerializationDecoder 相同的帧（4 字节长度 + 对象流），只还原副机发来的消息类
     */
    private static class MessageDecoder extends CumulativeProtocolDecoder {

        private static final Set<String> ACCEPTED = new HashSet<>(Arrays.asList(STBaseBean.class.getName(),
                STClientBean.class.getName(), STTicketBean.class.getName(), DBTicketModel.class.getName(),
                BaseModel.class.getName()));

        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            // Waits until a 4-byte length and that many bytes are buffered, with a 1048576-byte
            // cap. Returning false keeps the bytes for the next read.
            if (!in.prefixedDataAvailable(4, 1048576)) {
                return false;
            }
            byte[] data = new byte[in.getInt()];
            in.get(data);
            try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(data)) {
                @Override
                protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
                    // A leading byte of 1 means a class name follows. Any other byte produces a
                    // name outside the accepted set, so the descriptor is rejected.
                    int type = read();
                    String name = type == 1 ? readUTF() : "class descriptor type " + type;
                    // Rejects any class outside the five listed, including classes of nested
                    // fields, before the class is loaded.
                    if (!ACCEPTED.contains(name)) {
                        throw new InvalidClassException(name, "not a message of the print host");
                    }
                    return ObjectStreamClass.lookup(Class.forName(name));
                }

                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) {
                    // Uses the class already resolved by readClassDescriptor.
                    return desc.forClass();
                }
            }) {
                out.write(stream.readObject());
            }
            // Returning true lets the decoder try the next frame in the same buffer.
            return true;
        }
    }
}
