/*
 * Gives typed access to the views of the gift pack detail coupon item layout: seven TextViews and
 * one ImageView, held next to the LinearLayout root. Both inflate overloads create the tree from
 * R.layout.item_gift_pack_detail_coupon and end in bind. bind is also the entry point for a view
 * that already exists. It searches for each required id under the root in a fixed order and either
 * returns a holder with every reference set or throws naming the first id it could not find. The
 * fields are final, so a holder keeps pointing at the same views for as long as it exists.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

@SuppressWarnings("all")
public final class ItemGiftPackDetailCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final ImageView couponIllstrateTv;

  @NonNull
  public final TextView couponTypeTv;

  @NonNull
  public final TextView cusponName;

  @NonNull
  public final TextView cusponTxt;

  @NonNull
  public final TextView detailAmountTv;

  @NonNull
  public final TextView maxDiscountTv;

  private ItemGiftPackDetailCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTv,
      @NonNull TextView countTv, @NonNull ImageView couponIllstrateTv, @NonNull TextView couponTypeTv,
      @NonNull TextView cusponName, @NonNull TextView cusponTxt, @NonNull TextView detailAmountTv,
      @NonNull TextView maxDiscountTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.countTv = countTv;
    this.couponIllstrateTv = couponIllstrateTv;
    this.couponTypeTv = couponTypeTv;
    this.cusponName = cusponName;
    this.cusponTxt = cusponTxt;
    this.detailAmountTv = detailAmountTv;
    this.maxDiscountTv = maxDiscountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftPackDetailCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftPackDetailCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the root is added to it just below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_gift_pack_detail_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so when a search fails id names the failing view.
   * Example: with amountTv and countTv present but couponIllstrateTv missing, the block is left
   * with id equal to R.id.couponIllstrateTv and the five later lookups are skipped.
   */
  @NonNull
  public static ItemGiftPackDetailCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.amountTv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.couponIllstrateTv;
      // The lookup is generic, so the declared ImageView type drives the cast. A view with this id
      // of another type throws ClassCastException at the assignment, not the missing-view
      // exception.
      ImageView couponIllstrateTv = ViewBindings.findChildViewById(rootView, id);
      if (couponIllstrateTv == null) {
        break missingId;
      }

      id = R.id.couponTypeTv;
      TextView couponTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (couponTypeTv == null) {
        break missingId;
      }

      id = R.id.cusponName;
      TextView cusponName = ViewBindings.findChildViewById(rootView, id);
      if (cusponName == null) {
        break missingId;
      }

      id = R.id.cusponTxt;
      TextView cusponTxt = ViewBindings.findChildViewById(rootView, id);
      if (cusponTxt == null) {
        break missingId;
      }

      id = R.id.detailAmountTv;
      TextView detailAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (detailAmountTv == null) {
        break missingId;
      }

      id = R.id.maxDiscountTv;
      TextView maxDiscountTv = ViewBindings.findChildViewById(rootView, id);
      if (maxDiscountTv == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; the children's types were already checked by their
      // own assignments.
      return new ItemGiftPackDetailCouponBinding((LinearLayout) rootView, amountTv, countTv,
          couponIllstrateTv, couponTypeTv, cusponName, cusponTxt, detailAmountTv, maxDiscountTv);
    }
    // Only the break path arrives here. The resource name of the first missing id is built into
    // the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
