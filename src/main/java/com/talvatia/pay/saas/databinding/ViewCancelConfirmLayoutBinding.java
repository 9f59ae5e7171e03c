/*
 * Typed view references for the cancel and confirm buttons at the foot of a dialog, under a
 * LinearLayout root. inflate inflates the layout, attaches it to the parent if asked, and passes
 * the root to bind. bind is the only route to the private constructor and throws when either
 * button is absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Holds one typed reference to each view with an id in the view_cancel_confirm_layout layout, the
 * cancel and confirm buttons at the foot of a dialog.
 */
public final class ViewCancelConfirmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  /**
   * Private, so a binding is built only after both buttons were found.
   */
  private ViewCancelConfirmLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCancelConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCancelConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attachment is done by addView just after.
    View root = inflater.inflate(R.layout.view_cancel_confirm_layout, parent, false);
    // attachToParent true assumes parent is not null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCancelConfirmLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure message can name the view that is missing.
    int id;
    missingId: {
      // cancelBtn is checked first, so it is the one reported when both buttons are missing.
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout's top element is a
      // LinearLayout.
      return new ViewCancelConfirmLayoutBinding((LinearLayout) rootView, cancelBtn, confirmBtn);
    }
    // The resource name of the missing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
