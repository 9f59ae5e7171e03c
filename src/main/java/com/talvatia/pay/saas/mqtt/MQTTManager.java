/*
 * Keeps one MQTT connection for the app: it takes broker address, credentials, client id and topic
 * from a DES3-encrypted credential JSON (saved in preferences) or from app defaults, connects with
 * the asynchronous Paho client, and subscribes to one topic after each successful connect. Connect
 * and subscribe results are posted to a private HandlerThread, where handleMessage informs the
 * listener, posts a status event and, on failure, schedules a retry that calls connect again 20
 * seconds later. Incoming payloads are decoded as UTF-8 and passed to the registered callback, or
 * to the default handler when none is set. init must be called first, because the logger it builds
 * is used by nearly every method.
 */
package com.talvatia.pay.saas.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.Des3PKCS7;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.message.MqttStatusMessage;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * Mqtt服务管理类
 */
public class MQTTManager implements Handler.Callback, AppConst.MqttType {
    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
     */
    private static MQTTManager mqttManager = new MQTTManager();
    private Logger Log;
    public static final String TAG = "MQTTManager";

    public static final String TOPIC_PREFIX = "talvatia-scte@";//订阅前缀
    public static final String CLIENT_PREFIX = "talvatia-scte-n@";// 客户端Id前缀

    private MqttAsyncClient client;
    private MqttConnectOptions options;
    private String mqttUrl, mqttUser, mqttPwd, clientId, topic;
    private MessageHandlerCallBack callBack;
    private OnConnectListener onConnectListener;
    /**
     * Receives incoming messages whenever no MessageHandlerCallBack has been registered.
     */
    private MqttDefaultHandler defaultHandler = new MqttDefaultHandler();

    private Handler mHandler;

    /**
     * Set by subscribeMsg. Null means the last subscribe threw or had no client, and MSG_SUBCIBE
     * handling treats that as failure.
     */
    private IMqttToken mqttToken;//订阅返回值
    // 连接状态
    public static final int STATUS_DISCONNECT = 0; // 未连接
    public static final int STATUS_CONNECTING = 1;  // 连接中
    public static final int STATUS_SUBCIBEING = 2; // 订阅中
    public static final int STATUS_CONNECT = 3; // 已连接

    //对MQTT执行的操作
    private static final int MSG_CONNECT = 1;
    private static final int MSG_SUBCIBE = 2;
    private static final int MSG_RECONNECT = 3;

    /**
     * Passed to setCleanSession; false asks the broker to keep this client id's session, so QoS 1
     * messages sent while offline can be delivered after reconnecting.
     */
    public static final boolean offlineMsg = false;


    private MQTTManager() {
    }

    public static MQTTManager getInstance() {
        return mqttManager;
    }

    public void init(Context context) {
        Log = XLog.tag(TAG).build();
    }

    public String getConnectUrlMqttType() {
        return connectUrlMqttType;
    }

    public String getUrlMqttType() {
        return urlMqttType;
    }

    /**
     * Incremented on each failed connect and reset to zero on success and on disconnect.
     */
    private int reconnectCount = 0;
    private String urlMqttType = "";//最新的映射类型（当前接口配置可获取）
    private String connectUrlMqttType = "";//上次连接MQTT时的映射类型，如果最新的映射类型发生变化，需要重新连接MQTT


