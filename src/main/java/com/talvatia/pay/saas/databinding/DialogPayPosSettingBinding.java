/*
 * Binds the dialog_pay_pos_setting layout to typed references for its 40 child views plus the
 * LinearLayout root. Both inflate methods build the view tree and pass it to bind. bind resolves
 * each child by resource ID and hands the results to the private constructor. Every field is final
 * and only bind calls the constructor, so a returned object holds all 41 views. A layout missing
 * any of them ends in a NullPointerException that names the ID. Callers read the public fields
 * directly, and getRoot returns the root with its LinearLayout type.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * 支付设备配置
 */
public final class DialogPayPosSettingBinding implements ViewBinding {
  /**
   * The top view of the inflated layout. bind gets it by casting the view it is given, so it is
   * the same object passed to bind, not a child looked up by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field below, this is non-null by construction: bind returns only after
   * each lookup succeeded, so callers need no null checks.
   */
  @NonNull
  public final EditText accountEt;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout adyenDeviceTypeLayout;

  @NonNull
  public final TextView adyenDeviceTypeTv;

  @NonNull
  public final EditText adyenTerminalIdEt;

  @NonNull
  public final LinearLayout adyenTerminalIdLayout;

  @NonNull
  public final ImageView adyenTerminalIdScanIv;

  @NonNull
  public final EditText apiKeyEt;

  @NonNull
  public final ImageView apiKeyEyeIv;

  @NonNull
  public final LinearLayout apiKeyLayout;

  @NonNull
  public final LinearLayout baudRateLayout;

  @NonNull
  public final TextView baudRateTv;

