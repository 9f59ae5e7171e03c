/*
 * Binds a layout with a RelativeLayout root to two Buttons and two TextViews, so callers can reach
 * them directly. inflate creates the tree and passes it to bind. bind builds the instance only
 * when all four children are found by ID, otherwise it throws NullPointerException naming the
 * first one missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ItemSearchPrintInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the bound view to RelativeLayout before it is stored.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button changeIpBtn;

  @NonNull
  public final TextView ipTv;

  @NonNull
  public final TextView macTv;

  @NonNull
  public final Button printBtn;

  /**
   * Private so that only bind constructs instances, after each child has been checked for null.
   */
  private ItemSearchPrintInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changeIpBtn, @NonNull TextView ipTv, @NonNull TextView macTv,
      @NonNull Button printBtn) {
    this.rootView = rootView;
    this.changeIpBtn = changeIpBtn;
    this.ipTv = ipTv;
    this.macTv = macTv;
    this.printBtn = printBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPrintInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPrintInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this RelativeLayout root is returned for bind; addView then
    // attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_print_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchPrintInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block by break skips construction and reaches the throw, with id holding the ID
    // of the failed lookup.
    missingId: {
      id = R.id.changeIpBtn;
      // Typed as Button, so a view under this ID that is not a Button raises ClassCastException at
      // this assignment; the same holds for printBtn.
      Button changeIpBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeIpBtn == null) {
        break missingId;
      }
      id = R.id.ipTv;
      TextView ipTv = ViewBindings.findChildViewById(rootView, id);
      if (ipTv == null) {
        break missingId;
      }
      id = R.id.macTv;
      TextView macTv = ViewBindings.findChildViewById(rootView, id);
      if (macTv == null) {
        break missingId;
      }
      id = R.id.printBtn;
      Button printBtn = ViewBindings.findChildViewById(rootView, id);
      if (printBtn == null) {
        break missingId;
      }
      // Reached only when all four children exist; a root that is not a RelativeLayout fails this
      // cast.
      return new ItemSearchPrintInfoBinding((RelativeLayout) rootView, changeIpBtn, ipTv, macTv,
          printBtn);
    }
    // Converts the ID left by the break into its resource name; for example, if only macTv is
    // missing, the message names macTv and printBtn is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
