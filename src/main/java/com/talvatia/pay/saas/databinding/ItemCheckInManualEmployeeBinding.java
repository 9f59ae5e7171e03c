/*
 * Inflates the item_check_in_manual_employee layout, or wraps an existing view from it, and
 * exposes its LinearLayout root, four TextViews and a CheckBox. Both inflate overloads funnel into
 * bind, which looks up cardTv, nameTv, phoneTv, selectCb and typeTv in that order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemCheckInManualEmployeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final CheckBox selectCb;

  @NonNull
  public final TextView typeTv;

  private ItemCheckInManualEmployeeBinding(@NonNull LinearLayout rootView, @NonNull TextView cardTv,
      @NonNull TextView nameTv, @NonNull TextView phoneTv, @NonNull CheckBox selectCb,
      @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.cardTv = cardTv;
    this.nameTv = nameTv;
    this.phoneTv = phoneTv;
    this.selectCb = selectCb;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInManualEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckInManualEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item's own root; it is added to parent only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_check_in_manual_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInManualEmployeeBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.cardTv;
      TextView cardTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.selectCb;
      // A view of another class under the selectCb ID fails with ClassCastException rather than
      // the missing-view exception.
      CheckBox selectCb = ViewBindings.findChildViewById(rootView, id);
      if (selectCb == null) {
        break missingId;
      }

      id = R.id.typeTv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // Every argument was checked for null above; the root cast fails with ClassCastException if
      // the given view is not a LinearLayout.
      return new ItemCheckInManualEmployeeBinding((LinearLayout) rootView, cardTv, nameTv, phoneTv,
          selectCb, typeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
