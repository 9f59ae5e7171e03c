/*
 * Binds the dialog_bill_pay_info tree, rooted at a LinearLayout, to nineteen typed child views for
 * its text fields, containers, divider views, a RecyclerView and a TitleValueView. inflate builds
 * the tree and passes the root to bind. bind looks up every child by id in alphabetical order and
 * constructs the binding only when all are present. Fields are public final and set once, so a
 * binding always points at the views of one inflated tree. A missing id stops the lookups and
 * throws a NullPointerException naming that id, so an incomplete layout can never produce a
 * binding.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TitleValueView;

public final class DialogBillPayInfoBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billZeroPointTv;

  @NonNull
  public final FrameLayout bottomBtnLayout;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout uses for these three ids.
   */
  @NonNull
  public final View lineView1;

  @NonNull
  public final View lineView2;

  @NonNull
  public final View lineView3;

  @NonNull
  public final LinearLayout paidAmtLayout;

  @NonNull
  public final TextView paidAmtTv;

  /**
   * Only the view reference lives here; any adapter or layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView payTypeRecyclerView;

  @NonNull
  public final TextView productAmtTv;

  @NonNull
  public final TextView productCountTv;

  @NonNull
  public final TextView serviceFeeTv;

  @NonNull
  public final TextView taxFeeTv;

  @NonNull
  public final LinearLayout tipFeeLayout;

  @NonNull
  public final TextView tipFeeTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView totalPayTv;

  /**
   * Typed as the app's TitleValueView, so bind needs a view of that class under this id; a view of
   * another class would fail when assigned from the lookup.
   */
  @NonNull
  public final TitleValueView waitPayAmtTv;

  /**
   * Twenty parameters in the same order as the fields; since several share a type, such as the ten
   * TextViews, swapping two arguments compiles but binds the wrong views, so bind's call must keep
   * this order.
   */
  private DialogBillPayInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView billZeroPointTv,
      @NonNull FrameLayout bottomBtnLayout, @NonNull ImageView closeIv,
      @NonNull LinearLayout infoLayout, @NonNull View lineView1, @NonNull View lineView2,
      @NonNull View lineView3, @NonNull LinearLayout paidAmtLayout, @NonNull TextView paidAmtTv,
      @NonNull RecyclerView payTypeRecyclerView, @NonNull TextView productAmtTv,
      @NonNull TextView productCountTv, @NonNull TextView serviceFeeTv, @NonNull TextView taxFeeTv,
      @NonNull LinearLayout tipFeeLayout, @NonNull TextView tipFeeTv, @NonNull TextView titleTv,
      @NonNull TextView totalPayTv, @NonNull TitleValueView waitPayAmtTv) {
    this.rootView = rootView;
    this.billZeroPointTv = billZeroPointTv;
    this.bottomBtnLayout = bottomBtnLayout;
    this.closeIv = closeIv;
    this.infoLayout = infoLayout;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.lineView3 = lineView3;
    this.paidAmtLayout = paidAmtLayout;
    this.paidAmtTv = paidAmtTv;
    this.payTypeRecyclerView = payTypeRecyclerView;
    this.productAmtTv = productAmtTv;
    this.productCountTv = productCountTv;
    this.serviceFeeTv = serviceFeeTv;
    this.taxFeeTv = taxFeeTv;
    this.tipFeeLayout = tipFeeLayout;
    this.tipFeeTv = tipFeeTv;
    this.titleTv = titleTv;
    this.totalPayTv = totalPayTv;
    this.waitPayAmtTv = waitPayAmtTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillPayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the root is unattached, and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillPayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root rather than the parent, and that
    // root is what bind expects; parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_bill_pay_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillPayInfoBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the exception.
    int id;
    // The nineteen lookups run in field order, and each declares its local inside the block, so
    // the constructor below sees only checked, non-null views. Example: if the first eight are
    // found but paidAmtTv is absent, id holds R.id.paidAmtTv at the break, and the ten later ids
    // are never checked.
    missingId: {
      id = R.id.billZeroPointTv;
      TextView billZeroPointTv = ViewBindings.findChildViewById(rootView, id);
      if (billZeroPointTv == null) {
        break missingId;
      }

      id = R.id.bottomBtnLayout;
      FrameLayout bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.lineView1;
      // The generic lookup yields a View here, matching the field type, so these three ids need no
      // particular class.
      View lineView1 = ViewBindings.findChildViewById(rootView, id);
      if (lineView1 == null) {
        break missingId;
      }

      id = R.id.lineView2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.lineView3;
      View lineView3 = ViewBindings.findChildViewById(rootView, id);
      if (lineView3 == null) {
        break missingId;
      }

      id = R.id.paidAmtLayout;
      LinearLayout paidAmtLayout = ViewBindings.findChildViewById(rootView, id);
      if (paidAmtLayout == null) {
        break missingId;
      }

      id = R.id.paidAmtTv;
      TextView paidAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (paidAmtTv == null) {
        break missingId;
      }

      id = R.id.payTypeRecyclerView;
      // Found like the others but not set up in any way; only its reference is stored.
      RecyclerView payTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (payTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.productAmtTv;
      TextView productAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (productAmtTv == null) {
        break missingId;
      }

      id = R.id.productCountTv;
      TextView productCountTv = ViewBindings.findChildViewById(rootView, id);
      if (productCountTv == null) {
        break missingId;
      }

      id = R.id.serviceFeeTv;
      TextView serviceFeeTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeTv == null) {
        break missingId;
      }

      id = R.id.taxFeeTv;
      TextView taxFeeTv = ViewBindings.findChildViewById(rootView, id);
      if (taxFeeTv == null) {
        break missingId;
      }

      id = R.id.tipFeeLayout;
      LinearLayout tipFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipFeeLayout == null) {
        break missingId;
      }

      id = R.id.tipFeeTv;
      TextView tipFeeTv = ViewBindings.findChildViewById(rootView, id);
      if (tipFeeTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.totalPayTv;
      TextView totalPayTv = ViewBindings.findChildViewById(rootView, id);
      if (totalPayTv == null) {
        break missingId;
      }

      id = R.id.waitPayAmtTv;
      // The assignment casts the lookup result to TitleValueView; a view of another class under
      // this id throws ClassCastException here instead of reaching the null check.
      TitleValueView waitPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (waitPayAmtTv == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind was given another root
      // type, even with all nineteen children present.
      return new DialogBillPayInfoBinding((LinearLayout) rootView, billZeroPointTv, bottomBtnLayout,
          closeIv, infoLayout, lineView1, lineView2, lineView3, paidAmtLayout, paidAmtTv,
          payTypeRecyclerView, productAmtTv, productCountTv, serviceFeeTv, taxFeeTv, tipFeeLayout,
          tipFeeTv, titleTv, totalPayTv, waitPayAmtTv);
    }
    // getResourceName maps the leftover int id to package:id/entry, so the message tells which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
