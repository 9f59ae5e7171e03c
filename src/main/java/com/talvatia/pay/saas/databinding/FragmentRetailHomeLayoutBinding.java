/*
 * Binds the fragment_retail_home_layout layout to 39 typed, final child fields plus a FrameLayout
 * root. These cover the cart, the payment views, the gas amount and count inputs with their tab
 * layouts, and the product grid and list. inflate creates the view tree from the layout resource
 * and passes its root to bind. bind looks up each child by id in one fixed sequence and, if all
 * are present, builds the holder through the private constructor. The first absent id ends the
 * lookups and becomes the message of a NullPointerException, so no partial binding is ever
 * returned. bind can also be called on a view inflated elsewhere, provided its root is a
 * FrameLayout.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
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

import com.flyco.tablayout.SegmentTabLayout;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.CartBottomView;
import com.talvatia.pay.saas.views.CartListView;
import com.talvatia.pay.saas.views.CenterRadioButton;
import com.talvatia.pay.saas.views.MemberCartView;
import com.talvatia.pay.saas.views.OrderPayView;
import com.talvatia.pay.saas.views.RetailFastTempProductView;

/**
 * Instances are immutable holders: fields are final and public, and only bind creates them through
 * the private constructor.
 */
public final class FragmentRetailHomeLayoutBinding implements ViewBinding {
  /**
   * Private but exposed through getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Custom view fields such as this one are stored exactly as found; bind checks only that they
   * exist and have the declared class.
   */
  @NonNull
  public final CartBottomView cartBottomView;

  @NonNull
  public final CartListView cartListView;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final TextView countSymbolTv;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final RetailFastTempProductView fastTempProductView;

  /**
   * Typed as TextView, so the layout may place any TextView subclass under gasAmtEt, such as an
   * EditText, and still satisfy the lookup.
   */
  @NonNull
  public final TextView gasAmtEt;

  @NonNull
  public final RelativeLayout gasAmtLayout;

  @NonNull
  public final CenterRadioButton gasAmtRb;

  /**
   * Typed with the tab library's SegmentTabLayout class, so the layout must use that class, or a
   * subclass, under this id.
   */
  @NonNull
  public final SegmentTabLayout gasAmtTabLayout;

  @NonNull
  public final TextView gasCountEt;

  @NonNull
  public final RelativeLayout gasCountLayout;

  @NonNull
  public final CenterRadioButton gasCountRb;

  @NonNull
  public final SegmentTabLayout gasCountTabLayout;

  @NonNull
  public final LinearLayout gasInfoLayout;

  @NonNull
  public final LinearLayout gasLayout;

  @NonNull
  public final GridView gasProductGridView;

  /**
   * Looked up independently of gasAmtRb and gasCountRb; bind does not check whether those buttons
   * sit inside this group.
   */
  @NonNull
  public final RadioGroup gasTypeRb;

  @NonNull
  public final TextView lastOrderInfoTv;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final TextView orderCashierTv;

  @NonNull
  public final TextView orderDiscountBtn;

  @NonNull
  public final OrderPayView orderPayView;

  @NonNull
  public final CheckBox printTicketCb;

  @NonNull
  public final TextView putCartBtn;

  @NonNull
  public final LinearLayout retailCartLayout;

  @NonNull
  public final FrameLayout retailCartTitleContainer;

  @NonNull
  public final ConstraintLayout retailIndexLayout;

  @NonNull
  public final MemberCartView retailMemberCartView;

  @NonNull
  public final TextView retailPayAmtTv;

  @NonNull
  public final LinearLayout retailPayLayout;

  @NonNull
  public final TextView rsTotalAmtTv;

  @NonNull
  public final TextView searchEt;

  @NonNull
  public final ConstraintLayout secondPayLayout;

  @NonNull
  public final TextView symbolTv;

  @NonNull
  public final Button tempViewBtn;

  /**
   * Typed as plain View, so any view under tmp_view satisfies bind; only its presence is checked.
   */
  @NonNull
  public final View tmpView;

  @NonNull
  public final TextView zeroWipingBtn;

