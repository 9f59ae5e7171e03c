/*
 * Binds a layout with a LinearLayout root that contains three nested LinearLayouts and a title
 * TextView, all required. inflate produces the view tree and passes it to bind. bind resolves each
 * child in turn and builds the binding only once the fourth, posColorTitleTv, is found. The
 * binding adds no behavior of its own, so callers work with the exposed views directly.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewProductColorSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each LinearLayout field is a distinct child found by its own id; none of them is the root,
   * which stays private and is reached through getRoot.
   */
  @NonNull
  public final LinearLayout colorContainerLl;

  @NonNull
  public final LinearLayout customColorLl;

  @NonNull
  public final LinearLayout defaultColorLl;

  @NonNull
  public final TextView posColorTitleTv;

  private ViewProductColorSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout colorContainerLl, @NonNull LinearLayout customColorLl,
      @NonNull LinearLayout defaultColorLl, @NonNull TextView posColorTitleTv) {
    this.rootView = rootView;
    this.colorContainerLl = colorContainerLl;
    this.customColorLl = customColorLl;
    this.defaultColorLl = defaultColorLl;
    this.posColorTitleTv = posColorTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductColorSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductColorSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached; if attachToParent is true it is added afterward, which needs
    // a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_product_color_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductColorSettingBinding bind(@NonNull View rootView) {

    int id;
    // A missing child breaks out with id still pointing at it; for example, if only defaultColorLl
    // is absent, colorContainerLl and customColorLl are found first and the message names
    // defaultColorLl.
    missingId: {
      id = R.id.colorContainerLl;
      LinearLayout colorContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (colorContainerLl == null) {
        break missingId;
      }

      id = R.id.customColorLl;
      LinearLayout customColorLl = ViewBindings.findChildViewById(rootView, id);
      if (customColorLl == null) {
        break missingId;
      }

      id = R.id.defaultColorLl;
      LinearLayout defaultColorLl = ViewBindings.findChildViewById(rootView, id);
      if (defaultColorLl == null) {
        break missingId;
      }

      id = R.id.posColorTitleTv;
      TextView posColorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (posColorTitleTv == null) {
        break missingId;
      }

      return new ViewProductColorSettingBinding((LinearLayout) rootView, colorContainerLl,
          customColorLl, defaultColorLl, posColorTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
