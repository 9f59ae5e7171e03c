/*
 * Gives typed access to the cart presentation item layout for a product name line: name, count,
 * unit and member prices, a total, and a discount group with its own label and amount. Both
 * inflate overloads create the tree from R.layout.item_layout_cart_presentation_name_line and end
 * in bind. bind finds each required id under the LinearLayout root in a fixed order and returns a
 * holder only when all are present. One field, itemRootView, is not looked up at all: bind sets it
 * to the root itself, so it and getRoot() are always the same object.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

@SuppressWarnings("all")
public final class ItemLayoutCartPresentationNameLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final TextView discountAmtTv;

  @NonNull
  public final TextView discountLabelTv;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView goodPriceTv;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView memberPriceTv;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final TextView totalAmtTv;

  private ItemLayoutCartPresentationNameLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countTv, @NonNull TextView discountAmtTv, @NonNull TextView discountLabelTv,
      @NonNull LinearLayout discountLayout, @NonNull TextView goodPriceTv,
      @NonNull LinearLayout itemRootView, @NonNull TextView memberPriceTv,
      @NonNull TextView productNameTv, @NonNull TextView totalAmtTv) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.discountAmtTv = discountAmtTv;
    this.discountLabelTv = discountLabelTv;
    this.discountLayout = discountLayout;
    this.goodPriceTv = goodPriceTv;
    this.itemRootView = itemRootView;
    this.memberPriceTv = memberPriceTv;
    this.productNameTv = productNameTv;
    this.totalAmtTv = totalAmtTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutCartPresentationNameLineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form gives no parent, so the root has no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutCartPresentationNameLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attaching waits for the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_layout_cart_presentation_name_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss. Example: with countTv found but
   * discountAmtTv absent, id holds R.id.discountAmtTv at the break and the seven later steps never
   * run.
   */
  @NonNull
  public static ItemLayoutCartPresentationNameLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.discountAmtTv;
      TextView discountAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (discountAmtTv == null) {
        break missingId;
      }

      id = R.id.discountLabelTv;
      TextView discountLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (discountLabelTv == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.goodPriceTv;
      TextView goodPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (goodPriceTv == null) {
        break missingId;
      }

      // The root itself is taken here, with no null check and no change to id. The cast runs
      // before memberPriceTv is searched, so a root of another class throws ClassCastException
      // even if a later view is also missing.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.memberPriceTv;
      TextView memberPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceTv == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.totalAmtTv;
      TextView totalAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmtTv == null) {
        break missingId;
      }

      return new ItemLayoutCartPresentationNameLineBinding((LinearLayout) rootView, countTv,
          discountAmtTv, discountLabelTv, discountLayout, goodPriceTv, itemRootView, memberPriceTv,
          productNameTv, totalAmtTv);
    }
    // Only the break path gets here. The id of the first missing view becomes its full resource
    // name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
