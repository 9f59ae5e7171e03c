/*
 * Handles app self-update: asks the server for version data through DataManager, decides whether a
 * newer version exists, shows an update dialog, and then either opens an app market or downloads
 * the APK through DownloadManager and launches the system installer. One shared instance holds the
 * state every step reads: the current AppVersionModel, the download-success flag with the SHA-256
 * digest of the finished file, the progress dialog and a single listener. apkInitADownload,
 * apkDownloadProgress and apkDownloadDone drive the progress dialog, and on success they record
 * the digest and start installation. startDownloadNewVersion reuses an earlier download only when
 * that digest still matches. The dialog, download and install steps need appVersionModel to be set
 * first by a version check or by startDownloadPlugApk.
 */
package com.talvatia.pay.saas.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.dialog.ProgressDialog;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.model.AppNewVersionModel;
import com.talvatia.pay.saas.model.AppVersionModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Eagerly created singleton, so a second update flow overwrites the stored model and listener of
 * the first.
 */
public class ApkUpdateManager {
    /**
     * 是否下载成功
     */
    private boolean downloadSuccess = false;
    /**
     * 下载完成时安装包的摘要
     */
    private byte[] downloadedApkDigest;
    /**
     * onNewVersion reports the outcome of each check and of a failed download; onIgnoreVersion
     * fires only when the user picks the postpone button.
     */
    public interface OnApkUpdateListener{
        void onNewVersion(boolean isNew);
        void onIgnoreVersion();
    }
    private OnApkUpdateListener onApkUpdateListener;

    private static ApkUpdateManager instance = new ApkUpdateManager();

    public static ApkUpdateManager getInstance() {
        return instance;
    }
    private ApkUpdateManager() {
    }

    /**
     * Dialogs are built on whichever activity ActivityManager reports as current at the moment of
     * the call, not necessarily the one that started the check.
     */
    public BaseActivity getActivity() {
        return ActivityManager.getInstance().getCurrentActivity();
    }

    /**
     * The version last offered or downloaded; set by checkAppVersionModel, checkNewAppVersionModel
     * and startDownloadPlugApk, and read by the dialog, download and install steps.
     */
    private AppVersionModel appVersionModel;

    public AppVersionModel getAppVersionModel() {
        return appVersionModel;
    }

    /**
     * Fixed external storage folder for downloaded packages; clearOldApkFiles treats every .apk in
     * it except the current one as disposable.
     */
    private static final String BASE_PATH = "/sdcard/talvatia/apk/";

    /**
     * Maps the device maker to a two-digit code, for example "SUNMI" gives "01" and an unknown
     * maker keeps "99"; any value also in FY_MARKET_LIST is reported as "04" whatever the switch
     * chose.
     */
    public static String getDeviceProducer() {

        String deviceType = SSDeviceManager.DEVICE_COMPANY;
        String companyType = "99";//99其他
        if (!TextUtils.isEmpty(deviceType)) {
            switch (deviceType) {
                case "LANDI":
                    companyType = "00";
                    break;
                case "SUNMI":
                    companyType = "01";
                    break;
                case "TZH":
                    companyType = "02";
                    break;
                case "NEOSTRA":
                    companyType = "03";
                    break;
            }
        }
        //当其他生产商通过 富友市场定制后 为统一产商
        if (SSDeviceManager.FY_MARKET_LIST.contains(deviceType)) {
            companyType = "04";
        }
        return companyType;
    }

    public static String getVersionType() {
        return "01";
    }

    /**
     * Extends the base parameter set from HttpUtils.getMD5HttpParams with the package name,
     * version type and the producer code from getDeviceProducer.
     */
    public HttpParams getParams() {
        HttpParams httpParams = HttpUtils.getMD5HttpParams();
        httpParams.put("applicationId", CustomApplicaiton.applicaiton.getPackageName());
        httpParams.put("versionType", getVersionType());
        httpParams.put("deviceProducer", getDeviceProducer());
        return httpParams;
    }

    /**
     * 是否需要强制更新
     */
    public boolean mustVersionAlert() {
        // Returns true only when a version is already stored and its updateType is "02"; it then
        // re-runs the check on that model, which shows the dialog again without the postpone
        // button.
        if (appVersionModel == null) {
            return false;
        }
        if ("02".equals(appVersionModel.updateType)) {
            checkAppVersionModel(false, appVersionModel);
            return true;
        }
        return false;
    }

