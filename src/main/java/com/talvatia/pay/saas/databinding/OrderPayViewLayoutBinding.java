/*
 * Gives callers typed, direct access to the views of the order payment layout, so they do not have
 * to look up ids themselves. There are two ways in. inflate adds the layout's views into a given
 * parent and then hands that parent to bind. bind looks up each required id under a root view, in
 * a fixed order, and either returns a populated instance or throws with the name of the first id
 * it could not find. Every field is final and set once by the private constructor. Beyond these
 * references, an instance holds no state.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.OrderDiscountItemLayout;
import com.talvatia.pay.saas.views.TitleValueView;

/**
 * Holds one final reference per required view. Instances come only from bind, so a caller holding
 * one can rely on every field being non-null.
 */
public final class OrderPayViewLayoutBinding implements ViewBinding {
  /**
   * Holds the exact view that was passed to bind. When the instance came from inflate, this is the
   * caller's parent container, not a separate view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TitleValueView befourPayAmtTv;

  @NonNull
  public final TitleValueView cashierDiscountTv;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final LinearLayout currencyLayout;

  @NonNull
  public final TextView currencyNameTv;

  @NonNull
  public final TextView currencyValueTv;

  @NonNull
  public final TextView customerBalanceTv;

  @NonNull
  public final TextView customerCardNoTv;

  /**
   * Flow is a ConstraintLayout helper that places the views it references and has no children of
   * its own. Changing which views it arranges goes through the helper, not through addView.
   */
  @NonNull
  public final Flow customerDisItemFlow;

  @NonNull
  public final FrameLayout customerInfoLayout;

  @NonNull
  public final ConstraintLayout customerInfoView;

  @NonNull
  public final TextView customerLevelTv;

  @NonNull
  public final ImageView customerLogoIv;

  @NonNull
  public final Flow customerNameFlow;

  @NonNull
  public final TextView customerNameTv;

  @NonNull
  public final OrderDiscountItemLayout discountItemLayout;

  @NonNull
  public final Button doneOrderBtn;

  @NonNull
  public final Button exitCustomerBtn;

  /**
   * Despite its name, this field is typed as a LinearLayout, not a Flow helper, and bind looks it
   * up as a LinearLayout.
   */
  @NonNull
  public final LinearLayout extFlow;

  @NonNull
  public final TextView fixAmtTv;

  @NonNull
  public final Flow leftFlow;

  /**
   * Typed as a plain View, so the lookup accepts any view class with this id. Callers get only the
   * base View methods unless they cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final Button memberChangeAmtView;

  @NonNull
  public final TextView memberDisAmtInfoTv;

  @NonNull
  public final TitleValueView memberDisAmtTv;

  @NonNull
  public final LinearLayout noCustomerView;

  @NonNull
  public final TitleValueView oldWeakDisAmtTv;

  @NonNull
  public final TitleValueView orderAmtTv;

  @NonNull
  public final Button orderChangeAmtView;

  @NonNull
  public final Button orderChangeDisView;

  @NonNull
  public final TitleValueView orderDisAmtTv;

  @NonNull
  public final Button orderZeroView;

  @NonNull
  public final TitleValueView payAmtTv;

  @NonNull
  public final Button payBtn;

  /**
   * The field name keeps its mixed capitalisation as written, and it matches the R.id.payBtnFLow
   * constant used in bind.
   */
  @NonNull
  public final Flow payBtnFLow;

  @NonNull
  public final Button payDonePrintTicketBtn;

  @NonNull
  public final CheckBox payExtCb;

  @NonNull
  public final LinearLayout payLine;

  @NonNull
  public final View payRecordLine;

  /**
   * A RecyclerView shows nothing until the caller gives it an adapter and a layout manager.
   * Binding only provides the reference.
   */
  @NonNull
  public final RecyclerView payRecordRecyclerView;

  /**
   * A GridView likewise needs an adapter set by the caller before it displays any entries.
   */
  @NonNull
  public final GridView payTypeGridView;

  @NonNull
  public final CheckBox printInvoiceCb;

  @NonNull
  public final CheckBox printTicketCb;

  @NonNull
  public final Flow rightAmtFlow;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final Button splitOrderBtn;

  @NonNull
  public final TitleValueView taxInDisAmtTv;

  @NonNull
  public final RecyclerView taxRecyclerView;

