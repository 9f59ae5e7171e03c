/*
 * Holds the item_wipe_zero_quick layout, whose root is an AppCompatTextView and whose only bound
 * view is that root. The inflate overloads create the view, attach it only when attachToParent is
 * true, and pass it to bind for a null check and cast.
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

public final class ItemWipeZeroQuickBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemWipeZeroQuickBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWipeZeroQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWipeZeroQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wipe_zero_quick, parent, false);
    // Attaching is done here rather than by the inflater so that the returned root is always the
    // inflated view, never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWipeZeroQuickBinding bind(@NonNull View rootView) {
    // Annotations do not stop a null at run time, so this explicit check gives a named
    // NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemWipeZeroQuickBinding((AppCompatTextView) rootView);
  }
}
