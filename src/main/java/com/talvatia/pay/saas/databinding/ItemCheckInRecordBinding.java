/*
 * Gives typed access to the views of the check-in record item layout. Both inflate overloads build
 * the view tree from R.layout.item_check_in_record and pass it to bind, so a fresh inflation and
 * an existing view are checked the same way. bind looks up seven TextViews by id under the root
 * and stores them, with the root, in one holder whose fields are final and set once in the private
 * constructor. A holder is never built from a partial set of views: either every lookup succeeds
 * or bind throws.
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

@SuppressWarnings("all")
public final class ItemCheckInRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardTv;

  @NonNull
  public final TextView checkTypeTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView typeTv;

  private ItemCheckInRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView cardTv,
      @NonNull TextView checkTypeTv, @NonNull TextView nameTv, @NonNull TextView phoneTv,
      @NonNull TextView statusTv, @NonNull TextView timeTv, @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.cardTv = cardTv;
    this.checkTypeTv = checkTypeTv;
    this.nameTv = nameTv;
    this.phoneTv = phoneTv;
    this.statusTv = statusTv;
    this.timeTv = timeTv;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckInRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params from the parent
    // without attaching it. Attaching is done by hand just below, and only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_check_in_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first miss. Example: if cardTv
   * is found but checkTypeTv is not, id still holds R.id.checkTypeTv when the block is left, so
   * the exception names that id and nameTv through typeTv are never searched.
   */
  @NonNull
  public static ItemCheckInRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cardTv;
      TextView cardTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTv == null) {
        break missingId;
      }

      id = R.id.checkTypeTv;
      TextView checkTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (checkTypeTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.typeTv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemCheckInRecordBinding((LinearLayout) rootView, cardTv, checkTypeTv, nameTv,
          phoneTv, statusTv, timeTv, typeTv);
    }
    // Reached only through a break. The id of the first missing view is turned into its full
    // resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
