/*
 * Runs the login screen, which signs a cashier in by one of three paths: account and password, a
 * "name.password" code from the card scanner or NFC reader, or a QR code that UserLoginManager
 * polls for. Every path fills the shared loginParams and calls loginAction, so onLoginListener
 * handles all results. On success it saves the account in the ordered loginAccounts map, which is
 * persisted as JSON. It may then show the business-type dialog, and after that runs loadConfig,
 * updateProduct and toMain in that order. initViews registers the QR, scanner and NFC listeners,
 * and finish releases them.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.ext.ReadDeviceInfoAction;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.dialog.utils.Tools;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.ConfigConst;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.LoginRegisterQrDialog;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ApkUpdateManager;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.BusiTypeModel;
import com.talvatia.pay.saas.model.UserQrStateModel;
import com.talvatia.pay.saas.params.UserLoginParams;
import com.talvatia.pay.saas.printHelper.PrintHelperActivity;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.FyQrCodeView;
import com.talvatia.pay.saas.views.LanguageTextView;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Login page
 */
public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener, UserLoginManager.OnQrLoginListener {

    private static final String TAG = null;
    /**
     * Request here Code
     */
    public final static int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Views of the QR login panel; updateLoginType shows or hides them, and onQrLoginResult and
     * onQrTimeChange fill them.
     */
    ImageButton changeLoginTypeBtn;
    FyQrCodeView qrCodeView;
    TextView qrLoginTv;
    TextView qrTimeTv;
    TextView qrTitleTv;
    View qrTimeoutLayout;
    View qrCodeLayout;
    /**
     * Device serial number input box
     */
    private EditText appSnEt;
    /**
     * Account input box
     */
    private AutoCompleteTextView acountEditText;
    /**
     * password input box
     */
    private EditText password;
    /**
     * Password save checkbox
     */
    private CheckBox savePassBox;

    private View usernamePromptView;
    /**
     * Counts taps on the logo; it goes back to 0 on every fifth tap, when the serial number is
     * read again.
     */
    private int clickCount = 0;
    /**
     * Selects which panel updateLoginType shows; only the change-type button flips it, and only
     * after checkOtherValue passes.
     */
    private boolean isQrLogin = false;


    ImageView logoIv;
    View actInfoLayout;
    View accountLayout;
    TextView customerAgreementTv;
    TextView customerUseAgreementTv;
    ImageView zzbIconIv;
    Banner bannerView;
    TextView appIntoTv;
    /**
     * User agreement check box
     */
    private CheckBox agreementCb;
    /**
     * User agreement display container
     */
    private View argeementLayout;
    private TextView printerHelperTv;
    /**
     * Build type label
     */
    private TextView buildTypeTv;

    private LanguageTextView languageTv;
    private View noAccountLayout;
    /**
     * Pass parameters to login
     */
    UserLoginParams loginParams = new UserLoginParams();
    /**
     * Maps each account to its stored password digest, or to an empty string when the password was
     * not saved; the iteration order is the popup order, and saveAccountToList puts the newest
     * account first.
     */
    private LinkedHashMap<String, String> loginAccounts = new LinkedHashMap<>();
    private HashMap<String, String> requestParams;
    /**
     * These three permissions are checked together by checkValue and checkOtherValue, and
     * getSystemService requests them.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One shared result handler for every login path, so a retry from the error dialogs reuses the
     * same loginParams and comes back here.
     */
    private OnDataListener onLoginListener = new OnDataListener() {

        @Override
        public void callBack(final HttpStatus data) {
            // Reports the result as action 2 before branching, so both successes and failures are
            // passed to AppActionManager.
            AppActionManager.getInstance().actionApp(2, data.msg);
            if (data.success) {
                // lastLoginAct is written further down, so an empty value here means no login has
                // yet succeeded on this install. Only on that first login is the shop id compared:
                // for example, "1471941" turns the setting on and "1471940" does not. Any
                // exception from the parse is swallowed so the login still goes ahead.
                if (TextUtils.isEmpty(SharedPreferencesUtil.get("lastLoginAct", ""))) {
                    try {
                        final long shopId = StringHelp.stringToLong(LMAppConfig.shopId);
                        if (shopId > 1471940L) {
                            AppSettingConfig.putData(SettingKey.L3_MTWMJZDMB, true);
                        }
                    } catch (Exception e) {
                    }
                }
                LoginCtrl.getInstance().getUserModel().setCashierId(loginParams.loginAccount);
                // Computed before lastLoginAct is saved. The business dialog therefore appears
                // only on a first login with more than one supported model: a list of size 2 with
                // no prior account shows it, and a list of size 1 goes straight to loadConfig.
                final boolean flag = LoginCtrl.getInstance().getUserModel().getSupportBusiModelList().size() > 1;
                final boolean showBusiFlag = flag && TextUtils.isEmpty(SharedPreferencesUtil.get("lastLoginAct", ""));
                // Only non-scan logins save the password and update the account list.
                if (!loginParams.isScanLogin()) {
                    //User login successful, save the account
                    SharedPreferencesUtil.put("lastLoginAct", loginParams.loginAccount);
                    SharedPreferencesUtil.put("lastLoginAct", loginParams.loginAccount);
                    // Stays empty unless the save box is ticked, and initViews and the popup treat
                    // an empty value as "no saved password".
                    String passHash = "";
                    if (savePassBox.isChecked()) {
                        passHash = loginParams.loginPwd;
                    }
                    // Also stored under a separate key, which loadAccountList falls back to when
                    // the last account is missing from the JSON list.
                    SharedPreferencesUtil.setJson("lsppp", passHash);
                    saveAccountToList(loginParams.loginAccount, passHash);
                } else if (TextUtils.isEmpty(acountEditText.getText())) {
                    //Scan login: remember the account when none was entered
                    SharedPreferencesUtil.put("lastLoginAct", loginParams.loginAccount);
                }
                if (showBusiFlag) {
                    // The progress dialog is closed before the business dialog opens; loadConfig
                    // shows its own progress afterwards.
                    ActivityManager.getInstance().dismissDialog();
                    //Show business model change
                    DialogUtils.showBusiDialog(getActivity(), true, new Callback<BusiTypeModel>() {
                        @Override
                        public void onCallback(boolean flag, String msg, BusiTypeModel object) {
                            // Proceeds to loadConfig whatever the dialog's callback reports.
                            loadConfig();
                        }
                    });
                } else {
                    loadConfig();
                }
            } else {
                // Every failure branch starts by closing the progress dialog so the error dialogs
                // that follow are not covered.
                ActivityManager.getInstance().dismissDialog();
                // For this code data.obj is passed on as a raw List for the fee dialog.
                if ("-99".equals(data.code)) {
                    //Please pay the software fee first
                    DialogUtils.showShopPayFeeDialog((List) data.obj);
                } else if ("SAAS100001".equals(data.code)) {
                    // On confirm the same loginParams is retried after setParams(true, false); the
                    // two other flag-setting branches below work the same way with their own
                    // flags.
                    DialogUtils.showWarnDialog(getActivity(), I18nUtils.getString(R.string.tips), data.msg, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loginParams.setParams(true, false);
                            loginAction();
                        }
                    });
                } else if ("SAAS100002".equals(data.code)) {
                    DialogUtils.showWarnDialog(getActivity(), I18nUtils.getString(R.string.tips), data.msg, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loginParams.setParams(false, true);
                            loginAction();
                        }
                    });
                } else if ("100065".equals(data.code)) {
                    // Two listeners are given here, and each retries with a different one of the
                    // last two flags of the four-argument setParams set to true.
                    DialogUtils.showWarnDialog(getActivity(), I18nUtils.getString(R.string.tips), data.msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loginParams.setParams(false, false, true, false);
                            loginAction();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            loginParams.setParams(false, false, false, true);
                            loginAction();
                        }
                    });
                } else {
                    // Any other error code goes to the generic HTTP error handler.
                    ActivityManager.getInstance().handleHttpError(data);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class runs its
        // setup.
        useBackageImage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(R.string.login_shop_login));
        useScannerKey = true;
        // A tap on the empty background only hides the keyboard; see onClick.
        mRootView.setOnClickListener(this);
        requestParams = new HashMap<String, String>();

        zzbIconIv = findViewById(R.id.zzbIconIv);
        if (SettingConst.isRetailApp) {
            zzbIconIv.setImageResource(R.mipmap.retail_logo);
        }

        qrCodeView = findViewById(R.id.qrCodeView);
        actInfoLayout = findViewById(R.id.actInfoLayout);
        accountLayout = findViewById(R.id.accountLayout);
        qrTimeoutLayout = findViewById(R.id.qrTimeoutLayout);
        qrCodeLayout = findViewById(R.id.qrCodeLayout);
        changeLoginTypeBtn = findViewById(R.id.changeLoginTypeBtn);
        changeLoginTypeBtn.setOnClickListener(this);
        findViewById(R.id.qrRefreshBtn).setOnClickListener(this);
        qrLoginTv = findViewById(R.id.qrLoginTv);
        qrTimeTv = findViewById(R.id.qrTimeTv);
        qrTitleTv = findViewById(R.id.qrTitleTv);

        this.logoIv = (ImageView) findViewById(R.id.logoIv);
        this.bannerView = (Banner) findViewById(R.id.bannerView);
        this.appIntoTv = (TextView) findViewById(R.id.appIntoTv);

        usernamePromptView = findViewById(R.id.login_id_text);
        this.acountEditText = (AutoCompleteTextView) findViewById(R.id.account);
        this.password = (EditText) findViewById(R.id.account_pass);
        this.appSnEt = (EditText) findViewById(R.id.appSnEt);
        this.savePassBox = (CheckBox) findViewById(R.id.savePassBox);

        agreementCb = (CheckBox) findViewById(R.id.agreementCb);
        agreementCb.setOnClickListener(this);
        agreementCb.setChecked(true);
        argeementLayout = findViewById(R.id.argeementLayout);
        customerAgreementTv = (TextView) findViewById(R.id.customerAgreementTv);
        customerAgreementTv.setOnClickListener(this);
        customerUseAgreementTv = (TextView) findViewById(R.id.customerUseAgreementTv);
        customerUseAgreementTv.setOnClickListener(this);
        buildTypeTv = (TextView) findViewById(R.id.buildTypeTv);

        initRegisterQrViews();
        findViewById(R.id.user_logon).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        password.setOnEditorActionListener(this);
        // Load account list
        loadAccountList();
        // The last login account is used by default
        String lastAccount = SharedPreferencesUtil.get("lastUsedAccount", "");
        // lastUsedAccount is set both on save and when an account is picked from the popup, so it
        // wins; lastLoginAct is only the fallback.
        if (TextUtils.isEmpty(lastAccount)) {
            lastAccount = SharedPreferencesUtil.get("lastLoginAct", "");
        }
        if (!TextUtils.isEmpty(lastAccount)) {
            acountEditText.setText(lastAccount);
            // Refills the saved digest for that account, and the save box is ticked only when one
            // exists.
            String lastPass = loginAccounts.get(lastAccount);
            if (!TextUtils.isEmpty(lastPass)) {
                password.setText(lastPass);
            }
            savePassBox.setChecked(!TextUtils.isEmpty(lastPass));
        } else {
            XLog.d("【首次登录】版本安装后从未登录过，打开登录界面进行登录");
        }
        printerHelperTv = (TextView) findViewById(R.id.printerHelperTv);
        // INVISIBLE keeps the link's space in the layout; its click handler is still registered.
        printerHelperTv.setVisibility(View.INVISIBLE);
        printerHelperTv.setPaintFlags(printerHelperTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        printerHelperTv.setOnClickListener(this);

        updateTestInfo();
        showDeviceInfo();

        this.appIntoTv.setOnClickListener(this);
        SSDeviceManager.getInstance().onScanStop();
        LMAppConfig.resetUrlInfo();

        //Tapping the logo five times reads the device serial number again
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SSDeviceManager.DEVICE_COMPANY.equals("SUNMI")) {
            findViewById(R.id.logoIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Five taps in total reread the serial number; this listener is only set above
                    // the SDK level and vendor checked on the enclosing condition.
                    clickCount++;
                    if (clickCount == 5) {
                        clickCount = 0;
                        newAppSn();
                    }
                }
            });
        }

        //Underline the agreement links
        if (ConfigConst.FY_APP_LIST.contains(getPackageName())) {
            customerAgreementTv.getPaint().setAntiAlias(true);//抗锯齿
            customerAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            customerUseAgreementTv.getPaint().setAntiAlias(true);//抗锯齿
            customerUseAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // The agreement row is set up before updateLoginType, which applies it again in account
        // mode.
        updateAgreementVisibility();
        updateBanner();
        updateLoginType();
        // Registers for QR poll results; finish releases the manager again.
        UserLoginManager.getInstance().setOnQrLoginListener(this);
        languageTv = findViewById(R.id.languageTv);
        if (SettingConst.isChangeLanguage) {
            languageTv.setVisibility(View.VISIBLE);
            languageTv.updateLanguageText();
            // This flag makes the language picker open only once per install. It is delayed 500 ms
            // through the view's queue so the click runs after the screen is laid out.
            final boolean shoed = SharedPreferencesUtil.get("key_first_install_showed", false);
            if (!shoed) {
                SharedPreferencesUtil.put("key_first_install_showed", true);
                languageTv.postDelayed(() -> languageTv.performClick(), 500);
            }
        }

        // The scanner and the NFC reader both feed the same card-login routine.
        InputScannerManager.getInstance().setOnScannerListener(new OnScannerListener() {
            @Override
            public void onScannerResult(String code) {
                doCardLogin(code);
            }
        });

        NFCReadManager.getInstance().setOnNFCReadListener(new NFCReadManager.OnNFCReadListener() {
            @Override
            public void onNFCData(String data) {
                doCardLogin(data);
            }
        });
    }

    /**
     * Expects exactly one dot splitting a non-empty name and a non-empty password. "abc.123" logs
     * in as abc with the lower-case MD5 hex of "123". "a.b.c" gives 3 parts and is ignored. "abc."
     * splits to one part, because Java drops trailing empty strings, and is ignored. Input is also
     * ignored while any dialog is showing.
     */
    private void doCardLogin(String code) {
        if (TextUtils.isEmpty(code) || ActivityManager.getInstance().isShowDialog()) {
            return;
        }
        final String[] codes = code.split("\\.");
        if (codes.length != 2) {
            return;
        }
        if (TextUtils.isEmpty(codes[0]) || TextUtils.isEmpty(codes[1])) {
            return;
        }
        if (!checkOtherValue()) {
            return;
        }
        final String loginName = codes[0];
        // Hashed the same way as a typed password in loginWithAccount, so the request carries the
        // same digest form.
        final String loginPass = Convert.MD5EncodeToHex(codes[1]).toLowerCase();
        loginParams.loginWithAccount(loginName, loginPass);
        loginAction();
    }

    /**
     * QR mode hides the account panel with INVISIBLE so its size stays, clears the old code image
     * and starts a new poll. Account mode stops the poll. The refresh button calls this without
     * flipping the mode, which restarts the QR session.
     */
    private void updateLoginType() {
        if (isQrLogin) {
            actInfoLayout.setVisibility(View.INVISIBLE);
            qrCodeLayout.setVisibility(View.VISIBLE);
            qrTimeoutLayout.setVisibility(View.GONE);
            qrCodeView.clearImage();
            changeLoginTypeBtn.setImageResource(R.mipmap.login_act);
            qrLoginTv.setText(R.string.qr_zzb_prompt);
            qrTimeTv.setText("");
            UserLoginManager.getInstance().startQrQuery();
        } else {
            actInfoLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.GONE);
            changeLoginTypeBtn.setImageResource(R.mipmap.login_qr);
            UserLoginManager.getInstance().stopQrQuery();
            updateAgreementVisibility();
        }
    }

    /**
     * The row is shown when the package is in the FY list or the custom title string is non-empty.
     * A non-FY app with an empty title hides it, and then checkValue skips the agreement check
     * because that check tests this row's visibility.
     */
    private void updateAgreementVisibility() {
        final boolean isFyApp = ConfigConst.FY_APP_LIST.contains(getPackageName());
        final String customTitle = getString(R.string.oem_install_agreement_title);
        final boolean customHidden = TextUtils.isEmpty(customTitle);

        customerAgreementTv.setVisibility(isFyApp ? View.VISIBLE : View.GONE);
        if (!customHidden) {
            customerUseAgreementTv.setText(customTitle);
        }
        argeementLayout.setVisibility(isFyApp || !customHidden ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQrLoginResult(boolean isSuccess, CharSequence msg, UserQrStateModel result) {
        if (msg != null) {
            qrLoginTv.setText(msg);
        }
        if (!isSuccess) {
            qrTimeTv.setText("");
            qrTimeoutLayout.setVisibility(View.VISIBLE);
        } else {
            qrTimeoutLayout.setVisibility(View.GONE);
        }
        if (result == null) {
            return;
        }
        if (result.isQrCreate) {
            qrCodeView.setQrType(AppQrType.Login, result.getVerifyCode());
            qrCodeView.showQrCode();
        }
        if (result.isLoginSuc()) {
            loginWithQr(result);
            onQrTimeChange(true, null);
        }
    }

    @Override
    public void onQrTimeChange(boolean isTimeout, CharSequence countdown) {
        // Shows the countdown text; on timeout both prompt texts are cleared and the refresh
        // layout is shown.
        qrTimeTv.setText(countdown);
        if (isTimeout) {
            qrLoginTv.setText("");
            qrTimeTv.setText("");
            qrTimeoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for permissions and stops only when both storage permissions are denied; if either is
     * granted, the read goes ahead.
     */
    private void newAppSn() {

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_da_kai_du_qu_she_bei_cun_chu_xin_xi_quan_xian_i));
            appRequestPermissions(permissions, getString(R.string.app_name) + I18nUtils.getString(R.string.welcome_need_request_right), 0);
            return;
        }

        // The read calls back with the result. Only a success with device info stores the new
        // serial, resets the URL info and redraws the device text.
        final ReadDeviceInfoAction action = new ReadDeviceInfoAction();
        action.setOnReadDeviceListener(new ReadDeviceInfoAction.OnReadDeviceListener() {
            @Override
            public void deviceNotify(boolean isSuc, ReadDeviceInfoAction.DeviceInfo deviceInfo) {
                if (!isSuc || deviceInfo == null) {
                    return;
                }
                LMAppConfig.initAppSn(deviceInfo.getAppSn());
                LMAppConfig.resetUrlInfo();
                showDeviceInfo();
                AppInfoUtils.toast(I18nUtils.getString(R.string.geng_xin_she_bei_idcheng_gong_i));
            }
        });
        action.init(this, true);
    }

    /**
     * Picks two slide images by the retail flag, shows each slide for 4000 ms and loads the
     * resource ids through Glide, stretched to fill the view.
     */
    private void updateBanner() {
        if (bannerView == null) {
            return;
        }
        //The banner item machine is here
        Integer[] itemIds;
        if (SettingConst.isRetailApp) {
            itemIds = new Integer[]{R.mipmap.login_retail_adv_01, R.mipmap.login_retail_adv_02};
        } else {
            itemIds = new Integer[]{R.mipmap.login_adv_01, R.mipmap.login_adv_02};
        }
        //Easy advertising bar
        bannerView.setDelayTime(4000);
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideHelp.requestManager().load(path).into(imageView);
            }
        });
        bannerView.update(Arrays.asList(itemIds));
    }

    /**
     * Copies the serial into the input box, then builds three highlighted fields: serial, version
     * as name(code), and vendor with model. For example, a version name "2.1" with code 21 shows
     * as "2.1(21)".
     */
    private void showDeviceInfo() {
        updateAppSn();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(I18nUtils.getString(R.string.xu_lie_hao)).append("：");
        StringHelp.hignStr(builder, LMAppConfig.appSn, Color.BLACK);
        builder.append(I18nUtils.getString(R.string.nban_ben_hao_b));
        StringHelp.hignStr(builder, AppInfoUtils.VERSION_NAME + "(" + AppInfoUtils.VERSION_CODE + ")", Color.BLACK);
        builder.append(I18nUtils.getString(R.string.nshe_bei_xing_hao_b));
        StringHelp.hignStr(builder, AppInfoUtils.DEVICE_COMPANY + " " + AppInfoUtils.DEVICE_MODEL, Color.BLACK);
        this.appIntoTv.setText(builder);
    }

    void updateAppSn() {
        appSnEt.setText(LMAppConfig.appSn);
    }

    private void initRegisterQrViews() {
        noAccountLayout = findViewById(R.id.noAccountLayout);
        if (!ConfigConst.ZZB_REGISTER_APP_LIST.contains(getPackageName())) {
            noAccountLayout.setVisibility(View.GONE);
            return;
        }
        noAccountLayout.setOnClickListener(this);
    }

    /**
     * Chooses among four brand strings by whether the package is in the retail list and the
     * overseas list.
     */
    private String getRegisterBrand() {
        final boolean isOverseas = ConfigConst.OTHER_LANGUAGE_APP_LIST.contains(getPackageName());
        if (ConfigConst.RETAIL_APP_LIST.contains(getPackageName())) {
            return getString(isOverseas ? R.string.zzb_register_brand_retail_overseas : R.string.zzb_register_brand_retail_cn);
        }
        return getString(isOverseas ? R.string.zzb_register_brand_overseas : R.string.zzb_register_brand_cn);
    }

    /**
     * Prefers the configured serial and falls back to the text box. The value is trimmed, and
     * "unknown" in any case becomes empty, so " UNKNOWN " gives "" and showRegisterQrDialog
     * refuses to open.
     */
    private String getRegisterAppSn() {
        final String sourceAppSn = TextUtils.isEmpty(LMAppConfig.appSn) ? appSnEt.getText().toString() : LMAppConfig.appSn;
        final String appSn = sourceAppSn.trim();
        return "unknown".equalsIgnoreCase(appSn) ? "" : appSn;
    }

    private void showRegisterQrDialog() {
        final String appSn = getRegisterAppSn();
        if (TextUtils.isEmpty(appSn)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.login_register_qr_no_sn));
            return;
        }
        // The keyboard is hidden before the dialog opens so it does not cover the QR code.
        KeyboardUtils.hideInput(acountEditText, this);
        new LoginRegisterQrDialog(this, getRegisterQrUrl(appSn), getRegisterBrand()).show();
    }

    /**
     * The path is chosen by the retail list, and the serial is URI-encoded before the current
     * language is appended.
     */
    private String getRegisterQrUrl(final String appSn) {
        final String webUrl = ConfigConst.RETAIL_APP_LIST.contains(getPackageName())
                ? "https://register.example/zzbrt/r/?appSn="
                : "https://register.example/zzb/r/?appSn=";
        return webUrl + Uri.encode(appSn) + "&lang=" + I18nUtils.getLanguageStr();
    }

    private synchronized void getSystemService() {
        // Uses request code REQUEST_READ_PHONE_STATE for the whole permission group.
        appRequestPermissions(permissions, I18nUtils.getString(R.string.login_auth_rights), REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After the base handling, the app exits whenever the granted list lacks READ_PHONE_STATE.
        super.onPermissionsGranted(requestCode, perms);
        if (!perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            ActivityManager.getInstance().exitApp();
        }
    }

    @Override
    protected boolean checkValue(boolean showToast) {
        if (acountEditText.getText() == null || acountEditText.getText().length() < 1) {
            toast(I18nUtils.getString(R.string.qing_shu_ru_zhang_hao));
            return false;
        }
        if (password.getText() == null || password.getText().length() < 1) {
            toast(I18nUtils.getString(R.string.login_pwd_cannot_null));
            return false;
        }
        if (password.getText().length() < 2) {
            toast(I18nUtils.getString(R.string.login_pwd_cannot_lessthan2));
            return false;
        }
        if (argeementLayout.getVisibility() == View.VISIBLE && !agreementCb.isChecked()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_tong_yi_yong_hu_xie_yi_i));
            return false;
        }
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            XLog.d("登录界面拦截，没有权限！");
            getSystemService();
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zai_she_zhi_ying_yong_zhong_shou_quan_m) + getString(R.string.app_name) + I18nUtils.getString(R.string.nsuo_you_quan_xian_i));
            return false;
        }
        return super.checkValue(showToast);
    }

    /**
     * Shared by every login path and by the switch to QR. It stops on missing permissions or a
     * mandatory update, and only when both pass does it hide the keyboard.
     */
    private boolean checkOtherValue() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            XLog.d("登录界面拦截，没有权限！");
            getSystemService();
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_zai_she_zhi_ying_yong_zhong_shou_quan_m) + getString(R.string.app_name) + I18nUtils.getString(R.string.nsuo_you_quan_xian_i));
            return false;
        }
        //Check if the version is the latest
        if (ApkUpdateManager.getInstance().mustVersionAlert()) {
            XLog.d("登录界面拦截，必须升级最新版！");
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_bi_xu_sheng_ji_zui_xin_ban_i));
            return false;
        }
        KeyboardUtils.hideInput(acountEditText, this);
        KeyboardUtils.hideInput(password, this);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mRootView == v) {
            KeyboardUtils.hideInput(acountEditText, this);
            KeyboardUtils.hideInput(password, this);
        } else if (v.getId() == R.id.next) {
            //Display the saved account list
            showAccountListPopup();
        } else if (v.getId() == R.id.user_logon) {
            // The click goes ahead only when Tools.isFastClick(500) returns true; the same guard
            // is used on the other buttons below.
            if (!Tools.isFastClick(500)) {
                return;
            }
            loginWithAccount();
        } else if (v.getId() == R.id.changeLoginTypeBtn) {
            if (!Tools.isFastClick(500)) {
                return;
            }
            if (!checkOtherValue()) {
                return;
            }
            // The mode flips only after the checks pass, so a blocked switch leaves the current
            // panel as it is.
            isQrLogin = !isQrLogin;
            updateLoginType();
        } else if (v.getId() == R.id.qrRefreshBtn) {
            if (!Tools.isFastClick(500)) {
                return;
            }
            updateLoginType();
        } else if (v.getId() == R.id.noAccountLayout) {
            if (!Tools.isFastClick(500)) {
                return;
            }
            showRegisterQrDialog();
        } else if (v.getId() == R.id.appIntoTv) {
            Tools.isFastClick(500);
        } else if (v.getId() == R.id.closeBtn) {
            ActivityManager.getInstance().exitApp();
        } else if (v.getId() == R.id.customerAgreementTv) {
            WebActivity.toAppWeb(this, getString(R.string.privacy_policy_url), customerAgreementTv.getText().toString());
        } else if (v.getId() == R.id.customerUseAgreementTv) {
            WebActivity.toAppWeb(this, getString(R.string.user_agreement_url), customerUseAgreementTv.getText().toString());
        } else if (v.getId() == R.id.printerHelperTv) {
            startActivity(new Intent(this, PrintHelperActivity.class));
        }
    }

    /****
     * Test build information, label
     */
    final void updateTestInfo() {
        buildTypeTv.setText("");
    }

    /**
     * Starts the notification, posts message 2 to the shared handler after 150 ms, and finishes,
     * which also releases the login listeners.
     */
    private void toMain() {
        CustomApplicaiton.applicaiton.startNotification();
        ActivityManager.getInstance().getHandler().sendEmptyMessageDelayed(2, 150);
        finish();
    }

    private void updateProduct() {
        // The second flag is true when no new product is stored locally; the callback goes on to
        // toMain whatever it reports.
        DialogUtils.updateProduct(this, true, SqliteProductManager.getInstance().getNewProduct() == null, new Callback() {
            @Override
            public void onCallback(boolean flag, String msg, Object object) {
                toMain();
            }
        });
    }

    private void loadConfig() {
        // Shows progress while the network settings load; the next step runs on any result,
        // success or failure.
        showProgress(I18nUtils.getString(R.string.zheng_zai_huo_qu_pei_zhi));
        AppSettingManager.getInstance().loadNetSetting(new OnDataListener() {
            @Override
            public void callBack(HttpStatus data) {
                dismissProgress();
                updateProduct();
            }
        });
    }

    @Override
    protected boolean onBackAction() {
        // Back only opens the exit prompt; returning false leaves the rest to the base class.
        onExitPrompt();
        return false;
    }

    private void loginWithAccount() {
        // The input checks run before the environment checks, so an empty form is reported before
        // any permission request.
        if (!checkValue(true)) {
            return;
        }
        if (!checkOtherValue()) {
            return;
        }
        // A remembered password is kept and refilled as the digest that the login sends
        final String typed = password.getText().toString();
        // A password refilled from the saved list is already the digest, so when the typed text
        // equals the stored value for that account and is 32 lower-case hex characters, it is sent
        // as it is. Any other input, such as a newly typed "123456", is hashed first.
        String passHash = typed.equals(loginAccounts.get(acountEditText.getText().toString())) && typed.matches("[0-9a-f]{32}")
                ? typed : Convert.MD5EncodeToHex(typed).toLowerCase();
        loginParams.loginWithAccount(acountEditText.getText().toString(), passHash);
        loginAction();
    }

    /**
     * Scan code login
     */
    private void loginWithQr(UserQrStateModel model) {
        if (!checkOtherValue()) {
            return;
        }
        // Besides the QR codes, the cashier id from the scan is set as loginAccount so the success
        // handler can record and possibly remember it.
        loginParams.loginWithQr(model.getVerifyCode(), model.getCertificateCode());
        loginParams.loginAccount = model.getLoginCashierId();
        loginAction();
    }

    /**
     * Submit login request
     */
    private void loginAction() {
        // Every login path ends here with the shared loginParams and the shared result handler.
        UserLoginManager.getInstance().login(true, loginParams, onLoginListener);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done key on the password field starts the same flow as the login button,
        // without the fast-click guard.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginWithAccount();
            return true;
        }
        return false;
    }

    /**
     * Load all saved accounts with passwords
     */
    private void loadAccountList() {
        // A blank value, a null parse result or a parse error keeps the current map; errors are
        // only logged.
        try {
            final String json = SharedPreferencesUtil.getJson("loginAccounts");
            if (!TextUtils.isEmpty(json)) {
                LinkedHashMap<String, String> loaded = new Gson().fromJson(
                        json, new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType());
                if (loaded != null) {
                    loginAccounts = loaded;
                }
            }
        } catch (Exception e) {
            XLog.e("loadAccountList error: " + e.getMessage());
        }
        // Add the last login account with its stored password if it is not in the list yet
        final String lastAcct = SharedPreferencesUtil.get("lastLoginAct", "");
        // Adds the last logged-in account, with the separately stored value, when the JSON list
        // does not hold it yet.
        if (!TextUtils.isEmpty(lastAcct) && !loginAccounts.containsKey(lastAcct)) {
            final String passMapJson = SharedPreferencesUtil.getJson("lsppp");
            if (passMapJson != null) {
                loginAccounts.put(lastAcct, passMapJson);
            }
        }
    }

    /**
     * Save the account to the front of the list
     */
    private void saveAccountToList(String account, String password) {
        // The old records of the same account are not repeated
        loginAccounts.remove(account);
        // Rebuilds the map with this account first and the rest in their old order. For example,
        // saving c into {b, c} removes c, giving {b}, and then produces {c, b}.
        LinkedHashMap<String, String> newOrder = new LinkedHashMap<>();
        newOrder.put(account, password);
        newOrder.putAll(loginAccounts);
        loginAccounts = newOrder;
        SharedPreferencesUtil.put("lastUsedAccount", account);

        try {
            SharedPreferencesUtil.setJson("loginAccounts", new Gson().toJson(loginAccounts));
        } catch (Exception e) {
            XLog.e("saveAccountList error: " + e.getMessage());
        }
    }

    /**
     * Display the saved account list
     */
    private void showAccountListPopup() {
        // With no saved accounts the arrow does nothing.
        if (loginAccounts.isEmpty()) {
            return;
        }
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Not focusable, so the account field keeps focus and the keyboard; a touch outside closes
        // the popup.
        popupWindow.setFocusable(false);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg);
        int pad = AppInfoUtils.dipToPx(5);
        scrollView.setPadding(pad, pad, pad, pad);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final Map.Entry<String, String> entry : loginAccounts.entrySet()) {
            TextView item = new TextView(this);
            item.setText(entry.getKey());
            item.setTextSize(15);
            item.setTextColor(Color.BLACK);
            item.setPadding(pad, AppInfoUtils.dipToPx(12), pad, AppInfoUtils.dipToPx(12));
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the account with the cursor at its end, refills the saved value, ticks
                    // the save box only when one exists, and remembers the choice as the last used
                    // account.
                    acountEditText.setText(entry.getKey());
                    acountEditText.setSelection(entry.getKey().length());
                    String savedPass = entry.getValue();
                    password.setText(savedPass != null ? savedPass : "");
                    savePassBox.setChecked(!(savedPass == null || savedPass.isEmpty()));
                    SharedPreferencesUtil.put("lastUsedAccount", entry.getKey());
                    popupWindow.dismiss();
                }
            });
            layout.addView(item);
        }
        scrollView.addView(layout);
        popupWindow.setContentView(scrollView);
        // Matches the account row's width and opens 2 dp below it.
        popupWindow.setWidth(accountLayout.getWidth());
        popupWindow.setHeight(android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(accountLayout, 0, AppInfoUtils.dipToPx(2));
    }

    @Override
    public void finish() {
        // Clears the NFC, scanner and QR listeners that initViews set, both when leaving for the
        // main screen and when closing.
        NFCReadManager.getInstance().release();
        InputScannerManager.getInstance().resetScanListener();
        UserLoginManager.getInstance().release();
        super.finish();
    }

}
