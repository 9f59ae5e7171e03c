/*
 * Binds the keyboard_search_num_layout layout: a ConstraintLayout root with ten digit buttons
 * sNum0 to sNum9, a clear button, the del FrameLayout, the delIv image and four Flow helpers
 * (contentView and sRow1 to sRow3). inflate produces the root and passes it to bind. bind looks up
 * all seventeen children in a fixed order and builds the holder only when every one is found.
 * Otherwise it throws with the resource name of the first missing view, so a layout edit that
 * drops or renames any of these IDs fails at bind time rather than later.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class KeyboardSearchNumLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clear;

  /**
   * A Flow is a ConstraintLayout helper that positions the views it references rather than holding
   * them as children.
   */
  @NonNull
  public final Flow contentView;

  @NonNull
  public final FrameLayout del;

  @NonNull
  public final ImageView delIv;

  /**
   * The digit buttons are separate fields, not an array, so code that handles digits must address
   * each one by name.
   */
  @NonNull
  public final Button sNum0;

  @NonNull
  public final Button sNum1;

  @NonNull
  public final Button sNum2;

  @NonNull
  public final Button sNum3;

  @NonNull
  public final Button sNum4;

  @NonNull
  public final Button sNum5;

  @NonNull
  public final Button sNum6;

  @NonNull
  public final Button sNum7;

  @NonNull
  public final Button sNum8;

  @NonNull
  public final Button sNum9;

  @NonNull
  public final Flow sRow1;

  @NonNull
  public final Flow sRow2;

  @NonNull
  public final Flow sRow3;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private KeyboardSearchNumLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button clear,
      @NonNull Flow contentView, @NonNull FrameLayout del, @NonNull ImageView delIv,
      @NonNull Button sNum0, @NonNull Button sNum1, @NonNull Button sNum2, @NonNull Button sNum3,
      @NonNull Button sNum4, @NonNull Button sNum5, @NonNull Button sNum6, @NonNull Button sNum7,
      @NonNull Button sNum8, @NonNull Button sNum9, @NonNull Flow sRow1, @NonNull Flow sRow2,
      @NonNull Flow sRow3) {
    this.rootView = rootView;
    this.clear = clear;
    this.contentView = contentView;
    this.del = del;
    this.delIv = delIv;
    this.sNum0 = sNum0;
    this.sNum1 = sNum1;
    this.sNum2 = sNum2;
    this.sNum3 = sNum3;
    this.sNum4 = sNum4;
    this.sNum5 = sNum5;
    this.sNum6 = sNum6;
    this.sNum7 = sNum7;
    this.sNum8 = sNum8;
    this.sNum9 = sNum9;
    this.sRow1 = sRow1;
    this.sRow2 = sRow2;
    this.sRow3 = sRow3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardSearchNumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSearchNumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching gives the root the parent's layout parameters while the
    // inflater still returns the root itself.
    View root = inflater.inflate(R.layout.keyboard_search_num_layout, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSearchNumLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing breaks out of this block with id still set, so the code after
    // it knows which view was missing.
    missingId: {
      // The order is clear, contentView, del, delIv, the digits 0 to 9, then rows 1 to 3; if del
      // and sNum5 are both missing, only del is reported.
      id = R.id.clear;
      // A view found under this ID but of the wrong class fails the cast with ClassCastException,
      // not the missing-ID error.
      Button clear = (Button) ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.contentView;
      Flow contentView = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.del;
      FrameLayout del = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.delIv;
      ImageView delIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (delIv == null) {
        break missingId;
      }

      // The ten digit lookups run in ascending order, so the lowest missing digit is the one
      // reported.
      id = R.id.sNum0;
      Button sNum0 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum0 == null) {
        break missingId;
      }

      id = R.id.sNum1;
      Button sNum1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum1 == null) {
        break missingId;
      }

      id = R.id.sNum2;
      Button sNum2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum2 == null) {
        break missingId;
      }

      id = R.id.sNum3;
      Button sNum3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum3 == null) {
        break missingId;
      }

      id = R.id.sNum4;
      Button sNum4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum4 == null) {
        break missingId;
      }

      id = R.id.sNum5;
      Button sNum5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum5 == null) {
        break missingId;
      }

      id = R.id.sNum6;
      Button sNum6 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum6 == null) {
        break missingId;
      }

      id = R.id.sNum7;
      Button sNum7 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum7 == null) {
        break missingId;
      }

      id = R.id.sNum8;
      Button sNum8 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum8 == null) {
        break missingId;
      }

      id = R.id.sNum9;
      Button sNum9 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sNum9 == null) {
        break missingId;
      }

      // The three row Flows are checked last, so a missing row is reported only after every button
      // and the del views have been found.
      id = R.id.sRow1;
      Flow sRow1 = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (sRow1 == null) {
        break missingId;
      }

      id = R.id.sRow2;
      Flow sRow2 = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (sRow2 == null) {
        break missingId;
      }

      id = R.id.sRow3;
      Flow sRow3 = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (sRow3 == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every child is found, so a wrong root
      // class shows up after the ID checks pass.
      return new KeyboardSearchNumLayoutBinding((ConstraintLayout) rootView, clear, contentView,
          del, delIv, sNum0, sNum1, sNum2, sNum3, sNum4, sNum5, sNum6, sNum7, sNum8, sNum9, sRow1,
          sRow2, sRow3);
    }
    // getResourceName yields a qualified name such as com.talvatia.pay.saas:id/sRow2, which the
    // message shows in place of the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
