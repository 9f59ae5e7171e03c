/*
 * Wraps a layout whose root is a FrameLayout with no separately referenced children, so the
 * binding exposes only getRoot. inflate creates the tree, and bind checks it for null and casts
 * it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvatia.pay.saas.R;

public final class ViewPstPaySuccessIconBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ViewPstPaySuccessIconBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPstPaySuccessIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPstPaySuccessIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand only when requested, so a null parent is accepted
        // unless attachToParent is true.
        View root = inflater.inflate(R.layout.view_pst_pay_success_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPstPaySuccessIconBinding bind(@NonNull View rootView) {
        // The explicit null check throws a NullPointerException labelled rootView; after it, the
        // cast throws ClassCastException if the root is not a FrameLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewPstPaySuccessIconBinding((FrameLayout) rootView);
}
}
