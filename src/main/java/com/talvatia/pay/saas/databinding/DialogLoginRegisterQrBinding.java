/*
 * Wraps the dialog_login_register_qr layout in an object that exposes its LinearLayout root and
 * six required child views as final fields. Both inflate overloads end in bind. bind looks up each
 * child by ID, in alphabetical order of the field names. It then either builds the object through
 * the private constructor or throws, naming the first ID it could not find.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.FyQrCodeView;

public final class DialogLoginRegisterQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView loginRegisterStepsTv;

  @NonNull
  public final TextView loginRegisterTitleTv;

  @NonNull
  public final ImageView registerLogoIv;

  @NonNull
  public final FyQrCodeView registerQrIv;

  @NonNull
  public final FrameLayout registerQrLayout;

  /**
   * Only bind calls this, and only once every lookup has returned non-null, so no field is ever
   * null.
   */
  private DialogLoginRegisterQrBinding(@NonNull LinearLayout rootView, @NonNull Button closeBtn,
      @NonNull TextView loginRegisterStepsTv, @NonNull TextView loginRegisterTitleTv,
      @NonNull ImageView registerLogoIv, @NonNull FyQrCodeView registerQrIv,
      @NonNull FrameLayout registerQrLayout) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.loginRegisterStepsTv = loginRegisterStepsTv;
    this.loginRegisterTitleTv = loginRegisterTitleTv;
    this.registerLogoIv = registerLogoIv;
    this.registerQrIv = registerQrIv;
    this.registerQrLayout = registerQrLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginRegisterQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginRegisterQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and the view is attached by hand below. A non-null
    // parent still turns the root's layout attributes into layout params for that parent. Passing
    // true for attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_login_register_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginRegisterQrBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step writes its ID into id before searching. If closeBtn is found but
    // loginRegisterStepsTv is not, id ends as R.id.loginRegisterStepsTv and the later views are
    // never searched.
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.loginRegisterStepsTv;
      TextView loginRegisterStepsTv = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterStepsTv == null) {
        break missingId;
      }

      id = R.id.loginRegisterTitleTv;
      TextView loginRegisterTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterTitleTv == null) {
        break missingId;
      }

      id = R.id.registerLogoIv;
      ImageView registerLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (registerLogoIv == null) {
        break missingId;
      }

      id = R.id.registerQrIv;
      // The result is cast to FyQrCodeView. A view with this ID but of another type therefore
      // throws ClassCastException, not the missing-view message.
      FyQrCodeView registerQrIv = ViewBindings.findChildViewById(rootView, id);
      if (registerQrIv == null) {
        break missingId;
      }

      id = R.id.registerQrLayout;
      FrameLayout registerQrLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerQrLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, and this cast is reached only after all six
      // children were found.
      return new DialogLoginRegisterQrBinding((LinearLayout) rootView, closeBtn,
          loginRegisterStepsTv, loginRegisterTitleTv, registerLogoIv, registerQrIv,
          registerQrLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
