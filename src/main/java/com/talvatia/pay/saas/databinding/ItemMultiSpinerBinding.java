/*
 * Binds the item_multi_spiner layout's views to typed fields, so callers need no findViewById
 * calls of their own. Either inflate overload inflates the layout and hands its root to bind. A
 * caller that already holds an inflated root can call bind directly. bind looks up each required
 * child by id before building the binding.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ListViewForScrollView;

/**
 * A view binding class for the layout R.layout.item_multi_spiner
 */
public final class ItemMultiSpinerBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind also stores this same object in multidropRl.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox mulDropCb;

  @NonNull
  public final TextView mulDropTextView;

  @NonNull
  public final LinearLayout multidropRl;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RelativeLayout rightIv;

  @NonNull
  public final ListViewForScrollView secondListView;

  private ItemMultiSpinerBinding(@NonNull LinearLayout rootView, @NonNull CheckBox mulDropCb,
      @NonNull TextView mulDropTextView, @NonNull LinearLayout multidropRl,
      @NonNull ImageView rightIcon, @NonNull RelativeLayout rightIv,
      @NonNull ListViewForScrollView secondListView) {
    this.rootView = rootView;
    this.mulDropCb = mulDropCb;
    this.mulDropTextView = mulDropTextView;
    this.multidropRl = multidropRl;
    this.rightIcon = rightIcon;
    this.rightIv = rightIv;
    this.secondListView = secondListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiSpinerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiSpinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so a given parent only supplies layout params. addView
    // below does the attaching, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_multi_spiner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiSpinerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block. id is left holding the view that was
    // missing, so the code after the block can name it.
    missingId: {
      id = R.id.mulDropCb;
      CheckBox mulDropCb = ViewBindings.findChildViewById(rootView, id);
      if (mulDropCb == null) {
        break missingId;
      }

      id = R.id.mulDropTextView;
      TextView mulDropTextView = ViewBindings.findChildViewById(rootView, id);
      if (mulDropTextView == null) {
        break missingId;
      }

      // No lookup is made here. The root view itself is used as multidropRl, so this field and
      // getRoot return the same object.
      LinearLayout multidropRl = (LinearLayout) rootView;

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightIv;
      RelativeLayout rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.secondListView;
      ListViewForScrollView secondListView = ViewBindings.findChildViewById(rootView, id);
      if (secondListView == null) {
        break missingId;
      }

      return new ItemMultiSpinerBinding((LinearLayout) rootView, mulDropCb, mulDropTextView,
          multidropRl, rightIcon, rightIv, secondListView);
    }
    // getResourceName gives the full package:type/entry name, so a missing rightIcon yields a
    // message ending in id/rightIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
