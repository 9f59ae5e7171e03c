/*
 * Shows one member's card: name, level with expiry, card number or phone, email, phone and
 * birthday, registration time and age, and an avatar, along with a link to merge duplicate
 * accounts. setMemberInfoModel must run before the view is shown; it stores the model, the pay
 * flag and the listener, then redraws every field. Tapping the merge link asks DataManager for
 * accounts to merge and, if any are found, opens MergeVipDialog. A completed merge is reported
 * through the MemberTopViewListener so the owner can refresh.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.MergeVipDialog;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.vipModels.MergeVipModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class MemberCardView extends RelativeLayout {
    TextView nameTv, levelNameTv, phoneTv, emailTv, cardNoTv, dateTv;
    ImageView logoIv;
    TextView mergeVipTv;
    /**
     * When isPay is true, the merge link is hidden.
     */
    boolean isPay;
    /**
     * Read by updateData and queryRepeatAccount, so it must be set through setMemberInfoModel
     * first.
     */
    MemberInfoModel memberInfoModel;
    MemberTopView.MemberTopViewListener listener;

    public MemberCardView(Context context) {
        super(context);
    }

    public MemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MemberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public MemberCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    void initView(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.view_member_card_layout, this);
        nameTv = view.findViewById(R.id.nameTv);
        levelNameTv = view.findViewById(R.id.levelNameTv);
        cardNoTv = view.findViewById(R.id.cardNoTv);
        phoneTv = view.findViewById(R.id.phoneTv);
        dateTv = view.findViewById(R.id.dateTv);
        emailTv = view.findViewById(R.id.emailTv);
        logoIv = view.findViewById(R.id.logoIv);
        mergeVipTv = view.findViewById(R.id.mergeVipTv);
        // setFlags replaces the paint's existing flags with just underline and anti-alias.
        mergeVipTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mergeVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                queryRepeatAccount();
            }
        });
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel, boolean isPay, MemberTopView.MemberTopViewListener
            listener) {
        this.memberInfoModel = memberInfoModel;
        this.isPay = isPay;
        this.listener = listener;
        updateData();
    }

    private void updateData() {
        nameTv.setText(memberInfoModel.getShowName());
        StringBuffer stringBuffer = new StringBuffer(memberInfoModel.getLevelName());
        String expTime = StringHelp.formatExpTimeShow(memberInfoModel.getExpTime());
        // The expiry suffix is added only when the formatted expiry is non-empty; otherwise the
        // level name is shown alone.
        String nameText = TextUtils.isEmpty(expTime) ? "" : I18nUtils.getString(R.string.you_xiao_qi_b_1) + expTime + ")";
        levelNameTv.setText(stringBuffer + nameText);
        // isPhone stays true only when both the offline card number and the phone are present. The
        // card field then shows the card number, and the phone moves to phoneTv with a TEL prefix.
        boolean isPhone = true;
        if (TextUtils.isEmpty(memberInfoModel.getOfflineCardNo()) && TextUtils.isEmpty(memberInfoModel.getPhone())) {
            // With neither value present, the card field shows the pre-card number, or "--" when
            // that is empty too.
            cardNoTv.setText(TextUtils.isEmpty(memberInfoModel.getPreCardNo()) ? "--" : memberInfoModel.getPreCardNo());
            isPhone = false;
        } else if (TextUtils.isEmpty(memberInfoModel.getOfflineCardNo()) && !TextUtils.isEmpty(memberInfoModel.getPhone())) {
            cardNoTv.setText(memberInfoModel.getPhone());
            isPhone = false;
        } else if (!TextUtils.isEmpty(memberInfoModel.getOfflineCardNo()) && TextUtils.isEmpty(memberInfoModel.getPhone())) {
            cardNoTv.setText(memberInfoModel.getOfflineCardNo());
            isPhone = false;
        } else {
            cardNoTv.setText(memberInfoModel.getOfflineCardNo());
        }
        // The card name goes on a second line under whatever the card field already shows, styled
        // by StringHelp.hignStr over the given range.
        if (!TextUtils.isEmpty(memberInfoModel.getCardName())) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(cardNoTv.getText()).append("\n");
            StringHelp.hignStr(ssb, memberInfoModel.getCardName(), 0, 11);
            cardNoTv.setText(ssb);
        }
        if (!TextUtils.isEmpty(memberInfoModel.getEmail())) {
            emailTv.setVisibility(VISIBLE);
            emailTv.setText(I18nUtils.getString(R.string.you_xiang_b) + memberInfoModel.getEmail());
        } else {
            emailTv.setVisibility(GONE);
            // The text is cleared too, so a reused view does not keep an earlier member's email.
            emailTv.setText("");
        }
        // The merge link shows only outside the pay flow and only when the action permission check
        // passes.
        mergeVipTv.setVisibility(!isPay && AppPermissionHelps.actionCheckPermission("501310")
                ? View.VISIBLE : View.GONE);

        // phoneTv is emptied only when both phone and birthday are missing.
        if (TextUtils.isEmpty(memberInfoModel.getPhone()) && TextUtils.isEmpty(memberInfoModel.getUserBirth())) {
            phoneTv.setText("");
        } else {
            String phoneText = memberInfoModel.getPhone();
            // When checkPermission passes for this code, the phone goes through
            // StringHelp.keepPhoneScreat before display.
            if (!TextUtils.isEmpty(phoneText) && AppPermissionHelps.checkPermission("501305")) {
                phoneText = StringHelp.keepPhoneScreat(phoneText);
            }

            // Example: with a phone but no offline card number, isPhone is false, so only the
            // birthday text appears here, because the phone already sits in the card field.
            StringBuffer phoneBuffer = new StringBuffer(isPhone ? "TEL：" + phoneText : "");
            if (!TextUtils.isEmpty(memberInfoModel.getUserBirth())) {
                phoneBuffer.append(I18nUtils.getString(R.string.nsheng_ri_b) + memberInfoModel.getUserBirth());
            }
            phoneTv.setText(phoneBuffer);
        }

        String ageText = "";
        if (!TextUtils.isEmpty(memberInfoModel.getAge())) {
            ageText = I18nUtils.getString(R.string.nnian_ling_b) + memberInfoModel.getAge();
        }
        // The age label is appended straight after the registration time, with no separator added
        // here.
        dateTv.setText(memberInfoModel.getRegistTime() + ageText);
        // The placeholder logo shows while the image loads.
        GlideHelp.requestManager().load(memberInfoModel.getImgUrl())
                .placeholder(R.mipmap.member_login_logo)
                .dontAnimate()
                .into(logoIv);
    }

    //查询重复帐号
    private void queryRepeatAccount() {
        // Duplicates are looked up by the member's openId and phone.
        DataManager.getInstance().getMergeUserList(memberInfoModel.getOpenId(), memberInfoModel.getPhone(), new
                OnDataListener<List<MergeVipModel>>() {
                    @Override
                    public void callBack(HttpStatus<List<MergeVipModel>> httpStatus) {
                        // On failure, the server message is shown as a toast and no dialog opens.
                        if (!httpStatus.success) {
                            AppInfoUtils.toast(httpStatus.msg);
                            return;
                        }
                        List<MergeVipModel> mergeVipModels = httpStatus.obj;
                        // An empty result shows a toast instead of an empty dialog.
                        if (mergeVipModels.isEmpty()) {
                            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_he_bing_de_hui_yuan_zhang_hu));
                            return;
                        }
                        MergeVipDialog mergeVipDialog = new MergeVipDialog(getContext());
                        mergeVipDialog.setModelList(mergeVipModels);
                        mergeVipDialog.setMemberInfoModel(memberInfoModel);
                        mergeVipDialog.setMergeListener(new MergeVipDialog.MergeVipListener() {
                            @Override
                            public void onMergeVip(String phone) {
                                if (listener != null) {
                                    listener.onMemberInfoUpdate();
                                }
                            }
                        });
                        mergeVipDialog.show();
                    }
                });
    }
}
