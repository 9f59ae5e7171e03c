/*
 * A modal alert with optional title, message, checkbox, custom content view and up to two buttons,
 * put together through a nested Builder. The constructor inflates the layout at once, so
 * Builder.create can set texts, visibility and click handlers on the views before onCreate
 * attaches the root view. Any part whose text is empty, or whose view is unset, is hidden. Callers
 * can carry a value of type T on the dialog through setObj and read the checkbox state after a
 * button is pressed.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;

public class AlertDialog<T> extends BaseDialog {

    private Button cancelBtn;
    private Button confirmBtn;
    private TextView titleTv;
    private TextView messageTv;
    private CheckBox alertCheckBox;
    private LinearLayout contentLayout;
    private View rootView;
    /**
     * A value the caller attaches to the dialog for use in its button listeners; the dialog itself
     * never reads it.
     */
    private T obj;

    public void setObj(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    /**
     * 获取复选框是否选中
     *
     * @return true表示选中，false表示未选中
     */
    public boolean isCheckBoxChecked() {
        // Returns false if the layout has no checkbox, as well as when it is unchecked.
        return alertCheckBox != null && alertCheckBox.isChecked();
    }

    /**
     * Views are inflated here rather than in onCreate, so a Builder can configure them before
     * show() is ever called.
     */
    public AlertDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with no parent; the root view is attached later by setContentView in onCreate.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_dialog_layout, null);
        cancelBtn = rootView.findViewById(R.id.cancelBtn);
        confirmBtn = rootView.findViewById(R.id.confirmBtn);
        titleTv = rootView.findViewById(R.id.titleTv);
        messageTv = rootView.findViewById(R.id.messageTv);
        alertCheckBox = rootView.findViewById(R.id.alertCheckBox);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        closeIv = rootView.findViewById(R.id.closeIv);
        // The close icon is hidden by default, and when it is shown a tap simply dismisses the
        // dialog without any listener.
        setShowCloseIv(false);
        if (closeIv != null) {
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }


    /**
     * Only stores settings; nothing touches a dialog until create() or show() is called, and each
     * call builds a new dialog.
     */
    public static class Builder {
        private Context context;

        private CharSequence cancel;
        private CharSequence confirm;
        private DialogInterface.OnClickListener onCancelListener;
        private DialogInterface.OnClickListener onConfirmListener;
        /**
         * -1 means unset, and create applies a gravity only when it is above zero, so a value of 0
         * is never applied.
         */
        private int titleGravity = -1;
        private int msgGravity = -1;
        private CharSequence title;
        private CharSequence message;
        View customView;
        private CharSequence checkBoxText;
        boolean hasInputEdit;

        /**
         * Defaults to false, so a built dialog is not cancelable unless setCancelable(true) is
         * called.
         */
        boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setMessage(CharSequence msg) {
            this.message = msg;
        }

        /**
         * 设置复选框文字
         *
         * @param text 复选框文字，如果为空则隐藏复选框
         */
        public void setCheckBoxText(CharSequence text) {
            this.checkBoxText = text;
        }

        public void setTitleGravity(int gravity) {
            this.titleGravity = gravity;
        }

        public void setMsgGravity(int gravity) {
            this.msgGravity = gravity;
        }

        public void setView(View contentView) {
            this.customView = contentView;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setHasInputEdit(boolean hasInputEdit) {
            this.hasInputEdit = hasInputEdit;
        }

        /**
         * Fields of the new dialog are set directly, since Builder is nested in AlertDialog. Each
         * optional part is hidden when its text is empty or its view unset; for example, with no
         * title and no cancel text, titleTv and cancelBtn are GONE.
         */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            dialog.setCancelable(cancelable);
            dialog.hasInputEdit = hasInputEdit;
            if (TextUtils.isEmpty(title)) {
                dialog.titleTv.setVisibility(View.GONE);
            } else {
                dialog.titleTv.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                dialog.messageTv.setVisibility(View.GONE);
            } else {
                dialog.messageTv.setText(message);
            }
            
            // 设置复选框显示和文字
            if (dialog.alertCheckBox != null) {
                // An empty checkbox text hides the checkbox, and isCheckBoxChecked then reports
                // whatever state it holds, unchecked by default.
                if (TextUtils.isEmpty(checkBoxText)) {
                    dialog.alertCheckBox.setVisibility(View.GONE);
                } else {
                    dialog.alertCheckBox.setVisibility(View.VISIBLE);
                    dialog.alertCheckBox.setText(checkBoxText);
                }
            }
            
            if (titleGravity > 0) {
                dialog.titleTv.setGravity(titleGravity);
            }
            if (msgGravity > 0) {
                dialog.messageTv.setGravity(msgGravity);
            }
            // The custom view fills the width and wraps its height; without one the content area
            // is hidden so it takes no space.
            if (customView != null) {
                dialog.contentLayout.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                dialog.contentLayout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(cancel)) {
                dialog.cancelBtn.setVisibility(View.GONE);
            } else {
                dialog.cancelBtn.setText(cancel);
                dialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button closes the dialog first and then calls the listener
                        // with which = 0.
                        dialog.dismiss();
                        if (onCancelListener != null) {
                            onCancelListener.onClick(dialog, 0);
                        }
                    }
                });
            }

            if (TextUtils.isEmpty(confirm)) {
                dialog.confirmBtn.setVisibility(View.GONE);
            } else {
                dialog.confirmBtn.setText(confirm);
                // The confirm button does not dismiss; the listener gets which = 1 and must call
                // dismiss itself, which lets it keep the dialog open, for example after a failed
                // input check.
                dialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onClick(dialog, 1);
                        }
                    }
                });
            }
            // Only on Android 6.0 (API 23) and lower is a half-transparent black window background
            // set. Any exception here is printed and the dialog is still returned.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.black_tran_50)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return dialog;
        }

        /**
         * An empty or null name hides the cancel button, and the listener is then never used.
         */
        public void setNegativeButton(String cancelBtnName, DialogInterface.OnClickListener listener) {
            this.cancel = cancelBtnName;
            this.onCancelListener = listener;
        }

        public void setPositiveButton(String confirmBtnName, DialogInterface.OnClickListener listener) {
            this.confirm = confirmBtnName;
            this.onConfirmListener = listener;
        }

        /**
         * Builds a new dialog and shows it at once, returning it so the caller can dismiss it or
         * read its checkbox later.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
