/*
 * Gives typed access to the cart action sort item layout: a FrameLayout root holding an action
 * name text and a drag handle image. Both inflate overloads create the tree from
 * R.layout.item_layout_cart_action_sort and pass it to bind, which also serves views that already
 * exist. bind finds the two ids in order and returns a holder only when both are present.
 * Otherwise it throws, naming the first absent id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

@SuppressWarnings("all")
public final class ItemLayoutCartActionSortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionNameTv;

  @NonNull
  public final ImageView dragHandleIv;

  private ItemLayoutCartActionSortBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionNameTv, @NonNull ImageView dragHandleIv) {
    this.rootView = rootView;
    this.actionNameTv = actionNameTv;
    this.dragHandleIv = dragHandleIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutCartActionSortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no layout params are created and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutCartActionSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_layout_cart_action_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if actionNameTv is present but dragHandleIv is missing, id holds R.id.dragHandleIv at
   * the break and the exception names it.
   */
  @NonNull
  public static ItemLayoutCartActionSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.actionNameTv;
      TextView actionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (actionNameTv == null) {
        break missingId;
      }

      id = R.id.dragHandleIv;
      ImageView dragHandleIv = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleIv == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemLayoutCartActionSortBinding((FrameLayout) rootView, actionNameTv,
          dragHandleIv);
    }
    // Reached only by a break; the failing id becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
