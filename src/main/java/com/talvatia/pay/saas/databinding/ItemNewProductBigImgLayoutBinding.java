/*
 * Binds the sixteen child views of the item_new_product_big_img_layout layout, and its
 * FastClickableConstraintlayout root, to typed public fields. The inflate overloads build the tree
 * and delegate to bind, which resolves every child by id. bind either returns a fully populated
 * binding or throws, naming the first id that was not found. The fields are final and set once in
 * the private constructor, so a binding always refers to the views of the one tree passed to bind.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.FastClickableConstraintlayout;

/**
 * A view binding class for the layout R.layout.item_new_product_big_img_layout
 */
public final class ItemNewProductBigImgLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, typed as FastClickableConstraintlayout. getRoot returns it with that type,
   * so callers need no cast.
   */
  @NonNull
  private final FastClickableConstraintlayout rootView;

  @NonNull
  public final LinearLayout addTableLevelLayout;

  @NonNull
  public final TextView barCodeTv;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final TextView formulaSpecTv;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references. It is a view in the
   * hierarchy, so bind finds it by id like the others. The field name keeps the capital L of its
   * view id.
   */
  @NonNull
  public final Flow infoFLow;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final LinearLayout memberPriceLayout;

  @NonNull
  public final TextView memberPriceTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView picIv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final RelativeLayout productSellLayout;

  @NonNull
  public final TextView productSellTv;

  @NonNull
  public final TextView productSpecTag;

  @NonNull
  public final TextView selectCountTv;

  @NonNull
  public final TextView stockLimitTv;

  private ItemNewProductBigImgLayoutBinding(@NonNull FastClickableConstraintlayout rootView,
      @NonNull LinearLayout addTableLevelLayout, @NonNull TextView barCodeTv,
      @NonNull TextView countTv, @NonNull TextView formulaSpecTv, @NonNull Flow infoFLow,
      @NonNull ConstraintLayout infoLayout, @NonNull LinearLayout memberPriceLayout,
      @NonNull TextView memberPriceTv, @NonNull TextView nameTv, @NonNull ImageView picIv,
      @NonNull TextView priceTv, @NonNull RelativeLayout productSellLayout,
      @NonNull TextView productSellTv, @NonNull TextView productSpecTag,
      @NonNull TextView selectCountTv, @NonNull TextView stockLimitTv) {
    this.rootView = rootView;
    this.addTableLevelLayout = addTableLevelLayout;
    this.barCodeTv = barCodeTv;
    this.countTv = countTv;
    this.formulaSpecTv = formulaSpecTv;
    this.infoFLow = infoFLow;
    this.infoLayout = infoLayout;
    this.memberPriceLayout = memberPriceLayout;
    this.memberPriceTv = memberPriceTv;
    this.nameTv = nameTv;
    this.picIv = picIv;
    this.priceTv = priceTv;
    this.productSellLayout = productSellLayout;
    this.productSellTv = productSellTv;
    this.productSpecTag = productSpecTag;
    this.selectCountTv = selectCountTv;
    this.stockLimitTv = stockLimitTv;
  }

  @Override
  @NonNull
  public FastClickableConstraintlayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProductBigImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProductBigImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent, if any, only supplies layout
    // params, and addView below attaches, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_product_big_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProductBigImgLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a failed one, it still holds the id that was not
    // found.
    int id;
    // A labeled block gives all sixteen failure checks a single exit, instead of a throw after
    // each lookup.
    missingId: {
      id = R.id.addTableLevelLayout;
      LinearLayout addTableLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (addTableLevelLayout == null) {
        break missingId;
      }

      id = R.id.barCodeTv;
      TextView barCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (barCodeTv == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.formulaSpecTv;
      TextView formulaSpecTv = ViewBindings.findChildViewById(rootView, id);
      if (formulaSpecTv == null) {
        break missingId;
      }

      id = R.id.infoFLow;
      // Example: if infoFLow is absent, the four views before it have already been found. The
      // break leaves id as R.id.infoFLow, and the message reports infoFLow.
      Flow infoFLow = ViewBindings.findChildViewById(rootView, id);
      if (infoFLow == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.memberPriceLayout;
      LinearLayout memberPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceLayout == null) {
        break missingId;
      }

      id = R.id.memberPriceTv;
      TextView memberPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.picIv;
      ImageView picIv = ViewBindings.findChildViewById(rootView, id);
      if (picIv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.productSellLayout;
      RelativeLayout productSellLayout = ViewBindings.findChildViewById(rootView, id);
      if (productSellLayout == null) {
        break missingId;
      }

      id = R.id.productSellTv;
      TextView productSellTv = ViewBindings.findChildViewById(rootView, id);
      if (productSellTv == null) {
        break missingId;
      }

      id = R.id.productSpecTag;
      TextView productSpecTag = ViewBindings.findChildViewById(rootView, id);
      if (productSpecTag == null) {
        break missingId;
      }

      id = R.id.selectCountTv;
      TextView selectCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectCountTv == null) {
        break missingId;
      }

      id = R.id.stockLimitTv;
      TextView stockLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (stockLimitTv == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a FastClickableConstraintlayout. Any other
      // root type raises ClassCastException here.
      return new ItemNewProductBigImgLayoutBinding((FastClickableConstraintlayout) rootView,
          addTableLevelLayout, barCodeTv, countTv, formulaSpecTv, infoFLow, infoLayout,
          memberPriceLayout, memberPriceTv, nameTv, picIv, priceTv, productSellLayout,
          productSellTv, productSpecTag, selectCountTv, stockLimitTv);
    }
    // Converts the failing id to its package:type/entry resource name for a readable message. An
    // id with no resource name would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
