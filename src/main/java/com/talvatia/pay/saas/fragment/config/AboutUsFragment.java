/*
 * Shows the about screen: app name, version, image cache size and the agent's contact details, and
 * hides any contact row that ends up empty. Six taps on the icon toggle operation logging in
 * AppCalcManager, and logEnableView shows whether logging is off. The update listener is
 * registered with ApkUpdateManager in initView and removed in onDestroyView, so version-check
 * results reach newVersionTv only while the views exist. Clearing the cache works across threads:
 * the Glide disk cache and the offline database are cleared in the background, then the memory
 * cache is cleared and the data refreshed on the main thread.
 */
package com.talvatia.pay.saas.fragment.config;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.utils.StringResHelper;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ApkUpdateManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.model.ScteAgentInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment {

    private Button restartAppBtn;
    private TextView nowVersionTv;//当前版本
    private TextView newVersionTv;//新版本tip
    private TextView updataVersionTv;//更新版本号
    private TextView appNameTv;
    private TextView cacheCountTv;
    View cacheLayout;
    //联系信息
    TextView websitTitleTv, websitTv, helpTv, helpTitleTv, emailTv, emailTitleTv, phoneTv, phoneTitleTv;
    View logEnableView;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initView() {
        cacheLayout = findViewById(R.id.cacheLayout);
        websitTitleTv = (TextView) findViewById(R.id.websitTitleTv);
        websitTv = (TextView) findViewById(R.id.websitTv);
        helpTv = (TextView) findViewById(R.id.helpTv);
        helpTitleTv = (TextView) findViewById(R.id.helpTitleTv);
        emailTv = (TextView) findViewById(R.id.emailTv);
        emailTitleTv = (TextView) findViewById(R.id.emailTitleTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        phoneTitleTv = (TextView) findViewById(R.id.phoneTitleTv);
        nowVersionTv = (TextView) findViewById(R.id.about_us_tv_version);
        updataVersionTv = (TextView) findViewById(R.id.about_us_tv_updata_version);
        newVersionTv = (TextView) findViewById(R.id.about_us_tv_new_version);
        appNameTv = (TextView) findViewById(R.id.about_us_tv_name);
        cacheCountTv = (TextView) findViewById(R.id.cacheCountTv);
        restartAppBtn = (Button) findViewById(R.id.restartAppBtn);
        logEnableView = findViewById(R.id.logEnableView);
        findViewById(R.id.about_us_iv_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//连续点击图标切换日志收集
                // openCameraCount climbs by one per tap and is checked before it is incremented,
                // so the toggle fires on the sixth tap (counts 0 to 5, then the sixth tap sees 5).
                // The counter then resets, so six more taps are needed to toggle back.
                if (openCameraCount >= 5) {
                    boolean enableLog = AppCalcManager.getInstance().isEnableLog();
                    if (enableLog) {
                        enableLog = false;
                        AppInfoUtils.toast(I18nUtils.getString(R.string.jing_gao_byi_guan_bi_cao_zuo_ri_zhi_ji_lu));
                    } else {
                        enableLog = true;
                        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_kai_qi_cao_zuo_ri_zhi_ji_lu));
                    }
                    AppCalcManager.getInstance().setEnableLog(enableLog);
                    // Refreshes logEnableView at once so it matches the flag just saved.
                    updateDebugState();
                    openCameraCount = 0;
                } else {
                    openCameraCount++;
                }
            }
        });
        findViewById(R.id.about_us_ll_updata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If openAppMarket returns true, the in-app version query is skipped.
                if (AppInfoUtils.openAppMarket(getActivity())) {
                    return;
                }
                ApkUpdateManager.getInstance().queryNewAppVersion(true, true);
            }
        });
        findViewById(R.id.errerUploadLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a repeated tap that isClickUtils.isFastDoubleClick reports as too quick,
                // so one press starts only one log upload.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                DataManager.getInstance().appLogUpload(new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        // A null status gets a fixed localized message; otherwise the server's own
                        // status.msg is shown.
                        if (status == null) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_chang_zheng_zai_shang_bao_zhong_dqing_shao_hou_zai_shi_i));
                        } else {
                            AppInfoUtils.toast(status.msg);
                        }
                    }
                });
            }
        });
        // initData fills the text views before updateDebugState and the listeners run, so the
        // first screen already shows real values.
        initData();
        updateDebugState();
        setListener();
        // The listener is registered before the query is sent, so a result reported back through
        // it can update newVersionTv.
        ApkUpdateManager.getInstance().setOnApkUpdateListener(onApkUpdateListener);
        ApkUpdateManager.getInstance().queryNewAppVersion(false, false);
    }

    private void updateDebugState() {
        boolean enableLog = AppCalcManager.getInstance().isEnableLog();
        // The view is shown while logging is disabled and hidden while it is enabled.
        logEnableView.setVisibility(enableLog ? View.GONE : View.VISIBLE);
    }

    private void setListener() {
        restartAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showWarnDialog(getActivity(), StringResHelper.getString(R.string.about_us_restart_app_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityManager.getInstance().restartApp();
                    }
                });
            }
        });
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device-level cache is cleared on the main thread, before the background task
                // starts.
                SSDeviceManager.getInstance().clearCache();

                new AsyncTask() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // A blocking dialog covers the screen while the task runs; onPostExecute
                        // dismisses it.
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        com.talvatia.pay.device.utils.Log.d("", "开始清除图片缓存文件");
                        try {
                            // Glide requires clearDiskCache to run off the main thread, which is
                            // why it sits in doInBackground.
                            Glide.get(CustomApplicaiton.applicaiton).clearDiskCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This has its own try block, so a failure in the Glide step above does
                        // not skip the scanner unlock and database cleanup.
                        try {
                            InputScannerManager.getInstance().setLock(false);
                            // The offline server database cache is cleared only while the app is
                            // in offline server mode.
                            if (OfflineUtils.isOfflineServer()) {//是否在离线模式中
                                ServerDBManager.getInstance().clearCache();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        com.talvatia.pay.device.utils.Log.d("", "清除图片内存缓存");
                        try {
                            // Glide requires clearMemory to run on the main thread, so it is done
                            // here in onPostExecute and not in doInBackground.
                            Glide.get(CustomApplicaiton.applicaiton).clearMemory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ActivityManager.getInstance().dismissDialog();
                        // Calling initData again recomputes the Glide cache size, so cacheCountTv
                        // shows the size after the clear.
                        initData();
                        toast(I18nUtils.getString(R.string.qing_chu_huan_cun_cheng_gong));
                    }
                }.execute();
            }
        });
    }

    private void initData() {
        // Formats the version as name followed by code in brackets, for example name 1.2.0 and
        // code 120 give "1.2.0(120)".
        updataVersionTv.setText(NullCheck.getString(AppInfoUtils.VERSION_NAME) + "(" + AppInfoUtils.VERSION_CODE + ")");
        appNameTv.setText(AppInfoUtils.APP_NAME);
        long size = FileUtils.getGlideCacheSize();
        cacheCountTv.setText(FileUtils.formetFileSize(size));
        // Each contact field is overwritten only when the agent value is non-empty; otherwise the
        // view keeps its current text.
        ScteAgentInfoModel agentInfoModel = LoginCtrl.getInstance().getUserModel().getAgentInfo();
        if (agentInfoModel != null) {
            if (!TextUtils.isEmpty(agentInfoModel.getMobile())) {
                phoneTv.setText(agentInfoModel.getMobile());
            }
            if (!TextUtils.isEmpty(agentInfoModel.getEmail())) {
                emailTv.setText(agentInfoModel.getEmail());
            }
            //终端官网
            if (!TextUtils.isEmpty(agentInfoModel.getHomeUrl())) {
                websitTv.setText(agentInfoModel.getHomeUrl());
            }
            if (!TextUtils.isEmpty(agentInfoModel.getHelpUrl())) {
                helpTv.setText(agentInfoModel.getHelpUrl());
            }
        }
        //控制数据初始
        if (TextUtils.isEmpty(websitTv.getText().toString())) {
            websitTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(emailTv.getText().toString())) {
            emailTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(helpTv.getText().toString())) {
            helpTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(phoneTv.getText().toString())) {
            phoneTv.setVisibility(View.GONE);
        }
        // Each title copies the visibility of its value view, so a label never shows without its
        // value.
        websitTitleTv.setVisibility(websitTv.getVisibility());
        emailTitleTv.setVisibility(emailTv.getVisibility());
        helpTitleTv.setVisibility(helpTv.getVisibility());
        phoneTitleTv.setVisibility(phoneTv.getVisibility());
    }

    //点击图标切换日志收集的计数
    int openCameraCount = 0;
    /**
     * openCameraCount is shared by every icon tap and survives between clicks until the toggle
     * resets it to 0.
     */
    long systemTime = 0;

    private ApkUpdateManager.OnApkUpdateListener onApkUpdateListener = new ApkUpdateManager.OnApkUpdateListener() {
        @Override
        public void onNewVersion(boolean newVersion) {
            // The null check covers a callback that arrives before initView has looked up the
            // view.
            if (newVersionTv != null) {
                newVersionTv.setVisibility(newVersion ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onIgnoreVersion() {

        }
    };

    @Override
    public void onDestroyView() {
        // Clears the singleton's listener before the views are torn down, so later version results
        // no longer reach this fragment's views.
        ApkUpdateManager.getInstance().setOnApkUpdateListener(null);
        super.onDestroyView();
    }
}
