/*
 * Dialog that asks for an email address through an EmailViewCtrl bound to the window's decor view.
 * Title, hint and confirm text are stored by setters and pushed to the control on creation and
 * again on every show, which also resets it. A commit forwards the email to the optional listener
 * and then dismisses; cancel only dismisses.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.controlview.EmailViewCtrl;

public class InputEmailDialog extends BaseDialog {

    OnEmailConfirmListener onEmailConfirmListener;
    EmailViewCtrl emailViewCtrl;

    CharSequence title;
    CharSequence hint;
    CharSequence confirmText;

    public InputEmailDialog(Context context) {
        super(context);
    }

    /**
     * Stores the title without applying it; it reaches the view on the next applyTexts call.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnEmailConfirmListener(OnEmailConfirmListener onEmailConfirmListener) {
        this.onEmailConfirmListener = onEmailConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_email_layout);

        emailViewCtrl = new EmailViewCtrl(getWindow().getDecorView());
        emailViewCtrl.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        emailViewCtrl.setOnEmailCommitListener(new EmailViewCtrl.OnEmailCommitListener() {
            @Override
            public void onEmailCommit(String email) {
                // The listener is optional; the dialog still closes when none is set.
                if (null != onEmailConfirmListener) {
                    onEmailConfirmListener.onEmailConfirm(email);
                }
                dismiss();
            }
        });
        applyTexts();
    }

    private void applyTexts() {
        // The guard skips calls made before onCreate has built the control.
        if (null == emailViewCtrl) return;
        emailViewCtrl.setTitle(title);
        emailViewCtrl.setConfirmText(confirmText);
        emailViewCtrl.setHint(hint);
        emailViewCtrl.reset();
    }

    @Override
    public void show() {
        super.show();
        applyTexts();
    }

    public interface OnEmailConfirmListener {
        void onEmailConfirm(String email);
    }
}
