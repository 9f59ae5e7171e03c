/*
 * Builds a member form in code: a vertical LinearLayout holding a white ConstraintLayout, which
 * wraps a FlexboxLayout of rows, each a label followed by a text input or a tap-to-choose field.
 * All setters must be called before initView, which turns the current flags into an ordered list
 * of RegistModel rows and then creates one row view per model. Each input, button and extra card
 * view is stored in showActionMap under its action id, and callers read it through
 * getShowActionView. showPhoneArea and handleFirstName reuse that map after building to change
 * rows in place. Every click on a choose field or button goes to the single listener set with
 * setListener.
 */
package com.talvatia.pay.saas.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.baselibrary.util.AppViewUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.AreaCodeConfigHelper;
import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc : 功能  前端组装的view
 */
public class MemberRegistView extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_ID = 10240;

    /**
     * Ids given to input and button views and used as keys in showActionMap; the row holding an
     * item gets the item's id times ten as its own id.
     */
    public interface ActionTypeId {
        int PHONE_NUM = 10243;
        int BIRTHDAY = 10244;
        int AGE = 10245;
        int SEX = 10246;
        int LABEL = 10247;
        int SALE = 10248;
        int LEVEL = 10249;
        int SMS = 10250;
        int SMS_BTN = 10251;
        int UNBIND_BTN = 10252;
        int FORGET_BTN = 10253;
        int OLD_PWD = 10254;
        int PWD1 = 10255;
        int PWD2 = 10256;
        int PHONE_AREA = 10257;
        int FIRST_NAME = 10258;
        int EMAIL = 10259;
        int USERNAME = 10241;
        int CARD_NUM = 10242;
        /**
         * Equals 11264; custom fields are numbered from 11265 upward, above every fixed id listed
         * here.
         */
        int MAX_ID = 10240 + 1024;
    }

    /**
     * Created in initView and added to this view; the FlexboxLayout of rows is its only content.
     */
    private ConstraintLayout contentView;
    /**
     * Entries with a non-empty rmkName become extra text rows, and handleInitData writes the
     * assigned action id back into each entry's id field.
     */
    private List<MemberRmkValue> customActionList;
    private boolean showCustom = false;
    private OnClickListener listener;
    /**
     * Keyed by ActionTypeId values, by the custom ids, or by R.id values for the buy-card and
     * gift-card views; it stays empty until initView runs.
     */
    private HashMap<Integer, View> showActionMap = new HashMap<>();
    private ArrayList<Integer> itemIds = new ArrayList<>();
    /**
     * Start and end margin of each row label, in pixels.
     */
    private int margin = AppInfoUtils.dipToPx(12);
    private int keySizeHeight = AppInfoUtils.dipToPx(55);
    /**
     * Row width in pixels, read when a row is created. It stays 300 until onLayout sees a measured
     * parent, so rows built before the first layout keep the 300 width.
     */
    private int maxWidth = 300;
    private String TAG = "MemberRegistView";
    /**
     * Rows in display order; handleInitData only appends, so each initView call adds the full set
     * again.
     */
    private ArrayList<RegistModel> itemModels = new ArrayList<>(9);
    private ArrayList<Integer> linesIds = new ArrayList<>();
    private boolean isShowLabel = false, isShowLevel = false, showPhoneSms = false;
    private boolean isShowPromoterLy = false;
    /**
     * Read once when the view is constructed. When true it adds first-name and email rows, uses
     * the ming label for the name row and always shows the area code.
     */
    private boolean isGloablVip = SettingConst.isChangeLanguage;
    /**
     * Edit mode, switched on only by setUpdateVipInfo. It drops the sex, SMS and promoter rows,
     * changes the password rows, reserves right padding and fills in stored values.
     */
    private boolean isUpdateVipInfo = false;
    private boolean isShowUnbind = false, isShowForget = false;
    private boolean isBuyGift = false;
    /**
     * Size of the unbind and forget buttons; extraWidth also sets the right padding that edit-mode
     * rows reserve for them.
     */
    private int extraWidth = AppInfoUtils.dipToPx(55);
    private int extraHeight = AppInfoUtils.dipToPx(32);


    /**
     * Every constructor ends in initData, so the view is vertical and centred however it is
     * created.
     */
    public MemberRegistView(Context context) {
        super(context);
        initData();
    }

    public MemberRegistView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public MemberRegistView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public MemberRegistView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    public void setShowForget(boolean showForget) {
        isShowForget = showForget;
    }

    public void setShowUnbind(boolean showUnbind) {
        isShowUnbind = showUnbind;
    }

    public void setViewData(boolean showCustom) {
        this.showCustom = showCustom;
    }

    /**
     * Children stack vertically and are centred, so the content container sits in the middle of
     * this view.
     */
    private void initData() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Once the parent has a measured width, row width becomes half of it, for example 1080 px
     * gives 540. A zero width is skipped so the last value stays. Rows already built keep their
     * old LayoutParams.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            if (parent.getWidth() != 0) {
                maxWidth = (int) (parent.getWidth() * 0.5);
            }
        }

    }

    /**
     * Decides which rows appear and in what order. With all flags at their defaults, a non-global
     * build and isUsaTest false, it yields eight rows: card, phone, name, birthday, age, sex,
     * password and confirm password.
     */
    private void handleInitData() {

        if (!isBuyGift) {
            // Gift mode has no card-number row; addVipBuyGiftView places its own views at the top
            // instead.
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.ka_hao), ActionTypeId.CARD_NUM));
        }
        itemModels.add(new RegistModel(I18nUtils.getString(R.string.shou_ji_hao), ActionTypeId.PHONE_NUM));
        //xing
        if (isGloablVip) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.xing), ActionTypeId.FIRST_NAME));
        }
        itemModels.add(new RegistModel(I18nUtils.getString(isGloablVip ? R.string.ming : R.string.name), ActionTypeId.USERNAME));
        //you xiang

        if (isGloablVip) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.you_xiang), ActionTypeId.EMAIL));
        }

        // When LMAppConfig.isUsaTest() is true, the birthday and age rows are left out.
        if (!LMAppConfig.isUsaTest()) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.sheng_ri), ActionTypeId.BIRTHDAY));
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.age), ActionTypeId.AGE));
        }
        if (!isUpdateVipInfo) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.xing_bie), ActionTypeId.SEX));
        }
