/*
 * Base dialog whose view is built in code: onCreate makes a DialogForm with the subclass title,
 * lets the subclass fill it, then shows its root. Every construction path sets hasInputEdit, and
 * the no-argument constructor takes the current Activity as its Context.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;

import com.talvatia.pay.saas.ActivityManager;

/**
 * 界面由 DialogForm 代码构建的弹框；无 Context 的构造使用当前 Activity
 */
public abstract class FormDialog extends BaseDialog {

    /**
     * Null until onCreate runs, so subclasses should only use it from buildForm or later.
     */
    protected DialogForm form;

    public FormDialog() {
        this(ActivityManager.getInstance().getCurrentActivity());
    }

    public FormDialog(Context context) {
        super(context);
        hasInputEdit = true;
    }

    public FormDialog(Context context, int themeResId) {
        super(context, themeResId);
        hasInputEdit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new DialogForm(getContext(), getTitle());
        // The form is filled before it becomes the content view, so subclasses only add widgets
        // and never set the view themselves.
        buildForm(form);
        setContentView(form.root);
    }

    protected abstract CharSequence getTitle();

    protected abstract void buildForm(DialogForm form);
}
