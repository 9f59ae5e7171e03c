/*
 * Lock screen built in code: a title, the shop and cashier names, a password field and a confirm
 * button on a dark grey background. initViews fills in the names and wires the button. unlock
 * rejects an empty password locally, otherwise asks DataManager to verify it for the logged-in
 * cashier id. Success finishes the activity; failure clears the field and shows the server message
 * or a default text. onBackAction returns true.
 */
package com.talvatia.pay.saas.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 锁定屏幕：当前收银员输入密码验证通过后解锁，返回键不能离开
 */
public class LockScreenActivity extends BaseActivity {

    /**
     * These three views are created in createContentView from onCreate, and initViews uses them,
     * so it must run after onCreate.
     */
    private TextView cashierTv;
    private EditText passwordEt;
    private Button unlockBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    private View createContentView() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setBackgroundColor(Color.DKGRAY);
        TextView titleTv = new TextView(this);
        titleTv.setText(I18nUtils.getString(R.string.suo_ding_ping_mu));
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(28);
        cashierTv = new TextView(this);
        cashierTv.setTextColor(Color.WHITE);
        cashierTv.setTextSize(18);
        passwordEt = new EditText(this);
        // The text class combined with the password variation masks the typed characters.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_mi_ma));
        passwordEt.setBackgroundColor(Color.WHITE);
        passwordEt.setTextColor(Color.BLACK);
        unlockBtn = new Button(this);
        unlockBtn.setText(I18nUtils.getString(R.string.que_ding));
        rootLayout.addView(titleTv);
        rootLayout.addView(cashierTv);
        // The password field is a fixed 600 pixels wide; the other children use default layout
        // params.
        rootLayout.addView(passwordEt, new LinearLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(unlockBtn);
        return rootLayout;
    }

    @Override
    protected void initViews() {
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // Shop name and cashier name are separated by two spaces.
        cashierTv.setText(userModel.getShopName() + "  " + userModel.getCashierName());
        unlockBtn.setOnClickListener(v -> unlock());
    }

    /**
     * 用当前收银员的密码验证
     */
    private void unlock() {
        String password = passwordEt.getText().toString();
        // An empty password is refused here and never reaches the server.
        if (TextUtils.isEmpty(password)) {
            toast(I18nUtils.getString(R.string.login_pwd_cannot_null));
            return;
        }
        // Verifies against the current cashier's own id, taken from LoginCtrl.
        DataManager.getInstance().verifyOtherCashierPwd(LoginCtrl.getInstance().getUserModel().getCashierId(), password, status -> {
            if (status.success) {
                finish();
            } else {
                passwordEt.setText("");
                // Falls back to the generic wrong-password text when the server sends no message.
                toast(TextUtils.isEmpty(status.msg) ? I18nUtils.getString(R.string.mi_ma_cuo_wu) : status.msg);
            }
        });
    }

    /**
     * 未解锁时返回键无效
     */
    @Override
    protected boolean onBackAction() {
        return true;
    }
}