//        新增会员短信
        if (showPhoneSms && !isUpdateVipInfo) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.vip_sms_code), ActionTypeId.SMS));
        }
//标签
        if (isShowLabel) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.biao_qian), ActionTypeId.LABEL));
        }
//        推广人
        if (isShowPromoterLy && !isUpdateVipInfo) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.tui_guang_ren), ActionTypeId.SALE));
        }
//        会员等级
        if (isShowLevel) {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.hui_yuan_deng_ji), ActionTypeId.LEVEL));
        }

        // In edit mode the old-password row appears only together with its forget link, and PWD1
        // is labelled as the new password. Confirm password is added in both modes.
        if (isUpdateVipInfo) {
            if (isShowForget) {
                itemModels.add(new RegistModel(I18nUtils.getString(R.string.jiu_mi_ma), ActionTypeId.OLD_PWD));
            }

            itemModels.add(new RegistModel(I18nUtils.getString(R.string.xin_mi_ma), ActionTypeId.PWD1));

        } else {
            itemModels.add(new RegistModel(I18nUtils.getString(R.string.passwd), ActionTypeId.PWD1));
        }

        itemModels.add(new RegistModel(I18nUtils.getString(R.string.que_ren_mi_ma), ActionTypeId.PWD2));

        //自定义信息
        if (customActionList != null && !customActionList.isEmpty()) {
            for (int i = 0; i < customActionList.size(); i++) {
                MemberRmkValue value = customActionList.get(i);
                if (!TextUtils.isEmpty(value.rmkName)) {
                    RegistModel registModel = new RegistModel(value.rmkName, ActionTypeId.MAX_ID + 1 + i);
                    value.id = registModel.actionId;
                    // Type 1 makes isEditView and getInputType treat the row as a plain text
                    // input, whatever its id.
                    registModel.type = 1;
                    // The preset value is only placed in the input in edit mode; see
                    // createContentView.
                    if (!TextUtils.isEmpty(value.rmkAddValue)) {
                        registModel.setValue(value.rmkAddValue);
                    }
                    itemModels.add(registModel);
                }

            }
        }


    }

    /**
     * Must run after all setters, because it reads the flags through handleInitData. Rows of width
     * maxWidth are laid out left to right and wrap to a new line when the width runs out.
     */
    public void initView() {
        handleInitData();
        contentView = new ConstraintLayout(getContext());
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        contentView.setBackgroundColor(Color.WHITE);
        FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flexboxLayout.setLayoutParams(layoutParams);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);
        flexboxLayout.setAlignItems(AlignItems.FLEX_START);
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);


        // Gift and buy-card views go before every row.
        if (isBuyGift) {
            addVipBuyGiftView(flexboxLayout);
        }

        for (int i = 0; i < itemModels.size(); i++) {
            flexboxLayout.addView(getItemView(itemModels.get(i)));
            // groupId is the id that getItemView gave the row just added, so findViewById below
            // finds that row.
            int groupId = itemModels.get(i).groupId;
            // 会员信息修改时，为右侧按钮留出空间
            if (isUpdateVipInfo) {
                if (!isShowUnbind) {
                    if (groupId == ActionTypeId.PHONE_NUM * 10) {
                        flexboxLayout.findViewById(groupId).setPadding(0, 0, extraWidth + 10, 0);
                    }
                }

                if (!isShowForget) {
                    if (groupId == ActionTypeId.OLD_PWD * 10) {
                        flexboxLayout.findViewById(groupId).setPadding(0, 0, extraWidth + 10, 0);
                    }
                }

                if (groupId != ActionTypeId.PHONE_NUM * 10 && groupId != ActionTypeId.OLD_PWD * 10) {
                    View view = flexboxLayout.findViewById(groupId);
                    if (view != null) {
                        flexboxLayout.findViewById(groupId).setPadding(0, 0, extraWidth + 10, 0);
                    }
                }

            }

//            会员办卡功能
            if (groupId == ActionTypeId.LEVEL * 10 && SettingConst.isRetailApp && !isUpdateVipInfo && !isBuyGift) {
                addVipBuyCardView(flexboxLayout);
            }


        }

        contentView.addView(flexboxLayout);
        addView(contentView);
    }

    /**
     * Full-width card view with a 16dp bottom margin, stored under R.id.buyCardView so callers can
     * reach it through the same map as the fields.
     */
    private void addVipBuyCardView(FlexboxLayout flexboxLayout) {
        VipBuyCardView buyCardView = new VipBuyCardView(getContext());
        ConstraintLayout.LayoutParams cardLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardLayoutParams.bottomMargin = AppInfoUtils.dipToPx(16);
        buyCardView.setId(R.id.buyCardView);
        buyCardView.setLayoutParams(cardLayoutParams);
        flexboxLayout.addView(buyCardView);
        showActionMap.put(R.id.buyCardView, buyCardView);

    }

    /**
     * Inflated against this view without attaching, so the layout root keeps its own attributes
     * and is then added to the flexbox. The buy-card view follows it directly.
     */
    private void addVipBuyGiftView(FlexboxLayout flexboxLayout) {
        View buyCardView = LayoutInflater.from(getContext()).inflate(R.layout.view_buy_gift_card, this, false);
        ConstraintLayout.LayoutParams cardLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardLayoutParams.bottomMargin = AppInfoUtils.dipToPx(16);
        buyCardView.setId(R.id.buy_gift_card_view);
        buyCardView.setLayoutParams(cardLayoutParams);
        flexboxLayout.addView(buyCardView);
        showActionMap.put(R.id.buy_gift_card_view, buyCardView);
        addVipBuyCardView(flexboxLayout);

    }

    public void setCustomActionList(List<MemberRmkValue> customActionList) {
        this.customActionList = customActionList;
    }

    /**
     * A horizontal row holding a label, an area-code button if showAreaCode allows, and the input.
     * Its width is maxWidth at call time and its id is the item's groupId.
     */
    private LinearLayout getItemView(RegistModel item) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(0, 0, getDimenValue(60), 0);
        LayoutParams layoutParams = new LayoutParams(maxWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getDimenValue(16);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(createTextView(item));
        if (showAreaCode(item)) {
            linearLayout.addView(createPhoneArea());
        }
        linearLayout.addView(createContentView(item));
        linearLayout.setId(item.groupId);
        linearLayout.setLayoutParams(layoutParams);

        return linearLayout;
    }

    /**
     * Fixed 50x35dp button showing the default area code and registered under PHONE_AREA, so taps
     * reach the listener and callers can later change its text.
     */
    private View createPhoneArea() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppInfoUtils.dipToPx(50), AppInfoUtils.dipToPx(35));
        layoutParams.setMarginEnd(AppInfoUtils.dipToPx(5));
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.od_style_edit);
        @SuppressLint("AppCompatCustomView")
        TextView button = new TextView(contextThemeWrapper);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(layoutParams);
        button.setText(AreaCodeConfigHelper.getDefaultPhoneAreaCode());
        button.setFocusable(true);
        button.setOnClickListener(this);
        button.setId(ActionTypeId.PHONE_AREA);
        showActionMap.put(ActionTypeId.PHONE_AREA, button);
        return button;
    }

    /**
     * Zero width with weight 1, so the label fills what the fixed-width input leaves and wraps to
     * at most two lines.
     */
    private TextView createTextView(MemberRegistView.RegistModel item) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.big_text_style_regist_custom);
        TextView button = new TextView(contextThemeWrapper);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        button.setLayoutParams(layoutParams);
        button.setMaxLines(2);
        button.setText(item.name);
        return button;
    }

    /**
     * 创建输入或选择控件
     *
     * @param item
     * @return
     */
    private View createContentView(MemberRegistView.RegistModel item) {
        // The input is 125dp when the area button sits beside it and 180dp otherwise; 125 plus the
        // 50dp button and its 5dp margin also comes to 180.
        LayoutParams layoutParams = new LayoutParams(AppInfoUtils.dipToPx(showAreaCode(item) ? 125 : 180), AppInfoUtils.dipToPx(35));
        // SMS gets a single bordered box: the code input, with no background of its own, and the
        // SmsButton share it at equal weights of 2 and 2, so each takes half.
        if (item.actionId == ActionTypeId.SMS) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackground(getContext().getDrawable(R.drawable.od_edittext_bg));
            EditText editText = new EditText(getContext());
            editText.setFocusable(true);
            editText.setInputType(getInputType(item));
            editText.setLayoutParams(new LinearLayout.LayoutParams(0, AppInfoUtils.dipToPx(35), 2f));
            editText.setTextColor(getContext().getResources().getColor(R.color.gray_80));
            editText.setHintTextColor(getContext().getResources().getColor(R.color.gray_40));
            editText.setGravity(Gravity.CENTER);
            editText.setBackground(null);
            editText.setId(item.actionId);
            showActionMap.put(item.actionId, editText);
            linearLayout.addView(editText);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, AppInfoUtils.dipToPx(35), 2);
            SmsButton button = new SmsButton(getContext());
            button.setLayoutParams(buttonParams);
            button.setGravity(Gravity.CENTER);
            button.setBackground(getContext().getDrawable(R.drawable.orange_btn));
            button.setId(ActionTypeId.SMS_BTN);
            showActionMap.put(ActionTypeId.SMS_BTN, button);
            linearLayout.addView(button);
            return linearLayout;

        }
        if (isEditView(item)) {
            EditText editText = new EditText(getContext());
            editText.setFocusable(true);
            editText.setInputType(getInputType(item));
            editText.setGravity(Gravity.CENTER);
            editText.setLayoutParams(layoutParams);
            editText.setTextColor(getContext().getResources().getColor(R.color.gray_80));
            editText.setHintTextColor(getContext().getResources().getColor(R.color.gray_40));
            editText.setTextSize(14);
            editText.setBackground(getContext().getDrawable(R.drawable.od_edittext_bg));
            editText.setId(item.actionId);
            // Only ids above PHONE_AREA (10257) get the 50-character limit: first name, email and
            // every custom field. Name, card number and phone have no limit set here.
            if (item.actionId > ActionTypeId.PHONE_AREA) {
                AppViewUtils.setTextViewMaxLength(editText, 50);
            }
            showActionMap.put(item.actionId, editText);
            // In edit mode the phone input is paired with an unbind button and shrunk to 120dp,
            // and the old-password input is paired with a forget link. Each pair is returned in
            // its own horizontal wrapper.
            if (isUpdateVipInfo) {
                LayoutParams btnParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout layout = new LinearLayout(getContext());
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(btnParams);
                if (item.actionId == ActionTypeId.PHONE_NUM && isShowUnbind) {
                    editText.getLayoutParams().width = AppInfoUtils.dipToPx(120);
                    TextView unbind = new TextView(getContext());
                    unbind.setGravity(Gravity.CENTER);
                    LayoutParams btnLayout = new LayoutParams(extraWidth, extraHeight);
                    btnLayout.setMarginStart(8);
                    btnLayout.setMarginEnd(1);
                    unbind.setTextSize(12);
                    unbind.setLayoutParams(btnLayout);
                    unbind.setBackground(getContext().getDrawable(R.drawable.orange_btn));
                    unbind.setText(I18nUtils.getString(R.string.jie_bang));
                    unbind.setTextColor(Color.WHITE);
                    unbind.setOnClickListener(this);
                    unbind.setId(ActionTypeId.UNBIND_BTN);
                    showActionMap.put(ActionTypeId.UNBIND_BTN, unbind);
                    layout.addView(editText);
                    layout.addView(unbind);
                    return layout;
                }
                //忘记密码
                if (item.actionId == ActionTypeId.OLD_PWD && isShowForget) {
                    TextView forgetView = new TextView(getContext());
                    forgetView.setGravity(Gravity.CENTER);
                    LayoutParams btnLayout = new LayoutParams(extraWidth, extraHeight);
                    btnLayout.setMarginStart(8);
                    btnLayout.setMarginEnd(1);
                    forgetView.setTextSize(12);
                    forgetView.setTextColor(getContext().getResources().getColor(R.color.cfg_faq_analyse_btn_color));
                    forgetView.setLayoutParams(btnLayout);
                    Spanned spanned = Html.fromHtml(LanguageUtils.getString(R.string.vip_h5_forget_pwd));
                    forgetView.setText(spanned);
                    forgetView.setOnClickListener(this);
                    forgetView.setId(ActionTypeId.FORGET_BTN);
                    showActionMap.put(ActionTypeId.FORGET_BTN, forgetView);
                    layout.addView(editText);
                    layout.addView(forgetView);
                    return layout;
                }
                // Only reached for inputs with no paired button; in the shown code custom rows are
                // the only ones given a value.
                if (!TextUtils.isEmpty(item.getValue())) {
                    editText.setText(item.getValue());
                }
            }
            return editText;
        } else {
            // Birthday, sex, label, promoter and level become focusable text showing a
            // please-choose prompt. Their taps go through onClick to the listener, and the view is
            // stored under its action id.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.od_style_edit);
            @SuppressLint("AppCompatCustomView")
            TextView textView = new TextView(contextThemeWrapper);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setText(I18nUtils.getString(R.string.qing_xuan_ze));
            textView.setFocusable(true);
            textView.setOnClickListener(this);
            textView.setId(item.actionId);
            showActionMap.put(item.actionId, textView);
            return textView;
        }
    }

    /**
     * Custom rows are always text inputs. The listed ids are inputs too; every other id becomes a
     * choose field. SMS never reaches here because createContentView handles it first.
     */
    private boolean isEditView(RegistModel item) {
        if (item.type == 1) {
            return true;
        }
        switch (item.actionId) {
            case ActionTypeId.AGE:
            case ActionTypeId.CARD_NUM:
            case ActionTypeId.FIRST_NAME:
            case ActionTypeId.EMAIL:
            case ActionTypeId.OLD_PWD:
            case ActionTypeId.PWD1:
            case ActionTypeId.PWD2:
            case ActionTypeId.USERNAME:
            case ActionTypeId.PHONE_NUM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Phone, age and SMS get a number keypad. Passwords take only digits and are masked. Card
     * number uses text with the email-address variation. Custom rows and everything else use plain
     * text.
     */
    private int getInputType(RegistModel item) {
        if (item.type == 1) {
            return InputType.TYPE_CLASS_TEXT;
        } else {
            switch (item.actionId) {
                case ActionTypeId.PHONE_NUM:
                case ActionTypeId.AGE:
                case ActionTypeId.SMS:
                    return InputType.TYPE_CLASS_NUMBER;
                case ActionTypeId.CARD_NUM:
                    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                case ActionTypeId.PWD1:
                case ActionTypeId.OLD_PWD:
                case ActionTypeId.PWD2:
                    return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                default:
                    return InputType.TYPE_CLASS_TEXT;
            }
        }

    }

    /**
     * Returns the live map that this view keeps filling, so later calls such as showPhoneArea
     * change what the caller holds.
     */
    public HashMap<Integer, View> getShowActionView() {
        return showActionMap;
    }


    public void setShowPhoneSms(boolean showPhoneSms) {
        this.showPhoneSms = showPhoneSms;
    }


    /**
     * Despite the name, this turns the label (biao_qian) row on or off.
     */
    public void setShowVipInfo(boolean showLabel) {
        isShowLabel = showLabel;
    }

    public void setShowLevel(boolean showLevel) {
        isShowLevel = showLevel;
    }

    public void setShowPromoterLy(boolean showPromoterLy) {
        isShowPromoterLy = showPromoterLy;
    }

    /**
     * One way: there is no setter to leave edit mode, and it only has an effect if called before
     * initView.
     */
    public void setUpdateVipInfo() {
        isUpdateVipInfo = true;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        v.requestFocus();
        listener.onClick(v);

    }


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    // 只有手机号显示区号
    private boolean showAreaCode(RegistModel item) {
        if (item.actionId != ActionTypeId.PHONE_NUM) {
            return false;
        }

        if (isGloablVip) {
            return true;
        }
        // 显示解绑按钮时不显示区号
        else {
            return !isShowUnbind;
        }
    }

    /**
     * Clears isShowUnbind for any later build and returns if the area button already exists.
     * Otherwise it shrinks the phone input to 125dp and inserts a new area button as the first
     * child of the input's parent. Any exception, such as a failed cast, is caught and ignored.
     */
    public void showPhoneArea() {
        isShowUnbind = false;
        View view = showActionMap.get(ActionTypeId.PHONE_AREA);
        if (view != null) {
            return;
        }

        EditText editText = (EditText) showActionMap.get(ActionTypeId.PHONE_NUM);
        if (editText != null) {
            try {
                editText.getLayoutParams().width = AppInfoUtils.dipToPx(125);
                ViewParent parent = editText.getParent();
                if (parent != null) {
                    LinearLayout linearLayout = (LinearLayout) parent;
                    linearLayout.addView(createPhoneArea(), 0);
                }


            } catch (Exception e) {

            }
        }


    }

    /**
     * The first-name input sits directly in its row, so hiding its parent hides the whole row. If
     * that row was never built (non-global), nothing changes, the name label included.
     */
    public void handleFirstName(boolean isShow) {


        EditText editText = (EditText) showActionMap.get(ActionTypeId.FIRST_NAME);
        if (editText != null) {
            try {
                ViewParent parent = editText.getParent();
                if (parent != null) {
                    LinearLayout linearLayout = (LinearLayout) parent;
                    linearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

                }
                setNameTitle(isShow);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * The name input has no wrapper in either mode, so its parent is the row and child 0 is the
     * label created in getItemView. That label switches between ming and name.
     */
    private void setNameTitle(boolean showGlobal) {
        EditText editText = (EditText) showActionMap.get(ActionTypeId.USERNAME);
        if (editText != null) {
            try {
                ViewParent parent = editText.getParent();
                if (parent != null) {
                    LinearLayout linearLayout = (LinearLayout) parent;
                    View child = linearLayout.getChildAt(0);
                    if (child != null && child instanceof TextView) {
                        ((TextView) child).setText(showGlobal ? I18nUtils.getString(R.string.ming) : I18nUtils.getString(R.string.name));

                    }

                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Converts dp to pixels and rounds half up: 55dp at density 2.625 is 144.375, plus 0.5 is
     * 144.875, which truncates to 144.
     */
    private int getDimenValue(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Gift mode drops the card-number row, puts the gift and buy-card views on top, and stops a
     * second buy-card view after the level row.
     */
    public void setBuyGift(boolean buyGift) {
        isBuyGift = buyGift;
    }

    /**
     * One form row. groupId is actionId times ten, so PHONE_NUM 10243 gives row id 102430 and
     * keeps row ids apart from the input ids inside them. type is 0 for built-in rows and 1 for
     * custom ones.
     */
    public class RegistModel {
        public RegistModel(String name, int id) {
            this.name = name;
            this.actionId = id;
            this.groupId = actionId * 10;
        }

        int type = 0;
        int actionId;
        String name;
        int groupId;
        String value;

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
