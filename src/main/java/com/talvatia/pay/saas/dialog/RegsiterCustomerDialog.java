/*
 * Runs a full-screen dialog that registers a new member, edits an existing member (after
 * setVipModel), or sells a member-level card or gift card with payment (after isGiftCard). When
 * the dialog is shown, it chains asynchronous loads: shop label info (only with permission),
 * custom reserve fields, member levels and then promoters. The last of these calls showMemberView,
 * which builds the form and pulls field views out of memberRegistView's action-view map.
 * Submitting either updates the member through modifyMemberInfo, or fills the shared
 * RegsiterCustomerParams and registers through registCustomer, directly or through
 * packRlVipParams. Scan payments poll the purchase state on a background HandlerThread until it
 * succeeds, a stop code arrives or clearFresh runs, and results reach the caller through
 * OnCustomerListener.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.util.AppViewUtils;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.LoadDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.PayTypeAdapter;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.AreaCodeConfigHelper;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberLabelInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.model.MemberLevelInfo;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.ShopVipInfoModel;
import com.talvatia.pay.saas.model.VipLabelModel;
import com.talvatia.pay.saas.params.RegsiterCustomerParams;
import com.talvatia.pay.saas.params.UpdateMemberInfoParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CountryPhoneView;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.saas.views.MemberRegistView;
import com.talvatia.pay.saas.views.SmsButton;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 用户注册、修改用户信息、充值购卡
 */
public class RegsiterCustomerDialog extends BaseDialog implements View.OnClickListener {
    TextView customTitleTv;
    EditText nameEt;
    EditText phoneEt;
    /**
     * These views are looked up from the action-view map in showMemberView and stay null when
     * memberRegistView does not show that field, so the submit paths check many of them for null
     * before reading their text.
     */
    EditText cardNoEt, firstNameEt, emailEt, smsEt, passWordEt, passWordCfEt, oldPwdEt, ageEt;
    TextView sexTv, levelTv, brightTv, labelTv, promoterTv, phoneArea, forgetTv, unBindTv;
    RadioGroup sexRg;
    CheckBox deviceInputCb;
    ConstraintLayout rootView;
    /**
     * Placeholder text of an unchosen picker. showDateSelect, submit and modifyMemberInfo compare
     * the birthday text against it to tell a real date from "nothing picked".
     */
    String DEFAULT_STR = I18nUtils.getString(R.string.qing_xuan_ze);
    /**
     * One request object is shared by submit, packRlVipParams, startScanPay, queryBuyCardState
     * (for mchntOrderNo) and ticket printing. It is reused across attempts, so submit clears its
     * two lists and overwrites most scalar fields each time.
     */
    RegsiterCustomerParams params = new RegsiterCustomerParams();
    private List<PromoterModel> promoterModelList = new ArrayList<>();
    private List<MemberLevelInfo> levelInfos = new ArrayList<>();
    KeyBoardDialog keyBoardDialog;
    private CustomPopWindow memberLevelPW;
    private CustomPopWindow memberSexPW;
    /**
     * Null means no level has been picked. submit then sends level 1, packRlVipParams asks for a
     * level before a card purchase, and the level popup's dismiss handler disables the pay-amount
     * field.
     */
    private MemberLevelInfo selectMemberLevel = null;
    /**
     * Starts as an empty entry, so submit falls back to sex "0" while its name is empty. It is
     * replaced by the picked entry in handleScreenListView.
     */
    private MemberLevelInfo selectMemberSex = new MemberLevelInfo();
    private ShopVipInfoModel shopVipInfoModel = new ShopVipInfoModel();
    private List<MemberRmkValue> reserveFieldModels = new ArrayList<>();
    /**
     * Names of the chosen labels. submit and modifyMemberInfo turn them back into label values by
     * matching each name against the shop's label list, so two labels with the same name would
     * both be sent.
     */
    private Set<String> labeShowNameSet = new HashSet<>();

    private boolean isUpdateVip = false;
    /**
     * Holds the two sex options rebuilt by initData. submit maps the first entry's string to "1"
     * and any other non-empty name to "2".
     */
    private ArrayList<MemberLevelInfo> sexInfoList = new ArrayList<>();
    private boolean isUnbindPhone = false;
    private String fromType = "";//02、输入会员卡号 03、输入姓名 04、输入邮箱 其他、输入手机号
    private String fromPhone = "";
    /**
     * A value of "86" makes the phone get mobile-number validation and be sent bare. Any other
     * code is prefixed, as in handleInputPhone. onCreate overwrites this with the configured
     * default, and it is saved to preferences after a successful save.
     */
    private String phoneAreaCode = "86"; //手机区号
    SmsButton regSendSmsBtn;
    /**
     * Set only when the level list comes back non-empty. It gates the level field, whether the
     * buy-card panel appears, and the preselection of the member's level in edit mode.
     */
    boolean hasLevelPer = false;
    private OnCustomerListener listener;

    private RecyclerView payTypeRy;
    private PayTypeAdapter payTypeAdapter;
    private List<PayTypeModel> payTypeList = new ArrayList<>();
    /**
     * The single checked pay type. packRlVipParams reads its id and name, and isScanPay decides
     * between the QR flow and a direct request.
     */
    protected PayTypeModel currentPayTypeModel = null;
    boolean isRlVip = false;//判断是否绑卡充值
    boolean isGiftCard = false;//是否礼品卡

    /**
     * 当前页面 显示支付、充值信息的view
     */
    private View buyCardView, buyGiftCardView;
    /**
     * 当前选里、赠、售价格
     */
    private long initCardAmt, buyCardAmt, realPayAmt;
    /**
     * 里、赠、售价格展示view
     */
    private TextView initAmtTv, buyCardAmtTv, realPayAmtTv;
    /**
     * 当前页面 会员注册字段view合集
     */
    private HashMap<Integer, View> showActionView;
    private LoadDialog loadDialog;
    private TextView queryCardBtn, resetCardBtn, giftCardNoTv;

    private String TAG = "RegsiterCustomerDialog";
    /**
     * The handler runs on handlerThread's looper. Its only message, MSG_REFRESH_STATUS, triggers
     * another queryBuyCardState, which queryBuyCardState re-posts with a 2-second delay while the
     * payment is pending.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private final int MSG_REFRESH_STATUS = 1024;
    private ScanQrcodeDialog qrcodeDialog;

    /**
     * Cleared by clearFresh and set again by packRlVipParams. Once it is false, late results from
     * registCustomer (card purchase only) and queryBuyCardState are dropped, so one payment is not
     * reported twice or after it was abandoned.
     */
    private boolean isPaying = true;

    /**
     * Order-number prefixes. packRlVipParams appends the current millisecond time, giving for
     * example "bmc" followed by a 13-digit timestamp for a member card.
     */
    private final String GIFT_PREFIX = "bgc";
    private final String MEM_PREFIX = "bmc";
    /**
     * Order source codes sent in params.orderSource: GIFT_SOURCE for gift cards and MEM_SOURCE for
     * member cards.
     */
    private final String GIFT_SOURCE = "30";
    private final String MEM_SOURCE = "29";

    private MemberRegistView memberRegistView;

    private Context mContext;

