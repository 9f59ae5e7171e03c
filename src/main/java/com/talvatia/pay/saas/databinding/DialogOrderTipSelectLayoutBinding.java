/*
 * Binds the order tip selection dialog layout to typed, non-null view fields. The inflate
 * overloads turn the layout resource into a view tree and pass it to bind. bind finds each
 * required child in a fixed order and fails with a NullPointerException naming the first id that
 * is absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.google.android.flexbox.FlexboxLayout;

public final class DialogOrderTipSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final LinearLayout currentTipLy;

  @NonNull
  public final TextView currentTipTv;

  @NonNull
  public final TextView editText;

  /**
   * Same object as rootView; bind takes it from the root by a cast, not by an id lookup.
   */
  @NonNull
  public final LinearLayout fullView;

  @NonNull
  public final LinearLayout inputLy;

  @NonNull
  public final NumKeyboardView numKeyboardView;

  @NonNull
  public final FlexboxLayout tipSelectRg;

  @NonNull
  public final TextView titleTv;

  private DialogOrderTipSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull LinearLayout currentTipLy,
      @NonNull TextView currentTipTv, @NonNull TextView editText, @NonNull LinearLayout fullView,
      @NonNull LinearLayout inputLy, @NonNull NumKeyboardView numKeyboardView,
      @NonNull FlexboxLayout tipSelectRg, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.currentTipLy = currentTipLy;
    this.currentTipTv = currentTipTv;
    this.editText = editText;
    this.fullView = fullView;
    this.inputLy = inputLy;
    this.numKeyboardView = numKeyboardView;
    this.tipSelectRg = tipSelectRg;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderTipSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderTipSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that bind always receives the inflated root; the
    // parent is passed only so the inflater can make layout params for it.
    View root = inflater.inflate(R.layout.dialog_order_tip_select_layout, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderTipSelectLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so that breaking out leaves it naming the missing view for the
    // message below.
    missingId: {
      id = R.id.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.currentTipLy;
      LinearLayout currentTipLy = ViewBindings.findChildViewById(rootView, id);
      if (currentTipLy == null) {
        break missingId;
      }

      id = R.id.currentTipTv;
      TextView currentTipTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTipTv == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      LinearLayout fullView = (LinearLayout) rootView;

      id = R.id.inputLy;
      LinearLayout inputLy = ViewBindings.findChildViewById(rootView, id);
      if (inputLy == null) {
        break missingId;
      }

      id = R.id.numKeyboardView;
      NumKeyboardView numKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyboardView == null) {
        break missingId;
      }

      id = R.id.tipSelectRg;
      FlexboxLayout tipSelectRg = ViewBindings.findChildViewById(rootView, id);
      if (tipSelectRg == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all 8 child lookups succeeded.
      return new DialogOrderTipSelectLayoutBinding((LinearLayout) rootView, bottomLayout,
          currentTipLy, currentTipTv, editText, fullView, inputLy, numKeyboardView, tipSelectRg,
          titleTv);
    }
    // For example, a layout without editText passes the first three lookups, then breaks with id
    // equal to R.id.editText, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
