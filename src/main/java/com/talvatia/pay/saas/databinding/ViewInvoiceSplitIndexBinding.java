/*
 * Wraps a layout whose root is a single TextView, so callers can inflate it or attach to an
 * existing instance and get that TextView back through getRoot. Both inflate overloads lead into
 * bind, which only checks for null and casts, since there are no child views to look up.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvatia.pay.saas.R;

public final class ViewInvoiceSplitIndexBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ViewInvoiceSplitIndexBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInvoiceSplitIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewInvoiceSplitIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that parent still supplies layout parameters, then
        // adds the view by hand; passing true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_invoice_split_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewInvoiceSplitIndexBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewInvoiceSplitIndexBinding((TextView) rootView);
}
}
