/*
 * Binds the views of the cart_list_light_layout resource to typed, final fields so callers reach
 * each child without their own id lookups. Either inflate overload inflates the resource without
 * attaching it, adds the root to the parent only when asked, and hands the root to bind. bind
 * looks up 46 child ids in alphabetical order. It builds the binding through the private
 * constructor only when every lookup succeeds, and otherwise throws a NullPointerException naming
 * the first missing id. A binding holds no state beyond the references set once at construction,
 * with getRoot returning the layout's root.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.CartPromotionTipView;
import com.talvatia.pay.saas.views.CenterImageTextView;
import com.talvatia.pay.saas.views.CenterRadioButton;
import com.talvatia.pay.saas.views.MemberCartView;
import com.talvatia.pay.saas.views.WeightMainView;

/**
 * Instances come only from bind, since the constructor is private; each binding stays tied to the
 * one view tree it was built from, so a fresh inflation needs a fresh binding.
 */
public final class CartListLightLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root to ConstraintLayout, so the
   * layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view whose id shares its name in bind, and none can be null there,
   * because bind throws before the constructor is reached if any lookup returns null.
   */
  @NonNull
  public final Button addProductBtn;

  @NonNull
  public final RelativeLayout amtLayout;

  @NonNull
  public final LinearLayout amtRightLayout;

  @NonNull
  public final Button backTv;

  @NonNull
  public final TextView batchProductRemarkBtn;

  @NonNull
  public final LinearLayout bottomActionFlow;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout cartActionFlow;

  @NonNull
  public final CartPromotionTipView cartPromotionTipView;

  @NonNull
  public final LinearLayout cartRemarkRow;

  @NonNull
  public final WeightMainView cartWeightView;

  @NonNull
  public final CenterImageTextView clearBtn;

  @NonNull
  public final RelativeLayout deskLayout;

  @NonNull
  public final TextView discountAmtTv;

  @NonNull
  public final TextView faxFeeAmtTv;

  @NonNull
  public final LinearLayout faxFeeLayout;

  @NonNull
  public final TextView faxStr;

  @NonNull
  public final TextView guestsCountTv;

  @NonNull
  public final TextView lastOrderInfoTv;

  /**
   * Typed as plain View, so the lookup accepts whatever view type carries this id in the layout.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final ListView listView;

  @NonNull
  public final MemberCartView memberCartView;

  @NonNull
  public final CenterRadioButton moreProductCb;

  @NonNull
  public final CenterRadioButton oneProductCb;

  @NonNull
  public final TextView orderAmtTv;

  @NonNull
  public final CenterRadioButton orderCellRb;

  @NonNull
  public final TextView orderCountTv;

  @NonNull
  public final TextView orderDisAmtTv;

  @NonNull
  public final CenterRadioButton orderShopRb;

  @NonNull
  public final RadioGroup orderTypeRg;

  @NonNull
  public final Button payOrderBtn;

  @NonNull
  public final CenterImageTextView pckProductBtn;

  @NonNull
  public final Button prePrintBtn;

  @NonNull
  public final RadioGroup productTypeRg;

  @NonNull
  public final CenterImageTextView putCartBtn;

  @NonNull
  public final Button refundOrderBtn;

  @NonNull
  public final TextView remarkBtn;

  @NonNull
  public final TextView remarkInfoTv;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final LinearLayout serviceFeeLayout;

  @NonNull
  public final TextView serviceNoticeTv;

  @NonNull
  public final LinearLayout surchargeFeeLayout;

  @NonNull
  public final TextView surchargeNoticeTv;

  @NonNull
  public final ImageView tableNameDelIv;

  @NonNull
  public final TextView tableNameTv;

  @NonNull
  public final LinearLayout topFlow;

  /**
   * Called only from bind, with every argument already checked. Many parameters share a type, such
   * as the TextView and LinearLayout ones, so swapping two in the call would still compile yet
   * wire a field to the wrong view; the argument list in bind must follow this order.
   */
  private CartListLightLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button addProductBtn,
      @NonNull RelativeLayout amtLayout, @NonNull LinearLayout amtRightLayout,
      @NonNull Button backTv, @NonNull TextView batchProductRemarkBtn,
      @NonNull LinearLayout bottomActionFlow, @NonNull ConstraintLayout bottomLayout,
      @NonNull LinearLayout cartActionFlow, @NonNull CartPromotionTipView cartPromotionTipView,
      @NonNull LinearLayout cartRemarkRow, @NonNull WeightMainView cartWeightView,
      @NonNull CenterImageTextView clearBtn, @NonNull RelativeLayout deskLayout,
      @NonNull TextView discountAmtTv, @NonNull TextView faxFeeAmtTv,
      @NonNull LinearLayout faxFeeLayout, @NonNull TextView faxStr, @NonNull TextView guestsCountTv,
      @NonNull TextView lastOrderInfoTv, @NonNull View line1, @NonNull ListView listView,
      @NonNull MemberCartView memberCartView, @NonNull CenterRadioButton moreProductCb,
      @NonNull CenterRadioButton oneProductCb, @NonNull TextView orderAmtTv,
      @NonNull CenterRadioButton orderCellRb, @NonNull TextView orderCountTv,
      @NonNull TextView orderDisAmtTv, @NonNull CenterRadioButton orderShopRb,
      @NonNull RadioGroup orderTypeRg, @NonNull Button payOrderBtn,
      @NonNull CenterImageTextView pckProductBtn, @NonNull Button prePrintBtn,
      @NonNull RadioGroup productTypeRg, @NonNull CenterImageTextView putCartBtn,
      @NonNull Button refundOrderBtn, @NonNull TextView remarkBtn, @NonNull TextView remarkInfoTv,
      @NonNull LinearLayout remarkLayout, @NonNull LinearLayout serviceFeeLayout,
      @NonNull TextView serviceNoticeTv, @NonNull LinearLayout surchargeFeeLayout,
      @NonNull TextView surchargeNoticeTv, @NonNull ImageView tableNameDelIv,
      @NonNull TextView tableNameTv, @NonNull LinearLayout topFlow) {
    // Fields are assigned once here and never again, which keeps the references fixed for the
    // binding's life.
    this.rootView = rootView;
    this.addProductBtn = addProductBtn;
    this.amtLayout = amtLayout;
    this.amtRightLayout = amtRightLayout;
    this.backTv = backTv;
    this.batchProductRemarkBtn = batchProductRemarkBtn;
    this.bottomActionFlow = bottomActionFlow;
    this.bottomLayout = bottomLayout;
    this.cartActionFlow = cartActionFlow;
    this.cartPromotionTipView = cartPromotionTipView;
    this.cartRemarkRow = cartRemarkRow;
    this.cartWeightView = cartWeightView;
    this.clearBtn = clearBtn;
    this.deskLayout = deskLayout;
    this.discountAmtTv = discountAmtTv;
    this.faxFeeAmtTv = faxFeeAmtTv;
    this.faxFeeLayout = faxFeeLayout;
    this.faxStr = faxStr;
    this.guestsCountTv = guestsCountTv;
    this.lastOrderInfoTv = lastOrderInfoTv;
    this.line1 = line1;
    this.listView = listView;
    this.memberCartView = memberCartView;
    this.moreProductCb = moreProductCb;
    this.oneProductCb = oneProductCb;
    this.orderAmtTv = orderAmtTv;
    this.orderCellRb = orderCellRb;
    this.orderCountTv = orderCountTv;
    this.orderDisAmtTv = orderDisAmtTv;
    this.orderShopRb = orderShopRb;
    this.orderTypeRg = orderTypeRg;
    this.payOrderBtn = payOrderBtn;
    this.pckProductBtn = pckProductBtn;
    this.prePrintBtn = prePrintBtn;
    this.productTypeRg = productTypeRg;
    this.putCartBtn = putCartBtn;
    this.refundOrderBtn = refundOrderBtn;
    this.remarkBtn = remarkBtn;
    this.remarkInfoTv = remarkInfoTv;
    this.remarkLayout = remarkLayout;
    this.serviceFeeLayout = serviceFeeLayout;
    this.serviceNoticeTv = serviceNoticeTv;
    this.surchargeFeeLayout = surchargeFeeLayout;
    this.surchargeNoticeTv = surchargeNoticeTv;
    this.tableNameDelIv = tableNameDelIv;
    this.tableNameTv = tableNameTv;
    this.topFlow = topFlow;
  }

  /**
   * Returns the view passed to bind, which for the inflate overloads is the freshly inflated root,
   * not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; without a parent the inflater cannot build layout
   * params for the root, so the caller supplies them when adding the view somewhere.
   */
  @NonNull
  public static CartListLightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartListLightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater resolve the root's layout attributes against it, while
    // false makes inflate return the layout's own root rather than the parent; attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.cart_list_light_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      // The root keeps the layout params generated from parent in the inflate call above.
      parent.addView(root);
    }
    // Binding runs after the view is attached, so if a required view is missing the exception is
    // thrown with the root already in parent.
    return bind(root);
  }

  /**
   * Works on any view, not just one from inflate, as long as all 46 ids exist below it and the
   * root is a ConstraintLayout. The lookups run in alphabetical order of id name, which decides
   * which id is reported when several are missing.
   */
  @NonNull
  public static CartListLightLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of this block with the id of the first missing view.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // id then still holds the id that failed.
    missingId: {
      // Worked case: if addProductBtn is found but amtLayout is not, the break leaves id equal to
      // R.id.amtLayout, and later lookups such as topFlow are never tried.
      id = R.id.addProductBtn;
      // findChildViewById is generic, so the cast to Button happens at this assignment; a view of
      // the wrong type under this id raises ClassCastException instead of taking the break.
      Button addProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (addProductBtn == null) {
        break missingId;
      }

      id = R.id.amtLayout;
      RelativeLayout amtLayout = ViewBindings.findChildViewById(rootView, id);
      if (amtLayout == null) {
        break missingId;
      }

      id = R.id.amtRightLayout;
      LinearLayout amtRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (amtRightLayout == null) {
        break missingId;
      }

      id = R.id.backTv;
      Button backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.batchProductRemarkBtn;
      TextView batchProductRemarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (batchProductRemarkBtn == null) {
        break missingId;
      }

      id = R.id.bottomActionFlow;
      LinearLayout bottomActionFlow = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionFlow == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      // Declared as ConstraintLayout here, so this id must sit on a ConstraintLayout or its
      // subclass in the layout.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cartActionFlow;
      LinearLayout cartActionFlow = ViewBindings.findChildViewById(rootView, id);
      if (cartActionFlow == null) {
        break missingId;
      }

      id = R.id.cartPromotionTipView;
      // Custom view types are checked the same way: the element under this id must be a
      // CartPromotionTipView or a subclass.
      CartPromotionTipView cartPromotionTipView = ViewBindings.findChildViewById(rootView, id);
      if (cartPromotionTipView == null) {
        break missingId;
      }

      id = R.id.cartRemarkRow;
      LinearLayout cartRemarkRow = ViewBindings.findChildViewById(rootView, id);
      if (cartRemarkRow == null) {
        break missingId;
      }

      id = R.id.cartWeightView;
      WeightMainView cartWeightView = ViewBindings.findChildViewById(rootView, id);
      if (cartWeightView == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      CenterImageTextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.deskLayout;
      RelativeLayout deskLayout = ViewBindings.findChildViewById(rootView, id);
      if (deskLayout == null) {
        break missingId;
      }

      id = R.id.discountAmtTv;
      // The TextView lookups check only presence and type, so two amount views whose ids were
      // swapped in the layout would bind without complaint.
      TextView discountAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (discountAmtTv == null) {
        break missingId;
      }

      id = R.id.faxFeeAmtTv;
      TextView faxFeeAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (faxFeeAmtTv == null) {
        break missingId;
      }

      id = R.id.faxFeeLayout;
      LinearLayout faxFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (faxFeeLayout == null) {
        break missingId;
      }

      id = R.id.faxStr;
      TextView faxStr = ViewBindings.findChildViewById(rootView, id);
      if (faxStr == null) {
        break missingId;
      }

      id = R.id.guestsCountTv;
      TextView guestsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (guestsCountTv == null) {
        break missingId;
      }

      id = R.id.lastOrderInfoTv;
      TextView lastOrderInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (lastOrderInfoTv == null) {
        break missingId;
      }

      id = R.id.line1;
      // Being a plain View, this lookup fails only when the id is absent, never on type.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.memberCartView;
      MemberCartView memberCartView = ViewBindings.findChildViewById(rootView, id);
      if (memberCartView == null) {
        break missingId;
      }

      id = R.id.moreProductCb;
      // moreProductCb, oneProductCb, orderCellRb and orderShopRb share the CenterRadioButton type,
      // so a layout that exchanged their ids would still bind without error.
      CenterRadioButton moreProductCb = ViewBindings.findChildViewById(rootView, id);
      if (moreProductCb == null) {
        break missingId;
      }

      id = R.id.oneProductCb;
      CenterRadioButton oneProductCb = ViewBindings.findChildViewById(rootView, id);
      if (oneProductCb == null) {
        break missingId;
      }

      id = R.id.orderAmtTv;
      TextView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtTv == null) {
        break missingId;
      }

      id = R.id.orderCellRb;
      CenterRadioButton orderCellRb = ViewBindings.findChildViewById(rootView, id);
      if (orderCellRb == null) {
        break missingId;
      }

      id = R.id.orderCountTv;
      TextView orderCountTv = ViewBindings.findChildViewById(rootView, id);
      if (orderCountTv == null) {
        break missingId;
      }

      id = R.id.orderDisAmtTv;
      TextView orderDisAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderDisAmtTv == null) {
        break missingId;
      }

      id = R.id.orderShopRb;
      CenterRadioButton orderShopRb = ViewBindings.findChildViewById(rootView, id);
      if (orderShopRb == null) {
        break missingId;
      }

      id = R.id.orderTypeRg;
      RadioGroup orderTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeRg == null) {
        break missingId;
      }

      id = R.id.payOrderBtn;
      Button payOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (payOrderBtn == null) {
        break missingId;
      }

      id = R.id.pckProductBtn;
      CenterImageTextView pckProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (pckProductBtn == null) {
        break missingId;
      }

      id = R.id.prePrintBtn;
      Button prePrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (prePrintBtn == null) {
        break missingId;
      }

      id = R.id.productTypeRg;
      RadioGroup productTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (productTypeRg == null) {
        break missingId;
      }

      id = R.id.putCartBtn;
      CenterImageTextView putCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (putCartBtn == null) {
        break missingId;
      }

      id = R.id.refundOrderBtn;
      Button refundOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (refundOrderBtn == null) {
        break missingId;
      }

      id = R.id.remarkBtn;
      TextView remarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (remarkBtn == null) {
        break missingId;
      }

      id = R.id.remarkInfoTv;
      TextView remarkInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (remarkInfoTv == null) {
        break missingId;
      }

      id = R.id.remarkLayout;
      LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.serviceFeeLayout;
      LinearLayout serviceFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeLayout == null) {
        break missingId;
      }

      id = R.id.serviceNoticeTv;
      TextView serviceNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceNoticeTv == null) {
        break missingId;
      }

      id = R.id.surchargeFeeLayout;
      LinearLayout surchargeFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (surchargeFeeLayout == null) {
        break missingId;
      }

      id = R.id.surchargeNoticeTv;
      TextView surchargeNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (surchargeNoticeTv == null) {
        break missingId;
      }

      id = R.id.tableNameDelIv;
      ImageView tableNameDelIv = ViewBindings.findChildViewById(rootView, id);
      if (tableNameDelIv == null) {
        break missingId;
      }

      id = R.id.tableNameTv;
      TextView tableNameTv = ViewBindings.findChildViewById(rootView, id);
      if (tableNameTv == null) {
        break missingId;
      }

      id = R.id.topFlow;
      // Last lookup; once it passes, every local holds a non-null view.
      LinearLayout topFlow = ViewBindings.findChildViewById(rootView, id);
      if (topFlow == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all lookups succeed, so a root of another
      // type raises ClassCastException rather than the missing-view exception.
      return new CartListLightLayoutBinding((ConstraintLayout) rootView, addProductBtn, amtLayout,
          amtRightLayout, backTv, batchProductRemarkBtn, bottomActionFlow, bottomLayout,
          cartActionFlow, cartPromotionTipView, cartRemarkRow, cartWeightView, clearBtn, deskLayout,
          discountAmtTv, faxFeeAmtTv, faxFeeLayout, faxStr, guestsCountTv, lastOrderInfoTv, line1,
          listView, memberCartView, moreProductCb, oneProductCb, orderAmtTv, orderCellRb,
          orderCountTv, orderDisAmtTv, orderShopRb, orderTypeRg, payOrderBtn, pckProductBtn,
          prePrintBtn, productTypeRg, putCartBtn, refundOrderBtn, remarkBtn, remarkInfoTv,
          remarkLayout, serviceFeeLayout, serviceNoticeTv, surchargeFeeLayout, surchargeNoticeTv,
          tableNameDelIv, tableNameTv, topFlow);
    }
    // Turns the numeric id into a name of the form "com.talvatia.pay.saas:id/topFlow" so the message
    // shows which view was absent. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch binding failures must expect that
    // type; the message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
