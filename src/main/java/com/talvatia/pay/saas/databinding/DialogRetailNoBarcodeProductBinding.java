/*
 * Binds the children of the dialog_retail_no_barcode_product layout to typed fields. Ten of those
 * fields are nested ItemRetailNoBarcodeProductFieldBinding objects built from included views, and
 * the rest are plain views. Both inflate methods funnel into bind. bind walks the ids in a fixed
 * order, binding each included view as soon as it is found, and calls the private constructor only
 * when every lookup succeeded. If any lookup fails, it throws with the name of the id that failed.
 * Unlike a separate rootView child, the rootView field here is the inflated root itself.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Instances come only from bind, so every field, including each nested field binding, is set once
 * and is never null afterwards.
 */
public final class DialogRetailNoBarcodeProductBinding implements ViewBinding {
    /**
     * The inflated top-level LinearLayout returned by getRoot; bind stores the same object in the
     * public rootView field.
     */
    @NonNull
    private final LinearLayout rootView_;

    /**
     * Each ...Field member is a nested binding built by calling bind on the view found by that id,
     * so the field's inner views are reached through it, for example nameField's own children.
     */
    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding barcodeField;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding countField;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding memberPriceField;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding nameField;

    @NonNull
    public final CheckBox outBuyCb;

    @NonNull
    public final LinearLayout outBuyLl;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding priceField;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding purchasePriceField;

    /**
     * Not looked up by id: bind passes the cast root here, so rootView and getRoot() give the same
     * object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout scrollContent;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding sortField;

    @NonNull
    public final CheckBox syncMemberPriceCb;

    @NonNull
    public final LinearLayout syncMemberPriceLl;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding typeField;

    @NonNull
    public final ItemRetailNoBarcodeProductFieldBinding unitField;

    @NonNull
    public final CheckBox weightCb;

    @NonNull
    public final LinearLayout weightLl;

    /**
     * Parameters follow the alphabetical order of bind's lookups, with root placed first; bind
     * passes the same LinearLayout for root and rootView.
     */
    private DialogRetailNoBarcodeProductBinding(@NonNull LinearLayout root, @NonNull ItemRetailNoBarcodeProductFieldBinding barcodeField, @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull LinearLayout contentView, @NonNull ItemRetailNoBarcodeProductFieldBinding countField, @NonNull ItemRetailNoBarcodeProductFieldBinding memberPriceField, @NonNull ItemRetailNoBarcodeProductFieldBinding nameField, @NonNull CheckBox outBuyCb, @NonNull LinearLayout outBuyLl, @NonNull ItemRetailNoBarcodeProductFieldBinding priceField, @NonNull ItemRetailNoBarcodeProductFieldBinding purchasePriceField, @NonNull LinearLayout rootView, @NonNull LinearLayout scrollContent, @NonNull ItemRetailNoBarcodeProductFieldBinding sortField, @NonNull CheckBox syncMemberPriceCb, @NonNull LinearLayout syncMemberPriceLl, @NonNull TextView titleTv, @NonNull ItemRetailNoBarcodeProductFieldBinding typeField, @NonNull ItemRetailNoBarcodeProductFieldBinding unitField, @NonNull CheckBox weightCb, @NonNull LinearLayout weightLl) {
        this.rootView_ = root;
        this.barcodeField = barcodeField;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.contentView = contentView;
        this.countField = countField;
        this.memberPriceField = memberPriceField;
        this.nameField = nameField;
        this.outBuyCb = outBuyCb;
        this.outBuyLl = outBuyLl;
        this.priceField = priceField;
        this.purchasePriceField = purchasePriceField;
        // Same reference as rootView_; there is no separate child with this role in this binding.
        this.rootView = rootView;
        this.scrollContent = scrollContent;
        this.sortField = sortField;
        this.syncMemberPriceCb = syncMemberPriceCb;
        this.syncMemberPriceLl = syncMemberPriceLl;
        this.titleTv = titleTv;
        this.typeField = typeField;
        this.unitField = unitField;
        this.weightCb = weightCb;
        this.weightLl = weightLl;
    }