    /**
     * 更新MQTT信息
     *
     * @param tempMqttJsonObject 包含 mqttType、deviceCredential
     * @param isReconnect        是否需要重新连接
     */
    public void changeMqttInfo(String tempMqttJsonObject, boolean isReconnect) {
        // An empty argument reuses the last saved JSON, and a non-empty one is persisted under TAG
        // so later calls and restarts can read it back.
        if (TextUtils.isEmpty(tempMqttJsonObject)) {
            tempMqttJsonObject = SharedPreferencesUtil.get(TAG, null);
        } else {
            SharedPreferencesUtil.put(TAG, tempMqttJsonObject);
        }

        // Cleared first so that a missing or unparseable credential leaves it empty and selects
        // the defaults below.
        clientId = null;
        if (!TextUtils.isEmpty(tempMqttJsonObject)) {
            try {
                JSONObject mqttJsonObject = new JSONObject(tempMqttJsonObject);
                urlMqttType = mqttJsonObject.optString("mqttType");
                String des3KeyPKCS7 = "DES3_KEY_PLACEHOLDER";
                String desCre = mqttJsonObject.optString("deviceCredential");//Mqtt配置信息
                // The decrypted text must itself be JSON holding host, port, userName, passWord,
                // clientId and topicName.
                String deviceMqtt = Des3PKCS7.decrypt(desCre, des3KeyPKCS7);
                JSONObject mqttConfig = new JSONObject(deviceMqtt);
                Log.d(HttpUri.MQTT_CONFIG + " 解析后的clientId：" + mqttConfig.optString("clientId"));

                mqttUrl = "tcp://" + mqttConfig.optString("host") + ":" + mqttConfig.optString("port");
                mqttUser = mqttConfig.optString("userName");
                mqttPwd = mqttConfig.optString("passWord");
                clientId = mqttConfig.optString("clientId");
                topic = mqttConfig.optString("topicName");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("mqtt信息解析发生异常", e);
                // Any parse or decrypt error falls through to the default configuration.
                clientId = null;
            }
        }

        //如果解析失败，使用默认的mqtt配置
        if (TextUtils.isEmpty(clientId)) {
            // An empty type never matches as unchanged, so the next credential with a type always
            // counts as a change.
            urlMqttType = "";

            String sn = LMAppConfig.appSn;
            mqttUrl = LMAppConfig.getMqttUrl();
            mqttUser = LMAppConfig.getMqttUser();
            mqttPwd = LMAppConfig.getMqttPwd();
            // With appSn "S1" this gives clientId "talvatia-scte-n@S1" and topic
            // "talvatia-scte@S1".
            clientId = CLIENT_PREFIX + sn;
            topic = TOPIC_PREFIX + sn;
        }

        if (urlMqttType == null) {
            urlMqttType = "";
        }
        // When false only the fields are refreshed; the next connect uses them.
        if (!isReconnect) {
            return;
        }

        boolean isConnect = isConnected();
        Log.i("【Mqtt信息发生改变】当前Mqtt是否已连接：" + isConnect
                + " mqttUrl：" + mqttUrl + " clientId：" + clientId
                + " 上次MqttType：" + connectUrlMqttType + " 最新MqttType：" + urlMqttType);
        // A reconnect, posted 2 seconds later, happens when not connected, when no type was
        // recorded at the last subscribe, or when the type changed: connected with last "A" and
        // new "B" reconnects, while last "A" and new "A" does nothing.
        if (!isConnect || TextUtils.isEmpty(connectUrlMqttType)
                || !urlMqttType.equals(connectUrlMqttType)) {//如果前后MqttType一致，则不需要重新连接MQTT
            if (isConnect) {//断开后再重新连接
                // disconnect also quits the handler thread and clears mHandler, so getHandler
                // below builds a fresh thread for the reconnect.
                disconnect();
            }
            //重新连接MQTT
            getHandler().sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
        }
    }

