/*
 * Binds the dialog_alert_dialog_layout views to typed fields along the same path: the root is
 * inflated unattached, optionally added to the parent, then passed to bind. bind checks seven ids,
 * delegating the bottomLayout subtree to ViewCancelConfirmLayoutBinding.bind so its views come
 * wrapped in their own binding, and throws a NullPointerException naming the first missing id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogAlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox alertCheckBox;

  /**
   * Holds a nested binding rather than a View; the views inside the bottomLayout subtree are
   * reached through its fields.
   */
  @NonNull
  public final ViewCancelConfirmLayoutBinding bottomLayout;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTv;

  private DialogAlertDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox alertCheckBox, @NonNull ViewCancelConfirmLayoutBinding bottomLayout,
      @NonNull ImageView closeIv, @NonNull LinearLayout contentLayout,
      @NonNull TextView messageTv, @NonNull ScrollView scrollView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.alertCheckBox = alertCheckBox;
    this.bottomLayout = bottomLayout;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.messageTv = messageTv;
    this.scrollView = scrollView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; attachment happens by hand below, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alert_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of this block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.alertCheckBox;
      CheckBox alertCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (alertCheckBox == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      // Looked up as a plain View because only its subtree matters; the typed access comes from
      // the nested bind below.
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The nested bind runs before closeIv and the later ids are checked, so any failure it
      // raises surfaces before those lookups are tried.
      ViewCancelConfirmLayoutBinding bindingBottomLayout = ViewCancelConfirmLayoutBinding.bind(bottomLayout);

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup passes, so the root must be a
      // LinearLayout or this throws ClassCastException.
      return new DialogAlertDialogLayoutBinding((LinearLayout) rootView, alertCheckBox,
          bindingBottomLayout, closeIv, contentLayout, messageTv, scrollView, titleTv);
    }
    // Reached only through a break, so id names the first missing view in this method's order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
