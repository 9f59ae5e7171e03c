/*
 * Generates and persists the local sequence numbers an offline cashier needs: third-party order
 * and detail numbers, meal pickup codes, SI ticket numbers, PH transaction numbers and seating
 * numbers, plus order locks and log helpers. Every counter lives in DBSharedUtil under a fixed key
 * and is handled as read, advance, write back. Most generators are synchronized on the class, so
 * that read-modify-write cannot interleave inside this process. PH counters are keyed per MIN: the
 * initialize and reset methods zero them, while the update and restore methods only move them
 * forward. Meal codes restart when isStartMealCode finds that a new business period has begun.
 */
package com.talvatia.pay.offline.utils;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.request.BaseReqData;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.bean.ShopTimeModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.DBSharedUtil;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.slf4j.LoggerFactory;

public class ServerUtils {

    /**
     * Formats the current time as two-digit year through seconds, which always gives 12
     * characters, so order numbers have a fixed-width middle part.
     */
    public static final SimpleDateFormat orderDf = new SimpleDateFormat(
            "yyMMddHHmmss");
    public static final String KEY_NEXT_SEATING_NO = "KEY_NEXT_SEATING_NO";
    /**
     * The stored key is the string value, not the constant name, so changing the value would
     * orphan counters already saved on devices.
     */
    public static final String KEY_NEXT_ORDER_INDEX = "KEY_NEXT_INDEX";
    public static final String KEY_NEXT_DETAIL_INDEX = "KEY_DETAIL_INDEX";
    public static final String KEY_NEXT_TICKET_ID = "KEY_NEXT_TICKET_ID";
    public static final String KEY_NEXT_PH_TRANSACTION_NO = "KEY_NEXT_PH_TRANSACTION_NO";
    public static final String KEY_MEAL_CODE_INDEX = "KEY_MEAL_CODE_INDEX";
    public static final String KEY_MEAL_CODE_TIME = "KEY_MEAL_CODE_TIME";
    /**
     * The persisted key string must stay exactly as written or saved offline settings will no
     * longer be found.
     */
    public static final String KEY_OFFLINE_ENABEL = "KEY_OFFLINE_ENABEL";
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(ServerUtils.class);

