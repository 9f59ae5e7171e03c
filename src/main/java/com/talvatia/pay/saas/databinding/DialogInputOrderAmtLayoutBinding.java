/*
 * Binds the views of the order amount input dialog layout to typed fields so callers can read and
 * change them without their own lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind; both paths end in bind. bind finds
 * each required view by id under the root and stops at the first id it cannot find. Only after
 * every lookup succeeds does it call the private constructor, so a returned binding never holds a
 * null view. The root must be a LinearLayout, because it is cast to that type both for getRoot and
 * for fullView.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;

/**
 * Holds one final field per required view and keeps no other state, so a binding stays tied to the
 * view tree it was built from.
 */
public final class DialogInputOrderAmtLayoutBinding implements ViewBinding {
  /**
   * The inflated or supplied root, returned by getRoot; bind passes the same object for fullView,
   * so the two fields always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final LinearLayout cashAmountRow;

  @NonNull
  public final TextView cashAmtTv;

  @NonNull
  public final LinearLayout cashLayout;

  @NonNull
  public final TextView cashierTv;

  @NonNull
  public final LinearLayout changeAmtColLy;

  @NonNull
  public final LinearLayout changeAmtTitleLy;

  @NonNull
  public final TextView changeAmtTv;

  @NonNull
  public final TextView changeToTipBtn;

  @NonNull
  public final TextView customDiscount1Tv;

  @NonNull
  public final TextView customDiscount2Tv;

  @NonNull
  public final TextView customDiscount3Tv;

  @NonNull
  public final TextView customDiscount4Tv;

  @NonNull
  public final TextView customDiscountBtn;

  @NonNull
  public final LinearLayout customDiscountLy;

  @NonNull
  public final RadioButton discount0Rb;

  @NonNull
  public final RadioButton discount50Rb;

  @NonNull
  public final RadioButton discount60Rb;

  @NonNull
  public final RadioButton discount80Rb;

  @NonNull
  public final RadioGroup discountRg;

  @NonNull
  public final LinearLayout discountRowLy;

  @NonNull
  public final TextView editText;

  @NonNull
  public final RadioButton fast100Rb;

  @NonNull
  public final RadioButton fast10Rb;

  @NonNull
  public final RadioButton fast20Rb;

  @NonNull
  public final RadioButton fast50Rb;

  @NonNull
  public final RadioGroup fastAmtRg;

  /**
   * Unlike the other fields this is not found by id: bind casts the root itself, so it is the
   * whole dialog layout rather than a child.
   */
  @NonNull
  public final LinearLayout fullView;

  @NonNull
  public final LinearLayout inputLy;

  @NonNull
  public final TextView msgTv;

  /**
   * Typed as the app's own keyboard view, so the layout must place exactly that class under this
   * id for the lookup's cast to succeed.
   */
  @NonNull
  public final NumKeyboardView numKeyboardView;

  @NonNull
  public final RadioButton orderDisAmtRb;

  @NonNull
  public final RadioButton orderDiscountRb;

  @NonNull
  public final RadioGroup orderDiscountTypeRg;

  @NonNull
  public final LinearLayout tipAmtColLy;

  @NonNull
  public final TextView tipAmtTv;

  @NonNull
  public final ImageView tipEditIv;

  @NonNull
  public final TextView tipOrderPayAmtTv;

  @NonNull
  public final ImageView tipOrderPayEditIv;

  @NonNull
  public final LinearLayout tipOrderPayLy;

  @NonNull
  public final LinearLayout tipTitleLy;

  @NonNull
  public final TextView titleTv;

