/*
 * Binds the product limit verification dialog layout, a LinearLayout root holding five text views
 * that are looked up by id. fullView is not looked up: it is the root itself, so fullView and
 * getRoot return the same object. bind checks each child in turn and builds the binding only when
 * all are present. Otherwise it throws, naming the first missing one.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Built only through bind, so all six public fields are non-null.
 */
public final class DialogProductLimitVerityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView birthLimitTv;

  /**
   * Same LinearLayout as rootView, set from the cast in bind rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout fullView;

  @NonNull
  public final TextView productNameTv;

  /**
   * rejectBtn and verifiedBtn are typed as TextView, so callers get only TextView methods on them
   * without a further cast.
   */
  @NonNull
  public final TextView rejectBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView verifiedBtn;

  private DialogProductLimitVerityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView birthLimitTv, @NonNull LinearLayout fullView,
      @NonNull TextView productNameTv, @NonNull TextView rejectBtn, @NonNull TextView titleTv,
      @NonNull TextView verifiedBtn) {
    this.rootView = rootView;
    this.birthLimitTv = birthLimitTv;
    this.fullView = fullView;
    this.productNameTv = productNameTv;
    this.rejectBtn = rejectBtn;
    this.titleTv = titleTv;
    this.verifiedBtn = verifiedBtn;
  }

  /**
   * Returns the root LinearLayout, the same object held in fullView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductLimitVerityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductLimitVerityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so bind gets the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.dialog_product_limit_verity_layout, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, otherwise the cast below throws ClassCastException; a missing
   * child id throws NullPointerException.
   */
  @NonNull
  public static DialogProductLimitVerityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Leaving this block by break skips the return, with id holding the id of the first view not
    // found.
    missingId: {
      id = R.id.birthLimitTv;
      TextView birthLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (birthLimitTv == null) {
        break missingId;
      }

      // This cast runs after only birthLimitTv has been checked, so a root of another type throws
      // ClassCastException here before productNameTv and the later views are examined.
      LinearLayout fullView = (LinearLayout) rootView;

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      TextView rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.verifiedBtn;
      TextView verifiedBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBtn == null) {
        break missingId;
      }

      return new DialogProductLimitVerityLayoutBinding((LinearLayout) rootView, birthLimitTv,
          fullView, productNameTv, rejectBtn, titleTv, verifiedBtn);
    }
    // getResourceName turns the missing id into its package:type/name form; for example, a missing
    // verifiedBtn yields a message ending in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
