/*
 * Binds the fee_detail_dialog layout to typed view fields so callers reach its children without
 * repeated lookups. Both inflate overloads build the view tree and hand its root to bind, which
 * finds each required child by ID and passes them all, with the root, to the private constructor.
 * No instance exists unless every child was found; otherwise bind throws a NullPointerException
 * naming the first absent ID. The object holds only final references, so one binding stays tied to
 * the single view tree it was built from.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Instances come only from bind, because the constructor is private; getRoot and the public final
 * fields then expose the same views for the life of the object.
 */
public final class FeeDetailDialogBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final Button confirmTv;

  @NonNull
  public final TextView feeDetailDescTv;

  @NonNull
  public final TextView feeTitleTv;

  @NonNull
  public final Button minCostActionBtn;

  @NonNull
  public final TextView minCostCanceledNoticeTv;

  @NonNull
  public final NestedScrollView nestedScrollView5;

  @NonNull
  public final NestedScrollView nestedScrollView6;

  @NonNull
  public final ImageView noticeIv;

  @NonNull
  public final TextView orderAmtStr;

  @NonNull
  public final TextView orderAmtTv;

  @NonNull
  public final TextView serviceNoticeTv;

  @NonNull
  public final TextView unUseFeeAmtTv;

  @NonNull
  public final TextView unUseFeeTitleTv;

  @NonNull
  public final TextView usUseFeeStrTv;

  @NonNull
  public final TextView useFeeAmtTv;

  @NonNull
  public final TextView useFeeStrTv;

  @NonNull
  public final TextView useFeeTitleTv;

  /**
   * Stores the references without checking them; the non-null guarantee comes from bind, which
   * calls this only after all 18 lookups have succeeded.
   */
  private FeeDetailDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull Button confirmTv, @NonNull TextView feeDetailDescTv, @NonNull TextView feeTitleTv,
      @NonNull Button minCostActionBtn, @NonNull TextView minCostCanceledNoticeTv,
      @NonNull NestedScrollView nestedScrollView5, @NonNull NestedScrollView nestedScrollView6,
      @NonNull ImageView noticeIv, @NonNull TextView orderAmtStr, @NonNull TextView orderAmtTv,
      @NonNull TextView serviceNoticeTv, @NonNull TextView unUseFeeAmtTv,
      @NonNull TextView unUseFeeTitleTv, @NonNull TextView usUseFeeStrTv,
      @NonNull TextView useFeeAmtTv, @NonNull TextView useFeeStrTv, @NonNull TextView useFeeTitleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.confirmTv = confirmTv;
    this.feeDetailDescTv = feeDetailDescTv;
    this.feeTitleTv = feeTitleTv;
    this.minCostActionBtn = minCostActionBtn;
    this.minCostCanceledNoticeTv = minCostCanceledNoticeTv;
    this.nestedScrollView5 = nestedScrollView5;
    this.nestedScrollView6 = nestedScrollView6;
    this.noticeIv = noticeIv;
    this.orderAmtStr = orderAmtStr;
    this.orderAmtTv = orderAmtTv;
    this.serviceNoticeTv = serviceNoticeTv;
    this.unUseFeeAmtTv = unUseFeeAmtTv;
    this.unUseFeeTitleTv = unUseFeeTitleTv;
    this.usUseFeeStrTv = usUseFeeStrTv;
    this.useFeeAmtTv = useFeeAmtTv;
    this.useFeeStrTv = useFeeStrTv;
    this.useFeeTitleTv = useFeeTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeeDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the tree is built detached, and with no parent the
    // inflater generates no layout parameters for the root from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeeDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false because inflating with true would return the parent rather
    // than the new root; the parent still lets the inflater create matching layout parameters, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fee_detail_dialog, parent, false);
    // A true flag requires a non-null parent; with a null parent, addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required child is missing the exception is thrown while
    // the root stays added to the parent.
    return bind(root);
  }

  @NonNull
  public static FeeDetailDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // id always holds the most recently tried ID, so after a break it names the absent view; for
    // example, if only noticeIv is missing, the eight lookups before it succeed, id is left as the
    // noticeIv ID, and control jumps past the return to the reporting code.
    missingId: {
      id = R.id.closeIv;
      // The generic lookup result is cast to the variable's type on assignment, so a child with
      // this ID but another view class fails with ClassCastException instead of reaching the null
      // check.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      Button confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.feeDetailDescTv;
      TextView feeDetailDescTv = ViewBindings.findChildViewById(rootView, id);
      if (feeDetailDescTv == null) {
        break missingId;
      }

      id = R.id.feeTitleTv;
      TextView feeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (feeTitleTv == null) {
        break missingId;
      }

      id = R.id.minCostActionBtn;
      Button minCostActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (minCostActionBtn == null) {
        break missingId;
      }

      id = R.id.minCostCanceledNoticeTv;
      TextView minCostCanceledNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (minCostCanceledNoticeTv == null) {
        break missingId;
      }

      id = R.id.nestedScrollView5;
      NestedScrollView nestedScrollView5 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView5 == null) {
        break missingId;
      }

      id = R.id.nestedScrollView6;
      NestedScrollView nestedScrollView6 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView6 == null) {
        break missingId;
      }

      id = R.id.noticeIv;
      ImageView noticeIv = ViewBindings.findChildViewById(rootView, id);
      if (noticeIv == null) {
        break missingId;
      }

      id = R.id.orderAmtStr;
      TextView orderAmtStr = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtStr == null) {
        break missingId;
      }

      id = R.id.orderAmtTv;
      TextView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtTv == null) {
        break missingId;
      }

      id = R.id.serviceNoticeTv;
      TextView serviceNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceNoticeTv == null) {
        break missingId;
      }

      id = R.id.unUseFeeAmtTv;
      TextView unUseFeeAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (unUseFeeAmtTv == null) {
        break missingId;
      }

      id = R.id.unUseFeeTitleTv;
      TextView unUseFeeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (unUseFeeTitleTv == null) {
        break missingId;
      }

      id = R.id.usUseFeeStrTv;
      TextView usUseFeeStrTv = ViewBindings.findChildViewById(rootView, id);
      if (usUseFeeStrTv == null) {
        break missingId;
      }

      id = R.id.useFeeAmtTv;
      TextView useFeeAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (useFeeAmtTv == null) {
        break missingId;
      }

      id = R.id.useFeeStrTv;
      TextView useFeeStrTv = ViewBindings.findChildViewById(rootView, id);
      if (useFeeStrTv == null) {
        break missingId;
      }

      id = R.id.useFeeTitleTv;
      TextView useFeeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (useFeeTitleTv == null) {
        break missingId;
      }

      // Reached only when all 18 children were found. The root itself is cast to ConstraintLayout,
      // so a layout whose top view is another class throws ClassCastException here.
      return new FeeDetailDialogBinding((ConstraintLayout) rootView, closeIv, confirmTv,
          feeDetailDescTv, feeTitleTv, minCostActionBtn, minCostCanceledNoticeTv, nestedScrollView5,
          nestedScrollView6, noticeIv, orderAmtStr, orderAmtTv, serviceNoticeTv, unUseFeeAmtTv,
          unUseFeeTitleTv, usUseFeeStrTv, useFeeAmtTv, useFeeStrTv, useFeeTitleTv);
    }
    // Only reached by a break; getResourceName turns the numeric ID into its full name of the form
    // package:type/entry, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
