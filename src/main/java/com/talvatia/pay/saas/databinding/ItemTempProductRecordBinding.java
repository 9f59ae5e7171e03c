/*
 * Turns the item_temp_product_record layout into a typed holder for its root LinearLayout and four
 * child views. Both inflate overloads end in bind, which looks up each required child by ID and
 * either builds the holder or throws naming the first ID it could not find. The fields are final
 * and public, so callers read them directly, and a holder keeps the views found when it was bound.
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

public final class ItemTempProductRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View recordDivider;

  @NonNull
  public final LinearLayout recordItemLy;

  @NonNull
  public final TextView recordNameTv;

  @NonNull
  public final TextView recordPriceTv;

  private ItemTempProductRecordBinding(@NonNull LinearLayout rootView, @NonNull View recordDivider,
      @NonNull LinearLayout recordItemLy, @NonNull TextView recordNameTv,
      @NonNull TextView recordPriceTv) {
    this.rootView = rootView;
    this.recordDivider = recordDivider;
    this.recordItemLy = recordItemLy;
    this.recordNameTv = recordNameTv;
    this.recordPriceTv = recordPriceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTempProductRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTempProductRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters while the
    // returned view stays the inflated root rather than the parent; attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.item_temp_product_record, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTempProductRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID that failed.
    missingId: {
      id = R.id.recordDivider;
      View recordDivider = ViewBindings.findChildViewById(rootView, id);
      if (recordDivider == null) {
        break missingId;
      }

      id = R.id.recordItemLy;
      LinearLayout recordItemLy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recordItemLy == null) {
        break missingId;
      }

      id = R.id.recordNameTv;
      TextView recordNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordNameTv == null) {
        break missingId;
      }

      id = R.id.recordPriceTv;
      TextView recordPriceTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordPriceTv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a root of another class throws
      // ClassCastException instead of the missing-ID error.
      return new ItemTempProductRecordBinding((LinearLayout) rootView, recordDivider, recordItemLy,
          recordNameTv, recordPriceTv);
    }
    // Lookups run in field order, so if both recordItemLy and recordNameTv are absent, only
    // recordItemLy is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