  /**
   * Private so that bind is the only way to build an instance, and bind calls it only after each
   * lookup has returned a non-null view.
   */
  private DialogInputOrderAmtLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull LinearLayout cashAmountRow,
      @NonNull TextView cashAmtTv, @NonNull LinearLayout cashLayout, @NonNull TextView cashierTv,
      @NonNull LinearLayout changeAmtColLy, @NonNull LinearLayout changeAmtTitleLy,
      @NonNull TextView changeAmtTv, @NonNull TextView changeToTipBtn,
      @NonNull TextView customDiscount1Tv, @NonNull TextView customDiscount2Tv,
      @NonNull TextView customDiscount3Tv, @NonNull TextView customDiscount4Tv,
      @NonNull TextView customDiscountBtn, @NonNull LinearLayout customDiscountLy,
      @NonNull RadioButton discount0Rb, @NonNull RadioButton discount50Rb,
      @NonNull RadioButton discount60Rb, @NonNull RadioButton discount80Rb,
      @NonNull RadioGroup discountRg, @NonNull LinearLayout discountRowLy,
      @NonNull TextView editText, @NonNull RadioButton fast100Rb, @NonNull RadioButton fast10Rb,
      @NonNull RadioButton fast20Rb, @NonNull RadioButton fast50Rb,
      @NonNull RadioGroup fastAmtRg, @NonNull LinearLayout fullView,
      @NonNull LinearLayout inputLy, @NonNull TextView msgTv,
      @NonNull NumKeyboardView numKeyboardView, @NonNull RadioButton orderDisAmtRb,
      @NonNull RadioButton orderDiscountRb, @NonNull RadioGroup orderDiscountTypeRg,
      @NonNull LinearLayout tipAmtColLy, @NonNull TextView tipAmtTv, @NonNull ImageView tipEditIv,
      @NonNull TextView tipOrderPayAmtTv, @NonNull ImageView tipOrderPayEditIv,
      @NonNull LinearLayout tipOrderPayLy, @NonNull LinearLayout tipTitleLy,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cashAmountRow = cashAmountRow;
    this.cashAmtTv = cashAmtTv;
    this.cashLayout = cashLayout;
    this.cashierTv = cashierTv;
    this.changeAmtColLy = changeAmtColLy;
    this.changeAmtTitleLy = changeAmtTitleLy;
    this.changeAmtTv = changeAmtTv;
    this.changeToTipBtn = changeToTipBtn;
    this.customDiscount1Tv = customDiscount1Tv;
    this.customDiscount2Tv = customDiscount2Tv;
    this.customDiscount3Tv = customDiscount3Tv;
    this.customDiscount4Tv = customDiscount4Tv;
    this.customDiscountBtn = customDiscountBtn;
    this.customDiscountLy = customDiscountLy;
    this.discount0Rb = discount0Rb;
    this.discount50Rb = discount50Rb;
    this.discount60Rb = discount60Rb;
    this.discount80Rb = discount80Rb;
    this.discountRg = discountRg;
    this.discountRowLy = discountRowLy;
    this.editText = editText;
    this.fast100Rb = fast100Rb;
    this.fast10Rb = fast10Rb;
    this.fast20Rb = fast20Rb;
    this.fast50Rb = fast50Rb;
    this.fastAmtRg = fastAmtRg;
    this.fullView = fullView;
    this.inputLy = inputLy;
    this.msgTv = msgTv;
    this.numKeyboardView = numKeyboardView;
    this.orderDisAmtRb = orderDisAmtRb;
    this.orderDiscountRb = orderDiscountRb;
    this.orderDiscountTypeRg = orderDiscountTypeRg;
    this.tipAmtColLy = tipAmtColLy;
    this.tipAmtTv = tipAmtTv;
    this.tipEditIv = tipEditIv;
    this.tipOrderPayAmtTv = tipOrderPayAmtTv;
    this.tipOrderPayEditIv = tipOrderPayEditIv;
    this.tipOrderPayLy = tipOrderPayLy;
    this.tipTitleLy = tipTitleLy;
    this.titleTv = titleTv;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout type, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build layout params from a container, so the root keeps
   * only the params the layout itself yields until it is added somewhere.
   */
  @NonNull
  public static DialogInputOrderAmtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params, and when attachToParent is true it also receives the
   * root as a child.
   */
  @NonNull
  public static DialogInputOrderAmtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because inflate with true returns the parent
    // rather than the inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_input_order_amt_layout, parent, false);
    // parent must be non-null when attachToParent is true; a null parent with true reaches addView
    // on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has already been added to the parent, so a missing view throws
    // while the root stays attached.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids and whose own class is LinearLayout. The
   * search covers descendants of rootView, not its ancestors or siblings.
   */
  @NonNull
  public static DialogInputOrderAmtLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each successful lookup falls through to the next one; the first null jumps past the return
    // to the code after the block. At that point id still names the failing view, for example
    // R.id.cashAmtTv when bottomLayout and cashAmountRow were found but cashAmtTv was not.
    missingId: {
      id = R.id.bottomLayout;
      // findChildViewById is generic, so the type is taken from the local variable; a view that
      // has the right id but an incompatible class fails with ClassCastException at the
      // assignment, not through the null branch.
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cashAmountRow;
      LinearLayout cashAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (cashAmountRow == null) {
        break missingId;
      }

      id = R.id.cashAmtTv;
      TextView cashAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (cashAmtTv == null) {
        break missingId;
      }

      id = R.id.cashLayout;
      LinearLayout cashLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashLayout == null) {
        break missingId;
      }

