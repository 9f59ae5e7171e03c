/*
 * Sends HTTP requests through one shared OkHttp client and turns every reply or failure into an
 * HttpStatus. buildRequest builds each request, which then runs synchronously or through enqueue,
 * and parseResponse and parseEnvelope parse the reply. Async results pass through deliver, which
 * parses on the request thread, records statistics and notifies the listener in finish, then posts
 * onResponse to the main thread. init starts wifi and ethernet monitoring; each change reruns
 * checkBestNetwork, which swaps the client's socket factory to the chosen network. Downloads,
 * file-size probes and redirect lookups reuse the same client.
 */
package com.talvatia.pay.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.TimeZoneUtils;
import com.talvatia.pay.http.statistical.FUHttpStatistical;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.translateLib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http 请求管理（okhttp）
 * <p>
 * 应答报文（SaaS服务器与离线服务器相同）：
 * <pre>
 * {"resultCode":"000000","resultMsg":"成功","data":{...}|[...]|"..."}
 * </pre>
 * resultCode 为 "000000" 时成功；结果放在 {@link HttpStatus}：code=resultCode，msg=resultMsg，
 * obj=data（JSONObject、JSONArray 或基本值），rspJSONObject=整个报文，httpCode=HTTP 状态码。
 * 请求未到达服务器时 httpCode=-1，code="-1"。应答头 Date 记为服务器时间，data 中的 timeZoneVal 记为店铺时区
 * （{@link TimeZoneUtils}）。{@link HttpParams#parseData} 为 false 时 obj 为应答原文。
 * <p>
 * 离线请求（{@link HttpParams#offlineRequest}）带上 {@link #getOfflineHeaders()}。
 * 同时监听 wifi 与以太网，变化时回调 {@link OnNetworkChangeListener}，每个请求结果回调
 * {@link OnNetworkChangeListener#httpResponse(HttpStatus)}。
 */
public class HttpManager {

    /**
     * The timeouts below are in seconds; LONG_READ_TIME_OUT serves long requests and downloads.
     */
    private static final String TAG = "HttpManager";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final long CONNECT_TIME_OUT = 10;
    private static final long READ_TIME_OUT = 20;
    private static final long LONG_READ_TIME_OUT = 60;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built manager.
     */
    private static volatile HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 网络检测配置
     */
    public static class HttpConfig {
        /**
         * When empty or unset, canReach treats every network as reachable.
         */
        private String checkUrl;

        /**
         * 选择网络时探测的地址（心跳）
         */
        public void setCheckUrl(String checkUrl) {
            this.checkUrl = checkUrl;
        }
    }

    private final HttpConfig config = new HttpConfig();
    /**
     * Returned live by getOfflineHeaders, so callers edit it in place; the concurrent map lets
     * buildRequest iterate while another thread edits it.
     */
    private final Map<String, String> offlineHeaders = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced, not changed, when the network choice changes; the swap and client(params) both
     * lock this manager.
     */
    private OkHttpClient client;
    private OnNetworkChangeListener onNetworkChangeListener;
    private ConnectivityManager connectivityManager;
    /**
     * Written only by updateNetwork; volatile so that request and probe threads see the latest
     * values.
     */
    private volatile boolean hasWifi;
    private volatile boolean hasEth;
    /**
     * Result of the last finished checkBestNetwork run; false until one completes.
     */
    private volatile boolean useWifi;
    /**
     * checking lets only one probe thread run at a time; recheck records calls made while it runs,
     * so one more run follows.
     */
    private final AtomicBoolean checking = new AtomicBoolean();
    private final AtomicBoolean recheck = new AtomicBoolean();

    private HttpManager() {
        // Base client; per-request variants come from it through newBuilder and keep its hostname
        // verifier.
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .hostnameVerifier(new VerityHostnameVerifier())
                .build();
    }

    public void init(Context context) {
        FUHttpStatistical.getInstance().init(context.getCacheDir());
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, no monitoring starts and all network flags stay false.
        if (connectivityManager == null) {
            return;
        }
        // Seeds hasWifi and hasEth before registering, so later callback events report only real
        // changes.
        updateNetwork();
        // Transports in one request match either kind, so the callback covers wifi and ethernet
        // networks.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build();
        // Both events rescan all networks instead of using the one passed in, so the flags reflect
        // every network still present.
        connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                updateNetwork();
            }

            @Override
            public void onLost(Network network) {
                updateNetwork();
            }
        });
    }

    public HttpConfig getConfig() {
        return config;
    }

    public Map<String, String> getOfflineHeaders() {
        return offlineHeaders;
    }

    public void setOnNetworkChangeListener(OnNetworkChangeListener onNetworkChangeListener) {
        this.onNetworkChangeListener = onNetworkChangeListener;
    }

    public boolean isHasWifi() {
        return hasWifi;
    }

    public boolean isHasETH() {
        return hasEth;
    }

    /**
     * 请求是否走 wifi
     */
    public boolean useWifiNetwork() {
        return useWifi;
    }

    /**
     * Returns the first network with the transport, or null; if there are several of one kind, the
     * rest are ignored.
     */
    private Network findNetwork(int transport) {
        if (connectivityManager == null) {
            return null;
        }
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(transport)) {
                return network;
            }
        }
        return null;
    }

    /**
     * Synchronized so that callback threads cannot interleave the compare-and-store of the two
     * flags.
     */
    private synchronized void updateNetwork() {
        boolean wifi = findNetwork(NetworkCapabilities.TRANSPORT_WIFI) != null;
        boolean eth = findNetwork(NetworkCapabilities.TRANSPORT_ETHERNET) != null;
        boolean ethChange = eth != hasEth;
        boolean change = ethChange || wifi != hasWifi;
        hasWifi = wifi;
        hasEth = eth;
        // The flags are stored even when nothing changed; listeners and the probe run only on a
        // change.
        if (!change) {
            return;
        }
        XLog.i(TAG + " network change wifi=" + wifi + " eth=" + eth);
        if (onNetworkChangeListener != null) {
            // The ethernet-only callback fires before the combined one, and the probe starts after
            // both.
            if (ethChange) {
                onNetworkChangeListener.onNetworkEthChange(eth);
            }
            onNetworkChangeListener.onNetworkChange(wifi, eth);
        }
        checkBestNetwork();
    }

    /**
     * 有以太网与wifi时，优先使用能访问检测地址的以太网，否则使用wifi
     */
    public void checkBestNetwork() {
        // Set before the compare-and-set, so a call that arrives while a probe runs is not lost:
        // the running thread sees it in finally and starts again. Three calls during one probe
        // lead to only one extra run.
        recheck.set(true);
        if (!checking.compareAndSet(false, true)) {
            return;
        }
        new Thread(() -> {
            // Cleared at the start, so only calls after this point trigger a rerun.
            recheck.set(false);
            try {
                Network eth = findNetwork(NetworkCapabilities.TRANSPORT_ETHERNET);
                Network wifi = findNetwork(NetworkCapabilities.TRANSPORT_WIFI);
                Network best = null;
                // Probing happens only when both networks exist. Ethernet is tried first and wifi
                // only if ethernet fails; best stays null if neither reaches the check URL.
                if (eth != null && wifi != null) {
                    best = canReach(eth) ? eth : (canReach(wifi) ? wifi : null);
                }
                // Without a probed winner, wifi counts only when it is the sole network. For
                // example, if both are present but unreachable, wifiBest is false and the default
                // socket factory is used.
                boolean wifiBest = best != null ? best == wifi : (eth == null && wifi != null);
                SocketFactory factory = best != null ? best.getSocketFactory() : SocketFactory.getDefault();
                synchronized (HttpManager.this) {
                    // Swapped under the same lock as client(params), so later requests use the new
                    // socket factory.
                    client = client.newBuilder().socketFactory(factory).build();
                }
                // The listener hears only real switches of the wifi choice.
                if (wifiBest != useWifi) {
                    useWifi = wifiBest;
                    if (onNetworkChangeListener != null) {
                        onNetworkChangeListener.onNetworkHttpWifi(wifiBest);
                    }
                }
            } catch (RuntimeException e) {
                XLog.e(TAG + " checkBestNetwork " + e);
            } finally {
                // Cleared before the recheck test so that the follow-up call can take the flag;
                // the rerun starts a fresh thread.
                checking.set(false);
                if (recheck.get()) {
                    checkBestNetwork();
                }
            }
        }, "checkBestNetwork").start();
    }

    /**
     * Any HTTP answer, even an error status, proves the network is reachable; only connection
     * errors or timeouts within 5 seconds count as unreachable.
     */
    private boolean canReach(Network network) {
        if (TextUtils.isEmpty(config.checkUrl)) {
            return true;
        }
        OkHttpClient checkClient = client.newBuilder().socketFactory(network.getSocketFactory())
                .readTimeout(5, TimeUnit.SECONDS).connectTimeout(5, TimeUnit.SECONDS).build();
        try (Response response = checkClient.newCall(new Request.Builder().url(config.checkUrl).build()).execute()) {
            return response.code() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized OkHttpClient client(HttpParams params) {
        // A positive readTimeOut wins; otherwise long requests get 60 s and all others 20 s. For
        // example, readTimeOut 0 with longRequest true gives 60.
        long readTimeOut = params.readTimeOut > 0 ? params.readTimeOut : (params.longRequest ? LONG_READ_TIME_OUT : READ_TIME_OUT);
        return client.newBuilder().readTimeout(readTimeOut, TimeUnit.SECONDS).build();
    }

    /**
     * Caller headers go first, then offline headers, which replace any caller header of the same
     * name because header() overwrites.
     */
    private Request buildRequest(String url, HttpMethod method, Map<String, String> headers, HttpParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (params.offlineRequest) {
            for (Map.Entry<String, String> entry : offlineHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // Any attached file forces a multipart POST, whatever method was asked for; the plain
        // entries become text parts, and null values are dropped.
        if (params.httpFiles != null && !params.httpFiles.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (HttpFile httpFile : params.httpFiles) {
                File file = new File(httpFile.getFilePath());
                // The part's file name is the last segment of the path.
                body.addFormDataPart(httpFile.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            }
            return builder.post(body.build()).build();
        }
        switch (method) {
            case GET:
                // HttpUrl.get throws IllegalArgumentException for a malformed url; fyPostSync and
                // enqueue turn that into a network-error status.
                okhttp3.HttpUrl.Builder urlBuilder = okhttp3.HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                return builder.url(urlBuilder.build()).get().build();
            case POST:
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                return builder.post(form.build()).build();
            // Every other method sends the params as a JSON body taken from getJSON.
            default:
                return builder.post(RequestBody.create(params.getJSON(), JSON_TYPE)).build();
        }
    }

    /**
     * 把http应答转为 {@link HttpStatus}
     */
    private HttpStatus parseResponse(Response response, HttpParams params) throws IOException {
        HttpStatus status = newStatus(params);
        status.httpCode = response.code();
        // Server time comes from the Date header of any reply, successful or not.
        java.util.Date date = response.headers().getDate("Date");
        if (date != null) {
            TimeZoneUtils.setServerTime(date.getTime());
        }
        ResponseBody body = response.body();
        // The whole body is read into memory before any parsing; a missing body counts as empty
        // text.
        String text = body == null ? "" : body.string();
        if (params.showLog) {
            XLog.d(TAG + " rsp " + params.tag + " http=" + status.httpCode + " " + text);
        }
        // Non-2xx replies keep the HTTP status as the code, for example "500", and success is left
        // unset.
        if (!response.isSuccessful()) {
            status.code = String.valueOf(response.code());
            status.msg = TextUtils.isEmpty(response.message()) ? I18nUtils.getString(R.string.lian_jie_shi_bai) : response.message();
            return status;
        }
        // With parsing off, any 2xx reply counts as success, and obj holds the raw text.
        if (!params.parseData) {
            status.success = true;
            status.code = HttpStatus.CODE_SUCCESS;
            status.obj = text;
            return status;
        }
        parseEnvelope(text, status);
        return status;
    }

    /**
     * 解析应答报文 {"resultCode","resultMsg","data"}
     */
    static void parseEnvelope(String text, HttpStatus status) {
        try {
            JSONObject rsp = new JSONObject(text);
            status.rspJSONObject = rsp;
            status.code = rsp.optString("resultCode");
            status.msg = rsp.optString("resultMsg");
            status.success = HttpStatus.CODE_SUCCESS.equals(status.code);
            Object data = rsp.opt("data");
            // JSON null becomes Java null, so callers need to test obj only against null.
            if (data == JSONObject.NULL) {
                data = null;
            } else if (data instanceof String) {
                // Data sent as a string that holds JSON is unpacked: {"a":1}, even with
                // surrounding spaces, becomes a JSONObject and [1] becomes a JSONArray; other
                // strings stay as they are.
                String str = ((String) data).trim();
                if (str.startsWith("{")) {
                    data = new JSONObject(str);
                } else if (str.startsWith("[")) {
                    data = new JSONArray(str);
                }
            }
            if (data instanceof JSONObject && ((JSONObject) data).has("timeZoneVal")) {
                // 登录应答带店铺时区
                TimeZoneUtils.setTargetTimeZone(((JSONObject) data).optString("timeZoneVal"));
            }
            status.obj = data;
        } catch (Exception e) {
            status.success = false;
            status.code = "-100000";
            status.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
        }
    }

    private HttpStatus newStatus(HttpParams params) {
        HttpStatus status = new HttpStatus();
        status.tag = params.tag;
        status.offlineRequest = params.offlineRequest;
        return status;
    }

    private HttpStatus networkError(HttpParams params, Exception e) {
        HttpStatus status = newStatus(params);
        // HTTP code -1 marks that no reply arrived; timeOut sets timeouts apart from other
        // failures.
        status.httpCode = -1;
        status.code = HttpStatus.CODE_NETWORK_ERROR;
        status.timeOut = e instanceof SocketTimeoutException;
        status.msg = I18nUtils.getString(R.string.wang_luo_bu_zheng_chang);
        XLog.e(TAG + " " + params.tag + " " + e);
        // Offline-request failures also report the current wifi and ethernet flags.
        if (params.offlineRequest && onNetworkChangeListener != null) {
            onNetworkChangeListener.onOfflineError(hasWifi, hasEth);
        }
        return status;
    }

    /**
     * Runs on the thread that finished the request; the tag, or the url when there is no tag, keys
     * the statistics.
     */
    private void finish(HttpStatus status, String url, long start) {
        FUHttpStatistical.getInstance().record(status.tag == null ? url : status.tag,
                System.currentTimeMillis() - start, status.httpCode, status.success);
        if (onNetworkChangeListener != null) {
            onNetworkChangeListener.httpResponse(status);
        }
    }

    /**
     * 同步请求
     */
    public HttpStatus fyPostSync(String url, HttpMethod method, HttpParams params) {
        // Blocks the calling thread. Every exception, including a malformed url, becomes a
        // network-error status, and finish runs on both paths.
        long start = System.currentTimeMillis();
        HttpStatus status;
        try (Response response = client(params).newCall(buildRequest(url, method, null, params)).execute()) {
            status = parseResponse(response, params);
        } catch (Exception e) {
            status = networkError(params, e);
        }
        finish(status, url, start);
        return status;
    }

    /**
     * 异步请求，应答不按 {"resultCode","resultMsg","data"} 解析：obj 为应答原文，由调用方解析（如支付终端的应答）
     */
    public void reqAsync(String url, HttpMethod method, Map<String, String> headers, HttpParams params,
                         HttpCallback callback) {
        // Changes the caller's params object, so reusing it later keeps parsing off.
        params.parseData = false;
        enqueue(url, method, headers, params, callback);
    }

    /**
     * 异步请求，onParseRspData 在请求线程，onResponse 在主线程
     */
    private void enqueue(String url, HttpMethod method, Map<String, String> headers, HttpParams params,
                         HttpCallback callback) {
        // onHttpStart runs on the calling thread before the build, so the logged time also covers
        // build failures.
        if (callback != null) {
            callback.onHttpStart();
        }
        long start = System.currentTimeMillis();
        Request request;
        try {
            request = buildRequest(url, method, headers, params);
        } catch (Exception e) {
            deliver(networkError(params, e), url, start, callback);
            return;
        }
        if (params.showLog) {
            XLog.d(TAG + " req " + url + " " + params.getJSON());
        }
        client(params).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(networkError(params, e), url, start, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpStatus status;
                // The response is closed after parsing; a failure while reading the body becomes a
                // network error.
                try (Response rsp = response) {
                    status = parseResponse(rsp, params);
                } catch (IOException e) {
                    status = networkError(params, e);
                }
                deliver(status, url, start, callback);
            }
        });
    }

    /**
     * The order is fixed: onParseRspData on the current thread, then statistics and httpResponse,
     * then onResponse posted to the main thread with the same status object. An exception from
     * onParseRspData is logged, and onResponse still runs.
     */
    private void deliver(HttpStatus status, String url, long start, HttpCallback callback) {
        if (callback != null) {
            try {
                callback.onParseRspData(status);
            } catch (Exception e) {
                XLog.e(TAG + " onParseRspData " + status.tag, e);
            }
        }
        finish(status, url, start);
        if (callback != null) {
            // The logged time counts from onHttpStart, not from start.
            XLog.d(TAG + " " + status.tag + " " + (System.currentTimeMillis() - callback.startTime) + "ms");
            mainHandler.post(() -> callback.onResponse(status));
        }
    }

    /**
     * json 异步请求
     */
    public void fyPostJsonAsync(String url, HttpParams params, HttpCallback callback) {
        enqueue(url, HttpMethod.POST_JSON, null, params, callback);
    }

    /**
     * 表单异步请求
     */
    public void fyPostAsync(String url, HttpParams params, HttpCallback callback) {
        enqueue(url, HttpMethod.POST, null, params, callback);
    }

    /**
     * 跟随重定向，obj 为最终地址 {@link okhttp3.HttpUrl}
     */
    public void getRedirectURL(String url, HttpCallback callback) {
        if (callback != null) {
            callback.onHttpStart();
        }
        HttpParams params = new HttpParams();
        params.tag = url;
        long start = System.currentTimeMillis();
        // Uses the base client's timeouts; OkHttp follows redirects by default, so the final
        // request's url is the last hop.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(networkError(params, e), url, start, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpStatus status = newStatus(params);
                status.httpCode = response.code();
                // Any reply, even an error status, counts as success here; httpCode keeps the real
                // status.
                status.success = true;
                status.code = HttpStatus.CODE_SUCCESS;
                status.obj = response.request().url();
                // The body is not needed, so the response is closed before delivery.
                response.close();
                deliver(status, url, start, callback);
            }
        });
    }

    /**
     * 文件大小，失败时返回 -1
     */
    public long getUrlFileSize(String url) {
        // Sends a HEAD request; a non-2xx reply, a missing Content-Length or a value that does not
        // parse gives -1.
        try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
            if (!response.isSuccessful()) {
                return -1;
            }
            String length = response.header("Content-Length");
            return TextUtils.isEmpty(length) ? -1 : Long.parseLong(length);
        } catch (Exception e) {
            XLog.e(TAG + " getUrlFileSize " + url + " " + e);
            return -1;
        }
    }

    /**
     * 异步下载
     */
    public void downloadFile(String url, String pathName, String fileName, OnDownloadListener listener) {
        // Each call starts its own thread, and the listener callbacks arrive on it.
        new Thread(() -> syncDownloadFile(url, pathName, fileName, listener), "download").start();
    }

    /**
     * 同步下载到 pathName/fileName
     */
    public boolean syncDownloadFile(String url, String pathName, String fileName, OnDownloadListener listener) {
        // onDownloadStart runs on the calling thread, before any file work.
        if (listener != null) {
            listener.onDownloadStart();
        }
        File dir = new File(pathName);
        // The result is not checked; if the folder cannot be made, opening the temp file fails and
        // the download reports false.
        dir.mkdirs();
        File target = new File(dir, fileName);
        // Writing to a .tmp file and renaming at the end means a half-downloaded file never
        // carries the target name.
        File temp = new File(dir, fileName + ".tmp");
        try (Response response = client.newBuilder().readTimeout(LONG_READ_TIME_OUT, TimeUnit.SECONDS).build()
                .newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("http " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Progress is in percent and reported only when it changes: with 20000 bytes
                    // in total, the first 8192 give 40. An unknown length of -1 keeps it at 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress && listener != null) {
                        lastProgress = progress;
                        listener.onDownloadProgress(progress);
                    }
                }
            }
            // The existing target is deleted first because renameTo may not replace it.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename " + temp);
            }
            if (listener != null) {
                listener.onDownloadCallback(true, I18nUtils.getString(R.string.xia_zai_cheng_gong));
            }
            return true;
        } catch (Exception e) {
            XLog.e(TAG + " download " + url + " " + e);
            // Any failure deletes the partial temp file; the message passed on may be null.
            temp.delete();
            if (listener != null) {
                listener.onDownloadCallback(false, e.getMessage());
            }
            return false;
        }
    }
}
