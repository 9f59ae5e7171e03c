/*
 * Gives typed, non-null access to the views of the dialog_table_relayout layout: a FrameLayout
 * root, one TableRelayoutPreviewView and ten TextViews. Either inflate overload loads the layout
 * and passes the root to bind. bind looks up each required child by id and builds an instance only
 * when every lookup succeeds. Otherwise it throws a NullPointerException naming the first id it
 * could not find. All fields are final and set once, so an instance always refers to views from a
 * single inflated tree.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TableRelayoutPreviewView;

public final class DialogTableRelayoutBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot; typed FrameLayout because bind casts the inflated
   * root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView relayoutCountTv;

  /**
   * The lookup in bind assigns to this custom type, so if the view carrying this id is some other
   * class, bind fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TableRelayoutPreviewView relayoutPreviewView;

  @NonNull
  public final TextView shapeCircleTv;

  @NonNull
  public final TextView shapeRectHTv;

  @NonNull
  public final TextView shapeRectVTv;

  @NonNull
  public final TextView shapeSquareTv;

  @NonNull
  public final TextView sizeLargeTv;

  @NonNull
  public final TextView sizeMediumTv;

  @NonNull
  public final TextView sizeSmallTv;

  private DialogTableRelayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelTv,
      @NonNull TextView confirmTv, @NonNull TextView relayoutCountTv,
      @NonNull TableRelayoutPreviewView relayoutPreviewView, @NonNull TextView shapeCircleTv,
      @NonNull TextView shapeRectHTv, @NonNull TextView shapeRectVTv,
      @NonNull TextView shapeSquareTv, @NonNull TextView sizeLargeTv,
      @NonNull TextView sizeMediumTv, @NonNull TextView sizeSmallTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.relayoutCountTv = relayoutCountTv;
    this.relayoutPreviewView = relayoutPreviewView;
    this.shapeCircleTv = shapeCircleTv;
    this.shapeRectHTv = shapeRectHTv;
    this.shapeRectVTv = shapeRectVTv;
    this.shapeSquareTv = shapeSquareTv;
    this.sizeLargeTv = sizeLargeTv;
    this.sizeMediumTv = sizeMediumTv;
    this.sizeSmallTv = sizeSmallTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTableRelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build LayoutParams from the root's layout_ attributes,
    // so the returned root carries none until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTableRelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent only supplies LayoutParams, and inflate
    // returns the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.dialog_table_relayout, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the root is already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogTableRelayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // A null lookup breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw; only a run in which all eleven lookups succeed reaches the return.
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. For example, if cancelTv is
      // found but confirmTv is absent, id holds R.id.confirmTv at the break, and only that name is
      // reported.
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.relayoutCountTv;
      TextView relayoutCountTv = ViewBindings.findChildViewById(rootView, id);
      if (relayoutCountTv == null) {
        break missingId;
      }

      id = R.id.relayoutPreviewView;
      TableRelayoutPreviewView relayoutPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (relayoutPreviewView == null) {
        break missingId;
      }

      id = R.id.shapeCircleTv;
      TextView shapeCircleTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeCircleTv == null) {
        break missingId;
      }

      id = R.id.shapeRectHTv;
      TextView shapeRectHTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeRectHTv == null) {
        break missingId;
      }

      id = R.id.shapeRectVTv;
      TextView shapeRectVTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeRectVTv == null) {
        break missingId;
      }

      id = R.id.shapeSquareTv;
      TextView shapeSquareTv = ViewBindings.findChildViewById(rootView, id);
      if (shapeSquareTv == null) {
        break missingId;
      }

      id = R.id.sizeLargeTv;
      TextView sizeLargeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeLargeTv == null) {
        break missingId;
      }

      id = R.id.sizeMediumTv;
      TextView sizeMediumTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeMediumTv == null) {
        break missingId;
      }

      id = R.id.sizeSmallTv;
      TextView sizeSmallTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeSmallTv == null) {
        break missingId;
      }

      // The root cast is reached only after every child is found, so a non-FrameLayout root passed
      // to bind throws a ClassCastException at this point.
      return new DialogTableRelayoutBinding((FrameLayout) rootView, cancelTv, confirmTv,
          relayoutCountTv, relayoutPreviewView, shapeCircleTv, shapeRectHTv, shapeRectVTv,
          shapeSquareTv, sizeLargeTv, sizeMediumTv, sizeSmallTv);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name, which the
    // message then shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
