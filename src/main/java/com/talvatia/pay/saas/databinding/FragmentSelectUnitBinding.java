/*
 * Gives typed access to the views of the select-unit layout, so callers need no lookups of their
 * own. Both inflate overloads end in bind. bind searches the inflated tree for every required id,
 * wraps the included search layout in its own binding, and passes the results to the private
 * constructor. A missing view stops the process with a NullPointerException that names its id.
 * Every field is final and set only in that constructor, so one binding always refers to a single
 * inflated tree.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.google.android.flexbox.FlexboxLayout;

public final class FragmentSelectUnitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLy;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView closeIv;

  /**
   * Holds the nested binding built for the included layout, not a plain View, so the included
   * children are reached through that object.
   */
  @NonNull
  public final IncludeSearchProductLayoutBinding inclueSearch;

  @NonNull
  public final NoDataView noDataIv;

  @NonNull
  public final FrameLayout searchFl;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topLy;

  @NonNull
  public final FlexboxLayout unitFlex;

  private FragmentSelectUnitBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomLy,
      @NonNull Button cancelBtn, @NonNull ImageView closeIv,
      @NonNull IncludeSearchProductLayoutBinding inclueSearch, @NonNull NoDataView noDataIv,
      @NonNull FrameLayout searchFl, @NonNull Button submitBtn, @NonNull TextView titleTv,
      @NonNull RelativeLayout topLy, @NonNull FlexboxLayout unitFlex) {
    this.rootView = rootView;
    this.bottomLy = bottomLy;
    this.cancelBtn = cancelBtn;
    this.closeIv = closeIv;
    this.inclueSearch = inclueSearch;
    this.noDataIv = noDataIv;
    this.searchFl = searchFl;
    this.submitBtn = submitBtn;
    this.titleTv = titleTv;
    this.topLy = topLy;
    this.unitFlex = unitFlex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the XML root, and the
    // returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the view. Attachment is done by hand below. If attachToParent is true, parent must
    // be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_select_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectUnitBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomLy;
      LinearLayout bottomLy = ViewBindings.findChildViewById(rootView, id);
      if (bottomLy == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.inclue_search;
      View inclueSearch = ViewBindings.findChildViewById(rootView, id);
      if (inclueSearch == null) {
        break missingId;
      }
      // The include is found by its include id and then bound. Any exception from that nested bind
      // propagates before the later lookups run.
      IncludeSearchProductLayoutBinding binding_inclueSearch = IncludeSearchProductLayoutBinding.bind(inclueSearch);

      id = R.id.noDataIv;
      NoDataView noDataIv = ViewBindings.findChildViewById(rootView, id);
      if (noDataIv == null) {
        break missingId;
      }

      id = R.id.searchFl;
      FrameLayout searchFl = ViewBindings.findChildViewById(rootView, id);
      if (searchFl == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topLy;
      RelativeLayout topLy = ViewBindings.findChildViewById(rootView, id);
      if (topLy == null) {
        break missingId;
      }

      id = R.id.unitFlex;
      FlexboxLayout unitFlex = ViewBindings.findChildViewById(rootView, id);
      if (unitFlex == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a missing view is reported before a
      // root of the wrong class, which throws ClassCastException.
      return new FragmentSelectUnitBinding((RelativeLayout) rootView, bottomLy, cancelBtn, closeIv,
          binding_inclueSearch, noDataIv, searchFl, submitBtn, titleTv, topLy, unitFlex);
    }
    // For example, if only titleTv is absent, the lookups from bottomLy through submitBtn succeed
    // and id still holds R.id.titleTv at the break. getResourceName then gives a name of the form
    // package:id/titleTv for the message. The label and this String can share the name missingId
    // because Java keeps labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
