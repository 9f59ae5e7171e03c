/*
 * Binds the dialog_pay_pos_wait layout to nine typed child views plus its LinearLayout root, by
 * the same route as the settings binding. inflate creates the tree without attaching it to the
 * parent, attaches it by hand when asked, then calls bind. bind resolves each ID in alphabetical
 * order and passes the results to the private constructor, so a returned object holds every view.
 * The first absent ID stops the process with a NullPointerException naming it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * 支付等待界面
 */
public final class DialogPayPosWaitBinding implements ViewBinding {
  /**
   * The root passed into bind, cast to LinearLayout; getRoot returns it with that narrowed type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amtTv;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView gifIv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView ocrlErrorTv;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final TextView paySsnTv;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * Private and reached only from bind. cancelBtn and retryBtn are both Buttons and five
   * parameters are TextViews, so swapping same-typed arguments would compile silently.
   */
  private DialogPayPosWaitBinding(@NonNull LinearLayout rootView, @NonNull TextView amtTv,
      @NonNull Button cancelBtn, @NonNull ImageView gifIv, @NonNull ImageView logoIv,
      @NonNull TextView ocrlErrorTv, @NonNull TextView orderNoTv, @NonNull TextView paySsnTv,
      @NonNull Button retryBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.amtTv = amtTv;
    this.cancelBtn = cancelBtn;
    this.gifIv = gifIv;
    this.logoIv = logoIv;
    this.ocrlErrorTv = ocrlErrorTv;
    this.orderNoTv = orderNoTv;
    this.paySsnTv = paySsnTv;
    this.retryBtn = retryBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayPosWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayPosWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, which bind casts to
    // LinearLayout. parent, if given, only supplies layout params, and attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_pay_pos_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayPosWaitBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.amtTv;
      // Generic lookup: a view with this ID that is not a TextView throws ClassCastException at
      // this assignment rather than the missing-view error.
      TextView amtTv = ViewBindings.findChildViewById(rootView, id);
      if (amtTv == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.gifIv;
      ImageView gifIv = ViewBindings.findChildViewById(rootView, id);
      if (gifIv == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.ocrlErrorTv;
      TextView ocrlErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (ocrlErrorTv == null) {
        break missingId;
      }

      id = R.id.orderNoTv;
      TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTv == null) {
        break missingId;
      }

      id = R.id.paySsnTv;
      TextView paySsnTv = ViewBindings.findChildViewById(rootView, id);
      if (paySsnTv == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogPayPosWaitBinding((LinearLayout) rootView, amtTv, cancelBtn, gifIv, logoIv,
          ocrlErrorTv, orderNoTv, paySsnTv, retryBtn, titleTv);
    }
    // id still holds the ID of the failed lookup. For example, an absent retryBtn yields a message
    // ending in id/retryBtn, after amtTv through paySsnTv were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
