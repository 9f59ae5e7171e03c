/*
 * Wraps the item_wipe_zero_option layout, whose root is an AppCompatTextView with no other bound
 * views, so the holder offers only getRoot. inflate builds the view and adds it to a parent if
 * asked, then hands it to bind, which checks for null and casts.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.talvatia.pay.saas.R;

public final class ItemWipeZeroOptionBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemWipeZeroOptionBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWipeZeroOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWipeZeroOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false applies the parent's layout parameters while the result
    // stays the inflated view itself.
    View root = inflater.inflate(R.layout.item_wipe_zero_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWipeZeroOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here.
    return new ItemWipeZeroOptionBinding((AppCompatTextView) rootView);
  }
}
