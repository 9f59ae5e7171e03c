/*
 * Holds typed references to the root and six child views of the dialog_color_picker layout, so
 * callers reach them without their own lookups. Either inflate overload creates the view tree and
 * hands it to bind. bind looks up each child by id in a fixed order and builds the holder only
 * when all six are found; otherwise it throws a NullPointerException naming the first missing id.
 * The fields are final and set once in the private constructor, so a binding keeps pointing at the
 * same views for its whole life.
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
import com.talvatia.pay.saas.views.ColorPickerView;

public final class DialogColorPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given to FrameLayout, so a
   * layout root of another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView colorHexTv;

  @NonNull
  public final TextView colorPickerTitleTv;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final View colorPreviewView;

  @NonNull
  public final TextView confirmTv;

  private DialogColorPickerBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelTv,
      @NonNull TextView colorHexTv, @NonNull TextView colorPickerTitleTv,
      @NonNull ColorPickerView colorPickerView, @NonNull View colorPreviewView,
      @NonNull TextView confirmTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.colorHexTv = colorHexTv;
    this.colorPickerTitleTv = colorPickerTitleTv;
    this.colorPickerView = colorPickerView;
    this.colorPreviewView = colorPreviewView;
    this.confirmTv = confirmTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching the view. Attaching is done just below, so bind gets the layout root rather than
    // the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the block is
    // left, id names that view. Example: cancelTv is found and colorHexTv is not; id then holds
    // R.id.colorHexTv, and the code after the block reports that one.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.colorHexTv;
      TextView colorHexTv = ViewBindings.findChildViewById(rootView, id);
      if (colorHexTv == null) {
        break missingId;
      }

      id = R.id.colorPickerTitleTv;
      TextView colorPickerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerTitleTv == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.colorPreviewView;
      View colorPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (colorPreviewView == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. Four arguments share the TextView type, so a
      // swapped argument would still compile; the order must mirror the constructor's parameters.
      return new DialogColorPickerBinding((FrameLayout) rootView, cancelTv, colorHexTv,
          colorPickerTitleTv, colorPickerView, colorPreviewView, confirmTv);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