    /***************************************************************************
     * 处理付款方式Part
     *******************************************************************************/
    protected OnItemClickListener payTypeItemClickListener = new OnItemClickListener() {
        // Moves the check flag from the previous pay type to the tapped one. It ignores fast
        // double taps and any tap while a QR dialog is open, so the pay type cannot change during
        // a scan payment.
        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            if (ClickUtils.isFastDoubleClick())
                return;
            if (qrcodeDialog != null)
                return;
            if (currentPayTypeModel != null)
                currentPayTypeModel.check = false;
            currentPayTypeModel = payTypeList.get(position);
            currentPayTypeModel.check = true;

        }
    };

    /**
     * Uses the full-screen style. mContext is later cast to Activity for the forget-password
     * dialog, so an Activity context is expected when that button can appear.
     */
    public RegsiterCustomerDialog(Context context) {
        super(context, R.style.fullDialog);
        hasInputEdit = true;
        mContext = context;
    }

    /**
     * The first show creates the thread in onCreate. On later shows, handler survives but dismiss
     * has set handlerThread to null, so the thread is started again here. setLayout(-1, -1) makes
     * the window MATCH_PARENT in both directions.
     */
    @Override
    public void show() {
        super.show();
        if (handlerThread == null && handler != null)
            startRefreshThread();
        // dialog的宽高铺满窗口
        if (getWindow() != null)
            getWindow().setLayout(-1, -1);
    }

    /**
     * fromType picks which field showMemberView prefills with phone ("02" card, "03" name, "04"
     * email, anything else phone), so call this before the data chain finishes.
     */
    public void setPhone(String type, String phone) {
        fromType = type;
        fromPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_regsit_new_member);

        rootView = findViewById(R.id.rootView);
        ConstraintLayout contentView = findViewById(R.id.contentView);
        // Sizes the content to 80% of screen height and 70% of width, for example 1344x756 on a
        // 1920x1080 screen.
        contentView.getLayoutParams().height = (int) (AppInfoUtils.heightPs * 0.8);
        contentView.getLayoutParams().width = (int) (AppInfoUtils.widthPs * 0.7);
        customTitleTv = findViewById(R.id.customTitleTv);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);

        // Takes the configured default area code and starts loading the cloud list used by the
        // country picker.
        phoneAreaCode = AreaCodeConfigHelper.getDefaultPhoneAreaCode();
        AreaCodeConfigHelper.loadCloudAreaCodeList();


        memberRegistView = findViewById(R.id.memberRegistView);
        // onCreate reads isUpdateVip and isGiftCard here, so setVipModel and isGiftCard must be
        // called before the first show.
        if (isUpdateVip)
            memberRegistView.setUpdateVipInfo();

        //设置礼品卡
        memberRegistView.setBuyGift(isGiftCard);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideInput(rootView);

            }
        });

        memberRegistView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActionViewId(v);
            }
        });


        // Loading starts on show rather than in onCreate. The chain initData →
        // queryMchntReserveFields → queryMemberLevelInfo → getPromoterList → showMemberView ends
        // by dismissing the loading dialog opened here.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                logMemberDialogLayout("弹框显示");
                showDataLoading();
                initData();
                initEvet();
            }
        });
        startRefreshThread();


    }

    /**
     * Each call makes a fresh thread and handler. handleMessage returns false after dispatching,
     * and only MSG_REFRESH_STATUS is acted on.
     */
    private void startRefreshThread() {
        handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_REFRESH_STATUS) {
                    queryBuyCardState();
                }
                return false;
            }
        });
    }

    private void showDataLoading() {
        ActivityManager.getInstance().showDialog();
    }

    /**
     * Logs at once if the content already has a width and no pending layout. Otherwise it waits
     * for the next global layout and removes its own listener first, so each stage logs once.
     */
    private void logMemberDialogLayout(String stage) {
        final View contentView = findViewById(R.id.contentView);
        if (contentView == null) {
            return;
        }
        if (contentView.getWidth() > 0 && !contentView.isLayoutRequested()) {
            writeMemberDialogLayout(stage, contentView);
            return;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                writeMemberDialogLayout(stage, contentView);
            }
        });
    }

    /**
     * Measures down two levels of memberRegistView (first child, then that child's first child)
     * for diagnostics. Widths and counts stay 0 when the hierarchy has another shape, and
     * outerScrollWidth is -1 when contentView has no grandparent view.
     */
    private void writeMemberDialogLayout(String stage, View contentView) {
        View decor = getWindow().getDecorView();
        ViewParent outerScroll = contentView.getParent() == null ? null : contentView.getParent().getParent();
        int outerScrollWidth = outerScroll instanceof View ? ((View) outerScroll).getWidth() : -1;
        int itemsWidth = 0;
        int firstItemWidth = 0;
        int itemCount = 0;
        int regCount = memberRegistView.getChildCount();
        if (regCount > 0) {
            View scrollChild = memberRegistView.getChildAt(0);
            if (scrollChild instanceof ViewGroup) {
                ViewGroup scrollGroup = (ViewGroup) scrollChild;
                if (scrollGroup.getChildCount() > 0) {
                    View itemsChild = scrollGroup.getChildAt(0);
                    if (itemsChild instanceof ViewGroup) {
                        ViewGroup items = (ViewGroup) itemsChild;
                        itemCount = items.getChildCount();
                        itemsWidth = items.getWidth();
                        if (itemCount > 0) {
                            firstItemWidth = items.getChildAt(0).getWidth();
                        }
                    }
                }
            }
        }
        Log.i(TAG, "注册会员弹框布局 " + stage
                + " screen=" + AppInfoUtils.widthPs + "x" + AppInfoUtils.heightPs
                + " density=" + AppInfoUtils.GCREEN_DENSITY
                + " windowParamWidth=" + getWindow().getAttributes().width
                + " decorWidth=" + decor.getWidth()
                + " rootWidth=" + rootView.getWidth()
                + " outerScrollWidth=" + outerScrollWidth
                + " contentParamWidth=" + contentView.getLayoutParams().width
                + " contentWidth=" + contentView.getWidth()
                + " formWidth=" + memberRegistView.getWidth()
                + " itemsWidth=" + itemsWidth
                + " itemCount=" + itemCount
                + " firstItemWidth=" + firstItemWidth);
    }

    private void dismissDataLoading() {
        ActivityManager.getInstance().dismissDialog();
    }

    /**
     * Switches the dialog to edit mode. Many edit-mode paths read memberInfoModel without a null
     * check, so a model must be passed before show.
     */
    public void setVipModel(MemberInfoModel model) {
        isUpdateVip = true;
        this.memberInfoModel = model;
    }

    /**
     * Dispatches taps from memberRegistView by the action id the view carries. SMS_BTN has no
     * action here.
     */
    private void handleActionViewId(View view) {
        switch (view.getId()) {

            case MemberRegistView.ActionTypeId.SEX://性别
                selectSex();

                break;

            case MemberRegistView.ActionTypeId.BIRTHDAY://生日
                showDateSelect();
                break;

            case MemberRegistView.ActionTypeId.LEVEL://会员等级
                selectMemberLevel();
                break;

            case MemberRegistView.ActionTypeId.LABEL://会员标签 多选
                selectMemberLabel(view);
                break;

            case MemberRegistView.ActionTypeId.SALE://促销员
                selectPromoter();
                break;

            case MemberRegistView.ActionTypeId.SMS_BTN://发送短信验证码
                break;

            case MemberRegistView.ActionTypeId.PHONE_AREA://国家号
                showPhoneAreaPopup();
                break;

            case MemberRegistView.ActionTypeId.UNBIND_BTN://解绑会员手机号
                showUnbindDialog();
                break;

            case MemberRegistView.ActionTypeId.FORGET_BTN://忘记密码
                // The forget-password flow needs a bound phone. On success it reports the phone
                // with noOfflineCard true and closes after 500 ms, but only when a listener is
                // set.
                if (TextUtils.isEmpty(memberInfoModel.getPhone())) {
                    AppInfoUtils.toast(mContext.getString(R.string.vip_toast_bind_phone_first));
                    return;
                }
                DialogUtils.showForgetMemberDialog((Activity) mContext, memberInfoModel, new ForgetMemberPwdDialog.OnPwdModifySuccessListener() {
                    @Override
                    public void onModifySuccess() {
                        if (listener != null) {
                            listener.doCustomerComplete(memberInfoModel.getPhone(), true);
                            customTitleTv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 500);

                        }
                    }
                });
                break;
        }
    }

    /**
     * The picker is as wide as the name field. Choosing a code stores it, shows it, and re-runs
     * the first-name handling because that depends on the area and language setting.
     */
    private void showPhoneAreaPopup() {
        CountryPhoneView countryPhoneView = new CountryPhoneView(mContext);
        countryPhoneView.setListener(new CountryPhoneView.OnSelectListener() {
            @Override
            public void onSelect(String areaCode, String areaName) {
                phoneAreaCode = areaCode;
                phoneArea.setText(phoneAreaCode);
                //处理姓名
                checkCH();
            }
        });
        countryPhoneView.setViewWidth(nameEt.getWidth()).show(phoneArea, phoneAreaCode);

    }

    private void checkCH() {
        memberRegistView.handleFirstName(SettingConst.isChangeLanguage);
    }


    private void showKeyboard(View view) {
        EditText editText = (EditText) view;
        editText.requestFocus();
        editText.setSelection(editText.getText().length());//把光标定位末尾
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT); //显示软键盘
    }


    /**
     * Removes every character that is not an ASCII letter or digit, for example "ab-12 c" becomes
     * "ab12c". It throws PatternSyntaxException only if the fixed pattern failed to compile.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Shop label info is fetched only with permission "501139". Either way the chain continues to
     * queryMchntReserveFields, and a failed fetch keeps the previous shopVipInfoModel.
     */
    public void initData() {
        if (AppPermissionHelps.actionCheckPermission("501139")) {
            //只有有权限的人 会显示 下拉选项， 否则不显示
            DataManager.getInstance().loadShopMemberInfo(new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {
                        shopVipInfoModel = (ShopVipInfoModel) httpStatus.obj;
                        if (!shopVipInfoModel.getQueryLabelInfo().isEmpty()) {
                            //显示标签
                            memberRegistView.setShowVipInfo(true);
                        } else {//隐藏下拉标签
                            memberRegistView.setShowVipInfo(false);
                        }

                    }
                    //获取动态会员注册字段
                    queryMchntReserveFields();
                }
            });
        } else {
            //获取动态会员注册字段
            queryMchntReserveFields();

        }


        // The list is cleared first because initData runs on every show and would otherwise add
        // the two options again.
        sexInfoList.clear();
        MemberLevelInfo manInfo = new MemberLevelInfo(), woManInfo = new MemberLevelInfo();
        manInfo.levelName = I18nUtils.getString(R.string.nan);
        woManInfo.levelName = I18nUtils.getString(R.string.nu);
        sexInfoList.add(manInfo);
        sexInfoList.add(woManInfo);


    }

    /**
     * On failure the list stays empty. The level field's visibility changes only for a non-empty
     * list, which also requires permission "501302" and no gift-card mode. Promoters are loaded in
     * every case.
     */
    public void queryMemberLevelInfo() {
        DataManager.getInstance().queryMemLevelInfoList(new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                levelInfos.clear();
                if (httpStatus.success) {
                    levelInfos.addAll((Collection<MemberLevelInfo>) httpStatus.obj);
                }
                if (!levelInfos.isEmpty()) {
                    hasLevelPer = AppPermissionHelps.actionCheckPermission("501302", LoginCtrl.getInstance().getUserModel());
                    //有权限 并不是 购买礼品卡
                    memberRegistView.setShowLevel(hasLevelPer && !isGiftCard);
                }

                //获取促销员列表
                getPromoterList();

            }
        });
    }


    /**
     * Needs showActionView, so it runs only from showMemberView. The gift panel's buttons are
     * wired when isGiftCard is set.
     */
    private void checkBuyLevelCardView() {

        if (isGiftCard) {
            buyGiftCardView = showActionView.get(R.id.buy_gift_card_view);
            queryCardBtn = buyGiftCardView.findViewById(R.id.queryCardBtn);
            resetCardBtn = buyGiftCardView.findViewById(R.id.resetCardBtn);
            giftCardNoTv = buyGiftCardView.findViewById(R.id.giftCardNoTv);
            queryCardBtn.setOnClickListener(this);
            resetCardBtn.setOnClickListener(this);
        }
        buyCardView = memberRegistView.findViewById(R.id.buyCardView);


        if (buyCardView == null)
            return;

        initAmtTv = buyCardView.findViewById(R.id.initAmtTv);
        buyCardAmtTv = buyCardView.findViewById(R.id.buyCardAmtTv);
        realPayAmtTv = buyCardView.findViewById(R.id.realPayAmtTv);
        payTypeRy = buyCardView.findViewById(R.id.payTypeRy);


        realPayAmtTv.setOnClickListener(this);


        // The panel is shown only for a gift card or a user with level permission, never in edit
        // mode, and only in the retail app. Hiding it makes submit treat the save as a plain
        // registration.
        if (!(isGiftCard || hasLevelPer) || isUpdateVip || !SettingConst.isRetailApp) {
            buyCardView.setVisibility(View.GONE);
        } else {
            buyCardView.setVisibility(View.VISIBLE);
            // Appends the pay types for this panel. With none, the user gets a toast and the
            // adapter is left unset, so no pay type can be chosen.
            payTypeList.addAll(DataManager.getInstance().getPayTypeList(false, false));
            //初始化数据
            int len = payTypeList.size();
            if (len == 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.men_dian_zhi_fu_fang_shi_bu_zhi_chi_fu_kuan));
                return;
            }
            payTypeAdapter = new PayTypeAdapter();
            RecyclerViewUitl.setGrid(payTypeRy, 2);
            payTypeAdapter.setShowType(4);
            payTypeAdapter.setDataList(payTypeList);
            payTypeRy.setAdapter(payTypeAdapter);
            payTypeAdapter.setOnItemClickListener(payTypeItemClickListener);
        }

    }


    /**
     * Opens the picker on the field's date, or today when the placeholder is shown. " 18:00" is
     * appended because str2Long is given a date-time string.
     */
    void showDateSelect() {
        Calendar calendar = Calendar.getInstance();
        final int nowYear = calendar.get(Calendar.YEAR);
        String timeStr = brightTv.getText().toString();
        if (timeStr.equals(DEFAULT_STR)) {
            timeStr = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        }
        timeStr += " 18:00";
        if (!TextUtils.isEmpty(timeStr)) {
            long millisecond = DateFormatUtils.str2Long(timeStr, false, false);
            calendar.setTimeInMillis(millisecond);
        }


        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based in DatePicker, hence +1. Age compares only years, so a
                // birthday later in the current year still counts the full difference, and the age
                // field is then locked.
                String timeStr = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                brightTv.setText(timeStr);
                //年龄
                int age = nowYear - year;
                if (ageEt != null) {
                    ageEt.setText("" + age);
                    ageEt.setEnabled(false);
                }

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // No future birthday can be chosen. FLAG_NOT_FOCUSABLE keeps the picker window from taking
        // input focus.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
    }

    /**
     * NFC reads and scanner input both end in setNfcValue, which writes into the card-number
     * field.
     */
    private void initEvet() {

        NFCReadManager.getInstance().setOnNFCReadListener(onNFCReadListener);
        InputScannerManager.getInstance().setOnScannerListener(new OnScannerListener() {
            @Override
            public void onScannerResult(String result) {
                setNfcValue(result);
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Registers this dialog's NFC listener again whenever the window regains focus, so reads
        // return here after another window has been on top.
        if (hasFocus)
            NFCReadManager.getInstance().setOnNFCReadListener(onNFCReadListener);
    }

    private NFCReadManager.OnNFCReadListener onNFCReadListener = new NFCReadManager.OnNFCReadListener() {
        @Override
        public void onNFCData(String value) {
            setNfcValue(value);

        }
    };

    /**
     * Drops the value before the form is built or when the card-number field is not shown.
     */
    private void setNfcValue(String value) {
        if (showActionView == null)
            return;
        EditText editText = (EditText) showActionView.get(MemberRegistView.ActionTypeId.CARD_NUM);
        if (editText == null)
            return;
        editText.setText(value);
    }

    public interface OnCustomerListener {
        /**
         * memberIdentifier is the phone or card number to look the member up by. noOfflineCard is
         * true when the request carried no offline card number.
         */
        void doCustomerComplete(String memberIdentifier, boolean noOfflineCard);
    }

    public void setOnRegsiterCustomerListener(OnCustomerListener temp) {
        listener = temp;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confirmBtn:
                submit();
                break;
            case R.id.queryCardBtn:
                queryGiftCard();
                break;
            case R.id.resetCardBtn:
                if (TextUtils.isEmpty(giftCardNoTv.getText()))
                    return;
                resetCardInfo();
                break;
            // The pay amount is entered with the numeric keyboard, limited to 0.01–999999. On
            // confirm, the text is converted back into the unit the amount fields use through
            // yuanFormatFen.
            case R.id.realPayAmtTv:

                AppViewManager.getInstance().getNumKeyConfig().reset()
                        .setInputType(KeyboardConfig.TextInputType.AMT)
                        .setMaxValue("999999")
                        .setMinValue("0.01");
                AppViewManager.getInstance().showNumKeyBoard(realPayAmtTv, realPayAmtTv, new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String value) {
                        super.onKeyboardConfirm(value);
                        realPayAmt = StringHelp.yuanFormatFen(realPayAmtTv.getText().toString());
                    }
                });
                break;

        }

    }


    /**
     * Looks up the entered gift card. On success, the card's initAmt (0 if absent) becomes the
     * initial, card and pay amounts, the card number is locked and the pay amount becomes
     * editable. Parsing errors are swallowed and any failure shows the server message.
     */
    private void queryGiftCard() {
        if (TextUtils.isEmpty(giftCardNoTv.getText().toString())) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_li_pin_ka_hao));
            return;
        }
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().queryGiftCardInfo(giftCardNoTv.getText().toString(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                try {
                    JSONObject dataObj = httpStatus.rspJSONObject;
                    initCardAmt = buyCardAmt = realPayAmt = dataObj.optLong("initAmt", 0);
                    giftCardNoTv.setEnabled(false);
                    realPayAmtTv.setEnabled(true);
                    realPayAmtTv.setText(StringHelp.formatMoneyFen(realPayAmt));

                    //设置到页面
                    initAmtTv.setText(StringHelp.formatMoneyFen(realPayAmt));
                    buyCardAmtTv.setText(StringHelp.formatMoneyFen(realPayAmt));

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Clears the gift card lookup so another number can be entered. It does nothing when the
     * number is empty, which onClick checks first.
     */
    private void resetCardInfo() {
        giftCardNoTv.setText("");
        giftCardNoTv.setEnabled(true);
        realPayAmtTv.setText("");
        initAmtTv.setText("");
        buyCardAmtTv.setText("");
        realPayAmtTv.setEnabled(false);
    }


    /**
     * Shared by the level and sex popups. It chooses which selection to highlight and update by
     * whether textView's id is the LEVEL action id, and matches items to the current selection by
     * levelName.
     */
    private void handleScreenListView(View view, final TextView textView, final List<MemberLevelInfo> dataList) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final MemberLevelInfo memberLevelInfo = textView.getId() == MemberRegistView.ActionTypeId.LEVEL ? selectMemberLevel : selectMemberSex;
        recyclerView.setAdapter(new QuickAdapter<MemberLevelInfo>(dataList) {
            @Override
            public void convert(VH holder, final MemberLevelInfo data, int position) {
                holder.setText(R.id.memberLevelNameTv, data.levelName);

                ImageView iamge = (ImageView) holder.getView(R.id.selectIv);
                if (memberLevelInfo != null) {
                    if (data.levelName.equals(memberLevelInfo.levelName)) {
                        iamge.setVisibility(View.VISIBLE);
                        holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.welcome_bg));
                    } else {
                        holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));
                        iamge.setVisibility(View.INVISIBLE);
                    }
                } else
                    iamge.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap stores the entry and closes the matching popup. For levels, the
                        // popup's dismiss listener then copies that level's prices into the card
                        // panel.
                        textView.setText(data.levelName);
                        if (textView.getId() == MemberRegistView.ActionTypeId.LEVEL) {
                            selectMemberLevel = data;
                            memberLevelPW.dissmiss();
                        } else {
                            selectMemberSex = data;
                            memberSexPW.dissmiss();
                        }

                    }
                });
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_select_member_level;
            }
        });
    }


    /**
     * Each row is AppInfoUtils.pxToDip(40) tall and the list is capped at 4 rows, so 6 levels get
     * a 4-row list that scrolls.
     */
    private void selectMemberLevel() {
        View downView = LayoutInflater.from(mContext).inflate(R.layout.pop_more_list, null);
        handleScreenListView(downView, levelTv, levelInfos);
        memberLevelPW = new CustomPopWindow.PopupWindowBuilder(mContext).setView(downView).setFocusable(false).size(levelTv.getMeasuredWidth(), AppInfoUtils.pxToDip(40) * Math.min(levelInfos.size(), 4))
                .create().showAsDropDown(levelTv, 0, 2);
        memberLevelPW.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // realPayAmtTv is null when there is no buy-card panel. With a level, the initial
                // amount comes from sendBalance, and both the card and pay amounts start at
                // purchaseAmt.
                if (realPayAmtTv == null)
                    return;
                if (selectMemberLevel == null) {
                    realPayAmtTv.setEnabled(false);
                } else {
                    initCardAmt = selectMemberLevel.sendBalance;
                    initAmtTv.setText(StringHelp.formatMoneyFen(initCardAmt));
                    buyCardAmt = selectMemberLevel.purchaseAmt;
                    buyCardAmtTv.setText(StringHelp.formatMoneyFen(buyCardAmt));
                    realPayAmt = selectMemberLevel.purchaseAmt;
                    realPayAmtTv.setEnabled(true);
                    realPayAmtTv.setText(StringHelp.formatMoneyFen(realPayAmt));
                }
            }
        });
    }


    private void selectSex() {
        View downView = LayoutInflater.from(mContext).inflate(R.layout.pop_more_list, null);
        handleScreenListView(downView, sexTv, sexInfoList);
        // The popup is sized for both sex options, with no row cap.
        memberSexPW = new CustomPopWindow.PopupWindowBuilder(mContext).setView(downView).setFocusable(false).size(sexTv.getMeasuredWidth(), AppInfoUtils.pxToDip(40) * sexInfoList.size())
                .create().showAsDropDown(sexTv, 0, 2);
    }

    /**
     * @param view 标签弹框
     */
    private void selectMemberLabel(View view) {
        // Selection changes arrive through labelSelectListener. The dismiss listener does nothing.
        DialogUtils.showTagPopWindow(mContext, view, shopVipInfoModel.getQueryLabelInfo(), labelSelectListener)
                .getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
    }


    /**
     * 更换标签 多选弹框
     */
    ChangeMemberInfoDialog.LabelSelectListener labelSelectListener = new ChangeMemberInfoDialog.LabelSelectListener() {
        // Adds or removes the label's name by its check state. The field shows the set without
        // brackets, so {"A","B"} reads "A, B", in HashSet order rather than tap order.
        @Override
        public void selectLabel(VipLabelModel vipLabelModel) {
            if (vipLabelModel == null)
                return;
            if (vipLabelModel.isCheck) {
                labeShowNameSet.add(vipLabelModel.labelName);
            } else
                labeShowNameSet.remove(vipLabelModel.labelName);
            if (showActionView != null)
                labelTv.setText(Arrays.toString(labeShowNameSet.toArray()).replace("[", "").replace("]", ""));
        }
    };
    /**
     * 选择促销员
     */
    private void selectPromoter() {
        final ChooseListDialog chooseListDialog = new ChooseListDialog(getContext());
        chooseListDialog.setPositiveButton(mContext.getString(R.string.confirm));
        chooseListDialog.setListener(new ChooseListDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, List selectList) {
                if (confirm) {
                    chooseListDialog.dismiss();
                    if (!selectList.isEmpty()) {
                        PromoterModel item = (PromoterModel) selectList.get(0);
                        promoterTv.setText(item.promoterName);
                        promoterTv.setTag(item.promoterNo);

                    }

                }

            }
        });
        // Titles the chooser with the current promoter text, which is the placeholder until one is
        // picked.
        chooseListDialog.setTitle(promoterTv.getText().toString());
        List promoterList = new ArrayList<>();
        promoterList.addAll(promoterModelList);
        chooseListDialog.setChooseList(promoterList);
        chooseListDialog.show();

    }

    /**
     * Polling is stopped and the QR dialog closed before the thread quits. Nulling handlerThread
     * lets show start a new one if this dialog is reused.
     */
    @Override
    public void dismiss() {
        //关闭界面，清楚掉 消息指令，停止查询
        clearFresh();
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        super.dismiss();

    }

    /**
     * Ends a payment attempt: late callbacks are ignored once isPaying is false, and pending polls
     * are removed. Exceptions, such as a null handler, are swallowed so dismiss always continues.
     */
    private void clearFresh() {
        try {
            isPaying = false;
            handler.removeMessages(MSG_REFRESH_STATUS);
            if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
                qrcodeDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Validates in a fixed order and stops at the first failure with a toast. The final branch
     * decides between plain registration and a paid card purchase.
     */
    private void submit() {
        if (showActionView == null)
            return;
        // 修改会员信息
        if (isUpdateVip) {
            modifyMemberInfo();
            return;
        }
        // 验证输入内容
        String phone = "";
        if (phoneEt != null)
            phone = phoneEt.getText().toString();
        String memberCardNo = "";
        if (cardNoEt != null)
            memberCardNo = cardNoEt.getText().toString();
        // In gift mode, the gift card number replaces the member card number for both the
        // required-field check and the request.
        if (isGiftCard)
            memberCardNo = giftCardNoTv.getText().toString();

        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(memberCardNo)) {
            AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_card_or_phone));
            return;
        }

        // Mobile-number validation applies only to the "86" area code and a non-empty phone. Other
        // codes skip it.
        if (isCHPhone() && !StringHelp.validateMobilePhone(phone) && !TextUtils.isEmpty(phone)) {
            AppInfoUtils.toast(mContext.getString(R.string.vip_toast_please_real_phone_num));
            return;
        }

        if (TextUtils.isEmpty(memberCardNo)) {
        }
        // The 20-character limit is checked after the area prefix is added, for example "44" plus
        // a 17-digit number becomes 20 characters and passes.
        phone = handleInputPhone(phone);
        if (phone.length() > 20) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shou_ji_hao_bu_neng_chao_guo_erlingwei));
            return;
        }

        // A verification code is required only when the SMS field is part of the form.
        String identifyCode = "";
        if (smsEt != null) {
            identifyCode = smsEt.getText().toString();
            if (TextUtils.isEmpty(identifyCode)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_yan_zheng_ma));
                return;
            }
        }

        //判断 是否买礼品卡, isGiftCard= true 时 为 购买礼品卡
        if (isGiftCard)
            params.giftCardNo = memberCardNo;
        else
            params.offlineCardNo = memberCardNo;
        params.phone = phone;
        params.checkCode = identifyCode;
        params.levelValue = selectMemberLevel != null ? selectMemberLevel.levelValue : 1;//未选择等级时默认为 1

        //设置密码
        String password = "";
        if (passWordEt != null)
            password = passWordEt.getText().toString();
        String passSure = "";
        if (passWordCfEt != null)
            passSure = passWordCfEt.getText().toString();
        // A password needs at least 6 characters and a matching confirmation. A confirmation
        // without a password is rejected too, and leaving both empty sends an empty password.
        if (!TextUtils.isEmpty(password)) {
            if (password.length() < 6) {
                AppInfoUtils.toast(mContext.getString(R.string.vip_toast_pas_over_six));
                return;
            }
            if (TextUtils.isEmpty(passSure)) {
                AppInfoUtils.toast(mContext.getString(R.string.vip_toast_re_input_password));
                return;
            }
            if (!password.equals(passSure)) {
                AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_no_same));
                return;
            }
        }
        if (!TextUtils.isEmpty(passSure) && TextUtils.isEmpty(password)) {
            AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_password));
            return;
        }
        String firstName = "";
        if (firstNameEt != null)
            firstName = firstNameEt.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            firstName="";
        }
        String name = "";
        if (nameEt != null)
            name = nameEt.getText().toString();

        if (TextUtils.isEmpty(name)) {
            name="";
        }
        params.userName = name;
        params.firstName = firstName;
        params.pwd = password;
        String email = "";
        if (emailEt != null) {
            email = emailEt.getText().toString();
            if (!TextUtils.isEmpty(email) && !StringHelp.isEmail(email)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_xiang_ge_shi));
                return;
            }
        }
        params.email = email;


        // "1" when the first sex option's text was picked, "2" for any other picked name, "0" when
        // none was picked.
        String sex = "0";
        if (!TextUtils.isEmpty(selectMemberSex.levelName)) {
            sex = selectMemberSex.levelName.equals(I18nUtils.getString(R.string.nan)) ? "1" : "2";
        }
        params.sex = sex;
        if (brightTv != null) {
            String birthday = brightTv.getText().toString();
            if (!birthday.equals(DEFAULT_STR))
                params.userbirth = birthday;
        }

        // Both lists are cleared before refilling because params is reused across submit attempts.
        params.reservelistStr.clear();
        if (promoterTv != null && promoterTv.getTag() != null) {
            String code = (String) promoterTv.getTag();//promoterNo
            params.promoterNo = code;
        }
        if (!reserveFieldModels.isEmpty())
            params.reservelistStr.addAll(handleReserveFieldModels());

        params.labelInfoJson.clear();
        for (VipLabelModel labelModel : shopVipInfoModel.getQueryLabelInfo()) {
            if (labeShowNameSet.contains(labelModel.labelName)) {

                params.labelInfoJson.add(new UpdateMemberInfoParams.VipLabel(labelModel.labelValue, labelModel.labelType));
            }

        }

        // The branches, traced: outside the retail app or without the buy-card panel, it is a
        // plain registration. With an empty pay amount, gift mode asks for an amount and member
        // mode registers plainly. An amount above 0 goes to payment. An amount of 0 or less still
        // goes to payment for gift cards but registers plainly for member cards.
        if (!SettingConst.isRetailApp || buyCardView == null) {
            //POS
            //不构造挂卡参数
            params.cleanRlParams();
            isRlVip = false;
            registCustomer();
        } else {
            if (TextUtils.isEmpty(realPayAmtTv.getText())) {
                if (isGiftCard) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.fastcash_input_sh_amt));
                    return;
                }
                isRlVip = false;
                registCustomer();

            } else {
                if (realPayAmt > 0) {
                    isRlVip = true;
                    // 整合 充值接口 充值流程
                    packRlVipParams();
                } else {
                    if (isGiftCard) {
                        isRlVip = true;
                        packRlVipParams();
                    } else {
                        isRlVip = false;
                        registCustomer();
                    }
                }
            }
        }

    }


    /*
     * 收集用户已填写的动态注册字段，未填写的不提交
     * */
    private List<MemberRmkValue> handleReserveFieldModels() {
        List<View> actionViewList = new ArrayList<>();
        for (View view : showActionView.values()) {
            // 动态注册字段的 view id 大于 11264
            if (view.getId() > 11264) {
                actionViewList.add(view);
            }
        }
        List<MemberRmkValue> list = new ArrayList<>(actionViewList.size());
        if (actionViewList.size() != reserveFieldModels.size())
            return list;
        for (int i = 0; i < reserveFieldModels.size(); i++) {
            MemberRmkValue memberRmkValue = reserveFieldModels.get(i);
            if (memberRmkValue == null)
                continue;
            for (View view : actionViewList) {
                if (view instanceof TextView && view.getId() == memberRmkValue.id) {
                    String temp = ((TextView) view).getText().toString();
                    if (!TextUtils.isEmpty(temp)) {
                        memberRmkValue.userSetRmkValue = temp;
                        list.add(memberRmkValue);
                    }
                }
            }
        }
        return list;
    }


    /**
     * 注册会员，新增会员
     */
    private void registCustomer() {
        ActivityManager.getInstance().showDialog(mContext.getString(R.string.vip_toast_regsiter_ing));

        DataManager.getInstance().regsiterCustomer(params, isRlVip, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // In the purchase flow, the result is dropped once polling has already reported or
                // the QR dialog was closed, so the success path does not run twice.
                if (!isPaying && isRlVip)
                    return;
                clearFresh();
                if (httpStatus.success) {
                    //注册/充值成功 需要 打印小票
                    if (buyCardView != null && buyCardView.getVisibility() == View.VISIBLE) {
                        if (currentPayTypeModel != null && realPayAmt > 0) {
                            printBuyCardTicket(isGiftCard);
                        }
                    }
                    // With a phone, the server's returned object is used as the identifier;
                    // otherwise the offline card number is.
                    String phoneOrCard = !TextUtils.isEmpty(params.phone) ? (String) httpStatus.obj : params.offlineCardNo;
                    showMemberInfo(phoneOrCard);

                    SharedPreferencesUtil.put("phone_area_default", phoneAreaCode);
                    dismiss();
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    /**
     * 打印购卡小票
     */
    private void printBuyCardTicket(boolean isGiftCard) {
        PrintManager.getInstance().printBuyCardTicket(params, isGiftCard);
    }


    /**
     * 展示会员信息，主要是 注册、充值成功以后的结果
     */
    private void showMemberInfo(String phoneOrCard) {
        if (listener == null)
            return;
        if (isRlVip) {
            //是从 挂卡充值转回 过来的 需要 改一下 回调的 结果
            if (isGiftCard) {
                if (TextUtils.isEmpty(params.giftCardNo))
                    phoneOrCard = params.phone;
                else
                    phoneOrCard = params.giftCardNo;//礼品卡
            } else {
                if (TextUtils.isEmpty(params.offlineCardNo))
                    phoneOrCard = params.phone;
                else
                    phoneOrCard = params.offlineCardNo;

            }
        }

        if (!TextUtils.isEmpty(phoneOrCard)) {
            listener.doCustomerComplete(phoneOrCard, TextUtils.isEmpty(params.offlineCardNo));
        }
    }

    /**
     * 挂卡充值的请求参数
     */
    private void packRlVipParams() {
        if (currentPayTypeModel == null && selectMemberLevel != null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
            return;
        }

        if (currentPayTypeModel != null && selectMemberLevel == null && !isGiftCard) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_hui_yuan_deng_ji));
            return;
        }

        if (currentPayTypeModel != null) {
            if (currentPayTypeModel.isScanPay()) {
                if (realPayAmt <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_jin_e_wei_lingdqing_xuan_ze_xian_jin_zhi_fu));
                    return;
                }
            }
            params.payType = currentPayTypeModel.getPayId();
            params.payName = currentPayTypeModel.getPayName();
            params.cardBalance = initCardAmt;
            params.cardAmt = buyCardAmt;
            params.orderSource = isGiftCard ? GIFT_SOURCE : MEM_SOURCE;
            params.payAmt = realPayAmt;
            // Each attempt gets a new order number, which queryBuyCardState polls by.
            params.mchntOrderNo = (isGiftCard ? GIFT_PREFIX : MEM_PREFIX) + System.currentTimeMillis();
            isPaying = true;
            if (currentPayTypeModel.isScanPay()) {
                startScanPay();
            } else
                registCustomer();

        } else {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
        }

    }


    /**
     * The registration window stops taking focus so the QR dialog receives scanner input. Polling
     * starts at once and repeats every 2 seconds until a result.
     */
    private void startScanPay() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        queryBuyCardState();
        qrcodeDialog = DialogUtils.showScanQrcodeDialog(getContext(), realPayAmt, "",
                new ScanQrcodeDialog.ScanQrcodeListener() {
                    @Override
                    public void callback(String barCode, ScanQrcodeDialog dialog) {
                        // The pay type is cleared and replaced by the type detected from the
                        // scanned code, but only when that type is in OTHER_SCAN_PAY_LIST. Then
                        // the purchase request is sent.
                        params.barCode = barCode;
                        params.payType = "";
                        String scanPayType = StringHelp.getPayCodeType(params.barCode);
                        if (scanPayType != null && DataConstants.SSPayType.OTHER_SCAN_PAY_LIST.contains(scanPayType)) {
                            params.payType = scanPayType;

                        }
                        registCustomer();


                    }
                });
        qrcodeDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                qrcodeDialog = null;
                clearFresh();
            }
        });
    }


    /**
     * On success it reports the member once, guarded by isPaying. On failure it stops when payment
     * was cancelled or the code is "300009" (after showing the message), and otherwise retries
     * through the handler 2 seconds later.
     */
    private void queryBuyCardState() {
        DataManager.getInstance().queryBugCardResult(params.mchntOrderNo, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if (!isPaying)
                        return;
                    clearFresh();


                    AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_cheng_gong));

                    showMemberInfo((String) httpStatus.obj);
                } else {
                    if (!isPaying) {
                        Log.d("TAG", "已取消支付");
                        return;
                    }
                    if ("300009".equals(httpStatus.code)) {
                        AppInfoUtils.toast(httpStatus.msg);
                        clearFresh();
                        return;
                    }
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 2000);
                }
            }
        });
    }


    /**
     * Builds its own UpdateMemberInfoParams, hiding the params field, so edit mode never touches
     * the registration request. passWordEt, passWordCfEt and ageEt are read without null checks.
     */
    private void modifyMemberInfo() {
        UpdateMemberInfoParams params = new UpdateMemberInfoParams();
        String phone = "";
        if (phoneEt != null)
            phone = phoneEt.getText().toString();
        String memberCardNo = "";
        if (cardNoEt != null)
            memberCardNo = cardNoEt.getText().toString();
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(memberCardNo)) {
            AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_card_or_phone));
            return;
        }
        // Same mobile check as submit, with the extra condition that an area-code view exists.
        if (isCHPhone() && !StringHelp.validateMobilePhone(phone) && !TextUtils.isEmpty(phone) && phoneArea != null) {
            AppInfoUtils.toast(mContext.getString(R.string.vip_toast_please_real_phone_num));
            return;
        }

        if (TextUtils.isEmpty(memberCardNo)) {
        }
        phone = handleInputPhone(phone);
        if (phone.length() > 20) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shou_ji_hao_bu_neng_chao_guo_erlingwei));
            return;
        }

        String pwdStr = passWordEt.getText().toString();
        String pwdSureStr = passWordCfEt.getText().toString();
        String oldPwdStr = "";
        // oldPwdEt exists only when the member already has a password. Then new password fields
        // need a non-empty old password of at least 6 characters, and the new password follows the
        // same 6-character and matching rules.
        if (oldPwdEt != null) {
            oldPwdStr = oldPwdEt.getText().toString();
            if (TextUtils.isEmpty(oldPwdStr)) {
                if (!TextUtils.isEmpty(pwdStr) || !TextUtils.isEmpty(pwdSureStr)) {
                    AppInfoUtils.toast(mContext.getString(R.string.vip_toast_old_pas_first));
                    return;
                }
            } else {
                if (oldPwdStr.length() < 6) {
                    AppInfoUtils.toast(mContext.getString(R.string.vip_toast_old_pas_over_six));
                    return;
                }
                if (!TextUtils.isEmpty(pwdStr)) {
                    if (pwdStr.length() < 6) {
                        AppInfoUtils.toast(mContext.getString(R.string.vip_toast_new_pas_over_six));
                        return;
                    }
                    if (TextUtils.isEmpty(pwdSureStr)) {
                        AppInfoUtils.toast(mContext.getString(R.string.vip_toast_re_input_password));
                        return;
                    }
                    if (!pwdStr.equals(pwdSureStr)) {
                        AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_no_same));
                        return;
                    }
                }
                if (!TextUtils.isEmpty(pwdSureStr) && TextUtils.isEmpty(pwdStr)) {
                    AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_password));
                    return;
                }
            }

        } else {
            // Without an old-password field, the two new fields must still be equal, so both empty
            // passes.
            if (!TextUtils.isEmpty(pwdStr)) {
                if (pwdStr.length() < 6) {
                    AppInfoUtils.toast(mContext.getString(R.string.vip_toast_pas_over_six));
                    return;
                }

                if (TextUtils.isEmpty(pwdSureStr)) {
                    AppInfoUtils.toast(mContext.getString(R.string.vip_toast_re_input_password));
                    return;
                }
            }
            if (!pwdStr.equals(pwdSureStr)) {
                AppInfoUtils.toast(mContext.getString(R.string.vip_toast_input_no_same));
                return;
            }
        }
        String email = "";
        if (emailEt != null) {
            email = emailEt.getText().toString();
            if (!TextUtils.isEmpty(email) && !StringHelp.isEmail(email)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_xiang_ge_shi));
                return;
            }
        }

        params.email = email;
        String firstName = "";
        if (firstNameEt != null)
            firstName = firstNameEt.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            firstName="";
        }
        String name = "";
        if (nameEt != null)
            name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            name="";
        }
        params.userName = name;
        params.firstName = firstName;
        params.offlineCardNo = memberCardNo;
        params.phone = phone;
        params.shopName = LoginCtrl.getInstance().getUserModel().getShopName();
        params.openId = memberInfoModel.getOpenId();
        if (selectMemberLevel != null)
            params.levelValue = selectMemberLevel.levelValue + "";

        params.labelInfoJson.clear();
        for (VipLabelModel labelModel : shopVipInfoModel.getQueryLabelInfo()) {
            if (labeShowNameSet.contains(labelModel.labelName)) {
                params.labelInfoJson.add(new UpdateMemberInfoParams.VipLabel(labelModel.labelValue, labelModel.labelType));
            }
        }


        // Passwords are Base64-encoded from the platform-default bytes. Base64.DEFAULT also wraps
        // lines and ends the output with a newline. The old password is sent only when the member
        // has one.
        params.pwd = Base64.encodeToString(pwdStr.getBytes(), Base64.DEFAULT);
        params.pwdSure = Base64.encodeToString(pwdSureStr.getBytes(), Base64.DEFAULT);
        params.oldPwd = memberInfoModel.hasUserPwd() ? Base64.encodeToString(oldPwdStr.getBytes(), Base64.DEFAULT) : "";
        params.age = ageEt.getText().toString();
        if (brightTv != null) {
            String birthday = brightTv.getText().toString();
            if (!birthday.equals(DEFAULT_STR))
                params.userbirth = birthday;
        }

        params.reservelistStr.clear();
        if (!reserveFieldModels.isEmpty())
            params.reservelistStr.addAll(handleReserveFieldModels());
        applementMemInfo(params);
    }


    /**
     * On success, a phone save reports the phone field's raw text (without the area prefix), and
     * otherwise the card number. The member's in-memory model is updated too, so later unbind or
     * forget flows see the new values.
     */
    private void applementMemInfo(final UpdateMemberInfoParams mParams) {
        ActivityManager.getInstance().showDialog("", true);
        DataManager.getInstance().applementMemInfo(mParams, "EMPTY", "EMPTY", new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if (listener != null) {
                        String cardNo = "";
                        if (!TextUtils.isEmpty(mParams.phone)) {
                            cardNo = phoneEt.getText().toString();
                            if (memberInfoModel != null)
                                memberInfoModel.setPhone(mParams.phone);
                        } else if (!TextUtils.isEmpty(mParams.offlineCardNo)) {
                            cardNo = mParams.offlineCardNo;
                            if (memberInfoModel != null)
                                memberInfoModel.setOfflineCardNo(mParams.offlineCardNo);
                        }
                        listener.doCustomerComplete(cardNo, TextUtils.isEmpty(mParams.offlineCardNo));
                    }
                    SharedPreferencesUtil.put("phone_area_default", phoneAreaCode);
                    dismiss();
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
                ActivityManager.getInstance().dismissDialog();
            }
        });

    }


    /**
     * Set only through setVipModel. It is null in registration mode, where the edit-only paths do
     * not run.
     */
    private MemberInfoModel memberInfoModel;

    /**
     * After unbinding, the phone field is cleared and made editable and the area picker is shown
     * again. The area view is then read back from the map after showPhoneArea and enabled.
     */
    public void unbindeVipPhone() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().unbindVIPPhone(memberInfoModel.getOpenId(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    if (unBindTv != null)
                        unBindTv.setVisibility(View.GONE);
                    if (phoneEt != null) {
                        phoneEt.setText("");
                        phoneEt.setEnabled(true);
                    }
                    //设置为 可编辑状态
                    memberRegistView.showPhoneArea();
                    //重新获取区号控件
                    phoneArea = (TextView) showActionView.get(MemberRegistView.ActionTypeId.PHONE_AREA);
                    phoneArea.setEnabled(true);

                    memberInfoModel.setPhone("");

                    // A member who still has a card number is reported by that number, with
                    // noOfflineCard false.
                    if (!memberInfoModel.getCardNum().equals("--") && listener != null)
                        listener.doCustomerComplete(memberInfoModel.getCardNum(), false);
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }


    /**
     * In edit mode, the member's own field list is used without a request. A failed load keeps the
     * current list, and the chain always moves on to levels.
     */
    private void queryMchntReserveFields() {
        if (isUpdateVip) {
            reserveFieldModels = memberInfoModel.getRmkInfoList();
            setReserveFieldModel();
            queryMemberLevelInfo();
        } else {
            DataManager.getInstance().queryMchntReserveFields(new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {
                        reserveFieldModels = (List<MemberRmkValue>) httpStatus.obj;
                        setReserveFieldModel();
                    }
                    queryMemberLevelInfo();
                }
            });
        }
    }


    /**
     * 检查请求 动态注册字段 处理
     * 有名的填写名字 名称为空的不添加
     */
    private void setReserveFieldModel() {
        if (reserveFieldModels != null && !reserveFieldModels.isEmpty()) {
            //没有对应名称的 注册字段 不添加到页面
            Iterator<MemberRmkValue> iterator = reserveFieldModels.iterator();
            while (iterator.hasNext()) {
                MemberRmkValue item = iterator.next();
                if (TextUtils.isEmpty(item.rmkName))
                    iterator.remove();
            }

            memberRegistView.setCustomActionList(reserveFieldModels);

        }
    }


    /**
     * 处理会员界面
     */
    private void showMemberView() {

        boolean hasPhone = false;
        if (isUpdateVip) {
            customTitleTv.setText(mContext.getString(R.string.vip_change_member_info));
            // Despite its name, hasPhone is true when the member has no phone. Unbind is therefore
            // shown when a phone exists, and the phone field is editable only when it is empty.
            hasPhone = TextUtils.isEmpty(memberInfoModel.getPhone());
            memberRegistView.setShowUnbind(!hasPhone);
            memberRegistView.setShowForget(memberInfoModel.hasUserPwd());

        } else customTitleTv.setText(mContext.getString(R.string.xin_zeng_hui_yuan));
        memberRegistView.initView();
        logMemberDialogLayout("会员字段加载完成");
        showActionView = memberRegistView.getShowActionView();
        checkBuyLevelCardView();

        nameEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.USERNAME);
        // Input length limits: name 50, phone 20, first name 20, email 30, SMS 6, age 3, card 24,
        // passwords 16.
        AppViewUtils.setTextViewMaxLength(nameEt, 50);

        phoneEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.PHONE_NUM);
        AppViewUtils.setTextViewMaxLength(phoneEt, 20);

        firstNameEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.FIRST_NAME);
        AppViewUtils.setTextViewMaxLength(firstNameEt, 20);

        emailEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.EMAIL);
        AppViewUtils.setTextViewMaxLength(emailEt, 30);

        regSendSmsBtn = (SmsButton) showActionView.get(MemberRegistView.ActionTypeId.SMS_BTN);

        if (regSendSmsBtn != null) {
            // The SMS button always holds the current phone text so it can send a code to it.
            phoneEt.addTextChangedListener(new OnTextChangeListener() {
                @Override
                public void onTextChange(String phoneNum) {
                    regSendSmsBtn.setMobile(phoneNum);
                }
            });

        }
        smsEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.SMS);
        AppViewUtils.setTextViewMaxLength(smsEt, 6);
        ageEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.AGE);
        AppViewUtils.setTextViewMaxLength(ageEt, 3);

        cardNoEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.CARD_NUM);
        AppViewUtils.setTextViewMaxLength(cardNoEt, 24);
        passWordEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.PWD1);
        AppViewUtils.setTextViewMaxLength(passWordEt, 16);
        passWordCfEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.PWD2);
        AppViewUtils.setTextViewMaxLength(passWordCfEt, 16);

        brightTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.BIRTHDAY);
        sexTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.SEX);
        levelTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.LEVEL);

        labelTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.LABEL);
        promoterTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.SALE);
        phoneArea = (TextView) showActionView.get(MemberRegistView.ActionTypeId.PHONE_AREA);

        if (fromType == null)
            fromType = "";
        if (isUpdateVip) {
            phoneEt.setEnabled(hasPhone);
        } else {
            // Puts the search text that opened the dialog into the matching field, with the phone
            // field as the default.
            switch (fromType) {
                case "02"://会员号
                    cardNoEt.setText(fromPhone);
                    break;
                case "03"://姓名
                    nameEt.setText(fromPhone);
                    break;
                case "04"://邮箱
                    emailEt.setText(fromPhone);
                    break;
                default:
                    phoneEt.setText(fromPhone);
                    break;

            }
        }


        /**
         * 处理修改会员显示
         */
        if (isUpdateVip && memberInfoModel != null) {
            unBindTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.UNBIND_BTN);
            forgetTv = (TextView) showActionView.get(MemberRegistView.ActionTypeId.FORGET_BTN);
            if (memberInfoModel.hasUserPwd()) {
                oldPwdEt = (EditText) showActionView.get(MemberRegistView.ActionTypeId.OLD_PWD);
                AppViewUtils.setTextViewMaxLength(oldPwdEt, 16);

            }

            if (firstNameEt != null) {
                firstNameEt.setText(memberInfoModel.getFirstName());
            }
            if (emailEt != null) {
                emailEt.setText(memberInfoModel.getEmail());
            }

            nameEt.setText(memberInfoModel.getShowName(false));
            phoneEt.setText(memberInfoModel.getPhone());

            String cardNum = memberInfoModel.getCardNum(true);
            // "--" is the model's empty card number and is shown as an empty field.
            if (cardNum.equals("--"))
                cardNum = "";
            cardNoEt.setText(cardNum);

            // Age stays editable only when the member has no stored age.
            ageEt.setEnabled(TextUtils.isEmpty(memberInfoModel.getAge()));
            ageEt.setText(memberInfoModel.getAge());

            if (brightTv != null) {

                brightTv.setText(memberInfoModel.getUserBirth());
            }


            List<MemberLabelInfo> vipLabelModels = memberInfoModel.getLabelList();
            //对标签的 多选处理
            if (!vipLabelModels.isEmpty() && !shopVipInfoModel.getQueryLabelInfo().isEmpty()) {
                for (MemberLabelInfo labelInfo : vipLabelModels) {
                    for (VipLabelModel model : shopVipInfoModel.getQueryLabelInfo()) {
                        if (model.labelValue.equals(labelInfo.labelValue))
                            model.isCheck = true;
                    }
                }
                for (VipLabelModel labelModel : shopVipInfoModel.getQueryLabelInfo()) {
                    if (labelModel.isCheck) {
                        labeShowNameSet.add(labelModel.labelName);
                    } else
                        labeShowNameSet.remove(labelModel.labelName);

                    if (showActionView != null)
                        labelTv.setText(Arrays.toString(labeShowNameSet.toArray()).replace("[", "").replace("]", ""));
                }

            }


            // The member's level is preselected only when the user may see levels. The first level
            // with a matching levelValue wins.
            if (hasLevelPer) {
                int currentLevelValue = memberInfoModel.getLevelValue();
                if (!levelInfos.isEmpty()) {
                    for (MemberLevelInfo item : levelInfos) {
                        if (item.levelValue == currentLevelValue) {
                            selectMemberLevel = item;
                            levelTv.setText(item.levelName);
                            break;
                        }
                    }
                }
            }

            // With the language switch on, the stored area code is shown and locked until the
            // phone is unbound.
            if (phoneArea != null && SettingConst.isChangeLanguage) {
                if (!TextUtils.isEmpty(memberInfoModel.getAreaCode()))
                    phoneArea.setText(memberInfoModel.getAreaCode());
                phoneArea.setEnabled(false);
            }

        }
        checkCH();

        dismissDataLoading();
    }


    /**
     * 处理弹出解绑弹窗
     */
    private void showUnbindDialog() {
        CommomDialog commomDialog = new CommomDialog(getContext(), I18nUtils.getString(R.string.que_ding_jie_bang_hui_yuan_shou_ji_hao_j));
        commomDialog.setPositiveButton(I18nUtils.getString(R.string.que_ding));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm)
                    unbindeVipPhone();
                dialog.dismiss();
            }
        });
        commomDialog.show();


    }

    /**
     * The form is built even when the promoter load fails. On success, the promoter field is shown
     * only if any promoters exist.
     */
    private void getPromoterList() {
        DataManager.getInstance().loadShopPromoterList(new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    promoterModelList.clear();
                    promoterModelList.addAll((Collection<PromoterModel>) httpStatus.obj);
                    memberRegistView.setShowPromoterLy(!promoterModelList.isEmpty());
                }
                showMemberView();
            }
        });
    }


    /**
     * Must be called before show, because onCreate passes the flag to memberRegistView and the
     * loads read it.
     */
    public void isGiftCard(boolean isGiftCard) {
        this.isGiftCard = isGiftCard;
    }


    /**
     * Empty stays empty. For "86" the number is unchanged, and other codes give "code-number", for
     * example "44" and "7700123" become "44-7700123".
     */
    private String handleInputPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return "";
        return isCHPhone() ? phone : phoneAreaCode + "-" + phone;
    }

    /**
     * 判断是否中国区号
     */
    private boolean isCHPhone() {
        return "86".equals(phoneAreaCode);
    }

}
