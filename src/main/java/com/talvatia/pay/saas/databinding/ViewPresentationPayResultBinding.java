/*
 * Binds a layout with a FrameLayout root and eleven required children: four TextViews, four
 * LinearLayouts and three FrameLayouts. inflate builds the tree and defers to bind, which resolves
 * every child by id in a fixed order. The binding is constructed only once all eleven are found.
 * Callers therefore get either a fully populated object whose fields are all non-null, or a
 * NullPointerException naming the first id that was absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewPresentationPayResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Paired fields such as changeAmtCenterTv and changeAmtTv are separate views with separate ids;
   * updating one leaves the other unchanged.
   */
  @NonNull
  public final TextView changeAmtCenterTv;

  @NonNull
  public final TextView changeAmtTv;

  @NonNull
  public final LinearLayout changeDueCenterLayout;

  @NonNull
  public final LinearLayout changeDueLayout;

  @NonNull
  public final LinearLayout payInfoArea;

  @NonNull
  public final TextView paySuccessAmtCenterTv;

  @NonNull
  public final TextView paySuccessAmtTv;

  @NonNull
  public final FrameLayout receiptOptionEmail;

  @NonNull
  public final FrameLayout receiptOptionNone;

  @NonNull
  public final FrameLayout receiptOptionPrint;

  @NonNull
  public final LinearLayout receiptOptionsArea;

  /**
   * Fields are final and assigned once here; the constructor is private, so only bind can create
   * an instance, and only after every lookup has succeeded.
   */
  private ViewPresentationPayResultBinding(@NonNull FrameLayout rootView,
      @NonNull TextView changeAmtCenterTv, @NonNull TextView changeAmtTv,
      @NonNull LinearLayout changeDueCenterLayout, @NonNull LinearLayout changeDueLayout,
      @NonNull LinearLayout payInfoArea, @NonNull TextView paySuccessAmtCenterTv,
      @NonNull TextView paySuccessAmtTv, @NonNull FrameLayout receiptOptionEmail,
      @NonNull FrameLayout receiptOptionNone, @NonNull FrameLayout receiptOptionPrint,
      @NonNull LinearLayout receiptOptionsArea) {
    this.rootView = rootView;
    this.changeAmtCenterTv = changeAmtCenterTv;
    this.changeAmtTv = changeAmtTv;
    this.changeDueCenterLayout = changeDueCenterLayout;
    this.changeDueLayout = changeDueLayout;
    this.payInfoArea = payInfoArea;
    this.paySuccessAmtCenterTv = paySuccessAmtCenterTv;
    this.paySuccessAmtTv = paySuccessAmtTv;
    this.receiptOptionEmail = receiptOptionEmail;
    this.receiptOptionNone = receiptOptionNone;
    this.receiptOptionPrint = receiptOptionPrint;
    this.receiptOptionsArea = receiptOptionsArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPresentationPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPresentationPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; adding to it happens next, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_presentation_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPresentationPayResultBinding bind(@NonNull View rootView) {

    // id is declared outside the labeled block so its last assigned value survives the break and
    // can be reported below.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first absent view; if both changeAmtTv
      // and receiptOptionsArea were missing, the error would name only changeAmtTv.
      id = R.id.changeAmtCenterTv;
      TextView changeAmtCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (changeAmtCenterTv == null) {
        break missingId;
      }

      id = R.id.changeAmtTv;
      TextView changeAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (changeAmtTv == null) {
        break missingId;
      }

      id = R.id.changeDueCenterLayout;
      LinearLayout changeDueCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeDueCenterLayout == null) {
        break missingId;
      }

      id = R.id.changeDueLayout;
      LinearLayout changeDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeDueLayout == null) {
        break missingId;
      }

      id = R.id.payInfoArea;
      LinearLayout payInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (payInfoArea == null) {
        break missingId;
      }

      id = R.id.paySuccessAmtCenterTv;
      TextView paySuccessAmtCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (paySuccessAmtCenterTv == null) {
        break missingId;
      }

      id = R.id.paySuccessAmtTv;
      TextView paySuccessAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (paySuccessAmtTv == null) {
        break missingId;
      }

      id = R.id.receiptOptionEmail;
      FrameLayout receiptOptionEmail = ViewBindings.findChildViewById(rootView, id);
      if (receiptOptionEmail == null) {
        break missingId;
      }

      id = R.id.receiptOptionNone;
      FrameLayout receiptOptionNone = ViewBindings.findChildViewById(rootView, id);
      if (receiptOptionNone == null) {
        break missingId;
      }

      id = R.id.receiptOptionPrint;
      FrameLayout receiptOptionPrint = ViewBindings.findChildViewById(rootView, id);
      if (receiptOptionPrint == null) {
        break missingId;
      }

      id = R.id.receiptOptionsArea;
      LinearLayout receiptOptionsArea = ViewBindings.findChildViewById(rootView, id);
      if (receiptOptionsArea == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups returned non-null; the cast of rootView
      // requires the layout's root to be a FrameLayout.
      return new ViewPresentationPayResultBinding((FrameLayout) rootView, changeAmtCenterTv,
          changeAmtTv, changeDueCenterLayout, changeDueLayout, payInfoArea, paySuccessAmtCenterTv,
          paySuccessAmtTv, receiptOptionEmail, receiptOptionNone, receiptOptionPrint,
          receiptOptionsArea);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message;
    // an id unknown to these resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