      id = R.id.cashierTv;
      TextView cashierTv = ViewBindings.findChildViewById(rootView, id);
      if (cashierTv == null) {
        break missingId;
      }

      id = R.id.changeAmtColLy;
      LinearLayout changeAmtColLy = ViewBindings.findChildViewById(rootView, id);
      if (changeAmtColLy == null) {
        break missingId;
      }

      id = R.id.changeAmtTitleLy;
      LinearLayout changeAmtTitleLy = ViewBindings.findChildViewById(rootView, id);
      if (changeAmtTitleLy == null) {
        break missingId;
      }

      id = R.id.changeAmtTv;
      TextView changeAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (changeAmtTv == null) {
        break missingId;
      }

      id = R.id.changeToTipBtn;
      TextView changeToTipBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeToTipBtn == null) {
        break missingId;
      }

      id = R.id.customDiscount1Tv;
      TextView customDiscount1Tv = ViewBindings.findChildViewById(rootView, id);
      if (customDiscount1Tv == null) {
        break missingId;
      }

      id = R.id.customDiscount2Tv;
      TextView customDiscount2Tv = ViewBindings.findChildViewById(rootView, id);
      if (customDiscount2Tv == null) {
        break missingId;
      }

      id = R.id.customDiscount3Tv;
      TextView customDiscount3Tv = ViewBindings.findChildViewById(rootView, id);
      if (customDiscount3Tv == null) {
        break missingId;
      }

      id = R.id.customDiscount4Tv;
      TextView customDiscount4Tv = ViewBindings.findChildViewById(rootView, id);
      if (customDiscount4Tv == null) {
        break missingId;
      }

      id = R.id.customDiscountBtn;
      TextView customDiscountBtn = ViewBindings.findChildViewById(rootView, id);
      if (customDiscountBtn == null) {
        break missingId;
      }

      id = R.id.customDiscountLy;
      LinearLayout customDiscountLy = ViewBindings.findChildViewById(rootView, id);
      if (customDiscountLy == null) {
        break missingId;
      }

      id = R.id.discount0Rb;
      RadioButton discount0Rb = ViewBindings.findChildViewById(rootView, id);
      if (discount0Rb == null) {
        break missingId;
      }

      id = R.id.discount50Rb;
      RadioButton discount50Rb = ViewBindings.findChildViewById(rootView, id);
      if (discount50Rb == null) {
        break missingId;
      }

      id = R.id.discount60Rb;
      RadioButton discount60Rb = ViewBindings.findChildViewById(rootView, id);
      if (discount60Rb == null) {
        break missingId;
      }

      id = R.id.discount80Rb;
      RadioButton discount80Rb = ViewBindings.findChildViewById(rootView, id);
      if (discount80Rb == null) {
        break missingId;
      }

      id = R.id.discountRg;
      RadioGroup discountRg = ViewBindings.findChildViewById(rootView, id);
      if (discountRg == null) {
        break missingId;
      }

      id = R.id.discountRowLy;
      LinearLayout discountRowLy = ViewBindings.findChildViewById(rootView, id);
      if (discountRowLy == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fast100Rb;
      RadioButton fast100Rb = ViewBindings.findChildViewById(rootView, id);
      if (fast100Rb == null) {
        break missingId;
      }

      id = R.id.fast10Rb;
      RadioButton fast10Rb = ViewBindings.findChildViewById(rootView, id);
      if (fast10Rb == null) {
        break missingId;
      }

      id = R.id.fast20Rb;
      RadioButton fast20Rb = ViewBindings.findChildViewById(rootView, id);
      if (fast20Rb == null) {
        break missingId;
      }

      id = R.id.fast50Rb;
      RadioButton fast50Rb = ViewBindings.findChildViewById(rootView, id);
      if (fast50Rb == null) {
        break missingId;
      }

      id = R.id.fastAmtRg;
      RadioGroup fastAmtRg = ViewBindings.findChildViewById(rootView, id);
      if (fastAmtRg == null) {
        break missingId;
      }

      // No null check is needed because this is the root itself. A root that is not a LinearLayout
      // throws ClassCastException here, only after the lookups above have all succeeded, so a
      // missing view among those is reported first.
      LinearLayout fullView = (LinearLayout) rootView;

      id = R.id.inputLy;
      LinearLayout inputLy = ViewBindings.findChildViewById(rootView, id);
      if (inputLy == null) {
        break missingId;
      }

      id = R.id.msgTv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.numKeyboardView;
      // The view under this id must be a NumKeyboardView or one of its subclasses for the
      // assignment's cast to succeed.
      NumKeyboardView numKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyboardView == null) {
        break missingId;
      }

      id = R.id.orderDisAmtRb;
      RadioButton orderDisAmtRb = ViewBindings.findChildViewById(rootView, id);
      if (orderDisAmtRb == null) {
        break missingId;
      }

      id = R.id.orderDiscountRb;
      RadioButton orderDiscountRb = ViewBindings.findChildViewById(rootView, id);
      if (orderDiscountRb == null) {
        break missingId;
      }

      id = R.id.orderDiscountTypeRg;
      RadioGroup orderDiscountTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (orderDiscountTypeRg == null) {
        break missingId;
      }

      id = R.id.tipAmtColLy;
      LinearLayout tipAmtColLy = ViewBindings.findChildViewById(rootView, id);
      if (tipAmtColLy == null) {
        break missingId;
      }

      id = R.id.tipAmtTv;
      TextView tipAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (tipAmtTv == null) {
        break missingId;
      }

      id = R.id.tipEditIv;
      ImageView tipEditIv = ViewBindings.findChildViewById(rootView, id);
      if (tipEditIv == null) {
        break missingId;
      }

      id = R.id.tipOrderPayAmtTv;
      TextView tipOrderPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (tipOrderPayAmtTv == null) {
        break missingId;
      }

      id = R.id.tipOrderPayEditIv;
      ImageView tipOrderPayEditIv = ViewBindings.findChildViewById(rootView, id);
      if (tipOrderPayEditIv == null) {
        break missingId;
      }

      id = R.id.tipOrderPayLy;
      LinearLayout tipOrderPayLy = ViewBindings.findChildViewById(rootView, id);
      if (tipOrderPayLy == null) {
        break missingId;
      }

      id = R.id.tipTitleLy;
      LinearLayout tipTitleLy = ViewBindings.findChildViewById(rootView, id);
      if (tipTitleLy == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when every lookup in the block found its view, so each argument is non-null;
      // the root cast here yields the same object already stored as fullView.
      return new DialogInputOrderAmtLayoutBinding((LinearLayout) rootView, bottomLayout,
          cashAmountRow, cashAmtTv, cashLayout, cashierTv, changeAmtColLy, changeAmtTitleLy,
          changeAmtTv, changeToTipBtn, customDiscount1Tv, customDiscount2Tv, customDiscount3Tv,
          customDiscount4Tv, customDiscountBtn, customDiscountLy, discount0Rb, discount50Rb,
          discount60Rb, discount80Rb, discountRg, discountRowLy, editText, fast100Rb, fast10Rb,
          fast20Rb, fast50Rb, fastAmtRg, fullView, inputLy, msgTv, numKeyboardView,
          orderDisAmtRb, orderDiscountRb, orderDiscountTypeRg, tipAmtColLy, tipAmtTv,
          tipEditIv, tipOrderPayAmtTv, tipOrderPayEditIv, tipOrderPayLy, tipTitleLy,
          titleTv);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message names the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's non-null result true and makes a layout mismatch fail at bind
    // time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