    /**
     * Lazily starts the worker thread; every MSG_* message runs here, including connect when
     * triggered by MSG_RECONNECT.
     */
    private Handler getHandler(){
        if (mHandler==null) {
            HandlerThread handlerThread = new HandlerThread("MQTTManager", 7);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper(), this);
        }
        return mHandler;
    }
    /**
     * 连接MQTT
     */
    public void connect() {
        // Loads saved or default settings without scheduling a reconnect.
        if (TextUtils.isEmpty(clientId)) {
            changeMqttInfo(null, false);
        }
        // Even when already connected, sendConnectMessage still runs so the topic is subscribed
        // again and listeners are told.
        if (isConnected()) {
            Log.i("MQTT已经正常连接，不需再次连接");
            sendConnectMessage(true, "连接服务器成功");
            return;
        }
        // Without network, no attempt is made; a retry is scheduled 20 seconds out instead.
        if (!CustomApplicaiton.applicaiton.isNetworkConnect()) {
            requestConnect();
            return;
        }
        // Stops a second attempt while one is in flight; the flag is cleared in sendConnectMessage
        // and subscribeMsg.
        if (waitConnect) {
            Log.i("已存在MQTT连接请求");
            return;
        }
        waitConnect = true;

        final String host = mqttUrl;
        try {
            Log.i("开始连接 MQTT " + host + " clientId:" + clientId);
            // The previous client is closed before being replaced; a failure to close is only
            // printed.
            if (client != null) {
                try {
                    client.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
            // MemoryPersistence keeps in-flight QoS state in memory only, so it is lost when the
            // process ends.
            client = new MqttAsyncClient(host, clientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            options.setCleanSession(offlineMsg);
            options.setUserName(mqttUser);
            options.setPassword(mqttPwd.toCharArray());
            // Connect timeout and keep-alive interval are both in seconds, 5 and 30 here.
            options.setConnectionTimeout(5);//5秒
            options.setKeepAliveInterval(30);//30秒心跳连接

            client.setCallback(new PushCallback());

            // Returns at once; onSuccess or onFailure later runs on a Paho thread, not the handler
            // thread.
            client.connect(options, null, new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i("connect 连接服务器成功，");
                    reconnectCount = 0;
                    sendConnectMessage(true, "连接服务器成功");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    reconnectCount++;
                    Log.e("连接服务器失败，失败原因：" + exception.toString());
                    sendConnectMessage(false, exception.toString());
                }
            });
            Log.d("ClientId=" + client.getClientId());
        } catch (Exception e) {
            // Synchronous errors, such as a bad URL, are reported like an asynchronous failure so
            // the retry path still runs.
            Log.e("MqttManager connect +" + e.toString());
            sendConnectMessage(false, e.getMessage());
        }
    }


    /**
     * 处理连接结果
     *
     * @param success 是否成功
     * @param desc    错误信息
     */
    private void sendConnectMessage(boolean success, String desc) {
        // Any pending retry is dropped before the result is posted, so the single MSG_CONNECT
        // decides whether to schedule a new one.
        getHandler().removeMessages(MSG_RECONNECT);
        getHandler().sendEmptyMessage(MSG_CONNECT);
        waitConnect = false;
        // connectionLost also ends up here with false, which leads to a 20 second retry.
        if (success) {
            subscribeShop();
        }
    }

    /**
     * 订阅当前商户的消息
     */
    public void subscribeShop() {
        // QoS 1 means at-least-once delivery, so handlers may see the same message twice.
        subscribeMsg(topic, 1);
    }

    /**
     * 订阅指定主题的消息
     *
     * @param mqttTopic 主题
     * @param qos
     */
    public void subscribeMsg(String mqttTopic, int qos) {
        // Cleared first so that any failure below leaves it null for the MSG_SUBCIBE check.
        mqttToken = null;
        boolean subscribeBo;
        String subscribeDesc;
        if (client != null) {
            int[] qosArray = new int[1];
            qosArray[0] = qos;
            String[] topicArray = new String[1];
            topicArray[0] = mqttTopic;
            try {
                Log.i("订阅消息：" + mqttTopic + "  qos=" + qos);
                // The async subscribe returns a token without waiting for the broker's
                // acknowledgement, so success here means the request was accepted locally.
                mqttToken = client.subscribe(topicArray, qosArray);
                // This recorded type is what changeMqttInfo compares against to decide whether to
                // reconnect.
                connectUrlMqttType = urlMqttType;//记录当前连接的映射类型
                subscribeDesc = "连接服务器成功";
                subscribeBo = true;
            } catch (MqttException e) {
                Log.e("订阅失败：" + e.getMessage());
                e.printStackTrace();
                subscribeDesc = e.getMessage();
                subscribeBo = false;
            }
            Log.i("订阅结果:" + subscribeBo + " 描述：" + subscribeDesc + " currentMqttType：" + connectUrlMqttType);
        } else {
            subscribeBo = false;
            subscribeDesc = "服务器未连接";
            Log.e("订阅结果:" + subscribeBo + " 描述：" + subscribeDesc);
        }
        waitConnect = false;
        getHandler().sendEmptyMessage(MSG_SUBCIBE);
    }


    // MQTT回调函数
    public class PushCallback implements MqttCallback {
        @Override
        public void connectionLost(Throwable cause) {
            // A lost connection goes through sendConnectMessage(false), which posts MSG_CONNECT
            // and then schedules a retry.
            Log.d("connectionLost MQTT断开连接，原因： " + cause.getMessage());
            sendConnectMessage(false, cause.getMessage());
            cause.printStackTrace();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.d("发布消息成功的回调" + token.isComplete());
        }

        @Override
        public void messageArrived(String topicName, MqttMessage message) throws Exception {
            // Runs on a Paho thread; the callback or default handler is called synchronously
            // there.
            final String msg = new String(message.getPayload(), "UTF-8");
            Log.i("接收消息==" + msg);
            if (callBack != null) {
                callBack.messageSuccess(topicName, msg);
            } else {
                defaultHandler.messageSuccess(topicName, msg);
            }
        }
    }

    /**
     * 发送主题和消息
     *
     * @param mqttTopic 主题
     * @param message   消息
     */
    public void publish(String mqttTopic, String message, boolean isRetained, int qos) {
        // Does nothing when no client exists; errors are only printed, so callers get no failure
        // signal.
        try {
            if (client != null) {
                MqttMessage mqttMessage = new MqttMessage();
                mqttMessage.setQos(qos);
                mqttMessage.setRetained(isRetained);
                // Encodes with the platform default charset, while incoming payloads are decoded
                // as UTF-8.
                mqttMessage.setPayload(message.getBytes());
                client.publish(mqttTopic, mqttMessage);
                Log.d("topic=" + mqttTopic + "--msg=" + message + "--isRetained" + isRetained);
            }
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重连MQTT
     */
    public void requestConnect() {
        // Replaces any pending retry, so repeated calls restart the 20 second countdown instead of
        // stacking attempts.
        if (!isConnected()) {
            getHandler().removeMessages(MSG_RECONNECT);
            getHandler().sendEmptyMessageDelayed(MSG_RECONNECT, 20000);
        }
    }

    private boolean waitConnect = false;

    /**
     * 设置消息回调
     *
     * @param callBack 回调
     */
    public void setMessageHandlerCallBack(MessageHandlerCallBack callBack) {
        this.callBack = callBack;
    }

    public MessageHandlerCallBack getMessageHandlerCallBack() {
        return callBack != null ? callBack : null;
    }


    /**
     * 断开服务
     */
    public void disconnect() {
        Log.d("主动断开Mqtt连接");
        // Quitting the looper drops queued retries and results; the next getHandler call creates a
        // new thread.
        if (mHandler != null) {
            try {
                mHandler.removeCallbacks(null);
                mHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler = null;
        }
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        reconnectCount = 0;
        // An empty type makes the next changeMqttInfo call with reconnect choose to reconnect.
        connectUrlMqttType = "";
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this, getInstance returns null.
        if (mqttManager != null) {
            mqttManager = null;
        }
    }

    /**
     * 是否已连接
     *
     * @return 是否已连接
     */
    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler thread created by getHandler.
        boolean isNetWork = CustomApplicaiton.applicaiton.isNetworkConnect();
        if (Log != null) {
            Log.d("handleMessage what=" + msg.what + " mqtt正在连接中=" + waitConnect + " mqtt已连接=" + isConnected() + " 网络畅通=" + isNetWork);
        }
        boolean mqttBo;
        String mqttDesc;
        switch (msg.what) {
            case MSG_CONNECT://连接
                mqttBo = isConnected();
                if (onConnectListener != null) {
                    // The listener receives the live isConnected state, not the flag passed to
                    // sendConnectMessage.
                    onConnectListener.onMqttConnect(mqttBo, msg.obj.toString());
                }
                if (!mqttBo) {//连接失败
                    requestConnect();
                }
                break;
            case MSG_SUBCIBE://订阅
                mqttBo = mqttToken != null;
                if (onConnectListener != null) {
                    mqttDesc = msg.obj.toString();
                    onConnectListener.onMqttSubscribe(mqttBo, mqttDesc);
                }
                // Subscribe status is broadcast on the event bus whether or not a listener is set.
                EventBusHelp.post(new MqttStatusMessage(mqttBo));
                if (!mqttBo) {
                    requestConnect();
                }
                break;
            case MSG_RECONNECT:
                // Runs the full connect sequence on the handler thread.
                connect();
                break;
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing by
        // default.
        return false;
    }


    public MqttDefaultHandler getDefaultHandler() {
        return defaultHandler;
    }
}
