/*
 * Printer settings built in code: a top menu, a row with local-print and search buttons, and below
 * it the printer list beside the receipt template list. initViews wires the buttons to their
 * dialogs, shows the printers already held by DataManager, then reloads them from the server and
 * shows the result again. Tapping a printer runs testPrint, which picks cloud, label or network
 * test printing by the model's type. deviceList is the shared backing list that showPrintDevices
 * rebuilds.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PrintDeviceAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.PrintDeviceSettingDialog;
import com.talvatia.pay.saas.dialog.SearchPrintListDialog;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.views.PrintTemplateListView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机设置：门店的打印机列表（从后台加载，点选一台测试打印），本机打印机设置与局域网打印机搜索，小票模板
 */
public class PrintSettingActivity extends BaseActivity {

    /**
     * Backing list of deviceAdapter; it is refilled in place from DataManager's print map.
     */
    private final List<PrintDeviceModel> deviceList = new ArrayList<>();
    private PrintDeviceAdapter deviceAdapter;
    private ListView deviceListView;
    private Button localPrintBtn;
    private Button searchPrintBtn;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    private View createContentView() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actionLayout = new LinearLayout(this);
        localPrintBtn = new Button(this);
        searchPrintBtn = new Button(this);
        actionLayout.addView(localPrintBtn);
        actionLayout.addView(searchPrintBtn);
        rootLayout.addView(actionLayout);

        contentLayout = new LinearLayout(this);
        deviceListView = new ListView(this);
        // The printer list has weight 1 and the template view added in initViews has weight 2, so
        // they split the width one third to two thirds.
        contentLayout.addView(deviceListView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return rootLayout;
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(R.string.da_yin_ji));
        localPrintBtn.setText(I18nUtils.getString(R.string.ben_di_da_yin));
        localPrintBtn.setOnClickListener(v -> new PrintDeviceSettingDialog().show(this));
        searchPrintBtn.setText(I18nUtils.getString(R.string.cha_xun));
        searchPrintBtn.setOnClickListener(v -> new SearchPrintListDialog(this).show());

        deviceAdapter = new PrintDeviceAdapter(this);
        // A refresh request from the adapter reloads the printers from the server.
        deviceAdapter.setOnRefreshDataListener(this::loadPrintDevices);
        deviceAdapter.setDataList(deviceList);
        deviceListView.setAdapter(deviceAdapter);
        // position indexes deviceList directly, which holds because the adapter was given that
        // same list.
        deviceListView.setOnItemClickListener((parent, view, position, id) -> testPrint(deviceList.get(position)));
        // The stored list is shown at once, before the server reload finishes.
        showPrintDevices();
        loadPrintDevices();

        PrintTemplateListView templateListView = new PrintTemplateListView(this, false);
        templateListView.initView();
        contentLayout.addView(templateListView.getRootView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
    }

    /**
     * 测试打印：云打印机、标签机、网口打印机（设为本机USB打印的由本机打印）
     */
    private void testPrint(PrintDeviceModel model) {
        // Whether this printer's UUID is set to print through the local USB port; passed to the
        // cloud and network tests.
        boolean isUsbPrint = SSDeviceManager.getInstance().useUSBPrint(model.getUUID());
        if (model.isCloud()) {
            PrintManager.getInstance().testCloudPrint(model, isUsbPrint);
        } else if (model.isLabelDevice()) {
            PrintManager.getInstance().testLabelPrint(this, model);
        } else {
            // The network ticket printer is looked up by the model's UUID.
            PrintManager.getInstance().testPrint(SSDeviceManager.getInstance().getNetworkTicketById(model.getUUID()), isUsbPrint);
        }
    }

    /**
     * 从后台重新加载打印机，失败时仍显示本地保存的列表
     */
    private void loadPrintDevices() {
        // The callback ignores the status, so the list is redrawn from the stored map whether or
        // not the load worked.
        DataManager.getInstance().loadNetPrintAndPdTypes(status -> showPrintDevices());
    }

    private void showPrintDevices() {
        deviceList.clear();
        // The order follows the iteration order of the map returned by getPrintHashMap.
        deviceList.addAll(DataManager.getInstance().getPrintHashMap().values());
        deviceAdapter.notifyDataSetChanged();
    }
}
