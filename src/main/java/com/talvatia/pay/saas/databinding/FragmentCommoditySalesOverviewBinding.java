/*
 * Binds the fragment_commodity_sales_overview layout to typed view references. inflate builds the
 * view tree from that layout and passes its root to bind, which looks up thirty-three child views
 * by id in a fixed order. The private constructor stores them in final public fields, and callers
 * reach the text views, radio groups and buttons, check boxes, spinner, recycler view and linear
 * layouts directly, showing getRoot. An instance exists only after every lookup succeeds, so no
 * field is ever null, and a layout missing any one id makes bind throw instead.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class FragmentCommoditySalesOverviewBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so a layout with any other root type fails with
   * ClassCastException before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backGoodsTv;

  @NonNull
  public final LinearLayout channelStaticLl;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView feeAmountTv;

  /**
   * This is one of two RadioGroup fields, along with staticsTypeRg. Which radio buttons sit in
   * which group is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup fenTypeRg;

  @NonNull
  public final TextView freeGoodsTv;

  /**
   * goodsCb is typed RadioButton, as are guigeCb, typeFinanceCb and typeGoodsCb, while
   * printTypeCb, queryPendingPayCb, tcDetailsCb and unbindFinance are CheckBox. The cast at each
   * lookup enforces these types, so changing a widget kind in the layout makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RadioButton goodsCb;

  @NonNull
  public final TextView goodsDiscountTv;

  /**
   * This is a Spinner rather than a TextView, so its contents come from an adapter and are read as
   * a selection, not set as text.
   */
  @NonNull
  public final Spinner goodsNameSalesGoodsItemTv;

  @NonNull
  public final TextView groupSalesGoodsItemTv;

  @NonNull
  public final RadioButton guigeCb;

  @NonNull
  public final TextView numSalesGoodsItemTv;

  @NonNull
  public final TextView originalPriceTv;

  @NonNull
  public final CheckBox printTypeCb;

  @NonNull
  public final CheckBox queryPendingPayCb;

  /**
   * This is the only RecyclerView bound here. The binding supplies no adapter or layout manager,
   * so those are the caller's to set.
   */
  @NonNull
  public final RecyclerView salesGoodsListRv;

  @NonNull
  public final TextView specSalesGoodsItemTv;

  @NonNull
  public final RadioGroup staticsTypeRg;

  @NonNull
  public final LinearLayout statisticsFreeAndBackLl;

  @NonNull
  public final TextView statisticsSalesGoodsTv;

  @NonNull
  public final CheckBox tcDetailsCb;

  @NonNull
  public final LinearLayout topStaticLl;

  @NonNull
  public final TextView totalCountTv;

  @NonNull
  public final TextView totalFeeTv;

  @NonNull
  public final TextView totalGoodsDisAmtTv;

  @NonNull
  public final TextView totalNumSalesGoodsItemTv;

  @NonNull
  public final TextView totalSalesGoodsItemTv;

  @NonNull
  public final TextView totalSalesGoodsXjItemTv;

  @NonNull
  public final TextView totalUnFeeTv;

  @NonNull
  public final RadioButton typeFinanceCb;

  @NonNull
  public final RadioButton typeGoodsCb;

  @NonNull
  public final TextView unFeeAmountTv;

  @NonNull
  public final CheckBox unbindFinance;

  /**
   * Only bind calls this constructor. Eighteen parameters are TextView, so swapping two of them
   * still compiles but binds the wrong views; the order must stay in step with the call in bind.
   */
  private FragmentCommoditySalesOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backGoodsTv, @NonNull LinearLayout channelStaticLl,
      @NonNull TextView descTv, @NonNull TextView feeAmountTv, @NonNull RadioGroup fenTypeRg,
      @NonNull TextView freeGoodsTv, @NonNull RadioButton goodsCb, @NonNull TextView goodsDiscountTv,
      @NonNull Spinner goodsNameSalesGoodsItemTv, @NonNull TextView groupSalesGoodsItemTv,
      @NonNull RadioButton guigeCb, @NonNull TextView numSalesGoodsItemTv,
      @NonNull TextView originalPriceTv, @NonNull CheckBox printTypeCb,
      @NonNull CheckBox queryPendingPayCb, @NonNull RecyclerView salesGoodsListRv,
      @NonNull TextView specSalesGoodsItemTv, @NonNull RadioGroup staticsTypeRg,
      @NonNull LinearLayout statisticsFreeAndBackLl, @NonNull TextView statisticsSalesGoodsTv,
      @NonNull CheckBox tcDetailsCb, @NonNull LinearLayout topStaticLl,
      @NonNull TextView totalCountTv, @NonNull TextView totalFeeTv,
      @NonNull TextView totalGoodsDisAmtTv, @NonNull TextView totalNumSalesGoodsItemTv,
      @NonNull TextView totalSalesGoodsItemTv, @NonNull TextView totalSalesGoodsXjItemTv,
      @NonNull TextView totalUnFeeTv, @NonNull RadioButton typeFinanceCb,
      @NonNull RadioButton typeGoodsCb, @NonNull TextView unFeeAmountTv,
      @NonNull CheckBox unbindFinance) {
    // These assignments do no checks; the non-null guarantee rests entirely on bind's lookups.
    this.rootView = rootView;
    this.backGoodsTv = backGoodsTv;
    this.channelStaticLl = channelStaticLl;
    this.descTv = descTv;
    this.feeAmountTv = feeAmountTv;
    this.fenTypeRg = fenTypeRg;
    this.freeGoodsTv = freeGoodsTv;
    this.goodsCb = goodsCb;
    this.goodsDiscountTv = goodsDiscountTv;
    this.goodsNameSalesGoodsItemTv = goodsNameSalesGoodsItemTv;
    this.groupSalesGoodsItemTv = groupSalesGoodsItemTv;
    this.guigeCb = guigeCb;
    this.numSalesGoodsItemTv = numSalesGoodsItemTv;
    this.originalPriceTv = originalPriceTv;
    this.printTypeCb = printTypeCb;
    this.queryPendingPayCb = queryPendingPayCb;
    this.salesGoodsListRv = salesGoodsListRv;
    this.specSalesGoodsItemTv = specSalesGoodsItemTv;
    this.staticsTypeRg = staticsTypeRg;
    this.statisticsFreeAndBackLl = statisticsFreeAndBackLl;
    this.statisticsSalesGoodsTv = statisticsSalesGoodsTv;
    this.tcDetailsCb = tcDetailsCb;
    this.topStaticLl = topStaticLl;
    this.totalCountTv = totalCountTv;
    this.totalFeeTv = totalFeeTv;
    this.totalGoodsDisAmtTv = totalGoodsDisAmtTv;
    this.totalNumSalesGoodsItemTv = totalNumSalesGoodsItemTv;
    this.totalSalesGoodsItemTv = totalSalesGoodsItemTv;
    this.totalSalesGoodsXjItemTv = totalSalesGoodsXjItemTv;
    this.totalUnFeeTv = totalUnFeeTv;
    this.typeFinanceCb = typeFinanceCb;
    this.typeGoodsCb = typeGoodsCb;
    this.unFeeAmountTv = unFeeAmountTv;
    this.unbindFinance = unbindFinance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommoditySalesOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommoditySalesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent: the parent only supplies layout params, and
    // inflate then returns the layout's root rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_commodity_sales_overview, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root pointing at the inflated view. Passing true requires a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommoditySalesOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every null lookup breaks out with id left at the failing resource id, while success at all
    // thirty-three returns from inside. Code after the block therefore runs only on failure.
    missingId: {
      id = R.id.backGoodsTv;
      // findChildViewById searches the root's descendants, not the root itself, and its generic
      // result is cast on assignment. A view with this id but another class throws
      // ClassCastException instead of taking the break.
      TextView backGoodsTv = ViewBindings.findChildViewById(rootView, id);
      if (backGoodsTv == null) {
        break missingId;
      }

      id = R.id.channelStaticLl;
      LinearLayout channelStaticLl = ViewBindings.findChildViewById(rootView, id);
      if (channelStaticLl == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.feeAmountTv;
      TextView feeAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (feeAmountTv == null) {
        break missingId;
      }

      id = R.id.fenTypeRg;
      RadioGroup fenTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (fenTypeRg == null) {
        break missingId;
      }

      id = R.id.freeGoodsTv;
      TextView freeGoodsTv = ViewBindings.findChildViewById(rootView, id);
      if (freeGoodsTv == null) {
        break missingId;
      }

      id = R.id.goodsCb;
      RadioButton goodsCb = ViewBindings.findChildViewById(rootView, id);
      if (goodsCb == null) {
        break missingId;
      }

      id = R.id.goodsDiscountTv;
      TextView goodsDiscountTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsDiscountTv == null) {
        break missingId;
      }

      id = R.id.goodsNameSalesGoodsItemTv;
      Spinner goodsNameSalesGoodsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameSalesGoodsItemTv == null) {
        break missingId;
      }

      id = R.id.groupSalesGoodsItemTv;
      TextView groupSalesGoodsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (groupSalesGoodsItemTv == null) {
        break missingId;
      }

      id = R.id.guigeCb;
      RadioButton guigeCb = ViewBindings.findChildViewById(rootView, id);
      if (guigeCb == null) {
        break missingId;
      }

      id = R.id.numSalesGoodsItemTv;
      TextView numSalesGoodsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (numSalesGoodsItemTv == null) {
        break missingId;
      }

      id = R.id.originalPriceTv;
      TextView originalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTv == null) {
        break missingId;
      }

      id = R.id.printTypeCb;
      CheckBox printTypeCb = ViewBindings.findChildViewById(rootView, id);
      if (printTypeCb == null) {
        break missingId;
      }

      id = R.id.queryPendingPayCb;
      CheckBox queryPendingPayCb = ViewBindings.findChildViewById(rootView, id);
      if (queryPendingPayCb == null) {
        break missingId;
      }

      id = R.id.salesGoodsListRv;
      RecyclerView salesGoodsListRv = ViewBindings.findChildViewById(rootView, id);
      if (salesGoodsListRv == null) {
        break missingId;
      }

      id = R.id.specSalesGoodsItemTv;
      TextView specSalesGoodsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (specSalesGoodsItemTv == null) {
        break missingId;
      }

      id = R.id.staticsTypeRg;
      RadioGroup staticsTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (staticsTypeRg == null) {
        break missingId;
      }

      id = R.id.statisticsFreeAndBackLl;
      LinearLayout statisticsFreeAndBackLl = ViewBindings.findChildViewById(rootView, id);
      if (statisticsFreeAndBackLl == null) {
        break missingId;
      }

      id = R.id.statisticsSalesGoodsTv;
      TextView statisticsSalesGoodsTv = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSalesGoodsTv == null) {
        break missingId;
      }

      id = R.id.tcDetailsCb;
      CheckBox tcDetailsCb = ViewBindings.findChildViewById(rootView, id);
      if (tcDetailsCb == null) {
        break missingId;
      }

      id = R.id.topStaticLl;
      LinearLayout topStaticLl = ViewBindings.findChildViewById(rootView, id);
      if (topStaticLl == null) {
        break missingId;
      }

      id = R.id.totalCountTv;
      TextView totalCountTv = ViewBindings.findChildViewById(rootView, id);
      if (totalCountTv == null) {
        break missingId;
      }

      id = R.id.totalFeeTv;
      TextView totalFeeTv = ViewBindings.findChildViewById(rootView, id);
      if (totalFeeTv == null) {
        break missingId;
      }

      id = R.id.totalGoodsDisAmtTv;
      TextView totalGoodsDisAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (totalGoodsDisAmtTv == null) {
        break missingId;
      }

      id = R.id.totalNumSalesGoodsItemTv;
      TextView totalNumSalesGoodsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (totalNumSalesGoodsItemTv == null) {
        break missingId;
      }

      id = R.id.totalSalesGoodsItemTv;
      TextView totalSalesGoodsItemTv = ViewBindings.findChildViewById(rootView, id);
      if (totalSalesGoodsItemTv == null) {
        break missingId;
      }

      id = R.id.totalSalesGoodsXjItemTv;
      TextView totalSalesGoodsXjItemTv = ViewBindings.findChildViewById(rootView, id);
      if (totalSalesGoodsXjItemTv == null) {
        break missingId;
      }

      id = R.id.totalUnFeeTv;
      TextView totalUnFeeTv = ViewBindings.findChildViewById(rootView, id);
      if (totalUnFeeTv == null) {
        break missingId;
      }

      id = R.id.typeFinanceCb;
      RadioButton typeFinanceCb = ViewBindings.findChildViewById(rootView, id);
      if (typeFinanceCb == null) {
        break missingId;
      }

      id = R.id.typeGoodsCb;
      RadioButton typeGoodsCb = ViewBindings.findChildViewById(rootView, id);
      if (typeGoodsCb == null) {
        break missingId;
      }

      id = R.id.unFeeAmountTv;
      TextView unFeeAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (unFeeAmountTv == null) {
        break missingId;
      }

      id = R.id.unbindFinance;
      // This is the last lookup; reaching the next line means all thirty-three views were found.
      CheckBox unbindFinance = ViewBindings.findChildViewById(rootView, id);
      if (unbindFinance == null) {
        break missingId;
      }

      // Arguments, like the lookups above, are sorted by field name with uppercase before
      // lowercase, which is why unFeeAmountTv precedes unbindFinance. The ConstraintLayout cast of
      // rootView happens only on this path.
      return new FragmentCommoditySalesOverviewBinding((ConstraintLayout) rootView, backGoodsTv,
          channelStaticLl, descTv, feeAmountTv, fenTypeRg, freeGoodsTv, goodsCb,
          goodsDiscountTv, goodsNameSalesGoodsItemTv, groupSalesGoodsItemTv, guigeCb,
          numSalesGoodsItemTv, originalPriceTv, printTypeCb, queryPendingPayCb, salesGoodsListRv,
          specSalesGoodsItemTv, staticsTypeRg, statisticsFreeAndBackLl, statisticsSalesGoodsTv,
          tcDetailsCb, topStaticLl, totalCountTv, totalFeeTv, totalGoodsDisAmtTv,
          totalNumSalesGoodsItemTv, totalSalesGoodsItemTv, totalSalesGoodsXjItemTv, totalUnFeeTv,
          typeFinanceCb, typeGoodsCb, unFeeAmountTv, unbindFinance);
    }
    // Example: a layout lacking queryPendingPayCb but holding every earlier id leaves id at
    // R.id.queryPendingPayCb, so the message names it in the package:id/queryPendingPayCb form.
    // Later ids such as salesGoodsListRv go unchecked, so each attempt reports one gap.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as NullPointerException rather than a null return, so a caller guarding
    // against a mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
