/*
 * Gives typed access to the root ConstraintLayout and every required child of one cart-and-payment
 * presentation layout. Two included sub-layouts are exposed as their own binding objects rather
 * than as raw views. inflate creates the tree and calls bind, which looks up all children by id in
 * a fixed order. bind binds the two included layouts as soon as their container views are found
 * and constructs the object only when every lookup succeeds. A missing view anywhere stops the
 * process with a NullPointerException naming that view's id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.youth.banner.Banner;

public final class PresentationCartShopBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout amtLayout;

  /**
   * Banner comes from the com.youth.banner library, and bind treats it like any other required
   * child.
   */
  @NonNull
  public final Banner bannerView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers with their own ids, and bind requires them
   * just like visible views.
   */
  @NonNull
  public final Barrier cartBottomBarrier;

  @NonNull
  public final ListView cartListView;

  @NonNull
  public final LinearLayout cartTitleLayout;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final TextView emptyTipTv;

  /**
   * Holds a binding of the included fee detail layout, built by that binding's own bind. Its
   * children are reached through this object, not through findViewById on the container.
   */
  @NonNull
  public final ViewPresentationFeeDetailBinding feeDetailLayout;

  @NonNull
  public final LinearLayout homeFeeDetailLayout;

  @NonNull
  public final TextView payAmtTagTv;

  @NonNull
  public final TextView payAmtTv;

  @NonNull
  public final LinearLayout payLayout;

  /**
   * Same pattern as feeDetailLayout, for the included pay result layout.
   */
  @NonNull
  public final ViewPresentationPayResultBinding payResultView;

  @NonNull
  public final ImageView payTypeIv;

  @NonNull
  public final TextView payWaitAmtTv;

  @NonNull
  public final LinearLayout payWaitLayout;

  @NonNull
  public final TextView payWaitTagTv;

  @NonNull
  public final ImageView productImageIv;

  @NonNull
  public final RelativeLayout productInfoLayout;

  @NonNull
  public final TextView productNmTv;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final Banner rightBannerView;

  @NonNull
  public final TextView scanPayAmtTv;

  @NonNull
  public final TextView scanPromptTv;

  @NonNull
  public final FrameLayout tipSignatureContainer;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Guideline verticalLine;

  @NonNull
  public final FrameLayout vipChargeFl;

  @NonNull
  public final ImageView welcomeIv;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PresentationCartShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout amtLayout, @NonNull Banner bannerView,
      @NonNull Barrier cartBottomBarrier, @NonNull ListView cartListView,
      @NonNull LinearLayout cartTitleLayout, @NonNull LinearLayout confirmLayout,
      @NonNull TextView emptyTipTv, @NonNull ViewPresentationFeeDetailBinding feeDetailLayout,
      @NonNull LinearLayout homeFeeDetailLayout, @NonNull TextView payAmtTagTv,
      @NonNull TextView payAmtTv, @NonNull LinearLayout payLayout,
      @NonNull ViewPresentationPayResultBinding payResultView, @NonNull ImageView payTypeIv,
      @NonNull TextView payWaitAmtTv, @NonNull LinearLayout payWaitLayout,
      @NonNull TextView payWaitTagTv, @NonNull ImageView productImageIv,
      @NonNull RelativeLayout productInfoLayout, @NonNull TextView productNmTv,
      @NonNull ImageView qrCodeIv, @NonNull Banner rightBannerView, @NonNull TextView scanPayAmtTv,
      @NonNull TextView scanPromptTv, @NonNull FrameLayout tipSignatureContainer,
      @NonNull TextView titleTv, @NonNull Guideline verticalLine, @NonNull FrameLayout vipChargeFl,
      @NonNull ImageView welcomeIv) {
    this.rootView = rootView;
    this.amtLayout = amtLayout;
    this.bannerView = bannerView;
    this.cartBottomBarrier = cartBottomBarrier;
    this.cartListView = cartListView;
    this.cartTitleLayout = cartTitleLayout;
    this.confirmLayout = confirmLayout;
    this.emptyTipTv = emptyTipTv;
    this.feeDetailLayout = feeDetailLayout;
    this.homeFeeDetailLayout = homeFeeDetailLayout;
    this.payAmtTagTv = payAmtTagTv;
    this.payAmtTv = payAmtTv;
    this.payLayout = payLayout;
    this.payResultView = payResultView;
    this.payTypeIv = payTypeIv;
    this.payWaitAmtTv = payWaitAmtTv;
    this.payWaitLayout = payWaitLayout;
    this.payWaitTagTv = payWaitTagTv;
    this.productImageIv = productImageIv;
    this.productInfoLayout = productInfoLayout;
    this.productNmTv = productNmTv;
    this.qrCodeIv = qrCodeIv;
    this.rightBannerView = rightBannerView;
    this.scanPayAmtTv = scanPayAmtTv;
    this.scanPromptTv = scanPromptTv;
    this.tipSignatureContainer = tipSignatureContainer;
    this.titleTv = titleTv;
    this.verticalLine = verticalLine;
    this.vipChargeFl = vipChargeFl;
    this.welcomeIv = welcomeIv;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, so attaching or removing it moves
   * the whole bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentationCartShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentationCartShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root that parent's layout params. Passing false keeps
    // inflate from attaching, so the explicit addView below decides it.
    View root = inflater.inflate(R.layout.presentation_cart_shop, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentationCartShopBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // The labeled block gives a single error exit: any break jumps past the return to the throw
    // below, with id left on the last id tried.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.amtLayout;
      RelativeLayout amtLayout = ViewBindings.findChildViewById(rootView, id);
      if (amtLayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.cartBottomBarrier;
      Barrier cartBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (cartBottomBarrier == null) {
        break missingId;
      }

      id = R.id.cartListView;
      ListView cartListView = ViewBindings.findChildViewById(rootView, id);
      if (cartListView == null) {
        break missingId;
      }

      id = R.id.cartTitleLayout;
      LinearLayout cartTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartTitleLayout == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.emptyTipTv;
      TextView emptyTipTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTipTv == null) {
        break missingId;
      }

      // Only the container of the included layout is looked up here, as a plain View. Its type
      // does not matter because the nested binding does the typed lookups.
      id = R.id.feeDetailLayout;
      View feeDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (feeDetailLayout == null) {
        break missingId;
      }
      // The nested bind runs immediately and throws on its own if a view inside the included
      // layout is missing. That error, naming the inner id, wins over any later missing view in
      // this layout.
      ViewPresentationFeeDetailBinding binding_feeDetailLayout = ViewPresentationFeeDetailBinding.bind(feeDetailLayout);

      id = R.id.homeFeeDetailLayout;
      LinearLayout homeFeeDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeFeeDetailLayout == null) {
        break missingId;
      }

      id = R.id.payAmtTagTv;
      TextView payAmtTagTv = ViewBindings.findChildViewById(rootView, id);
      if (payAmtTagTv == null) {
        break missingId;
      }

      id = R.id.payAmtTv;
      TextView payAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (payAmtTv == null) {
        break missingId;
      }

      id = R.id.payLayout;
      LinearLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      // As with feeDetailLayout, a null here breaks before the nested bind is attempted.
      id = R.id.payResultView;
      View payResultView = ViewBindings.findChildViewById(rootView, id);
      if (payResultView == null) {
        break missingId;
      }
      // Same nested binding step for the pay result layout; a failure here also happens before the
      // remaining lookups below.
      ViewPresentationPayResultBinding binding_payResultView = ViewPresentationPayResultBinding.bind(payResultView);

      id = R.id.payTypeIv;
      ImageView payTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (payTypeIv == null) {
        break missingId;
      }

      id = R.id.payWaitAmtTv;
      TextView payWaitAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (payWaitAmtTv == null) {
        break missingId;
      }

      id = R.id.payWaitLayout;
      LinearLayout payWaitLayout = ViewBindings.findChildViewById(rootView, id);
      if (payWaitLayout == null) {
        break missingId;
      }

      id = R.id.payWaitTagTv;
      TextView payWaitTagTv = ViewBindings.findChildViewById(rootView, id);
      if (payWaitTagTv == null) {
        break missingId;
      }

      id = R.id.productImageIv;
      ImageView productImageIv = ViewBindings.findChildViewById(rootView, id);
      if (productImageIv == null) {
        break missingId;
      }

      id = R.id.productInfoLayout;
      RelativeLayout productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }

      id = R.id.productNmTv;
      TextView productNmTv = ViewBindings.findChildViewById(rootView, id);
      if (productNmTv == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.rightBannerView;
      Banner rightBannerView = ViewBindings.findChildViewById(rootView, id);
      if (rightBannerView == null) {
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

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.verticalLine;
      Guideline verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      id = R.id.vipChargeFl;
      FrameLayout vipChargeFl = ViewBindings.findChildViewById(rootView, id);
      if (vipChargeFl == null) {
        break missingId;
      }

      // Last required child; once it is found, every local holds a non-null reference.
      id = R.id.welcomeIv;
      ImageView welcomeIv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeIv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A different root type fails with
      // ClassCastException even after all children were found.
      return new PresentationCartShopBinding((ConstraintLayout) rootView, amtLayout, bannerView,
          cartBottomBarrier, cartListView, cartTitleLayout, confirmLayout, emptyTipTv,
          binding_feeDetailLayout, homeFeeDetailLayout, payAmtTagTv, payAmtTv, payLayout,
          binding_payResultView, payTypeIv, payWaitAmtTv, payWaitLayout, payWaitTagTv,
          productImageIv, productInfoLayout, productNmTv, qrCodeIv, rightBannerView, scanPayAmtTv,
          scanPromptTv, tipSignatureContainer, titleTv, verticalLine, vipChargeFl, welcomeIv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
