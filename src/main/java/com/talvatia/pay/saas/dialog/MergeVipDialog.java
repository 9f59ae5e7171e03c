/*
 * Lists candidate accounts from modelList and, on confirm, merges the selected one into the
 * current member by their open ids through DataManager.mergeUserHands. setMemberInfoModel must be
 * called before the form is built, because buildForm reads memberInfoModel without a null check.
 * On success the dialog closes and the server's message goes to the listener; on failure the
 * message is toasted and the dialog stays open.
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
import com.talvatia.pay.saas.model.vipModels.MergeVipModel;

/**
 * 合并会员账户：选择要并入当前会员的账户，合并成功后回调提示
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MergeVipDialog extends FormDialog {

    public interface MergeVipListener {
        void onMergeVip(String hintMsg);
    }

    // Rows in the list follow this list's order, so the checked position indexes it directly.
    private List<MergeVipModel> modelList = new ArrayList<>();
    private MemberInfoModel memberInfoModel;
    private MergeVipListener listener;

    public MergeVipDialog(Context context) {
        super(context);
    }

    public void setModelList(List<MergeVipModel> modelList) {
        this.modelList = modelList;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public void setMergeListener(MergeVipListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Merge member accounts";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(memberInfoModel.getUserName() + "  " + memberInfoModel.getPhone());
        List<String> names = new ArrayList<>();
        for (MergeVipModel model : modelList) names.add(model.getUserName() + "  " + model.getPhone());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int position = listView.getCheckedItemPosition();
            // If nothing is chosen, the dialog stays open and shows a prompt.
            if (position == ListView.INVALID_POSITION) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            // The current member's open id is passed first and the chosen account's second.
            DataManager.getInstance().mergeUserHands(memberInfoModel.getOpenId(), modelList.get(position).getOpenId(), status -> {
                if (status.success) {
                    dismiss();
                    if (listener != null) listener.onMergeVip(status.msg);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
