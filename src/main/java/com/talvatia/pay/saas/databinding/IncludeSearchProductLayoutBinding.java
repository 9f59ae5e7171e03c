/*
 * Typed view references for the shared search box layout: a delete ImageView and a search EditText
 * under a LinearLayout root. inflate inflates the layout, optionally attaches it, and passes the
 * root to bind. bind, the only caller of the private constructor, throws if either view is
 * missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Holds one typed reference to each view with an id in the include_search_product_layout layout, the
 * search box that product screens include.
 */
public final class IncludeSearchProductLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchDeleteIv;

  @NonNull
  public final EditText searchEt;

  /**
   * Private, so a binding exists only after bind has found both views.
   */
  private IncludeSearchProductLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView searchDeleteIv, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.searchDeleteIv = searchDeleteIv;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; attachment, if requested, happens through addView
    // below.
    View root = inflater.inflate(R.layout.include_search_product_layout, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchProductLayoutBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the exception can name the missing view.
    int id;
    missingId: {
      // searchDeleteIv is checked before searchEt, so when both are absent the error names
      // searchDeleteIv.
      id = R.id.searchDeleteIv;
      ImageView searchDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (searchDeleteIv == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The root cast requires the included layout's top element to be a LinearLayout.
      return new IncludeSearchProductLayoutBinding((LinearLayout) rootView, searchDeleteIv,
          searchEt);
    }
    // Reaching here means a lookup failed; the resource name of the last id tried goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
