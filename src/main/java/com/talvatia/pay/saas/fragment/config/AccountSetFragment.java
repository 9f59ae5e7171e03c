/*
 * Shows the logged-in account's shop, cashier, terminal and device details, plus a license status
 * line worked out from the user model. initData fills every item and runs again after a successful
 * shop-info sync. A successful sync then starts a product sync unless one is already running.
 * Logout asks for confirmation, appends a shift-end print record and calls
 * LoginCtrl.logoutAccount. In the runnable passed to that call it resets URLs, clears the product,
 * desk, other and print data, and exits the app.
 */
package com.talvatia.pay.saas.fragment.config;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.EditItemView;
import com.talvatia.pay.translate.I18nUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 帐号设置
 */
public class AccountSetFragment extends BaseFragment implements View.OnClickListener {

    private Button accountSetBtnLogoutBtn;
    private Button accountSetBtnSyncBtn;
    private EditItemView shopNameEditItemView;
    private EditItemView cashierNameEditItemView;
    private EditItemView addressEditItemView;
    private EditItemView openHouseEditItemView;
    private EditItemView openTakeoutEditItemView;
    private EditItemView snEditItemView;
    private EditItemView padAppSnEditItemView;//PAD 付呗APP终端号
    private View padAppSnLineView;//PAD 付呗APP终端号 横线
    private EditItemView termNameEditItemView;
    private EditItemView deviceEditItemView;
    private EditItemView licenseEditItemView;
    private EditItemView shopCredentialNo;
    private View licenseLineView;

    /**
     * Grey for permanent licenses or more than 30 days left.
     */
    private static final int LICENSE_COLOR_NORMAL = Color.parseColor("#9d9d9d");
    /**
     * Orange for 8 to 30 days left.
     */
    private static final int LICENSE_COLOR_WARNING = Color.parseColor("#f3882f");
    /**
     * Red for 7 days or fewer, expired, or unauthorized.
     */
    private static final int LICENSE_COLOR_ERROR = Color.parseColor("#E94141");

    @Override
    protected int contentViewId() {
        return R.layout.fragment_account_set;
    }

    @Override
    protected void initView() {
        shopNameEditItemView = (EditItemView) findViewById(R.id.shopNameEditItemView);
        cashierNameEditItemView = (EditItemView) findViewById(R.id.cashierNameEditItemView);
        addressEditItemView = (EditItemView) findViewById(R.id.addressEditItemView);
        openHouseEditItemView = (EditItemView) findViewById(R.id.openHouseEditItemView);
        openTakeoutEditItemView = (EditItemView) findViewById(R.id.openTakeoutEditItemView);
        snEditItemView = (EditItemView) findViewById(R.id.snEditItemView);
        padAppSnEditItemView = (EditItemView) findViewById(R.id.padAppSnEditItemView);
        padAppSnLineView = findViewById(R.id.padAppSnLineView);
        termNameEditItemView = (EditItemView) findViewById(R.id.termNameEditItemView);
        licenseEditItemView = (EditItemView) findViewById(R.id.licenseEditItemView);
        licenseLineView = findViewById(R.id.licenseLineView);
        accountSetBtnSyncBtn = (Button) findViewById(R.id.accountSetBtnSyncBtn);
        accountSetBtnLogoutBtn = (Button) findViewById(R.id.accountSetBtnLogoutBtn);
        deviceEditItemView = (EditItemView) findViewById(R.id.deviceEditItemView);
        shopCredentialNo = (EditItemView) findViewById(R.id.shopCredentialNo);
        initData();
        setListener();
    }

    private void setListener() {
        accountSetBtnLogoutBtn.setOnClickListener(this);
        accountSetBtnSyncBtn.setOnClickListener(this);
    }

