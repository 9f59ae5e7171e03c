/*
 * Gives typed access to the cart presentation item layout for a simple product line. It holds a
 * name, a count, a price, a member price and a total, plus a discount container with its label and
 * amount. Both inflate overloads create the tree from
 * R.layout.item_layout_cart_presentation_simple_product and pass it to bind, which also serves
 * views built elsewhere. bind searches each required id under the LinearLayout root in a fixed
 * order and throws, naming the first absent id, if any is missing. itemRootView is filled from the
 * root itself, not by lookup, so it always refers to the same view as getRoot().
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
public final class ItemLayoutCartPresentationSimpleProductBinding implements ViewBinding {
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

  private ItemLayoutCartPresentationSimpleProductBinding(@NonNull LinearLayout rootView,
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
  public static ItemLayoutCartPresentationSimpleProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are generated and the root is left for the caller to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutCartPresentationSimpleProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params. The addView below attaches the root
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_layout_cart_presentation_simple_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches ids in a fixed order, and the first failure decides the message. Example: if countTv
   * through goodPriceTv are found but memberPriceTv is missing, id equals R.id.memberPriceTv when
   * the block is left, and productNameTv and totalAmtTv are never searched.
   */
  @NonNull
  public static ItemLayoutCartPresentationSimpleProductBinding bind(@NonNull View rootView) {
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

      // No lookup and no update to id here; the root is used as is. A non-LinearLayout root throws
      // ClassCastException at this cast, ahead of any later missing-view check.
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

      // rootView is passed twice in effect, once as the root and once as itemRootView, so both
      // fields refer to the same view.
      return new ItemLayoutCartPresentationSimpleProductBinding((LinearLayout) rootView, countTv,
          discountAmtTv, discountLabelTv, discountLayout, goodPriceTv, itemRootView, memberPriceTv,
          productNameTv, totalAmtTv);
    }
    // Reached only through a break; the failing id's resource name is built into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
