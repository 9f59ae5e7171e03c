/*
 * Wraps the dialog_octopus_menu layout in an object holding its LinearLayout root and seventeen
 * required child views as final fields. These are a cancel Button, a logo ImageView, and five
 * groups named customMessage, query, record, settle and wifi, each with an ImageView, a
 * ConstraintLayout and a TextView. The inflate overloads end in bind, which searches the seventeen
 * IDs in alphabetical order. bind then either builds the object through the private constructor or
 * throws with the first ID it could not find. Nothing here sets listeners or text; the fields only
 * give callers direct handles.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogOctopusMenuBinding implements ViewBinding {
  /**
   * This is private, and getRoot returns it as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView customMessageIv;

  @NonNull
  public final ConstraintLayout customMessageLayout;

  @NonNull
  public final TextView customMessageTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final ImageView queryIv;

  @NonNull
  public final ConstraintLayout queryLayout;

  @NonNull
  public final TextView queryTv;

  @NonNull
  public final ImageView recordIv;

  @NonNull
  public final ConstraintLayout recordLayout;

  @NonNull
  public final TextView recordTv;

  @NonNull
  public final ImageView settleIv;

  @NonNull
  public final ConstraintLayout settleLayout;

  @NonNull
  public final TextView settleTv;

  @NonNull
  public final ImageView wifiIv;

  @NonNull
  public final ConstraintLayout wifiLayout;

  @NonNull
  public final TextView wifiTv;

  /**
   * The parameters include six ImageViews, five ConstraintLayouts and five TextViews. Because they
   * share types, a reordering here or in the call in bind compiles and silently binds the wrong
   * view, so the two lists must stay in the same order.
   */
  private DialogOctopusMenuBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull ImageView customMessageIv, @NonNull ConstraintLayout customMessageLayout,
      @NonNull TextView customMessageTv, @NonNull ImageView logoIv, @NonNull ImageView queryIv,
      @NonNull ConstraintLayout queryLayout, @NonNull TextView queryTv,
      @NonNull ImageView recordIv, @NonNull ConstraintLayout recordLayout,
      @NonNull TextView recordTv, @NonNull ImageView settleIv,
      @NonNull ConstraintLayout settleLayout, @NonNull TextView settleTv,
      @NonNull ImageView wifiIv, @NonNull ConstraintLayout wifiLayout,
      @NonNull TextView wifiTv) {
    // The fields are assigned once here and are final, so a binding never changes which views it
    // points to.
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.customMessageIv = customMessageIv;
    this.customMessageLayout = customMessageLayout;
    this.customMessageTv = customMessageTv;
    this.logoIv = logoIv;
    this.queryIv = queryIv;
    this.queryLayout = queryLayout;
    this.queryTv = queryTv;
    this.recordIv = recordIv;
    this.recordLayout = recordLayout;
    this.recordTv = recordTv;
    this.settleIv = settleIv;
    this.settleLayout = settleLayout;
    this.settleTv = settleTv;
    this.wifiIv = wifiIv;
    this.wifiLayout = wifiLayout;
    this.wifiTv = wifiTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOctopusMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated detached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOctopusMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the next step does. Passing attachToParent as true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_octopus_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOctopusMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // With seventeen checks, the reported ID is the alphabetically first one absent. If logoIv and
    // wifiTv were both missing, id would stop at R.id.logoIv and the twelve lookups after it would
    // not run.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.customMessageIv;
      ImageView customMessageIv = ViewBindings.findChildViewById(rootView, id);
      if (customMessageIv == null) {
        break missingId;
      }

      id = R.id.customMessageLayout;
      // Each result is cast to its declared type. A view with this ID that is not a
      // ConstraintLayout therefore throws ClassCastException instead of reaching the missing-view
      // message.
      ConstraintLayout customMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (customMessageLayout == null) {
        break missingId;
      }

      id = R.id.customMessageTv;
      TextView customMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (customMessageTv == null) {
        break missingId;
      }

      // Unlike the five groups, logoIv has no matching layout or label, so it is checked alone
      // between customMessageTv and queryIv.
      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.queryIv;
      ImageView queryIv = ViewBindings.findChildViewById(rootView, id);
      if (queryIv == null) {
        break missingId;
      }

      id = R.id.queryLayout;
      ConstraintLayout queryLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryLayout == null) {
        break missingId;
      }

      id = R.id.queryTv;
      TextView queryTv = ViewBindings.findChildViewById(rootView, id);
      if (queryTv == null) {
        break missingId;
      }

      id = R.id.recordIv;
      ImageView recordIv = ViewBindings.findChildViewById(rootView, id);
      if (recordIv == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      ConstraintLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.recordTv;
      TextView recordTv = ViewBindings.findChildViewById(rootView, id);
      if (recordTv == null) {
        break missingId;
      }

      id = R.id.settleIv;
      ImageView settleIv = ViewBindings.findChildViewById(rootView, id);
      if (settleIv == null) {
        break missingId;
      }

      id = R.id.settleLayout;
      ConstraintLayout settleLayout = ViewBindings.findChildViewById(rootView, id);
      if (settleLayout == null) {
        break missingId;
      }

      id = R.id.settleTv;
      TextView settleTv = ViewBindings.findChildViewById(rootView, id);
      if (settleTv == null) {
        break missingId;
      }

      id = R.id.wifiIv;
      ImageView wifiIv = ViewBindings.findChildViewById(rootView, id);
      if (wifiIv == null) {
        break missingId;
      }

      id = R.id.wifiLayout;
      ConstraintLayout wifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayout == null) {
        break missingId;
      }

      id = R.id.wifiTv;
      TextView wifiTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiTv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The cast also requires the
      // root itself to be a LinearLayout.
      return new DialogOctopusMenuBinding((LinearLayout) rootView, cancelBtn, customMessageIv,
          customMessageLayout, customMessageTv, logoIv, queryIv, queryLayout, queryTv, recordIv,
          recordLayout, recordTv, settleIv, settleLayout, settleTv, wifiIv, wifiLayout, wifiTv);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
