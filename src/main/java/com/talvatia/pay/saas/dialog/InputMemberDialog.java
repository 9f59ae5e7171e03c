/*
 * Collects a member identifier, queries the backend for matching members and hands the chosen
 * member back through OnInputMemberListener. Input arrives from the on-screen number or full
 * keyboards, a scanner, physical keys or NFC; each path ends in queryCustomer. queryCustomer sends
 * short-phone or name lookups to queryShortPhone and all others to queryCustomerMultiPay; their
 * results meet in queryReuslt. That method either returns a single match, offers registration, or
 * fills a selectable list. The enabled state of editText serves as the shared busy flag: a query
 * disables it, and each callback outcome re-enables it, so overlapping queries are dropped.
 */
package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.MemberNameListAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.FyKeyboardView;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.listener.OnPhysicalListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.vipModels.QueryShortPhoneVipInfoModel;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-window dialog that starts in one of two modes: payment mode with an order number, or a
 * function mode such as WINE_CUPBOARD, which returns phone or name data without a member lookup.
 */
public class InputMemberDialog extends BaseDialogFragment implements View.OnClickListener {

    ListView listView;
    TextView editText, scanCardTv, titleTv;
    TextView inputBtn;//输入会员名称
    View bottomLayout;// 底部区域
    Button cancelBtn, confirmBtn;//取消 确认按钮
    RadioGroup inputTypeRg;//查询类型
    /**
     * Set to true in initView when the logged-in user cannot query by phone, which is also when
     * only the scan-card prompt is shown.
     */
    boolean isScanCard = false;//是否扫码
    CheckBox keyboardCb, allKeyboardCb;//是否需要键盘标志 全键盘
    View scanBtn;//扫描按钮
    FyKeyboardView allKeyboardView;
    /**
     * Time in milliseconds of the last input event accepted by isTimeShort, used to drop events
     * that arrive within one second of it.
     */
    long scanCardTime = 0;
    MemberNameListAdapter adapter;
    /**
     * Stays null for the payment-mode constructor, and onShow uses that null to decide whether to
     * auto-query phoneNum.
     */
    EnumFunctionModel inputType = null;// 酒柜模式
    String phoneNum = "";//默认手机号
    /**
     * 查询类型 01 手机号 02 卡号 03 会员名称 04 邮箱
     */
    String qryUserType = SettingConst.isChangeLanguage ? "01" : "";

    /**
     * SharedPreferences key under which the checked radio button id is saved, so the next dialog
     * restores the same query type.
     */
    final String QUERY_MEMBER_TYPE = "memberCheckId";

    /**
     * Each callback has an empty default, so a caller implements only the results it expects;
     * queryReuslt calls onMemberInfo, handlePhone calls onMemberShort, and the wine-cupboard name
     * input calls onMemberName.
     */
    public interface OnInputMemberListener {
        default void onMemberName(String name) {
        }

        default void onMemberInfo(MemberInfoModel model) {

        }

        /**
         * 手机号会员与 会员编号 会员姓名
         *
         * @param model
         */
        default void onMemberShort(QueryShortPhoneVipInfoModel model) {
        }
    }

    public void setOnInputCustomerListener(OnInputMemberListener onInputCustomerListener) {
        this.onInputCustomerListener = onInputCustomerListener;
    }

    private OnInputMemberListener onInputCustomerListener;
    long orderNo;
    boolean isPayOrder;

    /**
     * Payment-mode constructor; orderNo and isPayOrder are passed unchanged into every
     * InputMemberQueryParams built here.
     */
    public InputMemberDialog(long orderNo, boolean isPayOrder) {
        this.orderNo = orderNo;
        this.isPayOrder = isPayOrder;
        isFullWindow = true;
        isCanKeyBoard = false;
    }

    public InputMemberDialog(EnumFunctionModel inputType) {
        this.inputType = inputType;
        isFullWindow = true;
        isCanKeyBoard = false;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_input_customer_layout;
    }

