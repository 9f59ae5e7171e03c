/*
 * Keeps the most recent printed ticket and label bitmaps as PNG bytes and serves them over a small
 * HTTP server on a fixed port, so a browser can watch prints arrive. publish copies the bitmap and
 * hands it to a single preview thread, which compresses it and appends a numbered record to a
 * bounded deque. The server thread reads that deque under RECORD_LOCK. The first publish or init
 * call starts the server, which answers JSON listings, PNG images, a clear command or the embedded
 * page. The page asks only for ids above the highest it has seen, so ids must keep increasing.
 */
package com.talvatia.pay.saas.debug;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * LAN preview page for ticket and label bitmaps sent to printers.
 */
public final class DebugPrintPreviewServer {

    private static final String TAG = "DebugPrintPreview";
    public static final int PORT = 36970;
    /**
     * When an eleventh record is added, the oldest is dropped, so the page and the image endpoint
     * only ever see the latest ten.
     */
    private static final int MAX_HISTORY = 10;
    /**
     * Bounds how long a silent client can block the single server thread while it reads the
     * request line and headers.
     */
    private static final int READ_TIMEOUT_MS = 5000;
    /**
     * Starts at zero and is read with incrementAndGet, so the first id is 1 and every id is
     * positive; parseImageId's -1 can therefore never match a record.
     */
    static final AtomicLong NEXT_ID = new AtomicLong();
    /**
     * Guards RECORDS, which the preview thread writes and the server thread reads and clears.
     */
    static final Object RECORD_LOCK = new Object();
    static final ArrayDeque<PreviewRecord> RECORDS = new ArrayDeque<>();
    /**
     * One thread, so compression and appending happen in publish order and ids follow that order.
     */
    static final ExecutorService PREVIEW_WORKER = Executors.newSingleThreadExecutor();
    /**
     * Runs the accept loop forever; requests are served one after another on this thread.
     */
    private static final ExecutorService SERVER_WORKER = Executors.newSingleThreadExecutor();

    /**
     * Set before the socket is opened, so if binding fails the failure is logged once and later
     * calls do not start another attempt.
     */
    private static volatile boolean started;
    static volatile ServerSocket serverSocket;

    private DebugPrintPreviewServer() {
    }

    public static void init() {
        // Lets the server come up before the first print; publish would otherwise start it lazily.
        start();
    }

    public static void publishTicket(Bitmap bitmap, String printType) {
        publish("ticket", printType, bitmap);
    }

    public static void publishLabel(Bitmap bitmap, String printType) {
        publish("label", printType, bitmap);
    }

    public static void publish(String category, String printType, Bitmap bitmap) {
        // A null bitmap is ignored and does not start the server.
        if (bitmap == null) {
            return;
        }
        start();
        // Copying before the hand-off lets the caller keep using or recycling its bitmap while
        // compression runs later on the worker.
        final Bitmap source = Bitmap.createBitmap(bitmap);
        PREVIEW_WORKER.execute(() -> {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // If compression fails, no id is taken and nothing is stored.
                if (!source.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    return;
                }
                PreviewRecord record = new PreviewRecord(
                        NEXT_ID.incrementAndGet(),
                        category,
                        printType,
                        source.getWidth(),
                        source.getHeight(),
                        System.currentTimeMillis(),
                        output.toByteArray());
                // Adding and trimming happen in one locked step, so a reader never sees more than
                // MAX_HISTORY records.
                synchronized (RECORD_LOCK) {
                    RECORDS.addLast(record);
                    while (RECORDS.size() > MAX_HISTORY) {
                        RECORDS.removeFirst();
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "publish preview failed", e);
            } finally {
                // createBitmap may hand back the caller's own bitmap, which must not be recycled here
                if (source != bitmap) {
                    source.recycle();
                }
            }
        });
    }

