/*
 * Wraps the print device settings dialog layout, giving typed access to its root LinearLayout and
 * ten child views. Callers either inflate the layout through one of the two inflate methods or
 * hand an already inflated view to bind. Both routes end in bind, which looks up every child by id
 * and only then calls the private constructor. A binding therefore exists only when every view was
 * found, and its fields never change after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.IPEditView;

/**
 * Holds one reference per view of the layout; instances come only from bind, since the constructor
 * is private.
 */
public final class DialogPrintDeviceSettingLayoutBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and was checked non-null in bind before construction, so
   * callers can use them without null checks.
   */
  @NonNull
  public final TextView companyTv;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView deviceTypeTv;

  @NonNull
  public final IPEditView ipEditView;

  @NonNull
  public final TextView modeTv;

  @NonNull
  public final Button selfTestBtn;

  @NonNull
  public final Button switchCharsetBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView usbInfoTv;

  @NonNull
  public final LinearLayout usbLayout;

  private DialogPrintDeviceSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyTv, @NonNull Button confirmBtn, @NonNull TextView deviceTypeTv,
      @NonNull IPEditView ipEditView, @NonNull TextView modeTv, @NonNull Button selfTestBtn,
      @NonNull Button switchCharsetBtn, @NonNull TextView titleTv, @NonNull TextView usbInfoTv,
      @NonNull LinearLayout usbLayout) {
    this.rootView = rootView;
    this.companyTv = companyTv;
    this.confirmBtn = confirmBtn;
    this.deviceTypeTv = deviceTypeTv;
    this.ipEditView = ipEditView;
    this.modeTv = modeTv;
    this.selfTestBtn = selfTestBtn;
    this.switchCharsetBtn = switchCharsetBtn;
    this.titleTv = titleTv;
    this.usbInfoTv = usbInfoTv;
    this.usbLayout = usbLayout;
  }

  /**
   * Returns the same LinearLayout that bind was given, so the view a caller shows is the one whose
   * children these fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and the caller
   * must attach it itself.
   */
  @NonNull
  public static DialogPrintDeviceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintDeviceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view yet, and keeps the returned view the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.dialog_print_device_setting_layout, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout; any other type fails with a
   * ClassCastException at the constructor call, after all lookups have succeeded.
   */
  @NonNull
  public static DialogPrintDeviceSettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Lookups run in field order and the first null leaves the block with id still set to that
    // view, so only the earliest missing view is reported; for example, a layout lacking both
    // modeTv and usbInfoTv names modeTv.
    missingId: {
      id = R.id.companyTv;
      TextView companyTv = ViewBindings.findChildViewById(rootView, id);
      if (companyTv == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.deviceTypeTv;
      TextView deviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTv == null) {
        break missingId;
      }

      id = R.id.ipEditView;
      IPEditView ipEditView = ViewBindings.findChildViewById(rootView, id);
      if (ipEditView == null) {
        break missingId;
      }

      id = R.id.modeTv;
      TextView modeTv = ViewBindings.findChildViewById(rootView, id);
      if (modeTv == null) {
        break missingId;
      }

      id = R.id.selfTestBtn;
      Button selfTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (selfTestBtn == null) {
        break missingId;
      }

      id = R.id.switchCharsetBtn;
      Button switchCharsetBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchCharsetBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.usbInfoTv;
      TextView usbInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (usbInfoTv == null) {
        break missingId;
      }

      id = R.id.usbLayout;
      LinearLayout usbLayout = ViewBindings.findChildViewById(rootView, id);
      if (usbLayout == null) {
        break missingId;
      }

      return new DialogPrintDeviceSettingLayoutBinding((LinearLayout) rootView, companyTv,
          confirmBtn, deviceTypeTv, ipEditView, modeTv, selfTestBtn, switchCharsetBtn, titleTv,
          usbInfoTv, usbLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message, and throws Resources.NotFoundException if the id is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
