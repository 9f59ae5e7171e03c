/*
 * Binds a row layout with a LinearLayout root to one plain View and three TextViews. Callers get
 * an instance from inflate, which inflates and then calls bind, or from bind on an existing tree.
 * bind fails fast with NullPointerException if any of the four children is missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemPresentationFeeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View feeTopDivider;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView subLabelTv;

  @NonNull
  public final TextView valueTv;

  /**
   * Private so that instances come only from bind, once all four lookups have returned non-null
   * views.
   */
  private ItemPresentationFeeRowBinding(@NonNull LinearLayout rootView, @NonNull View feeTopDivider,
      @NonNull TextView labelTv, @NonNull TextView subLabelTv, @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.feeTopDivider = feeTopDivider;
    this.labelTv = labelTv;
    this.subLabelTv = subLabelTv;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresentationFeeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresentationFeeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the row itself is returned; parent only supplies layout
    // parameters unless attachToParent asks for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_presentation_fee_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresentationFeeRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The block is left by break on the first missing child, skipping construction; id then holds
    // that child's ID for the message.
    missingId: {
      id = R.id.feeTopDivider;
      // feeTopDivider is typed as plain View, so any view class under this ID is accepted; the
      // three TextView lookups would raise ClassCastException for a non-TextView.
      View feeTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (feeTopDivider == null) {
        break missingId;
      }
      id = R.id.labelTv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }
      id = R.id.subLabelTv;
      TextView subLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (subLabelTv == null) {
        break missingId;
      }
      id = R.id.valueTv;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }
      // Runs only when all four children were found; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new ItemPresentationFeeRowBinding((LinearLayout) rootView, feeTopDivider, labelTv,
          subLabelTv, valueTv);
    }
    // Turns the ID left by the break into its resource name; for example, a missing valueTv
    // reports valueTv's name after the first three lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