    @Override
    protected void initView() {
        // Wires all views, then picks one of two layouts. If phone query is disabled, only the
        // scan-card prompt stays visible. Otherwise the phone input with its keyboard is shown.
        // After that it registers the scanner, physical-key and NFC listeners, restores the saved
        // query type, and applies wine-cupboard overrides last so they win over the restored
        // state.
        titleTv = findViewById(R.id.titleTv);
        editText = (TextView) findViewById(R.id.editText);
        scanCardTv = findViewById(R.id.scanCardTv);
        inputTypeRg = findViewById(R.id.inputTypeRg);// 查询方式

        allKeyboardCb = findViewById(R.id.allKeyboardCb);
        keyboardCb = findViewById(R.id.keyboardCb);
        // The external-keyboard choice is persisted under "keyboardCb" and pushed to
        // InputScannerManager below, so the scanner honours it from the first scan.
        keyboardCb.setChecked(SharedPreferencesUtil.get("keyboardCb", false));

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter = new MemberNameListAdapter(getContext()));
        // Tapping a row only records the selection; the member is confirmed when confirmBtn is
        // pressed and reads adapter.getSelectModel().
        listView.setOnItemClickListener((parent, view, position, id) -> adapter.setSelectIndex(position));


        // Confirm is hidden on the number keyboard because Enter and confirmBtn trigger the query
        // instead.
        numKeyboardView.getConfig().setShowConfirm(false).setInputType(KeyboardConfig.TextInputType.TEXT);
        numKeyboardView.initView();
        numKeyboardView.setBackgroundResource(R.color.tran);
        numKeyboardView.setListenerTextView(editText, null);


        bottomLayout = findViewById(R.id.bottomLayout);
        inputBtn = findViewById(R.id.inputBtn); //输入会员
        inputBtn.setOnClickListener(this);

        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        scanBtn = findViewById(R.id.scanBtn);
        boolean isScanDevice = SSDeviceManager.getInstance().isScanDevice();
        scanBtn.setVisibility(isScanDevice ? View.VISIBLE : View.GONE);
        scanBtn.setOnClickListener(this);