    /**
     * synchronized with the started check makes concurrent first calls submit the accept loop only
     * once.
     */
    private static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        SERVER_WORKER.execute(() -> {
            try {
                serverSocket = new ServerSocket(PORT);
                while (true) {
                    Socket socket = serverSocket.accept();
                    // Handled inline, so a second client waits until this one is answered or its
                    // read times out.
                    handleRequest(socket);
                }
            } catch (Exception e) {
                Log.w(TAG, "start preview server failed", e);
            }
        });
    }

    static void handleRequest(Socket socket) {
        try {
            socket.setSoTimeout(READ_TIMEOUT_MS);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String firstLine = reader.readLine();
            // A connection closed before sending anything gets an empty 405.
            if (firstLine == null) {
                writeResponse(socket, "405 Method Not Allowed", "text/plain",
                        new byte[0]);
                return;
            }
            // Example: "GET /api/prints?since=3 HTTP/1.1" splits into method "GET" and path
            // "/api/prints?since=3"; a line without a space yields one part and a 400.
            String[] parts = firstLine.split(" ");
            if (parts.length < 2) {
                writeResponse(socket, "400 Bad Request", "text/plain", new byte[0]);
                return;
            }
            // skip the remaining request headers
            while (true) {
                // Headers are read only to drain them; no request body is read, which the clear
                // command does not need.
                String line = reader.readLine();
                if (line == null || line.length() == 0) {
                    break;
                }
            }

            String method = parts[0];
            String path = parts[1];
            // Order matters: the API prefixes are tested before the catch-all GET, which would
            // otherwise return the page for them.
            if ("POST".equals(method) && "/api/clear".equals(path)) {
                clearRecords();
                writeResponse(socket, "200 OK", "application/json",
                        "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // A prefix match, so the query string stays in path for getRecordJson to parse.
            if ("GET".equals(method) && path.startsWith("/api/prints")) {
                writeResponse(socket, "200 OK", "application/json",
                        getRecordJson(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/api/image/")) {
                long id = parseImageId(path);
                PreviewRecord record = findRecord(id);
                if (record == null) {
                    writeResponse(socket, "404 Not Found", "text/plain", new byte[0]);
                    return;
                }
                writeResponse(socket, "200 OK", "image/png", record.png);
                return;
            }
            // Any other GET path, including "/", returns the page.
            if ("GET".equals(method)) {
                writeResponse(socket, "200 OK", "text/html; charset=utf-8",
                        PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            writeResponse(socket, "405 Method Not Allowed", "text/plain", new byte[0]);
        } catch (Exception e) {
            Log.w(TAG, "handle preview request failed", e);
        } finally {
            try {
                // Each connection carries exactly one response, matching the Connection: close
                // header.
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds {"records":[...]} with metadata only, oldest first; images are fetched separately by
     * id.
     */
    private static String getRecordJson(String path) {
        long since = 0;
        int queryIndex = path.indexOf("since=");
        if (queryIndex >= 0) {
            try {
                // Takes the digits after "since=" up to the first non-digit: "since=42&x=1" gives
                // 42. An empty or non-digit value such as "since=-5" leaves since at 0, returning
                // every stored record.
                since = Long.parseLong(path.substring(queryIndex + 6).replaceAll("[^0-9].*", ""));
            } catch (Exception ignored) {
            }
        }
        List<PreviewRecord> copy = new ArrayList<>();
        // Records are copied under the lock and serialised outside it; their fields are final, so
        // reading them later is consistent.
        synchronized (RECORD_LOCK) {
            for (PreviewRecord record : RECORDS) {
                if (record.id > since) {
                    copy.add(record);
                }
            }
        }
        StringBuilder json = new StringBuilder();
        json.append("{\"records\":[");
        for (int i = 0; i < copy.size(); i++) {
            PreviewRecord record = copy.get(i);
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(record.id)
                    .append(",\"category\":\"").append(jsonEscape(record.category)).append("\"")
                    .append(",\"printType\":\"").append(jsonEscape(record.printType)).append("\"")
                    .append(",\"width\":").append(record.width)
                    .append(",\"height\":").append(record.height)
                    .append(",\"createdAt\":").append(record.createdAt).append('}');
        }
        json.append("]}");
        return json.toString();
    }

    /**
     * Linear scan over at most MAX_HISTORY records; the record is returned so its PNG can be
     * written after the lock is released.
     */
    private static PreviewRecord findRecord(long id) {
        synchronized (RECORD_LOCK) {
            for (PreviewRecord record : RECORDS) {
                if (record.id == id) {
                    return record;
                }
            }
        }
        return null;
    }

    private static void clearRecords() {
        synchronized (RECORD_LOCK) {
            // Ids are not reset, so records published after a clear still get higher ids than the
            // page has seen.
            RECORDS.clear();
        }
    }

    private static long parseImageId(String path) {
        try {
            // "/api/image/7.png" becomes "7"; anything that does not parse gives -1, which
            // findRecord never matches and which therefore answers 404.
            return Long.parseLong(path.substring("/api/image/".length()).replace(".png", ""));
        } catch (Exception e) {
            return -1;
        }
    }

    private static void writeResponse(Socket socket, String status, String contentType, byte[] body)
            throws Exception {
        OutputStream output = socket.getOutputStream();
        // Content-Length is the byte length of the body, not its character count, since bodies
        // arrive already encoded.
        String header = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Cache-Control: no-store\r\n"
                + "Connection: close\r\n"
                + "\r\n";
        output.write(header.getBytes(StandardCharsets.UTF_8));
        output.write(body);
        output.flush();
    }

    private static String jsonEscape(String value) {
        // Escapes backslashes and double quotes so category and printType stay inside their JSON
        // strings; null becomes an empty string.
        return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Immutable once built, so a record can be shared between threads after leaving the lock.
     */
    static final class PreviewRecord {
        final long id;
        final String category;
        final String printType;
        final int width;
        final int height;
        final long createdAt;
        final byte[] png;

        PreviewRecord(long id, String category, String printType, int width, int height,
                      long createdAt, byte[] png) {
            this.id = id;
            this.category = category;
            // printType is normalised to empty here, while a null category is handled later by
            // jsonEscape.
            this.printType = printType == null ? "" : printType;
            this.width = width;
            this.height = height;
            this.createdAt = createdAt;
            this.png = png;
        }
    }

    /**
     * The page polls /api/prints?since=last every 600 ms, keeps last as the highest id received,
     * and prepends each record so the newest shows first. Clear posts to /api/clear and resets
     * last to 0. Each card loads its image from /api/image/<id>.png, the form parseImageId
     * expects.
     */
    private static final String PAGE =
            "<!doctype html><html><head><meta charset='utf-8'><title>Print Preview</title>"
            + "<style>"
            + "body{margin:0;background:#edf0f2;color:#202124;font:14px Arial,sans-serif}"
            + "header{position:sticky;top:0;display:flex;align-items:center;justify-content:space-between;"
            + "padding:10px 22px;background:#fff;border-bottom:1px solid #d6dadd;font-size:18px;font-weight:600}"
            + ".head-right{display:flex;align-items:center;gap:12px}.status{font-size:13px;font-weight:400;color:#6b7280}"
            + ".status:before{content:'';display:inline-block;width:8px;height:8px;margin-right:6px;border-radius:50%;background:#aeb5bd}"
            + ".status.online{color:#247a3d}.status.online:before{background:#2e9b4f}"
            + ".status.offline{color:#b53b31}.status.offline:before{background:#d84a3d}"
            + "button{border:1px solid #c9ced3;border-radius:4px;padding:7px 12px;background:#fff;color:#30343a;"
            + "font-size:14px;cursor:pointer}button:hover{background:#f4f6f7}"
            + "#list{padding:16px;display:grid;gap:16px;grid-template-columns:repeat(3,minmax(0,1fr))}"
            + ".empty{grid-column:1/-1;padding:48px 20px;color:#5f6368;text-align:center;background:#fff;"
            + "border:1px dashed #c8cdd2;border-radius:6px}"
            + ".item{background:#fff;border:1px solid #d6dadd;border-radius:6px;overflow:hidden}"
            + ".meta{padding:10px 12px;color:#5f6368}.meta b{color:#202124}"
            + ".paper{height:calc(100vh - 150px);box-sizing:border-box;padding:14px;background:#f7f7f7;overflow:auto}"
            + ".paper img{display:block;margin:0 auto;max-width:100%;height:auto;background:#fff;box-shadow:0 1px 5px #aaa}"
            + "@media(max-width:1000px){#list{grid-template-columns:repeat(2,minmax(0,1fr))}}"
            + "@media(max-width:640px){#list{grid-template-columns:minmax(0,1fr)}}"
            + "</style></head><body>"
            + "<header><span>Debug Print Preview</span><div class=head-right>"
            + "<span id='status' class=status>连接中</span>"
            + "<button id='fullscreen' type='button'>全屏</button>"
            + "<button id='clear' type='button'>清空票据</button>"
            + "</div></header>"
            + "<main id='list'></main>"
            + "<script>let last=0;const list=document.getElementById('list'),status=document.getElementById('status');"
            + "function setStatus(online){status.className='status '+(online?'online':'offline');status.textContent=online?'已连接':'连接中断'}"
            + "function showEmpty(){list.innerHTML='<div class=empty>等待打印记录...</div>'}"
            + "function add(r){last=Math.max(last,r.id);const empty=list.querySelector('.empty');if(empty)empty.remove();"
            + "const d=document.createElement('section');d.className='item';"
            + "const t=new Date(r.createdAt).toLocaleTimeString();"
            + "d.innerHTML='<div class=meta><b>'+r.category+'</b> / '+r.printType+' &nbsp; '+r.width+'x'+r.height+' &nbsp; '+t+'</div>"
            + "<div class=paper><img src=/api/image/'+r.id+'.png></div>';list.prepend(d)}"
            + "const fullscreen=document.getElementById('fullscreen');fullscreen.onclick=()=>{"
            + "if(document.fullscreenElement){document.exitFullscreen()}else{document.documentElement.requestFullscreen().catch(()=>{})}};"
            + "document.addEventListener('fullscreenchange',()=>{fullscreen.textContent=document.fullscreenElement?'退出全屏':'全屏'});"
            + "document.getElementById('clear').onclick=async()=>{try{const r=await fetch('/api/clear',{method:'POST'});"
            + "setStatus(r.ok);if(r.ok){last=0;showEmpty()}}catch(e){setStatus(false)}};"
            + "showEmpty();async function poll(){try{const r=await fetch('/api/prints?since='+last,{cache:'no-store'});"
            + "if(!r.ok)throw new Error();const j=await r.json();setStatus(true);"
            + "j.records.forEach(add)}catch(e){setStatus(false)}setTimeout(poll,600)}poll()</script>"
            + "</body></html>";

}
