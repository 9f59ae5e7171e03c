/*
 * Member page built in code: query and register buttons above a scrolling MemberTopView that stays
 * hidden until a member is loaded. The query path uses InputMemberDialog. The register path uses
 * the register dialog and then queryMember. Both end in showMemberInfo, which stores the member
 * and shows or hides the view. As the MemberTopView listener, onMemberInfoUpdate re-queries the
 * stored member by phone.
 */
package com.talvatia.pay.saas.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputMemberDialog;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.views.MemberTopView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 左侧菜单「会员」：查询会员后显示会员信息与充值、购卡、礼包、次卡等操作，也可注册新会员
 */
public class MemberHomeFragment extends BaseFragment implements MemberTopView.MemberTopViewListener {

    private MemberTopView memberTopView;
    /**
     * Last member shown. It is kept even without a view, so onMemberInfoUpdate can still re-query
     * it.
     */
    private MemberInfoModel memberInfoModel;

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    protected View createContentView(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout actionLayout = new LinearLayout(context);
        actionLayout.setGravity(Gravity.END);
        Button queryBtn = new Button(context);
        queryBtn.setText(I18nUtils.getString(R.string.cha_xun));
        queryBtn.setOnClickListener(v -> showQueryMember());
        Button registerBtn = new Button(context);
        registerBtn.setText(I18nUtils.getString(R.string.xin_zeng_hui_yuan));
        registerBtn.setOnClickListener(v -> showRegisterMember());
        actionLayout.addView(queryBtn);
        actionLayout.addView(registerBtn);
        rootLayout.addView(actionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        memberTopView = new MemberTopView(context, null);
        // Hidden until showMemberInfo receives a non-null member.
        memberTopView.setVisibility(View.GONE);
        scrollView.addView(memberTopView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return rootLayout;
    }

    @Override
    protected void initView() {
        // The listener is set once createContentView has built memberTopView, so its update
        // callbacks reach this fragment.
        memberTopView.setListener(this);
    }

    /**
     * 输入手机号或卡号查询会员
     */
    private void showQueryMember() {
        // Fast repeated taps are ignored, so only one dialog opens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        InputMemberDialog dialog = new InputMemberDialog(EnumFunctionModel.MEMBER);
        dialog.setOnInputCustomerListener(new InputMemberDialog.OnInputMemberListener() {
            @Override
            public void onMemberInfo(MemberInfoModel model) {
                // The chosen member follows the same path as a member found after registration.
                showMemberInfo(model);
            }
        });
        dialog.show(getMainActivity());
    }

    private void showRegisterMember() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // 注册成功后按手机号或卡号查询新会员
        DialogUtils.showRegistCustomerDialog(getMainActivity(), "", "", false,
                (memberIdentifier, noOfflineCard) -> queryMember(memberIdentifier), null);
    }

    private void showMemberInfo(MemberInfoModel model) {
        memberInfoModel = model;
        // The model is stored first. Without a view, only the field changes.
        if (getView() == null) {
            return;
        }
        // A null model hides the member view.
        memberTopView.setVisibility(model == null ? View.GONE : View.VISIBLE);
        if (model != null) {
            memberTopView.setMemberInfoModel(model, false);
        }
    }

    private void queryMember(String phoneOrCard) {
        InputMemberQueryParams params = new InputMemberQueryParams(true, false, phoneOrCard, 0L, "");
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                // Failure, a null list and an empty list all go to handleHttpError and leave the
                // shown member unchanged. When there are several matches, the first one is used.
                if (!status.success || status.obj == null || status.obj.isEmpty()) {
                    ActivityManager.getInstance().handleHttpError(status);
                    return;
                }
                showMemberInfo(status.obj.get(0));
            }
        });
    }

    /**
     * 充值、购卡、修改等操作后重新查询当前会员
     */
    @Override
    public void onMemberInfoUpdate() {
        if (memberInfoModel != null) {
            // The re-query uses the phone number even when the member was first found by card
            // number.
            queryMember(memberInfoModel.getPhone());
        }
    }
}
