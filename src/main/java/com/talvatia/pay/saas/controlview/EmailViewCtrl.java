/*
 * Runs an email entry panel that takes its text from an embedded on-screen keyboard instead of the
 * system input method. Each keystroke updates a status line beneath the field to a prompt, a green
 * check or a red error. Confirming from the button or the keyboard checks the trimmed text again
 * and passes it to the commit listener only if it is a valid address. Setters return the same
 * instance so they can be chained after the constructor, which binds all views at once.
 */
package com.talvatia.pay.saas.controlview;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.FyKeyboardView;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.translate.I18nUtils;

public class EmailViewCtrl {
    private final View rootView;

    private TextView titleTv;
    private TextView emailEt;
    private TextView emailErrorTv;
    private Button cancelBtn;
    private Button confirmBtn;

    private View.OnClickListener onCancelListener;
    private OnEmailCommitListener onEmailCommitListener;

    /**
     * The root view must already contain titleTv, emailEt, emailErrorTv and keyboardView, which
     * are used without null checks; the cancel and confirm buttons are optional.
     */
    public EmailViewCtrl(View rootView) {
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        titleTv = rootView.findViewById(R.id.titleTv);
        emailEt = rootView.findViewById(R.id.emailEt);
        emailErrorTv = rootView.findViewById(R.id.emailErrorTv);
        cancelBtn = rootView.findViewById(R.id.cancelBtn);
        confirmBtn = rootView.findViewById(R.id.confirmBtn);

        // Keeps the system soft keyboard from opening on focus, so only the embedded keyboard
        // edits the field.
        emailEt.setShowSoftInputOnFocus(false);
        // Puts the layout's own hint through the same span styling as a hint passed to setHint.
        normalizeHint(emailEt.getHint());

        FyKeyboardView keyBoard = rootView.findViewById(R.id.keyboardView);
        // The email input type is written to the config before applyInputType, which applies it.
        keyBoard.getConfig().setInputType(KeyboardConfig.TextInputType.EMAIL);
        keyBoard.applyInputType();
        keyBoard.setSmall(true);
        keyBoard.setConfirmVisible(false);
        keyBoard.setListenerTextView(emailEt, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView bindView, String vStr) {
                super.onKeyboardValueChange(bindView, vStr);
                // The status line is re-evaluated on every change, so its colour follows the text
                // as it is typed.
                showEmailFormatState(vStr);
            }

            @Override
            public void onKeyboardConfirm(String bindStr) {
                super.onKeyboardConfirm(bindStr);
                confirmEmail();
            }
        });

        if (cancelBtn != null) {
            cancelBtn.setText(BaseLanguage.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCancelListener != null) {
                        onCancelListener.onClick(view);
                    }
                }
            });
        }

        if (confirmBtn != null) {
            confirmBtn.setText(I18nUtils.getString(R.string.fa_song_xiao_piao));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmEmail();
                }
            });
        }

        // Starts with the default title and the neutral prompt.
        setTitle(null);
        showEmailFormatState("");
    }

    public EmailViewCtrl setTitle(CharSequence title) {
        // A null or empty title falls back to the default string, and the title is made visible
        // even if the layout hid it.
        titleTv.setText(TextUtils.isEmpty(title) ? I18nUtils.getString(R.string.dian_zi_you_xiang_xiao_piao) : title);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public EmailViewCtrl setConfirmText(CharSequence confirmText) {
        if (confirmBtn != null) {
            confirmBtn.setText(TextUtils.isEmpty(confirmText) ? I18nUtils.getString(R.string.fa_song_xiao_piao) : confirmText);
        }
        return this;
    }

    public EmailViewCtrl setHint(CharSequence hint) {
        // An empty hint is ignored, so the current hint stays in place.
        if (!TextUtils.isEmpty(hint)) {
            normalizeHint(hint);
        }
        return this;
    }

    private void normalizeHint(CharSequence hint) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        SpannableString styledHint = new SpannableString(hint);
        // Covers the whole hint with a normal-style span before it is set on the field.
        styledHint.setSpan(new StyleSpan(Typeface.NORMAL), 0, styledHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailEt.setHint(styledHint);
    }

    public EmailViewCtrl setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public EmailViewCtrl setOnEmailCommitListener(OnEmailCommitListener listener) {
        this.onEmailCommitListener = listener;
        return this;
    }

    /**
     * Clears the text and returns the status line to the neutral prompt, not the red error.
     */
    public void reset() {
        emailEt.setText("");
        showEmailFormatState("");
    }

    private void showEmailFormatState(String email) {
        // Text is trimmed first, so surrounding spaces alone never make a valid address show as an
        // error.
        String thisStr = email == null ? "" : email.trim();
        if (TextUtils.isEmpty(thisStr)) {
            emailErrorTv.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.pst_receipt_sub_text));
            emailErrorTv.setText(I18nUtils.getString(R.string.qing_shu_ru_you_xiang));
        } else if (Patterns.EMAIL_ADDRESS.matcher(thisStr).matches()) {
            emailErrorTv.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.green));
            emailErrorTv.setText("✓");
        } else {
            emailErrorTv.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.red));
            emailErrorTv.setText(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_xiang_ge_shi));
        }
    }

    private void confirmEmail() {
        String thisStr = emailEt.getText().toString().trim();
        // Validation is repeated here rather than read back from the status line; unlike the live
        // check, empty text also shows the red error.
        if (TextUtils.isEmpty(thisStr) || !Patterns.EMAIL_ADDRESS.matcher(thisStr).matches()) {
            emailErrorTv.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.red));
            emailErrorTv.setText(I18nUtils.getString(R.string.qing_shu_ru_zheng_que_de_you_xiang_ge_shi));
            return;
        }
        if (onEmailCommitListener != null) {
            // With no listener set, a valid address is accepted without any further effect.
            onEmailCommitListener.onEmailCommit(thisStr);
        }
    }

    public interface OnEmailCommitListener {
        void onEmailCommit(String email);
    }
}
