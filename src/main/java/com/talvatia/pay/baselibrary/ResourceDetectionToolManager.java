/*
 * Fills a StorageMemoryUseInfoBean with the size and use of the data partition, the app's external
 * files storage and RAM, and marks storage as enough when the data partition has at least 500 MiB
 * free.
 */
package com.talvatia.pay.baselibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.talvatia.pay.baselibrary.bean.StorageMemoryUseInfoBean;

import java.io.File;
import java.util.Locale;

/**
 * 设备存储与内存检测
 */
public class ResourceDetectionToolManager {

    /**
     * 内部存储可用空间低于此值时视为不足
     */
    private static final long MIN_AVAILABLE_SIZE = 500L * 1024 * 1024;

    private static final ResourceDetectionToolManager instance = new ResourceDetectionToolManager();

    public static ResourceDetectionToolManager getInstance() {
        return instance;
    }

    private static String rate(long used, long total) {
        // Used share with one decimal; Locale.ROOT keeps "." as the decimal point. For example, a
        // total of 1000 with 648 free gives 352 used and "35.2%"; a total of zero or less gives
        // "0%" instead of dividing.
        return total <= 0 ? "0%" : String.format(Locale.ROOT, "%.1f%%", used * 100.0 / total);
    }

    /**
     * 读取失败返回null
     */
    public StorageMemoryUseInfoBean getStorageMemory(Context context) {
        try {
            StorageMemoryUseInfoBean bean = new StorageMemoryUseInfoBean();
            StatFs data = new StatFs(Environment.getDataDirectory().getPath());
            bean.dataTotalSize = data.getTotalBytes();
            bean.dataAvailableSize = data.getAvailableBytes();
            bean.dataUseRate = rate(bean.dataTotalSize - bean.dataAvailableSize, bean.dataTotalSize);
            File external = context.getExternalFilesDir(null);
            // Without external storage the sizes stay 0, so sdUseRate comes out as "0%".
            if (external != null) {
                StatFs sd = new StatFs(external.getPath());
                bean.externalSDTotalSize = sd.getTotalBytes();
                bean.externalSDAvailableSize = sd.getAvailableBytes();
            }
            bean.sdUseRate = rate(bean.externalSDTotalSize - bean.externalSDAvailableSize, bean.externalSDTotalSize);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            bean.availMem = info.availMem;
            bean.totalMem = info.totalMem;
            bean.ramUseRate = rate(info.totalMem - info.availMem, info.totalMem);
            // Only the data partition decides; 500 MiB is 524,288,000 bytes.
            bean.isVaildStore = bean.dataAvailableSize >= MIN_AVAILABLE_SIZE;
            return bean;
        } catch (Exception e) {
            // Any failure, such as a missing activity manager, gives null instead of a partly
            // filled bean.
            return null;
        }
    }
}
