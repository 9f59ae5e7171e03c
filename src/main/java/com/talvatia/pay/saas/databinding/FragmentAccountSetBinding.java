/*
 * Binds the fragment_account_set layout, whose top view is a LinearLayout, to fifteen typed child
 * fields. inflate builds the tree, optionally adds it to a parent, and passes the root to bind;
 * bind resolves every child by ID before calling the private constructor, so a binding never
 * exists with a missing child. The first child that cannot be found ends the process with a
 * NullPointerException naming its resource. Most children are EditItemView instances, two are
 * Buttons and two are plain Views.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.EditItemView;

/**
 * Fields are final and set once by the constructor, which only bind calls.
 */
public final class FragmentAccountSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accountSetBtnLogoutBtn;

  @NonNull
  public final Button accountSetBtnSyncBtn;

  @NonNull
  public final EditItemView addressEditItemView;

  @NonNull
  public final EditItemView cashierNameEditItemView;

  @NonNull
  public final EditItemView deviceEditItemView;

  @NonNull
  public final EditItemView licenseEditItemView;

  /**
   * Declared as plain View, so its lookup accepts a child of any view class; only its presence is
   * checked.
   */
  @NonNull
  public final View licenseLineView;

  @NonNull
  public final EditItemView openHouseEditItemView;

  @NonNull
  public final EditItemView openTakeoutEditItemView;

  @NonNull
  public final EditItemView padAppSnEditItemView;

  /**
   * Like licenseLineView, any view class with this ID satisfies bind.
   */
  @NonNull
  public final View padAppSnLineView;

  @NonNull
  public final EditItemView shopCredentialNo;

  @NonNull
  public final EditItemView shopNameEditItemView;

  @NonNull
  public final EditItemView snEditItemView;

  @NonNull
  public final EditItemView termNameEditItemView;

  /**
   * No validation happens here; code outside this class cannot reach it, and bind passes only
   * non-null views.
   */
  private FragmentAccountSetBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountSetBtnLogoutBtn, @NonNull Button accountSetBtnSyncBtn,
      @NonNull EditItemView addressEditItemView, @NonNull EditItemView cashierNameEditItemView,
      @NonNull EditItemView deviceEditItemView, @NonNull EditItemView licenseEditItemView,
      @NonNull View licenseLineView, @NonNull EditItemView openHouseEditItemView,
      @NonNull EditItemView openTakeoutEditItemView, @NonNull EditItemView padAppSnEditItemView,
      @NonNull View padAppSnLineView, @NonNull EditItemView shopCredentialNo,
      @NonNull EditItemView shopNameEditItemView, @NonNull EditItemView snEditItemView,
      @NonNull EditItemView termNameEditItemView) {
    this.rootView = rootView;
    this.accountSetBtnLogoutBtn = accountSetBtnLogoutBtn;
    this.accountSetBtnSyncBtn = accountSetBtnSyncBtn;
    this.addressEditItemView = addressEditItemView;
    this.cashierNameEditItemView = cashierNameEditItemView;
    this.deviceEditItemView = deviceEditItemView;
    this.licenseEditItemView = licenseEditItemView;
    this.licenseLineView = licenseLineView;
    this.openHouseEditItemView = openHouseEditItemView;
    this.openTakeoutEditItemView = openTakeoutEditItemView;
    this.padAppSnEditItemView = padAppSnEditItemView;
    this.padAppSnLineView = padAppSnLineView;
    this.shopCredentialNo = shopCredentialNo;
    this.shopNameEditItemView = shopNameEditItemView;
    this.snEditItemView = snEditItemView;
    this.termNameEditItemView = termNameEditItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place getRoot wherever
    // it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching is requested, because true would make
    // inflate return the parent; addView below attaches, so bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_account_set, parent, false);
    // A true flag with a null parent calls addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after an addView, the root remains attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups follow field order, so the error names the first missing child: if
    // shopNameEditItemView and termNameEditItemView are both absent, the break happens at
    // shopNameEditItemView and id holds its ID, so termNameEditItemView is never tried.
    missingId: {
      id = R.id.accountSetBtnLogoutBtn;
      Button accountSetBtnLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountSetBtnLogoutBtn == null) {
        break missingId;
      }

      id = R.id.accountSetBtnSyncBtn;
      Button accountSetBtnSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountSetBtnSyncBtn == null) {
        break missingId;
      }

      id = R.id.addressEditItemView;
      // EditItemView results are cast on assignment; a child with this ID but another class throws
      // ClassCastException rather than being reported as missing.
      EditItemView addressEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (addressEditItemView == null) {
        break missingId;
      }

      id = R.id.cashierNameEditItemView;
      EditItemView cashierNameEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (cashierNameEditItemView == null) {
        break missingId;
      }

      id = R.id.deviceEditItemView;
      EditItemView deviceEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (deviceEditItemView == null) {
        break missingId;
      }

      id = R.id.licenseEditItemView;
      EditItemView licenseEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (licenseEditItemView == null) {
        break missingId;
      }

      id = R.id.licenseLineView;
      View licenseLineView = ViewBindings.findChildViewById(rootView, id);
      if (licenseLineView == null) {
        break missingId;
      }

      id = R.id.openHouseEditItemView;
      EditItemView openHouseEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (openHouseEditItemView == null) {
        break missingId;
      }

      id = R.id.openTakeoutEditItemView;
      EditItemView openTakeoutEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (openTakeoutEditItemView == null) {
        break missingId;
      }

      id = R.id.padAppSnEditItemView;
      EditItemView padAppSnEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (padAppSnEditItemView == null) {
        break missingId;
      }

      id = R.id.padAppSnLineView;
      View padAppSnLineView = ViewBindings.findChildViewById(rootView, id);
      if (padAppSnLineView == null) {
        break missingId;
      }

      id = R.id.shopCredentialNo;
      EditItemView shopCredentialNo = ViewBindings.findChildViewById(rootView, id);
      if (shopCredentialNo == null) {
        break missingId;
      }

      id = R.id.shopNameEditItemView;
      EditItemView shopNameEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (shopNameEditItemView == null) {
        break missingId;
      }

      id = R.id.snEditItemView;
      EditItemView snEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (snEditItemView == null) {
        break missingId;
      }

      id = R.id.termNameEditItemView;
      EditItemView termNameEditItemView = ViewBindings.findChildViewById(rootView, id);
      if (termNameEditItemView == null) {
        break missingId;
      }

      // All 15 locals are non-null here. Casting the root to LinearLayout throws
      // ClassCastException if bind is handed a view of another class.
      return new FragmentAccountSetBinding((LinearLayout) rootView, accountSetBtnLogoutBtn,
          accountSetBtnSyncBtn, addressEditItemView, cashierNameEditItemView, deviceEditItemView,
          licenseEditItemView, licenseLineView, openHouseEditItemView, openTakeoutEditItemView,
          padAppSnEditItemView, padAppSnLineView, shopCredentialNo, shopNameEditItemView,
          snEditItemView, termNameEditItemView);
    }
    // Reached only by a break; getResourceName gives the entry's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception takes the place of any partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