  /**
   * Typed as AppCompatTextView, not TextView, so callers can use the AppCompat-specific methods
   * without casting.
   */
  @NonNull
  public final AppCompatTextView tipChargeTv;

  @NonNull
  public final AppCompatTextView tipNoneTv;

  @NonNull
  public final TitleValueView tipPayAmtTv;

  @NonNull
  public final LinearLayout tipSwitchLayout;

  @NonNull
  public final TextView zeroPointTv;

  @NonNull
  public final LinearLayout zeroQuickLayout;

  /**
   * Private, and the only caller is bind, which gets here only after every lookup has returned
   * non-null. So no argument can be null, even though the annotations themselves are not checked
   * at runtime.
   */
  private OrderPayViewLayoutBinding(@NonNull View rootView, @NonNull TitleValueView befourPayAmtTv,
      @NonNull TitleValueView cashierDiscountTv, @NonNull LinearLayout checkLayout,
      @NonNull LinearLayout currencyLayout, @NonNull TextView currencyNameTv,
      @NonNull TextView currencyValueTv, @NonNull TextView customerBalanceTv,
      @NonNull TextView customerCardNoTv, @NonNull Flow customerDisItemFlow,
      @NonNull FrameLayout customerInfoLayout, @NonNull ConstraintLayout customerInfoView,
      @NonNull TextView customerLevelTv, @NonNull ImageView customerLogoIv,
      @NonNull Flow customerNameFlow, @NonNull TextView customerNameTv,
      @NonNull OrderDiscountItemLayout discountItemLayout, @NonNull Button doneOrderBtn,
      @NonNull Button exitCustomerBtn, @NonNull LinearLayout extFlow, @NonNull TextView fixAmtTv,
      @NonNull Flow leftFlow, @NonNull View lineView, @NonNull Button memberChangeAmtView,
      @NonNull TextView memberDisAmtInfoTv, @NonNull TitleValueView memberDisAmtTv,
      @NonNull LinearLayout noCustomerView, @NonNull TitleValueView oldWeakDisAmtTv,
      @NonNull TitleValueView orderAmtTv, @NonNull Button orderChangeAmtView,
      @NonNull Button orderChangeDisView, @NonNull TitleValueView orderDisAmtTv,
      @NonNull Button orderZeroView, @NonNull TitleValueView payAmtTv, @NonNull Button payBtn,
      @NonNull Flow payBtnFLow, @NonNull Button payDonePrintTicketBtn, @NonNull CheckBox payExtCb,
      @NonNull LinearLayout payLine, @NonNull View payRecordLine,
      @NonNull RecyclerView payRecordRecyclerView, @NonNull GridView payTypeGridView,
      @NonNull CheckBox printInvoiceCb, @NonNull CheckBox printTicketCb,
      @NonNull Flow rightAmtFlow, @NonNull ConstraintLayout rightLayout,
      @NonNull Button splitOrderBtn, @NonNull TitleValueView taxInDisAmtTv,
      @NonNull RecyclerView taxRecyclerView, @NonNull AppCompatTextView tipChargeTv,
      @NonNull AppCompatTextView tipNoneTv, @NonNull TitleValueView tipPayAmtTv,
      @NonNull LinearLayout tipSwitchLayout, @NonNull TextView zeroPointTv,
      @NonNull LinearLayout zeroQuickLayout) {
    // Plain field copies. The order of these assignments has no effect, because nothing reads the
    // fields until the constructor returns.
    this.rootView = rootView;
    this.befourPayAmtTv = befourPayAmtTv;
    this.cashierDiscountTv = cashierDiscountTv;
    this.checkLayout = checkLayout;
    this.currencyLayout = currencyLayout;
    this.currencyNameTv = currencyNameTv;
    this.currencyValueTv = currencyValueTv;
    this.customerBalanceTv = customerBalanceTv;
    this.customerCardNoTv = customerCardNoTv;
    this.customerDisItemFlow = customerDisItemFlow;
    this.customerInfoLayout = customerInfoLayout;
    this.customerInfoView = customerInfoView;
    this.customerLevelTv = customerLevelTv;
    this.customerLogoIv = customerLogoIv;
    this.customerNameFlow = customerNameFlow;
    this.customerNameTv = customerNameTv;
    this.discountItemLayout = discountItemLayout;
    this.doneOrderBtn = doneOrderBtn;
    this.exitCustomerBtn = exitCustomerBtn;
    this.extFlow = extFlow;
    this.fixAmtTv = fixAmtTv;
    this.leftFlow = leftFlow;
    this.lineView = lineView;
    this.memberChangeAmtView = memberChangeAmtView;
    this.memberDisAmtInfoTv = memberDisAmtInfoTv;
    this.memberDisAmtTv = memberDisAmtTv;
    this.noCustomerView = noCustomerView;
    this.oldWeakDisAmtTv = oldWeakDisAmtTv;
    this.orderAmtTv = orderAmtTv;
    this.orderChangeAmtView = orderChangeAmtView;
    this.orderChangeDisView = orderChangeDisView;
    this.orderDisAmtTv = orderDisAmtTv;
    this.orderZeroView = orderZeroView;
    this.payAmtTv = payAmtTv;
    this.payBtn = payBtn;
    this.payBtnFLow = payBtnFLow;
    this.payDonePrintTicketBtn = payDonePrintTicketBtn;
    this.payExtCb = payExtCb;
    this.payLine = payLine;
    this.payRecordLine = payRecordLine;
    this.payRecordRecyclerView = payRecordRecyclerView;
    this.payTypeGridView = payTypeGridView;
    this.printInvoiceCb = printInvoiceCb;
    this.printTicketCb = printTicketCb;
    this.rightAmtFlow = rightAmtFlow;
    this.rightLayout = rightLayout;
    this.splitOrderBtn = splitOrderBtn;
    this.taxInDisAmtTv = taxInDisAmtTv;
    this.taxRecyclerView = taxRecyclerView;
    this.tipChargeTv = tipChargeTv;
    this.tipNoneTv = tipNoneTv;
    this.tipPayAmtTv = tipPayAmtTv;
    this.tipSwitchLayout = tipSwitchLayout;
    this.zeroPointTv = zeroPointTv;
    this.zeroQuickLayout = zeroQuickLayout;
  }

