/*
 * Binds a layout whose root is a LinearLayout holding one RecyclerView, and exposes that list as
 * feeRecyclerView. inflate builds the view tree and hands it to bind, which finds the required
 * child and either returns a binding or throws an exception naming the absent id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewPresentationFeeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView feeRecyclerView;

  private ViewPresentationFeeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView feeRecyclerView) {
    this.rootView = rootView;
    this.feeRecyclerView = feeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPresentationFeeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPresentationFeeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching happens afterward, and only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_presentation_fee_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPresentationFeeDetailBinding bind(@NonNull View rootView) {

    int id;
    // id is set before each lookup, so a break out of this block leaves it naming the child that
    // was not found, and the exception message below reports that name.
    missingId: {
      id = R.id.feeRecyclerView;
      RecyclerView feeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (feeRecyclerView == null) {
        break missingId;
      }

      return new ViewPresentationFeeDetailBinding((LinearLayout) rootView, feeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
