/*
 * Binds a layout with a LinearLayout root and one required RecyclerView child,
 * homeFeeRecyclerView. Either inflate overload produces the view tree and passes it to bind. bind
 * locates the child, casts the root and returns the binding, so callers receive both views ready
 * to use or get an exception before any binding exists.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewPresentationFeeDetailHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView homeFeeRecyclerView;

    private ViewPresentationFeeDetailHomeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView homeFeeRecyclerView) {
        this.rootView = rootView;
        this.homeFeeRecyclerView = homeFeeRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPresentationFeeDetailHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPresentationFeeDetailHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps layout parameters from parent while leaving the
        // caller's flag in control; a true flag with a null parent fails at addView with
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_presentation_fee_detail_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPresentationFeeDetailHomeBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            id = R.id.homeFeeRecyclerView;
            RecyclerView homeFeeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (homeFeeRecyclerView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ViewPresentationFeeDetailHomeBinding((LinearLayout) rootView, homeFeeRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
