/*
 * Wraps the dialog_operation_summary layout in an object holding its ConstraintLayout root and
 * five required children: a RecyclerView, a print Button, two TextViews and a LinearLayout panel.
 * The inflate overloads pass the inflated tree to bind. bind finds each child by ID and builds the
 * object only if all are present; otherwise it throws with the first missing ID.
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

public final class DialogOperationSummaryBinding implements ViewBinding {
  /**
   * Unlike the other dialog roots, this one is a ConstraintLayout, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView operationSummaryList;

  @NonNull
  public final Button operationSummaryPrint;

  @NonNull
  public final TextView operationSummaryTitle;

  @NonNull
  public final TextView operationSummaryTotal;

  @NonNull
  public final LinearLayout summaryPanel;

  private DialogOperationSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView operationSummaryList, @NonNull Button operationSummaryPrint,
      @NonNull TextView operationSummaryTitle, @NonNull TextView operationSummaryTotal,
      @NonNull LinearLayout summaryPanel) {
    this.rootView = rootView;
    this.operationSummaryList = operationSummaryList;
    this.operationSummaryPrint = operationSummaryPrint;
    this.operationSummaryTitle = operationSummaryTitle;
    this.operationSummaryTotal = operationSummaryTotal;
    this.summaryPanel = summaryPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOperationSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOperationSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_operation_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOperationSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // IDs are checked in alphabetical order, so summaryPanel is tried last. If only summaryPanel
    // is absent, all four earlier lookups succeed and the message names summaryPanel.
    missingId: {
      id = R.id.operationSummaryList;
      // The result is cast to RecyclerView, so a view of another type with this ID throws
      // ClassCastException rather than the missing-view error.
      RecyclerView operationSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (operationSummaryList == null) {
        break missingId;
      }

      id = R.id.operationSummaryPrint;
      Button operationSummaryPrint = ViewBindings.findChildViewById(rootView, id);
      if (operationSummaryPrint == null) {
        break missingId;
      }

      id = R.id.operationSummaryTitle;
      TextView operationSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (operationSummaryTitle == null) {
        break missingId;
      }

      id = R.id.operationSummaryTotal;
      TextView operationSummaryTotal = ViewBindings.findChildViewById(rootView, id);
      if (operationSummaryTotal == null) {
        break missingId;
      }

      id = R.id.summaryPanel;
      LinearLayout summaryPanel = ViewBindings.findChildViewById(rootView, id);
      if (summaryPanel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a LinearLayout root would fail this cast even with
      // every child found.
      return new DialogOperationSummaryBinding((ConstraintLayout) rootView, operationSummaryList,
          operationSummaryPrint, operationSummaryTitle, operationSummaryTotal, summaryPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
