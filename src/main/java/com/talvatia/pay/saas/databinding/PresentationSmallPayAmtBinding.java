/*
 * Exposes the root ConstraintLayout and ten required children of a smaller payment presentation
 * layout. Among them are a RecyclerView for amounts, a QR image and two FrameLayout containers.
 * inflate builds the tree and calls bind, which finds each child by id in a fixed order. bind
 * either returns a fully populated object or throws NullPointerException naming the first id not
 * found.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class PresentationSmallPayAmtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The RecyclerView is stored as found; nothing here sets an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView amtRecyclerView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final ImageView payTypeIv;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView scanPayAmtTv;

  @NonNull
  public final TextView scanPromptTv;

  /**
   * Both FrameLayouts are bound only as containers; this class adds no children to them.
   */
  @NonNull
  public final FrameLayout tipSignatureContainer;

  @NonNull
  public final FrameLayout vipChargeFl;

  @NonNull
  public final ImageView welcomeIv;

  /**
   * Private constructor: the only way to get an instance is through bind, after all ten lookups
   * have succeeded.
   */
  private PresentationSmallPayAmtBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView amtRecyclerView, @NonNull LinearLayout confirmLayout,
      @NonNull LinearLayout payLayout, @NonNull ImageView payTypeIv, @NonNull ImageView qrCodeIv,
      @NonNull TextView scanPayAmtTv, @NonNull TextView scanPromptTv,
      @NonNull FrameLayout tipSignatureContainer, @NonNull FrameLayout vipChargeFl,
      @NonNull ImageView welcomeIv) {
    this.rootView = rootView;
    this.amtRecyclerView = amtRecyclerView;
    this.confirmLayout = confirmLayout;
    this.payLayout = payLayout;
    this.payTypeIv = payTypeIv;
    this.qrCodeIv = qrCodeIv;
    this.scanPayAmtTv = scanPayAmtTv;
    this.scanPromptTv = scanPromptTv;
    this.tipSignatureContainer = tipSignatureContainer;
    this.vipChargeFl = vipChargeFl;
    this.welcomeIv = welcomeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentationSmallPayAmtBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentationSmallPayAmtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is done manually below. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.presentation_small_pay_amt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentationSmallPayAmtBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // A break from any failed lookup skips the return and lands on the throw, with id still
    // holding the id that was searched last.
    missingId: {
      // Order matters for error reporting: if both amtRecyclerView and welcomeIv are missing, the
      // message names amtRecyclerView.
      id = R.id.amtRecyclerView;
      RecyclerView amtRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (amtRecyclerView == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.payLayout;
      LinearLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.payTypeIv;
      ImageView payTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (payTypeIv == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.scanPayAmtTv;
      TextView scanPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (scanPayAmtTv == null) {
        break missingId;
      }

      id = R.id.scanPromptTv;
      TextView scanPromptTv = ViewBindings.findChildViewById(rootView, id);
      if (scanPromptTv == null) {
        break missingId;
      }

      id = R.id.tipSignatureContainer;
      FrameLayout tipSignatureContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipSignatureContainer == null) {
        break missingId;
      }

      id = R.id.vipChargeFl;
      FrameLayout vipChargeFl = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeFl == null) {
        break missingId;
      }

      id = R.id.welcomeIv;
      ImageView welcomeIv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeIv == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the layout's root to be that type; otherwise this
      // line throws ClassCastException.
      return new PresentationSmallPayAmtBinding((ConstraintLayout) rootView, amtRecyclerView,
          confirmLayout, payLayout, payTypeIv, qrCodeIv, scanPayAmtTv, scanPromptTv,
          tipSignatureContainer, vipChargeFl, welcomeIv);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
