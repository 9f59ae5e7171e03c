/*
 * Wraps the dialog_octopus_instant_discount layout in an object whose final fields hold its
 * LinearLayout root, a confirm Button and four TextViews. The inflate overloads build the view
 * tree and pass it to bind. bind checks the five children by ID one after another and either
 * builds the object or throws, naming the first absent ID.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogOctopusInstantDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView octopusDiscountAmountTv;

  @NonNull
  public final TextView octopusSchemeNameTv;

  @NonNull
  public final TextView octopusTotalAmountTv;

  @NonNull
  public final TextView octopusTransactionValueTv;

  /**
   * This is private, and bind calls it only after all five lookups succeeded. Four arguments share
   * the TextView type, so swapping two of them here or in bind would still compile and put text in
   * the wrong view.
   */
  private DialogOctopusInstantDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmBtn, @NonNull TextView octopusDiscountAmountTv,
      @NonNull TextView octopusSchemeNameTv, @NonNull TextView octopusTotalAmountTv,
      @NonNull TextView octopusTransactionValueTv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.octopusDiscountAmountTv = octopusDiscountAmountTv;
    this.octopusSchemeNameTv = octopusSchemeNameTv;
    this.octopusTotalAmountTv = octopusTotalAmountTv;
    this.octopusTransactionValueTv = octopusTransactionValueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOctopusInstantDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOctopusInstantDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here. Attaching happens in
    // the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_octopus_instant_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOctopusInstantDiscountBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is updated before each search, so a break leaves it on the failed view. A layout missing
    // only octopusTotalAmountTv reports that ID after three successful lookups.
    missingId: {
      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.octopusDiscountAmountTv;
      TextView octopusDiscountAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (octopusDiscountAmountTv == null) {
        break missingId;
      }

      id = R.id.octopusSchemeNameTv;
      TextView octopusSchemeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (octopusSchemeNameTv == null) {
        break missingId;
      }

      id = R.id.octopusTotalAmountTv;
      TextView octopusTotalAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (octopusTotalAmountTv == null) {
        break missingId;
      }

      id = R.id.octopusTransactionValueTv;
      TextView octopusTransactionValueTv = ViewBindings.findChildViewById(rootView, id);
      if (octopusTransactionValueTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, not with the
      // missing-view error.
      return new DialogOctopusInstantDiscountBinding((LinearLayout) rootView, confirmBtn,
          octopusDiscountAmountTv, octopusSchemeNameTv, octopusTotalAmountTv,
          octopusTransactionValueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than returning null, so callers always get a fully
    // filled binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
