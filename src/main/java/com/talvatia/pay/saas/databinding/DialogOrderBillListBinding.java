/*
 * Binds the order bill list dialog layout to typed, non-null view fields so callers never look
 * views up by id. Both inflate overloads turn the layout resource into a view tree and hand it to
 * bind. bind looks up each required child in a fixed order and builds the binding only when every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id, so a
 * layout that drops or renames a required view fails as soon as it is bound rather than later at
 * use.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TopMenuView;

public final class DialogOrderBillListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBillBtn;

  @NonNull
  public final Button assignProductBtn;

  @NonNull
  public final Button averageSplitBtn;

  /**
   * Refers to the same object as rootView, since bind fills it by casting the root instead of by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final RecyclerView billRecyclerView;

  @NonNull
  public final TextView billSummaryPaidTv;

  @NonNull
  public final TextView billSummaryPendingTv;

  @NonNull
  public final TextView billSummaryTotalTv;

  @NonNull
  public final TextView billTotalInfoTv;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final Button resetBillBtn;

  @NonNull
  public final TopMenuView topMenuView;

  private DialogOrderBillListBinding(@NonNull ConstraintLayout rootView, @NonNull Button addBillBtn,
      @NonNull Button assignProductBtn, @NonNull Button averageSplitBtn,
      @NonNull ConstraintLayout bgView, @NonNull RecyclerView billRecyclerView,
      @NonNull TextView billSummaryPaidTv, @NonNull TextView billSummaryPendingTv,
      @NonNull TextView billSummaryTotalTv, @NonNull TextView billTotalInfoTv,
      @NonNull LinearLayout bottomActionLayout, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull Button resetBillBtn, @NonNull TopMenuView topMenuView) {
    this.rootView = rootView;
    this.addBillBtn = addBillBtn;
    this.assignProductBtn = assignProductBtn;
    this.averageSplitBtn = averageSplitBtn;
    this.bgView = bgView;
    this.billRecyclerView = billRecyclerView;
    this.billSummaryPaidTv = billSummaryPaidTv;
    this.billSummaryPendingTv = billSummaryPendingTv;
    this.billSummaryTotalTv = billSummaryTotalTv;
    this.billTotalInfoTv = billTotalInfoTv;
    this.bottomActionLayout = bottomActionLayout;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.resetBillBtn = resetBillBtn;
    this.topMenuView = topMenuView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderBillListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderBillListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching so the binding is built from the inflated root itself.
    // Passing the parent still lets the inflater create layout params suited to that container.
    View root = inflater.inflate(R.layout.dialog_order_bill_list, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderBillListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break carries the id of the view that was
    // not found to the code after the block.
    missingId: {
      id = R.id.addBillBtn;
      Button addBillBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBillBtn == null) {
        break missingId;
      }

      id = R.id.assignProductBtn;
      Button assignProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (assignProductBtn == null) {
        break missingId;
      }

      id = R.id.averageSplitBtn;
      Button averageSplitBtn = ViewBindings.findChildViewById(rootView, id);
      if (averageSplitBtn == null) {
        break missingId;
      }

      // The root is taken as is rather than searched for; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout bgView = (ConstraintLayout) rootView;

      id = R.id.billRecyclerView;
      RecyclerView billRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (billRecyclerView == null) {
        break missingId;
      }

      id = R.id.billSummaryPaidTv;
      TextView billSummaryPaidTv = ViewBindings.findChildViewById(rootView, id);
      if (billSummaryPaidTv == null) {
        break missingId;
      }

      id = R.id.billSummaryPendingTv;
      TextView billSummaryPendingTv = ViewBindings.findChildViewById(rootView, id);
      if (billSummaryPendingTv == null) {
        break missingId;
      }

      id = R.id.billSummaryTotalTv;
      TextView billSummaryTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (billSummaryTotalTv == null) {
        break missingId;
      }

      id = R.id.billTotalInfoTv;
      TextView billTotalInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (billTotalInfoTv == null) {
        break missingId;
      }

      id = R.id.bottomActionLayout;
      LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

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

      id = R.id.resetBillBtn;
      Button resetBillBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBillBtn == null) {
        break missingId;
      }

      id = R.id.topMenuView;
      TopMenuView topMenuView = ViewBindings.findChildViewById(rootView, id);
      if (topMenuView == null) {
        break missingId;
      }

      // Reached only when all 13 child lookups above returned non-null.
      return new DialogOrderBillListBinding((ConstraintLayout) rootView, addBillBtn, assignProductBtn,
          averageSplitBtn, bgView, billRecyclerView, billSummaryPaidTv, billSummaryPendingTv,
          billSummaryTotalTv, billTotalInfoTv, bottomActionLayout, cancelBtn, confirmBtn,
          resetBillBtn, topMenuView);
    }
    // For example, if billRecyclerView is absent, the first three lookups succeed, the fourth
    // breaks with id set to R.id.billRecyclerView, and the message ends with that resource's full
    // name. Views found earlier are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
