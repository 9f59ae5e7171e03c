/*
 * Exchanges a member's points. It shows the point balance and takes a points value and a remark.
 * It posts them with the member's openId, and on success closes and asks the listener to refresh
 * member info. buildForm reads the member model, so setMemberInfoModel must be called before the
 * form is built; calling it again later also updates the balance text.
 */
package com.talvatia.pay.saas.dialog.vipDialog;

import com.talvatia.pay.saas.dialog.DialogForm;
import com.talvatia.pay.saas.dialog.FormDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.views.MemberTopView;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.saas.http.HttpUtils;
import android.widget.TextView;

/**
 * 积分兑换：输入兑换积分与备注，提交后刷新会员信息
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MemberPointExchangeDialog extends FormDialog {

    private MemberInfoModel memberInfoModel;
    private MemberTopView.MemberTopViewListener listener;
    // Kept so that a member model set after the form is built can update the shown balance.
    private TextView pointTv;

    public MemberPointExchangeDialog(Context context) {
        super(context);
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
        // Before the form is built there is no text view yet; the new model is read when the form
        // is built.
        if (pointTv != null) pointTv.setText(String.valueOf(memberInfoModel.getUserTotalPoint()));
    }

    public void setListener(MemberTopView.MemberTopViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Points exchange";
    }

    @Override
    protected void buildForm(DialogForm form) {
        pointTv = form.addText(String.valueOf(memberInfoModel.getUserTotalPoint()));
        EditText pointEt = form.addNumberEdit("Points", "", false);
        EditText remarkEt = form.addEdit(I18nUtils.getString(R.string.bei_zhu_b), "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long point = StringHelp.stringToLong(DialogForm.textOf(pointEt));
            // With a balance of 500, both 0 and 501 are rejected and 500 is accepted.
            if (point <= 0 || point > memberInfoModel.getUserTotalPoint()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_yong_de_ji_fen));
                return;
            }
            HttpParams params = HttpUtils.getHttpParams();
            params.put("openId", memberInfoModel.getOpenId());
            // The points value is sent as a decimal string, next to the openId and remark.
            params.put("point", String.valueOf(point));
            params.put("remark", DialogForm.textOf(remarkEt));
            DataManager.getInstance().exchangePoint(params, status -> {
                if (status.success) {
                    dismiss();
                    if (listener != null) listener.onMemberInfoUpdate();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
