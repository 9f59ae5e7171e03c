/*
 * Binds the views of the invoice split dialog layout to typed fields, including a nested binding
 * for an included index layout. Both inflate methods end in bind, which finds each required view
 * by id under the root and stops at the first one missing. The included layout's root is found
 * like any other view and then passed to that layout's own bind, and the resulting binding object
 * is stored rather than the raw view. A binding is built only after all lookups succeed, and the
 * root must be a ConstraintLayout.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogInvoiceSplitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * These fields carry no NonNull annotation, yet bind passes a non-null value for each one.
     */
    public final TextView cancelBtn;

    public final ImageView closeIv;

    public final TextView confirmBtn;

    public final LinearLayout invoiceSplitAdd;

    public final TextView invoiceSplitAddLabel;

    public final LinearLayout invoiceSplitPanel;

    public final RecyclerView invoiceSplitPreview;

    public final TextView invoiceSplitSummary;

    /**
     * Holds the binding of the included index layout, not a view, so its children are reached
     * through this object's own fields.
     */
    public final ViewInvoiceSplitIndexBinding invoiceSplitSummaryIndex;

    public final TextView invoiceSplitTitle;

    private DialogInvoiceSplitBinding(
            @NonNull ConstraintLayout rootView,
            TextView cancelBtn,
            ImageView closeIv,
            TextView confirmBtn,
            LinearLayout invoiceSplitAdd,
            TextView invoiceSplitAddLabel,
            LinearLayout invoiceSplitPanel,
            RecyclerView invoiceSplitPreview,
            TextView invoiceSplitSummary,
            ViewInvoiceSplitIndexBinding invoiceSplitSummaryIndex,
            TextView invoiceSplitTitle
    ) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.closeIv = closeIv;
        this.confirmBtn = confirmBtn;
        this.invoiceSplitAdd = invoiceSplitAdd;
        this.invoiceSplitAddLabel = invoiceSplitAddLabel;
        this.invoiceSplitPanel = invoiceSplitPanel;
        this.invoiceSplitPreview = invoiceSplitPreview;
        this.invoiceSplitSummary = invoiceSplitSummary;
        this.invoiceSplitSummaryIndex = invoiceSplitSummaryIndex;
        this.invoiceSplitTitle = invoiceSplitTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInvoiceSplitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInvoiceSplitBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The false argument keeps the returned view as the inflated root rather than the parent,
        // which is what bind must search and cast.
        View root = inflater.inflate(R.layout.dialog_invoice_split, parent, false);
        // parent must be non-null when attachToParent is true, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInvoiceSplitBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id naming that view, which skips the return and
        // leads to the exception below.
        missingId: {
            id = R.id.cancelBtn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.invoiceSplitAdd;
            LinearLayout invoiceSplitAdd = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitAdd == null) {
                break missingId;
            }

            id = R.id.invoiceSplitAddLabel;
            TextView invoiceSplitAddLabel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitAddLabel == null) {
                break missingId;
            }

            id = R.id.invoiceSplitPanel;
            LinearLayout invoiceSplitPanel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitPanel == null) {
                break missingId;
            }

            id = R.id.invoiceSplitPreview;
            RecyclerView invoiceSplitPreview = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitPreview == null) {
                break missingId;
            }

            id = R.id.invoiceSplitSummary;
            TextView invoiceSplitSummary = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitSummary == null) {
                break missingId;
            }

            id = R.id.invoiceSplitSummaryIndex;
            // Looked up as a plain View because it is only a handle for the included layout's
            // root; the null check here covers only its presence, not its contents.
            View invoiceSplitSummaryIndex = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitSummaryIndex == null) {
                break missingId;
            }
            // The nested bind runs before invoiceSplitTitle is looked up, so a failure inside the
            // included layout surfaces before a missing title would.
            ViewInvoiceSplitIndexBinding vIdx = ViewInvoiceSplitIndexBinding.bind(invoiceSplitSummaryIndex);

            id = R.id.invoiceSplitTitle;
            TextView invoiceSplitTitle = ViewBindings.findChildViewById(rootView, id);
            if (invoiceSplitTitle == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout comes after all lookups, so a root of another type
            // throws ClassCastException only when every required view was found.
            return new DialogInvoiceSplitBinding(
                    (ConstraintLayout) rootView,
                    cancelBtn,
                    closeIv,
                    confirmBtn,
                    invoiceSplitAdd,
                    invoiceSplitAddLabel,
                    invoiceSplitPanel,
                    invoiceSplitPreview,
                    invoiceSplitSummary,
                    vIdx,
                    invoiceSplitTitle);
        }
        // Runs only after a break, turning the last id tried into its resource name for the error
        // message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