    private void initData() {
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // The title appends the shop ID, for example shop 123 gives the localized name followed by
        // "\t(ID:\t123)".
        shopNameEditItemView.setTitle(I18nUtils.getString(R.string.men_dian_ming_cheng) + "\t(ID:\t" + userModel.getShopId() + ")");
        shopNameEditItemView.setContentText(userModel.getShopName() + "【" + ConstHelps.getBusiStr(userModel.getBusiModel()) + "】");
        cashierNameEditItemView.setContentText(userModel.getCashierId());
        addressEditItemView.setContentText(userModel.getAddress());
        openHouseEditItemView.setContentText(userModel.openHours());
        openTakeoutEditItemView.setContentText(userModel.openTakeoutHours());
        snEditItemView.setContentText(LMAppConfig.appSn);
        termNameEditItemView.setContentText(userModel.getTermId());
        deviceEditItemView.setContentText(AppInfoUtils.DEVICE_COMPANY + " " + AppInfoUtils.DEVICE_MODEL);
        userModel.getCredentialNo();
        // Shows "-" when the credential number is empty.
        shopCredentialNo.setContentText(TextUtils.isEmpty(userModel.getCredentialNo()) ? "-" : userModel.getCredentialNo());

        //付呗APP终端号
        padAppSnEditItemView.setVisibility(View.GONE);
        // The PAD terminal item and its divider are always hidden here, whatever the user model
        // holds.
        padAppSnLineView.setVisibility(View.GONE);

        initLicenseInfo(userModel);
    }

    // 终端管理授权信息显示
    private void initLicenseInfo(UserModel userModel) {
        // A null user model is treated like an empty flag, so the license block is hidden.
        String shopAutoAliveFlag = userModel == null ? "" : userModel.getAutoReceiptTimeUnit();
        // 商户信息为空，隐藏授权信息内容
        if (TextUtils.isEmpty(shopAutoAliveFlag) || TextUtils.isEmpty(LMAppConfig.shopId)) {
            hideLicenseInfo();
            return;
        }
        showLicenseInfo(I18nUtils.getString(R.string.shou_quan_xin_xi));
        // "00" and "99" are handled before the permanent and expiry checks, so they win even if an
        // expiry date is present.
        if ("00".equals(shopAutoAliveFlag)) {// [未授权]
            setLicenseContent(I18nUtils.getString(R.string.wei_shou_quan), LICENSE_COLOR_ERROR, true);
            return;
        } else if ("99".equals(shopAutoAliveFlag)) {// [授权过期]
            setLicenseContent(I18nUtils.getString(R.string.shou_quan_guo_qi), LICENSE_COLOR_ERROR, true);
            return;
        }
        // 永久授权
        String shopAuthPermanent = userModel.getShopAuthPermanent();
        // Only the exact string "1" counts as permanent.
        if ("1".equals(shopAuthPermanent)) {
            setLicenseContent(I18nUtils.getString(R.string.yong_jiu_shou_quan), LICENSE_COLOR_NORMAL, false);
            return;
        }

        // 构建授权有效期内容
        String expireDate = userModel.getShopAuthExpireDate();
        // A non-permanent license with no expiry date gets no license block at all.
        if (TextUtils.isEmpty(expireDate)) {
            hideLicenseInfo();
            return;
        }
        try {
            // Parsing uses the yyyy-MM-dd pattern; text that does not match throws ParseException,
            // and the catch below hides the block.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(expireDate);
            if (date == null) {
                hideLicenseInfo();
                return;
            }

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(date);
            // Both calendars are set to midnight, so the difference counts whole calendar days
            // whatever the current time of day.
            clearTime(endCalendar);

            Calendar todayInstance = Calendar.getInstance();
            clearTime(todayInstance);
            // 计算剩余的授权天数
            long days = Math.round((double) (endCalendar.getTimeInMillis() - todayInstance.getTimeInMillis()) / TimeUnit.DAYS.toMillis(1));
            // A negative count means the date has passed, and it gets the same red expired text as
            // flag "99".
            if (days < 0) {
                setLicenseContent(I18nUtils.getString(R.string.shou_quan_guo_qi), LICENSE_COLOR_ERROR, true);
                return;
            }
            // 授权有效期：到期日期和剩余天数
            String content = I18nUtils.getString(R.string.shou_quan_you_xiao_qi, expireDate,
                    I18nUtils.getString(days == 1 ? R.string.sheng_yu_tian_shu_dan : R.string.sheng_yu_tian_shu, days));
            // For example, 31 days gives grey normal text, 30 gives orange bold and 7 gives red
            // bold.
            if (days > 30) {
                setLicenseContent(content, LICENSE_COLOR_NORMAL, false);
            } else if (days > 7) {
                setLicenseContent(content, LICENSE_COLOR_WARNING, true);
            } else {
                setLicenseContent(content, LICENSE_COLOR_ERROR, true);
            }
        } catch (ParseException e) {
            XLog.e("账号设置-授权信息解析失败 expireDate=" + expireDate, e);
            hideLicenseInfo();
        }
    }

