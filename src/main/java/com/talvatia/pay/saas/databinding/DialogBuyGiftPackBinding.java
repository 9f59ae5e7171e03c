/*
 * Binds the dialog_buy_gift_pack tree, rooted at a FrameLayout, to eleven typed child views for
 * buttons, a footer, two RecyclerViews, price and pack text, a NoDataView and a CheckBox. inflate
 * builds the tree and passes its root to bind. bind checks each id in a fixed order and calls the
 * private constructor only when all eleven exist. Fields are public final and set once, and a
 * NullPointerException naming the first absent id replaces any partial binding.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;

public final class DialogBuyGiftPackBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final FrameLayout giftPackFl;

  /**
   * Holds only the view; adapter and layout manager are left to the caller, as with payTypeRw.
   */
  @NonNull
  public final RecyclerView giftPackRw;

  @NonNull
  public final TextView giftPackTv;

  @NonNull
  public final LinearLayout giftPriceLayout;

  @NonNull
  public final TextView giftPriceTv;

  /**
   * Typed as the app's NoDataView, so the view under noDataIv must be of that class for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final NoDataView noDataIv;

  @NonNull
  public final RecyclerView payTypeRw;

  /**
   * A CheckBox is checkable, so callers can read its state through isChecked on this field.
   */
  @NonNull
  public final CheckBox printReceiptCb;

  /**
   * Private; bind passes views in the same order as the fields, and the two Buttons and two
   * RecyclerViews share types, so swapping them would compile but bind the wrong views.
   */
  private DialogBuyGiftPackBinding(@NonNull FrameLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull ConstraintLayout footerLayout,
      @NonNull FrameLayout giftPackFl, @NonNull RecyclerView giftPackRw,
      @NonNull TextView giftPackTv, @NonNull LinearLayout giftPriceLayout,
      @NonNull TextView giftPriceTv, @NonNull NoDataView noDataIv, @NonNull RecyclerView payTypeRw,
      @NonNull CheckBox printReceiptCb) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.footerLayout = footerLayout;
    this.giftPackFl = giftPackFl;
    this.giftPackRw = giftPackRw;
    this.giftPackTv = giftPackTv;
    this.giftPriceLayout = giftPriceLayout;
    this.giftPriceTv = giftPriceTv;
    this.noDataIv = noDataIv;
    this.payTypeRw = payTypeRw;
    this.printReceiptCb = printReceiptCb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyGiftPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must add the returned root before it shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyGiftPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's FrameLayout root, which bind
    // casts below; parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_buy_gift_pack, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails on this call, so a parent is required in that
      // case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyGiftPackBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the exception.
    int id;
    // Example: with cancelBtn and confirmBtn found but footerLayout absent, the break leaves id at
    // R.id.footerLayout, and the eight later lookups never run.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      // Assigning the lookup to ConstraintLayout casts it, so a different view class under this id
      // throws ClassCastException rather than reaching the null check.
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.giftPackFl;
      FrameLayout giftPackFl = ViewBindings.findChildViewById(rootView, id);
      if (giftPackFl == null) {
        break missingId;
      }

      id = R.id.giftPackRw;
      RecyclerView giftPackRw = ViewBindings.findChildViewById(rootView, id);
      if (giftPackRw == null) {
        break missingId;
      }

      id = R.id.giftPackTv;
      TextView giftPackTv = ViewBindings.findChildViewById(rootView, id);
      if (giftPackTv == null) {
        break missingId;
      }

      id = R.id.giftPriceLayout;
      LinearLayout giftPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftPriceLayout == null) {
        break missingId;
      }

      id = R.id.giftPriceTv;
      TextView giftPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (giftPriceTv == null) {
        break missingId;
      }

      id = R.id.noDataIv;
      NoDataView noDataIv = ViewBindings.findChildViewById(rootView, id);
      if (noDataIv == null) {
        break missingId;
      }

      id = R.id.payTypeRw;
      RecyclerView payTypeRw = ViewBindings.findChildViewById(rootView, id);
      if (payTypeRw == null) {
        break missingId;
      }

      id = R.id.printReceiptCb;
      CheckBox printReceiptCb = ViewBindings.findChildViewById(rootView, id);
      if (printReceiptCb == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; any other root type throws ClassCastException here
      // even when all children exist.
      return new DialogBuyGiftPackBinding((FrameLayout) rootView, cancelBtn, confirmBtn,
          footerLayout, giftPackFl, giftPackRw, giftPackTv, giftPriceLayout, giftPriceTv, noDataIv,
          payTypeRw, printReceiptCb);
    }
    // Converts the leftover int id into its package:id/entry name, giving a readable message for
    // the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
