/*
 * Inflates the item_buy_gift_pack layout, or wraps an existing view from it, and exposes its
 * LinearLayout root and nine child views: seven TextViews, one nested LinearLayout and one Button.
 * Both inflate overloads delegate to bind, which checks every child ID in a fixed order and stops
 * at the first one missing. Callers read and write the views through the public final fields; the
 * binding itself holds no other state.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemBuyGiftPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a TextView; the lookup accepts any view whose class is TextView or a subclass,
   * EditText included.
   */
  @NonNull
  public final TextView editGiftPriceTv;

  @NonNull
  public final LinearLayout giftCardLayout;

  @NonNull
  public final TextView giftDetailsTv;

  @NonNull
  public final TextView pkgTotalCountTv;

  @NonNull
  public final TextView prePersonLimitTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final Button selectGiftBtn;

  @NonNull
  public final TextView shopRelateTv;

  @NonNull
  public final TextView titleTv;

  private ItemBuyGiftPackBinding(@NonNull LinearLayout rootView, @NonNull TextView editGiftPriceTv,
      @NonNull LinearLayout giftCardLayout, @NonNull TextView giftDetailsTv,
      @NonNull TextView pkgTotalCountTv, @NonNull TextView prePersonLimitTv,
      @NonNull TextView priceTv, @NonNull Button selectGiftBtn, @NonNull TextView shopRelateTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.editGiftPriceTv = editGiftPriceTv;
    this.giftCardLayout = giftCardLayout;
    this.giftDetailsTv = giftDetailsTv;
    this.pkgTotalCountTv = pkgTotalCountTv;
    this.prePersonLimitTv = prePersonLimitTv;
    this.priceTv = priceTv;
    this.selectGiftBtn = selectGiftBtn;
    this.shopRelateTv = shopRelateTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyGiftPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyGiftPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below so that bind receives the
    // inflated root rather than the parent that inflate would return with attachToRoot true.
    View root = inflater.inflate(R.layout.item_buy_gift_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyGiftPackBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    // The order here decides which ID the exception reports: with priceTv and titleTv both
    // missing, id is R.id.priceTv when the block exits, so only priceTv appears in the message.
    missingId: {
      id = R.id.editGiftPriceTv;
      TextView editGiftPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (editGiftPriceTv == null) {
        break missingId;
      }

      id = R.id.giftCardLayout;
      // giftCardLayout is a LinearLayout inside the root; findChildViewById also returns views
      // nested deeper than the root's direct children.
      LinearLayout giftCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLayout == null) {
        break missingId;
      }

      id = R.id.giftDetailsTv;
      TextView giftDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (giftDetailsTv == null) {
        break missingId;
      }

      id = R.id.pkgTotalCountTv;
      TextView pkgTotalCountTv = ViewBindings.findChildViewById(rootView, id);
      if (pkgTotalCountTv == null) {
        break missingId;
      }

      id = R.id.prePersonLimitTv;
      TextView prePersonLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (prePersonLimitTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.selectGiftBtn;
      // A view with this ID that is not a Button throws ClassCastException on this assignment
      // instead of taking the break path.
      Button selectGiftBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectGiftBtn == null) {
        break missingId;
      }

      id = R.id.shopRelateTv;
      TextView shopRelateTv = ViewBindings.findChildViewById(rootView, id);
      if (shopRelateTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ItemBuyGiftPackBinding((LinearLayout) rootView, editGiftPriceTv, giftCardLayout,
          giftDetailsTv, pkgTotalCountTv, prePersonLimitTv, priceTv, selectGiftBtn, shopRelateTv,
          titleTv);
    }
    // getResourceName returns a name like package:id/titleTv, and the whole string is appended to
    // the fixed prefix to form the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
