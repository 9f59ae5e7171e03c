/*
 * Binds a layout with a LinearLayout root and two required EditText children, kitchenAliasEt and
 * posAliasEt. inflate creates the tree and calls bind, which fetches kitchenAliasEt first, then
 * posAliasEt, and builds the binding only when both exist. Text entered in either field is read
 * straight from these EditText references, because the binding holds only the views and keeps no
 * copy of their contents.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewProductAliasSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText kitchenAliasEt;

  @NonNull
  public final EditText posAliasEt;

  private ViewProductAliasSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText kitchenAliasEt, @NonNull EditText posAliasEt) {
    this.rootView = rootView;
    this.kitchenAliasEt = kitchenAliasEt;
    this.posAliasEt = posAliasEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductAliasSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductAliasSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the view detached, so parent only supplies layout parameters; a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_product_alias_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductAliasSettingBinding bind(@NonNull View rootView) {

    int id;
    // Each break leaves id set to the field that failed, so a layout lacking posAliasEt reports
    // that id rather than kitchenAliasEt.
    missingId: {
      id = R.id.kitchenAliasEt;
      EditText kitchenAliasEt = ViewBindings.findChildViewById(rootView, id);
      if (kitchenAliasEt == null) {
        break missingId;
      }

      id = R.id.posAliasEt;
      EditText posAliasEt = ViewBindings.findChildViewById(rootView, id);
      if (posAliasEt == null) {
        break missingId;
      }

      return new ViewProductAliasSettingBinding((LinearLayout) rootView, kitchenAliasEt,
          posAliasEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
