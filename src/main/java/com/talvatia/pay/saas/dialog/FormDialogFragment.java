/*
 * DialogFragment counterpart of FormDialog: onCreateView makes a DialogForm and returns its root,
 * and initView then lets the subclass fill it. The returned layout id is 0, since no layout
 * resource is inflated.
 */
package com.talvatia.pay.saas.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面由 DialogForm 代码构建的 DialogFragment
 */
public abstract class FormDialogFragment extends BaseDialogFragment {

    protected DialogForm form;

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super result is discarded; the form root is returned in its place.
        super.onCreateView(inflater, container, savedInstanceState);
        form = new DialogForm(requireContext(), getTitle());
        return form.root;
    }

    @Override
    protected void initView() {
        // Relies on initView running after onCreateView, because form is created there.
        buildForm(form);
    }

    protected abstract CharSequence getTitle();

    protected abstract void buildForm(DialogForm form);
}
