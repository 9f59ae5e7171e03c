/*
 * Inflates the item_bill_card layout, or wraps an existing view from it, and exposes its
 * LinearLayout root and eleven child views: one nested layout, five text views, three image views,
 * a RecyclerView and a CheckBox. Both inflate overloads delegate to bind, which resolves each
 * child by ID in alphabetical field order and constructs the binding only when every lookup
 * succeeds. The references never change after construction.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemBillCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout billAutoFeeLayout;

  @NonNull
  public final TextView billPaidAmtTv;

  @NonNull
  public final ImageView billPayDoneIv;

  @NonNull
  public final RecyclerView billProductRecyclerView;

  @NonNull
  public final TextView billTitleTv;

  /**
   * Bound as a TextView, not a Button; a layout that declares this ID on a view whose class is not
   * a TextView makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView goPayBtn;

  @NonNull
  public final ImageView pinBillIv;

  /**
   * pinBillIv and pintBillIv are separate IDs looked up independently; both must exist in the
   * layout or bind fails.
   */
  @NonNull
  public final ImageView pintBillIv;

  @NonNull
  public final CheckBox selectAllCb;

  @NonNull
  public final TextView selectCountTv;

  @NonNull
  public final TextView totalAmtTv;

  private ItemBillCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout billAutoFeeLayout, @NonNull TextView billPaidAmtTv,
      @NonNull ImageView billPayDoneIv, @NonNull RecyclerView billProductRecyclerView,
      @NonNull TextView billTitleTv, @NonNull TextView goPayBtn, @NonNull ImageView pinBillIv,
      @NonNull ImageView pintBillIv, @NonNull CheckBox selectAllCb, @NonNull TextView selectCountTv,
      @NonNull TextView totalAmtTv) {
    this.rootView = rootView;
    this.billAutoFeeLayout = billAutoFeeLayout;
    this.billPaidAmtTv = billPaidAmtTv;
    this.billPayDoneIv = billPayDoneIv;
    this.billProductRecyclerView = billProductRecyclerView;
    this.billTitleTv = billTitleTv;
    this.goPayBtn = goPayBtn;
    this.pinBillIv = pinBillIv;
    this.pintBillIv = pintBillIv;
    this.selectAllCb = selectAllCb;
    this.selectCountTv = selectCountTv;
    this.totalAmtTv = totalAmtTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bill_card, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillCardBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    // Each step overwrites id before its lookup, so after a break id names the view that failed;
    // if pinBillIv and selectAllCb were both absent, only pinBillIv is reported.
    missingId: {
      id = R.id.billAutoFeeLayout;
      LinearLayout billAutoFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (billAutoFeeLayout == null) {
        break missingId;
      }

      id = R.id.billPaidAmtTv;
      TextView billPaidAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (billPaidAmtTv == null) {
        break missingId;
      }

      id = R.id.billPayDoneIv;
      ImageView billPayDoneIv = ViewBindings.findChildViewById(rootView, id);
      if (billPayDoneIv == null) {
        break missingId;
      }

      id = R.id.billProductRecyclerView;
      // The RecyclerView is only located here; its adapter and layout manager are left for the
      // caller to set.
      RecyclerView billProductRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (billProductRecyclerView == null) {
        break missingId;
      }

      id = R.id.billTitleTv;
      TextView billTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (billTitleTv == null) {
        break missingId;
      }

      id = R.id.goPayBtn;
      // If the layout declares goPayBtn as a Button, the assignment still succeeds because Button
      // extends TextView.
      TextView goPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (goPayBtn == null) {
        break missingId;
      }

      id = R.id.pinBillIv;
      ImageView pinBillIv = ViewBindings.findChildViewById(rootView, id);
      if (pinBillIv == null) {
        break missingId;
      }

      id = R.id.pintBillIv;
      ImageView pintBillIv = ViewBindings.findChildViewById(rootView, id);
      if (pintBillIv == null) {
        break missingId;
      }

      id = R.id.selectAllCb;
      CheckBox selectAllCb = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCb == null) {
        break missingId;
      }

      id = R.id.selectCountTv;
      TextView selectCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectCountTv == null) {
        break missingId;
      }

      id = R.id.totalAmtTv;
      TextView totalAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmtTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all eleven
      // lookups have passed.
      return new ItemBillCardBinding((LinearLayout) rootView, billAutoFeeLayout, billPaidAmtTv,
          billPayDoneIv, billProductRecyclerView, billTitleTv, goPayBtn, pinBillIv, pintBillIv,
          selectAllCb, selectCountTv, totalAmtTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
