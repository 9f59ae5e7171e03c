/*
 * Connects the activity_add_new_product layout to typed view references. Each inflate overload
 * builds the view tree from R.layout.activity_add_new_product and passes its root to bind. bind
 * looks up 61 child views by id and passes them, with the root, to the private constructor, which
 * stores them in final fields. bind is the only way to get an instance. It either returns a
 * binding with every field set to a found view, or throws NullPointerException naming the first id
 * it could not find. The root must be a LinearLayout, because bind casts it and getRoot returns it
 * under that type.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.MyEditText;
import com.talvatia.pay.saas.views.UploadPicView;
import com.talvatia.pay.saas.views.productViews.ProductAliasSettingView;
import com.talvatia.pay.saas.views.productViews.ProductColorSettingView;

/**
 * Implements ViewBinding, so callers can reach the inflated tree through getRoot. Every other
 * public member is a direct, already-resolved view reference, so using the binding after bind does
 * no further lookups.
 */
public final class ActivityAddNewProductBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout. It is kept private and exposed only
   * through getRoot, while the child views are public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the child found under its matching R.id in bind. bind only calls
   * the constructor once every lookup has returned non-null, which is what the NonNull annotations
   * rely on. The fields are final, so the references never change after construction.
   */
  @NonNull
  public final UploadPicView addProductPicUp;

  @NonNull
  public final TextView addSpecText;

  @NonNull
  public final TextView addTypeTv;

  /**
   * Only located here. Whatever this RecyclerView displays is configured outside this class.
   */
  @NonNull
  public final RecyclerView attriListView;

  @NonNull
  public final TextView attriTx;

  @NonNull
  public final CheckBox attributeCb;

  @NonNull
  public final LinearLayout attributeCbLinearL;

  @NonNull
  public final RelativeLayout attributeLl;

  @NonNull
  public final LinearLayout attributeSectionLayout;

  @NonNull
  public final TextView backPrintTv;

  @NonNull
  public final EditText boxPriceET;

  @NonNull
  public final CheckBox buyCb;

  @NonNull
  public final CheckBox cashierCb;

  @NonNull
  public final LinearLayout cashierLinearLayout;

  @NonNull
  public final TextView cashierTips;

  @NonNull
  public final TextView costPriceTx;

  @NonNull
  public final CheckBox fixdCb;

  @NonNull
  public final LinearLayout fixdLl;

  @NonNull
  public final RelativeLayout geneBarcodeRl;

  @NonNull
  public final TextView groupSpinnerTx;

  @NonNull
  public final ImageView hideIv;

  @NonNull
  public final RelativeLayout hideRelativeLayout;

  /**
   * Declared as MyEditText instead of plain EditText, so the lookup in bind is checked against
   * that class. If the layout put a different view type under this id, assigning it would throw
   * ClassCastException rather than return null.
   */
  @NonNull
  public final MyEditText jhPriceET;

  @NonNull
  public final CheckBox labelCb;

  @NonNull
  public final FrameLayout leftFl;

  @NonNull
  public final MyEditText memberPriceET;

  @NonNull
  public final TextView merGroupingTx;

  @NonNull
  public final EditText merNameET;

  @NonNull
  public final TextView merchantNameTx;

  @NonNull
  public final CheckBox mustCb;

  @NonNull
  public final LinearLayout mustLinearL;

  @NonNull
  public final TextView mustTv;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final ImageView noHideIv;

  @NonNull
  public final LinearLayout outBuyLl;

  @NonNull
  public final EditText pluET;

  @NonNull
  public final TextView pluTv;

  @NonNull
  public final MyEditText priceET;

  @NonNull
  public final LinearLayout printLableLl;

  /**
   * The two custom setting views are typed as their own classes. As with the MyEditText fields, a
   * view of another class under these ids fails with ClassCastException at lookup, not with the
   * missing-view error.
   */
  @NonNull
  public final ProductAliasSettingView productAliasSettingView;

  @NonNull
  public final ProductColorSettingView productColorSettingView;

  @NonNull
  public final EditText pxET;

  @NonNull
  public final TextView saleTx;

  @NonNull
  public final LinearLayout smallAppLinearLayout;

  @NonNull
  public final TextView stallPlaceholderTitleTv;

  @NonNull
  public final TextView stallPlaceholderValueTv;

  @NonNull
  public final TextView stallTitleTv;

  @NonNull
  public final TextView stallTv;

  @NonNull
  public final EditText storeET;

  @NonNull
  public final TextView storeTx;

  @NonNull
  public final TextView subitTv;

  @NonNull
  public final EditText tiaomaET;

  @NonNull
  public final RelativeLayout topLinearLayout;

  @NonNull
  public final TextView unitSelcetTv;

  @NonNull
  public final TextView unitTx;

  @NonNull
  public final CheckBox weightCb;

  @NonNull
  public final LinearLayout weightLl;

  @NonNull
  public final TextView wmTx;

  @NonNull
  public final CheckBox xcxCb;

  @NonNull
  public final TextView xcxTips;

  @NonNull
  public final TextView xsTextView;

  /**
   * Private, so instances only come from bind. Parameters follow the same order as the lookups in
   * bind and the field declarations. The constructor does no checks of its own; the guarantee that
   * nothing is null comes entirely from bind.
   */
  private ActivityAddNewProductBinding(@NonNull LinearLayout rootView,
      @NonNull UploadPicView addProductPicUp, @NonNull TextView addSpecText,
      @NonNull TextView addTypeTv, @NonNull RecyclerView attriListView, @NonNull TextView attriTx,
      @NonNull CheckBox attributeCb, @NonNull LinearLayout attributeCbLinearL,
      @NonNull RelativeLayout attributeLl, @NonNull LinearLayout attributeSectionLayout,
      @NonNull TextView backPrintTv, @NonNull EditText boxPriceET, @NonNull CheckBox buyCb,
      @NonNull CheckBox cashierCb, @NonNull LinearLayout cashierLinearLayout,
      @NonNull TextView cashierTips, @NonNull TextView costPriceTx, @NonNull CheckBox fixdCb,
      @NonNull LinearLayout fixdLl, @NonNull RelativeLayout geneBarcodeRl,
      @NonNull TextView groupSpinnerTx, @NonNull ImageView hideIv,
      @NonNull RelativeLayout hideRelativeLayout, @NonNull MyEditText jhPriceET,
      @NonNull CheckBox labelCb, @NonNull FrameLayout leftFl, @NonNull MyEditText memberPriceET,
      @NonNull TextView merGroupingTx, @NonNull EditText merNameET,
      @NonNull TextView merchantNameTx, @NonNull CheckBox mustCb, @NonNull LinearLayout mustLinearL,
      @NonNull TextView mustTv, @NonNull TextView nextTv, @NonNull ImageView noHideIv,
      @NonNull LinearLayout outBuyLl, @NonNull EditText pluET, @NonNull TextView pluTv,
      @NonNull MyEditText priceET, @NonNull LinearLayout printLableLl,
      @NonNull ProductAliasSettingView productAliasSettingView,
      @NonNull ProductColorSettingView productColorSettingView, @NonNull EditText pxET,
      @NonNull TextView saleTx, @NonNull LinearLayout smallAppLinearLayout,
      @NonNull TextView stallPlaceholderTitleTv, @NonNull TextView stallPlaceholderValueTv,
      @NonNull TextView stallTitleTv, @NonNull TextView stallTv, @NonNull EditText storeET,
      @NonNull TextView storeTx, @NonNull TextView subitTv, @NonNull EditText tiaomaET,
      @NonNull RelativeLayout topLinearLayout, @NonNull TextView unitSelcetTv,
      @NonNull TextView unitTx, @NonNull CheckBox weightCb, @NonNull LinearLayout weightLl,
      @NonNull TextView wmTx, @NonNull CheckBox xcxCb, @NonNull TextView xcxTips,
      @NonNull TextView xsTextView) {
    this.rootView = rootView;
    this.addProductPicUp = addProductPicUp;
    this.addSpecText = addSpecText;
    this.addTypeTv = addTypeTv;
    this.attriListView = attriListView;
    this.attriTx = attriTx;
    this.attributeCb = attributeCb;
    this.attributeCbLinearL = attributeCbLinearL;
    this.attributeLl = attributeLl;
    this.attributeSectionLayout = attributeSectionLayout;
    this.backPrintTv = backPrintTv;
    this.boxPriceET = boxPriceET;
    this.buyCb = buyCb;
    this.cashierCb = cashierCb;
    this.cashierLinearLayout = cashierLinearLayout;
    this.cashierTips = cashierTips;
    this.costPriceTx = costPriceTx;
    this.fixdCb = fixdCb;
    this.fixdLl = fixdLl;
    this.geneBarcodeRl = geneBarcodeRl;
    this.groupSpinnerTx = groupSpinnerTx;
    this.hideIv = hideIv;
    this.hideRelativeLayout = hideRelativeLayout;
    this.jhPriceET = jhPriceET;
    this.labelCb = labelCb;
    this.leftFl = leftFl;
    this.memberPriceET = memberPriceET;
    this.merGroupingTx = merGroupingTx;
    this.merNameET = merNameET;
    this.merchantNameTx = merchantNameTx;
    this.mustCb = mustCb;
    this.mustLinearL = mustLinearL;
    this.mustTv = mustTv;
    this.nextTv = nextTv;
    this.noHideIv = noHideIv;
    this.outBuyLl = outBuyLl;
    this.pluET = pluET;
    this.pluTv = pluTv;
    this.priceET = priceET;
    this.printLableLl = printLableLl;
    this.productAliasSettingView = productAliasSettingView;
    this.productColorSettingView = productColorSettingView;
    this.pxET = pxET;
    this.saleTx = saleTx;
    this.smallAppLinearLayout = smallAppLinearLayout;
    this.stallPlaceholderTitleTv = stallPlaceholderTitleTv;
    this.stallPlaceholderValueTv = stallPlaceholderValueTv;
    this.stallTitleTv = stallTitleTv;
    this.stallTv = stallTv;
    this.storeET = storeET;
    this.storeTx = storeTx;
    this.subitTv = subitTv;
    this.tiaomaET = tiaomaET;
    this.topLinearLayout = topLinearLayout;
    this.unitSelcetTv = unitSelcetTv;
    this.unitTx = unitTx;
    this.weightCb = weightCb;
    this.weightLl = weightLl;
    this.wmTx = wmTx;
    this.xcxCb = xcxCb;
    this.xcxTips = xcxTips;
    this.xsTextView = xsTextView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, which is valid because of the cast in
   * bind. Callers can use the root as a LinearLayout without casting it themselves.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root is inflated without layout params from a parent, and
   * it is not attached anywhere; the caller decides where the returned getRoot view goes.
   */
  @NonNull
  public static ActivityAddNewProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when a parent is given. The inflater can then still
    // use parent to build the root's layout params, while attaching is done by the explicit
    // addView below only when asked.
    View root = inflater.inflate(R.layout.activity_add_new_product, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception is thrown
    // after root has already been added to parent.
    return bind(root);
  }

  /**
   * Binds a view tree that is already inflated, for example one built by another inflater call. It
   * walks the ids one at a time; each lookup must succeed before the next is tried. On the first
   * failure it leaves the labelled block and turns the recorded id into an error message.
   */
  @NonNull
  public static ActivityAddNewProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return at its end. So the code after the block
    // only runs when a lookup has failed, and success always returns from inside the block.
    missingId: {
      id = R.id.addProductPicUp;
      // findChildViewById returns null when no view with this id is found. Its generic result is
      // cast to the declared local type at assignment, so a view of the wrong class throws
      // ClassCastException here, not the missing-view error.
      UploadPicView addProductPicUp = ViewBindings.findChildViewById(rootView, id);
      if (addProductPicUp == null) {
        break missingId;
      }

      id = R.id.addSpecText;
      TextView addSpecText = ViewBindings.findChildViewById(rootView, id);
      if (addSpecText == null) {
        break missingId;
      }

      id = R.id.addTypeTv;
      TextView addTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (addTypeTv == null) {
        break missingId;
      }

      id = R.id.attriListView;
      RecyclerView attriListView = ViewBindings.findChildViewById(rootView, id);
      if (attriListView == null) {
        break missingId;
      }

      id = R.id.attriTx;
      TextView attriTx = ViewBindings.findChildViewById(rootView, id);
      if (attriTx == null) {
        break missingId;
      }

      id = R.id.attributeCb;
      CheckBox attributeCb = ViewBindings.findChildViewById(rootView, id);
      if (attributeCb == null) {
        break missingId;
      }

      id = R.id.attributeCbLinearL;
      LinearLayout attributeCbLinearL = ViewBindings.findChildViewById(rootView, id);
      if (attributeCbLinearL == null) {
        break missingId;
      }

      id = R.id.attributeLl;
      RelativeLayout attributeLl = ViewBindings.findChildViewById(rootView, id);
      if (attributeLl == null) {
        break missingId;
      }

      id = R.id.attributeSectionLayout;
      LinearLayout attributeSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (attributeSectionLayout == null) {
        break missingId;
      }

      id = R.id.backPrintTv;
      TextView backPrintTv = ViewBindings.findChildViewById(rootView, id);
      if (backPrintTv == null) {
        break missingId;
      }

      id = R.id.boxPriceET;
      EditText boxPriceET = ViewBindings.findChildViewById(rootView, id);
      if (boxPriceET == null) {
        break missingId;
      }

      id = R.id.buyCb;
      CheckBox buyCb = ViewBindings.findChildViewById(rootView, id);
      if (buyCb == null) {
        break missingId;
      }

      id = R.id.cashierCb;
      CheckBox cashierCb = ViewBindings.findChildViewById(rootView, id);
      if (cashierCb == null) {
        break missingId;
      }

      id = R.id.cashierLinearLayout;
      LinearLayout cashierLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashierLinearLayout == null) {
        break missingId;
      }

      id = R.id.cashierTips;
      TextView cashierTips = ViewBindings.findChildViewById(rootView, id);
      if (cashierTips == null) {
        break missingId;
      }

      id = R.id.costPriceTx;
      TextView costPriceTx = ViewBindings.findChildViewById(rootView, id);
      if (costPriceTx == null) {
        break missingId;
      }

      id = R.id.fixdCb;
      CheckBox fixdCb = ViewBindings.findChildViewById(rootView, id);
      if (fixdCb == null) {
        break missingId;
      }

      id = R.id.fixdLl;
      LinearLayout fixdLl = ViewBindings.findChildViewById(rootView, id);
      if (fixdLl == null) {
        break missingId;
      }

      id = R.id.geneBarcodeRl;
      RelativeLayout geneBarcodeRl = ViewBindings.findChildViewById(rootView, id);
      if (geneBarcodeRl == null) {
        break missingId;
      }

      id = R.id.groupSpinnerTx;
      TextView groupSpinnerTx = ViewBindings.findChildViewById(rootView, id);
      if (groupSpinnerTx == null) {
        break missingId;
      }

      id = R.id.hideIv;
      ImageView hideIv = ViewBindings.findChildViewById(rootView, id);
      if (hideIv == null) {
        break missingId;
      }

      id = R.id.hideRelativeLayout;
      RelativeLayout hideRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hideRelativeLayout == null) {
        break missingId;
      }

      id = R.id.jhPriceET;
      MyEditText jhPriceET = ViewBindings.findChildViewById(rootView, id);
      if (jhPriceET == null) {
        break missingId;
      }

      id = R.id.labelCb;
      CheckBox labelCb = ViewBindings.findChildViewById(rootView, id);
      if (labelCb == null) {
        break missingId;
      }

      id = R.id.leftFl;
      FrameLayout leftFl = ViewBindings.findChildViewById(rootView, id);
      if (leftFl == null) {
        break missingId;
      }

      id = R.id.memberPriceET;
      MyEditText memberPriceET = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceET == null) {
        break missingId;
      }

      id = R.id.merGroupingTx;
      TextView merGroupingTx = ViewBindings.findChildViewById(rootView, id);
      if (merGroupingTx == null) {
        break missingId;
      }

      id = R.id.merNameET;
      EditText merNameET = ViewBindings.findChildViewById(rootView, id);
      if (merNameET == null) {
        break missingId;
      }

      id = R.id.merchantNameTx;
      TextView merchantNameTx = ViewBindings.findChildViewById(rootView, id);
      if (merchantNameTx == null) {
        break missingId;
      }

      id = R.id.mustCb;
      CheckBox mustCb = ViewBindings.findChildViewById(rootView, id);
      if (mustCb == null) {
        break missingId;
      }

      id = R.id.mustLinearL;
      LinearLayout mustLinearL = ViewBindings.findChildViewById(rootView, id);
      if (mustLinearL == null) {
        break missingId;
      }

      id = R.id.mustTv;
      TextView mustTv = ViewBindings.findChildViewById(rootView, id);
      if (mustTv == null) {
        break missingId;
      }

      id = R.id.nextTv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.noHideIv;
      ImageView noHideIv = ViewBindings.findChildViewById(rootView, id);
      if (noHideIv == null) {
        break missingId;
      }

      id = R.id.outBuyLl;
      LinearLayout outBuyLl = ViewBindings.findChildViewById(rootView, id);
      if (outBuyLl == null) {
        break missingId;
      }

      id = R.id.pluET;
      EditText pluET = ViewBindings.findChildViewById(rootView, id);
      if (pluET == null) {
        break missingId;
      }

      id = R.id.pluTv;
      TextView pluTv = ViewBindings.findChildViewById(rootView, id);
      if (pluTv == null) {
        break missingId;
      }

      id = R.id.priceET;
      MyEditText priceET = ViewBindings.findChildViewById(rootView, id);
      if (priceET == null) {
        break missingId;
      }

      id = R.id.printLableLl;
      LinearLayout printLableLl = ViewBindings.findChildViewById(rootView, id);
      if (printLableLl == null) {
        break missingId;
      }

      id = R.id.productAliasSettingView;
      // The lookup order only affects which id gets reported. Example: if both
      // productAliasSettingView and pxET were absent, only productAliasSettingView would be named,
      // because it is checked first.
      ProductAliasSettingView productAliasSettingView = ViewBindings.findChildViewById(rootView, id);
      if (productAliasSettingView == null) {
        break missingId;
      }

      id = R.id.productColorSettingView;
      ProductColorSettingView productColorSettingView = ViewBindings.findChildViewById(rootView, id);
      if (productColorSettingView == null) {
        break missingId;
      }

      id = R.id.pxET;
      EditText pxET = ViewBindings.findChildViewById(rootView, id);
      if (pxET == null) {
        break missingId;
      }

      id = R.id.saleTx;
      TextView saleTx = ViewBindings.findChildViewById(rootView, id);
      if (saleTx == null) {
        break missingId;
      }

      id = R.id.smallAppLinearLayout;
      LinearLayout smallAppLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallAppLinearLayout == null) {
        break missingId;
      }

      id = R.id.stallPlaceholderTitleTv;
      TextView stallPlaceholderTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (stallPlaceholderTitleTv == null) {
        break missingId;
      }

      id = R.id.stallPlaceholderValueTv;
      TextView stallPlaceholderValueTv = ViewBindings.findChildViewById(rootView, id);
      if (stallPlaceholderValueTv == null) {
        break missingId;
      }

      id = R.id.stallTitleTv;
      TextView stallTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (stallTitleTv == null) {
        break missingId;
      }

      id = R.id.stallTv;
      TextView stallTv = ViewBindings.findChildViewById(rootView, id);
      if (stallTv == null) {
        break missingId;
      }

      id = R.id.storeET;
      EditText storeET = ViewBindings.findChildViewById(rootView, id);
      if (storeET == null) {
        break missingId;
      }

      id = R.id.storeTx;
      TextView storeTx = ViewBindings.findChildViewById(rootView, id);
      if (storeTx == null) {
        break missingId;
      }

      id = R.id.subitTv;
      TextView subitTv = ViewBindings.findChildViewById(rootView, id);
      if (subitTv == null) {
        break missingId;
      }

      id = R.id.tiaomaET;
      EditText tiaomaET = ViewBindings.findChildViewById(rootView, id);
      if (tiaomaET == null) {
        break missingId;
      }

      id = R.id.topLinearLayout;
      RelativeLayout topLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLinearLayout == null) {
        break missingId;
      }

      id = R.id.unitSelcetTv;
      TextView unitSelcetTv = ViewBindings.findChildViewById(rootView, id);
      if (unitSelcetTv == null) {
        break missingId;
      }

      id = R.id.unitTx;
      TextView unitTx = ViewBindings.findChildViewById(rootView, id);
      if (unitTx == null) {
        break missingId;
      }

      id = R.id.weightCb;
      CheckBox weightCb = ViewBindings.findChildViewById(rootView, id);
      if (weightCb == null) {
        break missingId;
      }

      id = R.id.weightLl;
      LinearLayout weightLl = ViewBindings.findChildViewById(rootView, id);
      if (weightLl == null) {
        break missingId;
      }

      id = R.id.wmTx;
      TextView wmTx = ViewBindings.findChildViewById(rootView, id);
      if (wmTx == null) {
        break missingId;
      }

      id = R.id.xcxCb;
      CheckBox xcxCb = ViewBindings.findChildViewById(rootView, id);
      if (xcxCb == null) {
        break missingId;
      }

      id = R.id.xcxTips;
      TextView xcxTips = ViewBindings.findChildViewById(rootView, id);
      if (xcxTips == null) {
        break missingId;
      }

      // Last of the 61 lookups. Reaching the return below means every id in the list resolved to a
      // non-null view of the expected class.
      id = R.id.xsTextView;
      TextView xsTextView = ViewBindings.findChildViewById(rootView, id);
      if (xsTextView == null) {
        break missingId;
      }

      // Arguments are matched by position. Swapping two same-typed arguments, such as two
      // TextViews, would still compile but store each view in the other's field, so this list must
      // stay in step with the constructor's parameter order. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityAddNewProductBinding((LinearLayout) rootView, addProductPicUp, addSpecText,
          addTypeTv, attriListView, attriTx, attributeCb, attributeCbLinearL, attributeLl,
          attributeSectionLayout, backPrintTv, boxPriceET, buyCb, cashierCb, cashierLinearLayout,
          cashierTips, costPriceTx, fixdCb, fixdLl, geneBarcodeRl, groupSpinnerTx, hideIv,
          hideRelativeLayout, jhPriceET, labelCb, leftFl, memberPriceET, merGroupingTx, merNameET,
          merchantNameTx, mustCb, mustLinearL, mustTv, nextTv, noHideIv, outBuyLl, pluET, pluTv,
          priceET, printLableLl, productAliasSettingView, productColorSettingView, pxET, saleTx,
          smallAppLinearLayout, stallPlaceholderTitleTv, stallPlaceholderValueTv, stallTitleTv,
          stallTv, storeET, storeTx, subitTv, tiaomaET, topLinearLayout, unitSelcetTv, unitTx,
          weightCb, weightLl, wmTx, xcxCb, xcxTips, xsTextView);
    }
    // Only reached through a break, so id still holds the value set just before the failed lookup.
    // Example: if pxET is absent, the 41 lookups before it succeed, id is set to R.id.pxET, the
    // check breaks, and getResourceName returns a name of the form package:id/pxET.
    String missingId = rootView.getResources().getResourceName(id);
    // Turns a layout and binding mismatch into one exception whose message names the missing id.
    // The caller gets no partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
