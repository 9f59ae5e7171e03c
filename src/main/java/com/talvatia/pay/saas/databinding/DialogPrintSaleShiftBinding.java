/*
 * Binds the sale shift print dialog layout, a ConstraintLayout root with seven named children: a
 * frame layout, two check boxes, a radio group, two radio buttons and a title text view. Both
 * inflate overloads end in bind, which looks each child up by id and builds the binding only if
 * all seven exist. Otherwise it throws, naming the first one missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Instances come only from bind, so every field has already been found in the view tree.
 */
public final class DialogPrintSaleShiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a lookup that bind has already
   * checked, so none is null.
   */
  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final CheckBox cbPrintFree;

  @NonNull
  public final CheckBox cbPrintRefund;

  @NonNull
  public final RadioGroup jbTypeRg;

  @NonNull
  public final RadioButton skCb;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RadioButton yxCb;

  private DialogPrintSaleShiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull CheckBox cbPrintFree,
      @NonNull CheckBox cbPrintRefund, @NonNull RadioGroup jbTypeRg, @NonNull RadioButton skCb,
      @NonNull TextView titleTv, @NonNull RadioButton yxCb) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cbPrintFree = cbPrintFree;
    this.cbPrintRefund = cbPrintRefund;
    this.jbTypeRg = jbTypeRg;
    this.skCb = skCb;
    this.titleTv = titleTv;
    this.yxCb = yxCb;
  }

  /**
   * Returns the ConstraintLayout that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until the caller attaches
   * it.
   */
  @NonNull
  public static DialogPrintSaleShiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintSaleShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind receives the layout's own root instead of
    // the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.dialog_print_sale_shift, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; any other type fails with ClassCastException at the
   * constructor call, after all lookups succeed.
   */
  @NonNull
  public static DialogPrintSaleShiftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // The first missing view in the listed order ends the search; for example, if skCb is missing,
    // the message names skCb, and titleTv and yxCb are never looked up.
    missingId: {
      id = R.id.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cbPrintFree;
      CheckBox cbPrintFree = ViewBindings.findChildViewById(rootView, id);
      if (cbPrintFree == null) {
        break missingId;
      }

      id = R.id.cbPrintRefund;
      CheckBox cbPrintRefund = ViewBindings.findChildViewById(rootView, id);
      if (cbPrintRefund == null) {
        break missingId;
      }

      id = R.id.jbTypeRg;
      RadioGroup jbTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (jbTypeRg == null) {
        break missingId;
      }

      id = R.id.skCb;
      RadioButton skCb = ViewBindings.findChildViewById(rootView, id);
      if (skCb == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.yxCb;
      RadioButton yxCb = ViewBindings.findChildViewById(rootView, id);
      if (yxCb == null) {
        break missingId;
      }

      return new DialogPrintSaleShiftBinding((ConstraintLayout) rootView, bottomLayout, cbPrintFree,
          cbPrintRefund, jbTypeRg, skCb, titleTv, yxCb);
    }
    // Reached only through a break, with id still holding the missing view's id, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
