/*
 * Gathers device, screen and package facts into static fields and offers helpers for toasts, unit
 * conversion, view measuring, app-store navigation and version comparison. init reads the current
 * activity's display into the screen fields, and getTrueDpi derives trueDpi from them; dipToPx,
 * spToPx and pxToDip then read the GCREEN_DENSITY set there. getVersion fills PACKAGE_NAME and the
 * version fields, and hasPermission reads PACKAGE_NAME. Package scans walk the installed-package
 * list to find black-list entries and other apps ending in .pay.saas. openAppMarket chooses a
 * store deep link by device maker and falls back to Google Play.
 */
package com.talvatia.pay.saas.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.AppViewUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.BlackAppModel;
import com.talvatia.pay.translate.I18nUtils;
import com.hjq.toast.Toaster;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App应用信息
 */
public class AppInfoUtils {
    public static final int REQUEST_PERMISSION_READ_PHONE = 9999;

    private static final String TAG = "AppInfoUtils";
    public static float GCREEN_DENSITY;
    public static String APP_NAME;
    private static boolean hasPermission;
    private static Toast mToast;
    /**
     * These build constants are read once, when the class is first loaded, so they hold one fixed
     * value for the whole process.
     */
    public final static String DEVICE_COMPANY = SSDeviceManager.DEVICE_COMPANY;//设备品牌
    public final static int DEVICE_VERSION = android.os.Build.VERSION.SDK_INT;//设备系统版本
    public final static String DEVICE_MODEL = SSDeviceManager.DEVICE_MODEL; //获取手机型号
    public final static String DEVICE_PRODUCT_NAME = android.os.Build.PRODUCT;//产品名字
    public final static String DEVICE_BRAND = android.os.Build.BRAND;//设备品牌

    public static String DEVICE_MAC = "";
    public static String IMEI = "";
    public static String IMSI = "";
    /**
     * The screen fields hold -1 until getScreen runs through init; code reading them earlier gets
     * -1, and GCREEN_DENSITY stays 0.
     */
    public static int heightPs = -1;
    public static int widthPs = -1;
    public static int densityDpi = -1;
    public static float scaledDensity = -1;
    public static int Xdpi = -1;
    public static int Ydpi = -1;
    /**
     * Stays at 100 until getTrueDpi replaces it; getTrueDpi never sets a value below 100.
     */
    public static int trueDpi = 100; //获取手机分辨率信息
    public static String VERSION_NAME;//当前APP版本号 如1.0,1.1
    public static int VERSION_CODE; //当前APP版本号 如1，2
    public static String PACKAGE_NAME = "";//包名

    public static final String SH_DEVICE_INFO = "deviceInfo";


    /**
     * 初始化操作
     */
    public static void init() {
        // Needs an activity from ActivityManager at call time; with none, getScreen dereferences
        // null and throws.
        getScreen(ActivityManager.getInstance().getCurrentActivity());
    }

    public static void readPhoneStatus(Activity activity) {
        // getDeviceId and getSubscriberId need the phone-state permission; without it the platform
        // throws SecurityException, and nothing here catches it.
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        IMEI = telephonyManager.getDeviceId();
        IMSI = telephonyManager.getSubscriberId();
        Log.d(TAG, "IMEI=" + IMEI);
        Log.d(TAG, "IMSI=" + IMSI);
    }

    /**
     * 打印失败错误信息，记录日志，然后提示错误信息
     * @param log 日志信息
     * @param msg 用户提示错误信息
     */
    public static void toastError(String log, CharSequence msg) {
        // Writes the technical detail to the device log first, then shows only msg to the user.
        DeviceLogUtils.errorLog(TAG, log);
        toast(msg);
    }

    public static void toast(int res, Object... formatArgs) {
        // Resolves the string through the application context, so formatArgs fill the resource's
        // format placeholders.
        toast(CustomApplicaiton.applicaiton.getString(res, formatArgs));
    }