    private void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    // 显示授权信息 (显示标题和分隔线)
    private void showLicenseInfo(String title) {
        licenseEditItemView.setTitle(title);
        licenseEditItemView.setVisibility(View.VISIBLE);
        licenseLineView.setVisibility(View.VISIBLE);
    }

    // 隐藏授权信息 (隐藏标题和分隔线)
    private void hideLicenseInfo() {
        licenseEditItemView.setVisibility(View.GONE);
        licenseLineView.setVisibility(View.GONE);
    }

    // 设置授权信息内容 (显示授权信息有效期)
    private void setLicenseContent(String content, int color, boolean isBold) {
        TextView contentTv = licenseEditItemView.getContentTv();
        contentTv.setText(content);
        contentTv.setTextColor(color);
        // A null typeface with a style lets the TextView choose the default font in bold or
        // normal.
        contentTv.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.accountSetBtnLogoutBtn: {//注销
                SpannableStringBuilder message = new SpannableStringBuilder();
                message.append(I18nUtils.getString(R.string.nzhang_hao_tui_chu_hou_dhui_qing_chu_shou_yin_ji_ben_di_de_b));
                // The middle part of the logout warning is passed to StringHelp.hignStr with
                // Color.RED, between the two plain parts.
                StringHelp.hignStr(message, I18nUtils.getString(R.string.shang_pin_azhuo_tai_ada_yin_deng_men_dian_xin_xi), Color.RED);
                message.append(I18nUtils.getString(R.string.nshi_fou_que_ding_tui_chu_dang_qian_zhang_hao_j));
                DialogUtils.showWarnDialog(getMainActivity(), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Logout starts only after the user confirms in the warning dialog.
                        logout();
                    }
                });
            }
            break;
            case R.id.accountSetBtnSyncBtn: {//同步
                syncShopInfo();
            }
            break;
        }
    }

    void syncProduct() {

        // If a product sync is already running, the user gets a toast and no second sync dialog
        // opens.
        if (ProductSyncManager.getInstance().isSync()) {
            toast(I18nUtils.getString(R.string.toast_product_is_sync));
            return;
        }
        // The dialog needs getMainActivity, so nothing happens once the fragment is detached.
        if (!isAdded()) return;
        DialogUtils.updateProduct(getMainActivity(), false, true, new Callback() {
            @Override
            public void onCallback(boolean status, String msg, Object msgData) {

            }
        });
    }

    void syncShopInfo() {
        // The detached check comes before showDialog, so no loading dialog is left open for a
        // fragment that can't update its views.
        if (!isAdded()) return;
        XLog.i("syncShopInfo：系统设置-账号设置-同步门店");
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().syncShopInfo(true, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // The loading dialog is dismissed before the success or failure branch, so it
                // closes either way.
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    // initData runs again so the synced shop data shows before the product sync
                    // starts.
                    initData();
                    syncProduct();

                } else {
                    ActivityManager.getInstance().handleHttpError(status);
                }
            }
        });
    }

    //退出登陆
    private void logout() {
        //注销打印交班表
        PrintUtils.appendPHShiftEndRecord();
        // The shift-end record is appended before logging out. Clearing and exiting happen only
        // when LoginCtrl runs the runnable passed here.
        LoginCtrl.getInstance().logoutAccount("账号设置注销", new Runnable() {
            @Override
            public void run() {
                //清楚账号数据并退出
                clearAccountDataAndExit();
            }
        });
    }

    //清楚账号数据并退出
    private void clearAccountDataAndExit() {
        //重置入网地址和畅网信息
        LMAppConfig.resetUrlInfo();
        //清除各种数据
        ProductSyncManager.getInstance().clearData();
        // Clearing steps run in order, and exitApp comes last so all local data is cleared before
        // the app quits.
        ProductSyncManager.getInstance().clearCache();
        //清理桌型
        SqliteProductManager.getInstance().clearDeskData();
        SqliteProductManager.getInstance().clearOtherData();
        SqliteProductManager.getInstance().clearPrintData();
        //退出应用
        ActivityManager.getInstance().exitApp();
    }
}
