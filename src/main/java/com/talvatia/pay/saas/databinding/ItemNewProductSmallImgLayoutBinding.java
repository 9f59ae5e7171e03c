/*
 * Holds typed references to the root and seventeen named child views of the
 * item_new_product_small_img_layout layout, so callers can reach each view without repeated
 * lookups. Callers get an instance only through inflate, which builds the view tree and hands it
 * to bind, or through bind directly on a tree inflated elsewhere. bind looks up every child by ID
 * and either passes them all to the private constructor or throws. An instance therefore never
 * exists with a missing child, and its fields are final and set once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.FastClickableConstraintlayout;

public final class ItemNewProductSmallImgLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as FastClickableConstraintlayout because bind
   * casts the bound view to that class.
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

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final LinearLayout memberPriceLayout;

  @NonNull
  public final TextView memberPriceTv;

  @NonNull
  public final TextView nameLanguageTv;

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

  @NonNull
  public final TextView whsTv;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; it only stores the references.
   */
  private ItemNewProductSmallImgLayoutBinding(@NonNull FastClickableConstraintlayout rootView,
      @NonNull LinearLayout addTableLevelLayout, @NonNull TextView barCodeTv,
      @NonNull TextView countTv, @NonNull TextView formulaSpecTv, @NonNull ConstraintLayout infoLayout,
      @NonNull LinearLayout memberPriceLayout, @NonNull TextView memberPriceTv,
      @NonNull TextView nameLanguageTv, @NonNull TextView nameTv, @NonNull ImageView picIv,
      @NonNull TextView priceTv, @NonNull RelativeLayout productSellLayout,
      @NonNull TextView productSellTv, @NonNull TextView productSpecTag,
      @NonNull TextView selectCountTv, @NonNull TextView stockLimitTv, @NonNull TextView whsTv) {
    this.rootView = rootView;
    this.addTableLevelLayout = addTableLevelLayout;
    this.barCodeTv = barCodeTv;
    this.countTv = countTv;
    this.formulaSpecTv = formulaSpecTv;
    this.infoLayout = infoLayout;
    this.memberPriceLayout = memberPriceLayout;
    this.memberPriceTv = memberPriceTv;
    this.nameLanguageTv = nameLanguageTv;
    this.nameTv = nameTv;
    this.picIv = picIv;
    this.priceTv = priceTv;
    this.productSellLayout = productSellLayout;
    this.productSellTv = productSellTv;
    this.productSpecTag = productSpecTag;
    this.selectCountTv = selectCountTv;
    this.stockLimitTv = stockLimitTv;
    this.whsTv = whsTv;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the root as FastClickableConstraintlayout
   * without casting.
   */
  @Override
  @NonNull
  public FastClickableConstraintlayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's own layout_ attributes get no
   * parent to build layout parameters from; suits callers that add the view themselves later.
   */
  @NonNull
  public static ItemNewProductSmallImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ItemNewProductSmallImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested: parent still supplies layout parameters, and
    // the returned view is the item's own root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.item_new_product_small_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Fresh and existing trees both go through bind, so the ID checks and the error message are
    // the same either way.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first child it cannot find; once every lookup succeeds,
   * the cast of rootView throws ClassCastException if it is not a FastClickableConstraintlayout.
   */
  @NonNull
  public static ItemNewProductSmallImgLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // throw, with id still holding the ID of the view that was not found.
    missingId: {
      // id is set before each lookup so that after a break it names exactly the failed view; for
      // example, if countTv is absent, the first two lookups succeed, id is R.id.countTv when the
      // break runs, and the message names that resource.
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
      id = R.id.nameLanguageTv;
      TextView nameLanguageTv = ViewBindings.findChildViewById(rootView, id);
      if (nameLanguageTv == null) {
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
      id = R.id.whsTv;
      TextView whsTv = ViewBindings.findChildViewById(rootView, id);
      if (whsTv == null) {
        break missingId;
      }
      // Reached only when all seventeen lookups returned non-null views, so every argument meets
      // the constructor's @NonNull contract.
      return new ItemNewProductSmallImgLayoutBinding((FastClickableConstraintlayout) rootView,
          addTableLevelLayout, barCodeTv, countTv, formulaSpecTv, infoLayout, memberPriceLayout,
          memberPriceTv, nameLanguageTv, nameTv, picIv, priceTv, productSellLayout, productSellTv,
          productSpecTag, selectCountTv, stockLimitTv, whsTv);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name, so the
    // message shows a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
