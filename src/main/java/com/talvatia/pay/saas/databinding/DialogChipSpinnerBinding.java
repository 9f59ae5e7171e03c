/*
 * Binds the views of layout dialog_chip_spinner to typed final fields, including a nested binding
 * for an included search layout. The inflate overloads inflate that layout and pass its root to
 * bind. bind looks up eight views and the include root by id in the order written, and binds the
 * include through IncludeSearchProductLayoutBinding.bind. It throws NullPointerException naming
 * the first missing id, or else builds the binding.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.google.android.flexbox.FlexboxLayout;

public final class DialogChipSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final FlexboxLayout chipFlex;

  @NonNull
  public final ImageView closeIv;

  /**
   * Holds a binding object rather than a view, so the included layout's own children are reached
   * through this field.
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
  public final LinearLayout titleLy;

  @NonNull
  public final TextView titleTv;

  private DialogChipSpinnerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull FlexboxLayout chipFlex, @NonNull ImageView closeIv,
      @NonNull IncludeSearchProductLayoutBinding inclueSearch, @NonNull NoDataView noDataIv,
      @NonNull FrameLayout searchFl, @NonNull Button submitBtn, @NonNull LinearLayout titleLy,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.chipFlex = chipFlex;
    this.closeIv = closeIv;
    this.inclueSearch = inclueSearch;
    this.noDataIv = noDataIv;
    this.searchFl = searchFl;
    this.submitBtn = submitBtn;
    this.titleLy = titleLy;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChipSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChipSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the layout root, not the parent; with attachToParent
    // true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_chip_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChipSpinnerBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported after the block.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.chipFlex;
      FlexboxLayout chipFlex = ViewBindings.findChildViewById(rootView, id);
      if (chipFlex == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.inclue_search;
      // The include is found as a plain View, since only its root is needed here; its children are
      // resolved by the nested binding below.
      View inclueSearch = ViewBindings.findChildViewById(rootView, id);
      if (inclueSearch == null) {
        break missingId;
      }
      // Runs before the remaining lookups; if noDataIv or any later view is missing, the nested
      // binding already built here is discarded when the block is left.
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

      id = R.id.titleLy;
      LinearLayout titleLy = ViewBindings.findChildViewById(rootView, id);
      if (titleLy == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, and the arguments must follow
      // the constructor's order, since both Button parameters and both LinearLayout-typed fields
      // share types.
      return new DialogChipSpinnerBinding((LinearLayout) rootView, cancelBtn, chipFlex, closeIv,
          binding_inclueSearch, noDataIv, searchFl, submitBtn, titleLy, titleTv);
    }
    // Reports only the id of the top-level lookup that failed; the include counts as missing here
    // only when no view with R.id.inclue_search is found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
