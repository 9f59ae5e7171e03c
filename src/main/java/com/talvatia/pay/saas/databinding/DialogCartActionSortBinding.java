/*
 * Binds the views of layout dialog_cart_action_sort to typed final fields. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up five children by id in a fixed
 * order. It then either builds the binding around the root or throws NullPointerException naming
 * the first id it could not find.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * The private constructor is reached only from bind, and bind calls it only after every lookup has
 * returned a view, so no field of an instance is ever null.
 */
public final class DialogCartActionSortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton openDeskRb;

  @NonNull
  public final RadioButton orderRb;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final RadioGroup sortTypeRg;

  private DialogCartActionSortBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton openDeskRb, @NonNull RadioButton orderRb, @NonNull TextView resetTv,
      @NonNull RecyclerView sortRecyclerView, @NonNull RadioGroup sortTypeRg) {
    this.rootView = rootView;
    this.openDeskRb = openDeskRb;
    this.orderRb = orderRb;
    this.resetTv = resetTv;
    this.sortRecyclerView = sortRecyclerView;
    this.sortTypeRg = sortTypeRg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCartActionSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCartActionSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root, not the parent; the parent still
    // supplies layout params, and the addView below attaches the root by hand. With attachToParent
    // true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cart_action_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCartActionSortBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported after the block.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so on a break id holds exactly the id that
      // failed; if orderRb is absent, the message names R.id.orderRb and the last three views are
      // never looked up.
      id = R.id.openDeskRb;
      RadioButton openDeskRb = ViewBindings.findChildViewById(rootView, id);
      if (openDeskRb == null) {
        break missingId;
      }

      id = R.id.orderRb;
      RadioButton orderRb = ViewBindings.findChildViewById(rootView, id);
      if (orderRb == null) {
        break missingId;
      }

      id = R.id.resetTv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.sortRecyclerView;
      RecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.sortTypeRg;
      RadioGroup sortTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeRg == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; any other root type fails here with
      // ClassCastException, and only after all five children were found.
      return new DialogCartActionSortBinding((FrameLayout) rootView, openDeskRb, orderRb, resetTv,
          sortRecyclerView, sortTypeRg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
