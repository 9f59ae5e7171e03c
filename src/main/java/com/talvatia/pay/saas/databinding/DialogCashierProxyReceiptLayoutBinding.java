/*
 * Binds the views of layout dialog_cashier_proxy_receipt_layout, fifteen children under a
 * ConstraintLayout root, to typed final fields. The inflate overloads inflate that layout and pass
 * its root to bind. bind looks up each child by id in the order written and gives up at the first
 * one missing, throwing NullPointerException with that id's resource name. Otherwise it returns a
 * binding whose fields are all set.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances come only from bind through the private constructor, so holding one means all fifteen
 * views were found under the root.
 */
public final class DialogCashierProxyReceiptLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final TextView beginTimeTv;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView datePickerClearIv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final NoDataView noDataView;

  @NonNull
  public final Button printProxyReceiptSummaryBtn;

  @NonNull
  public final TextView receiptTypeView;

  @NonNull
  public final TextView recordSummaryAmount;

  @NonNull
  public final TextView recordSummaryCashDrawerAmount;

  @NonNull
  public final TextView recordSummaryCount;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final LinearLayout topLy;

  /**
   * Many parameters share a type (six TextViews, three LinearLayouts, two Buttons), so the
   * argument order in bind must match this order exactly; a swap still compiles but wires a view
   * to the wrong field.
   */
  private DialogCashierProxyReceiptLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addBtn, @NonNull TextView beginTimeTv, @NonNull LinearLayout contentView,
      @NonNull ImageView datePickerClearIv, @NonNull TextView endTimeTv,
      @NonNull LinearLayout headerView, @NonNull RecyclerView listView,
      @NonNull NoDataView noDataView, @NonNull Button printProxyReceiptSummaryBtn,
      @NonNull TextView receiptTypeView, @NonNull TextView recordSummaryAmount,
      @NonNull TextView recordSummaryCashDrawerAmount, @NonNull TextView recordSummaryCount,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull LinearLayout topLy) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.beginTimeTv = beginTimeTv;
    this.contentView = contentView;
    this.datePickerClearIv = datePickerClearIv;
    this.endTimeTv = endTimeTv;
    this.headerView = headerView;
    this.listView = listView;
    this.noDataView = noDataView;
    this.printProxyReceiptSummaryBtn = printProxyReceiptSummaryBtn;
    this.receiptTypeView = receiptTypeView;
    this.recordSummaryAmount = recordSummaryAmount;
    this.recordSummaryCashDrawerAmount = recordSummaryCashDrawerAmount;
    this.recordSummaryCount = recordSummaryCount;
    this.smartRefreshLayout = smartRefreshLayout;
    this.topLy = topLy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashierProxyReceiptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashierProxyReceiptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns this layout's root instead of the parent,
    // which is what bind needs; the parent still shapes the layout params. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cashier_proxy_receipt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashierProxyReceiptLayoutBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported after the block.
    int id;
    // The lookups run in the order written and only the first absent view is reported: if both
    // headerView and topLy are missing, id is R.id.headerView at the break and topLy is never
    // searched.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.beginTimeTv;
      TextView beginTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (beginTimeTv == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.datePickerClearIv;
      ImageView datePickerClearIv = ViewBindings.findChildViewById(rootView, id);
      if (datePickerClearIv == null) {
        break missingId;
      }

      id = R.id.endTimeTv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noDataView;
      // findChildViewById is generic, so this assignment casts the found view to NoDataView; a
      // view with this id but of another type throws ClassCastException rather than breaking out
      // of the block.
      NoDataView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.printProxyReceiptSummaryBtn;
      Button printProxyReceiptSummaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (printProxyReceiptSummaryBtn == null) {
        break missingId;
      }

      id = R.id.receiptTypeView;
      TextView receiptTypeView = ViewBindings.findChildViewById(rootView, id);
      if (receiptTypeView == null) {
        break missingId;
      }

      id = R.id.recordSummaryAmount;
      TextView recordSummaryAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordSummaryAmount == null) {
        break missingId;
      }

      id = R.id.recordSummaryCashDrawerAmount;
      TextView recordSummaryCashDrawerAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordSummaryCashDrawerAmount == null) {
        break missingId;
      }

      id = R.id.recordSummaryCount;
      TextView recordSummaryCount = ViewBindings.findChildViewById(rootView, id);
      if (recordSummaryCount == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.topLy;
      LinearLayout topLy = ViewBindings.findChildViewById(rootView, id);
      if (topLy == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's root is a ConstraintLayout; otherwise
      // ClassCastException is thrown, and only after all fifteen lookups succeeded.
      return new DialogCashierProxyReceiptLayoutBinding((ConstraintLayout) rootView, addBtn,
          beginTimeTv, contentView, datePickerClearIv, endTimeTv, headerView, listView, noDataView,
          printProxyReceiptSummaryBtn, receiptTypeView, recordSummaryAmount,
          recordSummaryCashDrawerAmount, recordSummaryCount, smartRefreshLayout, topLy);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
