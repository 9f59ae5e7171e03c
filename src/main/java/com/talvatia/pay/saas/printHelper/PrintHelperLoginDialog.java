/*
 * Logs in to the service-provider account for the template helper. onCreate builds account and
 * password inputs. login checks them, posts them with the base SP login parameters and handles the
 * reply asynchronously. On success it parses the user model, fills in the typed login id if the
 * reply has none, stores the model in LoginCtrl and in SPUtils together with the token, writes an
 * empty stored password, closes the dialog and notifies the listener if one is set. Any failure
 * shows the server message in a toast and leaves the dialog open.
 */
package com.talvatia.pay.saas.printHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 模板助手登录：服务商账号和密码登录成功后保存账号，回调给页面
 */
public class PrintHelperLoginDialog extends BaseDialog {

    public interface onDataCallbackListener {
        void onCallback(SPUserModel model);
    }

    /**
     * Can stay null; a successful login is then stored without notifying anyone.
     */
    private onDataCallbackListener listener;
    private EditText accountEt;
    private EditText pwdEt;

    public PrintHelperLoginDialog(Context context) {
        super(context);
        this.isFullWindow = false;
    }

    public void setListener(onDataCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setPadding(40, 40, 40, 40);
        accountEt = new EditText(getContext());
        accountEt.setSingleLine();
        accountEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_zhang_hao));
        pwdEt = new EditText(getContext());
        pwdEt.setSingleLine();
        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_mi_ma));
        Button loginBtn = new Button(getContext());
        loginBtn.setText(I18nUtils.getString(R.string.qing_deng_lu));
        loginBtn.setOnClickListener(v -> login());
        rootView.addView(accountEt, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(pwdEt, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(loginBtn);
        setContentView(rootView);
    }

    private void login() {
        String loginId = accountEt.getText().toString().trim();
        // The account is trimmed but the password is not, so leading or trailing spaces remain
        // part of the password.
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(loginId)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_zhang_hao));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_mi_ma));
            return;
        }
        HttpParams params = HttpUtils.getSpLoginHttpParams();
        params.put("loginId", loginId);
        params.put("pwd", pwd);
        // login returns at once, and the result arrives later in onResponse.
        HttpUtils.asyncSpWithUri(PrintHelperUrl.LOGIN, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                // A successful status without a body is handled the same way as a failure.
                if (!status.success || status.obj == null) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                // The body is turned back into text with toString and parsed as SPUserModel; a
                // null result shows the server message.
                SPUserModel model = ObjectJsonMapper.parseJsonObject(status.obj.toString(), SPUserModel.class);
                if (model == null) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                if (TextUtils.isEmpty(model.getLoginId())) {
                    // The typed id is non-empty by this point, so the stored model always carries
                    // a login id.
                    model.setLoginId(loginId);
                }
                LoginCtrl.getInstance().setSpUserModel(model);
                // The model is saved as Gson JSON under "sp_user_info", "sp_pwd" is set to an
                // empty string, and the token goes under "sp_token".
                SPUtils.put("sp_user_info", new Gson().toJson(model));
                SPUtils.put("sp_pwd", "");
                SPUtils.put("sp_token", model.getToken());
                // dismiss runs before the callback, so the listener is called after the dialog has
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onCallback(model);
                }
            }
        });
    }
}
