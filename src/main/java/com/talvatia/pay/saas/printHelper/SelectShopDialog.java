/*
 * Shows the shops the service-provider account may manage, grouped, in a dialog whose whole
 * content is one ExpandableListView. onCreate builds the list, gives the adapter the account's
 * current shop id, then requests QUERY_SHOP_LIST. The response is parsed into ShopGroupModel
 * groups, handed to the adapter, and every group is expanded. Tapping a shop dismisses the dialog
 * and passes that ShopInfoModel to the listener set through setListener, if one is set.
 */
package com.talvatia.pay.saas.printHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.util.List;

/**
 * 模板助手选择门店：按分组列出账号可管理的门店，点选后回调
 */
public class SelectShopDialog extends BaseDialog {

    public interface selectShopCallback {
        void onSelectedShop(ShopInfoModel shop);
    }

    private selectShopCallback listener;
    private final SelectShopAdapter adapter = new SelectShopAdapter();

    public SelectShopDialog(Context context) {
        super(context);
    }

    public void setListener(selectShopCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExpandableListView listView = new ExpandableListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            ShopInfoModel shop = (ShopInfoModel) adapter.getChild(groupPosition, childPosition);
            // The dialog is dismissed before the listener runs, and returning true marks the child
            // click as handled.
            dismiss();
            if (listener != null) {
                listener.onSelectedShop(shop);
            }
            return true;
        });
        setContentView(listView);
        adapter.setShopId(LoginCtrl.getInstance().getSpUserModel().getShopId());
        HttpUtils.asyncSpWithUri(PrintHelperUrl.QUERY_SHOP_LIST, HttpUtils.getSpHttpParams(""), new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                // A failed request, or one with no data, only toasts the server message and leaves
                // the list empty.
                if (!status.success || status.obj == null) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                List<ShopGroupModel> groups = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<ShopGroupModel>>() {
                });
                adapter.setList(groups);
                // This runs after setList so the group positions exist in the adapter, and each
                // group opens to show all its shops at once.
                for (int i = 0; i < groups.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
    }
}
