/*
 * Binds the eighteen child views of the item_new_order_list_layout layout, plus its FrameLayout
 * root, to typed fields. The inflate overloads create the view tree and pass its root to bind.
 * bind looks up each child by id in a fixed order and constructs the binding only when every
 * lookup succeeds. Otherwise it throws, naming the first id it could not find. Instances hold no
 * state beyond these view references.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * A view binding class for the layout R.layout.item_new_order_list_layout
 */
public final class ItemNewOrderListLayoutBinding implements ViewBinding {
  /**
   * The layout root. bind casts whatever view it receives to FrameLayout before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView channelIv;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView errorMsgTv;

  @NonNull
  public final TextView groupCodeTv;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final TextView groupTitleTv;

  @NonNull
  public final TextView indexTv;

  @NonNull
  public final ConstraintLayout minPayLayout;

  @NonNull
  public final TextView offlineTagTv;

  @NonNull
  public final TextView orderAmtTv;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final ImageView orderRightIv;

  @NonNull
  public final TextView orderSiNoTv;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final TextView timeTv;

  /**
   * A ConstraintLayout Barrier is a helper view in the hierarchy, so it is looked up and held like
   * the others, though it shows no content of its own.
   */
  @NonNull
  public final Barrier topRowBottomBarrier;

  /**
   * Takes views that bind has already checked. The constructor runs no checks of its own and only
   * stores the references.
   */
  private ItemNewOrderListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView channelIv, @NonNull CheckBox checkBox, @NonNull TextView codeTv,
      @NonNull ConstraintLayout contentView, @NonNull TextView errorMsgTv,
      @NonNull TextView groupCodeTv, @NonNull LinearLayout groupLayout,
      @NonNull TextView groupTitleTv, @NonNull TextView indexTv,
      @NonNull ConstraintLayout minPayLayout, @NonNull TextView offlineTagTv,
      @NonNull TextView orderAmtTv, @NonNull TextView orderNoTv, @NonNull ImageView orderRightIv,
      @NonNull TextView orderSiNoTv, @NonNull TextView stateTv, @NonNull TextView timeTv,
      @NonNull Barrier topRowBottomBarrier) {
    this.rootView = rootView;
    this.channelIv = channelIv;
    this.checkBox = checkBox;
    this.codeTv = codeTv;
    this.contentView = contentView;
    this.errorMsgTv = errorMsgTv;
    this.groupCodeTv = groupCodeTv;
    this.groupLayout = groupLayout;
    this.groupTitleTv = groupTitleTv;
    this.indexTv = indexTv;
    this.minPayLayout = minPayLayout;
    this.offlineTagTv = offlineTagTv;
    this.orderAmtTv = orderAmtTv;
    this.orderNoTv = orderNoTv;
    this.orderRightIv = orderRightIv;
    this.orderSiNoTv = orderSiNoTv;
    this.stateTv = stateTv;
    this.timeTv = timeTv;
    this.topRowBottomBarrier = topRowBottomBarrier;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewOrderListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the caller decides when and where the returned root is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewOrderListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Given a parent, it only uses it to build the root's
    // layout params, and the explicit addView below does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_new_order_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewOrderListLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is declared outside the block so it is still in
    // scope for the error message.
    int id;
    // Lookups follow field-name order. The first one that returns null breaks out, so later views
    // are not searched and only that first absent id is reported.
    missingId: {
      // Example: if channelIv is found but checkBox is not, the break leaves id equal to
      // R.id.checkBox. The exception then names checkBox, even if codeTv is also absent.
      id = R.id.channelIv;
      ImageView channelIv = ViewBindings.findChildViewById(rootView, id);
      if (channelIv == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.codeTv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.errorMsgTv;
      TextView errorMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgTv == null) {
        break missingId;
      }

      id = R.id.groupCodeTv;
      TextView groupCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (groupCodeTv == null) {
        break missingId;
      }

      id = R.id.groupLayout;
      LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.groupTitleTv;
      TextView groupTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (groupTitleTv == null) {
        break missingId;
      }

      id = R.id.indexTv;
      TextView indexTv = ViewBindings.findChildViewById(rootView, id);
      if (indexTv == null) {
        break missingId;
      }

      id = R.id.minPayLayout;
      ConstraintLayout minPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (minPayLayout == null) {
        break missingId;
      }

      id = R.id.offlineTagTv;
      TextView offlineTagTv = ViewBindings.findChildViewById(rootView, id);
      if (offlineTagTv == null) {
        break missingId;
      }

      id = R.id.orderAmtTv;
      TextView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtTv == null) {
        break missingId;
      }

      id = R.id.orderNoTv;
      TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTv == null) {
        break missingId;
      }

      id = R.id.orderRightIv;
      ImageView orderRightIv = ViewBindings.findChildViewById(rootView, id);
      if (orderRightIv == null) {
        break missingId;
      }

      id = R.id.orderSiNoTv;
      TextView orderSiNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderSiNoTv == null) {
        break missingId;
      }

      id = R.id.stateTv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.topRowBottomBarrier;
      Barrier topRowBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topRowBottomBarrier == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The FrameLayout cast fails with
      // ClassCastException if bind was given a root of another type.
      return new ItemNewOrderListLayoutBinding((FrameLayout) rootView, channelIv, checkBox, codeTv,
          contentView, errorMsgTv, groupCodeTv, groupLayout, groupTitleTv, indexTv, minPayLayout,
          offlineTagTv, orderAmtTv, orderNoTv, orderRightIv, orderSiNoTv, stateTv, timeTv,
          topRowBottomBarrier);
    }
    // getResourceName turns the numeric id back into its package:type/entry form. If the id has no
    // name it throws Resources.NotFoundException, which then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals that the given view tree does not match this binding, for
    // instance when bind is handed a view inflated from a different layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
