/*
 * Wraps the dialog_octopus_custom_message layout in an object whose final fields hold its
 * LinearLayout root, a confirm Button, a RadioGroup and three RadioButtons. inflate builds the
 * view tree and hands it to bind. bind finds each child by ID and builds the object only when all
 * five exist; otherwise it throws with the first missing ID.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogOctopusCustomMessageBinding implements ViewBinding {
  /**
   * This is private, so callers reach the root only through getRoot, which returns the concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final RadioButton customMessageDisabledRb;

  @NonNull
  public final RadioButton customMessageImageRb;

  @NonNull
  public final RadioGroup customMessageModeGroup;

  @NonNull
  public final RadioButton customMessageVideoRb;

  private DialogOctopusCustomMessageBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmBtn, @NonNull RadioButton customMessageDisabledRb,
      @NonNull RadioButton customMessageImageRb, @NonNull RadioGroup customMessageModeGroup,
      @NonNull RadioButton customMessageVideoRb) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.customMessageDisabledRb = customMessageDisabledRb;
    this.customMessageImageRb = customMessageImageRb;
    this.customMessageModeGroup = customMessageModeGroup;
    this.customMessageVideoRb = customMessageVideoRb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOctopusCustomMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOctopusCustomMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_octopus_custom_message, parent, false);
    // The attach happens here rather than in the inflater. When attachToParent is true, parent
    // must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOctopusCustomMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in alphabetical order of the IDs, not layout order. If both customMessageImageRb
    // and customMessageVideoRb were absent, the message would name customMessageImageRb.
    missingId: {
      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.customMessageDisabledRb;
      RadioButton customMessageDisabledRb = ViewBindings.findChildViewById(rootView, id);
      if (customMessageDisabledRb == null) {
        break missingId;
      }

      id = R.id.customMessageImageRb;
      RadioButton customMessageImageRb = ViewBindings.findChildViewById(rootView, id);
      if (customMessageImageRb == null) {
        break missingId;
      }

      // The group and its buttons are checked as separate IDs, and each must be present for the
      // binding to be built.
      id = R.id.customMessageModeGroup;
      RadioGroup customMessageModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (customMessageModeGroup == null) {
        break missingId;
      }

      id = R.id.customMessageVideoRb;
      RadioButton customMessageVideoRb = ViewBindings.findChildViewById(rootView, id);
      if (customMessageVideoRb == null) {
        break missingId;
      }

      return new DialogOctopusCustomMessageBinding((LinearLayout) rootView, confirmBtn,
          customMessageDisabledRb, customMessageImageRb, customMessageModeGroup,
          customMessageVideoRb);
    }
    // getResourceName gives the full package:type/entry name, so the error names the view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
