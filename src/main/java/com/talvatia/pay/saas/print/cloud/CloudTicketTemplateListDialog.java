/*
 * Lists cloud ticket templates, downloads the one tapped, lets the user pick which templates
 * inside it to keep, and saves those locally. In normal mode the list comes from the provider
 * account typed into the field, or from the merchant when the field is empty, and a successful
 * provider query stores that account in the shared session. In shop backup mode, available only
 * through createShopBackupDialog, the field is not shown, the list holds the shop's backups, and
 * saving applies the backup directly instead of uploading a new one. The templates field and the
 * adapter rows are filled together, so a row position indexes both.
 */
package com.talvatia.pay.saas.print.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云模板列表：导入商户或服务商的云模板到本门店，或（门店备份模式）把门店备份恢复到本机。
 * 选中一个云模板后下载，勾选要用的模板再保存到本地。
 */
public class CloudTicketTemplateListDialog extends BaseDialog {

    /**
     * Called after a successful save, once this dialog has already been dismissed.
     */
    public interface OnLocalTemplatesSavedListener {
        void onSaved();
    }

    private final BaseActivity activity;
    private final CloudTicketTemplateProviderSession providerSession;
    /**
     * True only when built through createShopBackupDialog. It selects both the query source and
     * the save path.
     */
    private final boolean shopBackup;
    /**
     * Holds the same entries in the same order as the adapter rows, so a click position picks the
     * matching template. Each successful query replaces the whole list.
     */
    private final List<CloudTicketTemplate> templates = new ArrayList<>();
    private OnLocalTemplatesSavedListener savedListener;
    /**
     * Set in onCreate before the first query starts. The list callbacks write to it, so no query
     * may run before onCreate.
     */
    private ArrayAdapter<String> adapter;

    public CloudTicketTemplateListDialog(BaseActivity activity, CloudTicketTemplateProviderSession providerSession) {
        this(activity, providerSession, false);
    }

    /**
     * Private, so backup mode can only be chosen through the factory. The public constructor
     * passes false.
     */
    private CloudTicketTemplateListDialog(BaseActivity activity, CloudTicketTemplateProviderSession providerSession, boolean shopBackup) {
        super(activity);
        this.activity = activity;
        this.providerSession = providerSession;
        this.shopBackup = shopBackup;
    }

    public static CloudTicketTemplateListDialog createShopBackupDialog(BaseActivity activity, CloudTicketTemplateProviderSession providerSession) {
        return new CloudTicketTemplateListDialog(activity, providerSession, true);
    }

    public void setOnLocalTemplatesSavedListener(OnLocalTemplatesSavedListener savedListener) {
        this.savedListener = savedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        if (!shopBackup) {
            // 填了服务商账号时查询服务商模板，否则查询商户模板
            EditText accountEt = new EditText(activity);
            accountEt.setSingleLine();
            accountEt.setHint(I18nUtils.getString(R.string.cloud_ticket_template_account_hint));
            // Prefills the account remembered from an earlier successful provider query.
            if (providerSession.isLoggedIn()) {
                accountEt.setText(providerSession.getAccount());
            }
            Button queryBtn = new Button(activity);
            queryBtn.setText(I18nUtils.getString(R.string.que_ding));
            // The input is trimmed, so a field holding only spaces queries merchant templates
            // through query's empty check.
            queryBtn.setOnClickListener(v -> query(accountEt.getText().toString().trim()));
            rootView.addView(accountEt);
            rootView.addView(queryBtn);
        }
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The position is valid for templates because listCallback adds the adapter rows in list
        // order.
        listView.setOnItemClickListener((parent, view, position, id) -> download(templates.get(position)));
        rootView.addView(listView);
        setContentView(rootView);
        // Passes a null account so that a successful backup query never stores a provider in the
        // session.
        if (shopBackup) {
            ActivityManager.getInstance().showDialog();
            CloudTicketTemplateManager.getInstance().queryShopTemplates(listCallback(null));
        } else {
            // The first load uses the remembered provider account, or the merchant list when none
            // is stored.
            query(providerSession.isLoggedIn() ? providerSession.getAccount() : "");
        }
    }

    /**
     * Shows the progress dialog first, because every callback path dismisses it. A null or empty
     * account queries the merchant list. Any other account queries the provider list with the
     * fixed security code written here.
     */
    private void query(String account) {
        ActivityManager.getInstance().showDialog();
        if (TextUtils.isEmpty(account)) {
            CloudTicketTemplateManager.getInstance().queryMerchantTemplates(listCallback(null));
        } else {
            CloudTicketTemplateManager.getInstance().queryProviderTemplates(account, "0000", listCallback(account));
        }
    }

    /**
     * providerAccount is stored in the session only inside onSuccess, so a failed provider query
     * leaves the earlier account in place. A null providerAccount never changes the session.
     */
    private CloudTicketTemplateManager.Callback<List<CloudTicketTemplate>> listCallback(String providerAccount) {
        return new CloudTicketTemplateManager.Callback<List<CloudTicketTemplate>>() {
            @Override
            public void onSuccess(List<CloudTicketTemplate> data) {
                ActivityManager.getInstance().dismissDialog();
                if (providerAccount != null) {
                    providerSession.login(providerAccount);
                }
                // Clears both lists before refilling them, so a second query replaces the rows
                // instead of appending to them.
                templates.clear();
                templates.addAll(data);
                adapter.clear();
                for (CloudTicketTemplate template : data) {
                    adapter.add(template.getTplName());
                }
                // An empty result still clears the old rows before the toast is shown.
                if (data.isEmpty()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.cloud_ticket_template_empty));
                }
            }

            @Override
            public void onError(String message) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        };
    }

    /**
     * Downloads the package in the background, then opens the selection dialog on the main thread.
     * The chosen templates go to saveLocal together with the same cloud template, which is needed
     * for naming or applying the result.
     */
    private void download(CloudTicketTemplate cloudTemplate) {
        ActivityManager.getInstance().showDialog();
        CloudTicketTemplateManager.getInstance().downloadTemplates(activity, cloudTemplate, new CloudTicketTemplateManager.Callback<List<TemplateBean>>() {
            @Override
            public void onSuccess(List<TemplateBean> data) {
                ActivityManager.getInstance().dismissDialog();
                new CloudTicketTemplateSelectDialog(activity, data, selected -> saveLocal(cloudTemplate, selected)).show();
            }

            @Override
            public void onError(String message) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        });
    }

    /**
     * On success the dialog shows a toast, dismisses itself, then notifies the listener. On
     * failure it stays open so the user can pick again. Backup mode applies the backup record as
     * it is. Normal mode goes through importToShop, which also uploads a new shop backup.
     */
    private void saveLocal(CloudTicketTemplate cloudTemplate, List<TemplateBean> selected) {
        ActivityManager.getInstance().showDialog();
        CloudTicketTemplateManager.Callback<Integer> callback = new CloudTicketTemplateManager.Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(I18nUtils.getString(R.string.bao_cun_mo_ban_cheng_gong_i));
                dismiss();
                if (savedListener != null) {
                    savedListener.onSaved();
                }
            }

            @Override
            public void onError(String message) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(message);
            }
        };
        if (shopBackup) {
            CloudTicketTemplateManager.getInstance().applyToLocal(cloudTemplate, selected, callback);
        } else {
            CloudTicketTemplateManager.getInstance().importToShop(activity, cloudTemplate, selected, callback);
        }
    }
}