  private FragmentRetailHomeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CartBottomView cartBottomView, @NonNull CartListView cartListView,
      @NonNull TextView clearBtn, @NonNull TextView countSymbolTv, @NonNull TextView deleteBtn,
      @NonNull RetailFastTempProductView fastTempProductView, @NonNull TextView gasAmtEt,
      @NonNull RelativeLayout gasAmtLayout, @NonNull CenterRadioButton gasAmtRb,
      @NonNull SegmentTabLayout gasAmtTabLayout, @NonNull TextView gasCountEt,
      @NonNull RelativeLayout gasCountLayout, @NonNull CenterRadioButton gasCountRb,
      @NonNull SegmentTabLayout gasCountTabLayout, @NonNull LinearLayout gasInfoLayout,
      @NonNull LinearLayout gasLayout, @NonNull GridView gasProductGridView,
      @NonNull RadioGroup gasTypeRb, @NonNull TextView lastOrderInfoTv, @NonNull ListView listView,
      @NonNull LinearLayout noDataView, @NonNull TextView orderCashierTv,
      @NonNull TextView orderDiscountBtn, @NonNull OrderPayView orderPayView,
      @NonNull CheckBox printTicketCb, @NonNull TextView putCartBtn,
      @NonNull LinearLayout retailCartLayout, @NonNull FrameLayout retailCartTitleContainer,
      @NonNull ConstraintLayout retailIndexLayout, @NonNull MemberCartView retailMemberCartView,
      @NonNull TextView retailPayAmtTv, @NonNull LinearLayout retailPayLayout,
      @NonNull TextView rsTotalAmtTv, @NonNull TextView searchEt,
      @NonNull ConstraintLayout secondPayLayout, @NonNull TextView symbolTv,
      @NonNull Button tempViewBtn, @NonNull View tmpView, @NonNull TextView zeroWipingBtn) {
    // Plain field stores with no checks, relying on bind to pass only views it has found.
    this.rootView = rootView;
    this.cartBottomView = cartBottomView;
    this.cartListView = cartListView;
    this.clearBtn = clearBtn;
    this.countSymbolTv = countSymbolTv;
    this.deleteBtn = deleteBtn;
    this.fastTempProductView = fastTempProductView;
    this.gasAmtEt = gasAmtEt;
    this.gasAmtLayout = gasAmtLayout;
    this.gasAmtRb = gasAmtRb;
    this.gasAmtTabLayout = gasAmtTabLayout;
    this.gasCountEt = gasCountEt;
    this.gasCountLayout = gasCountLayout;
    this.gasCountRb = gasCountRb;
    this.gasCountTabLayout = gasCountTabLayout;
    this.gasInfoLayout = gasInfoLayout;
    this.gasLayout = gasLayout;
    this.gasProductGridView = gasProductGridView;
    this.gasTypeRb = gasTypeRb;
    this.lastOrderInfoTv = lastOrderInfoTv;
    this.listView = listView;
    this.noDataView = noDataView;
    this.orderCashierTv = orderCashierTv;
    this.orderDiscountBtn = orderDiscountBtn;
    this.orderPayView = orderPayView;
    this.printTicketCb = printTicketCb;
    this.putCartBtn = putCartBtn;
    this.retailCartLayout = retailCartLayout;
    this.retailCartTitleContainer = retailCartTitleContainer;
    this.retailIndexLayout = retailIndexLayout;
    this.retailMemberCartView = retailMemberCartView;
    this.retailPayAmtTv = retailPayAmtTv;
    this.retailPayLayout = retailPayLayout;
    this.rsTotalAmtTv = rsTotalAmtTv;
    this.searchEt = searchEt;
    this.secondPayLayout = secondPayLayout;
    this.symbolTv = symbolTv;
    this.tempViewBtn = tempViewBtn;
    this.tmpView = tmpView;
    this.zeroWipingBtn = zeroWipingBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the layout's root, which bind obtained by casting the view it was given.
    return rootView;
  }

  @NonNull
  public static FragmentRetailHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent-derived layout params, and the
    // caller must attach it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetailHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent, if any, only shapes the root's layout params, and
    // attaching happens manually on the next line.
    View root = inflater.inflate(R.layout.fragment_retail_home_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be the root of this layout, so that every id below lies beneath it.
   */
  @NonNull
  public static FragmentRetailHomeLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups follow one fixed sequence, so when several ids are missing the message names the
    // earliest, e.g. cartBottomView rather than zeroWipingBtn.
    missingId: {
      id = R.id.cartBottomView;
      // findChildViewById searches rootView's descendants for the id. Its generic result is cast
      // at this assignment, so a view of the wrong class fails here with ClassCastException rather
      // than later.
      CartBottomView cartBottomView = ViewBindings.findChildViewById(rootView, id);
      if (cartBottomView == null) {
        break missingId;
      }

      id = R.id.cartListView;
      CartListView cartListView = ViewBindings.findChildViewById(rootView, id);
      if (cartListView == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.countSymbolTv;
      TextView countSymbolTv = ViewBindings.findChildViewById(rootView, id);
      if (countSymbolTv == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      // Custom views such as RetailFastTempProductView already exist by the time bind runs; bind
      // only retrieves them.
      id = R.id.fastTempProductView;
      RetailFastTempProductView fastTempProductView = ViewBindings.findChildViewById(rootView, id);
      if (fastTempProductView == null) {
        break missingId;
      }

      id = R.id.gasAmtEt;
      TextView gasAmtEt = ViewBindings.findChildViewById(rootView, id);
      if (gasAmtEt == null) {
        break missingId;
      }

      id = R.id.gasAmtLayout;
      RelativeLayout gasAmtLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasAmtLayout == null) {
        break missingId;
      }

      id = R.id.gasAmtRb;
      CenterRadioButton gasAmtRb = ViewBindings.findChildViewById(rootView, id);
      if (gasAmtRb == null) {
        break missingId;
      }

      id = R.id.gasAmtTabLayout;
      SegmentTabLayout gasAmtTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasAmtTabLayout == null) {
        break missingId;
      }

      id = R.id.gasCountEt;
      TextView gasCountEt = ViewBindings.findChildViewById(rootView, id);
      if (gasCountEt == null) {
        break missingId;
      }

      id = R.id.gasCountLayout;
      RelativeLayout gasCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasCountLayout == null) {
        break missingId;
      }

      id = R.id.gasCountRb;
      CenterRadioButton gasCountRb = ViewBindings.findChildViewById(rootView, id);
      if (gasCountRb == null) {
        break missingId;
      }

      id = R.id.gasCountTabLayout;
      SegmentTabLayout gasCountTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasCountTabLayout == null) {
        break missingId;
      }

      id = R.id.gasInfoLayout;
      LinearLayout gasInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasInfoLayout == null) {
        break missingId;
      }

      id = R.id.gasLayout;
      LinearLayout gasLayout = ViewBindings.findChildViewById(rootView, id);
      if (gasLayout == null) {
        break missingId;
      }

      // bind sets no adapter on this GridView or on listView; it only stores the references.
      id = R.id.gasProductGridView;
      GridView gasProductGridView = ViewBindings.findChildViewById(rootView, id);
      if (gasProductGridView == null) {
        break missingId;
      }

      id = R.id.gasTypeRb;
      RadioGroup gasTypeRb = ViewBindings.findChildViewById(rootView, id);
      if (gasTypeRb == null) {
        break missingId;
      }

      id = R.id.lastOrderInfoTv;
      TextView lastOrderInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (lastOrderInfoTv == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noDataView;
      LinearLayout noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.orderCashierTv;
      TextView orderCashierTv = ViewBindings.findChildViewById(rootView, id);
      if (orderCashierTv == null) {
        break missingId;
      }

      id = R.id.orderDiscountBtn;
      TextView orderDiscountBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderDiscountBtn == null) {
        break missingId;
      }

      id = R.id.orderPayView;
      OrderPayView orderPayView = ViewBindings.findChildViewById(rootView, id);
      if (orderPayView == null) {
        break missingId;
      }

      id = R.id.printTicketCb;
      CheckBox printTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (printTicketCb == null) {
        break missingId;
      }

      id = R.id.putCartBtn;
      TextView putCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (putCartBtn == null) {
        break missingId;
      }

      id = R.id.retailCartLayout;
      LinearLayout retailCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (retailCartLayout == null) {
        break missingId;
      }

      id = R.id.retailCartTitleContainer;
      FrameLayout retailCartTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (retailCartTitleContainer == null) {
        break missingId;
      }

      id = R.id.retailIndexLayout;
      ConstraintLayout retailIndexLayout = ViewBindings.findChildViewById(rootView, id);
      if (retailIndexLayout == null) {
        break missingId;
      }

      id = R.id.retailMemberCartView;
      MemberCartView retailMemberCartView = ViewBindings.findChildViewById(rootView, id);
      if (retailMemberCartView == null) {
        break missingId;
      }

      id = R.id.retailPayAmtTv;
      TextView retailPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (retailPayAmtTv == null) {
        break missingId;
      }

      id = R.id.retailPayLayout;
      LinearLayout retailPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (retailPayLayout == null) {
        break missingId;
      }

      id = R.id.rsTotalAmtTv;
      TextView rsTotalAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (rsTotalAmtTv == null) {
        break missingId;
      }

      id = R.id.searchEt;
      TextView searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // Every id in this sequence is required, so a layout that omits secondPayLayout makes bind
      // throw rather than return a binding with a null field.
      id = R.id.secondPayLayout;
      ConstraintLayout secondPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondPayLayout == null) {
        break missingId;
      }

      id = R.id.symbolTv;
      TextView symbolTv = ViewBindings.findChildViewById(rootView, id);
      if (symbolTv == null) {
        break missingId;
      }

      id = R.id.tempViewBtn;
      Button tempViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (tempViewBtn == null) {
        break missingId;
      }

      // The resource id is tmp_view while the field is tmpView; the field name is the id converted
      // from snake case to camel case.
      id = R.id.tmp_view;
      View tmpView = ViewBindings.findChildViewById(rootView, id);
      if (tmpView == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 39 child views were found.
      id = R.id.zeroWipingBtn;
      TextView zeroWipingBtn = ViewBindings.findChildViewById(rootView, id);
      if (zeroWipingBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRetailHomeLayoutBinding((FrameLayout) rootView, cartBottomView,
          cartListView, clearBtn, countSymbolTv, deleteBtn, fastTempProductView, gasAmtEt,
          gasAmtLayout, gasAmtRb, gasAmtTabLayout, gasCountEt, gasCountLayout, gasCountRb,
          gasCountTabLayout, gasInfoLayout, gasLayout, gasProductGridView, gasTypeRb, lastOrderInfoTv,
          listView, noDataView, orderCashierTv, orderDiscountBtn, orderPayView, printTicketCb,
          putCartBtn, retailCartLayout, retailCartTitleContainer, retailIndexLayout,
          retailMemberCartView, retailPayAmtTv, retailPayLayout, rsTotalAmtTv, searchEt,
          secondPayLayout, symbolTv, tempViewBtn, tmpView, zeroWipingBtn);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName reports
    // that view, e.g. a name ending in id/tmp_view rather than tmpView.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind's @NonNull result holds on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