        showListView(false);
        inputTypeRg.setVisibility(View.VISIBLE);
        boolean phoneQueryFlag = LoginCtrl.getInstance().getUserModel().isPhoneQueryFlag();
        isScanCard = !phoneQueryFlag;
        if (!phoneQueryFlag) {//不支持手机号查询
            titleTv.setText(I18nUtils.getString(R.string.hui_yuan_lu_ru));
            scanCardTv.setVisibility(View.VISIBLE);
            numKeyboardView.setVisibility(View.INVISIBLE);
            editText.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.GONE);
            keyboardCb.setVisibility(View.GONE);
            inputBtn.setVisibility(View.GONE);//输入会员
            inputTypeRg.setVisibility(View.GONE);
        } else {
            inputTypePhone();
        }
        InputScannerManager.getInstance().setNeedKeyboard(keyboardCb.isChecked());
        InputScannerManager.getInstance().setOnScannerListener(true, new OnScannerListener() {
            @Override
            public void onScannerResult(String data) {
                // Each scan is dropped while a query is running or within one second of the
                // previous accepted event.
                if (isTimeShort()) return;
                handleQueryType();// 处理查询类型
                // Pay QR codes are queried with an empty type and are not copied into the input
                // box. Any other scanned text is shown in the box and queried with the type picked
                // by handleQueryType.
                if (StringHelp.isFyPayQrCode(data)) {
                    qryUserType = "";
                    queryCustomer(data);
                } else {
                    editText.setText(data);
                    queryCustomer(data);
                }

            }
        });
        InputScannerManager.getInstance().setOnPhysicalListener(new OnPhysicalListener() {
            @Override
            public void onPhysicalKey(KeyEvent event) {
                // Physical keys are ignored while a query is running. Enter is debounced like a
                // scan and reuses the confirm button's logic. Other keys are forwarded to the
                // number keyboard.
                if (!editText.isEnabled()) return;
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (isTimeShort()) return;
                    confirmBtn.callOnClick();
                } else {
                    if (numKeyboardView != null)
                        numKeyboardView.applyKeyCode(event);
                }
            }
        });

        if (closeView != null) {
            // The close control is visible only when the scan-card prompt is visible, which is the
            // mode without buttons.
            closeView.setVisibility(scanCardTv.getVisibility());
        }
        NFCReadManager.getInstance().setOnNFCReadListener(new NFCReadManager.OnNFCReadListener() {
            @Override
            public void onNFCData(String data) {
                // NFC data always queries with an empty type, so the radio selection does not
                // apply to it.
                if (isTimeShort()) return;
                qryUserType = "";
                queryCustomer(data);
            }
        });

        keyboardCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            InputScannerManager.getInstance().setNeedKeyboard(isChecked);
            SharedPreferencesUtil.put("keyboardCb", isChecked);
        });
        //查询类型
        inputTypeRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.inputTypePhoneRb) {
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_shou_ji_hao));
            } else if (checkedId == R.id.inputTypeCardRb) {
                editText.setHint(I18nUtils.getString(R.string.vip_please_input_card_num));
            } else {
                editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_you_xiang));
            }
            SharedPreferencesUtil.put(QUERY_MEMBER_TYPE, checkedId);
            changeKeyboardMode(checkedId != R.id.inputTypePhoneRb);// 电子键盘 或数字键盘切换
            if (listView != null)
                listView.setVisibility(View.GONE);
        });
        // 初始化键盘
        initAllKeyBoard();
        // 恢复上次选择的查询类型
        int checkId = SharedPreferencesUtil.get(QUERY_MEMBER_TYPE, -1);
        if (checkId != -1) {
            // check() fires the listener above, so restoring the saved type also restores its hint
            // and keyboard mode.
            inputTypeRg.check(checkId);
        }
        // 酒柜模式
        if (inputType == EnumFunctionModel.WINE_CUPBOARD) {
            this.qryUserType = "01";
            inputTypeRg.setVisibility(View.GONE);
            editText.setHint(I18nUtils.getString(R.string.qing_shu_ru_shou_ji_hao));
            this.inputBtn.setVisibility(View.VISIBLE);// 输入姓名
            this.keyboardCb.setVisibility(View.GONE);
            this.allKeyboardCb.setVisibility(View.GONE);
            inputTypePhone();
            titleTv.setText(I18nUtils.getString(R.string.qing_shu_ru_shou_ji_hao_gshou_ji_hou_siwei));
        }
    }

    /**
     * Shows the phone input layout. The title is replaced only when fuzzy mobile search is
     * enabled, because four-digit short numbers are then accepted.
     */
    private void inputTypePhone() {
        scanCardTv.setVisibility(View.GONE);
        numKeyboardView.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (LoginCtrl.getInstance().getUserModel().isMemberMobileFuzzy())
            titleTv.setText(I18nUtils.getString(R.string.qing_shu_ru_shi_ti_ka_hao_gshou_ji_hao_gshou_ji_hou_siwei));
    }


    /**
     * The full keyboard writes into the same editText as the number keyboard, so switching
     * keyboards does not change where input goes.
     */
    private void initAllKeyBoard() {
        allKeyboardView = findViewById(R.id.allKeyboardView);
        allKeyboardView.setListenerTextView(editText, null);
        allKeyboardCb.setVisibility(SettingConst.isChangeLanguage ? View.GONE : View.VISIBLE);// 翻译版不显示
        allKeyboardCb.setOnCheckedChangeListener((buttonView, isChecked) -> changeKeyboardMode(isChecked));
    }

    /**
     * 键盘模式切换 全键盘或数字键盘
     *
     * @param isAllKeyboard
     */
    private void changeKeyboardMode(boolean isAllKeyboard) {
        if (allKeyboardView == null) return;
        numKeyboardView.setVisibility(View.VISIBLE);
        allKeyboardView.reset();
        numKeyboardView.clear();
        editText.setText("");
        if (isAllKeyboard) {
            allKeyboardView.setVisibility(View.VISIBLE);
        } else {
            allKeyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true, meaning the event should be ignored, while a query holds editText disabled or
     * when less than 1000 ms have passed since the last accepted event. A passing call records the
     * current time. For example, with an accept at 5000 ms, an event at 5600 ms is dropped and the
     * stored time stays 5000, so an event at 6100 ms passes.
     */
    private boolean isTimeShort() {
        if (!editText.isEnabled()) return true;
        // 校验时间
        if (System.currentTimeMillis() - scanCardTime < 1000) {
            return true;
        } else {
            scanCardTime = System.currentTimeMillis();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both cancel and confirm have two meanings, chosen by whether the result list is showing.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancelBtn:
                // With the list showing, cancel returns to the input layout for a new query
                // instead of closing the dialog.
                if (listView.getVisibility() == View.VISIBLE) {
                    showListView(false);
                } else {
                    dismiss();
                }
                break;
            case R.id.confirmBtn:
                if (listView.getVisibility() == View.VISIBLE) {
                    confirmMember(this.adapter.getSelectModel());
                } else {
                    String s = editText.getText().toString();
                    // An empty input shows its hint as a toast, so the user sees which value the
                    // selected type expects.
                    if (s.length() == 0) {
                        toast(editText.getHint());
                        return;
                    }
                    handleQueryType();// 处理查询类型
                    // The radio group is hidden in wine-cupboard mode, so handleQueryType has just
                    // set an empty type; this restores phone.
                    if (inputType == EnumFunctionModel.WINE_CUPBOARD) {
                        qryUserType = "01";
                    }
                    queryCustomer(s);
                }

                break;
            case R.id.inputBtn:
                //输入会员名称
                new InputTextDialog(getContext(), I18nUtils.getString(R.string.qing_shu_ru_hui_yuan_ming_cheng), "",
                        new InputTextDialog.OnConfirmListener() {
                            @Override
                            public void onInputText(CharSequence text) {
                                // An empty name is ignored. In wine-cupboard mode the name goes
                                // straight to the listener without any lookup. Otherwise the name
                                // is queried through the short-phone path with type "03".
                                if (TextUtils.isEmpty(text)) {
                                    return;
                                }
                                // 酒柜模式直接返回会员姓名
                                if (inputType == EnumFunctionModel.WINE_CUPBOARD) {
                                    if (onInputCustomerListener != null) {
                                        onInputCustomerListener.onMemberName(text.toString());
                                    }
                                    dismiss();
                                    return;
                                }
                                editText.setText(text);
                                queryCustomer(editText.getText().toString(), "03");
                            }
                        }).show();
                break;
            case R.id.scanBtn:
                ActivityManager.getInstance().showScanActivity(null);
                break;
        }
    }

    /**
     * 处理查询类型
     */
    private void handleQueryType() {
        // 获取查询类型 手机号 卡号 邮箱
        if (inputTypeRg.getVisibility() == View.GONE) {// 不显示 则走后台默认查询类型
            qryUserType = "";
        } else {
            int checkedButtonId = inputTypeRg.getCheckedRadioButtonId();
            if (checkedButtonId == R.id.inputTypePhoneRb)
                this.qryUserType = "01";
            else if (checkedButtonId == R.id.inputTypeCardRb) {
                this.qryUserType = "02";
            } else {
                this.qryUserType = "04";
            }
        }

    }

    /**
     * 酒柜模式
     *
     * @param data
     * @param memberModel
     * @return
     */
    private boolean handlePhone(String data, QueryShortPhoneVipInfoModel memberModel) {
        if (inputType == EnumFunctionModel.WINE_CUPBOARD) {
            if (memberModel == null) {
                memberModel = new QueryShortPhoneVipInfoModel();
                memberModel.phone = data;
            }
            if (onInputCustomerListener != null) {
                onInputCustomerListener.onMemberShort(memberModel);
            }
            dismiss();
            return true;
        }
        return false;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Only the payment-mode dialog auto-queries a phone number preset through setPhoneNum.
        if (inputType != null) return;
        // 手机号查询
        if (!TextUtils.isEmpty(phoneNum)) {
            queryCustomer(phoneNum);
        }
    }

    @Override
    public void dismiss() {
        // Releases the shared scanner and NFC listeners before closing, so later scans do not
        // reach this dialog.
        InputScannerManager.getInstance().resetScanListener();
        NFCReadManager.getInstance().release();
        super.dismiss();
    }

    /**
     * Passes an empty type, which selects the regular lookup unless fuzzy four-digit matching
     * applies.
     */
    private void queryCustomer(String data) {
        queryCustomer(data, "");
    }

    /**
     * 查询会员
     *
     * @param data
     * @param type 不为空 走短手机号查询   03 输入会员名称查询
     */
    private void queryCustomer(String data, String type) {
        // Drops the call if a query is already running, then marks one as running by disabling
        // editText. Every later branch must re-enable it or close the dialog.
        if (!editText.isEnabled()) return;
        editText.setEnabled(false);

        // 如果不是空 则调用短手机号查询
        if (!"".equals(type)) {
            queryShortPhone(data, type);
            return;
        }
        // 模糊查询 四位短手机号
        if (LoginCtrl.getInstance().getUserModel().isMemberMobileFuzzy()
                && data.length() == 4) {
            queryShortPhone(data, type);
            return;
        }

        if (handlePhone(data, null)) return;
        InputMemberQueryParams params = new InputMemberQueryParams(true, isPayOrder, data, orderNo, qryUserType);
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                String modelType = type;
                int checkId = inputTypeRg.getCheckedRadioButtonId();
                if (checkId == R.id.inputTypeEmailRb) {
                    modelType = "04";
                } else if (checkId == R.id.inputTypeCardRb) {
                    modelType = "02";
                }
                queryReuslt(modelType, data, status);
            }
        });

    }

    /**
     * 短手机号查询  输入姓名查询
     *
     * @param data
     */
    private void queryShortPhone(String data, String type) {
        DataManager.getInstance().queryByShortPhone(data, type, qryUserType, new OnDataListener<List<QueryShortPhoneVipInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<QueryShortPhoneVipInfoModel>> status) {
                // The fallback query below keeps the busy flag until its own result is handled;
                // the other outcomes release it here.
                if (!status.success) {
                    editText.setEnabled(true);
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                if (status.obj.size() == 0) {
                    // 查询完整手机号或是姓名
                    InputMemberQueryParams params = new InputMemberQueryParams(true, isPayOrder, data, orderNo, null);
                    DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
                        @Override
                        public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                            queryReuslt(type, data, status);
                        }
                    });
                    return;
                }
                editText.setEnabled(true);
                showListView(true);
                adapter.setDataList(status.obj);
            }
        });


    }

    /**
     * Confirms the row selected in the list. Wine-cupboard mode returns the row directly.
     * Otherwise a full member lookup is built from the selected model, and its result is handled
     * like a typed query.
     */
    private void confirmMember(QueryShortPhoneVipInfoModel model) {
        if (handlePhone(null, model)) return;
        InputMemberQueryParams params = new InputMemberQueryParams(true, isPayOrder, orderNo, model);
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                queryReuslt("", editText.getText().toString(), status);
            }
        });
    }


    /**
     * Returns true when the response code "100004" means the member is not registered and a prompt
     * was shown. Input stays disabled until that prompt closes. Confirming closes this dialog and
     * opens registration with the given code and value. With type "05" the prompt is never shown;
     * in the other non-prompt case input is re-enabled here.
     */
    private boolean checkRegister(String qryCode, String qryValue, HttpStatus status) {

        // 查询类型为05时 不提示注册
        if ("05".equals(qryUserType)) {
            return false;
        }

        // 未注册 弹出提示
        if ("100004".equals(status.code)) {
            editText.setEnabled(false);
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wei_zhu_ce_hui_yuan_xin_xi_dshi_fou_li_ji_zhu_ce_j),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            InputMemberDialog.this.dismiss();
                            showRegister(qryCode, qryValue);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    editText.setEnabled(true);
                }
            });
            return true;
        } else {
            editText.setEnabled(true);
            return false;
        }
    }

    /**
     * After a successful registration, the new member is queried again. A phone registration sets
     * type "01", and any other registration sets "02". Closing the registration dialog releases
     * the NFC reader.
     */
    private void showRegister(String qryCode, String qryValue) {
        DialogUtils.showRegistCustomerDialog(getMainActivity(), qryCode, qryValue, false, new RegsiterCustomerDialog.OnCustomerListener() {
            @Override
            public void doCustomerComplete(String data, boolean isPhone) {
                if (!TextUtils.isEmpty(data)) {
                    qryUserType = isPhone ? "01" : "02";
                    queryCustomer(data);
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NFCReadManager.getInstance().release();
            }
        });
    }


    /**
     * Decides the final outcome of a query. If registration was offered, it only calls
     * ActivityManager.dismissDialog. Otherwise a failure toasts the server message, and an empty
     * list toasts not found. Exactly one member with a listener set closes this dialog and returns
     * it. Any other count, or one member with no listener, fills the selection list.
     */
    private void queryReuslt(String qryCode, String qryValue, HttpStatus<List<MemberInfoModel>> status) {

        if (checkRegister(qryCode, qryValue, status)) {
            ActivityManager.getInstance().dismissDialog();
        } else {
            editText.setEnabled(true);
            if (!status.success) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(status.msg);
                return;
            }
            if (status.obj.size() == 0) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cha_xun_dao_yong_hu_xin_xi_i));
                return;
            }
            if (onInputCustomerListener != null && status.obj.size() == 1) {
                dismiss();
                onInputCustomerListener.onMemberInfo(status.obj.get(0));
            } else {
                ActivityManager.getInstance().dismissDialog();
                showListView(true);
                // Each MemberInfoModel is wrapped in a QueryShortPhoneVipInfoModel, so the adapter
                // and confirmMember handle rows from both lookup paths the same way.
                ArrayList<QueryShortPhoneVipInfoModel> vipList = new ArrayList<>(status.obj.size());
                for (MemberInfoModel model : status.obj) {
                    QueryShortPhoneVipInfoModel vipModel = new QueryShortPhoneVipInfoModel();
                    vipModel.setModel(model);
                    vipList.add(vipModel);
                }
                adapter.setDataList(vipList);
            }
        }

    }


    /**
     * 会员列表显示
     *
     * @param isShow
     */
    private void showListView(boolean isShow) {
        if (isShow) {
            numKeyboardView.setVisibility(View.INVISIBLE);// 键盘
            listView.setVisibility(View.VISIBLE);// 列表
            cancelBtn.setText(I18nUtils.getString(R.string.zhong_xin_cha_xun));
            confirmBtn.setText(I18nUtils.getString(R.string.que_ren_hui_yuan));
        } else {
            numKeyboardView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            cancelBtn.setText(I18nUtils.getString(R.string.cancel));
            confirmBtn.setText(I18nUtils.getString(R.string.cha_xun));
        }
    }

    /**
     * The number set here is queried automatically in onShow, but only for the payment-mode dialog
     * and only when the number is non-empty.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }


    /**
     * Sets the starting query type. Confirm, scan and registration paths overwrite it before their
     * queries, but queryShortPhone and checkRegister read it.
     */
    public void setQryUserType(String qryUserType) {

        this.qryUserType = qryUserType;
    }
}
