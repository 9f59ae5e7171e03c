/*
 * Binds the dialog_attri_spinner tree, rooted at a LinearLayout, to six typed fields, one of them
 * a nested binding for an included search layout. inflate builds the tree and hands its root to
 * bind. bind checks the children in a fixed order and, for the include, wraps the found view with
 * IncludeSearchProductLayoutBinding.bind before going on. Construction happens only when every
 * lookup succeeds; otherwise a NullPointerException names the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.google.android.flexbox.FlexboxLayout;

public final class DialogAttriSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout chipFlex;

  @NonNull
  public final ImageView closeIv;

  /**
   * Holds a binding object for the included layout, not the raw included view, so callers go
   * through that binding's own fields.
   */
  @NonNull
  public final IncludeSearchProductLayoutBinding inclueSearch;

  @NonNull
  public final NoDataView noDataIv;

  @NonNull
  public final FrameLayout searchFl;

  @NonNull
  public final TextView titleTv;

  /**
   * Private constructor reached only from bind, with the nested binding already built.
   */
  private DialogAttriSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout chipFlex, @NonNull ImageView closeIv,
      @NonNull IncludeSearchProductLayoutBinding inclueSearch, @NonNull NoDataView noDataIv,
      @NonNull FrameLayout searchFl, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.chipFlex = chipFlex;
    this.closeIv = closeIv;
    this.inclueSearch = inclueSearch;
    this.noDataIv = noDataIv;
    this.searchFl = searchFl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttriSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttriSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind needs;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_attri_spinner, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttriSpinnerBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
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
      // Typed as plain View because only the include's root is needed here; its subtree is then
      // handed to the nested bind call.
      View inclueSearch = ViewBindings.findChildViewById(rootView, id);
      if (inclueSearch == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view; any
      // failure inside it comes from that class, not from this block.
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

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even after all
      // lookups pass.
      return new DialogAttriSpinnerBinding((LinearLayout) rootView, chipFlex, closeIv,
          binding_inclueSearch, noDataIv, searchFl, titleTv);
    }
    // Reached only through a break, so id is the first absent child, e.g. R.id.noDataIv when
    // chipFlex, closeIv and the include were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
