/*
 * Lets the user pick a payment terminal type, enter its connection settings, test it and save it.
 * The constructor picks the list of device types from a language flag and reads the current device
 * from the device config. initView binds the views, registers a scanner callback and then calls
 * loadData. loadData reads the saved PosSettingModel for that device and calls updatePayEnum to
 * show the field groups that device uses. The payEnum and model fields and the text of payMethodTv
 * are shared by every handler, and the chosen connection method is read back from payMethodTv
 * wherever it is needed. Save and test both go through checkValue, which validates and writes the
 * settings, and then through an optional remote parameter fetch. onDismiss pushes the new config
 * and releases the pay manager.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.serialPort.SerialPortManager;
import com.talvatia.pay.device.serialPort.work.UsbCdcSerialWork;
import com.talvatia.pay.device.utils.DeviceUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.work.AdyenPayWork;
import com.talvatia.pay.saas.thirdPay.work.StripePayWork;
import com.talvatia.pay.saas.thirdPay.work.YeahPayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * POS机秘钥设置弹窗
 */
public class PayPosSettingDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView closeIv;
    private ImageView scanIv;
    private ImageView passwordEyeIv;
    private ImageView apiKeyEyeIv;
    private TextView deviceModelTv;
    private TextView payTypeTv;
    private TextView ipTv;
    private EditText portEt;
    private EditText accountEt;
    private EditText passwordEt;
    private EditText apiKeyEt;
    private View apiKeyLayout;
    private TextView roundTipTv;
    private View ipLayout;
    private View portLayout;
    private View accountLayout;
    private View passwordLayout;
    private View payTypeLayout;
    private View adyenDeviceTypeLayout;
    private View adyenTerminalIdLayout;
    private TextView adyenDeviceTypeTv;
    private EditText adyenTerminalIdEt;
    private ImageView adyenTerminalIdScanIv;
    private View stripeDeviceLayout;
    private TextView stripeDeviceTv;
    private View yeahpayUsbLayout;
    private TextView yeahpayUsbTv;
    private View serialLayout;
    private View baudRateLayout;
    private TextView serialTv;
    private TextView baudRateTv;
    private TextView payMethodTv;
    private View payMethodLayout;
    private View envTypeLayout;
    private TextView envTypeTv;
    private Button testPayBtn;
    private Button saveBtn;
    /**
     * Tracks whether the password field shows plain text. It is the only record of the eye
     * toggle's state, and updatePayEnum sets it back to hidden when the BBMSL device is shown.
     */
    private boolean isPasswordVisible = false;
    /**
     * Same as isPasswordVisible but for the API key field; it is set back to hidden when
     * updatePayEnum shows the YEDPAY device.
     */
    private boolean isApiKeyVisible = false;
    /**
     * Filled once in the constructor and never changed afterwards, so the position given by the
     * device selector is also a position in this list.
     */
    private List<ThirdPayEnum> deviceModels = new ArrayList<>();
    /**
     * Position of payEnum in deviceModels; it stays -1 when indexOf does not find the enum, and
     * the selector then opens with nothing preselected.
     */
    private int selectedDeviceModelIndex = -1;
    /**
     * Replaced in initView by the custom pay type list; selectedPayTypeIndex indexes this list.
     */
    private List<PayTypeModel> payTypeModels = new ArrayList<>();
    /**
     * -1 means no pay type is chosen. checkValue also treats any index at or past the list size as
     * no choice.
     */
    private int selectedPayTypeIndex = -1;
    /**
     * Working copy of the settings row for the current device. loadData replaces it, checkValue
     * fills it before saving, and the remote fetch receives it with needSaveConfig set.
     */
    PosSettingModel model = new PosSettingModel();
    /**
     * Currently selected device type; null and THIRD_NONE both mean no device is set.
     */
    ThirdPayEnum payEnum;

    /**
     * Called after a successful save so the caller can reload its data; it may be null.
     */
    private OnRefreshDataListener onRefreshDataListener;

    /**
     * Only fills the lists and reads state here; views do not exist yet, so nothing is written to
     * the UI until initView runs.
     */
    public PayPosSettingDialog(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
        // The flag selects the overseas device list; otherwise the mainland list is used.
        if (SettingConst.isChangeLanguage) {//海外版
            deviceModels.addAll(ThirdOrderPayManager.THIRD_PAY_ENUM_OVERSEAS_LIST);
        } else {//大陆版
            deviceModels.addAll(ThirdOrderPayManager.THIRD_PAY_ENUM_MAINLAND_LIST);
        }
        // May yield null if the stored device id matches no enum; loadData handles null the same
        // way as THIRD_NONE.
        payEnum = ThirdPayEnum.getThirdPayEnum(SSAppConfig.getDeviceConfig().getPosDevice());
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_pay_pos_setting;
    }

    @Override
    protected void initView() {
        // Every view must be bound before loadData at the end of this method, because loadData
        // writes text and visibility straight into these fields.
        deviceModelTv = findViewById(R.id.deviceModelTv);
        payTypeTv = findViewById(R.id.payTypeTv);
        ipTv = findViewById(R.id.ipTv);
        portEt = findViewById(R.id.portEt);
        roundTipTv = findViewById(R.id.roundTipTv);
        accountEt = findViewById(R.id.accountEt);
        passwordEt = findViewById(R.id.passwordEt);
        apiKeyEt = findViewById(R.id.apiKeyEt);
        apiKeyLayout = findViewById(R.id.apiKeyLayout);
        ipLayout = findViewById(R.id.ipLayout);
        portLayout = findViewById(R.id.portLayout);
        accountLayout = findViewById(R.id.accountLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        payTypeLayout = findViewById(R.id.payTypeLayout);
        adyenDeviceTypeLayout = findViewById(R.id.adyenDeviceTypeLayout);
        adyenTerminalIdLayout = findViewById(R.id.adyenTerminalIdLayout);
        adyenDeviceTypeTv = findViewById(R.id.adyenDeviceTypeTv);
        adyenTerminalIdEt = findViewById(R.id.adyenTerminalIdEt);
        adyenTerminalIdScanIv = findViewById(R.id.adyenTerminalIdScanIv);
        adyenDeviceTypeTv.setOnClickListener(this);
        adyenTerminalIdScanIv.setOnClickListener(this);
        stripeDeviceLayout = findViewById(R.id.stripeDeviceLayout);
        stripeDeviceTv = findViewById(R.id.stripeDeviceTv);
        stripeDeviceTv.setOnClickListener(this);
        yeahpayUsbLayout = findViewById(R.id.yeahpayUsbLayout);
        yeahpayUsbTv = findViewById(R.id.yeahpayUsbTv);
        yeahpayUsbTv.setOnClickListener(this);
        serialLayout = findViewById(R.id.serialLayout);
        baudRateLayout = findViewById(R.id.baudRateLayout);
        serialTv = findViewById(R.id.serialTv);
        baudRateTv = findViewById(R.id.baudRateTv);
        serialTv.setOnClickListener(this);
        baudRateTv.setOnClickListener(this);
        envTypeLayout = findViewById(R.id.envTypeLayout);
        payMethodLayout = findViewById(R.id.payMethodLayout);
        envTypeTv = findViewById(R.id.envTypeTv);
        payMethodTv = findViewById(R.id.payMethodTv);
        envTypeTv.setOnClickListener(this);
        payMethodTv.setOnClickListener(this);
        testPayBtn = findViewById(R.id.testPayBtn);
        saveBtn = findViewById(R.id.saveBtn);
        closeIv = findViewById(R.id.closeIv);
        scanIv = findViewById(R.id.scanIv);
        passwordEyeIv = findViewById(R.id.passwordEyeIv);
        apiKeyEyeIv = findViewById(R.id.apiKeyEyeIv);
        deviceModelTv.setOnClickListener(this);
        payTypeTv.setOnClickListener(this);
        ipTv.setOnClickListener(this);
        testPayBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        scanIv.setOnClickListener(this);
        // The two eye icons are checked for null before wiring, so binding goes on if findViewById
        // returns null for them. The other views are used without a check.
        if (passwordEyeIv != null) {
            passwordEyeIv.setOnClickListener(this);
        }
        if (apiKeyEyeIv != null) {
            apiKeyEyeIv.setOnClickListener(this);
        }
        // Must be loaded before loadData, because loadData looks up the saved payId in this list
        // to restore the pay type selection.
        payTypeModels = DataManager.getInstance().getCustomPayTypeList();
        // Scan results go to the API key field if its layout is visible, otherwise to the Adyen
        // terminal id field if that is visible, and are dropped if neither is visible. Blank
        // results are ignored and the rest are trimmed. onDismiss resets this listener.
        InputScannerManager.getInstance().setOnScannerListener(false, new OnScannerListener() {
            @Override
            public void onScannerResult(String scanResult) {
                if (!TextUtils.isEmpty(scanResult)) {
                    if (apiKeyLayout != null && apiKeyLayout.getVisibility() == View.VISIBLE) {
                        apiKeyEt.setText(scanResult.trim());
                    } else if (adyenTerminalIdLayout != null && adyenTerminalIdLayout.getVisibility() == View.VISIBLE) {
                        adyenTerminalIdEt.setText(scanResult.trim());
                    }
                }
            }
        });
        // Runs last so that both the views and payTypeModels are ready.
        loadData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ThirdOrderPayManager.getInstance().updatePayConfig();
        InputScannerManager.getInstance().resetScanListener();
        ThirdOrderPayManager.getInstance().release();
    }

    /**
     * 加载已保存的数据
     */
    private void loadData() {
        // With no device, every field is cleared and a fresh empty model is used, so values from
        // the previous device cannot reach a later save.
        if (payEnum == null || payEnum == ThirdPayEnum.THIRD_NONE) {
            //未选择设备时重置界面
            payEnum = ThirdPayEnum.THIRD_NONE;
            // THIRD_NONE gets an index only if it is in the chosen device list; otherwise the
            // index is -1.
            selectedDeviceModelIndex = deviceModels.indexOf(payEnum);
            deviceModelTv.setText(payEnum.name);
            // With THIRD_NONE, updatePayEnum hides every optional group and returns early.
            updatePayEnum();

            ipTv.setText("");
            portEt.setText("");
            apiKeyEt.setText("");
            accountEt.setText("");
            passwordEt.setText("");
            payTypeTv.setText("");
            selectedPayTypeIndex = -1;
            model = new PosSettingModel();
            return;
        }
        // updatePayEnum runs before the fields are filled. It decides visibility from the method
        // text still in payMethodTv, and the apply*Visibility calls below then redo it with the
        // saved method.
        selectedDeviceModelIndex = deviceModels.indexOf(payEnum);
        selectedPayTypeIndex = -1;
        updatePayEnum();
        deviceModelTv.setText(payEnum.name);
        // Looks up the settings row by the device's payId; a null result is replaced by an empty
        // model so the getters below can be called.
        model = SqliteProductManager.getInstance().getPosSettingWithThird(payEnum.payId);
        if (model == null) {
            model = new PosSettingModel();
        }

        // 根据设备类型加载不同字段
        ipTv.setText(model.getIp());
        if (ThirdPayEnum.THIRD_PAX == payEnum) {
            // For PAX the stored port is shown only when it is above zero. For example, a stored 0
            // shows "10009" and a stored 8080 shows "8080". Other devices get an empty port field.
            portEt.setText(String.valueOf(model.getPort() > 0 ? model.getPort() : 10009));
        } else {
            portEt.setText("");
        }
        apiKeyEt.setText(model.getApiKey());
        accountEt.setText(model.getAccount());
        passwordEt.setText(model.getPassword());
        // The serial field is written only when a path is saved; otherwise it keeps whatever text
        // it had.
        if (!TextUtils.isEmpty(model.getSerialPath())) {
            serialTv.setText(model.getSerialPath());
        }
        if (!TextUtils.isEmpty(model.getBaudRate())) {
            baudRateTv.setText(model.getBaudRate());
        } else {
            // An empty saved baud rate shows as 9600, the same default that checkValue stores for
            // YQSH.
            baudRateTv.setText("9600");
        }

        if (ThirdPayEnum.THIRD_ADYEN == payEnum) {
            // For Adyen, serialPath stores the device type and terminal id packed together.
            // getTerminalInfo splits it into a two-element array: index 0 is the type and index 1
            // is the id. checkValue packs them again with createTerminalId.
            String[] deviceTypeAndTerminalId = AdyenPayWork.getTerminalInfo(model.serialPath);
            String deviceType = deviceTypeAndTerminalId[0];
            String terminalId = deviceTypeAndTerminalId[1];
            adyenDeviceTypeTv.setText(deviceType);
            adyenTerminalIdEt.setText(terminalId);
            envTypeTv.setText(AppConst.EnvType.getType(model.envType).getName());
            ThirdPayMethod payMethod = ThirdPayMethod.getMethod(model.payMethod);
            // NFC is mapped to NET. A null method, meaning the saved value matched nothing, stays
            // null, and NET is used for both the label and the visibility.
            payMethod = normalizeAdyenPayMethod(payMethod);
            payMethodTv.setText(payMethod != null ? payMethod.name : ThirdPayMethod.NET.name);
            applyAdyenMethodVisibility(payMethod != null ? payMethod : ThirdPayMethod.NET);
        }
        if (ThirdPayEnum.THIRD_STRIPE == payEnum) {
            // serialPath is shown as saved; after a new pick the field holds display text, and
            // checkValue parses the serial back out of it.
            stripeDeviceTv.setText(model.serialPath != null ? model.serialPath : "");
            ThirdPayMethod payMethod = ThirdPayMethod.getMethod(model.payMethod);
            payMethodTv.setText(payMethod != null ? payMethod.name : ThirdPayMethod.BLUETOOTH.name);
            applyStripeMethodVisibility(payMethod != null ? payMethod : ThirdPayMethod.BLUETOOTH);
        }
        if (ThirdPayEnum.THIRD_QFPAY == payEnum) {
            ThirdPayMethod payMethod = ThirdPayMethod.getMethod(model.payMethod);
            payMethodTv.setText(payMethod != null ? payMethod.name : ThirdPayMethod.NET.name);
            applyQFPayMethodVisibility(payMethod != null ? payMethod : ThirdPayMethod.NET);
        }
        // These four devices share the NET/INTERNET choice; only PAX also shows the port field.
        if (ThirdPayEnum.THIRD_ALLINPAY == payEnum || ThirdPayEnum.THIRD_FPAY == payEnum
                || ThirdPayEnum.THIRD_PAX == payEnum || ThirdPayEnum.THIRD_SOOBEY == payEnum) {
            ThirdPayMethod payMethod = ThirdPayMethod.getMethod(model.payMethod);
            payMethodTv.setText(payMethod != null ? payMethod.name : ThirdPayMethod.NET.name);
            applyLocalCloudMethodVisibility(payMethod != null ? payMethod : ThirdPayMethod.NET,
                    payEnum == ThirdPayEnum.THIRD_PAX);
        }
        if (ThirdPayEnum.THIRD_YEAHPAY == payEnum) {
            ThirdPayMethod payMethod = ThirdPayMethod.getMethod(model.payMethod);
            // normalizeYeahPayMethod never returns null: any value other than NET, INTERNET or
            // USB, null included, becomes USB. That is why payMethod.name is used here without a
            // check.
            payMethod = normalizeYeahPayMethod(payMethod);
            payMethodTv.setText(payMethod.name);
            applyYeahPayMethodVisibility(payMethod);
            if (!TextUtils.isEmpty(model.getSerialPath())) {
                // Turns the saved vendor:product id into the display text of a connected device
                // when one matches.
                loadYeahPayUsbDisplay();
            }
        }
        // 加载支付方式名称
        PayTypeModel payTypeModel = getPayTypeModel(model.payId);
        if (payTypeModel != null) {
            selectedPayTypeIndex = payTypeModels.indexOf(payTypeModel);
            payTypeTv.setText(payTypeModel.getPayName());
        }
    }

    /**
     * 根据payId查找支付方式
     */
    private PayTypeModel getPayTypeModel(String payId) {
        if (TextUtils.isEmpty(payId)) {
            return null;
        }
        for (PayTypeModel model : payTypeModels) {
            if (payId.equals(model.getPayId())) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {
            dismiss();
        } else if (id == R.id.passwordEyeIv) {
            togglePasswordVisibility();
        } else if (id == R.id.apiKeyEyeIv) {
            toggleApiKeyVisibility();
        } else if (id == R.id.deviceModelTv) {
            showDeviceModelSelector();
        } else if (id == R.id.payTypeTv) {
            showPayTypeSelector();
        } else if (id == R.id.ipTv) {
            showIpInput();
        } else if (id == R.id.adyenDeviceTypeTv) {
            showAdyenDeviceTypeSelector();
        } else if (id == R.id.stripeDeviceTv) {
            // Before the device picker opens, the model gets the device id and the method from the
            // current label, or BLUETOOTH if the label matches no method. The remote parameters
            // are then fetched, and the picker opens with that method only if the fetch succeeds.
            model.thirdPayId = payEnum.payId;
            ThirdPayMethod pm = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            model.payMethod = pm != null ? pm.method : ThirdPayMethod.BLUETOOTH.method;
            // The progress dialog is dismissed in the callback on both the success and the failure
            // branch.
            ActivityManager.getInstance().showDialog();
            model.needSaveConfig = true;
            OrderPayManager.getThirdPosPayParams(payEnum, model, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    ActivityManager.getInstance().dismissDialog();
                    if (status.success) {
                        showStripeDeviceSelector(pm);
                    } else {
                        AppInfoUtils.toast(status.msg);
                    }
                }
            });
        } else if (id == R.id.adyenTerminalIdScanIv) {
            // The scan icons only show a hint; scanned text reaches the fields through the scanner
            // listener registered in initView.
            AppInfoUtils.toast(R.string.qing_shi_yong_sao_ma_qiang_gsao_ma_he_zi);
        } else if (id == R.id.yeahpayUsbTv) {
            showYeahPayUsbSelector();
        } else if (id == R.id.serialTv) {
            showSerialSelector();
        } else if (id == R.id.baudRateTv) {
            showBaudRateSelector();
        } else if (id == R.id.envTypeTv) {
            showEnvTypeSelector();
        } else if (id == R.id.payMethodTv) {
            showPayMethodSelector();
        } else if (id == R.id.testPayBtn) {
            payTest();
        } else if (id == R.id.saveBtn) {
            saveSettings();
        } else if (id == R.id.scanIv) {
            AppInfoUtils.toast(R.string.qing_shi_yong_sao_ma_qiang_gsao_ma_he_zi);
        }
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        if (isPasswordVisible) {
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEyeIv.setImageResource(R.mipmap.eye_close);
            isPasswordVisible = false;
        } else {
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEyeIv.setImageResource(R.mipmap.eye_show);
            isPasswordVisible = true;
        }
        //光标移动到末尾
        passwordEt.setSelection(passwordEt.getText().length());
    }

    /**
     * 切换apikey可见性
     */
    private void toggleApiKeyVisibility() {
        if (isApiKeyVisible) {
            apiKeyEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            apiKeyEyeIv.setImageResource(R.mipmap.eye_close);
            isApiKeyVisible = false;
        } else {
            apiKeyEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            apiKeyEyeIv.setImageResource(R.mipmap.eye_show);
            isApiKeyVisible = true;
        }
        //光标移动到末尾
        apiKeyEt.setSelection(apiKeyEt.getText().length());
    }

    /**
     * Does nothing with no device selected. checkValue runs first and saves the current inputs as
     * a side effect, so a test also stores the settings. If the device needs remote parameters,
     * the test runs only after they are fetched, and the result message is shown as a toast.
     */
    private void payTest() {
        if (payEnum == null || payEnum == ThirdPayEnum.THIRD_NONE) return;
        if (!checkValue()) return;
        fetchRemoteParamsThenRun(() -> ThirdOrderPayManager.getInstance().testPay(getMainActivity(), payEnum,
                new OnThirdPayListener() {
                    @Override
                    public void onPayResult(ThirdPayAction payAction, ThirdPayEnum payType, HttpStatus status) {
                        AppInfoUtils.toast(status.msg);
                    }
                }));
    }

    /**
     * 校验输入框并保存设置
     */
    private boolean checkValue() {
        if (payEnum == null || payEnum == ThirdPayEnum.THIRD_NONE) {
            AppSettingManager.getInstance().putData(SettingKey.L3_ZFSB, "", true);
            return true;
        }
        //未选择支付方式时，只有云端连接方式可以继续
        if ((selectedPayTypeIndex == -1 || selectedPayTypeIndex >= payTypeModels.size())
                && !((ThirdPayEnum.THIRD_ADYEN == payEnum || ThirdPayEnum.THIRD_STRIPE == payEnum
                || ThirdPayEnum.THIRD_QFPAY == payEnum || ThirdPayEnum.THIRD_ALLINPAY == payEnum
                || ThirdPayEnum.THIRD_FPAY == payEnum || ThirdPayEnum.THIRD_YEAHPAY == payEnum
                || ThirdPayEnum.THIRD_PAX == payEnum || ThirdPayEnum.THIRD_SOOBEY == payEnum)
                && ThirdPayMethod.getMethod(payMethodTv.getText().toString()) == ThirdPayMethod.INTERNET)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
            return false;
        }
        // The same range check as above, so a stale index can never reach get().
        PayTypeModel payTypeModel = selectedPayTypeIndex >= 0 && selectedPayTypeIndex < payTypeModels.size()
                ? payTypeModels.get(selectedPayTypeIndex) : null;
        String payId = payTypeModel != null ? payTypeModel.getPayId() : "";
        // These values are read untrimmed and saved as typed; only some of the checks below trim
        // before testing for empty.
        String ip = ipTv.getText().toString();
        String apiKey = apiKeyEt.getText().toString();
        String account = accountEt.getText().toString();
        String password = passwordEt.getText().toString();
        //各自独有的字段自行校验
        if (ThirdPayEnum.THIRD_ADYEN == payEnum) {
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            m = normalizeAdyenPayMethod(m);
            boolean isInternet = m == ThirdPayMethod.INTERNET;
            boolean isNfc = m == ThirdPayMethod.NFC;
            if (!isInternet && !isNfc) {
                if (TextUtils.isEmpty(adyenDeviceTypeTv.getText().toString().trim())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_she_bei_xing_hao));
                    return false;
                }
                if (TextUtils.isEmpty(adyenTerminalIdEt.getText().toString().trim())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_terminal_id));
                    return false;
                }
                if ((m == null || m == ThirdPayMethod.NET) && TextUtils.isEmpty(ipTv.getText().toString().trim())) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                    return false;
                }
            }
        } else if (ThirdPayEnum.THIRD_YEDPAY == payEnum) {
            if (TextUtils.isEmpty(ip)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                return false;
            }
            if (TextUtils.isEmpty(apiKey)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_apikey));
                return false;
            }
        } else if (ThirdPayEnum.THIRD_BBMSL == payEnum) {
            if (TextUtils.isEmpty(ip)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                return false;
            }
            if (TextUtils.isEmpty(account)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zhang_hao));
                return false;
            }
            if (TextUtils.isEmpty(password)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_mi_ma));
                return false;
            }
        } else if (ThirdPayEnum.THIRD_OCTOPUS == payEnum) {
            //无需校验
        } else if (ThirdPayEnum.THIRD_YQSH == payEnum) {
            if (TextUtils.isEmpty(serialTv.getText().toString())) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_chuan_kou_she_bei));
                return false;
            }
        } else if (ThirdPayEnum.THIRD_YQSH_HTTP == payEnum) {
            if (TextUtils.isEmpty(ip)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                return false;
            }
        } else if (ThirdPayEnum.THIRD_STRIPE == payEnum) {
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            boolean isInternet = m == ThirdPayMethod.INTERNET;
            if (!isInternet) {
                String stripeText = stripeDeviceTv.getText().toString().trim();
                if (TextUtils.isEmpty(stripeText)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_stripe_she_bei));
                    return false;
                }
                model.payMethod = (m != null ? m : ThirdPayMethod.BLUETOOTH).method;
                model.setSerialPath(StripePayWork.parseSerialFromDisplay(stripeText));
            } else {
                model.payMethod = ThirdPayMethod.INTERNET.method;
            }
            if (isInternet) payId = "";
        } else if (ThirdPayEnum.THIRD_YEAHPAY == payEnum) {
            // After normalizing, the method is one of three. INTERNET clears the USB id and the
            // pay type. NET requires an IP and clears the USB id. USB stores the vendor:product id
            // parsed from the picked display text.
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            m = normalizeYeahPayMethod(m);
            model.payMethod = m.method;
            if (m == ThirdPayMethod.INTERNET) {
                model.setSerialPath("");
                payId = "";
            } else if (m == ThirdPayMethod.NET) {
                if (TextUtils.isEmpty(ip)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                    return false;
                }
                model.setSerialPath("");
            } else {
                String yeahpayDisplay = yeahpayUsbTv.getText().toString().trim();
                model.setSerialPath(YeahPayWork.parseUsbIdFromDisplay(yeahpayDisplay));
            }
        } else if (ThirdPayEnum.THIRD_SOOBEY == payEnum) {
            // A label that matches no method is saved as NET. Every method except INTERNET needs
            // an IP, and INTERNET drops the pay type id.
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            model.payMethod = m != null ? m.method : ThirdPayMethod.NET.method;
            if (m == ThirdPayMethod.INTERNET) {
                payId = "";
            } else {
                if (TextUtils.isEmpty(ip)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                    return false;
                }
            }
        } else if (ThirdPayEnum.THIRD_PAX == payEnum) {
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            model.payMethod = m != null ? m.method : ThirdPayMethod.NET.method;
            if (m == ThirdPayMethod.INTERNET) {
                payId = "";
            } else {
                if (TextUtils.isEmpty(ip)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                    return false;
                }
                // A port that is not a number, or is outside 1..65535, is rejected with the same
                // toast. The range check throws NumberFormatException so both cases share the
                // catch block. For example, "70000" and "abc" fail, while "10009" is stored.
                try {
                    int port = Integer.parseInt(portEt.getText().toString().trim());
                    if (port < 1 || port > 65535) {
                        throw new NumberFormatException("port out of range");
                    }
                    model.setPort(port);
                } catch (NumberFormatException e) {
                    AppInfoUtils.toast("PAX Port must be between 1 and 65535");
                    return false;
                }
            }
        } else if (ThirdPayEnum.THIRD_ALLINPAY == payEnum || ThirdPayEnum.THIRD_FPAY == payEnum) {
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            model.payMethod = m != null ? m.method : ThirdPayMethod.NET.method;
            if (m == ThirdPayMethod.INTERNET) {
                payId = "";
            } else {
                if (TextUtils.isEmpty(ip)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                    return false;
                }
            }
        } else if (ThirdPayEnum.THIRD_QFPAY == payEnum) {
            // An unmatched label is saved as NET. Any method other than INTERNET needs an IP, and
            // INTERNET clears the pay type id.
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            boolean isInternet = m == ThirdPayMethod.INTERNET;
            model.payMethod = (m != null ? m : ThirdPayMethod.NET).method;
            if (!isInternet && TextUtils.isEmpty(ip)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi));
                return false;
            }
            if (isInternet) payId = "";
        }
        // Second Adyen pass that writes the model after validation: envType is always set to 0 and
        // the normalized method is stored, with NET used when it is null. The NFC branch clears
        // serialPath and ip. Non-INTERNET methods pack the device type and terminal id into
        // serialPath. On INTERNET, serialPath is left as it was.
        if (ThirdPayEnum.THIRD_ADYEN == payEnum) {
            ThirdPayMethod m = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            m = normalizeAdyenPayMethod(m);
            boolean isInternet = m == ThirdPayMethod.INTERNET;
            boolean isNfc = m == ThirdPayMethod.NFC;
            model.envType = 0;
            ThirdPayMethod adyenMethod = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            adyenMethod = normalizeAdyenPayMethod(adyenMethod);
            model.payMethod = (adyenMethod != null ? adyenMethod : ThirdPayMethod.NET).method;
            if (isNfc) {
                model.serialPath = "";
                ip = "";
            } else if (!isInternet) {
                String adyenDeviceType = adyenDeviceTypeTv.getText().toString().trim();
                String adyenTerminalId = adyenTerminalIdEt.getText().toString().trim();
                model.serialPath = AdyenPayWork.createTerminalId(adyenDeviceType, adyenTerminalId);
            }
            if (isInternet) payId = "";
        }

        // The shared fields are written for every device after the device-specific branches, so a
        // branch that blanked ip or payId above is what gets saved. The API key, account and
        // password are saved even when their layouts are hidden.
        model.setPayId(payId);
        model.setThirdPayId(payEnum.payId);
        model.setIp(ip);
        model.setApiKey(apiKey);
        model.setAccount(account);
        model.setPassword(password);
        // For YQSH, the serial path and baud rate come from the selectors; an empty baud rate is
        // saved as 9600.
        if (ThirdPayEnum.THIRD_YQSH == payEnum) {
            model.setSerialPath(serialTv.getText().toString().trim());
            String baudRateText = baudRateTv.getText().toString().trim();
            model.setBaudRate(TextUtils.isEmpty(baudRateText) ? "9600" : baudRateText);
        }
        XLog.i("PayPosSettingDialog save settings: " + model.toString());
        //保存到数据库
        SqliteProductManager.getInstance().savePosSetting(model);
        //保存支付设备数据项
        AppSettingManager.getInstance().putData(SettingKey.L3_ZFSB, payEnum.payId, true);
        return true;
    }

    /**
     * Devices not in THIRD_CONFIG_LIST run the action at once. For the others the remote
     * parameters are fetched with the progress dialog showing, and the action runs only on
     * success. On failure L3_ZFSB, which checkValue has just set, is cleared again; the saved
     * database row is kept.
     */
    private void fetchRemoteParamsThenRun(Runnable onReady) {
        if (!OrderPayManager.THIRD_CONFIG_LIST.contains(payEnum)) {
            onReady.run();
            return;
        }
        ActivityManager.getInstance().showDialog();
        model.needSaveConfig = true;
        OrderPayManager.getThirdPosPayParams(payEnum, model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    onReady.run();
                } else {
                    AppSettingManager.getInstance().putData(SettingKey.L3_ZFSB, "", true);
                    AppInfoUtils.toast(status.msg);
                }
            }
        });
    }

    /**
     * 保存设置
     */
    private void saveSettings() {
        // checkValue has already saved by the time the branch below runs. For seven of the eight
        // devices using INTERNET, saving finishes without a remote fetch. Adyen is left out of
        // that shortcut and always goes through fetchRemoteParamsThenRun.
        if (!checkValue()) return;
        if ((ThirdPayEnum.THIRD_ADYEN == payEnum
                || ThirdPayEnum.THIRD_STRIPE == payEnum
                || ThirdPayEnum.THIRD_QFPAY == payEnum
                || ThirdPayEnum.THIRD_ALLINPAY == payEnum
                || ThirdPayEnum.THIRD_FPAY == payEnum
                || ThirdPayEnum.THIRD_YEAHPAY == payEnum
                || ThirdPayEnum.THIRD_PAX == payEnum
                || ThirdPayEnum.THIRD_SOOBEY == payEnum)
                && ThirdPayMethod.getMethod(payMethodTv.getText().toString()) == ThirdPayMethod.INTERNET
                && ThirdPayEnum.THIRD_ADYEN != payEnum) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.success));
            if (onRefreshDataListener != null) {
                onRefreshDataListener.onRefreshData();
            }
            dismiss();
            return;
        }

        // Success, refresh and dismiss happen only after the fetch succeeds, or right away for
        // devices that need no remote parameters.
        fetchRemoteParamsThenRun(() -> {
            AppInfoUtils.toast(I18nUtils.getString(R.string.success));
            if (onRefreshDataListener != null) {
                onRefreshDataListener.onRefreshData();
            }
            dismiss();
        });
    }

    /**
     * 显示设备型号选择器
     */
    private void showDeviceModelSelector() {
        new SelectListDialog<ThirdPayEnum>(I18nUtils.getString(R.string.qing_xuan_ze_she_bei_xing_hao), selectedDeviceModelIndex,
                deviceModels, new SelectListDialog.OnSelectListListener<ThirdPayEnum>() {
            @Override
            public void onSelectConfirm(int position, ThirdPayEnum data) {
                selectedDeviceModelIndex = position;
                payEnum = data;
                // The method label is set to NET before loadData, so updatePayEnum sees NET for
                // devices in LOCAL_WIFI_LIST. For other devices the previous device's label is
                // carried in until a branch in loadData replaces it with the saved method.
                if (ThirdPayEnum.LOCAL_WIFI_LIST.contains(payEnum)) {//支持wifi的，切换默认方式为网络
                    payMethodTv.setText(ThirdPayMethod.NET.name);
                }
                // Cleared here because loadData leaves payTypeTv unchanged when the new device has
                // no matching saved pay type.
                payTypeTv.setText("");
                loadData();
            }

            @Override
            public String getItemText(ThirdPayEnum data) {
                return data.name;
            }
        }).show();
    }

    /**
     * Sets each field group's visibility from payEnum. It first hides seven optional groups so
     * none stays visible from the previous device, then each device branch shows its own.
     * testPayBtn is not part of that reset: it keeps its state unless a branch or an
     * apply*Visibility call sets it.
     */
    private void updatePayEnum() {
        stripeDeviceLayout.setVisibility(View.GONE);
        yeahpayUsbLayout.setVisibility(View.GONE);
        adyenDeviceTypeLayout.setVisibility(View.GONE);
        adyenTerminalIdLayout.setVisibility(View.GONE);
        payMethodLayout.setVisibility(View.GONE);
        envTypeLayout.setVisibility(View.GONE);
        portLayout.setVisibility(View.GONE);
        if (payEnum == null || payEnum == ThirdPayEnum.THIRD_NONE) {
            payTypeLayout.setVisibility(View.GONE);
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            return;
        } else {
            payTypeLayout.setVisibility(View.VISIBLE);
        }
        if (ThirdPayEnum.THIRD_ADYEN == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            adyenDeviceTypeLayout.setVisibility(View.VISIBLE);
            adyenTerminalIdLayout.setVisibility(View.VISIBLE);
            payMethodLayout.setVisibility(View.VISIBLE);
            // The label read here may still belong to the previous device; loadData calls
            // applyAdyenMethodVisibility again with the saved method. The env type group is hidden
            // for Adyen, so its selector is never reachable here.
            ThirdPayMethod current = normalizeAdyenPayMethod(ThirdPayMethod.getMethod(payMethodTv.getText().toString()));
            applyAdyenMethodVisibility(current != null ? current : ThirdPayMethod.NET);
            envTypeLayout.setVisibility(View.GONE);
        } else if (ThirdPayEnum.THIRD_YEDPAY == payEnum) {
            apiKeyLayout.setVisibility(View.VISIBLE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            // The API key starts masked each time YEDPAY is shown, with the icon and flag set to
            // match.
            apiKeyEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (apiKeyEyeIv != null) apiKeyEyeIv.setImageResource(R.mipmap.eye_close);
            isApiKeyVisible = false;
        } else if (ThirdPayEnum.THIRD_OCTOPUS == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.VISIBLE);
            testPayBtn.setVisibility(View.VISIBLE);
        } else if (ThirdPayEnum.THIRD_BBMSL == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            testPayBtn.setVisibility(View.VISIBLE);
            // The password starts masked each time BBMSL is shown, with the icon and flag set to
            // match.
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (passwordEyeIv != null) passwordEyeIv.setImageResource(R.mipmap.eye_close);
            isPasswordVisible = false;
        } else if (ThirdPayEnum.THIRD_YQSH == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.VISIBLE);
            baudRateLayout.setVisibility(View.VISIBLE);
            roundTipTv.setVisibility(View.GONE);
            testPayBtn.setVisibility(View.VISIBLE);
            // Fills a default only when the field is empty, so a value already loaded or picked is
            // kept.
            if (TextUtils.isEmpty(baudRateTv.getText())) {
                baudRateTv.setText("9600");
            }
        } else if (ThirdPayEnum.THIRD_YQSH_HTTP == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            testPayBtn.setVisibility(View.VISIBLE);
        } else if (ThirdPayEnum.THIRD_STRIPE == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            payMethodLayout.setVisibility(View.VISIBLE);
            ThirdPayMethod current = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            applyStripeMethodVisibility(current != null ? current : ThirdPayMethod.BLUETOOTH);
        } else if (ThirdPayEnum.THIRD_QFPAY == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            payMethodLayout.setVisibility(View.VISIBLE);
            ThirdPayMethod current = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            applyQFPayMethodVisibility(current != null ? current : ThirdPayMethod.NET);
        } else if (ThirdPayEnum.THIRD_YEAHPAY == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            yeahpayUsbLayout.setVisibility(View.VISIBLE);
            testPayBtn.setVisibility(View.VISIBLE);
            payMethodLayout.setVisibility(View.VISIBLE);
            applyYeahPayMethodVisibility(normalizeYeahPayMethod(ThirdPayMethod.getMethod(payMethodTv.getText().toString())));
        } else if (ThirdPayEnum.THIRD_SOOBEY == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            testPayBtn.setVisibility(View.VISIBLE);
            payMethodLayout.setVisibility(View.VISIBLE);
            ThirdPayMethod current = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            applyLocalCloudMethodVisibility(current != null ? current : ThirdPayMethod.NET, false);
        } else if (ThirdPayEnum.THIRD_PAX == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            portLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            testPayBtn.setVisibility(View.VISIBLE);
            // Same default port that loadData uses when no port above zero is saved; an existing
            // value is kept.
            if (TextUtils.isEmpty(portEt.getText())) {
                portEt.setText("10009");
            }
            payMethodLayout.setVisibility(View.VISIBLE);
            ThirdPayMethod current = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            applyLocalCloudMethodVisibility(current != null ? current : ThirdPayMethod.NET, true);
        } else if (ThirdPayEnum.THIRD_ALLINPAY == payEnum || ThirdPayEnum.THIRD_FPAY == payEnum) {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
            testPayBtn.setVisibility(View.VISIBLE);
            payMethodLayout.setVisibility(View.VISIBLE);
            ThirdPayMethod current = ThirdPayMethod.getMethod(payMethodTv.getText().toString());
            applyLocalCloudMethodVisibility(current != null ? current : ThirdPayMethod.NET, false);
        } else {
            apiKeyLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            roundTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示支付方式选择器
     */
    private void showPayTypeSelector() {
        new SelectListDialog<PayTypeModel>(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi), selectedPayTypeIndex,
                payTypeModels, new SelectListDialog.OnSelectListListener<PayTypeModel>() {
            @Override
            public void onSelectConfirm(int position, PayTypeModel data) {
                selectedPayTypeIndex = position;
                payTypeTv.setText(data.getPayName());
            }

            @Override
            public String getItemText(PayTypeModel data) {
                return data.getPayName();
            }
        }).show();
    }

    /**
     * 显示IP输入对话框
     */
    private void showIpInput() {
        InputHostDialog dialog = new InputHostDialog(I18nUtils.getString(R.string.qing_shu_ru_ipshe_zhi), ipTv.getText().toString(), new Callback() {
            @Override
            public void onCallback(boolean isSuccess, String msg, Object data) {
                if (isSuccess && data != null) {
                    ipTv.setText(data.toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * Fixed list of device types offered for Adyen. A saved type that is not in this list still
     * shows in the field but opens the selector with nothing preselected.
     */
    private static final List<String> ADYEN_DEVICE_TYPES = Arrays.asList("AMS1", "S1F2");

    /**
     * Lists the connected USB CDC devices by their display text. An empty list shows a toast and
     * opens nothing. The picked label is stored as is, and checkValue parses the vendor:product id
     * from it.
     */
    private void showYeahPayUsbSelector() {
        List<UsbDevice> devices = UsbCdcSerialWork.findCdcDevices(getContext());
        if (devices.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_xuan_ze_de_usbshe_bei_i));
            return;
        }
        List<String> labels = new ArrayList<>();
        for (UsbDevice device : devices) {
            labels.add(YeahPayWork.getUsbDeviceDisplayText(device));
        }
        // The preselection compares the id parsed from the current label with each device's
        // vendorId:productId. For example, vendor 1234 and product 5678 give "1234:5678"; with no
        // match the index stays -1.
        String savedId = YeahPayWork.parseUsbIdFromDisplay(yeahpayUsbTv.getText().toString());
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            UsbDevice device = devices.get(i);
            if ((device.getVendorId() + ":" + device.getProductId()).equals(savedId)) {
                index = i;
                break;
            }
        }
        int currentIndex = index;
        new SelectListDialog<String>(I18nUtils.getString(R.string.qing_xuan_ze_chuan_kou_she_bei), currentIndex,
                labels, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int position, String data) {
                yeahpayUsbTv.setText(data);
            }

            @Override
            public String getItemText(String data) {
                return data;
            }
        }).show();
    }

    /**
     * Shows the saved vendor:product id as the display text of a connected device with the same
     * ids. If no such device is connected, the raw saved id is shown instead.
     */
    private void loadYeahPayUsbDisplay() {
        String saved = model.getSerialPath();
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        List<UsbDevice> devices = UsbCdcSerialWork.findCdcDevices(getContext());
        for (UsbDevice device : devices) {
            String id = device.getVendorId() + ":" + device.getProductId();
            if (saved.equals(id)) {
                yeahpayUsbTv.setText(YeahPayWork.getUsbDeviceDisplayText(device));
                return;
            }
        }
        yeahpayUsbTv.setText(saved);
    }

    /**
     * Works on a copy of the port list, so removing entries does not change the manager's own
     * list. Only paths containing "tty" are kept; for example, "/dev/ttyS1" stays.
     */
    private void showSerialSelector() {
        List<String> dataList = new ArrayList<>(SerialPortManager.getInstance().getAllDevicesPath());
        Iterator<String> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            String device = iterator.next();
            if (!device.contains("tty")) {
                iterator.remove();
            }
        }
        XLog.d(TAG + " showSerialSelector 获取的串口列表信息=" + dataList);
        if (dataList.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_xuan_ze_de_usbshe_bei_i));
            return;
        }
        // indexOf returns -1 when the field is empty or holds a path that is no longer listed, so
        // nothing is preselected.
        int currentIndex = dataList.indexOf(serialTv.getText().toString());
        new SelectListDialog<String>(I18nUtils.getString(R.string.xuan_ze_chuan_kou), currentIndex, dataList,
                new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int position, String data) {
                        serialTv.setText(data);
                    }

                    @Override
                    public String getItemText(String data) {
                        return data;
                    }
                }).show();
    }

    /**
     * Uses DeviceUtils.RATE_LIST directly. The current rate is preselected by exact text match,
     * and -1 is used when there is no match.
     */
    private void showBaudRateSelector() {
        List<String> dataList = DeviceUtils.RATE_LIST;
        int currentIndex = dataList.indexOf(baudRateTv.getText().toString());
        new SelectListDialog<String>(I18nUtils.getString(R.string.qing_xuan_ze_bi_te_lu), currentIndex, dataList,
                new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int position, String data) {
                        baudRateTv.setText(data);
                    }

                    @Override
                    public String getItemText(String data) {
                        return data;
                    }
                }).show();
    }

    /**
     * The current label is mapped back to an EnvType through EnvType.getName, and its position in
     * values() is used as the preselection.
     */
    private void showEnvTypeSelector() {
        List<AppConst.EnvType> dataList = Arrays.asList(AppConst.EnvType.values());
        int currentIndex = dataList.indexOf(AppConst.EnvType.getName(envTypeTv.getText().toString()));
        new SelectListDialog<AppConst.EnvType>(I18nUtils.getString(R.string.xuan_ze_xu_yao_qie_huan_de_huan_jing), currentIndex, dataList,
                new SelectListDialog.OnSelectListListener<AppConst.EnvType>() {
                    @Override
                    public void onSelectConfirm(int position, AppConst.EnvType data) {
                        envTypeTv.setText(data.getName());
                    }

                    @Override
                    public String getItemText(AppConst.EnvType item) {
                        return item.getName();
                    }
                }).show();
    }

    /**
     * Builds the method choices for the current device. Every device not named here, Adyen
     * included, gets NET and INTERNET, so NFC is never offered. The current label is preselected
     * by name.
     */
    private void showPayMethodSelector() {
        List<ThirdPayMethod> dataList = new ArrayList<>();
        if (ThirdPayEnum.THIRD_STRIPE == payEnum) {
            dataList.add(ThirdPayMethod.BLUETOOTH);
            dataList.add(ThirdPayMethod.NET);
            dataList.add(ThirdPayMethod.INTERNET);
        } else if (ThirdPayEnum.THIRD_YEAHPAY == payEnum) {
            dataList.add(ThirdPayMethod.NET);
            dataList.add(ThirdPayMethod.INTERNET);
            dataList.add(ThirdPayMethod.USB);
        } else if (ThirdPayEnum.THIRD_QFPAY == payEnum) {
            dataList.add(ThirdPayMethod.NET);
            dataList.add(ThirdPayMethod.INTERNET);
        } else if (ThirdPayEnum.THIRD_ALLINPAY == payEnum || ThirdPayEnum.THIRD_FPAY == payEnum
                || ThirdPayEnum.THIRD_PAX == payEnum || ThirdPayEnum.THIRD_SOOBEY == payEnum) {
            dataList.add(ThirdPayMethod.NET);
            dataList.add(ThirdPayMethod.INTERNET);
        } else {
            dataList.add(ThirdPayMethod.NET);
            dataList.add(ThirdPayMethod.INTERNET);
        }
        String currentName = payMethodTv.getText().toString();
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).name.equals(currentName)) {
                index = i;
                break;
            }
        }
        new SelectListDialog<ThirdPayMethod>(I18nUtils.getString(R.string.lian_jie_fang_shi), index,
                dataList, new SelectListDialog.OnSelectListListener<ThirdPayMethod>() {
            @Override
            public void onSelectConfirm(int position, ThirdPayMethod data) {
                payMethodTv.setText(data.name);
                // After the label changes, only the devices listed here get their layouts
                // recalculated; for any other device, picking a method changes the label alone.
                if (ThirdPayEnum.THIRD_ADYEN == payEnum) {
                    applyAdyenMethodVisibility(data);
                } else if (ThirdPayEnum.THIRD_STRIPE == payEnum) {
                    applyStripeMethodVisibility(data);
                } else if (ThirdPayEnum.THIRD_QFPAY == payEnum) {
                    applyQFPayMethodVisibility(data);
                } else if (ThirdPayEnum.THIRD_YEAHPAY == payEnum) {
                    applyYeahPayMethodVisibility(normalizeYeahPayMethod(data));
                } else if (ThirdPayEnum.THIRD_ALLINPAY == payEnum || ThirdPayEnum.THIRD_FPAY == payEnum
                        || ThirdPayEnum.THIRD_SOOBEY == payEnum) {
                    applyLocalCloudMethodVisibility(data, false);
                } else if (ThirdPayEnum.THIRD_PAX == payEnum) {
                    applyLocalCloudMethodVisibility(data, true);
                }
            }

            @Override
            public String getItemText(ThirdPayMethod data) {
                return data.name;
            }
        }).show();
    }

    /**
     * Passes the picked method and the serial parsed from the current label to the device dialog.
     * The chosen device is written back as display text, which checkValue later parses again.
     */
    private void showStripeDeviceSelector(ThirdPayMethod method) {
        String currentSerial = StripePayWork.parseSerialFromDisplay(stripeDeviceTv.getText().toString().trim());
        StripeDeviceDialog deviceDialog = new StripeDeviceDialog(getContext(), method, currentSerial,
                device -> stripeDeviceTv.setText(StripePayWork.getDeviceDisplayText(device)));
        deviceDialog.show();
    }

    /**
     * Maps NFC to NET and returns every other value, null included, unchanged, so callers must
     * supply their own default for null.
     */
    private ThirdPayMethod normalizeAdyenPayMethod(ThirdPayMethod method) {
        if (method == ThirdPayMethod.NFC) return ThirdPayMethod.NET;
        return method;
    }

    /**
     * Keeps NET, INTERNET and USB, and maps anything else, null included, to USB.
     */
    private ThirdPayMethod normalizeYeahPayMethod(ThirdPayMethod method) {
        return method == ThirdPayMethod.NET || method == ThirdPayMethod.INTERNET || method == ThirdPayMethod.USB
                ? method : ThirdPayMethod.USB;
    }

    /**
     * The IP, device type and terminal id fields show for any method other than INTERNET or NFC.
     * The pay type and test button are hidden only for INTERNET.
     */
    private void applyAdyenMethodVisibility(ThirdPayMethod method) {
        boolean isInternet = method == ThirdPayMethod.INTERNET;
        boolean isNfc = method == ThirdPayMethod.NFC;
        boolean showTerminalFields = !isInternet && !isNfc;
        ipLayout.setVisibility(showTerminalFields ? View.VISIBLE : View.GONE);
        adyenDeviceTypeLayout.setVisibility(showTerminalFields ? View.VISIBLE : View.GONE);
        adyenTerminalIdLayout.setVisibility(showTerminalFields ? View.VISIBLE : View.GONE);
        payTypeLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        testPayBtn.setVisibility(isInternet ? View.GONE : View.VISIBLE);
    }

    /**
     * The device picker, pay type and test button are all hidden on INTERNET and shown for any
     * other method.
     */
    private void applyStripeMethodVisibility(ThirdPayMethod method) {
        boolean isInternet = method == ThirdPayMethod.INTERNET;
        stripeDeviceLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        payTypeLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        testPayBtn.setVisibility(isInternet ? View.GONE : View.VISIBLE);
    }

    /**
     * The API key is always hidden for this device. The IP, pay type and test button are hidden
     * only on INTERNET.
     */
    private void applyQFPayMethodVisibility(ThirdPayMethod method) {
        boolean isInternet = method == ThirdPayMethod.INTERNET;
        apiKeyLayout.setVisibility(View.GONE);
        ipLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        payTypeLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        testPayBtn.setVisibility(isInternet ? View.GONE : View.VISIBLE);
    }

    /**
     * The port group changes only when showPort is true, so a device that passes false leaves the
     * port visibility set by updatePayEnum.
     */
    private void applyLocalCloudMethodVisibility(ThirdPayMethod method, boolean showPort) {
        boolean isInternet = method == ThirdPayMethod.INTERNET;
        ipLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        if (showPort) {
            portLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        }
        payTypeLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        testPayBtn.setVisibility(isInternet ? View.GONE : View.VISIBLE);
    }

    /**
     * The IP shows only on NET and the USB picker only on USB. INTERNET hides the pay type and the
     * test button.
     */
    private void applyYeahPayMethodVisibility(ThirdPayMethod method) {
        boolean isInternet = method == ThirdPayMethod.INTERNET;
        boolean isNet = method == ThirdPayMethod.NET;
        ipLayout.setVisibility(isNet ? View.VISIBLE : View.GONE);
        yeahpayUsbLayout.setVisibility(method == ThirdPayMethod.USB ? View.VISIBLE : View.GONE);
        payTypeLayout.setVisibility(isInternet ? View.GONE : View.VISIBLE);
        testPayBtn.setVisibility(isInternet ? View.GONE : View.VISIBLE);
    }

    /**
     * Preselects the current type by exact text match in ADYEN_DEVICE_TYPES, with -1 when it does
     * not match. A pick writes the text only, and checkValue packs it into serialPath.
     */
    private void showAdyenDeviceTypeSelector() {
        String current = adyenDeviceTypeTv.getText().toString();
        int currentIndex = ADYEN_DEVICE_TYPES.indexOf(current);
        new SelectListDialog<String>(I18nUtils.getString(R.string.she_bei_xing_hao), currentIndex, ADYEN_DEVICE_TYPES,
                new SelectListDialog.OnSelectListListener<String>() {
                    @Override
                    public void onSelectConfirm(int position, String data) {
                        adyenDeviceTypeTv.setText(data);
                    }

                    @Override
                    public String getItemText(String data) {
                        return data;
                    }
                }).show();
    }
}