    public void checkAppVersion(final boolean showProgress) {
        if (TextUtils.isEmpty(getVersionType())) {
            if (onApkUpdateListener != null)
                onApkUpdateListener.onNewVersion(false);
            return;
        }
        // showProgress is passed on as isForce, so the "already latest" toast appears only for
        // checks started with progress shown; a failed request reports no new version and toasts
        // the server message only in that case.
        DataManager.getInstance().appVerisonUpdate(showProgress, new OnDataListener() {
            @Override
            public void callBack(HttpStatus result) {
                if (result.success) {
                    checkAppVersionModel(showProgress, (AppVersionModel) result.obj);
                } else {
                    if (onApkUpdateListener != null)
                        onApkUpdateListener.onNewVersion(false);
                    if (showProgress)
                        AppInfoUtils.toast(result.msg);
                }
            }
        });
    }

    private void checkAppVersionModel(boolean isForce, AppVersionModel appVersionModel) {
        // The model is stored and the dialog shown only when isUpdateVersion says so; otherwise an
        // earlier stored version stays in place.
        if (appVersionModel == null || !appVersionModel.isUpdateVersion()) {
            //无新版本
            if (onApkUpdateListener != null)
                onApkUpdateListener.onNewVersion(false);
            if (appVersionModel != null && isForce)
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_yi_jing_shi_zui_xin_ban_ben_i));
        } else {
            //有新版本
            if (onApkUpdateListener != null)
                onApkUpdateListener.onNewVersion(true);
            // Must be stored before switchAlertNewVerison, which reads the field rather than the
            // parameter.
            this.appVersionModel = appVersionModel;
            switchAlertNewVerison();
        }
    }

    public void queryNewAppVersion(final boolean isForce, final boolean isAlert) {
        if (TextUtils.isEmpty(getVersionType())) {
            if (onApkUpdateListener != null)
                onApkUpdateListener.onNewVersion(false);
            if (isForce)
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_yi_jing_shi_zui_xin_ban_ben_i));
            return;
        }
        // isForce controls the toasts on failure or on no update, while isAlert decides whether a
        // found version leads to a dialog.
        DataManager.getInstance().queryNewAppVersion(isForce, new OnDataListener() {
            @Override
            public void callBack(HttpStatus result) {
                if (result.success) {
                    checkNewAppVersionModel(isForce, isAlert, (AppNewVersionModel) result.obj);
                } else {
                    if (onApkUpdateListener != null)
                        onApkUpdateListener.onNewVersion(false);
                    if (isForce)
                        AppInfoUtils.toast(result.msg);
                }
            }
        });
    }

    private void checkNewAppVersionModel(boolean isForce, boolean isAlert, AppNewVersionModel model) {
        // A version counts as new only when the response has a non-empty versionNo that
        // AppInfoUtils.hasNewVersion ranks above the running VERSION_NAME; a null model or an
        // empty number reports false.
        boolean newVersion = model != null && !TextUtils.isEmpty(model.versionNo) && AppInfoUtils.hasNewVersion(AppInfoUtils.VERSION_NAME, model.versionNo);
        if (onApkUpdateListener != null)
            onApkUpdateListener.onNewVersion(newVersion);
        if (!newVersion) {
            //无新版本
            if (isForce)
                AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_yi_jing_shi_zui_xin_ban_ben_i));
        } else {
            //有新版本
            if (!isAlert) {
                // With isAlert false the listener learns of the update, but appVersionModel stays
                // unchanged and no dialog appears.
                return;
            }
            appVersionModel = convertNewVersionModel(model);
            switchAlertNewVerison();
        }
    }

    /**
     * Maps the lighter response into the full model so the dialog and download code share one
     * path; updateType "01" selects the optional dialog, and versionNo doubles as checkCode, which
     * names the file, e.g. versionNo "2.3.1" downloads to 2.3.1.apk.
     */
    private AppVersionModel convertNewVersionModel(AppNewVersionModel model) {
        AppVersionModel appVersionModelTemp = new AppVersionModel();
        appVersionModelTemp.updateType = "01";
        appVersionModelTemp.remark = model.updContent;
        appVersionModelTemp.checkCode = model.versionNo;
        appVersionModelTemp.version = model.versionNo;
        appVersionModelTemp.versionName = model.versionNo;
        appVersionModelTemp.versionUrl = model.getVersionDownloadUrl();
        appVersionModelTemp.companyType = getDeviceProducer();
        appVersionModelTemp.applicationId = CustomApplicaiton.applicaiton.getPackageName();
        return appVersionModelTemp;
    }

    private void switchAlertNewVerison() {
        // "01" shows the dialog with a postpone button; "02" shows it without one and adds a
        // close-and-exit button only after a successful download; any other type shows nothing.
        switch (appVersionModel.updateType) {
            case "01":
                showNewVersionDialog(false, false);
                break;
            case "02":
                showNewVersionDialog(true, downloadSuccess);
                break;
        }
    }

    /**
     * 弹出新版本更新提示
     */
    private void showNewVersionDialog(boolean isForce, boolean cancelExitApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(I18nUtils.getString(R.string.xin_ban_ben_ti_shi) + "（" + appVersionModel.versionName + "）");
        builder.setMessage(appVersionModel.remark);
        // Not cancelable, so the only way out is one of its buttons.
        builder.setCancelable(false);
        //得到window————
        Window window = builder.create().getWindow();

        window.setGravity(Gravity.CENTER);
        // The postpone and exit branches both set the negative button, but switchAlertNewVerison
        // passes cancelExitApp false whenever isForce is false, so at most one of them runs.
        if (!isForce) {
            builder.setNegativeButton(I18nUtils.getString(R.string.zan_bu_sheng_ji), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onApkUpdateListener != null)
                        onApkUpdateListener.onIgnoreVersion();
                }
            });
        }
        if (cancelExitApp) {
            builder.setNegativeButton(I18nUtils.getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ActivityManager.getInstance().exitApp();
                }
            });
        }
        builder.setPositiveButton(I18nUtils.getString(R.string.li_ji_sheng_ji), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An app market is tried first for the package; the APK is downloaded directly
                // only when openAppMarket returns false.
                if (AppInfoUtils.openAppMarket(getActivity(), appVersionModel.applicationId, false)) {
                    return;
                }
                startDownloadNewVersion();
            }
        });
        // show can throw if the current activity is gone; the dialog is then dropped without
        // notice.
        try {
            builder.show();
        } catch (Exception e) {

        }
    }

    public void startDownloadPlugApk(AppVersionModel appVersionModel) {
        // Stored even when null, before the early return. The download counter is uploaded only on
        // the direct download path, not when a market opens.
        this.appVersionModel = appVersionModel;
        if (appVersionModel == null) {
            return;
        }
        if (AppInfoUtils.openAppMarket(getActivity(), this.appVersionModel.applicationId, true)) {
            return;
        }
        startDownloadNewVersion();
        DataManager.getInstance().uploadPlugDownloadCount(appVersionModel, null);
    }

    /**
     * 开始下载apk新版本安装包
     */
    public void startDownloadNewVersion() {
        DownloadManager.DownloadBean downloadBean = new DownloadManager.DownloadBean();
        // Every update download uses this same fixed id.
        downloadBean.setDownloadId("fyVersion2018");
        downloadBean.setUrl(appVersionModel.versionUrl);
        downloadBean.setFileName(appVersionModel.checkCode + ".apk");
        downloadBean.setDirPath(BASE_PATH);
        // An earlier download is installed directly only if the file still exists and its SHA-256
        // equals the digest recorded when the download finished; in any other case it is fetched
        // again.
        if (downloadSuccess) {
            //如果成功直接安装
            final String path = downloadBean.getDirPath() + File.separator + downloadBean.getFileName();
            File file = new File(path);
            if (file.exists() && file.isFile() && downloadedApkDigest != null
                    && MessageDigest.isEqual(downloadedApkDigest, fileDigest(path))) {
                installApk(path);
                return;
            }
        }
        //再下载前先删除历史下载的apk
        clearOldApkFiles(downloadBean.getFileName());
        FileUtils.deleteFile(downloadBean.getSavePath());
        DownloadManager.getInstance().addDownload(downloadBean);
        downloadSuccess = false;
    }

    public void installApk(String path) {
        // From Android 8, without install permission it toasts and opens the unknown-sources
        // settings screen, then returns; only if that screen can't be opened does it go on to the
        // installer anyway.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && !CustomApplicaiton.applicaiton
                .getPackageManager()
                .canRequestPackageInstalls()) {
            //弹出提示
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_yun_xu_an_zhuang_wei_zhi_ying_yong));
            //没有安装未知应用权限时去申请
            if (requestInstallPermission()) {
                return;
            }
        }
        File file = new File(path);
        //跳转系统api安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 a file URI can't be handed to another app, so the path goes through the
        // FileProvider with temporary read permission; its authority must match the provider
        // declared as the package name plus .fileProvider.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(CustomApplicaiton.applicaiton, CustomApplicaiton.applicaiton.getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // The installer starts only if some activity handles the intent; either way the update
        // dialog is shown again afterwards so the user can retry.
        if (CustomApplicaiton.applicaiton.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            CustomApplicaiton.applicaiton.startActivity(intent);
        }
        switchAlertNewVerison();
    }

    private boolean requestInstallPermission() {
        //通过用户的授权解禁应用的未知来源权限，实现安装
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + CustomApplicaiton.applicaiton.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomApplicaiton.applicaiton.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 清除之前遗留的所有安装包 除了新下载的
     */
    private void clearOldApkFiles(String curApkName) {
        // Only regular files ending in .apk are deleted and the current file name is kept; a
        // missing folder, a null listing or a failed delete is ignored.
        try {
            File fs = new File(BASE_PATH);
            if (fs.exists() && fs.isDirectory()) {
                File[] files = fs.listFiles();
                if (files == null) {
                    return;
                }
                for (File temp : files) {
                    if (temp.isFile()
                            && temp.getName().endsWith(".apk") //获取根下拓展名为.apk的安装包
                            && !temp.getName().equals(curApkName)) {
                        temp.delete(); //删除安装包
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * At most one progress dialog at a time: set by apkInitADownload, cleared by
     * dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            // Cleared even when dismiss throws, so later progress calls stop touching a dead
            // dialog.
            progressDialog = null;
        }
    }

    private boolean isProgressDialogHostDestroyed() {
        // Only an Activity host that is finishing or destroyed counts as gone; a non-activity
        // context or an error during the check is treated as alive.
        try {
            Context context = progressDialog.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void apkInitADownload() {
        // Closes any earlier progress dialog before opening one on the current activity; if show
        // fails the field is reset, so later progress updates are skipped.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(getActivity(), R.style.Dialog);
        progressDialog.setCancelable(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            dismissProgressDialog();
            return;
        }
        progressDialog.getTitleTv().setText(I18nUtils.getString(R.string.zhun_bei_xia_zai) + appVersionModel.versionName + "）");
        progressDialog.getMsgTv().setText(I18nUtils.getString(R.string.zhun_bei_xia_zai_ban_ben));
        progressDialog.getProgressBar().setMax(100);
        progressDialog.getProgressBar().setProgress(0);
    }

    public void apkDownloadProgress(long totalSize, long downloadSize) {
        if (progressDialog == null) {
            return;
        }
        if (isProgressDialogHostDestroyed()) {
            dismissProgressDialog();
            return;
        }
        // The percentage is the downloaded bytes over the total, times 100, truncated to int:
        // 5,000,000 of 10,000,000 bytes gives 50.
        progressDialog.getProgressBar().setProgress((int) (downloadSize * 1.0f / totalSize * 1.0f * 100));
        progressDialog.getMsgTv().setText(I18nUtils.getString(R.string.yi_xia_zai_b) + FileUtils.formetFileSize(downloadSize) + " / " + FileUtils.formetFileSize(totalSize));
    }

    public void apkDownloadDone(boolean isSuccess, String msg, String filePath) {
        // On failure it toasts the message and reports onNewVersion(true), since the update is
        // still pending; on success it records the flag and the file's SHA-256, which
        // startDownloadNewVersion later checks, before installing.
        dismissProgressDialog();
        if (!isSuccess) {
            AppInfoUtils.toast(msg);
            if (onApkUpdateListener != null)
                onApkUpdateListener.onNewVersion(true);
            return;
        }
        downloadSuccess = true;
        downloadedApkDigest = fileDigest(filePath);
        ApkUpdateManager.getInstance().installApk(filePath);
    }

    private static byte[] fileDigest(String path) {
        // Streams the file in 8 KB blocks into SHA-256; any error, such as a missing file, yields
        // null.
        try (FileInputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnApkUpdateListener(OnApkUpdateListener onApkUpdateListener) {
        // Holds a single listener: setting a new one replaces the old one, and null turns
        // callbacks off.
        this.onApkUpdateListener = onApkUpdateListener;
    }
}
