/*
 * Dialog listing the kitchen display devices stored in the local database, with the name on the
 * first line of each row and the IP and serial number on the second. onCreateView builds the
 * ListView over deviceList, and initView fills it through loadDevices. Tapping a row opens the
 * edit dialog for that device, and the dialog's callback reloads the list so that edits show at
 * once.
 */
package com.talvatia.pay.saas.fragment.config;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.saas.dialog.BaseDialogFragment;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.manager.SqliteProductManager;

import java.util.ArrayList;
import java.util.List;

/**
 * KDS 管理：列出已连接过的厨显设备（名称、IP、序列号），点击编辑设备
 */
public class KDSManagerFragment extends BaseDialogFragment {

    /**
     * Shared with the adapter; loadDevices refills it in place, so the adapter always reads this
     * same list.
     */
    private final List<KDSDeviceInfoModel> deviceList = new ArrayList<>();
    private ArrayAdapter<KDSDeviceInfoModel> adapter;

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its side effects; the view it returns is ignored in favour of the ListView.
        super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<KDSDeviceInfoModel>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, deviceList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass fills text1 from toString; both lines are then overwritten from
                // the model.
                View view = super.getView(position, convertView, parent);
                KDSDeviceInfoModel model = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(model.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(model.ip + "  " + model.kdsSn);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                DialogUtils.showEditKDSDialog(getContext(), deviceList.get(position), model -> loadDevices()));
        return listView;
    }

    @Override
    protected void initView() {
        loadDevices();
    }

    /**
     * Relies on adapter, which is set in onCreateView.
     */
    private void loadDevices() {
        deviceList.clear();
        deviceList.addAll(SqliteProductManager.getInstance().findKDSDevices());
        adapter.notifyDataSetChanged();
    }
}
