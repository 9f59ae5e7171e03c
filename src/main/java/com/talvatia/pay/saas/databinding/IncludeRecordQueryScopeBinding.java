/*
 * Inflates the include_record_query_scope layout, whose root is itself a RadioGroup, and exposes
 * that group plus its two RadioButtons. bind takes the group straight from the root and looks up
 * only the two buttons, throwing with the ID of the first missing one; both inflate overloads
 * delegate to bind.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class IncludeRecordQueryScopeBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  /**
   * Refers to the same RadioGroup object as rootView, since bind passes the root in both places.
   */
  @NonNull
  public final RadioGroup recordQueryScope;

  @NonNull
  public final RadioButton recordShopScope;

  @NonNull
  public final RadioButton recordTerminalScope;

  private IncludeRecordQueryScopeBinding(@NonNull RadioGroup rootView,
      @NonNull RadioGroup recordQueryScope, @NonNull RadioButton recordShopScope,
      @NonNull RadioButton recordTerminalScope) {
    this.rootView = rootView;
    this.recordQueryScope = recordQueryScope;
    this.recordShopScope = recordShopScope;
    this.recordTerminalScope = recordTerminalScope;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRecordQueryScopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRecordQueryScopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_record_query_scope, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRecordQueryScopeBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      // The root is cast rather than looked up because findChildViewById searches only below the
      // root and would never return the root itself; a root that is not a RadioGroup throws
      // ClassCastException here.
      RadioGroup recordQueryScope = (RadioGroup) rootView;

      id = R.id.recordShopScope;
      RadioButton recordShopScope = ViewBindings.findChildViewById(rootView, id);
      if (recordShopScope == null) {
        break missingId;
      }

      id = R.id.recordTerminalScope;
      RadioButton recordTerminalScope = ViewBindings.findChildViewById(rootView, id);
      if (recordTerminalScope == null) {
        break missingId;
      }

      return new IncludeRecordQueryScopeBinding((RadioGroup) rootView, recordQueryScope,
          recordShopScope, recordTerminalScope);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