  /**
   * Typed as the ConstraintLayout Flow helper, so the view found under bottomBtnLayout must be a
   * Flow, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final Flow bottomBtnLayout;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout deviceModelLayout;

  @NonNull
  public final TextView deviceModelTv;

  @NonNull
  public final LinearLayout envTypeLayout;

  @NonNull
  public final TextView envTypeTv;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final TextView ipTv;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final ImageView passwordEyeIv;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout payMethodLayout;

  @NonNull
  public final TextView payMethodTv;

  @NonNull
  public final LinearLayout payTypeLayout;

  @NonNull
  public final TextView payTypeTv;

  @NonNull
  public final EditText portEt;

  @NonNull
  public final LinearLayout portLayout;

  @NonNull
  public final TextView roundTipTv;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final LinearLayout serialLayout;

  @NonNull
  public final TextView serialTv;

  @NonNull
  public final LinearLayout stripeDeviceLayout;

  @NonNull
  public final TextView stripeDeviceTv;

  @NonNull
  public final Button testPayBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout yeahpayUsbLayout;

  @NonNull
  public final TextView yeahpayUsbTv;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument list in
   * bind: many neighbouring parameters share a type, so a swap would compile while wiring the
   * wrong view to a field.
   */
  private DialogPayPosSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt,
      @NonNull LinearLayout accountLayout, @NonNull LinearLayout adyenDeviceTypeLayout,
      @NonNull TextView adyenDeviceTypeTv, @NonNull EditText adyenTerminalIdEt,
      @NonNull LinearLayout adyenTerminalIdLayout, @NonNull ImageView adyenTerminalIdScanIv,
      @NonNull EditText apiKeyEt, @NonNull ImageView apiKeyEyeIv,
      @NonNull LinearLayout apiKeyLayout, @NonNull LinearLayout baudRateLayout,
      @NonNull TextView baudRateTv, @NonNull Flow bottomBtnLayout, @NonNull ImageView closeIv,
      @NonNull LinearLayout deviceModelLayout, @NonNull TextView deviceModelTv,
      @NonNull LinearLayout envTypeLayout, @NonNull TextView envTypeTv,
      @NonNull LinearLayout ipLayout, @NonNull TextView ipTv, @NonNull EditText passwordEt,
      @NonNull ImageView passwordEyeIv, @NonNull LinearLayout passwordLayout,
      @NonNull LinearLayout payMethodLayout, @NonNull TextView payMethodTv,
      @NonNull LinearLayout payTypeLayout, @NonNull TextView payTypeTv, @NonNull EditText portEt,
      @NonNull LinearLayout portLayout, @NonNull TextView roundTipTv, @NonNull Button saveBtn,
      @NonNull ImageView scanIv, @NonNull LinearLayout serialLayout, @NonNull TextView serialTv,
      @NonNull LinearLayout stripeDeviceLayout, @NonNull TextView stripeDeviceTv,
      @NonNull Button testPayBtn, @NonNull TextView titleTv,
      @NonNull LinearLayout yeahpayUsbLayout, @NonNull TextView yeahpayUsbTv) {
    // Plain assignment with no checks; the non-null guarantee comes entirely from bind having
    // tested each value first.
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.accountLayout = accountLayout;
    this.adyenDeviceTypeLayout = adyenDeviceTypeLayout;
    this.adyenDeviceTypeTv = adyenDeviceTypeTv;
    this.adyenTerminalIdEt = adyenTerminalIdEt;
    this.adyenTerminalIdLayout = adyenTerminalIdLayout;
    this.adyenTerminalIdScanIv = adyenTerminalIdScanIv;
    this.apiKeyEt = apiKeyEt;
    this.apiKeyEyeIv = apiKeyEyeIv;
    this.apiKeyLayout = apiKeyLayout;
    this.baudRateLayout = baudRateLayout;
    this.baudRateTv = baudRateTv;
    this.bottomBtnLayout = bottomBtnLayout;
    this.closeIv = closeIv;
    this.deviceModelLayout = deviceModelLayout;
    this.deviceModelTv = deviceModelTv;
    this.envTypeLayout = envTypeLayout;
    this.envTypeTv = envTypeTv;
    this.ipLayout = ipLayout;
    this.ipTv = ipTv;
    this.passwordEt = passwordEt;
    this.passwordEyeIv = passwordEyeIv;
    this.passwordLayout = passwordLayout;
    this.payMethodLayout = payMethodLayout;
    this.payMethodTv = payMethodTv;
    this.payTypeLayout = payTypeLayout;
    this.payTypeTv = payTypeTv;
    this.portEt = portEt;
    this.portLayout = portLayout;
    this.roundTipTv = roundTipTv;
    this.saveBtn = saveBtn;
    this.scanIv = scanIv;
    this.serialLayout = serialLayout;
    this.serialTv = serialTv;
    this.stripeDeviceLayout = stripeDeviceLayout;
    this.stripeDeviceTv = stripeDeviceTv;
    this.testPayBtn = testPayBtn;
    this.titleTv = titleTv;
    this.yeahpayUsbLayout = yeahpayUsbLayout;
    this.yeahpayUsbTv = yeahpayUsbTv;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build LayoutParams from, so the layout
   * attributes on the XML root are not turned into LayoutParams here.
   */
  @NonNull
  public static DialogPayPosSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView. With false, parent may be null and only affects layout params.
   */
  @NonNull
  public static DialogPayPosSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // while returning the layout root itself. With true, the inflater would return parent instead,
    // and bind would search the wrong tree and cast parent to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_pay_pos_setting, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the view is already inside parent even if bind then
      // throws for a missing ID.
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing a required view fails at inflation time
    // with the same error bind gives.
    return bind(root);
  }

  /**
   * Takes a view already inflated from this layout and resolves all 40 children. rootView must be
   * a LinearLayout, or the cast in the final return throws ClassCastException.
   */
  @NonNull
  public static DialogPayPosSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Labelled block whose only normal exit is the return inside it. Reaching the code after it
    // therefore means a lookup returned null, and id still names that view.
    missingId: {
      // id is reassigned before each lookup and never after it, so at every break it holds the ID
      // that was being searched.
      id = R.id.accountEt;
      // findChildViewById is generic, so this assignment casts its result to EditText. A view with
      // this ID but another type throws ClassCastException here rather than reaching the
      // missing-view error.
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        // Breaking skips the remaining lookups, so views after the missing one are never searched.
        break missingId;
      }

      id = R.id.accountLayout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.adyenDeviceTypeLayout;
      LinearLayout adyenDeviceTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (adyenDeviceTypeLayout == null) {
        break missingId;
      }

      id = R.id.adyenDeviceTypeTv;
      TextView adyenDeviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (adyenDeviceTypeTv == null) {
        break missingId;
      }

      id = R.id.adyenTerminalIdEt;
      EditText adyenTerminalIdEt = ViewBindings.findChildViewById(rootView, id);
      if (adyenTerminalIdEt == null) {
        break missingId;
      }

      id = R.id.adyenTerminalIdLayout;
      LinearLayout adyenTerminalIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (adyenTerminalIdLayout == null) {
        break missingId;
      }

      id = R.id.adyenTerminalIdScanIv;
      ImageView adyenTerminalIdScanIv = ViewBindings.findChildViewById(rootView, id);
      if (adyenTerminalIdScanIv == null) {
        break missingId;
      }

      id = R.id.apiKeyEt;
      EditText apiKeyEt = ViewBindings.findChildViewById(rootView, id);
      if (apiKeyEt == null) {
        break missingId;
      }

      id = R.id.apiKeyEyeIv;
      ImageView apiKeyEyeIv = ViewBindings.findChildViewById(rootView, id);
      if (apiKeyEyeIv == null) {
        break missingId;
      }

      id = R.id.apiKeyLayout;
      LinearLayout apiKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (apiKeyLayout == null) {
        break missingId;
      }

      id = R.id.baudRateLayout;
      LinearLayout baudRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (baudRateLayout == null) {
        break missingId;
      }

      id = R.id.baudRateTv;
      TextView baudRateTv = ViewBindings.findChildViewById(rootView, id);
      if (baudRateTv == null) {
        break missingId;
      }

      id = R.id.bottomBtnLayout;
      Flow bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.deviceModelLayout;
      LinearLayout deviceModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelLayout == null) {
        break missingId;
      }

      id = R.id.deviceModelTv;
      TextView deviceModelTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelTv == null) {
        break missingId;
      }

      id = R.id.envTypeLayout;
      LinearLayout envTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (envTypeLayout == null) {
        break missingId;
      }

      id = R.id.envTypeTv;
      TextView envTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (envTypeTv == null) {
        break missingId;
      }

      id = R.id.ipLayout;
      LinearLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipLayout == null) {
        break missingId;
      }

      id = R.id.ipTv;
      TextView ipTv = ViewBindings.findChildViewById(rootView, id);
      if (ipTv == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.passwordEyeIv;
      ImageView passwordEyeIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordEyeIv == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.payMethodLayout;
      LinearLayout payMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (payMethodLayout == null) {
        break missingId;
      }

      id = R.id.payMethodTv;
      TextView payMethodTv = ViewBindings.findChildViewById(rootView, id);
      if (payMethodTv == null) {
        break missingId;
      }

      id = R.id.payTypeLayout;
      LinearLayout payTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLayout == null) {
        break missingId;
      }

      id = R.id.payTypeTv;
      TextView payTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (payTypeTv == null) {
        break missingId;
      }

      id = R.id.portEt;
      EditText portEt = ViewBindings.findChildViewById(rootView, id);
      if (portEt == null) {
        break missingId;
      }

      id = R.id.portLayout;
      LinearLayout portLayout = ViewBindings.findChildViewById(rootView, id);
      if (portLayout == null) {
        break missingId;
      }

      id = R.id.roundTipTv;
      TextView roundTipTv = ViewBindings.findChildViewById(rootView, id);
      if (roundTipTv == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name, so when several views are missing the error
      // names the earliest. For example, with both saveBtn and titleTv absent, the break at
      // saveBtn fires first and the message reports saveBtn.
      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scanIv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.serialLayout;
      LinearLayout serialLayout = ViewBindings.findChildViewById(rootView, id);
      if (serialLayout == null) {
        break missingId;
      }

      id = R.id.serialTv;
      TextView serialTv = ViewBindings.findChildViewById(rootView, id);
      if (serialTv == null) {
        break missingId;
      }

      id = R.id.stripeDeviceLayout;
      LinearLayout stripeDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (stripeDeviceLayout == null) {
        break missingId;
      }

      id = R.id.stripeDeviceTv;
      TextView stripeDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (stripeDeviceTv == null) {
        break missingId;
      }

      id = R.id.testPayBtn;
      Button testPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (testPayBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.yeahpayUsbLayout;
      LinearLayout yeahpayUsbLayout = ViewBindings.findChildViewById(rootView, id);
      if (yeahpayUsbLayout == null) {
        break missingId;
      }

      id = R.id.yeahpayUsbTv;
      TextView yeahpayUsbTv = ViewBindings.findChildViewById(rootView, id);
      if (yeahpayUsbTv == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a LinearLayout is reported only
      // after all 40 children were found.
      return new DialogPayPosSettingBinding((LinearLayout) rootView, accountEt, accountLayout,
          adyenDeviceTypeLayout, adyenDeviceTypeTv, adyenTerminalIdEt, adyenTerminalIdLayout,
          adyenTerminalIdScanIv, apiKeyEt, apiKeyEyeIv, apiKeyLayout, baudRateLayout, baudRateTv,
          bottomBtnLayout, closeIv, deviceModelLayout, deviceModelTv, envTypeLayout, envTypeTv,
          ipLayout, ipTv, passwordEt, passwordEyeIv, passwordLayout, payMethodLayout, payMethodTv,
          payTypeLayout, payTypeTv, portEt, portLayout, roundTipTv, saveBtn, scanIv, serialLayout,
          serialTv, stripeDeviceLayout, stripeDeviceTv, testPayBtn, titleTv, yeahpayUsbLayout,
          yeahpayUsbTv);
    }
    // getResourceName turns the int ID into package:type/entry form, so a missing saveBtn gives a
    // message ending in id/saveBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand callers a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
