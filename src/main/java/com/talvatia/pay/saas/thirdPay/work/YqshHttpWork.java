/*
 * Sends the same request packets as the serial YQSH work to the POS over HTTP instead of a serial
 * port. openPos only runs checkInit and closePos does nothing, so no connection is kept between
 * requests. Each write posts the packet to the configured IP on a fixed port from the inherited
 * single-thread writeExecutor. The whole response body is handed back to the handler thread as one
 * answer packet, and any failure is logged and reported as a connection error.
 */
package com.talvatia.pay.saas.thirdPay.work;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.translate.I18nUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * YQSH 统一POS（Http）：与串口版同样的请求包，POST 到设置中 IP 上的 POS，应答体即应答包
 */
public class YqshHttpWork extends YqshPayWork {

    private static final int DEFAULT_PORT = 8899;

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_YQSH_HTTP;
    }

    @Override
    protected boolean openPos() {
        return checkInit(true, false);
    }

    @Override
    protected void closePos() {
    }

    @Override
    protected void write(byte[] packet) {
        // The address is read on the calling thread when the packet is sent.
        String url = "http://" + getIpAddress() + ":" + DEFAULT_PORT + "/";
        writeExecutor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(8000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(packet);
                }
                try (InputStream in = connection.getInputStream()) {
                    byte[] answer = in.readAllBytes();
                    // The body goes to onPacket whole, with no framing step, and the post keeps it
                    // on the handler thread with the rest of the shared state.
                    handler.post(() -> onPacket(answer));
                }
            } catch (Exception e) {
                XLog.e(TAG + " write " + url, e);
                handler.post(() -> notifyError(null, getType().name + I18nUtils.getString(R.string.lian_jie_shi_bai)));
            }
        });
    }
}
