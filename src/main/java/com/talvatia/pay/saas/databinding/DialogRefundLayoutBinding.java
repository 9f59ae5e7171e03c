/*
 * Binds the children of the dialog_refund_layout layout to typed, final fields, so callers reach
 * each view without repeated findViewById calls. Callers either go through one of the two inflate
 * methods, which both end in bind, or hand an already inflated root straight to bind. bind looks
 * up all twenty children in a fixed order and records the id of the current lookup. Only when
 * every child is found does it pass them to the private constructor; otherwise it throws, naming
 * the first id that was missing. The resulting object never changes after construction and keeps
 * the inflated root apart from the child whose id is rootView.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.RemarkLayout;

/**
 * Instances come only from bind, since the constructor is private, so a binding that exists always
 * has all twenty children set and none of them null.
 */
public final class DialogRefundLayoutBinding implements ViewBinding {
    /**
     * The inflated top-level view that getRoot returns, kept apart from the public rootView field,
     * which holds a child with the id rootView.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final RelativeLayout amtLayout;

    @NonNull
    public final TextView amtTv;

    @NonNull
    public final CheckBox backStockCb;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ListView payTypeListView;

    @NonNull
    public final CheckBox posRefundCb;

    @NonNull
    public final CheckBox printBackRb;

    @NonNull
    public final LinearLayout printLayout;

    @NonNull
    public final CheckBox printTicketCb;

    @NonNull
    public final ListView productListView;

    @NonNull
    public final RadioButton refundAllRb;

    @NonNull
    public final TextView refundAmtEt;

    @NonNull
    public final TextView refundAmtTv;

    @NonNull
    public final RadioButton refundCustomRb;

    @NonNull
    public final TextView refundTitleTv;

    @NonNull
    public final RadioGroup refundTypeRg;

    @NonNull
    public final RemarkLayout remarkTv;

    /**
     * A descendant found by the id rootView, not the layout root itself; bind finds it with
     * findChildViewById, which searches only below the root.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * Takes the root followed by the children in the same alphabetical order bind looks them up
     * in; bind passes every argument only after its null check has passed.
     */
    private DialogRefundLayoutBinding(@NonNull LinearLayout root,
                                      @NonNull RelativeLayout amtLayout, @NonNull TextView amtTv, @NonNull CheckBox backStockCb,
                                      @NonNull LinearLayout bottomLayout, @NonNull ListView payTypeListView, @NonNull CheckBox posRefundCb,
                                      @NonNull CheckBox printBackRb, @NonNull LinearLayout printLayout, @NonNull CheckBox printTicketCb,
                                      @NonNull ListView productListView, @NonNull RadioButton refundAllRb, @NonNull TextView refundAmtEt,
                                      @NonNull TextView refundAmtTv, @NonNull RadioButton refundCustomRb, @NonNull TextView refundTitleTv,
                                      @NonNull RadioGroup refundTypeRg, @NonNull RemarkLayout remarkTv, @NonNull LinearLayout rootView,
                                      @NonNull TextView titleTv, @NonNull LinearLayout topLayout) {
        this.rootView_ = root;
        this.amtLayout = amtLayout;
        this.amtTv = amtTv;
        this.backStockCb = backStockCb;
        this.bottomLayout = bottomLayout;
        this.payTypeListView = payTypeListView;
        this.posRefundCb = posRefundCb;
        this.printBackRb = printBackRb;
        this.printLayout = printLayout;
        this.printTicketCb = printTicketCb;
        this.productListView = productListView;
        this.refundAllRb = refundAllRb;
        this.refundAmtEt = refundAmtEt;
        this.refundAmtTv = refundAmtTv;
        this.refundCustomRb = refundCustomRb;
        this.refundTitleTv = refundTitleTv;
        this.refundTypeRg = refundTypeRg;
        this.remarkTv = remarkTv;
        // This child field and rootView_ can be two different objects; callers who want the
        // inflated top-level view should use getRoot.
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.topLayout = topLayout;
    }

