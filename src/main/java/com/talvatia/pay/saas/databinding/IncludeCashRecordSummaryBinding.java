/*
 * Inflates the include_cash_record_summary layout, or wraps a view already built from it, and
 * exposes its LinearLayout root together with one Button and two TextViews as final fields. Both
 * inflate overloads end in bind, which looks up each child by ID in a fixed order and throws on
 * the first one it cannot find, so a returned binding never holds a null view.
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

public final class IncludeCashRecordSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button printCashExpenseSummaryBtn;

  @NonNull
  public final TextView recordSummaryAmount;

  @NonNull
  public final TextView recordSummaryCount;

  private IncludeCashRecordSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button printCashExpenseSummaryBtn, @NonNull TextView recordSummaryAmount,
      @NonNull TextView recordSummaryCount) {
    this.rootView = rootView;
    this.printCashExpenseSummaryBtn = printCashExpenseSummaryBtn;
    this.recordSummaryAmount = recordSummaryAmount;
    this.recordSummaryCount = recordSummaryCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCashRecordSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCashRecordSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view keeps bind working on the
    // inflated root itself; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.include_cash_record_summary, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCashRecordSummaryBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    // Lookups run in order printCashExpenseSummaryBtn, recordSummaryAmount, recordSummaryCount; if
    // both TextViews are missing only recordSummaryAmount is reported, since the block is left at
    // the first failure.
    missingId: {
      id = R.id.printCashExpenseSummaryBtn;
      Button printCashExpenseSummaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (printCashExpenseSummaryBtn == null) {
        break missingId;
      }

      id = R.id.recordSummaryAmount;
      TextView recordSummaryAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordSummaryAmount == null) {
        break missingId;
      }

      id = R.id.recordSummaryCount;
      TextView recordSummaryCount = ViewBindings.findChildViewById(rootView, id);
      if (recordSummaryCount == null) {
        break missingId;
      }

      return new IncludeCashRecordSummaryBinding((LinearLayout) rootView, printCashExpenseSummaryBtn,
          recordSummaryAmount, recordSummaryCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
