/*
 * Binds a layout with a LinearLayout root to a CheckBox and two TextViews for one group row.
 * inflate creates the tree and hands it to bind. bind looks up each child by ID and builds the
 * instance only if all three are present, otherwise it throws NullPointerException naming the
 * first missing one.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemSelectOrderGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView groupNameTv;

  @NonNull
  public final TextView productListTv;

  /**
   * Private so that instances come only from bind, once every child has been found.
   */
  private ItemSelectOrderGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView groupNameTv,
      @NonNull TextView productListTv) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.groupNameTv = groupNameTv;
    this.productListTv = productListTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectOrderGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectOrderGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root itself is returned for bind; when
    // attachToParent is true, addView attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.item_select_order_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectOrderGroupLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the constructor call and falls through to the throw, with id still naming the
    // child that was not found.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.groupNameTv;
      TextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }
      id = R.id.productListTv;
      TextView productListTv = ViewBindings.findChildViewById(rootView, id);
      if (productListTv == null) {
        break missingId;
      }
      // Runs only after all three lookups succeed; the cast throws ClassCastException if the view
      // given to bind is not a LinearLayout.
      return new ItemSelectOrderGroupLayoutBinding((LinearLayout) rootView, checkBox, groupNameTv,
          productListTv);
    }
    // Turns the failed ID into its resource name; for example, a missing groupNameTv is reported
    // by name while productListTv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