    public static String getTime() {
        return orderDf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Builds serialId + 12-char time + 3-digit counter; for example serialId "S1" with a stored
     * counter of 41 gives "S1" + time + "042". Two numbers from the same serial can only match if
     * they fall in the same second after the counter has wrapped past 999.
     */
    public synchronized static String nextThirdOrderNo(String printKey, String serialId) {
        String time = getTime();
        // 订单号限制最大999
        String nextOrderNo = getNextCode(KEY_NEXT_ORDER_INDEX);

        String orderNo = serialId + time + nextOrderNo;
        Logger.d((TextUtils.isEmpty(printKey) ? "" : printKey) + " 创建第三方订单号=" + orderNo + " (" + serialId + " " + time + " "
                + nextOrderNo + ")");
        return orderNo;
    }

    public static String nextThirdDetailNo(String printKey, String serialId) {
        return nextThirdDetailNo(printKey, serialId, 0);
    }

    /**
     * An orderId above 100 is used directly as "A" + orderId; otherwise, including the 0 passed by
     * the two-argument overload, the number is built from serial, time and the separate detail
     * counter.
     */
    public synchronized static String nextThirdDetailNo(String printKey, String serialId, long orderId) {

        String detailNo = "";
        if (orderId > 100) {
            detailNo = "A" + orderId;
        } else {
            String time = getTime();
            String nextDetailNo = getNextCode(KEY_NEXT_DETAIL_INDEX);
            detailNo = "A" + serialId + time + nextDetailNo;
        }
        Logger.d((TextUtils.isEmpty(printKey) ? "" : printKey) + " 创建商品第三方单号=" + detailNo);
        return detailNo;
    }


    public synchronized static String getNextMealCode() {
        return getNextMealCode(null);
    }

    public synchronized static String getNextMealCode(String mealCodePrefix) {
        int nextCode = -1;
        long lastSaveTime = -1;
        try {
            // If either read throws, the values stay -1, which the code below treats as no
            // previous code and no previous save time.
            nextCode = DBSharedUtil.get(KEY_MEAL_CODE_INDEX, -1);
            lastSaveTime = DBSharedUtil.get(KEY_MEAL_CODE_TIME, (long) -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isStartMealCode writes saveTime into this shared model, so it must exist before that
        // call.
        if (SettingConst.shopTimeModel == null) {
            SettingConst.shopTimeModel = new ShopTimeModel();
        }

        try {
            boolean isStartMeal = isStartMealCode(System.currentTimeMillis(), lastSaveTime, SettingConst.shopTimeModel);
            if (isStartMeal) {
                // Forcing -1 restarts the sequence: with a step of 1 the code becomes 0, which
                // falls below a start of 1 or more and is then reset to start.
                nextCode = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        int start = SSAppConfig.getShopConfig().getMealCodeStart();
        int end = SSAppConfig.getShopConfig().getMealCodeEnd();
        int space = 0;

        StringBuffer printLog = new StringBuffer(I18nUtils.getString(R.string.sheng_cheng_pai_hao_gui_ze_b));

        if (SSAppConfig.getShopConfig().isMealCodeTypeRandom()) {
            //完全随机
            space = (int) (Math.random() * (end - start + 1));
            nextCode = start + space;
            printLog.append("随机生成方式");
        } else {
            //固定有序
            printLog.append("上一个号码=" + nextCode + " ");
            if (SSAppConfig.getShopConfig().isMealCodeNumRandom()) {
                //需要随机间隔
                Random r = new Random();
                // number is in 0..9998, so space = number % (randomSpace + 1) lies in
                // 0..randomSpace; a result of 0 is raised to 1 below.
                int number = r.nextInt(9999);
                int t = SSAppConfig.getShopConfig().getMealCodeRandomSpace() + 1;
                space = number % t;
                printLog.append("顺序随机间隔" + SSAppConfig.getShopConfig().getMealCodeRandomSpace() + I18nUtils.getString(R.string.jian_ge) + space);
            } else {
                //固定间隔
                space = SSAppConfig.getShopConfig().getMealCodeSpace();
                printLog.append("固定间隔=" + space);
            }

            // A step of at least 1 guarantees that sequential mode never hands out the same code
            // twice in a row.
            if (space <= 0) {
                space = 1;
            }
            nextCode = nextCode + space;
        }


        // Out-of-range codes go back to start instead of wrapping modulo the range: with start 1,
        // end 100, previous 99 and step 3, 102 becomes 1.
        if (nextCode < start || nextCode > end) {
            nextCode = start;
        }

        if (TextUtils.isEmpty(mealCodePrefix)) {
            mealCodePrefix = SSAppConfig.getShopConfig().getMealPrefix();
        }
        String pickNum = mealCodePrefix + nextCode;
        printLog.append("最终生成牌号：" + pickNum);

        // Stores the code together with the saveTime chosen by isStartMealCode, which may be a
        // period boundary rather than now; the next call compares against it.
        DBSharedUtil.put(KEY_MEAL_CODE_INDEX, nextCode);
        DBSharedUtil.put(KEY_MEAL_CODE_TIME, SettingConst.shopTimeModel.saveTime);
        Logger.d(printLog);
        return pickNum;
    }


    /**
     * A missing (-1) or zero value starts at 1; otherwise the counter increments and wraps from
     * 999 back to 1, so the result is always "001".."999" and never "000". For example, 7 is
     * formatted as "007".
     */
    public static synchronized String getNextCode(String codeSqlSerial) {
        int nextCode = DBSharedUtil.get(codeSqlSerial, -1);

        if (nextCode < 1) {
            nextCode = 1;
        } else {
            nextCode++;
            if (nextCode > 999) {
                nextCode = 1;
            }
        }

        DBSharedUtil.put(codeSqlSerial, nextCode);

        return String.format("%03d", nextCode);
    }

    private static String getTicketIdKey(String shopMin) {
        // An empty MIN uses the base key, which is shared by the single-shop overloads that pass
        // "".
        return TextUtils.isEmpty(shopMin) ? KEY_NEXT_TICKET_ID : KEY_NEXT_TICKET_ID + "_" + shopMin;
    }

    private static String getPHTransactionNoKey(String shopMin) {
        return TextUtils.isEmpty(shopMin) ? KEY_NEXT_PH_TRANSACTION_NO : KEY_NEXT_PH_TRANSACTION_NO + "_" + shopMin;
    }

    /**
     * 初始化菲律宾 Reset Counter 相关本地存储的 Key
     */
    private static final String KEY_PH_RESET_COUNTER = "KEY_PH_RESET_COUNTER";
    /**
     * Records whether the latest change to the PH counters was a server reset (true) or a first
     * initialization (false).
     */
    private static final String KEY_PH_COUNTER_RESET = "KEY_PH_COUNTER_RESET";

    private static String getPHResetCounterKey(String shopMin) {
        // No empty check here; every public caller rejects an empty MIN before building this key.
        return KEY_PH_RESET_COUNTER + "_" + shopMin;
    }

    private static String getPHCounterResetKey(String shopMin) {
        return KEY_PH_COUNTER_RESET + "_" + shopMin;
    }

    public static boolean hasPHResetCounter(String shopMin) {
        return !TextUtils.isEmpty(shopMin) && DBSharedUtil.contains(getPHResetCounterKey(shopMin));
    }

    /**
     * 本机未初始化时，初始化 PH Reset Counter 记录
     */
    public static synchronized void initializePHResetCounter(String shopMin, long phResetCounterNo) {
        // Negative reset numbers and an empty MIN are ignored without writing anything.
        if (TextUtils.isEmpty(shopMin) || phResetCounterNo < 0) {
            return;
        }

        // Zeroes both counters and records the server's reset number without checking their
        // current values, so calling this again wipes any numbers issued in between.
        DBSharedUtil.put(getTicketIdKey(shopMin), 0L);
        DBSharedUtil.put(getPHTransactionNoKey(shopMin), 0L);
        DBSharedUtil.put(getPHResetCounterKey(shopMin), phResetCounterNo);
        DBSharedUtil.put(getPHCounterResetKey(shopMin), false);

        XLog.d("initializePHResetCounter 使用服务端周期初始化 min=" + shopMin + " resetCounterNo=" + phResetCounterNo);
    }

    /**
     * 收到重置通知后，清空 SI 与 Transaction Number，并缓存本次重置标记
     */
    public static synchronized boolean resetPHCounters(String shopMin, long phResetCounterNo) {
        if (TextUtils.isEmpty(shopMin)) {
            XLog.w("resetPHCounters 当前设备未配置 MIN，忽略重置");
            return false;
        }

        long currentResetCounterNo = getPHResetCount(shopMin);
        // Only a strictly newer reset number applies. With local 3, a server value of 3 is ignored
        // and 4 resets; an absent local value counts as 0, so the first reset needs at least 1.
        if (phResetCounterNo <= currentResetCounterNo) {
            XLog.d("resetPHCounters 忽略重复或过期通知 min=" + shopMin + " local=" + currentResetCounterNo + " server=" + phResetCounterNo);
            return false;
        }

        DBSharedUtil.put(getTicketIdKey(shopMin), 0L);
        DBSharedUtil.put(getPHTransactionNoKey(shopMin), 0L);
        DBSharedUtil.put(getPHResetCounterKey(shopMin), phResetCounterNo);
        // Unlike initialization, the flag is set to true here; isPHCounterReset reads it.
        DBSharedUtil.put(getPHCounterResetKey(shopMin), true);

        XLog.d("resetPHCounters 重置完成 min=" + shopMin + " oldResetCount=" + currentResetCounterNo + " newResetCount=" + phResetCounterNo);
        return true;
    }

    public static long getPHResetCount(String shopMin) {
        // Without a MIN, or before any initialization, the reset count reads as 0.
        return TextUtils.isEmpty(shopMin) ? 0L : DBSharedUtil.get(getPHResetCounterKey(shopMin), 0L);
    }

    private static boolean isPHCounterReset(String shopMin) {
        return !TextUtils.isEmpty(shopMin) && DBSharedUtil.get(getPHCounterResetKey(shopMin), false);
    }

    public synchronized static void updateTicketId(long tkVer) {
        // On PH devices the empty MIN makes the overload below return without updating anything.
        updateTicketId("", tkVer);
    }

    /**
     * 按 MIN 隔离更新 SI 序号，避免多收银机共享本地计数后产生重复
     */
    public synchronized static void updateTicketId(String shopMin, long tkVer) {
        // A PH device without a MIN must not write to the shared base key.
        if (SettingConst.isCountryPH && TextUtils.isEmpty(shopMin)) {
            XLog.w("updateTicketId 菲律宾设备未配置 MIN，忽略 SI 版本更新");
            return;
        }
        long lastTkVer = getTicketVer(shopMin);
        // SI numbers only move forward: a server version equal to or below the local one never
        // rewinds the counter.
        if (lastTkVer >= tkVer) {
            //本地序号不小于传入序号时忽略
            return;
        }
        DBSharedUtil.put(getTicketIdKey(shopMin), tkVer);
        XLog.d("updateTicketId 更新票号版本 min=" + shopMin + " lastVer=" + lastTkVer + " newVer=" + tkVer);
    }

    /**
     * 获取下一个 SI 序号
     */
    public synchronized static String getNextTicketId() {
        return getNextTicketId("");
    }

    public synchronized static String getNextTicketId(String shopMin) {
        // Returns an empty string instead of an SI number, so callers have to handle "".
        if (SettingConst.isCountryPH && TextUtils.isEmpty(shopMin)) {
            XLog.w("getNextTicketId 菲律宾设备未配置 MIN，禁止生成 SI");
            return "";
        }
        // The incremented value is stored before formatting, so a number is consumed even if the
        // caller later discards it. For example, a stored 41 gives "000000000042".
        long tkVer = getTicketVer(shopMin) + 1;
        DBSharedUtil.put(getTicketIdKey(shopMin), tkVer);

        String serNo = String.format("%012d", tkVer);
        XLog.d("getNextTicketId 生成 SI min=" + shopMin + " ver=" + tkVer + " serNo=" + serNo);
        return serNo;
    }


    public static long getTicketVer() {
        return getTicketVer("");
    }

    public static long getTicketVer(String shopMin) {
        // Reading as 0 on a PH device without a MIN means a PH device never falls back to the
        // counter shared by other devices.
        if (SettingConst.isCountryPH && TextUtils.isEmpty(shopMin)) {
            return 0L;
        }
        return DBSharedUtil.get(getTicketIdKey(shopMin), 0L);
    }

    public synchronized static String getNextPHTransactionNo() {
        // The empty MIN makes this return "" on PH devices.
        return getNextPHTransactionNo("");
    }

    public synchronized static String getNextPHTransactionNo(String shopMin) {
        if (SettingConst.isCountryPH && TextUtils.isEmpty(shopMin)) {
            XLog.w("getNextPHTransactionNo 菲律宾设备未配置 MIN，禁止生成 Transaction Number");
            return "";
        }

        long ver = getPHTransactionNoVer(shopMin);
        // The 12-digit maximum is treated as exhausted: no number is issued and the counter stays
        // unchanged, so the "%012d" width is never exceeded.
        if (ver >= 999999999999L) {
            XLog.e("菲律宾 Transaction Number 已达到 12 位上限 min=" + shopMin);
            return "";
        }
        ver++;
        DBSharedUtil.put(getPHTransactionNoKey(shopMin), ver);
        String num = String.format("%012d", ver);
        XLog.d("PHTransactionNo 生成成功 min=" + shopMin + " last=" + (ver - 1) + " current=" + num);
        return num;
    }

    public synchronized static void restorePHTransactionNo(String shopMin, String serverTransactionNo) {
        if (TextUtils.isEmpty(shopMin)) {
            XLog.w("restorePHTransactionNo 当前设备未配置 MIN，忽略恢复");
            return;
        }

        long serverNo = 0;
        // An empty or null server number is treated as 0, which resets the local counter below.
        if (!TextUtils.isEmpty(serverTransactionNo)) {
            try {
                serverNo = Long.parseLong(serverTransactionNo);
            } catch (NumberFormatException e) {
                XLog.e("restorePHTransactionNo 服务端编号格式错误 min=" + shopMin + " ticketNo=" + serverTransactionNo, e);
                return;
            }
        }

        // Values outside the 12-digit range are rejected before anything is written.
        if (serverNo < 0 || serverNo > 999999999999L) {
            XLog.e("restorePHTransactionNo 服务端编号越界 min=" + shopMin + " ticketNo=" + serverTransactionNo);
            return;
        }

        long localVer = getPHTransactionNoVer(shopMin);
        // Zero always resets the counter even if the local value is higher; any other value
        // applies only when it is ahead, so with local 120 and server 100 the counter stays at
        // 120.
        if (serverNo == 0) {
            DBSharedUtil.put(getPHTransactionNoKey(shopMin), 0L);
        } else if (serverNo > localVer) {
            DBSharedUtil.put(getPHTransactionNoKey(shopMin), serverNo);
        }
        XLog.d("restorePHTransactionNo 恢复完成 min=" + shopMin + " server=" + serverNo + " oldLocal=" + localVer + " current=" + getPHTransactionNoVer(shopMin));
    }

    public synchronized static void updatePHTransactionNo(long serverNo) {
        updatePHTransactionNo("", serverNo);
    }

    public synchronized static void updatePHTransactionNo(String shopMin, long serverNo) {
        // Same MIN guard as the generator, so an update never lands on the shared base key for PH
        // devices.
        if (SettingConst.isCountryPH && TextUtils.isEmpty(shopMin)) {
            XLog.w("updatePHTransactionNo 菲律宾设备未配置 MIN，忽略 Transaction Number 版本更新");
            return;
        }

        long localVer = getPHTransactionNoVer(shopMin);
        // Forward-only, as with SI versions; unlike restore there is no range check, and zero
        // never resets.
        if (serverNo > localVer) {
            DBSharedUtil.put(getPHTransactionNoKey(shopMin), serverNo);
            XLog.d("updatePHTransactionNo 更新编号 min=" + shopMin + " local=" + localVer + " server=" + serverNo);
        }
    }

    public static long getPHTransactionNoVer() {
        return getPHTransactionNoVer("");
    }

    public static long getPHTransactionNoVer(String shopMin) {
        if (SettingConst.isCountryPH && TextUtils.isEmpty(shopMin)) {
            return 0L;
        }
        return DBSharedUtil.get(getPHTransactionNoKey(shopMin), 0L);
    }


    private static boolean isStartMealCode(long curTime, long lastSaveTime, ShopTimeModel shopTimeModel) throws Exception {
        boolean isStartMeal = false;

        // Defaults the saved time to now; the branches below may replace it with a period
        // boundary.
        shopTimeModel.saveTime = curTime;

        // No earlier save time, including a failed read that left -1, always starts a new
        // sequence.
        if (lastSaveTime <= 0) {
            isStartMeal = true;
        } else {
            SimpleDateFormat yyyyMMddHHmmss = DateFormatCacher.getYYYY_MM_dd_HHmmss();
            SimpleDateFormat yyyyMMdd = DateFormatCacher.getSDF10();
            Date lastTime = new Date(lastSaveTime);
            String yyyyMMddHHmmss_last = yyyyMMdd.format(lastTime);
            String yyyyMMddHHmmss_last2 = yyyyMMddHHmmss.format(lastTime);

            Date currentTime = new Date(curTime);
            String yyyyMMddHHmmss_current = yyyyMMdd.format(currentTime);
            String yyyyMMddHHmmss_current2 = yyyyMMddHHmmss.format(currentTime);

            // With no business end time, a new sequence starts whenever the calendar date of now
            // differs from that of the last save.
            if (TextUtils.isEmpty(shopTimeModel.endTime)) {
                //没有营业时间，只需对比日期
                isStartMeal = !yyyyMMddHHmmss_current.equals(yyyyMMddHHmmss_last);
                XLog.d("【取餐码重置】[无门店营业时间] 当前时间=" + yyyyMMddHHmmss_current + " 上次更新时间=" + yyyyMMddHHmmss_last + " isNext=" + isStartMeal);
            } else {

                // Combines today's date with the shop's start and end times plus ":00" seconds,
                // then parses the result with the full date-time format.
                String startTime = yyyyMMddHHmmss_current + " " + shopTimeModel.startTime + ":00";
                String endTime = yyyyMMddHHmmss_current + " " + shopTimeModel.endTime + ":00";
                Date startDateTime = yyyyMMddHHmmss.parse(startTime);
                Date endDateTime = yyyyMMddHHmmss.parse(endTime);

                // For shops open past midnight the window starts on the previous day. For example,
                // with hours 18:00 to 02:00 and now at 01:00, the window runs from yesterday 18:00
                // to today 02:00.
                if (shopTimeModel.crossDay) {
                    //跨天
                    Calendar c = Calendar.getInstance();
                    c.setTime(currentTime);
                    c.add(Calendar.DATE, -1);
                    startTime = yyyyMMdd.format(c.getTime()) + " " + shopTimeModel.startTime + ":00";
                    startDateTime = yyyyMMddHHmmss.parse(startTime);
                }

                // A last code issued before the window opened means this is the period's first
                // code; the saved time becomes the window start.
                if (lastTime.getTime() < startDateTime.getTime()) {
                    //上次执行时间在
                    //当天开始时间前
                    isStartMeal = true;
                    shopTimeModel.saveTime = startDateTime.getTime();
                } else if (lastTime.getTime() <= endDateTime.getTime()) {
                    //上次执行时间在 当天结束之前 ，这样子，只需对比 当天结束时间 》当前时间
                    // 就可以了，是否重新启动
                    if (currentTime.getTime() > endDateTime.getTime()) {
                        //产生跨天
                        isStartMeal = true;
                        // When the last code fell inside the window but now is past its end, the
                        // sequence restarts. The saved time becomes today's start, or tomorrow's
                        // end time if today's start has already passed. A last save after the
                        // window end leaves isStartMeal false.
                        String nextDayTime = yyyyMMddHHmmss_current + " " + shopTimeModel.startTime + ":00";
                        Date nextDayDate = yyyyMMddHHmmss.parse(nextDayTime);
                        if (nextDayDate.getTime() < curTime) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(currentTime);
                            c.add(Calendar.DATE, 1);
                            nextDayTime = yyyyMMdd.format(c.getTime()) + " " + shopTimeModel.endTime + ":00";
                        }

                        shopTimeModel.saveTime = yyyyMMddHHmmss.parse(nextDayTime).getTime();
                    }
                }

                XLog.d("【取餐码重置】[有营业时间] 上次取餐码时间=" + yyyyMMddHHmmss_last2 + " 当前时间=" + yyyyMMddHHmmss_current2 + " 门店开始时间=" + startTime + " 门店结束时间=" + endTime + " 保存取餐码时间=" + yyyyMMddHHmmss.format(new Date(shopTimeModel.saveTime)) + " isNext=" + isStartMeal);
            }
        }

        // The stored time never moves back behind the previous save, which keeps the next
        // comparison anchored to the later moment.
        if (lastSaveTime > shopTimeModel.saveTime) {
            shopTimeModel.saveTime = lastSaveTime;
        }
        return isStartMeal;
    }


    /**
     * 获取当前日期时间字符串
     */
    public static String getDateTime() {
        Date d = new Date(System.currentTimeMillis());
        // DateFormatCacher supplies the formatter, so no new SimpleDateFormat is built per call.
        SimpleDateFormat sd = DateFormatCacher.getYYYY_MM_dd_HHmmss();
        return sd.format(d);
    }


    /**
     * orderNo appears only in the log line. The suffix comes from nextInt(99), so it lies in
     * 00..98. Parsing to long drops a leading zero of the day: day "05", time "123045" and suffix
     * "07" give 512304507, which has 9 digits.
     */
    public static String nextSecondOrderNo(String orderNo) {
		/*
		 * 格式 交易的日时分秒(8位)+两位随机数
		 */
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sd = DateFormatCacher.getDDHHmmss();
        String time = sd.format(d);

        Random ran = new Random();
        int noSuff = ran.nextInt(99);
        time += String.format("%02d", noSuff);
        long newOrderNo = Long.parseLong(time);
        String secondOrderNo = newOrderNo + "";

        Logger.i("【 多次支付】 " + orderNo + " 生成 secondOrderNo = " + secondOrderNo);

        return secondOrderNo;
    }

    public static boolean isLockOrder(String via4OrderNo) {
        return ServerDBManager.getInstance().isLockOrder(via4OrderNo);
    }

    public static void addLockOrder(String via4OrderNo) {
        ServerDBManager.getInstance().addLockOrder(via4OrderNo);
    }

    /**
     * isPost additionally asks OrderUtils to sync offline orders after the lock is released.
     */
    public static void unLockOrder(String via4OrderNo, boolean isPost) {
        ServerDBManager.getInstance().unLockOrder(via4OrderNo);
        if (isPost) {
            OrderUtils.notifyOffineOrderSync(true);
        }
    }

    /**
     * Synchronization makes check-then-add one step for callers of this method; addLockOrder
     * called directly is not covered by it.
     */
    public static synchronized boolean tryLockOrder(String orderNo) {
        if (isLockOrder(orderNo)) {
            return false;
        } else {
            addLockOrder(orderNo);
            return true;
        }
    }

    /**
     * Polls every 100 ms with no timeout. An interrupt restores the interrupt flag and ends the wait
     * with an IllegalStateException.
     */
    public static void lockOrderWait(String via4OrderNo) {
        // On return the caller holds the lock for this order, which stays in ServerDBManager until
        // unLockOrder removes it.
        while (!tryLockOrder(via4OrderNo)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("lockOrderWait interrupted " + via4OrderNo, e);
            }
        }

    }

    public static boolean isOfflineEnable() {
        // Defaults to disabled when nothing has been saved yet.
        return DBSharedUtil.get(KEY_OFFLINE_ENABEL, false);
    }

    public static void saveOfflineEnable(boolean isEnable) {
        DBSharedUtil.put(KEY_OFFLINE_ENABEL, isEnable);
    }

    public static void kdsLog(BaseReqData bean, String data) {

        // A null request is skipped entirely, so nothing is logged for it.
        if (bean == null) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("【 KDS 请求 】 KDS 设备序列号 ： ");
        sb.append(bean.getAppSn());
        sb.append(" =>=>=> " + data);
        Logger.i(sb.toString());
    }

    public static void kdsLog(String data) {
        StringBuffer sb = new StringBuffer();
        sb.append("【 KDS 数据 】 ");
        sb.append(data);
        Logger.i(sb.toString());
    }

    public static void reqeustLog(BaseReqData bean, String data) {

        // Same null rule as kdsLog; the pad marker is added only for requests where isOprByPad()
        // is true.
        if (bean == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("【离线网络请求】");
        sb.append(bean.isOprByPad() ? "（点餐宝设备）" : "");
        sb.append(bean.getAppSn());
        sb.append(" =>=>=> " + data);
        Logger.i(sb.toString());
    }

    /**
     * The counter restarts each formatted second and cycles 1..9 then 0, giving at most 10 distinct
     * values per second.
     */
    public synchronized static String getNextSeatingNo() {
        // This local formatter gives day, hour, minute and second as 8 digits and hides the class
        // field of the same name.
        SimpleDateFormat orderDf = DateFormatCacher.getDDHHmmss();
        String dateTime = orderDf.format(new Date(System.currentTimeMillis()));
        String key = KEY_NEXT_SEATING_NO + "_INDEX";
        long lastSeatingTime = DBSharedUtil.get(KEY_NEXT_SEATING_NO + "_TIME", -1L);
        // The stored index carries on only within the same formatted second; otherwise it starts
        // from 0, so the first number in each second ends in 1.
        int next = lastSeatingTime == Long.parseLong(dateTime) ? DBSharedUtil.get(key, 0) : 0;
        next++;
        if (next > 9) {
            next = 0;
        }
        DBSharedUtil.put(key, next);
        DBSharedUtil.put(KEY_NEXT_SEATING_NO + "_TIME", Long.parseLong(dateTime));
        // Concatenates shop id, 8-digit time and one digit. For example, shop id 123, time
        // "05123045" and next 3 give "123051230453", which has to fit in a long for the parse
        // below.
        String raw = SettingConst.shopId + dateTime + next;
        // Re-encodes that number in base 62 using digits, lowercase and then uppercase letters,
        // which shortens the decimal string.
        String seatingNo = Convert.encodeCustomRadix(Long.parseLong(raw),
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", 62);
        Logger.i("【重新生成seatingNo】 seatingNo=" + seatingNo + " (raw=" + raw + ")");
        return seatingNo;
    }

}
