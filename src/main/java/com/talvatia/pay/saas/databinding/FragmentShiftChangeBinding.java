/*
 * Binds the shift-change screen's layout to typed fields: buttons, check and radio buttons, text
 * views, radio groups, Flow helpers, a custom time-selection view and a ViewPager2. Both inflate
 * overloads inflate the layout, attach it only on request, and pass the root to bind. bind looks
 * up each required id under the root, in a fixed order, into locals of the declared types. If
 * every lookup succeeds, it hands them all to the private constructor. Otherwise it throws a
 * NullPointerException naming the first missing id. The instance only holds references and sets no
 * listeners, adapters or state on the views.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ShiftTimeSelectView;

public final class FragmentShiftChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBtnLayout;

  @NonNull
  public final Button cashInventoryBtn;

  /**
   * cashierCb and shopCb are RadioButtons, while printCb, timeCb and showPackageDisCb are
   * CheckBoxes and printCloudCb is a plain Button. The declared types, not the suffixes, decide
   * which methods callers can use.
   */
  @NonNull
  public final RadioButton cashierCb;

  @NonNull
  public final TextView dayLimitTv;

  @NonNull
  public final TextView endTimeTv;

  /**
   * flow5 is a LinearLayout, whereas flow9 and topFlow are ConstraintLayout Flow helpers.
   */
  @NonNull
  public final LinearLayout flow5;

  /**
   * Flow is a virtual helper that positions the views it references inside its ConstraintLayout
   * parent. It is still a View, so it is found and stored like the others.
   */
  @NonNull
  public final Flow flow9;

  @NonNull
  public final TextView historyBcTv;

  @NonNull
  public final TextView historyReadingTv;

  @NonNull
  public final Button logoutBtn;

  @NonNull
  public final LinearLayout noPermissionLl;

  @NonNull
  public final Button openCashBoxBtn;

  @NonNull
  public final Button prePrintBtn;

  @NonNull
  public final CheckBox printCb;

  @NonNull
  public final Button printCloudCb;

  /**
   * The rb fields come from ids written with underscores, such as rb_businessOverview. The field
   * name drops each underscore and capitalizes the letter after it.
   */
  @NonNull
  public final RadioButton rbBusinessOverview;

  @NonNull
  public final RadioButton rbCashExpense;

  @NonNull
  public final RadioButton rbCollectionOverview;

  @NonNull
  public final RadioButton rbCommodityOrder;

  @NonNull
  public final RadioButton rbCommoditySales;

  @NonNull
  public final RadioButton rbPeriodStatistics;

  @NonNull
  public final RadioButton rbProxyReceipt;

  @NonNull
  public final RadioButton rbTableSales;

  @NonNull
  public final RadioButton rbUnitStatistics;

  @NonNull
  public final ImageView shiftAlertIv;

  /**
   * Which RadioButtons belong to this group, or to shopTypeRg, is set by the layout, not here.
   */
  @NonNull
  public final RadioGroup shiftMainRadioGroup;

  @NonNull
  public final HorizontalScrollView shiftTabsScroll;

  /**
   * A custom view class of the app. Binding only requires that the view at this id be of that
   * class.
   */
  @NonNull
  public final ShiftTimeSelectView shiftTimeSelectView;

  @NonNull
  public final RadioButton shopCb;

  @NonNull
  public final RadioGroup shopTypeRg;

  @NonNull
  public final CheckBox showPackageDisCb;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final ConstraintLayout timeBaseLayout;

  @NonNull
  public final CheckBox timeCb;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final Flow topFlow;

  @NonNull
  public final TextView tvShiftNotice;

  /**
   * The pager is only referenced here. Callers must attach an adapter themselves before it shows
   * pages.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final Button xReadingBtn;

  @NonNull
  public final Button zReadingBtn;

  /**
   * Private, so instances arise only through bind. Many parameters share a type, such as the
   * RadioButtons, Buttons and TextViews, so swapping two of them in the call from bind would still
   * compile and silently mix up fields.
   */
  private FragmentShiftChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBtnLayout, @NonNull Button cashInventoryBtn,
      @NonNull RadioButton cashierCb, @NonNull TextView dayLimitTv, @NonNull TextView endTimeTv,
      @NonNull LinearLayout flow5, @NonNull Flow flow9, @NonNull TextView historyBcTv,
      @NonNull TextView historyReadingTv, @NonNull Button logoutBtn,
      @NonNull LinearLayout noPermissionLl, @NonNull Button openCashBoxBtn,
      @NonNull Button prePrintBtn, @NonNull CheckBox printCb, @NonNull Button printCloudCb,
      @NonNull RadioButton rbBusinessOverview, @NonNull RadioButton rbCashExpense,
      @NonNull RadioButton rbCollectionOverview, @NonNull RadioButton rbCommodityOrder,
      @NonNull RadioButton rbCommoditySales, @NonNull RadioButton rbPeriodStatistics,
      @NonNull RadioButton rbProxyReceipt, @NonNull RadioButton rbTableSales,
      @NonNull RadioButton rbUnitStatistics, @NonNull ImageView shiftAlertIv,
      @NonNull RadioGroup shiftMainRadioGroup, @NonNull HorizontalScrollView shiftTabsScroll,
      @NonNull ShiftTimeSelectView shiftTimeSelectView, @NonNull RadioButton shopCb,
      @NonNull RadioGroup shopTypeRg, @NonNull CheckBox showPackageDisCb,
      @NonNull TextView startTimeTv, @NonNull ConstraintLayout timeBaseLayout,
      @NonNull CheckBox timeCb, @NonNull LinearLayout timeLayout,
      @NonNull FrameLayout titleLayout, @NonNull Flow topFlow, @NonNull TextView tvShiftNotice,
      @NonNull ViewPager2 viewPager, @NonNull Button xReadingBtn, @NonNull Button zReadingBtn) {
    this.rootView = rootView;
    this.bottomBtnLayout = bottomBtnLayout;
    this.cashInventoryBtn = cashInventoryBtn;
    this.cashierCb = cashierCb;
    this.dayLimitTv = dayLimitTv;
    this.endTimeTv = endTimeTv;
    this.flow5 = flow5;
    this.flow9 = flow9;
    this.historyBcTv = historyBcTv;
    this.historyReadingTv = historyReadingTv;
    this.logoutBtn = logoutBtn;
    this.noPermissionLl = noPermissionLl;
    this.openCashBoxBtn = openCashBoxBtn;
    this.prePrintBtn = prePrintBtn;
    this.printCb = printCb;
    this.printCloudCb = printCloudCb;
    this.rbBusinessOverview = rbBusinessOverview;
    this.rbCashExpense = rbCashExpense;
    this.rbCollectionOverview = rbCollectionOverview;
    this.rbCommodityOrder = rbCommodityOrder;
    this.rbCommoditySales = rbCommoditySales;
    this.rbPeriodStatistics = rbPeriodStatistics;
    this.rbProxyReceipt = rbProxyReceipt;
    this.rbTableSales = rbTableSales;
    this.rbUnitStatistics = rbUnitStatistics;
    this.shiftAlertIv = shiftAlertIv;
    this.shiftMainRadioGroup = shiftMainRadioGroup;
    this.shiftTabsScroll = shiftTabsScroll;
    this.shiftTimeSelectView = shiftTimeSelectView;
    this.shopCb = shopCb;
    this.shopTypeRg = shopTypeRg;
    this.showPackageDisCb = showPackageDisCb;
    this.startTimeTv = startTimeTv;
    this.timeBaseLayout = timeBaseLayout;
    this.timeCb = timeCb;
    this.timeLayout = timeLayout;
    this.titleLayout = titleLayout;
    this.topFlow = topFlow;
    this.tvShiftNotice = tvShiftNotice;
    this.viewPager = viewPager;
    this.xReadingBtn = xReadingBtn;
    this.zReadingBtn = zReadingBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShiftChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout_ attributes are ignored and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShiftChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the parent only supplies layout params. Attaching is done explicitly
    // afterward, and bind runs whether or not the root was attached.
    View root = inflater.inflate(R.layout.fragment_shift_change, parent, false);
    // attachToParent true with a null parent fails at addView, so callers must supply a parent in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShiftChangeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A successful pass returns from inside the block, so the statements after it run only after a
    // break.
    missingId: {
      id = R.id.bottomBtnLayout;
      // findChildViewById is generic, so the declared type of each local sets the cast. A view of
      // a different class at this id throws ClassCastException here instead of yielding null.
      ConstraintLayout bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.cashInventoryBtn;
      Button cashInventoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (cashInventoryBtn == null) {
        break missingId;
      }

      id = R.id.cashierCb;
      RadioButton cashierCb = ViewBindings.findChildViewById(rootView, id);
      if (cashierCb == null) {
        break missingId;
      }

      id = R.id.dayLimitTv;
      TextView dayLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (dayLimitTv == null) {
        break missingId;
      }

      id = R.id.endTimeTv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.flow5;
      // Must be a LinearLayout in the layout. A Flow at this id would fail the cast.
      LinearLayout flow5 = ViewBindings.findChildViewById(rootView, id);
      if (flow5 == null) {
        break missingId;
      }

      id = R.id.flow9;
      // Found like any child view. The views this helper arranges are not checked by this binding.
      Flow flow9 = ViewBindings.findChildViewById(rootView, id);
      if (flow9 == null) {
        break missingId;
      }

      id = R.id.historyBcTv;
      TextView historyBcTv = ViewBindings.findChildViewById(rootView, id);
      if (historyBcTv == null) {
        break missingId;
      }

      id = R.id.historyReadingTv;
      TextView historyReadingTv = ViewBindings.findChildViewById(rootView, id);
      if (historyReadingTv == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.noPermissionLl;
      LinearLayout noPermissionLl = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionLl == null) {
        break missingId;
      }

      id = R.id.openCashBoxBtn;
      Button openCashBoxBtn = ViewBindings.findChildViewById(rootView, id);
      if (openCashBoxBtn == null) {
        break missingId;
      }

      id = R.id.prePrintBtn;
      Button prePrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (prePrintBtn == null) {
        break missingId;
      }

      id = R.id.printCb;
      CheckBox printCb = ViewBindings.findChildViewById(rootView, id);
      if (printCb == null) {
        break missingId;
      }

      id = R.id.printCloudCb;
      // Looked up as a Button, so a CheckBox at this id would also pass, since CheckBox extends
      // Button through CompoundButton.
      Button printCloudCb = ViewBindings.findChildViewById(rootView, id);
      if (printCloudCb == null) {
        break missingId;
      }

      // From here the lookups use underscored resource names, so an error message shows
      // rb_businessOverview rather than the field name.
      id = R.id.rb_businessOverview;
      RadioButton rbBusinessOverview = ViewBindings.findChildViewById(rootView, id);
      if (rbBusinessOverview == null) {
        break missingId;
      }

      id = R.id.rb_cashExpense;
      RadioButton rbCashExpense = ViewBindings.findChildViewById(rootView, id);
      if (rbCashExpense == null) {
        break missingId;
      }

      id = R.id.rb_collection_overview;
      RadioButton rbCollectionOverview = ViewBindings.findChildViewById(rootView, id);
      if (rbCollectionOverview == null) {
        break missingId;
      }

      id = R.id.rb_commodityOrder;
      RadioButton rbCommodityOrder = ViewBindings.findChildViewById(rootView, id);
      if (rbCommodityOrder == null) {
        break missingId;
      }

      id = R.id.rb_commoditySales;
      RadioButton rbCommoditySales = ViewBindings.findChildViewById(rootView, id);
      if (rbCommoditySales == null) {
        break missingId;
      }

      id = R.id.rb_periodStatistics;
      RadioButton rbPeriodStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rbPeriodStatistics == null) {
        break missingId;
      }

      id = R.id.rb_proxyReceipt;
      RadioButton rbProxyReceipt = ViewBindings.findChildViewById(rootView, id);
      if (rbProxyReceipt == null) {
        break missingId;
      }

      id = R.id.rb_tableSales;
      RadioButton rbTableSales = ViewBindings.findChildViewById(rootView, id);
      if (rbTableSales == null) {
        break missingId;
      }

      id = R.id.rb_unitStatistics;
      RadioButton rbUnitStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rbUnitStatistics == null) {
        break missingId;
      }

      id = R.id.shiftAlertIv;
      ImageView shiftAlertIv = ViewBindings.findChildViewById(rootView, id);
      if (shiftAlertIv == null) {
        break missingId;
      }

      id = R.id.shift_main_radioGroup;
      RadioGroup shiftMainRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (shiftMainRadioGroup == null) {
        break missingId;
      }

      id = R.id.shift_tabs_scroll;
      HorizontalScrollView shiftTabsScroll = ViewBindings.findChildViewById(rootView, id);
      if (shiftTabsScroll == null) {
        break missingId;
      }

      id = R.id.shiftTimeSelectView;
      // The custom type must match exactly or be a subclass, otherwise the cast fails here.
      ShiftTimeSelectView shiftTimeSelectView = ViewBindings.findChildViewById(rootView, id);
      if (shiftTimeSelectView == null) {
        break missingId;
      }

      id = R.id.shopCb;
      RadioButton shopCb = ViewBindings.findChildViewById(rootView, id);
      if (shopCb == null) {
        break missingId;
      }

      id = R.id.shopTypeRg;
      RadioGroup shopTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (shopTypeRg == null) {
        break missingId;
      }

      id = R.id.showPackageDisCb;
      CheckBox showPackageDisCb = ViewBindings.findChildViewById(rootView, id);
      if (showPackageDisCb == null) {
        break missingId;
      }

      id = R.id.startTimeTv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = R.id.timeBaseLayout;
      ConstraintLayout timeBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeBaseLayout == null) {
        break missingId;
      }

      id = R.id.timeCb;
      CheckBox timeCb = ViewBindings.findChildViewById(rootView, id);
      if (timeCb == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.topFlow;
      Flow topFlow = ViewBindings.findChildViewById(rootView, id);
      if (topFlow == null) {
        break missingId;
      }

      id = R.id.tv_shiftNotice;
      TextView tvShiftNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftNotice == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // ViewPager2 is found by id like any other view. No adapter or orientation is touched.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.xReadingBtn;
      Button xReadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (xReadingBtn == null) {
        break missingId;
      }

      id = R.id.zReadingBtn;
      // The last lookup. Once it passes, every required view has been found and only the root's
      // class is still unchecked.
      Button zReadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (zReadingBtn == null) {
        break missingId;
      }

      // Casting to ConstraintLayout comes last, so a layout that is both missing a view and rooted
      // in another class reports the missing view. The argument order must match the constructor's
      // parameter order exactly.
      return new FragmentShiftChangeBinding((ConstraintLayout) rootView, bottomBtnLayout,
          cashInventoryBtn, cashierCb, dayLimitTv, endTimeTv, flow5, flow9, historyBcTv,
          historyReadingTv, logoutBtn, noPermissionLl, openCashBoxBtn, prePrintBtn, printCb,
          printCloudCb, rbBusinessOverview, rbCashExpense, rbCollectionOverview, rbCommodityOrder,
          rbCommoditySales, rbPeriodStatistics, rbProxyReceipt, rbTableSales, rbUnitStatistics,
          shiftAlertIv, shiftMainRadioGroup, shiftTabsScroll, shiftTimeSelectView, shopCb,
          shopTypeRg, showPackageDisCb, startTimeTv, timeBaseLayout, timeCb, timeLayout, titleLayout,
          topFlow, tvShiftNotice, viewPager, xReadingBtn, zReadingBtn);
    }
    // For example, if only tv_shiftNotice is absent, the lookups through topFlow succeed and id
    // holds R.id.tv_shiftNotice. The message then ends with a name of the form
    // package:id/tv_shiftNotice, the resource entry rather than tvShiftNotice. Callers that want
    // to handle a layout mismatch have to catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
