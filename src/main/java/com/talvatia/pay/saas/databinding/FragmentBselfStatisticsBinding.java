/*
 * Binds the fragment_bself_statistics layout to typed view references. inflate builds the view
 * tree and hands its root to bind, which looks up nine child views by id, and the private
 * constructor stores them in final fields. Callers then reach the views through the public fields
 * and display getRoot. An instance exists only after every lookup has succeeded, so no field is
 * ever null.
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

public final class FragmentBselfStatisticsBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so a layout whose root is another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView behalfListRv;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView recordCountTv;

  @NonNull
  public final View summaryCountDivider;

  @NonNull
  public final LinearLayout summaryCountLayout;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final TextView summaryPersonnelHeader;

  @NonNull
  public final TextView summaryTypeHeader;

  @NonNull
  public final TextView totalAmtTv;

  private FragmentBselfStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView behalfListRv, @NonNull LinearLayout headerLayout,
      @NonNull TextView recordCountTv, @NonNull View summaryCountDivider,
      @NonNull LinearLayout summaryCountLayout, @NonNull LinearLayout summaryLayout,
      @NonNull TextView summaryPersonnelHeader, @NonNull TextView summaryTypeHeader,
      @NonNull TextView totalAmtTv) {
    this.rootView = rootView;
    this.behalfListRv = behalfListRv;
    this.headerLayout = headerLayout;
    this.recordCountTv = recordCountTv;
    this.summaryCountDivider = summaryCountDivider;
    this.summaryCountLayout = summaryCountLayout;
    this.summaryLayout = summaryLayout;
    this.summaryPersonnelHeader = summaryPersonnelHeader;
    this.summaryTypeHeader = summaryTypeHeader;
    this.totalAmtTv = totalAmtTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBselfStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBselfStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout params; with attachToRoot false,
    // inflate returns the layout's own root, which bind needs. Attaching happens separately, and a
    // true attachToParent requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_bself_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBselfStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups run in field-name order. The first null breaks out with id still holding that
    // resource id, and finishing all nine returns from inside the block.
    missingId: {
      id = R.id.behalfListRv;
      // findChildViewById searches below the root, and its generic result is cast on assignment. A
      // view with this id but another class therefore throws ClassCastException instead of taking
      // the break.
      RecyclerView behalfListRv = ViewBindings.findChildViewById(rootView, id);
      if (behalfListRv == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recordCountTv;
      TextView recordCountTv = ViewBindings.findChildViewById(rootView, id);
      if (recordCountTv == null) {
        break missingId;
      }

      id = R.id.summaryCountDivider;
      View summaryCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (summaryCountDivider == null) {
        break missingId;
      }

      id = R.id.summaryCountLayout;
      LinearLayout summaryCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryCountLayout == null) {
        break missingId;
      }

      id = R.id.summaryLayout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.summaryPersonnelHeader;
      TextView summaryPersonnelHeader = ViewBindings.findChildViewById(rootView, id);
      if (summaryPersonnelHeader == null) {
        break missingId;
      }

      id = R.id.summaryTypeHeader;
      TextView summaryTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (summaryTypeHeader == null) {
        break missingId;
      }

      id = R.id.totalAmtTv;
      TextView totalAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmtTv == null) {
        break missingId;
      }

      return new FragmentBselfStatisticsBinding((ConstraintLayout) rootView, behalfListRv,
          headerLayout, recordCountTv, summaryCountDivider, summaryCountLayout, summaryLayout,
          summaryPersonnelHeader, summaryTypeHeader, totalAmtTv);
    }
    // Example: if headerLayout is absent, id still equals R.id.headerLayout, and getResourceName
    // gives a package:id/headerLayout style name that ends the message. Later lookups never run,
    // so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