    /**
     * Part of the ViewBinding contract; the result is the view to hand to setContentView or to a
     * dialog, and it is always the object passed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView_;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container; use the
     * three-argument form when the view will live inside a known ViewGroup.
     */
    @NonNull
    public static DialogRefundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static DialogRefundLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false even when attaching, so LayoutInflater returns
        // the layout's own root rather than the parent; parent is still passed so the root gets
        // layout params from it.
        View root = inflater.inflate(R.layout.dialog_refund_layout, parent, false);
        // Attaching here rather than inside inflate keeps root pointing at the new view, which
        // bind needs as its starting point.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing child surfaces here as the NullPointerException thrown by bind, after the
        // view may already have been added to parent.
        return bind(root);
    }

    /**
     * Expects rootView to be a LinearLayout whose descendants carry all twenty ids, and each found
     * view to have the declared type, or a ClassCastException follows. For example, if
     * payTypeListView is absent, i still holds R.id.payTypeListView when the nesting unwinds, and
     * the exception names that id.
     */
    @NonNull
    public static DialogRefundLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name
        int i = R.id.amtLayout;
        // Lookups run in alphabetical order of the field names, and each one sits inside the
        // success branch of the one before, so the first missing id ends the search.
        RelativeLayout amtLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.amtLayout);
        if (amtLayout != null) {
            i = R.id.amtTv;
            TextView amtTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.amtTv);
            if (amtTv != null) {
                i = R.id.backStockCb;
                CheckBox backStockCb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.backStockCb);
                if (backStockCb != null) {
                    i = R.id.bottomLayout;
                    LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottomLayout);
                    if (bottomLayout != null) {
                        i = R.id.payTypeListView;
                        ListView payTypeListView = (ListView) ViewBindings.findChildViewById(rootView, R.id.payTypeListView);
                        if (payTypeListView != null) {
                            i = R.id.posRefundCb;
                            CheckBox posRefundCb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.posRefundCb);
                            if (posRefundCb != null) {
                                i = R.id.printBackRb;
                                CheckBox printBackRb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.printBackRb);
                                if (printBackRb != null) {
                                    i = R.id.printLayout;
                                    LinearLayout printLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.printLayout);
                                    if (printLayout != null) {
                                        i = R.id.printTicketCb;
                                        CheckBox printTicketCb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.printTicketCb);
                                        if (printTicketCb != null) {
                                            i = R.id.productListView;
                                            ListView productListView = (ListView) ViewBindings.findChildViewById(rootView, R.id.productListView);
                                            if (productListView != null) {
                                                i = R.id.refundAllRb;
                                                RadioButton refundAllRb = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.refundAllRb);
                                                if (refundAllRb != null) {
                                                    i = R.id.refundAmtEt;
                                                    TextView refundAmtEt = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundAmtEt);
                                                    if (refundAmtEt != null) {
                                                        i = R.id.refundAmtTv;
                                                        TextView refundAmtTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundAmtTv);
                                                        if (refundAmtTv != null) {
                                                            i = R.id.refundCustomRb;
                                                            RadioButton refundCustomRb = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.refundCustomRb);
                                                            if (refundCustomRb != null) {
                                                                i = R.id.refundTitleTv;
                                                                TextView refundTitleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundTitleTv);
                                                                if (refundTitleTv != null) {
                                                                    i = R.id.refundTypeRg;
                                                                    RadioGroup refundTypeRg = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.refundTypeRg);
                                                                    if (refundTypeRg != null) {
                                                                        i = R.id.remarkTv;
                                                                        RemarkLayout remarkTv = (RemarkLayout) ViewBindings.findChildViewById(rootView, R.id.remarkTv);
                                                                        if (remarkTv != null) {
                                                                            // Looks up the child with id rootView; because
                                                                            // findChildViewById skips the view it is given, this
                                                                            // id must belong to a descendant and cannot be the
                                                                            // root's own id.
                                                                            i = R.id.rootView;
                                                                            LinearLayout rootViewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rootView);
                                                                            if (rootViewLayout != null) {
                                                                                i = R.id.titleTv;
                                                                                TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTv);
                                                                                if (titleTv != null) {
                                                                                    i = R.id.topLayout;
                                                                                    LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.topLayout);
                                                                                    if (topLayout != null) {
                                                                                        // The cast of the root to LinearLayout happens only
                                                                                        // here, after every child has been found, so a wrong
                                                                                        // root type shows up only once all ids are present.
                                                                                        return new DialogRefundLayoutBinding((LinearLayout) rootView, amtLayout, amtTv, backStockCb, bottomLayout, payTypeListView, posRefundCb, printBackRb, printLayout, printTicketCb, productListView, refundAllRb, refundAmtEt, refundAmtTv, refundCustomRb, refundTitleTv, refundTypeRg, remarkTv, rootViewLayout, titleTv, topLayout);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns i into a readable
        // name of the form package:id/entry, for example ending in id/amtLayout when the first
        // lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
