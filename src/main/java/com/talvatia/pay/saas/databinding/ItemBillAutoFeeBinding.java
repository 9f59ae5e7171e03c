/*
 * Inflates the item_bill_auto_fee layout, or wraps an existing view from it, and exposes its
 * LinearLayout root and two TextViews. Both inflate overloads end in bind, which resolves
 * goodsNameTv then totalAmtTv by ID and throws a NullPointerException naming the first one absent.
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

public final class ItemBillAutoFeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsNameTv;

  @NonNull
  public final TextView totalAmtTv;

  private ItemBillAutoFeeBinding(@NonNull LinearLayout rootView, @NonNull TextView goodsNameTv,
      @NonNull TextView totalAmtTv) {
    this.rootView = rootView;
    this.goodsNameTv = goodsNameTv;
    this.totalAmtTv = totalAmtTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillAutoFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_ attributes, so a caller adding the
    // view later must supply layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillAutoFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it happens below, so bind always
    // receives the item's own root.
    View root = inflater.inflate(R.layout.item_bill_auto_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillAutoFeeBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.goodsNameTv;
      TextView goodsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameTv == null) {
        break missingId;
      }

      id = R.id.totalAmtTv;
      TextView totalAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmtTv == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so the constructor never receives null; a root
      // that is not a LinearLayout fails the cast with ClassCastException.
      return new ItemBillAutoFeeBinding((LinearLayout) rootView, goodsNameTv, totalAmtTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
