/*
 * Binds the dialog_gift_pack_details layout: a ConstraintLayout root holding a RecyclerView for
 * coupons, a NoDataView, name, description and title texts, and a ConstraintLayout Barrier.
 * inflate builds the tree and passes the root to bind. bind finds the six children by id in a
 * fixed order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id. Callers use the final public fields, which
 * stay tied to one inflated tree.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;

public final class DialogGiftPackDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView couponRw;

  @NonNull
  public final TextView detailsTitleTv;

  @NonNull
  public final TextView giftDescriptionTv;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing. It is still a required child here:
   * if the layout lacks it, bind throws.
   */
  @NonNull
  public final Barrier giftDetailsHeaderBottom;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final NoDataView noCouponView;

  private DialogGiftPackDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView couponRw, @NonNull TextView detailsTitleTv,
      @NonNull TextView giftDescriptionTv, @NonNull Barrier giftDetailsHeaderBottom,
      @NonNull TextView giftNameTv, @NonNull NoDataView noCouponView) {
    this.rootView = rootView;
    this.couponRw = couponRw;
    this.detailsTitleTv = detailsTitleTv;
    this.giftDescriptionTv = giftDescriptionTv;
    this.giftDetailsHeaderBottom = giftDetailsHeaderBottom;
    this.giftNameTv = giftNameTv;
    this.noCouponView = noCouponView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for layout params. Attaching happens below, so
    // bind receives the layout root and not parent.
    View root = inflater.inflate(R.layout.dialog_gift_pack_details, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftPackDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a null result leaves the block with that view's id.
    // Example: couponRw and detailsTitleTv are found and giftDescriptionTv is not, so id is
    // R.id.giftDescriptionTv and the four later lookups are skipped.
    missingId: {
      id = R.id.couponRw;
      RecyclerView couponRw = ViewBindings.findChildViewById(rootView, id);
      if (couponRw == null) {
        break missingId;
      }

      id = R.id.detailsTitleTv;
      TextView detailsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitleTv == null) {
        break missingId;
      }

      id = R.id.giftDescriptionTv;
      TextView giftDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (giftDescriptionTv == null) {
        break missingId;
      }

      id = R.id.giftDetailsHeaderBottom;
      // This typed lookup casts at the assignment, so a view with this id that is not a Barrier
      // throws ClassCastException rather than the missing-view error.
      Barrier giftDetailsHeaderBottom = ViewBindings.findChildViewById(rootView, id);
      if (giftDetailsHeaderBottom == null) {
        break missingId;
      }

      id = R.id.giftNameTv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.noCouponView;
      NoDataView noCouponView = ViewBindings.findChildViewById(rootView, id);
      if (noCouponView == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded. Three arguments are TextViews, so the order
      // must match the constructor or the wrong views are bound without a compile error.
      return new DialogGiftPackDetailsBinding((ConstraintLayout) rootView, couponRw,
          detailsTitleTv, giftDescriptionTv, giftDetailsHeaderBottom, giftNameTv, noCouponView);
    }
    // getResourceName converts the failed id to a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
