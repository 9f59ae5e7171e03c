/*
 * Hosts the print helper screen. It first asks for phone-state and storage permissions; once phone
 * state is granted, it runs one-time setup that registers the device serial, switches template
 * handling to helper mode and restores a cached login and shop. The user logs in through a dialog,
 * which opens the shop chooser 200 ms later. Choosing a shop caches it and shows or reloads that
 * shop's template list. userModel is the shared login state: it gates the shop chooser and decides
 * whether the exit icon logs in or out, and logging out clears it along with the cached keys.
 */
package com.talvatia.pay.saas.printHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.device.ext.ReadDeviceInfoAction;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.views.PrintTemplateListView;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;

import java.util.List;

public class PrintHelperActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout contentView;
    private TextView userNameTv;
    private TextView shopNameTv;
    private ImageView userExitIv;
    private SPUserModel userModel;
    private Pair<List<ShopInfoModel>, List<ShopGroupModel>> shopData;
    private static final String TAG = "PrintHelperActivity";
    /**
     * Created on the first shop selection and reused for every later one.
     */
    PrintTemplateListView printTemplateListView;
    private String[] permissions = null;
    public static final int REQUEST_READ_PHONE_STATE = 0x01;
    /**
     * Guards initData so that repeated permission grants, for example after a re-request, run
     * setup only once.
     */
    private boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_print_helper);
        initViews();
    }

    @Override
    protected void initViews() {
        contentView = findViewById(R.id.listContentView);
        userNameTv = findViewById(R.id.userNameTv);
        shopNameTv = findViewById(R.id.shopNameTv);
        userExitIv = findViewById(R.id.userExitIv);

        shopNameTv.setOnClickListener(this);
        userExitIv.setOnClickListener(this);
        userNameTv.setOnClickListener(this);
        // Setup waits for the permission result; initData is reached only from
        // onPermissionsGranted.
        requestPermission();
    }

    private void requestPermission() {
        permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        appRequestPermissions(permissions,I18nUtils.getString(R.string.wei_bao_zheng_cheng_xu_zheng_chang_shi_yong_dqing_shou_quan_fang_wen_shou_ji_xin_xi_he_du_xie_quan_xian_e), REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils treats as a fast double click, so one tap sequence does not
        // open a dialog twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.userNameTv:
            {
                showLoginDialog();
            }
                break;
            case R.id.userExitIv:
            {
                // While no user is logged in, the exit icon acts as a login button instead.
                if (userModel == null){
                    showLoginDialog();
                }else {
                    showNotice();
                }

            }
                break;
            case R.id.shopNameTv: {
                showShopDialog();
            }
            break;
        }
    }

    private void showNotice() {
        // The first listener only closes the dialog. The second one logs out: it empties the
        // template list, clears the cached login and shop, resets both labels and reopens the
        // login dialog.
        DialogUtils.showWarnDialog(this, I18nUtils.getString(R.string.tips),I18nUtils.getString(R.string.que_ren_tui_chu_dang_qian_zhang_hao_j),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                       if (printTemplateListView != null){
                           printTemplateListView.cleanData();
                       }

                        removeCache();
                        userExitIv.setImageResource(R.mipmap.login_icon_account);
                        userNameTv.setText(I18nUtils.getString(R.string.qing_deng_lu));
                        userNameTv.setEnabled(true);

                        shopNameTv.setText(I18nUtils.getString(R.string.dang_qian_men_dian_bqing_xian_deng_lu));
                        showLoginDialog();
                    }
                });
    }


    private void showLoginDialog() {
        PrintHelperLoginDialog loginDialog = new PrintHelperLoginDialog(this);
        loginDialog.setListener(new PrintHelperLoginDialog.onDataCallbackListener() {
            @Override
            public void onCallback(SPUserModel model) {
                userModel = model;
                userNameTv.setText(I18nUtils.getString(R.string.dang_qian_zhang_hao_b) + userModel.getLoginId());
                // Disabling the account label stops taps on it from reopening the login dialog
                // while a user is logged in.
                userNameTv.setEnabled(false);
                userExitIv.setImageResource(R.mipmap.icon_sp_exit);
                shopNameTv.setText(I18nUtils.getString(R.string.qing_xuan_ze_men_dian));

                // Opens the shop chooser after a 200 ms delay posted on the root view, rather than
                // immediately inside the login callback.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShopDialog();
                    }
                },200);

            }
        });
        loginDialog.show();
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }


    private void getCurrentShopTemplateIds() {
        setTemplateListView();
    }

    private void showShopDialog(){

        // Choosing a shop needs a logged-in user, because the selection is written into userModel.
        if (userModel == null){
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_deng_lu));
            return;
        }
        SelectShopDialog selectShopDialog = new SelectShopDialog(this);

        selectShopDialog.setListener(new SelectShopDialog.selectShopCallback() {
            @Override
            public void onSelectedShop(ShopInfoModel shop) {
                // The shop is cached as JSON under sp_shop_info so getCashUser can restore it on
                // the next start. The label falls back to the shop ID when the name is empty.
                SPUtils.put("sp_shop_info", new Gson().toJson(shop));
                userModel.setShopId(shop.getShopId().toString());
                userModel.setShopName(shop.getShopName());
                shopNameTv.setText(I18nUtils.getString(R.string.dang_qian_men_dian_b) + (TextUtils.isEmpty(shop.getShopName())?shop.getShopId(): shop.getShopName()));

                getCurrentShopTemplateIds();
            }
        });
        selectShopDialog.show();
    }


    private void setTemplateListView() {
        // The list view is built and added to contentView only once. Later shop changes only
        // reload its data, so a second view is never stacked on top.
        if (printTemplateListView == null) {
            printTemplateListView = new PrintTemplateListView(this,true);
            printTemplateListView.initView();
            contentView.addView(printTemplateListView.getRootView());
        } else {
            printTemplateListView.reInitData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any of the three permissions is denied, a dialog appears. Its confirm button requests
        // all three again; its other button exits the app.
        if(perms.contains(Manifest.permission.READ_PHONE_STATE) || perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                || perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            CommomDialog dialog = new CommomDialog(this,
                    I18nUtils.getString(R.string.wei_le_bao_zheng_cheng_xu_zheng_chang_shi_yong_dxu_du_qu_she_bei_xin_xi_quan_xian_ezai_xi_tong_de_she_zhi_ying_yong_lie_biao)+ getString(R.string.app_name)+ I18nUtils.getString(R.string.quan_xian_dgou_xuan_suo_you_quan_xian));
            dialog.setPositiveButton(I18nUtils.getString(R.string.zhong_xin_huo_qu));
            dialog.setNegativeButton(I18nUtils.getString(R.string.tui_chu_cheng_xu));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    if(confirm) {
                        requestPermission();
                    }else {
                        ActivityManager.getInstance().exitApp();
                    }
                }
            });
            dialog.show();

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // With the three-permission request set by requestPermission, only READ_PHONE_STATE
        // decides the outcome. If it is missing from the granted list the app exits; otherwise
        // setup proceeds.
        if(permissions.length == 3){
            if(perms.contains(Manifest.permission.READ_PHONE_STATE)){
                initData();
            }else {
                ActivityManager.getInstance().exitApp();
            }
        }else {
            initData();
        }
    }

    private void getCashUser() {
        // 用户信息
        String getUserInfo = SPUtils.get("sp_user_info");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(getUserInfo)) {
            SPUserModel spUserModel = gson.fromJson(getUserInfo, SPUserModel.class);
            if (spUserModel != null) {
                userModel = spUserModel;
                LoginCtrl.getInstance().setSpUserModel(spUserModel);
                userNameTv.setText(I18nUtils.getString(R.string.dang_qian_zhang_hao_b) + spUserModel.getLoginId());
                userNameTv.setEnabled(false);
                userExitIv.setImageResource(R.mipmap.icon_sp_exit);
            }
            // 店铺信息
            String getShopInfo = SPUtils.get("sp_shop_info");
            if (!TextUtils.isEmpty(getShopInfo)) {
                ShopInfoModel shopInfoModel = gson.fromJson(getShopInfo, ShopInfoModel.class);
                if (shopInfoModel != null) {
                    shopNameTv.setText(I18nUtils.getString(R.string.dang_qian_men_dian_b) + shopInfoModel.getShopName());

                    if (userModel != null){
                        userModel.setShopId(shopInfoModel.getShopId().toString());
                        userModel.setShopName(shopInfoModel.getShopName());

                        getCurrentShopTemplateIds();
                    }
                }
            }
        }
    }

    private void removeCache() {
        // Logging out clears the in-memory user, the LoginCtrl copy and every cached key: user,
        // password, token and shop.
        userModel = null;
        LoginCtrl.getInstance().setSpUserModel(null);
        SPUtils.remove("sp_user_info");
        SPUtils.remove("sp_pwd");
        SPUtils.remove("sp_token");
        SPUtils.remove("sp_shop_info");
    }


    private void initData() {
        if ( hasInit ){
            return;
        }
        hasInit = true;

        // The device serial is refreshed first. Template handling is then set to helper mode and
        // app info is initialised, and only after that are the cached login and shop restored.
        refreshAppSn();

        //设置模板服务商身份
        TemplateUtils.setIsHelper(true);

        AppInfoUtils.init();
        getCashUser();
    }

    private void refreshAppSn() {
        try {
            // Tries handleAppSn first and falls back to getSerialNo. If both return empty, the
            // current LMAppConfig.appSn is kept and only a warning is logged.
            String appSn = new ReadDeviceInfoAction().handleAppSn("", false);
            if (TextUtils.isEmpty(appSn)) {
                appSn = ReadDeviceInfoAction.getSerialNo();
            }
            if (TextUtils.isEmpty(appSn)) {
                Log.w(TAG, "refreshAppSn appSn is empty, current=" + LMAppConfig.appSn);
                return;
            }
            LMAppConfig.initAppSn(appSn);
            Log.d(TAG, "refreshAppSn appSn=" + LMAppConfig.appSn);
        } catch (Exception e) {
            Log.e(TAG, "refreshAppSn error", e);
        }
    }
}
