/*
 * Binds the fragment_product_type layout to typed, final fields so callers reach its views without
 * repeated findViewById calls. inflate builds the view tree from the layout resource and passes
 * its root to bind. bind looks up each required child by id, binds the included search row through
 * IncludeSearchProductLayoutBinding, and hands everything to the private constructor. Callers may
 * also call bind on a view inflated elsewhere, but that view's root must be a RelativeLayout. When
 * a child is absent, bind stops at the first missing id and throws NullPointerException naming
 * that id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Instances are immutable: each field is final and set once by the private constructor, which only
 * bind reaches.
 */
public final class FragmentProductTypeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose covariant RelativeLayout return type spares
   * callers a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addTypeBtn;

  @NonNull
  public final LinearLayout bottomLy;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView closeIv;

  /**
   * Holds a nested binding rather than a View; bind builds it from the view found under the
   * inclue_search id.
   */
  @NonNull
  public final IncludeSearchProductLayoutBinding inclueSearch;

  @NonNull
  public final NoDataView noDataIv;

  @NonNull
  public final FrameLayout searchFl;

  @NonNull
  public final LinearLayout searchRowLy;

  @NonNull
  public final FlexboxLayout subFlex;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topLy;

  @NonNull
  public final FlexboxLayout typeFlex;

  private FragmentProductTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addTypeBtn, @NonNull LinearLayout bottomLy, @NonNull Button cancelBtn,
      @NonNull ImageView closeIv, @NonNull IncludeSearchProductLayoutBinding inclueSearch,
      @NonNull NoDataView noDataIv, @NonNull FrameLayout searchFl,
      @NonNull LinearLayout searchRowLy, @NonNull FlexboxLayout subFlex,
      @NonNull TextView subTitleTv, @NonNull Button submitBtn, @NonNull TextView titleTv,
      @NonNull RelativeLayout topLy, @NonNull FlexboxLayout typeFlex) {
    this.rootView = rootView;
    this.addTypeBtn = addTypeBtn;
    this.bottomLy = bottomLy;
    this.cancelBtn = cancelBtn;
    this.closeIv = closeIv;
    this.inclueSearch = inclueSearch;
    this.noDataIv = noDataIv;
    this.searchFl = searchFl;
    this.searchRowLy = searchRowLy;
    this.subFlex = subFlex;
    this.subTitleTv = subTitleTv;
    this.submitBtn = submitBtn;
    this.titleTv = titleTv;
    this.topLy = topLy;
    this.typeFlex = typeFlex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from a parent,
    // and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. The parent, if
    // given, only supplies the layout params type, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_product_type, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductTypeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in a fixed order, so when several views are missing the message names the first
    // one, e.g. addTypeBtn before typeFlex.
    missingId: {
      id = R.id.addTypeBtn;
      TextView addTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (addTypeBtn == null) {
        break missingId;
      }

      id = R.id.bottomLy;
      LinearLayout bottomLy = ViewBindings.findChildViewById(rootView, id);
      if (bottomLy == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.inclue_search;
      View inclueSearch = ViewBindings.findChildViewById(rootView, id);
      if (inclueSearch == null) {
        break missingId;
      }
      // Reached only after the included root has been found, so the nested bind never receives
      // null.
      IncludeSearchProductLayoutBinding binding_inclueSearch = IncludeSearchProductLayoutBinding.bind(inclueSearch);

      id = R.id.noDataIv;
      NoDataView noDataIv = ViewBindings.findChildViewById(rootView, id);
      if (noDataIv == null) {
        break missingId;
      }

      id = R.id.searchFl;
      FrameLayout searchFl = ViewBindings.findChildViewById(rootView, id);
      if (searchFl == null) {
        break missingId;
      }

      id = R.id.searchRowLy;
      LinearLayout searchRowLy = ViewBindings.findChildViewById(rootView, id);
      if (searchRowLy == null) {
        break missingId;
      }

      id = R.id.subFlex;
      FlexboxLayout subFlex = ViewBindings.findChildViewById(rootView, id);
      if (subFlex == null) {
        break missingId;
      }

      id = R.id.subTitleTv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topLy;
      RelativeLayout topLy = ViewBindings.findChildViewById(rootView, id);
      if (topLy == null) {
        break missingId;
      }

      id = R.id.typeFlex;
      FlexboxLayout typeFlex = ViewBindings.findChildViewById(rootView, id);
      if (typeFlex == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; binding some other view type throws
      // ClassCastException here.
      return new FragmentProductTypeBinding((RelativeLayout) rootView, addTypeBtn, bottomLy,
          cancelBtn, closeIv, binding_inclueSearch, noDataIv, searchFl, searchRowLy, subFlex,
          subTitleTv, submitBtn, titleTv, topLy, typeFlex);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, such as one ending
    // in id/typeFlex, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
