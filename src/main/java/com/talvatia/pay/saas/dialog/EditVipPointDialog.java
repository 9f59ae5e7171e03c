/*
 * Adjusts a member's points: shows the member's name and phone, a Deduct checkbox, a points field
 * and a remark field. Confirm rejects a non-positive amount, otherwise sends the signed amount
 * with the member's openId and remark. On success the dialog closes and the listener is asked to
 * refresh the member; on failure the server message is toasted and the form stays open.
 */
package com.talvatia.pay.saas.dialog;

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

/**
 * 调整会员积分：增加或扣减，提交后刷新会员信息
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class EditVipPointDialog extends FormDialog {

    // Must be set before showing, since buildForm reads the name and phone straight away.
    private MemberInfoModel memberInfoModel;
    private MemberTopView.MemberTopViewListener listener;

    public EditVipPointDialog(Context context) {
        super(context);
    }

    public void setData(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public void setListener(MemberTopView.MemberTopViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Points";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(memberInfoModel.getUserName() + "  " + memberInfoModel.getPhone());
        // Unchecked means add points; checked turns the entered amount into a deduction.
        CheckBox reduceCb = form.addCheck("Deduct", false);
        EditText pointEt = form.addNumberEdit("Points", "", false);
        EditText remarkEt = form.addEdit("Remark", "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long point = StringHelp.stringToLong(DialogForm.textOf(pointEt));
            // An empty, zero or unparseable amount lands here; the toast reuses the dialog title
            // as its message.
            if (point <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            HttpParams params = HttpUtils.getHttpParams();
            params.put("openId", memberInfoModel.getOpenId());
            // The sign carries the direction: 50 with Deduct ticked is sent as "-50", otherwise as
            // "50".
            params.put("point", String.valueOf(reduceCb.isChecked() ? -point : point));
            params.put("remark", DialogForm.textOf(remarkEt));
            DataManager.getInstance().editVipPoint(params, status -> {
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
