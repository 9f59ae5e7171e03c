/*
 * Typed view references for one titled input row: a title TextView and a value EditText under a
 * LinearLayout root. Both inflate overloads inflate the row and optionally attach it to a parent.
 * They then call bind, which alone builds the binding and fails if either view is missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Holds one typed reference to each view with an id in the item_retail_no_barcode_product_field
 * layout, one titled input row of the no-barcode product dialog.
 */
public final class ItemRetailNoBarcodeProductFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final EditText valueEt;

  /**
   * Private, so every instance comes from bind with both views present.
   */
  private ItemRetailNoBarcodeProductFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTv, @NonNull EditText valueEt) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.valueEt = valueEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRetailNoBarcodeProductFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row has no parent layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRetailNoBarcodeProductFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached in every case; adding to the parent is done separately below.
    View root = inflater.inflate(R.layout.item_retail_no_barcode_product_field, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRetailNoBarcodeProductFieldBinding bind(@NonNull View rootView) {
    // id records which lookup is running so a miss can be reported by name.
    int id;
    missingId: {
      // The title is looked up first; if both views are missing, the error names titleTv.
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.valueEt;
      EditText valueEt = ViewBindings.findChildViewById(rootView, id);
      if (valueEt == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout.
      return new ItemRetailNoBarcodeProductFieldBinding((LinearLayout) rootView, titleTv, valueEt);
    }
    // Only reached after a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
