/*
 * Gives typed access to each widget of the cart list screen, so callers use a field instead of
 * looking up views by id themselves. Either inflate method builds the view tree from
 * R.layout.cart_list_heavy_layout, adds it to a parent when asked, and passes the root to bind.
 * bind finds all 56 child views by id in a fixed order and hands them to the private constructor.
 * If any lookup comes back null, bind stops there and throws with that view's resource name, so a
 * binding that is returned never holds a null field.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.CartPromotionTipView;
import com.talvatia.pay.saas.views.MemberCartView;

/**
 * Instances come only from bind, since the constructor is private. Every field is final and is set
 * once, so a binding reflects the view tree as it was when bound. Replacing a child view at
 * runtime leaves the field pointing at the old view.
 */
public final class CartListHeavyLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ViewBindings.findChildViewById returns a generic type, so the assignment in bind casts to
   * RecyclerView. A layout tag of another type fails with ClassCastException, not the missing-view
   * error.
   */
  @NonNull
  public final RecyclerView actionListView;

  @NonNull
  public final ImageView actionSortIv;

  @NonNull
  public final FrameLayout actionSortLayout;

  @NonNull
  public final TextView actionSortTv;

  @NonNull
  public final RelativeLayout addCartActionLayout;

  @NonNull
  public final Button addProductBtn;

  @NonNull
  public final CheckBox allCheckBox;

  @NonNull
  public final LinearLayout amtLayout;

  @NonNull
  public final LinearLayout amtRightLayout;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final CheckBox backTicketCb;

  @NonNull
  public final TextView batchProductRemarkBtn;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references. It is still a View
   * subclass, so bind can look it up by id like any widget.
   */
  @NonNull
  public final Flow bottomActionFlow;

  @NonNull
  public final Flow bottomFlow;

  /**
   * A nested ConstraintLayout, distinct from rootView. It is found by id below the root.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView cartCountTv;

  @NonNull
  public final TextView cartOneDeleteTv;

  /**
   * An app-specific view class. The tag in the layout must be this class or a subclass, or the
   * cast in bind fails.
   */
  @NonNull
  public final CartPromotionTipView cartPromotionTipView;

  @NonNull
  public final LinearLayout cartRemarkRow;

  @NonNull
  public final TextView cashierNameTv;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final CheckBox customTicketCb;

  @NonNull
  public final TextView dateTimeTv;

  @NonNull
  public final RelativeLayout deskInfoLayout;

  @NonNull
  public final TextView deskNameTv;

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

  /**
   * A ListView held alongside the RecyclerView in actionListView. The two fields are independent,
   * and each must exist in the layout.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final MemberCartView memberCartView;

  @NonNull
  public final TextView minCostCanceledTv;

  @NonNull
  public final LinearLayout minPayAmtLayout;

  @NonNull
  public final TextView minPayAmtStr;

  @NonNull
  public final TextView minPayAmtTv;

  @NonNull
  public final TextView orderAmtTv;

  @NonNull
  public final TextView orderCountTv;

  @NonNull
  public final TextView orderDisAmtTv;

  @NonNull
  public final LinearLayout orderProductNoLayout;

  @NonNull
  public final Button payOrderBtn;

  @NonNull
  public final CheckBox preTicketCb;

  @NonNull
  public final Button printOrderBtn;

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
  public final LinearLayout tableLevelLayout;

  @NonNull
  public final TextView tableLevelTv;

  /**
   * Typed as LinearLayout, so the layout element with this id must be a LinearLayout despite the
   * field name.
   */
  @NonNull
  public final LinearLayout topFlow;

  @NonNull
  public final TextView wxProductNotConfirmTv;

  @NonNull
  public final TextView wxProductNotPayTv;

  /**
   * Arguments follow the field declaration order and are stored without checks. Non-null is
   * guaranteed only because bind, the sole caller, returns early on any null lookup.
   */
  private CartListHeavyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actionListView, @NonNull ImageView actionSortIv,
      @NonNull FrameLayout actionSortLayout, @NonNull TextView actionSortTv,
      @NonNull RelativeLayout addCartActionLayout, @NonNull Button addProductBtn,
      @NonNull CheckBox allCheckBox, @NonNull LinearLayout amtLayout,
      @NonNull LinearLayout amtRightLayout, @NonNull ImageView backIv,
      @NonNull CheckBox backTicketCb, @NonNull TextView batchProductRemarkBtn,
      @NonNull Flow bottomActionFlow, @NonNull Flow bottomFlow,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView cartCountTv,
      @NonNull TextView cartOneDeleteTv, @NonNull CartPromotionTipView cartPromotionTipView,
      @NonNull LinearLayout cartRemarkRow, @NonNull TextView cashierNameTv,
      @NonNull LinearLayout checkLayout, @NonNull TextView clearBtn,
      @NonNull CheckBox customTicketCb, @NonNull TextView dateTimeTv,
      @NonNull RelativeLayout deskInfoLayout, @NonNull TextView deskNameTv,
      @NonNull TextView discountAmtTv, @NonNull TextView faxFeeAmtTv,
      @NonNull LinearLayout faxFeeLayout, @NonNull TextView faxStr,
      @NonNull TextView guestsCountTv, @NonNull ListView listView,
      @NonNull MemberCartView memberCartView, @NonNull TextView minCostCanceledTv,
      @NonNull LinearLayout minPayAmtLayout, @NonNull TextView minPayAmtStr,
      @NonNull TextView minPayAmtTv, @NonNull TextView orderAmtTv, @NonNull TextView orderCountTv,
      @NonNull TextView orderDisAmtTv, @NonNull LinearLayout orderProductNoLayout,
      @NonNull Button payOrderBtn, @NonNull CheckBox preTicketCb, @NonNull Button printOrderBtn,
      @NonNull TextView remarkBtn, @NonNull TextView remarkInfoTv,
      @NonNull LinearLayout remarkLayout, @NonNull LinearLayout serviceFeeLayout,
      @NonNull TextView serviceNoticeTv, @NonNull LinearLayout surchargeFeeLayout,
      @NonNull TextView surchargeNoticeTv, @NonNull LinearLayout tableLevelLayout,
      @NonNull TextView tableLevelTv, @NonNull LinearLayout topFlow,
      @NonNull TextView wxProductNotConfirmTv, @NonNull TextView wxProductNotPayTv) {
    // rootView is stored apart from the public fields and is reachable only through getRoot.
    this.rootView = rootView;
    this.actionListView = actionListView;
    this.actionSortIv = actionSortIv;
    this.actionSortLayout = actionSortLayout;
    this.actionSortTv = actionSortTv;
    this.addCartActionLayout = addCartActionLayout;
    this.addProductBtn = addProductBtn;
    this.allCheckBox = allCheckBox;
    this.amtLayout = amtLayout;
    this.amtRightLayout = amtRightLayout;
    this.backIv = backIv;
    this.backTicketCb = backTicketCb;
    this.batchProductRemarkBtn = batchProductRemarkBtn;
    this.bottomActionFlow = bottomActionFlow;
    this.bottomFlow = bottomFlow;
    this.bottomLayout = bottomLayout;
    this.cartCountTv = cartCountTv;
    this.cartOneDeleteTv = cartOneDeleteTv;
    this.cartPromotionTipView = cartPromotionTipView;
    this.cartRemarkRow = cartRemarkRow;
    this.cashierNameTv = cashierNameTv;
    this.checkLayout = checkLayout;
    this.clearBtn = clearBtn;
    this.customTicketCb = customTicketCb;
    this.dateTimeTv = dateTimeTv;
    this.deskInfoLayout = deskInfoLayout;
    this.deskNameTv = deskNameTv;
    this.discountAmtTv = discountAmtTv;
    this.faxFeeAmtTv = faxFeeAmtTv;
    this.faxFeeLayout = faxFeeLayout;
    this.faxStr = faxStr;
    this.guestsCountTv = guestsCountTv;
    this.listView = listView;
    this.memberCartView = memberCartView;
    this.minCostCanceledTv = minCostCanceledTv;
    this.minPayAmtLayout = minPayAmtLayout;
    this.minPayAmtStr = minPayAmtStr;
    this.minPayAmtTv = minPayAmtTv;
    this.orderAmtTv = orderAmtTv;
    this.orderCountTv = orderCountTv;
    this.orderDisAmtTv = orderDisAmtTv;
    this.orderProductNoLayout = orderProductNoLayout;
    this.payOrderBtn = payOrderBtn;
    this.preTicketCb = preTicketCb;
    this.printOrderBtn = printOrderBtn;
    this.remarkBtn = remarkBtn;
    this.remarkInfoTv = remarkInfoTv;
    this.remarkLayout = remarkLayout;
    this.serviceFeeLayout = serviceFeeLayout;
    this.serviceNoticeTv = serviceNoticeTv;
    this.surchargeFeeLayout = surchargeFeeLayout;
    this.surchargeNoticeTv = surchargeNoticeTv;
    this.tableLevelLayout = tableLevelLayout;
    this.tableLevelTv = tableLevelTv;
    this.topFlow = topFlow;
    this.wxProductNotConfirmTv = wxProductNotConfirmTv;
    this.wxProductNotPayTv = wxProductNotPayTv;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout params are not resolved against any
   * container. The caller must attach getRoot() itself, for example through setContentView.
   */
  @NonNull
  public static CartListHeavyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is then called on it directly.
   */
  @NonNull
  public static CartListHeavyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach.
    // LayoutInflater.inflate returns the parent when attaching, and bind must receive the layout's
    // own root. Passing parent here still lets the root get layout params suited to that parent.
    View root = inflater.inflate(R.layout.cart_list_heavy_layout, parent, false);
    // The root is added only after inflation, so the view that bind searches is the layout root in
    // both branches.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching before bind does not change the lookups, since they search below root, not below
    // parent.
    return bind(root);
  }

  /**
   * Works on any view already built from this layout, not only one from inflate. Lookups run in a
   * fixed order of field names, and only the first missing id is reported. For example, if both
   * deskNameTv and remarkBtn are absent, the message names deskNameTv, and remarkBtn goes
   * unreported until the first is fixed.
   */
  @NonNull
  public static CartListHeavyLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id kept for the error message.
    int id;
    // A labeled block rather than nested ifs. Any break skips the return at its end and falls to
    // the throw below, with id still holding the failed lookup's value.
    missingId: {
      // id is reassigned before each lookup, so a break always leaves it at the id that failed. If
      // actionListView is found but actionSortIv is not, id equals R.id.actionSortIv when control
      // leaves the block.
      id = R.id.actionListView;
      // findChildViewById searches the views inside rootView. If rootView itself has this id, it
      // is not matched.
      RecyclerView actionListView = ViewBindings.findChildViewById(rootView, id);
      if (actionListView == null) {
        break missingId;
      }

      id = R.id.actionSortIv;
      ImageView actionSortIv = ViewBindings.findChildViewById(rootView, id);
      if (actionSortIv == null) {
        break missingId;
      }

      id = R.id.actionSortLayout;
      FrameLayout actionSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionSortLayout == null) {
        break missingId;
      }

      id = R.id.actionSortTv;
      TextView actionSortTv = ViewBindings.findChildViewById(rootView, id);
      if (actionSortTv == null) {
        break missingId;
      }

      id = R.id.addCartActionLayout;
      RelativeLayout addCartActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCartActionLayout == null) {
        break missingId;
      }

      id = R.id.addProductBtn;
      Button addProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (addProductBtn == null) {
        break missingId;
      }

      id = R.id.allCheckBox;
      CheckBox allCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (allCheckBox == null) {
        break missingId;
      }

      id = R.id.amtLayout;
      LinearLayout amtLayout = ViewBindings.findChildViewById(rootView, id);
      if (amtLayout == null) {
        break missingId;
      }

      id = R.id.amtRightLayout;
      LinearLayout amtRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (amtRightLayout == null) {
        break missingId;
      }

      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.backTicketCb;
      CheckBox backTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (backTicketCb == null) {
        break missingId;
      }

      id = R.id.batchProductRemarkBtn;
      TextView batchProductRemarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (batchProductRemarkBtn == null) {
        break missingId;
      }

      // Flow helpers are found the same way as ordinary widgets. If the helper is left out of the
      // layout, bind fails here with bottomActionFlow's id.
      id = R.id.bottomActionFlow;
      Flow bottomActionFlow = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionFlow == null) {
        break missingId;
      }

      id = R.id.bottomFlow;
      Flow bottomFlow = ViewBindings.findChildViewById(rootView, id);
      if (bottomFlow == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cartCountTv;
      TextView cartCountTv = ViewBindings.findChildViewById(rootView, id);
      if (cartCountTv == null) {
        break missingId;
      }

      id = R.id.cartOneDeleteTv;
      TextView cartOneDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (cartOneDeleteTv == null) {
        break missingId;
      }

      id = R.id.cartPromotionTipView;
      // A view of the wrong class under this id throws ClassCastException at this assignment,
      // before the null check runs.
      CartPromotionTipView cartPromotionTipView = ViewBindings.findChildViewById(rootView, id);
      if (cartPromotionTipView == null) {
        break missingId;
      }

      id = R.id.cartRemarkRow;
      LinearLayout cartRemarkRow = ViewBindings.findChildViewById(rootView, id);
      if (cartRemarkRow == null) {
        break missingId;
      }

      id = R.id.cashierNameTv;
      TextView cashierNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cashierNameTv == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.customTicketCb;
      CheckBox customTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (customTicketCb == null) {
        break missingId;
      }

      id = R.id.dateTimeTv;
      TextView dateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTv == null) {
        break missingId;
      }

      id = R.id.deskInfoLayout;
      RelativeLayout deskInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deskInfoLayout == null) {
        break missingId;
      }

      id = R.id.deskNameTv;
      TextView deskNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deskNameTv == null) {
        break missingId;
      }

      id = R.id.discountAmtTv;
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

      id = R.id.minCostCanceledTv;
      TextView minCostCanceledTv = ViewBindings.findChildViewById(rootView, id);
      if (minCostCanceledTv == null) {
        break missingId;
      }

      id = R.id.minPayAmtLayout;
      LinearLayout minPayAmtLayout = ViewBindings.findChildViewById(rootView, id);
      if (minPayAmtLayout == null) {
        break missingId;
      }

      id = R.id.minPayAmtStr;
      TextView minPayAmtStr = ViewBindings.findChildViewById(rootView, id);
      if (minPayAmtStr == null) {
        break missingId;
      }

      id = R.id.minPayAmtTv;
      TextView minPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (minPayAmtTv == null) {
        break missingId;
      }

      id = R.id.orderAmtTv;
      TextView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtTv == null) {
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

      id = R.id.orderProductNoLayout;
      LinearLayout orderProductNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderProductNoLayout == null) {
        break missingId;
      }

      id = R.id.payOrderBtn;
      Button payOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (payOrderBtn == null) {
        break missingId;
      }

      id = R.id.preTicketCb;
      CheckBox preTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (preTicketCb == null) {
        break missingId;
      }

      id = R.id.printOrderBtn;
      Button printOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (printOrderBtn == null) {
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

      id = R.id.tableLevelLayout;
      LinearLayout tableLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLevelLayout == null) {
        break missingId;
      }

      id = R.id.tableLevelTv;
      TextView tableLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (tableLevelTv == null) {
        break missingId;
      }

      id = R.id.topFlow;
      LinearLayout topFlow = ViewBindings.findChildViewById(rootView, id);
      if (topFlow == null) {
        break missingId;
      }

      id = R.id.wxProductNotConfirmTv;
      TextView wxProductNotConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (wxProductNotConfirmTv == null) {
        break missingId;
      }

      // This is the last of the 56 checks. Getting past it means every field of the binding will
      // be non-null.
      id = R.id.wxProductNotPayTv;
      TextView wxProductNotPayTv = ViewBindings.findChildViewById(rootView, id);
      if (wxProductNotPayTv == null) {
        break missingId;
      }

      // The root cast happens only after every child is found. A layout whose top element is not a
      // ConstraintLayout therefore fails here with ClassCastException, not with the missing-view
      // message.
      return new CartListHeavyLayoutBinding((ConstraintLayout) rootView, actionListView, actionSortIv,
          actionSortLayout, actionSortTv, addCartActionLayout, addProductBtn, allCheckBox,
          amtLayout, amtRightLayout, backIv, backTicketCb, batchProductRemarkBtn,
          bottomActionFlow, bottomFlow, bottomLayout, cartCountTv, cartOneDeleteTv,
          cartPromotionTipView, cartRemarkRow, cashierNameTv, checkLayout, clearBtn, customTicketCb,
          dateTimeTv, deskInfoLayout, deskNameTv, discountAmtTv, faxFeeAmtTv, faxFeeLayout, faxStr,
          guestsCountTv, listView, memberCartView, minCostCanceledTv, minPayAmtLayout, minPayAmtStr,
          minPayAmtTv, orderAmtTv, orderCountTv, orderDisAmtTv, orderProductNoLayout, payOrderBtn,
          preTicketCb, printOrderBtn, remarkBtn, remarkInfoTv, remarkLayout, serviceFeeLayout,
          serviceNoticeTv, surchargeFeeLayout, surchargeNoticeTv, tableLevelLayout, tableLevelTv, topFlow, wxProductNotConfirmTv, wxProductNotPayTv);
    }
    // The id always comes from the lookup that failed, so it names a real resource.
    // getResourceName gives the full form, for example "com.talvatia.pay.saas:id/deskNameTv" when
    // deskNameTv is missing. The label and this local share the name missingId without clashing,
    // since Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from receiving a partial binding. The
    // exception type is NullPointerException, so handlers written for other exception types will
    // not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
