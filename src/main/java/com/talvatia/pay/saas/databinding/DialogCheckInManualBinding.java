/*
 * Binds the views of layout dialog_check_in_manual, seven children under a LinearLayout root, to
 * typed final fields. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks up each child in the order written and throws NullPointerException naming the first
 * missing id, or else builds the binding.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogCheckInManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView employeeRv;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView typeOffTv;

  @NonNull
  public final TextView typeOnTv;

  /**
   * Five parameters are TextViews, so bind must pass arguments in this exact order; a swap
   * compiles but binds the wrong view to a field.
   */
  private DialogCheckInManualBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull RecyclerView employeeRv, @NonNull TextView noDataTv,
      @NonNull EditText searchEt, @NonNull TextView typeOffTv, @NonNull TextView typeOnTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.employeeRv = employeeRv;
    this.noDataTv = noDataTv;
    this.searchEt = searchEt;
    this.typeOffTv = typeOffTv;
    this.typeOnTv = typeOnTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckInManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckInManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so this returns the layout root, not the parent; the parent still
    // supplies layout params. A true attachToParent with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.dialog_check_in_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckInManualBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported after the block.
    int id;
    // If searchEt is missing, id holds R.id.searchEt at the break, typeOffTv and typeOnTv are
    // never looked up, and the thrown message names searchEt's resource.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.employeeRv;
      RecyclerView employeeRv = ViewBindings.findChildViewById(rootView, id);
      if (employeeRv == null) {
        break missingId;
      }

      id = R.id.noDataTv;
      TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.searchEt;
      // The generic lookup casts to EditText on assignment, so a view under this id that is not an
      // EditText throws ClassCastException rather than reaching the break.
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.typeOffTv;
      TextView typeOffTv = ViewBindings.findChildViewById(rootView, id);
      if (typeOffTv == null) {
        break missingId;
      }

      id = R.id.typeOnTv;
      TextView typeOnTv = ViewBindings.findChildViewById(rootView, id);
      if (typeOnTv == null) {
        break missingId;
      }

      return new DialogCheckInManualBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          employeeRv, noDataTv, searchEt, typeOffTv, typeOnTv);
    }
    // getResourceName gives the failed id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
