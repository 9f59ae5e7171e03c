/*
 * Gives typed access to the views of the order-list fragment layout, so callers read fields
 * instead of searching the view tree themselves. Both inflate methods turn the layout resource
 * into a view tree and pass its root to bind. bind looks up each required id beneath that root in
 * a fixed order and stops at the first id that is absent. If every lookup succeeds, it passes the
 * root and all found views to the private constructor, which stores them in final fields. A failed
 * lookup ends in a NullPointerException that names the missing id's resource entry, and no binding
 * is returned.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ListViewForScrollView;
import com.talvatia.pay.saas.views.TitleTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The class is final and has no setters, so its only state is the set of view references fixed at
 * construction. Holding an instance keeps every bound view, and with them the inflated tree,
 * reachable.
 */
public final class FragmentOrderListLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; when built by bind this is the view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * actionFlow, leftFlow, rightFLow, searchLayout and topRowFlow are ConstraintLayout Flow
   * helpers, which position the views they reference.
   */
  @NonNull
  public final Flow actionFlow;

  @NonNull
  public final Button actionOrderTv;

  @NonNull
  public final Button actionPayTv;

  @NonNull
  public final Button addPointBtn;

  @NonNull
  public final CheckBox allCheckBox;

  @NonNull
  public final Button antiCheckoutBtn;

  @NonNull
  public final Button antiCheckoutTv;

  @NonNull
  public final RadioGroup billTabRg;

  @NonNull
  public final Button bookingOrderBtn;

  /**
   * btnLayout and searchOtherLayout must be HorizontalScrollView in the layout. A view with either
   * id but of another class fails in bind with ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final HorizontalScrollView btnLayout;

  @NonNull
  public final Button cancelAgreeTv;

  @NonNull
  public final Button cancelExpressTv;

  @NonNull
  public final Button cancelOrderTv;

  @NonNull
  public final Button cancelRejectTv;

  @NonNull
  public final TitleTextView cashierTe;

  @NonNull
  public final Button changePayTypeTv;

  @NonNull
  public final Button changleRealAmtBtn;

  @NonNull
  public final TitleTextView channelTe;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final Button confirmOrderTv;

  /**
   * creditCb, errorCb and miniAppRefundCb are declared RadioButton, while allCheckBox and shopCb
   * are CheckBox. bind casts to these declared types, so changing a widget's class in the layout
   * means changing its field type here too.
   */
  @NonNull
  public final RadioButton creditCb;

  @NonNull
  public final Button creditPayTv;

  @NonNull
  public final Button customInvoiceBtn;

  @NonNull
  public final TextView dayLimitTv;

  @NonNull
  public final ImageView deleteSearchIv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final LinearLayout errorBtnLayout;

  @NonNull
  public final RadioButton errorCb;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * Unlike listView, leftListView and rightListView, which only need to be some ListView, this
   * lookup only succeeds if the layout declares ListViewForScrollView or a subclass under this id.
   */
  @NonNull
  public final ListViewForScrollView errorListView;

  @NonNull
  public final Button errorOrderRefundBtn;

  @NonNull
  public final RadioGroup filterRg;

  @NonNull
  public final Button finishOrderTv;

  @NonNull
  public final TextView groupOrderTv;

  @NonNull
  public final Button handleDishBtn;

  @NonNull
  public final LinearLayout infoFLow;

  @NonNull
  public final Flow leftFlow;

  @NonNull
  public final ListView leftListView;

  /**
   * line1, line2 and line3 are typed as plain View, so a view of any class with these ids
   * satisfies bind.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RadioButton miniAppRefundCb;

  @NonNull
  public final RadioButton monthRb;

  @NonNull
  public final Button moreCreditBtn;

  @NonNull
  public final TextView orderDetailTitleTv;

  @NonNull
  public final Button orderInvoiceTv;

  @NonNull
  public final Button orderRefundTv;

  @NonNull
  public final TitleTextView payTypeTe;

  @NonNull
  public final Button prepareOrder;

  @NonNull
  public final Button printBackTv;

  @NonNull
  public final Button printCustomOrderTv;

  @NonNull
  public final Button printLabelTv;

  @NonNull
  public final Button printOrderTv;

  @NonNull
  public final Button refundDepositTv;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final Flow rightFLow;

  @NonNull
  public final ListView rightListView;

  /**
   * bind passes the same root object for this parameter as for rootView_, so this public field and
   * getRoot() return one view. No separate child with this id is looked up.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView scanBtn;

  @NonNull
  public final Button search1Btn;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final AppCompatAutoCompleteTextView searchEt;

  @NonNull
  public final Flow searchLayout;

  @NonNull
  public final HorizontalScrollView searchOtherLayout;

  @NonNull
  public final TextView searchTv;

  @NonNull
  public final CheckBox shopCb;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView statusFilterTv;

  @NonNull
  public final TitleTextView tableNameTe;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final RadioButton todayRb;

  @NonNull
  public final Flow topRowFlow;

  /**
   * Found by its own id during bind, whereas the outer root comes straight from bind's parameter.
   */
  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final CommonTabLayout typeTabLayout;

  @NonNull
  public final RadioButton weekRb;

  /**
   * Private, so bind is the only way to create an instance. Most parameters share a type (over
   * forty are Button), so a call that swaps two arguments still compiles but binds the wrong
   * views. Callers must follow this exact parameter order.
   */
  private FragmentOrderListLayoutBinding(@NonNull ConstraintLayout rootView_,
      @NonNull Flow actionFlow, @NonNull Button actionOrderTv, @NonNull Button actionPayTv,
      @NonNull Button addPointBtn, @NonNull CheckBox allCheckBox, @NonNull Button antiCheckoutBtn,
      @NonNull Button antiCheckoutTv, @NonNull RadioGroup billTabRg,
      @NonNull Button bookingOrderBtn, @NonNull HorizontalScrollView btnLayout,
      @NonNull Button cancelAgreeTv, @NonNull Button cancelExpressTv, @NonNull Button cancelOrderTv,
      @NonNull Button cancelRejectTv, @NonNull TitleTextView cashierTe,
      @NonNull Button changePayTypeTv, @NonNull Button changleRealAmtBtn,
      @NonNull TitleTextView channelTe, @NonNull LinearLayout checkLayout,
      @NonNull Button confirmOrderTv, @NonNull RadioButton creditCb, @NonNull Button creditPayTv,
      @NonNull Button customInvoiceBtn, @NonNull TextView dayLimitTv,
      @NonNull ImageView deleteSearchIv, @NonNull TextView endTimeTv,
      @NonNull LinearLayout errorBtnLayout, @NonNull RadioButton errorCb,
      @NonNull LinearLayout errorLayout, @NonNull ListViewForScrollView errorListView,
      @NonNull Button errorOrderRefundBtn, @NonNull RadioGroup filterRg,
      @NonNull Button finishOrderTv, @NonNull TextView groupOrderTv,
      @NonNull Button handleDishBtn, @NonNull LinearLayout infoFLow, @NonNull Flow leftFlow,
      @NonNull ListView leftListView, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull ListView listView, @NonNull RadioButton miniAppRefundCb,
      @NonNull RadioButton monthRb, @NonNull Button moreCreditBtn,
      @NonNull TextView orderDetailTitleTv, @NonNull Button orderInvoiceTv,
      @NonNull Button orderRefundTv, @NonNull TitleTextView payTypeTe,
      @NonNull Button prepareOrder, @NonNull Button printBackTv,
      @NonNull Button printCustomOrderTv, @NonNull Button printLabelTv,
      @NonNull Button printOrderTv, @NonNull Button refundDepositTv, @NonNull Button resetBtn,
      @NonNull Flow rightFLow, @NonNull ListView rightListView,
      @NonNull ConstraintLayout rootView, @NonNull ImageView scanBtn,
      @NonNull Button search1Btn, @NonNull Button searchBtn,
      @NonNull AppCompatAutoCompleteTextView searchEt, @NonNull Flow searchLayout,
      @NonNull HorizontalScrollView searchOtherLayout, @NonNull TextView searchTv,
      @NonNull CheckBox shopCb, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView startTimeTv, @NonNull TextView statusFilterTv,
      @NonNull TitleTextView tableNameTe, @NonNull FrameLayout titleLayout,
      @NonNull RadioButton todayRb, @NonNull Flow topRowFlow, @NonNull ConstraintLayout topView,
      @NonNull CommonTabLayout typeTabLayout, @NonNull RadioButton weekRb) {
    // Only references are stored, with no null checks here. The @NonNull annotations are not
    // enforced at run time, so non-null fields depend on bind having stopped at every null before
    // calling this.
    this.rootView_ = rootView_;
    this.actionFlow = actionFlow;
    this.actionOrderTv = actionOrderTv;
    this.actionPayTv = actionPayTv;
    this.addPointBtn = addPointBtn;
    this.allCheckBox = allCheckBox;
    this.antiCheckoutBtn = antiCheckoutBtn;
    this.antiCheckoutTv = antiCheckoutTv;
    this.billTabRg = billTabRg;
    this.bookingOrderBtn = bookingOrderBtn;
    this.btnLayout = btnLayout;
    this.cancelAgreeTv = cancelAgreeTv;
    this.cancelExpressTv = cancelExpressTv;
    this.cancelOrderTv = cancelOrderTv;
    this.cancelRejectTv = cancelRejectTv;
    this.cashierTe = cashierTe;
    this.changePayTypeTv = changePayTypeTv;
    this.changleRealAmtBtn = changleRealAmtBtn;
    this.channelTe = channelTe;
    this.checkLayout = checkLayout;
    this.confirmOrderTv = confirmOrderTv;
    this.creditCb = creditCb;
    this.creditPayTv = creditPayTv;
    this.customInvoiceBtn = customInvoiceBtn;
    this.dayLimitTv = dayLimitTv;
    this.deleteSearchIv = deleteSearchIv;
    this.endTimeTv = endTimeTv;
    this.errorBtnLayout = errorBtnLayout;
    this.errorCb = errorCb;
    this.errorLayout = errorLayout;
    this.errorListView = errorListView;
    this.errorOrderRefundBtn = errorOrderRefundBtn;
    this.filterRg = filterRg;
    this.finishOrderTv = finishOrderTv;
    this.groupOrderTv = groupOrderTv;
    this.handleDishBtn = handleDishBtn;
    this.infoFLow = infoFLow;
    this.leftFlow = leftFlow;
    this.leftListView = leftListView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.listView = listView;
    this.miniAppRefundCb = miniAppRefundCb;
    this.monthRb = monthRb;
    this.moreCreditBtn = moreCreditBtn;
    this.orderDetailTitleTv = orderDetailTitleTv;
    this.orderInvoiceTv = orderInvoiceTv;
    this.orderRefundTv = orderRefundTv;
    this.payTypeTe = payTypeTe;
    this.prepareOrder = prepareOrder;
    this.printBackTv = printBackTv;
    this.printCustomOrderTv = printCustomOrderTv;
    this.printLabelTv = printLabelTv;
    this.printOrderTv = printOrderTv;
    this.refundDepositTv = refundDepositTv;
    this.resetBtn = resetBtn;
    this.rightFLow = rightFLow;
    this.rightListView = rightListView;
    // When called from bind this receives the same reference as rootView_ above.
    this.rootView = rootView;
    this.scanBtn = scanBtn;
    this.search1Btn = search1Btn;
    this.searchBtn = searchBtn;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
    this.searchOtherLayout = searchOtherLayout;
    this.searchTv = searchTv;
    this.shopCb = shopCb;
    this.smartRefreshLayout = smartRefreshLayout;
    this.startTimeTv = startTimeTv;
    this.statusFilterTv = statusFilterTv;
    this.tableNameTe = tableNameTe;
    this.titleLayout = titleLayout;
    this.todayRb = todayRb;
    this.topRowFlow = topRowFlow;
    this.topView = topView;
    this.typeTabLayout = typeTabLayout;
    this.weekRb = weekRb;
  }

  /**
   * Satisfies ViewBinding, so code that only knows the interface can still reach the root to
   * attach it or hand it to a fragment.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // No lookup happens here; this is the object bind received. After inflate it is the freshly
    // inflated layout root.
    return rootView_;
  }

  /**
   * Convenience form with no parent, for callers that attach the root themselves.
   */
  @NonNull
  public static FragmentOrderListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent type to build layout params for, so the root's
    // layout attributes are not turned into LayoutParams until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the addView call below is made
   * on it directly. A null parent with true throws NullPointerException before any view is bound.
   */
  @NonNull
  public static FragmentOrderListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Inflating with true would return parent instead of
    // the new root, and bind needs the layout's own root. Passing parent still lets the inflater
    // build layout params of the parent's type from the root's layout attributes.
    View root = inflater.inflate(R.layout.fragment_order_list_layout, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, using the layout params made during inflation.
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required view is missing, the root is already
    // inside parent when the exception propagates.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding a view for every id below, each of the declared
   * type. Any view can be passed, not only one from inflate, and getRoot will then return that
   * same view.
   */
  @NonNull
  public static FragmentOrderListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The return inside this labeled block is its only normal exit. Every break skips it and lands
    // on the code after the block, where id still holds the lookup that failed. So reaching the
    // code after the block always means some lookup returned null.
    missingId: {
      id = R.id.actionFlow;
      // The lookup is generic, and its result type comes from the declared local type. A view with
      // this id that is not a Flow throws ClassCastException on assignment instead of taking the
      // missing-id path.
      Flow actionFlow = ViewBindings.findChildViewById(rootView, id);
      // The first failing check ends the search. If both actionFlow and weekRb are absent, only
      // actionFlow is reported, because the block is left at this null before weekRb is looked up.
      if (actionFlow == null) {
        break missingId;
      }

      id = R.id.actionOrderTv;
      Button actionOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (actionOrderTv == null) {
        break missingId;
      }

      id = R.id.actionPayTv;
      Button actionPayTv = ViewBindings.findChildViewById(rootView, id);
      if (actionPayTv == null) {
        break missingId;
      }

      id = R.id.addPointBtn;
      Button addPointBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPointBtn == null) {
        break missingId;
      }

      id = R.id.allCheckBox;
      CheckBox allCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (allCheckBox == null) {
        break missingId;
      }

      id = R.id.antiCheckoutBtn;
      Button antiCheckoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (antiCheckoutBtn == null) {
        break missingId;
      }

      id = R.id.antiCheckoutTv;
      Button antiCheckoutTv = ViewBindings.findChildViewById(rootView, id);
      if (antiCheckoutTv == null) {
        break missingId;
      }

      id = R.id.billTabRg;
      RadioGroup billTabRg = ViewBindings.findChildViewById(rootView, id);
      if (billTabRg == null) {
        break missingId;
      }

      id = R.id.bookingOrderBtn;
      Button bookingOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrderBtn == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      HorizontalScrollView btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancelAgreeTv;
      Button cancelAgreeTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelAgreeTv == null) {
        break missingId;
      }

      id = R.id.cancelExpressTv;
      Button cancelExpressTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelExpressTv == null) {
        break missingId;
      }

      id = R.id.cancelOrderTv;
      Button cancelOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderTv == null) {
        break missingId;
      }

      id = R.id.cancelRejectTv;
      Button cancelRejectTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelRejectTv == null) {
        break missingId;
      }

      id = R.id.cashierTe;
      TitleTextView cashierTe = ViewBindings.findChildViewById(rootView, id);
      if (cashierTe == null) {
        break missingId;
      }

      id = R.id.changePayTypeTv;
      Button changePayTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (changePayTypeTv == null) {
        break missingId;
      }

      id = R.id.changleRealAmtBtn;
      Button changleRealAmtBtn = ViewBindings.findChildViewById(rootView, id);
      if (changleRealAmtBtn == null) {
        break missingId;
      }

      id = R.id.channelTe;
      TitleTextView channelTe = ViewBindings.findChildViewById(rootView, id);
      if (channelTe == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.confirmOrderTv;
      Button confirmOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTv == null) {
        break missingId;
      }

      id = R.id.creditCb;
      RadioButton creditCb = ViewBindings.findChildViewById(rootView, id);
      if (creditCb == null) {
        break missingId;
      }

      id = R.id.creditPayTv;
      Button creditPayTv = ViewBindings.findChildViewById(rootView, id);
      if (creditPayTv == null) {
        break missingId;
      }

      id = R.id.customInvoiceBtn;
      Button customInvoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (customInvoiceBtn == null) {
        break missingId;
      }

      id = R.id.dayLimitTv;
      TextView dayLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (dayLimitTv == null) {
        break missingId;
      }

      id = R.id.deleteSearchIv;
      ImageView deleteSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteSearchIv == null) {
        break missingId;
      }

      id = R.id.endTimeTv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.errorBtnLayout;
      LinearLayout errorBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorBtnLayout == null) {
        break missingId;
      }

      id = R.id.errorCb;
      RadioButton errorCb = ViewBindings.findChildViewById(rootView, id);
      if (errorCb == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorListView;
      ListViewForScrollView errorListView = ViewBindings.findChildViewById(rootView, id);
      if (errorListView == null) {
        break missingId;
      }

      id = R.id.errorOrderRefundBtn;
      Button errorOrderRefundBtn = ViewBindings.findChildViewById(rootView, id);
      if (errorOrderRefundBtn == null) {
        break missingId;
      }

      id = R.id.filterRg;
      RadioGroup filterRg = ViewBindings.findChildViewById(rootView, id);
      if (filterRg == null) {
        break missingId;
      }

      id = R.id.finishOrderTv;
      Button finishOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (finishOrderTv == null) {
        break missingId;
      }

      id = R.id.groupOrderTv;
      TextView groupOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (groupOrderTv == null) {
        break missingId;
      }

      id = R.id.handleDishBtn;
      Button handleDishBtn = ViewBindings.findChildViewById(rootView, id);
      if (handleDishBtn == null) {
        break missingId;
      }

      id = R.id.infoFLow;
      LinearLayout infoFLow = ViewBindings.findChildViewById(rootView, id);
      if (infoFLow == null) {
        break missingId;
      }

      id = R.id.leftFlow;
      Flow leftFlow = ViewBindings.findChildViewById(rootView, id);
      if (leftFlow == null) {
        break missingId;
      }

      id = R.id.leftListView;
      ListView leftListView = ViewBindings.findChildViewById(rootView, id);
      if (leftListView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.miniAppRefundCb;
      RadioButton miniAppRefundCb = ViewBindings.findChildViewById(rootView, id);
      if (miniAppRefundCb == null) {
        break missingId;
      }

      id = R.id.monthRb;
      RadioButton monthRb = ViewBindings.findChildViewById(rootView, id);
      if (monthRb == null) {
        break missingId;
      }

      id = R.id.moreCreditBtn;
      Button moreCreditBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreCreditBtn == null) {
        break missingId;
      }

      id = R.id.orderDetailTitleTv;
      TextView orderDetailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTitleTv == null) {
        break missingId;
      }

      id = R.id.orderInvoiceTv;
      Button orderInvoiceTv = ViewBindings.findChildViewById(rootView, id);
      if (orderInvoiceTv == null) {
        break missingId;
      }

      id = R.id.orderRefundTv;
      Button orderRefundTv = ViewBindings.findChildViewById(rootView, id);
      if (orderRefundTv == null) {
        break missingId;
      }

      id = R.id.payTypeTe;
      TitleTextView payTypeTe = ViewBindings.findChildViewById(rootView, id);
      if (payTypeTe == null) {
        break missingId;
      }

      id = R.id.prepareOrder;
      Button prepareOrder = ViewBindings.findChildViewById(rootView, id);
      if (prepareOrder == null) {
        break missingId;
      }

      id = R.id.printBackTv;
      Button printBackTv = ViewBindings.findChildViewById(rootView, id);
      if (printBackTv == null) {
        break missingId;
      }

      id = R.id.printCustomOrderTv;
      Button printCustomOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (printCustomOrderTv == null) {
        break missingId;
      }

      id = R.id.printLabelTv;
      Button printLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (printLabelTv == null) {
        break missingId;
      }

      id = R.id.printOrderTv;
      Button printOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (printOrderTv == null) {
        break missingId;
      }

      id = R.id.refundDepositTv;
      Button refundDepositTv = ViewBindings.findChildViewById(rootView, id);
      if (refundDepositTv == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.rightFLow;
      Flow rightFLow = ViewBindings.findChildViewById(rootView, id);
      if (rightFLow == null) {
        break missingId;
      }

      id = R.id.rightListView;
      ListView rightListView = ViewBindings.findChildViewById(rootView, id);
      if (rightListView == null) {
        break missingId;
      }

      // The root is cast partway through the lookups rather than at the start. For example, a
      // FrameLayout root holding every view up to rightListView throws ClassCastException here. If
      // an earlier id were absent, the missing-view NullPointerException would be thrown first
      // instead.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // Later lookups still search under the rootView parameter; it is the same object as the cast
      // rootView_ just above.
      id = R.id.scanBtn;
      ImageView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.search1Btn;
      Button search1Btn = ViewBindings.findChildViewById(rootView, id);
      if (search1Btn == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      Button searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.searchEt;
      AppCompatAutoCompleteTextView searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      Flow searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchOtherLayout;
      HorizontalScrollView searchOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchOtherLayout == null) {
        break missingId;
      }

      id = R.id.searchTv;
      TextView searchTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTv == null) {
        break missingId;
      }

      id = R.id.shopCb;
      CheckBox shopCb = ViewBindings.findChildViewById(rootView, id);
      if (shopCb == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.startTimeTv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = R.id.statusFilterTv;
      TextView statusFilterTv = ViewBindings.findChildViewById(rootView, id);
      if (statusFilterTv == null) {
        break missingId;
      }

      id = R.id.tableNameTe;
      TitleTextView tableNameTe = ViewBindings.findChildViewById(rootView, id);
      if (tableNameTe == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.todayRb;
      RadioButton todayRb = ViewBindings.findChildViewById(rootView, id);
      if (todayRb == null) {
        break missingId;
      }

      id = R.id.topRowFlow;
      Flow topRowFlow = ViewBindings.findChildViewById(rootView, id);
      if (topRowFlow == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.typeTabLayout;
      CommonTabLayout typeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeTabLayout == null) {
        break missingId;
      }

      id = R.id.weekRb;
      RadioButton weekRb = ViewBindings.findChildViewById(rootView, id);
      // weekRb is the last lookup, so getting past this check means every earlier result is
      // non-null and the constructor call below receives no nulls.
      if (weekRb == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. rootView_ appears twice: first as the
      // private root, then in the slot for the public rootView field.
      return new FragmentOrderListLayoutBinding(rootView_, actionFlow,
          actionOrderTv, actionPayTv, addPointBtn, allCheckBox, antiCheckoutBtn, antiCheckoutTv,
          billTabRg, bookingOrderBtn, btnLayout, cancelAgreeTv, cancelExpressTv, cancelOrderTv,
          cancelRejectTv, cashierTe, changePayTypeTv, changleRealAmtBtn, channelTe, checkLayout,
          confirmOrderTv, creditCb, creditPayTv, customInvoiceBtn, dayLimitTv, deleteSearchIv,
          endTimeTv, errorBtnLayout, errorCb, errorLayout, errorListView, errorOrderRefundBtn,
          filterRg, finishOrderTv, groupOrderTv, handleDishBtn, infoFLow, leftFlow, leftListView,
          line1, line2, line3, listView, miniAppRefundCb, monthRb, moreCreditBtn, orderDetailTitleTv,
          orderInvoiceTv, orderRefundTv, payTypeTe, prepareOrder, printBackTv, printCustomOrderTv,
          printLabelTv, printOrderTv, refundDepositTv, resetBtn, rightFLow, rightListView, rootView_,
          scanBtn, search1Btn, searchBtn, searchEt, searchLayout, searchOtherLayout, searchTv,
          shopCb, smartRefreshLayout, startTimeTv, statusFilterTv, tableNameTe, titleLayout,
          todayRb, topRowFlow, topView, typeTabLayout, weekRb);
    }
    // getResourceName returns the id in package:type/entry form and reads it from rootView's
    // resources. For a missing searchEt the name ends in ":id/searchEt".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, so callers that want to handle a missing view
    // must catch that type. If only weekRb is absent, the message is "Missing required view with
    // ID: " followed by the resource name ending in ":id/weekRb".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