    /**
     * Fulfils the ViewBinding contract, returning the object given to bind, cast to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView_;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from any container; this suits
     * a dialog that sets its content view from getRoot.
     */
    @NonNull
    public static DialogRetailNoBarcodeProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static DialogRetailNoBarcodeProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root rather than parent, which
        // bind needs; parent is still supplied so the root gets matching layout params.
        View root = inflater.inflate(R.layout.dialog_retail_no_barcode_product, parent, false);
        // Attaching by hand after inflating gives the same tree as attaching during inflation,
        // while keeping a handle on the new root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a LinearLayout root whose descendants carry all nineteen ids with the declared
     * types. For example, if unitField is missing, the preceding lookups and nested binds all run,
     * i ends as R.id.unitField, and the exception names that id.
     */
    @NonNull
    public static DialogRetailNoBarcodeProductBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name
        int i = R.id.barcodeField;
        // Included layouts are first found as a plain View, because their type comes from the
        // included layout, and only then wrapped by the nested binding's bind.
        View barcodeFieldView = ViewBindings.findChildViewById(rootView, R.id.barcodeField);
        if (barcodeFieldView != null) {
            // Runs before the next lookup, so a failure inside the nested binding surfaces from
            // here, before any later ids are checked.
            ItemRetailNoBarcodeProductFieldBinding barcodeField = ItemRetailNoBarcodeProductFieldBinding.bind(barcodeFieldView);
            i = R.id.cancelBtn;
            TextView cancelBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.cancelBtn);
            if (cancelBtn != null) {
                i = R.id.confirmBtn;
                TextView confirmBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.confirmBtn);
                if (confirmBtn != null) {
                    i = R.id.contentView;
                    LinearLayout contentView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contentView);
                    if (contentView != null) {
                        i = R.id.countField;
                        View countFieldView = ViewBindings.findChildViewById(rootView, R.id.countField);
                        if (countFieldView != null) {
                            ItemRetailNoBarcodeProductFieldBinding countField = ItemRetailNoBarcodeProductFieldBinding.bind(countFieldView);
                            i = R.id.memberPriceField;
                            View memberPriceFieldView = ViewBindings.findChildViewById(rootView, R.id.memberPriceField);
                            if (memberPriceFieldView != null) {
                                ItemRetailNoBarcodeProductFieldBinding memberPriceField = ItemRetailNoBarcodeProductFieldBinding.bind(memberPriceFieldView);
                                i = R.id.nameField;
                                View nameFieldView = ViewBindings.findChildViewById(rootView, R.id.nameField);
                                if (nameFieldView != null) {
                                    ItemRetailNoBarcodeProductFieldBinding nameField = ItemRetailNoBarcodeProductFieldBinding.bind(nameFieldView);
                                    i = R.id.outBuyCb;
                                    CheckBox outBuyCb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.outBuyCb);
                                    if (outBuyCb != null) {
                                        i = R.id.outBuyLl;
                                        LinearLayout outBuyLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.outBuyLl);
                                        if (outBuyLl != null) {
                                            i = R.id.priceField;
                                            View priceFieldView = ViewBindings.findChildViewById(rootView, R.id.priceField);
                                            if (priceFieldView != null) {
                                                ItemRetailNoBarcodeProductFieldBinding priceField = ItemRetailNoBarcodeProductFieldBinding.bind(priceFieldView);
                                                i = R.id.purchasePriceField;
                                                View purchasePriceFieldView = ViewBindings.findChildViewById(rootView, R.id.purchasePriceField);
                                                if (purchasePriceFieldView != null) {
                                                    ItemRetailNoBarcodeProductFieldBinding purchasePriceField = ItemRetailNoBarcodeProductFieldBinding.bind(purchasePriceFieldView);
                                                    // The root is cast here, midway through the lookups,
                                                    // so a root that is not a LinearLayout fails with
                                                    // ClassCastException before the ids after
                                                    // purchasePriceField are checked.
                                                    LinearLayout rootLayout = (LinearLayout) rootView;
                                                    // i is not changed for the root cast above, since a
                                                    // failed cast throws its own exception rather than
                                                    // falling through to the missing-view message.
                                                    i = R.id.scrollContent;
                                                    LinearLayout scrollContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.scrollContent);
                                                    if (scrollContent != null) {
                                                        i = R.id.sortField;
                                                        View sortFieldView = ViewBindings.findChildViewById(rootView, R.id.sortField);
                                                        if (sortFieldView != null) {
                                                            ItemRetailNoBarcodeProductFieldBinding sortField = ItemRetailNoBarcodeProductFieldBinding.bind(sortFieldView);
                                                            i = R.id.syncMemberPriceCb;
                                                            CheckBox syncMemberPriceCb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.syncMemberPriceCb);
                                                            if (syncMemberPriceCb != null) {
                                                                i = R.id.syncMemberPriceLl;
                                                                LinearLayout syncMemberPriceLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.syncMemberPriceLl);
                                                                if (syncMemberPriceLl != null) {
                                                                    i = R.id.titleTv;
                                                                    TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTv);
                                                                    if (titleTv != null) {
                                                                        i = R.id.typeField;
                                                                        View typeFieldView = ViewBindings.findChildViewById(rootView, R.id.typeField);
                                                                        if (typeFieldView != null) {
                                                                            ItemRetailNoBarcodeProductFieldBinding typeField = ItemRetailNoBarcodeProductFieldBinding.bind(typeFieldView);
                                                                            i = R.id.unitField;
                                                                            View unitFieldView = ViewBindings.findChildViewById(rootView, R.id.unitField);
                                                                            if (unitFieldView != null) {
                                                                                ItemRetailNoBarcodeProductFieldBinding unitField = ItemRetailNoBarcodeProductFieldBinding.bind(unitFieldView);
                                                                                i = R.id.weightCb;
                                                                                CheckBox weightCb = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.weightCb);
                                                                                if (weightCb != null) {
                                                                                    i = R.id.weightLl;
                                                                                    LinearLayout weightLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.weightLl);
                                                                                    if (weightLl != null) {
                                                                                        // rootLayout fills both the root and the rootView
                                                                                        // parameters, which is why the two fields share one
                                                                                        // object.
                                                                                        return new DialogRetailNoBarcodeProductBinding(rootLayout, barcodeField, cancelBtn, confirmBtn, contentView, countField, memberPriceField, nameField, outBuyCb, outBuyLl, priceField, purchasePriceField, rootLayout, scrollContent, sortField, syncMemberPriceCb, syncMemberPriceLl, titleTv, typeField, unitField, weightCb, weightLl);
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
        // Reached only when a lookup returned null; the message gives the resource name of i, for
        // example ending in id/barcodeField when the very first lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