    // *弹窗
    public static void toast(CharSequence msg, int showLongLength) {
        // A null or empty message shows nothing. Any exception thrown by Toaster is printed, not
        // passed to the caller.
        if (null != msg && msg.length() != 0) {
            try {
                Toaster.showShort(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void toast(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 获取当前手机屏幕信息
     */
    private static void getScreen(Activity activity) {
        // Takes every size from the default display's metrics, which is the area available to the
        // app. scaledDensity and density come from the resources, and xdpi and ydpi are truncated
        // to int.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm); // 获取 DisplayMetrics 对象
        heightPs = dm.heightPixels;// 获取屏幕分辨率的高(像素)
        widthPs = dm.widthPixels;// 获取屏幕分辨率的宽(像素)
        densityDpi = dm.densityDpi;
        scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        GCREEN_DENSITY = activity.getResources().getDisplayMetrics().density;
        Xdpi = (int) dm.xdpi;
        Ydpi = (int) dm.ydpi;
        Log.i("手机分辨率", "分辨率：" + widthPs + "X" + heightPs + "    屏幕密度：" + densityDpi + "    宽高密度：" + Xdpi + "X" + Ydpi + " GCREEN_DENSITY: " + GCREEN_DENSITY);
        Log.i("系统信息：",
                "DEVICE_COMPANY：" + DEVICE_COMPANY +
                        " DEVICE_MODEL：" + DEVICE_MODEL +
                        " DEVICE_PRODUCT_NAME：" + DEVICE_PRODUCT_NAME +
                        " DEVICE_BRAND：" + DEVICE_BRAND +
                        " DEVICE_VERSION：" + DEVICE_VERSION);
        // Must run last, because it reads the densityDpi and Xdpi values assigned just above.
        getTrueDpi();
    }

    private static void getTrueDpi() {
        // Low-density screens below 140 and one specific maker+model combination use 100 directly.
        // Otherwise the smaller of Xdpi and densityDpi is used, floored at 100. For example,
        // densityDpi 240 with Xdpi 213 gives 213, and densityDpi 160 with Xdpi 90 gives 100.
        if (densityDpi < 140) {
            trueDpi = 100;
        } else if ((DEVICE_COMPANY + DEVICE_MODEL).equals("SUNMID2")) {
            trueDpi = 100;
        } else {
            trueDpi = Math.min(Xdpi, densityDpi);
            if (trueDpi < 100) {
                trueDpi = 100;
            }
        }
        Log.i("手机分辨率：", "trueDpi：" + trueDpi);
    }

    /**
     * 判断当前手机是否有虚拟按键
     *
     * @return 0：没有虚拟按键，  否则为虚拟按键所占的高度
     */
    public static int getHasVirtualKey(Activity activity) {
        // The result is the full physical height minus the usable display height. For example, a
        // real height of 1920 and a usable height of 1824 gives 96. If the reflective call throws,
        // cbHeight stays 0, so the result is the negative usable height.
        int cbHeight = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            cbHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cbHeight - activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static void getVersion(Context context) {
        // PACKAGE_NAME is set before the try, so it holds a value even when the package lookup
        // throws. If it throws, the version fields and APP_NAME keep their earlier values.
        PACKAGE_NAME = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            VERSION_NAME = packageInfo.versionName;
            VERSION_CODE = packageInfo.versionCode;
            // Reads the label through its resource id. A label with no resource id makes getString
            // throw, and the catch below swallows that.
            APP_NAME = context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印已安装的程序列表
     */
    public static void printPackageList(Context context) {
        StringBuffer sb = new StringBuffer("--------------------安装的程序列表（不包含服务）----------------------------------");
        PACKAGE_NAME = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            // Builds a single log block with one line per installed package: its name, version
            // name, version code and system flag.
            for (PackageInfo packageInfo : packageInfoList) {
                sb.append("\n " + packageInfo.packageName + " " + packageInfo.versionName
                        + "(" + packageInfo.versionCode + ") 是否为系统应用：" + isSystemApp(packageInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.d(sb.append("\n--------------------------------------------------------------------------------").toString());
        // Runs the sibling-app check without a toast, so warnings about other .pay.saas apps reach
        // only the log.
        isSameApp(false);
    }

    /**
     * 判断黑名单中的程序是否安装
     */
    public static List<BlackAppModel> hasBlackListApp() {
        // Returns an empty list when the configured map is empty. Matches appear in
        // installed-package order, and each installed package is checked once against the map. If
        // an exception occurs partway, the list is returned with the matches found so far.
        List<BlackAppModel> blackList = new ArrayList<>(5);
        try {
            HashMap<String, BlackAppModel> hashMap = DataManager.getInstance().getBlackListApps();
            if (hashMap.size() == 0) {
                return blackList;
            }
            PackageManager packageManager = CustomApplicaiton.applicaiton.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo packageInfo : packageInfoList) {
                BlackAppModel appModel = hashMap.get(packageInfo.packageName);
                if (appModel != null) {
                    blackList.add(appModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blackList;
    }

    /**
     * 判断是否安装了其他以 .pay.saas 结尾的同类应用
     */
    public static boolean isSameApp(boolean showToast) {
        boolean isSame = false;
        try {
            Context context = CustomApplicaiton.applicaiton;
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo packageInfo : packageInfoList) {
                // Flags every installed package whose name ends in .pay.saas, except this app.
                // Each one is logged and, when showToast is true, gets its own toast. The result
                // is true if at least one is found.
                if (packageInfo.packageName.endsWith(".pay.saas")
                        && !context.getPackageName().equals(packageInfo.packageName)) {
                    CharSequence appName = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // The user message is two localized strings with the other app's visible label
                    // between them.
                    String msg = I18nUtils.getString(R.string.cun_zai_jian_rong_xing_wen_ti_dqing_xie_zai) + appName + I18nUtils.getString(R.string.zai_shi);
                    XLog.d("【⚠️警告】isSameApp=" + msg
                            + " info.packageName=" + packageInfo.packageName
                            + " info.version=" + packageInfo.versionName
                            + " info.versionCode=" + packageInfo.versionCode
                    );
                    isSame = true;
                    if (showToast) {
                        toast(msg);
                    }
                }
            }
        } catch (Exception e) {
            XLog.e("", e);
        }
        return isSame;
    }

    private static boolean isSystemApp(PackageInfo pInfo) {
        //系统预装的应用放到系统分区存储，可以大致区分系统预装和用户自己安装的应用
        boolean isSystemApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        //系统升级后，部分预装的应用可能被放在data分区，所以需要两不同的方法来过滤系统预装应用
        boolean isSysUpdate = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        // Counts an app as system if it is preinstalled or is an updated preinstalled app; either
        // flag is enough.
        return isSystemApp || isSysUpdate;
    }

    /**
     * 密度转换像素
     */
    public static int dipToPx(float dp) {
        // Rounds half away from zero. With density 1.5, 10dp gives 15 + 0.5 = 15.5, which becomes
        // 15, and -3dp gives -4.5 - 0.5 = -5. Before init sets the density, the result is 0 for
        // small inputs.
        final float scale = GCREEN_DENSITY;
        return (int) (dp * scale + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * sp转px
     */
    public static float spToPx(float sp) {
        // Scales by density rather than scaledDensity, so the user's font-size setting does not
        // affect the result.
        return sp * GCREEN_DENSITY;
    }

    /**
     * 像素转换密度
     */
    public static int pxToDip(int px) {
        final float scale = GCREEN_DENSITY;
        // Uses the same half-away-from-zero rounding as dipToPx. With density 2, 25px gives 12.5 +
        // 0.5 = 13. It divides by GCREEN_DENSITY, so init must have run first.
        return (int) (px / scale + (px >= 0 ? 1 : -1) * 0.5f);
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean flag = false;
        // Checks the permission against PACKAGE_NAME, which is empty until getVersion or
        // printPackageList sets it.
        if (context.getPackageManager().checkPermission(permission, PACKAGE_NAME) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }
        XLog.i("请求权限 " + permission + " " + flag);
        return flag;
    }


    public static void viewMeasure(View view) {
        // Measures with no size limit in either direction, so the view reports its natural
        // wrap-content size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }


    /**
     * 获取view高度
     */
    public static int getViewHeight(View view) {
        // An explicit height of 0 or more is returned directly. The match-parent and wrap-content
        // constants are negative, so those fall through to the measured height, which is 0 unless
        // the view has been measured, for example by viewMeasure.
        if (view.getLayoutParams().height >= 0) {
            return view.getLayoutParams().height;
        }
        return view.getMeasuredHeight();
    }

    public static int[] getAnchorLocation(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Moves from the top-left corner to the centre in screen coordinates. For example, a left
        // edge of 100 with width 50 gives x = 125.
        location[0] += anchor.getWidth() / 2;
        location[1] += anchor.getHeight() / 2;
        return location;
    }

    /**
     * 获取view宽度
     */
    public static int getViewWidth(View view) {
        // Measures first, so the width is the unconstrained natural width, not the laid-out width.
        viewMeasure(view);
        return view.getMeasuredWidth();
    }

    /**
     * 根据图片URI直接获取FilePath
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Returns the media DATA column when the query yields a row that has it. Otherwise it
        // falls back to the Uri's own path: when the cursor is null, empty, or lacks the column.
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            String path = contentUri.getPath();
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
            return path;
        }
    }


    // **************拨打电话****************
    public static void callPhone(String phoneNumber) {
        // DIAL opens the dialer with the number filled in but does not place the call. NEW_TASK is
        // required because the intent starts from the application context, not an activity.
        Intent mIntent = new Intent("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phoneNumber);
        mIntent.setData(data);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomApplicaiton.applicaiton.startActivity(mIntent);
    }

    /**
     * Held in memory only; null until setAppSN is called.
     */
    private static String appSN = null;

    public static String getAppSN() {
        return appSN;
    }

    public static void setAppSN(String appSN) {
        AppInfoUtils.appSN = appSN;
    }

    /**
     * 是否支持应用商城
     */
    public static boolean isSupportMarket() {
        // True only when the current device maker appears in the market-supported list.
        return SSDeviceManager.SUPPORT_MARKET_LIST.contains(SSDeviceManager.DEVICE_COMPANY);
    }

    /**
     * 是否已安装 google play
     */
    private static boolean isGooglePlayInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // what produces the false result.
            PackageInfo info = pm.getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static boolean goToGooglePlay(Context context, String packageName) {
        // One specific package name is never sent to Google Play, and false is returned for it.
        if ("com.mxai.pay.saas".equals(packageName)) {
            return false;
        }

        // Returns true once the intent is started. When Google Play is absent, it returns false
        // and starts nothing.
        if (isGooglePlayInstalled(context)) {
            XLog.d("已安装 google play, 正在跳转 " + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");//com.android.vending是google play的包名
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 打开应用商城，APP更新
     */
    public static boolean openAppMarket(Context context) {
        return openAppMarket(context, context.getPackageName(), false);
    }

    /**
     * 打开应用商城，指定包名，APP更新
     */
    public static boolean openAppMarket(Context context, String packageName, boolean force) {
        // An empty or null packageName targets this app itself.
        String targetPackage = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        String deviceCompany = SSDeviceManager.DEVICE_COMPANY;
        // Makers in FY_MARKET_LIST share the deep link of the "MX" branch.
        if (SSDeviceManager.FY_MARKET_LIST.contains(deviceCompany)) {
            deviceCompany = "MX";
        }
        switch (deviceCompany) {
            case "MX":
                String urlStr = String.format("market://com.talvatia.pay.market/appDetail?packageName=%s", targetPackage);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlStr));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Each deep-link branch first checks that some activity can handle the intent, so
                // startActivity cannot fail for lack of a handler; when none exists, control falls
                // through to Google Play.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    context.startActivity(intent);
                    return true;
                }
                break;
            case "NORYOX":
                String zzUrlStr = String.format("market://net.nyx.appstore/details?pkgName=%s", targetPackage);
                Intent zzIntent = new Intent("android.intent.action.VIEW", Uri.parse(zzUrlStr));
                zzIntent.addCategory(Intent.CATEGORY_DEFAULT);
                if (context.getPackageManager().queryIntentActivities(zzIntent, 0).size() > 0) {
                    context.startActivity(zzIntent);
                    return true;
                }
                break;
            case "LANDI":
                try {
                    String packageName2 = "cn.newretail.national.appstore";
                    String className = "com.appmarket.main.ui.MainActivity";
                    // Reuses the intent variable declared in the earlier case, which is in scope
                    // across the whole switch. This branch opens a fixed store component without
                    // checking for a handler. A failed start is caught, shows a toast, and then
                    // still falls through to Google Play.
                    intent = new Intent();
                    intent.setClassName(packageName2, className);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(I18nUtils.getString(R.string.gai_xi_tong_bu_zhi_chi_tiao_zhuan_ying_yong_shi_chang));
                }
                break;
            case "SUNMI":
                String shokzUrlStr = String.format("market://woyou.market/appDetail?packageName=%s", targetPackage);
                Intent shokzIntent = new Intent("android.intent.action.VIEW", Uri.parse(shokzUrlStr));
                shokzIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // This branch alone counts only activities that accept the DEFAULT category,
                // through MATCH_DEFAULT_ONLY.
                if (context.getPackageManager().queryIntentActivities(shokzIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    context.startActivity(shokzIntent);
                    return true;
                }
                break;
            case "KOZEN":
                String kozenUrlStr = String.format("tms://xcheng.appstore.app/details?linkAppPackage=%s", targetPackage);
                Intent kozenIntent = new Intent("android.intent.action.VIEW", Uri.parse(kozenUrlStr));
                kozenIntent.addCategory(Intent.CATEGORY_DEFAULT);
                if (context.getPackageManager().queryIntentActivities(kozenIntent, 0).size() > 0) {
                    context.startActivity(kozenIntent);
                    return true;
                }
                break;
            case "IMIN TECHNOLOGY":
            case "NEOSTRA":
                String iminTmsUrlStr = String.format("market://imin.store/appDetail?packageName=%s", targetPackage);
                Intent iminTmsIntent = new Intent("android.intent.action.VIEW", Uri.parse(iminTmsUrlStr));
                iminTmsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                if (context.getPackageManager().queryIntentActivities(iminTmsIntent, 0).size() > 0) {
                    context.startActivity(iminTmsIntent);
                    return true;
                }
                break;
            default:

                break;
        }
        // Reached for unknown companies and for any store branch that could not start. Note that
        // targetPackage is passed here, so an empty packageName falls back to this app.
        if (goToGooglePlay(context, targetPackage)) {
            return true;
        }
        return false;
    }

    public static Activity unwrap(Context context) {
        // Strips ContextWrapper layers until an Activity is found. If the chain ends in a
        // non-Activity context, the final cast throws ClassCastException, so callers must pass a
        // context backed by an Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (Activity) context;
    }

    /**
     * 获取当前进程名字
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by matching its pid in the running-process list. Returns null when no
        // entry matches.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                Log.d(TAG, "找到进程pid=" + pid + " appProcess=" + appProcess.processName);
                return appProcess.processName;
            }
        }
        return null;
    }

    public static void clearWebCache(Context mContext) {
        try {
            // Deletes the two legacy WebView databases by name, then the web storage and every
            // cookie. Any exception is swallowed, so a failed step silently skips the steps after
            // it.
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
            WebStorage.getInstance().deleteAllData(); //清除本地存储
            //清除所有的Cookie
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception e) {

        }
    }

    /**
     * 判断服务端版本是否比客户端版本新
     *
     * @param previousVersion 客户端版本
     * @param currentVersion  服务端版本
     */
    public static boolean hasNewVersion(String previousVersion, String currentVersion) {
        // No client version always counts as a new version, and no server version never does.
        // Equal strings return false.
        if(TextUtils.isEmpty(previousVersion)){
            return true;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return false;
        }
        if(previousVersion.equals(currentVersion)){
            return false;
        }
        String[] previous = previousVersion.split("\\.");
        String[] current = currentVersion.split("\\.");
        // Different segment counts return true without comparing.
        if (previous.length != current.length) {//例如v1.2.1.3 版本和 v1.2.1 版本，切换框架版本，不好判断，直接返回true
            return true;
        }
        boolean hasNew = false;
        for (int i = 0; i < current.length; i++) {
            String previousCode = previous[i];
            String currentCode = current[i];
            if (currentCode == null || previousCode == null) {
                return true;
            }
            try {
                // Compares segments from left to right and stops at the first difference. For
                // example, 1.2.10 against 1.3.0 is true at the second segment. 1.3.0 against 1.2.9
                // breaks at the second segment with false. A segment that is not an integer counts
                // as newer.
                if (Integer.parseInt(currentCode) > Integer.parseInt(previousCode)) {
                    hasNew = true;
                } else if (Integer.parseInt(currentCode) < Integer.parseInt(previousCode)) {
                    break;
                }
            } catch (Exception e) {
                hasNew = true;
            }
            if (hasNew) {
                break;
            }
        }
        return hasNew;
    }

    public static int getColorWithAlpha(float a, int color) {
        int alpha = (int) (a * 255);
        // Clamps alpha to 0..255 and replaces the top byte of color. For example, a = 0.5 gives
        // 127, or 0x7F, and a = 1.5 gives 382, clamped to 255.
        alpha = Math.min(255,Math.max(0,alpha));
        return (alpha << 24) + (color & 0x00ffffff);
    }

    /**
     * 状态栏全屏
     */
    public static void setStickFullScreen(Window window) {
        // Each of these window and dialog helpers passes its arguments unchanged to AppViewUtils.
        AppViewUtils.setStickFullScreen(window);
    }

    /**
     * 设置dialog宽或高
     */
    public static void setDialogSize(Dialog dialog,int width,int height){
        AppViewUtils.setDialogSize(dialog,width,height);
    }
    /**
     * 设置dialog全屏
     */
    public static void setDialogFull(Dialog dialog){
        AppViewUtils.setDialogFull(dialog);
    }
    /**
     * 设置dialog隐藏底部导航栏
     */
    public static void setDialogHideBottomBar(Dialog dialog){
        AppViewUtils.setDialogHideBottomBar(dialog);
    }

    public static void goHome() {
        try {
            // Brings the home screen to the front; this app keeps running in the background. A
            // failed start is only printed.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomApplicaiton.applicaiton.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
