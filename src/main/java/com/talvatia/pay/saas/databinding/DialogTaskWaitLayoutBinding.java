/*
 * Gives typed, non-null access to the views of the dialog_task_wait_layout layout under a
 * LinearLayout root. The views are a Button, an ImageView, a ProgressBar, a nested LinearLayout
 * and four TextViews. Both inflate overloads end in bind. bind resolves the eight child ids in
 * sequence and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogTaskWaitLayoutBinding implements ViewBinding {
  /**
   * Private, returned by getRoot; bind requires the root passed to it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrowTv;

  @NonNull
  public final Button closeBtn;

  /**
   * A container view exposed as a LinearLayout; if the view with this id is of a different class,
   * bind throws a ClassCastException when assigning it.
   */
  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final TextView fromTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView targetTv;

  private DialogTaskWaitLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView arrowTv,
      @NonNull Button closeBtn, @NonNull LinearLayout descLayout, @NonNull TextView fromTv,
      @NonNull ImageView iconIv, @NonNull TextView messageTv, @NonNull ProgressBar progressBar,
      @NonNull TextView targetTv) {
    this.rootView = rootView;
    this.arrowTv = arrowTv;
    this.closeBtn = closeBtn;
    this.descLayout = descLayout;
    this.fromTv = fromTv;
    this.iconIv = iconIv;
    this.messageTv = messageTv;
    this.progressBar = progressBar;
    this.targetTv = targetTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskWaitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent means the root gets no LayoutParams from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskWaitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned View is always the layout's root;
    // attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.dialog_task_wait_layout, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException at
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskWaitLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Any failed lookup breaks out of this block to the throw below, so the constructor only ever
    // receives non-null views.
    missingId: {
      // Order decides what is reported: if arrowTv and closeBtn are found but descLayout is not,
      // id equals R.id.descLayout at the break.
      id = R.id.arrowTv;
      TextView arrowTv = ViewBindings.findChildViewById(rootView, id);
      if (arrowTv == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.descLayout;
      LinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.fromTv;
      TextView fromTv = ViewBindings.findChildViewById(rootView, id);
      if (fromTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.targetTv;
      TextView targetTv = ViewBindings.findChildViewById(rootView, id);
      if (targetTv == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all eight lookups, so a wrong root type surfaces as a
      // ClassCastException only once every child exists.
      return new DialogTaskWaitLayoutBinding((LinearLayout) rootView, arrowTv, closeBtn, descLayout,
          fromTv, iconIv, messageTv, progressBar, targetTv);
    }
    // The numeric id is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
