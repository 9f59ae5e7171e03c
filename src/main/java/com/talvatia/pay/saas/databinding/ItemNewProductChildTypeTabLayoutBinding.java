/*
 * Binds the four child views of item_new_product_child_type_tab_layout, and its FrameLayout root,
 * to typed fields. Inflation goes through bind, which looks up topBtn, topCountTv, topLanguageBtn
 * and topLayout in that order and throws on the first that is absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * A view binding class for the layout R.layout.item_new_product_child_type_tab_layout
 */
public final class ItemNewProductChildTypeTabLayoutBinding implements ViewBinding {
  /**
   * The layout root as returned by getRoot. bind casts the supplied view to FrameLayout to fill
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView topBtn;

  @NonNull
  public final TextView topCountTv;

  @NonNull
  public final TextView topLanguageBtn;

  @NonNull
  public final LinearLayout topLayout;

  private ItemNewProductChildTypeTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView topBtn, @NonNull TextView topCountTv, @NonNull TextView topLanguageBtn,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.topBtn = topBtn;
    this.topCountTv = topCountTv;
    this.topLanguageBtn = topLanguageBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProductChildTypeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProductChildTypeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes layout params. The manual addView then
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_product_child_type_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProductChildTypeTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out here, skipping the constructor. id keeps the failed lookup, so
    // if topBtn is found but topCountTv is not, the message names topCountTv.
    missingId: {
      id = R.id.topBtn;
      TextView topBtn = ViewBindings.findChildViewById(rootView, id);
      if (topBtn == null) {
        break missingId;
      }

      id = R.id.topCountTv;
      TextView topCountTv = ViewBindings.findChildViewById(rootView, id);
      if (topCountTv == null) {
        break missingId;
      }

      id = R.id.topLanguageBtn;
      TextView topLanguageBtn = ViewBindings.findChildViewById(rootView, id);
      if (topLanguageBtn == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a FrameLayout fails this
      // cast with ClassCastException.
      return new ItemNewProductChildTypeTabLayoutBinding((FrameLayout) rootView, topBtn, topCountTv,
          topLanguageBtn, topLayout);
    }
    // Turns the numeric id into its full resource name, such as one ending in id/topLayout, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
