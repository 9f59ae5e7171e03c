/*
 * Inflates the fragment_table_sales_statistics layout, or wraps a view already inflated from it,
 * and holds typed references to its ConstraintLayout root and eight child views so callers can
 * reach them without their own lookups. Both inflate overloads funnel into bind, which resolves
 * every child by its resource ID and constructs the binding only when all of them are present. The
 * binding keeps no state beyond the view references fixed at construction.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class FragmentTableSalesStatisticsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomTableLl;

  @NonNull
  public final TextView statisticsNameTv;

  @NonNull
  public final TextView tableFactAmtTv;

  @NonNull
  public final RecyclerView tableGoodsListRv;

  @NonNull
  public final TextView tableGuestCountTv;

  @NonNull
  public final TextView tableOrderCountTv;

  @NonNull
  public final TextView tableOriPriceTv;

  @NonNull
  public final LinearLayout topTableLl;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private FragmentTableSalesStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomTableLl, @NonNull TextView statisticsNameTv,
      @NonNull TextView tableFactAmtTv, @NonNull RecyclerView tableGoodsListRv,
      @NonNull TextView tableGuestCountTv, @NonNull TextView tableOrderCountTv,
      @NonNull TextView tableOriPriceTv, @NonNull LinearLayout topTableLl) {
    this.rootView = rootView;
    this.bottomTableLl = bottomTableLl;
    this.statisticsNameTv = statisticsNameTv;
    this.tableFactAmtTv = tableFactAmtTv;
    this.tableGoodsListRv = tableGoodsListRv;
    this.tableGuestCountTv = tableGuestCountTv;
    this.tableOrderCountTv = tableOrderCountTv;
    this.tableOriPriceTv = tableOriPriceTv;
    this.topTableLl = topTableLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableSalesStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes, and the view is not
    // attached anywhere, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableSalesStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are generated from it; attaching
    // is left to the explicit addView below, so the inflater returns the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_table_sales_statistics, parent, false);
    if (attachToParent) {
      // attachToParent must be false when parent is null, because addView is called on the parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableSalesStatisticsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    // id always holds the last ID looked up, so after a break it names the first missing view in
    // the order checked below; with bottomTableLl present but statisticsNameTv absent, the message
    // names statisticsNameTv.
    missingId: {
      id = R.id.bottomTableLl;
      // findChildViewById searches the root's descendants, not the root itself, and returns the
      // first match; its type is inferred from the assignment, so a view of another class under
      // this ID throws ClassCastException here instead of taking the break path.
      LinearLayout bottomTableLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomTableLl == null) {
        break missingId;
      }

      id = R.id.statisticsNameTv;
      TextView statisticsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (statisticsNameTv == null) {
        break missingId;
      }

      id = R.id.tableFactAmtTv;
      TextView tableFactAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (tableFactAmtTv == null) {
        break missingId;
      }

      id = R.id.tableGoodsListRv;
      RecyclerView tableGoodsListRv = ViewBindings.findChildViewById(rootView, id);
      if (tableGoodsListRv == null) {
        break missingId;
      }

      id = R.id.tableGuestCountTv;
      TextView tableGuestCountTv = ViewBindings.findChildViewById(rootView, id);
      if (tableGuestCountTv == null) {
        break missingId;
      }

      id = R.id.tableOrderCountTv;
      TextView tableOrderCountTv = ViewBindings.findChildViewById(rootView, id);
      if (tableOrderCountTv == null) {
        break missingId;
      }

      id = R.id.tableOriPriceTv;
      TextView tableOriPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (tableOriPriceTv == null) {
        break missingId;
      }

      id = R.id.topTableLl;
      LinearLayout topTableLl = ViewBindings.findChildViewById(rootView, id);
      if (topTableLl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ConstraintLayout, for
      // example when bind is handed a view from a different layout.
      return new FragmentTableSalesStatisticsBinding((ConstraintLayout) rootView, bottomTableLl,
          statisticsNameTv, tableFactAmtTv, tableGoodsListRv, tableGuestCountTv, tableOrderCountTv,
          tableOriPriceTv, topTableLl);
    }
    // getResourceName yields a name of the form package:id/topTableLl, which is appended to the
    // fixed prefix to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
