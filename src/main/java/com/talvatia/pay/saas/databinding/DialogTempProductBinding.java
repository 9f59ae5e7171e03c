/*
 * Gives typed, non-null access to the views of the dialog_temp_product layout, whose root is a
 * LinearLayout. The views include CheckBoxes, TextViews, an EditText, an ImageView, nested
 * LinearLayouts and two custom views. Both inflate overloads pass the inflated root to bind. bind
 * resolves 29 child ids in a fixed order, casts the root partway through, and constructs the
 * binding only if every lookup returns a view. A missing child produces a NullPointerException
 * that names its id. The root is stored twice: privately for getRoot and in the public rootView
 * field.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ProductWaitCallView;
import com.talvatia.pay.saas.views.SunmiScaleView;

public final class DialogTempProductBinding implements ViewBinding {
  /**
   * Private copy of the root, returned by getRoot. bind passes it the same object as the public
   * rootView field, so the two are always identical.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView addCountTv;

  @NonNull
  public final LinearLayout addLy;

  @NonNull
  public final CheckBox addNormalProductCb;

  @NonNull
  public final CheckBox backTicketCb;

  @NonNull
  public final LinearLayout backTicketPriLl;

  /**
   * Declared as TextView, so only TextView methods are available through this field without a
   * cast; the same holds for countEt, priceEt and remarkTxtEt.
   */
  @NonNull
  public final TextView barcodeEt;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView countEt;

  @NonNull
  public final CheckBox fixdCb;

  @NonNull
  public final TextView groupSpinnerTx;

  @NonNull
  public final TextView kdsSelectTv;

  @NonNull
  public final TextView kitchenSelectTv;

  @NonNull
  public final ImageView nameListBtn;

  @NonNull
  public final TextView pdNameTitle;

  @NonNull
  public final TextView priceEt;

  /**
   * The only field typed as EditText, so editable-text methods such as getText returning an
   * Editable are available here without casting.
   */
  @NonNull
  public final EditText productNameEt;

  @NonNull
  public final LinearLayout productNameLy;

  @NonNull
  public final LinearLayout productTypeLy;

  @NonNull
  public final TextView productTypeTitleTv;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final TextView remarkTxtEt;

  @NonNull
  public final TextView removeCountTv;

  /**
   * Not looked up by id: bind fills it with the root itself. It therefore always equals getRoot(),
   * and a layout change that gives the root an id does not affect it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectKdsLl;

  /**
   * Custom view type: if the view carrying this id is some other class, bind fails with a
   * ClassCastException at the assignment rather than the missing-view exception. The same applies
   * to waitMakeRb.
   */
  @NonNull
  public final SunmiScaleView sunmiScaleView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout unitLy;

  @NonNull
  public final TextView unitSelectTv;

  @NonNull
  public final ProductWaitCallView waitMakeRb;

  @NonNull
  public final CheckBox weightCheckRb;

  /**
   * Takes 31 references; bind supplies the same root object for both rootView_ and rootView, and a
   * lookup result for each of the other 29.
   */
  private DialogTempProductBinding(@NonNull LinearLayout rootView_, @NonNull TextView addCountTv,
      @NonNull LinearLayout addLy, @NonNull CheckBox addNormalProductCb,
      @NonNull CheckBox backTicketCb, @NonNull LinearLayout backTicketPriLl,
      @NonNull TextView barcodeEt, @NonNull LinearLayout contentView, @NonNull TextView countEt,
      @NonNull CheckBox fixdCb, @NonNull TextView groupSpinnerTx, @NonNull TextView kdsSelectTv,
      @NonNull TextView kitchenSelectTv, @NonNull ImageView nameListBtn,
      @NonNull TextView pdNameTitle, @NonNull TextView priceEt, @NonNull EditText productNameEt,
      @NonNull LinearLayout productNameLy, @NonNull LinearLayout productTypeLy,
      @NonNull TextView productTypeTitleTv, @NonNull LinearLayout remarkLayout,
      @NonNull TextView remarkTxtEt, @NonNull TextView removeCountTv,
      @NonNull LinearLayout rootView, @NonNull LinearLayout selectKdsLl,
      @NonNull SunmiScaleView sunmiScaleView, @NonNull TextView titleTv,
      @NonNull LinearLayout unitLy, @NonNull TextView unitSelectTv,
      @NonNull ProductWaitCallView waitMakeRb, @NonNull CheckBox weightCheckRb) {
    this.rootView_ = rootView_;
    this.addCountTv = addCountTv;
    this.addLy = addLy;
    this.addNormalProductCb = addNormalProductCb;
    this.backTicketCb = backTicketCb;
    this.backTicketPriLl = backTicketPriLl;
    this.barcodeEt = barcodeEt;
    this.contentView = contentView;
    this.countEt = countEt;
    this.fixdCb = fixdCb;
    this.groupSpinnerTx = groupSpinnerTx;
    this.kdsSelectTv = kdsSelectTv;
    this.kitchenSelectTv = kitchenSelectTv;
    this.nameListBtn = nameListBtn;
    this.pdNameTitle = pdNameTitle;
    this.priceEt = priceEt;
    this.productNameEt = productNameEt;
    this.productNameLy = productNameLy;
    this.productTypeLy = productTypeLy;
    this.productTypeTitleTv = productTypeTitleTv;
    this.remarkLayout = remarkLayout;
    this.remarkTxtEt = remarkTxtEt;
    this.removeCountTv = removeCountTv;
    this.rootView = rootView;
    this.selectKdsLl = selectKdsLl;
    this.sunmiScaleView = sunmiScaleView;
    this.titleTv = titleTv;
    this.unitLy = unitLy;
    this.unitSelectTv = unitSelectTv;
    this.waitMakeRb = waitMakeRb;
    this.weightCheckRb = weightCheckRb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogTempProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no LayoutParams until the root is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTempProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the return value is the layout root that bind expects, and a
    // non-null parent only contributes LayoutParams.
    View root = inflater.inflate(R.layout.dialog_temp_product, parent, false);
    if (attachToParent) {
      // Precondition: a null parent together with attachToParent true throws a
      // NullPointerException here, before any binding happens.
      parent.addView(root);
    }
    // Binding happens after any addView, so a failure leaves the root attached to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogTempProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Each null result breaks out of this labeled block and skips the return, so only a pass
    // through all 29 lookups constructs the binding; otherwise control reaches the throw.
    missingId: {
      // Lookups stop at the first failure. For example, if addCountTv, addLy and
      // addNormalProductCb are found but backTicketCb is not, id holds R.id.backTicketCb and only
      // that name is reported.
      id = R.id.addCountTv;
      TextView addCountTv = ViewBindings.findChildViewById(rootView, id);
      if (addCountTv == null) {
        break missingId;
      }

      id = R.id.addLy;
      LinearLayout addLy = ViewBindings.findChildViewById(rootView, id);
      if (addLy == null) {
        break missingId;
      }

      id = R.id.addNormalProductCb;
      CheckBox addNormalProductCb = ViewBindings.findChildViewById(rootView, id);
      if (addNormalProductCb == null) {
        break missingId;
      }

      id = R.id.backTicketCb;
      CheckBox backTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (backTicketCb == null) {
        break missingId;
      }

      id = R.id.backTicketPriLl;
      LinearLayout backTicketPriLl = ViewBindings.findChildViewById(rootView, id);
      if (backTicketPriLl == null) {
        break missingId;
      }

      id = R.id.barcodeEt;
      TextView barcodeEt = ViewBindings.findChildViewById(rootView, id);
      if (barcodeEt == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.countEt;
      TextView countEt = ViewBindings.findChildViewById(rootView, id);
      if (countEt == null) {
        break missingId;
      }

      id = R.id.fixdCb;
      CheckBox fixdCb = ViewBindings.findChildViewById(rootView, id);
      if (fixdCb == null) {
        break missingId;
      }

      id = R.id.groupSpinnerTx;
      TextView groupSpinnerTx = ViewBindings.findChildViewById(rootView, id);
      if (groupSpinnerTx == null) {
        break missingId;
      }

      id = R.id.kdsSelectTv;
      TextView kdsSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (kdsSelectTv == null) {
        break missingId;
      }

      id = R.id.kitchenSelectTv;
      TextView kitchenSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (kitchenSelectTv == null) {
        break missingId;
      }

      id = R.id.nameListBtn;
      ImageView nameListBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameListBtn == null) {
        break missingId;
      }

      id = R.id.pdNameTitle;
      TextView pdNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (pdNameTitle == null) {
        break missingId;
      }

      id = R.id.priceEt;
      TextView priceEt = ViewBindings.findChildViewById(rootView, id);
      if (priceEt == null) {
        break missingId;
      }

      id = R.id.productNameEt;
      EditText productNameEt = ViewBindings.findChildViewById(rootView, id);
      if (productNameEt == null) {
        break missingId;
      }

      id = R.id.productNameLy;
      LinearLayout productNameLy = ViewBindings.findChildViewById(rootView, id);
      if (productNameLy == null) {
        break missingId;
      }

      id = R.id.productTypeLy;
      LinearLayout productTypeLy = ViewBindings.findChildViewById(rootView, id);
      if (productTypeLy == null) {
        break missingId;
      }

      id = R.id.productTypeTitleTv;
      TextView productTypeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (productTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.remarkLayout;
      LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.remarkTxtEt;
      TextView remarkTxtEt = ViewBindings.findChildViewById(rootView, id);
      if (remarkTxtEt == null) {
        break missingId;
      }

      id = R.id.removeCountTv;
      TextView removeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (removeCountTv == null) {
        break missingId;
      }

      // The root cast sits between the 22nd and 23rd lookups. A missing id among the first 22 is
      // reported before any cast. A root that is not a LinearLayout throws a ClassCastException
      // here, before the last seven ids are checked.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.selectKdsLl;
      LinearLayout selectKdsLl = ViewBindings.findChildViewById(rootView, id);
      if (selectKdsLl == null) {
        break missingId;
      }

      id = R.id.sunmiScaleView;
      SunmiScaleView sunmiScaleView = ViewBindings.findChildViewById(rootView, id);
      if (sunmiScaleView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.unitLy;
      LinearLayout unitLy = ViewBindings.findChildViewById(rootView, id);
      if (unitLy == null) {
        break missingId;
      }

      id = R.id.unitSelectTv;
      TextView unitSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (unitSelectTv == null) {
        break missingId;
      }

      id = R.id.waitMakeRb;
      ProductWaitCallView waitMakeRb = ViewBindings.findChildViewById(rootView, id);
      if (waitMakeRb == null) {
        break missingId;
      }

      id = R.id.weightCheckRb;
      CheckBox weightCheckRb = ViewBindings.findChildViewById(rootView, id);
      if (weightCheckRb == null) {
        break missingId;
      }

      // rootView_ fills both the first argument and the rootView argument, which is why those two
      // fields share one object.
      return new DialogTempProductBinding(rootView_, addCountTv, addLy, addNormalProductCb,
          backTicketCb, backTicketPriLl, barcodeEt, contentView, countEt, fixdCb, groupSpinnerTx,
          kdsSelectTv, kitchenSelectTv, nameListBtn, pdNameTitle, priceEt, productNameEt,
          productNameLy, productTypeLy, productTypeTitleTv, remarkLayout, remarkTxtEt,
          removeCountTv, rootView_, selectKdsLl, sunmiScaleView, titleTv, unitLy, unitSelectTv,
          waitMakeRb, weightCheckRb);
    }
    // Reached only by a break. id still holds the failed lookup's value, and getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
