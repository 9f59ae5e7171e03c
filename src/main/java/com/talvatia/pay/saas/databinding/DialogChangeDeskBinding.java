/*
 * Binds the views of layout dialog_change_desk, thirteen children under a LinearLayout root, to
 * typed final fields. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks up each child by id in the order written. It either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;

/**
 * Only bind calls the private constructor, and only once every lookup has succeeded, so none of
 * the public fields is ever null.
 */
public final class DialogChangeDeskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addCountTv;

  @NonNull
  public final LinearLayout addLy;

  @NonNull
  public final TextView confrimTv;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Declared as TextView, so the view found under this id only needs to be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView countEt;

  @NonNull
  public final RecyclerView deskGridView;

  @NonNull
  public final RecyclerView deskTypeListView;

  @NonNull
  public final TextView goodsNameTv;

  @NonNull
  public final CheckBox kitchenCb;

  @NonNull
  public final NoDataView noDataView;

  @NonNull
  public final TextView removeCountTv;

  @NonNull
  public final CheckBox ticketCb;

  @NonNull
  public final TextView titleTv;

  /**
   * Six TextView, two RecyclerView and two CheckBox parameters share types, so bind must pass
   * arguments in exactly this order; swapping two of the same type still compiles but binds the
   * wrong view to a field.
   */
  private DialogChangeDeskBinding(@NonNull LinearLayout rootView, @NonNull TextView addCountTv,
      @NonNull LinearLayout addLy, @NonNull TextView confrimTv,
      @NonNull FrameLayout contentLayout, @NonNull TextView countEt,
      @NonNull RecyclerView deskGridView, @NonNull RecyclerView deskTypeListView,
      @NonNull TextView goodsNameTv, @NonNull CheckBox kitchenCb, @NonNull NoDataView noDataView,
      @NonNull TextView removeCountTv, @NonNull CheckBox ticketCb, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addCountTv = addCountTv;
    this.addLy = addLy;
    this.confrimTv = confrimTv;
    this.contentLayout = contentLayout;
    this.countEt = countEt;
    this.deskGridView = deskGridView;
    this.deskTypeListView = deskTypeListView;
    this.goodsNameTv = goodsNameTv;
    this.kitchenCb = kitchenCb;
    this.noDataView = noDataView;
    this.removeCountTv = removeCountTv;
    this.ticketCb = ticketCb;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeDeskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs. addView then attaches it when asked, and a null parent with attachToParent true
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_change_desk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeDeskBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported after the block.
    int id;
    // A break leaves id at the failing lookup: if kitchenCb and ticketCb are both missing, the
    // message names only R.id.kitchenCb, since the search stops there.
    missingId: {
      id = R.id.addCountTv;
      TextView addCountTv = ViewBindings.findChildViewById(rootView, id);
      if (addCountTv == null) {
        break missingId;
      }

      id = R.id.addLy;
      LinearLayout addLy = ViewBindings.findChildViewById(rootView, id);
      if (addLy == null) {
        break missingId;
      }

      id = R.id.confrimTv;
      TextView confrimTv = ViewBindings.findChildViewById(rootView, id);
      if (confrimTv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countEt;
      TextView countEt = ViewBindings.findChildViewById(rootView, id);
      if (countEt == null) {
        break missingId;
      }

      id = R.id.deskGridView;
      // Both RecyclerView lookups return the generic type, so the assignment casts the found view;
      // a view with this id that is not a RecyclerView throws ClassCastException instead of
      // reaching the break.
      RecyclerView deskGridView = ViewBindings.findChildViewById(rootView, id);
      if (deskGridView == null) {
        break missingId;
      }

      id = R.id.deskTypeListView;
      RecyclerView deskTypeListView = ViewBindings.findChildViewById(rootView, id);
      if (deskTypeListView == null) {
        break missingId;
      }

      id = R.id.goodsNameTv;
      TextView goodsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameTv == null) {
        break missingId;
      }

      id = R.id.kitchenCb;
      CheckBox kitchenCb = ViewBindings.findChildViewById(rootView, id);
      if (kitchenCb == null) {
        break missingId;
      }

      id = R.id.noDataView;
      NoDataView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.removeCountTv;
      TextView removeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (removeCountTv == null) {
        break missingId;
      }

      id = R.id.ticketCb;
      CheckBox ticketCb = ViewBindings.findChildViewById(rootView, id);
      if (ticketCb == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the cast runs only after all
      // thirteen children were found.
      return new DialogChangeDeskBinding((LinearLayout) rootView, addCountTv, addLy, confrimTv,
          contentLayout, countEt, deskGridView, deskTypeListView, goodsNameTv, kitchenCb,
          noDataView, removeCountTv, ticketCb, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
