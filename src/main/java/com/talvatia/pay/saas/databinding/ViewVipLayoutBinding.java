/*
 * Binds a layout with a LinearLayout root, a bottom LinearLayout, an ImageView and five TextViews,
 * each child looked up by id. inflate builds the tree and passes it to bind, which resolves the
 * children in order and throws an exception naming the first id that is absent. vipInfoLl is not
 * looked up; it is the root itself, so getRoot and vipInfoLl return the same object.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewVipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLy;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final TextView vipBlanceTv;

  @NonNull
  public final TextView vipCardNoTv;

  /**
   * Holds the same LinearLayout as rootView, not a child view; changes made through either
   * reference affect one view.
   */
  @NonNull
  public final LinearLayout vipInfoLl;

  @NonNull
  public final TextView vipNameTv;

  @NonNull
  public final TextView vipPhoneTv;

  @NonNull
  public final TextView vipPointsTv;

  /**
   * Parameter order matches field order, and bind passes the root twice, once as rootView and once
   * as vipInfoLl.
   */
  private ViewVipLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLy,
      @NonNull ImageView imgIv, @NonNull TextView vipBlanceTv, @NonNull TextView vipCardNoTv,
      @NonNull LinearLayout vipInfoLl, @NonNull TextView vipNameTv, @NonNull TextView vipPhoneTv,
      @NonNull TextView vipPointsTv) {
    this.rootView = rootView;
    this.bottomLy = bottomLy;
    this.imgIv = imgIv;
    this.vipBlanceTv = vipBlanceTv;
    this.vipCardNoTv = vipCardNoTv;
    this.vipInfoLl = vipInfoLl;
    this.vipNameTv = vipNameTv;
    this.vipPhoneTv = vipPhoneTv;
    this.vipPointsTv = vipPointsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; attaching when asked needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_vip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVipLayoutBinding bind(@NonNull View rootView) {

    int id;
    // id tracks the lookup in progress so a break reports the right one; for example, a layout
    // lacking vipPhoneTv passes the first four lookups and the message names vipPhoneTv.
    missingId: {
      id = R.id.bottomLy;
      LinearLayout bottomLy = ViewBindings.findChildViewById(rootView, id);
      if (bottomLy == null) {
        break missingId;
      }

      id = R.id.imgIv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.vipBlanceTv;
      TextView vipBlanceTv = ViewBindings.findChildViewById(rootView, id);
      if (vipBlanceTv == null) {
        break missingId;
      }

      id = R.id.vipCardNoTv;
      TextView vipCardNoTv = ViewBindings.findChildViewById(rootView, id);
      if (vipCardNoTv == null) {
        break missingId;
      }

      // No lookup here: the root view serves as vipInfoLl, and this cast, like the one below,
      // needs the root to be a LinearLayout.
      LinearLayout vipInfoLl = (LinearLayout) rootView;

      id = R.id.vipNameTv;
      TextView vipNameTv = ViewBindings.findChildViewById(rootView, id);
      if (vipNameTv == null) {
        break missingId;
      }

      id = R.id.vipPhoneTv;
      TextView vipPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (vipPhoneTv == null) {
        break missingId;
      }

      id = R.id.vipPointsTv;
      TextView vipPointsTv = ViewBindings.findChildViewById(rootView, id);
      if (vipPointsTv == null) {
        break missingId;
      }

      return new ViewVipLayoutBinding((LinearLayout) rootView, bottomLy, imgIv, vipBlanceTv,
          vipCardNoTv, vipInfoLl, vipNameTv, vipPhoneTv, vipPointsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
