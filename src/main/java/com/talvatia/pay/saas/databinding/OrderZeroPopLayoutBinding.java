/*
 * Holds direct references to the root FrameLayout and three required children of one inflated
 * popup layout: a checkbox, a divider and an options container. Both inflate methods create the
 * view tree and pass it to bind. bind finds each child by id in a fixed order and throws
 * NullPointerException naming the first one that is missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class OrderZeroPopLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox zeroAlwaysShowCb;

  @NonNull
  public final View zeroAlwaysShowDivider;

  @NonNull
  public final LinearLayout zeroOptionsLayout;

  private OrderZeroPopLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox zeroAlwaysShowCb, @NonNull View zeroAlwaysShowDivider,
      @NonNull LinearLayout zeroOptionsLayout) {
    this.rootView = rootView;
    this.zeroAlwaysShowCb = zeroAlwaysShowCb;
    this.zeroAlwaysShowDivider = zeroAlwaysShowDivider;
    this.zeroOptionsLayout = zeroOptionsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderZeroPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderZeroPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root, while attaching waits for the next
    // step. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.order_zero_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderZeroPopLayoutBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id on the view
    // that was not found. If all three views exist, the method returns inside the block and never
    // reaches the throw.
    missingId: {
      id = R.id.zeroAlwaysShowCb;
      CheckBox zeroAlwaysShowCb = ViewBindings.findChildViewById(rootView, id);
      if (zeroAlwaysShowCb == null) {
        break missingId;
      }

      id = R.id.zeroAlwaysShowDivider;
      View zeroAlwaysShowDivider = ViewBindings.findChildViewById(rootView, id);
      if (zeroAlwaysShowDivider == null) {
        break missingId;
      }

      id = R.id.zeroOptionsLayout;
      LinearLayout zeroOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (zeroOptionsLayout == null) {
        break missingId;
      }

      return new OrderZeroPopLayoutBinding((FrameLayout) rootView, zeroAlwaysShowCb,
          zeroAlwaysShowDivider, zeroOptionsLayout);
    }
    // Example: with the checkbox present but the divider absent, id is R.id.zeroAlwaysShowDivider,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
