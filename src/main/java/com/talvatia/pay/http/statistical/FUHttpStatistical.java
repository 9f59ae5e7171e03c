/*
 * Collects per-tag request counts, failures and timings in memory through the process-wide
 * instance, then writes them with app identifiers as one JSON entry in a zip. record feeds the
 * totals, logToZipPath reads them, and resetData clears them. These methods share the map under
 * the instance lock. init must set the output directory before a zip can be written.
 */
package com.talvatia.pay.http.statistical;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 请求统计：每个接口的次数、失败次数与耗时，打包成zip上传
 */
public class FUHttpStatistical {

    private static final FUHttpStatistical instance = new FUHttpStatistical();

    public static FUHttpStatistical getInstance() {
        return instance;
    }

    /**
     * Running totals for one tag. The average is worked out when the zip is written, not stored.
     */
    private static class Item {
        long count;
        long failCount;
        long totalTime;
        long maxTime;
    }

    /**
     * Keyed by request tag. LinkedHashMap keeps first-recorded order, which the JSON output
     * follows.
     */
    private final Map<String, Item> items = new LinkedHashMap<>();
    private File dir;
    private String appSn;
    private String mchntCd;
    private String cashierId;

    /**
     * This method is not synchronized. Until it is called, logToZipPath returns null.
     */
    public void init(File dir) {
        this.dir = dir;
    }

    public synchronized void loadAppInfo(String appSn, String mchntCd, String cashierId) {
        this.appSn = appSn;
        this.mchntCd = mchntCd;
        this.cashierId = cashierId;
    }

    /**
     * Example: record("a", 100, 200, true) then record("a", 300, 500, false) leaves count 2,
     * failCount 1, totalTime 400 and maxTime 300, so avgTime is 200.
     */
    public synchronized void record(String tag, long time, int httpCode, boolean success) {
        Item item = items.get(tag);
        if (item == null) {
            item = new Item();
            items.put(tag, item);
        }
        item.count++;
        if (!success) {
            item.failCount++;
        }
        item.totalTime += time;
        item.maxTime = Math.max(item.maxTime, time);
    }

    /**
     * 把统计写成zip，没有数据时返回null
     */
    public synchronized String logToZipPath() {
        if (items.isEmpty() || dir == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("appSn", appSn);
            json.put("mchntCd", mchntCd);
            json.put("cashierId", cashierId);
            JSONObject list = new JSONObject();
            for (Map.Entry<String, Item> entry : items.entrySet()) {
                Item item = entry.getValue();
                // count is never zero for a stored item, because record creates and increments
                // together. Integer division truncates, so a total of 401 over 2 gives 200.
                list.put(entry.getKey(), new JSONObject().put("count", item.count).put("failCount", item.failCount)
                        .put("avgTime", item.totalTime / item.count).put("maxTime", item.maxTime));
            }
            json.put("items", list);
            // The file name is fixed, so each call overwrites the previous zip in dir.
            File zip = new File(dir, "http_statistical.zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("http_statistical.json"));
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            return zip.getAbsolutePath();
        } catch (Exception e) {
            // Any JSON or IO failure returns null, the same as having no data. The totals are kept
            // either way.
            return null;
        }
    }

    /**
     * Only this method clears the totals. logToZipPath leaves them in place.
     */
    public synchronized void resetData() {
        items.clear();
    }
}
