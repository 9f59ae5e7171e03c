/*
 * Test screen with buttons that start, stop or restart the local offline server through the
 * OfflineServerManager singleton. Other buttons open the print device settings dialog and upload
 * the app log. Each server action is followed by updateServerState, which copies isRunning into a
 * checkbox. The log upload result message is shown in msgTv.
 */
package com.talvatia.pay.saas.activity.test;

import android.os.Bundle;

import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.databinding.ActivityTestBinding;
import com.talvatia.pay.saas.dialog.PrintDeviceSettingDialog;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 测试页面：本机离线服务器的启停、打印机设置、日志上报，结果显示在 msgTv
 */
public class TestActivity extends BaseActivity {

    private ActivityTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created in onCreate so that initViews can reach the buttons through it.
        binding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.TEST.getFunctionName()));
        binding.startServerBtn.setOnClickListener(v -> {
            OfflineServerManager.getInstance().startServer();
            // The checkbox is refreshed only after each button and on open, so it won't follow
            // server state changes made elsewhere.
            updateServerState();
        });
        binding.stopServerBtn.setOnClickListener(v -> {
            OfflineServerManager.getInstance().stopServer();
            updateServerState();
        });
        binding.restrtServerBtn.setOnClickListener(v -> {
            OfflineServerManager.getInstance().restart();
            updateServerState();
        });
        binding.printDeviceSettingBtn.setOnClickListener(v -> new PrintDeviceSettingDialog().show(this));
        // A null status shows an empty message instead of throwing.
        binding.logUploadBtn.setOnClickListener(v -> DataManager.getInstance().appLogUpload(status -> binding.msgTv.setText(status == null ? "" : status.msg)));
        // Sets the checkbox once when the screen first opens.
        updateServerState();
    }

    private void updateServerState() {
        binding.serverStateCb.setChecked(OfflineServerManager.getInstance().isRunning());
    }
}
