/*
 * A backup copies the orders that ServerDBManager returns for sync as JSON into orders.json, by
 * way of a temporary file; a restore reads that file, keeps only the orders the store cannot find
 * by thirdOrderNo, and saves them with their child lists. init must run first to set backupFile;
 * until then writeBackup does nothing and readBackup yields an empty list. The single executor and
 * the clearTask future are the state shared between callers and the worker thread.
 */
package com.talvatia.pay.offline.db;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.offline.utils.Logger;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the offline server's orders that still wait to sync in a backup file beside the store, so
 * that they survive a store that had to be recreated. All file work runs on one thread, in the
 * order it was asked for.
 */
public class BackupRestoreManager {
    private static final String TAG = "BackupRestoreManager";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final BackupRestoreManager instance = new BackupRestoreManager();

    /**
     * One worker thread: tasks run in submission order, so a clear queued after a backup runs
     * after it, and the waits rely on that order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private File backupFile;
    /**
     * Future of the latest clearAll; stays null until the first call, and in that case
     * waitClearData returns at once.
     */
    private Future<?> clearTask;

    public static BackupRestoreManager getInstance() {
        return instance;
    }

    private BackupRestoreManager() {
    }

    public void init(Context context, boolean isDebug) {
        // The path is filesDir/objectbox/<DB_DIR_NAME>_backup/orders.json, a folder beside the
        // store's folder under objectbox.
        backupFile = new File(new File(new File(context.getFilesDir(), "objectbox"), ServerDBManager.DB_DIR_NAME + "_backup"), "orders.json");
    }

    /** Writes a fresh backup and waits for it; a timeout of 0 waits as long as it takes. */
    public void waitBackupData() {
        waitBackupData(0L);
    }

    public void waitBackupData(long timeoutMs) {
        // Blocks the caller until the write has run; with a timeout such as 500 ms, await logs the
        // timeout and returns while the write goes on.
        await(executor.submit(this::writeBackup), timeoutMs);
    }

    /** Waits for the last clearAll to finish, at most timeoutMs. */
    public void waitClearData(long timeoutMs) {
        await(clearTask, timeoutMs);
    }

    /** Forgets the backup, as when the till signs in to another shop. */
    public void clearAll() {
        // Only the newest future is kept; since tasks run in order, waiting on it also covers
        // earlier clears.
        clearTask = executor.submit(() -> {
            // A delete that fails is only logged, so the old backup may still be restored later.
            if (backupFile != null && backupFile.exists() && !backupFile.delete()) {
                Logger.e(TAG + " 删除备份失败 " + backupFile);
            }
        });
    }

    /** Puts the backed-up orders that the store lacks back into it. */
    public void sendRestoreData(boolean afterLogin) {
        executor.submit(() -> {
            // If the store is not ready the task ends and the backup file stays for a later call.
            if (!ServerDBManager.getInstance().isInit()) {
                return;
            }
            List<MealOrderInfoModel> missing = new ArrayList<>();
            for (MealOrderInfoModel order : readBackup()) {
                // Orders the store already holds are left out, so running a restore twice does not
                // save them again.
                if (ServerDBManager.getInstance().findMealOrderSimple(order.getThirdOrderNo()) == null) {
                    missing.add(order);
                }
            }
            // from only labels the log line; the start time is taken here, on the worker thread.
            restoreOrderList(afterLogin ? "login" : "init", missing, System.currentTimeMillis());
        });
    }

    /** Saves the orders again with their products, specs, discounts, payments and commissions. */
    public void restoreOrderList(String from, List<MealOrderInfoModel> orderList, long startTime) {
        // Null or empty input saves nothing and logs nothing.
        if (orderList == null || orderList.isEmpty()) {
            return;
        }
        ServerDBManager db = ServerDBManager.getInstance();
        for (MealOrderInfoModel order : orderList) {
            String thirdOrderNo = order.getThirdOrderNo();
            // The order, its products and their specs all get table id 0 before they are saved.
            order.setTableId(0);
            // The order row is saved first, then each product's specs, then the products, then
            // discounts, payments and commissions keyed by thirdOrderNo.
            db.saveOrUpdateMealOrderInfo(order, true, false);
            if (order.getDetailList() != null) {
                for (MealOrderProductModel product : order.getDetailList()) {
                    product.setTableId(0);
                    if (product.getSpecList() != null) {
                        for (MealOrderSpecModel spec : product.getSpecList()) {
                            spec.setTableId(0);
                        }
                        db.saveOrUpdateMealOrderSpecList(product.getSpecList());
                    }
                }
                db.saveOrUpdateMealOrderProductList(order.getDetailList());
            }
            db.saveOrUpdateMealOrderDiscountList(thirdOrderNo, order.getCashierDisList());
            db.saveOrUpdateMealOrderPayList(thirdOrderNo, order.getOrderPayList());
            db.saveOrUpdateOrderCommissionList(true, thirdOrderNo, order.getCommissionCalcList());
        }
        Logger.d(TAG + " " + from + " 恢复订单数量：" + orderList.size() + " 耗时："
                + (System.currentTimeMillis() - startTime) + "ms");
    }

    private void writeBackup() {
        if (backupFile == null || !ServerDBManager.getInstance().isInit()) {
            return;
        }
        try {
            List<MealOrderInfoModel> orders = ServerDBManager.getInstance().findSyncMealOrderList(true, 0);
            backupFile.getParentFile().mkdirs();
            // The JSON goes to orders.json.tmp and is synced to disk before the move, so
            // orders.json is never half written; if a step fails, the previous backup stays.
            File tmpFile = new File(backupFile.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmpFile)) {
                out.write(ObjectJsonMapper.toJson(orders).getBytes(StandardCharsets.UTF_8));
                out.getFD().sync();
            }
            // If the file system cannot move atomically, Files.move throws and the catch below
            // logs it.
            Files.move(tmpFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            Logger.e(TAG + " 备份订单异常", e);
        }
    }

    /**
     * Returns an empty list, never null, when the file is missing, unreadable, or parses to null.
     */
    private List<MealOrderInfoModel> readBackup() {
        try {
            if (backupFile != null && backupFile.exists()) {
                String json = new String(Files.readAllBytes(backupFile.toPath()), StandardCharsets.UTF_8);
                List<MealOrderInfoModel> list = ObjectJsonMapper.parseJsonList(json, new TypeToken<List<MealOrderInfoModel>>() {
                });
                if (list != null) {
                    return list;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG + " 读取备份异常", e);
        }
        return new ArrayList<>();
    }

    /**
     * A null task returns at once, and a timeout of 0 or less waits without limit; a timeout,
     * interruption or task failure is logged and never rethrown.
     */
    private static void await(Future<?> task, long timeoutMs) {
        if (task == null) {
            return;
        }
        try {
            if (timeoutMs > 0) {
                task.get(timeoutMs, TimeUnit.MILLISECONDS);
            } else {
                task.get();
            }
        } catch (Exception e) {
            Logger.e(TAG + " 等待任务结束异常", e);
        }
    }
}
