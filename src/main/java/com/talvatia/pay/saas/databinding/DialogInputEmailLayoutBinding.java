/*
 * Binds the dialog_input_email_layout: a ConstraintLayout root holding cancel and confirm buttons,
 * a LinearLayout under id contentLayout, title, email and email-error texts, and a FyKeyboardView.
 * inflate builds the tree and passes its root to bind. bind resolves the seven children by id in a
 * fixed order and returns the binding only if all exist; otherwise it throws a
 * NullPointerException naming the first missing id. The views are exposed as final public fields
 * that are set once by the private constructor.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.FyKeyboardView;

public final class DialogInputEmailLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView emailErrorTv;

  /**
   * Typed as TextView, so bind accepts any TextView subclass under id emailEt, and callers see
   * only TextView methods unless they cast.
   */
  @NonNull
  public final TextView emailEt;

  /**
   * The typed lookup casts at the assignment, so a view under id keyboardView that is not a
   * FyKeyboardView throws ClassCastException in bind.
   */
  @NonNull
  public final FyKeyboardView keyboardView;

  @NonNull
  public final TextView titleTv;

  private DialogInputEmailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelBtn, @NonNull Button confirmBtn, @NonNull LinearLayout contentLayout,
      @NonNull TextView emailErrorTv, @NonNull TextView emailEt,
      @NonNull FyKeyboardView keyboardView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.contentLayout = contentLayout;
    this.emailErrorTv = emailErrorTv;
    this.emailEt = emailEt;
    this.keyboardView = keyboardView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent with false supplies layout params only. Attaching is done below, so bind receives the
    // layout root, not parent.
    View root = inflater.inflate(R.layout.dialog_input_email_layout, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputEmailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so a null result leaves the block with that id. Example:
    // both buttons are found and contentLayout is not, so id is R.id.contentLayout and the four
    // remaining lookups never run.
    missingId: {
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

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emailErrorTv;
      TextView emailErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorTv == null) {
        break missingId;
      }

      id = R.id.emailEt;
      TextView emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.keyboardView;
      FyKeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. Three TextView and two Button arguments
      // share types, so the order must mirror the constructor or views are bound to the wrong
      // fields.
      return new DialogInputEmailLayoutBinding((ConstraintLayout) rootView, cancelBtn, confirmBtn,
          contentLayout, emailErrorTv, emailEt, keyboardView, titleTv);
    }
    // getResourceName turns the failed id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
