/*
 * Typed view references for the coupon description dialog layout, with nine required TextViews
 * under a LinearLayout root. Both inflate overloads inflate the layout and, when asked, attach it
 * to the parent. Then they hand the root to bind, which is the only path to the private
 * constructor. bind looks up each id and throws if any view is absent, so a binding, once built,
 * never holds a null view.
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

/**
 * Holds one typed reference to each view with an id in the dialog_vip_coupon_illstrate layout, the
 * coupon description dialog.
 */
public final class DialogVipCouponIllstrateBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponNameTv;

  @NonNull
  public final TextView disNumTv;

  @NonNull
  public final TextView disNumTvStr;

  @NonNull
  public final TextView endDateTv;

  @NonNull
  public final TextView feeRuler;

  @NonNull
  public final TextView feeRulerStr;

  @NonNull
  public final TextView tvIKonw;

  @NonNull
  public final TextView useTimeTv;

  @NonNull
  public final TextView useWeekTv;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private DialogVipCouponIllstrateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponNameTv, @NonNull TextView disNumTv, @NonNull TextView disNumTvStr,
      @NonNull TextView endDateTv, @NonNull TextView feeRuler, @NonNull TextView feeRulerStr,
      @NonNull TextView tvIKonw, @NonNull TextView useTimeTv, @NonNull TextView useWeekTv) {
    this.rootView = rootView;
    this.couponNameTv = couponNameTv;
    this.disNumTv = disNumTv;
    this.disNumTvStr = disNumTvStr;
    this.endDateTv = endDateTv;
    this.feeRuler = feeRuler;
    this.feeRulerStr = feeRulerStr;
    this.tvIKonw = tvIKonw;
    this.useTimeTv = useTimeTv;
    this.useWeekTv = useWeekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds the root to a container itself.
   */
  @NonNull
  public static DialogVipCouponIllstrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipCouponIllstrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and attached below by addView, so
    // parent here only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_vip_coupon_illstrate, parent, false);
    // Passing attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout, such as a dialog's content view.
   */
  @NonNull
  public static DialogVipCouponIllstrateBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so only the first missing view is
      // reported.
      id = R.id.couponNameTv;
      TextView couponNameTv = ViewBindings.findChildViewById(rootView, id);
      if (couponNameTv == null) {
        break missingId;
      }

      id = R.id.disNumTv;
      TextView disNumTv = ViewBindings.findChildViewById(rootView, id);
      if (disNumTv == null) {
        break missingId;
      }

      id = R.id.disNumTvStr;
      TextView disNumTvStr = ViewBindings.findChildViewById(rootView, id);
      if (disNumTvStr == null) {
        break missingId;
      }

      id = R.id.endDateTv;
      TextView endDateTv = ViewBindings.findChildViewById(rootView, id);
      if (endDateTv == null) {
        break missingId;
      }

      id = R.id.feeRuler;
      TextView feeRuler = ViewBindings.findChildViewById(rootView, id);
      if (feeRuler == null) {
        break missingId;
      }

      id = R.id.feeRulerStr;
      TextView feeRulerStr = ViewBindings.findChildViewById(rootView, id);
      if (feeRulerStr == null) {
        break missingId;
      }

      id = R.id.tvIKonw;
      TextView tvIKonw = ViewBindings.findChildViewById(rootView, id);
      if (tvIKonw == null) {
        break missingId;
      }

      id = R.id.useTimeTv;
      TextView useTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (useTimeTv == null) {
        break missingId;
      }

      id = R.id.useWeekTv;
      TextView useWeekTv = ViewBindings.findChildViewById(rootView, id);
      if (useWeekTv == null) {
        break missingId;
      }

      // All nine views were found; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new DialogVipCouponIllstrateBinding((LinearLayout) rootView, couponNameTv, disNumTv,
          disNumTvStr, endDateTv, feeRuler, feeRulerStr, tvIKonw, useTimeTv, useWeekTv);
    }
    // getResourceName turns the missing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id fails here at bind time, not later on first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