  /**
   * Returns the view that bind received. After inflate, this is the parent container rather than a
   * freshly inflated root view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches to parent and never returns a detached view. A caller wanting an unattached
   * hierarchy has to inflate it another way and then call bind.
   */
  @NonNull
  public static OrderPayViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check is what stops a null parent. It
    // throws a NullPointerException with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the new views to parent and returns
    // the hierarchy's root. That return value is dropped here because bind is given parent
    // directly.
    inflater.inflate(R.layout.order_pay_view_layout, parent);
    // bind searches the whole parent, so views already in parent before this call are searched
    // alongside the new ones.
    return bind(parent);
  }

  /**
   * Each of the 54 lookups uses ViewBindings.findChildViewById, which searches the views beneath
   * rootView. A required id that is missing stops the search at that id.
   */
  @NonNull
  public static OrderPayViewLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id that
    // failed, and the error path can name it.
    int id;
    // Labelled block: any failed lookup breaks out to the error path below, and only a full pass
    // reaches the return inside. For example, if the first three views exist but currencyLayout
    // does not, id equals R.id.currencyLayout at the break, and the exception names that entry.
    missingId: {
      id = R.id.befourPayAmtTv;
      // findChildViewById is generic, so the assignment contains a cast to the declared type. If a
      // view with this id exists but has another class, the result is a ClassCastException here,
      // not the missing-view exception.
      TitleValueView befourPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (befourPayAmtTv == null) {
        break missingId;
      }

      id = R.id.cashierDiscountTv;
      TitleValueView cashierDiscountTv = ViewBindings.findChildViewById(rootView, id);
      if (cashierDiscountTv == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.currencyLayout;
      LinearLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      id = R.id.currencyNameTv;
      TextView currencyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (currencyNameTv == null) {
        break missingId;
      }

      id = R.id.currencyValueTv;
      TextView currencyValueTv = ViewBindings.findChildViewById(rootView, id);
      if (currencyValueTv == null) {
        break missingId;
      }

      id = R.id.customerBalanceTv;
      TextView customerBalanceTv = ViewBindings.findChildViewById(rootView, id);
      if (customerBalanceTv == null) {
        break missingId;
      }

      id = R.id.customerCardNoTv;
      TextView customerCardNoTv = ViewBindings.findChildViewById(rootView, id);
      if (customerCardNoTv == null) {
        break missingId;
      }

      id = R.id.customerDisItemFlow;
      Flow customerDisItemFlow = ViewBindings.findChildViewById(rootView, id);
      if (customerDisItemFlow == null) {
        break missingId;
      }

      id = R.id.customerInfoLayout;
      FrameLayout customerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerInfoLayout == null) {
        break missingId;
      }

      id = R.id.customerInfoView;
      ConstraintLayout customerInfoView = ViewBindings.findChildViewById(rootView, id);
      if (customerInfoView == null) {
        break missingId;
      }

      id = R.id.customerLevelTv;
      TextView customerLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (customerLevelTv == null) {
        break missingId;
      }

      id = R.id.customerLogoIv;
      ImageView customerLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (customerLogoIv == null) {
        break missingId;
      }

      id = R.id.customerNameFlow;
      Flow customerNameFlow = ViewBindings.findChildViewById(rootView, id);
      if (customerNameFlow == null) {
        break missingId;
      }

      id = R.id.customerNameTv;
      TextView customerNameTv = ViewBindings.findChildViewById(rootView, id);
      if (customerNameTv == null) {
        break missingId;
      }

      // OrderDiscountItemLayout is a project class, so the view carrying this id must be exactly
      // that class or a subclass to pass the cast.
      id = R.id.discountItemLayout;
      OrderDiscountItemLayout discountItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountItemLayout == null) {
        break missingId;
      }

      id = R.id.doneOrderBtn;
      Button doneOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneOrderBtn == null) {
        break missingId;
      }

      id = R.id.exitCustomerBtn;
      Button exitCustomerBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitCustomerBtn == null) {
        break missingId;
      }

      id = R.id.extFlow;
      LinearLayout extFlow = ViewBindings.findChildViewById(rootView, id);
      if (extFlow == null) {
        break missingId;
      }

      id = R.id.fixAmtTv;
      TextView fixAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (fixAmtTv == null) {
        break missingId;
      }

      id = R.id.leftFlow;
      Flow leftFlow = ViewBindings.findChildViewById(rootView, id);
      if (leftFlow == null) {
        break missingId;
      }

      id = R.id.lineView;
      // Because the target type is View, this step can fail only when the id is absent, never
      // because of a type mismatch.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.memberChangeAmtView;
      Button memberChangeAmtView = ViewBindings.findChildViewById(rootView, id);
      if (memberChangeAmtView == null) {
        break missingId;
      }

      id = R.id.memberDisAmtInfoTv;
      TextView memberDisAmtInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (memberDisAmtInfoTv == null) {
        break missingId;
      }

      id = R.id.memberDisAmtTv;
      TitleValueView memberDisAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (memberDisAmtTv == null) {
        break missingId;
      }

      id = R.id.noCustomerView;
      LinearLayout noCustomerView = ViewBindings.findChildViewById(rootView, id);
      if (noCustomerView == null) {
        break missingId;
      }

      id = R.id.oldWeakDisAmtTv;
      TitleValueView oldWeakDisAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (oldWeakDisAmtTv == null) {
        break missingId;
      }

      id = R.id.orderAmtTv;
      TitleValueView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtTv == null) {
        break missingId;
      }

      id = R.id.orderChangeAmtView;
      Button orderChangeAmtView = ViewBindings.findChildViewById(rootView, id);
      if (orderChangeAmtView == null) {
        break missingId;
      }

      id = R.id.orderChangeDisView;
      Button orderChangeDisView = ViewBindings.findChildViewById(rootView, id);
      if (orderChangeDisView == null) {
        break missingId;
      }

      id = R.id.orderDisAmtTv;
      TitleValueView orderDisAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderDisAmtTv == null) {
        break missingId;
      }

      id = R.id.orderZeroView;
      Button orderZeroView = ViewBindings.findChildViewById(rootView, id);
      if (orderZeroView == null) {
        break missingId;
      }

      id = R.id.payAmtTv;
      TitleValueView payAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (payAmtTv == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      // The id constant is spelled the same way as the field, so renaming one without the other
      // breaks this lookup.
      id = R.id.payBtnFLow;
      Flow payBtnFLow = ViewBindings.findChildViewById(rootView, id);
      if (payBtnFLow == null) {
        break missingId;
      }

      id = R.id.payDonePrintTicketBtn;
      Button payDonePrintTicketBtn = ViewBindings.findChildViewById(rootView, id);
      if (payDonePrintTicketBtn == null) {
        break missingId;
      }

      id = R.id.payExtCb;
      CheckBox payExtCb = ViewBindings.findChildViewById(rootView, id);
      if (payExtCb == null) {
        break missingId;
      }

      id = R.id.payLine;
      LinearLayout payLine = ViewBindings.findChildViewById(rootView, id);
      if (payLine == null) {
        break missingId;
      }

      id = R.id.payRecordLine;
      View payRecordLine = ViewBindings.findChildViewById(rootView, id);
      if (payRecordLine == null) {
        break missingId;
      }

      // Both RecyclerView lookups must find their views even if the caller never fills them. An
      // empty list still needs its view to be present under the root.
      id = R.id.payRecordRecyclerView;
      RecyclerView payRecordRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (payRecordRecyclerView == null) {
        break missingId;
      }

      id = R.id.payTypeGridView;
      GridView payTypeGridView = ViewBindings.findChildViewById(rootView, id);
      if (payTypeGridView == null) {
        break missingId;
      }

      id = R.id.printInvoiceCb;
      CheckBox printInvoiceCb = ViewBindings.findChildViewById(rootView, id);
      if (printInvoiceCb == null) {
        break missingId;
      }

      id = R.id.printTicketCb;
      CheckBox printTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (printTicketCb == null) {
        break missingId;
      }

      id = R.id.rightAmtFlow;
      Flow rightAmtFlow = ViewBindings.findChildViewById(rootView, id);
      if (rightAmtFlow == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.splitOrderBtn;
      Button splitOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (splitOrderBtn == null) {
        break missingId;
      }

      // Lookups run in field-name order, not screen order. When several ids are missing, only the
      // first one in this sequence is reported.
      id = R.id.taxInDisAmtTv;
      TitleValueView taxInDisAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (taxInDisAmtTv == null) {
        break missingId;
      }

      id = R.id.taxRecyclerView;
      RecyclerView taxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (taxRecyclerView == null) {
        break missingId;
      }

      id = R.id.tipChargeTv;
      AppCompatTextView tipChargeTv = ViewBindings.findChildViewById(rootView, id);
      if (tipChargeTv == null) {
        break missingId;
      }

      id = R.id.tipNoneTv;
      AppCompatTextView tipNoneTv = ViewBindings.findChildViewById(rootView, id);
      if (tipNoneTv == null) {
        break missingId;
      }

      id = R.id.tipPayAmtTv;
      TitleValueView tipPayAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (tipPayAmtTv == null) {
        break missingId;
      }

      id = R.id.tipSwitchLayout;
      LinearLayout tipSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipSwitchLayout == null) {
        break missingId;
      }

      id = R.id.zeroPointTv;
      TextView zeroPointTv = ViewBindings.findChildViewById(rootView, id);
      if (zeroPointTv == null) {
        break missingId;
      }

      // Last required lookup. If it succeeds, every id has been found and control falls through to
      // the constructor call.
      id = R.id.zeroQuickLayout;
      LinearLayout zeroQuickLayout = ViewBindings.findChildViewById(rootView, id);
      if (zeroQuickLayout == null) {
        break missingId;
      }

      // Reached only when all 54 lookups returned non-null. The arguments follow the constructor's
      // parameter order one for one, so adding a view means changing both lists in step.
      return new OrderPayViewLayoutBinding(rootView, befourPayAmtTv, cashierDiscountTv, checkLayout,
          currencyLayout, currencyNameTv, currencyValueTv, customerBalanceTv, customerCardNoTv,
          customerDisItemFlow, customerInfoLayout, customerInfoView, customerLevelTv,
          customerLogoIv, customerNameFlow, customerNameTv, discountItemLayout, doneOrderBtn,
          exitCustomerBtn, extFlow, fixAmtTv, leftFlow, lineView, memberChangeAmtView,
          memberDisAmtInfoTv, memberDisAmtTv, noCustomerView, oldWeakDisAmtTv, orderAmtTv,
          orderChangeAmtView, orderChangeDisView, orderDisAmtTv, orderZeroView, payAmtTv, payBtn,
          payBtnFLow, payDonePrintTicketBtn, payExtCb, payLine, payRecordLine, payRecordRecyclerView,
          payTypeGridView, printInvoiceCb, printTicketCb, rightAmtFlow, rightLayout, splitOrderBtn,
          taxInDisAmtTv, taxRecyclerView, tipChargeTv, tipNoneTv, tipPayAmtTv, tipSwitchLayout,
          zeroPointTv, zeroQuickLayout);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // message. For an id the resources do not know, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing view as a NullPointerException, not as a null return. So bind
    // either returns a complete instance or fails, and callers never get a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
